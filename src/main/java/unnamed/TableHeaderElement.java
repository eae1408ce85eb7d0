/*
 * A table cell with the tag name TH, which takes its default style from the shared table header
 * style.
 */
package unnamed;

public final class TableHeaderElement extends TableCellElement {
  public TableHeaderElement() { this(1, 1, null); }

  private TableHeaderElement(int colspan, int rowspan, CssStyle cssStyle) {
    super(1, 1, null);

    this.tagName = "TH";
  }

  public final CssStyle getStyleSheet() {
    return StyleDefaults.tableHeaderStyle;
  }
}
