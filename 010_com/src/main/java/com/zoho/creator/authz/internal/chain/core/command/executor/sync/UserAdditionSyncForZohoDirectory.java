/*
 * Chain command that syncs the context's org user into the workspace's linked directory bundle
 * org, but only for workspaces whose account type is CREATOR and that have such an org. It reads
 * the OrgUser from the OrgUserContext. It writes back the member returned by the sync, plus a flag
 * saying whether the user was added as confirmed, for later commands in the chain. While the sync
 * runs, an OAuth or auth-token credential on the current thread is detached, and it is restored in
 * a finally block.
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

public class UserAdditionSyncForZohoDirectory implements Command
{
	private final BundleIntegrator bundleIntegrator = BundleIntegratorImpl.getInstance();
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	/**
	 * Workspace whose account type and linked directory org decide whether this command does
	 * anything at all.
	 */
	private final Long spaceId;

	public UserAdditionSyncForZohoDirectory(Long spaceId)
	{
		this.spaceId = spaceId;
	}

	@Override
	public boolean execute(Context context) throws Exception
	{
		Boolean nativeOrg = (publicUserHelper.getAccountType(spaceId).equals(Workspace.AccountType.CREATOR));

		if (nativeOrg)
		{
			ZohoOneOrg directoryOrg = bundleIntegrator.getZohoDirectoryOrg(spaceId);
			
			if (directoryOrg != null)
			{
				OrgUserContext orgUserContext = (OrgUserContext) context;
				OrgUser orgUser = orgUserContext.getOrgUser();
				// Stays false unless the sync returns a member, so the confirmed flag is set to
				// false rather than left unset when no confirmed member exists.
				boolean userAddedAsConfirmedUser = Boolean.FALSE;

				Credential credential = null;
				IAMUtil.TokenType type = null;

				// Only OAuth and auth-token requests have their thread-local header and token type
				// cleared, so the bundle sync runs without the caller's token. The cache is
				// cleared so nothing cached for that token is reused.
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
					// Null first or last names are sent as empty strings. The last argument is 0
					// here, where the One variant passes an app id.
					CreatorUser iamUser = ZohoOneCreatorUtil.syncUserToBundleAndGetMemberIfConfirmed(ZohoOneConstants.BundleServices.ZOHO_DIRECTORY.type(), directoryOrg.getZoid(), orgUser.getEmailId(), orgUser.getFirstName() != null ? orgUser.getFirstName() : "", orgUser.getLastName() != null ? orgUser.getLastName() : "", 0l);

					if (iamUser != null)
					{
						orgUserContext.setCreatorUser(iamUser);
						userAddedAsConfirmedUser = Boolean.TRUE;
					}
					orgUserContext.setAddUserAsConfirmed(userAddedAsConfirmedUser);
				}
				finally
				{
					// A non-null credential means the header was cleared above. Restoring it here,
					// even when the sync throws, puts the caller's token back on the thread for
					// the rest of the request.
					if (credential != null)
					{
						IAMUtil.setCurrentAuthHeader(credential.getAuthHeader());
						IAMUtil.setCurrentTokenType(type);
						IAMUtil.clearThreadLocalCache();
					}
				}
			}
		}
		
		// Returning false lets the chain go on to its next command whichever branch ran.
		return false;
	}
}
