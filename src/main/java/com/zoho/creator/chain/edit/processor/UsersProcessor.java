/*
 * Builds and runs a command chain that adds, updates, deletes or invites users for an application,
 * driven by the action and flags in one shared UsersUpdateContext. The processAddContext,
 * processUpdateContext and processDeleteContext methods turn the request's comma-separated or JSON
 * email list into UserContext entries. For adds they also work out account details, creator-user
 * status, org membership and org or personal invite lists, and link IAM or Google_Groups groups to
 * the app. process() then appends commands to this chain in an order chosen by the action and
 * executes it, passing that same context to every command. process() can run only once per
 * instance, because ChainBase rejects new commands after its first execute.
 */
package com.zoho.creator.chain.edit.processor;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cassandra.metadata.CassandraDataObj;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.cda.access.db.CDACriteria;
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
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends ChainBase so the commands added by process() run in insertion order, each receiving
 * mainContext, until one returns true or throws.
 */
public class UsersProcessor extends ChainBase {

	private static final Logger LOGGER = Logger.getLogger(UsersProcessor.class.getName());

	/**
	 * Shared state for every method here: the context methods append UserContexts, email strings
	 * and invite collections to it, and process() hands it to the chain. It is package-private, so
	 * other code in the same package can reach it.
	 */
	UsersUpdateContext mainContext;

	/**
	 * Stores the given context without copying or checking it; with a null context, every method
	 * later fails with a NullPointerException on first use.
	 */
	public UsersProcessor(UsersUpdateContext context) {
		mainContext = context;
	}
	
	/**
	 * Chooses commands from mainContext.getAction() and runs them. Example: ADD from an app, where
	 * isApi(), isHiddenAccount() and isZohoOne() are all false, gives UserCountCheck,
	 * UserOperation(ValidateUser, UserPersist, AppUserPersist), UpdateUsersInDB, SendInvitation
	 * and UserSync. A null action throws at the first check.
	 */
	public void process() throws Exception {
		
		if(!mainContext.getAction().equals(UsersUpdateContext.UserAction.INVITE)) {
			// Groups the per-user steps into one nested command, so they run as a single step of
			// this chain, after any count check added below.
			UserOperation userOperation = new UserOperation();			
			// Both external actions are handled like ADD for validation and counting.
			boolean isUsersFromExternal = UsersUpdateContext.UserAction.ADDFROMEXTERNAL.equals(mainContext.getAction()) || UsersUpdateContext.UserAction.ADDORUPDATEFROMEXTERNAL.equals(mainContext.getAction());
			
			if(mainContext.getAction().equals(UsersUpdateContext.UserAction.ADD) || isUsersFromExternal) {
				userOperation.addCommand(new ValidateUser());
			}
			
			// UserCountCheck is added to this chain before userOperation, so it runs ahead of
			// validation and persistence; UPDATEAPPSTATUS gets the count check without validation.
			if(mainContext.getAction().equals(UsersUpdateContext.UserAction.ADD) || isUsersFromExternal || mainContext.getAction().equals(UsersUpdateContext.UserAction.UPDATEAPPSTATUS)){
				this.addCommand(new UserCountCheck());
			}
			userOperation.addCommand(new UserPersist());
			
	    	// AppUserPersist is added for in-app calls, or when the email list is exactly the
	    	// edit-support admin address; contentEquals means a list holding that address among
	    	// others does not match. DELETEAPPUSER never gets it.
	    	if((mainContext.isInvokedFromApp() || (mainContext.getEmailIds() != null && mainContext.getEmailIds().contentEquals(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID)))  && !mainContext.getAction().equals(UsersUpdateContext.UserAction.DELETEAPPUSER)){
	    		userOperation.addCommand(new AppUserPersist());
	    	}  
			this.addCommand(userOperation);
			// Appended after userOperation, so it runs only if no earlier command returned true or
			// threw.
			this.addCommand(new UpdateUsersInDB());
		}
		
		// Invitations are added for in-app, non-API, non-hidden contexts where isZohoOne() is
		// false, and on the on-premise build whatever the action; for INVITE this and UserSync are
		// the only candidates.
		if((!mainContext.isHiddenAccount() && !mainContext.isApi() && mainContext.isInvokedFromApp() && !mainContext.isZohoOne()) || PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			this.addCommand(new SendInvitation());
		}
		
		// Added for every action, so an INVITE chain holds at most SendInvitation followed by
		// UserSync.
		this.addCommand(new UserSync());

		if(mainContext.isTriggerFromAdmin()) {
	    	// Runs the commands in order against mainContext; after this call ChainBase refuses
	    	// further addCommand calls, so process() cannot be repeated on the same instance.
	    	execute(mainContext);
		} else {
	    	execute(mainContext);
		}
	}
	
	/**
	 * Fills mainContext for an add along three paths. An in-app call reads an API JSON body, an
	 * 'All' invite over active MyUsers rows, or an explicit email list with invite routing and
	 * group linking. A non-app share that includes the edit-support address becomes one fixed
	 * context. Any other non-app share is resolved against IAM with org-invite routing.
	 */
	public void processAddContext() throws Exception {
		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
		boolean isEditSupportShare = false;
		String sharedEmailIds = mainContext.getEmailIds();
		String editSupportEmail = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
		// indexOf matches the address anywhere in the comma-separated string, including inside a
		// longer entry.
		if(sharedEmailIds != null && sharedEmailIds.indexOf(editSupportEmail) != -1) {
			isEditSupportShare = true;
			if( mainContext.isInvokedFromApp()) {
				String delString = editSupportEmail+",";
				delString = sharedEmailIds.contains(delString) ? delString : editSupportEmail;
				sharedEmailIds = sharedEmailIds.replace(delString, "");
				mainContext.setEmailIds(sharedEmailIds);
				// A list that held only the address becomes empty and is stored as null, so the
				// null check on the email path below skips it.
				if(sharedEmailIds.length() == 0) {
					mainContext.setEmailIds(null);
				}
			}
		}
		
		if(mainContext.isInvokedFromApp()) {
			// API calls carry users in the JSONString parameter as an object with a users array.
			// Each entry needs emailId and may give profileId or profileName, and roleId or
			// roleName; the id wins when both are present. Names are also collected on
			// mainContext, ids only on the user. A missing parameter, malformed JSON or
			// non-numeric id throws.
			if(mainContext.isApi()) {

				String dataJSON = mainContext.getRequest().getParameter("JSONString");
				JSONObject jsonObject = new JSONObject(dataJSON);
				JSONArray jsonArray = new JSONArray(jsonObject.get("users").toString());
				IAMProxy proxy = IAMProxy.getInstance();
				HashMap<String, UserContext> userContextMap = new HashMap<String, UserContext>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String emailString = String.valueOf(jsonObj.get("emailId"));
					UserContext userContext = new UserContext();
					mainContext.addEmailString(emailString);
					userContext.setEmailString(emailString);
					if(jsonObj.has("profileId")){
						Long profileId = Long.parseLong(String.valueOf(jsonObj.get("profileId")));
						userContext.setProfileId(profileId);
					} else if(jsonObj.has("profileName")) {
						userContext.setProfileName(String.valueOf(jsonObj.get("profileName")));
						mainContext.addProfileName(String.valueOf(jsonObj.get("profileName")));
					}
					if(jsonObj.has("roleId")){
						Long roleId = Long.parseLong(String.valueOf(jsonObj.get("roleId")));
						userContext.setRoleId(roleId);
					} else if(jsonObj.has("roleName"))  {
						userContext.setRoleName(String.valueOf(jsonObj.get("roleName")));
						mainContext.addRoleName(String.valueOf(jsonObj.get("roleName")));
					}
					userContext.setParentContext(mainContext);
					// Keyed by the email exactly as sent, so the lookup below matches an account
					// only when its primary email is the identical string.
					userContextMap.put(emailString, userContext);
					mainContext.addUserContext(userContext);
				}
				
				String creatorUrl = DataModelConstants.CREATORURL;
				String[] emailIds = AppCreatorUtil.getPrimitiveStringArray(mainContext.getEmailStringList());
				proxy.getOrgAPI();
				CreatorIAMUtil.getZaid();
				List<String> emailsList = new ArrayList<String>();				
				// Only active accounts get IAM data; inactive or unknown emails keep the defaults
				// of the UserContext built above.
				List<CreatorUser> users = CreatorUser.getUsers(emailIds);
				if(users != null) {
					for(CreatorUser user : users) {
						if(user.isActive()) {
							Long zuid = 0L;
							String emailString = user.getPrimaryEmail();
							String screenName = CreatorIAMUtil.getUserName(user, emailString);
							UserContext userContext = userContextMap.get(emailString);
							if(user != null) {
								zuid = user.getZUID();
								userContext.setIsZohoUser(true);
								if(!emailsList.contains(user.getPrimaryEmail())){
									userContext.setIsUserExistsInOrg(true);
								}
							}
							userContext.setZuid(zuid);
							userContext.setScreenName(screenName);
							if(pmmb.getCreatorUserIdByZid(user.getZUID()) != null) {
								userContext.setIsCreatorUser(true);
							}
						}
					}
				}
				// The app is identified by numeric appId when given, otherwise by appLinkName;
				// request-level profile and role follow the same id-before-name rule as the
				// per-user entries.
				if((mainContext.getRequest().getParameter("appId")) != null) {
					Long appId = Long.parseLong((mainContext.getRequest().getParameter("appId")));
					mainContext.setAppId(appId);
				} else {
					mainContext.setAppLinkName((mainContext.getRequest().getParameter("appLinkName")));
				}
				
				if(mainContext.getRequest().getParameter("profileId") != null){
					Long profileId = Long.parseLong(mainContext.getRequest().getParameter("profileId"));
					mainContext.setProfileId(profileId);
				} else if(mainContext.getRequest().getParameter("profileName") != null) {
					mainContext.setProfileName((mainContext.getRequest().getParameter("profileName")));
					mainContext.addProfileName(mainContext.getRequest().getParameter("profileName"));
				}

				if(mainContext.getRequest().getParameter("roleId") != null) {
					Long roleId = Long.parseLong(mainContext.getRequest().getParameter("roleId"));
					mainContext.setRoleId(roleId);
				} else if(mainContext.getRequest().getParameter("roleName") != null) {
					mainContext.setRoleName(mainContext.getRequest().getParameter("roleName"));
					mainContext.addRoleName(mainContext.getRequest().getParameter("roleName"));
				}
			} 
			else {
				// 'All' takes every MyUsers row with STATUS Active, further filtered on EMAIL_ID
				// against ZC_EMAIL_IDS and ROLE against PORTAL_RELATED_USER_ROLES with the
				// comparator code passed to CDACriteria. Each row is taken as an existing org and
				// creator user without any IAM lookup.
				if("All".equals(mainContext.getInviteType())) {
					MetaManagerBeanImpl.getInstance();
					Criteria criteria = CDACriteria.get(new Column("MyUsers", "STATUS"), "Active",0);
					criteria = criteria.and(CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
					criteria = criteria.and(CDACriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
					DataObject dObject = AppCreatorUtil.getReadPersistence().get("MyUsers", criteria);					
					Iterator<Row> rowIterator = dObject.getRows("MyUsers");
					while(rowIterator.hasNext()) {
						Row userRow = rowIterator.next();
						UserContext userContext = new UserContext();
						userContext.setZuid((Long) userRow.get("ZUID"));
						userContext.setIsZohoUser(true);
						userContext.setIsCreatorUser(true);
						userContext.setIsUserExistsInOrg(true);
						userContext.setEmailString((String) userRow.get("EMAIL_ID"));
						userContext.setScreenName((String) userRow.get("USER_NAME"));
						userContext.setParentContext(mainContext);

						mainContext.addEmailString((String) userRow.get("EMAIL_ID"));
						mainContext.addUserContext(userContext);

						// Accounts with a nonzero ZUID and a creator user id get a UserOf link to
						// the admin's ZUID; the rest are recorded under Invited_User, keyed by
						// email, holding the admin's ZUID as a string.
						if(((Long)userRow.get("ZUID")) != 0 && pmmb.getCreatorUserIdByZid((Long)userRow.get("ZUID")) != null){
							UserOf userOf = new UserOf((Long)userRow.get("ZUID"));
							userOf.insertUserOfZid(mainContext.getAdminUser().getZuid());
						} 
						else {
							CassandraDataObj cassObj = new CassandraDataObj("Invited_User", (String) userRow.get("EMAIL_ID"));
							cassObj.insertValue(String.valueOf(mainContext.getAdminUser().getZuid()));
						}
					}					
				} else {
				
				// Fallbacks for a missing session: zaid becomes the empty string and zoid becomes
				// -1, which makes isOrgAdmin false and blocks the org-invite route below.
				String zaid = CreatorIAMUtil.getCurrentZaid() != null ? CreatorIAMUtil.getCurrentZaid() : "";
				Long zoid = CreatorIAMUtil.getCurrentUser() != null? CreatorIAMUtil.getCurrentUser().getZOID() : -1;
				boolean isOrgAdmin = false;
				// Org-admin status is looked up only when there is no current service org and zoid
				// is not -1. Any failure is logged and leaves isOrgAdmin false, so every invitee
				// goes to the personal route.
				try {
					Long curZuid = CreatorIAMUtil.getCurrentZuid();
					if(SpaceUtil.getCurrentServiceOrg() == null) {
						isOrgAdmin = (zoid != -1) ? CreatorIAMUtil.isOrgAdmin(zaid, String.valueOf(curZuid)):false;
					}
				} catch(Exception ex) {
					LOGGER.log(Level.SEVERE, "EXCEPTION while fetching curZuid :: "+ ex.getMessage(), ex);
				}
				// When getEmailIds() is null, only the group linking after this block runs.
				if(mainContext.getEmailIds() != null) {
					String[] emailIds = mainContext.getEmailIds().split(",");
					IAMProxy.getInstance();
					List<CreatorUser> users = CreatorUser.getUsers(emailIds);
					HashMap<String, UserContext> userContextMap = new HashMap<String, UserContext>();
					HashMap<String, String> usersToInvite = new HashMap<String, String>();
					List<String> usersToPersonalInvite = new ArrayList<String>();
					// Secondary-email and domain checks run only when IAM returned at least one
					// account; if none did, every email goes straight to the placeholder loop
					// below.
					if(users != null && !users.isEmpty()) {
						boolean isDomainRestrictionEnabled = mainContext.getZCApplication().isDomainRestrictionEnabled() && AuthUtil.isDomainRestrictionFeatureAllowedForAccount();
						String adminDomain = AuthUtil.getDomainName(mainContext.getAdminUserMailId());
						Locale locale = mainContext.getRequest() != null? mainContext.getRequest().getLocale() : Locale.getDefault();
						List<String> secEmails = AuthUtil.getSecondaryEmails(emailIds);
						// Any secondary email aborts the whole add. A single-email request gets
						// the two-part message; a multi-email request also gets a retry hint and
						// the offending addresses joined with <br>.
						if(!secEmails.isEmpty()) {
							if(emailIds.length <= 1) {
								throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale,"zc.settings.addingsecndrymailfailmsg") + "<br>" +
										AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailsuggestmsg"));
							} else if(secEmails.size() >= 1) {
								String secEmailString = StringUtils.join(secEmails, "<br>");
								throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale,"zc.settings.addingsecndrymailfailmsg") + "<br>" +
										AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailsuggestmsg") + "<br>" +
										AppCreatorUtil.getMessage(locale,"zc.settings.sharingtryagain")+ "<br>" + secEmailString);
							}
						}

						// Applies only when the app enables domain restriction and the account
						// allows the feature, and any mismatch aborts; the prefix separates the
						// two cases. Example: 5 emails with 2 outside the admin's domain give
						// domainMatchEmailsCnt 3 and a domainRestrictionMsgCnt: message carrying
						// the domain, 2 and 3. With all outside, the message is
						// domainRestrictionMsg:.
						if(isDomainRestrictionEnabled) {
							List<String> mismatchEmails = AuthUtil.getMismatchDomainEmails(emailIds, adminDomain);
							int domainMatchEmailsCnt =  emailIds.length - mismatchEmails.size();
							if(!mismatchEmails.isEmpty()) {
								if(domainMatchEmailsCnt == 0){
									throw new ZohoCreatorException("domainRestrictionMsg:"+AppCreatorUtil.getMessage(locale,"zc.settings.builder.domainrestriction.cantbeenabled"));
								}else {
									throw new ZohoCreatorException("domainRestrictionMsgCnt:"+AppCreatorUtil.getMessage(locale,"zc.settings.builder.domainrestriction.cantbeenabledcount",new String[]{"@"+adminDomain,""+mismatchEmails.size()})+"<br><span>"+
											AppCreatorUtil.getMessage(locale,"zc.settings.builder.domainrestriction.cantbeenabledcountconfirmation",new String[]{""+domainMatchEmailsCnt})+"</span>");
								}
							}
						}
						for(CreatorUser user : users) {
							String zuid = String.valueOf(user.getZUID());
							String email = user.getPrimaryEmail();
							// For isZohoOne() contexts the developer check is scoped by the
							// account id; otherwise sharedBy stays null.
							String sharedBy = mainContext.isZohoOne() ? String.valueOf(mainContext.getAccount().getAccountId()): null; 
							boolean isDeveloper = OrgUtil.isAppDeveloper(zuid, mainContext.getAppLinkName(), sharedBy);
							// App developers are recorded on the context and skipped, so this loop
							// gives them no UserContext, and the email loop below gives them a
							// zuid-0 placeholder.
							if(isDeveloper) {
								mainContext.setDeveloperEmail(email);
							}
							if(user.isActive() && !isDeveloper) {
								UserContext userContext = new UserContext();
								userContext.setZuid(user.getZUID());
								if(pmmb.getCreatorUserIdByZid(user.getZUID()) != null) {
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
	  	        			            		
	  	        			            		// Org-invite route: the invitee has no org (ZOID
	  	        			            		// -1), the share profile is not Developer, and the
	  	        			            		// inviter is an org admin with a zoid. That invitee
	  	        			            		// is linked to the admin by UserOf. Every other
	  	        			            		// invitee is linked with the extra true flag and
	  	        			            		// goes on the personal invite list.
	  	        			            		if(user.getZOID() == -1 && !"Developer".equals(mainContext.getProfileName()) && zoid != -1 && isOrgAdmin) {
	  	        			            			UserOf userOf = new UserOf(user.getZUID());
	  	        			            			userOf.insertUserOfZid(mainContext.getAdminUser().getZuid());
	  	        			        				usersToInvite.put(email, email);
	  	        			            		} else {
					                  				UserOf userOf = new UserOf(user.getZUID());
					                  				userOf.insertUserOfZid(mainContext.getAdminUser().getZuid(), true);
					                  				usersToPersonalInvite.add(email);
	  	        			            		}
  	        			            		
	  	        			            		// Other-org means the invitee has an org whose ZAID
	  	        			            		// differs from the inviter's; an invitee with no
	  	        			            		// org, or in the same ZAID, counts as same-org.
	  	        			            		if(user.getZOID() != -1 && !zaid.equals(user.getZAID())) {
	  	        			            			userContext.setUserPersentInOtherOrg(true);
	  	        			            			mainContext.addOtherIAMOrgUser(email);
	  	        			            		} else {
	  	        			            			userContext.setUserPersentInSameOrg(true);
	  	        			            		}
				  			            	mainContext.addEmailString(email);
				  			            	userContextMap.put(email, userContext);
				  			            	mainContext.addUserContext(userContext);
	  	        			            
					  		        }
					            }
					        }
			
					        // Second pass over the raw request list. Emails that already have a
					        // context here are only flagged. The rest (unknown, inactive or
					        // developer accounts) get a placeholder with zuid 0 and the email as
					        // screen name, routed by the same org-admin rule without the
					        // invitee-ZOID test.
					        for(int i = 0;i<emailIds.length;i++) {
					        	String emailId = emailIds[i];
					        	if(mainContext.getEmailStringList().contains(emailId)) {
					        		UserContext userContext = userContextMap.get(emailId);
	  				            	if(!(usersToInvite.containsKey(userContext.getZuid().toString()))) {
	  				            		userContext.setIsUserExistsInOrg(true);
	  				            	}
					        	} else {
					        		UserContext userContext = new UserContext();
					        		userContext.setEmailString(emailId);
					        		userContext.setScreenName(emailId);
					        		userContext.setZuid(0L);
		            			userContext.setParentContext(mainContext);
		            			mainContext.addUserContext(userContext);
		            			
		            			if(!"Developer".equals(mainContext.getProfileName()) && zoid != -1 && isOrgAdmin) {
		            				usersToInvite.put(emailId, emailId);
	  	        			            		} else {
					                  				usersToPersonalInvite.add(emailId);
	  	        			            		}
					        	}
				        }
					      // The invite collections are set only when non-empty; otherwise their
					      // setters are not called.
					      if(!usersToInvite.isEmpty()) {
				            mainContext.setUsersToOrgInviteMap(usersToInvite);
					      } 
					      
					      if(!usersToPersonalInvite.isEmpty()) {
					    	  mainContext.setUsersToPersonalInviteList(usersToPersonalInvite);
					      }
				}
				// Group linking runs for any in-app, non-API, non-'All' add that names groups,
				// even with no emails. It edits the context's DataObject, the account-scoped one
				// for isZohoOne(), and makes no persistence call here.
				if(mainContext.getGroupIds() != null && !mainContext.getGroupIds().isEmpty()) {
		        	  boolean isGUser = mainContext.isGUser();
		        	  DataObject dob = mainContext.isZohoOne() ? mainContext.getDataObject(String.valueOf(mainContext.getAccount().getAccountId())) : mainContext.getDataObject();	        	  
		        	  if(!isGUser) {
			                ZCAccount account = mainContext.isZohoOne() ? mainContext.getAccount() : MetaManagerBeanImpl.getInstance().getAccount();
			                String[] groupIds = mainContext.getGroupIds().split(",");
			                for(String groupID : groupIds) {
			               	 	// Each comma-separated group id is looked up in Zoho_Groups. A
			               	 	// missing one creates a Groups row (TYPE 3) named after the
			               	 	// account's IAM group, plus a Zoho_Groups row that maps it,
			               	 	// reading GROUP_ID back from the Groups row just added. A
			               	 	// non-numeric id that is not yet mapped makes Long.parseLong
			               	 	// throw.
			               	 	Row zohoGroupRow = dob.getRow("Zoho_Groups", new Criteria(new Column("Zoho_Groups","ZOHO_GROUP_ID"), groupID, 0));
			               	 	if(zohoGroupRow == null) {
			               	 		Group iamGroup = account.getGroup(Long.parseLong(groupID));
			               	 		Row groupRow = new Row("Groups");
			               	 		groupRow.set("GROUP_NAME", iamGroup.getGroupName());
			               	 		groupRow.set("TYPE", Integer.valueOf(3));
			               	 		groupRow.set("DESCRIPTION", "");
			               	 		dob.addRow(groupRow);
					               	 	zohoGroupRow = new Row("Zoho_Groups");
					               		zohoGroupRow.set("GROUP_ID", groupRow.get("GROUP_ID"));         	  		
					               		zohoGroupRow.set("ZOHO_GROUP_ID", groupID);         	  			
					               		dob.addRow(zohoGroupRow);        	  		
			               	 	}
			          
			               	 	// A MyAppGroup row for this GROUP_ID and app, Active with the
			               	 	// context's profile, is added only when none exists, so a repeated
			               	 	// group id adds nothing.
			               	 	Criteria appGroupCrit = new Criteria(new Column("MyAppGroup", "GROUP_ID"),   zohoGroupRow.get("GROUP_ID"), 0);
			               	 	appGroupCrit = appGroupCrit.and(new Criteria(new Column("MyAppGroup","APPLICATION_ID"), mainContext.getAppId(), 0));
			               	 	Row appGroupRow = dob.getRow("MyAppGroup", appGroupCrit);
			               	 	if(appGroupRow == null) {
			               	 		appGroupRow = new Row("MyAppGroup");
			               	 		appGroupRow.set("GROUP_ID", zohoGroupRow.get("GROUP_ID"));
			               	 		appGroupRow.set("APPLICATION_ID", mainContext.getAppId());
			               	 		appGroupRow.set("PROFILE_ID", mainContext.getProfileId());
			               	 		appGroupRow.set("STATUS", "Active");
			               	 		dob.addRow(appGroupRow);
			               	 	}
			                }
		              } else {
		                	  
		                	  String[] groupIds = mainContext.getGroupIds().split(",");
		                	  
		                	  // GUser contexts take group names from ShareUtil.getGoogleGroups(),
		                	  // keyed by group id, and tag new Groups rows TYPE 4; an id absent
		                	  // from that map gives a null GROUP_NAME.
		                	  LinkedHashMap<String, String> googleGroups = ShareUtil.getGoogleGroups();
			                  for(String groupID : groupIds) {
		                		  
		                		  Row googleGroupRow = dob.getRow("Google_Groups", new Criteria(new Column("Google_Groups","GOOGLE_GROUP_ID"), groupID, 0));
		                		  if(googleGroupRow == null) {
		                			  
		                			  String groupName = googleGroups.get(groupID);
		                			  
		                			  Row groupRow = new Row("Groups");
		                			  groupRow.set("GROUP_NAME", groupName);
		                			  groupRow.set("TYPE", Integer.valueOf(4));
		                			  groupRow.set("DESCRIPTION", "");
		                			  dob.addRow(groupRow);
		                			  
		                			  googleGroupRow = new Row("Google_Groups");
		                			  googleGroupRow.set("GROUP_ID", groupRow.get("GROUP_ID"));        	  		
		                			  googleGroupRow.set("GOOGLE_GROUP_ID", groupID);        	  			
		                			  dob.addRow(googleGroupRow);       	  		
		                		  }
		                		  
		                		  Criteria appGroupCrit = new Criteria(new Column("MyAppGroup", "GROUP_ID"),   googleGroupRow.get("GROUP_ID"), 0);
		                		  appGroupCrit = appGroupCrit.and(new Criteria(new Column("MyAppGroup","APPLICATION_ID"), mainContext.getAppId(), 0));
		                		  Row appGroupRow = dob.getRow("MyAppGroup", appGroupCrit);
		                		  if(appGroupRow == null) {
		                			  appGroupRow = new Row("MyAppGroup");
		                			  appGroupRow.set("GROUP_ID", googleGroupRow.get("GROUP_ID"));
		                			  appGroupRow.set("APPLICATION_ID", mainContext.getAppId());
		                			  appGroupRow.set("PROFILE_ID", mainContext.getProfileId());
		                			  appGroupRow.set("STATUS", "Active");
		                			  dob.addRow(appGroupRow);
		                		  }
		                	  }
		              
		                }
	              }
				}
		     }
		} 
		else if( isEditSupportShare ) {
    		UserContext userContext = new UserContext();
    		userContext.setZuid(-104L);
    		userContext.setScreenName(BusinessUtil.getRebrandValForKey("editSupportUserName"));
    		userContext.setEmailString(mainContext.getEmailIds());
    		userContext.setIsZohoUser(true);
		userContext.setParentContext(mainContext);
    		mainContext.addUserContext(userContext);
    	} else {
    		// Non-app shares: getEmailIds() must be non-null here, since split is called without a
    		// check.
    		String[] emailIds = mainContext.getEmailIds().split(",");
		IAMProxy.getInstance();
		List<CreatorUser> users = CreatorUser.getUsers(emailIds);
		HashMap<String, String> usersToInvite = new HashMap<String, String>();
	    	
		String zaid = CreatorIAMUtil.getCurrentZaid();
		Long zoid = CreatorIAMUtil.getCurrentUser() != null? CreatorIAMUtil.getCurrentUser().getZOID() : -1;
		boolean isOrgAdmin = false;
		// Unlike the in-app path, failures in these lookups are not caught and propagate to the
		// caller.
		Long curZuid = CreatorIAMUtil.getCurrentZuid();
		if(SpaceUtil.getCurrentServiceOrg() == null) {
			isOrgAdmin = (zoid != -1) ? CreatorIAMUtil.isOrgAdmin(zaid, String.valueOf(curZuid)) : false;
		}
		
	        if(users != null) {
	            for(CreatorUser user : users) {
	            		if(user.isActive()) {
	            			UserContext userContext = new UserContext();
	            			userContext.setIsZohoUser(true);
	            			userContext.setEmailString(user.getPrimaryEmail());
	            			String screenName = CreatorIAMUtil.getUserName(user, user.getPrimaryEmail());
	            			userContext.setScreenName(screenName);
	            			userContext.setDisplayName(user.getDisplayName());
	            			userContext.setFirstName(user.getFirstName());
	            			userContext.setLastName(user.getLastName());
	            			userContext.setZuid(user.getZUID());
	            			if(pmmb.getCreatorUserIdByZid(user.getZUID()) != null) {
	            				userContext.setIsCreatorUser(true);
	            				// On-premise builds also give existing creator users a default
	            				// workspace through SpaceUtil, passing getSharedByDisp().
	            				if(PropertiesUtil.ZCProperties.isOnPremiseVersion()){
	            					SpaceUtil.insertDefaultWorkspace(user.getZUID(),mainContext.getSharedByDisp());
	            				}
	            			}
	            			// Org invites are queued only by org admins, and only for invitees
	            			// without an org. This path has no Developer-profile or inviter-zoid
	            			// test, and its else branch links through UserOf but adds no personal
	            			// invite entry.
	            			if(user.getZOID() == -1 && isOrgAdmin) {
	            				usersToInvite.put(user.getPrimaryEmail(), user.getPrimaryEmail());    			            			
	            			} else {
	                    			UserOf userOf = new UserOf(user.getZUID());
	                    			userOf.insertUserOfZid(mainContext.getAdminUser().getZuid(), true);
	    			            }
    			            	
	    			            	if(user.getZOID() != -1 && !zaid.equals(user.getZAID())) {
	    			            		userContext.setUserPersentInOtherOrg(true);
	    			            	} else {
	    			            		userContext.setUserPersentInSameOrg(true);
	    			            	}
	    			            	mainContext.addEmailString(user.getPrimaryEmail());
	    			            	userContext.setParentContext(mainContext);
	    			            	mainContext.addUserContext(userContext);
	    			            
	    			        }
	    			    }
	    			}
   		
	        // Emails not resolved to an active account get a zuid-0 placeholder and are queued for
	        // an org invite only when the inviter is an org admin.
	        for(int i = 0;i<emailIds.length;i++) {
	        	String emailId = emailIds[i];
	        	if(!mainContext.getEmailStringList().contains(emailId)) {
	        		UserContext userContext = new UserContext();
	        		userContext.setEmailString(emailId);
	        		userContext.setScreenName(emailId);
	        		userContext.setZuid(0L);
	    			if(isOrgAdmin) {
	    				usersToInvite.put(emailId, emailId);
	    			}
	    			userContext.setParentContext(mainContext);
 				    mainContext.addUserContext(userContext);
	        	}
	        }
	        
	        // Set even when the map is empty, unlike the in-app path.
	        mainContext.setUsersToOrgInviteMap(usersToInvite);
    	}
	}

	public void processUpdateContext() throws Exception {
		String[] emailIds = mainContext.getEmailIds().split(",");
        for(int i = 0;i<emailIds.length;i++) {
        	String emailId = emailIds[i];
        	UserContext userContext = new UserContext();
        	userContext.setEmailString(emailId);
		userContext.setParentContext(mainContext);
        	mainContext.addEmailString(emailId);
        	mainContext.addUserContext(userContext);
        }
	}
	
	/**
	 * Same as processUpdateContext, except a null email list adds nothing.
	 */
	public void processDeleteContext() throws Exception {
        if(mainContext.getEmailIds() != null) {
        	String[] emailIds = mainContext.getEmailIds().split(",");
	        for(int i = 0;i<emailIds.length;i++) {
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
