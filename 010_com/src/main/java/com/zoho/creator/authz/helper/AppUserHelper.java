/*
 * Declares per-application user queries: boolean checks and id lookups keyed by an application id
 * and a zuid, plus per-user collections of application ids. Methods that take a boxed Long can be
 * handed null. The long variants make callers unbox first, so a null Long passed to them throws
 * NullPointerException at the call site. Each method declares its own set of exceptions, so
 * callers handle SQL, query-construction and metadata failures per method.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.metaobject.MetaException;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public interface AppUserHelper {

	boolean isDeveloper(Long appId, Long zuid)
			throws DataAccessException, MetaException, SQLException, QueryConstructionException, UserException;
	
	boolean isAdministrator(Long appId, Long zuid)
			throws DataAccessException, MetaException, SQLException, QueryConstructionException, UserException;
	
	/**
	 * Declares only DataAccessException and MetaException, fewer checked exceptions than the
	 * separate isDeveloper and isAdministrator checks.
	 */
	boolean isAdministratorOrDeveloper(Long appId, Long zuid)
			throws DataAccessException, MetaException;

	boolean isActiveAppUser(Long appId, Long zuid)
			throws MetaException, SQLException, QueryConstructionException;
	
	Long getDeveloperProfileId(Long appId)
			throws DataAccessException, MetaException;

	Long getPrimaryRoleId(Long appId)
			throws DataAccessException, MetaException;

	Set<Long> getApplicationsAsAdminOrDeveloper(Long zuid)
			throws DataAccessException;

	boolean isAppUser(Long appId, Long zuid)
			throws DataAccessException, MetaException, SQLException,
			QueryConstructionException;

	List<Long> getNonEnvApplicationsAsDeveloper(Long zuid)
			throws ZCLSQLException, DataAccessException;

	boolean isNonEnvApplicationsDeveloper(long appId, long zuid)
			throws ZCLSQLException;

	boolean isDeveloperInNonEnvApp(long zuid)
			throws ZCLSQLException;
	
	boolean isAdminInAnyApp(long zuid)
			throws ZCLSQLException;

	Long getAppOwnerUserId(long appId)
			throws ZCLSQLException;

	String getAppUserProfileName(long applicationId, long userId)
			throws ZCLSQLException;
	
}
