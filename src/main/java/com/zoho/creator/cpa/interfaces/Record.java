/*
 * Declares a single record of a record store. Values are read raw, formatted or for display, by
 * field name or by compound sub field. Related records are fetched by lookup name or Relation,
 * with an optional sort order, and values are written with set, addValue and removeValue. The
 * id-based methods are deprecated counterparts of the name-based ones. Instances come from
 * CPAObjectProvider, and the deprecated factory wraps a form id in a FormRecordStore. The one
 * piece of logic here is the default set(ComponentField, Object), which routes a field to one of
 * two abstract setters.
 */
package com.zoho.creator.cpa.interfaces;

import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public interface Record extends Serializable {
	
	/**
	 * Equivalent to getInstance(new FormRecordStore(formId)).
	 */
	@Deprecated
	public static Record getInstance(Long formId){
		return CPAObjectProvider.getInstance().getRecordInstance(new FormRecordStore(formId));
	}
	
	public static Record getInstance(RecordStore recordStore) {
		return CPAObjectProvider.getInstance().getRecordInstance(recordStore);
	}
	
	@Deprecated
	public Object getValue(Long fieldId) throws Exception;
	@Deprecated
	public Object getFormattedValue(Long fieldId) throws Exception;
	@Deprecated
	public Object getDisplayValue (Long fieldId) throws Exception;
	@Deprecated
	public Record getRelatedRecord(Long fieldId) throws Exception;
	@Deprecated
	public Iterator<Record> getRelatedRecords(Long fieldId) throws Exception;
	@Deprecated
	public Iterator<Record> getRelatedRecords (Long fieldId, List<SortField> sortFields) throws Exception;
	@Deprecated
	public void set(Long fieldId,Object val) throws Exception;
	@Deprecated
	public void set(Long fieldId, List<Object> valueList) throws Exception;
	@Deprecated
	public void addValue(Long fieldId,Object val) throws Exception;
	@Deprecated
	public void removeValue(Long fieldId,Object val) throws Exception;

	public RecordStore getRecordStore();
	

	public Object get(String fieldName) throws Exception;
	public Object get(CompoundSubField subField) throws Exception;
	
	public Object get(Relation relation) throws Exception;

	public Object getFormattedValue(String fieldName) throws Exception;
	public Object getFormattedValue(CompoundSubField subField) throws Exception;

	public Object getDisplayValue (String fieldName) throws Exception;
	public Object getDisplayValue(CompoundSubField subField) throws Exception;
	
	public Record getRelatedRecord(String relatedFieldName) throws Exception;
	public Iterator<Record> getRelatedRecords(String relatedFieldName) throws Exception;

	public Iterator<Record> getRelatedRecords (String relatedFieldName, List<SortField> sortFields) throws Exception;
	public Iterator<Record> getRelatedRecords (Relation relation) throws Exception;
	public Iterator<Record> getRelatedRecords (Relation relation, List<SortField> sortFields) throws Exception;

	public Object getExpressionValue (String expressionName) throws Exception;
	
	public void set(String fieldName,Object val) throws Exception;
	public void set(CompoundSubField subField, Object val) throws Exception;
	/** A form field by its name, a subfield of a composite field as such. */
	public default void set(ComponentField field, Object val) throws Exception {
		// The sub field test must come first: a CompoundSubField also answers getFieldName, but
		// setting it by that name alone would drop its main field name. Any other ComponentField
		// goes to set(String, Object) with just its name.
		if (field instanceof CompoundSubField) set((CompoundSubField) field, val); else set(field.getFieldName(), val);
	}
	public void set(String fieldName, List<Object> valueList) throws Exception;
	
	public void addValue(String fieldName,Object val) throws Exception;
	public void removeValue(String fieldName,Object val) throws Exception;

	public void setRecordType (CPAEnums.RecordType recordType) throws Exception;

	public boolean isConditionMatched (String conditionName) throws Exception;

	public Integer getCommentCount () throws Exception;
	
}
