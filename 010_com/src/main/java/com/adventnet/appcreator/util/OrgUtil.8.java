package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.internal.helper.UserFnBeanHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanManager;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.SingleAppUsersSharingContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Static helpers that change or remove an application user's access when invoked from an
 * application, choosing the platform, C6 or sharing-framework path per account.
 */
public class OrgUtil
{
    private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

    /**
     * Change the organisation user's profile in an application
     *
     * @param appLinkName
     * @param email - email id of the organisation user
     * @param profileName
     * @param sendMail
     * @return boolean
     * @throws Exception
     */
    public static boolean changeOrgUserProfile(String appLinkName, String email, String profileName, boolean sendMail) throws DataAccessException, Exception {
        HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
        Locale locale = AppCreatorUtil.getLocale(request);
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        try {
            // Platform accounts return here, so the sendMail adjustment below applies only to the
            // sharing-framework path.
            if (AuthUtil.isPlatform()) {
                return updateProfileForPlatformAccount(appLinkName, email, profileName, sendMail);
            }
            // When sendMail is false, it becomes true only on an on-premise build where the email
            // is not yet an account user; a true value is never turned off. For example, false
            // with an on-premise build and an unknown user gives true.
            sendMail = !sendMail ? PropertiesUtil.ZCProperties.isOnPremiseVersion() && !zcAccountUsers.isUserPresent(email) ? Boolean.TRUE : sendMail : sendMail;
            ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            Set<User> orgUsers = new HashSet<>();
            OrgUser.Builder orgUserBuilder = new OrgUser.Builder();
            orgUserBuilder.withEmail(email);

            // The role is resolved from the email before building the user, so the sharing context
            // receives a user that already carries its role.
            orgUserBuilder.withRole(UserHelperImpl.getInstance().getUserRoleToBeAdded(email));

            orgUsers.add(orgUserBuilder.build());

            OrgUser.Creator.AppPrivilege appPrivilege = UserFnBeanHelperImpl.getInstance().getAppPrivelegeBuilder(zcApplication.getApplicationId(), profileName, "", Boolean.FALSE).build();

            SingleAppUsersSharingContext.Builder appUserSharing = new SingleAppUsersSharingContext.Builder();
            appUserSharing.setUsers(orgUsers);
            appUserSharing.setSendInvite(sendMail);
            appUserSharing.setApplicationId(zcApplication.getApplicationId());
            appUserSharing.setAppPrivilege(appPrivilege);

            // The context is built for the Deluge user handler action and is read back after
            // execution for its response.
            SingleAppUsersSharingContext singleAppUsersSharingContext = appUserSharing.build(AuthFnBeanAction.CreatorUserSharingAction.DELUGE_USER_HANDLER);
            AuthFnBeanManager fnBeanManager = new AuthFnBeanManager(singleAppUsersSharingContext);
            fnBeanManager.executeUserSharing();

            AppFnBResponse authFnBResponse = singleAppUsersSharingContext.getFnBeanResponse();
            FnBResponse.Status status = authFnBResponse.getStatus();

            // Per-user errors are inspected only on PARTIAL_SUCCESS. The first mapped code throws,
            // any other code is ignored and the method still returns true.
            if (status.equals(FnBResponse.Status.PARTIAL_SUCCESS)) {
                Map<User, com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode> userErrorCodeMap = authFnBResponse.getUserErrorCodeMap();
                for (User user : userErrorCodeMap.keySet()) {
                    com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode errorCode = userErrorCodeMap.get(user);
                    if (errorCode.equals(com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.SECONDARY_EMAIL_USER_ADDITION_RESTRICTED)) {

                        throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingsecndrymailfailmsg") + "\n" + AppCreatorUtil.getMessage(locale, "zc.settings.sharingtosecndrymailsuggestmsg"));
                    } else if (errorCode.equals(com.zoho.creator.authz.internal.chain.commons.Error.GeneralAppUserErrorCode.DOMAIN_POLICY_VIOLATION)) {
                        String msgContent = AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.cantbeenabled") + " " + AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.statuschangecontact");
                        // The joined bundle text can carry HTML line breaks, which are removed
                        // because the message is thrown as plain text.
                        msgContent = msgContent.replace("<br>", "");
                        throw new ZohoCreatorException(msgContent);
                    } else if (errorCode.equals(com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode.OPERATION_RESTRICTED_ON_INACTIVE_USER)) {
                        String errorMessage = ResourceBundle.getBundle("MessageResources", locale).getString("zc.c6.users.namepersonalisation.validations.inactiveuser");
                        throw new ZohoCreatorException(errorMessage);
                    }
                }
            }

            return Boolean.TRUE;
        }
        catch (Exception e) {
            // Every exception from the try, including the ZohoCreatorException thrown above, is
            // logged here before it is mapped or rethrown.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            // Only four UserException codes are turned into readable messages; any other exception
            // leaves unchanged at the final throw.
            if (e instanceof UserException) {
                UserException userException = (UserException) e;
                LOGGER.log(Level.SEVERE, "User Exception Error Code :: {0}", userException.getErrorCode().toString());
                if (userException.getErrorCode().equals(com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode.PRIMARY_EMAIL_NOT_VERIFIED_FOR_LOGIN_USER)) {
                    throw new Exception(LiveUtil.getMessage(locale, "zc.script.executionfailedemailverification"));
                }
                else if (userException.getErrorCode().equals(com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.USER_WITHOUT_SETUP_PERM_NOT_AUTHORIZED_TO_SHARE_APP_TO_NEW_USER)) {
                    throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.nosuchuser", new String[]{email}));
                }
                else if (userException.getErrorCode().equals(com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.USER_LIMIT_REACHED)) {
                    throw new Exception("User Limit Reached");
                }
                else if (userException.getErrorCode().equals(com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode.SOMETHING_WENT_WRONG)) {
                    //Throw Generic Error Message For Unknown Reason
                    throw new Exception(com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode.SOMETHING_WENT_WRONG.toString());
                }
            }
            throw e;
        }
    }



    /**
     * The method handles the change profile function for a user in an application in Platform Account
     *
     * @param appLinkName
     * @param email
     * @param profileName should not be "Administrator" in a permission model application
     * @param sendMail
     * @return
     * @throws Exception
     */
    private static boolean updateProfileForPlatformAccount(String appLinkName, String email, String profileName, boolean sendMail) throws Exception
    {
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        // Space type 3 is rejected before any other check, with the Connect Accounts message.
        if(SpaceUtil.getSpaceType(spaceId) == 3)
        {
        	throw new Exception("Share Tasks are not allowed in Connect Accounts");
        }
        HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
        Locale locale = AppCreatorUtil.getLocale(request);
        // An unconfirmed owner account may continue only when the space is a Bookings client.
        if(!(AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())) && !PlatformUtil.isBookingsClient(AppCreatorUtil.getZohoSpaceId())) {
            throw new Exception(LiveUtil.getMessage(locale, "zc.script.executionfailedemailverification"));
        }
        
        // The email is lowercased once, so the validation, account lookups, demo check and
        // EMAIL_ID criterion all see the same form. A null email fails here with
        // NullPointerException.
        email = email.toLowerCase();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(appLinkName);
        Long appId = zcApp.getApplicationId();
        // Profile changes are refused while a share migration for this app or a C5 to C6 migration
        // is running.
        if(ShareMigrationUtil.isMigrationInitiated(appId)) {
            throw new Exception(LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"));
        }
        if(com.zoho.creator.newmigration.util.MigrationUtil.isC5C6MigrationInProgress()) {
            throw new Exception(LiveUtil.getMessage(locale, "zc.c5.upgradetoc6.inprogress.desc1"));
        }
        
        Profiles profile = zcApp.getResource().getProfileEntity(profileName, 1);
        Application_Owner appOwner = zcApp.getResource().getApplicationOwner();
        if(!Validation.isValidEmailAddress(email))
        {
            throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.invalidemail",new String[]{email}));
        }
        // The profile is looked up before the email is validated, but an invalid email is reported
        // first.
        if(profile == null)
        {
            throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.noprofile", new String[]{profileName}));
        }
        if(zcApp.isPermissionModelApp()) {
            // In permission model apps the Administrator profile cannot be assigned through this
            // path; the name match ignores case.
            if("Administrator".equalsIgnoreCase(profileName)) {
                throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.assignadmin"));
            }
        }
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        ZCAppResource zcAppResource = zcApp.getResource();
        Long userIdToUpdate = zcAccountUsers.getUserIdFromEmailid(email);
        // In C6 accounts super admins and account administrators are protected; elsewhere the
        // app's administrators are. Developers are protected in both cases.
        if (SpaceUtil.isC6Account(spaceId)) {
            // IDE and stage environment apps report success without changing anything.
            if (EnvironmentUtil.isIdeApp(appId) || EnvironmentUtil.isStageApp(appId)) {
                LOGGER.log(Level.INFO, "Share Task Executed in Environment App - {0}", appId);
                return true;
            }
            if(EnvironmentUtil.isProductionApp(appId) && ShareSettingsUtil.isDemoUserEmail(email)) {
                LOGGER.log(Level.SEVERE, "OrgUtil Change Profile Production App - Demo User {0,e}", email);
                throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.invalidemail",new String[]{email}));
            }
            if (zcAccountUsers.isSuperAdmin(email) || zcAccountUsers.isAccountAdministrator(email)) {
                LOGGER.log(Level.INFO, "OrgUtil Change Profile of {0,e} blocked", email);
                throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.reassignadmin"));
            }
        }
        else if(zcAppResource.isAdministrator(userIdToUpdate)) {
            LOGGER.log(Level.INFO, "OrgUtil Change Profile of {0,e} blocked", email);
            throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.reassignadmin"));
        }
        if(zcAppResource.isDeveloper(userIdToUpdate)) {
            LOGGER.log(Level.INFO, "OrgUtil Change Profile of {0,e} blocked", email);
            throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.reassigndeveloper"));
        }
        ZohoCreatorBean zcBeanNT = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNT");

        Persistence pers = ZohoCreatorUtil.getPersistence();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Join j1 = new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
        // Looks for this app's MyAppUsers row joined to the user with this email, with conditions
        // on the SHARED_USER role and on the application owner's user id.
        Criteria cri = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), email, 0).and(ZCCriteria.get(new Column("MyUsers", "ROLE"), Integer.valueOf(ZCAccountUsers.UserRoles.SHARED_USER.getIntValue()), 6)).and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0)).and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), appOwner.getUserId(), 1));
        selectQuery.addJoin(j1);
        selectQuery.setCriteria(cri);
        DataObject dobj = pers.get(selectQuery);
        // An existing row means the user already has access, so only the profile is updated;
        // otherwise the user is added with this profile.
        if (dobj.containsTable("MyAppUsers")) {
        	zcBeanNT.updateUserProfile(zcApp, profile, dobj);
        	return true;
        }
        else
        {
        	String roleName = zcApp.getResource().getPrimaryRole().getName();
             List<String> secEmails = AuthUtil.getSecondaryEmails(new String[]{email});
             // Emails that resolve to secondary addresses are rejected before any add, with the
             // same message the sharing path uses.
             if(secEmails!=null && !secEmails.isEmpty()) {
                 throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.addingsecndrymailfailmsg") + "\n" + AppCreatorUtil.getMessage(locale, "zc.settings.sharingtosecndrymailsuggestmsg"));
             }
             if(AuthUtil.isPlatform())
             {
                 ServiceCreatorUtils.addUser(email, email.substring(0, email.indexOf("@")), appId, roleName, profileName, ((HttpServletRequest) com.adventnet.iam.security.SecurityUtil.CURRENT_REQUEST.get()).getServerName());
                 return true;
             }
             // The user is added through the Deluge add action with the primary role and the
             // requested profile.
             UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADDFROMDELUGE);
             mainContext.setEmailIds(email);
             mainContext.setAppId(appId);
             mainContext.setProfileName(profileName);
             mainContext.setRoleName(roleName);
             mainContext.setProfileId(profile.getProfileId());
             BaseContext baseContext = new BaseContext();
             //setting the account's super admin as admin user
             ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
             String ownerEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
             Long scopeId = account.getZohoSpaceId();
             String screenName = SpaceUtil.getScreenNameFromZid(scopeId);
             BaseContext.ZCUser adminUser = baseContext.new ZCUser(scopeId, screenName, ownerEmail);
             baseContext.setAdminUser(adminUser);
             mainContext.setZCApplication(zcApp);
             mainContext.setBaseContext(baseContext);
             mainContext.setInvokedFromApp(true);
             // The caller's sendMail is passed through unchanged on this path.
             mainContext.setCanSendInvitationMail(sendMail);
             mainContext.setRequest(com.adventnet.iam.security.SecurityUtil.getCurrentRequest());
             zcBeanNT.addUserThroughDeluge(mainContext);

        }
        return true;
    }

    /**
     * The method handles the removal of an application user from an application
     *
     * @param appLinkName
     * @param emailId
     * @throws Exception
     */
    public static void removeUser(String appLinkName, String emailId) throws Exception
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        Long appId = app.getApplicationId();

        mmb.getAccount();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

        HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
        Locale locale = AppCreatorUtil.getLocale(request);

        Application_Owner appOwner = app.getResource().getApplicationOwner();
        Long appOwnerUserId = appOwner.getUserId();

        // The owner's email is read before validation so the owner can be refused by name below.
        String appOwnerEmailid = zcAccountUsers.getEmailId(appOwnerUserId);
        // A null email is reported with the invalid email message rather than failing later.
        if ((emailId == null) || !Validation.isValidEmailAddress(emailId))
        {
            throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[]{emailId}));
        }
        // The owner check uses exact String equality, so it is case-sensitive.
        if (emailId.equals(appOwnerEmailid))
        {
            throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.appownercannotberemoved"));
        }

        // Removal is refused while a share migration for this app or a C5 to C6 migration is
        // running.
        if(ShareMigrationUtil.isMigrationInitiated(app.getApplicationId())) {
            throw new Exception(LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"));
        }
        if(com.zoho.creator.newmigration.util.MigrationUtil.isC5C6MigrationInProgress()) {
            throw new Exception(LiveUtil.getMessage(locale, "zc.c5.upgradetoc6.inprogress.desc1"));
        }
        ZCAppResource zcAppResource = app.getResource();
        Long userIdToDelete = zcAccountUsers.getUserIdFromEmailid(emailId);
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        
        // The protection rules match the profile change: account-level admins in C6, app
        // administrators elsewhere, developers always.
        if (SpaceUtil.isC6Account(spaceId)) {
            // IDE and stage environment apps return without removing anything.
            if (EnvironmentUtil.isIdeApp(appId) || EnvironmentUtil.isStageApp(appId)) {
                LOGGER.log(Level.INFO, "Share Task Executed in Environment App - {0}", appId);
                return;
            }
            if(EnvironmentUtil.isProductionApp(appId) && ShareSettingsUtil.isDemoUserEmail(emailId)) {
                LOGGER.log(Level.SEVERE, "OrgUtil removeUser Production App - Demo User {0,e}", emailId);
                throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[]{emailId}));
            }
            if (zcAccountUsers.isSuperAdmin(emailId) ||  zcAccountUsers.isAccountAdministrator(emailId)) {
                LOGGER.log(Level.INFO, "OrgUtil removeUser for {0,e} blocked", emailId);
                throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.deleteadmin"));
            }
        }
        else if(zcAppResource.isAdministrator(userIdToDelete)) {
            LOGGER.log(Level.INFO, "OrgUtil removeUser for {0,e} blocked", emailId);
            throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.deleteadmin"));
        }
        if(zcAppResource.isDeveloper(userIdToDelete)) {
            LOGGER.log(Level.INFO, "OrgUtil removeUser for {0,e} blocked", emailId);
            throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.deletedeveloper"));
        }
        if(AuthUtil.isPlatform())
        {
            LOGGER.log(Level.SEVERE, "OrgUtil removeUser mailId {0} ", new Object[]{emailId});
            // On platform accounts the user is deleted by user id, which is looked up again from
            // the email.
            ServiceCreatorUtils.deleteUser(appLinkName, zcAccountUsers.getUserIdFromEmailid(emailId));
            return;
        }
        UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.DELETEAPPUSER);
        if (emailId != null)
        {
            mainContext.setEmailIds(emailId);
        }

        // Only the email is targeted; no groups are passed for deletion.
        mainContext.setGroupIds(null);
        mainContext.setAppId(appId);
        mainContext.setInvokedFromApp(true);
        mainContext.setZCApplication(app);
        UsersProcessor processor = new UsersProcessor(mainContext);
        // The delete context is prepared before the processor runs.
        processor.processDeleteContext();
        processor.process();
    }
}
