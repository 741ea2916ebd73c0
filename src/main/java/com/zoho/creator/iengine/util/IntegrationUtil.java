/*
 * Static helpers for integration connectors. They check a connection and its optional datasource
 * before a call, set OAuth scopes, and fetch dynamic resource and field metadata by running
 * connector APIs through TaskExecutor. They also decide pagination handling from the primary API's
 * pagination JSON and read file names from Content-Disposition headers. Every public validate
 * overload funnels into one private method, so the order of checks lives in one place. The integer
 * context codes here are the same values set on ServiceModuleQuery and read back by
 * getComponentArray and writeApplicationLog.
 */
package com.zoho.creator.iengine.util;

import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.executor.ApiExecutor.ExecutionType;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.pagination.IndexPagination;
import com.zoho.creator.iengine.pagination.OffsetPagination;
import com.zoho.creator.iengine.pagination.PaginationInstanceFactory;
import com.zoho.creator.iengine.pagination.PaginationModel;
import com.zoho.creator.iengine.pagination.PaginationType;
import com.zoho.creator.iengine.query.ServiceModuleQuery;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegrationUtil {
	private static Logger logger = Logger.getLogger(IntegrationUtil.class.getName());
	/**
	 * Client configuration directory with a trailing separator, resolved once from the client
	 * factory when the class loads.
	 */
	public static String rebrand_URL = IEClientFactory.getInstance().getClientProperties().getCreatorConfDir()+File.separator;

	/**
	 * Context codes 0 to 20, each distinct; getComponentArray, writeApplicationLog and the context
	 * stored on ServiceModuleQuery all compare against these values.
	 */
	public static final int IMPORT_DS = 0;
	public static final int APP_DUPLICATION = 1;
	public static final int BACKUP_RESTORE = 2;
	public static final int GALLERY_APP = 3;
	public static final int MARKETPLACE = 4;
	public static final int APP_IDE = 5;
	public static final int DELUGE = 6;
	public static final int DEV_APP_CREATION = 7;
	public static final int STAGE_APP_CREATION = 8;
	public static final int APP_PUBLISH = 9;
	public static final int CLIENT_PUBLISH = 10;
	public static final int SOLUTIONS_PUBLISH = 11;
	public static final int FORM_EXECUTION = 12;
	public static final int REPORT_EXECUTION = 13;
	public static final int FIELD_EXECUTION = 14;
	public static final int PAGE_EXECUTION = 15;
	public static final int WORKFLOW_EXECUTION = 16;
	public static final int ADMINTOOL_EXECUTION = 17;
	public static final int ACTION_SDK = 18;
	public static final int TEST_CONNECTION = 19;
	public static final int CUSTOM_PICKLIST = 20;
	
	public static final String GENERAL_ERROR_MESSAGE = "An error has occurred. We are sorry for the inconvenience.";
	/**
	 * Localized text looked up by resource bundle and key through the client info when the class
	 * loads, unlike the fixed English text above.
	 */
	public static final String ERROR_MESSAGE_CONTACT_SUPPORT = IEClientFactory.getInstance().getClientInfo().getMessage("AppMessageResources","zc.liveapp.integration.general.error");
	
	/**
	 * Sets the scopes an OAuth authorization requests: every service scope for a scoped system
	 * connection, else the "value" of each scope stored on the connection.
	 */
	public static void constructScope(ZCConnection connection, com.zoho.creator.iengine.dto.connection.ConnectionInfo connectionInfo) throws Exception {
		ZCConnector connector = connection.getConnector();
		// A scoped system connection gets the connector's full permission scope list; the
		// connection's own stored scopes are ignored in that case.
		if (ZCConnection.ConnectionType.SYSTEM.getValue() == connection.getType().getValue() && connector.getIsScoped()) {
			connectionInfo.setConnectedScopes(connector.getPermissions().getScopes());
		} else {
			// Each element must be a JSON object; a missing "value" yields an empty string. A null
			// or empty array sets nothing, so connectionInfo keeps whatever scopes it already had.
			JSONArray scopeArr = connection.getConnectedScopeJson();
			if (scopeArr != null && scopeArr.length() > 0) {
				String[] scopeList = new String[scopeArr.length()];
				for (int index = 0; index < scopeArr.length(); index++) {
					scopeList[index] = scopeArr.getJSONObject(index).optString("value");
				}
				connectionInfo.setConnectedScopesArr(scopeList);
			}
		}
	}

	/**
	 * Display names passed as message arguments for i18n errors, in the order the messages expect:
	 * field before form for FIELD_EXECUTION. Other contexts such as PAGE_EXECUTION return null,
	 * and missing keys become empty strings.
	 */
	public static String[] getComponentArray(JSONObject componentDetails,int context) {
		
		if(context == FORM_EXECUTION) {
			return new String[] {componentDetails.optString("formDisplayName")};
		}
		else if(context == FIELD_EXECUTION) {
			return new String[] {componentDetails.optString("fieldDisplayName"),componentDetails.optString("formDisplayName")};
		}
		else if(context == WORKFLOW_EXECUTION) {
			return new String[] {componentDetails.optString("workflowDisplayName")};
		}
		else if(context == REPORT_EXECUTION) {
			return new String[] {componentDetails.optString("viewDisplayName")};
		}
		return null;
		
	}
	
	

		/**
		 * Entry point that checks the connector's display name; delegates with a null userId.
		 */
		public static void validateConnectionAndDatasource(Long appId, ZCDataSource datasource, ZCConnection connection,boolean skipAccessValidation,boolean skipAuthorizeValidation, String displayName) throws ValidationException {
			validateConnectionAndDatasource(appId,datasource,connection,skipAccessValidation,skipAuthorizeValidation, displayName, null);
		}

		/**
		 * Checks run in a fixed order and the first failure throws. For C6 accounts: connector
		 * enabled, datasource not disabled, then datasource and connection access unless skipped.
		 * Then for all accounts: connector display name match, connection enabled, and
		 * authorization for userId unless skipped.
		 */
		private static void validateConnectionAndDatasource(Long appId, ZCDataSource datasource, ZCConnection connection,boolean skipAccessValidation,boolean skipAuthorizeValidation, String displayName, Long userId) throws ValidationException {
			IEClientServiceInfo clientServiceInfo = IEClientFactory.getInstance().getClientServiceInfo(); 
			// One exception object is filled in step by step, so fields set before the failing
			// check (appId, connectionId) always travel with it.
			ValidationException validationException = new ValidationException();
			validationException.setAppId(appId);
			validationException.setConnectionId(connection.getConnectionId());
			
			if(IEClientFactory.getInstance().getClientAccountsInfo().isC6Account()) {
				try {
					ZCConnector connector = connection.getConnector();
					if(!connector.isEnabled()) {
						validationException.setConnectorName(connector.getDisplayName());
						validationException.setConnectionName(connection.getDisplayName());
						validationException.setErrorKey(ValidationException.ValidationErrorKey.CONNECTOR_DISABLED_ERROR);
						logger.log(Level.SEVERE, "Connector - {0} is disabled", connector.getDisplayName());
						throw validationException;
					}
				} catch(ValidationException vExp) {
					throw vExp;
				} catch (Exception exp) {
					logger.log(Level.SEVERE, "Error occurred while fetching details for the connection ", exp);
				}
				
				if(datasource != null) {
					// The datasource status is compared by its numeric value, so only the DISABLED
					// state fails here.
					if(datasource.getStatus().getValue() == ZCDataSource.DatasourceStatus.DISABLED.getValue()) {
						validationException.setDatasourceName(datasource.getDisplayName());
						validationException.setErrorKey(ValidationException.ValidationErrorKey.DATASOURCE_DISABLED_ERROR);
						logger.log(Level.SEVERE, "Datasource - {0} is disabled", datasource.getModuleId());
						throw validationException;
					}
				}
				
				// Datasource access is checked before connection access, so an app lacking both
				// reports the datasource error.
				if(!skipAccessValidation) {
					if(datasource != null) {
						if(!clientServiceInfo.isDatasourceAllowed(datasource.getModuleId(), appId)) {
							validationException.setDatasourceName(datasource.getDisplayName());
							validationException.setErrorKey(ValidationException.ValidationErrorKey.DATASOURCE_ACCESS_ERROR);
							logger.log(Level.SEVERE, "Datasource - {0} is disabled in the app {1}", new Object[] {datasource.getModuleId(), appId});
							throw validationException;
						}
					}
					if(!clientServiceInfo.isConnectionAllowed(connection.getConnectionId(), appId)) {
						validationException.setConnectionName(connection.getDisplayName());
						// The SYSTEM type picks the system-specific error key; every other type
						// gets the generic key.
						if(connection.getType() == ZCConnection.ConnectionType.SYSTEM) {
							validationException.setErrorKey(ValidationException.ValidationErrorKey.SYSTEM_CONNECTION_ACCESS_ERROR);
						}
						else {
							validationException.setErrorKey(ValidationException.ValidationErrorKey.CONNECTION_ACCESS_ERROR);
						}
						logger.log(Level.SEVERE, "Connection - {0} is disabled in the app {1}", new Object[] {connection.getConnectionId(), appId});
						throw validationException;
					}
				}
			}
			
			try {
				// Compared against the connector's display name, not the connection's; a null
				// displayName skips this check.
				if(displayName != null) {
					if(!displayName.equals(connection.getConnector().getDisplayName())) {
						validationException.setConnectionName(connection.getDisplayName());
						validationException.setErrorKey(ValidationException.ValidationErrorKey.INVALID_CONNECTION);
						logger.log(Level.SEVERE, "Connection - {0} is not mathced with the service - {1}", new Object[] {connection.getConnectionId(), displayName});
						throw validationException;
					}
				}
			} catch(ValidationException vExp) {
				throw vExp;
			} catch (Exception exp) {
				logger.log(Level.SEVERE, "Error occurred while fetching details for the connection - {0}", new Object[] {connection.getConnectionId()});
			}
			
			if(!connection.isEnabled()) {
				validationException.setConnectionName(connection.getDisplayName());
				if(connection.getType() == ZCConnection.ConnectionType.SYSTEM) {
					validationException.setErrorKey(ValidationException.ValidationErrorKey.SYSTEM_CONNECTION_DISABLED_ERROR);
				}
				else {
					validationException.setErrorKey(ValidationException.ValidationErrorKey.CONNECTION_DISABLED_ERROR);
				}
				logger.log(Level.SEVERE, "Connection - {0} is disabled", connection.getConnectionId());
				throw validationException;
			}
			// userId may be null here when called through the public overloads.
			if(!skipAuthorizeValidation && !connection.isConnected(userId)) {
				validationException.setConnectionName(connection.getDisplayName());
				if(connection.getType() == ZCConnection.ConnectionType.SYSTEM) {
					validationException.setErrorKey(ValidationException.ValidationErrorKey.UNAUTHORIZED_SYSTEM_CONNECTION);
				}
				else {
					validationException.setErrorKey(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION);
				}
				logger.log(Level.SEVERE, "Connection - {0} is unauthorized", new Object[] {connection.getConnectionId(), appId});
				throw validationException;
			}
		}

		/**
		 * Passing null selects the String displayName overload, because null cannot convert to a
		 * primitive long.
		 */
		public static void validateConnectionAndDatasource(Long appId, ZCDataSource datasource, ZCConnection connection,boolean skipAccessValidation,boolean skipAuthorizeValidation) throws ValidationException {
			validateConnectionAndDatasource(appId,datasource,connection,skipAccessValidation,skipAuthorizeValidation, null);
		}

		/**
		 * The primitive userId is boxed into the Long parameter of the full method, with no
		 * display-name check.
		 */
		private static void validateConnectionAndDatasource(Long appId, ZCDataSource datasource, ZCConnection connection,boolean skipAccessValidation,boolean skipAuthorizeValidation, long userId) throws ValidationException {
			validateConnectionAndDatasource(appId,datasource,connection,skipAccessValidation,skipAuthorizeValidation, null, userId);
		}

		/**
		 * Runs every check, including access and authorization.
		 */
		public static void validateConnectionAndDatasource(Long appId, ZCDataSource datasource, ZCConnection connection) throws ValidationException {
			validateConnectionAndDatasource(appId,datasource,connection,false,false);
		}

		public static void validateConnectionAndDatasource(Long appId, ZCDataSource datasource, ZCConnection connection, long userId) throws ValidationException {
			validateConnectionAndDatasource(appId,datasource,connection,false,false, userId);
		}

		/**
		 * Connection-only forms pass a null datasource, which skips both datasource checks.
		 */
		public static void validateConnection(Long appId, ZCConnection connection,boolean skipAccessValidation,boolean skipAuthorizeValidation) throws ValidationException {
			validateConnectionAndDatasource(appId,null,connection,skipAccessValidation,skipAuthorizeValidation);
		}

		private static void validateConnection(Long appId, ZCConnection connection,boolean skipAccessValidation,boolean skipAuthorizeValidation, long userId) throws ValidationException {
			validateConnectionAndDatasource(appId,null,connection,skipAccessValidation,skipAuthorizeValidation, userId);
		}

		public static void validateConnection(Long appId, ZCConnection connection) throws ValidationException {
			validateConnection(appId, connection,false,false);
		}

		public static void validateConnection(Long appId, ZCConnection connection, long userId) throws ValidationException {
			validateConnection(appId, connection,false,false, userId);
		}

		public static void validateConnection(Long appId, ZCConnection connection, String displayName) throws ValidationException {
			validateConnectionAndDatasource(appId,null,connection,false,false, displayName);
		}

		/**
		 * Validates like validateConnection(appId, connection), except that a failure whose error
		 * key is in skipErrorKeys is let pass.
		 */
		public static void validateConnection(Long appId, ZCConnection connection, java.util.List<ValidationException.ValidationErrorKey> skipErrorKeys) throws ValidationException {
			try {
				validateConnection(appId, connection);
			} catch (ValidationException vExp) {
				if (skipErrorKeys == null || !skipErrorKeys.contains(vExp.getErrorKey())) {
					throw vExp;
				}
			}
		}
	
	public static JSONArray getDynamicFieldResponse(ZCConnection connection,String moduleApiLinkName, boolean isDynamic,JSONObject configParams) throws Exception {
		
		// Looks up the resource by link name and dynamic flag and takes its dynamic field API. The
		// result is null when that API is absent or the connection is not connected.
		ZCConnector connector = connection.getConnector();
		ZCConnectorApi fieldsApi = connector.getResourceForApiLinkName(moduleApiLinkName, isDynamic).getDynamicFieldApi();
		if(fieldsApi != null) {
			if(connection.isConnected()) {
				ConnectionAuthInfo authInfo = connection.getUserAuthorization(null);
				// Query runs with logging off, the ADMINTOOL_EXECUTION context and an
				// untransformed response, so the raw service JSON is parsed below.
				ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
				moduleQuery.setLogNeeded(false);
				moduleQuery.setConnection(connection);
				moduleQuery.setModuleApiLinkName(moduleApiLinkName);
				moduleQuery.setContext(ADMINTOOL_EXECUTION);
				moduleQuery.transformResponse(false);
				moduleQuery.setConfigParams(configParams);
				// The response data must be a JSON object; optJSONArray gives null when "fields"
				// is missing or not an array.
				return new JSONObject(TaskExecutor.execute(connection, fieldsApi, moduleQuery).getData()).optJSONArray("fields");
			}
		}
		return null;
	}

	/**
	 * Same flow as getDynamicFieldResponse, but uses the connector-level dynamic resource API and
	 * returns its "resources" array.
	 */
	public static JSONArray getDynamicModuleResponse(ZCConnection connection) throws Exception {
		ZCConnector connector = connection.getConnector();
		ZCConnectorApi dynamicResourceApi = connector.getDynamicResourceApi();
		if(dynamicResourceApi != null) {
			if(connection.isConnected()) {
				ConnectionAuthInfo authInfo = connection.getUserAuthorization(null);
				ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
				moduleQuery.setLogNeeded(false);
				moduleQuery.setConnection(connection);
				moduleQuery.setContext(ADMINTOOL_EXECUTION);
				moduleQuery.transformResponse(false);
				return new JSONObject(TaskExecutor.execute(connection, dynamicResourceApi, moduleQuery).getData()).optJSONArray("resources");
			}
		}
		return null;
	}

	/**
	 * The connection's dynamic resource whose api_link_name is moduleApiLinkName, with its plain
	 * values as strings (they fill the {key} placeholders of record URLs). Null when none matches.
	 */
	public static JSONObject getDynamicModuleMeta(ZCConnection connection, String moduleApiLinkName) throws Exception {
		JSONArray resources = getDynamicModuleResponse(connection);
		// No resources, or no name to match, yields null without scanning.
		if(resources == null || moduleApiLinkName == null) {
			return null;
		}
		for(int i = 0; i < resources.length(); i++) {
			JSONObject resource = resources.optJSONObject(i);
			// The null default means a resource without api_link_name never matches; the first
			// match wins.
			if(resource != null && moduleApiLinkName.equals(resource.optString("api_link_name", null))) {
				JSONObject moduleMeta = new JSONObject();
				for(String key : resource.keySet()) {
					Object value = resource.get(key);
					// Nested objects, arrays and JSON null are dropped; other values become
					// strings, e.g. {"id":5,"name":"x","meta":{}} gives {"id":"5","name":"x"}.
					if(!(value instanceof JSONObject) && !(value instanceof JSONArray) && !JSONObject.NULL.equals(value)) {
						moduleMeta.put(key, value.toString());
					}
				}
				return moduleMeta;
			}
		}
		return null;
	}

	/**
	 * True only for the form, report, field, page and workflow execution contexts (12 to 16);
	 * every other code is false.
	 */
	public static boolean writeApplicationLog(int context) {
		switch (context) {
		case FORM_EXECUTION:
		case REPORT_EXECUTION:
		case FIELD_EXECUTION:
		case PAGE_EXECUTION:
		case WORKFLOW_EXECUTION:
			return true;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Criteria operators with the text placed around a value when a criteria is built: LIKE turns
	 * abc into '%abc%', EQUALS into 'abc', IN into (abc), STARTS_WITH adds nothing.
	 */
	public static enum SearchCriteriaOperator{
		EQUALS(1,"equals","'","'"), STARTS_WITH(2,"starts_with","",""), LIKE(3,"like","'%","%'"), IN(4,"in","(",")");
		private int value;
		private String name;
		private String criteriaEncloserOpening;
		private String criteriaEncloserClosing;
		
		private SearchCriteriaOperator(int value, String name, String criteriaEncloserOpening, String criteriaEncloserClosing) {
			this.value = value;
			this.name = name;
			this.criteriaEncloserClosing = criteriaEncloserClosing;
			this.criteriaEncloserOpening = criteriaEncloserOpening;
		}
		public int getValue() {
			return value;
		}
		public String getName() {
			return name;
		}
		public String getCriteriaEncloserClosing() {
			return criteriaEncloserClosing;
		}
		public String getCriteriaEncloserOpening() {
			return criteriaEncloserOpening;
		}
		/**
		 * Linear search by numeric code; an unknown code such as 5 throws
		 * IllegalArgumentException.
		 */
		public static SearchCriteriaOperator getFromValue(int value) throws IllegalArgumentException {
			for(SearchCriteriaOperator criteriaOperator : SearchCriteriaOperator.values()) {
				if(criteriaOperator.value == value) {
					return criteriaOperator;
				}
			}
			throw new IllegalArgumentException("No SearchCriteriaOperator found for the given value : "+value);
		}
		/**
		 * Match is exact and case-sensitive; a null or unknown name throws
		 * IllegalArgumentException.
		 */
		public static SearchCriteriaOperator getFromValue(String name) throws IllegalArgumentException {
			for(SearchCriteriaOperator criteriaOperator : SearchCriteriaOperator.values()) {
				if(criteriaOperator.name.equals(name)) {
					return criteriaOperator;
				}
			}
			throw new IllegalArgumentException("No SearchCriteriaOperator found for the given value : "+name);
		}
	}
	
	/**
	 * Supplies the query's context and the component names for that context to the exception's
	 * localized message.
	 */
	public static String getI18NErrorMessage(ValidationException exception,ServiceModuleQuery moduleQuery) {
		return exception.getI18nMessage(moduleQuery.getContext(),true,getComponentArray(moduleQuery.getComponentDetails(),moduleQuery.getContext()));
	}
	
	/**
	 * Turns a from-index and limit into a cursor for the primary API's pagination type; fromIndex
	 * is treated as 1-based. Example with fromIndex 1 and limit 50: INDEX gets 1 to 50, OFFSET
	 * gets offset 0, and other types return the cursor of an instance set only with the limit.
	 * Null when the API has no pagination JSON.
	 */
	@Deprecated
	public static String getCursorForOffsetLimit(ZCDataSource datasource, ExecutionType executionType, int fromIndex, int limit) throws Exception {
		Integer paginationTypeInt = getPaginationTypeIntForActionType(datasource, executionType);
		if(paginationTypeInt != null) {
			
			PaginationType paginationType = PaginationType.fromValue(paginationTypeInt);
			PaginationModel paginationInstance = PaginationInstanceFactory.getInstance(paginationType, limit);
			switch(paginationType) {
				case INDEX : {
					IndexPagination instance = (IndexPagination)paginationInstance;
					instance.setFromIndex(fromIndex);
					instance.setToIndex(fromIndex + limit - 1);
					break;
				}
				case OFFSET : {
					OffsetPagination instance = (OffsetPagination)paginationInstance;
					instance.setOffset(fromIndex - 1);
					break;
				}
				default : {
					break;
				}
			}
			return paginationInstance.getCursor();
		}
		return null;
	}
	
	/**
	 * True when the primary API uses page, cursor, keyset or timestamp pagination, or caps
	 * max_limit below 200; each helper resolves the pagination JSON on its own.
	 */
	public static boolean requireNewPaginationModel(ZCDataSource datasource, ExecutionType executionType) throws Exception {
		return ( requireNewPaginationModelWRTPaginationType(datasource, executionType) || 
				requireNewPaginationModelWRTLimit(datasource, executionType) );
	}
	
	private static boolean requireNewPaginationModelWRTPaginationType(ZCDataSource datasource, ExecutionType executionType) throws Exception {
		Integer paginationTypeInt = getPaginationTypeIntForActionType(datasource, executionType);
		if(paginationTypeInt != null) {
			
			PaginationType paginationType = PaginationType.fromValue(paginationTypeInt);
			switch(paginationType) {
				case PAGE:
				case CURSOR:
				case KEYSET:
				case TIMESTAMP : {
					return true;
				}
				default : {
					return false;
				}
			}
		}
		return false;
	}
	
	private static boolean requireNewPaginationModelWRTLimit(ZCDataSource datasource, ExecutionType executionType) throws Exception {
		Integer paginationTypeInt = getPaginationLimitIntForActionType(datasource, executionType);
		if(paginationTypeInt != null) {
			// Example: max_limit 100 gives true, 200 gives false.
			return paginationTypeInt < 200;
		}
		return false;
	}
	
	private static Integer getPaginationTypeIntForActionType(ZCDataSource datasource, ExecutionType executionType) throws Exception {
		JSONObject paginationJson = getPaginationJsonForActionType(datasource, executionType);
		if(paginationJson != null) {
			// getInt throws a JSONException when pagination_type is missing or not numeric.
			return paginationJson.getInt("pagination_type");
		}
		return null;
	}
	
	public static Integer getPaginationLimitIntForActionType(ZCDataSource datasource, ExecutionType executionType) throws Exception {
		JSONObject paginationJson = getPaginationJsonForActionType(datasource, executionType);
		if(paginationJson != null) {
			return paginationJson.getInt("max_limit");
		}
		return null;
	}
	
	/**
	 * Finds the datasource's action for the execution type and returns the pagination JSON of the
	 * first API flagged primary. Null when the action has no APIs or none is primary.
	 */
	private static JSONObject getPaginationJsonForActionType(ZCDataSource datasource, ExecutionType executionType) throws Exception {
		ZCConnector connector = datasource.getConnection().getConnector();
		ZCIntegServiceAction action = connector.getResourceForApiLinkName(datasource.getApiLinkName(),datasource.isDynamicModule()).getAction(executionType);
		List<ApiInfo> apis = action.getApi();
		if(apis != null && !apis.isEmpty()) {
			for (ApiInfo api : apis) {
				// The API instance is looked up for each entry before the primary flag is checked.
				ZCConnectorApi apiInstance = connector.getAPIInstance(api.getApiId());
				if (api.getIsPrimary()) {
					return apiInstance.getApiPaginationJson();
				}
			}
		}
		return null;
	}

	/**
	 * File name given in a Content-Disposition header value: the RFC 5987 filename* form when
	 * present, else the plain filename parameter; null when there is neither.
	 */
	public static String getFileName(String contentDisposition) {
		if (contentDisposition == null) {
			return null;
		}
		String fileName = null;
		// Each ';'-separated part is read as name=value. Parts without '=', or starting with it,
		// such as "attachment", are skipped.
		for (String part : contentDisposition.split(";")) {
			String param = part.trim();
			int eq = param.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			// Names are lowercased, so FILENAME= and FileName= match as well.
			String name = param.substring(0, eq).trim().toLowerCase();
			String value = param.substring(eq + 1).trim();
			// Surrounding double quotes are removed, but only when both are present.
			if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
				value = value.substring(1, value.length() - 1);
			}
			if ("filename*".equals(name)) {
				// charset'language'percent-encoded-name
				String[] extValue = value.split("'", 3);
				// The charset defaults to UTF-8 when it is absent or empty. Example:
				// UTF-8''na%20me.txt decodes to "na me.txt".
				String charset = extValue.length == 3 && !extValue[0].isEmpty() ? extValue[0] : "UTF-8";
				try {
					// Each '+' is escaped to %2B first, so URLDecoder keeps a literal plus instead
					// of turning it into a space. A decoded filename* returns at once, so it wins
					// even over a plain filename seen earlier.
					return java.net.URLDecoder.decode((extValue.length == 3 ? extValue[2] : value).replace("+", "%2B"), charset);
				} catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
					// With an unknown charset or a malformed escape, the raw value is kept and
					// scanning goes on; a later plain filename no longer replaces it.
					fileName = value;
				}
			} else if ("filename".equals(name) && fileName == null) {
				fileName = value;
			}
		}
		return fileName;
	}
}
