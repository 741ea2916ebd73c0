/*
 * Module service provider for the picklist options of a form component. Its one derived field,
 * "_FormComponent", converts between a component object and its id using the module composite
 * value instances held by CPAImplUtil. An option is shown and matched by its component plus its
 * option value. The enum lookups and getPKValue throw an unsupported-method limitation.
 */
package com.zoho.creator.cpaimpl.provider;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleCompValueInstances;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;

import java.util.Map;

public class FormPicklistOptionServiceProvider implements ModuleServiceProvider {
  @Override
  public Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception {
    // Any field other than "_FormComponent" leaves the switch through the empty default and
    // reaches the invalid-value error.
    switch (fieldName) {
      case "_FormComponent":
        ZCMFormComponent derivedFormComp = (ZCMFormComponent)derivedFieldValue;
        return derivedFormComp.getFormCompId();
      default:
    }
    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"FormPickListOptionModule FORM_COMP_FIELD_NAME", fieldName});
  }
  @Override
  public Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception {
    switch (fieldName) {
      case "_FormComponent":
        ModuleCompValueInstances compValueInstances = CPAImplUtil.moduleCompValueInstances.get();
        // This reverses getDerivedFieldValueId: the component id goes in and the ZCMFormComponent
        // from the shared instances comes back.
        return compValueInstances.getZCMFormComp(derivedFieldValueId);
      default:
    }
    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"FormPickListOptionModule FORM_COMP_FIELD_NAME", fieldName});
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
    // Unlike the other providers here, options have no primary-key lookup, so this method throws
    // as well.
    throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
  }
  @Override
  public String[] getDisplayValues(ModuleCompositeValue moduleCompVal, boolean isJoinConstGiven) throws DataAccessException, MissingMetaObjectException {
    ZCMFormPicklistOption formPicklistOption = (ZCMFormPicklistOption)moduleCompVal;
    // Display values use the component's label name, not its id. With isJoinConstGiven false, an
    // option "Red" on a component labelled "Colour" gives ["Colour", "Red"]; with true, it gives
    // just ["Red"].
    String[] values = new String[isJoinConstGiven ? 1 : 2];
    if(!isJoinConstGiven) {
      values[0] = formPicklistOption.getFormComp().getFormCompLabelName();
    }
    // The option value always lands in the last slot, whichever array size was chosen.
    values[values.length - 1] = formPicklistOption.getOptionValue();
    return values;
  }
  @Override
  public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception {
    ZCMFormPicklistOption formPicklistOption = (ZCMFormPicklistOption)moduleCompVal;
    Object[] values = new Object[2];
    // Criteria always hold two entries, pairing the component id with the option value, so
    // matching uses the id while display uses the label.
    values[0] = formPicklistOption.getFormComp().getFormCompId();
    values[1] = formPicklistOption.getOptionValue();
    return values;
  }
}
