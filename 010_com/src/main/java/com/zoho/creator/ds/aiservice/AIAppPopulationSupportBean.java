/*
 * Collects field positions for forms and subforms into nested JSON maps and wraps them into one
 * reorder payload. Each setter creates missing map levels on first use and marks the bean as
 * changed. generateReorderJSON reads both maps, so it reflects only the setter calls made before
 * it, and it returns null if neither setter was ever called.
 */
package com.zoho.creator.ds.aiservice;

import org.json.JSONObject;

public class AIAppPopulationSupportBean 
{
	private JSONObject formFieldPositionJSON;
	private JSONObject subformFormFieldPositionJSON;
	/**
	 * Starts false; only the two setters set it to true, and nothing here resets it.
	 */
	private Boolean isPositionChanged = false;
	/**
	 * Kept apart from the position maps; generateReorderJSON does not read it.
	 */
	private Boolean isAIImport = false;
	public Boolean getAIImport() {
		return isAIImport;
	}

	public void setAIImport(Boolean isAIImport) {
		this.isAIImport = isAIImport;
	}

	/**
	 * Stores the position under form link name, then field; setting the same field again
	 * overwrites its earlier position.
	 */
	public void setFormFieldPositionJSON(String formLinkName,String field,String position)
	{
		if (formFieldPositionJSON == null) 
		{
			formFieldPositionJSON = new JSONObject();
		}
		JSONObject fieldPositions = formFieldPositionJSON.optJSONObject(formLinkName);
		if(fieldPositions == null)
		{
			fieldPositions = new JSONObject();
			formFieldPositionJSON.put(formLinkName, fieldPositions);
		}
		
		fieldPositions.put(field, position);
		isPositionChanged = true;
	}

	/**
	 * Stores the position under form link name, subform link name, then field. Entries are
	 * created on first use and reused, so several subforms and fields of one form collect together.
	 */
	public void setSubFormFieldPositionJSON(String formLinkName,String subformLinkName,
			String field, String position) 
	{
		if (subformFormFieldPositionJSON == null) 
		{
			subformFormFieldPositionJSON = new JSONObject();
		}
		JSONObject subformObject = subformFormFieldPositionJSON.optJSONObject(formLinkName);
		if(subformObject == null)
		{
			subformObject = new JSONObject();
			subformFormFieldPositionJSON.put(formLinkName, subformObject);
		}
		JSONObject fieldPosition = subformObject.optJSONObject(subformLinkName);
		if(fieldPosition == null)
		{
			fieldPosition = new JSONObject();
			subformObject.put(subformLinkName,fieldPosition);
		}
		fieldPosition.put(field,position);
		isPositionChanged = true;
	}
	
	public JSONObject generateReorderJSON()
	{
		if(formFieldPositionJSON == null && subformFormFieldPositionJSON == null)
		{
			return null;
		}
		JSONObject reorderJSON = new JSONObject();
		if(formFieldPositionJSON != null)
		{
			reorderJSON.put("form", formFieldPositionJSON);
		}
		if(subformFormFieldPositionJSON != null)
		{
			reorderJSON.put("subform", subformFormFieldPositionJSON);
		}
		// Builds Order_Base_Json, holding Form_Field_Order, holding the "form" and "subform" keys;
		// a key is left out when its setter was never used.
		return new JSONObject().put("Order_Base_Json",new JSONObject().put("Form_Field_Order", reorderJSON));
	}
	
	public Boolean isPositionChanged()
	{
		return isPositionChanged;
	}
	
}
