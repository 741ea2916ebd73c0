/*
 * Creates the portal in IAM for the current space from the context's zaid and the application's
 * link name and display name, then stores the returned client portal on the context. Later
 * commands such as ConfigureDefaultSubDomain and DeletePortalInIAM use it through clientPortalAPI,
 * so this command must run before them.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Objects;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CreatePortalInIAM implements Command {

	@Override
	public boolean execute(Context ctx) throws Exception {
		PortalContext portalCtx = ((PortalContextBase)ctx).getPortal();
		ZCApplication zcApplication = portalCtx.getZCApplication(); 
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		// Objects.toString with a null default keeps a missing zaid as null rather than the text
		// "null".
		String zaid = Objects.toString(portalCtx.getZaid(), null);
		String linkName = zcApplication.getApplicationLinkName();
		String appName = zcApplication.getApplicationName();
		IAMClientPortal clientPortal;
		// Both branches make the same createClientPortal call. On-premise it goes through
		// MangoBean's biter with the _NO_SUPPORT transaction type, with the lambda wrapped by
		// LuckyLambdas.rethrow.
		if (ZohoCreatorUtil.IS_ONPREMISE) {
			clientPortal = (IAMClientPortal) MangoBean.newBiter(TransactionType._NO_SUPPORT)
					.bite(LuckyLambdas.rethrow(() -> IAMIntegrator.getInstance().createClientPortal(spaceId, zaid, linkName, appName)));
		} else {
			clientPortal = IAMIntegrator.getInstance().createClientPortal(spaceId, zaid, linkName, appName);
		}
		portalCtx.setClientPortalAPI(clientPortal);
		return false;
	}

}
