/*
 * Decides whether a workspace screen name is free, each method returning true for a usable name.
 * All three check the caller's set of existing names first; standalone adds an IAM service org
 * check and bundle adds a bundle availability check, evaluated left to right with short-circuit,
 * so later external calls run only if earlier checks pass.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.helper.ScreenNameValidator;

import java.util.Set;

public class ScreenNameValidatorImpl extends ScreenNameValidator {

	@Override
	public boolean validateHiddenOrgWorkspaceName(Set<String> screenNameSet, String screenName) throws DataAccessException	 {
		return doesWorkspaceNameExistInCreator(screenNameSet, screenName);
	}

	@Override
	public boolean validateStandaloneOrgWorkspaceName(Set<String> screenNameSet, String screenName) throws Exception {
		return doesWorkspaceNameExistInCreator(screenNameSet, screenName) &&
				doesWorkspaceNameExistInIAMServiceOrg(screenName);
	}

	@Override
	public boolean validateBundleOrgWorkspaceName(Set<String> screenNameSet, String screenName) throws Exception {
		return doesWorkspaceNameExistInCreator(screenNameSet, screenName) &&
				doesWorkspaceNameExistInIAMServiceOrg(screenName) &&
				doesWorkspaceNameExistInCreatorBundle(screenName);
	}

	private boolean doesWorkspaceNameExistInCreator(Set<String> screenNameSet, String screenName) throws DataAccessException {
		// Despite the method name, true means the name is absent from the set.
		return !screenNameSet.contains(screenName);
	}

	private boolean doesWorkspaceNameExistInIAMServiceOrg(String screenName) throws Exception {
		// true when the IAM integrator, a field of the parent class, reports no service org with
		// this name.
		return !iamIntegrator.isServiceOrgPresent(screenName);
	}

	private boolean doesWorkspaceNameExistInCreatorBundle(String screenName) throws Exception {
		// Unlike the other checks, this passes the integrator's result through without negation.
		return portalIntegrator.isAvailable(screenName);
	}

}
