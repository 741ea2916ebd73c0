// Stand-in for the maker's request-security constants: names of the request parameters it reads.
package com.adventnet.iam.security;

public class RequestConstants {
	public enum PARAM_NAME {
		ISC_SIGNATURE_PARAM_NAME("iscsignature");

		private final String value;

		PARAM_NAME(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
