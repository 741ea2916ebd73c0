/*
 * Maps a fixed set of error cases, such as form order corruption and publish timeouts, to message
 * keys and turns them into display text. getErrorMessage passes the key and its arguments to
 * ADLMError for formatting.
 */
package com.zoho.creator.packages.v2.Exception;

import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum ADLMCustomError {
		FF_ORDER_CORRUPTION("zc.c6.environments.apps.formorder.error"), 
		SUBFORM_FF_ORDER_CORRUPTION("zc.c6.environments.apps.subformorder.error"),
		PTS_TIMEOUT("zc.c6.environments.publish.timeouterror.stage.msg"),
		PTP_TIMEOUT("zc.c6.environments.publish.timeouterror.prod.msg");

		private static final Logger LOGGER = Logger.getLogger(ADLMCustomError.class.getName());
	    private static final String FEATURE_TAG = "_ERROR_HANDLING_";

	    private final String key;

	    ADLMCustomError(String key) {
	        this.key = key;
	    }

	    public String getErrorMessage(String... args) {
	        try {
	            return ADLMError.getFormattedValue(key, args);
	        } catch (Exception e) {
	            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "ADLM ALERT ::: Exception in getting error message", e);
	            return ADLMError.getGenericErrorMessage();
	        }
	    }
	}
