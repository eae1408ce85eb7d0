package com.rennedor.util;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Browser;

/**
 * The base class for MIDlets.
 */
public abstract class CascadaMIDlet extends MIDlet implements Runnable {

  /**
   * Starts the application; implemented by sub classes.
   */
  protected abstract void startApp();

  /**
   * The method called when the MIDlet is destroyed.
   */
  protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    // shutting down browser.
    Browser.reset();
    // shutting down ad manager.
    AdManager.release();
    // shutting down task scheduler.
    TaskScheduler.release();
    // shutting down http client
    HttpClient.release();
  }

  /** Notifies about the pause of this application. */
  protected void pauseApp() {
    // nothing to do here
  }

  /**
   * This method is called when we actually want to destroy the application.
   */
  public final void exit() {
    // destroyApp runs first so the browser, ad manager, task scheduler and HTTP client are
    // released before the platform is told the MIDlet is gone. If destroyApp throws
    // MIDletStateChangeException, notifyDestroyed is skipped and the exception is dropped.
    try {
      this.destroyApp(false);
      notifyDestroyed();
    } catch (MIDletStateChangeException e) {
    }
  }

  public abstract void run();

}
