/*
 * Keeps each user's permission value in User_Permissions and answers listing and counting
 * questions about org users by reading MyUsers, joined to that table where a permission test is
 * needed. The write methods key on USER_ID, go through AppCreatorUtil's lite persistence, and
 * stamp the creating and modifying user IDs along with System.currentTimeMillis() times. The read
 * methods share one set of MyUsers filters (active status, accepted confirmation, org-user role,
 * plus a ZUID condition) and differ only in the permission test they add and in what they return.
 * The list query runs through CreatorDataAccess, while each count opens its own RelationalAPI
 * connection.
 */
package com.zoho.creator.authz.internal.dao.userdb;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.account.User;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.dao.userdb.UserPermissionDao;
import com.zoho.creator.cda.CreatorDataAccess;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.util.Pair;

public class UserPermissionDaoImpl extends UserPermissionDao {

    @Override
    public void insert(UserPermissionDao.UserPermissionBean userPermissionBean) throws DataAccessException {
        // The null check runs before any row is built, so a null bean fails at once with a
        // NullPointerException carrying this message instead of failing later inside persistence.
        Preconditions.checkNotNull(userPermissionBean, "UserPermissionBean argument cannot be null.");
        Row userPermissionRow = new Row("User_Permissions");
        userPermissionRow.set("USER_ID", userPermissionBean.getUserId());
        // The permission's int value is stored in PERMISSIONS as its decimal string, so an int
        // value of 4 would be written as "4".
        userPermissionRow.set("PERMISSIONS", String.valueOf(userPermissionBean.getPermission().getIntValue()));
        userPermissionRow.set("CREATED_BY", userPermissionBean.getCreatedByUserId());
        userPermissionRow.set("MODIFIED_BY", userPermissionBean.getModifiedByUserId());
        // CREATED_DATETIME and MODIFIED_DATETIME come from two separate clock reads, so the two
        // stored times may differ slightly.
        userPermissionRow.set("CREATED_DATETIME", System.currentTimeMillis());
        userPermissionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        DataObject dataObject = DataAccess.constructDataObject();
        dataObject.addRow(userPermissionRow);
        AppCreatorUtil.getPersistenceLite().add(dataObject);
    }

    @Override
    public void insertWithAllPermissions(UserPermissionBean userPermissionBean) throws DataAccessException {
        // Works like insert except that the bean's permission is ignored: PERMISSIONS is always
        // the literal "f". getUsersWithAdministratorPermissionCount matches on exactly that
        // literal.
        Preconditions.checkNotNull(userPermissionBean, "UserPermissionBean argument cannot be null.");
        Row userPermissionRow = new Row("User_Permissions");
        userPermissionRow.set("USER_ID", userPermissionBean.getUserId());
        userPermissionRow.set("PERMISSIONS", "f");
        userPermissionRow.set("CREATED_BY", userPermissionBean.getCreatedByUserId());
        userPermissionRow.set("MODIFIED_BY", userPermissionBean.getModifiedByUserId());
        userPermissionRow.set("CREATED_DATETIME", System.currentTimeMillis());
        userPermissionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        DataObject dataObject = DataAccess.constructDataObject();
        dataObject.addRow(userPermissionRow);
        AppCreatorUtil.getPersistenceLite().add(dataObject);
    }

    @Override
    public void update(UserPermissionBean userPermissionBean) throws DataAccessException {
        Preconditions.checkNotNull(userPermissionBean, "UserPermissionBean argument cannot be null.");
        UpdateQuery updateQuery = new UpdateQueryImpl("User_Permissions");
        // Only PERMISSIONS and the MODIFIED_ fields change, so CREATED_BY and CREATED_DATETIME
        // keep their values from the insert. A USER_ID with no row leaves the table unchanged.
        updateQuery.setUpdateColumn("PERMISSIONS", userPermissionBean.getPermission().getIntValue());
        updateQuery.setUpdateColumn("MODIFIED_BY", userPermissionBean.getModifiedByUserId());
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userPermissionBean.getUserId(), 0);
        updateQuery.setCriteria(criteria);
        AppCreatorUtil.getPersistenceLite().update(updateQuery);
    }

    @Override
    public void delete(long userId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("User_Permissions");
        // Every User_Permissions row whose USER_ID matches is removed.
        Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0);
        deleteQuery.setCriteria(criteria);
        AppCreatorUtil.getPersistenceLite().delete(deleteQuery);
    }

    @Override
    public List<Pair<Long, String>> getUsersWithSetupPermission() throws DataAccessException, ZCLSQLException {
        // Returns one (ZUID, EMAIL_ID) pair for each joined row that passes the criteria.
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        // The join links MyUsers to User_Permissions on USER_ID, so the permission test below
        // reads PERMISSIONS for the same user.
        selectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
        
        // The first four conditions are the filters shared by the count methods. The last applies
        // BITWISE_AND to PERMISSIONS and SETUP's int value, then compares the result with SETUP's
        // value. Masking first means bits outside SETUP cannot change the outcome: if SETUP were
        // 4, stored values 4 and 6 would both mask to 4, while 3 would mask to 0.
        Criteria criteria = ZCCriteria
                .get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0)
                .and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.ACCEPTED.getValue(), 0))
                .and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.Role.ORG_USER.getIntValue(), 0))
                .and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5))
                .and(ZCCriteria.get(Column.createFunction("BITWISE_AND", new Object[]{Column.getColumn("User_Permissions", "PERMISSIONS"), OrgUser.Permission.SETUP.getIntValue()}), OrgUser.Permission.SETUP.getIntValue(),
                        0));
        selectQuery.setCriteria(criteria);

        List<Pair<Long, String>> zohoUserIdsVsEmailIds = new ArrayList<>();
        // try-with-resources closes the data set even if reading a row throws. An empty result
        // gives an empty list, not null.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while(zcDataSet.next()) {
                zohoUserIdsVsEmailIds.add(new Pair<Long, String>((long) zcDataSet.getValue("ZUID"), (String) zcDataSet.getValue("EMAIL_ID")));
            }
        }
        return zohoUserIdsVsEmailIds;
    }
    
    @Override
    public int getUsersWithSetupPermissionCount() throws QueryConstructionException, SQLException {
        int usersWithSetupPermissionCount = 0;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        // Selects a count of USER_ID over the joined rows, so the result has a single row and the
        // count is read from column 1.
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());
        selectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
        
        // Uses the same filters and the same SETUP mask test as getUsersWithSetupPermission, so it
        // counts the rows that method lists.
        Criteria criteria = ZCCriteria
                .get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0)
                .and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.ACCEPTED.getValue(), 0))
                .and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.Role.ORG_USER.getIntValue(), 0))
                .and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5))
                .and(ZCCriteria.get(Column.createFunction("BITWISE_AND", new Object[]{Column.getColumn("User_Permissions", "PERMISSIONS"), OrgUser.Permission.SETUP.getIntValue()}), OrgUser.Permission.SETUP.getIntValue(),
                        0));
        selectQuery.setCriteria(criteria);

        RelationalAPI relationalApi = RelationalAPI.getInstance();
        // try-with-resources closes both the data set and the connection, in reverse order of
        // opening, even when the query throws.
        try (Connection  connection = relationalApi.getConnection();
                DataSet dataSet = relationalApi.executeQuery(selectQuery, connection)) {
            // If no row comes back, the method returns the initial 0.
            if(dataSet.next()) {
                usersWithSetupPermissionCount = (int) dataSet.getValue(1);
            }
        }
        return usersWithSetupPermissionCount;
    }
    
    @Override
    public int getUsersWithAdministratorPermissionCount() throws QueryConstructionException, SQLException {
        int usersWithAdministratorPermissionCount = 0;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());
        selectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
        
        // Unlike the setup count, this tests PERMISSIONS against the literal "f" as a whole value
        // rather than a masked bit, so it picks up the rows that insertWithAllPermissions writes.
        Criteria criteria = ZCCriteria
                .get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0)
                .and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.ACCEPTED.getValue(), 0))
                .and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.Role.ORG_USER.getIntValue(), 0))
                .and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5))
                .and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), "f", 0));
        selectQuery.setCriteria(criteria);

        RelationalAPI relationalApi = RelationalAPI.getInstance();
        try (Connection  connection = relationalApi.getConnection();
                DataSet dataSet = relationalApi.executeQuery(selectQuery, connection)) {
            if(dataSet.next()) {
                usersWithAdministratorPermissionCount = (int) dataSet.getValue(1);
            }
        }
        return usersWithAdministratorPermissionCount;
    }
    
    @Override
    public int getActiveUsersCount() throws QueryConstructionException, SQLException {
        int activeUsersCount = 0;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        // There is no join here, so the count covers every MyUsers row that passes the four shared
        // filters, whatever its User_Permissions row holds and including users with no such row.
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());
        
        Criteria criteria = ZCCriteria
                .get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0)
                .and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.ACCEPTED.getValue(), 0))
                .and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.Role.ORG_USER.getIntValue(), 0))
                .and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5));
        selectQuery.setCriteria(criteria);

        RelationalAPI relationalApi = RelationalAPI.getInstance();
        try (Connection  connection = relationalApi.getConnection();
                DataSet dataSet = relationalApi.executeQuery(selectQuery, connection)) {
            if(dataSet.next()) {
                // A missing result row leaves the count at 0.
                activeUsersCount = (int) dataSet.getValue(1);
            }
        }
        return activeUsersCount;
    }

}
