/*
 * Turns a record's pending single-select and multi-select relation changes into two matching
 * updates on the owning record set: its read data (cached referenced records and in-memory
 * relations) and its write data (relation pairs to add, set or delete). When a related field is a
 * bidirectional lookup whose other side is single select, the referenced records are also unlinked
 * on that other side. Multi-select fields with subform custom sorting are applied one mutation at
 * a time with indexes, while unordered ones collect adds and removes and apply them together. Each
 * handled relation change is also checked against the components that affect record schedules.
 * fillFormVsRecordScheduleComps must run before these handlers, or nothing is recorded in
 * recordScheduleUpdateMap.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.zoho.creator.cpa.exception.SubFormOrderingException;
import com.zoho.creator.cpa.field.internal.FormJoinLinkField;
import com.zoho.creator.cpa.field.internal.FormJoinRelatedField;
import com.zoho.creator.cpa.field.internal.JoinField;
import com.zoho.creator.cpa.field.internal.ModuleJoinRelationField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.tmodel.adapter.WriteAdapter;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.AddMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.MoveMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.MultiValueMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.RemoveMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.SetMutation;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WriteAssist {
	
	private static final Logger LOGGER = Logger.getLogger(WriteAssist.class.getName());
	
	protected RecordSetImpl recordSet;
	
	protected MetaCacheHolder metaCacheHolder;
	
	protected DataTransformer dataTransformer;
	
	/**
	 * Form id to (record PK to record link id) for records whose changed components affect record
	 * schedules. The getter returns this live map, not a copy.
	 */
	private final Map<Long, Map<Long, Long>> recordScheduleUpdateMap = new HashMap<>();
	
	/**
	 * Form id to the component ids that affect record schedules. It is filled by
	 * fillFormVsRecordScheduleComps and only read by putIntoRecordScheduleUpdateMap.
	 */
	private final Map<Long, Set<Long>> formVsScheduleCompIdsMap = new HashMap<>();
	
	/**
	 * Takes the meta cache holder from the record set, so the transformer and every metadata
	 * lookup here use the same cache.
	 */
	public WriteAssist(RecordSetImpl recordSet) {
		this.recordSet = recordSet;
		metaCacheHolder = recordSet.getMetaCacheHolder();
		dataTransformer = new DataTransformer(metaCacheHolder); 
	}
	
	/**
	 * Fills formVsScheduleCompIdsMap with the ids of the components that impact
	 * record schedules, for every form record store in the given map. These ids
	 * are later used to check whether any of those components are updated.
	 * 
	 * @param updateMap
	 * @throws Exception
	 */
	public void fillFormVsRecordScheduleComps(Map<RecordStore, List<Record>> updateMap) throws Exception {
		
		WriteAdapter writeAdapter = WriteAdapter.getInstance(metaCacheHolder);
		
		for (Map.Entry<RecordStore, List<Record>> entry : updateMap.entrySet()) {
			RecordStore recStore = entry.getKey();
			// Only form record stores get an entry. Records of other stores never match in
			// putIntoRecordScheduleUpdateMap, so they are never recorded.
			if(recStore instanceof FormRecordStore) {
				Long formId = recStore.getId();	
				formVsScheduleCompIdsMap.put(recStore.getId(), writeAdapter.getRecordScheduleImpactedFormCompIds(formId));
			}
		}
	}
	
	public Map<Long, Map<Long, Long>> getRecordScheduleUpdateMap() {
		return recordScheduleUpdateMap;
	}
	
	/**
	 * Records the record's PK and link id under its form when any of the given component ids is
	 * schedule-impacting. Example: impacted ids {10, 20} and formCompIds [30, 20] match on 20, so
	 * pk maps to the record link id. An empty list, or a form that has no impacted ids, records
	 * nothing.
	 */
	public void putIntoRecordScheduleUpdateMap(Long formId, List<Long> formCompIds, RecordImpl recordImpl) throws Exception {
		
		if(formCompIds.isEmpty()) {
			return;
		}
		Long pkValue = recordImpl.getPKValueAsLong();
		
		if(recordScheduleUpdateMap.containsKey(formId)) {
			
			Map<Long, Long> fetchedMap = recordScheduleUpdateMap.get(formId); 
			// The first recorded link id for a PK is kept. Later calls for the same record skip
			// the overlap check.
			if(fetchedMap.containsKey(pkValue)) {
				//Already this value pkValue is there in the map, no need to check for other validations
				return;
			}
		}
		boolean isCompsInvolved = false;
		if(formVsScheduleCompIdsMap.containsKey(formId)) {
			isCompsInvolved = formCompIds.stream().anyMatch(formVsScheduleCompIdsMap.get(formId)::contains);
		}
		
		if(isCompsInvolved) {
			// The record link id system field is read as a Long, and the cast fails if the stored
			// value is of another type.
			Long recordIdValue = (Long) recordImpl.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
			
			// The inner map is created only when something is recorded, so forms with no matching
			// change have no entry.
			Map<Long, Long> formScheduleUpdateMap = recordScheduleUpdateMap.computeIfAbsent(formId, k -> new HashMap<>());
			formScheduleUpdateMap.put(pkValue, recordIdValue);
		}
	}
	
	/**
	 * This function will return the form component id of the other side field if the provided
	 * component is a bidirectional lookup and the other side field is a single select field,
	 * otherwise it will return null
	 * @param formCompId
	 * @return null if ss bidir field is not found
	 * @throws Exception 
	 */
	
	public Long getOtherSideSSBidirField(Long formCompId) throws Exception{
		ZCFormField formField = recordSet.getMetaCacheHolder().getFormField(formCompId);
		ZCFormField baseBidirField = null;
		// A field that is not a bidirectional lookup has no other side, and the method returns
		// null for it.
		if(formField.isBidirectionalLookup()) {
			baseBidirField = formField.getOtherSideComponent();
		}
		
		// A multi-select other side also gives null, so callers skip the bidirectional cleanup for
		// it.
		if(baseBidirField!=null && baseBidirField.isSingleSelectField()) {
			return baseBidirField.getFormComponentId();
		}
		return null;
		
		
	}
	
	/**
	 * Removes the given referenced PKs from the multiselect relation data of the
	 * from field, marks them for deletion on the other side bidir field and clears
	 * their relations.
	 * 
	 * @param bidirFromField   bidir msfield of the record
	 * @param bidirToField     bidir ssfield on the other side
	 * @param refPKs           PKs of the referenced records
	 * @throws Exception 
	 */
	public void processBidirFieldForMS(JoinField bidirFromField, JoinField bidirToField, Set<Long> refPKs) throws Exception {
		
		ZCFormField formField = recordSet.getMetaCacheHolder().getFormField(bidirFromField.getFieldId());
		// Removal goes through the ordered variant when the from field has subform custom sorting,
		// the same test processMSFieldUpdates uses to route a field.
		if(CPAImplUtil.isSubformCustomSortingEnabled(formField))
			recordSet.getRecordSetWriteData().removeRefPKsFromOrderedMSRelData(bidirFromField.getFieldId(), refPKs);
		else
		recordSet.getRecordSetWriteData().removeRefPKsFromMSRelData(bidirFromField.getFieldId(), refPKs);
		// Queues the referenced PKs for deletion on the other-side field before its read-data
		// relations are emptied below.
		recordSet.getRecordSetWriteData().addIntoRelatedBidirMapToDelete(bidirToField.getFieldId(), refPKs);

		removeRelationshipForMS(bidirToField, refPKs);
	}
	

	/**
	 * Empties the read-data relation of the given field for each PK. An empty set does nothing.
	 */
	public void removeRelationshipForMS(JoinField joinField, Set<Long> pks) {
		for (Long pk : pks) {
			recordSet.getRecordSetReadData().emptyRelation(joinField, pk);
		}
	}
	
	/**
	 * Single-select counterpart of processBidirFieldForMS for one referenced PK: it drops the
	 * pending pair, queues the other-side deletion and empties that side's relation.
	 */
	public void processBidirFieldForSS(JoinField bidirFromField, JoinField bidirToField, Long refPK) {

		recordSet.getRecordSetWriteData().removeRefPKFromSSRelData(bidirFromField, refPK);
		recordSet.getRecordSetWriteData().addIntoRelatedBidirMapToDelete(bidirToField.getFieldId(), refPK);

		removeRelationshipForSS(bidirToField, refPK);
	}

	/**
	 * Ensures the referenced record is cached in read data under its own record store. putIfAbsent
	 * keeps an instance that is already cached for that PK.
	 */
	public void updateReadData(RecordImpl refRec) {
		RecordStore refRecStore = refRec.getRecordStore();
		Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap = recordSet.getRecordSetReadData().getData();
		Map<Long, Record> refRecordsMap = recStoreVsRecordsMap.computeIfAbsent(refRecStore, k -> new HashMap<>());
		refRecordsMap.putIfAbsent(refRec.getPKValueAsLong(), refRec);
	}

	/**
	 * Adds one relation for each referenced record and caches each one. Existing relations of the
	 * field are left in place.
	 */
	public void updateReadDataAndRelation(JoinField joinField, RecordImpl recImpl, List<RecordImpl> refRecords) {
		for (RecordImpl record : refRecords) {
			updateReadData(record);
			recordSet.getRecordSetReadData().addRelation(joinField, recImpl.getPKValueAsLong(),
					record.getPKValueAsLong());
		}
	}

	/**
	 * Uses setRelation, which replaces the single-select relation of recImpl instead of adding to
	 * it.
	 */
	public void updateReadDataAndRelation(JoinField joinField, RecordImpl recImpl, RecordImpl refRecord) {
		updateReadData(refRecord);
		recordSet.getRecordSetReadData().setRelation(joinField, recImpl.getPKValueAsLong(),
				refRecord.getPKValueAsLong());
	}
	
	/**
	 * Caches the referenced record and adds one relation alongside any existing ones, as used for
	 * multi-select adds.
	 */
	public void updateReadDataAndAddRelation(JoinField joinField, RecordImpl recImpl, RecordImpl refRec) {
		updateReadData(refRec);
		recordSet.getRecordSetReadData().addRelation(joinField, recImpl.getPKValueAsLong(),
				refRec.getPKValueAsLong());
	}

	/**
	 * Resolves a new single-select value. The NULL_VALUE sentinel gives null, and a RecordImpl is
	 * used as given. Any other value is looked up in the join field's reference values map, with a
	 * severe log if it is not found. A deleted record also gives null, so callers add no relation
	 * for it.
	 */
	protected RecordImpl getNewRecordForSS(JoinField joinField, Object newValue) {
		if (newValue == CPAConstants.NULL_VALUE) {
			return null;
		}
		RecordImpl refRecImpl;
		if (newValue instanceof RecordImpl) {
			refRecImpl =(RecordImpl) newValue;
		} else {
			refRecImpl = (RecordImpl) recordSet.getRecordSetWriteData().getJoinFieldVsRefValuesMap().get(joinField)
					.get(newValue);
			if (refRecImpl == null) {
				LOGGER.log(Level.SEVERE, "Invalid value-{0} was given for the fieldId-{1}",
						new Object[] {newValue, joinField.getFieldId()});
			}
		}
		if (refRecImpl != null && !refRecImpl.isDeletedRecord()) {
			return refRecImpl;
		} else {
			return null;
		}
	}

	/**
	 * Resolves one multi-select value with the same rules as getNewRecordForSS.
	 */
	protected RecordImpl getNewRecordsForMSField(JoinField joinField, Object newValue) {
		if (newValue == CPAConstants.NULL_VALUE) {
			return null;
		}
		RecordImpl refRecImpl;
		if (newValue instanceof RecordImpl) {
			refRecImpl = (RecordImpl) newValue;
		} else {
			refRecImpl = (RecordImpl) recordSet.getRecordSetWriteData().getJoinFieldVsRefValuesMap().get(joinField)
					.get(newValue);
			if (refRecImpl == null) {
				LOGGER.log(Level.SEVERE, "Invalid value-{0} was given for the fieldId-{1}",
						new Object[] {newValue, joinField.getFieldId()});
			}
		}
		if (refRecImpl != null && !refRecImpl.isDeletedRecord()) {
			return refRecImpl;
		} else {
			return null;
		}
	}
	
	/**
	 * A new record has no old relation, so each resolved single-select value is set directly. The
	 * bidirectional cleanup, which removes this refPK from the field's pending single-select data,
	 * runs before the new pair is added.
	 */
	protected void processSSFieldsForInsert(RecordImpl recImpl) throws Exception {
		for (Map.Entry<JoinField, Object> fieldEntry : recImpl.mutatedSSFieldsMap().entrySet()) {
			JoinField joinField = fieldEntry.getKey();
			RecordImpl refRecord = getNewRecordForSS(joinField, fieldEntry.getValue());
			if (refRecord != null) {
				long recPKValue = recImpl.getPKValueAsLong();
				long refPKValue = refRecord.getPKValueAsLong();
				
				updateReadData(refRecord);
				recordSet.getRecordSetReadData().setRelation(joinField, recPKValue, refPKValue);
				processBidirFieldForSS(joinField, refRecord.getPKValueAsLong());
				recordSet.getRecordSetWriteData().addIntoSSRelData(joinField, recPKValue, refPKValue);
			}
		}
	}

	/**
	 * For each mutated single-select field, the old PK and the new value pick the case. Both empty
	 * is skipped. No old value with a new one adds a relation. An old value with NULL_VALUE clears
	 * it. An old value with a different record replaces it.
	 */
	protected void processSSFieldUpdates(RecordImpl recImpl) throws Exception {
		for (Map.Entry<JoinField, Object> entry : recImpl.mutatedSSFieldsMap().entrySet()) {
			JoinField joinField = entry.getKey();
			Object newValue = entry.getValue();
			Long oldPK = getOldPKForSS(recImpl, joinField);
			if(oldPK == null && newValue.equals(CPAConstants.NULL_VALUE)) {
				continue;
			}
			if (oldPK == null) {
				RecordImpl newRecord = getNewRecordForSS(joinField, newValue);
				if (newRecord != null) {
					updateReadDataAndRelation(joinField, recImpl, newRecord);
					addSSRelationToWriteData(joinField, recImpl, newRecord);
				}
			} else if (newValue.equals(CPAConstants.NULL_VALUE)) {
				// Module relations without a relation table are cleared by writing a null
				// reference instead of queuing a deletion of the old pair.
				if (joinField instanceof FormJoinLinkField
                    && CPAImplUtil.isSSModuleRelationWithNoRelTable(CPAImplUtil.MMB.getFormField(joinField.getFieldId()))) {
                    updateReadWriteSSRelWithNull(joinField, recImpl);
                } else if (joinField instanceof ModuleJoinRelationField
                    && CPAImplUtil.isSSModuleRelationWithNoRelTable(ZCModulesParser.getModuleFieldMeta(joinField.getFieldId()))) {
                    updateReadWriteSSRelWithNull(joinField, recImpl);
                } else {
                    deleteSSRelation(joinField, recImpl, oldPK);
                }
			} else {
				// Here a value that is neither missing nor NULL_VALUE must be a RecordImpl, and
				// the cast fails otherwise. Keys resolved through getNewRecordForSS are not
				// accepted on this path.
				RecordImpl newRecord = (RecordImpl) newValue;
				// When the same record is given again, nothing changes in read or write data.
				if (!oldPK.equals(newRecord.getPKValueAsLong())) {
				    // Without a relation table, setting the new pair is enough. Other relations
				    // delete the old pair first, then add the new one.
				    if (joinField instanceof FormJoinLinkField 
				        && CPAImplUtil.isSSModuleRelationWithNoRelTable(CPAImplUtil.MMB.getFormField(joinField.getFieldId()))) {
                        updateReadDataAndRelation(joinField, recImpl, newRecord);
                        addSSRelationToWriteData(joinField, recImpl, newRecord);
                    } else if (joinField instanceof ModuleJoinRelationField
                        && CPAImplUtil.isSSModuleRelationWithNoRelTable(ZCModulesParser.getModuleFieldMeta(joinField.getFieldId()))) {
                        updateReadDataAndRelation(joinField, recImpl, newRecord);
                        addSSRelationToWriteData(joinField, recImpl, newRecord);
                    } else {
						deleteSSRelation(joinField, recImpl, oldPK);
						updateReadDataAndRelation(joinField, recImpl, newRecord);
						addSSRelationToWriteData(joinField, recImpl, newRecord);
                    }
				}
			}
			
			// Runs for every entry that is not skipped above, including ones where the PK did not
			// change.
			handleRecordScheduleInFormJoinRelatedField(joinField, recImpl);
		}
	}
	
	/**
	 * Routes each mutated multi-select field by its subform custom sorting setting, so ordered
	 * fields keep the index of each mutation.
	 */
	protected void processMSFieldUpdates(RecordImpl recImpl) throws Exception {
		for (Map.Entry<JoinField, List<MultiValueMutation<?>>> fieldEntry : recImpl.getNotNullMutation().getMSFieldMap()
				.entrySet()) {
			JoinField joinField = fieldEntry.getKey();
			List<MultiValueMutation<?>> mutations = fieldEntry.getValue();
			ZCFormField zcFormField = recordSet.getMetaCacheHolder().getFormField(joinField.getFieldId());
			if (CPAImplUtil.isSubformCustomSortingEnabled(zcFormField)) {
				processOrderedMSForUpdate(recImpl, joinField, mutations);
			} else {
				processUnOrderedMSForUpdate(recImpl, joinField, mutations);
			}
		}
	}

	/**
	 * Copies the record's current multi-select PKs into a set. Duplicates collapse and order is
	 * lost, so this is only used for membership and size checks.
	 */
	protected Set<Long> getOldPKsForMS(RecordImpl recImpl, JoinField joinField) {
		Set<Long> oldPks = new HashSet<>();
		Iterator<Long> pks = recImpl.getMSFieldValues(joinField);
		while (pks.hasNext()) {
			oldPks.add(pks.next());
		}
		return oldPks;
	}

	/**
	 * Only FormJoinRelatedField fields are considered. The other side is addressed as a new
	 * FormJoinRelatedField built from the single-select field id.
	 */
	protected void processBidirFieldForMS(JoinField joinField, List<Long> recordIds) throws Exception {
		if (joinField instanceof FormJoinRelatedField) {
			Long bidirFieldId = getOtherSideSSBidirField(joinField.getFieldId());
			if (bidirFieldId != null) {
				processBidirFieldForMS(joinField, new FormJoinRelatedField(bidirFieldId), new HashSet<>(recordIds));
			}
		}
	}

	protected void processBidirFieldForSS(JoinField joinField, Long refRecPk) throws Exception {
		if (joinField instanceof FormJoinRelatedField) {
			Long bidirFieldId = getOtherSideSSBidirField(joinField.getFieldId());
			if (bidirFieldId != null) {
				processBidirFieldForSS(joinField, new FormJoinRelatedField(bidirFieldId), refRecPk);
			}
		}
	}
	
	/**
	 * On insert, SET is applied at once to both read and write data. ADD and REMOVE change read
	 * data during the loop, but their write data is queued only after it, deletions first.
	 * Example: [ADD a, REMOVE b] queues delete [b] and then add [a].
	 */
	protected void processUnOrderedMSForInsert(RecordImpl recImpl, JoinField joinField,
			List<MultiValueMutation<?>> mutations) throws Exception {
		List<Long> recordIdsToAdd = new ArrayList<>();
		List<Long> recordIdsToRemove = new ArrayList<>();
		for (MultiValueMutation<?> mutation : mutations) {
			switch (mutation.getMutationType()) {
			case SET: {
				List<Long> recordIdsToSet = new ArrayList<>();
				List<Object> values = ((SetMutation) mutation).get();
				for (Object value : values) {
					RecordImpl newValue = getNewRecordsForMSField(joinField, value);
					if (newValue != null) {
						recordIdsToSet.add(newValue.getPKValueAsLong());
						updateReadData(newValue);
					}
				}
				// setRelation replaces the field's relations with only the values that resolved to
				// records that are not deleted.
				recordSet.getRecordSetReadData().setRelation(joinField, recImpl.getPKValueAsLong(), recordIdsToSet);
				processBidirFieldForMS(joinField, recordIdsToSet);
				recordSet.getRecordSetWriteData().setMSRelData(joinField, recImpl.getPKValueAsLong(), recordIdsToSet);
				break;
			}
			case ADD: {
				Object valueToAdd = ((AddMutation) mutation).get();
				RecordImpl refRec = getNewRecordsForMSField(joinField, valueToAdd);
				recordIdsToAdd.add(refRec.getPKValueAsLong());
				updateReadData(refRec);
				recordSet.getRecordSetReadData().addRelation(joinField, recImpl.getPKValueAsLong(),
						refRec.getPKValueAsLong());
				break;
			}
			case REMOVE: {
				Object valueToRemove = ((RemoveMutation) mutation).get();
				RecordImpl refRecToRemove = getNewRecordsForMSField(joinField, valueToRemove);
				recordIdsToRemove.add(refRecToRemove.getPKValueAsLong());
				recordSet.getRecordSetReadData().removeRelation(joinField, recImpl.getPKValueAsLong(),
						refRecToRemove.getPKValueAsLong());
				break;
			}

			default:
				break;
			}
		}

		if (!recordIdsToRemove.isEmpty()) {
			recordSet.getRecordSetWriteData().addIntoMSRelDataToDelete(joinField, recImpl.getPKValueAsLong(),
					recordIdsToRemove);
		}
		if (!recordIdsToAdd.isEmpty()) {
			// Bidirectional cleanup runs for the added PKs before they are queued, matching the
			// order used for SET.
			processBidirFieldForMS(joinField, recordIdsToAdd);
			recordSet.getRecordSetWriteData().addIntoMSRelData(joinField, recImpl.getPKValueAsLong(), recordIdsToAdd);
		}
	}

	/**
	 * Each SET is applied in turn through processMSUpdatesForSetMutation. ADD and REMOVE values
	 * are collected and applied after the loop, removals before additions.
	 */
	private void processUnOrderedMSForUpdate(RecordImpl recImpl, JoinField joinField,
			List<MultiValueMutation<?>> mutations) throws Exception {
		List<RecordImpl> recordsToAdd = new ArrayList<>();
		List<RecordImpl> recordsToRemove = new ArrayList<>();
		for (MultiValueMutation<?> mutation : mutations) {
			switch (mutation.getMutationType()) {
			case SET: {
				List<RecordImpl> recordsToSet = new ArrayList<>();
				List<Object> values = ((SetMutation) mutation).get();
				for (Object value : values) {
					RecordImpl newValue = getNewRecordsForMSField(joinField, value);
					if (newValue != null) {
						recordsToSet.add(newValue);
					}
				}
				processMSUpdatesForSetMutation(joinField, recImpl, recordsToSet, false);
				break;
			}
			case ADD: {
				recordsToAdd.add(getNewRecordsForMSField(joinField, ((AddMutation) mutation).get()));
				break;
			}
			case REMOVE: {
				recordsToRemove.add(getNewRecordsForMSField(joinField, ((RemoveMutation) mutation).get()));
				
				break;
			}
			default:
				break;
			}
		}

		if (!recordsToRemove.isEmpty()) {
			processMSUpdatesForRemoveMutation(joinField, recImpl, recordsToRemove);
		}
		if (!recordsToAdd.isEmpty()) {
			processMSUpdatesForAddMutation(joinField, recImpl, recordsToAdd);
		}
	}

	/**
	 * Mutations are applied one by one in the given order, because each index is checked against
	 * the state the earlier mutations left. MOVE is only handled for ordered fields.
	 */
	private void processOrderedMSForUpdate(RecordImpl recImpl, JoinField joinField,
			List<MultiValueMutation<?>> mutations) throws Exception {
		for (MultiValueMutation<?> mutation : mutations) {
			switch (mutation.getMutationType()) {
			case SET: {
				List<RecordImpl> recordsToSet = new ArrayList<>();
				List<Object> values = ((SetMutation) mutation).get();
				for (Object value : values) {
					RecordImpl newValue = getNewRecordsForMSField(joinField, value);
					if (newValue != null) {
						recordsToSet.add(newValue);
					}
				}
				processMSUpdatesForSetMutation(joinField, recImpl, recordsToSet, true);
				break;
			}
			case ADD: {
				processMSUpdatesForAddMutation(joinField, recImpl, (AddMutation) mutation);
				break;
			}
			case MOVE: {
				processMSUpdatesForMoveMutation(joinField, recImpl, (MoveMutation) mutation);
				break;
			}
			case REMOVE: {
				processMSUpdatesForRemoveMutation(joinField, recImpl, (RemoveMutation) mutation);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Compares current PKs with the new set. Both empty returns at once, with no schedule check.
	 * No old PKs adds all new ones, and no new records removes all old ones. Otherwise all old
	 * pairs are deleted and the new list is set. Example: old {1, 2} and new [2, 3] removes 1 and
	 * 2, then sets [2, 3].
	 */
	private void processMSUpdatesForSetMutation(JoinField joinField, RecordImpl recImpl, List<RecordImpl> refRecords,
			boolean isSubformSortingEnabled) throws Exception {
		Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField);
		List<Long> newPKs = getRefRecPks(refRecords);
		if (oldPKs.isEmpty() && refRecords.isEmpty()) {
			return;
		} else if (oldPKs.isEmpty()) {
			updateReadDataAndRelation(joinField, recImpl, refRecords);
			addMSRelationToWriteData(joinField, recImpl, newPKs, isSubformSortingEnabled);
		} else if (refRecords.isEmpty()) {
			recordSet.getRecordSetReadData().removeRelations(joinField, recImpl.getPKValueAsLong(), new HashSet<>(oldPKs));
			recordSet.getRecordSetWriteData().addIntoMSRelDataToDelete(joinField, recImpl.getPKValueAsLong(), oldPKs);
		} else {
			recordSet.getRecordSetReadData().removeRelations(joinField, recImpl.getPKValueAsLong(), new HashSet<>(oldPKs));
			recordSet.getRecordSetWriteData().addIntoMSRelDataToDelete(joinField, recImpl.getPKValueAsLong(), oldPKs);
			if (!refRecords.isEmpty()) {
				updateReadDataAndRelation(joinField, recImpl, refRecords);
				addMSRelationToWriteData(joinField, recImpl, newPKs, isSubformSortingEnabled);
			}
		}
		
		handleRecordScheduleInFormJoinRelatedField(joinField, recImpl);
	}
	
	/**
	 * Only FormJoinRelatedField changes are checked. For a lookup field, every component id of the
	 * referenced form is tested; for any other field, only its own component id.
	 */
	private void handleRecordScheduleInFormJoinRelatedField(JoinField joinField, RecordImpl recImpl) throws Exception {
		
		if(joinField instanceof FormJoinRelatedField) {
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			boolean isLookupField = zcFormField.isLookupField();
			putIntoRecordScheduleUpdateMap(recImpl.getFormId(),
					 				 	   isLookupField ? ((ZCFormField) zcFormField).getRefForm().getFormComponentIds() :
					 				 	   Collections.singletonList(zcFormField.getFormComponentId()), 
					 				 	   recImpl);
		}
	}

	/**
	 * Adds only PKs not already related. Example: old {1, 2} and adds [2, 3] leave newPKs [3], so
	 * only record 3 gets a relation, bidirectional cleanup and a queued add. The schedule check
	 * runs even when nothing new is added.
	 */
	private void processMSUpdatesForAddMutation(JoinField joinField, RecordImpl recImpl, List<RecordImpl> refRecords) throws Exception {
		Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField);
		List<Long> newPKs = getRefRecPks(refRecords);

		if (oldPKs.isEmpty()) {
			
			for (RecordImpl record : refRecords) {
				updateReadDataAndAddRelation(joinField, recImpl, record);
			}
			processBidirFieldForMS(joinField, newPKs);
			recordSet.getRecordSetWriteData().addIntoMSRelData(joinField, recImpl.getPKValueAsLong(), newPKs);
		} else {
			newPKs.removeAll(oldPKs);
			if (!newPKs.isEmpty()) {
				for (RecordImpl record : refRecords) {
					if(newPKs.contains(record.getPKValueAsLong())) {
						updateReadDataAndAddRelation(joinField, recImpl, record);
					}
				}
				processBidirFieldForMS(joinField, newPKs);
				recordSet.getRecordSetWriteData().addIntoMSRelData(joinField, recImpl.getPKValueAsLong(), newPKs);
			}
		}
		handleRecordScheduleInFormJoinRelatedField(joinField, recImpl);
	}

	/**
	 * Adds one value at an index. With no current values, it is added at the index without a range
	 * check. A new value is allowed an index of at most size + 1, or a null index. Example: 3
	 * current values allow up to 4, so index 5 throws. A value that is already present throws a
	 * duplicate error when it is found among the relations in read data.
	 */
	private void processMSUpdatesForAddMutation(JoinField joinField, RecordImpl recImpl, AddMutation<Object> mutation) throws Exception{
		RecordImpl refRecord = getNewRecordsForMSField(joinField, mutation.get());
		Integer index = mutation.getIndex();
		Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField);
		Long newPk =  refRecord.getPKValueAsLong();
		if (oldPKs.isEmpty()) {
			updateReadData(refRecord);
			recordSet.getRecordSetReadData().addRelation(joinField, recImpl.getPKValueAsLong(), newPk, index);
			processBidirFieldForMS(joinField, Collections.singletonList(newPk));
			// The write data takes a copy of the mutation carrying the resolved PK in place of the
			// original value.
			AddMutation<Long> addMutation = new AddMutation<Long>(newPk, (Integer) index);
			recordSet.getRecordSetWriteData().addIntoOrderedMSRelData(joinField, recImpl.getPKValueAsLong(), addMutation);
		} else if (!oldPKs.contains(newPk)) {
			if(!Objects.isNull(index) && index > (oldPKs.size()+1)) {
				throw new SubFormOrderingException("In addValue, Index should less than or equal or exceeds by one to the number of values already present for the given field."
						+ "Given index : "+index+", Expected Index <= "+ (oldPKs.size()+1));
			}
			updateReadData(refRecord);
			recordSet.getRecordSetReadData().addRelation(joinField, recImpl.getPKValueAsLong(), refRecord.getPKValueAsLong(),index);
			processBidirFieldForMS(joinField, Collections.singletonList(newPk));
			AddMutation<Long> addMutation = new AddMutation<Long>(newPk, (Integer) index);
			recordSet.getRecordSetWriteData().addIntoOrderedMSRelData(joinField, recImpl.getPKValueAsLong(), addMutation);
		} else if(recordSet.getRecordSetReadData().hasRelation(joinField)){
			Long pk = refRecord.getPKValueAsLong();
			Iterator<Long> itr = recordSet.getRecordSetReadData().getRelatedParentPks(joinField, recImpl.getPKValueAsLong());
			while(itr.hasNext()) {
				if(itr.next().equals(pk)) {
					throw new SubFormOrderingException(SubFormOrderingException.InternalErrorCode.DUPLICATE_VALUE_GIVEN, new Object[] {joinField.getFieldId(), refRecord});
				}
			}
		}
		handleRecordScheduleInFormJoinRelatedField(joinField, recImpl);
	}


	/**
	 * Removes only PKs that are currently related. Example: old {1, 2} and remove [2, 5] leave
	 * [2]. Nothing is queued and no schedule check runs when no old PKs match.
	 */
	private void processMSUpdatesForRemoveMutation(JoinField joinField, RecordImpl recImpl,
			List<RecordImpl> refRecords) throws Exception {
		Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField);
		if (!oldPKs.isEmpty()) {
			List<Long> newPKs = getRefRecPks(refRecords);
			newPKs.retainAll(oldPKs);
			if (!newPKs.isEmpty()) {
				
				recordSet.getRecordSetWriteData().addIntoMSRelDataToDelete(joinField, recImpl.getPKValueAsLong(), newPKs);
				recordSet.getRecordSetReadData().removeRelations(joinField, recImpl.getPKValueAsLong(), new HashSet<>(newPKs));
				handleRecordScheduleInFormJoinRelatedField(joinField, recImpl);
			}
		}
	}

	/**
	 * The removal is queued as an ordered RemoveMutation only when the PK is currently related, so
	 * the ordered write data sees the removal in sequence with adds and moves.
	 */
	private void processMSUpdatesForRemoveMutation(JoinField joinField, RecordImpl recImpl, RemoveMutation<Object> mutation) throws Exception {
		Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField);
		if (!oldPKs.isEmpty()) {
			RecordImpl refRecToRemove = getNewRecordsForMSField(joinField, mutation.get());
			Long newPK = refRecToRemove.getPKValueAsLong();
			if (oldPKs.contains(newPK)) {
				RemoveMutation<Long> removeMutation = new RemoveMutation<>(newPK);
				recordSet.getRecordSetWriteData().addIntoOrderedMSRelData(joinField, recImpl.getPKValueAsLong(), removeMutation);
				recordSet.getRecordSetReadData().removeRelation(joinField, recImpl.getPKValueAsLong(), newPK);
				
				handleRecordScheduleInFormJoinRelatedField(joinField, recImpl);
			}
		}
	}

	/**
	 * Moves an existing value to a new index, which must be at most the current count. Example:
	 * with 3 values, index 3 is accepted and 4 throws. The read-data move is done before the
	 * ordered write mutation is queued.
	 */
	private void processMSUpdatesForMoveMutation(JoinField joinField, RecordImpl recImpl, MoveMutation<Object> mutation) throws Exception {
		RecordImpl refRec = getNewRecordsForMSField(joinField, mutation.get());
		Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField); //Collect the PKs which are already related with record
		Integer index = mutation.getIndex();
		if(index > oldPKs.size()) {
			throw new SubFormOrderingException("In moveValue, Index should less than or equal to the number of values already present for the given field."
					+ "Given index : "+index+", Expected Index <= "+ oldPKs.size());
		}
		
		recordSet.getRecordSetReadData().moveRelation(joinField, recImpl.getPKValueAsLong(), refRec.getPKValueAsLong(), mutation.getIndex());
		
		// The write data takes the PK from the record resolved at the top.
		MoveMutation<Long> moveMutation = new MoveMutation<Long>(refRec.getPKValueAsLong(),mutation.getIndex());
		recordSet.getRecordSetWriteData().addIntoOrderedMSRelData(joinField, recImpl.getPKValueAsLong(), moveMutation);
		
		handleRecordScheduleInFormJoinRelatedField(joinField, recImpl);
	}

	/**
	 * Returns the record's altered single-select value for the field, or null when there is none.
	 */
	private Long getOldPKForSS(RecordImpl recImpl, JoinField joinField) {
		return recImpl.getAlteredSSFieldValue(joinField);
	}

	/**
	 * Runs bidirectional cleanup for the new PKs, then stores them as a SetMutation for sorted
	 * fields or as a plain set otherwise.
	 */
	private void addMSRelationToWriteData(JoinField joinField, RecordImpl recImpl, List<Long> newPKs, boolean isSubformSortingEnabled) throws Exception {
		processBidirFieldForMS(joinField, newPKs);
		if(isSubformSortingEnabled) {
		SetMutation<Long> mutation = new SetMutation<Long>(newPKs);
		recordSet.getRecordSetWriteData().setOrderedMSRelData(joinField, recImpl.getPKValueAsLong(), mutation);
		}
		else {
		recordSet.getRecordSetWriteData().setMSRelData(joinField, recImpl.getPKValueAsLong(), newPKs);
		}
	}

	/**
	 * Bidirectional cleanup runs before the new pair is queued, so clearing this refPK from
	 * pending data does not touch the pair added here.
	 */
	private void addSSRelationToWriteData(JoinField joinField, RecordImpl recImpl, RecordImpl refRec) throws Exception {
		Long newPk = refRec.getPKValueAsLong();
		processBidirFieldForSS(joinField, newPk);
		recordSet.getRecordSetWriteData().addIntoSSRelData(joinField, recImpl.getPKValueAsLong(), newPk);
	}

	/**
	 * Removes the old pair from read data and queues its deletion in write data.
	 */
	private void deleteSSRelation(JoinField joinField, RecordImpl recImpl, Long oldPK) {
		recordSet.getRecordSetReadData().removeRelation(joinField, recImpl.getPKValueAsLong(), oldPK);
		recordSet.getRecordSetWriteData().addIntoSSRelDataToDelete(joinField, recImpl.getPKValueAsLong(), oldPK);
	}

	/**
	 * Builds a PK-to-record map from the values that are RecordImpl and not deleted. Repeated PKs
	 * collapse, with the later record kept.
	 */
	private Map<Long, RecordImpl> getNewRecordsMapForMS(JoinField joinField, Iterator<Object> newValues) {
		Map<Long, RecordImpl> pkVsRecord = new HashMap();
		
		while(newValues.hasNext()) {
			Object value = newValues.next();
			RecordImpl refRecImpl;
			if (value instanceof RecordImpl) {
				refRecImpl = (RecordImpl) value;
			} else {
				refRecImpl = null;
				LOGGER.log(Level.SEVERE, "Invalid value-{0} was given for the formCompId-{1} in the form-{2}",
						new Object[] {value, joinField.getFieldId()});
			}
			if (refRecImpl != null && !refRecImpl.isDeletedRecord()) {
				pkVsRecord.put(refRecImpl.getPKValueAsLong(),refRecImpl );
			}
		}
		return pkVsRecord;
	}

	private void removeRelationshipForSS(JoinField joinField, Long pk) {
		recordSet.getRecordSetReadData().emptyRelation(joinField, pk);
		
	}

	/**
	 * Sets the single-select relation to null in read data and queues a null reference in write
	 * data in place of a deletion.
	 */
	private void updateReadWriteSSRelWithNull(JoinField joinField, RecordImpl recImpl) {
	    recordSet.getRecordSetReadData().setRelation(joinField, recImpl.getPKValueAsLong(), (Long) null);
        recordSet.getRecordSetWriteData().addIntoSSRelData(joinField, recImpl.getPKValueAsLong(),null);
	}

	/**
	 * Keeps input order and duplicates. It returns a new mutable list, which callers narrow with
	 * removeAll or retainAll.
	 */
	private List<Long> getRefRecPks(List<RecordImpl> records) {
		List<Long> pks = new ArrayList<>();
		for (RecordImpl recordImpl : records) {
			pks.add(recordImpl.getPKValueAsLong());
		}
		return pks;
	}
	
}
