package com.zoho.creator.authz.processor;

import com.zoho.creator.authz.exception.UserException;

import java.util.Map;

public interface ProfileProcessor
{
	public Long getProfileId(Long appId, String profileName) throws UserException;
	/**
	 * Covers every app at once and, unlike getProfileId, declares no UserException.
	 */
	public Map<Long, Long> getAdministratorProfilesOfAllApps();
}
