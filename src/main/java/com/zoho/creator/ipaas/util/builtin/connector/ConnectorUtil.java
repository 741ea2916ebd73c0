/*
 * Static helpers that read connector metadata from the public persistence layer and turn it into
 * link names, placeholder strings and JSON for callers. Every query goes through the lazily
 * created public meta-info object, which is the only state the class holds. The task lookups join
 * entity actions to their actions and return action link names. The link-name helpers probe the
 * database with numeric suffixes until a name is free. The dynamic-param helpers rewrite dotted
 * placeholders such as auth_param.ID or api.ID.ID into {{...}} form, with link names in place of
 * ids.
 */
package com.zoho.creator.ipaas.util.builtin.connector;

import java.util.Set;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Api_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Api_Dynamic_Param_Auth_Param;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Entity_Actions;
import com.zoho.creator.entitymodel.appcreator.Resource_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Resource_Date_Time_Field;
import com.zoho.creator.entitymodel.appcreator.Resource_Field_Search_Operators;
import com.zoho.creator.entitymodel.appcreator.Service_Proxy_Mapping;
import com.zoho.creator.entitymodel.appcreator.Service_Version;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param_Auth_Param;
import com.zoho.creator.entitymodel.appcreator.Resource_Lookup_Field;
import com.zoho.creator.entitymodel.appcreator.Resource_Select_Field;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Param_Auth_Param;
import com.zoho.creator.ipaas.util.ConfigurationUtil;

/**
 * All members are static; apart from the logger, the only field is the cached meta-info instance
 * below.
 */
public class ConnectorUtil {
	
	private static final Logger LOGGER = Logger.getLogger(ConnectorUtil.class.getName());

	/**
	 * Stays null until a reflective creation succeeds, so each call after a failed attempt tries
	 * again.
	 */
	private static IEClientPublicMetaInfo publicMetaInfo;
	
	/**
	 * Creates the instance on first use. If creation fails, the error is logged and null is
	 * returned, so a caller that goes straight to getPublicPersistence() would fail with a
	 * NullPointerException.
	 */
	public static IEClientPublicMetaInfo getPublicMetaInstance() {
		if(publicMetaInfo == null) {
			try {
				// The implementation is named only as a string and resolved at run time, so any
				// class-loading or construction error lands in the catch below instead of failing
				// at compile time.
				publicMetaInfo = (IEClientPublicMetaInfo) Class.forName("com.zoho.creator.ipaas.clientimpl.IEClientPublicMetaInfoImpl").newInstance();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception occured while initializing meta info", e);
			}
		}
		return publicMetaInfo;
	}

	/**
	 * Resolves the id of the public service version, then selects entity-action rows together with
	 * their action rows for the given module link name within that version. The returned
	 * DataObject holds both tables, so callers can read the Integration_Service_Action rows
	 * directly.
	 */
	private static DataObject getModuleTasksDO(String serviceVersionLinkName, String moduleApiLinkName, boolean includeCreateActionTypeCriteria) throws Exception {
		Long serviceVersionId = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionLinkName).getVersionId();
    	SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Entity_Actions"));
    	query.addSelectColumn(new Column("Integration_Service_Entity_Actions","*"));
    	query.addSelectColumn(new Column("Integration_Service_Action","*"));
    	// The criteria below filter on Integration_Service_Category_Entity and
    	// Integration_Service_Action columns, so both joins must be present for those filters to
    	// resolve.
    	query.addJoin(Integration_Service_Entity_Actions.getReversedEntityIdJoin(1));
    	query.addJoin(Integration_Service_Entity_Actions.getReversedActionIdJoin(1));
    	Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Category_Entity", "LINK_NAME"), moduleApiLinkName, 0);
    	criteria = criteria.and(ZCCriteria.get(new Column("Integration_Service_Entity_Actions", "VERSION_ID"), serviceVersionId, 0));
    	// When the flag is set, only actions whose type is CREATE are kept.
    	if(includeCreateActionTypeCriteria) {
    		criteria = criteria.and(ZCCriteria.get(new Column("Integration_Service_Action", "ACTION_TYPE"), ZCIntegServiceAction.ActionType.CREATE.getValue(), 0));
    	}
		query.setCriteria(criteria);
		return getPublicMetaInstance().getPublicPersistence().get(query);
	}
    
	/**
	 * Returns the LINK_NAME of each action row in the result, in iteration order; if nothing
	 * matched the list is empty, not null.
	 */
	public static List<String> getTasksLinkName(String serviceVersionLinkName, String moduleApiLinkName, boolean includeCreateActionTypeCriteria) throws Exception {
		DataObject dObj = getModuleTasksDO(serviceVersionLinkName, moduleApiLinkName, includeCreateActionTypeCriteria);
		
		Iterator<Row> rowIter = dObj.getRows("Integration_Service_Action");
		List<String> actionsList = new ArrayList<String>();
		while (rowIter.hasNext()) {
			Row row = rowIter.next();
			String actionLinkName = (String) row.get("LINK_NAME");
			actionsList.add(actionLinkName);
		}
		return actionsList;
	}
	
	/**
	 * The query always uses the CREATE filter, and the rows are then narrowed in memory to the
	 * context's required action types. A result therefore appears only when CREATE is among those
	 * types. The context must be an IntegrationContext.AppService, or the cast throws
	 * ClassCastException.
	 */
	public static List<String> getTasksLinkNameForContext(String serviceVersionLinkName, String moduleApiLinkName, IntegrationContext.ContextVariant context) throws Exception {
		DataObject dObj = getModuleTasksDO(serviceVersionLinkName, moduleApiLinkName, true);
		List<ZCIntegServiceAction.ActionType> requiredActionTypes = ((IntegrationContext.AppService)context).getRequiredActionTypes();
		// Turns the enum list into the int values stored in ACTION_TYPE, so the criteria can match
		// against them.
		int[] reqActionTypeValues = requiredActionTypes.stream().mapToInt(value -> value.getValue()).toArray();
		Criteria criteria = ZCCriteria.get(Column.getColumn("Integration_Service_Action", "ACTION_TYPE"), reqActionTypeValues, 8);
		Iterator<Row> rowIter = dObj.getRows("Integration_Service_Action", criteria);
		List<String> actionsList = new ArrayList<>();
		while (rowIter.hasNext()) {
			Row row = rowIter.next();
			String actionLinkName = (String) row.get("LINK_NAME");
			actionsList.add(actionLinkName);
		}
		return actionsList;
	}
	
	/**
	 * Each run of characters outside letters, digits and underscore becomes a single underscore.
	 * Util.trimEdges is then applied, and the result is lowercased. For example, "My  Service!"
	 * becomes "My_Service_" before trimming. A null name throws from replaceAll.
	 */
	public static String generateLinkName(String name) {
		String linkName = name;
		String pattern = "[^a-zA-Z0-9_]{1,}";
		linkName = linkName.replaceAll(pattern, "_");
		linkName = Util.trimEdges(linkName);
		return linkName.toLowerCase();
	}
	
	/**
	 * Returns the first Integration_Service link name not yet in use, trying linkName, then
	 * linkName1, linkName2 and so on. For example, if "crm" and "crm1" exist, the result is
	 * "crm2".
	 */
	public static String getServiceLinkName(String linkName) throws DataAccessException {
		return getServiceLinkName(linkName, 0);
	}
	
	private static String getServiceLinkName(String linkName, int count) throws DataAccessException{
		SelectQuery services = new SelectQueryImpl(new Table("Integration_Service"));
		services.addSelectColumn(new Column(null, "*"));
		// Count 0 tries the bare name. Any later suffix is appended with no separator.
		String temp = count > 0 ? linkName+count : linkName;
		Criteria cri = ZCCriteria.get(new Column("Integration_Service","LINK_NAME"), temp, 0);
		services.setCriteria(cri);
		
		DataObject dObj = getPublicMetaInstance().getPublicPersistence().get(services);
		// Each attempt costs one query and one level of recursion, so the depth grows with the
		// number of taken suffixes.
		Row serviceRow = dObj.getRow("Integration_Service", cri);
		if(serviceRow == null) {
			return temp;
		}
		count++;
		return getServiceLinkName(linkName, count);
	}
	
	/**
	 * Same probing as getServiceLinkName, but against Service_Version.LINK_NAME, starting from the
	 * bare name.
	 */
	public static String getVersionLinkName(String linkName) throws DataAccessException {
		return getVersionLinkName(linkName, 0);
	}
	
	private static String getVersionLinkName(String linkName, int count) throws DataAccessException{
		SelectQuery connector = new SelectQueryImpl(new Table("Service_Version"));
		connector.addSelectColumn(new Column(null, "*"));
		String temp = count > 0 ? linkName+count : linkName;
		Criteria cri = ZCCriteria.get(new Column("Service_Version","LINK_NAME"), temp, 0);
		connector.setCriteria(cri);
		
		DataObject dObj = getPublicMetaInstance().getPublicPersistence().get(connector);
		Row serviceVersionRow = dObj.getRow("Service_Version", cri);
		if(serviceVersionRow == null) {
			return temp;
		}
		count++;
		return getVersionLinkName(linkName, count);
	}

	/**
	 * Reads authenticationMeta.clientId from the connector's auth meta. It returns an empty string
	 * when either key is missing or any exception occurs, because the catch only logs.
	 */
	public static String getClientID(ZCConnector connector) {
		String  clientId = ""; 
		try {
			JSONObject authMeta = new JSONObject();
			// The length checks guard only against an empty object; a null auth meta throws and is
			// handled by the catch.
			if(connector.getAuthMeta().length() > 0 && connector.getAuthMeta().has("authenticationMeta")) {
				authMeta = connector.getAuthMeta().optJSONObject("authenticationMeta");
				if(authMeta.length() > 0 && authMeta.has("clientId")) {				
					clientId = authMeta.optString("clientId");
					// Only the service display name is logged here, not the client id value.
					LOGGER.log(Level.SEVERE, "::SERVICE NAME:: {0} ::CLIENT_ID", new Object[]{connector.getDisplayName()});
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while fetching clientid :: {0}",e);
		}
		return clientId;
	}
	
	/**
	 * Checks whether this service version is allowed, based on its status, visibility and proxy mapping.
	 */
	public static boolean isServiceVersionAllowed(Service_Version serviceVersionEntity,
			ZCPublicServiceVersionDetails serviceVersion) throws Exception {
		// A hidden version is never allowed. Feature 577 is checked first and wins even when 588
		// is also enabled. With 577, evaluation versions are allowed besides approved and
		// deprecated ones. With 588, approved or deprecated versions pass regardless of proxying.
		// Otherwise, versions proxied through the ZOHOFLOW system connector are also rejected.
		IEClientProperties clientProperties = IEClientFactory.getInstance().getClientProperties();

        boolean isApproved = ZCIntegServiceVersion.Status.APPROVED.getValue() == serviceVersionEntity.getStatus().intValue();
        boolean isVisible = !serviceVersionEntity.getIsHidden();
        boolean isDeprecated = ZCIntegServiceVersion.Status.DEPRECATED.getValue() == serviceVersionEntity.getStatus().intValue();
        boolean isEvaluationService= ZCIntegServiceVersion.Status.EVALUATION.getValue() == serviceVersionEntity.getStatus().intValue();
        Service_Proxy_Mapping proxyMapping = serviceVersion.getProxiedServiceMappingEntity();
        // True only when all three hold: a proxy mapping exists, the entity is marked proxied, and
        // the proxy version's link name equals the ZOHOFLOW connector link name.
        boolean isFlowProxied = ((proxyMapping != null) && (serviceVersionEntity.getIsProxied())&&
        		(proxyMapping.getProxyServiceVersionIdBean().getLinkName().equals(Connections.SystemService.ZOHOFLOW.getConnectorLinkName())));
        if (clientProperties.isFeatureEnabled(577)) {
            return isVisible && (isApproved || isEvaluationService || isDeprecated);
        } else if (clientProperties.isFeatureEnabled(588)) {
            return isVisible && (isApproved || isDeprecated );
        }
        return isVisible && (isApproved || isDeprecated) && !(isFlowProxied);
	}

	/**
	 * Expects param as a dotted path without braces and returns it wrapped in {{...}}, with id
	 * segments replaced by link names. For example, "api.5.9" becomes "{{api.list_users.user_id}}"
	 * when the dependent API and field have those link names. Types not handled by the switch
	 * return param unchanged and unwrapped.
	 */
	public static String getApiParamValue(String param, Service_Version_Api_Dynamic_Param dynamicParam) {
		// Splits on a literal dot. AUTH_PARAM needs at least two segments and API_FIELD at least
		// three, or indexing throws.
		String[] paramArr = param.split("\\.");
        String replacedString = null;
		switch(ApiParamInfo.DynamicType.fromValue(dynamicParam.getType())) {
			case AUTH_PARAM:
				String authParamLinknName=((Api_Dynamic_Param_Auth_Param) dynamicParam
						.getChildEntities("Api_Dynamic_Param_Auth_Param",
								new String[] { "API_PARAM_ID" })
						.next()).getAuthParamIdBean() 
						.getLinkName();
				// String.replace swaps every occurrence of the second segment's text in param, not
				// just the segment itself.
				replacedString = param.replace(paramArr[1], authParamLinknName);
				return "{{"+replacedString+"}}";
			case API_FIELD:
				// Both lookups take the first child row; a dynamic param with no such child makes
				// next() throw.
				String apiLinkName = ((Api_Dynamic_Param_Api_Field) dynamicParam.getChildEntities(
						"Api_Dynamic_Param_Api_Field", new String[] { "API_PARAM_ID" })
						.next()).getDependentApiIdBean().getLinkName();
                String fieldLinkName = ((Api_Dynamic_Param_Api_Field) dynamicParam.getChildEntities(
						"Api_Dynamic_Param_Api_Field", new String[] { "API_PARAM_ID" })
						.next()).getDependentFieldIdBean().getLinkName();			
				paramArr[1] = apiLinkName;
				paramArr[2] = fieldLinkName;
				replacedString = String.join(".", paramArr);
				return "{{"+replacedString+"}}";
			case GENERIC_CONSTANTS:
			case ZOHO_CONSTANT:					
				return "{{"+param+"}}";
		}
		return param;
	}

	/**
	 * Finds each {{...}} placeholder in the URL and swaps the numeric ids for link names taken
	 * from versionDetails, keeping the braces. For example, "/users/{{api.5.9}}" becomes
	 * "/users/{{api.list_users.user_id}}". Placeholders with other prefixes are left alone.
	 */
	public static String getApiUrl(String apiUrl, ZCPublicServiceVersionDetails versionDetails) {
		String[] dynamicParams = StringUtils.substringsBetween(apiUrl, "{{", "}}");
		try {

			// substringsBetween returns null when the URL has no placeholder, and the URL is then
			// returned as given.
			if(dynamicParams != null) {
				for(String param : dynamicParams) {
					String[] paramArr = param.split("\\.");
					if(paramArr[0].equals("auth_param")) {
						String authParamLinknName = versionDetails.getServiceVersionAuthParam(Long.parseLong(paramArr[1])).getLinkName();
						String replacedString = param.replace(paramArr[1], authParamLinknName);
						// replace rewrites every copy of the same placeholder in the URL at once.
						apiUrl = apiUrl.replace(param, replacedString);
					} else if(paramArr[0].equals("api")) {
						String apiLinkName = versionDetails.getServiceVersionApi(Long.parseLong(paramArr[1])).getLinkName();
						String fieldLinkName = versionDetails.getServiceVersionResourceField(Long.parseLong(paramArr[2])).getLinkName();					
						paramArr[1] = apiLinkName;
						paramArr[2] = fieldLinkName;
						String replacedString = String.join(".", paramArr);
						apiUrl = apiUrl.replace(param, replacedString);					
					}
				}
			}
        	} catch (Exception exception) {
		    	// A non-numeric id or a failed lookup stops the loop; the URL is returned with
		    	// only the replacements made before the failure.
		    	LOGGER.log(Level.SEVERE, "Exception occured", exception);
		}
		return apiUrl;
	}
	
	/**
	 * Stores the JSON built by the overload below as the field config; for unsupported field types
	 * that value is null.
	 */
	public static void populateFieldProperties(ResourceFieldInfo fieldInfo, Service_Version_Resource_Field field) {
		fieldInfo.setFieldConfig(populateFieldProperties(field));
	}
	
	/**
	 * Only creator field types 10 and 22 produce a JSON object. Each reads the first matching
	 * child row, and next() throws if none exists. Every other type returns null, not an empty
	 * object.
	 */
	public static JSONObject populateFieldProperties(Service_Version_Resource_Field field) {
		JSONObject fieldProperties=new JSONObject();
		switch (field.getCreatorFieldType()) {
		// date field
		case 10:
			Resource_Date_Field dateFieldResource = (Resource_Date_Field) field
					.getChildEntities("Resource_Date_Field", new String[] { "FIELD_ID" }).next();
			fieldProperties.put("date_format", dateFieldResource.getDateFormat());
			return fieldProperties;
		// date-time field
		case 22:
			Resource_Date_Time_Field dateTimeFieldResource = (Resource_Date_Time_Field) field
					.getChildEntities("Resource_Date_Time_Field", new String[] { "FIELD_ID" }).next();
			fieldProperties.put("date_time_format", dateTimeFieldResource.getDateTimeFormat());
			return fieldProperties;
		}
		return null;
		
	}
	
	public static void populateFieldSearchOperators(ResourceFieldInfo fieldInfo, Service_Version_Resource_Field field) {
		fieldInfo.setSearchOperators(populateFieldSearchOperators(field));
	}
	
	/**
	 * Collects the operator id of each search-operator child row. It returns null rather than an
	 * empty array when there are none, so callers can tell "no operators" from an empty list.
	 */
	public static JSONArray populateFieldSearchOperators(Service_Version_Resource_Field field) {
		JSONArray fieldSearchOperators=new JSONArray();
		Iterator<Resource_Field_Search_Operators> itr = field.getChildEntities("Resource_Field_Search_Operators", new String[]{"FIELD_ID"});

		if(itr == null || !itr.hasNext()) {
			return null;
		}
		while(itr.hasNext()) {
			fieldSearchOperators.put(itr.next().getOperatorId());
		}
		return fieldSearchOperators;
	}

	/**
	 * Makes a name usable as an identifier. It trims the input and collapses invalid runs to "_".
	 * It then strips leading digits, dropping an underscore right after each removed digit, and
	 * caps the result at 50 characters. A restricted keyword gets "_name" appended. For example,
	 * "12 abc" becomes "12_abc", then "2_abc", then "abc". Null is returned as null.
	 */
	public static String formatStringForDelugeName(String providedDelugeName){
		if(providedDelugeName != null){
			providedDelugeName = providedDelugeName.trim();
			String pattern = "[^a-zA-Z0-9_]{1,}";
			providedDelugeName = providedDelugeName.replaceAll(pattern, "_");
			// The emptiness check ends the loop when the whole string was digits and underscores;
			// the result is then "".
			while(!providedDelugeName.isEmpty() && Character.isDigit(providedDelugeName.charAt(0))){
				providedDelugeName = providedDelugeName.substring(1);
				providedDelugeName = !providedDelugeName.isEmpty() && providedDelugeName.charAt(0) == '_' ? providedDelugeName.substring(1) : providedDelugeName;
			}
			if(providedDelugeName.length() > 50){
				providedDelugeName = providedDelugeName.substring(0,50);
			}
			Set<String> restrictedKeywords = IEClientFactory.getInstance().getClientServiceInfo().getDelugeNameRestrictedKeywordsList();
			// The keyword check runs on the already truncated name, so a long name that becomes a
			// keyword only after the 50-character cut is still caught.
			if(restrictedKeywords != null && restrictedKeywords.contains(providedDelugeName)){
				// Cutting to 44 before adding the five characters of "_name" keeps the result at
				// 49 characters at most, within the 50 limit.
				if (providedDelugeName.length() > 44) {
					providedDelugeName = providedDelugeName.substring(0,44);
				}
				providedDelugeName = providedDelugeName + "_name";
			}
		}
		return providedDelugeName;
	}

	/**
	 * Accepts param with or without braces. It works on the text inside the first {{...}} and
	 * keeps any text around it when braces are present; otherwise it returns the result wrapped in
	 * {{...}}. Values are read from the first Global_Dynamic_Param child row of the matching kind.
	 */
	public static String getGlobalParamValue(String param, Global_Dynamic_Param dynamicParam) {
		String replacedString = null;
		boolean containsBraces = param.contains("{{");
		String paramValue = containsBraces ? StringUtils.substringBetween(param, "{{", "}}") : param;
		String[] paramValueArr = paramValue.split("\\.");
		switch (ApiParamInfo.DynamicType.fromValue(dynamicParam.getType())) {
			case AUTH_PARAM: {
				String  authParamLinknName = ((Global_Dynamic_Param_Auth_Param)dynamicParam.getChildEntities("Global_Dynamic_Param_Auth_Param", new String[] { "GLOBAL_PARAM_ID" }).next()).getAuthParamIdBean().getLinkName();
				// The replacement runs over the whole param, so surrounding text that happens to
				// contain the id is rewritten too.
				replacedString = param.replace(paramValueArr[1], authParamLinknName);
				return containsBraces ? replacedString : "{{" + replacedString + "}}";
			}

			case API_FIELD: {
				String apiLinkName = ((Global_Dynamic_Param_Api_Field)dynamicParam.getChildEntities("Global_Dynamic_Param_Api_Field", new String[] { "GLOBAL_PARAM_ID" }).next()).getApiIdBean().getLinkName();
				String fieldLinkName = ((Global_Dynamic_Param_Api_Field)dynamicParam.getChildEntities("Global_Dynamic_Param_Api_Field", new String[] { "GLOBAL_PARAM_ID" }).next()).getResponseFieldIdBean().getLinkName();
				paramValueArr[1] = apiLinkName;
				paramValueArr[2] = fieldLinkName;
				// With braces, only the exact {{paramValue}} token is replaced, so text around the
				// placeholder is kept as it is.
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
	 * For external select fields, both a lookup child and a select child must exist. Then the
	 * lookup's API, field and display ids and the select child's display settings are copied.
	 * Label-value dropdowns copy only the display settings. Every other field type leaves
	 * fieldInfo untouched.
	 */
	public static void populateSelectFieldProperties(ResourceFieldInfo fieldInfo,Service_Version_Resource_Field field) {
		// This iterator is fetched before the switch and shared by both cases; each case reads at
		// most its first element.
		Iterator<Resource_Select_Field> selectFieldItr = field.getChildEntities("Resource_Select_Field", new String[]{"FIELD_ID"});
		switch (ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(field.getCreatorFieldType())) {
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
	 * Splits a bit mask into the powers of two that are set, in ascending order. For example, 13
	 * (binary 1101) yields [1, 4, 8], and 0 yields an empty array.
	 */
	public static JSONArray getResourceVisibility(int visibility) {
		JSONArray array = new JSONArray();
		 int i=0;
		 while(visibility != 0) {
			 if(visibility%2 == 1) {
				 array.put((int)Math.pow(2, i)); 
			 }
			 // Shifting right one bit per pass means i tracks the position of the bit just tested.
			 visibility = visibility/2;
			 i++;
		 }
		 
		 return array;
	}

	/**
	 * Same rewriting rules as getGlobalParamValue, but the link names come from the
	 * Local_Dynamic_Param child tables keyed by LOCAL_PARAM_ID.
	 */
	public static String getApiParamValue(String param, Local_Dynamic_Param dynamicParam) {
		String replacedString = null;
		boolean containsBraces = param.contains("{{");
		String paramValue = containsBraces ? StringUtils.substringBetween(param, "{{", "}}") : param;
		String[] paramValueArr = paramValue.split("\\.");
		switch (ApiParamInfo.DynamicType.fromValue(dynamicParam.getType())) {
			case AUTH_PARAM: {
				String authParamLinknName = ((Local_Dynamic_Param_Auth_Param)dynamicParam.getChildEntities("Local_Dynamic_Param_Auth_Param", new String[] { "LOCAL_PARAM_ID" }).next()).getAuthParamIdBean().getLinkName();
				replacedString = param.replace(paramValueArr[1], authParamLinknName);
				return containsBraces ? replacedString : "{{" + replacedString + "}}";
			}
			case API_FIELD: {
				String apiLinkName = ((Local_Dynamic_Param_Api_Field)dynamicParam.getChildEntities("Local_Dynamic_Param_Api_Field", new String[] { "LOCAL_PARAM_ID" }).next()).getApiIdBean().getLinkName();
				String fieldLinkName = ((Local_Dynamic_Param_Api_Field)dynamicParam.getChildEntities("Local_Dynamic_Param_Api_Field", new String[] { "LOCAL_PARAM_ID" }).next()).getResponseFieldIdBean().getLinkName();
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
			default:
			return param;
		}
	}

	/**
	 * BYOC configuration params of a custom configuration of the connector: the connector's own
	 * custom config params, or the generic set when it has none.
	 */
	public static void getBYOCConfigurationParams(ZCConnector connector, boolean isEncryptionNeeded, JSONObject authParams) throws Exception {
		// A null or empty custom list falls back to
		// ConfigurationUtil.getConfigurationParam(false).
		JSONArray byocConfigParams = connector.getCustomConfigParams();
		if(byocConfigParams == null || byocConfigParams.isEmpty()) {
			byocConfigParams = ConfigurationUtil.getConfigurationParam(false);
		}
		// The result is written into the caller's authParams and overwrites any existing
		// configuration_param key; nothing is returned.
		authParams.put("configuration_param", byocConfigParams);
		if(isEncryptionNeeded) {
			// The encryption map is added only on request, so authParams without it carries only
			// the configuration params.
			authParams.put("encryption", IEClientFactory.getInstance().getClientServiceInfo().getE2EEncryptionMap());
		}
	}

	/**
	 * Builds one JSON object per row with its response code and post-process script, consuming the
	 * iterator. A null or empty iterator gives an empty array, not null, unlike
	 * populateFieldSearchOperators.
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
}
