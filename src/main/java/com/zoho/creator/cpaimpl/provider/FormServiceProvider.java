/*
 * Maps a form module value to its primary key, display values and criteria values, all taken from
 * the form id. Each of the six enum and derived-field lookups throws a LimitationException with
 * UNSUPPORTED_METHOD, so forms have no enum or derived values through this provider.
 */
package com.zoho.creator.cpaimpl.provider;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;

import java.util.Map;

public class FormServiceProvider implements ModuleServiceProvider{
	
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
		// The argument must be a ZCMForm, or the cast fails with a ClassCastException. The form id
		// itself serves as the primary key.
		return ((ZCMForm)masterKey).getFormId();
	}

	@Override
	public String[] getDisplayValues(ModuleCompositeValue moduleCompVal, boolean isJoinConstGiven) throws Exception {
		
		// A form's display values are a single element holding the form id as text, so id 42 gives
		// {"42"}. The join flag is never read here, unlike in the transition provider.
		return new String[] {((ZCMForm)moduleCompVal).getFormId().toString()};
	}

	@Override
	public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception {
		
		// Criteria carry the same id as the Long object rather than its text, so callers get the
		// raw key value.
		return new Object[] {((ZCMForm)moduleCompVal).getFormId()};
	}
}
