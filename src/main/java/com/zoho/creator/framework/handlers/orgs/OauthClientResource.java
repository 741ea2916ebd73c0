/*
 * Creates and reads OAuth client details for an app through REST. create takes the current space's
 * screen name as the sharer and passes app_link_name, client_zid and app_type from the body to
 * MobileAppsUtil.storeClientDetails. It renames the returned camelCase keys into snake_case fields
 * under the custom property client_details. fetch returns only the client_zid for an app id and
 * client app type. Both methods log any exception and return null instead of throwing.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class OauthClientResource extends ICRESTResourceHandler {
        private static final Logger LOGGER = Logger.getLogger(PushNotificationResource.class.getName());
	@Override
 	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
 	     try{
                  // The space id is turned into a string because getScreenNameFromZid takes the
                  // zid as a String.
                  String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());
                  String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
                  // A body value that is not a String throws ClassCastException, which the catch
                  // turns into a null result.
                  String appLinkName = (String) resourceObject.get("app_link_name");
                  String clientZID = (String) resourceObject.get("client_zid");
                  String appType = (String) resourceObject.get("app_type");
                  WriteResourceObject wro = new WriteResourceObject(uri);
                  JSONObject clientDetails = MobileAppsUtil.storeClientDetails(appLinkName, sharedByDisp, clientZID, appType);
                  JSONObject responseJson = new JSONObject();
                  // org.json getString throws if any of these five keys is missing, so create
                  // returns null rather than a partial client_details.
                  responseJson.put("client_zid", clientDetails.getString("clientZid"));
                  responseJson.put("client_secret", clientDetails.getString("clientSecret"));
                  responseJson.put("client_id", clientDetails.getString("clientId"));
                  responseJson.put("redirect_uri", clientDetails.getString("redirectUrl"));
                  responseJson.put("client_name", clientDetails.getString("clientName"));
                  wro.addCustomProperty("client_details", responseJson);
                  return wro;
    
 	     }catch(Exception e){
                  LOGGER.log(Level.SEVERE, "Error occured on create", e);
 	     }
	     return null;
        }
	
	@Override
        public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException
	{
	     try{
                  JSONObject responseJson = new JSONObject();
		  // The identifier must be a decimal app id, otherwise parseLong throws.
		  Long appId = Long.parseLong(identifier);
                  // The filter is required: a missing value makes parseInt(null) throw
                  // NumberFormatException, as does non-numeric text; "3" parses to 3.
                  int csAppType = Integer.parseInt(uri.filter("filter_cs_app_type"));
                  responseJson.put("client_zid", MobileAppsUtil.getClientZid(appId, csAppType));
                  DefaultResourceObject response = new DefaultResourceObject(responseJson);
                  return response;
	     }catch(Exception e){
                  LOGGER.log(Level.SEVERE, "Error occured while fetching", e);
	     }
	     return null;
	}
}
