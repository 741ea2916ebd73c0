/*
 * Builds and reads rows of the Installed_Developer_Zone_App table, which stores an update status
 * and an expiry time for each application. Callers add rows through a DataObject they own, and
 * read either the full record or only the expiry time by application id.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

public class DevZoneDAOUtil {
	
	private DevZoneDAOUtil() {
		
	}
	
	/**
	 * The row is only attached to the passed DataObject and returned; nothing here writes it to
	 * the database.
	 */
	public static Row addInstalledDeveloperZoneAppRow(DataObject dataObject, long appId, int updateStatus, long expireDateTime) throws DataAccessException {
		Row row = new Row("Installed_Developer_Zone_App");
		row.set("APPLICATION_ID", appId);
		row.set("UPDATE_STATUS", updateStatus);
		row.set("EXPIRY_DATE", expireDateTime);
		dataObject.addRow(row);
		return row;
	}
	
	public static DataObject getInstalledDeveloperZoneAppDO(long appId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Developer_Zone_App"));
		selectQuery.addSelectColumn(new Column("Installed_Developer_Zone_App", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Developer_Zone_App", "UPDATE_STATUS"));
		selectQuery.addSelectColumn(new Column("Installed_Developer_Zone_App", "EXPIRY_DATE"));
		// Filtered on APPLICATION_ID alone, so the returned DataObject has no such row when the
		// app has no installed record.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Developer_Zone_App", "APPLICATION_ID"), appId, 0));
		return DataAccess.get(selectQuery);
	}
	
	public static Long getInstalledDeveloperZoneAppExpireDateTime(long appId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Developer_Zone_App"));
		selectQuery.addSelectColumn(new Column("Installed_Developer_Zone_App", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Developer_Zone_App", "EXPIRY_DATE"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Developer_Zone_App", "APPLICATION_ID"), appId, 0));
		DataObject dataObject = DataAccess.get(selectQuery);
		Row row = dataObject.getRow("Installed_Developer_Zone_App");
		// Null means no record for appId; otherwise the stored EXPIRY_DATE value is returned as
		// read.
		return row == null ? null : row.getLong("EXPIRY_DATE");
	}
	
}
