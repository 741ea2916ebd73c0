// Stand-in for the maker's sign-in policies: the built-in default policy and its id.
package com.adventnet.iam;

public class ConditionalPolicy {
	public enum DefaultPolicy {
		DEFAULT("default");

		private final String policyId;

		DefaultPolicy(String policyId) {
			this.policyId = policyId;
		}

		public String getPolicyId() {
			return policyId;
		}
	}
}
