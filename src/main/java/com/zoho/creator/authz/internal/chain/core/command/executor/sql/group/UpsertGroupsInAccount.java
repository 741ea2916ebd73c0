/*
 * Adds a set of external IAM or Google group ids to the account, then registers matching creator
 * groups. execute first filters out ids the account already holds and inserts only the new ones
 * through GroupProcessor, which returns a map from service group id to new creator group id.
 * insertCreatorGroups then looks up each group's name in the account and passes creator id to name
 * pairs to insertZCGroups. Both steps switch on the same type field, and any other type is
 * rejected with IllegalArgumentException before anything is written.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.group;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AccountGroupHelper;
import com.zoho.creator.authz.internal.helper.AccountGroupHelperImpl;
import com.zoho.creator.authz.internal.processor.GroupProcessorImpl;
import com.zoho.creator.authz.processor.GroupProcessor;
import com.zoho.creator.authz.user.Group;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpsertGroupsInAccount implements Command {
    private final Group.Type type;
    private final Set<String> groupIds;
    private final AccountGroupHelper accountGroupHelper = AccountGroupHelperImpl.getInstance();
    private final GroupProcessor groupProcessor = GroupProcessorImpl.getInstance();

    public UpsertGroupsInAccount (Group.Type type, Set<String> groupIds) {
        this.type = type;
        this.groupIds = groupIds;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // Each switch branch either assigns this map or throws, so insertCreatorGroups never
        // receives the initial null.
        Map<String, Long> serviceGroupIdVsCreatorGroupIdMap = null;
        switch (type) {
            case IAM: {
                serviceGroupIdVsCreatorGroupIdMap = insertIamGroups();
                break;
            }
            case GOOGLE: {
                serviceGroupIdVsCreatorGroupIdMap = insertGoogleGroups();
                break;
            }
            default: {
                throw new IllegalArgumentException("Invalid Group Type");
            }
        }

        // Runs even when no group was new; the map is then empty, and insertZCGroups is still
        // called with an empty creator id to name map.
        insertCreatorGroups(serviceGroupIdVsCreatorGroupIdMap);
        return false;
    }

    private Map<String, Long> insertIamGroups () throws DataAccessException {
        // Only IAM groups not yet present in the account are inserted
        Set<String> existingIamGroupIds = accountGroupHelper.getIamGroupIdsInAccount();
        // Example: groupIds {g1, g2, g3} with g1 already in the account gives newIamGroupIds {g2,
        // g3}, and only those two reach insertIamGroups.
        Set<String> newIamGroupIds = new HashSet<>();
        for (String groupId : groupIds) {
            if (!existingIamGroupIds.contains(groupId)) {
                newIamGroupIds.add(groupId);
            }
        }
        if (!newIamGroupIds.isEmpty()) {
            return groupProcessor.insertIamGroups(newIamGroupIds);
        }
        // When every id already exists, the processor insert is skipped and an empty map is
        // returned.
        return Collections.emptyMap();
    }

    private Map<String, Long> insertGoogleGroups () throws DataAccessException {
        // Only Google groups not yet present in the account are inserted
        Set<String> existingGoogleGroupIds = accountGroupHelper.getGoogleGroupIdsInAccount();
        Set<String> newGoogleGroupIds = new HashSet<>();
        for (String groupId : groupIds) {
            if (!existingGoogleGroupIds.contains(groupId)) {
                newGoogleGroupIds.add(groupId);
            }
        }
        if (!newGoogleGroupIds.isEmpty()) {
            return groupProcessor.insertGoogleGroups(newGoogleGroupIds);
        }
        return Collections.emptyMap();
    }

    private void insertCreatorGroups (Map<String, Long> serviceGroupIdVsCreatorGroupIdMap) throws UserException, DataAccessException {
        switch (type) {
            case IAM: {
                // Names are read from the account after insertIamGroups has run; get returns null
                // for an id missing from this map, and that null is stored as the group's name.
                Map<String,String> iamGroupIdsAndNamesInAccount = accountGroupHelper.getIamGroupIdsAndNamesInAccount();
                Map<Long, String> creatorGroupIdsVsName = new HashMap<>();
                // The map holds only groups inserted in this run, so creator groups are registered
                // just for those and never for groups that already existed.
                serviceGroupIdVsCreatorGroupIdMap.forEach((serviceGroupId, creatorGroupId) -> {
                    String groupName = iamGroupIdsAndNamesInAccount.get(serviceGroupId);
                    creatorGroupIdsVsName.put(creatorGroupId, groupName);
                });
                groupProcessor.insertZCGroups(Group.Type.IAM, creatorGroupIdsVsName);
                break;
            }
            case GOOGLE: {
                Map<String,String> googleGroupIdsAndNamesInAccount = accountGroupHelper.getGoogleGroupIdsAndNamesInAccount();
                Map<Long, String> creatorGroupIdsVsName = new HashMap<>();

                // Same pairing as the IAM branch, using the Google id to name map.
                serviceGroupIdVsCreatorGroupIdMap.forEach((serviceGroupId, creatorGroupId) -> {
                    String groupName = googleGroupIdsAndNamesInAccount.get(serviceGroupId);
                    creatorGroupIdsVsName.put(creatorGroupId, groupName);
                });
                groupProcessor.insertZCGroups(Group.Type.GOOGLE, creatorGroupIdsVsName);
                break;
            }
            default: {
                throw new IllegalArgumentException("Invalid Group Type");
            }
        }

    }

}
