/*
 * Module service provider for blueprints, which belong to a form. Its one derived field, "_Form",
 * converts between a form object and its id, taking forms from the module composite value
 * instances held by CPAImplUtil. Display and criteria values describe a blueprint by its form plus
 * its own link name, and the enum lookups are unsupported.
 */
package com.zoho.creator.cpaimpl.provider;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleCompValueInstances;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;

import java.util.Map;

public class BlueprintServiceProvider implements ModuleServiceProvider {
  @Override
  public Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception {
    // Only "_Form" is handled; the empty default falls out of the switch to the invalid-value
    // error below.
    switch (fieldName) {
      case "_Form":
        // The value is cast to ZCMForm, so a value of any other type fails the cast.
        ZCMForm derivedForm = (ZCMForm)derivedFieldValue;
        return derivedForm.getFormId();
      default:
    }
    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"BlueprintModule FORM_FIELD_NAME", fieldName});
  }
  @Override
  public Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception {
    switch (fieldName) {
      case "_Form":
        ModuleCompValueInstances compValueInstances = CPAImplUtil.moduleCompValueInstances.get();
        // This reverses getDerivedFieldValueId: an id goes in and the matching ZCMForm comes back
        // from the shared instances.
        return compValueInstances.getZCMForm(derivedFieldValueId);
      default:
    }
    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"BlueprintModule FORM_FIELD_NAME", fieldName});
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
    return ((ZCMBlueprint)masterKey).getBlueprintId();
  }
  @Override
  public String[] getDisplayValues(ModuleCompositeValue moduleCompVal, boolean isJoinConstGiven) throws DataAccessException, MissingMetaObjectException {
    ZCMBlueprint blueprint = (ZCMBlueprint)moduleCompVal;
    // When the join constant is given, the form part is dropped: false gives [formLinkName,
    // blueprintLinkName] and true gives [blueprintLinkName].
    String[] values = new String[isJoinConstGiven ? 1 : 2];
    if(!isJoinConstGiven) {
      values[0] = blueprint.getForm().getFormLinkName();
    }
    // Writing to index length - 1 puts the blueprint link name last, whichever array size was
    // chosen.
    values[values.length - 1] = blueprint.getBlueprintLinkName();
    return values;
  }
  @Override
  public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception {
    ZCMBlueprint blueprint = (ZCMBlueprint)moduleCompVal;
    // Criteria always hold two values, the form id and the blueprint link name, however the
    // display values were trimmed.
    Object[] values = new Object[2];
    values[0] = blueprint.getForm().getFormId();
    values[1] = blueprint.getBlueprintLinkName();
    return values;
  }
}
