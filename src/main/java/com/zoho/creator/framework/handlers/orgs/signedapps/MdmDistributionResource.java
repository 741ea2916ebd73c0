/*
 * Handles REST create calls for MDM distribution of a signed app, with the action chosen by the
 * numeric type field of the body. Type 1 adds the users given in user_id_list to MDM and returns
 * the utility's message as a custom property. Type 2 uploads an APNs certificate for the app's
 * application ID, using the Apple ID and expiry email from the body, and returns the utility's
 * result as the resource object.
 */
package com.zoho.creator.framework.handlers.orgs.signedapps;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MdmDistributionResource  extends ICRESTResourceHandler 
{
	private static final Logger LOGGER = Logger.getLogger(AdhocDistributionResource.class.getName());
 
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException
	{

		try 
		{
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
	        String sharedBy = String.valueOf(uri.getResourceIdentifer("orgs"));
	        String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
	        int type = Integer.parseInt((String) resourceObject.get("type"));
	        Long  signedAppId = Long.parseLong((String) uri.getResourceIdentifer("signedapps"));
	        // The link name is resolved before branching because both actions pass it on.
	        String appLinkName =  AppCreatorUtil.getAppLinkNameFromSignedAppId(signedAppId);
	        if(type == 1) 
	        {
				String userIdList = (String) resourceObject.get("user_id_list");
				WriteResourceObject wro = new WriteResourceObject(uri);
				wro.addCustomProperty("message", MobileAppsUtil.addUsersToMdm(request, appLinkName, sharedBy, sharedByDisp, signedAppId, userIdList));
				return wro;
	        }
	        else if(type == 2) 
	        {
		        String email_address = (String) resourceObject.get("expiry_email");
		        String apple_id = (String) resourceObject.get("appleid");
		        // The application ID is stored as a signed-app property string and is parsed here;
		        // a non-numeric value throws and ends in the null return.
		        Long appId = Long.parseLong(MobileAppsUtil.getSignedAppPropValue(signedAppId, "APPLICATION_ID"));
			    DefaultResourceObject response = new DefaultResourceObject(MobileAppsUtil.uploadApnsCertificate(request, sharedBy, appLinkName, sharedByDisp, appId, apple_id, email_address));
		        WriteResourceObject wro= new WriteResourceObject(uri);
		        wro.setResourceObject(response);
		        return wro;
	        }
		} 
		catch (Exception dex) 
		{
			LOGGER.log(Level.SEVERE, "Exception ", dex);
		}
		// Any type other than 1 or 2, and any logged exception, end here with a null response.
		return null;
	}
}
