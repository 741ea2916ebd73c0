/*
 * Implements user setup rules for an on-premise deployment. It gives fixed answers for the setup
 * kind, the invite requirement and direct user addition, and holds constant role collections and a
 * feature-gated stored-role mapping. It also builds invitation mail text, chosen by the template
 * action and by whether the target email already resolves to a creator user.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.notification.OnPremisesMailNotifier;
import com.zoho.creator.authz.notification.MailNotifier;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.impl.ZCApplicationImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashSet;
import java.util.Set;

public class UserSetupHandlerImpl extends UserSetupHandler {

    /**
     * getAllowedOrgUserRoles returns this same instance for every CREATOR_5 call, so any change a
     * caller makes to it is seen by later callers.
     */
    private static final Set<OrgUser.Role> C5_ALLOWED_ORG_USER_ROLES = new HashSet<OrgUser.Role>() {{
        add(OrgUser.Role.USER);
        add(OrgUser.Role.DEVELOPER);
    }};

    /**
     * Returned directly by getOrgUserRolesInDB and holds only the stored ORG_USER code, while the
     * developer array below holds the SUPER_ADMIN and DEVELOPER codes.
     */
    public static final int[] ORG_USER_ROLES_IN_DB = new int[]{
            User.RoleInDB.ORG_USER.getIntValue()
    };

    public static final int[] ORG_DEVELOPER_ROLES_IN_DB = new int[]
            {
                    User.RoleInDB.SUPER_ADMIN.getIntValue(),
                    User.RoleInDB.DEVELOPER.getIntValue()
            };

    @Override
    public Setup getSetup() {
        return Setup.ON_PREMISE;
    }

    @Override
    public Set<OrgUser.Role> getAllowedOrgUserRoles(OrgConstants.Version version) {
        // Only CREATOR_5 has a role set; any other version throws IllegalArgumentException, and a
        // null version throws NullPointerException when the switch reads it.
        switch (version) {
            case CREATOR_5:
                return C5_ALLOWED_ORG_USER_ROLES;
            default:
                throw new IllegalArgumentException("Unknown version " + version);
        }
    }

    @Override
    public int[] getOrgUserRolesInDB() {
        return ORG_USER_ROLES_IN_DB;
    }

    @Override
    public int[] getOrgDeveloperRolesInDB() {
        return ORG_DEVELOPER_ROLES_IN_DB;
    }

    @Override
    public Boolean isInviteRequiredForC5Setup() {
        return Boolean.TRUE;
    }

    @Override
    public OrgUser.Role getOrgUserRole(Integer role) {
        // Defaults to USER, so a null role, any other code or a disabled developer feature all
        // give USER; the null check runs before role == 3 unboxes the Integer. For example, 3 with
        // the feature off gives USER.
        OrgUser.Role userRole = OrgUser.Role.USER;
        // a stored role of 3 maps to the developer role
        if (SpaceUtil.isOnPremiseDeveloperFeatureEnabled() && role != null && role == 3) {
            userRole = OrgUser.Role.DEVELOPER;
        }
        return userRole;
    }

    @Override
    public boolean canUsersWithoutSetupPermissionAddUsersToAccountDirectlyViaApplication() {
        return false;
    }

    @Override
    public MailNotifier getMailNotifierInstance(TemplateResource templateResource) throws MetaException {
        return new OnPremisesMailNotifier(templateResource);
    }

    @Override
    public String getMailTemplate(TemplateResource templateResource, String redirectUrl) throws Exception {
        // Returned as an empty string, not null, when a non-invite action targets an email that
        // already resolves to a creator user.
        String message = "";
        // Calls equals on getAction(), so a null action throws NullPointerException;
        // APP_INVITE_AS_USER and APP_INVITE_AS_GROUP take the else branch.
        if (!(templateResource.getAction().equals(TemplateResource.Action.APP_INVITE_AS_USER) || templateResource.getAction().equals(TemplateResource.Action.APP_INVITE_AS_GROUP))) {
            if (iamHelper.getCreatorUser(templateResource.targetUserEmail()) == null) {
                String welcomeMessage = AppCreatorUtil.getMessage(CreatorIAMUtil.getCurrentRequest(), "zc.welcome.msg");
                String confirmUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/iam/accounts/i/p/a?servicename=AaaServer&digest=${ztpl.DIGEST}";
                message = ShareUtil.onpremiseMailTemplate(welcomeMessage, confirmUrl);
            }
        } else {
            // The owner email is fetched on every invite, though only the existing-user branch
            // below uses it.
            ZCApplication zcApplication = ZCApplicationImpl.getInstance(templateResource.getApplicationId());
            Application_Owner applicationOwner = zcApplication.getResource().getApplicationOwnerEntity();
            String appOwnerEmailId = ZCAccountUsers.getInstance().getEmailId(applicationOwner.getUserId());
            if (iamHelper.getCreatorUser(templateResource.targetUserEmail()) == null) {
                String welcomeMessage = AppCreatorUtil.getMessage(CreatorIAMUtil.getCurrentRequest(), "zc.welcome.msg");
                String confirmUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/iam/accounts/i/p/a?servicename=AaaServer&digest=${ztpl.DIGEST}";
                // A non-null custom message replaces the welcome text; with a null custom message
                // the default welcome message is kept.
                welcomeMessage = (templateResource.getCustomMessage() != null) ? templateResource.getCustomMessage() : welcomeMessage;
                message = ShareUtil.onpremiseMailTemplate(welcomeMessage, confirmUrl);
            } else {
                // Only this path uses redirectUrl, and it passes the custom message as it is, even
                // when that message is null.
                message = ShareUtil.mailTemplate(templateResource.getCustomMessage(), zcApplication, appOwnerEmailId, redirectUrl);
            }
        }
        return message;
    }
}
