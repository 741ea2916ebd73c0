/*
 * Defines the contract for looking up account users by internal user id, zuid, email or user name,
 * and for checking their roles and permissions, together with the constants those checks use.
 * Reserved negative zuids stand for special users. Permission flags are single bits that combine
 * into one Integer mask. UserRoles maps each role name to the integer code stored on a user
 * record, and Status maps each status name to its stored string. Callers obtain an implementation
 * through getInstance, which creates a new ZCAccountUsersFGImpl on every call.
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
	 * These are reserved negative zuids. The implementation turns PUBLIC_USER_ZID and APP_USER_ZID
	 * into internal user ids through the same zuid lookup it uses for real users.
	 */
	public static final long PUBLIC_USER_ZID = -100;
	
	public static final long DOMAIN_USER_ZID = -101;
	
	public static final long EDIT_SUPPORT_ZID = -104;
	
	public static final long APP_USER_ZID = -102;
	
	public static final long APP_CUSTOMER_ZID = -103;
	
	/**
	 * These are confirmation status values. isAccepted compares against USER_ACCEPTED with equals,
	 * so the match is exact and case-sensitive.
	 */
	public static final String USER_INVITED = "INVITED";
	
	public static final String USER_ACCEPTED = "ACCEPTED";
	
	/**
	 * Each permission takes one bit, so flags combine with | and are tested with &: CREATE_APP is
	 * 1, MANAGE_USERS is 2, SUBSCRIPTION is 4 and ADMINISTRATOR is 8.
	 */
	public static final Integer CREATE_APP = 1;
	
	public static final Integer MANAGE_USERS = 1 << 1;
	
	public static final Integer SUBSCRIPTION = 1 << 2;
	
	public static final Integer ADMINISTRATOR = 1 << 3;
	
	/**
	 * The shift operator binds tighter than |, so this evaluates as 1 | 2 | 4 | 8 = 15, which has
	 * every permission bit set.
	 */
	public static final Integer ALL_PERMISSIONS = 1 | 1 << 1 | 1 << 2 | 1 << 3;
	
	public abstract Long getAppCustomerId() throws DataAccessException;
	
	/**
	 * The implementation returns true only for the PORTAL_USER role code. It does not count the
	 * other portal roles.
	 */
	public abstract boolean isPortalUser (Long userId) throws Exception;
	
	public abstract Integer getUserPermissions(Long zuid);
	
	public abstract Integer getUserPermissions(String zuid);
	
	public abstract Long getPublicUserId() throws DataAccessException;
	
	public abstract Long getAppUserId() throws DataAccessException;
	
	public abstract String getStatus(Long userId) throws DataAccessException;	
	
	public abstract String getEmailId(Long userId) throws DataAccessException;
	
	public abstract String getMobileNumber(Long userId) throws DataAccessException;
	
	public abstract boolean isAccepted(Long userId) throws DataAccessException;
	
	public abstract Long getUserIdFromUserName(String userName) throws DataAccessException;
	
	public abstract Long getUserIdFromZuid(Long zuid) throws DataAccessException;

	public abstract String getEmailFromZuid(Long zuid) throws DataAccessException;
	
	public abstract String getUserNameFromZuid(Long zuid) throws DataAccessException;
	
	public abstract Long getUserIdFromEmailid(String emailId) throws DataAccessException;
	
	public abstract List<Long> getUserIdFromEmailidForPortal(String emailId) throws DataAccessException;
	
	public abstract Integer getRoleFromZuid(Long zuid) throws DataAccessException;
	
	public abstract Long getZuidFromEmailid(String emailId) throws DataAccessException;
	
	public abstract String getUserName(Long userId) throws DataAccessException;
	
	public abstract Long getZuidForUserName(String userName) throws DataAccessException;
	
	public abstract MyUsers getSuperAdminEntity() throws DataAccessException;
	
	public abstract Long getSuperAdminUserId() throws DataAccessException;
	
	public abstract String getSuperAdminEmail() throws DataAccessException;
	
	public abstract Long getSuperAdminZuid() throws DataAccessException;
	
	public abstract String getScreenName(String emailId) throws DataAccessException;
	
	public abstract boolean isCustomerActive (Long zuid) throws DataAccessException;
	
	public abstract boolean isUserActive(Long zuid) throws DataAccessException;
	
	public abstract boolean isUserActive(String emailId) throws DataAccessException;
	
	public abstract boolean isUserPresent(String emailId) throws DataAccessException;
	
	public abstract MyUsers getMyUserEntity(Long userId) throws DataAccessException;
	
	public abstract boolean isCreateAppPermitted(String emailId) throws Exception;
	
	public abstract boolean isSetupPermitted(String emailId) throws Exception;
	
	public abstract boolean isSubscriptionPermitted(String emailId) throws Exception;
	
	public abstract boolean isCreateAppPermitted(Long userId) throws Exception;
	
	public abstract boolean isSetupPermitted(Long userId) throws Exception;
	
	public abstract boolean isSubscriptionPermitted(Long userId) throws Exception;
	
	public abstract boolean isSuperAdmin(Long zuid) throws DataAccessException;
	
	public abstract boolean isSuperAdmin(String emailId) throws DataAccessException;
	
	/**
	 * The boolean parameter only tells this overload apart from isSuperAdmin(Long). The
	 * implementation treats its Long as a zuid and compares it with the super admin's zuid.
	 */
	public abstract boolean isSuperAdmin(Long zuid, boolean is) throws DataAccessException;
	
	public abstract Iterator<MyUsers> getDeveloperEntities() throws Exception;
	
	public abstract Iterator<MyUsers> getValidDeveloperEntities() throws Exception;
	
	public abstract String getDeveloperStatus(Long zuid) throws Exception;
	
	public abstract boolean isDeveloperAdded(String emailId) throws Exception;

	public abstract Map<Long, String> getUserNames(Set<Long> userIdsSet) throws Exception;
	
	public abstract Map<Long, String> getEmailIds(Set<Long> userIdsSet) throws Exception;
	
	public abstract Map<Long, String> getMobileNumbers(Set<Long> userIdsSet) throws Exception;
	
	public abstract String[] getName(Long userId) throws Exception;
	
	public abstract Map<Long, String[]> getNames(Set<Long> userIdsSet) throws Exception;
	
	public abstract boolean isAccountAdministrator(String emailId) throws Exception;
	
	public abstract boolean isAccountAdministrator(Long userId) throws Exception;
	
	public abstract boolean isOnPremiseAccountDeveloper(String emailId) throws Exception;
	
	public abstract boolean isOnPremiseAccountDeveloper(Long userId) throws Exception;
	
	/**
	 * These are role codes stored on user records. Some checks compare the numeric codes by range:
	 * the active-user check accepts every code up to SHARED_USER (4) plus PACKAGE_DEVELOPER (8).
	 * Renumbering these values therefore changes which users those checks accept.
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
		
		private UserRoles (int value) {
			this.value = value;
		}
		
		public int getIntValue () {
			return this.value;
		}
	}
	
	/**
	 * These are the status strings as stored on user records. Checks compare them with equals, so
	 * the exact casing matters; INACTIVE is stored as "InActive".
	 */
	public enum Status {
		DELETED("Deleted"),
		ACTIVE("Active"),
		INACTIVE("InActive");
		
		private String strValue;
		
		private Status (String strValue) {
			this.strValue = strValue;
		}
		
		public String getStrValue () {
			return this.strValue;
		}
	}
	
	/**
	 * Returns a new implementation object on each call, which keeps callers tied only to the
	 * abstract type.
	 */
	public static ZCAccountUsers getInstance () {
		return new ZCAccountUsersFGImpl();
	}
}
