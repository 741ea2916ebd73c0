/*
 * Reads the ZUID of each MyUsers row that meets three conditions, on ZUID, STATUS ("Active") and
 * ROLE ("1", "4", "6"). The ZUIDs are returned as strings, in the order the data set yields them.
 */
package com.zoho.creator.dmo.unittestutil.account.bean.impl;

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

public class AccountBeanImpl implements AccountBean 
{
	public List<String> getZuids() throws Exception
	{
		List<String> zuids = new ArrayList<String>();

		Table table = Table.getTable("MyUsers");
		SelectQuery selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));

		Column statusCol = Column.getColumn("MyUsers", "STATUS");
		Criteria statusCrit = ZCCriteria.get(statusCol, "Active", 0);

		Column roleCol = Column.getColumn("MyUsers", "ROLE");
		Criteria roleCrit = ZCCriteria.get(roleCol, new String[] { "1", "4", "6" }, 8);

		Column userIdCol = Column.getColumn("MyUsers", "ZUID");
		Criteria userIdCrit = ZCCriteria.get(userIdCol, 0, 5);
	
		// The criteria are chained with and, so a row must satisfy all three to be returned.
		Criteria criteria = userIdCrit.and(statusCrit).and(roleCrit);
		selectQuery.setCriteria(criteria);

		// try-with-resources closes the data set even if reading a value throws. A query with no
		// matching rows gives an empty list.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while (zcDataSet.next())
			{
				zuids.add(zcDataSet.getValue("ZUID").toString());
			}
		}
		return zuids;
	}
}
