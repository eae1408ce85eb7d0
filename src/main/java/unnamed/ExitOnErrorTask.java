package unnamed;

import javax.microedition.lcdui.AlertType;

final class ExitOnErrorTask implements Runnable {

	private int mode = 0;
	private int argument = 0;

	private final PageCanvas owner;

    public ExitOnErrorTask(PageCanvas owner, int mode, int argument, int secondArgument) {
		this.owner = owner;
		this.mode = mode;
		this.argument = argument;
    }

    /**
	 * Runs the requested task. If any error occurs, an alert is shown and the
	 * application exits instead of continuing in a broken state.
	 */
    public void run() {
		try {
		  // Mode 1 passes the argument to handleKey; other modes do nothing.
		  switch (mode) {
		    case 1: owner.handleKey(argument); break;
		    default: break;
		  }
		}
	    catch (Throwable ex) {
			ex.printStackTrace();
			Browser.showAlert("Error", "An error was encountered that prevents further operation of the application. The program will now exit.", AlertType.ERROR, owner);
			PageCanvas.exitApplication();
		}
    }
}
