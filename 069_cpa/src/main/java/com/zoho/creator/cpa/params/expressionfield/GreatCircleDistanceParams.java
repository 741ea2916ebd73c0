/*
 * Holds the inputs of a great-circle distance function and exposes them as one ordered array: a
 * center latitude and longitude, an earth-radius unit, and the two form fields that hold each
 * record's latitude and longitude. Two instances are equal when all five values match, and
 * hashCode uses the same five values so that it agrees with equals.
 */
package com.zoho.creator.cpa.params.expressionfield;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.Objects;

public class GreatCircleDistanceParams implements AdvancedFunctionParams {

	private Number centerLatitude;
	private Number centerLongitude;
	private CPAEnums.RadiusOfEarthUnit radiusUnit;

	private FormField latitudeField;
	private FormField longitudeField;

	public GreatCircleDistanceParams(Number centerLatitude, Number centerLongitude, CPAEnums.RadiusOfEarthUnit radiusUnit,
									 FormField latitudeField, FormField longitudeField) {
		this.centerLatitude = centerLatitude;
		this.centerLongitude = centerLongitude;
		this.radiusUnit = radiusUnit;
		this.latitudeField = latitudeField;
		this.longitudeField = longitudeField;
	}

	@Override
	public Object[] getParams() {
		// The order is fixed as center latitude, center longitude, radius unit, latitude field,
		// longitude field, and consumers that read by position depend on it.
		return new Object[]{this.centerLatitude, this.centerLongitude, this.radiusUnit, this.latitudeField, this.longitudeField};
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		GreatCircleDistanceParams that = (GreatCircleDistanceParams) o;
		return Objects.equals(centerLatitude, that.centerLatitude) && Objects.equals(centerLongitude, that.centerLongitude) && radiusUnit == that.radiusUnit && Objects.equals(latitudeField, that.latitudeField) && Objects.equals(longitudeField, that.longitudeField);
	}

	@Override
	public int hashCode() {
		return Objects.hash(centerLatitude, centerLongitude, radiusUnit, latitudeField, longitudeField);
	}
}
