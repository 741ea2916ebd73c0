/*
 * Rewrites variable JSON in place for a change summary, replacing raw values with their encoded
 * expression form for the Deluge type named by the display string in dataType; it keeps no state
 * and touches no store.
 */
package com.zoho.creator.edit.application.deluge;

import com.zoho.deluge.DataTypes;

import org.json.JSONObject;

public class ChangeSummaryTransformer implements AppVarResponseTransformer {

	private ChangeSummaryTransformer() {
	}
	
	public static ChangeSummaryTransformer getInstance() {
		return new ChangeSummaryTransformer();
	}

	@Override
	public void transformAddVariable(JSONObject variableJSON) {
		DataTypes.DelugeType delugeType = DataTypes.DelugeType.fromDisplayType(variableJSON.getString("dataType"));
		
		variableJSON.put("value",
				AppVariableUtil.AppVariable.getEncodedExpressionValue(variableJSON.get("value"), delugeType));
	}

	@Override
	public void transformUpdateVariable(JSONObject variableJSON) {
		DataTypes.DelugeType delugeType = DataTypes.DelugeType.fromDisplayType(variableJSON.getString("dataType"));
		
		// Updates carry both the previous and the new value, and both are encoded with the same
		// type.
		variableJSON.put("oldValue",
				AppVariableUtil.AppVariable.getEncodedExpressionValue(variableJSON.get("oldValue"), delugeType));
		variableJSON.put("value",
				AppVariableUtil.AppVariable.getEncodedExpressionValue(variableJSON.get("value"), delugeType));
	}

}
