/*
 * Serves REST fetch and patch for the workflow proxy settings of an environment app. Both methods
 * first call the inherited validateAccessPermission_and_getEnvironmentAppId, which checks access
 * and yields the application id every later call needs. fetch reads the proxy option for that id
 * and the given identifier. patch writes the id into the request body and hands the body to the
 * workflow operations bean. ICRESTExceptions pass through unchanged, and any other exception is
 * logged and reported as GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps.environmentsettings;

import com.zoho.creator.edit.action.interfaces.WorkflowOperationsBean;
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

			// The access check runs before any workflow data is read, so an unauthorized caller
			// gets its ICRESTException without a lookup.
			Long appid = validateAccessPermission_and_getEnvironmentAppId(uri);

			WorkflowProxyAction wfProxyAction = new WorkflowProxyAction();

			JSONObject workflowProxyDetails = wfProxyAction.getProxyOption(appid, identifier);

			ResourceObject response = new DefaultResourceObject(workflowProxyDetails);
			return response;
		}
		catch (ICRESTException ex) {
			throw ex;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {

			Long appid = validateAccessPermission_and_getEnvironmentAppId(uri);
			JSONObject resourceJson = new JSONObject(resourceObject.toString());
			// org.json's put replaces an existing key, so any applicationId sent by the client is
			// overwritten with the validated one.
			resourceJson.put("applicationId", appid);
			WorkflowOperationsBean wfOperationBean = WorkflowOperationsBean.getInstance();
			JSONObject responseJson = wfOperationBean.addOrUpdateScheduleWorkflowProxy(resourceJson);
			ResourceObject responseResourceObj = new DefaultResourceObject(responseJson);
			WriteResourceObject response = new WriteResourceObject(uri);
			response.setResourceObject(responseResourceObj);

			return response;
		}
		catch (ICRESTException ex) {
			// This is rethrown as is so access errors keep their own code instead of becoming
			// GENERAL_ERROR.
			throw ex;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}

	}
}
