/*
 * Read access to a bucket name, object key, zuid and authorisation flag, plus a settable JSON
 * extra-parameter object.
 */
package com.zoho.creator.cassandra.stratusauthorization;

import org.json.JSONObject;

public interface StratusAuthData {

	boolean isAuthorised();

	String getBucketName();

	String getObjectKey();

	Long getZuid();

	JSONObject getExtraParam();

	void setExtraParam(JSONObject jsonParam);

}
