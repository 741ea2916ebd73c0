/*
 * Carries out the write steps of a record set whose records live in a module table: it assigns
 * generated keys to new records, records their relation links, batches inserts and updates into
 * the module table, rewrites list-field value tables, resolves referenced records and deletes rows
 * by key. Each step looks up module metadata to find the table, key column and field columns, and
 * turns enum values into stored ids through the module's service provider. State is shared through
 * the record set's read data and write data maps. The later insert steps read each record's key,
 * so fillSurrogateKeysForInserts has to run before them.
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCInsertStatement;
import com.zoho.creator.cda.access.db.ZCUpdateStatement;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.clib.ValueMap;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.field.ModuleJoinRelationField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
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
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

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
 * Module-table variant of WriteAssist; every override works on the record set given to the
 * constructor, which the superclass keeps as recordSet.
 */
public class ModuleWriteAssist extends WriteAssist {

	/**
	 * Logs each prepared statement or query at FINE level just before it runs.
	 */
	private static final Logger LOGGER = Logger.getLogger(ModuleWriteAssist.class.getName());
	
	public ModuleWriteAssist(RecordSetImpl recordSet) {
		super(recordSet);
	}

	/**
	 * For every INSERT record, generates a new unique key from the module table definition, sets
	 * it on the record and registers the record in the read data under that key. Records with any
	 * other operation are left unchanged.
	 */
	@Override
	public void fillSurrogateKeysForInserts(ModuleRecordStore moduleRecordStore, List<Record> records) throws DataProcessException, MetaDataException {
		Map<RecordStore, Map<Long, Record>> recStoreVsRecsReadData = recordSet.getRecordSetReadData().getData();
		// computeIfAbsent creates an insertion-ordered map for this store on first use, so records
		// stay in the order they were keyed.
		Map<Long, Record> recordsMap = recStoreVsRecsReadData.computeIfAbsent(moduleRecordStore, k1 -> new LinkedHashMap<>());
		
		// The new keys go into the set's own key list only when this module store is the record
		// set's store; for any other store pkValues stays null and that list is not touched.
		List<Long> pkValues = null;
		if( recordSet.getRecordStore().equals( moduleRecordStore ) ) {
			pkValues = recordSet.getPKValues();
		}
		
		ZCModule zcModule = ZCModulesParser.getModuleMeta( moduleRecordStore.getId() );
		String moduleTableName = zcModule.getTableName();
		String pkColumn = zcModule.getTablePkColName();
		TableDefinition moduleTableDef = MetaDataUtil.getTableDefinitionByName(moduleTableName);
		
		for (Record rec : records) {
			RecordImpl recImpl = (RecordImpl)rec;
			
			if(!recImpl.getWriteOperation().equals(CPAEnums.WriteOperation.INSERT)) {
				continue;
			}
			// The key is generated against the table definition looked up once above, not taken
			// from the record.
			Object val = CPAUtil.generateUniqueValue( moduleTableDef, pkColumn );
			recImpl.setPKValue(val);
			if( pkValues != null ) {
				// getPKValueAsLong reads back the value just set, so the key list and the
				// read-data map both hold the generated key.
				pkValues.add( recImpl.getPKValueAsLong() );
			}
			recordsMap.put( recImpl.getPKValueAsLong(), recImpl );
		}
	}

	/**
	 * For INSERT records, turns the mutated single-select and multi-select relation values into
	 * links to referenced records. It then empties relation indexes in the read data so the new
	 * record carries no leftover related entries.
	 */
	@Override
	public void processInsertsRelTables(RecordStore recStore, List<Record> records) throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = rsWriteData.getUnselRefValuesMap();
		
		// One ModuleJoinRelationField per relation field of the module; this set drives the index
		// clearing at the end of each record.
		Set<JoinField> joinFields = new HashSet<>();
    
		ZCModule zcModule = ZCModulesParser.getModuleMeta( recStore.getId() );
		ZCModuleField zcModuleField;
		Iterator<ZCModuleField> iter = zcModule.getModuleFields();
		while( iter.hasNext() ) {
			zcModuleField = iter.next();
			if( zcModuleField.getFieldType().isRelationField() ) {
				joinFields.add( new ModuleJoinRelationField( zcModuleField.getFieldId() ) );
			}
		}
		
		for (Record rec : records) {
			RecordImpl recImpl = (RecordImpl)rec;
			
			if(!recImpl.getWriteOperation().equals(CPAEnums.WriteOperation.INSERT)) {
				continue;
			}
			
			for( Entry<JoinField, Object> fieldEntry : recImpl.mutatedSSFieldsMap().entrySet() ) {
				JoinField joinField = fieldEntry.getKey();
				
				// The raw value is resolved to a referenced record through unSelRefValuesMap; when
				// null comes back, no relation is inserted for that field.
				RecordImpl refRecord =  getNewRecordForSS( fieldEntry.getValue(), joinField, unSelRefValuesMap );
				if( refRecord != null ) {
					recordSet.insertSSRelation( joinField, recImpl, refRecord );
				}
			}
			
			// The map is multi-valued: getMulti yields every value set on the field, so all
			// resolved records are linked in one call, and an empty result skips the call.
			ValueMap<JoinField, Object> msSetRFMap = recImpl.mutatedSetOperMSFieldsMap();
			for( JoinField joinField : msSetRFMap.keySet() ) {

				List<RecordImpl> refRecords = getNewRecordsForMS( msSetRFMap.getMulti( joinField ), joinField, unSelRefValuesMap );
				if( !refRecords.isEmpty() )	{
					recordSet.insertMSRelations( joinField, recImpl, refRecords );
				}
			}

			for( JoinField joinField : joinFields ) {
				zcModuleField = ZCModulesParser.getModuleFieldMeta( joinField.getFieldId() );
				// For a single-value relation the index is emptied only when the record did not
				// set that field, so the index of a field just linked above is left alone.
				if( CPAImplUtil.isEitherSingleValueRelation( zcModuleField ) ) {
					if( !recImpl.mutatedSSFields().contains( joinField ) ) {
						recordSet.getRecordSetReadData().emptyRelIndex( joinField.getFieldId(), recImpl.getPKValueAsLong() );
					}
				} else if( zcModuleField.getFieldType().isMultiValueRelation() ) {
					recordSet.getRecordSetReadData().emptyRelIndex( joinField.getFieldId(), recImpl.getPKValueAsLong() );
				}
			}
		}
	}

	/**
	 * Builds one batched INSERT for the module table, with the key column first and then one
	 * column per stored field, and binds each INSERT record's values in that same order.
	 */
	@Override
	public void doDBInsertsRecordStoreTable(ModuleRecordStore moduleRecordStore, List<Record> records) throws Exception {
		// Per single-select field, maps a base record key to the referenced record key; it feeds
		// the relation columns stored in this table.
		Map<JoinField, Map<Long, Long>> relSSInsertMap = recordSet.getRecordSetWriteData().getRelatedSingleSelectInsertMap();
		recordSet.getRecordSetWriteData().getRelatedSingleSelectInsertMap();
		
		// Insertion order of this set fixes the parameter positions: key first, then the fields in
		// insertFields order.
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		Column column;
		Object val;
		
		List<ZCModuleField> insertFields = new ArrayList<>();
		ZCModuleField zcModuleField;
		
		ZCModule zcModule = ZCModulesParser.getModuleMeta( moduleRecordStore.getId() );
		String tableName = zcModule.getTableName();
		String pkColumnName = zcModule.getTablePkColName();
		
		column = Column.getColumn( tableName, pkColumnName );
		columns.add( column );
		
		Iterator<ZCModuleField> iter = zcModule.getModuleFields();
		while( iter.hasNext() ) {
			zcModuleField = iter.next();
			// A field gets a column when it is not a relation, or when it is a single-select
			// module relation with no relation table, whose referenced key is written into this
			// table's own column.
			if( !zcModuleField.getFieldType().isRelationField() || CPAImplUtil.isSSModuleRelationWithNoRelTable( zcModuleField ) ) {
				column = Column.getColumn( tableName, zcModuleField.getColumnName() );
				columns.add( column );
				insertFields.add( zcModuleField );
			}
		}
		ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance( CPAEnums.ModuleName.valueOf( zcModule.getModuleName() ) );
		
		// The try-with-resources block closes the statement even when adding or running the batch
		// throws.
		try( ZCInsertStatement stat = CreatorDataAccess.getInsertStatement( tableName, columns ); ) {
			Long pk;
			for (Record rec : records) {
				RecordImpl recImpl = (RecordImpl)rec;
				pk = recImpl.getPKValueAsLong();
				if(!recImpl.getWriteOperation().equals(CPAEnums.WriteOperation.INSERT) ) {
					continue;
				}

				// index starts at 0 and is pre-incremented, so the key binds to position 1 and the
				// fields to 2 onward; with two insert fields the key is 1 and the fields are 2 and
				// 3.
				int index = 0;
				stat.setValue( ++index, MetaDataUtil.getJavaSQLType("BIGINT"),  recImpl.getPKValue());
				val = null;
				
				for( ZCModuleField insertField : insertFields ) {
					val = null;
					if( CPAImplUtil.isSSModuleRelationWithNoRelTable( insertField) ) {
						ModuleJoinRelationField modConnRelField = new ModuleJoinRelationField( insertField.getFieldId() );
						// When the field or this record's key has no entry, val stays null and the
						// column is written as NULL.
						if( relSSInsertMap.containsKey( modConnRelField ) ) {
							val = relSSInsertMap.get( modConnRelField ).get( pk );
						}
					} else if(insertField.getFieldType().isEnum()) {
						// Enum fields store the id the provider returns for the record's string
						// value, not the string itself.
						val = moduleServiceProvider.getEnumValueId( insertField.getFieldName(), (String)recImpl.getBasicValue(insertField.getFieldId()) );
					} else {
						Long fieldId = insertField.getFieldId();
						val = recImpl.getBasicValue(fieldId);
						// The NULL_VALUE marker is compared by identity and replaced by a real
						// null for the statement.
						if ( val == CPAConstants.NULL_VALUE ) {
							val = null;
						}
					}
					
					stat.setValue( ++index, MetaDataUtil.getJavaSQLType(CPAImplUtil.getColumnDataType( insertField ) ), val );
				}
				// One batch row per INSERT record; executeBatch below sends all rows together.
				stat.addBatch();
			}
			LOGGER.log( Level.FINE, "WriteProcessor-doDBInsertsTTable-PreparedStatement:{0}", stat );
			stat.executeBatch();
		}
	}

	/**
	 * Runs the single-select updates for the record before its multi-select updates.
	 */
	@Override
	public void processJoinFieldsTables(ModuleRecord moduleRecord) throws Exception {
		processSSFieldUpdates( moduleRecord );
		processMSFieldUpdates( moduleRecord );
	}

	/**
	 * Groups UPDATE records that changed exactly the same table fields and column-stored
	 * single-select fields, and sends each group as one batched prepared UPDATE keyed by primary
	 * key. processed marks records already handled, so each record is written at most once.
	 * Example: A changes {f1,f2}, B changes {f1}, C changes {f1,f2}; i=0 builds an f1,f2 statement
	 * with rows for A and C, i=1 builds an f1 statement for B, i=2 is skipped.
	 */
	@Override
	public void doDBUpdatesRecStoreTable( RecordStore recStore, List<Record> records ) throws Exception {
		// Per join field, maps a base record key to the referenced record key for relation columns
		// stored in this table.
		Map<JoinField, Map<Long, Long>> relatedSSMap = recordSet.getRecordSetWriteData().getInlineJoinFieldMap();
		
		ZCModule zcModule = ZCModulesParser.getModuleMeta( recStore.getId() );
		ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance( CPAEnums.ModuleName.valueOf( zcModule.getModuleName() ) );
		
		String tableName = zcModule.getTableName();
		String pkColumnName = zcModule.getTablePkColName();
		Column pkColumn = Column.getColumn(tableName, pkColumnName);
		
		int size = records.size();
		boolean[] processed = new boolean[size];
		
		for (int i = 0; i < size; i++) {
			if( processed[i] ) {
				continue;
			}
			// Marked before the operation check, so non-UPDATE records are also never visited
			// again.
			processed[i] = true;
			
			RecordImpl recImplI = (RecordImpl)records.get(i);
			if( !( recImplI.getWriteOperation().equals(CPAEnums.WriteOperation.UPDATE) ) ) {
				continue;
			}

			Set<Long> updateFieldsI = recImplI.mutatedTableFields();
			
			// Only single-select relations stored as a column of this table count here; other
			// relation fields add no column to this statement.
			Set<JoinField> mutatedSSFieldsI = new LinkedHashSet<>();
			for( JoinField field : recImplI.mutatedSSFields() ) {
				if( CPAImplUtil.isSSModuleRelationWithNoRelTable( ZCModulesParser.getModuleFieldMeta( field.getFieldId() ) ) ) {
					mutatedSSFieldsI.add( field );
				}
			}
			
			// A record with nothing to write in this table gets no statement.
			if( updateFieldsI.isEmpty() && mutatedSSFieldsI.isEmpty() ) {
				continue;
			}
			
			// These lists fix one iteration order, used both to build the SET columns and to bind
			// values, so the two passes line up.
			List<Long> updateFieldList	= new ArrayList<>(updateFieldsI);
			List<JoinField> updateJoinFields = new ArrayList<>(mutatedSSFieldsI);
			
			// LinkedHashMap keeps the SET clause in list order; every value is a placeholder bound
			// later.
			LinkedHashMap<Column, Object> columnsMap	= new LinkedHashMap<>();
			
			for (Long fieldId : updateFieldList) {
				ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta( fieldId );
				String columnName = zcModuleField.getColumnName();
				Column column = Column.getColumn(tableName, columnName);
				columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
			}
			
			for (JoinField joinField : updateJoinFields) {
				ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta( joinField.getFieldId() );
				String columnName = zcModuleField.getColumnName();
				Column column = Column.getColumn( tableName, columnName );
				columnsMap.put( column, QueryConstants.PREPARED_STMT_CONST );
			}
			
			// The key is matched through a placeholder in the WHERE clause, which is bound after
			// all SET values.
			Criteria criteria = CDACriteria.get(pkColumn, QueryConstants.PREPARED_STMT_CONST, 0);
			
			Object val;
			try( ZCUpdateStatement stat = CreatorDataAccess.getUpdateStatement(tableName, columnsMap, criteria); ) {
				int index = 0;
				for (Long fieldId : updateFieldList) {
					val = recImplI.getAlteredBasicValue(fieldId);
					ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta( fieldId );

					// Enum fields are bound as the id the provider returns for the new string
					// value.
					if(zcModuleField.getFieldType().isEnum()) {
						val = moduleServiceProvider.getEnumValueId(zcModuleField.getFieldName(), (String)val);
					} 
					
					String columnDataType = CPAImplUtil.getColumnDataType( zcModuleField );
					stat.setValue( ++index, MetaDataUtil.getJavaSQLType(columnDataType), val );
				}
				for (JoinField joinField : updateJoinFields) {
					val = null;
					// With no mapping for the field or the record, null is bound to the column.
					if( relatedSSMap.containsKey( joinField ) ) {
						Map<Long, Long> baseVsRefPk = relatedSSMap.get( joinField );
						val = baseVsRefPk.get( recImplI.getPKValueAsLong() );
					}
					
					ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta( joinField.getFieldId() );	
					String columnDataType = CPAImplUtil.getColumnDataType(zcModuleField);
					stat.setValue( ++index, MetaDataUtil.getJavaSQLType(columnDataType), val);
				}
				// Example: two fields and one join field bind to positions 1, 2 and 3, and the key
				// to 4.
				stat.setValue(++index, MetaDataUtil.getJavaSQLType("BIGINT"), recImplI.getPKValue());

				stat.addBatch();
				
				// Later records that mutate exactly the same fields are added to this batch
				for (int j = i + 1; j < size; j++) {
					if( processed[j] ) {
						continue;
					}
					
					RecordImpl recImplJ = (RecordImpl)records.get(j);
					
					// Non-UPDATE records are marked so the outer loop skips them too.
					if( !(recImplJ.getWriteOperation().equals(CPAEnums.WriteOperation.UPDATE) )) {
						processed[j] = true;
						continue;
					}

					Set<Long> updateFieldsJ = recImplJ.mutatedTableFields();
					Set<JoinField> mutatedSSFieldsJ = new LinkedHashSet<>();
					for( JoinField field : recImplJ.mutatedSSFields() ) {
						if( CPAImplUtil.isSSModuleRelationWithNoRelTable( ZCModulesParser.getModuleFieldMeta( field.getFieldId() ) ) ) {
							mutatedSSFieldsJ.add( field );
						}
					}
					// Records with nothing to write here are marked and never get a statement of
					// their own.
					if( updateFieldsJ.isEmpty() && mutatedSSFieldsJ.isEmpty() ) {
						processed[j] = true;
						continue;
					}
					
					// Set equality compares contents, not order; J's values are still bound in I's
					// list order and looked up by field id, so each lands in its matching column.
					if(updateFieldsJ.equals(updateFieldsI) && mutatedSSFieldsJ.equals( mutatedSSFieldsI ) ) {
						processed[j] = true;
						
						// Positions restart for each new batch row.
						index = 0;
						for (Long fieldId : updateFieldList) {
							val = recImplJ.getAlteredBasicValue(fieldId);
							ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta( fieldId );
							
							if(zcModuleField.getFieldType().isEnum()) {
								val = moduleServiceProvider.getEnumValueId(zcModuleField.getFieldName(), (String)val);
							}
							
							String columnDataType = CPAImplUtil.getColumnDataType(zcModuleField);
							stat.setValue( ++index, MetaDataUtil.getJavaSQLType(columnDataType), val );
						}
						
						for (JoinField joinField : updateJoinFields) {
							val = null;
							if( relatedSSMap.containsKey( joinField ) ) {
								Map<Long, Long> baseVsRefPk = relatedSSMap.get( joinField );
								val = baseVsRefPk.get( recImplJ.getPKValueAsLong() );
							}
							
							ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta( joinField.getFieldId() );	
							String columnDataType = CPAImplUtil.getColumnDataType(zcModuleField);
							stat.setValue( ++index, MetaDataUtil.getJavaSQLType(columnDataType), val);
						}

						stat.setValue(++index, MetaDataUtil.getJavaSQLType("BIGINT"), recImplJ.getPKValue());

						stat.addBatch();
					}
				}
				
				LOGGER.log( Level.FINE, "WriteProcessor-doDBUpdatesTTable-PreparedStatement:{0}", stat );
				stat.executeBatch();
			}
		}
	}

	/**
	 * For each list field in the write data, replaces the stored values of every affected record:
	 * it deletes that record's rows in the value table, then inserts one row per key and value.
	 * Example: {5: [a,b], 7: []} deletes the rows of 5 and 7 and inserts two rows for 5, so 7 ends
	 * with none.
	 */
	@Override
	public void doPersistListField() throws Exception {
		for (Entry<Long, Map<Long, Collection<Object>>> fieldIdRecordValueEntry : recordSet.getRecordSetWriteData().getListFieldValuesMap().entrySet()) {
			Long fieldId = fieldIdRecordValueEntry.getKey();
			Map<Long, Collection<Object>> pkVsListValues = fieldIdRecordValueEntry.getValue();
			ZCModuleField moduleFieldMeta = ZCModulesParser.getModuleFieldMeta(fieldId);
			// SQL type of the value column, taken from the field's column data type.
			int javaSQLType = MetaDataUtil.getJavaSQLType( CPAImplUtil.getColumnDataType( moduleFieldMeta ) );
			if(moduleFieldMeta.getListFieldMeta().getListFieldColumnType().equals( ListFieldColumnType.ENUM )) {
				ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance( CPAEnums.ModuleName.valueOf( moduleFieldMeta.getModule().getModuleName() ) );
				
				Map<Long, Collection<Object>> pkVsEnumValueIds = new HashMap<>();
				for (Entry<Long, Collection<Object>> entry : pkVsListValues.entrySet()) {
					Long basePK = entry.getKey();
					Collection<Object> values = entry.getValue();
					
					List<Object> enumsValueIds = new ArrayList<>();
					for (Object value : values) {
						enumsValueIds.add(moduleServiceProvider.getEnumValueId( moduleFieldMeta.getFieldName(), (String)value ));
					}
					pkVsEnumValueIds.put(basePK, enumsValueIds);
				}
				// Only the local reference is switched to the id map; the write data map keeps its
				// string values.
				pkVsListValues = pkVsEnumValueIds;
			}
			String tableName = moduleFieldMeta.getListFieldMeta().getValueTableName();
			Column pkColumn = Column.getColumn(tableName, moduleFieldMeta.getListFieldMeta().getDrivingPKColumnName());
			Column valueColumn = Column.getColumn(tableName, moduleFieldMeta.getListFieldMeta().getValueColumnName());

			LinkedHashSet<Column> columns = new LinkedHashSet<>();
			columns.add(pkColumn);
			columns.add(valueColumn);
			
			// The criteria covers every key in the map, including keys with empty collections, so
			// their old values are removed too.
			Criteria pksCriteria = CDACriteria.get(pkColumn, pkVsListValues.keySet().toArray(new Long[] {}), 8);
			CreatorDataAccess.delete(tableName, pksCriteria);
			
			try (ZCInsertStatement stat = CreatorDataAccess.getInsertStatement(tableName, columns);) {
				Long basePK;
				// Set only when a row was added, so no batch runs when every collection is empty.
				boolean canExecute = false;
				for (Entry<Long, Collection<Object>> entry : pkVsListValues.entrySet()) {
					basePK = entry.getKey();
					Collection<Object> values = entry.getValue();
					for (Object value : values) {
						// Both parameters are set again for each row before addBatch captures
						// them.
						stat.setValue(1, MetaDataUtil.getJavaSQLType("BIGINT"), basePK);
						stat.setValue(2, javaSQLType, value);
						stat.addBatch();
						canExecute = true;
					}
				}
				if(canExecute) {
					LOGGER.log( Level.FINE, "WriteProcessor-doPersistListField-PreparedStatement:{0}", stat );
					stat.executeBatch();
				}
			}
		}
		
	}

	/**
	 * For each join field, gets the provider of the relation's parent module and, for every key
	 * that is a ModuleCompositeValue, stores a new ModuleRecord whose key the provider derives
	 * from that value. Keys of other types keep their current records. Every field in joinFields
	 * needs an entry in unSelRefValuesMap, since its map is iterated without a null check.
	 */
	@Override
	public void selectAndUpdateRefValuesMap(ModuleRecordStore moduleRecordStore, Set<JoinField> joinFields, Map<JoinField, Map<Object, Record>> unSelRefValuesMap) throws Exception
	{
		ModuleServiceProvider moduleServiceProvider;

		for (JoinField joinField : joinFields) {
			ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
			moduleServiceProvider =ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(moduleField.getRelationMeta().getParentModule().getModuleName()));
			Map<Object, Record> valueVsRecord = unSelRefValuesMap.get(joinField);
			for( Entry<Object, Record> valueVsRecord1 : valueVsRecord.entrySet() ) {
				Object value = valueVsRecord1.getKey();
				if(value instanceof ModuleCompositeValue)
				{
					RecordImpl recImpl = new ModuleRecord(recordSet, moduleRecordStore);
					recImpl.setPKValue(moduleServiceProvider.getPKValue((ModuleCompositeValue)value));
					// Putting to a key already in the map only replaces its value, so the map's
					// size does not change while it is iterated.
					unSelRefValuesMap.get(joinField).put(value, recImpl);
				}
				
			}
		}
	
	
	}
	
	/**
	 * Queries the module table for rows whose reference-field columns match the unresolved values
	 * of each join field, and maps each found row to a new ModuleRecord keyed by its reference
	 * values. relToRefMap gives either one reference field id or an array of them per join field.
	 */
	private void selectAndUpdateRefValuesMapOld( ModuleRecordStore moduleRecordStore, Set<JoinField> joinFields, Map<JoinField, Map<Object, Record>> unSelRefValuesMap ) throws Exception {
		Map<JoinField, Object> relToRefMap = recordSet.getRecordSetWriteData().getRelToRefCompMap();
		
		ZCModule module = ZCModulesParser.getModuleMeta(moduleRecordStore.getId());
		String tableName = module.getTableName();
		String pkColName = module.getTablePkColName();
    
		Table table = Table.getTable(tableName);
		Column pkCol = Column.getColumn( tableName, pkColName );
		
		for (JoinField joinField : joinFields) {
      		Map<Object, Record> valueVsRecord = unSelRefValuesMap.get(joinField);
			Object refFields = relToRefMap.get( joinField );
			SelectQuery selQuery = new SelectQueryImpl( table );
			selQuery.addSelectColumn( pkCol );
			List<Column> valueColumns = new ArrayList<>();
			Set<Object> values = valueVsRecord.keySet();
			List<Object[]> fieldValues = new ArrayList<>();
			
			Long[] masterKeyValues;
			Object value;
			// A single Long gives one value column; a Long array gives one column per field, in
			// array order.
			if( refFields instanceof Long ) {
				Long refField = (Long)refFields;
				valueColumns.add( Column.getColumn( tableName, ZCModulesParser.getModuleFieldMeta(refField).getColumnName() ) );
			} else if( refFields instanceof Long[] ) {
				for( Long refField : (Long[])refFields ) {
					valueColumns.add( Column.getColumn( tableName, ZCModulesParser.getModuleFieldMeta(refField).getColumnName() ) );
				}
			}
			
			valueColumns.forEach( selQuery::addSelectColumn );
			
			// Composite values are transposed into one array per column. Example: fields {f1,f2}
			// and values [{1,2},{3,4}] give [[1,3],[2,4]], so f1 is matched against 1 and 3 and f2
			// against 2 and 4.
			if( values.stream().anyMatch( value1 -> value1 instanceof Long[] ) ) {
				for( @SuppressWarnings("unused") Long refField : (Long[])refFields ) {
					fieldValues.add( new Long[values.size()] );
				}
				
				int j = 0;
				for( Object value1 : values ) {
					masterKeyValues = (Long[])value1;
					for (int i = 0; i < ((Long[])refFields).length; i++) {
						fieldValues.get(i)[j] = masterKeyValues[i];
					}
					j++;
				}
			} else {
				fieldValues.add( values.toArray() );
			}
			
			// Starting from null, each column's criterion is ANDed onto the ones built so far.
			Criteria criteria = null;
			Column valueColumn;
			for (int i = 0; i < valueColumns.size(); i++) {
				valueColumn = valueColumns.get(i);
				criteria = CDACriteria.get( valueColumn, fieldValues.get(i), 8).and( criteria );
			}
			
			selQuery.setCriteria( criteria );
			LOGGER.log( Level.FINE, "ModuleWriteAssist-getDBRecordsFromRefValues-selQuery:{0}", selQuery );
			Long pk;
			
			try( ZCDataSet dataSet = CPADataAccess.getZCDataSet( selQuery ) ) {
				while( dataSet.next() ) {
					// Column 1 is the key; the value columns follow as 2, 3 in valueColumns order.
					pk = (Long)dataSet.getValue( 1 );
					
					RecordImpl recImpl = new ModuleRecord( recordSet, moduleRecordStore );
					recImpl.setPKValue( pk );

					if( refFields instanceof Long ) {
						value = dataSet.getValue( 2 );
						Long refField = (Long)refFields;
						recImpl.setBasicValue( refField, value );
						unSelRefValuesMap.get(joinField).put( value, recImpl );
					} else if( refFields instanceof Long[] ) {
						Object drivingFieldVal = dataSet.getValue( 2 );
						Object secondaryFieldVal = dataSet.getValue( 3 );
						Long[] masterKeys = (Long[])refFields;
						recImpl.setBasicValue( masterKeys[0], drivingFieldVal );
						recImpl.setBasicValue( masterKeys[1], secondaryFieldVal );
						unSelRefValuesMap.get(joinField).put( new Long[] { (Long)drivingFieldVal, (Long)secondaryFieldVal }, recImpl );
					}
				}
			}
		}
	}

	/**
	 * Collects the key of every record, each mapped to null; no table is touched here, and
	 * duplicate keys collapse into one entry.
	 */
	@Override
	public Map<Long, Long> processDeletesAllTables(List<Record> records) {
		Map<Long, Long> pkVsRecId = new HashMap<>();

		for (Record record : records) {
			RecordImpl recImpl = (RecordImpl)record;
			Long recPK = recImpl.getPKValueAsLong();
			pkVsRecId.put(recPK, null);
		}
		return pkVsRecId;
	}

	/**
	 * Deletes, in one statement, the module table rows whose key is in pks; RelationalAPI builds
	 * the delete SQL only for the log message.
	 */
	@Override
	public void doDBDeletesRecStoreTable(ModuleRecordStore moduleRecordStore, Set<Long> pks) throws Exception {
		ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleRecordStore.getId());
		String tableName = zcModule.getTableName();
		String pkColName = zcModule.getTablePkColName();
		Column pkCol = Column.getColumn(tableName, pkColName);
		
		Criteria crit = CDACriteria.get( pkCol, pks.toArray(), 8 );
		LOGGER.log( Level.FINE, "WriteProcessor-doDBDeletesTTable-delQuery:{0}", RelationalAPI.getInstance().getDeleteSQL( tableName, crit ) );
		CreatorDataAccess.delete( tableName, crit );
	}
}
