/*
 * Wraps one table column's entity dataset and answers column, criteria and select lookups from it.
 * A static loader queries every column of a table, with criteria and select rows joined in, and
 * groups the results by COLUMN_ID into a map.
 */
package com.zoho.creator.metaobject.report;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityDataSetMap;
import com.zoho.creator.entitymodel.SelectQueryWithAnchorColumn;
import com.zoho.creator.entitymodel.appcreator.ZRTable_Columns;
import com.zoho.creator.entitymodel.appcreator.ZRTable_Criteria_Columns;
import com.zoho.creator.entitymodel.appcreator.ZRTable_Select_Columns;

public class AnalyticsTableFieldMetaImpl implements AnalyticsTableFieldMeta {
	
	private EntityDataSet eds;

	protected AnalyticsTableFieldMetaImpl(EntityDataSet eds){
        this.eds = eds;
    }
	
	protected static EntityDataSetMap fetchAllQueries(Long tableId) throws Exception {
		EntityDataSetMap edsMap = new EntityDataSetMap("ZRTable_Columns", "COLUMN_ID");
		SelectQuery selectQuery;
		
		selectQuery = new SelectQueryImpl(new Table("ZRTable_Columns"));
		selectQuery.addJoin(ZRTable_Criteria_Columns.getColumnIdJoin(1));
		selectQuery.addJoin(ZRTable_Select_Columns.getColumnIdJoin(1));
		selectQuery.setCriteria(CDACriteria.get(new Column("ZRTable_Columns", "ZC_TABLE_ID"), tableId, 0));
		selectQuery.addSelectColumn(new Column(null,"*"));
		// The anchor column makes the map split rows by ZRTable_Columns.COLUMN_ID, so each
		// column's criteria and select rows stay grouped with that column.
		SelectQueryWithAnchorColumn selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery, "ZRTable_Columns", "COLUMN_ID");
		edsMap.fill(selectQueryWithAnchorColumn);
		return edsMap;
	}

	@Override
	public ZRTable_Columns getZRTableColumnEntity() {
		return (ZRTable_Columns) eds.getEntities("ZRTable_Columns").next();
	}

	@Override
	public ZRTable_Criteria_Columns getZRTableCriteriaColumnEntity() {
		// Calls next() without a check, so call isCriteriaField first, since a column need not
		// have a criteria row.
		return (ZRTable_Criteria_Columns) eds.getEntities("ZRTable_Criteria_Columns").next();
	}

	@Override
	public boolean isCriteriaField() {
		return eds.getEntities("ZRTable_Criteria_Columns").hasNext();
	}

	@Override
	public ZRTable_Select_Columns getZRTableSelectColumnEntity() {
		// Likewise, guard this call with isSelectField, since a column need not have a select row.
		return (ZRTable_Select_Columns) eds.getEntities("ZRTable_Select_Columns").next();
	}

	@Override
	public boolean isSelectField() {
		return eds.getEntities("ZRTable_Select_Columns").hasNext();
	}

}
