/*
 * Reads scope ids and SAS account details through CreatorDataAccess. getAllScopeIds collects the
 * ZIDs from Creator_Zids joined to Spaceids under a STATUS condition. It reads them in pages of
 * NON_HUMONGOUS_LIMIT_FOR_DATASET rows sorted by ZID, and each later page is selected by a
 * condition on the last ZID of the previous one. getSASAccountsDetails matches the given values
 * against LOGINNAME in slices of IN_CLAUSE_LIMIT_FOR_STRING_PK and maps each matching ID to its
 * login name.
 */
package com.zoho.creator.migration.bean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.ds.collection.BigList;
import com.zoho.commons.ds.collection.BigListImpl;
import com.zoho.commons.ds.util.DSUtil;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.migration.util.DataMigrationConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MigrationBeanImpl implements MigrationBean {

    private static final Logger LOGGER = Logger.getLogger(MigrationBeanImpl.class.getName());

    @Override
    public BigList<String> getAllScopeIds() {
        BigList<String> scopeIds = new BigListImpl<String>();
        try {
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
            selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "ZID"));
            selectQuery.addJoin(new Join(new Table("Creator_Zids"), new Table("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));
            // Kept in a variable so that each later page builds its ZID condition on top of this
            // base condition.
            Criteria workspaceCriteria = new Criteria(Column.getColumn("Spaceids", "STATUS"), 1, 0);
            selectQuery.setCriteria(workspaceCriteria);
            // To sort by zid
            selectQuery.addSortColumn(new SortColumn(Column.getColumn("Creator_Zids", "ZID"), true));
            // The range stays at offset 0 on every pass, because paging is done by the criteria
            // set after a full page and not by offset.
            selectQuery.setRange(new Range(0, DataMigrationConstants.NON_HUMONGOUS_LIMIT_FOR_DATASET));
            boolean canFetchMoreRows = true;
            while (canFetchMoreRows) {
                try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
                    int count = 0;
                    Object lastFetchedValue = null;
                    while (zcDataSet.next()) {
                        count++;
                        // The last value of the page is kept so it can serve as the cursor below.
                        // It is stored as a string but cast to Long there.
                        lastFetchedValue = zcDataSet.getValue(1);
                        scopeIds.add(String.valueOf(lastFetchedValue));
                    }
                    // A full page means more rows may remain, and a shorter one ends the loop. If
                    // the limit were 1000, 2500 rows would come back as pages of 1000, 1000 and
                    // 500, while exactly 2000 rows would need a third query that returns none.
                    if (count == DataMigrationConstants.NON_HUMONGOUS_LIMIT_FOR_DATASET.intValue()) {
                        Long lastFetchedScope = (Long) lastFetchedValue;
                        // The new condition combines the workspace criteria with the last ZID of
                        // this page.
                        selectQuery.setCriteria(workspaceCriteria.and(new Criteria(Column.getColumn("Creator_Zids", "ZID"), lastFetchedScope, 5)));
                    } else {
                        canFetchMoreRows = false;
                    }
                }
            }
        } catch (ZCLSQLException e) {
            // A SQL failure is logged and the ids gathered so far are returned, so callers get a
            // partial list instead of an exception.
            LOGGER.log(Level.SEVERE, "Exception while fetching ZIDs from Public DB", e);
        }
        return scopeIds;
    }

    @Override
    public Map<Long, String> getSASAccountsDetails(BigList<String> scopeIds) throws ZCLSQLException {
        Map<Long, String> sasIdVsLoginNames = new HashMap<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("SASAccounts"));
        selectQuery.addSelectColumn(Column.getColumn("SASAccounts", "ID"));
        selectQuery.addSelectColumn(Column.getColumn("SASAccounts", "LOGINNAME"));
        int totalSize = scopeIds.size();
        // Walks scopeIds in slices of the limit. With a limit of 500 and 1200 values, the slices
        // are 0–500, 500–1000 and 1000–1200. An empty list runs no query and returns an empty map.
        for (int startLimit = 0; startLimit < totalSize; startLimit += DataMigrationConstants.IN_CLAUSE_LIMIT_FOR_STRING_PK.intValue()) {
            int endLimit = Math.min(startLimit + DataMigrationConstants.IN_CLAUSE_LIMIT_FOR_STRING_PK.intValue(), totalSize);
            String[] inClauseValues = (String[]) DSUtil.getRangedArray(scopeIds, startLimit, endLimit);
            // Each pass replaces the criteria, so the one query object is reused with only the
            // current slice.
            selectQuery.setCriteria(new Criteria(Column.getColumn("SASAccounts", "LOGINNAME"), inClauseValues, 8));
            try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                while (zcDataSet.next()) {
                    // A later row with the same ID overwrites an earlier one. Unlike in
                    // getAllScopeIds, SQL errors here reach the caller.
                    sasIdVsLoginNames.put((Long) zcDataSet.getValue("ID"), (String) zcDataSet.getValue("LOGINNAME"));
                }
            }
        }
        return sasIdVsLoginNames;
    }
}
