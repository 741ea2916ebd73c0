/*
 * Lead attribute with an untyped Object value and the type tag "OBJECT".
 */
package com.zoho.creator.sales;

abstract class ObjectLeadAttribute extends LeadAttribute {

	@Override
	public abstract Object getValue();

	public abstract void setValue(Object newValue);

	@Override
	public String getType() {
		return "OBJECT";
	}

}
