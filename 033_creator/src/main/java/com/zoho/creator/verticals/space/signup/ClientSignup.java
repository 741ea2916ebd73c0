/*
 * Prepares and runs a client signup for a developer app's service. It resolves the app link name,
 * using the production link name for stage services, and requires the client email to belong to an
 * existing user. It then fills the space info with the link name, action, client zuid, display
 * name and payment service. Finally it hands the info to a processor built on the context for the
 * service's platform.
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
		ServiceCreatorUtils.ServiceType serviceType = dsi.getServiceType();
		String appLinkName = devApp.getApplicationLinkName();
		appLinkName = (serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE)) ? EnvironmentUtil.getProductionAppLinkName(appLinkName) : appLinkName;
		CreatorUser user = CreatorIAMUtil.getUserByEmailId(dsi.getClientEmail());

		if (user == null) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.NOT_ZOHO_ACCOUNT);
		}

		// Published through the shared CURRENT_APP_LINK_NAME holder so that steps run later in the
		// signup can read the link name.
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);

		PlatformService platformService = dsi.getZCService().getPlatformService();
		// The factory returns the context that matches the service's platform.
		ClientSpaceContext spaceContext = DataSpaceFactory.getInstance(platformService);
		
		dsi.setProdAppLinkName(appLinkName);
		dsi.setActionType(WorkspaceContext.Action.MAP_CREATOR_SOLUTIONS_CLIENT_WORKSPACE);
		dsi.setClientZuid(user.getZuid());
		dsi.setClientName(user.getDisplayName());
		dsi.setPaymentService(platformService.getPaymentService());
		
		// Every field must be filled before the info is attached, because the processor reads it
		// from the context.
		spaceContext.setSpaceInfo(dsi);
		DataSpaceProcessor dsp = new DataSpaceProcessor(spaceContext);
		dsp.clientSignup();
	}
}
