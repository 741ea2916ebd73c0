/*
 * Declares the operations on one record taken from a RecordStore: reading a field's raw, formatted
 * or display value, following related records, evaluating conditions and expressions, and changing
 * field values. The static getInstance is the only code with a body; it asks the CPAObjectProvider
 * singleton for the concrete object, so the implementation type is chosen there. Every abstract
 * method declares throws Exception, so callers must handle or propagate checked failures from any
 * access.
 */
package com.zoho.creator.cpa.interfaces;

import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.Iterator;
import java.util.List;

public interface Record {

	/**
	 * Delegates straight to the provider; nothing is cached here, so two calls with the same store
	 * may or may not return the same object, depending on the provider.
	 */
	static Record getInstance(RecordStore recordStore) {
		return CPAObjectProvider.getInstance().getRecordInstance(recordStore);
	}

	public RecordStore getRecordStore();

	public Integer getCommentCount() throws Exception;

	public boolean isConditionMatched(String condition) throws Exception;

	public void setRecordType(CPAEnums.RecordType cpaEnums) throws Exception;

	/**
	 * Fields can be named either by a plain String or by a ComponentField; get, getFormattedValue,
	 * getDisplayValue, getRelatedRecord, getRelatedRecords and set each come in both forms.
	 */
	public Object get(String fieldNameWithOutUniqueName) throws Exception;

	public Object get(ComponentField fieldName) throws Exception;

	public Object getFormattedValue(String fieldNameWithOutUniqueName) throws Exception;

    public Object getFormattedValue(ComponentField fieldName) throws Exception;

    public Object getDisplayValue(String fieldNameWithOutUniqueName) throws Exception;

    public Object getDisplayValue(ComponentField fieldName) throws Exception;

    public Record getRelatedRecord(String fieldNameWithOutUniqueName) throws Exception;

    public Record getRelatedRecord(ComponentField fieldName) throws Exception;

    /**
     * Related records come back as an Iterator; the overloads that take a List of SortField let
     * the caller ask for an ordering.
     */
    public Iterator<Record> getRelatedRecords(String fieldNameWithOutUniqueName) throws Exception;

    public Iterator<Record> getRelatedRecords(ComponentField fieldName) throws Exception;

    public Iterator<Record> getRelatedRecords(String fieldNameWithOutUniqueName, List<SortField> sortFields) throws Exception;

    public Iterator<Record> getRelatedRecords(ComponentField fieldName, List<SortField> sortFields) throws Exception;

	public Object getExpressionValue(String insightExpression) throws Exception ;

    public void set(String fieldNameWithOutUniqueName, Object obj) throws Exception;

    public void set(ComponentField fieldName, Object obj) throws Exception;

    /**
     * addValue, removeValue and the variants taking an int position exist only in the String-keyed
     * form, apart from the deprecated Long-id versions below.
     */
    public void addValue(String fieldNameWithOutUniqueName, Object obj) throws Exception;

    public void removeValue(String fieldNameWithOutUniqueName, Object obj) throws Exception;

    public void addValue(String fieldNameWithOutUniqueName, Object obj, int addIndex) throws Exception;

    public void moveValue(String fieldNameWithOutUniqueName, Object obj, int moveIndex) throws Exception;

	/**
	 * The deprecated overloads take a numeric field id. set(Long, List<Object>) has no counterpart
	 * in the name-based methods.
	 */
	@Deprecated
	public Object getValue(Long fieldId) throws Exception;

	@Deprecated
	public Object getFormattedValue(Long fieldId) throws Exception;

	@Deprecated
	public Object getDisplayValue(Long fieldId) throws Exception;

	@Deprecated
	public Record getRelatedRecord(Long fieldId) throws Exception;

	@Deprecated
	public Iterator<Record> getRelatedRecords(Long fieldId) throws Exception;

	@Deprecated
	public Iterator<Record> getRelatedRecords(Long fieldId, List<SortField> sortFields) throws Exception;

	@Deprecated
	public void set(Long fieldId, Object obj) throws Exception;

	@Deprecated
	public void set(Long fieldId, List<Object> obj) throws Exception;

	@Deprecated
	public void addValue(Long fieldId, Object obj) throws Exception;

	@Deprecated
	public void removeValue(Long fieldId, Object obj) throws Exception;
	
}
