/*
 * Models a department's access settings. These are role and profile ids, flags, staging
 * environments, and lists of roles and profiles that can be written out as JSON. A bean is built
 * either from an id alone or from a JSON object. Environments are then appended through the JSON
 * constructor, setEnvironment, addEnvironments or addEnvironment, and each of these adds to the
 * same list. getEnvironmentJSON writes the same four stage keys that the parsers read, so its
 * output can be passed back to addEnvironments.
 */
package com.zoho.creator.iengine.dto.directory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentBean {
	private String departmentId;
	private String departmentName;
	private String roleId;
	private String profileId;

	public DepartmentBean(String departmentId) {
		this.departmentId = departmentId;
	}

	/**
	 * department_id is required: getString throws when the key is absent. The other keys are
	 * optional, and when one is missing the field keeps its initial value. The fields declared
	 * below this constructor are still initialised before its body runs, so environments already
	 * exists when stages are added.
	 */
	public DepartmentBean(JSONObject departmentJSON) throws Exception {
		this.departmentId = departmentJSON.getString("department_id");
		if (departmentJSON.has("role_id")) {
			this.roleId = departmentJSON.getString("role_id");
		}
		if (departmentJSON.has("profile_id")) {
			this.profileId = departmentJSON.getString("profile_id");
		}
		if (departmentJSON.has("is_developer")) {
			this.isDeveloper = departmentJSON.getBoolean("is_developer");
		}
		if (departmentJSON.has("is_staging_enabled")) {
			this.isStagingEnabled = departmentJSON
					.getBoolean("is_staging_enabled");
		}
		if (departmentJSON.has("is_active")) {
			this.isActive = departmentJSON.getBoolean("is_active");
		}
		// Stages are read only when is_staging_enabled is true. For example,
		// {"department_id":"d1","stages":[...]} with no staging flag yields no environments. Each
		// stage must carry all four keys, otherwise a JSONException aborts construction.
		if (this.isStagingEnabled && departmentJSON.has("stages")) {
			JSONArray jsonArray = departmentJSON.getJSONArray("stages");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Environment environment = new Environment();
				environment.setCanAccess(jsonObject.getBoolean("can_access"));
				environment.setCanPublish(jsonObject.getBoolean("can_publish"));
				environment.setDisplayName(jsonObject
						.getString("stage_display_name"));
				environment.setLinkName(jsonObject.getString("stage_link_name"));
				this.environments.add(environment);
			}
		}
	}

	/**
	 * Boxed flags with defaults. A department parsed without these keys counts as not a developer,
	 * not staging-enabled and active.
	 */
	private Boolean isDeveloper = false;
	private Boolean isStagingEnabled = false;
	private Boolean isActive = true;

	/**
	 * Environments keep insertion order, and every add method appends to this list. Nothing
	 * removes entries or checks for duplicates.
	 */
	private List<Environment> environments = new ArrayList<Environment>();

	/**
	 * Filled only through addProfile and addRole; neither constructor reads profiles or roles from
	 * JSON.
	 */
	private List<Profile> profiles = new ArrayList<Profile>();

	private List<Role> roles = new ArrayList<Role>();

	public String getDepartmentId() {
		return departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getRoleId() {
		return roleId;
	}
	public boolean hasRoleId() {
		return roleId != null;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	
	public boolean hasProfileId(){
		return profileId != null;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public Boolean isDeveloper() {
		return isDeveloper;
	}

	public void setIsDeveloper(Boolean isDeveloper) {
		this.isDeveloper = isDeveloper;
	}

	public Boolean isStagingEnabled() {
		return isStagingEnabled;
	}

	public void setIsStagingEnabled(Boolean isStagingEnabled) {
		this.isStagingEnabled = isStagingEnabled;
	}

	public void addEnvironment(Environment environment) {
		environments.add(environment);
	}

	/**
	 * The index must lie in 0 to getEnvironmentCount() - 1, otherwise List.get throws.
	 */
	public Environment getEnvironment(int i) {
		return environments.get(i);
	}

	public int getEnvironmentCount() {
		return environments.size();
	}

	public boolean hasEnvironment() {
		return getEnvironmentCount() > 0;
	}

	public Boolean isActive() {
		return isActive;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	/**
	 * Despite its name, this appends to the existing environments rather than replacing them.
	 * Calling it twice with the same array lists every stage twice.
	 */
	public void setEnvironment(JSONArray envJSON) throws JSONException {
		for (int i = 0; i < envJSON.length(); i++) {
			JSONObject jsonObject = envJSON.getJSONObject(i);
			Environment environment = new Environment();
			environment.setCanAccess(jsonObject.getBoolean("can_access"));
			environment.setCanPublish(jsonObject.getBoolean("can_publish"));
			environment.setDisplayName(jsonObject
					.getString("stage_display_name"));
			environment.setLinkName(jsonObject.getString("stage_link_name"));
			this.environments.add(environment);
		}
	}

	public void addProfile(String profileId, String profileName) {
		Profile profile = new Profile(profileId, profileName);
		profiles.add(profile);
	}

	public void addRole(String roleId, String roleName) {
		Role role = new Role(roleId, roleName);
		roles.add(role);
	}

	public int getProfilesCount() {
		return profiles.size();
	}

	public int getRolesCount() {
		return roles.size();
	}

	/**
	 * Bounds follow getRolesCount(); getProfileJSON follows getProfilesCount() in the same way.
	 */
	public JSONObject getRolesJSON(int i) {
		return roles.get(i).getCompleteJSON();
	}

	public JSONObject getProfileJSON(int i) {
		return profiles.get(i).getCompleteJSON();
	}

	/**
	 * Keeps insertion order and returns an empty array when no roles were added.
	 */
	public JSONArray getRolesJSONArray() {
		JSONArray rolesArray = new JSONArray();
		for (int i = 0; i < getRolesCount(); i++) {
			rolesArray.put(roles.get(i).getCompleteJSON());
		}
		return rolesArray;
	}

	public JSONArray getProfileJSONArray() {
		JSONArray profilesArray = new JSONArray();
		for (int i = 0; i < getProfilesCount(); i++) {
			profilesArray.put(profiles.get(i).getCompleteJSON());
		}
		return profilesArray;
	}

	/**
	 * Writes each stage with the key names the constructor and addEnvironments read, so the result
	 * can be parsed back into equal environments.
	 */
	public JSONArray getEnvironmentJSON() throws Exception {
		JSONArray stagesArray = new JSONArray();
		for (int i = 0; i < getEnvironmentCount(); i++) {
			JSONObject stagesJSONObject = new JSONObject();
			stagesJSONObject.put("stage_display_name", getEnvironment(i)
					.getDisplayName());
			stagesJSONObject.put("stage_link_name", getEnvironment(i)
					.getLinkName());
			stagesJSONObject.put("can_access", getEnvironment(i).canAccess());
			stagesJSONObject.put("can_publish", getEnvironment(i).canPublish());
			stagesArray.put(stagesJSONObject);
		}
		return stagesArray;
	}

	/**
	 * Does the same per-stage parsing as setEnvironment. It also appends, and a stage missing any
	 * of the four keys throws partway, leaving the earlier stages already added.
	 */
	public void addEnvironments(JSONArray stagesArray) throws Exception {
		for (int i = 0; i < stagesArray.length(); i++) {
			JSONObject jsonObject = stagesArray.getJSONObject(i);
			Environment environment = new Environment();
			environment.setCanAccess(jsonObject.getBoolean("can_access"));
			environment.setCanPublish(jsonObject.getBoolean("can_publish"));
			environment.setDisplayName(jsonObject
					.getString("stage_display_name"));
			environment.setLinkName(jsonObject.getString("stage_link_name"));
			this.environments.add(environment);
		}
	}

	/**
	 * Returns true as soon as any stage allows access or publishing. For example, one stage with
	 * can_access false and can_publish true gives true, while no stages at all gives false.
	 */
	public boolean hasStagingPermission() throws Exception {
		for (int i = 0; i < getEnvironmentCount(); i++) {
			if (getEnvironment(i).canAccess() || getEnvironment(i).canPublish()) {
				return true;
			}
		}
		return false;
	}
}
