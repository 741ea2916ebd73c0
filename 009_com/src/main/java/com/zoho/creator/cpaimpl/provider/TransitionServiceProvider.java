/*
 * Serves the transition module by reading a transition's key, display values and criteria values
 * from the composite value it is given, and rejects every derived-field and enum-field lookup
 * because the module has none. Each value method casts its argument to ZCMTransition, so passing a
 * composite value of another module throws ClassCastException.
 */
package com.zoho.creator.cpaimpl.provider;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;

import java.util.Map;

public class TransitionServiceProvider implements ModuleServiceProvider {

	/**
	 * Each derived and enum lookup below throws whatever the field name is, and puts the field
	 * name in the message.
	 */
	@Override
	public Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception{
		throw new IllegalArgumentException("Transition Module does not have derived field: " + fieldName);
	}

	@Override
	public Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception{
		throw new IllegalArgumentException("Transition Module does not have derived field: "+fieldName);
	}

	@Override
	public Long getEnumValueId(String fieldName, String enumValue) throws IllegalArgumentException{
		throw new IllegalArgumentException("Transition Module does not have enum field: "+fieldName);
	}

	@Override
	public String getEnumValue(String fieldName, Long enumValueId) throws IllegalArgumentException{
		throw new IllegalArgumentException("Transition Module does not have enum field: "+fieldName);
	}

	@Override
	public Iterable<Map.Entry<String, Long>> getEnumValues(String fieldName) throws IllegalArgumentException{
		throw new IllegalArgumentException("Transition Module does not have enum field: "+fieldName);
	}

	@Override
	public int getEnumValuesCount(String fieldName) throws IllegalArgumentException{
		throw new IllegalArgumentException("Transition Module does not have enum field: "+fieldName);
	}

	@Override
	public Long getPKValue(ModuleCompositeValue moduleCompVal) throws Exception{
		ZCMTransition transition = (ZCMTransition) moduleCompVal;
		return transition.getTransitionId();
	}

	@Override
	public String[] getDisplayValues(ModuleCompositeValue modCompValue, boolean bool) throws DataAccessException, MissingMetaObjectException{
		ZCMTransition transition = (ZCMTransition) modCompValue;
		// With bool true the array holds only the transition link name; otherwise it holds three
		// entries: form link name, blueprint link name and transition link name at indexes 0, 1
		// and 2.
		String[] values = new String[bool?1:3];
		if(bool!=true) {
			ZCMBlueprint blueprint = transition.getBlueprint();
			values[0] = blueprint.getForm().getFormLinkName();
			values[1] = blueprint.getBlueprintLinkName();
		}
		// Writing to the last index puts the transition link name at index 0 in the one-slot case
		// and at index 2 in the three-slot case.
		values[values.length - 1] = transition.getTransitionLinkName();
		return values;
	}

	@Override
	public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception{
		ZCMTransition transition = (ZCMTransition) moduleCompVal;
		Object[] values = new Object[3];
		ZCMBlueprint blueprint = transition.getBlueprint();
		// Unlike getDisplayValues, the first slot here holds the form id, not the form link name.
		values[0] = blueprint.getForm().getFormId();
		values[1] = blueprint.getBlueprintLinkName();
		values[2] = transition.getTransitionLinkName();
		return values;
	}


}
