package com.rennedor.util;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The running MIDlet and what the application knows about its platform: the display, the device
 * name, and the names under which resources are packed.
 */
public final class AppContext {
  private static MIDlet midlet;
  private static AppContext instance;
  private String deviceName;
  private Hashtable resources = new Hashtable();

  /** Must run before anything else uses this class. */
  public static void init(MIDlet m) {
    midlet = m;
    instance = new AppContext();
  }

  public static AppContext getInstance() {
    return instance;
  }

  public static MIDlet getMidlet() {
    return midlet;
  }

  /** Returns null while there is no MIDlet. */
  public static Display getDisplay() {
    if (midlet == null) {
      return null;
    }
    return Display.getDisplay(midlet);
  }

  public void setDevice(String name) {
    this.deviceName = name;
  }

  public String getDeviceName() {
    return this.deviceName;
  }

  public void mapResource(String name, String res) {
    this.resources.put(name, res);
  }

  /** Returns the resource path of name: the name it is packed under, or name itself. */
  public String resolveResource(String name) {
    String res = (String) this.resources.get(name);
    return "/" + (res != null ? res : name);
  }
}
