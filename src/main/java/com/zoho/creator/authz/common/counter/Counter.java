/*
 * Provides the shared state for the counters: a fixed lowerLimit taken from the start value and a
 * mutable currentValue. Subclasses define how increments and decrements move currentValue. The
 * static factories create the two concrete kinds.
 */
package com.zoho.creator.authz.common.counter;

import java.util.Objects;

public abstract class Counter {

    protected final int lowerLimit;
    protected int currentValue;

    /**
     * lowerLimit and currentValue both start at value, so a new counter is at its floor.
     */
    protected Counter(int value) {
        lowerLimit = value;
        currentValue = value;
    }

    public static Counter newStatsCounter(int value) {
        return new StatsCounter(value);
    }

    public static BatchLimitCounter newBatchLimitCounter(int value, int limit) {
        return new BatchLimitCounter(value, limit);
    }

    public int getLowerLimit() {
        return lowerLimit;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public boolean isLowerLimitReached() {
        return currentValue == lowerLimit;
    }

    /**
     * Returns to the start value, not to zero.
     */
    public void reset() {
        currentValue = lowerLimit;
    }

    public abstract void increment();

    public abstract void decrement();

    public abstract void increment(int value);

    public abstract void decrement(int value);

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass check means counters of different subclasses are never equal, even when
        // their values match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Counter that = (Counter) o;
        return lowerLimit == that.lowerLimit && currentValue == that.currentValue;
    }

    @Override
    public int hashCode() {
        // The hash includes currentValue, so it changes with every increment or decrement; a
        // counter used as a hash key should not be changed.
        return Objects.hash(lowerLimit, currentValue);
    }

    @Override
    public String toString() {
        return "Counter{lowerLimit='" + lowerLimit + "', currentValue='" + currentValue + "'}";
    }

}
