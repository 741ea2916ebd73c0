/*
 * Decides whether a candidate screen name is free, with true meaning the name can be used. Every
 * check requires the name to be absent from the supplied set of existing names. Standalone and
 * bundle names also need IAM to report no service org under that name, and bundle names further
 * need portalIntegrator.isAvailable. The && chains short-circuit, so the remote checks run only
 * after the set lookup passes.
 */
package com.zoho.creator.authz.internal.helper;

import com.zoho.creator.authz.helper.ScreenNameValidator;

import java.util.Set;

public class ScreenNameValidatorImpl extends ScreenNameValidator {

	@Override
	public boolean validateOrgUserName(Set<String> screenNameSet, String screenName) {
		return doesUserNameExistInCreator(screenNameSet, screenName);
	}

	@Override
	public boolean validateHiddenOrgWorkspaceName(Set<String> screenNameSet, String screenName) {
		return doesWorkspaceNameExistInCreator(screenNameSet, screenName);
	}

	@Override
	public boolean validateStandaloneOrgWorkspaceName(Set<String> screenNameSet, String screenName) throws Exception {
		return doesWorkspaceNameExistInCreator(screenNameSet, screenName) && doesWorkspaceNameExistInIAMServiceOrg(screenName) ;
	}

	@Override
	public boolean validateBundleOrgWorkspaceName(Set<String> screenNameSet, String screenName) throws Exception {
		return doesWorkspaceNameExistInCreator(screenNameSet, screenName) && doesWorkspaceNameExistInIAMServiceOrg(screenName) && doesWorkspaceNameExistInCreatorBundle(screenName) ;
	}

	private boolean doesUserNameExistInCreator(Set<String> screenNameSet, String screenName) {
		// True means the name is absent from the set, so it is free.
		return !screenNameSet.contains(screenName);
	}

	private boolean doesWorkspaceNameExistInCreator(Set<String> screenNameSet, String screenName) {
		return !screenNameSet.contains(screenName);
	}

	private boolean doesWorkspaceNameExistInIAMServiceOrg(String screenName) throws Exception { 
		// iamIntegrator is inherited, since this class does not declare it; this returns true when
		// no service org exists under that name.
		return !iamIntegrator.isServiceOrgPresent(screenName);
	}

	private boolean doesWorkspaceNameExistInCreatorBundle(String screenName) throws Exception {
		return portalIntegrator.isAvailable(screenName);
	}
}
