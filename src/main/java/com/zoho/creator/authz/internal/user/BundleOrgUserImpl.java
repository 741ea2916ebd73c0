/*
 * Extends the org user bean with a flow user type and per-application analytics roles keyed by a
 * Long id; both fields start null, and the getters return exactly what was last set.
 */
package com.zoho.creator.authz.internal.user;

import com.zoho.creator.authz.user.BundleOrgUser;

import java.util.Map;

public class BundleOrgUserImpl extends OrgUserImpl implements BundleOrgUser
{
	private Flow.Type flowUserType;
	private Map<Long, Analytics.Role> analyticsAppPrivileges;

	@Override
	public Flow.Type getFlowUserType()
	{
		return flowUserType;
	}

	public void setFlowUserType(Flow.Type flowUserType)
	{
		this.flowUserType = flowUserType;
	}

	@Override
	public Map<Long, Analytics.Role> getAnalyticsAppPrivileges()
	{
		return analyticsAppPrivileges;
	}

	public void setAnalyticsAppPrivileges(Map<Long, Analytics.Role> analyticsAppPrivileges)
	{
		this.analyticsAppPrivileges = analyticsAppPrivileges;
	}
}
