/*
 * Defines the account-user lookup contract: fixed zuid constants, a bit set of account
 * permissions, the role and status enums, and abstract queries that map between user ids, zuids,
 * email ids, mobile numbers and MyUsers records. Callers get an implementation through
 * getInstance, which builds a ZCAccountUsersFGImpl that answers each query through
 * AccountUsersMetaBean. The role numbers and status strings declared here are compared against the
 * values stored on MyUsers records, so they must match the stored data.
 */
package com.zoho.creator.metaobject.zcaccount;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.MyUsers;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ZCAccountUsers {

	/**
	 * Negative zuid constants; getPublicUserId and getAppUserId pass PUBLIC_USER_ZID and
	 * APP_USER_ZID to getUserIdFromZuid to find the user id stored for them.
	 */
	public static final long PUBLIC_USER_ZID = -100L;
	
	public static final long DOMAIN_USER_ZID = -101;
	
	public static final long EDIT_SUPPORT_ZID = -104;
	
	public static final long APP_USER_ZID = -102;
	
	public static final long APP_CUSTOMER_ZID = -103;
	
	/**
	 * isAccepted treats a user as accepted only when the stored confirmation status equals
	 * USER_ACCEPTED exactly.
	 */
	public static final String USER_INVITED = "INVITED";
	public static final String USER_ACCEPTED = "ACCEPTED";
	
	/**
	 * Permission bit flags.
	 */
	public static final Integer CREATE_APP = 1;
	public static final Integer MANAGE_USERS = 2;
	public static final Integer SUBSCRIPTION = 4;
	public static final Integer ADMINISTRATOR = 8;
	
	/**
	 * The flags are distinct powers of two, so a stored permission value is their bitwise OR.
	 * ALL_PERMISSIONS is 1|2|4|8 = 15, and a check against it passes only when all four bits are
	 * set.
	 */
	public static final Integer ALL_PERMISSIONS = 15;
	
	
	
	/**
	 * Builds a new ZCAccountUsersFGImpl on each call; that class has no instance fields, so
	 * separate instances behave alike.
	 */
	public static ZCAccountUsers getInstance(){
		return new ZCAccountUsersFGImpl();
	}
	
	
	public abstract Long getAppCustomerId() throws DataAccessException;
	
	public abstract boolean isPortalUser(Long userId) throws Exception;
	
	/**
	 * Returns the permission bit set of the user behind a zuid. The implementation returns 7 for a
	 * super admin, and 0 when no user or stored value is found.
	 */
	public abstract Integer getUserPermissions(Long zuid);
	
	/**
	 * Only an all-digit string is parsed, so a signed value such as "-100" gives 0 without any
	 * lookup.
	 */
	public abstract Integer getUserPermissions(String zuid);
	
	public abstract Long getPublicUserId() throws DataAccessException;
	
	public abstract Long getAppUserId() throws DataAccessException;
	
	public abstract String getStatus(Long zuid) throws DataAccessException;
	
	public abstract String getEmailId(Long zuid) throws DataAccessException;
	
	public abstract String getMobileNumber(Long zuid) throws DataAccessException;

	public abstract boolean isAccepted(Long zuid) throws DataAccessException;
	
	@Deprecated
	public abstract Long getUserIdFromUserName(String userName) throws DataAccessException;

	public abstract Long getUserIdFromZuid(Long zuid) throws DataAccessException;
	
	public abstract Long getUserIdFromMobileNumber(String mobileNumber) throws DataAccessException;

	
	public abstract String getEmailFromZuid(Long zuid) throws DataAccessException;
	
	@Deprecated
	public abstract String getUserNameFromZuid(Long zuid) throws DataAccessException;

	public abstract Long getUserIdFromEmailid(String emailId) throws DataAccessException;
	
	public abstract List<Long> getUserIdFromEmailidForPortal(String emailId) throws DataAccessException;
	
	public abstract Integer getRoleFromZuid(Long zuid) throws DataAccessException;

	public abstract Long getZuidFromEmailid(String emailId) throws DataAccessException;

        @Deprecated
	public abstract String getUserName(Long zuid) throws DataAccessException;

	public abstract String getName(Long zuid) throws DataAccessException;

        @Deprecated
	public abstract Long getZuidForUserName(String userName) throws DataAccessException;

	public abstract MyUsers getSuperAdminEntity() throws DataAccessException;

	public abstract Long getSuperAdminUserId() throws DataAccessException;

	public abstract String getSuperAdminEmail() throws DataAccessException;
	
	public abstract Long getSuperAdminZuid() throws DataAccessException;

	public abstract String getScreenName(String emailId) throws DataAccessException;
	
	public abstract boolean isCustomerActive(Long id) throws DataAccessException;
	
	public abstract boolean isUserActive(Long id) throws DataAccessException;
	
	public abstract boolean isUserActive(String emailId) throws DataAccessException;

	public abstract boolean isUserPresent(String emailId)  throws DataAccessException;

	public abstract MyUsers getMyUserEntity(Long userId) throws DataAccessException;
	
	public abstract boolean isCreateAppPermitted(String emailId) throws Exception;
	
	public abstract boolean isSetupPermitted(String emailId) throws Exception;
	
	public abstract boolean isSubscriptionPermitted(String emailId) throws Exception;
	
	public abstract boolean isCreateAppPermitted(Long userId) throws Exception;
	
	public abstract boolean isSetupPermitted(Long userId) throws Exception;
	
	public abstract boolean isSubscriptionPermitted(Long userId) throws Exception;
	
	public abstract boolean isAllPermissionsEnabled(Long userId) throws Exception;

	public abstract boolean isSuperAdmin(Long userId) throws DataAccessException;
	
	public abstract boolean isSuperAdmin(String emailid) throws DataAccessException;
	
	/**
	 * The boolean only selects this overload. The overload matches the zuid against the super
	 * admin's zuid instead of reading the user's role.
	 */
	public abstract boolean isSuperAdmin(Long zuid, boolean valueNotImportant) throws DataAccessException;

	/**
	 * The developer listings cover the PACKAGE_DEVELOPER role, while isOnPremiseAccountDeveloper
	 * checks the separate DEVELOPER role.
	 */
	public abstract Iterator<MyUsers> getDeveloperEntities() throws Exception;
	
	public abstract Iterator<MyUsers> getValidDeveloperEntities() throws Exception;
	
	public abstract String getDeveloperStatus(Long developerZuid) throws Exception; 

	public abstract boolean isDeveloperAdded(String emailId) throws Exception;
	
        @Deprecated
	public abstract Map<Long, String> getUserNames(Set<Long> userIdSet) throws Exception;
	
	public abstract Map<Long, String> getEmailIds(Set<Long> userIdSet) throws Exception;
	
	public abstract Map<Long, String> getMobileNumbers(Set<Long> userIdSet) throws Exception;
	
	public abstract Map<Long, String> getNames(Set<Long> userIdSet) throws Exception;
	
	public abstract String[] getFirstAndLastName(Long userId) throws Exception;
	
	public abstract Map<Long, String[]> getFirstAndLastNames(Set<Long> userIdSet) throws Exception;

	/**
	 * In the implementation, an account administrator holds the ADMINISTRATOR bit and is not the
	 * super admin.
	 */
	public abstract boolean isAccountAdministrator(String emailId) throws Exception;

	public abstract boolean isAccountAdministrator(Long userId) throws Exception;
	
	public abstract boolean isOnPremiseAccountDeveloper(String emailId) throws Exception;
	
	public abstract boolean isOnPremiseAccountDeveloper(Long userId) throws Exception;


	/**
	 * These are the role numbers stored on MyUsers, and their order matters. isUserActive counts
	 * roles 1 to 4 (up to SHARED_USER) plus PACKAGE_DEVELOPER (8), leaving the portal roles 5 to 7
	 * out.
	 */
	public enum UserRoles {
		SUPER_ADMIN(1),
		ADMIN(2),
		DEVELOPER(3),
		SHARED_USER(4),
		
		PORTAL_ADMIN(5),
		PORTAL_USER(6),
		PORTAL_APP_CUSTOMER(7),
		PACKAGE_DEVELOPER(8);
		
		private int value;
		
		private UserRoles(int value) {
			this.value = value;
		}
		
		public int getIntValue()
		{
			return value;
		}
	}
	
	/**
	 * The labels are compared with the stored status using case-sensitive equals, so "InActive"
	 * must match the stored spelling.
	 */
	public enum Status {
		DELETED("Deleted"),
		ACTIVE("Active"),
		INACTIVE("InActive");
		
		private String strValue;
		
		private Status(String strValue) {
			this.strValue = strValue;
		}
		
		public String getStrValue() {
			return strValue;
		}
	}
	
	
}
