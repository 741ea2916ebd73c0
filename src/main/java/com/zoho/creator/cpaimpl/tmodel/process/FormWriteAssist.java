/*
 * Writes the form records of one RecordSetImpl to the database, in batches. It assigns generated
 * keys, fills the system timestamps, writes rows to each form's own table, and writes
 * composite-field rows (such as address or currency) into account-level "alt" tables, one table
 * per composite type. It also turns changes to single-select, multi-select and multi-user join
 * fields into relation inserts and deletes on the record set. For deletes it queues alt-table and
 * inline-subform rows before removing a form's own rows. Every method works on the shared
 * recordSet inherited from WriteAssist, reading its RecordSetReadData and both reading and filling
 * its RecordSetWriteData. fillSurrogateKeysForInserts must run before the insert methods, because
 * they bind the primary keys and composite keys it assigns.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCInsertStatement;
import com.zoho.creator.cda.access.db.ZCUpdateStatement;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.clib.ValueMap;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormJoinLinkField;
import com.zoho.creator.cpa.field.FormJoinRelatedField;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.CompositeFieldType;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpa.util.CPAEnums.WriteOperation;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordMutation.OperationType;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetWriteData;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.cpaimpl.util.QueryUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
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
import java.util.stream.Collectors;

/**
 * Write helper bound to one record set; methods hand relation changes back to that record set and
 * use its write data as the queue for later deletes.
 */
public class FormWriteAssist extends WriteAssist {
	
	private static final Logger	LOGGER = Logger.getLogger(FormWriteAssist.class.getName());

	/**
	 * The record set is kept by WriteAssist as the recordSet field that every method here reads.
	 */
	public FormWriteAssist(RecordSetImpl recordSet)
	{
		super(recordSet);
	}

	/**
	 * Gives each INSERT record in the list a new primary key, a record link id, auto-number values
	 * and a key for each mutated composite field. It also indexes the record in the record set's
	 * read data under its new key. Records with any other write operation are left untouched.
	 */
	public void fillSurrogateKeysForInserts(FormRecordStore formRecordStore,List<Record> records) throws Exception {
		Map<RecordStore,Map<Long,Record>> recStoreVsRecsReadData = recordSet.getRecordSetReadData().getData();
		// The map is created when absent, so new records can be found by key even when nothing was
		// read for this store before.
		Map<Long,Record> recordsMap = recStoreVsRecsReadData.computeIfAbsent(formRecordStore, k -> new HashMap<>());
		List<Long> pkValues = null;
		// New keys are appended to the record set's own key list only when this store is the set's
		// main store; records of other stores are only indexed in the read data.
		if(recordSet.getRecordStore().equals(formRecordStore)) {
			pkValues = recordSet.getPKValues();
		}
		ZCForm zcForm = CPAImplUtil.MMB.getForm(formRecordStore.getId());
		String formTableName = zcForm.getTableName();
		String pkColumn = zcForm.getPKColumnName();
		TableDefinition formTableDef = MetaDataUtil.getTableDefinitionByName(formTableName);
		for (Record rec : records) 
		{
			FormRecord formRecord = (FormRecord)rec;
			if(!formRecord.getWriteOperation().equals(WriteOperation.INSERT)) {
				continue;
			}
			// Each call draws a fresh value for the form table's key column, so records in the
			// same list never share a key.
			Object val = CPAUtil.generateUniqueValue(formTableDef, pkColumn);
			formRecord.setPKValue(val);
			if(pkValues != null) {
				pkValues.add(formRecord.getPKValueAsLong());
			}
			// The map is keyed by the Long form of the key just set, so later lookups by key
			// return this same record object.
			recordsMap.put(formRecord.getPKValueAsLong(), formRecord);
			// On premise the record link id gets its own unique value, otherwise it reuses the primary key
			if(CPAImplUtil.IS_ONPREMISE) {
				val = CPAUtil.generateUniqueValue(formTableDef, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
			}
			// Off premise, val still holds the primary key here: a record given key 5001 also gets
			// record link id 5001.
			Long recordLinkId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
			formRecord.setBasicValue(recordLinkId, val);
			// Fill Value for Autogenerated Fields
			Iterator<ZCFormField> autoNumIter = zcForm.getAutoNumberFields();
			while (autoNumIter.hasNext()) 
			{
				ZCFormField autoNumField = autoNumIter.next();
				val = CPAUtil.generateUniqueValue(formTableDef, autoNumField.getColumnName());
				formRecord.setBasicValue(autoNumField.getFormComponentId(), val);
			}
			
			// Fill Value for Composite Fields
			for (Long formCompId : formRecord.mutatedCompositeFields()) {
				ZCFormField parentField = CPAImplUtil.MMB.getFormField(formCompId);
				int type = parentField.getComponentType().getIntValue();
				String altTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(type);
				TableDefinition alTableDef = MetaDataUtil.getTableDefinitionByName(altTableName);
				// Only the first column of the alt table's primary key is used to generate the
				// value.
				val = CPAUtil.generateUniqueValue(alTableDef, (String)alTableDef.getPrimaryKey().getColumnList().get(0));
				formRecord.setCompositeField(parentField.getFormComponentId(), val);
			}
		}
	}

	/**
	 * Inserts the alt-table rows for the composite fields of every INSERT record in the write
	 * data's insert map. It binds all rows first and executes the batches at the end. Run it after
	 * fillSurrogateKeysForInserts, because the first column of each row is the composite key that
	 * method assigned.
	 */
	public void doDBInsertsAltTables() throws Exception
	{
		Map<RecordStore, List<Record>> insertMap = recordSet.getRecordSetWriteData().getInsertData();
		// There is one statement per composite type, so all address rows in the set, from any
		// form, go into a single batch for that type's table.
		Map<CompositeFieldType, ZCInsertStatement> compFieldVsPrepStatementMap = new HashMap<>();
		try
		{
			for (Entry<RecordStore,List<Record>> insertEntry : insertMap.entrySet()) 
			{
				RecordStore recordStore = insertEntry.getKey();
				// Stores that are not form stores are skipped entirely.
				if(recordStore instanceof FormRecordStore) 
				{
					for (Record rec : insertEntry.getValue()) 
					{
						FormRecord formRecord = (FormRecord)rec;
						if(!formRecord.getWriteOperation().equals(WriteOperation.INSERT)) {
							continue;
						}
						// Each entry maps a parent composite component to the set of its child
						// components that the record changed.
						for(Entry<Long,Set<Long>> entry : formRecord.mutatedCompositeMap().entrySet()) {
							Long parentFormComp = entry.getKey();
							Set<Long> children = entry.getValue();
							ZCFormField parentField = CPAImplUtil.MMB.getFormField(parentFormComp);
							int type = parentField.getComponentType().getIntValue();
							CompositeFieldType compFieldType = CompositeFieldType.fromIntValue(type);
							ZCInsertStatement compFieldStatement = compFieldVsPrepStatementMap.get(compFieldType);
							// The statement is built lazily the first time a type is met, then
							// reused for every later row of that type.
							if(compFieldStatement == null) {
								compFieldStatement = getInsertStatementForAltTable(parentField);
								compFieldVsPrepStatementMap.put(compFieldType, compFieldStatement);
							}
							// All parameters must be bound before addBatch; the batch stores the
							// current bindings as one row.
							setValuesForPS(parentField, children, formRecord, compFieldStatement);
							compFieldStatement.addBatch();
						}
					}
				}
			}
			// Batches run only after every record is bound, so a failure while binding leaves no
			// alt rows written by this method.
			for (Entry<CompositeFieldType,ZCInsertStatement> entry : compFieldVsPrepStatementMap.entrySet()) 
			{
				ZCInsertStatement comFieldStatement =entry.getValue();
				 if(comFieldStatement != null) 
				 {
					 LOGGER.log(Level.FINE, "FormWriteAssist-doDBInsertsAltTables-PreparedStatement for {0} Table:{1}", new Object[]{entry.getKey(),comFieldStatement});
					 comFieldStatement.executeBatch();
				 }
			}
		}
		finally
		{
			// The finally block closes every statement that was opened, whether execution
			// succeeded or threw.
			for (Entry<CompositeFieldType,ZCInsertStatement> entry : compFieldVsPrepStatementMap.entrySet()) {
				QueryUtil.safeClose(entry.getValue());
			}
		}
	}
	
	/**
	 * Adds relation rows for INSERT records: single-select values, multi-select and multi-user SET
	 * values. For relation fields a new record leaves unset, it empties the read data's relation
	 * index so later reads see no related values for that record.
	 */
	public void processInsertsRelTables(FormRecordStore formRecStore,List<Record> records) throws Exception
	{
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = rsWriteData.getUnselRefValuesMap();
		// Every relation-valued field of the form is gathered first. A link field is wrapped as a
		// FormJoinLinkField and any other as a FormJoinRelatedField.
		Set<JoinField> joinFields = new HashSet<>();
		ZCForm zcForm = CPAImplUtil.MMB.getForm(formRecStore.getId());
		Iterator<ZCFormField> iter = zcForm.getFormFields();
		while(iter.hasNext()) {
			ZCFormField zcFormField = (ZCFormField)iter.next();
			if(CPAImplUtil.isRelValuedField(zcFormField))
			{
				if(zcFormField.isLinkField()) {
					joinFields.add(new FormJoinLinkField(zcFormField.getFormComponentId()));
				} else {
					joinFields.add(new FormJoinRelatedField(zcFormField.getFormComponentId()));
				}
			}
		}
		for (Record rec : records) 
		{
			RecordImpl recImpl = (RecordImpl)rec;
			if(!recImpl.getWriteOperation().equals(WriteOperation.INSERT)) 
			{
				continue;
			}
			for (Entry<JoinField, Object> fieldEntry : recImpl.mutatedSSFieldsMap().entrySet()) {
				JoinField joinField = fieldEntry.getKey();
				// The stored value is resolved to a referenced record through unSelRefValuesMap;
				// when that yields null, no relation is inserted for this field.
				RecordImpl refRecord = getNewRecordForSS(fieldEntry.getValue(),joinField,unSelRefValuesMap);
				if(refRecord != null) 
				{
					recordSet.insertSSRelation(joinField, recImpl, refRecord);
				}
			}
			ValueMap<JoinField, Object> msSetRFMap = recImpl.mutatedSetOperMSFieldsMap();
			for (JoinField joinField : msSetRFMap.keySet()) 
			{
				// getMulti gives all values set on the field, which are resolved together into the
				// referenced records.
				List<RecordImpl> refRecords = getNewRecordsForMS(msSetRFMap.getMulti(joinField),joinField,unSelRefValuesMap);
				// An empty result skips the call, so no empty relation insert is sent to the
				// record set.
				if(!refRecords.isEmpty())
				{
					recordSet.insertMSRelations(joinField, recImpl, refRecords);
				}
			}
			for (JoinField joinField : recImpl.mutatedSetOperMUFields())
			{
				// Only the values of the SET operation are read for a new record here.
				Set<Long> userIds = getNewValuesForMU(recImpl, OperationType.SET ,joinField.getFieldId());
				if(!userIds.isEmpty()) {
					recordSet.insertMURelations(joinField.getFieldId(), recImpl, userIds);
				}
			}
			// This second pass covers the fields the record did not set, so each one gets an empty
			// relation index.
			for (JoinField joinField : joinFields) 
			{
				ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(joinField.getFieldId());
				// Plain single-select fields and single-select link fields share this branch; the
				// later branches handle multi-select and multi-user fields the same way against
				// their own mutated sets.
				if(zcFormField.isSingleSelectField() || (zcFormField.isLinkField() && zcFormField.getLinkFieldMeta().isSingleSelect())) {
					if(!recImpl.mutatedSSFields().contains(joinField)) {
						recordSet.getRecordSetReadData().emptyRelIndex(joinField.getFieldId(), recImpl.getPKValueAsLong());
					}
				}
				else if(zcFormField.isMultiSelectField() || (zcFormField.isLinkField() && zcFormField.getLinkFieldMeta().isMultiSelect())) 
				{
					if(!recImpl.mutatedSetOperMSFields().contains(joinField)) {
						recordSet.getRecordSetReadData().emptyRelIndex(joinField.getFieldId(), recImpl.getPKValueAsLong());
					}
				}
				else if(CPAImplUtil.isMultiUserField(zcFormField)) 
				{
					if(!recImpl.mutatedSetOperMUFields().contains(joinField)) {
						recordSet.getRecordSetReadData().emptyRelIndex(joinField.getFieldId(), recImpl.getPKValueAsLong());
					}
				}
			}
		}
	}
	
	/**
	 * Stamps modified time on every record and, when forInsert is true, added time as well. If the
	 * form lacks either system field, nothing is stamped.
	 */
	public void fillSystemFieldsForRecords(FormRecordStore formRecordStore,List<Record> records,boolean forInsert)  throws DataAccessException, MissingMetaObjectException {
		ZCForm zcForm = CPAImplUtil.MMB.getForm(formRecordStore.getId());
		if(zcForm.getFormComponentByLabelName(CPAEnums.SystemField.ADDED_TIME.getLabelName())==null || zcForm.getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_TIME.getLabelName())==null) {
			return ;
		}
		Long addedTimeId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		Long modifiedTimeId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_TIME.getLabelName()).getFormComponentId();
		// Timestamps are stored without nanoseconds
		Timestamp timestamp = Timestamp.valueOf(LocalDateTime.now().withNano(0));
		for (Record record : records) 
		{
			RecordImpl recImpl = (RecordImpl)record;
			if(forInsert) {
				recImpl.setBasicValue(addedTimeId, timestamp);
			}
			recImpl.setBasicValue(modifiedTimeId, timestamp);
		}
	}
	
	/**
	 * Inserts the INSERT records of one store into the form's own table with a single batched
	 * statement and returns the keys inserted. Column order is the key first, then each field that
	 * has its own column. Formulas are recalculated and defaults applied before each record is
	 * bound.
	 */
	public Set<Long> doDBInsertsRecordStoreTable(RecordStore recordStore,List<Record> records,PersistenceOption selectionPersistOption) throws Exception {
		Map<JoinField, Map<Long, Long>> relSSInsertMap = recordSet.getRecordSetWriteData().getRelatedSingleSelectInsertMap();
		// A LinkedHashSet keeps insertion order, so the statement's columns line up with the
		// binding order used below.
		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();
		List<ZCFormField> insertFields = new ArrayList<>();
		ZCForm zcForm = CPAImplUtil.MMB.getForm(recordStore.getId());
		String tableName = zcForm.getTableName();
		String pkColumnName = zcForm.getPKColumnName();
		Column column = Column.getColumn(tableName, pkColumnName);
		columns.add(column);
		Iterator<ZCFormField> iter = zcForm.getFormFields();
		while(iter.hasNext())
		{
			ZCFormField formField = iter.next();
			// Relation-valued fields and fields with no table column are skipped. The exception is
			// a single-select module link with no relation table, which stores the referenced key
			// in a column of this table.
			if((CPAImplUtil.isRelValuedField(formField) || CPAImplUtil.nonTableField(formField)) && !(formField.isLinkField() && CPAImplUtil.isSSModuleRelationWithNoRelTable(formField))) {
				continue;
			}
			column = Column.getColumn(tableName, formField.getColumnName());
			columns.add(column);
			insertFields.add(formField);
		}
		Set<Long> pks = new HashSet<>();
		try (ZCInsertStatement stat = CreatorDataAccess.getInsertStatement(tableName, columns)) {
			for (Record rec : records) 
			{
				RecordImpl recImpl = (RecordImpl)rec;
				Long pk = recImpl.getPKValueAsLong();
				// Non-insert records are skipped before anything is bound, so they add no batch
				// row and no key.
				if(!recImpl.getWriteOperation().equals(WriteOperation.INSERT)) {
					continue;
				}
				// Parameter indexes start at 1: the key binds at 1 and the n-th insert field at n
				// + 1. With three insert fields, the last bind is at 4.
				int index = 0;
				pks.add(pk);
				index++;
				stat.setValue(index,MetaDataUtil.getJavaSQLType("BIGINT"), recImpl.getPKValue());
				List<Long> formulaFields = CPAImplUtil.MMB.getForm(recordStore.getId()).getFormulaComponentIds();
				if(!formulaFields.isEmpty()) {
					// Formulas are computed before the field loop, so formula fields bind their
					// fresh values.
					FormulaProcessor.getInstance().calculateFormula(formulaFields, recImpl);
				}
				Object val = null;
				for (ZCFormField insertField : insertFields) 
				{
					if(insertField.isLinkField() && CPAImplUtil.isSSModuleRelationWithNoRelTable(insertField))
					{ 
						FormJoinLinkField formJoinLinkField = new FormJoinLinkField(insertField.getFormComponentId());
						// The map gives, per link field, the base record key mapped to the
						// referenced record key, and this record's key selects the value.
						if(relSSInsertMap.containsKey(formJoinLinkField)) {
							val = relSSInsertMap.get(formJoinLinkField).get(pk);
						}
					} else 
					{
						Long fieldId = insertField.getFormComponentId();
						val = recImpl.getBasicValue(fieldId);
						// A missing value falls back to the field default. The default is also
						// written back to the record, so the in-memory record matches the inserted
						// row.
						if(val == null) {
							val = insertField.getDefaultValue();
							if(val != null) {
								recImpl.setBasicValue(fieldId, val);
							}
						} else if(val == CPAConstants.NULL_VALUE) {
							val = null;
						}
						// The inline single-select check applies only under
						// DO_NOT_ALLOW_OTHER_OPTION. With allowed options {"Red","Blue"} and no
						// other-option setting, "Green" is stored as null.
						if(insertField.isInlineSingleSelct()) {
							Map<Long,Map<Long,Set<String>>> selectedOptionsInlineSelectMap = recordSet.getRecordSetWriteData().getSelectedOptionsInlineSelectFieldMap();
							Map<Long,Set<String>> selectionMap = null;
							if(selectionPersistOption.equals(PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION)) {
								selectionMap = selectedOptionsInlineSelectMap.get(recordStore.getId());
							}
							if(selectionMap != null) {
								Set<String> selectedOptionsInlineSelectSet = selectionMap.get(fieldId);
								if(!insertField.isAllowOtherOptionEnabled() && selectedOptionsInlineSelectSet != null && !selectedOptionsInlineSelectSet.contains(val)){
									val = null;
								}
							}
						}
						// Encryption runs last, so defaults and values cleared by the option check
						// are encrypted too.
						if(insertField.isEncrypted())
						{
							val = EARInternalUtil.encrypt(insertField,val);
						}
					}
					index++;
					stat.setValue(index, MetaDataUtil.getJavaSQLType(insertField.getColumnDataType()), val);
				}	
				// Each record becomes one batch row. The batch runs once after the loop, and
				// try-with-resources closes the statement.
				stat.addBatch();
			}
			LOGGER.log(Level.FINE, "WriteProcessor-doDBInsertsTTable-PreparedStatement:{0}", new Object[]{stat});
			stat.executeBatch();
		}
		return pks;
	}

	/**
	 * Splits the composite changes of UPDATE records into updates of existing alt rows and inserts
	 * of new alt rows. Updates run per composite type, and inserts run after all updates.
	 */
	public void doUpdatesAndInsertsAltTables() throws Exception
	{
		Map<RecordStore, List<Record>> updateMap = recordSet.getRecordSetWriteData().getUpdateData();
		/*
		 * Here Map<CompositeFieldType , List<AltUpdateRecord>>
		 * Here CompositeFieldType is each CompositeFieldType like address, currency and so on.
		 * And List<AltUpdateRecord> is a list of AltUpdateRecord object 
		 * AltUpdateRecord object contains alt table pk and a map with the mutated child form components as keys and their values.
		 */
		Map<CompositeFieldType , List<AltUpdateRecord>> compFieldTypeVsUpdateRecList = new HashMap<>();
		/*
		 * Map<Long, List<FormRecord>>{
		 * 	compFormComponentId : [ formRec1,formRec2]
		 * }
		 */
		Map<Long, List<FormRecord>> altTableInserts = new HashMap<>();
		for (Entry<RecordStore,List<Record>> updateEntry : updateMap.entrySet()) 
		{
			RecordStore recordStore = updateEntry.getKey();
			if(recordStore instanceof FormRecordStore) 
			{
				for (Record rec : updateEntry.getValue()) 
				{
					FormRecord formRecord = (FormRecord)rec;
					if(!formRecord.getWriteOperation().equals(WriteOperation.UPDATE)) {
						continue;
					}
					for(Long formCompId : formRecord.mutatedCompositeFields()) {
						// The composite field's own value holds the key of its alt-table row.
						Long compPk = (Long)formRecord.getAlteredBasicValue(formCompId);
						if(compPk == null) {
							// No alt table row exists yet, so a new one is inserted
							addAltTableInserts(formCompId, formRecord, altTableInserts);
						} else {
							// An existing alt row gets only its changed child columns updated.
							addAltTableUpdates(compPk, formCompId, formRecord, compFieldTypeVsUpdateRecList);
						}
					}
				}
			}
		}
		// Update lists are grouped by composite type, because each type maps to its own
		// account-level table.
		for (Entry<CompositeFieldType,List<AltUpdateRecord>> entry : compFieldTypeVsUpdateRecList.entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBUpdatesAltTableForUpdate(entry.getKey().getIntValue(),entry.getValue());
			}
		}
		if(!altTableInserts.isEmpty()) {
			doDBInsertsAltTableForUpdate(altTableInserts);
		}
	}

	/**
	 * Applies a record's join-field changes in a fixed order: single-select, multi-select, then
	 * multi-user.
	 */
	public void processJoinFieldTables(FormRecord formRecord) throws Exception  {
		processSSFieldUpdates(formRecord);
		processMSFieldUpdates(formRecord);
		processMUFieldUpdates(formRecord);
	}
	

	/**
	 * Finds inline subform rows that updates removed from their parents and queues them for
	 * deletion. A row moved to another parent in the same write is kept, not deleted.
	 */
	public void processInlineSubFormForUpdate() throws Exception 
	{
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap = recordSet.getRecordSetReadData().getData();
		for (Entry<JoinField, Map<Long, Set<Long>>> entry : rsWriteData.getRelatedMultiSelectDeleteMap().entrySet()) 
		{
			JoinField joinField = entry.getKey();
			Map<Long, Set<Long>> baskPKvsRefPKsDel = entry.getValue();
			if(joinField instanceof FormJoinRelatedField) 
			{
				ZCFormField formField = CPAImplUtil.MMB.getFormField(joinField.getFieldId());
				if(CPAImplUtil.isInlineSubForm(formField)) 
				{
					Set<Long> refPKsDel = new HashSet<Long>();
					// Keys from every base record are merged, so a row removed under one parent is
					// seen whatever parent it had.
					for (Set<Long> pks : baskPKvsRefPKsDel.values()) {
						refPKsDel.addAll(pks);
					}
					
					Map<Long, Set<Long>> baskPKvsRefPKsIns = (Map) rsWriteData.getRelatedMultiSelectInsertMap().get(joinField);
					Set<Long> refPKsIns = null;
					if(baskPKvsRefPKsIns != null) {
						refPKsIns = new HashSet<Long>();
						for (Set<Long> pks : baskPKvsRefPKsIns.values()) {
							refPKsIns.addAll(pks);
						}
						// Rows inserted again are kept: deletes {11,12,13} with inserts {12} leave
						// {11,13} to delete.
						refPKsDel.removeAll(refPKsIns);
					}
					if(refPKsDel.isEmpty()) {
						continue;
					}
					ZCForm relForm = formField.getRefForm();
					Set<Long> compFields = new HashSet<Long>();
					for (ZCFormField zcFormField : relForm.getCompositeFields()) {
						compFields.add(zcFormField.getFormComponentId());
					}
					Long relFormId = relForm.getFormId();
					// Rows being deleted are read from the read data and must already be loaded
					// there; each lookup below expects a record.
					Map<Long, Record> recordsMap = recStoreVsRecordsMap.get(new FormRecordStore(relFormId));
					Map<Long,Long> pkVsRecordIds = new HashMap<Long,Long>();
					Long relRecIdFormComp = relForm.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
					for (Long pk : refPKsDel) 
					{
						RecordImpl recImpl = ((RecordImpl)recordsMap.get(pk));
						// The record link id is queued together with the key, so the delete step
						// gets both.
						Long recId = (Long)recImpl.getValue(relRecIdFormComp);
						pkVsRecordIds.put(pk, recId);
						for(Long formCompIdIn : compFields) {
							// Composite fields with no value in memory are recorded in the
							// unselected-update map, keyed by subform id and row key.
							if(recImpl.getBasicValue(formCompIdIn)==null) {
								rsWriteData.addIntoUnselectedUpdateBFMap(relFormId, pk, formCompIdIn);
							}
						}
					}
					rsWriteData.addIntoRecStoreTableDeletes(new FormRecordStore(formField.getRefFormID()), pkVsRecordIds);
				}
			}
		}
	}
	
	/**
	 * Updates the UPDATE records of one store in the form's own table. Records whose changed
	 * columns match exactly share one prepared statement and batch. The method returns the keys of
	 * all rows it bound.
	 */
	public Set<Long> doDBUpdatesRecStoreTable(RecordStore recStore,List<Record> records, Map<Long,Set<String>> selectionSSMap) throws Exception 
	{
		Map<JoinField, Map<Long, Long>> inlineJoinFieldMap = recordSet.getRecordSetWriteData().getInlineJoinFieldMap();
		ZCForm zcForm = CPAImplUtil.MMB.getForm(recStore.getId());
		String tableName = zcForm.getTableName();
		String pkColumnName = zcForm.getPKColumnName();
		Column pkColumn = Column.getColumn(tableName, pkColumnName);
		int size = records.size();
		// processed marks records already bound or ruled out, so each record lands in at most one
		// batch.
		boolean[] processed = new boolean[size];
		int index=0;
		Set<Long> pks = new HashSet<>();
		for(int i=0;i<size;i++) 
		{
			if(!processed[i]) 
			{
				processed[i]=true;
				RecordImpl recImplI = (RecordImpl)records.get(i);
				if(!recImplI.getWriteOperation().equals(WriteOperation.UPDATE)) {
					continue;
				}
				Set<Long> updateFieldsI = recImplI.mutatedTableFields();
				List<JoinField> updateSSLinkFieldsI = new ArrayList<>();
				for(JoinField field : recImplI.mutatedSSFields()) {
					if(field instanceof FormJoinLinkField && CPAImplUtil.isSSModuleRelationWithNoRelTable(CPAImplUtil.MMB.getFormField(field.getFieldId()))) {
						updateSSLinkFieldsI.add(field);
					}
				}
				// A record that changed neither a table column nor a single-select link column
				// needs no update row.
				if(updateFieldsI.isEmpty() && updateSSLinkFieldsI.isEmpty()) {
					continue;
				}
				// The copied list fixes the iteration order used both to build the SET columns and
				// to bind their values.
				List<Long> updateFieldList = new ArrayList<>(updateFieldsI);
				List<JoinField> updateSSLinkFields = new ArrayList<>(updateSSLinkFieldsI);
				LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<Column,Object>();
				List<Long> formulaFields = new ArrayList<>();
				for (Long fieldId : updateFieldList) {
					ZCFormField formField = CPAImplUtil.MMB.getFormField(fieldId);
					String columnName = formField.getColumnName();
					// Only formula fields among the changed fields are recalculated for this
					// group.
					if(formField.isFormulaField())
					{
						formulaFields.add(fieldId);
					}
					Column column = Column.getColumn(tableName, columnName);
					columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
				}
				for (JoinField joinField : updateSSLinkFields) 
				{
					ZCFormField formField = CPAImplUtil.MMB.getFormField(joinField.getFieldId());
					String columnName = formField.getColumnName();
					Column column = Column.getColumn(tableName, columnName);
					columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
				}
				
				// The WHERE clause compares the key column to a placeholder, which is bound last
				// in each row.
				Criteria crit = CDACriteria.get(pkColumn, QueryConstants.PREPARED_STMT_CONST, 0);
				try (ZCUpdateStatement stat = CreatorDataAccess.getUpdateStatement(tableName, columnsMap, crit)) {
					if(!formulaFields.isEmpty())
					{
						FormulaProcessor.getInstance().calculateFormula(formulaFields, recImplI);
					}
					index=0;
					for (Long fieldId : updateFieldList) {
						Object val = recImplI.getAlteredBasicValue(fieldId);
						ZCFormField formField = CPAImplUtil.MMB.getFormField(fieldId);
						// Values outside the selection set of an inline single select that forbids
						// other options are stored as null. With no selection map, or no entry for
						// the field, the value passes unchanged.
						if(formField.isInlineSingleSelct() && !formField.isAllowOtherOptionEnabled()) {
							if(selectionSSMap != null) {
								Set<String> singleSelectSelectionFieldValues = selectionSSMap.get(fieldId);
								if(singleSelectSelectionFieldValues != null && !singleSelectSelectionFieldValues.contains(val)) {
									val = null;
								}
							}
						}
						if(formField.isEncrypted())
						{
							val = EARInternalUtil.encrypt(formField,val);
						}
						String columnDataType = formField.getColumnDataType();
						index++;
						stat.setValue(index,MetaDataUtil.getJavaSQLType(columnDataType), val);
					}
					for (JoinField joinField : updateSSLinkFields) 
					{
						// A link column with no entry in inlineJoinFieldMap is bound as null,
						// which clears the stored reference.
						Object val = null;
						if(inlineJoinFieldMap.containsKey(joinField)) 
						{
							Map<Long, Long> baseVsRefPk = inlineJoinFieldMap.get(joinField);
							val = baseVsRefPk.get(recImplI.getPKValueAsLong());
						}
						ZCFormField formField = CPAImplUtil.MMB.getFormField(joinField.getFieldId());
						String columnDataType = formField.getColumnDataType();
						index++;
						stat.setValue(index,MetaDataUtil.getJavaSQLType(columnDataType), val);
					}
					// The key takes the last index, which is the count of fields plus link fields
					// plus one. With two fields and one link field, it binds at 4.
					pks.add(recImplI.getPKValueAsLong());
					index++;
					stat.setValue(index,MetaDataUtil.getJavaSQLType("BIGINT"), recImplI.getPKValue());
					stat.addBatch();
					
					// Later records are scanned for the same column set, so each group costs one
					// statement.
					for(int j=i+1;j<size;j++) 
					{
						if(processed[j]) {
							continue;
						}
						RecordImpl recImplJ = (RecordImpl)records.get(j);
						// Non-update records are marked processed here, so the outer loop never
						// builds a statement for them.
						if(!recImplJ.getWriteOperation().equals(WriteOperation.UPDATE)) 
						{
							processed[j]=true;
							continue;
						}
						Set<Long> updateFieldsJ = recImplJ.mutatedTableFields();
						List<JoinField> updateSSLinkFieldsJ = recImplJ.mutatedSSFields().stream().filter(joinField -> (joinField instanceof FormJoinLinkField)).collect(Collectors.toList());
						if(updateFieldsJ.isEmpty() && updateSSLinkFieldsJ.isEmpty()) 
						{
							processed[j]=true;
							continue;
						}
						// Records with a different column set stay unprocessed and start their own
						// statement on a later outer pass. For example, A{name,age} and
						// C{age,name} share a batch while B{name} gets its own.
						if(!(updateFieldsJ.equals(updateFieldsI) && updateSSLinkFieldsJ.equals(updateSSLinkFields))) 
						{
							continue;
						}
						processed[j]=true;
						// Record i's formula list serves here because the changed fields are
						// identical.
						if(!formulaFields.isEmpty()) {
							FormulaProcessor.getInstance().calculateFormula(formulaFields, recImplJ);
						}
						index=0;
						for (Long fieldId : updateFieldList) {
							Object val = recImplJ.getAlteredBasicValue(fieldId);
							ZCFormField formField = CPAImplUtil.MMB.getFormField(fieldId);
							if(formField.isInlineSingleSelct() && !formField.isAllowOtherOptionEnabled()) {
								if(selectionSSMap != null) {
									Set<String> singleSelectSelectionFieldValues = selectionSSMap.get(fieldId);
									if(singleSelectSelectionFieldValues != null && !singleSelectSelectionFieldValues.contains(val)) {
										val = null;
									}
								}
							}
							if(formField.isEncrypted())
							{
								val = EARInternalUtil.encrypt(formField,val);
							}
							String columnDataType = formField.getColumnDataType();
							index++;
							stat.setValue(index,MetaDataUtil.getJavaSQLType(columnDataType), val);
						}
						for (JoinField joinField : updateSSLinkFields) 
						{
							Object val = null;
							if(inlineJoinFieldMap.containsKey(joinField)) 
							{
								Map<Long, Long> baseVsRefPk = inlineJoinFieldMap.get(joinField);
								val = baseVsRefPk.get(recImplJ.getPKValueAsLong());
							}
							ZCFormField formField = CPAImplUtil.MMB.getFormField(joinField.getFieldId());
							String columnDataType = formField.getColumnDataType();
							index++;
							stat.setValue(index,MetaDataUtil.getJavaSQLType(columnDataType), val);
						}
						pks.add(recImplJ.getPKValueAsLong());
						index++;
						stat.setValue(index,MetaDataUtil.getJavaSQLType("BIGINT"), recImplJ.getPKValue());
						stat.addBatch();
					}
					LOGGER.log(Level.FINE, "WriteProcessor-doDBUpdatesTTable-PreparedStatement:{0}", new Object[]{stat});
					// Each group executes its own batch before the next group's statement is
					// built.
					stat.executeBatch();
				}
			}
		}
		return pks;
	}


	/**
	 * Queues the alt table and inline subform deletes of the given records.
	 * 
	 * It will return a map of record primary key to recordLinkId
	 */
	public Map<Long, Long> processDeletesAllTables(FormRecordStore formRecStore,List<Record> records) throws Exception {
		// Each record's own composite alt rows and inline subform rows are queued in the write
		// data; none are deleted here.
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<Long, Long> recPKs = new HashMap<>();
		ZCForm zcForm = CPAImplUtil.MMB.getForm(formRecStore.getId());
		Long recIdFormComp = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		for (Record record : records) 
		{
			RecordImpl recImpl = (RecordImpl)record;
			Long recPK = recImpl.getPKValueAsLong();
			Long recId = (Long)recImpl.getValue(recIdFormComp);
			recPKs.put(recPK, recId);
			for (Long formCompId : CPAImplUtil.compositeFields(zcForm)) {
				// Only composite fields that have an alt-row key queue a delete.
				Long compPK = (Long)recImpl.getAlteredBasicValue(formCompId);
				if(compPK != null) {
					rsWriteData.addIntoAltTableDeletes(formCompId, compPK);
				}
			}
			
			// Every inline subform field of the form is processed, whether or not the record
			// changed it.
			for (Long formCompId : CPAImplUtil.inlineSubFormFieldIds(zcForm)) {
				processInlineSubFormForDelete(recImpl, formCompId, rsWriteData);
			}
		}
		return recPKs;
	}


	/**
	 * Holds one pending alt-row update: the row key and, per child component, the new value. Its
	 * key set is what doDBUpdatesAltTableForUpdate compares when grouping updates into batches.
	 */
	public class AltUpdateRecord
	{
		/**
		 * Here alt table PK
		 */
		private Long pkValue;
		/**
		 * Here key - form component id
		 */
		private Map<Long,Object> valueMap;
		public AltUpdateRecord(Long pk) {
			this.pkValue = pk;
			this.valueMap = new HashMap<>();
		}	
		public Long getPKValue() {
			return this.pkValue;
		}
		
		/**
		 * This is the map's live key set view, so comparing two records compares their changed
		 * components.
		 */
		public Set<Long> getFormCompIds(){
			return this.valueMap.keySet();
		}
		
		public void setValue(Long formCompId,Object value) {
			this.valueMap.put(formCompId, value);
		}
		
		public Object getValue(Long formCompId) {
			return this.valueMap.get(formCompId);
		}
	}
	
	/**
	 * 
	 * This method is only used to retrieve respective reference form record object for all the set join fields of a form.
	 * @param formRecordStore FormRecordStore
	 * @param basejoinFields Set<JoinField>
	 * @param unSelRefValuesMap Map<JoinField, Map<Object, Record>>
	 * @throws Exception 
	 */
	public void selectAndUpdateRefValuesMap(FormRecordStore formRecordStore, Set<JoinField> basejoinFields,Map<JoinField, Map<Object, Record>> unSelRefValuesMap) throws Exception 
	{
		
		// Reference field of each join field
		Map<JoinField, Object> relToRefMap = recordSet.getRecordSetWriteData().getRelToRefCompMap();
		
		// For each join field, one query selects the key and the reference column of rows whose
		// reference value is among the keys of unSelRefValuesMap for that field. Each row found
		// becomes a FormRecord stored under its value. A reference that is not a single Long
		// throws LimitationException.
		ZCForm form = CPAImplUtil.MMB.getForm(formRecordStore.getId());
		String tableName = form.getTableName();
		String pkColName = form.getPKColumnName();
		Table table =	Table.getTable(tableName);
		Column pkCol =	Column.getColumn(tableName, pkColName);
		
		// Here Map<Object, Record> = Map<Ref Value, Record Object of Reference Module>
		for(JoinField joinField : basejoinFields) {
			// The keys of this map are the values to look up, and matches are written back into
			// the same map.
			Map<Object, Record> valueVsRecord = unSelRefValuesMap.get(joinField);
			Object refFields = relToRefMap.get(joinField);
			SelectQuery selQuery = new SelectQueryImpl(table);
			selQuery.addSelectColumn(pkCol);
			if(refFields instanceof Long){
				Column valCol = Column.getColumn(tableName, CPAImplUtil.MMB.getFormField((Long)refFields).getColumnName());
				Set<Object> values = valueVsRecord.keySet();
				selQuery.addSelectColumn(valCol);
				// The criterion matches any of the collected values in one query.
				Criteria criteria = CDACriteria.get(valCol, values.toArray(), 8);
				boolean isSelectionRelatedField = joinField instanceof FormJoinRelatedField && CPAImplUtil.isSelectionRelatedField(CPAImplUtil.MMB.getFormField(joinField.getFieldId()));
				// Selection-related fields also read and filter on the sequence number column,
				// which is named by its system field label.
				if(isSelectionRelatedField){
					Column seqNoCol = Column.getColumn(tableName, SystemField.SEQUENCE_NUMBER.getLabelName());
					selQuery.addSelectColumn(seqNoCol);
					Criteria seqNoCriteria = CDACriteria.get(seqNoCol, 0, 5);
					criteria = criteria.and(seqNoCriteria);
				}
				selQuery.setCriteria(criteria);
				LOGGER.log(Level.FINE,"FormWriteProcessor-getDBRecordsFromRefValues-selQuery:{0}", new Object[]{selQuery});
				try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)){
					while(dataSet.next())
					{
						// Dataset columns are read by their 1-based select order: key, reference
						// value, then sequence number.
						Long pk = (Long)dataSet.getValue(1);
						RecordImpl recImpl = new FormRecord(recordSet, formRecordStore);
						recImpl.setPKValue(pk);
						Object val = dataSet.getValue(2);
						Long refField = (Long)refFields;
						recImpl.setBasicValue(refField, val);
						if(isSelectionRelatedField){
							Object seqNo = dataSet.getValue(3);
							recImpl.setBasicValue(form.getFormComponentByLabelName(SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId(), seqNo);
						}
						// Results are keyed by the stored value, so two rows with the same value
						// leave only the later one in the map.
						unSelRefValuesMap.get(joinField).put(val, recImpl);
					}
				}
			} else {
				throw new LimitationException("Reference value for the Form must be a Single Long Value");
			}
		}
	}
	/**
	 * Deletes all rows of the form table whose key is in pks, as one statement.
	 */
	public void doDBDeletesRecStoreTable(FormRecordStore formRecordStore, Set<Long> pks) throws Exception
	{
		ZCForm zcForm = CPAImplUtil.MMB.getForm(formRecordStore.getId());
		String tableName = zcForm.getTableName();
		String pkColName = zcForm.getPKColumnName();
		Column pkCol = Column.getColumn(tableName, pkColName);
		Criteria crit = CDACriteria.get(pkCol, pks.toArray(), 8);
		// The delete SQL is built for the log line even when FINE logging is off, because the
		// argument is evaluated first.
		LOGGER.log(Level.FINE, "WriteProcessor-doDBDeletesTTable-delQuery:{0}", new Object[]{(RelationalAPI.getInstance().getDeleteSQL(tableName,crit))});
		CreatorDataAccess.delete(tableName,crit);
	}
	/**
	 * Queues the deletion of every subform row linked to the given parent through one inline
	 * subform field. Composite alt rows with a key are queued as alt deletes; the others go into
	 * the unselected-delete map.
	 */
	private void processInlineSubFormForDelete(RecordImpl recImpl, Long fieldId, RecordSetWriteData rsWriteData) throws Exception 
	{
		ZCFormField formField = CPAImplUtil.MMB.getFormField(fieldId);
		ZCForm refForm = formField.getRefForm(); 
		Long refFormId = refForm.getFormId();
		Long relRecIdFormComp = refForm.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		RecordStore refFormRecStore = new FormRecordStore(refFormId);
		// The record set is taken from the record itself and hides the field of the same name.
		RecordSetImpl recordSet = recImpl.getRecordSet();
		Iterator<Object> iter = recordSet.getRelatedParentKeys(fieldId, recImpl.getPKValueAsLong());
		Set<Long> compFields = new HashSet<Long>();
		for (ZCFormField formFieldIn : refForm.getCompositeFields()) {
			compFields.add(formFieldIn.getFormComponentId());
		}
		Map<Long, Long> pkVsRecordIds = new HashMap<Long, Long>();
		while (iter.hasNext()) {
			// Each related key is looked up as a record of the subform's store, so it must already
			// be in the record set.
			RecordImpl relRec = (RecordImpl)recordSet.getRecordByKey(refFormRecStore, (Long)iter.next());
			Long relRecPK = relRec.getPKValueAsLong();
			Long relRecId = (Long)relRec.getValue(relRecIdFormComp);
			pkVsRecordIds.put(relRecPK, relRecId);
			for(Long formCompIdIn : compFields) 
			{
				Long compPK = (Long)relRec.getAlteredBasicValue(formCompIdIn);
				if(compPK != null) 
				{
					rsWriteData.addIntoAltTableDeletes(formCompIdIn, compPK);
				}else {
					rsWriteData.addIntoUnselectedDeleteBFMap(refFormId,relRecPK,formCompIdIn);
				}
			}
		}
		// All rows of this subform are queued at once, each with its key and record link id.
		rsWriteData.addIntoRecStoreTableDeletes(new FormRecordStore(formField.getRefFormID()), pkVsRecordIds);
	}
	
	/**
	 * Binds one alt-table insert row. Index 1 gets the composite key, and then each grouped child
	 * component follows in group order. That order matches the columns built by
	 * getInsertStatementForAltTable, so both must walk the groups the same way.
	 */
	private void setValuesForPS(ZCFormField parentField,Set<Long> formCompIds,RecordImpl recImpl,ZCInsertStatement stat) throws DataAccessException, MissingMetaObjectException, MetaDataException, SQLException {
		int index = 0;
		index++;
		stat.setValue(index,MetaDataUtil.getJavaSQLType("BIGINT"), recImpl.getBasicValue(parentField.getFormComponentId()));
		Iterator<Form_Component_Group> formComponentGroupIter = parentField.getFormComponentGroupEntities();
		Object val = null;
		while (formComponentGroupIter.hasNext()) 
		{
			Form_Component_Group formComponentGroup  = (Form_Component_Group)formComponentGroupIter.next();
			Long childFormComp = formComponentGroup.getGroupedFormComponentId();
			ZCFormField childField = CPAImplUtil.MMB.getFormField(childFormComp);
			// A child the record changed binds its altered value; any other child binds its
			// default, which is also written back to the record when not null.
			if(formCompIds.contains(childFormComp))
			{
				val = recImpl.getAlteredBasicValue(childFormComp);
			} else
			{
				val = childField.getDefaultValue();
				if(val != null) 
				{
					recImpl.setBasicValue(childFormComp, val);
				}
			}
			index++;
			stat.setValue(index,MetaDataUtil.getJavaSQLType(childField.getColumnDataType()), val);
		}
	}
	
	/**
	 * Gives an UPDATE record a new alt-row key for a composite field that has none yet and groups
	 * the record under that parent component.
	 */
	private void addAltTableInserts(Long parentFormComp,FormRecord formRecord,Map<Long, List<FormRecord>> altRecsInsert) throws Exception 
	{
		ZCFormField parentField = CPAImplUtil.MMB.getFormField(parentFormComp);
		int type = parentField.getComponentType().getIntValue();
		String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(type);
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		Object val = CPAUtil.generateUniqueValue(tableDef, (String)tableDef.getPrimaryKey().getColumnList().get(0));
		formRecord.setCompositeField(parentFormComp, val);
		List<FormRecord> recs = altRecsInsert.computeIfAbsent(parentFormComp,k-> new ArrayList<>());
		recs.add(formRecord);
	}
	
	/**
	 * Builds one AltUpdateRecord per record and composite field, holding only the changed child
	 * components and their values.
	 */
	private void addAltTableUpdates(Long compPk, Long parentFormComp,FormRecord formRecord,Map<CompositeFieldType, List<AltUpdateRecord>> compFieldTypeVsUpdateRecList) throws DataAccessException, MissingMetaObjectException, Exception 
	{
		ZCFormField parentField = CPAImplUtil.MMB.getFormField(parentFormComp);
		int type = parentField.getComponentType().getIntValue();
		AltUpdateRecord altRecord = new AltUpdateRecord(compPk);
		CompositeFieldType compFieldType = CompositeFieldType.fromIntValue(type);
		List<AltUpdateRecord> altRecsUpdate = compFieldTypeVsUpdateRecList.computeIfAbsent(compFieldType, k -> new ArrayList<>());
		altRecsUpdate.add(altRecord);
		for(Long formCompId : formRecord.mutatedCompositeComps(parentFormComp)) {
			altRecord.setValue(formCompId,formRecord.getAlteredBasicValue(formCompId));
		}
	}

	/**
	 * Builds the insert statement for the account level table of the given composite field.
	 */
	private ZCInsertStatement getInsertStatementForAltTable(ZCFormField parentField) throws Exception 
	{
		// The table is the account-level table for this component type; its columns are the key,
		// then the columns of each grouped child.
		String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().getIntValue());
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();
		Column column = Column.getColumn(tableName, (String)tableDef.getPrimaryKey().getColumnList().get(0));
		columns.add(column);
		Iterator<Form_Component_Group> formComponentGroupIter = parentField.getFormComponentGroupEntities();
		while (formComponentGroupIter.hasNext()) {
				Form_Component_Group formComponentGroup  = (Form_Component_Group)formComponentGroupIter.next();
				ZCFormField childField = CPAImplUtil.MMB.getFormField(formComponentGroup.getGroupedFormComponentId());
				column = Column.getColumn(tableName, childField.getColumnName());
				columns.add(column);
		}
		ZCInsertStatement statement = null;
		try 
		{
			statement = CreatorDataAccess.getInsertStatement(tableName, columns);
			return statement;
		}
		catch (QueryConstructionException | SQLException e) 
		{
			// Construction failures are rethrown as DataProcessException with the original cause
			// attached.
			throw new DataProcessException(e.getMessage(), e);
		}
	}
	
	/**
	 * Runs the alt inserts collected for UPDATE records. It shares one statement per composite
	 * type, executes all batches after binding, and closes every statement in finally.
	 */
	private void doDBInsertsAltTableForUpdate(Map<Long, List<FormRecord>> formCompVsRecs) throws Exception
	{
		Map<CompositeFieldType, ZCInsertStatement> compFieldVsPrepStatementMap = new HashMap<>();
		try
		{
			for (Entry<Long,List<FormRecord>> entry : formCompVsRecs.entrySet()) {
				Long parentFormComp = entry.getKey();
				ZCFormField parentField = CPAImplUtil.MMB.getFormField(parentFormComp);
				int type = parentField.getComponentType().getIntValue();
				CompositeFieldType compFieldType = CompositeFieldType.fromIntValue(type);
				ZCInsertStatement compFieldStatement = compFieldVsPrepStatementMap.get(compFieldType);
				if(compFieldStatement == null) {
					compFieldStatement = getInsertStatementForAltTable(parentField);
					compFieldVsPrepStatementMap.put(compFieldType, compFieldStatement);
				}
				for (FormRecord formRecord : entry.getValue()) {
					// Only the children changed on this record bind their own values; the rest
					// take their defaults.
					setValuesForPS(parentField, formRecord.mutatedCompositeComps(parentFormComp), formRecord, compFieldStatement);
					compFieldStatement.addBatch();
				}
			}
			for (Entry<CompositeFieldType,ZCInsertStatement> entry : compFieldVsPrepStatementMap.entrySet()) 
			{
				ZCInsertStatement comFieldStatement =entry.getValue();
				 if(comFieldStatement != null) 
				 {
					 LOGGER.log(Level.FINE, "FormWriteAssist-doDBInsertsAltTableForUpdate-PreparedStatement for {0} Table:{1}", new Object[]{entry.getKey(),comFieldStatement});
					 comFieldStatement.executeBatch();
				 }
			}
		}
		finally
		{
			for (Entry<CompositeFieldType,ZCInsertStatement> entry : compFieldVsPrepStatementMap.entrySet()) {
				QueryUtil.safeClose(entry.getValue());
			}
		}
	}
	
	/**
	 * Updates alt rows of one composite type. Records with the same set of changed components
	 * share a statement and batch, grouped the same way as doDBUpdatesRecStoreTable.
	 */
	private void doDBUpdatesAltTableForUpdate(int type,List<AltUpdateRecord> records) throws Exception {
		String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(type);
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		Column pkColumn = Column.getColumn(tableName, (String)tableDef.getPrimaryKey().getColumnList().get(0));
		int size = records.size();
		boolean[] processed = new boolean[size];
		int index=0;
		for(int i=0;i<size;i++) 
		{
			if(!processed[i]) 
			{
				processed[i]=true;
				AltUpdateRecord altRecI = records.get(i);
				Set<Long> updateFieldsI = altRecI.getFormCompIds();
				List<Long> updateFieldList = new ArrayList<>(updateFieldsI);
				LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<Column, Object>();
				for (Long formCompId : updateFieldList) {
					ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
					Column column = Column.getColumn(tableName, formField.getColumnName());
					columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
				}
				
				// The row key is bound last, after the changed columns in updateFieldList order.
				Criteria crit = CDACriteria.get(pkColumn, QueryConstants.PREPARED_STMT_CONST, 0);
				try (ZCUpdateStatement stat = CreatorDataAccess.getUpdateStatement(tableName, columnsMap, crit)) {
					index=0;
					for (Long formCompId : updateFieldList) {
						ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
						index++;
						stat.setValue(index,MetaDataUtil.getJavaSQLType(formField.getColumnDataType()), altRecI.getValue(formCompId));
					}
					index++;
					stat.setValue(index,MetaDataUtil.getJavaSQLType("BIGINT"), altRecI.getPKValue());
					stat.addBatch();
					for(int j=i+1;j<size;j++) 
					{
						if(processed[j]) {
							continue;
						}
						AltUpdateRecord altRecJ = records.get(j);
						Set<Long> updateFieldsJ = altRecJ.getFormCompIds();
						// Records whose component sets differ are left for a later outer pass with
						// their own statement.
						if(!(updateFieldsJ.equals(updateFieldsI))) {
							continue;
						}
						processed[j]=true;
						index=0;
						for (Long formCompId : updateFieldList) {
							ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
							index++;
							stat.setValue(index,MetaDataUtil.getJavaSQLType(formField.getColumnDataType()), altRecJ.getValue(formCompId));
						}
						index++;
						stat.setValue(index,MetaDataUtil.getJavaSQLType("BIGINT"), altRecJ.getPKValue());
						stat.addBatch();
					}
					LOGGER.log(Level.FINE, "WriteProcessor-doDBUpdatesAltTableForUpdate-PreparedStatement:{0}", new Object[]{stat});
					stat.executeBatch();
				}
			}
		}
	}
	
	// Related to JoinFieldHandling Starts
	
	private Set<Long> getNewValuesForMU(RecordImpl record,OperationType operationType,Long formCompId) {
		Set<Long> values = new HashSet<>();
		Iterator<Object> iter = record.mutatedMUFieldValues(operationType,formCompId);
		while(iter.hasNext())
		{
			values.add((Long)iter.next());
		}
		return values;
	}
	
	/**
	 * Set, add and remove operations run in this fixed order for each changed multi-user field.
	 */
	private void processMUFieldUpdates(RecordImpl recImpl)  throws Exception {
		processMUUpdatesForSetOper(recImpl);
		processMUUpdatesForAddOper(recImpl);
		processMUUpdatesForRemoveOper(recImpl);
	}

	/**
	 * Replaces a field's users with the SET values by inserting only new ids and deleting only
	 * dropped ids. For example, old {1,2,3} and new {2,4} insert {4} and delete {1,3}.
	 */
	private void processMUUpdatesForSetOper(RecordImpl recImpl) throws Exception 
	{
		for(JoinField joinField : recImpl.mutatedSetOperMUFields()) 
		{
			Set<Long> oldPKs = getOldPKsForMS(recImpl,joinField.getFieldId());
			Set<Long> newPKs = getNewValuesForMU(recImpl,OperationType.SET,joinField.getFieldId());
			// When both sides are empty there is nothing to change for this field.
			if(oldPKs.isEmpty() && newPKs.isEmpty()) {
				continue;
			}
			if(oldPKs.isEmpty()) { 
				recordSet.insertMURelations(joinField.getFieldId(), recImpl, newPKs);
			}
			else if(newPKs.isEmpty()) { 
				recordSet.deleteMURelations(joinField.getFieldId(), recImpl, oldPKs);
			}
			else
			{
				// A copy is needed because newPKs is trimmed before the old ids are trimmed
				// against it.
				Set<Long> newPKsCopy = new HashSet<>(newPKs);
				newPKs.removeAll(oldPKs);
				oldPKs.removeAll(newPKsCopy);
				if(!newPKs.isEmpty()) {
					recordSet.insertMURelations(joinField.getFieldId(), recImpl, newPKs);
				}
				if(!oldPKs.isEmpty()) {
					recordSet.deleteMURelations(joinField.getFieldId(), recImpl, oldPKs);
				}
			}
		}
	}

	/**
	 * Inserts only ADD values not already linked: old {1,2} and add {2,5} insert {5}.
	 */
	private void processMUUpdatesForAddOper(RecordImpl recImpl) throws Exception 
	{
		for(JoinField joinField : recImpl.mutatedAddOperMUFields())
		{
			Set<Long> oldPKs = getOldPKsForMS(recImpl,joinField.getFieldId());
			Set<Long> newPKs = getNewValuesForMU(recImpl,OperationType.ADD,joinField.getFieldId());
			if(oldPKs.isEmpty()) 
			{
				recordSet.insertMURelations(joinField.getFieldId(), recImpl, newPKs);
			}
			else
			{
				newPKs.removeAll(oldPKs);
				if(!newPKs.isEmpty()) {
					recordSet.insertMURelations(joinField.getFieldId(), recImpl, newPKs);
				}
			}
		}
	}
	
	/**
	 * Deletes only REMOVE values that are currently linked: old {1,2} and remove {2,7} delete {2}.
	 */
	private void processMUUpdatesForRemoveOper(RecordImpl recImpl) throws Exception
	{
		for(JoinField joinField : recImpl.mutatedRmvOperMUFields()) 
		{
			Set<Long> oldPKs = getOldPKsForMS(recImpl,joinField.getFieldId());
			if(!oldPKs.isEmpty()) {
				Set<Long> newPKs = getNewValuesForMU(recImpl, OperationType.REMOVE, joinField.getFieldId());
				newPKs.retainAll(oldPKs);
				if(!newPKs.isEmpty()) {
					recordSet.deleteMURelations(joinField.getFieldId(), recImpl, newPKs);
				}
			}
		}
	}

	//Related to JoinFieldHandling Ends
}
