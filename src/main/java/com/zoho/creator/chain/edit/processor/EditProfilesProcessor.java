/*
 * Builds ProfileContext entries from the action form or from request parameters. Each entry is
 * registered, together with its profile name, in one shared ProfilesUpdateContext, and a Commons
 * Chain is then run over that same context. The JSON-driven methods turn permission name lists
 * into hexadecimal bitmask strings through getPermissions and getFieldPermissions. Depending on
 * the request shape, they key the results by form link name, form id, field name, label name or
 * form component id. process1 and process2 build a nested ProfileOperation holding ValidateProfile
 * and one persist command, add UpdateProfilesInDB after it, and execute the chain with the shared
 * context.
 */
package com.zoho.creator.chain.edit.processor;

import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.chain.edit.command.ProfileComponentPersist;
import com.zoho.creator.chain.edit.command.ProfileOperation;
import com.zoho.creator.chain.edit.command.ProfilePersist;
import com.zoho.creator.chain.edit.command.UpdateProfilesInDB;
import com.zoho.creator.chain.edit.command.ValidateProfile;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.objects.ProfileComponents;
import com.zoho.creator.chain.edit.objects.ProfileFields;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.chain.impl.ChainBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ChainBase runs its commands in the order they were added and stops once one returns true.
 * ChainBase also refuses addCommand after execute has run, so one instance can run only one of
 * process1 or process2, and only once.
 */
public class EditProfilesProcessor extends ChainBase {
	/**
	 * The context that every processContext method fills and that execute receives; only the
	 * constructor sets it.
	 */
	ProfilesUpdateContext mainContext = null;

	public EditProfilesProcessor(ProfilesUpdateContext profilesUpdateContext) {
		this.mainContext = profilesUpdateContext;
	}

	/**
	 * ProfileOperation is added as one command, so UpdateProfilesInDB runs after whatever
	 * ProfileOperation does with ValidateProfile and ProfilePersist.
	 */
	public void process1() throws Exception {
		ProfileOperation profileOperation = new ProfileOperation();
		profileOperation.addCommand(new ValidateProfile());
		profileOperation.addCommand(new ProfilePersist());
		addCommand(profileOperation);
		addCommand(new UpdateProfilesInDB());
		execute(mainContext);
	}

	/**
	 * Same chain shape as process1, with ProfileComponentPersist in place of ProfilePersist.
	 */
	public void process2() throws Exception {
		ProfileOperation profileOperation = new ProfileOperation();
		profileOperation.addCommand(new ValidateProfile());
		profileOperation.addCommand(new ProfileComponentPersist());
		addCommand(profileOperation);
		addCommand(new UpdateProfilesInDB());
		execute(mainContext);
	}

	/**
	 * Uses setName, and unlike processContextType4 it does not add the name to mainContext's
	 * profile names.
	 */
	public void processContextType1() {
		ProfileContext profileContext = new ProfileContext();
		profileContext.setName(mainContext.getActionForm().getName());
		profileContext.setParentContext(mainContext);
		mainContext.addProfileContext(profileContext);
	}

	public void processContextType() {
		ProfileContext profileContext = new ProfileContext();
		profileContext.setParentContext(mainContext);
		mainContext.addProfileContext(profileContext);
	}

	/**
	 * Hands the form's component map, keyed by Long id, to a fresh context with no name.
	 */
	public void processContextType2() throws Exception {
		ProfileContext profileContext = new ProfileContext();
		HashMap<Long, ProfileComponents> profileComponentMap = mainContext.getActionForm().getProfileComponentMap();
		profileContext.setProfileComponentMap(profileComponentMap);
		profileContext.setParentContext(mainContext);
		mainContext.addProfileContext(profileContext);
	}

	/**
	 * Same as processContextType2, for the form's Long-keyed field map.
	 */
	public void processContextType3() throws Exception {
		ProfileContext profileContext = new ProfileContext();
		HashMap<Long, ProfileFields> profileFieldMap = mainContext.getActionForm().getProfileFieldMap();
		profileContext.setProfileFieldMap(profileFieldMap);
		profileContext.setParentContext(mainContext);
		mainContext.addProfileContext(profileContext);
	}

	/**
	 * Records the form's name both on the context, through setProfileName, and in mainContext,
	 * alongside the modified name and description.
	 */
	public void processContextType4() {
		ProfileContext profileContext = new ProfileContext();
		profileContext.setParentContext(mainContext);
		profileContext.setProfileName(mainContext.getActionForm().getName());
		mainContext.addProfileName(mainContext.getActionForm().getName());
		profileContext.setModifiedName(mainContext.getActionForm().getModifiedName());
		profileContext.setModifiedDescription(mainContext.getActionForm().getModifiedDescription());
		mainContext.addProfileContext(profileContext);
	}

	/**
	 * Reads a JSON body with a profiles array; each profile has profileName and modulePermissions,
	 * and each module has formLinkName. getJSONArray throws JSONException when either array key is
	 * missing.
	 */
	public void processContextOrg() throws Exception {

		String dataJSONPermissionArray;

		dataJSONPermissionArray = (String) mainContext.getRequest().getParameter("JSONString");

		JSONObject json = new JSONObject(dataJSONPermissionArray);
		JSONArray profileArray = json.getJSONArray("profiles");

		for (int i = 0; i < profileArray.length(); i++) {
			JSONObject jsonObj = profileArray.getJSONObject(i);
			ProfileContext profileContext = new ProfileContext();
			profileContext.setName(String.valueOf(jsonObj.get("profileName")));
			JSONArray modulePermissionArray = jsonObj.getJSONArray("modulePermissions");
			// Keyed by formLinkName, so a form repeated within one profile keeps only its last
			// permission entry.
			HashMap<String, ProfileComponents> profileComponentMap = new HashMap<String, ProfileComponents>();
			for (int j = 0; j < modulePermissionArray.length(); j++) {
				JSONObject jsonObject = modulePermissionArray.getJSONObject(j);
				String formLinkName = jsonObject.get("formLinkName").toString();
				// Modules without a permissions key are left out of the map rather than stored as
				// zero.
				if (jsonObject.has("permissions")) {
					String permissions = getPermissions(jsonObject.getJSONArray("permissions"));
					// Without field-level permissions, every field of the form becomes visible
					if(!permissions.equals("0") && !jsonObject.has("fieldPermissions"))
					{
						// The "0" test keeps an empty or all-unknown permission list at zero
						// instead of granting field visibility. Otherwise the hex string is parsed
						// back to an int, OR-ed with the flag and re-encoded as hex.
						permissions = Integer.toHexString(Integer.parseInt(permissions, 16) | ProfileConstants.ALL_FIELDS_VISIBILITY);
					}
					ProfileComponents profileComponentsObj = new ProfileComponents(formLinkName);
					profileComponentsObj.setPermissions(permissions);
					profileComponentMap.put(formLinkName, profileComponentsObj);
				}
			}
			// This path uses setName and the String-keyed setProfileComponentsMap, not the
			// Long-keyed setter used by processContextType2 and processContextForExternalRequest.
			profileContext.setProfileComponentsMap(profileComponentMap);
			profileContext.setParentContext(mainContext);
			mainContext.addProfileName(String.valueOf(jsonObj.get("profileName")));
			mainContext.addProfileContext(profileContext);
		}
	}
	
	/**
	 * The top-level array is fieldPermissions, but each profile's inner array is spelled
	 * fieldpermissions in lower case. The cast throws ClassCastException if the top-level value is
	 * not an array.
	 */
	public void processContextOrg2() throws Exception {

		String dataJSONPermissionArray;

		dataJSONPermissionArray = (String) mainContext.getRequest().getParameter("JSONString");

		JSONObject json = new JSONObject(dataJSONPermissionArray);
		JSONArray profileArray = (JSONArray) json.get("fieldPermissions");

		for (int i = 0; i < profileArray.length(); i++) {
			JSONObject jsonObj = profileArray.getJSONObject(i);
			ProfileContext profileContext = new ProfileContext();
			profileContext.setName(String.valueOf(jsonObj.get("profileName")));
			JSONArray modulePermissionArray = jsonObj.getJSONArray("fieldpermissions");
			HashMap<String, ProfileFields> profileFieldsMap = new HashMap<String, ProfileFields>();
			for (int j = 0; j < modulePermissionArray.length(); j++) {
				JSONObject jsonObject = modulePermissionArray.getJSONObject(j);
				if (jsonObject.has("permissions")) {
					String fieldPermissions = getFieldPermissions(jsonObject.getJSONArray("permissions"));
					String labelName = jsonObject.get("fieldName").toString();
					ProfileFields profileFieldsObj = new ProfileFields(labelName);
					profileFieldsObj.setPermissions(fieldPermissions);
					// Keyed by fieldName; a later entry for the same field replaces the earlier
					// one.
					profileFieldsMap.put(labelName, profileFieldsObj);
				}
			}
			profileContext.setProfileFieldsMap(profileFieldsMap);
			profileContext.setParentContext(mainContext);
			mainContext.addProfileName(String.valueOf(jsonObj.get("profileName")));
			mainContext.addProfileContext(profileContext);
		}
	}
	
	public void processContextForUpdateStatus() throws Exception {
		// Splitting "A,B" gives two contexts, while an empty parameter gives one context with an
		// empty name.
		String profileNames[] = mainContext.getRequest().getParameter("profileNames").split(",");

		for (int i = 0; i < profileNames.length; i++) {
			String profileName = profileNames[i];
			ProfileContext profileContext = new ProfileContext();
			profileContext.setProfileName(profileName);
			// Every listed profile receives the same status string.
			profileContext.setProfileStatus(mainContext.getRequest().getParameter("profileStatus"));
			profileContext.setParentContext(mainContext);
			mainContext.addProfileName(profileName);
			// appId is parsed on each pass. A missing or non-numeric value throws
			// NumberFormatException after the first name is added but before its context is added.
			mainContext.setAppId(Long.parseLong(mainContext.getRequest().getParameter("appId")));
			mainContext.addProfileContext(profileContext);
		}
	}
	
	/**
	 * Picks one of three request shapes. No JSONString means a name and description edit taken
	 * from the form. JSONString without componentId means module and field permissions keyed by
	 * numeric ids. JSONString with componentId means field permissions keyed by label name.
	 */
	public void processContextForExternalRequest() throws Exception
	{
		String dataJSONPermissionArray = (String) mainContext.getRequest().getParameter("JSONString");
		if(dataJSONPermissionArray == null)
		{
			// This context gets the modified name and description but no profile name of its own;
			// the form's name goes only to mainContext.
			ProfileContext profileContext = new ProfileContext();
			profileContext.setParentContext(mainContext);
			profileContext.setModifiedName(mainContext.getActionForm().getModifiedName());
			profileContext.setModifiedDescription(mainContext.getActionForm().getModifiedDescription());
			mainContext.addProfileName(mainContext.getActionForm().getName());
			mainContext.addProfileContext(profileContext);
		}
		else
		{
			// Only whether componentId is present decides the branch.
			String cId		= mainContext.getRequest().getParameter("componentId");
			if(cId == null)
			{
				JSONObject json = new JSONObject(dataJSONPermissionArray);
				JSONArray profileArray = (JSONArray) json.get("profiles");
				for (int i = 0; i < profileArray.length(); i++) {
					JSONObject jsonObj = profileArray.getJSONObject(i);
					ProfileContext profileContext = new ProfileContext();
					profileContext.setProfileName(String.valueOf(jsonObj.get("profileName")));
					JSONArray modulePermissionArray = jsonObj.getJSONArray("modulePermissions");
					// One map per profile collects every module, and one every field.
					HashMap<Long, ProfileComponents> profileComponentMap = new HashMap<Long, ProfileComponents>();
					HashMap<Long, ProfileFields> profileFieldMap = new HashMap<Long, ProfileFields>();
					for (int j = 0; j < modulePermissionArray.length(); j++) {
						JSONObject jsonObject = modulePermissionArray.getJSONObject(j);
						// formId is parsed before the permissions check, so every module entry
						// needs a numeric formId even when it carries no permissions.
						Long componentId = Long.parseLong(jsonObject.get("formId").toString());
						if (jsonObject.has("permissions")) {
							String permissions = getPermissions(jsonObject.getJSONArray("permissions"));
							// Without field-level permissions, every field of the form becomes visible
							if(!permissions.equals("0") && !jsonObject.has("fieldPermissions"))
							{
								permissions = Integer.toHexString(Integer.parseInt(permissions, 16) | ProfileConstants.ALL_FIELDS_VISIBILITY);
							}
							ProfileComponents profileComponentsObj = new ProfileComponents(componentId);
							profileComponentsObj.setPermissions(permissions);
							profileComponentMap.put(componentId, profileComponentsObj);
							// The same map objects are set again on each pass. A profile whose
							// modules all lack permissions never has a component map set, and the
							// field map is set only once some field entry has permissions.
							profileContext.setProfileComponentMap(profileComponentMap);
							
							// Field permissions are read only inside modules that have their own
							// permissions. Fields from all forms of a profile share the one map
							// keyed by fcId.
							if (jsonObject.has("fieldPermissions")) {
								JSONArray fieldJsonArray = jsonObject.getJSONArray("fieldPermissions");
								for (int k = 0; k < fieldJsonArray.length(); k++) {
									JSONObject fieldJsonObject = fieldJsonArray.getJSONObject(k);
									Long formComponentId = Long.parseLong(fieldJsonObject.get("fcId").toString());
									if (fieldJsonObject.has("permissions")) {
										String fieldPermissions = getFieldPermissions(fieldJsonObject.getJSONArray("permissions"));
										ProfileFields profileFieldsObj = new ProfileFields(formComponentId);
										profileFieldsObj.setPermissions(fieldPermissions);
										profileFieldMap.put(formComponentId, profileFieldsObj);
										profileContext.setProfileFieldMap(profileFieldMap);
									}
								}
							}
						}
					}
					profileContext.setParentContext(mainContext);
					mainContext.addProfileName(String.valueOf(jsonObj.get("profileName")));
					// As in processContextForUpdateStatus, a missing or non-numeric appId throws
					// after the name is added but before the context is added.
					mainContext.setAppId(Long.parseLong(mainContext.getRequest().getParameter("appId")));
					mainContext.addProfileContext(profileContext);
				}
			}
			else
			{
				JSONObject json = new JSONObject(dataJSONPermissionArray);
				JSONArray profileArray = (JSONArray) json.get("profiles");
				for (int i = 0; i < profileArray.length(); i++) {
					JSONObject jsonObj = profileArray.getJSONObject(i);
					ProfileContext profileContext = new ProfileContext();
					profileContext.setProfileName(String.valueOf(jsonObj.get("profileName")));
					
					// A profile without fieldPermissions still gets a context and a name, but no
					// field map.
					if(jsonObj.has("fieldPermissions"))
					{
						JSONArray fieldJsonArray = jsonObj.getJSONArray("fieldPermissions");
						HashMap<String, ProfileFields> profileFieldsMap = new HashMap<String, ProfileFields>();
						for(int k=0;k<fieldJsonArray.length();k++)
						{
							JSONObject fieldJsonObject = fieldJsonArray.getJSONObject(k);
							// Keyed by lName; a repeated label keeps its last permissions.
							String labelName = fieldJsonObject.get("lName").toString();
							if(fieldJsonObject.has("permissions"))
							{
								String fieldPermissions = getFieldPermissions(fieldJsonObject.getJSONArray("permissions"));
								ProfileFields profileFieldsObj = new ProfileFields(labelName);
								profileFieldsObj.setPermissions(fieldPermissions);
								profileFieldsMap.put(labelName, profileFieldsObj);
							}
						}
						profileContext.setProfileFieldsMap(profileFieldsMap);
					}
					profileContext.setParentContext(mainContext);
					mainContext.addProfileName(String.valueOf(jsonObj.get("profileName")));
					mainContext.setAppId(Long.parseLong(mainContext.getRequest().getParameter("appId")));
					mainContext.addProfileContext(profileContext);
				}
			}
		}
	}

	/**
	 * Suppose the permission map gives 1 for one name and 16 for another: a list of both ORs to 17
	 * and returns "11". Names missing from the map are ignored, repeats change nothing, and an
	 * empty array returns "0".
	 */
	public String getPermissions(JSONArray permissionArray) throws JSONException {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for (int i = 0; i < permissionArray.length(); i++) {
			Integer newPermission = permissionMap.get(permissionArray.get(i).toString());
			if (newPermission != null) {
				permission = permission | permissionMap.get(permissionArray.get(i).toString());
			}
		}
		String slice = Integer.toHexString(permission);
		return slice;
	}
	
	/**
	 * Same fold as getPermissions over the same permission map, so a name sets the same bit
	 * whether it is used at module level or field level.
	 */
	public String getFieldPermissions(JSONArray fieldPermissionArray) throws JSONException {
		Map<String,Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for(int i=0;i<fieldPermissionArray.length();i++)
		{
			Integer newPermission = permissionMap.get(fieldPermissionArray.get(i).toString());
			if(newPermission != null)
			{
				permission = permission | permissionMap.get(fieldPermissionArray.get(i).toString());
			}
		}
		String slice = Integer.toHexString(permission);
		return slice;
	}
}
