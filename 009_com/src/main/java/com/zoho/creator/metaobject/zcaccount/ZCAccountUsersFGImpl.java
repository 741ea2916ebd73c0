/*
 * Answers account-user questions in two steps. It first turns zuids, email ids and user names into
 * internal user ids through AccountUsersMetaBean. It then loads the MyUsers record for that id
 * with getMyUserEntity and reads its role, status, email, name or zuid. Most lookups fall back to
 * an empty string, 0, false or null when the id or the record is missing. Checked exceptions other
 * than DataAccessException are wrapped in RuntimeException. Permission checks combine the
 * super-admin role, which grants everything, with a hexadecimal bit mask stored for each user.
 */
package com.zoho.creator.metaobject.zcaccount;

import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MissingMetaObjectException;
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

class ZCAccountUsersFGImpl extends ZCAccountUsers
{
	private static final Logger LOGGER = Logger.getLogger(ZCAccountUsersFGImpl.class.getName());
	protected ZCAccountUsersFGImpl() throws DataAccessException
	{
	}
	public Long getAppCustomerId() throws DataAccessException
	{
		try
		{
			// Takes the first id the bean returns for the PORTAL_APP_CUSTOMER role. If there are
			// several, which one comes first depends on the collection's order. An empty
			// collection yields null.
			Collection<Long> userIds = AccountUsersMetaBean.getInstance().getUserIdsInRole(ZCAccountUsers.UserRoles.PORTAL_APP_CUSTOMER.getIntValue());
			Iterator<Long> userIdItr = userIds.iterator();
			if(userIdItr.hasNext())
			{
				Long userId = userIdItr.next();
				return userId; 
			}
			return null;
		}
		catch(DataAccessException | RuntimeException e)
		{
			// DataAccessException and RuntimeException are rethrown unchanged so callers can still
			// catch them. Any other checked exception is wrapped in RuntimeException below,
			// because the signature declares only DataAccessException.
			throw e;
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	public boolean isPortalUser(Long userId) throws MissingMetaObjectException,Exception {
		
		MyUsers myuser =this.getMyUserEntity(userId);
		if(myuser.getRole().intValue() == UserRoles.PORTAL_USER.getIntValue())
		{
		    return true;
		}
		return false;
	}
	
	/**
	 * The argument is treated as a zuid and first converted to an internal user id. A super admin
	 * gets "7", meaning bits 1, 2 and 4 are all set, which matches what isPermitted grants them.
	 * An unknown zuid, or a user with no stored value, gets "0". Any failure is logged and
	 * rethrown as an unchecked exception.
	 */
	public String getUserPermissions(Long userId)
	{
		try {
			Long zuserId = this.getUserIdFromZuid(userId);
			if(zuserId == null)
			{
				return "0";
			}
			MyUsers myusers = this.getMyUserEntity(zuserId);
			
			if(myusers != null && (myusers.getRole().intValue() == ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue()))
			{
			    return "7";
			}
			String permission  = AccountUsersMetaBean.getInstance().getUserPermissions(zuserId);
			if(permission == null)
			{
				return "0";
			}
			return permission;           
		}
		catch (Exception e) {
			LOGGER.log(Level.INFO,"Error",e);
			throw new RuntimeException(e);
		}

	}
	public String getUserPermissions(String emailOrUserName)
	{
		// Only digit strings are read as a zuid. An email, a user name or null falls through to
		// "0". A digit string too long for a long makes parseLong throw NumberFormatException.
		if(StringUtils.isNumeric(emailOrUserName))
		{
			return getUserPermissions(Long.parseLong(emailOrUserName));
		}
		return "0";
	}
	public Long getPublicUserId() throws DataAccessException
	{
		// Resolves the internal user id registered for the fixed zuid -100. getAppUserId does the
		// same for -102.
		return this.getUserIdFromZuid(-100L);
	}

	public Long getAppUserId() throws DataAccessException
	{
		return this.getUserIdFromZuid(-102L);
	}

	public String getStatus(Long userId) throws DataAccessException
	{
		MyUsers user = getMyUserEntity(userId);
		// A null id or a missing record yields an empty string, not null.
		return (user != null ? user.getStatus() : "");
	}

	public String getEmailId(Long userId) throws DataAccessException
	{
		MyUsers user = getMyUserEntity(userId);
		return (user != null ? user.getEmailId() : "");
		
	}

	/**
	 * @param userId
	 * @return return true if confirmation status is accepted 
	 * @throws DataAccessException
	 */
	public boolean isAccepted(Long userId) throws DataAccessException
	{
		if(userId!=null){
			MyUsers user = getMyUserEntity(userId);
			// Only the exact upper-case value ACCEPTED counts. A null id, a missing record or any
			// other status returns false and logs the SEVERE message below.
			if(user!=null && "ACCEPTED".equals(user.getConfirmationStatus())){
				LOGGER.log(Level.INFO, "Confirmation Status is Accepted");
				return true;
			}
		}
		LOGGER.log(Level.SEVERE, "Confirmation Status is Invited");
		return false;
	}
	
	public Long getUserIdFromUserName(String userName) throws DataAccessException
	{
		try {
			return AccountUsersMetaBean.getInstance().getUserIdForUserName(userName);
		}
		catch(DataAccessException | RuntimeException e)
		{
			throw e;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Long getUserIdFromZuid(Long zuid) throws DataAccessException
	{
		// A null zuid returns null at once without calling the bean. Several callers below rely on
		// this when they pass the result straight into getMyUserEntity, which also maps null to
		// null.
		if(zuid != null){
			try {
				return AccountUsersMetaBean.getInstance().getUserIdForZuid(zuid);
			}
			catch(DataAccessException | RuntimeException e)
			{
				throw e;
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		}else{
			return null;
		}
	}

	public String getEmailFromZuid(Long zuid) throws DataAccessException
	{
		Long userId = getUserIdFromZuid(zuid);
		if(userId!=null){
			MyUsers user = getMyUserEntity(userId);
			return (user != null ? user.getEmailId() : "");
		}
		return "";
	}

	public String getUserNameFromZuid(Long zuid) throws DataAccessException
	{
		Long userId = getUserIdFromZuid(zuid);
		if(userId!=null){
			MyUsers user = getMyUserEntity(userId);
			return (user != null ? user.getUserName() : "");
		}
		return "";
	}

	public Long getUserIdFromEmailid(String emailOrUserName) throws DataAccessException
	{
		try
		{
			return AccountUsersMetaBean.getInstance().getZohoUserIdForEmailId(emailOrUserName);
		}
		catch(DataAccessException | RuntimeException e)
		{
			throw e;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public List<Long> getUserIdFromEmailidForPortal(String emailId) throws DataAccessException
	{
		try
		{
			// The raw cast adapts the bean's return type to List<Long>. No elements are converted
			// or checked.
			return (List) AccountUsersMetaBean.getInstance().getPortalUserIdsForEmailId(emailId);

		}
		catch(DataAccessException | RuntimeException e)
		{
			throw e;
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Integer getRoleFromZuid(Long zuid) throws DataAccessException
	{
		Long userId = getUserIdFromZuid(zuid);
		MyUsers user = this.getMyUserEntity(userId);
		// A result of 0 means no record was found, including when the zuid is null. 0 is not one
		// of the UserRoles codes.
		return (user != null ? user.getRole().intValue() : 0);
	}

	public Long getZuidFromEmailid(String emailId) throws DataAccessException
	{
		Long userId = getUserIdFromEmailid(emailId);
		MyUsers user = this.getMyUserEntity(userId);
		return (user != null ? user.getZuid() : null );
	}

	public String getUserName(Long userId) throws DataAccessException
	{
		MyUsers user = getMyUserEntity(userId);
		return (user != null ? user.getUserName() : "" );
	}

	public Long getZuidForUserName(String userName) throws DataAccessException
	{
		MyUsers myUsers = this.getMyUserEntity(this.getUserIdFromUserName(userName));
		return myUsers.getZuid();
	}

	/**
	 * Like getAppCustomerId, takes the first id in the SUPER_ADMIN role collection and loads its
	 * record. Returns null when the role has no members.
	 */
	private MyUsers getSuperAdminEntity() throws DataAccessException
	{
		try
		{
			Collection<Long> userIds = AccountUsersMetaBean.getInstance().getUserIdsInRole(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue());
			Iterator<Long> userIdItr = userIds.iterator();
			if(userIdItr.hasNext())
			{
				Long userid = userIdItr.next();
				return this.getMyUserEntity(userid);
			}
			return null;
		}
		catch(DataAccessException | RuntimeException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
		
	}

	public String getSuperAdminEmail() throws DataAccessException
	{
		return getSuperAdminEntity().getEmailId();
	}

	public Long getSuperAdminZuid() throws DataAccessException
	{
		return getSuperAdminEntity().getZuid();
	}

	public String getScreenName(String emailId) throws DataAccessException
	{
		MyUsers user = getMyUserEntity(this.getUserIdFromEmailid(emailId));
		if(user != null)
		{
			return user.getUserName();
		}
		return "";
	}

	public boolean isCustomerActive(Long zuid) throws DataAccessException
	{
		MyUsers user = getMyUserEntity(this.getUserIdFromZuid(zuid));

		if(user != null)
		{
			// Requires both the literal status Active and the PORTAL_USER role. Active users with
			// any other role are not counted as customers here.
			return ((user.getStatus().equals("Active")) && ( user.getRole().intValue() == ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue()));
		}
		return false;
	}

	public boolean isUserActive(Long zuid) throws DataAccessException
	{
		return this.isUserActiveByUserId(this.getUserIdFromZuid(zuid));
	}
	
	public boolean isUserActive(String emailId) throws DataAccessException
	{
		return this.isUserActiveByUserId(this.getUserIdFromEmailid(emailId));
	}
	private boolean isUserActiveByUserId(Long userId) throws DataAccessException
	{
		MyUsers user = getMyUserEntity(userId);
		if(user != null)
		{
			// A user counts as active only with status Active and a role code of 4 or less
			// (SUPER_ADMIN, ADMIN, DEVELOPER, SHARED_USER) or exactly 8 (PACKAGE_DEVELOPER).
			// Portal roles 5 to 7 return false. For example, an Active record with role 6 fails
			// both tests and gives false.
			return ((user.getStatus().equals("Active")) && ( ( user.getRole().intValue() <= ZCAccountUsers.UserRoles.SHARED_USER.getIntValue()) || user.getRole().intValue() == ZCAccountUsers.UserRoles.PACKAGE_DEVELOPER.getIntValue()));
		}
		return false;
	}
	
	public boolean isUserPresent(String emailOrUserName) throws DataAccessException
	{
		// Checks existence only through getUserIdFromEmailid. The result is true whenever the bean
		// maps the string to any id, whatever that user's status.
		return (this.getUserIdFromEmailid(emailOrUserName) != null);
	}

	public MyUsers getMyUserEntity(Long userId) throws DataAccessException
	{
		try
		{
			// The null guard lets callers pass the result of an id lookup, which may be null,
			// straight into this method without checking it first.
			return userId == null ? null : AccountUsersMetaBean.getInstance().getMyUsersEntity(userId);
		}
		catch(DataAccessException | RuntimeException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public boolean isCreateAppPermitted(String emailId) throws Exception
	{
		return isCreateAppPermitted(this.getUserIdFromEmailid(emailId));
	}

	public boolean isSetupPermitted(String emailId) throws Exception
	{
		return isSetupPermitted(this.getUserIdFromEmailid(emailId));
	}

	public boolean isSubscriptionPermitted(String emailId) throws Exception
	{
		return isSubscriptionPermitted(this.getUserIdFromEmailid(emailId));
	}
	
	public boolean isCreateAppPermitted(Long userId) throws Exception
	{
		// Each of the three permission checks tests one bit of the stored mask: 1 for creating
		// apps, 2 for setup and 4 for subscriptions.
		return isPermitted(userId, 1);
	}
	
	public boolean isSetupPermitted(Long userId) throws Exception
	{
		return isPermitted(userId, 2);
	}
	
	public boolean isSubscriptionPermitted(Long userId) throws Exception
	{
		return isPermitted(userId, 4);
	}
	
	/**
	 * Super admins pass every check without the mask being read. For anyone else, the stored
	 * string is parsed as hexadecimal and every bit of the requested value must be set. For a
	 * stored "5" and permission 4, 5 & 4 = 4, so the check passes; for permission 2, 5 & 2 = 0, so
	 * it fails. No stored value means false. A string that is not hexadecimal makes parseInt throw
	 * NumberFormatException.
	 */
	private boolean isPermitted(Long userId, Integer permission) throws Exception
	{
		if(isSuperAdmin(userId))
		{
			return true;
		}
		String permissions = AccountUsersMetaBean.getInstance().getUserPermissions(userId);
		if(permissions != null)
		{
			// permissions are stored as a hexadecimal bit mask
			return (Integer.parseInt(permissions, 16) & permission) == permission;
		}
		return false;
	}
	
	public boolean isSuperAdmin(Long userId) throws DataAccessException
	{
		MyUsers user = getMyUserEntity(userId);
		if(user!=null)
		{
			return user.getRole().intValue() == ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue();
		}
		return false;
	}

	public boolean isSuperAdmin(String emailId) throws DataAccessException
	{
		String SuperAdminEmail = this.getSuperAdminEmail();
		if(SuperAdminEmail != null)
		{
			// Compares the email, case-sensitively, with the first super admin's email.
			return emailId.equals(SuperAdminEmail);
		}
		return false;
	}

	public boolean isSuperAdmin(Long zuid, boolean isZUID) throws DataAccessException
	{
		Long SuperAdminZuid = this.getSuperAdminZuid();
		if(SuperAdminZuid != null)
		{
			return zuid.equals(SuperAdminZuid);
		}
		return false;
	}
	public Iterator<MyUsers> getDeveloperEntities() throws Exception
	{
		// The map is keyed by user id, so an id the bean returns twice appears once. The iterator
		// follows HashMap order, not the bean's order.
		Map<Long, MyUsers> developersMap = new HashMap<>();
		Collection<Long> developerUserIds = AccountUsersMetaBean.getInstance().getUserIdsInRole(ZCAccountUsers.UserRoles.PACKAGE_DEVELOPER.getIntValue());
		for(Long userId : developerUserIds)
		{
			developersMap.put(userId,  this.getMyUserEntity(userId));
		}
		return developersMap.values().iterator();
	}
	public Iterator<MyUsers> getValidDeveloperEntities() throws Exception
	{
		Map<Long, MyUsers> developersMap = new HashMap<>();
		Collection<Long> developerUserIds = AccountUsersMetaBean.getInstance().getUserIdsInRole(ZCAccountUsers.UserRoles.PACKAGE_DEVELOPER.getIntValue());
		for(Long userId : developerUserIds)
		{
			MyUsers myUsers = this.getMyUserEntity(userId);
			// Records whose status is literally Deleted are left out. Every other status,
			// including inactive, is kept.
			if(!myUsers.getStatus().equals("Deleted"))
			{
				developersMap.put(userId,  this.getMyUserEntity(userId));
			}
		}
		return developersMap.values().iterator();
	}
	public String getDeveloperStatus(Long zuid) throws Exception
	{
		// Searches all package developers, deleted ones included. Returns the status of the first
		// one with a matching zuid, or null if none matches.
		Iterator<MyUsers> developers = getDeveloperEntities();
		while(developers.hasNext())
		{
			MyUsers developer = developers.next();
			if((developer.getZuid() != null) && (developer.getZuid().equals(zuid)))
			{
				return developer.getStatus();
			}
		}
		return null;
	}
	public boolean isDeveloperAdded(String emailId) throws Exception
	{
		Iterator<MyUsers> developers = getDeveloperEntities();
		while(developers.hasNext())
		{
			MyUsers developer = developers.next();
			// Unlike getDeveloperStatus, a developer whose status is Deleted does not count as
			// added.
			if((developer.getEmailId() != null) && (developer.getEmailId().equals(emailId)) && (!developer.getStatus().equals("Deleted")))
			{
				return true;
			}
		}
		return false;
	}
	public Map<Long, String> getUserNames(Set<Long> userIds) throws Exception
	{
		// Batch lookups go straight through to the metadata bean. Empty sets and missing ids get
		// no local handling.
		return AccountUsersMetaBean.getInstance().getUserNames(userIds);
	}
	public Map<Long, String> getEmailIds(Set<Long> userIds) throws Exception
	{
		return AccountUsersMetaBean.getInstance().getEmailIds(userIds);
	}
	public String[] getName(Long userId) throws Exception
	{
		return AccountUsersMetaBean.getInstance().getName(userId);
	}
	public Map<Long, String[]> getNames(Set<Long> userIds) throws Exception
	{
		return AccountUsersMetaBean.getInstance().getNames(userIds);
	}
	public boolean isAccountAdministrator(String emailId) throws Exception
	{
		return isAccountAdministrator(this.getUserIdFromEmailid(emailId));
	}
	public boolean isAccountAdministrator(Long userId) throws Exception
	{
		// isPermitted alone returns true for any super admin, so the second test excludes them.
		// Only non-super-admin users whose mask holds every ADMINISTRATOR bit count as account
		// administrators.
		return isPermitted(userId, ProfileConstants.ADMINISTRATOR) && !isSuperAdmin(userId);

	}

}
