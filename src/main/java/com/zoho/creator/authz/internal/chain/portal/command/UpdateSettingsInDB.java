/*
 * Saves the portal's general settings in one update of its Customer_Portals row, matched by portal
 * id. The update covers status, system status, analytics id, internal flag, permission bits,
 * signup notification recipient, default profile, and who modified the row and when. The three
 * permission bits are rebuilt from the context flags, written as hex, and copied back into the
 * context after the update. Exceptions, including those from the user lookups, propagate to the
 * caller.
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

public class UpdateSettingsInDB implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
		// The modifier is stored as the account user id mapped from the current user's zuid, not
		// as the zuid itself.
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUser.getZuid());
		int permissions = portalContext.getPermissions();
		// Each of these lines sets or clears one bit and leaves all other bits as they were.
		permissions = portalContext.isAllowEmailChange() ? permissions | PortalConstants.PERMISSIONS.ALLOW_EMAIL_CHANGE.getBit() : permissions & ~PortalConstants.PERMISSIONS.ALLOW_EMAIL_CHANGE.getBit();
		permissions = portalContext.isSendApprovalMail() ? permissions | PortalConstants.PERMISSIONS.SEND_APPROVAL_EMAIL.getBit() : permissions & ~PortalConstants.PERMISSIONS.SEND_APPROVAL_EMAIL.getBit();
		permissions = portalContext.isNotifySignup() ? permissions | PortalConstants.PERMISSIONS.NOTIFY_SIGNUP.getBit() : permissions & ~PortalConstants.PERMISSIONS.NOTIFY_SIGNUP.getBit();
		// Falls back to the application owner's user id when no recipient was given; this value is
		// computed even when signup notification is off.
		Long notifySignupToUserId = portalContext.getNotifySignupToUserId() != null ? portalContext.getNotifySignupToUserId()
				: portalContext.getZCApplication().getResource().getApplicationOwner().getUserId();
				
		UpdateQuery updatePortalQuery = new UpdateQueryImpl("Customer_Portals");
		updatePortalQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "PORTAL_ID"), portalContext.getPortal().getPortalId(), 0));
		updatePortalQuery.setUpdateColumn("STATUS", portalContext.getStatus().getValue());
		updatePortalQuery.setUpdateColumn("CURRENT_STATUS", portalContext.getStatus().getSystemStatus());
		updatePortalQuery.setUpdateColumn("GOOGLE_ANALYTICS_ID", portalContext.getGoogleAnalyticsId());
		updatePortalQuery.setUpdateColumn("IS_INTERNAL", portalContext.isInternal());
		// Stored in hex form, so 26 becomes "1a".
		updatePortalQuery.setUpdateColumn("PERMISSIONS", Integer.toHexString(permissions));
		// When notification is off the recipient column is left untouched, so any recipient
		// already stored stays.
		if(portalContext.isNotifySignup()) {
			updatePortalQuery.setUpdateColumn("NOTIFY_SIGNUP_TO", notifySignupToUserId);
		}
		// A null profile id leaves the stored default profile as it is.
		if(portalContext.getDefaultProfileId() != null) {
			updatePortalQuery.setUpdateColumn("DEFAULT_PROFILE_ID", portalContext.getDefaultProfileId());
		}
		updatePortalQuery.setUpdateColumn("MODIFIED_BY", loginUserId);
		updatePortalQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
		AppCreatorUtil.getPersistence().update(updatePortalQuery);
		
		portalContext.setPermissions(permissions);

		return false;
	}

}
