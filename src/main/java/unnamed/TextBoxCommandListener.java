/*
 * Handles the commands of a full-screen TextBox editor. OK copies the box's text into the owning
 * TextInput, and every command returns the display to the page canvas. OK then queues an
 * OnChangeRunnable on the task scheduler, so the change notification runs after the text is stored
 * and the screen is switched.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextBoxCommandListener implements CommandListener {
    private final Command okCommand;
    private final TextBox textBox;
    private final PageCanvas nextScreen;
    private final TextInput owner;

    TextBoxCommandListener(TextInput owner, Command okCommand, TextBox textBox, PageCanvas nextScreen) {
        this.owner = owner;
        this.okCommand = okCommand;
        this.textBox = textBox;
        this.nextScreen = nextScreen;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            owner.setTextInternal(textBox.getString());
        }
        com.rennedor.util.AppContext.getDisplay().setCurrent(nextScreen);
        if (command == okCommand) {
            com.rennedor.util.TaskScheduler.getInstance().enqueue(new OnChangeRunnable(this));
        }
    }

    /**
     * Static accessor that gives code holding only the listener access to its owner.
     */
    static TextInput getOwner(TextBoxCommandListener listener) {
        return listener.owner;
    }
}
