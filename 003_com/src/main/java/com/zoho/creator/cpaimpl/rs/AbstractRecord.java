/*
 * Implements the name- and id-keyed accessors of Record by resolving each argument to a
 * ComponentField through the two abstract getComponentField lookups, then delegating to
 * ComponentField-keyed overloads that a subclass supplies. The record store and metadata cache are
 * held for the subclass, and a RecordValidator is built from them once. The primary key value is a
 * plain holder with no checks, read and written through getPKValue and setPKValue. addValue and
 * removeValue by id take a different route: they resolve the id to a field, take its name, and
 * call the name-keyed overload.
 */
package com.zoho.creator.cpaimpl.rs;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.validator.RecordValidator;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractRecord implements Record
{
  protected final RecordStore recordStore;
  protected MetaCacheHolder metaCacheHolder;
  /**
   * Stays null until setPKValue is called.
   */
  protected Object pkValue;
  protected RecordValidator recordValidator;

  public AbstractRecord(RecordStore recordStore, MetaCacheHolder metaCacheHolder)
  {
    this.recordStore = recordStore;
    this.metaCacheHolder = metaCacheHolder;
    // The validator receives the constructor's references, so reassigning metaCacheHolder later
    // does not change the cache the validator was built with.
    recordValidator = new RecordValidator(recordStore, metaCacheHolder);
  }

  @Override
  public RecordStore getRecordStore()
  {
    return recordStore;
  }

  @Override
  public Object get(String fieldName) throws Exception
  {
    return get(getComponentField(fieldName));
  }

  @Override
  public Object getFormattedValue(String fieldName) throws Exception
  {
    return getFormattedValue(getComponentField(fieldName));
  }

  @Override
  public Object getFormattedValue(Long fieldId) throws Exception
  {
    return getFormattedValue(getComponentField(fieldId));
  }
  
  @Override
  public Object getDisplayValue(String fieldName) throws Exception
  {
    return getDisplayValue(getComponentField(fieldName));
  }

  @Override
  public Object getDisplayValue(Long fieldId) throws Exception
  {
    return getDisplayValue(getComponentField(fieldId));
  }

  @Override
  public Record getRelatedRecord(String fieldName) throws Exception
  {
    return getRelatedRecord(getComponentField(fieldName));
  }

  @Override
  public Record getRelatedRecord(Long fieldId) throws Exception
  {
    return getRelatedRecord(getComponentField(fieldId));
  }

  @Override
  public Iterator<Record> getRelatedRecords(String fieldName) throws Exception
  {
    // Every overload without a sort list passes null here, so the ComponentField overload must
    // accept a null sortFields.
    return getRelatedRecords(getComponentField(fieldName), null);
  }
  
  @Override
  public Iterator<Record> getRelatedRecords(String fieldName, List<SortField> sortFields) throws Exception
  {
    return getRelatedRecords(getComponentField(fieldName), sortFields);
  }

  @Override
  public Iterator<Record> getRelatedRecords(Long fieldId) throws Exception
  {
    return getRelatedRecords(getComponentField(fieldId), null);
  }

  @Override
  public Iterator<Record> getRelatedRecords(Long fieldId, List<SortField> sortFields) throws Exception
  {
    return getRelatedRecords(getComponentField(fieldId), sortFields);
  }
  
  public Iterator<Record> getRelatedRecords(ComponentField componentField) throws Exception
  {
    // Public but not an override; it gives ComponentField callers the same null-sort default as
    // the name and id overloads.
    return getRelatedRecords(componentField, null);
  }


  @Override
  public void set(String fieldName, Object value) throws Exception
  {
    set(getComponentField(fieldName), value);
  }

  @Override
  public void set(Long fieldId, Object value) throws Exception
  {
    set(getComponentField(fieldId), value);
  }

  @Override
  public void set(Long fieldId, List<Object> values) throws Exception
  {
    set(getComponentField(fieldId), values);
  }

  @Override
  public void addValue(Long fieldId, Object value) throws Exception
  {
    // The id is resolved to a field and then turned back into its field name, so the name-keyed
    // overload looks the field up a second time, this time by name.
    addValue(getComponentField(fieldId).getFieldName(), value);
  }

  @Override
  public void removeValue(Long fieldId, Object value) throws Exception
  {
    removeValue(getComponentField(fieldId).getFieldName(), value);
  }

  /**
   * Lookup by id may fail with metadata, data access or validation errors; the name variant
   * declares no checked exceptions.
   */
  protected abstract ComponentField getComponentField(Long fieldId) throws MissingMetaObjectException, DataAccessException, DataValidationException;
  
  /**
   * Resolves a field by its link name / alias name instead of its Field ID.
   * Prefer the Field ID variant.
   */
  @Deprecated
  protected abstract ComponentField getComponentField(String fieldLinkName);

  public Object getPKValue()
  {
    return pkValue;
  }

  public void setPKValue(Object pkValue)
  {
    this.pkValue = pkValue;
  }


}
