package com.rennedor.breeze.test;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/** A tiny MIDlet for EmulatorTest: paints the last key's colour, counts its starts in RMS. */
public class EchoMIDlet extends MIDlet {
    public static volatile String keys = "";
    public static volatile int starts;
    public static volatile boolean destroyed;

    protected void startApp() {
        try {
            RecordStore rs = RecordStore.openRecordStore("starts", true);
            starts = rs.getNumRecords() + 1;
            rs.addRecord(new byte[1], 0, 1);
            rs.closeRecordStore();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Display.getDisplay(this).setCurrent(new Canvas() {
            protected void paint(Graphics g) {
                g.setColor(keys.indexOf('5') >= 0 ? 0xFF0000 : 0x00FF00);
                g.fillRect(0, 0, getWidth(), getHeight());
            }

            protected void keyPressed(int key) {
                keys += key < 0 ? "(" + key + ")" : String.valueOf((char) key);
                if (key == FIRE || key == -5) {
                    try {
                        platformRequest(getAppProperty("Echo-URL"));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                repaint();
            }
        });
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        destroyed = true;
    }
}
