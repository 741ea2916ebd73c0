/*
 * Deletes a set of form records together with their dependent rows. doDelete first reads, before
 * anything is removed, the composite-field keys stored on the base rows and, for each inline
 * subform field, the linked subform rows and their own composite keys. These are gathered into two
 * maps shared with the helper methods. It then deletes composite rows, subform rows and finally
 * base rows in chunks, reports each deleted set to one PostWriteToDo, and invalidates the cache at
 * the end.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.CompositeFieldType;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.PostWriteToDo;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BulkDeleteProcessor {

	
	private static final Logger LOGGER = Logger.getLogger(BulkDeleteProcessor.class.getName());
	private static final BulkDeleteProcessor INSTANCE = new BulkDeleteProcessor();

	private BulkDeleteProcessor() {
	}
	
	public static BulkDeleteProcessor getInstance() {
		return INSTANCE;
	}
	
	/**
	 * pkVsRecordIdMap maps each base row primary key to its record id; its keys drive every lookup
	 * and the final delete, and the whole map is passed on to handleDeletes.
	 */
	public void doDelete(Long formId, Map<Long, Long> pkVsRecordIdMap) throws Exception {
		PostWriteToDo postWriteToDo = new PostWriteToDo();
		Set<Long> basePks = pkVsRecordIdMap.keySet();
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		Map<CompositeFieldType, Set<Long>> compositeFieldVsPKsMap = new HashMap<>();
		// Must run before the base table delete below, since it reads composite column values from
		// the very rows that are removed last.
		processCompositeFields(zcForm, basePks, compositeFieldVsPKsMap);
		Map<Long, Map<Long,Long>> refTableDeleteMap = new HashMap<>();
		Iterator <ZCFormField> ffIter = zcForm.getMultiSelectFields();
		while(ffIter.hasNext()) {
			ZCFormField formField = ffIter.next();
			// Only multi-select fields that are inline subforms add entries; each call also adds
			// the subform rows' composite keys to the same compositeFieldVsPKsMap.
			if(CPAImplUtil.isInlineSubForm(formField)) {
				processInlineSubForm(formField, basePks, refTableDeleteMap, compositeFieldVsPKsMap);
			}
		}
		// Composite rows go first, one account-level table per composite type, using keys gathered
		// from both base and subform rows.
		for (Entry<CompositeFieldType, Set<Long>> entry : compositeFieldVsPKsMap.entrySet()) {
			doDeletesTable(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(entry.getKey().getIntValue()), entry.getValue());
		}
		for(Entry<Long, Map<Long,Long>> entry : refTableDeleteMap.entrySet()) {
			doDeletesTable(ZCFormUtil.getTableName((ZCForm)CPAImplUtil.MMB.getForm((entry.getKey()))), entry.getValue().keySet());
			// Runs after the matching table delete, with the subform's own row-key to record-id
			// map.
			postWriteToDo.handleDeletes(entry.getKey(), entry.getValue());
		}
		doDeletesTable(zcForm.getTableName(), basePks);
		postWriteToDo.handleDeletes(formId, pkVsRecordIdMap);
		postWriteToDo.doInvalidateCache();
	}
	
	private void processCompositeFields(ZCForm zcForm, Set<Long> pkValues, Map<CompositeFieldType, Set<Long>> compositeFieldVsPKsMap) throws Exception {
		List<ZCFormField> compositeFields = zcForm.getCompositeFields();
		if(!compositeFields.isEmpty()) {
			Table table = Table.getTable(zcForm.getTableName());
			SelectQuery selQuery = new SelectQueryImpl(table);
			for(ZCFormField compositeField : compositeFields) {
				selQuery.addSelectColumn(Column.getColumn(zcForm.getTableName(), compositeField.getColumnName()));
			}
			Column pkCol = Column.getColumn(zcForm.getTableName(), zcForm.getPKColumnName());
			Criteria criteria = ZCCriteria.get(pkCol, pkValues.toArray(), 8);
			selQuery.setCriteria(criteria);
			LOGGER.log(Level.FINE, "BulkDeleteProcessor-processCompositeFields-selQuery:{0}", new Object[] { selQuery });
			try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)){
				while(dataSet.next()) {
					Iterator <ZCFormField> iter = compositeFields.iterator();
					// Dataset columns are 1-based and follow the order the composite columns were
					// added, so i tracks the field being read; a null value means that field has
					// no composite row and is skipped.
					int i = 1;
					while(iter.hasNext()) {
						ZCFormField compositeField = iter.next();
						Object value = dataSet.getValue(i);
						if(value != null) {
							int type = compositeField.getComponentType().getIntValue();
							CompositeFieldType compFieldType = CompositeFieldType.fromIntValue(type);
							Set<Long> pks = compositeFieldVsPKsMap.computeIfAbsent(compFieldType, k -> new HashSet<>());
							// Keys from all rows and fields of one composite type merge into one
							// set, so a key seen twice is deleted once.
							pks.add((Long)value);
						}
						i++;
					}
				}
			}
		}
	}
	
	private void processInlineSubForm(ZCFormField relatedField, Set<Long> pkValues, Map<Long, Map<Long, Long>> refTableDeleteMap, Map<CompositeFieldType, Set<Long>> compositeFieldVsPKsMap) throws Exception {
		String relTableName = relatedField.getMappingTableName();
		ZCForm baseForm = relatedField.getForm();
		String basePkColName = baseForm.getPKColumnName();
		ZCForm refForm = relatedField.getRefForm();
		Long refFormId = refForm.getFormId();
		String refTableName = refForm.getTableName();
		String refPkColName = refForm.getPKColumnName();
		List<ZCFormField> compositeFields = refForm.getCompositeFields();
		Table relTable = Table.getTable(relTableName);
		Column basePkCol= Column.getColumn(relTableName, basePkColName);
		Column refPkCol= Column.getColumn(relTableName, refPkColName);
		String[] refPk = new String[]{refPkColName};
		Table refTable = Table.getTable(refTableName);
		SelectQuery selQuery = new SelectQueryImpl(relTable);
		selQuery.addSelectColumn(refPkCol);
		selQuery.addSelectColumn(Column.getColumn(refTableName, SystemField.RECORD_LINK_ID.getColumnName()));
		for(ZCFormField compositeField : compositeFields) {
			selQuery.addSelectColumn(Column.getColumn(refTableName, compositeField.getColumnName()));
		}
		// Joins the mapping table to the subform table on the subform key column, which both
		// tables share by name.
		selQuery.addJoin(new Join(relTable, refTable, refPk, refPk, 2));
		Criteria criteria = ZCCriteria.get(basePkCol, pkValues.toArray(), 8);
		selQuery.setCriteria(criteria);
		LOGGER.log(Level.FINE, "BulkDeleteProcessor-processInlineSubForm-selQuery:{0}", new Object[] { selQuery });
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)){
			Map<Long,Long> refPKsVsRecordIds = new HashMap<>();
			// Registered before any row is read, so a subform with no linked rows still gets an
			// empty entry.
			refTableDeleteMap.put(refFormId, refPKsVsRecordIds);
			while(dataSet.next()) {
				int i = 0;
				// Column 1 is the subform row key and column 2 its record link id, stored as the
				// record id; composite values start at column 3.
				Long value = (Long)dataSet.getValue(++i);
				refPKsVsRecordIds.put(value, (Long)dataSet.getValue(++i));
				for(ZCFormField compositeField : compositeFields) {
					Object value1 = dataSet.getValue(++i);
					if(value1 != null) {
						int type = compositeField.getComponentType().getIntValue();
						CompositeFieldType compFieldType = CompositeFieldType.fromIntValue(type);
						Set<Long> pks = compositeFieldVsPKsMap.computeIfAbsent(compFieldType, k -> new HashSet<>());
						pks.add((Long) value1);
					}
				}
			}
		}
	}
	
	private void doDeletesTable(String tableName, Set<Long> pks) throws Exception {
		// Deletes in chunks of at most DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR keys; for 2500 keys
		// and a chunk size of 1000 the ranges are 0–1000, 1000–2000 and 2000–2500. An empty set
		// issues no delete.
		List<Long> pkList = new ArrayList<> (pks);
		int startIndex = 0;
		int endIndex = CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR;
		while(startIndex < pkList.size()) {
			// Clamps the last chunk to the list end so subList stays in range.
			if(endIndex > pkList.size()) {
				endIndex = pkList.size();
			}
			// The key column name is built from the table name plus _PK rather than read from the
			// form.
			Column pkCol = Column.getColumn(tableName, tableName + "_PK");
			Criteria crit = ZCCriteria.get(pkCol, pkList.subList(startIndex, endIndex).toArray(), 8);
			CreatorDataAccess.getDBAccess().delete(tableName,crit);
			startIndex = endIndex;
			endIndex = endIndex + CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR;
		}
	}
}
