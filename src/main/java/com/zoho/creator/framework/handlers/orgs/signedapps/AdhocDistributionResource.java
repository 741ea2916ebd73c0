/*
 * Handles a REST create call that distributes a signed mobile app to a set of users. It reads the
 * org and signed-app identifiers from the URI path and turns the org identifier into a screen
 * name. It then takes the user list and an optional export type from the body and passes them,
 * with the current servlet request, to MobileAppsUtil.distributeToUsers. The message that call
 * returns is sent back as a custom property of the write response.
 */
package com.zoho.creator.framework.handlers.orgs.signedapps;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AdhocDistributionResource  extends ICRESTResourceHandler 
{
	private static final Logger LOGGER = Logger.getLogger(AdhocDistributionResource.class.getName());
 
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException
	{

		try 
		{
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
	        String sharedBy = String.valueOf(uri.getResourceIdentifer("orgs"));
	        String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
	        Long  signedAppId = Long.parseLong((String) uri.getResourceIdentifer("signedapps"));
	        String shareUserStr = (String) resourceObject.get("share_user_list");
	        // A missing export_type becomes -1, so the body may leave it out; a present value must
	        // be a numeric string, or the parse throws and the call ends in a null result.
	        int exportType=(resourceObject.get("export_type")!=null)? Integer.parseInt((String) resourceObject.get("export_type")):-1;
	        WriteResourceObject wro= new WriteResourceObject(uri);
	        // The user list is split on commas, so "a,b" reaches distributeToUsers as two entries.
	        wro.addCustomProperty("message", MobileAppsUtil.distributeToUsers(request,sharedByDisp, signedAppId, shareUserStr.split(","),exportType));
	        return wro;
		} 
		catch (Exception dex) 
		{
			// Any exception from parsing or distribution is logged here, and the method returns
			// null instead of rethrowing.
			LOGGER.log(Level.SEVERE, "Exception ", dex);
		}
		return null;
	}
}
