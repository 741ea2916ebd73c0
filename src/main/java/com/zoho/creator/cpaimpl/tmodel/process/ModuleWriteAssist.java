/*
 * Writes module records to their relational tables for the record set held by the WriteAssist base
 * class. It assigns generated primary keys to inserted records and links their single- and
 * multi-select relation values. It also batches inserts and updates against the module table,
 * rewrites list-field value tables and deletes rows by primary key. Every method resolves table
 * and column names from ZCModulesParser metadata keyed by the record store or field id, and enum
 * fields go through the module's ModuleServiceProvider to turn display strings into stored ids.
 * State is shared through recordSet: its read data (records keyed by PK, relation indexes) and its
 * write data (unselected reference values, single-select PK maps, list-field values). Keys set by
 * fillSurrogateKeysForInserts are what the insert-side methods later read through
 * getPKValueAsLong.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.clib.ValueMap;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.field.ModuleJoinRelationField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.ModuleName;
import com.zoho.creator.cpa.util.CPAEnums.WriteOperation;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetWriteData;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.module.ListFieldColumnType;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Module-table flavour of WriteAssist; every method works against the inherited recordSet passed
 * in through the constructor.
 */
public class ModuleWriteAssist extends WriteAssist {
	
	private static final Logger LOGGER = Logger.getLogger(ModuleWriteAssist.class.getName());

	public ModuleWriteAssist(RecordSetImpl recordSet) {
		super(recordSet);
	}

	/**
	 * Gives every INSERT record in the list a freshly generated PK and registers it in the record
	 * set's read data under that key. Records with any other write operation are left untouched.
	 */
	@Override
	public void fillSurrogateKeysForInserts(ModuleRecordStore moduleRecordStore, List<Record> records) throws DataProcessException, MetaDataException {
		Map<RecordStore, Map<Long, Record>> recStoreVsRecsReadData = recordSet.getRecordSetReadData().getData();
		// The per-store map is created on first use; a LinkedHashMap keeps newly registered
		// records in the order they were keyed.
		Map<Long, Record> recordsMap = recStoreVsRecsReadData.computeIfAbsent(moduleRecordStore, k -> new LinkedHashMap<>());
		List<Long> pkValues = null;
		// The ordered PK list is extended only when this store is the record set's own store, so
		// records of related stores never enter the set's ordering.
		if(recordSet.getRecordStore().equals(moduleRecordStore)) {
			pkValues = recordSet.getOrderedPKValues();
		}
		ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleRecordStore.getId());
		String moduleTableName = zcModule.getTableName();
		String pkColumn = zcModule.getTablePkColName();
		TableDefinition moduleTableDef = MetaDataUtil.getTableDefinitionByName(moduleTableName);
		for (Record rec : records) {
			RecordImpl recImpl = (RecordImpl) rec;
			if(!recImpl.getWriteOperation().equals(WriteOperation.INSERT)) {
				continue;
			}
			// The key is generated per record from the module table's definition and PK column,
			// then read back as a Long to serve as the map key.
			Object val = CPAUtil.generateUniqueValue(moduleTableDef, pkColumn);
			recImpl.setPKValue(val);
			if(pkValues!=null) { 
				pkValues.add(recImpl.getPKValueAsLong());
			}
			// Registering under the new PK lets later PK-based lookups in the read data find the
			// just-inserted record.
			recordsMap.put(recImpl.getPKValueAsLong(), recImpl);
		}
	}
	
	/**
	 * For each INSERT record, links the single-select and multi-select values it was given to
	 * referenced records resolved through the unselected-reference map, then empties its relation
	 * index entries.
	 */
	@Override
	public void processInsertsRelTables(RecordStore recStore, List<Record> records) throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = rsWriteData.getUnselRefValuesMap();
		
		// Every relation field of the module is wrapped as a ModuleJoinRelationField by field id;
		// this set drives the index clearing below.
		Set<JoinField> joinFields = new HashSet<>();
		ZCModule zcModule = ZCModulesParser.getModuleMeta(recStore.getId());
		Iterator<ZCModuleField> iter = zcModule.getModuleFields();
		while(iter.hasNext()) {
			ZCModuleField zcModuleField = iter.next();
			if(zcModuleField.getFieldType().isRelationField()) {
				joinFields.add(new ModuleJoinRelationField(zcModuleField.getFieldId()));
			}
		}
		
		
		for (Record rec : records) {
			RecordImpl recImpl = (RecordImpl) rec;
			if(!recImpl.getWriteOperation().equals(WriteOperation.INSERT)) {
				continue;
			}
			
			
			for(Entry<JoinField, Object> fieldEntry : recImpl.mutatedSSFieldsMap().entrySet()) {
				JoinField joinField = fieldEntry.getKey();
				
				// A null result means the value resolved to no referenced record, so no
				// single-select relation is inserted for it.
				RecordImpl refRecord = getNewRecordForSS(fieldEntry.getValue(), joinField, unSelRefValuesMap);
				
				if(refRecord!=null) {
					
					recordSet.insertSSRelation(joinField, recImpl, refRecord);
				}
			}
	
			ValueMap<JoinField, Object> msSetRFMap = recImpl.mutatedSetOperMSFieldsMap();
			for(JoinField joinField : msSetRFMap.keySet()) {
				// getMulti hands over all values set for the field; when none resolve to records,
				// the relation insert is skipped.
				List<RecordImpl> refRecords = getNewRecordsForMS(msSetRFMap.getMulti(joinField), joinField, unSelRefValuesMap);
				
				if(!refRecords.isEmpty()) {
					recordSet.insertMSRelations(joinField, recImpl, refRecords);
				}
			}
			
			/*
			 * Under Caching, empty the Rels Index
			 */
			for(JoinField joinField : joinFields) {
				// Metadata is looked up per field to decide whether the field is single-valued or
				// multi-valued; fields that are neither are left alone.
				ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
				if(CPAImplUtil.isEitherSingleValueRelation(zcModuleField)) {
					// A single-value relation this record has just set keeps its index entry; only
					// unset single-value relations and all multi-value ones are emptied for the
					// new PK.
					if(recImpl.mutatedSSFields().contains(joinField)) {
						continue;
					}
					recordSet.getRecordSetReadData().emptyRelIndex(joinField.getFieldId(), recImpl.getPKValueAsLong());
				} else if(zcModuleField.getFieldType().isMultiValueRelation()) {
					recordSet.getRecordSetReadData().emptyRelIndex(joinField.getFieldId(), recImpl.getPKValueAsLong());
				}
			}
			
		}
	}
	
	/**
	 * Builds one batched insert for the module table covering the PK column, every non-relation
	 * field, and single-select relations stored inline in this table.
	 */
	@Override
	public void doDBInsertsRecordStoreTable(ModuleRecordStore moduleRecordStore, List<Record> records) throws Exception {
		
		// Field to (base PK to referenced PK) map; it supplies the values of the inline
		// single-select columns.
		Map<JoinField,Map<Long,Long>> relSSInsertMap = recordSet.getRecordSetWriteData().getRelatedSingleSelectInsertMap();
		recordSet.getRecordSetWriteData().getRelatedSingleSelectInsertMap();
			
		// Column order must match the parameter indexes bound below: PK first, then insertFields
		// in the same order as they were added here.
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		List<ZCModuleField> insertFields = new ArrayList<>();
		
		ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleRecordStore.getId());
		
		String tableName = zcModule.getTableName();
		String pkColumnName = zcModule.getTablePkColName();
		Column column = Column.getColumn(tableName, pkColumnName);
		columns.add(column);
		
		Iterator<ZCModuleField> iter = zcModule.getModuleFields();
		while(iter.hasNext()) {
			ZCModuleField zcModuleField = iter.next();
			
			// Relation fields are skipped unless they are single-select relations kept in this
			// table without a relation table.
			if(zcModuleField.getFieldType().isRelationField() && !CPAImplUtil.isSSModuleRelationWithNoRelTable(zcModuleField)) {
				continue;
			}
			
			column = Column.getColumn(tableName, zcModuleField.getColumnName());
			columns.add(column);
			insertFields.add(zcModuleField);
		}

		// valueOf needs the module name to match an enum constant exactly, otherwise it throws.
		ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(ModuleName.valueOf(zcModule.getModuleName()));

		try (InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns)) {
			for (Record rec : records) {
				RecordImpl recImpl = (RecordImpl) rec;
				Long pk = recImpl.getPKValueAsLong();
				if(!recImpl.getWriteOperation().equals(WriteOperation.INSERT)) {
					continue;
				}
				
				// The PK takes parameter 1, so with three insert fields they take parameters 2 to
				// 4.
				int index = 0;
				stat.setValue(++index, CPAConstants.PK_DATA_TYPE, recImpl.getPKValue());
				
				for (ZCModuleField insertField : insertFields) {
					Object val = null;
					if (CPAImplUtil.isSSModuleRelationWithNoRelTable(insertField)) {
						ModuleJoinRelationField modConnRelField = new ModuleJoinRelationField(insertField.getFieldId());
						// If no mapping exists for the field or for this PK, the column is written
						// as null.
						if (relSSInsertMap.containsKey(modConnRelField)) {
							val = relSSInsertMap.get(modConnRelField).get(pk);
						}
					} else if (insertField.getFieldType().isEnum()) {
						// Enum fields store an id, so the record's string value is translated
						// through the module's provider.
						val = moduleServiceProvider.getEnumValueId(insertField.getFieldName(), (String) recImpl.getBasicValue(insertField.getFieldId()));
					} else {
						Long fieldId = insertField.getFieldId();
						val = recImpl.getBasicValue(fieldId);
						// The NULL_VALUE marker is compared by reference and becomes a real SQL
						// null.
						if(val==CPAConstants.NULL_VALUE) {
							val = null;
						}
					}
					stat.setValue(++index, CPAImplUtil.getColumnDataType(insertField), val);
				}

				// One batch row is added per INSERT record, and all rows are sent together by the
				// single executeBatch below.
				stat.addBatch();
			}
			LOGGER.log(Level.FINE , "WriteProcessor-doDBInsertsTTable-PreparedStatement:{0}",new Object[] {stat});
			stat.executeBatch();
		}
	}
	
	/**
	 * Runs the single-select field updates before the multi-select ones for one record.
	 */
	public void processJoinFieldsTables(ModuleRecord moduleRecord) throws Exception {
		
		processSSFieldUpdates(moduleRecord);
		processMSFieldUpdates(moduleRecord);
	}
	
	/**
	 * Issues UPDATE statements for UPDATE records, grouping records that changed the same fields
	 * into one prepared statement batch. Each group reuses the first record's column list and
	 * parameter order.
	 */
	@Override
	public void doDBUpdatesRecStoreTable(RecordStore recStore, List<Record> records) throws Exception {
		
		// Inline single-select values: field to (base PK to referenced PK).
		Map<JoinField, Map<Long, Long>> relatedSSMap = recordSet.getRecordSetWriteData().getInlineJoinFieldMap();
		
		ZCModule zcModule = ZCModulesParser.getModuleMeta(recStore.getId());
		ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(ModuleName.valueOf(zcModule.getModuleName()));
		String tableName = zcModule.getTableName();
		String pkColumnName = zcModule.getTablePkColName();
		Column pkColumn = Column.getColumn(tableName, pkColumnName);
		
		int size = records.size();
		// Each record is marked once it is batched or ruled out, so it lands in at most one
		// statement. Example: A{name}, B{status}, C{name}: i=0 batches A and C, i=1 batches B, i=2
		// is skipped.
		boolean[] processed = new boolean[size];
		for(int i=0; i<size; i++) {
	
			if(processed[i]) {
				continue;
			}
			processed[i] = true;
			
			RecordImpl recImplI = (RecordImpl) records.get(i);
			if(!recImplI.getWriteOperation().equals(WriteOperation.UPDATE)) {
				continue;
			}

			Set<Long> updateFieldsI = recImplI.mutatedTableFields();
			Set<JoinField> mutatedSSFieldsI = new LinkedHashSet<>();
			// Only single-select relations stored inline in this table become SET columns.
			for(JoinField field : recImplI.mutatedSSFields()) { 
				if(CPAImplUtil.isSSModuleRelationWithNoRelTable(ZCModulesParser.getModuleFieldMeta(field.getFieldId()))) {
					mutatedSSFieldsI.add(field);
				}
			}
			// A record with no changed table field and no inline single-select change needs no
			// statement.
			if(updateFieldsI.isEmpty() && mutatedSSFieldsI.isEmpty()) {
				continue;
			}
			
			// Fixed lists give a stable order, so column positions and parameter indexes agree for
			// every row batched into this statement.
			List<Long> updateFieldList = new ArrayList<>(updateFieldsI);
			List<JoinField> updateJoinFields = new ArrayList<>(mutatedSSFieldsI);
			LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<>();
			
			for(Long fieldId : updateFieldList) {
				ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
				
				String columnName = zcModuleField.getColumnName();
				Column column = Column.getColumn(tableName, columnName);
				// The placeholder marks the column as a bind parameter, filled per row by
				// setValue.
				columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
			}
				
			for(JoinField joinField : updateJoinFields) {
				ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
				
				String columnName = zcModuleField.getColumnName();
				Column column = Column.getColumn(tableName, columnName);
				
				columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
			}
			// The PK criterion is the last parameter, bound after all SET values.
			Criteria criteria = ZCCriteria.get(pkColumn, QueryConstants.PREPARED_STMT_CONST, 0); 
			try (UpdateStatement stat = CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsMap, criteria)) {
				
				int index=0; 
				for(Long fieldId :updateFieldList) {
					// The altered value is the record's new value for the field; enum fields are
					// mapped to their stored id before binding.
					Object val = recImplI.getAlteredBasicValue(fieldId);
					ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
					if(zcModuleField.getFieldType().isEnum()) {
						val = moduleServiceProvider.getEnumValueId(zcModuleField.getFieldName(), (String) val);
					}
					ColumnDataType columnDataType = CPAImplUtil.getColumnDataType(zcModuleField);
					stat.setValue(++index, columnDataType, val);
				}
				
				Object val;
				for(JoinField joinField : updateJoinFields) {
					val = null;
					// When the map has no entry for this record, the column is bound to null.
					if (relatedSSMap.containsKey(joinField)){
						Map<Long,Long> baseVsRefPk = relatedSSMap.get(joinField);
						val = baseVsRefPk.get(recImplI.getPKValueAsLong());
					}
				
					ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
					ColumnDataType columnDataType = CPAImplUtil.getColumnDataType(zcModuleField);
					stat.setValue(++index, columnDataType, val);
				}
				// The PK index is fields plus join fields plus one; with two fields and one join
				// field it is 4.
				stat.setValue(++index, CPAConstants.PK_DATA_TYPE, recImplI.getPKValue());
				
				stat.addBatch();
				
				for(int j=i+1; j<size; j++) {
					
					if(processed[j]) {
						continue;
					}
					
					RecordImpl recImplJ = (RecordImpl) records.get(j);
					// Non-update records are marked processed so later outer iterations skip them
					// at once.
					if(!recImplJ.getWriteOperation().equals(WriteOperation.UPDATE)) {
						processed[j] = true;
						continue;
					}

					Set<Long> updateFieldsJ = recImplJ.mutatedTableFields();
					Set<JoinField> mutatedSSFieldsJ = recImplJ.mutatedSSFields();
					if(updateFieldsJ.isEmpty() && mutatedSSFieldsJ.isEmpty()){
						processed[j] = true;
						continue;
					}
					 
					// A record joins this batch only when both its changed table fields and its
					// single-select set equal I's, so the same column list and parameter count
					// apply.
					if(updateFieldsJ.equals(updateFieldsI) && mutatedSSFieldsJ.equals(mutatedSSFieldsI)) {
						processed[j] = true;
					
						// The index restarts for each row, and I's ordered lists are reused so J's
						// values land in the same column positions.
						index=0; 
						for(Long fieldId :updateFieldList) {
							val = recImplJ.getAlteredBasicValue(fieldId);
							ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
							if(zcModuleField.getFieldType().isEnum()) {
								val = moduleServiceProvider.getEnumValueId(zcModuleField.getFieldName(), (String) val);
							}
							ColumnDataType columnDataType = CPAImplUtil.getColumnDataType(zcModuleField);
							stat.setValue(++index, columnDataType, val);
						}
						
						for(JoinField joinField : updateJoinFields) {
							val = null;
							if (relatedSSMap.containsKey(joinField)){
								Map<Long,Long> baseVsRefPk = relatedSSMap.get(joinField);
								val = baseVsRefPk.get(recImplJ.getPKValueAsLong());
							}
							
							ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
							ColumnDataType columnDataType = CPAImplUtil.getColumnDataType(zcModuleField);
							stat.setValue(++index, columnDataType, val);
						}
						stat.setValue(++index, CPAConstants.PK_DATA_TYPE, recImplJ.getPKValue());
						
						stat.addBatch();
					}
				}
				
				LOGGER.log(Level.FINE , "WriteProcessor-doDBUpdatesTTable-PreparedStatement:{0}",new Object[] {stat});
				// One executeBatch per distinct group of changed fields.
				stat.executeBatch();
			}
		}
	}
	
	/**
	 * For each list field with pending values, replaces the stored values of the affected base
	 * records. All rows for those PKs are deleted, then one row is inserted per value.
	 */
	@Override
	public void doPersistListField() throws Exception {
		for(Entry<Long,  Map<Long,Collection<Object>>> fieldIdRecordValueEntry : recordSet.getRecordSetWriteData().getListFieldValuesMap().entrySet()) {
			
			Long fieldId = fieldIdRecordValueEntry.getKey();
			Map<Long, Collection<Object>> pkVsListValues = fieldIdRecordValueEntry.getValue();
			
			ZCModuleField moduleFieldMeta = ZCModulesParser.getModuleFieldMeta(fieldId);
			ColumnDataType columnDataType = CPAImplUtil.getColumnDataType(moduleFieldMeta);
			
			// Enum list fields are converted per base PK from strings to enum ids before anything
			// is written.
			if(moduleFieldMeta.getListFieldMeta().getListFieldColumnType().equals(ListFieldColumnType.ENUM)) {
				
				ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(ModuleName.valueOf(moduleFieldMeta.getModule().getModuleName()));
				Map<Long,Collection<Object>> pkVsEnumValueIds = new HashMap<>();
				
				for(Entry<Long, Collection<Object>> entry : pkVsListValues.entrySet()) {
					Long basePK = entry.getKey();
					Collection<Object> values = entry.getValue();
					List<Object> enumsValueIds = new ArrayList<>();
					for(Object value : values) {
						enumsValueIds.add(moduleServiceProvider.getEnumValueId(moduleFieldMeta.getFieldName(), (String) value));
					}
					pkVsEnumValueIds.put(basePK, enumsValueIds);
				}
				// The converted map keeps the same base PKs, so the delete criterion below covers
				// the same records.
				pkVsListValues = pkVsEnumValueIds;
			}
			
			String tableName = moduleFieldMeta.getListFieldMeta().getValueTableName();
			Column pkColumn = Column.getColumn(tableName, moduleFieldMeta.getListFieldMeta().getDrivingPKColumnName());
			Column valueColumn = Column.getColumn(tableName, moduleFieldMeta.getListFieldMeta().getValueColumnName());
			
			LinkedHashSet<Column> columns = new LinkedHashSet<>();
			columns.add(pkColumn);
			columns.add(valueColumn);
			
			// Deleting before inserting drops values no longer in the list. Example: PK 10 held
			// [a,b] and now holds [b,c]; both old rows go and b and c are inserted. A PK with an
			// empty collection ends with no rows.
			Criteria pksCriteria = ZCCriteria.get(pkColumn, pkVsListValues.keySet().toArray(new Long[0]), 8); 
			CreatorDataAccess.getDBAccess().delete(tableName, pksCriteria);
			
			try(InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns)) {
				
				// The batch is executed only when at least one value row was added, which is not
				// the case when every collection is empty.
				boolean canExecute = false;
				
				for(Entry<Long, Collection<Object>> entry : pkVsListValues.entrySet()) {
					Long basePK = entry.getKey();
					Collection<Object> values = entry.getValue();
					for(Object value : values){
						// Parameter 1 is the driving PK and parameter 2 the value, matching the
						// column order built above.
						stat.setValue(1, CPAConstants.PK_DATA_TYPE, basePK);
						stat.setValue(2, columnDataType, value);
						stat.addBatch();
						canExecute = true;
					}
				}
				if (canExecute) {
					LOGGER.log(Level.FINE , "WriteProcessor-doPersistListField-PreparedStatement:{0}",new Object[] {stat});
					stat.executeBatch();
				}
			}
		}
		
	}

	/**
	 * For each join field, replaces every value's entry in the unselected-reference map with a new
	 * ModuleRecord. Its PK comes from the module provider's getPKValue for that value.
	 */
	@Override
	public void selectAndUpdateRefValuesMap(ModuleRecordStore moduleRecordStore, Set<JoinField> joinFields, Map<JoinField, Map<Object, Record>> unSelRefValuesMap) throws Exception {
		for(JoinField joinField : joinFields) {
			ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleRecordStore.getId());
			ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(ModuleName.fromStringValue(zcModule.getModuleName()));		
			// Each join field passed in must have an entry in unSelRefValuesMap, since its value
			// map is iterated directly.
			Map<Object, Record> valueVsRecords = unSelRefValuesMap.get(joinField);
			for(Entry<Object, Record> valueVsRecord : valueVsRecords.entrySet()) {
				RecordImpl recImpl = new ModuleRecord(recordSet, moduleRecordStore);
				recImpl.setPKValue(moduleServiceProvider.getPKValue(valueVsRecord.getKey()));
				unSelRefValuesMap.get(joinField).put(valueVsRecord.getKey(), recImpl);
			}
		}
	}
	
	/**
	 * Resolves reference values by querying the module table on one or two reference columns. It
	 * builds a record per matching row, holding the PK and the reference values, and stores it in
	 * the map under those values.
	 */
	@SuppressWarnings("unused")
	private void selectAndUpdateRefValuesMapOld(ModuleRecordStore moduleRecordStore, Set<JoinField> joinFields, Map<JoinField, Map<Object, Record>> unSelRefValuesMap) throws Exception {
		Map<JoinField, Object> relToRefMap = recordSet.getRecordSetWriteData().getRelToRefCompMap();
		ZCModule module = ZCModulesParser.getModuleMeta(moduleRecordStore.getId());
		String tableName = module.getTableName();
		String pkColName = module.getTablePkColName();
		Table table = Table.getTable(tableName);
		Column pkCol = Column.getColumn(tableName, pkColName);
		for(JoinField joinField : joinFields) {
			
			Map<Object, Record> valueVsRecord = unSelRefValuesMap.get(joinField);
			Object refFields = relToRefMap.get(joinField);
			
			SelectQuery selQuery = new SelectQueryImpl(table);
			
			selQuery.addSelectColumn(pkCol);
			List<Column> valueColumns = new ArrayList<>();
			Set<Object> values = valueVsRecord.keySet();
			List<Object[]> fieldValues = new ArrayList<>();
			
			// The reference side is either a single field id (Long) or several field ids (Long[]),
			// each mapped to a table column.
			if(refFields instanceof Long) {
				Long refField = (Long)refFields;
				valueColumns.add(Column.getColumn(tableName, ZCModulesParser.getModuleFieldMeta(refField).getColumnName()));
				
			} else if(refFields instanceof Long[]) {
				for(Long refField : (Long[])refFields) {
					valueColumns.add(Column.getColumn(tableName, ZCModulesParser.getModuleFieldMeta(refField).getColumnName()));
				}
			}
			
			valueColumns.forEach(selQuery::addSelectColumn);
			
			// Composite values are transposed from per-record tuples into one array per column.
			// Example: values {[1,5],[2,6]} give column arrays [1,2] and [5,6].
			if(values.stream().anyMatch(value -> value instanceof Long[])) {
				for(@SuppressWarnings("unused") Long ignored : (Long[]) refFields) {
					fieldValues.add(new Long[values.size()]);
				}
				int j = 0;
				for(Object value : values) {
					Long[] masterKeyValues = (Long[]) value;
					for(int i=0; i<((Long[]) refFields).length; i++) {
						fieldValues.get(i)[j] = masterKeyValues[i];
					}
					j++;
				}
			} else {
				fieldValues.add(values.toArray());
			}
			
			Criteria criteria = null;
			
			for(int i=0; i<valueColumns.size(); i++) {
				Column valueColumn = valueColumns.get(i);
				// Each column's criterion uses that column's value array, and the criteria are
				// chained with and.
				criteria = ZCCriteria.get(valueColumn, fieldValues.get(i), 8).and(criteria);
			}
			
			selQuery.setCriteria(criteria);
			
			LOGGER.log(Level.FINE , "ModuleWriteAssist-getDBRecordsFromRefValues-selQuery:{0}",new Object[] {selQuery});
			try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
				while (dataSet.next()) {
					// The PK is column 1 because it was selected first; the reference columns
					// follow as 2 and 3.
					Long pk = (Long) dataSet.getValue(1);
					RecordImpl recImpl = new ModuleRecord(recordSet, moduleRecordStore);
					recImpl.setPKValue(pk);
					if(refFields instanceof Long) {
						Object val = dataSet.getValue(2);
						
						Long refField = (Long)refFields;
						recImpl.setBasicValue(refField, val);
						
						unSelRefValuesMap.get(joinField).put(val, recImpl);
					} else if(refFields instanceof Long[]) {
						Object drivingFieldVal = dataSet.getValue(2);
						Object secondaryFieldVal = dataSet.getValue(3);
						
						Long[] masterKeys = (Long[])refFields; 
						// In the composite case the first field id receives the driving value and
						// the second the secondary value, and the map key is a two-element array
						// of them.
						recImpl.setBasicValue(masterKeys[0], drivingFieldVal); 
						recImpl.setBasicValue(masterKeys[1], secondaryFieldVal);
						unSelRefValuesMap.get(joinField).put(new Long[] {(Long) drivingFieldVal, (Long) secondaryFieldVal}, recImpl);
					}
				}
			}
		}
		
	}
	
	/**
	 * Maps each record's PK to null; duplicate PKs collapse to one key, and no other table is
	 * touched.
	 */
	@Override
	public Map<Long, Long> processDeletesAllTables(List<Record> records) {
		Map<Long, Long> pkVsRecId = new HashMap<>();
	
		for (Record record : records) {
			RecordImpl recImpl = (RecordImpl) record;
			Long recPK = recImpl.getPKValueAsLong();
			pkVsRecId.put(recPK, null);
		}
		return pkVsRecId;
	}
	
	/**
	 * Deletes every module-table row whose PK is in pks with a single statement, logging the
	 * generated delete SQL at FINE first.
	 */
	@Override
	public void doDBDeletesRecStoreTable(ModuleRecordStore moduleRecordStore, Set<Long> pks) throws Exception {
		ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleRecordStore.getId());
		String tableName = zcModule.getTableName();
		String pkColName = zcModule.getTablePkColName();
		Column pkCol = Column.getColumn(tableName, pkColName);
		Criteria crit = ZCCriteria.get(pkCol, pks.toArray(), 8);

		
		LOGGER.log(Level.FINE , "WriteProcessor-doDBDeletesTTable-delQuery:{0}",new Object[] {RelationalAPI.getInstance().getDeleteSQL(tableName, crit)});
		CreatorDataAccess.getDBAccess().delete(tableName, crit);
	}
}
