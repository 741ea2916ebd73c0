/*
 * Reads and writes the workflow proxy settings of an environment app over REST. Both fetch and
 * patch first get the app id from validateAccessPermission_and_getEnvironmentAppId on the request
 * URI. They then hand the work to a new WorkflowProxyAction and wrap its JSON result in a
 * DefaultResourceObject. An ICRESTException passes through unchanged, and any other exception is
 * logged and replaced by GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps.environmentsettings;

import com.zoho.creator.framework.handlers.orgs.environmentapps.EnvironmentSettingsResource;
import com.zoho.creator.scheduler.workflow.proxy.WorkflowProxyAction;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class WorkflowResource extends EnvironmentSettingsResource {

	private static final Logger LOGGER = Logger.getLogger(WorkflowResource.class.getName());

	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		try {
			Long appid = validateAccessPermission_and_getEnvironmentAppId(uri);
			WorkflowProxyAction wfProxyAction = new WorkflowProxyAction();
			// The identifier from the request is passed as it stands, together with the app id
			// resolved from the URI.
			JSONObject workflowProxyDetails = wfProxyAction.getProxyOption(appid, identifier);
			ResourceObject response = new DefaultResourceObject(workflowProxyDetails);
			return response;
		}
		catch (ICRESTException ex) {
			// Rethrown first so that errors raised by the permission step keep their own error
			// code instead of being turned into GENERAL_ERROR by the next catch.
			throw ex;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	@Override
	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			Long appid = validateAccessPermission_and_getEnvironmentAppId(uri);
			// The incoming resource is copied into a fresh JSONObject through its string form, so
			// the key added below goes onto that copy.
			JSONObject resourceJson = new JSONObject(((Object) resourceObject).toString());
			// JSONObject.put replaces an existing key, so any applicationId sent in the body is
			// overwritten by the id taken from the URI.
			resourceJson.put("applicationId", appid);
			WorkflowProxyAction wfProxyAction = new WorkflowProxyAction();
			JSONObject responseJson = wfProxyAction.addOrUpdateProxy(resourceJson);
			ResourceObject responseResourceObj = new DefaultResourceObject(responseJson);
			// The write response is tied to the request URI and carries the proxy action's
			// returned JSON as its body.
			WriteResourceObject response = new WriteResourceObject(uri);
			response.setResourceObject(responseResourceObj);
			return response;
		}
		catch (ICRESTException ex) {
			throw ex;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			// The cause is not attached here, so the details are only in the log entry above.
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
