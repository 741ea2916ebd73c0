/*
 * Declares per-application membership operations keyed by user and portal or application ids. They
 * cover adding, upserting, role or profile changes, deletion, and queries for privileges and admin
 * or developer roles. MyAppUserBean is a plain mutable holder whose ids are primitive longs, so an
 * id that was never set reads as 0, not null.
 */
package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MyAppUsersProcessor {

	void addUser(MyAppUsers myAppUsers) throws DataAccessException;

	void addUser(Long zaId, Long portalId, OrgUser.Creator.AppPrivilege privilege) throws DataAccessException;

	void addUser(Long publicUserId, Set<Long> portalIds, Map<Long, Long> roleIdMap, Map<Long, Long> profileIdMap) throws DataAccessException;

	void updateProfile(Long zuid, Long profileId, Long portalId) throws DataAccessException;

	void updateRole(Long zuid, Long roleId, Long portalId) throws DataAccessException;

	void upsertUser(Long publicUserId, Long portalId, Long roleId, Long profileId, AppUser.Status status) throws DataAccessException;

	void deleteUser(Long zuid, Long portalId) throws DataAccessException;

	void deleteUser(Long publicUserId, Set<Long> portalIds) throws DataAccessException;

	/**
	 * Overload resolution depends on the collection type: a Set argument selects the publicUserId
	 * form above and a List selects this zuid form, even when both hold the same ids.
	 */
	void deleteUser(Long zuid, List<Long> portalIds) throws DataAccessException;

	void deleteFromUserCreatedApps(Long zuid, List<Long> portalList) throws DataAccessException;

	void deleteFromAllApps(Long zuid) throws DataAccessException;

	void deleteUsers(Set<Long> userIds, Set<Long> applicationIds) throws DataAccessException;

	/**
	 * Results are paged by startIndex and limit instead of being returned all at once.
	 */
	Map<Long, OrgUser.Creator.AppPrivilege> getAppPrivileges(Long viewerId, int startIndex, int limit);

	Set<Long> getApplicationsAsAdminOrDeveloper(Long zuid);

	Set<Long> getApplicationsAsDeveloper(Long zuid);

	boolean isAdminOrDeveloperInAnyApplication(Long zuid);

	boolean isDeveloperInAnyApplication(Long zuid);

	void upsertUser(MyAppUserBean myAppUsersBean) throws DataAccessException;

	void upsertUsers(List<MyAppUserBean> myAppUsersBeans) throws DataAccessException;

	MyAppUserBean getMyAppUserBean(long zuid, long applicationId) throws UserException;

	/**
	 * Holds one user-application row for upsertUser, upsertUsers and getMyAppUserBean; it defines
	 * no equals or hashCode, so instances compare by identity.
	 */
	class MyAppUserBean {
		private long myAppUserId;
		private long userId;
		private long applicationId;
		/**
		 * Stored as free text, while the upsertUser overload that takes separate arguments takes
		 * an AppUser.Status.
		 */
		private String status;
		private long profileId;
		private long roleId;

		public long getUserId() {
			return userId;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public long getMyAppUserId() {
			return myAppUserId;
		}

		/**
		 * Takes a boxed Long but stores a primitive, so passing null throws NullPointerException
		 * on unboxing.
		 */
		public void setMyAppUserId(Long myAppUserId) {
			this.myAppUserId = myAppUserId;
		}

		public long getApplicationId() {
			return applicationId;
		}

		public void setApplicationId(long applicationId) {
			this.applicationId = applicationId;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public long getProfileId() {
			return profileId;
		}

		public void setProfileId(long profileId) {
			this.profileId = profileId;
		}

		public long getRoleId() {
			return roleId;
		}

		public void setRoleId(long roleId) {
			this.roleId = roleId;
		}
	}
}
