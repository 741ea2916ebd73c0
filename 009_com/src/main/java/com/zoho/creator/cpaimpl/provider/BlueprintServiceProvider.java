/*
 * Maps blueprint module values to the ids, display strings and criteria values that the record
 * layer needs. Its only derived field is "_Form", which is converted between a ZCMForm and its
 * form id. Every enum method throws IllegalArgumentException because the module has no enum
 * fields. A blueprint's primary key is its blueprint id.
 */
package com.zoho.creator.cpaimpl.provider;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleCompValueInstances;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;

import java.util.Map;

public class BlueprintServiceProvider implements ModuleServiceProvider
{
	@Override
	public Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception
	{
		// Switching on a null fieldName throws NullPointerException, and any name other than
		// "_Form" is rejected.
		switch(fieldName)
		{
			case "_Form":
				ZCMForm derivedForm = (ZCMForm)derivedFieldValue;
				return derivedForm.getFormId();
				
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
			case "_Form":
				// The form is looked up by id in the ModuleCompValueInstances taken from
				// CPAImplUtil.moduleCompValueInstances, not loaded directly.
				compValueInstances = CPAImplUtil.moduleCompValueInstances.get();
				return compValueInstances.getZCMForm(derivedFieldValueId);
				
			default:
				throw new IllegalArgumentException("Unknown fieldName is given FieldName : "+fieldName);
		}
	}

	@Override
	public Long getEnumValueId(String fieldName, String enumValue) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("Blueprint Module does not have enum field: "+fieldName);
	}

	@Override
	public String getEnumValue(String fieldName, Long enumValueId) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("Blueprint Module does not have enum field: "+fieldName);
	}

	@Override
	public Iterable<Map.Entry<String, Long>> getEnumValues(String fieldName) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("Blueprint Module does not have enum field: "+fieldName);
	}

	@Override
	public int getEnumValuesCount(String fieldName) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("Blueprint Module does not have enum field: "+fieldName);
	}

	@Override
	public Long getPKValue(ModuleCompositeValue moduleCompVal) throws Exception
	{
		return ((ZCMBlueprint)moduleCompVal).getBlueprintId();
	}

	@Override
	public String[] getDisplayValues(ModuleCompositeValue moduleCompVal, boolean isJoinConstGiven) throws DataAccessException, MissingMetaObjectException
	{
		ZCMBlueprint blueprint = (ZCMBlueprint)moduleCompVal;
		// With a join constant only the blueprint link name is returned. Without one the form link
		// name comes first, giving [formLinkName, blueprintLinkName], so the last slot always
		// holds the blueprint link name.
		String[] values = new String[isJoinConstGiven ? 1 : 2];
		if(isJoinConstGiven == false)
		{
			values[0] = blueprint.getForm().getFormLinkName();
		}
		values[values.length-1] = blueprint.getBlueprintLinkName();
		return values;
	}

	@Override
	public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception
	{
		ZCMBlueprint blueprint = (ZCMBlueprint)moduleCompVal;
		// Unlike the display values, criteria always carry two entries: the form id (not its link
		// name), then the blueprint link name.
		Object[] values = new Object[2];
		values[0] = blueprint.getForm().getFormId();
		values[1] = blueprint.getBlueprintLinkName();
		return values;
	}
}
