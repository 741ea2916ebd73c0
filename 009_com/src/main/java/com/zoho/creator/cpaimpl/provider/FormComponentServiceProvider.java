/*
 * Maps form component module values to their form component id, which serves as key, display value
 * and criteria value alike. The module has neither derived nor enum fields, so each of those
 * methods throws IllegalArgumentException naming the field.
 */
package com.zoho.creator.cpaimpl.provider;

import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;

import java.util.Map;

public class FormComponentServiceProvider implements ModuleServiceProvider
{

	@Override
	public Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception
	{
		throw new IllegalArgumentException("FormComponent Module does not have derived field: "+fieldName);
	}

	@Override
	public Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception
	{
		throw new IllegalArgumentException("FormComponent Module does not have derived field: "+fieldName);
	}

	@Override
	public Long getEnumValueId(String fieldName, String enumValue) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("FormComponent Module does not have enum field: "+fieldName);
	}

	@Override
	public String getEnumValue(String fieldName, Long enumValueId) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("FormComponent Module does not have enum field: "+fieldName);
	}

	@Override
	public Iterable<Map.Entry<String, Long>> getEnumValues(String fieldName) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("FormComponent Module does not have enum field: "+fieldName);
	}

	@Override
	public int getEnumValuesCount(String fieldName) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("FormComponent Module does not have enum field: "+fieldName);
	}

	/**
	 * Casts to ZCMFormComponent, so any other module value fails with ClassCastException.
	 */
	@Override
	public Long getPKValue(ModuleCompositeValue moduleCompVal) throws Exception
	{
		return ((ZCMFormComponent)moduleCompVal).getFormCompId();
	}

	/**
	 * The join-constant flag is ignored: the display value is always the component id as a single
	 * string, so id 42 gives ["42"].
	 */
	@Override
	public String[] getDisplayValues(ModuleCompositeValue moduleCompVal, boolean isJoinConstGiven) throws Exception
	{
		return new String[]{((ZCMFormComponent)moduleCompVal).getFormCompId().toString()};
	}

	/**
	 * Criteria carry the id itself as a Long rather than its string form.
	 */
	@Override
	public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception
	{
		return new Object[]{((ZCMFormComponent)moduleCompVal).getFormCompId()};
	}

}
