/*
 * Marks a user's MyUsers row as having accepted the invitation. It copies zuid and names from the
 * context's CreatorUser and uses the screen name looked up for the constructor's zuid. The row is
 * loaded by userId, changed in place, and written back with one persistence update.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.user.User;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateConfirmationInMyUsers implements Command {
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

    private final Long userId;
    /**
     * Used only for the screen-name lookup; the ZUID column written below comes from the context's
     * CreatorUser instead.
     */
    private final Long zuid;

    public UpdateConfirmationInMyUsers(Long userId, Long zuid) {
        this.userId = userId;
        this.zuid = zuid;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        CreatorUser creatorUser = orgUserContext.getCreatorUser();
        String username = publicUserHelper.getScreenName(zuid);

        Persistence persistence = AppCreatorUtil.getPersistence();

        // Selects the MyUsers rows whose USER_ID equals this command's userId field, not the user
        // id held in the context.
        Criteria myUsersCriteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0);
        DataObject dataObject = persistence.get("MyUsers", myUsersCriteria);
        Row myUsersRow = dataObject.getRow("MyUsers");

        myUsersRow.set("ZUID", Long.valueOf(creatorUser.getZuid()));
        myUsersRow.set("FIRST_NAME", creatorUser.getFirstName());
        myUsersRow.set("LAST_NAME", creatorUser.getLastName());
        myUsersRow.set("USER_NAME", username);
        // Setting the status to ACCEPTED is what records the invitation as confirmed; the other
        // columns refresh identity details at the same moment.
        myUsersRow.set("CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getValue());

        // updateRow records the change in the data object, and persistence.update then writes it
        // to the database, so both calls are needed.
        dataObject.updateRow(myUsersRow);
        persistence.update(dataObject);

        return false;
    }
}
