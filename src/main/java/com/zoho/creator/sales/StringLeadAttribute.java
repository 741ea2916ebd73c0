/*
 * Base for lead attributes that hold a String value and report their type as STRING.
 */
package com.zoho.creator.sales;

abstract class StringLeadAttribute extends LeadAttribute {
	
	public abstract String getValue();

	public abstract void setValue(String value) ;

	@Override
	public String getType() {
		return "STRING";
	}
	
	
}
