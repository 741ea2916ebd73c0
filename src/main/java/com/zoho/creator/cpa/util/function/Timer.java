/*
 * Holds one Guava stopwatch that callers drive directly: restart begins a fresh measurement, stop
 * freezes it, and the getters read the elapsed time, while the time methods run or return their
 * task without touching the stopwatch.
 */
package com.zoho.creator.cpa.util.function;

import com.google.common.base.Stopwatch;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class Timer {

    /**
     * It begins unstarted, so calling stop before the first restart throws IllegalStateException.
     */
    private final Stopwatch stopwatch = Stopwatch.createUnstarted();

    public <T> void timeRunnable(final Runnable task) throws Exception {
        task.run();
    }

    public <T> T timeSupplier(final Supplier<T> task) throws Exception {
        final T result = task.get();
        return result;
    }

    public <T> T timeCallable(final Callable<T> task) throws Exception {
        final T result = task.call();
        return result;
    }

    public <T> Consumer<T> timeConsumer(final Consumer<T> task) throws Exception {
        return task;
    }

    public <T, R> Function<T, R> timeFunction(final Function<T, R> task) {
        return task;
    }

    public Timer stop() {
        stopwatch.stop();
        return this;
    }

    public String getReadableTime() {
        final String timingResult = stopwatch.toString();
        return timingResult;
    }

    public long getTimeMillis() {
        // The value is truncated, so 1.9 ms reads as 1.
        final long elapsed = stopwatch.elapsed(TimeUnit.MILLISECONDS);
        return elapsed;
    }

    public Timer restart() {
        // Reset comes first because Guava's start throws on a running stopwatch; it also zeroes
        // the elapsed time.
        stopwatch.reset();
        stopwatch.start();
        return this;
    }
}
