package com.zoho.creator.authorization.migration;

/**
 * Share-tab grant of one user: the user id and the components shared to that user.
 */
public class ShareTabUser extends SharedUsers {

    private long userId;

    public long getUserId()
    {
        return userId;
    }

    public void setUserId(Long userId)
    {
        this.userId = userId;
    }
}
