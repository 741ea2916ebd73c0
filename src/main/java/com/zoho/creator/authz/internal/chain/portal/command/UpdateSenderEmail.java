/*
 * Turns the portal's requested sender address into sender email details, stores them in the
 * database and, outside on-premise setups, passes them to the IAM processor. Exceptions are not
 * caught and stop the chain.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.authz.dao.userdb.portal.CustomerPortalsDao;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.bean.PortalSenderEmail;
import com.zoho.creator.authz.portal.helper.PortalSettingsHelper;
import com.zoho.creator.authz.portal.processor.PortalSenderMailIAMProcessor;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Updates the portal sender mail and adds it to IAM
 * 
 */
public class UpdateSenderEmail implements Command {
	
	/**
	 * Singleton helpers are fetched once for each command instance, when it is created.
	 */
	private final PortalSettingsHelper helper = PortalSettingsHelper.getInstance();
	private final CustomerPortalsDao customerPortalsDao = CustomerPortalsDao.getInstance();
	private final PortalSenderMailIAMProcessor portalSenderMailIAMProcessor = PortalSenderMailIAMProcessor.getInstance();
	
	@Override
	public boolean execute(Context context) throws Exception {
		
		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		String fromEmailAddress = portalContext.getFromEmail();
		
		// The helper builds the details from the raw address and the application ID; the database
		// and IAM steps both use this one object.
		PortalSenderEmail senderEmailDetails = helper.processSenderEmailData(fromEmailAddress, portalContext.getApplicationId());
		
		// Written to the database before IAM, so an IAM failure leaves the database already
		// holding the new sender details.
		customerPortalsDao.updatePortalSenderEmail(senderEmailDetails);
		
		// On-premise installs only update the database.
		if(!ZohoCreatorUtil.IS_ONPREMISE) {
			portalSenderMailIAMProcessor.process(senderEmailDetails);
		}
		
		return false;
	}
}
