/*
 * A callback for task status changes with an optional payload; the one-argument form passes a null
 * payload.
 */
package com.zoho.creator.task.progress;

public interface TaskProgressNotification {
    public enum TaskStatus {
        STARTED, RUNNING, COMPLETED, FAILED;
    }
    public default void updateProgress(TaskStatus status) throws Exception {
    	updateProgress(status, null);
    }
    public void updateProgress(TaskStatus status, Object data) throws Exception;
}
