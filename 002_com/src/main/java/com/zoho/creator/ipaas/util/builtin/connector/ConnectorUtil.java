/*
 * Static helpers for public integration connectors. A meta-info implementation is loaded by
 * reflection, and its persistence is used to find unused service and version link names. Stored
 * placeholders that point to records by numeric id are rewritten to use those records' link names.
 * The class also decides whether a service version may be offered, from its status, visibility,
 * deprecation, proxy mapping and client feature flags. Other helpers build JSON for action fields,
 * field formats, search operators and post-process scripts, and turn free text into link names and
 * Deluge names.
 */
package com.zoho.creator.ipaas.util.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param_Auth_Param;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Param_Auth_Param;
import com.zoho.creator.entitymodel.appcreator.Resource_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Resource_Date_Time_Field;
import com.zoho.creator.entitymodel.appcreator.Resource_Field_Search_Operators;
import com.zoho.creator.entitymodel.appcreator.Resource_Lookup_Field;
import com.zoho.creator.entitymodel.appcreator.Resource_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Resource_Time_Field;
import com.zoho.creator.entitymodel.appcreator.Service_Proxy_Mapping;
import com.zoho.creator.entitymodel.appcreator.Service_Version;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Deprecation;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegServiceVersion;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectorUtil {

	private static final Logger LOGGER = Logger.getLogger(ConnectorUtil.class.getName());
	
	/**
	 * Feature ids passed to isFeatureEnabled in isServiceVersionAllowed, where each picks a
	 * different set of statuses to accept.
	 */
	private static final int INTEGRATION_MODERATOR_PROPERTY_VALUE = 577;
	private static final int NEW_INTEGRATION_SERVICES_PROPERTY_VALUE = 588;
	/**
	 * Created on the first call to getPublicMetaInstance and shared by every later call, including
	 * the link-name lookups and the proxy check.
	 */
	private static IEClientPublicMetaInfo publicMetaInfo;
	
	/**
	 * If loading or casting the implementation class fails, the error is logged and null is
	 * returned, so callers that go on to use the result will fail; the next call tries loading
	 * again because the field stays null.
	 */
	public static IEClientPublicMetaInfo getPublicMetaInstance() {
		if(publicMetaInfo == null) {
			try {
				publicMetaInfo = (IEClientPublicMetaInfo) Class.forName("com.zoho.creator.ipaas.clientimpl.IEClientPublicMetaInfoImpl").newInstance();
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Exception occured while initializing meta info",e);
			}
		}
		return publicMetaInfo;
	}
	
	/**
	 * Builds one JSON object per action field of the named public connector, in the order the
	 * action returns its fields.
	 */
	public static JSONArray getFieldForWf(String connectorLinkName,String actionLinkName)throws Exception{
			List<ResourceFieldInfo> actionFields = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName).getActionInstance(actionLinkName).getActionFields();
	 		JSONArray apiFields = new JSONArray();
	 		for(ResourceFieldInfo field : actionFields) {
	 			JSONObject fieldJson = new JSONObject();
	 			fieldJson.put("displayName", field.getDisplayName());
	 			fieldJson.put("linkName", field.getLinkName());
	 			fieldJson.put("apiLinkName", field.getApiLinkName());
	 			fieldJson.put("fieldType", field.getFieldType());
	 			fieldJson.put("isMandatory", field.isMandatory());
	 			
	 			apiFields.put(fieldJson);
	 		}
	 		
	 		return apiFields;
	}
	
	/**
	 * Each run of one or more characters outside letters, digits and underscore becomes a single
	 * underscore before trimEdges and lowercasing, so "My  Service!" becomes "My_Service_" before
	 * those two steps.
	 */
	public static String generateLinkName(String name) {
		String linkName = name;
		String pattern = "[^a-zA-Z0-9_]{1,}";
		
		linkName = linkName.replaceAll(pattern, "_");
		linkName = Util.trimEdges(linkName);
		
		return linkName.toLowerCase();
	}
	
	/**
	 * Returns linkName if no Integration_Service row uses it, otherwise the first free name among
	 * linkName1, linkName2 and so on.
	 */
	public static String getServiceLinkName(String linkName) throws DataAccessException {
		return getServiceLinkName(linkName,0);
	}
	
	/**
	 * Recurses once per taken candidate and runs one query per try: if "crm" and "crm1" exist,
	 * count goes 0, 1, 2 and "crm2" is returned.
	 */
	private static String getServiceLinkName(String linkName,int count) throws DataAccessException {
		SelectQuery services = new SelectQueryImpl(new Table("Integration_Service"));
		services.addSelectColumn(new Column(null, "*"));
		
		String temp = count > 0 ? linkName + count :  linkName;
		Criteria cri = ZCCriteria.get(new Column("Integration_Service", "LINK_NAME"), temp, 0);
		services.setCriteria(cri);
		
		DataObject dObj = getPublicMetaInstance().getPublicPersistence().get(services) ;
		// The same criteria is applied again to the fetched DataObject; a null row means the
		// candidate name is free.
		Row serviceRow = dObj.getRow("Integration_Service", cri);
		
		if(serviceRow == null) {
			return temp;
		}

		count++;
		return getServiceLinkName(linkName, count);
	}
	
	/**
	 * Same numbered search as getServiceLinkName, but against LINK_NAME in Service_Version.
	 */
	public static String getVersionLinkName(String linkName) throws DataAccessException {
		return getVersionLinkName(linkName,0);
	}
	
	private static String getVersionLinkName(String linkName,int count) throws DataAccessException {
		SelectQuery connector = new SelectQueryImpl(new Table("Service_Version"));
		connector.addSelectColumn(new Column(null, "*"));
		
		String temp = count > 0 ? linkName + count :  linkName;
		Criteria cri = ZCCriteria.get(new Column("Service_Version", "LINK_NAME"), temp, 0);
		connector.setCriteria(cri);
		
		DataObject dObj = getPublicMetaInstance().getPublicPersistence().get(connector) ;
		Row serviceVersionRow = dObj.getRow("Service_Version", cri);
		
		if(serviceVersionRow == null) {
			return temp;
		}

		count++;
		return getVersionLinkName(linkName, count);
	}

	/**
	 * Reads authenticationMeta.clientId from the connector's auth meta. An empty string is
	 * returned when either key is missing or when any exception is thrown. Only the service
	 * display name is logged, not the id.
	 */
	public static String getClientID(ZCConnector connector) {
		String clientId = "";
		try {
			JSONObject authMeta = new JSONObject();
			if (connector.getAuthMeta().length() > 0 && connector.getAuthMeta().has("authenticationMeta")) {
				authMeta = connector.getAuthMeta().optJSONObject("authenticationMeta");
				if (authMeta.length() > 0 && authMeta.has("clientId")) {
					clientId = authMeta.optString("clientId");
					LOGGER.log(Level.SEVERE,"::SERVICE NAME:: {0} ::CLIENT_ID",connector.getDisplayName());
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error while fetching clientid :: {0}",e);
		}
		return clientId;
	}
	
	/**
	 * Combines the version's status, hidden flag, deprecation record and proxy target with client
	 * properties. A version counts as deprecated whenever a deprecation entity exists, whatever
	 * its status.
	 */
	public static boolean isServiceVersionAllowed(ZCPublicIntegServiceVersion integServiceVersion) throws Exception {
		Service_Version serviceVersionEntity = integServiceVersion.getServiceVersionEntity();
		Service_Version_Deprecation deprecationEntity = integServiceVersion.getServiceVersionDeprecationEntity();
		IEClientProperties clientProperties = IEClientFactory.getInstance().getClientProperties();
		
		int statusValue = serviceVersionEntity.getStatus();
		boolean isApproved = ZCConnector.Status.APPROVED.getValue() == statusValue;
		boolean isBetaApproved = ZCConnector.Status.BETA_APPROVED.getValue() == statusValue;
		boolean allowBetaConnectors = clientProperties.allowBetaConnectors();
		boolean isVisible = !serviceVersionEntity.getIsHidden();
		boolean isDeprecated = deprecationEntity != null;
		boolean isEvaluationService = ZCConnector.Status.EVALUATION.getValue() == serviceVersionEntity.getStatus().intValue();
		
		// Only set when a proxy mapping exists and the version is marked proxied. The proxy target
		// version is then loaded, and its link name is compared with the Zoho Flow system
		// connector's link name. The result only matters in the final branch.
		boolean isFlowProxied = false;
		Service_Proxy_Mapping proxyMapping = integServiceVersion.getServiceProxyMappingEntity();
		if(proxyMapping != null) {
			if(serviceVersionEntity.getIsProxied()) {
				Long proxyServiceVersionId = proxyMapping.getProxyServiceVersionId();
				ZCPublicIntegServiceVersion zcPublicIntegServiceVersion = ConnectorUtil.getPublicMetaInstance().getIntegServiceByVersion(proxyServiceVersionId).getServiceVersion(proxyServiceVersionId);
				isFlowProxied = zcPublicIntegServiceVersion != null && zcPublicIntegServiceVersion.getServiceVersionEntity().getLinkName().equals(Connections.SystemService.ZOHOFLOW.getConnectorLinkName());
			}
		}
		// With this feature on, evaluation-status versions are also accepted, and Flow-proxied
		// versions are not excluded.
		if(clientProperties.isFeatureEnabled(INTEGRATION_MODERATOR_PROPERTY_VALUE)) { // Integration with moderator 
			return isVisible && (isApproved || isEvaluationService || isDeprecated || (isBetaApproved && allowBetaConnectors));
		}
		else if(clientProperties.isFeatureEnabled(NEW_INTEGRATION_SERVICES_PROPERTY_VALUE)) {
			return isVisible && (isApproved || isDeprecated || (isBetaApproved && allowBetaConnectors));
		}
		// Without either feature, a visible approved version proxied to Zoho Flow is still
		// refused.
		return isVisible && (isApproved || isDeprecated || (isBetaApproved && allowBetaConnectors)) && !isFlowProxied;
	}
	
	/**
	 * The param may be wrapped, as "{{auth_param.12}}", or bare, as "auth_param.12". Its inner
	 * text is split on dots, and id segments are replaced with link names taken from the dynamic
	 * param's first matching child row. Bare input comes back wrapped in braces for every type
	 * except the default case.
	 */
	public static String getApiParamValue(String param, Local_Dynamic_Param dynamicParam) {
		String replacedString = null;
		boolean containsBraces = param.contains("{{");
		// When braces are present, only the text of the first {{...}} pair is used.
		String paramValue = containsBraces ? StringUtils.substringBetween(param, "{{", "}}") : param;
		String[] paramValueArr = paramValue.split("\\.");
		switch (ApiParamInfo.DynamicType.fromValue(dynamicParam.getType())) {
			case AUTH_PARAM: {
				String authParamLinknName = ((Local_Dynamic_Param_Auth_Param)dynamicParam.getChildEntities("Local_Dynamic_Param_Auth_Param", new String[] { "LOCAL_PARAM_ID" }).next()).getAuthParamIdBean().getLinkName();
				// String.replace swaps every occurrence of the id text in the whole param:
				// "{{auth_param.12}}" with link name "token" gives "{{auth_param.token}}". This
				// needs at least two dot segments.
				replacedString = param.replace(paramValueArr[1], authParamLinknName);
				return containsBraces ? replacedString : "{{" + replacedString + "}}";
			}
			case API_FIELD: {
				// Both link names come from a fresh iterator's first child row, so they describe
				// the same api-field mapping. The param must have at least three segments, for
				// example "api.5.9".
				String apiLinkName = ((Local_Dynamic_Param_Api_Field)dynamicParam.getChildEntities("Local_Dynamic_Param_Api_Field", new String[] { "LOCAL_PARAM_ID" }).next()).getApiIdBean().getLinkName();
				String fieldLinkName = ((Local_Dynamic_Param_Api_Field)dynamicParam.getChildEntities("Local_Dynamic_Param_Api_Field", new String[] { "LOCAL_PARAM_ID" }).next()).getResponseFieldIdBean().getLinkName();
				paramValueArr[1] = apiLinkName;
				paramValueArr[2] = fieldLinkName;
				// "{{api.5.9}}" with API "orders" and field "id" becomes "{{api.orders.id}}". Bare
				// "api.5.9" is joined to "api.orders.id" and wrapped on the next line.
				replacedString = containsBraces ? param.replace("{{" + paramValue + "}}", "{{" + String.join(".", paramValueArr) + "}}") : String.join(".", paramValueArr);
				return containsBraces ? replacedString : "{{" + replacedString + "}}";
			}
			// Constant types need no lookup; they are only wrapped in braces when bare.
			case ZOHO_CONSTANT: {
				return containsBraces ? param: "{{" + param + "}}";
			}
			case GENERIC_CONSTANTS: {
				return containsBraces ? param: "{{" + param + "}}";
			}
			// Types without a case are returned exactly as given, without braces being added.
			default:
			return param;
		}
	}

	/**
	 * Same rewriting as getApiParamValue, but the link names come from the Global_Dynamic_Param
	 * child tables keyed by GLOBAL_PARAM_ID.
	 */
	public static String getGlobalParamValue(String param, Global_Dynamic_Param dynamicParam) {
		String replacedString = null;
		boolean containsBraces = param.contains("{{");
		String paramValue = containsBraces ? StringUtils.substringBetween(param, "{{", "}}") : param;
		String[] paramValueArr = paramValue.split("\\.");
		switch (ApiParamInfo.DynamicType.fromValue(dynamicParam.getType())) {
			case AUTH_PARAM: {
				String  authParamLinknName = ((Global_Dynamic_Param_Auth_Param)dynamicParam.getChildEntities("Global_Dynamic_Param_Auth_Param", new String[] { "GLOBAL_PARAM_ID" }).next()).getAuthParamIdBean().getLinkName();
				replacedString = param.replace(paramValueArr[1], authParamLinknName);
				return containsBraces ? replacedString : "{{" + replacedString + "}}";
			}

			case API_FIELD: {
				String apiLinkName = ((Global_Dynamic_Param_Api_Field)dynamicParam.getChildEntities("Global_Dynamic_Param_Api_Field", new String[] { "GLOBAL_PARAM_ID" }).next()).getApiIdBean().getLinkName();
				String fieldLinkName = ((Global_Dynamic_Param_Api_Field)dynamicParam.getChildEntities("Global_Dynamic_Param_Api_Field", new String[] { "GLOBAL_PARAM_ID" }).next()).getResponseFieldIdBean().getLinkName();
				paramValueArr[1] = apiLinkName;
				paramValueArr[2] = fieldLinkName;
				replacedString = containsBraces ? param.replace("{{" + paramValue + "}}", "{{" + String.join(".", paramValueArr) + "}}") : String.join(".", paramValueArr);
				return containsBraces ? replacedString : "{{" + replacedString + "}}";
			}

			case ZOHO_CONSTANT: {
				return containsBraces ? param: "{{" + param + "}}";
			}
			case GENERIC_CONSTANTS: {
				return containsBraces ? param: "{{" + param + "}}";
			}

			default: {
				return param;
			}
		}
	}
	
	/**
	 * Rewrites id-based placeholders in a URL to link names. "{{auth_param.<id>}}" and
	 * "{{api.<apiId>.<fieldId>}}" are handled first, then "${<id>}" global params.
	 * "/v1/{{auth_param.3}}?k=${7}" could become "/v1/{{auth_param.domain}}?k=${apikey}". On any
	 * exception, such as a non-numeric id, the error is logged and the URL is returned with only
	 * the replacements made before it.
	 */
	public static String getApiUrl(String apiUrl,ZCPublicServiceVersionDetails versionDetails) {
		String []params = StringUtils.substringsBetween(apiUrl, "{{","}}");
		try {
			if(params != null) {
				for(String param :  params) {
					String[] paramArr = param.split("\\.");
					// Placeholders with any other first segment are left unchanged. Each replace
					// acts on every occurrence of the inner text anywhere in the URL.
					if(paramArr[0].equals("auth_param")) {
						String authParamLinknName = versionDetails.getServiceVersionAuthParam(Long.parseLong(paramArr[1])).getLinkName();
						String replacedString = param.replace(paramArr[1], authParamLinknName);
						apiUrl = apiUrl.replace(param, replacedString);
					}
					else if(paramArr[0].equals("api")) {
						String apiLinkName = versionDetails.getServiceVersionApi(Long.parseLong(paramArr[1])).getLinkName();
						String fieldLinkName = versionDetails.getServiceVersionResourceField(Long.parseLong(paramArr[2])).getLinkName();
						paramArr[1] = apiLinkName;
						paramArr[2] = fieldLinkName;
						String replacedString = String.join(".", paramArr);
						apiUrl = apiUrl.replace(param, replacedString);
					}
				}
			}
			
			// Collected only after the {{...}} rewrites, from the already updated URL. Each inner
			// text must parse as a long id.
			String[] globalParams = StringUtils.substringsBetween(apiUrl, "${","}");
			if(globalParams != null) {
				for(String globalParam :  globalParams) {
					String linkName = versionDetails.getServiceVersionParam(Long.parseLong(globalParam)).getLinkName();
					apiUrl = apiUrl.replace("${" + globalParam + "}", "${" + linkName + "}");
				}
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception occured", exception);
		}
		return apiUrl;
	}
	
	/**
	 * The stored config is null for any field type other than date, date-time and time.
	 */
	public static void populateFieldProperties(ResourceFieldInfo fieldInfo,Service_Version_Resource_Field field) {
		fieldInfo.setFieldConfig(populateFieldProperties(field));
	}
	
	/**
	 * Copies select-field settings only for the two dropdown types. For any other type, or when
	 * the needed child rows are missing, fieldInfo is left as it was.
	 */
	public static void populateSelectFieldProperties(ResourceFieldInfo fieldInfo,Service_Version_Resource_Field field) {
		Iterator<Resource_Select_Field> selectFieldItr = field.getChildEntities("Resource_Select_Field", new String[]{"FIELD_ID"});
		switch (ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(field.getCreatorFieldType())) {
			// An external select needs both a lookup row and a select row: the lookup supplies the
			// mapping API, value field and display field ids, and the select supplies the display
			// preference and format.
			case EXTERNAL_SELECT_FIELD:{
				Iterator<Resource_Lookup_Field> lookupItr = field.getChildEntities("Resource_Lookup_Field", new String[]{"FIELD_ID"});
				if(lookupItr.hasNext()) {
					if(selectFieldItr.hasNext()) {
						Resource_Lookup_Field lookupField = lookupItr.next();
						fieldInfo.setMappingApiId(lookupField.getApiId());
						fieldInfo.setApiFieldId(lookupField.getApiFieldId());
						fieldInfo.setDisplayFieldId(lookupField.getDisplayFieldId());
						
						Resource_Select_Field selectField = selectFieldItr.next();
						fieldInfo.setDisplayPreference(ZCDataSourceField.DisplayPreference.fromValue(selectField.getDisplayPreference()));
						fieldInfo.setDisplayType(ZCDataSourceField.DisplayType.fromValue(selectField.getFormat()));
					}
				}
			}
			break;
			// A label-value dropdown has no lookup, so only the select row's display preference
			// and format are copied.
			case LABEL_VALUE_DROPDOWN: {
				if(selectFieldItr.hasNext()) {
					Resource_Select_Field selectField = selectFieldItr.next();
					fieldInfo.setDisplayPreference(ZCDataSourceField.DisplayPreference.fromValue(selectField.getDisplayPreference()));
					fieldInfo.setDisplayType(ZCDataSourceField.DisplayType.fromValue(selectField.getFormat()));
				}
			}
			break;

			default:
				break;
		}
	}
	
	/**
	 * For date, date-time and time fields, returns a one-key object holding the format from the
	 * first matching child row; such a row must exist. Every other type gets null.
	 */
	public static JSONObject populateFieldProperties(Service_Version_Resource_Field field) {
		JSONObject fieldProperties = new JSONObject();
		switch (ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(field.getCreatorFieldType())) {
			case DATE: {
				Resource_Date_Field dateFieldResource = (Resource_Date_Field)field.getChildEntities("Resource_Date_Field", new String[]{"FIELD_ID"}).next();
				fieldProperties.put("date_format", dateFieldResource.getDateFormat());
			}
			return fieldProperties ;
			case DATE_TIME: {
				Resource_Date_Time_Field dateTimeFieldResource = (Resource_Date_Time_Field)field.getChildEntities("Resource_Date_Time_Field", new String[]{"FIELD_ID"}).next();
				fieldProperties.put("date_time_format", dateTimeFieldResource.getDateTimeFormat());
			}
			return fieldProperties ;
			case TIME: {
				Resource_Time_Field timeFieldResource = (Resource_Time_Field)field.getChildEntities("Resource_Time_Field", new String[]{"FIELD_ID"}).next();
				fieldProperties.put("time_format", timeFieldResource.getTimeFormat());
			}
			return fieldProperties ;
			default:
				break;
		}
		
		return null;
	}

	public static void populateFieldSearchOperators(ResourceFieldInfo fieldInfo,Service_Version_Resource_Field field) {
		fieldInfo.setSearchOperators(populateFieldSearchOperators(field));
	}
	
	/**
	 * Returns the operator ids in iterator order, or null when there are none, so an empty array
	 * is never returned.
	 */
	public static JSONArray populateFieldSearchOperators(Service_Version_Resource_Field field) {
		JSONArray fieldSearchOperators = new JSONArray();
		Iterator<Resource_Field_Search_Operators> itr = field.getChildEntities("Resource_Field_Search_Operators", new String[]{"FIELD_ID"});
		if(itr != null && itr.hasNext()) {
			while(itr.hasNext()) {
				fieldSearchOperators.put(itr.next().getOperatorId());
			}
		}
		else {
			return null;
		}
		return fieldSearchOperators;
	}
	
	/**
	 * Splits a bit mask into its set powers of two, lowest first: 13 is binary 1101 and gives [1,
	 * 4, 8]. Zero gives an empty array. A negative value also gives an empty array, because Java's
	 * remainder is then 0 or -1, never 1.
	 */
	public static JSONArray getResourceVisibility(int visibility) {
		JSONArray array = new JSONArray();
		 int i=0;
		 while(visibility != 0) {
			 if(visibility%2 == 1) {
				 array.put((int)Math.pow(2, i)); 
			 }
			 visibility = visibility/2;
			 i++;
		 }
		 
		 return array;
	}
	
	/**
	 * Builds one object per row with its response code and script. A null or empty iterator gives
	 * an empty array, not null.
	 */
	public static JSONArray getApiPostProcessScripts(Iterator<Row> responseScriptItr) {
		JSONArray postProcessScriptArray = new JSONArray();
		if(responseScriptItr != null && responseScriptItr.hasNext()) {
			while(responseScriptItr.hasNext()) {
				Row row = responseScriptItr.next();
				JSONObject postProcessScriptJson = new JSONObject();
				postProcessScriptJson.put("response_code", (Integer)row.get("RESPONSE_CODE"));
				postProcessScriptJson.put("post_process_script", (String)row.get("POST_PROCESS_SCRIPT"));
				
				postProcessScriptArray.put(postProcessScriptJson);
			}
		}
		
		return postProcessScriptArray;
	}
	
	/**
	 * Requires a letter first and at least one more letter, digit or underscore, so a one-letter
	 * name such as "a" is rejected, as is null.
	 */
	public static boolean isInDelugeNameFormat(String providedDelugeName){
		if(providedDelugeName != null){
			String pattern = "^[a-zA-Z][a-zA-Z0-9_]+$";
			return providedDelugeName.matches(pattern);
		}
		return false;
	}

	/**
	 * Null is returned unchanged. Otherwise the name is trimmed, each run of disallowed characters
	 * becomes one underscore, leading digits are stripped, and the result is cut to 50 characters.
	 */
	public static String formatStringForDelugeName(String providedDelugeName){
		if(providedDelugeName != null){
			providedDelugeName = providedDelugeName.trim();
			String pattern = "[^a-zA-Z0-9_]{1,}";
			providedDelugeName = providedDelugeName.replaceAll(pattern, "_");
			// Each leading digit is dropped along with one underscore right after it: "9 lives"
			// becomes "9_lives", then "_lives", then "lives". A leading underscore that no digit
			// precedes is kept. A name made only of digits ends up empty.
			while(!providedDelugeName.isEmpty() && Character.isDigit(providedDelugeName.charAt(0))){
				providedDelugeName = providedDelugeName.substring(1);
				providedDelugeName = !providedDelugeName.isEmpty() && providedDelugeName.charAt(0) == '_' ? providedDelugeName.substring(1) : providedDelugeName;
			}
			if(providedDelugeName.length() > 50){
				providedDelugeName = providedDelugeName.substring(0,50);
			}
			// Matching is exact and runs after truncation, so only the final name is checked
			// against the client's restricted set.
			Set<String> restrictedKeywords = IEClientFactory.getInstance().getClientServiceInfo().getDelugeNameRestrictedKeywordsList();
			if(restrictedKeywords != null && restrictedKeywords.contains(providedDelugeName)){
				// Cutting to 44 before adding the five characters of "_name" keeps a renamed
				// keyword at 49 characters or fewer.
				if (providedDelugeName.length() > 44) {
					providedDelugeName = providedDelugeName.substring(0,44);
				}
				providedDelugeName = providedDelugeName + "_name";
			}
		}
		return providedDelugeName;
	}

}
