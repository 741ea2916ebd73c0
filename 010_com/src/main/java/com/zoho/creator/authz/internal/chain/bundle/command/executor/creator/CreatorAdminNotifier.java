/*
 * Registers the current bundle user as an administrator member of the Creator app account given at
 * construction, using the integrator for one bundle org. The user id comes from the
 * BundleOrgUserContext, so it must be set before the chain runs this step. Failures are recorded
 * on that context rather than thrown.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.creator;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleOrgUserContext;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CreatorAdminNotifier implements Command {

	private final BundleOrgIntegrator bundleOrgIntegrator;
	private final AppAccountBean creatorAppAccountBean;
	
	public CreatorAdminNotifier(Long bundleOrgId, AppAccountBean creatorAppAccountBean) {
		this.creatorAppAccountBean = creatorAppAccountBean;
		// The integrator is looked up once per bundle org id at construction and reused for every
		// execute call.
		this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
	}

	@Override
	public boolean execute(Context context) throws Exception {
		// The cast sits outside the try, so a context of any other type fails with
		// ClassCastException and stops the chain.
		BundleOrgUserContext bundleOrgUserContext = (BundleOrgUserContext) context;
		String bundleUserId = bundleOrgUserContext.getBundleUserId();
		
		try {
			AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
			appAccountMember.setUserId(bundleUserId);
			appAccountMember.setIsAdministrator(true);
			
			bundleOrgIntegrator.upsertAppAccountMember(creatorAppAccountBean, appAccountMember);
			
		} catch (Exception exception) {
			Error error = new Error.Builder(BundleOrgUserErrorCode.CREATOR_USER_ADDITION_FAILED)
				.withCause(exception)
				.build();
			
			// Any exception from building or upserting the member becomes a
			// CREATOR_USER_ADDITION_FAILED error that keeps its cause, so one failed sync does not
			// abort the chain.
			bundleOrgUserContext.addApplicationErrorCodes(error);
		}
		
		// Returning false tells Commons Chain to go on to the next command.
		return false;
	}

}
