/*
 * Loads every row tied to one record template id into an in-memory EntityDataSet when the object
 * is built, and serves the template, print and summary entities from that set without further
 * queries. fetchAllQueries first runs a joined query starting at Form, stops with
 * MissingMetaObjectException when no Template_Config row came back, then adds the
 * Record_Print_Config rows for the same id into the same data set.
 */
package com.zoho.creator.metaobject.template;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Record_Print_Config;
import com.zoho.creator.entitymodel.appcreator.Record_Summary_Config;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Iterator;

public class RecordTemplateMetaImpl implements RecordTemplateMeta {

	/**
	 * Filled once by the constructor and only read afterwards by the getters.
	 */
	private final EntityDataSet eds;
	
	protected RecordTemplateMetaImpl(Long templateId) throws EntityConstructionException, MissingMetaObjectException
	{
		this.eds = fetchAllQueries(templateId);
	}
	
	private EntityDataSet fetchAllQueries(Long templateId) throws EntityConstructionException, MissingMetaObjectException
	{
		EntityDataSet eds = new EntityDataSet();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form"));
		// join type 1 = left join
		selectQuery.addJoin(Template_Config.getFormIdJoin(1));
		selectQuery.addJoin(Record_Summary_Config.getTemplateIdJoin(1));
		selectQuery.addJoin(Record_Summary_Config.getReversedViewIdJoin(1));
		selectQuery.addSelectColumn(new Column("Template_Config", "*"));
		selectQuery.addSelectColumn(new Column("Record_Summary_Config", "*"));
		// comparator 0 = equal
		selectQuery.setCriteria(new Criteria(new Column("Template_Config", "TEMPLATE_ID"), 
				templateId, 0));
		eds.fill(selectQuery);
		// The check sits before the second query, so an unknown template id fails without querying
		// Record_Print_Config.
		if(!eds.hasEntityType("Template_Config")) {
			throw new MissingMetaObjectException("Record Template does not exist for templateId",
					"RecordTemplateMeta", String.valueOf(templateId));
		}
		// The result goes into the same eds, so the print rows sit beside the template and summary
		// rows already loaded.
		selectQuery = new SelectQueryImpl(new Table("Record_Print_Config"));
		selectQuery.addSelectColumn(new Column("Record_Print_Config", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Record_Print_Config", "TEMPLATE_ID"), 
				templateId, 0));
		eds.fill(selectQuery);
		
		return eds;
	}

	@Override
	public Template_Config getTemplateConfigEntity() {
		// next() is called without hasNext because construction fails unless Template_Config rows
		// were loaded.
		return (Template_Config)eds.getEntities("Template_Config").next();
	}

	@Override
	public Iterator<Record_Print_Config> getRecordPrintEntities() {
		// May yield nothing, since a template can exist with no print config rows.
		return eds.getEntities("Record_Print_Config");
	}

	@Override
	public Iterator<Record_Summary_Config> getRecordSummaryEntities() {
		return eds.getEntities("Record_Summary_Config");
	}
}
