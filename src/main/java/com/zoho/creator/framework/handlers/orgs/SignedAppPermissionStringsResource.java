/*
 * Reads and writes the permission strings of a signed mobile app, identified by its application
 * link name, for a given platform and app type. Both methods resolve the link name to an
 * application id through MetaManagerBeanImpl and then delegate to MobileAppPermissionStringsUtil.
 * update takes its inputs from the request body, while fetch takes them from query parameters of
 * the current servlet request. Failures inside the try blocks are logged with all three
 * identifiers and raised as a general REST error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.util.MobileAppPermissionStringsUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class SignedAppPermissionStringsResource extends ICRESTResourceHandler{
	private static final Logger LOGGER = Logger.getLogger(SignedAppPermissionStringsResource.class.getName());
	
	/*
	 * { 
	 * "mobile_platform":"1", 
	 * "cs_app_type":"2",
	 * "updated_app_permission_strings": { ... }
	 * }
	 */
		
	@Override
	public WriteResourceObject update(ICRESTUri uri,String appLinkName,ResourceObject resourceObject) throws ICRESTException {
		// Both values must arrive as strings and are parsed before the try, so a non-string,
		// missing or non-numeric value throws without the identifier logging below.
		int mobile_platform = Integer.parseInt((String) resourceObject.get("mobile_platform"));
		int cs_app_type = Integer.parseInt((String) resourceObject.get("cs_app_type"));
		
		JSONObject responseJSON = new JSONObject();
		// The status starts as "failure" and changes only when the util returns true, so an
		// unsuccessful update still returns a normal response whose status is "failure".
		responseJSON.put("status", "failure");
		
		try {
			// This call passes cs_app_type before mobile_platform, while the fetch call passes
			// mobile_platform first.
			boolean isUpdated = MobileAppPermissionStringsUtil.updateSignedAppPermissionStrings(MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId(), cs_app_type, mobile_platform, (JSONObject) resourceObject.get("updated_app_permission_strings"));
			
			if(isUpdated) {
				responseJSON.put("status", "success");
			}
			return new WriteResourceObject(uri).setResourceObject(new DefaultResourceObject(responseJSON));
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred while updating app permission for applinkname :: {0} , cs_app_type :: {1}, app_platform :: {2} ", new Object[] {appLinkName, cs_app_type, mobile_platform});
			LOGGER.log(Level.SEVERE, "Error occurred while updating app permission ::: ",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	
	@Override
	public ResourceObject fetch(ICRESTUri uri, String appLinkName) throws ICRESTException {
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		// Query parameters are parsed outside the try; a missing parameter makes parseInt throw
		// NumberFormatException directly.
		int cs_app_type = Integer.parseInt(request.getParameter("cs_app_type"));
		int mobile_platform = Integer.parseInt(request.getParameter("mobile_platform"));
		
		try {
			ResourceObject resource = new DefaultResourceObject(MobileAppPermissionStringsUtil.getSignedAppPermissionStrings(MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId(), mobile_platform, cs_app_type));
			return resource;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching app permission for applinkname :: {0} , cs_app_type :: {1}, app_platform :: {2} ",new Object[] { appLinkName, cs_app_type, mobile_platform });
			LOGGER.log(Level.SEVERE, "Error occured while fetching", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
