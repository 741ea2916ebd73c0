/*
 * Filter that blocks every add or modify request while the configuration reports read-only mode,
 * throwing LiveUpdateException with DISASTER_READ_ONLY. Otherwise it returns false so the chain
 * continues.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.zoho.creator.chain.liveupdate.LiveUpdateException;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ReadOnlyModeCheck implements Filter{

	private static java.util.logging.Logger logger = java.util.logging.Logger
		.getLogger(ReadOnlyModeCheck.class.getName());
	
	
	@Override
	public boolean execute(Context paramContext) throws Exception {
		logger.log(java.util.logging.Level.INFO,
				"executing " + this.getClass().getName());
		if (com.adventnet.appcreator.util.ConfigUtil
				.getIsReadOnlyMode()) {
			throw new LiveUpdateException(
					LiveUpdateException.ErrorCode.DISASTER_READ_ONLY,
					"You cannot add/modify any data in ready only mode.");
		}
		return false;
	}

	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		logger.log(java.util.logging.Level.INFO,
				"executing postprocess in " + this.getClass().getName());
		// Returning false means this filter never handles an exception raised later in the chain.
		return false;
	}

}
