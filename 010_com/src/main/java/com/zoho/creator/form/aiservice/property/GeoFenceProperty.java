/*
 * Registers the geo-fence restriction schema: an enable flag that lists latitude, longitude,
 * radius, unit and restriction_msg as dependencies, followed by each of those with its own check.
 * Coordinates and radius are strings bounded by patterns. The unit's allowed values come from the
 * Geo_Fence_Unit enum.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.creator.edit.form.FormEnums;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;

public class GeoFenceProperty extends LLMProperty<FormProperty>{

	public GeoFenceProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -"+methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	public static final HashMap<String,LLMProperty<?>> PROPERTIES=new HashMap<String,LLMProperty<?>>();
	
	static {
		GeoFenceProperty geoFenceProp=new GeoFenceProperty(FormPropertyConstants.ENABLE, boolean.class,null,"Enable geofence for the form.");
		geoFenceProp.setDependencies(new String[] {FormPropertyConstants.LATITUDE,FormPropertyConstants.LONGITUDE,FormPropertyConstants.RADIUS,FormPropertyConstants.UNIT,FormPropertyConstants.RESTRICTION_MSG});
		geoFenceProp.setAllowedValuesRegex("true|false");
		
		GeoFenceProperty lat=new GeoFenceProperty(FormPropertyConstants.LATITUDE,String.class,null,"The latitude of the geofence.");
		// Integer part 0 to 90, with an optional sign and fraction: -12.5 and 90 pass, while 91
		// and 1.2.3 fail.
		lat.setAllowedValuesRegex("^[-+]?([1-8]?[0-9]|90)(\\.\\d+)?$");
		
		GeoFenceProperty longi=new GeoFenceProperty(FormPropertyConstants.LONGITUDE,String.class,null,"The longitude of the geofence.");
		// Integer part of one or two digits or 100 to 179, with an optional sign and fraction:
		// 80.175649 and -179 pass, while 180 fails.
		longi.setAllowedValuesRegex("^[-+]?((1[0-7][0-9])|(\\d{1,2}))(\\.\\d+)?$");
		
		GeoFenceProperty radius=new GeoFenceProperty(FormPropertyConstants.RADIUS,String.class,null,"The radius of the geofence.");
		// Whole numbers 1 to 99999 with no leading zero, sign or decimal point: 10 passes, while 0
		// and 010 fail.
		radius.setAllowedValuesRegex("^[1-9][0-9]{0,4}$");
		
		GeoFenceProperty unit=new GeoFenceProperty(FormPropertyConstants.UNIT,String.class,null,"The unit of the geofence radius.");	
		unit.setAllowedUnit();
		
		GeoFenceProperty restrictionMsg=new GeoFenceProperty(FormPropertyConstants.RESTRICTION_MSG, String.class,null,"The message to be displayed when the user is outside the geofence.");
		restrictionMsg.setAllowedValuesRegex("^.{1,255}$");
	}
	
	/**
	 * Turns each Geo_Fence_Unit constant into getGeoFenceUnitValue, in declaration order, and sets
	 * the result as the allowed values.
	 */
	private void setAllowedUnit()
	{
		String[] allowedUnitArr=Arrays.stream(FormEnums.Geo_Fence_Unit.values()).map(FormEnums.Geo_Fence_Unit::getGeoFenceUnitValue).toArray(String[]::new);
		setAllowedValues(allowedUnitArr);
	}
}
