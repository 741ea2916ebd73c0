/*
 * Defines the contract for looking up account users. It has a factory, the role codes and status
 * labels that user records are compared against, and abstract queries. The queries map between
 * internal user ids, zuids, email ids and user names, and answer questions about role, status and
 * permissions. Callers get an instance through getInstance and call the queries on it. The shown
 * implementation hands each lookup to a shared metadata bean, so neither class keeps per-instance
 * state.
 */
package com.zoho.creator.metaobject.zcaccount;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.MyUsers;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ZCAccountUsers
{
    /**
     * Returns a new ZCAccountUsersFGImpl on every call and caches nothing. This costs little,
     * because the implementation holds no fields apart from a static logger.
     */
    public static ZCAccountUsers getInstance() throws DataAccessException
    {
        return new ZCAccountUsersFGImpl();
    }
    
    /**
     * Numeric role codes, matched against the integer role stored on a MyUsers record. The
     * implementation relies on their order: it treats any code of 4 or less (SUPER_ADMIN through
     * SHARED_USER), plus code 8, as an active account user. Renumbering roles or inserting new
     * ones therefore changes that check.
     */
    public static enum UserRoles
    {
        SUPER_ADMIN(1),
        ADMIN(2),
        DEVELOPER(3),
        SHARED_USER(4),
        PORTAL_ADMIN(5),
        PORTAL_USER(6),
        PORTAL_APP_CUSTOMER(7),
        PACKAGE_DEVELOPER(8);

        private int value;

        private UserRoles(int value)
        {
            this.value = value;
        }
        
        public int getIntValue()
        {
            return this.value;
        }
    }

    /**
     * Status labels as stored on user records. The implementation compares literal strings such as
     * "Active" and "Deleted" instead of these constants, so changing a label here would not affect
     * those checks. The inactive label is spelled with a capital A in the middle.
     */
    public static enum Status
    {
        DELETED("Deleted"),
        ACTIVE("Active"),
        INACTIVE("InActive");

        private String strValue;

        private Status(String strValue)
        {
            this.strValue = strValue;
        }

        public String getStrValue()
        {
            return this.strValue;
        }
    }
    
    public abstract Long getAppCustomerId() throws DataAccessException;
    public abstract boolean isPortalUser(Long userId) throws DataAccessException, Exception;
    /**
     * Both overloads return a permission string. The implementation reads the argument as a zuid
     * and returns "0" when it cannot resolve a user.
     */
    public abstract String getUserPermissions(Long zuid);
    public abstract String getUserPermissions(String zuid);
    public abstract Long getPublicUserId() throws DataAccessException;
    public abstract Long getAppUserId() throws DataAccessException;
    public abstract String getStatus(Long userId) throws DataAccessException;
    public abstract String getEmailId(Long userId) throws DataAccessException;
    public abstract boolean isAccepted(Long userId) throws DataAccessException;
    public abstract Long getUserIdFromUserName(String userName) throws DataAccessException;
    public abstract Long getUserIdFromZuid(Long zuid) throws DataAccessException;
    public abstract String getEmailFromZuid(Long zuid) throws DataAccessException;
    public abstract String getUserNameFromZuid(Long zuid) throws DataAccessException;
    public abstract Long getUserIdFromEmailid(String emailId) throws DataAccessException;
    /**
     * Returns, as a list, every portal user id the metadata bean finds for the email. By contrast,
     * getUserIdFromEmailid returns a single id.
     */
    public abstract List<Long> getUserIdFromEmailidForPortal(String emailId) throws DataAccessException;
    public abstract Integer getRoleFromZuid(Long zuid) throws DataAccessException;
    public abstract Long getZuidFromEmailid(String emailId) throws DataAccessException;
    public abstract String getUserName(Long userId) throws DataAccessException;
    public abstract Long getZuidForUserName(String userName) throws DataAccessException;
    public abstract String getSuperAdminEmail() throws DataAccessException;
    public abstract Long getSuperAdminZuid() throws DataAccessException;
    public abstract String getScreenName(String emailId) throws DataAccessException;
    public abstract boolean isCustomerActive(Long zuid) throws DataAccessException;
    public abstract boolean isUserActive(Long zuid) throws DataAccessException;
    public abstract boolean isUserActive(String emailId) throws DataAccessException;
    public abstract boolean isUserPresent(String emailOrUserName) throws DataAccessException;
    public abstract MyUsers getMyUserEntity(Long userId) throws DataAccessException;
    public abstract boolean isCreateAppPermitted(String emailId) throws Exception;
    public abstract boolean isSetupPermitted(String emailId) throws Exception;
    public abstract boolean isSubscriptionPermitted(String emailId) throws Exception;
    public abstract boolean isCreateAppPermitted(Long userId) throws Exception;
    public abstract boolean isSetupPermitted(Long userId) throws Exception;
    public abstract boolean isSubscriptionPermitted(Long userId) throws Exception;
    public abstract boolean isSuperAdmin(Long userId) throws DataAccessException;
    public abstract boolean isSuperAdmin(String emailId) throws DataAccessException;
    /**
     * The boolean only gives this overload a signature distinct from isSuperAdmin(Long userId).
     * Here the Long is compared as a zuid.
     */
    public abstract boolean isSuperAdmin(Long zuid, boolean isZuid) throws DataAccessException;
	public abstract Iterator<MyUsers> getDeveloperEntities() throws Exception;
	public abstract Iterator<MyUsers> getValidDeveloperEntities() throws Exception;
	public abstract String getDeveloperStatus(Long zuid) throws Exception;
	public abstract boolean isDeveloperAdded(String emailId) throws Exception;
	public abstract Map<Long, String> getUserNames(Set<Long> userIds) throws Exception;
	public abstract Map<Long, String> getEmailIds(Set<Long> userIds) throws Exception;
	public abstract String[] getName(Long userId) throws Exception;
	public abstract Map<Long, String[]> getNames(Set<Long> userIds) throws Exception;
	public abstract boolean isAccountAdministrator(String emailId) throws Exception;
	public abstract boolean isAccountAdministrator(Long userId) throws Exception;
}
