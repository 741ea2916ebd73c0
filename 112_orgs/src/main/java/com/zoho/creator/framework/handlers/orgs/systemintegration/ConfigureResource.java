/*
 * Answers a REST fetch for the system integration named by the "systemintegration" URI identifier
 * with a list holding exactly one object. When the account plan does not enable that service, the
 * object is an error payload naming the plan feature to upgrade. Otherwise, for the checkout
 * service only, it carries the auth params read from the public connector. For any other enabled
 * service, authParams is still null when it is wrapped.
 */
package com.zoho.creator.framework.handlers.orgs.systemintegration;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ConfigureResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(ConfigureResource.class.getName());

	public static final String SYSTEMINTEGRATION = "systemintegration";
	public static final String ERROR = "error";
	public static final String MESSAGE = "message";

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		String linkName = (String) restURI.getResourceIdentifer(SYSTEMINTEGRATION);
		List<ResourceObject> resourceObjects = new ArrayList<ResourceObject>();
		JSONObject authParams = null;

		// Defaults used when the link name matches neither mapped service, so the plan error then
		// reports featureId 0 and an empty featureName.
		int featureId = 0;
		String featureName = "";

		boolean isFeatureEnabled = AccountProfile
				.isSystemServiceFeatureEnabled(Connections.SystemService.fromServiceLinkName(linkName));

		// Maps the link name to the pricing feature shown in the plan error: checkout to
		// PAYMENT_GATEWAY, cloud to ZCLOUD_FUNCTION.
		if (Connections.SystemIntegration.ZOHOCHECKOUT.getSystemService().getConnectorLinkName().equals(linkName)) {
			featureId = Feature.PAYMENT_GATEWAY.getFeatureId();
			featureName = Feature.PAYMENT_GATEWAY.getName();
		} else if (Connections.SystemIntegration.ZOHOCLOUD.getSystemService().getConnectorLinkName().equals(linkName)) {
			featureId = Feature.ZCLOUD_FUNCTION.getFeatureId();
			featureName = Feature.ZCLOUD_FUNCTION.getName();
		}
		// The plan check runs before any connector access, so a disabled feature returns early
		// without touching the connector.
		if (!isFeatureEnabled) {
			authParams = new JSONObject();
			authParams.put(ERROR, true);
			authParams.put(MESSAGE, "SYSINTEG_PLAN_ERROR");
			authParams.put("featureId", featureId);
			authParams.put("featureName", featureName);
			resourceObjects.add(new DefaultResourceObject(authParams));
			return resourceObjects;
		}

		// Only the checkout link name loads auth params; other enabled services skip this block
		// with authParams still null.
		if (Connections.SystemService.ZOHOCHECKOUT.getConnectorLinkName().equals(linkName)) {
			try {
				ZCConnector checkoutConnector = ZCConnector
						.getInstance(ZCIntegService.ProvisionType.PUBLIC,
								linkName);
				authParams = ConnectionOperationUtil.getAuthParams(checkoutConnector, true,
						true, true);
			} catch (Exception e) {
				// The cause is only logged; the client receives a GENERAL_ERROR without detail.
				LOGGER.log(Level.SEVERE, "ADD CONNECTION FAILED", e);
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				throw icrestException;
			}
		}
		resourceObjects.add(new DefaultResourceObject(authParams));

		return resourceObjects;
	}
}
