/*
 * Declares group storage: bulk inserts of IAM or Google group id strings that return a map to Long
 * ids, and reverse lookups from either kind to Creator group ids.
 */
package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.user.Group;

import java.util.Map;
import java.util.Set;

public interface GroupProcessor {

	Map<String, Long> insertIamGroups(Set<String> iamGroupIdsToBeInserted) throws DataAccessException;

	Map<String, Long> insertGoogleGroups(Set<String> googleGroupIdsToBeInserted) throws DataAccessException;

	/**
	 * Unlike the two inserts above, this returns nothing, so callers get no ids back for the
	 * inserted names.
	 */
	void insertZCGroups(Group.Type groupType, Map<Long, String> groupNames) throws DataAccessException;

	void insertMyAppGroup(Long creatorGroupId, Set<Long> xDomainAccountIds, Long primaryAccountZaId) throws DataAccessException;

	Set<Long> getCreatorGroupIdsForIamGroups(Set<String> iamGroupIds) throws UserException;

	Set<Long> getCreatorGroupIdsForGoogleGroups(Set<String> googleGroupIds) throws UserException;

}
