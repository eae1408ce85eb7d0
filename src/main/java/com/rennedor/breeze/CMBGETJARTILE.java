/*
 * Starts the application: startApp performs one-time setup of the shared context, resource
 * mappings and page registrations, then queues this MIDlet with the scheduler. run shows an
 * optional splash image for up to 2.5 seconds, ending early on an OK command, and then opens the
 * first page.
 */
package com.rennedor.breeze;

import com.rennedor.util.AppContext;
import com.rennedor.util.CascadaMIDlet;
import com.rennedor.util.TaskScheduler;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import unnamed.Browser;
import unnamed.Page;

public class CMBGETJARTILE extends CascadaMIDlet implements CommandListener {
   private PageSet pageSet;
   private SplashCanvas splash;
   /**
    * startApp may be called again after the MIDlet is paused, so this flag keeps setup from
    * repeating.
    */
   private boolean started;
   /**
    * run stores the splash wait object here so commandAction can notify it.
    */
   private static Object lock = null;

   protected void startApp() {
      if (started == false) {
         AppContext.init(this);
         new PageRegistry();
         pageSet = new PageSet();
         TaskScheduler.getInstance().enqueue(this);
         started = true;
      }
   }
   
   public void commandAction(Command command, Displayable displayable) {
      synchronized (lock) {
         lock.notify();
      }
   }

   public void run() {
      try {
        // display custom splash screen if available
        Image splashImage = null;
        try {
         AppContext app = AppContext.getInstance();
         String splashFileName = app.resolveResource("splash.png");
         splashImage = Image.createImage(splashFileName);
      } catch (Exception e) {
         // Any failure to resolve or load splash.png leaves the image null, which skips the splash
         // entirely.
         splashImage = null;
      }
      if (splashImage != null) {
         this.splash = new SplashCanvas(this,
            splashImage,
            -1,
            this,
            new Command("OK", Command.OK, 1));
         Object splashLock = new Object();
         lock = splashLock;
         // run holds the monitor while showing the splash, so a notify from commandAction waits
         // until wait has released it and cannot be lost.
         synchronized (splashLock) {
            AppContext.getDisplay().setCurrent (splash);
            try {
               splashLock.wait(2500);
            } catch (InterruptedException e) {
                // ignore
            }
         }
      }
      splash = null;
      // load first page
      Page page = pageSet.getFirstPage();
         Browser.navigate(page.getName());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
}
