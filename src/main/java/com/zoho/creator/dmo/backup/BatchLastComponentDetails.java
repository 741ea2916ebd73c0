/*
 * Abstract contract: subclasses convert themselves to a JSONObject and fill their state back from
 * a JSON string.
 */
package com.zoho.creator.dmo.backup;

import org.json.JSONObject;

public abstract class BatchLastComponentDetails {
	public abstract JSONObject getAsJson();
	public abstract void fillFromJson(String jsonOutput);
}
