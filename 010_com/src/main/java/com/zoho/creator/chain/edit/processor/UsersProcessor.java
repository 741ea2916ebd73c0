/*
 * Builds and runs a command chain that applies a user add, update, delete, app-status or invite
 * request kept in one shared UsersUpdateContext, and fills that same context with one UserContext
 * per target email. The processAddContext, processUpdateContext and processDeleteContext methods
 * split the request's email list, look addresses up through CreatorIAMUtil or the MyUsers table,
 * and attach flagged UserContext objects to mainContext. process then picks commands from the
 * action and request flags and runs them in order against mainContext. Commands can only be added
 * before the chain first runs, so process works once per instance.
 */
package com.zoho.creator.chain.edit.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.chain.edit.command.AppUserPersist;
import com.zoho.creator.chain.edit.command.OnpremiseUserHandling;
import com.zoho.creator.chain.edit.command.PersistInvitedWorkspace;
import com.zoho.creator.chain.edit.command.SendInvitation;
import com.zoho.creator.chain.edit.command.UpdateUsersInDB;
import com.zoho.creator.chain.edit.command.UserCountCheck;
import com.zoho.creator.chain.edit.command.UserOperation;
import com.zoho.creator.chain.edit.command.UserPersist;
import com.zoho.creator.chain.edit.command.UserSync;
import com.zoho.creator.chain.edit.command.ValidateUser;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext.UserAction;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UsersProcessor extends ChainBase{
	private static final Logger LOGGER = Logger.getLogger(UsersProcessor.class.getName());
	/**
	 * Shared state for the whole request; the context-building methods write into it and process
	 * hands this same object to every command in the chain.
	 */
	UsersUpdateContext mainContext;
	
	public UsersProcessor(UsersUpdateContext mainContext){
		this.mainContext = mainContext;
	}

	/**
	 * Commands run in the order they are added, and ChainBase.execute stops early if one returns
	 * true. ChainBase refuses addCommand once it has executed, so a second call to process on the
	 * same instance throws IllegalStateException.
	 */
	public void process() throws Exception {
		// An INVITE only sends invitations and syncs; it skips validation, count checks and every
		// persistence step.
		if(!mainContext.getAction().equals(UserAction.INVITE)){
			UserOperation userOperation = new UserOperation();
			if(mainContext.getAction().equals(UserAction.ADD)){
				userOperation.addCommand(new ValidateUser());
			}
			// Added straight to this chain rather than to userOperation, so the count check runs
			// before any of the persist commands below.
			if(mainContext.getAction().equals(UserAction.ADD) || mainContext.getAction().equals(UserAction.UPDATEAPPSTATUS)){
				addCommand(new UserCountCheck());
			}
			userOperation.addCommand(new UserPersist());
			
			// App-user rows are written when the request comes from an app or targets exactly the
			// edit-support address, but never for DELETEAPPUSER.
			if((mainContext.isInvokedFromApp() || (mainContext.getEmailIds()!=null && mainContext.getEmailIds().contentEquals(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID))) && !mainContext.getAction().equals(UserAction.DELETEAPPUSER)){
				userOperation.addCommand(new AppUserPersist());
			}
			if(mainContext.isLDAPUser())
			{
				userOperation.addCommand(new OnpremiseUserHandling());
			}
			addCommand(userOperation);
			
			addCommand(new UpdateUsersInDB());
			addCommand(new PersistInvitedWorkspace());
		}
		// Invitations go out for interactive in-app requests outside hidden accounts, API calls
		// and isZohoOne(), and also on on-premise installs for every user that is not LDAP-backed.
		if((!mainContext.isHiddenAccount() && !mainContext.isApi() && mainContext.isInvokedFromApp() && !mainContext.isZohoOne())||(PropertiesUtil.ZCProperties.isOnPremiseVersion() && !mainContext.isLDAPUser())){
			addCommand(new SendInvitation());
		}
		addCommand(new UserSync());
		execute(mainContext);
	}

	/**
	 * Fills mainContext for an add request. Edit-support sharing outside an app gets one fixed
	 * context. In-app requests follow one of three paths: a JSON API body, an "All" invite of
	 * active MyUsers rows, or a comma-separated email list checked against IAM. Non-app requests
	 * use the same email-list lookup with simpler invite rules.
	 */
	public void processAddContext() throws Exception {
		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
		boolean isEditSupportShare = false;
		String sharedEmailIds = mainContext.getEmailIds();
		String editSupportEmail = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
		SharedWorkspacesFnBean.getInstance();
		
		// Substring match, so the edit-support address is detected anywhere in the comma-separated
		// list.
		if( sharedEmailIds != null && sharedEmailIds.indexOf(editSupportEmail) != -1 )								//No I18N
		{
			isEditSupportShare = true;
			if( mainContext.isInvokedFromApp() )
			{
				// Removing "S," first keeps the list well formed: with S as the support address,
				// "S,a@x" becomes "a@x" and "a@x,S" becomes "a@x,". The trailing comma is harmless
				// because String.split drops trailing empty pieces. A list of only "S" becomes ""
				// and is turned into null.
				String delString =  editSupportEmail+",";  //No I18N
				delString = sharedEmailIds.contains(delString) ? delString :  editSupportEmail;
				sharedEmailIds = sharedEmailIds.replace(delString, "");  //No I18N
				mainContext.setEmailIds(sharedEmailIds);
				if( sharedEmailIds.length() == 0 )
				{
					mainContext.setEmailIds(null);
				}
			}
		}
		if(mainContext.isInvokedFromApp())
		{
			if(mainContext.isApi()){
				// Expects a body such as
				// {"users":[{"emailId":"a@x","profileId":5,"roleName":"R"}]}; a missing or
				// malformed JSONString makes the JSON constructors throw.
				String dataJSON = mainContext.getRequest().getParameter("JSONString");
				JSONObject jsonObject = new JSONObject(dataJSON);
				JSONArray jsonArray = new JSONArray(jsonObject.get("users").toString());
				IAMProxy proxy = IAMProxy.getInstance();
				// Lets the IAM results below be matched back to the context built for each
				// requested address.
				HashMap<String,UserContext> userContextMap = new HashMap();
				for(int i=0;i<jsonArray.length();i++){
					
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String emailString = String.valueOf(jsonObj.get("emailId"));
	
					UserContext userContext = new UserContext();
					
					mainContext.addEmailString(emailString);
					userContext.setEmailString(emailString);
					
					// An id takes precedence over a name; names are also collected on mainContext,
					// and a non-numeric id throws NumberFormatException.
					if(jsonObj.has("profileId")){
						Long profileId = Long.parseLong(String.valueOf(jsonObj.get("profileId")));
						userContext.setProfileId(profileId);
					}
					else if(jsonObj.has("profileName")){
						userContext.setProfileName(String.valueOf(jsonObj.get("profileName")));
						mainContext.addProfileName(String.valueOf(jsonObj.get("profileName")));
					}
					if(jsonObj.has("roleId")){
						Long roleId = Long.parseLong(String.valueOf(jsonObj.get("roleId")));
						userContext.setRoleId(roleId);
					}
					else if(jsonObj.has("roleName")){
						userContext.setRoleName(String.valueOf(jsonObj.get("roleName")));
						mainContext.addRoleName(String.valueOf(jsonObj.get("roleName")));
					}
					
					userContext.setParentContext(mainContext);
					userContextMap.put(emailString, userContext);
					mainContext.addUserContext(userContext);
				}
				
				
				String creatorUrl = DataModelConstants.CREATORURL;
				String[] emailIds = AppCreatorUtil.getPrimitiveStringArray(mainContext.getEmailStringList());
				proxy.getOrgAPI();
				CreatorIAMUtil.getZaid();
				List<String> emailsList = new ArrayList<String>();
				// Only active accounts returned by IAM are marked as existing; addresses IAM does
				// not return keep the defaults of their new UserContext.
				List<CreatorUser> users  = CreatorIAMUtil.getUsersByEmailId(emailIds);
				Long zuid = 0l;
				if(users != null)
				{
					for(CreatorUser user : users)
					{
						if(!user.isActive())
						{
							continue;
						}
						String emailString = user.getPrimaryEmail();
						String screenName = CreatorIAMUtil.getUserName(user, emailString);
						// Assumes IAM reports the primary email exactly as it was requested; if it
						// differs, the map lookup misses.
						UserContext userContext = userContextMap.get(emailString);
						if(user != null){
							zuid = user.getZuid();
							userContext.setIsZohoUser(true);
							if(!emailsList.contains(user.getPrimaryEmail())){
								userContext.setIsUserExistsInOrg(true);
							}
						}
						userContext.setZuid(zuid);
						userContext.setScreenName(screenName);
						
						// A non-null id from getCreatorUserIdByZid is what marks the account as
						// already known to this product.
						if(pmmb.getCreatorUserIdByZid(user.getZuid()) != null){
							userContext.setIsCreatorUser(true);
						}
					}
				}
				
				// Request-level parameters follow the same precedence: appId over appLinkName,
				// profileId over profileName, roleId over roleName.
				if(mainContext.getRequest().getParameter("appId")!=null){
					Long appId = Long.parseLong(mainContext.getRequest().getParameter("appId"));
					mainContext.setAppId(appId);
				}
				else
				{
					mainContext.setAppLinkName(mainContext.getRequest().getParameter("appLinkName"));
				}
				if(mainContext.getRequest().getParameter("profileId")!=null){
					Long profileId = Long.parseLong(mainContext.getRequest().getParameter("profileId"));
					mainContext.setProfileId(profileId);
				}
				else if(mainContext.getRequest().getParameter("profileName")!=null){
					mainContext.setProfileName(mainContext.getRequest().getParameter("profileName"));
					mainContext.addProfileName(mainContext.getRequest().getParameter("profileName"));
				}
				if(mainContext.getRequest().getParameter("roleId")!=null){
					Long roleId = Long.parseLong(mainContext.getRequest().getParameter("roleId"));
					mainContext.setRoleId(roleId);
				}
				else if(mainContext.getRequest().getParameter("roleName")!=null){
					mainContext.setRoleName(mainContext.getRequest().getParameter("roleName"));
					mainContext.addRoleName(mainContext.getRequest().getParameter("roleName"));
				}
			}
			else if("All".equals(mainContext.getInviteType())) //NO I18N
			{
				MetaManagerBeanImpl.getInstance();
				// Loads MyUsers rows through criteria on STATUS, EMAIL_ID and ROLE; each row
				// becomes a context already flagged as an existing, org-member user.
				Criteria criteria = ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0); //NO I18N
				criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9)); //NO I18N
				criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9)); //NO I18N
				DataObject dataObject = AppCreatorUtil.getReadPersistence().get("MyUsers",criteria); //NO I18N
				Iterator<Row> userIter = dataObject.getRows("MyUsers"); //NO I18N
				while(userIter.hasNext())
				{
					Row userRow = userIter.next();
					UserContext userContext = new UserContext();
					userContext.setZuid((Long)userRow.get("ZUID")); //NO I18N
					userContext.setIsZohoUser(true);
					userContext.setIsCreatorUser(true);
					userContext.setIsUserExistsInOrg(true);
					userContext.setEmailString((String)userRow.get("EMAIL_ID")); //NO I18N
					userContext.setScreenName((String)userRow.get("USER_NAME")); //NO I18N
					userContext.setParentContext(mainContext);
					mainContext.addEmailString((String)userRow.get("EMAIL_ID"));  //NO I18N
					mainContext.addUserContext(userContext);
				}
			}
			else 
			{
				// Missing IAM data falls back to an empty zaid and a zoid of -1, and the org-admin
				// check below treats a zoid of -1 as not admin.
				String zaid = CreatorIAMUtil.getCurrentZaid() != null ? CreatorIAMUtil.getCurrentZaid() : ""; 
				Long zoid = CreatorIAMUtil.getCurrentUser() != null ? CreatorIAMUtil.getCurrentUser().getZoid() : -1l;
				Long curZuid;
				boolean isOrgAdmin = false;
				// A failure while reading the current user or checking admin rights is logged, not
				// thrown. isOrgAdmin then stays false, so every address is routed to personal
				// invites.
				try
				{
					curZuid = CreatorIAMUtil.getCurrentZuid();
					// Org-admin rights are only checked when there is no current service org.
					if( SpaceUtil.getCurrentServiceOrg() == null)
					{
						isOrgAdmin = zoid != -1l ? CreatorIAMUtil.isOrgAdmin(zaid, String.valueOf(curZuid)) : false;
					}
				}
				catch(Exception ex)
				{
					LOGGER.log(Level.SEVERE, "EXCEPTION while fetching curZuid :: "+ex.getMessage(),ex);
				}
				
				if(mainContext.getEmailIds()!= null)
				{
					// Split on "," with no trimming, so "a@x, b@x" yields " b@x" with its leading
					// space.
					String[] emailIds = mainContext.getEmailIds().split(",");
					IAMProxy proxy = IAMProxy.getInstance();
					List<CreatorUser> users = CreatorIAMUtil.getUsersByEmailId(emailIds);
					HashMap<String,UserContext> userContextMap = new HashMap();
					HashMap<String,String> usersToInvite = new HashMap();
					List<String> usersToPersonalInvite = new ArrayList();
					
					// The secondary-email and domain checks run only when IAM returned at least
					// one user; otherwise every address is handled by the loop further down.
					if(users != null && !users.isEmpty())
					{
						boolean isDomainRestrictionEnabled = mainContext.getZCApplication().isDomainRestrictionEnabled() && AuthUtil.isDomainRestrictionFeatureAllowedForAccount();
						String adminDomain = AuthUtil.getDomainName(mainContext.getAdminUserMailId());
						// Messages use the request locale when a request exists, else the JVM
						// default locale.
						Locale locale = mainContext.getRequest() != null ? mainContext.getRequest().getLocale() : Locale.getDefault();
						List<String> secEmails = AuthUtil.getSecondaryEmails(emailIds);
						if(!secEmails.isEmpty())
						{
							// A lone secondary address gets the short failure message; a longer
							// list also gets a retry hint and the secondary addresses, one per
							// line.
							if(emailIds.length <= 1)
							{
									throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingsecndrymailfailmsg") + "<br>" + AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailsuggestmsg"));  //NO I18N
							}
							else if(secEmails.size() >= 1)
							{
								String secEmailString = StringUtils.join(secEmails, "<br>");
								throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingsecndrymailfailmsg") + "<br>" + AppCreatorUtil.getMessage(locale, "zc.settings.sharingtosecndrymailsuggestmsg")  + "<br>" + AppCreatorUtil.getMessage(locale, "zc.settings.sharingtryagain") + "<br>" + secEmailString);  //NO I18N
							}
						}
						if( isDomainRestrictionEnabled ) 
						{
							List<String> mismatchEmails = AuthUtil.getMismatchDomainEmails(emailIds, adminDomain);
							// Example: five addresses with two outside the admin's domain give a
							// count of 3, so the message reports 2 mismatches and offers to
							// continue with 3. If all five mismatch, the count is 0 and the
							// shorter cannot-enable message is used. The text prefix tells the two
							// cases apart.
							int domainMatchEmailsCnt = emailIds.length - mismatchEmails.size();
							if( !mismatchEmails.isEmpty() )
							{
								if( domainMatchEmailsCnt == 0 )
								{
									throw new ZohoCreatorException("domainRestrictionMsg:"+AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.cantbeenabled")); //No I18N
								}
								else
								{
									throw new ZohoCreatorException("domainRestrictionMsgCnt:"+AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.cantbeenabledcount",new String[]{"@"+adminDomain,""+mismatchEmails.size()})+"<br><span>"+AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.cantbeenabledcountconfirmation",new String[]{""+domainMatchEmailsCnt})+"</span>"); //No I18N
								}
							}
						}
						for(CreatorUser user : users)
						{
							String zuid = String.valueOf(user.getZuid());
							String email = user.getPrimaryEmail();
							// The account id is passed as sharedBy only when isZohoOne() is true;
							// otherwise null.
							String sharedBy = mainContext.isZohoOne() ? String.valueOf(mainContext.getAccount().getAccountId()) : null;
							boolean isDeveloper = OrgUtil.isAppDeveloper(zuid, mainContext.getAppLinkName(), sharedBy);
							if(isDeveloper){
								mainContext.setDeveloperEmail(email);
							}
							// Inactive users and app developers get no context here; a developer's
							// email is still recorded on mainContext.
							if(!user.isActive() || isDeveloper)
							{
								continue;
							}
							UserContext userContext = new UserContext();
							userContext.setZuid(user.getZuid());
							if(pmmb.getCreatorUserIdByZid(user.getZuid()) != null){
								userContext.setIsCreatorUser(true);
							}
							String screenName = CreatorIAMUtil.getUserName(user, email);
							userContext.setScreenName(screenName);
							userContext.setDisplayName(user.getDisplayName());
							userContext.setFirstName(user.getFirstName());
							userContext.setLastName(user.getLastName());
							userContext.setIsZohoUser(true);
							userContext.setEmailString(email);
							userContext.setParentContext(mainContext);
		
							// Org invite only when the target has no org (zoid -1), the profile is
							// not "Developer", the current user belongs to an org and is its
							// admin; every other case becomes a personal invite.
							if(user.getZoid() == -1l && !"Developer".equals(mainContext.getProfileName()) && zoid != -1l && isOrgAdmin){ //NO I18N
								usersToInvite.put(email, email);
							}
							else {
								usersToPersonalInvite.add(email);
							}
							// A user with an org whose zaid differs from the current one counts as
							// belonging to another org. A user without an org counts as the same
							// org.
							if(user.getZoid() != -1l && !zaid.equals(user.getZaid())){
								userContext.setUserPersentInOtherOrg(true);
								mainContext.addOtherIAMOrgUser(email);
							}
							else { 
								userContext.setUserPersentInSameOrg(true);
							}
							mainContext.addEmailString(email);
							userContextMap.put(email, userContext);
							mainContext.addUserContext(userContext);
						}
					}
					
					// Second pass over the raw list: addresses resolved above are marked as in the
					// org unless queued for an org invite, and the rest get placeholder contexts.
					for (int i = 0; i < emailIds.length; i++) {
						String emailId = emailIds[i];
						if (mainContext.getEmailStringList().contains(emailId)) {
							UserContext userContext = userContextMap.get(emailId);
							// usersToInvite is keyed by email id
							if(!usersToInvite.containsKey(emailId)){
								userContext.setIsUserExistsInOrg(true);
							}
						} else {
							UserContext userContext = new UserContext();
							userContext.setEmailString(emailId);
							userContext.setScreenName(emailId);
							userContext.setZuid(0l);
							userContext.setParentContext(mainContext);
							mainContext.addUserContext(userContext);
							if(!"Developer".equals(mainContext.getProfileName()) && zoid != -1l && isOrgAdmin){ //NO I18N
								usersToInvite.put(emailId, emailId);
								
							}
							else{
								usersToPersonalInvite.add(emailId);
							}
						}
					}
					// Both collections are set only when non-empty, so an empty invite map or list
					// leaves the context's previous value unchanged.
					if(!usersToInvite.isEmpty())
					{
						mainContext.setUsersToOrgInviteMap(usersToInvite);						
					}
					if(!usersToPersonalInvite.isEmpty())
					{
						mainContext.setUsersToPersonalInviteList(usersToPersonalInvite);
					}
				}
			}
		}
		else
		{
			// Edit-support share outside an app: one context with the fixed zuid -104, carrying
			// the email string left after the check above.
			if(isEditSupportShare)
			{
				UserContext userContext = new UserContext();
				userContext.setZuid(-104l);
				userContext.setScreenName(BusinessUtil.getRebrandValForKey("editSupportUserName")); //No I18N
				userContext.setEmailString(mainContext.getEmailIds());
				userContext.setIsZohoUser(true);
				userContext.setParentContext(mainContext);
				mainContext.addUserContext(userContext);
			}
			else
			{
				// Split with no null check: this path requires getEmailIds() to be set.
				String[] emailIds = mainContext.getEmailIds().split(",");
				IAMProxy proxy = IAMProxy.getInstance();
				List<CreatorUser> users = CreatorIAMUtil.getUsersByEmailId(emailIds);
				HashMap<String,String> usersToInvite = new HashMap();
				String zaid = CreatorIAMUtil.getCurrentZaid();
				Long zoid = CreatorIAMUtil.getCurrentUser() != null ? CreatorIAMUtil.getCurrentUser().getZoid() : -1l;
				Long curZuid;
				boolean isOrgAdmin = false;
				curZuid = CreatorIAMUtil.getCurrentZuid();
				// Unlike the in-app path, a null current zuid skips the admin check, and
				// exceptions from these IAM calls propagate.
				if( SpaceUtil.getCurrentServiceOrg() == null && curZuid != null)
				{
					isOrgAdmin = zoid != -1l ? CreatorIAMUtil.isOrgAdmin(zaid, String.valueOf(curZuid)) : false;
				}
				if(users != null){
					for(CreatorUser user : users)
					{
						if(!user.isActive())
						{
							continue;
						}
						
						UserContext userContext = new UserContext();
						userContext.setIsZohoUser(true);
						userContext.setEmailString(user.getPrimaryEmail());
						String screenName = CreatorIAMUtil.getUserName(user, user.getPrimaryEmail());
						userContext.setScreenName(screenName);
						userContext.setDisplayName(user.getDisplayName());
						userContext.setFirstName(user.getFirstName());
						userContext.setLastName(user.getLastName());
						userContext.setZuid(user.getZuid());
						if(pmmb.getCreatorUserIdByZid(user.getZuid()) != null){
							userContext.setIsCreatorUser(true);
							// On-premise installs also create a default workspace for each target
							// already known to the product.
							if(PropertiesUtil.ZCProperties.isOnPremiseVersion())
							{
								SpaceUtil.insertDefaultWorkspace(user.getZuid(), mainContext.getSharedByDisp());
							}
						}
						// Outside an app, an org invite needs only a target without an org and an
						// org-admin caller; there is no profile check and no personal-invite list.
						if(user.getZoid() == -1l && isOrgAdmin){
							usersToInvite.put(user.getPrimaryEmail(), user.getPrimaryEmail());
						}
						// A null current zaid puts every user in the same-org bucket.
						if(user.getZoid() != -1l && zaid != null && !zaid.equals(user.getZaid())){
							userContext.setUserPersentInOtherOrg(true);
						}
						else{ 
							userContext.setUserPersentInSameOrg(true);
						}
						mainContext.addEmailString(user.getPrimaryEmail());
						userContext.setParentContext(mainContext);
						mainContext.addUserContext(userContext);
					}
				}
				
				for (int i = 0; i < emailIds.length; i++) {
					String emailId = emailIds[i];
					// Addresses with no active IAM user get a zuid-0 placeholder, queued for an
					// org invite only when the caller is an org admin.
					if(!mainContext.getEmailStringList().contains(emailId)){
						UserContext userContext = new UserContext();
						userContext.setEmailString(emailId);
						userContext.setScreenName(emailId);
						userContext.setZuid(0l);
						if(isOrgAdmin){
							usersToInvite.put(emailId, emailId);
						}
						userContext.setParentContext(mainContext);
						mainContext.addUserContext(userContext);
					}
				}
				// Set unconditionally, so this path can store an empty map.
				mainContext.setUsersToOrgInviteMap(usersToInvite);
			}
		}
	}
	
	/**
	 * Creates one bare context per comma-separated email, with nothing but the email and parent
	 * set. getEmailIds() must not be null here, and the pieces are not trimmed.
	 */
	public void processUpdateContext() throws Exception {
		String[] emailIds = mainContext.getEmailIds().split(",");
		for (int i = 0; i < emailIds.length; i++) {
			String emailId = emailIds[i];
			UserContext userContext = new UserContext();
			userContext.setEmailString(emailId);
			userContext.setParentContext(mainContext);
			mainContext.addEmailString(emailId);
			mainContext.addUserContext(userContext);
		}
	}
	
	/**
	 * Same as processUpdateContext, except that a null email list is skipped and adds no contexts.
	 */
	public void processDeleteContext() throws Exception {
		if (mainContext.getEmailIds() != null) {
			String[] emailIds = mainContext.getEmailIds().split(",");
			for (int i = 0; i < emailIds.length; i++) {
				String emailId = emailIds[i];
				UserContext userContext = new UserContext();
				userContext.setEmailString(emailId);
				userContext.setParentContext(mainContext);
				mainContext.addEmailString(emailId);
				mainContext.addUserContext(userContext);
			}
		}
	}
}
