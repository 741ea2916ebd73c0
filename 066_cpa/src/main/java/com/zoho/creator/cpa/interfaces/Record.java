package com.zoho.creator.cpa.interfaces;

import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.Iterator;
import java.util.List;

/**
 * Record objects supports data manipulation and individual record retrieval.
 * A RecordSet returns instances of Record when invoked the API
 * {@link RecordSet#getRecords()}
 */
public interface Record {

    /**
     * The id-based methods are deprecated. getValue pairs with get, and the others have same-named
     * overloads below that take a field name or a ComponentField.
     */
    @Deprecated
    Object getValue(Long componentId) throws Exception;

    @Deprecated
    Object getFormattedValue(Long componentId) throws Exception;

    @Deprecated
    Object getDisplayValue(Long componentId) throws Exception;

    @Deprecated
    Record getRelatedRecord(Long fieldId) throws Exception;

    @Deprecated
    Iterator<Record> getRelatedRecords(Long componentId) throws Exception;

    @Deprecated
    Iterator<Record> getRelatedRecords(Long componentId, List<SortField> sortFields) throws Exception;

    @Deprecated
    void set(Long componentId, Object data) throws Exception;

    @Deprecated
    void set(Long componentId, List<Object> values) throws Exception;

    /**
     * Adds the value for the given field
     *
     * @param componentId Field ID
     * @param value Value for the field
     */
    @Deprecated
    void addValue(Long componentId, Object value) throws Exception;
    /**
     * Removes the value for the given field
     *
     * @param componentId Field ID
     * @param value Value for the field
     */
    @Deprecated
    void removeValue(Long componentId, Object value) throws Exception;

    /**
     * Creates a new Record instance for the given recordStore
     *
     * @param recordStore {@link RecordStore}
     * @return {@link Record}
     */
    static Record getInstance(RecordStore recordStore){
        // The concrete Record type is chosen by the CPAObjectProvider singleton, not by this
        // interface.
        return CPAObjectProvider.getInstance().getRecordInstance(recordStore);
    }

    /**
     * @return {@link RecordStore}
     */
    RecordStore getRecordStore();

    /**
     * Gets the comment count of the current {@link Record}
     *
     * @return Integer count
     */
    Integer getCommentCount() throws Exception;

    boolean isConditionMatched(String criteriaString) throws Exception;

    /**
     * Sets the RecordType of the {@link Record}
     *
     * @param recordType RecordType
     */

    void setRecordType(CPAEnums.RecordType recordType) throws Exception;

    /**
     * Most accessors come in two forms, a field name String or a ComponentField, which select the
     * same field by different keys.
     */
    Object get(String componentName) throws Exception;
    Object get(ComponentField componentField) throws Exception;
    Object getFormattedValue(String componentName) throws Exception;
    Object getFormattedValue(ComponentField componentField) throws Exception;
    Object getDisplayValue(String componentName) throws Exception;
    Object getDisplayValue(ComponentField componentField) throws Exception;
    Record getRelatedRecord(String fieldName) throws Exception;
    Record getRelatedRecord(ComponentField componentField) throws Exception;
    Iterator<Record> getRelatedRecords(String fieldName) throws Exception;
    /**
     * Relation is accepted only by this overload, and no sorted variant exists for it.
     */
    Iterator<Record> getRelatedRecords(Relation relation) throws Exception;
    Iterator<Record> getRelatedRecords(ComponentField componentField) throws Exception;
    Iterator<Record> getRelatedRecords(String fieldName, List<SortField> sortFields) throws Exception;
    Iterator<Record> getRelatedRecords(ComponentField componentField, List<SortField> sortFields) throws Exception;
    Object getExpressionValue(String name) throws Exception;
    void set(String componentName, Object data) throws Exception;
    void set(ComponentField componentField, Object data) throws Exception;
    void addValue(String componentName, Object value) throws Exception;
    void removeValue(String componentName, Object value) throws Exception;
    /**
     * pos and newIndex are plain ints. Their valid range is left to the implementation.
     */
    void addValue(String componentName, Object value, int pos) throws Exception;
    void moveValue(String componentName, Object value, int newIndex) throws Exception;

}
