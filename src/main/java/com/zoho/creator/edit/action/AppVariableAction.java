/*
 * Handles edit requests for application variables and their named groups: add, update, delete and
 * fetch references for variables, and rename or delete groups. Each handler resolves the
 * application from its link name and reads servlet request parameters. It checks the variable or
 * group belongs to that application, validates input, then writes through AppVariableUtil.CRUD and
 * bumps the application's modified time. Results go back on the response writer as a plain status
 * word, an error key, or JSON. The writer is closed in a finally block, except in getReferences.
 */
package com.zoho.creator.edit.action;

import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil.AppVariable;
import com.zoho.creator.edit.application.deluge.AppVariableUtil.AppVariableGroup;
import com.zoho.creator.edit.application.deluge.AppVariableUtil.Data;
import com.zoho.creator.edit.application.deluge.AppVariableUtil.DataType;
import com.zoho.creator.edit.application.deluge.AppVariableUtil.VariableValue;
import com.zoho.creator.edit.application.deluge.VariableUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.deluge.DataTypes.DelugeType;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.PrintWriter;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppVariableAction extends ApplicationEditBean {

	private static final long serialVersionUID = -596808330272029597L;

	private static final Logger LOGGER = Logger.getLogger(AppVariableAction.class.getName());

	/**
	 * Keys of the JSON objects written back to the client, such as the reference listing produced
	 * when a delete is refused.
	 */
	public static final String HAS_REFERENCES = "hasReferences";
	public static final String REFERENCES = "references";
	public static final String MESSAGE = "message";
	public static final String VARIABLES = "variables";
	//request keys

	private static final String GROUP_ID = "groupid";
	public static final String GROUP_NAME = "group_name";
	private static final String NEW_GROUP_NAME = "new_name";
	public static final String DATA_TYPE = "data_type";
	private static final String VARIABLE_ID = "vid";
	public static final String VARIABLE_NAME = "var_name";
	private static final String VARIABLE_VALUE = "var_value";
	public static final String DEFAULT_VALUE = "default_value";
	public static final String CURRENT_VALUE = "current_value";
	private static final String VALUE_CHANGE_ACCEPTED = "valueChangeAccepted";

	//response keys
	private static final String VALUE_CHANGE_CONFIRMATION_NEEDED = "valueChangeConfirmationNeeded";

	
	/**
	 * Creates a variable from the "group_name", "var_name" and "var_value" request parameters.
	 * A missing group name falls back to the default group.
	 */
	public void addVariable() throws Exception {
		PrintWriter out = response.getWriter();
		try {
			// The application is looked up from the link name of the current request, so every id
			// read below is checked against, or stored under, this application.
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			
			String groupName = request.getParameter(GROUP_NAME);
			if (groupName == null || groupName.isEmpty()) {
				// Variables sent without a group land in the group named "$default";
				// updateVariable applies the same fallback before comparing group names.
				groupName = "$default";
			}
			
			String name = request.getParameter(VARIABLE_NAME);
			String value = request.getParameter(VARIABLE_VALUE);
		
			String appdateFormat = app.getDateFormat();
			
			// The raw request text is parsed into a value whose data type is inferred from it,
			// using the application's date format for date input. Unparseable input raises
			// IllegalArgumentException, caught below.
			VariableValue varValue = VariableValue.getInstance(value, appdateFormat);//throws IAE
		
			DataType dataType = varValue.getDataType();
			DelugeType delugeType = dataType.getDelugeType();
			// The value is normalised in two steps: the parsed value is cast to the inferred type,
			// then converted to the string form that is stored. Validation and the later equality
			// check in updateVariable both work on this stored form.
			value = VariableValue.getStorageValue(VariableValue.typeCast(varValue.getDefinedValue(), delugeType, appdateFormat), delugeType);
			
			// A null result means the group, name, type and value passed validation; otherwise the
			// error is rendered for the client below.
			AppVariableUtil.Error error = AppVariableUtil.validateAppVariable(app.getApplicationId(), groupName, name, dataType, value);
			if (error != null) {
				//validation failed
				Object sliderResponse = error.getSliderResponse(dataType);
				// The error's response is either a JSON object, sent with a JSON content type, or
				// a bare string key written as plain text.
				if (sliderResponse instanceof JSONObject) {
					response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
					out.print(sliderResponse);
				} else {
					out.write((String) sliderResponse);
				}
				return;
			}
			AppVariableUtil.CRUD.createVariable(app.getApplicationId(), groupName, name, value, dataType);
			// The modified time is bumped only after the create call returns, so a failed create
			// leaves it untouched.
			AppUpdateManager.getInstance().updateWebAppModifiedTime(app.getApplicationId());

			
			out.write("success");
		} catch (IllegalArgumentException e) {
			LOGGER.log(Level.SEVERE, "| APP_VARIABLE LOGGER | ADD APP_VARIABLE | INVALID DATATYPE | EXCEPTION : ", e);
			// Besides type-parsing failures, any IllegalArgumentException thrown in the try block
			// ends up here and is reported as an invalid data type.
			out.write(VariableUtil.Error.INVALID_DATA_TYPE.getKey());
		} catch (PopulateException e) {
			LOGGER.log(Level.SEVERE, "| APP_VARIABLE LOGGER | ADD APP_VARIABLE | POPULATE EX. | EXCEPTION : ", e);
			// Population errors are returned as JSON of the form {"message": ...} carrying the
			// exception text.
			JSONObject errJson = new JSONObject();
			errJson.put(MESSAGE, e.getMessage());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(errJson);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "| APP_VARIABLE LOGGER | ADD APP_VARIABLE | EXCEPTION OCCURRED | EXCEPTION : ", e);
			out.write("error");
		} finally {
			// Runs on every path, including the early returns after validation failures, so the
			// writer is always closed.
			out.close();
		}
	}
	
	/**
	 * Updates the variable given by "vid" from the "group_name", "var_name", "var_value"
	 * and "valueChangeAccepted" request parameters. The group of a variable can't be changed.
	 */
	public void updateVariable() throws Exception {
		PrintWriter out = response.getWriter();
		
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			
			// A missing or non-numeric vid makes Long.parseLong throw NumberFormatException, a
			// subclass of IllegalArgumentException. That lands in the first catch block and writes
			// the invalid-data-type key.
			long vid = Long.parseLong(request.getParameter(VARIABLE_ID));
			// Rejects ids that belong to no group of this application before any metadata for the
			// id is read.
			if (!isVariableOfApp(app, vid)) {
				out.write("error");
				return;
			}
			
			String newGroupName = request.getParameter(GROUP_NAME);
			if (newGroupName == null || newGroupName.isEmpty()) {
				newGroupName = "$default";
			}
			
			String newVarName = request.getParameter(VARIABLE_NAME);
			String newVarValue = request.getParameter(VARIABLE_VALUE);
			
			boolean valueChangeAccepted = Boolean.parseBoolean(request.getParameter(VALUE_CHANGE_ACCEPTED));
			
			AppVariable appVariableMeta = AppVariableUtil.getAppVariableMeta(vid);
			// The requested group must equal the variable's current group. A request with no group
			// name is compared as "$default", so it fails for variables in any other group.
			if (!appVariableMeta.getGroup().getGroupName().equals(newGroupName)) {
				out.write(VariableUtil.Error.GROUP_CHANGE_NOT_PERMITTED.getKey());
				return;
			}
			
			DataType oldDataType = appVariableMeta.getDataType();

			String appdateFormat = app.getDateFormat();

			//throws IAE
			VariableValue updatedVarValue = VariableValue.getInstance(newVarValue, appdateFormat, oldDataType.getDelugeType());
			DataType newDataType = updatedVarValue.getDataType();
			DelugeType delugeType = newDataType.getDelugeType();
			newVarValue = VariableValue.getStorageValue(
				VariableValue.typeCast(updatedVarValue.getDefinedValue(), delugeType, appdateFormat), 
				delugeType
			);
			
			
			// A differing parsed type ends the request on this branch: collection-to-collection
			// changes need confirmation, and any other change is refused.
			if (oldDataType != newDataType) {
				//the type may only change between collection types
				if (oldDataType.isCollection() && newDataType.isCollection()) {
					// Two-step flow: without acceptance the new type's name is echoed back, and
					// the client must resend with valueChangeAccepted=true for the edit to be
					// saved.
					if (valueChangeAccepted) {
						AppVariableUtil.CRUD.editVariable(vid, newVarName, newVarValue, newDataType);
						
						AppUpdateManager.getInstance().updateWebAppModifiedTime(app.getApplicationId());
						out.write("success");
					} else {
						//ask the user to confirm the type change
						out.write(newDataType.name());
					}
				} else {
					//variable's datatype cant be changed
					out.write(VariableUtil.Error.TYPE_CHANGE_NOT_PERMITTED.getKey());
				}
				return;
			} 
			
			// Unlike in addVariable, the variable's own id is passed to validation along with the
			// new values.
			AppVariableUtil.Error error = AppVariableUtil.validateAppVariable(app.getApplicationId(), newGroupName, newVarName, newDataType, newVarValue, vid);
			if (error != null) {
				//validation failed
				Object sliderResponse = error.getSliderResponse(newDataType);
				if (sliderResponse instanceof JSONObject) {
					response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
					out.print(sliderResponse);
				} else {
					out.write((String) sliderResponse);
				}
				return;
			}
			
			/**
			 * A changed value is only saved once the user has accepted the change;
			 * otherwise only a rename is applied and a confirmation is requested.
			 */
			if (valueChangeAccepted) {
				AppVariableUtil.CRUD.editVariable(vid, newVarName, newVarValue, newDataType);
				
				AppUpdateManager.getInstance().updateWebAppModifiedTime(app.getApplicationId());
				out.write("success");
			} else {
				// The stored defined value is compared with the normalised new value;
				// Objects.equals makes two nulls count as equal.
				String existingDefinedValue = AppVariableUtil.CRUD.getDefinedValue(vid);
				if (Objects.equals(existingDefinedValue, newVarValue)) {
					// When the value is unchanged, only a differing name is written, and the
					// modified time is bumped only in that case.
					if (!appVariableMeta.getName().equals(newVarName)) {
						AppVariableUtil.CRUD.renameVariable(vid, newVarName);

						AppUpdateManager.getInstance().updateWebAppModifiedTime(app.getApplicationId());
					}
					out.write("success");
				} else {
					// The value differs and was not accepted, so nothing is saved and the client
					// is asked to confirm.
					out.write(VALUE_CHANGE_CONFIRMATION_NEEDED);
				}
			}
		} catch (IllegalArgumentException e) {
			LOGGER.log(Level.SEVERE, "| APP_VARIABLE LOGGER | UPDATE APP_VARIABLE | INVALID DATATYPE | EXCEPTION : ", e);
			out.write(VariableUtil.Error.INVALID_DATA_TYPE.getKey());
		} catch (PopulateException e) {
			LOGGER.log(Level.SEVERE, "| APP_VARIABLE LOGGER | UPDATE APP_VARIABLE | POPULATE EX. | EXCEPTION : ", e);
			JSONObject errJson = new JSONObject();
			errJson.put(MESSAGE, e.getMessage());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(errJson);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "| APP_VARIABLE LOGGER | UPDATE APP_VARIABLE | EXCEPTION OCCURRED | EXCEPTION : ", e);
			out.write("error");
		} finally {
			out.close();
		}
	}
	
	public void deleteVariable() throws Exception {
		PrintWriter out = response.getWriter();
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			
			long vid = Long.parseLong(request.getParameter(VARIABLE_ID));
			if (!isVariableOfApp(app, vid)) {
				out.write("error");
				return;
			}
			
			// The reference lookup returns JSON with a boolean hasReferences; when true, that JSON
			// is sent back unchanged and the variable is kept.
			JSONObject referencesJson = AppVariableUtil.getReferences(app, vid);
			if (referencesJson.getBoolean(HAS_REFERENCES)) {
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(referencesJson);
				return;
			}
			
			// The delete runs only once the lookup above found no references.
			AppVariableUtil.CRUD.deleteVariableBlindly(vid);

			AppUpdateManager.getInstance().updateWebAppModifiedTime(app.getApplicationId());
			// After the delete, the variable's id is recorded as a deleted component of type
			// APPVARIABLES.
			AppUpdateManager.getInstance().updateDeletedComponents(CreatorComponentType.APPVARIABLES, vid, null);

			out.write("success");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "| APP_VARIABLE LOGGER | DELETE APP_VARIABLE | EXCEPTION OCCURRED | EXCEPTION : ", e);
			out.write("error");
		} finally {
			out.close();
		}
	}
	
	
	/**
	 * Request parameters: "groupid" and "new_name"
	 */
	public void renameGroup() throws Exception {
		PrintWriter out = response.getWriter();
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			
			long groupId = Long.parseLong(request.getParameter(GROUP_ID));
			
			String newGroupName = request.getParameter(NEW_GROUP_NAME);
			// The new name is checked for validity before any group data is loaded.
			if (AppVariableUtil.isInvalidName(newGroupName)) {
				out.write(VariableUtil.Error.INVALID_GROUP_NAME.getKey());
				return;
			}
			
			// Loads this application's groups with their variables, metadata only. The key set
			// serves both the ownership check and the duplicate-name check.
			Map<AppVariableGroup, List<AppVariable>> group_vs_variables = AppVariableUtil.getAppVariables(app.getApplicationId(), Data.META_ONLY);
			
			// If groupId is not among this application's groups, Optional.get throws
			// NoSuchElementException. The catch block then writes "error", so this lookup also
			// acts as the ownership check.
			AppVariableGroup appVariableGroup = group_vs_variables.keySet()
					.stream()
					.filter(avg -> avg.getId() == groupId)
					.findAny()
					.get();
			
			// Renaming a group to its current name succeeds without writing anything.
			if (appVariableGroup.getGroupName().equals(newGroupName)) {
				out.write("success");
				return;
			}
			
			// Because the unchanged-name case already returned, any match here is a different
			// group. For example, renaming group "A" to "B" while a group "B" exists writes the
			// duplicate-name key.
			Optional<AppVariableGroup> sameNameOtherGroup = group_vs_variables.keySet()
				.stream()
				.filter(avg -> avg.getGroupName().equals(newGroupName))	
				.findAny();
			
			if (sameNameOtherGroup.isPresent()) {
				out.write(VariableUtil.Error.DUPLICATE_GROUP_NAME.getKey());
				return;
			}
			
			AppVariableUtil.CRUD.renameGroup(groupId, newGroupName);

			AppUpdateManager.getInstance().updateWebAppModifiedTime(app.getApplicationId());

			out.write("success");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "| APP_VARIABLE LOGGER | DELETE APP_VARIABLE_GROUP | EXCEPTION OCCURRED | EXCEPTION : ", e);
			out.write("error");
		} finally {
			out.close();
		}
	}
	
	/**
	 * deletes group only if it's unused 
	 */
	public void deleteGroup() throws Exception {
		PrintWriter out = response.getWriter();
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			
			long groupId = Long.parseLong(request.getParameter(GROUP_ID));
			// Ownership check: the id must be one of the keys in this application's group map.
			boolean groupOfApp = AppVariableUtil.getAppVariables(app.getApplicationId(), Data.META_ONLY).keySet()
					.stream()
					.anyMatch(avg -> avg.getId() == groupId);
			if (!groupOfApp) {
				out.write("error");
				return;
			}
			
			List<AppVariable> appVariablesMeta = AppVariableUtil.getAppVariablesMeta(app.getApplicationId(), groupId);
			
			// The ids of the group's variables are collected so their references can be fetched in
			// one call and each can be recorded as deleted afterwards.
			Long[] varIds = appVariablesMeta.stream().map(AppVariable::getId).toArray(Long[]::new);
			
			Map<Long, List<Long>> variableReferences = AppVariableUtil.CRUD.getVariableReferences(varIds);
			
			// An empty map means none of the group's variables is referenced, so the group can be
			// removed.
			if (variableReferences.isEmpty()) {
				AppVariableUtil.CRUD.deleteGroupBlindly(groupId);
				// Each variable id in the group is recorded as a deleted component, because
				// removing the group removes its variables.
				for (Long varId : varIds) {
					AppUpdateManager.getInstance().updateDeletedComponents(CreatorComponentType.APPVARIABLES, varId, null);
				}

				AppUpdateManager.getInstance().updateWebAppModifiedTime(app.getApplicationId());
				out.write("success");
			} else {

				/**
				 * {"hasReferences": true,
						"references":[
					    { "var_name": "xyz",
					    "data_type":"Text"
					    },
					    { "var_name": "a",
					    "data_type":"Map"
				    	} 
					],
				 	"group_name":"BBB"
				 * }
				 */
				JSONArray referredVars = new JSONArray();
				for (AppVariable appVariable : appVariablesMeta) {
					// Only variables with an entry in the reference map are listed, each by name
					// and the display name of its type.
					if (variableReferences.containsKey(appVariable.getId())) {
						JSONObject varJson = new JSONObject();
						varJson.put(VARIABLE_NAME, appVariable.getName());
						varJson.put(DATA_TYPE, appVariable.getDataType().getDisplayName());
						
						referredVars.put(varJson);
					}
				}
				JSONObject resp = new JSONObject();
				resp.put(HAS_REFERENCES, true);
				resp.put(REFERENCES, referredVars);
				
				//for now get from 1st variable
				resp.put(GROUP_NAME, appVariablesMeta.get(0).getGroup().getGroupName());
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(resp);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "| APP_VARIABLE LOGGER | DELETE APP_VARIABLE_GROUP | EXCEPTION OCCURRED | EXCEPTION : ", e);
			out.write("error");
		} finally {
			out.close();
		}
	}
	
	/**
	 * Writes the references of the variable given by the "vid" request parameter as JSON.
	 * @throws Exception
	 */
	public void getReferences() throws Exception {
		PrintWriter out = response.getWriter();

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		
		// A missing or non-numeric vid throws here. This method has no try block, so exceptions
		// propagate to the caller instead of being written as "error".
		long varId= Long.parseLong(request.getParameter(VARIABLE_ID));
		
		JSONObject resp = AppVariableUtil.getReferences(app, varId);
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(resp);
		out.close();
	}
	
	/**
	 * Flattens the variable lists of every group of the application and reports whether any
	 * variable has the given id. Only metadata is loaded for this check.
	 */
	private static boolean isVariableOfApp(ZCApplication app, long vid) throws Exception {
		return AppVariableUtil.getAppVariables(app.getApplicationId(), Data.META_ONLY).values()
				.stream()
				.flatMap(List::stream)
				.anyMatch(av -> av.getId() == vid);
	}
	
}
