// Stand-in for the maker's ObjectInfoWithContent: facts about a stored object plus a stream of its content.
package com.zoho.commons.file.stratus;

import java.io.InputStream;

public class ObjectInfoWithContent extends ObjectInfo {

	private final InputStream content;

	public ObjectInfoWithContent(ObjectInfo info, InputStream content) {
		super(info.getObjectKey(), info.getContentLength(), info.getCreatedAt() != null ? info.getCreatedAt().getTime() : null, info.getUpdatedAt(), info.getOwner(), info.getAdditionalMetaData(), info.getCurrentVersionId());
		this.content = content;
	}

	public InputStream getContentStream() {
		return content;
	}
}
