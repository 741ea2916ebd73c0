/*
 * Module service provider for form components, which identifies each component only by its form
 * component id. The primary key, the single display value and the single criteria value all come
 * from that id. The derived-field and enum methods throw an unsupported-method limitation.
 */
package com.zoho.creator.cpaimpl.provider;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;

import java.util.Map;

public class FormComponentServiceProvider implements ModuleServiceProvider {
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
    // The master key is cast to ZCMFormComponent itself rather than looked up by name, unlike the
    // AR providers, which take a String.
    return ((ZCMFormComponent)masterKey).getFormCompId();
  }
  @Override
  public String[] getDisplayValues(ModuleCompositeValue moduleCompVal, boolean isJoinConstGiven) throws Exception {
    // isJoinConstGiven is ignored, and the display value is always the id as text; for example, id
    // 42 becomes ["42"], and a null id fails in toString.
    return new String[]{((ZCMFormComponent)moduleCompVal).getFormCompId().toString()};
  }
  @Override
  public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception {
    return new Object[]{((ZCMFormComponent)moduleCompVal).getFormCompId()};
  }
}
