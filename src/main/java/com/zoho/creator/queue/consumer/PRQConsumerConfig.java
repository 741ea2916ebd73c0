/*
 * Holds validated consumer settings: a required processor and thread count, plus a transaction
 * timeout, polling interval, maximum polling interval and backoff multiplier. Each of those four
 * falls back to a default when null. Every value is checked once in the constructor and kept
 * final. PRQConsumer uses them for its pool size, its per-message transaction timeout and its
 * delays between empty polls.
 */
package com.zoho.creator.queue.consumer;

import java.util.Objects;

public class PRQConsumerConfig<K, V> {
    private final PRQProcessor<K, V> processor;
    /**
     * Applied to the transaction manager before each message is processed; defaults to 180.
     */
    private final int transactionTimeoutSec;
    /**
     * Has no default, so the constructor rejects null as well as zero or negative values.
     */
    private final int threadCount;
    private final long pollingIntervalMs;
    /**
     * Not compared with pollingIntervalMs: with a 1000 ms base and a 500 ms cap, the first empty
     * poll already waits 500 ms.
     */
    private final long maxPollingIntervalMs;
    /**
     * Must be above 1, so every empty poll lengthens the delay until the cap is reached.
     */
    private final int backoffMultiplier;

    public PRQConsumerConfig(
            PRQProcessor<K, V> processor,
            Integer transactionTimeoutSec,
            Integer threadCount,
            Long pollingIntervalMs,
            Long maxPollingIntervalMs,
            Integer backoffMultiplier
    ) {
        this.processor = Objects.requireNonNull(processor, "[PRQ-CONSUMER-CONFIG] PRQProcessor cannot be null");
        this.transactionTimeoutSec = validateTransactionTimeout(transactionTimeoutSec);
        this.threadCount = validateThreadCount(threadCount);
        this.pollingIntervalMs = validatePollingInterval(pollingIntervalMs);
        this.maxPollingIntervalMs = validateMaxPollingInterval(maxPollingIntervalMs);
        this.backoffMultiplier = validateBackoffMultiplier(backoffMultiplier);
    }

    // Getters
    public PRQProcessor<K, V> getProcessor() {
        return processor;
    }

    public int getTransactionTimeoutSec() {
        return transactionTimeoutSec;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public long getPollingIntervalMs() {
        return pollingIntervalMs;
    }

    public long getMaxPollingIntervalMs() {
        return maxPollingIntervalMs;
    }

    public int getBackoffMultiplier() {
        return backoffMultiplier;
    }

    // Validators

    private static int validateTransactionTimeout(Integer value) {
        // Null falls back to 180 seconds; zero or negative is rejected.
        if (value == null) return 180;
        if (value <= 0)
            throw new IllegalArgumentException("[PRQ-CONSUMER-CONFIG] Transaction timeout must be a positive value");
        return value;
    }

    private static int validateThreadCount(Integer value) {
        if (value == null || value <= 0)
            throw new IllegalArgumentException("[PRQ-CONSUMER-CONFIG] Thread count must be a positive value");
        return value;
    }

    private static long validatePollingInterval(Long value) {
        // Null falls back to 1000 ms, the value the delay returns to after each message.
        if (value == null) return 1000L;
        if (value <= 0)
            throw new IllegalArgumentException("[PRQ-CONSUMER-CONFIG] Polling interval must be a positive value");
        return value;
    }

    private static long validateMaxPollingInterval(Long value) {
        // Null falls back to 30000 ms.
        if (value == null) return 30_000L;
        if (value <= 0)
            throw new IllegalArgumentException("[PRQ-CONSUMER-CONFIG] Max polling interval must be a positive value");
        return value;
    }

    private static int validateBackoffMultiplier(Integer value) {
        if (value == null) return 2;
        // A value of 1 is rejected because the delay would never grow.
        if (value <= 1)
            throw new IllegalArgumentException("[PRQ-CONSUMER-CONFIG] Backoff multiplier must be greater than 1");
        return value;
    }
}
