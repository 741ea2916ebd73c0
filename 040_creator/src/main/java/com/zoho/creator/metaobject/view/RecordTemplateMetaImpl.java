/*
 * Reads one view's record summary template id and record print template id in a single query when
 * the object is built, then returns them from fields through the getters. New instances are made
 * only through the factory, and no later call reloads the values.
 */
package com.zoho.creator.metaobject.view;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.appcreator.Record_Print_Config;
import com.zoho.creator.entitymodel.appcreator.Record_Summary_Config;

public class RecordTemplateMetaImpl implements RecordTemplateMeta {

	/**
	 * Both ids stay null when no row matches the view id.
	 */
	private Long summaryTemplateId;
	private Long printTemplateId;

	static RecordTemplateMetaImpl getInstance(Long viewId) throws Exception {
		return new RecordTemplateMetaImpl(viewId);
	}
	
	private RecordTemplateMetaImpl(Long viewId) throws Exception {
		fetchAllQueries(viewId);
	}
	
	/**
	 * Joins the views table to both config tables and filters on VIEW_ID, so one row can carry
	 * both template ids.
	 */
	private void fetchAllQueries(Long viewId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		selectQuery.addJoin(Record_Summary_Config.getViewIdJoin(1));
		selectQuery.addJoin(Record_Print_Config.getViewIdJoin(1));
		selectQuery.addSelectColumn(new Column("Record_Summary_Config", "TEMPLATE_ID"));
		selectQuery.addSelectColumn(new Column("Record_Print_Config", "TEMPLATE_ID"));
		selectQuery
				.setCriteria(CDACriteria.get(new Column("AppCreator_Views",
						"VIEW_ID"), viewId, 0));
		
		// Try-with-resources closes the data set even when reading fails.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)){
			if(zcDataSet.next()){
			// Positions 1 and 2 follow the order in which the two TEMPLATE_ID columns were
			// selected, and only the first row is read.
			summaryTemplateId = (Long)zcDataSet.getValue(1);
			printTemplateId = (Long)zcDataSet.getValue(2);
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
