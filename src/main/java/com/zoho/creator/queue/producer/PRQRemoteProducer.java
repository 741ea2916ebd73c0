/*
 * Producer whose three shorter send overloads delegate to the four-argument send. That method
 * throws UnsupportedOperationException, so every send fails with this unchecked exception, not
 * PRQException, and no fallback runs.
 */
package com.zoho.creator.queue.producer;

import com.zoho.creator.queue.PRQTopicConfig;
import com.zoho.creator.queue.exception.PRQException;

public class PRQRemoteProducer<K, V> extends PRQProducer<K, V>
{
	public PRQRemoteProducer(PRQTopicConfig<K, V> topicConfig, PRQProducerConfig<K, V> producerConfig)
	{
		super(topicConfig, producerConfig);
	}

	@Override
	public void send(V message) throws PRQException
	{
		send(null, null, message);
	}

	@Override
	public void send(K key, V message) throws PRQException
	{
		send(null, key, message);
	}

	@Override
	public void send(Integer partitionIndex, V message) throws PRQException
	{
		send(partitionIndex, null, message);
	}

	@Override
	public void send(Integer partitionIndex, K key, V value) throws PRQException
	{
		// Thrown before any partitioning or serialization; the constructor only null-checks the
		// configs.
		throw new UnsupportedOperationException("[PRQ-REMOTE-PRODUCER] Currently, remote producer is not supported.");
	}
}
