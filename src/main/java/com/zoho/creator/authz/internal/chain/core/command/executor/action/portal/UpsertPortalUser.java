/*
 * Makes sure one portal user has a MyUsers row in the portal's registry, and records that row's
 * USER_ID on the bean for later steps. The row is looked up by registry id, ZUID and a fixed ROLE
 * value, and three cases follow. If there is no row, a new one is inserted with a freshly
 * generated id. If the row is DELETED, it is revived with the bean's email and its approval and
 * invitation statuses. Any other row is left as it is, and the bean is flagged as already
 * existing. Every change goes through the one data object and is written by a single persistence
 * update.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpsertPortalUser implements Command {
    private static final Logger LOGGER = Logger.getLogger(UpsertPortalUser.class.getName());
    private Configuration configuration;
    private PortalUserBean portalUser;

    public UpsertPortalUser(PortalUserBean portalUser, Configuration configuration) {
        this.portalUser = portalUser;
        this.configuration = configuration;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // The portal id serves as the registry id, both for new rows and in the lookup criteria.
        Long registryId = configuration.getPortalConfig().getPortalId();
        DataObject myUsersDO = getExistingUserDataObject(portalUser, configuration);
        Row myUsersRow = myUsersDO.getRow("MyUsers");
        if (myUsersRow == null) {
            TableDefinition td = MetaDataUtil.getTableDefinitionByName("MyUsers");
            // The generated id is set on the bean before buildMyUsersRow runs, and it stays on the
            // bean for UpsertAppPrivilege.
            portalUser.setUserId((Long) CPAUtil.generateUniqueValue(td, "USER_ID"));
            myUsersRow = portalUser.buildMyUsersRow(registryId);
            myUsersDO.addRow(myUsersRow);
            LOGGER.log(Level.SEVERE, "Adding user in MyUsers. Row: {0}", new Object[]{myUsersRow});
        } else if (myUsersRow.getString("STATUS").equals(User.ActivityStatus.DELETED.getValue())) {
            // A previously deleted user is reactivated with the new details
            portalUser.setUserId(myUsersRow.getLong("USER_ID"));
            LOGGER.log(Level.SEVERE, "Updating user in MyUsers. Row: {0}", new Object[]{myUsersRow});
            // Each status is written in both its string and integer forms. For example, the
            // approval status fills STATUS through getValue and USER_STATUS through getIntValue.
            myUsersRow.set("EMAIL_ID", portalUser.getEmail());
            myUsersRow.set("STATUS", portalUser.getApprovalStatus().getValue());
            myUsersRow.set("USER_STATUS", portalUser.getApprovalStatus().getIntValue());
            myUsersRow.set("CONFIRMATION_STATUS", portalUser.getInvitationStatus().getValue());
            myUsersRow.set("USER_CONFIRMATION_STATUS", portalUser.getInvitationStatus().getIntStatus());
            // MODIFIED_DATETIME is stored as epoch milliseconds.
            myUsersRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
            LOGGER.log(Level.SEVERE, "Updated MyUsers Row: {0}", new Object[]{myUsersRow});
            // updateRow marks the revived row as changed, so the persistence update below writes
            // it.
            myUsersDO.updateRow(myUsersRow);
        } else {
            // A row that is not deleted is reused untouched. The bean only learns its id and that
            // the user already existed.
            portalUser.setUserId(myUsersRow.getLong("USER_ID"));
            portalUser.setUserAlreadyExisted(true);
        }
        // In the existing-user branch the data object holds only the unchanged fetched row.
        AppCreatorUtil.getPersistence().update(myUsersDO);
        return false;
    }

    /**
     * Selects only the columns the caller needs: STATUS for the deleted check and USER_ID for the
     * bean.
     */
    private DataObject getExistingUserDataObject(PortalUserBean portalUser, Configuration configuration) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
        selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));
        selectQuery.addSelectColumn(new Column("MyUsers", "STATUS"));
        Criteria criteria = ZCCriteria.get(new Column("MyUsers", "REGISTRY_ID"), configuration.getPortalConfig().getPortalId(), 0);
        // Only rows whose ROLE equals 6 match. A row for the same ZUID in this registry with
        // another role is not found, and a new row gets inserted instead.
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), Integer.valueOf(6), 0));
        // The bean's ZUID must already be set before this runs, since it is the per-user key
        // within the registry.
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), portalUser.getZuid(), 0));
        selectQuery.setCriteria(criteria);
        return AppCreatorUtil.getPersistence().get(selectQuery);
    }

}
