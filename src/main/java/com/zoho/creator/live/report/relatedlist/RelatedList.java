/*
 * Contract for a related-list client: getRelatedListDataMap returns the block's record rows, and
 * fillRelatedBlockInfo writes the block's metadata into the JSON object it is given.
 */
package com.zoho.creator.live.report.relatedlist;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RelatedList
{
	public abstract JSONArray getRelatedListDataMap() throws Exception;
	public abstract void fillRelatedBlockInfo(JSONObject relatedInfoJSON) throws Exception;
}
