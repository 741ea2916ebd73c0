/*
 * Adds the context's user to a Zoho One org for a given space and app. The stored user record
 * supplies the email and names. Any OAuth or auth-token identity on the thread is set aside for
 * the call and restored in finally. The response flag add_as_confirmed_user decides whether the
 * user is marked confirmed, and returning false lets the chain run on.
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
import org.json.JSONObject;

public class UserAdditionSyncForZohoOne implements Command
{
	private final ZohoOneOrg zohoOneOrg;
	/**
	 * The space and app ids are passed unchanged, together with the org id, to the add call.
	 */
	private final Long spaceId;
	private final Long appId;
	
	private final MyUsersProcessor myUsersProcessor;
	private final ZCAccountUsers zcAccountUsers;
	
	public UserAdditionSyncForZohoOne(ZohoOneOrg zohoOneOrg, Long spaceId, Long appId)
	{
		this.myUsersProcessor = MyUsersProcessorImpl.getInstance();
		this.zcAccountUsers = ZCAccountUsers.getInstance();
		this.zohoOneOrg = zohoOneOrg;
		this.spaceId = spaceId;
		this.appId = appId;
	}

	@Override
	public boolean execute(Context context) throws Exception 
	{
		OrgUserContext orgUserContext = (OrgUserContext) context;
		
		Long userId = orgUserContext.getUserId();
		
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
			JSONObject obj = ZohoOneCreatorUtil.addUserToZohoOne(myUsers.getEmailId(), myUsers.getFirstName(), myUsers.getLastName(), spaceId, appId, zohoOneOrg.getOrgId());
			// optBoolean yields false when the key is missing or not a boolean, so a response
			// without the flag leaves the user unconfirmed. If obj is null, this line throws, and
			// finally still restores the identity.
			boolean userAddedAsConfirmedUser = obj.optBoolean("add_as_confirmed_user", false);
			
			if(userAddedAsConfirmedUser)
			{
				myUsersProcessor.markConfirmed(userId);
			}
		}
		finally
		{
			if(credential != null)
			{
				// Only the auth header and token type are put back. The cache is then cleared so
				// nothing cached while the identity was cleared lingers.
				IAMUtil.setCurrentAuthHeader(credential.getAuthHeader());
				IAMUtil.setCurrentTokenType(type);
				IAMUtil.clearThreadLocalCache();
			}
		}
		
		return false;
	}

}
