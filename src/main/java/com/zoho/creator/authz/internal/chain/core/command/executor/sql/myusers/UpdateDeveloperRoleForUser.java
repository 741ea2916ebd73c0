/*
 * Only on on-premise deployments, sets the stored role of the given user to DEVELOPER when the
 * supplied privilege includes the production develop permission; otherwise it does nothing. It
 * ignores the chain context entirely and returns false so the chain carries on.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers;

import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.config.util.PropertiesUtil;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateDeveloperRoleForUser implements Command {
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    Long userId;
    OrgUser.Creator.AppPrivilege appPrivilege;

    public UpdateDeveloperRoleForUser(Long userId, OrgUser.Creator.AppPrivilege appPrivilege) {
        this.userId = userId;
        this.appPrivilege = appPrivilege;
    }
    @Override
    public boolean execute(Context context) throws Exception {
        // The on-premise check runs first, so the privilege is not inspected elsewhere; null edit
        // permissions count as not having the permission.
        if (PropertiesUtil.ZCProperties.isOnPremiseVersion() &&
                appPrivilege.getEditPermissions() != null && appPrivilege.getEditPermissions().contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP)) {

            myUsersProcessor.updateRole(userId, User.RoleInDB.DEVELOPER);
        }
        return Boolean.FALSE;
    }
}
