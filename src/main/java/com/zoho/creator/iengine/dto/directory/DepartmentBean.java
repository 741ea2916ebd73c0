/*
 * Holds one department's membership settings: ids, developer, staging and active flags, plus lists
 * of stage environments, profiles and roles. A bean is built either from a bare id or from a JSON
 * object, whose stages are parsed into Environment entries only when staging is enabled.
 * Environments can be appended later from JSON arrays and written back out in the same key layout,
 * and hasStagingPermission scans them. Profiles and roles are filled only through addProfile and
 * addRole and exported as JSON arrays.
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

    /**
     * Only the id is set; flags keep their field defaults (not developer, staging off, active) and
     * all lists start empty.
     */
    public DepartmentBean(String departmentId) {
        this.departmentId = departmentId;
    }

    /**
     * Parses the department JSON; department_id is mandatory and getString throws if it is absent,
     * while role, profile and the three flags are read only when their keys are present. The
     * department name, profiles and roles are never read here.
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
            this.isStagingEnabled = departmentJSON.getBoolean("is_staging_enabled");
        }

        if (departmentJSON.has("is_active")) {
            this.isActive = departmentJSON.getBoolean("is_active");
        }

        // The staging flag must be parsed before this check, so stages are skipped unless
        // is_staging_enabled was present and true; e.g. stages given with is_staging_enabled false
        // leave the environment list empty.
        if (this.isStagingEnabled && departmentJSON.has("stages")) {
            JSONArray jsonArray = departmentJSON.getJSONArray("stages");

            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DepartmentBean.Environment environment = new DepartmentBean.Environment();
                // Every stage object needs all four keys; a missing one makes the JSON getter
                // throw and aborts construction.
                environment.setCanAccess(jsonObject.getBoolean("can_access"));
                environment.setCanPublish(jsonObject.getBoolean("can_publish"));
                environment.setDisplayName(jsonObject.getString("stage_display_name"));
                environment.setLinkName(jsonObject.getString("stage_link_name"));
                this.environments.add(environment);
            }
        }

    }

    /**
     * Field initializers run before any constructor body despite appearing below them, so these
     * defaults are in place when the JSON constructor overwrites them and adds to environments.
     */
    private Boolean isDeveloper = false;
    private Boolean isStagingEnabled = false;
    private Boolean isActive = true;
    private List<DepartmentBean.Environment> environments = new ArrayList<>();
    private List<Profile> profiles = new ArrayList<>();
    private List<Role> roles = new ArrayList<>();

    public String getDepartmentId() {
        return this.departmentId;
    }

    public String getDepartmentName() {
        return this.departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getRoleId() {
        return this.roleId;
    }

    /**
     * roleId stays null unless the JSON had role_id or setRoleId was called.
     */
    public boolean hasRoleId() {
        return this.roleId != null;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public boolean hasProfileId() {
        return this.profileId != null;
    }

    public String getProfileId() {
        return this.profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    /**
     * Boxed flag: calling the setter with null makes this return null.
     */
    public Boolean isDeveloper() {
        return this.isDeveloper;
    }

    public void setIsDeveloper(Boolean isDeveloper) {
        this.isDeveloper = isDeveloper;
    }

    public Boolean isStagingEnabled() {
        return this.isStagingEnabled;
    }

    public void setIsStagingEnabled(Boolean isStagingEnabled) {
        this.isStagingEnabled = isStagingEnabled;
    }

    public void addEnvironment(DepartmentBean.Environment environment) {
        this.environments.add(environment);
    }

    public DepartmentBean.Environment getEnvironment(int index) {
        return this.environments.get(index);
    }

    public int getEnvironmentCount() {
        return this.environments.size();
    }

    /**
     * True once at least one environment has been added by the constructor or any append method.
     */
    public boolean hasEnvironment() {
        return this.getEnvironmentCount() > 0;
    }

    public Boolean isActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Appends parsed stages to the current list instead of replacing it, so calling it twice
     * duplicates every stage; it parses the same four keys as the constructor.
     */
    public void setEnvironment(JSONArray envJSON) throws JSONException {
        for (int i = 0; i < envJSON.length(); ++i) {
            JSONObject jsonObject = envJSON.getJSONObject(i);
            DepartmentBean.Environment environment = new DepartmentBean.Environment();
            environment.setCanAccess(jsonObject.getBoolean("can_access"));
            environment.setCanPublish(jsonObject.getBoolean("can_publish"));
            environment.setDisplayName(jsonObject.getString("stage_display_name"));
            environment.setLinkName(jsonObject.getString("stage_link_name"));
            this.environments.add(environment);
        }

    }

    public void addProfile(String profileId, String profileName) {
        Profile profile = new Profile(profileId, profileName);
        this.profiles.add(profile);
    }

    public void addRole(String roleId, String roleName) {
        Role role = new Role(roleId, roleName);
        this.roles.add(role);
    }

    public int getProfilesCount() {
        return this.profiles.size();
    }

    public int getRolesCount() {
        return this.roles.size();
    }

    /**
     * Index is into the roles list in insertion order; out-of-range values throw
     * IndexOutOfBoundsException.
     */
    public JSONObject getRolesJSON(int index) {
        return this.roles.get(index).getCompleteJSON();
    }

    public JSONObject getProfileJSON(int index) {
        return this.profiles.get(index).getCompleteJSON();
    }

    /**
     * Builds a fresh array on each call in the order roles were added; no roles gives an empty
     * array.
     */
    public JSONArray getRolesJSONArray() {
        JSONArray rolesArray = new JSONArray();

        for (int roleIndex = 0; roleIndex < this.getRolesCount(); ++roleIndex) {
            rolesArray.put(this.roles.get(roleIndex).getCompleteJSON());
        }

        return rolesArray;
    }

    public JSONArray getProfileJSONArray() {
        JSONArray profilesArray = new JSONArray();

        for (int profileIndex = 0; profileIndex < this.getProfilesCount(); ++profileIndex) {
            profilesArray.put(this.profiles.get(profileIndex).getCompleteJSON());
        }

        return profilesArray;
    }

    /**
     * Writes each environment with the same four keys the parsers read, so the output can be fed
     * back into addEnvironments or setEnvironment.
     */
    public JSONArray getEnvironmentJSON() throws Exception {
        JSONArray stagesArray = new JSONArray();

        for (int envIndex = 0; envIndex < this.getEnvironmentCount(); ++envIndex) {
            JSONObject stagesJSONObject = new JSONObject();
            stagesJSONObject.put("stage_display_name", this.getEnvironment(envIndex).getDisplayName());
            stagesJSONObject.put("stage_link_name", this.getEnvironment(envIndex).getLinkName());
            stagesJSONObject.put("can_access", this.getEnvironment(envIndex).canAccess());
            stagesJSONObject.put("can_publish", this.getEnvironment(envIndex).canPublish());
            stagesArray.put(stagesJSONObject);
        }

        return stagesArray;
    }

    /**
     * Same appending behaviour and key requirements as setEnvironment.
     */
    public void addEnvironments(JSONArray stagesArray) throws Exception {
        for (int i = 0; i < stagesArray.length(); ++i) {
            JSONObject jsonObject = stagesArray.getJSONObject(i);
            DepartmentBean.Environment environment = new DepartmentBean.Environment();
            environment.setCanAccess(jsonObject.getBoolean("can_access"));
            environment.setCanPublish(jsonObject.getBoolean("can_publish"));
            environment.setDisplayName(jsonObject.getString("stage_display_name"));
            environment.setLinkName(jsonObject.getString("stage_link_name"));
            this.environments.add(environment);
        }

    }

    /**
     * True as soon as any stage allows access or publish, e.g. stages (access false, publish
     * false) and (access false, publish true) return true at the second; an empty list returns
     * false.
     */
    public boolean hasStagingPermission() throws Exception {
        boolean hasPermission = false;

        for (int envIndex = 0; envIndex < this.getEnvironmentCount(); ++envIndex) {
            if (this.getEnvironment(envIndex).canAccess() || this.getEnvironment(envIndex).canPublish()) {
                hasPermission = true;
                break;
            }
        }

        return hasPermission;
    }

    /**
     * Per-stage permissions and names; both flags default to false until set.
     */
    public static class Environment {
        private boolean canPublish;
        private boolean canAccess;
        private String linkName;
        private String displayName;

        public Environment() {
        }

        public boolean canPublish() {
            return this.canPublish;
        }

        public void setCanPublish(boolean canPublish) {
            this.canPublish = canPublish;
        }

        public boolean canAccess() {
            return this.canAccess;
        }

        public void setCanAccess(boolean canAccess) {
            this.canAccess = canAccess;
        }

        public String getLinkName() {
            return this.linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public String getDisplayName() {
            return this.displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }
}
