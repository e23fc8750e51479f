/*
 * Abstraction for one-shot and repeating delayed tasks plus clear, which cancels everything
 * scheduled so far.
 */
package com.torsazo.be.connection.client.scheduler;

import java.util.concurrent.TimeUnit;

public interface IScheduler {
  void schedule(Runnable r, long delay, TimeUnit unit);

  void schedule(Runnable r, long delay, long period, TimeUnit unit);

  void clear();
}
