/*
 * Answers which workspaces a zuid, email or group can reach by checking the account through
 * ZCAccountUsers or the MetaManagerBean account. When the check passes, the result holds just the
 * id from AppCreatorUtil.getZohoSpaceId; otherwise it is empty. Each lookup builds a new mutable
 * HashSet, and the insert and remove methods have empty bodies.
 */
package com.adventnet.appcreator.sharing;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.Group;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashSet;
import java.util.Set;

/**
 * Workspaces sharing.
 */
public class SharedWorkspacesImpl implements SharedWorkspacesApi {

    private static final SharedWorkspacesImpl INSTANCE = new SharedWorkspacesImpl();

    /**
     * Returns the sole instance
     */
    static SharedWorkspacesImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void insertWorkspaceForZohoUser(long zuid, long spaceId) throws Exception {
    }

    @Override
    public Set<Long> getWorkspacesForZohoUser(long zuid) throws Exception {
        Set<Long> zIds = new HashSet();
        MetaManagerBeanImpl.getInstance();
        ZCAccountUsers myUsers = ZCAccountUsers.getInstance();
        // Null when the zuid maps to no user id in the account, which leaves the set empty.
        Long userId = myUsers.getUserIdFromZuid(zuid);
        if ( userId != null ) {
            // The set gets the one Zoho space id, so a result never holds more than one element.
            zIds.add(AppCreatorUtil.getZohoSpaceId());
            return zIds;
        }
        return zIds;
    }

    @Override
    public void removeWorkspaceForZohoUser(long zuid, long spaceId) throws Exception {
    }

    @Override
    public void insertWorkspaceForNonZohoUser(String emailId, long spaceId) throws Exception {
    }

    @Override
    public Set<Long> getWorkspacesForNonZohoUser(String emailId) throws Exception {
        Set<Long> zIds = new HashSet();
        MetaManagerBeanImpl.getInstance();
        ZCAccountUsers myUsers = ZCAccountUsers.getInstance();
        if(myUsers.getUserIdFromEmailid(emailId) != null) {
            MyUsers myUser = myUsers.getMyUserEntity(myUsers.getUserIdFromEmailid(emailId));
            // Only an invited user with a role number of 4 or lower qualifies. INVITED with role 3
            // yields the space id, while role 5 or any other status yields an empty set.
            if ((myUser != null) && (myUser.getConfirmationStatus().equals("INVITED") && (myUser.getRole().intValue() <= 4))) {
                zIds.add(AppCreatorUtil.getZohoSpaceId());
                return zIds;
            }
        }
        return zIds;
    }

    @Override
    public void removeWorkspaceForNonZohoUser(String emailId, long spaceId) throws Exception {
    }

    @Override
    public void insertWorkspaceForGroup(long groupId, long spaceId) throws Exception {
    }

    @Override
    public Set<Long> getWorkspacesForGroup(long groupId) throws Exception {
        Set<Long> zIds = new HashSet();
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        // A group id unknown to the account gives a null group and so an empty result.
        Group group = mmbi.getAccount().getGroup(groupId);
        if (group != null) {
            zIds.add(AppCreatorUtil.getZohoSpaceId());
            return zIds;
        }
        return zIds;
    }

    @Override
    public void removeWorkspaceForGroup(long groupId, long spaceId) throws Exception {
    }
}
