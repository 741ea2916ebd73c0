/*
 * Declares writes, one read and deletions of per-app user records keyed by Long user, creator and
 * app ids; the writes and deletes throw DataAccessException, and the read throws UserException.
 */
package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;

import java.util.Set;

public interface EditModeUserProcessor {

	public void insertPublishEnvPermission(Long userId, Long creatorId) throws DataAccessException;
	
	public void insertPublishEnvPermission(Long appId, Set<Long> creatorIds) throws DataAccessException;
	
	public Set<Long> getEditModeUsers(Long appId) throws UserException;
	
	public void delete(Long userId, Set<Long> appIds) throws DataAccessException;
	
	public void delete(Set<Long> userIds, Set<Long> appId) throws DataAccessException;
	
	public void delete(Long appId) throws DataAccessException;
}
