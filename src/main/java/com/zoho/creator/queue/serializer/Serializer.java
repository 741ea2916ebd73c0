/*
 * Contract for turning a value of type T into bytes and back again, either step able to fail with
 * PRQException.
 */
package com.zoho.creator.queue.serializer;

import com.zoho.creator.queue.exception.PRQException;

public interface Serializer<T> {
	public byte[] serialize(T obj) throws PRQException;
	public T deserialize(byte[] bytes) throws PRQException;
}
