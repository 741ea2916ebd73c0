/*
 * Module service provider for AR model sets that supports enum lookups for one field only:
 * "_ModelType", whose values are "Marker" (1) and "Marker Less" (2). Lookups by name and by id
 * both use one immutable bidirectional map. Any other field name raises DataValidationException.
 * Primary keys are resolved from the account's AR details by master key, and every derived-value,
 * display and criteria operation throws LimitationException as unsupported.
 */
package com.zoho.creator.cpaimpl.provider;

import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

import java.util.Map;

public class ARModelSetServiceProvider implements ModuleServiceProvider {

    private static final String MODEL_TYPE_FIELD_NAME = "_ModelType";
    /**
     * A single BiMap serves both directions, name to id and id to name through inverse(), so the
     * two mappings cannot drift apart. Entries iterate in the order given here.
     */
    private static final BiMap<String, Long> MODEL_TYPE = ImmutableBiMap.of("Marker", 1L, "Marker Less", 2L);

    @Override
    public Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception {
        // Model sets have no derived fields, so this method and its reverse always fail instead of
        // returning a value.
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public Long getEnumValueId(String fieldName, String enumValue) throws DataValidationException {
        // fieldName must not be null, since equals is called on it. The match is exact and
        // case-sensitive.
        if(fieldName.equals(MODEL_TYPE_FIELD_NAME)) {
            // An unknown value yields null rather than an exception; for example "marker" returns
            // null because keys are case-sensitive.
            return MODEL_TYPE.get(enumValue);
        }
        throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"ARModelSetModule MODEL_TYPE_FIELD_NAME", fieldName});
    }

    @Override
    public String getEnumValue(String fieldName, Long enumValueId) throws DataValidationException {
        if(fieldName.equals(MODEL_TYPE_FIELD_NAME)) {
            // Reverse lookup: 2L gives "Marker Less", while an unmapped id such as 3L gives null.
            return MODEL_TYPE.inverse().get(enumValueId);
        }
        throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"ARModelSetModule MODEL_TYPE_FIELD_NAME", fieldName});
    }

    @Override
    public Iterable<Map.Entry<String, Long>> getEnumValues(String fieldName) throws DataValidationException {
        if(fieldName.equals(MODEL_TYPE_FIELD_NAME)) {
            // Returns the map's own entry set, in insertion order: ("Marker", 1), then ("Marker
            // Less", 2).
            return MODEL_TYPE.entrySet();
        }
        throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"ARModelSetModule MODEL_TYPE_FIELD_NAME", fieldName});
    }

    @Override
    public int getEnumValuesCount(String fieldName) throws DataValidationException {
        if(fieldName.equals(MODEL_TYPE_FIELD_NAME)) {
            // Always 2 for the model-type field.
            return MODEL_TYPE.size();
        }
        throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"ARModelSetModule MODEL_TYPE_FIELD_NAME", fieldName});
    }

    @Override
    public Long getPKValue(Object masterKey) throws Exception {
        // The master key must be a String, or the cast throws ClassCastException. The id is read
        // from the account's AR model set entity for that key.
        return MetaManagerBeanImpl.getInstance().getAccount().getZCARDetails().getARModelSetEntity((String)masterKey).getArModelSetId();
    }

    @Override
    public String[] getDisplayValues(ModuleCompositeValue moduleCompVal, boolean isJoinConstGiven) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

}
