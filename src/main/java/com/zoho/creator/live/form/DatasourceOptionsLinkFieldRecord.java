/*
 * Fetches options for a linked integration field from a data-source response, keeping the returned
 * option count and saturation flag for later checks.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatasourceOptionsLinkFieldRecord extends SelectFieldOption {

	private boolean isSaturated = false;
	private boolean isFirstFetch = false;
	private String searchValue;
	private int noOfRecords;
	private int searchCounter;

	public DatasourceOptionsLinkFieldRecord(ZCFormField field, String searchValue, int noOfRecords) {
		super(field);
		this.searchValue=searchValue;
		this.noOfRecords=noOfRecords;
	}

	protected JSONArray getData() throws Exception {
		// A zero record count marks the first fetch, so false is passed to the util; once set, the
		// flag is never cleared.
		if(noOfRecords==0) {
			isFirstFetch=true;
		}
		JSONObject responseObj = DatasourceUtil.getFieldOptionResponse(field.getIntegModuleFieldId(), searchValue, !isFirstFetch);
		isSaturated=responseObj.getBoolean("is_saturated");
		JSONArray responseArray = responseObj.getJSONArray("option");
		// getCount and isSaturated read this, so call getData first.
		searchCounter=responseArray.length();
		return responseArray;
	}

	protected int getCount() {
		return searchCounter;
	}

	protected boolean isSaturated() {
		// Fewer than 200 options, e.g. 150, counts as saturated even when the response flag is
		// false.
		return searchCounter<200 || isSaturated;
	}

}
