/*
 * Declares account-level queries for applications: a developer's workspace apps, shared apps by
 * type, and domain-shared apps for a user.
 */
package com.zoho.creator.operations;

import com.zoho.creator.entitymodel.appcreator.WebApplication;

import java.util.List;
import java.util.Map;

public interface AccountOperationsBean {
	public List<WebApplication> getDeveloperApplications(String developerZuid);

	public List<WebApplication> getSharedApplications(Integer sharedAppsType);

	public Map getDomainSharedGroupApplication(Long loginUserZId, Integer domainType);
}
