/*
 * Serves a REST fetch of one public connector, looked up by its link name, and returns it as a
 * JSON resource. It starts from the service version's complete JSON and adds to it in three steps.
 * Payment-category connectors get their payment auth params merged in, and connectors with actions
 * get a permissionBlock of modules with actions. One specific link name gets a permissionBlock of
 * grouped scopes instead. Any failure is logged and surfaced as a general REST error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.ipaas.dao.service.permission.ZCPublicActionPermission;
import com.zoho.creator.ipaas.dao.service.permission.ZCPublicScopePermission;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ConnectorResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(ConnectorResource.class.getName());

	@Override
	public ResourceObject fetch(ICRESTUri uri, String connectorLinkName) throws ICRESTException {
		try {
			ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion
					.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
			JSONObject serviceVersionJson = (JSONObject) serviceVersion.getCompleteJSON();
			if (serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
				JSONObject paymentInfo = (JSONObject) ConnectionUtil.getPaymentAuthParams(serviceVersion);
				// Each payment key is copied to the top level of the response and overwrites any
				// key of the same name already in the complete JSON.
				for (String key : paymentInfo.keySet()) {
					serviceVersionJson.put(key, paymentInfo.get(key));
				}
			}
			if (serviceVersion.getHasActions()) {
				ZCPublicActionPermission actionPermission = (ZCPublicActionPermission) serviceVersion.getPermissionInstance();
				serviceVersionJson.put("permissionBlock", actionPermission.getModulesWithActions());
			}
			// This check runs after the actions check, so when both hold, the grouped scopes
			// replace the modules-with-actions value under the same permissionBlock key.
			if (serviceVersion.getLinkName().equals("zoho_oauth")) {
				ZCPublicScopePermission scopePermission = (ZCPublicScopePermission) serviceVersion.getPermissionInstance();
				serviceVersionJson.put("permissionBlock", scopePermission.getGroupedScopes());
			}
			ResourceObject resourceObject = new DefaultResourceObject(serviceVersionJson);
			return resourceObject;
		} catch (Exception exception) {
			// Every exception in the try, whatever its cause, is logged here and replaced by
			// GENERAL_ERROR.
			LOGGER.log(Level.SEVERE, "Error in fetching connector details", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
}
