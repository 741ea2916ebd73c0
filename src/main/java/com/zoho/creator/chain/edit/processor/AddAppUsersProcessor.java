/*
 * Adds users to an application by filling one shared UsersUpdateContext and running it through a
 * Commons Chain pipeline. The constructors either build that context from an HTTP request or take
 * one already prepared. One of three fill methods (request JSON or the invite-all table, copy-app
 * JSON, or a single Deluge email) creates one UserContext per email, fills in its profile and
 * role, and looks up its zuid, screen name and org membership. process and processRequest then
 * register commands in a fixed order and execute them against the same context. Because ChainBase
 * freezes its command list on execute, each processor instance runs only once.
 */
package com.zoho.creator.chain.edit.processor;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.OrgAPI;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.command.AppUserPersist;
import com.zoho.creator.chain.edit.command.SendInvitation;
import com.zoho.creator.chain.edit.command.UpdateUsersInDB;
import com.zoho.creator.chain.edit.command.UserCountCheck;
import com.zoho.creator.chain.edit.command.UserOperation;
import com.zoho.creator.chain.edit.command.UserPersist;
import com.zoho.creator.chain.edit.command.UserSync;
import com.zoho.creator.chain.edit.command.ValidateUser;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.resource.ResourceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.impl.ChainBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chain with no commands until process or processRequest registers them, so the fill step must
 * come before the run.
 */
public class AddAppUsersProcessor extends ChainBase
{
	private static final Logger LOGGER = Logger.getLogger(AddAppUsersProcessor.class.getName());
	/**
	 * The single context handed to every command, and the target of every fill method. Commands
	 * see only what has been stored here by the time execute is called.
	 */
	private UsersUpdateContext mainContext;

	/**
	 * Creates an ADD-action context, keeps the request for later parameter reads, and attaches the
	 * BaseContext derived from that same request.
	 */
	public AddAppUsersProcessor(HttpServletRequest request)
	{
		UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);
		mainContext.setRequest(request);
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		mainContext.setBaseContext(baseContext);
		this.mainContext = mainContext;
	}
	
	/**
	 * Uses a caller-built context as is; nothing here fills it, so the caller must populate it
	 * before process runs.
	 */
	public AddAppUsersProcessor(UsersUpdateContext mainContext)
	{
		this.mainContext = mainContext;
	}
	
	/**
	 * Runs UserCountCheck, then a nested UserOperation (validate, persist the user, persist the
	 * app user), then UpdateUsersInDB, an optional SendInvitation and finally UserSync. It does
	 * not populate the context itself.
	 */
	@SuppressWarnings("unchecked")
	public void process() throws Exception
	{
		UserOperation userOperation = new UserOperation();
		userOperation.addCommand(new ValidateUser());
		userOperation.addCommand(new UserPersist());
		userOperation.addCommand(new AppUserPersist());
		
		addCommand(new UserCountCheck());
		addCommand(userOperation);
		addCommand(new UpdateUsersInDB());
		// The invitation flag is read once, while the chain is being built, so changing it later
		// has no effect on this run.
		if(mainContext.canSendInvitationMail())
		{
			addCommand(new SendInvitation());
		}
		addCommand(new UserSync());
		execute(mainContext);
	}

	/**
	 * Fills the context from the request through processContext, then runs the same sequence as
	 * process but never adds SendInvitation.
	 */
	@SuppressWarnings("unchecked")
	public void processRequest() throws Exception
	{
		processContext(mainContext);
		
		UserOperation userOperation = new UserOperation();
		userOperation.addCommand(new ValidateUser());
		userOperation.addCommand(new UserPersist());
		userOperation.addCommand(new AppUserPersist());
		
		addCommand(new UserCountCheck());
		addCommand(userOperation);
		addCommand(new UpdateUsersInDB());
		
		addCommand(new UserSync());
		execute(mainContext);
	}
	
	/**
	 * Reads a users array whose entries carry emailId and, optionally, profileId or profileName
	 * and roleId or roleName; an id takes precedence over the matching name. Only names are also
	 * collected on mainContext. Emails missing from the org are invited when an org id exists, and
	 * an invite failure is logged and skipped. Only active IAM users whose primary email matches
	 * an entry are added to the context.
	 */
	public void processContextForCopyApp(String dataJSON, String ownerZuidStr, Long appId) throws JSONException, IAMException, DataAccessException, ResourceException
	{
		JSONObject jsonObject = new JSONObject(dataJSON);
		JSONArray jsonArray = new JSONArray(String.valueOf(jsonObject.get("users")));
		IAMProxy proxy = IAMProxy.getInstance();
		HashMap<String, UserContext> userContextMap = new HashMap<>();
		for(int i=0;i<jsonArray.length();i++)
		{
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			String emailString = String.valueOf(jsonObj.get("emailId"));
			UserContext userContext = new UserContext();
			mainContext.addEmailString(emailString);
			userContext.setEmailString(emailString);
			if(jsonObj.has("profileId"))
			{
				Long profileId = Long.parseLong(jsonObj.get("profileId").toString());
				userContext.setProfileId(profileId);
			}
			else if(jsonObj.has("profileName"))
			{
				userContext.setProfileName(String.valueOf(jsonObj.get("profileName")));
				mainContext.addProfileName(String.valueOf(jsonObj.get("profileName")));
			}
			if(jsonObj.has("roleId"))
			{
				Long roleId = Long.parseLong(jsonObj.get("roleId").toString());
				userContext.setRoleId(roleId);
			}
			else if(jsonObj.has("roleName"))
			{
				userContext.setRoleName(String.valueOf(jsonObj.get("roleName")));
				mainContext.addRoleName(String.valueOf(jsonObj.get("roleName")));
			}
			userContext.setParentContext(mainContext);
			// Keyed by the exact email string so IAM primary emails can be matched back to
			// entries. If an email appears twice, the later entry replaces the earlier one in the
			// map, while addEmailString is still called for both.
			userContextMap.put(emailString, userContext);
		}
		
		String creatorUrl = DataModelConstants.CREATORURL;
		String[] emailIds = AppCreatorUtil.getPrimitiveStringArray(mainContext.getEmailStringList());
		OrgAPI orgAPI = proxy.getOrgAPI();
		String zaid = CreatorIAMUtil.getZaid();
		List<String> emailsList = new ArrayList<>();
		if(zaid != null)
		{
			// Users whose primary email is absent from this list are later marked as already
			// existing in the org. When zaid is null the list stays empty, so every matched user
			// gets that mark.
			emailsList = CreatorIAMUtil.removeExistsUsers(Arrays.asList(emailIds));
			if(!emailsList.isEmpty())
			{
				try
				{
					// Uses the stored request's remote address, so this path needs mainContext to
					// hold a request.
					orgAPI.inviteUsers(Long.parseLong(zaid), emailsList.toArray(new String[emailsList.size()]), true, creatorUrl, mainContext.getRequest().getRemoteAddr());
				}
				catch(Exception ex)
				{
					LOGGER.log(Level.INFO, "User :: {0,e}", new Object[] {emailIds});
				}
			}
		}
		
		// Unlike processContext, a user context is added here only after an IAM match. An email
		// with no active IAM user, or whose primary email differs from the input string, never
		// reaches the chain.
		List<CreatorUser> users = CreatorUser.getUsers(emailIds);
		if(users!=null) {
			HashMap<Long, String> screenNames = CreatorIAMUtil.getScreenNames(users);
			for(CreatorUser user:users)
			{
				if(user.isActive()){
				String emailString = user.getPrimaryEmail();
				if(userContextMap.containsKey(emailString)){
					UserContext userContext = userContextMap.get(emailString);
					Long zuid;
					String screenName;
					if(user != null)
					{
						zuid = user.getZUID();
						// Screen name precedence is the stored screen name for the zuid, then the
						// login name, and finally a generated name when isValidUserName rejects
						// the login name.
						if(!screenNames.containsKey(zuid))
						{
							screenName = user.getLoginName();
							if(!CreatorIAMUtil.isValidUserName(user))
								screenName = CreatorIAMUtil.generateUserName(user);
						}
						else
						{
							screenName = screenNames.get(zuid);
						}
						userContext.setIsZohoUser(true);
						if(!emailsList.contains(user.getPrimaryEmail()))
						{
							userContext.setIsUserExistsInOrg(true);
						}
					}
					else
					{
						zuid = 0L;
						screenName = emailString;
					}
					userContext.setZuid(zuid);
					userContext.setScreenName(screenName);
					mainContext.addUserContext(userContext);
				}
			}}
		}
	
	}

	/**
	 * Fills mainContext from request parameters in one of two modes: invite-all from the MyUsers
	 * table, or a JSON user list. In both modes it then applies the app, profile and role
	 * parameters at the context level.
	 */
	public void processContext(UsersUpdateContext mainContext) throws JSONException, IAMException, DataAccessException, ResourceException
	{
		// The invite-all mode applies only when the invite parameter equals "All" exactly.
		if(mainContext.getRequest().getParameter("invite")!=null &&  mainContext.getRequest().getParameter("invite").equals("All")){
			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "*"));
			// Three conditions on EMAIL_ID, ROLE and an "Active" STATUS are joined with and, so a
			// row must satisfy all of them.
			Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"),AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS),9).and(new Criteria(new Column("MyUsers", "ROLE"),(Object)DataModelConstants.PORTAL_RELATED_USER_ROLES,9)).and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
			query.setCriteria(criteria);
			DataObject dob = AppCreatorUtil.getPersistence().get(query);
			Iterator<Row> iterator = dob.getRows("MyUsers");
			while(iterator.hasNext()){
				Row row = iterator.next();
				UserContext userContext = new UserContext();
				// Rows from this table are taken as Zoho users already in the org, with zuid,
				// email and screen name read straight from the row, so no IAM lookup happens in
				// this mode.
				userContext.setZuid((Long)row.get("ZUID"));
				userContext.setIsZohoUser(true);
				userContext.setIsUserExistsInOrg(true);
				userContext.setEmailString((String)row.get("EMAIL_ID"));
				mainContext.addEmailString((String)row.get("EMAIL_ID"));
				userContext.setScreenName((String)row.get("USER_NAME"));
				userContext.setParentContext(mainContext);
				mainContext.addUserContext(userContext);
			}
		}else{
			HttpServletRequest request = mainContext.getRequest();
			String dataJSON = request.getParameter("JSONString");
			JSONObject jsonObject = new JSONObject(dataJSON);
			JSONArray jsonArray = new JSONArray(String.valueOf(jsonObject.get("users")));
			IAMProxy proxy = IAMProxy.getInstance();
			HashMap<String, UserContext> userContextMap = new HashMap<>();
			Long appId=null;
			if(request.getParameter("appId")!=null){
				appId = Long.parseLong(request.getParameter("appId"));
				mainContext.setAppId(appId);
			}
			if(request.getParameter("appLinkName")!=null){
				mainContext.setAppLinkName(request.getParameter("appLinkName"));
			}
			
			// This stays true if the request carries any one of profileId, profileName, roleId or
			// roleName. Only when all four are absent does each user get per-app defaults.
			boolean hasProfilesAndRoles = true;
			
			if( mainContext.getRequest() != null )
			{
				if(mainContext.getRequest().getParameter("profileId") == null && mainContext.getRequest().getParameter("profileName") == null &&
					mainContext.getRequest().getParameter("roleId") == null && mainContext.getRequest().getParameter("roleName") == null)
				{
					hasProfilesAndRoles = false;
				}
			}
			
			
			for(int i=0;i<jsonArray.length();i++)
			{
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				String emailString = String.valueOf(jsonObj.get("emailId"));
				UserContext userContext = new UserContext();

				userContext.setAppId(appId);
				mainContext.addEmailString(emailString);
				userContext.setEmailString(emailString);
				if(!hasProfilesAndRoles){
					// Defaults are looked up when an entry lacks both profile keys or both role
					// keys. A default name is then set for whichever of profileName or roleName
					// the entry lacks, even if it has the matching id; in that case both the id
					// and the default name end up set.
					if( (!jsonObj.has("profileId") && !jsonObj.has("profileName")) ||  (!jsonObj.has("roleId") && !jsonObj.has("roleName")) ){
						try{
							MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
							// Any failure here, including a sharedBy value that is not numeric, is
							// logged, and the user continues with no default profile or role.
							Properties applicationProperties = ApplicationProperties.getAppProperties(Long.parseLong(mainContext.getSharedBy()), appId);
							if(!jsonObj.has("profileName")){
								String profileId = (String)applicationProperties.get(1205);
								ZCAppResource zcresource = (ZCAppResource)mmb.getResource(userContext.getAppId());
								String profileName = "";
								if(profileId!=null){
									profileName = zcresource.getProfileEntity(Long.valueOf(Long.parseLong(profileId))).getName();
								}else{
									// With no configured default profile, the user gets the
									// profile named "User".
									profileName="User";
								}
								userContext.setProfileName(profileName);
								mainContext.addProfileName(profileName);
							}
							if(!jsonObj.has("roleName")){
								String roleId = (String)applicationProperties.get(1206);
								Roles role = null;
								ZCAppResource zcresource = (ZCAppResource)mmb.getResource(userContext.getAppId());
								if(roleId!=null){
									role = zcresource.getRoleEntity(Long.valueOf(Long.parseLong(roleId)));
								}else{
									// With no configured default role, the role is resolved by
									// level for this app.
									role = mmb.getRoleFromLevel("1|1|1", userContext.getAppId());
								}
								userContext.setRoleName(role.getName());
								mainContext.addRoleName(role.getName());
							}
						}catch(Exception e){
							LOGGER.log(Level.SEVERE, "Exception", e);
						}
					}
				}
				// Explicit entry values are applied after the defaults; a profileName or roleName
				// in the entry never triggers a default for that field.
				if(jsonObj.has("profileId")){
					Long profileId = Long.parseLong(jsonObj.get("profileId").toString());
					userContext.setProfileId(profileId);
				}
				else if(jsonObj.has("profileName"))
				{
					userContext.setProfileName(String.valueOf(jsonObj.get("profileName")));
					mainContext.addProfileName(String.valueOf(jsonObj.get("profileName")));
				}

				if(jsonObj.has("roleId")){
					Long roleId = Long.parseLong(jsonObj.get("roleId").toString());
					userContext.setRoleId(roleId);
				}
				else if(jsonObj.has("roleName"))
				{
					userContext.setRoleName(String.valueOf(jsonObj.get("roleName")));
					mainContext.addRoleName(String.valueOf(jsonObj.get("roleName")));
				}
				userContext.setParentContext(mainContext);
				userContextMap.put(emailString, userContext);
				// Every parsed entry is added here whether or not IAM knows the email; the loop
				// below only enriches contexts with a zuid, a screen name and flags.
				mainContext.addUserContext(userContext);
			}
			
			String creatorUrl = DataModelConstants.CREATORURL;
			String[] emailIds = AppCreatorUtil.getPrimitiveStringArray(mainContext.getEmailStringList());
			proxy.getOrgAPI();
			String zaid = CreatorIAMUtil.getZaid();
			List<String> emailsList = new ArrayList<>();
			if(zaid != null)
			{
				emailsList = CreatorIAMUtil.removeExistsUsers(Arrays.asList(emailIds));
				if(!emailsList.isEmpty())
				{
				}
			}
			
			List<CreatorUser> users = CreatorUser.getUsers(emailIds);
			HashMap<Long, String> screenNames = CreatorIAMUtil.getScreenNames(users);
			if(users!=null) {
				for(CreatorUser user:users)
				{
					if(user.isActive()){
					String emailString = user.getPrimaryEmail();
					UserContext userContext = userContextMap.get(emailString);
					Long zuid;
					String screenName;
					if(user != null)
					{
						zuid = user.getZUID();
						if(!screenNames.containsKey(zuid))
						{
							screenName = user.getLoginName();
							if(!CreatorIAMUtil.isValidUserName(user))
								screenName = CreatorIAMUtil.generateUserName(user);
						}
						else
						{
							screenName = screenNames.get(zuid);
						}
						userContext.setIsZohoUser(true);
						if(!emailsList.contains(user.getPrimaryEmail()))
						{
							userContext.setIsUserExistsInOrg(true);
						}
					}
					else
					{
						zuid = 0L;
						screenName = emailString;
					}
					userContext.setZuid(zuid);
					userContext.setScreenName(screenName);
				}}
			}
		}
		// Runs for both modes. appId wins over appLinkName, and when appId is absent appLinkName
		// is copied even if it is null.
		if(mainContext.getRequest().getParameter("appId")!=null){
			Long appId = Long.parseLong(mainContext.getRequest().getParameter("appId"));
			mainContext.setAppId(appId);
		}else{
			mainContext.setAppLinkName(mainContext.getRequest().getParameter("appLinkName"));
		}
		// Request-level profileId wins over profileName, and only a name is added to the profile
		// name list; roles follow the same rule.
		if(mainContext.getRequest().getParameter("profileId")!=null){
			Long profileId = Long.parseLong(mainContext.getRequest().getParameter("profileId"));
			mainContext.setProfileId(profileId);
		}
		else if(mainContext.getRequest().getParameter("profileName")!=null)
		{
			mainContext.setProfileName(mainContext.getRequest().getParameter("profileName"));
			mainContext.addProfileName(mainContext.getRequest().getParameter("profileName"));
		}

		if(mainContext.getRequest().getParameter("roleId")!=null){
			Long roleId = Long.parseLong(mainContext.getRequest().getParameter("roleId"));
			mainContext.setRoleId(roleId);
		}
		else if(mainContext.getRequest().getParameter("roleName")!=null)
		{
			mainContext.setRoleName(mainContext.getRequest().getParameter("roleName"));
			mainContext.addRoleName(mainContext.getRequest().getParameter("roleName"));
		}
	}
	
	/**
	 * Handles one email string taken from mainContext.getEmailIds. When IAM finds the user, the
	 * zuid and display name come from IAM; otherwise the zuid stays 0 and the raw string is the
	 * screen name. A user with an existing creator user id is flagged as such and linked to the
	 * admin zuid through UserOf.
	 */
	public void processContextForDeluge(UsersUpdateContext mainContext) throws JSONException, IAMException, DataAccessException, ResourceException,Exception{
		IAMProxy proxy = IAMProxy.getInstance();
		CreatorUser user = CreatorUser.getUserByEmail(mainContext.getEmailIds());
		Long zuid = 0L;
		String displayName = mainContext.getEmailIds();
		UserContext userContext = new UserContext();
		if(user != null)
		{
			zuid = user.getZUID();
			displayName = CreatorIAMUtil.getUserName(user,user.getPrimaryEmail());
			LOGGER.log(Level.SEVERE,"USER_NAME_PERSIST - C5_FROM DELUGE :: USERNAME -> {0}, ZUID -> {1} ",new Object[]{displayName,zuid});
			
			userContext.setIsZohoUser(true);
			
			PublicUserMetaManagerBean pmmb =PublicUserMetaManagerBeanImpl.getInstance();
			
			if(pmmb.getCreatorUserIdByZid(user.getZUID()) != null)
			{
				userContext.setIsCreatorUser(true);
				UserOf useros = new UserOf(user.getZUID());
				useros.insertUserOfZid(mainContext.getAdminUser().getZuid());
			}
		}
	
		String emailString = mainContext.getEmailIds();
		// The string is split on commas only for the domain check; everywhere else the whole
		// string is used as one email.
		String[] emailArray = emailString.split(",");
		ZCApplication app = mainContext.getZCApplication();

		// If domain restriction is on and allowed, any email whose domain differs from the super
		// admin's aborts with a localized ZohoCreatorException. This happens before anything is
		// added to mainContext, though a UserOf link made above is already written.
		if( app.isDomainRestrictionEnabled() && AuthUtil.isDomainRestrictionFeatureAllowedForAccount() )
		{
			String adminDomain = AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail());

			List<String> otherDomainEmails = AuthUtil.getMismatchDomainEmails( emailArray, adminDomain );

			if( !otherDomainEmails.isEmpty() )
			{
				Locale locale = AppCreatorUtil.getLocale(mainContext.getRequest());
				String msgContent = AppCreatorUtil.getMessage( locale, "zc.settings.builder.domainrestriction.cantbeenabled" )+" "+ AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.statuschangecontact" );
				// The two joined messages may contain "<br>", which is removed so the exception
				// text is plain.
				msgContent = msgContent.replace("<br>", "");

				throw new ZohoCreatorException( msgContent );
			}
		}


		mainContext.addEmailString(emailString);
		List<String> usersToPersonalInvite = new ArrayList<>();
		usersToPersonalInvite.add(emailString);
		// The full email string becomes the only entry in the personal invite list.
		mainContext.setUsersToPersonalInviteList(usersToPersonalInvite);
		userContext.setEmailString(emailString);
		userContext.setProfileName(mainContext.getProfileName());
		mainContext.addProfileName(mainContext.getProfileName());

		// Profile and role names are always copied from mainContext, but the profile id only when
		// it is set.
		if(mainContext.getProfileId()!=null){
			userContext.setProfileId(mainContext.getProfileId());
		}

		userContext.setRoleName(mainContext.getRoleName());
		mainContext.addRoleName(mainContext.getRoleName());

		userContext.setParentContext(mainContext);
		userContext.setZuid(zuid);
		userContext.setScreenName(displayName);
		mainContext.addUserContext(userContext);
		String creatorUrl = DataModelConstants.CREATORURL;
		String[] emailIds = {emailString};
		proxy.getOrgAPI();
		String zaid = CreatorIAMUtil.getZaid();
		List<String> emailsList = new ArrayList<>();
			
		if(zaid != null)
		{
			emailsList = CreatorIAMUtil.removeExistsUsers(Arrays.asList(emailIds));
				
			if(!emailsList.isEmpty())
			{
			}
		}
    
		// When zaid is null the list stays empty, so any user found in IAM is marked as existing
		// in the org; when no user was found the flag stays unset.
		if(user!=null && !emailsList.contains(user.getPrimaryEmail()))
		{
			userContext.setIsUserExistsInOrg(true);
		}
}
	
}
