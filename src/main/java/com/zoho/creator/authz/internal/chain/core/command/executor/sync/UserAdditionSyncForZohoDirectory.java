/*
 * Adds an organisation user to the workspace's directory bundle and records on the shared
 * OrgUserContext whether they came back as a confirmed member. It runs as one Commons Chain
 * command, only for CREATOR workspaces with a directory org. It reads the user from the context,
 * calls the bundle sync, and writes the returned CreatorUser and a confirmation flag back into the
 * context for later commands.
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

public class UserAdditionSyncForZohoDirectory implements Command {

    private final BundleIntegrator bundleIntegrator = BundleIntegratorImpl.getInstance();
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    /**
     * Workspace this command checks and syncs against, fixed when the command is built.
     */
    private final Long spaceId;

    public UserAdditionSyncForZohoDirectory(Long spaceId) {
        this.spaceId = spaceId;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // Other account types skip all work and leave the context unchanged.
        if (publicUserHelper.getAccountType(spaceId).equals(Workspace.AccountType.CREATOR)) {
            ZohoOneOrg directoryOrg = bundleIntegrator.getZohoDirectoryOrg(spaceId);
            // With no directory org, neither the creator user nor the confirmation flag is set.
            if (directoryOrg != null) {
                OrgUserContext orgUserContext = (OrgUserContext) context;
                OrgUser orgUser = orgUserContext.getOrgUser();
                boolean userAddedAsConfirmedUser = Boolean.FALSE;

                // The current auth header is cleared during the bundle sync and restored afterwards
                Credential cre = null;
                IAMUtil.TokenType tokenType = null;
                // Only these two token types are saved and cleared; any other type stays active
                // during the sync, and cre stays null so nothing is restored.
                if (IAMUtil.getCurrentTokenType() == IAMUtil.TokenType.OAUTHTOKEN
                        || IAMUtil.getCurrentTokenType() == IAMUtil.TokenType.AUTHOKEN) {
                    tokenType = IAMUtil.getCurrentTokenType();
                    cre = IAMUtil.getCredential();
                    IAMUtil.setCurrentAuthHeader(null);
                    IAMUtil.setCurrentTokenType(null);
                    IAMUtil.clearThreadLocalCache();
                }
                try {
                    // Null first or last names are sent as empty strings.
                    CreatorUser iamUser = ZohoOneCreatorUtil.syncUserToBundleAndGetMemberIfConfirmed(
                            ZohoOneConstants.BundleServices.ZOHO_DIRECTORY.type(),
                            spaceId,
                            orgUser.getEmailId(),
                            orgUser.getFirstName() != null ? orgUser.getFirstName() : "",
                            orgUser.getLastName() != null ? orgUser.getLastName() : "",
                            0L);

                    if (iamUser != null) {
                        orgUserContext.setCreatorUser(iamUser);
                        userAddedAsConfirmedUser = Boolean.TRUE;
                    }
                    // Written whether or not a member came back, but skipped if the sync throws.
                    orgUserContext.setAddUserAsConfirmed(userAddedAsConfirmedUser);
                } finally {
                    // Restoration depends on cre, so a null credential leaves the header cleared.
                    if (cre != null) {
                        IAMUtil.setCurrentAuthHeader(cre.getAuthHeader());
                        IAMUtil.setCurrentTokenType(tokenType);
                        IAMUtil.clearThreadLocalCache();
                    }
                }
            }
        }
        // False lets the chain go on to its next command.
        return false;
    }

}
