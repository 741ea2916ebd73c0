/*
 * Enables or disables a user by ID; both may throw DataAccessException.
 */
package com.zoho.creator.authz.account.org.admin;

import com.adventnet.persistence.DataAccessException;

public interface AdminOperations {

	void enable(Long userId) throws DataAccessException;

	void disable(Long userId) throws DataAccessException;
}
