package com.zoho.sheet2app.external.creator;

import org.json.JSONObject;

// Stand-in for the sheet-to-app import service's client, a remote AI service not part of this build:
// making an app from an uploaded sheet fails as not available.
public class CreatorUpload
{
	public JSONObject createAppWithAI(String fileName, String appName, String scopeName, String scopeId) throws Exception
	{
		throw new UnsupportedOperationException("The sheet-to-app import service is not available: " + fileName);
	}
}
