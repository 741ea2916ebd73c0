/*
 * Registers a newly added bundle org user with the bundle and with each linked app account by
 * building and running a sub-chain of notifier commands. The constructor resolves the integrator
 * for the org id. execute reads the org's app accounts keyed by type and picks admin or user
 * notifiers from the user's role. It then runs them in order against the same
 * BundleOrgUserContext, which they share for the user id and for collected errors.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.analytics.AnalyticsAdminNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.analytics.AnalyticsUserNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.creator.CreatorAdminNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.creator.CreatorUserNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.flow.FlowAdminNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.flow.FlowUserNotifier;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleOrgUserContext;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.BundleOrgUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.zohooneapi.AppAccount;

import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class NotifyNewUserToBundleAndAppAccount extends ChainBase{
	
	private final BundleOrgIntegrator bundleOrgIntegrator;
	private final Long bundleOrgId;
	private final BundleOrgUser bundleOrgUser;
	/**
	 * Used only by the bundle notifier, not by any app-account notifier.
	 */
	private final boolean notifyUser;
	
	public NotifyNewUserToBundleAndAppAccount(final Long bundleOrgId, final BundleOrgUser bundleOrgUser, final boolean notifyUser) {
		this.bundleOrgId = bundleOrgId;
		this.bundleOrgUser = bundleOrgUser;
		this.notifyUser = notifyUser;
		bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
	}

	@Override
	public boolean execute(Context context) throws Exception {
		
		// Read once per execute, so each notifier in this run sees the same account beans.
		final Map<AppAccount.Type, AppAccountBean> typeBasedAppAccounts = bundleOrgIntegrator.getAppAccounts();
		
		final AppAccountBean analyticsAppAccountBean = typeBasedAppAccounts.get(AppAccount.Type.ANALYTICS);
		final AppAccountBean flowAppAccountBean = typeBasedAppAccounts.get(AppAccount.Type.FLOW);
		final AppAccountBean creatorAppAccountBean = typeBasedAppAccounts.get(AppAccount.Type.CREATOR);
		
		// The cast throws ClassCastException if the chain is run with any other Context type.
		BundleOrgUserContext bundleOrgUserContext = (BundleOrgUserContext)context;
		
		// The ChainBase constructor adds this command first, so the bundle step precedes every
		// app-account step; Commons Chain runs commands in insertion order and stops early if one
		// returns true or throws.
		ChainBase chainBase = new ChainBase(new BundleNewUserNotifier(bundleOrgId, bundleOrgUser, notifyUser));
		
		if (bundleOrgUser.getRole() == OrgUser.Role.ADMIN) {

			//If the role is admin adding user to AppAccount as Admin		
			if (analyticsAppAccountBean != null) {
				// Analytics and flow steps are added only when the org has that app account, since
				// a missing key gives null from the map.
				chainBase.addCommand(new AnalyticsAdminNotifier(bundleOrgId, analyticsAppAccountBean));
			}
			if (flowAppAccountBean != null) {
				chainBase.addCommand(new FlowAdminNotifier(bundleOrgId, flowAppAccountBean));
			}
			
			// The Creator step is added without a presence check, in both the admin and the user
			// branch.
			chainBase.addCommand(new CreatorAdminNotifier(bundleOrgId, creatorAppAccountBean));
		}
		else {
			
			// For non-admins a step also needs the matching user setting; for example, a user with
			// a flow user type but no analytics privileges gets bundle, flow and Creator steps.
			if (analyticsAppAccountBean != null && bundleOrgUser.getAnalyticsAppPrivileges() != null) {
				chainBase.addCommand(new AnalyticsUserNotifier(bundleOrgId, analyticsAppAccountBean, bundleOrgUser.getAnalyticsAppPrivileges()));
			}
			if (flowAppAccountBean != null && bundleOrgUser.getFlowUserType() != null) {
				chainBase.addCommand(new FlowUserNotifier(bundleOrgId, flowAppAccountBean));
			}
			
			chainBase.addCommand(new CreatorUserNotifier(bundleOrgId, creatorAppAccountBean, bundleOrgUser.getCreatorAppPrivileges()));
		}
		
		chainBase.execute(bundleOrgUserContext);
		
		// Returning false lets any enclosing chain go on after this sub-chain.
		return false;
	}

}
