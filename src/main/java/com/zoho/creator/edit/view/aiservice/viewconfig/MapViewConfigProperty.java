/*
 * Registers the settings a map report accepts, keyed by identifier in PROPERTIES by the
 * MapViewConfigProperty constructor. Static blocks run in written order at class load,
 * constraining the address field name, the default coordinates, and a search radius with its unit.
 */
package com.zoho.creator.edit.view.aiservice.viewconfig;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class MapViewConfigProperty extends LLMProperty<MapViewConfigProperty> {

	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

	public MapViewConfigProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
			String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}

	static {
		MapViewConfigProperty basedOnAddress = new MapViewConfigProperty("based_on_address", String.class,
			null, "Address field's linkName based on which the map report is created. Subform or Lookup field's related address fields cannot be used here.");
		basedOnAddress.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
		basedOnAddress.setDependencies("radius",
				"radius_unit");	
	}

	static {
		MapViewConfigProperty latitude = new MapViewConfigProperty("latitude", String.class, null, "Latitude of the default address. It should be in decimal value. It is Optional. Provide only if specified.");
		// The pattern describes an optionally signed value from 0 to 90, where 90 may be followed
		// only by zeros after the point, e.g. "-33.86" or "90.0".
		latitude.setAllowedValuesRegex("[-+]?([1-8]?\\d(\\.\\d+)?|90(\\.0+)?)");
	}
	static {
		MapViewConfigProperty longitude = new MapViewConfigProperty("longitude", String.class, null, "Longitude of the default address. It should be in decimal value. It is Optional. Provide only if specified.");
		// Same shape for 0 to 180: one or two digits or 100 to 179 with any decimals, or 180 with
		// only zeros after the point, e.g. "151.2".
		longitude.setAllowedValuesRegex("[-+]?((1[0-7]\\d|\\d{1,2})(\\.\\d+)?|180(\\.0+)?)");
	}

	static {
		MapViewConfigProperty radius = new MapViewConfigProperty("radius", java.lang.Integer.class, null, ViewConfigPropertyConstants.RADIUS_DESCRIPTION);
		// A positive whole number with no leading zero: "25" matches, "0" and "05" do not.
		radius.setAllowedValuesRegex("^[1-9]\\d*$");
		radius.setDependencies("radius_unit");
	}
	static {
		MapViewConfigProperty radiusUnit = new MapViewConfigProperty("radius_unit", String.class, null, ViewConfigPropertyConstants.RADIUS_UNIT_DESCRIPTION);
		radiusUnit.setAllowedValues("Kms", "Miles");
	}

}
