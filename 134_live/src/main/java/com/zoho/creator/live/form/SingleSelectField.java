/*
 * Builds the renderer metadata for a single-choice form field by writing entries into the
 * inherited dataMap. Lookup fields may preload record choices, and other non-integration fields
 * load user-defined choices. The method then sets the saturation flag, which says whether the
 * choices sent are the complete list. Last, it decides whether the field renders as a select
 * widget and adds the search, lookup and "others" flags, drawing on the inherited field, context,
 * wrapper and logger.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.request.FormAttribute;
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

	SingleSelectField(ZCFormField formfield, FormLiveContext context)
			throws Exception {
		super(formfield, context);
	}

	@Override
	protected void fillMetaInfo() throws Exception 
	{
		// The component type is recorded only for fields that are not Zia fields.
		if(!field.isZiaField()){
			dataMap.put(RendererCons.FIELDCOMPTYPE,field.getDisplayType());
		}
		JSONArray choiceArray = null;
		List<JSONObject> choicesList = Collections.emptyList();
		LiveUtil.DisplayType dispType = LiveUtil.DisplayType.fromIntValue(field.getDisplayType());
		boolean isSearchable = LiveUtil.SearchTypes.isSearchEnable(field.getFormSelectEntity().getSearchOption()) ;
		if (!field.isIntegrationField())
		{
			if(field.isLookupField()) 
			{
				// A lookup starts unsaturated, and only the branch that preloads choices can turn
				// this to true.
				dataMap.put(RendererCons.ISSATURATED,false);
				// For display type 95 with an integration entity, the field opens an external
				// dialog, and its display label comes from the first combined lookup field.
				if (field.getFormIntegFieldEntity() != null && field.getDisplayType() == 95)
				{
					dataMap.put(RendererCons.EXTSERVICETYPE,field.getFormIntegFieldEntity().getServiceType());
					dataMap.put(RendererCons.EXTMODULE,field.getFormIntegFieldEntity().getModuleType());
					dataMap.put(RendererCons.SHOWEXTDIALOG,true);
					dataMap.put(RendererCons.EXTDISPLAYFIELD,((ZCFormField) field.getCombinedLookupFormFields().next()).getLabelName());
					dataMap.put(RendererCons.EXTPRIMARYID,"UserID");
				}
				else if (((dispType == LiveUtil.DisplayType.RADIO || dispType == LiveUtil.DisplayType.INLINE_RADIO) && !isSearchable) || context.isFromSheetController()) 
				{
					// Dynamic lookups and live-variable-criteria lookups skip preloading, so their
					// saturation flag stays false.
					if (!(LiveFormUtil.isDynamicLookup(this.field)) && !(LiveFormUtil.isLiveVariableCriteriaLookup(this.field))) 
					{
						Map<String, Object> configMap = new HashMap<String, Object>();
						configMap.put("isParentForm", context.isParentForm());
						configMap.put("parentField", context.getParentField());
						// If loading fails, the error is logged and the list is treated as empty.
						// With zero choices, 0 < 200 makes the field saturated.
						try {
							LookupData lookupData = new LookupData(field);
							choicesList = lookupData.getChoiceJSON(configMap, null);
						} catch (Exception e) {
							choicesList = Collections.emptyList();
							logger.log(Level.SEVERE, "Exception while fetching lookup choices", e);
						}
						// For example, 150 choices give true and 200 give false.
						dataMap.put(RendererCons.ISSATURATED, choicesList.size() < 200);
					}
				}
			} 
			else 
			{
				boolean isReportSearch = Boolean.valueOf(context.getFormAttr().getConfigAttrVal(FormAttribute.FormConfigParams.ISREPORTSEARCH.getParamName()).toString());
				boolean isFromSheetController = context.isFromSheetController();
				// The filtered choice set is used unless the field is a radio in a parent form
				// outside report search and the sheet controller. That radio case loads every
				// choice instead.
				if ((dispType != LiveUtil.DisplayType.RADIO && dispType != LiveUtil.DisplayType.INLINE_RADIO) || isReportSearch || isFromSheetController || !context.isParentForm()) 
				{
					JSONObject choicesListObj = getUserDefinedChoices();
					choiceArray = (JSONArray) choicesListObj.get("choicesList");
					dataMap.put(RendererCons.ISTRANSLATEDFIELD, choicesListObj.get("isTranslated")); // No i18n
					// The digest is sent only when it is present, not empty, and the request is
					// not from the sheet controller.
					if (!isFromSheetController && (choicesListObj.get("optionsDigest") != null && !"".equals(choicesListObj.get("optionsDigest")))) 
					{
						dataMap.put(RendererCons.OPTIONSDIGEST, choicesListObj.get("optionsDigest")); // No i18n 
					}
				} 
				else 
				{
					JSONObject choicesListObj = getAllUserDefinedChoices();
					choiceArray = (JSONArray) choicesListObj.get("choicesList");
					dataMap.put(RendererCons.ISTRANSLATEDFIELD, choicesListObj.get("isTranslated")); // No i18n
				}
				
				// Saturation rules apply in this order: picklist link fields, then AR fields
				// (saturated only when at least one choice exists), then parent-form radios, then
				// a non-English app language, and finally the size test.
				if (ZCFormFieldWrapper.isPickListLinkField(field)) 
				{
					dataMap.put(RendererCons.ISSATURATED, true);
				}
				else if (ZCFormFieldWrapper.getInstance(field).isARField()) 
				{
					if (choiceArray.length() > 0) {
						dataMap.put(RendererCons.ISSATURATED, true);
					} else {
						dataMap.put(RendererCons.ISSATURATED, false);
					}
				} 
				else if ((dispType == LiveUtil.DisplayType.RADIO || dispType == LiveUtil.DisplayType.INLINE_RADIO) && (!(isReportSearch || isFromSheetController) && context.isParentForm())) 
				{
					dataMap.put(RendererCons.ISSATURATED, true);
				} 
				else if (!TranslationUtil.getAppLangCode().equals("en") && !isReportSearch && !isFromSheetController) 
				{
					dataMap.put(RendererCons.ISSATURATED, true);
				} 
				else 
				{
					// For example, 199 choices give true and 250 give false.
					dataMap.put(RendererCons.ISSATURATED, choiceArray.length() < 200);
				}
			}
			if(ZCFormFieldWrapper.getInstance(field).isARField())
			{
				dataMap.put(RendererCons.ISANNOTATE,ZCFormFieldWrapper.getInstance(field).hasARAnnotation());
			}
		}
		// choiceArray is set only for non-lookup fields. Otherwise choicesList is used, which
		// stays empty unless lookup choices were loaded.
		if (choiceArray != null) 
		{
			dataMap.put(RendererCons.FIELDCHOICES, choiceArray);
		} 
		else if (choicesList != null) 
		{
			dataMap.put(RendererCons.FIELDCHOICES, choicesList);
		}
		// Fields render as a select widget by default. A radio in a parent form stays a select
		// only when it is a lookup with search enabled.
		boolean isSelect2 = true;
		if ((dispType == LiveUtil.DisplayType.RADIO || dispType == LiveUtil.DisplayType.INLINE_RADIO) && context.isParentForm()) 
		{
			isSelect2 = field.isLookupField() ? isSearchable : false; 
		}
		dataMap.put(RendererCons.ISSELECTFIELD, isSelect2);
		if (isSelect2) 
		{
			// The advanced-search, restricted-display and record-count entries are added only for
			// select widgets.
			dataMap.put(RendererCons.ISADVANCEDSEARCHENABLED, (zCFormFieldWrapper.isAdvancedSearchEnabled()||zCFormFieldWrapper.isCombinedSearchDisabled()));
			dataMap.put(RendererCons.HASRESTRICTEDDISPLAYFIELDS, zCFormFieldWrapper.hasRestrictedDisplayFields());
			dataMap.put(RendererCons.RECORDCOUNT, getRecordCount());
		}
		dataMap.put(RendererCons.ISSEARCHFIELD, isSearchable); 
		dataMap.put(RendererCons.ISLOOKUP,field.isLookupField());
		dataMap.put(RendererCons.CHOICECOLUMN,field.getFormSelectEntity().getLayout());
		dataMap.put(RendererCons.ISAR, ZCFormFieldWrapper.getInstance(field).isARField());
		// An others-option value of 1 turns on free-text entry, and only then is the maximum
		// length sent.
		boolean isOthersEnable = field.getFormSelectEntity().getOthersOption()==1;
		if(isOthersEnable)
		{
			dataMap.put(RendererCons.FIELDMAXCHAR,field.getInlineSelectFieldMaxLength());
		}
		// "Miscellaneous" is passed as the default text for the translated label.
		dataMap.put(RendererCons.OTHERSOPTION,LiveUtil.getTranslatedValue("zc.formlive.otheroption", "Miscellaneous", null,false));
		dataMap.put(RendererCons.ISOTHERENABLED,isOthersEnable);
		dataMap.put(RendererCons.IS_DYNAMIC_LOOKUP, LiveFormUtil.isDynamicLookup(this.field));
		dataMap.put(RendererCons.IS_LIVE_VAR_CRITERIA_LOOKUP, LiveFormUtil.isLiveVariableCriteriaLookup(this.field));
	}

}
