/*
 * Prepares and starts a client signup for a developer's service app. It resolves the app and its
 * service, and requires the client email to match a known user. It then fills the DataSpaceInfo
 * with the service, the production link name, the action, the user's zuid and display name, and
 * the payment service. Finally it passes a context built for the service's platform service to
 * DataSpaceProcessor.clientSignup, and the chain commands read these fields from that context.
 */
package com.zoho.creator.verticals.space.signup;

import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.constants.PlatformService;
import com.zoho.creator.verticals.space.DataSpaceFactory;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;
import com.zoho.creator.verticals.space.core.DataSpaceProcessor;

public class ClientSignup {

	public void signup(DataSpaceInfo dsi) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication devApp = mmb.getApplication(dsi.getDevAppId());
		ZCService zcService = mmb.getService(dsi.getDevAppId());
		
		ServiceCreatorUtils.ServiceType serviceType = dsi.getServiceType();
		String appLinkName = devApp.getApplicationLinkName();
		// For a stage service the link name is mapped to the production app's link name; other
		// types keep the app's own name.
		appLinkName = (serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE)) ? EnvironmentUtil.getProductionAppLinkName(appLinkName) : appLinkName;

		CreatorUser user = CreatorIAMUtil.getUserByEmailId(dsi.getClientEmail());
		// The user lookup comes before any state is set, so an unknown email fails with
		// NOT_ZOHO_ACCOUNT before the context is built.
		if(user == null) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.NOT_ZOHO_ACCOUNT);
		}
		
		// Set before processing starts, so code run later in this signup can read the current app
		// link name.
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);

		PlatformService platformService = zcService.getPlatformService();
		ClientSpaceContext spaceContext = DataSpaceFactory.getInstance(platformService);
		
		// Later commands read these values, for example getZCService in AssociateSpace and
		// getPaymentService in the plan strategies, so they must be set before clientSignup runs.
		dsi.setZCService(zcService);
		dsi.setProdAppLinkName(appLinkName); 
		dsi.setActionType(WorkspaceContext.Action.MAP_CREATOR_SOLUTIONS_CLIENT_WORKSPACE);
		dsi.setClientZuid(user.getZuid());
		dsi.setClientName(user.getDisplayName());
		dsi.setPaymentService(platformService.getPaymentService());
		spaceContext.setSpaceInfo(dsi);
		
		DataSpaceProcessor dsp = new DataSpaceProcessor(spaceContext);
		dsp.clientSignup();
	}

}
