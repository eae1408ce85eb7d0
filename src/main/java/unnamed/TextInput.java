package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class TextInput implements InputRenderer {
    protected boolean overwrite;
    private int scrollOffset;
    protected int length;
    protected int cursor;
    private int lastKey;
    private int cycleIndex;
    private char passwordChar;
    protected char[] buffer;
    private final InputElement owner;

    public TextInput(InputElement owner) {
        this(owner, 128);
    }

    public TextInput(InputElement owner, int bufferSize) {
        this.owner = owner;
        this.overwrite = false;
        this.scrollOffset = 0;
        this.length = 0;
        this.cursor = 0;
        this.lastKey = 0;
        this.cycleIndex = 0;
        this.passwordChar = '\u0000';
        this.buffer = new char[bufferSize];
        this.passwordChar = (char) (this.owner.type == "password" ? '*' : 0);
    }

    public CssStyle getStyle() {
        return StyleDefaults.textInputStyle;
    }

    public final String getValue() {
        return getText();
    }

    public final void measure() {
        BoxLayout currentBoxLayout = this.owner.getCachedState();
        int availableWidth = this.owner.getStyleContext().getWidthFor(this.owner);
        Font font = currentBoxLayout.font;
        this.owner.intrinsicWidth = Math.min(availableWidth, font.charWidth('W') * this.owner.columns);
        this.owner.intrinsicHeight = font.getHeight();
    }

    public final void repaint() {
        this.owner.invalidate();
    }

    public boolean moveLeft() {
        if (this.cursor > 0) {
            this.cursor--;
            return true;
        }
        return false;
    }

    public boolean moveRight() {
        if (this.cursor < this.length) {
            this.cursor++;
            return true;
        }
        return false;
    }

    private boolean insertChar(char argChar) {
        if (this.overwrite) {
            this.buffer[this.cursor] = argChar;
            return true;
        }
        if (this.length < this.owner.maxLength) {
            if (this.cursor != this.length) {
                System.arraycopy(this.buffer, this.cursor,
                        this.buffer, this.cursor + 1,
                        this.length - this.cursor);
            }
            this.buffer[this.cursor] = argChar;
            this.length++;
            return true;
        }
        return false;
    }

    public final String getText() {
        return new String(this.buffer, 0, this.length);
    }

    public void paint(Graphics g) {
        int offset = 0;
        int textY = 0;
        InputElement.paintFrame(this.owner, g);
        int x = this.owner.layout.left;
        int y = this.owner.layout.top;
        int width = this.owner.layout.width;
        int height = this.owner.layout.height;
        char[] array;
        if (this.owner.type.equals("password")) {
            array = new char[this.length];
            for (int i = 0; i < this.length; i++) {
                if (this.overwrite && i == this.cursor) {
                    array[i] = this.buffer[i];
                } else {
                    array[i] = this.passwordChar;
                }
            }
        } else {
            array = this.buffer;
        }
        int caretX = this.owner.layout.font.charsWidth(array, 0, this.cursor);
        int visibleWidth = width;
        if (!this.owner.isFocused()) {
            this.scrollOffset = 0;
        } else if (caretX < this.scrollOffset || caretX > this.scrollOffset + visibleWidth) {
            // Scroll in steps of a third of the visible width
            final int step = visibleWidth / 3;
            this.scrollOffset = Math.max(0, step * (caretX / step - 1));
        }
        final Rect clip = Utils.getClip(g);
        if (array.length != 0) {
            textY = y;
            g.setClip(x, y, width, height);
            offset = this.scrollOffset;
            final String t = this.owner.layout.textAlign;
            System.err.println(t);
            if (t == "left" || this.owner.isFocused()) {
                g.drawChars(array, 0, this.length, x - offset, textY, Graphics.TOP | Graphics.LEFT);
            } else if (t == "right") {
                g.drawChars(array, 0, this.length, x + width - offset, textY, Graphics.TOP | Graphics.RIGHT);
            } else if (t == "center") {
                g.drawChars(array, 0, this.length, x + width / 2 - offset, textY, Graphics.TOP | Graphics.HCENTER);
            }
        }
        if (this.owner.isFocused()) {
            this.paintCursor(g, array, x + caretX - this.scrollOffset, y);
        }
        Utils.setClip(g, clip);
    }

    protected final void paintCursor(Graphics g, char[] array, int x, int y) {
        final int height = this.owner.layout.font.getHeight();
        g.setColor(this.owner.layout.textColor);
        if (this.overwrite) {
            final char c = array[this.cursor];
            g.fillRect(x, y, 1 + this.owner.layout.font.charWidth(c), height);
            g.setColor(this.owner.layout.backgroundColor);
            g.drawChar(c, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        g.fillRect(x, y, 1, height);
    }

    public final boolean activate() {
        final String text = this.getText();
        if (text.length() > this.owner.maxLength) {
            return false;
        }
        final TextBox textBox = new TextBox(
                "Edit text field", text, this.owner.maxLength, TextField.ANY);
        final Command command = new Command("OK", Command.OK, 1);
        final Command command2 = new Command("Cancel",
                Command.BACK, 1);
        final PageCanvas activeBrowserCanvas = Browser.getPageCanvas();
        textBox.addCommand(command);
        textBox.addCommand(command2);
        int constraints = "password".equals(this.owner.type) ? TextField.PASSWORD : 0;
        if (4 == this.owner.inputMode) {
            constraints |= TextField.DECIMAL;
        } else if (2 == this.owner.inputMode) {
            constraints |= TextField.NUMERIC;
        } else if (1 == this.owner.inputMode) {
            constraints |= TextField.EMAILADDR;
        } else if (3 == this.owner.inputMode) {
            constraints |= TextField.PHONENUMBER;
        } else if (5 == this.owner.inputMode) {
            constraints |= TextField.URL;
        }
        textBox.setConstraints(constraints);
        textBox.setCommandListener(new TextBoxCommandListener(this, command, textBox, activeBrowserCanvas));
        activeBrowserCanvas.setSuspended(true);
        synchronized (PageCanvas.paintLock) {
            com.rennedor.util.AppContext.getDisplay().setCurrent(textBox);
        }
        activeBrowserCanvas.setSuspended(false);
        return true;
    }

    public synchronized boolean handleKey(int argKey) {
        boolean changed = false;
        if (argKey == BrowserCanvas.KEY_LEFT) {
            changed = this.moveLeft();
            this.overwrite = false;
        } else if (argKey == BrowserCanvas.KEY_RIGHT) {
            changed = this.moveRight();
            this.overwrite = false;
        } else {
            if (this.owner.readOnly) {
                return true;
            }
            if (argKey == BrowserCanvas.KEY_BACK
                    || argKey == Canvas.KEY_STAR) {
                if (this.overwrite) {
                    System.arraycopy(this.buffer, this.cursor + 1,
                            this.buffer, this.cursor,
                            this.length - this.cursor - 1);
                    --this.length;
                    changed = true;
                } else if (this.cursor > 0) {
                    System.arraycopy(this.buffer, this.cursor,
                            this.buffer, this.cursor - 1,
                            this.length - this.cursor);
                    --this.length;
                    this.moveLeft();
                    changed = true;
                }
                this.overwrite = false;
            } else if (argKey >= Canvas.KEY_NUM0 && argKey <= Canvas.KEY_NUM9) {
                // Repeated presses of the same digit key cycle through its characters
                if (argKey != this.lastKey) {
                    if (this.overwrite) {
                        this.moveRight();
                    }
                    this.overwrite = false;
                    this.cycleIndex = -1;
                }
                final char[] array = InputElement.keyChars[argKey & 0xF];
                char c = '\0';
                for (int i = 0; i < array.length; ++i) {
                    final char c2 = array[++this.cycleIndex % array.length];
                    if (this.isAcceptable(c2)) {
                        c = c2;
                        break;
                    }
                }
                if (c != '\0' && this.insertChar(c)) {
                    this.overwrite = true;
                    this.owner.fireEvent(new DomEvent("onchange", this.owner));
                }
            } else if (argKey == Canvas.KEY_POUND && this.isAcceptable(32)) {
                if (this.overwrite) {
                    this.moveRight();
                }
                this.overwrite = false;
                if (this.insertChar(' ')) {
                    this.owner.fireEvent(new DomEvent("onchange", this.owner));
                    this.moveRight();
                }
            } else {
                if (!this.isAcceptable(argKey))
                    return true;
                if (this.overwrite) {
                    this.moveRight();
                }
                this.overwrite = false;
                if (this.insertChar((char) argKey)) {
                    this.owner.fireEvent(new DomEvent("onchange", this.owner));
                    this.moveRight();
                }
            }
        }
        this.lastKey = argKey;
        return !changed;
    }

    private boolean isAcceptable(int ch) {
        if (0 == this.owner.inputMode) {
            if (ch >= 32) {
                return true;
            }
            return false;
        } else {
            char[] array;
            for (int length = (array = InputElement.modeChars[this.owner.inputMode]).length, i = 0; i < length; ++i) {
                if (array[i] == ch) {
                    return true;
                }
            }
            return false;
        }
    }

    public void setText(String text) {
        setTextInternal(text);
        owner.fireEvent(new DomEvent("onchange", owner));
    }

    public final void reset() {
        setTextInternal(owner.getTextValue());
    }

    public final void setTextInternal(String text) {
        length = text.length();
        System.arraycopy(text.toCharArray(), 0, buffer, 0, length);
        if (cursor > length) {
            cursor = length;
        }
    }

    public final void clampLength() {
        if (length > owner.maxLength) {
            length = owner.maxLength;
        }
    }

    static InputElement getOwner(TextInput input) {
        return input.owner;
    }
}
