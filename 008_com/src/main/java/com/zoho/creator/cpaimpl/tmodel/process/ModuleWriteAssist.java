/*
 * Writes module records to their relational tables by turning module field metadata into batched
 * SQL. fillSurrogateKeysForInserts gives each inserted record a generated primary key and
 * registers it in the record set's read data. The later insert steps read that key through
 * getPKValueAsLong, so it runs first. The insert and update builders pull single-select relation
 * values from the write data's SSRelData map, because some relations are stored as a column on the
 * base table. Enum field values are turned into their ids through ModuleServiceProvider before
 * binding. Duplicate-key batch failures become a CPASQLException that names the clashing columns
 * and values.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.exception.sql.BatchUpdateException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.CPASQLException;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exceptionhandler.DBExceptionHandlerAssist;
import com.zoho.creator.cpa.field.internal.JoinField;
import com.zoho.creator.cpa.field.internal.ModuleJoinRelationField;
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
import com.zoho.creator.cpaimpl.tmodel.impl.ds.SSRelData;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.MultiValueMutation;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.module.ListFieldColumnType;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Module-specific WriteAssist whose methods all work on the inherited recordSet, reading and
 * writing its read data and write data.
 */
public class ModuleWriteAssist extends WriteAssist {

    /**
     * Used only at FINE level, to log the prepared statements and the generated delete SQL.
     */
    private static final Logger LOGGER = Logger.getLogger(ModuleWriteAssist.class.getName());
    
    public ModuleWriteAssist(RecordSetImpl recordSet)
        {
            super(recordSet);
        }
    
    /**
     * Only INSERT records are touched. Each gets a fresh unique PK for the module table's PK
     * column and is stored in the read data under that PK. When the store is the record set's own
     * store, the PK is also appended to the ordered PK list. Records with any other write
     * operation pass through unchanged.
     */
    @Override
    public void fillSurrogateKeysForInserts(ModuleRecordStore moduleRecordStore, List<Record> records) throws DataProcessException, MetaDataException
        {
            Map<RecordStore, Map<Long, Record>> recStoreVsRecsReadData = recordSet.getRecordSetReadData().getData();
            // computeIfAbsent creates an insertion-ordered map the first time this store is seen,
            // so the records stay reachable by PK and keep their insert order.
            Map<Long, Record> recordsMap = recStoreVsRecsReadData.computeIfAbsent(moduleRecordStore, k -> new LinkedHashMap<>());
            
            List<Long> pkValues = null;
            // Only the record set's own store keeps an ordered PK list; for any other store
            // pkValues stays null and nothing is appended.
            if (recordSet.getRecordStore().equals(moduleRecordStore))
                {
                    pkValues = recordSet.getOrderedPKValues();
                }
            
            ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleRecordStore.getId());
            String moduleTableName = zcModule.getTableName();
            String pkColumn = zcModule.getTablePkColName();
            // The table definition is fetched once per call and reused for every generated key.
            TableDefinition moduleTableDef = MetaDataUtil.getTableDefinitionByName(moduleTableName);
            
            Object val;
            for(Record rec : records)
                {
                    RecordImpl recImpl = (RecordImpl)rec;
                    if (recImpl.getWriteOperation().equals(CPAEnums.WriteOperation.INSERT))
                        {
                            val = CPAUtil.generateUniqueValue(moduleTableDef, pkColumn);
                            recImpl.setPKValue(val);
                            if (pkValues != null)
                                {
                                    pkValues.add(recImpl.getPKValueAsLong());
                                }
                            // The record is keyed by the long form of the PK it was just given, so
                            // later lookups by PK in the read data find this new record.
                            recordsMap.put(recImpl.getPKValueAsLong(), recImpl);
                        }
                }
        }
     
    
    /**
     * For each INSERT record, applies its single-select and then its multi-select mutations. It
     * then marks relations as empty in the read data: every single-value relation the insert did
     * not set, and every multi-value relation. Non-insert records are skipped entirely.
     */
    @Override
    public void processInsertsRelTables(RecordStore recStore, List<Record>records) throws Exception
        {
            for(Record record : records)
                {
                    RecordImpl recImpl = (RecordImpl)record;
                    
                    if (!recImpl.getWriteOperation().equals(CPAEnums.WriteOperation.INSERT))
                        {
                            continue;
                        }
                    
                    processSSFieldsForInsert(recImpl);
                    processMSFieldsForInsert(recImpl);
                    
                    // The module metadata and the join field set are rebuilt for every inserted
                    // record. The HashSet merges join fields that compare equal.
                    Set<JoinField> joinFields = new HashSet<>();
                    ZCModule zcModule = ZCModulesParser.getModuleMeta(recStore.getId());
                    Iterator<ZCModuleField> iter = zcModule.getModuleFields();
                    while(iter.hasNext())
                        {
                            ZCModuleField zcModuleField = iter.next();
                            if(zcModuleField.getFieldType().isRelationField())
                                {
                                    joinFields.add(new ModuleJoinRelationField(zcModuleField.getFieldId()));
                                }
                        }
                    for(JoinField joinField:joinFields)
                        {
                            ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
                            // A single-value relation that processSSFieldsForInsert just populated
                            // is left alone, so its new value is not overwritten by the empty
                            // marker.
                            if(CPAImplUtil.isEitherSingleValueRelation(zcModuleField))
                                {
                                    if (!(recImpl.mutatedSSFields().contains(joinField)))
                                        {
                                            recordSet.getRecordSetReadData().emptyRelation(joinField, recImpl.getPKValueAsLong());
                                        }
                                }
                            else if(zcModuleField.getFieldType().isMultiValueRelation())
                                {
                                    recordSet.getRecordSetReadData().emptyRelation(joinField, recImpl.getPKValueAsLong());
                                }
                        }                  
                }
        }   
    
    /**
     * Builds one batched INSERT for the module table, with the PK as parameter 1 and then one
     * parameter per stored field, in metadata order. Relation fields are left out unless they are
     * single-select relations without a rel table, whose value lives in a base-table column. Each
     * INSERT record adds one batch row.
     */
    @Override
    public void doDBInsertsRecordStoreTable(ModuleRecordStore moduleRecordStore, List<Record> records) throws Exception
        {
            Map<JoinField, SSRelData> relSSInsertMap = recordSet.getRecordSetWriteData().getSSRelData();
            // The insertion-ordered set keeps the column order the same as insertFields, which the
            // parameter indexes in the loop below rely on.
            LinkedHashSet<Column> columns = new LinkedHashSet<>();

            List<ZCModuleField> insertFields = new ArrayList<>();
            
            ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleRecordStore.getId());
            String tableName = zcModule.getTableName();
            String pkColumnName = zcModule.getTablePkColName();
            Column column = Column.getColumn(tableName, pkColumnName);
            columns.add(column);

            Iterator<ZCModuleField> iter = zcModule.getModuleFields();
            while(iter.hasNext())
                {
                    ZCModuleField zcModuleField = iter.next();
                    // Relation fields kept in their own rel tables have no base-table column, so
                    // they are skipped here and never bound below.
                    if(zcModuleField.getFieldType().isRelationField()&&!CPAImplUtil.isSSModuleRelationWithNoRelTable(zcModuleField))
                        {
                            continue;
                        }
                    column = Column.getColumn(tableName, zcModuleField.getColumnName());
                    columns.add(column);
                    insertFields.add(zcModuleField);
                }
            
            // Enum valueOf throws IllegalArgumentException if the module name has no matching
            // ModuleName constant, before any statement is opened.
            ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.valueOf(zcModule.getModuleName()));
            
            try(InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns))
                {
                    for(Record rec : records)
                        {
                            RecordImpl recImpl = (RecordImpl)rec;
                            Long pk = recImpl.getPKValueAsLong();
                            if (!recImpl.getWriteOperation().equals(CPAEnums.WriteOperation.INSERT))
                                {
                                    continue;
                                }
                            
                            int index = 0;
                            // The PK always takes parameter 1, matching the PK column added first
                            // to columns.
                            stat.setValue(++index, CPAConstants.PK_DATA_TYPE, recImpl.getPKValue());
                            Object val=null;
                            Long fieldId;
                            for(ZCModuleField insertField : insertFields)
                                { 
                                    // For a single-select relation stored on the base table, the
                                    // column gets the first value the SSRelData iterator yields
                                    // for this record's PK. It stays null when the field has no
                                    // entry in the map or the iterator is null.
                                    if(CPAImplUtil.isSSModuleRelationWithNoRelTable(insertField))
                                        {
                                            val = null;
                                            ModuleJoinRelationField modConnRelField = new ModuleJoinRelationField(insertField.getFieldId());
                                            if(relSSInsertMap.containsKey(modConnRelField))
                                                {
                                                    SSRelData baseVsRef = relSSInsertMap.get(modConnRelField);
                                                    Iterator<Long> itr = baseVsRef.getParentPks(pk);
                                                    val = itr != null ? itr.next() : null;
                                                    
                                                }
                                        }
                                    else if(insertField.getFieldType().isEnum())
                                        {
                                            // The stored string value is replaced by its enum id
                                            // from the module's service provider before binding.
                                            val = moduleServiceProvider.getEnumValueId(insertField.getFieldName(),(String) recImpl.getBasicValue(insertField.getFieldId()));
                                        }
                                    else
                                        {
                                            fieldId = insertField.getFieldId();
                                            val = recImpl.getBasicValue(fieldId);
                                            // The NULL_VALUE sentinel is compared by reference, so
                                            // only that exact constant object is turned into an
                                            // SQL null.
                                            if (val == CPAConstants.NULL_VALUE)
                                                {
                                                    val = null;
                                                }
                                        }
                                    // The column type comes from field metadata, so the same value
                                    // can bind differently depending on the field's type.
                                    stat.setValue(++index, CPAImplUtil.getColumnDataType(insertField), val);
                                }
                            // Records that are not INSERT reach the continue before any setValue
                            // call, so they add no batch row.
                            stat.addBatch();
                        }
                    LOGGER.log(Level.FINE, "WriteProcessor-doDBInsertsRecStoreTable-PreparedStatement:{0}", new Object[]{stat});
                    stat.executeBatch();
                }
            catch(ZCLSQLException zclSqlException)
                {
                    // Only batch failures are translated. Any other ZCLSQLException is rethrown
                    // unchanged, and the helper itself rethrows the original when the error is not
                    // a duplicate value.
                    if(zclSqlException instanceof BatchUpdateException)
                        {
                            throw getCPASQLExceptionForRecStoreTable(zclSqlException, zcModule);
                        }
                    throw zclSqlException;
                }
        }
    /**
     * Applies one record's join-field changes, with single-select updates always running before
     * multi-select updates.
     */
    @Override
    public void processJoinFieldsTables(ModuleRecord moduleRecord) throws Exception
        {
            processSSFieldUpdates(moduleRecord);
            processMSFieldUpdates(moduleRecord);
        }
    
    /**
     * Groups UPDATE records by identical mutated table fields and identical mutated single-select
     * fields, and runs one batched UPDATE per group. Each statement sets those columns and matches
     * the PK. For records A{f1,f2}, B{f3}, C{f1,f2}: pass i=0 batches A and C and marks C
     * processed, pass i=1 batches B, and pass i=2 is skipped.
     */
    @Override
    public void doDBUpdatesRecStoreTable(RecordStore recStore, List<Record> records) throws Exception
        {
            Map<JoinField, SSRelData> relatedSSMap = recordSet.getRecordSetWriteData().getSSRelData();
            
            ZCModule zcModule = ZCModulesParser.getModuleMeta(recStore.getId());
            ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.valueOf(zcModule.getModuleName()));
            String tableName = zcModule.getTableName();
            String pkColumnName = zcModule.getTablePkColName();
            Column pkColumn = Column.getColumn(tableName, pkColumnName);
            
            int i,j,size = records.size();
            RecordImpl recImplI,recImplJ;
            Set<Long> updateFieldsI;
            Set<Long> updateFieldsJ;
            Set<JoinField> mutatedSSFieldsI,mutatedSSFieldsJ;
            List<Long> updateFieldList;
            List<JoinField> updateJoinFields;
            // processed has one slot per record and is set once a record is emitted or ruled out,
            // so the outer loop never revisits it.
            boolean processed[] = new boolean[size];
            
            for(i=0; i<size; i++)
                {
                    if(processed[i])
                        {
                            continue;
                        }
                    processed[i] = true;
                    
                    recImplI = (RecordImpl) records.get(i);
                    
                    if (!recImplI.getWriteOperation().equals(CPAEnums.WriteOperation.UPDATE))
                        {
                            continue;
                        }
                    
                    updateFieldsI = recImplI.mutatedTableFields();
                    mutatedSSFieldsI = new LinkedHashSet<>();
                    // Only single-select relations stored as base-table columns are kept, because
                    // relations held in rel tables have no column in this statement.
                    for (JoinField field : recImplI.mutatedSSFields())
                        {
                            if (CPAImplUtil.isSSModuleRelationWithNoRelTable(ZCModulesParser.getModuleFieldMeta(field.getFieldId())))
                                {
                                    mutatedSSFieldsI.add(field);
                                }
                        }

                    // A record with nothing to write to the base table gets no statement.
                    if(updateFieldsI.isEmpty() && mutatedSSFieldsI.isEmpty())
                        {
                            continue;
                        }
                    // These lists fix one column order, and that order is reused when binding
                    // every record in the group, so the placeholders line up.
                    updateFieldList = new ArrayList<>(updateFieldsI);
                    updateJoinFields = new ArrayList<>(mutatedSSFieldsI);
                    LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<>();
                    for(Long fieldId : updateFieldList)
                        {
                            ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
                            String columnName = zcModuleField.getColumnName();
                            Column column = Column.getColumn(tableName, columnName);
                            // Each SET value is a placeholder; the real values are bound per
                            // record below, in the same order.
                            columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
                        }

                    for(JoinField joinField:updateJoinFields)
                        {
                            ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
                            String columnName = zcModuleField.getColumnName();
                            Column column = Column.getColumn(tableName, columnName);
                            columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
                        }

                    Criteria criteria =  ZCCriteria.get(pkColumn, QueryConstants.PREPARED_STMT_CONST, 0);
                    
                    try(UpdateStatement stat = CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsMap, criteria))
                        {
                            int index = 0; 
                            Object val;
                            for(Long fieldId : updateFieldList)
                                {
                                    // The new value for the field is read, and enum fields are
                                    // converted to their id before binding.
                                    val = recImplI.getAlteredBasicValue(fieldId);
                                    ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
                                    if(zcModuleField.getFieldType().isEnum())
                                        {
                                            val = moduleServiceProvider.getEnumValueId(zcModuleField.getFieldName(),(String) val);
                                        }   
                                    ColumnDataType columnDataType = CPAImplUtil.getColumnDataType(zcModuleField);
                                    stat.setValue(++index, columnDataType, val);
                                }
                            SSRelData baseVsRefPk;
                            for(JoinField joinField : updateJoinFields)
                                {
                                    val = null;
                                    if(relatedSSMap.containsKey(joinField))
                                        {
                                            baseVsRefPk = relatedSSMap.get(joinField);
                                            Iterator<Long> itr = baseVsRefPk.getParentPks(recImplI.getPKValueAsLong());
                                            val = itr != null ? itr.next() : null;
                                            
                                        }
                                    ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
                                    ColumnDataType columnDataType = CPAImplUtil.getColumnDataType(zcModuleField);
                                    stat.setValue(++index, columnDataType, val);
                            
                                }

                            // The PK is bound last because the WHERE placeholder comes after all
                            // the SET placeholders.
                            stat.setValue(++index, CPAConstants.PK_DATA_TYPE, recImplI.getPKValue());
                            stat.addBatch();

                            // Batch the remaining updates that touch exactly the same columns
                            for(j=i+1; j < size; j++)
                                {
                                    // Later records already batched or ruled out are skipped.
                                    if(processed[j])
                                        {
                                            continue;
                                        }

                                    recImplJ = (RecordImpl) records.get(j);

                                    if (!recImplJ.getWriteOperation().equals(CPAEnums.WriteOperation.UPDATE))
                                        {
                                            // Non-UPDATE records are ruled out here, so the outer
                                            // loop does not have to check them again.
                                            processed[j] = true;
                                        }
                                    else
                                        {
                                            updateFieldsJ = recImplJ.mutatedTableFields();
                                            // This set is not filtered the way mutatedSSFieldsI
                                            // is. So a record whose single-select mutations
                                            // include rel-table fields does not match here and
                                            // gets its own pass of the outer loop.
                                            mutatedSSFieldsJ = recImplJ.mutatedSSFields();

                                            if(updateFieldsJ.isEmpty() && mutatedSSFieldsJ.isEmpty())
                                                {
                                                    processed[j] = true;
                                                }
                                            else if(updateFieldsJ.equals(updateFieldsI) && mutatedSSFieldsJ.equals(mutatedSSFieldsI))
                                                {
                                                    processed[j] = true;  
                                                    
                                                    // The index restarts at 0 so that J's row fills the
                                                    // same placeholders as I's.
                                                    index = 0;
                                                    for(Long fieldId : updateFieldList)
                                                        {
                                                            val = recImplJ.getAlteredBasicValue(fieldId);
                                                            ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
                                                            if(zcModuleField.getFieldType().isEnum())
                                                                {
                                                                    val = moduleServiceProvider.getEnumValueId(zcModuleField.getFieldName(),(String) val);
                                                                }
                                                            ColumnDataType columnDataType = CPAImplUtil.getColumnDataType(zcModuleField);
                                                            stat.setValue(++index, columnDataType, val);
                                                        }

                                                    for(JoinField joinField : updateJoinFields)
                                                        {
                                                            val = null;
                                                            if(relatedSSMap.containsKey(joinField))
                                                                {
                                                                    baseVsRefPk = relatedSSMap.get(joinField);
                                                                    Iterator<Long> itr = baseVsRefPk.getParentPks(recImplJ.getPKValueAsLong());
                                                                    val = itr != null ? itr.next() : null;
                                                                }
                                                            ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
                                                            ColumnDataType columnDataType = CPAImplUtil.getColumnDataType(zcModuleField);
                                                            stat.setValue(++index, columnDataType, val);

                                                        }

                                                    stat.setValue(++index, CPAConstants.PK_DATA_TYPE, recImplJ.getPKValue());
                                                    stat.addBatch();
                                                }
                                        }
                                }
                            LOGGER.log(Level.FINE, "WriteProcessor-doDBUpdatesTTable-PreparedStatement:{0}", new Object[]{stat});
                            // Each group runs as one batch, and try-with-resources closes its
                            // statement before the next group is built.
                            stat.executeBatch();
                        }
                    catch(ZCLSQLException zclSqlException)
                        {
                            if(zclSqlException instanceof BatchUpdateException)
                                {
                                    throw getCPASQLExceptionForRecStoreTable(zclSqlException, zcModule);
                                }
                            throw zclSqlException;
                        }
                }
        }
    
    /**
     * Replaces list-field values wholesale. For each list field in the write data, it deletes
     * every value-table row for the base PKs in the map, then inserts one (PK, value) row per
     * value. For example, PK 7 with values [a, b] has its old rows removed and (7, a) and (7, b)
     * inserted. A PK with an empty collection ends up with no rows.
     */
    public void doPersistListField() throws Exception
        {
            for(Map.Entry<Long, Map<Long, Collection<Object>>> fieldIdRecordValueEntry : recordSet.getRecordSetWriteData().getListFieldInsertData().entrySet())
                {
                    Long fieldId = fieldIdRecordValueEntry.getKey();
                    Map<Long, Collection<Object>> pkVsListValues = fieldIdRecordValueEntry.getValue();

                    ZCModuleField moduleFieldMeta = ZCModulesParser.getModuleFieldMeta(fieldId);
                    ColumnDataType columnDataType = CPAImplUtil.getColumnDataType(moduleFieldMeta);
                    
                    // For enum list fields, every string value is swapped for its enum id first.
                    // The rest of the method then works only on the converted map.
                    if(moduleFieldMeta.getListFieldMeta().getListFieldColumnType().equals(ListFieldColumnType.ENUM))
                        {
                            ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.valueOf(moduleFieldMeta.getModule().getModuleName()));
                            Map<Long, Collection<Object>> pkVsEnumValueIds = new HashMap<>();
                            for(Map.Entry<Long, Collection<Object>> entry : pkVsListValues.entrySet())
                                {
                                    Long basePK = entry.getKey();
                                    Collection<Object> values = entry.getValue();
                                    List<Object> enumsValueIds = new ArrayList<>();
                                    for (Object value: values)
                                        {
                                            enumsValueIds.add(moduleServiceProvider.getEnumValueId(moduleFieldMeta.getFieldName(), (String) value));
                                        }
                                    pkVsEnumValueIds.put(basePK, enumsValueIds);
                                }
                            pkVsListValues = pkVsEnumValueIds;
                        }
                    
                    // The target is the list field's own value table, keyed by the driving PK
                    // column, not the module table.
                    String tableName = moduleFieldMeta.getListFieldMeta().getValueTableName();
                    Column pkColumn = Column.getColumn(tableName, moduleFieldMeta.getListFieldMeta().getDrivingPKColumnName());
                    Column valueColumn = Column.getColumn(tableName, moduleFieldMeta.getListFieldMeta().getValueColumnName());
                    
                    LinkedHashSet<Column> columns = new LinkedHashSet<>();
                    columns.add(pkColumn);
                    columns.add(valueColumn);
                    
                    Criteria pksCriteria = ZCCriteria.get(pkColumn, pkVsListValues.keySet().toArray(new Long[0]), 8);
                    // The delete runs before the insert batch is opened and is a separate call
                    // from it.
                    CreatorDataAccess.getDBAccess().delete(tableName, pksCriteria);
                    try(InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns))
                        {
                            // canExecute stays false when every collection is empty, so an empty
                            // batch is never executed.
                            boolean canExecute = false;
                            Long basePK;
                            Collection<Object> values;
                            for(Map.Entry<Long, Collection<Object>> entry : pkVsListValues.entrySet())
                                {
                                    basePK = entry.getKey();
                                    values = entry.getValue();
                                    for(Object value : values)
                                        {
                                            // Both parameters are reset for every value, so each
                                            // batch row pairs the base PK with one list value.
                                            stat.setValue(1, CPAConstants.PK_DATA_TYPE, basePK);
                                            stat.setValue(2, columnDataType, value);
                                            stat.addBatch();
                                            canExecute = true;
                                            
                                        }
                                }
                            if(canExecute)
                                {
                                    LOGGER.log(Level.FINE, "WriteProcessor-doPersistListField-PreparedStatement:{0}", new Object[]{stat});
                                    stat.executeBatch();
                                }
                        }
                }
   
        }


    
    /**
     * Builds records without querying the database. Each reference value gets a new ModuleRecord
     * for this store, whose PK is whatever the module's service provider derives from that value.
     * The map is keyed by the original reference value.
     */
    @Override
    public Map<Object, Record> getRecordsForRefValues(ModuleRecordStore moduleRecordStore,JoinField baseJoinField,Set<Object> refValues) throws Exception
        {
            ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleRecordStore.getId());
            // The module name is resolved with fromStringValue here, while the other methods in
            // this class use valueOf.
            ModuleServiceProvider moduleServiceProvider  = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(zcModule.getModuleName()));
            Map<Object, Record> objectVsRecord = new HashMap<>(); 
            for(Object value : refValues)
                {
                    RecordImpl recImpl = new ModuleRecord(recordSet, moduleRecordStore);
                    recImpl.setPKValue(moduleServiceProvider.getPKValue(value));
                    objectVsRecord.put(value, recImpl);
                }
            return objectVsRecord;
        }
    
     /**
      * Collects the PKs of the given records into a set, so duplicates collapse. It deletes all
      * matching rows of the module table in one call and returns that same PK set.
      */
     public Set<Long> doDBDeletesRecStoreTable(ModuleRecordStore moduleRecordStore, List<Record>recordsToDelete) throws Exception
        {
            Set<Long> pks = new HashSet<>();
            for(Record record : recordsToDelete)
                {
                    pks.add(((RecordImpl) record).getPKValueAsLong());
                }

            ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleRecordStore.getId());
            
            String tableName = zcModule.getTableName();
            String pkColName = zcModule.getTablePkColName();
            Column pkCol = Column.getColumn(tableName, pkColName);
            
            Criteria crit = ZCCriteria.get(pkCol,pks.toArray(),8);
            
            // Arguments are evaluated eagerly, so the delete SQL is generated even when FINE
            // logging is off.
            LOGGER.log(Level.FINE, "WriteProcessor-doDBDeletesTTable-delQuery:{0}", new Object[]{RelationalAPI.getInstance().getDeleteSQL(tableName, crit)});

            CreatorDataAccess.getDBAccess().delete(tableName, crit);
            
            return pks;
        }

    
    /**
     * Each multi-select field in the record's not-null mutations has its full mutation list passed
     * to processUnOrderedMSForInsert, so every field goes through the unordered path.
     */
    private void processMSFieldsForInsert(RecordImpl recImpl) throws Exception
        {
            for (Map.Entry<JoinField, List<MultiValueMutation<?>>> fieldEntry : recImpl.getNotNullMutation().getMSFieldMap().entrySet())
                {
                    JoinField joinField = fieldEntry.getKey();
                    List<MultiValueMutation<?>> mutations = fieldEntry.getValue();
                    
                    processUnOrderedMSForInsert(recImpl, joinField, mutations);
                }
        }
    
    /**
     * Returns, rather than throws, a DUPLICATE_VALUE CPASQLException when the database message
     * reports a duplicate. The error info holds "moduleName" plus each constraint column paired
     * with its duplicate value by position. For example, a constraint on one column with value "x"
     * gives {moduleName: M, COL: "x"}. Any other error rethrows the original exception.
     */
    private CPASQLException getCPASQLExceptionForRecStoreTable(ZCLSQLException zclSqlException, ZCModule zcModule) throws Exception
        {
            DBExceptionHandlerAssist handlerAssist = DBExceptionHandlerAssist.getInstance();
            Map<String, Object> errorInfo = new HashMap<>();
            String errorMsg = zclSqlException.getMessage();
            if (handlerAssist.isDuplicateValueException(errorMsg))
                {
                    String duplicateValues[] = handlerAssist.getTokenizedDuplicateValues(errorMsg);
                    String constraintName = handlerAssist.getConstraintName(errorMsg);
                    List<String> constraintColumnNames = getColumnNamesByConstraintName(zcModule.getTableName(), constraintName);
                    // Values are paired with columns by index, so unequal counts are logged and
                    // rejected with IllegalArgumentException instead of producing a partial map.
                    if (duplicateValues.length != constraintColumnNames.size())
                        {
                            LOGGER.log(Level.SEVERE, "Constraint columns and duplicate values count must be same. Constraint Column Names : {0} duplicated values {1}", new Object[]{constraintColumnNames, Arrays.toString(duplicateValues)});
                            throw new IllegalArgumentException("Constraint columns and duplicate values count must be same");
                        }
                    
                    errorInfo.put("moduleName", zcModule.getModuleName());
                    for(int i = 0; i < constraintColumnNames.size(); i++)
                        {
                            errorInfo.put(constraintColumnNames.get(i), duplicateValues[i]);
                        }
                    
                    return new CPASQLException(CPASQLException.InternalErrorCode.DUPLICATE_VALUE, errorMsg, errorInfo);
                }
            throw zclSqlException;
        }
    
    /**
     * Looks the constraint up by name. It returns the primary key's columns when the name matches
     * the primary key, and otherwise the columns of the unique key with that name.
     */
    private List<String> getColumnNamesByConstraintName(String tableName, String constraintName) throws MetaDataException
        {
            TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
            PrimaryKeyDefinition primaryKeyDefinition = tableDefinition.getPrimaryKey();
            if (primaryKeyDefinition.getName().equals(constraintName))
                {
                    return primaryKeyDefinition.getColumnList();
                }
            UniqueKeyDefinition ukDefinition = tableDefinition.getUniqueKeyDefinitionByName(constraintName);
            return ukDefinition.getColumns();
        }
}
