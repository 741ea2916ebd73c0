/*
 * Adapter for integration module fields, which have neither derived nor enum fields, so all six of
 * those lookups throw an unsupported-method LimitationException. A field is keyed, displayed and
 * matched only by its module field id.
 */
package com.zoho.creator.cpaimpl.provider;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleField;

import java.util.Map;

public class IntegModuleFieldServiceProvider implements ModuleServiceProvider {

	@Override
	public Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD); 	
	}

	@Override
	public Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD); 	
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
	public Iterable<Map.Entry<String, Long>> getEnumValues(String fieldName) throws LimitationException, DataValidationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD); 	
	}

	@Override
	public int getEnumValuesCount(String fieldName) throws LimitationException, DataValidationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD); 	
	}

	@Override
	public Long getPKValue(Object masterKey) throws Exception { 
		ZCMIntegModuleField moduleField = (ZCMIntegModuleField) masterKey;
		return moduleField.getModuleFieldId();
	}

	@Override
	public String[] getDisplayValues(ModuleCompositeValue moduleCompVal, boolean isJoinConstGiven) throws Exception {
		return new String[] {((ZCMIntegModuleField)moduleCompVal).getModuleFieldId().toString()};
	}

	@Override
	public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception {
		return new Object[] {((ZCMIntegModuleField)moduleCompVal).getModuleFieldId()};
	}
}
