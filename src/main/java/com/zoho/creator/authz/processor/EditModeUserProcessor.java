/*
 * Declares inserts and deletes of user zuids against deployment ids, singly or in sets; one delete
 * takes only a deployment id.
 */
package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;

import java.util.Set;

public interface EditModeUserProcessor {

	void insert(Long deploymentId, Long zuid) throws DataAccessException;
	
	void insert(Long deploymentId, Set<Long> zuids) throws DataAccessException;

	void delete(Long deploymentId, Set<Long> zuids) throws DataAccessException;

	void delete(Set<Long> deploymentIds, Set<Long> zuids) throws DataAccessException;

	void delete(Long deploymentId) throws DataAccessException;

}
