/*
 * Static helpers for app sharing. They build an AppUserContext and run an AppUserProcessor to add,
 * update or delete app users. They resolve which app group or profile the logged-in user falls
 * under by matching the user's IAM, Zoho_Groups or Google_Groups membership against the app's
 * MyAppGroup entries. They read email addresses out of XLS, CSV and TSV uploads. getShareData
 * exports profiles, roles, sharing rules and role-hierarchy forms into nested maps keyed by name,
 * and the template methods assemble localized HTML invitation mails. Two thread-locals hold the
 * login user's group ids per thread for getCurrentUserGroupId, and many methods log failures and
 * return null, empty or "ERROR" values instead of throwing.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.Office365IntegrationUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.Group;
import com.adventnet.iam.GroupMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.edit.userpermission.AppUserContext;
import com.zoho.creator.edit.userpermission.AppUserProcessor;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Google_Groups;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZC_Groups;
import com.zoho.creator.entitymodel.appcreator.Zoho_Groups;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVStrategy;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static; the suppressed warnings cover the raw List and Map parameters and
 * unchecked casts such as the IteratorUtils.toList result.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ShareUtil
{
 
  // Shared by every catch block in the class; being protected and static, subclasses write to the
  // same logger under this class's name.
  protected static Logger logger = Logger.getLogger(ShareUtil.class.getName());
  
	// Adds or updates platform app users in one processor run, with the user map, profile id and
	// optional role id all carried on one context. The application and account are fetched before
	// the try, so a lookup failure there reaches the caller. Any failure inside the processor is
	// only logged, and the caller gets no signal that nothing was shared.
	public static void shareWithUser(Map<Long,String> userMap, Long profileId, Long roleId, Long appId, String action) throws DataAccessException,MissingMetaObjectException,Exception{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
		try {
			AppUserContext.UserAction actionStatus;
			// Calling equals on the literal keeps a null action from throwing; null and every
			// value other than "add" choose the update action.
			if("add".equals(action))
				actionStatus=AppUserContext.UserAction.ADDPLATFORMAPPUSERS;
			else
				actionStatus=AppUserContext.UserAction.UPDATEPLATFORMAPPUSERS;

			// The processor is built from the context before any setter runs, so every setter must
			// be done before process() is called.
			AppUserContext context = new AppUserContext(actionStatus);
			AppUserProcessor processor = new AppUserProcessor(context);
			context.setAppId(appId);
			context.setUserMap(userMap);
			context.setProfileId(profileId);
			// roleId is optional; when null the context's role is left at whatever AppUserContext
			// holds by default.
			if(roleId != null){
				context.setRoleId(roleId);
			}
			context.setApplication(app);
			context.setAccount(account);
			processor.process();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

	}

  // Updates existing app users by email. Unlike the map variant, the action is always
  // UPDATEAPPUSERS and the profile is passed by name, not id. The profile id is turned into its
  // name through the app resource, and only the exact name "Developer" sets the developer flag on
  // the context. Failures inside the processor are logged, not thrown.
  public static void shareWithUser(List emailId, Long profileID, Long roleID, Long appID) throws DataAccessException, MissingMetaObjectException, Exception
  {
  	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appID);
  	ZCAppResource zcresource = app.getResource();
  	// Resolved outside the try, so any failure looking up the profile reaches the caller instead
  	// of being logged.
  	String permissionSetName = zcresource.getProfileEntity(profileID).getName();
  	
  	boolean isDevelper = false;
    // Exact, case-sensitive match: a profile named "developer" would not set the flag.
    if(permissionSetName.equals("Developer")) {
      isDevelper = true;
    }
    
    ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
    // The id is read back from the loaded application rather than reusing the appID argument.
    Long appId = app.getApplicationId();
    try
    {
  	  AppUserContext.UserAction actionStatus = AppUserContext.UserAction.UPDATEAPPUSERS;
  	  AppUserContext context = new AppUserContext(actionStatus);
      AppUserProcessor processor = new AppUserProcessor(context);
      
      context.setAppId(appId);
      if (emailId!=null && emailId.size() > 0)
      {
        // toArray into a sized String[] throws ArrayStoreException if any element is not a String;
        // that exception is caught and only logged below. A null or empty list leaves the context
        // without email ids.
        context.setEmailIds( (String[]) emailId.toArray( new String[ emailId.size() ] ) );
      }
      
      context.setProfileName(permissionSetName);
      if(roleID != null) {
        context.setRoleId(roleID);
      }
      context.setApplication(app);
      context.setAccount(account);
      context.setDeveloper(isDevelper);
      processor.process();
    }
    catch (Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
  }
  
  // Deletes app users by email in a single DELETEAPPUSER run and reports "SUCCESS" or "ERROR" as a
  // string. Only exceptions inside the try give "ERROR"; a failed application lookup before it is
  // thrown to the caller. Each email is turned into an account user id first, and all ids are
  // collected on the one context so the processor handles them together.
  public static String removeAppUsers(List<String> emailId, Long appID) throws Exception
  {
    String status = "SUCCESS";
    
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
    ZCApplication app = mmb.getApplication(appID);
    
    Long userID = null;
    try
    {
      // The context is created before the ids are added, and the processor is built only after the
      // application and app id are set.
      AppUserContext context = new AppUserContext(AppUserContext.UserAction.DELETEAPPUSER);
      
      if (emailId!=null && emailId.size() > 0)
      {
        for(String email : emailId) {
          userID = accountUsers.getUserIdFromEmailid(email);
          context.addUserId(userID);
        }
      }
      context.setApplication(app);
      context.setAppId(appID);

      AppUserProcessor processor = new AppUserProcessor(context);
      processor.process();
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
      status = "ERROR";
    }
    return status;
  }
  
  // Checks permission bits for the profile attached to an app group on one page component. The
  // Profile_Components row for that PROFILE_ID and PAGE_COMPONENT_ID stores PERMISSIONS as a hex
  // string. Example: "0F" parses to 15, and action 4 gives 15 & 4 = 4, so the result is true;
  // action 16 gives 0, so false. No row, a non-hex value or any lookup failure yields false.
  public static boolean isGroupSharedToComp(Long groupId, Long appId, Long moduleId, Integer action)
  {
    try
    {
      Persistence pers = AppCreatorUtil.getPersistence();
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCAppResource resource = mmb.getApplication(appId).getResource();
      MyAppGroup group = resource.getMyAppGroupEntity(groupId);
      Long profileId = group.getProfileId();
      
      Criteria crit = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
      crit = crit.and(new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), moduleId, 0));
      // Only the first Profile_Components row of the fetched data object is read.
      Row row = (pers.get("Profile_Components", crit)).getRow("Profile_Components");
      if(row == null)
      {
        return false;
      }
      String permissions = (String) row.get("PERMISSIONS");
      // Every bit of action must be set: with stored "04" and action 6, 4 & 6 = 4, which is not 6,
      // so the result is false.
      return ((Integer.parseInt(permissions, 16) & action) == action);
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
      return false;
    }
  }
  
  // Returns the ZC group id of the first app group, in the order of the app's MyAppGroup list,
  // whose backing group contains the logged-in user. Type 4 groups are matched only when the
  // account's space is a GApps domain, using the user's Google group ids. Type 3 groups are
  // matched by fetching all member emails of the linked group and testing the login email. Other
  // types are skipped, and no match or any exception gives null.
  public static Long getUserGroupId(Long loginZuid, Long appId)
  {
    try
    {
      MetaManagerBean mmb = ShareUtil.getMetaManagerBean();
      ZCAppResource resource = mmb.getApplication(appId).getResource();
      List<MyAppGroup> appgroups = resource.getMyAppGroupEntitiesList();
      boolean isGappUser = false;
      // Computed once before the loop because it depends only on the account, not on the group.
      if(GAppsIntegrationUtil.isGAppsDomainUser(String.valueOf(mmb.getAccount().getZohoSpaceId()))){
        isGappUser = true;
      }
      
      // Needs AuthUtil variables for the current thread; when they are unset, getLogin is called
      // on null, and the catch turns that into a null result.
      String loginEmail = ((Variables) AuthUtil.variables.get()).getLogin().getLoginEmail();
      
      for(MyAppGroup appGroup : appgroups)
      {
        ZC_Groups groups = mmb.getAccount().getGroupDetails().getGroupsEntity(appGroup.getZcGroupId());
        
        if(isGappUser && (groups.getType().intValue() == 4)){
          Google_Groups gGroups = mmb.getAccount().getGroupDetails().getGoogleGroupsEntity(appGroup.getZcGroupId());
          String gId = gGroups.getGoogleGroupId();
          // getUserGroupListFromGApps is called again for each type 4 group here; the
          // loginUserGoogleGroupIds thread-local further down holds the same list per thread.
          if(GAppsIntegrationUtil.getUserGroupListFromGApps().contains(gId)){
            return appGroup.getZcGroupId();
          }
        }
        else if(groups.getType().intValue() == 3)
        {
          Zoho_Groups zGroups = mmb.getAccount().getGroupDetails().getZohoGroupsEntity(appGroup.getZcGroupId());
          String gId = zGroups.getZohoGroupId();
          // The stored group id is a string and must parse as a long; a non-numeric value throws
          // NumberFormatException, ending the whole search with null. Each membership test costs
          // one user lookup per group member inside getGroupMemberEmails.
          if((getGroupMemberEmails(Long.parseLong(gId))).contains(loginEmail))
          {
            return appGroup.getZcGroupId();
          }
        }
      }
      return null;
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
      return null;
    } 
  }
  
  // Lists the domain's groups as id to name, in the order of the returned JSON array. Feature 513
  // switches the source to Office365IntegrationUtil.getAllGroups, whose entries carry the id under
  // "id"; otherwise GAppsIntegrationUtil's "getDomainGroups" list uses "groupId". Entries lacking
  // an id or "groupName" are skipped, and a repeated id overwrites the earlier name while keeping
  // its first position. Any exception, including a null response, returns null rather than an
  // empty map.
  public static LinkedHashMap<String, String> getGoogleGroups()
  {
    try
    {
      LinkedHashMap<String, String> groups = new LinkedHashMap<>();
      String jsonString = "";
      boolean isO365Account = FeatureUtil.isFeatureEnabled(513);
      if(isO365Account) {
        jsonString = Office365IntegrationUtil.getAllGroups();
      }
      else {
        jsonString = GAppsIntegrationUtil.getGAppsDomainList("getDomainGroups");
      }
      // The response must start with '['; an error object, or an array preceded by whitespace, is
      // treated as no groups and gives an empty map.
      if(!jsonString.isEmpty() && jsonString.indexOf("[") == 0)
      {
        JSONArray jsonArrUsers = new JSONArray(jsonString);
  
        for(int i=0;i<jsonArrUsers.length();i++)
        {
          // A non-object element makes this cast throw, which discards every group gathered so far
          // and returns null.
          JSONObject jsObj  = (JSONObject) jsonArrUsers.get(i);
          if(jsObj != null && (jsObj.has("groupId") || (isO365Account && jsObj.has("id"))) && jsObj.has("groupName"))
          {
            String groupId = isO365Account ? jsObj.getString("id") : jsObj.getString("groupId");
            groups.put(groupId, (String) jsObj.get("groupName"));
          }
        }
      }
      return groups;
    }
    catch(Exception ex)
    {
      logger.log(Level.SEVERE, ex.getMessage(), ex);
      return null;
    }
  }
  
  // Returns the primary email of each member of the given group, in the order of the group's
  // member iterator. Each member's ZUID is read from its data map and resolved to a user through
  // CreatorIAMUtil. The list is created before the try, so on any failure the emails collected up
  // to that point are returned, never null.
  public static List<String> getGroupMemberEmails(Long zohoGroupId)
  {
  	List<String> emailIds = new ArrayList<String>();
    try
    {
    	ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
    	Group group = account.getGroup(zohoGroupId); 
    	Iterator<GroupMember> emails = group.getMembersIterator();
    	GroupMember member = null;
    	String emailId = null;
      while(emails.hasNext()){
      	member = emails.next();
      	// The ZUID must be stored as a String in the member data; any other type fails the cast
      	// and stops the loop with a partial list.
      	Long zid = Long.valueOf((String) member.getData().get("ZUID"));
      	emailId = CreatorIAMUtil.getUserByZuid(zid).getPrimaryEmail();
        emailIds.add(emailId);
      }
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return emailIds;
  }
  
  // Returns true when at least one Component_Settings row is found for the array of the app's form
  // ids; the content of the row is not examined. Any lookup error, or a null form id list, gives
  // false through the catch.
  public static boolean isRoleHierarchyEnabled(ZCApplication app)
  {
    try
    {
      List<Long> formIds = app.getFormIds();
      Criteria crit = new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), formIds.toArray(), 8);
      Persistence pers = AppCreatorUtil.getPersistence();
      Row row = (pers.get("Component_Settings", crit)).getRow("Component_Settings");
      if(row == null){
        return false;
      }
      return true;
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
      return false;
    }
  }
  
  // Looks up, through the cached persistence, the MyUsers row matched on
  // DataModelConstants.DOMAIN_USER_EMAILID and returns its USER_ID. No matching row or any error
  // gives null.
  public static Long getDomainUserId()
  {
    try
    {
      Criteria crit = new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.DOMAIN_USER_EMAILID, 0);
      Row userRow = (AppCreatorUtil.getCachedPer().get("MyUsers", crit)).getRow("MyUsers");
      if(userRow == null)
      {
        return null;
      }
      return (Long) userRow.get("USER_ID");
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
      return null;
    }
  }
  
  // Takes everything after the last '@'. Example: "x@y@host" gives "host". With no '@',
  // lastIndexOf gives -1 and substring(0) returns the whole string, so "admin" yields "admin". A
  // null address returns null.
  public static String getDomainName(String emailID)
  {
    String domainName = null;
    try 
    {
      if(emailID != null) 
      {
        int index = emailID.lastIndexOf("@");
        domainName = emailID.substring(index + 1);
      }
    }
    catch (Exception e) 
    {
          logger.log(Level.SEVERE, "Exception", e);
    }
    return domainName;
  }
  
  // Distinct domains in first-seen order. The comparison is case-sensitive, so "Host" and "host"
  // are both kept; a null address adds one null entry, while a null list throws.
  public static List<String> getDomains(List<String> mails) 
  {
    List<String> domains = new ArrayList<String>();
    for (String mail : mails) {
      if(!domains.contains(getDomainName(mail))) {
        domains.add(getDomainName(mail));
      }
    }
    return domains;
  }
  
  // Compares the parts after the last '@' ignoring case, so "a@Host" and "b@host" count as the
  // same domain.
  public static boolean isSameDomain(String firstemailID, String secondemailID) 
  {
    return ShareUtil.getDomainName(firstemailID).equalsIgnoreCase(ShareUtil.getDomainName(secondemailID));
    
  }
  
  // getUserGroupId obtains the bean through this method instead of calling MetaManagerBeanImpl
  // directly.
  protected static MetaManagerBean getMetaManagerBean() throws Exception
  {
    return MetaManagerBeanImpl.getInstance();
  }
  
  // Collects every cell in every sheet whose formatted text is a valid email address, in sheet,
  // row and cell order, keeping duplicates. WorkbookFactory detects the file format from the
  // stream, so both .xls and .xlsx content is read. DataFormatter gives the text as displayed in
  // the sheet. Any read or parse failure is logged and the addresses found before it are returned;
  // try-with-resources closes the stream in both cases.
  public static List<String> importFileFromXls(File file, String fileName)
  {
    List<String> userList = new LinkedList<String>();
    try (InputStream inp = new FileInputStream(file)) {
        Workbook workbook = WorkbookFactory.create(inp);
        DataFormatter dataFormatter = new DataFormatter();
        String email = null;
        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            Sheet sheet = workbook.getSheetAt(i);
            // The row iterator visits only cells defined in the row, so blank gaps are never
            // reached.
            for (org.apache.poi.ss.usermodel.Row row : sheet) {
                for (Cell cell : row) {
                    email = dataFormatter.formatCellValue(cell);
                    if ((email != null) && !"".equals(email) && CommonUtil.isValidEmailAddress(email)) {
                        userList.add(email);
                    }

                }
            }
        }

    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return userList; 
  }
  
  // Parses the whole file at once with comma separators and double-quote quoting, comments
  // disabled, then keeps every non-empty field that is a valid email address, in row and column
  // order with duplicates kept. FileReader reads with the platform default charset. A parse error
  // is raised by getAllValues before the loop, so an empty list comes back.
  public static List<String> importFileFromCsv(File file, String fileName)
  {
    List<String> userList = new LinkedList<String>();
    try (FileReader reader = new FileReader(file))
    {
      CSVParser csvParser = new CSVParser(reader, new CSVStrategy(',', '"', CSVStrategy.COMMENTS_DISABLED));
      String[][] fileData = csvParser.getAllValues();
      String val = "";
      for (int i = 0; i < fileData.length; i++)
      {
        String[] rowData = fileData[i];
        for (int k = 0; k < rowData.length; k++)
        {
          val = rowData[k];
          // Fields arrive already unquoted but not trimmed, so a field with a leading space is
          // checked as it stands.
          if(!val.equals("") && CommonUtil.isValidEmailAddress(val))
          {
            userList.add(val);
          }
        }
      }
    }
    
    catch(Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }

    return userList;
  }
  
  // Same as importFileFromCsv with tab as the separator; double quotes still group a field, so a
  // tab inside quotes does not split it.
  public static List<String> importFileFromTsv(File file, String fileName)
  {
    List<String> userList = new LinkedList<String>();
    try (FileReader reader = new FileReader(file))
    {
      CSVParser csvParser = new CSVParser(reader, new CSVStrategy('\t', '"', CSVStrategy.COMMENTS_DISABLED));
      String[][] fileData = csvParser.getAllValues();
      String val = "";
      for (int i = 0; i < fileData.length; i++)
      {
        String[] rowData = fileData[i];
        for (int k = 0; k < rowData.length; k++)
        {
          val = rowData[k];
          if(!val.equals("") && CommonUtil.isValidEmailAddress(val))
          {
            userList.add(val);
          }
        }
      }
    }
    
    catch(Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }

    return userList;
  }
  
  // Full export in the APP_EXPORT context: the empty selection map means no category or name
  // filtering.
  public static Map<String, Object> getShareData(ZCApplication app)
  {
    return getShareData(app,AppDSOperations.DSExportContext.APP_EXPORT,new HashMap<String, List<String>>());
  }
  
  
  // Selective export in the APP_EXPORT context; an empty map exports everything, a null map
  // exports nothing.
  public static  Map<String, Object> getShareData(ZCApplication app,Map<String, List<String>> selectiveCompNames)
  {
    return getShareData(app,AppDSOperations.DSExportContext.APP_EXPORT,selectiveCompNames);
  }
  
  // Builds {"share_settings": {...}} with up to five keys: user_profiles, portal_profiles, roles,
  // sharingRules and roleHierarchy, each left out when empty. An empty selectiveCompNames exports
  // everything; otherwise only categories present as keys are exported, limited to the listed
  // names. Example in APP_EXPORT: {"UserProfiles": ["Admin"]} yields only that user profile, if it
  // has module or page permissions, and no portal profiles, roles, rules or hierarchy.
  public static Map<String, Object> getShareData(ZCApplication app,AppDSOperations.DSExportContext exportContext,Map<String, List<String>> selectiveCompNames)
  {
    Map<String, Object> mainObj = new HashMap<>();
    // A null selection returns the empty map at once, unlike an empty selection, which exports
    // everything.
    if(selectiveCompNames == null){return mainObj;}
    try
    {
    Map<String, Object> userProfileObj = new HashMap<>();
    Map<String, Object> portalProfileObj = new HashMap<String, Object>();
    ZCAppResource resource = app.getResource();
    List<ZC_Groups> userDefinedGrps = new ArrayList<ZC_Groups>();
    List<Profiles> userProfiles = resource.getUserProfileEntitiesList();
    // Developer profiles are exported together with the user profiles under user_profiles.
    userProfiles.addAll(resource.getDeveloperProfileEntitiesList());
    List<Profiles> portalProfiles = resource.getCustomerProfileEntitiesList();
    // Selective mode: a category missing from the map leaves its filtered list empty, so no
    // profiles of that kind are exported; names are matched exactly against getName.
    if(!selectiveCompNames.isEmpty())
    {
    	List<Profiles> filteredUserProfiles = new ArrayList<Profiles>();
    	List<Profiles> filteredPortalProfiles = new ArrayList<Profiles>();
    	if(selectiveCompNames.containsKey("UserProfiles")){
    		List<String> userProfileNameList = selectiveCompNames.get("UserProfiles");
    		filteredUserProfiles = userProfiles.stream().filter(eachProf -> userProfileNameList.contains(eachProf.getName())).collect(Collectors.toList());
    	}
    	if(selectiveCompNames.containsKey("PortalProfiles")){
    		List<String> portalProfileNameList = selectiveCompNames.get("PortalProfiles");
    		filteredPortalProfiles = portalProfiles.stream().filter(eachProf -> portalProfileNameList.contains(eachProf.getName())).collect(Collectors.toList());
    	}
    	userProfiles = filteredUserProfiles;
    	portalProfiles = filteredPortalProfiles;
    }
    for(Profiles profile : userProfiles)
    {
      HashMap<String, Object> profileProps = getProfilesMeta(profile, app);
      // A profile without any module or page permission is left out of the export, even when it
      // was selected by name.
      if(profileProps.containsKey("modules")|| profileProps.containsKey("pages"))
   	  { 
        userProfileObj.put(profile.getName(), profileProps);
   	  }
    }
    for(Profiles profile : portalProfiles)
    {
      HashMap<String, Object> profileProps = getProfilesMeta(profile, app);
      if(profileProps.containsKey("modules")|| profileProps.containsKey("pages"))
   	  { 
        portalProfileObj.put(profile.getName(), profileProps);
   	  }
    }
    Map<String, Object> shareSettings =  new HashMap<String, Object>();

    if(!userProfileObj.isEmpty()) {
      shareSettings.put("user_profiles", userProfileObj);
    }
    if(!portalProfileObj.isEmpty()) {
      shareSettings.put("portal_profiles", portalProfileObj);
    }
    
    HashMap<String, Object> rolesDetails = new HashMap<String, Object>();
    // In a full export selectiveCompNames.get("Role") is null, which makes getRolesData walk the
    // whole tree from the primary role.
    if(selectiveCompNames.isEmpty() || selectiveCompNames.containsKey("Role")){
    	rolesDetails = ShareUtil.getRolesData(app.getApplicationId(), selectiveCompNames.get("Role"));
    }
    // getRolesData returns null on error, so this check keeps a failed role read from stopping the
    // rest of the export.
    if(rolesDetails != null && !rolesDetails.isEmpty()) {
      shareSettings.put("roles", rolesDetails);
    }
    
    Map<String, HashMap<String, Object>> rulesDetails = new HashMap<String, HashMap<String, Object>>();
    if(selectiveCompNames.isEmpty() || selectiveCompNames.containsKey("Data_Sharing_Rules")){
    	// A null rule list here exports every rule; a list keeps only the named rules.
    	rulesDetails = ShareUtil.getSharingRulesMeta(app,exportContext,selectiveCompNames.get("Data_Sharing_Rules"));
    }
    if(rulesDetails != null && !rulesDetails.isEmpty()) {
      shareSettings.put("sharingRules", rulesDetails);
    }
    
    String roleHiearchyDet = "";
    if(selectiveCompNames.isEmpty() || selectiveCompNames.containsKey("Role_Hierarchy")){
   	 roleHiearchyDet = ShareUtil.getRoleHierarchyMeta(app, selectiveCompNames.get("Role_Hierarchy"));
    }
    // In PATCH_META_EXPORT an empty string is still written under roleHierarchy; elsewhere it is
    // dropped. Because the variable starts as "", PATCH_META_EXPORT writes it even when
    // Role_Hierarchy was not selected.
    if(roleHiearchyDet != null && ((!roleHiearchyDet.isEmpty()) || exportContext.equals(AppDSOperations.DSExportContext.PATCH_META_EXPORT)))
    {
    	shareSettings.put("roleHierarchy", roleHiearchyDet);
    }
    
    // mainObj receives share_settings only here, after every part is built, so an exception
    // anywhere above leaves the returned map empty.
    if(!shareSettings.isEmpty()) {
    	mainObj.put("share_settings", shareSettings);
    }
    
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    return mainObj;
  }
  
  // Returns a single-entry map keyed by the primary role's name; its value holds that role's own
  // data plus, under "role", its children. When selectedRoles is given, the children are the
  // listed roles as a flat list instead of the tree. Any failure is logged at INFO and yields
  // null, which getShareData then skips.
  public static HashMap<String, Object> getRolesData(Long appID, List<String> selectedRoles)
  {
  	try
  	{
  		HashMap<String, Object> rolesData = new HashMap<String, Object>();  		
  		com.zoho.creator.entitymodel.appcreator.Roles primaryRole = MetaManagerBeanImpl.getInstance().getApplication(appID).getResource().getPrimaryRole();
    	rolesData.put(primaryRole.getName(), ShareUtil.getRoleMetaAndChildRoleMeta(primaryRole, appID, selectedRoles));
    	return rolesData;
  	}
  	catch(Exception e)
  	{
  		logger.log(Level.INFO, "Error While Fetching Roles", e);
  		return null;
  	}
  }

  // Returns only the non-default facts about a role: "description" when one is stored, converted
  // from bytes through AppScriptUtil, and "share data with peers" set to true when
  // getIspeerroledsenabled is true. A role with neither gives an empty map.
  public static HashMap<String, Object> getRoleMetaData(com.zoho.creator.entitymodel.appcreator.Roles role)
  {
  	HashMap<String, Object> roleData = new HashMap<String, Object>();
  	if(role.getDescription() != null){
  		roleData.put("description", AppScriptUtil.byteToStringUTFSupport(role.getDescription(), false));
  	}
  	if(role.getIspeerroledsenabled()) {
  	  roleData.put("share data with peers", true);
  	}
  	return roleData;
  }
  
  // Produces the role's own data plus, under "role", a list of single-entry maps {name: data}.
  // With selectedRoles null it recurses through getChildRoles, so the result nests the whole
  // subtree. With a list it looks up each named role and adds its flat data without children.
  // Example: ["Manager", "CEO"] where CEO has no parent gives role: [{Manager: {...}}]. Errors
  // return null, and a null from a child call is stored as that child's value.
  public static HashMap<String, Object> getRoleMetaAndChildRoleMeta(com.zoho.creator.entitymodel.appcreator.Roles role,Long appID, List<String> selectedRoles)
  {
  	try
  	{
	  	HashMap<String, Object> roleData = new HashMap<String, Object>();
  		roleData = ShareUtil.getRoleMetaData(role);	
	  	List<HashMap<String, Object>> listRoles = new ArrayList<HashMap<String, Object>>();	
	  	ZCAppResource appResource = MetaManagerBeanImpl.getInstance().getApplication(appID).getResource();
	  	if(selectedRoles!=null) {
	  		for(String eachRoleName : selectedRoles) {
	  			com.zoho.creator.entitymodel.appcreator.Roles eachRole = appResource.getRoleEntity(eachRoleName);
	  		  //to skip primary role
	  			if(eachRole.getParentRoleId()!=null) {
	  				  HashMap<String, Object> tempRoleData = new HashMap<String, Object>();
	  					tempRoleData.put(eachRoleName, ShareUtil.getRoleMetaData(eachRole));
	  					listRoles.add(tempRoleData);
	  			}
	  		}
	  	}else {
	  	  Iterator<com.zoho.creator.entitymodel.appcreator.Roles> childRoleItr = appResource.getChildRoles(role);
	  	  while(childRoleItr.hasNext())
	  	  {
	  	  	com.zoho.creator.entitymodel.appcreator.Roles childRole = childRoleItr.next();
	  	  	HashMap<String, Object> tempRoleData = new HashMap<String, Object>();
	  		// Passes null so every descendant of the child is included, not a selection.
	  		tempRoleData.put(childRole.getName(), ShareUtil.getRoleMetaAndChildRoleMeta(childRole, appID, null));
	  		listRoles.add(tempRoleData);
	  	  }
	  	}
	  	
	  	if(!listRoles.isEmpty()) {
	  	  roleData.put("role", listRoles);
	  	}
  	return roleData;
  	}
  	catch(Exception e)
  	{
  		logger.log(Level.INFO, "Error While Fetching Roles", e);
  		return null;
  	}
  }   
  
  
  // Describes one profile as strings and nested maps: ispredefined, type, description, the chat,
  // API, PII and EPHI flags, then permissions for each page component and each blueprint form
  // through fillPageComponentPermission. Forms go under "modules" keyed by name and pages under
  // "pages" as a list; both keys are absent when empty, which getShareData uses to drop the
  // profile. On an exception the partly filled map is returned, so a failure after the flags still
  // yields a profile without modules.
  public static HashMap<String, Object> getProfilesMeta(Profiles profile, ZCApplication zcApp)
  {
    HashMap<String, Object> profileProps = new HashMap<String, Object>();
    try
    {
      ZCAppResource resource = zcApp.getResource();
      Long profileId = null;
      boolean permissionModel = zcApp.isPermissionModelApp();
      
      List<String> pagePermission = new ArrayList<String>();
      profileId = profile.getProfileId();
  
  	  profileProps.put("ispredefined", String.valueOf(resource.getProfilePermissions(profileId).getIsPreDefined()));
      // Types 1, 2 and 3 get the names below; any other type is exported as Customer_Portal.
      switch(profile.getType())
      {
        case 1:
          profileProps.put("type", "Users_Permissions");
          break;
        case 2:
          profileProps.put("type", "Customer_Portal");
          break;
        case 3:
          profileProps.put("type", "Developer");
          break;
        default:
          profileProps.put("type", "Customer_Portal");
          break;
      }
      profileProps.put("description", resource.getProfileDescription(profileId));
      profileProps.put("ischatpermitted", String.valueOf(resource.isChatpermitted(profileId)));
      // API Access Flag
      profileProps.put("apiaccessenabled",String.valueOf(resource.getProfilePermissions(profileId).isAPIAccessEnabled()));
      // PII Access Flag
      profileProps.put("piiaccessenabled",String.valueOf(resource.getProfilePermissions(profileId).isPIIAccessEnabled()));
      // EPHI Access Flag
      profileProps.put("ephiaccessenabled",String.valueOf(resource.getProfilePermissions(profileId).isEPHIAccessEnabled()));
  
      // Each component is classified through getAppComponentsDetails().isForm;
      // fillPageComponentPermission then writes into the shared moduleObj and pagePermission.
      Iterator<Page_Component> profileComps = zcApp.getPageComponents();
      zcApp.getAppComponentsDetails().getBlueprintFormIds();
  	  Map<String, Map<String, Object>> moduleObj = new HashMap<String, Map<String, Object>>();
      Page_Component pageComp = null;		
      Long pageCompId = null;
  	  
      while(profileComps.hasNext())
      {
  	    pageComp = profileComps.next();
  	    pageCompId = pageComp.getPageComponentId(); 
        fillPageComponentPermission(profileId, pageCompId, zcApp.getPageComponentName(pageCompId), zcApp, moduleObj, pagePermission, permissionModel, zcApp.getAppComponentsDetails().isForm(pageCompId));
    	}
      
      // blueprint forms
      Map<String, Long> bluePrintFormMap = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId()).getAppComponentsDetails().getBlueprintFormLinkNameToIdMap();
      // Blueprint forms come from a fresh application lookup by id and are always passed with
      // isForm true.
      for(Map.Entry<String, Long> entry : bluePrintFormMap.entrySet())
      {
        fillPageComponentPermission(profileId, entry.getValue(), entry.getKey(), zcApp, moduleObj, pagePermission, permissionModel, true);
      }
    	if(!pagePermission.isEmpty()) {
        	profileProps.put("pages", pagePermission);
        }
    	if(!moduleObj.isEmpty()) {
        	profileProps.put("modules", moduleObj);
        }
    }
    catch(Exception ex)
    {
      logger.log(Level.SEVERE, "Exception while fetching Profiles Meta - " + ex.getMessage(), ex);
    }
    return profileProps;
  }
  
  // Writes one component's permissions for a profile into the caller's collections: a form adds an
  // entry to moduleObj under its name, a page appends its name to pagePermission, and any other
  // component adds nothing. A form entry can hold "module" (comma-joined flags),
  // "reportpermission", "fieldpermission" or "allFieldsVisible", and is stored only when at least
  // one of them is present. Lookup errors are thrown; getProfilesMeta catches them.
  private static void fillPageComponentPermission(Long profileId, Long compId, String compName, ZCApplication zcApp, Map<String, Map<String, Object>> moduleObj, List<String> pagePermission, boolean permissionModel, boolean isForm) throws Exception
  {
    ZCAppResource resource = zcApp.getResource();
    Map<String, Object> modulePermission = new HashMap<String, Object>();
    if(isForm)
    {
      String formName = compName;
      StringBuffer formPermission = new StringBuffer();
      // Kept in a variable because it also decides the Tab flag below.
      boolean addRecordAllowed = resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.ADD_RECORD);

      if(addRecordAllowed)
      {
        formPermission.append("Create,");
      }
      if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.VIEW_ALL_RECORD))
      {
        formPermission.append("Viewall,");
      }
      if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.MODIFY_ALL_RECORD))
      {
        formPermission.append("Modifyall,");
      }
      if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.IMPORT_RECORDS))
      {
        formPermission.append("Import,");
      }
      if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.EXPORT_RECORDS))
      {
        formPermission.append("Export,");
      }
      // In permission-model apps Create implies Tab; otherwise Tab needs TAB_VISIBILITY itself.
      // The single & evaluates both operands, which has no side effect here.
      if((permissionModel & addRecordAllowed) || resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.TAB_VISIBILITY))
      {
        formPermission.append("Tab,");
      }
      if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.ACCESS_RECORD))
      {
        formPermission.append("View,");
      }
      if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.EDIT_RECORD))
      {
        formPermission.append("Edit,");
      }
      if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.DELETE_RECORD))
      {
        formPermission.append("Delete,");
      }
      if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.SEARCH_RECORD))
      {
        formPermission.append("Search,");
      }
      
      //record comments 
      if(BusinessUtil.isRecordCommentsEnabled(zcApp.getApplicationId()))
      {
        // When record comments are off for the app, neither comment flag is written, whatever the
        // profile stores.
        if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.READ_COMMENTS))
        {
          formPermission.append("read_comm,");
        }
        if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.WRITE_COMMENTS))
        {
          formPermission.append("write_comm,");
        }
      }
      
      // create_new_report is listed only when shared analytics is enabled for the app.
      if(BusinessUtil.isSharedAnalyticsEnabled(zcApp.getApplicationId())) {
        if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.CREATE_NEW_REPORT))
        {
          formPermission.append("create_new_report,");
        }
      }
      
      // Removes the trailing comma. Example: Create and Viewall permitted gives "Create,Viewall,"
      // and then "Create,Viewall"; with no flags at all nothing is written under "module".
      if(formPermission.length() > 0)
      {
        formPermission = formPermission.deleteCharAt(formPermission.length() - 1); 
        modulePermission.put("module", formPermission.toString());
      }
    
      //Report Permission Fill
      Collection <Page_Component> pageCompList = zcApp.getViewsAndReports(compId);
      // Report permissions are exported only for permission-model apps. Each report maps to a
      // string of quoted flags in braces, for example {"View","Edit"}, built by hand rather than
      // as a JSON object; reports with no flag are left out.
      if(permissionModel && pageCompList != null && !pageCompList.isEmpty()){
        Map<String, String> viewObj = new HashMap<String, String>();
        for(Page_Component view : pageCompList)
        {
          String viewName = view.getComponentName();
          Long viewId = view.getPageComponentId();
          List<String> viewPermissionComp = new ArrayList<String>();
          if(resource.getProfilePermissions(profileId).isPermitted(viewId, ProfileConstants.ACCESS_RECORD))
          {
            viewPermissionComp.add("\"View\"");
          }
          if(resource.getProfilePermissions(profileId).isPermitted(viewId, ProfileConstants.EDIT_RECORD))
          {
            viewPermissionComp.add("\"Edit\"");
          }
          if(resource.getProfilePermissions(profileId).isPermitted(viewId, ProfileConstants.DELETE_RECORD))
          {
            viewPermissionComp.add("\"Delete\"");
          }
          if(!viewPermissionComp.isEmpty())
          {
            viewObj.put(viewName, "{" + StringUtils.join(viewPermissionComp, ",") + "}");
          }
        }
        if(!viewObj.isEmpty())
        {
          modulePermission.put("reportpermission", viewObj);
        }
      }    
      
      //Field Permission Fill
      boolean allFieldVisibility = resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.ALL_FIELDS_VISIBILITY);
      boolean allFieldReadOnly = resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.ALL_FIELDS_READONLY);
      // With ALL_FIELDS_VISIBILITY set, only "allFieldsVisible" is written and per-field details
      // are skipped. Otherwise fields are listed only when the profile has any field permission
      // stored for this form.
      if(!allFieldVisibility){
        if(resource.getProfilePermissions(profileId).isFieldPermissionExist(compId))
        {
          Map<String, String> fieldObj = new HashMap<String, String>();
          Iterator<Form_Component> profileFields = zcApp.getForm(compId).getFormComponentEntities();
          Form_Component profileField = null;
          Long formComponentId = null;
          while(profileFields.hasNext())
          {
            StringBuffer fieldPermission = new StringBuffer();
            profileField = profileFields.next();
            // Since && binds tighter than ||, this skips component types in
            // Fields.ignoreSysFieldList that have a negative sequence number, and skips any field
            // with sequence number -2104 whatever its type.
            if(Fields.ignoreSysFieldList.contains(profileField.getComponentType()) && profileField.getSequenceNumber() < 0 || profileField.getSequenceNumber() == -2104) {
              continue;
            }
            formComponentId = profileField.getFormComponentId();
            String labelName = profileField.getLabelName();
            // A sequence number of zero or below marks the field as a system field; a visible
            // system field is not listed, so only hidden system fields appear, each with a
            // visibility entry alone.
            boolean isSytemField = profileField.getSequenceNumber() <= 0;
            // visible system fields are not listed
            if(isSytemField && (allFieldVisibility || resource.getProfilePermissions(profileId).isFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY)))
            {
              continue;
            }
            fieldPermission.append("{");
            // Builds a brace-wrapped string such as
            // {visibility:true,readonly:false,allowdownload:false}; for a hidden system field it
            // is only {visibility:false}.
            fieldPermission.append("visibility:" + (allFieldVisibility || resource.getProfilePermissions(profileId).isFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY)));
            if(!isSytemField)
            {
              fieldPermission.append(",");
              fieldPermission.append("readonly:" + (allFieldReadOnly || resource.getProfilePermissions(profileId).isFieldPermitted(formComponentId, ProfileConstants.FIELD_READONLY)));
              if(ZohoCreatorUtil.isDownloadbleFieldAllowed(zcApp)) {
                fieldPermission.append(",");
                boolean isFieldDownloadable = DataModelConstants.DOWNLOADABLE_FIELDS.contains(profileField.getComponentType());
                // allowdownload is false for component types outside DOWNLOADABLE_FIELDS, whatever
                // the profile stores for the field.
                fieldPermission.append("allowdownload:" + (isFieldDownloadable ? (allFieldVisibility || resource.getProfilePermissions(profileId).isFieldPermitted(formComponentId, ProfileConstants.FIELD_DOWNLOADABLE)) : false));
              }
            }
            fieldPermission.append("}");
            // Keyed by label name, so of two fields with the same label only the later one is
            // kept.
            fieldObj.put(labelName , fieldPermission.toString());
          }
          if(!fieldObj.isEmpty())
          {
            modulePermission.put("fieldpermission", fieldObj);
          }
        }
      }
      else
      {
        modulePermission.put("allFieldsVisible", "true");
      }
      if(!modulePermission.isEmpty()){
        moduleObj.put(formName, modulePermission);
      }
    }
    else if(zcApp.getAppComponentsDetails().isPage(compId)) {
      if(resource.getProfilePermissions(profileId).hasModulePermissions(compId)) {
        pagePermission.add(compName);
      }
    }
  }
  
  // Builds the HTML body of an app invitation mail, with labels taken from the request locale. A
  // JSON-LD EmailMessage script with a ViewAction to confirmUrl is emitted first, its URL and app
  // name JSON-quoted. Only after that are name, URL and owner email HTML-escaped for the visible
  // markup, so the script holds the unescaped values. Apps for which isCreator5App is true get a
  // layout that shows the message in its own block only when it is non-empty.
  public static String mailTemplate(String message, ZCApplication app, String ownerEmail, String confirmUrl){
    String appName = app.getApplicationName();
    HttpServletRequest request = SecurityUtil.getCurrentRequest();
    Locale locale = AppCreatorUtil.getLocale(request);
    StringBuilder templateBuilder = new StringBuilder();

    String actionscript = "<script type=\"application/ld+json\">"+
    "{"+
      "\"@context\": \"http://schema.org\","+
      "\"@type\": \"EmailMessage\","+
      "\"potentialAction\": {"+
        "\"@type\": \"ViewAction\","+
        "\"target\": "+JSONObject.quote(confirmUrl)+","+
        "\"name\": \"Open Application\""+
      "},"+
      "\"description\": "+JSONObject.quote(appName)+
    "}"+
  "</script>";

    templateBuilder.append(actionscript);
    // Escaping must follow the script; done earlier, HTML entities would end up inside the JSON-LD
    // values.
    appName = escapeHtml(appName);
    confirmUrl = escapeHtml(confirmUrl);
    ownerEmail = escapeHtml(ownerEmail);
    if(ZohoCreatorUtil.isCreator5App(app)) {

      templateBuilder.append("<div style='text-align:center;max-width:640px;border: 1px solid #efefef;padding:20px;margin:40px auto;background:#fff;font-family: Lato,Arimo,sans-serif;font-size: 14px;color: #000;'>");
      
      templateBuilder.append("<a style='display:inline-block;'><img src='https://static.example/images/logo.png' alt='"+AppCreatorUtil.getMessage(locale, "zc.edit.servicename")+"' style='height:40px;' /></a>"+
                             "<div style='margin:32px 0;'><p></p>");
    
      templateBuilder.append("<div>");
      // isNotEmpty skips both null and "" messages, so no empty block or divider is drawn.
      if (StringUtils.isNotEmpty(message)) {
        templateBuilder.append("<p style='margin:0px;padding: 5px 30px 25px 30px;line-height: 25px;position: relative;'>");
        templateBuilder.append(message+"<br><span style='width: 160px;min-height: 1px;background: rgb(198, 198, 198);display: block;margin: 20px auto  0 auto;'></span></p>");
      }
      templateBuilder.append("<p style='font-size: 14px;line-height: 24px;margin:0'>");

      templateBuilder.append(AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentmain", new String[]{ownerEmail})+".</p>");
      templateBuilder.append("<div style='background:#f6f6f6;padding:20px;margin:24px 0;'><h2 style='font-size: 20px;margin:0;font-weight:500;'>"+appName+"</h2>");
      templateBuilder.append("<div style='margin:20px 0 0'><a style='display:inline-block;background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+confirmUrl+"' target='_blank'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentgotoapp")+"</a></div>");
      templateBuilder.append("</div><p style='font-size: 14px;line-height: 24px;margin:0;'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentfooter")+":<br> <a href='"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentquickstarturl")+"' style='color: rgb(62,149,205);'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentgetstarted")+" &raquo;</a></p></div>");
      templateBuilder.append("<div style='margin:0px;padding:24px;line-height: 25px;position:relative;'><p style='font-size: 14px;line-height: 24px;margin:0 0 16px;'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentdevicesupport")+"</p><div><a href='"+AppCreatorUtil.getMessage(locale, "zc.live.sendappdownloadlink.appstorelink")+"' style='display: inline-block;margin-right:12px;'><img width='130' src='"+AppCreatorUtil.getMessage(locale, "zc.settings.sendappdownloadlink.appstorelogo")+"' alt= '"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.appstoredescription")+"'></a><a href='"+AppCreatorUtil.getMessage(locale, "zc.live.sendappdownloadlink.playstorelink")+"' style='display: inline-block;'><img width='130' src='"+AppCreatorUtil.getMessage(locale, "zc.settings.sendappdownloadlink.playstorelogo")+"'alt= '"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.playstoredescription")+"'></a></div></div></div></div>");
      
    } else {
      templateBuilder.append("<div style='text-align:center;max-width:640px;border: 1px solid #efefef;padding:20px;margin:40px auto;background:#fff;font-family: Lato,Arimo,sans-serif;font-size: 14px;color: #000;'>");
      templateBuilder.append("<a style='display: inline-block;'><img src='https://static.example/images/logo.png' alt='"+AppCreatorUtil.getMessage(locale, "zc.edit.servicename")+"' style='height: 40px;' /></a>"+
                             "<div style='margin:32px 0;'><p style='font-size: 14px;line-height: 24px;margin:0'>");
      // Here an empty string still adds a <br>; only null is skipped, unlike the isCreator5App
      // branch.
      if (message != null)
      {
        templateBuilder.append(message+"<br>");
      }
    
      String[] args = {ownerEmail};
      templateBuilder.append(AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentmain", args)+".</p>");
      templateBuilder.append("<div style='background:#f6f6f6;padding:20px;margin:24px 0;'><h2 style='font-size: 20px;margin:0;font-weight:500;'>"+appName+"</h2>");
      templateBuilder.append("<div style='margin:20px 0 0'><a style='display: inline-block;background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+confirmUrl+"' target='_blank'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentgotoapp")+"</a></div>");
      templateBuilder.append("</div><p style='font-size: 14px;line-height: 24px;margin:0'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentfooter")+": <a href='"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentquickstarturl")+"' style='color: rgb(62,149,205)'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentgetstarted")+" &raquo;</a></p></div><div style='width: 55%;border-bottom: 1px solid #ddd;margin: 0 auto 10px;'></div></div>");
    }
    return templateBuilder.toString();
  }
  
  // Builds the invitation-acceptance mail: optional message, a localized line built from the
  // escaped app name and owner email, and an accept button linking to the escaped confirmUrl.
  // Whether the message gets its own padded block with a divider depends on isCreator5App, called
  // here with the application link name rather than the app object. A null message adds nothing.
  public static String serviceOrgMailTemplate(String message, ZCApplication app, String ownerEmail, String ownerName, String confirmUrl){
    StringBuilder templateBuilder = new StringBuilder();
    HttpServletRequest request = SecurityUtil.getCurrentRequest();
    Locale locale = AppCreatorUtil.getLocale(request);
    
    templateBuilder.append("<div style='text-align:center;max-width:640px;border: 1px solid #efefef;padding:20px;margin:40px auto;background:#fff;font-family: Lato,Arimo,sans-serif;font-size: 14px;color: #000;'>");
    templateBuilder.append("<a style='display: inline-block;'><img src='https://static.example/images/logo.png' alt='"+AppCreatorUtil.getMessage(locale, "zc.edit.servicename")+"' style='height: 40px;' /></a>"+
      "<div style='margin:32px 0;'>");
      if (message != null)
    {
      if(ZohoCreatorUtil.isCreator5App(app.getApplicationLinkName())) {
        templateBuilder.append("<p style='margin:0px;padding: 5px 30px 25px 30px;line-height: 25px;position: relative;'>");
        templateBuilder.append(message+"<br><span style='width: 160px;min-height: 1px;background: rgb(198, 198, 198);display: block;margin: 20px auto  0 auto;'></span></p>");
      } else {
          templateBuilder.append(message+"<br>");
      }
    }
    String[] args = {escapeHtml(app.getApplicationName()), escapeHtml(ownerEmail)};
    confirmUrl = escapeHtml(confirmUrl);
    templateBuilder.append("<p style='font-size: 14px;line-height: 24px;'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentacceptinvitemain", args)+".</p>");
    templateBuilder.append("<div style='background:#f6f6f6;padding:20px;margin:24px 0;'><h2 style='font-size: 20px;margin:0;font-weight:500;'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentacceptinvitemsg")+"</h2>");
    templateBuilder.append("<div style='margin:20px 0 0'><a style='display: inline-block;background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+confirmUrl+"' target='_blank'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentacceptinvitation")+"</a></div>");
    templateBuilder.append("</div><p style='font-size: 14px;line-height: 24px;margin:0'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentfooter")+": <a href='"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentquickstarturl")+"' style='color: rgb(62,149,205)'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentgetstarted")+" &raquo;</a></p></div><div style='width: 55%;border-bottom: 1px solid #ddd;margin: 0 auto 10px;'></div></div>");
    
    return templateBuilder.toString();
  }
  
  // Builds a short invitation mail from MessageResources strings: a greeting built from userName,
  // an invitation line built from loginUserName and orgName, a link prompt, a button to confirmUrl
  // and a sign-off. All four inputs are escaped before use. The button label is fixed English
  // text, not a bundle string. A missing bundle or key throws MissingResourceException to the
  // caller.
  public static String c6ServiceOrgMailTemplate(String userName,String orgName, String confirmUrl,String loginUserName){
    StringBuilder templateBuilder = new StringBuilder();
    userName = escapeHtml(userName);
    orgName = escapeHtml(orgName);
    confirmUrl = escapeHtml(confirmUrl);
    loginUserName = escapeHtml(loginUserName);
    HttpServletRequest request = SecurityUtil.getCurrentRequest();
    Locale locale = AppCreatorUtil.getLocale(request);
      
    templateBuilder.append("<a style='display:inline-block;'><img src='https://static.example/images/logo.png' alt='"+AppCreatorUtil.getMessage(locale, "zc.edit.servicename")+"' style='height:40px;' />");
    templateBuilder.append("<div><p>"+ AppCreatorUtil.replaceWildCards(ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.invite.mail.hi"), new String[]{userName})+",</p>");
    templateBuilder.append("<p>"+AppCreatorUtil.replaceWildCards(ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.invite.mail.invited"), new String[]{loginUserName, orgName})+"</p>");
    templateBuilder.append("<p>"+ ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.invite.mail.link")+"</p>");
    
    templateBuilder.append("<div style='margin:20px 0 0'><a style='display: inline-block;border-radius: 4px;background-color: rgb(55, 83, 245);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+confirmUrl+"' target='_blank'>Confirm Account</a></div>");
    
    templateBuilder.append("<p>"+ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.invite.mail.thanks")+",<br>");
    templateBuilder.append(ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.invite.mail.creatorteam")+"</p></div>");
    
    return templateBuilder.toString();
  }
  
  // Developer-console variant of c6ServiceOrgMailTemplate: same greeting and sign-off keys, but
  // the invitation line is built from orgName and then loginUserEmail, the button label comes from
  // the bundle, and permission and terms paragraphs follow the button. No logo is added.
  public static String c6developerAccountMailTemplate(String userName,String orgName, String confirmUrl,String loginUserEmail){
    StringBuilder templateBuilder = new StringBuilder();
    userName = escapeHtml(userName);
    orgName = escapeHtml(orgName);
    confirmUrl = escapeHtml(confirmUrl);
    loginUserEmail = escapeHtml(loginUserEmail);
    HttpServletRequest request = SecurityUtil.getCurrentRequest();
    Locale locale = AppCreatorUtil.getLocale(request);
   
    templateBuilder.append("<div><p>"+ AppCreatorUtil.replaceWildCards(ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.invite.mail.hi"), new String[]{userName})+",</p>");
    templateBuilder.append("<p>"+AppCreatorUtil.replaceWildCards(ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.devconsole.invite.mail.invited"), new String[]{orgName, loginUserEmail})+"</p>");
    templateBuilder.append("<p>"+ ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.devconsole.invite.mail.link")+"</p>");
   
    templateBuilder.append("<div style='margin:20px 0 0'><a style='display: inline-block;border-radius: 4px;background-color: rgb(55, 83, 245);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+confirmUrl+"' target='_blank'>"+ ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.devconsole.invite.mail.confirm")+"</a></div>");
    
    templateBuilder.append("<p>"+ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.devconsole.invite.mail.permission")+"</p>");
    templateBuilder.append("<p>"+ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.op.mail.adduser.terms")+"</p>");
    
    templateBuilder.append("<p>"+ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.invite.mail.thanks")+",<br>");
    templateBuilder.append(ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.invite.mail.creatorteam")+"</p></div>");
    return templateBuilder.toString();
  }
  
  // The logo source and size follow DataModelConstants.IS_ME_PRODUCT: the fixed logo at 40px
  // height when false, an image URL from the message resources at 135px width when true. The
  // message is appended without a check, so a null message appears as the text "null"; only
  // confirmUrl is escaped.
  public static String onpremiseMailTemplate(String message, String confirmUrl){
    StringBuilder templateBuilder = new StringBuilder();
    confirmUrl = escapeHtml(confirmUrl);
    HttpServletRequest request = SecurityUtil.getCurrentRequest();
    Locale locale = AppCreatorUtil.getLocale(request);
    
    templateBuilder.append("<div style='text-align:center;max-width:640px;border: 1px solid #efefef;padding:20px;margin:40px auto;background:#fff;font-family: Lato,Arimo,sans-serif;font-size: 14px;color: #000;'>");
    templateBuilder.append("<a style='display: inline-block;'><img src='"+ (!DataModelConstants.IS_ME_PRODUCT ? "https://static.example/images/logo.png":AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentimageurl"))+"' alt='"+AppCreatorUtil.getMessage(locale, "zc.edit.servicename")+(!DataModelConstants.IS_ME_PRODUCT ? "' style='height: 40px;' />":"' style='width: 135px;' />")+"</a>"+
      "<div style='margin:32px 0;'>");
      templateBuilder.append("<p style='font-size:14px;margin:0px 0 12px;line-height: 24px;'></p>");
      templateBuilder.append("<p style='font-size:14px;margin:0px;padding:4px 32px;line-height: 24px;position: relative;'>");
      templateBuilder.append(message+"<br><span style='width: 160px;min-height: 1px;background: rgb(198, 198, 198);display: block;margin: 20px auto 0;'></span></p>");
            
    templateBuilder.append("<div style='background:#f6f6f6;padding:20px;margin:24px 0;'><h2 style='font-size: 20px;margin:0;font-weight:500;'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentacceptinvitemsg")+"</h2>");
    templateBuilder.append("<div style='margin:20px 0 0'><a style='display: inline-block;background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+confirmUrl+"' target='_blank'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentacceptinvitation")+"</a></div>");
    templateBuilder.append("</div><p style='font-size: 14px;line-height: 24px;margin:0'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentfooter")+": <a href='"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentquickstarturl")+"' style='color: rgb(62,149,205)'>"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentgetstarted")+" &raquo;</a></p></div><div style='width: 55%;border-bottom: 1px solid #ddd;margin: 0 auto 10px;'></div></div>");
    return templateBuilder.toString();
  }

  // Mail for a user added to an org: the escaped orgName and the user's escaped primary email
  // build the "added" line, followed by fixed bundle paragraphs and an access button linking to
  // the escaped confirmUrl.
  public static String onpremiseAcceptedUserMailTemplate(String orgName,CreatorUser creatorUser, String confirmUrl){
    StringBuilder templateBuilder = new StringBuilder();
    orgName = escapeHtml(orgName);
    confirmUrl = escapeHtml(confirmUrl);
    HttpServletRequest request = SecurityUtil.getCurrentRequest();
    Locale locale = AppCreatorUtil.getLocale(request);
      
    templateBuilder.append("<div><p>"+ ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.op.mail.adduser.hi") +",</p>");
    
    templateBuilder.append("<p>"+ AppCreatorUtil.replaceWildCards(ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.op.mail.adduser.added"), new String[]{orgName, escapeHtml(creatorUser.getPrimaryEmail())}) + "</p>");
    templateBuilder.append("<p>"+ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.op.mail.adduser.started") + "</p>");
    
    templateBuilder.append("<div style='margin:20px 0 0'><a style='display: inline-block;background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+confirmUrl+"' target='_blank'>"+ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.op.mail.adduser.access")+"</a></div>");
    
    templateBuilder.append("<p>"+ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.op.mail.adduser.verified")+"</p>");
    templateBuilder.append("<p>"+ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.op.mail.adduser.terms")+"</p>");
    templateBuilder.append("<p>"+ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.op.mail.adduser.excited")+"</p>");
    
    templateBuilder.append("<p>"+ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.op.mail.adduser.regards")+",<br>");
    templateBuilder.append(ResourceBundle.getBundle("MessageResources",locale).getString("zc.c6.op.mail.adduser.creatorteam")+"</p></div>");
    

    return templateBuilder.toString();
  }
  
  // Returns the user's personal groups from the IAM user API as a list; IAMException reaches the
  // caller, and the loginUserZohoGroupIds initializer catches it.
  public static List<Group> getMyGroups(Long zuid) throws IAMException
  {
    UserAPI userAPI = IAMProxy.getInstance().getUserAPI();
    Iterator<Group> groups = userAPI.getUserPersonalGroupsIterator(zuid);
    return IteratorUtils.toList(groups);    
  }
  
  // Resolves the profile id for the login user of baseContext, passing isDomainUser as the flag
  // that allows the shared fallback profile. Any exception, including a context without a login
  // user, is logged and gives null.
  @Deprecated
  public static Long getUserProfile(Long appId,BaseContext baseContext,Long loginGroupId)
  {
	  try
		{
			return getUserProfile(appId, baseContext.getLoginUser().getZuid(), loginGroupId, baseContext.isDomainUser());
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Exception occurred while getting user profile",e);
			return null;
		}
  }
  
  // HTML4-escapes and also turns single quotes into &#39;, which escapeHtml4 leaves alone; the
  // templates put values inside single-quoted attributes such as href='...'. Example: it's a & b
  // becomes it&#39;s a &amp; b. Null stays null.
  private static String escapeHtml(String value)
  {
    return value == null ? null : StringEscapeUtils.escapeHtml4(value).replace("'", "&#39;");
  }
  
  // True only for zuid -100; null gives false.
  private static boolean isPublicUser(Long zuid)
  {
    return zuid != null ? zuid.equals(-100L) : false;
  }

  // Picks the profile in priority order: the user's own app membership, then the given login group
  // if it is one of the app's groups, then, when isSameEmailDomain is true, the profile of the
  // account user with zuid -101 if that user is an active app member. null when no step applies.
  // The first step uses isAppMember, the last isActiveAppMember.
  private static Long getUserProfile(Long appId, Long loginZUid, Long loginGroupId, boolean isSameEmailDomain) throws Exception
  {
    Long profileId = null;
    MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
    ZCAppResource resources = mmbi.getApplication(appId).getResource();

    Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginZUid);
    AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
    if(appUserHelper.isAppMember(appId, userId))
    {
      profileId = resources.getProfileId(userId);
    }
    else if(resources.isMyAppGroupExists(loginGroupId))
    {
      MyAppGroup group = resources.getMyAppGroupEntity(loginGroupId);
      profileId = group.getProfileId();
    }
    else if(isSameEmailDomain)
    {
      userId = ZCAccountUsers.getInstance().getUserIdFromZuid(-101L);
      if(userId != null && appUserHelper.isActiveAppMember(appId, userId))
      {
        profileId = resources.getProfileId(userId);
      }
    }
    return profileId;
  }
  
  // False for zuid -100 whatever the emails; otherwise compares domains through
  // com.adventnet.appcreator.util.ShareUtil, a different class with the same simple name, which is
  // why the fully qualified name is written out.
  private static boolean isSameEmailDomain(Long loginZUid,Long adminZUid) throws DataAccessException
  {
    String loginUserEmailId = ZCAccountUsers.getInstance().getEmailFromZuid(loginZUid);
    String adminUserEmailId = ZCAccountUsers.getInstance().getEmailFromZuid(adminZUid);
    return isPublicUser(loginZUid) ? false : com.adventnet.appcreator.util.ShareUtil.isSameDomain(loginUserEmailId, adminUserEmailId);
  }
  
  // Initial value per thread: the login user's IAM group ids as longs. The zuid comes from
  // AuthUtil variables when set, otherwise from AppCreatorUtil.getLoginUserZuid. An IAMException
  // gives null as the value; a non-numeric zuid string throws NumberFormatException, which is not
  // caught here.
  public static ThreadLocal<List<Long>> loginUserZohoGroupIds = ZSecThreadLocal.withInitial(()->{
  	try
  	{
  		List<Long> groupIdList = new ArrayList<Long>();
  		Long zuid = 0L;
      	// Fallback for threads without AuthUtil variables; getLoginUserZuid must then return a
      	// numeric string.
      	if(AuthUtil.variables.get() == null) {
          zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
      	}else {
      		zuid = ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid();
      	}
  	  List<Group> IAMGroups = ShareUtil.getMyGroups(zuid);
      for(Group IAMGroup : IAMGroups)
      {
        groupIdList.add(Long.valueOf(IAMGroup.getZGID()));
      }
      return groupIdList;
  	}
  	catch(IAMException e)
  	{
  	  logger.log(Level.SEVERE, e.getMessage(), e);
      return null;
  	}
  });
  
  // Per-thread initial value from GAppsIntegrationUtil.getUserGroupListFromGApps;
  // getCurrentUserGroupId reads it for accounts whose space is a GApps domain.
  public static ThreadLocal<List<String>> loginUserGoogleGroupIds = ZSecThreadLocal.withInitial(GAppsIntegrationUtil::getUserGroupListFromGApps);
  
  // Maps the login user's external group ids to ZC group ids through the account, using the Google
  // list when the account space is a GApps domain and the IAM list otherwise. It then returns the
  // first of the app's MyAppGroup entries, in list order, whose group id is among them. No match,
  // or any exception, yields null.
  public static Long getCurrentUserGroupId(Long appId)
  {
    try
    {
      MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
      ZCAppResource resources = mmbi.getApplication(appId).getResource();
      
  	  List<Long> zcGroupIds = null;
  	  List<Long> currentUserGroupIds = new ArrayList<Long>();
  	  if(GAppsIntegrationUtil.isGAppsDomainUser(String.valueOf(mmbi.getAccount().getZohoSpaceId()))){
    		zcGroupIds = mmbi.getAccount().getZCGroupIdsFromGoogleGroupIds(loginUserGoogleGroupIds.get());
  	  }
  	  else {
  	  	zcGroupIds = mmbi.getAccount().getZCGroupIdsFromZohoGroupIds(loginUserZohoGroupIds.get());
  	  }
  	  
      List<MyAppGroup> myAppGroups = resources.getMyAppGroupEntitiesList();
      for(MyAppGroup myAppGroup : myAppGroups)
      {
        if((zcGroupIds.contains(myAppGroup.getZcGroupId()))){
          currentUserGroupIds.add(myAppGroup.getZcGroupId());
        }
      }
      // Every match is collected but only the first is returned, so the app's group order decides
      // the result when the user belongs to several groups.
      if(currentUserGroupIds.size() > 0){
        return currentUserGroupIds.get(0);
      }
      return null;
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
      return null;
    }
  }
  
  // Decides from feature 300 and app property 520, parsed as a boolean. With the feature on, the
  // result is always false. With it off, isCreator5App apps are restricted when the property is
  // false and other apps when it is true. Example: an isCreator5App app with property "false" and
  // the feature off returns true.
  public static boolean isShareToBeRestricted(Long appId) throws Exception
  {
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
    boolean permissionModel = Boolean.valueOf(app.getApplicationPropertyValue(520));
    boolean newshareModule = FeatureUtil.isFeatureEnabled(300);
  	if(ZohoCreatorUtil.isCreator5App(app)) {
      if(!permissionModel && !newshareModule) {
        return true;
      }
    }
    else 
    {
      if(permissionModel && !newshareModule) {
        return true;
      }
    }
    return false;
  }
  
  // True when the app has a User_Applications row joined to MyUsers and passing the filters on
  // EMAIL_ID against EDIT_SUPPORT_ADMIN_EMAILID and SUPPORT_EMAILID and on ROLE against
  // ELIGIBLE_USER_ROLES, or a Group_Applications row joined to either Zoho_Groups or
  // Google_Groups. Both checks always run, even when the user check has already found a match.
  public static boolean isAppShared(Long applicationId) throws Exception
  {
  	boolean isShared = false;
  	
  	//To check if app is shared to users
  	SelectQuery appShareQuery = new SelectQueryImpl(new Table("User_Applications"));
		appShareQuery.addSelectColumn(new Column(null, "*"));
		String[] baseTableColumns = {"USER_ID"};
    String[] referencedTableColumns = {"USER_ID"};
		Join join = new Join("User_Applications", "MyUsers", baseTableColumns, referencedTableColumns, 1);
    appShareQuery.addJoin(join);
    Criteria ct1 = new Criteria(new Column("User_Applications","APPLICATION_ID"), applicationId, 0);
    ct1 = ct1.and(new Criteria(new Column("MyUsers","EMAIL_ID"), DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID, 1));
    ct1 = ct1.and(new Criteria(new Column("MyUsers","EMAIL_ID"), DataModelConstants.SUPPORT_EMAILID, 1));
    ct1 = ct1.and(new Criteria(new Column("MyUsers","ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
    appShareQuery.setCriteria(ct1);
    DataObject compDObj = AppCreatorUtil.getCachedPer().get(appShareQuery);
    if(!compDObj.isEmpty()) {
      isShared = true;
    }
    
    //To check if app is shared to groups
    SelectQuery appGrpQry = new SelectQueryImpl(new Table("Group_Applications"));
    appGrpQry.addSelectColumn(new Column(null, "*"));
    baseTableColumns = new String[]{"GROUP_ID"};
    referencedTableColumns = new String[]{"GROUP_ID"};
    join = new Join("Group_Applications", "Zoho_Groups", baseTableColumns, referencedTableColumns, 1);
    appGrpQry.addJoin(join);
    Criteria ct2 = new Criteria(new Column("Group_Applications", "APPLICATION_ID"), applicationId, 0);
    appGrpQry.setCriteria(ct2);
    // A fresh data object collects the results of both group joins, so a match through either join
    // makes it non-empty.
    DataObject compGrpDob = DataAccess.constructDataObject();
    compGrpDob.merge(AppCreatorUtil.getCachedPer().get(appGrpQry));
    
    appGrpQry = new SelectQueryImpl(new Table("Group_Applications"));
    appGrpQry.addSelectColumn(new Column(null, "*"));
    baseTableColumns = new String[]{"GROUP_ID"};
    referencedTableColumns = new String[]{"GROUP_ID"};
    Join join1 = new Join("Group_Applications", "Google_Groups", baseTableColumns, referencedTableColumns, 1);
    appGrpQry.addJoin(join1);
    // Reuses ct2, the same APPLICATION_ID criterion, for the Google_Groups join.
    appGrpQry.setCriteria(ct2);
    compGrpDob.merge(AppCreatorUtil.getCachedPer().get(appGrpQry));
    if(!compGrpDob.isEmpty()) {
      isShared = true;
    }
  	
  	return isShared;
  }
  
  // Walks only the app's forms of type 1, loads each as a shared component, and exports its
  // sharing rules keyed by rule name. A non-null selectedRules keeps only the listed names; null
  // keeps all. A rule for which getSharingRuleDetailsMap returns an empty map, such as a user rule
  // outside patch or copy export, is dropped. Two forms with rules of the same name keep only the
  // later one. An exception stops the walk and returns the rules gathered so far.
  public static Map<String, HashMap<String, Object>> getSharingRulesMeta(ZCApplication zcApp,AppDSOperations.DSExportContext exportContext,List<String> selectedRules)
  {
    Map<String, HashMap<String, Object>> rulesMap = new HashMap<String, HashMap<String, Object>>();
    try
    {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      Iterator<Form> forms = null;
      Form form = null;
      forms = zcApp.getFormEntitiesList().iterator();
      ZCSharedComponent zccomponent = null;
      while(forms.hasNext())
      {
        form = forms.next();
        if(form.getFormType().intValue() != 1) {
          continue;
    }
        zccomponent = mmb.getComponent(form.getFormId(), true);
        Iterator<Sharing_Rules> sharingRules = zccomponent.getSharingRuleEntities();
        while(sharingRules.hasNext())
        {
          HashMap<String, Object> sharingRuleDataMap = new HashMap<String, Object>();
          Sharing_Rules sharingRule = sharingRules.next();
          String ruleName = sharingRule.getRuleName();
          if(selectedRules!=null && (selectedRules!=null && !selectedRules.contains(ruleName))) {
            continue;
          }
          sharingRuleDataMap = getSharingRuleDetailsMap(sharingRule, zcApp, form.getFormIdBean().getComponentName(), exportContext);
          if(sharingRuleDataMap != null && !sharingRuleDataMap.isEmpty()) {
            rulesMap.put(ruleName, sharingRuleDataMap);
          }
        }
      }
    }
    catch(Exception ex)
    {
      logger.log(Level.SEVERE, ex.getMessage(), ex);
    }
    return rulesMap;
  }
  
  // Uses APP_EXPORT, in which rules with a user on either side come back as an empty map.
  public static HashMap<String, Object> getSharingRuleDetailsMap(Sharing_Rules sharingRule, ZCApplication zcApp, String formLinkName)
  {
    return getSharingRuleDetailsMap(sharingRule, zcApp, formLinkName, AppDSOperations.DSExportContext.APP_EXPORT);
  }
  
  // Describes a rule by its from and to sides: type 2 is exported as "Roles" and 3 as
  // "Roles_and_Subordinates", both with the role name, and 4 as "Users" with the user's email. Any
  // other type leaves that side's type and name as "". levelOfAccess is "Read" for permission type
  // "1" and "Read/Write" for anything else. Example: role to role with permission "2" gives
  // "Roles", "Roles", "Read/Write".
  public static HashMap<String, Object> getSharingRuleDetailsMap(Sharing_Rules sharingRule, ZCApplication zcApp, String formLinkName, AppDSOperations.DSExportContext exportContext)
  {
    HashMap<String, Object> sharingRuleDataMap = new HashMap<String, Object>();
    try
    {
      MetaManagerBeanImpl.getInstance();
      ZCAppResource zcAppResource = zcApp.getResource();
      ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
      
      // -------- Variables Declaration Start --------- //
      int sharedFromType = 0, sharedToType = 0;
      String sharedFromTypeStr = "", sharedToTypeStr = "";
      Long sharedFromId = 0L, sharedToId = 0L;
      String sharedFromName = "", sharedToName = "";
      // -------- Variables Declaration End --------- //
      
      sharedFromType = sharingRule.getShareFromIdBean().getType();
      sharedToType = sharingRule.getShareToIdBean().getType();
      
      // True when either side of the rule names a single user.
      boolean hasUserSharedRules = ((sharedFromType == 4) || (sharedToType == 4));
      boolean showUserSharedRules = (hasUserSharedRules && exportContext.equals(AppDSOperations.DSExportContext.PATCH_META_EXPORT));
      
      // Example: a user-to-role rule in APP_EXPORT fails all three tests and yields an empty map,
      // while the same rule in COPY_APP_EXPORT or PATCH_META_EXPORT is exported.
      if(!hasUserSharedRules || showUserSharedRules || exportContext.equals(AppDSOperations.DSExportContext.COPY_APP_EXPORT)) {
        switch(sharedFromType)
        {
          case 2:
            sharedFromTypeStr = "Roles";
            sharedFromId = sharingRule.getShareFromIdBean().getRoleId();
            sharedFromName = zcAppResource.getRoleName(sharedFromId);
            break;
          case 3:
            sharedFromTypeStr = "Roles_and_Subordinates";
            sharedFromId = sharingRule.getShareFromIdBean().getRoleId();
            sharedFromName = zcAppResource.getRoleName(sharedFromId);
            break;
          case 4:
            sharedFromTypeStr = "Users";
            sharedFromId = sharingRule.getShareFromIdBean().getUserId();
            sharedFromName = zcAccountUsers.getMyUserEntity(sharedFromId).getEmailId();
            break;
        }
        switch(sharedToType)
        {
          case 2:
            sharedToTypeStr = "Roles";
            sharedToId = sharingRule.getShareToIdBean().getRoleId();
            sharedToName = zcAppResource.getRoleName(sharedToId);
            break;
          case 3:
            sharedToTypeStr = "Roles_and_Subordinates";
            sharedToId = sharingRule.getShareToIdBean().getRoleId();
            sharedToName = zcAppResource.getRoleName(sharedToId);
            break;
          case 4:
            sharedToTypeStr = "Users";
            sharedToId = sharingRule.getShareToIdBean().getUserId();
            sharedToName = zcAccountUsers.getMyUserEntity(sharedToId).getEmailId();
            break;
        }
        sharingRuleDataMap.put("form", formLinkName);
        sharingRuleDataMap.put("sharedFromType", sharedFromTypeStr);
        sharingRuleDataMap.put("sharedToType", sharedToTypeStr);
        // The permission type is compared as a string; every value other than "1" is written as
        // Read/Write.
        sharingRuleDataMap.put("levelOfAccess", (sharingRule.getPermissionType().equals("1") ? "Read" : "Read/Write"));
        sharingRuleDataMap.put("sharedFrom", sharedFromName);
        sharingRuleDataMap.put("sharedTo", sharedToName);
      }
    }
    catch(Exception ex)
    {
      logger.log(Level.SEVERE, ex.getMessage(), ex);
    }
    return sharingRuleDataMap;
  }
  
  // Returns the comma-joined link names of type 1 forms that take part in role hierarchy, in form
  // list order, for example "Orders,Invoices", or "" when none do. A form is skipped when its
  // component has role hierarchy disabled or, in permission-model apps, when it has no component
  // setting entity. An exception returns the names gathered up to that point.
  public static String getRoleHierarchyMeta(ZCApplication zcApp, List<String> selectedHierarchies)
  {
    StringBuffer formLinkStr = new StringBuffer();
    try
    {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      Iterator<Form> forms = null;
      Form form = null;
      forms = zcApp.getFormEntitiesList().iterator();
      ZCSharedComponent zccomponent = null;
      while(forms.hasNext())
      {
        form = forms.next();
        if(form.getFormType().intValue() != 1) {
          continue;
        }
        zccomponent = mmb.getComponent(form.getFormId(), true);
        if(zcApp.isPermissionModelApp() && (zccomponent.getComponentSettingEntity() == null) || zccomponent.getIsRoleHierarchyDisabled()) {
          continue;
        }
        formLinkStr.append(form.getFormIdBean().getComponentName());
        formLinkStr.append(',');
      }
      // Drops the trailing comma; the emptiness check keeps deleteCharAt from being called with -1
      // on an empty buffer.
      if(!StringUtils.isEmpty(formLinkStr))
      {
        formLinkStr.deleteCharAt(formLinkStr.length()-1);
      }
    }
    catch(Exception ex)
    {
      logger.log(Level.SEVERE, ex.getMessage(), ex);
    }
    return formLinkStr.toString();
  }
  
// Child Page_Component entities of an app page, requested from getChildEntities with the entity
// name and the PAGE_COMPONENT_ID column.
public static Iterator<Page_Component> getPageComponentEntities(Application_Page applicationPage)
{
 return applicationPage.getChildEntities("Page_Component", new String[]{"PAGE_COMPONENT_ID"});
}

// Form child entities of a page component, requested with the FORM_ID column.
public static Iterator<Form> getFormEntities(Page_Component pageComponent)
{
 return pageComponent.getChildEntities("Form", new String[]{"FORM_ID"});
}

// AppCreator_Views child entities of a page component, requested with the VIEW_ID column.
public static Iterator<AppCreator_Views> getViewEntities(Page_Component pageComponent)
{
 return pageComponent.getChildEntities("AppCreator_Views", new String[]{"VIEW_ID"});
}

// AppCreator_Reports child entities of a page component, requested with the ZC_REPORT_ID column.
public static Iterator<AppCreator_Reports> getReportEntities(Page_Component pageComponent)
{
 return pageComponent.getChildEntities("AppCreator_Reports", new String[]{"ZC_REPORT_ID"});
}

// Html_Page child entities of a page component, requested with the HTML_PAGE_ID column.
public static Iterator<Html_Page> getHtmlPageEntities(Page_Component pageComponent)
{
 return pageComponent.getChildEntities("Html_Page", new String[]{"HTML_PAGE_ID"});
}

// Workflow_Page child entities of a page component, requested with the WORKFLOW_PAGE_ID column.
public static Iterator<Workflow_Page> getWorkflowPageEntities(Page_Component pageComponent)
{
 return pageComponent.getChildEntities("Workflow_Page", new String[]{"WORKFLOW_PAGE_ID"});
}

}
