/*
 * Maps picklist option module values to display strings and criteria values, each tied to the form
 * component that owns the option. The only derived field is "_FormComponent", which is converted
 * between a ZCMFormComponent and its component id. The module has no enum fields, so those methods
 * throw IllegalArgumentException. Asking for a primary key throws LimitationException.
 */
package com.zoho.creator.cpaimpl.provider;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleCompValueInstances;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;

import java.util.Map;

public class FormPicklistOptionServiceProvider implements ModuleServiceProvider
{
	@Override
	public Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception
	{
		// A null fieldName throws NullPointerException in the string switch, and any name other
		// than "_FormComponent" is rejected.
		switch(fieldName)
		{
			case "_FormComponent":
				ZCMFormComponent derivedFormComp = (ZCMFormComponent)derivedFieldValue;
				return derivedFormComp.getFormCompId();
				
			default:
				throw new IllegalArgumentException("Unknown fieldName is given FieldName : "+fieldName);
		}
	}

	@Override
	public Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception
	{
		ModuleCompValueInstances compValueInstances = null;
		switch(fieldName)
		{
			case "_FormComponent":
				// The component is looked up by id in the ModuleCompValueInstances taken from
				// CPAImplUtil.moduleCompValueInstances.
				compValueInstances = CPAImplUtil.moduleCompValueInstances.get();
				return compValueInstances.getZCMFormComp(derivedFieldValueId);
				
			default:
				throw new IllegalArgumentException("Unknown fieldName is given FieldName : "+fieldName);
		}
	}

	@Override
	public Long getEnumValueId(String fieldName, String enumValue) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("FormPicklistOption Module does not have enum field: "+fieldName);
	}

	@Override
	public String getEnumValue(String fieldName, Long enumValueId) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("FormPicklistOption Module does not have enum field: "+fieldName);
	}

	@Override
	public Iterable<Map.Entry<String, Long>> getEnumValues(String fieldName) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("FormPicklistOption Module does not have enum field: "+fieldName);
	}

	@Override
	public int getEnumValuesCount(String fieldName) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("FormPicklistOption Module does not have enum field: "+fieldName);
	}

	@Override
	public Long getPKValue(ModuleCompositeValue moduleCompVal) throws Exception
	{
		// No key is derived for an option, so any caller that needs one for a write stops here
		// with LimitationException.
		throw new LimitationException("FormPicklistOption Module does not support write yet");
	}

	@Override
	public String[] getDisplayValues(ModuleCompositeValue moduleCompVal, boolean isJoinConstGiven) throws DataAccessException, MissingMetaObjectException
	{
		ZCMFormPicklistOption formPicklistOption = (ZCMFormPicklistOption)moduleCompVal;
		// With a join constant only the option value is returned. Without one the owning
		// component's label name comes first, giving [labelName, optionValue].
		String[] values = new String[isJoinConstGiven ? 1 : 2];
		if(isJoinConstGiven == false)
		{
			values[0] = formPicklistOption.getFormComp().getFormCompLabelName();
		}
		values[values.length-1] = formPicklistOption.getOptionValue();
		return values;
	}

	@Override
	public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception
	{
		ZCMFormPicklistOption formPicklistOption = (ZCMFormPicklistOption)moduleCompVal;
		// Criteria identify the component by its id rather than the label shown in display values,
		// followed by the option value, so both entries are always present.
		Object[] values = new Object[2];
		values[0] = formPicklistOption.getFormComp().getFormCompId();
		values[1] = formPicklistOption.getOptionValue();
		return values;
	}
}
