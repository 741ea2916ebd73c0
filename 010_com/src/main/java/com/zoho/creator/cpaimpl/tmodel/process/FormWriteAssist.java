/*
 * Writes a record set's form records to the database and keeps the record set's read and write
 * data in step with what is written. Before an insert, it assigns primary keys, record link ids,
 * auto-number values, composite surrogate keys and the added/modified system times. It then
 * batches inserts, updates and deletes against the form table, against the account-level tables
 * for composite fields, and against the nested form tables that hold array-field values.
 * Single-select, multi-select and multi-user relation mutations are turned into key-based relation
 * changes in the record set. The insert writers read the primary key and record link id that
 * fillSurrogateKeysForInserts sets, so that method is expected to run first; every method shares
 * the record set and its metaCacheHolder.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.db.api.RelationalAPI;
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
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.commons.exception.sql.BatchUpdateException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.CPASQLException;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.exceptionhandler.DBExceptionHandlerAssist;
import com.zoho.creator.cpa.field.internal.FormJoinLinkField;
import com.zoho.creator.cpa.field.internal.FormJoinRelatedField;
import com.zoho.creator.cpa.field.internal.JoinField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.CompositeFieldType;
import com.zoho.creator.cpa.util.CPAEnums.DeferredFieldComputationType;
import com.zoho.creator.cpa.util.CPAEnums.RecordType;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.tmodel.adapter.AdapterUtil;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetWriteData;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.MSRelData;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.SSRelData;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.AddMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.MoveMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.MultiValueMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.RemoveMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.SetMutation;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.cpaimpl.util.QueryUtil;
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.filestorage.BarcodeStorage;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.form.recordmodel.SystemValues;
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
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Form-specific write helper: each overridden method handles one stage of a write for records of a
 * FormRecordStore, reading from and writing to the inherited recordSet.
 */
public class FormWriteAssist extends WriteAssist {
	private final static Logger LOGGER = Logger.getLogger(FormWriteAssist.class.getName());
	private static final boolean IS_ASYNC_ENABLED = false;
	/**
	 * Computes formula, Zia and barcode values on a record just before its row is inserted or
	 * updated, so the computed values are bound in the same statement.
	 */
	private final FieldComputationProcessor fieldComputationProcessor;
	
	/**
	 * The processor is built from the inherited metaCacheHolder, which Java guarantees is
	 * available only after super(recordSetImpl) has run.
	 */
	public FormWriteAssist(RecordSetImpl recordSetImpl) {
		super(recordSetImpl);
		this.fieldComputationProcessor = new FieldComputationProcessor(metaCacheHolder);
	}

	/**
	 * Gives each INSERT record its identity: a generated primary key (or, for an audit-trail
	 * restored record, the record link id it already carries), a new record link id, auto-number
	 * values and one surrogate key per mutated composite field. Each record is also registered by
	 * primary key in the read data so later stages can find it.
	 */
	@Override
	public void fillSurrogateKeysForInserts(FormRecordStore fRecStore, List<Record> frecords) throws Exception {
		
		// The read-data map for this store is created on first use, so new records can be stored
		// even when nothing of the store was read before.
		Map<RecordStore, Map<Long, Record>> recStoreVsRecsReadData = recordSet.getRecordSetReadData().getData();
		
		Map<Long, Record> recordsMap = recStoreVsRecsReadData.computeIfAbsent(fRecStore, k -> new HashMap<>()); 
		
		List<Long> pkValues = null;
		// New keys are appended to the ordered PK list only when this store is the record set's
		// own store; for any other store pkValues stays null and no order is tracked.
		if (recordSet.getRecordStore().equals(fRecStore)) {
			pkValues = recordSet.getOrderedPKValues();;
		}

		ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(fRecStore.getId());
		String formTableName = zcForm.getTableName();
		String pkColumn = zcForm.getPKColumnName();
		TableDefinition formTableDef = MetaDataUtil.getTableDefinitionByName(formTableName);

		for (Record rec : frecords) {
			FormRecord fformRecord = (FormRecord) rec;

			// UPDATE and DELETE records already have keys, so they are left untouched.
			if (!fformRecord.getWriteOperation().equals(CPAEnums.WriteOperation.INSERT)) {
				continue;
			}
			
			Long recordLinkIdFieldId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
			
			// A restored record reuses its stored record link id as its primary key, so it comes
			// back under its former identity and receives neither a new link id nor new
			// auto-numbers.
			boolean isRestoredRecord = fformRecord.getRecordType() == CPAEnums.RecordType.AUDIT_TRAIL_RESTORED_RECORD;

			Object val; 
			if (isRestoredRecord) {
				val = fformRecord.getValue(recordLinkIdFieldId);
				fformRecord.setPKValue(val);
			} else {
				// A new record first gets a unique value for the PK column, and the link id is
				// then derived from the form id and that PK, so the two steps must run in this
				// order.
				val = CPAUtil.generateUniqueValue(formTableDef, pkColumn);
				fformRecord.setPKValue(val);
				//Record link id is added for every new record
				val = SetupVariantHandler.getInstance().generateRecordLinkId(fRecStore.getId(), fformRecord.getPKValueAsLong());
				fformRecord.setBasicValue(recordLinkIdFieldId, val);
			}
			
			if (pkValues != null) {
				pkValues.add(fformRecord.getPKValueAsLong());
			}
			
			// Keyed by the Long form of the PK; a second record with the same key would replace
			// the first in the read map.
			recordsMap.put(fformRecord.getPKValueAsLong(), fformRecord);
			
			if (!isRestoredRecord) {
				// Each auto-number column gets its own unique value from the form table
				// definition; restored records keep the values they carry.
				Iterator<ZCFormField> autoNumIter = zcForm.getAutoNumberFields();
				while (autoNumIter.hasNext()) {
					ZCFormField autoNumField = autoNumIter.next();
					val = CPAUtil.generateUniqueValue(formTableDef, autoNumField.getColumnName());
					fformRecord.setBasicValue(autoNumField.getFormComponentId(), val);
				}
			}

			// Every mutated composite field (for example an address-like group) gets a new key
			// from the account-level table for its component type, taken from the first
			// primary-key column; doDBInsertsAltTables later writes the row under this key.
			for (Long formCompId : fformRecord.mutatedCompositeFields()) {
				ZCFormField parentField = metaCacheHolder.getFormField(formCompId);
				int type = parentField.getComponentType().getIntValue();
				String altTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(type);
				TableDefinition alTableDef = MetaDataUtil.getTableDefinitionByName(altTableName);
				val = CPAUtil.generateUniqueValue(alTableDef, (String) alTableDef.getPrimaryKey().getColumnList().get(0));
				fformRecord.setCompositeField(parentField.getFormComponentId(), val);
			}
		}
	}
	
	/**
	 * Inserts the child values of mutated composite fields of all INSERT records into their
	 * account-level tables. One batched statement is shared per composite type across all records
	 * and stores, and every batch runs only after all rows have been bound.
	 */
	@Override
	public void doDBInsertsAltTables() throws Exception {
		Map<RecordStore, List<Record>> insertMap = recordSet.getRecordSetWriteData().getInsertData();

		// Keyed by composite type because every field of one type writes to the same account-level
		// table with the same column list.
		Map<CPAEnums.CompositeFieldType, InsertStatement> compFieldVsPrepStatementMap = new HashMap<>();
		try {
			for (Entry<RecordStore, List<Record>> insertEntry : insertMap.entrySet()) {
				RecordStore recordStore = insertEntry.getKey();

				if (recordStore instanceof FormRecordStore) {
					for (Record rec : insertEntry.getValue()) {
						FormRecord formRecord = (FormRecord) rec;

						if (!formRecord.getWriteOperation().equals(CPAEnums.WriteOperation.INSERT)) {
							continue;
						}

						// Key is the parent composite field; the value set holds the child
						// components the caller set, which tells setValuesForAltTable which
						// children take the record's value and which take a default.
						for (Entry<Long, Set<Long>> entry : formRecord.mutatedCompositeMap().entrySet()) {
							Long parentFormComp = entry.getKey();
							Set<Long> children = entry.getValue();

							ZCFormField parentField = metaCacheHolder.getFormField(parentFormComp);
							int type = parentField.getComponentType().getIntValue();

							CompositeFieldType compFieldType = CompositeFieldType.fromIntValue(type);
							InsertStatement compFieldStatement = compFieldVsPrepStatementMap.get(compFieldType);

							// The statement is built lazily from the first parent field of a type;
							// later fields of the same type reuse it, which relies on them sharing
							// the same child column layout.
							if (compFieldStatement == null) {
								compFieldStatement = getInsertStatementForAltTable(parentField);
								compFieldVsPrepStatementMap.put(compFieldType, compFieldStatement);
							}

							setValuesForAltTable(parentField, children, formRecord, compFieldStatement);
							compFieldStatement.addBatch();
						}
					}
				}
			}

			// Batches run only after every record has been bound, so one round trip is made per
			// composite type rather than per record.
			for (Entry<CompositeFieldType, InsertStatement> entry : compFieldVsPrepStatementMap.entrySet()) {
				InsertStatement comFieldStatement = entry.getValue();

				if (comFieldStatement != null) {
					LOGGER.log(Level.FINE, "FormWriteAssist-doDBInsertsAltTables-PreparedStatement for {0} Table:{1}", new Object[] {entry.getKey(), comFieldStatement});
					comFieldStatement.executeBatch();
				}
			}
		} finally {
			// Statements are closed in the finally block, so they are released even when binding
			// or a batch fails.
			for (Entry<CompositeFieldType, InsertStatement> entry : compFieldVsPrepStatementMap.entrySet()) {
				QueryUtil.safeClose(entry.getValue());
			}
		}
	
		
	}
	/**
	 * For each INSERT record, applies its single-select, multi-select and multi-user mutations. It
	 * then records an empty relation in the read data for every relation-valued field of the form
	 * that the record did not mutate, so a read of that field on the new record finds an explicit
	 * empty relation.
	 */
	@Override
	public void processInsertsRelTables(FormRecordStore formRecStore, List<Record> records) throws Exception {
		for(Record record:records){
			RecordImpl recImpl = (RecordImpl)record;

			if (!recImpl.getWriteOperation().equals(CPAEnums.WriteOperation.INSERT)) {
				continue;
			}

			processSSFieldsForInsert(recImpl);
			processMSFieldsForInsert(recImpl);
			processMUFieldsForInsert(recImpl);
			
			// Built per record from the form's relation-valued fields: link fields become
			// FormJoinLinkField and the others FormJoinRelatedField, so the checks below look up
			// the same key type the mutation maps use.
			Set<JoinField> joinFields = new HashSet<>();
			
			ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(formRecStore.getId());
			Iterator<ZCFormField> iter = zcForm.getFormFields();
			while(iter.hasNext()){
				ZCFormField zcFormField = iter.next();
				if(CPAImplUtil.isRelValuedField(zcFormField)){
					if(zcFormField.isLinkField()){
						joinFields.add(new FormJoinLinkField(zcFormField.getFormComponentId()));
					}else{
						joinFields.add(new FormJoinRelatedField(zcFormField.getFormComponentId()));
					}
				}
			}
			for(JoinField joinField:joinFields){
				ZCFormField zcFormField = metaCacheHolder.getFormField(joinField.getFieldId());
				// Single-select covers plain single-select fields and single-select link fields;
				// they are considered mutated when present in mutatedSSFields.
				if(zcFormField.isSingleSelectField() || (zcFormField.isLinkField() && zcFormField.isSingleSelectLinkField())){
					if(!recImpl.mutatedSSFields().contains(joinField)){
						this.recordSet.getRecordSetReadData().emptyRelation(joinField, recImpl.getPKValueAsLong());
					}
				}else if(zcFormField.isMultiSelectField() || (zcFormField.isLinkField() && zcFormField.isMultiSelectLinkField())){
					// Multi-select fields, including multi-select links, count as mutated only
					// when the not-null mutation's MS field map holds the join field.
					if(!recImpl.getNotNullMutation().getMSFieldMap().containsKey(joinField)){
						this.recordSet.getRecordSetReadData().emptyRelation(joinField, recImpl.getPKValueAsLong());
					}
				}else if(CPAImplUtil.isMultiUserField(zcFormField) && !recImpl.getNotNullMutation().getMUFieldMap().containsKey(joinField)){
						this.recordSet.getRecordSetReadData().emptyRelation(joinField, recImpl.getPKValueAsLong());
				}
			}
		}
	}
	/**
	 * Stamps added time (inserts only) and modified time on each record, unless the caller already
	 * mutated those fields, and marks them as mutated basic fields so they are written. When the
	 * form lacks either system field, nothing is stamped.
	 */
	@Override
	public void fillSystemFieldsForRecords(FormRecordStore formRecordStore, List<Record> sRecords, boolean forInsert) throws DataAccessException, MissingMetaObjectException {
		ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(formRecordStore.getId());
		
		if (zcForm.getFormComponentByLabelName(CPAEnums.SystemField.ADDED_TIME.getLabelName()) == null || zcForm.getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_TIME.getLabelName()) == null) {
			return; // system fields are not present
		}
			
		Long addedTimeId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.ADDED_TIME.getLabelName()).getFormComponentId();
		Long modifiedTimeId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_TIME.getLabelName()).getFormComponentId();
		// A single timestamp, with nanoseconds cut to zero, is taken once for the call, so every
		// record in the batch gets the same second-precision value, e.g. 10:15:42.000 for all of
		// them.
		Timestamp timestamp = Timestamp.valueOf(LocalDateTime.now().withNano(0));

		for(Record record:sRecords){
			RecordImpl recImpl = (RecordImpl)record;
			Set<Long> mutatedBasicFields = recImpl.getNotNullMutation().getBasicFieldsData();
			
			// forInsert gates the added time, so an update never overwrites when the record was
			// first added.
			if(forInsert && !mutatedBasicFields.contains(addedTimeId)){
				recImpl.setBasicValue(addedTimeId, timestamp);
				recImpl.getNotNullMutation().addBasicField(addedTimeId);
				
			}
			// Modified time is stamped on both inserts and updates whenever the caller did not
			// supply it.
			if(!mutatedBasicFields.contains(modifiedTimeId)){
				recImpl.setBasicValue(modifiedTimeId, timestamp);
				recImpl.getNotNullMutation().addBasicField(modifiedTimeId);
			}	
		}
	}
	/**
	 * Inserts all INSERT records of one form into its table with a single batched statement and
	 * returns each inserted PK mapped to its record link id. Before binding a row, it computes
	 * Zia, formula and barcode values, fills column defaults and checks restricted inline
	 * single-select values. Batch failures are translated into a duplicate-value CPASQLException
	 * where possible.
	 */
	@Override
	public Map<Long, Long> doDBInsertsRecordStoreTable(RecordStore recordStore, List<Record> records, PersistenceOption selectionPersistOption) throws Exception {

		Map<JoinField, SSRelData> relSSInsertMap = recordSet.getRecordSetWriteData().getSSRelData();
		Column column;

		// Column order here is the bind order below: PK first, then record type when the table has
		// that column, then insertFields in form-field order.
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		List<ZCFormField> insertFields = new ArrayList<>();
		
		ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(recordStore.getId());
		String tableName = zcForm.getTableName();
		String pkColumnName = zcForm.getPKColumnName();
		Long recIdFormComp = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		boolean needToAddRecordType = ZCFormUtil.hasRecordTypeColumn(zcForm);

		column = Column.getColumn(tableName, pkColumnName);
		columns.add(column);
		if (needToAddRecordType) {
			Column recTypeColumn = Column.getColumn(tableName, CPAEnums.SystemField.RECORD_TYPE.getColumnName());
			columns.add(recTypeColumn);
		}
		Iterator<ZCFormField> iter = zcForm.getFormFields();
		while(iter.hasNext()){

			ZCFormField formField = iter.next();
			// A field becomes a column when it is stored in the form table itself: not
			// relation-valued, not a non-table field and not an array field. A single-select link
			// field with no relation table is included too, since its target key is held in a
			// column of this table.
			if((!CPAImplUtil.isRelValuedField(formField) && !CPAImplUtil.nonTableField(formField) &&
				!ZCFormFieldUtil.isArrayField(formField)) || 
				(formField.isLinkField() && CPAImplUtil.isSSModuleRelationWithNoRelTable(formField))){
				column = Column.getColumn(tableName, formField.getColumnName());
				columns.add(column);
				insertFields.add(formField);
			}
		}
		Map<Long,Long> pkVsRecordId = new HashMap<>();
		try {
			try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns)) {
				Set<Long> formulaFields = new HashSet<Long>(zcForm.getFormulaComponentIds());
				List<Long> ziaFields = zcForm.getZiaComponentIds();
				Set<Long> barcodeFields = ZCFormUtil.getBarcodeComponentIds(zcForm);
				// System values are fetched once per call and only when the form has barcode
				// fields, because they are needed only for barcode computation.
				SystemValues systemValues = null;
				if (!barcodeFields.isEmpty()) {
					systemValues = (SystemValues) AdapterUtil.getSystemValues(false);
				}

				for (Record record : records) {
					FormRecord formRecord = (FormRecord) record;
					Long pk = formRecord.getPKValueAsLong();

					if (!formRecord.getWriteOperation().equals(CPAEnums.WriteOperation.INSERT)) {
						continue;
					}
					// index is pre-incremented before each bind, so parameters start at 1; with a
					// record-type column and two insert fields, the PK binds at 1, the record type
					// at 2 and the fields at 3 and 4.
					int index = 0;
					// The record link id was set by fillSurrogateKeysForInserts; it is what the
					// returned map and the deferred barcode work are keyed on.
					Long recordId = (Long) formRecord.getValue(recIdFormComp);

					pkVsRecordId.put(pk, recordId);
					index++;
					insertStatement.setValue(index, CPAConstants.PK_DATA_TYPE, formRecord.getPKValue());
					if (needToAddRecordType) {
						index++;
						insertStatement.setValue(index, BasicDataType.INTEGER, formRecord.getRecordType().getIntValue());
					}
					boolean isRestoredRecord = formRecord.getRecordType() == RecordType.AUDIT_TRAIL_RESTORED_RECORD;
					// Only Zia fields the caller did not set are computed: with Zia fields {10,
					// 11} and mutated fields {11}, only field 10 is calculated. Restored records
					// keep their stored values.
					if (!ziaFields.isEmpty() && !isRestoredRecord) {
						Set<Long> ziaFieldsToCalculate = new HashSet<Long>(ziaFields);
						Set<Long> mutatedTableFields = formRecord.mutatedTableFields();
						ziaFieldsToCalculate.removeAll(mutatedTableFields);
						if (!ziaFieldsToCalculate.isEmpty()) {
							fieldComputationProcessor.calculateAndSetZiaFields(formRecord, ziaFieldsToCalculate);
						}
					}
					// Formula fields are always recomputed for new non-restored records, whatever
					// the caller set.
					if (!formulaFields.isEmpty() && !isRestoredRecord) {
						fieldComputationProcessor.calculateAndSetFormulaFields(formRecord, formulaFields);
					}
					// Barcode values are computed only for non-restored records, but image
					// generation is queued for post-write processing in both cases, keyed by the
					// record link id.
					if (!barcodeFields.isEmpty()) {
						if (!isRestoredRecord) {
							fieldComputationProcessor.calculateAndSetBarcodeFields(formRecord, barcodeFields, systemValues);
							recordSet.getRecordSetWriteData().getPostWriteToDo().handleFieldComputations(DeferredFieldComputationType.BARCODE_IMAGE_GENERATION, recordId, barcodeFields);
						} else {
							recordSet.getRecordSetWriteData().getPostWriteToDo().handleFieldComputations(DeferredFieldComputationType.BARCODE_IMAGE_GENERATION, recordId, barcodeFields);
						}
					}
					for (ZCFormField insertField : insertFields) {
						Object val = null;
						// For a single-select link stored in this table, the value is the first
						// parent key from the pending single-select relation data; with no entry
						// or no parent keys, null is written.
						if (insertField.isLinkField() && CPAImplUtil.isSSModuleRelationWithNoRelTable(insertField)) {
							FormJoinLinkField formJoinLinkField = new FormJoinLinkField(insertField.getFormComponentId());
							if (relSSInsertMap.containsKey(formJoinLinkField)) {
								Iterator<Long> itr = relSSInsertMap.get(formJoinLinkField).getParentPks(pk);
								val = itr != null ? itr.next() : null;
							}
						} else {
							Long fieldId = insertField.getFormComponentId();
							// A null value is replaced by the field's column default, and that
							// default is stored back into the record so the record matches the
							// row; the NULL_VALUE marker instead forces SQL null and skips the
							// default.
							val = formRecord.getBasicValue(fieldId);
							if(val == null){
								val = ColumnDefaultValueProvider.getInstance().getDefaultValue(insertField);
								if(val != null) {
									formRecord.setBasicValue(fieldId, val);
								}
							}else if(val == CPAConstants.NULL_VALUE){
								val = null;
							}
							
							if(insertField.isInlineSingleSelct()){
								String selectedValue = null;
								// The selected text is read only when the persistence option
								// forbids other options, so under any other option selectedValue
								// stays null and no picklist check runs.
								if(selectionPersistOption.equals(PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION)){
									selectedValue = formRecord.getInlineSingleSelectValues().get(insertField.getFormComponentId());
								}

								if(selectedValue != null && !insertField.isAllowOtherOptionEnabled()){
									//Check whether the given value exists in FormPicklistValue table and throw exception if it doesn't exist...
									handleDoNotAllowOtherOptionForSF(insertField, selectedValue, fieldId, val);
								}
							}
							// Encryption comes after defaulting and the picklist check, so those
							// steps see the plain value and only the bound parameter is encrypted.
							if (insertField.isEncrypted()) {
								val = EARInternalUtil.encrypt(insertField, val);
							}
						}
						index++;
						insertStatement.setValue(index, ColumnDataType.valueOf(insertField.getColumnDataType()), val);
					}
					insertStatement.addBatch();
				}
				LOGGER.log(Level.FINE, "WriteProcessor-doDBInsertsRecordStoreTable-PreparedStatement:{0}", new Object[] {insertStatement});
				insertStatement.executeBatch();
			}
		} catch (ZCLSQLException zclSqlException) {
			if (zclSqlException instanceof BatchUpdateException) {
				throw getCPASQLExceptionForRecStoreTable(zclSqlException, zcForm);
			} else {
				throw zclSqlException;
			}
		}
		return pkVsRecordId;
	}
	
	/**
	 * Applies array-field mutations of each parent record to the nested form table that stores one
	 * row per value, holding the nested PK, parent PK, sequence number and value. SET replaces all
	 * rows for the parent, ADD appends with the next sequence number, and REMOVE deletes the row
	 * holding the given value. The record's in-memory array values are kept in step.
	 */
	@Override
		public void processAndPersistArrayFieldValues(RecordStore parentRecordStore, List<Record> parentRecords) throws Exception {
			// Caches the column data type per value field so repeated values bind with the same
			// type without converting the metadata string again.
			Map<Long, ColumnDataType> fieldIdVasColumnDataType = new HashMap<>();
			Map<RecordStore, Set<Long>> parentPksToDelete = new HashMap<>();
			Map<RecordStore, Set<Long>> deleteData = new HashMap<>();
			Map<Long, InsertStatement> formIdVsInsertStatements = new HashMap<>();
			String parentTablePkColumnName = ZCFormUtil.getPKColumnName(metaCacheHolder.getForm(parentRecordStore.getId()));
			
			try {
				for (Record parentRecord : parentRecords) {
					RecordImpl parentRecImpl = (RecordImpl) parentRecord;
					Long parentPk = parentRecImpl.getPKValueAsLong();
					
					for (Entry<Long, List<MultiValueMutation<?>>> joinFieldVsMVMutation : parentRecImpl.getNotNullMutation().getArrayFieldsMap().entrySet()) {
						Long arrayFieldId = joinFieldVsMVMutation.getKey();
						List<MultiValueMutation<?>> arrayFieldMutations = joinFieldVsMVMutation.getValue();
						ZCFormField arrayFormField = metaCacheHolder.getFormField(arrayFieldId);
						ZCFormField valueFormField = metaCacheHolder.getFormField(ZCFormFieldUtil.getValueFormComponentId(arrayFormField));
						Long valueFormCompId = valueFormField.getFormComponentId();
						fieldIdVasColumnDataType.computeIfAbsent(valueFormCompId, LuckyLambdas.rethrow(k -> ColumnDataType.valueOf(valueFormField.getColumnDataType())));
						
						Long nestedFormId = ZCFormFieldUtil.getFormId(valueFormField);
						
						FormRecordStore nestedFormRecordStore = new FormRecordStore(nestedFormId);
						
						ZCForm nestedForm = metaCacheHolder.getForm(nestedFormId);
						String nestedTableName = ZCFormUtil.getTableName(nestedForm);
						String nestedTablePkColName = ZCFormUtil.getPKColumnName(nestedForm);
						TableDefinition nestedFormTableDef = MetaDataUtil.getTableDefinitionByName(nestedTableName);
						
						// One insert statement per nested form, shared by all parents and array
						// fields writing to it; its four columns match setValue indexes 1 to 4
						// below.
						InsertStatement insertStatement = formIdVsInsertStatements.computeIfAbsent(nestedFormId, 
								LuckyLambdas.rethrow(k -> getNestedTableInsertStatement(
								nestedTableName, 
								List.of(nestedTablePkColName, parentTablePkColumnName, CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName(), ZCFormFieldUtil.getColumnName(valueFormField))))
						);

						// sequenceNumber and valuesSize carry state across the mutations of one
						// array field for one parent; null means not known yet and is loaded from
						// the database the first time an ADD or REMOVE needs it.
						Long sequenceNumber = null;
						Integer valuesSize = null;
						
						for (MultiValueMutation<?> arrayFieldMutation : arrayFieldMutations) {
							switch (arrayFieldMutation.getMutationType()) {
								case SET: {
									List<Object> values = (List<Object>) arrayFieldMutation.get();
									
									// The size limit is checked before any row is bound, so an
									// oversized SET throws before it schedules the delete or
									// touches the batch.
									validateMaxNumOfValuesForArrayField(values.size(), parentRecordStore, arrayFieldId);
									
									// The parent PK is queued for deleting all its current nested
									// rows; those deletes run before any batch executes, so the
									// rows inserted here replace the old ones.
									parentPksToDelete.computeIfAbsent(nestedFormRecordStore, v -> new HashSet<Long>()).add(parentPk);

									// A SET restarts numbering, so SET [a, b, c] binds sequence
									// numbers 1, 2 and 3 and leaves valuesSize at 3; a later ADD
									// in the same list then gets sequence 4.
									sequenceNumber = 0L;
									valuesSize = values.size();
									LinkedHashMap<Long, Object> nestedPkVsValue = new LinkedHashMap<Long, Object>();
									for (Object value : values) {
										Long pkValue = (Long) CPAUtil.generateUniqueValue(nestedFormTableDef, nestedTablePkColName);
										insertStatement.setValue(1, BasicDataType.BIGINT, pkValue);
										insertStatement.setValue(2, BasicDataType.BIGINT, parentPk);
										insertStatement.setValue(3, BasicDataType.INTEGER, (sequenceNumber += 1));
										insertStatement.setValue(4, fieldIdVasColumnDataType.get(valueFormCompId), dataTransformer.getPersistableValue(nestedFormRecordStore, valueFormCompId, value));
										insertStatement.addBatch();
										nestedPkVsValue.put(pkValue, value);
									}
									
									// The record's array values become nested PK to value in input
									// order, replacing what it held before.
									parentRecImpl.setArrayFieldValues(arrayFieldId, nestedPkVsValue);
								}
									break;
							
								case ADD: {
									// The first ADD without an earlier SET loads the stored row
									// count for the parent; each later ADD adds one to the running
									// size before the limit check.
									valuesSize = valuesSize == null ? getValuesInDB(nestedFormId, parentTablePkColumnName, parentPk).intValue() : (valuesSize + 1);
									validateMaxNumOfValuesForArrayField(valuesSize, parentRecordStore, arrayFieldId);
									
									// The starting point is the highest stored sequence number, so
									// with a maximum of 7 the added value gets 8; with no stored
									// rows it starts at 0 and gets 1.
									if (sequenceNumber == null) {
										sequenceNumber = getMaxSeqNumInNestedTable(nestedFormId, parentTablePkColumnName, parentPk);
									}
									Object valueToAdd = arrayFieldMutation.get();
									Long nestedPk = (Long) CPAUtil.generateUniqueValue(nestedFormTableDef, nestedTablePkColName);
									insertStatement.setValue(1, BasicDataType.BIGINT, nestedPk);
									insertStatement.setValue(2, BasicDataType.BIGINT, parentPk);
									insertStatement.setValue(3, BasicDataType.INTEGER, (sequenceNumber += 1));
									insertStatement.setValue(4, fieldIdVasColumnDataType.get(valueFormCompId), dataTransformer.getPersistableValue(nestedFormRecordStore, valueFormCompId, valueToAdd));									
									insertStatement.addBatch();
									parentRecImpl.addArrayFieldValue(arrayFieldId, nestedPk, valueToAdd);
									
								}
									break;
								
								case REMOVE: {
									Object valueToRemove = arrayFieldMutation.get();
									Object persistableValue = dataTransformer.getPersistableValue(nestedFormRecordStore, valueFormCompId, valueToRemove);
									// The nested row is found by matching the persistable form of
									// the value in the record's array values; when no row matches,
									// the REMOVE does nothing.
									Long nestedPK = parentRecImpl.getNestedPKByValue(arrayFieldId, persistableValue);
									if (nestedPK != null) {
										valuesSize = valuesSize == null ? getValuesInDB(nestedFormId, parentTablePkColumnName, parentPk).intValue() : (valuesSize - 1);
										deleteData.computeIfAbsent(nestedFormRecordStore, v -> new HashSet<Long>()).add(nestedPK);
										parentRecImpl.removeArrayFieldValue(arrayFieldId, nestedPK);
									}									
								}
									break;
									
									default:
										break;
								}
							
						}
					}
				}
				
				// Parent-level deletes for SET run first, then deletes of single removed rows,
				// then the inserts, so rows written by this call are never removed by it.
				parentPksToDelete.forEach(LuckyLambdas.rethrow((k, v) -> doDBDeletesNestedRecordStoreTable(k, parentTablePkColumnName, v)));
				
				deleteData.forEach(LuckyLambdas.rethrow((k, v) -> doDBDeletesNestedRecordStoreTable(k, v)));
				
				// Each batch is executed and cleared; a batch failure is translated using the
				// nested form's own metadata, so a duplicate-value error names the nested form and
				// its field.
				for (Entry<Long, InsertStatement> entry : formIdVsInsertStatements.entrySet()) {
					Long formId = entry.getKey();
					InsertStatement insertStatement = entry.getValue();
					try {
						insertStatement.executeBatch();
						insertStatement.clearBatch();
					} catch (ZCLSQLException zclSqlException) {
						if (zclSqlException instanceof BatchUpdateException) {
							throw getCPASQLExceptionForRecStoreTable(zclSqlException, this.recordSet.getMetaCacheHolder().getForm(formId));
						} else {
							throw zclSqlException;
						}
					}
				}
			} finally {
				// Close failures are logged instead of thrown, so an exception already leaving the
				// try block is not replaced by one from closing.
				for (InsertStatement insertStatement : formIdVsInsertStatements.values()) {
					try {
						if (insertStatement != null) {
							insertStatement.close();
						}
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Exception while closing InsertStatement in FormWriteAssist", e);
					}	
				}
			}
		}
	
	/**
	 * For UPDATE records, writes changed composite field values. A composite field whose
	 * account-level row is not yet known (null key) gets a new row with a fresh key, while one
	 * with a key gets its changed children updated. The changed child components are also passed
	 * to putIntoRecordScheduleUpdateMap.
	 */
	@Override
	public void doUpdatesAndInsertsAltTables() throws Exception {
		Map<RecordStore, List<Record>> updateMap = recordSet.getRecordSetWriteData().getUpdateData();
		Map<CompositeFieldType, List<AltUpdateRecord>> compFieldTypeVsUpdateRecList = new HashMap<>();
		Map<Long, List<FormRecord>> altTableInserts = new HashMap<>();

		for (Entry<RecordStore, List<Record>> updateEntry : updateMap.entrySet()) {
			RecordStore recordStore = updateEntry.getKey();

			if (recordStore instanceof FormRecordStore) {
				for (Record rec : updateEntry.getValue()) {
					FormRecord formRecord = (FormRecord) rec;

					if (!formRecord.getWriteOperation().equals(CPAEnums.WriteOperation.UPDATE)) {
						continue;
					}

					for (Long formCompId : formRecord.mutatedCompositeFields()) {
						Long compPk = (Long) formRecord.getAlteredBasicValue(formCompId);

						// A null composite key means the record never had a row in the
						// account-level table, so one is inserted instead of updated.
						if (compPk == null) {
							addAltTableInserts(formCompId, formRecord, altTableInserts);
						} else {
							addAltTableUpdates(compPk, formCompId, formRecord, compFieldTypeVsUpdateRecList);
						}
						putIntoRecordScheduleUpdateMap(recordStore.getId(), new ArrayList<>(formRecord.mutatedCompositeComps(formCompId)), formRecord);
					}

				}
			}
		}
		// Updates run per composite type, each type mapping to its own account-level table; types
		// with no collected records are skipped.
		for (Entry<CompositeFieldType, List<AltUpdateRecord>> entry : compFieldTypeVsUpdateRecList.entrySet()) {
			if (!entry.getValue().isEmpty()) {
				doDBUpdatesAltTableForUpdate(entry.getKey().getIntValue(), entry.getValue());
			}
		}

		if (!altTableInserts.isEmpty()) {
			doDBInsertsAltTableForUpdate(altTableInserts);
		}		
	}
	
	/**
	 * Applies relation changes of an updated record: single-select first, then multi-select, then
	 * multi-user.
	 */
	@Override
	public void processJoinFieldTables(FormRecord formRecord) throws Exception {
		processSSFieldUpdates(formRecord);
		processMSFieldUpdates(formRecord);
		processMUFieldUpdates(formRecord);
	}

	/**
	 * Finds inline-subform rows that an update unlinks from their parent and queues them for
	 * deletion. A row whose link is removed and re-added within the same write is kept: if links
	 * to {5, 6} are deleted and a link to 6 is inserted, only record 5 is queued.
	 */
	@Override
	public void processInlineSubFormForUpdate() throws Exception{
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap = recordSet.getRecordSetReadData().getData();
		for(Entry<JoinField, MSRelData> entry:rsWriteData.getMSRelDataToDelete().entrySet()){
			JoinField joinField = entry.getKey();
			MSRelData baskPKvsRefPKsDel = entry.getValue();
			if(joinField instanceof FormJoinRelatedField){
				ZCFormField formField = metaCacheHolder.getFormField(joinField.getFieldId());
				if(CPAImplUtil.isInlineSubForm(formField)){
					Set<Long> refPKsDel = new HashSet<>();
					// Gathers every key found in the value sets of the pending MS delete mapping,
					// across all entries.
					Iterator<Entry<Long, Set<Long>>> itr = baskPKvsRefPKsDel.getChildToParentsMapping();
					while(itr.hasNext()){
						refPKsDel.addAll(itr.next().getValue());
					}
					MSRelData baskPKvsRefPKsIns = rsWriteData.getMSRelInsertData().get(joinField);
					if(baskPKvsRefPKsIns != null){
						Set<Long> refPKsIns = new HashSet<>();
						Iterator<Entry<Long, Set<Long>>> itr1 = baskPKvsRefPKsIns.getChildToParentsMapping();
						while(itr1.hasNext()){
							refPKsIns.addAll(itr1.next().getValue());
						}
						refPKsDel.removeAll(refPKsIns);
					}
					if(refPKsDel.isEmpty()){
						continue;
					}
					ZCForm relForm = formField.getRefForm();
					Long relFormId = relForm.getFormId();
					// The subform records to delete are taken from the read data of the referenced
					// form, looked up by each remaining key.
					Map<Long,Record> recordsMap = recStoreVsRecordsMap.get(new FormRecordStore(relFormId));
					for(Long pk:refPKsDel){
						RecordImpl recImpl = (RecordImpl) recordsMap.get(pk);
						rsWriteData.addIntoDeleteData(new FormRecordStore(formField.getRefFormID()), recImpl);
					}
				}
			}
		}
	}
	
	/**
	 * Updates the form table for UPDATE records and returns each updated PK mapped to its record
	 * link id. Records whose mutated table fields, calculated fields to refresh and single-select
	 * link fields are equal share one UpdateStatement, because a statement has a fixed column
	 * list. For example, records A{f1,f2}, B{f3} and C{f1,f2} yield one batch for A and C and
	 * another for B.
	 */
	@Override
	public Map<Long,Long> doDBUpdatesRecStoreTable(RecordStore recStore, List<Record> records) throws Exception {
		Map<JoinField, SSRelData> joinFieldVsSSRelDataMap = recordSet.getRecordSetWriteData().getSSRelData();
		
		ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(recStore.getId());
		Long applicationId = zcForm.getApplicationMetaId();
		String tableName = zcForm.getTableName();
		String pkColumnName = zcForm.getPKColumnName();
		Long recIdFormComp = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();

		Column pkColumn = Column.getColumn(tableName, pkColumnName);	
		int size = records.size();
		// processed marks records already written or skipped, so the outer loop starts a new group
		// only at the first record not yet handled.
		boolean[] processed = new boolean[size];
		HashMap<Long,Long> pkVsRecordId = new HashMap<>();
		Long formId = recStore.getId();
		Map<Long, BarcodeStorage> barcodeStorageMap = new HashMap<>();
		SystemValues systemValues = null;
		
		for(int i=0;i<size;i++){

			if (processed[i]) {
				continue;
			}

			processed[i] = true;
			RecordImpl recImplI = (RecordImpl) records.get(i);
			if(!recImplI.getWriteOperation().equals(CPAEnums.WriteOperation.UPDATE)) {
				continue;
			}
			Set<Long> updateFieldsI = recImplI.mutatedTableFields();
			List<JoinField> updateSSLinkFieldsI = new ArrayList<>();
			// Only single-select links stored as a column of this table (no relation table) take
			// part in the row update; other relation changes are handled elsewhere.
			for (JoinField field : recImplI.mutatedSSFields()) {
				if (field instanceof FormJoinLinkField && CPAImplUtil.isSSModuleRelationWithNoRelTable(metaCacheHolder.getFormField(field.getFieldId()))) {
					updateSSLinkFieldsI.add(field);
				}
			}
			// A record with nothing to write to this table produces no statement and no map entry.
			if (updateFieldsI.isEmpty() && updateSSLinkFieldsI.isEmpty()) {
				continue;
			}
			// Copied into a list because calculated fields are appended below; the list order is
			// the column order and the bind order for every record in the group.
			List<Long> updateFieldList = new ArrayList<>(updateFieldsI);
			List<JoinField> updateSSLinkFields = new ArrayList<>(updateSSLinkFieldsI);		
			
			
			LinkedHashMap<Column,Object> columnsMap = new LinkedHashMap<>();
			
			Set<Long> formulaFields = new HashSet<>();
			Set<Long> ziaFields = new HashSet<>();
			Set<Long> barcodeFields = new HashSet<>();
			Set<Long> updateCalcFieldsI = ((FormRecord) recImplI).getCalcFieldsToUpdate();
			
			for (Long fieldId : updateFieldList) {
				ZCFormField formField = metaCacheHolder.getFormField(fieldId);
				String columnName = formField.getColumnName();
				Column column = Column.getColumn(tableName, columnName);
				columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
			}
			
			boolean needToCalcAndUpdate = false;
			for(Long fieldId : updateCalcFieldsI) {
				ZCFormField formField = metaCacheHolder.getFormField(fieldId);
				
				// A Zia field already mutated by the caller is not computed, because the caller's
				// value is written as a normal column; formula and barcode fields are always
				// recomputed.
				if(formField.isFormulaField()) {
					formulaFields.add(fieldId);
					needToCalcAndUpdate = true;
				}
				else if(formField.isZiaField() && !updateFieldList.contains(fieldId)) {
					ziaFields.add(fieldId);
					needToCalcAndUpdate = true;
				}
				else if (ZCFormFieldUtil.isBarcodeField(formField)) {
					barcodeFields.add(fieldId);
					needToCalcAndUpdate = true;
					// System values are loaded at most once per call, on the first barcode field
					// seen.
					if(systemValues==null) {
						systemValues = (SystemValues)AdapterUtil.getSystemValues(false);
					}
				}
				
				// A calculated field becomes an extra column and joins updateFieldList, so its
				// computed value is bound by the same loop as the plain fields.
				if(formulaFields.contains(fieldId) || ziaFields.contains(fieldId) || barcodeFields.contains(fieldId)) {
					String columnName = formField.getColumnName();
					Column column = Column.getColumn(tableName, columnName);
					columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);					
					updateFieldList.add(fieldId);
				}
				
			}
			
			putIntoRecordScheduleUpdateMap(formId, new ArrayList<>(formulaFields), recImplI);
			
			putIntoRecordScheduleUpdateMap(formId, new ArrayList<>(ziaFields), recImplI);
			
			putIntoRecordScheduleUpdateMap(formId, new ArrayList<>(barcodeFields), recImplI);
			
			for(JoinField joinField:updateSSLinkFields){
				ZCFormField formField = metaCacheHolder.getFormField(joinField.getFieldId());
				String columnName = formField.getColumnName();
				Column column = Column.getColumn(tableName, columnName);
				columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
			}
			// The PK placeholder in the criteria is bound last, after every SET column, for each
			// row of the batch.
			Criteria crit = ZCCriteria.get(pkColumn, QueryConstants.PREPARED_STMT_CONST, 0);	
			try (UpdateStatement stat = CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsMap, crit)) {				
				
				Long recImplIRecordId = (Long)recImplI.getValue(recIdFormComp);
								
				// Values are computed before binding, because the binding loop reads them back
				// through getAlteredBasicValue.
				if(needToCalcAndUpdate) {
					if(!ziaFields.isEmpty())
						fieldComputationProcessor.calculateAndSetZiaFields(recImplI, ziaFields);
					
					if(!formulaFields.isEmpty())
						fieldComputationProcessor.calculateAndSetFormulaFields(recImplI, formulaFields);
					
					// Each recomputed barcode deletes the record's stored barcode image through a
					// per-field storage reused across records, and regeneration is queued for
					// post-write processing.
					if (!barcodeFields.isEmpty()) {
						fieldComputationProcessor.calculateAndSetBarcodeFields(recImplI, barcodeFields, systemValues);
						for (Long barcodeField : barcodeFields) {
							barcodeStorageMap.computeIfAbsent(barcodeField, k -> new BarcodeStorageImpl(applicationId, formId, barcodeField)).deleteBarcode(recImplIRecordId);
						}
						
						recordSet.getRecordSetWriteData().getPostWriteToDo().handleFieldComputations(DeferredFieldComputationType.BARCODE_IMAGE_GENERATION, recImplIRecordId, barcodeFields);
					}
				}
				
				int index = 0;
				
				for(Long fieldId : updateFieldList){
					Object val = recImplI.getAlteredBasicValue(fieldId);
					ZCFormField formField = metaCacheHolder.getFormField(fieldId);
					if(formField.isInlineSingleSelct()){
						// The selection persist option is read from the write moderator for each
						// inline single-select field; the picklist check runs only under
						// DO_NOT_ALLOW_OTHER_OPTION when the field does not allow other options.
						PersistenceOption selectionPersistOption = CPAImplUtil.getSelectionFieldPersistOption(recordSet.getWriteModerator().getPersistenceOptions());
						String selectedValue = null;
						if(PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION.equals(selectionPersistOption)){
							selectedValue = ((FormRecord)recImplI).getInlineSingleSelectValues().get(formField.getFormComponentId());
						}

						if(selectedValue != null && !formField.isAllowOtherOptionEnabled()){
							//verify the value exists in Fom_Picklist_Value table if the value doesn't exist throw exception..
							handleDoNotAllowOtherOptionForSF(formField,selectedValue,fieldId, val);
						}
					}
					if (formField.isEncrypted()) {
						val = EARInternalUtil.encrypt(formField, val);
					}
					String columnDataType = formField.getColumnDataType();
					index++;
					stat.setValue(index, ColumnDataType.valueOf(columnDataType), val);
				}
				// Each single-select link column gets the first parent key from the pending
				// relation data, or null, which clears the column.
				for (JoinField joinField : updateSSLinkFields) {
					Object val = null;
					if (joinFieldVsSSRelDataMap.containsKey(joinField)) {
						SSRelData baseVsRefPk = joinFieldVsSSRelDataMap.get(joinField);
						Iterator<Long> itr = baseVsRefPk.getParentPks(recImplI.getPKValueAsLong());
						val = itr != null ? itr.next() : null;
					}
					ZCFormField formField = metaCacheHolder.getFormField(joinField.getFieldId());
					String columnDataType = formField.getColumnDataType();
					index++;
					stat.setValue(index, ColumnDataType.valueOf(columnDataType), val);
				}
				putIntoRecordScheduleUpdateMap(formId, updateFieldList, recImplI);
				
				pkVsRecordId.put(recImplI.getPKValueAsLong(), recImplIRecordId);;
				index++;
				stat.setValue(index, CPAConstants.PK_DATA_TYPE, recImplI.getPKValue());
				stat.addBatch();
				
				// Later records join this batch only when their three field sets match the
				// group's; records that are not UPDATE or have nothing to write are marked
				// processed here so the outer loop skips them.
				for(int j=i+1;j<size;j++){

					if (processed[j]) {
						continue;
					}

					RecordImpl recImplJ = (RecordImpl) records.get(j);
					if(!recImplJ.getWriteOperation().equals(CPAEnums.WriteOperation.UPDATE)) {
						processed[j] = true;
						continue;
					}
					Set<Long> updateFieldsJ = recImplJ.mutatedTableFields();

					List<JoinField> updateSSLinkFieldsJ = recImplJ.mutatedSSFields().stream().filter(joinField -> joinField instanceof FormJoinLinkField).collect(Collectors.toList());
					if (updateFieldsJ.isEmpty() && updateSSLinkFieldsJ.isEmpty()) {
						processed[j] = true;
						continue;
					}

					Set<Long> updateCalcFieldsJ = ((FormRecord)recImplJ).getCalcFieldsToUpdate();
					
					// Table and calculated fields are compared as sets, while the single-select
					// link lists are compared element by element in order.
					if(updateFieldsJ.equals(updateFieldsI) && updateCalcFieldsJ.equals(updateCalcFieldsI) && updateSSLinkFieldsJ.equals(updateSSLinkFields)){
						
						processed[j] = true;
						Long recImplJRecordId = (Long)recImplJ.getValue(recIdFormComp);
						
						if(needToCalcAndUpdate) {
							if(!ziaFields.isEmpty())
								fieldComputationProcessor.calculateAndSetZiaFields(recImplJ, ziaFields);
							
							if(!formulaFields.isEmpty())
								fieldComputationProcessor.calculateAndSetFormulaFields(recImplJ, formulaFields);
							
							if (!barcodeFields.isEmpty()) {
								fieldComputationProcessor.calculateAndSetBarcodeFields(recImplJ, barcodeFields, systemValues);
								for (Long barcodeField : barcodeFields) {
									barcodeStorageMap.computeIfAbsent(barcodeField, k -> new BarcodeStorageImpl(applicationId, formId, barcodeField)).deleteBarcode(recImplJRecordId);
								}
								
								recordSet.getRecordSetWriteData().getPostWriteToDo().handleFieldComputations(DeferredFieldComputationType.BARCODE_IMAGE_GENERATION, recImplJRecordId, barcodeFields);
							}
							
						}
						
						putIntoRecordScheduleUpdateMap(formId, new ArrayList<>(formulaFields), recImplJ);
						
						putIntoRecordScheduleUpdateMap(formId, new ArrayList<>(ziaFields), recImplJ);
						
						putIntoRecordScheduleUpdateMap(formId, new ArrayList<>(barcodeFields), recImplJ);
						
						
						
						// index restarts for each row so every row binds the same parameter
						// positions as the first.
						index = 0;	
						for(Long fieldId : updateFieldList){
							Object val = recImplJ.getAlteredBasicValue(fieldId);
							ZCFormField formField = metaCacheHolder.getFormField(fieldId);
							if(formField.isInlineSingleSelct()){
								PersistenceOption selectionPersistOption = CPAImplUtil.getSelectionFieldPersistOption(recordSet.getWriteModerator().getPersistenceOptions());
								String selectedValue = null;
								if(PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION.equals(selectionPersistOption)){
									selectedValue = ((FormRecord)recImplJ).getInlineSingleSelectValues().get(formField.getFormComponentId());
								}

								if(selectedValue != null && !formField.isAllowOtherOptionEnabled()){
									//verify the value exists in Fom_Picklist_Value table if the value doesn't exist throw exception..
									handleDoNotAllowOtherOptionForSF(formField,selectedValue,fieldId, val);
								}
							}
							if (formField.isEncrypted()) {
								val = EARInternalUtil.encrypt(formField, val);
							}
							String columnDataType = formField.getColumnDataType();
							index++;
							stat.setValue(index, ColumnDataType.valueOf(columnDataType), val);
						}
						for(JoinField joinField:updateSSLinkFields){
							Object val = null;
							if (joinFieldVsSSRelDataMap.containsKey(joinField)) {
								SSRelData baseVsRefPk = joinFieldVsSSRelDataMap.get(joinField);
								Iterator<Long> itr= baseVsRefPk.getParentPks(recImplJ.getPKValueAsLong());
								val = itr != null ? itr.next() : null;
							}
							ZCFormField formField = metaCacheHolder.getFormField(joinField.getFieldId());
							String columnDataType = formField.getColumnDataType();
							index++;
							stat.setValue(index, ColumnDataType.valueOf(columnDataType), val);
						}
						putIntoRecordScheduleUpdateMap(formId, updateFieldList, recImplJ);
						pkVsRecordId.put(recImplJ.getPKValueAsLong(), recImplJRecordId);						
						index++;
						stat.setValue(index, CPAConstants.PK_DATA_TYPE, recImplJ.getPKValue());
						stat.addBatch();						
					}
				}
				LOGGER.log(Level.FINE, "WriteProcessor-doDBUpdatesRecStoreTable-PreparedStatement:{0}",new Object[] { stat });
				// One batch per group of matching records; a batch failure is translated the same
				// way as on insert.
				stat.executeBatch();	 
			} catch (ZCLSQLException zclSqlException) {
				if (zclSqlException instanceof BatchUpdateException) {
					throw getCPASQLExceptionForRecStoreTable(zclSqlException, zcForm);
				} else {
					throw zclSqlException;
				}
			}
		}
		return pkVsRecordId;
	}

	/**
	 * Deletes the given records from the form table in one statement and returns each PK mapped to
	 * its record link id. The link ids are read from the records before the delete, and the write
	 * operation of the records is not checked.
	 */
	@Override
	public Map<Long, Long> doDBDeletesRecStoreTable(FormRecordStore formRecordStore, List<Record> records) throws Exception {
		Long formId = formRecordStore.getId();
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId); 
		Long recordIdFieldId = zcForm.getFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		
		Map<Long, Long> pkVsRecordIds = new HashMap<Long, Long>();
		for (Record record : records) {
			Long recordId = (Long) ((RecordImpl) record).getValue(recordIdFieldId);
			pkVsRecordIds.put(((RecordImpl) record).getPKValueAsLong(), recordId);
		}
		
		String tableName = zcForm.getTableName();
		String pkColName = zcForm.getPKColumnName();
		Column pkCol = Column.getColumn(tableName, pkColName);
		// The criteria is built from the key set of the collected map, so a PK listed twice is
		// deleted once.
		Criteria crit = ZCCriteria.get(pkCol, pkVsRecordIds.keySet().toArray(), 8);
		LOGGER.log(Level.FINE, "WriteProcessor-doDBDeletesTTable-delQuery:{0}", new Object[] { RelationalAPI.getInstance().getDeleteSQL(tableName, crit) });
		CreatorDataAccess.getDBAccess().delete(tableName, crit);

		return pkVsRecordIds;
	}

	/**
	 * Loads records of the referenced form whose referenced column value is one of refValues and
	 * returns them keyed by that value. Each result is a minimal FormRecord holding only its PK,
	 * the referenced value and, for selection-related fields, the sequence number. If two rows
	 * share a value, the one read last stays in the map.
	 */
	@Override
	public Map<Object, Record> getRecordsForRefValues(FormRecordStore formRecordStore, JoinField baseJoinField, Set<Object> refValues) throws Exception {
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formRecordStore.getId());
		String tableName = form.getTableName();
		String pkColName = form.getPKColumnName();
		Table table = Table.getTable(tableName);
		Column pkCol = Column.getColumn(tableName, pkColName);
		ZCFormField baseField = (ZCFormField) CPAImplUtil.MMB.getFormField(baseJoinField.getFieldId());
		Long refFormComponentId = baseField.getRefFormComponentId();

		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(pkCol);
		// Without a referenced component on the base field there is no column to match against, so
		// a LimitationException is thrown.
		if (refFormComponentId != null) {
			Column valCol = Column.getColumn(tableName, metaCacheHolder.getFormField(refFormComponentId).getColumnName());
			selQuery.addSelectColumn(valCol);
			Criteria criteria = ZCCriteria.get(valCol, refValues.toArray(), 8);
			
			boolean isSelectionRelatedField = baseJoinField instanceof FormJoinRelatedField && CPAImplUtil.isSelectionRelatedField(metaCacheHolder.getFormField(baseJoinField.getFieldId()));

			// For a selection-related base field the sequence number is selected too and filtered
			// by an extra criteria; it is then read as the third result column.
			if (isSelectionRelatedField) {
				Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName());
				selQuery.addSelectColumn(seqNoCol);
				Criteria seqNoCriteria = ZCCriteria.get(seqNoCol, 0, 5);
				criteria = criteria.and(seqNoCriteria);
			}
			
			selQuery.setCriteria(criteria);
			LOGGER.log(Level.FINE, "FormWriteProcessor-getDBRecordsFromRefValues-selQuery:{0}", new Object[] { selQuery });
			Map<Object, Record> objectVsRecord = new HashMap<>();
			try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
				while (dataSet.next()) {
					Long pk = (Long) dataSet.getValue(1);
					RecordImpl recImpl = new FormRecord(this.recordSet, formRecordStore);
					recImpl.setPKValue(pk);
					Object val = dataSet.getValue(2);
					recImpl.setBasicValue(refFormComponentId, val);
					if (isSelectionRelatedField) {
						Object seqNo = dataSet.getValue(3);
						recImpl.setBasicValue(form.getFormComponentByLabelName(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId(), seqNo);
					}
					objectVsRecord.put(val, recImpl);
				}
			}
			return objectVsRecord;
		} else {
			throw new LimitationException("Reference value for the Form must be a Single Long Value");
		}
	}
	
	
	
	/**
	 * Deletes every nested row belonging to the given parent keys; used for array-field SET, which
	 * replaces all values of a parent.
	 */
	public void doDBDeletesNestedRecordStoreTable(RecordStore nestedRecordStore, String parentPkColumnName, Set<Long> parentPks) throws Exception {
		ZCForm zcForm = metaCacheHolder.getForm(nestedRecordStore.getId());
		String tableName = zcForm.getTableName();
		Column parentPkCol = Column.getColumn(tableName, parentPkColumnName);
		Criteria criteria = ZCCriteria.get(parentPkCol, parentPks.toArray(), 8);
		LOGGER.log(Level.FINE, "FormWriteAssist-doDBDeletesNestedRecStoreTable-delQuery:{0}", new Object[] { RelationalAPI.getInstance().getDeleteSQL(tableName, criteria) });
		CreatorDataAccess.getDBAccess().delete(tableName, criteria);
	}
	
	/**
	 * Deletes single nested rows by their own PK; used for array-field REMOVE.
	 */
	public void doDBDeletesNestedRecordStoreTable(RecordStore nestedRecordStore, Set<Long> nestedPKs) throws Exception {
		ZCForm zcForm = metaCacheHolder.getForm(nestedRecordStore.getId());
		String tableName = ZCFormUtil.getTableName(zcForm); 
		Column nestedPkCol = Column.getColumn(tableName, ZCFormUtil.getPKColumnName(zcForm));
		Criteria criteria = ZCCriteria.get(nestedPkCol, nestedPKs.toArray(), 8);
		LOGGER.log(Level.FINE, "FormWriteAssist-doDBDeletesNestedRecordStoreTable-delQuery:{0}", new Object[] { RelationalAPI.getInstance().getDeleteSQL(tableName, criteria) });
		CreatorDataAccess.getDBAccess().delete(tableName, criteria);
	}
	
	/**
	 * Counts the nested rows stored for one parent; a missing row or a null count gives 0.
	 */
	private Integer getValuesInDB(Long nestedFormId, String parentPkColName, Long parentPk) throws Exception {
		ZCForm form = metaCacheHolder.getForm(nestedFormId);
		String tableName = form.getTableName();
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable(tableName));
		Column pkColumn = Column.getColumn(tableName, form.getPKColumnName());
		selQuery.addSelectColumn(pkColumn.count());
		Criteria criteria = ZCCriteria.get(Column.getColumn(tableName, parentPkColName), parentPk, 0);
		selQuery.setCriteria(criteria);
		LOGGER.log(Level.FINE, "WriteProcessor-getMaxSeqNumForParentPk-selQuery:{0}", new Object[] { selQuery });
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			if (dataSet.next()) {
				Integer count = (Integer) dataSet.getValue(1);
				if (Objects.nonNull(count)) {
					return count;
				}
			}
			
			return 0;
		}
	}
	
	/**
	 * Returns the highest stored sequence number for one parent, or 0 when none is stored, so the
	 * first appended value gets 1.
	 */
	private Long getMaxSeqNumInNestedTable(Long nestedFormId, String parentPkColName, Long parentPk) throws Exception {
		ZCForm form = metaCacheHolder.getForm(nestedFormId);
		String tableName = form.getTableName();
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable(tableName));
		Column seqNumberColumn = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName());
		selQuery.addSelectColumn(seqNumberColumn.maximum());
		Criteria criteria = ZCCriteria.get(Column.getColumn(tableName, parentPkColName), parentPk, 0);
		selQuery.setCriteria(criteria);
		LOGGER.log(Level.FINE, "WriteProcessor-getMaxSeqNumForParentPk-selQuery:{0}", new Object[] { selQuery });
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			if (dataSet.next()) {
				Long maxSeqnNumber = (Long) dataSet.getValue(1);
				if (Objects.nonNull(maxSeqnNumber)) {
					return maxSeqnNumber;
				}
			}
			
			return 0L;
		}
	}

	/**
	 * Columns are added in the given order, which fixes the parameter indexes; the batch limit
	 * comes from NESTED_FORM_INSERT_STMT_BATCH_SIZE.
	 */
	private InsertStatement getNestedTableInsertStatement(String nestedTableName, List<String> columnNames) throws ZCLSQLException {
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		for (String columnName : columnNames) {
			columns.add(Column.getColumn(nestedTableName, columnName));
		}
		WriteQueryOptions writeQueryOptions = new WriteQueryOptions();
		writeQueryOptions.setBatchLimit(CPAConstants.NESTED_FORM_INSERT_STMT_BATCH_SIZE);
		return CreatorDataAccess.getDBAccess().getInsertStatement(nestedTableName, columns, writeQueryOptions);
	}
	
	private void validateMaxNumOfValuesForArrayField(int givenValuesSize, RecordStore baseRecordStore, Long arrayFieldId) throws LimitationException {
		// The limit is inclusive: a size equal to MAX_NUMBER_OF_VALUES_FOR_ARRAY_FIELD passes and
		// one more throws MAX_LIMIT_EXCEEDED with the form id and array field id.
		if (givenValuesSize > CPAConstants.MAX_NUMBER_OF_VALUES_FOR_ARRAY_FIELD) {
			String[] keys = new String[] { "formId", "arrayFieldId" };
			Object[] errorInfoValues = new Object[] { baseRecordStore.getId(), arrayFieldId };
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, errorInfoValues);
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, errorInfo, new Object[] { "Number of values for Array field", givenValuesSize, CPAConstants.MAX_NUMBER_OF_VALUES_FOR_ARRAY_FIELD });
		}
	}
	
	/**
	 * For each multi-select field of an inserted record, custom-sorted subform fields take the
	 * ordered path, which keeps positions; all others take the unordered path.
	 */
	private void processMSFieldsForInsert(RecordImpl recImpl) throws Exception {
			
		for (Entry<JoinField, List<MultiValueMutation<?>>> fieldEntry : recImpl.getNotNullMutation().getMSFieldMap().entrySet()) {
			JoinField joinField = fieldEntry.getKey();
			List<MultiValueMutation<?>> mutations = fieldEntry.getValue();
			ZCFormField zcFormField = this.recordSet.getMetaCacheHolder().getFormField(joinField.getFieldId());
			
			if (CPAImplUtil.isSubformCustomSortingEnabled(zcFormField)) {
				processOrderedMSForInsert(recImpl, joinField, mutations);
			}
			else {
				processUnOrderedMSForInsert(recImpl, joinField, mutations);
			}
		}
		
	}
	
	/**
	 * Converts each value-based mutation to a key-based one and appends it to the ordered MS
	 * relation data in the original order, so replaying them gives the same sequence.
	 */
	private void processOrderedMSForInsert(RecordImpl recImpl, JoinField joinField, List<MultiValueMutation<?>> mutations) throws Exception {
		
		for (MultiValueMutation<?> mutationToProcess : mutations) {
			MultiValueMutation<?> mutationToPersist = null;
			
			switch (mutationToProcess.getMutationType()) {
				
				case SET:
					mutationToPersist = processSetOperationForOrdering(joinField, recImpl, (SetMutation<Object>) mutationToProcess);
					break;
					
				case ADD:
					mutationToPersist = processAddOperationForOrdering(joinField, recImpl, (AddMutation<Object>) mutationToProcess);
					break;
					
				case REMOVE:
					mutationToPersist = processRemoveOperationForOrdering(joinField, recImpl, (RemoveMutation<Object>) mutationToProcess);
					break;
					
				case MOVE:
					mutationToPersist = processMoveOperationForOrdering(joinField, recImpl, (MoveMutation<Object>) mutationToProcess);
					break;
					
				default:
					break;
			}
			
			this.recordSet.getRecordSetWriteData().addIntoOrderedMSRelData(joinField, recImpl.getPKValueAsLong(), mutationToPersist);
		}
	}
	
	/**
	 * Resolves each value to a related record; values that resolve to null are dropped. The
	 * relation is replaced in the read data and the bidirectional side is updated for the keys,
	 * which are returned as a key-based SET.
	 */
	private SetMutation<Long> processSetOperationForOrdering(JoinField joinField, RecordImpl recImpl, SetMutation<Object> mutation) throws Exception {
		
		List<Long> recordIdsToSet = new ArrayList<>();
		
		for (Object value : mutation.get()) {
			RecordImpl newValue = getNewRecordsForMSField(joinField, value);
			
			if (newValue != null) {
				recordIdsToSet.add(newValue.getPKValueAsLong());
				updateReadData(newValue);
			}
		}
		
		this.recordSet.getRecordSetReadData().setRelation(joinField, recImpl.getPKValueAsLong(), recordIdsToSet);
		
		processBidirFieldForMS(joinField, recordIdsToSet);
		
		return new SetMutation<>(recordIdsToSet);
	}
	
	/**
	 * Links one related record at the mutation's index in the read data, registers that record in
	 * the read data and updates the bidirectional side; returns an ADD of its key at the same
	 * index.
	 */
	private AddMutation<Long> processAddOperationForOrdering(JoinField joinField, RecordImpl recImpl, AddMutation<Object> mutation) throws Exception {
		
		RecordImpl refRec = getNewRecordsForMSField(joinField, mutation.get());
		
		Long basePk = recImpl.getPKValueAsLong();
		Long refRecPk = refRec.getPKValueAsLong();
		Integer index = mutation.getIndex();
		
		updateReadData(refRec);
		
		this.recordSet.getRecordSetReadData().addRelation(joinField, basePk, refRecPk, index);
		
		processBidirFieldForMS(joinField, Collections.singletonList(refRecPk));
		
		return new AddMutation<>(refRecPk, index);
	}
	
	/**
	 * Moves an existing related key to the mutation's index in the read data; unlike ADD, it
	 * neither updates read data for the record nor touches the bidirectional side.
	 */
	private MoveMutation<Long> processMoveOperationForOrdering(JoinField joinField, RecordImpl recImpl, MoveMutation<Object> mutation) {
		
		RecordImpl refRec = getNewRecordsForMSField(joinField, mutation.get());
		
		Long basePk = recImpl.getPKValueAsLong();
		Long pkToMove = refRec.getPKValueAsLong();
		Integer index = mutation.getIndex();
		
		this.recordSet.getRecordSetReadData().moveRelation(joinField, basePk, pkToMove, index);
		
		return new MoveMutation<>(pkToMove, index);
	}
	
	/**
	 * Unlinks the related record's key from this record in the read data and returns a key-based
	 * REMOVE.
	 */
	private RemoveMutation<Long> processRemoveOperationForOrdering(JoinField joinField, RecordImpl recImpl, RemoveMutation<Object> mutation) {
		
		RecordImpl refRec = getNewRecordsForMSField(joinField, mutation.get());
		
		Long basePk = recImpl.getPKValueAsLong();
		Long pkToRemove = refRec.getPKValueAsLong();
		
		this.recordSet.getRecordSetReadData().removeRelation(joinField, basePk, pkToRemove);
		
		return new RemoveMutation<>(pkToRemove);
	}
	
	/**
	 * Applies multi-user mutations of an inserted record. SET replaces the relation at once, while
	 * ADD and REMOVE values are gathered over the whole mutation list and applied after it,
	 * removes first. With ADD 7 then REMOVE 7, key 7 is removed and then added, so it ends up
	 * related.
	 */
	private void processMUFieldsForInsert(RecordImpl recImpl) {
		
		for (Entry<JoinField, List<MultiValueMutation<?>>> fieldEntry : recImpl.getNotNullMutation().getMUFieldMap().entrySet()) {
			JoinField joinField = fieldEntry.getKey();
			List<MultiValueMutation<?>> mutations = fieldEntry.getValue();
			List<Long> recordIdsToAdd = new ArrayList<>();
			Set<Long> recordIdsToRemove = new HashSet<>();
			
			for (MultiValueMutation<?> mutation : mutations) {
				Object valueInMutation = mutation.get();
				
				switch (mutation.getMutationType()) {
					case SET:
						
						List<Long> recordIdsToSet = new ArrayList<>();
						for (Object value : (List<Object>) valueInMutation) {
							// Only Long entries are kept as user keys; values of any other type
							// are ignored.
							if (value instanceof Long) {
								recordIdsToSet.add((Long) value);
							}
						}
						this.recordSet.getRecordSetReadData().setRelation(joinField, recImpl.getPKValueAsLong(), recordIdsToSet);
						this.recordSet.getRecordSetWriteData().setIntoMSUserData(joinField.getFieldId(), recImpl.getPKValueAsLong(), recordIdsToSet);
						break;
						
					case ADD:
						
						if (valueInMutation instanceof Long) {
							recordIdsToAdd.add((Long) valueInMutation);
						}
						
						break;
						
					case REMOVE:
						
						if (valueInMutation instanceof Long) {
							recordIdsToRemove.add((Long) valueInMutation);
						}
						
						break;
						
					default:
						break;
				}
				
			}
			
			if (!recordIdsToRemove.isEmpty()) {
				this.recordSet.deleteMURelations(joinField, recImpl, recordIdsToRemove);
				this.recordSet.getRecordSetWriteData().addIntoMURelDataToDelete(joinField.getFieldId(), recImpl.getPKValueAsLong(), recordIdsToRemove);
			}
			
			if (!recordIdsToAdd.isEmpty()) {
				this.recordSet.insertMURelations(joinField, recImpl, recordIdsToAdd);
				this.recordSet.getRecordSetWriteData().addIntoMSUserFieldMap(joinField.getFieldId(), recImpl.getPKValueAsLong(), recordIdsToAdd);
			}
			
		}
	}
	
	/**
	 * Queues every subform record linked to this record through the join field for deletion,
	 * together with the account-level rows of its composite fields whose keys are set. The record
	 * set is taken from the record itself.
	 */
	private void processInlineSubFormForDelete(RecordImpl recImpl, JoinField joinField) throws Exception{
		RecordSetWriteData rsWriteData = this.recordSet.getRecordSetWriteData();
		ZCFormField formField = metaCacheHolder.getFormField(joinField.getFieldId());
		ZCForm refForm = formField.getRefForm();
		Long refFormId = refForm.getFormId();
		RecordStore refFormRecStore = new FormRecordStore(refFormId);
		RecordSetImpl recordSet = recImpl.getRecordSet(); 
		Iterator<Long> iter = recordSet.getRelatedParentKeys(joinField, recImpl.getPKValueAsLong());
		Set<Long> compFields = new HashSet<>();
		for(ZCFormField formFieldIn:refForm.getCompositeFields()){
			compFields.add(formFieldIn.getFormComponentId());
		}
		while(iter.hasNext()){
			RecordImpl relRec = (RecordImpl) recordSet.getRecordByKey(refFormRecStore, iter.next());
			rsWriteData.addIntoDeleteData(new FormRecordStore(formField.getRefFormID()), relRec);
			for(Long formCompIdIn:compFields){
				Long compPK = (Long)relRec.getAlteredBasicValue(formCompIdIn);
				if(compPK != null){
					rsWriteData.addIntoAltTableDeletes(formCompIdIn, compPK);
				}	
			}
		}
	}
	
	/**
	 * Binds one account-level row: parameter 1 is the composite surrogate key, then each grouped
	 * child in group order, matching getInsertStatementForAltTable's columns. Children the caller
	 * set use the record's value, and the others get the field default, which is also stored back
	 * into the record.
	 */
	private void setValuesForAltTable(ZCFormField parentField, Set<Long> formCompIds, RecordImpl recImpl, InsertStatement stat) throws Exception {
		int index = 0;
		index++;

		// Getting surrogate key for composite form field.

		stat.setValue(index, CPAConstants.PK_DATA_TYPE, recImpl.getBasicValue(parentField.getFormComponentId()));

		Iterator<Form_Component_Group> formComponentGroupIter = parentField.getFormComponentGroupEntities();
	 	
		while (formComponentGroupIter.hasNext()) { 
			Form_Component_Group formComponentGroup = formComponentGroupIter.next();
			Long childFormComp = formComponentGroup.getGroupedFormComponentId();
			ZCFormField childField = metaCacheHolder.getFormField(childFormComp);
			Object val = null;
			
			if (formCompIds.contains(childFormComp)) {
				val = recImpl.getAlteredBasicValue(childFormComp); // Getting the input from the consumer.
			} else {
				val = ZCFormFieldUtil.getDefaultValue(parentField, childField);
				if (val != null) {
					recImpl.setBasicValue(childFormComp, val);
				}
			}
			index++;
			stat.setValue(index, ColumnDataType.valueOf(childField.getColumnDataType()), val);			
		}
	}
	
	/**
	 * Generates a new account-level key for a composite field of an updated record, stores it on
	 * the record and groups the record under the parent field for a later insert.
	 */
	private void addAltTableInserts(Long parentFormComp, FormRecord formRecord, Map<Long, List<FormRecord>> altRecsInsert) throws Exception {
		ZCFormField parentField = metaCacheHolder.getFormField(parentFormComp);
		int type = parentField.getComponentType().getIntValue();
		String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(type);
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		Object val = CPAUtil.generateUniqueValue(tableDef, (String) tableDef.getPrimaryKey().getColumnList().get(0));
		formRecord.setCompositeField(parentFormComp, val);
		List<FormRecord> recs = altRecsInsert.computeIfAbsent(parentFormComp, k -> new ArrayList<FormRecord>());
		recs.add(formRecord);
	}

	/**
	 * Collects one AltUpdateRecord holding the existing key and the changed child values, grouped
	 * by composite type so each account-level table is updated separately.
	 */
	private void addAltTableUpdates(Long compPk, Long parentFormComp, FormRecord formRecord, Map<CompositeFieldType, List<AltUpdateRecord>> compFieldTypeVsUpdateRecList) throws Exception {
		ZCFormField parentField = metaCacheHolder.getFormField(parentFormComp);
		int type = parentField.getComponentType().getIntValue();
		AltUpdateRecord altRecord = new AltUpdateRecord(compPk);
		CompositeFieldType compFieldType = CompositeFieldType.fromIntValue(type);
		List<AltUpdateRecord> altRecsUpdate = compFieldTypeVsUpdateRecList.computeIfAbsent(compFieldType, k -> new ArrayList<>());
		altRecsUpdate.add(altRecord);

		for (Long formCompId : formRecord.mutatedCompositeComps(parentFormComp)) {
			altRecord.setValue(formCompId, formRecord.getAlteredBasicValue(formCompId));
		}
	}

	/**
	 * The column list is the table's first primary-key column followed by each grouped child
	 * column in group order; statement creation failures are rethrown as DataProcessException.
	 */
	private InsertStatement getInsertStatementForAltTable(ZCFormField parentField) throws Exception {
		String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().getIntValue());
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		Column column;

		column = Column.getColumn(tableName, (String) tableDef.getPrimaryKey().getColumnList().get(0));
		columns.add(column);

		Iterator<Form_Component_Group> formComponentGroupIter = parentField.getFormComponentGroupEntities();
		while (formComponentGroupIter.hasNext()) {
			Form_Component_Group formComponentGroup = formComponentGroupIter.next();
			ZCFormField childField = metaCacheHolder.getFormField(formComponentGroup.getGroupedFormComponentId());
			column = Column.getColumn(tableName, childField.getColumnName());
			columns.add(column);
		}
		try {
			InsertStatement statement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns);
			return statement;
		} catch (ZCLSQLException e) {
			throw new DataProcessException(e.getMessage(), e);
		}

	}

	/**
	 * Inserts the new account-level rows of updated records, one statement per composite type
	 * shared by all parent fields of that type, executed after all rows are bound and always
	 * closed.
	 */
	private void doDBInsertsAltTableForUpdate(Map<Long, List<FormRecord>> formCompVsRecs) throws Exception {

		Map<CompositeFieldType, InsertStatement> compFieldVsPrepStatementMap = new HashMap<>();
		try {
			for (Entry<Long, List<FormRecord>> entry : formCompVsRecs.entrySet()) {
				Long parentFormComp = entry.getKey();
				ZCFormField parentField = metaCacheHolder.getFormField(parentFormComp);
				int type = parentField.getComponentType().getIntValue();
				CompositeFieldType compFieldType = CompositeFieldType.fromIntValue(type);
				InsertStatement compFieldStatement = compFieldVsPrepStatementMap.get(compFieldType);

				if (compFieldStatement == null) {
					compFieldStatement = getInsertStatementForAltTable(parentField);
					compFieldVsPrepStatementMap.put(compFieldType, compFieldStatement);
				}

				for (FormRecord formRecord : entry.getValue()) {
					setValuesForAltTable(parentField, formRecord.mutatedCompositeComps(parentFormComp), formRecord, compFieldStatement);
					compFieldStatement.addBatch();
				}
			}
			for (Entry<CompositeFieldType, InsertStatement> entry : compFieldVsPrepStatementMap.entrySet()) {
				InsertStatement comFieldStatement = entry.getValue();
				if (comFieldStatement != null) {
					LOGGER.log(Level.FINE, "FormWriteAssist-doDBInsertsAltTableForUpdate-PreparedStatement for {0} Table:{1}", new Object[] { entry.getKey(), comFieldStatement });	
					comFieldStatement.executeBatch();
				}
			}
		} finally {
			for (Entry<CompositeFieldType, InsertStatement> entry : compFieldVsPrepStatementMap.entrySet()) {
				QueryUtil.safeClose(entry.getValue());
			}
		}
	}
	
	/**
	 * Updates account-level rows of one composite type, grouping rows whose sets of changed
	 * children are equal into one statement, in the same way as doDBUpdatesRecStoreTable. Rows
	 * joining a group bind values by looking up the group's field list, so their parameter order
	 * matches the first row's.
	 */
	private void doDBUpdatesAltTableForUpdate(int type, List<AltUpdateRecord> records) throws Exception {
		String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(type);
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);

		Column pkColumn = Column.getColumn(tableName, (String) tableDef.getPrimaryKey().getColumnList().get(0));

		int size = records.size();
		boolean[] processed = new boolean[size];
		for (int i = 0; i < size; i++) {
			if (processed[i]) {
				continue;
			}
			processed[i] = true;

			AltUpdateRecord altRecI = records.get(i);
			Set<Long> updateFieldsI = altRecI.getFormCompIds();
			List<Long> updateFieldList = new ArrayList<>(updateFieldsI);

			LinkedHashMap<Column, Object> columnsMap = new LinkedHashMap<>();

			for (Long formCompId : updateFieldList) {
				ZCFormField formField = metaCacheHolder.getFormField(formCompId);
				Column column = Column.getColumn(tableName, formField.getColumnName());
				columnsMap.put(column, QueryConstants.PREPARED_STMT_CONST);
			}

			Criteria crit = ZCCriteria.get(pkColumn, QueryConstants.PREPARED_STMT_CONST, 0);
			try (UpdateStatement stat = CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsMap, crit)) {
				int index = 0;
				for (Long formCompId : updateFieldList) {
					ZCFormField formField = metaCacheHolder.getFormField(formCompId);
					index++;
					stat.setValue(index, ColumnDataType.valueOf(formField.getColumnDataType()), altRecI.getValue(formCompId));
				}
				index++;
				stat.setValue(index, CPAConstants.PK_DATA_TYPE, altRecI.getPKValue());
				stat.addBatch();

				for (int j = i + 1; j < size; j++) {
					if (!processed[j]) {
						AltUpdateRecord altRecJ = records.get(j);
						Set<Long> updateFieldsJ = altRecJ.getFormCompIds();

						if (updateFieldsJ.equals(updateFieldsI)) {
							processed[j] = true;
							index = 0;
							for (Long formCompId : updateFieldList) {
								ZCFormField formField = metaCacheHolder.getFormField(formCompId);
								index++;
								stat.setValue(index, ColumnDataType.valueOf(formField.getColumnDataType()), altRecJ.getValue(formCompId));
							}
							index++;
							stat.setValue(index, CPAConstants.PK_DATA_TYPE, altRecJ.getPKValue());
							stat.addBatch();
						}
					}
				}
				LOGGER.log(Level.FINE, "WriteProcessor-doDBUpdatesAltTableForUpdate-PreparedStatement:{0}", new Object[] { stat });
				stat.executeBatch();
			}
		}
	}
	
	/**
	 * Applies multi-user mutations of an updated record field by field: SET at once, and ADD and
	 * REMOVE gathered over the field's list, then applied with removes first. The two sets are
	 * cleared after each field so values never carry over to the next field.
	 */
	private void processMUFieldUpdates(RecordImpl recImpl) throws Exception {
		
		Set<Long> userIdsToAdd = new HashSet<>();
		Set<Long> userIdsToRemove = new HashSet<>();
		
		for (Entry<JoinField, List<MultiValueMutation<?>>> fieldEntry : recImpl.getNotNullMutation().getMUFieldMap().entrySet()) {
			JoinField joinField = fieldEntry.getKey();
			
			for (MultiValueMutation<?> mutation : fieldEntry.getValue()) {
				Object valueInMutation = mutation.get();
				
				switch (mutation.getMutationType()) {
					case SET:
						
						Set<Long> userIdsToSet = new HashSet<>();
						
						for (Object value : (List<Object>) valueInMutation) {
							if (value instanceof Long) {
								userIdsToSet.add((Long) value);
							}
						}
						
						processMUUpdatesForSetMutation(joinField, recImpl, userIdsToSet);
						break;
						
					case ADD:
						
						if (valueInMutation instanceof Long) {
							userIdsToAdd.add((Long) valueInMutation);
						}
						
						break;
						
					case REMOVE:
						
						if (valueInMutation instanceof Long) {
							userIdsToRemove.add((Long) valueInMutation);
						}
						
						break;
						
					default:
						break;
				}
			}
			
			if (!userIdsToRemove.isEmpty()) {
				processMUUpdatesForRemoveMutation(joinField, recImpl, userIdsToRemove);
				userIdsToRemove.clear();
			}
			
			if (!userIdsToAdd.isEmpty()) {
				processMUUpdatesForAddMutation(joinField, recImpl, userIdsToAdd);
				userIdsToAdd.clear();
			}
			
		}
	}
	
	/**
	 * Replaces a multi-user relation by comparing old and new keys: with both empty nothing
	 * happens and no update is scheduled; only new keys are set; only old keys are deleted;
	 * otherwise the old keys are deleted and the new ones set.
	 */
	private void processMUUpdatesForSetMutation(JoinField joinField, RecordImpl recImpl, Set<Long> userIds) throws Exception {
		Set<Long> oldUserIds = getOldPKsForMS(recImpl, joinField);
		
		if (oldUserIds.isEmpty() && userIds.isEmpty()) {
			return;
		}
		
		if (oldUserIds.isEmpty()) {
			setMURelation(joinField, recImpl, userIds);
		}
		else if (userIds.isEmpty()) {
			deleteMURelation(joinField, recImpl, oldUserIds);
		}
		else {
			deleteMURelation(joinField, recImpl, oldUserIds);
			setMURelation(joinField, recImpl, userIds);
		}
		putIntoRecordScheduleUpdateMap(recImpl.getFormId(), Collections.singletonList(joinField.getFieldId()), recImpl);

	}
	
	/**
	 * Adds only keys not already related: old {1, 2} plus {2, 3} adds {3}. The given set is
	 * reduced in place, and the field is scheduled for update even when nothing remains to add.
	 */
	private void processMUUpdatesForAddMutation(JoinField joinField, RecordImpl recImpl, Set<Long> userIds) throws Exception {
		
		Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField);
		
		if (oldPKs.isEmpty()) {
			addMURelation(joinField, recImpl, userIds);
		}
		else {
			
			userIds.removeAll(oldPKs);
			
			if (!userIds.isEmpty()) {
				addMURelation(joinField, recImpl, userIds);
			}
			
		}
		putIntoRecordScheduleUpdateMap(recImpl.getFormId(),  Collections.singletonList(joinField.getFieldId()), recImpl);
	}
	
	/**
	 * Deletes only keys that are currently related: old {1, 2} minus {2, 5} deletes {2}. When no
	 * keys are related, nothing is deleted or scheduled.
	 */
	private void processMUUpdatesForRemoveMutation(JoinField joinField, RecordImpl recImpl, Set<Long> userIds) throws Exception {
		
		Set<Long> oldUserIds = getOldPKsForMS(recImpl, joinField);
		
		if (!oldUserIds.isEmpty()) {
			userIds.retainAll(oldUserIds);
			
			if (!userIds.isEmpty()) {
				deleteMURelation(joinField, recImpl, userIds);
			}
			putIntoRecordScheduleUpdateMap(recImpl.getFormId(),  Collections.singletonList(joinField.getFieldId()), recImpl);		
		}
	}
	
	/**
	 * Looks up the picklist table for an option of this field matching the selected text, with an
	 * added sequence-number criteria; when no row matches, a DataValidationException reports the
	 * field id and the given value.
	 */
	private void handleDoNotAllowOtherOptionForSF(ZCFormField formField, String selectedValue, Long fieldId, Object givenValue) throws Exception{
		Set<String> pickListValuesInDB = new HashSet<>();
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Form_Picklist_Value"));
		Column formCompColumn = Column.getColumn("Form_Picklist_Value", "FORM_COMPONENT_ID");
		Column valueColumn = Column.getColumn("Form_Picklist_Value", "OPTION_VALUE");
		Column seqColumn = Column.getColumn("Form_Picklist_Value", "SEQUENCE_NUMBER");
		selQuery.addSelectColumn(valueColumn);
		Criteria formCompCrit = ZCCriteria.get(formCompColumn, formField.getFormComponentId(), 0);
		Criteria valueCrit = ZCCriteria.get(valueColumn, selectedValue, 0);
		Criteria seqNumberCrit = ZCCriteria.get(seqColumn, 0, 5);
		selQuery.setCriteria(formCompCrit.and(valueCrit).and(seqNumberCrit));
		LOGGER.log(Level.FINE, "WriteProcessor-selectPickListValuesForSelectionMap-selQuery:{0}", new Object[] { selQuery });
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			while (dataSet.next()) {
				pickListValuesInDB.add((String) dataSet.getValue(1));
			}
		}
		if(pickListValuesInDB.isEmpty()){
			throw new DataValidationException(DataValidationException.InternalErrorCode.SELECTION_FIELD_NEW_OPTION_RESTRICTED, ErrorCodeUtil.constructErrorInfo(new Object[]{"fieldId",fieldId,"givenValue", givenValue}), new Object[]{givenValue});
		}
	}
	/**
	 * Records the added keys in the write data, then adds them to the record set's relations using
	 * a copy of the set.
	 */
	private void addMURelation(JoinField joinField, RecordImpl recImpl, Set<Long> userIds) {
		this.recordSet.getRecordSetWriteData().addIntoMSUserFieldMap(joinField.getFieldId(), recImpl.getPKValueAsLong(), userIds);
		this.recordSet.insertMURelations(joinField, recImpl, new HashSet<>(userIds));
	}

	/**
	 * Records the keys as the whole value in the write data, then replaces the record set's
	 * relations with a copy of them.
	 */
	private void setMURelation(JoinField joinField, RecordImpl recImpl, Set<Long> userIds) {
		this.recordSet.getRecordSetWriteData().setIntoMSUserData(joinField.getFieldId(), recImpl.getPKValueAsLong(), userIds);
		this.recordSet.setMURelations(joinField, recImpl, new HashSet<>(userIds));
	}
	
	/**
	 * Records the keys for deletion in the write data and removes them from the record set's
	 * relations.
	 */
	private void deleteMURelation(JoinField joinField, RecordImpl recImpl, Set<Long> userIds) {
		this.recordSet.getRecordSetWriteData().addIntoMURelDataToDelete(joinField.getFieldId(), recImpl.getPKValueAsLong(), userIds);
		this.recordSet.deleteMURelations(joinField, recImpl, userIds);
	}

	/**
	 * For a duplicate-key message, maps the constraint name through the form's key-constraint
	 * metadata to its single field and returns a DUPLICATE_VALUE CPASQLException carrying formId,
	 * labelName and duplicateValue for the caller to throw. A constraint spanning several fields
	 * throws IllegalArgumentException, and any other message rethrows the original exception.
	 */
	private CPASQLException getCPASQLExceptionForRecStoreTable(ZCLSQLException zclSqlException, ZCForm zcForm) throws Exception {
		DBExceptionHandlerAssist handlerAssist = DBExceptionHandlerAssist.getInstance();
		Map<String, Object> errorInfo = new HashMap<>();
		String errorMsg = zclSqlException.getMessage();
		String tableName = zcForm.getTableName();
		Long formId = zcForm.getFormId();
		
		if (handlerAssist.isDuplicateValueException(errorMsg)) {
			String duplicateValue = handlerAssist.getDuplicateValue(errorMsg);
			String constraintName = handlerAssist.getConstraintName(errorMsg);
			KCFormMeta kcFormMeta = new KCFormMeta(tableName);
			KCKeyConstraintMeta keyConstraintDetails = kcFormMeta.getKeyConstraintDetails();
			KCKeyMeta kcKeyMeta = keyConstraintDetails.getKey(constraintName);
			List<Long> formComponentIds = kcKeyMeta.getFieldIds();
			if (formComponentIds.size() > 1) {
				LOGGER.log(Level.SEVERE, "composite UK is not supported in t_ tables. Constraint involved form component Ids {0}", new Object[] {formComponentIds});
				throw new IllegalArgumentException("composite UK is not supported in t_ tables");
			} else {
				ZCFormField formField =  zcForm.getFormField(formComponentIds.get(0));
				
				errorInfo.put("formId", formId);
				errorInfo.put("labelName", formField.getLabelName());
				errorInfo.put("duplicateValue", duplicateValue);
				
				return new CPASQLException(CPASQLException.InternalErrorCode.DUPLICATE_VALUE, errorMsg, errorInfo);
			}
			
		} else {
			throw zclSqlException;
		}
	}
	
	/**
	 * Changed child values of one account-level row, keyed by component id, plus the row's key;
	 * doDBUpdatesAltTableForUpdate groups rows by comparing their component id sets.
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
		 * Returns the live key set of the value map, so it reflects values added afterwards.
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
	
}
