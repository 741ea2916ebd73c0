/*
 * Sets the execution limits for batch workflows on top of CreatorUserExecutionDetailsImpl. The
 * superclass gets a 5 MB size, and the same value is returned as the integration download size.
 * The info limit is 50,000 and the range limit is 5,000. Fetch ranges and delete counts above
 * 5,000 go to throwError, which always throws an ExecutionException.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.deluge.error.ExecutionException;

public class CreatorBatchExecutionDetails extends CreatorUserExecutionDetailsImpl {
    CreatorBatchExecutionDetails(DelugeConstants.TimeLimit timeLimit) {
        // 5 * 1024 * 1024 is 5,242,880 bytes.
        super(timeLimit, 5 * 1024 * 1024);
    }

    public static CreatorBatchExecutionDetails getInstance(DelugeConstants.TimeLimit timeLimit) {
        return new CreatorBatchExecutionDetails(timeLimit);
    }

    @Override
    public int getIntegDownloadSize() {
        return 5 * 1024 * 1024;
    }

    @Override
    public int getInfoLimit() {
        return 50_000;
    }

    @Override
    public int getRangeLimit() {
        return 5_000;
    }

    @Override
    public void checkFetchRecordRange(int range) throws ExecutionException {
        // The bound is inclusive, so a range of 5,000 passes and 5,001 throws.
        if(range > 5_000) {
            throwError(101, "fetchRangeError", String.valueOf(5_000), "batch workflow");
        }
    }

    @Override
    public void checkDeleteRecordCount(int count) throws ExecutionException {
        if(count > 5_000) {
            throwError(101, "deleteRecordLimitError", String.valueOf(5_000), "batch workflow");
        }
    }

    /**
     * Callers supply only the message key and its placeholders; code 101, "limitExceedError" and
     * -1 are fixed here.
     */
    public void throwError(int errorCode, String message, String... placeholders) {
        throw ExecutionException.getInstance(errorCode, "limitExceedError", message, placeholders, -1);
    }
}
