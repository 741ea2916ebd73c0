/*
 * Static helpers for sharing an application with users and groups and for reading back its
 * permission setup. The share and remove methods fill an AppUserContext and hand it to
 * AppUserProcessor. The lookup methods resolve the login user's group or profile through the meta
 * manager, IAM groups and Google or Office 365 group lists, with two per-thread group-id caches.
 * getShareData is the export entry point: it gathers profile permissions via getProfilesMeta, the
 * role tree via getRolesData, sharing rules via getSharingRulesMeta and role-hierarchy forms via
 * getRoleHierarchyMeta into one nested map. The remaining helpers pull email addresses from
 * spreadsheet, CSV and TSV files and build HTML invitation mails, and most methods log failures
 * and return a default or partial result instead of throwing.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.user.CreatorUser;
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
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSExportContext;
import com.zoho.creator.edit.userpermission.AppUserContext;
import com.zoho.creator.edit.userpermission.AppUserContext.UserAction;
import com.zoho.creator.edit.userpermission.AppUserProcessor;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Google_Groups;
import com.zoho.creator.entitymodel.appcreator.Groups;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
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
 * Holds no instance state; every member is static, and the only per-user mutable state is the two
 * thread-local group-id lists further down.
 */
public class ShareUtil {
	/**
	 * Shared logger for the whole class; most failures are logged at SEVERE, while the role
	 * lookups log at INFO.
	 */
	protected static Logger logger = Logger.getLogger(ShareUtil.class.getName());

	/**
	 * Adds or updates platform app users from a map of users under one profile and an optional
	 * role. Any action other than exactly "add", including null, selects UPDATEPLATFORMAPPUSERS.
	 * The application and account are loaded before the try block, so failures there reach the
	 * caller, while failures during processing are only logged.
	 */
	public static void shareWithUser(Map<Long,String> userMap, Long profileId, Long roleId, Long appId, String action) throws DataAccessException,MissingMetaObjectException,Exception{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
		try {
			AppUserContext.UserAction actionStatus;
			if("add".equals(action))
				actionStatus=UserAction.ADDPLATFORMAPPUSERS;
			else
				actionStatus=UserAction.UPDATEPLATFORMAPPUSERS;

			// The processor is built around this context, and all setters run before process(),
			// which is the last step and the one that acts on the filled context.
			AppUserContext context = new AppUserContext(actionStatus);
			AppUserProcessor processor = new AppUserProcessor(context);
			context.setAppId(appId);
			context.setUserMap(userMap);
			context.setProfileId(profileId);
			// The role is optional; when roleId is null the context's role is left untouched.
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

	/**
	 * Updates app users by email address and profile. The profile id is resolved to its name, and
	 * a name of exactly "Developer" (case-sensitive) marks the users as developers in the context.
	 * The raw List must hold String elements, since toArray into a String[] throws
	 * ArrayStoreException otherwise. A null or empty list leaves the context's email ids unset.
	 * Lookups before the try block propagate their exceptions; processing errors are only logged.
	 */
	public static void shareWithUser(List emailId, Long profileID, Long roleID,Long appID) throws DataAccessException,MissingMetaObjectException,Exception{
		ZCAppResource zcresource= MetaManagerBeanImpl.getInstance().getResource(appID);
		String ProfileName = zcresource.getProfileEntity(profileID).getName();
		boolean isDevelper = false;
		if(ProfileName.equals("Developer")){
			isDevelper=true;
		}
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appID);
		ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
		Long appId = app.getApplicationId();
		try {
			UserAction actionStatus=UserAction.UPDATEAPPUSERS;

			AppUserContext context = new AppUserContext(actionStatus);
			AppUserProcessor processor = new AppUserProcessor(context);
			context.setAppId(appId);
			if(emailId != null && emailId.size() > 0){
				context.setEmailIds((String [])emailId.toArray(new String[emailId.size()]));
			}
			context.setProfileName(ProfileName);
			if(roleID != null){
				context.setRoleId(roleID);
			}
			context.setApplication(app);
			context.setAccount(account);
			context.setDeveloper(isDevelper);
			processor.process();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

	}

	/**
	 * Deletes app users given their emails and reports the outcome as the string "SUCCESS" or
	 * "ERROR" instead of throwing on processing failures. Each email is mapped to a user id
	 * through ZCAccountUsers and added to the context one at a time; a null or empty list still
	 * runs the processor with no user ids. The application lookup happens before the try block, so
	 * its exceptions propagate.
	 */
	public static String removeAppUsers(List<String> emailId, Long appID) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		ZCApplication app = mmb.getApplication(appID);
		Long userID = null;
		try {

			AppUserContext context = new AppUserContext(UserAction.DELETEAPPUSER);
			if(emailId != null && emailId.size() > 0){
				for(String email : emailId){
					userID = accountUsers.getUserIdFromEmailid(email);
					context.addUserId(userID);
				}
			}
			context.setApplication(app);
			context.setAppId(appID);
			AppUserProcessor processor = new AppUserProcessor(context);
			processor.process();
			return "SUCCESS";
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "ERROR";
	}

	/**
	 * Checks whether an app group's profile grants a given permission on one component. The group
	 * is resolved to its profile, then the Profile_Components row for that profile and component
	 * is read; a missing row or any exception yields false.
	 */
	public static boolean isGroupSharedToComp(Long groupId, Long appId, Long moduleId, Integer action){
		try {
			Persistence pers = AppCreatorUtil.getPersistence();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAppResource resource = mmb.getResource(appId);
			MyAppGroup group = resource.getMyAppGroupEntity(groupId);
			Long profileId = group.getProfileId();
			Criteria crit = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
			crit = crit.and(new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), moduleId, 0));
			Row row = pers.get("Profile_Components", crit).getRow("Profile_Components");
			if(row == null){
				return false;
			}
			// permissions are stored as a hexadecimal bit mask
			String permissions = (String) row.get("PERMISSIONS");
			// Every bit of action must be set in the mask: permissions "5" (binary 101) with
			// action 4 gives 5 & 4 = 4, so true, while action 6 (110) gives 5 & 6 = 4, not 6, so
			// false.
			return (Integer.parseInt(permissions, 16) & action) == action;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Finds which of the app's groups the login user belongs to and returns the first match in the
	 * app's group order, or null. The login email comes from the AuthUtil thread variables, not
	 * from loginZuid. A type 4 group is checked against the user's Google group list only when the
	 * account's space is a GApps domain; a type 3 group is checked by looking up the Zoho group
	 * members' emails. Groups of any other type never match.
	 */
	public static Long getUserGroupId(Long loginZuid, Long appId){
		try {
			MetaManagerBean mmb = getMetaManagerBean();
			ZCAppResource resource = mmb.getResource(appId);
			List<MyAppGroup> appgroups = resource.getMyAppGroupEntitiesList();
			boolean isGappUser = false;
			if(GAppsIntegrationUtil.isGAppsDomainUser(String.valueOf(mmb.getAccount().getZohoSpaceId()))){
				isGappUser = true;
			}
			String loginEmail = ((Variables) AuthUtil.variables.get()).getLogin().getLoginEmail();
			for(MyAppGroup appGroup : appgroups){
				Groups groups = mmb.getAccount().getGroupDetails().getGroupsEntity(appGroup.getGroupId());
				if(isGappUser && groups.getType() == 4){
					Google_Groups gGroups = mmb.getAccount().getGroupDetails().getGoogleGroupsEntity(appGroup.getGroupId());
					String gId = gGroups.getGoogleGroupId();
					// The GApps group list is fetched again for every type 4 group in the loop;
					// loginUserGoogleGroupIds below keeps the list from the same source per
					// thread.
					if(GAppsIntegrationUtil.getUserGroupListFromGApps().contains(gId)){
						return appGroup.getGroupId();
					}
				}
				else if(groups.getType() == 3){
					Zoho_Groups zGroups = mmb.getAccount().getGroupDetails().getZohoGroupsEntity(appGroup.getGroupId());
					String gId = zGroups.getZohoGroupId();
					// The stored Zoho group id is a string and must parse as a long; a
					// NumberFormatException ends the search in the catch and returns null.
					if(getGroupMemberEmails(Long.parseLong(gId)).contains(loginEmail)){
						return appGroup.getGroupId();
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Returns the domain's groups as an insertion-ordered map of group id to group name, fetched
	 * from Office 365 when feature 513 is on and from GApps otherwise. The response is parsed only
	 * when it starts with "["; any other text yields an empty map, and an exception yields null.
	 * Office 365 entries carry their id under "id", the others under "groupId"; entries without an
	 * id key or without "groupName" are skipped.
	 */
	public static LinkedHashMap<String,String> getGoogleGroups(){
		try {
			LinkedHashMap<String,String> groups = new LinkedHashMap<String,String>();
			String jsonString="";
			boolean isO365Account = FeatureUtil.isFeatureEnabled(513);
			if(isO365Account) {
				jsonString = Office365IntegrationUtil.getAllGroups();
			}else {
				jsonString = GAppsIntegrationUtil.getGAppsDomainList("getDomainGroups");
			}
			if (!jsonString.isEmpty() && (jsonString.indexOf("[") == 0)) 
			{
				JSONArray jsonArrUsers = new JSONArray(jsonString);	
				for (int i=0; i<jsonArrUsers.length(); i++) {
					JSONObject jsObj = (JSONObject) jsonArrUsers.get(i);
					if (jsObj != null && (jsObj.has("groupId") || (isO365Account && jsObj.has("id"))) && jsObj.has("groupName")) {
						String groupId = isO365Account ? jsObj.getString("id") : jsObj.getString("groupId");
						groups.put(groupId, (String)jsObj.get("groupName"));
					}
				}
			}
			return groups;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			return null;
		}

	}

	/**
	 * Lists the primary email of every member of an IAM group. Each member's ZUID is read as a
	 * string from its data map and resolved through CreatorUser. On any failure the emails
	 * gathered so far are returned, so the list may be partial or empty but is never null.
	 */
	public static List<String> getGroupMemberEmails(Long zohoGroupId){

		List<String> emailIds = new ArrayList<String>();
		try {
			ZCAccount  account = MetaManagerBeanImpl.getInstance().getAccount();

			Group group = account.getGroup(zohoGroupId);

			Iterator<GroupMember> emails =  group.getMembersIterator();
			GroupMember member = null;
			String emailId = null;
			while(emails.hasNext()){
				member = emails.next();
				Long zid = Long.valueOf((String)member.getData().get("ZUID"));
				emailId = CreatorUser.getUserByZuid(zid).getPrimaryEmail();
				emailIds.add(emailId);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return emailIds;
	}

	/**
	 * Returns true when at least one Component_Settings row exists for any of the application's
	 * form ids. The row's contents are not inspected; no row or an exception gives false.
	 */
	public static boolean isRoleHierarchyEnabled(ZCApplication app) {
		try {
			List<Long> formIds = app.getFormIds();
			Criteria crit = new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), formIds.toArray(), 8);
			Persistence pers = AppCreatorUtil.getPersistence();
			Row row = pers.get("Component_Settings", crit).getRow("Component_Settings");
			if(row == null){
				return false;
			}
			return true;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Looks up, through the cached persistence, the MyUsers row whose email is the domain-user
	 * constant and returns its USER_ID, or null when the row is absent or the lookup fails.
	 */
	public static Long getDomainUserId(){
		try {
			Criteria crit = new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.DOMAIN_USER_EMAILID, 0);
			Row userRow = AppCreatorUtil.getCachedPer().get("MyUsers", crit).getRow("MyUsers");
			if(userRow == null){
				return null;
			}
			return (Long) userRow.get("USER_ID");
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}

	public static String getDomainName(String emailID) {
		String domainName = null;
		try {
			if(emailID != null){
				int index = emailID.lastIndexOf("@");
				domainName = emailID.substring(index+1);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
		}
		return domainName;
	}

	/**
	 * Collects distinct domain names in first-seen order. The comparison is case-sensitive, so
	 * "Example.com" and "example.com" are both kept.
	 */
	public static List<String> getDomains(List<String> mails){
		List<String> domains = new ArrayList<String>();
		for(String mail : mails){
			if(!domains.contains(getDomainName(mail))){
				domains.add(getDomainName(mail));
			}
		}
		return domains;
	}

	public static boolean isSameDomain(String firstemailID,String secondemailID){
		return getDomainName(firstemailID).equalsIgnoreCase(getDomainName(secondemailID));
	}
	
	/**
	 * Protected indirection over MetaManagerBeanImpl.getInstance(); getUserGroupId obtains its
	 * bean through here.
	 */
	protected static MetaManagerBean getMetaManagerBean() throws Exception{
		return MetaManagerBeanImpl.getInstance();
	}
	
	/**
	 * Reads every cell of every sheet in the workbook, formats each cell as its displayed text
	 * with DataFormatter, and keeps the values that pass the email check. WorkbookFactory accepts
	 * both the older and the XML spreadsheet formats. Duplicates are kept in file order, and on a
	 * read or parse failure the addresses gathered so far are returned.
	 */
	public static List<String> importFileFromXls(File file, String fileName){
		List<String> userList = new LinkedList<String>();
		try (InputStream inp = new FileInputStream(file)) {
			Workbook workbook = WorkbookFactory.create(inp);
			DataFormatter dataFormatter = new DataFormatter(); 
			for(int i = 0 ; i < workbook.getNumberOfSheets() ; i++ ){
				Sheet sheet = workbook.getSheetAt(i);
				for(org.apache.poi.ss.usermodel.Row row : sheet){
					for (Cell cell : row) {
						String email = dataFormatter.formatCellValue(cell);
						if(email != null && !"".equals(email) && CommonUtil.isValidEmailAddress(email) ){
							userList.add(email);
						}
					}
				}
			}
		} catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return userList;
	}
	
	/**
	 * Parses the file as comma-separated values with double-quote quoting and comments disabled,
	 * then scans every field of every row, keeping those that pass the email check. Blank fields
	 * are skipped before validation, duplicates are kept, and on failure the addresses found so
	 * far are returned.
	 */
	public static List<String> importFileFromCsv(File file, String fileName){
		List<String> userList = new LinkedList<String>();
		// FileReader decodes the file with the platform default charset.
		try (FileReader reader = new FileReader(file)) {
			CSVParser csvParser = new CSVParser(reader,new CSVStrategy(',', '"', CSVStrategy.COMMENTS_DISABLED));
			String fileData[][] = csvParser.getAllValues();
			String[] rowData;
			String val = "";
			for (int i = 0; i < fileData.length; i++) {
				rowData = fileData[i];
				for (int k = 0; k < rowData.length; k++) {
					val = rowData[k];
					if(!val.equals("") && CommonUtil.isValidEmailAddress(val)){
						userList.add(val);
					}
				}
			}
		} catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return userList;
	}
	
	/**
	 * Same scan as importFileFromCsv, with tab as the field delimiter instead of a comma.
	 */
	public static List<String> importFileFromTsv(File file, String fileName){
		List<String> userList = new LinkedList<String>();
		try (FileReader reader = new FileReader(file)) {
			CSVParser csvParser = new CSVParser(reader,new CSVStrategy('\t', '"', CSVStrategy.COMMENTS_DISABLED));
			String fileData[][] = csvParser.getAllValues();
			String[] rowData;
			String val = "";
			for (int i = 0; i < fileData.length; i++) {
				rowData = fileData[i];
				for (int k = 0; k < rowData.length; k++) {
					val = rowData[k];
					if(!val.equals("") && CommonUtil.isValidEmailAddress(val)){
						userList.add(val);
					}
				}
			}
		} catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return userList;
	}
	
	/**
	 * Exports the full share settings in the app-export context; the empty selection map means
	 * nothing is filtered out.
	 */
	public static Map<String, Object> getShareData(ZCApplication app){
		return getShareData(app, AppDSOperations.DSExportContext.APP_EXPORT, new HashMap<String, List<String>>());
	}
	
	/**
	 * Exports share settings in the app-export context, limited to the given selection; a null
	 * selection returns an empty map.
	 */
	public static Map<String, Object> getShareData(ZCApplication app, Map<String, List<String>> selectiveCompNames){
		return getShareData(app, AppDSOperations.DSExportContext.APP_EXPORT, selectiveCompNames);
	}
	
	/**
	 * Builds the export map {"share_settings": {...}} with the optional keys user_profiles,
	 * portal_profiles, roles, sharingRules and roleHierarchy, each added only when it has content.
	 * A null selection returns an empty map at once. An empty selection exports everything; a
	 * non-empty one exports only the categories named as keys, using each key's list of names as a
	 * filter. On failure the map is still empty, since share_settings is put into it only at the
	 * end.
	 */
	public static Map<String, Object> getShareData(ZCApplication app, DSExportContext exportContext, Map<String, List<String>> selectiveCompNames){
		Map<String, Object> mainObj = new HashMap<>();
		if(selectiveCompNames == null) {
			return mainObj;
		}
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Long appId = app.getApplicationId();
			Map<String, Object> userProfileObj = new HashMap<String, Object>();
			Map<String, Object> portalProfileObj = new HashMap<String, Object>();
			
			ZCAppResource resource = mmb.getResource(appId);
			List<Profiles> userProfiles = new ArrayList<Profiles>();
			userProfiles = resource.getUserProfileEntitiesList();
			// Developer profiles are merged into the user profile list, so both kinds are exported
			// under "user_profiles".
			userProfiles.addAll(resource.getDeveloperProfileEntitiesList());
			List<Profiles> portalProfiles = resource.getCustomerProfileEntitiesList();
			// an empty selection exports everything, otherwise only the named components
			if(!selectiveCompNames.isEmpty()) {
				List<Profiles> filteredUserProfiles = new ArrayList<Profiles>();
				List<Profiles> filteredPortalProfiles = new ArrayList<Profiles>();
				// When a non-empty selection lacks the "UserProfiles" key, the filtered list stays
				// empty and no user profiles are exported; the same holds for "PortalProfiles".
				if(selectiveCompNames.containsKey("UserProfiles")) {
					List<String> userProfileNameList = selectiveCompNames.get("UserProfiles");
					filteredUserProfiles = userProfiles.stream().filter(eachProf -> userProfileNameList.contains(eachProf.getName())).collect(Collectors.toList());
				}
				if(selectiveCompNames.containsKey("PortalProfiles")) {
					List<String> portalProfileNameList = selectiveCompNames.get("PortalProfiles");
					filteredPortalProfiles = portalProfiles.stream().filter(eachProf -> portalProfileNameList.contains(eachProf.getName())).collect(Collectors.toList());
				}
				userProfiles = filteredUserProfiles;
				portalProfiles = filteredPortalProfiles;
			}
			
			// A profile is exported only when getProfilesMeta produced at least one form entry or
			// permitted page, so profiles that grant nothing on any component are left out.
			for(Profiles profile : userProfiles){
				HashMap<String, Object> profileProps = getProfilesMeta(profile, app);
				if(profileProps.containsKey("modules") || profileProps.containsKey("pages")){
					userProfileObj.put(profile.getName(), profileProps);
				} 
			}
			
			for(Profiles profile : portalProfiles){
				HashMap<String, Object> profileProps = getProfilesMeta(profile, app);
				if(profileProps.containsKey("modules") || profileProps.containsKey("pages")){
					portalProfileObj.put(profile.getName(), profileProps);
				}
			}
			
			Map<String, Object> shareSettings = new HashMap<String, Object>();
			if(!userProfileObj.isEmpty()) {
				shareSettings.put("user_profiles", userProfileObj);
			}
			if(!portalProfileObj.isEmpty()) {
				shareSettings.put("portal_profiles", portalProfileObj);
			}
			
			HashMap<String,Object> rolesDetails = new HashMap<>();
			// For an empty selection get("Role") is null, which makes getRolesData walk the whole
			// role tree instead of listing named roles.
			if(selectiveCompNames.isEmpty() || selectiveCompNames.containsKey("Role")) {
				rolesDetails = getRolesData(app.getApplicationId(), selectiveCompNames.get("Role"));
			}
			// getRolesData returns null on failure, hence the null check before the emptiness
			// check.
			if(rolesDetails != null && !rolesDetails.isEmpty()) {
				shareSettings.put("roles", rolesDetails);
			}
			
			Map<String,HashMap<String,Object>> rulesDetails = new HashMap<>();
			if(selectiveCompNames.isEmpty() || selectiveCompNames.containsKey("Data_Sharing_Rules")) {
				// A null rule list exports every sharing rule; exportContext decides whether rules
				// that name individual users are included.
				rulesDetails = getSharingRulesMeta(app, exportContext, selectiveCompNames.get("Data_Sharing_Rules"));
			}
			if(rulesDetails != null && !rulesDetails.isEmpty()) {
				shareSettings.put("sharingRules", rulesDetails);
			}
			
			String roleHiearchyDet = "";
			if(selectiveCompNames.isEmpty() || selectiveCompNames.containsKey("Role_Hierarchy")) {
				roleHiearchyDet = getRoleHierarchyMeta(app, selectiveCompNames.get("Role_Hierarchy"));
			}
			// In a patch meta export the role hierarchy is written even when it is the empty
			// string; other contexts drop an empty value.
			if(roleHiearchyDet != null && (!roleHiearchyDet.isEmpty() || exportContext.equals(DSExportContext.PATCH_META_EXPORT))) {
				shareSettings.put("roleHierarchy", roleHiearchyDet);
			}
			if(!shareSettings.isEmpty()) {
				mainObj.put("share_settings", shareSettings);
			}
			
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return mainObj;
	}
	
	/**
	 * Returns a one-entry map from the primary role's name to its subtree, or null on failure.
	 * With selectedRoles null the subtree is the full recursive hierarchy; otherwise it is a flat
	 * list of the named roles placed directly under the primary role.
	 */
	public static HashMap<String, Object> getRolesData(Long appID, List<String> selectedRoles){
		try {
			HashMap<String, Object> rolesData = new HashMap<String, Object>();
			Roles primaryRole = MetaManagerBeanImpl.getInstance().getResource(appID).getPrimaryRole();
			rolesData.put(primaryRole.getName(), getRoleMetaAndChildRoleMeta(primaryRole, appID,selectedRoles));
			return rolesData;
		}
		catch(Exception e) {
			logger.log(Level.INFO,"Error While Fetching Roles",e);
		}
		return null;
	}
	
	/**
	 * Builds the export entry for one role. The description is stored as bytes and converted to a
	 * string; the peer-sharing flag is written only when true, so an absent key means false. A
	 * role with neither yields an empty map.
	 */
	public static HashMap<String, Object> getRoleMetaData(Roles role){
		HashMap<String, Object> roleData = new HashMap<>();
		if(role.getDescription() != null){
			roleData.put("description", AppScriptUtil.byteToStringUTFSupport(role.getDescription(),false));
		}
		if(role.getIspeerroledsenabled()){
			roleData.put("share data with peers", true);
		}
		
		return roleData;
	}
	
	/**
	 * Builds a role entry and puts its children under the key "role" as a list of single-entry
	 * maps. Example: primary CEO with child Manager, whose child is Staff, and no descriptions
	 * gives CEO -> {"role":[{"Manager":{"role":[{"Staff":{}}]}}]}. When selectedRoles is given,
	 * each named role that has a parent is listed directly under this role with no deeper nesting,
	 * and a named role without a parent is skipped. Returns null on any failure.
	 */
	public static HashMap<String, Object> getRoleMetaAndChildRoleMeta(Roles role, Long appID , List<String> selectedRoles){
			
	 try {
			HashMap<String, Object> roleData = new HashMap<String, Object>();
			
			roleData = getRoleMetaData(role);
			List<HashMap<String, Object>> listRoles = new ArrayList<HashMap<String, Object>>();
		
			
			if(selectedRoles != null) {
				
				for(String eachRoleName : selectedRoles) {
					// A name that raises an exception here ends the whole method in the catch, so
					// the entire tree comes back as null rather than just omitting that role.
					Roles eachRole = MetaManagerBeanImpl.getInstance().getResource(appID).getRoleEntity(eachRoleName);
					if(eachRole.getParentRoleId() !=null) {
						HashMap<String,Object> tempRoleData = new HashMap<String, Object>();
						tempRoleData.put(eachRoleName, getRoleMetaData(eachRole));
						listRoles.add(tempRoleData);
					}
				}
			}
			else {
			    Iterator<Roles> childRoleItr =  MetaManagerBeanImpl.getInstance().getResource(appID).getChildRoles(role);
				while(childRoleItr.hasNext()) {
					Roles childRole = childRoleItr.next();
					HashMap<String,Object> tempRoleData = new HashMap<String, Object>();
					// Recursion passes null, so every descendant is expanded and the nesting depth
					// follows the hierarchy depth.
					tempRoleData.put(childRole.getName(), getRoleMetaAndChildRoleMeta(childRole, appID,null));
					listRoles.add(tempRoleData);
				}
			}
			// Leaf roles get no "role" key at all rather than an empty list.
			if(!listRoles.isEmpty()) {
				roleData.put("role",listRoles);
			}
			return roleData;
	}
	catch(Exception e) {
		logger.log(Level.INFO,"Error While Fetching Roles",e);
		return null;
	}
}
	
	/**
	 * Describes one profile's permissions as a map: the type label, the predefined and access
	 * flags as strings, "modules" keyed by form name and "pages" listing permitted pages. It walks
	 * every page component of the app, building a comma-joined permission string for each form,
	 * report permissions in permission-model apps, and field permissions when not all fields are
	 * visible. A non-form component is recorded only when it is a page on which the profile has
	 * module permissions. On failure the partially filled map is returned.
	 */
	public static HashMap<String, Object> getProfilesMeta(Profiles profile, ZCApplication zcApp){
		HashMap<String, Object> profileProps = new HashMap<String, Object>();
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Long appId = zcApp.getApplicationId();
			
			ZCAppResource resource = mmb.getResource(appId);
			Long profileId = null;
			Page_Component profileComp = null;
			Long compId = null;
			String viewName = null;
			// In permission-model apps the create permission alone grants "Tab" and report
			// permissions are exported; other apps do neither.
			boolean permissionModel = zcApp.isPermissionModelApp();
			List<String> pagePermission = new ArrayList<String>();
			profileId = profile.getProfileId();
			
			profileProps.put("ispredefined",String.valueOf(resource.getProfilePermissions(profileId).getIsPreDefined()));
			// Types 1, 2 and 3 map to their own labels; any other value is labelled
			// Customer_Portal, the same as type 2.
			switch(profile.getType()){
				case 1:
					profileProps.put("type","Users_Permissions");
				break;
				case 2:
					profileProps.put("type","Customer_Portal");
				break;
				case 3:
					profileProps.put("type","Developer");
				break;
				default:
					profileProps.put("type","Customer_Portal");
				break;
			}
			
			profileProps.put("description", resource.getProfileDescription(profileId));
			profileProps.put("ischatpermitted",String.valueOf(resource.isChatpermitted(profileId)));
			profileProps.put("apiaccessenabled",String.valueOf(resource.getProfilePermissions(profileId).isAPIAccessEnabled()));
			profileProps.put("piiaccessenabled",String.valueOf(resource.getProfilePermissions(profileId).isPIIAccessEnabled()));
			profileProps.put("ephiaccessenabled",String.valueOf(resource.getProfilePermissions(profileId).isEPHIAccessEnabled()));
			
			// Iterates every page component of the app, not only those the profile can reach, and
			// decides per component what to record.
			Iterator<Page_Component> profileComps = zcApp.getPageComponents();
			Map<String,Map<String,Object>> moduleObj = new HashMap<String, Map<String,Object>>();
			String formName = null;
			String compName = null;
			Map<String,Object> modulePermission=null;				

				while(profileComps.hasNext()){
					profileComp = profileComps.next();
					compId = profileComp.getPageComponentId();
					// A fresh map per component keeps one form's entries from leaking into the
					// next.
					modulePermission=new HashMap<String, Object>();
					compName = zcApp.getPageComponentName(compId);
					if(zcApp.getAppComponentsDetails().isForm(compId)){
						formName = compName;
						StringBuffer formPermission = new StringBuffer();
						boolean addRecordAllowed=resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.ADD_RECORD);
						if(addRecordAllowed){
							formPermission.append("Create,");
						}
						if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.VIEW_ALL_RECORD)){
							formPermission.append("Viewall,");
						}
						if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.MODIFY_ALL_RECORD)){
							formPermission.append("Modifyall,");
						}
						if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.IMPORT_RECORDS)){
							formPermission.append("Import,");
						}
						if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.EXPORT_RECORDS)){
							formPermission.append("Export,");
						}
						// In permission-model apps, create permission is enough for "Tab";
						// otherwise only the explicit tab-visibility permission adds it.
						if(((permissionModel & addRecordAllowed) || resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.TAB_VISIBILITY))){
							formPermission.append("Tab,");
						}
						if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.ACCESS_RECORD)){
							formPermission.append("View,");
						}
						if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.EDIT_RECORD)){
							formPermission.append("Edit,");
						}
						if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.DELETE_RECORD)){
							formPermission.append("Delete,");
						}
						if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.SEARCH_RECORD)){
							formPermission.append("Search,");
						}
						// Comment and create-report permissions are exported only when those
						// features are on for the app, so disabled features never appear in the
						// string.
						if(BusinessUtil.isRecordCommentsEnabled(zcApp.getApplicationId())) {
							if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.READ_COMMENTS)){
								formPermission.append("read_comm,");
							}
							if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.WRITE_COMMENTS)){
								formPermission.append("write_comm,");
							}
						}
						if(BusinessUtil.isSharedAnalyticsEnabled(zcApp.getApplicationId())) {
							if(resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.CREATE_NEW_REPORT)){
								formPermission.append("create_new_report,");
							}
						}
						// Each flag ends with a comma, so the last character is dropped: Create,
						// View and Edit give "Create,View,Edit". With no flags the "module" key is
						// left out.
						if(formPermission.length()>0){
							formPermission = formPermission.deleteCharAt(formPermission.length()-1);
							modulePermission.put("module",formPermission.toString());
						}
					    Collection<Page_Component> pageCompList = zcApp.getViewsAndReports(compId);
						// Report permissions are written as a map from report name to a
						// brace-wrapped list of quoted actions, e.g. {"View","Edit"}; reports with
						// no action are left out.
						if(permissionModel && (pageCompList!=null && !pageCompList.isEmpty())){
							Map<String,String> viewObj = new HashMap<String, String>();
							for(Page_Component view : pageCompList){
								viewName = view.getComponentName();
								Long viewId = view.getPageComponentId();
								List<String> viewPermissionComp = new ArrayList<String> ();
								if(resource.getProfilePermissions(profileId).isPermitted(viewId, ProfileConstants.ACCESS_RECORD)){
									viewPermissionComp.add("\"View\"");
								}
								if(resource.getProfilePermissions(profileId).isPermitted(viewId, ProfileConstants.EDIT_RECORD)){
									viewPermissionComp.add("\"Edit\"");
								}
								if(resource.getProfilePermissions(profileId).isPermitted(viewId, ProfileConstants.DELETE_RECORD)){
									viewPermissionComp.add("\"Delete\"");
								}
								if(!viewPermissionComp.isEmpty()){
									viewObj.put(viewName, "{" + StringUtils.join(viewPermissionComp,",") + "}");
								}
								
							}
							if(!viewObj.isEmpty()){
								modulePermission.put("reportpermission",viewObj);
							}
						}
							
						// Both all-fields flags are read once per form; the read-only one is used
						// only for the per-field entries below.
						boolean allFieldVisibility = resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.ALL_FIELDS_VISIBILITY);
						boolean allFieldReadOnly = resource.getProfilePermissions(profileId).isPermitted(compId, ProfileConstants.ALL_FIELDS_READONLY);
						// When all fields are visible, a single "allFieldsVisible" flag replaces
						// the per-field entries; otherwise field entries are built only if the
						// form has any field-level permission.
						if(!allFieldVisibility){
							if(resource.getProfilePermissions(profileId).isFieldPermissionExist(compId)){
								Map<String,String> fieldObj = new HashMap<String, String>();
								Iterator<Form_Component> profileFields = zcApp.getForm(compId).getFormComponentEntities();
								Form_Component profileField;
								Long formComponentId = null;
								while(profileFields.hasNext()){
									StringBuffer fieldPermission=new StringBuffer();
									profileField = profileFields.next();
									// Evaluated as (type in ignoreSysFieldList and negative
									// sequence) or sequence equal to -2104, so a field with
									// sequence -2104 is skipped whatever its type.
									if(Fields.ignoreSysFieldList.contains(profileField.getComponentType()) && profileField.getSequenceNumber() < 0 || (profileField.getSequenceNumber() == -2104)){
			                    		continue;
			                    	}
									formComponentId = profileField.getFormComponentId();
									String labelName = profileField.getLabelName();
									// system fields have a non-positive sequence number
									boolean isSytemField = profileField.getSequenceNumber() <= 0;
									// System fields are listed only when hidden, and then only
									// with their visibility, as {visibility:false}; visible system
									// fields are omitted.
									if(isSytemField && (isSytemField && (allFieldVisibility || resource.getProfilePermissions(profileId).isFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY)))){
										continue;
									}
									// Each field becomes a brace-wrapped string such as
									// {visibility:true,readonly:false,allowdownload:false}, keyed
									// by label; a later field with the same label replaces an
									// earlier one.
									fieldPermission.append("{");
									fieldPermission.append("visibility:" + (allFieldVisibility || resource.getProfilePermissions(profileId).isFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY)));
									if(!isSytemField){
										fieldPermission.append(",");
										fieldPermission.append("readonly:" + (allFieldReadOnly || resource.getProfilePermissions(profileId).isFieldPermitted(formComponentId, ProfileConstants.FIELD_READONLY)));
										if(ZohoCreatorUtil.isDownloadbleFieldAllowed(zcApp)){
											fieldPermission.append(",");
											boolean isFieldDownloadable = DataModelConstants.DOWNLOADABLE_FIELDS.contains(profileField.getComponentType());
											// allowdownload is false for component types outside
											// DOWNLOADABLE_FIELDS; for the others it follows the
											// field's download permission.
											fieldPermission.append("allowdownload:" + (isFieldDownloadable ? (allFieldVisibility ? true : resource.getProfilePermissions(profileId).isFieldPermitted(formComponentId, ProfileConstants.FIELD_DOWNLOADABLE)) : false));
										}
									}
									fieldPermission.append("}");
									fieldObj.put(labelName, fieldPermission.toString());
								}
								if(!fieldObj.isEmpty()){
									modulePermission.put("fieldpermission",fieldObj);
								}
							}
						} else {
							modulePermission.put("allFieldsVisible","true");
						}
						// A form with no permissions, report entries or field entries is left out
						// of "modules".
						if(!modulePermission.isEmpty()){
							moduleObj.put(formName, modulePermission);
						}
					} else if(zcApp.getAppComponentsDetails().isPage(compId) && resource.getProfilePermissions(profileId).hasModulePermissions(compId)){
						pagePermission.add(compName);
					}
			}
				if(!pagePermission.isEmpty()){
					profileProps.put("pages", pagePermission);
				}
				if(!moduleObj.isEmpty()){
					profileProps.put("modules", moduleObj);
				}
				} catch(Exception ex) {
					logger.log(Level.SEVERE, "Exception while fetching Profiles Meta" + " - "+ ex.getMessage(), ex);
				}
			return profileProps;
	}
	
	/**
	 * Builds the HTML body of an app-share invitation in the current request's locale. It starts
	 * with a schema.org JSON-LD EmailMessage block whose ViewAction targets confirmUrl, then adds
	 * one of two layouts: the Creator5 layout with a separator, device-support text and store
	 * badges, or a narrower layout without them. The user message and app name are HTML-escaped;
	 * the other texts come from localized message keys.
	 */
	public static String mailTemplate(String message,ZCApplication app, String ownerEmail, String confirmUrl){
		String appName=app.getApplicationName();
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		Locale locale=AppCreatorUtil.getLocale(request);
		StringBuilder templateBuilder = new StringBuilder();
		// JSONObject.quote escapes and quotes the URL and app name so they form valid JSON strings
		// inside the script block.
		String actionscript= "<script type=\"application/ld+json\">{\"@context\": \"http://schema.org\",\"@type\": \"EmailMessage\",\"potentialAction\": {\"@type\": \"ViewAction\",\"target\": "+ JSONObject.quote(confirmUrl) +",\"name\": \"Open Application\"},\"description\": "+ JSONObject.quote(appName) + "}</script>";
		templateBuilder.append(actionscript);
		if(ZohoCreatorUtil.isCreator5App(app)){
			templateBuilder.append("<div style='text-align:center;max-width:650px;border: 1px solid #efefef;padding:20px;margin:0 auto;background:#fff;font-family: Lato,  Arimo,sans-serif;font-size: 14px;color: #000;'>");
			templateBuilder.append("<a><img src='"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentimageurl")+"' alt='"+AppCreatorUtil.getMessage(locale,"zc.edit.servicename")+"' style='height: 32px;width: 200px;margin-top: 10px;' /></a>"
									+ "<div style='margin:30px 0 0px;'><p>");
			templateBuilder.append("<div style='margin:30px 0 40px;'>");
			// An empty message is skipped in this layout, while the other layout skips only null,
			// so "" there still adds a bare <br>.
			if(StringUtils.isNotEmpty(message)){
				templateBuilder.append("<p style='margin:0px;padding: 5px 30px 25px 30px;line-height: 25px;position: relative;'>");
				templateBuilder.append(StringEscapeUtils.escapeHtml4(message) + "<br><span style='width: 160px;min-height: 1px;background: rgb(198, 198, 198);display: block;margin: 20px auto  0 auto;'></span></p>");
			}
			templateBuilder.append("<p style='font-size: 15px;line-height: 26px;'>");
			// The owner email fills the first placeholder of the localized main sentence.
			templateBuilder.append(AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentmain", new String[]{ownerEmail})+".</p>");
			templateBuilder.append("<div style='background:#f6f6f6;padding:20px;margin:20px 0 10px;'><h2 style='margin:0 0 10px;font-weight:500;'>"+StringEscapeUtils.escapeHtml4(appName)+"</h2>");
			templateBuilder.append("<div style='margin:25px 0 15px'><a style='background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+ confirmUrl +"' target='_blank'>"+ AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentgotoapp")+"</a></div>");
			templateBuilder.append("</div><p style='line-height: 26px;'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentfooter")+":<br> <a href='"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentquickstarturl")+"'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentgetstarted")+" &raquo;</a></p></div>");
			templateBuilder.append("<div style='margin:0px;padding: 10px 30px 20px 30px;line-height: 25px;position: relative;'><p>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentdevicesupport")+"</p><div><a href='"+AppCreatorUtil.getMessage(locale,"zc.live.sendappdownloadlink.appstorelink")+"'><img width='130' style='margin-right: 20px;' src='"+AppCreatorUtil.getMessage(locale,"zc.settings.sendappdownloadlink.appstorelogo")+"' alt= '"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.appstoredescription")+"'></a><a href='"+AppCreatorUtil.getMessage(locale,"zc.live.sendappdownloadlink.playstorelink")+"'><img width='130' src='"+AppCreatorUtil.getMessage(locale,"zc.settings.sendappdownloadlink.playstorelogo")+"'alt= '"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.playstoredescription")+"'></a></div></div>");
		}
		else{
			templateBuilder.append("<div style='text-align:center;max-width:630px;border: 1px solid #efefef;padding:20px;margin:0 auto;background:#fff;'>");
			
			templateBuilder.append("<a><img src='"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentimageurl")+"' alt='"+AppCreatorUtil.getMessage(locale,"zc.edit.servicename")+"' style='height: 32px;width: 200px;' /></a>"
									+ "<div style='margin:30px 0 60px;'><p>");
			if(message !=null){
				templateBuilder.append(StringEscapeUtils.escapeHtml4(message)+"<br>");
			}
			String[] args={ownerEmail};
			templateBuilder.append(AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentmain", args)+".</p>");
			templateBuilder.append("<div style='background:#f6f6f6;padding:20px;margin:20px 0 10px;'><h2 style='margin:0 0 10px;font-weight:500;'>"+StringEscapeUtils.escapeHtml4(appName)+"</h2>");	
			templateBuilder.append("<div style='margin:20px 0 10px'><a style='background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+ confirmUrl +"' target='_blank'>"+ AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentgotoapp")+"</a></div>");
			templateBuilder.append("</div><p style='line-height: 25px;'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentfooter")+": <a href='"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentquickstarturl")+"'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentgetstarted")+" &raquo;</a></p></div><div style='width: 55%;border-bottom: 1px solid #ddd;margin: 0 auto 10px;'></div>");
		}
		return templateBuilder.toString();
	}

	/**
	 * Builds an accept-invitation mail: the escaped app name and the owner email fill the
	 * localized main sentence, and the button links to confirmUrl. The Creator5 check here takes
	 * the application link name and only changes how a non-null message is wrapped.
	 */
	public static String serviceOrgMailTemplate(String message,ZCApplication app, String ownerEmail, String ownerName,String confirmUrl){
		StringBuilder templateBuilder = new StringBuilder();
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		Locale locale=AppCreatorUtil.getLocale(request);
		templateBuilder.append("<div style='text-align:center;max-width:630px;border: 1px solid #efefef;padding:20px;margin:0 auto;background:#fff;'>");
		templateBuilder.append("<a><img src='"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentimageurl")+"' alt='"+AppCreatorUtil.getMessage(locale,"zc.edit.servicename")+"' style='height: 32px;width: 200px;' /></a>"
				+ "<div style='margin:30px 0 60px;'><p>");
		if(message!=null){
			if(ZohoCreatorUtil.isCreator5App(app.getApplicationLinkName())){
				templateBuilder.append("<p style='margin:0px;padding: 5px 30px 25px 30px;line-height: 25px;position: relative;'>");
				templateBuilder.append(StringEscapeUtils.escapeHtml4(message)+"<br><span style='width: 160px;min-height: 1px;background: rgb(198, 198, 198);display: block;margin: 20px auto  0 auto;'></span></p>");
			}
			else{
				templateBuilder.append(StringEscapeUtils.escapeHtml4(message)+"<br>");
			}
		}
		String[] args={StringEscapeUtils.escapeHtml4(app.getApplicationName()),ownerEmail};
		templateBuilder.append(AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentacceptinvitemain", args)+".</p>");
		templateBuilder.append("<div style='background:#f6f6f6;padding:20px;margin:20px 0 10px;'><h2 style='margin:0 0 10px;font-weight:500;'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentacceptinvitemsg")+"</h2>");
		templateBuilder.append("<div style='margin:20px 0 10px'><a style='background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+ confirmUrl +"' target='_blank'>"+ AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentacceptinvitation")+"</a></div>");
		templateBuilder.append("</div><p style='line-height: 25px;'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentfooter")+": <a href='"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentquickstarturl")+"'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentgetstarted")+" &raquo;</a></p></div><div style='width: 55%;border-bottom: 1px solid #ddd;margin: 0 auto 10px;'></div>");
		return templateBuilder.toString();
	}

	/**
	 * Builds an accept-invitation mail with no application details; IS_ME_PRODUCT only changes the
	 * logo's style, and the escaped message is always written in the separator block.
	 */
	public static String onpremiseMailTemplate(String message,String confirmUrl){
		StringBuilder templateBuilder = new StringBuilder();
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		Locale locale = AppCreatorUtil.getLocale(request);
		templateBuilder.append("<div style='text-align:center;max-width:630px;border: 1px solid #efefef;padding:20px;margin:0 auto;background:#fff;'>");
		templateBuilder.append("<a><img src='"+AppCreatorUtil.getMessage(locale, "zc.settings.usersAndPermissions.emailcontentimageurl")+"' alt='"+AppCreatorUtil.getMessage(locale,"zc.edit.servicename")+(!DataModelConstants.IS_ME_PRODUCT ? "' style='height: 32px;width: 200px;' /></a>" + "<div style='margin:30px 0 60px;'><p>" : "' style='width: 135px;' /></a>"+"<div style='margin:30px 0 60px;'><p>"));
		templateBuilder.append("<p style='margin:0px;padding: 5px 30px 25px 30px;line-height: 25px;position: relative;'>");
		templateBuilder.append(StringEscapeUtils.escapeHtml4(message)+"<br><span style='width: 160px;min-height: 1px;background: rgb(198, 198, 198);display: block;margin: 20px auto  0 auto;'></span></p>");
		templateBuilder.append("<div style='background:#f6f6f6;padding:20px;margin:20px 0 10px;'><h2 style='margin:0 0 10px;font-weight:500;'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentacceptinvitemsg")+"</h2>");
		templateBuilder.append("<div style='margin:20px 0 10px'><a style='background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+ confirmUrl +"' target='_blank'>"+ AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentacceptinvitation")+"</a></div>");
		templateBuilder.append("</div><p style='line-height: 25px;'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentfooter")+": <a href='"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentquickstarturl")+"'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentgetstarted")+" &raquo;</a></p></div><div style='width: 55%;border-bottom: 1px solid #ddd;margin: 0 auto 10px;'></div>");
		return templateBuilder.toString();
	}

	/**
	 * Returns the IAM personal groups of the given user as a list; IAMException reaches the
	 * caller, which for the thread-local list below means a null value.
	 */
	public static List<Group> getMyGroups(Long zuid) throws IAMException {
		UserAPI userAPI = IAMProxy.getInstance().getUserAPI();
		Iterator<Group> groups = userAPI.getUserPersonalGroupsIterator(zuid);
		return IteratorUtils.toList(groups);
	}

	/**
	 * Resolves the login user's profile in an app by precedence: a direct user entry first, then
	 * loginGroupId if it is one of the app's groups, then, for domain users only, the shared
	 * domain user entry. Returns null when none applies or on failure.
	 */
	public static Long getUserProfile(Long appId,BaseContext baseContext,Long loginGroupId) {
		Long profileId = null;
		try {
			MetaManagerBean mmbi=MetaManagerBeanImpl.getInstance();
			ZCAppResource resources=mmbi.getResource(appId);
			Long loginUserZuid = baseContext.getLoginUser().getZuid();
			Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
			if(resources.isUserPresent(userId)) {
				profileId = resources.getProfileId(userId);
			}
			else if (resources.isMyAppGroupExists(loginGroupId)){
				MyAppGroup group = resources.getMyAppGroupEntity(loginGroupId);
				profileId = group.getProfileId();
			}else if(baseContext.isDomainUser()) {
				// domain users fall back to the profile of the shared domain user entry
				userId = ZCAccountUsers.getInstance().getUserIdFromZuid(-101L);
				if(resources.isUserPresent(userId)) {
					profileId = resources.getProfileId(userId);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		
		return profileId;
	}
	/**
	 * Per-thread list of the login user's IAM group ids. The ZUID comes from the AuthUtil
	 * variables when they are set, otherwise from AppCreatorUtil's login zuid string, which must
	 * parse as a long. An IAMException leaves the value null.
	 */
	public static ThreadLocal<List<Long>> loginUserZohoGroupIds = ZSecThreadLocal.withInitial(() -> {
		try {
			List<Long> groupIdList = new ArrayList<Long>();
	
			Long zuid = 0L;
			if(AuthUtil.variables.get() == null) {
				zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
			} else {
				zuid = ((Variables)(AuthUtil.variables.get())).getLogin().getLoginZuid();
			}
			List<Group> IAMGroups = getMyGroups(zuid);
	
			for (Group IAMGroup : IAMGroups) {
				groupIdList.add(Long.valueOf(IAMGroup.getZGID()));
			}
			return groupIdList;
		} catch (IAMException e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
			return null;
		}
	});
	
	/**
	 * Per-thread list of the login user's Google group ids, filled by
	 * GAppsIntegrationUtil.getUserGroupListFromGApps.
	 */
	public static ThreadLocal<List<String>> loginUserGoogleGroupIds = ZSecThreadLocal.withInitial(GAppsIntegrationUtil::getUserGroupListFromGApps);
	
	/**
	 * Returns the first of the app's groups, in the app's group order, whose id is among the login
	 * user's groups, or null. The user's IAM or Google group ids from the thread-local lists are
	 * first mapped to Creator group ids by the account, choosing the Google source when the
	 * account's space is a GApps domain.
	 */
	public static Long getCurrentUserGroupId(Long appId) {
		try {
			MetaManagerBean mmbi=MetaManagerBeanImpl.getInstance();
			ZCAppResource resources=mmbi.getResource(appId);
			List<Long> zcGroupIds = null;
			List<Long> currentUserGroupIds = new ArrayList<>();
			
			if(GAppsIntegrationUtil.isGAppsDomainUser(String.valueOf(mmbi.getAccount().getZohoSpaceId()))) {
				zcGroupIds = mmbi.getAccount().getZCGroupIdsFromGoogleGroupIds(loginUserGoogleGroupIds.get());
			}
			else {
				zcGroupIds = mmbi.getAccount().getZCGroupIdsFromZohoGroupIds(loginUserZohoGroupIds.get());
			}

			List<MyAppGroup> myAppGroups = resources.getMyAppGroupEntitiesList();
			for (MyAppGroup myAppGroup : myAppGroups) {
				if(zcGroupIds.contains(myAppGroup.getGroupId())) {
					currentUserGroupIds.add(myAppGroup.getGroupId());
				}
			}
			// No matching group gives null, the same result as a failure.
			if(currentUserGroupIds.size() <= 0) {
				return null;
			}
		
			return currentUserGroupIds.get(0);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return null;
	}
	/**
	 * Decides whether sharing is restricted from app property 520, read as a boolean, and feature
	 * 300; Boolean.valueOf turns null or anything other than "true" (ignoring case) into false. A
	 * Creator5 app is restricted when both are false; any other app is restricted when the
	 * property is true and the feature is off. So with feature 300 on, the result is always false.
	 */
	public static boolean isShareToBeRestricted(Long appId) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		boolean permissionModel = Boolean.valueOf(app.getApplicationPropertyValue(520));
		boolean newshareModule = FeatureUtil.isFeatureEnabled(300);
		if(ZohoCreatorUtil.isCreator5App(app)){
			if(!permissionModel && !newshareModule) {
				return true;
			}
		}
		else if(permissionModel && !newshareModule){
			return true;
		}
		return false;
	}
	
	/**
	 * Reports whether the app is shared with any user or group. The first query joins
	 * User_Applications to MyUsers, leaving out the two support addresses and keeping only
	 * eligible roles. The group check runs the same Group_Applications criteria twice, joined once
	 * to Zoho_Groups and once to Google_Groups, and merges both results. Rows from either check
	 * make the answer true, and both group queries run even when a user share was already found.
	 */
	public static boolean isAppShared(Long applicationId) throws Exception {
		boolean isShared = false;
		SelectQuery appShareQuery = new SelectQueryImpl(new Table("User_Applications"));
		appShareQuery.addSelectColumn(new Column(null, "*"));
		String baseTableColumns[] = {"USER_ID"};
		String referencedTableColumns[] = {"USER_ID"};
		Join join = new Join("User_Applications", "MyUsers", baseTableColumns, referencedTableColumns, 1);
		appShareQuery.addJoin(join);
		// support accounts do not count as shared users
		Criteria ct1 = new Criteria(new Column("User_Applications", "APPLICATION_ID"), applicationId, 0);
		ct1 = ct1.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID, 1));
		ct1 = ct1.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.SUPPORT_EMAILID, 1));
		ct1 = ct1.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));

		appShareQuery.setCriteria(ct1);
		DataObject compDObj = AppCreatorUtil.getCachedPer().get(appShareQuery);	
		if(!compDObj.isEmpty()) {
			isShared = true;
		}
		SelectQuery appGrpQry = new SelectQueryImpl(new Table("Group_Applications"));
		appGrpQry.addSelectColumn(new Column(null, "*"));
		String[] baseTblColumns = { "GROUP_ID" };
		String[] referencedTblColumns = { "GROUP_ID" };
		join = new Join("Group_Applications", "Zoho_Groups", baseTblColumns,
				referencedTblColumns, 1);
		appGrpQry.addJoin(join);
		Criteria ct2 = new Criteria(new Column("Group_Applications",
				"APPLICATION_ID"), applicationId, 0);
		appGrpQry.setCriteria(ct2);
		// A fresh DataObject collects both group query results, so one emptiness check covers Zoho
		// and Google groups.
		DataObject compGrpDob = DataAccess.constructDataObject();
		compGrpDob.merge(AppCreatorUtil.getCachedPer().get(appGrpQry));
		appGrpQry = new SelectQueryImpl(new Table("Group_Applications"));
		appGrpQry.addSelectColumn(new Column(null, "*"));
		baseTblColumns = new String[] { "GROUP_ID" };
		referencedTblColumns = new String[] { "GROUP_ID" };
		join = new Join("Group_Applications", "Google_Groups", baseTblColumns,
				referencedTblColumns, 1);
		appGrpQry.addJoin(join);
		// ct2 is reused for the second query because only the joined group table differs.
		appGrpQry.setCriteria(ct2);
		compGrpDob.merge(AppCreatorUtil.getCachedPer().get(appGrpQry));
		if(!compGrpDob.isEmpty()){
			isShared = true;
		}
		return isShared;
	}
	
	/**
	 * Collects export entries for the sharing rules of every form of type 1, keyed by rule name; a
	 * rule name found on two forms keeps the later entry. With selectedRules null every rule is
	 * considered, otherwise only the listed names. Rules whose details map comes back empty, such
	 * as user rules outside patch exports, are dropped. A failure returns the rules gathered so
	 * far.
	 */
	public static Map<String,HashMap<String,Object>> getSharingRulesMeta(ZCApplication zcApp, DSExportContext exportContext,List<String> selectedRules){
		   Map<String,HashMap<String,Object>> rulesMap = new HashMap<String, HashMap<String,Object>>();

			try
			{
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				
				for(Form form : zcApp.getFormEntitiesList())
				{					
					if(form.getFormType().intValue() == 1){

					ZCSharedComponent zccomponent = mmb.getComponent(form.getFormId(),true);

					Iterator<Sharing_Rules> sharingRules = zccomponent.getSharingRuleEntities();
							
					while(sharingRules.hasNext())
					{
						HashMap<String,Object> sharingRuleDataMap = new HashMap<String,Object>();
						Sharing_Rules sharingRule = sharingRules.next();
						String ruleName = sharingRule.getRuleName();
						// Filtering applies only when a list was given: a rule is skipped when the
						// list does not name it.
						if(selectedRules != null && (selectedRules  == null || !selectedRules.contains(ruleName)) ) {
							continue;
						}
						sharingRuleDataMap = getSharingRuleDetailsMap(sharingRule, zcApp, form.getFormIdBean().getComponentName(), exportContext);
						if(sharingRuleDataMap!=null && !sharingRuleDataMap.isEmpty()){
							rulesMap.put(ruleName, sharingRuleDataMap);
						}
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
	
	/**
	 * Three-argument form that uses the app-export context, so any rule naming individual users
	 * comes back as an empty map.
	 */
	public static HashMap<String,Object> getSharingRuleDetailsMap(Sharing_Rules sharingRule,ZCApplication zcApp,String formLinkName){
		return getSharingRuleDetailsMap(sharingRule, zcApp, formLinkName, DSExportContext.APP_EXPORT);
	}

	/**
	 * Turns one sharing rule into labelled fields: the form link name, the from and to types (2
	 * Roles, 3 Roles_and_Subordinates, 4 Users), the role name or user email on each side, and
	 * levelOfAccess, where permission type "1" means Read and anything else Read/Write. Other type
	 * values leave their type and name as empty strings. Returns an empty map for user rules
	 * outside patch exports and the partial map on failure.
	 */
	public static HashMap<String,Object> getSharingRuleDetailsMap(Sharing_Rules sharingRule,ZCApplication zcApp,String formLinkName, DSExportContext exportContext){
		HashMap<String,Object> sharingRuleDataMap = new HashMap<String,Object>();
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			ZCAppResource zcAppResource=mmb.getResource(zcApp.getApplicationId());
			ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();							
			int sharedFromType = 0;
			int sharedToType = 0;
			String sharedFromTypeStr = "";
			String sharedToTypeStr = "";
			Long sharedFromId = 0L;
			Long sharedToId = 0L;	
			String sharedFromName = "";
			String sharedToName = "";
			sharedFromType = sharingRule.getShareFromIdBean().getType();
			sharedToType = sharingRule.getShareToIdBean().getType();

			// rules involving specific users are only exported for patch meta exports
			boolean hasUserSharedRules = sharedFromType == 4  || sharedToType == 4;
			boolean showUserSharedRules = hasUserSharedRules && exportContext.equals(DSExportContext.PATCH_META_EXPORT);
			
			if(!hasUserSharedRules || showUserSharedRules) { 	
				
				switch (sharedFromType) 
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
					default:
						break;
				}	
				

				switch (sharedToType) 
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
					default:
						break;
				}
				

				sharingRuleDataMap.put("form", formLinkName);						
				sharingRuleDataMap.put("sharedFromType", sharedFromTypeStr);			
				sharingRuleDataMap.put("sharedToType", sharedToTypeStr);			
				sharingRuleDataMap.put("levelOfAccess", (sharingRule.getPermissionType().equals("1")? "Read" : "Read/Write"));
				sharingRuleDataMap.put("sharedFrom",sharedFromName);
				sharingRuleDataMap.put("sharedTo", sharedToName );
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return sharingRuleDataMap;
	}
	
	/**
	 * Lists, comma-separated, the link names of type-1 forms whose role hierarchy is in effect,
	 * e.g. "Orders,Invoices". A form is skipped when role hierarchy is disabled on it, or when the
	 * app uses the permission model and the form has no component setting entity. Returns "" when
	 * no form qualifies.
	 */
	public static String getRoleHierarchyMeta(ZCApplication zcApp, List<String> selectedHierarchies){
		StringBuffer formLinkStr = new StringBuffer();
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			for(Form form : zcApp.getFormEntitiesList())
			{
				if(form.getFormType().intValue() == 1){

					ZCSharedComponent zccomponent = mmb.getComponent(form.getFormId(),true);
					if ((zcApp.isPermissionModelApp() && zccomponent.getComponentSettingEntity() == null) || zccomponent.getIsRoleHierarchyDisabled()){
						continue;
					}

					formLinkStr.append(form.getFormIdBean().getComponentName());
					formLinkStr.append(',');
				}
			}               
			// Drops the comma added after the last name; an empty buffer is left as it is.
			if(!StringUtils.isEmpty(formLinkStr)){
				formLinkStr.deleteCharAt(formLinkStr.length()-1);
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return formLinkStr.toString();
	}

	/**
	 * Returns the application page's Page_Component child rows keyed by PAGE_COMPONENT_ID; the
	 * methods below do the same for the Form, view, report, HTML page and workflow page children
	 * of a page component, each with its own table's key column.
	 */
	public static Iterator<Page_Component> getPageComponentEntities(Application_Page applicationPage) {
        return applicationPage.getChildEntities("Page_Component", new String[] { "PAGE_COMPONENT_ID" });
    }

    public static Iterator<Form> getFormEntities(Page_Component pageComponent) {
        return pageComponent.getChildEntities("Form", new String[] { "FORM_ID" });
    }

    public static Iterator<AppCreator_Views> getViewEntities(Page_Component pageComponent) {
        return pageComponent.getChildEntities("AppCreator_Views", new String[] { "VIEW_ID" });
    }

    public static Iterator<AppCreator_Reports> getReportEntities(Page_Component pageComponent) {
        return pageComponent.getChildEntities("AppCreator_Reports", new String[] { "ZC_REPORT_ID" });
    }

    public static Iterator<Html_Page> getHtmlPageEntities(Page_Component pageComponent) {
        return pageComponent.getChildEntities("Html_Page", new String[] { "HTML_PAGE_ID" });
    }

    public static Iterator<Workflow_Page> getWorkflowPageEntities(Page_Component pageComponent) {
        return pageComponent.getChildEntities("Workflow_Page", new String[] { "WORKFLOW_PAGE_ID" });
    }
}
