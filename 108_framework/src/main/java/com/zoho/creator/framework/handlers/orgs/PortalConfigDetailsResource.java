/*
 * Answers a lookup of one portal setting chosen by the identifier: either a suggested unique
 * subdomain for the current space, or whether the phone bridge system connection is connected. The
 * reply is a JSON object holding configName and configValue.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PortalConfigDetailsResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(PortalConfigDetailsResource.class.getName());

	public static final String SUBDOMAIN = "subdomain";
    public static final String PHONEBRIDGE = "phonebridge";

	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		try {
			JSONObject responseJson = new JSONObject();
			String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
			String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
			// Any other identifier falls through to default, and the method returns an empty
			// object rather than an error.
			switch (identifier) {
				case SUBDOMAIN:
					String domainName=CreatorIAMUtil.suggestUniqueSubDomain(sharedBy, sharedByDisp).toLowerCase();
					responseJson.put("configName", SUBDOMAIN);
					responseJson.put("configValue", domainName);
					break;
				case PHONEBRIDGE:
					ZCConnection connection = ZCConnection.getInstance(Connections.SystemService.ZOHOPHONEBRIDGE);
					// A missing connection reports false instead of failing.
					Boolean isEnabled=connection != null ? connection.isConnected() : false;
					responseJson.put("configName", PHONEBRIDGE);
					responseJson.put("configValue", isEnabled);
					break;
				default:
					break;
			}
			ResourceObject response = new DefaultResourceObject(responseJson);
			return response;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while Get suggestUniqueSubDomain", e);
			ICRESTException icrestException=new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

}
