package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

//Command to fetch userId corresponding to a user.
public class FetchMyUsersForInvitedUser implements Command {
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    private final String emailId;


    public FetchMyUsersForInvitedUser(String emailId) {
        this.emailId = emailId;
    }

    /**
     * Looks up by the invited email first, then by the CreatorUser's zuid, then by each of its
     * emails; the first match wins.
     */
    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;

        CreatorUser creatorUser = orgUserContext.getCreatorUser();
        Long userId = zcAccountUsers.getUserIdFromEmailid(this.emailId);
        if (userId == null && creatorUser != null) {
            // The zuid lookup is skipped when getZuid() is -1.
            if (creatorUser.getZuid() != -1) {//Check whether valid zuid exists in invited user.
                userId = zcAccountUsers.getUserIdFromZuid(creatorUser.getZuid());
            }
            if (userId == null) {//If user with provided email id does not exist.
                //Check with all email IDs of the user.
                for (String email: creatorUser.getEmailSet()) {
                    userId = zcAccountUsers.getUserIdFromEmailid(email);
                    if (userId != null) {
                        break;
                    }
                }
            }
        }
        // When nothing matches, any userId already in the context is kept.
        if (userId != null) {
            orgUserContext.setUserId(userId);
        }
        // false lets the chain go on to the next command.
        return false;
    }
}
