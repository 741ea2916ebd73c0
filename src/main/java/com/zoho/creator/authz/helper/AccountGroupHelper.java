/*
 * Declares account group lookups: two sets of group ids, two id-to-name maps, and the member
 * emails of one group id, which may fail with any Exception.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;

import java.util.Map;
import java.util.Set;

public interface AccountGroupHelper {

	Set<String> getIamGroupIdsInAccount();

	Set<String> getGoogleGroupIdsInAccount();
	
	Map<String, String> getIamGroupIdsAndNamesInAccount()
			throws DataAccessException, UserException;

	Map<String, String> getGoogleGroupIdsAndNamesInAccount();

	Set<String> getEmailOfIamGroupMembers(String groupId)
			throws Exception;

}
