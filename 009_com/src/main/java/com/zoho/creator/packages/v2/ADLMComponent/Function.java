package com.zoho.creator.packages.v2.ADLMComponent;

import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.packages.v2.ADLMFramework.ADLMComponent;
import com.zoho.creator.packages.v2.ADLMFramework.FileBase;

import org.json.JSONObject;

/**
 * <h3>Function</h3>
 * <p>
 * The <code>Function</code> class represents the Services component in Zoho
 * Creator Application which implements the <code>FileBase</code> interface.
 * Reverting it uploads the function content again.
 *
 */
public class Function extends ADLMComponent implements FileBase {

	/**
	 * Callers must handle a null result, because no file content is returned.
	 */
	@Override
	public JSONObject getFile() throws Exception {
		return null;
	}

	@Override
	public void updateFile(JSONObject jsonObj) throws Exception {

	}

	@Override
	public void getDiffContent() {

	}

	/**
	 * The key spelling must match exactly: "targetAppID", "CompId" and "CompValue". With org.json,
	 * a missing key throws JSONException. Both ids must be stored as Long, since a small number
	 * held as Integer fails the cast. Unlike Widget, CompValue here must be a JSONObject.
	 */
	@Override
	public void revert(JSONObject data) throws Exception {
		WorkflowUtil.uploadZCloudFunction((Long) data.get("targetAppID"), (Long) data.get("CompId"),
				(JSONObject) data.get("CompValue"));
	}

	@Override
	public void rename() {

	}

	@Override
	public void delete() {

	}

	@Override
	public void track() {

	}

	@Override
	public void getDependency() {

	}

}
