/*
 * Sets an approval status on every portal user, but only when the portal's permission mask enables
 * approval. Users default to PENDING. When auto-approval is also on, a user identified by email
 * becomes APPROVED only if ClientPortalUtil reports that email as a CRM contact for the portal's
 * application.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.edit.util.ClientPortalUtil;

import java.util.List;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ResolveApprovalStatus implements Command {
    public ResolveApprovalStatus() {
    }

    @Override
    public boolean execute(Context context) throws Exception {
        PortalUserContext portalUserContext = (PortalUserContext) context;
        Configuration portalConfig = portalUserContext.getConfiguration();
        List<PortalUserBean> userList = portalUserContext.getPortalUsers();
        // Portal permissions are stored as a hexadecimal bit mask
        Integer portalPermission = Integer.parseInt(portalConfig.getPortalConfig().getPortal().getPermissions(), 16);
        boolean isUserStatusEnabled = (portalPermission & ClientPortalUtil.PERMISSIONS_APPROVAL) != 0;
        boolean isAutoApprove = (portalPermission & ClientPortalUtil.PERMISSIONS_AUTOAPPROVALFORZCRM) != 0;
        // Returning false here leaves approval statuses unset but still lets the rest of the chain
        // run.
        if (!isUserStatusEnabled) {
            return false;
        }
        for (PortalUserBean portalUser : userList) {
            PortalConstants.ApprovalStatus approvalStatus = PortalConstants.ApprovalStatus.PENDING;
            // Users identified by mobile number always stay PENDING, because the contact check
            // needs an email.
            if (isAutoApprove & portalUser.getIdentifierType().equals(PortalUserBean.IdentifierType.EMAILID)) {
                approvalStatus = ClientPortalUtil.isZCRMContact(portalUser.getEmail(), Long.valueOf(portalConfig.getPortalConfig().getApplicationId())) ?
                        PortalConstants.ApprovalStatus.APPROVED :
                        PortalConstants.ApprovalStatus.PENDING;
            }
            portalUser.setApprovalStatus(approvalStatus);
        }
        // The result is always false, so the chain continues to its next command.
        return false;
    }
}
