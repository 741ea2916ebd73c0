package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormFieldReferences {

    /**
     * Stage apps get only a HAS_STAGE_REFERENCES flag. Other apps get a DEVELOPMENT_REFERENCES
     * list built from the returned DataObject. The response keys are read exactly as spelled here
     * and must match what FormDBQueryUtil puts.
     */
    public static JSONObject getHybridAppAssociateReferences(Long appId) throws Exception {
        boolean isStageApp = EnvironmentUtil.isStageApp(appId);
        JSONObject hybridAppRef = FormDBQueryUtil.getHybridAppReferences(appId, !isStageApp);
        JSONObject referencesOutput = new JSONObject();
        if (isStageApp) {
            referencesOutput.put("HAS_STAGE_REFERENCES", hybridAppRef.getBoolean("has_referenes"));
        } else {
            DataObject dataObject = (DataObject) hybridAppRef.get("referenes_data_obect");
            JSONArray referencesList = new JSONArray();
            // One referenceInputs object is reused for every field type. Because of that,
            // reference_type must be set before each fillHybridReferences call, which reads it
            // afresh per row. parent_form_details stays shared so the subform cache carries across
            // types.
            JSONObject referenceInputs = new JSONObject();
            // With no WebApplication row, no field types are scanned and DEVELOPMENT_REFERENCES is
            // an empty array.
            if(dataObject.getRow("WebApplication") != null) {
                String screenName = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
                String appLinkName = dataObject.getRow("WebApplication").getString("LINK_NAME");
                referenceInputs.put("screen_name", screenName);
                referenceInputs.put("app_link_name", appLinkName);
                referenceInputs.put("parent_form_details", new JSONObject());
                Iterator<Row> arFields = dataObject.getRows("Form_AR_Field");
                if(arFields.hasNext()) {
                    referenceInputs.put("reference_type", "ar_field");
                    fillHybridReferences(dataObject,referencesList,arFields,referenceInputs);
                }
                Iterator<Row> ziaFields = dataObject.getRows("Zia_Field");
                if(ziaFields.hasNext()) {
                    referenceInputs.put("reference_type", "ai_field");
                    fillHybridReferences(dataObject,referencesList,ziaFields,referenceInputs);
                }
                // The older and newer integration field tables are both reported as
                // "integration_field".
                Iterator<Row> oldIntegFields = dataObject.getRows("Form_Integ_Field");
                if(oldIntegFields.hasNext()) {
                    referenceInputs.put("reference_type", "integration_field");
                    fillHybridReferences(dataObject,referencesList,oldIntegFields,referenceInputs);
                }
                Iterator<Row> integFields = dataObject.getRows("Form_Integration_Field");
                if(integFields.hasNext()) {
                    referenceInputs.put("reference_type", "integration_field");
                    fillHybridReferences(dataObject,referencesList,integFields,referenceInputs);
                }
                Iterator<Row> fileUplFields = dataObject.getRows("Form_File_Upload");
                if(fileUplFields.hasNext()) {
                    referenceInputs.put("reference_type", "file_upload_field");
                    fillHybridReferences(dataObject,referencesList,fileUplFields,referenceInputs);
                }
                Iterator<Row> lookupFields = dataObject.getRows("Form_Select_Option");
                if(lookupFields.hasNext()) {
                    referenceInputs.put("reference_type", "lookup_field");
                    fillHybridReferences(dataObject,referencesList,lookupFields,referenceInputs);
                }
                // Only Form rows in the third-party category count as integration form references.
                // Any other Form rows in the DataObject are ignored.
                Iterator<Row> integForms = dataObject.getRows("Form",ZCCriteria.get(new Column("Form","CATEGORY"),Integer.valueOf(FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory()),0));
                if(integForms.hasNext()) {
                    referenceInputs.put("reference_type", "integration_form");
                    fillHybridReferences(dataObject,referencesList,integForms,referenceInputs);
                }
            }            
            referencesOutput.put("DEVELOPMENT_REFERENCES", referencesList);
        }
        return referencesOutput;
    }

    /**
     * getOtherAppLookupReferences runs for stage and non-stage apps alike. On stage, either source
     * having entries sets the flag.
     */
    public static JSONObject getHybridAppDisAssociateReferences(Long appId) throws Exception {
        boolean isStageApp = EnvironmentUtil.isStageApp(appId);
        JSONObject otherAppRelatedLookupRef = FormDBQueryUtil.getOtherAppRelatedLookupReferences(appId, !isStageApp);
        JSONArray otherAppLookupRef = getOtherAppLookupReferences(appId);
        JSONObject referencesOutput = new JSONObject();
        if (isStageApp) {
            referencesOutput.put("HAS_STAGE_REFERENCES", otherAppRelatedLookupRef.getBoolean("has_referenes") || otherAppLookupRef.length() > 0);
        } else {
            DataObject dataObject = (DataObject) otherAppRelatedLookupRef.get("referenes_data_obect");
            JSONArray referencesList = new JSONArray();
            if(dataObject.getRow("WebApplication") != null) {
                String screenName = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
                String appLinkName = dataObject.getRow("WebApplication").getString("LINK_NAME");
                JSONObject referenceInputs = new JSONObject();
                referenceInputs.put("screen_name", screenName);
                referenceInputs.put("app_link_name", appLinkName);
                referenceInputs.put("parent_form_details", new JSONObject());
                Iterator<Row> lookupFields = dataObject.getRows("Form_Select_Option");
                if (lookupFields.hasNext()) {
                    referenceInputs.put("reference_type", "lookup_field");
                    fillHybridReferences(dataObject, referencesList, lookupFields, referenceInputs);
                }
            }
            // Other-app lookups are appended after same-app lookup fields. Their URL is the
            // supplied ViewLink, and each entry must be a JSONObject.
            for(Object otherAppLookup: otherAppLookupRef) {
                JSONObject reference = (JSONObject)otherAppLookup;
                JSONObject fieldDetails = new JSONObject();
                fieldDetails.put("COMPONENT_DISPLAY_NAME", reference.get("ReferredFieldDisplayName"));
                fieldDetails.put("COMPONENT_FORM_DISPLAY_NAME", reference.get("ReferredFormDisplayName"));
                fieldDetails.put("COMPONENT_URL", reference.get("ViewLink"));
                fieldDetails.put("COMPONENT_TYPE", "lookup_field");
                referencesList.put(fieldDetails);
            }
            referencesOutput.put("DEVELOPMENT_REFERENCES", referencesList);
        }
        return referencesOutput;
    } 

    private static void fillHybridReferences(DataObject dataObject,JSONArray referencesList,Iterator<Row> rows,JSONObject referenceInputs) throws com.adventnet.persistence.DataAccessException {
        while(rows.hasNext()) {
            String referenceType = referenceInputs.getString("reference_type");
            String screenName = referenceInputs.getString("screen_name");
            String appLinkName = referenceInputs.getString("app_link_name");
            JSONObject parentFormDetails = referenceInputs.getJSONObject("parent_form_details");
            JSONObject fieldDetails = new JSONObject();
            String formLinkName;
            String formDisplayName;
            Row row = rows.next();
            // Integration forms arrive as Form rows and reach Page_Component directly, producing a
            // form builder URL. Every other type arrives as a field-level row and goes through
            // Form_Component to Form, producing a field URL.
            if("integration_form".equals(referenceType)) {
                Row pageCompRow = dataObject.getRow("Page_Component", row);
                fieldDetails.put("COMPONENT_DISPLAY_NAME", pageCompRow.getString("DISPLAY_NAME"));
                fieldDetails.put("COMPONENT_URL", FormBuilderUtil.getFormBuilderUrl(screenName, appLinkName, pageCompRow.getString("COMPONENT_NAME")));
            } else {
                Row formCompRow = dataObject.getRow("Form_Component", row);
                fieldDetails.put("COMPONENT_DISPLAY_NAME", formCompRow.getString("DISPLAY_NAME"));
                Row formRow = dataObject.getRow("Form", formCompRow);
                String fieldLinkName = formCompRow.getString("LABEL_NAME");
                if(FormEnums.FormCategory.isInlineForm(formRow.getInt("CATEGORY"))) {
                    String formId = String.valueOf(formRow.getLong("FORM_ID"));
                    // Subform details are cached by form id as a string key. The map is shared
                    // across every fillHybridReferences call from one caller, so each subform is
                    // looked up only once. Only the first entry returned for the id is used.
                    if(!parentFormDetails.has(formId)) {
                        parentFormDetails.put(formId, FormDBQueryUtil.getChildFormsFormId(new HashSet<>(Arrays.asList(new Long[]{formRow.getLong("FORM_ID")}))).get(0));
                    }
                    JSONObject currentFormDetail =  parentFormDetails.getJSONObject(formId);
                    formLinkName = currentFormDetail.getString("COMPONENT_NAME");
                    formDisplayName = currentFormDetail.getString("FORM_DISPLAY_NAME");
                    // For a field inside a subform, the builder link is qualified by the subform
                    // field. For example, FIELD_LINK_NAME "Items" with LABEL_NAME "Qty" gives
                    // "Items.Qty". The form names come from the parent form, not the hidden inline
                    // form.
                    fieldLinkName = currentFormDetail.getString("FIELD_LINK_NAME") + "." + fieldLinkName;
                    fieldDetails.put("COMPONENT_SUBFORM_DISPLAY_NAME", currentFormDetail.getString("FIELD_DISPLAY_NAME"));
                } else {
                    Row pageCompRow = dataObject.getRow("Page_Component", formRow);
                    formLinkName = pageCompRow.getString("COMPONENT_NAME");
                    formDisplayName = pageCompRow.getString("DISPLAY_NAME");
                }
                fieldDetails.put("COMPONENT_FORM_DISPLAY_NAME", formDisplayName);
                fieldDetails.put("COMPONENT_URL", FormBuilderUtil.getBuilderURL(screenName, appLinkName, formLinkName, fieldLinkName));
            }
            fieldDetails.put("COMPONENT_TYPE", referenceType);
            referencesList.put(fieldDetails);
        }
    }

    /**
     * This appends to the caller's list rather than returning one. A null formCompId leaves the
     * list unchanged. Rows match template placeholders that refer to formCompId, and rows from
     * excludable apps are skipped.
     */
    public static void getFormTemplateFieldReferences(Long formCompId, List templateFieldRefList, String curElemName) throws ZCLSQLException {
        if(formCompId==null) {
            return;
        }
        SelectQuery templateFieldQuery = new SelectQueryImpl(new Table("Form_Field_Template_PlaceHolders"));
        templateFieldQuery.addSelectColumn(new Column("Form_Component", "COMPONENT_TYPE"));
        templateFieldQuery.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME", "Form_ComponentDISPLAY_NAME"));
        templateFieldQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
        templateFieldQuery.addSelectColumn(new Column("Form", "FORM_ID"));
        templateFieldQuery.addSelectColumn(new Column("Form", "CATEGORY"));
        templateFieldQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME", "Page_ComponentDISPLAY_NAME"));
        templateFieldQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
        templateFieldQuery.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
        templateFieldQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        templateFieldQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        templateFieldQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
        templateFieldQuery.setCriteria(ZCCriteria.get(new Column("Form_Field_Template_PlaceHolders","REFERRED_FORM_COMPONENT_ID"),formCompId,0));
        templateFieldQuery.addJoin(new Join("Form_Field_Template_PlaceHolders","Form_Field_Template",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},Join.INNER_JOIN));
        templateFieldQuery.addJoin(new Join("Form_Field_Template","Form_Component",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},Join.INNER_JOIN));
        templateFieldQuery.addJoin(new Join("Form_Component","Form",new String[]{"FORM_ID"},new String[]{"FORM_ID"},Join.INNER_JOIN));
        // This join relies on a form's FORM_ID being equal to its Page_Component's
        // PAGE_COMPONENT_ID. Without a matching page component row, the inner join drops the
        // placeholder entirely.
        templateFieldQuery.addJoin(new Join("Form","Page_Component",new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.INNER_JOIN));
        templateFieldQuery.addJoin(new Join("Page_Component", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.INNER_JOIN));
        // Parent subform details are cached per hidden subform form id, but only for the duration
        // of this call.
        HashMap<Long,HashMap<String,Object>> parentFormDetails=new HashMap<>();
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(templateFieldQuery)) {
            while(zcDataSet.next()) {
                if(AppCreatorUtil.isExcludableApp((Integer) zcDataSet.getValue("STATUS"))) {
                    continue;
                }
                HashMap templateFieldMap=new HashMap();
                templateFieldMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.FORMFIELD);
                // component type 42 is the barcode field
                if(((Integer) zcDataSet.getValue("COMPONENT_TYPE")).intValue() == 42){
                    templateFieldMap.put("reference_type","barcode_reference");
                }
                if(curElemName!=null){
                    // current_component_name is added only when curElemName is given.
                    templateFieldMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
                }
                // Display names are HTML-encoded, while link names and ids are put as they are.
                templateFieldMap.put("field_display_name", IAMEncoder.encodeHTML(zcDataSet.getValue("Form_ComponentDISPLAY_NAME").toString()));
                templateFieldMap.put("field_link_name", zcDataSet.getValue("LABEL_NAME").toString());
                if(FormEnums.FormCategory.isInlineForm((Integer)zcDataSet.getValue("CATEGORY"))){
                    Long subformHiddenFormId = (Long)zcDataSet.getValue("FORM_ID");
                    if(!parentFormDetails.containsKey(subformHiddenFormId)) {
                        parentFormDetails.put(subformHiddenFormId, FormDBQueryUtil.getParentSubformDetails((Long)zcDataSet.getValue("FORM_ID")));
                    }
                    HashMap<String,Object> mainDetails=parentFormDetails.get(subformHiddenFormId);
                    templateFieldMap.put("subform_display_name",IAMEncoder.encodeHTML(mainDetails.get("SubFormDisplayName").toString()));
                    templateFieldMap.put("subform_link_name",mainDetails.get("SubFormLinkName"));
                    templateFieldMap.put("form_display_name",IAMEncoder.encodeHTML(mainDetails.get("MainFormDisplayName").toString()));
                    templateFieldMap.put("form_link_name",mainDetails.get("MainFormLinkName"));
                }else{
                    templateFieldMap.put("form_display_name",IAMEncoder.encodeHTML(zcDataSet.getValue("Page_ComponentDISPLAY_NAME").toString()));
                    templateFieldMap.put("form_link_name",zcDataSet.getValue("COMPONENT_NAME"));
                }
                templateFieldMap.put("app_display_name", IAMEncoder.encodeHTML(zcDataSet.getValue("APPLICATION_NAME").toString()));
                templateFieldMap.put("app_link_name", zcDataSet.getValue("LINK_NAME"));
                templateFieldMap.put("app_id", zcDataSet.getValue("APPLICATION_ID"));
                templateFieldRefList.add(templateFieldMap);
            }
        }
    }

    /**
     * Returns the subview component ids bound to the field. When no rows match, it returns an
     * empty, unmodifiable list.
     */
    private static List<Long> getSubViewComponentIds(ZCFormField formField) throws MetaException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Components"));
        selectQuery.addSelectColumn(new Column("SubView_Components", "SUBVIEW_COMPONENT_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0));
        try {
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if (dataSet.next()) {
                    List<Long> subViewCompIds = new ArrayList<>();
                    do {
                        subViewCompIds.add((Long) dataSet.getValue("SUBVIEW_COMPONENT_ID"));
                    } while (dataSet.next());
                    return subViewCompIds;
                }
                return List.of();
            }
        } catch (ZCLSQLException exception) {
            MetaException.wrapException(exception);
            return List.of();
        }
    }

    /**
     * When there is no Form_Component row, the result is an empty object. Each key is present only
     * when its table has rows.
     */
    public static JSONObject getOldDevZoneUnsupportedComponentReferences() throws Exception{
        DataObject dataObject = FormDBQueryUtil.getOldDevZoneUnsupportedComponents();
        JSONObject referencesOutput = new JSONObject();
        if(dataObject.getRow("Form_Component") != null) {
            JSONObject referenceInputs = new JSONObject();
            referenceInputs.put("screen_name", SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId()));
            referenceInputs.put("parent_form_details", new JSONObject());
            // The DataObject and each row iterator travel inside the JSONObject and are cast back
            // in fillDevZoneReferences. "rows" is overwritten before each call. The iterator is
            // consumed, so it cannot be reused.
            referenceInputs.put("data_object", dataObject);
            Iterator<Row> ziaFields = dataObject.getRows("Zia_Field");
            if(ziaFields.hasNext()) {
                referenceInputs.put("rows", ziaFields);
                referencesOutput.put("zia_field_references", fillDevZoneReferences(referenceInputs));
            }
            Iterator<Row> oldIntegFields = dataObject.getRows("Form_Integ_Field");
            Iterator<Row> integFields = dataObject.getRows("Form_Integration_Field");
            // Both iterators are fetched before the check. New integration fields fill the list
            // first, and old ones are appended after, so both land under one
            // "integ_field_references" key.
            if (oldIntegFields.hasNext() || integFields.hasNext()) {
                JSONArray integReferencesList = new JSONArray();
                if(integFields.hasNext()) {
                    referenceInputs.put("rows", integFields);
                    integReferencesList = fillDevZoneReferences(referenceInputs);
                }
                if (oldIntegFields.hasNext()) {
                    referenceInputs.put("rows", oldIntegFields);
                    JSONArray oldIntegReferencesList = fillDevZoneReferences(referenceInputs);
                    for (int i = 0; i < oldIntegReferencesList.length(); i++) {
                        integReferencesList.put(oldIntegReferencesList.getJSONObject(i));
                    }
                }
                referencesOutput.put("integ_field_references", integReferencesList);
            }
            Iterator<Row> userChoiceFields = dataObject.getRows("System_Lookup_Values");
            if(userChoiceFields.hasNext()) {
                referenceInputs.put("rows", userChoiceFields);
                referencesOutput.put("user_field_references", fillDevZoneReferences(referenceInputs));
            }
        }
        return  referencesOutput;   
    }

    /**
     * Unlike fillHybridReferences, this resolves the application per row through WebApplication.
     * References can therefore span several applications, and each URL uses that row's own app
     * link name.
     */
    private static JSONArray fillDevZoneReferences(JSONObject referenceInputs) throws com.adventnet.persistence.DataAccessException {
        Iterator<Row> rows = (Iterator<Row>) referenceInputs.get("rows");
        JSONArray referencesList = new JSONArray();
        String screenName = referenceInputs.getString("screen_name");
        JSONObject parentFormDetails = referenceInputs.getJSONObject("parent_form_details");
        DataObject dataObject = (DataObject) referenceInputs.get("data_object");
        while(rows.hasNext()) {
            JSONObject fieldDetails = new JSONObject();
            Row row = rows.next();
            Row formCompRow = dataObject.getRow("Form_Component", row);
            Row formRow = dataObject.getRow("Form", formCompRow);
            Row pageCompRow = dataObject.getRow("Page_Component", formRow);
            Row webAppRow = dataObject.getRow("WebApplication", pageCompRow);
            fieldDetails.put("field_name", formCompRow.getString("DISPLAY_NAME"));
            String fieldLinkName = formCompRow.getString("LABEL_NAME");
            String formLinkName;
            String formDisplayName;
            if(FormEnums.FormCategory.isInlineForm(formRow.getInt("CATEGORY"))) {
                String formId = String.valueOf(formRow.getLong("FORM_ID"));
                if(!parentFormDetails.has(formId)) {
                    parentFormDetails.put(formId, FormDBQueryUtil.getChildFormsFormId(new HashSet<>(Arrays.asList(new Long[]{formRow.getLong("FORM_ID")}))).get(0));
                }
                JSONObject currentFormDetail =  parentFormDetails.getJSONObject(formId);
                formLinkName = currentFormDetail.getString("COMPONENT_NAME");
                formDisplayName = currentFormDetail.getString("FORM_DISPLAY_NAME");
                fieldLinkName = currentFormDetail.getString("FIELD_LINK_NAME") + "." + fieldLinkName;
                fieldDetails.put("subform_field_name", currentFormDetail.getString("FIELD_DISPLAY_NAME"));
            } else {
                formLinkName = pageCompRow.getString("COMPONENT_NAME");
                formDisplayName = pageCompRow.getString("DISPLAY_NAME");
            }
            fieldDetails.put("form_name", formDisplayName);
            fieldDetails.put("app_name", webAppRow.getString("APPLICATION_NAME"));
            fieldDetails.put("component_url", FormBuilderUtil.getBuilderURL(screenName, webAppRow.getString("LINK_NAME"), formLinkName, fieldLinkName));
            referencesList.put(fieldDetails);
        }
        return referencesList;
    }    
}
