/*
 * Wraps one form record as a Deluge script entity, so scripts can read, write and append field
 * values and walk to related records. Entities given as values are swapped for their underlying
 * records before they reach the record. Related records come back wrapped as new entities that
 * share this entity's moderator and cache holder. Deprecated overloads keyed by form component id
 * look the field up in the metadata cache and forward to the name- or key-based methods. Any
 * failure other than CPAException is rethrown as a DelugeProcessException with the entity error
 * code.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.util.DelugeLayerUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EntityImpl implements DelugeEntity {

    /**
     * All reads and writes go to this record, and setValues and addValues pass it on when this
     * entity is given as a value to another entity.
     */
    protected RecordImpl record;
    private final DataModerator dataModerator;
    protected final DelugeCacheHolder delugeCacheHolder;
    protected boolean closed = false;

    /**
     * Creates an entity for a fresh record of the form rather than one read from storage; the
     * record set comes from createRecordSet.
     */
    EntityImpl(Long formId, DataModerator dataModerator, DelugeCacheHolder delugeCacheHolder) {

        this(new FormRecord(createRecordSet(formId, dataModerator), new FormRecordStore(formId)), dataModerator, delugeCacheHolder);
    }

    /**
     * Wraps an existing record, as getRelatedEntities does for each related record.
     */
    protected EntityImpl(RecordImpl record, DataModerator dataModerator, DelugeCacheHolder delugeCacheHolder) {
        this.record = record;
        this.dataModerator = dataModerator;
        this.delugeCacheHolder = delugeCacheHolder;
    }

    /**
     * The record set of a new entity writes with the sanitizer and persistence options of the
     * given moderator.
     */
    private static DelugeRecordSet createRecordSet(Long formId, DataModerator dataModerator) {
        DelugeRecordSet recordSet = new DelugeRecordSet(formId);
        recordSet.setWriteModerator(new WriteModerator(dataModerator.getSanitizer(), dataModerator.getPersistenceOptions()));
        return recordSet;
    }

    @Override
    public Long getFormId() {
        return record.getFormId();
    }

    @Override
    @Deprecated
    public Object getValue(Long formCompId) throws CPAException {
        return getValue(getFieldKey(formCompId));
    }

    @Override
    @Deprecated
    public DelugeEntity getRelatedEntity(Long formCompId) throws CPAException {
        return getRelatedEntity(getFieldLabelName(formCompId));
    }

    @Override
    @Deprecated
    public Iterator<DelugeEntity> getRelatedEntities(Long formCompId) throws CPAException {
        return getRelatedEntities(getFieldLabelName(formCompId));
    }

    @Override
    @Deprecated
    public Iterator<DelugeEntity> getRelatedEntities(Long formCompId, List<SortField> sortFields) throws CPAException {
        return getRelatedEntities(getFieldLabelName(formCompId), sortFields);
    }

    @Override
    @Deprecated
    public void setValue(Long formCompId, Object value) throws CPAException {
        setValue(getFieldKey(formCompId), value);
    }

    @Override
    @Deprecated
    public void setValue(Map<Long, Object> valueMap) throws CPAException {

        Map<FieldKey, Object> fieldKeyValueMap = new HashMap<>();

        for (Map.Entry<Long, Object> entry : valueMap.entrySet()) {
            fieldKeyValueMap.put(getFieldKey(entry.getKey()), entry.getValue());
        }

        setValues(fieldKeyValueMap);
    }

    @Override
    @Deprecated
    public void addValue(Long formCompId, Object value) throws CPAException {
        addValue(getFieldLabelName(formCompId), value);
    }

    @Override
    @Deprecated
    public void addValues(Long formCompId, List<Object> values) throws CPAException {
        addValues(getFieldLabelName(formCompId), values);
    }


    @Override
    public Object getValue(FieldKey fieldKey) throws CPAException {

        try {
            return fieldKey.getParentLabelName() != null ? record.get((CompoundSubField) DelugeLayerUtil.getFormField(fieldKey)) : record.get(fieldKey.getLabelName());
        } catch (CPAException e) {
            throw e;
        } catch (Exception e) {
            throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
        }
    }

    @Override
    public DelugeEntity getRelatedEntity(String fieldName) throws CPAException {
        try {
            Iterator<DelugeEntity> iter = getRelatedEntities(fieldName);
            return iter.hasNext() ? iter.next() : null;
        } catch (CPAException e) {
            throw e;
        } catch (Exception e) {
            throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
        }
    }

    @Override
    public Iterator<DelugeEntity> getRelatedEntities(String fieldName) throws CPAException {
        return getRelatedEntities(fieldName, null);
    }

    @Override
    public Iterator<DelugeEntity> getRelatedEntities(String fieldName, List<SortField> sortFields) throws CPAException {
        try {
            return new Iterator<DelugeEntity>() {

                final Iterator<Record> iterator = getRecord().getRelatedRecords(fieldName, sortFields);

                public boolean hasNext() {
                    return iterator.hasNext();
                }

                // Past the end this throws CPARuntimeException, not NoSuchElementException.
                public DelugeEntity next() {
                    if (hasNext()) {
                        return new EntityImpl((RecordImpl) iterator.next(), dataModerator, delugeCacheHolder);
                    }
                    throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, "No Such Element...");
                }
            };
        } catch (CPAException e) {
            throw e;
        } catch (Exception e) {
            throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
        }
    }

    @Override
    public void setValue(FieldKey fieldKey, Object value) throws CPAException {
        setValues(new HashMap<FieldKey, Object>() {{
            put(fieldKey, value);
        }});
    }

    @Override
    public void setValues(Map<FieldKey, Object> valueMap) throws CPAException {
        try {
            Map<FieldKey, Object> newValueMap = new HashMap<>();
            for (Map.Entry<FieldKey, Object> entry : valueMap.entrySet()) {
                Object value = entry.getValue();
                // Identity comparison with the NULL_VALUE sentinel, which is then passed to the
                // record as a real null.
                if (value == NULL_VALUE) { //field is set to blank
                    value = null;
                } else if (value instanceof EntityImpl) {
                    value = ((EntityImpl) value).getRecord();
                } else if (value instanceof Collection) {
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
                newValueMap.put(entry.getKey(), value);
            }
            for (Map.Entry<FieldKey, Object> entry : newValueMap.entrySet()) {
                // Same sub-field rule as getValue: keys with a parent label go through the
                // compound sub-field setter.
                if (entry.getKey().getParentLabelName() != null) {
                    record.set((CompoundSubField) DelugeLayerUtil.getFormField(entry.getKey()), entry.getValue());
                } else {
                    record.set(entry.getKey().getLabelName(), entry.getValue());
                }
            }
        } catch (CPAException e) {
            throw e;
        } catch (Exception e) {
            throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
        }
    }


    @Override
    public void addValue(String fieldName, Object value) throws CPAException {
        addValues(fieldName, new ArrayList<Object>() {{
            add(value);
        }});
    }

    @Override
    public void addValues(String fieldName, List<Object> values) throws CPAException {
        try {
            List<Object> newValues = new ArrayList<>();
            for (Object value : values) {
                if (value instanceof EntityImpl) {
                    value = ((EntityImpl) value).getRecord();
                }
                newValues.add(value);
            }
            for (Object value : newValues) {
                record.addValue(fieldName, value);
            }
        } catch (CPAException e) {
            throw e;
        } catch (Exception e) {
            throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
        }
    }

    @Override
    public void close() {
        closed = true;
    }


    /**
     * Package-private so setValues and addValues can unwrap entities passed as values.
     */
    RecordImpl getRecord() {
        return record;
    }

    /**
     * Looks the component up in the metadata cache and turns it into the FieldKey form used by
     * getValue and setValues.
     */
    protected FieldKey getFieldKey(Long formCompId) throws CPAException {
        try {
            ZCFormField zcFormField = delugeCacheHolder.getMetaCacheHolder().getFormField(formCompId);
            return DelugeLayerUtil.getFieldKey(zcFormField);
        } catch (CPAException e) {
            throw e;
        } catch (Exception e) {
            throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
        }
    }

    /**
     * Same lookup, reduced to the field's label name for the name-based methods.
     */
    protected String getFieldLabelName(Long formCompId) throws CPAException {
        try {
            ZCFormField zcFormField = delugeCacheHolder.getMetaCacheHolder().getFormField(formCompId);
            return ZCFormFieldUtil.getLabelName(zcFormField);
        } catch (CPAException e) {
            throw e;
        } catch (Exception e) {
            throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
        }
    }

}
