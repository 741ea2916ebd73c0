/*
 * Runs only on on-premise installs with the checked feature enabled. It resolves an IAM zuid for
 * the context's org user, creating and confirming a new account in the org admin's org when the
 * email is unknown and valid. The context's OrgUser is then replaced by a rebuilt copy that
 * carries that zuid and ACCEPTED invitation status, with the matching CreatorUser set. The user is
 * marked to be added as confirmed. When the gate fails the context is untouched, and the command
 * always returns false.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sync;

import com.adventnet.iam.IAMUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.iam.IAMUserApi;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.integrator.iam.IAMUserApiImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UserAdditionWithConfirmationSyncForIAM implements Command {

    private final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
    private final IAMUserApi iamUserApi = IAMUserApiImpl.getInstance();

    private final Long spaceId;

    public UserAdditionWithConfirmationSyncForIAM(Long spaceId) {
        this.spaceId = spaceId;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        if (ZohoCreatorUtil.IS_ONPREMISE && FeatureUtil.isFeatureEnabled(647)) {
            OrgUserContext orgUserContext = (OrgUserContext) context;
            OrgUser orgUser = orgUserContext.getOrgUser();
            String emailId = orgUser.getEmailId();
            long zuid;
            Long orgAdminZUID = iamIntegrator.getServiceOrg(spaceId).getCreatedBy();
            // The org id is the zaid of the service org's creator, so a new user joins the same
            // IAM org as that admin.
            String orgId = iamUserApi.getUserZaid(orgAdminZUID);

            // Existing emails, and emails that fail validation, are looked up rather than created.
            if (iamUserApi.isEmailExist(emailId) || !IAMUtil.isValidEmailId(emailId)) {
                zuid = iamHelper.getZuid(emailId);
            } else {
                // New users are added to the org and confirmed directly
                String response = iamUserApi.addUserToOrg(emailId, orgId, null, null, null, null, null, null, null, null, null, null, false);
                // Takes the second colon-separated segment of the response; for example "x:12345"
                // gives 12345.
                zuid = Long.parseLong(response.split(":")[1]);
                iamUserApi.confirmEmailAddress(zuid, emailId);
            }
            // Set on both branches, whether the zuid was looked up or newly created.
            orgUserContext.setAddUserAsConfirmed(Boolean.TRUE);
            Map<Long, OrgUser.Creator.AppPrivilege> appPrivilegeMap = orgUser.getCreatorAppPrivileges();
            // Only email, names, display name, role, the resolved zuid, ACCEPTED status and the
            // app privileges below carry over into the new OrgUser.
            OrgUser.Builder orgUserBuilder = OrgUser.newBuilder()
                    .withEmail(orgUser.getEmailId())
                    .withFirstName(orgUser.getFirstName())
                    .withLastName(orgUser.getLastName())
                    .withName(orgUser.getName())
                    .withRole(orgUser.getRole())
                    .withZuid(zuid)
                    .withInvitationStatus(User.InvitationStatus.ACCEPTED);

            if (appPrivilegeMap != null && !appPrivilegeMap.isEmpty()) {
                for (Map.Entry<Long, OrgUser.Creator.AppPrivilege> entry : appPrivilegeMap.entrySet()) {
                    orgUserBuilder.withCreatorAppPrivilege(entry.getKey(), entry.getValue());
                }
            }

            orgUserContext.setOrgUser(orgUserBuilder.build());
            // Fetched by the resolved zuid so the context's CreatorUser matches the rebuilt
            // OrgUser.
            CreatorUser creatorUser = iamHelper.getCreatorUser(Long.valueOf(zuid));
            orgUserContext.setCreatorUser(creatorUser);
        }
        // Boolean.FALSE unboxes to false, so the chain continues.
        return Boolean.FALSE;
    }
}
