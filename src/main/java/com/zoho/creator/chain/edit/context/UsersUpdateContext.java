package com.zoho.creator.chain.edit.context;

import com.adventnet.appcreator.forms.AppUsersForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.context.BaseContext.ZCUser;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONException;

public class UsersUpdateContext extends ContextBase {
	
	public static enum UserAction {ADD, INVITE, ADDFROMDELUGE, UPDATEAPPSTATUS, DELETEAPPUSER, UPDATEPERMISSIONS, ADDFROMEXTERNAL, UPDATEFROMEXTERNAL, ADDORUPDATEFROMEXTERNAL, UPDATESTATUS, UPDATEROLE, UPDATEPROFILE, DELETE};
	
	public UsersUpdateContext(UserAction action) {
		this.action = action;
	}
	
	private AppUsersForm actionForm = null;
	
	private List<UserContext> userContexts = new ArrayList<UserContext>();
	
	private Integer totalUsersCount = 0;
	private Integer totalDevelopersCount = 0;
	
	private Integer usersCount = 0;
	private Integer developersCount = 0;
	
	private DataObject publicDataObject = null;
	private DataObject dataObject = null;
	private DataObject rolesDobj = null;
	private DataObject profilesDobj = null;
	
	private String status = null;
	
	private Long profileId = null;
	private String profileName = null;
	private Long roleId = null;
	private String roleName = null;
	
	private Long creatorOrganizationId = null;
	
	private List<String> emailStringList = new ArrayList<String>();
	
	private List<Long> nonPortalUsersList = new ArrayList<Long>();
	
	private List<String> roleNameList = new ArrayList<String>();
	private List<Long> roleIdList = new ArrayList<Long>();
	private List<Long> profileIdList = new ArrayList<Long>();
	private List<Long> userIdList = new ArrayList<Long>();
	private List<String> profileNameList = new ArrayList<String>();
	
	private UserAction action;
	
	private Locale locale;
	
	private HttpServletRequest request;
	
	private String ipAddress;
	
	private String emailIds;
	
	private String groupIds;
	
	private Map<String, String> googleGroupMap;
	
	private String userName = null;
	
	private Long appId = null;
	private String appLinkName = null;
	
	private List<String> errors = new ArrayList<String>();
	
	private BaseContext baseContext;
	
	private String developerEmail = null;
	
	private boolean isGUser = false;
	
	private boolean isHiddenAccount = false;
	
	private boolean isLDAPUser = false;
	
	public UserAction getAction() {
		return action;
	}
	
	/**
	 * Locale and IP address are derived once, when the request is set. They do not follow later
	 * changes to the request.
	 */
	public void setRequest(HttpServletRequest request) {
		this.request = request;
		this.locale = AppCreatorUtil.getLocale(request);
		this.ipAddress = AppCreatorUtil.getIPAddress(request);
	}

	public HttpServletRequest getRequest() {
		return request;
	}
	
	public void addUserContext(UserContext userContext) {
		userContexts.add(userContext);
	}
	
	/**
	 * Returns an empty iterator rather than null when there is no list.
	 */
	public Iterator<UserContext> getUserContextsIterator() {
		if(userContexts != null) {
			return userContexts.iterator();
		}
		return Collections.emptyIterator();
	}
	
	public void setDeveloperEmail(String email) {
		developerEmail = email;
	}

	public String getDeveloperEmail() {
		return developerEmail;
	}
	
	public DataObject getDataObject() throws Exception {
		return getDataObject(null);
	}
	
	// Comparator 8 is IN, 0 is EQUAL; join type 1 is used for all joins.
	public DataObject getDataObject(String sharedby) throws Exception {
		// The result is cached for the life of this context, so later calls return the first
		// result whatever sharedby they pass. Only clearContexts resets it and forces a new query.
		// Actions with no query here, such as INVITE, leave it null, and so does ADD with no
		// emails and no group ids.
		if(dataObject == null) {
			Persistence pers = sharedby == null ? AppCreatorUtil.getPersistence() : AppCreatorUtil.getPersistence(sharedby);
			switch(action)  {
			case ADDFROMDELUGE:
			case ADD:
				SelectQuery selqry = new SelectQueryImpl(new Table("MyUsers"));
				selqry.addSelectColumn(new Column(null, "*"));
				// The comma-separated emailIds, which may come from the action form, take
				// precedence. emailStringList is used only when that string is null or empty.
				if(getEmailIds() != null && !getEmailIds().isEmpty()) {
					Criteria crit = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"),getEmailIds().split(","),8);
					List<Long> zuids = getNonZeroZuids();
					// The ZUID term is added only when at least one user context has a nonzero
					// ZUID, so an empty IN list is never built.
					if(!zuids.isEmpty()) {
						crit = crit.or(ZCCriteria.get(new Column("MyUsers", "ZUID"),zuids.toArray(),8));
					}
					// The role filter is applied after the email/ZUID alternatives are combined.
					crit = crit.and(ZCCriteria.get(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8));
					selqry.setCriteria(crit);
					dataObject = pers.get(selqry);	
				}
				else if(!getEmailStringList().isEmpty()) {
					Criteria crit = new Criteria(new Column("MyUsers", "EMAIL_ID") , getEmailStringList().toArray() , 8);
					crit = crit.and(new Criteria(new Column("MyUsers", "ROLE") , DataModelConstants.ELIGIBLE_USER_ROLES , 8));
					selqry.setCriteria(crit);
					dataObject = pers.get(selqry);
				}
				// The group query runs whether or not a user query ran above.
				if(getGroupIds() != null && !getGroupIds().isEmpty()){
					SelectQuery groupQuery = new SelectQueryImpl(new Table("ZC_Groups"));
					groupQuery.addSelectColumn(new Column(null, "*"));
					Join join = null;
					Criteria crit = null;
					// isGUser selects which external group table is joined and which id column the
					// group ids are matched against.
					if(isGUser){
						join = new Join("ZC_Groups", "Google_Groups", new String[]{"ZC_GROUP_ID"}, new String[]{"GROUP_ID"},1);
						groupQuery.addJoin(join);
						crit = new Criteria(new Column("Google_Groups","GOOGLE_GROUP_ID"), getGroupIds().split(","), 8);
					}
					else{
						join = new Join("ZC_Groups", "Zoho_Groups", new String[]{"ZC_GROUP_ID"}, new String[]{"GROUP_ID"},1);
						groupQuery.addJoin(join);
						crit = new Criteria(new Column("Zoho_Groups","ZOHO_GROUP_ID"), getGroupIds().split(","), 8);
					}
					groupQuery.addJoin(new Join("ZC_Groups", "MyAppGroup", new String[]{"ZC_GROUP_ID"}, new String[]{"ZC_GROUP_ID"}, 1));
					groupQuery.setCriteria(crit);
					// Merging keeps both the matched users and the groups in one DataObject.
					// Without the null check, a group-only request would fail on merge.
					if(dataObject !=null){
						dataObject.merge(pers.get(groupQuery));
					}
					else{
						dataObject = pers.get(groupQuery);
					}
				}
				break;
			// Reads only the emailIds string, so email ids must be set directly or through the
			// action form before this runs.
			case DELETEAPPUSER:
				SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
				query.addSelectColumn(new Column(null, "*"));
				query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
				Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), getEmailIds().split(","), 8);
				// getAppId may run its own lookup by link name when no id was set.
				criteria = criteria.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), getAppId(), 0)); 
				criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8)); // No I18N
				query.setCriteria(criteria);
				dataObject = pers.get(query);
				break;
			// Unlike DELETEAPPUSER, this matches against emailStringList.
			case UPDATEFROMEXTERNAL:
			case UPDATEAPPSTATUS:
				query = new SelectQueryImpl(new Table("MyUsers"));
				query.addSelectColumn(new Column(null, "*"));
				query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
				 criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), getEmailStringList().toArray(), 8);
				criteria = criteria.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), getAppId(), 0)); 
				criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8)); // No I18N
				query.setCriteria(criteria);
				dataObject = pers.get(query);
				break;
			// No application filter is applied here. Users are matched by email across all their
			// User_Permissions rows.
			case UPDATESTATUS:
			case UPDATEPERMISSIONS:
				query = new SelectQueryImpl(new Table("MyUsers"));
				query.addSelectColumn(new Column(null, "*"));
				query.addJoin(new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
				criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), getEmailStringList().toArray(), 8);
				Criteria criteria2 = new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);// No I18N
				// When feature 130 is enabled, rows whose ROLE equals "8" also match, besides the
				// eligible roles.
				boolean isNewClient = FeatureUtil.isFeatureEnabled(130);
				if (isNewClient) {
					criteria2 = criteria2.or(new Criteria(new Column("MyUsers", "ROLE"), "8", 0)); // No I18N
				}
				criteria = criteria.and(criteria2);
				query.setCriteria(criteria);
				dataObject = pers.get(query);
				break;
			default:
				break;
			}
		}
		return dataObject;
	}
	
	/**
	 * A ZUID of 0 is treated as absent. Order follows the user contexts, and duplicates are kept.
	 */
	public List<Long> getNonZeroZuids() {
		List<Long> zuids = new ArrayList<Long>();
		for(UserContext userContext : userContexts) {
			if(userContext.getZuid() != 0) {
				zuids.add(userContext.getZuid());
			}
		}
		return zuids;
	}
	
	/**
	 * Created empty on first access and reused afterwards.
	 */
	public DataObject getPublicDataObject() throws DataAccessException {
		if(publicDataObject == null) {
			publicDataObject = DataAccess.constructDataObject();
		}
		return publicDataObject;
	}
	
	public ZCAppResource getZCResource() throws MissingMetaObjectException, DataAccessException, Exception {
		return MetaManagerBeanImpl.getInstance().getApplication(getAppId()).getResource();
	}
	
	public ZCAccount getZCAccount() throws Exception {
		return MetaManagerBeanImpl.getInstance().getAccount();
	}
	
	/**
	 * Resolved from appLinkName through the cached persistence on first use and then kept. A value
	 * given to setAppId skips the lookup.
	 */
	public Long getAppId() throws DataAccessException {
		if(appId == null) {
			DataObject appDO = AppCreatorUtil.getCachedPer().get("WebApplication", new Criteria(new Column("WebApplication", "LINK_NAME"), getAppLinkName(), 0));
			appId = (Long) appDO.getFirstValue("WebApplication", "APPLICATION_ID");
		}
		return appId;
	}
	
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	
	public boolean isGUser(){
		return isGUser;
	}
	
	public void setGUser(boolean isGUser){
		this.isGUser = isGUser;
	}

	
	public String getAppLinkName() {
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * update the users count
	 * @param usersCount
	 */
	public void updateCount(int usersCount) {
		// Adds the given amount to the running total, starting from 0. A negative argument lowers
		// it.
		this.usersCount += usersCount;
	}

	/**
	 * get the users count
	 */
	public int getUsersCount() {
		return this.usersCount;
	}

	/**
	 * update the developers count
	 * @param developersCount
	 */
	public void updateDevelopersCount(int developersCount) {
		// Adds the given amount to the running total, starting from 0. A negative argument lowers
		// it.
		this.developersCount += developersCount;
	}

	/**
	 * get the developers count
	 */
	public int getDevelopersCount() {
		return this.developersCount;
	}

	/**
	 * Sets the total developers count.
	 * @param totalDevelopersCount - the total developers count
	 */
	public void setTotalDevelopersCount(Integer totalDevelopersCount) {
		this.totalDevelopersCount = totalDevelopersCount;
	}
	
	/**
	 * Returns the total developers count.
	 * @return the total developers count
	 */
	public Integer getTotalDevelopersCount() {
		return this.totalDevelopersCount;
	}
	
	public Long getCreatorOrganizationId() {
		return creatorOrganizationId;
	}

	public void setCreatorOrganizationId(Long creatorOrganizationId) {
		this.creatorOrganizationId = creatorOrganizationId;
	}
	
	public void addEmailString(String emailString) {
		this.emailStringList.add(emailString);
	}
	
	public void setEmailStringList(List<String> emailStringList) {
		this.emailStringList = emailStringList;
	}
	
	public List<String> getEmailStringList() {
		return this.emailStringList;
	}
	
	public void addNonPortalUsers(Long nonPortalUser) {
		nonPortalUsersList.add(nonPortalUser);
	}
	
	public List<Long> getNonPortalUsers() {
		return this.nonPortalUsersList;
	}
	
	private boolean isUserAdded = false;
	
	public void setIsUserAdded(boolean isUserAdded) {
		this.isUserAdded = isUserAdded;
	}
	
	public boolean getIsUserAdded() {
		return this.isUserAdded;
	}
	
	/**
	 * Returns the profile id.
	 */
	public Long getProfileId() {
		// Falls back to the form's default profile and caches it, so a later setProfileId is
		// needed to change it.
		if(profileId == null && getActionForm() != null) {
			profileId = getActionForm().getDefaultProfileId();
		}
		return profileId;
	}
	
	// Loads the profiles of the added names once, then looks the given name up in them.
	public Long getProfileId(String profileName) throws DataAccessException {
		Long profileId = null;
		if(profilesDobj != null) {
			Criteria profileCri = ZCCriteria.get(new Column("Profiles", "NAME"), profileName, 0);
			Row profileRow = profilesDobj.getRow("Profiles", profileCri);
			profileId = (Long) profileRow.get("PROFILE_ID");
			return profileId;
		}
		else {
			Criteria criteria = ZCCriteria.get(new Column("Profiles", "NAME"), profileNameList.toArray(), 8);
			criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), getAppId(), 0)).and(new Column("Profiles", "TYPE"), new Integer[]{Integer.valueOf(1),Integer.valueOf(3)}, 8);
		
			profilesDobj = AppCreatorUtil.getCachedPer().get("Profiles", criteria);
			
			return getProfileId(profileName);
		}
	}
	
	/**
	 * Sets the id of the profile of the user.
	 * @param profileId - the id of the profile of the user.
	 */
	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}
	
	/**
	 * Returns the profile name.
	 */
	public String getProfileName() {
		return profileName;
	}
	
	/**
	 * Sets the profile name.
	 * @param profileName - the profile name.
	 */
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	
	public void addProfileName(String profileName) {
		profileNameList.add(profileName);
	}

	/**
	 * Returns the role id of the user with the given email id in the form.
	 * @param emailId - the given email id.
	 * @param type - not used.
	 */
	public Long getRoleId(String emailId, String type) {
		// A match overwrites the shared roleId field. When the email is not in the form's map, the
		// value left by an earlier call or by setRoleId is returned instead of null.
		if(actionForm != null && actionForm.getAppUsersMap().get(emailId) != null){
			roleId = ((MyAppUsers)actionForm.getAppUsersMap().get(emailId)).getRoleId();
		}
		return roleId;
	}
	
	/**
	 * Returns the profile id of the user with the given email id in the form.
	 * @param emailId - the given email id.
	 * @param type - not used.
	 */
	public Long getProfileId(String emailId, String type) {
		// A match overwrites the shared profileId field. When the email is not in the form's map,
		// the earlier value is returned, which may belong to another user.
		if(actionForm != null && actionForm.getAppUsersMap().get(emailId) != null){
			profileId = ((MyAppUsers)actionForm.getAppUsersMap().get(emailId)).getProfileId();
		}
		return profileId;
	}

	/**
	 * Returns the status of the user with the given email id in the form.
	 * @param emailId - the given email id.
	 * @param type - not used.
	 */
	public String getStatus(String emailId, String type) {
		// A match overwrites the shared status field. When the email is not in the form's map, the
		// earlier status is returned.
		if(actionForm != null && actionForm.getAppUsersMap().get(emailId) != null){
			status = ((MyAppUsers)actionForm.getAppUsersMap().get(emailId)).getStatus();
		}
		return status;
	}
	
	/**
	 * Returns the role id of the user.
	 */
	public Long getRoleId() {
		return roleId;
	}
	
	// Loads the roles of the added names once, then looks the given name up in them.
	public Long getRoleId(String roleName) throws DataAccessException {
		Long roleId = null;
		if(rolesDobj != null) {
			Row roleRow = rolesDobj.getRow("Roles", new Criteria(new Column("Roles", "NAME"), roleName, 0));
			roleId = (Long) roleRow.get("ROLE_ID");
			return roleId;
		}
		else {
			Criteria criteria = new Criteria(new Column("Roles", "NAME"), roleNameList.toArray(), 8);
			criteria = criteria.and(new Criteria(new Column("Roles", "APPLICATION_ID"),getAppId(), 0));
		
			rolesDobj = AppCreatorUtil.getCachedPer().get("Roles", criteria);
			
			return getRoleId(roleName);
		}
	}
	
	/**
	 * Sets the id of the role of the user.
	 * @param roleId - the id of the role of the user.
	 */
	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
	
	/**
	 * Returns the name of the role of the user.
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * Sets the name of the role of the user.
	 * @param roleName - the name of the role of the user.
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	
	public void addRoleName(String roleName) {
		roleNameList.add(roleName);
	}

	public AppUsersForm getActionForm() {
		return actionForm;
	}

	public void setActionForm(AppUsersForm actionForm) {
		this.actionForm = actionForm;	
	}

	public Map<String, String> getGoogleGroupMap() {
		return googleGroupMap;
	}

	public void setGoogleGroupMap(Map<String, String> googleGroupMap) {
		this.googleGroupMap = googleGroupMap;
	}
	
	public String getEmailIds() {
		// Taken from the action form on first access and then kept, even if the form changes
		// later.
		if(emailIds == null && actionForm != null) {
			emailIds = actionForm.getEmailIds();
		}
		return emailIds;	
	}
	
	public void setEmailIds(String emailIds) {
		this.emailIds = emailIds;
	}
	
	public String getGroupIds() {
		return groupIds;
	}

	public void setGroupIds(String groupIds) {
		this.groupIds = groupIds;
	}
	
	/**
	 * Sets the total users count.
	 * @param totalUsersCount - the total users count.
	 */
	public void setTotalUsersCount(Integer totalUsersCount) {
		this.totalUsersCount = totalUsersCount;
	}
	
	/**
	 * Returns the total users count.
	 * @return - the total users count.
	 */
	public Integer getTotalUsersCount() {
		return totalUsersCount;
	}
	
	/**
	 * Returns the user name.
	 * @return the user name.
	 */
	public String getUserName() {
		return userName;
	}
	
	/**
	 * Sets the user name.
	 * @param userName - the user name.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * Values are read from the single-user fields and may be null. Email Id is the raw
	 * comma-separated string.
	 */
	public HashMap getUserDetails() {
		HashMap userDetails = new HashMap();
		
		userDetails.put("User Name",getUserName());
		userDetails.put("Email Id",getEmailIds());
		userDetails.put("Profile",getProfileName());
		userDetails.put("Role", getRoleName());
		userDetails.put("Status", getStatus());
		
		return userDetails;
	}

	/**
	 * Clear the internal lists
	 */
	public void clearContexts() {
		userContexts.clear();
		emailStringList.clear();
		roleNameList.clear();
		roleIdList.clear();
		profileIdList.clear();
		profileNameList.clear();
		dataObject = null;
		rolesDobj = null;
		profilesDobj = null;
	}
	
	/**
	 * Returns the list of errors generated while performing the action.
	 */
	public List<String> getErrors() {
		return errors;
	}
	
	/**
	 * Adds the error to the error list.
	 * @param error - the error.
	 */
	public void addError(String error) {
		errors.add(error);
	}
	
	/**
	 * Sets the base context object to this context object.
	 * @param baseContext - the base context object.
	 */
	public void setBaseContext(BaseContext baseContext) {
		this.baseContext = baseContext;
	}
	
	/**
	 * Returns the admin user mail id.
	 * @return - the admin user mail.
	 */
	public String getAdminUserMailId() {
		if(baseContext != null) {
			return baseContext.getAdminUserMailId();
		}
		return null;
	}

	/**
	 * Returns the logged in user mail id.
	 */
	public String getLoginUserMailId() {
		if(baseContext != null) {
			return baseContext.getLoginUserMailId();
		}
		return null;
	}
	
	/**
	 * Returns the logged in user name.
	 */
	public String getLoginUserName() {
		if(baseContext != null) {
			return baseContext.getLoginUserName();
		}
		return null;
	}
	
	/**
	 * Returns the shared by value of the base context.
	 */
	public String getSharedBy() {
		if(baseContext != null) {
			return baseContext.getSharedBy();
		}
		return null;
	}
	
	/**
	 * Returns the display name of the shared by user.
	 */
	public String getSharedByDisp() {
		if(baseContext != null) {
			return baseContext.getSharedByDisp();
		}
		return null;
	}
	
	/**
	 * Returns the zuid of the logged in user.
	 */
	public String getLoginUserZuid() {
		if(baseContext != null) {
			return baseContext.getLoginUserZuid();
		}
		return null;
	}

	public ZCUser getLoginUser() {
		if(baseContext != null) {
			return baseContext.getLoginUser();
		}
		return null;
	}
	
	public ZCUser getAdminUser() {
		if(baseContext != null) {
			return baseContext.getAdminUser();
		}
		return null;
	}

	/**
	 * Returns the list of role ids.
	 */
	public List<Long> getRoleIdList() {
		return this.roleIdList;
	}
	
	/**
	 * Adds the role id to the list.
	 * @param roleId - the role id.
	 */
	public void addRoleId(Long roleId) {
		roleIdList.add(roleId);
	}
	
	/**
	 * Returns the list of profile ids.
	 */
	public List<Long> getProfileIdList() {
		return this.profileIdList;
	}
	
	/**
	 * Adds the profile id to the list.
	 * @param profileId - the profile id.
	 */
	public void addProfileId(Long profileId) {
		profileIdList.add(profileId);
	}
	
	/**
	 * Returns the list of user ids.
	 */
	public List<Long> getUserIdList() {
		return this.userIdList;
	}
	
	/**
	 * Adds the user id to the list.
	 * @param userId - the user id.
	 */
	public void addUserId(Long userId) {
		userIdList.add(userId);
	}
	
	private boolean isApi = false;
	
	/**
	 * Sets whether the request is made through the API.
	 * @param isApi 
	 */
	public void setApi(boolean isApi) {
		this.isApi = isApi;
	}
	
	/**
	 * Returns whether the request is made through the API.
	 * @return whether the request is made through the API.
	 */
	public boolean isApi() {
		return this.isApi;
	}

	private boolean isInvokedFromApp = false;
	
	public void setInvokedFromApp(boolean isInvokedFromApp) {
		this.isInvokedFromApp = isInvokedFromApp;
	}
	
	public boolean isInvokedFromApp() {
		return this.isInvokedFromApp;
	}
	
	private boolean isZohoOne = false;
	
	public void setIsZohoOne(boolean isZohoOne) {
		this.isZohoOne = isZohoOne;
	}
	
	public boolean isZohoOne() {
		return isZohoOne;
	}
	
	
	private boolean canSendInvitationMail = false;
	private ZCApplication app;
	public void setCanSendInvitationMail(boolean canSendInvitationMail) {
		this.canSendInvitationMail = canSendInvitationMail;
	}
	
	public boolean canSendInvitationMail() {
		return canSendInvitationMail;
	}
	
	public void setZCApplication(ZCApplication app) {
		this.app = app;
	}
	
	public ZCApplication getZCApplication() {
		return this.app;
	}
	
	/**
	 * Held as a string, with "0" until set.
	 */
	private String permissions = "0";
	private ZCAccount account;
	
	public void setPermissions(String permissions) {
		this.permissions = permissions;
	}
	
	public String getPermissions() throws JSONException {
		return this.permissions;
	}
		
	public void setAccount(ZCAccount account) {
		this.account = account;
	}
	
	public ZCAccount getAccount() {
		return account;
	}
	
	private List<String> usersToPersonalInviteList = new ArrayList<String>();
	
	public void setUsersToPersonalInviteList(List<String> usersToPersonalInviteList) {
		this.usersToPersonalInviteList = usersToPersonalInviteList;
	}
	
	public List<String> getUsersToPersonalInviteList() {
		return usersToPersonalInviteList;
	}
	
	private HashMap<String, String> usersToOrgInviteMap = new HashMap<String, String>();
	
	public void setUsersToOrgInviteMap(HashMap<String, String> usersToOrgInviteMap) {
		this.usersToOrgInviteMap = usersToOrgInviteMap;
	}
	
	public HashMap<String, String> getUsersToOrgInviteMap() {
		return usersToOrgInviteMap;
	}
	
	private String inviteType = null;
	
	public void setInviteType(String inviteType) {
		this.inviteType = inviteType;
	}
	
	public String getInviteType() {
		return inviteType;
	}
	
	public List<Long> liveDeskAgentList = new ArrayList<>();
	
	public void addLiveDeskAgent(Long agentZuid) {
		liveDeskAgentList.add(agentZuid);
	}
	
	public List<Long> getLiveDeskAgentList() {
		return liveDeskAgentList;
	}
	
	public List<Long> liveDeskAgentToDeleteList = new ArrayList<>();
	
	public void addLiveDeskAgentToDelete(Long agentZuid) {
		liveDeskAgentToDeleteList.add(agentZuid);
	}
	
	public List<Long> getLiveDeskAgentToDeleteList() {
		return liveDeskAgentToDeleteList;
	}
	
	public List<String> otherIAMOrgUserList = new ArrayList<>();
	
	public void addOtherIAMOrgUser(String otherIAMOrgUser) {
		otherIAMOrgUserList.add(otherIAMOrgUser);
	}
	
	public List<String> getOtherIAMOrgUserList() {
		return otherIAMOrgUserList;
	}
	
	public boolean triggerFromAdmin = false;
	
	private Integer userRole;

	public void setTriggerFromAdmin(boolean triggerFromAdmin) {
		this.triggerFromAdmin =  triggerFromAdmin;
	}
	
	public boolean isTriggerFromAdmin() {
		return triggerFromAdmin;
	}
	
	public void setUserRole(Integer userRole) {
		this.userRole = userRole;
	}
	
	public Integer getUserRole() {
		return this.userRole;
	}
	
	public boolean isHiddenAccount() {
		return isHiddenAccount;
	}

	public void setHiddenAccount(boolean isHiddenAccount) {
		this.isHiddenAccount = isHiddenAccount;
	}
	
	public boolean isLDAPUser() {
		return isLDAPUser;
	}

	public void setLDAPUser(boolean isLDAPUser) {
		this.isLDAPUser = isLDAPUser;
	}
}
