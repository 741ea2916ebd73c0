/*
 * Builds the rendering metadata for a single-choice form field by writing entries into the
 * inherited dataMap. Choices come from one of two places: a lookup source, fetched through
 * LookupData only in some layouts, or the field's own user-defined choices. A saturation flag
 * records whether the whole choice list was sent, using a count below 200. Select, search, layout
 * and "others" option settings are added after the choices.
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

class SingleSelectField extends LiveField{

	SingleSelectField(ZCFormField formfield, FormLiveContext context) throws Exception{
		super(formfield, context);
	}
	
	/**
	 * Some keys are written more than once, and the last write wins: for example, ISSATURATED set
	 * by a branch is replaced with true when componentType is 29.
	 */
	protected void fillMetaInfo() throws Exception{
		if(!field.isZiaField())
		{
			dataMap.put(RendererCons.FIELDCOMPTYPE, field.getDisplayType());
		}
		JSONArray choiceArray = null;
		// This starts as an empty list rather than null, so FIELDCHOICES is always written;
		// integration fields and lookups that are not fetched get an empty list.
		List<JSONObject> choicesList = Collections.emptyList();
				
		LiveUtil.DisplayType dispType = LiveUtil.DisplayType.fromIntValue(field.getDisplayType());		
		if(!field.isIntegrationField())
		{
			if(field.isLookupField())
			{
				dataMap.put(RendererCons.ISSATURATED, false);
				if(field.getFormIntegFieldEntity() != null &&  field.getDisplayType() == 95){
					dataMap.put(RendererCons.EXTSERVICETYPE, field.getFormIntegFieldEntity().getServiceType());
					dataMap.put(RendererCons.EXTMODULE, field.getFormIntegFieldEntity().getModuleType());
					dataMap.put(RendererCons.SHOWEXTDIALOG, true);
					// next() reads the first combined lookup field, so this branch expects at
					// least one to exist.
					dataMap.put(RendererCons.EXTDISPLAYFIELD, ((ZCFormField)field.getCombinedLookupFormFields().next()).getLabelName());
					dataMap.put(RendererCons.EXTPRIMARYID, "UserID");
				}
				else
				{
					// Choices are fetched up front only for radio or inline-radio layouts, or in
					// the sheet context, and never for dynamic or live-variable-criteria lookups;
					// other lookups keep ISSATURATED false.
					if((dispType == LiveUtil.DisplayType.RADIO || dispType == LiveUtil.DisplayType.INLINE_RADIO || context.isFromSheetController()) && !LiveFormUtil.isDynamicLookup(field) && !LiveFormUtil.isLiveVariableCriteriaLookup(field))
					{
						Map<String, Object> configMap = new HashMap<String, Object>();
						configMap.put("isParentForm", context.isParentForm());
						configMap.put("parentField", context.getParentField());
						try
						{
							LookupData lookupData = new LookupData(field);
							choicesList = lookupData.getChoiceJSON(configMap,null);
							// With 150 choices this is true; with 200 it is false.
							dataMap.put(RendererCons.ISSATURATED, choicesList.size() < 200);
						}
						catch (Exception e) 
						{
							// A failed fetch falls back to an empty list so rendering continues
							// and leaves the field unsaturated; the error is logged.
							choicesList = Collections.emptyList();
							logger.log(Level.SEVERE,"Exception while fetching lookup choices", e);
						}						
					}
				}
			}
			else
			{
				JSONObject choicesListObj = getUserDefinedChoices();
				choiceArray = (JSONArray) choicesListObj.get("choicesList");
				dataMap.put(RendererCons.ISTRANSLATEDFIELD, choicesListObj.get("isTranslated"));
				// Blueprint stage fields are marked saturated whatever their choice count.
				if(field.isBlueprintStageField()){
					dataMap.put(RendererCons.ISSATURATED,true);
				}
				else
				{
					dataMap.put(RendererCons.ISSATURATED,(choiceArray.length() < 200));
				}
			}
		}
		// choiceArray is non-null only in the user-defined branch, so it takes precedence there.
		if(choiceArray != null){
			dataMap.put(RendererCons.FIELDCHOICES, choiceArray);
		}else if(choicesList != null){
			dataMap.put(RendererCons.FIELDCHOICES, choicesList);
		}

		boolean isSelect2 = true;	
		boolean isSearchable = LiveUtil.SearchTypes.isSearchEnable(field.getFormSelectEntity().getSearchOption());
		// isSelect2 stays true unless a radio layout is in the parent form; there a lookup follows
		// its searchability and any other field becomes false.
		if(dispType == LiveUtil.DisplayType.RADIO || dispType == LiveUtil.DisplayType.INLINE_RADIO){
			if(context.isParentForm()){
				isSelect2 = field.isLookupField() ? isSearchable : false;
			}
		}
		dataMap.put(RendererCons.ISSELECTFIELD, isSelect2);
		// The search flag is stored as the string "true" or "false", not as a boolean.
		dataMap.put(RendererCons.ISSEARCHFIELD, isSearchable+"");
		dataMap.put(RendererCons.ISLOOKUP, field.isLookupField());
		dataMap.put(RendererCons.CHOICECOLUMN, field.getFormSelectEntity().getLayout());
		boolean isOthersEnable = field.getFormSelectEntity().getOthersOption().intValue()==1?true:false;

		if(componentType == 29){
			dataMap.put(RendererCons.ISSATURATED, true);
		}
		if(isOthersEnable){
			dataMap.put(RendererCons.FIELDMAXCHAR, field.getInlineSelectFieldMaxLength());
		}
		// The translated label, with "Miscellaneous" as its fallback, is added even when the
		// others option is disabled.
		dataMap.put(RendererCons.OTHERSOPTION, LiveUtil.getTranslatedValue("zc.formlive.otheroption", "Miscellaneous", null, false));
		dataMap.put(RendererCons.ISOTHERENABLED,isOthersEnable);
		dataMap.put(RendererCons.IS_DYNAMIC_LOOKUP, LiveFormUtil.isDynamicLookup(field));
		dataMap.put(RendererCons.IS_LIVE_VAR_CRITERIA_LOOKUP, LiveFormUtil.isLiveVariableCriteriaLookup(field));
	}
}
