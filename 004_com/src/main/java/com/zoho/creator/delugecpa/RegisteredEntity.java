/*
 * Wraps a record as an entity tied to its owning entity set, so that every read or write first
 * brings that set up to date. A read reloads the set, and it also recalculates when the requested
 * field is a formula or Zia field that this entity's own writes feed. A write flags other
 * registered entity sets that the change involves, records which calculated fields it affects, and
 * then applies the values. It then stores the record back into the set's record set and marks
 * buffered writes pending. Closing the entity removes it from the set's registry.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpaimpl.tmodel.adapter.WriteAdapter;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.delugecpa.process.WriteInvolvedEntities;
import com.zoho.creator.delugecpa.process.WriteOperation;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class RegisteredEntity extends EntityImpl
{
	private static final Logger LOGGER = Logger.getLogger(RegisteredEntity.class.getName());
	private final EntitySetImpl entitySet;
	/**
	 * Ids of calculated fields, on this entity's form and held by the set, whose operands this
	 * entity has written; filled by writes and emptied only through clearImpactedCalcFields.
	 */
	private final Set<Long> impactedCalcFields = new HashSet<>();

	RegisteredEntity( Record record, EntitySet entitySet )
	{
		super((RecordImpl)record, ((EntitySetImpl)entitySet).getDataModerator());
		this.entitySet = (EntitySetImpl) entitySet;
	}

	@Override
	public Object getValue( Long formCompId ) throws CPAException
	{
		try
		{
			// Reading an impacted calculated field triggers a recalculating reload, so it never
			// returns a value computed before this entity's own write.
			reloadAndRecalculate(formCompId);

			return super.getValue(formCompId);
		}
		catch(CPAException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
		}
	}

	@Override
	public Iterator<Entity> getRelatedEntities( Long formCompId, List<SortField> sortFields ) throws CPAException
	{
		try
		{
			// The set reloads once, when the iterator is created; each next() then maps the record
			// through entitySet.getEntity.
			reload();

			return new Iterator<Entity>()
			{
				final Iterator<Record> iterator = getRecord().getRelatedRecords(formCompId, sortFields);

				@Override
				public boolean hasNext()
				{
					return iterator.hasNext();
				}

				@Override
				public Entity next()
				{
					if(hasNext())
					{
						return entitySet.getEntity(iterator.next());
					}

					// Past the end this throws CPARuntimeException, not NoSuchElementException.
					throw new CPARuntimeException("No Such Element...");
				}
			};
		}
		catch(CPAException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
		}
	}

	@Override
	public void updateValue( Map<Long, Object> valueMap ) throws CPAException
	{
		try
		{
			reload();

			// Builds an update operation from the current form, primary key and changed field ids,
			// so other entity sets reading those fields get flagged for reload.
			markReload(valueMap.keySet());
			addImpactedCalcFields(valueMap.keySet());

			super.updateValue(valueMap);

			// Runs only after super.updateValue returns; if the update throws, the record is not
			// stored back and buffered writes stay unflagged.
			markUpdate();
		}
		catch(CPAException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
		}
	}

	@Override
	public void addValues( Long formCompId, List<Object> values ) throws CPAException
	{
		try
		{
			reload();

			markReload(formCompId);
			addImpactedCalcFields(formCompId);

			super.addValues(formCompId, values);

			markUpdate();
		}
		catch(CPAException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
		}

	}

	@Override
	public void close()
	{
		// Deregisters first, so the registry no longer hands out this entity once it is closed.
		entitySet.getEntityRegistry().remove(this);
		super.close();
	}

	void setRecord( Record record )
	{
		this.record = (RecordImpl) record;
	}

	Long getPKValue()
	{
		return record.getPKValueAsLong();
	}

	void clearImpactedCalcFields()
	{
		impactedCalcFields.clear();
	}

	private void reload() throws Exception
	{
		// A closed entity fails here; the callers' catch blocks wrap the IllegalStateException as
		// an ENTITY_EXCEPTION.
		if(closed)
		{
			throw new IllegalStateException("Trying to access closed entity...");
		}

		entitySet.reload();
	}

	private void reloadAndRecalculate( Long formCompId ) throws Exception
	{
		if(closed)
		{
			throw new IllegalStateException("Trying to access closed entity...");
		}

		if(impactedCalcFields.contains(formCompId))
		{
			entitySet.reloadAndRecalculate();
		}
		else
		{
			entitySet.reload();
		}
	}

	private void markReload( Long updatedFormComp )
	{
		WriteOperation writeOperation = WriteOperation.update(getFormId(), getPKValue(), updatedFormComp);
		entitySet.getEntitySetRegistry().markReloadEntitySetsIfAny(entitySet, new WriteInvolvedEntities(writeOperation));
	}

	private void markReload( Set<Long> updatedFormComps )
	{
		WriteOperation writeOperation = WriteOperation.update(getFormId(), getPKValue(), updatedFormComps);
		entitySet.getEntitySetRegistry().markReloadEntitySetsIfAny(entitySet, new WriteInvolvedEntities(writeOperation));
	}

	private void addImpactedCalcFields( Long updatedFormComp ) throws Exception
	{
		WriteAdapter writeAdapter = WriteAdapter.getInstance();
		// Collects both formula fields and Zia fields that use the updated field as an operand.
		Set<Long> calcCompIds = writeAdapter.getFormulaFieldsForOperandField(updatedFormComp);
		calcCompIds.addAll(writeAdapter.getZiaFieldsForOperandField(updatedFormComp));
		for(Long calcCompId : calcCompIds)
		{
			ZCFormField calcField = (ZCFormField) CPAImplUtil.MMB.getFormField(calcCompId);
			// Keeps only calculated fields on this same form that the set holds; for example, a
			// formula on another form fed by this field is ignored.
			if(calcField.getFormId().equals(getFormId()) && entitySet.containsCalcField(calcCompId))
			{
				impactedCalcFields.add(calcCompId);
			}
		}
	}

	private void addImpactedCalcFields( Set<Long> updatedFormComps ) throws Exception
	{
		// An empty key set adds nothing.
		for(Long updatedFormComp : updatedFormComps)
		{
			addImpactedCalcFields(updatedFormComp);
		}
	}

	private void markUpdate() throws Exception
	{
		// Notes the form as modified, updates the record in the set's record set and flags
		// buffered writes.
		entitySet.addIntoModifiedForm(record.getFormId());
		entitySet.getRecordSet().updateRecord(record);
		entitySet.getState().setBufferedWrites(true);
	}
}
