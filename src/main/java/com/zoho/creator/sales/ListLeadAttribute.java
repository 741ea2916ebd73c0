/*
 * Lead attribute holding a settable list of objects, with the type tag "LIST".
 */
package com.zoho.creator.sales;

import java.util.List;

abstract class ListLeadAttribute extends LeadAttribute {

	@Override
	public abstract List<Object> getValue();

	public abstract void setValue(List<Object> newValue);

	@Override
	public String getType() {
		return "LIST";
	}

}
