/*
 * Helpers for form fields backed by external service connectors. They read field and service
 * metadata, call a connector to fetch records, and shape the results into choice lists and column
 * headers. Most methods branch on the datasource connector's deployment type: code-based
 * connectors go through ModuleManager or ModuleMetaManager, and others go through TaskExecutor or
 * a connector resource. persistDataForInsertTaskDS ties several helpers together: it checks the
 * local referred-form table, then calls getDataThroughAPIForIntegComp, maps values with
 * getReqdFieldLabelNamesVsColNames, and can save the row. The only shared mutable reference is the
 * SMS service map, which the static initializer fills and then wraps read-only.
 */
package com.zoho.creator.integration;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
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
import com.zoho.creator.deluge.integration.Conversion;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.module.manager.ModuleMetaManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.util.BasicServiceConfig;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, and no method keeps state between calls, so callers need no setup and no
 * particular call order.
 */
public class IntegrationUtil {
    public static final String SMS="SMS";
    public static final String DOCUMENTLIBRARY="Document Library";
    public static final String PROJECTS_CONNECTION_NAME="internal_zohoprojects";
    public static final String DESK_CONNECTION_NAME="internal_zohosupport";
    public static final String DESK_SERVICE_NAME="zohosupport";
    public static final String PROJECTS_SERVICE_NAME="zohoprojects";

    public static final String STATUS_CODE="statusCode";
    public static final String RESPONSE_STRING="responseString";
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
     * These three ints are distinct codes for kinds of connection; only their values 1, 2 and 3
     * are defined here.
     */
    public static final int INTEGRATION_CONNECTION = 1;
    public static final int SMS_CONNECTION = 2;
    public static final int PAYMENT_CONNECTION = 3;

    public static final String ID = "id";
    public static final String TEXT = "text";
    public static final String ACTUAL_TEXT = "actualText";
    public static final String DOMAIN_SERVICENAME = "servicename";
    public static final String IS_EXTERNAL = "isExternal";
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
    public static final String SUPPORTED_OPERATORS = "supportedOperators";
    public static final String INVALID_DATA = "INVALID_DATA";

    /**
     * A LinkedHashMap keeps keys in the order they are put, so callers iterate in that order. Once
     * the static initializer has run, this reference points at an unmodifiable view, so any put or
     * remove through it throws UnsupportedOperationException.
     */
    public static Map<String, String> smsServiceList = new LinkedHashMap<>();
    private static Logger logger = Logger.getLogger(IntegrationUtil.class.getName());

    
 static {
        // A missing rebrand value (null) and any text other than exactly "true" both leave
        // skipDefault false, so the first entry is still added.
        String skipDefaultStr=BusinessUtil.getRebrandValForKey("skipdefaultconnection");
        boolean skipDefault=skipDefaultStr!=null && "true".equals(skipDefaultStr);

        
        if(!skipDefault){
            // This entry is added before the others so that, when it is present, it comes first in
            // iteration order.
            smsServiceList.put("zoho", "Zoho");    
        }
        smsServiceList.put("twilio", "Twilio");
        smsServiceList.put("clickatell", "Clickatell");
        smsServiceList.put("hoiio", "Hoiio");
        smsServiceList.put("clockworksms", "ClockWorkSMS");
        smsServiceList.put("screenmagic", "ScreenMagic");

        // Wrapping happens only after every put, because the static block itself must still be
        // able to add entries.
        smsServiceList = Collections.unmodifiableMap(smsServiceList);
    }

    public static JSONObject getFieldMetaForLabelName(String serviceName, String moduleName, String labelName) throws JSONException{
        // The label name is passed as the link name, so callers must give the name under which the
        // service config stores the field.
        return BasicServiceConfig.getFieldMetaForLinkName(serviceName, moduleName, labelName);
    }
    /**
     * Unlike a plain boolean check, a field whose metadata lacks "isMandatory" makes this throw a
     * JSONException rather than count as optional. org.json getBoolean also accepts the strings
     * "true" and "false".
     */
    public static boolean isFieldRequiredForApi(String serviceName, String moduleName, String labelName) throws JSONException{
        JSONObject fieldMeta = getFieldMetaForLabelName(serviceName, moduleName, labelName);
        if(fieldMeta.has("isMandatory"))
        {
            return fieldMeta.getBoolean("isMandatory");
        }
        throw new JSONException("Unable to retrieve fieldMeta for "+serviceName+" ::: "+moduleName+" ::: "+labelName);
    }

  /**
   * The value under DISPLAYNAME is returned through toString, so a non-string value comes back as
   * text. A missing key throws JSONException instead of returning null.
   */
  public static String getDisplayName(String serviceName, String moduleName, String labelName) throws JSONException{
    JSONObject fieldMeta = getFieldMetaForLabelName(serviceName, moduleName, labelName);
    if(fieldMeta.has(DISPLAYNAME))
    {
        return fieldMeta.get(DISPLAYNAME).toString();
    }
    throw new JSONException("Unable to retrieve displayName for "+serviceName+" ::: "+moduleName+" ::: "+labelName);
  }

  /**
   * Builds one metadata object for each service returned for the context, in the same order, and
   * skips deprecated ones. VALUE holds the service's raw display name, while DISPLAYNAME holds the
   * name mapped through BasicServiceConfig. Example: a service with two entries in its version map
   * gets hasMultipleVersion true, and one with a single entry gets false.
   */
  public static List<JSONObject> getIntegrationServiceDetails(IntegrationContext.ContextVariant context) throws Exception {
      List<JSONObject> result = new ArrayList<JSONObject>();
      List<ServiceInfo> serviceList = ConnectorUtil.fetchByContext(context);
      for(int i = 0; i < serviceList.size(); i++){
          ServiceInfo serviceInfo = serviceList.get(i);
          if(serviceInfo.isDeprecated()){
              continue;
          }
          String serviceName = serviceInfo.getDisplayName();
          String displayName = BasicServiceConfig.getServiceDisplayName(serviceName);
          JSONObject serviceMeta = new JSONObject();
          serviceMeta.put(DISPLAYNAME, displayName);
          serviceMeta.put(LINKNAME, serviceInfo.getServiceLinkName());
          serviceMeta.put(VALUE, serviceName);
          serviceMeta.put(CONNECTOR_LINK_NAME, serviceInfo.getCurrentVersionLinkName());
          serviceMeta.put("logoUrl",serviceInfo.getLogoUrl());
          serviceMeta.put("hasMultipleVersion",serviceInfo.getVersionIdMap().size()>1);
          result.add(serviceMeta);
      }
      return result;
  }

    /**
     * Returns only the first record of a successful response. It returns null when the call fails
     * or when the success data parses to an empty array, so callers must treat null as "no
     * record".
     */
    public static JSONObject getDataThroughAPIForIntegComp(Long formComponentId, String tpRecId) throws Exception {
        JSONObject data = null;
        IntegResponseInfo apiResponse = getDataThroughAPI(formComponentId, tpRecId);

        if(apiResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS){
            // The response data is parsed as a JSON array string, so a success payload that is not
            // an array makes this throw JSONException.
            JSONArray records = new JSONArray(apiResponse.getData());
            if(records.length()>0){
                data = records.getJSONObject(0);
            }

        }

        return data;
    }

    /**
     * Fetches one third-party record, tpRecId, for the field's datasource. A ServiceModuleQuery is
     * built from the field's label-to-API link names and component details. Code-based connectors
     * receive the id as a one-element id list through ModuleManager.getRecordsForIds. Other
     * connectors receive it as the record link id in a FETCH task. Both paths return the raw
     * IntegResponseInfo without checking its status.
     */
    public static IntegResponseInfo getDataThroughAPI(Long formComponentId, String tpRecId) throws Exception
    {
        ZCFormField baseField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
        ZCDataSource datasource = ZCDataSource.getInstance(baseField.getServiceModuleId());

        logger.log(Level.SEVERE, "PERSIST DATA FOR INSERT TASK DS DEBUG ::: Query failed so hitting api with ::: idList ::: {0}", tpRecId);
        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD,baseField));
        moduleQuery.setValueTransformationNeeded(false);
        moduleQuery.setApplicationId(baseField.getParentFieldForInlineSubformField().getForm().getApplicationId());
        moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, baseField));
        moduleQuery.setContext(14);
        moduleQuery.setDatasource(datasource);
        // Deployment types are compared by their int values rather than by enum identity. The same
        // check chooses the branch in getIntegServiceFields and in both column-header methods.
        if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()){
            List<String> idList = new ArrayList<>();
            idList.add(tpRecId);
            moduleQuery.setRecordIds(idList);
            ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);
            return moduleManager.getRecordsForIds();

        }else{
            moduleQuery.setRecordLinkId(tpRecId);
            return TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.FETCH, moduleQuery);
        }
    }

    /**
     * Returns a two-element array. Index 0 holds the choices object, keyed by record id, and index
     * 1 holds the error object. On success the error object stays empty; on failure the choices
     * object stays empty and the error holds the status and message. Both are always present, so
     * callers read them by position.
     */
    public static JSONArray getFormattedDataForIntegrationCombinedFields(IntegResponseInfo apiResponse, ZCFormField field) throws Exception {
        JSONObject actualChoices = new JSONObject();
        JSONObject errorResponse = new JSONObject();
        JSONArray data = new JSONArray();
        ZCForm refForm = field.getRefForm();
        ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
        if(apiResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS){
            // Names the referred-form field whose value identifies a datasource record; each
            // record's id is read from the API record under this key.
            String primaryId = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, refForm);
            JSONArray records = new JSONArray(apiResponse.getData());
            for(int i=0;i<records.length();i++)
            {
                JSONObject apiRecord = records.getJSONObject(i);

                StringBuffer displayValue=new StringBuffer();
                StringBuffer actualValue=new StringBuffer();

                // Combined lookup components are visited in list order, so the display text and
                // the actual text both follow that order.
                for (Form_Select_Fields lookedUpField : field.getCombinedLookupComponents()) {

                    // rightPad to the separator length plus trailingSpace appends exactly
                    // trailingSpace spaces. Example: separator "-" with trailingSpace 2 becomes "-
                    // ". The padded separator goes before each value, including the first, so the
                    // first component's separator leads the text.
                    displayValue.append(StringUtils.rightPad(lookedUpField.getSeparator(), lookedUpField.getTrailingSpace()+lookedUpField.getSeparator().length()));
                    String labelName = refForm.getFormField(lookedUpField.getFormComponentId()).getLabelName();
                    // A JSON null becomes an empty string. A label missing from the record makes
                    // org.json get throw JSONException, which ends the whole method.
                    Object value = !JSONObject.NULL.equals(apiRecord.get(labelName))?apiRecord.get(labelName):"";
                    displayValue.append(value);
                    // Every value is followed by FILTER_COMMA_CONSTANT; the trailing one is cut
                    // off after the loop.
                    actualValue.append(value+DataModelConstants.FILTER_COMMA_CONSTANT);
                }
                // Deleting from the last occurrence of the constant to the end removes only the
                // final separator. Example: values A and B give A, constant, B, constant, which
                // becomes A, constant, B. This relies on at least one looked-up component having
                // been appended.
                String combinedValue=actualValue.delete(actualValue.lastIndexOf(DataModelConstants.FILTER_COMMA_CONSTANT),actualValue.length()).toString();
                JSONObject creatorRecord =  new JSONObject();
                creatorRecord.put(ID,apiRecord.get(primaryId));
                creatorRecord.put(TEXT,displayValue.toString());
                creatorRecord.put(ACTUAL_TEXT,combinedValue);
                // Choices are keyed by the record's primary id, so a later record with the same id
                // replaces an earlier one. The id is used in its string form, whatever JSON type it
                // arrives as.
                actualChoices.put(String.valueOf(apiRecord.get(primaryId)),creatorRecord);
            }
        }else{
            // Only failures fill this object, taking the status text from the response status enum
            // and the response message.
            errorResponse.put("status",apiResponse.getResponseStatus().getStatus());
            errorResponse.put("message",apiResponse.getMessage());
        }

        data.put(actualChoices);
        data.put(errorResponse);
        return data;
    }
    /**
     * Resolves a third-party record id to a row of the referred form's table. A local row whose
     * referred-id column matches tpRecId is returned as is, with no API call. Otherwise the record
     * is fetched and a new row is built from the combined lookup fields. With persistIfNotFound
     * the row gets audit columns and is saved; without it the row is returned unsaved. null means
     * neither the table nor the API had the record.
     */
    public static Row persistDataForInsertTaskDS(Long formComponentId, String tpRecId, DelugeSystemProps systemVars, boolean persistIfNotFound) throws Exception
    {

        ZCFormField baseField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
        String referredIdFieldColName = baseField.getRefFieldColumnName();
        String referredFormTableName = baseField.getRefFormTableName();
        String pkColName = MetaDataUtil.getTableDefinitionByName(referredFormTableName).getPrimaryKey().getName();
        // first search into local db, if not present hit the api
        logger.log(Level.SEVERE,"PERSIST DATA FOR INSERT TASK DS DEBUG ::: tpRecordID ::: "+tpRecId+" referredIdFieldColName ::: "+referredIdFieldColName+" referredFormTableName ::: "+referredFormTableName+" pkColName ::: "+pkColName+" ::: ");
        SelectQuery query = new SelectQueryImpl(new Table(referredFormTableName));
        query.addSelectColumn(new Column(null, "*"));
        Criteria criteria = new Criteria(new Column(referredFormTableName, referredIdFieldColName),
                                         tpRecId, 0);
        query.setCriteria(criteria);
        Persistence persistence = AppCreatorUtil.getPersistence();
        DataObject dobj = persistence.get(query);
        Row referredTableRow = dobj.getRow(referredFormTableName);
        // A non-null row means a local copy already exists, so the API is never called for ids
        // that are already cached.
        if (referredTableRow != null) {
            return referredTableRow;
        }
        // Keys are label names to read from the API response, and values are the column names to
        // write them into.
        Map<String, String> reqdFieldLabelNamesVsColNames = getReqdFieldLabelNamesVsColNames(baseField);
        JSONObject responseData = getDataThroughAPIForIntegComp(formComponentId, tpRecId);

        // A null response covers both a failed call and an empty result, and both fall through to
        // the failure log and the null return.
        if (responseData != null) {
            referredTableRow = new Row(referredFormTableName);
            referredTableRow.set(referredIdFieldColName, tpRecId);
            for (Map.Entry<String, String> labelVsCol : reqdFieldLabelNamesVsColNames.entrySet()) {
                // Each required label must be present in the response, or org.json get throws and
                // no row is returned or saved.
                referredTableRow.set(labelVsCol.getValue(), responseData.get(labelVsCol.getKey()));
            }

            //persist new record
            if(persistIfNotFound)
            {
                // The login ZUID is converted to the local user id, and the same id and timestamp
                // fill both the added and the modified audit columns, as for a fresh record.
                Long loginUserId = AppCreatorAuthUtil.getUserIdForZuid(String.valueOf(systemVars.getLoginZUID()));
                referredTableRow.set(DataModelConstants.COLUMN_ADDEDUSER_ID,loginUserId);
                referredTableRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID,loginUserId);
                referredTableRow.set(DataModelConstants.COLUMN_ADDEDTIME,systemVars.getCurrentDateTime());
                referredTableRow.set(DataModelConstants.COLUMN_MODIFIEDTIME,systemVars.getCurrentDateTime());
                DataObject dob = DataAccess.constructDataObject();
                dob.addRow(referredTableRow);
                persistence.update(dob);
                // Returns dob's copy of the row after the update rather than the local
                // referredTableRow instance.
                return dob.getRow(referredFormTableName, referredTableRow);
            }
            // else return referredTableRow
            else{
                // Unsaved rows carry only the referred id and the looked-up columns, with no audit
                // columns set.
                return referredTableRow;
            }
        }
        logger.log(Level.SEVERE, "PERSIST DATA FOR INSERT TASK DS FAILED FOR ID ::: "+tpRecId+" with Error Message ::: ");
        return null;
    }

    /**
     * Returns the service field metadata as a List. Code-based connectors use the module's field
     * list minus types in Fields.lookupExcludedFieldsList. Other connectors use the resource
     * fields that ModuleUtil derives from the connector resource for the datasource.
     */
    public static List getIntegServiceFields(ZCFormField field)throws Exception
    {

        ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
        ZCConnector connector = datasource.getConnector();


        if(connector.getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()){
            ModuleMetaManager moduleMetaManager = ModuleMetaManager.getInstance(datasource);
            JSONArray serviceFields = moduleMetaManager.getFields();
            List<Integer> lookupExcludedFieldsList = Fields.lookupExcludedFieldsList;
            int i = 0;
            while (i < serviceFields.length()) {
                JSONObject fieldMeta = serviceFields.getJSONObject(i);
                // optInt yields 0 when fieldType is absent, so such a field is dropped only if 0
                // is itself in the excluded list.
                int fieldType = fieldMeta.optInt("fieldType");
                if(lookupExcludedFieldsList.contains(fieldType)){
                    // removal shifts the next element into index i
                    serviceFields.remove(i);
                    continue;
                }
                fieldMeta = datasource.getFieldForApiLinkName(fieldMeta.optString("apiLinkName")).getBasicJSON();
                i++;
            }
            return Conversion.toList(serviceFields);
        }
        return Conversion.toList(ModuleUtil.getResourceFieldForIntegField(connector.getResourceForDatasource(datasource.getApiLinkName(), false)));

    }

    /**
     * Both Java null and JSONObject.NULL count as empty, because org.json's NULL.equals(null) is
     * true. Any other value is tested by its string form, so 0 and false count as non-empty and
     * only an empty string counts as empty.
     */
    public static boolean isNotEmpty(Object value){
        if(JSONObject.NULL.equals(value)){
            return false;
        }
        return StringUtils.isNotEmpty(String.valueOf(value));
    }

    public static void writeIntegrationLog(Long appId, JSONObject logDetails)throws Exception
    {
        // The details are copied through a string round trip, so the log call gets its own object
        // and later changes by the caller do not reach it.
        AppLogsUtil.integrationLog(appId,new JSONObject(logDetails.toString()));
    }

    /**
     * Edits the array in place. Entries with an excluded fieldType are removed, and kept entries
     * lose apiLinkName and pickListValues. The index advances only when nothing is removed,
     * because removal shifts the next entry down. Example: with the types [excluded, kept], index
     * 0 is removed, then the kept entry, now at index 0, is checked. getInt throws if fieldType is
     * missing.
     */
    public static void filterApiFields(JSONArray formFields) throws Exception {
        int i=0;
        while(i<formFields.length())
        {
            JSONObject fieldMeta = formFields.getJSONObject(i);
            int compType = fieldMeta.getInt("fieldType");
            if(Fields.lookupExcludedFieldsList.contains(compType))
            {
                formFields.remove(i);
            }
            else
            {
                fieldMeta.remove("apiLinkName");
                fieldMeta.remove("pickListValues");
                i++;
            }
        }
    }
    /**
     * Splits a public service module's field link names into mandatoryFields and otherFields, in
     * field order. Any exception is logged and swallowed. A failure before the final puts returns
     * an object with neither key, so callers must not assume the keys exist.
     */
    public static JSONObject getMandAndOtherFields(String serviceName,String moduleName)
    {
        JSONObject mandAndOtherfields = new JSONObject();
        List<String> mandFields = new ArrayList<String>();
        List<String> otherFields = new ArrayList<String>();
        try
        {
            // The public connector is found by a link name generated from the service name, not by
            // the name itself.
            ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil.generateLinkName(serviceName));
            JSONArray apiFields =ModuleMetaManager.getInstance(connector.getVersionId(),moduleName).getFields();
            for(int i=0;i<apiFields.length();i++)
            {
                JSONObject fieldMeta = apiFields.getJSONObject(i);
                // getBoolean throws when isMandatory is missing, which sends control to the catch
                // below and drops both lists.
                if(fieldMeta.getBoolean("isMandatory"))
                {
                    mandFields.add(fieldMeta.get("linkName").toString());
                }
                else
                    otherFields.add(fieldMeta.get("linkName").toString());
            }
            mandAndOtherfields.put("mandatoryFields",mandFields);
            mandAndOtherfields.put("otherFields",otherFields);
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,"GET MAND_AND_OTHER FIELDS FAILED  :::  "+e.getMessage(),e);
        }
        return mandAndOtherfields;


    }

    /**
     * Maps each combined lookup component's label name to its column name. The HashMap keeps no
     * order, and a label that appears twice keeps only the last column.
     */
    public static Map<String, String> getReqdFieldLabelNamesVsColNames(ZCFormField field) throws DataAccessException, MissingMetaObjectException
    {
        ZCForm refForm = field.getRefForm();
        Map<String, String> reqdFieldLabelNamesVsColNames = new HashMap<>();
        List<Form_Select_Fields> lookedUpFields = field.getCombinedLookupComponents();
        for (Form_Select_Fields lookedUpField : lookedUpFields) {
            Form_Component formComp = refForm.getFormComponentEntity(lookedUpField.getFormComponentId());
            reqdFieldLabelNamesVsColNames.put(formComp.getLabelName(), formComp.getColumnName());
        }
        return reqdFieldLabelNamesVsColNames;
    }
    
    /**
     * Column names come back in the iterator order of the combined lookup form fields, and
     * duplicates are kept.
     */
    public static List<String> getReqdFieldColNames(ZCFormField field) throws DataAccessException, MissingMetaObjectException
    {
        List<String> lookedUpFieldColNames = new ArrayList<>();
        Iterator<ZCFormField> lookedUpFields = field.getCombinedLookupFormFields();
        while(lookedUpFields.hasNext())
        {
            lookedUpFieldColNames.add(lookedUpFields.next().getColumnName());
        }
        return lookedUpFieldColNames;
    }

    /**
     * Label names come back in the same iterator order as getReqdFieldColNames, so the two results
     * line up by index.
     */
    public static JSONArray getCombinedFieldLabelNames(ZCFormField field) throws Exception
    {
        JSONArray combinedDisplayNames = new JSONArray();
        Iterator<ZCFormField> fieldNameIter = field.getCombinedLookupFormFields();
        ZCFormField zcField;
        while (fieldNameIter.hasNext()) {
            zcField = fieldNameIter.next();
            combinedDisplayNames.put(zcField.getLabelName());
        }
        return combinedDisplayNames;
    }
    
    /**
     * Builds one header object per combined lookup component, in list order, with displayName,
     * labelName, isSearchable, the criteria operator and the supported operators. Code-based
     * connectors take the criteria operator as a string from ModuleManager by field type, and take
     * the operators from service config field meta. Others take a criteria object and
     * search_operators from the connector resource's field properties, so the criteria value
     * differs in type between the branches.
     */
    public static JSONArray getColumnHeaders(ZCFormField field) throws Exception {
        final JSONArray colHeadersMeta = new JSONArray();
        ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        moduleQuery.setDatasource(datasource);
        ZCForm refForm = field.getRefForm();

        List<Form_Select_Fields> lookedUpFields = field.getCombinedLookupComponents();
        if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()){
            ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);
            ZCConnection connection = datasource.getConnection();
            String serviceName = connection.getConnector().getDisplayName();
            String moduleName = datasource.getApiLinkName();

            for (Form_Select_Fields lookedUpField : lookedUpFields) {
                JSONObject dispField = new JSONObject();
                Form_Component formComp = refForm.getFormComponentEntity(lookedUpField.getFormComponentId());
                // Each component is resolved twice: first as an entity, and then, through that
                // entity's id, as a ZCFormField carrying the integration module field id.
                ZCFormField displayField = refForm.getFormField(formComp.getFormComponentId());
                ZCDataSourceField datasourceField = datasource.getFieldForModuleFieldId(displayField.getIntegModuleFieldId());
                dispField.put(DISPLAYNAME, datasourceField.getDisplayName());
                dispField.put("labelName", displayField.getLabelName());

                dispField.put("isSearchable", datasourceField.isSearchable());
                dispField.put(CRITERIA_OPERATOR, moduleManager.criteriaMetaForFieldType(datasourceField.getFieldType().intValue()).optString(CRITERIA_OPERATOR));

                // The API link name is translated to the service config's link name, because the
                // field meta lookup is keyed by that name and not by the API link name.
                String displayFieldXMLLinkName = BasicServiceConfig.getLinkNameForApiLinkName(serviceName, moduleName, datasourceField.getApiLinkName());
                // optJSONArray below yields null when the meta has no searchOperators, and
                // org.json put with a null value removes the key, so such headers omit supported
                // operators.
                JSONObject fieldMeta = getFieldMetaForLabelName(serviceName, moduleName, displayFieldXMLLinkName);
                dispField.put(SUPPORTED_OPERATORS, fieldMeta.optJSONArray("searchOperators"));
                colHeadersMeta.put(dispField);
            }
        }else{
            ZCConnectorResource resource = datasource.getConnector().getResourceForDatasource(datasource.getApiLinkName(), datasource.isDynamicModule());
            for (Form_Select_Fields lookedUpField : lookedUpFields) {
                JSONObject dispField = new JSONObject();
                Form_Component formComp = refForm.getFormComponentEntity(lookedUpField.getFormComponentId());
                ZCFormField displayField = refForm.getFormField(formComp.getFormComponentId());
                ZCDataSourceField datasourceField = datasource.getFieldForModuleFieldId(displayField.getIntegModuleFieldId());
                dispField.put(DISPLAYNAME, datasourceField.getDisplayName());
                dispField.put("labelName", displayField.getLabelName());

                dispField.put("isSearchable", datasourceField.isSearchable());
                JSONObject fieldProperties = resource.getResourceFieldWithProperties(datasourceField.getApiLinkName());
                dispField.put(CRITERIA_OPERATOR, fieldProperties.optJSONObject("criteria"));
                dispField.put(SUPPORTED_OPERATORS, fieldProperties.optJSONArray("search_operators"));

                colHeadersMeta.put(dispField);
            }
        }
        return colHeadersMeta;
    }

    /**
     * Builds the same headers as getColumnHeaders, in the same order and from the same sources,
     * but under snake_case keys; a change to one method's lookups should be made in both.
     */
    public static JSONArray getColumnHeadersForFormMeta(ZCFormField field) throws Exception {
        final JSONArray colHeadersMeta = new JSONArray();
        ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        moduleQuery.setDatasource(datasource);
        ZCForm refForm = field.getRefForm();

        List<Form_Select_Fields> lookedUpFields = field.getCombinedLookupComponents();
        if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()){
            ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);
            ZCConnection connection = datasource.getConnection();
            String serviceName = connection.getConnector().getDisplayName();
            String moduleName = datasource.getApiLinkName();

            for (Form_Select_Fields lookedUpField : lookedUpFields) {
                JSONObject dispField = new JSONObject();
                Form_Component formComp = refForm.getFormComponentEntity(lookedUpField.getFormComponentId());
                ZCFormField displayField = refForm.getFormField(formComp.getFormComponentId());
                ZCDataSourceField datasourceField = datasource.getFieldForModuleFieldId(displayField.getIntegModuleFieldId());
                dispField.put("display_name", datasourceField.getDisplayName());
                dispField.put("label_name", displayField.getLabelName());

                dispField.put("is_searchable", datasourceField.isSearchable());
                dispField.put("criteria_operator", moduleManager.criteriaMetaForFieldType(datasourceField.getFieldType().intValue()).optString(CRITERIA_OPERATOR));

                String displayFieldXMLLinkName = BasicServiceConfig.getLinkNameForApiLinkName(serviceName, moduleName, datasourceField.getApiLinkName());
                JSONObject fieldMeta = getFieldMetaForLabelName(serviceName, moduleName, displayFieldXMLLinkName);
                dispField.put("supported_operators", fieldMeta.optJSONArray("searchOperators"));
                colHeadersMeta.put(dispField);                
            }
        }else{
            // The resource is fetched once before the loop, using the datasource's dynamic-module
            // flag, and shared by every header.
            ZCConnectorResource resource = datasource.getConnector().getResourceForDatasource(datasource.getApiLinkName(), datasource.isDynamicModule());
            for (Form_Select_Fields lookedUpField : lookedUpFields) {
                JSONObject dispField = new JSONObject();
                Form_Component formComp = refForm.getFormComponentEntity(lookedUpField.getFormComponentId());
                ZCFormField displayField = refForm.getFormField(formComp.getFormComponentId());
                ZCDataSourceField datasourceField = datasource.getFieldForModuleFieldId(displayField.getIntegModuleFieldId());
                dispField.put("display_name", datasourceField.getDisplayName());
                dispField.put("label_name", displayField.getLabelName());

                dispField.put("is_searchable", datasourceField.isSearchable());
                JSONObject fieldProperties = resource.getResourceFieldWithProperties(datasourceField.getApiLinkName());
                dispField.put("criteria_operator", fieldProperties.optJSONObject("criteria"));
                dispField.put("supported_operators", fieldProperties.optJSONArray("search_operators"));                
                colHeadersMeta.put(dispField);                
            }
        }
        return colHeadersMeta;
    }
    
    /**
     * Logs a readable service, module and operation for the numeric codes. Codes that match no
     * case leave their name null, which the message shows as null. Service code 2 sets both names
     * to a fixed value without a module lookup. A null argument fails when the switch unboxes it,
     * and that exception is caught and logged too, so callers never see an error.
     */
    public static void logExternalFieldDetails(Integer service, Integer module, Integer operation){
        try {
            String serviceName = null;
            String moduleName = null;
            String operationString = null;
            switch (service){
                case 1: serviceName = "ZohoCRM"; moduleName = ZohoIntegrationUtil.getCRMLinkName(module); break;
                case 2: moduleName = "GApps"; serviceName = "GApps"; break;
                case 3: serviceName = "SDP-OD"; moduleName = ZohoIntegrationUtil.getSDPODLinkName(module); break;
            }
            switch (operation){
                case 1: operationString = "Add Field"; break;
                case 2: operationString = "Update Field"; break;
                case 3: operationString = "Data/Option Fetch from Web/UI"; break;
                case 4: operationString = "Data/Option Fetch from API"; break;
                case 5: operationString = "Data/Option Fetch from Old API / other old sources"; break;
            }
            logger.log(Level.SEVERE, "-EXTERNAL FIELD- : Service : {0} ; Module : {1} ; Operation : {2}",
                    new Object[]{serviceName,moduleName,operationString});
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception occurred while logging service & module details.", ex);
        }
    }

    /**
     * Resets form properties of an integration form to default values
     */
    public static void resetIntegrationFormProperties(FormBean formBean, boolean isFormUpdate) {
        // The feature property is cleared only when a form is created, so an update keeps its
        // existing feature flags.
        if (!isFormUpdate) {
            formBean.setFeatureProperty(0L);
        }
        // The record owner is fixed to the adding user, and every entry limit and its message is
        // cleared, whether the form is created or updated.
        formBean.setRecordOwner("Added_User");
        formBean.setNoOfAllowedEntries(null);
        formBean.setAllowedEntriesMsg(null);
        formBean.setOneEntryPerIP(false);
        formBean.setOneEntryPerIPMsg(null);
        formBean.setOneEntryPerUser(false);
        formBean.setOneEntryPerUserMsg(null);
    }
  
}
