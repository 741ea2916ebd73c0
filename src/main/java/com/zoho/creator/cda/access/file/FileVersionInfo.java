/*
 * Mutable holder pairing a version string with a created time; both fields stay null until their
 * setters run.
 */
package com.zoho.creator.cda.access.file;

public class FileVersionInfo {

	private String version;
	private Long createdTime;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}
}
