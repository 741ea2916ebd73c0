/*
 * Reads, once at construction, the summary and print template ids linked to one view by joining
 * the view table to the two config tables, then returns them from plain getters. Both ids stay
 * null when no row matches the view id.
 */
package com.zoho.creator.metaobject.view;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Record_Print_Config;
import com.zoho.creator.entitymodel.appcreator.Record_Summary_Config;

public class RecordTemplateMetaImpl implements RecordTemplateMeta {
	
	private Long summaryTemplateId;
	private Long printTemplateId;
	
	/**
	 * Each call builds a new instance and so runs the database query again.
	 */
	static RecordTemplateMetaImpl getInstance(Long viewId) throws Exception {
		return new RecordTemplateMetaImpl(viewId);
	}
	
	private RecordTemplateMetaImpl(Long viewId) throws Exception {
		fetchAllQueries(viewId);
	}

	private void fetchAllQueries(Long viewId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		// Left joins keep the view row when either config row is absent, so the other id can still
		// be read.
		selectQuery.addJoin(Record_Summary_Config.getViewIdJoin(Join.LEFT_JOIN));
		selectQuery.addJoin(Record_Print_Config.getViewIdJoin(Join.LEFT_JOIN));
		selectQuery.addSelectColumn(new Column("Record_Summary_Config", "TEMPLATE_ID"));
		selectQuery.addSelectColumn(new Column("Record_Print_Config", "TEMPLATE_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("AppCreator_Views", "VIEW_ID"), viewId, 0));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// Only the first row is read; any further rows are ignored.
			if (zcDataSet.next()) {
				// Indexes 1 and 2 follow the order the select columns were added, so reordering
				// those adds swaps the ids.
				summaryTemplateId = (Long) zcDataSet.getValue(1);
				printTemplateId = (Long) zcDataSet.getValue(2);
			}
		}
	}

	@Override
	public Long getSummaryTemplateId() {
		return summaryTemplateId;
	}

	@Override
	public Long getPrintTemplateId() {
		return printTemplateId;
	}
	
}
