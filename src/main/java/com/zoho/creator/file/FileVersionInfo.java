/*
 * Copies the details map once into final fields and keeps no reference to it. Numeric entries go
 * through toLong. Text entries go through String.valueOf, except DFSFILEPATH, which is cast. A
 * missing text entry becomes null.
 */
package com.zoho.creator.file;

import java.util.Map;

/**
 * Read-only view of one version of a stored file, built from a map of its details (ZID, FILE_ID,
 * DFSFILEPATH, FILESIZE, BLOCKID, CREATEDTIME, AUTHOR_ZUID, ENCRYPTEDTYPE, VERSION).
 */
public class FileVersionInfo {

	private final String zid;
	private final long fileId;
	private final String dfsFilePath;
	private final long fileSize;
	private final String blockId;
	private final long createdTime;
	private final String authorZuid;
	private final int encryptedType;
	private final String version;

	public static FileVersionInfo getInstance(Map<String, Object> details) {
		return new FileVersionInfo(details);
	}

	private FileVersionInfo(Map<String, Object> details) {
		this.zid = details.get("ZID") != null ? String.valueOf(details.get("ZID")) : null;
		this.fileId = toLong(details.get("FILE_ID"));
		// A DFSFILEPATH value that is not a String throws ClassCastException here.
		this.dfsFilePath = (String) details.get("DFSFILEPATH");
		this.fileSize = toLong(details.get("FILESIZE"));
		this.blockId = details.get("BLOCKID") != null ? String.valueOf(details.get("BLOCKID")) : null;
		this.createdTime = toLong(details.get("CREATEDTIME"));
		this.authorZuid = details.get("AUTHOR_ZUID") != null ? String.valueOf(details.get("AUTHOR_ZUID")) : null;
		// Narrowing to int keeps only the low 32 bits, so a value above Integer.MAX_VALUE comes
		// out changed; a missing entry gives -1.
		this.encryptedType = (int) toLong(details.get("ENCRYPTEDTYPE"));
		this.version = details.get("VERSION") != null ? String.valueOf(details.get("VERSION")) : null;
	}

	/**
	 * A Number gives its long value, and any other non-null value is parsed from its text,
	 * throwing NumberFormatException if that text is not numeric. Null gives -1, so a missing
	 * FILESIZE reads as -1.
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

	public String getDfsFilePath() {
		return dfsFilePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getBlockId() {
		return blockId;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public String getAuthorZuid() {
		return authorZuid;
	}

	public int getEncryptedType() {
		return encryptedType;
	}

	public String getVersion() {
		return version;
	}
}
