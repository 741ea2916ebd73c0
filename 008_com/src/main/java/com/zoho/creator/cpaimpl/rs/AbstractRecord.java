/*
 * Base class for records backed by a RecordStore. Every lookup by link name or by field id is
 * first turned into a ComponentField through the subclass's getComponentField. It is then passed
 * to the ComponentField overload of the same operation, which subclasses provide. The constructor
 * builds a RecordValidator over the same store and the same MetaCacheHolder, so record and
 * validator share one cache. The primary key value is held separately and changes only through
 * setPKValue.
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
	 * Fixed for the record's lifetime. The validator and all field lookups use this store.
	 */
	protected final RecordStore recordStore;
	protected RecordValidator recordValidator;
	protected MetaCacheHolder metaCacheHolder;
	/**
	 * Null until setPKValue is called. Nothing in this class derives it from the store.
	 */
	protected Object pkValue;

	public AbstractRecord(RecordStore recordStore, MetaCacheHolder metaCacheHolder) {
		this.recordStore = recordStore;
		this.metaCacheHolder = metaCacheHolder;
		// The validator receives the same holder instance as this record, so cached metadata is
		// shared rather than loaded twice.
		this.recordValidator = new RecordValidator(recordStore, metaCacheHolder);
	}

	@Override
	public RecordStore getRecordStore() {
		return recordStore;
	}

	@Override
	public Object get(String fieldLinkName) throws Exception {
		// Errors raised while resolving the name propagate unchanged, before any value is read.
		ComponentField cmpField = getComponentField(fieldLinkName);
		return get(cmpField);
	}

	
	@Override
	public Object getFormattedValue(String fieldLinkName) throws Exception {
		ComponentField cmpField = getComponentField(fieldLinkName);
		return getFormattedValue(cmpField);
	}
	

	@Override
	public Object getFormattedValue(Long fieldId) throws Exception {
		ComponentField cmpField = getComponentField(fieldId);
		return getFormattedValue(cmpField);
	}

	@Override
	public Object getDisplayValue(String fieldLinkName) throws Exception {
		ComponentField cmpField = getComponentField(fieldLinkName);
		return getDisplayValue(cmpField);
	}
	

	@Override
	public Object getDisplayValue(Long fieldId) throws Exception {
		ComponentField cmpField = getComponentField(fieldId);
		return getDisplayValue(cmpField);
	}

	@Override
	public Record getRelatedRecord(String fieldLinkName) throws Exception {
		ComponentField cmpField = getComponentField(fieldLinkName);
		return getRelatedRecord(cmpField);
	}

	@Override
	public Record getRelatedRecord(Long fieldId) throws Exception {
		ComponentField cmpField = getComponentField(fieldId);
		return getRelatedRecord(cmpField);
	}
	
	/**
	 * The overloads without a sort list pass null as the sort argument to the two-argument
	 * ComponentField overload.
	 */
	@Override
	public Iterator<Record> getRelatedRecords(String fieldLinkName) throws Exception {
		ComponentField cmpField = getComponentField(fieldLinkName);
		return getRelatedRecords(cmpField, null);
	}
	

	@Override
	public Iterator<Record> getRelatedRecords(String fieldLinkName, List<SortField> sortFields) throws Exception {
		ComponentField cmpField = getComponentField(fieldLinkName);
		return getRelatedRecords(cmpField, sortFields);
	}

	@Override
	public Iterator<Record> getRelatedRecords(Long fieldId) throws Exception {
		ComponentField cmpField = getComponentField(fieldId);
		return getRelatedRecords(cmpField, null);
	}
	

	@Override
	public Iterator<Record> getRelatedRecords(Long fieldId, List<SortField> sortFields) throws Exception {
		ComponentField cmpField = getComponentField(fieldId);
		return getRelatedRecords(cmpField, sortFields);
	}

	/**
	 * Entry point for callers that already hold a ComponentField; it skips the name or id lookup.
	 */
	public Iterator<Record> getRelatedRecords(ComponentField cmpField) throws Exception {
		return getRelatedRecords(cmpField, null);
	}

	@Override
	public void set(String fieldLinkName, Object value) throws Exception {
		ComponentField cmpField = getComponentField(fieldLinkName);
		set(cmpField, value);
	}
	

	
	@Override
	public void set(Long fieldId, Object fieldValue) throws Exception {
		ComponentField cmpField = getComponentField(fieldId);
		set(cmpField, fieldValue);
	}
	

	@Override
	public void set(Long fieldId, List<Object> fieldValues) throws Exception {
		ComponentField cmpField = getComponentField(fieldId);
		set(cmpField, fieldValues);
	}
	
	public Object getPKValue() {
		return pkValue;
	}

	public void setPKValue(Object pkValue) {
		this.pkValue = pkValue;
	}
	
	/**
	 * The id lookup may throw checked exceptions. The deprecated name lookup below declares none,
	 * so failures there must surface unchecked.
	 */
	protected abstract ComponentField getComponentField(Long fieldId) throws Exception;

	/**
	 * @deprecated use getComponentField(Long fieldId)
	 */
	@Deprecated
	protected abstract ComponentField getComponentField(String fieldLinkName);
	
	/**
	 * The field id is converted back to the field's name, and the String overload of addValue does
	 * the work. Id-based and name-based adds therefore end in the same code path. removeValue
	 * below follows the same route.
	 */
	@Override
	public void addValue(Long fieldId, Object value) throws Exception {
		ComponentField cmpField = getComponentField(fieldId);
		addValue(cmpField.getFieldName(), value);
	}

	@Override
	public void removeValue(Long fieldId, Object value) throws Exception {
		ComponentField cmpField = getComponentField(fieldId);
		removeValue(cmpField.getFieldName(), value);
	}

	
}
