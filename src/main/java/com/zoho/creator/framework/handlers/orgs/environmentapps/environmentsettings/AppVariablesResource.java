/*
 * Lists an environment app's variables as one resource object per variable group. fetchAll
 * delegates to fetchAppVariables, which resolves the app id from the URI and asks AppVariableUtil
 * for both defined and current values. Each group entry becomes JSON with a group_name and a
 * variables array. Any exception, including an ICRESTException, is logged and rethrown as
 * GENERAL_ERROR with the original exception as its cause.
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps.environmentsettings;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.framework.handlers.orgs.environmentapps.EnvironmentSettingsResource;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppVariablesResource extends EnvironmentSettingsResource {

	private static final Logger LOGGER = Logger.getLogger(AppVariablesResource.class.getName());

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		return fetchAppVariables(restURI);
	}

	private List<ResourceObject> fetchAppVariables(ICRESTUri restURI) throws ICRESTException {
		try {
			// scopeID is used only by the log message below, not for the lookup.
			long scopeID = AppCreatorUtil.getZohoSpaceId();
			Long envAppId = validateAccessPermission_and_getEnvironmentAppId(restURI);
			// This is logged at SEVERE level on every call, not only when an error occurs.
			LOGGER.log(Level.SEVERE, "FETCH APP VARIABLES FOR SCOPE ID {0}", Long.toString(scopeID));
			List<ResourceObject> resourceObjList = new ArrayList();
			// The LinkedHashMap keeps group order, so the returned list follows the order
			// AppVariableUtil gives.
			LinkedHashMap<AppVariableUtil.AppVariableGroup, List<AppVariableUtil.AppVariable>> appVariables = AppVariableUtil.getAppVariables(envAppId, AppVariableUtil.Data.DEFINED_AND_CURRENT_VALUES);
			for (Map.Entry<AppVariableUtil.AppVariableGroup, List<AppVariableUtil.AppVariable>> group_vs_vars : appVariables.entrySet()) {
				JSONObject groupVarsJson = new JSONObject();
				AppVariableUtil.AppVariableGroup group = group_vs_vars.getKey();
				// The default group is reported with an empty group_name, and every other group
				// with its own name.
				groupVarsJson.put("group_name", (group.isDefaultGroup()) ? "" : group.getGroupName());
				JSONArray varsArray = new JSONArray();
				for (AppVariableUtil.AppVariable appVar : group_vs_vars.getValue()) {
					JSONObject varJson = new JSONObject();
					varJson.put("var_name", appVar.getName());
					varJson.put("data_type", appVar.getDataType().getDisplayName());
					// In org.json, put with a null value removes the key, so a variable with no
					// defined or current value has no entry for that field.
					varJson.put("default_value", appVar.getDefinedValue());
					varJson.put("current_value", appVar.getCurrentValue());
					varsArray.put(varJson);
				}
				groupVarsJson.put("variables", varsArray);
				// Each group adds one element, so an app with no variables yields an empty list
				// rather than an error.
				resourceObjList.add(new DefaultResourceObject(groupVarsJson));
			}
			return resourceObjList;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching the app variables", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, ex);
		}
	}
}
