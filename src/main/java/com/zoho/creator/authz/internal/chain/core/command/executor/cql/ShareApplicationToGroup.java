/*
 * Shares one application with a set of groups, choosing the path by group type. For IAM, each id
 * string is parsed to a long and inserted through SharedApplicationsApi. GOOGLE returns without
 * inserting, and any other type raises IllegalArgumentException.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.cql;

import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.zoho.creator.authz.user.Group;

import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ShareApplicationToGroup implements Command {
    private final SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
    private final Group.Type type;
    private final Long applicationId;
    private final Set<String> groupIds;

    public ShareApplicationToGroup (Group.Type type, Long applicationId, Set<String> groupIds) {
        this.type = type;
        this.applicationId = applicationId;
        this.groupIds = groupIds;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        switch (type) {
            case IAM: {
                shareAppToIamGroups();
                break;
            }
            case GOOGLE: {
                break;
            }
            default: {
                throw new IllegalArgumentException("Workspace sharing is not configured for Group Type: " + type);
            }
        }

        return false;
    }

    private void shareAppToIamGroups () throws Exception {
        // Inserts run one group at a time in set iteration order, and Long.parseLong throws
        // NumberFormatException on a non-numeric id, leaving the groups handled earlier already
        // shared.
        for (String groupId : groupIds) {
            sharedApplicationsApi.insertApplicationForZohoUser(Long.parseLong(groupId), applicationId);
        }
    }
}
