/*
 * Implements SharedWorkspacesApi with one eagerly built instance whose insert and remove methods
 * return without effect. Each of the three lookups builds a fresh HashSet and adds
 * AppCreatorUtil.getZohoSpaceId() only when its subject is found: a zuid that ZCAccountUsers maps
 * to a user id, an email whose MyUsers entity passes a status and role check, or a group id the
 * account resolves. The result therefore holds zero or one ID.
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

public class SharedWorkspacesImpl implements SharedWorkspacesApi {
    private static final SharedWorkspacesImpl INSTANCE = new SharedWorkspacesImpl();

    static SharedWorkspacesImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Stores nothing, so later lookup results do not depend on this call.
     */
    @Override
    public void insertWorkspaceForZohoUser(long zuid, long workspaceId) throws Exception {

    }

    @Override
    public Set<Long> getWorkspacesForZohoUser(long zuid) throws Exception {
        // A new mutable set is built on each call, so callers may change it without affecting
        // later calls.
        Set<Long> zIds = new HashSet<>();
        MetaManagerBeanImpl.getInstance();
        ZCAccountUsers myUsers = ZCAccountUsers.getInstance();

        // A null user id gives an empty set; any non-null id, whatever its value, yields the
        // single space id.
        Long userId = myUsers.getUserIdFromZuid(zuid);
        if (userId != null) {
            zIds.add(AppCreatorUtil.getZohoSpaceId());
            return zIds;
        } else {
            return zIds;
        }
    }

    @Override
    public void removeWorkspaceForZohoUser(long zuid, long workspaceId) throws Exception {

    }

    @Override
    public void removeWorkspaceForZohoUsers(Set<Long> zuids, long workspaceId) throws Exception {

    }

    @Override
    public void insertWorkspaceForNonZohoUser(String emailId, long workspaceId) throws Exception {

    }

    @Override
    public Set<Long> getWorkspacesForNonZohoUser(String emailId) throws Exception {
        Set<Long> zIds = new HashSet<>();
        MetaManagerBeanImpl.getInstance();
        ZCAccountUsers myUsers = ZCAccountUsers.getInstance();
        if (myUsers.getUserIdFromEmailid(emailId) != null) {
            MyUsers myUser = myUsers.getMyUserEntity(myUsers.getUserIdFromEmailid(emailId));
            // All three conditions must hold: an entity exists, its confirmation status equals the
            // case-sensitive string "INVITED", and its role is at most 4. A user with role 5, or
            // with any other status, gets an empty set.
            if (myUser != null && myUser.getConfirmationStatus().equals("INVITED") && myUser.getRole() <= 4) {
                zIds.add(AppCreatorUtil.getZohoSpaceId());
                return zIds;
            } else {
                return zIds;
            }
        } else {
            return zIds;
        }
    }

    @Override
    public void removeWorkspaceForNonZohoUser(String emailId, long workspaceId) throws Exception {

    }

    @Override
    public void removeWorkspaceForNonZohoUsers(Set<String> emailIds, long workspaceId) throws Exception {

    }

    @Override
    public void insertWorkspaceForGroup(long groupId, long workspaceId) throws Exception {

    }

    @Override
    public Set<Long> getWorkspacesForGroup(long groupId) throws Exception {
        Set<Long> zIds = new HashSet<>();
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        // The group is resolved through the account held by MetaManagerBean; a null group returns
        // an empty set.
        Group group = mmbi.getAccount().getGroup(groupId);
        if (group != null) {
            zIds.add(AppCreatorUtil.getZohoSpaceId());
            return zIds;
        } else {
            return zIds;
        }
    }

    @Override
    public void removeWorkspaceForGroup(long groupId, long workspaceId) throws Exception {

    }

    @Override
    public void removeWorkspaceForGroups(Set<Long> groupIds, long workspaceId) throws Exception {

    }
}
