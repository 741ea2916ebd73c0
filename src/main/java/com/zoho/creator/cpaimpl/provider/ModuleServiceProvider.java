/*
 * Contract that lets generic module code handle each kind of module composite value. Its static
 * helpers are a factory that picks the implementation for a module name and a lookup of the
 * storage bucket type per module. Implementations convert derived fields and enum values to and
 * from numeric ids, give a record's primary key, and render it as display strings or criteria
 * values.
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
	 * Stratus bucket type for the corresponding module
	 */
	public static Map<CPAEnums.ModuleName, StratusApi.Type> MODULE_BUCKET_MAP = Collections.singletonMap(CPAEnums.ModuleName.AR_MODEL, StratusApi.Type.AR);
	
	/**
	 * Builds a new provider on every call, with no caching. Module names not listed here raise
	 * DataValidationException.
	 */
	public static ModuleServiceProvider getInstance(CPAEnums.ModuleName moduleName) throws DataValidationException {
		switch(moduleName) {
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
			case INTEG_MODULE_SELECT_FIELD_OPTION :
				return new IntegModuleSelectFieldOptServiceProvider();
			case FORM : 
				return new FormServiceProvider();
			case FORM_COMPONENT : 
				return new FormComponentServiceProvider();
			case INTEG_MODULE_FIELD : 
				return new IntegModuleFieldServiceProvider();
			default :
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"Module Name", moduleName});
		}
	}
	
	/**
	 * Returns null for every module except AR_MODEL, the map's only key. Interface fields are
	 * implicitly final and singletonMap cannot be changed, so a new pair means editing the map's
	 * initializer.
	 */
	public static StratusApi.Type getStratusBucketType(CPAEnums.ModuleName moduleName) {
		// When needed other types of buckets, associate the bucket type to corresponding modules.
		return MODULE_BUCKET_MAP.get(moduleName);
	}
	
	
	/**
	 * Turns a derived field's object value into its stored id. The providers shown reverse it with
	 * getDerivedFieldValue for the same field name and reject unknown names.
	 */
	public Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception;
	
	public Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception;
	
	/**
	 * Translates between an enum value string and its numeric id; every provider shown throws
	 * LimitationException for the enum methods.
	 */
	public Long getEnumValueId(String fieldName, String enumValue) throws LimitationException, DataValidationException;
	
	public String getEnumValue(String fieldName, Long enumValueId) throws LimitationException, DataValidationException;
	
	public Iterable<Map.Entry<String, Long>> getEnumValues(String fieldName) throws LimitationException, DataValidationException;
	
	public int getEnumValuesCount(String fieldName) throws LimitationException, DataValidationException;
	
	public Long getPKValue(Object masterKey) throws Exception;

	/**
	 * When isJoinConstGiven is true, the providers shown drop leading context and return only the
	 * record's own value.
	 */
	public String[] getDisplayValues(ModuleCompositeValue moduleCompVal, boolean isJoinConstGiven) throws Exception;
	
	/**
	 * The providers shown return criteria values in a fixed layout that does not depend on any
	 * join flag.
	 */
	public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception;
}
