/*
 * Deletes a set of a form's records together with the rows that depend on them. doDelete first
 * reads, before anything is deleted, the keys of composite-field rows held in account-level tables
 * grouped by component type, and the keys of inline subform records along with their own
 * composite-field rows. It then deletes composite rows, then subform records, then the form's own
 * rows, each in IN-list chunks, and finally runs delete sync and cache invalidation. The two maps
 * created in doDelete are filled by the helper methods and only read back by doDelete.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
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
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BulkDeleteProcessor {
	private static final Logger LOGGER=Logger.getLogger(BulkDeleteProcessor.class.getName());
	private static final BulkDeleteProcessor INSTANCE = new BulkDeleteProcessor();
	
	
	private BulkDeleteProcessor(){
		
	}
	
	public static BulkDeleteProcessor getInstance(){
		return INSTANCE;
	}

	
	public void doDelete(Long formId,Map<Long,Long> pkVsRecordIdMap) throws Exception{
		
		// Only the keys drive the deletes; the record ids in the map are used only by the delete
		// sync at the end.
		Set<Long> pks = pkVsRecordIdMap.keySet();
		
		
		ZCForm zcForm = CPAImplUtil.MMB.getForm(formId);
		
		Map<CPAEnums.CompositeFieldType,Set<Long>> compositeFieldVsPKsMap = new HashMap<>();
		// Must run before any delete, since it reads composite values from the form's table rows
		// that are about to be removed.
		processCompositeFields(zcForm, pks, compositeFieldVsPKsMap);
		
		Map<String,Set<Long>> relTableVsPKsMap = new HashMap<String, Set<Long>>();
		
		ZCFormField formField = null;
		// Of the multi-select fields, only inline subforms are followed; their subform records are
		// collected for deletion.
		Iterator<ZCFormField> ffIter = zcForm.getMultiSelectFields();
		while(ffIter.hasNext()){
			formField = ffIter.next();
			if(CPAImplUtil.isInlineSubForm(formField)){
				processInlineSubForm(formField, pks, relTableVsPKsMap,compositeFieldVsPKsMap);
			}
		}
		
		//start delete statements..
		
		for(Map.Entry<CPAEnums.CompositeFieldType,Set<Long>> entry: compositeFieldVsPKsMap.entrySet()){
			// Each composite field type maps to its own account-level table, found from the type's
			// int value.
			doDeletesTable(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(entry.getKey().getIntValue()), entry.getValue());
		}
		
		for(Map.Entry<String,Set<Long>> entry: relTableVsPKsMap.entrySet()){
			doDeletesTable(entry.getKey(), entry.getValue());
		}
		
		// The form's rows are deleted last, after every dependent table has been cleared.
		doDeletesTable(zcForm.getTableName(), pks);
		
		PostWriteToDo postWriteToDo = new PostWriteToDo();
		postWriteToDo.doDeleteSync(formId, pkVsRecordIdMap);
		postWriteToDo.doInvalidateCache();
	}

	/**
	 * Selects each composite column for the given keys; a non-null value is a key into the
	 * account-level table of that field's component type and is added to the set for that type.
	 * Nothing is queried when the form has no composite fields.
	 */
	private void processCompositeFields(ZCForm zcForm, Set<Long> pkValues,Map<CPAEnums.CompositeFieldType,Set<Long>> compositeFieldVsPKsMap) throws Exception {
		List<ZCFormField> compositeFields = zcForm.getCompositeFields();
		if(!compositeFields.isEmpty()){
			Table table = Table.getTable(zcForm.getTableName());
			SelectQuery selQuery = new SelectQueryImpl(table);
			
			for(ZCFormField compositeField : compositeFields){
				selQuery.addSelectColumn(Column.getColumn(zcForm.getTableName(), compositeField.getColumnName()));
			}
			Column pkCol = Column.getColumn(zcForm.getTableName(), zcForm.getPKColumnName());
			// 8: IN
			Criteria criteria = CDACriteria.get(pkCol, pkValues.toArray(), 8);

			selQuery.setCriteria(criteria);
			
			LOGGER.log(Level.FINE,"BulkDeleteProcessor-processCompositeFields-selQuery:{0}",selQuery);
			try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery);) {
				while(dataSet.next()){
					Iterator<ZCFormField> iter = compositeFields.iterator();
					// The index starts at 1 and follows the order in which composite columns were
					// added to the select, so both loops must iterate compositeFields in the same
					// order.
					int i = 1;
					while(iter.hasNext()){
						ZCFormField compositeField = iter.next();
						Object value = dataSet.getValue(i);
						if(value!=null){
							int type = compositeField.getComponentType().getIntValue();
							CPAEnums.CompositeFieldType compFieldType = CPAEnums.CompositeFieldType.fromIntValue(type);
							// Fields of the same component type share one set, so a value found in
							// several rows or fields is kept once.
							Set<Long> pks = compositeFieldVsPKsMap.get(compFieldType);
							if(pks==null){
								pks= new HashSet<Long>();
								compositeFieldVsPKsMap.put(compFieldType, pks);
							}
							pks.add((Long)value);
						}
						i++;
					}
				}				
			}
		}
	}
	
	/**
	 * Reads the mapping table rows whose base key is among the given keys and collects the
	 * referenced subform record keys under the subform's table name. When the subform has
	 * composite fields, the subform table is joined so their values can be collected into the
	 * shared per-type map as well.
	 */
	private void processInlineSubForm(ZCFormField relatedField,Set<Long> pkValues,Map<String,Set<Long>> relTableVsPKsMap,Map<CPAEnums.CompositeFieldType,Set<Long>> compositeFieldVsPKsMap) throws Exception{
		String relTableName = relatedField.getMappingTableName();
		String refTableName = relatedField.getRefFormTableName();
		String basePkColName = relatedField.getForm().getPKColumnName();
		String refPkColName =  relatedField.getRefFormPKColumnName();
		ZCForm refForm = relatedField.getRefForm();
		List<ZCFormField> compositeFields = refForm.getCompositeFields();

		Table relTable = Table.getTable(relTableName);
		Column basePkCol = Column.getColumn(relTableName, basePkColName);
		Column refPkCol = Column.getColumn(relTableName, refPkColName);
		String[] refPk  = new String[]{refPkColName};
		
		Table refTable = Table.getTable(refTableName);
		
		SelectQuery selQuery = new SelectQueryImpl(relTable);
		selQuery.addSelectColumn(refPkCol);
		for(ZCFormField compositeField : compositeFields){
			// These columns belong to the subform's table and can only be read because of the join
			// added below, which is added only when this list is non-empty.
			selQuery.addSelectColumn(Column.getColumn(refForm.getTableName(), compositeField.getColumnName()));
		}
		
		Criteria criteria = CDACriteria.get(basePkCol, pkValues.toArray(), 8);
		selQuery.setCriteria(criteria);
		
		if(!compositeFields.isEmpty()){
			// The join matches on the subform key column name, which both the mapping table and
			// the subform table use.
			selQuery.addJoin(new Join(relTable,refTable,refPk,refPk,2));
		}
		
		LOGGER.log(Level.FINE,"BulkDeleteProcessor-processInlineSubForm-selQuery:{0}",selQuery);
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery);) {
			Set<Long> refPKs = new HashSet<>();
			// The set is stored even when no row matches; doDeletesTable then issues no delete for
			// the empty set.
			relTableVsPKsMap.put(refTableName, refPKs);
			while(dataSet.next()){
				Long refPkVal = (Long)dataSet.getValue(1);
				refPKs.add(refPkVal);
				Iterator<ZCFormField> iter = compositeFields.iterator();
				// Column 1 holds the subform record key, so composite values start at column 2.
				int i = 2;
				while(iter.hasNext()){
					ZCFormField compositeField = iter.next();
					Object value = dataSet.getValue(i);
					if(value!=null){
						int type = compositeField.getComponentType().getIntValue();
						CPAEnums.CompositeFieldType compFieldType = CPAEnums.CompositeFieldType.fromIntValue(type);
						Set<Long> pks = compositeFieldVsPKsMap.get(compFieldType);
						if(pks==null){
							pks= new HashSet<Long>();
							compositeFieldVsPKsMap.put(compFieldType, pks);
						}
						pks.add((Long)value);
					}
					i++;
				}
			}				
		}	
	}
	
	/**
	 * Deletes rows whose key column, named tableName plus "_PK", is in the given set, slicing the
	 * list so each IN list has at most DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR keys; for example,
	 * with a chunk size of 500 and 1200 keys, slices 0 to 500, 500 to 1000 and 1000 to 1200 are
	 * deleted. An empty set issues no delete.
	 */
	private void doDeletesTable(String tableName,Set<Long> pks) throws Exception{
		List<Long> pkList = new ArrayList<Long>(pks);
		
		// delete in chunks so each IN list stays within the allowed size
		int startIndex = 0;
		int endIndex = CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR;
		while(startIndex<pkList.size()){
			// Clamps the last slice so subList never runs past the end of the list.
			if(endIndex > pkList.size()){
				endIndex = pkList.size();
			}
			Column pkCol = Column.getColumn(tableName, tableName+"_PK");
			Criteria crit = CDACriteria.get(pkCol, pkList.subList(startIndex, endIndex).toArray(),8);
			CreatorDataAccess.delete(tableName, crit);
			
			startIndex = endIndex;
			endIndex += CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR;
		}

	}
	
	
	
}
