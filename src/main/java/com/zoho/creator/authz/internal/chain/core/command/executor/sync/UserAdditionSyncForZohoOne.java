/*
 * Chain command that syncs the context's org user into the workspace's linked One bundle org, but
 * only for workspaces whose account type is CREATOR and that have such an org. It reads the
 * OrgUser from the OrgUserContext. When the sync returns a member, it stores that member and sets
 * the confirmed flag to true; otherwise the flag is set to false. Any OAuth or auth-token
 * credential on the thread is detached for the sync and restored in a finally block.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sync;

import com.adventnet.iam.IAMUtil;
import com.adventnet.zoho.zohoone.ZohoOneConstants;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.accounts.Credential;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.integrator.BundleIntegrator;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.integrator.BundleIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.zohoone.vo.ZohoOneOrg;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UserAdditionSyncForZohoOne  implements Command
{
	private final Long spaceId;
	/**
	 * appId is forwarded to the bundle sync. spaceId both selects the One org and is sent as the
	 * org id.
	 */
	private final Long appId;
	private final BundleIntegrator bundleIntegrator = BundleIntegratorImpl.getInstance();
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

	public UserAdditionSyncForZohoOne(Long spaceId , Long appId)
	{
		this.spaceId = spaceId;
		this.appId = appId;
	}

	@Override
	public boolean execute(Context context) throws Exception
	{
		Boolean nativeOrg = (publicUserHelper.getAccountType(spaceId).equals(Workspace.AccountType.CREATOR));

		if (nativeOrg)
		{
			ZohoOneOrg oneOrg = bundleIntegrator.getZohoOneOrg(spaceId);

			if (oneOrg != null)
			{
				OrgUserContext orgUserContext = (OrgUserContext) context;
				OrgUser orgUser = orgUserContext.getOrgUser();
				Credential credential = null;
				IAMUtil.TokenType type = null;
				// Stays false unless the sync returns a member, so the context always gets an
				// explicit flag once the sync returns.
				boolean userAddedAsConfirmedUser = Boolean.FALSE;

				// For OAuth and auth-token requests, the thread-local header and token type are
				// cleared so the sync runs without the caller's token. The cache is cleared so
				// nothing cached for that token is reused.
				if (IAMUtil.getCurrentTokenType() == IAMUtil.TokenType.OAUTHTOKEN || IAMUtil.getCurrentTokenType() == IAMUtil.TokenType.AUTHOKEN)
				{
					type = IAMUtil.getCurrentTokenType();
					credential = IAMUtil.getCredential();
					IAMUtil.setCurrentAuthHeader(null);
					IAMUtil.setCurrentTokenType(null);
					IAMUtil.clearThreadLocalCache();
				}
				try
				{
				// Unlike the directory variant, this sends the workspace id rather than the bundle
				// org's zoid, and sends the app id as the last argument. Null names become empty
				// strings.
				CreatorUser iamUser = ZohoOneCreatorUtil.syncUserToBundleAndGetMemberIfConfirmed(ZohoOneConstants.BundleServices.ZOHO_ONE.type(), spaceId, orgUser.getEmailId(), orgUser.getFirstName() != null ? orgUser.getFirstName() : "", orgUser.getLastName() != null ? orgUser.getLastName() : "", appId);

				if (iamUser != null)
				{
					orgUserContext.setCreatorUser(iamUser);
					userAddedAsConfirmedUser = Boolean.TRUE;
				}
				orgUserContext.setAddUserAsConfirmed(userAddedAsConfirmedUser);
				}
				finally
				{
				
				// A non-null credential marks that the header was cleared. Restoring it even when
				// the sync throws returns the caller's token to the thread.
				if (credential != null)
				{
					IAMUtil.setCurrentAuthHeader(credential.getAuthHeader());
					IAMUtil.setCurrentTokenType(type);
					IAMUtil.clearThreadLocalCache();
				}
				}
			}
		}
		
		// Returning false lets the chain continue to its next command.
		return false;
	}
}
