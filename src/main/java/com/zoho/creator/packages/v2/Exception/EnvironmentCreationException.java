/*
 * Wraps an environment-creation failure with the ENVCREATION log tag and the ENV_CREATION error
 * type. Because its details are null, getDetailedErrorMessage returns the generic PUBLISH text.
 */
package com.zoho.creator.packages.v2.Exception;

import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;

/**
 * <h3>EnvironmentCreationException</h3>
 * Thrown when there is an error in creating the environment.
 *
 */
public class EnvironmentCreationException extends HandledADLMException {
	EnvironmentCreationException(Exception e, Long targetAppId) {
		super(ADLMLogUtil.ADLMLoggerErrPrefix.ENVCREATION.toString(), e, targetAppId, ADLMError.ENV_CREATION, null);
	}
	public static EnvironmentCreationException getInstance(Exception e, Long targetAppId){
		return new EnvironmentCreationException(e,targetAppId);
	}
}
