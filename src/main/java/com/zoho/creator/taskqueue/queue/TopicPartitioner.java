/*
 * Maps a task queue id to the topic name used for that queue.
 */
package com.zoho.creator.taskqueue.queue;

import com.zoho.creator.metaobject.MetaException;

public interface TopicPartitioner {
	
	String getTopicName(Long taskQueueId) throws MetaException;

}
