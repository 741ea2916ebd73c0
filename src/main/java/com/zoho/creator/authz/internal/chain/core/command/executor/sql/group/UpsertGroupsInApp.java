/*
 * Attaches groups to one application under a profile. The external group ids are converted to
 * creator group ids through GroupProcessor, using the IAM lookup for IAM type and the Google
 * lookup for every other type. The resulting set goes to insertMyAppGroup with the application and
 * profile ids.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.group;

import com.zoho.creator.authz.internal.processor.GroupProcessorImpl;
import com.zoho.creator.authz.processor.GroupProcessor;
import com.zoho.creator.authz.user.Group;

import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpsertGroupsInApp implements Command {
    private final Group.Type type;
    private final Long applicationId;
    private final Set<String> groupIds;
    private final Long profileId;
    private final GroupProcessor groupProcessor = GroupProcessorImpl.getInstance();


    public UpsertGroupsInApp (Group.Type type, Long applicationId, Set<String> groupIds, Long profileId) {
        this.type = type;
        this.applicationId = applicationId;
        this.groupIds = groupIds;
        this.profileId = profileId;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        Set<Long> creatorGroupIds;
        // Any non-IAM type, not just GOOGLE, takes the Google lookup; no type is rejected here.
        if (type == Group.Type.IAM) {
            creatorGroupIds = groupProcessor.getCreatorGroupIdsForIamGroups(groupIds);
        } else {
            creatorGroupIds = groupProcessor.getCreatorGroupIdsForGoogleGroups(groupIds);
        }
        groupProcessor.insertMyAppGroup(applicationId, creatorGroupIds, profileId);
        return false;
    }
}
