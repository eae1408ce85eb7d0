/*
 * Full-screen canvas that paints a solid background and draws one image centred on the screen. A
 * FIRE key press forwards the stored command to the listener; the MIDlet passes itself as that
 * listener, so FIRE ends its splash wait.
 */
package com.rennedor.breeze;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashCanvas extends Canvas {

   // members
   private Image image = null;
   /**
    * The MIDlet passes -1; Graphics.setColor uses only the low 24 bits, so -1 and this default
    * give the same colour.
    */
   private int backgroundColor = 0xFFFFFFFF;
   private CommandListener listener = null;
   private Command command = null;

   // constructors
   public SplashCanvas(CMBGETJARTILE midlet, Image image, int backgroundColor, CommandListener listener, Command command) {
      super();
      setFullScreenMode (true);
      this.image = image;
      this.backgroundColor = backgroundColor;
      this.listener = listener;
      this.command = command;
   }

   // UI events
   public final void paint(Graphics graphics) {
	   final int width = getWidth();
	   final int height = getHeight();
	   graphics.setColor(this.backgroundColor);
	   graphics.fillRect(0, 0, width, height);
	   if (this.image != null) {
		   graphics.drawImage(this.image, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
	   }
   }

   /**
    * A FIRE key with both listener and command set fires the command and skips the repaint; every
    * other key only repaints.
    */
   protected final void keyPressed(int keyCode) {
      if (listener != null) {
         if (getGameAction (keyCode) == FIRE) {
            if (command != null) {
               listener.commandAction(command, this);
               return;
            }
         }
      }
      repaint();
   }

}
