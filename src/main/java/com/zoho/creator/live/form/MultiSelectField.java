/*
 * Fills dataMap with the renderer metadata for a multi-select field: its display type, its
 * choices, a saturation flag, and its select, search and lookup flags. Choices come from one of
 * three sources. Lookups that are neither dynamic nor live-variable-criteria lookups, and are
 * shown as check boxes or opened from the sheet controller, load them through LookupData.
 * Non-lookup check boxes on a parent form, outside report search and the sheet controller, load
 * all user-defined choices. Every other non-lookup field uses getUserDefinedChoices. The select
 * and search flags are derived after the choices are stored.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.edit.util.TranslationUtil;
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

class MultiSelectField extends LiveField {

    MultiSelectField(ZCFormField formfield, FormLiveContext context) throws Exception {
        super(formfield, context);
    }
    
    @Override
    protected void fillMetaInfo() throws Exception {
        dataMap.put(RendererCons.FIELDCOMPTYPE, field.getDisplayType());
        JSONArray choiceArray = null;
        // Starting with an empty list means a lookup that skips fetching still stores an empty
        // list under FIELDCHOICES.
        List<JSONObject> choicesList = Collections.EMPTY_LIST; 
        LiveUtil.DisplayType dispType = LiveUtil.DisplayType.fromIntValue(field.getDisplayType());
        if(field.isLookupField()) {
            // Lookups default to unsaturated, and only a successful fetch overwrites this.
            dataMap.put(RendererCons.ISSATURATED, false);
            if((dispType == LiveUtil.DisplayType.CHECK_BOXES || context.isFromSheetController()) && !LiveFormUtil.isDynamicLookup(field) && !LiveFormUtil.isLiveVariableCriteriaLookup(field)) {
                Map<String, Object> configMap = new HashMap<>();
                configMap.put("isParentForm", context.isParentForm());
                configMap.put("parentField", context.getParentField());
                try {
                    LookupData lookupData = new LookupData(field);
                    choicesList = lookupData.getChoiceJSON(configMap, null);
                    // Saturated only when fewer than 200 choices came back: 150 gives true, while
                    // 200 gives false.
                    dataMap.put(RendererCons.ISSATURATED, choicesList.size() < 200);
                } catch (Exception e) {
                    // A failed fetch falls back to empty choices and keeps the earlier false flag.
                    choicesList = Collections.emptyList();
                    logger.log(Level.SEVERE, "Exception while fetching lookup choices", e);
                }
            }
        } else {
            // The attribute is parsed from its string form, so any text other than "true"
            // (ignoring case) counts as false.
            boolean isReportSearch = Boolean.valueOf(context.getFormAttr().getConfigAttrVal(FormAttribute.FormConfigParams.ISREPORTSEARCH.getParamName()).toString());
            boolean isFromSheetController = context.isFromSheetController();
            if(dispType == LiveUtil.DisplayType.CHECK_BOXES && !isReportSearch && !isFromSheetController && context.isParentForm()) {
                JSONObject choicesListObj = getAllUserDefinedChoices();
                choiceArray = (JSONArray)choicesListObj.get("choicesList");
                dataMap.put(RendererCons.ISTRANSLATEDFIELD, choicesListObj.get("isTranslated"));
                // Plain user-defined multi-select fields are always saturated. Otherwise a
                // non-English app language forces saturation. Failing both, the choice count must
                // be below 200.
                if (field.isMultiSelectField() && !field.isMultiSelectSystemLookupField() && !field.isIntegrationField())
                    dataMap.put(RendererCons.ISSATURATED, true);
                else if (!TranslationUtil.getAppLangCode().equals("en") && !isReportSearch && !isFromSheetController)
                    dataMap.put(RendererCons.ISSATURATED, true);
                else
                    dataMap.put(RendererCons.ISSATURATED, choiceArray.length() < 200);
            } else {
                JSONObject choicesListObj = getUserDefinedChoices();
                choiceArray = (JSONArray) choicesListObj.get("choicesList");
                dataMap.put(RendererCons.ISTRANSLATEDFIELD, choicesListObj.get("isTranslated"));
                // The options digest is passed only outside the sheet controller, and only when it
                // is present and non-empty.
                if (!isFromSheetController && (choicesListObj.get("optionsDigest") != null && !"".equals(choicesListObj.get("optionsDigest")))) {
                    dataMap.put(RendererCons.OPTIONSDIGEST, choicesListObj.get("optionsDigest"));
                }
                // A non-English app language forces saturation. In English, 250 choices give false
                // and 50 give true.
                if (!TranslationUtil.getAppLangCode().equals("en") && !isReportSearch && !isFromSheetController) {
                    dataMap.put(RendererCons.ISSATURATED, true);
                }
                else {
                    dataMap.put(RendererCons.ISSATURATED, choiceArray.length() < 200);
                }
            }
        }
        
        // Non-lookup branches always set choiceArray, so it takes precedence; lookup branches
        // leave it null, so the list is used instead.
        if(choiceArray != null) {
            dataMap.put(RendererCons.FIELDCHOICES, choiceArray);
        } else if(choicesList != null) {
            dataMap.put(RendererCons.FIELDCHOICES, choicesList);
        }
            
        boolean isSelect2 = true;
        boolean isSearchable = LiveUtil.SearchTypes.isSearchEnable(field.getFormSelectEntity().getSearchOption());
        // Check boxes on a parent form use the select widget only when they are searchable
        // lookups; every other case uses it.
        if (dispType == LiveUtil.DisplayType.CHECK_BOXES && context.isParentForm()) {
            isSelect2 = (field.isLookupField()) ? isSearchable : false;
        }
        dataMap.put(RendererCons.ISSELECTFIELD, isSelect2);
        if (isSelect2) {
            // Advanced search is flagged when either wrapper check holds, and the record count is
            // computed only for select fields.
            dataMap.put(RendererCons.ISADVANCEDSEARCHENABLED, zCFormFieldWrapper.isAdvancedSearchEnabled() || zCFormFieldWrapper.isCombinedSearchDisabled());
            dataMap.put(RendererCons.HASRESTRICTEDDISPLAYFIELDS, zCFormFieldWrapper.hasRestrictedDisplayFields());
            dataMap.put(RendererCons.RECORDCOUNT, getRecordCount());
        }
        dataMap.put(RendererCons.ISSEARCHFIELD, isSearchable);
        dataMap.put(RendererCons.CHOICECOLUMN, field.getFormSelectEntity().getLayout());
        dataMap.put(RendererCons.ISOTHERENABLED, false);
        dataMap.put(RendererCons.ISLOOKUP, field.isLookupField());
        dataMap.put(RendererCons.IS_DYNAMIC_LOOKUP, LiveFormUtil.isDynamicLookup(field));
        dataMap.put(RendererCons.IS_LIVE_VAR_CRITERIA_LOOKUP, LiveFormUtil.isLiveVariableCriteriaLookup(field));

    }
}
