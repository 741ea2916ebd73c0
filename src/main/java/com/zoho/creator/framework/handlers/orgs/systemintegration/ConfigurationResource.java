/*
 * Configures and removes a system integration. create resolves the integration from the URI's
 * "systemintegration" link name and passes the "auth_param" JSON to the configuration utility. It
 * marks "status" as success only when the utility reports success. deleteAll resolves the
 * integration from the parent identifier and returns the removal result. A ResourceException
 * becomes a GENERAL_ERROR carrying its error response; any other exception is logged and rethrown
 * as a plain GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.systemintegration;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ConfigurationResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(ConfigurationResource.class.getName());
	/**
	 * Shared JSON key and value names.
	 */
	public static final String RESPONSE = "response";
	public static final String MESSAGE = "message";
	public static final String STATUS = "status";
	public static final String ERROR = "error";
	public static final String COUNTRY = "country";
	public static final String CURRENCY_CODE = "currency_code";
	public static final String STATE = "state";
	public static final String SYSTEMINTEGRATION = "systemintegration";
	public static final String SUCCESS = "success";

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		WriteResourceObject result = new WriteResourceObject(uri);
		String linkName = (String) uri.getResourceIdentifer(SYSTEMINTEGRATION);
		try {
			Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromServiceLinkName(linkName);
			JSONObject authParam = (JSONObject) resourceObject.get("auth_param");
			JSONObject configureResp = SystemIntegrationUtil.configureSystemIntegration(systemIntegration, authParam,
					null);
			// On any other status the result is returned with no status property at all, so the
			// caller sees neither success nor an error value.
			if (configureResp.optString(STATUS).equals(SUCCESS)) {
				result.addCustomProperty(STATUS, SUCCESS);
			}
			return result;
		} catch (ResourceException resourceException) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage(resourceException.getErrorResponse());
			throw icrestException;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ADD CONNECTION FAILED", e);
			// Other failures give the client no detail; the cause is only in the log.
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public boolean deleteAll(ICRESTUri uri) throws ICRESTException {
		// Stays false when the parent identifier is null or empty, so nothing is removed.
		boolean result = Boolean.FALSE;
		try {
			String systemService = (String) uri.getParentIdentifier();
			if (StringUtils.isNotEmpty(systemService)) {
				Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromIdentifier(systemService);
				// The returned flag is passed through unchanged.
				result = SystemIntegrationUtil.removeSystemIntegration(systemIntegration);
			}
			return result;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error in removing system integration configuration ", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
}
