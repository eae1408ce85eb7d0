package com.rennedor.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

import unnamed.Browser;

/**
 * A simple task scheduler that runs runnables after a delay.
 */
public final class TaskScheduler extends Worker {

  /**
   * The timer for executing tasks.
   */
  private Timer timer;

  /**
   * The hashtable that keeps track of scheduled tasks and their IDs.
   */
  private Hashtable tasks = new Hashtable();

  /**
   * The singleton instance of this task scheduler.
   */
  private static TaskScheduler instance = null;

  // Returns the single instance of this task scheduler.
  public static TaskScheduler getInstance() {
    // The scheduler is created and started on first use. After release() the next call builds a
    // new timer and worker.
    if (instance == null) {
      instance = new TaskScheduler();
      instance.start();
    }
    return instance;
  }

  // Releases this task scheduler.
  public static void release() {
    if (instance != null) { // is there
      instance.shutdown();
      instance = null;
    }
  }

  // Creates a task scheduler.
  public TaskScheduler() {
    super();
    timer = new Timer();
  }

  // Cancels all scheduled tasks.
  public final void cancelAll() {
    Object object;
    for (Enumeration enu = tasks.elements(); enu.hasMoreElements();) {
      object = enu.nextElement();
      if (object instanceof TimerTask) {
        TimerTask task = (TimerTask) object;
        task.cancel();
      }
    }
    super.cancelAll();
  }

  // Shuts down this timer.
  public final synchronized void shutdown() {
    // Cancelling the timer drops all its pending tasks and ends its thread before the worker
    // itself shuts down.
    timer.cancel();
    super.shutdown();
  }

  // Creates a timer task
  private TimerTask createTask(Runnable runnable) {
    RunnableTask task = new RunnableTask(this, runnable);
    // The id is the runnable's hashCode. Scheduling the same runnable again replaces the table
    // entry, but the earlier TimerTask stays scheduled and can no longer be cancelled by id.
    Integer id = new Integer(runnable.hashCode());
    // Caching the installed task in the hashtable.
    synchronized (tasks) {
      tasks.put(id, task);
    }
    return task;
  }

  // Schedules the given runnable when after the defined time.
  public final int schedule(Runnable runnable, int time) {
    TimerTask task = this.createTask(runnable);
    // Delays below 10 ms are raised to 10.
    timer.schedule(task, (time < 10) ? 10 : time);
    return runnable.hashCode();
  }

  // Reschedules the given runnable when after the defined time.
  public final void reschedule(Runnable runnable, int time) {
    // Only runnables still present in the table are rescheduled. Otherwise nothing happens.
    if (tasks.containsKey(new Integer(runnable.hashCode()))) {
      this.cancel(runnable.hashCode());
      TimerTask task = this.createTask(runnable);
      timer.schedule(task, (time < 10) ? 10 : time);
    }
  }

  // Cancels the scheduled task with the given ID.
  public final void cancel(int id) {
    // search hashtable for this contained task
    synchronized (tasks) {
      Integer key = new Integer(id);
      Object object = tasks.get(key);
      if (object == null) { // no task behind
        return;
      }
      TimerTask task = (TimerTask) object;
      task.cancel();
      tasks.remove(key);
    }
  }

  /**
   * Events that are not Runnables are ignored. Any Throwable is caught here, so a failing task
   * does not propagate out of process, and the repaint is skipped for it.
   */
  protected final void process(Object evt) {
    if (!(evt instanceof Runnable)) {
      return;
    }
    try {
      final Runnable runnable = (Runnable) evt;
      runnable.run();
      Canvas canvas = Browser.getPageCanvas();
      if (canvas != null) {
        canvas.repaint();
      }
    } catch (Throwable th) {
      // another unknown error - well, logging is all we can do.
      th.printStackTrace();
    }
  }

}
