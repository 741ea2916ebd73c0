/*
 * Declares how edit-mode user rows are inserted and deleted per application, for one user or a set
 * at once; the one-argument delete takes only a user id.
 */
package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;

import java.util.Set;

public interface EditModeUserProcessor
{
	public void insert(Long applicationId, Long userId) throws DataAccessException;
	public void insert(Long appId, Set<Long> userIds) throws DataAccessException;
	public void delete(Long applicationId, Set<Long> userIds) throws DataAccessException;
	public void delete(Long userId) throws DataAccessException;
}
