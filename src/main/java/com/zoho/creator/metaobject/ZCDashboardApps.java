/*
 * Declares an abstract dashboard-apps type on top of DashboardAppsMetaImpl, whose deprecated
 * abstract methods each return an Iterator of ApplicationInfo for one source of applications.
 * Those sources are groups, app groups, a user's personal or shared apps, Google group names, a
 * domain, or a domain's shared apps. Only the personal and shared lookups declare checked
 * exceptions (data access, meta, SQL, query construction and user exceptions). The group,
 * app-group, Google-group and domain lookups declare none, so callers need no try block for them.
 */
package com.zoho.creator.metaobject;

import com.zoho.creator.metaobject.apps.DashboardAppsMetaImpl;

import java.util.Iterator;

public abstract class ZCDashboardApps extends DashboardAppsMetaImpl{

	/**
	 * No-argument constructor, open only to subclasses. A MissingMetaObjectException raised by the
	 * parent constructor propagates, so no instance is created when that happens.
	 */
	protected ZCDashboardApps() throws MissingMetaObjectException {
		super();
	}

	@Deprecated
	public abstract Iterator<com.zoho.creator.home.dashboard.ApplicationInfo> getGroupApps(java.util.Set<Long> groupIds);

	@Deprecated
	public abstract Iterator<com.zoho.creator.home.dashboard.ApplicationInfo>  getAppGroupApps(java.util.Set<Long> appGroupIds);

	@Deprecated
	public abstract Iterator<com.zoho.creator.home.dashboard.ApplicationInfo>  getPersonalApps(Long userId) throws com.adventnet.persistence.DataAccessException, MetaException, java.sql.SQLException, com.adventnet.ds.query.QueryConstructionException, com.zoho.creator.authz.exception.UserException, com.zoho.commons.exception.sql.ZCLSQLException;

	/**
	 * Adds an appDetails map to the single-argument overload, keyed by a Long id with a
	 * String-to-String map as each value.
	 */
	@Deprecated
	public abstract Iterator<com.zoho.creator.home.dashboard.ApplicationInfo>  getPersonalApps(Long userId, java.util.HashMap<Long, java.util.Map<String, String>> appDetails) throws com.adventnet.persistence.DataAccessException, MetaException, java.sql.SQLException, com.adventnet.ds.query.QueryConstructionException, com.zoho.creator.authz.exception.UserException, com.zoho.commons.exception.sql.ZCLSQLException;

	/**
	 * Longest personal overload: adds environment app and environment metadata, plus the
	 * includeAll, includeDeleted, includeHidden and checkAccess flags. How each flag filters the
	 * result is left to the implementation.
	 */
	@Deprecated
	public abstract Iterator<com.zoho.creator.home.dashboard.ApplicationInfo>  getPersonalApps(Long userId, java.util.HashMap<Long, java.util.Map<String, String>> appDetails, boolean includeAll, com.zoho.creator.environment.metaobject.EnvironmentAppsMeta environmentAppsMeta, com.zoho.creator.environment.metaobject.EnvironmentsMeta environmentsMeta, boolean includeDeleted, boolean includeHidden, boolean checkAccess) throws com.adventnet.persistence.DataAccessException, MetaException, java.sql.SQLException, com.adventnet.ds.query.QueryConstructionException, com.zoho.creator.authz.exception.UserException, com.zoho.commons.exception.sql.ZCLSQLException;

	@Deprecated
	public abstract Iterator<com.zoho.creator.home.dashboard.ApplicationInfo>  getSharedApps(Long userId, java.util.HashMap<Long, java.util.Map<String, String>> appDetails) throws com.adventnet.persistence.DataAccessException, MetaException, java.sql.SQLException, com.adventnet.ds.query.QueryConstructionException, com.zoho.creator.authz.exception.UserException, com.zoho.commons.exception.sql.ZCLSQLException;

	/**
	 * Takes the same parameter list and exception set as the longest getPersonalApps overload, so
	 * callers can switch between personal and shared lookups with identical arguments.
	 */
	@Deprecated
	public abstract Iterator<com.zoho.creator.home.dashboard.ApplicationInfo>  getSharedApps(Long userId, java.util.HashMap<Long, java.util.Map<String, String>> appDetails, boolean includeAll, com.zoho.creator.environment.metaobject.EnvironmentAppsMeta environmentAppsMeta, com.zoho.creator.environment.metaobject.EnvironmentsMeta environmentsMeta, boolean includeDeleted, boolean includeHidden, boolean checkAccess) throws com.adventnet.persistence.DataAccessException, MetaException, java.sql.SQLException, com.adventnet.ds.query.QueryConstructionException, com.zoho.creator.authz.exception.UserException, com.zoho.commons.exception.sql.ZCLSQLException;

	/**
	 * Unlike getGroupApps, which takes a Set of Long ids, this lookup takes a List of group names.
	 */
	@Deprecated
	public abstract Iterator<com.zoho.creator.home.dashboard.ApplicationInfo>  getGoogleGroupApps(java.util.List<String> googleGroupNames);

	@Deprecated
	public abstract Iterator<com.zoho.creator.home.dashboard.ApplicationInfo>  getDomainApps(Long domainId);

	/**
	 * Same signature as getDomainApps, but a separate abstract method, so an implementation can
	 * return a different set of applications for the same domain id.
	 */
	@Deprecated
	public abstract Iterator<com.zoho.creator.home.dashboard.ApplicationInfo>  getDomainSharedApps(Long domainId);

}
