/*
 * Carries out the database side of writing a batch of form records held in a RecordSetImpl. It
 * assigns generated keys and system values to new records, batches inserts and updates into each
 * form's table, and batches them into the account-level alt tables that hold composite field
 * values. It also turns SS, MS and MU join field changes into relation inserts, relation deletes
 * and empty relations. Most public methods walk the record set's write data (insert, update and
 * delete maps) and read data, skip records whose WriteOperation does not match their step, and
 * push follow-up work back into RecordSetWriteData or the record set. The insert methods bind the
 * keys that fillSurrogateKeysForInserts generates, so it runs first for new records. Rows are
 * grouped per composite type, or per identical set of changed fields, so each group goes out as
 * one batch.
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
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.clib.ValueMap;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormJoinLinkField;
import com.zoho.creator.cpa.field.FormJoinRelatedField;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.CompositeFieldType;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpa.util.CPAEnums.WriteOperation;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordMutation.OperationType;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetWriteData;
import com.zoho.creator.cpaimpl.tracking.UsageLogger;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.cpaimpl.util.QueryUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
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

public class FormWriteAssist extends WriteAssist {
	
	private static final Logger LOGGER = Logger.getLogger(FormWriteAssist.class.getName());
	private static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);
	/**
	 * One CalcFieldProcessor per instance computes formula values and the fields listed by
	 * getZiaComponentIds just before they are bound into insert and update statements.
	 */
	private final CalcFieldProcessor calcFieldProcessor = new CalcFieldProcessor();
		
	public FormWriteAssist(RecordSetImpl recordSet) {
		super(recordSet);
	}
	
	/**
	 * Gives each INSERT record in the list a generated primary key, record link id and auto-number
	 * values, plus one generated key per mutated composite field. It then registers the record in
	 * read data under its new key. Records with any other WriteOperation are left untouched.
	 */
	public void fillSurrogateKeysForInserts(FormRecordStore formRecordStore, List<Record> records) throws Exception {
		Map<RecordStore, Map<Long, Record>> recStoreVsRecsReadData = recordSet.getRecordSetReadData().getData();
		// Read data for this store is created if missing, so the new records can be looked up by
		// key as soon as they get one.
		Map<Long, Record> recordsMap = recStoreVsRecsReadData.computeIfAbsent(formRecordStore, k -> new HashMap<>());
		List<Long> pkValues = null;
		// Only when the store is the record set's own store is its ordered key list extended,
		// keeping that list in step with the records added here.
		if(recordSet.getRecordStore().equals(formRecordStore)) {
			pkValues = recordSet.getOrderedPKValues();
		}
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formRecordStore.getId());
		String formTableName = zcForm.getTableName();
		String pkColumn = zcForm.getPKColumnName();
		TableDefinition formTableDef = MetaDataUtil.getTableDefinitionByName(formTableName);
		for(Record rec : records) {
			FormRecord formRecord = (FormRecord) rec;
			if(!formRecord.getWriteOperation().equals(WriteOperation.INSERT)) {
				continue;
			}
			Object val = CPAUtil.generateUniqueValue(formTableDef, pkColumn);
			formRecord.setPKValue(val);
			if(pkValues != null) {
				pkValues.add(formRecord.getPKValueAsLong());
			}
			recordsMap.put(formRecord.getPKValueAsLong(), formRecord);
			// Off-premise the record link id reuses the value just generated for the primary key;
			// on-premise a separate value is generated against the record link id column.
			if(CPAUtil.isOnPremiseVersion()) {
				val = CPAUtil.generateUniqueValue(formTableDef, SystemField.RECORD_LINK_ID.getColumnName());
			}
			Long recordLinkId = zcForm.getFormComponentByLabelName(SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
			formRecord.setBasicValue(recordLinkId, val);
			// Every auto-number field of the form gets a fresh generated value for each inserted
			// record.
			Iterator<ZCFormField> autoNumIter = zcForm.getAutoNumberFields();
			while(autoNumIter.hasNext()) {
				ZCFormField autoNumField = autoNumIter.next();
				val = CPAUtil.generateUniqueValue(formTableDef, autoNumField.getColumnName());
				formRecord.setBasicValue(autoNumField.getFormComponentId(), val);
			}
			// For each mutated composite field, a key is generated from the first primary key
			// column of the account-level table for that field's component type. The key is
			// attached with setCompositeField; doDBInsertsAltTables writes the matching alt-table
			// row later.
			for(Long formCompId : formRecord.mutatedCompositeFields()) {
				ZCFormField parentField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
				int type = parentField.getComponentType().getIntValue();
				String altTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(type);
				TableDefinition alTableDef = MetaDataUtil.getTableDefinitionByName(altTableName);
				val = CPAUtil.generateUniqueValue(alTableDef, (String) alTableDef.getPrimaryKey().getColumnList().get(0));
				formRecord.setCompositeField(parentField.getFormComponentId(), val);
			}
		}
	}
	
	/**
	 * Writes alt-table rows for the composite fields mutated on INSERT records in every form store
	 * of the insert data. One InsertStatement per CompositeFieldType is created lazily and reused
	 * across records, and each parent field adds one batch row. All statements run after the loops
	 * and are closed in the finally block even if building or executing fails.
	 */
	public void doDBInsertsAltTables() throws Exception {
		Map<RecordStore, List<Record>> insertMap = recordSet.getRecordSetWriteData().getInsertData();
		Map<CompositeFieldType, InsertStatement> compFieldVsPrepStatementMap = new HashMap<>();
		try {
			for(Entry<RecordStore, List<Record>> insertEntry : insertMap.entrySet()) {
				RecordStore recordStore = insertEntry.getKey();
				// Stores that are not FormRecordStore are skipped, as only form records carry
				// composite fields here.
				if(!(recordStore instanceof FormRecordStore)) {
					continue;
				}
				for(Record rec : insertEntry.getValue()) {
					FormRecord formRecord = (FormRecord) rec;
					if(!formRecord.getWriteOperation().equals(WriteOperation.INSERT)) {
						continue;
					}
					for(Entry<Long, Set<Long>> entry :  formRecord.mutatedCompositeMap().entrySet()) {
						Long parentFormComp = entry.getKey();
						Set<Long> children = entry.getValue();
						ZCFormField parentField = (ZCFormField) CPAImplUtil.MMB.getFormField(parentFormComp);
						int type = parentField.getComponentType().getIntValue();
						CompositeFieldType compFieldType = CompositeFieldType.fromIntValue(type);
						// Example: two records, each with a mutated field of the same composite
						// type, share one statement and add two batch rows; a field of a second
						// type opens a second statement.
						InsertStatement compFieldStatement = compFieldVsPrepStatementMap.get(compFieldType);
						if(compFieldStatement == null) {
							compFieldStatement = getInsertStatementForAltTable(parentField);
							compFieldVsPrepStatementMap.put(compFieldType, compFieldStatement);
						}
						setValuesForAltTable(parentField, children, formRecord, compFieldStatement);
						compFieldStatement.addBatch();
					}
				}
			}
			// Batches execute only after all rows are collected, so a failure while binding leaves
			// nothing executed by this call.
			for(Entry<CompositeFieldType, InsertStatement> entry : compFieldVsPrepStatementMap.entrySet()) {
				InsertStatement comFieldStatement = entry.getValue();
				if(comFieldStatement != null) {
					LOGGER.log(Level.FINE, "FormWriteAssist-doDBInsertsAltTables-PreparedStatement for {0} Table:{1}", new Object[] {entry.getKey(), comFieldStatement});
					comFieldStatement.executeBatch();
				}
			}
		} finally {
			for(Entry<CompositeFieldType, InsertStatement> entry : compFieldVsPrepStatementMap.entrySet()) {
				QueryUtil.safeClose(entry.getValue());
			}
		}
	}
	
	/**
	 * Creates relation rows for INSERT records from their mutated SS, MS and MU values. Then, for
	 * each relation-valued field of the form that the record did not set, it records an empty
	 * relation in read data under the record's key.
	 */
	public void processInsertsRelTables(FormRecordStore formRecStore, List<Record> records) throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = rsWriteData.getUnselRefValuesMap();
		// Collects every relation-valued field of the form: a link field becomes a
		// FormJoinLinkField, any other field a FormJoinRelatedField. These are the fields checked
		// for unset relations further down.
		Set<JoinField> joinFields = new HashSet<>();
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formRecStore.getId());
		Iterator<ZCFormField> iter = zcForm.getFormFields();
		while(iter.hasNext()) {
			ZCFormField zcFormField = iter.next();
			if(CPAImplUtil.isRelValuedField(zcFormField)) {
				if(zcFormField.isLinkField()) {
					joinFields.add(new FormJoinLinkField(zcFormField.getFormComponentId()));
				} else {
					joinFields.add(new FormJoinRelatedField(zcFormField.getFormComponentId()));
				}
			}
		}	
		for(Record rec : records) {
			RecordImpl recImpl = (RecordImpl) rec;
			if(!recImpl.getWriteOperation().equals(WriteOperation.INSERT)) {
				continue;
			}
			for(Entry<JoinField, Object> fieldEntry : recImpl.mutatedSSFieldsMap().entrySet()) {
				JoinField joinField = fieldEntry.getKey();
				// getNewRecordForSS receives the given value together with unSelRefValuesMap; a
				// null result means no relation is inserted for that field.
				RecordImpl refRecord = getNewRecordForSS(fieldEntry.getValue(), joinField, unSelRefValuesMap);
				if(refRecord != null) {
					recordSet.insertSSRelation(joinField, recImpl, refRecord);	
				}
			}
			ValueMap<JoinField, Object> msSetRFMap = recImpl.mutatedSetOperMSFieldsMap();
			for(JoinField joinField : msSetRFMap.keySet()) {
				// All values given for one MS field go through getNewRecordsForMS together; an
				// empty result inserts nothing.
				List<RecordImpl> refRecords = getNewRecordsForMS(msSetRFMap.getMulti(joinField), joinField, unSelRefValuesMap);
				if(!refRecords.isEmpty()) {
					recordSet.insertMSRelations(joinField, recImpl, refRecords);	
				}
			}
			for(JoinField joinField : recImpl.mutatedSetOperMUFields()) {
				// Only values stored under the SET operation are read for a new record.
				Set<Long> userIds = getNewValuesForMU(recImpl, OperationType.SET, joinField.getFieldId());
				if(!userIds.isEmpty()) {
					recordSet.insertMURelations(joinField, recImpl, userIds);
				}
			}
			// Example: a form has SS field A and MS field B, and the record sets only A; B then
			// gets an empty relation entry and A none. Fields matching none of the three kinds are
			// left alone.
			for(JoinField joinField : joinFields) {
				ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
				if(zcFormField.isSingleSelectField() || (zcFormField.isLinkField() && zcFormField.getLinkFieldMeta().isSingleSelect())) {
					if(!recImpl.mutatedSSFields().contains(joinField)) {
						recordSet.getRecordSetReadData().emptyRelation(joinField, recImpl.getPKValueAsLong());						
					}
				} else if(zcFormField.isMultiSelectField() || (zcFormField.isLinkField() && zcFormField.getLinkFieldMeta().isMultiSelect())) {
					if(!recImpl.mutatedSetOperMSFields().contains(joinField)) {
						recordSet.getRecordSetReadData().emptyRelation(joinField, recImpl.getPKValueAsLong());						
					}
				} else if(CPAImplUtil.isMultiUserField(zcFormField)) {
					if(!recImpl.mutatedSetOperMUFields().contains(joinField)) {
						recordSet.getRecordSetReadData().emptyRelation(joinField, recImpl.getPKValueAsLong());						
					}
				}
			}
		}
	}
	
	/**
	 * Stamps each record with the modified time, and with the added time too when forInsert is
	 * true, using one shared timestamp. Forms lacking either system field return early, so neither
	 * value is set on them.
	 */
	public void fillSystemFieldsForRecords(FormRecordStore formRecordStore, List<Record> records, boolean forInsert) throws DataAccessException, MissingMetaObjectException {
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formRecordStore.getId());
		if(zcForm.getFormComponentByLabelName(SystemField.ADDED_TIME.getLabelName()) == null || zcForm.getFormComponentByLabelName(SystemField.MODIFIED_TIME.getLabelName()) == null) {
			return;
		}
		Long addedTimeId = zcForm.getFormComponentByLabelName(SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		Long modifiedTimeId = zcForm.getFormComponentByLabelName(SystemField.MODIFIED_TIME.getLabelName()).getFormComponentId();
		// Nanoseconds are dropped, so 10:15:30.123456789 becomes 10:15:30. Taking the time once
		// gives every record in the call the same value.
		Timestamp timestamp = Timestamp.valueOf(LocalDateTime.now().withNano(0));
		for(Record record : records) {
			RecordImpl recImpl = (RecordImpl) record;
			if(forInsert) {
				recImpl.setBasicValue(addedTimeId, timestamp);
			}
			recImpl.setBasicValue(modifiedTimeId, timestamp);
		}
	}
	
	/**
	 * Batches one INSERT row per INSERT record into the form's table and returns a map from
	 * primary key to record link id for those records. The column set fixes the bind order:
	 * primary key, then the record type column when the form has one, then each table field in
	 * getFormFields order.
	 */
	public Map<Long, Long> doDBInsertsRecordStoreTable(RecordStore recordStore, List<Record> records, PersistenceOption selectionPersistOption) throws Exception {
		Map<JoinField, Map<Long, Long>> relSSInsertMap = recordSet.getRecordSetWriteData().getRelatedSingleSelectInsertMap();
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		List<ZCFormField> insertFields = new ArrayList<>();
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(recordStore.getId());
		String tableName = zcForm.getTableName();
		String pkColumnName = zcForm.getPKColumnName();
		Long recIdFormComp = zcForm.getFormComponentByLabelName(SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		boolean needToAddRecordType = ZCFormUtil.hasRecordTypeColumn(zcForm);
		Column column = Column.getColumn(tableName, pkColumnName);
		columns.add(column);
		// The record type column sits right after the key, so it binds at position 2 whenever
		// present.
		if(needToAddRecordType) {
			Column recTypeColumn = Column.getColumn(tableName, SystemField.RECORD_TYPE.getColumnName());
			columns.add(recTypeColumn);
		}
		Iterator<ZCFormField> iter = zcForm.getFormFields();
		while(iter.hasNext()) {
			ZCFormField formField = iter.next();
			// A field gets a column when it is neither relation-valued nor a non-table field. A
			// link field whose SS relation has no rel table also gets one, because its value is
			// stored in this table.
			if((!CPAImplUtil.isRelValuedField(formField) && !CPAImplUtil.nonTableField(formField)) || 
					(formField.isLinkField() && CPAImplUtil.isSSModuleRelationWithNoRelTable(formField))) {
				column = Column.getColumn(tableName, formField.getColumnName());
				columns.add(column);
				insertFields.add(formField);		
			}
		}
		Map<Long, Long> pkVsRecordId = new HashMap<>();
		// try-with-resources closes the statement whether or not the batch succeeds.
		try (InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns)) {
			for(Record rec : records) {
				FormRecord formRecord = (FormRecord) rec;
				Long pk = formRecord.getPKValueAsLong();
				if(!formRecord.getWriteOperation().equals(WriteOperation.INSERT)) {
					continue;
				}
				// Bind positions start at 1. With a record type column, a form with fields X and Y
				// binds the key at 1, the record type at 2, X at 3 and Y at 4.
				int index = 0;
				Long recId = (Long) formRecord.getValue(recIdFormComp);
				pkVsRecordId.put(pk, recId);
				stat.setValue(++index, CPAConstants.PK_DATA_TYPE, formRecord.getPKValue());
				if(needToAddRecordType) {
					stat.setValue(++index, BasicDataType.INTEGER, formRecord.getRecordType().getIntValue());
				}
				// Formula values are computed before binding, so the bound row includes them.
				List<Long> formulaFields = CPAImplUtil.MMB.getForm(recordStore.getId()).getFormulaComponentIds();
				if(!formulaFields.isEmpty()) {
					calcFieldProcessor.calculateFormula(formulaFields, formRecord);
				}
				// Fields the record already set itself are removed from this list, so only the
				// remaining ones are computed.
				List<Long> ziaFields = CPAImplUtil.MMB.getForm(recordStore.getId()).getZiaComponentIds();
				Set<Long> mutatedTableFields = formRecord.mutatedTableFields();
				ziaFields.removeAll(mutatedTableFields);
				if(!ziaFields.isEmpty()) {
					calcFieldProcessor.calculateZiaFields(ziaFields, formRecord);
				}
				for(ZCFormField insertField : insertFields) {
					Object val = null;
					// Link values without a rel table come from getRelatedSingleSelectInsertMap,
					// keyed by this record's primary key; with no entry for the field, the column
					// is written as null.
					if(insertField.isLinkField() && CPAImplUtil.isSSModuleRelationWithNoRelTable(insertField)) {
						FormJoinLinkField formJoinLinkField = new FormJoinLinkField(insertField.getFormComponentId());
						if(relSSInsertMap.containsKey(formJoinLinkField)) {
							val = relSSInsertMap.get(formJoinLinkField).get(pk);
						}
					} else {
						Long fieldId = insertField.getFormComponentId();
						val = formRecord.getBasicValue(fieldId);
						// An unset value takes the field default, which is also stored back on the
						// record. The CPAConstants.NULL_VALUE marker, compared by identity, stands
						// for an explicit null and binds SQL null.
						if(val == null) {
							val = ZCFormFieldUtil.getDefaultValue(insertField);
							if(val != null) {
								formRecord.setBasicValue(fieldId, val);
							}
						} else if(val == CPAConstants.NULL_VALUE) {
							val = null;
						}
						// Inline single-select values are checked only under
						// DO_NOT_ALLOW_OTHER_OPTION, and only when the form has a selected-option
						// set for the field and the field disallows other options. A value outside
						// that set throws DataValidationException naming the field and the value.
						if(insertField.isInlineSingleSelct()) {
							Map<Long, Map<Long, Set<String>>> selectedOptionsInlineSelectMap = recordSet.getRecordSetWriteData().getSelectedOptionsInlineSelectFieldMap();
							Map<Long, Set<String>> selectionMap = null;
							if(((Object) selectionPersistOption).equals(PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION)) {
								selectionMap = selectedOptionsInlineSelectMap.get(recordStore.getId());
							}
							if(selectionMap != null) {
								Set<String> selectedOptionsInlineSelectSet = selectionMap.get(fieldId);
								if(!insertField.isAllowOtherOptionEnabled() && selectedOptionsInlineSelectSet != null && !selectedOptionsInlineSelectSet.contains(val)) {
									throw new DataValidationException(InternalErrorCode.SELECTION_FIELD_NEW_OPTION_RESTRICTED, 
											ErrorCodeUtil.constructErrorInfo(new Object[] {"fieldId", fieldId, "givenValue", val}), new Object[] {val});
								}
							}
						}
						// Encryption comes after validation, so the option check sees the plain
						// value while the column receives the encrypted one.
						if(insertField.isEncrypted()) {
							val = EARInternalUtil.encrypt(insertField, val);
						}
					}
					stat.setValue(++index, ColumnDataType.valueOf(insertField.getColumnDataType()), val);
				}
				stat.addBatch();
			}
			LOGGER.log(Level.FINE, "WriteProcessor-doDBInsertsTTable-PreparedStatement:{0}", new Object[] {stat});
			stat.executeBatch();
		}
		return pkVsRecordId;
	}
	
	/**
	 * Handles composite fields mutated on UPDATE records. A field with no existing alt-table key
	 * gets a new key and an alt-table insert; a field that has a key gets an alt-table update of
	 * its changed children. Each change is also passed to putIntoRecordScheduleUpdateMap. Updates,
	 * grouped per CompositeFieldType, run before the inserts.
	 */
	public void doUpdatesAndInsertsAltTables() throws Exception {
		Map<RecordStore, List<Record>> updateMap = recordSet.getRecordSetWriteData().getUpdateData();
		Map<CompositeFieldType, List<AltUpdateRecord>> compFieldTypeVsUpdateRecList = new HashMap<>();
		Map<Long, List<FormRecord>> altTableInserts = new HashMap<>();
		for(Entry<RecordStore, List<Record>> updateEntry : updateMap.entrySet()) {
			RecordStore recordStore = updateEntry.getKey();
			if(!(recordStore instanceof FormRecordStore)) {
				continue;
			}
			for(Record rec : updateEntry.getValue()) {
				FormRecord formRecord = (FormRecord) rec;
				if(!formRecord.getWriteOperation().equals(WriteOperation.UPDATE)) {
					continue;
				}
				for(Long formCompId : formRecord.mutatedCompositeFields()) {
					// The altered basic value of the parent field holds its alt-table key; null
					// means the record has no alt-table row for that field yet.
					Long compPk = (Long) formRecord.getAlteredBasicValue(formCompId);
					if(compPk == null) {
						addAltTableInserts(formCompId, formRecord, altTableInserts);
					} else {
						addAltTableUpdates(compPk, formCompId, formRecord, compFieldTypeVsUpdateRecList);
					}
					putIntoRecordScheduleUpdateMap(recordStore.getId(), new ArrayList<>(formRecord.mutatedCompositeComps(formCompId)), formRecord);
				}
			}
		}
		for(Entry<CompositeFieldType, List<AltUpdateRecord>> entry : compFieldTypeVsUpdateRecList.entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBUpdatesAltTableForUpdate(entry.getKey().getIntValue(), entry.getValue());
			}
		}
		if(!altTableInserts.isEmpty()) {
			doDBInsertsAltTableForUpdate(altTableInserts);
		}
	}
	
	public void processJoinFieldTables(FormRecord formRecord) throws Exception {
		// Applies SS, then MS, then MU relation changes for the one record.
		processSSFieldUpdates(formRecord);
		processMSFieldUpdates(formRecord);
		processMUFieldUpdates(formRecord);	
	}
	
	/**
	 * Handles inline subform fields that have MS deletes. Deleted child records are queued for
	 * removal from the child form's table, unless they also appear in the insert map for the same
	 * field. Composite fields with no value on those children are added through
	 * addIntoUnselectedUpdateBFMap.
	 */
	public void processInlineSubFormForUpdate() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap = recordSet.getRecordSetReadData().getData();
		for(Entry<JoinField, Map<Long, Set<Long>>> entry : rsWriteData.getRelatedMultiSelectDeleteMap().entrySet()) {
			JoinField joinField = entry.getKey();
			Map<Long, Set<Long>> baskPKvsRefPKsDel = entry.getValue();
			if(joinField instanceof FormJoinRelatedField) {
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
				if(CPAImplUtil.isInlineSubForm(formField)) {
					// Deleted child keys are merged across all parent keys. Example: deletes {10,
					// 11} and inserts {11} leave only child 10 to remove.
					Set<Long> refPKsDel = new HashSet<>();
					for(Set<Long> pks : baskPKvsRefPKsDel.values()) {
						refPKsDel.addAll(pks);
					}
					Map<Long, Set<Long>> baskPKvsRefPKsIns = (Map) rsWriteData.getRelatedMultiSelectInsertMap().get(joinField);
					if(baskPKvsRefPKsIns != null) {
						Set<Long> refPKsIns = new HashSet<>();
						for(Set<Long> pks : baskPKvsRefPKsIns.values()) {
							refPKsIns.addAll(pks);
						}
						refPKsDel.removeAll(refPKsIns);
					}
					if(refPKsDel.isEmpty()) {
						continue;
					}
					ZCForm relForm = formField.getRefForm();
					// The child form's composite field ids are collected once and checked on each
					// removed child.
					Set<Long> compFields = new HashSet<>();
					for(ZCFormField zcFormField : relForm.getCompositeFields()) {
						compFields.add(zcFormField.getFormComponentId());
					}
					Long relFormId = relForm.getFormId();
					// Children are read from read data under the child form's store; the loop
					// below needs every deleted key to be present there.
					Map<Long, Record> recordsMap = recStoreVsRecordsMap.get(new FormRecordStore(relFormId));
					Map<Long, Long> pkVsRecordIds = new HashMap<>();
					Long relRecIdFormComp = relForm.getFormComponentByLabelName(SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
					for(Long pk : refPKsDel) {
						RecordImpl recImpl = (RecordImpl) recordsMap.get(pk);
						Long recId = (Long) recImpl.getValue(relRecIdFormComp);
						pkVsRecordIds.put(pk, recId);
						for (Long formCompIdIn : compFields) {
							if(recImpl.getBasicValue(formCompIdIn) == null) {
								rsWriteData.addIntoUnselectedUpdateBFMap(relFormId, pk, formCompIdIn);
							}
						}
					}
					// Each queued child carries its key and record link id into
					// addIntoRecStoreTableDeletes.
					rsWriteData.addIntoRecStoreTableDeletes(new FormRecordStore(formField.getRefFormID()), pkVsRecordIds);
				}
			}
		}	
	}
	
	/**
	 * Sends UPDATE statements for the UPDATE records of one form and returns key to record link id
	 * for every record written. The first unprocessed record fixes the column list. Every later
	 * record with equal changed table fields, equal calc fields to update and equal SS link fields
	 * joins that statement's batch. Example: records A{f1,f2}, B{f3} and C{f1,f2} give two
	 * statements, one batching A and C and one for B.
	 */
	public HashMap<Long, Long> doDBUpdatesRecStoreTable(RecordStore recStore, List<Record> records, Map<Long, Set<String>> selectionSSMap) throws Exception {
		Map<JoinField, Map<Long, Long>> inlineJoinFieldMap = recordSet.getRecordSetWriteData().getInlineJoinFieldMap();
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(recStore.getId());
		String tableName = zcForm.getTableName();
		String pkColumnName = zcForm.getPKColumnName();
		Long recIdFormComp = zcForm.getFormComponentByLabelName(SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		Column pkColumn = Column.getColumn(tableName, pkColumnName);
		int size = records.size();
		// processed marks records already written or skipped, so the outer loop never starts a new
		// statement for them.
		boolean[] processed = new boolean[size];
		HashMap<Long, Long> pkVsRecordId = new HashMap<Long, Long>();
		Long formId = recStore.getId();
		for (int i = 0; i < size; i++) {
			if (processed[i] == true) {
				continue;
			}
			processed[i] = true;
			RecordImpl recImplI = (RecordImpl) records.get(i);
			Long pkI = recImplI.getPKValueAsLong();
			if(!recImplI.getWriteOperation().equals(WriteOperation.UPDATE)) {
				continue;
			}
			Set<Long> updateFieldsI = recImplI.mutatedTableFields();
			// Only SS link fields without a rel table hold their value in a column of this table,
			// so only they are updated here.
			List<JoinField> updateSSLinkFieldsI = new ArrayList<>();
			for(JoinField field : recImplI.mutatedSSFields()) {
				if(field instanceof FormJoinLinkField && CPAImplUtil.isSSModuleRelationWithNoRelTable(CPAImplUtil.MMB.getFormField(field.getFieldId()))) {
					updateSSLinkFieldsI.add(field);
				}
			}
			// A record with nothing to write to this table is skipped and gets no entry in the
			// returned map.
			if(updateFieldsI.isEmpty() && updateSSLinkFieldsI.isEmpty()) {
				continue;
			}
			List<Long> updateFieldList = new ArrayList<Long>(updateFieldsI);
			List<JoinField> updateSSLinkFields = new ArrayList<>(updateSSLinkFieldsI);
			LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<Column, Object>();
			List<Long> formulaFields = new ArrayList<>();
			List<Long> ziaFields = new ArrayList<Long>();
			// Calc fields add columns: every formula field, plus each isZiaField field the record
			// did not change itself. A zia field the record did change keeps its given value.
			Set<Long> updateCalcFieldsI = ((FormRecord)recImplI).getCalcFieldsToUpdate();
			for(Long fieldId : updateFieldList) {
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
				String columnName = formField.getColumnName();
				Column column = Column.getColumn(tableName, columnName);
				columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
			}
			for(Long fieldId : updateCalcFieldsI) {
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
				boolean needToCalcAndUpdate = false;
				if(formField.isFormulaField()) {
					formulaFields.add(fieldId);
					needToCalcAndUpdate = true;
				} else if(formField.isZiaField() && !updateFieldList.contains(fieldId)) {
					ziaFields.add(fieldId);
					needToCalcAndUpdate = true;
				}
				if(needToCalcAndUpdate) {
					String columnName = formField.getColumnName();
					Column column = Column.getColumn(tableName, columnName);
					columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
					// Appending to updateFieldList keeps value binding below in the same order as
					// the columns.
					updateFieldList.add(fieldId);
				}
			}
			for(JoinField joinField : updateSSLinkFields) {
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
				String columnName = formField.getColumnName();
				Column column = Column.getColumn(tableName,columnName);
				columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
			}
			// The key criterion is the last placeholder, so the key binds after all column values.
			// Example: two fields and one SS link field bind at 1, 2 and 3, and the key at 4.
			Criteria crit = ZCCriteria.get(pkColumn, QueryConstants.PREPARED_STMT_CONST, 0);
			try (UpdateStatement stat = CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsMap, crit)) {
				// Calc values are computed before binding, and each computed field is registered
				// with putIntoRecordScheduleUpdateMap.
				if(!formulaFields.isEmpty()) {
					calcFieldProcessor.calculateFormula(formulaFields, recImplI);
					putIntoRecordScheduleUpdateMap(formId, formulaFields, recImplI);
				}
				if(!ziaFields.isEmpty()) {
					calcFieldProcessor.calculateZiaFields(ziaFields, recImplI);
					putIntoRecordScheduleUpdateMap(formId, ziaFields, recImplI);
				}
				int index = 0;
				for(Long fieldId : updateFieldList) {
					Object val = recImplI.getAlteredBasicValue(fieldId);
					ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
					// The option check and encryption follow the insert path; a null
					// selectionSSMap turns the check off.
					if(formField.isInlineSingleSelct() && !formField.isAllowOtherOptionEnabled() && selectionSSMap != null) {
						Set<String> singleSelectSelectionFieldValues = selectionSSMap.get(fieldId);
						if((singleSelectSelectionFieldValues != null) && !singleSelectSelectionFieldValues.contains(val)) {
							throw new DataValidationException(InternalErrorCode.SELECTION_FIELD_NEW_OPTION_RESTRICTED, 
									ErrorCodeUtil.constructErrorInfo(new Object[] {"fieldId", fieldId, "givenValue", val}), new Object[] {val});
						}
					}
					if(formField.isEncrypted()) {
						val = EARInternalUtil.encrypt(formField, val);
					}
					String columnDataType = formField.getColumnDataType();
					stat.setValue(++index, ColumnDataType.valueOf(columnDataType), val);
				}
				for(JoinField joinField : updateSSLinkFields) {
					Object val = null;
					// With no entry in getInlineJoinFieldMap for the field, the column is set to
					// null.
					if(inlineJoinFieldMap.containsKey(joinField)) {
						Map<Long, Long> baseVsRefPk = inlineJoinFieldMap.get(joinField);
						val = baseVsRefPk.get(recImplI.getPKValueAsLong());
					}
					ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
					String columnDataType = formField.getColumnDataType();
					stat.setValue(++index, ColumnDataType.valueOf(columnDataType), val);
				}
				putIntoRecordScheduleUpdateMap(formId, updateFieldList, recImplI);
				pkVsRecordId.put(pkI, (Long) recImplI.getValue(recIdFormComp));
				stat.setValue(++index, CPAConstants.PK_DATA_TYPE, recImplI.getPKValue());
				stat.addBatch();
				// Later records changing the same set of fields are added to this statement's batch
				for (int j = i + 1; j < size; j++) {
					if (processed[j] == true) { continue; }
					RecordImpl recImplJ = (RecordImpl) records.get(j);
					// Non-UPDATE records and records with nothing to write are marked processed
					// here, so the outer loop does not revisit them.
					if(!recImplJ.getWriteOperation().equals(WriteOperation.UPDATE)) {
						processed[j] = true;
						continue;
					}
					Set<Long> updateFieldsJ = recImplJ.mutatedTableFields();
					List<JoinField> updateSSLinkFieldsJ = recImplJ.mutatedSSFields().stream().filter(joinField -> joinField instanceof FormJoinLinkField).collect(Collectors.toList());
					if(updateFieldsJ.isEmpty() && updateSSLinkFieldsJ.isEmpty()) {
						processed[j] = true;
						continue;
					}
					Set<Long> updateCalcFieldsJ = ((FormRecord)recImplJ).getCalcFieldsToUpdate();
					// Set equality ignores order. Record J binds its values in record I's
					// updateFieldList order, which matches this statement's columns.
					if (updateFieldsJ.equals(updateFieldsI) && updateCalcFieldsJ.equals(updateCalcFieldsI) && updateSSLinkFieldsJ.equals(updateSSLinkFields)) {
						processed[j] = true;
					} else {
						continue;
					}
					if(!formulaFields.isEmpty()) {
						calcFieldProcessor.calculateFormula(formulaFields, recImplJ);
						putIntoRecordScheduleUpdateMap(formId, formulaFields, recImplJ);
					}
					if(!ziaFields.isEmpty()) {
						calcFieldProcessor.calculateZiaFields(ziaFields, recImplJ);
						putIntoRecordScheduleUpdateMap(formId, ziaFields, recImplJ);
					}
					// index restarts at 0 for each batch row, since every row fills the same
					// placeholders.
					index = 0;
					for(Long fieldId : updateFieldList) {
						Object val = recImplJ.getAlteredBasicValue(fieldId);
						ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
						if(formField.isInlineSingleSelct() && !formField.isAllowOtherOptionEnabled() && selectionSSMap != null) {
							Set<String> singleSelectSelectionFieldValues = selectionSSMap.get(fieldId);
							if((singleSelectSelectionFieldValues != null) && !singleSelectSelectionFieldValues.contains(val)) {
								throw new DataValidationException(InternalErrorCode.SELECTION_FIELD_NEW_OPTION_RESTRICTED, 
										ErrorCodeUtil.constructErrorInfo(new Object[] {"fieldId", fieldId, "givenValue", val}), new Object[] {val});
							}
						}
						if(formField.isEncrypted()) {
							val = EARInternalUtil.encrypt(formField, val);
						}
						String columnDataType = formField.getColumnDataType();
						stat.setValue(++index, ColumnDataType.valueOf(columnDataType), val);
					}
					for(JoinField joinField : updateSSLinkFields) {
						Object val = null;
						if(inlineJoinFieldMap.containsKey(joinField)) {
							Map<Long, Long> baseVsRefPk = inlineJoinFieldMap.get(joinField);
							val = baseVsRefPk.get(recImplJ.getPKValueAsLong());
						}
						ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
						String columnDataType = formField.getColumnDataType();
						stat.setValue(++index, ColumnDataType.valueOf(columnDataType), val);
					}
					putIntoRecordScheduleUpdateMap(formId, updateFieldList, recImplJ);
					pkVsRecordId.put(recImplJ.getPKValueAsLong(), (Long) recImplJ.getValue(recIdFormComp));
					stat.setValue(++index, CPAConstants.PK_DATA_TYPE, recImplJ.getPKValue());
					stat.addBatch();
				}
				LOGGER.log(Level.FINE, "WriteProcessor-doDBUpdatesTTable-PreparedStatement:{0}", new Object[] {stat});
				stat.executeBatch();
			}
		}
		return pkVsRecordId;
	}
	
	/**
	 * Returns key to record link id for every record given, whatever its WriteOperation. It queues
	 * alt-table deletes for composite fields that hold a key, and the cleanup of each inline
	 * subform field's child records.
	 */
	public Map<Long, Long> processDeletesAllTables(FormRecordStore formRecStore, List<Record> records) throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<Long, Long> recPKs = new HashMap<Long, Long>();
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formRecStore.getId());
		Long recIdFormComp = zcForm.getFormComponentByLabelName(SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		for(Record record : records) {
			RecordImpl recImpl = (RecordImpl) record;
			Long recPK = recImpl.getPKValueAsLong();
			Long recId = (Long) recImpl.getValue(recIdFormComp);
			recPKs.put(recPK, recId);
			for(Long formCompId : CPAImplUtil.compositeFields(zcForm)) {
				Long compPK = (Long) recImpl.getAlteredBasicValue(formCompId);
				if(compPK != null) {
					rsWriteData.addIntoAltTableDeletes(formCompId, compPK);
				}
			}
			for(JoinField joinField : CPAImplUtil.inlineSubFormFields(zcForm)) {
				processInlineSubFormForDelete(recImpl, joinField, rsWriteData);		
			}
		}
		return recPKs;
	}
	
	/**
	 * Binds one alt-table row: the parent field's basic value as the key at 1, then each grouped
	 * child in getFormComponentGroupEntities order, the same order getInsertStatementForAltTable
	 * uses for columns. Mutated children bind their altered value. Other children bind the child
	 * default, which is also stored on the record when not null.
	 */
	private void setValuesForAltTable(ZCFormField parentField, Set<Long> formCompIds, RecordImpl recImpl, InsertStatement stat) throws DataAccessException, MissingMetaObjectException, MetaDataException, ZCLSQLException {
		int index = 0;
		stat.setValue(++index, CPAConstants.PK_DATA_TYPE, recImpl.getBasicValue(parentField.getFormComponentId()));
		Iterator<Form_Component_Group> formComponentGroupIter = parentField.getFormComponentGroupEntities();
		while(formComponentGroupIter.hasNext()) {
			Form_Component_Group formComponentGroup =formComponentGroupIter.next();
			Long childFormComp = formComponentGroup.getGroupedFormComponentId();
			ZCFormField childField = (ZCFormField) CPAImplUtil.MMB.getFormField(childFormComp);
			Object val;
			if(formCompIds.contains(childFormComp)) {
				val = recImpl.getAlteredBasicValue(childFormComp);
			} else {
				val = ZCFormFieldUtil.getDefaultValue(parentField, childField);
				if(val != null) {
					recImpl.setBasicValue(childFormComp, val);
				}
			}
			stat.setValue(++index, ColumnDataType.valueOf(childField.getColumnDataType()), val);
		}
	}
	
	/**
	 * Generates a new alt-table key for the parent field and attaches it with setCompositeField.
	 * The record is then listed under the parent field id for doDBInsertsAltTableForUpdate.
	 */
	private void addAltTableInserts(Long parentFormComp, FormRecord formRecord, Map<Long, List<FormRecord>> altRecsInsert) throws Exception {
		ZCFormField parentField = (ZCFormField) CPAImplUtil.MMB.getFormField(parentFormComp);
		int type = parentField.getComponentType().getIntValue();
		String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(type);
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		Object val = CPAUtil.generateUniqueValue(tableDef, (String) tableDef.getPrimaryKey().getColumnList().get(0));
		formRecord.setCompositeField(parentFormComp, val);
		List<FormRecord> recs = altRecsInsert.computeIfAbsent(parentFormComp, k -> new ArrayList<>());
		recs.add(formRecord);
	}
	
	/**
	 * Builds one AltUpdateRecord per parent field, holding its existing alt-table key and the
	 * altered value of each mutated child. These are grouped by CompositeFieldType for
	 * doDBUpdatesAltTableForUpdate.
	 */
	private void addAltTableUpdates(Long compPk, Long parentFormComp, FormRecord formRecord, Map<CompositeFieldType, List<AltUpdateRecord>> compFieldTypeVsUpdateRecList) throws Exception {
		ZCFormField parentField = (ZCFormField) CPAImplUtil.MMB.getFormField(parentFormComp);
		int type = parentField.getComponentType().getIntValue();
		AltUpdateRecord altRecord = new AltUpdateRecord(compPk);
		CompositeFieldType compFieldType = CompositeFieldType.fromIntValue(type);
		List<AltUpdateRecord> altRecsUpdate = compFieldTypeVsUpdateRecList.computeIfAbsent(compFieldType, k -> new ArrayList<>());
		altRecsUpdate.add(altRecord);
		for(Long formCompId : formRecord.mutatedCompositeComps(parentFormComp)) {
			altRecord.setValue(formCompId, formRecord.getAlteredBasicValue(formCompId));
		}
	}
	
	/**
	 * Columns are the first primary key column of the account-level table for the field's
	 * component type, then one column per grouped child. A ZCLSQLException while building the
	 * statement surfaces as DataProcessException.
	 */
	private InsertStatement getInsertStatementForAltTable(ZCFormField parentField) throws Exception {
		String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().getIntValue());
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();
		Column column = Column.getColumn(tableName, (String) tableDef.getPrimaryKey().getColumnList().get(0));
		columns.add(column);
		Iterator<Form_Component_Group> formComponentGroupIter = parentField.getFormComponentGroupEntities();
		while(formComponentGroupIter.hasNext()) {
			Form_Component_Group formComponentGroup = formComponentGroupIter.next();
			ZCFormField childField = (ZCFormField) CPAImplUtil.MMB.getFormField(formComponentGroup.getGroupedFormComponentId());
			column = Column.getColumn(tableName, childField.getColumnName());
			columns.add(column);
		}
		try {
			return CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns);
		} catch (ZCLSQLException e) {
			throw new DataProcessException(e.getMessage(), e);
		}
	}
	
	/**
	 * Same batching as doDBInsertsAltTables, but over the records collected by addAltTableInserts.
	 * Parent fields of one composite type share a statement, which executes after all rows are
	 * added and is closed in finally.
	 */
	private void doDBInsertsAltTableForUpdate(Map<Long, List<FormRecord>> formCompVsRecs) throws Exception {
		Map<CompositeFieldType, InsertStatement> compFieldVsPrepStatementMap = new HashMap<CompositeFieldType, InsertStatement>();
		try {
			for(Entry<Long, List<FormRecord>> entry : formCompVsRecs.entrySet()) {
				Long parentFormComp = entry.getKey();
				ZCFormField parentField = (ZCFormField) CPAImplUtil.MMB.getFormField(parentFormComp);
				int type = parentField.getComponentType().getIntValue();
				CompositeFieldType compFieldType = CompositeFieldType.fromIntValue(type);
				InsertStatement compFieldStatement = compFieldVsPrepStatementMap.get(compFieldType);
				if(compFieldStatement == null) {
					compFieldStatement = getInsertStatementForAltTable(parentField);
					compFieldVsPrepStatementMap.put(compFieldType, compFieldStatement);
				}
				for(FormRecord formRecord : entry.getValue()) {
					setValuesForAltTable(parentField, formRecord.mutatedCompositeComps(parentFormComp), formRecord, compFieldStatement);
					compFieldStatement.addBatch();
				}
			}
			for(Entry<CompositeFieldType, InsertStatement> entry : compFieldVsPrepStatementMap.entrySet()) {
				InsertStatement comFieldStatement = entry.getValue();
				if(comFieldStatement != null) {
					LOGGER.log(Level.FINE, "FormWriteAssist-doDBInsertsAltTableForUpdate-PreparedStatement for {0} Table:{1}", new Object[] {entry.getKey(), comFieldStatement});
					comFieldStatement.executeBatch();
				}
			}
		} finally {
			for(Entry<CompositeFieldType, InsertStatement> entry : compFieldVsPrepStatementMap.entrySet()) {
				QueryUtil.safeClose(entry.getValue());
			}
		}
	}
	
	/**
	 * Groups the AltUpdateRecords of one composite type by equal child field id sets, one
	 * UpdateStatement per group with the key bound last. Example: records keyed 7{a}, 8{a,b} and
	 * 9{a} give one statement with rows 7 and 9 and another for 8.
	 */
	private void doDBUpdatesAltTableForUpdate(int type, List<AltUpdateRecord> records) throws Exception {
		String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(type);
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		Column pkColumn = Column.getColumn(tableName, (String) tableDef.getPrimaryKey().getColumnList().get(0));
		int size = records.size();
		boolean[] processed = new boolean[size];
		for(int i =0;i<size;i++) {
			if(processed[i]) {
				continue;
			}
			processed[i] = true;
			AltUpdateRecord altRecI = records.get(i);
			Set<Long> updateFieldsI = altRecI.getFormCompIds();
			List<Long> updateFieldList = new ArrayList<Long>(updateFieldsI);
			LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<Column, Object>();
			for(Long formCompId : updateFieldList) {
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
				Column column = Column.getColumn(tableName, formField.getColumnName());
				columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
			}
			Criteria crit = ZCCriteria.get(pkColumn, QueryConstants.PREPARED_STMT_CONST, 0);
			try (UpdateStatement stat = CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsMap, crit)) {
				int index = 0;
				for(Long formCompId : updateFieldList) {
					ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
					stat.setValue(++index, ColumnDataType.valueOf(formField.getColumnDataType()), altRecI.getValue(formCompId));
				}
				stat.setValue(++index, CPAConstants.PK_DATA_TYPE, altRecI.getPKValue());
				stat.addBatch();
				for(int j=i+1;j<size;j++) {
					if(processed[j]) { continue; }
					AltUpdateRecord altRecJ = records.get(j);
					Set<Long> updateFieldsJ = altRecJ.getFormCompIds();
					if(updateFieldsJ.equals(updateFieldsI)) {
						processed[j] = true;
					} else {
						continue;
					}
					index = 0;
					for(Long formCompId : updateFieldList) {
						ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
						stat.setValue(++index, ColumnDataType.valueOf(formField.getColumnDataType()), altRecJ.getValue(formCompId));
					}
					stat.setValue(++index, CPAConstants.PK_DATA_TYPE, altRecJ.getPKValue());
					stat.addBatch();
				}
				LOGGER.log(Level.FINE, "WriteProcessor-doDBUpdatesAltTableForUpdate-PreparedStatement:{0}", new Object[] {stat});
				stat.executeBatch();
			}
		}
	}
	
	/**
	 * Queues deletion of every child record related to recImpl through the inline subform field,
	 * finding the children through the record's own record set. For each child, composite fields
	 * holding a key go to alt-table deletes and the others to addIntoUnselectedDeleteBFMap. All
	 * children are then queued for deletion from the child form's table.
	 */
	private void processInlineSubFormForDelete(RecordImpl recImpl, JoinField joinField, RecordSetWriteData rsWriteData) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
		ZCForm refForm = formField.getRefForm();
		Long refFormId = refForm.getFormId();
		Long relRecIdFormComp = refForm.getFormComponentByLabelName(SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		RecordStore refFormRecStore = new FormRecordStore(refFormId);
		RecordSetImpl recordSet = recImpl.getRecordSet();
		Iterator<Long> iter = recordSet.getRelatedParentKeys(joinField, recImpl.getPKValueAsLong());
		Set<Long> compFields = new HashSet<Long>();
		for(ZCFormField formFieldIn : refForm.getCompositeFields()) {
			compFields.add(formFieldIn.getFormComponentId());
		}
		Map<Long, Long> pkVsRecordIds = new HashMap<>();
		while(iter.hasNext()) {
			RecordImpl relRec = (RecordImpl) recordSet.getRecordByKey(refFormRecStore, iter.next());
			Long relRecPK = relRec.getPKValueAsLong();
			Long relRecId = (Long) relRec.getValue(relRecIdFormComp);
			pkVsRecordIds.put(relRecPK, relRecId);
			for (Long formCompIdIn : compFields) {
				Long compPK = (Long) relRec.getAlteredBasicValue(formCompIdIn);
				if(compPK != null) {
					rsWriteData.addIntoAltTableDeletes(formCompIdIn, compPK);
				} else {
					rsWriteData.addIntoUnselectedDeleteBFMap(refFormId, relRecPK, formCompIdIn);
				}
			}
		}
		rsWriteData.addIntoRecStoreTableDeletes(new FormRecordStore(formField.getRefFormID()), pkVsRecordIds);
	}
	
	/**
	 * Copies the MU values for one field and operation into a new mutable set, so callers can
	 * remove from it without touching the record.
	 */
	private Set<Long> getNewValuesForMU(RecordImpl record, OperationType operationType, Long formCompId) {
		Set<Long> values = new HashSet<>();
		Iterator<Object> iter = record.mutatedMUFieldValues(operationType, formCompId);
		while(iter.hasNext()) {
			values.add((Long)iter.next());
		}
		return values;
	}
	
	/**
	 * Applies the SET, then ADD, then REMOVE changes for MU fields.
	 */
	private void processMUFieldUpdates(RecordImpl recImpl) throws Exception {
		processMUUpdatesForSetOper(recImpl);
		processMUUpdatesForAddOper(recImpl);
		processMUUpdatesForRemoveOper(recImpl);
	}
	
	/**
	 * Replaces MU relations with the SET values by diffing them against the keys from
	 * getOldPKsForMS. Example: old {1,2,3} and new {2,4} insert 4 and delete 1 and 3. When both
	 * sets are empty the field is skipped and no schedule entry is made.
	 */
	private void processMUUpdatesForSetOper(RecordImpl recImpl) throws Exception {
		for(JoinField joinField : recImpl.mutatedSetOperMUFields()) {
			Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField);
			Set<Long> newPKs = getNewValuesForMU(recImpl, OperationType.SET, joinField.getFieldId());
			if(oldPKs.isEmpty() && newPKs.isEmpty()) {
				continue;
			} else if(oldPKs.isEmpty()) {
				recordSet.insertMURelations(joinField, recImpl, newPKs);
			} else if(newPKs.isEmpty()) { 
				recordSet.deleteMURelations(joinField, recImpl, oldPKs);
			} else {
				// The copy matters because newPKs is reduced first: removing the reduced {4} from
				// old {1,2,3} would leave 2 in the delete set.
				Set<Long> newPKsCopy = new HashSet<>(newPKs);
				newPKs.removeAll(oldPKs);
				oldPKs.removeAll(newPKsCopy);
				if(!newPKs.isEmpty()) {
					recordSet.insertMURelations(joinField, recImpl, newPKs);
				}
				if(!oldPKs.isEmpty()) {
					recordSet.deleteMURelations(joinField, recImpl, oldPKs);
				}
			}
			putIntoRecordScheduleUpdateMap(recImpl.getFormId(), Collections.singletonList(joinField.getFieldId()), recImpl);
		}
	}
	
	/**
	 * ADD inserts only values not already related: old {1,2} and added {2,5} insert 5. The
	 * schedule entry is made even when nothing new is inserted.
	 */
	private void processMUUpdatesForAddOper(RecordImpl recImpl) throws Exception {
		for(JoinField joinField : recImpl.mutatedAddOperMUFields()) {
			Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField);
			Set<Long> newPKs = getNewValuesForMU(recImpl, OperationType.ADD, joinField.getFieldId());
			if(oldPKs.isEmpty()) {
				recordSet.insertMURelations(joinField, recImpl, newPKs);
			} else  {
				newPKs.removeAll(oldPKs);
				if(!newPKs.isEmpty()) {
					recordSet.insertMURelations(joinField, recImpl, newPKs);
				}
			}
			putIntoRecordScheduleUpdateMap(recImpl.getFormId(), Collections.singletonList(joinField.getFieldId()), recImpl);
		}
	}
	
	/**
	 * REMOVE deletes only values that are currently related: old {1,2} and removed {2,7} delete 2.
	 * With no old values nothing happens, not even a schedule entry.
	 */
	private void processMUUpdatesForRemoveOper(RecordImpl recImpl) throws Exception {
		for(JoinField joinField : recImpl.mutatedRmvOperMUFields()) {
			Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField);
			if(!oldPKs.isEmpty()) {
				Set<Long> newPKs = getNewValuesForMU(recImpl, OperationType.REMOVE, joinField.getFieldId());
				newPKs.retainAll(oldPKs);
				if(!newPKs.isEmpty()) {
					recordSet.deleteMURelations(joinField, recImpl, newPKs);
				}
				putIntoRecordScheduleUpdateMap(recImpl.getFormId(), Collections.singletonList(joinField.getFieldId()), recImpl);
			}
		}
	}
	
	/**
	 * Changes for one existing alt-table row: its key and the new value for each child field id.
	 */
	public class AltUpdateRecord {
		
		private Long pkValue;
		private Map<Long, Object> valueMap;
		
		public AltUpdateRecord(Long pk) {
			this.pkValue = pk;
			this.valueMap = new HashMap<>();
		}
		
		public Long getPKValue() {
			return this.pkValue;
		}
		
		/**
		 * Returns the HashMap's live key view; doDBUpdatesAltTableForUpdate compares these sets to
		 * group rows.
		 */
		public Set<Long> getFormCompIds() {
			return this.valueMap.keySet();
		}
		
		public void setValue(Long formCompId, Object value) {
			this.valueMap.put(formCompId, value);
		}
		
		public Object getValue(Long formCompId) {
			return this.valueMap.get(formCompId);
		}
		
	}

	/**
	 * For each join field, selects key and reference value from this form's table for the
	 * unresolved values in unSelRefValuesMap. Each row becomes a FormRecord stored in the map
	 * under its value. The reference from getRelToRefCompMap must be a single Long field id;
	 * anything else, including a missing entry, throws LimitationException.
	 */
	public void selectAndUpdateRefValuesMap(FormRecordStore formRecordStore, Set<JoinField> baseJoinFields, Map<JoinField, Map<Object, Record>> unSelRefValuesMap) throws Exception {
		Map<JoinField, Object> relToRefMap = recordSet.getRecordSetWriteData().getRelToRefCompMap();
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formRecordStore.getId());
		String tableName = form.getTableName();
		String pkColName = form.getPKColumnName();
		Table table = Table.getTable(tableName);
		Column pkCol = Column.getColumn(tableName, pkColName);
		for(JoinField joinField : baseJoinFields) {
			Map<Object, Record> valueVsRecord = unSelRefValuesMap.get(joinField);
			Object refFields = relToRefMap.get(joinField);
			SelectQuery selQuery = new SelectQueryImpl(table);
			selQuery.addSelectColumn(pkCol);
			if(refFields instanceof Long) {
				Column valCol = Column.getColumn(tableName, CPAImplUtil.MMB.getFormField((Long) refFields).getColumnName());
				Set<Object> values =  valueVsRecord.keySet();
				selQuery.addSelectColumn(valCol);
				// Rows are selected by the reference column against the unresolved values. The
				// select order of key, value and, for selection related fields, sequence number
				// gives the result positions 1, 2 and 3 read below.
				Criteria criteria = ZCCriteria.get(valCol, values.toArray(), 8);
				boolean isSelectionRelatedField = (joinField instanceof FormJoinRelatedField) 
						&& CPAImplUtil.isSelectionRelatedField((ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId()));
				// Selection related fields also select the sequence number column and add a second
				// criterion on it.
				if(isSelectionRelatedField) {
					Column seqNoCol = Column.getColumn(tableName, SystemField.SEQUENCE_NUMBER.getColumnName());
					selQuery.addSelectColumn(seqNoCol);
					Criteria seqNoCriteria = ZCCriteria.get(seqNoCol, 0, 5);
					criteria = criteria.and(seqNoCriteria);
				}
				selQuery.setCriteria(criteria);
				LOGGER.log(Level.FINE, "FormWriteProcessor-getDBRecordsFromRefValues-selQuery:{0}", new Object[] {selQuery});
				try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
					while(dataSet.next()) {
						Long pk = (Long) dataSet.getValue(1);
						RecordImpl recImpl = new FormRecord(recordSet, formRecordStore);
						recImpl.setPKValue(pk);
						Object val = dataSet.getValue(2);
						Long refField = (Long) refFields;
						recImpl.setBasicValue(refField, val);
						if(isSelectionRelatedField) {
							Object seqNo = dataSet.getValue(3);
							recImpl.setBasicValue(form.getFormComponentByLabelName(SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId(), seqNo);
						}
						// A row found for a value replaces the map entry for that value; when a
						// value matches several rows, the last one read is kept.
						unSelRefValuesMap.get(joinField).put(val, recImpl);
					}
				}
			} else {
				throw new LimitationException("Reference value for the Form must be a Single Long Value");
			}
		}
	}
	
	/**
	 * Deletes all given keys from the form's table in one statement with a single criterion over
	 * the key set, logging the generated SQL at FINE first.
	 */
	public void doDBDeletesRecStoreTable(FormRecordStore formRecordStore, Set<Long> pks) throws Exception {
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formRecordStore.getId());
		String tableName = zcForm.getTableName();
		String pkColName = zcForm.getPKColumnName();
		Column pkCol = Column.getColumn(tableName, pkColName);
		Criteria crit = ZCCriteria.get(pkCol, pks.toArray(), 8);			
		LOGGER.log(Level.FINE, "WriteProcessor-doDBDeletesTTable-delQuery:{0}", new Object[] {RelationalAPI.getInstance().getDeleteSQL(tableName, crit)});
		CreatorDataAccess.getDBAccess().delete(tableName, crit);
	}

}
