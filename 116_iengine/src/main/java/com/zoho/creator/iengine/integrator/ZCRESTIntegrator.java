/*
 * Base class for REST integrations. Callers stage headers, query parameters and a body on the
 * instance, then send them for one enum resource through HttpClientFactory. connectAndExecute(R,
 * String) runs execute (preProcess, choosing auth, building the URL, the HTTP call), then
 * formatResponse and postProcess. Its finally block clears the per-request fields so the next call
 * starts empty. Auth comes from the current client ticket for ticket-based resources, otherwise
 * from the ZCConnection's AuthInfo. ISC resources also get a signature query parameter.
 * responseInfo, loggable, contentType and detailsInfo are not cleared between calls.
 */
package com.zoho.creator.iengine.integrator;

import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.IntegratorResource;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * R is an enum that also implements IntegratorResource. Each constant therefore supplies the HTTP
 * method and the ticket-based, ISC, proxied and internal-service flags that execute reads.
 */
public abstract class ZCRESTIntegrator<R extends Enum<R> & IntegratorResource> extends RESTIntegrator {

	private static Logger logger = Logger.getLogger(ZCRESTIntegrator.class.getName());
	
	/**
	 * Copied from detailsInfo in preProcess and passed to processLog in postProcess.
	 */
	private boolean loggable;
	
	private BaseQuery query;

	protected R apiResource;
	
	private boolean isInternalOnlyRequest;
	
	protected ZCConnection zcConnection;
	
	/**
	 * Taken from the IEClientFactory singleton at construction. It supplies the current ticket and
	 * token type, the remote address and the remote-IP and ISC signatures.
	 */
	private IEClientAccountsInfo clientAccountInfo;
	
	protected ServiceDetailsInfo detailsInfo;
	
	public ZCRESTIntegrator(ZCConnection connection) {
		this.zcConnection = connection;
		clientAccountInfo = IEClientFactory.getInstance().getClientAccountsInfo();
	}
	
	public ZCRESTIntegrator() {
		clientAccountInfo = IEClientFactory.getInstance().getClientAccountsInfo();
	}
	
	/**
	 * Headers are added only for internal-service resources. The remote IP and its signature are
	 * added only when a current request exists. apiResource must already be set, which execute
	 * does before calling preProcess.
	 */
	protected void setInternalServiceHeaders() throws Exception {
		if (this.apiResource != null && this.apiResource.isInternalService()) {
			setAdditionalHeader("X-ZOHO-SERVICE", "ZohoCreator");
			if (clientAccountInfo.isCurrentRequestPresent()) {
				setAdditionalHeader("REMOTE_USER_IP", clientAccountInfo.getRemoteAddr());
				setAdditionalHeader("Z-SIGNED_REMOTE_USER_IP", clientAccountInfo.generateRemoteUserIPSignature());
			}
		}
	}
	
	/**
	 * validateEntity may throw ValidationException. connectAndExecute(R, String) turns that into a
	 * response through processExceptionLog instead of rethrowing it.
	 */
	@Override
	protected void preProcess() throws Exception {
		setInternalServiceHeaders();
		if(detailsInfo != null) {
			detailsInfo.validateEntity();
			loggable = detailsInfo.isLogNeeded();
		}
	}
	
	public abstract BaseQuery initQuery();
	
	public R getApiResource() {
		return apiResource;
	}

	public boolean isLoggable() {
		return loggable;
	}

	public void setLoggable(boolean loggable) {
		this.loggable = loggable;
	}

	public BaseQuery getQuery() {
		return query;
	}

	public void setQuery(BaseQuery query) {
		this.query = query;
	}

	public boolean isInternalOnlyRequest() {
		return isInternalOnlyRequest;
	}

	public void setInternalOnlyRequest(boolean isInternalOnlyRequest) {
		this.isInternalOnlyRequest = isInternalOnlyRequest;
	}

	private Map<String,String> additionalHeaders;

	private Map<String,String> requestParams;

	private String requestBody;

	private HttpClientFactory.ContentType contentType = HttpClientFactory.ContentType.JSON;
	
	private ContentPart contentPart;
	
	protected IntegResponseInfo responseInfo;
	
	public Map<String,String> getAdditionalHeaders(){
		return this.additionalHeaders;
	}
	
	/**
	 * Merges into the existing map when both maps are non-null; otherwise replaces it. Passing
	 * null therefore drops all staged headers, and the first non-null map passed is adopted as the
	 * live map, so later puts write into it.
	 */
	public void setAdditionalHeaders(Map<String,String> additionalHeaders){
		if(this.additionalHeaders != null && additionalHeaders != null) {
			this.additionalHeaders.putAll(additionalHeaders);
		}
		else {
			this.additionalHeaders = additionalHeaders;
		}
	}
	
	/**
	 * The map is created lazily, so the first header allocates a HashMap and later headers are
	 * added to it.
	 */
	public void setAdditionalHeader(String key,String val){
		if(additionalHeaders!=null){
			additionalHeaders.put(key,val);
			return;
		}
		Map<String,String> headerMap = new HashMap<String,String>();
		headerMap.put(key, val);
		this.additionalHeaders = headerMap;
	}
	
	public Map<String,String> getRequestParams(){
		return this.requestParams;
	}
	
	/**
	 * Same merge-or-replace rule as setAdditionalHeaders.
	 */
	public void setRequestParams(Map<String,String> requestParams){
		if(this.requestParams != null && requestParams != null) {
			this.requestParams.putAll(requestParams);
		}
		else {
			this.requestParams = requestParams;
		}
	}
	
	public void setRequestParameter(String key, String value){
		if(requestParams != null){
			requestParams.put(key,value);
			return;
		}
		Map<String,String> reqParam = new HashMap<String,String>();
		reqParam.put(key, value);
		this.requestParams = reqParam;
	}
	
	public String getRequestBody(){
		return this.requestBody;
	}
	
	public void setRequestBody(String requestBody){
		this.requestBody = requestBody;
	}
	
	/**
	 * The content type stays set after the call. The one-argument overload reuses whatever type
	 * was last set, which is JSON by default.
	 */
	public void setRequestBody(String requestBody, HttpClientFactory.ContentType contentType){
		this.requestBody = requestBody;
		this.contentType = contentType;
	}
	
	public ContentPart getContentPart() {
		return contentPart;
	}

	public void setContentPart(ContentPart contentPart) {
		this.contentPart = contentPart;
	}

	public void setDetailsInfo(ServiceDetailsInfo detailsInfo) {
		this.detailsInfo = detailsInfo;
	}

	/**
	 * Copies the status code and raw body only; the response status is left as the new object's
	 * default. Exceptions are logged and recorded as FAILURE instead of being thrown.
	 */
	@Override
	protected void formatResponse(HttpClientResponse httpResp) {
		try {
			responseInfo = new IntegResponseInfo();
			responseInfo.setStatusCode(httpResp.getStatusCode());
			responseInfo.setData(httpResp.getResponse());
		} catch (Exception exp) {
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: {0,e}", exp);
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage("An error has occurred. We are sorry for the inconvenience.");
		}
	}
	
	/**
	 * Failures while building log details are logged and swallowed so they never fail the request.
	 */
	@Override
	protected void postProcess() {
		try {
			if(detailsInfo != null) {
				JSONObject logDetails = detailsInfo.processLog(responseInfo.getResponseStatus(), responseInfo.getLogInfo(), isLoggable());
				responseInfo.setLogInfo(logDetails);
			}
		} catch(Exception exception) {
			logger.log(Level.SEVERE, "Exception occurred on post process :: {0,e}", exception);
		}
	}
	
	private HttpClientResponse execute(R apiResource, String url) throws Exception {
		HttpClientResponse httpResp = null;
		// apiResource is assigned before preProcess because setInternalServiceHeaders reads it.
		this.apiResource = apiResource;
		preProcess();
		// When params were staged, that same map is used, so auth request params added below end
		// up in the caller's map.
		Map<String,String> params = getRequestParams() != null ? getRequestParams() : new HashMap<String,String>();
		Map<String,String> headers = new HashMap<>();
		Map<String, String> authParams = new HashMap<>();
		// Ticket-based resources use the current client's credentials. An OAUTHTOKEN type becomes
		// an Authorization header; any other type becomes a ticket query parameter.
		if(apiResource.isTicketBasedApi()) {
			String tokenType = clientAccountInfo.getCurrentTokenType();
			if("OAUTHTOKEN".equalsIgnoreCase(tokenType)) {
				headers.put("Authorization", "Zoho-oauthtoken " + clientAccountInfo.getCurrentTicket());
				setAdditionalHeaders(headers);
			}
			else {
				authParams.put("ticket", clientAccountInfo.getCurrentTicket());	
			}
		}
		else if(zcConnection != null) {
			AuthInfo authInfo = zcConnection.getAuthInfo();
			headers = authInfo.getHeaderMap();
			setAdditionalHeaders(headers);
			params.putAll(authInfo.getRequestParams());
			if(authInfo.getQueryParamMap() != null){
				authParams = authInfo.getQueryParamMap();
			}
			// For a Zoho Flow connection with a body, the user ZUID from params is also copied
			// into the URL query.
			if(Connections.SystemService.ZOHOFLOW.getServiceLinkName().equals(zcConnection.getConnector().getServiceLinkName()) && requestBody != null){
				authParams.put(APIConstants.Connection.USER_ZUID.getKey(), params.get(APIConstants.Connection.USER_ZUID.getKey()));
			}
		}
		
		// Checked independently of the auth branch, so an ISC resource gets the signature with
		// either auth source.
		if(apiResource.isISCApi()) {
			authParams.put("iscsignature", clientAccountInfo.getISCSignature());
		}
		
		// authParams go into the URL; params are passed separately to HttpClientFactory.
		url = HttpClientFactory.appendParamsToUrl(url,authParams);

		HttpClientFactory requestObj = HttpClientFactory.getInstance(url, apiResource.getMethod(), params);
		requestObj.setHeaders(getAdditionalHeaders());
		requestObj.setProxy(apiResource.isProxied());
		if (this.requestBody != null) {
			requestObj.setRequestBody(this.requestBody, contentType);
		}
		if (this.contentPart != null) {
			requestObj.setContentPart(this.contentPart);
		}
		httpResp = requestObj.execute();
		return httpResp;
	}
	
	/**
	 * With formatResponse true, this delegates to the two-argument overload and discards its
	 * result, so it returns null. Otherwise it returns the raw HTTP response. Either way the
	 * staged request fields are cleared.
	 */
	@Deprecated
	protected HttpClientResponse connectAndExecute(R apiResource, String url, boolean formatResponse) throws Exception {
		HttpClientResponse httpResp = null;
		try {
			if(formatResponse) {
				connectAndExecute(apiResource, url);
			} else {
				httpResp = execute(apiResource, url);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			this.additionalHeaders = null;
			this.requestParams = null;
			this.requestBody = null;
			this.query = null;
			this.contentPart = null;
			this.apiResource = null;
		}
		return httpResp;
	}

	/**
	 * A ValidationException yields the response from processExceptionLog without rethrowing. Any
	 * other exception marks the response FAILURE and is rethrown.
	 */
	protected IntegResponseInfo connectAndExecute(R apiResource, String url) throws Exception {
		try {
			HttpClientResponse httpResp = execute(apiResource, url);
			formatResponse(httpResp);
			postProcess();
		} catch(ValidationException vExp) {
			responseInfo = detailsInfo.processExceptionLog(vExp);
		} catch (Exception e) {
			// Reuses a responseInfo left from formatResponse or an earlier call when present,
			// instead of creating a new one.
			responseInfo = responseInfo != null ? responseInfo : new IntegResponseInfo();
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage("An error has occurred. We are sorry for the inconvenience.");
			throw e;
		} finally {
			this.additionalHeaders = null;
			this.requestParams = null;
			this.requestBody = null;
			this.query = null;
			this.contentPart = null;
			this.apiResource = null;
		}
		
		return responseInfo;
	}
}
