// Stand-in for the script/workflow engine: UserExecutionDetails (plain replacement written from its callers).
package com.zoho.deluge.limitation;


public class UserExecutionDetails {
	public void checkDeleteRecordCount(int count) {
		throw new UnsupportedOperationException("checkDeleteRecordCount is not provided by the stand-in engine");
	}

	private long integDownloadSize;

	/** Bytes downloaded by integration calls in this execution. */
	public long getIntegDownloadSize() {
		return integDownloadSize;
	}

	public void addIntegDownloadSize(long bytes) {
		integDownloadSize += bytes;
	}
}
