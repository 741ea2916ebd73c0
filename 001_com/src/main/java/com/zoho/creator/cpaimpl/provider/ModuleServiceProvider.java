/*
 * Contract for module-specific services that convert between stored ids and derived field values,
 * enum values, primary keys, and display and criteria values. getInstance builds a fresh provider
 * for each supported module name, and getStratusBucketType gives the storage bucket type for a
 * module.
 */
package com.zoho.creator.cpaimpl.provider;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.stratus.StratusApi;

import java.util.Collections;
import java.util.Map;

public interface ModuleServiceProvider {

	/**
	 * Only AR_MODEL has a bucket type, and the singleton map cannot be modified.
	 */
	Map<CPAEnums.ModuleName, StratusApi.Type> MODULE_BUCKET_MAP = Collections.singletonMap(CPAEnums.ModuleName.AR_MODEL, StratusApi.Type.AR);

	static ModuleServiceProvider getInstance(CPAEnums.ModuleName moduleName) throws DataValidationException {
		// Each call builds a new provider; a module name without a case throws
		// DataValidationException carrying the given value, and a null name throws
		// NullPointerException at the switch.
		switch (moduleName) {
			case BLUEPRINT :
				return new BlueprintServiceProvider();

			case FORM_PICKLIST_OPTION :
				return new FormPicklistOptionServiceProvider();

			case TRANSITION :
				return new TransitionServiceProvider();

			case AR_MODEL :
				return new ARModelServiceProvider();

			case AR_MODEL_SET :
				return new ARModelSetServiceProvider();

			case FORM :
				return new FormServiceProvider();

			case FORM_COMPONENT :
				return new FormComponentServiceProvider();
			default :
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "Module Name", moduleName });
		}
	}

	static StratusApi.Type getStratusBucketType(CPAEnums.ModuleName moduleName) {
		// Returns null for every module except AR_MODEL.
		return MODULE_BUCKET_MAP.get(moduleName);
	}

	Long getDerivedFieldValueId(String derivedFieldName, Object value) throws Exception;

	Object getDerivedFieldValue(String derivedFieldName, Long valueId) throws Exception;

	/**
	 * Converts between an enum value string and its numeric id within the named enum.
	 */
	Long getEnumValueId(String enumName, String enumValue) throws LimitationException, DataValidationException;

	String getEnumValue(String enumName, Long enumValueId) throws LimitationException, DataValidationException;

	Iterable<Map.Entry<String, Long>> getEnumValues(String enumName) throws LimitationException, DataValidationException;

	int getEnumValuesCount(String enumName) throws LimitationException, DataValidationException;

	Long getPKValue(Object record) throws Exception;

	String[] getDisplayValues(ModuleCompositeValue compositeValue, boolean flag) throws Exception;

	Object[] getCriteriaValues(ModuleCompositeValue compositeValue) throws Exception;

}
