/*
 * Base class for records that turns name- and id-based field access into ComponentField-based
 * calls. Subclasses resolve ids and names to ComponentField through the two abstract lookups; the
 * ComponentField overloads then do the real reading and writing. The store and meta cache given at
 * construction also build the record's validator. The primary key value is plain mutable state,
 * and it stays null until setPKValue is called.
 */
package com.zoho.creator.cpaimpl.rs;

import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.validator.RecordValidator;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractRecord implements Record {

	/**
	 * Final, so a record stays bound to one store for its whole life.
	 */
	protected final RecordStore recordStore;
	protected MetaCacheHolder metaCacheHolder;
	protected Object pkValue;
	/**
	 * Built once in the constructor from the store and cache. Assigning a new metaCacheHolder
	 * later does not rebuild it.
	 */
	protected RecordValidator recordValidator;
	
	public AbstractRecord(RecordStore recordStore, MetaCacheHolder metaCacheHolder) {
		this.recordStore = recordStore;
		this.metaCacheHolder = metaCacheHolder;
		recordValidator = new RecordValidator(recordStore, metaCacheHolder);
	}

	@Override
	public RecordStore getRecordStore() {
		return recordStore;
	}
	
	/**
	 * Name-based access goes through the deprecated name lookup; the id overloads below use the id
	 * lookup instead.
	 */
	@Override
	public Object get(String fieldName) throws Exception {
		return get(getComponentField(fieldName));
	}

	public Object getFormattedValue(String fieldName) throws Exception {
		return getFormattedValue(getComponentField(fieldName));
	}

	@Override
	public Object getFormattedValue(Long fieldId) throws Exception {
		return getFormattedValue(getComponentField(fieldId));
	}

	@Override
	public Object getDisplayValue(String fieldName) throws Exception {
		return getDisplayValue(getComponentField(fieldName));
	}

	@Override
	public Object getDisplayValue(Long fieldId) throws Exception {
		return getDisplayValue(getComponentField(fieldId));
	}

	@Override
	public Record getRelatedRecord(String fieldName) throws Exception {
		return getRelatedRecord(getComponentField(fieldName));
	}

	@Override
	public Record getRelatedRecord(Long fieldId) throws Exception {
		return getRelatedRecord(getComponentField(fieldId));
	}

	/**
	 * The overloads without a sort list pass null for sortFields to the two-argument
	 * ComponentField form.
	 */
	@Override
	public Iterator<Record> getRelatedRecords(String fieldName) throws Exception {
		return getRelatedRecords(getComponentField(fieldName), null);
	}

	public Iterator<Record> getRelatedRecords(String fieldName, List<SortField> sortFields) throws Exception {
		return getRelatedRecords(getComponentField(fieldName), sortFields);
	}

	@Override
	public Iterator<Record> getRelatedRecords(Long fieldId) throws Exception {
		return getRelatedRecords(getComponentField(fieldId), null);
	}

	public Iterator<Record> getRelatedRecords(Long fieldId, List<SortField> sortFields) throws Exception {
		return getRelatedRecords(getComponentField(fieldId), sortFields);
	}

	public Iterator<Record> getRelatedRecords(ComponentField componentField) throws Exception {
		return getRelatedRecords(componentField, null);
	}
	
	@Override
	public void set(String fieldName, Object value) throws Exception {
		set(getComponentField(fieldName), value);
	}
	
	@Override
	public void set(Long fieldId, Object value) throws Exception {
		set(getComponentField(fieldId), value);
	}
	
	public void set(Long fieldId, List<Object> values) throws Exception {
		set(getComponentField(fieldId), values);
	}

	/**
	 * Resolves the id to a field only to read its name, then goes through the name-based addValue.
	 * That call has its own name lookup, so the field is resolved twice.
	 */
	public void addValue(Long fieldId, Object value) throws Exception {
		addValue(getComponentField(fieldId).getFieldName(), value);
	}
	
	public void removeValue(Long fieldId, Object value) throws Exception {
		removeValue(getComponentField(fieldId).getFieldName(), value);
	}

	public Object getPKValue() {
		return pkValue;
	}

	public void setPKValue(Object pkValue){
		this.pkValue = pkValue;
	}
	
	/**
	 * Either lookup may throw. Every accessor above passes its result straight on without a null
	 * check.
	 */
	protected abstract ComponentField getComponentField(Long fieldId) throws Exception;

	@Deprecated
	protected abstract ComponentField getComponentField(String fieldName);
	
}
