/*
 * Filter that applies the signed change in record count for the context's form to the stored usage
 * count through RecordCountUtil.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class RecordCountUpdate implements Filter{
	
	private static java.util.logging.Logger logger = java.util.logging.Logger
			.getLogger(RecordCountUpdate.class.getName());

	@Override
	public boolean execute(Context paramContext) throws Exception {
		logger.log(java.util.logging.Level.INFO,
				"executing " + this.getClass().getName());
		LiveUpdateContext mainContext = (LiveUpdateContext)paramContext;
		// The count is a signed delta. For example, -3 decreases the form's count by 3, 4
		// increases it by 4, and 0 makes no call at all.
		int recCount = mainContext.getUpdatedRecordCount();
		Long formID = mainContext.getFormId();
		if(recCount < 0) {
			RecordCountUtil.decreaseCountForForm(formID, Math.abs(recCount));
		}
		else
		{
			if(recCount > 0) {
				RecordCountUtil.increaseCountForForm(formID, recCount);
			}
		}
		return false;
	}

	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		logger.log(java.util.logging.Level.INFO, "executing postprocess in "+this.getClass().getName());
		// Returning false leaves exceptions from the chain unhandled.
		return false;
	}

}
