/*
 * Base for named lead attributes that expose a value and a type tag string.
 */
package com.zoho.creator.sales;

public abstract class LeadAttribute {

	public abstract String getName();

	public abstract Object getValue();

	public abstract String getType();

}
