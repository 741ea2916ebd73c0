/*
 * Implements the account-user contract by delegating storage lookups to the AccountUsersMetaBean
 * singleton. Most answers come from the MyUsers entity that getMyUserEntity loads. A typical call
 * turns an email, zuid or user name into an internal user id, loads the entity, and then reads one
 * field or compares its role code or status string. DataAccessException and runtime exceptions
 * pass through unchanged, while other checked exceptions from the bean are wrapped in
 * RuntimeException. When a lookup misses, most methods return null, "" or false, and the class
 * keeps no state beyond its logger.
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

import org.apache.commons.lang.StringUtils;

class ZCAccountUsersFGImpl extends ZCAccountUsers {
	
	private static final Logger LOGGER = Logger.getLogger(ZCAccountUsersFGImpl.class.getName());
	
	/**
	 * The constructor is protected and the class is package-private, so instances are created only
	 * through ZCAccountUsers.getInstance or from within this package.
	 */
	protected ZCAccountUsersFGImpl(){
		
	}
	
	/**
	 * Returns the first user id the bean lists under the PORTAL_APP_CUSTOMER role, or null when
	 * that role has no users. If several ids are listed, which one counts as first depends on the
	 * iteration order of the returned collection.
	 */
	@Override
	public Long getAppCustomerId() throws DataAccessException {
		try {
			Iterator<Long> userIds = AccountUsersMetaBean.getInstance().getUserIdsInRole(UserRoles.PORTAL_APP_CUSTOMER.getIntValue()).iterator();
			if (userIds.hasNext()){
				return userIds.next();
			}
		} catch (DataAccessException | RuntimeException e) {
			// DataAccessException and runtime exceptions are rethrown as they are. Only other
			// checked exceptions are wrapped, which keeps the method within its declared throws
			// clause.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return null;
	}
	
	/**
	 * Resolves the zuid to a user id and returns 0 when no user id is found. A super admin always
	 * gets 7 (CREATE_APP | MANAGE_USERS | SUBSCRIPTION) whatever mask is stored, and without the
	 * ADMINISTRATOR bit. Any other user gets the stored mask, or 0 when none is stored. Every
	 * exception is logged and then wrapped, so callers only ever see unchecked exceptions.
	 */
	@Override
	public Integer getUserPermissions(Long zuid) {
		MyUsers myusers;
		Long userId;
		try {
			userId = getUserIdFromZuid(zuid);
			if(userId != null)
			{
				myusers = getMyUserEntity(userId);
							
				if(myusers != null && myusers.getRole() == UserRoles.SUPER_ADMIN.getIntValue()) {
					return CREATE_APP | MANAGE_USERS | SUBSCRIPTION;
				}
				
				Integer permission = AccountUsersMetaBean.getInstance().getUserPermissions(userId);
				if(permission != null) {
					return permission;
				}
			}
		} 
		catch (Exception e) {
			LOGGER.log(Level.INFO, "Error", e);
			throw new RuntimeException(e);
		} 
		return 0;
	}
	
	/**
	 * Only strings that StringUtils.isNumeric accepts are parsed; for example, "123" is looked up
	 * as zuid 123. A signed value such as "-100" is not all digits, so it returns 0 without any
	 * lookup, which means the reserved negative zuids cannot be queried through this overload.
	 */
	@Override
	public Integer getUserPermissions(String zuid) {
		
		long i = 0;
		if(StringUtils.isNumeric(zuid)){
			i = Long.parseLong(zuid);
		}
		else 
			return 0;
		
		return getUserPermissions(i);
	}
	
	/**
	 * The public user is found through its reserved zuid, like any other user, so it returns null
	 * when no record is mapped to that zuid.
	 */
	@Override
	public Long getPublicUserId() throws DataAccessException {
		return getUserIdFromZuid(PUBLIC_USER_ZID);
	}
	
	@Override
	public Long getAppUserId() throws DataAccessException {
		return getUserIdFromZuid(APP_USER_ZID);
	}
	
	/**
	 * Returns "" when the id is null or no entity exists. A null id skips the bean because
	 * getMyUserEntity returns null for it.
	 */
	@Override
	public String getStatus(Long userId) throws DataAccessException{
		MyUsers user = getMyUserEntity(userId);
		return user != null ? user.getStatus() : "";
	}
	
	@Override
	public String getEmailId(Long userId) throws DataAccessException{
		MyUsers user = getMyUserEntity(userId);
		return user != null ? user.getEmailId() : "";
	}
	
	@Override
	public String getMobileNumber(Long userId) throws DataAccessException{
		MyUsers user = getMyUserEntity(userId);
		return user != null ? user.getMobileNumber() : "";
	}
	
	/**
	 * Returns true only when the confirmation status equals "ACCEPTED" exactly. A null id, a
	 * missing entity or any other status falls through, is logged at SEVERE as invited, and
	 * returns false.
	 */
	@Override
	public boolean isAccepted(Long userId) throws DataAccessException{
		if(userId != null){
			MyUsers user = getMyUserEntity(userId);
			if(user != null && ZCAccountUsers.USER_ACCEPTED.equals(user.getConfirmationStatus())){
				LOGGER.log(Level.INFO,"Confirmation Status is " + "Accepted");
				return true;
			}
		}
		LOGGER.log(Level.SEVERE,"Confirmation Status is "+"Invited");
		return false;
	}
	
	@Override
	public Long getUserIdFromUserName(String userName) throws DataAccessException {
		try {
			return AccountUsersMetaBean.getInstance().getUserIdForUserName(userName);
		} catch (DataAccessException | RuntimeException e) {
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
		try {
			if(zuid != null) {
				return AccountUsersMetaBean.getInstance().getUserIdForZuid(zuid);
			}
		} catch (DataAccessException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return null;
	}
	
	/**
	 * Returns "" in both failure cases: no user id mapped to the zuid, or no entity for that id.
	 */
	@Override
	public String getEmailFromZuid(Long zuid) throws DataAccessException {
		Long userId = getUserIdFromZuid(zuid);
		if(userId != null)
		{
			MyUsers user = getMyUserEntity(userId);
			return user != null ? user.getEmailId() : "";
		}
		return "";
	}
	
	@Override
	public String getUserNameFromZuid(Long zuid) throws DataAccessException {
		Long userId = getUserIdFromZuid(zuid);
		if(userId != null) {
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
	public List<Long> getUserIdFromEmailidForPortal (String emailId) throws DataAccessException {
		try {
			return AccountUsersMetaBean.getInstance().getPortalUserIdsForEmailId(emailId);
		} catch (DataAccessException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	} 
	
	/**
	 * Returns 0 when the user is unknown. No UserRoles constant uses 0, so a 0 result never
	 * matches a role check.
	 */
	@Override
	public Integer getRoleFromZuid(Long zuid) throws DataAccessException {
		Long userId = getUserIdFromZuid(zuid);
		MyUsers user = getMyUserEntity(userId);
		return user != null ? user.getRole() : 0;
	}
	
	/**
	 * Returns null when the email has no user or the user has no entity.
	 */
	@Override
	public Long getZuidFromEmailid(String emailId) throws DataAccessException {
		Long userId = getUserIdFromEmailid(emailId);
		MyUsers user = getMyUserEntity(userId);
		return user != null ? user.getZuid() : null;
	}
	
	@Override
	public String getUserName(Long userId) throws DataAccessException {
		MyUsers user = getMyUserEntity(userId);
		return user != null ? user.getUserName() : "";
	}
	
	@Override
	public Long getZuidForUserName(String userName) throws DataAccessException {
		return getMyUserEntity(getUserIdFromUserName(userName)).getZuid();
	}
	
	/**
	 * Loads the entity of the first user id listed under SUPER_ADMIN, or returns null when that
	 * role has no users. The three super admin getters below read their fields from this entity.
	 */
	@Override
	public MyUsers getSuperAdminEntity() throws DataAccessException{
		try {
			Iterator<Long> userIds = AccountUsersMetaBean.getInstance().getUserIdsInRole(UserRoles.SUPER_ADMIN.getIntValue()).iterator();
			if (userIds.hasNext()){
				Long userid = userIds.next();
				return getMyUserEntity(userid);
			}
		} catch (DataAccessException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return null;
	}
	
	@Override
	public Long getSuperAdminUserId() throws DataAccessException{
		return getSuperAdminEntity().getUserId();
	}
	
	@Override
	public String getSuperAdminEmail() throws DataAccessException{
		return getSuperAdminEntity().getEmailId();
	}
	
	@Override
	public Long getSuperAdminZuid() throws DataAccessException{
		return getSuperAdminEntity().getZuid();
	}
	
	/**
	 * The screen name here is the stored user name of the user who owns the email. It returns ""
	 * when no user is found.
	 */
	@Override
	public String getScreenName(String emailId) throws DataAccessException {
		MyUsers user = getMyUserEntity(getUserIdFromEmailid(emailId));
		if (user != null) {
			return user.getUserName();
		}
		return "";
	}
	@Override
	public boolean isPortalUser(Long userId) throws Exception {
		int role = getMyUserEntity(userId).getRole();
		return role == UserRoles.PORTAL_USER.getIntValue() ? true : false;
	}
	
	/**
	 * Both conditions must hold: the status must be "Active" and the role must be PORTAL_USER (6).
	 * An active portal admin therefore returns false.
	 */
	@Override
	public boolean isCustomerActive (Long zuid) throws DataAccessException {
		MyUsers user = getMyUserEntity(getUserIdFromZuid(zuid));
		if(user != null){
			return user.getStatus().equals("Active") && 
					user.getRole() == UserRoles.PORTAL_USER.getIntValue();
		}
		return false;
	}
	
	@Override
	public boolean isUserActive(Long zuid) throws DataAccessException{
		return isUserActiveByUserId(getUserIdFromZuid(zuid));
	}
	
	@Override
	public boolean isUserActive(String emailId) throws DataAccessException{
		return isUserActiveByUserId(getUserIdFromEmailid(emailId));
	}
	
	/**
	 * Requires the status "Active" and a role code of 4 or less, or exactly 8. For example,
	 * DEVELOPER (3) and PACKAGE_DEVELOPER (8) pass, while PORTAL_USER (6) fails. A null id or a
	 * missing entity returns false.
	 */
	private boolean isUserActiveByUserId(Long userId) throws DataAccessException{
		MyUsers user = getMyUserEntity(userId);
		if(user != null){
			return user.getStatus().equals("Active") && 
					(user.getRole() <= UserRoles.SHARED_USER.getIntValue() || user.getRole() == UserRoles.PACKAGE_DEVELOPER.getIntValue());
		}
		return false;
	}
	
	@Override
	public boolean isUserPresent(String emailId) throws DataAccessException{
		// Presence means only that the email maps to a user id; status and role are not checked.
		return getUserIdFromEmailid(emailId) != null;
	}
	
	/**
	 * This is the single entity loader that nearly every method here goes through. A null id
	 * returns null without reaching the bean, and many callers rely on that null to return their
	 * "", false or 0 results.
	 */
	@Override
	public MyUsers getMyUserEntity(Long userId) throws DataAccessException{
		try {
			return userId == null ? null : AccountUsersMetaBean.getInstance().getMyUsersEntity(userId);
		} catch (DataAccessException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The email overloads resolve the email to a user id first and then use the id-based check.
	 */
	@Override
	public boolean isCreateAppPermitted(String emailId) throws Exception {
    	Long userId = getUserIdFromEmailid(emailId);
    	return isCreateAppPermitted(userId);
    }
	
	@Override
	public boolean isSetupPermitted(String emailId) throws Exception {
    	Long userId = getUserIdFromEmailid(emailId);
    	return isSetupPermitted(userId);
    }
	
	@Override
	public boolean isSubscriptionPermitted(String emailId) throws Exception {
    	Long userId = getUserIdFromEmailid(emailId);
    	return isSubscriptionPermitted(userId);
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
	
	/**
	 * A super admin passes for any flag, including ADMINISTRATOR. For any other user, every bit of
	 * permissionId must be set in the stored mask. For example, a stored mask of 5 tested with
	 * MANAGE_USERS (2) gives 5 & 2 = 0, so the result is false; tested with SUBSCRIPTION (4) it
	 * gives 4, so the result is true. When no mask is stored, the result is false.
	 */
	private boolean isPermitted(Long userId, Integer permissionId) throws Exception {
		if(isSuperAdmin(userId)) {
			return true;
		}
		Integer permission = AccountUsersMetaBean.getInstance().getUserPermissions(userId);
		if(permission != null) {
			return (permission & permissionId) == permissionId;
		} 
		return false;
	}
	
	/**
	 * Loads the entity by internal user id and checks for the SUPER_ADMIN role code. A null id or
	 * a missing entity returns false.
	 */
	@Override
	public boolean isSuperAdmin(Long userId) throws DataAccessException{
		MyUsers user = getMyUserEntity(userId);
		if(user != null){
			return user.getRole() == UserRoles.SUPER_ADMIN.getIntValue(); 
		}
		return false;
	}
	
	/**
	 * Matches only the DEVELOPER role (3); PACKAGE_DEVELOPER (8) does not count.
	 */
	@Override
	public boolean isOnPremiseAccountDeveloper(Long userId) throws DataAccessException{
		MyUsers user = getMyUserEntity(userId);
		if(user != null){
			return user.getRole() == UserRoles.DEVELOPER.getIntValue();
		}
		return false;
	}
	
	@Override
	public boolean isOnPremiseAccountDeveloper(String emailId) throws DataAccessException {
		return isOnPremiseAccountDeveloper(getUserIdFromEmailid(emailId));
	}

	/**
	 * Compares the given email with the super admin's stored email using equals, so the comparison
	 * is exact and case-sensitive.
	 */
	@Override
	public boolean isSuperAdmin(String emailId) throws DataAccessException{
		String adminEmail = getSuperAdminEmail();
		if(adminEmail != null){
			return emailId.equals(adminEmail);
		}
		return false;
	}
	
	/**
	 * Unlike isSuperAdmin(Long), this overload compares its argument as a zuid with the super
	 * admin's zuid instead of loading that user's entity.
	 */
	@Override
	public boolean isSuperAdmin(Long zuid,boolean is) throws DataAccessException{
		Long adminZuid = getSuperAdminZuid();
		if(adminZuid != null){
			return zuid.equals(adminZuid);
		}
		return false;
	}
	
	/**
	 * Collects the entities of all PACKAGE_DEVELOPER users, deleted ones included, keyed by user
	 * id so that repeated ids collapse to one entry. The iteration order follows HashMap and is
	 * unspecified.
	 */
	@Override
	public Iterator<MyUsers> getDeveloperEntities() throws Exception {
		Map<Long, MyUsers> developersMap = new HashMap<Long, MyUsers>();
		Collection<Long> developerUserIds = AccountUsersMetaBean.getInstance().getUserIdsInRole(UserRoles.PACKAGE_DEVELOPER.getIntValue());
		for (Long userId : developerUserIds) {
			developersMap.put(userId, getMyUserEntity(userId));
		}
		return developersMap.values().iterator();
	}
	
	/**
	 * Uses the same collection as getDeveloperEntities but skips users whose status equals
	 * "Deleted".
	 */
	@Override
	public Iterator<MyUsers> getValidDeveloperEntities() throws Exception {
		Map<Long, MyUsers> developersMap = new HashMap<Long, MyUsers>();
		Collection<Long> developerUserIds = AccountUsersMetaBean.getInstance().getUserIdsInRole(UserRoles.PACKAGE_DEVELOPER.getIntValue());
		for (Long userId : developerUserIds) {
			MyUsers myUsers = getMyUserEntity(userId);
			if(!myUsers.getStatus().equals(Status.DELETED.getStrValue())) {
				developersMap.put(userId, getMyUserEntity(userId));
			}
		}
		return developersMap.values().iterator();
	}
	
	/**
	 * Scans the developers in turn for a matching zuid and returns that developer's status, which
	 * can be "Deleted". It returns null when no developer matches.
	 */
	@Override
	public String getDeveloperStatus(Long zuid) throws Exception {
		Iterator<MyUsers> developers =  getDeveloperEntities();
		while(developers.hasNext()) {
			MyUsers developer = developers.next();
			if(developer.getZuid()!=null && developer.getZuid().equals(zuid)) {
				return developer.getStatus();
			}
		}
		return null;
	}
	
	/**
	 * Returns true only for a developer whose email matches exactly and whose status is not
	 * "Deleted". A deleted developer with the same email does not count.
	 */
	@Override
	public boolean isDeveloperAdded(String emailId) throws Exception {
		Iterator<MyUsers> developers =  getDeveloperEntities();
		while(developers.hasNext()) {
			MyUsers developer = developers.next();
			if(developer.getEmailId()!=null && developer.getEmailId().equals(emailId) && !developer.getStatus().equals(Status.DELETED.getStrValue())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The bulk lookups delegate straight to the bean. Their exceptions propagate without wrapping
	 * because these methods declare Exception.
	 */
	@Override
	public Map<Long, String> getUserNames(Set<Long> userIdsSet) throws Exception {
		return AccountUsersMetaBean.getInstance().getUserNames(userIdsSet);
	}
	
	@Override
	public Map<Long, String> getEmailIds(Set<Long> userIdsSet) throws Exception {
		return AccountUsersMetaBean.getInstance().getEmailIds(userIdsSet);
	}	
	
	@Override
	public Map<Long, String> getMobileNumbers(Set<Long> userIdsSet) throws Exception {
		return AccountUsersMetaBean.getInstance().getMobileNumbers(userIdsSet);
	}
	
	@Override
	public String[] getName(Long userId) throws Exception {
		return AccountUsersMetaBean.getInstance().getName(userId);
	}
	
	@Override
	public Map<Long, String[]> getNames(Set<Long> userIdsSet) throws Exception {
		return AccountUsersMetaBean.getInstance().getNames(userIdsSet);
	}
	
	@Override
	public boolean isAccountAdministrator(String emailId) throws Exception {
		return isAccountAdministrator(getUserIdFromEmailid(emailId));
	}
	
	/**
	 * isPermitted always passes a super admin, so the second clause is what excludes them. For
	 * example, a user with mask 8 who is not super admin gets true, while the super admin gets
	 * false.
	 */
	@Override
	public boolean isAccountAdministrator (Long userId) throws Exception {
		return isPermitted(userId, ADMINISTRATOR) && !isSuperAdmin(userId);
	}
	
	
}
