/*
 * Wraps a DelugeRecordSet as a set of entities that is read in windows of records, starting at
 * startIndex and holding noOfObjects records. Each record is handed out as a RegisteredEntity kept
 * in an EntityRegistry. The constructor records which forms, bidirectional mapping tables and
 * calculated fields the selected fields touch, and the getSelected and getModified methods report
 * these. Buffered writes are persisted before the iterator moves to the next window and on close.
 * A pending reload persists the registry's entity sets, rereads the rest of the current window and
 * rebinds the records of open entities. Callers must release every entity before advancing or
 * closing.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.clib.ValueMap;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.delugecpa.moderator.DelugeDataModerator;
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

public class EntitySetImpl implements EntitySet
{
	private static final Logger LOGGER = Logger.getLogger(EntitySetImpl.class.getName());
	
	private DelugeRecordSet recordSet;
	
	/**
	 * Forms reached by the selection, including forms on relationship paths and forms referenced
	 * by related fields.
	 */
	private Set<Long> selectedForms = new HashSet<>();
	private Set<String> selectedBidirRelations = new HashSet<>();
	/**
	 * Multi-valued map from a field's form id to its bidirectional mapping table names;
	 * getModifiedRelations uses it to turn modified forms into relations.
	 */
	private ValueMap<Long, String> formVsBiDirRelations = new ValueMap<>();
	private Set<Long> selectedCalcFields = new HashSet<>();
	
	/**
	 * Holds only forms changed since the last flush, because flushBufferedWrites clears it.
	 */
	private Set<Long> modifiedForms = new HashSet<>();

	private EntitySetRegistry entitySetRegistry;
	private EntityRegistry entityRegistry = new EntityRegistry();
	
	/**
	 * Carries the reload and buffered-writes flags that the iterator and the reload methods test.
	 */
	private State state = new State();

	private int startIndex = 0;
	private int noOfObjects = 5;
	/**
	 * Counts next() calls in the current window; it advances startIndex and sets the offsets in
	 * reloadActually.
	 */
	private int noOfEntitiesIterInCurrBatch; //TODO check can be moved to DelugeRecordSet?
	
	private boolean iteratorGiven;
	private boolean frequentReloads;
	
	private final DelugeDataModerator dataModerator;
	
	/**
	 * Metadata is resolved before the first window (0 for 5 with the defaults) is read, so a
	 * metadata failure aborts construction before any records are fetched.
	 */
	public EntitySetImpl(FetchSet fetchSet, List<FormFieldSet> selectFields, EntitySetRegistry entitySetRegistry, DelugeDataModerator dataModerator) throws Exception
	{
		fillSelectedComponents(selectFields);
		recordSet = ReadHelper.getRecordSet(fetchSet, selectFields, Range.getInstance(startIndex, noOfObjects), dataModerator);
		entitySetRegistry.add(this);
		this.entitySetRegistry = entitySetRegistry;
		this.dataModerator = dataModerator;
	}
	
	/**
	 * A CPAException is rethrown unchanged, and any other failure is wrapped as an
	 * ENTITY_SET_EXCEPTION DelugeProcessException.
	 */
	@Override
	public Iterator<Optional<Entity>> getEntities() throws CPAException
	{
		try
		{
			if(iteratorGiven)
			{
				// Loading the next batch replaces the records of the record set, so only one iterator is handed out.
				throw new Exception("Only one iterator is allowed for DelugeRecordSet");
			}
			
			iteratorGiven = true;
			
			return new Iterator<Optional<Entity>>()
			{
				// Replaced whenever the window is refilled or reloaded, because the refill
				// replaces the records it walked.
				Iterator<Optional<Record>> iterator = recordSet.getRecords();
				
				@Override
				public boolean hasNext()
				{
					try
					{
						// Since next() calls hasNext(), neither call can proceed while any
						// previously handed-out entity is still in the registry.
						if(entityRegistry.size() > 0)
						{
							throw new CPARuntimeException("Can't perform check/move to next entity resource keeping previous entities open");
						}
						if(!iterator.hasNext()) 
						{ 
							flushBufferedWrites();
							decideNextBatchSize();
							// startIndex moves by the count actually consumed: start 0 with 5
							// consumed gives 5, and 5..9 is requested next.
							startIndex += noOfEntitiesIterInCurrBatch;
							// If the next range is not available, the old iterator stays exhausted
							// and hasNext returns false.
							if(recordSet.isGivenRangeAvailable(startIndex, noOfObjects))
							{
								entitySetRegistry.persistEntitySetsIfAny(EntitySetImpl.this);
								recordSet.fillGivenRange(startIndex, noOfObjects);
								iterator = recordSet.getRecords();
								// The counter and the reload flag are reset because the fresh
								// window has nothing consumed and nothing stale.
								noOfEntitiesIterInCurrBatch = 0;
								state.setReload(false);
							}
						}
						return iterator.hasNext();
					}
					catch (Exception e)
					{
						throw new CPARuntimeException(e);
					}
				}
				
				@Override
				public Optional<Entity> next()
				{
					if(hasNext())
					{
						try
						{
							// A reload requested through getState() is applied before the record
							// is taken, so the entity gets freshly read data.
							if(state.reload())
							{    
								reload();
								iterator = recordSet.getRecords();
							}
							// The counter is incremented before the record is taken, so
							// reloadActually counts the entity being handed out as consumed.
							noOfEntitiesIterInCurrBatch++;
							Optional<Record> record = iterator.next();
							// An empty Optional passes through without creating or registering an
							// entity.
							return record.map((value) -> getEntity(value));
						}
						catch (Exception e)
						{
							throw new CPARuntimeException(e);
						}
					}
					else
					{
						throw new CPARuntimeException("No Such Element...");
					}
				}
			};
		}
		catch (CPAException e) 
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_SET_EXCEPTION, e.getMessage(), e);
		}
	}

	@Override
	public int size() 
	{
		return recordSet.pkSize();
	}
	
	@Override
	public Long getFormId() 
	{
		return recordSet.getRecordStore().getId();
	}
	
	public DataModerator getDataModerator() 
	{
		return dataModerator;
	}
	
	public State getState() 
	{
		return state;
	}
	
	public RecordSet getRecordSet()
	{
		return recordSet;
	}
	
	/**
	 * Does nothing unless the reload flag is set; the registry's persist call runs before the
	 * reread.
	 */
	public void reload() throws Exception
	{
		if(state.reload())
		{
			entitySetRegistry.persistEntitySetsIfAny(this);
			reloadActually();
			state.setReload(false);
		}
	}

	/**
	 * Unlike reload, it flushes this set's writes and always rereads, even when no reload is
	 * pending, then clears the impacted calc fields of every open entity.
	 */
	public void reloadAndRecalculate() throws Exception
	{
		flushBufferedWrites();
		if(state.reload())
		{
			entitySetRegistry.persistEntitySetsIfAny(this);
			state.setReload(false);
		}
		reloadActually();
		for(Entity entity : entityRegistry.getEntities())
		{
			((RegisteredEntity) entity).clearImpactedCalcFields();
		}
	}
	
	public boolean containsCalcField(Long formCompId)
	{
		return selectedCalcFields.contains(formCompId);
	}
	
	public EntityRegistry getEntityRegistry() 
	{
		return entityRegistry;
	}
	
	public EntitySetRegistry getEntitySetRegistry() 
	{
		return entitySetRegistry;
	}
	
	public void addIntoModifiedForm(Long formId)
	{
		modifiedForms.add(formId);
	}
	
	/**
	 * Persists the whole record set through the DELUGE-context QueryManager only when writes are
	 * buffered.
	 */
	public void flushBufferedWrites() throws Exception
	{
		if(state.hasBufferedWrites())
		{
			QueryManager.getInstance(CPAEnums.DataContext.DELUGE).persistRecordSet(recordSet);
			modifiedForms.clear();
			state.setBufferedWrites(false);
		}
	}
	
	/**
	 * Each call registers a new entity, and that registration is what blocks hasNext() and close()
	 * until the entity is released.
	 */
	public Entity getEntity(Record record)
	{
		Entity entity = new RegisteredEntity(record, this);
		entityRegistry.add(entity);
		return entity;
	}
	
	/**
	 * Buffered writes are flushed before the set leaves the registry, so nothing pending is
	 * dropped on close.
	 */
	@Override
	public void close() throws Exception
	{
		if(entityRegistry.size() > 0)
		{
			throw new CPARuntimeException("Can't close EntitySet keeping entities open...");
		}
		flushBufferedWrites();
		entitySetRegistry.remove(this);
	}

	public InvolvedForms getSelectedForms() 
	{
		InvolvedForms forms = new InvolvedForms();
		forms.addAll(selectedForms);
		return forms;
	}

	public InvolvedRelations getSelectedRelations() 
	{
		InvolvedRelations relations = new InvolvedRelations();
		relations.addAll(selectedBidirRelations);;
		return relations;
	}
	//TODO check need to add data into recordds when forminfo based for getting forms but having when getting PKS
	public InvolvedRecords getSelectedRecords(Long formId) 
	{
		Map<Long, Record> recordsMap = (Map) recordSet.getRecordSetReadData().getData().get(new FormRecordStore(formId));
		if(recordsMap != null)
		{
			InvolvedRecords records=new InvolvedRecords();
			records.setFormId(formId);
			records.addAllPKs(recordsMap.keySet());
			return records;
		}
		return null;
	}

	public InvolvedForms getModifiedForms() 
	{
		InvolvedForms forms = new InvolvedForms();
		forms.addAll(modifiedForms);
		return forms;
	}

	/**
	 * Collects the mapping tables recorded for each form modified since the last flush.
	 */
	public InvolvedRelations getModifiedRelations() 
	{
		InvolvedRelations relations = new InvolvedRelations();
		
		Iterator<String> values;
		for(Long formId : modifiedForms)
		{
			values = formVsBiDirRelations.getMulti(formId);
			while(values.hasNext())
			{
				relations.add(values.next());   //TODO check may need to add record also
			}
		}
		
		return relations;
	}

	/**
	 * Path components add their forms and any bidirectional mapping tables. Each selected field
	 * adds its own form, a related field also adds its referenced form and mapping table, and
	 * formula or Zia fields are recorded as calculated fields. Any metadata error becomes a
	 * CPARuntimeException.
	 */
	private void fillSelectedComponents(List<FormFieldSet> selectFields) 
	{
		ZCFormField formField = null;
		
		try 
		{
			for(FormFieldSet fieldSet : selectFields)
			{
				if(fieldSet.getRelationshipPath() != null)
				{
					Long[]  pathCompIds = fieldSet.getRelationshipPath().getPathCompIds();
					for (int i = 0; i < pathCompIds.length; i++) 
					{
						formField = (ZCFormField) CPAImplUtil.MMB.getFormField(pathCompIds[i]);
						selectedForms.add(formField.getFormId());
						if(formField.isBidirectionalLookup())
						{
							selectedBidirRelations.add(formField.getMappingTableName());
							formVsBiDirRelations.putMulti(formField.getFormId(), formField.getMappingTableName());
						}
					}
				}
				
				Long[] formCompIds = fieldSet.getFormCompIds();
				for (int i = 0; i < formCompIds.length; i++) 
				{
					formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompIds[i]);
					selectedForms.add(formField.getFormId());
					if(formField.isRelatedField())
					{
						selectedForms.add(formField.getRefFormID());
						if(formField.isBidirectionalLookup())
						{
							selectedBidirRelations.add(formField.getMappingTableName());
							formVsBiDirRelations.putMulti(formField.getFormId(), formField.getMappingTableName());
						}
					}
					else if(formField.isFormulaField() ||formField.isZiaField())
					{
						selectedCalcFields.add(formCompIds[i]);
					}
				}
			}
		}
		catch (Exception ex)
		{
			throw new CPARuntimeException("Unable to fill selectedComponents as error while getting meta", ex);
		}
	}
	
	private void reloadActually() throws Exception
	{
		if(entityRegistry.isEmpty())
		{
			// With startIndex 5, 2 consumed and a batch of 5, this reads from 7 for 3. When the
			// whole batch was consumed, the count is 0 and nothing is read.
			if(noOfObjects - noOfEntitiesIterInCurrBatch > 0)
			{
				recordSet.fillGivenRange(startIndex + noOfEntitiesIterInCurrBatch, noOfObjects - noOfEntitiesIterInCurrBatch);
			}
		}
		else
		{
			// With open entities the reread starts one record earlier so that it includes the
			// entity just handed out: startIndex 5 with 2 consumed reads from 6 for 4.
			recordSet.fillGivenRange(startIndex + noOfEntitiesIterInCurrBatch - 1, noOfObjects - noOfEntitiesIterInCurrBatch + 1);
			refillActiveEntities();
		}
		
		checkForFrequentReloads();
	}

	/**
	 * Each registered entity is rebound to the reread record with its form id and primary key, or
	 * to a new empty Record of its form when that form or key is absent from the reread data.
	 */
	private void refillActiveEntities() 
	{
		Record record = null;
		for(Entity ent : entityRegistry.getEntities())
		{
			RegisteredEntity entity = (RegisteredEntity) ent;
			Map<Long, Record> recordMap = (Map) recordSet.getRecordSetReadData().getData().get(new FormRecordStore(entity.getFormId()));	
			if(recordMap == null)
			{
				record = Record.getInstance(entity.getFormId());
			}
			else
			{
				record = recordMap.get(entity.getPKValue()) == null ? Record.getInstance(entity.getFormId()) : recordMap.get(entity.getPKValue());
			}
			entity.setRecord(record);         //TODO check whether need to set record in child entities also
		}
	}

	private void checkForFrequentReloads() 
	{
		//TODO will define logic for checking frequent reloads 
		frequentReloads = true;
	}
	
	private void decideNextBatchSize() 
	{
		//TODO will define logic for deciding next batch size 
		if(frequentReloads)
		{
			noOfObjects = 1;
		}
	}
}
