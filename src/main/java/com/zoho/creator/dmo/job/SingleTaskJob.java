/*
 * Abstract, member-free job base that only implements SchedulerJob.
 */
package com.zoho.creator.dmo.job;

public abstract class SingleTaskJob implements SchedulerJob {
}
