/*
 * Filter that stops an add when it would push the record count reported by CassandraUtil past the
 * maximum it reports. Requests that are not adds pass untouched.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;

import java.util.Hashtable;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class RecordCountCheck implements Filter {

	private static java.util.logging.Logger logger = java.util.logging.Logger
			.getLogger(RecordCountCheck.class.getName());

	@Override
	public boolean execute(Context paramContext) throws Exception {
		logger.log(java.util.logging.Level.INFO,
				"executing " + this.getClass().getName());
		LiveUpdateContext mainContext = (LiveUpdateContext) paramContext;
		if (mainContext.isAdd()) {
			long addRecCnt = mainContext.getAddRecordCount();
			// The table must hold Long values under currentCount and maximumCount, because a
			// missing key fails when it is unboxed.
			Hashtable recCountHash = com.adventnet.appcreator.util.CassandraUtil
					.getRecordCount();
			long curRecVal = (Long) recCountHash
					.get("currentCount");
			long recMaxVal = (Long) recCountHash
					.get("maximumCount");
			// Reaching the limit exactly is allowed. With 990 current records and a maximum of
			// 1000, adding 10 passes, while adding 11 throws RECORD_LIMIT_EXCEEDED.
			if (curRecVal + addRecCnt > recMaxVal) {
				throw new LiveUpdateException(
						LiveUpdateException.ErrorCode.RECORD_LIMIT_EXCEEDED);
			}
		}
		return false;
	}

	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		logger.log(java.util.logging.Level.INFO,
				"executing postprocess in " + this.getClass().getName());
		return false;
	}

}
