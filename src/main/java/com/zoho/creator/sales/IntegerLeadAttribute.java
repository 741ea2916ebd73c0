/*
 * Lead attribute whose value is an Integer, with the type tag "INT".
 */
package com.zoho.creator.sales;

abstract class IntegerLeadAttribute extends LeadAttribute {

	@Override
	public abstract Integer getValue();

	public abstract void setValue(Integer newValue);

	@Override
	public String getType() {
		return "INT";
	}

}
