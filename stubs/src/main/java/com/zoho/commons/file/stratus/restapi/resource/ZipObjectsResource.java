// Stand-in for the maker's object store web resource: objects (by prefix or by key and version) to be zipped.
package com.zoho.commons.file.stratus.restapi.resource;

import com.zoho.zos.sdk.application.rest.resources.ObjectVersion;

import java.util.Collections;
import java.util.List;

public class ZipObjectsResource {

	private final String bucketName;
	private final List<String> prefix;
	private final List<ObjectVersion> objectVersionList;

	public ZipObjectsResource(String bucketName, List<String> prefix) {
		this(bucketName, prefix, Collections.emptyList());
	}

	public ZipObjectsResource(String bucketName, List<String> prefix, List<ObjectVersion> objectVersionList) {
		this.bucketName = bucketName;
		this.prefix = prefix;
		this.objectVersionList = objectVersionList == null ? Collections.emptyList() : objectVersionList;
	}

	public String getBucketName() {
		return bucketName;
	}

	public List<String> getPrefix() {
		return prefix;
	}

	/** The single objects (key and version) named in the request. */
	public List<ObjectVersion> getObjectVersionList() {
		return objectVersionList;
	}
}
