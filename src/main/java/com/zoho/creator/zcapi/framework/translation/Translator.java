/*
 * Contract for translating, in place, the string values of a held structure.
 */
package com.zoho.creator.zcapi.framework.translation;

public interface Translator {

	void translatePrimitiveStrings() throws Exception;
	
}
