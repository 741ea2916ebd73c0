/*
 * A Gson-mapped record of a backup failure caused by a size limit, holding the content type and
 * maximum size as strings. It is parsed from JSON by the static factory and written back through
 * toJson.
 */
package com.zoho.creator.dmo.util;

import com.google.gson.annotations.SerializedName;

public class BackupSizeLimitFailureLogMessage implements JsonSerializable {
	/**
	 * JSON keys match the field names.
	 */
	@SerializedName("contentType")
	private String contentType;
	@SerializedName("maxSize")
	private String maxSize;

	public String getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(String maxSize) {
		this.maxSize = maxSize;
	}
	
	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Fills a new instance from the JSON text through JsonSerializable.fillFromJson.
	 */
	public static BackupSizeLimitFailureLogMessage constructBackupSizeLimitFailureLogMessage(String logMessageString){
		return JsonSerializable.fillFromJson(logMessageString, BackupSizeLimitFailureLogMessage.class);
	}
	
	@Override
	public String getAsString() {
		return this.toJson();
	}

}
