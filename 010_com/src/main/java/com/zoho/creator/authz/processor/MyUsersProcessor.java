/*
 * Declares the user-record store. insert returns a Long, and update takes a Long id with a bean;
 * there are single and batch lookups by user id, zuid, email or User, status transitions, renames,
 * active-user counts and paged email or zuid listings. UserBean carries one record between these
 * calls, and its fields are boxed, so any unset value reads as null. Most lookups throw
 * UserException and most single-row writes throw DataAccessException, while isExistingOrgUser and
 * isUserNamePresent throw ZCLSQLException.
 */
package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;

public interface MyUsersProcessor {

	Long insert(UserBean myUsers) throws DataAccessException;

	void update(Long myUserId, UserBean myUsers) throws DataAccessException;

	UserBean getUserBeanByUserId(Long userId) throws UserException;

	UserBean getUserBeanByZuid(Long zuid) throws UserException;

	UserBean getUserBeanByEmail(String emailId) throws UserException;

	UserBean getUserBeanByUser(User user) throws UserException;

	UserBean getCreatorUserBeanByEmail(String emailId) throws UserException;

	/**
	 * The batch lookups take arrays and return a List, so callers should not assume one result per
	 * input element or a matching order.
	 */
	List<UserBean> getUserBeanByUserIds(Long[] userIds) throws UserException;

	List<UserBean> getUserBeanByZuids(Long[] zuids) throws UserException;

	List<UserBean> getUserBeanByEmails(String[] userEmailIds) throws UserException;

	void deleteUser(Long userId) throws UserException;

	/**
	 * Takes an index range and returns users grouped by invitation status, so each map value is a
	 * list of strings for one status.
	 */
	Map<User.InvitationStatus, List<String>> getUsers(OrgUser.CoreFilter coreFilter, int fromIndex, int toIndex) throws UserException;

	Long getUserIdForOrgUser(String orgUser) throws UserException;

	Set<Long> getUserIdForOrgUsers(Set<String> orgUsers) throws UserException;

	void markActive(Long userId, Long zcAccountId) throws DataAccessException;

	void markInactive(Long userId) throws DataAccessException;

	void markDelete(Long userId) throws DataAccessException;

	void updateUserName(long userId, String name) throws DataAccessException;

	void updateRole(long userId, User.RoleInDB roleInDB) throws DataAccessException;

	void markConfirmed(Long userId) throws DataAccessException;

	/**
	 * Each Pair couples a Long with a String, so a single call renames many users; unlike the
	 * single updateUserName, failures surface as UserException.
	 */
	void updateUserNames(List<Pair<Long, String>> zuidUserNames) throws UserException;

	UserBean getSuperAdminUserBean() throws UserException;

	Long getActiveExistingUsersCount(Long[] userIds) throws UserException;

	/**
	 * This overload and the Long[] one above differ only by array type, so a bare null argument is
	 * ambiguous and will not compile without a cast.
	 */
	Long getActiveExistingUsersCount(String[] userEmails) throws UserException;

	Long getActiveExistingDevelopersCount(String[] userEmails) throws UserException;

	Set<String> getInactiveUsers(String[] userEmails) throws UserException;

	Map<User.ActivityStatus, Set<String>> getActiveAndInactiveUsers(Set<String> userEmails) throws UserException;

	/**
	 * This listing and the next are paged by offset and limit; one returns email strings, the
	 * other zuids.
	 */
	List<String> getPendingOrgUserEmailIds(int offset, int limit) throws UserException;

	List<Long> getConfirmedOrgUserZuids(int offset, int limit) throws UserException;

	boolean isExistingOrgUser(long userId) throws ZCLSQLException;

	List<String> getUserEmailDomainsList() throws DataAccessException;

	boolean isUserNamePresent(String userName) throws ZCLSQLException;

	/**
	 * Mutable record whose identity, for equals and hashCode, rests only on emailId and zuid;
	 * userId, status, role and the other fields are ignored.
	 */
	class UserBean {
		private Long userId;
		/**
		 * One declaration creates five String fields, each starting as null.
		 */
		private String emailId, name, firstName, lastName, username;
		private Long zuid;
		private Integer role;
		private String status;
		private Integer currentStatus;
		private Long zcAccountId;
		private Long registryId;
		private String invitationStatus;

		public Long getUserId() {
			return userId;
		}

		public void setUserId(Long userId) {
			this.userId = userId;
		}

		public String getEmailId() {
			return emailId;
		}

		public void setEmailId(String emailId) {
			this.emailId = emailId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getFirstName() {
			return firstName;
		}

		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}

		public String getLastName() {
			return lastName;
		}

		public void setLastName(String lastName) {
			this.lastName = lastName;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public Long getZuid() {
			return zuid;
		}

		public void setZuid(Long zuid) {
			this.zuid = zuid;
		}

		public Integer getRole() {
			return role;
		}

		public void setRole(Integer role) {
			this.role = role;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public Integer getCurrentStatus() {
			return currentStatus;
		}

		public void setCurrentStatus(Integer currentStatus) {
			this.currentStatus = currentStatus;
		}

		public Long getZcAccountId() {
			return zcAccountId;
		}

		public void setZcAccountId(Long zcAccountId) {
			this.zcAccountId = zcAccountId;
		}

		public Long getRegistryId() {
			return registryId;
		}

		public void setRegistryId(Long registryId) {
			this.registryId = registryId;
		}

		public String getInvitationStatus() {
			return invitationStatus;
		}

		public void setInvitationStatus(String invitationStatus) {
			this.invitationStatus = invitationStatus;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			// Comparing getClass rather than using instanceof means a subclass instance never
			// equals a plain UserBean, even when emailId and zuid match.
			if (o == null || getClass() != o.getClass()) return false;
			UserBean userBean = (UserBean) o;
			// Objects.equals treats two nulls as equal, so two freshly created beans with no
			// emailId or zuid are equal, and a HashSet would keep only one of them.
			return Objects.equals(emailId, userBean.emailId) && Objects.equals(zuid, userBean.zuid);
		}

		@Override
		public int hashCode() {
			// Uses the same two fields as equals, so equal beans hash alike; for example, with
			// both null the result is 31 * (31 * 1 + 0) + 0 = 961.
			return Objects.hash(emailId, zuid);
		}
	}

}
