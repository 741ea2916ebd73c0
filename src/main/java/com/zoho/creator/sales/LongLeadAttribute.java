/*
 * Lead attribute whose value is a Long, with the type tag "LONG".
 */
package com.zoho.creator.sales;

abstract class LongLeadAttribute extends LeadAttribute {

	@Override
	public abstract Long getValue();

	public abstract void setValue(Long newValue);

	@Override
	public String getType() {
		return "LONG";
	}

}
