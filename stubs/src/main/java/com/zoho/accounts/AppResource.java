// Stand-in for the maker's app-resource addresses: the operation and app-role addresses of the account service (requests
// go through the com.zoho.resource client).
package com.zoho.accounts;

public final class AppResource {
	private AppResource() {
	}

	public static final class OperationURI extends Accounts.ResourceURI<AppResourceProto.Operation, OperationURI> {
		private String remoteRequest;

		OperationURI() {
			super("operation");
		}

		@Override
		protected OperationURI self() {
			return this;
		}

		/** Marks the request as made on behalf of the given service. */
		public OperationURI setRemoteRequest(String serviceName) {
			this.remoteRequest = serviceName;
			return this;
		}

		public String getRemoteRequest() {
			return remoteRequest;
		}
	}

	public static OperationURI getOperationURI() {
		return new OperationURI();
	}

	public static final class RoleURI extends Accounts.ResourceURI<AppResourceProto.App.Role, RoleURI> {
		RoleURI(Object... parts) {
			super(parts);
		}

		@Override
		protected RoleURI self() {
			return this;
		}
	}

	/** Address of the named role of the named app. */
	public static RoleURI getRoleURI(String appName, String roleName) {
		return new RoleURI("app", appName, "role", roleName);
	}
}
