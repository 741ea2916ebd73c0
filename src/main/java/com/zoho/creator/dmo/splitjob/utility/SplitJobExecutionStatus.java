/*
 * Lets a split-job execution status render itself as one string.
 */
package com.zoho.creator.dmo.splitjob.utility;

public interface SplitJobExecutionStatus {

    public String getAsString();
}
