/*
 * Revokes access to an application and its linked environment copies for a set of users taken from
 * a BulkAppUserContext. It mirrors the single-user command: it builds an access set and a publish
 * set from the app's environment ids, then calls the bulk deletes once for all users.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers;

import com.zoho.creator.authz.helper.AppHelper;
import com.zoho.creator.authz.internal.chain.core.context.BulkAppUserContext;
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

public class RemoveAppPrivilegeForUsers implements Command {

    private final Long applicationId;
    private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
    private final EditModeUserProcessor editModeUserProcessor = EditModeUserProcessorImpl.getInstance();
    private final AppHelper appHelper = AppHelperImpl.getInstance();

    public RemoveAppPrivilegeForUsers(Long applicationId){
        this.applicationId = applicationId;
    }

    public boolean execute(Context context) throws Exception {
        BulkAppUserContext bulkAppUserContext = (BulkAppUserContext) context;
        // The user set is passed as-is to both deletes; this command does not check it for null or
        // empty.
        Set<Long> userIds = bulkAppUserContext.getUserIds();

        Map<String, Long> environmentVsAppIds = appHelper.getEnvironmentAppIds(applicationId);
        // Both sets always contain applicationId itself, whatever the environment lookup returns.
        Set<Long> appsWithAccessPermission = new HashSet<>();
        appsWithAccessPermission.add(applicationId);
        Set<Long> appsWithPublishPermission = new HashSet<>();
        appsWithPublishPermission.add(applicationId);
        // Only null is checked here; an empty map yields null lookups below, so the outcome
        // matches the single-user command.
        if(environmentVsAppIds != null){
            // A development copy is revoked only from my-app-users access; it is never added to
            // the publish set.
            Long devApplicationId = environmentVsAppIds.get(AccountMeta.EnvironmentType.DEVELOPMENT.getLinkName());
            if(devApplicationId != null){
                appsWithAccessPermission.add(devApplicationId);
            }
            // Example: app 20 with only a stage copy 22 gives access {20, 22} and publish {20,
            // 22}; with only a development copy 21, access is {20, 21} and publish {20}.
            Long stageApplicationId = environmentVsAppIds.get(AccountMeta.EnvironmentType.STAGE.getLinkName());
            if(stageApplicationId != null){
                appsWithAccessPermission.add(stageApplicationId);
                appsWithPublishPermission.add(stageApplicationId);
            }
        }

        // The my-app-users rows are removed first, then the edit-mode rows, each with a single
        // call covering every user.
        myAppUsersProcessor.deleteUsers(userIds, appsWithAccessPermission);
        editModeUserProcessor.delete(userIds, appsWithPublishPermission);
        // Returning false lets the chain continue.
        return false;
    }
}
