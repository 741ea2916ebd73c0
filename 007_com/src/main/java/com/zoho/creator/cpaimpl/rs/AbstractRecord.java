/*
 * Base record that lets callers address a field either by name or by numeric id. Each keyed
 * overload first turns its key into a ComponentField through the subclass's getComponentField,
 * then hands off to the ComponentField-based operation that Record declares. The class holds the
 * record store, a metadata cache holder and a primary-key value that is read and written directly.
 * Subclasses supply both lookups and the actual field operations.
 */
package com.zoho.creator.cpaimpl.rs;

import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractRecord implements Record {

	/**
	 * The store is fixed at construction, while metaCacheHolder and pkValue can still be
	 * reassigned.
	 */
	protected final RecordStore recordStore;
	protected MetaCacheHolder metaCacheHolder;
	/**
	 * Stays null until setPKValue is called; nothing in this class fills it from the store.
	 */
	protected Object pkValue;
	
	public AbstractRecord(RecordStore recordStore, MetaCacheHolder metaCacheHolder) {
		this.recordStore = recordStore;
		this.metaCacheHolder = metaCacheHolder;
	}
	
	@Override
	public RecordStore getRecordStore() {
		return recordStore;
	}
	
	/**
	 * Any exception from this lookup propagates unchanged out of every id-based overload below.
	 */
	protected abstract ComponentField getComponentField(Long fieldId) throws Exception;
	
	/**
	 * The name lookup declares no checked exception, unlike the id lookup.
	 */
	@Deprecated
	protected abstract ComponentField getComponentField(String fieldName);
	
	public Object get(String fieldName) throws Exception {
		return get(getComponentField(fieldName));
	}
	
	public Object getFormattedValue(String fieldName) throws Exception {
		return getFormattedValue(getComponentField(fieldName));
	}
	
	public Object getFormattedValue(Long fieldId) throws Exception {	
		return getFormattedValue(getComponentField(fieldId));
	}
	
	public Object getDisplayValue(String fieldName) throws Exception {
		return getDisplayValue(getComponentField(fieldName));
	}
	
	public Object getDisplayValue(Long fieldId) throws Exception {	
		return getDisplayValue(getComponentField(fieldId));
	}
	
	public Record getRelatedRecord(String fieldName) throws Exception {
		return getRelatedRecord(getComponentField(fieldName));
	}
	
	public Record getRelatedRecord(Long fieldId) throws Exception {	
		return getRelatedRecord(getComponentField(fieldId));
	}
	
	/**
	 * These overloads pass a null sort list on to the two-argument form, which decides what null
	 * means.
	 */
	public Iterator<Record> getRelatedRecords(String fieldName) throws Exception {
		return getRelatedRecords(getComponentField(fieldName), null);
	}
	
	public Iterator<Record> getRelatedRecords(String fieldName, List<SortField> sortFields) throws Exception {
		return getRelatedRecords(getComponentField(fieldName), sortFields);
	}
	
	public Iterator<Record> getRelatedRecords(Long fieldId) throws Exception {	
		return getRelatedRecords(getComponentField(fieldId), null);
	}
	
	public Iterator<Record> getRelatedRecords(Long fieldId, List<SortField> sortFields) throws Exception {	
		return getRelatedRecords(getComponentField(fieldId), sortFields);
	}
	
	public Iterator<Record> getRelatedRecords(ComponentField componentField) throws Exception {
		return getRelatedRecords(componentField, null);
	}
	
	public void set(String fieldName, Object value) throws Exception {
		set(getComponentField(fieldName), value);
	}
	
	public void set(Long fieldId, Object value) throws Exception {
		set(getComponentField(fieldId), value);
	}
	
	public void set(Long fieldId, List<Object> values) throws Exception {
		set(getComponentField(fieldId), values);
	}
	
	/**
	 * Unlike the other id overloads, this one resolves the field and then goes through the
	 * String-keyed addValue, passing the field's name. removeValue below does the same.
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
	
	public void setPKValue(Object pkValue) {
		this.pkValue = pkValue;
	}
}
