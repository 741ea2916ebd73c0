/*
 * Builds one ProfileContext per profile to create or clone and attaches each to the shared
 * ProfilesUpdateContext, then runs a commons-chain pipeline over that context. The processContext
 * methods fill mainContext, either from a JSON "profiles" payload or by copying the permissions of
 * an existing profile. A process method is called afterwards: it groups validation and persistence
 * commands inside a ProfileOperation and follows it with UpdateProfilesInDB. Module permissions go
 * into a map from form or page component id to ProfileComponents, stored as hexadecimal strings
 * built by OR-ing bit flags from ProfileConstants.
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
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCResource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.impl.ChainBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateProfilesProcessor extends ChainBase {

	/**
	 * Shared by every method here: the processContext methods add ProfileContext children to it,
	 * and the process methods pass it to execute, so both kinds of method must work on the same
	 * instance.
	 */
	ProfilesUpdateContext mainContext;

	public CreateProfilesProcessor(ProfilesUpdateContext mainContext) {
		this.mainContext = mainContext;
	}

	/**
	 * Runs ValidateProfile then ProfilePersist as one ProfileOperation step, then
	 * UpdateProfilesInDB. A commons-chain ChainBase freezes once executed and rejects later
	 * addCommand calls, so only one process method can run on a given instance.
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
	 * Same pipeline as process1, with ProfileComponentPersist added after ProfilePersist inside
	 * the operation.
	 */
	public void process2() throws Exception {
		ProfileOperation profileOperation = new ProfileOperation();
		profileOperation.addCommand(new ValidateProfile());
		profileOperation.addCommand(new ProfilePersist());
		profileOperation.addCommand(new ProfileComponentPersist());
		addCommand(profileOperation);
		addCommand(new UpdateProfilesInDB());
		execute(mainContext);
	}
	
	/**
	 * Leaves out ProfilePersist and runs only validation and component persistence before
	 * UpdateProfilesInDB; it is meant for the contexts built by processContextForCopyApp.
	 */
	public void processForCopyApp() throws Exception {
		ProfileOperation profileOperation = new ProfileOperation();
		profileOperation.addCommand(new ValidateProfile());
		profileOperation.addCommand(new ProfileComponentPersist());
		addCommand(profileOperation);
		addCommand(new UpdateProfilesInDB());
		execute(mainContext);
	}

	/**
	 * Adds an empty ProfileContext linked back to mainContext, with no name, type or component map
	 * set.
	 */
	public void processContextType1() {
		ProfileContext profileContext = new ProfileContext();
		profileContext.setParentContext(mainContext);
		mainContext.addProfileContext(profileContext);
	}

	/**
	 * Builds a profile that clones the one given by mainContext's clone profile id in its app, and
	 * takes name, description and type from mainContext. The profile entity and its permissions
	 * are looked up in the app's ZCResource.
	 */
	@SuppressWarnings("unused")
	public void processContextType2() throws Exception {
		ProfileContext profileContext = new ProfileContext();
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCResource zcresource = mmbi.getResource(mainContext.getAppId());
		Profiles profile = zcresource.getProfileEntity(mainContext
				.getCloneProfileId());

		// For a predefined profile the stored component entries are not copied; each form in
		// mainContext's form list gets a fresh permission entry keyed by its form id instead.
		if (zcresource.getProfilePermissions(mainContext.getCloneProfileId())
				.getIsPreDefined()) {
			HashMap<Long, ProfileComponents> profileComponentMap = new HashMap<Long, ProfileComponents>();
			List<Form> formEntities = mainContext.getFormEntities();
			ProfileComponents profileComponentsObj;
			Long pageComponentId;
			for (Form form : formEntities) {
				pageComponentId = form.getFormId();
				String profileName = profile.getName();
				// Only the exact names "User" and "Read_Only" get "27"; any other predefined
				// profile gets "7F" on every form. An empty form list leaves the map empty.
				if (profileName.equals("User")
						|| profileName.equals("Read_Only")) {
					profileComponentsObj = new ProfileComponents();
					profileComponentsObj.setPermissions("27");
					profileComponentMap.put(pageComponentId,
							profileComponentsObj);
				} else {
					profileComponentsObj = new ProfileComponents();
					profileComponentsObj.setPermissions("7F");
					profileComponentMap.put(pageComponentId,
							profileComponentsObj);
				}
			}
			profileContext.setProfileComponentMap(profileComponentMap);
		} else {
			// A custom profile is copied entry by entry: each stored component's permission string
			// is reused as is, keyed by its page component id, and a later entry with the same id
			// replaces an earlier one.
			HashMap<Long, ProfileComponents> profileComponentMap = new HashMap<Long, ProfileComponents>();
			ProfileComponents profileComponentsObj;
			Iterator<Profile_Components> profileComponents = zcresource
					.getProfilePermissions(mainContext.getCloneProfileId())
					.getProfileComponentEntities();
			while (profileComponents.hasNext()) {
				Profile_Components profileComponent = profileComponents.next();
				profileComponentsObj = new ProfileComponents(profileComponent
						.getPageComponentId());
				profileComponentsObj
						.setPermissions(profileComponent.getPermissions());
				profileComponentMap.put(profileComponent.getPageComponentId(),
						profileComponentsObj);
			}
			profileContext.setProfileComponentMap(profileComponentMap);
		}

		// These are set after the map in both branches, so the name, description and type come
		// from mainContext and not from the cloned profile.
		profileContext.setName(mainContext.getProfileName());
		profileContext.setDescription(mainContext.getProfileDescription());
		profileContext.setType(mainContext.getProfileType());
		profileContext.setParentContext(mainContext);
		mainContext.addProfileContext(profileContext);
	}

	/**
	 * Reads the request's "JSONString" parameter; if it is present, each element of its "profiles"
	 * array becomes a new profile, otherwise the profile named by "cloneProfileName" is cloned.
	 */
	public void processContextForExternalRequest() throws Exception {
		String dataJSON = mainContext.getRequest().getParameter("JSONString");
 
		if (dataJSON != null) {
			JSONArray jsonArray = (JSONArray) (JSONArray) new JSONObject(
					dataJSON).get("profiles");
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObj = jsonArray.getJSONObject(i);
				ProfileContext profileContext = new ProfileContext();
				profileContext.setProfileName(String.valueOf(jsonObj
						.get("profileName")));
				profileContext.setDescription(String.valueOf(jsonObj
						.get("description")));
				// Profiles from the payload are always created with type 1.
				profileContext.setType(1);
				boolean isAdmin = "Administrator".equals(String.valueOf(jsonObj
						.get("profileName")));
				// The general permission is a hex string of CUSTOM_PROFILE, with CHAT_ENABLED
				// OR-ed in only when the profile name equals "Administrator" exactly.
				String generalPermission = (isAdmin) ? Integer
						.toHexString(ProfileConstants.CUSTOM_PROFILE
								| ProfileConstants.CHAT_ENABLED)
						: Integer.toHexString(ProfileConstants.CUSTOM_PROFILE);
				profileContext.setGeneralPermissions(generalPermission);

				JSONArray modulePermissionArray = jsonObj
						.getJSONArray("modulePermissions");
				HashMap<Long, ProfileComponents> profileComponentMap = new HashMap<Long, ProfileComponents>();

				// Each module entry needs a "formId", which may be a number or a numeric string
				// because it is parsed from its string form.
				for (int j = 0; j < modulePermissionArray.length(); j++) {
					JSONObject jsonObject = modulePermissionArray.getJSONObject(j);
					Long componentId = Long.parseLong(jsonObject.get("formId")
							.toString());
					// A module without a "permissions" key gets no entry in the map; if no module
					// has one, the context's component map is never set.
					if (jsonObject.has("permissions")) {
						String permissions = getPermissions(jsonObject
								.getJSONArray("permissions"));
						// The visibility flag is added only when some permission bit is set and no
						// field-level list is sent. For example, if getPermissions returns "5",
						// the result is 5 OR ALL_FIELDS_VISIBILITY re-encoded as lowercase hex.
						if (!permissions.equals("0") && !jsonObject.has("fieldPermissions")) { // if
																							// all
																							// field
																							// permissions
																							// are
																							// not
																							// available,
																							// then
																							// this
																							// condition
																							// will
																							// add
																							// lowest
																							// permission
																							// to
																							// all
																							// fields
							permissions = Integer
									.toHexString(Integer.parseInt(permissions, 16)
											| ProfileConstants.ALL_FIELDS_VISIBILITY);
						}
						ProfileComponents profileComponentsObj = new ProfileComponents(
								componentId);
						profileComponentsObj.setPermissions(permissions);
						profileComponentMap.put(componentId, profileComponentsObj);
						// The same map object is passed on every pass, so calling the setter
						// repeatedly leaves the context holding every module added so far.
						profileContext.setProfileComponentMap(profileComponentMap);

						if (jsonObject.has("fieldPermissions")) {
							JSONArray fieldJsonArray = jsonObject
									.getJSONArray("fieldPermissions");

							for (int k = 0; k < fieldJsonArray.length(); k++) {
								JSONObject fieldJsonObject = fieldJsonArray
										.getJSONObject(k);
								Long fieldId = Long.parseLong(fieldJsonObject.get(
										"fcId").toString());
								Integer fieldPermission = 0;
								Integer visibilityCheck = 0;
								Integer readOnlyCheck = 0;
								if (fieldJsonObject.getBoolean("vi")) {
									visibilityCheck = 1;
									if (fieldJsonObject.getBoolean("ro"))
										readOnlyCheck = 2;
									else
										readOnlyCheck = 4;
								}
								fieldPermission = visibilityCheck | readOnlyCheck; // add
																					// other
																					// permissions
																					// for
																					// eg
																					// Mandatory
																					// etc...
								String fieldPermissionHex = Integer
										.toHexString(fieldPermission);
								// field-level permissions are computed but not applied
							}
						}

					}
				}
				// Each profile is attached only after all of its modules are processed.
				profileContext.setParentContext(mainContext);
				mainContext.addProfileContext(profileContext);
			}
		} else { // clone the profile named in the request
			// The clone source is found by name in the app's resource; the predefined and custom
			// branches then follow the same rules as processContextType2.
			ProfileContext profileContext = new ProfileContext();
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			String cloneProfileName = mainContext.getRequest().getParameter("cloneProfileName");
			ZCResource resource = mmbi.getResource(mainContext.getAppId());
			Long profileId = resource.getProfileEntity(cloneProfileName)
					.getProfileId();

			if (resource.getProfilePermissions(profileId).getIsPreDefined()) {
				HashMap<Long, ProfileComponents> profileComponentMap = new HashMap<Long, ProfileComponents>();
				List<Form> formEntites = mainContext.getFormEntities();
				ProfileComponents profileComponentsObj;
				Long pageComponentId;
				for (Form form : formEntites) { 
					pageComponentId = form.getFormId();
					// The name checked is the one from the request parameter, so the fixed strings
					// depend on the exact spelling sent by the caller.
					if (cloneProfileName.equals("User")
							|| cloneProfileName.equals("Read_Only")) {
						profileComponentsObj = new ProfileComponents();
						profileComponentsObj.setPermissions("27");
						profileComponentMap.put(pageComponentId,
								profileComponentsObj);
					} else {
						profileComponentsObj = new ProfileComponents();
						profileComponentsObj.setPermissions("7F");
						profileComponentMap.put(pageComponentId,
								profileComponentsObj);
					}
				}
				profileContext.setProfileComponentMap(profileComponentMap);
			} else {
				HashMap<Long, ProfileComponents> profileComponentMap = new HashMap<Long, ProfileComponents>();
				ProfileComponents profileComponentsObj;
				Iterator<Profile_Components> profileComponents = resource
						.getProfilePermissions(profileId)
						.getProfileComponentEntities();
				while (profileComponents.hasNext()) {
					Profile_Components profileComponent = profileComponents
							.next();
					profileComponentsObj = new ProfileComponents(
							profileComponent.getPageComponentId());
					profileComponentsObj.setPermissions(profileComponent
							.getPermissions());
					profileComponentMap.put(profileComponent.getPageComponentId(),
							profileComponentsObj);
				}
				profileContext.setProfileComponentMap(profileComponentMap);
			}
			// Name and description come from mainContext, not from the cloned profile.
			profileContext.setProfileName(mainContext.getProfileName());
			profileContext.setDescription(mainContext.getProfileDescription());
			profileContext.setParentContext(mainContext);
			mainContext.addProfileContext(profileContext);
		}
	}

	/**
	 * Parses a copied app's "profiles" JSON the same way as the external request does, but also
	 * keeps each source profileId and records every name and id in mainContext's lists. No type or
	 * general permission is set here.
	 */
	public void processContextForCopyApp(String dataJSON, String ownerZuidStr,Long appId)
			throws Exception {
		JSONArray jsonArray = (JSONArray) (JSONArray) new JSONObject(dataJSON)
				.get("profiles");
		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jsonObj = jsonArray.getJSONObject(i);
			ProfileContext profileContext = new ProfileContext();
			profileContext.setProfileName(String.valueOf(jsonObj
					.get("profileName")));
			profileContext
					.setProfileId(Long.parseLong(jsonObj.get("profileId").toString()));
			// Names and ids are added in array order, so matching positions in mainContext's two
			// lists belong to the same profile.
			mainContext.addProfileName(String.valueOf(jsonObj
					.get("profileName")));
			mainContext
					.addProfileId(Long.parseLong(jsonObj.get("profileId").toString()));
			profileContext.setDescription(String.valueOf(jsonObj
					.get("description")));
			JSONArray modulePermissionArray = jsonObj
					.getJSONArray("modulePermissions");
			HashMap<Long, ProfileComponents> profileComponentMap = new HashMap<Long, ProfileComponents>();
			for (int j = 0; j < modulePermissionArray.length(); j++) {
				JSONObject jsonObject = modulePermissionArray.getJSONObject(j);
				Long componentId = Long.parseLong(jsonObject.get("formId")
						.toString());

				if (jsonObject.has("permissions")) {
					String permissions = getPermissions(jsonObject
							.getJSONArray("permissions"));

					// As in the request path, the visibility flag is added only for a non-zero
					// permission without a "fieldPermissions" list.
					if (!permissions.equals("0")
							&& !jsonObject.has("fieldPermissions")) { // if all
																		// field
																		// permissions
																		// are
																		// not
																		// available,
																		// then
																		// this
																		// condition
																		// will
																		// add
																		// lowest
																		// permission
																		// to
																		// all
																		// fields
						permissions = Integer
								.toHexString(Integer.parseInt(permissions, 16)
										| ProfileConstants.ALL_FIELDS_VISIBILITY);
					}
					ProfileComponents profileComponentsObj = new ProfileComponents(
							componentId);
					profileComponentsObj.setPermissions(permissions);
					profileComponentMap.put(componentId, profileComponentsObj);
					profileContext.setProfileComponentMap(profileComponentMap);

					if (jsonObject.has("fieldPermissions")) {
						JSONArray fieldJsonArray = jsonObject
								.getJSONArray("fieldPermissions");
						for (int k = 0; k < fieldJsonArray.length(); k++) {
							JSONObject fieldJsonObject = fieldJsonArray
									.getJSONObject(k);
							Long fieldId = Long.parseLong(fieldJsonObject.get(
									"fcId").toString());
							Integer fieldPermission = 0;
							Integer visibilityCheck = 0;
							Integer readOnlyCheck = 0;
							if (fieldJsonObject.getBoolean("vi")) {
								visibilityCheck = 1;
								if (fieldJsonObject.getBoolean("ro"))
									readOnlyCheck = 2;
								else
									readOnlyCheck = 4;
							}
							fieldPermission = visibilityCheck | readOnlyCheck; // add
																				// other
																				// permissions
																				// for
																				// eg
																				// Mandatory
																				// etc...
							String fieldPermissionHex = Integer
									.toHexString(fieldPermission);
							// field-level permissions are computed but not applied
						}
					}
				}

			}
			profileContext.setParentContext(mainContext);
			mainContext.addProfileContext(profileContext);
		}
		// The target app id is set only after all profiles are added, so mainContext still has its
		// previous app id while the payload is parsed.
		mainContext.setAppId(appId);
	}

	/**
	 * Turns permission names into one hex string by OR-ing the value of each name from
	 * ProfileConstants' map. Every name must be a key of that map, because a missing key gives
	 * null, which cannot be unboxed. An empty array returns "0". If two names map to 1 and 4, the
	 * result is 5, returned as "5".
	 */
	public String getPermissions(JSONArray permissionArray) throws JSONException {
		Map<String, Integer> permissionMap = ProfileConstants
				.getPermissionMap();
		Integer permission = 0;
		for (int i = 0; i < permissionArray.length(); i++) {
			// Names are read with toString, so non-string array elements are looked up by their
			// text form. Repeated names do not change the result, because OR-ing the same bit
			// twice has no effect.
			permission |= permissionMap.get(permissionArray.get(i).toString());
		}
		// Integer.toHexString gives lowercase digits with no leading zeros, which is why callers
		// can test for "0".
		return Integer.toHexString(permission);
	}

}
