/*
 * Serves a transition module value. It uses the transition's own id as the primary key, and the
 * chain form, blueprint and transition when it builds display or criteria values. The enum and
 * derived-field lookups are all unsupported and throw a LimitationException. Display values shrink
 * to the transition link name alone when the caller says a join constraint is given, while
 * criteria values always carry all three levels.
 */
package com.zoho.creator.cpaimpl.provider;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;

import java.util.Map;

public class TransitionServiceProvider implements ModuleServiceProvider{
	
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
		// The cast fails with a ClassCastException for anything but a ZCMTransition.
		return ((ZCMTransition)masterKey).getTransitionId();
	}

	@Override
	public String[] getDisplayValues(ModuleCompositeValue moduleCompVal,boolean isJoinConstGiven) throws DataAccessException, MissingMetaObjectException {
		
		ZCMTransition transitionModCompVal = ((ZCMTransition)moduleCompVal);
		// The array length follows the flag: one slot when a join constraint is given, otherwise
		// three slots for form, blueprint and transition.
		String[] displayVal = new String[isJoinConstGiven?1:3];
		if(isJoinConstGiven)
		{
			// Here length-1 is index 0, and in the other branch it is index 2, so the transition
			// link name always lands in the last slot.
			displayVal[(displayVal.length-1)] = transitionModCompVal.getTransitionLinkName();
		}
		else
		{
			// Resolving the parent blueprint and its form can throw DataAccessException or
			// MissingMetaObjectException, which this method declares instead of the broad
			// Exception.
			ZCMBlueprint bluePrint = transitionModCompVal.getBlueprint();
			displayVal[0] = bluePrint.getForm().getFormLinkName();
			displayVal[1] = bluePrint.getBlueprintLinkName();
			// For form "orders", blueprint "approval" and transition "submit", the result is
			// {"orders","approval","submit"}.
			displayVal[(displayVal.length-1)] = transitionModCompVal.getTransitionLinkName();
		}
		return displayVal;
	}

	@Override
	public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception {
		
		ZCMTransition transitionModCompVal = ((ZCMTransition)moduleCompVal);
		Object[] criteriaVal = new Object[3];
		ZCMBlueprint bluePrint = transitionModCompVal.getBlueprint();
		// Unlike the display path, the first criterion is the form id rather than the form link
		// name, and there is no shortened variant for joins.
		criteriaVal[0] = bluePrint.getForm().getFormId();
		criteriaVal[1] = bluePrint.getBlueprintLinkName();
		criteriaVal[2] = transitionModCompVal.getTransitionLinkName();
		return criteriaVal;
	}
}
