/*
 * Presents one record as an Entity, passing reads and writes to the RecordImpl and running every
 * written value through the moderator's sanitizer first. Caller values are converted before
 * validation: the NULL_VALUE marker becomes null, an EntityImpl becomes its record, and a File is
 * checked by the adapter and replaced by its path. Related records come back through an iterator
 * that wraps each one in a new EntityImpl sharing the same moderator. The methods' try blocks
 * rethrow CPAException as is and wrap any other exception in a DelugeProcessException with
 * ENTITY_EXCEPTION.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.delugecpa.datatype.File;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.delugecpa.interfaces.DelugeAdapter;
import com.zoho.creator.delugecpa.interfaces.Entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EntityImpl implements Entity 
{
	/**
	 * Protected and not final, so it can be swapped after construction; all reads and writes here
	 * go to whichever record it holds at the time.
	 */
	protected RecordImpl record;
	protected boolean closed = false;
	private final DataModerator dataModerator;
	
	EntityImpl(Long formId, DataModerator dataModerator)
	{
		// Starts from an empty record for the form; the cast needs Record.getInstance to return a
		// RecordImpl.
		this((RecordImpl)Record.getInstance(new FormRecordStore(formId)), dataModerator);
	}
	
	protected EntityImpl(RecordImpl record, DataModerator dataModerator) 
	{
		this.record = record;
		this.dataModerator = dataModerator;
	}
	
	@Override
	public Long getFormId() 
	{
		return record.getFormId();
	}
	
	@Override
	public Object getValue(Long formCompId) throws CPAException 
	{
		try 
		{
			return record.getValue(formCompId);
		}
		catch (CPAException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
		}
	}
	
	@Override
	public Entity getRelatedEntity(Long formCompId) throws CPAException 
	{
		try
		{
			Iterator<Entity> iter = getRelatedEntities(formCompId);
			// Yields the first related entity, or null when there is none; any further ones are
			// ignored.
			return iter.hasNext() ? iter.next() : null;
		}
		catch (CPAException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
		}
	}
	
	@Override
	public Iterator<Entity> getRelatedEntities(Long formCompId) throws CPAException 
	{
		return getRelatedEntities(formCompId, null);
	}
	
	@Override
	public Iterator<Entity> getRelatedEntities(Long formCompId, List<SortField> sortFields) throws CPAException 
	{
		try 
		{
			return new Iterator<Entity>() 
			{
				// Fetched while the anonymous iterator is built, that is inside the try, so
				// failures here get wrapped; failures later in hasNext or next are not.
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
						// Each call makes a new wrapper, so iterating twice gives distinct
						// entities for the same records.
						return new EntityImpl((RecordImpl) iterator.next(), dataModerator);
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
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
		}
	}
	
	@Override
	public void updateValue(Long formCompId, Object value) throws CPAException 
	{
		updateValue(new HashMap<Long, Object>() {{put(formCompId, value);}});
	}
	
	@Override
	public void updateValue(Map<Long, Object> valueMap) throws CPAException 
	{
		try 
		{
			// Every entry is converted, validated and file-checked before any is written, so a
			// failure on one entry leaves the record untouched.
			Map<Long, Object> newValueMap = new HashMap<>();
			
			for (Map.Entry<Long, Object> entry : valueMap.entrySet()) 
			{
				Object value = entry.getValue();
				
				// The marker is matched by reference and becomes a plain null before validation.
				if (value == NULL_VALUE)
				{
					value = null;
				}
				else if (value instanceof EntityImpl) 
				{
					value = ((EntityImpl) value).getRecord();
				}
				else if (value instanceof Collection) 
				{
					// Entities inside collections are unwrapped too; the result is always an
					// ArrayList whatever the input collection was.
					List<Object> values = new ArrayList<>();
					for (Object object : (Collection<?>) value) 
					{
						if (object instanceof EntityImpl) 
						{
							values.add(((EntityImpl) object).getRecord());
						} 
						else 
						{
							values.add(object);
						}
					}
					value = values;
				}
				
				dataModerator.getSanitizer().validate(entry.getKey(), value);
				
				// File values are checked by the adapter after the sanitizer runs and stored as
				// whatever getFilePath returns for that field.
				if (value instanceof File) 
				{
					Long fieldId = entry.getKey();
					File file = (File) value;
					
					DelugeAdapter delugeAdapter = DelugeAdapter.getInstance();
					delugeAdapter.validateFile(fieldId, file);
					value = delugeAdapter.getFilePath(fieldId, file);
				}
				
				newValueMap.put(entry.getKey(), value);
			}
			
			for (Map.Entry<Long, Object> entry : newValueMap.entrySet())
			{
				record.set(entry.getKey(), entry.getValue());
			}
		} 
		catch (CPAException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
		}
	}

	@Override
	public void addValue(Long formCompId, Object value) throws CPAException 
	{
		addValues(formCompId, new ArrayList<Object>() {{add(value);}});
	}
	
	@Override
	public void addValues(Long formCompId, List<Object> values) throws CPAException 
	{
		try 
		{
			List<Object> newValues = new ArrayList<>();
			
			// Only entities are unwrapped here; unlike updateValue there is no NULL_VALUE or File
			// handling.
			for (Object value : values) 
			{
				if (value instanceof EntityImpl) 
				{
					value = ((EntityImpl) value).getRecord();
				}
				newValues.add(value);
			}
			// The whole list is validated at once, so a rejected list adds no value.
			dataModerator.getSanitizer().validate(formCompId, newValues);
			
			for (Object value : newValues) 
			{
				record.addValue(formCompId, value);
			}
		} 
		catch (CPAException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
		}
	}
	
	@Override
	public void close() 
	{
		closed = true;
	}
	
	RecordImpl getRecord()
	{
		return record;
	}
}
