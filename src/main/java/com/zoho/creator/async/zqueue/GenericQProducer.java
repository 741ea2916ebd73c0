/*
 * Sends protobuf payloads to one fixed general topic through a shared queue producer, checking
 * each payload before it leaves. Every send overload validates first, then forwards any key and
 * partition index unchanged to the matching producer call. Instances come only from getInstance.
 */
package com.zoho.creator.async.zqueue;

import com.zoho.commons.queue.exception.ZCLQueueException;
import com.zoho.commons.queue.producer.Producer;
import com.zoho.creator.queue.protobuf.GenericQProto.GenericQPayload;
import com.zoho.creator.queue.protobuf.GenericQProto.MessageType;

public class GenericQProducer {

	private static final String GENERIC_TOPIC_NAME = "zc_general_topic";
	
	private final Producer<String, GenericQPayload> producer;

	private GenericQProducer(Producer<String, GenericQPayload> producer) {
		this.producer = producer;
	}

	public static GenericQProducer getInstance() {
		// Each call builds a new wrapper around whatever Producer.getInstance returns for the
		// fixed topic name.
		return new GenericQProducer(Producer.getInstance(GENERIC_TOPIC_NAME));
	}

	public void send(GenericQPayload message) throws ZCLQueueException {
		validateMessage(message);
		producer.send(message);
	}

	public void send(String key, GenericQPayload message) throws ZCLQueueException {
		validateMessage(message);
		producer.send(key, message);
	}

	public void send(Integer partitionIndex, GenericQPayload message) throws ZCLQueueException {
		validateMessage(message);
		producer.send(partitionIndex, message);
	}

	public void send(Integer partitionIndex, String key, GenericQPayload message) throws ZCLQueueException {
		validateMessage(message);
		producer.send(partitionIndex, key, message);
	}

	private void validateMessage(GenericQPayload message) {
		if (message == null) {
			throw new IllegalArgumentException("Message cannot be null");
		}

		// A payload whose type is null or UNDEFINED is refused with an unchecked
		// IllegalArgumentException, so a caller catching only ZCLQueueException will not catch it.
		if (message.getMessageType()==null || message.getMessageType().equals(MessageType.UNDEFINED)) {
			throw new IllegalArgumentException("Message type cannot be null or UNDEFINED");
		}
	}

}
