/*
 * Turns pending single-select (SS) and multi-select (MS) field mutations on a RecordImpl into
 * relation inserts, deletes and inline updates on the shared RecordSetImpl. New values are
 * resolved to referenced records either directly or through the unselected-reference-values map,
 * keyed first by join field and then by the given value. For MS fields the set, add and remove
 * mutations are handled in that order, each comparing the record's current PKs with the resolved
 * new PKs and writing just the difference. After a field change on a FormJoinRelatedField, the
 * record's PK and record-link id are kept in recordScheduleUpdateMap when the changed components
 * intersect the schedule-impacted components that fillFormVsRecordScheduleComps collected, so that
 * method has to run first for any entry to be stored. The per-store write steps at the end throw
 * UnsupportedOperationException in this class.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.zoho.creator.cpa.field.FormJoinLinkField;
import com.zoho.creator.cpa.field.FormJoinRelatedField;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.field.ModuleJoinRelationField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.adapter.WriteAdapter;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WriteAssist {

	private static final Logger LOGGER = Logger
			.getLogger(WriteAssist.class.getName());

	/**
	 * Target of every relation write below and source of the unselected-reference map read by the
	 * SS and MS update methods; protected so subclasses work on the same record set.
	 */
	protected RecordSetImpl recordSet;

	public WriteAssist(RecordSetImpl recordSet) {
		this.recordSet = recordSet;
	}

	/**
	 * A NULL_VALUE sentinel gives null, a RecordImpl is used as is, and any other value is looked
	 * up by key in the join field's map. An unresolved value is logged and gives null, and so does
	 * a deleted record, so the caller handles both exactly like a removal of the relation.
	 */
	protected RecordImpl getNewRecordForSS(Object newValue, JoinField joinField,
			Map<JoinField, Map<Object, Record>> unSelRefValuesMap)
			throws Exception {
		if (newValue == CPAConstants.NULL_VALUE) {// to remove the existing
			return null;
		}
		RecordImpl refRecImpl;
		if (newValue instanceof RecordImpl) {
			refRecImpl = (RecordImpl) newValue;
		} else {
			refRecImpl = (RecordImpl) unSelRefValuesMap.get(joinField).get(
					newValue);
			if (refRecImpl == null) {
				LOGGER.log(Level.SEVERE,
						"Invalid value-{0} was given for the fieldId-{1}",
						new Object[] { newValue, joinField.getFieldId() });
			}
		}

		if (refRecImpl != null && refRecImpl.isDeletedRecord()) {
			return null;// if the record has been deleted, then not to add the
						// relation
		}
		return refRecImpl;
	}

	/**
	 * Resolves each MS value the same way as the SS case and keeps the resolved records in
	 * iteration order. Unresolved and deleted values are dropped, so the list can be shorter than
	 * the input, and repeated values are not merged.
	 */
	protected List<RecordImpl> getNewRecordsForMS(Iterator<Object> newValues,
			JoinField joinField,
			Map<JoinField, Map<Object, Record>> unSelRefValuesMap)
			throws Exception {
		List<RecordImpl> records = new ArrayList<RecordImpl>();
		while (newValues.hasNext()) {
			Object value = newValues.next();
			RecordImpl refRecImpl = null;
			if (value instanceof RecordImpl) {
				refRecImpl = (RecordImpl) value;
			} else {
				refRecImpl = (RecordImpl) unSelRefValuesMap.get(joinField).get(
						value);
				if (refRecImpl == null) {
					LOGGER.log(
							Level.SEVERE,
							"Invalid value-{0} was given for the formCompId-{1} in the form-{2}",
							new Object[] { value, joinField });
				}
			}

			if (refRecImpl != null && !refRecImpl.isDeletedRecord()) {// if the
																		// record
																		// has
																		// been
																		// deleted,
																		// then
																		// not
																		// to
																		// add
																		// the
																		// relation
				records.add(refRecImpl);
			}
		}

		return records;
	}
	
	/**
	 * Same resolution as getNewRecordsForMS, but keyed by PK, so a value repeated in the input
	 * collapses into one entry. Callers diff keySet() against the old PKs, and removing from that
	 * key set view also removes the entries from the map, which is how they trim values() to the
	 * records still to insert.
	 */
	private Map<Long, RecordImpl> getNewRecordsMapForMS(Iterator<Object> newValues,
			JoinField joinField,
			Map<JoinField, Map<Object, Record>> unSelRefValuesMap){
		Map<Long, RecordImpl> updRecordsMap = new HashMap<Long, RecordImpl>();
		while (newValues.hasNext()) {
			Object value = newValues.next();
			RecordImpl refRecImpl = null;
			if (value instanceof RecordImpl) {
				refRecImpl = (RecordImpl) value;
			} else {
				refRecImpl = (RecordImpl) unSelRefValuesMap.get(joinField).get(
						value);
				if (refRecImpl == null) {
					LOGGER.log(
							Level.SEVERE,
							"Invalid value-{0} was given for the formCompId-{1} in the form-{2}",
							new Object[] { value, joinField.getFieldId() });
				}
			}

			if (refRecImpl != null && !refRecImpl.isDeletedRecord()) {// if the
																		// record
																		// has
																		// been
																		// deleted,
																		// then
																		// not
																		// to
																		// add
																		// the
																		// relation
				updRecordsMap.put(refRecImpl.getPKValueAsLong(), refRecImpl);
			}
		}

		return updRecordsMap;
	}

	/**
	 * formId to (record PK to record-link id value) for records whose changes touched
	 * schedule-impacted components; the first entry for a record is kept because
	 * putIntoRecordScheduleUpdateMap never overwrites it.
	 */
	Map<Long,Map<Long,Long>> recordScheduleUpdateMap = new HashMap<Long, Map<Long,Long>>();
	/**
	 * formId to the component ids that affect record schedules, filled by
	 * fillFormVsRecordScheduleComps and read by putIntoRecordScheduleUpdateMap.
	 */
	Map<Long, Set<Long>> formVsScheduleCompIdsMap = new HashMap<Long, Set<Long>>();
	
	/**
	 * Module record stores are skipped, so their records never pass the schedule check later.
	 */
	public void fillFormVsRecordScheduleComps(Map<RecordStore, List<Record>> updateMap) throws Exception {
		WriteAdapter writeAdapter = WriteAdapter.getInstance();
		for(Map.Entry<RecordStore, List<Record>> entry:updateMap.entrySet()){
			RecordStore recStore = entry.getKey();
			if(recStore instanceof FormRecordStore){
				Long formId = recStore.getId();
				formVsScheduleCompIdsMap.put(recStore.getId(),writeAdapter.getRecordScheduleImpactedFormCompIds(formId));
			}
		}
		
	}
	

	/**
	 * The record-link id is read through the system field found by its label on the form. Example:
	 * if form 5 has schedule components {10, 11} and formCompIds is [11, 20], anyMatch is true and
	 * map[5][pk] becomes the record-link id; with [20] nothing is stored.
	 */
	public void putIntoRecordScheduleUpdateMap(Long formId,List<Long> formCompIds,RecordImpl recordImpl) throws Exception {
		Long pkValue = recordImpl.getPKValueAsLong();
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		Long recIdFormComp = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		Long recordIdValue = (Long) recordImpl.getValue(recIdFormComp);
		// Once a record's PK is stored for its form, later calls for the same record skip the
		// check entirely.
		if(!recordScheduleUpdateMap.containsKey(formId) || !recordScheduleUpdateMap.get(formId).containsKey(pkValue)){
			boolean isCompsInvolved=false;
			// With no schedule components collected for the form, isCompsInvolved stays false and
			// nothing is stored.
			if(formVsScheduleCompIdsMap.containsKey(formId)){
				isCompsInvolved = formCompIds.stream().anyMatch(formVsScheduleCompIdsMap.get(formId)::contains);
			}
			if(isCompsInvolved){
				Map<Long,Long> formScheduleUpdateMap = recordScheduleUpdateMap.computeIfAbsent(formId, k -> new HashMap<Long, Long>());
				formScheduleUpdateMap.put(pkValue, recordIdValue);
			}
		}
		
	}

	/**
	 * For a lookup field, every component id of the referenced form counts as changed; otherwise
	 * just the field's own component id does. The form checked is the one the mutated record
	 * belongs to.
	 */
	private void handleRecordScheduleInFormJoinRelatedField(JoinField joinField, RecordImpl recImpl) throws Exception {
		if(joinField instanceof FormJoinRelatedField){
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			boolean isLookupField = zcFormField.isLookupField();
			putIntoRecordScheduleUpdateMap(recImpl.getFormId(),isLookupField?zcFormField.getRefForm().getFormComponentIds():Collections.singletonList(zcFormField.getFormComponentId()),recImpl);
		}
	}

	/**
	 * For each mutated SS field, compares the PK linked before with the resolved new record and
	 * picks one of four cases: no change, add, remove, or replace.
	 */
	protected void processSSFieldUpdates(RecordImpl recImpl) throws Exception {
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = recordSet.getRecordSetWriteData().getUnselRefValuesMap();
		for (JoinField joinField : recImpl.mutatedSSFields()) {
			Long oldPK = getOldPKForSS(recImpl, joinField.getFieldId());
			RecordImpl newRecord = getNewRecordForSS(
					recImpl.mutatedSSFieldValue(joinField.getFieldId()),
					joinField, unSelRefValuesMap);
			if (oldPK == null && newRecord == null) {// no change in data
				continue;
			} else if (oldPK == null) {// add rel
				recordSet.insertSSRelation(joinField, recImpl, newRecord);				
			} else if (newRecord == null) {// remove rel
				// When the relation has no separate relation table, removal writes null into the
				// inline relation value instead of deleting a relation row; form link fields and
				// module relation fields take their field metadata from different sources.
				if(joinField instanceof FormJoinLinkField && CPAImplUtil.isSSModuleRelationWithNoRelTable(CPAImplUtil.MMB.getFormField(joinField.getFieldId()))){ //one to many
					recordSet.updateInlineSSRelation(joinField, recImpl, null);
				}
				else if(joinField instanceof ModuleJoinRelationField && CPAImplUtil.isSSModuleRelationWithNoRelTable(ZCModulesParser.getModuleFieldMeta(joinField.getFieldId()))){
					recordSet.updateInlineSSRelation(joinField, recImpl, null);
				}
				else{
					recordSet.deleteSSRelation(joinField, recImpl, oldPK);					
				}
			} else {// add new rel & remove old rel
				Long newPK = newRecord.getPKValueAsLong();
				// Equal old and new PKs mean the link is unchanged, so nothing is written.
				if (!oldPK.equals(newPK)) {
					if(joinField instanceof FormJoinLinkField && CPAImplUtil.isSSModuleRelationWithNoRelTable(CPAImplUtil.MMB.getFormField(joinField.getFieldId()))){ //one to many
						recordSet.updateInlineSSRelation(joinField, recImpl, newRecord);
					}else if(joinField instanceof ModuleJoinRelationField && CPAImplUtil.isSSModuleRelationWithNoRelTable(ZCModulesParser.getModuleFieldMeta(joinField.getFieldId()))){
						recordSet.updateInlineSSRelation(joinField, recImpl, newRecord);
					}
					else{
						// The new relation is inserted before the old one is deleted.
						recordSet.insertSSRelation(joinField, recImpl, newRecord);
						recordSet.deleteSSRelation(joinField, recImpl, oldPK);
					}
				}
			}
			// Reached for every case except both-null, including an unchanged PK.
			handleRecordScheduleInFormJoinRelatedField(joinField,recImpl);
		}
	}

	/**
	 * Set runs before add and remove, so later operations compare against PKs as read from the
	 * record by getOldPKsForMS.
	 */
	protected void processMSFieldUpdates(RecordImpl recImpl) throws Exception {
		processMSUpdatesForSetOper(recImpl);
		processMSUpdatesForAddOper(recImpl);
		processMSUpdatesForRemoveOper(recImpl);
	}

	/**
	 * Replaces the linked set. Example: old {1, 2, 3} and new {2, 4} leave newPKs as {4}, which is
	 * inserted, and oldPKs as {1, 3}, which are deleted; equal sets cause no writes.
	 */
	private void processMSUpdatesForSetOper(RecordImpl recImpl)
			throws Exception {
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = recordSet
				.getRecordSetWriteData().getUnselRefValuesMap();
		for (JoinField joinField : recImpl.mutatedSetOperMSFields()) {
			Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField.getFieldId());
			Map<Long, RecordImpl> newRecordsMap = getNewRecordsMapForMS(recImpl
					.mutatedMSFieldValues(RecordMutation.OperationType.SET,
							joinField.getFieldId()), joinField,
							unSelRefValuesMap);
			Set<Long> newPKs = newRecordsMap.keySet();
			if (oldPKs.isEmpty() && newRecordsMap.isEmpty()) {// no change in data
				continue;
			} else if (oldPKs.isEmpty()) {
				recordSet.insertMSRelations(joinField, recImpl, newRecordsMap.values());
			} else if (newRecordsMap.isEmpty()) {
				recordSet.deleteMSRelations(joinField, recImpl, oldPKs);
			} else {
				// The copy is needed because the next line shrinks newPKs and, through the key set
				// view, the map, while oldPKs must be diffed against the full new set.
				Set<Long> newPKsCopy = new HashSet<Long>(newPKs);
				newPKs.removeAll(oldPKs);// new pks - only insert
				oldPKs.removeAll(newPKsCopy);// old pks - only removable pks
				if (!newRecordsMap.isEmpty()) {
					recordSet.insertMSRelations(joinField, recImpl, newRecordsMap.values());
				}
				if (!oldPKs.isEmpty()) {
					recordSet.deleteMSRelations(joinField, recImpl, oldPKs);
				}
			}
			handleRecordScheduleInFormJoinRelatedField(joinField,recImpl);
		}
	}

	/**
	 * Adds without removing. Example: old {1, 2} plus {2, 5} inserts 5 alone; with no old PKs
	 * every resolved record is passed to insertMSRelations.
	 */
	private void processMSUpdatesForAddOper(RecordImpl recImpl)
			throws Exception {
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = recordSet
				.getRecordSetWriteData().getUnselRefValuesMap();
		for (JoinField joinField : recImpl.mutatedAddOperMSFields()) {
			Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField.getFieldId());
			Map<Long, RecordImpl> newRecordsMap = getNewRecordsMapForMS(recImpl
					.mutatedMSFieldValues(RecordMutation.OperationType.ADD,
							joinField.getFieldId()), joinField,
							unSelRefValuesMap);
			Set<Long> newPKs = newRecordsMap.keySet();
			if (oldPKs.isEmpty()) {
				recordSet.insertMSRelations(joinField, recImpl, newRecordsMap.values());
			} else {
				newPKs.removeAll(oldPKs);// add only new pks
				if (!newRecordsMap.isEmpty()) {
					recordSet.insertMSRelations(joinField, recImpl, newRecordsMap.values());
				}
			}
			handleRecordScheduleInFormJoinRelatedField(joinField,recImpl);
		}
	}

	/**
	 * Removes given links. Example: old {1, 2} and remove {2, 7} leave {2} after retainAll, so 2
	 * is deleted and 7 is ignored because it was never linked; the schedule step runs after a
	 * delete.
	 */
	private void processMSUpdatesForRemoveOper(RecordImpl recImpl)
			throws Exception {
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = recordSet
				.getRecordSetWriteData().getUnselRefValuesMap();
		for (JoinField joinField : recImpl.mutatedRmvOperMSFields()) {
			Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField.getFieldId());
			// Nothing is linked, so there is nothing to remove for this field.
			if (oldPKs.isEmpty())
				continue;

			Map<Long, RecordImpl> newRecordsMap = getNewRecordsMapForMS(recImpl
					.mutatedMSFieldValues(RecordMutation.OperationType.REMOVE,
							joinField.getFieldId()), joinField,
							unSelRefValuesMap);
			Set<Long> newPKs = newRecordsMap.keySet();
			newPKs.retainAll(oldPKs);// new pks (that are to be removed) - old
										// pks that are only removable
			if (!newPKs.isEmpty()) {// if after removing unchanged values still
									// the new pk list consists of few values,
									// then we need to remove those associations
									// only.
				recordSet.deleteMSRelations(joinField, recImpl, newPKs);
				handleRecordScheduleInFormJoinRelatedField(joinField,recImpl);
			}

		}
	}

	/**
	 * A null result means the field had no linked record before this mutation.
	 */
	private Long getOldPKForSS(RecordImpl recImpl, Long fieldId) throws Exception {
		return recImpl.getAlteredSSFieldValue(fieldId);
	}

	/**
	 * Collects the currently linked PKs into a fresh set, so callers may remove from it freely;
	 * each value is cast to Long.
	 */
	protected Set<Long> getOldPKsForMS(RecordImpl recImpl, Long fieldId)
			throws Exception {
		Set<Long> oldPks = new HashSet<Long>();
		Iterator<Object> pks = recImpl.getMSFieldValues(fieldId);
		while (pks.hasNext()) {
			oldPks.add((Long) pks.next());
		}

		return oldPks;
	}

	// Per-store write steps; a subclass that writes the given kind of record store overrides them.
	public void fillSurrogateKeysForInserts(ModuleRecordStore moduleRecordStore, List<Record> records) throws Exception {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " does not fill surrogate keys for " + moduleRecordStore);
	}

	public void processInsertsRelTables(RecordStore recStore, List<Record> records) throws Exception {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " does not process relation tables of " + recStore);
	}

	public void doDBInsertsRecordStoreTable(ModuleRecordStore moduleRecordStore, List<Record> records) throws Exception {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " does not insert into " + moduleRecordStore);
	}

	public void doDBUpdatesRecStoreTable(RecordStore recStore, List<Record> records) throws Exception {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " does not update " + recStore);
	}

	public void doPersistListField() throws Exception {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " does not persist list fields");
	}

	public void selectAndUpdateRefValuesMap(ModuleRecordStore moduleRecordStore, Set<JoinField> joinFields, Map<JoinField, Map<Object, Record>> unSelRefValuesMap) throws Exception {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " does not select reference values of " + moduleRecordStore);
	}

	public Map<Long, Long> processDeletesAllTables(List<Record> records) {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " does not process deletes");
	}

	public void doDBDeletesRecStoreTable(ModuleRecordStore moduleRecordStore, Set<Long> pks) throws Exception {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " does not delete from " + moduleRecordStore);
	}
}
