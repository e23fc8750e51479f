/*
 * Lets ModelUpdateManager start and cancel a worker's update check.
 */
package com.torsazo.speech.modelupdate;

public interface ModelUpdateWorker {

  public void startCheckUpdate();

  public void cancelJob();
}
