/*
 * Records, lists and clears entries in the Deleted_Reports table, each linking a deleted view's id
 * and display name to a form within the current scope. write inserts one row with a generated id
 * and the current time. read returns up to 200 rows for a form, keyed by view id. delete removes
 * the rows for that form. read and delete both filter on the scope id from
 * AuditTrialUtil.getScopeId() and the form id, so they only reach rows stored under the same
 * scope.
 */
package com.zoho.creator.edit.util;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCInsertStatement;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.edit.audittrial.AuditTrialUtil;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.logging.Logger;

public class ReportDeletionData
{

	private static final Logger LOGGER = Logger.getLogger(ReportDeletionData.class.getName());

	public static void write(Long formId,Long viewId, String viewDisplayName) throws Exception
	{
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName("Deleted_Reports");
		// DELETION_ID is generated from the table definition rather than taken from the caller, so
		// each call adds a new row even for a view already recorded.
		Long deletionId = (Long)CPAUtil.generateUniqueValue(tableDef, "DELETION_ID");

		long currTime = System.currentTimeMillis();

		// LinkedHashSet keeps insertion order, so parameter indices 1 to 6 in the setValue calls
		// below match this column order; changing one without the other binds values to the wrong
		// columns.
		LinkedHashSet<Column> columnSet = new LinkedHashSet<Column>();
		columnSet.add(Column.getColumn("Deleted_Reports", "DELETION_ID"));
		columnSet.add(Column.getColumn("Deleted_Reports", "SCOPE_ID"));
		columnSet.add(Column.getColumn("Deleted_Reports", "FORM_ID"));
		columnSet.add(Column.getColumn("Deleted_Reports", "VIEW_ID"));
		columnSet.add(Column.getColumn("Deleted_Reports", "VIEW_DISPLAY_NAME"));
		columnSet.add(Column.getColumn("Deleted_Reports", "DELETION_TIME"));

		// try-with-resources closes the statement even when a setValue or executeUpdate call
		// throws.
		try( ZCInsertStatement zcInsertStatement = CreatorDataAccess.getInsertStatement("Deleted_Reports",columnSet) ) {
			zcInsertStatement.setValue(1,MetaDataUtil.getJavaSQLType("BIGINT"),deletionId);
			zcInsertStatement.setValue(2,MetaDataUtil.getJavaSQLType("BIGINT"), AuditTrialUtil.getScopeId());
			zcInsertStatement.setValue(3,MetaDataUtil.getJavaSQLType("BIGINT"),formId);
			zcInsertStatement.setValue(4,MetaDataUtil.getJavaSQLType("BIGINT"),viewId);
			zcInsertStatement.setValue(5,MetaDataUtil.getJavaSQLType("CHAR"),viewDisplayName);
			// Deletion time is stored as epoch milliseconds in a BIGINT column.
			zcInsertStatement.setValue(6,MetaDataUtil.getJavaSQLType("BIGINT"),currTime);
			zcInsertStatement.executeUpdate();
		}
	}

	public static Map<Long, String> read(Long formId) throws Exception
	{
		SelectQuery selQue = new SelectQueryImpl(Table.getTable("Deleted_Reports"));
		selQue.addSelectColumn(Column.getColumn("Deleted_Reports", "*"));

		Criteria criteria =  CDACriteria.get(Column.getColumn("Deleted_Reports", "SCOPE_ID"),AuditTrialUtil.getScopeId(),0);
		criteria = criteria.and(CDACriteria.get(Column.getColumn("Deleted_Reports", "FORM_ID"),formId,0));

		selQue.setCriteria(criteria);
		// Rows come back ordered by VIEW_ID, and the LinkedHashMap below keeps that order for the
		// caller.
		selQue.addSortColumn(new SortColumn(Column.getColumn("Deleted_Reports", "VIEW_ID"),true));
		// Caps the result at 200 rows, so a form with more recorded deletions returns only the
		// first 200 in sort order.
		selQue.setRange(new Range(1,200));

		Map<Long, String> reportsMap = new LinkedHashMap<Long, String>();
		try( ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selQue) ) {
			while(zcDataSet.next()) {
				// If two rows share a VIEW_ID, the later display name overwrites the earlier one
				// but the key keeps its first position in the map.
				reportsMap.put((Long)zcDataSet.getValue("VIEW_ID"), (String)zcDataSet.getValue("VIEW_DISPLAY_NAME"));
			}
		}
		// Returns an empty map, not null, when no rows match.
		return reportsMap;
	}

	public static void delete(Long formId) throws Exception
	{
		DeleteQuery deleteQue = new DeleteQueryImpl("Deleted_Reports");

		Criteria criteria =  CDACriteria.get(Column.getColumn("Deleted_Reports", "SCOPE_ID"),AuditTrialUtil.getScopeId(),0);
		criteria = criteria.and(CDACriteria.get(Column.getColumn("Deleted_Reports", "FORM_ID"),formId,0));

		deleteQue.setCriteria(criteria);

		CreatorDataAccess.delete(deleteQue);
	}
}
