// Stand-in for the script/workflow engine: FileSizeLimit (plain replacement written from its callers).
package com.adventnet.workengine.executionlimit;

import java.util.ArrayList;
import java.util.List;

/**
 * The files one execution writes and their total size. The limit (bytes) comes from the setting
 * workengine.file.size.limit; without it the size is only counted.
 */
public class FileSizeLimit {
	private final long limit = Long.getLong("workengine.file.size.limit", -1L);
	private long totalFileSize;
	private final List<String> filePaths = new ArrayList<>();

	/** Adds (or, with add false, takes back) a file's size; fails when the total passes the limit. */
	public void updateFileSize(Long fileSize, boolean add) {
		long size = fileSize == null ? 0L : fileSize;
		long total = add ? totalFileSize + size : Math.max(0L, totalFileSize - size);
		if (limit >= 0 && total > limit) {
			throw new IllegalStateException("File size limit of " + limit + " bytes exceeded (" + total + " bytes)");
		}
		totalFileSize = total;
	}

	public void addFilePath(String filePath) {
		filePaths.add(filePath);
	}

	public List<String> getFilePaths() {
		return filePaths;
	}
}
