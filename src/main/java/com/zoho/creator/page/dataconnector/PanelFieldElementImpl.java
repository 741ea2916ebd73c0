/*
 * Resolves panel field references held in a PanelFieldParam's "value" (a numeric field id, a
 * "first.second" pair, or a comma-separated list of these) against draft form fields through
 * ComponentDraftUtil. getFieldConfig produces the display name and an HTML-attribute-encoded JSON
 * config, taking the type code from getFieldCompType. The other methods register referenced fields
 * in the layout array, convert between link names and ids, and wrap the value in "${...}"
 * templates for mobile and live output.
 */
package com.zoho.creator.page.dataconnector;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.util.DataUtil;
import com.zoho.creator.page.util.PagesIntegUtil;
import com.zoho.dashboard.common.params.PanelFieldParam;
import com.zoho.dashboard.proxy.PanelFieldProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PanelFieldElementImpl implements PanelFieldProxy
{
	public Map<String, Object> getFieldConfig(PanelFieldParam panelFieldParam, Map<String, Object> contextDataMap) throws Exception
	{
		Map<String, Object> returnDataMap = new HashMap<>();
		String val = (String)panelFieldParam.getParam("value");
		JSONObject fieldArrObject = (JSONObject)contextDataMap.get("fieldProps");
		JSONObject config;
		// For a list, each token's id is swapped in the original string for its encoded display
		// name, or "-None-" when no field is found, and config stays empty; for example "12,34"
		// with 34 missing becomes "Name,-None-".
		if (val.contains(","))
		{
			config = new JSONObject();
			String[] fieldIdArray = val.split(",");
			for (String fid : fieldIdArray)
			{
				String fieldId = fid.trim();
				String orgfieldId = fieldId;
				if (fieldId.contains("."))
				{
					// Only the part after the dot is looked up, but the whole original token is
					// what gets replaced.
					fieldId = fieldId.split("\\.")[1];
				}
				ZCFormField field = ComponentDraftUtil.getField(Long.valueOf(fieldId + ""));
				if (field != null)
				{
					val = val.replace(orgfieldId, IAMEncoder.encodeHTML(field.getDisplayName()));
				}
				else
				{
					val = val.replace(orgfieldId, "-None-");
				}
			}
			returnDataMap.put("fieldName", val);
		}
		else
		{
			String orgFieldId = val;
			// When the part before the dot names no field, the id falls back to 0 in place of the
			// part after the dot.
			if (val.contains("."))
			{
				val = orgFieldId.split("\\.")[1];
				String lookupField = orgFieldId.split("\\.")[0];
				if (ComponentDraftUtil.getField(Long.valueOf(lookupField)) == null)
				{
					val = "0";
				}
			}
			Long formComponentId = Long.valueOf(val);
			// Saved props for the original token are reused when present, so the edits below
			// change the object stored in "fieldProps".
			config = contextDataMap.containsKey("fieldProps") && fieldArrObject.has(orgFieldId) ? fieldArrObject.optJSONObject(orgFieldId) : new JSONObject();
			if (ComponentDraftUtil.getField(formComponentId) == null)
			{
				config.put("field_id", 0);
				config.put("field_type", 0);
				returnDataMap.put("fieldName", "-None-");
			}
			else
			{
				returnDataMap.put("fieldName", IAMEncoder.encodeHTML(ComponentDraftUtil.getField(formComponentId).getDisplayName()));
				config.put("field_id", orgFieldId);
				// The type code is computed from the raw value, dot prefix included.
				config.put("field_type", getFieldCompType((String)panelFieldParam.getParam("value")));
				// Type 34: carry display_format and link_to_map over to the geo-coordinate keys
				if (config.get("field_type").equals("34") && config.has("display_format")  && config.getInt("display_format") > 0)
				{
					config.put("geocoordinates", config.get("display_format"));
					config.put("link_to_map_geo", config.get("link_to_map"));
					config.remove("link_to_map");
					config.put("display_format", 1);
				}
				// The original token is recorded only when the caller supplied a "usedFields"
				// array.
				if(contextDataMap.containsKey("usedFields")){
					((JSONArray)contextDataMap.get("usedFields")).put(orgFieldId);
				}
			}
		}
		// For a comma list this serializes the empty object.
		returnDataMap.put("config", IAMEncoder.encodeHTMLAttribute(config.toString()));
		return returnDataMap;
	}

	/**
	 * Only the part after a dot is used, and only when the dot is not the first character; id 0
	 * returns "0". Lookup subforms give "23", or "23_inline" when the referenced form's page id is
	 * 0; other lookups give "32" or "32_multi"; any other field gives its component type number as
	 * a string.
	 */
	public String getFieldCompType(String fieldVal) throws Exception
	{
		if (fieldVal.indexOf(".") > 0)
		{
			fieldVal = fieldVal.split("\\.")[1];
		}
		Long formComponentId = Long.valueOf(fieldVal);
		if (formComponentId.equals(0L))
		{
			return "0";
		}
		ZCFormField field = ComponentDraftUtil.getField(formComponentId);
		return field.isLookupField() ? field.isSubForm() ? field.getRefForm().getPageId().equals(Long.valueOf(0)) ? "23_inline" : "23" : field.isMultiSelectField() ? "32_multi" : "32" : field.getComponentType().getIntValue() + "";
	}

	public void populateReferenceComps(PanelFieldParam panelFieldParam, Map<String, Object> contextDataMap) throws Exception
	{
		String fieldId = (String)panelFieldParam.getParam("value");
		if (fieldId.contains(","))
		{
			String[] stringField = fieldId.split(",");
			for (String value : stringField)
			{
				String val = value.trim();
				// Each list item loses its dot prefix, while a single value below is passed on
				// unchanged.
				if (val.indexOf(".") > 0)
				{
					val = val.split("\\.")[1];
				}
				DataUtil.updateLayoutFieldArray(val, "formField", contextDataMap);
			}
		}
		else
		{
			DataUtil.updateLayoutFieldArray(fieldId, "formField", contextDataMap);
		}
	}

	@Override
	public String changeLinkNametoIDs(PanelFieldParam panelFieldParam, Map<String, Object> contextDataMap) throws Exception
	{
		String value= (String)panelFieldParam.getParam("value");
		// The form id from the context is parsed to a Long, so a missing or non-numeric "formId"
		// throws here.
		value = PagesIntegUtil.changeLinkNameToId(value, Long.valueOf(contextDataMap.get("formId") + ""), contextDataMap.get("appLinkName") + "");
		return value;
	}

	@Override
	public String changeIdToLinkName(PanelFieldParam panelFieldParam) throws Exception
	{
		return PagesIntegUtil.changeIdToLinkName((String)panelFieldParam.getParam("value"));
	}
	
	@Override
	public String getMobileFieldConf(PanelFieldParam panelFieldParam) throws Exception {
		String value = changeIdToLinkName(panelFieldParam);
		// The link-name form is wrapped as "${value}".
		return "${"+value+"}";
	}

	@Override
	public String getLiveFieldConf(PanelFieldParam panelFieldParam) throws Exception {
		String val = (String)panelFieldParam.getParam("value");
		if(val.contains(".")){
			String[] value = val.split("\\.");
			val = value[1];
			if (ComponentDraftUtil.getField(Long.valueOf(value[0])) == null)
			{
				val = "0";
			}
		}
		Long formComponentId = Long.valueOf(val);
		// Keeps the raw value, so "5.7" gives "${5.7::}", or an empty string when the resolved
		// field is missing.
		String fieldvalue = "${"+panelFieldParam.getParam("value")+"::}";
		if (ComponentDraftUtil.getField(formComponentId) == null)
		{
			fieldvalue = "";
		}
		return fieldvalue;
	}
}
