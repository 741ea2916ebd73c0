/*
 * Lists every AR set returned by ARDetails as a JSON object {"ar_sets": [...]}, keeping only each
 * set's name and a text label for its numeric type. Any exception is logged and returned as an
 * error ToolResponse.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ar.ARDetails;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetARSetsTool extends JavaTool {
	
	private static final Logger LOGGER = Logger.getLogger(GetARSetsTool.class.getName());
	
	@Override
	public boolean validateArgs(JSONObject arguments) {
		return true;
	}

	@Override
	public ToolResponse execute(JSONObject arguments) {
		try {
			JSONObject arSets = new JSONObject();
			JSONArray arSetsArray = new JSONArray();
			// Each entry must carry ar_set_name and ar_set_type, because a missing key makes
			// getString or getInt throw and ends the whole listing in the catch block.
			for(JSONObject arSet: ARDetails.getInstance().getAllARSetDetails(false)) {
				JSONObject simplifiedArSet = new JSONObject();
				simplifiedArSet.put("ar_set_name", arSet.getString("ar_set_name"));
				int arSetType = arSet.getInt("ar_set_type");
				String arSetTypeString = getARSetTypeString(arSetType);
				simplifiedArSet.put("ar_set_type", arSetTypeString);
				arSetsArray.put(simplifiedArSet);
			}
			arSets.put("ar_sets", arSetsArray);
			return ToolResponse.success(GetARSetsTool.class.getName(), arSets.toString());
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error in GetARSetsTool execution", e);
			return ToolResponse.error(GetARSetsTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}
	
	/**
	 * Maps type 1 to MARKER_BASED and 2 to MARKER_LESS, and any other value to null; org.json's
	 * put with a null value removes the key, so such an entry has no ar_set_type.
	 */
	private String getARSetTypeString(int arSetType) {
		switch(arSetType) {
		case 1:
			return "MARKER_BASED";
		case 2:
			return "MARKER_LESS";
		default:
			return null; // Invalid AR set type
		}
	}

}
