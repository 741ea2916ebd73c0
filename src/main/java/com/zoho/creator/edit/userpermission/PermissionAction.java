/*
 * Serves the screens and requests that manage who can use an application and what each permission
 * profile allows. Public methods read request parameters and PermissionBean getters, and resolve
 * the application through MetaManagerBeanImpl. They then either push view data with
 * addToValueStack and return a result name, or write JSON or text straight to the response.
 * Changes to users, profiles, roles and notifications are packed into an AppUserContext tagged
 * with a UserAction and run by AppUserProcessor.process(); group links are then written directly
 * through the persistence layer by UpdateGroups and UpdateGoogleGroups. Profile permissions are
 * rebuilt as nested JSON by getPermissionObj, getSystemPermissionObj and getReportOBJ, and user
 * listings are paged through getProfileUsersByCount. Several helpers read the app link name and
 * profile id from the bean's own state, so those must be set before they are called.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.action.ApplicationEditSupport;
import com.zoho.creator.edit.action.ApplicationSettings;
import com.zoho.creator.edit.user.export.UserExportContext;
import com.zoho.creator.edit.user.export.UserExportProcessor;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZCShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.ZC_Groups;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action methods rely on getters and setters inherited from PermissionBean for request-bound
 * values such as the app link name, profile id, user ids and group ids. They also use the request,
 * response and logger made available by the superclass.
 */
public class PermissionAction extends PermissionBean 
{
	
	/**
	 * Builds the main users-and-permissions page. After the early exits for an unconfirmed owner
	 * account and restricted sharing, it loads the roles and profiles for internal users, or the
	 * customer profiles for a portal. It then takes one page of users from getProfileUsersByCount
	 * and groups them, together with any linked groups, under their profile in PERMISSIONMAP. A
	 * further page is fetched only to decide whether a "more" link is needed.
	 */
	public String showPermissionSet() throws Exception
	{
		String appLinkName = getAppLinkName();
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		ZCApplication app  = mmb.getApplication(appLinkName);
		
		boolean isConnectHiddenAccount = SpaceUtil.isConnectAccount();
		
		addToValueStack("isConnectHiddenAccount", isConnectHiddenAccount);
		addToValueStack("isDomainRestrictionFeatureAllowed", AuthUtil.isDomainRestrictionTabVisible(app.getApplicationId()));
		// With an unconfirmed owner account, no profile or user data is loaded. The page gets only
		// UNCONFIRMED, whether the login user is the workspace owner, and NODATA when fewer than
		// two users are counted for the app (NODATA is skipped for connect hidden accounts).
		if(!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid()))
		{
			addToValueStack("UNCONFIRMED", true);
			addToValueStack("isWorkSpaceOwner", AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid().toString()));
			if(OrgUtil.getUserCount(app.getApplicationId(), "") < 2 && !isConnectHiddenAccount){
				addToValueStack("NODATA", "true");
			}
			return "success";
		}
		
		// When sharing is restricted for this app, the restrictShare result is rendered with the
		// sharing owner's display name and the app link name instead of the permission page.
		if ( ShareUtil.isShareToBeRestricted(app.getApplicationId()) )
		{
			addToValueStack("sharedBy", getSharedByDisp());
			addToValueStack("appLinkName", appLinkName);
			addToValueStack("type", "share");
			return "restrictShare";
		}
		
		// For C6 accounts, ApplicationSettings.showProfilesList first fills the profile list for
		// the "users" tab. Its result decides whether this method stops here.
		addToValueStack("isC6Account",SpaceUtil.isC6Account());
		if(SpaceUtil.isC6Account()){
			String returnString = new ApplicationSettings().showProfilesList(appLinkName,"users",request);
			if(returnString == "userprofile"){
				return "success";
			}
		}
		addToValueStack("ZCAPP", app);
		Long appId = app.getApplicationId();
		ZCAppResource resource = mmb.getResource(appId);
		// A user type of 1 selects the internal-user branch with roles, groups and developer
		// profiles. Any other value is handled as a customer portal listing.
		int type = getUserType();
		List<Profiles> profiles = null;
		List<Roles> roles = null;
		String isCustomerPortal = "false";
		boolean isRoleEnabled = ShareUtil.isRoleHierarchyEnabled(app);
		
		// In the internal branch, user and developer profiles end up in one list, and roles are
		// sorted by name without regard to case before they go to ROLES.
		if(type == 1)
		{
			roles = resource.getRoleEntitiesList();
			profiles = resource.getUserProfileEntitiesList();
			addToValueStack("ISROLEENABLED", isRoleEnabled);
			profiles.addAll(resource.getDeveloperProfileEntitiesList());
			Collections.sort(roles, (p1,p2) -> p1.getName().compareToIgnoreCase(p2.getName()));
			addToValueStack("ROLES", roles);
			Application_Owner owner = resource.getApplicationOwner();
			ZohoOneOrg zorg = ZohoOneUtil.getCurrentZohoOneOrg();
			// The redirect URLs are built only when a current org exists and allows redirect on
			// add user. Both share the same query suffix; the developer one adds
			// department_role=developer. For appId 42 and link name "crm" the suffix is
			// "&department_id=42&department_link_name=crm".
			boolean canRedirectOnAddUser = zorg != null && zorg.canRedirectOnAddUser();
			addToValueStack("canRedirectOnAddUser", canRedirectOnAddUser);
			if(canRedirectOnAddUser)
			{
				addToValueStack("zoRedirectURL", ZohoOneUtil.getRedirectURL(zorg.getOrgId(), "newuser", "ZohoCreator", null, "&department_id="+appId+"&department_link_name="+appLinkName));
				addToValueStack("zoDevRedirectURL", ZohoOneUtil.getRedirectURL(zorg.getOrgId(), "newuser", "ZohoCreator", null, "&department_id="+appId+"&department_link_name="+appLinkName+"&department_role=developer"));
			}
			// Empty-state shortcut: exactly one user, no group linked to the app, not a service
			// developer account and not a connect hidden account. In that case the page shows
			// NODATA with a total of 1, and no paging queries are run.
			if(OrgUtil.getUserCount(appId, "") == 1 && !resource.getMyAppGroupsEntities(appId).hasNext() && !(Boolean)request.getAttribute("ISSERVICEDEVELOPERACCOUNT") && !isConnectHiddenAccount)
			{
				addToValueStack("NODATA", "true");
				addToValueStack("totalUsersCount", 1);
				return "success";
			}
			if(owner != null)
			{
				addToValueStack("APPOWNER",  ZCAccountUsers.getInstance().getMyUserEntity(owner.getUserId()));
			}
			
			addToValueStack("GROUPS", ZCShareUtil.getMyGroups(mmb.getAccount().getZUID()));
			// googleGroupOperations("GET") returns null for non-GApps domain users or on any
			// error, so GGROUPS is set only when a non-empty map comes back.
			LinkedHashMap<String, String> googleGroups = googleGroupOperations("GET", null);
			if(googleGroups != null && googleGroups.size() > 0 )
			{
				addToValueStack("GGROUPS", googleGroups);
			}
		}
		else
		{
			// The literal "true" is passed on to getProfileUsersByCount, where it selects the
			// customer-profile type filter instead of the internal one.
			isCustomerPortal = "true";
			addToValueStack("ISCUSTOMERPORTAL", isCustomerPortal);
			profiles = resource.getCustomerProfileEntitiesList();
		}
		Collections.sort(profiles, (p1,p2) -> p1.getName().compareToIgnoreCase(p2.getName()));
		addToValueStack("PROFILES", profiles);
			
		// Keyed by the Profiles entity in insertion order, so profiles appear in the order the
		// query returned them. Each value is a mixed list: ZC_Groups entities first, then the
		// per-user maps from getProfileUsersByCount.
		LinkedHashMap<Profiles, List> userProfileMap = new LinkedHashMap<Profiles, List>();
		 List<ZC_Groups> groupBean = null; 
		 List value = null;
		 
		 // Maps a user id (as a string) to that user's Roles entity. It is filled only for
		 // internal listings and published only when the role hierarchy is enabled.
		 Map<String, Roles> roleMap = new HashMap<String, Roles>();
		 // Paginated Profile 
		  String filterValue = request.getParameter("filterValue") != null?request.getParameter("filterValue"):"";
		  // The paging parameters default to a start index of 1 and 50 records per page, and
		  // filterValue defaults to the empty string. A non-numeric value makes Integer.parseInt
		  // throw out of this method.
		  int userStartIndex = request.getParameter("userStartIndex") != null ? Integer.parseInt(request.getParameter("userStartIndex")) :1;
		  int noOfRecords = (request.getParameter("noOfRecords") != null)? Integer.parseInt(request.getParameter("noOfRecords")): 50 ;
		  int pageNumber = (request.getParameter("pageNumber") != null)?Integer.parseInt(request.getParameter("pageNumber")): 1;
		  int usersCount = userStartIndex;
		  // First fetch of the requested page. The result holds "profiles" (profile ids),
		  // "profilesUserList" (profile id to user id to user map), "usersList" and "rolesList".
		  JSONObject returnSet =  getProfileUsersByCount(userStartIndex, noOfRecords, filterValue, isCustomerPortal, appId);
		  JSONArray profileList = (JSONArray)returnSet.get("profiles");
		  JSONObject appUserList = (JSONObject)returnSet.get("profilesUserList");
		  
		  boolean hasUserList = true;
		  JSONArray usersList = (JSONArray)returnSet.get("usersList");
		  // A start beyond the first page that returns no users is checked further. The page still
		  // counts as having content if any profile on it has linked groups, since groups are
		  // listed alongside users.
		  if(userStartIndex > 1 && usersList.length() == 0){
			  boolean hasGroup = false;
			  // The labelled block l1 is left at the first profile with a non-empty group list, so
			  // no further group lookups are made once one is found.
			  l1 : if(profileList.length() > 0){
				  JSONArray profileIdsArr = (JSONArray)returnSet.get("profiles");
				  Iterator<Object> profileIdsArrItr= profileIdsArr.iterator();
				  while(profileIdsArrItr.hasNext()){
					  Long profileId = (Long)profileIdsArrItr.next();
					  List<MyAppGroup> groups = resource.getMyAppGroupsEntity(profileId);
					  if(groups != null && groups.size() > 0)
					  {
						  hasGroup = true;
						  break l1;
					  }
				  }
			  }
			  if(!hasGroup){
				  hasUserList = false;				  
			  }
		  }
		  // Steps back one page when the requested page is empty. For example, userStartIndex 101
		  // with 50 records and no users or groups re-fetches from 51. All three result parts are
		  // replaced so they stay consistent.
		  if(!hasUserList){
			  userStartIndex = userStartIndex -noOfRecords;
			  returnSet = getProfileUsersByCount(userStartIndex, noOfRecords, filterValue, isCustomerPortal, appId);
			  appUserList = (JSONObject)returnSet.get("profilesUserList");
			  profileList = (JSONArray)returnSet.get("profiles");
			  usersList = (JSONArray)returnSet.get("usersList");	  
		  }
		  // Start of the following page, computed after any step back. For a start of 51 with 50
		  // records it is 101, which is used below to probe for more data.
		  int nextuserindex = userStartIndex+noOfRecords;
		  
		  Iterator<Object> profileItr = profileList.iterator();
		  
		  while(profileItr.hasNext()){
			  List appusers = new ArrayList<>();
			  Long profileId = (Long)profileItr.next();
			  Profiles profile = resource.getProfileEntity(profileId);
			  groupBean = new ArrayList<>();
			  // Only internal listings attach groups. Each MyAppGroup link is resolved to the
			  // account's ZC_Groups entity. A profile whose group list is null gets no group entry
			  // here, though it may still get users below.
			  if(type == 1)
			  {
				  List<MyAppGroup> groups = resource.getMyAppGroupsEntity(profileId);
				  if(groups !=null){
				  for(MyAppGroup group : groups)
				  {
					  groupBean.add(mmb.getAccount().getGroupDetails().getGroupsEntity(group.getGroupId()));
				  }
				  if(userProfileMap.containsKey(profile)){
					  value = (List)userProfileMap.get(profile);
					  value.addAll(groupBean);
				  }
				  else{
					  value = groupBean;
				  }
				  userProfileMap.put(profile, value);
			  }
			  }
			  String profileIdStr = String.valueOf(profileId);
			  JSONObject profileUsers  = null;
			  // getProfileUsersByCount put a Map with Long keys into a JSONObject, which stores
			  // those keys as strings. That is why the profile id is looked up here with
			  // String.valueOf.
			  if(appUserList.has(profileIdStr)){
				  profileUsers = (JSONObject) appUserList.get(profileIdStr);
				  // isAppAdmin is true when the app owner's email equals the login user's email.
				  // It is recomputed for every profile that has users on this page.
				  Long editSupportUserId = ApplicationEditSupport.getEditSupportUserID(null);
				  Long appAdminUserId = resource.getApplicationOwner().getUserId();
				  String adminEmailId = ZCAccountUsers.getInstance().getEmailId(appAdminUserId);
				  String loginuserEmailId = AppCreatorUtil.getLoginUserEmail();
				  addToValueStack("isAppAdmin", adminEmailId.equals(loginuserEmailId));
				  // The Administrator profile hides the edit-support user and the application
				  // owner. Removing them from profileUsers also removes them from appUserList in
				  // returnSet, because it is the same nested object.
				  if(profile.getName().equals("Administrator")){
					  if(editSupportUserId != null){
						  profileUsers.remove(String.valueOf(editSupportUserId));
					  }
					  if(appAdminUserId != null){
						  profileUsers.remove(String.valueOf(appAdminUserId));
					  }
				  }
				  Set<String> profileKeys = profileUsers.keySet();
				  for(String eachProfile : profileKeys){
					  appusers.add(profileUsers.get(eachProfile));
				  }
			  }
			  // Users are appended after any groups already stored for the profile. A profile with
			  // neither groups nor users on this page gets no entry in PERMISSIONMAP.
			  if(appusers.size() >0){
				  if(userProfileMap.containsKey(profile)){
					  value = (List)userProfileMap.get(profile);	
					  value.addAll(appusers);
				  }
				  else{
					  value = appusers;
				  }
				  userProfileMap.put(profile, value);
			}
	}
	// rolesList maps a user id string to a role id. Role entities are resolved only for internal
	// listings, because portal users carry no roles on this page.
	JSONObject rolesList = (JSONObject) returnSet.get("rolesList");
	  if(isCustomerPortal == "false"){
	  Set<String> rolesEntry = rolesList.keySet();
	  for(String roleKey : rolesEntry){
		  roleMap.put(roleKey, resource.getRoleEntity((Long)rolesList.get(roleKey)));
	  }
	  }
	if(isRoleEnabled){
		addToValueStack("ROLESMAP", roleMap);
	}
	// A separate query of the following page exists only to compute HASMOREDATA. Its users and
	// profiles are not shown.
	JSONObject nextResultSet = getProfileUsersByCount(nextuserindex, noOfRecords, filterValue, isCustomerPortal, appId);
	JSONArray nextprofileList = (JSONArray)nextResultSet.get("profiles");
	JSONArray nextUsersList = (JSONArray)nextResultSet.get("usersList");
	boolean hasMoreResult = false;	
		
		// More data exists when the next page has users or when any profile on it has linked
		// groups. The labelled block l2 stops at the first such profile.
		l2 : if(nextUsersList.length() > 0){
			hasMoreResult = true;
		}
		else{			
			Iterator<Object> nextProfileItr = nextprofileList.iterator();
			while(nextProfileItr.hasNext()){
				Long profileId = (Long)nextProfileItr.next();
				List<MyAppGroup> groups = resource.getMyAppGroupsEntity(profileId);
				if(groups != null && groups.size() > 0)
				{
					 hasMoreResult = true;
					 break l2;
				}
			}
		}
	addToValueStack("MYUSERS", usersList);
	addToValueStack("ISCUSTOMERPORTAL", isCustomerPortal);
	addToValueStack("NODATA", "false");
	addToValueStack("PERMISSIONMAP", userProfileMap);
	// USERSTRATINDEX reports the start actually used, which can be one page earlier than requested
	// after the step back above.
	addToValueStack("USERSTRATINDEX", userStartIndex);
	addToValueStack("NEXTUSERSINDEX", nextuserindex);
	addToValueStack("HASMOREDATA", hasMoreResult);
	addToValueStack("filterValue", filterValue);
	addToValueStack("appId", appId);
	addToValueStack("adminDomain", AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail()));
	addToValueStack("totalUsersCount", OrgUtil.getUserCount(appId, ""));
	return "success";
	}

		/**
		 * Sets the role of the listed users in this app to the role id from the request. Nothing
		 * is written to the response, and any failure is only logged.
		 */
		public void assignRole(){
			try{
			String roleName = getRoleName();
			String userIds = getUserIds();
			MetaManagerBean mmb    = MetaManagerBeanImpl.getInstance(); 
			ZCApplication   app    = mmb.getApplication(getAppLinkName());
			Long   appId   		   = app.getApplicationId();
			ZCAppResource  resource   = mmb.getResource(appId);
			Long roleId;
			roleId = Long.valueOf(getRoleId());
			// User ids arrive as a comma-separated string. The domain user's id is dropped before
			// the update, so "11,12,7" with domain user 7 updates only users 11 and 12.
			String[] userIdArr = userIds.split(",");
			List<String> userList = new ArrayList<String>(Arrays.asList(userIdArr));
			Long domainUser = ShareUtil.getDomainUserId();
			if(domainUser != null && userList.contains(String.valueOf(domainUser))){
				userList.remove(String.valueOf(domainUser));
				userIdArr = userList.toArray(new String[userList.size()]);
			}	
			// A single UpdateQuery on MyAppUsers changes ROLE_ID for every row whose USER_ID is in
			// the array and whose APPLICATION_ID is this app, with no per-user lookups.
			UpdateQuery upd = new UpdateQueryImpl("MyAppUsers");
			Criteria crit = new Criteria(new Column("MyAppUsers","USER_ID"), (Object)userIdArr, 8);
			crit = crit.and(new Criteria(new Column("MyAppUsers","APPLICATION_ID"), (Object)appId, 0));
			upd.setCriteria(crit);
			upd.setUpdateColumn("ROLE_ID",roleId);
    		AppCreatorUtil.getPersistence().update(upd);
			}catch(Exception e){
				logger.log(Level.SEVERE, e.getMessage(),e);
			}
		}
	
		/**
		 * Adds users to the app by email through the ADDAPPUSERS action, then links any selected
		 * groups and GApps groups to the same profile.
		 */
		public void addusers()
	{
		String appLinkName = getAppLinkName();
		PrintWriter out = null;
		try
		{
			out = response.getWriter();
			AppUserContext.UserAction actionStatus = AppUserContext.UserAction.ADDAPPUSERS;
			// The context is created before the email check, so the group updates below receive it
			// even when no emails were sent.
			AppUserContext context = new AppUserContext(actionStatus);
			String emailIds = getEmailIds();
			if( emailIds != null )
			{
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				Long profileId = getProfileId();
				boolean isnotification = isNotificationEnabled();
				ZCApplication   app   = mmb.getApplication(appLinkName);
				ZCAccount account = mmb.getAccount();
				AppUserProcessor processor = new AppUserProcessor(context);
				// The email string is split on commas, and entries keep any surrounding spaces.
				String[] emailArray = emailIds.split(",");
				context.setEmailIds(emailArray);
				context.setNotificationEnabled(isnotification);
				context.setProfileId(profileId);
				context.setUserType(getUserType());
				context.setAccount(account);
				context.setAppId(app.getApplicationId());
				context.setApplication(app);
				processor.process();
			}
			// Group linking runs after the user processing and reads the profile id, app id and
			// account from this same context.
			if(getGroups() != null && getGroups() != "")
			{
				  UpdateGroups(context);		          
			}
			if(getgGroups() != null && getgGroups() != "")
			{
				googleGroupOperations("PUT", context);		          
			}
				            	 
		}
		catch(ZohoCreatorException ze)
		{	
            String responseText = ze.getMessage();
            out.write(responseText);
            response.setStatus(450);
			logger.log(Level.SEVERE, "ZOHOCREATOREXCEPTION IN PermissionAction.addUsers "+ze.getMessage(),ze);				
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);	
		}
		
	}
	
		/**
		 * Answers a search picker with a JSON array. Element 0 is {"hasMore": ...}, and each
		 * following element holds id, text and element for one user or role.
		 */
		public void userDataJson() throws Exception 
	{
		String filterTable    = request.getParameter("filterTable");
		String filterValue    = request.getParameter("filterString");
		boolean skipAppOwner =   request.getParameter("skipAppOwner")!=null?Boolean.valueOf(request.getParameter("skipAppOwner")):false;
		// startingIndex is required. A missing or non-numeric value makes parseInt throw out of
		// this method.
		int startingIndex = Integer.parseInt(request.getParameter("startingIndex"));

		MetaManagerBean mmb    			       = MetaManagerBeanImpl.getInstance();
		ZCApplication 	app					   = mmb.getApplication(getAppLinkName());
		DataObject      dobj                   =new WritableDataObject();
		String tableName = "";
		
		JSONArray jsonArr = new JSONArray();
		JSONObject object = new JSONObject();
		int userCount= 0 ;
		// filterTable is matched by prefix: "Users..." reads MyUsers rows and "Roles..." reads
		// this app's roles. For any other value tableName stays empty and dobj stays an empty
		// WritableDataObject.
		if(filterTable.startsWith("Users"))
		{
			// 201 rows are requested for a page of 200, so one extra row shows whether more
			// results exist without a count query.
			dobj = ShareSettingsUtil.getMyUsersListWithCriteria(startingIndex, 201, filterValue, 3, true);
			tableName = "MyUsers";
		}
		else if(filterTable.startsWith("Roles"))
		{
			dobj = ShareSettingsUtil.getRolesWithCriteria(startingIndex, 201, app.getApplicationId(), filterValue);
			tableName = "Roles";
		}
		Iterator<Row> dataRows = dobj.getRows(tableName);
	    userCount = dobj.size(tableName);
	    if(userCount > 200)
	    {
	    	object.put("hasMore", true);
		}
	    else{
	    	object.put("hasMore", false);
		}
	    
	    String appOwnerId = String.valueOf(mmb.getResource(app.getApplicationId()).getApplicationOwner().getUserId());
	    // The hasMore header object goes in first, so entries start at index 1 of the array.
	    jsonArr.put(object);
		while(dataRows.hasNext())
		{
			JSONObject obj = new JSONObject();
			Row user   = dataRows.next();
			// With skipAppOwner, the row whose USER_ID equals the application owner's user id is
			// left out. For Roles rows this compares against the row's USER_ID value.
			if(skipAppOwner && user.get("USER_ID").toString().equals(appOwnerId))
			   continue;
			String textVal ;
			// For a role named "Manager" the text is "Manager", the element is "Roles Manager" and
			// the id is the ROLE_ID.
			if(tableName.equals("Roles"))
			{
				textVal = Stream.of((String) user.get("NAME")).collect(Collectors.joining(" "));
			}
			else
			{
				textVal = Stream.of((String) user.get("EMAIL_ID")).collect(Collectors.joining(" "));
			}
			
			String elemVal = "";
			if(tableName.equals("Roles"))
			{
				elemVal = Stream.of(tableName, (String) user.get("NAME")).collect(Collectors.joining(" "));
				obj.put("id", String.valueOf((Long) user.get("ROLE_ID")));
			}
			else
			{
				Long zuid = (Long) user.get("ZUID");
	            String fullName = "";
	            // fullName is "first,last". A missing first name gives just "last", and a missing
	            // last name gives "first,". With first "Ann" and last "Lee" the element becomes
	            // "MyUsers,Ann,Lee,<email>".
	            if(user.get("FIRST_NAME") != null)
	            {
	                fullName = fullName + (String)user.get("FIRST_NAME");
	               fullName = fullName + ",";
	            }
	            if(user.get("LAST_NAME") != null)
	            {
	                fullName = fullName + (String)user.get("LAST_NAME");
	            }

				elemVal = Stream.of(tableName, fullName, (String) user.get("EMAIL_ID")).collect(Collectors.joining(","));
				obj.put("id", String.valueOf((Long) user.get("USER_ID")));
			}
			obj.put("text", textVal);
			obj.put("element", elemVal);
			jsonArr.put(obj);
		}
		// When 201 rows came back, the last array entry is dropped to keep the reply at the page
		// size. This is the last entry written, whichever row it was.
		if(userCount > 200){
			jsonArr.remove(jsonArr.length()-1);
		}  
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = response.getWriter();   
		out.print(jsonArr); 
	 }
	

	/**
	 * Fills VIEWMETA and FIELDMETA for every form, including third-party forms, and marks the
	 * request as coming from the permission-set screen.
	 */
	public String getViewMeta() throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app      = mmb.getApplication(getAppLinkName()); 
		List<Form> forms  = app.getFormEntitiesListWithThirdParty();
		
		preparingFormandViewMeta(forms, app);
		addToValueStack("viewMetaFromPermissionSet", true);
		return "SUCCESS";
	}
	
	/**
	 * Builds two JSON objects keyed by form id string: VIEWMETA lists each view or report (with
	 * ISREPORT, VIEW_ID and an HTML-encoded DISPLAY_NAME), and FIELDMETA lists each field's id and
	 * encoded name. Only forms of type 1 are considered. Components registered as shared analytics
	 * are excluded.
	 */
	public void preparingFormandViewMeta(List<Form> forms,ZCApplication app) throws MissingMetaObjectException, Exception
	{
		Long formId = null;
				
		JSONObject viewMeta = new JSONObject();
		JSONObject viewObject = null;
		
		JSONObject fieldMeta = new JSONObject();
		JSONObject fieldObject = null;
		
		List<Long> sharedAnalReportIds = app.getSharedAnalyticsComponenet();
		Predicate<Long> isSharedAnalytics = componentId -> sharedAnalReportIds.contains(componentId);
		
		for(Form form : forms)
		{
			formId = form.getFormId();
			if(form.getFormType().intValue() == 1)
			{
				Collection<Page_Component> vcomps = app.getViewsAndReports(formId);
				vcomps = vcomps.stream().filter(comp -> !isSharedAnalytics.test(comp.getPageComponentId())).collect(Collectors.toList());
				// A form left with no views after the shared-analytics filter is skipped entirely,
				// so it also gets no FIELDMETA entry.
				if(vcomps.isEmpty())
				{
					continue;
				}	
				JSONArray viewObjList = new JSONArray();
				for(Page_Component view: vcomps)
				{
					String isReport = "false";
					Long compID = view.getPageComponentId();
					if(app.getAppComponentsDetails().isReport(compID))
					{
						isReport = "true";
					}
					viewObject = new JSONObject();
					viewObject.put("ISREPORT", isReport);
					viewObject.put("VIEW_ID", String.valueOf(compID));
					viewObject.put("DISPLAY_NAME", IAMEncoder.encodeHTML(view.getDisplayName()));
					viewObjList.put(viewObject);
				}
				viewMeta.put(String.valueOf(formId), viewObjList);
				// Field entries come from the form's component entities in their iterator order,
				// without filtering by type.
				Iterator<Form_Component> formComponents = app.getForm(formId).getFormComponentEntities();
				JSONArray fieldObjList = new JSONArray();
				while(formComponents.hasNext())
				{	
					Form_Component component = formComponents.next();
					fieldObject = new JSONObject();
					fieldObject.put("FIELD_ID", String.valueOf(component.getFormComponentId()));
					fieldObject.put("DISPLAY_NAME", IAMEncoder.encodeHTML(component.getDisplayName()));
					fieldObjList.put(fieldObject);
				}
				fieldMeta.put(String.valueOf(formId), fieldObjList);
			}
		}
		addToValueStack("VIEWMETA", viewMeta);
		addToValueStack("FIELDMETA", fieldMeta);
	}
	/**
	 * Prepares the add-users dialog: modules and pages to choose permissions on, groups, GApps
	 * groups, internal and portal profiles, roles, and the customer-portal setup or upgrade state.
	 */
	public String showAddUsers()  throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app      = mmb.getApplication(getAppLinkName());
		ZCAccount account = mmb.getAccount();
		boolean isChatEnabled = account.isChatEnabled();
		addToValueStack("ISCHATENABLED", isChatEnabled);
		// Restricted sharing renders restrictShare, with ISQUICKSHARE set, before any module data
		// is loaded.
		if ( ShareUtil.isShareToBeRestricted(app.getApplicationId()) )
		{
			addToValueStack("ISQUICKSHARE", true);
			addToValueStack("sharedBy", getSharedByDisp());
			addToValueStack("appLinkName", app.getApplicationLinkName());
			addToValueStack("type", "share");
			return "restrictShare";
		}
		int type = getUserType();
		addToValueStack("APP",app);
		addToValueStack("viewMetaFromPermissionSet", false);
		List<Form> forms  = app.getFormEntitiesListWithThirdParty();
		// Workflow and HTML pages whose id equals a ZCPages id are removed from their own lists.
		// Such a page is then listed only once, under MODULES_ZCPAGE.
		List<Workflow_Page> workflowPageList = new ArrayList<>();
		workflowPageList.addAll(app.getWorkflowPageEntitiesList());
		List<ZCPages> zcPagesList = app.getZCPageEntitiesList();
		Predicate<Long> commonPageIds = pageId -> zcPagesList.stream().anyMatch( zp -> pageId.equals(zp.getZcpagesId()) );
		workflowPageList.removeAll(workflowPageList.stream().filter(wp -> commonPageIds.test(wp.getWorkflowPageId())).collect(Collectors.toList()));
		List<Html_Page> htmlPageList = new ArrayList<>();
		htmlPageList.addAll(app.getHtmlPageEntitiesList());
		htmlPageList.removeAll(htmlPageList.stream().filter(hp -> commonPageIds.test(hp.getHtmlPageId())).collect(Collectors.toList()));
		addToValueStack("MODULES", forms);
		List<String> integFormIdsStringTypeList = new ArrayList<>();
		// Third-party form ids are turned into strings so the page can compare them with the
		// string ids it uses.
		app.getThirdPartyFormsIds().forEach(integformId -> integFormIdsStringTypeList.add(String.valueOf(integformId)));
		addToValueStack("INTEGRATIONFORMS", integFormIdsStringTypeList);
		addToValueStack("MODULES_HTML", htmlPageList);
		addToValueStack("MODULES_WORKFLOW", workflowPageList);
		addToValueStack("MODULES_ZCPAGE", zcPagesList);
		boolean isRolesExist = ShareUtil.isRoleHierarchyEnabled(app);
		addToValueStack("ISROLESENABLED", isRolesExist);
		addToValueStack("GROUPS", ZCShareUtil.getMyGroups(account.getZUID()));
		LinkedHashMap<String, String> googleGroups = googleGroupOperations("GET", null);
		if(googleGroups != null && googleGroups.size() > 0 )
		{
			addToValueStack("GGROUPS", googleGroups);
		}
		
		// Developer profiles are appended to the user profiles when that list is not null, so both
		// kinds go through the loop below.
		List<Profiles> profiles = mmb.getResource(app.getApplicationId()).getUserProfileEntitiesList();
		List<Profiles> devProfiles = mmb.getResource(app.getApplicationId()).getDeveloperProfileEntitiesList();
		if(devProfiles != null){
			profiles.addAll(devProfiles);
		}
		List<HashMap<String, String>> profilesList = new ArrayList<HashMap<String, String>>();
		JSONArray profileNames = new JSONArray();
		for(Profiles profile : profiles)
		{
			HashMap<String, String> profileMap = new HashMap<String, String>();
			// A profile counts as predefined only if its name is in preDefinedProfiles and its hex
			// permission string lacks the CUSTOM_PROFILE bits. For example, "ff" parses to 255,
			// and the profile is predefined only when 255 & CUSTOM_PROFILE differs from
			// CUSTOM_PROFILE.
			Boolean isPredefined = (ProfileConstants.preDefinedProfiles.contains(profile.getName()) 
					&& (Integer.parseInt(profile.getPermissions(),16) & ProfileConstants.CUSTOM_PROFILE) != ProfileConstants.CUSTOM_PROFILE);
			// Administrator and Developer are kept out of the selectable PROFILES list, but their
			// upper-cased names still go into PROFILENAMES with all the others.
			if(!profile.getName().equals("Administrator") && !profile.getName().equals("Developer"))
			{
				profileMap.put("name", profile.getName());
				profileMap.put("profileId", profile.getProfileId().toString());
				// The stored description is converted from bytes to text, and a null description
				// becomes the empty string.
				String desc = (profile.getDescription() == null)?"":AppScriptUtil.byteToStringUTFSupport(profile.getDescription());
				profileMap.put("description", desc);
				profileMap.put("isPredefined", isPredefined.toString());
				profilesList.add(profileMap);
			}
			profileNames.put(profile.getName().toUpperCase());
		}
		addToValueStack("PROFILENAMES", profileNames);
		addToValueStack("PROFILES", profilesList);
		List<Roles> roles = mmb.getResource(app.getApplicationId()).getRoleEntitiesList();
		addToValueStack("ROLES",roles);
		
		// RESTRICTEDPROFILENAMES is an array of two arrays: the user-restricted names first, then
		// the general restricted names.
		JSONArray restrictedProfileNames = new JSONArray();
		restrictedProfileNames.put(new JSONArray(ProfileConstants.userRestrictedProfiles));
		restrictedProfileNames.put(new JSONArray(ProfileConstants.restrictedProfiles));
		addToValueStack("RESTRICTEDPROFILENAMES", restrictedProfileNames);
		
		// Customer portal profiles are all listed, with no Administrator or Developer exclusion.
		// The same predefined test is applied as for internal profiles.
		List<Profiles> cpprofiles = mmb.getResource(app.getApplicationId()).getCustomerProfileEntitiesList();
		profilesList = new ArrayList<HashMap<String, String>>();
		JSONArray cpProfileNames = new JSONArray();
		for(Profiles profile : cpprofiles)
		{
			HashMap<String, String> profileMap = new HashMap<String, String>();
			Boolean isPredefined = (ProfileConstants.preDefinedProfiles.contains(profile.getName()) 
					&& (Integer.parseInt(profile.getPermissions(),16) & ProfileConstants.CUSTOM_PROFILE) != ProfileConstants.CUSTOM_PROFILE);
			profileMap.put("name", profile.getName());
			profileMap.put("profileId", profile.getProfileId().toString());
			String desc = (profile.getDescription() == null)?"":AppScriptUtil.byteToStringUTFSupport(profile.getDescription());
			profileMap.put("description", desc);
			profileMap.put("isPredefined", isPredefined.toString());
			profilesList.add(profileMap);
			cpProfileNames.put(profile.getName().toUpperCase());
		}
		addToValueStack("CP_PROFILES", profilesList);
		addToValueStack("CP_PROFILENAMES", cpProfileNames);
		//Customer Portal Upgrade Popup
		DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(), null);
		Boolean isCustomerPortalEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOMERPORTAL);
		addToValueStack("ISCUSTOMERPORTALENABLED", isCustomerPortalEnabled);
		// With the portal feature on but no portal row yet, setup is required. The suggested
		// subdomain comes from the unique-subdomain suggestion when feature 228 is on, from
		// suggestSubDomain when no client account is configured, and otherwise from the account's
		// existing client subdomain.
		if(isCustomerPortalEnabled && dobj.isEmpty()){
			addToValueStack("PORTAL_SETUP_REQUIRED", true);
			addToValueStack("PORTAL_DOMAIN_PATTERN", BusinessUtil.getRebrandValForKey("customerportaldomainpattern"));
			boolean isUniqueSubdomainEnabled = FeatureUtil.isFeatureEnabled(228); 
			boolean isClientAccountConfigured = account.getIsClientAccountConfigured();
			addToValueStack("isCustomDomainFeatureEnabled", ClientPortalUtil.isCustomDomainFeatureEnabled());
			if(isUniqueSubdomainEnabled){
				addToValueStack("isUniqueSubdomainEnabled", true);
				addToValueStack("SUGGESTEDSUBDOMAIN", CreatorIAMUtil.suggestUniqueSubDomain(getSharedBy(), getSharedByDisp()));
				addToValueStack("PORTAL_DOMAIN_PATTERN", BusinessUtil.getRebrandValForKey("portaldomainpattern"));
			}else if(!isClientAccountConfigured){
				addToValueStack("SUGGESTEDSUBDOMAIN", CreatorIAMUtil.suggestSubDomain(getSharedBy(), getSharedByDisp()));
			}
			else {
				addToValueStack("SUGGESTEDSUBDOMAIN", account.getClientSubDomain());
			}
		}else if(!isCustomerPortalEnabled){
			JSONObject featureDetails = new JSONObject();
			featureDetails.put("featureType", "ZC_FEATURE");
			featureDetails.put("zcFeatureName", Feature.CUSTOMERPORTAL.getName());
			featureDetails.put("zcFeatureId", Feature.CUSTOMERPORTAL.getFeatureId());
			String responseText = AccountProfile.executeFTLFile(request, featureDetails);
			addToValueStack("CP_UPGRADEPOPUP", responseText);
		}
		
		// ISFIRSTUSER is true only when the app has exactly one user and no linked groups. This is
		// the same test showPermissionSet uses for its empty state.
		if(OrgUtil.getUserCount(app.getApplicationId(), "") == 1 && !mmb.getResource(app.getApplicationId()).getMyAppGroupsEntities(app.getApplicationId()).hasNext())
			addToValueStack("ISFIRSTUSER", true);
		else
			addToValueStack("ISFIRSTUSER", false);
		
		addToValueStack("USERTYPE", type);
		addToValueStack("ISRECORDCOMMNETSALLOWED", BusinessUtil.isRecordCommentsEnabled(app.getApplicationId()));
		addToValueStack("ISSHAREDANALYTICSENABLED", BusinessUtil.isSharedAnalyticsEnabled(app.getApplicationId()));
		return "success";
	}
	
	/**
	 * Reads the uploaded user list and returns it with the profiles (and roles, for internal
	 * users) to choose from. C6 accounts get the error result before the upload is touched.
	 */
	public String showImportUsers()
	{
		if(SpaceUtil.isC6Account()){
			return "error";
		}
		// Only the first uploaded file item is used. Any further files in the multipart request
		// are ignored.
		ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
	    UploadedFileItem uploadedFileItem = filesList.get(0);
	    File file = uploadedFileItem.getUploadedFile();
	    String fileName = uploadedFileItem.getFileName();
	    String fileContentType = uploadedFileItem.getDetectedContentType();
	    // The extension is everything after the first dot, so "users.csv" gives "csv".
	    String fileExtn = fileName.substring(fileName.indexOf(".")+1);
	    List<String> xlsContentTypeList = new ArrayList<>();
	    xlsContentTypeList.add("application/msoffice");
	    xlsContentTypeList.add("application/zip");
	    xlsContentTypeList.add("application/ooxml");
	    xlsContentTypeList.add("application/x-ooxml");
	    xlsContentTypeList.add("application/x-msoffice");
	    
	    List<String> usersList = null;
	    // The spreadsheet importer is used when the detected content type is one of the office or
	    // zip types, or when the extension is "xls". A file whose extension is "zip" is excluded
	    // even if its content type matches.
	    if((xlsContentTypeList.contains(fileContentType) || fileExtn.equals("xls")) && !fileExtn.equals("zip")){
	    	usersList = ShareUtil.importFileFromXls(file, fileName);
	    }
	    else if(fileExtn.equals("csv"))
	    {
	    	usersList = ShareUtil.importFileFromCsv(file, fileName);
	    }
	    else if(fileExtn.equals("tsv"))
	    {
	    	usersList = ShareUtil.importFileFromTsv(file, fileName);
	    }
	    // Profile data is loaded in its own try block, so a failure here is logged and the parsed
	    // USERS are still rendered.
	    try
		{
	    	Integer userType = getUserType();
	    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	    	ZCApplication app      = mmb.getApplication(getAppLinkName());
	    	if(userType == 1)
	    	{
	    		boolean isRoleEnabled = ShareUtil.isRoleHierarchyEnabled(app);
	    		addToValueStack("PROFILES", mmb.getResource(app.getApplicationId()).getUserProfileEntitiesList());
	    		addToValueStack("ROLES", mmb.getResource(app.getApplicationId()).getRoleEntitiesList());
	    		addToValueStack("ISROLESENABLED", isRoleEnabled);
	    	}
	    	else
	    	{
	    		addToValueStack("PROFILES", mmb.getResource(app.getApplicationId()).getCustomerProfileEntitiesList());
	    	}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
	    
	    // USERS is null when the file matched no importer branch.
	    addToValueStack("USERS", usersList);
	    return "success";
	}
	
	/**
	 * Streams an export of the app's users through UserExportProcessor, which gets the request and
	 * response through its context. C6 accounts return without writing anything, and every failure
	 * is only logged.
	 */
	public void exportUsers() throws IOException{
		try {
				if(SpaceUtil.isC6Account()){
					return;
				}
				// profileId is required. A missing or bad value throws NumberFormatException,
				// which the surrounding catch logs, so nothing is exported.
				Long profileId = Long.parseLong(request.getParameter("profileId"));
				Long roleId  = (request.getParameter("roleId")!=null?Long.parseLong(request.getParameter("roleId")):null);
				String status = request.getParameter("status");
				String fileType = request.getParameter("fileType");
				UserExportContext context = new UserExportContext();
				context.setUserType(UserExportContext.UserType.USER);
				context.setAppLinkName(getAppLinkName());
				context.setRequest(request);
				context.setResponse(response);
				// A profile or role id of 0 is treated as no filter, the same as an absent role
				// id.
				if(profileId != null && profileId != 0){
					context.setProfileId(profileId);
				}
				if(roleId != null && roleId != 0){
					context.setRoleId(roleId);
				}
				// Any status other than "ALL" is passed on as a filter, including null when the
				// parameter is absent.
				if(!"ALL".equals(status)){
					context.setStatus(status);
				}
				context.setFileType(fileType);
				UserExportProcessor processor = new UserExportProcessor(context);
				processor.process();	
		}catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);	
			
		}
	}
	
	/**
	 * Builds the permission editor for one profile: per-form field permissions, views per form,
	 * the profile's component permissions, the pages to grant, and the profile's access flags.
	 */
	public String showPermissions() throws Exception{
		MetaManagerBean mmb  = MetaManagerBeanImpl.getInstance();
		ZCApplication app    = mmb.getApplication(getAppLinkName()); 
		JSONObject formViewMap = new JSONObject();
		List<Form> forms     = app.getFormEntitiesListWithThirdParty();
		Long formId = null;
		ZCAppResource resource = mmb.getResource(app.getApplicationId());
		Long profileId = getProfileId();
		
		JSONArray fieldpermissionJson   = new JSONArray();
		JSONObject fieldpermissionObj   = new JSONObject();
		JSONObject fieldObj     		= null;
		List<Page_Component> vr = null;
		JSONObject viewObject = null;
		JSONObject viewIDVsDispName = new JSONObject();
		
		List<Long> sharedAnalReportIds = app.getSharedAnalyticsComponenet();
		Predicate<Long> isSharedAnalytics = componentId -> sharedAnalReportIds.contains(componentId);
		
		
		for ( Form form : forms )
		{
			formId = form.getFormId();
			// A form's field permissions go into FIELDPERMISSIONOBJ only when some field has a
			// flag, the profile is not predefined, and the profile does not have all-fields
			// visibility on that form.
			fieldObj = getFieldPermissionJSON(getProfileId(), formId);
			if(fieldObj.length() > 0 && !resource.getProfilePermissions(profileId).getIsPreDefined() && !resource.getProfilePermissions(getProfileId()).isPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY))
			{
				fieldpermissionObj.put(String.valueOf(formId), fieldObj);
			}
			// FIELDPERMISSION separately lists the ids of forms where the profile has any
			// field-level permission stored.
			if(resource.getProfilePermissions(getProfileId()).isFieldPermissionExist(formId))
			{
				fieldpermissionJson.put(String.valueOf(formId));
			}
			if(form.getFormType().intValue() == 1)
			{
				Collection<Page_Component> vcomps = app.getViewsAndReports(formId);
				vcomps = vcomps.stream().filter(comp -> !isSharedAnalytics.test(comp.getPageComponentId())).collect(Collectors.toList());
				// A type-1 form with no views left after the shared-analytics filter gets no
				// FORMVIEWMAP entry.
				if(vcomps.isEmpty())
				{
					continue;
				}	
				else
				{
					JSONArray viewObjList = new JSONArray();
					for(Page_Component view: vcomps)
					{			
						String isReport = "false";
						Long compID = view.getPageComponentId();
						if(app.getAppComponentsDetails().isReport(compID))
						{
							isReport="true";
						}
						viewObject = new JSONObject();
						viewObject.put("ISREPORT", isReport);
						viewObject.put("VIEW_ID", String.valueOf(compID));
						// Double quotes are backslash-escaped before HTML encoding. A name like My
						// "Top" view is stored as My \"Top\" view before encoding.
						viewObject.put("DISPLAY_NAME", IAMEncoder.encodeHTML(view.getDisplayName().replace("\"", "\\\"")));
						viewIDVsDispName.put(String.valueOf(compID),IAMEncoder.encodeHTML(view.getDisplayName().replace("\"", "\\\"")));
						viewObjList.put(viewObject);
					}
					formViewMap.put(String.valueOf(formId),viewObjList);	
				}
			}
		}	
		
		Long appId = mmb.getApplication(getAppLinkName()).getApplicationId();
		List<Profiles> profiles = null;
		// A profile of type 2 lists the customer profiles. Otherwise ISROLESENABLED is the string
		// "true" only when the app has more than one role. PROFILES is set again near the end from
		// profiles, and that later value is the one kept.
		if(resource.getProfileEntity(getProfileId()).getType() == 2)
		{
			profiles = resource.getCustomerProfileEntitiesList();
		}
		else
		{		
			String isRolesExist = "false";
			if(mmb.getResource(app.getApplicationId()).getRoleEntitiesList().size() > 1)
			{
				isRolesExist = "true";
			}
			addToValueStack("ISROLESENABLED", isRolesExist);
			addToValueStack("PROFILES", mmb.getResource(app.getApplicationId()).getUserProfileEntitiesList());
			profiles = resource.getUserProfileEntitiesList();
		}
		boolean isChatEnabled = mmb.getAccount().isChatEnabled();
		addToValueStack("ISCHATENABLED", isChatEnabled);
		
		Profiles profile = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getProfileEntity(getProfileId());		
		// App property 520 is read as a boolean, and an absent value (null) gives false.
		boolean permissionModel = Boolean.valueOf(app.getApplicationPropertyValue(520));
		JSONObject permissionObject ;
		
		// Predefined Read, Write and Add & Read profiles under that property get the computed
		// default permissions from getSystemPermissionObj. All others get their stored components
		// from getPermissionObj.
		if( permissionModel && ProfileConstants.isPreDefined(appId, profile) && ( profile.getName().equals("Read") || profile.getName().equals("Write") || profile.getName().equals("Add & Read")))
		{
			permissionObject = getSystemPermissionObj();
		}
		else
		{
			permissionObject   = getPermissionObj();
		}
		// The same page de-duplication as in showAddUsers: workflow and HTML pages whose id
		// matches a ZCPages id are dropped from their own lists.
		List<Workflow_Page> workflowPageList = new ArrayList<Workflow_Page>();
		workflowPageList.addAll(app.getWorkflowPageEntitiesList());
		List<ZCPages> zcPagesList = app.getZCPageEntitiesList();
		Predicate<Long> commonPageIds = pageId -> zcPagesList.stream().anyMatch(zp -> pageId.equals(zp.getZcpagesId()));
		workflowPageList.removeAll(workflowPageList.stream().filter(wp -> commonPageIds.test(wp.getWorkflowPageId())).collect(Collectors.toList()));
		List<Html_Page> htmlPageList = new ArrayList<Html_Page>();
		htmlPageList.addAll(app.getHtmlPageEntitiesList());
		htmlPageList.removeAll(htmlPageList.stream().filter(hp -> commonPageIds.test(hp.getHtmlPageId())).collect(Collectors.toList()));
		JSONArray restrictedProfileNames = new JSONArray(ProfileConstants.userRestrictedProfiles);
		addToValueStack("MODULES", forms);
		List<String> integFormIdsStringTypeList = new ArrayList<>();
		app.getThirdPartyFormsIds().forEach(integformId -> integFormIdsStringTypeList.add(String.valueOf(integformId)));
		addToValueStack("INTEGRATIONFORMS", integFormIdsStringTypeList);
		addToValueStack("MODULES_HTML", htmlPageList);
		addToValueStack("MODULES_WORKFLOW", workflowPageList);
		addToValueStack("MODULES_ZCPAGE", zcPagesList);
		addToValueStack("FORMVIEWMAP", formViewMap);
		addToValueStack("viewIDVsDispName", viewIDVsDispName);
		addToValueStack("PROFILECOMPONENTS", permissionObject);
		addToValueStack("FIELDPERMISSION", fieldpermissionJson);
		addToValueStack("FIELDPERMISSIONOBJ", fieldpermissionObj);
		addToValueStack("PROFILES", profiles);
		addToValueStack("RESTRICTEDPROFILENAMES", restrictedProfileNames);
		// The chat, API, PII and EPHI flags are read from the profile's permission object on every
		// call, and ISCHATPERMITTED is passed on as a string.
		addToValueStack("ISCHATPERMITTED", String.valueOf(resource.isChatpermitted(getProfileId())));
		addToValueStack("ISAPIACCESSENABLED", resource.getProfilePermissions(getProfileId()).isAPIAccessEnabled());
		addToValueStack("ISPIIACCESSENABLED", resource.getProfilePermissions(getProfileId()).isPIIAccessEnabled());
		addToValueStack("ISEPHIACCESSENABLED", resource.getProfilePermissions(getProfileId()).isEPHIAccessEnabled());
		addToValueStack("APP",app);
		addToValueStack("PROFILE_NAME", profile.getName());
		String desc = (profile.getDescription() == null)?"":AppScriptUtil.byteToStringUTFSupport(profile.getDescription());
		addToValueStack("PROFILE_DESCRIPTION", desc);
		addToValueStack("RECORD_COMMENTS_ENABLED", BusinessUtil.isRecordCommentsEnabled(app.getApplicationId()));
		addToValueStack("SHARED_ANALYTICS_ENABLED", BusinessUtil.isSharedAnalyticsEnabled(app.getApplicationId()));
		return "success";
	}
	
	/**
	 * Dispatches on type: "PUT" links the selected GApps groups via UpdateGoogleGroups, and "GET"
	 * returns the id-to-name map from ShareUtil. Both return null for users who are not GApps
	 * domain users, for other type values, and on any exception.
	 */
	private LinkedHashMap<String, String> googleGroupOperations(String type, AppUserContext context)
	{
		try
		{
			boolean isGappUser = GAppsIntegrationUtil.isGAppsDomainUser(getSharedBy());
			if(!isGappUser)
			{
				return null;
			}
			if(type.equals("PUT"))
			{
				UpdateGoogleGroups(context);
				return null;
			}
			else if(type.equals("GET"))
			{
				return ShareUtil.getGoogleGroups();
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return null;
	}
	
	/**
	 * Links the GApps groups named in getgGroups() to the context's profile in this app. It makes
	 * sure Google_Groups and Groups rows exist, upserts MyAppGroup rows, and optionally sends a
	 * notification. Any exception is logged and the rest of the steps are skipped.
	 */
	private void UpdateGoogleGroups(AppUserContext context)
	{
			try 
			{
		        boolean isNotify =  isNotificationEnabled();
		        // The id list is trimmed and split, and empty entries are dropped: " g1,,g2 "
		        // gives the groups g1 and g2.
		        String googleGroups = getgGroups().trim();
		        String groupIds[] = googleGroups.split(",");
		        List<String> groups = new ArrayList<String>();
		        for(int i = 0; i < groupIds.length; i++)
		        {
		        	String googleGroup = groupIds[i];
		        	if(googleGroup != null && !googleGroup.equals(""))
		        	{
		        		groups.add(googleGroup);
		        	}
		        }
		        
		        // Existing Google_Groups rows for these ids are loaded first, so only ids without
		        // a row get a new row before the single update.
		        Criteria criteria = new Criteria(new Column("Google_Groups","GOOGLE_GROUP_ID"), (Object)groups.toArray(new String[groups.size()]), 8);
		        Persistence pers = AppCreatorUtil.getPersistence();
		        DataObject dob = pers.get("Google_Groups", criteria);
		        Criteria crit = null;
		        List<Long> gIDList = new ArrayList<Long>();
		       
		        for(String group : groups) 
		        {
		        	if(group != null && !group.trim().equals(""))
		        	{
		        		crit = new Criteria(new Column("Google_Groups","GOOGLE_GROUP_ID"), (Object)group, 0);
		        		Row row = dob.getRow("Google_Groups", crit);
		        		if(row == null)
		        		{
		        			row = new Row("Google_Groups");
		        			row.set("GOOGLE_GROUP_ID", group);
		        			dob.addRow(row);
		        		}
		        	}
		        }
		        
		        // GROUP_ID values are read from the data object only after pers.update(dob), so
		        // rows added in this call are written before their ids are collected.
		        pers.update(dob);
		        Iterator<Row> zg = dob.getRows("Google_Groups");
		        Row gRow = null;
		        while(zg.hasNext()) {
		            gRow = zg.next();
		            gIDList.add((Long)gRow.get("GROUP_ID"));
		        }
		        
		        ZCAccount account = context.getAccount();
		        Iterator<Row> zohoGroupsRow = dob.getRows("Google_Groups");
		        Long groupID = null;
		        String groupName = "";
		        // Only Groups rows with TYPE 4 and one of the collected ids are loaded. The loop
		        // below matches them by GROUP_NAME and adds missing ones with that type.
		        Criteria groupCri = new Criteria(new Column("Groups","TYPE"),4,0);
	            groupCri = groupCri.and(new Criteria(new Column("Groups","GROUP_ID"), (Object)gIDList.toArray(), 8));
	            DataObject groupsDob = pers.get("Groups", groupCri);
		        Row gGroup =null,groupRow=null;
		        String gGroupID = null;
		        List<String> gEmails = new ArrayList<String>();
		        while(zohoGroupsRow.hasNext())
		        {
		        	gGroup = zohoGroupsRow.next();
		        	groupID = (Long)gGroup.get("GROUP_ID");
		        	gGroupID = (String)gGroup.get("GOOGLE_GROUP_ID");
		        	// The name map is fetched again for each group row, and the group's name is
		        	// taken from it when the id is present.
		        	Map<String, String> gGroups = ShareUtil.getGoogleGroups();
		        	if(gGroups != null && gGroups.containsKey(gGroupID))
		        	{
		        		groupName = gGroups.get(gGroupID);
		        	}
		        	Criteria groupCriteria = new Criteria(new Column("Groups","GROUP_NAME"), groupName, 0);
	                groupRow = groupsDob.getRow("Groups",groupCriteria);
	                if(groupRow == null)
	                {
	                	groupRow = new Row("Groups");
	                   	groupRow.set("GROUP_ID", groupID);
	                   	groupRow.set("GROUP_NAME", groupName);
	                   	groupRow.set("TYPE", 4);
	                   	groupsDob.addRow(groupRow);
	                }
	                if(isNotify)
	        		{
	        			gEmails.add(groupName);
	        		}
		        }
		        pers.update(groupsDob);
		        Iterator<Row> rows = groupsDob.getRows("Groups");
		        Long groupId = null;
		        Long profileId = context.getProfileId();
		        // Every Groups row loaded or added above is linked to this app. An existing
		        // MyAppGroup row for the group is moved to the context's profile, and a missing
		        // one is created.
		        Criteria appgroupcrit = new Criteria(new Column("MyAppGroup","APPLICATION_ID"),context.getAppId(),0);
		        DataObject appGroupDob = pers.get("MyAppGroup",appgroupcrit);
		        Row row=null,r=null;
		        
		        while(rows.hasNext())
		        {
		        	r = rows.next();
		        	groupId = (Long) r.get("GROUP_ID");
		        	Criteria groupcrit = new Criteria(new Column("MyAppGroup","GROUP_ID"),groupId,0); 
		        	row = appGroupDob.getRow("MyAppGroup",groupcrit);
		        	if(row == null)
		        	{
		        		row = new Row("MyAppGroup");
		        		row.set("GROUP_ID", groupId);
		        		row.set("PROFILE_ID", profileId);
		        		row.set("APPLICATION_ID", context.getAppId());
		        		appGroupDob.addRow(row);
		        	}
		        	else
		        	{
		        		row.set("PROFILE_ID", profileId);
		        		row.set("APPLICATION_ID", context.getAppId());
		        		appGroupDob.updateRow(row);
		        	}
		        }
		        pers.update(appGroupDob);
		        
		        // The notification reuses the request's notification message and goes out as a
		        // separate SENDNOTIFICATION action, only when notification is on and at least one
		        // entry was gathered.
		        if(isNotify && gEmails.size() > 0)
		        {
		    		String notificationMsg = getNotificationMessage();
		    		String emails[] = (String[]) gEmails.toArray(new String[gEmails.size()]);
		    		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		    		AppUserContext groupcontext = new AppUserContext(AppUserContext.UserAction.SENDNOTIFICATION);
		    		AppUserProcessor processor = new AppUserProcessor(groupcontext);
		    		groupcontext.setEmailIds(emails);
		    		groupcontext.setApplication(app);
		    		groupcontext.setAccount(account);
		    		groupcontext.setNotificationEnabled(isNotify);
		    		groupcontext.setNotificationMessage(notificationMsg);
		    		processor.process();
		        }
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(),e);
			}
	}
	
	
	/**
	 * Returns {fieldId: [flags]} for one form, holding only fields with at least one of
	 * "visibility", "readonly" or "allowdownload". A field that is visible and read-only becomes
	 * {"101":["visibility","readonly"]}. On error, the entries gathered so far are returned.
	 */
	private JSONObject getFieldPermissionJSON(Long profileId,Long formId)
	{
		
		JSONObject fieldPermission = new JSONObject();
		try
		{
			MetaManagerBean mmb  = MetaManagerBeanImpl.getInstance();
			ZCApplication   app  = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long appId = app.getApplicationId();
			ZCAppResource  zcresource  = mmb.getResource(appId);
			Collection<ZCFormField>  formComponents = mmb.getFormFields(formId);
			
			JSONArray permissionArray = null;
			for(ZCFormField formComponent : formComponents)
			{
			  permissionArray = new JSONArray();
			  if(zcresource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY, false, true)) 
			  {
			 	permissionArray.put("visibility");
			  }
				  
			  if(zcresource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(), ProfileConstants.FIELD_READONLY)) 
			  {
				  permissionArray.put("readonly");
			  }
				  
			  // "allowdownload" needs three things: downloadable fields allowed for the app, the
			  // profile's download flag on the field, and the field's component type in
			  // DOWNLOADABLE_FIELDS.
			  if((ZohoCreatorUtil.isDownloadbleFieldAllowed(app)) && zcresource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(), ProfileConstants.FIELD_DOWNLOADABLE) &&
					  DataModelConstants.DOWNLOADABLE_FIELDS.contains(formComponent.getComponentType().getIntValue()))
			  {
				  permissionArray.put("allowdownload");
			  }
			      
			  if(permissionArray.length() > 0) {
			  fieldPermission.put(String.valueOf(formComponent.getFormComponentId()),permissionArray);	
			  }
			}
			      
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);			
		}
		return fieldPermission;
	}
	
	/**
	 * Lists a form's fields with the visibility, read-only and download state for one profile,
	 * plus flags for PII and EPHI fields. Errors are logged and the page still renders with
	 * whatever was pushed.
	 */
	public String showFields()
	{
		try
		{
			Long profileId = getProfileId();
			Long formId = getFormId();
			MetaManagerBean mmb  = MetaManagerBeanImpl.getInstance();
			ZCApplication   app  = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long appId = app.getApplicationId();
			ZCAppResource  zcresource  = mmb.getResource(appId);
			ZCForm zcform = mmb.getForm(formId);
			
			// With no profile, or no module permissions on this form, all fields count as visible.
			// Otherwise the profile's all-fields-visibility flag decides. All-fields read-only is
			// false without a profile.
			boolean allFieldVisibility = ((profileId==null) || (!zcresource.getProfilePermissions(profileId).hasModulePermissions(formId) )) ? true : 
				zcresource.getProfilePermissions(profileId).isPermitted(formId, ProfileConstants.ALL_FIELDS_VISIBILITY);
			boolean allFieldReadOnly = (profileId==null) ? false : zcresource.getProfilePermissions(profileId).isPermitted(formId, ProfileConstants.ALL_FIELDS_READONLY);
								
			Iterator<Form_Component> formComponents = zcform.getFormComponentEntities();
			List<HashMap<String,String>> fieldPermissions = new ArrayList<HashMap<String,String>>();
			Form_Component formComponent = null;
			boolean isFormHasPIIFields = false,isFormHasEPHIFields = false;
			while(formComponents.hasNext())
			{
				formComponent = formComponents.next();
				int seqNnum = formComponent.getSequenceNumber();
				// Components with the listed type codes or sequence numbers are left out of the
				// permission list.
				if( formComponent.getComponentType().intValue() == 14 || 
					formComponent.getComponentType().intValue() == 14 || 
					formComponent.getSequenceNumber().intValue() == -2104 || 
					formComponent.getComponentType().intValue() == 35 ||
					formComponent.getComponentType().intValue() == 40 ||
					(seqNnum==-12)) 
				{
					continue;
				}
				
				HashMap<String,String> fieldPermission = new HashMap<String,String>();
				fieldPermission.put("fieldId", String.valueOf(formComponent.getFormComponentId()));
				fieldPermission.put("fieldLinkName", formComponent.getLabelName());
				fieldPermission.put("fieldName", formComponent.getDisplayName());
				// A field with a sequence number of 0 or less is treated as a system field.
				boolean isSytemField = (seqNnum<=0);
				fieldPermission.put("isSystemField", (isSytemField? "true": "false"));
				
				ZCFormField zcFormField = zcform.getFormField(formComponent.getFormComponentId());
				boolean isPIIField = zcFormField.isPii();
				boolean isEPHIField = zcFormField.isEphi();
				// Each flag latches to true at the first PII or EPHI field and stays true for the
				// rest of the loop.
				if(!isFormHasPIIFields) {
					isFormHasPIIFields = isPIIField;
				}
				if(!isFormHasEPHIFields) {
					isFormHasEPHIFields = isEPHIField;
				}

				fieldPermission.put("bothPIIAndEPHI", String.valueOf(isPIIField && isEPHIField));
				fieldPermission.put("isPII", String.valueOf(isPIIField));
				fieldPermission.put("isEPHI", String.valueOf(isEPHIField));
				
				boolean isSubFormOrLookUpField = (zcFormField!=null) ? (zcFormField.isSubForm() || zcFormField.isLookupField()) : false;
			    boolean isFieldDownloadable = ZohoCreatorUtil.isDownloadbleFieldAllowed(app) && DataModelConstants.DOWNLOADABLE_FIELDS.contains(formComponent.getComponentType());
				// The per-field lookup is used only when all-fields visibility is off, and
				// likewise for read-only and download.
				boolean fieldVisibility = (allFieldVisibility?true:zcresource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(),
												ProfileConstants.FIELD_VISIBILITY, false, true));
				boolean fieldReadOnly = (allFieldReadOnly?true:(profileId==null?false:zcresource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(), ProfileConstants.FIELD_READONLY)));
				boolean fieldDownloadable = (isFieldDownloadable)?(allFieldVisibility?true:zcresource.getProfilePermissions(profileId).isFieldPermitted(formComponent.getFormComponentId(), ProfileConstants.FIELD_DOWNLOADABLE)):false; 
				fieldPermission.put("isvisible", String.valueOf(fieldVisibility));
				// A visible field is reported read-only if it is a system field or is read-only by
				// permission, and a hidden field always reports false. So a visible system field
				// with no read-only flag still gives "true".
				fieldPermission.put("isreadonly", (fieldVisibility)?(isSytemField?"true":(fieldReadOnly?"true":"false")):"false");
				fieldPermission.put("isDownloadable", fieldDownloadable?"true":"false");
				fieldPermission.put("isDownloadableField", isFieldDownloadable?"true":"false");
				fieldPermissions.add(fieldPermission);
			}
			
			addToValueStack("isFormHasPIIFields", isFormHasPIIFields);
			addToValueStack("isFormHasEPHIFields", isFormHasEPHIFields);
			addToValueStack("FIELDPERMISSIONS", fieldPermissions);
			addToValueStack("ISSYSTEMPROFILE", ProfileConstants.isPreDefined(appId, zcresource.getProfileEntity(profileId)));
			addToValueStack("SHOWDOWNLOADOPTION", ZohoCreatorUtil.isDownloadbleFieldAllowed(app));
			// Without a profile id, PII and EPHI access default to enabled.
			boolean isPIIAccessEnabled = true, isEPHIAccessEnabled = true;
			if((profileId!=null))
			{
				isPIIAccessEnabled = zcresource.getProfilePermissions(profileId).isPIIAccessEnabled();
				isEPHIAccessEnabled = zcresource.getProfilePermissions(profileId).isEPHIAccessEnabled();
			}
			addToValueStack("ISPIIACCESSENABLED",isPIIAccessEnabled);
			addToValueStack("ISEPHIACCESSENABLED",isEPHIAccessEnabled);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return "success";
	}
	
	/**
	 * Sends the notification message to the selected users and to every member of the selected
	 * groups through a SENDNOTIFICATION action.
	 */
	public String sendNotificationMessage()
	{
		try
		{
			int type = getUserType();
			String userIds = getUserIds();
	        String groupIds = getGroups();
			String notificationMsg = getNotificationMessage();
			boolean isNotify =  isNotificationEnabled();
	       
	        ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
	        List<String> emailIDS = new ArrayList<String>();
	        if(userIds != null && !userIds.equals(""))
			{
				String[] userIdArr = userIds.split(",");
				String email = "";
				String userId = "";				
				for(int i = 0; i < userIdArr.length; i++)
				{
					userId = userIdArr[i];
					// Each user id is resolved to an email, and the domain user's fixed email is
					// left out.
					email = ZCAccountUsers.getInstance().getEmailId(Long.parseLong(userId));
					if(!email.equals(DataModelConstants.DOMAIN_USER_EMAILID))
					{
						emailIDS.add(email);
					}
				}
			}
	        
	        if(groupIds != null && !groupIds.equals(""))
			{
	        	String groups[] = groupIds.split(",");
		        Long grp = null;
				List<Long> groupIdS = new ArrayList<Long>();
		        for(String group : groups)
		        {
		        	grp = Long.parseLong(group);
					groupIdS.add(grp);
		        }
				// Group ids from the request are translated through the account before their
				// members' emails are gathered, so the ids sent by the page are not used as
				// member-lookup keys directly.
				List<Long> grpIds = account.getZohoGroupIds(groupIdS);	
				Long group = null;
				for(int j=0 ; j< grpIds.size(); j++)
				{
					group = grpIds.get(j);
					emailIDS.addAll(ShareUtil.getGroupMemberEmails(group));
				}
				
			}
    		String emails[] = (String[]) emailIDS.toArray(new String[emailIDS.size()]);
    		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
    		AppUserContext context = new AppUserContext(AppUserContext.UserAction.SENDNOTIFICATION);
    		AppUserProcessor processor = new AppUserProcessor(context);
    		
    		context.setEmailIds(emails);
    		context.setApplication(app);
    		context.setAccount(account);
    		context.setUserType(type);
    		context.setNotificationEnabled(isNotify);
    		context.setNotificationMessage(notificationMsg);
    		
    		processor.process();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return "success";
	}
	
	/**
	 * Creates a role through the CREATEROLE action. It prints NOT_ALLOWED when the app's role
	 * limit is exceeded, returns null in every case, and only logs failures.
	 */
	public String createRole() {
		String roleName = getRoleName();
		try{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			PrintWriter pw = response.getWriter();
			if(OrgUtil.isRolesExeeded(app.getApplicationId())){
				pw.println("NOT_ALLOWED");
				return null;
			}
		AppUserContext context = new AppUserContext(AppUserContext.UserAction.CREATEROLE) ;
		AppUserProcessor processor = new AppUserProcessor(context);
		context.setRoleName(roleName);
		Long appId = app.getApplicationId();
		// Parent role and description are passed on only when present, while the peers flag is
		// always set.
		if(getParentRoleId() != null){
            context.setParentRoleId(getParentRoleId());
		}
		if(getDescription() != null){
			context.setDescription(getDescription());
		}
	    context.setPeersEnabled(getIsPeersEnabled());
        context.setAppId(appId);
		processor.process();
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return null;
	}
	
	/**
	 * Lists, for each type-1 form, whether role hierarchy applies, the record-owner field and the
	 * system lookup fields that can serve as record owner. Returns null after logging if any
	 * lookup fails.
	 */
	public String showRoleHierarchy()
	{
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			List<Form> forms = app.getFormEntitiesList();
			List<Map> sharingList = new ArrayList<Map>();
			Long  formId = null;
			for ( Form form : forms )
			{
				if((form.getFormType()).intValue() == 1)
				{
					Map<String,Object> sharingMap = new HashMap<String, Object>();
					formId=form.getFormId();
					ZCSharedComponent zccomponent =  mmb.getComponent(formId,true);
					// Without a component setting entity, role hierarchy is reported as off.
					// Otherwise it is on unless explicitly disabled.
					if(zccomponent.getComponentSettingEntity() == null){
						sharingMap.put("roleHierarchy", false);
					}
					else{
						sharingMap.put("roleHierarchy", !zccomponent.getIsRoleHierarchyDisabled());
					}
					Long recordOwnerId = zccomponent.getRecordOwner();
					// With no record-owner field configured, the label "Added_User" is used.
					if(recordOwnerId!= null){
						mmb.getFormField(recordOwnerId).getDisplayName();
						sharingMap.put("recordOwnerLabelName",mmb.getFormField(recordOwnerId).getLabelName());
					}
					else{
						sharingMap.put("recordOwnerLabelName", "Added_User");
					}
					sharingMap.put("formId", formId);
					sharingMap.put("formName", form.getFormIdBean().getDisplayName());
					List<Map<String,Long>> formFieldsList = new ArrayList<Map<String,Long>>();
					Iterator<ZCFormField> formFieldsIter = mmb.getForm(formId).getSystemLookupFields();
					while(formFieldsIter.hasNext())
					{
						Map recordOwnerFlds = new HashMap<String,Long>();
						ZCFormField zcformField = formFieldsIter.next();
						int componentType = zcformField.getFormComponentEntity().getComponentType();
						Long compId = zcformField.getFormComponentEntity().getFormComponentId();
						String compName = zcformField.getDisplayName();
						String labelName = zcformField.getLabelName();
						// Only system lookup fields of display type 100 are offered, and
						// Modified_User is excluded.
						if(zcformField.getSystemDisplayType() == 100 && !labelName.equals("Modified_User"))
						{
							recordOwnerFlds.put("compName", compName);
							recordOwnerFlds.put("labelName", labelName);
							recordOwnerFlds.put("compId", compId);
							formFieldsList.add(recordOwnerFlds);
						}
					}
					sharingMap.put("recordOwnerList",formFieldsList);
					sharingList.add(sharingMap);
				}
			}
			addToValueStack("SHARINGMAP",sharingList);
			return "success";
		
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return null;
	}
	
	/**
	 * Creates or updates a permission set and optionally adds users to it by email, replying with
	 * the profile's name and id as JSON. Validation failures are raised as ZohoCreatorException
	 * and end up as an error status with a message.
	 */
	public void updatePermissionSet() throws DataAccessException, MissingMetaObjectException, Exception{
		
		 // Nothing is done and nothing is written when the owner account is unconfirmed. A connect
		 // hidden account that sends emails is refused with only a log entry.
		 if ( !AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid()) )
	     {
	         return;
	     }
		 
		 if(SpaceUtil.isConnectAccount() && getEmailIds() != null && !getEmailIds().isEmpty()){
			 logger.log(Level.SEVERE, "User Addition from UI restricted for Connect Hidden Accounts");
			 return;
		 }
		 
		String permissionSetName = getPermissionSetName();
		String permissionJsonString = getPermissionJson();
		Integer userType = getUserType();
		String repAction = getReportActionPerms();
		String appLinkName = getAppLinkName();	
		boolean isDevelper = false;
		
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		Locale locale = AppCreatorUtil.getLocale(request);
		
		// A permission set named "Developer" marks the context as a developer profile, and one
		// named "Administrator" is refused further down.
		if(permissionSetName.equals("Developer"))
		{
			isDevelper = true;
		}
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCAccount   account = MetaManagerBeanImpl.getInstance().getAccount();
		ZCAccountUsers  zcAccountUsers = ZCAccountUsers.getInstance();
		Long appId = app.getApplicationId();
		
		// An absent permission JSON is passed on as null, not as an empty object.
		JSONObject permissionJson = permissionJsonString!=null? new JSONObject(permissionJsonString):null;
		
		response.setContentType("text/json");
		PrintWriter out = response.getWriter();
		try
		{
			if(permissionSetName.equals("Administrator")){
				throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.share.errorMsg.assignadmin")); 
			}
			// The action defaults to UPDATEAPPUSERS. An action status of "UPDATE" selects
			// UPDATEPERMISSIONS. User type 2 with any other action status selects
			// UPDATEPORTALUSERS.
			AppUserContext.UserAction actionStatus = AppUserContext.UserAction.UPDATEAPPUSERS;
			if(getActionStatus() != null && getActionStatus().equals("UPDATE"))
			{
				actionStatus = AppUserContext.UserAction.UPDATEPERMISSIONS;
			}
			if(userType.equals(2) && !getActionStatus().equals("UPDATE"))
			{
				actionStatus=AppUserContext.UserAction.UPDATEPORTALUSERS;
			}
			AppUserContext context = new AppUserContext(actionStatus);
			AppUserProcessor processor = new AppUserProcessor(context);
			
			if(getViewIds() != null)
			{
				String[] viewIds  = getViewIds().split(",");
				context.setViewIds(Arrays.asList(viewIds));
			}
				context.setAppId(appId);
				String emailIds = getEmailIds();
				boolean isRolesExist = ShareUtil.isRoleHierarchyEnabled(app);
				
				// A role name is resolved to its id only for internal users being added by email
				// while role hierarchy is enabled.
				if(userType.equals(1) && emailIds != null && isRolesExist)
				{
					String roleName = getRoleName();
					context.setRoleName(roleName);					
					Long roleId = MetaManagerBeanImpl.getInstance().getResource(appId).getRoleId(roleName);
					context.setRoleId(roleId);
				}
				if(emailIds != null &&  !emailIds.trim().equals(""))
				{
					String[] emailArray = emailIds.split(",");
					// On-premise, a login user who has neither setup permission nor super admin
					// rights may only add existing users. A single unknown email fails the whole
					// request.
					if(ZohoCreatorUtil.IS_ONPREMISE && !userType.equals(2) && emailArray.length > 0)
					{
						Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
						if(!zcAccountUsers.isSetupPermitted(zcAccountUsers.getUserIdFromZuid(loginUserZuid)) && !zcAccountUsers.isSuperAdmin(loginUserZuid, true))
						{
							for (String email: emailArray)
							{
								if(!zcAccountUsers.isUserPresent(email))
								{
									throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingopuserfailmsg"));
								}
							}
						}
					}
					// Any secondary email fails the request. With one address only the suggestion
					// text is shown, and with several the offending addresses are listed after the
					// messages.
					List<String> secEmails = AuthUtil.getSecondaryEmails(emailArray);
		            if(!secEmails.isEmpty()){
		                if(emailArray.length <= 1){
		                    throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingsecndrymailfailmsg") + "<br>" + AppCreatorUtil.getMessage(locale, "zc.settings.sharingtosecndrymailsuggestmsg"));
		                }
		                else if(secEmails.size() >= 1){
		                    String secEmailString = StringUtils.join(secEmails,"<br>");
		                    throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingsecndrymailfailmsg") + "<br>" + AppCreatorUtil.getMessage(locale, "zc.settings.sharingtosecndrymailsuggestmsg") + "<br>" + AppCreatorUtil.getMessage(locale, "zc.settings.sharingtryagain") + "<br>" + secEmailString);
		                }
		            }
		            // Domain restriction applies only to internal users. With three emails of
		            // which one is from another domain, the match count is 2 and the
		            // "domainRestrictionMsgCnt:" message reports one not added. If none match, the
		            // "domainRestrictionMsg:" message is used.
		            if(!userType.equals(2) && app.isDomainRestrictionEnabled() && AuthUtil.isDomainRestrictionFeatureAllowedForAccount())
		            {
		                String adminDomain = AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail());
		                List<String> otherDomainEmails = AuthUtil.getMismatchDomainEmails(emailArray, adminDomain);
		                int domainMatchEmailsCnt = emailArray.length - otherDomainEmails.size();
		                if(!otherDomainEmails.isEmpty())
		                {
		                    if(domainMatchEmailsCnt == 0)
		                    {
		                        throw new ZohoCreatorException("domainRestrictionMsg:" + AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.cantbeenabled"));
		                    }
		                    else
		                    {
		                        throw new ZohoCreatorException("domainRestrictionMsgCnt:" + AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.notaddedmsg", new String[]{"@"+adminDomain, otherDomainEmails.size()+""}) + "<br><span>" + AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.shareanyway",new String[]{domainMatchEmailsCnt+""}) + "</span>");
		                    }
		                }
		            }
					context.setEmailIds(emailArray);
				}
				
				context.setProfileName(permissionSetName);
				context.setProfileDescription(getPermissionSetDescription());
				context.setProfilePermissions(permissionJson);
				context.setApplication(app);
				context.setAccount(account);
				context.setDeveloper(isDevelper);
				context.setReportActionPerms(repAction);
				context.setNotificationEnabled(isNotificationEnabled());
				context.setNotificationMessage(getNotificationMessage());
				context.setUserType(getUserType());
				context.setProfileId(getProfileId());
				List<String> permsText = new ArrayList<String>();
				
				// getApiSecPerm() must be a JSON array of strings, and every entry is copied in
				// order.
				if(getApiSecPerm() != null)
				{
					JSONArray permTextArray = new JSONArray(getApiSecPerm());
					for (int i = 0; i < permTextArray.length(); i++) 
					{
						permsText.add(permTextArray.getString(i));
					}
					context.setApiAndSecurityPerm(permsText);
				}
				
				processor.process();					
			
			// When the app's package update tracking is active, the profile is recorded as
			// modified under the profile id held in the context after processing.
			if(AppUpdateManager.getInstance(appId).getIsUpdateNeeded())
			{
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, context.getProfileId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
			// Group and GApps group linking run after process(), and read the profile id and app
			// id from the same context.
			if(getGroups() != null && getGroups() != "")
	          {
				UpdateGroups(context);	
	          }
			if(getgGroups() != null && getgGroups() != "")
			{
				googleGroupOperations("PUT", context);
			}
			JSONObject responseJson = new JSONObject();
			responseJson.put("profileName", context.getProfileName());
			responseJson.put("profileID", context.getProfileId().toString());
			out.print(responseJson);
			
			// The table modified time is updated only on success, after the reply has been
			// written.
			TableUpdateManager.getInstance().updateModifiedTime(appId);
		}
		catch(Exception e)
		{
			// A ZohoCreatorException is sent with status 430 and its message. Messages containing
			// "#CustomerRestriction#" switch the status to 450. Other exceptions are only logged.
			if(e instanceof ZohoCreatorException)
	        {
	            String responseText = e.getMessage();
	            response.setStatus(430);
	            out.write(responseText);
	            if(responseText.contains("#CustomerRestriction#")){
	                response.setStatus(450);
	            }
	        }
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
	}
	
	/**
	 * Changes the status of the listed users through UPDATEUSERSTATUS and echoes the email string
	 * back as JSON. Failures are only logged.
	 */
	public void updateStatus() throws Exception
	{
		String appLinkName = getAppLinkName();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCAccount   account = MetaManagerBeanImpl.getInstance().getAccount();
		Long appId = app.getApplicationId();
		
		response.setContentType("text/json");
		PrintWriter out = response.getWriter();
		
		try
		{
			AppUserContext.UserAction actionStatus = AppUserContext.UserAction.UPDATEUSERSTATUS;
			AppUserContext context = new AppUserContext(actionStatus);
			AppUserProcessor processor = new AppUserProcessor(context);
			
			context.setAppId(appId);
			String emailIds = getEmailIds();
			if(emailIds != null &&  !emailIds.trim().equals(""))
			{
				String[] emailArray = emailIds.split(",");
				// Activation is checked against the admin domain only when exactly one email is
				// sent. A single address from another domain gets status 432 and a message, and no
				// processing takes place.
				if ( app.isDomainRestrictionEnabled() && AuthUtil.isDomainRestrictionFeatureAllowedForAccount() && getStatus().equals("Active") ) //No i18n
				{
	                String adminDomain = AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail());
	                List<String> otherDomainEmails = AuthUtil.getMismatchDomainEmails(emailArray, adminDomain);
	                if(emailArray.length == 1 && !otherDomainEmails.isEmpty())
	                {
	                	HttpServletRequest request = SecurityUtil.getCurrentRequest();
						Locale locale = AppCreatorUtil.getLocale(request);
	                	response.setStatus(432);
	                    String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
	                    String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
	                    Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmail);
	                    Long appOwnerUserId = MetaManagerBeanImpl.getInstance().getResource(appId).getApplicationOwner().getUserId();
	                    // The super admin, or the app owner on the admin's domain, is told to
	                    // disable the restriction. Anyone else is told to contact them.
	                    if(!(adminEmail.equals(loginUserEmail) || (loginUserId != null && loginUserId.equals(appOwnerUserId) && AuthUtil.isSameDomain(adminEmail, loginUserEmail))))
	                    {
	                    	out.print(AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.statuschange")+" "+AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.statuschangecontact"));
	                    	return;
	                    }
	                    else
	                    {
	                    	out.write(AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.statuschange")+" "+AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.statuschangedisable"));
	                    	return;
	                    }
	                }
	            }
				context.setEmailIds(emailArray);
			}
			
				context.setApplication(app);
				context.setAccount(account);
				context.setUserStatus(getStatus());
				processor.process();					
			
			// emailIds is echoed as received, including null when none were sent.
			JSONObject responseJson = new JSONObject();
			responseJson.put("emailIds", emailIds);
			out.print(responseJson);
		}
		catch(Exception e)
		{			
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
	}
	
	/**
	 * Saves the role hierarchy string through the ROLEHIERARCHY action. In an IDE app with the new
	 * sandbox feature, it then records a ROLE_STATUS change for packaging. Failures are only
	 * logged.
	 */
	public void updateRoleHierarchy(){
		try{
			String hierarchy = getHierarchy();
			AppUserContext context = new AppUserContext(AppUserContext.UserAction.ROLEHIERARCHY);
			AppUserProcessor processor = new AppUserProcessor(context);
			context.setHierarchy(hierarchy);
			processor.process();
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId()))
	          {
					AppUpdateManager.getInstance(MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId()).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.ROLE_STATUS, context.getAppId());
	          }
	}
	catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);
	}
	}

	/**
	 * Links the groups in getGroups() to the context's profile in this app. It ensures Zoho_Groups
	 * rows and TYPE 3 Groups rows exist, shares the workspace and app with each group, upserts
	 * MyAppGroup rows and optionally notifies members. Any exception stops the remaining steps and
	 * is only logged.
	 */
	private void UpdateGroups(AppUserContext context)
	{
			try 
			{
		      
		        boolean isNotify =  isNotificationEnabled();
		        String groupIds[] = getGroups().split(",");
		        String groups[] = new String[groupIds.length];
		        // For MOVEAPPUSERS, incoming ids are translated through the account's group map
		        // before use. Other actions use the ids as sent.
		        if(context.getAction() == AppUserContext.UserAction.MOVEAPPUSERS)
		        {
		        	Map<Long,Long> groupMap = context.getAccount().getGroups();
		        	for(int i = 0; i < groupIds.length; i++)
		    		{
		        		String group = groupIds[i];
		        		groups[i] = String.valueOf(groupMap.get(Long.parseLong(group)));
		    		}
		        }
		        else
		        {
		        	groups = groupIds;
		        }
		        // Existing Zoho_Groups rows for these ids are loaded first, and only blank-free
		        // ids without a row get a new row before the single update.
		        Criteria criteria = new Criteria(new Column("Zoho_Groups","ZOHO_GROUP_ID"), (Object)groups, 8);
		        Persistence pers = AppCreatorUtil.getPersistence();
		        DataObject dob = pers.get("Zoho_Groups", criteria);
		        Criteria crit = null;
		        List<Long> gIDList = new ArrayList<Long>();
		       
		        for(String group : groups) 
		        {
		        	if(group != null && !group.trim().equals(""))
		        	{
		        		crit = new Criteria(new Column("Zoho_Groups","ZOHO_GROUP_ID"), (Object)group, 0);
		        		Row row = dob.getRow("Zoho_Groups", crit);
		        		if(row == null)
		        		{
		        			row = new Row("Zoho_Groups");
		        			row.set("ZOHO_GROUP_ID", group);
		        			dob.addRow(row);
		        		}
		        	}
		        }
		        
		        // GROUP_IDs are collected from the data object after the update, so rows added in
		        // this call are written first.
		        pers.update(dob);
		        Iterator<Row> zg = dob.getRows("Zoho_Groups");
		        Row gRow = null;
		        while(zg.hasNext()) {
		            gRow = zg.next();
		            gIDList.add((Long)gRow.get("GROUP_ID"));
		        }
		        
		        ZCAccount account = context.getAccount();
		        Iterator<Row> zohoGroupsRow = dob.getRows("Zoho_Groups");
		        Long groupID = null;
		        String zGroupID = null;
		        String groupName = "";
		        Criteria groupCri = new Criteria(new Column("Groups","TYPE"),3,0);
	            groupCri = groupCri.and(new Criteria(new Column("Groups","GROUP_ID"), (Object)gIDList.toArray(), 8));
	            DataObject groupsDob = pers.get("Groups", groupCri);
		        Row zgroup =null,groupRow=null;
		        List<String> gEmails = new ArrayList<String>();//for notification mail
		        // Each group's current name comes from the account. A Groups row matched by
		        // GROUP_ID is renamed, and a missing one is added with TYPE 3.
		        while(zohoGroupsRow.hasNext())
		        {
		        	zgroup = zohoGroupsRow.next();
		        	groupID = (Long)zgroup.get("GROUP_ID");
		        	zGroupID = (String)zgroup.get("ZOHO_GROUP_ID");
		        	groupName = account.getGroup(Long.parseLong(zGroupID)).getGroupName();
		        	Criteria groupCriteria = ZCCriteria.get(new Column("Groups","GROUP_ID"), groupID, 0);            			        	
	                groupRow = groupsDob.getRow("Groups",groupCriteria);
	                if(groupRow == null)
	                {
	                	groupRow = new Row("Groups");
	                	groupRow.set("GROUP_ID", groupID);
	                	groupRow.set("GROUP_NAME", groupName);
	                	groupRow.set("TYPE", 3);
	                	groupsDob.addRow(groupRow);
	                }
	                else
		        	{
	                	groupRow.set("GROUP_NAME", groupName);
	                	groupsDob.updateRow(groupRow);
		        	}
	                // With notification on, members' emails are gathered for each group and the
	                // app owner's email is removed from that list.
	                if(isNotify)
	        		{
	                	gEmails.addAll(ShareUtil.getGroupMemberEmails(Long.valueOf(zGroupID)));
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						ZCApplication app = mmb.getApplication(getAppLinkName());
						String ownerEmailID = ZCAccountUsers.getInstance().getMyUserEntity(mmb.getResource(app.getApplicationId()).getApplicationOwner().getUserId()).getEmailId();
						gEmails.remove(ownerEmailID);
	        		}
	                // The workspace and application are shared with each group on every call,
	                // whether or not the group row already existed.
	                SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
	                sharedWorkSpaceApi.insertWorkspaceForGroup(Long.valueOf(zGroupID),AppCreatorUtil.getZohoSpaceId());
	                SharedApplicationsApi.getInstance().insertApplicationForZohoUser(Long.valueOf(zGroupID), context.getAppId());
		        }
		        pers.update(groupsDob);
		        Iterator<Row> rows = groupsDob.getRows("Groups");
		        Long groupId = null;
		        Long profileId = context.getProfileId();
		        // Every Groups row loaded or added above is linked to this app. An existing
		        // MyAppGroup row for the group is moved to the context's profile, and a missing
		        // one is created.
		        Criteria appgroupcrit = new Criteria(new Column("MyAppGroup","APPLICATION_ID"),context.getAppId(),0);
		        DataObject appGroupDob = pers.get("MyAppGroup",appgroupcrit);
		        Row row=null,r=null;
		        
		        while(rows.hasNext())
		        {
		        	r = rows.next();
		        	groupId = (Long) r.get("GROUP_ID");
		        	Criteria groupcrit = new Criteria(new Column("MyAppGroup","GROUP_ID"),groupId,0); 
		        	row = appGroupDob.getRow("MyAppGroup",groupcrit);
		        	if(row == null)
		        	{
		        		row = new Row("MyAppGroup");
		        		row.set("GROUP_ID", groupId);
		        		row.set("PROFILE_ID", profileId);
		        		row.set("APPLICATION_ID", context.getAppId());
		        		appGroupDob.addRow(row);
		        	}
		        	else
		        	{
		        		row.set("PROFILE_ID", profileId);
		        		row.set("APPLICATION_ID", context.getAppId());
		        		appGroupDob.updateRow(row);
		        	}
		        }
		        pers.update(appGroupDob);

		        //notification mail
		        if(isNotify && gEmails.size() > 0)
		        {
		    		String notificationMsg = getNotificationMessage();
		    		String emails[] = (String[]) gEmails.toArray(new String[gEmails.size()]);
		    		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		    		AppUserContext groupcontext = new AppUserContext(AppUserContext.UserAction.SENDNOTIFICATION);
		    		AppUserProcessor processor = new AppUserProcessor(groupcontext);
		    		groupcontext.setEmailIds(emails);
		    		groupcontext.setApplication(app);
		    		groupcontext.setAccount(account);
		    		groupcontext.setNotificationEnabled(isNotify);
		    		groupcontext.setNotificationMessage(notificationMsg);
		    		processor.process();
		        }
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(),e);
			}
	}
	
	/**
	 * Renames a profile through the UPDATEPROFILE action. Failures are only logged.
	 */
	public void updateProfile() throws Exception
	{
		
		String profileName = getPermissionSetName();
		String appLinkName = getAppLinkName();
		Long profileId  = getProfileId();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Long appId = app.getApplicationId();
		try
		{
			AppUserContext context = new AppUserContext(AppUserContext.UserAction.UPDATEPROFILE);
			context.setProfileName(profileName);
			context.setProfileId(profileId);
			context.setAppId(appId);
			
			AppUserProcessor processor = new AppUserProcessor(context);
			processor.process();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		
	}
	
	/**
	 * Replaces a profile's permissions from the request JSON through UPDATEPERMISSIONS. A missing
	 * or malformed JSON throws inside the try and is only logged, and "success" is returned either
	 * way.
	 */
	public String updateProfilePermission() throws Exception
	{
		
		String profileName = getPermissionSetName();
		String permissionJsonString = getPermissionJson();
		String appLinkName = getAppLinkName();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Long appId = app.getApplicationId();
		try
		{
			JSONObject permissionJson = new JSONObject(permissionJsonString);
			AppUserContext context = new AppUserContext(AppUserContext.UserAction.UPDATEPERMISSIONS);
			context.setProfileName(profileName);
			context.setAppId(appId);
			context.setProfilePermissions(permissionJson);
			
			AppUserProcessor processor = new AppUserProcessor(context);
			processor.process();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return "success";
	}
	
	/**
	 * Moves users, and optionally groups, to another profile through MOVEAPPUSERS. It prints
	 * "error" and returns null for moves the rules below refuse, and returns "error" at once for
	 * C6 accounts.
	 */
	public String transferUsers() throws Exception
	{
		if(SpaceUtil.isC6Account()){
			return "error";
		}
		String appLinkName = getAppLinkName();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);
		ZCAccount account = mmb.getAccount();
		Long appId = app.getApplicationId();
		Long profileId  = getProfileId();
			
		try
		{
			PrintWriter pw  = response.getWriter();
			ZCAppResource res = mmb.getResource(appId);
			String pName = res.getProfileEntity(profileId).getName(); 
			// Groups and GApps groups cannot be moved into the Administrator, Developer or
			// Customer profiles.
			if(getGroups() != null && !getGroups().equals("") && (pName.equals("Administrator") || pName.equals("Developer") || pName.equals("Customer")))
	        {
				pw.println("error");
				return null;
	        }
			if(getgGroups() != null && !getgGroups().equals("") && (pName.equals("Administrator") || pName.equals("Developer") || pName.equals("Customer")))
	        {
				pw.println("error");
				return null;
	        }
			AppUserContext context = new AppUserContext(AppUserContext.UserAction.MOVEAPPUSERS);
			context.setProfileId(profileId);
			
			String email = "";
			
			if(getUserIds() != null && !getUserIds().equals(""))
			{
				String[] userIds = getUserIds().split(",");
				for(String userId:userIds)
				{
					// The domain user cannot be moved into those three profiles either. Other user
					// ids are added without an email lookup.
					if(pName.equals("Administrator") || pName.equals("Developer") || pName.equals("Customer"))
					{
						email = ZCAccountUsers.getInstance().getEmailId(Long.parseLong(userId));
						if(email.equals(DataModelConstants.DOMAIN_USER_EMAILID))
						{
							pw.println("error");
							return null;
						}
					}
					context.addUserId(Long.parseLong(userId));
				}
			}
			context.setAppId(appId);
			context.setAccount(account);
			
			if(getGroups() != null && !getGroups().equals(""))
			{
				// Group ids are parsed to Long before being set on the context. A non-numeric id
				// throws and is only logged.
				String[] groupArr = getGroups().split(",");
				Long[] groups = new Long[groupArr.length];
				for(int i=0; i < groupArr.length; i++)
				{
					String grp = groupArr[i];
					groups[i] = Long.parseLong(grp);
				}
				context.setGroups(groups);
			}
			
			
			AppUserProcessor processor = new AppUserProcessor(context);
			processor.process();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);			
		}
		return "success";
	}
	
	
	/**
	 * Removes the listed users and groups from the app in one DELETEAPPUSER action. C6 accounts
	 * get "error", and other failures are only logged.
	 */
	public String removeAppUsers() throws Exception
	{
		if(SpaceUtil.isC6Account()){
			return "error";
		}
		String appLinkName = getAppLinkName();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Long appId = app.getApplicationId();
		
		String userIds = getUserIds();
		String groupIds = getGroups();
		try {
			AppUserContext context = new AppUserContext(AppUserContext.UserAction.DELETEAPPUSER);
			if(userIds != null && !userIds.equals("")) {
				String[] userIdArr = userIds.split(",");
				for(String userId:userIdArr) {
					context.addUserId(Long.parseLong(userId));
				}
			}
			if(groupIds != null && !groupIds.equals("")) {
				String[] groupIdArr = groupIds.split(",");
				Long grp = null;
				List<Long> groupIdS = new ArrayList<Long>();
				for(String group : groupIdArr)
				{
					grp = Long.parseLong(group);
					groupIdS.add(grp);
				}
				 Long[] groupIDS =  groupIdS.toArray(new Long[groupIdS.size()]);
				 context.setGroups(groupIDS);                             
			}
			context.setAccount(MetaManagerBeanImpl.getInstance().getAccount());
			context.setApplication(app);
			context.setAppId(appId);
			AppUserProcessor processor = new AppUserProcessor(context);
			processor.process();
		}
		catch(Exception e)
		{
			
			logger.log(Level.SEVERE, e.getMessage(),e);	
		}
		return "success";
	}
	
	
	/**
	 * Deletes the old profile and moves its users to profileId through DELETEPROFILE, then records
	 * the change for packaging and the sandbox when those apply.
	 */
	public String removeProfile() throws Exception
	{
		
		String appLinkName = getAppLinkName();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);
		Long appId = app.getApplicationId();

		Long profileId = getProfileId();
		Long oldProfileId = getOldProfileId();
		
		// On the platform, non-custom profiles and the service's default profile are not deleted,
		// and "success" is returned without processing.
		if(AuthUtil.isPlatform())
		{
			ZCAppResource zcresource = mmb.getResource(appId);
			ZCService zcservice      = mmb.getService(appId);
			Long defaultProfileId	 =  zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultProfileId(); 
			if(!zcresource.isCustomProfile(oldProfileId) || oldProfileId.equals(defaultProfileId))
			{
				return "success";
			}
		}
		
		JSONObject profileInfo = null;
		// The old profile's name and link name are read before process() runs the deletion. They
		// are kept with the target profile id for the package change record.
		if(AppUpdateManager.getInstance(appId).getIsUpdateNeeded())
		{
			profileInfo = new JSONObject();
			Profiles profile = MetaManagerBeanImpl.getInstance().getResource(appId).getProfileEntity(oldProfileId);
			profileInfo.put("displayName", profile.getName());
			profileInfo.put("linkName", profile.getLinkName());
			profileInfo.put("transferToProfileId", profileId);
		}
		try
		{
			
			AppUserContext context = new AppUserContext(AppUserContext.UserAction.DELETEPROFILE );
			context.setProfileId(profileId);
			context.setOldProfileId(oldProfileId);
			context.setAppId(appId);
			
			AppUserProcessor processor = new AppUserProcessor(context);
			processor.process();
			
			if(profileInfo != null)
			{
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, oldProfileId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, profileInfo.toString());
			}
			
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) 
			{
				// In an IDE app with the new sandbox, profile type 2 is recorded as a portal
				// profile change and type 1 as a user profile change. Both record the old and new
				// ids.
				if(getProfileType() == 2)
				{
					AppUpdateManager.getInstance(app.getApplicationId()).updatePermissionTable(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.PORTAL_PROFILE, oldProfileId, null,profileId);
				}
				
				if(getProfileType()==1)
				{
					AppUpdateManager.getInstance(app.getApplicationId()).updatePermissionTable(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.USER_PROFILE, oldProfileId, null,profileId);					
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);	
		}
		
		return "success";
	}
	
	
	/**
	 * Sets the bean's app link name and profile id, then builds the default permissions. The
	 * caller's values therefore replace this action's own for later calls too.
	 */
	public JSONObject getSystemPermissionObj(ZCApplication zcApp,Long profileId)
	{
		setAppLinkName(zcApp.getApplicationLinkName());
		setProfileId(profileId);
		
		return getSystemPermissionObj();
	}
	
	/**
	 * Builds permissions from the profile's name rather than from stored components. For each form
	 * it gives {FormPermission: [...], ViewPermission: {...}}, and each HTML or new page is marked
	 * "HTMLPAGE". Errors are logged and the object built so far is returned.
	 */
	private JSONObject getSystemPermissionObj()
	{
		
		JSONObject permissionObj   = new JSONObject();
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();			
			String appLinkName  = getAppLinkName(); 
			Long   applicationId = mmb.getApplication(appLinkName).getApplicationId();
			ZCAppResource zcresource   = mmb.getResource(applicationId);
			String profileName = zcresource.getProfileEntity(getProfileId()).getName();
			
			ZCApplication  zcapp = mmb.getApplication(getAppLinkName());
			
			// All page components of the app are walked, so every form and page gets an entry
			// whatever the profile's stored components hold.
			Iterator<Page_Component> comps =  zcapp.getPageComponents();
			Page_Component comp = null;
			Long compId = null;
			JSONObject formJson = null;
			JSONArray formPermissionArray =null;			
			while(comps.hasNext())
			{
				formJson                = new JSONObject();
				comp 			  		= comps.next();
				formPermissionArray     = new JSONArray();
				compId 			   		= comp.getPageComponentId();
				String compIdStr          = String.valueOf(compId);
				
				if(zcapp.getAppComponentsDetails().isForm(compId))
				{
					boolean integrationForm = zcapp.getAppComponentsDetails().isThirdPartyForm(compId);
					// Write gets add plus viewall and modifyall. Forms that are neither
					// third-party nor stateless also get export and import. Add & Read gets add
					// only. Read gets viewall only on third-party forms.
					if(profileName.equals("Write"))
					{
						formPermissionArray.put("add");
						if(integrationForm)
						{
							 formPermissionArray.put("viewall");
							 formPermissionArray.put("modifyall");
						}
						else if(!zcapp.getAppComponentsDetails().isStatelessForm(compId)){
							formPermissionArray.put("export");
							formPermissionArray.put("import");
							formPermissionArray.put("viewall");
							formPermissionArray.put("modifyall");
						}
					}
					else if(profileName.equals("Add & Read"))
					{
						formPermissionArray.put("add");
					}
					else if(integrationForm && profileName.equals("Read"))
					{
						formPermissionArray.put("viewall");
					}
					formJson.put("FormPermission", formPermissionArray);
													
					Collection<Page_Component> repcomps  = zcapp.getViewsAndReports(compId);
					JSONArray reportPermission = new JSONArray();
					JSONObject reportPermObj = new JSONObject(); 
					JSONArray editdeletePermission = new JSONArray();
					// Views and reports marked as shared analytics are skipped. Every other one is
					// viewable, and only non-report views can be edited or deleted.
					for(Page_Component compt : repcomps )
					{
						Long pageCompId = compt.getPageComponentId();
						if( zcapp.getAppComponentsDetails().isView(pageCompId) )
						{
							ZCView zcView = zcapp.getView(pageCompId);
							if(zcView!=null && zcView.isSharedAnalyticsReport())
							{
								continue;
							}
						}
						else if( zcapp.getAppComponentsDetails().isReport(pageCompId) )
						{
							ZCAnalyticsReport zcAnalyticsReport = zcapp.getReport(pageCompId);
							if(zcAnalyticsReport!=null && zcAnalyticsReport.isSharedAnalyticsReport())
							{
								continue;
							}
						}
						reportPermission.put(compt.getPageComponentId().toString());
						Long compID = compt.getPageComponentId();						
						if(!zcapp.getAppComponentsDetails().isReport(compID))
						{
							editdeletePermission.put(compt.getPageComponentId().toString());
						}
					}
					// Write gets edit and view, plus delete except on third-party forms. Read and
					// Add & Read get view only. Any other profile name gets an empty
					// ViewPermission.
					if(profileName.equals("Write"))
					{
						reportPermObj.put("edit", editdeletePermission);
						reportPermObj.put("view", reportPermission);
						if(!integrationForm){
							reportPermObj.put("delete", editdeletePermission);
						}
					}
					else if(profileName.equals("Read") || profileName.equals("Add & Read") )
					{
						reportPermObj.put("view", reportPermission);
					}
					formJson.put("ViewPermission", reportPermObj);
					permissionObj.put(compIdStr, formJson);
				}
				else if( zcapp.getAppComponentsDetails().isHtmlPage(compId) || zcapp.getAppComponentsDetails().isNewHtmlView(compId) || zcapp.getAppComponentsDetails().isNewPage(compId) )
				{
					permissionObj.put( compIdStr, "HTMLPAGE" );
				}
			}			
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		
		return permissionObj;
	}
	
	
	
	/**
	 * Builds the same shape as getSystemPermissionObj from the profile's stored components. Each
	 * form id maps to FormPermission flags and ViewPermission arrays, and pages map to "HTMLPAGE".
	 * Errors are logged and the partial object is returned.
	 */
	private JSONObject getPermissionObj()
	{
		JSONObject permissionObj   = new JSONObject();
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();			
			ZCApplication  zcapp = mmb.getApplication(getAppLinkName());
			ZCAppResource resource = mmb.getResource(zcapp.getApplicationId());
			// Only components stored for this profile are walked, so a form with no stored
			// component of its own appears only through its views.
			Iterator<Profile_Components> comps =  resource.getProfilePermissions(getProfileId()).getProfileComponentEntities();
			Profile_Components comp = null;
			Long compId = null;
			JSONObject formJson = null;
			JSONArray formPermissionArray =null;
			boolean isAddPermitted = false;
			boolean isExportPermitted = false;
			boolean isImportPermitted = false;
			boolean isViewAllPermitted = false;
			boolean isModifyAllPermitted = false;
			boolean isLiveReportCreationAllowed = false;
			boolean isReadCommentsPermitted = false;
			boolean isReadWriteCommentsPermitted = false;
			boolean isDeleteCommentsPermitted = false;
			JSONObject reportJSON = null;
			List<Long> formList = new ArrayList<Long>();
			while(comps.hasNext())
			{
				formJson = new JSONObject();
				comp = comps.next();
				formPermissionArray = new JSONArray();
				compId = comp.getPageComponentId();
				String compIdStr   = String.valueOf(compId);
			
				if(zcapp.getAppComponentsDetails().isForm(compId))
				{	
					isAddPermitted = resource.getProfilePermissions(getProfileId()).isPermitted( compId, ProfileConstants.ADD_RECORD );
					isExportPermitted = resource.getProfilePermissions(getProfileId()).isPermitted( compId, ProfileConstants.EXPORT_RECORDS );
					isImportPermitted = resource.getProfilePermissions(getProfileId()).isPermitted( compId, ProfileConstants.IMPORT_RECORDS );
					isViewAllPermitted = resource.getProfilePermissions(getProfileId()).isPermitted( compId, ProfileConstants.VIEW_ALL_RECORD );
					isModifyAllPermitted = resource.getProfilePermissions(getProfileId()).isPermitted( compId, ProfileConstants.MODIFY_ALL_RECORD );
					// Comment and live-report flags are read only when those features are on for
					// the app. Otherwise they stay false from their initial value.
					if(BusinessUtil.isRecordCommentsEnabled(zcapp.getApplicationId()))
					{
						isReadCommentsPermitted = resource.getProfilePermissions(getProfileId()).isPermitted( compId, ProfileConstants.READ_COMMENTS );
						 isReadWriteCommentsPermitted = resource.getProfilePermissions(getProfileId()).isPermitted( compId, ProfileConstants.WRITE_COMMENTS );
						 isDeleteCommentsPermitted = resource.getProfilePermissions(getProfileId()).isPermitted( compId, ProfileConstants.DEL_COMMENTS );
					}
					if(BusinessUtil.isSharedAnalyticsEnabled(zcapp.getApplicationId()))
					{
						isLiveReportCreationAllowed = resource.getProfilePermissions(getProfileId()).isPermitted( compId, ProfileConstants.CREATE_NEW_REPORT );
					}
					if(isAddPermitted){
						// The add flag is named "add" when app property 520 is present and
						// "create" when it is absent.
						String permission = (zcapp.getApplicationPropertyValue(520) != null) ? "add" : "create";
						formPermissionArray.put(permission);
					}
					if(isExportPermitted){
						formPermissionArray.put("export");
					}
					if(isImportPermitted){
						formPermissionArray.put("import");
					}
					if(isViewAllPermitted){
						formPermissionArray.put("viewall");
					}
					if(isModifyAllPermitted){
						formPermissionArray.put("modifyall");
					}
					if(isReadCommentsPermitted)
					{
						formPermissionArray.put("read_comm");
					}
					if(isReadWriteCommentsPermitted)
					{
						formPermissionArray.put("write_comm");
					}
					if(isDeleteCommentsPermitted)
					{
						formPermissionArray.put("del_comm");
					}
					if(isLiveReportCreationAllowed)
					{
						formPermissionArray.put("create_new_report");
					}
					// A form already added through one of its views keeps its ViewPermission, and
					// only FormPermission is set on the existing object.
					if(permissionObj.has(compIdStr)){
						formJson = permissionObj.getJSONObject(compIdStr);
					}
					formJson.put("FormPermission", formPermissionArray);
					permissionObj.put(compIdStr, formJson); 
				} 
				else if( zcapp.getAppComponentsDetails().isView(compId) )
				{
					ZCView zcView = zcapp.getView(compId);
					if(zcView!= null && zcView.isSharedAnalyticsReport())
					{
						continue;
					}
					reportJSON = new JSONObject();
					Long formId = zcView.getBaseFormId();
					String formIdStr   = String.valueOf(formId);
					// The view permissions of a base form are computed once, through getReportOBJ,
					// the first time any of its views or reports is met. formList records forms
					// already done.
					if(!formList.contains(formId))
					{
						reportJSON = getReportOBJ(formId, getProfileId());
						if(permissionObj.has(formIdStr)){
							formJson = permissionObj.getJSONObject(formIdStr);
						}
						formJson.put("ViewPermission", reportJSON);
						permissionObj.put(formIdStr, formJson);
						formList.add(formId);
					}
				}
				else if( zcapp.getAppComponentsDetails().isReport(compId) )
				{
					ZCAnalyticsReport zcAnalyticsReport = zcapp.getReport(compId);
					if(zcAnalyticsReport!=null && zcAnalyticsReport.isSharedAnalyticsReport())
					{
						continue;
					}
					reportJSON = new JSONObject();
					// A report's base form is taken from the view it is based on.
					Long formId   = zcAnalyticsReport.getBasedOnView().getBaseFormId();
					String formIdStr   = String.valueOf(formId);
					if(!formList.contains(formId))
					{
						reportJSON = getReportOBJ(formId, getProfileId());
						if(permissionObj.has(formIdStr)){
							formJson = permissionObj.getJSONObject(formIdStr);
						}
						formJson.put("ViewPermission", reportJSON);
						permissionObj.put(formIdStr, formJson);
						formList.add(formId);
					}
				}
				else if( zcapp.getAppComponentsDetails().isHtmlPage(compId) || zcapp.getAppComponentsDetails().isNewHtmlView(compId) || zcapp.getAppComponentsDetails().isNewPage(compId) )
				{
					permissionObj.put( compIdStr, "HTMLPAGE" );
				}
				
			} 
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return permissionObj ;
	}
	
	/**
	 * Reshapes a permission object into {moduleLevelPerm: {ProfilePermission, FieldPermission:
	 * {}}, reportLevelPerm}. Form flags are kept per form id, while view, edit and delete ids are
	 * merged across all forms into one set per key. viewId is also added to the view list of
	 * baseFormId.
	 */
	public static  JSONObject getPermJsonObj(JSONObject permissionObj, Long viewId, Long baseFormId) throws Exception
	{
		JSONObject permJsonObject = new JSONObject();
		Iterator<String> formidsItr = permissionObj.keys();
		JSONObject profilePermission = new JSONObject();
		JSONObject reportLevelPerm = new JSONObject();
		Map<String, Set<String>> reportPermsMap = new HashMap<String,Set<String>>();
		
		while(formidsItr.hasNext())
		{
			String formId = formidsItr.next();
			// Page entries ("HTMLPAGE") become a ProfilePermission of ["tab"].
			if(permissionObj.get(formId) != "HTMLPAGE")
			{
				JSONObject formModules = permissionObj.getJSONObject(formId);
				Iterator<String> modulesItr = formModules.keys();
				while(modulesItr.hasNext())
				{
					String perm = modulesItr.next();

					//Report LevelPermission
					if(perm.equals("ViewPermission"))
					{
						JSONObject reportPerm = formModules.getJSONObject(perm);
						Iterator<String> reportPermItr = reportPerm.keys();
						while(reportPermItr.hasNext())
						{
							Set<String> mapValues = new HashSet<String>();
							String reportEach = reportPermItr.next();

							//Include the given view in the base form's view permission
							if(reportEach == "view" && formId.equals(baseFormId.toString()))
							{
								reportPerm.accumulate("view", String.valueOf(viewId));
							}
							
							// The array's text is re-parsed into a fresh JSONArray, and its
							// entries go into a set, so duplicates within a key disappear.
							JSONArray reportP= new JSONArray(reportPerm.get(reportEach).toString());
							
							for (int i=0;i<reportP.length();i++)
							{
								mapValues.add(reportP.getString(i));	
							}
							// The set for a key is merged with what earlier forms gave for that
							// key, so edit ids from form A and form B end up in one "edit" set.
							if(reportPermsMap.containsKey(reportEach))
							{
								Set<String> permsValues = reportPermsMap.get(reportEach);
								mapValues.addAll(permsValues); 
								
							}
							reportPermsMap.put(reportEach, mapValues);
						}
					}

					//Form LevelPermission
					else if(perm.equals("FormPermission"))
					{
						profilePermission.put(formId, formModules.get(perm));
					}
										
				}
			}
			else
			{
				profilePermission.put(formId, new JSONArray().put("tab"));
			}
		}
		
		//Preparing ReportLevelPermission
		for(Map.Entry<String, Set<String>> entry : reportPermsMap.entrySet()) {
			// Each set's toString text is parsed as a JSON array to produce the final arrays.
			String jsonString = entry.getValue().toString();
			JSONArray jsonArray = new JSONArray(jsonString);
			reportLevelPerm.put(entry.getKey(), jsonArray);
		}
		JSONObject moduleLevelPerm = new JSONObject();
		moduleLevelPerm.put("ProfilePermission", profilePermission);
		moduleLevelPerm.put("FieldPermission", new JSONObject());
		permJsonObject.put("moduleLevelPerm", moduleLevelPerm);
		permJsonObject.put("reportLevelPerm", reportLevelPerm);
		return permJsonObject;
		
	}
	
	/**
	 * For one form, returns {"edit": [...], "delete": [...], "view": [...]} listing the ids of its
	 * views and reports that this profile holds each right on. Shared-analytics components and
	 * components not stored for the profile are skipped, and a key is absent when no id qualifies.
	 */
	private JSONObject getReportOBJ(Long formId,Long profileId) throws  DataAccessException, MissingMetaObjectException, Exception
	{
		ZCApplication  zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId());
		Collection<Page_Component> repcomps  = zcapp.getViewsAndReports(formId);
		Long compID = null;
		boolean isEditPermitted = false;
		boolean isDeletePermitted = false;
		boolean isViewPermitted = false;
		JSONObject vObj = new JSONObject();
		JSONArray viewArr = null;
		for(Page_Component comp : repcomps )
		{
			compID = comp.getPageComponentId(); 
			String compIdString = String.valueOf(compID);
			if( zcapp.getAppComponentsDetails().isView(compID) )
			{
				ZCView zcView = zcapp.getView(compID);
				if(zcView!=null && zcView.isSharedAnalyticsReport())
				{
					continue;
				}
			}
			else if( zcapp.getAppComponentsDetails().isReport(compID) )
			{
				ZCAnalyticsReport zcAnalyticsReport = zcapp.getReport(compID);
				if(zcAnalyticsReport!=null && zcAnalyticsReport.isSharedAnalyticsReport())
				{
					continue;
				}
			}
			if(resource.getProfilePermissions(profileId).isProfileComponentExist(compID)){
				isEditPermitted = resource.getProfilePermissions(profileId).isPermitted( compID, ProfileConstants.EDIT_RECORD );
				isDeletePermitted = resource.getProfilePermissions(profileId).isPermitted( compID, ProfileConstants.DELETE_RECORD );
				isViewPermitted = resource.getProfilePermissions(profileId).isPermitted( compID, ProfileConstants.ACCESS_RECORD );
				// A view with edit and view rights but no delete right adds its id to "edit" and
				// "view" only.
				if(isEditPermitted)
				{
	
					viewArr = new JSONArray();
					if(vObj.has("edit"))
					{
						viewArr = vObj.getJSONArray("edit");
					}
					viewArr.put(compIdString);
					vObj.put("edit", viewArr);
				}
				if(isDeletePermitted)
				{
					viewArr = new JSONArray();
					if(vObj.has("delete"))
					{
						viewArr = vObj.getJSONArray("delete");
					}
					viewArr.put(compIdString);
					vObj.put("delete", viewArr);
				}
				if(isViewPermitted)
				{
					viewArr = new JSONArray();
					if(vObj.has("view"))
					{
						viewArr = vObj.getJSONArray("view");
					}
					viewArr.put(compIdString);
					vObj.put("view", viewArr);
				}
			}
		}
		return vObj;
	}
	
	//Paginated Profile Section
	
	public JSONObject getProfileUsersByCount(int startIndex,int noOfRecords,String filterVal, String isCustomerPortal, Long appId)
	{
		// Reads one page of profile-user rows for the app and returns JSON with "profiles"
		// (profile ids), "profilesUserList" (profile id to user id to user map), "usersList" and
		// "rolesList" (user id to role id). Maps put here become JSON objects with string keys. On
		// error an empty object is returned.
		JSONObject returnSet = new JSONObject(); 
		Map<Long,Map<Long,Map<String,String>>> profileUserMap = new HashMap<Long, Map<Long,Map<String,String>>>();
		Map<Long,Long> rolesMap = new HashMap<Long,Long>();
		SelectQuery query = new SelectQueryImpl(Table.getTable("Profiles"));
	    query.addSelectColumn(Column.getColumn("Profiles", "*"));
		query.addSelectColumn(Column.getColumn("MyAppUsers", "*"));
		query.addSelectColumn(Column.getColumn("MyUsers", "*"));
		// Profiles is joined to MyAppUsers on PROFILE_ID and MyAppUsers to MyUsers on USER_ID, so
		// each result row ties one user to one profile.
		query.addJoin(new Join("Profiles","MyAppUsers",new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},1));
		query.addJoin(new Join("MyAppUsers","MyUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
		Criteria criteria1 = new Criteria(new Column("Profiles", "APPLICATION_ID"),appId,0);
		// Portal listings compare TYPE with 2 using comparator 0, and others use comparator 1, so
		// the two listings select different profile types.
		if(isCustomerPortal.equals("true"))
		{
			criteria1 = criteria1.and(new Criteria(new Column("Profiles", "TYPE"), 2, 0));
		}
		else
		{
			criteria1 = criteria1.and(new Criteria(new Column("Profiles", "TYPE"), 2, 1));
		}
		// A filter value is matched against user name, email or profile name, joined by OR and
		// then ANDed onto the app and type criteria.
		if(filterVal != null && filterVal != "")
		{
			Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"),filterVal,12,false);
			filterCri = filterCri.or(new Criteria(new Column("MyUsers","EMAIL_ID"),filterVal,12,false));
			filterCri = filterCri.or(new Criteria(new Column("Profiles","NAME"),filterVal,12,false));
			criteria1 = criteria1.and(filterCri);
		}
		query.setCriteria(criteria1);
		// The range applies to the joined query, starting at startIndex with noOfRecords rows,
		// sorted by profile name. Callers pass 1 as the first start.
		query.setRange(new Range(startIndex, noOfRecords));
		query.addSortColumn(new SortColumn(new Column("Profiles", "NAME"), true));
		try
		{
			List<Map<String,String>> myUsersValuesList = new ArrayList<Map<String,String>>();
			DataObject profileDobj = AppCreatorUtil.getPersistenceLite().get(query);
			if(!profileDobj.isEmpty())
			{
			// One entry is built per MyAppUsers row, and the matching MyUsers row is found in the
			// same data object by USER_ID.
			Iterator<Row> usersRows = profileDobj.getRows("MyAppUsers");
			String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
			while(usersRows.hasNext()){
			Map<Long,Map<String,String>> usersMap = new HashMap<Long, Map<String,String>>();
			Map<Long,Map<String,String>> value = new HashMap<Long,Map<String,String>>();
			Row userRow = usersRows.next();
			Long pid = (Long) userRow.get("PROFILE_ID");
			Long userid = (Long) userRow.get("USER_ID");
			String myappUserstatus = (String) userRow.get("STATUS");
			Criteria userCri = new Criteria(new Column("MyUsers", "USER_ID"),userid,0);
			Row users = profileDobj.getRow("MyUsers",userCri);
			String userEmail =  (String) users.get("EMAIL_ID");
			Map<String,String> userMapList = new HashMap<String,String>();
			userMapList.put("LOGINNAME", (String) users.get("USER_NAME"));
			userMapList.put("EMAILID", userEmail);
			// ZUID is always "0" in these maps, and isLoginUser compares the row's email with the
			// login user's email.
			userMapList.put("ZUID", "0");
			userMapList.put("USERID", users.get("USER_ID").toString());
			userMapList.put("STATUS", myappUserstatus);
			userMapList.put("isLoginUser", (loginUserEmail.equals(userEmail)?"true":"false"));
			
			myUsersValuesList.add(userMapList);
			usersMap.put((Long)users.get("USER_ID"), userMapList);
			// A user map is merged into the profile's existing map when the profile was seen
			// before. Otherwise it starts a new map for that profile.
			if(profileUserMap.containsKey(pid)){
				value = profileUserMap.get(pid);
				value.putAll(usersMap);
			}
			else
			{
				value.putAll(usersMap);
			}
			profileUserMap.put(pid, value);
			rolesMap.put((Long)users.get("USER_ID"),(Long) userRow.get("ROLE_ID"));
			}
			}
			// Profile ids come from every Profiles row returned. When the page is empty the four
			// keys are still set, with empty values.
			Iterator<Row> profileItr = profileDobj.getRows("Profiles");
			List<Long> profilesList = new ArrayList<Long>();
			profileItr.forEachRemaining(prof -> profilesList.add((Long) prof.get("PROFILE_ID")));
			returnSet.put("profiles", profilesList);
			returnSet.put("profilesUserList", profileUserMap);
			returnSet.put("usersList", myUsersValuesList);
			returnSet.put("rolesList", rolesMap);
			
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return returnSet;
	}

	/**
	 * Saves a profile's name, description and permissions through UPDATE_PROFILE_PERMISSION, then
	 * records the profile as modified for packaging under the old profile id.
	 */
	public String updateProfilePermissions() throws DataAccessException, MissingMetaObjectException, Exception{
		String profileName = getPermissionSetName();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		String permissionJson = getPermissionJson();
		AppUserContext context = new AppUserContext(AppUserContext.UserAction.UPDATE_PROFILE_PERMISSION);
		AppUserProcessor processor = new AppUserProcessor(context);
		// When an old profile id is given and that profile is Administrator, the method returns at
		// once without any change.
		if(getOldProfileId() != null){
			ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
			String oldProfName = resource.getProfileEntity(getOldProfileId()).getName();
			if(oldProfName.equals("Administrator")){
				return "success";
			}
			context.setOldProfileId(getOldProfileId());
		}
		String description = "";
		if(getDescription() != null && !getDescription().isEmpty()){
			description = getDescription();
		}
		context.setDescription(description);
		context.setProfileName(profileName);
		if(permissionJson != null){
		context.setProfilePermissions(new JSONObject(permissionJson));
		}
		context.setApplication(app);
		context.setNotificationMessage(getNotificationMessage());
		processor.process();
		AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, getOldProfileId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
		return "success";
	}
	
	/**
	 * Builds a read-only summary of one profile: form flags as "checked" or "", views with their
	 * rights, page tab visibility, and creation and modification details. Errors are logged and
	 * "success" is still returned.
	 */
	public String showProfileSummary(){
		try{
			Long profileId = Long.parseLong(request.getParameter("profileId"));
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(getAppLinkName());
			ZCAppResource zcresource = mmbi.getResource(app.getApplicationId());
			List<HashMap<String,Object>> formPermissions = new ArrayList<HashMap<String,Object>>();
			List<HashMap<String,Object>> statelessformPermissions = new ArrayList<HashMap<String,Object>>();
			for(Form form : app.getFormEntitiesListWithThirdParty())
			{
				HashMap<String,Object> permissionMap = new HashMap<String,Object>();	
				permissionMap.put("addChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.ADD_RECORD)?"checked":"");
				permissionMap.put("viewAllChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.VIEW_ALL_RECORD)?"checked":"");
				permissionMap.put("modifyAllChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.MODIFY_ALL_RECORD)?"checked":"");
				permissionMap.put("searchChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.SEARCH_RECORD)?"checked":"");
				permissionMap.put("importChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.IMPORT_RECORDS)?"checked":"");
				permissionMap.put("exportChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.EXPORT_RECORDS)?"checked":"");
				if(BusinessUtil.isRecordCommentsEnabled(app.getApplicationId()))
				{
					permissionMap.put("readOnlyChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.READ_COMMENTS) ? "checked" : "");
					permissionMap.put("readWriteChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.WRITE_COMMENTS) ? "checked" : "");
					permissionMap.put("deleteCommentsChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.DEL_COMMENTS)?"checked":"");
				}
				if(BusinessUtil.isSharedAnalyticsEnabled(app.getApplicationId()))
				{
					permissionMap.put("liveReportChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.CREATE_NEW_REPORT)?"checked":"");
				}	
				permissionMap.put("formName", form.getFormIdBean().getDisplayName());
				permissionMap.put("formLinkName", form.getFormIdBean().getComponentName());
				// Type-1 forms carry their views, and type-2 forms go to the stateless list. Forms
				// of any other type are left out.
				if(form.getFormType().intValue() == 1)
				{
					formPermissions.add(permissionMap);
					Long vID = null;
					List<Map> viewList = new ArrayList<Map>();
					Collection<Page_Component> allViews = app.getViewsAndReports(form.getFormId());
					
					if(allViews != null)
					{
						for(Page_Component view: allViews)
						{
							Map<String,Object> viewMap = new HashMap<String,Object>();
							JSONArray permissionArray = new JSONArray();
							vID = view.getPageComponentId();
							boolean isReport = app.getAppComponentsDetails().isReport(vID);
							viewMap.put("viewName", view.getDisplayName());
							viewMap.put("viewLinkName", view.getComponentName());
							if(zcresource.getProfilePermissions(profileId).isPermitted(vID, ProfileConstants.ACCESS_RECORD))
							{
							 	permissionArray.put("view");
							}
							 if((zcresource.getProfilePermissions(profileId).isPermitted(vID, ProfileConstants.EDIT_RECORD)) && !isReport)
							 {
								permissionArray.put("edit");
							 }
							 if((zcresource.getProfilePermissions(profileId).isPermitted(vID, ProfileConstants.DELETE_RECORD)) && !isReport)
							 {
								permissionArray.put("delete");
							 }
							 viewMap.put("permissions", permissionArray);
							 viewMap.put("isReport", isReport);
							 // Only views holding at least one right appear in the summary.
							 // Reports never show edit or delete.
							 if(permissionArray.length() > 0)
							 {
								 viewList.add(viewMap);
							 }
						}
					}
					permissionMap.put("viewPermissions",viewList);
				}
				else if(form.getFormType().intValue() == 2)
				{
					statelessformPermissions.add(permissionMap);
				}
			}
			List<HashMap<String,String>> pagePermissions = new ArrayList<HashMap<String,String>>();
			for(Page_Component page : app.getPagesList()){
				HashMap<String,String> permissionMap = new HashMap<String, String>();
				permissionMap.put("tabChecked", zcresource.getProfilePermissions(profileId).isPermitted(page.getPageComponentId(),ProfileConstants.TAB_VISIBILITY)?"checked":"");
				permissionMap.put("pageName", page.getDisplayName());
				permissionMap.put("pageLinkName", page.getComponentName());
				pagePermissions.add(permissionMap);
			}
			Profiles profile = zcresource.getProfileEntity(profileId);
			Boolean isModified = false;
			// The profile counts as modified when its creation date and modified date differ.
			if(!profile.getCreationDate().equals(profile.getModifiedDate())){
				isModified = true;
			}
			
			// A creator or modifier with no user entity is shown as the empty string.
			String createdBy = ZCAccountUsers.getInstance().getMyUserEntity(profile.getCreatedBy()) !=null?ZCAccountUsers.getInstance().getMyUserEntity(profile.getCreatedBy()).getUserName():"";
			String modifiedBy = ZCAccountUsers.getInstance().getMyUserEntity(profile.getModifiedBy()) !=null?ZCAccountUsers.getInstance().getMyUserEntity(profile.getModifiedBy()).getUserName():"";
			// Dates are shown as "on " followed by day.month.year with two-digit day and month.
			SimpleDateFormat dateformat = new SimpleDateFormat("'on' dd.MM.yyyy");
			// Profiles named Member or User are never shown as predefined. Others use the stored
			// predefined flag.
			boolean isPredefined = !(profile.getName().equals("Member") || profile.getName().equals("User"))?zcresource.getProfilePermissions(profileId).getIsPreDefined():false;
			addToValueStack("FORMPERMISSIONS",formPermissions);
			addToValueStack("STATELESSFORMPERMISSIONS",statelessformPermissions);
			addToValueStack("PAGEPERMISSIONS",pagePermissions);
			addToValueStack("PROFILEID",profile.getProfileId());
			addToValueStack("PROFILENAME",profile.getName());
			addToValueStack("DESCRIPTION",AppScriptUtil.byteToStringUTFSupport(profile.getDescription()));
			addToValueStack("CREATEDBY", createdBy);
			addToValueStack("MODIFIEDBY", modifiedBy);
			addToValueStack("CREATIONDATE", dateformat.format(new Date(profile.getCreatedDatetime())));
			addToValueStack("MODIFIEDDATE", dateformat.format(new Date(profile.getModifiedDatetime())));
			addToValueStack("ISPREDEFINED", isPredefined);
			addToValueStack("PROFILETYPE", zcresource.getProfileEntity(profileId).getType());
			addToValueStack("ISMODIFIED", isModified);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return "success";
	}
	
	/**
	 * Builds the editable form of a profile. Unlike the summary, every view is listed even with no
	 * rights, so each can be ticked. Restricted names depend on the profile type.
	 */
	public String showProfileEdit(){
		try{
			Long profileId = Long.parseLong(request.getParameter("profileId"));
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(getAppLinkName());
			ZCAppResource zcresource = mmbi.getResource(app.getApplicationId());
			boolean newPopulation = BusinessUtil.isNewPopulation();
			List<HashMap<String,Object>> formPermissions = new ArrayList<HashMap<String,Object>>();
			List<HashMap<String,Object>> statelessformPermissions = new ArrayList<HashMap<String,Object>>();
			for(Form form : app.getFormEntitiesListWithThirdParty())
			{
				HashMap<String,Object> permissionMap = new HashMap<String,Object>();
				permissionMap.put("addChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.ADD_RECORD)?"checked":"");
				permissionMap.put("viewAllChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.VIEW_ALL_RECORD)?"checked":"");
				permissionMap.put("modifyAllChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.MODIFY_ALL_RECORD)?"checked":"");
				permissionMap.put("searchChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.SEARCH_RECORD)?"checked":"");
				permissionMap.put("importChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.IMPORT_RECORDS)?"checked":"");
				permissionMap.put("exportChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.EXPORT_RECORDS)?"checked":"");
				permissionMap.put("formName", form.getFormIdBean().getDisplayName());
				permissionMap.put("formLinkName", form.getFormIdBean().getComponentName());	
				if(BusinessUtil.isRecordCommentsEnabled(app.getApplicationId()))
				{
					permissionMap.put("readOnlyChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.READ_COMMENTS) ? "checked" : "");
					permissionMap.put("readWriteChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.WRITE_COMMENTS) ? "checked" : "");
					permissionMap.put("deleteCommentsChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.DEL_COMMENTS)?"checked":"");
				}
				if(BusinessUtil.isSharedAnalyticsEnabled(app.getApplicationId()))
				{
					permissionMap.put("liveReportChecked", zcresource.getProfilePermissions(profileId).isPermitted(form.getFormId(), ProfileConstants.CREATE_NEW_REPORT)?"checked":"");
				}	
				if(form.getFormType().intValue() == 1)
				{
					formPermissions.add(permissionMap);
					Long vID = null;
					List<Map> viewList = new ArrayList<Map>();
					Collection<Page_Component> allViews = app.getViewsAndReports(form.getFormId()); 
					if(allViews != null)
					{
						for(Page_Component view: allViews)
						{
							Map<String,Object> viewMap = new HashMap<String,Object>();
							JSONArray permissionArray = new JSONArray();
							vID = view.getPageComponentId();
							boolean isReport = app.getAppComponentsDetails().isReport(vID);
							viewMap.put("viewName", view.getDisplayName());
							viewMap.put("viewLinkName", view.getComponentName());
							if(zcresource.getProfilePermissions(profileId).isPermitted(vID, ProfileConstants.ACCESS_RECORD))
							{
							 	permissionArray.put("view");
							}
							 if((zcresource.getProfilePermissions(profileId).isPermitted(vID, ProfileConstants.EDIT_RECORD)) && !isReport)
							 {
								permissionArray.put("edit");
							 }
							 if((zcresource.getProfilePermissions(profileId).isPermitted(vID, ProfileConstants.DELETE_RECORD)) && !isReport)
							 {
								permissionArray.put("delete");
							 }
							 viewMap.put("permissions", permissionArray);
							 viewMap.put("isReport", isReport);
							 viewList.add(viewMap);
						}
					}
					permissionMap.put("viewPermissions",viewList);
				}
				else if(form.getFormType().intValue() == 2)
				{
					statelessformPermissions.add(permissionMap);
				}
			}
			List<HashMap<String,String>> pagePermissions = new ArrayList<HashMap<String,String>>();
			for(Page_Component page : app.getPagesList()){
				HashMap<String,String> permissionMap = new HashMap<String, String>();
				permissionMap.put("tabChecked", zcresource.getProfilePermissions(profileId).isPermitted(page.getPageComponentId(),ProfileConstants.TAB_VISIBILITY)?"checked":"");
				permissionMap.put("pageName", page.getDisplayName());
				permissionMap.put("pageLinkName", page.getComponentName());
				pagePermissions.add(permissionMap);
			}
			Profiles profile = zcresource.getProfileEntity(profileId);
			JSONArray restrictedProfileNames = new JSONArray();
			// Type-1 profiles get the user-restricted names, and all others the general restricted
			// names.
			if(profile.getType() == 1){
				restrictedProfileNames = new JSONArray(ProfileConstants.userRestrictedProfiles);
			}
			else{
				restrictedProfileNames = new JSONArray(ProfileConstants.restrictedProfiles);
			}
			addToValueStack("RESTRICTEDPROFILENAMES", restrictedProfileNames);
			addToValueStack("FORMPERMISSIONS",formPermissions);
			addToValueStack("STATELESSFORMPERMISSIONS",statelessformPermissions);
			addToValueStack("PAGEPERMISSIONS",pagePermissions);
			addToValueStack("PROFILEID",profile.getProfileId());
			addToValueStack("PROFILENAME",profile.getName());
			addToValueStack("DESCRIPTION",AppScriptUtil.byteToStringUTFSupport(profile.getDescription()));
			addToValueStack("ISPREDEFINED", zcresource.getProfilePermissions(profileId).getIsPreDefined());
			addToValueStack("PERMISSION_MODEL", app.isPermissionModelApp());
			addToValueStack("PROFILETYPE", profile.getType());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return "success";
	}
	
	/**
	 * Prepares the data for cloning a profile: form and view metadata, the source profile's
	 * components and field permissions, and the existing profile names of the same type for clash
	 * checks.
	 */
	public String getClonePermissionResponse() throws Exception
	{
		MetaManagerBean mmb  = MetaManagerBeanImpl.getInstance();
		ZCApplication app    = mmb.getApplication(getAppLinkName());
		ZCAppResource  resource   		= mmb.getResource(app.getApplicationId());
		Long   profileId   			= getProfileId();
		int type = getProfileType();
		List<Form> forms     		= app.getFormEntitiesListWithThirdParty();
		Long formId = null;
		List<Page_Component> vr = null;
		// VIEWMETA and FIELDMETA are filled by preparingFormandViewMeta before the remaining
		// values are pushed.
		preparingFormandViewMeta(forms, app);
		addToValueStack("MODULES", forms);
		addToValueStack("MODULES_PAGES", app.getPagesList());
		List<String> integFormIdsStringTypeList = new ArrayList<>();
		app.getThirdPartyFormsIds().forEach(integformId -> integFormIdsStringTypeList.add(String.valueOf(integformId)));
		addToValueStack("INTEGRATIONFORMS", integFormIdsStringTypeList);//No i18N
		
		JSONObject components = new JSONObject();
		JSONObject fieldPerm = new JSONObject();
		// A predefined profile uses the predefined component meta and leaves field permissions
		// empty. A custom profile uses its stored components and field permissions.
		if(mmb.getResource(app.getApplicationId()).getIsPreDefined(profileId))
		{
			components = ShareSettingsUtil.getPreDefComponentsMeta(app.getApplicationLinkName(), profileId);
		}
		else
		{
			components = ShareSettingsUtil.getComponentsMeta(profileId,app.getApplicationLinkName());
			fieldPerm = ShareSettingsUtil.getFieldPermObject(profileId,app.getApplicationLinkName());
		}
		addToValueStack("PROFCOMPONENTS", components);
		addToValueStack("FIELDPERMISSIONS", fieldPerm);
		addToValueStack("PROFILEID", profileId);
		JSONArray restrictedProfileNames = new JSONArray();
		restrictedProfileNames.put(new JSONArray(ProfileConstants.userRestrictedProfiles));
		restrictedProfileNames.put(new JSONArray(ProfileConstants.restrictedProfiles));
		addToValueStack("RESTRICTEDPROFILENAMES", restrictedProfileNames);
		JSONArray profileNames = new JSONArray();
		// Profile type 1 collects user and developer profile names, and type 2 collects portal
		// profile names, all upper-cased. Any other type leaves PROFILENAMES empty.
		if(type == 1)
		{
			List<Profiles> profiles = mmb.getResource(app.getApplicationId()).getUserProfileEntitiesList();
			List<Profiles> devProfiles = mmb.getResource(app.getApplicationId()).getDeveloperProfileEntitiesList();
			if(devProfiles != null){
				profiles.addAll(devProfiles);
			}
			for(Profiles profile : profiles)
			{
				profileNames.put(profile.getName().toUpperCase());
			}
		}
		else if(type == 2)
		{
			List<Profiles> cpprofiles = mmb.getResource(app.getApplicationId()).getCustomerProfileEntitiesList();
			profileNames = new JSONArray();
			for(Profiles profile : cpprofiles)
			{
				profileNames.put(profile.getName().toUpperCase());
			}
		}
		addToValueStack("ISAPIACCESSENABLED", resource.getProfilePermissions(profileId).isAPIAccessEnabled());
		addToValueStack("ISPIIACCESSENABLED", resource.getProfilePermissions(getProfileId()).isPIIAccessEnabled());
		addToValueStack("ISEPHIACCESSENABLED", resource.getProfilePermissions(getProfileId()).isEPHIAccessEnabled());
		addToValueStack("PROFILENAMES", profileNames);
		addToValueStack("ISRECORDCOMMNETSALLOWED", BusinessUtil.isRecordCommentsEnabled(app.getApplicationId()));
		addToValueStack("ISSHAREDANALYTICSENABLED", BusinessUtil.isSharedAnalyticsEnabled(app.getApplicationId()));
		return "success";
	}
	
}
