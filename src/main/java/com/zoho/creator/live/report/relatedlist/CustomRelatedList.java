/*
 * Another related-list variant that returns null instead of rows and leaves the given block JSON
 * unchanged.
 */
package com.zoho.creator.live.report.relatedlist;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomRelatedList extends RelatedList
{
	@Override
	public JSONArray getRelatedListDataMap() throws Exception {
		return null;
	}

	@Override
	public void fillRelatedBlockInfo(JSONObject dataBlockJSONObject) throws Exception {

	}
}
