/*
 * Implements the account-user queries by calling AccountUsersMetaBean.getInstance() on each
 * request. Most lookups first turn a zuid or email id into a user id, then load the MyUsers record
 * through getMyUserEntity and read a field, role or status from it. A null id gives a null record,
 * and a missing record yields "", 0, false or null depending on the method. Permission checks go
 * through isPermitted, which lets the super admin pass and otherwise masks the stored bit set.
 */
package com.zoho.creator.metaobject.zcaccount;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.zcaccount.bean.AccountUsersMetaBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

class ZCAccountUsersFGImpl extends ZCAccountUsers {

	private static final Logger LOGGER = Logger.getLogger(ZCAccountUsersFGImpl.class.getName());
	
	protected ZCAccountUsersFGImpl() {
	}

	/**
	 * Returns the first user id in the PORTAL_APP_CUSTOMER role, in the iteration order of the
	 * bean's collection, or null when that role is empty.
	 */
	@Override
	public Long getAppCustomerId() throws DataAccessException {
		try {
			Collection<Long> userIds = AccountUsersMetaBean.getInstance().getUserIdsInRole(UserRoles.PORTAL_APP_CUSTOMER.getIntValue());
			Iterator<Long> iterator = userIds.iterator();
			if (iterator.hasNext()) {
				return iterator.next();
			}
			return null;
		} 
		catch (DataAccessException | RuntimeException e) {
			// DataAccessException and unchecked exceptions pass through unchanged. Any other
			// checked exception is wrapped in RuntimeException so that the declared throws clause
			// still holds; the same pattern repeats below.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean isPortalUser(Long id) throws Exception {
		// Precondition: a record must exist for the id, because the result of getMyUserEntity is
		// dereferenced directly.
		return getMyUserEntity(id).getRole().intValue() == UserRoles.PORTAL_USER.getIntValue();  
	}
	
	/**
	 * Super admins get 7 (1|2|4) without reading stored permissions, so the ADMINISTRATOR bit 8 is
	 * never reported for them. Other users get their stored bit set, or 0 when the zuid maps to no
	 * user or nothing is stored.
	 */
	@Override
	public Integer getUserPermissions(Long zuid) {
		try {
			Long userId = getUserIdFromZuid(zuid);
			if (userId != null) {
				MyUsers myusers = getMyUserEntity(userId);
				if(myusers != null && myusers.getRole().intValue() == UserRoles.SUPER_ADMIN.getIntValue()) {
					// create app, manage users and subscription
					return 7;
				}
				
				Integer permission = AccountUsersMetaBean.getInstance().getUserPermissions(userId);
				if (permission != null) {
					return permission;
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "Error", e);
			// Every failure, DataAccessException included, is logged and rethrown unchecked,
			// because this method declares no checked exceptions.
			throw new RuntimeException(e);
		}
		return 0;
	}
	
	@Override
	public Integer getUserPermissions(String zuidStr) {
		// StringUtils.isNumeric accepts only digits, so "-100" returns 0. An all-digit string too
		// large for a long makes Long.parseLong throw NumberFormatException, which this method
		// does not catch.
		if (StringUtils.isNumeric(zuidStr)) {
			return getUserPermissions(Long.parseLong(zuidStr));	
		}
		return 0;
	}

	@Override
	public Long getPublicUserId() throws DataAccessException {
		return getUserIdFromZuid(PUBLIC_USER_ZID);
	}
	
	@Override
	public Long getAppUserId() throws DataAccessException {
		return getUserIdFromZuid(APP_USER_ZID);
	}

	/**
	 * The argument goes to getMyUserEntity as the record id with no getUserIdFromZuid step, as it
	 * also does in getEmailId, getMobileNumber, getUserName and getName. A missing record yields
	 * an empty string.
	 */
	@Override
	public String getStatus(Long zuid) throws DataAccessException {
		MyUsers user = getMyUserEntity(zuid);
		return user!=null? user.getStatus() : "";
	}

	@Override
	public String getEmailId(Long zuid) throws DataAccessException {
		MyUsers user = getMyUserEntity(zuid);
		return user!=null? user.getEmailId() : "";
	}
	
	@Override
	public String getMobileNumber(Long zuid) throws DataAccessException {
		MyUsers user = getMyUserEntity(zuid);
		return user != null ? user.getMobileNumber() : "";
	}

	/**
	 * Returns true only when the confirmation status equals ACCEPTED. A null zuid, a missing
	 * record or any other status such as INVITED falls through to false and is logged at SEVERE.
	 */
	@Override
	public boolean isAccepted(Long zuid) throws DataAccessException {
	    if(zuid != null)
	    {
		MyUsers myusers = getMyUserEntity(zuid);
		if(myusers != null) {
		    if(ZCAccountUsers.USER_ACCEPTED.equals(myusers.getConfirmationStatus())) {
		        LOGGER.log(Level.INFO,"Confirmation Status is Accepted");
		        return true;
            }
        }
    }
    
        LOGGER.log(Level.SEVERE,"Confirmation Status is Invited");
		return false;
	}

	@Override
	@Deprecated
	public Long getUserIdFromUserName(String userName) throws DataAccessException {
		try {
			return AccountUsersMetaBean.getInstance().getUserIdForUserName(userName);
		} 
		catch (DataAccessException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A null zuid returns null without calling the bean.
	 */
	@Override
	public Long getUserIdFromZuid(Long zuid) throws DataAccessException {
		if (zuid != null) {
			try {
				return AccountUsersMetaBean.getInstance().getUserIdForZuid(zuid);
			} catch (DataAccessException | RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return null;
	}
	
	@Override
	public Long getUserIdFromMobileNumber(String mobileNumber) throws DataAccessException {
		if (mobileNumber != null) {
			try {
				return AccountUsersMetaBean.getInstance().getUserIdForMobileNumber(mobileNumber);
			} catch (DataAccessException | RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return null;
	}

	/**
	 * Unlike getStatus, this first converts the zuid to a user id. An unknown zuid and a missing
	 * record both give an empty string.
	 */
	@Override
	public String getEmailFromZuid(Long zuid) throws DataAccessException {
		Long userId = getUserIdFromZuid(zuid);
		if (userId != null) {
			MyUsers user = getMyUserEntity(userId);
			return user != null ? user.getEmailId() : "";
		}
		return "";
	}
	
	@Override
	@Deprecated
	public String getUserNameFromZuid(Long zuid) throws DataAccessException {
		Long userId = getUserIdFromZuid(zuid);
		if (userId != null) {
			MyUsers user = getMyUserEntity(userId);
			return user != null ? user.getUserName() : "";
		}
		return "";
	}

	@Override
	public Long getUserIdFromEmailid(String emailId) throws DataAccessException {
		try {
			return AccountUsersMetaBean.getInstance().getZohoUserIdForEmailId(emailId);
		} catch (DataAccessException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public List<Long> getUserIdFromEmailidForPortal(String emailId) throws DataAccessException {
		try {
			// Copies the bean's collection into a new ArrayList so the method can return a List.
			return new java.util.ArrayList<>(AccountUsersMetaBean.getInstance().getPortalUserIdsForEmailId(emailId));
		} catch (DataAccessException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns 0, which matches no UserRoles value, when the zuid maps to no record; a null user id
	 * becomes a null record in getMyUserEntity.
	 */
	@Override
	public Integer getRoleFromZuid(Long zuid) throws DataAccessException {
		Long userId = getUserIdFromZuid(zuid);
		MyUsers user = getMyUserEntity(userId);
		return user != null ? user.getRole().intValue() : 0;
	}

	@Override
	public Long getZuidFromEmailid(String emailId) throws DataAccessException {
		Long userId = getUserIdFromEmailid(emailId);
		MyUsers user = getMyUserEntity(userId);
		return user != null ? user.getZuid() : null;
	}

	@Override
	@Deprecated
	public String getUserName(Long zuid) throws DataAccessException {
		MyUsers user = getMyUserEntity(zuid);
		return user!=null? user.getUserName() : "";
	}

	@Override
	public String getName(Long zuid) throws DataAccessException {
		MyUsers user = getMyUserEntity(zuid);
		return user!=null? user.getName() : "";
	}

	/**
	 * Precondition: the user name must resolve to a record, because the entity is dereferenced
	 * without a null check.
	 */
	@Override
	@Deprecated
	public Long getZuidForUserName(String userName) throws DataAccessException {
		MyUsers superAdminEntity = getMyUserEntity(getUserIdFromUserName(userName));
		return superAdminEntity.getZuid();
	}

	/**
	 * Loads the record for the first user id listed in the SUPER_ADMIN role, or returns null when
	 * that role has no users.
	 */
	@Override
	public MyUsers getSuperAdminEntity() throws DataAccessException {
		try {
			Collection<Long> userIds = AccountUsersMetaBean.getInstance().getUserIdsInRole(UserRoles.SUPER_ADMIN.getIntValue());
			Iterator<Long> iterator = userIds.iterator();
			if (iterator.hasNext()) {
				Long userid = iterator.next();
				return getMyUserEntity(userid);
			}
			return null;
		} 
		catch (DataAccessException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The three super admin accessors dereference getSuperAdminEntity directly, so they require a
	 * SUPER_ADMIN user to exist.
	 */
	@Override
	public Long getSuperAdminUserId() throws DataAccessException {
		MyUsers superAdminEntity = getSuperAdminEntity();
		return superAdminEntity.getUserId();
	}
	
	@Override
	public String getSuperAdminEmail() throws DataAccessException {
		MyUsers superAdminEntity = getSuperAdminEntity();
		return superAdminEntity.getEmailId();
	}

	@Override
	public Long getSuperAdminZuid() throws DataAccessException {
		MyUsers superAdminEntity = getSuperAdminEntity();
		return superAdminEntity.getZuid();
	}

	@Override
	public String getScreenName(String emailId) throws DataAccessException {
		Long userId = getUserIdFromEmailid(emailId);
		MyUsers user = getMyUserEntity(userId);
		if (user != null) {
			return user.getUserName();
		}
		return "";
	}

	/**
	 * Requires both status "Active" and role PORTAL_USER (6); an active user in any other role
	 * gives false.
	 */
	@Override
	public boolean isCustomerActive(Long zuid) throws DataAccessException {
		Long userId = getUserIdFromZuid(zuid);
		MyUsers user = getMyUserEntity(userId);
		if (user != null) {
			return user.getStatus().equals(Status.ACTIVE.getStrValue()) 
					&& user.getRole().intValue() == UserRoles.PORTAL_USER.getIntValue();
		}
		return false;
	}

	@Override
	public boolean isUserActive(Long zuid) throws DataAccessException {
		return isUserActiveByUserId(getUserIdFromZuid(zuid));
	}
	
	@Override
	public boolean isUserActive(String emailId) throws DataAccessException {
		return isUserActiveByUserId(getUserIdFromEmailid(emailId));
	}
	
	/**
	 * Shared by both isUserActive overloads. Roles 1 to 4 and 8 count, so an active PORTAL_ADMIN
	 * (5) returns false, as does an unknown user.
	 */
	private boolean isUserActiveByUserId(Long userId) throws DataAccessException {
		MyUsers user = getMyUserEntity(userId);
		if (user != null) {
			return user.getStatus().equals(Status.ACTIVE.getStrValue()) 
					&& (user.getRole().intValue() <= UserRoles.SHARED_USER.getIntValue()
					|| user.getRole().intValue() == UserRoles.PACKAGE_DEVELOPER.getIntValue());
		}
		return false;
	}
	
	/**
	 * Presence only means the email id resolves to a user id; the status is not checked here.
	 */
	@Override
	public boolean isUserPresent(String emailid) throws DataAccessException {
		return getUserIdFromEmailid(emailid) != null;
	}

	/**
	 * Record loader behind the field and role lookups; a null id returns null without a bean call.
	 */
	@Override
	public MyUsers getMyUserEntity(Long id) throws DataAccessException {
		try {
			return id == null ? null : AccountUsersMetaBean.getInstance().getMyUsersEntity(id);
		} 
		catch (DataAccessException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The email overloads resolve a user id and defer to the Long overloads. An unknown email
	 * reaches isPermitted as a null id, which isSuperAdmin treats as not super admin.
	 */
	@Override
	public boolean isCreateAppPermitted(String emailId) throws Exception {
		return isCreateAppPermitted(getUserIdFromEmailid(emailId));
	}
	
	@Override
	public boolean isSetupPermitted(String emailId) throws Exception {
		return isSetupPermitted(getUserIdFromEmailid(emailId));
	}
	
	@Override
	public boolean isSubscriptionPermitted(String emailId) throws Exception {
		return isSubscriptionPermitted(getUserIdFromEmailid(emailId));
	}
	
	@Override
	public boolean isCreateAppPermitted(Long userId) throws Exception {
		return isPermitted(userId, CREATE_APP);
	}
	
	@Override
	public boolean isSetupPermitted(Long userId) throws Exception {
		return isPermitted(userId, MANAGE_USERS);
	}
	
	@Override
	public boolean isSubscriptionPermitted(Long userId) throws Exception {
		return isPermitted(userId, SUBSCRIPTION);
	}
	
	@Override
	public boolean isAllPermissionsEnabled(Long userId) throws Exception {
		return isPermitted(userId, ALL_PERMISSIONS);
	}
	

	/**
	 * Super admins pass every check. Otherwise every bit of permissionId must be set: a stored
	 * value of 3 passes MANAGE_USERS (3&2 = 2) but fails ALL_PERMISSIONS (3&15 = 3, not 15). When
	 * nothing is stored, the result is false.
	 */
	private boolean isPermitted(Long userId, Integer permissionId) throws Exception {
		if (isSuperAdmin(userId)) {
			return true;
		}
		
		Integer permission = AccountUsersMetaBean.getInstance().getUserPermissions(userId);
		if (permission != null) {
			return (permission & permissionId) == permissionId;
		}
		return false;
	}
	
	/**
	 * The value is loaded as a record id through getMyUserEntity, and the stored role is compared
	 * with SUPER_ADMIN (1).
	 */
	@Override
	public boolean isSuperAdmin(Long zuid) throws DataAccessException {
		MyUsers user = getMyUserEntity(zuid);
		if (user != null) {
			return user.getRole().intValue() == ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue();
		}
		return false;
	}

	/**
	 * Checks the DEVELOPER role (3), not the PACKAGE_DEVELOPER role used by the developer
	 * listings.
	 */
	@Override
	public boolean isOnPremiseAccountDeveloper(Long userid) throws DataAccessException {
		MyUsers myUsers = getMyUserEntity(userid);
		if(myUsers != null) {
			return myUsers.getRole().intValue() == ZCAccountUsers.UserRoles.DEVELOPER.getIntValue();
		}
		return false;
	}
	
	@Override
	public boolean isOnPremiseAccountDeveloper(String emailid) throws DataAccessException {
		return isOnPremiseAccountDeveloper(getUserIdFromEmailid(emailid));
	}
	
	/**
	 * Compares against the super admin's email with case-sensitive equals. A null emailid throws
	 * NullPointerException whenever a super admin email exists.
	 */
	@Override
	public boolean isSuperAdmin(String emailid) throws DataAccessException {
		String superAdminemailid = getSuperAdminEmail();
		if (superAdminemailid != null) {
			return emailid.equals(superAdminemailid);
		}
		return false;
	}

	/**
	 * The boolean is not read; matching uses the super admin's zuid rather than the record's role.
	 */
	@Override
	public boolean isSuperAdmin(Long zuid, boolean valueNotUsed) throws DataAccessException {
		Long superAdminzuid = getSuperAdminZuid();
		if (superAdminzuid != null) {
			return zuid.equals(superAdminzuid);
		}
		return false;
	}

	/**
	 * Collects PACKAGE_DEVELOPER records keyed by user id, Deleted ones included, so a repeated id
	 * appears once. The HashMap gives no particular iteration order.
	 */
	@Override
	public Iterator<MyUsers> getDeveloperEntities() throws Exception {
		Map<Long, MyUsers> developersMap = new HashMap<>();
		
		final int developerRole = ZCAccountUsers.UserRoles.PACKAGE_DEVELOPER.getIntValue();
		Collection<Long> developerUserIds = AccountUsersMetaBean.getInstance().getUserIdsInRole(developerRole);
		for (Long userId : developerUserIds) {
			developersMap.put(userId, getMyUserEntity(userId));
		}
		
		return developersMap.values().iterator();
	}
	
	/**
	 * Skips records whose status is "Deleted". Each record must exist, because its status is read
	 * without a null check.
	 */
	@Override
	public Iterator<MyUsers> getValidDeveloperEntities() throws Exception {
		Map<Long, MyUsers> developersMap = new HashMap<>();
		
		final int developerRole = ZCAccountUsers.UserRoles.PACKAGE_DEVELOPER.getIntValue();
		Collection<Long> developerUserIds = AccountUsersMetaBean.getInstance().getUserIdsInRole(developerRole);
		for (Long userId : developerUserIds) {
			MyUsers myUsers = getMyUserEntity(userId);
			if (!myUsers.getStatus().equals(Status.DELETED.getStrValue())) {
				developersMap.put(userId, getMyUserEntity(userId));	
			} 
		}
		
		return developersMap.values().iterator();
	}	

	/**
	 * Scans all package developers, deleted ones included, and returns the status of the first
	 * zuid match. It returns null when nothing matches, including when developerZuid is null.
	 */
	@Override
	public String getDeveloperStatus(Long developerZuid) throws Exception {
		Iterator<MyUsers> developers = getDeveloperEntities();
		while (developers.hasNext()) {
			MyUsers developer = developers.next();
			if (developer.getZuid() != null && developer.getZuid().equals(developerZuid)) {
				return developer.getStatus();
			}
		}
		return null;
	}
	
	/**
	 * True only for a non-deleted package developer whose email id equals emailId exactly, case
	 * included.
	 */
	@Override
	public boolean isDeveloperAdded(String emailId) throws Exception {
		Iterator<MyUsers> developers = getDeveloperEntities();
		while (developers.hasNext()) {
			MyUsers developer = developers.next();
			if (developer.getEmailId() != null && developer.getEmailId().equals(emailId)
					&& !developer.getStatus().equals(Status.DELETED.getStrValue())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * The bulk lookups below pass the id set straight to the bean and return its result unchanged.
	 */
	@Deprecated
	@Override
	public Map<Long, String> getUserNames(Set<Long> userIdSet) throws Exception {
		return AccountUsersMetaBean.getInstance().getUserNames(userIdSet);
	}

	@Override
	public Map<Long, String> getEmailIds(Set<Long> userIdSet) throws Exception {
		return AccountUsersMetaBean.getInstance().getEmailIds(userIdSet);
	}
	
	@Override
	public Map<Long, String> getMobileNumbers(Set<Long> userIdSet) throws Exception {
		return AccountUsersMetaBean.getInstance().getMobileNumbers(userIdSet);
	}

	@Override
	public Map<Long, String> getNames(Set<Long> userIdSet) throws Exception {
		return AccountUsersMetaBean.getInstance().getNames(userIdSet);
	}
		
	@Override
	public String[] getFirstAndLastName(Long userId) throws Exception {
		return AccountUsersMetaBean.getInstance().getFirstAndLastName(userId);
	}
	
	@Override
	public Map<Long, String[]> getFirstAndLastNames(Set<Long> userIdSet) throws Exception {
		return AccountUsersMetaBean.getInstance().getFirstAndLastNames(userIdSet);
	}


	@Override
	public boolean isAccountAdministrator(String emailId) throws Exception {
		return isAccountAdministrator(getUserIdFromEmailid(emailId));
	}


	/**
	 * isPermitted passes the super admin unconditionally, so the extra isSuperAdmin check keeps
	 * the super admin out of this result. Other users need the ADMINISTRATOR bit 8 set.
	 */
	@Override
	public boolean isAccountAdministrator(Long id) throws Exception {
		return isPermitted(id, ADMINISTRATOR) && !isSuperAdmin(id);
	}

}
