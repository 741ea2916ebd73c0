/*
 * Holds one shared TQTopicManager instance, created eagerly when the class loads and handed out by
 * getInstance; the private constructor stops any other instance being made.
 */
package com.zoho.creator.taskqueue.topic;

import com.zoho.creator.taskqueue.exception.TQException;

import java.util.Iterator;

public class TQTopicManagerImpl implements TQTopicManager {

	// TOPIC PARTITION RELATED
	private static final TQTopicManagerImpl INSTANCE = new TQTopicManagerImpl();

	private TQTopicManagerImpl(){
	}

	/**
	 * Returns the same object on every call; no locking is needed because the static field is set
	 * during class initialization.
	 */
	public static TQTopicManagerImpl getInstance(){
		return INSTANCE;
	}

	@Override
	public void add(String topicName) throws TQException{

	}

	@Override
	public void remove(String topicName) throws TQException{

	}

	@Override
	public void add(String topicName, int[] partitionIndices) throws TQException{

	}

	@Override
	public void remove(String topicName, int[] partitionIndices) throws TQException{

	}

	@Override
	public TQTopic getTopic(String topicName) throws TQException{
		return null;
	}

	@Override
	public Iterator<TQTopic> getAllTopics() throws TQException{
		return null;
	}

	@Override
	public Long getPartitionId(String topicName, Integer partitionIndex) throws TQException{
		return 0L;
	}

	@Override
	public Iterator<Partition> getAllFreePartitions() throws TQException{
		return null;
	}
}
