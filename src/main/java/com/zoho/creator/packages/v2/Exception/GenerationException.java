/*
 * Handled publish exception for the generation phase. Its two factories match the two parent
 * constructors: one builds the message from an ADLMError and its ErrorDetails, the other shows a
 * custom message as it is. The constructors are package-private, so code in other packages must go
 * through getInstance.
 */
package com.zoho.creator.packages.v2.Exception;

public class GenerationException extends HandledADLMException {
	
	GenerationException (String tag, Exception e, Long targetAppId, ADLMError errorType, com.zoho.creator.packages.v2.Exception.ErrorDetails errorDetails) {
		super(tag, e, targetAppId, errorType, errorDetails);
	}

	public static GenerationException getInstance(String tag, Exception e, Long targetAppId, ADLMError errorType, com.zoho.creator.packages.v2.Exception.ErrorDetails errorDetails) {
		return new GenerationException(tag, e, targetAppId, errorType, errorDetails);
	}


	/**
	 * The custom message becomes the text returned whenever no ADLMError is set.
	 */
	GenerationException (String tag, Exception e, Long targetAppId,String customErrorMessage) {
		super(tag, e, targetAppId, customErrorMessage);
	}
	
	public static GenerationException getInstance(String tag, Exception e, Long targetAppId,String customErrorMessage) {
		return new GenerationException(tag, e, targetAppId, customErrorMessage);
	}
	
}
