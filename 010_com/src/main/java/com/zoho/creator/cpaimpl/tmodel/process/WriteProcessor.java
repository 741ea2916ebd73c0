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
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.PositionGenerator;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.field.internal.FormJoinLinkField;
import com.zoho.creator.cpa.field.internal.FormJoinRelatedField;
import com.zoho.creator.cpa.field.internal.JoinField;
import com.zoho.creator.cpa.field.internal.ModuleJoinRelationField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.PostWriteToDo;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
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
import com.zoho.creator.metaobject.impl.ZCDBFormFieldImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no per-call state apart from the record set and the two assists, so every phase method
 * works off the write data that the record set currently exposes.
 */
public class WriteProcessor {
	
	private static final Logger LOGGER = Logger.getLogger(WriteProcessor.class.getName());
	
	/**
	 * The record set being written; the queued write data is read from it and, on deletes, its
	 * ordered PK list is trimmed.
	 */
	private final RecordSetImpl recordSet;
	
	/**
	 * Handles the form-specific table writes and lookups; it is built on the same record set, so
	 * both assists and this class see the same write data.
	 */
	private final FormWriteAssist formWriteAssist;
	
	/**
	 * Module counterpart of formWriteAssist, built on the same record set.
	 */
	private final ModuleWriteAssist moduleWriteAssist;
	
	/**
	 * Both assists are created here from the given record set, so one WriteProcessor serves
	 * exactly one record set.
	 */
	public WriteProcessor(RecordSetImpl recSetImpl) {
		this.recordSet = recSetImpl;
		formWriteAssist = new FormWriteAssist(recordSet);
		moduleWriteAssist = new ModuleWriteAssist(recordSet);
	}
	
	/**
	 * Runs the insert phase in four passes over the same insert map: surrogate keys for every
	 * store, then alt-table inserts, then relation-table processing, and finally the record-store
	 * tables themselves. Form stores are written inside the last pass as they are met; module
	 * stores are held back and written afterwards in parent-first order.
	 */
	public void doInserts() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<RecordStore, List<Record>> insertMap = rsWriteData.getInsertData();
		
		// Keys are filled for every store, form and module alike, before this method writes to any
		// table, so the later passes run only after all queued records have gone through this
		// step.
		for (Map.Entry<RecordStore, List<Record>> insertEntry : insertMap.entrySet()) {
			RecordStore recStore = insertEntry.getKey();
			if (recStore instanceof FormRecordStore) {
				formWriteAssist.fillSurrogateKeysForInserts((FormRecordStore) recStore, insertEntry.getValue());	
				continue;
			}
			moduleWriteAssist.fillSurrogateKeysForInserts((ModuleRecordStore) recStore, insertEntry.getValue());	
		}
		
		// Called once for all stores, not per store, after keys are filled.
		formWriteAssist.doDBInsertsAltTables();
		
		// Relation-table processing is a separate pass from the key pass, so it runs only after
		// every store has had its keys filled.
		for (Map.Entry<RecordStore, List<Record>> insertEntry : insertMap.entrySet()) {
			RecordStore recStore = insertEntry.getKey();
			if (recStore instanceof FormRecordStore) {
				formWriteAssist.processInsertsRelTables((FormRecordStore) recStore, insertEntry.getValue());
				continue;
			}
			moduleWriteAssist.processInsertsRelTables(recStore, insertEntry.getValue());
		}
		
		// Resolved once from the write moderator's options and passed to every form record-store
		// insert below.
		PersistenceOption selectionPersistOption = CPAImplUtil.getSelectionFieldPersistOption(recordSet.getWriteModerator().getPersistenceOptions());
		
		// Module stores found in the insert map are collected here, in the map's iteration order,
		// for the dependency sort below.
		List<ModuleRecordStore> modules = new ArrayList<>();
		for (Map.Entry<RecordStore, List<Record>> insertEntry : insertMap.entrySet()) {
			RecordStore recordStore = insertEntry.getKey();
			if(recordStore instanceof FormRecordStore) {
				formWriteAssist.fillSystemFieldsForRecords((FormRecordStore) recordStore, insertEntry.getValue(), true);
				// Returns PK to record id for the inserted rows; that map is handed to the
				// post-write to-do so follow-up work can be keyed by both ids.
				Map<Long, Long> pkVsRecordId = formWriteAssist.doDBInsertsRecordStoreTable(recordStore, insertEntry.getValue(), selectionPersistOption);
				formWriteAssist.processAndPersistArrayFieldValues(recordStore, insertEntry.getValue());
				rsWriteData.getPostWriteToDo().handleInserts(recordStore.getId(), pkVsRecordId);
			} else {
				modules.add((ModuleRecordStore)recordStore);
			}
		}
		
		// Drains the pending list: each pass removes the head and lets sortModules pull in any of
		// its still-pending parent modules ahead of it. Every store is removed from the list
		// exactly once, so the loop ends even when modules relate to each other in a cycle.
		List<ModuleRecordStore> orderedModules = new ArrayList<>();
		while (modules.size() != 0) { 
			ModuleRecordStore moduleRecordStore = modules.remove(0);
			sortModules(moduleRecordStore, modules, orderedModules);
		}

		// The lookup in insertMap needs the stores in orderedModules to be the same keys as in the
		// map; they are, because sortModules only appends stores it has taken out of the pending
		// list.
		for (ModuleRecordStore moduleToInsert : orderedModules) {
			moduleWriteAssist.doDBInsertsRecordStoreTable(moduleToInsert, insertMap.get(moduleToInsert));
		}
	}
	
	/**
	 * Runs the update phase: schedule components are gathered first, then alt tables, join-field
	 * tables and inline subforms are written, then the record-store tables store by store. The
	 * record-schedule sync runs last, on the map that the first step filled.
	 */
	public void doUpdates() throws Exception {
		
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<RecordStore,  List<Record>> updateMap = rsWriteData.getUpdateData();
		
		// Must run before any write in this phase, because the schedule map it fills is the one
		// read by the sync call at the end.
		formWriteAssist.fillFormVsRecordScheduleComps(updateMap);
		formWriteAssist.doUpdatesAndInsertsAltTables();
		processJoinFieldsTables();
		formWriteAssist.processInlineSubFormForUpdate();	
		
		// Form stores get system fields filled, the store table updated, array-field values
		// persisted and the post-write to-do told about the updated PKs, in that order; module
		// stores get only the store-table update.
		for (Map.Entry<RecordStore, List<Record>> entry : updateMap.entrySet()) {
			RecordStore recStore = entry.getKey();
			if (recStore instanceof FormRecordStore) {
				formWriteAssist.fillSystemFieldsForRecords((FormRecordStore) recStore, entry.getValue(), false);
				Map<Long, Long> pkVsRecordId = formWriteAssist.doDBUpdatesRecStoreTable(recStore, entry.getValue());
				formWriteAssist.processAndPersistArrayFieldValues(recStore, entry.getValue());
				rsWriteData.getPostWriteToDo().handleUpdates(recStore.getId(), pkVsRecordId);
				continue;
			}
			moduleWriteAssist.doDBUpdatesRecStoreTable(recStore, entry.getValue());
		}
		// Static call that runs after every store's update, using the map filled by
		// fillFormVsRecordScheduleComps at the start.
		PostWriteToDo.doRecordScheduleUpdateSync(formWriteAssist.getRecordScheduleUpdateMap());
	}
	
	/**
	 * Relation rows are deleted before relation rows are inserted, so a pair that is queued for
	 * both ends up present. Alt-table and record-store deletes come after all relation-table work.
	 */
	public void doRelInsertsAndAllDeletes() throws Exception {
		doDeletesFromRelTable();
		doInsertsIntoRelTable();
		doDeletesFromAltTable();
		doDeletesFromRecStoreTable();
	}
	
	/**
	 * Resolves raw lookup values on a record into records of the referenced store, single-select
	 * fields first and then multi-select fields.
	 */
	public void processRelatedReferences(RecordImpl recImpl) throws Exception  {
		processSSRefValues(recImpl);
		processMSRefValues(recImpl);
	}
	
	/**
	 * For each single-select join field, looks up the one raw value in the referenced store. If a
	 * record matches, the field is set to that record; if none does, the value is queued with a
	 * null record in the join-field map, where handleRelatedSelectionFieldPersistOption later
	 * creates or rejects it.
	 */
	private void processSSRefValues(RecordImpl recImpl) throws Exception {
		for (Map.Entry<JoinField, Object> entry : recImpl.getRelatedSingleSelectRefValues().entrySet()) {
			JoinField joinField = entry.getKey();
			Object refValue = entry.getValue();
			// A null raw value needs no lookup and is not queued.
			if (refValue == null) {
				continue;
			}
			RecordStore refRecordStore = getRecordStoreForJoinField(joinField);
			// The lookup takes a set, so the single value is wrapped; the returned map is keyed by
			// the raw value, which is why containsKey is used on that same value.
			Map<Object, Record> refValueVsRecord = getRecordsForRefValues(refRecordStore, joinField, Collections.singleton(refValue));
			if (refValueVsRecord.containsKey(refValue)) {
				recImpl.getNotNullMutation().setSSFieldValue(joinField, refValueVsRecord.get(refValue));
				continue;
			}
			recordSet.getRecordSetWriteData().addIntoJoinFieldVsRefValuesMap(joinField, refValue, null);
		}
	}
	
	/**
	 * For each multi-select join field, looks up all raw values at once, then swaps every matched
	 * raw value for its record inside the field's queued mutations. Matched values are crossed off
	 * nonRecordObjects, and whatever remains and is not already a RecordImpl is queued as
	 * unresolved.
	 */
	private void processMSRefValues(RecordImpl recImpl) throws Exception {
		for (Map.Entry<JoinField, Set<Object>> entry : recImpl.getRelatedMultiSelectRefValues().entrySet()) {
			JoinField joinField = entry.getKey();
			Set<Object> nonRecordObjects = entry.getValue();
			// An empty set means nothing to resolve, and no lookup query is issued for it.
			if (nonRecordObjects.isEmpty()) {
				continue;
			}
			RecordStore refRecordStore = getRecordStoreForJoinField(joinField);
			Map<Object, Record> refValueVsRecord = getRecordsForRefValues(refRecordStore, joinField, nonRecordObjects);
			// One pass per matched value; each pass scans all of the field's mutations, so one
			// value used by several mutations is replaced in all of them.
			for (Map.Entry<Object, Record> refValueRecordEntry : refValueVsRecord.entrySet()) {
				Object refValue = refValueRecordEntry.getKey();
				Record refRecord = refValueRecordEntry.getValue();
				
				List<MultiValueMutation<?>> mutations= (List) recImpl.getNotNullMutation().getMSFieldMap().get(joinField);
				for (MultiValueMutation<?> mutation : mutations) {
					// A set mutation carries a list; matching entries are replaced in place by
					// index, so the list keeps its order and length. For example [a, b, a] with a
					// matched to record R becomes [R, b, R].
					if(mutation instanceof SetMutation) {
						List<Object> modifiableList = (List<Object>)mutation.get();
						for(int i = 0; i < modifiableList.size(); i++) {
							Object val = modifiableList.get(i);
							if(val.equals(refValue)) {
								modifiableList.set(i, refRecord);
								nonRecordObjects.remove(refValue);
							}
						}
						continue;
					}
					// Add, move and remove mutations carry a single value, which is replaced
					// through setValue on the concrete type.
					if(mutation.get().equals(refValue)) {
						if(mutation instanceof AddMutation) {
							((AddMutation)mutation).setValue(refRecord);
						} else if(mutation instanceof MoveMutation) {
							((MoveMutation)mutation).setValue(refRecord);
						} else if(mutation instanceof RemoveMutation) {
							((RemoveMutation)mutation).setValue(refRecord);
						}
						nonRecordObjects.remove(refValue);
					}
				}
			}
			// Values still left were not matched. RecordImpl entries are already records, so only
			// raw values are queued for the persist-option step.
			for (Object value : nonRecordObjects) {
				if (value instanceof RecordImpl) {
					continue;
				}
				recordSet.getRecordSetWriteData().addIntoJoinFieldVsRefValuesMap(joinField, value, null);
			}
		}
	}
	
	/**
	 * Dispatches the lookup by store kind; any store that is not a FormRecordStore is cast to
	 * ModuleRecordStore.
	 */
	private Map<Object, Record> getRecordsForRefValues(RecordStore refRecordStore, JoinField joinField, Set<Object> refValue) throws Exception {
		if (refRecordStore instanceof FormRecordStore) {
			return formWriteAssist.getRecordsForRefValues((FormRecordStore) refRecordStore, joinField, refValue);	
		}
		return moduleWriteAssist.getRecordsForRefValues((ModuleRecordStore) refRecordStore, joinField, refValue);
	}
	
	/**
	 * Builds the store that a join field points to. A related field points to its referenced form,
	 * a link field to its parent module, and a module relation field to the parent module of its
	 * relation. Any other JoinField type raises a DataValidationException naming the class.
	 */
	private RecordStore getRecordStoreForJoinField(JoinField joinField) throws Exception {
		RecordStore refRecordStore;
		if(joinField instanceof FormJoinRelatedField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			refRecordStore = new FormRecordStore(formField.getRefFormID());
		}
		else if (joinField instanceof FormJoinLinkField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			refRecordStore = new ModuleRecordStore(formField.getParentModuleId());
		}
		else if (joinField instanceof ModuleJoinRelationField) {
			ZCModuleField moduleField =  ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
			ZCModule refModule = moduleField.getRelationMeta().getParentModule();
			refRecordStore = new ModuleRecordStore(refModule.getModuleId());
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Join Field", joinField.getClass().getName()});
		}
		return refRecordStore;
	}
	
	/**
	 * Settles the raw values that processRelatedReferences could not match. With
	 * ALLOW_OTHER_OPTION, each such value of a selection-related form field becomes a new record
	 * queued for insert in the referenced form. With any other option, the first such value of a
	 * selection-related field raises SELECTION_FIELD_NEW_OPTION_RESTRICTED. An empty map returns
	 * before any metadata or DB access.
	 */
	public void handleRelatedSelectionFieldPersistOption(PersistenceOption option) throws Exception {
		RecordSetWriteData writeData = recordSet.getRecordSetWriteData();
		Map<JoinField, Map<Object, Record>> joinFieldVsRefValuesmap = writeData.getJoinFieldVsRefValuesMap();
		if (joinFieldVsRefValuesmap.isEmpty()) {
			return;
		}
		if (option.equals(PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION)) {
			for (Map.Entry<JoinField, Map<Object, Record>> entry : joinFieldVsRefValuesmap.entrySet()) {
				JoinField joinField = entry.getKey();
				// Only form related fields that are selection fields are handled in this branch;
				// link and module relation fields are left as they are.
				if (joinField instanceof FormJoinRelatedField == false) {
					continue;
				}
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
				if (CPAImplUtil.isSelectionRelatedField(formField) == false) {
					continue;
				}
				Long refFormCompId = formField.getRefFormComponentId();
				Long refFormId =  formField.getRefFormID();
				ZCForm refForm = (ZCForm) CPAImplUtil.MMB.getForm(refFormId);
				FormRecordStore formRecordStore = new FormRecordStore(refFormId);
				// The new records need both the value field and the referenced form's
				// sequence-number field set.
				Long seqNumberFieldId = refForm.getFormField(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId();
				// Reads the current maximum sequence number once per field; a null result is
				// treated as 0, so new records are numbered from 1.
				Long seqNumber = getSeqNumberForRelatedSelectionField(refFormCompId);
				seqNumber = (seqNumber == null) ? 0 : seqNumber;
				Map<Object, Record> refValueVsRecord = entry.getValue();
				for (Map.Entry<Object, Record> objectEntry : refValueVsRecord.entrySet()) {
					// Each unmatched value becomes one new record. For example, with a maximum of
					// 7 and two values, the records get sequence numbers 8 and 9 through the
					// pre-increment.
					RecordImpl record = new FormRecord(recordSet, formRecordStore);
					record.set(refFormCompId, objectEntry.getKey());
					record.set(seqNumberFieldId, ++seqNumber);
					record.setWriteOperation(CPAEnums.WriteOperation.INSERT);
					writeData.addIntoInsertData(formRecordStore, record);		
					// Replaces the null placeholder with the new record, so the value now maps to
					// a record that is queued for insert.
					refValueVsRecord.put(objectEntry.getKey(), record);
				}
			}
		} else {
			// Applies to every join field type; the field id is always looked up as a form field
			// here.
			for (Map.Entry<JoinField, Map<Object, Record>> entry : joinFieldVsRefValuesmap.entrySet()) {
				if (CPAImplUtil.isSelectionRelatedField((ZCFormField) CPAImplUtil.MMB.getFormField(entry.getKey().getFieldId())) == false) {
					continue;
				}
				// The loop body throws on its first entry, so only the first unmatched value of
				// the first qualifying field is reported.
				for(Map.Entry<Object, Record> refValueEntry : entry.getValue().entrySet()) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.SELECTION_FIELD_NEW_OPTION_RESTRICTED, ErrorCodeUtil.constructErrorInfo("fieldId", entry.getKey().getFieldId(), "givenValue", refValueEntry.getKey()), new Object[] {refValueEntry.getKey()}); 
				}
			}
		}
	}
	
	/**
	 * Writes join-field tables only for records whose write operation is UPDATE; records in these
	 * lists with any other operation are skipped. Form records go to the form assist and all
	 * others are cast to ModuleRecord.
	 */
	private void processJoinFieldsTables() throws Exception {
		for (List<Record> records : recordSet.getRecordSetWriteData().getRecordsToBeUpdated()) {
			for (Record rec : records) {
				RecordImpl recImpl = (RecordImpl) rec;
				if (recImpl.getWriteOperation().equals(CPAEnums.WriteOperation.UPDATE) == false) {
					continue;
				}
				if (rec instanceof FormRecord) {
					formWriteAssist.processJoinFieldTables((FormRecord) recImpl);
					continue;
				}
				moduleWriteAssist.processJoinFieldsTables((ModuleRecord) recImpl);
			}
		}
		
	}
	
	/**
	 * Collects the list-field values of module records from both the insert and the update maps
	 * into the write data, keyed by field id and record PK, then persists them in one call only if
	 * anything was collected. Form stores contribute nothing here.
	 */
	public void doPersistListField() throws Exception {
		
		BiConsumer<RecordStore, List<Record>> processRecordsForListValues = (recordStore, records) -> {
		    if (recordStore instanceof ModuleRecordStore) {
		    	for(Record record : records) {
		    		ModuleRecord moduleRecord = (ModuleRecord)record;
		    		// Only fields whose list values were mutated are collected, so unchanged list
		    		// fields are not rewritten.
		    		Set<Long> fieldIds = moduleRecord.mutatedListFields();
		    		for(Long fieldId : fieldIds) {
		    			recordSet.getRecordSetWriteData().addIntoListFieldValuesMap(fieldId, moduleRecord.getPKValueAsLong(), moduleRecord.getListFieldValues(fieldId));
		    		}
		    	}
		    }
		};
		
		recordSet.getRecordSetWriteData().getInsertData().forEach(processRecordsForListValues);
		recordSet.getRecordSetWriteData().getUpdateData().forEach(processRecordsForListValues);
		if(recordSet.getRecordSetWriteData().isListFieldDataEmpty() == false) {
			moduleWriteAssist.doPersistListField();
		}
	}
	
	/**
	 * Deletes relation rows in four groups: single-select, multi-select, bidirectional and
	 * multi-user. Each entry that has data costs one delete statement, and empty entries are
	 * skipped without touching the DB.
	 */
	private void doDeletesFromRelTable() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		for (Map.Entry<JoinField, SSRelData> entry : rsWriteData.getSSRelDataToDelete().entrySet()) {
			if (entry.getValue().isEmpty() == false) {
				doDBDeletesRelTableForSS(entry.getKey(), entry.getValue().getChildToParentsMapping());
			}
		}
		for (Map.Entry<JoinField, MSRelData> entry : rsWriteData.getMSRelDataToDelete().entrySet()) {
			if (entry.getValue().isEmpty() == false) {
				doDBDeletesRelTableForMSField(entry.getKey(), entry.getValue().getChildToParentsMapping()); 
			}
		}
		// Bidirectional deletes are keyed by field id and carry base PKs only; every mapping row
		// of those records is removed.
		for (Map.Entry<Long, Set<Long>> entry : rsWriteData.getRelatedBidirDeleteData().entrySet()) {
			if (entry.getValue().isEmpty() == false) {
				doDBDeletesRelTableForBidir(entry.getKey(), entry.getValue());
			}
		}
		for (Map.Entry<Long, MSRelData> entry : rsWriteData.getMURelDataToDelete().entrySet()) {
			if (entry.getValue().isEmpty() == false) {
				doDBDeletesRelTableForMU(entry.getKey(), entry.getValue().getChildToParentsMapping());
			}
		}
	}
	
	/**
	 * Insert order is single-select, multi-select, ordered multi-select, then multi-user; the
	 * ordered step also runs the position updates and deletes for custom-sorted subforms.
	 */
	private void doInsertsIntoRelTable() throws Exception {
		insertSSRelData();
		insertMSRelData();
		insertOrderedMSRelData();
		insertMUFieldData();
	}
	
	/**
	 * Inserts single-select relation rows per join field. A bidirectional related field whose
	 * other side has custom sorting enabled is written through the other side's field, as ordered
	 * rows with positions, using the parent-to-children view of the same data; all other fields
	 * use the plain child-to-parents pairs.
	 */
	private void insertSSRelData() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		for (Map.Entry<JoinField, SSRelData> entry : rsWriteData.getSSRelData().entrySet()) {
			if (entry.getValue().isEmpty() == false) {
				JoinField joinField = entry.getKey();
				ZCDBFormFieldImpl formField = CPAImplUtil.MMB.getFormField(joinField.getFieldId());
				// The other side's component id is used because the positions belong to the sorted
				// subform on that side.
				if(joinField instanceof FormJoinRelatedField && formField.isBidirectionalLookup() && CPAImplUtil.isSubformCustomSortingEnabled(formField.getOtherSideComponent())) { 
					joinField = new FormJoinRelatedField(formField.getOtherSideComponent().getFormComponentId());
					doDBInsertsRelTableForOrderedRelation((FormJoinRelatedField)joinField, entry.getValue().getParentToChildrenMapping());
					continue;
				}
				doDBInsertsRelTableForSS(joinField, entry.getValue().getChildToParentsMapping());
			}
		}
	}
	
	/**
	 * Inserts plain multi-select relation rows, one row per base PK and ref PK pair, with no
	 * positions.
	 */
	private void insertMSRelData() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		for (Map.Entry<JoinField, MSRelData> entry : rsWriteData.getMSRelInsertData().entrySet()) {
			if (entry.getValue().isEmpty() == false) {
				JoinField joinField = entry.getKey();
				doDBInsertsRelTableForMS(joinField, entry.getValue().getChildToParentsMapping());
			}
		}
	}
	
	/**
	 * Inserts multi-user rows into each field's system lookup table.
	 */
	private void insertMUFieldData() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		for (Map.Entry<Long, MSRelData> entry : rsWriteData.getMSUserFieldInsertData().entrySet()) {
			if (entry.getValue().isEmpty() == false) {
				doDBInsertsRelTableForMU(entry.getKey(), entry.getValue().getChildToParentsMapping());
			}
		}
	}
	
	/**
	 * Applies queued ordered multi-select mutations for custom-sorted subform fields. For each
	 * base record, current positions are read from the mapping table and each mutation is replayed
	 * in order against that in-memory list, so later indexes see the effects of earlier mutations.
	 * The results are collected into the five maps and written per join field: set inserts, add
	 * inserts, move and diffused position updates, then deletes.
	 */
	private void insertOrderedMSRelData() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		
		// These maps are shared across join fields and cleared at the end of each loop turn, so
		// each field's writes contain only its own base records.
		Map<Long, Set<Long>> setValues = new HashMap<>();
		Map<Long, Map<Long, Long>> diffusedValues = new HashMap<>();
		Map<Long, Map<Long, Long>> addValues = new HashMap<>();//subform baseId vs(refId vs position)
		Map<Long, Map<Long, Long>> moveValues = new HashMap<>();//subform baseId vs(refId vs position)
		Map<Long, Set<Long>> deleteValues = new HashMap<>();
		
		for (Map.Entry<JoinField, Map<Long, List<MultiValueMutation<?>>>> entry : rsWriteData.getOrderedMSRelData().entrySet()) {
			JoinField joinField = entry.getKey();
			
			// Fields that fail this test collect nothing, so only empty maps reach the writes
			// below for them.
			if (entry.getValue().isEmpty() == false && joinField instanceof FormJoinRelatedField && CPAImplUtil.isSubformCustomSortingEnabled((ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId()))) {
				for (Map.Entry<Long, List<MultiValueMutation<?>>> entry1 : entry.getValue().entrySet()) {
					Long basePk = entry1.getKey(); // sort field's parent record id
					List<MultiValueMutation<?>> mutations = entry1.getValue();
					// Ordered by position with nulls first; mutations index into this list with
					// 1-based indexes.
					List<Pair<Long, Long>> positionVsRefPKPairs = getPositionVsRefPkFormDB(joinField.getFieldId(), basePk);
					for(MultiValueMutation<?> mutation : mutations) {
						switch(mutation.getMutationType()) {
							// Only the first SET seen for a base record is kept, because
							// computeIfAbsent ignores later ones; its refs are inserted after any
							// existing rows.
							case SET: {
								List<Long> refPks = (List<Long>) mutation.get();
								setValues.computeIfAbsent(basePk, v -> new LinkedHashSet<>(refPks));
								break;
							}
							case ADD : {
								AddMutation<Long> addMutation = (AddMutation<Long>) mutation;
								// A true result means the neighbours at the target slot have
								// adjacent positions; the list around index-1 is re-spread and the
								// add is retried once against the new positions.
								boolean isDiffused = processAddMutation(basePk, addMutation, positionVsRefPKPairs, addValues);
								if(isDiffused) {
									diffuse(basePk, addMutation.getIndex()-1, positionVsRefPKPairs, diffusedValues);
									processAddMutation(basePk, addMutation, positionVsRefPKPairs, addValues);
								}
								// A ref that is added again is dropped from this base record's
								// pending delete set, so the delete step below does not remove it.
								Set<Long> valuesToRemove = deleteValues.get(basePk);
								if(Objects.nonNull(valuesToRemove)) {
									valuesToRemove.remove(addMutation.get());
								}
								break;
							}
							case MOVE : {
								MoveMutation<Long> moveMutation = (MoveMutation<Long>) mutation;
								// Same retry pattern as ADD: on no gap, diffuse around the target
								// slot and try the move again.
								boolean isDiffused = processMoveMutation(basePk, moveMutation, positionVsRefPKPairs, moveValues);
								if(isDiffused) {
									diffuse(basePk, moveMutation.getIndex()-1, positionVsRefPKPairs, diffusedValues);
									processMoveMutation(basePk, moveMutation, positionVsRefPKPairs, moveValues);
								}
								break;
							}
							// The ref is queued for delete and taken out of the in-memory list, so
							// later mutations count indexes without it.
							case REMOVE : {
								Long refPkToRemove = (Long) mutation.get();
								Set<Long> refPksToDelete = deleteValues.computeIfAbsent(basePk, k -> new HashSet<>());
								refPksToDelete.add(refPkToRemove);
								positionVsRefPKPairs.removeIf(positionVsRefPkPair -> positionVsRefPkPair.getRight().equals(refPkToRemove));
								break;
							}
						}
					}
				}
			}
		
			// Reached only if a SET was collected, and that only happens for a
			// FormJoinRelatedField, so the cast holds here.
			if(setValues.isEmpty() == false) {
				doDBInsertsRelTableForOrderedRelation((FormJoinRelatedField)joinField, setValues.entrySet().iterator());	
			}
			doDBInsertsRelTableForOrderedRelation(joinField, addValues);
			doDBUpdatesRelTableForOrderedRelation(joinField, moveValues, diffusedValues);
			doDBDeletesRelTableForMSField(joinField, deleteValues.entrySet().iterator());
			
			// Cleared so the next join field starts with empty maps.
			setValues.clear();
			addValues.clear();
			moveValues.clear();
			deleteValues.clear();
			diffusedValues.clear();
		}
	}
	
	/**
	 * Batch-updates the POSITION column by base PK and ref PK: first the positions of moved refs,
	 * then the positions re-spread by diffuse. The statement's parameters are position, base PK,
	 * ref PK, which matches the single SET column followed by the two criteria; the batch runs
	 * only if at least one row was added.
	 */
	private void doDBUpdatesRelTableForOrderedRelation(JoinField joinField, Map<Long, Map<Long, Long>> orderedRelMap, Map<Long, Map<Long, Long>> diffusedValue) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
		String relTableName = formField.getMappingTableName();
		String basePkColName = formField.getRelBasePkColumnName();
		String refPkColName = formField.getRelRefPkColumnName();
		
		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();
		columns.add(Column.getColumn(relTableName, "POSITION"));
		// Both criteria use prepared-statement placeholders, filled per row as parameters 2 and 3.
		Criteria basePkCriteria = ZCCriteria.get(Column.getColumn(relTableName, basePkColName), QueryConstants.PREPARED_STMT_CONST, 0);
		Criteria refPkCriteria = ZCCriteria.get(Column.getColumn(relTableName, refPkColName), QueryConstants.PREPARED_STMT_CONST, 0);
		Criteria criteria = basePkCriteria.and(refPkCriteria);
		
		try(UpdateStatement stat = CreatorDataAccess.getDBAccess().getUpdateStatement(relTableName, columns, criteria)) {
			boolean canExecute = false;
			if(orderedRelMap.isEmpty() == false) {
				for(Map.Entry<Long, Map<Long, Long>> outterEntry : orderedRelMap.entrySet()) {
					Long basePk = outterEntry.getKey();
					Map<Long, Long> refPkVsPosition = outterEntry.getValue();
					for(Map.Entry<Long, Long> innerEntry : refPkVsPosition.entrySet()) {
						stat.setValue(1, CPAConstants.POSITION_COLUMN_DT, innerEntry.getValue());
						stat.setValue(2, CPAConstants.PK_DATA_TYPE, basePk);
						stat.setValue(3, CPAConstants.PK_DATA_TYPE, innerEntry.getKey());
						stat.addBatch();
						canExecute = true;
					}
				}
			}
			if(!diffusedValue.isEmpty()) {
				for(Map.Entry<Long, Map<Long, Long>> outterEntry : diffusedValue.entrySet()) {
					Long basePk = outterEntry.getKey();
					Map<Long, Long> refPkVsPosition = outterEntry.getValue();
					for(Map.Entry<Long, Long> innerEntry : refPkVsPosition.entrySet()) {
						stat.setValue(1, CPAConstants.POSITION_COLUMN_DT, innerEntry.getValue());
						stat.setValue(2, CPAConstants.PK_DATA_TYPE, basePk);
						stat.setValue(3, CPAConstants.PK_DATA_TYPE, innerEntry.getKey());
						stat.addBatch();
						canExecute = true;
					}
				}
			}
			if(canExecute) {
				stat.executeBatch();
			}
		}
	}

	/**
	 * Reads every mapping row of one base record and returns (position, ref PK) pairs sorted by
	 * position, nulls first, for replaying mutations in memory.
	 */
	private List<Pair<Long, Long>> getPositionVsRefPkFormDB(Long formCompId, Long basePk) throws Exception {
		List<Pair<Long, Long>> positionVsRefPk = new ArrayList<>();
		ZCFormField formField = ((ZCFormField) CPAImplUtil.MMB.getFormField(formCompId));
		String relTableName = formField.getMappingTableName();
		String basePkColName = formField.getRelBasePkColumnName();
		String refPkColName = formField.getRelRefPkColumnName();
		String positionColName = "POSITION";
		
		Column basePkCol = Column.getColumn(relTableName, basePkColName);
		Column refPkCol = Column.getColumn(relTableName, refPkColName);
		Column positionCol = Column.getColumn(relTableName, positionColName);
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(relTableName));
		selectQuery.addSelectColumn(basePkCol);
		selectQuery.addSelectColumn(refPkCol);
		selectQuery.addSelectColumn(positionCol);
		
		selectQuery.setCriteria(ZCCriteria.get(basePkCol, basePk, 0));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(dataSet.next()) {
				Long position = (Long) dataSet.getValue(positionColName);
				Long refPk = (Long) dataSet.getValue(refPkColName);
				positionVsRefPk.add(new Pair<Long, Long>(position, refPk));
			}
		}
		positionVsRefPk.sort(Comparator.comparing(Pair::getLeft, Comparator.nullsFirst(Comparator.naturalOrder())));
		return positionVsRefPk;
	}

	/**
	 * Computes a position for an added ref at a 1-based index, records it in addColValues and
	 * inserts the pair into the in-memory list. Returns true, with nothing changed, when no
	 * position fits between the neighbours.
	 */
	private boolean processAddMutation(Long basePk, AddMutation<Long> mutation, List<Pair<Long, Long>> positionVsRefPKPairs, Map<Long, Map<Long, Long>> addColValues) {
		Long refPkToAdd = mutation.get();
		Integer atIndex = mutation.getIndex();
		// A missing index means append: the slot after the last pair, for example 4 for a list of
		// three.
		if(Objects.isNull(atIndex)) {
			atIndex = positionVsRefPKPairs.size() + 1;
		}
		Long position = calculateNewPosition(positionVsRefPKPairs, atIndex);
		if(Objects.isNull(position)) {
			return true;
		}
		addColValues.computeIfAbsent(basePk, v -> new HashMap<>()).put(refPkToAdd, position);
		// Inserted at the 0-based slot, so the list stays in the same order as the positions.
		positionVsRefPKPairs.add(atIndex - 1, new Pair<>(position, refPkToAdd));
		return false;
	}

	/**
	 * Moves a ref to a 1-based index by computing a new position and updating both moveColValues
	 * and the in-memory list. Returns true only when no position fits between the target
	 * neighbours. A ref that is not in the list, or that already sits at the target slot, is left
	 * alone and false is returned.
	 */
	private boolean processMoveMutation(Long basePk, MoveMutation<Long> mutation, List<Pair<Long, Long>> positionVsRefPKPairs, Map<Long, Map<Long, Long>> moveColValues) {
		Long refPkToMove = mutation.get();
		Integer toIndex = mutation.getIndex();
		Pair<Long, Integer> oldPositionVsIndex = getOldPosition(positionVsRefPKPairs, refPkToMove);
		// The old index is 0-based and toIndex is 1-based, hence the comparison with toIndex-1;
		// for example a ref at slot 2 moved to index 3 is a no-op.
		if(Objects.nonNull(oldPositionVsIndex) && ((Integer)oldPositionVsIndex.getRight()).equals(toIndex-1) == false) {
			Long newPosition = calculateNewPosition(positionVsRefPKPairs, refPkToMove, toIndex, oldPositionVsIndex);
			if(Objects.isNull(newPosition)) {
				return true;
			}
			// Drops the old pair before re-adding it at the target slot, so the ref appears in the
			// list once.
			positionVsRefPKPairs.remove(new Pair<>(oldPositionVsIndex.getLeft(), mutation.get()));
			moveColValues.computeIfAbsent(basePk, v -> new HashMap<>()).put(refPkToMove, newPosition);
			positionVsRefPKPairs.add(toIndex - 1, new Pair<>(newPosition, refPkToMove));
		}
		return false;
	}
	
	/**
	 * Re-spreads positions near a crowded slot so that a retry can find a gap. The list is sorted,
	 * then a window centred on the given value is widened until the pairs inside it take up no
	 * more than half its width. Each pair in the window then gets an evenly spaced new position,
	 * written both into the pair itself and into diffusedValues for the DB update.
	 */
	private void diffuse(Long basePk, int index, List<Pair<Long, Long>> positionVsRefPKPairs, Map<Long, Map<Long, Long>> diffusedValues) {
		// Sorting is required because getFromIndex and getToIndex run a binary search on the
		// positions.
		positionVsRefPKPairs.sort(Comparator.comparing(Pair::getLeft, Comparator.nullsFirst(Comparator.naturalOrder())));
		long startPos = 0, endPos = 0;
		int fromIndex = 0, toIndex = 0;
		// The multiplier goes 0.1, 0.2, 0.4, 0.8; the next value, min(1.0, 1.6) = 1.0, ends the
		// loop, so at most four windows are tried and the 0.8 window is used if none is sparse
		// enough.
		for(double subrangeMultiplier = 0.1; subrangeMultiplier < 1.0; subrangeMultiplier = Math.min(1.0, subrangeMultiplier *2.0)) {
			// The window spans that fraction of Long.MAX_VALUE, split evenly on both sides of the
			// centre and clamped to [0, Long.MAX_VALUE].
			long halfRange = (long) (subrangeMultiplier*Long.MAX_VALUE)/2;
			startPos = Math.max(0, index - halfRange);
			endPos = Math.min(Long.MAX_VALUE, index + halfRange);
			
			fromIndex = getFromIndex(positionVsRefPKPairs, startPos); //1st index of first value of this subrange
			toIndex = getToIndex(positionVsRefPKPairs, endPos);  //index of the last value of this subrange
			
			long count = positionVsRefPKPairs.subList(fromIndex, toIndex).size();
			
			// Stops at the first window in which the pairs use at most half its width.
			if(count <= (endPos - startPos) * 0.5) {
				break;
			}
		}
		long count = 0;
		
		// The range is half-open at toIndex, so a pair exactly at endPos is not moved.
		List<Pair<Long, Long>> subList = positionVsRefPKPairs.subList(fromIndex, toIndex);
		count = subList.size();
		
		// Spacing example: a window [0, 1000) with 4 pairs gives a step of 250, so the new
		// positions are 0, 250, 500 and 750 in list order.
		long step = (endPos - startPos) / count;
		int i = 0;
		for(Pair<Long, Long> entry : subList) {
            if(i == count) {
            	break;
            }
            Long refPk = entry.getRight();
            Long newPosition = startPos + (step * i);
            entry.setLeft(newPosition);
            diffusedValues.computeIfAbsent(basePk, v -> new HashMap<>()).put(refPk, newPosition);
            i++;
        }
	}
	
	/**
	 * Binary search over positions sorted ascending. Inclusive mode returns the leftmost index
	 * whose position is at least targetPos. Exclusive mode returns some index equal to targetPos
	 * if one exists, otherwise the first index with a greater position. In both modes it returns
	 * size() when every position is smaller, so the result can serve as a subList bound.
	 */
	private static int getIndex(List<Pair<Long, Long>> positionVsRefPKPairs, long targetPos, boolean inclusive) {
	    int low = 0;
	    int high = positionVsRefPKPairs.size() - 1;
	    int index = positionVsRefPKPairs.size();
	    
	    while (low <= high) {
	        int midIndex = low + (high - low) / 2;
	        long midPos = positionVsRefPKPairs.get(midIndex).getLeft();
	        
	        // In inclusive mode the search keeps going left to reach the first duplicate; for
	        // example in [5, 7, 7, 9] a target of 7 gives 1.
	        if (midPos == targetPos) {
	            index = midIndex;
	            if (inclusive) {
	                high = midIndex - 1; // Search for leftmost occurrence
	            } else {
	                return index;
	            }
	        } else if (midPos < targetPos) {
	            low = midIndex + 1;
	        } else {
	            // A larger position is remembered as the best answer so far, so a target that
	            // falls in a gap resolves to the next higher element; for example in [5, 9] a
	            // target of 7 gives 1.
	            index = midIndex; // Potential result, but need to search left
	            high = midIndex - 1;
	        }
	    }
	    return index;

	}
	/**
	 * Start of the window's sublist: the first pair at or after startPos.
	 */
	private static int getFromIndex(List<Pair<Long, Long>> positionVsRefPKPairs, long startPos) {
		return getIndex(positionVsRefPKPairs, startPos, true);
	}

	/**
	 * End of the window's sublist, used as an exclusive bound.
	 */
	private static int getToIndex(List<Pair<Long, Long>> positionVsRefPKPairs, long endPos) {
		return getIndex(positionVsRefPKPairs, endPos, false);
	}
	
	/**
	 * Picks a position for an add at a 1-based index, given the pairs already in order. Index 1
	 * goes before the first position, index size+1 goes after the last one, and any other index
	 * goes between the pairs at 0-based atIndex-2 and atIndex-1. Returns null when those two
	 * positions differ by exactly 1, which the caller treats as no room.
	 */
	private Long calculateNewPosition(List<Pair<Long, Long>> positionVsRefPKPairs, Integer atIndex) {
		long newPosition;
		// An empty list asks the utility manager for a fresh list of positions and takes element 1
		// of it.
		if(positionVsRefPKPairs.isEmpty()) {
			newPosition = ((Number) UtilityManager.getInstance().getPositions(1 + 100).get(1)).longValue();
		} else if(atIndex == 1) {
			newPosition = PositionGenerator.getInstance().getFirstPosition(positionVsRefPKPairs.get(0).getLeft());
		} else if(atIndex == (positionVsRefPKPairs.size()+1)) {
			newPosition = PositionGenerator.getInstance().getLastPosition(positionVsRefPKPairs.get(atIndex-2).getLeft());
		} else {
			long prevPosition = positionVsRefPKPairs.get(atIndex-2).getLeft();
			long nextPosition = positionVsRefPKPairs.get(atIndex-1).getLeft();
			// Example: positions [100, 200, 201]; atIndex 2 falls between 100 and 200 and gets a
			// position, while atIndex 3 sits between 200 and 201 and returns null.
			if((nextPosition - prevPosition) == 1) {
				return null;
			}
			newPosition = PositionGenerator.getInstance().getPositionBetween(prevPosition, nextPosition);
		}
		return newPosition;
	}
	
	/**
	 * Picks a position for moving a ref to a 1-based index while the ref is still in the list.
	 * Index 1 goes before the first pair and an index equal to size goes after the last pair.
	 * Otherwise the neighbours depend on direction, because the moved ref still takes up its old
	 * slot. Returns null when the neighbours are adjacent; otherwise removes the old pair before
	 * returning.
	 */
	private Long calculateNewPosition(List<Pair<Long, Long>> positionVsRefPKPairs, Long refPk, Integer toIndex, Pair<Long, Integer> oldPositionVsIndex) {
		long oldPosition = oldPositionVsIndex.getLeft();
		int oldIndex = oldPositionVsIndex.getRight();
		long newPosition;
		if(toIndex == 1) {
			newPosition = PositionGenerator.getInstance().getFirstPosition(positionVsRefPKPairs.get(0).getLeft());
		} else if(toIndex == positionVsRefPKPairs.size()) {
			newPosition = PositionGenerator.getInstance().getLastPosition(positionVsRefPKPairs.get(toIndex-1).getLeft());
		} else {
			// Moving down, the old slot is still above the target, so the neighbours are one slot
			// further on. Example: five pairs, old 0-based index 0, toIndex 3: prev uses 0-based 2
			// and next uses 3, and once the old slot is gone these are slots 2 and 3, so the ref
			// lands third. Moving up from 4 to toIndex 2 uses 0-based 0 and 1.
			int prevIndex = oldIndex < toIndex ? toIndex : toIndex-1;
			long prevPosition = positionVsRefPKPairs.get(prevIndex-1).getLeft();
			int nextIndex = oldIndex < toIndex ? toIndex+1 : toIndex;
			long nextPosition = positionVsRefPKPairs.get(nextIndex-1).getLeft();
			if((nextPosition - prevPosition) == 1) {
				return null;
			}
			newPosition = PositionGenerator.getInstance().getPositionBetween(prevPosition, nextPosition);
		}
		// Removal happens only when a position was found; on the null return the list is left as
		// it was for the diffuse and retry.
		positionVsRefPKPairs.remove(new Pair<Long, Long>(oldPosition, refPk));
		
		return newPosition;
	}
	
	/**
	 * Returns the position and 0-based index of the first pair holding the ref, or null when the
	 * ref is not in the list.
	 */
	private Pair<Long, Integer> getOldPosition(List<Pair<Long, Long>> positionVsRefPKPairs, Long refPk) {
		for(Pair<Long, Long> positionVsRefPk : positionVsRefPKPairs) {
			if(positionVsRefPk.getRight().equals(refPk)) {
				return new Pair<>(positionVsRefPk.getLeft(), positionVsRefPKPairs.indexOf(positionVsRefPk));
			}
		}
		return null;
	}
	
	/**
	 * Batch-inserts ordered relation rows from a base PK to (ref PK, position) map; positions are
	 * already computed. Runs nothing when the map holds no pairs.
	 */
	private void doDBInsertsRelTableForOrderedRelation(JoinField joinField, Map<Long, Map<Long, Long>> orderedRelMap) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
		String relTableName = formField.getMappingTableName();
		String basePkColName = formField.getRelBasePkColumnName();
		String refPkColName = formField.getRelRefPkColumnName();
		
		// A LinkedHashSet keeps the columns in insertion order, which fixes parameter 1 as base
		// PK, 2 as ref PK and 3 as position.
		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();
		columns.add(Column.getColumn(relTableName, basePkColName));
		columns.add(Column.getColumn(relTableName, refPkColName));
		columns.add(Column.getColumn(relTableName, "POSITION"));
		
		try(InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(relTableName, columns)) {
			boolean canExecute = false;
			if(orderedRelMap.isEmpty() == false) {
				for(Map.Entry<Long, Map<Long, Long>> outterEntry : orderedRelMap.entrySet()) {
					Long basePk = outterEntry.getKey();
					Map<Long, Long> refPkVsPosition = outterEntry.getValue();
					for(Map.Entry<Long, Long> innerEntry : refPkVsPosition.entrySet()) {
						stat.setValue(1, CPAConstants.PK_DATA_TYPE, basePk);
						stat.setValue(2, CPAConstants.PK_DATA_TYPE, innerEntry.getKey());
						stat.setValue(3, CPAConstants.POSITION_COLUMN_DT, innerEntry.getValue());
						stat.addBatch();
						canExecute = true;
					}
				}
			}
			if(canExecute) {
				stat.executeBatch();
			}
		}
	}
	
	/**
	 * Deletes alt-table rows per composite field type, one delete per type with a non-empty PK
	 * set.
	 */
	private void doDeletesFromAltTable() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		Map<CPAEnums.CompositeFieldType, Set<Long>> compositeFieldVsPKsMap = rsWriteData.getAltTablePks();
		for (Map.Entry<CPAEnums.CompositeFieldType, Set<Long>> entry : compositeFieldVsPKsMap.entrySet()) {
			if (entry.getValue().isEmpty() == false) {
				doDBDeletesAltTable(entry.getKey().getIntValue(), entry.getValue());
			}
		}
	}
	
	
	/**
	 * Deletes record-store rows store by store. Form deletes report PK to record id to the
	 * post-write to-do. When the store is the record set's own store, the deleted PKs are also
	 * taken out of its ordered PK list.
	 */
	private void doDeletesFromRecStoreTable() throws Exception {
		RecordSetWriteData rsWriteData = recordSet.getRecordSetWriteData();
		for (Map.Entry<RecordStore, List<Record>> entry : rsWriteData.getDeleteData().entrySet()) {
			RecordStore recordStore = entry.getKey();
			List<Record> recordsToDelete = entry.getValue();
			Set<Long> pks;
			if (recordStore instanceof FormRecordStore) {
				Map<Long, Long> pkVsRecordIds = formWriteAssist.doDBDeletesRecStoreTable((FormRecordStore) recordStore, recordsToDelete);
				rsWriteData.getPostWriteToDo().handleDeletes(recordStore.getId(), pkVsRecordIds);
				pks = pkVsRecordIds.keySet();
			} else {
				pks = moduleWriteAssist.doDBDeletesRecStoreTable((ModuleRecordStore) recordStore, recordsToDelete);
			}
			// Only the record set's own store owns that PK list; deletes from other stores leave
			// it alone.
			if (recordSet.getRecordStore().equals(recordStore)) {
				recordSet.getOrderedPKValues().removeAll(pks);
			}
		}
	}
	
	/**
	 * Deletes specific single-select relation pairs in one statement: each pair becomes a
	 * criterion on base PK and ref PK, and the pair criteria are OR-ed together. An empty iterator
	 * builds no criteria and issues no delete.
	 */
	private void doDBDeletesRelTableForSS(JoinField joinField, Iterator<Map.Entry<Long, Long>> baskPKvsRefPK) throws Exception {
		String tableName, basePkColName, refPkColumn = null;
		if (joinField instanceof FormJoinRelatedField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			tableName = formField.getMappingTableName();
			basePkColName = formField.getRelBasePkColumnName();
			refPkColumn = formField.getRelRefPkColumnName();
		}
		else if (joinField instanceof FormJoinLinkField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			tableName = formField.getMappingTableName();
			// For link fields the base column is the form's PK column and the ref column is the
			// parent module table's PK column.
			basePkColName =  formField.getForm().getPKColumnName();
			refPkColumn =  ZCModulesParser.getModuleMeta(formField.getParentModuleId()).getTablePkColName();
		}
		else if (joinField instanceof ModuleJoinRelationField) {
			// For module relations the rows live in the module's own table, with the parent
			// module's PK column as the ref.
			ZCModuleField zcModuleField =  ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
			tableName = zcModuleField.getModule().getTableName();
			basePkColName = zcModuleField.getModule().getTablePkColName();
			refPkColumn =  zcModuleField.getRelationMeta().getParentModule().getTablePkColName();
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[]{"instance of Join Field",joinField.getClass().getName()});
		}
		
		Column basPKCol = Column.getColumn(tableName, basePkColName);
		Column refPKCol = Column.getColumn(tableName, refPkColumn);
		
		// Starts null so that the first pair becomes the criterion and every later pair is OR-ed
		// onto it.
		Criteria crit = null;
		while (baskPKvsRefPK.hasNext()) {
			Map.Entry<Long, Long> entry = baskPKvsRefPK.next();
			Long basePK = entry.getKey();
			Long refPK = entry.getValue();
			Criteria c1 = ZCCriteria.get(basPKCol, basePK, 0);
			Criteria c2 = ZCCriteria.get(refPKCol, refPK, 0);
			
			Criteria c3 = c1.and(c2);
			if (crit == null) {
				crit = c3;
				continue;
			}
			crit = crit.or(c3);
		}
		if (crit != null) {
			LOGGER.log(Level.FINE, "{0}-doDBDeletesRelTableForSS-delQuery:{1}", new Object[] {WriteProcessor.class.getSimpleName(), RelationalAPI.getInstance().getDeleteSQL(tableName, crit)});
			CreatorDataAccess.getDBAccess().delete(tableName, crit);
		}
	}
	
	/**
	 * Multi-select counterpart of the single-select delete: each base PK is combined with a
	 * criterion built from its whole set of ref PKs, and the per-base criteria are OR-ed into one
	 * delete. Table and column choice by field type is the same as for single-select.
	 */
	private void doDBDeletesRelTableForMSField(JoinField joinField, Iterator<Map.Entry<Long, Set<Long>>> baskPKvsRefPKs) throws Exception {
		String tableName, basePkColName, refPkColumn = null;
		if (joinField instanceof FormJoinRelatedField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			tableName = formField.getMappingTableName();
			basePkColName = formField.getRelBasePkColumnName();
			refPkColumn = formField.getRelRefPkColumnName();
		}
		else if (joinField instanceof FormJoinLinkField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			tableName = formField.getMappingTableName();
			basePkColName =  formField.getForm().getPKColumnName();
			refPkColumn =  ZCModulesParser.getModuleMeta(formField.getParentModuleId()).getTablePkColName();
		}
		else if (joinField instanceof ModuleJoinRelationField) {
			ZCModuleField zcModuleField =  ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
			tableName = zcModuleField.getModule().getTableName();
			basePkColName = zcModuleField.getModule().getTablePkColName();
			refPkColumn =  zcModuleField.getRelationMeta().getParentModule().getTablePkColName();
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[]{"instance of Join Field",joinField.getClass().getName()});
		}
		
		Column basPKCol = Column.getColumn(tableName, basePkColName);
		Column refPKCol = Column.getColumn(tableName, refPkColumn);
		
		Criteria crit = null;
		while (baskPKvsRefPKs.hasNext()) {
			Map.Entry<Long, Set<Long>> entry = baskPKvsRefPKs.next();
			Long basePK = entry.getKey();
			Set<Long> refPKs = entry.getValue();
			Criteria c1 = ZCCriteria.get(basPKCol, basePK, 0);
			Criteria c2 = ZCCriteria.get(refPKCol, refPKs.toArray(), 8);
			Criteria c3 = c1.and(c2);
			if (crit == null) {
				crit = c3;
				continue;
			}
			crit = crit.or(c3);
		}
		if (crit != null) {
			LOGGER.log(Level.FINE, "{0}-doDBDeletesRelTableForMS-delQuery:{1}", new Object[] {WriteProcessor.class.getSimpleName(), RelationalAPI.getInstance().getDeleteSQL(tableName, crit)});
			CreatorDataAccess.getDBAccess().delete(tableName, crit);
		}
	}
	
	/**
	 * Deletes every mapping-table row of the given records by the form's PK column, whatever they
	 * reference. Unlike the other deletes it does not guard an empty set, so callers skip empty
	 * sets.
	 */
	private void doDBDeletesRelTableForBidir(Long formCompId, Set<Long> pks) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		String tableName = formField.getMappingTableName();
		Column pkCol = Column.getColumn(tableName, formField.getForm().getPKColumnName());
		Criteria crit = ZCCriteria.get(pkCol, pks.toArray(), 8);
		LOGGER.log(Level.FINE, "{0}-doDBDeletesRelTableForBidir-delQuery:{1}", new Object[] {WriteProcessor.class.getSimpleName(), RelationalAPI.getInstance().getDeleteSQL(tableName, crit)});
		CreatorDataAccess.getDBAccess().delete(tableName, crit);
	}
	
	/**
	 * Deletes user links from a field's system lookup table, matching the form PK column and the
	 * USER_ID column per base record and OR-ing the records into one delete.
	 */
	private void doDBDeletesRelTableForMU(Long formCompId, Iterator<Map.Entry<Long, Set<Long>>> baskPKvsRefUserIds) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		String tableName = formField.getSystemLookupTableName();
		Column basPKCol = Column.getColumn(tableName, formField.getForm().getPKColumnName());
		Column refPKCol = Column.getColumn(tableName, "USER_ID");
		
		Criteria crit = null;
		while (baskPKvsRefUserIds.hasNext()) {
			Map.Entry<Long, Set<Long>> entry = baskPKvsRefUserIds.next();
			Long basePK = entry.getKey();
			Set<Long> refPKs = entry.getValue();
			Criteria c1 = ZCCriteria.get(basPKCol, basePK, 0);
			Criteria c2 = ZCCriteria.get(refPKCol, refPKs.toArray(), 8);
			Criteria c3 = c1.and(c2);
			if (crit == null) {
				crit = c3;
				continue;
			}
			crit = crit.or(c3);
		}
		if (crit != null) {
			LOGGER.log(Level.FINE, "{0}-doDBDeletesRelTableForMU-delQuery:{1}", new Object[] {WriteProcessor.class.getSimpleName(), RelationalAPI.getInstance().getDeleteSQL(tableName, crit)});
			CreatorDataAccess.getDBAccess().delete(tableName, crit);
		}
	}
	
	/**
	 * Batch-inserts single-select relation rows, one per base PK and ref PK entry. Form related
	 * fields use the field's mapping table; module relation fields use the relation's related
	 * table, with the child PK column as the base and the parent PK column as the ref.
	 */
	private void doDBInsertsRelTableForSS(JoinField joinField, Iterator<Map.Entry<Long, Long>> basePKvsRefPK) throws Exception {
		String tableName, basePkColName, refPkColumn = null;
		if (joinField instanceof FormJoinRelatedField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			tableName = formField.getMappingTableName();
			basePkColName = formField.getRelBasePkColumnName();
			refPkColumn = formField.getRelRefPkColumnName();
		}
		else if (joinField instanceof FormJoinLinkField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			tableName = formField.getMappingTableName();
			basePkColName = formField.getRelBasePkColumnName();
			refPkColumn = formField.getRelRefPkColumnName();
			// nothing is inserted here for link fields
			return;
		}
		else if (joinField instanceof ModuleJoinRelationField) {
			ZCModuleField zcModuleField =  ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
			// In module relations the record being written is the child, so its PK goes in the
			// child column.
			tableName = zcModuleField.getRelationMeta().getRelatedTable();
			basePkColName = zcModuleField.getRelationMeta().getRelTableChildPKColumn();
			refPkColumn = zcModuleField.getRelationMeta().getRelTableParentPKColumn();
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[]{"instance of Join Field",joinField.getClass().getName()});
		}

		// Insertion order of the LinkedHashSet makes parameter 1 the base PK and parameter 2 the
		// ref PK.
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		Column column = Column.getColumn(tableName, basePkColName);
		columns.add( column );
		column = Column.getColumn(tableName, refPkColumn);
		columns.add( column );
		
		try(InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns)) {
			boolean canExecute = false;
			while(basePKvsRefPK.hasNext()) {
				Map.Entry<Long, Long> entry = basePKvsRefPK.next();
				Long basePK = (Long)entry.getKey();
				Long refPK = (Long)entry.getValue();
				stat.setValue(1, CPAConstants.PK_DATA_TYPE, basePK);
				stat.setValue(2, CPAConstants.PK_DATA_TYPE, refPK);
				stat.addBatch();
				canExecute = true;
			}
			if(canExecute) {
				LOGGER.log(Level.FINE, "{0}-doDBInsertsRelTableForSS-PreparedStatement:{1}", new Object[] {WriteProcessor.class.getSimpleName(), stat});
				stat.executeBatch();
			}
		}
	}
	
	/**
	 * Multi-select counterpart of the single-select insert: one row per ref PK in each base PK's
	 * set. Unlike the single-select insert, link fields do insert here, into the field's mapping
	 * table.
	 */
	private void doDBInsertsRelTableForMS(JoinField connField, Iterator<Map.Entry<Long, Set<Long>>> basePKvsRefPKs) throws Exception {
		String tableName, basePkColName, refPkColumn = null;
		if (connField instanceof FormJoinRelatedField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(connField.getFieldId());
			tableName = formField.getMappingTableName();
			basePkColName = formField.getRelBasePkColumnName();
			refPkColumn = formField.getRelRefPkColumnName();
		}
		else if (connField instanceof FormJoinLinkField) {
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(connField.getFieldId());
			tableName = formField.getMappingTableName();
			basePkColName = formField.getRelBasePkColumnName();
			refPkColumn = formField.getRelRefPkColumnName();
		}
		else if (connField instanceof ModuleJoinRelationField) {
			ZCModuleField zcModuleField =  ZCModulesParser.getModuleFieldMeta(connField.getFieldId());
			tableName = zcModuleField.getRelationMeta().getRelatedTable();
			basePkColName = zcModuleField.getRelationMeta().getRelTableChildPKColumn();
			refPkColumn = zcModuleField.getRelationMeta().getRelTableParentPKColumn();
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[]{"Connection Field"});
		}

		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();
		Column column = Column.getColumn(tableName, basePkColName);
		columns.add( column );
		column = Column.getColumn(tableName, refPkColumn);
		columns.add( column );
		
		try(InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns)) {
			boolean canExecute = false;
			while(basePKvsRefPKs.hasNext()) {
				Map.Entry<Long, Set<Long>> entry = basePKvsRefPKs.next();
				Long basePK = (Long)entry.getKey();
				for (Long refPK : entry.getValue()) {
					stat.setValue(1, CPAConstants.PK_DATA_TYPE, basePK);
					stat.setValue(2, CPAConstants.PK_DATA_TYPE, refPK);
					stat.addBatch();
					canExecute = true;
				}
			}
			if(canExecute) {
				LOGGER.log(Level.FINE, "{0}-doDBInsertsRelTableForMS-PreparedStatement:{1}", new Object[] {WriteProcessor.class.getSimpleName(), stat});
				stat.executeBatch();
			}
		}
	}
	
	/**
	 * Inserts ordered relation rows for a whole set of refs per base record, placing them after
	 * the rows that already exist. Positions are drawn from a fresh list sized to existing rows
	 * plus new refs plus 100.
	 */
	private void doDBInsertsRelTableForOrderedRelation(FormJoinRelatedField joinField, Iterator<Map.Entry<Long, Set<Long>>> basePKvsRefPKs) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
		String relTableName = formField.getMappingTableName();
		String basePkColName = formField.getRelBasePkColumnName();
		String refPkColName = formField.getRelRefPkColumnName();
		
		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();
		Column basePkCol = Column.getColumn(relTableName, basePkColName);
		columns.add( basePkCol );
		Column refPkCol = Column.getColumn(relTableName, refPkColName);
		columns.add( refPkCol );
		columns.add( Column.getColumn(relTableName, "POSITION") );
		
		try(InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(relTableName, columns)) {
			boolean canExecute = false;
			while(basePKvsRefPKs.hasNext()) {
				Map.Entry<Long, Set<Long>> entry = basePKvsRefPKs.next();
				Long basePk = (Long)entry.getKey();
				Set<Long> refPks = entry.getValue(); 
				// Extra entries requested beyond those used; subList only reads up to
				// refRecsCount+refPks.size().
				int buffer = 100;
				if(!refPks.isEmpty()) {
					int refRecsCount = getRefCountForBase(formField, basePk);
					// Takes entries refRecsCount+1 up to refRecsCount+n. For example 3 existing
					// rows and 2 new refs request 105 positions and use elements 4 and 5, in the
					// set's iteration order.
					Iterator<Long> newPositions = UtilityManager.getInstance().getPositions(refRecsCount+refPks.size()+buffer).subList(refRecsCount+1, refRecsCount+refPks.size()+1).iterator();
				
					for(Long refPk : refPks) {
						stat.setValue(1, CPAConstants.PK_DATA_TYPE, basePk);
						stat.setValue(2, CPAConstants.PK_DATA_TYPE, refPk);
						stat.setValue(3, CPAConstants.POSITION_COLUMN_DT, newPositions.next());
						stat.addBatch();
						canExecute = true;
					}
				}
			}
			if(canExecute) {
				stat.executeBatch();
			}
		}
	}
	
	/**
	 * Counts the mapping rows of one base record; returns 0 when the query yields no row.
	 */
	private int getRefCountForBase(ZCFormField formField, Long basePk) throws Exception {
		String relTableName = formField.getMappingTableName();
		String basePkColName = formField.getRelBasePkColumnName();
		String refPkColName = formField.getRelRefPkColumnName();
		
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable(relTableName));
		Column countStar = Column.getColumn(relTableName, refPkColName);
		selQuery.addSelectColumn(countStar.count());
		selQuery.setCriteria(ZCCriteria.get(Column.getColumn(relTableName, basePkColName), basePk, 0));
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			if(dataSet.next()) {
				// The count is read as column 1 and cast to int.
				return (int) dataSet.getValue(1);
			}
		}
		return 0;
	}
	
	/**
	 * Batch-inserts user links into a field's system lookup table, one row per (form PK, user id)
	 * pair.
	 */
	private void doDBInsertsRelTableForMU(Long formCompId, Iterator<Map.Entry<Long, Set<Long>>> basePKvsUserIds) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		String tableName = formField.getSystemLookupTableName();
		LinkedHashSet<Column> columns = new LinkedHashSet<Column>();
		Column column = Column.getColumn(tableName, formField.getForm().getPKColumnName());
		columns.add(column);
		column = Column.getColumn(tableName, "USER_ID");
		columns.add(column);
		
		try(InsertStatement stat = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, columns)) {
			boolean canExecute = false;
			while(basePKvsUserIds.hasNext()) {
				Map.Entry<Long, Set<Long>> entry = basePKvsUserIds.next();
				Long basePK = (Long)entry.getKey();
				Set<Long> userIds = entry.getValue();
				for (Long userId : userIds) {
					stat.setValue(1, CPAConstants.PK_DATA_TYPE, basePK);
					stat.setValue(2, CPAConstants.PK_DATA_TYPE, userId);
					stat.addBatch();
					canExecute = true;
				}
			}
			if(canExecute) {
				LOGGER.log(Level.FINE, "{0}-doDBInsertsRelTableForMU-PreparedStatement:{1}", new Object[] {WriteProcessor.class.getSimpleName(), stat});
				stat.executeBatch();
			}
		}
	}
	
	/**
	 * For each form and record PK, reads the listed field columns of that row and returns every
	 * non-null value keyed as formId_pk_formCompId, for example "12_345_67". Rows not found add
	 * nothing. Each record costs one select.
	 */
	public Map<String, Long> selectFromDBAndReturnUnselBFData(Map<Long, Map<Long, Set<Long>>> unSelectBFMap) throws Exception {
		Map<String, Long> selectedBFData = new HashMap<>();
		for (Map.Entry<Long, Map<Long, Set<Long>>> formEntry : unSelectBFMap.entrySet()) {
			Long formId = formEntry.getKey();
			ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
			String tableName = form.getTableName();
			Table table = Table.getTable(tableName);
			Column pkCol = Column.getColumn(tableName, form.getPKColumnName());
			for (Map.Entry<Long, Set<Long>> pkEntry : formEntry.getValue().entrySet()) {
				Long pk = pkEntry.getKey();
				Set<Long> formCompIds = pkEntry.getValue();
				// A list fixes the field order, so the i-th selected column maps back to the i-th
				// field id.
				List<Long> formCompIdList = new ArrayList<>(formCompIds);
				SelectQuery selQuery = new SelectQueryImpl(table);
				for (Long formCompId : formCompIdList) {
					ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
					Column col = Column.getColumn(tableName, formField.getColumnName());
					selQuery.addSelectColumn(col);
				}
				Criteria criteria = ZCCriteria.get(pkCol, pk, 0);
				selQuery.setCriteria(criteria);
				LOGGER.log(Level.FINE, "{0}-selectFromDBAndReturnUnselBFData-selQuery:{1}", new Object[] {WriteProcessor.class.getSimpleName(), selQuery});
				try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
					if (dataSet.next()) {
						for (int i = 0; i < formCompIdList.size(); i++) {
							// Columns are read by 1-based position in the order they were added to
							// the query; values are cast to Long.
							Object val = dataSet.getValue(i + 1);
							if (val != null) {
								String keyStr = getKeyString(formId, pk, formCompIdList.get(i));
								selectedBFData.put(keyStr, (Long) val);
							}
						}
					}
				}
			}
		}
		return selectedBFData;
	}
	
	/**
	 * Deletes rows from the account-level table for one composite field type, matching on the
	 * first column of that table's primary key.
	 */
	private void doDBDeletesAltTable(int type, Set<Long> pks) throws Exception {
		String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(type);
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		Column pkCol = Column.getColumn(tableName, (String)tableDef.getPrimaryKey().getColumnList().get(0));
		Criteria crit = ZCCriteria.get(pkCol, pks.toArray(), 8);
		LOGGER.log(Level.FINE, "{0}-doDBDeletesAltTable-delQuery:{1}", new Object[] {WriteProcessor.class.getSimpleName(), RelationalAPI.getInstance().getDeleteSQL(tableName, crit)});
		CreatorDataAccess.getDBAccess().delete(tableName, crit);
	}

	/**
	 * Depth-first ordering: before a module is appended, each parent module of its relation fields
	 * that is still pending is removed and placed first. Example: if A relates to B and both are
	 * pending, B is appended before A.
	 */
	private void sortModules(ModuleRecordStore moduleRecordStore, List<ModuleRecordStore> modules, List<ModuleRecordStore> orderedModules) {

		ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleRecordStore.getId());
		Iterator<ZCModuleField> iter = zcModule.getModuleFields();
		while (iter.hasNext()) {
			ZCModuleField zcModuleField = iter.next();
			if (zcModuleField.getFieldType().isRelationField() == false) {
				continue;
			}
			ModuleRecordStore parentModule = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
			// Removal depends on ModuleRecordStore equality for the same module id; a parent that
			// is absent or already placed returns false and is not visited again, which also stops
			// self-relations and cycles.
			if (modules.remove(parentModule)) {
				sortModules(parentModule, modules, orderedModules);
			}
		}
		orderedModules.add(moduleRecordStore);

	}
	
	/**
	 * Returns the largest sequence number in the referenced field's table. It returns -1 when the
	 * query yields no row and null when MAX finds no values; the caller turns null into 0.
	 */
	private Long getSeqNumberForRelatedSelectionField(Long refFormCompId) throws Exception {
		Long seqNumber = -1L;
		ZCFormField refFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(refFormCompId);
		String refFormTableName = refFormField.getTableName();
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable(refFormTableName));
		Column seqNumberColumn = Column.getColumn(refFormTableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName());
		selQuery.addSelectColumn(seqNumberColumn.maximum());
		LOGGER.log(Level.FINE, "{0}-selectSeqNumberForRelatedSelectionField-selQuery:{1}", new Object[] {WriteProcessor.class.getSimpleName(), selQuery});
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			while( dataSet.next() ) {
				seqNumber = (Long) dataSet.getValue(1);
			}
		}
		return seqNumber;
	}

	/**
	 * Builds the formId_pk_formCompId key used by selectFromDBAndReturnUnselBFData, for example
	 * 12, 345 and 67 give "12_345_67".
	 */
	private String getKeyString(Long formId, Long pk, Long formCompId) {
		StringBuilder string = new StringBuilder();
		string.append(formId.toString());
		string.append("_");
		string.append(pk.toString());
		string.append("_");
		string.append(formCompId.toString());
		return string.toString();
	}
	
	
	
	
}
