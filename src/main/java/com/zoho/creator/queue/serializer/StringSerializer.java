package com.zoho.creator.queue.serializer;

import java.nio.charset.StandardCharsets;

/**
 * String keys and values of a queue topic as UTF-8 bytes.
 */
public class StringSerializer implements Serializer<String> {

	@Override
	public byte[] serialize(String obj) {
		return obj.getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public String deserialize(byte[] bytes) {
		if (bytes == null) {
			throw new IllegalArgumentException("[PRQ-SERIALIZER] StringSerializer.deserialize received null byte array");
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
