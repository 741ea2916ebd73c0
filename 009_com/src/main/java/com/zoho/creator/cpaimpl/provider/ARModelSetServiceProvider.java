/*
 * Serves module-service queries for a module that has one enum field, _MODEL_TYPE, and is looked
 * up by a string master key. The four enum methods answer from one fixed name-to-id map, and each
 * throws the imported IllegalArgumentException for any other field name. getPKValue maps the
 * master key to a numeric id through the account's AR details. The derived-field and
 * composite-value methods always throw.
 */
package com.zoho.creator.cpaimpl.provider;

import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

import java.util.Map;

public class ARModelSetServiceProvider implements ModuleServiceProvider {

	/**
	 * Immutable two-way map from model type names to ids, so one table serves lookups in both
	 * directions. For example, "Marker Less" gives 2 and 2 gives "Marker Less".
	 */
	private static final BiMap<String, Long> MODEL_TYPE = ImmutableBiMap.of("Marker", 1L, "Marker Less", 2L);

	@Override
	public Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception {
		throw new IllegalArgumentException("AR Model Set Module does not have derived field: " + fieldName);
	}

	@Override
	public Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception {
		throw new IllegalArgumentException("AR Model Set Module does not have derived field: " + fieldName);
	}

	@Override
	public Long getEnumValueId(String fieldName, String enumValue) throws IllegalArgumentException {
		// The field name is compared with equals, so a null field name throws NullPointerException
		// instead of the module's exception.
		if (fieldName.equals("_MODEL_TYPE")) {
			// A name that is not in the map, including one that differs only in case, returns null
			// instead of throwing.
			return MODEL_TYPE.get(enumValue);
		}
		throw new IllegalArgumentException("AR Model Set Module does not have enum field: " + fieldName);
	}

	@Override
	public String getEnumValue(String fieldName, Long enumValueId) throws IllegalArgumentException {
		if (fieldName.equals("_MODEL_TYPE")) {
			// Looks up the name through the inverse view, so an unknown id such as 3 returns null.
			return MODEL_TYPE.inverse().get(enumValueId);
		}
		throw new IllegalArgumentException("AR Model Set Module does not have enum field: " + fieldName);
	}

	@Override
	public Iterable<Map.Entry<String, Long>> getEnumValues(String fieldName) throws IllegalArgumentException {
		if (fieldName.equals("_MODEL_TYPE")) {
			// The entries come back in the order they were given to ImmutableBiMap.of: Marker (1),
			// then Marker Less (2).
			return MODEL_TYPE.entrySet();
		}
		throw new IllegalArgumentException("AR Model Set Module does not have enum field: " + fieldName);
	}

	@Override
	public int getEnumValuesCount(String fieldName) throws IllegalArgumentException {
		if (fieldName.equals("_MODEL_TYPE")) {
			// This is always 2 for _MODEL_TYPE, the number of entries in MODEL_TYPE.
			return MODEL_TYPE.size();
		}
		throw new IllegalArgumentException("AR Model Set Module does not have enum field: " + fieldName);
	}

	@Override
	public Long getPKValue(Object masterKey) throws Exception {
		// The key is cast to String, so a key of any other type fails with ClassCastException.
		return MetaManagerBeanImpl.getInstance().getAccount().getZCARDetails().getARModelSetEntity((String) masterKey).getArModelSetId();
	}

	@Override
	public String[] getDisplayValues(ModuleCompositeValue moduleCompVal, boolean isJoinConstGiven) throws Exception {
		// Composite values are not supported, so both the display-value and criteria-value
		// requests always throw.
		throw new com.zoho.creator.cpa.exception.IllegalArgumentException("AR Model Set Module does not have ModuleCompositeValue, hence this method call is not needed");
	}

	@Override
	public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception {
		throw new com.zoho.creator.cpa.exception.IllegalArgumentException("AR Model Set Module does not have ModuleCompositeValue, hence this method call is not needed");
	}

}
