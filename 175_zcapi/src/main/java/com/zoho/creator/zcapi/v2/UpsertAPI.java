/*
 * Imports CSV rows into the base form of a view, adding new records and updating existing ones.
 * upsertOperation reads the request flags, resolves the application, view, form and an optional
 * unique criteria field, and parses the CSV from an uploaded file or the request body. splitCSV
 * queries existing records by the criteria column to split the data rows into add and update
 * lists, and Api.doUpsert then writes them. The returned JSON carries code 3000 when no failures
 * were collected, or 3001 with failure_data.
 */
package com.zoho.creator.zcapi.v2;

import au.com.bytecode.opencsv.CSVReader;

import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.zcapi.v2.actions.ApiUrlHandler;
import com.zoho.creator.zcapi.bean.Api;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.v2.parser.ApiRequestDataParser;
import com.zoho.creator.zcapi.v2.processor.ApiRecordProcessor;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.dispatcher.StrutsRequestWrapper;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpsertAPI {

    /**
     * Messages are logged under the ApiUrlHandler class name, not under this class.
     */
    private static Logger logger = Logger.getLogger(ApiUrlHandler.class.getName());
    private HttpServletRequest request = null;
    private HttpServletResponse response = null;
    private String appLinkName = null, viewLinkName = null;

    private UpsertAPI(HttpServletRequest request, HttpServletResponse response, String appLinkName, String viewLinkName) {
        this.request = request;
        this.response = response;
        this.appLinkName = appLinkName;
        this.viewLinkName = viewLinkName;
    }

    public static UpsertAPI getInstance(HttpServletRequest request, HttpServletResponse response, String appLinkName, String viewLinkName) {
        return new UpsertAPI(request, response, appLinkName, viewLinkName);
    }

    /**
     * Runs one upsert for the request given to getInstance and returns the status JSON; any
     * exception is logged and rethrown.
     */
    public JSONObject upsertOperation() throws Exception {
        JSONObject finalJson = new JSONObject();
        // Boolean.parseBoolean gives false for a missing parameter or any value other than "true",
        // ignoring case, so both flags default to false.
        boolean isPasteData = Boolean.parseBoolean(request.getParameter("paste_data"));
        boolean isUpdateOnly = Boolean.parseBoolean(request.getParameter("is_update"));
        List<UploadedFileItem> filesList = null;
        StrutsRequestWrapper strutsRequest = null;
        // File uploads require the request to be a StrutsRequestWrapper around a
        // SecurityRequestWrapper; any other request type fails these casts with
        // ClassCastException.
        if (!isPasteData) {
            strutsRequest = (StrutsRequestWrapper) request;
            SecurityRequestWrapper secRequest = (SecurityRequestWrapper) strutsRequest.getRequest();
            filesList = secRequest.getMultipartFiles();
        }

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(appLinkName);
        ZCView zcView = zcApp.getView(viewLinkName);
        ZCForm zcForm = zcView.getBaseForm();
        String criteriaColumn = request.getParameter("criteria_column");
        ZCFormField criteriaField = null;
        // The criteria column must name a unique field, so each key can match at most one existing
        // record; otherwise the request is rejected before any CSV is read.
        if (criteriaColumn != null) {
            criteriaField = zcForm.getFormField(criteriaColumn);
            if (criteriaField == null || !criteriaField.isUnique()) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_CRITERIA_ERROR);
            }
        }
        CSVReader csvReader = null;
        try {
            Reader reader = null;
            // If the first uploaded part is not named "file", or no file is uploaded, reader stays
            // null and no CSV is read from a file.
            if (!isPasteData && filesList.size() > 0) {
                UploadedFileItem uploadFileItem = filesList.get(0);
                String paramName = uploadFileItem.getFieldName();
                if ("file".equals(paramName)) {
                    reader = new FileReader(uploadFileItem.getUploadedFile());
                }
            } else if (isPasteData) {
                reader = request.getReader();
            }
            // Fields are split on commas, may be wrapped in double quotes, and use backslash as
            // the escape character.
            char delimiter = ',';
            char qualifier = '\"';
            char escape = '\\';
            csvReader = new CSVReader(reader, delimiter, qualifier, escape);
            List<String[]> fileData = csvReader.readAll();
            int rowCount = fileData.size();
            // The limit counts the header, so 3001 rows allow 3000 data rows; a file with 3002
            // rows is rejected, but only after readAll has loaded all of it.
            if (rowCount > 3001) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MAX_LIMIT_ERROR);
            }
            // The first row is taken as the header; input with no rows makes get(0) throw, and the
            // outer catch logs and rethrows that.
            String[] headerArr = fileData.get(0);
            List<String> headerList = Arrays.asList(headerArr);
            List<String[]> addList = new ArrayList();
            List<String[]> updateList = new ArrayList();
            // The criteria column is located by exact, case-sensitive match against the header
            // names.
            int criteriaIndex = criteriaColumn != null ? headerList.indexOf(criteriaColumn) : -1;
            if (criteriaColumn != null && criteriaIndex < 0) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_CRITERIA_ERROR);
            }
            // The header row is left out, so only data rows are split into add and update lists.
            splitCSV(fileData.subList(1,fileData.size()), criteriaField, zcForm, addList, updateList, criteriaIndex, zcApp, zcView);
            ApiRequestDataParser apiRequestDataParser = ApiRequestDataParser.getInstance(request, appLinkName, viewLinkName, null);
            apiRequestDataParser.setHeaderData(headerList);
            apiRequestDataParser.setNeedEntireData(Boolean.parseBoolean(request.getParameter("need_data")));
            // When on_import_error is absent, failing rows are handled with "skip".
            apiRequestDataParser.setImportErrorAction(request.getParameter("on_import_error") != null ? request.getParameter("on_import_error") : "skip");
            apiRequestDataParser.setExecuteWorkflow(Boolean.parseBoolean(request.getParameter("execute_workflow")));
            ApiRecordProcessor recPro = ApiRecordProcessor.getInstance(request, response);
            int columnLength = headerArr.length;
            JSONArray responseArray = new JSONArray();
            try {
                Api.getInstance().doUpsert(addList, updateList, apiRequestDataParser, recPro, headerArr, columnLength, isUpdateOnly,apiRequestDataParser.getImportErrorAction(),responseArray);
                // doUpsert appends per-row failures to responseArray, so an empty array means
                // every row succeeded.
                if(responseArray.length() >0){
                    finalJson.put("code", 3001);
                    finalJson.put("failure_data", responseArray);
                }else{
                    finalJson.put("code", 3000);
                }
            } catch (APIV2Exception exp) {
                // An import chain error still returns a partial-failure response with the failures
                // gathered so far; every other API error propagates.
                if(exp.getDataErrCode().getErrorCode() == APIV2Exception.ApiV2ErrorCodes.IMPORT_CHAIN_ERROR.getErrorCode()){
                    finalJson.put("code", 3001);
                    finalJson.put("failure_data", responseArray);
                }else{
                    throw exp;
                }
            }
        } catch (Exception ex) {
            String message = ex.getMessage();
            logger.log(Level.SEVERE, "::: UPSERT EXCEPTION ::: MESSAGE ::: {0} ::: {1,e}", new Object[]{message, ex.getStackTrace()});
            throw ex;
        } finally {
            // The CSV reader is closed whether the import succeeds or fails.
            if (csvReader != null) {
                csvReader.close();
            }
        }
        return finalJson;
    }

    // Rows whose criteria value matches an existing record the user may access go to the update list;
    // rows matching inaccessible records are dropped, and the rest are added.
    private void splitCSV(List<String[]> fileData, ZCFormField criteriaField, ZCForm form, List<String[]> addList, List<String[]> updateList, int criteriaIndex, ZCApplication zcApp, ZCView zcView) throws Exception {
        // With no criteria column, every row is treated as new.
        if(criteriaField == null){
            addList.addAll(fileData);
            return;
        }
        // Keys are lowercased, so matching ignores case, and rows with duplicate keys collapse to
        // the last one; for example, rows keyed "A1" and "a1" leave only the "a1" row.
        Map<String, String[]> insertMap = new HashMap();
        Set<String> updateSet = new HashSet();
        for (String[] rowData : fileData) {
            insertMap.put(rowData[criteriaIndex].toLowerCase(), rowData);
        }
        // The component id of the ID field is used to read each matched record's ID for the
        // permission check.
        long recFormCompID = form.getFormField("ID").getFormComponentId();
        long compId = criteriaField.getFormComponentId();
        List criteriaList = new ArrayList(insertMap.keySet());
        RecordQuery recordQuery = RecordQuery.getInstance(form.getFormId());
        // Fetches the existing records whose criteria field is IN the lowercased keys from the
        // file.
        FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(Long.valueOf(compId)), criteriaList.toArray(), BasicFieldOperator.IN);
        recordQuery.addSelectField(FormFieldSet.getInstance(new Long[]{Long.valueOf(compId)}));
        recordQuery.setCriteria(fieldCriteria);
        // Results are fetched a thousand at a time; the do-while handles the first batch before
        // fillNextBatch loads each further one.
        RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
        do {
            Iterator<Optional<Record>> iterator = recordSet.getRecords();
            while (iterator.hasNext()) {
                Optional<Record> existingRecord = iterator.next();
                if (existingRecord.isPresent()) {
                    String recValue = existingRecord.get().getValue(compId).toString();
                    if (recValue != null) {
                        String recordKey = recValue.toLowerCase();
                        // A match the user may access becomes an update of the file row with that
                        // key; a match the user may not access is dropped from insertMap, so that
                        // row is neither added nor updated.
                        if (ViewUtil.checkRecordPermission(zcApp, zcView, (Long) existingRecord.get().getValue(recFormCompID))) {
                            updateList.add(insertMap.get(recordKey));
                            updateSet.add(recordKey);
                        } else {
                            insertMap.remove(recordKey);
                        }
                    }
                }
            }
        } while (recordSet.fillNextBatch());
        // Removing the updated keys leaves only the rows with no existing match, and those are
        // added as new records.
        insertMap.keySet().removeAll(updateSet);
        addList.addAll(insertMap.values());
    }

}
