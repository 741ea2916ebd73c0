/*
 * Declares String-returning name builders: a personalized user name from a creator id or an email,
 * a space name from an account type and org id, and three org workspace names from a given name.
 */
package com.zoho.creator.authz.helper;

import com.zoho.creator.authz.workspace.Workspace;

public interface ScreenNameGenerator {

	String generatePersonalizedUserName(Long creatorId)
			throws Exception;

	String generateSpaceName(Workspace.AccountType accountType, Long orgId);

	String generatePersonalizedUserName(String emailId);
	
	String generateHiddenOrgWorkspaceName(String screenName) throws Exception;
	
	String generateStandaloneOrgWorkSpaceName(String iamSpaceName) throws Exception;
	
	String generateBundleOrgWorkSpaceName(String iamSpaceName) throws Exception;
}
