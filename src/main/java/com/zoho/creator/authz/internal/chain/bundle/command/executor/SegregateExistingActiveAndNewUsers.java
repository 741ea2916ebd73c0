/*
 * Sorts a fixed set of email addresses into groups on the shared bulk-update context by reading
 * matching rows from the MyUsers table. Active users still in the invited state are recorded by
 * email, and active users who have accepted are recorded with their ZUID. Emails with no
 * qualifying row are recorded as new. One query filters rows both by the org user roles from
 * UserSetupHandler and by the given emails. Inactive users count as existing but join no group,
 * and returning false lets the chain go on to later commands.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.helper.UserSetupHandler;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleBulkUsersUpdateContext;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class SegregateExistingActiveAndNewUsers implements Command {
    private final UserSetupHandler userSetupHandler = UserSetupHandler.getInstance();
    /**
     * The addresses to classify; each one is either matched by a qualifying row or passed to
     * addNewUserEmail below.
     */
    private final Set<String> emails;

    public SegregateExistingActiveAndNewUsers(Set<String> emails) {
        this.emails = emails;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext = (BundleBulkUsersUpdateContext)context;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
        selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(new Column("MyUsers", "STATUS"));
        selectQuery.addSelectColumn(new Column("MyUsers", "CONFIRMATION_STATUS"));

        // Both criteria pass the same comparator 8 with an array of values, and the second one
        // limits the rows read to the given emails.
        Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), 8);
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emails.toArray(), 8));
        selectQuery.setCriteria(criteria);
        Set<String> exisitingUserEmails = new HashSet<>();
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // The getValue indexes 1 to 4 follow the order of the addSelectColumn calls above, so
            // reordering those columns would break the casts that follow.
            if (zcDataSet.next()) {
                do {
                    String emailId = (String)zcDataSet.getValue(1);
                    Long zuid = (Long)zcDataSet.getValue(2);
                    User.ActivityStatus activityStatus = User.ActivityStatus.fromStringValue((String)zcDataSet.getValue(3));
                    if (activityStatus.equals(User.ActivityStatus.ACTIVE)) {
                        User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValue((String)zcDataSet.getValue(4));
                        if (invitationStatus.equals(User.InvitationStatus.INVITED)) {
                            bundleBulkUsersUpdateContext.addInvitedActiveUserEmail(emailId);
                        } else {
                            bundleBulkUsersUpdateContext.addAcceptedActiveUser(emailId, zuid);
                        }
                        exisitingUserEmails.add(emailId);
                    } else if (activityStatus.equals(User.ActivityStatus.INACTIVE)) {
                        exisitingUserEmails.add(emailId);
                    }
                } while (zcDataSet.next());
            }
        }

        // Example: for emails {a, b, c} where a is active and invited, b is inactive and c has no
        // row, a goes to the invited group, b to no group and c is added as new.
        for (String email : emails) {
            if (!exisitingUserEmails.contains(email)) {
                bundleBulkUsersUpdateContext.addNewUserEmail(email);
            }
        }
        return false;
    }
}
