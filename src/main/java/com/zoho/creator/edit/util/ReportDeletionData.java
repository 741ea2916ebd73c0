/*
 * Records, lists and clears reports deleted from a form in the Deleted_Reports table. Every query
 * is bound to AuditTrialUtil.getScopeId, so entries are visible only under the same scope. write
 * inserts one row with a generated id and the current time. read returns up to 200 view ids with
 * their display names for a form. delete removes all of that form's rows in the scope.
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
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.edit.audittrial.AuditTrialUtil;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.logging.Logger;

public class ReportDeletionData 
{
	private static final Logger LOGGER = Logger.getLogger(ReportDeletionData.class.getName());
	
	public static void write(Long formId, Long viewId, String viewDisplayName) throws Exception
	{
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName("Deleted_Reports");
		// A unique DELETION_ID is generated on each call, so writing the same view twice produces
		// two rows.
		Long deletionId = (Long)CPAUtil.generateUniqueValue(tableDef, "DELETION_ID");
		long deletionTime = System.currentTimeMillis();
		// The LinkedHashSet keeps insertion order, which is what ties positions 1 to 6 in setValue
		// to these columns; reordering these lines would misplace the values.
		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();
		columns.add(Column.getColumn("Deleted_Reports", "DELETION_ID"));
		columns.add(Column.getColumn("Deleted_Reports", "SCOPE_ID"));
		columns.add(Column.getColumn("Deleted_Reports", "FORM_ID"));
		columns.add(Column.getColumn("Deleted_Reports", "VIEW_ID"));
		columns.add(Column.getColumn("Deleted_Reports", "VIEW_DISPLAY_NAME"));
		columns.add(Column.getColumn("Deleted_Reports", "DELETION_TIME"));
		// try-with-resources closes the statement even when executeUpdate throws, and the
		// exception still reaches the caller.
		try(InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Deleted_Reports", columns))
		{
			insertStatement.setValue(1, BasicDataType.BIGINT, deletionId);
			insertStatement.setValue(2, BasicDataType.BIGINT, AuditTrialUtil.getScopeId());
			insertStatement.setValue(3, BasicDataType.BIGINT, formId);
			insertStatement.setValue(4, BasicDataType.BIGINT, viewId);
			insertStatement.setValue(5, BasicDataType.CHAR, viewDisplayName);
			insertStatement.setValue(6, BasicDataType.BIGINT, deletionTime);
			insertStatement.executeUpdate();
		}
	}
	
	public static Map<Long, String> read(Long formId) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Deleted_Reports"));
		selectQuery.addSelectColumn(Column.getColumn("Deleted_Reports", "*"));
		// Rows are filtered on both SCOPE_ID and FORM_ID, so a form id from another scope matches
		// nothing.
		Criteria criteria = ZCCriteria.get(Column.getColumn("Deleted_Reports", "SCOPE_ID"), AuditTrialUtil.getScopeId(), 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Deleted_Reports", "FORM_ID"), formId, 0));
		selectQuery.setCriteria(criteria);
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Deleted_Reports", "VIEW_ID"), true));
		// Only the first 200 rows in VIEW_ID order are fetched; any further deleted reports are
		// left out of the map.
		selectQuery.setRange(new Range(1, 200));
		Map<Long, String> reportsMap = new LinkedHashMap<>();
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(zcDataSet.next())
			{
				// If two rows share a VIEW_ID, the later display name replaces the earlier one but
				// keeps the first position. With no rows, an empty map is returned.
				reportsMap.put((Long)zcDataSet.getValue("VIEW_ID"), (String)zcDataSet.getValue("VIEW_DISPLAY_NAME"));
			}
			return reportsMap;
		}
	}
	
	public static void delete(Long formId) throws Exception
	{
		// Removes every row for the form in the current scope, whatever its view, using the same
		// criteria as read.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Deleted_Reports");
		Criteria criteria = ZCCriteria.get(Column.getColumn("Deleted_Reports", "SCOPE_ID"), AuditTrialUtil.getScopeId(), 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Deleted_Reports", "FORM_ID"), formId, 0));
		deleteQuery.setCriteria(criteria);
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}
}
