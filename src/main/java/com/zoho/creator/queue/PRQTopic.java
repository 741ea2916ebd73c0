package com.zoho.creator.queue;

import com.zoho.creator.queue.consumer.PRQConsumer;
import com.zoho.creator.queue.exception.PRQRuntimeException;
import com.zoho.creator.queue.exception.QueueErrorCode;
import com.zoho.creator.queue.producer.PRQProducer;

/**
 * Represents a registered PRQ topic, combining the topic config
 * with its pre-built producer and consumer instances.
 *
 * <p>Use {@link #forHost} on nodes that process events locally.
 * Use {@link #forRemote} on nodes that only publish events.</p>
 *
 * @param <K> the key type
 * @param <V> the value type
 */
public class PRQTopic<K, V> {

    private final PRQTopicConfig<K, V> topicConfig;
    private final PRQProducer<K, V> producer;
    private final PRQConsumer<K, V> consumer;

    /**
     * Arguments are stored as given, without null checks.
     */
    private PRQTopic(PRQTopicConfig<K, V> topicConfig,
                     PRQProducer<K, V> producer,
                     PRQConsumer<K, V> consumer) {
        this.topicConfig = topicConfig;
        this.producer = producer;
        this.consumer = consumer;
    }

    /**
     * Creates a PRQTopic for a host node (both producer and consumer available).
     *
     * @param topicConfig the topic config
     * @param producer      the pre-built producer
     * @param consumer      the pre-built consumer
     * @param <K>           the key type
     * @param <V>           the value type
     * @return a PRQTopic with both producer and consumer
     */
    public static <K, V> PRQTopic<K, V> forHost(PRQTopicConfig<K, V> topicConfig,
                                                  PRQProducer<K, V> producer,
                                                  PRQConsumer<K, V> consumer) {
        return new PRQTopic<>(topicConfig, producer, consumer);
    }

    /**
     * Creates a PRQTopic for a remote node (producer only, no consumer).
     *
     * @param topicConfig the topic config
     * @param producer      the pre-built producer
     * @param <K>           the key type
     * @param <V>           the value type
     * @return a PRQTopic with producer only
     */
    public static <K, V> PRQTopic<K, V> forRemote(PRQTopicConfig<K, V> topicConfig,
                                                    PRQProducer<K, V> producer) {
        // The consumer is null here: hasConsumer() returns false and getConsumer() throws. Nodes
        // that may be remote should check hasConsumer() first.
        return new PRQTopic<>(topicConfig, producer, null);
    }

    /**
     * Returns the topic name.
     *
     * @return the topic name
     */
    public String getTopicName() {
        return topicConfig.getTopicName();
    }

    /**
     * Returns the number of partitions.
     *
     * @return the partition count
     */
    public int getPartitionCount() {
        // Delegates to the config, so it always equals getPartitionNames().size().
        return topicConfig.getPartitionCount();
    }

    /**
     * Returns the topic config.
     *
     * @return the topic config
     */
    public PRQTopicConfig<K, V> getTopicConfig() {
        return topicConfig;
    }

    /**
     * Returns the pre-built producer for publishing events.
     *
     * @return the producer
     */
    public PRQProducer<K, V> getProducer() {
        return producer;
    }

    /**
     * Checks if a consumer is available for this topic on this node.
     *
     * @return true if consumer is available
     */
    public boolean hasConsumer() {
        return consumer != null;
    }

    /**
     * Returns the pre-built consumer for consuming events locally.
     *
     * @return the consumer
     * @throws PRQRuntimeException if consumer is not available on this node
     */
    public PRQConsumer<K, V> getConsumer() {
        // Throws instead of returning null, so a publish-only node fails loudly when asked to
        // consume.
        if (consumer == null) {
            throw new PRQRuntimeException(QueueErrorCode.CONSUMER_NOT_AVAILABLE_ON_WORKER_NODE,
                    "[PRQ-TOPIC] Consumer is not available on worker node for topic: " + getTopicName());
        }
        return consumer;
    }
}
