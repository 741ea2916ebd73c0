/*
 * Declares the operations for recording and querying registry users' access, plus the numeric user
 * status codes. getInstance hands back the single shared implementation.
 */
package com.zoho.creator.cassandra.registryaccess;

import com.zoho.creator.cpa.assist.AccessToken;

public interface RegistryAccessApi {

	static enum UserStatus {
		ACTIVE(1), INACTIVE(2);

		private final int value;

		private UserStatus(int value) {
			this.value = value;
		}

		/**
		 * Searches the constants linearly. Any code other than 1 or 2 throws
		 * IllegalArgumentException instead of returning null.
		 */
		public static UserStatus fromIntValue(int intValue) {
			for (UserStatus v : values()) {
				if (v.value == intValue) {
					return v;
				}
			}
			throw new IllegalArgumentException("Invalid Int Value: " + intValue);
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Interface fields are implicitly public static final, so this is a constant shared by every
	 * implementation.
	 */
	static int READ_LIMIT = 1000;

	public static RegistryAccessApi getInstance() {
		return RegistryAccessApiImpl.getInstance();
	}

	void logUserAccess(RegistryUser registryUser) throws Exception;

	UserAccess readRegistryUser(RegistryUser registryUser, UserStatus status) throws Exception;

	void updateUserStatus(RegistryUser registryUser, UserStatus status) throws Exception;

	void deleteRegistryUser(RegistryUser registryUser) throws Exception;

	void deleteRegistry(Long creatorSpaceId, Long registryId) throws Exception;

	PaginationInfo getPaginationInfo(RegistryAccessFilter registryAccessFilter, AccessToken accessToken, Integer zuidsPerPage) throws Exception;

	RegistryPage getPage(PageParams pageParams, int pageNo, AccessToken accessToken) throws Exception;

	RegistryAccessLog getFilteredRegistryUsers(RegistryAccessFilter registryAccessFilter) throws Exception;
	
	void setDefaultAccessDate(RegistryUser registryUser) throws Exception;
}
