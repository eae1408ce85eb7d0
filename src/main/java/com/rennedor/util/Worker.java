package com.rennedor.util;

import java.util.Vector;

/**
 * A thread that takes events from its queue in order and hands each to process.
 */
public abstract class Worker implements Runnable {
  private final Vector queue = new Vector();
  private Thread thread;
  private boolean running;
  /** The event being processed, or null. */
  private Object current;

  public void start() {
    this.running = true;
    this.thread = new Thread(this);
    this.thread.start();
  }

  /** Appends evt to the queue and wakes the thread. */
  public void enqueue(Object evt) {
    synchronized (this.queue) {
      this.queue.addElement(evt);
      this.queue.notify();
    }
  }

  /** Whether evt is still queued or being processed, so it is neither dropped nor done. */
  public boolean holds(Object evt) {
    synchronized (this.queue) {
      return this.current == evt || this.queue.contains(evt);
    }
  }

  /** Drops every event not yet taken. */
  public void cancelAll() {
    synchronized (this.queue) {
      this.queue.removeAllElements();
    }
  }

  /**
   * Ends the thread after its current event. It does not wait for the thread, since it may be
   * called from that thread.
   */
  public void shutdown() {
    synchronized (this.queue) {
      this.running = false;
      this.queue.removeAllElements();
      this.queue.notify();
    }
  }

  public void run() {
    while (true) {
      Object evt;
      synchronized (this.queue) {
        while (this.running && this.queue.isEmpty()) {
          try {
            this.queue.wait();
          } catch (InterruptedException e) {
          }
        }
        if (!this.running) {
          return;
        }
        evt = this.queue.elementAt(0);
        this.queue.removeElementAt(0);
        this.current = evt;
      }
      process(evt);
      synchronized (this.queue) {
        this.current = null;
      }
    }
  }

  protected abstract void process(Object evt);
}
