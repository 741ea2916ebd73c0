/*
 * Turns profile edits, taken from the action form or the request parameters held by one shared
 * ProfilesUpdateContext, into one child ProfileContext per profile, then runs a command chain over
 * that shared context. Each processContext method fills the main context with child contexts and,
 * in most cases, profile names, so one of them must run before process1 or process2, which execute
 * the chain against the same context. Permission names sent as JSON string arrays become hex
 * bitmask strings through getPermissions and getFieldPermissions. process1 persists whole profiles
 * and process2 persists profile components, and both finish with UpdateProfilesInDB.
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

public class EditProfilesProcessor extends ChainBase {

	/**
	 * Shared by every method: input is read from it, child contexts and names are appended to it,
	 * and it is the context the chain executes against.
	 */
	ProfilesUpdateContext mainContext;
	
	public EditProfilesProcessor(ProfilesUpdateContext  mainContext){
		this.mainContext = mainContext; 		 
	}
	
	/**
	 * Runs the nested ProfileOperation (ValidateProfile then ProfilePersist) before
	 * UpdateProfilesInDB. ChainBase refuses addCommand once execute has run, so an instance can
	 * run only one of process1 or process2, and only once.
	 */
	public void process1() throws Exception{
		ProfileOperation profileOperation = new ProfileOperation();
		profileOperation.addCommand(new ValidateProfile());
		profileOperation.addCommand(new ProfilePersist());
		
		addCommand(profileOperation);

		this.addCommand(new UpdateProfilesInDB());
		execute(mainContext);
	}
	
	
	/**
	 * Same chain shape as process1, but persists through ProfileComponentPersist rather than
	 * ProfilePersist.
	 */
	public void process2() throws Exception{
		ProfileOperation profileOperation = new ProfileOperation();
		profileOperation.addCommand(new ValidateProfile());
		profileOperation.addCommand(new ProfileComponentPersist());
		
		addCommand(profileOperation);
	
		this.addCommand(new UpdateProfilesInDB());
		execute(mainContext);
	}
	
	
	/**
	 * Sets only the child's name from the form; unlike processContextType4, it does not add the
	 * name to the main context's name list.
	 */
	public void processContextType1(){
		ProfileContext profileContext = new ProfileContext();
		profileContext.setName(mainContext.getActionForm().getName());
		profileContext.setParentContext(mainContext);
		mainContext.addProfileContext(profileContext);
	}
	
	public void processContextType(){
		ProfileContext profileContext = new ProfileContext();
		profileContext.setParentContext(mainContext);
		mainContext.addProfileContext(profileContext);
	}
	
	/**
	 * The child gets the form's component map, keyed by Long id, and no name.
	 */
	public void processContextType2() throws Exception{
		ProfileContext profileContext = new ProfileContext();
		HashMap<Long,ProfileComponents> profileComponentMap = mainContext.getActionForm().getProfileComponentMap();
		profileContext.setProfileComponentMap(profileComponentMap);
		profileContext.setParentContext(mainContext);
		mainContext.addProfileContext(profileContext);
		
	}
	
	/**
	 * The child gets the form's field map, keyed by Long id, and no name.
	 */
	public void processContextType3() throws Exception{
		ProfileContext profileContext = new ProfileContext();
		HashMap<Long,ProfileFields> profileFieldMap = mainContext.getActionForm().getProfileFieldMap();
		profileContext.setProfileFieldMap(profileFieldMap);
		profileContext.setParentContext(mainContext);
		mainContext.addProfileContext(profileContext);
	}
	
	/**
	 * The form name goes both onto the child and into the main context's name list, so later
	 * commands can find the profile either way.
	 */
	public void processContextType4(){
		ProfileContext profileContext = new ProfileContext();
		profileContext.setParentContext(mainContext);
		profileContext.setProfileName(mainContext.getActionForm().getName());
		mainContext.addProfileName(mainContext.getActionForm().getName());
		profileContext.setModifiedName(mainContext.getActionForm().getModifiedName());
		profileContext.setModifiedDescription(mainContext.getActionForm().getModifiedDescription());
		mainContext.addProfileContext(profileContext);
	}
	
	/**
	 * Expects JSONString to hold a "profiles" array whose entries carry profileName and a
	 * modulePermissions array. One child context is built per entry, with components keyed by
	 * formLinkName. A module without "permissions" is left out of the map, and a repeated
	 * formLinkName keeps only its last entry, because put replaces the earlier value.
	 */
	public void processContextOrg() throws Exception{
		String dataJSON = mainContext.getRequest().getParameter("JSONString");
		JSONObject inputJson = new JSONObject(dataJSON);
		JSONArray jsonArray =inputJson.getJSONArray("profiles");
		for(int i=0; i<jsonArray.length(); i++){
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			ProfileContext profileContext = new ProfileContext();
			profileContext.setName(String.valueOf(jsonObj.get("profileName")));
			JSONArray modulePermissionArray = jsonObj.getJSONArray("modulePermissions");;
			HashMap<String,ProfileComponents> profileComponentMap=new HashMap<String,ProfileComponents>();
			for(int j=0; j<modulePermissionArray.length(); j++){
				JSONObject jsonObject = modulePermissionArray.getJSONObject(j);
				String formLinkName = jsonObject.get("formLinkName").toString();
				
				if(jsonObject.has("permissions")){//No I18n
					String permissions = getPermissions(jsonObject.getJSONArray("permissions"));
					// A module that grants anything but sends no per-field list gets the
					// ALL_FIELDS_VISIBILITY bit ORed into its mask. The string test against "0"
					// works because getPermissions returns exactly "0" when no known name was
					// given. In that case no bit is added and the module stays fully denied.
					if(!permissions.equals("0") && !jsonObject.has("fieldPermissions")){
						permissions = Integer.toHexString(Integer.parseInt(permissions, 16) | ProfileConstants.ALL_FIELDS_VISIBILITY.intValue() );
					}
					
					ProfileComponents profileComponentsObj = new ProfileComponents(formLinkName);
					profileComponentsObj.setPermissions(permissions);
					
					profileComponentMap.put(formLinkName, profileComponentsObj);
				}
			}
			profileContext.setProfileComponentsMap(profileComponentMap);
			profileContext.setParentContext(mainContext);
			mainContext.addProfileName(String.valueOf(jsonObj.get("profileName")));
			mainContext.addProfileContext(profileContext);
		}
	}
	
	/**
	 * Reads a top-level "fieldPermissions" array. The cast throws ClassCastException if that value
	 * is not an array. Each entry's field list is read from lowercase "fieldpermissions", and
	 * fields are keyed by fieldName, so a repeated name keeps its last entry.
	 */
	public void processContextOrg2() throws Exception{
		String dataJSON = mainContext.getRequest().getParameter("JSONString");
		JSONObject inputJson = new JSONObject(dataJSON);
		JSONArray jsonArray =(JSONArray) inputJson.get("fieldPermissions");

		for(int i=0; i<jsonArray.length(); i++){
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			ProfileContext profileContext = new ProfileContext();
			profileContext.setName(String.valueOf(jsonObj.get("profileName")));
			JSONArray modulePermissionArray = jsonObj.getJSONArray("fieldpermissions");;
			HashMap<String,ProfileFields> profileFieldsMap = new HashMap<String,ProfileFields>();
			for(int j=0; j<modulePermissionArray.length(); j++){
				JSONObject jsonObject = modulePermissionArray.getJSONObject(j);
				if(jsonObject.has("permissions")){//No I18n
					String fieldPermissions = getFieldPermissions(jsonObject.getJSONArray("permissions"));
					
					String labelName = jsonObject.get("fieldName").toString();
					
					ProfileFields profileFieldsObj = new ProfileFields(labelName);
					profileFieldsObj.setPermissions(fieldPermissions);
					
					profileFieldsMap.put(labelName, profileFieldsObj);
				}
			}
			profileContext.setProfileFieldsMap(profileFieldsMap);
			profileContext.setParentContext(mainContext);
			mainContext.addProfileName(String.valueOf(jsonObj.get("profileName")));
			mainContext.addProfileContext(profileContext);
		}
	}
	
	/**
	 * profileNames is split on commas without trimming, so "a, b" yields " b" as the second name.
	 * Every profile gets the same profileStatus. appId is parsed on each pass, and a missing or
	 * non-numeric value throws NumberFormatException.
	 */
	public void processContextForUpdateStatus() throws Exception{
		String[] profileNames = mainContext.getRequest().getParameter("profileNames").split(","); //No I18n
		for(int i=0; i<profileNames.length; i++){
			String profileName = profileNames[i];
			ProfileContext profileContext = new ProfileContext();
			profileContext.setProfileName(profileName);
			profileContext.setProfileStatus(mainContext.getRequest().getParameter("profileStatus"));//No I18n
			profileContext.setParentContext(mainContext);
			mainContext.addProfileName(profileName);
			mainContext.setAppId(Long.parseLong(mainContext.getRequest().getParameter("appId")));//No I18n
			mainContext.addProfileContext(profileContext);
		}
	}
	
	/**
	 * Picks one of three input shapes. With no JSONString, it builds a single context from the
	 * action form. With JSONString but no componentId, it builds per-profile module and field maps
	 * keyed by numeric ids. With both, it builds only per-profile field maps keyed by label name.
	 */
	public void processContextForExternalRequest() throws Exception{
		String dataJSON = mainContext.getRequest().getParameter("JSONString");//No I18n
		if(dataJSON == null){
			ProfileContext profileContext = new ProfileContext();
			profileContext.setParentContext(mainContext);
			profileContext.setModifiedName(mainContext.getActionForm().getModifiedName());
			profileContext.setModifiedDescription(mainContext.getActionForm().getModifiedDescription());
			mainContext.addProfileName(mainContext.getActionForm().getName());
			mainContext.addProfileContext(profileContext);
		}else{
			String cId = mainContext.getRequest().getParameter("componentId");
			if (cId == null) { // component Id null - For full field Permission and Profiles
			JSONObject inputJson = new JSONObject(dataJSON);
			JSONArray jsonArray =(JSONArray) inputJson.get("profiles");//No I18n
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				ProfileContext profileContext = new ProfileContext();
				profileContext.setProfileName(String.valueOf(jsonObj.get("profileName")));//No I18n
				JSONArray modulePermissionArray = jsonObj.getJSONArray("modulePermissions");//No I18n
				// One map per profile collects every module, and one every field.
				HashMap<Long, ProfileComponents> profileComponentMap = new HashMap<Long, ProfileComponents>();
				HashMap<Long, ProfileFields> profileFieldMap = new HashMap<Long, ProfileFields>();
				for(int j=0; j<modulePermissionArray.length(); j++){
					JSONObject jsonObject = modulePermissionArray.getJSONObject(j);
					// formId is parsed before "permissions" is checked, so every module entry
					// needs a numeric formId even if it is skipped afterwards.
					Long componentId = Long.parseLong(jsonObject.get("formId").toString());//No I18n
					
					if(jsonObject.has("permissions")){//No I18n
						String permissions = getPermissions(jsonObject.getJSONArray("permissions"));//No I18n
						if(!permissions.equals("0") && !jsonObject.has("fieldPermissions")){//No I18n
							permissions = Integer.toHexString(Integer.parseInt(permissions, 16) | ProfileConstants.ALL_FIELDS_VISIBILITY.intValue() );
						}
						ProfileComponents profileComponentsObj = new ProfileComponents(componentId);
						profileComponentsObj.setPermissions(permissions);
						profileComponentMap.put(componentId, profileComponentsObj);
						// The map is only attached here, so a profile in which no module carries
						// "permissions" never has a component map set on its context.
						profileContext.setProfileComponentMap(profileComponentMap);
						
						// Field permissions are read only inside modules that have "permissions";
						// the field list of a module without them is ignored.
						if(jsonObject.has("fieldPermissions")){//No I18n
							JSONArray fieldJsonArray = jsonObject.getJSONArray("fieldPermissions");//No I18n
							for(int k=0; k<fieldJsonArray.length(); k++){
								JSONObject fieldJsonObject = fieldJsonArray.getJSONObject(k);
								// fcId must be numeric for every field entry, including entries
								// that have no "permissions" and are skipped.
								Long formComponentId = Long.parseLong(fieldJsonObject.get("fcId").toString());//No I18n
								
								if(fieldJsonObject.has("permissions")){//No I18n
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
				mainContext.addProfileName(String.valueOf(jsonObj.get("profileName")));//No I18n
				mainContext.setAppId(Long.parseLong(mainContext.getRequest().getParameter("appId")));//No I18n
				mainContext.addProfileContext(profileContext);
			}
		  } else {// componentId Not Null - For particular component Profile Update
			JSONObject inputJson = new JSONObject(dataJSON);
			JSONArray jsonArray =(JSONArray) inputJson.get("profiles");//No I18n
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				ProfileContext profileContext = new ProfileContext();
				profileContext.setProfileName(String.valueOf(jsonObj.get("profileName")));//No I18n
				// A profile without "fieldPermissions" gets no field map at all, not an empty one.
				if(jsonObj.has("fieldPermissions")){//No I18n
					JSONArray fieldJsonArray = jsonObj.getJSONArray("fieldPermissions");//No I18n
					HashMap<String, ProfileFields> profileFieldsMap = new HashMap<String, ProfileFields>();
					for(int k=0; k<fieldJsonArray.length(); k++){
						JSONObject fieldJsonObject = fieldJsonArray.getJSONObject(k);
						String labelName = fieldJsonObject.get("lName").toString();//No I18n
						
						if(fieldJsonObject.has("permissions")){//No I18n
							String fieldPermissions = getFieldPermissions(fieldJsonObject.getJSONArray("permissions"));
							ProfileFields profileFieldsObj = new ProfileFields(labelName);
							profileFieldsObj.setPermissions(fieldPermissions);
							profileFieldsMap.put(labelName, profileFieldsObj);
						}
					}
					profileContext.setProfileFieldsMap(profileFieldsMap);
				}
				profileContext.setParentContext(mainContext);
				mainContext.addProfileName(String.valueOf(jsonObj.get("profileName")));//No I18n
				mainContext.setAppId(Long.parseLong(mainContext.getRequest().getParameter("appId")));//No I18n
				mainContext.addProfileContext(profileContext);
			}
		  }
		}
	}
	
	/**
	 * ORs together the bit value of each name found in ProfileConstants.getPermissionMap and skips
	 * unknown names. It returns lowercase hex, and "0" for an empty or fully unknown array. For
	 * example, names mapped to 1 and 4 give 5, returned as "5".
	 */
	public String getPermissions(JSONArray permissionArray) throws JSONException{
		Map<String,Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for(int i = 0; i<permissionArray.length(); i++){
			Integer newPermission = permissionMap.get(permissionArray.get(i).toString());
			if(newPermission != null){
				permission = permission | permissionMap.get(permissionArray.get(i).toString());
			}
		}
		return Integer.toHexString(permission);
	}
	
	/**
	 * Same lookup and OR as getPermissions, applied to a field's permission names; the result uses
	 * the same hex encoding.
	 */
	public String getFieldPermissions(JSONArray fieldPermissionArray) throws JSONException{
		Map<String,Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for(int i = 0; i<fieldPermissionArray.length(); i++){
			Integer newPermission = permissionMap.get(fieldPermissionArray.get(i).toString());
			if(newPermission != null){
				permission = permission | permissionMap.get(fieldPermissionArray.get(i).toString());
			}
		}
		return Integer.toHexString(permission);
	}
}
