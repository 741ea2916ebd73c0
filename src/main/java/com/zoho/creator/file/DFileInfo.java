/*
 * Holds the metadata of one stored file. The metadata is copied from a map with upper-case keys
 * when the object is built through getInstance and is read back through getters. Nothing changes
 * it after construction.
 */
package com.zoho.creator.file;

import java.util.Map;

public class DFileInfo {

	private String zid = null;
	/**
	 * These -1 defaults are overwritten by the constructor, which is the only way to build an
	 * instance.
	 */
	private long file_id = -1;
	private String filePath = null;
	private String serviceName = null;
	private String dfsPath = null;
	private long fileSize = -1;
	private String blockID = null;
	private long modifiedTime = -1;
	private boolean isEncrypted;

	public static DFileInfo getInstance(Map<String, Object> originalObject) {
		return new DFileInfo(originalObject);
	}

	/**
	 * The Long and Boolean keys must each be present with exactly that type. A missing key throws
	 * NullPointerException on unboxing, and a value of another type throws ClassCastException.
	 * Absent string keys simply leave their field null.
	 */
	private DFileInfo(Map<String, Object> originalObject) {
		this.zid = (String) originalObject.get("ZID");
		this.file_id = ((Long) originalObject.get("FILE_ID")).longValue();
		this.fileSize = ((Long) originalObject.get("FILESIZE")).longValue();
		this.dfsPath = (String) originalObject.get("DFS_PATH");
		this.blockID = (String) originalObject.get("BLOCKID");
		this.modifiedTime = ((Long) originalObject.get("MODIFIEDTIME")).longValue();
		this.isEncrypted = ((Boolean) originalObject.get("IS_ENCRYPTED")).booleanValue();
	}

	public String getZid() {
		return this.zid;
	}

	public long getFileId() {
		return this.file_id;
	}

	public String getFilePath() {
		return this.filePath;
	}

	public String getServiceName() {
		return this.serviceName;
	}

	public String getDfsPath() {
		return this.dfsPath;
	}

	public long getFileSize() {
		return this.fileSize;
	}

	public String getBlockID() {
		return this.blockID;
	}

	public long getModifiedTime() {
		return this.modifiedTime;
	}

	public boolean isEncrypted() {
		return this.isEncrypted;
	}

	/**
	 * Produces multi-line text framed by blank lines, suited to log output.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\n\n");
		sb.append("\n ZID : ").append(this.zid);
		sb.append("\n File ID : ").append(this.file_id);
		sb.append("\n File Path : ").append(this.filePath);
		sb.append("\n Block ID : ").append(this.blockID);
		sb.append("\n File Size : ").append(this.fileSize);
		sb.append("\n Modified Time : ").append(this.modifiedTime);
		sb.append("\n IsEncrypted : ").append(this.isEncrypted);
		sb.append("\n\n");
		return sb.toString();
	}
}
