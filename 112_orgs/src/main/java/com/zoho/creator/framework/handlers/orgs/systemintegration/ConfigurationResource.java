/*
 * Handles a REST create call that sets up the system integration named by the "systemintegration"
 * URI identifier. Country, currency code and an optional state are read from "auth_param" and,
 * when present, passed as arguments to SystemServiceManager.getIntegrator; otherwise the
 * integrator is requested without arguments. Only after that call returns is the connection
 * created if absent and a "status" of "success" added to the result. ResourceException failures
 * keep their error response as the custom message, while any other failure is logged and reported
 * as a bare GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.systemintegration;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.module.manager.SystemServiceManager;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ConfigurationResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(ConfigurationResource.class.getName());

	public static final String RESPONSE = "response";
	public static final String MESSAGE = "message";
	public static final String STATUS = "status";
	public static final String ERROR = "error";
	/**
	 * Keys read from the "auth_param" object; STATE is optional, the other two are required
	 * whenever auth_param is non-empty.
	 */
	public static final String COUNTRY = "country";
	public static final String CURRENCY_CODE = "currency_code";
	public static final String STATE = "state";

	public static final String SYSTEMINTEGRATION = "systemintegration";
	public static final String SUCCESS = "success";

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		WriteResourceObject result = new WriteResourceObject(uri);

		String linkName = (String) uri.getResourceIdentifer(SYSTEMINTEGRATION);

		// Resolved outside the try block, so a failure here is not converted by either catch
		// below.
		Connections.SystemService service = Connections.SystemService.fromServiceLinkName(linkName);

		try {
			Connections.SystemIntegration systemservice = Connections.SystemIntegration.fromServiceLinkName(linkName);
			JSONObject authParam = (JSONObject) resourceObject.get("auth_param");
			// An empty auth_param selects the argument-free integrator call; a non-empty one must
			// carry both country and currency_code, or getString throws a JSONException that lands
			// in the generic catch.
			if (authParam.length() > 0) {
				String country = authParam.getString(COUNTRY);
				String currency = authParam.getString(CURRENCY_CODE);

				JSONObject args = new JSONObject().put(COUNTRY, country).put(CURRENCY_CODE, currency)
						.put("connector_link_name", linkName);
				if (authParam.has(STATE)) {
					// The request key "state" is forwarded under the different argument name
					// "state_code".
					args.put("state_code", authParam.getString(STATE));
				}
				SystemServiceManager.getIntegrator(systemservice.getSystemService(),
						args);
			} else {
				SystemServiceManager
						.getIntegrator(systemservice.getSystemService());
			}

			// Runs after the integrator call, so a failed integration never reaches connection
			// creation.
			ConnectionUtil.createIfNotExist(service);
			result.addCustomProperty(STATUS, SUCCESS);

		} catch (ResourceException resourceException) {
			// Keeps the integrator's own error response visible to the caller while still using
			// the general error code.
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage(resourceException.getErrorResponse());
			throw icrestException;
		} catch (Exception e) {
			// Only the log keeps the cause; the thrown exception carries no message.
			LOGGER.log(Level.SEVERE, "ADD CONNECTION FAILED", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return result;
	}
}
