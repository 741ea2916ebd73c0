/*
 * Lets the generic module layer handle form picklist options. Its one derived field,
 * "_FormComponent", maps between a form component object and its id in both directions. Id lookups
 * go through the ModuleCompValueInstances obtained from CPAImplUtil. Enum queries are refused with
 * an unsupported-method LimitationException. Options are keyed by option id, displayed by
 * component label and option value, and matched by component id and option value.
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
		switch(fieldName) {
			case "_FormComponent":
				ZCMFormComponent derivedFormComp = (ZCMFormComponent) derivedFieldValue;
				return derivedFormComp.getFormCompId();
			default:
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"FormPickListOptionModule FORM_COMP_FIELD_NAME", fieldName});	
		}
	}	
	
	@Override
	public Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception {
		switch(fieldName) {
			case "_FormComponent":
				ModuleCompValueInstances compValueInstances = CPAImplUtil.moduleCompValueInstances.get();
				return compValueInstances.getZCMFormComp(derivedFieldValueId);
			default:
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"FormPickListOptionModule FORM_COMP_FIELD_NAME", fieldName});	
		}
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
		return ((ZCMFormPicklistOption)masterKey).getOptionId();
	}

	@Override
	public String[] getDisplayValues(ModuleCompositeValue moduleCompVal, boolean isJoinConstGiven) throws DataAccessException, MissingMetaObjectException {
		ZCMFormPicklistOption formPicklistOption = (ZCMFormPicklistOption) moduleCompVal;
		String[] values = new String[isJoinConstGiven ? 1 : 2];
		if (!isJoinConstGiven) {
			values[0] = formPicklistOption.getFormComp().getFormCompLabelName();
		}
		// Writing to the last slot puts the option value at index 0 or 1, depending on the array
		// length chosen above.
		values[values.length - 1] = formPicklistOption.getOptionValue();
		return values;
		
	}

	@Override
	public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception {
		ZCMFormPicklistOption formPicklistOption = (ZCMFormPicklistOption) moduleCompVal;
		Object[] values = new Object[2];
		values[0] = formPicklistOption.getFormComp().getFormCompId();
		values[1] = formPicklistOption.getOptionValue();
		return values;
	}
}
