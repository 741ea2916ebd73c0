/*
 * Immutable query pairing a metric entity of type T with the TimeWindowCriteria to apply,
 * assembled through the nested Builder. The Builder's setters can be called in any order, but
 * build rejects the request unless both have been set. As a result, neither getter of a built
 * request returns null.
 */
package com.zoho.creator.taskqueue.metrics.data;

import com.google.common.base.Preconditions;
import com.zoho.creator.taskqueue.metrics.data.criteria.TimeWindowCriteria;
import com.zoho.creator.taskqueue.metrics.data.entity.MetricEntity;

public class TQMetricsRequest<T extends MetricEntity> {
    private final T metricEntity;  // Accept MetricEntity as input
    private final TimeWindowCriteria timeWindowCriteria;  // TimeWindowCriteria as input

    private TQMetricsRequest(Builder<T> builder) {
        this.metricEntity = builder.metricEntity;
        this.timeWindowCriteria = builder.timeWindowCriteria;
    }

    public T getMetricEntity() {
        return metricEntity;
    }

    public TimeWindowCriteria getTimeWindowCriteria() {
        return timeWindowCriteria;
    }

    public static class Builder<T extends MetricEntity> {
        private T metricEntity;
        private TimeWindowCriteria timeWindowCriteria;

        public Builder<T> metricEntity(T metricEntity) {
            this.metricEntity = metricEntity;
            return this;
        }
        public Builder<T> timeWindowCriteria(TimeWindowCriteria timeWindowCriteria) {
            this.timeWindowCriteria = timeWindowCriteria;
            return this;
        }
        /**
         * Preconditions.checkNotNull throws NullPointerException with the given message, so when
         * both values are absent the missing entity is reported before the missing criteria.
         */
        public TQMetricsRequest<T> build() {
            Preconditions.checkNotNull(metricEntity, "Metric entity cannot be null");
            Preconditions.checkNotNull(timeWindowCriteria, "Time window criteria cannot be null");

            return new TQMetricsRequest(this);
        }
    }
}
