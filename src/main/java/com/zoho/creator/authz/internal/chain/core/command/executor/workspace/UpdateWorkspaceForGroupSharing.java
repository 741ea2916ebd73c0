/*
 * A chain command that records one workspace as shared with each group in a given set, with
 * behaviour chosen by group type. IAM groups get one insert per group id. GOOGLE groups are
 * accepted without any change, and any other type is rejected.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.workspace;

import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.user.Group;

import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateWorkspaceForGroupSharing implements Command {
    private final Group.Type type;
    private final Long spaceId;
    private final Set<String> groupIds;
    private final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();

    public UpdateWorkspaceForGroupSharing(Group.Type type, Long spaceId, Set<String> groupIds) {
        this.type = type;
        this.spaceId = spaceId;
        this.groupIds = groupIds;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        switch (type) {
            case IAM:
                updateWorkspaceForIamGroups();
                break;
            case GOOGLE:
                break;
            default:
                // Types outside the two handled cases fail the whole command instead of being
                // skipped.
                throw new IllegalArgumentException("Workspace sharing is not configured for Group Type: " + type);
        }
        return false;
    }

    private void updateWorkspaceForIamGroups() throws Exception {
        // Long.parseLong throws NumberFormatException on an id that is not a decimal long, ending
        // the loop at that id.
        for (String groupId : groupIds) {
            sharedWorkspacesFnBean.insertWorkspaceForGroup(Long.parseLong(groupId), spaceId);
        }
    }
}
