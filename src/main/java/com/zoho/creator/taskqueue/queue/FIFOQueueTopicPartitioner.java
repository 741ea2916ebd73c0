/*
 * Resolves the topic for a FIFO task queue by loading the queue's meta and returning the topic
 * name assigned to it there. A single lazily created instance is shared through `getInstance`.
 */
package com.zoho.creator.taskqueue.queue;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;

public class FIFOQueueTopicPartitioner implements TopicPartitioner,Singleton {
	
	private static final SingletonEncapsulate<FIFOQueueTopicPartitioner> INSTANCE = SingletonEncapsulate.newInstance();
	
	private FIFOQueueTopicPartitioner() {
	}
	
	public static TopicPartitioner getInstance() {
		return INSTANCE.initializeIfNotAndGet(FIFOQueueTopicPartitioner::new);
	}
	
	@Override
	public String getTopicName(Long taskQueueId) throws MetaException {
		TaskQueueMeta taskQueueMeta = MetaManagerBeanImpl.getInstance().getTaskQueueMeta(taskQueueId);
		String topicName = taskQueueMeta.getAssignedZQTopicName();
		// There is no fallback topic. A queue with no assigned topic fails with an unchecked
		// `IllegalArgumentException` rather than `MetaException`.
		if (topicName == null) {
			throw new IllegalArgumentException("Topic name not found for given FIFO Queue");
		}
		return topicName;
	}
}
