/*
 * Spreads task queues over the currently active standard shared topics by taking the queue id
 * modulo the topic count. A single lazily created instance is shared through `getInstance`.
 */
package com.zoho.creator.taskqueue.queue;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public class StandardQueueTopicPartitioner implements TopicPartitioner,Singleton {
	
	private static final SingletonEncapsulate<StandardQueueTopicPartitioner> INSTANCE = SingletonEncapsulate.newInstance();
	public static final PublicUserMetaManagerBean PMMB = PublicUserMetaManagerBeanImpl.getInstance();

	private StandardQueueTopicPartitioner() {
	}
	
	public static TopicPartitioner getInstance() {
		return INSTANCE.initializeIfNotAndGet(StandardQueueTopicPartitioner::new);
	}

	@Override
	public String getTopicName(Long taskQueueId) throws MetaException {
		 String[] topicArray=PMMB.getTaskQueueActiveStandardSharedTopics();
		// The list is fetched on every call, so a change in the number of topics moves queues to
		// other topics. For example, with 3 topics, id 10 gives 10 % 3 = 1, which is
		// `topicArray[1]`. An empty array throws `ArithmeticException`, and a negative id gives a
		// negative index.
		return topicArray[(int)(taskQueueId%topicArray.length)];
	}
}
