/*
 * Wraps one new or related RecordImpl as an Entity with no set, registry or buffering, so reads
 * and writes go straight to the record. Related records are wrapped on demand as further
 * FreshEntity objects, and any FreshEntity passed as a value is unwrapped to its record before
 * being stored. Failures surface as CPAException through entityException.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.delugecpa.interfaces.Entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class FreshEntity implements Entity {
	private static final Logger LOGGER = Logger.getLogger(FreshEntity.class.getName());

	private RecordImpl record;

	public FreshEntity(Long formId) {
		// Starts from an empty record for the form.
		record = (RecordImpl) Record.getInstance(new FormRecordStore(formId));
	}

	/**
	 * Used only to wrap records returned while iterating related records.
	 */
	private FreshEntity(Record record) {
		this.record = (RecordImpl) record;
	}

	Record getRecord() {
		return record;
	}

	@Override
	public Long getFormId() {
		return record.getFormId();
	}

	@Override
	public Object getValue(Long formCompId) throws CPAException {
		try {
			return record.getValue(formCompId);
		} catch (Exception e) {
			throw entityException(e);
		}
	}

	@Override
	public Entity getRelatedEntity(Long formCompId) throws CPAException {
		Iterator<Entity> iter = getRelatedEntities(formCompId);
		// Returns the first related entity, or null when there is none.
		return iter.hasNext() ? iter.next() : null;
	}

	@Override
	public Iterator<Entity> getRelatedEntities(Long formCompId) throws CPAException {
		return getRelatedEntities(formCompId, null);
	}

	@Override
	public Iterator<Entity> getRelatedEntities(Long formCompId, List<SortField> sortFields) throws CPAException {
		Iterator<Record> iterator;
		try {
			// A null sort list selects the unsorted lookup.
			iterator = sortFields == null ? record.getRelatedRecords(formCompId) : record.getRelatedRecords(formCompId, sortFields);
		} catch (Exception e) {
			throw entityException(e);
		}
		return new Iterator<Entity>() {

			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}

			@Override
			public Entity next() {
				if(hasNext()) {
					Record record = iterator.next();
					return new FreshEntity(record);
				}
				else {
					throw new RuntimeException("No Such Element...");
				}
			}

		};
	}

	@Override
	public void updateValue(Long formCompId, Object value) throws CPAException {
		// Unwraps a single FreshEntity, or each FreshEntity inside a collection; the collection is
		// replaced by a new list with other elements unchanged.
		if(value instanceof FreshEntity) {
			value = ((FreshEntity)value).getRecord(); 	
		}
		else if(value instanceof Collection) {
			List<Object> values = new ArrayList<>();
			for (Object object : (Collection)value) {
				if(object instanceof FreshEntity) {
					values.add(((FreshEntity)object).getRecord());
				}
				else {
					values.add(object);
				}
			}
			value=values;
		}
		try {
			record.set(formCompId, value);
		} catch (Exception e) {
			throw entityException(e);
		}
	}

	@Override
	public void updateValue(Map<Long, Object> valueMap) throws CPAException {
		for (Map.Entry<Long, Object> entry : valueMap.entrySet()) {
			Object value= entry.getValue();
			// The NULL_VALUE marker, compared by identity, becomes a real null; collections pass
			// through without unwrapping, and a failure leaves earlier entries already set.
			if(value==NULL_VALUE) {
				value =null;
			}
			else if(value instanceof FreshEntity) {
				value =((FreshEntity)value).getRecord();
			}
			try {
				record.set(entry.getKey(), value);
			} catch (Exception e) {
				throw entityException(e);
			}
		}
	}

	@Override
	public void addValue(Long formCompId, Object value) throws CPAException {
		if(value instanceof FreshEntity) {
			value = ((FreshEntity)value).getRecord(); 	
		}
		try {
			record.addValue( formCompId, value);
		} catch (Exception e) {
			throw entityException(e);
		}
	}

	@Override
	public void addValues(Long formCompId, List<Object> values) throws CPAException {
		// Each value is added on its own, so a failure stops the loop with earlier values already
		// added.
		for (Object value : values) {
			if(value instanceof FreshEntity) {
				value = ((FreshEntity)value).getRecord(); 	
			}
			try {
				record.addValue( formCompId, value);
			} catch (Exception e) {
				throw entityException(e);
			}
		}
	}

	/**
	 * A CPAException passes through unchanged; any other failure is wrapped as an entity error.
	 */
	private static CPAException entityException(Exception e) {
		if(e instanceof CPAException) {
			return (CPAException) e;
		}
		return new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
	}

	@Override
	public void close() {

	}
}
