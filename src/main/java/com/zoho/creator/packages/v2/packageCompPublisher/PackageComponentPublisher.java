/*
 * Contract for each package component: generate fills package metadata, install applies shipped
 * data to a target app.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import org.json.JSONObject;

public interface PackageComponentPublisher
{
	public void generate(JSONObject inputJson) throws Exception;   
	
	public void install(JSONObject inputJson) throws Exception;
}
