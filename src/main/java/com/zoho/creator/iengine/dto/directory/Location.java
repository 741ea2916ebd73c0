package com.zoho.creator.iengine.dto.directory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One location of an organisation as the directory sends it: the name is read from
 * location_name, every other key is kept as given and sent back by getCompleteJSON.
 */
public class Location
{
	private final String name;
	private final JSONObject locationJSON;

	/**
	 * Throws JSONException when the JSON has no location_name.
	 */
	public Location(JSONObject locationJSON) throws JSONException
	{
		this.name = locationJSON.getString("location_name");
		this.locationJSON = new JSONObject(locationJSON.toString());
	}

	public String getName()
	{
		return this.name;
	}

	/**
	 * A copy, so callers that add keys to it leave this location unchanged.
	 */
	public JSONObject getCompleteJSON()
	{
		return new JSONObject(this.locationJSON.toString());
	}
}
