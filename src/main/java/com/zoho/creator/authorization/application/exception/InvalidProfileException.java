package com.zoho.creator.authorization.application.exception;

/**
 * Thrown when a profile name does not match any profile of the application.
 */
public class InvalidProfileException extends Exception {

	private final String profileName;

	public InvalidProfileException(String profileName) {
		super("Invalid profile : " + profileName);
		this.profileName = profileName;
	}

	public String getProfileName() {
		return profileName;
	}
}
