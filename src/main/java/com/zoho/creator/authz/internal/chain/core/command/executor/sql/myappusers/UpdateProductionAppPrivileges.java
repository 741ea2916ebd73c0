/*
 * Adds one org user to several production apps in one batch, using a map from production app id to
 * AppPrivilege. Each entry is classified once. Developer entries get the app's developer profile
 * and its primary role from AppUserHelper. Entries with a profile keep that profile and keep a
 * role only if one is given. Entries with neither are skipped. The collected ids and per-app maps
 * then go to a single addUser call with ACTIVE status.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers;

import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.ProfileHelper;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.ProfileHelperImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateProductionAppPrivileges implements Command {

    private final Map<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivileges;
    private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
    private final ProfileHelper profileHelper = ProfileHelperImpl.getInstance();
    private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();

    public UpdateProductionAppPrivileges(Map<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivileges){
        this.creatorAppPrivileges = creatorAppPrivileges;
    }

    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        Long userId = orgUserContext.getUserId();

        // The set lists the apps to add; the two maps give per-app values for them, keyed by the
        // same production app id.
        Set<Long> productionApplicationIds = new HashSet<>();
        Map<Long, Long> appProfileIds = new HashMap<>();
        Map<Long, Long> appRoleIds = new HashMap<>();
        for(Map.Entry<Long, OrgUser.Creator.AppPrivilege> entry : creatorAppPrivileges.entrySet()){
            Long productionApplicationId = entry.getKey();
            OrgUser.Creator.AppPrivilege appPrivilege = entry.getValue();

            // The developer check runs first, so a developer entry's own profile and role are
            // ignored, as in the single-app command.
            if(appPrivilege.getEditPermissions() != null && appPrivilege.getEditPermissions().contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP)){
                productionApplicationIds.add(productionApplicationId);
                appProfileIds.put(productionApplicationId, profileHelper.getDeveloperProfileId(productionApplicationId, true));
                appRoleIds.put(productionApplicationId, appUserHelper.getPrimaryRoleId(productionApplicationId));
            }
            else if(appPrivilege.getProfileId() != null){
                productionApplicationIds.add(productionApplicationId);
                appProfileIds.put(productionApplicationId, appPrivilege.getProfileId());
                // No role is looked up here when none is given, unlike the single-app command,
                // which falls back to the primary role. The app id is then in the set but has no
                // key in appRoleIds.
                if(appPrivilege.getRoleId() != null){
                    appRoleIds.put(productionApplicationId, appPrivilege.getRoleId());
                }
            }
        }
        // Example: {5: developer, 6: profile 60 with no role, 7: nothing} gives ids {5, 6},
        // profiles {5: developer profile, 6: 60} and roles {5: primary role}. An empty input map,
        // or one where every entry is skipped, makes no call.
        if(!productionApplicationIds.isEmpty()) {
            myAppUsersProcessor.addUser(userId, productionApplicationIds, appProfileIds, appRoleIds, AppUser.Status.ACTIVE);
        }
        // Returning false lets the chain continue.
        return false;
    }
}
