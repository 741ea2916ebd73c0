/*
 * Seeds a portal's design-studio pages when the portal context carries a layout id. It loads the
 * application's metadata and fills a page-content bean with the app link name, the customer portal
 * id, the current space id and the current user's id. It then hands the layout id, portal type
 * value and user prompt to the page action. Any exception inside that block is logged and
 * swallowed, so page seeding cannot stop the chain.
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

public class InitializeDesignStudioPortalPages implements Command{

	private static final Logger LOGGER = Logger.getLogger(InitializeDesignStudioPortalPages.class.getName());
	
	@Override
	public boolean execute(Context context) throws Exception {
		
		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		// Without a layout id there is nothing to seed, so the command skips all work and only
		// lets the chain go on.
		if(portalContext.getLayoutId() != null){
			try{
				Long applicationId = portalContext.getApplicationId();
				ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(portalContext.getApplicationId());
				// The application must already have a customer portal entity; if it does not, the
				// exception lands in the catch below and no pages are created.
				Long portalId = zcApplication.getCustomerPortalEntity().getPortalId();
				PortalPageContentBean portalPageContentBean = new PortalPageContentBean();
				portalPageContentBean.setAppLinkName(zcApplication.getApplicationLinkName());
				portalPageContentBean.setPortalId(portalId);
				portalPageContentBean.setSharedBy(AppCreatorUtil.getZohoSpaceId().toString());
				portalPageContentBean.setLoginUserZUID(CreatorIAMUtil.getCurrentZuid().toString());
				portalPageContentBean.setAppId(applicationId);
				PortalPageContentAction portalContentAction = new PortalPageContentAction(portalPageContentBean);
				portalContentAction.initializePortalPages(portalContext.getLayoutId(), portalContext.getType().getValue(), portalContext.getUserPrompt());
			}catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while creating template pages", e);
			}
		}
		
		// Returning false tells the Commons Chain runner to continue with the next command rather
		// than end the chain here.
		return false;
	}

}
