// Stand-in for the maker's ObjectInfo: facts about a stored object.
package com.zoho.commons.file.stratus;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ObjectInfo {

	private final String objectKey;
	private final Long contentLength;
	private final Long createdAt;
	private final Long updatedAt;
	private final Long owner;
	private final String additionalMetaData;
	private final String versionId;

	public ObjectInfo(String objectKey, Long contentLength, Long createdAt, Long updatedAt, Long owner, String additionalMetaData, String versionId) {
		this.objectKey = objectKey;
		this.contentLength = contentLength;
		this.createdAt = createdAt;
		this.updatedAt = updatedAt;
		this.owner = owner;
		this.additionalMetaData = additionalMetaData;
		this.versionId = versionId;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public String getObjectId() {
		return objectKey;
	}

	public Long getContentLength() {
		return contentLength;
	}

	public Date getCreatedAt() {
		return createdAt != null ? new Date(createdAt) : null;
	}

	public Long getUpdatedAt() {
		return updatedAt;
	}

	public Long getOwner() {
		return owner;
	}

	public String getAdditionalMetaData() {
		return additionalMetaData;
	}

	public String getCurrentVersionId() {
		return versionId;
	}

	/** The local store keeps one version per object. */
	public Integer getNumberOfVersions() {
		return 1;
	}

	public List<VersionInfo> getVersionsInfoPage(int startAt, int pageSize) {
		if (startAt > 0 || pageSize <= 0) {
			return Collections.emptyList();
		}
		return Collections.singletonList(latestVersion());
	}

	/** Every stored version, newest first: the local store keeps only the latest. */
	public Iterator<VersionInfo> getAllVersionsInfo() {
		return Collections.singletonList(latestVersion()).iterator();
	}

	private VersionInfo latestVersion() {
		return new VersionInfo(versionId, contentLength, updatedAt != null ? new Date(updatedAt) : null, true);
	}
}
