/*
 * Revokes one user's access to an application and to its linked development and stage copies.
 * Environment app ids come from AppHelper, keyed by environment link name. They feed two sets: an
 * access set for my-app-user rows and a publish set for edit-mode rows. The user id comes from the
 * AppUserContext, and both deletes run with it in that order.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers;

import com.zoho.creator.authz.helper.AppHelper;
import com.zoho.creator.authz.internal.chain.core.context.AppUserContext;
import com.zoho.creator.authz.internal.helper.AppHelperImpl;
import com.zoho.creator.authz.internal.processor.EditModeUserProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.processor.EditModeUserProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.metaobject.account.AccountMeta;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class RemoveAppPrivilegeForUser implements Command {

    private final Long applicationId;
    private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
    private final EditModeUserProcessor editModeUserProcessor = EditModeUserProcessorImpl.getInstance();
    private final AppHelper appHelper = AppHelperImpl.getInstance();

    public RemoveAppPrivilegeForUser(Long applicationId){
        this.applicationId = applicationId;
    }

    public boolean execute(Context context) throws Exception {
        AppUserContext appUserContext = (AppUserContext) context;
        Long userId = appUserContext.getUserId();
        // A null or empty map is treated the same way: no linked environments, so both sets hold
        // only applicationId.
        Map<String, Long> environmentVsAppIds = appHelper.getEnvironmentAppIds(applicationId);
        // Both sets are seeded with applicationId, so the given app is always revoked even when it
        // has no environment copies.
        Set<Long> appsWithAccessPermission = new HashSet<>();
        appsWithAccessPermission.add(applicationId);
        Set<Long> appsWithPublishPermission = new HashSet<>();
        appsWithPublishPermission.add(applicationId);
        if(environmentVsAppIds != null && !environmentVsAppIds.isEmpty()){
            // The development copy goes only into the access set, so its edit-mode entries are not
            // deleted here.
            Long devApplicationId = environmentVsAppIds.get(AccountMeta.EnvironmentType.DEVELOPMENT.getLinkName());
            if(devApplicationId != null){
                appsWithAccessPermission.add(devApplicationId);
            }
            // Example: app 10 with development 11 and stage 12 gives access {10, 11, 12} and
            // publish {10, 12}.
            Long stageApplicationId = environmentVsAppIds.get(AccountMeta.EnvironmentType.STAGE.getLinkName());
            if(stageApplicationId != null){
                appsWithAccessPermission.add(stageApplicationId);
                appsWithPublishPermission.add(stageApplicationId);
            }
        }
        myAppUsersProcessor.deleteUser(userId, appsWithAccessPermission);
        editModeUserProcessor.delete(userId, appsWithPublishPermission);
        // Returning false lets the chain run its next command.
        return false;
    }
}
