/*
 * Copies the details map once, through getInstance, into final fields and keeps no reference to
 * the map, so later changes to the map do not show here.
 */
package com.zoho.creator.file;

import java.util.Map;

/**
 * Read-only view of a stored file, built from a map of its details (ZID, FILE_ID, FILENAME,
 * FILEPATH, CREATEDTIME, MODIFIEDTIME), as the file clients fill it.
 */
public class FileInfo {

	private final String zid;
	private final long fileId;
	private final String fileName;
	private final String filePath;
	private final long createdTime;
	private final long modifiedTime;

	public static FileInfo getInstance(Map<String, Object> details) {
		return new FileInfo(details);
	}

	private FileInfo(Map<String, Object> details) {
		this.zid = details.get("ZID") != null ? String.valueOf(details.get("ZID")) : null;
		this.fileId = toLong(details.get("FILE_ID"));
		// The cast means a FILENAME or FILEPATH value that is not a String throws
		// ClassCastException, while ZID accepts any type through String.valueOf.
		this.fileName = (String) details.get("FILENAME");
		this.filePath = (String) details.get("FILEPATH");
		this.createdTime = toLong(details.get("CREATEDTIME"));
		this.modifiedTime = toLong(details.get("MODIFIEDTIME"));
	}

	/**
	 * A Number gives its long value and any other non-null value is parsed from its text, so "42"
	 * gives 42 and "4x" throws NumberFormatException; null gives -1.
	 */
	private static long toLong(Object value) {
		return value instanceof Number ? ((Number) value).longValue() : (value != null ? Long.parseLong(value.toString()) : -1);
	}

	public String getZid() {
		return zid;
	}

	public long getFileId() {
		return fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}
}
