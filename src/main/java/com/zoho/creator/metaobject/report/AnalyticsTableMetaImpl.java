/*
 * Loads the ZCComp_Vs_ReportsTable row for one table id at construction, throwing
 * MissingMetaObjectException when none exists. It then lazily finds the ids of AppCreator_Reports
 * rows whose BASED_ON equals that table id, caching them after the first non-empty lookup.
 */
package com.zoho.creator.metaobject.report;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsTableMetaImpl implements AnalyticsTableMeta {
	
	private ZCComp_Vs_ReportsTable analyticsTableEntity = new ZCComp_Vs_ReportsTable();
	
	/**
	 * Replaced whole rather than mutated, so volatile lets readers outside the lock see a fully
	 * built list.
	 */
	private volatile List<Long> reportIds = new ArrayList<>();
	
	protected AnalyticsTableMetaImpl(Long zcTableId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
		selectQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID"), zcTableId, 0));
		DataObject dataObject = DataAccess.get(selectQuery);
		if(dataObject.isEmpty()) {
			throw new MissingMetaObjectException("Zoho Reports Table does not exist for the table id", "ZCTable", zcTableId.toString());
		}
		// Only the first matching row is kept if several share the table id.
		analyticsTableEntity.update(dataObject.getFirstRow("ZCComp_Vs_ReportsTable"));
	}

	@Override
	public ZCComp_Vs_ReportsTable getTableEntity() {
		return analyticsTableEntity;
	}

	@Override
	public List<Long> getReportIds() throws Exception {
		// The second isEmpty check under the lock stops two threads that both saw an empty list
		// from querying twice; an empty result keeps the list empty, so the query reruns on each
		// call.
		if(reportIds.isEmpty()) {
			synchronized (this) {
				if(reportIds.isEmpty()) {
					SelectQuery select = new SelectQueryImpl(new Table("AppCreator_Reports"));
					select.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));
					select.setCriteria(CDACriteria.get(new Column("AppCreator_Reports", "BASED_ON"), analyticsTableEntity.getZcTableId(), 0));
					List<Long> ids = new ArrayList<>();
					try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(select)) {
						while (dataSet.next()) {
							ids.add((Long) dataSet.getValue(1));
						}
					}
					reportIds = ids;
				}
			}
		}
		// Callers get a read-only view of the cached list.
		return Collections.unmodifiableList(reportIds);
	}

}
