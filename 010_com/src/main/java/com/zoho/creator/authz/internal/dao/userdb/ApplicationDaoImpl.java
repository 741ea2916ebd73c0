/*
 * Looks up the IAM portal ids of customer portals whose application has property 1208 set to the
 * string form of true, and returns them as a list. One select query joins Customer_Portals to
 * WebApplication, then to Application_Properties on APPLICATION_ID, filters on the property rows,
 * and reads IAM_PORTAL_ID from each result row.
 */
package com.zoho.creator.authz.internal.dao.userdb;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.userdb.ApplicationDao;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.ArrayList;
import java.util.List;

public class ApplicationDaoImpl extends ApplicationDao
{

	@Override
	public List<String> getPortalIdsWithZohoFedLogin () throws ZCLSQLException {
		List<String> portalIds = new ArrayList();;
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Customer_Portals"));
		selectQuery.addSelectColumn(Column.getColumn("Customer_Portals", "IAM_PORTAL_ID"));
		selectQuery.addJoin(
				new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID" }, new String[]{ "APPLICATION_ID" }, 2));
		selectQuery.addJoin(new Join("WebApplication", "Application_Properties", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 2));
		// The value is compared with Boolean.TRUE.toString(), so only a property stored as the
		// text true matches.
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Application_Properties", "PROPERTY"), 1208, 0).and(
				ZCCriteria.get(Column.getColumn("Application_Properties", "VALUE"), Boolean.TRUE.toString(), 0)));

		// Try-with-resources closes the data set even if reading a row throws; a query with no
		// rows leaves the list empty, not null.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				// The cast assumes the column comes back as a String.
				portalIds.add((String)zcDataSet.getValue("IAM_PORTAL_ID"));
			}
		}
		return portalIds;
	}
}
