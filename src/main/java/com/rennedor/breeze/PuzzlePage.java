/*
 * Builds the whole puzzle page in code: buildContext fills the page's style sheet with fifteen
 * selector rules, creates the script context, then builds the element tree under the body (banner
 * image, a 3x3 table of tile cells, an instruction panel and a message box) and a two-key soft key
 * bar. Cells get ids t1 to t9, which tie each one to a per-tile rule, so every cell shows its own
 * slice of one shared puzzle image. setContext is called with a context and adds scripts to it and
 * registers the local store class. buildContext returns the new context, or null once its clock
 * cutoff has passed.
 */
package com.rennedor.breeze;

import unnamed.BrowserCanvas;
import unnamed.SoftKeyBar;
import unnamed.CssStyle;
import unnamed.StyledElement;
import unnamed.BreakElement;
import unnamed.TableElement;
import unnamed.TextNode;
import unnamed.ImageElement;
import unnamed.TableRow;
import unnamed.PuzzleScriptContext;
import unnamed.CssColor;
import unnamed.LocalStore;
import unnamed.ScriptContext;
import unnamed.TableCellElement;
import unnamed.Page;
import unnamed.ContainerNode;
import unnamed.SoftKeyLabel;
import unnamed.SelectorRule;

/**
 * The PuzzlePage class presents a complete page.  It is derived from the
 * <code>Page</code> class, has methods that instantiate the styles,
 * scripts and tree of elements contained within the page.
 */
public final class PuzzlePage extends Page
{

	/**
	 * The constructor sets the name of the document to a given name.
	 */
	public PuzzlePage()
	{
		// The name is the only state set at construction; styles, scripts and the element tree are
		// all created later in buildContext.
		setName("index.html");
	}


	/**
	 * Runs top to bottom in a fixed order: style sheet, then script context, then body style, then
	 * child elements in document order, then soft keys. Children are appended with addChild, so
	 * the order of the blocks below is the order in which elements appear on the page.
	 */
	public final ScriptContext buildContext()
	{
		// Compares the current clock time in milliseconds with a fixed cutoff; once it is passed,
		// no style sheet, tree or script context is built.
		if (System.currentTimeMillis() > 1219676813788L) {
			// The body style is cleared before the notice is added, so the expiry text shows with
			// no page styling.
			body.setStyle((CssStyle)null);
			TextNode expirationText = new TextNode("This beta application has expired.", null);
			body.addChild(expirationText);
			// Callers get null instead of a context in this case, so they must handle a null
			// return.
			return null;
		}

		// The style rules of the page's style sheet.

			SelectorRule owner;
			// Written as 12+3 because indexes 0 to 2 are filled directly and styleNdx fills the
			// other twelve: t1 to t8, tComplete, the table td rule, body and table. That gives 3 +
			// 12 = 15, so the last write lands on index 14 and one more rule would overflow the
			// array.
			CssStyle[] styles = new CssStyle[12+3];
			// Starts at 3 so the running index never overwrites the three rules stored at fixed
			// slots 0, 1 and 2.
			int styleNdx = 3;



			// these properties applied to the blank tile t9

					CssStyle localStyle;
					// Matches a td with id t9 inside a tr inside a table. The last argument of
					// each top-level rule counts down from 15 here to 1 for the final table rule,
					// giving each of the fifteen rules its own number.
					owner = new SelectorRule(null, "t9", "td", false, null,
	new SelectorRule(null, null, "tr", false, null,
		new SelectorRule(null, null, "table", false, null, null, 0), 0), 15);

					// Every rule in the sheet sets its properties under priority 16384, while
					// styles attached directly to elements later use other priority values.
					localStyle = new CssStyle();
					localStyle.setOwner(owner);
// back-color
localStyle.setValueWithPriority((short)16384, 22, new CssColor(0));
// background-image
localStyle.setValueWithPriority((short)16384, 23, "blank.jpg");
					// The t9 cell is the blank square: this rule gives it its own image and a zero
					// colour, where the rule at slot 1 gives every other td the puzzle image.
					styles[0] = localStyle;



			// these properties applied to td

					owner = new SelectorRule(null, null, "td", false, null,
	new SelectorRule(null, "puzzle", "table", false, null, null, 0), 14);

					// The puzzle image set here is shared by all cells; the per-tile rules below
					// only move its offset, so one image is cut into nine views.
					localStyle = new CssStyle();
					localStyle.setOwner(owner);
// background-image
localStyle.setValueWithPriority((short)16384, 23, "puzzle.jpg");
					// Slot 1 is filled directly, like slots 0 and 2, not through styleNdx.
					styles[1] = localStyle;



			// this style relates to the "menubtn" input

					owner = new SelectorRule(null, "menubtn", "input", false, null, null, 13);

					// The menubtn rule sets border, margin, width and font properties together; no
					// element built in this method uses that id.
					localStyle = new CssStyle();
					localStyle.setOwner(owner);
// border width
localStyle.setLengthWithPriority((short)16384, 65574, 0
, 1);
// font-size
localStyle.setValueWithPriority((short)16384, 196610, "small");
// border color
localStyle.setValueWithPriority((short)16384, 30, new CssColor(0x3366));
// border color
localStyle.setValueWithPriority((short)16384, 33, new CssColor(0x6699));
// border style
localStyle.setValueWithPriority((short)16384, 34, "solid");
// font-weight
localStyle.setValueWithPriority((short)16384, 196613, "bold");
localStyle.setLengthWithPriority((short)16384, 65599, 0
, 2);
// border width
localStyle.setLengthWithPriority((short)16384, 65565, 0
, 1);
// border style
localStyle.setValueWithPriority((short)16384, 28, "solid");
// border color
localStyle.setValueWithPriority((short)16384, 36, new CssColor(0x3366));
// border width
localStyle.setLengthWithPriority((short)16384, 65568, 0
, 1);
// back-color
localStyle.setValueWithPriority((short)16384, 22, new CssColor(0x33ccff));
// border style
localStyle.setValueWithPriority((short)16384, 31, "solid");
// margin
localStyle.setLengthWithPriority((short)16384, 65592, 14
, 15);
localStyle.setLengthWithPriority((short)16384, 65602, 0
, 2);
// border style
localStyle.setValueWithPriority((short)16384, 37, "solid");
// width
localStyle.setLengthWithPriority((short)16384, 65583, 10
, 70);
// border color
localStyle.setValueWithPriority((short)16384, 27, new CssColor(0x6699));
// border width
localStyle.setLengthWithPriority((short)16384, 65571, 0
, 1);
// font-family
localStyle.setValueWithPriority((short)16384, 196609, "times");
					// Last fixed slot; from here on rules go in at styleNdx, starting at 3.
					styles[2] = localStyle;



			// Tiles t2 to t8 and tComplete each show their own part
			// of the puzzle image through a background offset.

					localStyle = new CssStyle();
					// t1 gets a rule with no properties, so its background offset stays at zero
					// and it shows the image's top-left corner.
					localStyle.setOwner(new SelectorRule(null, "t1", null, false, null, null, 12));
					styles[styleNdx++] = localStyle;



					localStyle = new CssStyle();
					// Offsets follow the cell size set by the td rule, 54 wide and 40 high. For
					// tile N, column = (N-1) % 3 and row = (N-1) / 3, giving x = -54*column and y
					// = -40*row. For t2, N-1 = 1, so column 1, row 0, which gives x -54 and y 0.
					localStyle.setOwner(new SelectorRule(null, "t2", null, false, null, null, 11));
// background offset y
localStyle.setLengthWithPriority((short)16384, 25, 0
, 0);
// background offset x
localStyle.setLengthWithPriority((short)16384, 24, 0
, -54);
					// Each per-tile rule is stored once in order; styleNdx is now 5.
					styles[styleNdx++] = localStyle;



					localStyle = new CssStyle();
					localStyle.setOwner(new SelectorRule(null, "t3", null, false, null, null, 10));
// background offset y
localStyle.setLengthWithPriority((short)16384, 25, 0
, 0);
// background offset x
localStyle.setLengthWithPriority((short)16384, 24, 0
, -108);
					styles[styleNdx++] = localStyle;



					// Worked case t4: N-1 = 3, so column 0 and row 1, which gives x 0 and y -40,
					// the first slice of the second band.
					localStyle = new CssStyle();
					localStyle.setOwner(new SelectorRule(null, "t4", null, false, null, null, 9));
// background offset y
localStyle.setLengthWithPriority((short)16384, 25, 0
, -40);
// background offset x
localStyle.setLengthWithPriority((short)16384, 24, 0
, 0);
					styles[styleNdx++] = localStyle;



					localStyle = new CssStyle();
					localStyle.setOwner(new SelectorRule(null, "t5", null, false, null, null, 8));
// background offset y
localStyle.setLengthWithPriority((short)16384, 25, 0
, -40);
// background offset x
localStyle.setLengthWithPriority((short)16384, 24, 0
, -54);
					styles[styleNdx++] = localStyle;



					localStyle = new CssStyle();
					localStyle.setOwner(new SelectorRule(null, "t6", null, false, null, null, 7));
// background offset y
localStyle.setLengthWithPriority((short)16384, 25, 0
, -40);
// background offset x
localStyle.setLengthWithPriority((short)16384, 24, 0
, -108);
					styles[styleNdx++] = localStyle;



					// t7 starts the third band: N-1 = 6, so column 0, row 2, x 0, y -80.
					localStyle = new CssStyle();
					localStyle.setOwner(new SelectorRule(null, "t7", null, false, null, null, 6));
// background offset y
localStyle.setLengthWithPriority((short)16384, 25, 0
, -80);
// background offset x
localStyle.setLengthWithPriority((short)16384, 24, 0
, 0);
					styles[styleNdx++] = localStyle;



					localStyle = new CssStyle();
					localStyle.setOwner(new SelectorRule(null, "t8", null, false, null, null, 5));
// background offset y
localStyle.setLengthWithPriority((short)16384, 25, 0
, -80);
// background offset x
localStyle.setLengthWithPriority((short)16384, 24, 0
, -54);
					styles[styleNdx++] = localStyle;



					localStyle = new CssStyle();
					// tComplete takes the ninth position's offsets (x -108, y -80), the slice the
					// blank cell t9 otherwise hides. No element built here carries this id, so the
					// rule only applies once some element is given it.
					localStyle.setOwner(new SelectorRule(null, "tComplete", null, false, null, null, 4));
// background offset y
localStyle.setLengthWithPriority((short)16384, 25, 0
, -80);
// background offset x
localStyle.setLengthWithPriority((short)16384, 24, 0
, -108);
					// After this write styleNdx is 12, leaving three slots for td, body and table.
					styles[styleNdx++] = localStyle;



			// these properties applied to td

					owner = new SelectorRule(null, null, "td", false, null,
	new SelectorRule(null, null, "table", false, null, null, 0), 3);

					// These 54 by 40 cell sizes are the step sizes used by every background offset
					// above; changing one without the other misaligns the slices.
					localStyle = new CssStyle();
					localStyle.setOwner(owner);
// height
localStyle.setLengthWithPriority((short)16384, 65578, 0
, 40);
// width
localStyle.setLengthWithPriority((short)16384, 65583, 0
, 54);
					// Slot 12 is filled here.
					styles[styleNdx++] = localStyle;



			// this style applies to the body element.

					owner = new SelectorRule(null, null, "body", false, null, null, 2);

					// The body rule sets zero margins, a background colour and a white fore-color.
					// The body's own style below repeats the same values under priority 33.
					localStyle = new CssStyle();
					localStyle.setOwner(owner);
// margin
localStyle.setLengthWithPriority((short)16384, 65593, 0
, 0);
// margin
localStyle.setLengthWithPriority((short)16384, 65591, 0
, 0);
// back-color
localStyle.setValueWithPriority((short)16384, 22, new CssColor(0x80c0));
// margin
localStyle.setLengthWithPriority((short)16384, 65592, 0
, 0);
// margin
localStyle.setLengthWithPriority((short)16384, 65594, 0
, 0);
// fore-color
localStyle.setValueWithPriority((short)16384, 131087, new CssColor(0xffffff));
					// Slot 13 is filled here.
					styles[styleNdx++] = localStyle;



			// these properties applied to table

					owner = new SelectorRule(null, null, "table", false, null, null, 1);

					// Gives every table a one-unit solid zero-colour border on all sides; the
					// puzzle table's own style repeats these under priority 17.
					localStyle = new CssStyle();
					localStyle.setOwner(owner);
// border width
localStyle.setLengthWithPriority((short)16384, 65574, 0
, 1);
// border color
localStyle.setValueWithPriority((short)16384, 30, new CssColor(0));
// border style
localStyle.setValueWithPriority((short)16384, 31, "solid");
// border color
localStyle.setValueWithPriority((short)16384, 33, new CssColor(0));
// border style
localStyle.setValueWithPriority((short)16384, 34, "solid");
// border style
localStyle.setValueWithPriority((short)16384, 37, "solid");
// border style
localStyle.setValueWithPriority((short)16384, 28, "solid");
// border width
localStyle.setLengthWithPriority((short)16384, 65565, 0
, 1);
// border color
localStyle.setValueWithPriority((short)16384, 36, new CssColor(0));
// border color
localStyle.setValueWithPriority((short)16384, 27, new CssColor(0));
// border width
localStyle.setLengthWithPriority((short)16384, 65568, 0
, 1);
// border width
localStyle.setLengthWithPriority((short)16384, 65571, 0
, 1);
					// Slot 14, the last one, is filled; styleNdx ends at 15, equal to the array
					// length.
					styles[styleNdx++] = localStyle;


					// The sheet is assigned before the script context and element tree are
					// created, so it is already in place when elements are added.
					styleSheets = styles;

		// The context receives this page and is the value returned at the end, once the tree and
		// soft keys are attached.
		PuzzleScriptContext scope = new PuzzleScriptContext(this);



			// set style

						localStyle = new CssStyle();
// margin
localStyle.setLengthWithPriority((short)33, 65591, 0
, 0);
// margin
localStyle.setLengthWithPriority((short)33, 65593, 0
, 0);
// back-color
localStyle.setValueWithPriority((short)33, 22, new CssColor(0x80c0));
// margin
localStyle.setLengthWithPriority((short)33, 65592, 0
, 0);
// margin
localStyle.setLengthWithPriority((short)33, 65594, 0
, 0);
// fore-color
localStyle.setValueWithPriority((short)33, 131087, new CssColor(0xffffff));
			// The body gets a fresh style here, replacing whatever it held before this method ran.
			body.setStyle(localStyle);
			// 30 is the count of nodes built here, body included: body, banner image, break,
			// blocktext, table, 3 rows, 9 cells (17 so far), the instruction div and its 10
			// children (28), the paragraph's text (29) and the message box (30).
			body.setNodeCount(30);
			// 5 is the body's direct children: banner image, break, blocktext container,
			// instruction div and message box.
			body.setInitialCapacity(5);
			// Only the handler's name is stored here, as a string.
			body.setHandlerName("onload", "body_onload");



			// the top banner image

			localStyle = new CssStyle();
// width
localStyle.setLengthWithPriority((short)16384, 65583, 10
, 100);
// fore-color
localStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
            // Each element below gets its own style carrying the same white fore-color under
            // priority -32768, repeating the body's colour element by element.
            StyledElement topImage = new ImageElement("redBg.png", localStyle);
            topImage.setElementId("topBanner");
            body.addChild(topImage);
            topImage.addDirtyFlags((short)0);



				CssStyle infoStyle = new CssStyle();
// fore-color
infoStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
				// A line break after the banner, so the puzzle block starts on a new line.
				BreakElement bannerBreak = new BreakElement(infoStyle);
				body.addChild(bannerBreak);
				bannerBreak.addDirtyFlags((short)0);

				infoStyle = new CssStyle();
// margin
infoStyle.setLengthWithPriority((short)16384, 65592, 0
, 30);
// fore-color
infoStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
            // The margin of 30 on this container is what spaces the puzzle table from the banner.
            ContainerNode blockText = new ContainerNode(infoStyle);
			// Capacity 1 because the puzzle table is its only child.
			blockText.setInitialCapacity(1);
			blockText.setElementId("blocktext");
            body.addChild(blockText);
            blockText.addDirtyFlags((short)0);



            	// This is the markup for the table containing the puzzle

				infoStyle = new CssStyle();
// border width
infoStyle.setLengthWithPriority((short)17, 65574, 0
, 1);
// border color
infoStyle.setValueWithPriority((short)17, 30, new CssColor(0x0));
// border color
infoStyle.setValueWithPriority((short)17, 33, new CssColor(0x0));
// border style
infoStyle.setValueWithPriority((short)17, 34, "solid");
// border style
infoStyle.setValueWithPriority((short)17, 28, "solid");
// border width
infoStyle.setLengthWithPriority((short)17, 65565, 0
, 1);
// border color
infoStyle.setValueWithPriority((short)17, 36, new CssColor(0x0));
// border width
infoStyle.setLengthWithPriority((short)17, 65568, 0
, 1);
// fore-color
infoStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
// border style
infoStyle.setValueWithPriority((short)17, 31, "solid");
// border style
infoStyle.setValueWithPriority((short)17, 37, "solid");
// border color
infoStyle.setValueWithPriority((short)17, 27, new CssColor(0x0));
// border width
infoStyle.setLengthWithPriority((short)17, 65571, 0
, 1);

            // Added to blocktext, not to body, so it is laid out inside that container and takes
            // its margin.
            TableElement puzzleTable = new TableElement(infoStyle);
            puzzleTable.setElementId("puzzletable");
            blockText.addChild(puzzleTable);
            puzzleTable.addDirtyFlags((short)0);

			// create td elements for nine boxes corresponding to numbers 1 to 8 and blank

			CssStyle boxStyle;
			ContainerNode tile;

			// first row

			boxStyle = new CssStyle();
// fore-color
boxStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));

			// Each of the three rows is built the same way, with three cells appended to it, so
			// the ids run t1 to t9 left to right and top to bottom, matching the offset order of
			// the tile rules.
			TableRow tableRow = new TableRow(boxStyle);
			puzzleTable.addChild(tableRow);
			tableRow.addDirtyFlags((short)0);

					boxStyle = new CssStyle();
// height
boxStyle.setLengthWithPriority((short)57, 65578, 0
, 40);
// width
boxStyle.setLengthWithPriority((short)57, 65583, 0
, 54);
// fore-color
boxStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
			// Every cell gets its own style with height 40 and width 54 under priority 57, the
			// same sizes as the td sheet rule. The id set next is what links the cell to its tile
			// rule.
			tile = new TableCellElement(1,1, boxStyle);
			tile.setElementId("t1");
			tableRow.addChild(tile);
			tile.addDirtyFlags((short)0);

					boxStyle = new CssStyle();
// height
boxStyle.setLengthWithPriority((short)57, 65578, 0
, 40);
// width
boxStyle.setLengthWithPriority((short)57, 65583, 0
, 54);
// fore-color
boxStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
			tile = new TableCellElement(1,1, boxStyle);
			tile.setElementId("t2");
			tableRow.addChild(tile);
			tile.addDirtyFlags((short)0);

					boxStyle = new CssStyle();
// height
boxStyle.setLengthWithPriority((short)57, 65578, 0
, 40);
// width
boxStyle.setLengthWithPriority((short)57, 65583, 0
, 54);
// fore-color
boxStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
			tile = new TableCellElement(1,1, boxStyle);
			tile.setElementId("t3");
			tableRow.addChild(tile);
			tile.addDirtyFlags((short)0);

			// second row

			boxStyle = new CssStyle();
// fore-color
boxStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));

			tableRow = new TableRow(boxStyle);
			puzzleTable.addChild(tableRow);
			tableRow.addDirtyFlags((short)0);

					boxStyle = new CssStyle();
// height
boxStyle.setLengthWithPriority((short)57, 65578, 0
, 40);
// width
boxStyle.setLengthWithPriority((short)57, 65583, 0
, 54);
// fore-color
boxStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
			tile = new TableCellElement(1,1, boxStyle);
			tile.setElementId("t4");
			tableRow.addChild(tile);
			tile.addDirtyFlags((short)0);

					boxStyle = new CssStyle();
// height
boxStyle.setLengthWithPriority((short)57, 65578, 0
, 40);
// width
boxStyle.setLengthWithPriority((short)57, 65583, 0
, 54);
// fore-color
boxStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
			tile = new TableCellElement(1,1, boxStyle);
			tile.setElementId("t5");
			tableRow.addChild(tile);
			tile.addDirtyFlags((short)0);

					boxStyle = new CssStyle();
// height
boxStyle.setLengthWithPriority((short)57, 65578, 0
, 40);
// width
boxStyle.setLengthWithPriority((short)57, 65583, 0
, 54);
// fore-color
boxStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
			tile = new TableCellElement(1,1, boxStyle);
			tile.setElementId("t6");
			tableRow.addChild(tile);
			tile.addDirtyFlags((short)0);

			// third row

			boxStyle = new CssStyle();
// fore-color
boxStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));

			tableRow = new TableRow(boxStyle);
			puzzleTable.addChild(tableRow);
			tableRow.addDirtyFlags((short)0);

					boxStyle = new CssStyle();
// height
boxStyle.setLengthWithPriority((short)57, 65578, 0
, 40);
// width
boxStyle.setLengthWithPriority((short)57, 65583, 0
, 54);
// fore-color
boxStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
			tile = new TableCellElement(1,1, boxStyle);
			tile.setElementId("t7");
			tableRow.addChild(tile);
			tile.addDirtyFlags((short)0);

					boxStyle = new CssStyle();
// height
boxStyle.setLengthWithPriority((short)57, 65578, 0
, 40);
// width
boxStyle.setLengthWithPriority((short)57, 65583, 0
, 54);
// fore-color
boxStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
			tile = new TableCellElement(1,1, boxStyle);
			tile.setElementId("t8");
			tableRow.addChild(tile);
			tile.addDirtyFlags((short)0);

					boxStyle = new CssStyle();
// height
boxStyle.setLengthWithPriority((short)57, 65578, 0
, 40);
// width
boxStyle.setLengthWithPriority((short)57, 65583, 0
, 54);
// fore-color
boxStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
			tile = new TableCellElement(1,1, boxStyle);
			// The last cell, id t9, matches the rule at slot 0, so it shows the blank image in
			// place of a puzzle slice.
			tile.setElementId("t9");
			tableRow.addChild(tile);
			tile.addDirtyFlags((short)0);

				// the instruction div

				infoStyle = new CssStyle();
// border width
infoStyle.setLengthWithPriority((short)16384, 65574, 0, 1);
// border color
infoStyle.setValueWithPriority((short)16384, 30, new CssColor(0x0));
// border color
infoStyle.setValueWithPriority((short)16384, 33, new CssColor(0x0));
infoStyle.setLengthWithPriority((short)16384, 65609, 12, 20);
// border style
infoStyle.setValueWithPriority((short)16384, 34, "solid");
// position
infoStyle.setValueWithPriority((short)16384, 65607, "absolute");
// border style
infoStyle.setValueWithPriority((short)16384, 28, "solid");
// border width
infoStyle.setLengthWithPriority((short)16384, 65565, 0, 1);
// border color
infoStyle.setValueWithPriority((short)16384, 36, new CssColor(0x0));
// border width
infoStyle.setLengthWithPriority((short)16384, 65568, 0, 1);
// fore-color
infoStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
infoStyle.setValueWithPriority((short)16384, 196628, "hidden");
// back-color
infoStyle.setValueWithPriority((short)16384, 22, new CssColor(0x963200));
infoStyle.setLengthWithPriority((short)16384, 65605, 14, 5);
// border style
infoStyle.setValueWithPriority((short)16384, 31, "solid");
// border style
infoStyle.setValueWithPriority((short)16384, 37, "solid");
// width
infoStyle.setLengthWithPriority((short)16384, 65583, 10, 90);
// border color
infoStyle.setValueWithPriority((short)16384, 27, new CssColor(0x0));
// border width
infoStyle.setLengthWithPriority((short)16384, 65571, 0, 1);

            // The instruction panel and the message box share border, colour, width and position
            // settings; the message box adds bold, centred text.
            ContainerNode instructionDiv = new ContainerNode(infoStyle);
			// Capacity 10 covers its children: the centred paragraph, five breaks and four text
			// lines.
			instructionDiv.setInitialCapacity(10);
            instructionDiv.setElementId("instruction");
            body.addChild(instructionDiv);
            instructionDiv.addDirtyFlags((short)0);


				// centred first line of the instructions

                    ContainerNode paragraph;
					// The first line sits in its own centred container, so only that line is
					// centred and the lines after it follow the panel's own alignment.
					localStyle = new CssStyle();
localStyle.setValueWithPriority((short)-32768, 196628, "hidden");
// text-align
localStyle.setValueWithPriority((short)16384, 131090, "center");
// fore-color
localStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    paragraph = new ContainerNode(localStyle);
					paragraph.setInitialCapacity(1);
                    instructionDiv.addChild(paragraph);
                    paragraph.addDirtyFlags((short)0);

					// Text nodes are created with a null style here and for the remaining lines.
					TextNode textLine = new TextNode("To Play: move the blank square using the 2,4,6,8 keys. ", null);
					paragraph.addChild(textLine);
					textLine.addDirtyFlags((short)0);

					localStyle = new CssStyle();
localStyle.setValueWithPriority((short)-32768, 196628, "hidden");
// fore-color
localStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    StyledElement lineBreak;
                    lineBreak = new BreakElement(localStyle);
                    instructionDiv.addChild(lineBreak);
                    lineBreak.addDirtyFlags((short)0);


					// Each following instruction line comes after a break, so each key description
					// starts on a new line.
					textLine = new TextNode(" Press 1 to solve.", null);
					instructionDiv.addChild(textLine);
					textLine.addDirtyFlags((short)0);

					localStyle = new CssStyle();
localStyle.setValueWithPriority((short)-32768, 196628, "hidden");
// fore-color
localStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    lineBreak = new BreakElement(localStyle);
                    instructionDiv.addChild(lineBreak);
                    lineBreak.addDirtyFlags((short)0);

					textLine = new TextNode(" Press 3 to reshuffle.", null);
					instructionDiv.addChild(textLine);
					textLine.addDirtyFlags((short)0);

					localStyle = new CssStyle();
localStyle.setValueWithPriority((short)-32768, 196628, "hidden");
// fore-color
localStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    lineBreak = new BreakElement(localStyle);
                    instructionDiv.addChild(lineBreak);
                    lineBreak.addDirtyFlags((short)0);

					textLine = new TextNode(" Press 7 to save game.", null);
					instructionDiv.addChild(textLine);
					textLine.addDirtyFlags((short)0);

					localStyle = new CssStyle();
localStyle.setValueWithPriority((short)-32768, 196628, "hidden");
// fore-color
localStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    lineBreak = new BreakElement(localStyle);
                    instructionDiv.addChild(lineBreak);
                    lineBreak.addDirtyFlags((short)0);

					// The last line is followed by one more break, giving five breaks in all.
					textLine = new TextNode(" Press 9 to quit.", null);
					instructionDiv.addChild(textLine);
					textLine.addDirtyFlags((short)0);

					localStyle = new CssStyle();
localStyle.setValueWithPriority((short)-32768, 196628, "hidden");
// fore-color
localStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
                    lineBreak = new BreakElement(localStyle);
                    instructionDiv.addChild(lineBreak);
                    lineBreak.addDirtyFlags((short)0);

				// the message box

				infoStyle = new CssStyle();
// border width
infoStyle.setLengthWithPriority((short)16384, 65574, 0, 1);
// border color
infoStyle.setValueWithPriority((short)16384, 30, new CssColor(0x0));
// border color
infoStyle.setValueWithPriority((short)16384, 33, new CssColor(0x0));
infoStyle.setLengthWithPriority((short)16384, 65609, 12, 20);
// border style
infoStyle.setValueWithPriority((short)16384, 34, "solid");
// font-weight
infoStyle.setValueWithPriority((short)16384, 196613, "bold");
// position
infoStyle.setValueWithPriority((short)16384, 65607, "absolute");
// border width
infoStyle.setLengthWithPriority((short)16384, 65565, 0, 1);
// border style
infoStyle.setValueWithPriority((short)16384, 28, "solid");
// border color
infoStyle.setValueWithPriority((short)16384, 36, new CssColor(0x0));
// border width
infoStyle.setLengthWithPriority((short)16384, 65568, 0, 1);
// fore-color
infoStyle.setValueWithPriority((short)-32768, 131087, new CssColor(0xffffff));
infoStyle.setValueWithPriority((short)16384, 196628, "hidden");
// back-color
infoStyle.setValueWithPriority((short)16384, 22, new CssColor(0x963200));
infoStyle.setLengthWithPriority((short)16384, 65605, 14, 5);
// border style
infoStyle.setValueWithPriority((short)16384, 31, "solid");
// border style
infoStyle.setValueWithPriority((short)16384, 37, "solid");
// text-align
infoStyle.setValueWithPriority((short)16384, 131090, "center");
// width
infoStyle.setLengthWithPriority((short)16384, 65583, 10, 90);
// border color
infoStyle.setValueWithPriority((short)16384, 27, new CssColor(0x0));
// border width
infoStyle.setLengthWithPriority((short)16384, 65571, 0, 1);
            // Added last to the body, so it follows the instruction panel in document order.
            ContainerNode messageBox = new ContainerNode(infoStyle);
            messageBox.setElementId("messageBox");
            body.addChild(messageBox);
            messageBox.addDirtyFlags((short)0);


			// softkeys

			CssStyle softKeyStyle = new CssStyle();
			// The bar is attached to the page before any keys are set on it.
			SoftKeyBar softKeyBar = new SoftKeyBar();
			setSoftKeyBar(softKeyBar);
			softKeyBar.setStyle(softKeyStyle);
			softKeyBar.addDirtyFlags((short)0);

			softKeyStyle = new CssStyle();
			// The left soft key shows Quit and its click handler is named key0_onclick.
			SoftKeyLabel softKey = new SoftKeyLabel("Quit");
			softKey.setStyle(softKeyStyle);
			softKey.addDirtyFlags((short)0);
			softKey.setHandlerName("onclick", "key0_onclick");
			softKeyBar.setSoftKey(softKey, BrowserCanvas.KEY_LEFT_SOFT);

			softKeyStyle = new CssStyle();
			softKey = new SoftKeyLabel("Help");
			softKey.setStyle(softKeyStyle);
			softKey.addDirtyFlags((short)0);
			softKey.setHandlerName("onclick", "key1_onclick");
			// Help goes on the right soft key, with the handler named key1_onclick.
			softKeyBar.setSoftKey(softKey, BrowserCanvas.KEY_RIGHT_SOFT);

		// Returned only on the non-expired path, after the tree and soft keys are complete.
		return scope;
	}


	/**
	 * Registers the local store class and the page script with the
	 * given context.
	 * @param context a ScriptContext instance
	 */
	public final void setContext(ScriptContext context)
	{
		// A null script is added first, before the class registration and the numbered scripts.
		context.addScript(null);
		// The local store class is registered under the name CMLocalStore; both class arguments
		// are taken from new LocalStore instances.
		context.registerClass("CMLocalStore", (new LocalStore()).getClass(),
			(new LocalStore()).getClass());

		// The loop bounds run from 1 to 1, so one script named s1 is added.
		for (int i=1; i<=1; i++)
			context.addScript("s"+i);

	}
}
