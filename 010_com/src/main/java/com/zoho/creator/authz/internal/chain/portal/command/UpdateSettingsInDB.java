/*
 * Writes the portal's general settings to its Customer_Portals row, found by portal ID. It folds
 * four boolean flags from the context into the permission bit mask, stores the mask as hex text,
 * and records the current user as modifier. Exceptions are not caught, so a failure in the user
 * lookup or the update stops the chain.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Timestamp;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Command to update the settings in Customer_Portals table
 * 
 */
public class UpdateSettingsInDB implements Command {
	
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		// The current user's zuid is mapped to the account user ID that is stored in MODIFIED_BY.
		CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUser.getZuid());
		int permissions = portalContext.getPermissions();
		// Each of these four lines sets its bit when the flag is true and clears it when false,
		// leaving all other bits alone; for a mask of 0 and a bit of 2, true gives 2 and false
		// gives 0.
		permissions = portalContext.isAllowEmailChange() ? permissions | PortalConstants.PERMISSIONS.ALLOW_EMAIL_CHANGE.getBit() : permissions & ~PortalConstants.PERMISSIONS.ALLOW_EMAIL_CHANGE.getBit();
		permissions = portalContext.isAllowNameChange() ? permissions | PortalConstants.PERMISSIONS.ALLOW_NAME_CHANGE.getBit() : permissions & ~PortalConstants.PERMISSIONS.ALLOW_NAME_CHANGE.getBit();
		permissions = portalContext.isSendApprovalMail() ? permissions | PortalConstants.PERMISSIONS.SEND_APPROVAL_EMAIL.getBit() : permissions & ~PortalConstants.PERMISSIONS.SEND_APPROVAL_EMAIL.getBit();
		permissions = portalContext.isNotifySignup() ? permissions | PortalConstants.PERMISSIONS.NOTIFY_SIGNUP.getBit() : permissions & ~PortalConstants.PERMISSIONS.NOTIFY_SIGNUP.getBit();
		// When no recipient for signup notices is given, the application owner's user ID is stored
		// instead, so NOTIFY_SIGNUP_TO is never written from a null context value.
		Long notifySignupToUserId = portalContext.getNotifySignupToUserId() != null ? portalContext.getNotifySignupToUserId() : portalContext.getZCApplication().getResource().getApplicationOwner().getUserId();
		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		// Matches on the portal ID of the portal already held by the context, unlike the commands
		// that match on application ID.
		updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "PORTAL_ID"), portalContext.getPortal().getPortalId(), 0));
		updateQuery.setUpdateColumn("STATUS", portalContext.getStatus().getValue());
		// One status object feeds two columns: its own value goes to STATUS and its system status
		// goes to CURRENT_STATUS.
		updateQuery.setUpdateColumn("CURRENT_STATUS", portalContext.getStatus().getSystemStatus());
		updateQuery.setUpdateColumn("GOOGLE_ANALYTICS_ID", portalContext.getGoogleAnalyticsId());
		updateQuery.setUpdateColumn("IS_INTERNAL", portalContext.isInternal());
		// The mask is stored as lowercase hex text, for example 26 becomes "1a"; a negative mask
		// becomes eight hex digits.
		updateQuery.setUpdateColumn("PERMISSIONS", Integer.toHexString(permissions));
		updateQuery.setUpdateColumn("NOTIFY_SIGNUP_TO", notifySignupToUserId);
		// A null default profile leaves the stored DEFAULT_PROFILE_ID unchanged rather than
		// clearing it.
		if(portalContext.getDefaultProfileId() != null) {
			updateQuery.setUpdateColumn("DEFAULT_PROFILE_ID", portalContext.getDefaultProfileId());
		}
		updateQuery.setUpdateColumn("MODIFIED_BY", loginUserId);
		updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
		AppCreatorUtil.getPersistence().update(updateQuery);
		// The context is updated only after the write succeeds, so a later command that reads
		// getPermissions starts from this mask.
		portalContext.setPermissions(permissions);
		return false;
	}
}
