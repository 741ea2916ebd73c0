// Stand-in for the maker's service-org member preference: the portal a member belongs to.
package com.adventnet.iam;

public class ServiceOrgMemberPreference {
	private final Long zuid;
	private final String portalName;

	public ServiceOrgMemberPreference(Long zuid, String portalName) {
		this.zuid = zuid;
		this.portalName = portalName;
	}

	public Long getZuid() {
		return zuid;
	}

	public String getPortalName() {
		return portalName;
	}
}
