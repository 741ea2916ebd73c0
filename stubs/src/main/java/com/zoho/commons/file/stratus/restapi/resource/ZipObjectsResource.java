// Stand-in for the maker's object store web resource: objects (by prefix) to be zipped.
package com.zoho.commons.file.stratus.restapi.resource;

import java.util.List;

public class ZipObjectsResource {

	private final String bucketName;
	private final List<String> prefix;

	public ZipObjectsResource(String bucketName, List<String> prefix) {
		this.bucketName = bucketName;
		this.prefix = prefix;
	}

	public String getBucketName() {
		return bucketName;
	}

	public List<String> getPrefix() {
		return prefix;
	}
}
