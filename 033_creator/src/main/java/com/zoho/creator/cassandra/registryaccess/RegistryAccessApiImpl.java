/*
 * Singleton that implements RegistryAccessApi by delegating to static RegistryAccessSql calls.
 * logUserAccess upserts the user with today's date. getPaginationInfo gets a row count from the
 * filter, and getPage reads one page under the same filter. getFilteredRegistryUsers reads rows
 * without paging values and keeps, in memory, only those whose access date meets the filter's date
 * criteria.
 */
package com.zoho.creator.cassandra.registryaccess;

import com.zoho.creator.cassandra.registryaccess.util.DateManager;
import com.zoho.creator.cpa.assist.AccessToken;

import java.sql.Date;
import java.util.Iterator;

public class RegistryAccessApiImpl implements RegistryAccessApi {

	private static final RegistryAccessApiImpl INSTANCE  = new RegistryAccessApiImpl();

	public static RegistryAccessApiImpl getInstance() {
		return INSTANCE;
	}
	
	@Override
	public void logUserAccess(RegistryUser registryUser) throws Exception {
		// The cast needs DateManagerImpl.getToday to return a java.sql.Date at runtime; any other
		// type fails with ClassCastException.
		RegistryAccessSql.upsertRegistryUser(registryUser, (Date) DateManagerImpl.getInstance().getToday());
	}

	@Override
	public UserAccess readRegistryUser(RegistryUser registryUser, UserStatus userStatus) throws Exception {
		return RegistryAccessSql.readRegistryUser(registryUser, userStatus);
	}

	@Override
	public void updateUserStatus(RegistryUser registryUser, UserStatus userStatus) throws Exception {
	}

	@Override
	public void deleteRegistryUser(RegistryUser registryUser) throws Exception {
		RegistryAccessSql.deleteUserAccess(registryUser);
	}

	@Override
	public void deleteRegistry(Long creatorSpaceId, Long registryId) throws Exception {
	}

	@Override
	public PaginationInfo getPaginationInfo(RegistryAccessFilter registryAccessFilter, AccessToken accessToken, Integer zuidsPerPage) throws Exception {
		// The count uses the same filter that getPage passes to readRegistryUsers, so the total
		// agrees with the pages read later.
		return new PaginationInfo(RegistryAccessSql.readRegistryUsersCount(registryAccessFilter), null);
	}

	@Override
	public RegistryPage getPage(PageParams pageParams, int pageNo, AccessToken accessToken) throws Exception {
		RegistryAccessFilter registryAccessFilter = pageParams.getRegistryAccessFilter();
		RegistryPage registryPage = new RegistryPage(pageNo);
		// The page number and page size pass straight to the SQL layer, and callers read the
		// page's rows through the iterator set on it.
		Iterator<UserAccess> userAccessIterator = RegistryAccessSql.readRegistryUsers(registryAccessFilter, pageNo, pageParams.getZuidsPerPage());
		registryPage.setUserAccessIterator(userAccessIterator);
		return registryPage;
	}

	@Override
	public RegistryAccessLog getFilteredRegistryUsers(RegistryAccessFilter registryAccessFilter) throws Exception {
		DateCriteria dateCriteria = registryAccessFilter.getDateCriteria();
		RegistryAccessLog registryAccessLog = new RegistryAccessLog(dateCriteria);
		// Null page number and size are passed here instead of paging values, and date filtering
		// happens in the loop below.
		Iterator<UserAccess> userAccessRows = RegistryAccessSql.readRegistryUsers(registryAccessFilter, null, null);
		while(userAccessRows.hasNext()) {
			UserAccess userAccess = userAccessRows.next();
			AccessDate lastAccessDate = userAccess.getAccessDate();
			// Each row is checked on its own, and a ZUID goes into the log along with the access
			// date that matched.
			if(DateManager.matchesCriteria(dateCriteria, lastAccessDate)) {
				registryAccessLog.addZuid(userAccess.getZuid(), lastAccessDate);
			}
		}
		return registryAccessLog;
	}

	@Override
	public void setDefaultAccessDate(RegistryUser registryUser) throws Exception {
	}

}
