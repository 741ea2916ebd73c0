package com.zoho.creator.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.metaobject.apps.DashboardAppsMetaImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract source of the application lists shown on a user's dashboard, built on
 * DashboardAppsMetaImpl. All members are deprecated but must still be implemented.
 */
public abstract class ZCDashboardApps extends DashboardAppsMetaImpl
{
	/**
	 * Empty body. Every subclass constructor has to declare or handle MissingMetaObjectException
	 * because this constructor declares it.
	 */
	protected ZCDashboardApps() throws MissingMetaObjectException{}

	/**
	 * Collects all group applications along with the corresponding group details.
	 * @return an Iterator representing the proper get as an {@link ApplicationInfo} object for each row.
	 */
	@Deprecated
	public abstract Iterator<ApplicationInfo> getGroupApps(Set<Long> groupId);
	/**
	 * Takes app group ids, whereas getGroupApps takes group ids, though both are sets of Long.
	 */
	@Deprecated
	public abstract Iterator<ApplicationInfo> getAppGroupApps(Set<Long> appGroupIds);
	/**
	 * Shortest of three overloads. The others add hidden-app settings and then environment details
	 * with a development-mode flag.
	 */
	@Deprecated
	public abstract Iterator<ApplicationInfo> getPersonalApps(Long loginId) throws DataAccessException,MissingMetaObjectException;

	/**
	 * Collects all personal access applications of User
	 * @return an Iterator representing the personal access applications as Application object for each row.
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException 
	 */
	@Deprecated
	public abstract Iterator<ApplicationInfo> getPersonalApps(Long loginId , HashMap<Long,Map<String,String>> hideAppCommSet) throws DataAccessException,MissingMetaObjectException;
	/**
	 * Collects all personal access applications of User
	 * @return an Iterator representing the personal access applications as Application object for each row.
	 * @throws MissingMetaObjectException 
	 * @throws DataAccessException 
	 */
	@Deprecated
	public abstract Iterator<ApplicationInfo> getPersonalApps(Long loginId , HashMap<Long,Map<String,String>> hideAppCommSet, boolean isEnvironmentEnabled, EnvironmentAppsMeta environmentAppsEntity, EnvironmentsMeta environmentsEntity, boolean isDevelopmentMode) throws DataAccessException, MissingMetaObjectException;

	/**
	 * Get Shared Apps of the User and its corresponding details
	 * @return An Iterator representing the shared applications as {@link ApplicationInfo} object for each row.
	 * @throws MissingMetaObjectException 
	 * @throws DataAccessException 
	 */
	@Deprecated
	public abstract Iterator<ApplicationInfo> getSharedApps(Long loginId, HashMap<Long,Map<String,String>> hideAppCommSet) throws DataAccessException, MissingMetaObjectException;
	/**
	 * Get Shared Apps of the User and its corresponding details
	 * @throws MissingMetaObjectException 
	 * @throws DataAccessException 
	 */
	@Deprecated
	public abstract Iterator<ApplicationInfo> getSharedApps(Long loginId, HashMap<Long, Map<String, String>> hideAppCommSet, boolean isEnvironmentEnabled, EnvironmentAppsMeta environmentAppsEntity, EnvironmentsMeta environmentsEntity, boolean isDevelopmentMode) throws DataAccessException, MissingMetaObjectException;
	
	/**
	 * Group ids here are strings, unlike the Long ids taken by getGroupApps.
	 */
	@Deprecated
	public abstract Iterator<ApplicationInfo> getGoogleGroupApps(List<String> groupId);
	
	@Deprecated
	public abstract Iterator<ApplicationInfo> getDomainApps(Long domainId);
	/**
	 * Keyed by a user id, while getDomainApps is keyed by a domain id.
	 */
	@Deprecated
	public abstract Iterator<ApplicationInfo> getDomainSharedApps(Long zuserid);
}
