package com.zoho.creator.packages.v2.chain;

import com.zoho.creator.packages.v2.Logging.ADLMLogger;

/**
 * Chain contexts implement this so ADLMChainCommand.onSuccess can log event times.
 */
public interface ADLMChainBaseInterface {
	/**
	 * For logging purpose
	 * The value can be null too
	 * */
	public ADLMLogger getAdlmLogger();

}
