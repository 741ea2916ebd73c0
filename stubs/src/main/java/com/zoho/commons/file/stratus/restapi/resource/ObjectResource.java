// Stand-in for the maker's object store web resource: one object.
package com.zoho.commons.file.stratus.restapi.resource;

public class ObjectResource {

	private final String bucketName;
	private final String objectKey;

	public ObjectResource(String bucketName, String objectKey) {
		this.bucketName = bucketName;
		this.objectKey = objectKey;
	}

	public String getBucketName() {
		return bucketName;
	}

	public String getObjectKey() {
		return objectKey;
	}
}
