package com.zoho.creator.dmo.util;

import java.util.Objects;

/**
 * A user of an application, with the profile, role and user type given to it there.
 */
public class DMOAppUser extends DMOUser {

	private String profileName;
	private String roleName;
	private String userType;

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		if (!super.equals(obj))
			return false;
		DMOAppUser other = (DMOAppUser) obj;
		return Objects.equals(profileName, other.profileName) && Objects.equals(roleName, other.roleName) && Objects.equals(userType, other.userType);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), profileName, roleName, userType);
	}
}
