/*
 * Adds the bundle user to the analytics app account with role id 2 and one department entry per
 * workspace privilege, then upserts the member through the org's integrator. Failures are recorded
 * on the context under the same error code the admin path uses, and the command returns false so
 * the chain continues.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.analytics;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleOrgUserContext;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.BundleOrgUser;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;

import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AnalyticsUserNotifier implements Command{
	
	private final BundleOrgIntegrator bundleOrgIntegrator;
	/**
	 * Keys are workspace ids and values are the user's role in that workspace.
	 */
	private final Map<Long, BundleOrgUser.Analytics.Role> analyticsAppPrivileges;
	private final AppAccountBean analyticsAppAccountBean;
	
	public AnalyticsUserNotifier(final Long bundleOrgId, final AppAccountBean analyticsAppAccountBean, final Map<Long, BundleOrgUser.Analytics.Role> analyticsAppPrivileges) {
		this.analyticsAppAccountBean = analyticsAppAccountBean;
		bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
		this.analyticsAppPrivileges = analyticsAppPrivileges;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		
		BundleOrgUserContext bundleOrgUserContext = (BundleOrgUserContext)context;
		String bundleUserId = bundleOrgUserContext.getBundleUserId();
		
		try {
			AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
			appAccountMember.setUserId(bundleUserId);
			appAccountMember.setUserRoleId(Integer.valueOf("2"));
			
			// The loop runs inside the try, so anything thrown while building departments, such as
			// a null role value, is recorded as an addition failure and no upsert is sent.
			for(Map.Entry<Long, BundleOrgUser.Analytics.Role> workspaceRoleEntry : analyticsAppPrivileges.entrySet()) {
				// Each entry becomes one department, so key 42 gives department "42" with the
				// role's string value as its role id; an empty map leaves the member with no
				// departments.
				DepartmentBean department = new DepartmentBean(workspaceRoleEntry.getKey().toString());
				department.setRoleId(workspaceRoleEntry.getValue().getStringValue());
				appAccountMember.addDepartment(department);
			}
			bundleOrgIntegrator.upsertAppAccountMember(analyticsAppAccountBean, appAccountMember);
		}
		catch(Exception exception) {
			Error error = new Error.Builder(Error.BundleOrgUserErrorCode.ANALYTICS_USER_ADDITION_FAILED)
							.withCause(exception)
							.build();
			bundleOrgUserContext.addApplicationErrorCodes(error);
		}
		
		return false;
	}

}
