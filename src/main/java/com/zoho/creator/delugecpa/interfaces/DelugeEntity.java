/*
 * Defines a form record seen as an entity that is read and written by field key or field name and
 * must be closed after use. The deprecated methods take numeric form component ids instead.
 * RegisteredEntity, for example, maps those ids to field keys or label names and sends them
 * through the newer methods.
 */
package com.zoho.creator.delugecpa.interfaces;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.datacontract.Entity;
import com.zoho.creator.datacontract.FieldKey;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface DelugeEntity extends Entity, AutoCloseable {

  /**
   * A single shared Object instance, distinct from null, whose only meaning comes from its
   * identity.
   */
  Object NULL_VALUE = new Object();

  @Override
  Long getFormId();

  @Override
  @Deprecated
  Object getValue(Long formCompId) throws CPAException;

  @Deprecated
  DelugeEntity getRelatedEntity(Long formCompId) throws CPAException;

  @Deprecated
  Iterator<DelugeEntity> getRelatedEntities(Long formCompId) throws CPAException;

  @Deprecated
  Iterator<DelugeEntity> getRelatedEntities(Long formCompId, List<SortField> sortFields) throws CPAException;

  @Deprecated
  void setValue(Long formCompId, Object value) throws CPAException;

  @Deprecated
  void setValue(Map<Long, Object> valueMap) throws CPAException;

  @Deprecated
  void addValue(Long formCompId, Object value) throws CPAException;

  @Deprecated
  void addValues(Long formCompId, List<Object> values) throws CPAException;
  
  @Override
  Object getValue(FieldKey fieldKey) throws CPAException;

  DelugeEntity getRelatedEntity(String fieldName) throws CPAException;

  Iterator<DelugeEntity> getRelatedEntities(String fieldName) throws CPAException;

  Iterator<DelugeEntity> getRelatedEntities(String fieldName, List<SortField> sortFields) throws CPAException;

  void setValue(FieldKey fieldKey, Object value) throws CPAException;

  void setValues(Map<FieldKey, Object> valueMap) throws CPAException;

  void addValue(String fieldName, Object value) throws CPAException;

  void addValues(String fieldName, List<Object> values) throws CPAException;

  @Override
  default Set<FieldKey> getFields() throws CPAException {
    throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
  }
}
