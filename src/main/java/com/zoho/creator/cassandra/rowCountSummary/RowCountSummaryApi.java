/*
 * Declares writes and UUID-keyed reads for account-level and app-level row count summaries; every
 * method may throw any Exception, which callers must handle.
 */
package com.zoho.creator.cassandra.rowCountSummary;

import java.util.UUID;

import com.zoho.creator.dmo.rowCountSummary.AccountRowCountSummary;
import com.zoho.creator.dmo.rowCountSummary.AppRowCountSummary;

/** Store of account/app row count summaries; implemented by RowCountSummaryApiImpl. */
public interface RowCountSummaryApi {

	/**
	 * Delegates to RowCountSummaryApiImpl.getInstance, so callers get whatever instance that
	 * method supplies.
	 */
	static RowCountSummaryApi getInstance() {
		return RowCountSummaryApiImpl.getInstance();
	}

	void writeAccountRowCountSummary(AccountRowCountSummary accountRowCountSummary) throws Exception;

	void writeAppRowCountSummary(AppRowCountSummary appRowCountSummary) throws Exception;

	AccountRowCountSummary readAccountRowCountSummary(UUID summaryId) throws Exception;

	AppRowCountSummary readAppRowCountSummary(UUID summaryId) throws Exception;
}
