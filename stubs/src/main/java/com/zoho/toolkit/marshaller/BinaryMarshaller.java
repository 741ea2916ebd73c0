// Stand-in for the maker's toolkit marshaller: turns a message into bytes and back. The protobuf form hands on
// to protobuf-java (toByteArray / the generated static parseFrom(byte[])).
package com.zoho.toolkit.marshaller;

import java.lang.reflect.Method;

import com.google.protobuf.MessageLite;

public abstract class BinaryMarshaller<T> {

	public abstract byte[] marshal(T value) throws Exception;

	public abstract T unmarshal(byte[] bytes) throws Exception;

	public static <T> BinaryMarshaller<T> protoMarshaller(Class<T> type) {
		final Method parse;
		try {
			parse = type.getMethod("parseFrom", byte[].class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(type + " is not a protobuf message", e);
		}
		return new BinaryMarshaller<T>() {
			@Override
			public byte[] marshal(T value) {
				return ((MessageLite) value).toByteArray();
			}

			@Override
			public T unmarshal(byte[] bytes) throws Exception {
				return type.cast(parse.invoke(null, (Object) bytes));
			}
		};
	}
}
