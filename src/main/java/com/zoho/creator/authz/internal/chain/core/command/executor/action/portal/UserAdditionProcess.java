/*
 * Adds every portal user in the PortalUserContext by building and running a separate command chain
 * per user, then returns the context's processUserList result. The portal's ZohoOneOrg is looked
 * up once and shared by all the chains. Each chain runs AddUserInZohoOne when it applies, then
 * AddUserInIAM, UpsertPortalUser and UpsertAppPrivilege, in that order, through
 * RequiresTransaction.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.chain.commons.command.txn.RequiresTransaction;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.zohoone.ZOUnifiedPortalUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class UserAdditionProcess implements Command{

	ServiceConfigSupplier configSupplier = ServiceConfigSupplier.getInstance();
	
	private static final Logger LOGGER = Logger.getLogger(UserAdditionProcess.class.getName()); 
	
	@Override
	public boolean execute(Context context) throws Exception {
		PortalUserContext portalUserContext = (PortalUserContext) context;
		
		Configuration configuration = portalUserContext.getConfiguration();
		List<PortalUserBean> portalUsers = portalUserContext.getPortalUsers();
		Configuration.PortalConfig portalConfig = configuration.getPortalConfig();
		
		ZohoOneOrg zohoOneOrg = null;
		
		try 
		{
	    	// A lookup failure is only logged and leaves the org null, which drops the org step
	    	// and makes AddUserInIAM use its email or mobile creation path.
	    	zohoOneOrg = ZOUnifiedPortalUtil.getPortalOrg(configSupplier.getIAMOrgType().getType(), portalConfig.getPortalZaaid());
	    }
	    catch(Exception e) 
	    {
	    	LOGGER.log(Level.SEVERE, "Exception getting ZohoOneOrg {0}", new Object[] {e});
	    }

		for(PortalUserBean portalUser  : portalUsers) 
		{
			
			// Because each user gets a new chain, a step that returns true stops only that user's
			// remaining steps.
			ChainBase chain = new ChainBase();
			
			// The org step goes first so that a confirmed client's zuid and ACCEPTED status are in
			// place before AddUserInIAM runs.
			if(zohoOneOrg != null && !(configuration.getSource().equals(Configuration.Source.ZOHOONE))) 
			{
				//Adds the user in Zoho One when the portal belongs to a Zoho One org and the request did not come from Zoho One.
				chain.addCommand(new AddUserInZohoOne(portalUser, configuration, zohoOneOrg));
			}
			
			if (!portalUser.isIamUserAlreadyAdded()) 
			{
				//It will add the portal user to portal org in IAM
				chain.addCommand(new AddUserInIAM(portalUser,configuration, zohoOneOrg));
			}
			
			chain.addCommand(new UpsertPortalUser(portalUser, configuration));
		
			chain.addCommand(new UpsertAppPrivilege(portalUser, configuration));
			
			RequiresTransaction command = new RequiresTransaction(chain);
			
			command.execute(context);
			
		}
		
		return portalUserContext.processUserList();
		
	}

}
