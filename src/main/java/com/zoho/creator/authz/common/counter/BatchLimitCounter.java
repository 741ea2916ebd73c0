/*
 * A counter bounded on both sides: its value moves between the inherited lower limit and a fixed
 * upper limit, a step that starts at a bound is refused, and a bulk step that would cross a bound
 * is clamped to it. Single and bulk steps share the same checks, so once isUpperLimitReached
 * returns true, the next increment of either kind throws IllegalStateException until a decrement
 * frees room.
 */
package com.zoho.creator.authz.common.counter;

import com.google.common.base.Preconditions;

import java.util.Objects;

public class BatchLimitCounter extends Counter {

    private final int upperLimit;

    protected BatchLimitCounter(int value, int limit) {
        super(value);
        upperLimit = limit;
    }

    public int getUpperLimit() {
        return upperLimit;
    }

    public boolean isUpperLimitReached() {
        return currentValue == upperLimit;
    }


    @Override
    public void increment() {
        Preconditions.checkState(currentValue < upperLimit,
            "Increment operation is not allowed, upper limit of '%s' has already been reached.", upperLimit);
        currentValue++;
    }

    @Override
    public void decrement() {
        Preconditions.checkState(currentValue > lowerLimit,
            "Decrement operation is not allowed, lower limit of '%s' has already been reached.", lowerLimit);
        currentValue--;
    }

    @Override
    public void increment(int value) {
        Preconditions.checkState(currentValue < upperLimit,
            "Increment operation is not allowed, upper limit of '%s' has already been reached.", upperLimit);
        // Clamps to the remaining room: at 7 with a limit of 10, increment(5) adds min(5, 3) = 3
        // and lands exactly on 10, which is why the reached check can use equality.
        currentValue += Math.min(value, upperLimit - currentValue);
    }

    @Override
    public void decrement(int value) {
        Preconditions.checkState(currentValue > lowerLimit,
            "Decrement operation is not allowed, lower limit of '%s' has already been reached.", lowerLimit);
        // Same clamp toward the lower bound, so the value stops at lowerLimit instead of passing
        // it.
        currentValue -= Math.min(value, currentValue - lowerLimit);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        BatchLimitCounter that = (BatchLimitCounter) o;
        // Counters match only when both the base state and the upper limit match.
        return upperLimit == that.upperLimit;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), upperLimit);
    }

    @Override
    public String toString() {
        return "BatchLimitCounter{" + "'" + super.toString() + "', upperLimit='" + upperLimit + "'}";
    }
}
