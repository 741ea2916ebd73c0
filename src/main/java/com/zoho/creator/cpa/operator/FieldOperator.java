/*
 * Marker interface shared by the basic and multi-select operator hierarchies.
 */
package com.zoho.creator.cpa.operator;

public interface FieldOperator {

}
