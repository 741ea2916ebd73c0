/*
 * Holds a profile's name, description, type, status, permission set and its components keyed by
 * page component id. Permissions move between three forms: the enum set, a hex bitmask string used
 * as the database value, and a comma-separated list of enum names used as the file value. Equality
 * and hashing compare the components as a set of values, ignoring their ids, and toString renders
 * the whole object as JSON with nulls included.
 */
package com.zoho.creator.dmo.util;

import com.google.gson.GsonBuilder;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ProfilePermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class Profile {
    private String profileName;
    private String description;
    private Integer type;
    private String status;
    private Set<ProfilePermission> profilePermissions = new HashSet<>();
    /**
     * Adding a component under an id already present replaces the earlier component.
     */
    private Map<Long, ProfileComponent<?>> pageCompIdVsProfileComponent = new HashMap<>();

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ProfileComponent<?> getProfileComponent(Long pageCompId) {
        return pageCompIdVsProfileComponent.get(pageCompId);
    }

    public List<ProfileComponent<?>> getProfileComponents() {
        // Returns a fresh copy, so changing the list does not change the profile.
        return new ArrayList<>(pageCompIdVsProfileComponent.values());
    }

    public Set<ProfileComponent<?>> getProfileComponentsSet() {
        return new HashSet<>(pageCompIdVsProfileComponent.values());
    }

    public void addProfileComponent(Long pageCompId, ProfileComponent<?> profileComponent) {
        pageCompIdVsProfileComponent.put(pageCompId, profileComponent);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Profile profile = (Profile) o;
        // Components are compared as value sets, so two profiles holding the same components under
        // different ids are equal, and repeated components count once.
        return Objects.equals(profileName, profile.profileName) &&
                Objects.equals(description, profile.description) &&
                Objects.equals(type, profile.type) &&
                Objects.equals(status, profile.status) &&
                Objects.equals(profilePermissions, profile.profilePermissions) &&
                Objects.equals(new HashSet<ProfileComponent<?>>(pageCompIdVsProfileComponent.values()),
                        new HashSet<ProfileComponent<?>>(profile.pageCompIdVsProfileComponent.values()));
    }

    @Override
    public int hashCode() {
        return Objects.hash(profileName, description, type, status, profilePermissions,
                new HashSet<ProfileComponent<?>>(pageCompIdVsProfileComponent.values()));
    }

    @Override
    public String toString() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    public void setPermissionsDBValue(String permissionsDBValue) {
        // Parses the string as hex, so null or empty input throws NumberFormatException; matching
        // permissions are added to any already held rather than replacing them.
        setProfilePermissionsFromDBValue(Integer.parseInt(permissionsDBValue, 16));
    }

    public String getPermissionsFileValue() {
        return getFileValueFromProfilePermissions();
    }

    public void setPermissionsFileValue(String permissionsFileValue) {
        setProfilePermissionsFromFileValue(permissionsFileValue);
    }

    public String getPermissionsDBValue() {
        // ORs each held permission's hex value, so permissions with hex strings "1" and "4" give
        // "5"; with no permissions the result is "0".
        return Integer.toHexString(getDBValueFromProfilePermissions());
    }

    private void setProfilePermissionsFromDBValue(int permissionsDBValue) {
        for (ProfilePermission profilePermission : ProfilePermission.values()) {
            int num = Integer.parseInt(profilePermission.getHexString(), 16);
            // A permission counts only if all of its bits are set: a value of 5 matches a
            // permission of "4" but not one of "2" or "6".
            if ((permissionsDBValue & num) == num) {
                profilePermissions.add(profilePermission);
            }
        }
    }

    private String getFileValueFromProfilePermissions() {
        if (profilePermissions.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Order follows HashSet iteration, not the enum's declaration order.
        for (ProfilePermission profilePermission : profilePermissions) {
            stringBuilder.append(profilePermission.name());
            stringBuilder.append(",");
        }
        // Strips the trailing comma; the empty set is returned early because with no comma
        // lastIndexOf gives -1 and deleteCharAt would throw.
        int lastIndexOfComma = stringBuilder.lastIndexOf(",");
        stringBuilder.deleteCharAt(lastIndexOfComma);
        return stringBuilder.toString();
    }

    private void setProfilePermissionsFromFileValue(String permissionsFileValue) {
        if (!StringUtils.isEmpty(permissionsFileValue)) {
            String[] permissions = permissionsFileValue.split(",");
            for (String permission : permissions) {
                // valueOf needs exact enum names with no spaces, so "A, B" or an unknown name
                // throws IllegalArgumentException; parsed names are added to the existing set.
                profilePermissions.add(ProfilePermission.valueOf(permission));
            }
        }
    }

    private Integer getDBValueFromProfilePermissions() {
        int permissionsDBValue = 0;
        for (ProfilePermission profilePermission : profilePermissions) {
            permissionsDBValue |= Integer.parseInt(profilePermission.getHexString(), 16);
        }
        return permissionsDBValue;
    }
}
