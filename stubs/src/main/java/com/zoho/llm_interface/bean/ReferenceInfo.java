// Stand-in for the AI service client library's ReferenceInfo (lookup reference of a field).
package com.zoho.llm_interface.bean;

import org.json.JSONObject;

public class ReferenceInfo {

	private String refFormName;
	private String displayFieldName;
	private ReferenceType referenceType;

	public ReferenceInfo(String refFormName, String displayFieldName, ReferenceType referenceType) {
		this.refFormName = refFormName;
		this.displayFieldName = displayFieldName;
		this.referenceType = referenceType;
	}

	public String getRefFormName() {
		return refFormName;
	}

	public String getDisplayFieldName() {
		return displayFieldName;
	}

	public ReferenceType getReferenceType() {
		return referenceType;
	}

	public JSONObject toJSON() {
		return new JSONObject().put("ref_form", refFormName).put("display_field", displayFieldName).put("reference_type", referenceType == null ? null : referenceType.name());
	}

	public static ReferenceInfo fromJSON(JSONObject json) {
		if (json == null) {
			return null;
		}
		String type = json.optString("reference_type", null);
		return new ReferenceInfo(json.optString("ref_form", null), json.optString("display_field", null), type == null ? null : ReferenceType.valueOf(type));
	}

	public static enum ReferenceType {
		ONE_TO_ONE, ONE_TO_MANY, MANY_TO_ONE, MANY_TO_MANY
	}

}
