/*
 * Static helpers that link app forms and lookup fields to third-party integration services. They
 * read per-service field metadata from BasicServiceConfig and fetch records for a lookup field
 * through a ModuleManager query built on the field's ZCDataSource. They then turn those records
 * into choice JSON or into rows of the referred form's table. The combined lookup components of a
 * ZCFormField drive most methods, supplying the labels, columns and separators used for headers,
 * display text and stored columns. Other helpers filter field metadata, build localized error
 * messages, reset form properties and write logs, and the only shared state is the SMS service map
 * filled once at class load.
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
import com.adventnet.iam.IAMUtil;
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
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.manager.ModuleManager;
import com.zoho.creator.iengine.manager.ModuleMetaManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.util.BasicServiceConfig;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.ipaas.util.ModuleUtil;
import com.zoho.creator.ipaas.util.ServiceUtil;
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
 * All members are static; besides the logger, the only shared state is smsServiceList, which the
 * static block fills and then freezes.
 */
public class IntegrationUtil
{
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
    
    public static final String SHOW_ALERT="showAlert";
    
    public static final String INTEGFORM_INVALID_INPUT="zc.forms.live.integform.invalidinput.errormsg";
    public static final String SORT_RECORD_OPERATION = "Sort Record";
    
    public static final String SEARCH_RECORD_OPERATION = "Search Record";
    
    public static final String SEARCH_AND_SORT_RECORD_OPERATION = "Search And Sort Record";
    
    public static final String RECORD_SUMMARY_OPERATION = "Record Summary";
    
    public static final String REPORT_LOAD_OPERATION = "Load Report";
    
    public static final int RANGE_THRESHOLD = 200;
    
    public static final String VIEW_OPERATION_TYPE = "viewOperationType";
    
    public static final String VIEW_METAOBJECT_KEY = "viewMetaObject";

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
     * Maps a service link name to its display name, and LinkedHashMap keeps the order in which the
     * static block adds providers. After class load the field points to an unmodifiable view, so
     * any later put throws UnsupportedOperationException.
     */
    public static Map<String, String> smsServiceList = new LinkedHashMap<String, String>();

    private static Logger logger = Logger.getLogger(IntegrationUtil.class.getName());

    static
    {
    	// The rebrand setting "skipdefaultconnection" decides whether the first default entry is
    	// offered; any value other than exactly "true", including null, keeps it.
    	String skipDefaultStr = BusinessUtil.getRebrandValForKey("skipdefaultconnection");
        boolean skipDefault = skipDefaultStr != null && "true".equals(skipDefaultStr);

        if(!skipDefault){
            smsServiceList.put("zoho", "Zoho");
        }
        smsServiceList.put("twilio", "Twilio");
        smsServiceList.put("clickatell", "Clickatell");
        smsServiceList.put("hoiio", "Hoiio");
        smsServiceList.put("clockworksms", "ClockWorkSMS");
        smsServiceList.put("screenmagic", "ScreenMagic");
        // Wrapping comes after every put; moving it earlier would make the remaining puts throw.
        smsServiceList = Collections.unmodifiableMap(smsServiceList);
    }

    /**
     * Maps the label (link) name of a service module field to its API link name through the
     * service's config.
     */
    public static String getApiLinkName(String serviceName,String  moduleName,String labelName) throws JSONException{
        return BasicServiceConfig.getApiLinkNameForLinkName( serviceName, moduleName, labelName);

    }

    /**
     * Resolves labels in list order, so the result lines up index by index with labelNames; an
     * empty list gives an empty list and a null list throws NullPointerException in the for-each.
     */
    public static List<String> getApiLinkNames(String serviceName,String  moduleName,List<String> labelNames) throws JSONException{
       List<String> apiLinkNames = new ArrayList<>();

       for (String labelName : labelNames){
           apiLinkNames.add(BasicServiceConfig.getApiLinkNameForLinkName( serviceName, moduleName, labelName));
       }
            return apiLinkNames;
    }

    /**
     * isFieldRequiredForApi, getDisplayName and the column-header builders read isMandatory,
     * displayName and searchOperators from the object returned here.
     */
    public static JSONObject getFieldMetaForLabelName(String serviceName,String moduleName,String labelName) throws JSONException {

            return BasicServiceConfig.getFieldMetaForLinkName( serviceName, moduleName, labelName);        
    }

    /**
     * Reverse of getApiLinkName; constructErrorMessage uses it to find the form field behind an
     * API link name.
     */
    public static String getLabelName (String serviceName,String moduleName, String apiLinkName) throws JSONException{

      return BasicServiceConfig.getLinkNameForApiLinkName( serviceName, moduleName, apiLinkName);
	}

    /**
     * Flattens one level of a JSON object into strings; optString returns numbers and booleans as
     * their text and nested objects as their JSON text.
     */
    private static Map<String,String> getServiceMetaMap (JSONObject serviceMeta) {

        Iterator<String> keysIter = serviceMeta.keys();
        Map<String,String> map = new HashMap<>();

        while (keysIter.hasNext()) {
           String key = keysIter.next();
           map.put(key, serviceMeta.optString(key));
         }
        return map;
    }

    /**
     * Copies every key of firstObj and then every key of secondObj into a new object, so on a
     * shared key the second value wins: {a:1,b:2} merged with {b:3} gives {a:1,b:3}. Neither input
     * is changed, but nested values are the same objects, not copies.
     */
    public static JSONObject mergeJsonObjects (JSONObject firstObj , JSONObject secondObj ) throws JSONException {

        JSONObject mergedJson = new JSONObject();

        Iterator firstKeyItr = firstObj.keys();
        while( firstKeyItr.hasNext() ) {
            String key = (String) firstKeyItr.next();
            mergedJson.put(key, firstObj.get(key));
        }

        Iterator secondKeyItr = secondObj.keys();
        while( secondKeyItr.hasNext() ) {
            String key = (String) secondKeyItr.next();
            mergedJson.put(key, secondObj.get(key));
        }
        return mergedJson;
    }

    /**
     * A missing isMandatory entry is treated as a lookup failure and raised as JSONException
     * rather than read as false.
     */
    public static boolean isFieldRequiredForApi(String serviceName,String moduleName,String labelName) throws JSONException{

        JSONObject fieldMeta = getFieldMetaForLabelName(serviceName, moduleName, labelName);
        if(fieldMeta.has("isMandatory")){
            return fieldMeta.getBoolean("isMandatory");
        }else{
            throw new JSONException("Unable to retrieve fieldMeta for "+ serviceName +" ::: "+ moduleName +" ::: "+labelName);

        }
    }

    /**
     * The value is returned through toString, so a non-string displayName comes back as its text;
     * a missing key throws instead of falling back to the label.
     */
    public static String getDisplayName(String serviceName,String moduleName,String labelName) throws JSONException{

        JSONObject fieldMeta = getFieldMetaForLabelName(serviceName, moduleName, labelName);
        if(fieldMeta.has("displayName")){
          return fieldMeta.get("displayName").toString();
        }else{
            throw new JSONException("Unable to retrieve displayName for "+ serviceName +" ::: "+ moduleName +" ::: "+labelName);
        }
    }
    
    /**
     * Builds one summary object per non-deprecated service available in the given context, in the
     * order fetchByContext returns them.
     */
    public static List<JSONObject> getIntegrationServiceDetails(IntegrationContext.ContextVariant context) throws Exception {
        List<JSONObject> result = new ArrayList<JSONObject>();
        List<ServiceInfo> serviceList = ZCIntegServices.getInstance().fetchByContext(context);
        for (int i = 0; i < serviceList.size(); i++) {
            ServiceInfo serviceInfo = serviceList.get(i);
            if (!serviceInfo.isDeprecated()) {
                String serviceName = serviceInfo.getDisplayName();
                // VALUE keeps the raw name from ServiceInfo, while DISPLAYNAME holds the name
                // after BasicServiceConfig maps it for display.
                String displayName = BasicServiceConfig.getServiceDisplayName(serviceName);
                JSONObject serviceMeta = new JSONObject();
                serviceMeta.put(DISPLAYNAME, displayName);
                serviceMeta.put(LINKNAME, serviceInfo.getServiceLinkName());
                serviceMeta.put(VALUE, serviceName);
                serviceMeta.put(CONNECTOR_LINK_NAME, serviceInfo.getCurrentVersionLinkName());
                serviceMeta.put("logoUrl", serviceInfo.getLogoUrl());
                // True only when the service has two or more version ids; a single version gives
                // false.
                serviceMeta.put("hasMultipleVersion", serviceInfo.getVersionIdMap().size() > 1);
                result.add(serviceMeta);
            }
        }
        return result;
    }
    
    /**
     * Returns the first record of a successful response, or null when the status is not SUCCESS or
     * the record list is empty, so callers must handle null.
     */
    public static JSONObject getDataThroughAPIForIntegComp(Long formComponentId, String tpRecId) throws Exception {
	IntegResponseInfo apiResponse = getDataThroughAPI(formComponentId, tpRecId);
	JSONObject data = null;
	if(apiResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
	    JSONArray records = new JSONArray(apiResponse.getData());
	    if(records.length() > 0) {
		data = records.getJSONObject(0);
	    }
	}
	return data;
    }
    
    /**
     * Asks the service module behind a lookup field for the one record tpRecId, through a
     * ServiceModuleQuery bound to the field's datasource.
     */
    public static IntegResponseInfo getDataThroughAPI(Long formComponentId, String tpRecId) throws Exception {
	ZCFormField baseField = MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
	ZCDataSource datasource = ZCDataSource.getInstance(baseField.getServiceModuleId());
	// A one-element list, so the query asks for exactly tpRecId.
	List<String> idList = new ArrayList<String>();
	idList.add(tpRecId);
	logger.log(Level.SEVERE, "PERSIST DATA FOR INSERT TASK DS DEBUG ::: Query failed so hitting api with ::: idList ::: " , idList);
	ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
	// Supplies this field's API link name to label name mapping; callers later read the returned
	// records by label name.
	moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD, baseField));
	moduleQuery.setRecordIds(idList);
	moduleQuery.setValueTransformationNeeded(false);
	// The application id comes from the form of the field returned by
	// getParentFieldForInlineSubformField.
	moduleQuery.setApplicationId(baseField.getParentFieldForInlineSubformField().getForm().getApplicationId());
	moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, baseField));
	moduleQuery.setContext(14);
	moduleQuery.setDatasource(datasource);
	ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);
	return moduleManager.getRecordsForIds();
    }
    
    /**
     * Turns a record list into lookup choices. The result always has two entries: index 0 maps
     * each record id to {id, text, actualText}, and index 1 is an error object with status and
     * message that stays empty on success.
     */
    public static JSONArray getFormattedDataForIntegrationCombinedFields(IntegResponseInfo apiResponse, ZCFormField field) throws Exception {
	JSONObject actualChoices = new JSONObject();
        JSONObject errorResponse = new JSONObject();
        JSONArray data = new JSONArray();
        ZCForm refForm = field.getRefForm();
	ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());

	if(apiResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
            // primaryId is the key in each API record that holds the record identifier for this
            // datasource and referred form.
            String primaryId = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, refForm);
            JSONArray records = new JSONArray(apiResponse.getData());
            for(int i=0; i < records.length(); i++) {
                JSONObject apiRecord = records.getJSONObject(i);
                StringBuffer displayValue = new StringBuffer();
                StringBuffer actualValue = new StringBuffer();
		for(Form_Select_Fields lookedUpField: field.getCombinedLookupComponents()) {
		    // Each component's separator is padded on the right with getTrailingSpace() spaces and
		    // written before its value. With components (separator "", 0 spaces) and ("-", 1
		    // space) and values A and B, the text becomes "A- B".
		    displayValue.append(StringUtils.rightPad(lookedUpField.getSeparator(), lookedUpField.getTrailingSpace().intValue()+lookedUpField.getSeparator().length()));
		    String labelName = refForm.getFormField(lookedUpField.getFormComponentId()).getLabelName();
		    // JSON null becomes an empty string, but a label missing from the record makes get
		    // throw JSONException.
		    Object value = !JSONObject.NULL.equals(apiRecord.get(labelName)) ? apiRecord.get(labelName) : "";
		    displayValue.append(value);
                    // actualText adds FILTER_COMMA_CONSTANT after every value, and the trailing
                    // one is cut off below.
                    actualValue.append(value + DataModelConstants.FILTER_COMMA_CONSTANT);
		}
                // Deletes from the last separator to the end, so A and B give A, separator, B.
                // With no combined lookup components, lastIndexOf returns -1 and delete throws
                // StringIndexOutOfBoundsException.
                String combinedValue = actualValue.delete(actualValue.lastIndexOf(DataModelConstants.FILTER_COMMA_CONSTANT), actualValue.length()).toString();

		JSONObject creatorRecord = new JSONObject();
		creatorRecord.put(ID, apiRecord.get(primaryId));
		creatorRecord.put(TEXT, displayValue.toString());
                creatorRecord.put(ACTUAL_TEXT, combinedValue);
		// Choices are keyed by the id cast to String, so a non-string identifier throws
		// ClassCastException, and records that repeat an id keep only the last one.
		actualChoices.put((String)apiRecord.get(primaryId), creatorRecord);
            }
	} else {
	    errorResponse.put("status", apiResponse.getResponseStatus().getStatus());
            errorResponse.put("message", apiResponse.getMessage());
	}
	data.put(actualChoices);
        data.put(errorResponse);
	return data;
    }
    
    /**
     * Returns a row of the referred form's table for a third-party record id. It uses the stored
     * row if one exists; otherwise it builds a row from the service's data and inserts it first
     * when persistIfNotFound is true. Returns null when neither the table nor the service has the
     * record.
     */
    public static Row persistDataForInsertTaskDS(Long formComponentId,String tpRecId,DelugeSystemProps systemVars, boolean persistIfNotFound) throws Exception {
		ZCFormField baseField = MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		String referredIdFieldColName = baseField.getRefFieldColumnName();
		String referredFormTableName = baseField.getRefFormTableName();
		String pkColName = MetaDataUtil.getTableDefinitionByName(referredFormTableName).getPrimaryKey().getName();
		logger.log(Level.SEVERE, "PERSIST DATA FOR INSERT TASK DS DEBUG ::: tpRecordID ::: " + tpRecId + " referredIdFieldColName ::: "+referredIdFieldColName+" referredFormTableName ::: "+referredFormTableName+ " pkColName ::: "+pkColName+ " ::: " );
		SelectQuery query = new SelectQueryImpl(new Table(referredFormTableName));
		query.addSelectColumn(new Column(null, "*"));
		// Filters the referred table on its referred-id column against tpRecId; getRow below
		// yields the first matching row or null.
		Criteria criteria = new Criteria(new Column(referredFormTableName, referredIdFieldColName), tpRecId, 0);
		query.setCriteria(criteria);
		Persistence persistence = AppCreatorUtil.getPersistence();
		DataObject dobj = persistence.get(query);
		Row referredTableRow = dobj.getRow(referredFormTableName);

		// A stored row wins, so the service is called only on a local miss.
		if (referredTableRow != null) {
			return referredTableRow;
		}

		// Only the combined lookup columns are copied from the service record, keyed by label
		// name; the new row's other columns stay unset.
		Map<String, String> reqdFieldLabelNamesVsColNames = IntegrationUtil.getReqdFieldLabelNamesVsColNames(baseField);
		JSONObject responseData = IntegrationUtil.getDataThroughAPIForIntegComp(formComponentId,tpRecId);
		if (responseData != null) {
			referredTableRow = new Row(referredFormTableName);
			referredTableRow.set(referredIdFieldColName, tpRecId);
			for (Map.Entry<String, String> labelVsCol : reqdFieldLabelNamesVsColNames.entrySet()) {
				// responseData.get throws JSONException if the service record lacks one of these
				// labels.
				referredTableRow.set(labelVsCol.getValue(), responseData.get(labelVsCol.getKey()));
			}	
			if (persistIfNotFound) {
                // Audit columns are filled only on the persist path, from the login user's id and
                // the current date-time in systemVars.
                Long loginUserId = AppCreatorAuthUtil.getUserIdForZuid(String.valueOf(systemVars.getLoginZUID()));
		referredTableRow.set(DataModelConstants.COLUMN_ADDEDUSER_ID, loginUserId);
                referredTableRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID, loginUserId);

                referredTableRow.set(DataModelConstants.COLUMN_ADDEDTIME, systemVars.getCurrentDateTime());
                referredTableRow.set(DataModelConstants.COLUMN_MODIFIEDTIME, systemVars.getCurrentDateTime());
                DataObject dob = persistence.constructDataObject();
				dob.addRow(referredTableRow);
				persistence.update(dob);
				// Returns the row as held in the data object after update rather than the local
				// referredTableRow.
				return dob.getRow(referredFormTableName, referredTableRow);
			} else {
				// Without persistence the caller gets an unsaved row that carries the referred id
				// and lookup values but no audit columns.
				return referredTableRow;
			}
			
		}
		logger.log(Level.SEVERE, "PERSIST DATA FOR INSERT TASK DS FAILED FOR ID ::: " + tpRecId +" with Error Message ::: ");
		return null;
    }
    
    /**
     * Returns the service module's fields as a list, dropping any whose fieldType is in
     * Fields.lookupExcludedFieldsList; a missing fieldType reads as 0 through optInt.
     */
    public static List getIntegServiceFields(ZCFormField field) throws Exception {
	ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
	ModuleMetaManager moduleMetaManager = ModuleMetaManager.getInstance(datasource);
	JSONArray serviceFields = moduleMetaManager.getFields();
        List<Integer> lookupExcludedFieldsList = Fields.lookupExcludedFieldsList;
	int i = 0;
	while(i < serviceFields.length()) {
	    JSONObject fieldMeta = serviceFields.getJSONObject(i);
            int fieldType = fieldMeta.optInt("fieldType");
            if(!lookupExcludedFieldsList.contains(fieldType)) {
                fieldMeta = datasource.getFieldForApiLinkName(fieldMeta.optString("apiLinkName")).getBasicJSON();
                // The index moves on only when an element is kept.
                i++;
            } else {
                // removal shifts the next element into index i
                serviceFields.remove(i);
            }
	}
	return Conversion.toList(serviceFields);
    }
        
    /**
     * Treats JSONObject.NULL and the empty string as empty. Anything else goes through
     * String.valueOf, so a Java null becomes "null" and counts as not empty, and so does " ".
     */
    public static boolean isNotEmpty(Object value) {
        if (JSONObject.NULL.equals(value)) {
            return false;
        }
        return org.apache.commons.lang3.StringUtils.isNotEmpty(String.valueOf(value));
    }
    
    public static void writeIntegrationLog(Long appId, JSONObject logDetails) throws Exception {
        // Passes a new object parsed from logDetails' text, so later changes on either side do not
        // reach the other.
        AppLogsUtil.integrationLog(appId, new JSONObject(logDetails.toString()));
    }
    
    /**
     * Changes formFields in place: removes entries whose fieldType is excluded and strips
     * apiLinkName and pickListValues from the rest. getInt throws when fieldType is absent, unlike
     * the optInt in getIntegServiceFields.
     */
    public static void filterApiFields(JSONArray formFields) throws Exception {
        int i = 0;
        while (i < formFields.length()) {
            JSONObject fieldMeta = formFields.getJSONObject(i);
            int compType = fieldMeta.getInt("fieldType");
            if (Fields.lookupExcludedFieldsList.contains(compType)) {
                // Skips i++ because the removal shifts the next entry into index i.
                formFields.remove(i);
                continue;
            }
            fieldMeta.remove("apiLinkName");
            fieldMeta.remove("pickListValues");
            i++;
        }
    }
 
    /**
     * Splits a public service module's field link names into mandatoryFields and otherFields,
     * keeping the metadata order.
     */
    public static JSONObject getMandAndOtherFields(String serviceName, String moduleName) {

        JSONObject mandAndOtherfields = new JSONObject();
        List<String> mandFields = new ArrayList<>();
        List<String> otherFields = new ArrayList<>();
        try {
        // The service version is looked up by the public link name generated from serviceName.
        ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC,ServiceUtil.generateLinkName(serviceName));
        JSONArray apiFields = ModuleMetaManager.getInstance(serviceVersion.getVersionId(), moduleName).getFields();
            for (int i = 0; i < apiFields.length(); i++) {
                JSONObject fieldMeta = apiFields.getJSONObject(i);
                if(fieldMeta.getBoolean("isMandatory")){
                    mandFields.add(fieldMeta.get(LINKNAME).toString());
                }else{
                otherFields.add(fieldMeta.get(LINKNAME).toString());
                }
            }
            mandAndOtherfields.put("mandatoryFields", mandFields);
            mandAndOtherfields.put("otherFields", otherFields);
        } catch (Exception e) {
        logger.log(Level.SEVERE, "GET MAND_AND_OTHER FIELDS FAILED  :::  " + e.getMessage(), e);
        }
        return mandAndOtherfields ;
    }
    
    /**
     * Makes every required label present by adding JSONObject.NULL for missing ones; existing
     * values, including ones already null, are left as they are.
     */
    public static void postProcessRecordForReport(JSONObject recForReport, List<String> requiredFieldLabelNames) throws JSONException{
        for(String labelName:requiredFieldLabelNames){
            if(!recForReport.has(labelName)){
                recForReport.put(labelName, JSONObject.NULL);
            }
        }
    }
    
    /**
     * Maps each combined lookup component's label name to its column in the referred form. HashMap
     * does not keep component order, and a repeated label keeps only the last column.
     */
    public static Map<String, String> getReqdFieldLabelNamesVsColNames(ZCFormField field) throws DataAccessException, MissingMetaObjectException {
        ZCForm refForm = field.getRefForm();
        Map<String, String> reqdFieldLabelNamesVsColNames = new HashMap<String, String>();
        List<Form_Select_Fields> lookedUpFields = field.getCombinedLookupComponents();
        for(Form_Select_Fields lookedUpField : lookedUpFields) {
	    Form_Component formComp = refForm.getFormComponentEntity(lookedUpField.getFormComponentId());
	    reqdFieldLabelNamesVsColNames.put(formComp.getLabelName(), formComp.getColumnName());
	}
        return reqdFieldLabelNamesVsColNames;
    }
    
    /**
     * Key order follows the HashMap, not the lookup component order, so callers should not rely on
     * position.
     */
    public static List<String> getReqdFieldLabelNames(ZCFormField field) throws DataAccessException, MissingMetaObjectException {
        Map<String, String> reqdFieldLabelNamesVsColNames = getReqdFieldLabelNamesVsColNames(field);
	return new ArrayList<String>(reqdFieldLabelNamesVsColNames.keySet());
    }
    
    /**
     * Walks getCombinedLookupFormFields, so column names come in that iterator's order, unlike the
     * label list above.
     */
    public static List<String> getReqdFieldColNames(ZCFormField field) throws DataAccessException, MissingMetaObjectException {
	List<String> lookedUpFieldColNames = new ArrayList<String>();
	Iterator<ZCFormField> lookedUpFields = field.getCombinedLookupFormFields();
	while(lookedUpFields.hasNext()) {
	    lookedUpFieldColNames.add(lookedUpFields.next().getColumnName());
	}
	return lookedUpFieldColNames;
    }
    
    /**
     * Collects each combined lookup field's display name in iteration order; the next method does
     * the same for label names.
     */
    public static JSONArray getCombinedFieldDisplayNames(ZCFormField field) throws Exception {
        JSONArray combinedDisplayNames = new JSONArray();
        Iterator<ZCFormField> fieldNameIter = field.getCombinedLookupFormFields();
        while (fieldNameIter.hasNext()) {
            ZCFormField zcField = fieldNameIter.next();
            combinedDisplayNames.put(zcField.getDisplayName());
        }
        return combinedDisplayNames;
    }
    
    public static JSONArray getCombinedFieldLabelNames(ZCFormField field) throws Exception {
        JSONArray combinedDisplayNames = new JSONArray();
        Iterator<ZCFormField> fieldNameIter = field.getCombinedLookupFormFields();
        while (fieldNameIter.hasNext()) {
            ZCFormField zcField = fieldNameIter.next();
            combinedDisplayNames.put(zcField.getLabelName());
        }
        return combinedDisplayNames;
    }
    
    /**
     * Builds one header object per combined lookup component. Display name and searchability come
     * from the datasource field, the criteria operator comes from ModuleManager's meta for the
     * field type, and the operator list comes from the service's field metadata.
     */
    public static JSONArray getColumnHeaders(ZCFormField field) throws Exception {
    	JSONArray colHeadersMeta = new JSONArray();
    	ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
	ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        moduleQuery.setDatasource(datasource);
	ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);
	ZCConnection connection = datasource.getConnection();
	// The connector display name and the datasource API link name are the service and module pair
	// that getFieldMetaForLabelName expects.
	String serviceName = connection.getConnector().getDisplayName();
	String moduleName = datasource.getApiLinkName();
        ZCForm refForm = field.getRefForm();
        List<Form_Select_Fields> lookedUpFields = field.getCombinedLookupComponents();
        for(Form_Select_Fields lookedUpField : lookedUpFields) {
	    JSONObject dispField = new JSONObject();
	    Form_Component formComp = refForm.getFormComponentEntity(lookedUpField.getFormComponentId());
	    ZCFormField displayField = refForm.getFormField(formComp.getFormComponentId());
	    ZCDataSourceField datasourceField = datasource.getFieldForModuleFieldId(displayField.getIntegModuleFieldId());
	    dispField.put(DISPLAYNAME, datasourceField.getDisplayName());
	    dispField.put("labelName", displayField.getLabelName());
	    dispField.put("isSearchable", datasourceField.isSearchable());
	    dispField.put(CRITERIA_OPERATOR, moduleManager.criteriaMetaForFieldType(datasourceField.getFieldType()).optString(CRITERIA_OPERATOR));
            JSONObject fieldMeta = getFieldMetaForLabelName(serviceName, moduleName, displayField.getLabelName());
	    // optJSONArray returns null when searchOperators is missing or not an array, and
	    // JSONObject.put with a null value removes the key, so such headers have no
	    // supportedOperators entry.
	    dispField.put(SUPPORTED_OPERATORS, fieldMeta.optJSONArray("searchOperators"));	        	    
	    colHeadersMeta.put(dispField);
	}
	return colHeadersMeta;
    }
    
     /**
      * Holds the same values as getColumnHeaders under snake_case keys: display_name, label_name,
      * is_searchable, criteria_operator and supported_operators.
      */
     public static JSONArray getColumnHeadersForFormMeta(ZCFormField field) throws Exception {
    	JSONArray colHeadersMeta = new JSONArray();
    	ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
	ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        moduleQuery.setDatasource(datasource);
	ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);
	ZCConnection connection = datasource.getConnection();
	String serviceName = connection.getConnector().getDisplayName();
	String moduleName = datasource.getApiLinkName();
        ZCForm refForm = field.getRefForm();
        List<Form_Select_Fields> lookedUpFields = field.getCombinedLookupComponents();
        for(Form_Select_Fields lookedUpField : lookedUpFields) {
	    JSONObject dispField = new JSONObject();
	    Form_Component formComp = refForm.getFormComponentEntity(lookedUpField.getFormComponentId());
	    ZCFormField displayField = refForm.getFormField(formComp.getFormComponentId());
	    ZCDataSourceField datasourceField = datasource.getFieldForModuleFieldId(displayField.getIntegModuleFieldId());
	    dispField.put("display_name", datasourceField.getDisplayName());
	    dispField.put("label_name", displayField.getLabelName());
	    dispField.put("is_searchable", datasourceField.isSearchable());
	    dispField.put("criteria_operator", moduleManager.criteriaMetaForFieldType(datasourceField.getFieldType()).optString(CRITERIA_OPERATOR));
            JSONObject fieldMeta = getFieldMetaForLabelName(serviceName, moduleName, displayField.getLabelName());
	    dispField.put("supported_operators", fieldMeta.optJSONArray("searchOperators"));	        	    
	    colHeadersMeta.put(dispField);
	}
	return colHeadersMeta;
    }
    
    /**
     * Resolves messageString in the current request's locale. A non-empty apiLinkName is traced
     * back to a form field through the form's datasource, the service and module names, and the
     * label name; that field's display name fills the message's one placeholder. Only the exact
     * empty string skips the lookup, so null takes the first branch.
     */
    public static String constructErrorMessage(String apiLinkName, String messageString,ZCForm form) throws Exception{
        String message;
        if(!"".equals(apiLinkName)){
            ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
            ZCConnection connection = datasource.getConnection();
            String serviceName = connection.getConnector().getDisplayName();
            String moduleName = datasource.getApiLinkName();
            String labelName = getLabelName(serviceName,moduleName,apiLinkName);
            String displayName = form.getFormField(labelName).getDisplayName();
            message= AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(IAMUtil.getCurrentRequest()),messageString,new String[]{displayName});
        } else{
            message= AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(IAMUtil.getCurrentRequest()),messageString);
        }
        return message;
    }
    
    /**
     * Resets properties of an integration form: the record owner becomes Added_User, and entry
     * limits, per-IP and per-user restrictions and their messages are cleared.
     */
    public static void resetIntegrationFormProperties(FormBean formBean, boolean isFormUpdate) {
        if(!isFormUpdate){
            // The feature property is zeroed only for a new form; on update its value is kept.
            formBean.setFeatureProperty(0L);
        }
        formBean.setRecordOwner("Added_User");

        formBean.setNoOfAllowedEntries(null);
        formBean.setAllowedEntriesMsg(null);

        formBean.setOneEntryPerIP(false);
        formBean.setOneEntryPerIPMsg(null);
        formBean.setOneEntryPerUser(false);
        formBean.setOneEntryPerUserMsg(null);
    }
    
    /**
     * Logs which external service, module and operation a field touched. Service codes 1 to 3 and
     * operation codes 1 to 5 get names; any other code is logged as null.
     */
    public static void logExternalFieldDetails(Integer service, Integer module, Integer operation) {
        try{
            String serviceName = null, moduleName = null, operationString = null;

            // Switching on an Integer unboxes it, so a null service or operation throws
            // NullPointerException, which the catch below logs instead of rethrowing.
            switch (service) {
                case 1:
                    serviceName = "ZohoCRM";
                    moduleName = ZohoIntegrationUtil.getCRMLinkName(module);
                    break;
                case 2:
                    // Service code 2 has no module lookup; one fixed name fills both slots.
                    moduleName = "GApps";
                    serviceName = "GApps";
                    break;
                case 3:
                    serviceName = "SDP-OD";
                    moduleName = ZohoIntegrationUtil.getSDPODLinkName(module);
                    break;
                default:
                    break;
            }
            switch (operation) {
                case 1:
                    operationString = "Add Field";
                    break;
                case 2:
                    operationString = "Update Field";
                    break;
                case 3:
                    operationString = "Data/Option Fetch from Web/UI";
                    break;
                case 4:
                    operationString = "Data/Option Fetch from API";
                    break;
                case 5:
                    operationString = "Data/Option Fetch from Old API / other old sources";
                    break;
            }
            logger.log(Level.SEVERE, "-EXTERNAL FIELD- : Service : {0} ; Module : {1} ; Operation : {2}", new Object[]{serviceName, moduleName, operationString});
            } catch (Exception ex) {
              logger.log(Level.SEVERE, "Exception occurred while logging service & module details.", ex);
       }
    }
    
}
