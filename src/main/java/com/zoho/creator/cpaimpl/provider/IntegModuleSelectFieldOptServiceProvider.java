/*
 * Adapter for the option values of integration module select fields. The derived field
 * "_IntegModuleField" converts between a ZCMIntegModuleField and its module field id, resolving
 * ids through the ModuleCompValueInstances from CPAImplUtil. Enum lookups are unsupported. An
 * option is keyed by its option id and shown or matched by its parent field's link name or id,
 * together with its value.
 */
package com.zoho.creator.cpaimpl.provider;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleCompValueInstances;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleField;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleSelectFieldOption;

import java.util.Map;

public class IntegModuleSelectFieldOptServiceProvider implements ModuleServiceProvider {
	
	@Override
	public Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception {
		switch(fieldName) {
			case "_IntegModuleField":
				ZCMIntegModuleField derivedFormComp = (ZCMIntegModuleField) derivedFieldValue;
				return derivedFormComp.getModuleFieldId();
			default:
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"Derived Field Name", fieldName});	
		}
	}

	@Override
	public Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception {
		switch(fieldName) {
			case "_IntegModuleField":
				ModuleCompValueInstances compValueInstances = CPAImplUtil.moduleCompValueInstances.get();
				return compValueInstances.getZCMIntegModuleField(derivedFieldValueId);
			default:
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"Derived Field Name", fieldName});	
		}
		
	}

	@Override
	public Long getEnumValueId(String fieldName, String enumValue) throws LimitationException, DataValidationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public String getEnumValue(String fieldName, Long enumValueId) throws LimitationException, DataValidationException {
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
		return ((ZCMIntegModuleSelectFieldOption)masterKey).getOptionId();
	}

	@Override
	public String[] getDisplayValues(ModuleCompositeValue moduleCompVal, boolean isJoinConstGiven) throws Exception {
		ZCMIntegModuleSelectFieldOption integModuleSelectFieldOption = (ZCMIntegModuleSelectFieldOption) moduleCompVal;
		String[] values = new String[isJoinConstGiven ? 1 : 2];
		if (!isJoinConstGiven) {
			values[0] = integModuleSelectFieldOption.getZCMIntegModule().getModuleFieldLinkName();
		}
		values[values.length - 1] = integModuleSelectFieldOption.getValue();
		return values;
	}

	@Override
	public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception {
		ZCMIntegModuleSelectFieldOption integModuleSelectFieldOption = (ZCMIntegModuleSelectFieldOption) moduleCompVal;
		Object[] values = new Object[2];
		values[0] = integModuleSelectFieldOption.getZCMIntegModule().getModuleFieldId();
		values[1] = integModuleSelectFieldOption.getValue();
		return values;
	}
}
