/*
 * Fills render metadata for multi-select fields. Lookup choices are fetched now only for static
 * lookups shown as check boxes, or for any static lookup when the request comes from the sheet
 * controller. Non-lookup fields use the user-defined choices and their translation flag. The
 * method then adds the select2, search, layout and lookup-kind flags.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

class MultiSelectField extends LiveField {

	MultiSelectField(ZCFormField formfield,FormLiveContext context) throws Exception {
		super(formfield,context);
	}

	@Override
	protected void fillMetaInfo() throws Exception
	{
		dataMap.put(RendererCons.FIELDCOMPTYPE, field.getDisplayType());
		JSONArray choiceArray = null;
		List<JSONObject> choicesList=Collections.EMPTY_LIST;
		LiveUtil.DisplayType dispType = LiveUtil.DisplayType.fromIntValue(field.getDisplayType());
		if(field.isLookupField())
		{
			dataMap.put(RendererCons.ISSATURATED,false);
			// Dynamic and live-variable-criteria lookups skip this block, keeping ISSATURATED
			// false and the empty choice list.
			if( (dispType == LiveUtil.DisplayType.CHECK_BOXES || context.isFromSheetController()) && (!LiveFormUtil.isDynamicLookup(field) && !LiveFormUtil.isLiveVariableCriteriaLookup(field)) )
			{
				Map<String, Object> configMap = new HashMap<>();
				configMap.put("isParentForm", context.isParentForm());
				configMap.put("parentField", context.getParentField());
				try
				{
					LookupData lookupData = new LookupData(field);
					// No records map is passed, since the choices do not depend on record values
					// here.
					choicesList = lookupData.getChoiceJSON(configMap, null);
				}
				catch(Exception e)
				{
					choicesList = Collections.emptyList();
					logger.log(Level.SEVERE, "Exception while fetching lookup choices",e);
				}
				// Saturated when fewer than 200 choices, e.g. 199 gives true.
				dataMap.put(RendererCons.ISSATURATED, (choicesList.size() < 200)? true:false);
			}

		}
		else
		{
			JSONObject choicesListObj=getUserDefinedChoices();
			// The user-defined choices object must carry a "choicesList" array and an
			// "isTranslated" value.
			choiceArray =(JSONArray)choicesListObj.get("choicesList");
			dataMap.put(RendererCons.ISTRANSLATEDFIELD, choicesListObj.get("isTranslated"));
			dataMap.put(RendererCons.ISSATURATED, (choiceArray.length() < 200)? true:false);
		}
		// choiceArray is set only for non-lookup fields, so lookup fields fall through to
		// choicesList.
		if(choiceArray!=null)
		{
			dataMap.put(RendererCons.FIELDCHOICES, choiceArray);
		}
		else if (choicesList!=null)
		{
			dataMap.put(RendererCons.FIELDCHOICES, choicesList);
		}
		boolean isSelect2 = true;
		boolean isSearchable = LiveUtil.SearchTypes.isSearchEnable(field.getFormSelectEntity().getSearchOption());
		// Check boxes on a parent form use select2 only when the field is a searchable lookup; in
		// every other case isSelect2 stays true.
		if(dispType == LiveUtil.DisplayType.CHECK_BOXES && context.isParentForm())
		{
			isSelect2 = field.isLookupField() ? isSearchable : false;
		}
		dataMap.put(RendererCons.ISSELECTFIELD, isSelect2);
		// The search flag is stored as the string "true" or "false".
		dataMap.put(RendererCons.ISSEARCHFIELD, isSearchable+"");
		dataMap.put(RendererCons.CHOICECOLUMN, field.getFormSelectEntity().getLayout());
		dataMap.put(RendererCons.ISOTHERENABLED, false);
		dataMap.put(RendererCons.ISLOOKUP, field.isLookupField());
		dataMap.put(RendererCons.IS_DYNAMIC_LOOKUP, LiveFormUtil.isDynamicLookup(field));
		dataMap.put(RendererCons.IS_LIVE_VAR_CRITERIA_LOOKUP, LiveFormUtil.isLiveVariableCriteriaLookup(field));
		
	}

}
