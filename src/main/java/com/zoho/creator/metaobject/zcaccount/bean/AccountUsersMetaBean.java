package com.zoho.creator.metaobject.zcaccount.bean;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Singleton class for AccountUsersMetaBean</p>.
 */

public abstract class AccountUsersMetaBean {
	private static final Logger LOGGER = Logger.getLogger(AccountUsersMetaBean.class.getName());
	/**
	 * <p> Meta bean instance.</p>.
	 */
	private static final AccountUsersMetaBean INSTANCE = new AccountUsersMetaBeanImpl();
	
	
	/**
	 * Role id for SuperAdmin.
	 **/
	public static final String ROLE_SUPERADMIN = "1";
	
	/**
	 * Role id for Admin.
	 **/
	public static final String ROLE_ADMIN = "2";
	
	/**
	 * Role id for Developer.
	 **/
	public static final String ROLE_DEVELOPER = "3";
	
	/**
	 * Role id for User.
	 **/
	public static final String ROLE_USER = "4";
	
	/**
	 * {@code No Access.}
	 * <p> Role id for no access. <p>
 	 */
	public static final String ROLE_NO_ACCESS = "5";
	
	/**
	 * {@code Portal Users.}
	 * <p> Role id for Portal Users. <p>
 	 */
	public static final String ROLE_PORTAL_USERS = "6";
	
	/**
	 * {@code App Customer.}
	 * <p> Role id for App Customer. <p>
 	 */
	public static final String ROLE_APP_CUSTOMER = "7";
	
	
	/**
	 * Role id for package developer
	 */
	
	public static final String ROLE_PACKAGE_DEVELOPER = "8";
	
	
	/**
	 * A protected constructor.
	 */
	protected AccountUsersMetaBean(){}
	
	
	/**
	 * <p> Returns AccountUsersMetaBean implementation instance. </p>
	 * @return AccountUsersMetaBean.
	 */
	public static AccountUsersMetaBean getInstance(){
		return INSTANCE;
	}
	/**
	 * 
	 * <p> {@code Eligible user role ids.}
	 *  </p>
	 * 
	 */
	public static final String[ ] ELIGIBLE_USER_ROLES = new String[]
		 {
				 ROLE_SUPERADMIN,
	             ROLE_DEVELOPER ,           
	             ROLE_USER       
		 };

	
	public  abstract Collection<Long> getUserIdsInRole(int roleId) throws Exception;

	public  abstract MyUsers getMyUsersEntity(Long userId) throws Exception;
	
	public  abstract Long getUserIdForZuid(Long zuid) throws Exception;
	
	public abstract Long getUserIdForMobileNumber(String mobileNumber) throws Exception;
	
	public abstract Integer getUserPermissions(Long userId) throws Exception;
	
	public abstract Long getUserIdForUserName(String userName) throws Exception;
	
	public abstract Long getZohoUserIdForEmailId(String emailId) throws Exception;
	
	public abstract Collection<Long> getPortalUserIdsForEmailId(String emailId) throws Exception;
	
	public abstract Map<Long,String> getUserNames(Set<Long> ids) throws Exception;
	
	public abstract Map<Long,String> getEmailIds(Set<Long> ids) throws Exception;
	
	public abstract Map<Long,String> getMobileNumbers(Set<Long> ids) throws Exception;
	
	public abstract Map<Long,String> getNames(Set<Long> ids) throws Exception;

	/**
	 * <p>Gets first name and last name of this user.</p>
	 * @param userId The user id
	 * @return The first name, last name in this order (two values)
	 * @throws Exception In case of errors.
	 */
	public abstract String[] getFirstAndLastName(Long userId) throws Exception;
	
	/**
	 * <p>Gets first name and last name of specified users.</p>
	 * @param userIds The collection of IDs for users which first name and last
	 * name is to be returned.
	 * @return map of user id and the first name and last name in this order (two
	 * values)
	 * @throws Exception In case of errors.
	 */
	public abstract Map<Long, String[]> getFirstAndLastNames(Set<Long> userIds) throws Exception;
	
	public  abstract void invalidateRoleIdCache(Integer roleId) throws Exception;
	
	public  abstract void invalidateUserIdCache(Long userId) throws Exception;
	
	public  abstract void invalidateUserNameCache(String userName) throws Exception;
	
	public  abstract void invalidateZohoUserEmailIdCache(String userName) throws Exception;
	
	public  abstract void invalidatePortalUserEmailIdCache(String userName) throws Exception;
	
	public  abstract void invalidateZuidCache(Long userId) throws Exception;
	
	public  abstract void invalidateUserPermissionCache(Long userId);
	
	
	
	/**
	 * Each constant's number becomes its part of the cache key through toString. The numbers must
	 * stay unique, and changing one makes entries cached under the old number unreachable.
	 */
	protected enum ResourceType {
		MYUSER_ID(1),
		CP_MYUSER_IDS(2),
		MYUSER_ENTITY(3),
		USER_INFO(4),
		NAME(5),
		USER_PERMISSIONS(6);
		
        private String value;
        
        private ResourceType(Integer value){
        	this.value = value.toString();
        }
        
        public String toString() {
            return this.value;
        }
	}
	
	/**
	 * These numbers form the middle part of the cache key in the same way as ResourceType, and the
	 * same uniqueness rule applies.
	 */
	protected enum Attribute {
		ROLE(1),
		MYUSER_ID(2),
		ZUID(3),
		USER_NAME(4),
		ZOHOUSER_EMAILID(5),
		CP_EMAILID(6),
		MOBILE_NUMBER(7);
		
        private String value;
        
        private Attribute(Integer value){
        	this.value = value.toString();
        }
        
        public String toString() {
            return this.value;
        }
	}
	
	/**
	 * Lookup, put and invalidate all build the key with generateKey in the "AU" region. Any change
	 * to the key format has to be made in all three together.
	 */
	protected Object getFromCache(final ResourceType resourceType , final Attribute attribute,final Object attributeValue) {
    	String key = generateKey(resourceType, attribute, attributeValue);
    	return CacheUtil.getFromFGCache("AU", key);
    }
	
	protected void putToCache(final ResourceType resourceType , final Attribute attribute,final Object attributeValue, final Object object) {
    	String key = generateKey(resourceType, attribute, attributeValue);
    	CacheUtil.putToFGCache("AU", key, object);
    }
	
	protected void invalidateCache(final ResourceType resourceType , final Attribute attribute,final Object attributeValue) {
    	String key = generateKey(resourceType, attribute, attributeValue);
    	CacheUtil.invalidateFGCache("AU", key);
    }
	
	/**
	 * Builds cache keys as "resourceType#attribute#value" from the enum numbers, so
	 * ResourceType.MYUSER_ID with Attribute.ZUID and value 42 gives "1#3#42". A null part becomes
	 * the text "null", so a null value and the string "null" map to the same key.
	 */
	protected String generateKey(final ResourceType resourceType , final Attribute attribute,final Object attributeValue) {
    	StringBuilder builder = new StringBuilder(resourceType == null ? "null" : resourceType.toString());
        builder.append("#").append(attribute == null ? "null" : attribute.toString());
        builder.append("#").append(attributeValue == null ? "null" : attributeValue.toString());
        return builder.toString();
    }
	
	/**
	 * Reads only the first column of the first row and ignores any further rows. It returns null
	 * when there are no rows, so a caller cannot tell that apart from a null first column.
	 */
	protected Object getSingleValueForQuery(SelectQuery query) throws SQLException, QueryConstructionException {
        Connection conn = null;
        DataSet dataSet = null;
        try {
            conn = RelationalAPI.getInstance().getConnection();
            dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
            if (!dataSet.next()){
                    return null;
            } 
            
            return dataSet.getValue(1);
        } finally {
            // Runs on every exit path, including the early null return and a failing query.
            safeClose(dataSet, conn);
        }
    }
	
	/**
	 * Collects the first column of every row in result order, keeping duplicates and nulls. It
	 * returns an empty list when there are no rows, never null.
	 */
	protected Collection getFirstIndexValueCollectionForQuery(SelectQuery query) throws SQLException, QueryConstructionException {
		Collection<Object> returnCollection = new ArrayList<>();
        Connection conn = null;
        DataSet dataSet = null;
        try {
            conn = RelationalAPI.getInstance().getConnection();
            dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
            while(dataSet.next()) {
            	returnCollection.add(dataSet.getValue(1));
            }
            return returnCollection;
        } finally {
            safeClose(dataSet, conn);
        }
    }
	
	/**
	 * Closes the data set before the connection it was read from. Each close has its own try, so a
	 * failure on the data set still lets the connection close. Errors are only logged, so they
	 * never hide the exception or result of the caller.
	 */
	protected void safeClose(DataSet dataSet, Connection conn) {
        if (dataSet != null) {
            try {
                dataSet.close();
            }
            catch (Exception e) {
            	LOGGER.log(Level.SEVERE, "Error", e);
            }
        }
        if (conn != null) {
            try {
                conn.close();
            }
            catch (Exception e) {
            	LOGGER.log(Level.SEVERE, "Error", e);
            }
        }
    }
}
