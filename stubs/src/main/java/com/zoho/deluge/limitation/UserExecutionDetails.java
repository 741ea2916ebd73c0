// Stand-in for the script/workflow engine: UserExecutionDetails (plain replacement written from its callers).
package com.zoho.deluge.limitation;


public class UserExecutionDetails {
	public void checkDeleteRecordCount(int count) {
		throw new UnsupportedOperationException("checkDeleteRecordCount is not provided by the stand-in engine");
	}

	private int integDownloadSize = Integer.getInteger("deluge.integ.download.size", 50 * 1024 * 1024);

	/** Bytes an integration call may download in this execution (setting "deluge.integ.download.size"); subclasses set their own limit. */
	public int getIntegDownloadSize() {
		return integDownloadSize;
	}
}
