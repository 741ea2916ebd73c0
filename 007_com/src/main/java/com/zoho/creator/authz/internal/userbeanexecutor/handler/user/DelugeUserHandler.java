/*
 * Turns a Deluge request to share one application with a user into the user-addition handler
 * contract. The constructor takes one user from the context's user set, and later calls share that
 * user and the context. validate picks a DelugeValidation for the current space's Creator version
 * and runs its checks in a fixed order. It turns known error codes into exceptions with localized
 * messages, or into a false result. The getters then expose that one user, the context's app
 * privilege and application id, and a configuration marked as a Deluge source.
 */
package com.zoho.creator.authz.internal.userbeanexecutor.handler.user;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.deluge.DelugeValidation;
import com.zoho.creator.authz.exception.DelugeUserTaskException;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.DelugeUserTaskResponseCode;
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

public class DelugeUserHandler extends UserAdditionHandler {
	
	private SingleAppUsersSharingContext appUsersSharingContext;
	/**
	 * The single user this handler works on; getUserList and the email-based error messages both
	 * read it.
	 */
	private User orgUser;
	private PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	
	public DelugeUserHandler(SingleAppUsersSharingContext appUsersSharingContext) {
        this.appUsersSharingContext = appUsersSharingContext;
        Set<User> userSet = appUsersSharingContext.getUsers();
        // Only the first user the set's iterator yields is kept, so with several users the choice
        // follows the set's iteration order. An empty set makes next() throw
        // NoSuchElementException while the handler is being built.
        orgUser = userSet.iterator().next();
    }

	@Override
	public boolean validate() throws Exception {
		HttpServletRequest request = SecurityUtil.getCurrentRequest(); 
		// The locale comes from the current request and is used only to localize the error
		// messages in the catch block.
		Locale locale = AppCreatorUtil.getLocale(request);
		try {
			// The Creator version of the current space decides which DelugeValidation
			// implementation runs the checks below.
			Workspace.CreatorVersion creatorVersion = publicUserHelper.getCreatorVersion(AppCreatorUtil.getZohoSpaceId());
			CreatorVersionInstanceProvider creatorVersionInstanceProvider = creatorVersion.getCreatorVersionInstance();
			DelugeValidation delugeValidation = creatorVersionInstanceProvider.getInstanceForDelugeValidation(appUsersSharingContext);
    		// The checks run in this order, and the first one that throws stops the rest. For
    		// example, a failed account check means the input params, application and user are
    		// never checked.
    		delugeValidation.validateAccount();
    		delugeValidation.validateInputParams();
    		delugeValidation.validateApplication();
    		delugeValidation.validateUser();
    		delugeValidation.validateUserAdditionRestrictedViaDeluge();
    	}
    	catch (DelugeUserTaskException e){
    		// Each known code becomes a plain Exception carrying only a localized or fixed
    		// message; the original exception is not attached as its cause.
    		if(e.getErrorCode().equals(DelugeUserTaskResponseCode.CONNECT_SHARE_RESTRICTED)) {
    			throw new Exception("Share Tasks are not allowed in Connect Accounts");
    		}
    		else if(e.getErrorCode().equals(DelugeUserTaskResponseCode.SHARE_MIGRATION_INITIATED)) {
    			String errorMessage = ResourceBundle.getBundle("MessageResources", locale).getString("zc.live.c5upgrade.error.details.text");		
    			throw new Exception(errorMessage);
    		}
    		else if(e.getErrorCode().equals(DelugeUserTaskResponseCode.C5_C6_MIGRATION_IN_PROGRESS)) {
    			throw new Exception(LiveUtil.getMessage(locale,"zc.c5.upgradetoc6.inprogress.desc1"));
    		}
    		else if(e.getErrorCode().equals(DelugeUserTaskResponseCode.INVALID_EMAIL_ID)) {
    			// The invalid-email message takes the chosen user's email as its single argument,
    			// and the demo-user code below reuses the same message and argument.
    			throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.invalidemail",new String[]{orgUser.getEmailId()}));
    		}
    		else if(e.getErrorCode().equals(DelugeUserTaskResponseCode.USER_ADDITION_RESTRICTED)) {
    			throw new Exception(LiveUtil.getMessage(locale,"zc.common.upgrade.assignusertask.error"));
    		}
    		else if(e.getErrorCode().equals(DelugeUserTaskResponseCode.INVALID_PROFILE)) {
    			// The message names the profile taken from the context's app privilege, the same
    			// object that getAppPrivilegeBuilder returns.
    			throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.noprofile",new String[]{appUsersSharingContext.getAppPrivilege().getProfileName()}));	
    		}
    		else if(e.getErrorCode().equals(DelugeUserTaskResponseCode.ADMINISTRATOR_PROFILE_CANNOT_BE_ASSIGNED)) {
    			throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.assignadmin"));
    		}
    		else if(e.getErrorCode().equals(DelugeUserTaskResponseCode.ADMIN_PERMISSION_CHANGE_RESTRICTED)) {
    			throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.reassignadmin"));
    		}
    		else if(e.getErrorCode().equals(DelugeUserTaskResponseCode.DEVELOPER_PERMISSION_CHANGE_RESTRICTED)) {
    			throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.reassigndeveloper"));
    		}
    		else if(e.getErrorCode().equals(DelugeUserTaskResponseCode.DEMO_USER_RESTRICTED_IN_PRODUCTION_APP)) {
    			throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.invalidemail",new String[]{orgUser.getEmailId()}));      			        			
    		}
    		else if(e.getErrorCode().equals(DelugeUserTaskResponseCode.APP_PUBLISH_IN_PROGRES)) {
    			String errorMessage = ResourceBundle.getBundle("MessageResources",locale).getString("zc.settings.users.namepersonalisation.app.published.add.users.error");
    			throw new Exception(errorMessage);
    		}
    		else if(e.getErrorCode().equals(DelugeUserTaskResponseCode.USER_ADDITION_RESTRICTED_IN_STAGE_DEVELOPMENET)) {
    			// This is the only code that yields false instead of throwing, so the caller sees
    			// a failed validation with no error message.
    			return Boolean.FALSE;
    		}
    		else {
    			// Codes not listed above are rethrown unchanged.
    			throw e;
    		}
    		
		}
		return Boolean.TRUE;
	}

	@Override
	public Set<User> getUserList() {
		// Each call returns a new set that holds only the chosen user.
		Set<User> users = new HashSet<User>();
		users.add(orgUser);
		return users;
	}

	@Override
	public OrgUser.Creator.AppPrivilege getAppPrivilegeBuilder() throws MetaException, DataAccessException {
		return appUsersSharingContext.getAppPrivilege();
	}

	@Override
	public Long getApplicationId() {
		return appUsersSharingContext.getApplicationId();
	}

	@Override
	public AppSharingConfigImpl.Builder getAppSharingConfig() {
		return null;
	}

	@Override
	public LoginUserConfigImpl.Builder getLoginUserConfig() {
		return null;
	}

	@Override
	public NotificationConfigImpl.Builder getNotificationConfig() {
		boolean isSendInvite = appUsersSharingContext.sendInvite();
		// The context's send-invite flag alone decides the notification builder.
		NotificationConfigImpl.Builder notificationConfig = NotificationConfigImpl.newBuilder(isSendInvite);
		return notificationConfig;
	}

	@Override
	public ConfigurationImpl.Builder getConfiguration() {
		ConfigurationImpl.Builder config = ConfigurationImpl.newBuilder();
		// The source is DELUGE, the current user is not authorized, and errors do not abort
		// execution.
		config.withSource(Configuration.Source.DELUGE);
		config.withShouldAuthorizeCurrentUser(false);
        config.abortExecutionOnError(Boolean.FALSE);
        // The notification config comes from a new builder, so the context's invite flag is read
        // again on each call.
        config.withNotificationConfig(getNotificationConfig().build());
		return config;
	}

}
