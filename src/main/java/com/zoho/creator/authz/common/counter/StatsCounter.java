/*
 * A counter with no upper bound that guards only its lower limit: increments always succeed, while
 * a decrement of either kind throws IllegalStateException if the value already sits at or below
 * the lower limit.
 */
package com.zoho.creator.authz.common.counter;

import com.google.common.base.Preconditions;

public class StatsCounter extends Counter {

    protected StatsCounter(int value) {
        super(value);
    }

    @Override
    public void increment() {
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
        currentValue += value;
    }

    @Override
    public void decrement(int value) {
        Preconditions.checkState(currentValue > lowerLimit,
            "Decrement operation is not allowed, lower limit of '%s' has already been reached.", lowerLimit);
        // The subtraction runs in long so a large value cannot wrap around, and the result is
        // clamped: 5 minus 8 with a lower limit of 0 gives max(0, -3) = 0.
        currentValue = (int) Math.max(lowerLimit, (long) currentValue - value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "StatsCounter{" + "'" + super.toString() + "'}";
    }

}
