/*
 * Builds and throws a GENERAL_ERROR ICRESTException carrying SOMETHING_WRONG_MSG, giving callers
 * one shared message for unexpected failures.
 */
package com.zoho.creator.framework;

import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

public class ICRESTCustomException
{
	public static void throwGeneralError() throws ICRESTException
	{
		ICRESTException exception = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		exception.setCustomErrorMessage(ICRESTCustomErrorCode.SOMETHING_WRONG_MSG);
		throw exception;
	}
}
