/*
 * Implements the setup handler for an ON_PREMISE setup. Only the CREATOR_5 version is accepted,
 * and it allows the USER and DEVELOPER org roles. Fixed database role codes identify org users
 * (ORG_USER) and developers (SUPER_ADMIN and DEVELOPER).
 */
package com.zoho.creator.authz.helper;

import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import java.util.HashSet;
import java.util.Set;

public class UserSetupHandlerImpl extends UserSetupHandler {
    /**
     * Anonymous HashSet subclass filled by an instance initializer; getAllowedOrgUserRoles returns
     * this same set object on every CREATOR_5 call.
     */
    private static final Set<OrgUser.Role> C5_ALLOWED_ORG_USER_ROLES = new HashSet<>() {
        {
            add(OrgUser.Role.USER);
            add(OrgUser.Role.DEVELOPER);
        }
    };
    public static final int[] ORG_USER_ROLES_IN_DB = new int[]{User.RoleInDB.ORG_USER.getIntValue()};
    /**
     * Super admins are counted among the developer role codes, so a developer query over these
     * codes also matches super admins.
     */
    public static final int[] ORG_DEVELOPER_ROLES_IN_DB = new int[]{User.RoleInDB.SUPER_ADMIN.getIntValue(), User.RoleInDB.DEVELOPER.getIntValue()};

    @Override
    public Setup getSetup() {
        return Setup.ON_PREMISE;
    }

    @Override
    public Set<OrgUser.Role> getAllowedOrgUserRoles(final OrgConstants.Version version) {
        // Any version other than CREATOR_5 throws IllegalArgumentException, and a null version
        // throws NullPointerException from the enum switch.
        switch (version) {
            case CREATOR_5:
                return C5_ALLOWED_ORG_USER_ROLES;
            default:
                throw new IllegalArgumentException("Unknown version " + version);
        }
    }

    @Override
    public int[] getOrgUserRolesInDB() {
        // Returns the static array itself, so every caller gets the same array instance.
        return ORG_USER_ROLES_IN_DB;
    }

    @Override
    public int[] getOrgDeveloperRolesInDB() {
        return ORG_DEVELOPER_ROLES_IN_DB;
    }
}
