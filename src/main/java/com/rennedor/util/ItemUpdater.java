package com.rennedor.util;

import java.util.Vector;

import unnamed.Browser;
import unnamed.Invocation;
import unnamed.ScriptContext;
import unnamed.JsValue;

/**
 * Simple runnable for applications directly executed on a list item.
 */
public final class ItemUpdater implements Runnable {

  /**
   * The reference to an item that was executed.
   */
  private JsValue item;

  /**
   * The reference to the script context that owns an event listener and its execution context.
   */
  private ScriptContext context;

  /**
   * The reference to an invocation of an event handler.
   */
  private Invocation listener;

  /**
   * integer labelIdx of already painted item.
   */
  private int index;

  /**
   * string label of already painted item.
   */
  private String label;

  /**
   * Creates an item updater.
   */
  public ItemUpdater(ScriptContext context, JsValue item, Invocation invocation) {
    this.context = context;
    this.item = item;
    this.listener = invocation;
  }

  /**
   * The listener gets three arguments in this order: the item, the index and the label, each
   * wrapped for the context. Index and label are whatever the setters last stored, which is 0 and
   * null if they were never called.
   */
  public final void run() {
    if (listener != null) {
      java.util.Vector args = new java.util.Vector();
      args.addElement(item);
      args.addElement(new JsValue(context, index));
      args.addElement(new JsValue(context, label));
      listener.call(null, null, args);
      Browser.getPageCanvas().repaint();
    }
  }

  public final void setIndex(int index) {
    this.index = index;
  }

  public final void setLabel(String label) {
    this.label = label;
  }

}
