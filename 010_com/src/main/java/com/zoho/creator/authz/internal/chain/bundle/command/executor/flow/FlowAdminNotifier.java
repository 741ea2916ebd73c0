/*
 * Adds the current bundle user to the Flow app account given at construction, with role id 1,
 * through the bundle org's integrator. It matches FlowUserNotifier except for the role id. Any
 * failure is recorded on the context as FLOW_USER_ADDITION_FAILED instead of being thrown.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.flow;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleOrgUserContext;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class FlowAdminNotifier implements Command {
	
	private final BundleOrgIntegrator bundleOrgIntegrator;
	private final AppAccountBean flowAppAccountBean;
	
	public FlowAdminNotifier(Long bundleOrgId, AppAccountBean flowAppAccountBean) {
		this.flowAppAccountBean = flowAppAccountBean;
		this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
	}

	@Override
	public boolean execute(Context context) throws Exception {
		BundleOrgUserContext bundleOrgUserContext = (BundleOrgUserContext) context;
		String bundleUserId = bundleOrgUserContext.getBundleUserId();
		
		try {
			AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
			appAccountMember.setUserId(bundleUserId);
			// The role id is parsed from the string "1". Apart from the user id, it is the only
			// field set on the member.
			appAccountMember.setUserRoleId(Integer.valueOf("1"));
			
			// Unlike the Creator steps, this calls addAppAccountMember rather than the upsert. Any
			// exception it throws is caught below.
			bundleOrgIntegrator.addAppAccountMember(flowAppAccountBean, appAccountMember);
			
		} catch (Exception exception) {
			Error error = new Error.Builder(BundleOrgUserErrorCode.FLOW_USER_ADDITION_FAILED)
				.withCause(exception)
				.build();
			
			bundleOrgUserContext.addApplicationErrorCodes(error);
		}
		
		// Always false, so the chain goes on even after a recorded failure.
		return false;
	}

}
