/*
 * Contract for maintaining topics and their partitions: adding or removing whole topics or chosen
 * partition indices, looking up one or all topics, resolving a topic name and index to a partition
 * id, and listing free partitions.
 */
package com.zoho.creator.taskqueue.topic;

import com.zoho.creator.taskqueue.exception.TQException;

import java.util.Iterator;

public interface TQTopicManager {

    void add(String topicName) throws TQException;

    void remove(String topicName) throws TQException;

    void add(String topicId, int[] indices) throws TQException;

    void remove(String topicName, int[] indices) throws TQException;

    TQTopic getTopic(String topicName) throws TQException;

    Iterator<TQTopic> getAllTopics() throws TQException;

    Long getPartitionId(String topicName, Integer partitionIndex) throws TQException;

    Iterator<Partition> getAllFreePartitions() throws TQException;

}
