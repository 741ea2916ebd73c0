package com.zoho.creator.packages.v2.ADLMComponent;

import com.zoho.creator.packages.v2.ADLMFramework.ADLMComponent;
import com.zoho.creator.packages.v2.ADLMFramework.JsonBase;

import org.json.JSONObject;

/**
 * <h3>DateTimeSettings</h3>
 * <p>
 * The <code>DateTimeSettings</code> class represents the date and time
 * settings component, held as JSON.
 *
 */
public class DateTimeSettings extends ADLMComponent implements JsonBase {

	@Override
	public void getDiffContent() {

	}

	@Override
	public void getJson() {

	}

	/**
	 * The data argument is never read, so any value, including null, is accepted and nothing is
	 * thrown.
	 */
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

	/**
	 * The incoming JSON is not read or stored.
	 */
	@Override
	public void updateJson(JSONObject dataJson) {

	}

}
