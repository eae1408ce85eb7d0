/*
 * Holds the view state that the paint pass and the queued input tasks share: scroll offset,
 * focused item, a layer-sorted paint list, a focus list and dirty flags. Other code records
 * pending work with the mark methods and invalidateAll, and the next paint carries it out in a
 * fixed order before drawing. Input callbacks only enqueue tasks. handleKey later fires keydown,
 * keypress, keyup and sometimes click, then moves focus or scrolls on up and down keys. Script
 * setup needs setPage and initScripting before the init methods that define globals.
 */
package unnamed;

import com.rennedor.util.AppContext;
import com.rennedor.util.CascadaMIDlet;
import com.rennedor.util.TaskScheduler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen page view that lays out and paints the page, queues key and pointer input as tasks,
 * and exposes document, body, navigator, screen and window to the script engine. It is its own
 * root Box, so getRoot returns this.
 */
public final class PageCanvas extends BrowserCanvas implements Box {
    /**
     * Set by initScripting. Every init method that defines a global dereferences it, so
     * initScripting must run first.
     */
    protected ScriptContext scriptEngine;
    /**
     * Null until setPage. paint, handleKey and the init methods use it without a null check, and
     * only getToolbar guards against null.
     */
    protected Page page = null;
    /**
     * Created only when the platform is not double buffered. paint then draws the frame here and
     * copies it to the screen in one step.
     */
    private Image offscreenImage;
    /**
     * Paint list of visible renderable elements in layer order. paintForeground rebuilds it when
     * itemsDirty is set, and getContentHeight reads it.
     */
    private Vector allNodes = null;
    /**
     * Built lazily by getFocusableItems on the first up or down key, and rebuilt when focusDirty
     * is set.
     */
    private Vector focusableItems = null;
    protected StyledElement focusedItem = null;
    private Rect clipRect = null;
    /**
     * A single static lock shared by every canvas. paint holds it for the whole frame.
     */
    public static final Object paintLock = new Object();
    /**
     * Content y shown at the top of the viewport. Painting translates by its negative.
     */
    protected int scrollOffset = 0;
    /**
     * Set by setFocus. The next paint scrolls the focused item into view and clears the flag.
     */
    private boolean focusChanged = false;
    /**
     * Starts true so that the first paint lays out the body. The toolbar, item and focus flags
     * below start true for the same reason.
     */
    private boolean layoutDirty = true;
    /**
     * True only from a body layout rebuild until the elements of that same paint pass have been
     * drawn.
     */
    protected boolean layoutRebuilt = false;
    private boolean toolbarDirty = true;
    private boolean itemsDirty = true;
    private boolean focusDirty = true;
    private LineLayout lineLayout = null;
    /**
     * When false no scroll arrows are drawn.
     */
    protected boolean scrollIndicators = true;

    /**
     * When false getToolbar returns null and the toolbar height counts as 0.
     */
    protected boolean toolbarEnabled = true;
    protected JsDocument documentNode = null;
    /**
     * The navigator, screen and window objects are created once and reused by later init calls.
     */
    private Navigator navigatorNode = null;
    protected ScreenObject screenNode = null;
    private ScriptWindow windowNode = null;
    /**
     * Screen height minus toolbar height, written near the end of each paint. handleKey and the
     * scroll methods use the value from the latest paint, which is 0 before the first one.
     */
    protected int viewportHeight;
    /**
     * While true, paint returns at once without drawing.
     */
    protected boolean paused = false;
    private static Hashtable navigatorProperties;
    /**
     * Allocates screen-sized buffers and the line layout. The page stays null until setPage.
     */
    private PageCanvas(final Page page) {
        this.page = null;
        this.allNodes = new Vector();
        if (!BrowserCanvas.DOUBLE_BUFFERED) {
            this.offscreenImage = Image.createImage(BrowserCanvas.SCREEN_WIDTH, BrowserCanvas.SCREEN_HEIGHT);
        }
        this.lineLayout = new LineLayout(this);
        this.clipRect = new Rect(0, 0, BrowserCanvas.SCREEN_WIDTH, BrowserCanvas.SCREEN_HEIGHT);
    }
    
    public PageCanvas() {
        this(null);
    }
    
    /**
     * Returns the view to the start of a page: scroll at 0, no focus, paint list emptied and the
     * layout, item and focus flags set. The page and the script objects are kept.
     */
    public final void reset() {
        this.scrollOffset = 0;
        this.focusChanged = false;
        this.layoutDirty = true;
        this.itemsDirty = true;
        this.focusDirty = true;
        this.focusableItems = null;
        this.focusedItem = null;
        this.allNodes.removeAllElements();
        this.clipRect = new Rect(0, 0, BrowserCanvas.SCREEN_WIDTH, BrowserCanvas.SCREEN_HEIGHT);
    }
    
    /**
     * page must be non-null because its title is read at once.
     */
    public final void setPage(final Page page) {
        this.page = page;
        this.setTitle(page.getTitle());
    }
    
    /**
     * Makes Image and Option constructible from scripts, taking each class from a throwaway
     * instance.
     */
    public final void initScripting(final ScriptContext scriptEngine) {
        final long currentTimeMillis = System.currentTimeMillis();
        this.scriptEngine = scriptEngine;
        this.scriptEngine.registerClass("Image", new ImageElement().getClass(), null);
        this.scriptEngine.registerClass("Option", new OptionElement().getClass(), null);
    }
    
    /**
     * Unlike navigator, screen and window, a new document object is made on every call.
     */
    public final void initDocument() {
        this.documentNode = new JsDocument(this);
        this.scriptEngine.defineGlobal("document", this.scriptEngine.wrap(this.documentNode));
    }
    
    /**
     * Binds the page's current body. setPage and initScripting must have run first.
     */
    public final void initBody() {
        final BodyElement body = this.page.getBody();
        this.scriptEngine.defineGlobal("body", this.scriptEngine.wrap(body));
    }
    
    public final void initNavigator() {
        if (this.navigatorNode == null) {
            this.navigatorNode = new Navigator(this);
        }
        this.scriptEngine.defineGlobal("navigator", this.scriptEngine.wrap(this.navigatorNode));
    }
    
    public final void initScreen() {
        if (this.screenNode == null) {
            this.screenNode = new ScreenObject(this);
        }
        this.scriptEngine.defineGlobal("screen", this.scriptEngine.wrap(this.screenNode));
    }
    
    public final void initWindow() {
        if (this.windowNode == null) {
            this.windowNode = new ScriptWindow(this);
        }
        this.scriptEngine.defineGlobal("window", this.scriptEngine.wrap(this.windowNode));
    }

    /**
     * Calling this also defines the window global if it does not exist yet, because initWindow is
     * used to create the object. The alert global calls the window object's alert method.
     */
    public final void initAlert() {
        if (this.windowNode == null) {
            this.initWindow();
        }
        this.scriptEngine.defineGlobal("alert", new JsValue(this.scriptEngine, new MethodCallFunction(this.scriptEngine, this.windowNode, "alert")));
    }

    /**
     * As with initAlert, the confirm global forwards to the window object and may define window as
     * a side effect.
     */
    public final void initConfirm() {
        if (this.windowNode == null) {
            this.initWindow();
        }
        this.scriptEngine.defineGlobal("confirm", new JsValue(this.scriptEngine, new MethodCallFunction(this.scriptEngine, this.windowNode, "confirm")));
    }
    
    public final void startPage() {
        this.page.activate(this);
    }
    
    /**
     * Full-screen mode is reapplied each time the canvas is shown.
     */
    protected final void showNotify() {
        this.setFullScreenMode(true);
    }
    
    protected static void exitApplication() {
        ((CascadaMIDlet)AppContext.getMidlet()).exit();
    }
    
    protected final void setSuspended(final boolean paused) {
        this.paused = paused;
    }
    
    /**
     * Any Throwable during a frame, including one from layout, shows an error alert and exits the
     * application.
     */
    public final void paint(final Graphics graphics) {
        if (this.paused) {
            return;
        }
        synchronized (PageCanvas.paintLock) {
            try {
                final int color = graphics.getColor();
                Graphics frameGraphics;
                if (this.offscreenImage != null) {
                    frameGraphics = this.offscreenImage.getGraphics();
                }
                else {
                    frameGraphics = graphics;
                }
                // Cancels any leftover translation so the frame starts at the screen origin before
                // the full-screen clip is set.
                frameGraphics.translate(0 - frameGraphics.getTranslateX(), 0 - frameGraphics.getTranslateY());
                frameGraphics.setClip(0, 0, BrowserCanvas.SCREEN_WIDTH, BrowserCanvas.SCREEN_HEIGHT);
                // The body layout is brought up to date before its background is painted.
                this.page.getBody().updateLayout();
                this.page.getBody().paintScreenBackground(frameGraphics);
                this.paintForeground(frameGraphics);
                // Restores the colour read from the caller's Graphics. This matters when drawing
                // went straight to that Graphics.
                frameGraphics.setColor(color);
                if (frameGraphics != graphics) {
                    graphics.drawImage(this.offscreenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
            }
            catch (final Throwable t) {
                t.printStackTrace();
                Browser.showAlert("Error", "An error was encountered that prevents further operation of the application. The program will now exit.", AlertType.ERROR, this);
                exitApplication();
            }
        }
    }
    
    /**
     * Runs in a fixed order: scroll to a newly focused item, lay out the toolbar, lay out the
     * body, set the clip window, rebuild the paint list, draw the scrolled content, draw the
     * toolbar, store the viewport height and draw the arrows.
     */
    private void paintForeground(final Graphics graphics) {
        // scrollTo here uses the viewport height stored by the previous frame, because this frame
        // stores its own value only later.
        if (this.focusChanged) {
            this.focusChanged = false;
            if (this.focusedItem != null) {
                this.scrollTo(this.focusedItem);
            }
        }
        // With no toolbar the flag stays set, so the toolbar layout is tried again on later
        // frames.
        if (this.toolbarDirty) {
            final SoftKeyBar toolbar = this.getToolbar();
            if (toolbar != null) {
                toolbar.computeLayout(graphics, null, true);
                toolbar.refreshLayouts();
                this.toolbarDirty = false;
            }
        }
        if (this.layoutDirty) {
            // Cleared first: a script on the task thread may mark it again while this layout runs.
            this.layoutDirty = false;
            this.page.getBody().getCachedState().layoutElement(graphics, null, true);
            this.layoutRebuilt = true;
        }
        // The visible window in content coordinates. For example, scrollOffset 40 and getLayoutHeight()
        // 280 give (0, 40, width, 320).
        this.clipRect = new Rect(0, 0 + this.scrollOffset, BrowserCanvas.SCREEN_WIDTH, this.getLayoutHeight() + this.scrollOffset);
        if (this.itemsDirty) {
            this.itemsDirty = false;
            final BodyElement body = this.page.getBody();
            // The body's minimum size becomes the starting capacity of the new paint list.
            final int minimumSize = body.getMinimumSize();
            // The old list is emptied before it is replaced by the fresh Vector that collectNodes
            // returns.
            this.allNodes.removeAllElements();
            this.allNodes = this.collectNodes(new RenderableFilter(this), minimumSize);
            final LayerComparator layerComparator = new LayerComparator(this);
            layerComparator.sort(this.allNodes);
        }
        graphics.translate(0 - graphics.getTranslateX(), 0 - graphics.getTranslateY());
        // After the reset above, the origin sits at (0, -scrollOffset). For example, scroll 40
        // draws content y 40 on screen row 0.
        graphics.translate(0 - graphics.getTranslateX(), -this.scrollOffset - graphics.getTranslateY());
        final BodyElement body = this.page.getBody();
        body.updateLayout();
        body.paintBox(graphics);
        if (this.allNodes != null) {
            final Vector allNodes = this.allNodes;
            for (int size = allNodes.size(), i = 0; i < size; ++i) {
                final StyledElement styledElement = (StyledElement)allNodes.elementAt(i);
                if (styledElement.isVisible()) {
                    // A focused select box is skipped here and drawn after the loop.
                    if (styledElement != this.focusedItem || !(this.focusedItem instanceof SelectNode)) {
                        styledElement.paint(graphics, 15);
                    }
                }
            }
            // a focused select box is painted last so that it stays on top
            if (this.focusedItem != null && this.focusedItem instanceof SelectNode) {
                this.focusedItem.paint(graphics, 15);
            }
        }
        this.layoutRebuilt = false;
        // The origin goes back to the screen corner so that the toolbar and the arrows are not
        // scrolled.
        graphics.translate(0 - graphics.getTranslateX(), 0 - graphics.getTranslateY());
        final SoftKeyBar toolbar2 = this.getToolbar();
        if (toolbar2 != null) {
            toolbar2.paint(graphics);
        }
        final int toolbarHeight = this.getToolbarHeight();
        // For example, screen 320 and toolbar 40 give 280, which is used by the next key handling
        // and the next frame.
        this.viewportHeight = BrowserCanvas.SCREEN_HEIGHT - toolbarHeight;
        if (this.scrollIndicators) {
            final int indicators = this.computeScrollIndicators();
            final SoftKeyBar toolbar3 = this.getToolbar();
            final int toolbarFontHeight = (this.toolbarEnabled && toolbar3 != null) ? toolbar3.getFontHeight() : 0;
            // For example, font height 16 gives size 7. Without a toolbar, size is -1 and
            // drawScrollArrow draws nothing.
            final int arrowSize = toolbarFontHeight / 2 - 1;
            if ((indicators & 0x1) > 0) {
                // Each arrow is drawn twice, first the shadow one pixel lower and then the arrow
                // over it. The up arrow's apex sits at the top of the toolbar strip, centred. With
                // font height 16 it covers rows SCREEN_HEIGHT-16 to SCREEN_HEIGHT-10.
                drawScrollArrow(graphics, BrowserCanvas.SCREEN_WIDTH / 2, BrowserCanvas.SCREEN_HEIGHT - toolbarFontHeight + 1, arrowSize, 1, StyleDefaults.arrowShadowColor.getRgb());
                drawScrollArrow(graphics, BrowserCanvas.SCREEN_WIDTH / 2, BrowserCanvas.SCREEN_HEIGHT - toolbarFontHeight, arrowSize, 1, StyleDefaults.arrowColor.getRgb());
            }
            if ((indicators & 0x2) > 0) {
                // The down arrow grows upward from the bottom row. With size 7 it covers rows
                // SCREEN_HEIGHT-7 to SCREEN_HEIGHT-1, and its shadow starts one row lower.
                drawScrollArrow(graphics, BrowserCanvas.SCREEN_WIDTH / 2, BrowserCanvas.SCREEN_HEIGHT - 1 + 1, arrowSize, 2, StyleDefaults.arrowShadowColor.getRgb());
                drawScrollArrow(graphics, BrowserCanvas.SCREEN_WIDTH / 2, BrowserCanvas.SCREEN_HEIGHT - 1, arrowSize, 2, StyleDefaults.arrowColor.getRgb());
            }
        }
    }
    
    /**
     * Draws a triangle with its apex at (x, y). Each row is one pixel wider on each side.
     * Direction 1 grows downward, giving an up arrow; 2 grows upward, giving a down arrow. With size
     * = 3 and apex x 120, the rows span 120..120, 119..121 and 118..122. The colour is left
     * unchanged when color equals the default colour.
     */
    private static void drawScrollArrow(final Graphics graphics, int x, int y, final int size, final int direction, final int color) {
        int step = 1;
        if (direction == 2) {
            step = -1;
        }
        // The test is against CssColor.TRANSPARENT's value. A match draws with whatever colour the
        // Graphics already holds.
        if (color != CssColor.TRANSPARENT.getRgb()) {
            graphics.setColor(color);
        }
        for (int i = 0; i < size; ++i) {
            // i << 1 is 2i. x has already moved left i times, so row i is 2i+1 pixels wide around
            // the apex column.
            graphics.drawLine(x, y, x + (i << 1), y);
            --x;
            y += step;
        }
    }
    
    /**
     * Input work does not run in the event callback. It is queued as a task with type 1 and the
     * key code, and the scheduler runs it later.
     */
    protected final void keyPressed(final int keyCode) {
        TaskScheduler.getInstance().enqueue(new ExitOnErrorTask(this, 1, keyCode, 0));
    }
    
    /**
     * Releases are ignored because handleKey fires keyup right after keypress.
     */
    protected final void keyReleased(final int keyCode) {
    }
    
    /**
     * Drag, press and release are queued with types 3, 4 and 5 together with the pointer position.
     */
    protected final void pointerDragged(final int x, final int y) {
        TaskScheduler.getInstance().enqueue(new ExitOnErrorTask(this, 3, x, y));
    }
    
    protected final void pointerPressed(final int x, final int y) {
        TaskScheduler.getInstance().enqueue(new ExitOnErrorTask(this, 4, x, y));
    }
    
    protected final void pointerReleased(final int x, final int y) {
        TaskScheduler.getInstance().enqueue(new ExitOnErrorTask(this, 5, x, y));
    }
    
    /**
     * A null target counts as not cancelled. Names are compared by identity, which works for the
     * string literals this class passes, since Java interns literals.
     */
    private static boolean invokeHandler(final StyledElement target, final int keyCode, final String eventName) {
        if (target == null) {
            return true;
        }
        if (eventName == "onkeypress") {
            return target.handleKeyPress(keyCode);
        }
        if (eventName == "onclick") {
            return target.handleClick(keyCode);
        }
        return target.fireNamedEvent(keyCode, eventName);
    }
    
    /**
     * Soft keys go to the soft-key bar's left or right key node only (the body gets them when there
     * is none), and all other keys go to the focused item. The body then gets the event unless the
     * first handler returned false.
     */
    private boolean fireKeyEvent(final int keyCode, final String eventName) {
        if (keyCode == BrowserCanvas.KEY_LEFT_SOFT || keyCode == BrowserCanvas.KEY_RIGHT_SOFT) {
            SoftKeyBar softKeyBar;
            StyledElement softKey;
            if ((keyCode == BrowserCanvas.KEY_LEFT_SOFT || keyCode == BrowserCanvas.KEY_RIGHT_SOFT) && (softKeyBar = this.page.getSoftKeyBar()) != null) {
                if (keyCode == BrowserCanvas.KEY_LEFT_SOFT) {
                    softKey = softKeyBar.leftKey;
                }
                else {
                    softKey = softKeyBar.rightKey;
                }
                // With no node for that soft key, the event falls through to the body. When the
                // node exists, its result is returned and the body is not called.
                if (softKey != null) {
                    return invokeHandler(softKey, keyCode, eventName);
                }
            }
        }
        else if (!invokeHandler(this.focusedItem, keyCode, eventName)) {
            return false;
        }
        return invokeHandler(this.page.getBody(), keyCode, eventName);
    }
    
    /**
     * Only the keypress result can cancel the default action. Keydown, keyup and click results are
     * ignored. Click fires for select, key code 0 and both soft keys.
     */
    protected final void handleKey(final int keyCode) {
        this.fireKeyEvent(keyCode, "onkeydown");
        boolean cancelled = !this.fireKeyEvent(keyCode, "onkeypress");
        this.fireKeyEvent(keyCode, "onkeyup");
        if (keyCode == BrowserCanvas.KEY_SELECT || keyCode == 0 || keyCode == BrowserCanvas.KEY_LEFT_SOFT || keyCode == BrowserCanvas.KEY_RIGHT_SOFT) {
            this.fireKeyEvent(keyCode, "onclick");
        }
        if (cancelled) {
            return;
        }
        StyledElement item = null;
        if (keyCode == BrowserCanvas.KEY_UP) {
            if (this.focusableItems == null || this.focusDirty) {
                // Called only to fill or refresh focusableItems.
                this.getFocusableItems();
            }
            // When the focused item is already the first entry, or the list is empty, focus stays
            // put and the view scrolls.
            if (this.focusableItems.size() != 0 && this.focusableItems.firstElement() != this.focusedItem) {
                // The index is -1 when nothing is focused or the focused item is not in the list.
                // The loop below then does nothing and the view scrolls up.
                final int index = this.focusableItems.indexOf(this.focusedItem);
                int top = 0;
                if (null != this.focusedItem) {
                    top = this.focusedItem.getTop();
                }
                // Focus moves only while the focused item's top is not above the view top.
                if (null == this.focusedItem || this.scrollOffset <= top) {
                    // Only the nearest earlier focusable entry is considered, and the loop stops
                    // after it whether it is taken or rejected.
                    for (int i = index - 1; i >= 0; --i) {
                        final StyledElement candidate = (StyledElement)this.focusableItems.elementAt(i);
                        if (candidate.focusable) {
                            final int candidateTop = candidate.getTop();
                            int distance = 0;
                            if (this.focusedItem != null) {
                                distance = this.focusedItem.getTop() - candidateTop;
                            }
                            // A candidate is rejected only when it lies more than a viewport above
                            // both the focused item and the view top. For example, viewport 280,
                            // focused top 900, scroll 800 and candidate top 100 give 800 and 700,
                            // both over 280, so the view scrolls instead.
                            if (distance > this.viewportHeight && this.scrollOffset - candidateTop > this.viewportHeight) {
                                item = null;
                                break;
                            }
                            item = candidate;
                            break;
                        }
                    }
                }
            }
            if (item != null) {
                this.setFocus(item);
                return;
            }
            // Scrolls by half the screen height, limited by scrollUp. The same applies to
            // scrollDown below.
            this.scrollUp(BrowserCanvas.SCREEN_HEIGHT / 2);
        }
        else if (keyCode == BrowserCanvas.KEY_DOWN) {
            if (this.focusableItems == null || this.focusDirty) {
                this.getFocusableItems();
            }
            findNext: {
                if (this.focusableItems.size() != 0 && this.focusedItem != this.focusableItems.lastElement()) {
                    // With nothing focused the index is -1, so the search starts at the first
                    // entry.
                    final int index = this.focusableItems.indexOf(this.focusedItem);
                    int top = 0;
                    if (null != this.focusedItem) {
                        top = this.focusedItem.getTop();
                    }
                    // Focus moves only while the focused item's top is not below the viewport
                    // bottom.
                    if (null == this.focusedItem || this.scrollOffset + this.viewportHeight >= top) {
                        for (int j = index + 1; j < this.focusableItems.size(); ++j) {
                            final StyledElement candidate = (StyledElement)this.focusableItems.elementAt(j);
                            if (candidate.focusable) {
                                final int candidateTop = candidate.getTop();
                                int focusedTop = 0;
                                if (this.focusedItem != null) {
                                    focusedTop = this.focusedItem.getTop();
                                }
                                // For example, candidate top 700, focused top 300, scroll 100 and
                                // viewport 280 give 300 > 280, so the view scrolls instead.
                                // SoftKeyBarAd items are never rejected this way.
                                if (candidateTop - focusedTop - this.scrollOffset > this.viewportHeight && !(candidate instanceof SoftKeyBarAd)) {
                                    item = null;
                                    break findNext;
                                }
                                item = candidate;
                                break;
                            }
                        }
                    }
                }
            }
            if (item != null) {
                this.setFocus(item);
                return;
            }
            this.scrollDown(BrowserCanvas.SCREEN_HEIGHT / 2);
        }
    }
    
    // bit 0x1: content above the viewport, bit 0x2: content below it
    private int computeScrollIndicators() {
        int indicators = 0;
        if (this.scrollOffset > 0) {
            indicators = 1;
        }
        // Uses the viewport height from the last paint and the content height from the current
        // paint list.
        if (this.scrollOffset + this.viewportHeight < this.getContentHeight()) {
            indicators |= 2;
        }
        return indicators;
    }
    
    public final void markLayoutDirty() {
        this.layoutDirty = true;
    }
    
    public final void markToolbarDirty() {
        this.toolbarDirty = true;
    }
    
    public final void markItemsDirty() {
        this.itemsDirty = true;
    }
    
    /**
     * Rebuilds the paint and focus lists but keeps the layout. invalidateAll also forces a layout.
     */
    public final void markAllDirty() {
        this.itemsDirty = true;
        this.focusDirty = true;
    }
    
    public final void invalidateAll() {
        this.markAllDirty();
        this.layoutDirty = true;
    }
    
    /**
     * SoftKeyBarAd items are skipped because the toolbar does not scroll. The bottom edge is
     * topEdge plus computeHeight(). A fully visible element leaves the offset unchanged. An element
     * above is aligned to the top. One at least a viewport tall gets its top at mid-viewport.
     * Otherwise its bottom is aligned to the viewport bottom. For example, viewport 280, topEdge
     * 400 and extent 50 give offset 170.
     */
    private void scrollTo(final StyledElement styledElement) {
        if (styledElement instanceof SoftKeyBarAd) {
            return;
        }
        final int viewBottom = this.scrollOffset + this.viewportHeight;
        final int viewTop = this.scrollOffset;
        int topEdge = 0;
        // A null element acts as a zero-height box at y 0. It sets the offset back to 0 unless the
        // view is already there.
        if (styledElement != null) {
            topEdge = styledElement.getTopEdge();
        }
        int extent = 0;
        if (styledElement != null) {
            extent = styledElement.computeHeight();
        }
        final int bottomEdge = topEdge + extent;
        boolean visible = false;
        if (topEdge >= viewTop && bottomEdge <= viewBottom) {
            visible = true;
        }
        if (!visible) {
            if (topEdge < viewTop) {
                this.scrollOffset = topEdge;
            }
            else if (extent >= this.viewportHeight) {
                this.scrollOffset = topEdge - this.viewportHeight / 2;
            }
            else {
                this.scrollOffset = bottomEdge - this.viewportHeight;
            }
        }
    }
    
    public final void scrollIntoView(final StyledElement styledElement) {
        this.scrollTo(styledElement);
    }
    
    /**
     * The result is the largest of the body's outer height and each painted element's outer
     * height. Elements with no cached layout or bounds are skipped, so the value follows the paint
     * list from the last paint.
     */
    public final int getContentHeight() {
        final BodyElement body = this.page.getBody();
        final int bodyHeight = body.getCachedState().outerBounds.getHeight();
        final Enumeration<StyledElement> elements = this.allNodes.elements();
        int maxHeight = bodyHeight;
        while (elements.hasMoreElements()) {
            final BoxLayout cachedState = elements.nextElement().getCachedState();
            if (cachedState != null && cachedState.outerBounds != null) {
                maxHeight = Math.max(maxHeight, cachedState.outerBounds.getHeight());
            }
        }
        return maxHeight;
    }
    
    /**
     * Never goes below 0. For example, offset 100 with amount 160 gives 0. Returns false when
     * nothing is above.
     */
    protected final boolean scrollUp(final int amount) {
        if ((this.computeScrollIndicators() & 0x1) > 0) {
            this.scrollOffset -= ((this.scrollOffset > amount) ? amount : this.scrollOffset);
            return true;
        }
        return false;
    }
    
    /**
     * Stops where the viewport bottom meets the content height. For example, content 1000,
     * viewport 280, offset 600 and amount 160 leave 120 to scroll, giving offset 720.
     */
    protected final boolean scrollDown(final int amount) {
        if ((this.computeScrollIndicators() & 0x2) > 0) {
            final int remaining = this.getContentHeight() - this.viewportHeight - this.scrollOffset;
            // When at least amount remains, the full amount is added.
            this.scrollOffset += amount - ((remaining < amount) ? (amount - remaining) : 0);
            return true;
        }
        return false;
    }
    
    /**
     * Walks only the body's direct children and lets each add its matching descendants.
     * capacity is the starting capacity, and the list grows by one.
     */
    private Vector collectNodes(final com.rennedor.util.Filter filter, final int capacity) {
        StyledElement styledElement = null;
        final Vector children = this.page.getBody().getChildren();
        final int size = children.size();
        final Vector<StyledElement> nodes = new Vector<StyledElement>(capacity, 1);
        for (int i = 0; i < size; ++i) {
            styledElement = (StyledElement)children.elementAt(i);
            // Null children are skipped.
            if (styledElement != null) {
                styledElement.collectMatching(nodes, filter);
            }
        }
        return nodes;
    }
    
    protected final Vector findNodes(final com.rennedor.util.Filter filter) {
        // The found list starts with capacity 10.
        return this.collectNodes(filter, 10);
    }
    
    private Vector getFocusableItems() {
        if (this.focusableItems == null || this.focusDirty) {
            this.focusDirty = false;
            // A first build uses the body's minimum size as capacity, and a rebuild reuses the
            // previous list size.
            int size = this.page.getBody().getMinimumSize();
            if (this.focusableItems != null) {
                size = this.focusableItems.size();
                this.focusableItems.removeAllElements();
            }
            final FocusableFilter visibleFilter = new FocusableFilter(this);
            this.focusableItems = this.collectNodes(visibleFilter, size);
            final ContainerNode toolbar = this.getToolbar();
            // Toolbar entries are appended after all page entries before ordering.
            if (toolbar != null) {
                toolbar.collectMatching(this.focusableItems, visibleFilter);
            }
            this.focusDirty = false;
        }
        // The ordering is applied on every call, including when the cached list is reused.
        final FocusOrder focusOrder = new FocusOrder(this);
        focusOrder.apply(this.focusableItems);
        return this.focusableItems;
    }
    
    /**
     * Setting the current item again does nothing. Otherwise the old item is blurred before the
     * new one is focused, and null just clears focus. The flag makes the next paint scroll the
     * item into view.
     */
    public final void setFocus(final StyledElement focusedItem) {
        if (focusedItem != this.focusedItem) {
            if (this.focusedItem != null) {
                this.focusedItem.blur();
            }
            this.focusedItem = focusedItem;
            if (this.focusedItem != null) {
                this.focusedItem.focus();
            }
            this.focusChanged = true;
        }
    }
    
    /**
     * The canvas reports no children and no items through Box.
     */
    public final Object getChild(final int n) {
        return null;
    }
    
    public final Object getItem(final int n) {
        return null;
    }
    
    public final int getLayoutWidth() {
        return BrowserCanvas.SCREEN_WIDTH;
    }
    
    /**
     * For example, screen height 320 with a 40-pixel toolbar gives 280.
     */
    public final int getLayoutHeight() {
        return BrowserCanvas.SCREEN_HEIGHT - this.getToolbarHeight();
    }
    
    /**
     * The screen width minus four lengths read from the renderable, each resolved against
     * getBounds(). The two lengths read after a style check count only when that style is present
     * and is not "none". For example, width 240 with lengths 4, 4, 1 and 1 gives 230.
     */
    public final int getWidthFor(final Renderable renderable) {
        int width = BrowserCanvas.SCREEN_WIDTH;
        int paddingRight = 0;
        final Dimension dimension = (Dimension)renderable.getItem(65601);
        if (dimension != null) {
            paddingRight = dimension.resolveAgainstBox(this.getBounds());
        }
        int paddingLeft = 0;
        final Dimension dimension2 = (Dimension)renderable.getItem(65600);
        if (dimension2 != null) {
            paddingLeft = dimension2.resolveAgainstBox(this.getBounds());
        }
        int borderLeft = 0;
        final String borderLeftStyle = (String)renderable.getItem(31);
        if (borderLeftStyle != null && borderLeftStyle != "none") {
            final Dimension dimension3 = (Dimension)renderable.getItem(65568);
            if (dimension3 != null) {
                borderLeft = dimension3.resolveAgainstBox(this.getBounds());
            }
        }
        int borderRight = 0;
        final String borderRightStyle = (String)renderable.getItem(34);
        if (borderRightStyle != null && borderRightStyle != "none") {
            final Dimension dimension4 = (Dimension)renderable.getItem(65571);
            if (dimension4 != null) {
                borderRight = dimension4.resolveAgainstBox(this.getBounds());
            }
        }
        return width - (paddingRight + paddingLeft + borderLeft + borderRight);
    }
    
    /**
     * Returns 0 when the toolbar is disabled or the page has none.
     */
    public final int getToolbarHeight() {
        final ContainerNode toolbar = this.getToolbar();
        if (!this.toolbarEnabled || toolbar == null) {
            return 0;
        }
        return toolbar.getLayoutHeight();
    }
    
    public final int getScrollY() {
        return this.scrollOffset;
    }
    
    public final Box getRoot() {
        return this;
    }
    
    public final ContainerBox getContainerBox() {
        return null;
    }
    
    /**
     * A new Rect on each call, covering the width and the area above the toolbar.
     */
    public final Rect getBounds() {
        return new Rect(0, 0, BrowserCanvas.SCREEN_WIDTH, this.getLayoutHeight());
    }
    
    public final LineLayout getLineLayout() {
        return this.lineLayout;
    }
    
    public final ScriptContext getScriptEngine() {
        return this.scriptEngine;
    }
    
    public final Page getPage() {
        return this.page;
    }
    
    public final SoftKeyBar getToolbar() {
        if (this.page == null) {
            return null;
        }
        if (!this.toolbarEnabled) {
            return null;
        }
        return this.page.getSoftKeyBar();
    }
    
    /**
     * Recomputed on each paint. Before the first paint it covers the full screen.
     */
    public final Rect getClipRect() {
        return this.clipRect;
    }
    
    /**
     * Returns the shared static table itself, so a change made by one caller is seen by every
     * later caller.
     */
    static Hashtable getProperties() {
        return PageCanvas.navigatorProperties;
    }
    
    // values reported through the script-visible navigator object
    static {
        final Hashtable properties = navigatorProperties = new Hashtable();
        properties.put("appCodeName", "Gale");
        properties.put("appMinorVersion", "build.9");
        properties.put("appName", "Example Gale Browser");
        properties.put("appVersion", "1.0");
        properties.put("browserLanguage", "en-us");
        properties.put("cookieEnabled", new Boolean(true));
        properties.put("cpuClass", "unknown");
        properties.put("onLine", new Boolean(true));
        properties.put("platform", "Example Gale Browser");
        properties.put("systemLanguage", "en-us");
        properties.put("userAgent", "userAgent");
        properties.put("userLanguage", "en-us");
    }
}
