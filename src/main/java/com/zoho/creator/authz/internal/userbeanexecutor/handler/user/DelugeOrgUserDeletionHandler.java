/*
 * A deletion handler for org users removed by Deluge tasks. validate runs the version-specific
 * account check and deletion-input check, and turns known error codes into exceptions with
 * localized messages. getConfiguration marks the deletion as coming from Deluge. Its single
 * constructor takes the deletion context, which matches the reflective construction in
 * ExecuteUserDeletionFnBean.
 */
package com.zoho.creator.authz.internal.userbeanexecutor.handler.user;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authz.deluge.DelugeValidation;
import com.zoho.creator.authz.exception.DelugeUserTaskException;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.DelugeUserTaskResponseCode;
import com.zoho.creator.authz.internal.functionbean.config.ConfigurationImpl;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.userbeanexecutor.UserDeletionHandler;
import com.zoho.creator.authz.userbeanexecutor.context.deleteuser.OrgUserDeletionContext;
import com.zoho.creator.authz.userbeanexecutor.context.deleteuser.UserDeletionContext;
import com.zoho.creator.authz.version.CreatorVersionInstanceProvider;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.live.util.LiveUtil;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class DelugeOrgUserDeletionHandler extends UserDeletionHandler {
	
	private PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	
	public DelugeOrgUserDeletionHandler(UserDeletionContext userDeletionContext) {
        // The context is stored in the field inherited from UserDeletionHandler, which
        // getUserDeletionContext returns.
        this.userDeletionContext = userDeletionContext;
    }
	
	@Override
	public UserDeletionContext getUserDeletionContext() {
		return userDeletionContext;
	}
	
	@Override
	public boolean validate() throws Exception{
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		Locale locale = AppCreatorUtil.getLocale(request);
		// This cast runs outside the try block, so a context that is not an OrgUserDeletionContext
		// fails with ClassCastException rather than a mapped message.
		OrgUserDeletionContext orgUserDeletionContext = ((OrgUserDeletionContext)userDeletionContext);
		try {
			Workspace.CreatorVersion creatorVersion = publicUserHelper.getCreatorVersion(AppCreatorUtil.getZohoSpaceId());
			CreatorVersionInstanceProvider creatorVersionInstanceProvider = creatorVersion.getCreatorVersionInstance();
			DelugeValidation delugeValidation = creatorVersionInstanceProvider.getInstanceForDelugeValidation(orgUserDeletionContext);
			// The account check runs before the deletion-input check, and the first failure stops
			// validation.
			delugeValidation.validateAccount();
			delugeValidation.validateUserDeletionInputParams();
		}
		catch (DelugeUserTaskException e){
			if(e.getErrorCode().equals(DelugeUserTaskResponseCode.CONNECT_SHARE_RESTRICTED)) {
				throw new Exception("Share Tasks are not allowed in Connect Accounts");
			}
			else if(e.getErrorCode().equals(DelugeUserTaskResponseCode.C5_C6_MIGRATION_IN_PROGRESS)) {
				throw new Exception(LiveUtil.getMessage(locale,"zc.c5.upgradetoc6.inprogress.desc1"));
			}
			else if(e.getErrorCode().equals(DelugeUserTaskResponseCode.INVALID_EMAIL_ID)) {
				// The message names the email of the user held by the deletion context.
				throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.invalidemail",new String[] {orgUserDeletionContext.getUser().getEmailId()}));
			}
			else {
				// Codes not listed above are rethrown unchanged.
				throw e;
			}
		}
		// This method never returns false, so a failed validation always shows up as an exception.
		return Boolean.TRUE;
	}
	@Override
	public Configuration getConfiguration() {
		// Only the source is set here, unlike the addition handler, so the builder's defaults
		// apply to every other option.
		ConfigurationImpl.Builder config = ConfigurationImpl.newBuilder();
		config.withSource(Configuration.Source.DELUGE);
		return config.build();
	}

}
