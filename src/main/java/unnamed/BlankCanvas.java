/*
 * A canvas whose paint method draws nothing on the screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class BlankCanvas extends Canvas {
    public void paint(Graphics g) {
    }
}
