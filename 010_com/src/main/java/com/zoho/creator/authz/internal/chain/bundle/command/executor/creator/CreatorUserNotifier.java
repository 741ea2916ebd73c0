/*
 * Syncs the current bundle user into the Creator app account as a regular member, with one
 * department for each application privilege. For each entry of the appPrivileges map passed at
 * construction, the shared IntegratorHelper turns the application id and privilege into a
 * DepartmentBean. All of these are attached to one member bean, which is upserted in a single
 * call. Errors become CREATOR_USER_ADDITION_FAILED entries on the context, and the chain always
 * continues.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.creator;

import com.zoho.creator.authz.helper.IntegratorHelper;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleOrgUserContext;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;
import com.zoho.creator.authz.internal.helper.IntegratorHelperImpl;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;

import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CreatorUserNotifier implements Command {
	
	private final BundleOrgIntegrator bundleOrgIntegrator;
	/**
	 * Static, so one helper instance serves every notifier object.
	 */
	private static final IntegratorHelper integratorHelper = IntegratorHelperImpl.getInstance();
	private final AppAccountBean creatorAppAccountBean;
	private final Map<Long, OrgUser.Creator.AppPrivilege> appPrivileges;

	public CreatorUserNotifier(Long bundleOrgId, AppAccountBean creatorAppAccountBean, Map<Long, OrgUser.Creator.AppPrivilege> appPrivileges) {
		this.creatorAppAccountBean = creatorAppAccountBean;
		this.appPrivileges = appPrivileges;
		this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		BundleOrgUserContext bundleOrgUserContext = (BundleOrgUserContext) context;
		String bundleUserId = bundleOrgUserContext.getBundleUserId();
		
		try {
			
			// A null map skips the upsert entirely, while an empty map still upserts the member
			// with no departments. For example, two entries give one upsert carrying two
			// departments.
			if(appPrivileges != null) {
				
				AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
				appAccountMember.setUserId(bundleUserId);
				
				for(Map.Entry<Long, OrgUser.Creator.AppPrivilege> entry : appPrivileges.entrySet()) {
					Long applicationId = entry.getKey();
					OrgUser.Creator.AppPrivilege creatorAppPrivilege = entry.getValue();
					
					DepartmentBean department = integratorHelper.getDepartmentBean(applicationId, creatorAppPrivilege);
					appAccountMember.addDepartment(department);
				}
				
				// The upsert runs only after the loop, so if any department lookup throws, nothing
				// is sent for this user.
				bundleOrgIntegrator.upsertAppAccountMember(creatorAppAccountBean, appAccountMember);
			}
			
		} catch (Exception exception) {
			Error error = new Error.Builder(BundleOrgUserErrorCode.CREATOR_USER_ADDITION_FAILED)
					.withCause(exception)
					.build();
			
			// The failure is recorded rather than rethrown, so later commands in the chain still
			// run.
			bundleOrgUserContext.addApplicationErrorCodes(error);
		}
		
		return false;
	}

}
