// Stand-in for the maker's app-resource messages: an operation request (name, parameters, resource) with a builder.
package com.zoho.accounts;

public final class AppResourceProto {
	private AppResourceProto() {
	}

	public static final class Operation implements com.zoho.protobuf.Message {
		private final String operationName;
		private final boolean hasOperationName;
		private final String operationParams;
		private final boolean hasOperationParams;
		private final String resourceUri;
		private final boolean hasResourceUri;

		private Operation(Builder b) {
			this.operationName = b.operationName;
			this.hasOperationName = b.hasOperationName;
			this.operationParams = b.operationParams;
			this.hasOperationParams = b.hasOperationParams;
			this.resourceUri = b.resourceUri;
			this.hasResourceUri = b.hasResourceUri;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static Builder newBuilder(Operation prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public String getOperationName() {
			return operationName;
		}

		public boolean hasOperationName() {
			return hasOperationName;
		}

		public String getOperationParams() {
			return operationParams;
		}

		public boolean hasOperationParams() {
			return hasOperationParams;
		}

		public String getResourceUri() {
			return resourceUri;
		}

		public boolean hasResourceUri() {
			return hasResourceUri;
		}

		public static final class Builder {
			private String operationName;
			private boolean hasOperationName;
			private String operationParams;
			private boolean hasOperationParams;
			private String resourceUri;
			private boolean hasResourceUri;

			private Builder() {
			}

			public Builder setOperationName(String value) {
				this.operationName = value;
				this.hasOperationName = true;
				return this;
			}

			public Builder setOperationParams(String value) {
				this.operationParams = value;
				this.hasOperationParams = true;
				return this;
			}

			public Builder setResourceUri(String value) {
				this.resourceUri = value;
				this.hasResourceUri = true;
				return this;
			}

			/** Copies the fields set in the other message into this builder (lists are appended). */
			public Builder mergeFrom(Operation other) {
				if (other.hasOperationName) {
					setOperationName(other.operationName);
				}
				if (other.hasOperationParams) {
					setOperationParams(other.operationParams);
				}
				if (other.hasResourceUri) {
					setResourceUri(other.resourceUri);
				}
				return this;
			}

			public Operation build() {
				return new Operation(this);
			}
		}
	}
}
