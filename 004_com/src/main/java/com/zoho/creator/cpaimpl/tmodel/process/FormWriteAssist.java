/*
 * Persists form records for a record set: it assigns keys to new records, writes rows to the form
 * table, maintains the account-level alt tables that hold composite field parts, and keeps the
 * single-select, multi-select and multi-user relations in step. All methods work on the inherited
 * recordSet, whose read data maps each store to its records by PK and whose write data holds the
 * insert and update lists, relation maps and delete queues. fillSurrogateKeysForInserts must run
 * before the insert writers, because they read the PK and record link id values it sets. Update
 * writers batch every record that changes the same set of columns into one prepared statement.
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
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.clib.ValueMap;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormJoinLinkField;
import com.zoho.creator.cpa.field.FormJoinRelatedField;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.PersistenceOption.SelectionFieldOption;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.CompositeFieldType;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpa.util.CPAEnums.WriteOperation;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordMutation;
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
	/**
	 * One shared processor computes formula and Zia field values on a record before its row is
	 * bound, for both the insert and the update paths.
	 */
	private final CalcFieldProcessor calcFieldProcessor = new CalcFieldProcessor();

	public FormWriteAssist(RecordSetImpl recordSet) {
		super(recordSet);
	}
		
	/**
	 * For every INSERT record, generates a PK, a record link id, one value per auto-number field
	 * and one alt-table key per mutated composite field. It also registers the record in the read
	 * data under its new PK. Records with any other write operation are skipped untouched.
	 */
	@Override
	public void fillSurrogateKeysForInserts(FormRecordStore formRecordStore, List<Record> records) throws Exception {
		Map<RecordStore, Map<Long, Record>> recStoreVsRecsReadData = recordSet.getRecordSetReadData().getData();
		// The map is fetched or created inside the read data itself, so records put here can later
		// be looked up by PK, for example through getRecordByKey.
		Map<Long, Record> recordsMap = recStoreVsRecsReadData.computeIfAbsent(formRecordStore, k -> new HashMap<>());
		List<Long> pkValues = null;
		// New PKs are appended to the ordered PK list only when this store is the record set's own
		// store; inserts into other stores stay out of that ordering.
		if (recordSet.getRecordStore().equals(formRecordStore)) {
			pkValues = recordSet.getOrderedPKValues();
		}
		ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(formRecordStore.getId());
		String formTableName = zcForm.getTableName();
		String pkColumn = zcForm.getPKColumnName();
		TableDefinition formTableDef = MetaDataUtil.getTableDefinitionByName(formTableName);
		for (Record rec : records) {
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
			// Off-premise, val still holds the PK just generated, so the record link id equals the
			// PK; on-premise it gets its own unique value from the RECORD_LINK_ID column.
			if(CPAImplUtil.IS_ONPREMISE) {
				val = CPAUtil.generateUniqueValue(formTableDef, SystemField.RECORD_LINK_ID.getColumnName());
			}
			Long recordLinkId = zcForm.getFormComponentByLabelName(SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
			formRecord.setBasicValue(recordLinkId, val);
			// Each auto-number field draws its own unique value from its column in the form table
			// definition.
			Iterator<ZCFormField> autoNumIter = zcForm.getAutoNumberFields();
			while (autoNumIter.hasNext()) {
				ZCFormField autoNumField = autoNumIter.next();
				val = CPAUtil.generateUniqueValue(formTableDef, autoNumField.getColumnName());
				formRecord.setBasicValue(autoNumField.getFormComponentId(), val);
			}			
			// The alt table is chosen by the parent field's component type, and its key comes from
			// that table's first primary key column. For example, two mutated composite fields of
			// different types draw keys from two different tables.
			for (Long formCompId : formRecord.mutatedCompositeFields()) {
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
	 * Writes one alt-table row per mutated composite field of each INSERT form record. Records of
	 * other write operations and stores that are not form stores are skipped. Rows are batched
	 * into one statement per composite type, and the batches run only after every record has been
	 * bound.
	 */
	public void doDBInsertsAltTables() throws Exception {
		Map<RecordStore, List<Record>> insertMap =  recordSet.getRecordSetWriteData().getInsertData();
		Map<CompositeFieldType, InsertStatement> compFieldVsPrepStatementMap = new HashMap<>();
		try {
			for (Entry<RecordStore, List<Record>> insertEntry : insertMap.entrySet()) {
				RecordStore recordStore = insertEntry.getKey();				
				if(recordStore instanceof FormRecordStore) {
					for (Record rec : insertEntry.getValue()) {
						FormRecord formRecord = (FormRecord)rec;
						if(!formRecord.getWriteOperation().equals(WriteOperation.INSERT)) {
							continue;
						}
						for (Entry<Long, Set<Long>> entry : formRecord.mutatedCompositeMap().entrySet()) {
							Long parentFormComp = entry.getKey();
							Set<Long> children = entry.getValue();
							ZCFormField parentField = (ZCFormField) CPAImplUtil.MMB.getFormField(parentFormComp);
							int type = parentField.getComponentType().getIntValue();
							CompositeFieldType compFieldType = CompositeFieldType.fromIntValue(type);
							// The statement is cached by composite type because the alt table name
							// derives from that type, so every record of the same type shares one
							// batch.
							InsertStatement compFieldStatement = compFieldVsPrepStatementMap.get(compFieldType);
							if(compFieldStatement == null) {
								compFieldStatement = getInsertStatementForAltTable(parentField);
								compFieldVsPrepStatementMap.put(compFieldType, compFieldStatement);
							}
							// Binds the composite key first and then the grouped child values, in
							// the column order built by getInsertStatementForAltTable.
							setValuesForPS(parentField, children, formRecord, compFieldStatement);
							compFieldStatement.addBatch();
						}
					}
				}
			}
			for (Entry<CompositeFieldType, InsertStatement> entry : compFieldVsPrepStatementMap.entrySet()) {
				InsertStatement comFieldStatement = entry.getValue();
				if(comFieldStatement != null) {
					LOGGER.log(Level.FINE, "FormWriteAssist-doDBInsertsAltTables-PreparedStatement for {0} Table:{1}", new Object[]{entry.getKey(), comFieldStatement});
					comFieldStatement.executeBatch();
				}
			}
		}
		finally {
			// Statements are closed in finally so that a failure during binding or batch execution
			// still releases every one opened so far.
			for (Entry<CompositeFieldType, InsertStatement> entry : compFieldVsPrepStatementMap.entrySet()) {
				QueryUtil.safeClose(entry.getValue());			
			}
		}		
	}

	/**
	 * Creates the relation rows for newly inserted records. A record's single-select values, its
	 * multi-select SET values and its multi-user SET values each become relations, resolved to
	 * reference records through unSelRefValuesMap where needed. A form field that is
	 * relation-valued becomes a FormJoinLinkField if it is a link field, otherwise a
	 * FormJoinRelatedField, so that it compares with the join fields held in the record's mutation
	 * maps.
	 */
	@Override
	public void processInsertsRelTables(FormRecordStore formRecStore, List<Record> records) throws Exception {
		RecordSetWriteData rsWriteData =  recordSet.getRecordSetWriteData();
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = rsWriteData.getUnselRefValuesMap();
		Set<JoinField> joinFields = new HashSet<>();
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formRecStore.getId());
		Iterator<ZCFormField> iter = zcForm.getFormFields();
		while (iter.hasNext()) {
			ZCFormField zcFormField = iter.next();
			if(CPAImplUtil.isRelValuedField(zcFormField)) {
				if(zcFormField.isLinkField()) {
					joinFields.add(new FormJoinLinkField(zcFormField.getFormComponentId()));
				}
				else {
					joinFields.add(new FormJoinRelatedField(zcFormField.getFormComponentId()));
				}
			}
		}
		for (Record rec : records) {
			RecordImpl recImpl = (RecordImpl)rec;
			if(!recImpl.getWriteOperation().equals(WriteOperation.INSERT)) {
				continue;
			}
			for (Entry<JoinField, Object> fieldEntry : recImpl.mutatedSSFieldsMap().entrySet()) {
				JoinField joinField = fieldEntry.getKey();
				// A null reference record means no relation row is inserted for that single-select
				// value.
				RecordImpl refRecord = getNewRecordForSS(fieldEntry.getValue(), joinField, unSelRefValuesMap);
				if(refRecord != null) {
					recordSet.insertSSRelation(joinField, recImpl, refRecord);
				}
			}
			ValueMap<JoinField, Object> msSetRFMap = recImpl.mutatedSetOperMSFieldsMap();
			for (JoinField joinField : msSetRFMap.keySet()) {
				// An empty result list means no multi-select relations are inserted for this
				// field.
				List<RecordImpl> refRecords = getNewRecordsForMS(msSetRFMap.getMulti(joinField), joinField, unSelRefValuesMap);
				if(!refRecords.isEmpty()) {
					recordSet.insertMSRelations(joinField, recImpl, refRecords);
				}
			}
			for (JoinField joinField : recImpl.mutatedSetOperMUFields()) {
				Set<Long> userIds = getNewValuesForMU(recImpl, RecordMutation.OperationType.SET, joinField.getFieldId());
				if(!userIds.isEmpty()) {
					recordSet.insertMURelations(joinField.getFieldId(), recImpl, userIds);
				}				
			}
			// emptyRelIndex is called for the new PK for every relation field that this record did
			// not set. Single-select fields, including single-select links, are checked against
			// the record's SS mutations. Multi-select fields are checked against its SET-operation
			// MS mutations, and multi-user fields against its SET-operation MU mutations.
			for (JoinField joinField : joinFields) {
				ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
				if(zcFormField.isSingleSelectField() || (zcFormField.isLinkField() && zcFormField.getLinkFieldMeta().isSingleSelect())) {
					if(!recImpl.mutatedSSFields().contains(joinField)) {
						recordSet.getRecordSetReadData().emptyRelIndex(joinField.getFieldId(), recImpl.getPKValueAsLong());
					}
				}
				else if(zcFormField.isMultiSelectField() || (zcFormField.isLinkField() && zcFormField.getLinkFieldMeta().isMultiSelect())) {
					if(!recImpl.mutatedSetOperMSFields().contains(joinField)) {
						recordSet.getRecordSetReadData().emptyRelIndex(joinField.getFieldId(), recImpl.getPKValueAsLong());
					}
				}
				else if(CPAImplUtil.isMultiUserField(zcFormField) && !recImpl.mutatedSetOperMUFields().contains(joinField)) {
					recordSet.getRecordSetReadData().emptyRelIndex(joinField.getFieldId(), recImpl.getPKValueAsLong());
				}
			}		
		}		
	}

	/**
	 * Stamps added time and modified time on every record. It returns with no change when the form
	 * lacks either system field. Added time is only set when forInsert is true.
	 */
	public void fillSystemFieldsForRecords(FormRecordStore formRecordStore, List<Record> records, 
			boolean forInsert) throws DataAccessException, MissingMetaObjectException {
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formRecordStore.getId());
		if (zcForm.getFormComponentByLabelName(SystemField.ADDED_TIME.getLabelName()) == null ||
				zcForm.getFormComponentByLabelName(SystemField.MODIFIED_TIME.getLabelName()) == null) {
			return;
		}
		Long addedTimeId = zcForm.getFormComponentByLabelName(SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		Long modifiedTimeId = zcForm.getFormComponentByLabelName(SystemField.MODIFIED_TIME.getLabelName()).getFormComponentId();
		// One timestamp, truncated to whole seconds, is shared by every record in the call so that
		// they all carry the same value. For example, 10:15:30.987 is stored as 10:15:30.
		Timestamp timestamp = Timestamp.valueOf(LocalDateTime.now().withNano(0));
		for (Record record : records) {
			RecordImpl recImpl = (RecordImpl) record;
			if (forInsert) {
				recImpl.setBasicValue(addedTimeId, timestamp);
			}
			recImpl.setBasicValue(modifiedTimeId, timestamp);
		}
	}
	
	/**
	 * Inserts the form-table rows for all INSERT records in a single batch and returns a map from
	 * each inserted record's PK to its record link id. The PK is always the first column. The
	 * other columns are every field that is neither relation-valued nor a non-table field.
	 * Single-select link fields that have no relation table are also included, because their
	 * referenced PK is kept in the base table column.
	 */
	@Override
	public Map<Long, Long> doDBInsertsRecordStoreTable(RecordStore recordStore, List<Record> records, PersistenceOption selectionPersistOption) throws Exception {
		Map<JoinField, Map<Long, Long>> relSSInsertMap = recordSet.getRecordSetWriteData().getRelatedSingleSelectInsertMap();
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		List<ZCFormField> insertFields = new ArrayList<>();
		ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(recordStore.getId());
		String tableName = zcForm.getTableName();
		String pkColumnName = zcForm.getPKColumnName();
		Long recIdFormComp = zcForm.getFormComponentByLabelName(SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		Column column = Column.getColumn(tableName, pkColumnName);
		columns.add(column);
		Iterator<ZCFormField> iter = zcForm.getFormFields();
		while (iter.hasNext()) {
			ZCFormField formField = iter.next();
			if(!(CPAImplUtil.isRelValuedField(formField) || CPAImplUtil.nonTableField(formField))
					|| (formField.isLinkField() && CPAImplUtil.isSSModuleRelationWithNoRelTable(formField))) {
				column = Column.getColumn(tableName, formField.getColumnName());
				columns.add(column);
				insertFields.add(formField);
			}
		}
		
		Map<Long, Long> pkVsRecordId = new HashMap<>();
		
		// try-with-resources closes the statement even when binding or execution fails.
		try (InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns)) {
			for (Record rec : records) {
				RecordImpl recImpl = (RecordImpl)rec;
				Long pk = recImpl.getPKValueAsLong();
				if(!recImpl.getWriteOperation().equals(WriteOperation.INSERT)) {
					continue;
				}
				// Parameters are 1-based and index is incremented before each bind, so the PK goes
				// to 1 and the first insert field to 2. This matches the insertion order of the
				// LinkedHashSet columns.
				int index = 0;
				Long recId = (Long) recImpl.getValue(recIdFormComp);
				pkVsRecordId.put(pk, recId);
				index++;
				stat.setValue(index, CPAConstants.PK_DATA_TYPE, recImpl.getPKValue());
				// Formulas are computed before binding, so the loop below reads their results
				// through getBasicValue.
				List<Long> formulaFields = CPAImplUtil.MMB.getForm(recordStore.getId()).getFormulaComponentIds();
				if (!formulaFields.isEmpty()) {
					calcFieldProcessor.calculateFormula(formulaFields, recImpl);
				}
				List<Long> ziaFields = CPAImplUtil.MMB.getForm(recordStore.getId()).getZiaComponentIds();
				Set<Long> mutatedTableFields = recImpl.mutatedTableFields();
				// Zia fields that the caller already set are removed, so an explicit value is
				// stored as given instead of being recalculated.
				ziaFields.removeAll(mutatedTableFields);
				if (!ziaFields.isEmpty()) {
					calcFieldProcessor.calculateZiaFields(ziaFields, recImpl);
				}
				for (ZCFormField insertField : insertFields) {
					Object val = null;
					// An inline link field takes its value from the related single-select insert
					// map by this record's PK. It is null when no entry exists for the field or
					// the PK.
					if(insertField.isLinkField() && CPAImplUtil.isSSModuleRelationWithNoRelTable(insertField)) {
						//inline link field
						FormJoinLinkField formJoinLinkField = new FormJoinLinkField(insertField.getFormComponentId());
						if(relSSInsertMap.containsKey(formJoinLinkField)) {
							val = relSSInsertMap.get(formJoinLinkField).get(pk);
						}	
					}
					else {					
						Long fieldId = insertField.getFormComponentId();
						val = recImpl.getBasicValue(fieldId);
						// A missing value falls back to the field default, which is also written
						// back so the record matches the stored row. The NULL_VALUE marker stands
						// for an explicit clear and is bound as SQL null, which keeps "not given"
						// separate from "cleared".
						if(val == null) {
							val = insertField.getDefaultValue();
							if(val != null) {
								recImpl.setBasicValue(fieldId, val);
							}
						}
						else if(val == CPAConstants.NULL_VALUE) {
							val = null;
						}
						// Only under DO_NOT_ALLOW_OTHER_OPTION is the value checked. An inline
						// single-select field that disallows other options has its value nulled
						// when that value is not in the selected-options set for this form and
						// field. When no set exists, the value is kept.
						if (insertField.isInlineSingleSelct()) {
							Map<Long, Map<Long, Set<String>>> selectedOptionsInlineSelectMap = recordSet.getRecordSetWriteData().getSelectedOptionsInlineSelectFieldMap();
							Map<Long, Set<String>> selectionMap = null;
							if(((Object)selectionPersistOption).equals(SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION)) {
								selectionMap = selectedOptionsInlineSelectMap.get(recordStore.getId());
							}													
							if(selectionMap != null) {
								Set<String> selectedOptionsInlineSelectSet = selectionMap.get(fieldId);
								if (!insertField.isAllowOtherOptionEnabled() && selectedOptionsInlineSelectSet != null && !selectedOptionsInlineSelectSet.contains(val)) {
									val = null;
								}
							}
						}
						// Encryption is applied last, after the default and selection checks, so
						// the stored value is the encrypted form of the final value.
						if(insertField.isEncrypted()) {
							val = EARInternalUtil.encrypt(insertField, val);
						}
					}									
					index++;
					stat.setValue(index, ColumnDataType.valueOf(insertField.getColumnDataType()), val);					
				}
				// Each INSERT record adds one batch entry, and the whole batch is executed once
				// after the loop.
				stat.addBatch();
			}
			LOGGER.log(Level.FINE, "WriteProcessor-doDBInsertsTTable-PreparedStatement:{0}", new Object[]{stat});
			stat.executeBatch();
		}
		return pkVsRecordId;		
	}

	/**
	 * Handles composite fields on UPDATE form records. A mutated composite field with no existing
	 * alt key gets a new alt row. One that already has a key gets an update of only its changed
	 * child parts. In both cases the changed child components are passed to
	 * putIntoRecordScheduleUpdateMap. All updates run per composite type first, and the queued
	 * inserts run after them.
	 */
	public void doUpdatesAndInsertsAltTables() throws Exception {
		Map<RecordStore, List<Record>> updateMap =  recordSet.getRecordSetWriteData().getUpdateData();
		Map<CompositeFieldType, List<AltUpdateRecord>> compFieldTypeVsUpdateRecList = new HashMap<>();
		 Map<Long, List<FormRecord>> altTableInserts = new HashMap<>();
		for (Entry<RecordStore, List<Record>> updateEntry : updateMap.entrySet()) {
			RecordStore recordStore = updateEntry.getKey();
			if(recordStore instanceof FormRecordStore) {			
				for (Record rec : updateEntry.getValue()) {
					FormRecord formRecord = (FormRecord) rec;
					if (!formRecord.getWriteOperation().equals(WriteOperation.UPDATE)) {
						continue;
					}
					for (Long formCompId : formRecord.mutatedCompositeFields()) {
						Long compPk = (Long) formRecord.getAlteredBasicValue(formCompId);
						// A null key means the record has no alt row yet. addAltTableInserts
						// generates the key and sets it on the record.
						if(compPk == null) {
							addAltTableInserts(formCompId, formRecord, altTableInserts);
						}
						else {
							addAltTableUpdates(compPk, formCompId, formRecord, compFieldTypeVsUpdateRecList);
						}
						putIntoRecordScheduleUpdateMap(recordStore.getId(), new ArrayList<Long>(formRecord.mutatedCompositeComps(formCompId)), formRecord);
					}
				}
			}
		}		
		for (Entry<CompositeFieldType, List<AltUpdateRecord>> entry : compFieldTypeVsUpdateRecList.entrySet()) {
			if(!entry.getValue().isEmpty()) {
				doDBUpdatesAltTableForUpdate(entry.getKey().getIntValue(), entry.getValue());
			}
		}
		if(!altTableInserts.isEmpty()) {
			doDBInsertsAltTableForUpdate(altTableInserts);
		}
	}

	/**
	 * Applies single-select, then multi-select, then multi-user relation changes for one record,
	 * in that order.
	 */
	public void processJoinFieldTables(FormRecord formRecord) throws Exception {
		processSSFieldUpdates(formRecord);
		processMSFieldUpdates(formRecord);
		processMUFieldUpdates(formRecord);
	}

	/**
	 * For each inline subform whose multi-select relation rows are being deleted, queues the
	 * subform records themselves for deletion. Referenced PKs that are also being inserted on the
	 * same field are excluded because they stay attached. For example, deletes {5, 6} with inserts
	 * {6} remove only record 5. Composite fields that are null on a deleted row are added to the
	 * unselected-update map through addIntoUnselectedUpdateBFMap.
	 */
	public void processInlineSubFormForUpdate() throws Exception {
		RecordSetWriteData rsWriteData =  recordSet.getRecordSetWriteData();
		Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap = recordSet.getRecordSetReadData().getData();
		for (Entry<JoinField, Map<Long, Set<Long>>> entry : rsWriteData.getRelatedMultiSelectDeleteMap().entrySet()) {
			JoinField joinField = entry.getKey();
			Map<Long, Set<Long>> baskPKvsRefPKsDel = entry.getValue();
			if(joinField instanceof FormJoinRelatedField) {
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
				if(CPAImplUtil.isInlineSubForm(formField)) {				
					Set<Long> refPKsDel = new HashSet<>();
					// PKs are merged across all base records, so a subform row counts once however
					// many base records list it.
					for (Set<Long> pks : baskPKvsRefPKsDel.values()) {
						refPKsDel.addAll(pks);						
					}
					Map<Long, Set<Long>> baskPKvsRefPKsIns = (Map) rsWriteData.getRelatedMultiSelectInsertMap().get(joinField);
					Set<Long> refPKsIns = null;
					if(baskPKvsRefPKsIns != null) {
						refPKsIns = new HashSet<>();
						for (Set<Long> pks : baskPKvsRefPKsIns.values()) {
							refPKsIns.addAll(pks);						
						}
						refPKsDel.removeAll(refPKsIns);
					}					
					if(refPKsDel.isEmpty()) {
						//No records to be deleted
						continue;
					}
					ZCForm relForm = formField.getRefForm();
					Set<Long> compFields = new HashSet<>();
					for (ZCFormField zcFormField : relForm.getCompositeFields()) {
						compFields.add(zcFormField.getFormComponentId());
					}
					Long relFormId = relForm.getFormId();
					Map<Long, Record> recordsMap = recStoreVsRecordsMap.get(new FormRecordStore(relFormId));
					Map<Long, Long> pkVsRecordIds = new HashMap<>();
					Long relRecIdFormComp = relForm.getFormComponentByLabelName(SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
					for (Long pk : refPKsDel) {
						// Each PK to delete must already be loaded in the read data for the
						// subform's store, because the record link id and composite values are
						// read from the loaded record.
						RecordImpl recImpl = (RecordImpl) recordsMap.get(pk);
						Long recId = (Long) recImpl.getValue(relRecIdFormComp);
						pkVsRecordIds.put(pk, recId);
						for (Long formCompIdIn : compFields) {
							if(recImpl.getBasicValue(formCompIdIn) == null) {
								rsWriteData.addIntoUnselectedUpdateBFMap(relFormId, pk, formCompIdIn);
							}
						}
					}
					// The deletes are queued under the subform's store together with their record
					// link ids, and are executed later by whichever caller handles the
					// record-store table deletes.
					rsWriteData.addIntoRecStoreTableDeletes(new FormRecordStore(formField.getRefFormID()), pkVsRecordIds);
				}
			}
		}
	}

	/**
	 * Updates form-table rows for UPDATE records and returns a map from each updated PK to its
	 * record link id. Records are grouped so that one prepared statement serves every record
	 * changing the same columns. For example, A{f1}, B{f2} and C{f1}, with equal calc fields and
	 * no link changes, give one statement batching A and C and a second for B.
	 */
	public HashMap<Long, Long> doDBUpdatesRecStoreTable(RecordStore recStore, List<Record> records, Map<Long, Set<String>> selectionSSMap) throws Exception {
		Map<JoinField, Map<Long, Long>> inlineJoinFieldMap = recordSet.getRecordSetWriteData().getInlineJoinFieldMap();
		ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(recStore.getId());
		String tableName =  zcForm.getTableName();
		String pkColumnName = zcForm.getPKColumnName();
		Long recIdFormComp = zcForm.getFormComponentByLabelName(SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		Column pkColumn = Column.getColumn(tableName, pkColumnName);
		
		int size = records.size();
		// processed marks records that are already bound, or that were skipped during an inner
		// scan, so the outer loop never handles a record twice.
		boolean[] processed = new boolean[size];
		
		int index = 0;
			
		HashMap<Long, Long> pkVsRecordId = new HashMap<>();
		Long formId = recStore.getId();
		for (int i=0; i < size; i++) {
			if (processed[i]) {
				continue;
			}
			processed[i] = true;
			RecordImpl recImplI = (RecordImpl) records.get(i);
			recImplI.getPKValueAsLong();
			if(!recImplI.getWriteOperation().equals(WriteOperation.UPDATE)) {
				continue;
			}
			Set<Long> updateFieldsI = recImplI.mutatedTableFields();
			List<JoinField> updateSSLinkFieldsI = new ArrayList<JoinField>();
			for (JoinField field : recImplI.mutatedSSFields()) {
				if(field instanceof FormJoinLinkField && CPAImplUtil.isSSModuleRelationWithNoRelTable(CPAImplUtil.MMB.getFormField(field.getFieldId()))) {
					updateSSLinkFieldsI.add(field);
				}
			}
			// A record with no table-field changes and no inline link changes needs no statement,
			// so it is skipped.
			if(updateFieldsI.isEmpty() && updateSSLinkFieldsI.isEmpty()) {
				continue;
			}
			List<Long> updateFieldList = new ArrayList<>(updateFieldsI);
			List<JoinField> updateSSLinkFields = new ArrayList<JoinField>(updateSSLinkFieldsI);

			LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<Column, Object>();
			List<Long> formulaFields = new ArrayList<Long>();
			List<Long> ziaFields = new ArrayList<Long>();

			// Calc fields decide which formula and Zia columns are rewritten. Formula fields are
			// always recomputed. A Zia field is recomputed only when the record did not set it
			// directly.
			Set<Long> updateCalcFieldsI = ((FormRecord)recImplI).getCalcFieldsToUpdate();
			
			//Creating Columns Map for the fields to update
			for (Long fieldId : updateFieldList) {
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
				String columnName = formField.getColumnName();
				Column column = Column.getColumn(tableName, columnName);
				columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
			}
			for (Long fieldId : updateCalcFieldsI) {
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
				boolean needToCalcAndUpdate = false;
				if(formField.isFormulaField()) {
					formulaFields.add(fieldId);
					needToCalcAndUpdate = true;
				}
				else if(formField.isZiaField() && !updateFieldList.contains(fieldId)) {
					ziaFields.add(fieldId);
					needToCalcAndUpdate = true;
				}
				if(needToCalcAndUpdate) {
					String columnName = formField.getColumnName();
					Column column = Column.getColumn(tableName, columnName);
					columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
					// The calc field is appended to updateFieldList so that the binding loop and
					// the schedule update both include it after the directly changed fields.
					updateFieldList.add(fieldId);
				}				
			}
			
			for (JoinField joinField : updateSSLinkFields) {
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
				String columnName = formField.getColumnName();
				Column column = Column.getColumn(tableName, columnName);
				columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
			}			
			// The PK criterion is a placeholder bound last, after all SET columns.
			Criteria crit = ZCCriteria.get(pkColumn, QueryConstants.PREPARED_STMT_CONST, 0);
			try (UpdateStatement stat = CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsMap, crit)){
				// Calc values are computed before binding so the loop below reads the fresh
				// results through getAlteredBasicValue.
				if (!formulaFields.isEmpty()) {
					calcFieldProcessor.calculateFormula(formulaFields, recImplI);
					putIntoRecordScheduleUpdateMap(formId, formulaFields, recImplI);
				}
				if (!ziaFields.isEmpty()) {
					calcFieldProcessor.calculateZiaFields(ziaFields, recImplI);
					putIntoRecordScheduleUpdateMap(formId, ziaFields, recImplI);
				}
				index = 0;
				// Binding follows updateFieldList and then updateSSLinkFields, the same order in
				// which columnsMap was filled, followed by the PK. The three orders must stay
				// aligned.
				for (Long fieldId : updateFieldList) {
					Object val = recImplI.getAlteredBasicValue(fieldId);
					ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
					// With a null selectionSSMap or no set for the field, the value is written
					// unchanged. Otherwise a value outside the set is written as null.
					if (formField.isInlineSingleSelct() && !formField.isAllowOtherOptionEnabled() && selectionSSMap != null) {
						Set<String> singleSelectSelectionFieldValues = selectionSSMap.get(fieldId);
						if (singleSelectSelectionFieldValues != null && !singleSelectSelectionFieldValues.contains(val)) {
							val = null;
						}
					}
					if(formField.isEncrypted()) {
						val = EARInternalUtil.encrypt(formField, val);
					}
					String columnDataType = formField.getColumnDataType();
					index++;
					stat.setValue(index, ColumnDataType.valueOf(columnDataType), val);
				}
				for (JoinField joinField : updateSSLinkFields) {
					Object val = null;
					// The referenced PK comes from the inline join map. A missing entry binds null
					// and clears the column.
					if(inlineJoinFieldMap.containsKey(joinField)) {
						Map<Long, Long> baseVsRefPk = inlineJoinFieldMap.get(joinField);
						val = baseVsRefPk.get(recImplI.getPKValueAsLong());
					}
					ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
					String columnDataType = formField.getColumnDataType();
					index++;
					stat.setValue(index, ColumnDataType.valueOf(columnDataType), val);
				}
				putIntoRecordScheduleUpdateMap(formId, updateFieldList, recImplI);
				pkVsRecordId.put(recImplI.getPKValueAsLong(), (Long)recImplI.getValue(recIdFormComp));
				index++;
				stat.setValue(index, CPAConstants.PK_DATA_TYPE, recImplI.getPKValue());
				stat.addBatch();
				// Scans later records for ones with the same table field set, calc field set and
				// link-field list. Matches are bound into the same batch. Records that do not
				// match are left for a later outer iteration with their own statement.
				for (int j=i+1; j < size; j++) {
					if (processed[j]) {
						continue;
					}
					RecordImpl recImplJ = (RecordImpl) records.get(j);
					// Later records that are not UPDATEs, or that have nothing to write, are
					// marked processed so the outer loop skips them too.
					if(!recImplJ.getWriteOperation().equals(WriteOperation.UPDATE)) {
						processed[j] = true;
						continue;
					}
					Set<Long> updateFieldsJ = recImplJ.mutatedTableFields();
					List<JoinField> updateSSLinkFieldsJ = recImplJ.mutatedSSFields().stream().filter(joinField->(joinField instanceof FormJoinLinkField)).collect(Collectors.toList());
					if(updateFieldsJ.isEmpty() && updateSSLinkFieldsJ.isEmpty()) {
						processed[j] = true;
						continue;
					}
					Set<Long> updateCalcFieldsJ = ((FormRecord)recImplJ).getCalcFieldsToUpdate();
					if (!(updateFieldsJ.equals(updateFieldsI) && updateCalcFieldsJ.equals(updateCalcFieldsI) && updateSSLinkFieldsJ.equals(updateSSLinkFields))) {
						continue;
					}
					processed[j] = true;
					if (!formulaFields.isEmpty()) {
						calcFieldProcessor.calculateFormula(formulaFields, recImplJ);
						putIntoRecordScheduleUpdateMap(formId, formulaFields, recImplJ);
					}
					if (!ziaFields.isEmpty()) {
						calcFieldProcessor.calculateZiaFields(ziaFields, recImplJ);
						putIntoRecordScheduleUpdateMap(formId, ziaFields, recImplJ);
					}
					// index is reset so that each batch row binds from parameter 1 again.
					index = 0;
					for (Long fieldId : updateFieldList) {
						Object val = recImplJ.getAlteredBasicValue(fieldId);
						ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
						if (formField.isInlineSingleSelct() && !formField.isAllowOtherOptionEnabled() && selectionSSMap != null) {
							Set<String> singleSelectSelectionFieldValues = selectionSSMap.get(fieldId);
							if (singleSelectSelectionFieldValues != null && !singleSelectSelectionFieldValues.contains(val)) {
								val = null;
							}
						}
						if(formField.isEncrypted()) {
							val = EARInternalUtil.encrypt(formField, val);
						}
						String columnDataType = formField.getColumnDataType();
						index++;
						stat.setValue(index, ColumnDataType.valueOf(columnDataType), val);
					}
					for (JoinField joinField : updateSSLinkFields) {
						Object val = null;
						if(inlineJoinFieldMap.containsKey(joinField)) {
							Map<Long, Long> baseVsRefPk = inlineJoinFieldMap.get(joinField);
							val = baseVsRefPk.get(recImplJ.getPKValueAsLong());
						}
						ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
						String columnDataType = formField.getColumnDataType();
						index++;
						stat.setValue(index, ColumnDataType.valueOf(columnDataType), val);
					}
					putIntoRecordScheduleUpdateMap(formId, updateFieldList, recImplJ);
					pkVsRecordId.put(recImplJ.getPKValueAsLong(), (Long)recImplJ.getValue(recIdFormComp));
					index++;
					stat.setValue(index, CPAConstants.PK_DATA_TYPE, recImplJ.getPKValue());
					stat.addBatch();
				}
				LOGGER.log(Level.FINE, "WriteProcessor-doDBUpdatesTTable-PreparedStatement:{0}", new Object[]{stat});
				stat.executeBatch();
			}
		}
		return pkVsRecordId;
	}

	/**
	 * Builds a map from PK to record link id for every given record, regardless of write
	 * operation, which the caller uses for deletion. Composite fields that carry a key are queued
	 * for alt-table deletion. Every inline subform field cascades to its subform records through
	 * processInlineSubFormForDelete.
	 */
	@Override
	public Map<Long, Long> processDeletesAllTables(FormRecordStore formRecStore, List<Record> records) throws Exception {
		RecordSetWriteData rsWriteData =  recordSet.getRecordSetWriteData();
		Map<Long, Long> recPKs = new HashMap<>();
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formRecStore.getId());
		Long recIdFormComp = zcForm.getFormComponentByLabelName(SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		for (Record record : records) {
			RecordImpl recImpl = (RecordImpl) record;
			Long recPK = recImpl.getPKValueAsLong();
			Long recId = (Long) recImpl.getValue(recIdFormComp);
			recPKs.put(recPK, recId);
			for (Long formCompId : CPAImplUtil.compositeFields(zcForm)) {
				Long compPK = (Long) recImpl.getAlteredBasicValue(formCompId);
				if(compPK != null) {
					rsWriteData.addIntoAltTableDeletes(formCompId, compPK);
				}
			}
			for (Long formCompId : CPAImplUtil.inlineSubFormFields(zcForm)) {
				processInlineSubFormForDelete(recImpl, formCompId, rsWriteData);
			}
		}
		return recPKs;
	}

	/**
	 * Holds one alt-table row update: the row's key and the new values of the changed child
	 * components. Its key set is the set of columns that the update touches.
	 */
	public class AltUpdateRecord {
		private Long pkValue;
		private Map<Long, Object> valueMap;
				
		public AltUpdateRecord(Long pk) {
			this.pkValue = pk;
			valueMap = new HashMap<>();
		}
		
		public Long getPKValue() {
			return pkValue;
		}
		
		/**
		 * doDBUpdatesAltTableForUpdate compares these sets to decide whether two updates can share
		 * a statement.
		 */
		public Set<Long> getFormCompIds() {
			return valueMap.keySet();
		}
		
		public void setValue(Long formCompId, Object value) {
			valueMap.put(formCompId, value);
		}
		
		public Object getValue(Long formCompId) {
			return valueMap.get(formCompId);
		}
	}

	/**
	 * For each base join field, loads from this form the rows whose reference column value is
	 * among the unresolved values. Each row becomes a new FormRecord carrying its PK and value,
	 * plus its sequence number for selection-related fields, and is put into unSelRefValuesMap
	 * under that value. Every join field must already have an entry in that map. A reference that
	 * is not a single Long component raises LimitationException.
	 */
	@Override
	public void selectAndUpdateRefValuesMap(FormRecordStore formRecordStore, Set<JoinField> basejoinFields, Map<JoinField, Map<Object, Record>> unSelRefValuesMap) throws Exception {
		Map<JoinField, Object> relToRefMap = recordSet.getRecordSetWriteData().getRelToRefCompMap();
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formRecordStore.getId());
		String tableName = form.getTableName();
		String pkColName = form.getPKColumnName();
		Table table = Table.getTable(tableName);
		Column pkCol = Column.getColumn(tableName, pkColName);
		
		for (JoinField joinField : basejoinFields) {
			Map<Object, Record> valueVsRecord = unSelRefValuesMap.get(joinField);
			Object refFields = relToRefMap.get(joinField);
			SelectQuery selQuery = new SelectQueryImpl(table);
			// Select columns are added in the order PK, value, then sequence number, which fixes
			// the dataSet positions 1, 2 and 3 read below.
			selQuery.addSelectColumn(pkCol);
			if (refFields instanceof Long) {
				Column valCol = Column.getColumn(tableName, CPAImplUtil.MMB.getFormField((Long)refFields).getColumnName());
				Set<Object> values = valueVsRecord.keySet();
				selQuery.addSelectColumn(valCol);
				Criteria criteria = ZCCriteria.get(valCol, values.toArray() , 8);
				boolean isSelectionRelatedField = joinField instanceof FormJoinRelatedField && CPAImplUtil.isSelectionRelatedField((ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId()));
				if(isSelectionRelatedField) {
					Column seqNoCol = Column.getColumn(tableName, SystemField.SEQUENCE_NUMBER.getLabelName());
					selQuery.addSelectColumn(seqNoCol);
					Criteria seqNoCriteria = ZCCriteria.get(seqNoCol, 0 , 5);
					criteria = criteria.and(seqNoCriteria);
				}							
				selQuery.setCriteria(criteria);
				LOGGER.log(Level.FINE, "FormWriteProcessor-getDBRecordsFromRefValues-selQuery:{0}", new Object[]{selQuery});
				try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
					while(dataSet.next()) {
						Long pk = (Long) dataSet.getValue(1);
						RecordImpl recImpl = new FormRecord(recordSet, formRecordStore);
						recImpl.setPKValue(pk);
						Object val = dataSet.getValue(2);
						Long refField = (Long)refFields;
						recImpl.setBasicValue(refField, val);
						if(isSelectionRelatedField){
							Object seqNo = dataSet.getValue(3);
							recImpl.setBasicValue(form.getFormComponentByLabelName(SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId(), seqNo);
						}
						// When several rows share one value, the later row replaces the earlier
						// one under that value.
						unSelRefValuesMap.get(joinField).put(val, recImpl);
					}
				}				
			}
			else {
				throw new LimitationException("Reference value for the Form must be a Single Long Value");
			}
		}		
	}

	/**
	 * Deletes every given PK from the form table in one statement with a single criterion on the
	 * PK column. The generated SQL is logged at FINE beforehand.
	 */
	@Override
	public void doDBDeletesRecStoreTable(FormRecordStore formRecordStore, Set<Long> pks) throws Exception {
		ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(formRecordStore.getId());
		String tableName = zcForm.getTableName();
		String pkColName = zcForm.getPKColumnName();
		Column pkCol = Column.getColumn(tableName, pkColName);
		Criteria crit = ZCCriteria.get(pkCol, pks.toArray(), 8);
		LOGGER.log(Level.FINE, "WriteProcessor-doDBDeletesTTable-delQuery:{0}", new Object[]{RelationalAPI.getInstance().getDeleteSQL(tableName, crit)});
		CreatorDataAccess.getDBAccess().delete(tableName, crit);
	}
	
	/**
	 * Cascades a base record's deletion into one of its inline subform fields. Every related
	 * subform record is found through getRelatedParentKeys and queued for deletion with its record
	 * link id. Composite parts that have a key are queued for alt-table deletion, and those
	 * without one go to addIntoUnselectedDeleteBFMap.
	 */
	private void processInlineSubFormForDelete(RecordImpl recImpl, Long fieldId, RecordSetWriteData rsWriteData) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
		ZCForm refForm = formField.getRefForm();
		Long refFormId = refForm.getFormId();
		Long relRecIdFormComp = refForm.getFormComponentByLabelName(SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		RecordStore refFormRecStore = new FormRecordStore(refFormId);
		// The record set is taken from the deleted record, and the related subform records must be
		// present in it for getRecordByKey to return them.
		RecordSetImpl recordSet = recImpl.getRecordSet();
		Iterator<Object> iter = recordSet.getRelatedParentKeys(fieldId, recImpl.getPKValueAsLong());
		Set<Long> compFields = new HashSet<Long>();
		for (ZCFormField formFieldIn : refForm.getCompositeFields()) {
			compFields.add(formFieldIn.getFormComponentId());
		}
		Map<Long, Long> pkVsRecordIds = new HashMap<>();		
		while (iter.hasNext()) {			
			RecordImpl relRec = (RecordImpl) recordSet.getRecordByKey(refFormRecStore, (Long) iter.next());
			Long relRecPK = relRec.getPKValueAsLong();
			Long relRecId = (Long) relRec.getValue(relRecIdFormComp);
			pkVsRecordIds.put(relRecPK, relRecId); 
			for (Long formCompIdIn : compFields) {
				Long compPK = (Long) relRec.getAlteredBasicValue(formCompIdIn);
				if(compPK != null) {
					rsWriteData.addIntoAltTableDeletes(formCompIdIn, compPK);
				}
				else {
					rsWriteData.addIntoUnselectedDeleteBFMap(refFormId, relRecPK, formCompIdIn);
				}
			}	
		}
		rsWriteData.addIntoRecStoreTableDeletes(new FormRecordStore(formField.getRefFormID()), pkVsRecordIds);		
	}
	
	/**
	 * Binds one alt-table insert row. Parameter 1 is the parent field's stored value, which is the
	 * alt key. Each grouped child follows in group order: a mutated child takes its altered value,
	 * and any other child takes its default, which is also written back to the record. The
	 * iteration matches the one in getInsertStatementForAltTable, so values line up with columns.
	 */
	private void setValuesForPS(ZCFormField parentField, Set<Long> formCompIds, RecordImpl recImpl, InsertStatement stat) throws DataAccessException, MissingMetaObjectException, MetaDataException, ZCLSQLException {
		int index = 0;
		index++;
		stat.setValue(index, CPAConstants.PK_DATA_TYPE, recImpl.getBasicValue(parentField.getFormComponentId()));
		Iterator<Form_Component_Group> formComponentGroupIter = parentField.getFormComponentGroupEntities();
		Object val = null;
		while(formComponentGroupIter.hasNext()) {
			Form_Component_Group formComponentGroup = formComponentGroupIter.next();
			Long childFormComp = formComponentGroup.getGroupedFormComponentId();
			ZCFormField childField = (ZCFormField) CPAImplUtil.MMB.getFormField(childFormComp);
			if(formCompIds.contains(childFormComp)) {
				val = recImpl.getAlteredBasicValue(childFormComp);
			}
			else {
				val = childField.getDefaultValue();
				if(val != null) {
					recImpl.setBasicValue(childFormComp, val);
				}
			}
			index++;
			stat.setValue(index, ColumnDataType.valueOf(childField.getColumnDataType()), val);
		}		
	}
	
	/**
	 * Generates a fresh alt key from the first primary key column of the type's table, sets it as
	 * the record's composite value, and queues the record under its parent field for the insert
	 * batch.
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
	 * Creates one update per record and parent field, holding only the child components that the
	 * record changed. It is grouped by composite type so that each type's table is updated
	 * separately.
	 */
	private void addAltTableUpdates(Long compPk, Long parentFormComp, FormRecord formRecord, Map<CompositeFieldType, List<AltUpdateRecord>> compFieldTypeVsUpdateRecList) throws DataAccessException, MissingMetaObjectException, Exception {
		ZCFormField parentField = (ZCFormField) CPAImplUtil.MMB.getFormField(parentFormComp);
		int type = parentField.getComponentType().getIntValue();		
		AltUpdateRecord altRecord = new AltUpdateRecord(compPk);
		CompositeFieldType compFieldType = CompositeFieldType.fromIntValue(type);
		List<AltUpdateRecord> altRecsUpdate =  compFieldTypeVsUpdateRecList.computeIfAbsent(compFieldType, k -> new ArrayList<>());
		altRecsUpdate.add(altRecord);
		for (Long formCompId : formRecord.mutatedCompositeComps(parentFormComp)) {
			altRecord.setValue(formCompId, formRecord.getAlteredBasicValue(formCompId));
		}
	}
	
	/**
	 * Builds the alt-table insert with the table's first primary key column followed by one column
	 * per grouped child. A ZCLSQLException from statement creation is rethrown as
	 * DataProcessException.
	 */
	private InsertStatement getInsertStatementForAltTable(ZCFormField parentField) throws Exception {
		String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().getIntValue());
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		Column column = Column.getColumn(tableName, (String) tableDef.getPrimaryKey().getColumnList().get(0));
		columns.add(column);
		Iterator<Form_Component_Group> formComponentGroupIter = parentField.getFormComponentGroupEntities();
		while(formComponentGroupIter.hasNext()) {
			Form_Component_Group formComponentGroup = formComponentGroupIter.next();
			ZCFormField childField = (ZCFormField) CPAImplUtil.MMB.getFormField(formComponentGroup.getGroupedFormComponentId());
			column = Column.getColumn(tableName, childField.getColumnName());
			columns.add(column);
		}
		InsertStatement statement = null;
		try {
			statement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns);
		} catch (ZCLSQLException e) {
			throw new DataProcessException(e.getMessage(), e);
		}
		return statement;
	}
		
	/**
	 * Same batching as doDBInsertsAltTables, but driven by a map from parent field to records that
	 * the update path filled. Records for parent fields of one type share a single statement, and
	 * every statement is closed in finally.
	 */
	private void doDBInsertsAltTableForUpdate(Map<Long, List<FormRecord>> formCompVsRecs) throws Exception {
		Map<CompositeFieldType, InsertStatement> compFieldVsPrepStatementMap = new HashMap<>();
		try {
			for (Entry<Long, List<FormRecord>> entry : formCompVsRecs.entrySet()) {
				Long parentFormComp = entry.getKey();
				ZCFormField parentField = (ZCFormField) CPAImplUtil.MMB.getFormField(parentFormComp);
				int type = parentField.getComponentType().getIntValue();
				CompositeFieldType compFieldType = CompositeFieldType.fromIntValue(type);
				InsertStatement compFieldStatement = compFieldVsPrepStatementMap.get(compFieldType);
				if(compFieldStatement == null) {
					compFieldStatement = getInsertStatementForAltTable(parentField);
					compFieldVsPrepStatementMap.put(compFieldType, compFieldStatement);
				}
				for (FormRecord formRecord : entry.getValue()) {
					setValuesForPS(parentField, formRecord.mutatedCompositeComps(parentFormComp), formRecord, compFieldStatement);
					compFieldStatement.addBatch();
				}
			}
			for (Entry<CompositeFieldType, InsertStatement> entry : compFieldVsPrepStatementMap.entrySet()) {
				InsertStatement comFieldStatement = entry.getValue();
				if(comFieldStatement != null) {
					LOGGER.log(Level.FINE, "FormWriteAssist-doDBInsertsAltTableForUpdate-PreparedStatement for {0} Table:{1}", new Object[]{entry.getKey(), comFieldStatement});
					comFieldStatement.executeBatch();
				}
			}
		}
		finally {
			for (Entry<CompositeFieldType, InsertStatement> entry : compFieldVsPrepStatementMap.entrySet()) {
				QueryUtil.safeClose(entry.getValue());
			}
		}
	}
	
	//Batch-updates alt table rows, grouping records that update the same fields
	private void doDBUpdatesAltTableForUpdate(int type, List<AltUpdateRecord> records) throws Exception {
		// The table comes from the composite type and its key column is the first primary key
		// column. Each update sets only the columns in its own value map.
		String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(type);
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		Column pkColumn = Column.getColumn(tableName, (String) tableDef.getPrimaryKey().getColumnList().get(0));
		int size = records.size();
		boolean[] processed = new boolean[size];
		
		int index = 0;
		// Grouping works as in doDBUpdatesRecStoreTable. For example, updates with key sets {a},
		// {b} and {a} give one statement holding the first and third, and another holding the
		// second.
		for (int i=0; i < size; i++) {
			if (processed[i]) {
				continue;
			}
			processed[i] = true;
			AltUpdateRecord altRecI = records.get(i);
			Set<Long> updateFieldsI = altRecI.getFormCompIds();
			List<Long> updateFieldList = new ArrayList<>(updateFieldsI);
			
			LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<>();
			
			for (Long formCompId : updateFieldList) {
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
				Column column = Column.getColumn(tableName, formField.getColumnName());
				columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
			}
			
			Criteria crit = ZCCriteria.get(pkColumn, QueryConstants.PREPARED_STMT_CONST, 0);
			try (UpdateStatement stat = CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsMap, crit)){
				index = 0;
				for (Long formCompId : updateFieldList) {
					ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
					index++;
					stat.setValue(index, ColumnDataType.valueOf(formField.getColumnDataType()), altRecI.getValue(formCompId));
				}
				index++;
				stat.setValue(index, CPAConstants.PK_DATA_TYPE, altRecI.getPKValue());
				stat.addBatch();
				for (int j=i+1; j < size; j++) {
					if (processed[j]) {
						continue;
					}
					AltUpdateRecord altRecJ = records.get(j);
					Set<Long> updateFieldsJ = altRecJ.getFormCompIds();
					if (!updateFieldsJ.equals(updateFieldsI)) {
						continue;
					}
					processed[j] = true;
					index = 0;
					for (Long formCompId : updateFieldList) {
						ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
						index++;
						stat.setValue(index, ColumnDataType.valueOf(formField.getColumnDataType()), altRecJ.getValue(formCompId));
					}
					index++;
					stat.setValue(index, CPAConstants.PK_DATA_TYPE, altRecJ.getPKValue());
					stat.addBatch();
				}
				LOGGER.log(Level.FINE, "WriteProcessor-doDBUpdatesAltTableForUpdate-PreparedStatement:{0}", new Object[]{stat});
				stat.executeBatch();
			}
		}		
	}

	/**
	 * Copies the mutation values for one operation into a new set, so callers can remove from or
	 * retain in it without touching the record.
	 */
	private Set<Long> getNewValuesForMU(RecordImpl record, OperationType operationType, Long formCompId) {
		Set<Long> values = new  HashSet<>();
		Iterator<Object> iter = record.mutatedMUFieldValues(operationType, formCompId);
		while (iter.hasNext()) {
			values.add((Long) iter.next());
		}
		return values;
	}

	/**
	 * SET runs first, then ADD, then REMOVE, each reading the current relations through
	 * getOldPKsForMS.
	 */
	private void processMUFieldUpdates(RecordImpl recImpl) throws Exception {
		processMUUpdatesForSetOper(recImpl);
		processMUUpdatesForAddOper(recImpl);
		processMUUpdatesForRemoveOper(recImpl);
	}

	/**
	 * Replaces a multi-user field's relations with the SET values by applying only the difference.
	 * For example, old {1, 2} with new {2, 3} inserts {3} and deletes {1}. When both sets are
	 * empty, nothing is written or scheduled.
	 */
	private void processMUUpdatesForSetOper(RecordImpl recImpl) throws Exception {
		for (JoinField joinField : recImpl.mutatedSetOperMUFields()) {
			Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField.getFieldId());
			Set<Long> newPKs = getNewValuesForMU(recImpl, RecordMutation.OperationType.SET, joinField.getFieldId());
			if (oldPKs.isEmpty() && newPKs.isEmpty()) {
				continue;
			}
			if(oldPKs.isEmpty()) {
				recordSet.insertMURelations(joinField.getFieldId(), recImpl, newPKs);			
			}
			else if(newPKs.isEmpty()) {
				recordSet.deleteMURelations(joinField.getFieldId(), recImpl, oldPKs);
			}
			else {
				//both old and new pks present
				Set<Long> newPKsCopy = new HashSet<>(newPKs);
				newPKs.removeAll(oldPKs);                             //Pks to insert
				oldPKs.removeAll(newPKsCopy);                         //Pks to delete

				if(!newPKs.isEmpty()) {
					recordSet.insertMURelations(joinField.getFieldId(), recImpl, newPKs);
				}
				if(!oldPKs.isEmpty()) {
					recordSet.deleteMURelations(joinField.getFieldId(), recImpl, oldPKs);
				}
			}
			putIntoRecordScheduleUpdateMap(recImpl.getFormId(), Collections.singletonList(joinField.getFieldId()), recImpl);
		}
	}

	/**
	 * Adds only users not already related. For example, old {1} with add {1, 2} inserts {2}. With
	 * no existing relations, all ADD values are inserted.
	 */
	private void processMUUpdatesForAddOper(RecordImpl recImpl) throws Exception {
		for (JoinField joinField : recImpl.mutatedAddOperMUFields()) {
			Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField.getFieldId());
			Set<Long> newPKs = getNewValuesForMU(recImpl, RecordMutation.OperationType.ADD, joinField.getFieldId());
			if (oldPKs.isEmpty()) {
				recordSet.insertMURelations(joinField.getFieldId(), recImpl, newPKs);
			}
			else {
				newPKs.removeAll(oldPKs);                             //Pks to insert
				if(!newPKs.isEmpty()) {
					recordSet.insertMURelations(joinField.getFieldId(), recImpl, newPKs);
				}
			}
			putIntoRecordScheduleUpdateMap(recImpl.getFormId(), Collections.singletonList(joinField.getFieldId()), recImpl);
		}
	}

	/**
	 * Deletes only users that are currently related. For example, old {1, 2} with remove {2, 3}
	 * deletes {2}. With no existing relations, the field is skipped without scheduling an update.
	 */
	private void processMUUpdatesForRemoveOper(RecordImpl recImpl) throws Exception {
		for (JoinField joinField : recImpl.mutatedRmvOperMUFields()) {
			Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField.getFieldId());
			if (oldPKs.isEmpty()) {
				continue;
			}
			Set<Long> newPKs = getNewValuesForMU(recImpl, RecordMutation.OperationType.REMOVE, joinField.getFieldId());
			newPKs.retainAll(oldPKs);
			if(!newPKs.isEmpty()) {
				recordSet.deleteMURelations(joinField.getFieldId(), recImpl, newPKs);
			}
			putIntoRecordScheduleUpdateMap(recImpl.getFormId(), Collections.singletonList(joinField.getFieldId()), recImpl);
		}
	}
	
}
