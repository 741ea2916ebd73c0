/*
 * Answers module-service queries for a module whose rows are looked up by a string master key.
 * Only getPKValue does real work: it resolves the key through the account's AR details to a
 * numeric id. Every derived-field, enum and composite-value query throws the imported
 * IllegalArgumentException, so callers learn that this module has no such fields.
 */
package com.zoho.creator.cpaimpl.provider;

import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

import java.util.Map;

public class ARModelServiceProvider implements ModuleServiceProvider{

	@Override
	public Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception {
		// The derived-field pair, getDerivedFieldValueId and getDerivedFieldValue, fails the same
		// way whatever the input is, and puts the requested field name in the message.
		throw new IllegalArgumentException("AR Model Module does not have derived field: " + fieldName);
	}

	@Override
	public Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception {
		throw new IllegalArgumentException("AR Model Module does not have derived field: " + fieldName);
	}

	@Override
	public Long getEnumValueId(String fieldName, String enumValue) throws IllegalArgumentException {
		// All four enum methods throw for every field name, so a caller cannot get even an empty
		// list of values from them.
		throw new IllegalArgumentException("AR Model Module does not have enum field: " + fieldName);
	}

	@Override
	public String getEnumValue(String fieldName, Long enumValueId) throws IllegalArgumentException {
		throw new IllegalArgumentException("AR Model Module does not have enum field: " + fieldName);
	}

	@Override
	public Iterable<Map.Entry<String, Long>> getEnumValues(String fieldName) throws IllegalArgumentException {
		throw new IllegalArgumentException("AR Model Module does not have enum field: " + fieldName);
	}

	@Override
	public int getEnumValuesCount(String fieldName) throws IllegalArgumentException {
		throw new IllegalArgumentException("AR Model Module does not have enum field: " + fieldName);
	}

	@Override
	public Long getPKValue(Object masterKey) throws Exception {
		// The master key is cast to String, so a key of any other type fails with
		// ClassCastException before the lookup; the id comes from the entity that the current
		// account's AR details return for that key.
		return MetaManagerBeanImpl.getInstance().getAccount().getZCARDetails().getARModelEntity((String) masterKey).getArModelId();
	}

	@Override
	public String[] getDisplayValues(ModuleCompositeValue moduleCompVal, boolean isJoinConstGiven) throws Exception {
		// The fully qualified name refers to the same exception class as the import.
		throw new com.zoho.creator.cpa.exception.IllegalArgumentException("AR Model Module does not have ModuleCompositeValue, hence this method call is not needed");
	}

	@Override
	public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception {
		throw new com.zoho.creator.cpa.exception.IllegalArgumentException("AR Model Module does not have ModuleCompositeValue, hence this method call is not needed");
	}

}
