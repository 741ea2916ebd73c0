/*
 * Removes a target user's app memberships, limited by what the logged-in user may manage, as one
 * commons-chain Command run over an OrgUserContext. The constructor fixes the login user's admin
 * flag, zuid and Creator version, and execute reads the target user id from the context. A login
 * user who qualifies as an admin clears the target from user-created apps. Any other login user
 * removes the target only from the apps where they are admin or developer. On CREATOR_6 the
 * target's edit-mode entries are deleted afterwards, whichever branch ran.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers;

import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.EditModeUserProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.processor.EditModeUserProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ClearPrivilegesInLoginUserEditableApps implements Command {

    private final boolean doesLoginUserHasAdminPrivileges;
    private final Long loginUserZuid;
    private final OrgConstants.Version creatorVersion;
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
    private final EditModeUserProcessor editModeUserProcessor = EditModeUserProcessorImpl.getInstance();

    public ClearPrivilegesInLoginUserEditableApps(boolean doesLoginUserHasAdminPrivileges, Long loginUserZuid, OrgConstants.Version creatorVersion){
        this.doesLoginUserHasAdminPrivileges = doesLoginUserHasAdminPrivileges;
        this.loginUserZuid = loginUserZuid;
        this.creatorVersion = creatorVersion;
    }

    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        Long targetUserId = orgUserContext.getUserId();
        // When the flag is true, loginUserZuid is never resolved to a user id, so no account
        // lookups happen on this path.
        if(doesLoginUserHasAdminPrivileges){
            myAppUsersProcessor.deleteFromUserCreatedApps(targetUserId);
        }
        else{
            Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginUserZuid);
            // Account administrators qualify only on CREATOR_6; on any other version only a super
            // admin takes the full-clear path, and an account administrator falls through to the
            // scoped delete below.
            if(zcAccountUsers.isSuperAdmin(loginUserId) || (creatorVersion == OrgConstants.Version.CREATOR_6 && zcAccountUsers.isAccountAdministrator(loginUserId))){
                myAppUsersProcessor.deleteFromUserCreatedApps(targetUserId);
            }
            else{
                // The delete is limited to this set, so the login user's own admin or developer
                // apps decide which of the target's memberships are touched.
                Set<Long> appIdsAsAdminOrDevelopers = myAppUsersProcessor.getApplicationsAsAdminOrDeveloper(loginUserId);
                myAppUsersProcessor.deleteUser(targetUserId, appIdsAsAdminOrDevelopers);
            }
        }
        // This sits outside the admin branches, so it applies to every caller on CREATOR_6 and
        // never on other versions.
        if(creatorVersion == OrgConstants.Version.CREATOR_6) {
            editModeUserProcessor.delete(targetUserId);
        }
        // Returning false tells the chain to continue with the next command.
        return false;
    }
}
