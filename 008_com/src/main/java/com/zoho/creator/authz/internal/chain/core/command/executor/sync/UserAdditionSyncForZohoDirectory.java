/*
 * Adds the context's user to a directory org as a chain command. It loads the stored user record
 * by id and sets aside any OAuth or auth-token identity on the thread. It then calls the directory
 * notification with the user's email and names, and marks the user confirmed when that call
 * returns true. The identity is restored in finally, even if the add throws.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sync;

import com.adventnet.iam.IAMUtil;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.accounts.Credential;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.resource.AuthHeader;
import com.zoho.zohoone.vo.ZohoOneOrg;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UserAdditionSyncForZohoDirectory implements Command
{
	/**
	 * The target org is fixed when the command is built, so one instance serves a single org.
	 */
	private final ZohoOneOrg directoryOrg;
	private final ZCAccountUsers zcAccountUsers;
	private final MyUsersProcessor myUsersProcessor;
	
	public UserAdditionSyncForZohoDirectory(ZohoOneOrg directoryOrg)
	{
		this.zcAccountUsers = ZCAccountUsers.getInstance();
		this.myUsersProcessor = MyUsersProcessorImpl.getInstance();
		this.directoryOrg = directoryOrg;
	}

	@Override
	public boolean execute(Context context) throws Exception 
	{
		OrgUserContext orgUserContext = (OrgUserContext) context;
		
		Long userId = orgUserContext.getUserId();
		
		// This is read before the thread identity is touched, so a failure here leaves the
		// identity unchanged.
		MyUsers myUsers = zcAccountUsers.getMyUserEntity(userId);
		

		Credential credential = null;
		IAMUtil.TokenType type = null;
		
		// Clear the thread local credentials while the user is added and restore them afterwards
		if(IAMUtil.getCurrentTokenType() == IAMUtil.TokenType.OAUTHTOKEN || IAMUtil.getCurrentTokenType() == IAMUtil.TokenType.AUTHOKEN)
		{
			type = IAMUtil.getCurrentTokenType();
			credential = IAMUtil.getCredential();
			IAMUtil.setCurrentAuthHeader((AuthHeader)null);
			IAMUtil.setCurrentTokenType((IAMUtil.TokenType)null);
			IAMUtil.clearThreadLocalCache();
		}
		
		try
		{
			boolean userAddedAsConfirmedUser = ZohoOneCreatorUtil.addUserNotificationZD(myUsers.getEmailId(), myUsers.getFirstName(), myUsers.getLastName(), directoryOrg);
		
			if(userAddedAsConfirmedUser)
			{
				myUsersProcessor.markConfirmed(userId);
			}
		}
		finally
		{
		
			// Restoration depends only on a captured credential, not on the saved type. The cache
			// is cleared again so nothing cached while the identity was absent stays in effect.
			if(credential != null)
			{
				IAMUtil.setCurrentAuthHeader(credential.getAuthHeader());
				IAMUtil.setCurrentTokenType(type);
				IAMUtil.clearThreadLocalCache();
			}
		}
		
		
		// False tells Commons Chain to go on to the next command.
		return false;
	}

}
