package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.process.FormulaProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.delugecpa.process.WriteInvolvedEntities;
import com.zoho.creator.delugecpa.process.WriteOperation;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class EntityImpl implements Entity {
	
	private final static Logger LOGGER = Logger.getLogger(EntityImpl.class.getName());
	
	private RecordImpl record;
	private EntitySetImpl entitySet;
	
	private Set<Long> impactedFormulas = new HashSet<>();
	
	private boolean closed = false;
	
	/**
	 * Both arguments must be the concrete implementations, or the casts throw ClassCastException.
	 */
	EntityImpl(Record record,EntitySet entitySet)
	{
		this.record = (RecordImpl) record;
		this.entitySet = (EntitySetImpl) entitySet;
	}
	
	public Long getFormId()
	{
		return record.getFormId();
	}
	
	@Override
	public Object getValue(Long formCompId) throws Exception 
	{
		reloadAndRecalculate(formCompId);
		return record.getValue(formCompId);
	}

	@Override
	public Entity getRelatedEntity(Long formCompId) throws Exception 
	{
		Iterator<Entity> iter = getRelatedEntities(formCompId);
		// Returns null when there is no related record.
		return iter.hasNext() ? iter.next() : null;
	}

	@Override
	public Iterator<Entity> getRelatedEntities(Long formCompId) throws Exception 
	{
		reload();
		
		return new Iterator<Entity>() {
			
			Iterator<Record> iterator = record.getRelatedRecords(formCompId);
			
			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}

			@Override
			public Entity next() {
				
				if(hasNext())
				{
					return entitySet.getEntity(iterator.next());
				}
				
				throw new RuntimeException("No Such Element...");
			}
		};
	}

	@Override
	public void updateValue(Long formCompId, Object value) throws Exception 
	{
		//reload EntitySet if in stale
		reload();
		
		//Mark reloads in any other EntitySet (impacted by the update of this EntitySet)
		markReload(formCompId);
		
		//Check formula impact
		addImpactedFormulaFields(formCompId);
		
		// FreshEntity values are stored as their underlying record. Collections are copied into a
		// new list with each FreshEntity unwrapped, leaving the caller's collection unchanged.
		if(value instanceof FreshEntity)
		{
			value = ((FreshEntity) value).getRecord();
		}
		else if(value instanceof Collection)
		{
			List<Object> values = new ArrayList<>();
			
			for(Object object : ((Collection<?>) value))
			{
				if(object instanceof FreshEntity)
				{
					values.add(((FreshEntity) object).getRecord());
				}
				else
				{
					values.add(object);
				}
			}
			value = values;
		}
		
		//Update in memory
		record.set(formCompId,value);
		
		markUpdate();
	}
	
	@Override
	public void updateValue(Map<Long, Object> valueMap) throws Exception
	{
		//reload EntitySet if in stale
		reload();

		//Mark reloads in any other EntitySet (impacted by the update of this EntitySet)
		markReload(valueMap.keySet());

		//Check formula impact
		addImpactedFormulaFields(valueMap.keySet());
		
		/**
		 * Individually updating because the map may contain mixed data (Entity with record)
		 */
		for(Map.Entry<Long, Object> entry : valueMap.entrySet())
		{
			Object value = entry.getValue();
			
			// The NULL_VALUE sentinel becomes a real null. Only top-level FreshEntity values are
			// unwrapped here, and collections pass through as given.
			if(value == NULL_VALUE)
			{
				value = null;
			}
			else if(value instanceof FreshEntity)
			{
				value = ((FreshEntity) value).getRecord();
			}
			record.set(entry.getKey(), value);
		}
		
		markUpdate();
	}

	@Override
	public void addValue(Long formCompId, Object value) throws Exception
	{
		//reload EntitySet if in stale
		reload();

		//Mark reloads in any other EntitySet (impacted by the update of this EntitySet)
		markReload(formCompId);
		
		if(value instanceof FreshEntity)
		{
			value = ((FreshEntity) value).getRecord();
		}
		
		//Adding Value
		record.addValue(formCompId,value);
		
		markUpdate();
	}

	@Override
	public void addValues(Long formCompId, List<Object> values) throws Exception
	{
		//reload EntitySet if in stale
		reload();

		//Mark reloads in any other EntitySet (impacted by the update of this EntitySet)
		markReload(formCompId);
		
		for(Object value : values)
		{
			if(value instanceof FreshEntity)
			{
				value = ((FreshEntity) value).getRecord();
			}
			
			//Adding each value in memory
			record.addValue(formCompId,value);
		}
		
		markUpdate();
	}

	@Override
	public void close() 
	{
		//Remove this Entity from Local EntityRegistry maintained in the EntitySet
		entitySet.getEntityRegistry().remove(this);
		// After close, every value access or update throws IllegalStateException. Closing again is
		// harmless because removing a missing entry does nothing.
		closed = true;
	}
	
	void setRecord(Record record)
	{
		this.record = (RecordImpl) record;
	}
	
	Long getPKValue()
	{
		return record.getPKValueAsLong();
	}
	
	void clearImpactedFormulas()
	{
		impactedFormulas.clear();
	}
	
	/**
	 * Reloading EntitySet will reload all Entities in same EntitySet
	 * 
	 * @throws Exception
	 */
	private void reload() throws Exception
	{
		if(closed)
		{
			throw new IllegalStateException("Trying to access closed entity...");
		}
		
		entitySet.reload();
	}
	
	/**
	 * Reloads the EntitySet, recalculating its formula fields when the given field is an impacted formula field
	 * 
	 * @param formCompId
	 * @throws Exception
	 */
	private void reloadAndRecalculate(Long formCompId) throws Exception
	{
		if(closed)
		{
			throw new IllegalStateException("Trying to access closed entity...");
		}
		
		
		// A full recalculation runs only when reading a formula field this entity's own updates
		// impacted. Every other read only reloads.
		if(impactedFormulas.contains(formCompId))
			entitySet.reloadAndRecalculate();
		else
			entitySet.reload();
	}
	
	private void markReload(Long updatedFormComp)
	{
		// The set this entity belongs to is passed in so that only other EntitySets are marked
		// stale.
		WriteOperation writeOperation = WriteOperation.update(getFormId(), getPKValue(), updatedFormComp);
		
		//marking other EntitySets impacted by this field update as stale
		entitySet.getEntitySetRegistry().markReloadEntitySetsIfAny(entitySet, new WriteInvolvedEntities(writeOperation));
	}
	
	private void markReload(Set<Long> updatedFormComps)
	{
		WriteOperation writeOperation = WriteOperation.update(getFormId(), getPKValue(), updatedFormComps);

		//marking other EntitySets impacted by these field updates as stale
		entitySet.getEntitySetRegistry().markReloadEntitySetsIfAny(entitySet, new WriteInvolvedEntities(writeOperation));
	}
	
	private void addImpactedFormulaFields(Long updatedFormComp) throws Exception
	{
		Set<Long> formulaCompIds = FormulaProcessor.getInstance().getFormulaFieldsFromOperandField(updatedFormComp);
		for(Long formulaCompId : formulaCompIds)
		{
			ZCFormField formulaField = CPAImplUtil.MMB.getFormField(formulaCompId);
			// Only formulas on this entity's form that this EntitySet also selects are tracked, so
			// formulas on other forms never trigger recalculation here.
			if(formulaField.getFormId().equals(getFormId()) && entitySet.containsFormulaField(formulaCompId))
			{
				impactedFormulas.add(formulaCompId);
			}
		}
	}
	
	private void addImpactedFormulaFields(Set<Long> updatedFormComps) throws Exception
	{
		for(Long updatedFormComp : updatedFormComps)
		{
			addImpactedFormulaFields(updatedFormComp);
		}
	}

	private void markUpdate() throws Exception
	{
		//recording the modified form in this EntitySet
		entitySet.addIntoModifiedForm(record.getFormId());

		//As RecordSet alone manages Writes into DB, Update this record into its set writeBatch
		entitySet.getRecordSet().updateRecord(record);

		// The write goes only to the RecordSet's batch, not the DB, so the set is flagged as
		// holding buffered writes.
		entitySet.getState().setBufferedWrites(true);
	}
}
