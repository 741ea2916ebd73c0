/*
 * Holds the values given at construction; only the extra-parameter object can change afterwards.
 */
package com.zoho.creator.cassandra.stratusauthorization;

import org.json.JSONObject;

public class StratusAuthDataImpl implements StratusAuthData {

	private String bucketName;
	private String objectKey;
	private Long zuid;
	private JSONObject extraParams;

	/**
	 * The long zuid is boxed to a Long, while the no-arg constructor leaves it and the other
	 * fields null.
	 */
	public StratusAuthDataImpl(String bucketName, String objectKey, long zuid) {
		this.bucketName = bucketName;
		this.objectKey = objectKey;
		this.zuid = zuid;
	}

	public StratusAuthDataImpl() {
	}

	/**
	 * Always true here; EMPTY_STRATUS_AUTH_DATA overrides it to return false.
	 */
	@Override
	public boolean isAuthorised() {
		return true;
	}

	@Override
	public String getBucketName() {
		return bucketName;
	}

	@Override
	public String getObjectKey() {
		return objectKey;
	}

	@Override
	public Long getZuid() {
		return zuid;
	}

	@Override
	public JSONObject getExtraParam() {
		return extraParams;
	}
	
	@Override
	public void setExtraParam(JSONObject extraParam) {
		this.extraParams = extraParam;

	}

}
