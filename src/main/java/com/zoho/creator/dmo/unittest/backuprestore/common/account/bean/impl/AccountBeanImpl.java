/*
 * Returns the ZUID of every MyUsers row that meets three combined conditions, each as a string, in
 * dataset order.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.account.bean.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.unittestutil.account.bean.interfaces.AccountBean;

import java.util.ArrayList;
import java.util.List;

public class AccountBeanImpl implements AccountBean {

	/**
	 * Returns the ZUIDs of active users having role 1, 4 or 6.
	 */
	@Override
	public List<String> getZuids() throws Exception {
		List<String> result = new ArrayList<>();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));

		// The ZUID, STATUS and ROLE conditions are joined with and below, so a row must satisfy
		// all three.
		Criteria zuidCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5);
		Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Active", 0);
		Criteria roleCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), new String[] { "1", "4", "6" }, 8);

		Criteria criteria = zuidCriteria.and(statusCriteria).and(roleCriteria);
		selectQuery.setCriteria(criteria);

		// The dataset is closed by try-with-resources even when reading fails.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				// Reads by column name and converts with toString, so a null ZUID value would
				// throw NullPointerException.
				result.add(zcDataSet.getValue("ZUID").toString());
			}
		}
		return result;
	}
}
