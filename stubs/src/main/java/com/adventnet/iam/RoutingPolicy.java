// Stand-in for the maker's sign-in routing policy: a policy id with its allowed sign-in modes (encoded bit set).
package com.adventnet.iam;

public class RoutingPolicy {
	private final String policyId;
	private final String allowedModes;

	public RoutingPolicy(String policyId, String allowedModes) {
		this.policyId = policyId;
		this.allowedModes = allowedModes;
	}

	public String getPolicyId() {
		return policyId;
	}

	/** Allowed modes as a URL-safe Base64 bit set (see AccountsUtil.toBitSet). */
	public String getAllowedModes() {
		return allowedModes;
	}
}
