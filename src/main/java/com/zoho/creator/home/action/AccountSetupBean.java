/*
 * Backs an account setup page by carrying request values as properties, building a paged user list
 * enriched with app ownership and organization details, and computing user-seat figures.
 * getMyUsersByTypeInRange reads "MyUsers" rows for the current type and joins each one with the
 * app-owner map from ZohoCreatorBean. When ZohoCreatorUtil.IS_ONPREMISE is set, it also looks each
 * user up through IAMProxy to compare that user's organization with the super admin's. Seat
 * getters combine ZCPlanMeta limits with TempUserDetailsUtil counts and cache the total, and
 * addToValueStack lazily pushes one shared map onto the current value stack.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.User;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.action.EditBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AccountSetupBean extends EditBean {
 	
   
	private static final long  serialVersionUID = -9019918434540687819L;
private static final Logger LOGGER = Logger.getLogger(AccountSetupBean.class.getName());
   /**
    * Cached seat total; it stays null until getTotalUsersCount succeeds, so a failed lookup is
    * retried on the next call.
    */
   private Integer totalUsersCount = null;
   private String sharedBy = null;
   private String emailIds = null;
   private String emailId = null;
   private String name = null;
   private Boolean isCreateApp = false;
   private Boolean isManageUsers = false;
   private Boolean isSubscription = false;
   /**
    * Passed as the type argument to getMyUsersListWithCriteria; defaults to 0.
    */
   private Integer type=0;
   private String portalLinkName = null;
   private String selectType = null;
   private String domainName = null;
   private String validationType = null;
   private String status = null;
   private String userName = null;
   private String userRole = null;
   private String verCode= null;
   private String accountName = null;
   private String accountLinkName = null;
   private String superAdmin = null;
   private ZCAccount zcaccount;
   private Integer role;
   private Long userId=null;
protected HttpServletRequest   request;
   
protected HttpServletResponse  response;
   
public HttpServletRequest getServletRequest() {
	return request;
}

public void withServletRequest(HttpServletRequest request) {
	this.request = request;
}

public HttpServletResponse getServletResponse() {
	return response;
}

public void withServletResponse(HttpServletResponse response) {
	this.response = response;
}

public Integer getRole() {
	return role;
}

public void setRole(Integer role) {
	this.role = role;
}

public ZCAccount getAccount() {
	return zcaccount;
}

public void setAccount(ZCAccount zcaccount) {
	this.zcaccount = zcaccount;
}

   
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getAccountLinkName() {
		return accountLinkName;
	}
	public void setAccountLinkName(String accountLinkName) {
		this.accountLinkName = accountLinkName;
	}
	public String getSuperAdmin() {
		return superAdmin;
	}
	public void setSuperAdmin(String superAdmin) {
		this.superAdmin = superAdmin;
	}

	public Long getUserId() {
	return userId;
}

public void setUserId(Long userId) {
	this.userId = userId;
}

	public String getVerCode() {
		return verCode;
	}
	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}
	public String getUserRole() {
		return userRole;
	}
	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getValidationType() {
		return validationType;
	}
	public void setValidationType(String validationType) {
		this.validationType = validationType;
	}
	public String getDomainName() {
		return domainName;
	}
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
	public String getSelectType() {
		return selectType;
	}
	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}
	public String getPortalLinkName() {
		return portalLinkName;
	}
	public void setPortalLinkName(String portalLinkName) {
		this.portalLinkName = portalLinkName;
	}
	public void setType(Integer type)
	{
 		this.type=type;
	}
	public Integer getType()
	{
		return this.type;
	}
	
	
	/**
	 * Convenience overload that keeps the isNeverAccessed filter off.
	 */
	public List<HashMap<String, Object>> getMyUsersByTypeInRange(int startIndex, int numOfRecords, String filterValue) throws Exception{
		return getMyUsersByTypeInRange(startIndex, numOfRecords, filterValue, false);
	}

	/**
	 * Returns one map per "MyUsers" row of the requested page, or an empty list when the
	 * DataObject is empty. The owner map and the super admin lookup run before the empty check, so
	 * their exceptions surface even for an empty page.
	 */
	public List<HashMap<String, Object>> getMyUsersByTypeInRange(int startIndex,int numOfRecords,String filterValue,boolean isNeverAccessed) throws Exception{
		ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean();
    	List<HashMap<String, Object>> userMap = new ArrayList<HashMap<String, Object>>();
    	DataObject dob = ShareSettingsUtil.getMyUsersListWithCriteria(startIndex, numOfRecords, filterValue, type, false, null,isNeverAccessed);
    	// Keyed by user ID; only the size of each list is used, as that user's owned-app count.
    	Map<Long, List<Long>> appsOwnerMap = zohoCreatorBean.getAppsOwnerMap();
    	// Organization ID of the account's super admin, resolved once per call and compared
    	// against each row's user below.
    	long parentZAID = IAMProxy.getInstance().getUserAPI().getUser(ZCAccountUsers.getInstance().getSuperAdminZuid().longValue()).getZOID();
    	if (!dob.isEmpty()) {
			Iterator rows = dob.getRows("MyUsers");
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				HashMap<String, Object> rowMap = new HashMap<String, Object>();
				Long userId = (Long) row.get("USER_ID");
				rowMap.put("userName", (String)row.get("USER_NAME"));
				rowMap.put("emailId", row.get("EMAIL_ID").toString());
				rowMap.put("role", row.get("ROLE").toString());
				rowMap.put("zuid", row.get("ZUID").toString());
				rowMap.put("userId", userId);
				rowMap.put("status", row.get("STATUS"));
				// A user missing from the map counts 0, and a user whose list holds 3 entries
				// counts 3.
				rowMap.put("numberOfAppsOwned", appsOwnerMap.containsKey(userId) ? appsOwnerMap.get(userId).size():0);
				// Both flags default to false so every row carries them, and orgName is absent
				// unless the on-premise lookup below sets these values.
				rowMap.put("isChildOrgUser", false);
				rowMap.put("isOrgSuperAdmin", false);
				if(ZohoCreatorUtil.IS_ONPREMISE) {
					// The user is fetched by email only after isUserExist confirms it exists; a
					// user not found in IAM keeps the defaults.
					if(IAMProxy.getInstance().getUserAPI().isUserExist(row.get("EMAIL_ID").toString())) {
						User user = IAMProxy.getInstance().getUserAPI().getUser(row.getString("EMAIL_ID"));
						long userZOID = user.getZOID();
						// A ZOID of -1 leaves the defaults in place. Any other value sets
						// isChildOrgUser to true exactly when it differs from the super admin's
						// ZOID and adds the org display name. For example, if the super admin's
						// org is 100, a user in org 200 is marked true and a user in org 100
						// false.
						if(userZOID != -1) {
							rowMap.replace("isChildOrgUser", userZOID == parentZAID ?  false : true);
							rowMap.replace("isOrgSuperAdmin", user.isOrgSuperAdmin());
							rowMap.put("orgName", IAMProxy.getInstance().getOrgAPI().getOrg(userZOID).getDisplayName());
						}
					}
				}
				userMap.add(rowMap);
			}	
    	}	
		return userMap;
	}
	
	
	/**
	 * Filled lazily with every JVM time zone ID; the Arrays.asList result is fixed-size and backed
	 * by the array.
	 */
	private List<String> timezonelist = null;
	public List<String> getTimezonelist()
	{
		if(this.timezonelist == null)
		{
		String[] time=TimeZone.getAvailableIDs();
		this.timezonelist = Arrays.asList(time);
		}
		return this.timezonelist;
	}
	
	private List<String> dateFormatList = null;
	/**
	 * Built once from DateTimeUtil's display formats and reused on later calls.
	 */
	public List<String> getDateFormatList(){
		if(this.dateFormatList == null){
			String[] dispDateFormatList = DateTimeUtil.getDisplayDateFormatList();
			this.dateFormatList = Arrays.asList(dispDateFormatList);
		}
		return dateFormatList;
	}
	
	/**
	 * Returns the plan's USERS limit, plus the DEVELOPERS limit when the on-premise developer
	 * feature is on. For example, limits of 25 and 5 give 30 with the feature on and 25 with it
	 * off. Exceptions are logged at SEVERE and the field's current value is returned.
	 */
	public Integer getTotalUsersCount()
	{
		if (totalUsersCount == null) {
			try {
				totalUsersCount = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
				if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
					totalUsersCount = totalUsersCount + (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Exception",e);
			}
		}
		return totalUsersCount;
	}
	
	/**
	 * Each on-premise getter returns 0 when the developer feature is off or when an exception is
	 * caught and logged; otherwise it returns a plan limit or an active count.
	 */
	public Integer getOnPremUsersCount() {
		try {
			return SpaceUtil.isOnPremiseDeveloperFeatureEnabled() ? (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS) : 0;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception - getOnPremUsersCount",e);
			return 0;
		}
	}
	
	public Integer getOnPremActiveUsersCount() {
		try {
			return SpaceUtil.isOnPremiseDeveloperFeatureEnabled() ? TempUserDetailsUtil.getActiveUsersCount() : 0;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception - getOnPremUsersCount",e);
			return 0;
		}
	}
	public Integer getOnPremDevelopersCount() {
		try {
			return SpaceUtil.isOnPremiseDeveloperFeatureEnabled() ? (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS) : 0;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception - getOnPremUsersCount",e);
			return 0;
		}
	}
	
	public Integer getOnPremActiveDevelopersCount() {
		try {
			return SpaceUtil.isOnPremiseDeveloperFeatureEnabled() ? TempUserDetailsUtil.getOnPremiseActiveDevelopersCount() : 0;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception - getOnPremUsersCount",e);
			return 0;
		}
	}
	
	public void setSharedBy(String sharedBy)
	{
		this.sharedBy=sharedBy;
	}
	public String getSharedBy()
	{
		return this.sharedBy;
	}
	
    /**
     * Reads the count on every call with no feature check, and lookup exceptions reach the caller.
     */
    public Integer getActiveUsersCount() throws DataAccessException, SQLException, QueryConstructionException
    {
    	return TempUserDetailsUtil.getActiveUsersCount();
    }
    
    /**
     * Null when getTotalUsersCount gives no total. The result goes negative when active users
     * exceed the limit.
     */
    public Integer getRemainingUsersCount() throws DataAccessException, SQLException, QueryConstructionException
    {
    	Integer total = getTotalUsersCount();
    	// The total is taken from the cache, while the active count is queried fresh each time.
    	return total == null ? null : total - TempUserDetailsUtil.getActiveUsersCount();
    }
    
    public Integer getOnPremRemainingUsersCount() throws DataAccessException, SQLException, QueryConstructionException
    {
    	int remUsers;
    	// For example, a total of 30 with 20 active users and 4 active developers leaves 6. With
    	// the feature off the result is 0 and the total is never read.
    	remUsers = SpaceUtil.isOnPremiseDeveloperFeatureEnabled() ? getTotalUsersCount() - (getOnPremActiveUsersCount()+getOnPremActiveDevelopersCount()) : 0;
    	return remUsers;
    }
    
	public String getEmailIds() {
		return emailIds;
	}
	public void setEmailIds(String emailIds) {
		this.emailIds = emailIds;
	}

	/** The user whose name a request changes, and the new name. */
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

	public Boolean getIsCreateApp() {
		return isCreateApp;
	}

	public void setIsCreateApp(Boolean isCreateApp) {
		this.isCreateApp = isCreateApp;
	}

	public Boolean getIsManageUsers() {
		return isManageUsers;
	}

	public void setIsManageUsers(Boolean isManageUsers) {
		this.isManageUsers = isManageUsers;
	}

	public Boolean getIsSubscription() {
		return isSubscription;
	}

	public void setIsSubscription(Boolean isSubscription) {
		this.isSubscription = isSubscription;
	}
	
	private boolean isLimitExceeded = false;
	public void setIsLimitExceeded ( boolean isLimitExceeded) {
		this.isLimitExceeded = isLimitExceeded;
	}
	public boolean getIsLimitExceeded () {
		return this.isLimitExceeded;
	}
	
	/**
	 * Created on first use by addToValueStack and kept for the bean's lifetime.
	 */
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;

	/**
	 * The first call takes the stack from the current thread's ActionContext and pushes a fresh
	 * map onto it. Later calls write into that same map, so keys accumulate in one object and a
	 * repeated key replaces its earlier value.
	 */
	protected void addToValueStack(String key, Object value) {
		stack = (stack == null) ? ActionContext.getContext().getValueStack() : stack;
		if (context == null) {
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		context.put(key, value);
	}
}
