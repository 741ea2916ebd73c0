/*
 * Prepares a shared UsersUpdateContext and runs a command chain that adds, updates, deletes or
 * invites users for an application. The processAddContext, processUpdateContext and
 * processDeleteContext methods fill mainContext with one UserContext per email address, along with
 * email strings and invite lists. For additions they look up users in IAM and sort each address
 * into an org invite or a personal invite. process picks the commands from the action and the
 * context flags, adds them to this chain in order and passes the same mainContext to execute, so
 * the commands receive what the other methods recorded.
 */
package com.zoho.creator.chain.edit.processor;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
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
import com.zoho.creator.chain.edit.command.AppUserPersist;
import com.zoho.creator.chain.edit.command.OnpremiseUserHandling;
import com.zoho.creator.chain.edit.command.SendInvitation;
import com.zoho.creator.chain.edit.command.UpdateUsersInDB;
import com.zoho.creator.chain.edit.command.UserCountCheck;
import com.zoho.creator.chain.edit.command.UserOperation;
import com.zoho.creator.chain.edit.command.UserPersist;
import com.zoho.creator.chain.edit.command.UserSync;
import com.zoho.creator.chain.edit.command.ValidateUser;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends the Commons Chain ChainBase, so the commands added in process run one after another in
 * the order they were added when execute is called.
 */
public class UsersProcessor extends ChainBase {

    private static final Logger LOGGER = Logger.getLogger(UsersProcessor.class.getName());

	/**
	 * Builds the chain from the action and flags on mainContext, then runs it. Calling this twice
	 * on one instance appends the commands again to the same chain.
	 */
	@SuppressWarnings("unchecked")
	public void process() throws Exception {
		// An INVITE action skips validation, the count check, persisting and the database update.
		// Only SendInvitation, when its condition holds, and UserSync are added.
		if(!mainContext.getAction().equals(UsersUpdateContext.UserAction.INVITE)){
			// UserOperation groups the persistence sub-commands and is added to this chain as a
			// single step.
			UserOperation userOperation = new UserOperation();
			if(mainContext.getAction().equals(UsersUpdateContext.UserAction.ADD) || mainContext.getAction().equals(UsersUpdateContext.UserAction.ADDFROMEXTERNAL) || mainContext.getAction().equals(UsersUpdateContext.UserAction.ADDORUPDATEFROMEXTERNAL)) {
				// Validation runs only for the three add actions, not for updates or deletes.
				userOperation.addCommand(new ValidateUser());
			}
			if(mainContext.getAction().equals(UsersUpdateContext.UserAction.ADD)  || mainContext.getAction().equals(UsersUpdateContext.UserAction.ADDFROMEXTERNAL) || mainContext.getAction().equals(UsersUpdateContext.UserAction.ADDORUPDATEFROMEXTERNAL) || mainContext.getAction().equals(UsersUpdateContext.UserAction.UPDATEAPPSTATUS)){
				// The count check goes on this chain itself rather than on userOperation. Because
				// it is added before userOperation, it runs before any persisting, and it also
				// covers UPDATEAPPSTATUS.
				addCommand(new UserCountCheck());
			}
			userOperation.addCommand(new UserPersist());
			// App-level persistence is added when the request comes from an app, or when the whole
			// email string equals the edit support admin address exactly (contentEquals, not a
			// substring match). DELETEAPPUSER never gets it.
			if((mainContext.isInvokedFromApp() || ((mainContext.getEmailIds() != null) && mainContext.getEmailIds().contentEquals(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID))) && !mainContext.getAction().equals(UsersUpdateContext.UserAction.DELETEAPPUSER)){
				userOperation.addCommand(new AppUserPersist());
			}
			if(mainContext.isLDAPUser()) {
				// Only LDAP users get the on-premise handling step.
				userOperation.addCommand(new OnpremiseUserHandling());
			}
			addCommand(userOperation);
			// The database update runs after the whole userOperation group.
			addCommand(new UpdateUsersInDB());
		}

		// Invitations are sent in two cases. The first is a non-hidden, non-API, in-app request
		// outside ZohoOne. The second is any on-premise install for users who are not LDAP users.
		if(((!mainContext.isHiddenAccount() && !mainContext.isApi() && mainContext.isInvokedFromApp() && !mainContext.isZohoOne()) || (PropertiesUtil.ZCProperties.isOnPremiseVersion() && !mainContext.isLDAPUser())) ){
			addCommand(new SendInvitation());
		}
		// UserSync is always the last command added, for every action including INVITE.
		addCommand(new UserSync());
		if(mainContext.isTriggerFromAdmin()){
			execute(mainContext);
		}else{
			execute(mainContext);
		}
	}
	
	/**
	 * The one context shared by every method here and by every command in the chain.
	 */
	UsersUpdateContext mainContext;
	public UsersProcessor(UsersUpdateContext mainContext){
		this.mainContext = mainContext;
	}
	
	
	/**
	 * Turns the requested emails into UserContext entries. In-app requests take one of three
	 * routes: an API JSON body, an invite of all active users, or a comma-separated email list.
	 * Requests from outside an app either add the edit support account or resolve the email list
	 * against IAM.
	 */
	@SuppressWarnings("unchecked")
	public void processAddContext() throws Exception {
		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
		boolean isEditSupportShare = false;
		String sharedEmailIds = mainContext.getEmailIds();
		String editSupportEmail = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
		SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
		// indexOf is a substring test, so any email string that contains the edit support address
		// sets the flag.
		if(sharedEmailIds != null && sharedEmailIds.indexOf(editSupportEmail) != -1 ){
			isEditSupportShare = true;
			if(mainContext.isInvokedFromApp()){
				String delString = editSupportEmail + ",";
				delString = sharedEmailIds.contains(delString) ? delString : editSupportEmail;
				sharedEmailIds = sharedEmailIds.replace(delString, "");
				mainContext.setEmailIds(sharedEmailIds);
				// When nothing is left, the emails are set to null, so the null checks further on
				// treat the request as having no addresses.
				if(sharedEmailIds.length() == 0){
					mainContext.setEmailIds(null);
				}
			}
		}
		if(mainContext.isInvokedFromApp()){
			
			if(mainContext.isApi()){
				// The API body must be JSON in the JSONString parameter with a "users" array. Each
				// entry needs emailId, and a non-numeric profileId or roleId makes Long.parseLong
				// throw.
				String dataJSON = mainContext.getRequest().getParameter("JSONString");
				JSONObject jsonObject =  new JSONObject(dataJSON);
				JSONArray jsonArray = new JSONArray(jsonObject.get("users").toString());
				IAMProxy proxy = IAMProxy.getInstance();
				HashMap<String ,UserContext> userContextMap = new HashMap<String, UserContext>();
				for(int i=0; i<jsonArray.length(); ++i){
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String emailString = String.valueOf(jsonObj.get("emailId"));
					UserContext userContext = new UserContext();
					mainContext.addEmailString(emailString);
					userContext.setEmailString(emailString);					
					// An ID takes precedence over a name. Names are also collected on mainContext,
					// presumably for later resolution.
					if(jsonObj.has("profileId")){
						Long profileId = Long.parseLong(String.valueOf(jsonObj.get("profileId")));
						userContext.setProfileId(profileId);
					}else if(jsonObj.has("profileName")){
						userContext.setProfileName(String.valueOf(jsonObj.get("profileName")));
						mainContext.addProfileName(String.valueOf(jsonObj.get("profileName")));
					}
					if(jsonObj.has("roleId")){
						Long roleId = Long.parseLong(String.valueOf(jsonObj.get("roleId")));
						userContext.setRoleId(roleId);
					}else if(jsonObj.has("roleName")){
						userContext.setRoleName(String.valueOf(jsonObj.get("roleName")));
						mainContext.addRoleName(String.valueOf(jsonObj.get("roleName")));
					}
					userContext.setParentContext(mainContext);
					// If the same email appears twice, the later entry replaces the earlier one in
					// the map, but both contexts stay on mainContext.
					userContextMap.put(emailString, userContext);					
					mainContext.addUserContext(userContext);
				}							
				String creatorUrl = DataModelConstants.CREATORURL;
				String[] emailIds = AppCreatorUtil.getPrimitiveStringArray(mainContext.getEmailStringList());
				proxy.getOrgAPI();
				CreatorIAMUtil.getZaid();
				List<String> emailsList = new ArrayList<>();
				// All requested addresses are looked up in a single IAM call. A null result leaves
				// every context with its defaults.
				List<CreatorUser> users = CreatorIAMUtil.getUsersByEmailId(emailIds);
					if(users != null){
						for(CreatorUser user : users){
							// Inactive IAM users are skipped, and their contexts keep their
							// default flags and no ZUID.
							if(user.isActive()){
							Long zuid = 0L;
							String emailString = user.getPrimaryEmail();
								String screenName = CreatorIAMUtil.getUserName(user, emailString);
								// The lookup uses the IAM primary email, so it finds a context
								// only when that matches the string sent in the request, ignoring case.
								UserContext userContext = getUserContextIgnoreCase(userContextMap, emailString);
								if(userContext == null){
									continue;
								}
								if(user != null){
									zuid = user.getZuid();
									userContext.setIsZohoUser(true);
									if(!emailsList.contains(user.getPrimaryEmail())){
										userContext.setIsUserExistsInOrg(true);
									}
								}
								userContext.setZuid(zuid);
								userContext.setScreenName(screenName);
								// The user counts as a Creator user only when a Creator user ID
								// exists for the ZUID.
								if(pmmb.getCreatorUserIdByZid(user.getZuid()) != null){
									userContext.setIsCreatorUser(true);
								}	
							}
						}
					}
					// Request-level appId wins over appLinkName. Profile and role parameters
					// follow the same ID-before-name rule as the per-user entries.
					if(mainContext.getRequest().getParameter("appId") != null){
						Long appId = Long.parseLong(mainContext.getRequest().getParameter("appId"));
						mainContext.setAppId(appId);
					}else {
						mainContext.setAppLinkName(mainContext.getRequest().getParameter("appLinkName"));
					}
					
					if(mainContext.getRequest().getParameter("profileId") != null){
						Long profileId = Long.parseLong(mainContext.getRequest().getParameter("profileId"));
						mainContext.setProfileId(profileId);
					}else if(mainContext.getRequest().getParameter("profileName") != null){
						mainContext.setProfileName(mainContext.getRequest().getParameter("profileName"));
						mainContext.addProfileName(mainContext.getRequest().getParameter("profileName"));
					}
					
					if(mainContext.getRequest().getParameter("roleId") != null){
						Long roleId = Long.parseLong(mainContext.getRequest().getParameter("roleId"));
						mainContext.setRoleId(roleId);
					}else if(mainContext.getRequest().getParameter("roleName") != null){
						mainContext.setRoleName(mainContext.getRequest().getParameter("roleName"));
						mainContext.addRoleName(mainContext.getRequest().getParameter("roleName"));
					}

			}else if("All".equals(mainContext.getInviteType())){
				MetaManagerBeanImpl.getInstance();
				// comparators: 0 = equal, 9 = not in
				Criteria criteria = ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0);
				criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
				criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
				DataObject dataObject = AppCreatorUtil.getReadPersistence().get("MyUsers", criteria);

				Iterator<Row> userIter = dataObject.getRows("MyUsers");
				while(userIter.hasNext()){
					Row userRow = userIter.next();
					UserContext userContext = new UserContext();
					userContext.setZuid((Long)userRow.get("ZUID"));
					userContext.setIsZohoUser(true);
					userContext.setIsCreatorUser(true);
					userContext.setIsUserExistsInOrg(true);
					userContext.setEmailString((String) userRow.get("EMAIL_ID"));
					userContext.setScreenName((String) userRow.get("USER_NAME"));
					userContext.setParentContext(mainContext);
					mainContext.addEmailString((String)userRow.get("EMAIL_ID"));
					mainContext.addUserContext(userContext);
					// A ZUID of 0, or one with no Creator user ID, gets the workspace keyed by
					// email instead of by ZUID.
					if(((long)userRow.get("ZUID") != 0) && (pmmb.getCreatorUserIdByZid((Long)userRow.get("ZUID")) != null)){
							sharedWorkSpaceApi.insertWorkspaceForZohoUser((Long)userRow.get("ZUID"),mainContext.getAdminUser().getZuid());
						}else{
							sharedWorkSpaceApi.insertWorkspaceForNonZohoUser((String)userRow.get("EMAIL_ID"),mainContext.getAdminUser().getZuid());
						}
				}
			}else {
				// With no current user, zaid becomes "" and zoid becomes -1, which blocks org
				// admin rights further on.
				String zaid = CreatorIAMUtil.getCurrentZaid() != null ? CreatorIAMUtil.getCurrentZaid() : "";
				Long zoid = CreatorIAMUtil.getCurrentUser() != null ? CreatorIAMUtil.getCurrentUser().getZoid() : -1;
				boolean isOrgAdmin = false;
				try{
					Long curZuid = CreatorIAMUtil.getCurrentZuid();
					// org admin rights apply only when no service org is set
					if (SpaceUtil.getCurrentServiceOrg() == null) {
						isOrgAdmin = zoid != -1 ? CreatorIAMUtil.isOrgAdmin(zaid,String.valueOf(curZuid)) : false;
					}
				}catch(Exception ex){
					LOGGER.log(Level.SEVERE,"EXCEPTION while fetching curZuid :: "+ex.getMessage(),ex);
				}		
				// When no email IDs are given, this route adds nothing.
				if(mainContext.getEmailIds() != null){
					String[] emailIds = mainContext.getEmailIds().split(",");
					IAMProxy.getInstance();

					List<CreatorUser> users = CreatorIAMUtil.getUsersByEmailId(emailIds);
					
					HashMap<String , UserContext> userContextMap = new HashMap<String,UserContext>();
					HashMap<String,String> usersToInvite = new HashMap<String,String>();
					List<String> usersToPersonalInvite = new ArrayList<String>();
					if (users != null && !users.isEmpty()) {
						// Domain restriction applies only when both the application and the
						// account allow it.
						boolean isDomainRestrictionEnabled = mainContext.getZCApplication().isDomainRestrictionEnabled() && AuthUtil.isDomainRestrictionFeatureAllowedForAccount();
						String adminDomain = AuthUtil.getDomainName(mainContext.getAdminUserMailId());
						Locale locale = mainContext.getRequest()!= null? mainContext.getRequest().getLocale(): Locale.getDefault();

						// Any secondary email rejects the whole request. A single-address request
						// gets the short message, and a longer list also gets the offending
						// addresses joined with line breaks.
						List<String> secEmails = AuthUtil.getSecondaryEmails(emailIds);
						if(!secEmails.isEmpty()){
							if(emailIds.length <=1){
								throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingsecndrymailfailmsg")+"<br>"+AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailsuggestmsg"));
                            } else if(secEmails.size() >= 1){
								String secEmailString = StringUtils.join(secEmails,"<br>");
								throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingsecndrymailfailmsg")+"<br>"+AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailsuggestmsg")+"<br>"+AppCreatorUtil.getMessage(locale,"zc.settings.sharingtryagain")+"<br>"+secEmailString );
							}
						}
						//adding domain restriction validation
						if(isDomainRestrictionEnabled){
							List<String> mismatchEmails = AuthUtil.getMismatchDomainEmails(emailIds, adminDomain);
							int domainMatchEmailsCnt = emailIds.length - mismatchEmails.size();
							
							if(!mismatchEmails.isEmpty()){
								if(domainMatchEmailsCnt == 0){
									throw new ZohoCreatorException("domainRestrictionMsg:"+AppCreatorUtil.getMessage(locale,"zc.settings.builder.domainrestriction.cantbeenabled"));
								}else{
									throw new ZohoCreatorException("domainRestrictionMsgCnt:"+AppCreatorUtil.getMessage(locale,"zc.settings.builder.domainrestriction.cantbeenabledcount",new String[]{"@"+adminDomain,""+mismatchEmails.size()})+"<br><span>"+AppCreatorUtil.getMessage(locale,"zc.settings.builder.domainrestriction.cantbeenabledcountconfirmation",new String[]{""+domainMatchEmailsCnt})+"</span>");

								}
							}
						}
						
						for(CreatorUser user : users){
							String zuid                = String.valueOf(user.getZuid());
							String email               = user.getPrimaryEmail();
							String sharedBy            = mainContext.isZohoOne()? String.valueOf(mainContext.getAccount().getAccountId()) : null;
							boolean isDeveloper        = OrgUtil.isAppDeveloper(zuid, mainContext.getAppLinkName(),sharedBy);
							// App developers are recorded on the context and get no UserContext
							// from this loop.
							if(isDeveloper){
								mainContext.setDeveloperEmail(email);
							}
							if(user.isActive() && (!isDeveloper)){
								
								UserContext userContext = new UserContext();
								userContext.setZuid(user.getZuid());
								
								if(pmmb.getCreatorUserIdByZid(user.getZuid()) != null){
									userContext.setIsCreatorUser(true);
								}	
								String screenName          = CreatorIAMUtil.getUserName(user, email);
								userContext.setScreenName(screenName);
								userContext.setDisplayName(user.getDisplayName());
								userContext.setFirstName(user.getFirstName());
								userContext.setLastName(user.getLastName());
								userContext.setIsZohoUser(true);
								userContext.setEmailString(email);
								userContext.setParentContext(mainContext);
								// An IAM user with no org (zoid -1) is queued for an org invite
								// only if the profile is not Developer and the current user is an
								// org admin in an org. A workspace is inserted in both branches.
								if(user.getZoid() == -1 && !"Developer".equals(mainContext.getProfileName()) && zoid != -1 && isOrgAdmin){
									sharedWorkSpaceApi.insertWorkspaceForZohoUser(user.getZuid(),mainContext.getAdminUser().getZuid());
									usersToInvite.put(email,email);										
								}else{
									sharedWorkSpaceApi.insertWorkspaceForZohoUser(user.getZuid(),mainContext.getAdminUser().getZuid());
									usersToPersonalInvite.add(email);	
								}
								// A user who is in an org other than the current account's is
								// flagged and listed on mainContext. Everyone else is marked as
								// being in the same org.
								if(user.getZoid() != -1 && !zaid.equals(user.getZaid())){
									userContext.setUserPersentInOtherOrg(true);
									mainContext.addOtherIAMOrgUser(email);
								}else{
									userContext.setUserPersentInSameOrg(true);
								}
								mainContext.addEmailString(email);
								userContextMap.put(email,userContext);					
								mainContext.addUserContext(userContext);
							}
						}							
					}
					// Addresses that did not match a stored primary email (case-sensitive
					// contains) get a placeholder context with ZUID 0 and the address as screen
					// name. They are queued as org or personal invites by the same admin rule as
					// above.
					for(int i =0; i< emailIds.length; ++i){
						String emailId = emailIds[i];
						if(!(mainContext.getEmailStringList().contains(emailId))){
							UserContext userContext = new UserContext();
							userContext.setEmailString(emailId);
							userContext.setScreenName(emailId);
							userContext.setZuid(0L);
							userContext.setParentContext(mainContext);
							mainContext.addUserContext(userContext);
							if(!("Developer".equals(mainContext.getProfileName())) && zoid != -1 && isOrgAdmin){
								usersToInvite.put(emailId,emailId);											
							}else{
								usersToPersonalInvite.add(emailId);
							}
						}else{
							UserContext userContext = userContextMap.get(emailId);
							// Matched users count as already in the org unless they were queued
							// for an org invite.
							if((!usersToInvite.containsKey(emailId))){
								userContext.setIsUserExistsInOrg(true);
							}
						}
					}
					// Each invite collection is stored only when it is non-empty, so an empty one
					// leaves the context's existing value untouched.
					if((!usersToInvite.isEmpty())){
						mainContext.setUsersToOrgInviteMap(usersToInvite);
					}
					if(!usersToPersonalInvite.isEmpty()){
						mainContext.setUsersToPersonalInviteList(usersToPersonalInvite);
					}
				}
			}
		}else{
			// Outside an app, an edit support share adds one context holding the whole email
			// string, a fixed ZUID and the rebranded screen name.
			if(isEditSupportShare){
				UserContext userContext = new UserContext();
				userContext.setZuid(-104L);
				userContext.setScreenName(BusinessUtil.getRebrandValForKey("editSupportUserName"));
				userContext.setEmailString(mainContext.getEmailIds());
				userContext.setIsZohoUser(true);
				userContext.setParentContext(mainContext);
				mainContext.addUserContext(userContext);
			}else{
				// On this route the email IDs must be non-null, because split is called without a
				// check.
				String[] emailIds = mainContext.getEmailIds().split(",");
				IAMProxy.getInstance();
				List<CreatorUser> users = CreatorIAMUtil.getUsersByEmailId(emailIds);
				HashMap<String , String> usersToInvite = new HashMap<String,String>();		
				// zaid may be null here, which is why the org comparison below checks it.
				String zaid = CreatorIAMUtil.getCurrentZaid();
				Long zoid = CreatorIAMUtil.getCurrentUser() != null ? CreatorIAMUtil.getCurrentUser().getZoid() : -1;					
				boolean isOrgAdmin =  false;
				Long curZuid = CreatorIAMUtil.getCurrentZuid();
				// org admin rights apply only when no service org is set
				if (SpaceUtil.getCurrentServiceOrg() == null && curZuid != null) {
					isOrgAdmin = zoid != -1 ? CreatorIAMUtil.isOrgAdmin(zaid, String.valueOf(curZuid)) : false;
				}
				if(users != null){
					for(CreatorUser user : users){
						if(user.isActive()){
							UserContext userContext = new UserContext();
							userContext.setIsZohoUser(true);
							userContext.setEmailString(user.getPrimaryEmail());
							String screenName          = CreatorIAMUtil.getUserName(user, user.getPrimaryEmail());
							userContext.setScreenName(screenName);
							userContext.setDisplayName(user.getDisplayName());
							userContext.setFirstName(user.getFirstName());
							userContext.setLastName(user.getLastName());
							userContext.setZuid(user.getZuid());
							if(pmmb.getCreatorUserIdByZid(user.getZuid()) != null){
								userContext.setIsCreatorUser(true);
								// On-premise Creator users also get a default workspace.
								if(PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
									SpaceUtil.insertDefaultWorkspace(user.getZuid(), mainContext.getSharedByDisp());
								}
							}
							// An org admin queues no-org users for an org invite. Every other
							// active user gets a workspace inserted right away.
							if(user.getZoid() == -1 && isOrgAdmin){
								usersToInvite.put(user.getPrimaryEmail(),user.getPrimaryEmail());
							}else{
								sharedWorkSpaceApi.insertWorkspaceForZohoUser(user.getZuid(),mainContext.getAdminUser().getZuid());
							}

							if(user.getZoid() != -1 && zaid != null && !zaid.equals(user.getZaid())){
								userContext.setUserPersentInOtherOrg(true);
							}else{
								userContext.setUserPersentInSameOrg(true);
							}
							mainContext.addEmailString(user.getPrimaryEmail());
							userContext.setParentContext(mainContext);
							mainContext.addUserContext(userContext);
						}
					}							
				}
				// Unmatched addresses get placeholder contexts and are queued for an org invite
				// only when the current user is an org admin.
				for(int i =0; i< emailIds.length; ++i){
					String emailId = emailIds[i];
					if(!(mainContext.getEmailStringList().contains(emailId))){
						UserContext userContext = new UserContext();
						userContext.setEmailString(emailId);
						userContext.setScreenName(emailId);
						userContext.setZuid(0L);
						if(isOrgAdmin){
							usersToInvite.put(emailId,emailId);
						}
						userContext.setParentContext(mainContext);
						mainContext.addUserContext(userContext);
					}
				}
				// Unlike the in-app route, the map is stored even when it is empty.
				mainContext.setUsersToOrgInviteMap(usersToInvite);
			}	
		}
	}

	public void processUpdateContext() throws Exception {
		
		String[] emailIds = mainContext.getEmailIds().split(",");
			for(int i =0; i< emailIds.length; ++i){
				String emailId = emailIds[i];
					UserContext userContext = new UserContext();
					userContext.setEmailString(emailId);
					userContext.setParentContext(mainContext);
					mainContext.addEmailString(emailId);
					mainContext.addUserContext(userContext);
			}
	}

	private static UserContext getUserContextIgnoreCase(HashMap<String, UserContext> map, String email) {
		UserContext ctx = map.get(email);
		if(ctx == null && email != null){
			for(Map.Entry<String, UserContext> entry : map.entrySet()){
				if(email.equalsIgnoreCase(entry.getKey())){
					return entry.getValue();
				}
			}
		}
		return ctx;
	}

	/**
	 * Same as processUpdateContext, except that null email IDs add nothing instead of failing.
	 */
	public void processDeleteContext() throws Exception {
		if(mainContext.getEmailIds() != null){
			String[] emailIds = mainContext.getEmailIds().split(",");
				for(int i =0; i< emailIds.length; ++i){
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
