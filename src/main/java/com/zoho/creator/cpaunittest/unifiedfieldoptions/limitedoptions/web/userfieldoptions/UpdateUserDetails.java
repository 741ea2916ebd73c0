/*
 * Rewrites user records that belong to the test application through the data-access layer.
 * updateUserName builds a subquery of the application's user IDs. It then sets each matching
 * user's name to the part of their email address before the at sign. updateRole first loads the
 * application's role names and IDs. It then runs one batched prepared update that assigns each
 * user a role by email address.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaunittest.app.CPAUserFieldOptionsApp;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateUserDetails {

    public static void updateUserName() throws Exception {
        Table userTable = Table.getTable("MyAppUsers");
        // This select is never run on its own; it becomes the derived column in the USER_ID
        // criteria below, so only users linked to this application are renamed.
        SelectQuery sq = new SelectQueryImpl(userTable);
        sq.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));

        Criteria applicationIDCri = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), CPAUserFieldOptionsApp.getApplicationId(), 0);
        sq.setCriteria(applicationIDCri);

        // SUBSTRING_INDEX with count 1 returns the text before the first "@", so an address whose
        // local part is abc yields the name abc; the database evaluates it for each updated row.
        Column substringCol = Column.createFunction("SUBSTRING_INDEX", new Object[]{Column.getColumn("MyUsers", "EMAIL_ID"), "@", 1});

        Criteria emailCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), UserFieldOptionsTestUtil.getExpectedMailIDsForUsers(UserFieldOptionsTestUtil.GREATER_THAN_5000_LIMIT).toArray(), 8);
        Criteria userIdCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), new DerivedColumn("DerivedColumn", sq), 8);
        Criteria crit = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), "cpatest.com", 1);
        // The three criteria are combined with and, so a row must satisfy each of them to be
        // renamed.
        Criteria criteria = emailCriteria.and(userIdCriteria).and(crit);

        LinkedHashMap<Column, Object> updateValues = new LinkedHashMap<Column, Object>();
        updateValues.put(Column.getColumn("MyUsers", "USER_NAME"), substringCol);

        // Try-with-resources closes the statement even when executeUpdate throws.
        try (UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement("MyUsers", updateValues, criteria)) {
            updateStatement.executeUpdate();
        }
    }

    public static void updateRole() throws Exception {
        SelectQuery roleSelectQuery = new SelectQueryImpl(Table.getTable("Roles"));
        Column roleIdColumn = Column.getColumn("Roles", "ROLE_ID");
        roleSelectQuery.addSelectColumn(roleIdColumn);

        Column roleColumn = Column.getColumn("Roles", "NAME");
        roleSelectQuery.addSelectColumn(roleColumn);

        Criteria appIdCriteria = new Criteria(Column.getColumn("Roles", "APPLICATION_ID"), CPAUserFieldOptionsApp.getApplicationId(), 0);
        roleSelectQuery.setCriteria(appIdCriteria);

        // Maps each role name to its ID; if two roles share a name, the row read later overwrites
        // the earlier one.
        Map<String, Long> rolesMap = new HashMap<>();
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(roleSelectQuery)) {
            while (zcDataSet.next()) {
                rolesMap.put((String) zcDataSet.getValue("NAME"), (Long) zcDataSet.getValue("ROLE_ID"));
            }
        }

        UpdateQuery updateQuery = new UpdateQueryImpl("MyAppUsers");
        Join join = new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
        updateQuery.addJoin(join);
        // The order of placeholders fixes the setValue indexes below: the ROLE_ID value is
        // parameter 1, followed by the criteria values in the order they were added.
        updateQuery.setUpdateColumn("ROLE_ID", QueryConstants.PREPARED_STMT_CONST);

        Criteria crit = new Criteria(Column.getColumn("MyUsers", "EMAIL_ID"), QueryConstants.PREPARED_STMT_CONST, 0);
        Criteria emailIdCrit = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), QueryConstants.PREPARED_STMT_CONST, 1);
        updateQuery.setCriteria(crit.and(emailIdCrit));

        try (UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(updateQuery)) {
            for (Map.Entry<String, String> entry : UserFieldOptionsTestUtil.USERS_ROLE_MAP.entrySet()) {
                // Each entry pairs an email address with a role name, and rolesMap translates that
                // name into the role ID; every entry queues one batched update.
                updateStatement.setValue(1, BasicDataType.BIGINT, rolesMap.get(entry.getValue()));
                updateStatement.setValue(2, BasicDataType.CHAR, entry.getKey());
                updateStatement.setValue(3, BasicDataType.CHAR, "cpatest.com");
                updateStatement.addBatch();
            }
            // The queued updates are sent together only here, after the loop has added all of
            // them.
            updateStatement.executeBatch();
        }
    }
}
