/*
 * Turns a JSON request body holding one or more records into the per-record value tables used to
 * add or edit form records. The constructor puts the body into a JSON array. hasNext and next walk
 * that array with the inherited cursor i, and next passes each object to constructJsonMap along
 * with the inherited form and field list. constructJsonMap sorts each allowed field by component
 * type into a single-value table, a multi-value table and an error table, and calls itself for
 * each subform row. It then adds Zia prediction outputs and geolocation and returns the tables
 * under fixed keys.
 */
package com.zoho.creator.zcapi.parser;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.form.SingleSelectLookupData;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCImageField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Record iterator over a JSON payload. The cursor, form, field list, duplicate flag and
 * caller-role flags it reads are inherited from ApiRecordIterator.
 */
public class JsonRecordIterator extends ApiRecordIterator {
    
    private static Logger logger = Logger.getLogger(JsonRecordIterator.class.getName());
    
    /**
     * When true, non-empty values for upload-type fields skip the 3050 and image-link checks in
     * constructJsonMap.
     */
    private boolean isMultipartRequest = false;

    /**
     * Records to walk, one JSON object per record; its length is the bound for hasNext and
     * getArrayLength.
     */
    JSONArray jsonArray;

    public JsonRecordIterator(String appLinkName, String componentLinkName, Object dataObj, String recordStatus, boolean isDuplicate, BaseContext baseContext, String recordId, String geoLocation, boolean isMultipartRequest) throws Exception {
        super(appLinkName, componentLinkName, recordStatus, isDuplicate, baseContext, recordId, geoLocation);
        // A lone JSON object is wrapped into a one-element array, so callers see one record. Any
        // other data object is cast to JSONArray, and a different type fails the cast here.
        if (dataObj instanceof JSONObject) {
            jsonArray = new JSONArray().put(dataObj);
        } else {
            jsonArray = (JSONArray) dataObj;
        }
        this.isMultipartRequest = isMultipartRequest;
    }

    @Override
    public boolean hasNext() {
        // True while the cursor is below the array length; an empty array yields no records.
        return jsonArray.length() > 0 && i < jsonArray.length();
    }

    @Override
    public Map<String, Object> next() {
        try {
            // Reads the record at the cursor before the duplicate check, so both branches see the
            // same object.
            JSONObject dataObj = jsonArray.getJSONObject(this.i);
            if (isDuplicate == false) {
                // The cursor is advanced before building the map. If constructJsonMap throws, the
                // record is still counted as consumed.
                i++;
                return constructJsonMap(formObj, dataObj, formFieldList, false);
            } else {
                Map<String, Object> hashTablesMap = new HashMap<String, Object>();
                // In duplicate mode the raw record object is returned as is under "IDList",
                // without field parsing.
                hashTablesMap.put("IDList", dataObj);
                return hashTablesMap;
            }
        } catch (Exception e) {
            // Any failure is logged and null is returned in place of the map, so callers must
            // handle a null element.
            logger.log(Level.SEVERE,e.getMessage(),e);
            return null;
        } 
    }

    /**
     * Builds the value tables for one record or subform row. Returns "htbl" for single values,
     * "mulhtbl" for multi-select arrays and "errortbl" mapping error codes to messages, plus
     * "updateFieldList" of processed field labels for edits. Errors are collected rather than
     * thrown, and a later error with the same code replaces the earlier message. isFromSubForm
     * changes where composite and multi-file values are stored.
     */
    private Map<String, Object> constructJsonMap(ZCForm form, JSONObject data, List formFieldList, boolean isFromSubForm) throws Exception {

        Map<String,Object> hashTablesMap = new HashMap<String, Object>();
        Hashtable htbl = new Hashtable();
        Hashtable mulhtbl = new Hashtable();
        Hashtable errortbl = new Hashtable();
        List<String> updateFieldList = new ArrayList<String>();
        // Only filled by hasRandomSubFieldLinkName while composite fields are read.
        StringBuilder planName = new StringBuilder();
        // With a null or empty field list no request keys are read, but Zia and geolocation values
        // are still added below.
        if (formFieldList != null && formFieldList.size() > 0) {
            Iterator<String> paramKeyItr = data.keys();
            while (paramKeyItr.hasNext()) {
                String fieldName = paramKeyItr.next();
                // Keys not among the form's field names are ignored silently.
                if (!formFieldList.contains(fieldName)) {
                    continue;
                }
                ZCFormField zcformfield = form.getFormField(fieldName);
                // A field is processed only if the form knows it and either it is not admin-only
                // or the caller is the mobile agent, an admin, a developer or the app owner; other
                // keys are dropped without an error.
                if (zcformfield != null && (isCreatorMobileAgent || !zcformfield.isAdminOnlyField() || isAdmin || isDeveloper || isAppOwner)) {
                    // An edit with no record id is a bulk update, which rejects unique fields with
                    // 8010. Processing of the field still continues.
                    if("edit".equals(recordStatus) && recordId == null && zcformfield.isUnique()) {
                        errortbl.put(8010, "Bulk update API does not support fields with no duplicate values option enabled.");
                    }
                    // JSON null becomes an empty string, and other values become their JSON text,
                    // so arrays and objects arrive as strings parsed again below.
                    String fieldValue =  data.isNull(fieldName) ? "" : data.get(fieldName).toString();
                    int fieldType = zcformfield.getComponentType().getIntValue(); 
                    // For types 43 and 44 an empty value is turned into "[]" so the multi-file
                    // branch later parses an empty array instead of failing.
                    fieldValue = "".equals(fieldValue) && (fieldType == 43 || fieldType == 44) ? new JSONArray().toString() : fieldValue;
                    // formula field
                    if (fieldType == 15) {
                        htbl.put(zcformfield.getLabelName(), fieldValue);
                        errortbl.put(2904, "Value cannot be specified for formula field.");
                        continue;
                    }
                    // Upload-type values are checked only for non-mobile, non-multipart requests
                    // with a non-empty value. Image fields are validated as links, and other
                    // upload types always get error 3050.
                    if (!isCreatorMobileAgent && !isMultipartRequest && !"".equals(fieldValue) && !"[]".equals(fieldValue) && ApiUtil.isUploadTypeFields(fieldType)) {
                        // image field
                        if (fieldType == 20) { 
                            validateImageFieldAndLink((ZCImageField) (Object) zcformfield, fieldValue, errortbl);
                        } else {
                            errortbl.put(3050, "File Upload type and Image type fields are not allowed. Use the Web interface or Upload File API to update the File Upload and Image fields.");
                        }
                    }
                    // Trimming happens after the upload check, so whitespace-only values reach
                    // that check untrimmed.
                    fieldValue = fieldValue != null ? fieldValue.trim() : "";
                    // Every field that passes the access check is recorded as updated, even if it
                    // later fails validation.
                    updateFieldList.add(zcformfield.getLabelName());
                    if (fieldType == 18 || fieldType == 20 || fieldType == 137 || fieldType == 138) {
                        // Only values recognised as file JSON are rewritten; other values go on to
                        // the type-specific handling below.
                        if (AppCreatorUtil.isFileJson(fieldValue)) {
                            JSONObject fileJson = new JSONObject(fieldValue);
                            if (!fileJson.has("source")) {
                                // A file descriptor without "source" aborts the whole record,
                                // because the exception escapes to next.
                                throw new Exception("Invalid argument passed");
                            }
                            // Source 0 with a docName but no docKey means an already stored file.
                            // Non-image fields keep just the name, and image fields flagged
                            // isImageField get an image tag whose low and med sizes both point at
                            // the same path. Every other descriptor is uploaded and replaced by
                            // the upload result.
                            if (fileJson.getInt("source") == 0 && !fileJson.has("docKey") && fileJson.has("docName")) {
                                if (fieldType != 20) {
                                    fieldValue = fileJson.getString("docName");
                                } else if (fileJson.has("isImageField") && fileJson.getBoolean("isImageField")) {
                                    String filepath = fileJson.getString("docName");
                                    fileJson.put("low", filepath);
                                    fileJson.put("med", filepath);
                                    fieldValue = FileHandler.getImgTag(fileJson);
                                }
                            } else {
                                fieldValue = AppCreatorUtil.uploadFile(fileJson);
                            }
                        }
                    }
                    if (fieldType == 13 || zcformfield.isMultiSelectSystemLookupField()) {
                        
                        // Read before the emptiness check because the empty-value branch needs it.
                        int displayType = zcformfield.getDisplayType();
                        if (!"".equals(fieldValue)) {
                            if (zcformfield.isSubForm()) {
                                // A subform value must be a JSON array of row objects; each row is
                                // processed by a recursive call with the subform's own field list.
                                JSONArray fieldValues = new JSONArray(fieldValue);
                                int noOfRow = 0;
                                for (int i = 0; i < fieldValues.length(); i++) {
                                    // Row numbers start at 1 and are used both in error messages
                                    // and in the row key "t::row_N".
                                    noOfRow++;
                                    JSONObject eachSubFormData = fieldValues.getJSONObject(i);
                                    ZCForm subForm = zcformfield.getRefForm();
                                    List<String> subFormFieldList = null;
                                    subFormFieldList = CommonUtil.getFormFieldList(subForm);
                                    Map<String, Object> subFormhashTablesMap = constructJsonMap(subForm, eachSubFormData, subFormFieldList, true);
                                    Hashtable valueTable = (Hashtable) subFormhashTablesMap.get("htbl");
                                    Hashtable multiValueTable = (Hashtable) subFormhashTablesMap.get("mulhtbl");
                                    Hashtable errorValueTable = (Hashtable) subFormhashTablesMap.get("errortbl");
                                    // From API 2.1 every row error is copied with its code raised
                                    // by 1000000, so 2902 becomes 1002902 with the field name and
                                    // row number in front. Older versions log the count and copy
                                    // only 3050, as 1003050.
                                    if (ApiUtil.isApiVersionGreaterThanOrEqualTo("2.1")) {
                                        for (Object errorCode : errorValueTable.keySet()) {
                                            errortbl.put(((Integer)errorCode) + 1000000, fieldName + ", Row No : " + noOfRow + ", " + errorValueTable.get(errorCode));
                                        }
                                    } else {
                                        if (!errorValueTable.isEmpty()) {
                                            logger.log(Level.SEVERE,"Subform record error for API version 2, errorValueTable size : {0}",errorValueTable.size());
                                            //API version 2
                                            if(errorValueTable.keySet().contains(3050)){
                                                //file type field in subform and values are incorrect
                                                errortbl.put(1003050, fieldName + ", Row No : " + noOfRow + ", " + errorValueTable.get(3050));
                                            }
                                        } 
                                    }
                                    HashMap singleValMap = new HashMap();
                                    String status = "added";
                                    // Row status: no ID gives "added"; an ID with row_action
                                    // "update" gives "nochange"; an ID with any other or no
                                    // row_action gives "deleted".
                                    if (eachSubFormData.has("ID")) {
                                        if ("update".equals(eachSubFormData.get("row_action"))) {
                                            status = "nochange";
                                        } else {
                                            status = "deleted";
                                        }
                                        singleValMap.put("ID", eachSubFormData.get("ID"));
                                    }
                                    singleValMap.put("record::status", status);
                                    singleValMap.putAll(valueTable);
                                    HashMap multiValMap = new HashMap();
                                    multiValMap.putAll(multiValueTable);
                                    FormData fd = new FormData();
                                    fd.setSingleValuedMap(singleValMap);
                                    fd.setMultiValuedMap(multiValMap);
                                    // One RecordActionForm per record is kept in htbl under
                                    // "ZCGridActionForm" and shared by all subform fields and
                                    // composite fields of that record.
                                    RecordActionForm subInfo = (RecordActionForm) htbl.get("ZCGridActionForm");
                                    if (subInfo == null) {
                                        subInfo = new RecordActionForm();
                                        htbl.put("ZCGridActionForm", subInfo);
                                    }
                                    SubFormData sfd = subInfo.getSF(fieldName);
                                    // Rows are stored under the subform's entry in that shared
                                    // form, keyed "t::row_1", "t::row_2" and so on.
                                    sfd.setFD("t::row_" + noOfRow, fd);
                                }
                                // The subform field itself gets no htbl or mulhtbl entry; its data
                                // lives only in the grid action form.
                                continue;
                            } else {
                                try {
                                    JSONArray valueArray = new JSONArray(fieldValue);
                                    // An explicit empty array clears the selection by storing an
                                    // empty option array.
                                    if(valueArray.length() == 0) {
                                        mulhtbl.put(fieldName, new String[0]);
                                        continue;
                                    }
                                    String[] optionsArray = new String[valueArray.length()];
                                    for (int i = 0; i < valueArray.length(); i++) {
                                        optionsArray[i] = valueArray.getString(i);
                                    }
                                    // Duplicates are removed while first-seen order is kept, so
                                    // ["a","b","a"] gives validArray ["a","b"], and the later
                                    // count checks compare distinct values.
                                    Set<String> optionsSet = new LinkedHashSet(Arrays.asList(optionsArray));
                                    String[] validArray = new String[optionsSet.size()];
                                    int i = 0;
                                    for (String option : optionsSet) {
                                        validArray[i++] = option;
                                    }
                                    // Multi-select system lookups are stored as one comma-joined
                                    // string, for example "a,b", in htbl and are not validated
                                    // here.
                                    if (zcformfield.isMultiSelectSystemLookupField()) {
                                        StringBuilder users = new StringBuilder();
                                        for (int j = 0; j < validArray.length; j++) {
                                            if (j != 0) {
                                                users.append(",");
                                            }
                                            users.append(validArray[j]);
                                        }
                                        htbl.put(fieldName, users.toString());
                                        continue;
                                    } else if (!isCreatorMobileAgent) {
                                        if (zcformfield.isLookupField()){
                                            ZCFormField refFormField = zcformfield.getRefFormField();
                                            ZCForm refForm = refFormField.getForm();
                                            if(refForm != null){
                                                // Looks up the given values in the referenced form's
                                                // field with an IN criterion limited to the value
                                                // count. Fewer matches than distinct values, for
                                                // example 2 of 3, marks the field invalid with 2902.
                                                RecordQuery recordQuery = RecordQuery.getInstance(refForm.getFormId());
                                                FormFieldSet recordIdFields = FormFieldSet.getInstance(new Long[]{refFormField.getFormComponentId()});
                                                FormField recordIdField = FormField.getInstance(refFormField.getFormComponentId());
                                                recordQuery.addSelectField(recordIdFields);
                                                FieldCriteria recordFieldCriteria = new FieldCriteria(recordIdField, 
                                                                                                      validArray, BasicFieldOperator.IN);
                                                recordQuery.setCriteria(recordFieldCriteria);
                                                recordQuery.setLimit(validArray.length);
                                                RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.API).getRecordSet(recordQuery);
                                                if(recordSet.size() != validArray.length){// Contains invalid options.
                                                    errortbl.put(2902, "Invalid column value for " + fieldName);
                                                }
                                            } else{
                                                errortbl.put(2902, "Invalid column value for " + fieldName);
                                            }
                                        } else{
                                            // Plain choice fields ask the query manager which of
                                            // the given options are valid; a size mismatch means
                                            // at least one unknown option.
                                            List<SelectionOption> fieldOptionList = QueryManager.getInstance(CPAEnums.DataContext.API).getValidSelectionFieldOptions(zcformfield.getFormComponentId(), validArray).getOptions();
                                            if (validArray.length != fieldOptionList.size()) {// Contains invalid options.
                                                errortbl.put(2902, "Invalid column value for " + fieldName);
                                            }
                                        } 
                                    } 
                                    // Reached after validation errors too, so the values are still
                                    // stored while errortbl carries the 2902.
                                    mulhtbl.put(fieldName, validArray);
                                } catch (Exception e) {
                                    // Non-JSON input, non-string elements and query failures all
                                    // end here with 2902, and nothing is stored in mulhtbl.
                                    errortbl.put(2902, "Invalid column value for " + fieldName);
                                }
                            }
                        } else {
                            // An empty value clears the selection only for display types 102 and
                            // 103; for other display types the field is left out of both tables.
                            if (displayType == 102 || displayType == 103) {
                                mulhtbl.put(fieldName, new String[0]);
                            }
                        }
                        continue;
                    } 
                    if (ZCFormFieldWrapper.getInstance(zcformfield).isARField()) {
                        try {
                            // The value must be a JSON object with a "model" key; a blank model
                            // stores "", otherwise the model's id is looked up by name.
                            JSONObject arJson = new JSONObject(fieldValue);
                            String modelName = arJson.getString("model");
                            htbl.put(fieldName, StringUtils.isBlank(modelName) ? "" : ""+ARDetails.getInstance().getARModelID(modelName));
                            ZCFormFieldWrapper arFieldMeta = ZCFormFieldWrapper.getInstance(zcformfield);
                            ZCFormField annotationField = arFieldMeta.getARAnnotationField();
                            // The annotation is taken only from mobile-agent requests and only
                            // when the field has an annotation companion. An empty string stores
                            // an empty object, otherwise the string must parse as a JSON array.
                            if (annotationField != null && isCreatorMobileAgent && arJson.has("annotation")) {
                                String annotationString = String.valueOf(arJson.get("annotation"));
                                if (!annotationString.isEmpty()) { 
                                    JSONObject annotationJson = new JSONObject();
                                    annotationJson.put("annotation", new JSONArray(annotationString));
                                    htbl.put(annotationField.getLabelName(), annotationJson);   
                                } else {
                                    htbl.put(annotationField.getLabelName(), new JSONObject());
                                }
                            }
                        } catch (Exception e) {
                            errortbl.put(2902, "Invalid column value for " + fieldName);
                        }
                        continue;
                    }
                    // URL field
                    if (fieldType == 21){
                        // Requests whose agent type matches the ZAPPIER webhook service send the
                        // URL as plain text. Other requests send a JSON object with "url" and
                        // optional "value" and "title".
                        if (DataModelConstants.WEBHOOK_SERVICE_TYPE.ZAPPIER.getService().equals(baseContext.getAgentType()) ) {
                            if(StringUtils.isNotBlank(fieldValue)) {
                                addUrlToValueTable(htbl, zcformfield.getFormUrlFieldEntity(), fieldName, fieldValue);
                                textFieldSize(fieldValue, zcformfield);
                            }
                        }else {
                            JSONObject valueObj;
                            try {
                                valueObj = new JSONObject(fieldValue);
                            } catch (JSONException ex) {
                                errortbl.put(2902, "Invalid column value for " + fieldName);
                                break;
                            }
                            // An empty object or a blank url stores nothing for the field and
                            // records no error.
                            if(!valueObj.isEmpty()){
                                String url = valueObj.optString("url");
                                if (StringUtils.isNotBlank(url)) {
                                    Form_Url_Field urlFieldEntity = zcformfield.getFormUrlFieldEntity();
                                    // Link name and title are passed only when the URL field
                                    // requires them; otherwise null is passed for each.
                                    addUrlToValueTable(htbl, urlFieldEntity, fieldName, url, 
                                            urlFieldEntity.getLinknameRequired() ? valueObj.optString("value") : null, 
                                            urlFieldEntity.getTitleRequired() ? valueObj.optString("title") : null);
                                    textFieldSize(fieldValue, zcformfield);
                                }
                            }    
                        }
                        continue;
                    } 
                    // composite fields
                    if (fieldType == 33 || fieldType == 34) {
                        CompositeData cd = new CompositeData();
                        Iterator<ZCFormField> groupFieldsItr = zcformfield.getCompositeGroupFields().values().iterator();
                        boolean isValueObtainedFromRequest = false;
                        boolean isRandomSubFieldLinkNameExist = false;
                        JSONObject groupValObj = new JSONObject();
                        try {
                            groupValObj = new JSONObject(fieldValue);
                        } catch (JSONException ex) {
                            errortbl.put(2902, "Invalid column value for " + fieldName);
                            break;
                        }
                        // The request object is first passed through processCompositeDataForAPI,
                        // and the sub-field values are read from its result.
                        groupValObj = FormUtil.processCompositeDataForAPI(groupValObj, zcformfield);
                        while (groupFieldsItr.hasNext()) {
                            ZCFormField groupField = groupFieldsItr.next();
                            // When the object has entries, every group field gets an entry, and
                            // missing sub-fields are set to null. An empty object leaves the
                            // composite data holding only the status.
                            if (groupValObj.length() > 0) {
                                isValueObtainedFromRequest = true;
                                String groupVal = null;
                                if (groupValObj.has(groupField.getLabelName())) {
                                    groupVal = groupValObj.get(groupField.getLabelName()).toString();
                                    if (!isRandomSubFieldLinkNameExist) {
                                        isRandomSubFieldLinkNameExist = CommonUtil.hasRandomSubFieldLinkName(groupField, baseContext.getSharedBy(), planName, "API");
                                    }
                                }
                                cd.setCD(groupField.getLabelName(), groupVal);
                            }
                        }
                        // The record status, such as "edit", travels with the composite data.
                        cd.setCD("status", recordStatus);
                        // Values sent for a top-level record go into the shared grid action form.
                        // Subform rows and requests without values store the composite data
                        // directly in htbl.
                        if (isValueObtainedFromRequest && !isFromSubForm) {
                            RecordActionForm fInfo = (RecordActionForm) htbl.get("ZCGridActionForm");
                            if (fInfo == null) {
                                fInfo = new RecordActionForm();
                                htbl.put("ZCGridActionForm", fInfo);
                            }
                            fInfo.setCF(zcformfield.getLabelName(), cd);
                        } else {
                            htbl.put(zcformfield.getLabelName(), cd);
                        }
                        continue;
                    }
                    // multi-file fields
                    if (fieldType == 43 || fieldType == 44) {
                        try {
                            JSONArray valueArray = new JSONArray(fieldValue);
                            // Inside a subform row the converted file list goes to the multi-value
                            // table; at top level it goes to the single-value table.
                            if (isFromSubForm) {
                                mulhtbl.put(zcformfield.getLabelName(), ApiUtil.multiFileFieldsValueTransformer(valueArray));
                            } else {
                                htbl.put(zcformfield.getLabelName(), ApiUtil.multiFileFieldsValueTransformer(valueArray));
                            }
                        } catch (Exception ex) {
                            errortbl.put(2902, "Invalid column value for " + fieldName);
                        }
                        continue;
                    }
                    // Remaining field types are handed to checkValueBasedOnType together with the
                    // three tables.
                    checkValueBasedOnType(zcformfield, fieldValue, htbl, mulhtbl, errortbl);
                }
            }  
        }
        // Zia components are handled even when they were not among the request keys.
        for (ZCFormField ziaField : form.getZiaComponents()) {           
            // Mobile-agent requests copy any Zia value they send as a string, without computing a
            // prediction.
            if (isCreatorMobileAgent) {
                String fieldLinkName = ziaField.getLabelName();
                if (data.has(fieldLinkName)) {
                    String fieldValue = data.optString(fieldLinkName);
                    htbl.put(fieldLinkName, fieldValue);
                }
            } else {
                // Prediction inputs are read from the raw request data, not from the processed
                // tables, and dependent fields absent from the request are passed as null.
                if (ziaField.isPredictionField()) {
                    Map<String, Object> inputs = new HashMap<String, Object>();
                    for (ZCFormField dependentField: ZCFormFieldWrapper.getInstance(ziaField).getZiaDependentFields()) {
                        Object inputValue = data.has(dependentField.getLabelName()) ? data.get(dependentField.getLabelName()) : null;
                        // A users-field input that is a non-empty non-numeric string is treated as
                        // a user name and swapped for its user id; numeric strings are passed
                        // through unchanged.
                        if (dependentField.isUsersField() && inputValue != null && !inputValue.equals("") && !NumberUtils.isNumber((String) inputValue)) {
                            inputValue = ZCAccountUsers.getInstance().getUserIdFromUserName((String) inputValue);
                        }
                        inputs.put(dependentField.getLabelName(), inputValue);
                    }
                    Object ziaOutput = ZiaService.getInstance(ziaField).getOutput(inputs);
                    // A null or empty prediction leaves the field unset; lookup predictions are
                    // turned into their display value before storing.
                    if (ziaOutput != null && !"".equals(ziaOutput)) {
                        if (ziaField.isLookupField()) {
                            SingleSelectLookupData lookupData;
                            lookupData = new SingleSelectLookupData(ziaField);
                            ziaOutput = lookupData.getDisplayValue(String.valueOf(ziaOutput));
                        }
                        htbl.put(ziaField.getLabelName(), ziaOutput);
                    }
                }
            }
        }
        if (form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {
            // If the form has geolocation enabled, a geolocation given to the constructor takes
            // precedence over the request's "zcgeo_location" key.
            if (geoLocation != null) {
                htbl.put("geolocation", geoLocation);
            } else if (data.has("zcgeo_location")) {
                htbl.put("geolocation", data.get("zcgeo_location"));
            }
        }
        hashTablesMap.put("htbl", htbl);
        hashTablesMap.put("mulhtbl", mulhtbl);
        hashTablesMap.put("errortbl", errortbl);
        // The updated-field list is returned only for edits; other statuses get just the three
        // tables.
        if("edit".equals(recordStatus)) {
            hashTablesMap.put("updateFieldList", updateFieldList);
        }
        return hashTablesMap;

    }


    @Override
    public int getArrayLength() {
        // Counts every record in the payload, including one wrapped from a single object,
        // regardless of the cursor position.
        return this.jsonArray.length();
    }

}
