/*
 * Runs one connector API call for a module query and turns the HTTP reply into responseInfo.
 * execute fixes the order: populateApiParams puts each non-URL parameter into a header, query or
 * body parameter; constructApiUrl replaces path placeholders; the inherited connectAndExecute
 * sends the request; postProcess reads the reply. preProcess, which overrides the base integrator
 * hook, can run the API's pre-process script and then picks the request body from the body type
 * and content type. getParamValue resolves every parameter from run-time inputs, datasource
 * configuration, the payload, connection auth details and client account or user info. postProcess
 * and handleApiPostprocess run the post-process script and keep its "transformed_response" as the
 * data.
 */
package com.zoho.creator.iengine.executor;

import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.iengine.util.TransformationScriptUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.w3c.dom.Document;

public class ApiExecutor extends ZCRESTIntegrator {
	
	private static Logger logger = Logger.getLogger(ApiExecutor.class.getName());
	
	private IEClientAccountsInfo clientAccountInfo;
	private IEClientUserInfo userInfo;
	private IEClientServiceInfo serviceInfo;
	private ZCConnection connection;
	/**
	 * Protected so the four-argument constructor can replace the connection's connector;
	 * getParamValue looks up API fields and auth params through it.
	 */
	protected ZCConnector connector;
	private ZCDataSource datasource;
	protected ZCConnectorApi api;
	/**
	 * Configuration of the datasource, or null when the query has none; for API-field parameters
	 * getParamValue prefers it over the payload.
	 */
	private JSONObject configParams;
	protected ServiceModuleQuery moduleQuery;
	/** The authorization an outside executor runs the API with. */
	protected ConnectionAuthInfo authInfo;
	
	/** Enum for Zoho Server Contants.
	 * <ul><li><b>REMOTE_IP</b><br>
	 * 	    Returns the IP Address of the client computer as string. <b><i>"zoho.ipaddress"</i></b></li>
	 * <li><b>TICKET</b><br>Returns the logged in user's ticket. <b><i>"zoho.currentticket"</i></b></li>
	 * <li><b>ISC_SIGNATURE</b><br>Returns the logged in user's signature. <b><i>"zoho.iscsignature"</i></b></li>
	 * <li><b>ADMIN_ZUID</b><br>Returns the logged in application developer's ZUID. <b><i>"zoho.adminzuid"</i></b></li>
	 * <li><b>USER_ZUID</b><br>Returns the logged in user's ZUID. <b><i>zoho.userzuid</i></b></li></ul> 
	 * <br>
	 * <br>
	 * */	 
	public enum ZohoConstants {

		REMOTE_IP ("zoho.ipaddress"), TICKET("zoho.currentticket"), ISC_SIGNATURE("zoho.iscsignature"), ADMIN_ZUID("zoho.adminzuid"), USER_ZUID("zoho.userzuid");

	    private String function;
	    
	    public String getFunction() {
	        return function;
	    }

	    private ZohoConstants(String function) {
	        this.function = function;
	    }

	    /**
	     * Looks for an exact string match among the constants and returns null when none matches,
	     * for example for any text that is not one of the five listed names.
	     */
	    public static ZohoConstants fromValue(String function) {
	        for (ZohoConstants property : values()) {
	            if(property.getFunction().equals(function)) {
	                return property;
	            }
	        }
	        return null;
	    }
 	
	}
	
	
	/** Enum for common Contants.
	 * <ul><li><b>ID</b><br>
	 * Record ID of the record. <b><i>"common.record.id"</i></b></li>
	 * <li><b>Module</b><br>Returns the Module of the Service. <b><i>"common.module.apilinkname"</i></b></li></ul> 
	 * <br>
	 * <br>
	 * */	 
	public enum GenericConstants {

		ID ("common.record.id"), MODULE("common.module.apilinkname");

	    private String value;
	    
	    public String getValue() {
	        return value;
	    }

	    private GenericConstants(String value) {
	        this.value = value;
	    }

	    /**
	     * Exact string match; "common.module.apilinkname" gives MODULE, and any other unlisted
	     * text gives null.
	     */
	    public static GenericConstants fromValue(String value) {
	        for (GenericConstants property : values()) {
	            if(property.getValue().equals(value)) {
	                return property;
	            }
	        }
	        return null;
	    }
	}
	
	
	public enum ExecutionType {

		/**
		 * Keys run from 1 to 7 in declaration order, so fromValue(3) returns FETCH.
		 */
		CREATE(1), UPDATE(2), FETCH(3), FETCH_ALL(4), DELETE(5), SEARCH(6), SYNC(7);

	    private int key;
	    
	    public int getKey() {
	        return key;
	    }

	    private ExecutionType(int key) {
	        this.key = key;
	    }

	    /**
	     * Returns null for any key outside 1 to 7.
	     */
	    public static ExecutionType fromValue(int key) {
	        for (ExecutionType property : values()) {
	            if(property.getKey() == key) {
	                return property;
	            }
	        }
	        return null;
	    }
	    
	    
	}


	/**
	 * Set by postProcess to true for status codes of 400 and above, and then used to choose
	 * FAILURE or SUCCESS.
	 */
	private boolean isError = false;
	/**
	 * Passed to the scripts as "message", and put on responseInfo when the call failed.
	 */
	private String errorMessage = IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT;
	/**
	 * Written by execute and read by postProcess; postProcess does nothing while it is null.
	 */
	HttpClientResponse httpResp;

	/**
	 * The query must carry a connection, because its connector is read at once. configParams is
	 * left null when there is no datasource.
	 */
	public ApiExecutor(ServiceModuleQuery moduleQuery, ZCConnectorApi api) throws Exception {
		super(moduleQuery.getConnection());
		this.moduleQuery = moduleQuery;
		this.datasource = moduleQuery.getDatasource();
		this.configParams = this.datasource != null ? datasource.getConfigurationParams() : null;
		this.connection = moduleQuery.getConnection();
		this.connector = connection.getConnector();
		this.api = api;
		this.setDetailsInfo(new ServiceDetailsInfo(this.moduleQuery));
		this.clientAccountInfo = IEClientFactory.getInstance().getClientAccountsInfo();
		this.userInfo = IEClientFactory.getInstance().getClientUserInfo();
		this.serviceInfo = IEClientFactory.getInstance().getClientServiceInfo(); 
	}

	/**
	 * For an API run by another executor with the given authorization; the connector is the one
	 * given, not the connection's.
	 */
	public ApiExecutor(ConnectionAuthInfo authInfo, ServiceModuleQuery moduleQuery, ZCConnectorApi api, ZCConnector connector) throws Exception {
		// Runs the main constructor first, then replaces the connector and keeps the
		// authorization.
		this(moduleQuery, api);
		this.connector = connector;
		this.authInfo = authInfo;
	}

	/**
	 * Sets no connection, datasource, configParams or details info. An AUTH_PARAM parameter
	 * therefore makes getParamValue throw, and API-field parameters missing from the run-time
	 * inputs and the payload throw too.
	 */
	public ApiExecutor(ServiceModuleQuery moduleQuery, ZCConnector connector, ZCConnectorApi api) {
		this.moduleQuery = moduleQuery;
		this.connector = connector;
		this.api = api;
		this.clientAccountInfo = IEClientFactory.getInstance().getClientAccountsInfo();
		this.userInfo = IEClientFactory.getInstance().getClientUserInfo();
		this.serviceInfo = IEClientFactory.getInstance().getClientServiceInfo(); 
	}

	/**
	 * Parameters must be in place before the request is sent, and postProcess needs httpResp.
	 * postProcess catches its own failures, so responseInfo is returned even when post-processing
	 * fails.
	 */
	public IntegResponseInfo execute() throws Exception {	
		populateApiParams();
			
		httpResp = connectAndExecute(api, constructApiUrl());

		postProcess();
		
		return responseInfo;
	}
		 
	/**
	 * Each URL_PATH parameter's stored value is the placeholder text itself, and every occurrence
	 * of it is replaced. For example, "/records/{{id}}" with a parameter valued "{{id}}" that
	 * resolves to "42" becomes "/records/42".
	 */
	protected String constructApiUrl() throws Exception {
		String url = api.getApiUrl();

		Iterator<ApiParamInfo> iterator = api.getDynamicApiParams(ZCConnectorApi.ParamType.URL_PATH).iterator();
		while(iterator.hasNext()) {
			ApiParamInfo paramInfo = iterator.next();
			url = url.replace(paramInfo.getParamValue(), getParamValue(paramInfo));
		}

		return url;
	}
	
	/**
	 * An internal "ticket" parameter is handled apart from the others. With an OAUTHTOKEN token
	 * type (case ignored) it goes out as the header "Authorization: Zoho-oauthtoken <ticket>";
	 * otherwise it goes out as the query parameter "ticket". The continue keeps it out of the type
	 * switch, so it is sent only once.
	 */
	protected void populateApiParams() throws Exception {
		Iterator<ApiParamInfo> iterator = api.getNonUrlApiParams().iterator();
		while(iterator.hasNext()) {
			ApiParamInfo paramInfo = iterator.next();
			if(paramInfo.getIsInternalParam() && paramInfo.getLinkName().equals("ticket")) {
				String tokenType = clientAccountInfo.getCurrentTokenType();
				if("OAUTHTOKEN".equalsIgnoreCase(tokenType)) {
					setAdditionalHeader("Authorization","Zoho-oauthtoken "+ clientAccountInfo.getCurrentTicket());
				}
				else {
					setQueryParameter("ticket", clientAccountInfo.getCurrentTicket());
				}
				continue;
			}
			// Parameter types other than these three are passed over and not sent.
			switch(paramInfo.getParamType()) {
				case HEADER:
					setAdditionalHeader(paramInfo.getApiLinkName(), getParamValue(paramInfo));
					break;
				case QUERY_PARAM:
					setQueryParameter(paramInfo.getApiLinkName(), getParamValue(paramInfo));
					break;
				case REQUEST_BODY:
					setRequestParameter(paramInfo.getApiLinkName(), getParamValue(paramInfo));
					break;
			}
		}
	}

	
	@Override
	public void preProcess() throws Exception {
		super.preProcess();
		Object responseObject = null;

		// Creates the response holder if the base class has not, because the JSON branch below
		// writes the transformed payload into it.
		if(responseInfo == null) {
			responseInfo = new IntegResponseInfo();
		}
		if (!moduleQuery.skipPreProcess() && StringUtils.isNotBlank(api.getPreProcessScript())) {
			// Empty maps the script can fill; they are applied as request parameters, query
			// parameters and headers only after the script returns.
			Map<String, String> reqParams = new HashMap<String, String>();
			Map<String, String> queryParams = new HashMap<String, String>();
			Map<String, String> headers = new HashMap<String, String>();
			
			Map<String, Object> preprocessInputs = new HashMap<String, Object>();
			preprocessInputs.put("payload", moduleQuery.getPayload());
			preprocessInputs.put("request_params", reqParams);
			preprocessInputs.put("query_params", queryParams);
			preprocessInputs.put("request_headers", headers);
			preprocessInputs.put("auth_details", connection.getAuthDetails());
			preprocessInputs.put("index", moduleQuery.getRange().getStartIndex());
			preprocessInputs.put("per_page", moduleQuery.getRange().getNumOfObjects());
			preprocessInputs.put("run_time_inputs", moduleQuery.getRunTimeInputs());
			preprocessInputs.put("page", moduleQuery.getRange().getPage());
			preprocessInputs.put("api", moduleQuery.getApiVsResponse());
			preprocessInputs.put("module_api_link_name", moduleQuery.getModuleApiLinkName());
			preprocessInputs.put("record_id", moduleQuery.getRecordLinkId());
			// Uses the resource's fields for the requested link names and search values, and falls
			// back to the API's own field list when the resource gives none.
			JSONArray apiFields = api.getActionInstance().getResourceInstance().getResourceFields(moduleQuery.getApiLinkNames(), moduleQuery.getModifiedSearchValues());
			if(apiFields == null) {
				apiFields = api.getApiFieldsJson();
			}
			preprocessInputs.put("fields", apiFields);

			// The script's return value is kept to choose the raw request body below; it stays
			// null when the script is skipped.
			responseObject = TransformationScriptUtil.executeScript(preprocessInputs, api.getPreProcessScript());
			
			setRequestParams(reqParams);
			setQueryParams(queryParams);
			setAdditionalHeaders(headers);
		}

		switch(api.getBodyType()) {
			case URLENCODED:
				// A URL-encoded body sends every payload key as a string through optString and
				// does not use the script result.
				JSONObject payload  = moduleQuery.getPayload();
				Map<String, String> reqParams = new HashMap<String, String>();
				Iterator<String> itr = payload.keys();
				while(itr.hasNext()) {
					String key = itr.next();
					reqParams.put(key, payload.optString(key));
				}
				setRequestParams(reqParams);
				break;
			case RAW:
				switch(api.getApiContentType()) {
					case PLAINTEXT:
						// Plain text sends the script result as text if there is one, otherwise
						// the payload's JSON text.
						setRequestBody((responseObject != null) ? responseObject.toString() : moduleQuery.getPayload().toString(), api.getApiContentType());
						break;
					case JSON:
						// Throws a JSONException if the script result is not JSON object text.
						if(responseObject != null) {
							JSONObject payloadJson = new JSONObject(responseObject.toString());
							if(payloadJson.has("transformed_request_body")) {
								String reqBody = payloadJson.getJSONObject("transformed_request_body").toString();
								responseInfo.setTransformedPayload(reqBody);
								setRequestBody(reqBody, api.getApiContentType());
								// This break leaves the content-type switch, so the plain payload
								// below is not sent. The transformed body is also recorded on
								// responseInfo.
								break;
							} 
						}
						setRequestBody(moduleQuery.getPayload().toString(), api.getApiContentType());
						break;
					case XML:
						// Without a script result, XML.toString turns the payload's keys into XML
						// elements with no root element.
						setRequestBody((responseObject != null) ? responseObject.toString() : XML.toString(moduleQuery.getPayload()), api.getApiContentType());
						break;
					case XMLTEXT:
						setRequestBody((responseObject != null) ? responseObject.toString() : XML.toString(moduleQuery.getPayload()), api.getApiContentType());
						break;
				}
				break;
			// Other body types leave the request body unset.
			default:
				break;
		}
		
	}

	@Override
	public void postProcess() {
		try {
			if(httpResp != null) {
				int statusCode = httpResp.getStatusCode();
				// For example, 404 makes isError true and the status FAILURE, while 201 gives
				// SUCCESS.
				isError = (statusCode >= 400) ? true : false;
				
				String response = httpResp.getResponse();
				responseInfo.setRawResponse(response);
				// The data starts as the raw reply and is replaced only if the script returns
				// "transformed_response".
				responseInfo.setData(response);
				if(!moduleQuery.skipPostProcess() ) {
					Map<String, Object> postprocessInputs = new HashMap<String, Object>();
					Map<String, String> responseHeaders = httpResp.getResponseHeader();
					// Only the lowercase key "content-type" is read. If there is no such header
					// the script gets the raw string; if the type is neither JSON nor XML, no
					// "response" input is set.
					String contentType = responseHeaders.get("content-type");
					if(contentType != null) {
						if(response == null) {
							// A null body becomes an empty JSON object, so the script always gets
							// an object.
							postprocessInputs.put("response", new JSONObject());
						}
						else if(contentType.contains("/json")) {
							// JSON responses may be either an object or an array
							try {
								postprocessInputs.put("response", new JSONObject(response));
							} catch (JSONException exception) {
								postprocessInputs.put("response", new JSONArray(response));
							}
						}
						else if(contentType.contains("/xml")) {
							// XML is parsed from its UTF-8 bytes with the client's document
							// builder and normalized, so the script gets a DOM Document.
							DocumentBuilder docBuilder = IEClientFactory.getInstance().getClientInfo().getDocumentBuilder();
						    InputStream stream = new ByteArrayInputStream(response.getBytes("UTF-8"));
							Document xmlDoc = docBuilder.parse(stream);
								xmlDoc.getDocumentElement().normalize();
							postprocessInputs.put("response", xmlDoc);
						}
					}
					else {
						postprocessInputs.put("response", response);
					}
					postprocessInputs.put("module_api_link_name", moduleQuery.getModuleApiLinkName());
					postprocessInputs.put("response_headers", responseHeaders);
					postprocessInputs.put("status_code", statusCode);
					postprocessInputs.put("is_error", isError);
					postprocessInputs.put("message", errorMessage);
					// Non-empty query fields win. Otherwise, if the API has an action, the
					// resource's fields are used, falling back to the API field list.
					if (moduleQuery.getFields() != null && moduleQuery.getFields().length() > 0) {
						postprocessInputs.put("fields", moduleQuery.getFields());
					}
					else if(api.hasAction()) { 
						JSONArray apiFields = api.getActionInstance().getResourceInstance().getResourceFields(moduleQuery.getApiLinkNames(), new JSONObject());
						if(apiFields == null) {
							apiFields = api.getApiFieldsJson();
						}
						postprocessInputs.put("fields", apiFields);
					}
					// The script is chosen by status code, so error replies can be handled by a
					// different script.
					Object responseObject = TransformationScriptUtil.executeScript(postprocessInputs, api.getPostProcessScript(statusCode));
					if(responseObject != null) {
						JSONObject responseJson = new JSONObject(responseObject.toString());
						if(responseJson.has("transformed_response")) {
							String reqBody = responseJson.getJSONObject("transformed_response").toString();
							responseInfo.setData(reqBody);
						} 
					}
					// Status code and headers are recorded only when post-processing is not
					// skipped.
					responseInfo.setStatusCode(statusCode);
					responseInfo.setResponseHeaders(responseHeaders);
				} 
				if(isError) {
					responseInfo.setMessage(errorMessage);
				}
				responseInfo.setResponseStatus(isError ? ResponseHandler.ResponseStatus.FAILURE : ResponseHandler.ResponseStatus.SUCCESS);
				// The base post-processing runs after the status is set.
				super.postProcess();
			}
		} catch (Exception exception) {
			responseInfo.setMessage("Api post process failed");
			logger.log(Level.SEVERE, "Api post process failed", exception);
		}
	}

	/**
	 * Runs the API's post-process script on a response that another executor has already put in
	 * responseInfo, and keeps the script's "transformed_response" as the data.
	 */
	protected void handleApiPostprocess() throws Exception {
		if(moduleQuery.skipPostProcess()) {
			return;
		}
		int statusCode = responseInfo.getStatusCode();
		// Prefers the raw response and falls back to the data another executor stored.
		String response = responseInfo.getRawResponse() != null ? responseInfo.getRawResponse() : responseInfo.getData();
		Object responseInput = response;
		if(response == null) {
			responseInput = new JSONObject();
		}
		else if(response.trim().startsWith("{")) {
			responseInput = new JSONObject(response);
		}
		else if(response.trim().startsWith("[")) {
			responseInput = new JSONArray(response);
		}
		Map<String, Object> postprocessInputs = new HashMap<String, Object>();
		postprocessInputs.put("response", responseInput);
		postprocessInputs.put("module_api_link_name", moduleQuery.getModuleApiLinkName());
		postprocessInputs.put("response_headers", responseInfo.getResponseHeaders());
		postprocessInputs.put("status_code", statusCode);
		// The error flag comes from the stored FAILURE status, not from the status code as in
		// postProcess.
		postprocessInputs.put("is_error", responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.FAILURE);
		postprocessInputs.put("message", errorMessage);
		// Unlike postProcess, there is no fallback to resource fields, so "fields" is omitted when
		// the query has none.
		if (moduleQuery.getFields() != null && moduleQuery.getFields().length() > 0) {
			postprocessInputs.put("fields", moduleQuery.getFields());
		}
		Object responseObject = TransformationScriptUtil.executeScript(postprocessInputs, api.getPostProcessScript(statusCode));
		if(responseObject != null) {
			JSONObject responseJson = new JSONObject(responseObject.toString());
			if(responseJson.has("transformed_response")) {
				// Throws if "transformed_response" is present but is not a JSON object.
				responseInfo.setData(responseJson.getJSONObject("transformed_response").toString());
			}
		}
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}
	
	/**
	 * A non-dynamic parameter uses the run-time input under its link name, or else its stored
	 * value as a literal. A dynamic one takes the name between "{{" and "}}"; for example,
	 * "{{zoho.userzuid}}" gives "zoho.userzuid", which is USER_ZUID.
	 */
	private String getParamValue(ApiParamInfo paramInfo) throws Exception {
		JSONObject runTimeInput = moduleQuery.getRunTimeInputs();
		if(paramInfo.getIsDynamic()) {
			String dynamicValue = StringUtils.substringBetween(paramInfo.getParamValue(), "{{", "}}");
			switch(paramInfo.getDynamicType()) {
				case API_FIELD:
					String fieldApiLinkName = connector.getAPIInstance(paramInfo.getMappingApiId()).getApiField(paramInfo.getResourceFieldId()).getApiLinkName();
					// For API fields the order is: run-time input; then a throw when there is no
					// datasource and the payload lacks the field; then datasource configuration;
					// then payload; then null.
					if(runTimeInput.has(fieldApiLinkName)) {
						return runTimeInput.optString(fieldApiLinkName);
					}
					else if(datasource == null && !moduleQuery.getPayload().has(fieldApiLinkName)){
						throw new Exception();
					}
					else {
						return (configParams != null && configParams.has(fieldApiLinkName)) ? configParams.optString(fieldApiLinkName) : (moduleQuery.getPayload().has(fieldApiLinkName) ? moduleQuery.getPayload().optString(fieldApiLinkName) : null);
					}
				case AUTH_PARAM:
					String paramLinkName = connector.getAuthParam(paramInfo.getAuthParamId()).getLinkName();
					// The auth param's link name is looked up before this check, and a missing
					// connection then throws.
					if(connection == null) {
						throw new Exception();
					}
					else  {
						if(connection.getAuthDetails().has(paramLinkName)) {
							return connection.getAuthDetails().optString(paramLinkName);
						}
						// This local hides the field: it is the connection's configuration, not
						// the datasource's.
						JSONObject configParams = connection.getConfigParams();
						return configParams != null ? (configParams.has(paramLinkName) ? configParams.optString(paramLinkName) : null) : null;
					}
				case ZOHO_CONSTANT:
					switch(ZohoConstants.fromValue(dynamicValue)) {
						case ADMIN_ZUID:
							return userInfo.getAdminZuid().toString();
						case ISC_SIGNATURE:
							return clientAccountInfo.getISCSignature();
						case REMOTE_IP:
							return clientAccountInfo.getRemoteAddr();
						case TICKET:
							return clientAccountInfo.getCurrentTicket();
						case USER_ZUID:
							return userInfo.getCurrentUserZUID().toString();
						default:
							return null;
					}
					
				case GENERIC_CONSTANTS:
					switch(GenericConstants.fromValue(dynamicValue)) {
						case ID:
							// Run-time input "Id" takes priority over the query's record id.
							if(runTimeInput.has("Id")) {
								return runTimeInput.optString("Id");
							}
							return moduleQuery.getRecordLinkId();
						case MODULE:
							if(runTimeInput.has("module_api_link_name")) {
								return runTimeInput.optString("module_api_link_name");
							}
							// Falls back from run-time input to the query's module name and then
							// to the datasource's link name.
							return (moduleQuery.getModuleApiLinkName() != null) ? moduleQuery.getModuleApiLinkName() : datasource.getApiLinkName();
						default:
							return null;
					}
				default:
					return null;
			}
		} 
		return runTimeInput.has(paramInfo.getLinkName()) ? runTimeInput.optString(paramInfo.getLinkName()) : paramInfo.getParamValue();
		
	}
}
