/*
 * Creates the initial design-studio pages for a portal, but only when the portal context carries a
 * layout id. It loads the application and takes its customer portal's id. It then fills a
 * PortalPageContentBean with the app link name, portal id, current space id as sharer, current
 * user's ZUID and app id. That bean and the context go to
 * PortalPageContentAction.initializePortalPages. Errors are logged rather than thrown, so a
 * failure here does not stop later commands.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.designstudio.modules.portal.action.PortalPageContentAction;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class InitializeDesignStudioPortalPages implements Command {

    private static final Logger LOGGER =
            Logger.getLogger(InitializeDesignStudioPortalPages.class.getName());

    @Override
    public boolean execute(Context context) throws Exception {
        PortalContext  portalContext = ((PortalContextBase)context).getPortal();
        // Without a layout id the whole step is skipped and the chain simply continues.
        if(portalContext.getLayoutId() != null){
            try {
                Long  applicationId  = portalContext.getApplicationId();
                ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(portalContext.getApplicationId());
                // If the application has no customer portal entity, the NullPointerException
                // raised here is caught below and only logged.
                Long portalId = currentApp.getCustomerPortalEntity().getPortalId();
                PortalPageContentBean portalPageContentBean = new PortalPageContentBean();
                portalPageContentBean.setAppLinkName(currentApp.getApplicationLinkName());
                portalPageContentBean.setPortalId(portalId);
                // The sharer is the current space id and the login user is the current ZUID, both
                // read from the request's thread state rather than from the context.
                portalPageContentBean.setSharedBy(AppCreatorUtil.getZohoSpaceId().toString());
                portalPageContentBean.setLoginUserZUID(CreatorIAMUtil.getCurrentZuid().toString());
                portalPageContentBean.setAppId(applicationId);
                PortalPageContentAction portalContentAction =new PortalPageContentAction(portalPageContentBean);
                portalContentAction.initializePortalPages(portalContext);
            } catch (Exception e) {
					LOGGER.log(Level.SEVERE,"Exception while creating template pages",e);
            }
        }

        // Returning false lets Commons Chain go on to the next command.
        return false;
    }
}
