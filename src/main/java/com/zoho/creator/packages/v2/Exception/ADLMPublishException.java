package com.zoho.creator.packages.v2.Exception;

/**
 * <h3>ADLMPublishException</h3> This Interface represents the errors thrown
 * from the package phases.
 *
 */
public interface ADLMPublishException {
	/**
	 * Implemented by the handled and unhandled errors; ADLMEngineException delegates to it.
	 */
	Long getTargetAppId();

	String getVersionNo();

	String getDetailedErrorMessage();

	Exception getActualException();

	String getLogTag();
}
