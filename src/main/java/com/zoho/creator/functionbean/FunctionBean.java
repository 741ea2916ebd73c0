/*
 * Marker interface with no members; UsageFnBean extends it.
 */
package com.zoho.creator.functionbean;

public interface FunctionBean {

	
	
}
