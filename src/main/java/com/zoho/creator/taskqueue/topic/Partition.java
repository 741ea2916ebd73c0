/*
 * Identifies a topic partition by topic name and index, with a numeric id attached after
 * construction. Equality and hashing use only the name and index, so a partition with its id set
 * still equals one without it.
 */
package com.zoho.creator.taskqueue.topic;

import java.util.Objects;

public class Partition {

    private final String topicName;

    private final Integer partitionIndex;

    /**
     * Null until setPartitionId is called.
     */
    private Long partitionId;

    public Partition(String topicName, int partitionIndex) {
        this.topicName = topicName;
        this.partitionIndex = partitionIndex;
    }

    public Long getPartitionId() {
        return partitionId;
    }

    public String getTopicName() {
        return topicName;
    }

    public Integer getPartitionIndex() {
        return partitionIndex;
    }

    public void setPartitionId(Long partitionId) {
        this.partitionId = partitionId;
    }

    @Override
    public boolean equals(Object o) {

        if (o == null || getClass() != o.getClass()) return false;

        Partition that = (Partition) o;
        return Objects.equals(topicName, that.topicName) && Objects.equals(partitionIndex, that.partitionIndex);
    }

    @Override
    public int hashCode() {
        return Objects.hash(topicName, partitionIndex);
    }
}
