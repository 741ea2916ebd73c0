/*
 * Sets up the account-wide default subdomain for a portal and registers the resulting host as a
 * verified domain through the context's client portal API, which must already be set, as
 * CreatePortalInIAM does. It also sets the IS_OLD_DEFAULT_DOMAIN configuration bit, which
 * CreatePortalInDB persists only if it runs after this command.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ConfigureDefaultSubDomain implements Command {

	@Override
	public boolean execute(Context ctx) throws Exception {
		PortalContext portalCtx = ((PortalContextBase)ctx).getPortal();
		ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount(); 
		// On an account not yet configured, the context's subdomain is used to configure it.
		// Otherwise the account's stored subdomain replaces whatever the context held.
		if(!zcAccount.getIsClientAccountConfigured())
		{
			ClientPortalUtil.configureClientPortal(portalCtx.getSubDomain(), AppCreatorUtil.getZohoSpaceId().toString());
		}else {
			portalCtx.setSubDomain(zcAccount.getClientSubDomain());
		}
		String portalDomain = portalCtx.getSubDomain()+ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
		portalCtx.clientPortalAPI.addPortalVerifiedDomain(portalDomain);
		
		int configuration = portalCtx.getConfigurations();
		// OR keeps the existing bits: with configurations 0 the result is just this flag's bit
		// value.
		configuration |= PortalConstants.Configurations.IS_OLD_DEFAULT_DOMAIN.getBitValue();
		portalCtx.setConfigurations(configuration);
		return false;
	}

}
