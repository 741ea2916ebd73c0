/*
 * Prepares the bidirectional lookup mapping-table changes of one form for saving.
 * getBidirectionalRelTables reads the form's fields and collects the mapping table of each
 * bidirectional lookup field. sanitizeRelTablesForBidirectional then scans the added and updated
 * rows for those tables in the given data object and rejects repeated values in a single-column
 * unique key. It deletes stored rows that share a key value with the incoming rows and returns the
 * updated rows in a new data object.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RelEntryHandlingUtil {

	public static DataObject sanitizeRelTablesForBidirectional(Long formId, DataObject valObject) throws Exception {
		DataObject updateObject = new WritableDataObject();
		List<String> relTableNames =  getBidirectionalRelTables(formId);
		// The LinkedHashSet drops repeated table names, so two fields sharing a mapping table are
		// processed once, in field order.
		for(String relTableName: new LinkedHashSet<>(relTableNames)) {
			List<String> pkColumns = MetaDataUtil.getTableDefinitionByName(relTableName).getPrimaryKey().getColumnList();
			// Only tables with a single-column primary key are handled and composite-key tables
			// are skipped; the other column is whichever of the first two columns is not the key,
			// so columns [A, B] with key B give A.
			if(pkColumns.size() < 2) {
				String pkColumn = pkColumns.get(0);
				List<String> columnList = MetaDataUtil.getTableDefinitionByName(relTableName).getColumnNames();
				String otherColumn = pkColumn.equals(columnList.get(0)) ? columnList.get(1): columnList.get(0);
				UniqueKeyDefinition ud = MetaDataUtil.getTableDefinitionByName(relTableName).getUniqueKeyDefinitionByName(relTableName + "_UK");
				// The unique check applies only when a key named <table>_UK exists with exactly
				// one column that is not the primary key column.
				boolean hasUnique = ud != null && ud.getColumns().size() == 1 && !pkColumn.equals(ud.getColumns().get(0)) ;
				Set<Long> pkValueSet = new HashSet<>();
				Set<Long> uniqueValueSet = new HashSet<>();
				Iterator<Row> rowIter = (valObject.getAddedRows(relTableName));
				while(rowIter.hasNext()) {
					Row row = rowIter.next();
					// Added rows contribute their key value only when it is a Long; other-column
					// values are tracked only when hasUnique holds, and a value seen twice, such
					// as two added rows both holding 9, throws before this table's deletes run.
					if(row.get(pkColumn) instanceof Long) {
						pkValueSet.add((Long) row.get(pkColumn));
						}
					if(row.get(otherColumn) instanceof Long && hasUnique) {
						if(uniqueValueSet.contains(row.get(otherColumn))) {
							throw new DataAccessException("Duplicate entries is present for unique key column");
						}
					    uniqueValueSet.add((Long) row.get(otherColumn));
					}
				}
				Iterator<Row> rowIter1 = valObject.getUpdatedRows(relTableName);
				while(rowIter1.hasNext()) {
					Row row = rowIter1.next();
					if(row.get(otherColumn) instanceof Long && hasUnique) {
						if(uniqueValueSet.contains(row.get(otherColumn))) {
							throw new DataAccessException("Duplicate entries is present for unique key column");
						}
					    uniqueValueSet.add((Long) row.get(otherColumn));
					}
					// Unlike added rows, every updated row's key is cast and recorded, and the row
					// itself is copied into the returned object; added rows are not returned.
					pkValueSet.add((Long) row.get(pkColumn));
					updateObject.addRow(row);
				}
				// 8 is the IN comparator
				Criteria crit = new Criteria(new Column(relTableName, pkColumn), pkValueSet.toArray(), 8);
				// Stored rows whose key or unique column matches an incoming value are deleted
				// right away through persistence, so the incoming rows no longer collide with
				// stored ones on either key.
				AppCreatorUtil.getPersistence().delete(crit);
				crit = new Criteria(new Column(relTableName, otherColumn), uniqueValueSet.toArray(), 8);
				AppCreatorUtil.getPersistence().delete(crit);
			}
		}
		return updateObject;
	}

	/**
	 * Get the mapping tables of the bidirectional lookup fields of a form.
	 * 
	 * @param formId
	 * @return the mapping table names
	 * @throws Exception
	 */
	public static List<String> getBidirectionalRelTables(Long formId)  throws Exception {
		List<String> relTables = new ArrayList<String>();
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		Iterator<ZCFormField> iter = form.getFormFields();
		while(iter.hasNext()) {
			ZCFormField formfield = iter.next();
			// A field counts only when it is both a lookup and bidirectional; its mapping table is
			// added once per such field, so the list can hold repeats.
			if(formfield.isLookupField() && formfield.isBidirectionalLookup()) {
				relTables.add(formfield.getMappingTableName());
			}
		}
		return relTables;

	}
}
