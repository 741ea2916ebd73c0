/*
 * Lets a split-job input render itself as one string.
 */
package com.zoho.creator.dmo.splitjob.utility;

public interface SplitJobInput {

    public String getAsString();
}
