/*
 * Immutable pair linking a metric entity of type T to its total processing time, as held in the
 * lists of TQTopContributorMetrics; both values are stored exactly as passed, nulls included.
 */
package com.zoho.creator.taskqueue.metrics.data;

import com.zoho.creator.taskqueue.metrics.data.entity.MetricEntity;

public class TQContributor<T extends MetricEntity> {
    private final T metricEntity;
    private final Long totalProcessingTime;

    public TQContributor(T metricEntity, Long totalProcessingTime) {
        this.metricEntity = metricEntity;
        this.totalProcessingTime = totalProcessingTime;
    }

    public T getMetricEntity() {
        return metricEntity;
    }

    public Long getTotalProcessingTime() {
        return totalProcessingTime;
    }
}
