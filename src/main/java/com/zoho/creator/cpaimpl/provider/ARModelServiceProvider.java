/*
 * Module service provider for AR models whose only working method is getPKValue. That method takes
 * the master key as a String name and resolves it to the AR model id through the account's AR
 * details. Every other method, including the enum, derived-field, display and criteria lookups,
 * throws an unsupported-method limitation.
 */
package com.zoho.creator.cpaimpl.provider;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

import java.util.Map;

public class ARModelServiceProvider implements ModuleServiceProvider {
  @Override
  public Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception {
    throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
  }
  @Override
  public Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception {
    throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
  }
  @Override
  public Long getEnumValueId(String fieldName, String enumValue) throws LimitationException {
    // Unlike the AR model set provider, this provider has no enum field, so even enum lookups
    // raise a limitation error.
    throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
  }
  @Override
  public String getEnumValue(String fieldName, Long enumValueId) throws LimitationException {
    throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
  }
  @Override
  public Iterable<Map.Entry<String, Long>> getEnumValues(String fieldName) throws LimitationException {
    throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
  }
  @Override
  public int getEnumValuesCount(String fieldName) throws LimitationException {
    throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
  }
  @Override
  public Long getPKValue(Object masterKey) throws Exception {
    // A master key that is not a String fails the cast; otherwise the id comes from the AR model
    // entity found for that name.
    return MetaManagerBeanImpl.getInstance().getAccount().getZCARDetails().getARModelEntity((String)masterKey).getArModelId();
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
