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

	public Long insert(UserBean bean) throws DataAccessException;

	public void update(Long myUserId, UserBean userBean) throws DataAccessException;

	/**
	 * Reads a UserBean by user id.
	 *
	 * @param userId The user id.
	 * @return The UserBean of the user.
	 */
	public UserBean getUserBeanByUserId(Long userId) throws UserException;

	/**
	 * Reads a UserBean by zuid.
	 */
	public UserBean getUserBeanByZuid(Long zuid) throws UserException;

	/**
	 * Reads a UserBean by email.
	 */
	public UserBean getUserBeanByEmail(String emailId) throws UserException;
	
	/**
	 * Reads a UserBean by User instance.
	 */
	public UserBean getUserBeanByUser(User user) throws UserException;


	public UserBean getCreatorUserBeanByEmail(String emailId) throws UserException;

	/**
	 * Reads UserBeans for multiple user ids in one call.
	 * 
	 * @param userIds The array of user ids.
	 */
	public List<UserBean> getUserBeanByUserIds(Long[] userIds) throws UserException;

	public List<UserBean> getUserBeanByZuids(Long[] zuids) throws UserException;

	public List<UserBean> getUserBeanByEmails(String[] emailIds) throws UserException;

	public void deleteUser(Long userId)  throws UserException;

	public void markActive(Long userId, Long portalUserId) throws DataAccessException;

	public void markInactive(Long userId) throws DataAccessException;

	public void markDelete(Long userId) throws DataAccessException;


	/**
	 * Keyed by zuid, unlike the mark methods above, which take userId.
	 */
	public void updateUserName(long zuid, String userName) throws DataAccessException;

	public void updateRole(long zuid, User.RoleInDB role) throws DataAccessException;

	public void markConfirmed(Long userId) throws DataAccessException;

	/**
	 * Pair here is the commons-lang3 type, not the commons-math3 Pair taken by the portal import
	 * manager. The two types are not interchangeable.
	 */
	public void updateUserNames(List<Pair<Long, String>> userDetailPairs)  throws UserException;
	
	/**
	 * Returns list of user details grouped by invitation status.
	 * @param filterCondition the filter to apply
	 */
	public Map<User.InvitationStatus,List<String>> getUsers(OrgUser.CoreFilter filterCondition,int offSet, int limit)  throws UserException;

	/**
	 * Returns the user id of an org user by email.
	 */
	public Long getUserIdForOrgUser(String emailId) throws UserException;
	
	/**
	 * Returns a Set, so the ids cannot be matched back to the input emails by position, and a
	 * repeated id appears once.
	 */
	public Set<Long> getUserIdForOrgUsers(Set<String> emailIds) throws UserException;

	public UserBean getSuperAdminUserBean() throws UserException;
	
	/**
	 * Returns count of users within the list of userIds
	 * whose invitation status is confirmed and activity is active.
	 *
	 * @param userIds array of user ids
	 * @return count of active users present within the array of userIds
	 */
	public Long getActiveExistingUsersCount(Long[] userIds) throws UserException;
	
	/**
	 * @param emails array of User Emails
	 * @return count of users within the list of userEmails
	 * 	       whose invitation status is confirmed and activity is active.
	 */
	public Long getActiveExistingUsersCount(String[] emails) throws UserException;
	
	/**
	 * Returns count of developers within the list of userEmails
	 * whose invitation status is confirmed and activity is active.
	 *
	 * @param emails array of User Emails
	 * @return count of active developers present within the list of userEmails
	 */
	public Long getActiveExistingDevelopersCount(String[] emails) throws UserException;

	/**
	 * Returns set of users within the list of users
	 * whose activity is Inactive.
	 *
	 * @param emails array of user emails
	 * @return set of inactive users
	 */
	public Set<String> getInactiveUsers(String[] emails) throws UserException;
	
	public Map<User.ActivityStatus, Set<String>> getActiveAndInactiveUsers(Set<String> emails) throws UserException;

	/**
	 * batchSize comes before offset here, while getUsers takes offset before limit. Both are int,
	 * so swapped arguments compile.
	 */
	public List<String> getPendingOrgUserEmailIds(int batchSize,int offset) throws UserException;

	public List<Pair<Long, String>> getConfirmedOrgUserZuidAndUserNamePairs(int lastRegisteredUser, int offset) throws UserException;

	public List<Long> getConfirmedOrgUserZuids(int offset, int batchLimit) throws UserException;

	public boolean isExistingOrgUser(long zuid) throws ZCLSQLException;
	
	public List<String> getUserEmailDomainsList() throws DataAccessException;

    public boolean isUserNamePresent(String userName) throws ZCLSQLException;

	/**
	 * Mutable bean whose fields are all boxed, so any of them can be null. Identity rests only on
	 * emailId and zuid.
	 */
	class UserBean {
	
		private Long userId;
		private String emailId;
		private String name;
		private String firstName;
		private String lastName;
		private String username;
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
			// Compares with getClass() rather than instanceof, so an instance of a subclass is
			// never equal to a plain UserBean.
			if (o == null || getClass() != o.getClass()) return false;
			UserBean userBean = (UserBean) o;
			// Only emailId and zuid are compared, so beans that differ in userId, name, role or
			// status are still equal and collapse into one entry in a Set. Objects.equals treats
			// two nulls as equal, so two beans with neither field set are equal.
			return Objects.equals(emailId, userBean.emailId) && Objects.equals(zuid, userBean.zuid);
		}

		@Override
		public int hashCode() {
			// Must hash exactly the fields that equals compares. Changing emailId or zuid after
			// the bean is placed in a HashSet, or used as a HashMap key, leaves that entry
			// unreachable by lookup.
			return Objects.hash(emailId, zuid);
		}
	}
}
