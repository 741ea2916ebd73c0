/*
 * Holds a topic name with the partition indices it owns, and the partition count is the array
 * length. The array is stored and returned as the same reference, so changes the caller makes show
 * through.
 */
package com.zoho.creator.taskqueue.topic;

public class TQTopic {

    private final String topicName;

    private final Integer[] partitionIndices;

    public TQTopic(String topicName, Integer[] partitionIndices) {
        this.topicName = topicName;
        this.partitionIndices = partitionIndices;
    }

    public String getTopicName() {
        return topicName;
    }

    public Integer[] getPartitionIndices() {
        return partitionIndices;
    }

    public int getPartitionCount() {
        return partitionIndices.length;
    }
}
