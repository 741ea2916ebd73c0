/*
 * Declares the single validate() contract for query validators; failures surface as thrown
 * exceptions.
 */
package com.zoho.creator.cpaimpl.validator;

public interface QueryValidator
{
	public void validate() throws Exception;
}
