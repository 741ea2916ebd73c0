package com.zoho.creator.authorization.migration;

/**
 * Share-tab grant of one group: the group id and the components shared to that group.
 */
public class ShareTabGroup extends SharedUsers {

    private long groupId;

    public long getGroupId()
    {
        return groupId;
    }

    public void setGroupId(Long groupId)
    {
        this.groupId = groupId;
    }
}
