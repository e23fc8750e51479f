/*
 * Wraps a two-thread ScheduledThreadPoolExecutor. clear shuts the pool down and replaces it, so
 * later schedule calls go to a fresh pool.
 */
package com.torsazo.be.connection.client.scheduler;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultScheduler implements IScheduler {
  private ScheduledExecutorService executorService = new ScheduledThreadPoolExecutor(2);

  @Override
  public void schedule(Runnable r, long delay, TimeUnit unit) {
    executorService.schedule(r, delay, unit);
  }

  @Override
  public void schedule(Runnable r, long delay, long period, TimeUnit unit) {
    // Fixed delay counts from the end of one run to the start of the next, so a run that blocks
    // pushes the next one back.
    executorService.scheduleWithFixedDelay(r, delay, period, unit);
  }

  @Override
  public void clear() {
    // shutdownNow drops pending tasks and interrupts running ones before the pool is replaced.
    executorService.shutdownNow();
    executorService = new ScheduledThreadPoolExecutor(2);
  }
}
