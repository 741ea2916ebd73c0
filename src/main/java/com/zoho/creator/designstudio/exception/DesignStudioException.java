/*
 * An unchecked exception built through its nested Builder. The builder collects an error code, an
 * optional detail message, a cause and metadata pairs. Its build method passes them to the
 * constructor, which composes the final message from the code's message plus any details and
 * exposes the metadata read-only.
 */
package com.zoho.creator.designstudio.exception;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DesignStudioException extends RuntimeException {

	private final ErrorCode errorCode;
	private final Map<String, Object> metadata;

	protected DesignStudioException(Builder builder) {
		super(resolveMessage(builder), builder.cause);
		this.errorCode = builder.errorCode;
		// Without any withMetadata call the field is an empty map, never null, so callers can read
		// it without a null check.
		this.metadata = builder.metadata != null ? Collections.unmodifiableMap(builder.metadata) : Collections.emptyMap();
	}

	private static String resolveMessage(Builder builder) {

		// The error code must be non-null, since its message is read here while the exception is
		// being constructed.
		String baseMessage = builder.errorCode.getMessage();

		// Details are appended only when non-empty, e.g. "Invalid rendering mode | Details:
		// <message>"; otherwise the code's message stands alone.
		if (builder.message != null && !builder.message.isEmpty()) {
			return baseMessage + " | Details: " + builder.message;
		}

		return baseMessage;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public Map<String, Object> getMetadata() {
		return metadata;
	}

	public static class Builder {

		private final ErrorCode errorCode;
		private String message;
		private Throwable cause;
		private Map<String, Object> metadata;

		public Builder(ErrorCode errorCode) {
			this.errorCode = errorCode;
		}

		public Builder withMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder withMetadata(String key, Object value) {
			if (metadata == null) {
				metadata = new HashMap<>();
			}
			metadata.put(key, value);
			return this;
		}

		public Builder withCause(Throwable cause) {
			this.cause = cause;
			return this;
		}

		public DesignStudioException build() {
			return new DesignStudioException(this);
		}

	}
}
