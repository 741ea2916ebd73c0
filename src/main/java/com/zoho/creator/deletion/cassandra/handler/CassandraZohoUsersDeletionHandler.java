/*
 * Removes a Zoho user's access, identified by zuid, from one workspace and from the applications
 * of that workspace shared with them. Both delete variants unlink the workspace from the user's
 * workspaces first, then remove app shares. These steps are in separate try blocks, so a failure
 * in one step is logged and the next still runs. The variants differ only in which app ids are
 * candidates: all apps of the space, or the ids passed in.
 */
package com.zoho.creator.deletion.cassandra.handler;

import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.zoho.creator.authorization.account.deletion.util.AccountDeletion;
import com.zoho.creator.authorization.account.deletion.util.AccountDeletionImpl;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CassandraZohoUsersDeletionHandler extends CassandraUsersDeletionHandler {
    private static final Logger LOGGER = Logger.getLogger(CassandraZohoUsersDeletionHandler.class.getName());
    private Long zuid;

    public CassandraZohoUsersDeletionHandler(Long spaceId, Long zuid) {
        super(spaceId);
        this.zuid = zuid;
    }
    
    @Override
    public void delete() {
        
        try {
            // A zuid of zero or below returns from the whole method, so the app share step is
            // skipped as well, not just the workspace step.
            if (zuid <= 0) {
                return;
            }
            SharedWorkspacesFnBean sharedWorkspacesBean = SharedWorkspacesFnBean.getInstance();
            Set<Long> spaceIds = sharedWorkspacesBean.getWorkspacesForUser(zuid);
            if (spaceIds.contains(spaceId)) {
                sharedWorkspacesBean.removeUserWorkspace(zuid, spaceId);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING zoho_user_workspaces :: {0}", e);
        }
        try {
            AccountDeletion accountDeletionbean = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
            Set<Long> appIds = accountDeletionbean.fetchAppIds();
            SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
            Set<Long> allSharedAppIds = sharedApplicationsApi.getApplicationsForZohoUser(zuid);
            // Keeps only the space's apps that are shared with this zuid, e.g. space apps {1,2,3}
            // and shared {3,7} leave {3}, so shares from other spaces stay.
            appIds.retainAll(allSharedAppIds);
            for (Long applicationId : appIds) {
                sharedApplicationsApi.removeApplicationForZohoUser(zuid, applicationId);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING zoho_user_applications :: {0}", e);
        }
    }
    
    @Override
    public void delete(Set<Long> appIds) {
        
        try {
            if (zuid <= 0) {
                return;
            }
            SharedWorkspacesFnBean sharedWorkspacesBean = SharedWorkspacesFnBean.getInstance();
            Set<Long> spaceIds = sharedWorkspacesBean.getWorkspacesForUser(zuid);
            if (spaceIds.contains(spaceId)) {
                sharedWorkspacesBean.removeUserWorkspace(zuid, spaceId);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING zoho_user_workspaces :: {0}", e);
        }
        try {
            SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
            Set<Long> sharedAppIds = sharedApplicationsApi.getApplicationsForZohoUser(zuid);
            // Cuts the user's shared apps down to the requested ids. The argument set is only
            // read.
            sharedAppIds.retainAll(appIds);
            for (Long applicationId : sharedAppIds) {
                sharedApplicationsApi.removeApplicationForZohoUser(zuid, applicationId);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING zoho_user_applications :: {0}", e);
        }
    }
}
