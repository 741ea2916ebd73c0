/*
 * Runs one background poller per partition of a topic. Each poll pulls messages from a store
 * consumer, decodes their key and value bytes with the topic's serializers and passes each pair to
 * the configured processor inside a new transaction. start builds a scheduled pool and submits one
 * PollingTask per partition. Each task keeps itself going by resubmitting itself: at once after a
 * poll that yielded a message, or after a growing delay otherwise. stop shuts the pool down, and
 * each task checks that pool before polling and before scheduling again.
 */
package com.zoho.creator.queue.consumer;

import com.adventnet.persistence.DataAccess;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.queue.PRQStore;
import com.zoho.creator.queue.PRQTopicConfig;
import com.zoho.creator.queue.protobuf.PRQMessage;
import com.zoho.toolkit.messenger.api.entities.Consumer;

import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PRQConsumer<K, V> {

    private static final Logger LOGGER = Logger.getLogger(PRQConsumer.class.getName());

    private final Consumer<PRQMessage> storeConsumer;
    private final PRQTopicConfig<K, V> topicConfig;
    private final PRQConsumerConfig<K, V> consumerConfig;
    /**
     * Null until start is called and replaced by a new pool on each start, so the consumer can be
     * started again after stop.
     */
    private ScheduledExecutorService executor;

    public PRQConsumer(PRQTopicConfig<K, V> topicConfig, PRQConsumerConfig<K, V> consumerConfig) {
        this.topicConfig = Objects.requireNonNull(topicConfig, "[PRQ-CONSUMER] Topic Config cannot be null");
        this.consumerConfig = Objects.requireNonNull(consumerConfig, "[PRQ-CONSUMER] Consumer Config cannot be null");
        this.storeConsumer = PRQStore.getInstance().createStoreConsumer(topicConfig);
    }

    /**
     * Starts the consumer threads.
     *
     * @throws IllegalStateException if the consumer is already running
     */
    public void start() {
        // A stopped pool reports isShutdown, so start is allowed again after stop; only a live
        // pool is rejected.
        if (executor != null && !executor.isShutdown()) {
            throw new IllegalStateException(
                    "[PRQ-CONSUMER] Consumer is already running for topic: " + topicConfig.getTopicName());
        }

        ThreadFactory namedThreadFactory = new ThreadFactory() {
            // A fresh factory is made on each start, so numbering restarts at 1 per pool. The
            // number follows the topic name with no separator, so topic "t" gives
            // "PRQ-Pool-Thread-t1".
            private final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "PRQ-Pool-Thread-" + topicConfig.getTopicName() + counter.getAndIncrement());
            }
        };

        // Pool size does not depend on the partition count; if there are more partitions than
        // threads, tasks queue for a free thread.
        executor = new ScheduledThreadPoolExecutor(consumerConfig.getThreadCount(), namedThreadFactory);

        for (String partitionName : topicConfig.getPartitionNames()) {
            executor.execute(new PollingTask(partitionName));
        }
        LOGGER.info("[PRQ-CONSUMER] Started PRQConsumer for topic: " + topicConfig.getTopicName() + " with " + consumerConfig.getThreadCount() + " threads.");
    }

    /**
     * Stops the consumer threads.
     */
    public void stop() {
        if (executor != null) {
            executor.shutdown();

            try {
                // Running polls get up to 5 seconds to finish before shutdownNow interrupts them.
                if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                executor.shutdownNow();
                // Restores the interrupt flag cleared by the caught exception so callers can still
                // see it.
                Thread.currentThread().interrupt();
            }
            LOGGER.info("[PRQ-CONSUMER] PRQConsumer stopped for topic: " + topicConfig.getTopicName());
        }
    }

    class PollingTask implements Runnable {
        private final String partitionName;
        /**
         * Wait before the next poll when nothing arrives. It starts at the configured interval,
         * grows on empty polls and is reset after a message is processed.
         */
        private long currentPollingIntervalMs;
        /**
         * Captured at construction so the task keeps using the pool it was created in, even if a
         * later start replaces the outer executor field.
         */
        private final ScheduledExecutorService taskExecutor;

        public PollingTask(String partitionName) {
            this.partitionName = partitionName;
            this.taskExecutor = executor;
            this.currentPollingIntervalMs = consumerConfig.getPollingIntervalMs();
        }

        @Override
        public void run() {
            if (taskExecutor.isShutdown() || Thread.currentThread().isInterrupted()) {
                return;
            }

            // One-element array because the lambda can only capture effectively final locals but
            // must report whether a message arrived.
            boolean[] messageFound = {false};

            try {
                // Waits up to 100 ms for messages on this partition; a TimeoutException is logged
                // and then handled like an empty poll.
                storeConsumer.receive(partitionName, 100, TimeUnit.MILLISECONDS, message -> {
                    if (message != null) {
                        try {
                            messageFound[0] = true;
                            byte[] keyBytes = message.getKeyInBytes().toByteArray();
                            byte[] valueBytes = message.getValueInBytes().toByteArray();

                            K key = topicConfig.getTopicSerializer().getKeySerializer().deserialize(keyBytes);
                            V value = topicConfig.getTopicSerializer().getValueSerializer().deserialize(valueBytes);

                            // Set before the REQUIRES_NEW transaction opens, so each message is
                            // processed in its own new transaction bounded by the configured
                            // seconds.
                            DataAccess.getTransactionManager().setTransactionTimeout(consumerConfig.getTransactionTimeoutSec());
                            MangoBean.newBiter(TransactionType._REQUIRES_NEW)
                                    .bite(LuckyLambdas.rethrow(() -> consumerConfig.getProcessor().process(key, value)));

                            currentPollingIntervalMs = consumerConfig.getPollingIntervalMs();

                        } catch (Exception e) {
                            // Decoding or processing failures are logged and swallowed. The
                            // message still counts as found, so the partition is polled again at
                            // once, but the interval is not reset.
                            LOGGER.log(Level.SEVERE, "[PRQ-CONSUMER] Error processing message on partition: " + partitionName, e);
                        }
                    }
                });
            } catch (TimeoutException e) {
                LOGGER.log(Level.INFO, "[PRQ-CONSUMER] Timeout occurred on partition: " + partitionName);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "[PRQ-CONSUMER] Error consuming message on partition: " + partitionName, e);
            } finally {
                // Poll again right away after a message, otherwise back off
                if (messageFound[0]) {
                    // Resubmits with no delay, so a busy partition is drained back to back.
                    taskExecutor.execute(this);
                } else {
                    LOGGER.log(Level.INFO, "[PRQ-CONSUMER] Applying backoff and scheduling on partition: " + partitionName);
                    applyBackoffAndSchedule();
                }
            }
        }

        private void applyBackoffAndSchedule() {
            // With a base of 100 ms, multiplier 2 and maximum 1000 ms, consecutive empty polls
            // wait 200, 400, 800, then 1000 ms; the first wait is already multiplied.
            currentPollingIntervalMs = Math.min(
                    consumerConfig.getMaxPollingIntervalMs(),
                    currentPollingIntervalMs * consumerConfig.getBackoffMultiplier()
            );
            // Scheduling stops once the pool is shut down, which ends this partition's polling
            // chain after stop.
            if (!taskExecutor.isShutdown()) {
                taskExecutor.schedule(this, currentPollingIntervalMs, TimeUnit.MILLISECONDS);
            }
        }
    }
}
