package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.AddAppUsersProcessor;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class OrgUtil {
    private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());
    /**
     * Assigns a profile to an app user, adding the user when no matching row exists. Returns true
     * on success or when skipped for environment apps, and throws on every failed check. Only the
     * portal add path can return false.
     */
    private static boolean changeUserProfile(String appLinkName, String email, String profileName, boolean isPortalUser,boolean sendMail) throws DataAccessException, Exception {
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			// A space of type 3 refuses share tasks, as the message states.
			if (SpaceUtil.getSpaceType(spaceId) == 3) {
				throw new Exception("Share Tasks are not allowed in Connect Accounts");
			}
			HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
			Locale locale = AppCreatorUtil.getLocale(request);
			// The owner account must be confirmed unless the space is a bookings client.
			if(!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid()) && !PlatformUtil.isBookingsClient(AppCreatorUtil.getZohoSpaceId())) {		
				throw new Exception(LiveUtil.getMessage(locale, "zc.script.executionfailedemailverification"));
			}
			// Lowercased once, so validation, the admin checks and the query all use the same
			// form.
			email = email.toLowerCase();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	        ZCApplication zcApp = mmb.getApplication(appLinkName);
	        Long appId = zcApp.getApplicationId();
	        // Profile changes are refused once a permission migration has started.
	        if(com.zoho.creator.authorization.migration.MigrationUtil.isMigrationInitiated(appId)) {
	        	throw new Exception(LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"));
            }
	        // 2 = portal user profile type, 1 = shared user profile type
	        int expectedProfileType = isPortalUser ? 2 : 1;

	        Profiles profile = mmb.getResource(appId).getProfileEntity(profileName, expectedProfileType);
	        Application_Owner appOwner = mmb.getResource(appId).getApplicationOwner();
	         
	        if (!Validation.isValidEmailAddress(email)) {
	               throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[] { email }));
	        }
	        // The type is checked again even though the lookup was by type, so a profile of the
	        // other kind is reported as missing.
	        if (profile == null || profile.getType().intValue() != expectedProfileType) {
	               throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.noprofile", new String[] { profileName }));
	        }
	        if (zcApp.isPermissionModelApp()) {
	        	// Permission-model apps never allow assigning Administrator through this call.
	        	if ("Administrator".equalsIgnoreCase(profileName)) {//No I18n
	        		throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.assignadmin"));
	        	}
	        }
	        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			ZCAppResource zcAppResource = mmb.getResource(appId);
			Long userIdToUpdate = zcAccountUsers.getUserIdFromEmailid(email);
			// In C6 accounts, super admins and account administrators are blocked account-wide;
			// elsewhere only administrators of this app are blocked. The developer check below
			// applies in both cases.
			if (SpaceUtil.isC6Account(spaceId)) {
				// IDE and stage apps skip the share entirely and report success without changing
				// anything.
				if (EnvironmentUtil.isIdeApp(appId) || EnvironmentUtil.isStageApp(appId)) {
					LOGGER.log(Level.INFO, "Share Task Executed in Environment App - {0}", appId);//No I18n
					return true;
				}
				if (EnvironmentUtil.isProductionApp(appId) && ShareSettingsUtil.isDemoUserEmail(email)) {
					LOGGER.log(Level.SEVERE, "OrgUtil Change Profile Production App - Demo User {0,e}", email);//No I18n
					throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[] { email }));
				}
				if (zcAccountUsers.isSuperAdmin(email) || zcAccountUsers.isAccountAdministrator(email)) {
					LOGGER.log(Level.INFO, "OrgUtil Change Profile of {0,e} blocked", email);//No I18n
					throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.reassignadmin"));
				}
			} else if (zcAppResource.isAdministrator(userIdToUpdate)) {
				LOGGER.log(Level.INFO, "OrgUtil Change Profile of {0,e} blocked", email);//No I18n
				throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.reassignadmin"));
			}
	        if (zcAppResource.isDeveloper(userIdToUpdate)) {
	               LOGGER.log(Level.INFO, "OrgUtil Change Profile of {0,e} blocked", email);//No I18n
	               throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.reassigndeveloper"));
	        }

	        // On premise, adding a new shared user needs a login user with setup permission or
	        // super admin rights. The invitation mail is then always sent, whatever sendMail was
	        // passed.
	        if (ZohoCreatorUtil.IS_ONPREMISE && ((!isPortalUser) && (!zcAccountUsers.isUserPresent(email)))) {
	            //For onpremise siteadmins are allowed to share app with new user from any App  
		          Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
	          if (!zcAccountUsers.isSetupPermitted(zcAccountUsers.getUserIdFromZuid(loginUserZuid))) {
	        	if (!zcAccountUsers.isSuperAdmin(loginUserZuid, true)) {
		               throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.nosuchuser", new String[] { email }));
	        	}
	          }
	          sendMail =true;
	        }
	        
	         Persistence pers = ZohoCreatorUtil.getPersistence();
	         SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
	         selectQuery.addSelectColumn(new Column(null, "*"));

	         Join j1 = new Join("MyAppUsers","MyUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},2);
	         int userRole = isPortalUser ? ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue() : ZCAccountUsers.UserRoles.SHARED_USER.getIntValue();
	         int roleComparator = isPortalUser ? 0 : 6;
	         Criteria cri = new Criteria(new Column("MyUsers", "EMAIL_ID"), email, 0);
	         cri = cri.and(new Criteria(new Column("MyUsers", "ROLE"), userRole, roleComparator));
	         cri = cri.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
	         // The application owner's own row is excluded, so the owner's profile is never
	         // changed by the update branch below; an owner email falls through to the add path
	         // instead.
	         cri = cri.and(new Criteria(new Column("MyAppUsers", "USER_ID"), appOwner.getUserId(), 1));
	         selectQuery.addJoin(j1);
	         selectQuery.setCriteria(cri);

	         DataObject dobj = pers.get(selectQuery);
	         if(dobj.containsTable("MyAppUsers")) {
	        	 // Only the first matching row is updated.
	        	 Row myAppUserRow = dobj.getRow("MyAppUsers");
	             myAppUserRow.set("PROFILE_ID", profile.getProfileId());
				 Long userId = (Long) myAppUserRow.get("USER_ID");
	             dobj.updateRow(myAppUserRow);
	             pers.update(dobj);
	             // When a shared user moves to a profile outside restrictedProfiles and is this
	             // app's portal signup notification recipient, that recipient setting is reset.
	             if(!isPortalUser && !ProfileConstants.restrictedProfiles.contains(profile.getName())) {
	            	 Long signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(appId);
		             if(signupNotifRecipient != null && signupNotifRecipient.equals(userId)) {
		            	 ClientPortalUtil.resetPortalSignupNotifRecipient(appId);
		             }
	             }
				if (AuthUtil.isPlatform()) {
					// The MyUsers row joined to this app user; a null row skips the sync.
					Row myusersRow = dobj.getRow("MyUsers", myAppUserRow);
					LOGGER.log(Level.SEVERE,"Org Utill:::changeUserProfile::: myusersRow:::{0}",new Object[]{myusersRow});
					if (myusersRow != null) {
						ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",AuthUtil.getDeveloperScopeId().toString());
						ZCApplication developerApp = devSCBean.getApplication(appLinkName);
						ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
						ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
						Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContact(email);
						LOGGER.log(Level.SEVERE,"Org Utill:::changeUserProfile::: serviceAccountContact:::{0}",new Object[]{serviceAccountContact.toString()});
						// The service org membership is synced only when the contact status is 1
						// and the user has accepted the invitation and is not marked Deleted.
						if (serviceAccountContact.isPresent() && serviceAccountContact.get().getStatus() == 1) {
							String invitationStatus = (String) myusersRow.get("CONFIRMATION_STATUS");
							String userStatus = (String) myusersRow.get("STATUS");
							boolean isConfirmedUser = ("ACCEPTED".equals(invitationStatus))&& !"Deleted".equals(userStatus);//No I18n
							if (isConfirmedUser) {
								Long zuid = (Long) myusersRow.get("ZUID");
								// Profiles named Administrator or Admin, in any case, map to
								// service org role 102, and every other profile maps to 100.
								int iam_sorg_role = !"Administrator".equalsIgnoreCase(profile.getName()) && !"Admin".equalsIgnoreCase(profile.getName()) ? 100 : 102;
								boolean zsoidMemberStatus = SpaceUtil.addOrUpdateServiceOrgMember(AuthUtil.getScopeId(), zuid,iam_sorg_role,userStatus);
								LOGGER.log(Level.SEVERE,"Org Utill:::changeUserProfile::: zsoidMemberStatus{0} ::: profile{1}::: zuid{2}",new Object[] { zsoidMemberStatus, profileName, zuid });
							}
						}
					}
				}
	             return true;
	         }
	         else {
	        	 if(isPortalUser) {
	        		 String resp = "";
					// Only a "#CustomerRestriction#" failure is rethrown; any other
					// ZohoCreatorException leaves resp empty, so the method returns false instead
					// of throwing.
					try {
						resp = ClientPortalUtil.signUpUser(email.substring(0, email.indexOf("@")), email, appLinkName, true, //No I18n
								com.adventnet.iam.security.SecurityUtil.getCurrentRequest(), sendMail);
					} catch (ZohoCreatorException ze) {
						 if (ze.getMessage().equals("#CustomerRestriction#")) {
							 throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale,"zc.settings.builder.customerportal.customerrestriction.executionerror"));    
						 }
					}
	        		if("success".equals(resp)) {
	        			SelectQuery query = new SelectQueryImpl(new Table("MyUsers")); //No I18n
	            	   	query.addSelectColumn(new Column(null, "*")); //No I18n
	                	query.addJoin(MyAppUsers.getUserIdJoin(2));
	                	Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), email, 0); //No I18n
	                	// In this branch userRole is always the PORTAL_USER value.
	                	criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), userRole, 0)); //No I18n
	                	criteria = criteria.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0)); //No I18n
	                	query.setCriteria(criteria);
	                	DataObject dao = pers.get(query);
	                	// The signup call is given no profile, so the new row is looked up again
	                	// and set to the requested one. If no row is found, success is still
	                	// returned and the profile stays as signup left it.
	                	Row row = dao.getRow("MyAppUsers"); //No I18n
	                	if(row != null) {
	                		row.set("PROFILE_ID", profile.getProfileId()); //No I18n
	            			dao.updateRow(row);
	            			pers.update(dao);
	                	}
	        		}
	        		return "success".equals(resp);//No I18n
	        	 }
	             String roleName = MetaManagerBeanImpl.getInstance().getResource(appId).getPrimaryRole().getName();
	             // A non-empty result means the address is a secondary email, and sharing is
	             // refused with a suggestion message.
	             List<String> secEmails = AuthUtil.getSecondaryEmails(new String[] {email});
	             if(secEmails != null && !secEmails.isEmpty()) {
	            	 throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingsecndrymailfailmsg") + "\n" + AppCreatorUtil.getMessage(locale, "zc.settings.sharingtosecndrymailsuggestmsg"));
	    		    }
				if (AuthUtil.isPlatform()) {
					// The part before "@" is used as the name, and the server name comes from the
					// current request.
					ServiceCreatorUtils.addUser(email, email.substring(0, email.indexOf("@")), appId, roleName, profileName, ((HttpServletRequest) com.adventnet.iam.security.SecurityUtil.CURRENT_REQUEST.get()).getServerName());
					return true;
				}else {
					UsersUpdateContext mainContext=new UsersUpdateContext(UsersUpdateContext.UserAction.ADDFROMDELUGE);
					mainContext.setEmailIds(email);
				    mainContext.setAppId(appId);
				    mainContext.setProfileName(profileName);
				    mainContext.setRoleName(roleName);
				    mainContext.setProfileId(profile.getProfileId());
			        BaseContext baseContext = new BaseContext();
			        ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
			        String ownerEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
				 	Long scopeId = account.getZohoSpaceId();
				 	String screenName = SpaceUtil.getScreenNameFromZid(scopeId);
			        // The pipeline runs with the account super admin as the acting admin user.
			        BaseContext.ZCUser adminUser = baseContext.new ZCUser(scopeId,screenName,ownerEmail);
		       		baseContext.setAdminUser(adminUser);
		       		mainContext.setZCApplication(zcApp);
			        mainContext.setBaseContext(baseContext);
				    mainContext.setInvokedFromApp(true);
				    mainContext.setCanSendInvitationMail(sendMail);
				    mainContext.setRequest(com.adventnet.iam.security.SecurityUtil.getCurrentRequest());
				    AddAppUsersProcessor processor = new AddAppUsersProcessor(mainContext);
				    processor.processContextForDeluge(mainContext);
				    processor.process();
				    // Only the first collected error is reported.
				    if (!mainContext.getErrors().isEmpty()) {
						throw new Exception((String) mainContext.getErrors().get(0));
					}
				    return true;
				}
	    }
	}
    

    /**
     * Removes the given user from Access Permissions of the given application
     * @param appLinkName Application Link Name
     * @param emailId Email id of the user
     * @throws Exception Generic exception
     */
	public static void removeUser(String appLinkName, String emailId) throws Exception {
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        Long appId = app.getApplicationId();
        mmb.getAccount();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    	   HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
		   Locale locale = AppCreatorUtil.getLocale(request);
    	   Application_Owner appOwner = mmb.getResource(appId).getApplicationOwner();
    	   Long appOwnerUserId = appOwner.getUserId();
		   String appOwnerEmailid = zcAccountUsers.getEmailId(appOwnerUserId);
    	   // A null or malformed email is rejected with the invalid-email message before any other
    	   // check.
    	   if (emailId != null && Validation.isValidEmailAddress(emailId)) { 
    		   // The application owner can never be removed. The comparison uses the email exactly
    		   // as given, without lowercasing.
    		   if (emailId.equals(appOwnerEmailid)) {
    	        	throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.appownercannotberemoved"));
    		   }	   
    		   if (com.zoho.creator.authorization.migration.MigrationUtil.isMigrationInitiated(app.getApplicationId())) {
               	throw new Exception(LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"));
               }
    		   ZCAppResource zcAppResource = mmb.getResource(appId);
    		   Long userIdToDelete = zcAccountUsers.getUserIdFromEmailid(emailId);
    		   Long spaceId = AppCreatorUtil.getZohoSpaceId();
    		   // Same admin, developer and environment rules as changeUserProfile, but here an
    		   // environment app returns without removing anything.
    		   if (SpaceUtil.isC6Account(spaceId)) {
    			  if(EnvironmentUtil.isIdeApp(appId) || EnvironmentUtil.isStageApp(appId)) {
      				  LOGGER.log(Level.INFO, "Share Task Executed in Environment App - {0}", appId);//No I18n
      				  return;
      			   }
    		      if(EnvironmentUtil.isProductionApp(appId) && ShareSettingsUtil.isDemoUserEmail(emailId)) {
    		    	  LOGGER.log(Level.SEVERE, "OrgUtil removeUser Production App - Demo User {0,e}", emailId);//No I18n
    		    	  throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[] { emailId }));
    		      }
                  if (zcAccountUsers.isSuperAdmin(emailId) || zcAccountUsers.isAccountAdministrator(emailId)) {
                    LOGGER.log(Level.INFO, "OrgUtil removeUser for {0,e} blocked", emailId);//No I18n
                    throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.deleteadmin"));
                  }
    		      
    		   }else if (zcAppResource.isAdministrator(userIdToDelete)) {
                  LOGGER.log(Level.INFO, "OrgUtil removeUser for {0,e} blocked", emailId);//No I18n
                  throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.deleteadmin"));
                }
                if (zcAppResource.isDeveloper(userIdToDelete)) {
                     LOGGER.log(Level.INFO, "OrgUtil removeUser for {0,e} blocked", emailId);//No I18n
                     throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.deletedeveloper"));
                } 
    		   
				if (AuthUtil.isPlatform()) {
					// The platform path deletes by user id rather than by email.
					ServiceCreatorUtils.deleteUser(appLinkName, zcAccountUsers.getUserIdFromEmailid(emailId));
				} else {
					UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.DELETEAPPUSER);
					if (emailId != null) {
						mainContext.setEmailIds(emailId);
					}
					mainContext.setGroupIds(null);
					mainContext.setAppId(appId);
					mainContext.setInvokedFromApp(true);
					mainContext.setZCApplication(app);
					UsersProcessor processor = new UsersProcessor(mainContext);
					processor.processDeleteContext();
					processor.process();
				}
        } else {
        	throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[] { emailId }));
        }
    }
    
    /**
     * Removes the given user from Client Login Permissions of the given application
     * @param appLinkName Application Link Name
     * @param emailId Email id of the user
     * @throws Exception Generic exception
     */
	public static void removePortalUser(String appLinkName, String emailId) throws Exception {
        // The locale is resolved only when an error message is needed.
        if (!Validation.isValidEmailAddress(emailId)) {
        	HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
  		    Locale locale = AppCreatorUtil.getLocale(request);
        	throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[] { emailId }));
        }
        // Portal user removal is refused once a permission migration has started.
        if(com.zoho.creator.authorization.migration.MigrationUtil.isMigrationInitiated(MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId())) {
        	HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
 		    Locale locale = AppCreatorUtil.getLocale(request);
        	throw new Exception(LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"));
        }
		ClientPortalUtil.deletePortalUsers(appLinkName, emailId);
	}
    
   	/**
   	 * Counts migration group rows for the app whose profile type is 1, 3 or 7. Returns 0 when no
   	 * row comes back or the query fails; the failure is logged, not thrown.
   	 */
   	public static int getGroupsCountPreviewC5(Long appId, String filterValue) {
   	    int groupCount = 0;
   	    LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: appId - {0} & filterValue - {1}", new Object[]{appId, filterValue});
   	    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Group_Permission_Migration")); //No I18N
   	    selectQuery.addSelectColumn(Column.getColumn("Group_Permission_Migration", "GROUP_ID").count()); //No I18N
   	    selectQuery.addJoin(new Join("Group_Permission_Migration", "Groups", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 2)); //No I18N
   	    selectQuery.addJoin(new Join("Group_Permission_Migration", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 2));
   	    Criteria criteria = ZCCriteria.get(Column.getColumn("Group_Permission_Migration", "APPLICATION_ID"), appId, 0); //No I18N
        // profile types 1, 3 and 7, matched with the IN comparator (8)
        criteria = criteria.and(
        			Column.getColumn("Profiles", "TYPE"),
        			new int[] {1, 3, 7},
        			8);
   	    selectQuery.setCriteria(criteria);
   	    LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: Count Query - {0}", selectQuery);
   	    // The resources close in reverse order, DataSet first and then the connection, even when
   	    // reading fails.
   	    try (Connection con = RelationalAPI.getInstance().getConnection();
   	     		DataSet ds = RelationalAPI.getInstance().executeQuery(selectQuery, con)) {
   	    	if (ds.next()) {
   	    	   groupCount = (Integer) ds.getValue(1);
   	     	   LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: groupCount - {0}", groupCount);
   	     }
   	    } catch (SQLException | QueryConstructionException e) {
   	     	LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: Problem with getting count from DB ", e);
   	    }
   	    LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: groupCount - {0}", groupCount);
   	    return groupCount;
   	}
    
}
