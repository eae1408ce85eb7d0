package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Base of the page view: the full-screen size and buffering of the device, measured once with a
 * BlankCanvas, and the raw key codes the view and the elements compare against.
 */
public abstract class BrowserCanvas extends Canvas {
    public static final int SCREEN_WIDTH;
    public static final int SCREEN_HEIGHT;
    public static final boolean DOUBLE_BUFFERED;
    public static final int KEY_UP = -1;
    public static final int KEY_DOWN = -2;
    public static final int KEY_LEFT = -3;
    public static final int KEY_RIGHT = -4;
    public static final int KEY_SELECT = -5;
    public static final int KEY_LEFT_SOFT = -6;
    public static final int KEY_RIGHT_SOFT = -7;
    public static final int KEY_BACK = -8;

    static {
        final Canvas canvas = new BlankCanvas();
        canvas.setFullScreenMode(true);
        SCREEN_WIDTH = canvas.getWidth();
        SCREEN_HEIGHT = canvas.getHeight();
        DOUBLE_BUFFERED = canvas.isDoubleBuffered();
    }
}
