// Stand-in for the maker's file-sync toolkit: outcome of one sync; files or folders that failed, with the reason.
package com.zoho.toolkit.filesync;

import java.util.LinkedHashMap;
import java.util.Map;

public class SyncResult {

	private final Map<String, String> fileResultMap = new LinkedHashMap<>();

	public void addFailure(String path, String reason) {
		fileResultMap.put(path, reason);
	}

	/** Failed paths and their reasons; empty when everything was copied. */
	public Map<String, String> getFileResultMap() {
		return fileResultMap;
	}
}
