/*
 * Identifies a throttle by org id. Equality and hashing use only that id, null-safely, so two
 * instances with the same id, or both with null, act as one map key.
 */
package com.zoho.creator.metaobject.throttling;

import java.util.Objects;

public class OrgThrottle implements Throttle{

	private Long orgId;

	public OrgThrottle(Long orgId) {
		this.orgId = orgId;
	}
	
	public Long getOrgId() {
		return orgId;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(!(obj instanceof OrgThrottle)) {
			return false;
		}
		OrgThrottle that = (OrgThrottle)obj;
		return Objects.equals(this.orgId, that.orgId);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(this.orgId);
	}
}
