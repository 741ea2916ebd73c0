/*
 * Turns role definitions, each with per-form permission controls, into user profiles and
 * permission sets, then imports them into the app's permissions data store. execute loads the
 * application by appLinkName and converts it through an AppSchema into the LLM App model, which
 * supplies each form's reports and the app's pages. getUserProfile builds a profile from each role
 * entry. Each permission entry yields a PermissionSet inferred from the form name, that form's
 * reports and the joined controls. All profile and permission pairs are serialized by
 * UserProfile.getUserProfileDS and imported in a single call after the loop.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.AIPopulationUtil;
import com.zoho.creator.ai.LLMMetaConverter;
import com.zoho.creator.ai.LLMServiceHandlerImpl;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateRolesAndPermissionsExecutor extends JavaTool {

	private static final Logger LOGGER = Logger.getLogger(CreateRolesAndPermissionsExecutor.class.getName());

	@Override
	public boolean validateArgs(JSONObject args) {
		// Only roles_with_permissions is checked; appLinkName is read with getString in execute
		// and throws there if absent, which ends in the error response.
		return args != null && args.has("roles_with_permissions") && !args.isNull("roles_with_permissions");
	}

	@Override
	public ToolResponse execute(JSONObject args) {
		try {
			String appLinkName = args.getString("appLinkName");
			LLMMetaConverter llmMetaConverter = LLMMetaConverter.getInstance();
			ZCApplication appMeta = ComponentDraftUtil.getApp(appLinkName);

			AppSchema appSchema = LLMServiceHandlerImpl.createAppSchema(appMeta, Boolean.FALSE);
			App app = llmMetaConverter.getLLMApp(appSchema);

			JSONArray profilesWithPermissions = args.getJSONArray("roles_with_permissions");

			// The list created here is replaced for every role, so each profile gets its own list
			// of form permissions; reusing one list would make every profile carry the forms of
			// all roles.
			List<Pair<String, PermissionSet>> permissionSets = new ArrayList<>();
			List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> profilePermissionSet = new ArrayList<>();
			
			for(int i=0;i<profilesWithPermissions.length();i++) {
				JSONObject profileWithPermissions = profilesWithPermissions.getJSONObject(i);
				UserProfile userProfile = getUserProfile(profileWithPermissions);
				JSONArray permissionsArray = profileWithPermissions.getJSONArray("permissions");
				
				permissionSets = new ArrayList<>();
				for(int j=0;j<permissionsArray.length();j++) {
					JSONObject permissionObject = permissionsArray.getJSONObject(j);
					String formName = permissionObject.getString("form_name");
					JSONArray controlsArray = permissionObject.getJSONArray("controls");
					// Controls are copied into an array and then joined with commas, e.g.
					// ["add","view"] becomes "add,view".
					String[] controlsStr = new String[controlsArray.length()];
					for(int k=0; k<controlsArray.length(); k++) {
						controlsStr[k] = controlsArray.getString(k);
					}
					PermissionSet permissionSet = PermissionSet.inferPermissions(formName, app.getForm(formName).getReports(), String.join(",", controlsStr));
					permissionSets.add(new Pair<String, PermissionSet>(formName, permissionSet));
				}
				// Every profile receives the full page list of the app.
				userProfile.setPages(app.getPages());
				profilePermissionSet.add(new Pair<UserProfile, List<Pair<String, PermissionSet>>>(userProfile, permissionSets));
			}
			// Nothing is imported until every role has been converted, so an exception on any
			// entry means this call is never reached.
			AIPopulationUtil.populatePermissionDS(appLinkName, UserProfile.getUserProfileDS(profilePermissionSet), AppDSOperations.DSNames.PERMISSIONS_DS.getDsName(), AppDSOperations.DSAction.IMPORTDS);
			return ToolResponse.success(CreateRolesAndPermissionsExecutor.class.getName(), "Successfully created roles and permissions.");
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in CreateRolesAndPermissionsExecutor execution", e);
			// The error code is the exception object's hash code, which differs from one failure
			// to the next.
			return ToolResponse.error(CreateRolesAndPermissionsExecutor.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}

	/**
	 * Missing role_name, description or type makes getString throw, which aborts the whole execute
	 * call.
	 */
	private static UserProfile getUserProfile(JSONObject profileWithPermissions) {
		String roleName = profileWithPermissions.getString("role_name");
		String description = profileWithPermissions.getString("description");
		String type = profileWithPermissions.getString("type");
		// The external flag is true only for a type equal to external_user, ignoring case; any
		// other type string yields an internal profile.
		return new UserProfile(roleName, description, "external_user".equalsIgnoreCase(type));
	}
}
