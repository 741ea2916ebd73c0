/*
 * Copies one application property, id 1610, from each source app into its target app. generate
 * reads the property for every app in the package meta and stores it under STATIC_INDEX_URL in
 * that app's custom layout JSON. install later receives that JSON as "JsonData" and writes the
 * value to the same property of "targetAppID".
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;

import java.util.List;

import org.json.JSONObject;

public class CustomLayoutPublisher implements PackageComponentPublisher
{
	/**
	 * Key shared by generate and install; if the two sides used different strings, install would
	 * find no key and return without writing anything.
	 */
	private static final String STATIC_INDEX_URL = "static_index_url";
	
	@Override
	public void generate(JSONObject inputJson) throws Exception
	{
		PackageMeta packageMeta = (PackageMeta) inputJson.get("packageMeta");
		List<AppMeta> appMetas = packageMeta.getAppMetas();
		for (AppMeta appMeta : appMetas)
		{
		JSONObject customLayoutJSON = new JSONObject();
		customLayoutJSON.put(STATIC_INDEX_URL, ApplicationProperties.getAppProperty(null, appMeta.getApplicationId().longValue(), 1610));
			appMeta.setCustomLayoutJSON(customLayoutJSON);
		}
	}
	
	@Override
	public void install(JSONObject inputJson) throws Exception
	{
			long targetAppId = inputJson.getLong("targetAppID");
			JSONObject customLayoutJSON = inputJson.getJSONObject("JsonData");
			// org.json drops a key that was put with a null value. A null source property
			// therefore leaves nothing to install.
			if (!customLayoutJSON.has(STATIC_INDEX_URL))
			{
				return;
			}
			String newCustomLayoutURL = customLayoutJSON.getString(STATIC_INDEX_URL);
			// Uses the same property id that generate read, so the source app's value lands in the
			// matching property of the target app.
			ApplicationProperties.addOrUpdateAppProperty(null, targetAppId, 1610, newCustomLayoutURL);
	}
}
