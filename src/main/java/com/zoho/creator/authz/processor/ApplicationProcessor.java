/*
 * Declares one lookup: the application ids in the environment of a given application.
 */
package com.zoho.creator.authz.processor;

import java.util.Set;

public interface ApplicationProcessor
{
	public Set<Long> getEnvironmentApplications(Long applicationId);
}
