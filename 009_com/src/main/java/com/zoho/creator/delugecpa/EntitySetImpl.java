/*
 * Presents the records of a DelugeRecordSet as Entity objects, read in batches through a single
 * iterator, and coordinates buffered writes and reloads with the other sets in a shared
 * EntitySetRegistry. The constructor records which forms, bidirectional mapping tables and formula
 * fields the select fields touch, loads the first batch, and registers the set. Moving to a new
 * batch first persists this set's own buffered writes, then other sets' writes that overlap this
 * set's selection, and only then fills the next range. Reloads refill the unread part of the
 * current batch and rebind open entities to the fresh records.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.clib.ValueMap;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.delugecpa.process.InvolvedForms;
import com.zoho.creator.delugecpa.process.InvolvedRecords;
import com.zoho.creator.delugecpa.process.InvolvedRelations;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Logger;

public class EntitySetImpl implements EntitySet{
	private static final Logger LOGGER = Logger.getLogger(EntitySetImpl.class.getName());
	private DelugeRecordSet recordSet;
	private Set<Long> selectedForms = new HashSet<>();
	private Set<String> selectedBidirRelations = new HashSet<>();
	/**
	 * Maps each form id to the mapping table names of the bidirectional lookups reached from it,
	 * so getModifiedRelations can turn modified forms into relation names.
	 */
	private ValueMap<Long, String> formVsBiDirRelations = new ValueMap<>();
	private Set<Long> selectedFormulaFields = new HashSet<>();
	/**
	 * Forms written through this set since the last flush; only flushBufferedWrites clears it, and
	 * the registry compares it against other sets' selections.
	 */
	private Set<Long> modifiedForms = new HashSet<>();
	private EntitySetRegistry entitySetRegistry;
	/**
	 * Entities handed out and still registered; while it is non-empty, hasNext and close throw.
	 */
	private EntityRegistry entityRegistry = new EntityRegistry();
	private State state = new State();
	/**
	 * Counts entities taken across all batches and is where the next range fill starts;
	 * noOfObjects is the batch size, 5 at first and 1 once any reload has happened.
	 */
	private int startIndex =0;
	private int noOfObjects =5;
	/**
	 * Entities taken from the current batch, so a reload fetches only the unread part: with a
	 * batch of 5 and 2 taken, it fills 3.
	 */
	private int noOfEntitiesInABatch;
	private boolean iteratorGiven;
	private boolean frequentReloads;
	public EntitySetImpl(FetchSet fetchSet, List<FormFieldSet> selectFields, EntitySetRegistry entitySetRegistry) throws Exception {
		fillSelectedComponents(selectFields);
		// fillSelectedComponents runs first, so a metadata failure throws before anything is read
		// or registered.
		recordSet = ReadHelper.getRecordSet(fetchSet, selectFields,startIndex,noOfObjects);
		entitySetRegistry.add(this);
		this.entitySetRegistry=entitySetRegistry;
	}

	@Override
	public Iterator<Optional<Entity>> getEntities() throws Exception {
		if(iteratorGiven) throw new Exception("Only one iterator is allowed for DelugeRecordSet");  
		iteratorGiven= true;
		return new Iterator<Optional<Entity>>() {
			Iterator<Optional<Record>> iterator = recordSet.getRecords();

			@Override
			public boolean hasNext() {
				try {
					// A batch switch replaces the records under open entities, so moving on while
					// any entity is still registered is refused.
					if(entityRegistry.size()>0)
					{
						throw new RuntimeException("Can't perform check/move to next entity resource keeping previous entities open");
					}
					// At the end of the current batch, own writes are persisted, the batch may
					// shrink to 1, and the per-batch count resets before the next range is
					// fetched.
					if(!iterator.hasNext()) {
						flushBufferedWrites();
						decideNextBatchSize();
						noOfEntitiesInABatch=0;

						// When no further range exists, the iterator stays exhausted and hasNext
						// returns false.
						if(recordSet.isGivenRangeAvailable(startIndex, noOfObjects)) {
							// Other sets' buffered writes touching this set's forms or relations
							// are persisted first, so the fetched range includes them.
							entitySetRegistry.persistEntitySetsIfAny(EntitySetImpl.this);
							recordSet.fillGivenRange(startIndex, noOfObjects);
							iterator= recordSet.getRecords();
							// A freshly filled range already reflects earlier writes, so any
							// pending reload request is dropped.
							state.setReload(false);
						}
					}
					return iterator.hasNext();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public Optional<Entity> next() {
				// hasNext also performs the batch switch, so calling it here is what advances to
				// the next range.
				if(hasNext()) {
					try {
						// A reload requested by another set's write runs before the record is
						// read, so the returned record comes from refreshed data.
						if(state.reload()) {
							reload();
						}
						// Counters advance before the record is taken, and reloadActually depends
						// on them: after the 3rd entity of a 5-batch (startIndex 3, count 3), a
						// reload with an open entity fills from index 2 with 3 objects.
						startIndex++;
						noOfEntitiesInABatch++;
						Optional<Record> record = iterator.next();
						// An empty record gives an empty Optional and registers no entity.
						if(record.isPresent()) {
							return Optional.of(getEntity(record.get()));
						}
						else {
							return Optional.empty();
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
				else {
					throw new RuntimeException("No Such Element...");
				}
			}
		};
	}

	@Override
	public int size() {
		// Returns recordSet.pkSize(), independent of how many entities have been read.
		return recordSet.pkSize();
	}

	@Override
	public Long getFormId() {
		return recordSet.getRecordStore().getId();
	}

	public State getState(){
		return state;
	}
	public RecordSet getRecordSet() {
		return recordSet;
	}

	public void reload() throws Exception
	{
		// Does nothing unless a reload was requested; then it persists other overlapping sets'
		// writes, refills, and clears the request.
		if(state.reload())
		{
			entitySetRegistry.persistEntitySetsIfAny(this);
			reloadActually();
			state.setReload(false);
		}
	}

	/**
	 * Unlike reload, this always refills and flushes this set's own writes first; afterwards
	 * clearImpactedFormulas is called on every open entity.
	 */
	public void reloadAndRecalculate() throws Exception
	{
		flushBufferedWrites();
		if(state.reload()) {
			entitySetRegistry.persistEntitySetsIfAny(this);
			state.setReload(false);
		}
		reloadActually();
		
		for (Entity entity : entityRegistry.getEntities()) {
			((EntityImpl)entity).clearImpactedFormulas();
		}
	}

	public boolean containsFormulaField(Long formCompId) {
		return selectedFormulaFields.contains(formCompId);
	}
	public EntityRegistry getEntityRegistry() {
		return entityRegistry;
	}
	public EntitySetRegistry getEntitySetRegistry() {
		return entitySetRegistry;
	}
	public void addIntoModifiedForm(Long formId)
	{
		modifiedForms.add(formId);
	}
	public void flushBufferedWrites() throws Exception
	{
		// Persists the whole record set in one call; modifiedForms is cleared only on this path.
		if(state.hasBufferedWrites())
		{
			QueryManager.getInstance(CPAEnums.DataContext.DELUGE).persistRecordSet(recordSet);
			modifiedForms.clear();
			state.setBufferedWrites(false);
		}
	}
	/**
	 * Every entity made here stays in entityRegistry until removed from it, which blocks hasNext
	 * and close meanwhile.
	 */
	public Entity getEntity(Record record)
	{
		Entity entity =new EntityImpl(record,this);
		entityRegistry.add(entity);
		return entity;
	}
	@Override
	public void close() throws Exception {
		if(entityRegistry.size()>0) throw new RuntimeException("Can't close EntitySet keeping entities open...");
		flushBufferedWrites();
		entitySetRegistry.remove(this);
	}
	public InvolvedForms getSelectedForms()
	{
		// Builds a new InvolvedForms from selectedForms on each call.
		InvolvedForms forms = new InvolvedForms();
		forms.addAll(selectedForms);
		return forms;
	}
	public InvolvedRelations getSelectedRelations() {
		InvolvedRelations relations = new InvolvedRelations();
		relations.addAll(selectedBidirRelations);
		return relations;
	}
	/**
	 * Reads the primary keys of the loaded records for formId; returns null when the loaded data
	 * has no entry for that form, which the registry checks before intersecting.
	 */
	public InvolvedRecords getSelectedRecords(Long formId) {
		Map<Long, Record> recordsMap=(Map)recordSet.getRecordSetReadData().getData().get(new FormRecordStore(formId));
		if(recordsMap!=null) {
			InvolvedRecords records= new InvolvedRecords();
			records.setFormId(formId);
			records.addAllPKs(recordsMap.keySet());
			return records;
		}
		return null;
	}
	public InvolvedForms getModifiedForms() {
		InvolvedForms forms = new InvolvedForms();
		forms.addAll(modifiedForms);
		return forms;
	}
	public InvolvedRelations getModifiedRelations() {
		InvolvedRelations relations = new InvolvedRelations();
		// Collects, for each modified form, the mapping table names stored under it in
		// formVsBiDirRelations.
		for (Long formId : modifiedForms) {
			Iterator<String> values = formVsBiDirRelations.getMulti(formId);
			while(values.hasNext()) {
				relations.add(values.next());
			}
		}
		return relations;
	}
	/**
	 * Walks each select field's relationship path and then its own fields, collecting owning
	 * forms, referenced forms of related fields, bidirectional mapping tables keyed by owning
	 * form, and formula field ids.
	 */
	private void fillSelectedComponents(List<FormFieldSet> selectFields)
	{
		ZCFormField formField = null;
		try {
			for (FormFieldSet fieldSet : selectFields) {
				if(fieldSet.getRelationshipPath() != null)	{
					Long[] pathCompIds = fieldSet.getRelationshipPath().getPathCompIds();
					for (int i = 0; i < pathCompIds.length; i++) {
						formField = CPAImplUtil.MMB.getFormField(pathCompIds[i]);
						selectedForms.add(formField.getFormId());
						if(formField.isBidirectionalLookup()) {
							selectedBidirRelations.add(formField.getMappingTableName());
							formVsBiDirRelations.putMulti(formField.getFormId(), formField.getMappingTableName());
						}
					}
				}
				Long[] formCompIds = fieldSet.getFormCompIds();
				for (int i=0; i < formCompIds.length; i++) {
					formField=CPAImplUtil.MMB.getFormField(formCompIds[i]);
					selectedForms.add(formField.getFormId());
					// A related field also adds its referenced form; a field is tracked as a
					// formula field only when it is not related.
					if(formField.isRelatedField()) {
						selectedForms.add(formField.getRefFormID());
						if(formField.isBidirectionalLookup()) {
							selectedBidirRelations.add(formField.getMappingTableName());
							formVsBiDirRelations.putMulti(formField.getFormId(), formField.getMappingTableName());
						}
					}
					else if(formField.isFormulaField()) {
						selectedFormulaFields.add(formCompIds[i]);
					}
				}
			}
		}catch (Exception ex) {
			throw new RuntimeException("Unable to fill selectedComponents as error while getting meta", ex);
		}
	}
	/**
	 * With no open entities the rest of the batch is refilled from startIndex; otherwise the range
	 * starts one earlier to include the last record taken, which open entities are then rebound
	 * to.
	 */
	private void reloadActually() throws Exception {
		if(entityRegistry.isEmpty()) {
			recordSet.fillGivenRange(startIndex,noOfObjects-noOfEntitiesInABatch);
		}
		else {
			recordSet.fillGivenRange(startIndex-1,noOfObjects-noOfEntitiesInABatch+1);
			refillActiveEntities();
		}
		checkForFrequentReloads();
	}
	private void refillActiveEntities() {
		Record record=null;
		for (Entity ent : entityRegistry.getEntities()) {
			EntityImpl entity =(EntityImpl)ent;
			Map<Long, Record> recordMap=(Map)recordSet.getRecordSetReadData().getData().get(new FormRecordStore(entity.getFormId()));
			// An entity whose form or primary key is absent from the refilled data gets an empty
			// Record for its form instead of keeping the old one.
			if(recordMap==null) {
				record = Record.getInstance(entity.getFormId());
			}
			else {
				record = recordMap.get(entity.getPKValue())==null ?Record.getInstance(entity.getFormId()): recordMap.get(entity.getPKValue());
			}
			entity.setRecord(record);
		}
	}
	private void checkForFrequentReloads()
	{
		frequentReloads=true;   // Any reload is treated as frequent, so later batches load one entity at a time
	}
	private void decideNextBatchSize() {
		// Only ever lowers the batch size, to 1, once frequentReloads is set.
		if(frequentReloads) {
			noOfObjects=1;
		}
	}
}
