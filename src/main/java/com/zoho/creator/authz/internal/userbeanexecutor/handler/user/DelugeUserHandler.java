/*
 * Adds one user to a single application when the request comes from a Deluge script, and supplies
 * the settings the shared user-addition flow needs. The constructor keeps the context and the
 * first user in it. validate() runs the validation object for the workspace's Creator version and
 * turns its error codes into localized exceptions. The remaining getters return that one user, the
 * context's application id and privilege, and a configuration marked with the Deluge source. Each
 * getter reads the same context captured at construction.
 */
package com.zoho.creator.authz.internal.userbeanexecutor.handler.user;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.deluge.DelugeValidation;
import com.zoho.creator.authz.exception.DelugeUserAdditionException;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.functionbean.config.AppSharingConfigImpl;
import com.zoho.creator.authz.internal.functionbean.config.ConfigurationImpl;
import com.zoho.creator.authz.internal.functionbean.config.LoginUserConfigImpl;
import com.zoho.creator.authz.internal.functionbean.config.NotificationConfigImpl;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.userbeanexecutor.UserAdditionHandler;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.SingleAppUsersSharingContext;
import com.zoho.creator.authz.version.CreatorVersionInstanceProvider;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaException;

import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class DelugeUserHandler extends UserAdditionHandler
{
    /**
     * Source of the users, application id, privilege and invite flag that every getter reads.
     */
    private SingleAppUsersSharingContext appUsersSharingContext;
    private User orgUser;
    private PublicUserHelper publicUserHelper;


    /**
     * The context's user set must not be empty, because iterator().next() throws on an empty set.
     * Only the first user the iterator returns is kept, and it is the only user this handler works
     * with.
     */
    public DelugeUserHandler(SingleAppUsersSharingContext appUsersSharingContext)
    {
        this.publicUserHelper = PublicUserHelperImpl.getInstance();
        this.appUsersSharingContext = appUsersSharingContext;
        Set<User> userSet = appUsersSharingContext.getUsers();
        orgUser = userSet.iterator().next();
    }

    @Override
    public boolean validate() throws Exception
    {
        // The locale is resolved before the try block so that the catch block can use it to
        // localize each error message.
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        Locale locale = AppCreatorUtil.getLocale(request);        try {

            // The validation object comes from the Creator version of the current space, so the
            // rules applied depend on the workspace's version.
            Workspace.CreatorVersion creatorVersion = publicUserHelper.getCreatorVersion(AppCreatorUtil.getZohoSpaceId());
            CreatorVersionInstanceProvider creatorVersionInstanceProvider = creatorVersion.getCreatorVersionInstance();
            DelugeValidation delugeValidation = creatorVersionInstanceProvider.getInstanceForDelugeValidation(appUsersSharingContext);
            // The four checks run in a fixed order, and the first one that throws skips the rest.
            // For example, an account failure means the user is never checked.
            delugeValidation.validateAccount();
            delugeValidation.validateInputParams();
            delugeValidation.validateApplication();
            delugeValidation.validateUser();
        }
        catch (DelugeUserAdditionException ze)
        {
            // Each known error code becomes a plain Exception carrying a localized message. The
            // original error code is not passed on in the new exception.
            if(ze.getErrorCode().equals(Error.DelugeUserAdditionResponseCode.CONNECT_SHARE_RESTRICTED))
            {
                throw new Exception("Share Tasks are not allowed in Connect Accounts");
            }
            if(ze.getErrorCode().equals(Error.DelugeUserAdditionResponseCode.SHARE_MIGRATION_INITIATED))
            {
                String errorMessage = ResourceBundle.getBundle("MessageResources", locale).getString("zc.live.c5upgrade.error.details.text");
                throw new Exception(errorMessage);
            }
            if(ze.getErrorCode().equals(Error.DelugeUserAdditionResponseCode.C5_C6_MIGRATION_IN_PROGRESS))
            {
                throw new Exception(LiveUtil.getMessage(locale, "zc.c5.upgradetoc6.inprogress.desc1"));
            }
            if(ze.getErrorCode().equals(Error.DelugeUserAdditionResponseCode.INVALID_EMAIL_ID))
            {
                throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[]{orgUser.getEmailId()}));
            }
            if(ze.getErrorCode().equals(Error.DelugeUserAdditionResponseCode.INVALID_PROFILE))
            {
                throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.noprofile", new String[]{appUsersSharingContext.getAppPrivilege().getProfileName()}));
            }

            if(ze.getErrorCode().equals(Error.DelugeUserAdditionResponseCode.ADMINISTRATOR_PROFILE_CANNOT_BE_ASSIGNED))
            {
                throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.assignadmin"));
            }
            if(ze.getErrorCode().equals(Error.DelugeUserAdditionResponseCode.ADMIN_PERMISSION_CHANGE_RESTRICTED))
            {
                throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.reassignadmin"));
            }
            if(ze.getErrorCode().equals(Error.DelugeUserAdditionResponseCode.DEVELOPER_PERMISSION_CHANGE_RESTRICTED))
            {
                throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.reassigndeveloper"));
            }

            if(ze.getErrorCode().equals(Error.DelugeUserAdditionResponseCode.DEMO_USER_RESTRICTED_IN_PRODUCTION_APP))
            {
                throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[]{orgUser.getEmailId()}));
            }

            if(ze.getErrorCode().equals(Error.DelugeUserAdditionResponseCode.APP_PUBLISH_IN_PROGRES))
            {
                String errorMessage = ResourceBundle.getBundle("MessageResources", locale).getString("zc.c6.users.namepersonalisation.app.published.add.users.error");
                throw new Exception(errorMessage);
            }

            // This code is the only one that does not throw. It makes validate() return false, so
            // the caller gets "not valid" with no error.
            if(ze.getErrorCode().equals(Error.DelugeUserAdditionResponseCode.USER_ADDITION_RESTRICTED_IN_STAGE_DEVELOPMENET))
            {
                return Boolean.FALSE;
            }
            // Codes not handled above are rethrown unchanged, keeping their error code.
            throw ze;
        }


        // Reached only when all four checks passed without an exception.
        return Boolean.TRUE;
    }


    @Override
    public Set<User> getUserList()
    {
        // A new single-element set is built on each call, so changes made by a caller do not
        // affect the stored user.
        Set<User> users = new HashSet<>();
        users.add(orgUser);
        return users;
    }

    @Override
    public OrgUser.Creator.AppPrivilege getAppPrivilegeBuilder() throws MetaException, DataAccessException
    {
        return appUsersSharingContext.getAppPrivilege();
    }

    @Override
    public Long getApplicationId() {
        return appUsersSharingContext.getApplicationId();
    }
    @Override
    public AppSharingConfigImpl.Builder getAppSharingConfig(){
        // Returns null, so no app-sharing builder is supplied by this handler.
        return null;
    }

    @Override
    public LoginUserConfigImpl.Builder getLoginUserConfig() {
        // Returns null, so no login-user builder is supplied by this handler.
        return null;
    }

    @Override
    public NotificationConfigImpl.Builder getNotificationConfig()
    {
        // The context's sendInvite flag alone decides the notification settings.
        boolean isSendInvite = appUsersSharingContext.sendInvite();
        NotificationConfigImpl.Builder notificationConfig = NotificationConfigImpl.newBuilder(isSendInvite);
        return notificationConfig;
    }

    @Override
    public ConfigurationImpl.Builder getConfiguration()
    {
        // A new builder is made on each call. Permission validation is turned off and
        // abort-on-error is set to false. The notification config is built from a fresh builder
        // each time rather than shared.
        ConfigurationImpl.Builder config = ConfigurationImpl.newBuilder();
        config.withSource(Configuration.Source.DELUGE);
        config.withIsUserPermissionValidationNeeded(Boolean.FALSE);
        config.abortExecutionOnError(Boolean.FALSE);
        config.withNotificationConfig(getNotificationConfig().build());
        return config;
    }
}
