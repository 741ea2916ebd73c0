/*
 * Campaign variables expose their current value through getValue as an Object.
 */
package com.zoho.creator.campaign.variables;

public interface Variable {

	Object getValue();
	
}
