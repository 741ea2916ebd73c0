/*
 * Unlinks one workspace from every personal group of a given super admin that it is shared with.
 * delete walks the groups from IAM, checks each group's shared workspaces and removes this space
 * where present. The whole loop is in one try block, so an exception for one group is logged and
 * the remaining groups are skipped.
 */
package com.zoho.creator.deletion.cassandra.handler;

import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CassandraGroupsDeletionHandler {
    private static final Logger LOGGER = Logger.getLogger(CassandraGroupsDeletionHandler.class.getName());
    private Long spaceId;
    
    /**
     * Private constructor; instances come from getInstance, which builds a new handler on each
     * call.
     */
    private CassandraGroupsDeletionHandler(Long spaceId) {
        this.spaceId = spaceId;
    }
    
    public static CassandraGroupsDeletionHandler getInstance(Long spaceId) {
        return new CassandraGroupsDeletionHandler(spaceId);
    }
    
    public void delete(Long superAdminZuid) {
        try {
            Iterator<Group> iterator = IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(superAdminZuid);
            
            SharedWorkspacesFnBean sharedWorkspacesBean = SharedWorkspacesFnBean.getInstance();
            while (iterator.hasNext()) {
                Long groupId = iterator.next().getZGID();
                Set<Long> sharedSpaceIds = sharedWorkspacesBean.getWorkspacesForGroup(groupId);
                if (sharedSpaceIds.contains(spaceId)) {
                    sharedWorkspacesBean.removeWorkspaceForGroup(groupId, spaceId);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING group_workspaces :: {0}", e);
        }
    }
}
