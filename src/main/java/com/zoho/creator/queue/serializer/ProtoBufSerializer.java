/*
 * Serializes protobuf messages by reflection: the constructor looks up the message class's
 * toByteArray() and parseFrom(byte[]) once, and serialize and deserialize invoke them on each
 * call. A class lacking either method fails at construction with a runtime exception. Failures
 * inside a call are rethrown as a checked PRQException carrying the class name and either the
 * message or the byte count.
 */
package com.zoho.creator.queue.serializer;

import com.google.protobuf.GeneratedMessageV3;
import com.zoho.creator.queue.exception.PRQException;
import com.zoho.creator.queue.exception.PRQRuntimeException;
import com.zoho.creator.queue.exception.QueueErrorCode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class ProtoBufSerializer<T extends GeneratedMessageV3> implements Serializer<T> {

	private static final Logger LOGGER = Logger.getLogger(ProtoBufSerializer.class.getName());

	/**
	 * Resolved once when the class loads; it is the parameter type used to pick the parseFrom
	 * overload that takes a byte array.
	 */
	private static final Class<?> BYTE_ARRAY_CLASS;
	static {
		try {
			BYTE_ARRAY_CLASS = Class.forName(byte[].class.getName());
		} catch (ClassNotFoundException e) {
			throw new PRQRuntimeException(QueueErrorCode.CANNOT_INITIALIZE_SERIALIZER, "[PRQ-SERIALIZER] Exception occurred while initializing byte array class", e);
		}
	}

	private final Class<T> serializerClass;
	private final Method serializeMethod;
	private final Method deserializeMethod;

	public ProtoBufSerializer(Class<T> clazz) {
		try {
			serializerClass = clazz;
			serializeMethod = clazz.getMethod("toByteArray");
			deserializeMethod = clazz.getMethod("parseFrom", BYTE_ARRAY_CLASS);
		} catch (Exception e) {
			String errorMsg = "[PRQ-SERIALIZER] Exception occurred while initializing ProtoBufSerializer for class: " + clazz.getName();
			LOGGER.severe(errorMsg);
			throw new PRQRuntimeException(QueueErrorCode.CANNOT_INITIALIZE_SERIALIZER, errorMsg, e);
		}
	}


	@Override
	public byte[] serialize(T obj) throws PRQException {
		try {
			return (byte[]) serializeMethod.invoke(obj);
		} catch (IllegalAccessException | InvocationTargetException e) {
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("CLASS", serializerClass.getName());
			errorInfo.put("OBJECT", obj);
			// Passing e.getCause() attaches the exception thrown inside toByteArray, not the
			// reflective wrapper; for an IllegalAccessException the cause may be null.
			throw new PRQException(QueueErrorCode.CANNOT_SERIALIZE_MESSAGE, "[PRQ-SERIALIZER] Exception occurred while serializing message", errorInfo, e.getCause());
		}
	}

	@Override
	public T deserialize(byte[] bytes) throws PRQException {
		try {
			Object[] inputs = {bytes};
			// parseFrom is static, so the receiver argument is ignored; the array goes into an
			// Object[] as the single argument.
			return (T) deserializeMethod.invoke(serializerClass, inputs);
		} catch (IllegalAccessException | InvocationTargetException e) {
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("CLASS", serializerClass.getName());
			// A null array is recorded as length 0 so that building the error info does not itself
			// throw.
			errorInfo.put("BYTE_ARRAY_LENGTH", bytes != null ? bytes.length : 0);
			throw new PRQException(QueueErrorCode.CANNOT_DESERIALIZE_MESSAGE,"[PRQ-SERIALIZER] Exception occurred while deserializing message",errorInfo, e.getCause());
		}
	}

}
