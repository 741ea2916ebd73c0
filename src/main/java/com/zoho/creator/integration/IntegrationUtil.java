/*
 * Static helpers that connect form fields backed by an external service module to that module's
 * records. Reads build a ServiceModuleQuery from field or form metadata and run it through
 * TaskExecutor as a FETCH. The returned JSON array of records is then reshaped into a choice map,
 * column-header metadata, a table Row, or a column-name-to-value map for script execution.
 * persistDataForInsertTaskDS looks for a local row in the referred form table keyed by the
 * external record id, and calls the service only when no such row exists. Apart from the public
 * smsServiceList map, every method works only on its arguments.
 */
package com.zoho.creator.integration;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.recordmodel.sanitizer.FormDataSanitizer;
import com.zoho.creator.form.recordmodel.sanitizer.IntegrationFormDataSanitizer;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.util.ActionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class IntegrationUtil {
    public static final String SMS = "SMS";
    public static final String DOCUMENTLIBRARY = "Document Library";
    public static final String PROJECTS_CONNECTION_NAME = "internal_zohoprojects";
    public static final String DESK_CONNECTION_NAME = "internal_zohosupport";
    public static final String DESK_SERVICE_NAME = "zohosupport";
    public static final String PROJECTS_SERVICE_NAME = "zohoprojects";

    public static final String STATUS_CODE = "statusCode";
    public static final String RESPONSE_STRING = "responseString";
    public static final String NO_DATA = "nodata";
    public static final String API_ERROR = "error";
    public static final String ERROR_MSG = "errorMsg";
    public static final String API_STATUS_SUCCESS = "Success";
    public static final String API_STATUS_FAILURE = "Failure";

    public static final String FORM_EXECUTION_CONTEXT = "Form";
    public static final String VIEW_EXECUTION_CONTEXT = "View";
    public static final String FIELD_EXECUTION_CONTEXT = "Field";
    public static final String WORKFLOW_EXECUTION_CONTEXT = "Workflow";
    public static final String OPERATION_TYPE = "Operation";

    public static final String ADD_RECORD_OPERATION = "Add Record";
    public static final String UPDATE_RECORD_OPERATION = "Update Record";
    public static final String DELETE_RECORD_OPERATION = "Delete Record";
    public static final String LIST_RECORD_OPERATION = "List Record";
    public static final String MESSAGE_KEY = "messageKey";
    public static final String SHOW_ALERT = "showAlert";
    public static final String INTEGFORM_INVALID_INPUT = "zc.forms.live.integform.invalidinput.errormsg";
    public static final String SORT_RECORD_OPERATION = "Sort Record";
    public static final String SEARCH_RECORD_OPERATION = "Search Record";
    public static final String SEARCH_AND_SORT_RECORD_OPERATION = "Search And Sort Record";
    public static final String RECORD_SUMMARY_OPERATION = "Record Summary";
    public static final String REPORT_LOAD_OPERATION = "Load Report";

    public static final int RANGE_THRESHOLD = 200;

    public static final String VIEW_OPERATION_TYPE = "viewOperationType";
    public static final String VIEW_METAOBJECT_KEY = "viewMetaObject";
    /**
     * Service codes that logExternalFieldDetails switches on to choose the service and module
     * names it logs.
     */
    public static final int INTEGRATION_CONNECTION = 1;
    public static final int SMS_CONNECTION = 2;
    public static final int PAYMENT_CONNECTION = 3;

    /**
     * Keys of each choice object built by getFormattedDataForIntegrationCombinedFields: the
     * record's identifier, the separator-joined display text, and the plain joined values.
     */
    public static final String ID = "id";
    public static final String TEXT = "text";
    public static final String ACTUAL_TEXT = "actualText";
    public static final String DOMAIN_SERVICENAME = "servicename";//No I18N
    public static final String IS_EXTERNAL = "isExternal";//No I18N
    /**
     * Key under which getIntegrationServiceDetails writes each service's link name and
     * getMandAndOtherFields reads each field's link name.
     */
    public static final String LINKNAME = "linkName";
    public static final String DISPLAYNAME = "displayName";
    public static final String VALUE = "value";
    public static final String SERVICE_DISPLAYNAME = "serviceDisplayName";
    public static final String SERVICE_VERSION_ID = "serviceVersionId";
    public static final String CONNECTOR_LINK_NAME = "connectorLinkName";
    public static final String API_LINK_NAME = "apiLinkName";
    public static final String CRITERIA_ENCLOSER_OPENING = "criteriaEncloserOpening";
    public static final String CRITERIA_ENCLOSER_CLOSING = "criteriaEncloserClosing";
    public static final String CRITERIA_OPERATOR = "criteriaOperator";
    /**
     * Key in getColumnHeaders output that holds a one-element array with the first search operator
     * of a searchable field.
     */
    public static final String SUPPORTED_OPERATORS = "supportedOperators";
    public static final String INVALID_DATA = "INVALID_DATA";
    public static final String APP_DATE_FORMAT = "app_date_format";

    /**
     * Mutable static map shared by every caller of this class; LinkedHashMap keeps entries in
     * insertion order.
     */
    public static Map<String, String> smsServiceList = new LinkedHashMap<>();
    private static Logger logger = Logger.getLogger(IntegrationUtil.class.getName());

    /**
     * @param context - The context in which services to be fetched.
     * @return List of service details.
     */
    @Deprecated
    public static List<JSONObject> getIntegrationServiceDetails(IntegrationContext.ContextVariant context) throws Exception {
        // Entries follow the order that ConnectorUtil.fetchByContext returns, with deprecated
        // services left out, so an empty or all-deprecated list gives an empty result.
        List<JSONObject> result = new ArrayList<>();
        List<ServiceInfo> serviceList = ConnectorUtil.fetchByContext(context);
        for (int i = 0; i < serviceList.size(); i++) {
            ServiceInfo serviceInfo = serviceList.get(i);
            if (!serviceInfo.isDeprecated()) {
                JSONObject serviceMeta = new JSONObject();
                serviceMeta.put(DISPLAYNAME, serviceInfo.getDisplayName());
                serviceMeta.put(LINKNAME, serviceInfo.getServiceLinkName());
                // The value key repeats the display name rather than the link name.
                serviceMeta.put(VALUE, serviceInfo.getDisplayName());
                serviceMeta.put(CONNECTOR_LINK_NAME, serviceInfo.getCurrentVersionLinkName());
                serviceMeta.put("logoUrl", serviceInfo.getLogoUrl());
                // True only when the service has more than one version id; for example, two
                // versions give true and one gives false.
                serviceMeta.put("hasMultipleVersion", serviceInfo.getVersionIdMap().size() > 1);
                result.add(serviceMeta);
            }
        }
        return result;
    }

    public static JSONObject getDataThroughAPIForIntegComp(Long formComponentId, String tpRecId) throws Exception {
        // Returns the first record of a successful fetch, or null when the status is not SUCCESS
        // or the array is empty; the response data must parse as a JSON array, or the JSONArray
        // constructor throws.
        IntegResponseInfo apiResponse = getDataThroughAPI(formComponentId, tpRecId);
        JSONObject data = null;
        if (apiResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
            JSONArray records = new JSONArray(apiResponse.getData());
            if (records.length() > 0) {
                data = records.getJSONObject(0);
            }
        }
        return data;
    }

    public static IntegResponseInfo getDataThroughAPI(Long formComponentId, String tpRecId) throws Exception {
        // The field is resolved from its component id, and its service module id selects the
        // datasource that the query runs against.
        ZCFormField baseField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
        ZCDataSource datasource = ZCDataSource.getInstance(baseField.getServiceModuleId());
        logger.log(Level.SEVERE, "PERSIST DATA FOR INSERT TASK DS DEBUG ::: Query failed so hitting api with ::: idList ::: {0}", tpRecId);

        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        // Callers in this class read the returned records by field label name, so the query
        // carries this field's mapping from API link names to label names.
        moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD, baseField));
        // Raw values are requested; persistDataForInsertTaskDS converts date and date-time values
        // itself through transformIntegrationFieldDisplayValue.
        moduleQuery.setValueTransformationNeeded(false);
        // The application id comes from the form of getParentFieldForInlineSubformField, not from
        // the base field's own form.
        moduleQuery.setApplicationId(baseField.getParentFieldForInlineSubformField().getForm().getApplicationId());
        moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, baseField));
        moduleQuery.setContext(14);
        moduleQuery.setDatasource(datasource);
        // The external record id travels as the record link id; getDataThroughAPIForIntegComp
        // keeps only the first record returned.
        moduleQuery.setRecordLinkId(tpRecId);
        return TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.FETCH, moduleQuery);
    }

    /**
     * Returns a two-element array whose first element maps each record identifier to its choice
     * object and whose second holds status and message. On success the second element is empty; on
     * failure the first is empty.
     */
    public static JSONArray getFormattedDataForIntegrationCombinedFields(IntegResponseInfo apiResponse, ZCFormField field) throws Exception {
        JSONObject actualChoices = new JSONObject();
        JSONObject errorResponse = new JSONObject();
        JSONArray data = new JSONArray();

        ZCForm refForm = field.getRefForm();
        ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());

        if (apiResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
            // Link name of the ref form field that holds the datasource identifier; each record's
            // value under it becomes both the choice id and the map key.
            String primaryId = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, refForm);
            JSONArray records = new JSONArray(apiResponse.getData());

            for (int i = 0; i < records.length(); i++) {
                JSONObject apiRecord = records.getJSONObject(i);
                StringBuffer displayValue = new StringBuffer();
                StringBuffer actualValue = new StringBuffer();

                for (Form_Select_Fields lookedUpField : field.getCombinedLookupComponents()) {

                    // Each component's separator is right-padded with trailingSpace spaces before
                    // its value. For example, components with separators "" and "-" (trailing 1)
                    // and values x and y give the display text "x- y".
                    displayValue.append(StringUtils.rightPad(lookedUpField.getSeparator(),
                            lookedUpField.getTrailingSpace() + lookedUpField.getSeparator().length()));

                    String labelName = ((refForm.getFormField(lookedUpField.getFormComponentId())).getLabelName());
                    // JSON null becomes an empty string; a label missing from the record makes
                    // org.json's get throw a JSONException.
                    Object value = !JSONObject.NULL.equals(apiRecord.get(labelName)) ? apiRecord.get(labelName) : "";
                    displayValue.append(value);
                    // The actual text holds the bare values, each followed by
                    // FILTER_COMMA_CONSTANT, with no separators or padding.
                    actualValue.append(value + DataModelConstants.FILTER_COMMA_CONSTANT);
                }

                // Trims the trailing FILTER_COMMA_CONSTANT. This assumes at least one combined
                // component, since with none lastIndexOf gives -1 and delete throws.
                String combinedValue = actualValue.delete(actualValue.lastIndexOf(DataModelConstants.FILTER_COMMA_CONSTANT), actualValue.length()).toString();
                JSONObject creatorRecord = new JSONObject();
                creatorRecord.put(ID, apiRecord.get(primaryId));
                creatorRecord.put(TEXT, displayValue.toString());
                creatorRecord.put(ACTUAL_TEXT, combinedValue);

                // The identifier must be a JSON string for this cast to succeed; records that
                // share an identifier overwrite one another, so the last one wins.
                actualChoices.put((String) apiRecord.get(primaryId), creatorRecord);

            }
        } else {
            errorResponse.put("status", apiResponse.getResponseStatus().getStatus());
            errorResponse.put("message", apiResponse.getMessage());
        }
        // Both elements are always added, so callers can index 0 for choices and 1 for the error
        // regardless of outcome.
        data.put(actualChoices);
        data.put(errorResponse);
        return data;
    }


    /*This API will check for the corresponding row in the related Form Table using the tpRecordID, if found
     * will return that row, else will hit the API with the corresponding conditions for
     * inserting the data into related Form Table*/
    public static Row persistDataForInsertTaskDS(Long formComponentId, String tpRecId, DelugeSystemProps systemVars) throws Exception {
        // Delegates with persistIfNotFound set to true, so a record fetched from the service is
        // stored in the referred form table.
        return persistDataForInsertTaskDS(formComponentId, tpRecId, systemVars, true);
    }

    /* persistIfNotFound false: a row made from the API record is returned without being stored */
    public static Row persistDataForInsertTaskDS(Long formComponentId, String tpRecId, DelugeSystemProps systemVars, boolean persistIfNotFound) throws Exception {
        // Flow: query the referred form table by external id; return any row found; otherwise
        // fetch the record, build a row from its combined lookup fields, and optionally store it
        // with audit columns.
        ZCFormField baseField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
        //Using the tpRecordID , checking for corresponding row in Form Table using tpRecordID
        String referredIdFieldColName = baseField.getRefFieldColumnName();
        String referredFormTableName = baseField.getRefFormTableName();
        String pkColName = MetaDataUtil.getTableDefinitionByName(referredFormTableName).getPrimaryKey().getName();
        logger.log(Level.SEVERE, "PERSIST DATA FOR INSERT TASK DS DEBUG ::: tpRecordID ::: " + tpRecId + " referredIdFieldColName ::: " + referredIdFieldColName +
                " referredFormTableName ::: " + referredFormTableName + " pkColName ::: " + pkColName + " ::: ");

        SelectQuery query = new SelectQueryImpl(new Table(referredFormTableName));
        query.addSelectColumn(new Column(null, "*"));
        // Filters on the referred-id column of the referred form table against tpRecId.
        Criteria criteria = new Criteria(new Column(referredFormTableName, referredIdFieldColName), tpRecId, 0);
        query.setCriteria(criteria);

        Persistence persistence = AppCreatorUtil.getPersistence();
        DataObject dobj = persistence.get(query);
        Row referredTableRow = dobj.getRow(referredFormTableName);
        // A locally stored row short-circuits the method, so no API call is made for records that
        // were already stored.
        if (referredTableRow != null) {
            return referredTableRow;
        }

        // Null here means the fetch failed or returned no records, which leads to the failure log
        // and a null result.
        JSONObject responseData = getDataThroughAPIForIntegComp(formComponentId, tpRecId);

        if (responseData != null) {
            // The new row carries the external id in the referred-id column plus only the combined
            // lookup display fields; other columns are left unset.
            referredTableRow = new Row(referredFormTableName);
            referredTableRow.set(referredIdFieldColName, tpRecId);
            new JSONObject().put(APP_DATE_FORMAT, baseField.getRefForm().getApplication().getDateFormat());

            for (Iterator<ZCFormField> displayFieldsIter = baseField.getCombinedLookupFormFields(); displayFieldsIter.hasNext(); ) {
                ZCFormField displayField = displayFieldsIter.next();
                // get throws when the record lacks the field's label; JSON null values are
                // skipped, so that column stays unset.
                Object displayFieldValue = responseData.get(displayField.getLabelName());
                if (displayFieldValue != JSONObject.NULL) {
                    // Each value is stringified first, then date and date-time fields are parsed
                    // into Date objects, while other types stay strings.
                    displayFieldValue = transformIntegrationFieldDisplayValue(displayField, displayFieldValue.toString());
                    referredTableRow.set(displayField.getColumnName(), displayFieldValue);
                }
            }

            // Returning here skips the audit columns and the store, so the caller gets a row
            // without added or modified user and time.
            if (!persistIfNotFound) {
                return referredTableRow;
            }
            // The local user id is resolved from the login ZUID in the system props; added and
            // modified audit columns receive the same user and the same current time.
            Long loginUserId = AppCreatorAuthUtil.getUserIdForZuid(String.valueOf(systemVars.getLoginZUID()));
            referredTableRow.set(DataModelConstants.COLUMN_ADDEDUSER_ID, loginUserId);
            referredTableRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID, loginUserId);
            referredTableRow.set(DataModelConstants.COLUMN_ADDEDTIME, systemVars.getCurrentDateTime());
            referredTableRow.set(DataModelConstants.COLUMN_MODIFIEDTIME, systemVars.getCurrentDateTime());
            DataObject dob = DataAccess.constructDataObject();
            dob.addRow(referredTableRow);
            persistence.update(dob);

            //getting the row back from the updated data object
            return dob.getRow(referredFormTableName, referredTableRow);
        }
        logger.log(Level.SEVERE, "PERSIST DATA FOR INSERT TASK DS FAILED FOR ID ::: " + tpRecId + " with Error Message ::: ");
        return null;
    }

    public static boolean isNotEmpty(Object value) {
        // JSON null counts as empty, but a Java null becomes the string "null" and counts as
        // non-empty; "" is empty, and 0 gives "0", which is non-empty.
        if (JSONObject.NULL.equals(value)) {
            return false;
        }
        return StringUtils.isNotEmpty(String.valueOf(value));
    }

    public static void writeIntegrationLog(Long appId, JSONObject logDetails) throws Exception {
        // The log receives a new object parsed from the string form, so later changes to
        // logDetails by the caller do not reach it.
        AppLogsUtil.integrationLog(appId, new JSONObject(logDetails.toString()));
    }

    public static void filterApiFields(JSONArray formFields) throws Exception {
        // Filters the array in place. The index advances only when a field is kept, because remove
        // shifts later elements left; for [excluded A, kept B], A is removed at 0 and B, now at 0,
        // is checked next.
        for (int i = 0; i < formFields.length(); ) {
            JSONObject fieldMeta = formFields.getJSONObject(i);
            // A field without an integer fieldType makes getInt throw, which ends the whole
            // filtering call.
            int compType = fieldMeta.getInt("fieldType");
            if (Fields.typeFieldsExcludedForIntegrationField.contains(compType)) {
                formFields.remove(i);
            } else {
                // Kept fields lose their apiLinkName and pickListValues entries.
                fieldMeta.remove("apiLinkName");
                fieldMeta.remove("pickListValues");
                i++;
            }
        }
    }

    /**
     * Splits a module's non-identifier fields by their isMandatory flag into two lists of link
     * names.
     */
    public static JSONObject getMandAndOtherFields(String connectorLinkName, String moduleName) {
        JSONObject mandAndOtherfields = new JSONObject();
        List<String> mandFields = new ArrayList<>();
        List<String> otherFields = new ArrayList<>();
        try {
            // The connector is looked up under the PUBLIC provision type by its link name.
            ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
            JSONArray apiFields = ActionUtil.getNonIdentifierFields(connector, moduleName);
            for (int i = 0; i < apiFields.length(); i++) {
                JSONObject fieldMeta = apiFields.getJSONObject(i);
                if (fieldMeta.getBoolean("isMandatory")) {
                    mandFields.add(fieldMeta.get(LINKNAME).toString());
                } else {
                    otherFields.add(fieldMeta.get(LINKNAME).toString());
                }
            }
            // Both keys are written only after the loop, so any exception is logged and swallowed
            // and the caller receives an empty object, never a partial one.
            mandAndOtherfields.put("mandatoryFields", mandFields);
            mandAndOtherfields.put("otherFields", otherFields);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "GET MAND_AND_OTHER FIELDS FAILED  :::  " + e.getMessage(), e);
        }
        return mandAndOtherfields;
    }

    public static List<String> getReqdFieldColNames(ZCFormField field) throws DataAccessException, MissingMetaObjectException {
        List<String> lookedUpFieldColNames = new ArrayList<>();
        // Column names come back in the order of getCombinedLookupFormFields.
        for (Iterator<ZCFormField> lookedUpFields = field.getCombinedLookupFormFields(); lookedUpFields.hasNext(); ) {
            lookedUpFieldColNames.add(lookedUpFields.next().getColumnName());
        }
        return lookedUpFieldColNames;
    }

    public static JSONArray getCombinedFieldLabelNames(ZCFormField field) throws Exception {
        JSONArray combinedDisplayNames = new JSONArray();
        // Label names come back in the same iteration order as getReqdFieldColNames, so the two
        // results line up index by index.
        for (Iterator<ZCFormField> fieldNameIter = field.getCombinedLookupFormFields(); fieldNameIter.hasNext(); ) {
            ZCFormField zcField = fieldNameIter.next();
            combinedDisplayNames.put(zcField.getLabelName());
        }
        return combinedDisplayNames;
    }

    /**
     * Builds one header entry per combined lookup component, in component order, with camelCase
     * keys.
     */
    public static JSONArray getColumnHeaders(ZCFormField field) throws Exception {
        JSONArray colHeadersMeta = new JSONArray();
        ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        moduleQuery.setDatasource(datasource);

        ZCForm refForm = field.getRefForm();
        List<Form_Select_Fields> lookedUpFields = field.getCombinedLookupComponents();
        for (Form_Select_Fields lookedUpField : lookedUpFields) {
            JSONObject dispField = new JSONObject();
            // The component entity is resolved first, and its id then gives the form field whose
            // integ module field id selects the datasource field.
            Form_Component formComp = refForm.getFormComponentEntity(lookedUpField.getFormComponentId());
            ZCFormField displayField = refForm.getFormField(formComp.getFormComponentId());
            ZCDataSourceField datasourceField = datasource.getField(displayField.getIntegModuleFieldId());
            // The header shows the datasource field's display name, while labelName is the form
            // field's own label that records are keyed by.
            dispField.put("displayName", datasourceField.getDisplayName());
            dispField.put("labelName", displayField.getLabelName());

            boolean isSearchable = datasourceField.isSearchable();
            dispField.put("isSearchable", isSearchable);
            if (isSearchable) {
                // Only the first search operator is exposed; getJSONArray throws if
                // fieldProperties lacks searchOperators, and optInt gives 0 for an empty array.
                Integer searchOperator = datasourceField.getFieldProperties().getJSONArray("searchOperators").optInt(0);
                dispField.put(SUPPORTED_OPERATORS, new JSONArray().put(searchOperator.toString()));
            }
            colHeadersMeta.put(dispField);
        }

        return colHeadersMeta;
    }

    /**
     * Same walk as getColumnHeaders but with snake_case keys, and searchable fields also get a
     * criteria_operator string.
     */
    public static JSONArray getColumnHeadersForFormMeta(ZCFormField field) throws Exception {
        JSONArray colHeadersMeta = new JSONArray();
        ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        moduleQuery.setDatasource(datasource);

        ZCForm refForm = field.getRefForm();
        List<Form_Select_Fields> lookedUpFields = field.getCombinedLookupComponents();
        for (Form_Select_Fields lookedUpField : lookedUpFields) {
            JSONObject dispField = new JSONObject();
            Form_Component formComp = refForm.getFormComponentEntity(lookedUpField.getFormComponentId());
            ZCFormField displayField = refForm.getFormField(formComp.getFormComponentId());
            ZCDataSourceField datasourceField = datasource.getField(displayField.getIntegModuleFieldId());
            dispField.put("display_name", datasourceField.getDisplayName());
            dispField.put("label_name", displayField.getLabelName());

            boolean isSearchable = datasourceField.isSearchable();
            dispField.put("is_searchable", isSearchable);
            if (isSearchable) {
                Integer searchOperator = datasourceField.getFieldProperties().getJSONArray("searchOperators").optInt(0);
                // The first search operator code becomes a SearchCriteriaOperator, whose criteria
                // JSON supplies the operator string under the CRITERIA_OPERATOR key.
                JSONObject criteria = ConnectorUtil.getCriteriaJson(com.zoho.creator.iengine.util.IntegrationUtil.SearchCriteriaOperator.getFromValue(searchOperator));
                String criteriaOperator = criteria.getString(APIConstants.Common.CRITERIA_OPERATOR.getKey());
                dispField.put("criteria_operator", criteriaOperator);
                dispField.put("supported_operators", new JSONArray().put(searchOperator.toString()));
            }
            colHeadersMeta.put(dispField);
        }

        return colHeadersMeta;
    }

    public static void resetIntegrationFormProperties(FormBean formBean, boolean isFormUpdate) {
        // The feature property is cleared only when a form is created; on update it keeps its
        // value.
        if (!isFormUpdate) {
            formBean.setFeatureProperty(0L);
        }
        // The record owner is fixed to "Added_User", and every entry limit, per-IP restriction and
        // per-user restriction is switched off with its message cleared.
        formBean.setRecordOwner("Added_User");
        formBean.setNoOfAllowedEntries(null);
        formBean.setAllowedEntriesMsg(null);
        formBean.setOneEntryPerIP(false);
        formBean.setOneEntryPerIPMsg(null);
        formBean.setOneEntryPerUser(false);
        formBean.setOneEntryPerUserMsg(null);
    }

    public static void logExternalFieldDetails(Integer service, Integer module, Integer operation) {
        try {
            String serviceName = null;
            String moduleName = null;
            String operationString = null;
            // Switching on an Integer unboxes it, so a null argument throws a NullPointerException
            // that the catch below logs instead of propagating.
            switch (service) {
                case INTEGRATION_CONNECTION: {
                    serviceName = "ZohoCRM";
                    moduleName = ZohoIntegrationUtil.getCRMLinkName(module);
                    break;
                }
                case SMS_CONNECTION: {
                    // For SMS_CONNECTION the module argument is ignored and fixed names are
                    // logged.
                    moduleName = "GApps";
                    serviceName = "GApps";
                    break;
                }
                case PAYMENT_CONNECTION: {
                    serviceName = "SDP-OD";
                    moduleName = ZohoIntegrationUtil.getSDPODLinkName(module);
                    break;
                }
                // Unknown service or operation codes leave the names null, and the log line then
                // shows null for them.
                default: {
                    break;
                }
            }
            // Operation codes 1 to 5 map to fixed labels describing how the field was added,
            // updated or fetched.
            switch (operation) {
                case 1: {
                    operationString = "Add Field";
                    break;
                }
                case 2: {
                    operationString = "Update Field";
                    break;
                }
                case 3: {
                    operationString = "Data/Option Fetch from Web/UI";
                    break;
                }
                case 4: {
                    operationString = "Data/Option Fetch from API";
                    break;
                }
                case 5: {
                    operationString = "Data/Option Fetch from Old API / other old sources";
                    break;
                }
                default: {
                    break;
                }
            }
            // Parameters are passed as an Object array, so the three placeholders in the message
            // are filled in order.
            logger.log(Level.SEVERE, "-EXTERNAL FIELD- : Service : {0} ; Module : {1} ; Operation : {2}", new Object[]{serviceName, moduleName, operationString});
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception occurred while logging service & module details.", ex);
        }
    }

    public static Object transformIntegrationFieldDisplayValue(ZCFormField formField, String fieldValue) throws Exception {

        // DATE values are parsed with the date format of the field's own application; DATE_TIME
        // values go through the integration sanitizer; every other type is returned as the
        // original string.
        if (formField.getComponentType().equals(ZCDBFormField.ComponentType.DATE)) {
            String dateFormat = formField.getForm().getApplicationMeta().getDateFormat();
            return DateTimeUtil.getDateObject(fieldValue, dateFormat);
        } else if (formField.getComponentType().equals(ZCDBFormField.ComponentType.DATE_TIME)) {
            FormDataSanitizer formDataSanitizer = IntegrationFormDataSanitizer.getInstance();
            Date dateValue = (Date) formDataSanitizer.sanitize(formField, fieldValue);
            return dateValue;
        }

        return fieldValue;
    }

    public static Map<String, Object> getThirdPartyRecordForDelugeExecution(ZCForm form, String recordLinkId) throws Exception {
        ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
        List<ZCFormField> fieldsList = new ArrayList<>();
        // Only user-defined components that are not sections and whose visibility type is not 3
        // are requested from the service.
        for (Long formCompID : form.getUserDefinedFormComponentIds()) {
            ZCFormField formField = form.getFormField(formCompID);
            if (formField.getComponentType() != ZCDBFormField.ComponentType.SECTION && formField.getVisiblityType() != 3) {
                fieldsList.add(formField);
            }
        }
        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        // The label mapping is built as for a report over the filtered field list, while the
        // component details describe the form.
        moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.REPORT, fieldsList, form));
        moduleQuery.setRecordLinkId(recordLinkId);
        moduleQuery.setApplicationId(form.getApplicationMeta().getApplicationId());
        moduleQuery.setLogNeeded(true);
        moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FORM, form));
        moduleQuery.setContext(16);
        moduleQuery.setDatasource(datasource);
        IntegResponseInfo recordData = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.FETCH, moduleQuery);
        // Only the first record is read; when the array is empty, the method returns an empty map.
        JSONArray recArr = new JSONArray(recordData.getData());
        Map<String, Object> fieldValueMap = new HashMap<>();
        if (recArr.length() > 0) {
            JSONObject fieldsData = recArr.getJSONObject(0);
            // Walks all form fields, not only the requested ones, and skips fields that
            // isDelugeUnsupportedIntegrationField rejects.
            for (Iterator<ZCFormField> formFieldsItr = form.getFormFields(); formFieldsItr.hasNext(); ) {
                ZCFormField formField = formFieldsItr.next();
                if (isDelugeUnsupportedIntegrationField(formField)) {
                    continue;
                }
                Object value = null;
                // A missing or JSON-null value stays null; present values are converted by
                // formatThirdPartyEntity according to field type.
                if (fieldsData.has(formField.getLabelName())) {
                    if (fieldsData.get(formField.getLabelName()) != JSONObject.NULL) {
                        value = formatThirdPartyEntity(form, formField, fieldsData.get(formField.getLabelName()));
                    }
                }
                // Text-like fields get "" instead of null, so script code sees an empty string;
                // other types map to null. Keys are column names.
                value = (value == null && isEmptyStringRequired(formField)) ? "" : value;
                fieldValueMap.put(formField.getColumnName(), value);
            }
        }
        return fieldValueMap;
    }

    public static boolean isDelugeUnsupportedIntegrationField(ZCFormField field) throws MissingMetaObjectException, DataAccessException {
        // True only for fields of a third-party form that are external select fields, datasource
        // options link fields, have a sequence number of zero or less, or are unassociated.
        return field.getForm().isThirdpartyForm() && (ZCFormFieldWrapper.isExternalSelectField(field)
                || ZCFormFieldWrapper.isDatasourceOptionsLinkField(field) || field.getSequenceNumber() <= 0 || isUnAssociatedIntegrationField(field));
    }

    public static boolean isUnAssociatedIntegrationField(ZCFormField field) {
        // Applies only to third-party fields whose visibility type is 3, the same value
        // getThirdPartyRecordForDelugeExecution leaves out of its query.
        return field.isThirdpartyField() && (field.getVisiblityType() == 3);
    }

    private static boolean isEmptyStringRequired(ZCFormField formField) {
        ZCDBFormField.ComponentType type = formField.getComponentType();
        // The text-like types that receive an empty string in place of a missing value.
        switch (type) {
            case TEXT:
            case TEXT_AREA:
            case EMAIL_ADDRESS:
            case URL:
            case RICH_TEXT_AREA:
                return true;
            default:
                return false;
        }
    }

    public static Object formatThirdPartyEntity(ZCForm form, ZCFormField formField, Object fieldValue) throws Exception {
        ZCDBFormField.ComponentType type = formField.getComponentType();
        ZCApplication app = form.getApplication();
        // URL, DATE_TIME, DATE and TIME values must arrive as strings for these casts to succeed;
        // other types pass through unchanged.
        switch (type) {
            case URL: {
                Map<String, String> valueTable = new HashMap<>();
                // parseUrlField reads a two-entry map keyed by the "zcurl-" and "zctarg-" prefixes
                // plus the label; the target is "same" for TARGET_SAME_WINDOW and "new" otherwise.
                valueTable.put("zcurl-" + formField.getLabelName(), (String) fieldValue);
                valueTable.put("zctarg-" + formField.getLabelName(),
                        formField.getFormUrlFieldEntity().getTarget() == Fields.TARGET_SAME_WINDOW ? "same" : "new");
                fieldValue = AppCreatorUtil.parseUrlField(valueTable, formField.getLabelName());
                break;
            }
            case DATE_TIME: {
                // The pattern is the app date format, a space, and a time format chosen by the
                // app's 24-hour setting and the field's show-seconds flag; conversion uses the app
                // time zone.
                fieldValue = DateTimeUtil.getConvertedTime(((String) fieldValue), (app.getDateFormat() + " " + DateTimeUtil.getTimeFormat(app.is24HourFormat(), formField.isShowSecondsEnabled())), app.getTimeZone());
                break;
            }
            case DATE: {
                fieldValue = DateTimeUtil.getConvertedTime(((String) fieldValue), app.getDateFormat(), app.getTimeZone());
                break;
            }
            case TIME: {
                fieldValue = Time.from((String) fieldValue);
                break;
            }
            default:
                break;
        }
        return fieldValue;
    }

    /**
     * Field metadata of a service module field, by its label (link) name.
     */
    public static JSONObject getFieldMetaForLabelName(String serviceName, String moduleName, String labelName) throws org.json.JSONException {
        return com.zoho.creator.iengine.util.BasicServiceConfig.getFieldMetaForLinkName(serviceName, moduleName, labelName);
    }

    /**
     * Fields of the field's service module, less the types listed in Fields.lookupExcludedFieldsList.
     */
    public static List getIntegServiceFields(ZCFormField field) throws Exception {
        // The datasource comes from the field's service module id, and its module metadata
        // supplies the full field list.
        ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
        JSONArray serviceFields = com.zoho.creator.iengine.manager.ModuleMetaManager.getInstance(datasource).getFields();
        List<Integer> lookupExcludedFieldsList = Fields.lookupExcludedFieldsList;
        int i = 0;
        // Removes excluded types in place; the index advances only for kept entries because remove
        // shifts the rest left. A missing fieldType reads as 0 through optInt.
        while (i < serviceFields.length()) {
            JSONObject fieldMeta = serviceFields.getJSONObject(i);
            if (!lookupExcludedFieldsList.contains(fieldMeta.optInt("fieldType"))) {
                i++;
            } else {
                serviceFields.remove(i);
            }
        }
        return com.zoho.creator.deluge.integration.Conversion.toList(serviceFields);
    }

    public static Map<String, String> getReqdFieldLabelNamesVsColNames(ZCFormField field) throws DataAccessException, MissingMetaObjectException {
        ZCForm refForm = field.getRefForm();
        // Maps each combined component's label name to its column name; a repeated label
        // overwrites the earlier entry, and HashMap keeps no order.
        Map<String, String> reqdFieldLabelNamesVsColNames = new HashMap<String, String>();
        List<Form_Select_Fields> lookedUpFields = field.getCombinedLookupComponents();
        for(Form_Select_Fields lookedUpField : lookedUpFields) {
	    Form_Component formComp = refForm.getFormComponentEntity(lookedUpField.getFormComponentId());
	    reqdFieldLabelNamesVsColNames.put(formComp.getLabelName(), formComp.getColumnName());
	}
        return reqdFieldLabelNamesVsColNames;
    }
}
