// Stand-in for the maker's app-resource messages: an operation request (name, parameters, resource) and an app's role,
// each with a builder.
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

	/** An app of the account service; holds the app's role message. */
	public static final class App {
		private App() {
		}

		/** A role of an app: its id (zarid) and name. */
		public static final class Role implements com.zoho.protobuf.Message {
			private final String zarid;
			private final boolean hasZarid;
			private final String roleName;
			private final boolean hasRoleName;

			private Role(Builder b) {
				this.zarid = b.zarid;
				this.hasZarid = b.hasZarid;
				this.roleName = b.roleName;
				this.hasRoleName = b.hasRoleName;
			}

			public static Builder newBuilder() {
				return new Builder();
			}

			public String getZarid() {
				return zarid;
			}

			public boolean hasZarid() {
				return hasZarid;
			}

			public String getRoleName() {
				return roleName;
			}

			public boolean hasRoleName() {
				return hasRoleName;
			}

			public static final class Builder {
				private String zarid;
				private boolean hasZarid;
				private String roleName;
				private boolean hasRoleName;

				private Builder() {
				}

				public Builder setZarid(String value) {
					this.zarid = value;
					this.hasZarid = true;
					return this;
				}

				public Builder setRoleName(String value) {
					this.roleName = value;
					this.hasRoleName = true;
					return this;
				}

				public Role build() {
					return new Role(this);
				}
			}
		}
	}
}
