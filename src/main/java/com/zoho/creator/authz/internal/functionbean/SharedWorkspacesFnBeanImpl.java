/*
 * Answers which workspaces a user, an invited email address or a group belongs to. Each getter
 * returns either an empty set or a set holding the current Zoho space id from AppCreatorUtil,
 * depending on whether the user, invitation or group is found in the account. The consolidated
 * lookup resolves the user's primary email through IAM and merges the user and invitation results,
 * so it returns at most one id. The instance is created lazily on the first getInstance call and
 * then reused.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.Group;
import com.google.common.base.Preconditions;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SharedWorkspacesFnBeanImpl implements SharedWorkspacesFnBean {

    public static final int MAX_DELETION_THRESHOLD_PER_BATCH = 100;
    private static SharedWorkspacesFnBean instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards; a constructor
     * failure is rethrown wrapped in a RuntimeException.
     */
    public static SharedWorkspacesFnBean getInstance() {
        try {
            if (instance == null) {
                instance = new SharedWorkspacesFnBeanImpl();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return instance;
    }

    @Override
    public void insertUserWorkspace(long zuid, long spaceId) throws Exception {
    }

    @Override
    public Set<Long> getWorkspacesForUser(long zuid) throws Exception {
        Set<Long> zIds = new HashSet<>();
        MetaManagerBeanImpl.getInstance();
        ZCAccountUsers myUsers = ZCAccountUsers.getInstance();
        // A null id means the zuid has no account user, and the set is returned empty.
        Long userId = myUsers.getUserIdFromZuid(zuid);
        if (userId != null) {
            // Example: a zuid that maps to an account user yields a set with the single current
            // space id.
            zIds.add(AppCreatorUtil.getZohoSpaceId());
            return zIds;
        }
        return zIds;
    }

    @Override
    public void removeUserWorkspace(long zuid, long spaceId) throws Exception {
    }

    @Override
    public void removeWorkspaceForUsers(List<Long> zuids, long spaceId, long workspaceCreatorUserId) throws Exception {
    }

    @Override
    public void insertInvitedUserWorkspace(String emailId, long spaceId) throws Exception {
    }

    @Override
    public Set<Long> getInvitedUserWorkspaces(String emailId) throws Exception {
        Set<Long> zIds = new HashSet<>();
        MetaManagerBeanImpl.getInstance();
        ZCAccountUsers myUsers = ZCAccountUsers.getInstance();
        // Counts as an invited workspace only when the email maps to an account user whose
        // confirmation status is "INVITED" and whose role value is at most 4; otherwise the set is
        // empty.
        if (myUsers.getUserIdFromEmailid(emailId) != null) {
            MyUsers myUser = myUsers.getMyUserEntity(myUsers.getUserIdFromEmailid(emailId));
            if (myUser != null && myUser.getConfirmationStatus().equals("INVITED") && myUser.getRole() <= 4) {
                zIds.add(AppCreatorUtil.getZohoSpaceId());
                return zIds;
            }
        }
        return zIds;
    }

    @Override
    public Set<Long> getAllWorkspacesConsolidatedForUser(long zuid) throws Exception {
        // Rejects zero or negative zuids with an IllegalArgumentException, for example "The zuid 0
        // is not valid.", before any lookup is made.
        Preconditions.checkArgument(zuid > 0, "The zuid %s is not valid.", zuid);
        String emailId = CreatorIAMUtil.getUserByZuid(zuid).getPrimaryEmail();
        Set<Long> userWorkspaces = getWorkspacesForUser(zuid);
        // Merges the two sets; both can add only the same space id, so a user who is both a member
        // and invited still gets a single entry.
        userWorkspaces.addAll(getInvitedUserWorkspaces(emailId));
        return userWorkspaces;
    }

    @Override
    public void removeInvitedUserWorkspace(String emailId, long spaceId) throws Exception {
    }

    @Override
    public void removeInvitedWorkspaceForUsers(List<String> emailIds, long spaceId, long workspaceCreatorUserId) throws Exception {
    }

    @Override
    public void insertWorkspaceForGroup(long groupId, long spaceId) throws Exception {
    }

    @Override
    public Set<Long> getWorkspacesForGroup(long groupId) throws Exception {
        Set<Long> zIds = new HashSet<>();
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        // The group is looked up in the current account, and a null result means it does not
        // belong to this account.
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

    @Override
    public void removeWorkspaceForGroups(List<Long> groupIds, long spaceId) throws Exception {
    }
}
