/*
 * Builds one membership record per production app in the supplied privilege map and upserts them
 * all for the context's user in a single call. Entries that grant the production develop
 * permission get that app's developer profile and primary role, looked up per app. Other entries
 * use their own profile and role ids. An entry lacking either id is skipped, and nothing is
 * written when no entry qualifies.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AddOrUpdateProductionAppPrivileges implements Command {
    private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
    private final ProfileHelper profileHelper = ProfileHelperImpl.getInstance();
    private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
    /**
     * Keyed by production application id; each value decides the profile and role written for that
     * app.
     */
    private final Map<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivileges;

    public AddOrUpdateProductionAppPrivileges(Map<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivileges) {
        this.creatorAppPrivileges = creatorAppPrivileges;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        Long userId = orgUserContext.getUserId();

        List<MyAppUsersProcessor.MyAppUserBean> myAppUserBeanList = new ArrayList<>();
        for (Map.Entry<Long, OrgUser.Creator.AppPrivilege> entry : creatorAppPrivileges.entrySet()) {
            Long productionApplicationId = entry.getKey();
            OrgUser.Creator.AppPrivilege appPrivilege = entry.getValue();

            // The develop permission takes priority, so any explicit profile and role ids on the
            // same entry are ignored. A null permission set counts as not granted.
            if (appPrivilege.getEditPermissions() != null && appPrivilege.getEditPermissions().contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP)) {
                MyAppUsersProcessor.MyAppUserBean myAppUserBean = new MyAppUsersProcessor.MyAppUserBean();
                myAppUserBean.setUserId(userId);
                myAppUserBean.setApplicationId(productionApplicationId);
                // For developers the profile and role are read from the app itself rather than
                // taken from the request.
                myAppUserBean.setProfileId(profileHelper.getDeveloperProfileId(productionApplicationId, true));
                myAppUserBean.setRoleId(appUserHelper.getPrimaryRoleId(productionApplicationId));
                myAppUserBeanList.add(myAppUserBean);
            } else if (appPrivilege.getProfileId() != null && appPrivilege.getRoleId() != null) {
                MyAppUsersProcessor.MyAppUserBean myAppUserBean = new MyAppUsersProcessor.MyAppUserBean();
                myAppUserBean.setUserId(userId);
                myAppUserBean.setApplicationId(productionApplicationId);
                myAppUserBean.setProfileId(appPrivilege.getProfileId());
                myAppUserBean.setRoleId(appPrivilege.getRoleId());
                myAppUserBeanList.add(myAppUserBean);
            }
        }
        // Skips the processor call for an empty map, or when every entry was filtered out.
        if (!myAppUserBeanList.isEmpty()) {
            myAppUsersProcessor.upsertUsers(myAppUserBeanList);
        }

        return false;
    }
}
