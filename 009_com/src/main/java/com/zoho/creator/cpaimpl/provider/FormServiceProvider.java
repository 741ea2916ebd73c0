/*
 * Maps form module values to their form id, which is used as key, display value and criteria
 * value. The module has no derived or enum fields, so each of those methods throws
 * IllegalArgumentException naming the requested field.
 */
package com.zoho.creator.cpaimpl.provider;

import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;

import java.util.Map;

public class FormServiceProvider implements ModuleServiceProvider
{

	@Override
	public Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception
	{
		throw new IllegalArgumentException("Form Module does not have derived field: "+fieldName);
	}

	@Override
	public Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception
	{
		throw new IllegalArgumentException("Form Module does not have derived field: "+fieldName);
	}

	@Override
	public Long getEnumValueId(String fieldName, String enumValue) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("Form Module does not have enum field: "+fieldName);
	}

	@Override
	public String getEnumValue(String fieldName, Long enumValueId) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("Form Module does not have enum field: "+fieldName);
	}

	@Override
	public Iterable<Map.Entry<String, Long>> getEnumValues(String fieldName) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("Form Module does not have enum field: "+fieldName);
	}

	@Override
	public int getEnumValuesCount(String fieldName) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("Form Module does not have enum field: "+fieldName);
	}

	@Override
	public Long getPKValue(ModuleCompositeValue moduleCompVal) throws Exception
	{
		// Casts to ZCMForm, so a value of any other module type fails with ClassCastException.
		return ((ZCMForm)moduleCompVal).getFormId();
	}

	@Override
	public String[] getDisplayValues(ModuleCompositeValue moduleCompVal, boolean isJoinConstGiven) throws Exception
	{
		// The join-constant flag is ignored; the single display value is the form id as text, so
		// form id 7 gives ["7"].
		return new String[]{((ZCMForm)moduleCompVal).getFormId().toString()};
	}

	@Override
	public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception
	{
		// Criteria keep the id as a Long rather than the string used for display.
		return new Object[]{((ZCMForm)moduleCompVal).getFormId()};
	}
}
