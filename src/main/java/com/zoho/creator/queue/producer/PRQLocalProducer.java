/*
 * Producer that serializes a key and value into a PRQMessage and writes it to a named partition
 * through a store producer that PRQStore creates for the topic. The three shorter send overloads
 * pass nulls into the four-argument send, which picks a partition, builds the message and sends
 * it. On failure it calls the configured fallback and then still throws PRQException.
 */
package com.zoho.creator.queue.producer;

import com.google.protobuf.ByteString;
import com.zoho.creator.queue.PRQStore;
import com.zoho.creator.queue.PRQTopicConfig;
import com.zoho.creator.queue.exception.PRQException;
import com.zoho.creator.queue.exception.QueueErrorCode;
import com.zoho.creator.queue.protobuf.PRQMessage;
import com.zoho.creator.queue.serializer.Serializer;
import com.zoho.toolkit.messenger.api.entities.Producer;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PRQLocalProducer<K, V> extends PRQProducer<K, V>
{
	private static final Logger LOGGER = Logger.getLogger(PRQLocalProducer.class.getName());

	/**
	 * Created once in the constructor and reused by every send.
	 */
	private final Producer<PRQMessage> rqProducer;

	public PRQLocalProducer(PRQTopicConfig<K, V> topicConfig, PRQProducerConfig<K, V> producerConfig)
	{
		super(topicConfig, producerConfig);
		this.rqProducer = PRQStore.getInstance().createStoreProducer(topicConfig);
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
	public void send(Integer partitionIndex, K key, V message) throws PRQException
	{
		// With no explicit index, the configured partitioner chooses one from the key and the
		// message, and a null key is still passed to it.
		if(partitionIndex == null)
		{
			partitionIndex = producerConfig.getPartitioner().partition(key, message);
		}
		String partitionName = topicConfig.getPartitionName(partitionIndex);
		try
		{
			rqProducer.send(partitionName, buildPRQMessage(key, message));
		}
		catch (Exception e)
		{
			// The fallback runs before the exception is thrown. If the fallback throws a
			// PRQRuntimeException, that exception propagates instead, and the log line and the
			// PRQException are skipped.
			if(producerConfig.getFallback() != null)
			{
				producerConfig.getFallback().handleFallback(topicConfig.getTopicName(), key, message);
				LOGGER.log(Level.SEVERE, "[PRQ-PRODUCER] [FALLBACK HANDLED] Failed to send message to partition: {0} of topic: {1}. Error: {2}", new Object[]{partitionName, topicConfig.getTopicName(), e.getMessage()});
			}
			throw new PRQException(QueueErrorCode.CANNOT_SEND_MESSAGE, String.format("[PRQ-PRODUCER] Failed to send message to partition: %s of topic: %s.", partitionName, topicConfig.getTopicName()), e);
		}
	}

	/**
	 * Sends an already built message with no fallback or wrapping, so any failure reaches the
	 * caller unchanged.
	 */
	protected void sendToPartition(int partitionIndex, PRQMessage prqMessage) throws Exception
	{
		rqProducer.send(topicConfig.getPartitionName(partitionIndex), prqMessage);
	}

	private PRQMessage buildPRQMessage(K key, V value) throws PRQException
	{
		byte[] keyBytes;
		if(key != null)
		{
			Serializer<K> keySerializer = topicConfig.getTopicSerializer().getKeySerializer();
			keyBytes = keySerializer.serialize(key);
		}
		else
		{
			// A missing key is sent as empty bytes instead of being passed to the key serializer.
			keyBytes = new byte[0];
		}
		byte[] valueBytes = topicConfig.getTopicSerializer().getValueSerializer().serialize(value);
		return PRQMessage.newBuilder().setKeyInBytes(ByteString.copyFrom(keyBytes)).setValueInBytes(ByteString.copyFrom(valueBytes)).build();
	}
}
