/*
 * Marks failures while building a package. It adds nothing to HandledADLMException, so its message
 * comes from errorType and errorDetails, and code outside this package creates it through
 * getInstance.
 */
package com.zoho.creator.packages.v2.Exception;

/**
 * <h3>GenerationException</h3>
 * Thrown when there is an error in generating the package.
 *
 */
public class GenerationException extends HandledADLMException {
	GenerationException(
			String logTag,
			Exception e,
			Long targetAppId,
			ADLMError errorType,
			ErrorDetails errorDetails){
		super(logTag, e, targetAppId, errorType, errorDetails);
	}
	public static GenerationException getInstance(
			String logTag,
			Exception e,
			Long targetAppId,
			ADLMError errorType,
			ErrorDetails errorDetails){
		return new GenerationException(logTag, e, targetAppId, errorType, errorDetails);
	}
}
