/*
 * Static helpers that tie form fields backed by external service modules to their data. They list
 * the services available for a context, fetch a record by its third-party id through the module's
 * connector, store it as a row in the referenced form's table, and format fetched records into
 * choice lists and column headers. Many methods start from a ZCFormField and resolve its
 * ZCDataSource from the field's service module id. They then walk the combined lookup fields to
 * decide which values to read or show. persistDataForInsertTaskDS reads the local table first and
 * falls back to getDataThroughAPIForIntegComp, which wraps getDataThroughAPI. Besides the logger,
 * the only shared state is the unmodifiable SMS provider map built when the class loads.
 */
package com.zoho.creator.integration;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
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
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.IntegrationContext;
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
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.workengine.services.integration.Conversion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, so callers use it as
 * IntegrationUtil.method(...) without creating an object.
 */
public class IntegrationUtil {
	private static Logger logger = Logger.getLogger(IntegrationUtil.class.getName());
	
	/**
	 * Several of these strings double as JSON keys in the methods below: ID, TEXT and ACTUAL_TEXT
	 * for choice entries, DISPLAYNAME, LINKNAME, VALUE and CONNECTOR_LINK_NAME for service
	 * listings, and SUPPORTED_OPERATORS for column headers.
	 */
	public static final String SMS           = "SMS";
    public static final String DOCUMENTLIBRARY = "Document Library";
    
    public static final String PROJECTS_CONNECTION_NAME = "internal_zohoprojects";
    public static final String DESK_CONNECTION_NAME = "internal_zohosupport";
    public static final String DESK_SERVICE_NAME = "zohosupport";
    public static final String PROJECTS_SERVICE_NAME = "zohoprojects";
    
    public static final String STATUS_CODE          =	"statusCode";
    public static final String RESPONSE_STRING  	= 	"responseString";
    public static final String NO_DATA         	 	= 	"nodata";
    public static final String API_ERROR      	 	= 	"error";
    public static final String ERROR_MSG      		= 	"errorMsg";
    public static final String API_STATUS_SUCCESS   =  	"Success";
    public static final String API_STATUS_FAILURE   =  	"Failure";
    
    public static final String FORM_EXECUTION_CONTEXT 	  	  = "Form";
    public static final String VIEW_EXECUTION_CONTEXT 	  	  = "View";
    public static final String FIELD_EXECUTION_CONTEXT	  	  = "Field";
    public static final String WORKFLOW_EXECUTION_CONTEXT	  = "Workflow";
    public static final String OPERATION_TYPE         	  	  = "Operation";
    public static final String ADD_RECORD_OPERATION   	  	  = "Add Record";
    public static final String UPDATE_RECORD_OPERATION	  	  = "Update Record";
    public static final String DELETE_RECORD_OPERATION	  	  = "Delete Record";
    public static final String LIST_RECORD_OPERATION      	  = "List Record";
    public static final String MESSAGE_KEY            	  	  = "messageKey";
    public static final String SHOW_ALERT             	  	  = "showAlert";
    
    public static final String INTEGFORM_INVALID_INPUT 					  = "zc.forms.live.integform.invalidinput.errormsg";
    public static final String SORT_RECORD_OPERATION 					  = "Sort Record";
    public static final String SEARCH_RECORD_OPERATION 					  = "Search Record";
    public static final String SEARCH_AND_SORT_RECORD_OPERATION 		  = "Search And Sort Record";
    public static final String RECORD_SUMMARY_OPERATION                   = "Record Summary";
    public static final String REPORT_LOAD_OPERATION                      = "Load Report";
    public static final int    RANGE_THRESHOLD                     	      = 200;
    public static final String VIEW_OPERATION_TYPE                        = "viewOperationType";
    public static final String VIEW_METAOBJECT_KEY                        = "viewMetaObject";
    
    public static final int INTEGRATION_CONNECTION = 1;
    public static final int SMS_CONNECTION         = 2;
    public static final int PAYMENT_CONNECTION     = 3;
    
    public static final String ID           = "id";
    public static final String TEXT         = "text";
    public static final String ACTUAL_TEXT  = "actualText";
    
    public static final String DOMAIN_SERVICENAME = "servicename";
    public static final String IS_EXTERNAL = "isExternal";
    
    public static final String LINKNAME     = "linkName";
    public static final String DISPLAYNAME  = "displayName";
    public static final String VALUE        = "value";  
    public static final String SERVICE_DISPLAYNAME = "serviceDisplayName";
    public static final String SERVICE_VERSION_ID = "serviceVersionId";
    public static final String CONNECTOR_LINK_NAME = "connectorLinkName";
    public static final String API_LINK_NAME = "apiLinkName";
    public static final String CRITERIA_ENCLOSER_OPENING ="criteriaEncloserOpening";
    public static final String CRITERIA_ENCLOSER_CLOSING ="criteriaEncloserClosing";
    public static final String CRITERIA_OPERATOR = "criteriaOperator";
    public static final String SUPPORTED_OPERATORS = "supportedOperators";
    
    public static final String INVALID_DATA = "INVALID_DATA";
    /**
     * Key under which persistDataForInsertTaskDS stores the application date format in the
     * processing meta, and from which transformIntegrationFieldDisplayValue reads it back; both
     * sides must use this same key.
     */
    public static final String APP_DATE_FORMAT = "app_date_format";

    /**
     * SMS provider link names mapped to display names. The LinkedHashMap keeps insertion order, so
     * the default entry, when present, comes first. The static block then replaces the map with an
     * unmodifiable view, so any later put throws UnsupportedOperationException.
     */
    static public Map<String,String> smsServiceList = new LinkedHashMap<String,String>();

    static 
    {
    	// The default provider entry is left out only when the rebranding value for
    	// skipdefaultconnection is exactly the string "true"; a missing (null) value or any other
    	// text keeps it.
    	String skipDefaultStr = BusinessUtil.getRebrandValForKey("skipdefaultconnection");
    	boolean skipDefault = (skipDefaultStr != null && "true".equals(skipDefaultStr)) ? true : false;
    	if(!skipDefault) {
    		smsServiceList.put("zoho", "Zoho");
    	}
        smsServiceList.put("twilio", "Twilio");
        smsServiceList.put("clickatell", "Clickatell"); 
        smsServiceList.put("hoiio", "Hoiio"); 
        smsServiceList.put("clockworksms", "ClockWorkSMS");
        smsServiceList.put("screenmagic", "ScreenMagic"); 
        smsServiceList = Collections.unmodifiableMap(smsServiceList);
    }
    
    /**
     * Builds one JSON summary per service returned for the context, in the order fetchByContext
     * gives them. VALUE repeats the display name and CONNECTOR_LINK_NAME carries the current
     * version's link name. hasMultipleVersion is true only when the version map holds two or more
     * entries, so a map of size 1 gives false.
     */
    public static List<JSONObject> getIntegrationServiceDetails(IntegrationContext.ContextVariant context) throws Exception {
   		List<JSONObject> result = new ArrayList<JSONObject>();
		List<ServiceInfo> serviceList=ConnectorUtil.fetchByContext(context);
		for (int i = 0; i < serviceList.size(); i++) {
			ServiceInfo serviceInfo = serviceList.get(i);
			if (serviceInfo.isDeprecated()) {
				// Deprecated services are skipped.
				continue;
			}
			JSONObject serviceMeta = new JSONObject();
			serviceMeta.put(DISPLAYNAME, serviceInfo.getDisplayName());
			serviceMeta.put(LINKNAME, serviceInfo.getServiceLinkName());
			serviceMeta.put(VALUE, serviceInfo.getDisplayName());
			serviceMeta.put(CONNECTOR_LINK_NAME, serviceInfo.getCurrentVersionLinkName());
			serviceMeta.put("logoUrl", serviceInfo.getLogoUrl());
			// Only the size of the version map is exposed here; the individual version ids are not
			// copied into the summary.
			serviceMeta.put("hasMultipleVersion", serviceInfo.getVersionIdMap().size() > 1);
			result.add(serviceMeta);	
		}
		return result;    		
    }

	/**
	 * Returns the first record of a successful fetch, or null when the status is not SUCCESS or
	 * the data array is empty. The response data must be a JSON array string, since it is parsed
	 * with new JSONArray. persistDataForInsertTaskDS treats the null result as record not found.
	 */
	public static JSONObject getDataThroughAPIForIntegComp(Long formComponentId, String tpRecId)
			throws Exception {
		IntegResponseInfo apiResponse = getDataThroughAPI(formComponentId, tpRecId);
		JSONObject data = null;
		if(apiResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONArray records = new JSONArray(apiResponse.getData());
			if(records.length() > 0) {
				data = (JSONObject) records.getJSONObject(0);
			}
		}
		return data;
	}


	/**
	 * Fetches one external record by its third-party id, choosing the route by how the
	 * datasource's connector is deployed. Values come back untransformed because
	 * setValueTransformationNeeded is false, so callers that store them must convert them
	 * themselves, as persistDataForInsertTaskDS does.
	 */
	public static IntegResponseInfo getDataThroughAPI(Long formComponentId, String tpRecId) throws Exception {
		ZCFormField baseField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		ZCDataSource datasource = ZCDataSource.getInstance(baseField.getServiceModuleId());
		logger.log(Level.SEVERE,"PERSIST DATA FOR INSERT TASK DS DEBUG ::: Query failed so hitting api with ::: idList ::: {0}", tpRecId);	
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD, baseField));
        moduleQuery.setValueTransformationNeeded(false);
        // The application id comes from the form reached through
        // getParentFieldForInlineSubformField, not from baseField's own form.
        moduleQuery.setApplicationId(baseField.getParentFieldForInlineSubformField().getForm().getApplicationId());
        moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, baseField));
        moduleQuery.setContext(14);
        moduleQuery.setDatasource(datasource);
        // Deployment types are compared by their numeric values. Code-based connectors are queried
        // with a one-element id list through ModuleManager. Every other type sets the id as the
        // record link id and runs a FETCH through TaskExecutor.
        if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
        	List<String> idList = new ArrayList<String>();
        	idList.add(tpRecId);
        	moduleQuery.setRecordIds(idList);
        	ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);
        	return moduleManager.getRecordsForIds();
        }
        else {
        	moduleQuery.setRecordLinkId(tpRecId);
            return TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.FETCH, moduleQuery);
        }
	}
	
	/**
	 * Turns a fetch response into a two-element array. Index 0 maps each record's identifier to a
	 * choice entry with ID, TEXT and ACTUAL_TEXT. Index 1 holds status and message when the fetch
	 * was not SUCCESS. Both slots are always added, empty when unused, so callers can read both
	 * positions.
	 */
	public static JSONArray getFormattedDataForIntegrationCombinedFields(IntegResponseInfo apiResponse, ZCFormField field) throws Exception {

		JSONObject actualChoices = new JSONObject(); 
	    JSONObject errorResponse = new JSONObject();
	    JSONArray data  = new JSONArray();
		ZCForm refForm = field.getRefForm();
		ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
	    
		if(apiResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			// primaryId is the label of the referenced form field that holds the datasource
			// identifier. Its value in each record becomes both the entry's ID and the map key, so
			// a later record with the same identifier replaces an earlier one.
			String primaryId = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource,refForm);
	    	JSONArray records = new JSONArray(apiResponse.getData());
	    	for(int i=0;i<records.length();i++) {
	    		JSONObject apiRecord = (JSONObject) records.getJSONObject(i);
	    		StringBuffer displayValue = new StringBuffer();
	    		StringBuffer actualValue = new StringBuffer();
	    		for(Form_Select_Fields lookedUpField : field.getCombinedLookupComponents()) {
	    			// Each part gets its separator right-padded with its trailing spaces. For
	    			// example, separator "-" with trailing space 2 pads to length 3, giving "-  "
	    			// before the value. The separator is added before the first part too, so TEXT
	    			// begins with the first component's separator.
	    			displayValue.append(StringUtils.rightPad(lookedUpField.getSeparator(), lookedUpField.getTrailingSpace() + lookedUpField.getSeparator().length()));
	    			String labelName = refForm.getFormField(lookedUpField.getFormComponentId()).getLabelName();
	    			// JSON null becomes an empty string, so neither text contains the word null. A
	    			// label absent from the record makes get throw JSONException.
	    			Object value = ! JSONObject.NULL.equals(apiRecord.get(labelName)) ? apiRecord.get(labelName) : "";
	    			displayValue.append(value);
	    			// ACTUAL_TEXT joins the raw values with FILTER_COMMA_CONSTANT, without
	    			// separators or padding. For example, values Ann and Lee build Ann, the
	    			// constant, Lee, then one trailing constant that the next step cuts off.
	    			actualValue.append(value + DataModelConstants.FILTER_COMMA_CONSTANT);
	    		}
	    		//To remove last comma.
	    		String combinedValue = actualValue.delete(actualValue.lastIndexOf(DataModelConstants.FILTER_COMMA_CONSTANT),actualValue.length()).toString();
	    		JSONObject creatorRecord = new JSONObject();
	    		creatorRecord.put(IntegrationUtil.ID, apiRecord.get(primaryId));
	    		creatorRecord.put(IntegrationUtil.TEXT, displayValue.toString());
	    		creatorRecord.put(IntegrationUtil.ACTUAL_TEXT, combinedValue);
	    		// The identifier value must be a JSON string here, because it is cast to String to
	    		// form the key.
	    		actualChoices.put((String) apiRecord.get(primaryId), creatorRecord);
	    	}
	    }
		else{
			// On a non-SUCCESS status no records are read; only the status text and message go
			// into the second slot, and the first slot stays an empty object.
			errorResponse.put("status",apiResponse.getResponseStatus().getStatus());
			errorResponse.put("message",apiResponse.getMessage());
		}
		
		data.put(actualChoices);
		data.put(errorResponse);
		return data;
	}

	/**
	 * Returns the referenced form's row for a third-party record id, reading the local table first
	 * and calling the external API only when no row exists. With persistIfNotFound true, fetched
	 * values are converted, audit columns are filled from systemVars, and the row is inserted.
	 * With false, an unsaved row holding raw values is returned. Null is returned only when the
	 * API yields no record.
	 */
	public static Row persistDataForInsertTaskDS(Long formComponentId, String tpRecId, DelugeSystemProps systemVars, boolean persistIfNotFound) throws Exception {
		ZCFormField baseField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		String referredIdFieldColName = baseField.getRefFieldColumnName();
		String referredFormTableName = baseField.getRefFormTableName();
	 	// The primary key column name is read from table metadata and used only in the log message
	 	// that follows.
	 	String pkColName = MetaDataUtil.getTableDefinitionByName(referredFormTableName).getPrimaryKey().getName();
		
	 	logger.log(Level.SEVERE,"PERSIST DATA FOR INSERT TASK DS DEBUG ::: "+"tpRecordID ::: " + tpRecId +
	 			" referredIdFieldColName ::: "+ referredIdFieldColName +  " referredFormTableName ::: "+referredFormTableName+ " pkColName ::: "+ pkColName+ " ::: ");	 	
	 	
		// Selects all columns of the referenced table where the referred id column matches
		// tpRecId; dobj.getRow then gives a row, or null when nothing matched, which decides
		// between the local and the API path.
		SelectQuery query =  (SelectQuery) new SelectQueryImpl(new Table(referredFormTableName));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column(referredFormTableName, referredIdFieldColName), tpRecId, 0);
		query.setCriteria(criteria);
		Persistence persistence = (Persistence) AppCreatorUtil.getPersistence();
		DataObject dobj = persistence.get(query);
		Row referredTableRow = dobj.getRow(referredFormTableName);
		if(referredTableRow != null) {
			return referredTableRow;
		}
		else { // Row will not be present in creator DB
			JSONObject responseData =  getDataThroughAPIForIntegComp(formComponentId, tpRecId);
		    if(responseData != null) {
		    	referredTableRow = new Row(referredFormTableName);
		    	// The new row starts with only the referred id. A column is added for each
		    	// combined lookup field whose response value is not JSON null, so null values
		    	// leave their columns unset.
		    	referredTableRow.set(referredIdFieldColName, tpRecId);
		    	ZCDataSource datasource = ZCDataSource.getInstance(baseField.getServiceModuleId());
				// The referenced application's date format is passed under APP_DATE_FORMAT, which
				// transformIntegrationFieldDisplayValue requires for date-time values.
				JSONObject processingMetaJson = new JSONObject().put(APP_DATE_FORMAT, baseField.getRefForm().getApplication().getDateFormat());
		    	Iterator<ZCFormField> displayFieldsIter = baseField.getCombinedLookupFormFields();
		    	while(displayFieldsIter.hasNext()) {
		    		ZCFormField displayField = displayFieldsIter.next();
		    		// Values are looked up by each display field's label name, so the response
		    		// keys must match those labels; get throws JSONException when a label is
		    		// missing.
		    		Object displayFieldValue = responseData.get(displayField.getLabelName());
		    		if(displayFieldValue != JSONObject.NULL) {
		    			if(persistIfNotFound) {
		    				// Conversion runs only when the row will be stored. It turns date-time
		    				// values of connector-based datasources into Date objects; otherwise
		    				// the raw response object is kept.
		    				displayFieldValue = IntegrationUtil.transformIntegrationFieldDisplayValue(datasource, displayField, displayFieldValue.toString(), processingMetaJson);
		    			}
		    			referredTableRow.set(displayField.getColumnName(), displayFieldValue);
		    		}
		    	}
		    	if(persistIfNotFound) {
		    		// The login ZUID is mapped to an internal user id, which fills both the added
		    		// and modified user columns. The added and modified times both use the same
		    		// current date-time from systemVars.
		    		Long loginUserId = AppCreatorAuthUtil.getUserIdForZuid(String.valueOf(systemVars.getLoginZUID()));
			    	referredTableRow.set(DataModelConstants.COLUMN_ADDEDUSER_ID, loginUserId);
			    	referredTableRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID, loginUserId);
			    	referredTableRow.set(DataModelConstants.COLUMN_ADDEDTIME, systemVars.getCurrentDateTime());
			    	referredTableRow.set(DataModelConstants.COLUMN_MODIFIEDTIME, systemVars.getCurrentDateTime());			    	
			    	DataObject dob=DataAccess.constructDataObject();
	    			dob.addRow(referredTableRow);
	    			// update inserts the new row; the method then returns the row as held in dob
	    			// after that call, not the local variable.
	    			persistence.update(dob); // Inserting the row in creator DB
	    			return dob.getRow(referredFormTableName, referredTableRow);
		    	}
		    	else {
		    		return referredTableRow;
		    	}
		    }
		    else {
		    	// Reached when the external fetch gives no record; the method then falls through
		    	// and returns null.
		    	logger.log(Level.SEVERE,"PERSIST DATA FOR INSERT TASK DS FAILED FOR ID ::: "+tpRecId+ " with Error Message ::: "+ "");
		    }
	    return null;
	    }
	}
	
	/**
	 * Returns the metadata of the datasource module's non-identifier fields as a List, converted
	 * from the JSON array that ModuleMetaManager returns.
	 */
	public static List getIntegServiceFields(ZCFormField field) throws Exception {
		ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
		return (List) Conversion.toList(ModuleMetaManager.getInstance(datasource).getNonIdentifierFields());
	}
	
	/**
	 * Java null and JSONObject.NULL both give false, because org.json's NULL.equals treats null as
	 * equal. Any other value is judged by its string form, so "" gives false while 0 or false give
	 * true.
	 */
	public static boolean isNotEmpty(Object value) {		

		if( JSONObject.NULL.equals(value) )
		{
			return false;
		}		
	  return StringUtils.isNotEmpty(String.valueOf(value));
	}

    /**
     * Passes a new object built from logDetails' JSON text, so the logger works on its own copy
     * rather than the caller's object.
     */
    public static void writeIntegrationLog(Long appId, JSONObject logDetails) throws Exception{
        AppLogsUtil.integrationLog(appId,new JSONObject(logDetails.toString()));
    }
	
	/**
	 * Removes, in place, every field whose fieldType is in the excluded type set, and strips
	 * apiLinkName and pickListValues from the rest. For example, [excluded, kept] removes index 0,
	 * moves kept to index 0 and then strips it, leaving one field.
	 */
	public static void filterApiFields(JSONArray formFields) throws Exception {
		int i = 0;
		while(i < formFields.length()) {
			JSONObject fieldMeta = formFields.getJSONObject(i);
			int compType = fieldMeta.getInt("fieldType");
			if(Fields.typeFieldsExcludedForIntegrationField.contains(compType)) {
				// The next field moves into index i, so i is not advanced.
				formFields.remove(i);
			}
			else {
				fieldMeta.remove("apiLinkName");
				fieldMeta.remove("pickListValues"); // Removing pick list values.
				i++;
			}
		}
	}
	
	/**
	 * Splits the public connector's non-identifier fields by their isMandatory flag into link-name
	 * lists under mandatoryFields and otherFields. The connector is found by a link name generated
	 * from serviceName. Any exception is logged and swallowed; if it happens before the lists are
	 * stored, the caller gets an empty object instead of an error.
	 */
	public static JSONObject getMandAndOtherFields(String serviceName, String moduleName) {

		JSONObject mandAndOtherfields = new JSONObject();
		List<String> mandFields = new ArrayList<String>();
		List<String> otherFields = new ArrayList<String>();
		try {
				ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil.generateLinkName(serviceName));
				JSONArray apiFields = ModuleMetaManager.getInstance(connector.getVersionId(), moduleName).getNonIdentifierFields();
				
				for( int i =0; i < apiFields.length(); i++ ) {
					JSONObject fieldMeta = apiFields.getJSONObject(i);
					if( fieldMeta.getBoolean("isMandatory") ) {
						mandFields.add(fieldMeta.get("linkName").toString());
					}
					else {
						otherFields.add(fieldMeta.get("linkName").toString());
					}
				}
				mandAndOtherfields.put("mandatoryFields",mandFields);
				mandAndOtherfields.put("otherFields",otherFields);
		} catch (Exception e) {

			logger.log(Level.SEVERE,"GET MAND_AND_OTHER FIELDS FAILED  :::  "+e.getMessage(), e);
		}
		return mandAndOtherfields;
	}

	/**
	 * Returns the column names of the combined lookup fields in iterator order; a field with no
	 * combined lookups gives an empty list.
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
	 * Same walk as getReqdFieldColNames but collecting label names, which are the keys used to
	 * read values out of API records elsewhere in this class.
	 */
	public static JSONArray getCombinedFieldLabelNames(ZCFormField field) throws Exception {
		
		JSONArray combinedDisplayNames = new JSONArray();
		Iterator<ZCFormField> fieldNameIter = field.getCombinedLookupFormFields();
		while(fieldNameIter.hasNext()) {
			ZCFormField zcField = fieldNameIter.next(); 
			combinedDisplayNames.put(zcField.getLabelName());
		}
		return combinedDisplayNames;
	}
	
	/**
	 * Builds one header per combined lookup component with displayName from the datasource field,
	 * labelName from the form field, and isSearchable. Operators are read from the connector
	 * resource only for searchable fields. The SUPPORTED_OPERATORS key is left out when the
	 * resource has no search_operators array, since optJSONArray gives null and put with null
	 * removes the key.
	 */
	public static JSONArray getColumnHeaders(ZCFormField field) throws Exception {
		JSONArray colHeadersMeta = new JSONArray();
		ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		moduleQuery.setDatasource(datasource); 
		ZCForm refForm = field.getRefForm();
		List<Form_Select_Fields> lookedUpFields = field.getCombinedLookupComponents();
		ZCConnectorResource resource = datasource.getConnector().getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule());
		for(Form_Select_Fields lookedUpField : lookedUpFields) {
			JSONObject dispField = new JSONObject();
			// Each component is resolved to its form field and then mapped to its datasource field
			// through the integration module field id.
			Form_Component formComp = refForm.getFormComponentEntity(lookedUpField.getFormComponentId());
			ZCFormField displayField = refForm.getFormField(formComp.getFormComponentId());
			ZCDataSourceField datasourceField = datasource.getFieldForModuleFieldId(displayField.getIntegModuleFieldId());
			dispField.put(DISPLAYNAME, datasourceField.getDisplayName());
			dispField.put("labelName", displayField.getLabelName());
			boolean isSearchable = datasourceField.isSearchable();
			dispField.put("isSearchable", isSearchable);
			if(isSearchable) {
				JSONObject fieldProperties = resource.getResourceFieldWithProperties(datasourceField.getApiLinkName());
				dispField.put(SUPPORTED_OPERATORS, fieldProperties.optJSONArray("search_operators"));
			}			 
			colHeadersMeta.put(dispField);
		}
		return colHeadersMeta;
	}

	/**
	 * Same header walk as getColumnHeaders, but with snake_case keys for form meta. Resource field
	 * properties are fetched for every field. Searchable fields also get criteria_operator from
	 * the properties' criteria object, which must exist because getJSONObject throws when it is
	 * missing.
	 */
	public static JSONArray getColumnHeadersForFormMeta(ZCFormField field) throws Exception {
		JSONArray colHeadersMeta = new JSONArray();
		ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		moduleQuery.setDatasource(datasource);
		ZCForm refForm = field.getRefForm();
		List<Form_Select_Fields> lookedUpFields = field.getCombinedLookupComponents();
		ZCConnectorResource resource = datasource.getConnector()
				.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule());
		for(Form_Select_Fields lookedUpField : lookedUpFields) {
			JSONObject dispField = new JSONObject();
			Form_Component formComp = refForm.getFormComponentEntity(lookedUpField.getFormComponentId());
			ZCFormField displayField = refForm.getFormField(formComp.getFormComponentId());
			ZCDataSourceField datasourceField = datasource.getFieldForModuleFieldId(displayField.getIntegModuleFieldId());
			dispField.put("display_name", datasourceField.getDisplayName());
			dispField.put("label_name", displayField.getLabelName());
			boolean isSearchable = datasourceField.isSearchable();
			dispField.put("is_searchable", isSearchable);
			JSONObject fieldProperties = resource.getResourceFieldWithProperties(datasourceField.getApiLinkName());
			if(isSearchable) {
				String criteriaOperator = fieldProperties.getJSONObject("criteria").getString(APIConstants.Common.CRITERIA_OPERATOR.getKey());
				dispField.put("criteria_operator", criteriaOperator);
				dispField.put("supported_operators", fieldProperties.optJSONArray("search_operators"));
			}
			colHeadersMeta.put(dispField);
		}
		return colHeadersMeta;
	}

	/**
	 * Applies fixed settings to integration forms: the record owner becomes Added_User, and the
	 * per-form, per-IP and per-user entry limits are cleared along with their messages. The
	 * feature property is reset to 0 only when creating, so an update keeps its existing value.
	 */
	public static void resetIntegrationFormProperties(FormBean formBean, boolean isFormUpdate) {
		if(! isFormUpdate) {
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
	 * Logs one line naming the service, module and operation for numeric codes. A code with no
	 * matching case leaves its name null, which the log prints as null. A null code throws
	 * NullPointerException when unboxed for the switch; it is caught and logged like any other
	 * failure.
	 */
	public static void logExternalFieldDetails(Integer service,Integer module,Integer operation){
		try{
			String serviceName = null;
			String moduleName = null;
			String operationString = null;
			
			// Service codes 1 and 3 resolve the module name from the module code through helper
			// lookups, while code 2 uses one fixed name for both service and module.
			switch (service) {
				case 1:
					serviceName = "ZohoCRM";
					moduleName = ZohoIntegrationUtil.getCRMLinkName(module);
					break;
				case 2:
					moduleName = "GApps";
					serviceName = "GApps";
					break;
				case 3:
					serviceName = "SDP-OD";
					moduleName = ZohoIntegrationUtil.getSDPODLinkName(module);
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
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Exception occurred while logging service & module details.", ex);
		}
	}
	
	/**
	 * This method will transform the given integ service field display value to creator form date format if the
	 * connector is connector based and the field type is the date-time type (10).
	 * 
	 * @param datasource - {@link ZCDataSource} which the given {@link ZCFormField} is attached with
	 * @param formField - the integ service {@link ZCFormField}
	 * @param fieldValue - the time value from api response
	 * @param processingMetaJson - holds the application's creator form date format.
	 * @return the date object for date-time fields, otherwise the given field value
	 * @throws Exception
	 */
	public static Object transformIntegrationFieldDisplayValue(ZCDataSource datasource, ZCFormField formField, String fieldValue, JSONObject processingMetaJson) throws Exception {
		// Only connector-based deployments are converted; any other deployment type returns
		// fieldValue unchanged.
		ZCConnector connector = datasource.getConnector();
		if(connector.getDeploymentType() == ZCIntegServiceVersion.DeploymentType.CONNECTOR_BASED) {
			ZCDataSourceField datasourceField = datasource.getFieldForModuleFieldId(formField.getIntegModuleFieldId());
			// Field type 10, marked date-time, is the only case. Its value is normalised to a
			// common format and then parsed into a Date with the application's format; every other
			// type falls through and keeps its string.
			switch(datasourceField.getFieldType()) {
			case 10: // date-time
				// processingMetaJson must hold APP_DATE_FORMAT, or getString throws JSONException.
				String dateFormat = processingMetaJson.getString(APP_DATE_FORMAT);
				fieldValue = DateTimeUtil.formatTimeToCommonFormat(fieldValue, datasourceField.getFieldType(), dateFormat);
				return DateTimeUtil.getDateObject(fieldValue, dateFormat);
			}
		}
		return fieldValue;
	}
}
