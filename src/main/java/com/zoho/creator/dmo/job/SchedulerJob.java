/*
 * Marker interface with no methods, implemented by SplitJob and SingleTaskJob.
 */
package com.zoho.creator.dmo.job;

public interface SchedulerJob {
}
