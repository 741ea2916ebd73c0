package com.zoho.creator.dmo.util;

import java.util.Objects;

/**
 * A user of an account, with its invitation state and permissions (hex string).
 */
public class DMOAccountUser extends DMOUser {

	private ConfirmationStatus confirmationStatus;
	private String userPermissionsHexString;
	private String name;

	public ConfirmationStatus getConfirmationStatus() {
		return confirmationStatus;
	}

	public void setConfirmationStatus(ConfirmationStatus confirmationStatus) {
		this.confirmationStatus = confirmationStatus;
	}

	public String getUserPermissionsHexString() {
		return userPermissionsHexString;
	}

	public void setUserPermissionsHexString(String userPermissionsHexString) {
		this.userPermissionsHexString = userPermissionsHexString;
	}

	/**
	 * The account user's display name as backed up and restored.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		if (!super.equals(obj))
			return false;
		DMOAccountUser other = (DMOAccountUser) obj;
		return Objects.equals(confirmationStatus, other.confirmationStatus) && Objects.equals(userPermissionsHexString, other.userPermissionsHexString);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), confirmationStatus, userPermissionsHexString);
	}
}
