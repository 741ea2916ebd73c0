// Stand-in for the maker's VersionInfo: one stored version of an object.
package com.zoho.commons.file.stratus;

public class VersionInfo {

	private final String versionId;
	private final Long contentLength;
	private final Long lastModifiedDate;

	public VersionInfo(String versionId, Long contentLength, Long lastModifiedDate) {
		this.versionId = versionId;
		this.contentLength = contentLength;
		this.lastModifiedDate = lastModifiedDate;
	}

	public String getVersionId() {
		return versionId;
	}

	public Long getContentLength() {
		return contentLength;
	}

	public Long getLastModifiedDate() {
		return lastModifiedDate;
	}
}
