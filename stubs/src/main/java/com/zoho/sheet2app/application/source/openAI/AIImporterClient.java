package com.zoho.sheet2app.application.source.openAI;

import org.json.JSONObject;

// Stand-in for the sheet-to-app import service's reader of an AI-made app schema, a remote service not part
// of this build: turning the schema into the importer's form fails as not available.
public class AIImporterClient
{
	public static JSONObject parseAIJSON(JSONObject appMeta)
	{
		throw new UnsupportedOperationException("The sheet-to-app import service is not available");
	}
}
