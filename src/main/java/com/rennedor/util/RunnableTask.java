package com.rennedor.util;

import java.util.TimerTask;

/**
 * Hands its runnable from the timer thread to the scheduler's worker, so that it runs on the same
 * thread as key events and scripts.
 */
final class RunnableTask extends TimerTask {
  private TaskScheduler owner;
  private Runnable runnable;

  RunnableTask(TaskScheduler owner, Runnable runnable) {
    this.owner = owner;
    this.runnable = runnable;
  }

  public void run() {
    this.owner.enqueue(this.runnable);
  }
}
