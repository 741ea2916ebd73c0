/*
 * Abstract base for topic producers; it holds the topic and producer configuration and declares
 * four send overloads that differ in whether a key and a partition index are given. The static of
 * method looks up a topic by name in PRQConfig and returns the producer that topic holds.
 */
package com.zoho.creator.queue.producer;

import com.zoho.creator.queue.PRQConfig;
import com.zoho.creator.queue.PRQTopic;
import com.zoho.creator.queue.PRQTopicConfig;
import com.zoho.creator.queue.exception.PRQException;
import com.zoho.creator.queue.exception.PRQRuntimeException;
import com.zoho.creator.queue.exception.QueueErrorCode;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class PRQProducer<K, V>
{
	private static final Logger LOGGER = Logger.getLogger(PRQProducer.class.getName());

	protected final PRQTopicConfig<K, V> topicConfig;
	protected final PRQProducerConfig<K, V> producerConfig;

	/**
	 * Both configs are required; a null fails at once with NullPointerException instead of at the
	 * first send.
	 */
	protected PRQProducer(PRQTopicConfig<K, V> topicConfig, PRQProducerConfig<K, V> producerConfig)
	{
		this.topicConfig = Objects.requireNonNull(topicConfig, "[PRQ-PRODUCER] Topic Config cannot be null");
		this.producerConfig = Objects.requireNonNull(producerConfig, "[PRQ-PRODUCER] Producer Config cannot be null");
	}

	public abstract void send(V value) throws PRQException;

	public abstract void send(K key, V value) throws PRQException;

	public abstract void send(Integer partitionIndex, V value) throws PRQException;

	public abstract void send(Integer partitionIndex, K key, V value) throws PRQException;

	public static <K, V> PRQProducer<K, V> of(String topicName)
	{
		PRQTopic<K, V> topic = PRQConfig.getTopic(topicName);
		// An unknown topic name is logged and raised as an unchecked PRQRuntimeException, so
		// callers need no catch block.
		if (topic == null)
		{
			LOGGER.log(Level.SEVERE, "[PRQ-PRODUCER] [ALERT] No topic configured: {0}", new Object[]{topicName});
			throw new PRQRuntimeException(QueueErrorCode.NO_SUCH_TOPIC_CONFIGURED, "[PRQ-PRODUCER] No topic configured: " + topicName);
		}
		return topic.getProducer();
	}
}
