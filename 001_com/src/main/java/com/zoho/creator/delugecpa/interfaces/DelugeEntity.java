package com.zoho.creator.delugecpa.interfaces;

import com.zoho.creator.app.Entity;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.field.SortField;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Interface representing an entity inside Deluge
 */
public interface DelugeEntity extends Entity, AutoCloseable {

    /**
     * A single shared marker object. Because a plain Object equals only itself, checks against it
     * work by identity and nothing else can match it.
     */
    Object NULL_VALUE = new Object();

    /**
     * Form ID of this entity, returned as a boxed Long rather than a primitive.
     */
    Long getFormId();

    /**
     * Returns the value of the specific field
     * @param fieldId Field ID
     * @return Returns the value from the specific field. Returns null if the value is not present.
     * @throws CPAException If the value cannot be read
     */
    @Override
    Object getValue (Long fieldId) throws CPAException;

    /**
     * Returns the value of the specific field
     * @param displayName Display name of the field
     * @return Returns the value from the specific field. Returns null if the value is not present.
     * @throws CPAException If the value cannot be read
     */
    @Override
    Object getValue(String displayName) throws CPAException;

    /**
     * Returns the single related record
     * @param fieldId Field ID
     * @return Returns the related record
     * @throws CPAException If the related entry cannot be read
     */
    DelugeEntity getRelatedEntity(Long fieldId) throws CPAException;

    /**
     * Returns the multiple related entries
     * @param fieldId Field ID
     * @return Returns the multiple related entries
     * @throws CPAException If the related entries cannot be read
     */
    Iterator<DelugeEntity> getRelatedEntities(Long fieldId) throws CPAException;

    /**
     * Returns the multiple related entries based on the sort fields provided
     * @param fieldId fieldId
     * @param sortFields sortFields
     * @return Returns the multiple related entries
     * @throws CPAException If the related entries cannot be read
     */
    Iterator<DelugeEntity> getRelatedEntities(Long fieldId, List<SortField> sortFields) throws CPAException;

    /**
     * Sets the value to a specific field
     * @param fieldId Field ID
     * @param value Value to be set
     * @throws CPAException If the value cannot be set
     */
    @Override
    void setValue (Long fieldId, Object value) throws CPAException;

    /**
     * Sets the value to a specific field
     * @param displayName Display name of the field
     * @param value Value to be set
     * @throws CPAException If the value cannot be set
     */
    @Override
    void setValue (String displayName, Object value) throws CPAException;

    /**
     * Sets several fields at once, keyed by field ID. There is no bulk counterpart keyed by
     * display name.
     */
    void setValue(Map<Long, Object> fieldIdValueMap) throws CPAException;

    /**
     * Adds the single value to the multi-value field
     * @param fieldId Field ID
     * @param value Value to be added
     * @throws CPAException If the value cannot be added
     */
    void addValue (Long fieldId, Object value) throws CPAException;

    /**
     * Adds the multiple values to the multi-value field
     * @param fieldId field id of the entity
     * @param values values to be added
     * @throws CPAException If the values cannot be added
     */
    void addValues (Long fieldId, List<Object> values) throws CPAException;

}
