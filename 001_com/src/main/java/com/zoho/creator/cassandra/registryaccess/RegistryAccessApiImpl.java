/*
 * Implements the registry access operations by handing each supported one to RegistryAccessSql,
 * through one eagerly created instance. Logging an access stamps the user with the date manager's
 * cached today. Page and filter reads get back iterators of UserAccess rows.
 * getFilteredRegistryUsers drains such an iterator into a RegistryAccessLog grouped by day. Status
 * updates, whole-registry deletion and default dates throw METHOD_NOT_SUPPORTED.
 */
package com.zoho.creator.cassandra.registryaccess;

import com.zoho.creator.cassandra.registryaccess.exception.RegistryAccessException;
import com.zoho.creator.cassandra.registryaccess.util.DateManager;
import com.zoho.creator.cpa.assist.AccessToken;

import java.util.Iterator;

public class RegistryAccessApiImpl implements RegistryAccessApi {

	private static final RegistryAccessApiImpl INSTANCE = new RegistryAccessApiImpl();

	public static RegistryAccessApiImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public void logUserAccess(RegistryUser registryUser) throws Exception {
		// getToday returns the date cached by DateManagerImpl, which changes only when updateToday
		// runs, so the stored day can lag the clock.
		RegistryAccessSql.upsertRegistryUser(registryUser, DateManagerImpl.getInstance().getToday());
	}

	@Override
	public UserAccess readRegistryUser(RegistryUser registryUserKey, UserStatus status) throws Exception {
		return RegistryAccessSql.readRegistryUser(registryUserKey, status);
	}

	@Override
	public void updateUserStatus(RegistryUser registryUser, UserStatus userStatus) throws Exception {
		throw new RegistryAccessException(RegistryAccessException.ErrorCode.METHOD_NOT_SUPPORTED);
	}

	@Override
	public void deleteRegistryUser(RegistryUser registryUser) throws Exception {
		RegistryAccessSql.deleteUserAccess(registryUser);
	}

	@Override
	public void deleteRegistry(Long creatorSpaceId, Long registryId) throws Exception {
		throw new RegistryAccessException(RegistryAccessException.ErrorCode.METHOD_NOT_SUPPORTED);
	}

	@Override
	public PaginationInfo getPaginationInfo(RegistryAccessFilter registryAccessFilter, AccessToken accessToken, Integer zuidsPerPage) throws Exception {
		// Only the count comes from the store. The cursor is null here, and the token and page
		// size are not used.
		return new PaginationInfo(RegistryAccessSql.readRegistryUsersCount(registryAccessFilter), null);
	}

	@Override
	public RegistryPage getPage(PageParams pageParams, int pageNo, AccessToken accessToken) throws Exception {

		RegistryAccessFilter filter = pageParams.getRegistryAccessFilter();

		RegistryPage registryPage = new RegistryPage(pageNo);

		// The page number and size go straight into the query, so this method never skips rows
		// itself.
		Iterator<UserAccess> iterator = RegistryAccessSql.readRegistryUsers(filter, pageNo, pageParams.getZuidsPerPage());

		registryPage.setUserAccessIterator(iterator);

		return registryPage;
	}

	@Override
	public RegistryAccessLog getFilteredRegistryUsers(RegistryAccessFilter registryAccessFilter) throws Exception {
		DateCriteria dateCriteria = registryAccessFilter.getDateCriteria();

		RegistryAccessLog registryAccessLog = new RegistryAccessLog(dateCriteria);

		Iterator<UserAccess> userAccessRows = RegistryAccessSql.readRegistryUsers(registryAccessFilter, null, null);

		while (userAccessRows.hasNext()) {
			UserAccess userAccess = userAccessRows.next();

			AccessDate lastAccessDate = userAccess.getAccessDate();
			// Each row is checked against the date criteria again here. Only matching rows are
			// bucketed, under their own last access date.
			if (DateManager.matchesCriteria(dateCriteria, lastAccessDate)) {
				registryAccessLog.addZuid(userAccess.getZuid(), lastAccessDate);
			}
		}

		return registryAccessLog;
	}
	
	@Override
	public void setDefaultAccessDate(RegistryUser registryUser) throws Exception {
		throw new RegistryAccessException(RegistryAccessException.ErrorCode.METHOD_NOT_SUPPORTED);
	}
}
