/*
 * Maps a module name from CPAEnums.ModuleName to a provider object that translates between a
 * module's composite values and its ids, enum values, derived field values, display values and
 * criteria values. The static getInstance factory is the entry point, and callers then use the
 * returned provider's methods on values of that module.
 */
package com.zoho.creator.cpaimpl.provider;

import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

import java.util.Map;

public interface ModuleServiceProvider {


	/**
	 * Builds a new provider on each call; a name without a case here falls through to the
	 * exception, and a null name makes the switch throw NullPointerException.
	 */
	public static ModuleServiceProvider getInstance(CPAEnums.ModuleName moduleName)throws IllegalArgumentException {

		switch (moduleName) {
			case FORM:
				return new FormServiceProvider();
			case FORM_COMPONENT:
				return new FormComponentServiceProvider();
			case BLUEPRINT:
				return new BlueprintServiceProvider();
			case TRANSITION:
				return new TransitionServiceProvider();
			case FORM_PICKLIST_OPTION:
				return new FormPicklistOptionServiceProvider();
			default:
				break;
		}
		throw new IllegalArgumentException("Unknown module name is given");
	}

	Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception;

	Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception;

	Long getEnumValueId(String fieldName, String enumValue) throws IllegalArgumentException;

	String getEnumValue(String fieldName, Long enumValueId) throws IllegalArgumentException;

	Iterable<Map.Entry<String, Long>> getEnumValues(String fieldName) throws IllegalArgumentException;

	int getEnumValuesCount(String fieldName) throws IllegalArgumentException;

	Long getPKValue(ModuleCompositeValue moduleCompVal) throws Exception;

	String[] getDisplayValues(ModuleCompositeValue moduleCompVal, boolean bool) throws Exception;

	Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception;

}
