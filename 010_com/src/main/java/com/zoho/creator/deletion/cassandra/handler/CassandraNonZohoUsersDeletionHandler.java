/*
 * Removes a non-Zoho user's access, identified by email, from one workspace and from that
 * workspace's applications shared with them. Both delete variants first drop the workspace from
 * the user's invited workspaces if it is listed, then remove app shares. They differ only in where
 * the candidate app ids come from. Each step sits in its own try block, so a failure in the
 * workspace step is logged and the app step still runs. Nothing is thrown to the caller.
 */
package com.zoho.creator.deletion.cassandra.handler;

import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.zoho.creator.authorization.account.deletion.util.AccountDeletion;
import com.zoho.creator.authorization.account.deletion.util.AccountDeletionImpl;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CassandraNonZohoUsersDeletionHandler extends CassandraUsersDeletionHandler {
    private static final Logger LOGGER = Logger.getLogger(CassandraNonZohoUsersDeletionHandler.class.getName());
    /**
     * Email that keys both the invited workspace lookup and the app share lookups below.
     */
    private String emailId;

    public CassandraNonZohoUsersDeletionHandler(Long spaceId, String emailId) {
        super(spaceId);
        this.emailId = emailId;
    }
    
    @Override
    public void delete() {
        
        try {
            SharedWorkspacesFnBean sharedWorkspacesBean = SharedWorkspacesFnBean.getInstance();
            Set<Long> sharedSpaceIds = sharedWorkspacesBean.getInvitedUserWorkspaces(emailId);
            // The removal is only issued when the workspace is actually in the user's invited set.
            if (sharedSpaceIds.contains(spaceId)) {
                sharedWorkspacesBean.removeInvitedUserWorkspace(emailId, spaceId);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING invited_work_spaces :: {0}", e);
        }
        
        try {
            AccountDeletion accountDeletionbean = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
            Set<Long> appIds = accountDeletionbean.fetchAppIds();
            SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
            Set<Long> allSharedAppIds = sharedApplicationsApi.getApplicationsForNonZohoUser(emailId);
            // retainAll narrows the space's app ids in place to those shared with this email, e.g.
            // space apps {1,2,3} and shared {2,3,9} leave {2,3}, so apps shared from other spaces
            // are not touched.
            appIds.retainAll(allSharedAppIds);
            for (Long applicationId : appIds) {
                sharedApplicationsApi.removeApplicationForNonZohoUser(emailId, applicationId);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING invited_user_applications :: {0}", e);
        }
    }
    
    @Override
    public void delete(Set<Long> appIds) {
        
        try {
            SharedWorkspacesFnBean sharedWorkspacesBean = SharedWorkspacesFnBean.getInstance();
            Set<Long> sharedSpaceIds = sharedWorkspacesBean.getInvitedUserWorkspaces(emailId);
            if (sharedSpaceIds.contains(spaceId)) {
                sharedWorkspacesBean.removeInvitedUserWorkspace(emailId, spaceId);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING invited_work_spaces :: {0}", e);
        }
        
        try {
            SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
            Set<Long> sharedAppIds = sharedApplicationsApi.getApplicationsForNonZohoUser(emailId);
            // Here the filter runs the other way: the user's shared apps are cut down to the ids
            // passed in, so the argument set itself is not modified.
            sharedAppIds.retainAll(appIds);
            for (Long applicationId : sharedAppIds) {
                sharedApplicationsApi.removeApplicationForNonZohoUser(emailId, applicationId);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING invited_user_applications :: {0}", e);
        }
    }
}
