/*
 * Module service provider that supports one enum field, "_MODEL_TYPE", mapping its two labels to
 * ids through a fixed bidirectional map, and resolves primary keys through the account's AR
 * details. The derived-field, display and criteria methods throw an unsupported-method limitation.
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
  /**
   * An immutable two-way map lets one table serve both lookups: label to id directly, and id to
   * label through inverse(). "Marker" maps to 1 and "Marker Less" maps to 2.
   */
  private static final BiMap<String, Long> MODEL_TYPE = ImmutableBiMap.of("Marker", 1L, "Marker Less", 2L);
  @Override
  public Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception {
    throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
  }
  @Override
  public Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception {
    throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
  }
  @Override
  public Long getEnumValueId(String fieldName, String enumValue) throws DataValidationException {
    if(fieldName.equals("_MODEL_TYPE")) {
      // An unknown label returns null rather than throwing; for example, "Markerless" without the
      // space returns null.
      return MODEL_TYPE.get(enumValue);
    }
    // Any field name other than "_MODEL_TYPE" is rejected with an invalid-value error that carries
    // the offending name, and the same check guards the other enum methods.
    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"ARModelSetModule MODEL_TYPE_FIELD_NAME",fieldName});
  }
  @Override
  public String getEnumValue(String fieldName, Long enumValueId) throws DataValidationException {
    if(fieldName.equals("_MODEL_TYPE")) {
      // The inverse view looks up by id, so 2 returns "Marker Less" and an id with no entry
      // returns null.
      return MODEL_TYPE.inverse().get(enumValueId);
    }
    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"ARModelSetModule MODEL_TYPE_FIELD_NAME",fieldName});
  }
  @Override
  public Iterable<Map.Entry<String, Long>> getEnumValues(String fieldName) throws DataValidationException {
    if(fieldName.equals("_MODEL_TYPE")) {
      return MODEL_TYPE.entrySet();
    }
    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"ARModelSetModule MODEL_TYPE_FIELD_NAME",fieldName});
  }
  @Override
  public int getEnumValuesCount(String fieldName) throws DataValidationException {
    if(fieldName.equals("_MODEL_TYPE")) {
      return MODEL_TYPE.size();
    }
    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"ARModelSetModule MODEL_TYPE_FIELD_NAME",fieldName});
  }
  @Override
  public Long getPKValue(Object masterKey) throws Exception {
    // The master key is cast to a String naming the AR model set, so a key of any other type fails
    // the cast.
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
