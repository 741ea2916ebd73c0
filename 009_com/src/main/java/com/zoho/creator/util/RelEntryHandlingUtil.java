/*
 * Prepares bidirectional lookup relation rows for saving by first removing stored rows that would
 * clash with them. getBidirectionalRelTables lists the mapping tables of a form's bidirectional
 * lookup fields. sanitizeRelTablesForBidirectional checks the added and updated rows in valObject
 * for each of those tables, deletes matching stored rows, and returns the updated rows so they can
 * be written again.
 */
package com.zoho.creator.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RelEntryHandlingUtil {

	public static DataObject sanitizeRelTablesForBidirectional(Long formId, DataObject valObject) throws Exception {
		
		DataObject updateObject = new WritableDataObject();
		List<String> relTableNames = getBidirectionalRelTables(formId);
		for (String relTableName : relTableNames) {
			List<String> pkColumns = MetaDataUtil.getTableDefinitionByName(relTableName).getPrimaryKey().getColumnList();
			// Only tables with a single-column primary key are handled, and otherColumn is
			// whichever of the first two columns is not the key.
			if (pkColumns.size() < 2) {
				String pkColumn = pkColumns.get(0);
				List<String> columnList = MetaDataUtil.getTableDefinitionByName(relTableName).getColumnNames();
				String otherColumn = pkColumn.equals(columnList.get(0))? columnList.get(1) : columnList.get(0);
				
				UniqueKeyDefinition ud = MetaDataUtil.getTableDefinitionByName(relTableName).getUniqueKeyDefinitionByName(relTableName+"_UK");
				// Uniqueness is enforced only when a key named table_UK exists with exactly one
				// column other than the primary key column.
				boolean hasUnique = ud != null && ((ud.getColumns().size() == 1) && (!pkColumn.equals(ud.getColumns().get(0))));
				Set<Long> pkValueSet = new HashSet();
				Set<Long> uniqueValueSet = new HashSet();
				Iterator<Row> rowIter = valObject.getAddedRows(relTableName);
				while (rowIter.hasNext()) {
					Row row = rowIter.next();
					if (row.get(pkColumn) instanceof Long) {
						pkValueSet.add((Long) row.get(pkColumn));
					}
					// Across added and then updated rows, a repeated value in the unique column
					// throws before this table's stored rows are deleted.
					if ((row.get(otherColumn) instanceof Long) && hasUnique) {
						if (uniqueValueSet.contains(row.get(otherColumn))) {
							throw new DataAccessException("Duplicate entries is present for unique key column");
						}
						uniqueValueSet.add((Long) row.get(otherColumn));
					}
				}
				
				Iterator<Row> rowIter1 = valObject.getUpdatedRows(relTableName);
				while (rowIter1.hasNext()) {
					Row row = rowIter1.next();
					if ((row.get(otherColumn) instanceof Long) && hasUnique) {
						if (uniqueValueSet.contains(row.get(otherColumn))) {
							throw new DataAccessException("Duplicate entries is present for unique key column");
						}
						uniqueValueSet.add((Long) row.get(otherColumn));
					}
					pkValueSet.add((Long) row.get(pkColumn));
					// Only updated rows are collected for return; added rows stay in valObject.
					updateObject.addRow(row);
				}
				
				// Deletes stored rows selected by comparator 8 over the collected key values, then
				// over the collected unique-column values.
				Criteria crit = new Criteria(new Column(relTableName, pkColumn), pkValueSet.toArray(), 8);
				AppCreatorUtil.getPersistence().delete(crit);
				crit = new Criteria(new Column(relTableName, otherColumn), uniqueValueSet.toArray(), 8);
				AppCreatorUtil.getPersistence().delete(crit); 
				
			}
		}
		// Holds only updated rows from all bidirectional tables, and is empty when the form has
		// none.
		return updateObject;
	}
	public static List<String> getBidirectionalRelTables(Long formId) throws Exception {
		
		List<String> relTables = new ArrayList<String>();
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
		Iterator<ZCFormField> iter = form.getFormFields();
		while (iter.hasNext()) {
			ZCFormField formfield = iter.next();
			// Only lookup fields marked bidirectional contribute, each adding its mapping table in
			// field order.
			if (formfield.isLookupField() && formfield.isBidirectionalLookup()) {
				relTables.add(formfield.getMappingTableName());
			}
		}
		return relTables;
	}
}
