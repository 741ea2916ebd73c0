/*
 * Resolves an existing MyUsers user id for an accepting user and stores it in the OrgUserContext.
 * It tries the given zuid first, then the CreatorUser's primary email, then each address in its
 * email set.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

//Command to fetch userId corresponding to a user.
public class FetchMyUsersForAcceptedUser implements Command {
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    private final Long zuid;

    public FetchMyUsersForAcceptedUser(Long zuid) {
        this.zuid = zuid;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        CreatorUser creatorUser = orgUserContext.getCreatorUser();

        // The primary email is tried only when the context user's zuid is not -1. The email set is
        // scanned whenever no id has been found yet, stopping at the first match.
        Long userId = zcAccountUsers.getUserIdFromZuid(this.zuid);
        if (userId == null && creatorUser != null) {
           if (creatorUser.getZuid() != -1) {//Check for primary emailId.
               userId = zcAccountUsers.getUserIdFromEmailid(creatorUser.getPrimaryEmail());
           }
           if (userId == null) {//If user with primary email id does not exist.
                //Check with all secondary email IDs
               for (String email: creatorUser.getEmailSet()) {
                   userId = zcAccountUsers.getUserIdFromEmailid(email);
                   if (userId != null) {
                       break;
                   }
               }
           }
        }
        // Only a found id is written, so a miss leaves the context's id as it was.
        if (userId != null) {
            orgUserContext.setUserId(userId);
        }
        // Returning false lets the chain continue.
        return false;
    }
}
