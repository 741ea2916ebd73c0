/*
 * Holds the form and view state of an account setup page and computes user-seat figures for it.
 * Plain properties carry request values such as role, user name, email IDs and the user-list
 * filter type. getMyUsersByTypeInRange turns one page of "MyUsers" rows, selected by type, into
 * maps with fixed keys. The seat getters combine plan limits from ZCPlanMeta with active counts
 * from TempUserDetailsUtil and cache the total in totalUsersCount. addToValueStack pushes a single
 * shared map onto the current ActionContext value stack the first time it is used.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.action.EditBean;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AccountSetupBean extends EditBean {

	private static final long serialVersionUID = -9019918434540687819L;

	private static final Logger LOGGER = Logger.getLogger(AccountSetupBean.class.getName());

	/**
	 * Cached plan total from getTotalUsersCount; null means it has not been computed yet or the
	 * last lookup failed, so the next call tries again.
	 */
	private Integer totalUsersCount = null;
	private String sharedBy = null;
	private String emailIds = null;
	private Boolean isCreateApp = false;
	private Boolean isManageUsers = false;
	private Boolean isSubscription = false;
	/**
	 * Selects which user list getMyUsersByTypeInRange queries and which label getTypeName returns;
	 * starts at 0.
	 */
	private Integer type = 0;
	private String portalLinkName = null;
	private String selectType = null;
	private String domainName = null;
	private String validationType = null;
	private String status = null;
	private String userName = null;
	private String userRole = null;
	private String verCode = null;
	private String accountName = null;
	private String accountLinkName = null;
	private String superAdmin = null;
	private String timeZone = null;
	private String dataFormat = null;
	private ZCAccount zcaccount;
	private Integer role;
	private Long userId = null;
	protected HttpServletRequest request;
	protected HttpServletResponse response;

	public HttpServletRequest getServletRequest() {
		return request;
	}
	
	public void setServletRequest(HttpServletRequest req) {
		this.request = req;
	}

	public HttpServletResponse getServletResponse() {
		return response;
	}
	
	public void setServletResponse(HttpServletResponse resp) {
		this.response = resp;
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

	/**
	 * Loads the time zone from CreatorIAMUtil only while the field is null, so a value set through
	 * setTimeZone takes precedence. If the lookup throws, the exception is swallowed and the
	 * current value is returned, which is null on a first failed call.
	 */
	public String getTimeZone() {
		try {
			if (timeZone == null) {
				timeZone = CreatorIAMUtil.getTimeZone();
			}
		} catch (Exception e) {
			return timeZone;
		}
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * Uses the same lazy pattern as getTimeZone, taking the display date format from
	 * CreatorIAMUtil.getDateFormat.
	 */
	public String getDataFormat() {
		try {
			if (dataFormat == null) {
				dataFormat = CreatorIAMUtil.getDateFormat();
			}
		} catch(Exception ex){
			return dataFormat;
		}
		return dataFormat;
	}

	public void setDataFormat(String dataFormat) {
		this.dataFormat = dataFormat;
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
		this.type = type;
	}
	
	public Integer getType()
	{
		return type;
	}
	
	/**
	 * Maps type to a label: 0, 1 and 2 each have their own label, and any other value, such as 5,
	 * falls back to the type-0 label "Active Users".
	 */
	public String getTypeName()
	{
		switch(type)
		{
		case 0 :
			return "Active Users";
		case 1 :
			return "InActive Users";
		case 2 :
			return "Unconfirmed Users";
		default:
			return "Active Users";
		}
	}
	/**
	 * Fetches the page of users matching filterValue and the current type, using startIndex and
	 * numOfRecords as the range given to the criteria call. Returns one map per row in the order
	 * the DataObject yields them; an empty DataObject gives an empty list, never null.
	 */
	public List<HashMap<String,Object>> getMyUsersByTypeInRange(int startIndex,int numOfRecords,String filterValue) throws DataAccessException, IAMException
	{
		List<HashMap<String, Object>> userMap = new ArrayList<HashMap<String, Object>>();
		DataObject dob = ShareSettingsUtil.getMyUsersListWithCriteria(startIndex,numOfRecords,filterValue,type);
		if (!dob.isEmpty()) 
		{
			Iterator<Row> rows = dob.getRows("MyUsers");
			while (rows.hasNext()) 
			{
				Row row = rows.next();
				HashMap<String, Object> rowMap = new HashMap<String, Object>();
				rowMap.put("userName", (String) row.get("USER_NAME"));
				// EMAIL_ID, ROLE and ZUID must be non-null in every row because toString is called
				// on them; USER_NAME and USER_ID are cast, and STATUS is stored as read.
				rowMap.put("emailId",row.get("EMAIL_ID").toString());
				rowMap.put("role",row.get("ROLE").toString());
				rowMap.put("zuid",row.get("ZUID").toString());
				rowMap.put("userId",(Long)row.get("USER_ID"));
				rowMap.put("status",row.get("STATUS"));
				userMap.add(rowMap);
			}
		}
		return userMap;
	}
	/**
	 * Built once per bean from the JVM's available time zone IDs. Arrays.asList gives a fixed-size
	 * list backed by the array, so entries cannot be added or removed.
	 */
	private List<String> timezonelist = null;
	public List<String> getTimezonelist()
	{
		if (timezonelist == null) 
		{
			String[] time = TimeZone.getAvailableIDs();
			timezonelist = Arrays.asList(time);
		}
		return timezonelist;
	}
	/**
	 * Built lazily once from DateTimeUtil's display formats and returned as the same kind of
	 * fixed-size list as the time zone list.
	 */
	private List<String> dateFormatList = null;
	public List<String> getDateFormatList()
	{
		if(dateFormatList == null)
		{
			String dispDateFormatList[] = DateTimeUtil.getDisplayDateFormatList();
			dateFormatList = Arrays.asList(dispDateFormatList);
		}
		return dateFormatList;
	}
	/**
	 * Total seats equal the plan's USERS limit, plus the DEVELOPERS limit when the on-premise
	 * developer feature is on. For example, limits of 10 and 3 give 13 with the feature on and 10
	 * with it off. The result is cached; on an exception it is logged and whatever the field holds
	 * is returned.
	 */
	public Integer getTotalUsersCount() 
	{
		if(totalUsersCount == null)
		{
			try
			{
				totalUsersCount = (int)ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
				if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled())
				{
					totalUsersCount += (int)ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS);
				}
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE,"Exception",e);
			}
		}
		return totalUsersCount;
	}

	/**
	 * All four on-premise getters share one shape: they return 0 when the developer feature is off
	 * or when an exception is caught and logged, and otherwise return a plan limit or an active
	 * count.
	 */
	public Integer getOnPremUsersCount()
	{
		try
		{
			return SpaceUtil.isOnPremiseDeveloperFeatureEnabled() ? (int)ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS) : 0;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception - getOnPremUsersCount",e);
			return 0;
		}
	}

	public Integer getOnPremActiveUsersCount()
	{
		try
		{
			return SpaceUtil.isOnPremiseDeveloperFeatureEnabled() ? TempUserDetailsUtil.getActiveUsersCount() : 0;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception - getOnPremUsersCount",e);
			return 0;
		}
	}

	public Integer getOnPremDevelopersCount()
	{
		try
		{
			return SpaceUtil.isOnPremiseDeveloperFeatureEnabled() ? (int)ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS) : 0;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception - getOnPremUsersCount",e);
			return 0;
		}
	}

	public Integer getOnPremActiveDevelopersCount()
	{
		try
		{
			return SpaceUtil.isOnPremiseDeveloperFeatureEnabled() ? TempUserDetailsUtil.getOnPremiseActiveDevelopersCount() : 0;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception - getOnPremUsersCount",e);
			return 0;
		}
	}

	public void setSharedBy(String sharedBy) {
		this.sharedBy = sharedBy;
	}

	public String getSharedBy() {
		return sharedBy;
	}

	/**
	 * Unlike getOnPremActiveUsersCount, this skips the on-premise feature check and lets lookup
	 * exceptions reach the caller.
	 */
	public Integer getActiveUsersCount() throws DataAccessException, SQLException, QueryConstructionException {
		return TempUserDetailsUtil.getActiveUsersCount();
	}
	public Integer getRemainingUsersCount() throws DataAccessException, SQLException, QueryConstructionException {
		// Goes below zero when active users exceed the plan limit. Null when the plan limit is unknown.
		Integer total = getTotalUsersCount();
		// The total comes from the cache, while the active count is read fresh on every call.
		return total == null ? null : total - TempUserDetailsUtil.getActiveUsersCount();
	}

	public Integer getOnPremRemainingUsersCount() throws DataAccessException, SQLException, QueryConstructionException {
		// Subtracts active users and active developers from the combined total: a total of 13 with
		// 8 active users and 2 active developers leaves 3. With the feature off the result is 0
		// and the total is never read.
		return SpaceUtil.isOnPremiseDeveloperFeatureEnabled() ? getTotalUsersCount() - (getOnPremActiveUsersCount() + getOnPremActiveDevelopersCount()) : 0;
	}

	public String getEmailIds() {
		return emailIds;
	}

	public void setEmailIds(String emailIds) {
		this.emailIds = emailIds;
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
	
	public void  setIsSubscription(Boolean isSubscription) {
		this.isSubscription = isSubscription;
	}

	
    private boolean isLimitExceeded = false ;
    public void setIsLimitExceeded(boolean isLimitExceeded){
        this.isLimitExceeded = isLimitExceeded;
    }
    public boolean getIsLimitExceeded() {
        return isLimitExceeded;
    }
	 
	/**
	 * Both fields are created lazily by addToValueStack and then reused for the life of this bean.
	 */
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;
	
	/**
	 * The first call caches the current ActionContext's value stack and pushes one new map onto
	 * it, so it needs an ActionContext on the calling thread. Every later call only adds to that
	 * same map, so all keys land in one pushed object and a repeated key overwrites its earlier
	 * value.
	 */
	protected void addToValueStack(String key, Object value)
	{
		stack = stack == null ? ActionContext.getContext().getValueStack() : stack;
		if(context == null)
		{
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		context.put(key, value);
	}
}
