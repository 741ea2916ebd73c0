/*
 * Declares reads and writes on application membership rows, each linking a user to an application
 * with a profile, a role and a status. Writes add, upsert, change the profile or role, and delete
 * members singly or by set or list; reads page through a user's app privileges, list admin or
 * developer apps and members, and test membership. addAdmin is the only method with a body: it
 * loops over the applications and hands each one to the five-argument addUser. MyAppUserBean
 * carries one row for getMyAppUserBean and the bean upserts.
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

    public void addUser(MyAppUsers user) throws DataAccessException;

    public void addUser(Long userId, Long applicationId, OrgUser.Creator.AppPrivilege privilege) throws DataAccessException;

    public void addUser(Long userId, Long profileId, Long roleId, Long applicationId, AppUser.Status status) throws DataAccessException;

    public void addUser(Long applicationId, Set<Long> userIds, Map<Long, Long> myAppUserIdToProfileId, Map<Long, Long> userIdToRoleId, AppUser.Status status) throws DataAccessException;

    /**
     * Adds the user, active, to each of the applications, with that application's profile and
     * role from the maps (keyed by application id).
     */
    public default void addAdmin(Long userId, Set<Long> applicationIds, Map<Long, Long> appIdToProfileId, Map<Long, Long> appIdToRoleId) throws DataAccessException {
        // Each application gets its own addUser call, so a DataAccessException from one call ends
        // the loop and the remaining applications are not attempted; an empty set adds nothing.
        for (Long applicationId : applicationIds) {
            // A key missing from either map yields null for that application's profile or role id,
            // and that null is passed to addUser unchanged.
            addUser(userId, appIdToProfileId.get(applicationId), appIdToRoleId.get(applicationId), applicationId, AppUser.Status.ACTIVE);
        }
    }

    /**
     * Identifies the member by its membership row id, while the deleteUser methods take a user id.
     */
    public void updateProfile(Long myAppUsersId, Long applicationId, Long profileId) throws DataAccessException;

    public void updateRole(Long myAppUsersId, Long applicationId, Long roleId) throws DataAccessException;

    public void upsertUser(Long userId, Long applicationId, Long profileId, Long roleId, AppUser.Status status) throws DataAccessException;

    public void deleteUser(Long userId, Long applicationId) throws DataAccessException;

    public void deleteUser(Long applicationId, Set<Long> userIds) throws DataAccessException;

    public void deleteUser(Long applicationId, List<Long> userIds) throws DataAccessException;

    public void deleteFromUserCreatedApps(Long userId, List<Long> applicationIds) throws DataAccessException;

    public void deleteFromAllApps(Long userId) throws DataAccessException;

    public void deleteUsers(Set<Long> listOfAppIds, Set<Long> usersSet) throws DataAccessException;

    public Map<Long, OrgUser.Creator.AppPrivilege> getAppPrivileges(Long userId, int pageNo, int limit);

    public Set<Long> getApplicationsAsAdminOrDeveloper(Long userId);

    public Set<Long> getApplicationsAsDeveloper(Long userId);

    public Set<Long> getDeveloperSet(Long applicationId);

    public Set<Long> getAdminAndDeveloperSet(Long applicationId);

    public boolean isAdminOrDeveloperInAnyApplication(Long userId);

    /**
     * These two take primitive ids, so callers unbox and cannot pass null.
     */
    public boolean isAppMember(long zuid, long applicationId);

    public boolean isActiveAppMember(long zuid, long applicationId);

    public MyAppUserBean getMyAppUserBean(long zuid, long applicationId) throws UserException;

    public void upsertUser(MyAppUserBean bean) throws DataAccessException;

	public void upsertUsers(List<MyAppUserBean> myAppUsers)throws DataAccessException ;

	/**
	 * One membership row as a mutable bean: the ids other than roleId are primitive longs that
	 * read 0 when unset, while roleId is a Long and can stay null.
	 */
	class MyAppUserBean {
		private long myAppUserId;
		private long userId;
		private long applicationId;
		private String status;
		private long profileId;
		private Long roleId;
		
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
		 * Takes a Long but stores it in a long field, so passing null throws NullPointerException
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
		public Long getRoleId() {
			return roleId;
		}
		public void setRoleId(Long roleId) {
			this.roleId = roleId;
		}
	}
}
