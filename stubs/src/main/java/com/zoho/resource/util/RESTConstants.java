// Stand-in for the maker's REST constants: request header names of the sign-in service.
package com.zoho.resource.util;

public final class RESTConstants {

	private RESTConstants() {
	}

	public static final class HTTPHeader {
		private HTTPHeader() {
		}

		public static final String DISABLE_MAIL = "X-Disable-Mail";
		public static final String ACP_REQUIRED = "X-ACP-Required";
	}
}
