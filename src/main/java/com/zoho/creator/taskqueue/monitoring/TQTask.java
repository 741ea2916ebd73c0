/*
 * Contract for monitoring jobs, each run through one no-argument execute call.
 */
package com.zoho.creator.taskqueue.monitoring;

public interface TQTask {
	public void execute();
}
