/*
 * Declares the Report component as a JSON-held component through JsonBase. Every method, including
 * getJson, updateJson and revert, has an empty body, so calling any of them changes nothing and
 * the JSON passed to updateJson or revert is ignored.
 */
package com.zoho.creator.packages.v2.ADLMComponent;

import com.zoho.creator.packages.v2.ADLMFramework.ADLMComponent;
import com.zoho.creator.packages.v2.ADLMFramework.JsonBase;

import org.json.JSONObject;

/**
 * <h3>Report</h3>
 * <p>
 * The <code>Report</code> class represents the Report component in Zoho Creator
 * Application.
 *
 */
public class Report extends ADLMComponent implements JsonBase {

	@Override
	public void getDiffContent() {

	}

	@Override
	public void getJson() {

	}

	@Override
	public void revert(JSONObject data) throws Exception {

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

	@Override
	public void updateJson(JSONObject dataJson) {

	}

}
