package com.zoho.creator.queue;

import com.zoho.creator.queue.serializer.PRQTopicSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Configuration for a PRQ topic.
 *
 * <p>A PRQ topic represents a logical channel split into a fixed number of
 * partitions. Each partition is backed by its own partition-level queue.</p>
 *
 * @param <K> the key type
 * @param <V> the value type
 */
public class PRQTopicConfig<K, V> {

    private final String topicName;
    private final int partitionCount;
    private final List<String> partitionNames;
    private final PRQTopicSerializer<K, V> topicSerializer;
    /**
     * Boxed, but never null after construction because a null input becomes 7. Unboxing in
     * getMessageTTLInDays therefore never throws.
     */
    private final Integer messageTTLInDays;

    /**
     * Creates a PRQTopicConfig with explicit partition count.
     *
     * @param topicName        the topic name
     * @param partitionCount   the number of partitions
     * @param messageTTLInDays the message TTL in days, or null for the default of 7
     * @param topicSerializer  the generic serializer for both key and value
     */
    public PRQTopicConfig(String topicName,
                          int partitionCount,
                          Integer messageTTLInDays,
                          PRQTopicSerializer<K, V> topicSerializer) {
        this.topicName = validateTopicName(topicName);
        this.partitionCount = validatePartitionCount(partitionCount);
        this.messageTTLInDays = validateMessageTTLInDays(messageTTLInDays);
        this.topicSerializer = Objects.requireNonNull(topicSerializer, "[PRQ-TOPIC-CONFIG] topicSerializer cannot be null");
        // Built from the untrimmed name and wrapped unmodifiable, so callers cannot change the
        // names. "orders" with 3 partitions gives zc_prq_orders_0, zc_prq_orders_1 and
        // zc_prq_orders_2.
        this.partitionNames = Collections.unmodifiableList(buildPartitionNames(topicName, partitionCount));
    }

    /**
     * Returns the topic name.
     *
     * @return the topic name
     */
    public String getTopicName() {
        return topicName;
    }

    /**
     * Returns the number of partitions.
     *
     * @return the partition count
     */
    public int getPartitionCount() {
        return partitionCount;
    }

    /**
     * Returns the list of derived partition-level topic names
     * (e.g., {@code ["zc_prq_order-events_0", "zc_prq_order-events_1", ...]}).
     *
     * @return an unmodifiable list of partition names
     */
    public List<String> getPartitionNames() {
        return partitionNames;
    }

    /**
     * Returns the partition-level topic name for the given partition index.
     *
     * @param partitionIndex the partition index
     * @return the partition-level topic name
     * @throws IllegalArgumentException if the partition index is out of bounds
     */
    public String getPartitionName(int partitionIndex) {
        // Valid indices run from 0 to partitionCount - 1; with 4 partitions, index 4 throws.
        if (partitionIndex < 0 || partitionIndex >= partitionCount) {
            throw new IllegalArgumentException(
                    "[PRQ-TOPIC-CONFIG] Invalid partition index: " + partitionIndex +
                            ", valid range is 0 to " + (partitionCount - 1));
        }
        return partitionNames.get(partitionIndex);
    }

    /**
     * Returns the serializer.
     *
     * @return the topic serializer
     */
    public PRQTopicSerializer<K, V> getTopicSerializer() {
        return topicSerializer;
    }

    /**
     * Returns the time-to-live for messages, measured in days.
     *
     * <p>Once a message exceeds its TTL, it may be eligible for eviction.</p>
     *
     * @return the TTL for messages, in days
     */
    public int getMessageTTLInDays() {
        return messageTTLInDays;
    }

    // ======================== Validation ========================

    private static String validateTopicName(String topicName) {
        Objects.requireNonNull(topicName, "[PRQ-TOPIC-CONFIG] Topic name cannot be null");
        // Only the blank check trims. " orders" and "orders" are both kept as given and produce
        // different partition names.
        if (topicName.trim().isEmpty()) {
            throw new IllegalArgumentException("[PRQ-TOPIC-CONFIG] Topic name cannot be empty");
        }
        return topicName;
    }

    private static int validatePartitionCount(int partitionCount) {
        if (partitionCount <= 0) {
            throw new IllegalArgumentException(
                    "[PRQ-TOPIC-CONFIG] Partition count must be positive: " + partitionCount);
        }
        return partitionCount;
    }

    private static int validateMessageTTLInDays(Integer value) {
        // Null means the default of 7 days; zero or negative is rejected.
        if (value == null) return 7;
        if (value <= 0)
            throw new IllegalArgumentException("[PRQ-CONSUMER-CONFIG] Message TTL must be a positive value");
        return value;
    }

    private static List<String> buildPartitionNames(String topicName, int partitionCount) {
        List<String> names = new ArrayList<>(partitionCount);
        for (int i = 0; i < partitionCount; i++) {
            names.add(buildPartitionName(topicName, i));
        }
        return names;
    }

    private static String buildPartitionName(String topicName, int partition) {
        // These names key the store queues. Changing the format makes queues created under the old
        // names unreachable through this config.
        return "zc_prq_" + topicName + "_" + partition;
    }
}
