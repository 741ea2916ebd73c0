/*
 * Immutable holder for a single live message count, stored and returned unchanged, nulls included.
 */
package com.zoho.creator.taskqueue.metrics.data;

public class TQLiveMetrics {

    private final Integer liveMessageCount;


    public TQLiveMetrics(Integer liveMessageCount) {
        this.liveMessageCount = liveMessageCount;
    }


    public Integer getLiveMessageCount() {
        return liveMessageCount;
    }

}
