/*
 * Read-only list of TQContributor entries for entity type T, built from a list handed to the
 * nested Builder and exposed only as an iterator.
 */
package com.zoho.creator.taskqueue.metrics.data;

import com.zoho.creator.taskqueue.metrics.data.entity.MetricEntity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TQTopContributorMetrics<T extends MetricEntity> {
    private final List<TQContributor<T>> topContributors;

    private TQTopContributorMetrics(Builder<T> builder) {
        // Collections.unmodifiableList wraps rather than copies, so later changes to the caller's
        // list show through. A Builder whose list was never set throws NullPointerException here.
        this.topContributors = Collections.unmodifiableList(builder.topContributors);
    }

    public Iterator<TQContributor<T>> getTopContributors() {
        return topContributors.iterator();
    }

    public static class Builder<T extends MetricEntity> {
        private List<TQContributor<T>> topContributors;

        public Builder<T> topContributors(List<TQContributor<T>> topContributors) {
            this.topContributors = topContributors;
            return this;
        }

        public TQTopContributorMetrics<T> build() {
            return new TQTopContributorMetrics<>(this);
        }
    }
}
