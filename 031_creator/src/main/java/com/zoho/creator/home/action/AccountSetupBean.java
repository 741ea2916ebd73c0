/*
 * Holds the form and display state for account setup and user-management pages as getter and
 * setter pairs that the action framework fills and reads. Several getters load on first use and
 * cache the result in their field: the time zone and date format come from CreatorIAMUtil, the
 * time-zone and date-format lists are built once, and the user limit comes from the current plan.
 * The user listing fetches one page of rows for the current type and copies each row into a map
 * for the view. Subclasses pass values to the view through addToValueStack, which shares one map
 * per instance.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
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
	 * Null means the plan limit has not been loaded yet; getTotalUsersCount fills it.
	 */
	private Integer totalUsersCount = null;

	private String sharedBy = null;

	private String emailIds = null;

	private Boolean isCreateApp = false;

	private Boolean isManageUsers = false;

	private Boolean isSubscription = false;
	
	/**
	 * Chooses which user list is shown: it is passed to the list query and named by getTypeName.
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

    protected HttpServletRequest request;
    protected HttpServletResponse response;

    public HttpServletRequest getServletRequest() {
		return request;
	}

	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getServletResponse() {
		return response;
	}

	public void setServletResponse(HttpServletResponse response) {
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

	public String getTimeZone() {
		// If the IAM lookup throws, the field is not assigned, so this returns null and the next
		// call tries the lookup again.
		try{
			if(timeZone == null){
				timeZone = CreatorIAMUtil.getTimeZone();
			}
		}catch(Exception e){
			return timeZone;
		}
	    return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getDataFormat() {
		try {
            // Same lazy load as getTimeZone: a failed lookup returns null and leaves the field
            // unset for a retry.
            if(dataFormat == null) {
                dataFormat = CreatorIAMUtil.getDateFormat();
            }
        } catch( Exception ex ) {
           return dataFormat;
        }
        return dataFormat;
	}

	public void setDataFormat(String dataFormat) {
		this.dataFormat = dataFormat;
	}

	public String getVerCode(){
		return verCode;
	}
	
	public void setVerCode(String verCode){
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

	public void setType(Integer type) {
		this.type = type;
	}
	
	public Integer getType(){
		return type;
	}
	
	public String getTypeName(){
		// The switch unboxes type, so it must not be null; for example 2 gives "Unconfirmed Users"
		// and an unknown value such as 5 falls back to "Active Users".
		switch (type) {
		case 0:
			return "Active Users";
		case 1:
			return "InActive Users";
		case 2:
			return "Unconfirmed Users";
		default:
			return "Active Users";
		}
	}
	
	public List<HashMap<String,Object>> getMyUsersByTypeInRange(int startIndex,int numOfRecords,String filterValue) throws DataAccessException, IAMException{
		List<HashMap<String,Object>> userMap = new ArrayList<HashMap<String,Object>>();
		// The current type field acts as the status filter, so it must be set before this call for
		// the page to match getTypeName.
		DataObject dob = ShareSettingsUtil.getMyUsersListWithCriteria(startIndex, numOfRecords, filterValue, type);
		// An empty result gives an empty list, never null.
		if(!dob.isEmpty()){
    		Iterator<Row> rows = dob.getRows("MyUsers");
    		while(rows.hasNext()){
    			Row row = rows.next();
    			HashMap<String, Object> rowMap = new HashMap<>();
    			rowMap.put("userName", (String)row.get("USER_NAME"));
    			// toString is called on EMAIL_ID, ROLE and ZUID, so each row needs those columns
    			// set; USER_NAME, USER_ID and STATUS are stored as they are and may be null.
    			rowMap.put("emailId", row.get("EMAIL_ID").toString());
    			rowMap.put("role", row.get("ROLE").toString());
    			rowMap.put("zuid", row.get("ZUID").toString());
    			rowMap.put("userId", (Long)row.get("USER_ID"));
    			rowMap.put("status", row.get("STATUS"));
    			userMap.add(rowMap);
    		}
    	}
		return userMap;
	}
	
	private List<String> timezonelist = null;
	public List<String>  getTimezonelist(){
		
		if(timezonelist ==null)
		{
			// Built once per bean from every time-zone ID the JVM knows; Arrays.asList returns a
			// fixed-size list backed by that array.
			String[] time= TimeZone.getAvailableIDs();
			timezonelist=Arrays.asList(time);
		}
		return timezonelist;
	}
	
	private List<String> dateFormatList = null;
	public List<String>  getDateFormatList(){
		
		if(dateFormatList ==null)
		{
			// Cached after the first call, like the time-zone list.
			String[] dispDateFormatList=DateTimeUtil.getDisplayDateFormatList();
			dateFormatList=Arrays.asList(dispDateFormatList);
		}
		return dateFormatList;
	}
	
	public Integer getTotalUsersCount() {
		if(totalUsersCount == null){
			try {
				// The plan's maximum user count is narrowed to int. On failure the error is
				// logged, null is returned and the next call tries again.
				totalUsersCount = (int)ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception", e);
			}
		}
		return totalUsersCount;
	}

	public void setSharedBy(String sharedBy) {
		this.sharedBy = sharedBy;
	}
	
	public String getSharedBy(){
		return sharedBy;
	}

	public Integer getActiveUsersCount() throws DataAccessException, SQLException, QueryConstructionException{
		return TempUserDetailsUtil.getActiveUsersCount();
	}
	
	public Integer getRemainingUsersCount() throws DataAccessException, SQLException, QueryConstructionException{
		// Both operands are unboxed, so this throws if the limit lookup failed; for example a
		// limit of 25 with 10 active users gives 15. The active count is queried fresh on each
		// call.
		return getTotalUsersCount() - TempUserDetailsUtil.getActiveUsersCount();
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

	public void setIsSubscription(Boolean isSubscription) {
		this.isSubscription = isSubscription;
	}
	
	private boolean isLimitExceeded = false;
	public void setIsLimitExceeded(boolean isLimitExceeded) {
		this.isLimitExceeded = isLimitExceeded;
	}
	public boolean getIsLimitExceeded(){
		return isLimitExceeded;
	}
	/**
	 * Cached per bean so every addToValueStack call writes into the same pushed map.
	 */
	private ValueStack stack = null;
    private HashMap<String, Object> context = null;
    protected void addToValueStack(String key, Object value) {
        // Needs an ActionContext on the current thread the first time it runs.
        stack = stack == null ? ActionContext.getContext().getValueStack() : stack;
        // The map is pushed only once, so all keys land in one stack entry and a repeated key
        // overwrites the earlier value.
        if (context == null) {
            context = new HashMap<>();
            stack.push(context);
        }
        context.put(key, value);
    }

	
}
