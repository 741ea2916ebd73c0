/*
 * Turns parsed API request data into add, update, duplicate, delete and upsert operations on an
 * application's form records, and builds the JSON results returned to the caller. Each public
 * operation reads link names, data maps, criteria and flags from the ApiRequestDataParser given to
 * setRequestParser. It resolves the form directly or through a report's base form, wraps each data
 * map's value tables in a FormRecordContext under one shared LiveUpdateContext, and hands the
 * batch to Api.executeDataUpdate, or to ApiBean.executeImportUpdate for upsert. Results come from
 * ApiResponseParser and may be enriched with re-read field values, a combined lookup value or a
 * hosted payment page link. addRecords, updateRecords, duplicateRecords and deleteRecords need the
 * request-based instance; upsertRecords uses the BaseContext instance and, for updates, needs
 * setRecList called first.
 */
package com.zoho.creator.zcapi.v2.processor;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cassandra.common.CassandraOperations;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.DelugeRulePredicate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.PaymentConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.payment.TransactionInfo;
import com.zoho.creator.iengine.dto.payment.TransactionRequestInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zcapi.bean.ApiBean;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.parser.ApiRecordIterator;
import com.zoho.creator.zcapi.parser.ApiRequestDataParser;
import com.zoho.creator.zcapi.parser.CSVRecordIterator;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.ApiResponseParser;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRecordProcessor {
    
    private static Logger logger = Logger.getLogger(ApiRecordProcessor.class.getName());
    /**
     * Only the request-based factory sets request and response, and only the context-based factory
     * sets baseContext, so each operation works only on the kind of instance it reads from.
     */
    private HttpServletRequest request;
    private HttpServletResponse response;
    private BaseContext baseContext;
    /**
     * Set by updateRecords and deleteRecords when the parser carries a single record link ID; when
     * true they return the first result object alone instead of a wrapper holding code and result.
     */
    private boolean isRequestJSONObject;
    /**
     * Overwritten by updateRecords with the criteria built from the request criteria string, and
     * by upsertRecords with a record-link-ID criteria over recList; it is instance state, so each
     * such call replaces the previous value.
     */
    private Criteria criteria = null;
    /**
     * Every operation reads its inputs from here: app and component link names, the data iterator,
     * criteria, response fields and skip flags; it must be set before any operation runs.
     */
    private ApiRequestDataParser reqParser = null;

    public ApiRequestDataParser getRequestParser() {
        return reqParser;
    }

    public void setRequestParser(ApiRequestDataParser reqParser) {
        this.reqParser = reqParser;
    }
    
    /**
     * Record link IDs for the update branch of upsertRecords, consumed by position: the first
     * accepted data row updates recList.get(0), the second recList.get(1), and so on.
     */
    private List<Long> recList;

    public void setRecList(List<Long> recList) {
        this.recList = recList;
    }

    private ApiRecordProcessor(HttpServletRequest request, HttpServletResponse response, BaseContext baseContext) {
        this.request = request;
        this.response = response;
        this.baseContext = baseContext;
    }

    /**
     * Builds the instance used by the four request-driven operations, which take their base
     * context from the request attribute "baseContext" rather than from the field, which stays
     * null here.
     */
    public static ApiRecordProcessor getInstance(HttpServletRequest request, HttpServletResponse response) {
        return new ApiRecordProcessor(request, response, null);
    }
    
    /**
     * Builds the instance used by upsertRecords, which reads only the baseContext field and never
     * the request, which stays null here.
     */
    public static ApiRecordProcessor getInstance(BaseContext baseContext) {
        return new ApiRecordProcessor(null, null, baseContext);
    }

    /**
     * Adds up to 200 records to the form named by the parser, in one executeDataUpdate batch. It
     * returns the raw contexts for bulkwrite, a wrapper with code and result for bulk requests,
     * otherwise the first result object, or null when every data map was empty.
     */
    public Object addRecords() throws Exception {
        BaseContext baseContext = (BaseContext) request.getAttribute("baseContext");
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(getRequestParser().getAppLinkName());
        ZCForm zcForm = zcApp.getForm(getRequestParser().getComponentName());
        // The private key comes from the thread-bound authorization variables and is passed into
        // the main context together with the full request parameter map.
        String privateKey = ((Variables)AuthUtil.variables.get()).getPrivateKey();
        LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, (ZCForm) zcForm, FormRecordContext.Action.ADD,privateKey);
        // Defaults to 1 when the parameter is absent; a non-numeric value makes parseInt throw
        // NumberFormatException. The value 5 turns on child form settings below and the combined
        // lookup response.
        int formAccessType = request.getParameter("formAccessType") != null ? Integer.parseInt(request.getParameter("formAccessType")) : 1;
        JSONArray response_array = new JSONArray();
        JSONObject responseObject = new JSONObject();
        List<FormRecordContext> formRecordContexts = new ArrayList<FormRecordContext>();
        Iterator<Map<String, Object>> dataItr = getRequestParser().getDataItr();
        JSONArray responseFields = getRequestParser().getResponseFields();
        // A bulkwrite call skips scripts in executeDataUpdate and returns the record contexts
        // without building any JSON response.
        boolean isInternalBulkWrite = false;
        if ("bulkwrite".equals(reqParser.getApiType())) {
            isInternalBulkWrite = true;
        }
        // The limit is checked on the array length before any map is read, so 201 entries fail
        // with ADD_RECORD_LIMIT_EXCEEDED while 200 pass; the cast requires the parser's iterator
        // to be an ApiRecordIterator.
        if (((ApiRecordIterator) dataItr).getArrayLength() > 200) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ADD_RECORD_LIMIT_EXCEEDED);
        }
        
        // An empty data array is logged and rejected with BODY_DATA_PARSING_ERROR before any
        // context is built.
        if (((ApiRecordIterator) dataItr).getArrayLength() == 0) {
            logger.log(Level.SEVERE, "::: data array in the request body is empty ::: ");
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BODY_DATA_PARSING_ERROR);
        }
        
        while (dataItr.hasNext()) {
            Map<String, Object> htablesMap = dataItr.next();
            // Empty data maps are skipped, so the number of contexts, and therefore of results,
            // can be smaller than the array length.
            if (!htablesMap.isEmpty()) {
                FormRecordContext recordContext = new FormRecordContext(mainContext, null);
                // The parser's own Hashtable is used and modified in place; every record's table
                // receives the same main-context locale, time zone and date format.
                Hashtable valueTable = (Hashtable) htablesMap.get("htbl");
                valueTable.put("locale", mainContext.getLocale());
                valueTable.put("timeZone", mainContext.getTimeZone());
                valueTable.put("dateFormat", mainContext.getDateFormat());
                recordContext.setValueTable(valueTable);
                // The multi-value table and error table come from the same data map under
                // "mulhtbl" and "errortbl"; either may be absent and is then set as null.
                recordContext.setMultiValueTable((Hashtable) htablesMap.get("mulhtbl"));
                recordContext.setErrorValueTable((Hashtable) htablesMap.get("errortbl"));
                formRecordContexts.add(recordContext);
            }
        }
        
        // Geolocation and draft ID apply to the whole batch through the main context, not to
        // single records.
        if (getRequestParser().getGeoLocation() != null) {
            mainContext.setLatlon(getRequestParser().getGeoLocation());
        }
        
        if (getRequestParser().getDraftID() != null) {
            mainContext.setDraftId(getRequestParser().getDraftID());
        }
        
        // Child form details are copied only when formAccessType is 5 and childFormAccessType is
        // present; childFormAccessType must then be numeric or parseInt throws.
        if (formAccessType == 5 && request.getParameter("childFormAccessType") != null) {
            mainContext.setChildFormAccessType(Integer.parseInt(request.getParameter("childFormAccessType")));
            mainContext.setChildFormLinkName(request.getParameter("childFormLinkName"));
            mainContext.setChildAppLinkName(request.getParameter("childAppLinkName"));
            mainContext.setChildFormPrivateLink(request.getParameter("childFormPrivateLink"));
        }
        
        mainContext.setViewLinkName(getRequestParser().getViewLinkName());
        mainContext.setFormAccessType(formAccessType);
        // The iterator is set only after the list is complete; executeDataUpdate walks it, while
        // the list itself is kept for reading each context's outcome afterwards.
        mainContext.setRecordContextIterator(formRecordContexts.iterator());
        // Scripts are skipped for bulkwrite calls or when the parser asks for it; schedules are
        // skipped only when the parser asks for it.
        Api.executeDataUpdate(FormRecordContext.Action.ADD, zcForm, mainContext, (isInternalBulkWrite || reqParser.isSkipScript()),reqParser.isSkipSchedules());
        
        if (isInternalBulkWrite) {
            return formRecordContexts;
        }
        
        for (int i = 0; i < formRecordContexts.size(); i++) {
            FormRecordContext recordContext = formRecordContexts.get(i);
            JSONObject resultObj = new JSONObject();
            // commonResponseFromRecordContext writes the outcome into resultObj and returns
            // whether the record succeeded; on false the object keeps only what that call wrote,
            // with no data and no code 3000 added here.
            boolean flag = ApiResponseParser.getInstance().commonResponseFromRecordContext(recordContext, request.getLocale(), resultObj, reqParser,request.getParameter("zcversion"));
            if (flag) {
                // Third-party forms get only the code on success, without data, ID or payment
                // link.
                if (!zcForm.isThirdpartyForm()) {
                    JSONObject updatedValues = new JSONObject();
                    // With no requested response fields, updatedValues starts empty, so the data
                    // object then holds only the ID or the combined lookup values.
                    if (responseFields != null && responseFields.length() > 0) {
                        updatedValues = getUpdatedValues((Long) recordContext.getRecordLinkId(), responseFields);
                    }
                    // For formAccessType 5, getCombinedValue sets ID to the looked-up reference
                    // value and adds the combined and individual lookup values; otherwise ID is
                    // the record link ID as a string.
                    if (formAccessType == 5) {
                        getCombinedValue((Long) recordContext.getRecordLinkId(), updatedValues);
                    } else {
                        updatedValues.put("ID", "" + recordContext.getRecordLinkId());
                    }
                    resultObj.put("data", updatedValues);
                    // A payment link is attempted only for a mobile-agent request on a payment
                    // form in an app that ZohoCreatorUtil reports as Creator 5; a null link is
                    // left out of the result.
                    if (baseContext.isV2CreatorMobileAgent() && zcForm.isC5PaymentForm() && ZohoCreatorUtil.isCreator5App(mainContext.getApplication())) {
                        String paymentUrl = getPaymentURL(recordContext);
                        if (paymentUrl != null) {
                            resultObj.put("payment_url", paymentUrl);
                        }
                    }
                }
                resultObj.put("code", 3000);
            }
            response_array.put(resultObj);
        }
        // response_array has one entry per context, so it is empty only when every data map was
        // empty, and the method then returns null.
        if (response_array.length() > 0) {
            if (getRequestParser().isBulkOperation()) {
                responseObject.put("result", response_array);
                responseObject.put("code", 3000);
                return responseObject;
            } else {
                return response_array.get(0);
            }
        }
        return null;
    }

    /**
     * Updates every record matched by the parser's record ID or criteria string with the values of
     * the first data map, and returns one result per record. A single-ID request returns its first
     * result alone; a criteria request returns a wrapper with code 3000, the results and, when
     * limited, a more_records flag.
     */
    public Object updateRecords() throws Exception {
        BaseContext baseContext = (BaseContext) request.getAttribute("baseContext");
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(getRequestParser().getAppLinkName());
        ZCView zcView;
        // Any failure to resolve the report, not only a missing one, is reported as
        // REPORT_NOT_FOUND with the component name.
        try {
            zcView = (ZCView) zcApp.getView(getRequestParser().getComponentName());
        } catch (Exception ex) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.REPORT_NOT_FOUND, getRequestParser().getComponentName());
        }
        
        ZCForm zcForm = zcView.getBaseForm();
        Iterator<Map<String, Object>> dataItr = getRequestParser().getDataItr();
        // Only the first data map is read, and its value tables are applied to every matched
        // record; the code below requires at least one map to be present.
        Map<String, Object> formData = dataItr.hasNext() ? dataItr.next() : null;
        isRequestJSONObject = getRequestParser().getRecordLinkId() != null;
        // A record ID of 123 gives the criteria "(ID=123)"; without an ID the parser's criteria
        // string is used unchanged.
        String criteriaStr = getRequestParser().getRecordLinkId() != null ? "(ID=" + getRequestParser().getRecordLinkId() + ")" : getRequestParser().getRecordCriteria();
        JSONObject responceObj = new JSONObject();
        JSONArray response_array = new JSONArray();
        
        if (criteriaStr == null || "".equals(criteriaStr)) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NULL_CRITERIA_ERROR);
        }
        
        String privateKey = (String) ((Variables) AuthUtil.variables.get()).getPrivateKey();
        LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), (BaseContext) baseContext, (ZCView) zcView, FormRecordContext.Action.UPDATE,privateKey);
        // process_until_limit is false when absent or anything other than a case-insensitive
        // "true".
        boolean applyUpdateDeleteLimit = Boolean.parseBoolean(request.getParameter("process_until_limit"));
        List<FormRecordContext> formRecordContexts = new ArrayList<FormRecordContext>();
        if (!zcForm.isThirdpartyForm()) {
            // Building the criteria may mark the main context as over the record limit; that flag
            // is checked before a null criteria, so an over-limit request reports
            // UPDATE_DELETE_LIMIT_EXCEEDED rather than INVALID_CRITERIA_ERROR.
            criteria = ApiUtil.updateDeleteApiCriteria(zcForm, zcView, criteriaStr, mainContext, applyUpdateDeleteLimit);
            
            if (mainContext.getApiRecordLimitExceeded()) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UPDATE_DELETE_LIMIT_EXCEEDED);
            }
            
            if (criteria == null) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_CRITERIA_ERROR);
            }
            
            // The list of fields to update moves to the main context and is then removed from
            // formData, so formData keeps only the value tables.
            mainContext.setFormFieldList((List) formData.get("updateFieldList"));
            formData.remove("updateFieldList");
            
            DataObject dataObject;
            // Record data and multi-select related data are fetched into the main context first;
            // the rows are then filtered out of its global data object with the same criteria.
            mainContext.fetchData(criteria);
            mainContext.fetchMultiSelectRelatedData(criteria);
            dataObject = mainContext.getGlobalDO(zcForm.getFormId());
            Iterator<Row> tableRows = dataObject.getRows(zcForm.getTableName(), criteria);
            Row tableRow;
            while (tableRows.hasNext()) {
                tableRow = (Row) tableRows.next();
                // When the first data map is empty, no record gets a context, and
                // executeDataUpdate runs over an empty iterator.
                if (!formData.isEmpty()) {
                    // Every matched row gets its own context, but all of them share the same
                    // valueTable, multi-value table and error table objects from formData.
                    FormRecordContext recordContext = new FormRecordContext(mainContext, (Long) tableRow.get("RECORD_LINK_ID"));
                    Hashtable valueTable = (Hashtable) formData.get("htbl");
                    // A grid action form in the value table marks composite field input; its
                    // missing parts are filled from this row's stored values before the context is
                    // built.
                    if (valueTable.containsKey("ZCGridActionForm")) {
                        fillExistingCompositeValues((Long) tableRow.get("RECORD_LINK_ID"), valueTable, zcForm);
                    }
                    valueTable.put("locale", mainContext.getLocale());
                    valueTable.put("timeZone", mainContext.getTimeZone());
                    valueTable.put("dateFormat", mainContext.getDateFormat());
                    recordContext.setValueTable(valueTable);
                    recordContext.setMultiValueTable((Hashtable) formData.get("mulhtbl"));
                    recordContext.setErrorValueTable((Hashtable) formData.get("errortbl"));
                    formRecordContexts.add(recordContext);
                }
            }
            if (getRequestParser().getGeoLocation() != null) {
                mainContext.setLatlon(getRequestParser().getGeoLocation());
            }
            mainContext.setRecordContextIterator(formRecordContexts.iterator());
        } else {
            // Third-party forms skip the criteria fetch; a single context is built for the
            // parser's record link ID, which is null for a criteria-only request.
            FormRecordContext recordContext = new FormRecordContext(mainContext, getRequestParser().getRecordLinkId());
            if (!formData.isEmpty()) {
                Hashtable valueTable = (Hashtable) formData.get("htbl");
                valueTable.put("locale", mainContext.getLocale());
                valueTable.put("timeZone", mainContext.getTimeZone());
                valueTable.put("dateFormat", mainContext.getDateFormat());
                recordContext.setValueTable(valueTable);
                recordContext.setMultiValueTable((Hashtable) formData.get("mulhtbl"));
                recordContext.setErrorValueTable((Hashtable) formData.get("errortbl"));
                formRecordContexts.add(recordContext);
            }
            if (getRequestParser().getGeoLocation() != null) {
                mainContext.setLatlon(getRequestParser().getGeoLocation());
            }
            mainContext.setRecordContextIterator(formRecordContexts.iterator());
        }
        
        // Schedules are never skipped on update; scripts are skipped only when the parser asks for
        // it.
        Api.executeDataUpdate(FormRecordContext.Action.UPDATE, zcForm, mainContext, reqParser.isSkipScript(),false);
        
        for (int i = 0; i < formRecordContexts.size(); i++) {
            JSONObject resultObj = new JSONObject();
            FormRecordContext recordContext = formRecordContexts.get(i);
            boolean flag = ApiResponseParser.getInstance().commonResponseFromRecordContext(recordContext, request.getLocale(), resultObj, reqParser,request.getParameter("zcversion"));
            // The data object always carries the record ID, even for a failed record, but
            // requested response fields are re-read only for successful ones.
            JSONObject updatedValues = new JSONObject();
            if (flag) {
                JSONArray responseFields = getRequestParser().getResponseFields();
                if (responseFields != null && responseFields.length() > 0) {
                    updatedValues = getUpdatedValues((Long) recordContext.getRecordLinkId(), responseFields);
                }
                resultObj.put("code", Integer.valueOf(3000));
            }
            updatedValues.put("ID", "" + recordContext.getRecordLinkId());
            resultObj.put("data", (Object) updatedValues);
            response_array.put((Object) resultObj);
        }
        
        // more_records is added only when process_until_limit was requested, and reports what the
        // criteria building left on the main context.
        if (applyUpdateDeleteLimit) {
            responceObj.put("more_records", mainContext.getHasMoreRecords());
        }
        
        if (!isRequestJSONObject && !responceObj.has("code")) {
            responceObj.put("code", 3000);
            responceObj.put("result", (Object) response_array);
        }
        
        // For a single-ID request with no matching record, response_array is empty and
        // getJSONObject(0) throws a JSONException.
        return isRequestJSONObject ? response_array.getJSONObject(0) : responceObj;
    }

    /**
     * Copies the records whose IDs are listed under IDList.ID in the first data map by running
     * them through an ADD batch with the duplicate flag set and form validation skipped.
     */
    public Object duplicateRecords() throws Exception {
        BaseContext baseContext = (BaseContext) request.getAttribute("baseContext");
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(getRequestParser().getAppLinkName());
        ZCView zcView = (ZCView) zcApp.getView(getRequestParser().getComponentName());
        ZCForm zcForm = zcView.getBaseForm();
        Iterator<Map<String, Object>> dataItr = getRequestParser().getDataItr();
        // The first data map must exist and hold a JSONObject under "IDList" with an "ID" array.
        Map<String, Object> IDMap = dataItr.hasNext() ? dataItr.next() : null;
        JSONObject IDObj = (JSONObject) IDMap.get("IDList");
        JSONArray IDArray = IDObj.getJSONArray("ID");
        // IDs [5, 7] become "(ID == 5 || ID == 7)"; an empty array gives "()", which is passed on
        // as it is.
        String criteriaStr = "(";
        for (int i = 0; i < IDArray.length(); i++) {
            criteriaStr = criteriaStr + "ID == " + IDArray.get(i);
            if (IDArray.length() > i + 1) {
                criteriaStr = criteriaStr + " || ";
            }
        }
        criteriaStr = criteriaStr + ")";
        JSONObject resultObj = new JSONObject();
        // This context is built without a private key and with the ADD action, because duplicates
        // are inserted as new records.
        LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), (BaseContext) baseContext, (ZCView) zcView, FormRecordContext.Action.ADD);
        // The record limit is not applied here, but an over-limit result from the criteria still
        // fails with DUPLICATE_LIMIT_EXCEEDED.
        Criteria criteria = ApiUtil.updateDeleteApiCriteria(zcForm, zcView, criteriaStr, mainContext, false);
        if (mainContext.getApiRecordLimitExceeded()) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DUPLICATE_LIMIT_EXCEEDED);
        }
        if (criteria != null) {
            mainContext.fetchData(criteria);
            mainContext.fetchMultiSelectRelatedData(criteria);
            DataObject dataObject = mainContext.getGlobalDO(zcForm.getFormId());
            Iterator tableRows = dataObject.getRows(zcForm.getTableName(), criteria);
            Row tableRow;
            FormRecordContext recordContext = null;
            if (tableRows.hasNext()) {
                while (tableRows.hasNext()) {
                    tableRow = (Row) tableRows.next();
                    // constructHashTables loads each source row's existing values into its new
                    // context; recordContext ends up holding the context of the last row read.
                    recordContext = new FormRecordContext(mainContext, tableRow.get("RECORD_LINK_ID"));
                    recordContext.constructHashTables();
                }
                // The duplicate flag and skipped validation must be set before executeDataUpdate,
                // which inserts the loaded values as they stand.
                mainContext.setDuplicate(true);
                mainContext.getConfiguration().setSkipFormDataValidation(true);
                Api.executeDataUpdate(FormRecordContext.Action.ADD, zcForm, mainContext, false,false);
                // resultObj is a single object filled from recordContext, the last context built
                // above, with code 3000 put before each fill.
                for (int i = 0; i < recordContext.size(); i++) {
                    resultObj.put("code", 3000);
                    ApiResponseParser.getInstance().commonResponseFromRecordContext(recordContext, request.getLocale(), resultObj, reqParser,request.getParameter("zcversion"));
                }
            } else {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_RECORDS_FOUND);
            }
        } else {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_CRITERIA_ERROR);
        }
        return resultObj;
    }

    /**
     * Deletes every record matched by the parser's record ID or criteria, either through a report
     * or, when the request attribute formBased is true, directly on a form. The response shape
     * follows updateRecords: the first result alone for a single-ID request, otherwise a wrapper
     * with code, results and an optional more_records flag.
     */
    public Object deleteRecords() throws Exception {
        BaseContext baseContext = (BaseContext) request.getAttribute("baseContext");
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(getRequestParser().getAppLinkName());
        
        // formBased is read from a request attribute, not a parameter, and counts as true only
        // when its string form is "true" in any case.
        boolean isFormBased = request.getAttribute("formBased") != null ? Boolean.parseBoolean(request.getAttribute("formBased").toString()) : false;
        ZCForm zcForm;
        ZCView zcView = null;
        if (isFormBased) {
            zcForm = zcApp.getForm(getRequestParser().getComponentName());
        } else {
            zcView = zcApp.getView(getRequestParser().getComponentName());
            zcForm = zcView.getBaseForm();
        }
        
        // A single-ID request later returns response_array.get(0), which throws a JSONException
        // when no record matched.
        isRequestJSONObject = getRequestParser().getRecordLinkId() != null;

        // Same criteria rule as in updateRecords: an ID of 42 gives "(ID=42)".
        String criteriaStr = getRequestParser().getRecordLinkId() != null ? "(ID=" + getRequestParser().getRecordLinkId() + ")" : getRequestParser().getRecordCriteria();
        JSONArray response_array = new JSONArray();
        JSONObject responceObj = new JSONObject();
        
        if (criteriaStr == null || "".equals(criteriaStr)) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NULL_CRITERIA_ERROR);
        }
        
        boolean applyUpdateDeleteLimit = Boolean.parseBoolean(request.getParameter("process_until_limit"));
        String privateKey = ((Variables)AuthUtil.variables.get()).getPrivateKey();
        LiveUpdateContext mainContext;
        // A form-based delete has no report to limit the records seen, so it is allowed only for
        // admins or developers and is rejected with PERMISSION_DENIED_FOR_OPERATION otherwise.
        if (zcView == null) {
            if(!ApiUtil.isAdminOrDeveloper()) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
            }
            mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, (ZCForm) zcForm, FormRecordContext.Action.DELETE,privateKey);
        } else {
            mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, (ZCView) zcView, FormRecordContext.Action.DELETE,privateKey);
        }
        
        // zcView is null on the form-based path and is passed to the criteria builder as such.
        Criteria criteria = ApiUtil.updateDeleteApiCriteria(zcForm, zcView, criteriaStr, mainContext, applyUpdateDeleteLimit);
        
        // As in updateRecords, the limit flag set while building the criteria is checked before a
        // null criteria.
        if (mainContext.getApiRecordLimitExceeded()) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UPDATE_DELETE_LIMIT_EXCEEDED);
        }
        
        if (criteria == null) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_CRITERIA_ERROR);
        }
        
        mainContext.fetchData(criteria);
        mainContext.fetchMultiSelectRelatedData(criteria);
        
        DataObject dataObject = mainContext.getGlobalDO(zcForm.getFormId());
        Iterator tableRows = dataObject.getRows(zcForm.getTableName(), criteria);
        List<FormRecordContext> formRecordContexts = new ArrayList<FormRecordContext>();
        Row tableRow;
        
        // With no matching rows nothing is deleted, and a criteria request returns the wrapper
        // with code 3000 and an empty result array.
        if (tableRows.hasNext()) {
            while (tableRows.hasNext()) {
                tableRow = (Row) tableRows.next();
                FormRecordContext recordContext = new FormRecordContext(mainContext, tableRow.get("RECORD_LINK_ID"));
                formRecordContexts.add(recordContext);
            }
            mainContext.setRecordContextIterator(formRecordContexts.iterator());
            // Scripts are skipped only when the parser asks for it; schedules are never skipped on
            // delete.
            Api.executeDataUpdate(FormRecordContext.Action.DELETE, zcForm, mainContext, (reqParser.isSkipScript()),false);
            JSONObject recIdObj;
            FormRecordContext recordContext;
            for (int i = 0; i < formRecordContexts.size(); i++) {
                recIdObj = new JSONObject();
                recordContext = formRecordContexts.get(i);
                JSONObject resultObj = new JSONObject();
                // Code 3000 is put first, and commonResponseFromRecordContext then writes into the
                // same object, which may replace it.
                resultObj.put("code", 3000);
                ApiResponseParser.getInstance().commonResponseFromRecordContext(recordContext, request.getLocale(), resultObj, reqParser, request.getParameter("zcversion"));
                // Here the ID is put as the record link ID object itself, while updateRecords puts
                // it as a string.
                recIdObj.put("ID", (Object) recordContext.getRecordLinkId());
                resultObj.put("data", recIdObj);
                response_array.put(resultObj);
            }
            if (applyUpdateDeleteLimit) {
                responceObj.put("more_records", mainContext.getHasMoreRecords());
            }
        }
        
        if (!isRequestJSONObject && !responceObj.has("code")) {
            responceObj.put("code", 3000);
            responceObj.put("result", response_array);
        }
        
        return isRequestJSONObject ? response_array.get(0) : responceObj;
    }

    /**
     * Fills parts of composite fields that the incoming value table leaves null with the record's
     * stored display values, so that a partial composite update keeps the parts not sent. Any
     * exception is logged and swallowed, and the update continues with whatever was filled.
     */
    private void fillExistingCompositeValues(Long recLinkId, Hashtable<String, Object> valueTable, ZCForm zcForm) {
        try{
            RecordActionForm fInfo = (RecordActionForm) valueTable.get("ZCGridActionForm");
            // The composite details map is keyed by composite field label name, with a
            // CompositeData value holding the submitted parts.
            Map<String, Object> compositeMapDetails = fInfo.getAllCompositeFieldDetails();
            boolean fillExistingCompositeValues = !compositeMapDetails.isEmpty();

            if(fillExistingCompositeValues){ //Composite component exists

                List<Long> formCompIds = new ArrayList<Long>();
                String labelName;
                Iterator<String> labelNameItr = compositeMapDetails.keySet().iterator();
                Iterator<ZCFormField> comositeGroupFieldItr;

                // Collects the component IDs of every part of every submitted composite field, so
                // one query returns all stored parts.
                while(labelNameItr.hasNext()){ //Composite field's group field component ids are found
                    labelName = labelNameItr.next();
                    comositeGroupFieldItr = zcForm.getFormField(labelName).getCompositeGroupFields().values().iterator();
                    ZCFormField compositeGroupField;
                    while(comositeGroupFieldItr.hasNext()){
                        compositeGroupField = comositeGroupFieldItr.next();
                        formCompIds.add(compositeGroupField.getFormComponentId());
                    }
                }

                // The query selects only those part columns, filtered by the form's ID field equal
                // to the record link ID, so at most the one record is read.
                RecordQuery recordQuery = RecordQuery.getInstance(zcForm.getFormId());
                FormFieldSet formFieldSet = FormFieldSet.getInstance(formCompIds.toArray(new Long[formCompIds.size()]));
                FormField field = FormField.getInstance(zcForm.getFormField("ID").getFormComponentId());
                FieldCriteria fieldCriteria = new FieldCriteria(field, recLinkId, BasicFieldOperator.EQUAL);
                recordQuery.addSelectField(formFieldSet);
                recordQuery.setCriteria(fieldCriteria);
                RecordSet recSet = QueryManager.getInstance().getRecordSet(recordQuery);
                Iterator<Optional<Record>> recItr = recSet.getRecords();
                if(recItr.hasNext()){

                    Optional<Record> optRecord = recItr.next();
                    if(optRecord.isPresent()){

                        Record rec = optRecord.get();
                        ZCFormField formField;
                        Iterator<ZCFormField> compositeGroupFieldsItr;
                        ZCFormField compositeGroupField;
                        Iterator<String> compLabelNameItr = compositeMapDetails.keySet().iterator();
                        CompositeData cd;
                        while(compLabelNameItr.hasNext()){

                            formField = zcForm.getFormField(compLabelNameItr.next());
                            cd = (CompositeData) compositeMapDetails.get(formField.getLabelName());
                            compositeGroupFieldsItr = formField.getCompositeGroupFields().values().iterator();
                            while(compositeGroupFieldsItr.hasNext()){
                                compositeGroupField = compositeGroupFieldsItr.next();
                                // A part is filled only when its stored display value is non-null
                                // and the request left it null; a stored city with only the street
                                // sent keeps the stored city, while a sent city wins over the
                                // stored one.
                                if(rec.getDisplayValue(compositeGroupField.getFormComponentId()) != null){
                                    if(cd.getCD(compositeGroupField.getLabelName()) == null){
                                        cd.setCD(compositeGroupField.getLabelName(), rec.getDisplayValue(compositeGroupField.getFormComponentId()).toString());
                                    }
                                }
                            }
                            // The completed CompositeData is set back on the action form under the
                            // composite's label name.
                            fInfo.setCF(formField.getLabelName(), cd);
                        }
                    }
                }
            }
        } catch(Exception e){
            logger.log(Level.SEVERE,e.getMessage(),e);
        }
    }
    
    /**
     * When feature 70 is enabled, the form resolves the label name itself; otherwise the first
     * Form_Component entity with that label name is loaded through the meta manager. Returns null
     * when no component matches.
     */
    private ZCFormField getFormField(ZCForm form, String labelName) throws DataAccessException, MissingMetaObjectException {
        if (FeatureUtil.isFeatureEnabled(70)) {
            return form.getFormField(labelName);
        } else {
            Iterator<Form_Component> formComponents = form.getFormComponentEntities(Form_Component.labelNameEqual(labelName));
            if (formComponents.hasNext()) {
                Form_Component formComponent = formComponents.next();
                return (ZCFormField) (Object) MetaManagerBeanImpl.getInstance().getFormField(formComponent.getFormComponentId());
            }
        }
        return null;
    }

    /**
     * Re-reads one record after it is written and returns the display values of the requested
     * response fields, keyed by the names as given in the request. Unknown names and subform
     * fields are left out, and any exception is logged and returns what was built so far, possibly
     * an empty object.
     */
    private JSONObject getUpdatedValues(Long recLinkId, JSONArray responseFields){
        JSONObject updatedValuesObj = new JSONObject();
        ZCFormField formField;
        Iterator<ZCFormField> groupFieldsItr;
        ZCFormField groupField;
        Map<Long, String> fcIdVsFieldNameMap = new LinkedHashMap<Long, String>();
        List<Long> formCompIds = new ArrayList<Long>();
        ZCForm zcForm = null;
        try {
            try {
                // The component name may be a form or a report; a MissingMetaObjectException on
                // the form lookup falls back to the report's base form.
                zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getApplication(getRequestParser().getAppLinkName()).getForm(getRequestParser().getComponentName());
            } catch (MissingMetaObjectException exp) {
                zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getApplication(getRequestParser().getAppLinkName()).getView(getRequestParser().getComponentName()).getBaseForm();
            }
            for(int i = 0; i < responseFields.length(); i++){
                formField = null;
                String fieldLinkName = responseFields.get(i).toString();
                // Before API version 2.1, a dotted name such as "Address.City" resolves the
                // composite "Address" and then its part whose column name maps from "City"; from
                // 2.1 on, the whole name goes through getFormField and composite parts found that
                // way are dropped.
                if ((fieldLinkName.contains(".")) && (!ApiUtil.isApiVersionGreaterThanOrEqualTo("2.1"))) {
                    ZCFormField compositeField = zcForm.getFormField(fieldLinkName.substring(0, fieldLinkName.indexOf(".")));
                    if (compositeField != null) {
                        formField = (ZCFormField) compositeField.getGroupFieldsByColName().get(ZohoCreatorUtil.CompositeDetails.getColumnNameFromLabelName(fieldLinkName.substring(fieldLinkName.indexOf(".") + 1)));
                    }
                } else {
                    ZCFormField field = this.getFormField(zcForm, fieldLinkName);
                    formField = field != null && !field.isCompositeComponent() ? field : null;
                }
                if(formField != null && !formField.isSubForm()){
                    // A composite field adds all its part IDs to the select list, but only the
                    // composite's own ID goes into the map used to build the response.
                    if(formField.isCompositeField()){ //Get Composite group fields                    
                        groupFieldsItr = formField.getCompositeGroupFields().values().iterator();
                        while(groupFieldsItr.hasNext()){
                            groupField = groupFieldsItr.next();
                            formCompIds.add(groupField.getFormComponentId());
                        }
                    } else {
                        formCompIds.add(formField.getFormComponentId());
                    }
                    // The map is keyed by component ID and keeps insertion order, so the response
                    // keys follow the request's order of fields.
                    fcIdVsFieldNameMap.put(formField.getFormComponentId(), fieldLinkName);
                }
            }
            RecordQuery recordQuery = RecordQuery.getInstance(zcForm.getFormId());
            FormFieldSet formFieldSet = FormFieldSet.getInstance(formCompIds.toArray(new Long[formCompIds.size()]));
            FormField field = FormField.getInstance(zcForm.getFormField("ID").getFormComponentId());
            FieldCriteria fieldCriteria = new FieldCriteria(field, recLinkId, BasicFieldOperator.EQUAL);
            recordQuery.addSelectField(formFieldSet);
            recordQuery.setCriteria(fieldCriteria);
            RecordSet recSet = QueryManager.getInstance().getRecordSet(recordQuery);
            Iterator<Optional<Record>> recItr = recSet.getRecords();
            if(recItr.hasNext()){
                Optional<Record> optRecord = recItr.next();
                if(optRecord.isPresent()){
                    Record rec = optRecord.get();
                    Iterator<Long> formCompIdItr = fcIdVsFieldNameMap.keySet().iterator();
                    String fieldName;
                    Long formCompId;
                    while(formCompIdItr.hasNext()){
                        formCompId = formCompIdItr.next();
                        fieldName = fcIdVsFieldNameMap.get(formCompId);
                        formField = zcForm.getFormField(formCompId);
                        // Parts are joined in group order and null parts are skipped without
                        // adding a separator; parts "A", null and "C" with a comma separator give
                        // "A, C".
                        if(formField.isCompositeField()){
                            groupFieldsItr = formField.getCompositeGroupFields().values().iterator();
                            String compositeValue = "";
                            while(groupFieldsItr.hasNext()){
                                groupField = groupFieldsItr.next();
                                // Component type 33 joins its parts with a space, others with a comma
                                String separator = formField.getComponentType().toValue() == 33 ? " " : ", "; 
                                if(rec.getDisplayValue(groupField.getFormComponentId()) != null){
                                    compositeValue = compositeValue + (!compositeValue.isEmpty() ? (separator + rec.getDisplayValue(groupField.getFormComponentId())):rec.getDisplayValue(groupField.getFormComponentId()).toString());
                                }
                            }
                            updatedValuesObj.put(fieldName, compositeValue);
                        } else if (formField.isMultiSelectField()) {
                            Object value = rec.getDisplayValue(formCompId);
                            if (value instanceof Collection) {
                                JSONArray select = new JSONArray();
                                for (Object val : (Collection<?>) value) {
                                    select.put(val);
                                }
                                updatedValuesObj.put(fieldName, select);
                            } else {
                                updatedValuesObj.put(fieldName, value);
                            }
                        } else {
                            updatedValuesObj.put(fieldName, (Object) rec.getDisplayValue(formCompId));
                        }
                    }
                }
            }
        } catch(Exception e){
            logger.log(Level.SEVERE,e.getMessage(),e);
        }
        return updatedValuesObj;
    }

    /**
     * Builds the response data for a record added through a lookup in another form: ID becomes the
     * referenced value, individual_field_value holds each lookup display field, and
     * combinedlookupvalue is those values put into the lookup's template. The child app, form and
     * field come from the request parameters childAppLinkName, childFormLinkName,
     * childFieldLabelName and, optionally, childSubformField.
     */
    private void getCombinedValue(Long recLinkId, JSONObject responseDataObj) throws Exception {
        String combinedValue = "";
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(getRequestParser().getAppLinkName());
        ZCForm form = zcApp.getForm(getRequestParser().getComponentName());
        
        ZCApplication childAppMeta = mmb.getApplication(request.getParameter("childAppLinkName"));
        ZCFormField ffield = childAppMeta.getForm(request.getParameter("childFormLinkName")).getFormField(request.getParameter("childFieldLabelName"));
        
        // When the child field is a subform and childSubformField is given, the lookup field
        // inside that subform's form is used instead.
        if (ffield.isSubForm() && request.getParameter("childSubformField") != null) {
            ffield = ffield.getRefForm().getFormField(request.getParameter("childSubformField"));
        }
        
        String lookupTemplate = ffield.getCombinedLookupTemplate();
        
        List<Long> formCompIds = new ArrayList<Long>();
        List<Object> combinedValueList = new ArrayList<Object>();
        // The query selects the lookup's display fields from the record just added, filtered by
        // the form's ID field equal to recLinkId.
        RecordQuery recordQuery = RecordQuery.getInstance(form.getFormId());
        Iterator<ZCFormField> lookupFieldItr = ffield.getCombinedLookupFormFields();
        while (lookupFieldItr.hasNext()) {
            ZCFormField ff = lookupFieldItr.next();
            formCompIds.add(ff.getFormComponentId());
        }
        
        FormFieldSet formFieldSet = FormFieldSet.getInstance(formCompIds.toArray(new Long[formCompIds.size()]));
        FormField field = FormField.getInstance(form.getFormField("ID").getFormComponentId());
        FieldCriteria fieldCriteria = new FieldCriteria(field, recLinkId, BasicFieldOperator.EQUAL);
        recordQuery.addSelectField(formFieldSet);
        recordQuery.setCriteria(fieldCriteria);
        
        RecordSet recSet = QueryManager.getInstance().getRecordSet(recordQuery);
        Iterator<Optional<Record>> recItr = recSet.getRecords();
        if(recItr.hasNext()){
            Optional<Record> optRecord = recItr.next();
            if(optRecord.isPresent()){
                Record rec = optRecord.get();
                
                // ID in the response is replaced by the value of the lookup's referenced
                // component, or an empty string when that value is null.
                Object lookupValue = rec.getValue(ffield.getRefFormComponentId());
                responseDataObj.put("ID", lookupValue != null ? lookupValue.toString(): "");
                
                JSONObject separateValues = new JSONObject(); 
                Iterator<ZCFormField> lookupFldItr = ffield.getCombinedLookupFormFields();
                while (lookupFldItr.hasNext()) {
                    ZCFormField ff = lookupFldItr.next();
                    Object value = rec.getDisplayValue(ff.getFormComponentId());
                    if (value != null) {
                        // Component types 10 and 22 hold date and date-time values
                        if (ff.getComponentType().getIntValue() == 10) {
                            // Stored dates in "dd-MMM-yyyy" are converted to the child app's date
                            // format; date-times also get " HH:mm:ss" or " hh:mm:ss a" depending
                            // on the child app's 24-hour setting.
                            value = DateTimeUtil.getConvertedTimeFromTo("dd-MMM-yyyy", value.toString(), childAppMeta.getDateFormat());
                        } else if (ff.getComponentType().getIntValue() == 22) {
                            value = DateTimeUtil.getConvertedTimeFromTo("dd-MMM-yyyy HH:mm:ss", value.toString(), childAppMeta.getDateFormat() + (childAppMeta.is24HourFormat() ? " HH:mm:ss" : " hh:mm:ss a"));
                        } else {
                            value = value.toString();
                        }
                    } else {
                        // A null display value becomes an empty string so that every template
                        // position keeps its field.
                        value = "";
                    }
                    
                    combinedValueList.add(value);
                    // Composite parts are keyed as "Group.Part" from the group's and the part's
                    // label names; other fields use their own label name.
                    separateValues.put(ff.isCompositeComponent() ? (ff.getGroupField().getLabelName() + "." + ff.getLabelName()) : ff.getLabelName(), value);
                }
                
                responseDataObj.put("individual_field_value", separateValues);
                
                if (combinedValueList.size() > 0) {
                    Object[] valueArray = combinedValueList.toArray(new Object[combinedValueList.size()]);
                    // Values fill the template's {0}, {1} and following placeholders in field
                    // order; template "{0} - {1}" with "Ann" and "12" gives "Ann - 12".
                    // MessageFormat treats single quotes in the template as quoting.
                    MessageFormat combinedLookupFormat = new MessageFormat(lookupTemplate);
                    combinedValue = combinedLookupFormat.format(valueArray);
                }
            }
        }
        
        // combinedlookupvalue is always set, and stays an empty string when the record is not
        // found.
        responseDataObj.put("combinedlookupvalue", combinedValue);
    }
    
    /**
     * Walks the form's payment configurations and uses the first one whose connection is set and
     * enabled, whose criteria holds for this record and whose workflow status is 1. For it, the
     * method checks the payment amount, saves callback details, asks the payment page integrator
     * for a hosted page and records it in the payment history table. Returns the hosted page URL,
     * or null when no configuration qualifies or the gateway reports no success.
     */
    private String getPaymentURL(FormRecordContext recordContext) throws Exception{ 
        logger.log(Level.SEVERE,"::: Payment Response Construction Starts :::");
        String urlString = null;
        LiveUpdateContext mainContext = recordContext.getMainContext(); 
        ZCForm zcForm = mainContext.getForm(); 
        Iterator<Payment_Config> pmtConfigs = zcForm.getPaymentConfigEntities(); 
        Payment_Config pmtConfig;
        Boolean isActive;
        while(pmtConfigs.hasNext()) 
        { 
        	pmtConfig = pmtConfigs.next();
        	Long connectionId = pmtConfig.getPaymentConnectionId();  
        	if(connectionId == null){  
            	continue;  
            } 
      
        	isActive = ZCConnection.getInstance(connectionId).isEnabled();  
	        if(!isActive){
	            continue;
	        }
        
	        Long criteriaId = pmtConfig.getCriteriaId();  
	  
	        DelugeRulePredicate predicate = new DelugeRulePredicate(criteriaId);  
	        // The configuration's criteria is evaluated as a Deluge rule against this record's
	        // context; a false result moves on to the next configuration.
	        boolean criteriaFlag = predicate.evaluate(recordContext);  
	  
	        if(!criteriaFlag){
	            continue;
	        }
              
	        Long workflowId = pmtConfig.getWorkflowId();  
	        App_Workflows workflow = zcForm.getApplication().getWorkflowtEntity(workflowId);  
	  
	        if(workflow.getStatus().intValue() != 1){ 
	            continue;
	        }
	        Long recLinkID = (Long) recordContext.getRecordLinkId();
	        FormBaseRecords formBaseRecords = new FormBaseRecords(zcForm, Arrays.asList(new String[] {""+recLinkID}));
	        // The record is reloaded as a map keyed by field label name, and the payment field's
	        // value is read from it.
	        Map<String, Object> recordObj = (Map<String, Object>)formBaseRecords.getAllRecordsMap().get("" + recLinkID);
	        Long formCompId = pmtConfig.getFormComponentId(); 
	        ZCFormField field = zcForm.getFormField(formCompId); 
	        Object pmtFieldVal =  recordObj.get(field.getLabelName());  
	  
	        // An empty payment value leaves validate false and ends in PAYMENT_ERROR below.
	        boolean validate = !(pmtFieldVal.toString().equals("") ) ;  
	          
	        if(validate && field.getComponentType() == ZCDBFormField.ComponentType.CURRENCY) 
	        { 
            // For currency fields, the currency code configured on the system checkout connection
            // must match the field's currency type, or PAYMENT_ERROR is thrown; without that
            // connection or its config the code is an empty string.
            ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);  
            JSONObject confParam = systemConnection != null ? systemConnection.getConfigParams() : null;  
            String baseCurrency = (confParam != null  ? confParam.optString(ConnectionConstants.ConfigParam.CURRENCY_CODE.getKey()) : ""); 
            int checkoutCurrency = ZCDBFormField.CurrencyTypes.fromScriptValue(baseCurrency).getIntValue();  
            if(checkoutCurrency != field.getFormCurrencyEntity().getCurrencyType().intValue()) 
            { 
            	throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PAYMENT_ERROR.setDescription(LiveUtil.getMessage(
	    				mainContext.getLocale(), "zc.payment.currencyvalidation"))); 

            } 
            // The amount must then be above zero; "0" or "-5" fail, while "10.50" passes.
            validate = Double.parseDouble(pmtFieldVal.toString()) > 0; 
	        }
        
	        else if(validate &&  field.getComponentType() == ZCDBFormField.ComponentType.NUMBER && field.getGenericComponentType() == ZCDBFormField.ComponentType.DECIMAL)
	        {  
	        	validate = Double.parseDouble(pmtFieldVal.toString()) > 0;  
	        }
	        else if(validate && field.getComponentType() == ZCDBFormField.ComponentType.NUMBER)
	        { 
	        	// Integer number fields are parsed with parseInt, so a value such as "12.5" throws
	        	// NumberFormatException here.
	        	validate = Integer.parseInt(pmtFieldVal.toString()) > 0; 
	        }
	  
	        if(!validate) 
	        { 
	        	throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PAYMENT_ERROR.setDescription(LiveUtil.getMessage(
	    				mainContext.getLocale(), "zc.payment.currencyvalidation"))); 
	        } 
	  
	        // The checkout receives one item named after the workflow, with the field value as
	        // amount and quantity 1.
	        JSONArray items = new JSONArray();  
	        JSONObject item = new JSONObject();  
	        item.put("name" , workflow.getName());  
	        item.put("amount", pmtFieldVal);  
	        item.put("description", "item");  
	        item.put("quantity", 1);  
	        items.put(item);  
	        String appUrl = request.getScheme() + "://" + request.getServerName() + "/" + mainContext.getSharedByDisp() + "/" + mainContext.getApplication().getApplicationLinkName();
	        boolean isEnvironmentApp = EnvironmentUtil.isEnvironmentApp(mainContext.getApplication().getApplicationLinkName());
	        EnvironmentUtil.EnvironmentType environmentType = null;
	        if (isEnvironmentApp) {
	            environmentType = EnvironmentUtil.getEnvironmentType(mainContext.getApplication().getApplicationLinkName());
	            if (environmentType == EnvironmentUtil.EnvironmentType.DEVELOPMENT || environmentType == EnvironmentUtil.EnvironmentType.STAGE) {
	                appUrl = request.getScheme() + "://" + request.getServerName() + "/" + mainContext.getSharedByDisp();
	                appUrl = appUrl + "/environment/" + environmentType.name().toLowerCase() + "/" + EnvironmentUtil.getProductionAppLinkName(mainContext.getApplication().getApplicationLinkName());
	            }
	        }
	        // refererUrl starts equal to appUrl, so the condition holds, and "#Report:" plus the
	        // view link name is appended when the viewLinkName parameter is present, otherwise
	        // "#Form:" plus the form link name.
	        String refererUrl = appUrl;  
	        if(refererUrl.equals(appUrl) || refererUrl.equals(appUrl + "/")) 
	        { 
	        	if(request.getParameter("viewLinkName") != null) 
	        	{ 
	        		refererUrl = refererUrl + "#Report:" + mainContext.getViewLinkName(); 
	        	} 
	        	else 
	        	{ 
	        		refererUrl = refererUrl + "#Form:" + mainContext.getForm().getLinkName(); 
	        	} 
	        }         
	        CassandraOperations cassandraOPObj = CassandraOperations.getInstance();  
	        // The saved callback details return a UUID, which becomes the sessionId parameter of
	        // the callback URL given to the gateway.
	        UUID uuid = cassandraOPObj.savePaymentCallBackDetails(Long.parseLong(mainContext.getSharedBy()),  pmtConfig.getFormId(), pmtConfig.getPaymentConfigId(), recLinkID, refererUrl);  
	        String callBackUrl = appUrl + "/paymentCallBack?sessionId=" + uuid;  
	        JSONObject pmtMeta = new JSONObject(pmtConfig.getPaymentConfig());      
	        //Payment Gateway     
	        String pmtType = String.valueOf(pmtMeta.get("paymentType"));  
	        String paymentPageId = String.valueOf(pmtConfig.getCheckoutPaymentPageId());   
	        try{  
	        	TransactionRequestInfo transactionRequestInfo = new TransactionRequestInfo();  
	        	transactionRequestInfo.setPaymentType(pmtType);  
	        	transactionRequestInfo.setPaymentPageId(paymentPageId);  
	        	transactionRequestInfo.setCallBackUrl(callBackUrl);  
	        	transactionRequestInfo.setRefererUrl(refererUrl);  
	        	transactionRequestInfo.setItemsArray(items);
	        	// A hosted page title is set only when feature 940 is on or the app is an
	        	// environment app; a development app adds " | " and the environment's string value
	        	// to the workflow name.
	        	if (FeatureUtil.isFeatureEnabled(940) || isEnvironmentApp) {
	                String hostedPageTitle = workflow.getName();
	                if (environmentType != null) {
	                    hostedPageTitle = hostedPageTitle + " | " + environmentType.getStringValue();
	                }
	                transactionRequestInfo.setHostedPageTitle(hostedPageTitle);
	            }
	        	TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().createHostedPage(transactionRequestInfo);   
	        	// Only a successful gateway response writes a history row with the updated row's
	        	// primary key, the decrypted hosted page ID and the initiated status, and sets the
	        	// URL to return.
	        	if(transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS){  
	        		String phTableName = zcForm.getPaymentHistoryTable();  
	        		Row phRow = new Row(phTableName);  
	        		Long pkColValue = (Long)recordContext.getUpdatedRow().get(zcForm.getPKColumnName());  
	        		phRow.set(phTableName + "_PK", pkColValue);  
	        		phRow.set("HOSTED_PAGE_ID", transactionInfo.getDecryptedHostedPageId());  
	        		phRow.set("STATUS", PaymentConstants.HostedPageStatusVsDisplayStatus.INITIATED.getKey());  
	        		DataObject dob = DataAccess.constructDataObject();  
	        		dob.addRow(phRow);  
	        		ZohoCreatorUtil.getPersistence().update(dob);  
	        		urlString = transactionInfo.getHostedPageUrl();   
	        	} 
	        } 
	        catch(ResourceException resourceException)
	        { 
	        	// Gateway resource errors become PAYMENT_ERROR with the gateway's error response
	        	// in the description.
	        	throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PAYMENT_ERROR.setDescription("Error in redirecting to Payment Gateway : " + resourceException.getErrorResponse())); 
	        } 
	        // The loop stops after the first qualifying configuration, whether or not a hosted
	        // page was created.
	        break;
        } 
        logger.log(Level.SEVERE,"::: Payment Response Construction Ends ::: ");
        return urlString;
    }
    
    /**
     * Builds an ADD batch when the parser's record status is "add", and an UPDATE batch for any
     * other status, from CSV data rows. It runs the batch through executeImportUpdate and returns
     * importErrorResponse's JSON array over the processed contexts.
     */
    public JSONArray upsertRecords(String criteriaColumn, boolean isAddAndUpdate, Map<String, Object> upsertDetails, ApiBean apiBean) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(getRequestParser().getAppLinkName());
        ZCView zcView = null;
        ZCForm zcForm = null;
        try {
            // The component name is tried as a report first; on MissingMetaObjectException it is
            // taken as a form and zcView stays null.
            zcView = zcApp.getView(getRequestParser().getComponentName());
            zcForm = zcView.getBaseForm();
        } catch (MissingMetaObjectException e) {
            zcForm = zcApp.getForm(getRequestParser().getComponentName());
        }
        
        // The parser's executeWorkflow flag stays true only when the form also has on-create
        // workflows, for adds, or on-edit workflows, for updates.
        boolean executeWorkflow = reqParser.executeWorkflow();
        List<FormRecordContext> formRecordContexts = new ArrayList<FormRecordContext>();
        int totalRecordCount = 0;
        FormRecordContext.Action action;
        LiveUpdateContext mainContext;
        if ("add".equals(getRequestParser().getRecordStatus())) {
            action = FormRecordContext.Action.ADD;
            mainContext = new LiveUpdateContext(baseContext, zcForm, action);
            Iterator<Map<String, Object>> dataItr = getRequestParser().getDataItr();
            while (dataItr.hasNext()) {
                Map<String, Object> htablesMap = dataItr.next();
                // A data map carrying errorCode, or an empty one, stops the whole upsert with an
                // APIV2Exception built from that code, and no record of the batch is processed.
                if (htablesMap.containsKey("errorCode") || htablesMap.isEmpty()) {
                    throw new APIV2Exception((APIV2Exception.ApiV2ErrorCodes) htablesMap.get("errorCode"));
                } else {
                    totalRecordCount++;
                    FormRecordContext recordContext = new FormRecordContext(mainContext, null);
                    Hashtable valueTable = (Hashtable) htablesMap.get("htbl");
                    // For add-and-update, the value of the matching column is also kept under
                    // "zcCriteriaValue".
                    if (isAddAndUpdate) {
                        valueTable.put("zcCriteriaValue", valueTable.get(criteriaColumn));
                    }
                    valueTable.put("locale", mainContext.getLocale());
                    valueTable.put("timeZone", mainContext.getTimeZone());
                    valueTable.put("dateFormat", mainContext.getDateFormat());
                    recordContext.setValueTable(valueTable);
                    recordContext.setMultiValueTable((Hashtable) htablesMap.get("mulhtbl"));
                    recordContext.setErrorValueTable((Hashtable) htablesMap.get("errortbl"));
                    formRecordContexts.add(recordContext);
                    // Positions count accepted rows from 1, so the third row read gets position 3;
                    // the cast requires the parser's iterator to be a CSVRecordIterator, whose
                    // current row is stored on the context.
                    recordContext.setRecordPosition(totalRecordCount);
                    recordContext.getRecordContextValObj().setValueArr(((CSVRecordIterator) dataItr).getCurrentRow());
                }
            }
            if (executeWorkflow) {
                executeWorkflow = ApiUtil.hasOnCreateWorkflows(zcForm);
            }
        } else {
            String formTable = zcForm.getTableName();
            DataObject dataObject;
            Row tableRow;
            int recordCount = 0;
            action = FormRecordContext.Action.UPDATE;
            if (zcView != null) {
                mainContext = new LiveUpdateContext(baseContext, zcView, action);
            } else {
                mainContext = new LiveUpdateContext(baseContext, zcForm, action);
            }
            Iterator<Map<String, Object>> dataItr = getRequestParser().getDataItr();
            // All records in recList are fetched once up front, and each data row's record is then
            // taken from the fetched data object.
            criteria = ZCCriteria.get(new Column(formTable, DataModelConstants.COLUMN_RECORDLINKID), recList.toArray(), 8);
            mainContext.fetchData(criteria);
            mainContext.fetchMultiSelectRelatedData(criteria);
            dataObject = mainContext.getGlobalDO(zcForm.getFormId());
            while (dataItr.hasNext()) {
                Map<String, Object> htablesMap = dataItr.next();
                if (htablesMap.containsKey("errorCode") || htablesMap.isEmpty()) {
                    throw new APIV2Exception((APIV2Exception.ApiV2ErrorCodes) htablesMap.get("errorCode"));
                } else {
                    totalRecordCount++;
                    Hashtable valueTable = (Hashtable) htablesMap.get("htbl");
                    // Rows are matched to recList by position through recordCount; when there are
                    // more data rows than IDs, recList.get throws IndexOutOfBoundsException.
                    tableRow = dataObject.getRow(formTable, new Criteria(new Column(formTable, DataModelConstants.COLUMN_RECORDLINKID), recList.get(recordCount), 0));
                    valueTable.put("recordLinkId", tableRow.get("RECORD_LINK_ID"));
                    List<String> updateList = (List) htablesMap.get("updateFieldList");
                    if (isAddAndUpdate) {
                        valueTable.put("zcCriteriaValue", valueTable.get(criteriaColumn));
                    }
                    // The matching column is removed from both the update list and the value
                    // table, so it is not among the fields written by the update.
                    updateList.remove(criteriaColumn);
                    valueTable.remove(criteriaColumn);
                    // The field list is set on the shared main context for every row, so it ends
                    // up holding the last row's list.
                    mainContext.setFormFieldList(updateList);
                    FormRecordContext recordContext = new FormRecordContext(mainContext, tableRow.get("RECORD_LINK_ID"));
                    if (valueTable.containsKey("ZCGridActionForm")) {
                        fillExistingCompositeValues((Long) tableRow.get("RECORD_LINK_ID"), valueTable, zcForm);
                    }
                    valueTable.put("locale", mainContext.getLocale());
                    valueTable.put("timeZone", mainContext.getTimeZone());
                    valueTable.put("dateFormat", mainContext.getDateFormat());
                    recordContext.setValueTable(valueTable);
                    recordContext.setMultiValueTable((Hashtable) htablesMap.get("mulhtbl"));
                    recordContext.setErrorValueTable((Hashtable) htablesMap.get("errortbl"));
                    formRecordContexts.add(recordContext);
                    recordContext.setRecordPosition(totalRecordCount);
                    recordContext.getRecordContextValObj().setValueArr(((CSVRecordIterator) dataItr).getCurrentRow());
                    recordCount++;
                }
            }
            if (executeWorkflow) {
                executeWorkflow = ApiUtil.hasOnEditWorkflows(zcForm);
            }
        }
        // The iterator is set after all contexts are built; importErrorResponse reads the contexts
        // back through the main context's iterator afterwards.
        mainContext.setRecordContextIterator(formRecordContexts.iterator());
        long startTime = System.currentTimeMillis();
        logger.log(Level.SEVERE, "::: EXECUTION START TIME ::: {0}", startTime);
        // The parser's error action decides how a failing record affects the batch; upsertDetails
        // is passed both to the update and to the response builder.
        apiBean.executeImportUpdate(action, zcForm, mainContext, reqParser.getErrorAction(), executeWorkflow, upsertDetails);
        return ApiResponseParser.getInstance().importErrorResponse(mainContext.getRecordContextIterator(), reqParser.getHeaderList(), reqParser.needEntireData(), isAddAndUpdate, upsertDetails);
    }
    
}
