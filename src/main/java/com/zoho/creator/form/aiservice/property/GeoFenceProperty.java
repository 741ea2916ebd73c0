/*
 * Defines the geofence settings of a form as LLM properties and registers each one, by identifier,
 * in a shared static map. The static block creates "enable" and makes latitude, longitude, radius,
 * unit and restriction_msg depend on it being true. It then attaches a regex or a fixed value list
 * to each dependent property. Construction alone performs registration.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.creator.edit.form.FormEnums;
import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;

public class GeoFenceProperty extends LLMProperty<FormProperty> {

	public GeoFenceProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		// Registration happens after super, and a repeated identifier throws, so each key in
		// PROPERTIES maps to exactly one instance.
		if (PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}

	/**
	 * Declared before the static block so the map exists when the block's constructors call put.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
	static {
		GeoFenceProperty geoFenceProp = new GeoFenceProperty("enable", boolean.class, null, "Enable geofence for the form.");
		geoFenceProp.addConditionalDependency("latitude", DependencyConditions.WHEN_TRUE);
		geoFenceProp.addConditionalDependency("longitude", DependencyConditions.WHEN_TRUE);
		geoFenceProp.addConditionalDependency("radius", DependencyConditions.WHEN_TRUE);
		geoFenceProp.addConditionalDependency("unit", DependencyConditions.WHEN_TRUE);
		geoFenceProp.addConditionalDependency("restriction_msg", DependencyConditions.WHEN_TRUE);


		GeoFenceProperty geoFenceLatitudeProp = new GeoFenceProperty("latitude", String.class, null,
				"The latitude of the geofence.");
		// Integer part 0 to 90, with optional sign and decimal fraction (only zeros after 90), e.g. "-12.345".
		geoFenceLatitudeProp
				.setAllowedValuesRegex("^[-+]?(([1-8]?[0-9])(\\.\\d+)?|90(\\.0+)?)$");

		GeoFenceProperty geoFenceLongitudeProp = new GeoFenceProperty("longitude", String.class, null,
				"The longitude of the geofence.");
		// Integer part 100–179 or one to two digits, optional sign and fraction: "179.5" matches,
		// "180" does not.
		geoFenceLongitudeProp
				.setAllowedValuesRegex("^[-+]?((1[0-7][0-9])|(\\d{1,2}))(\\.\\d+)?$");

		GeoFenceProperty geoFenceRadiusProp = new GeoFenceProperty("radius", String.class, null,
				"The radius of the geofence.");
		// Whole numbers 1 to 99999 with no leading zero or sign.
		geoFenceRadiusProp
				.setAllowedValuesRegex("^[1-9][0-9]{0,4}$");		

		GeoFenceProperty geoFenceUnitProp = new GeoFenceProperty("unit", String.class, null,
				"The unit of the geofence radius.");
		geoFenceUnitProp.setAllowedUnit();
		
		GeoFenceProperty geoFenceRestrictionMsgProp = new GeoFenceProperty("restriction_msg", String.class, null,
				"The message to be displayed when the user is outside the geofence.");
		// One to 255 characters, none of them line terminators.
		geoFenceRestrictionMsgProp.setAllowedValuesRegex("^.{1,255}$");
	}
	
	/**
	 * Allowed values are each Geo_Fence_Unit constant's unit value, in enum declaration order.
	 */
	private void setAllowedUnit() {
		String[] allowedUnitArr = Arrays.stream(FormEnums.Geo_Fence_Unit.values()).map(FormEnums.Geo_Fence_Unit::getGeoFenceUnitValue).toArray(String[]::new);
		setAllowedValues(allowedUnitArr);
	}
}
