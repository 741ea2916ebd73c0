/*
 * Rebuilds the stored HTML of design-studio portal pages after system-level changes, as one chain
 * command. It reads the application's link name and the current space id. It asks ClientPortalUtil
 * whether this portal was created through the design-studio flow, and only then calls
 * PortalPageContentAction.regenerateHTMLBlobsForSystemChanges with the same two keys.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.designstudio.modules.portal.action.PortalPageContentAction;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class RegenerateDesignStudioPortalPageHTMLs implements Command {

    private static final Logger LOGGER = Logger.getLogger(RegenerateDesignStudioPortalPageHTMLs.class.getName());

    @Override
    public boolean execute(Context context) throws Exception {
        PortalContext portalContext = ((PortalContextBase) context).getPortal();
        try {
            ZCApplication zcApplication = portalContext.getZCApplication();
            String appLinkName = zcApplication.getApplicationLinkName();
            String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
            boolean isDSPortal = ClientPortalUtil.isCurrentPortalCreatedInDSFlow(appLinkName, sharedBy);
            // Portals not created in the design-studio flow are left untouched, and returning
            // false still lets the chain proceed.
            if (!isDSPortal) {
                return false;
            }
            PortalPageContentAction.regenerateHTMLBlobsForSystemChanges(appLinkName, sharedBy);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in RegenerateDesignStudioPortalPageHTMLs command", e);
        }
        return false;
    }
}
