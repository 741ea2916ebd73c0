/*
 * Wraps one form record as a Deluge entity. Reads go straight to the wrapped RecordImpl. Related
 * records come back through a lazy iterator that wraps each one in a new EntityImpl sharing this
 * entity's moderator and cache holder. Writes first swap any entity values for their underlying
 * records, then validate them through the moderator's sanitizer, and only then apply them to the
 * record. CPAExceptions pass through unchanged, while any other exception is rewrapped as a
 * DelugeProcessException with the ENTITY_EXCEPTION code.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EntityImpl implements DelugeEntity {

  protected RecordImpl record;
  protected boolean closed = false;
  private final DataModerator dataModerator;
  protected final DelugeCacheHolder delugeCacheHolder;


  /**
   * Builds a fresh, empty record for the given form id, backed by a FormRecordStore and the
   * holder's meta cache.
   */
  EntityImpl(Long formId,  DataModerator dataModerator, DelugeCacheHolder delugeCacheHolder)  {
    this(new FormRecord(new FormRecordStore(formId), delugeCacheHolder.getMetaCacheHolder()), dataModerator, delugeCacheHolder);
  }

  /**
   * Wraps an existing record, which lets the related-entity iterator and subclasses share the same
   * moderator and cache holder.
   */
  protected EntityImpl(RecordImpl record,  DataModerator dataModerator, DelugeCacheHolder metaCacheHolder)  {
    this.record = record;
    this.dataModerator = dataModerator;
    this.delugeCacheHolder = metaCacheHolder;
  }
  @Override
  public Long getFormId()
  {
    return record.getFormId();
  }
  @Override
  public Object getValue(Long formCompId) throws CPAException
  {
    try {
      return record.getValue(formCompId);
    } catch (CPAException e) {
      throw e;
    } catch (Exception e) {
      throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
    }
  }
  @Override
  public DelugeEntity getRelatedEntity(Long formCompId) throws CPAException
  {
    // Takes only the first related entity from the unsorted iterator, or returns null when the
    // field has no related records.
    try {
      Iterator<DelugeEntity> iter = getRelatedEntities(formCompId);
      return iter.hasNext() ? iter.next() : null;
    } catch (CPAException e) {
      throw e;
    } catch (Exception e) {
      throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
    }
  }
  @Override
  public Iterator<DelugeEntity> getRelatedEntities(Long formCompId) throws CPAException {
    return getRelatedEntities(formCompId, null);
  }

  @Override
  public Iterator<DelugeEntity> getRelatedEntities(Long formCompId, List<SortField> sortFields) throws CPAException
  {
    try {
      return new Iterator<DelugeEntity>() {
        // This initializer runs while the anonymous iterator is being constructed inside the try
        // below, so a failure here is thrown from getRelatedEntities and is not deferred to
        // iteration.
        final Iterator<Record> iterator = getRecord().getRelatedRecords(formCompId, sortFields);
        @Override
        public boolean hasNext() {
          return iterator.hasNext();
        }
        @Override
        public DelugeEntity next() {
          if (hasNext()) {
            // Each call creates a new wrapper, so calling next twice over the same data gives
            // distinct EntityImpl objects; a related record that is not a RecordImpl would fail
            // this cast with ClassCastException.
            return new EntityImpl((RecordImpl) iterator.next(), EntityImpl.this.dataModerator, EntityImpl.this.delugeCacheHolder);
          }
          // An exhausted iterator signals with CPARuntimeException rather than
          // NoSuchElementException.
          throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[]{"No Such Element..."});
        }
      };
    } catch (CPAException e) {
      throw e;
    } catch (Exception e) {
      throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
    }
  }

  @Override
  public void setValue(Long formCompId, Object value) throws CPAException {
    // The single-field form goes through the map form, so the same unwrapping and validation
    // apply.
    setValue(new HashMap<Long, Object>() {{
                                            put(formCompId, value);
      
                                          }});
  }

  @Override
  public void setValue(final Map<Long, Object> valueMap) throws CPAException {
    try {
      // Every entry is converted and validated into this separate map before anything is written,
      // so a validation failure on any entry leaves the record untouched by this call.
      Map<Long, Object> newValueMap = new HashMap<>();
      
      for (Map.Entry<Long, Object> entry : valueMap.entrySet()) {
        Object value = entry.getValue();
        // NULL_VALUE is the caller's explicit null and becomes a real Java null before validation.
        if (value == DelugeEntity.NULL_VALUE) {
          value = null;
        }
        else if (value instanceof EntityImpl) {
          value = ((EntityImpl) value).getRecord();
        }
        else if (value instanceof Collection) {
          List<Object> values = new ArrayList<>();
          for (Object object : (Collection<?>) value) {
            if (object instanceof EntityImpl) {
              values.add(((EntityImpl) object).getRecord());
            } else {
              values.add(object);
            }
          }
          value = values;
        }
        ((DelugeDataSanitizer) dataModerator.getSanitizer()).validateOnSet(entry.getKey(), value);
        newValueMap.put(entry.getKey(), value);
      }
      
      for (Map.Entry<Long, Object> entry : newValueMap.entrySet()) {
        record.set(entry.getKey(), entry.getValue());
      }
    } catch (CPAException e) {
      throw e;
    } catch (Exception e) {
      throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
    } 
  }

  @Override
  public void addValue(Long formCompId, Object value) throws CPAException {
    // Delegates to addValues with a one-element list.
    addValues(formCompId, new ArrayList<Object>() {{add(value);}});
  }

  @Override
  public void addValues(Long formCompId, List<Object> values) throws CPAException {
    try {
      // Only direct EntityImpl elements are unwrapped here; NULL_VALUE and nested collections are
      // passed on as they are.
      List<Object> newValues = new ArrayList<>();
      
      for (Object value : values) {
        if (value instanceof EntityImpl) {
          value = ((EntityImpl) value).getRecord();
        }   
        newValues.add(value);
      }
      ((DelugeDataSanitizer) dataModerator.getSanitizer()).validateOnSet(formCompId, newValues);
      
      for (Object value : newValues) {
        record.addValue(formCompId, value);
      }
    } catch (CPAException e) {
      throw e;
    } catch (Exception e) {
      throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
    }
  }

  @Override
  public void close() {
    // Only sets the flag; the wrapped record is not released.
    closed = true;
  }
  /**
   * Package-private so setValue and addValues can unwrap entities passed in as values.
   */
  RecordImpl getRecord() {
    return record;
  }
}
