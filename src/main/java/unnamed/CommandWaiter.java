package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class CommandWaiter implements CommandListener
	{
	    public final void commandAction(Command command, Displayable displayable)
	    {
	        synchronized (Browser.alertLock)
	        {
	            // Only a command of type OK counts as OK; any other command counts as not OK.
	            Browser.alertConfirmed = Command.OK == command.getCommandType();
	            // Setting the flag and notifying under the same lock lets the waiting thread see
	            // the flag when it wakes.
	            Browser.alertLock.notify();
	        }
	    }
	}
