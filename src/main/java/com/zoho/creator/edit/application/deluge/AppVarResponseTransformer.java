/*
 * Processes one variable JSON object for either an added or an updated variable.
 */
package com.zoho.creator.edit.application.deluge;

import org.json.JSONObject;

public interface AppVarResponseTransformer {
	void transformAddVariable(JSONObject variableJSON);
	
	void transformUpdateVariable(JSONObject variableJSON);
}
