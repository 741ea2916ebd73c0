/*
 * Declares the contract for records linking a user id to app ids, with an optional role id:
 * inserts, deletions and membership checks. Inserts can fail with ZCLSQLException as well as
 * DataAccessException, and deletions only with DataAccessException. Most reads throw
 * UserException.
 */
package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;

import java.util.List;
import java.util.Set;

public interface ApplicationAdminProcessor {
	
	/**
	 * roleId is a boxed Long while the other ids are primitive, so only the role can be passed as
	 * null.
	 */
	public void insertApplicationAdmin(long userId, long appId, Long roleId) throws DataAccessException, ZCLSQLException;
	
	public void insertApplicationAdmin(List<Long> appIds, long userId, Long roleId) throws DataAccessException, ZCLSQLException;
	
	public void deleteApplicationAdmin(long userId, long appId) throws DataAccessException;
	
	public List<Long> getApplicationAdminAppIds(long userId)  throws UserException;
	
	public boolean isApplicationAdmin(long userId, long appId) throws UserException, DataAccessException;
	
	public boolean isApplicationAdminInAnyEnvApp(long appId)  throws UserException;

	public boolean isApplicationAdminInAny(long userId) throws UserException;

	public boolean isApplicationAdminForAnyApp(long userId) throws UserException;
	
	public void deleteApplicationAdminInAllApps(long userId) throws DataAccessException;
	
	public void deleteApplicationAdmin(long userId, List<Long> appIds) throws DataAccessException;
	
	/**
	 * Takes one owner id and a list of developer ids, unlike deleteApplicationAdmin, which pairs
	 * one user with one or more app ids.
	 */
	public void deleteApplicationAdminInApps(long ownerId, List<Long> developerIds) throws DataAccessException;
	
	public Set<Long> getApplicationAdminSet(long userId) throws UserException;
	
	public boolean isValidAppAdminInsert(long userId) throws DataAccessException, ZCLSQLException;

}
