/*
 * Declares name generators: personalized names from an org user id or a domain, org user names
 * from a domain, space names from an account type and id, and hidden, standalone and bundle org
 * workspace names from a user name.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.workspace.Workspace;

public interface ScreenNameGenerator {

	public String generatePersonalizedUserName(Long orgUserId) throws Exception;

	public String  generatePersonalizedUserName(String domain);

	public String  generateOrgUserName(String domain) throws DataAccessException, ZCLSQLException;

    public String generateSpaceName(Workspace.AccountType accountType, Long spaceId);

	public String  generateHiddenOrgWorkspaceName(String userName) throws Exception;

	public String  generateStandaloneOrgWorkSpaceName(String userName) throws Exception;

	public String  generateBundleOrgWorkSpaceName(String userName) throws Exception;
}
