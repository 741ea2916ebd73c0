// Stand-in for the maker's VersionInfo: one stored version of an object.
package com.zoho.commons.file.stratus;

import java.util.Date;

public class VersionInfo {

	private final String versionId;
	private final Long contentLength;
	private final Date lastModifiedDate;
	private final boolean latest;

	public VersionInfo(String versionId, Long contentLength, Date lastModifiedDate, boolean latest) {
		this.versionId = versionId;
		this.contentLength = contentLength;
		this.lastModifiedDate = lastModifiedDate;
		this.latest = latest;
	}

	public String getVersionId() {
		return versionId;
	}

	public Long getContentLength() {
		return contentLength;
	}

	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}

	/** Whether this is the object's current version. */
	public boolean isLatest() {
		return latest;
	}
}
