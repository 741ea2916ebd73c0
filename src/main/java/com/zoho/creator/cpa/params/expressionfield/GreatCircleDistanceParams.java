/*
 * Collects the inputs for a great-circle distance: a center point given as two Numbers, an
 * earth-radius unit, and the form fields holding each record's latitude and longitude. getParams
 * returns the five values in a fixed order. equals and hashCode cover all five, which lets
 * instances act as map keys or be compared as values.
 */
package com.zoho.creator.cpa.params.expressionfield;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.Objects;

public class GreatCircleDistanceParams implements AdvancedFunctionParams {
    private final Number centerLatitude;
    private final Number centerLongitude;
    private final CPAEnums.RadiusOfEarthUnit radiusUnit;
    private final FormField latitudeField;
    private final FormField longitudeField;

    /**
     * None of the five values is checked for null or range, so latitudes outside -90 to 90 are
     * kept as passed.
     */
    public GreatCircleDistanceParams(Number centerLatitude, Number centerLongitude,
                                     CPAEnums.RadiusOfEarthUnit radiusUnit,
                                     FormField latitudeField, FormField longitudeField) {
        this.centerLatitude = centerLatitude;
        this.centerLongitude = centerLongitude;
        this.radiusUnit = radiusUnit;
        this.latitudeField = latitudeField;
        this.longitudeField = longitudeField;
    }

    public Number getCenterLatitude() {
        return centerLatitude;
    }

    public Number getCenterLongitude() {
        return centerLongitude;
    }

    public CPAEnums.RadiusOfEarthUnit getRadiusUnit() {
        return radiusUnit;
    }

    public FormField getLatitudeField() {
        return latitudeField;
    }

    public FormField getLongitudeField() {
        return longitudeField;
    }

    /**
     * Center latitude, center longitude, radius unit, then the latitude and longitude fields.
     */
    @Override
    public Object[] getParams() {
        // Callers that read this array depend on its positions: 0 and 1 are the center
        // coordinates, 2 is the unit, and 3 and 4 are the fields.
        return new Object[]{centerLatitude, centerLongitude, radiusUnit, latitudeField, longitudeField};
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        GreatCircleDistanceParams that = (GreatCircleDistanceParams) o;
        // Numbers are compared with their own equals, so an Integer 10 and a Double 10.0 for the
        // same latitude make two instances unequal.
        return Objects.equals(centerLatitude, that.centerLatitude) &&
                Objects.equals(centerLongitude, that.centerLongitude) &&
                radiusUnit == that.radiusUnit &&
                Objects.equals(latitudeField, that.latitudeField) &&
                Objects.equals(longitudeField, that.longitudeField);
    }

    @Override
    public int hashCode() {
        return Objects.hash(centerLatitude, centerLongitude, radiusUnit, latitudeField, longitudeField);
    }
}
