/*
 * Picks one serializer for the key class and one for the value class, once, in the constructor,
 * and hands them out unchanged. Long and String get their own serializers and any protobuf message
 * subclass gets a reflection-based one; any other class makes the constructor throw.
 */
package com.zoho.creator.queue.serializer;

import com.google.protobuf.GeneratedMessageV3;
import com.zoho.creator.queue.exception.PRQRuntimeException;
import com.zoho.creator.queue.exception.QueueErrorCode;

public class PRQTopicSerializer<K,V> {
	
	private final Serializer<K> keySerializer;
	private final Serializer<V> valueSerializer;
	
	
	public PRQTopicSerializer(Class<K> keyClass,Class<V> valueClass) {
		keySerializer = getSerializer(keyClass);
		valueSerializer = getSerializer(valueClass);
	}
	
	/**
	 * The checks run in order, so exact Long and String matches are tried before the protobuf
	 * subclass test; each unchecked cast holds because its branch runs only for the matching
	 * class.
	 */
	private <T> Serializer<T> getSerializer(Class<T> clazz) {
		Serializer<T> serializer;
		if (Long.class.equals(clazz)) {
			serializer = (Serializer<T>) new LongSerializer();
		} else if (String.class.equals(clazz)) {
			serializer = (Serializer<T>) new StringSerializer();
		} else if (GeneratedMessageV3.class.isAssignableFrom(clazz)) {
			serializer = (Serializer<T>) new ProtoBufSerializer<>((Class<GeneratedMessageV3>) clazz);
		} else {
			throw new PRQRuntimeException(QueueErrorCode.INVALID_KEY_OR_VALUE_CLASS_CONFIGURED,"[PRQ-SERIALIZER] Class not supported as key or value: " + clazz.getName());
		}
		return serializer;
	}


	public Serializer<K> getKeySerializer() {
		return keySerializer;
	}


	public Serializer<V> getValueSerializer() {
		return valueSerializer;
	}

}
