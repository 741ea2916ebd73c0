/*
 * Handles a create request on a signed app, branching on the numeric "type" field. Type 1 adds the
 * users in "user_id_list" to MDM distribution and returns the resulting message. Type 2 uploads an
 * APNs certificate for the app's active application id, using the given Apple ID and expiry email.
 * Before branching, both types resolve the current request, the caller's space id and screen name,
 * and the app link name from the signed app id in the URI.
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

public class MdmDistributionResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(AdhocDistributionResource.class.getName());
    
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        try {
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());
            String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
            // "type" arrives as a string; a missing or non-numeric value throws here, is caught
            // below, and the method returns null.
            int type = Integer.parseInt((String) resourceObject.get("type"));
            Long signedAppId = Long.parseLong((String) uri.getResourceIdentifer("signedapps"));
            String appLinkName = AppCreatorUtil.getAppLinkNameFromSignedAppId(signedAppId);
            if (type == 1) {
                String userIdList = (String) resourceObject.get("user_id_list");
                WriteResourceObject wro = new WriteResourceObject(uri);
                wro.addCustomProperty("message",MobileAppsUtil.addUsersToMdm(request,appLinkName,sharedBy,sharedByDisp,signedAppId,userIdList)); 
                return wro;
            } else if (type == 2) {
            	String email_address = (String) resourceObject.get("expiry_email");
            	String apple_id = (String) resourceObject.get("appleid");
            	// The certificate is tied to the active signed app's APPLICATION_ID property
            	// rather than to the signed app id from the URI.
            	Long appId = Long.parseLong(MobileAppsUtil.getActiveSignedAppPropValue(signedAppId, "APPLICATION_ID"));
                DefaultResourceObject response = new DefaultResourceObject(MobileAppsUtil.uploadApnsCertificate(request,sharedBy,appLinkName,sharedByDisp,appId,apple_id,email_address));
                WriteResourceObject wro = new WriteResourceObject(uri);
                wro.setResourceObject(response);
                return wro;
            }
        } catch(Exception dex) {
            // Exceptions are logged and swallowed, so control falls through to the null return.
            LOGGER.log(Level.SEVERE, "Exception ",dex);
        }
        // Reached for any type other than 1 or 2, and after any caught exception.
        return null;
        
    }
}
