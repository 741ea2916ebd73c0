/*
 * Runs one query on the MyUsers table for the rows that meet three joined conditions on ZUID,
 * STATUS and ROLE. It then returns the ZUID of each matching row as a string. The strings come
 * back in the order the dataset yields them, and a query with no matches gives an empty list.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.account.bean.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.dmo.unittestutil.account.bean.interfaces.AccountBean;

import java.util.ArrayList;
import java.util.List;

public class AccountBeanImpl implements AccountBean {
    @Override
    public List<String> getZuids() throws Exception {
        List<String> zuids = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers","ZUID"));
        // Each criterion is built from a column, a value and a numeric code passed to
        // CDACriteria.get; the codes are passed through as they stand.
        Criteria criteria1 = CDACriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5);
        Criteria criteria2 = CDACriteria.get(Column.getColumn("MyUsers", "STATUS"), "Active", 0);
        // The ROLE condition is checked against the three codes 1, 4 and 6 at once rather than
        // against one value.
        Criteria criteria3 = CDACriteria.get(Column.getColumn("MyUsers", "ROLE"), new String[]{"1","4","6"}, 8);
        // Joining with and means a row is returned only when all three conditions hold.
        Criteria criteria = criteria1.and(criteria2).and(criteria3);
        selectQuery.setCriteria(criteria);
        // Try-with-resources closes the dataset even when reading a row throws, and the exception
        // still reaches the caller.
        try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)){
            while (zcDataSet.next()) {
                // The value is read by column name and turned into a string, so every entry in the
                // list is the ZUID's text form.
                zuids.add((zcDataSet.getValue("ZUID")).toString());
            }
        }
        return zuids;
    }
}
