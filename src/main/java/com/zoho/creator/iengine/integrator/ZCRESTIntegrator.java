package com.zoho.creator.iengine.integrator;

import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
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

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * An abstract class to handle all kind of integration of various Zoho services.
 * This is the base class for handling all REST Integration. In order to add new service available
 * separate handler should be created to process the API accordingly.
 *
 * @param <R> {@link IntegratorResource}
 */
public abstract class ZCRESTIntegrator<R extends Enum<R> & IntegratorResource> extends RESTIntegrator {
    
    private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(ZCRESTIntegrator.class.getName());

    /**
     * Set from detailsInfo in preProcess, and passed to processLog in postProcess.
     */
    private boolean loggable;
    private BaseQuery query;

    protected R apiResource;
    private boolean isInternalOnlyRequest;
    //Common
    protected ZCConnection zcConnection;
    private IEClientAccountsInfo clientAccountInfo;

    //Data
    protected ServiceDetailsInfo detailsInfo;

    //Common Method Params
    private Map<String, String> additionalHeaders;
    private Map<String, String> requestParams;
    private Map<String, String> queryParams;
    private String requestBody;
    private byte[] requestBodyBytes;
    private InputStream requestStream;
    private Integer socketTimeout;
    private String responseCharset;

    /**
     * Account info is read from the factory once, at construction, and reused for every call on
     * this instance.
     */
    public ZCRESTIntegrator(ZCConnection connection) {
         this.zcConnection = connection;
         clientAccountInfo = IEClientFactory.getInstance().getClientAccountsInfo();
    }       
    
    public ZCRESTIntegrator() {
        clientAccountInfo = IEClientFactory.getInstance().getClientAccountsInfo();
    }

    /**
     * Common headers set for internal service validation
     *
     * @throws Exception Exception
     */
    protected void setInternalServiceHeaders() throws Exception {
        // Internal headers are added only for resources flagged as internal services. The signed
        // remote IP is sent only when a current request is present to take the address from.
        if (apiResource != null && apiResource.isInternalService()) {
            setAdditionalHeader("X-ZOHO-SERVICE", "ZohoCreator");

            if (clientAccountInfo.isCurrentRequestPresent()) {
                setAdditionalHeader("REMOTE_USER_IP", clientAccountInfo.getRemoteAddr());
                setAdditionalHeader("Z-SIGNED_REMOTE_USER_IP", clientAccountInfo.generateRemoteUserIPSignature());
            }
        }
    }

    @Override
    protected void preProcess() throws Exception {
        setInternalServiceHeaders();
        // context 17 is skipped for entity validation and logging
        if (detailsInfo != null && detailsInfo.getContext() != 17) {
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
    /**
     * Defaults to JSON. Only the two-argument setRequestBody changes it, and resetValues leaves it
     * as is.
     */
    private HttpClientFactory.ContentType contentType = HttpClientFactory.ContentType.JSON;
    private ContentPart contentPart;
    protected IntegResponseInfo responseInfo;

    public Map<String, String> getAdditionalHeaders() {
        return additionalHeaders;
    }

    /**
     * Method to set additional header(s) for API call(s)
     *
     * @param additionalHeaders Map of headers
     */
    public void setAdditionalHeaders(Map<String, String> additionalHeaders) {
        // When both maps exist, the entries are merged and incoming keys overwrite existing ones.
        // Otherwise the given map object itself is stored, so passing null clears the headers, and
        // later setAdditionalHeader calls write into the caller's map.
        if (this.additionalHeaders != null && additionalHeaders != null) {
            this.additionalHeaders.putAll(additionalHeaders);
        } else {
            this.additionalHeaders = additionalHeaders;
        }
    }

    /**
     * Method to set additional header(s) for API call(s) from existing request additional headers
     *
     * @param key header key
     * @param val header value
     */
    public void setAdditionalHeader(String key, String val) {
        // The map is created on first use, so callers need not initialise it.
        if (additionalHeaders != null) {
            additionalHeaders.put(key, val);
        } else {
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put(key, val);
            additionalHeaders = headerMap;
        }
    }

    /**
     * Method to add query parameter to the URL
     *
     * @param queryParams Map of query parameters
     */
    public void setQueryParams(Map<String, String> queryParams) {
        if (this.queryParams != null && queryParams != null) {
            this.queryParams.putAll(queryParams);
        } else {
            this.queryParams = queryParams;
        }
    }

    /**
     * Method to add query parameter to the URL
     *
     * @param key key of the query parameter
     * @param value value of the query parameter
     */
    public void setQueryParameter(String key, String value) {
        if (queryParams != null) {
            queryParams.put(key, value);
        } else {
            Map<String, String> queryParam = new HashMap<>();
            queryParam.put(key, value);
            queryParams = queryParam;
        }
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    /**
     * Method to set additional request parameter for API call
     *
     * @param requestParams Map of request parameters
     */
    public void setRequestParams(Map<String, String> requestParams) {
        if (this.requestParams != null && requestParams != null) {
            this.requestParams.putAll(requestParams);
        } else {
            this.requestParams = requestParams;
        }
    }

    /**
     * Method to set additional request parameter for API call
     *
     * @param key Key of Parameter
     * @param value Value of Parameter
     */
    public void setRequestParameter(String key, String value) {
        if (requestParams != null) {
            requestParams.put(key, value);
        } else {
            Map<String, String> reqParam = new HashMap<>();
            reqParam.put(key, value);
            this.requestParams = reqParam;
        }
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public InputStream getRequestStream() {
        return requestStream;
    }

    public void setRequestStream(InputStream requestStream) {
        this.requestStream = requestStream;
    }

    public byte[] getRequestBodyBytes() {
        return requestBodyBytes;
    }

    public void setRequestBodyBytes(byte[] requestBodyBytes) {
        this.requestBodyBytes = requestBodyBytes;
    }

    public void setRequestBody(String requestBody, HttpClientFactory.ContentType contentType) {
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

    @Override
    protected void formatResponse(HttpClientResponse httpResp) {
        try {
            // The response object is created before reading the response, so a failure in reading
            // still leaves a non-null responseInfo, without status or data.
            responseInfo = new IntegResponseInfo();
            responseInfo.setStatusCode(httpResp.getStatusCode());
            responseInfo.setData(responseCharset != null ? httpResp.getResponse(responseCharset) : httpResp.getResponse());
        } catch (Exception exp) {
            logger.log(Level.SEVERE, "Exception occurred while formatting response :: {0,e}", exp);
            responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
            responseInfo.setMessage("An error has occurred. We are sorry for the inconvenience.");
        }
    }

    @Override
    protected void postProcess() {
        // Failures here are logged and not thrown, so log processing never fails an otherwise
        // completed call.
        try {
            // Uses the same context check as preProcess, so skipped contexts get neither
            // validation nor log processing.
            if (detailsInfo != null && detailsInfo.getContext() != 17) {
                JSONObject logDetails = detailsInfo.processLog(responseInfo.getResponseStatus(), responseInfo.getLogInfo(), isLoggable());
                responseInfo.setLogInfo(logDetails);
            }
        } catch (Exception exception) {
            logger.log(Level.SEVERE, "Exception occurred on post process :: {0,e}", exception);
        }
    }

    /**
     * Clears per-call state so the next call on the same instance starts fresh. responseInfo is
     * kept because connectAndExecute returns it after this runs.
     */
    /**
     * Socket timeout in milliseconds for this integrator's requests; the client default applies
     * until it is set.
     */
    protected void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    /**
     * Charset used to decode the next response when the response does not name its own.
     */
    protected void setResponseCharset(String responseCharset) {
        this.responseCharset = responseCharset;
    }

    private void resetValues() {
        additionalHeaders = null;
        requestParams = null;
        queryParams = null;
        requestBody = null;
        query = null;
        contentPart = null;
        apiResource = null;
        responseCharset = null;
    }

    /**
     * Common method to execute {@link HttpClientFactory} call based on legacy api resource implementation
     *
     * @param apiResource {@link IntegratorResource}
     * @param url Fully qualified endpoint URL
     * @return {@link HttpClientResponse}
     * @throws Exception Exception
     */
    private HttpClientResponse execute(R apiResource, String url) throws Exception {
        HttpClientResponse httpResp = null;
        // Must be assigned before preProcess, because setInternalServiceHeaders reads it.
        this.apiResource = apiResource;
        preProcess();

        // When the caller has set these maps, the same objects are used, so the auth entries below
        // are added into them.
        Map<String, String> params = (getRequestParams() != null) ? getRequestParams() : new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        Map<String, String> authParams = (getQueryParams() != null) ? getQueryParams() : new HashMap<>();

        //Adding auth info
        if (apiResource.isTicketBasedApi()) {
            String tokenType = clientAccountInfo.getCurrentTokenType();
            // OAuth tokens go in the Authorization header. Any other token type is sent as a
            // ticket query parameter.
            if ("OAUTHTOKEN".equalsIgnoreCase(tokenType)) {
                headers.put("Authorization", "Zoho-oauthtoken " + clientAccountInfo.getCurrentTicket());
                // Headers reach the request only through getAdditionalHeaders, so the auth header
                // is merged there.
                setAdditionalHeaders(headers); //set zoho oauth header
            } else {
                authParams.put("ticket", clientAccountInfo.getCurrentTicket());
            }
        } else {
            if (zcConnection != null) {
                AuthInfo authInfo = zcConnection.getAuthInfo();
                headers = authInfo.getHeaderMap();
                setAdditionalHeaders(headers);
                params.putAll(authInfo.getRequestParams());
                if (authInfo.getQueryParamMap() != null) {
                    authParams.putAll(authInfo.getQueryParamMap());
                }
                // For the flow connector with a body, the user ZUID is copied from the request
                // params into the query string. It is null if the connection did not supply it.
                if (Connections.SystemService.ZOHOFLOW.getServiceLinkName().equals(zcConnection.getConnector().getServiceLinkName()) && requestBody != null) {
                    authParams.put(APIConstants.Connection.USER_ZUID.getKey(), params.get(APIConstants.Connection.USER_ZUID.getKey()));
                }
            }
        }
        if (apiResource.isISCApi()) {
            // Added for both auth paths, whenever the resource is an ISC API.
            authParams.put("iscsignature", clientAccountInfo.getISCSignature());
        }
        // Appending happens only after every auth query entry has been collected. Anything added
        // to authParams after this point would not reach the URL.
        url = HttpClientFactory.appendParamsToUrl(url, authParams);
        HttpClientFactory requestObj = HttpClientFactory.getInstance(url, apiResource.getMethod(), params);
        requestObj.setHeaders(getAdditionalHeaders());
        requestObj.setProxy(apiResource.isProxied());
        if (socketTimeout != null) {
            requestObj.setSocketTimeout(socketTimeout);
        }
        if (requestBody != null) {
            requestObj.setRequestBody(requestBody, contentType);
        }
        if (contentPart != null) {
            requestObj.setContentPart(contentPart);
        }
        httpResp = requestObj.execute();
        return httpResp;
    }

    /**
     * Common method to establish connection with service and execute API based on the resource
     *
     * @param apiResource {@link IntegratorResource}
     * @param url Fully qualified endpoint URL
     * @param formatResponse Should format the response
     * @return {@link HttpClientResponse}
     * @throws Exception Exception
     * @deprecated : use the {@link ZCConnectorApi} based connectAndExecute
     */
    @Deprecated
    protected HttpClientResponse connectAndExecute(R apiResource, String url, boolean formatResponse) throws Exception {
        HttpClientResponse httpResp = null;
        try {
            // This path returns null. The formatted result is left in responseInfo by the
            // delegated call.
            if (formatResponse) {
                connectAndExecute(apiResource, url);
            } else {
                httpResp = execute(apiResource, url);
            }
        } catch (Exception e) {
            // Rethrown unchanged, and the finally block still clears per-call state.
            throw e;
        } finally {
            resetValues();
        }
        return httpResp;
    }

    /**
     * Common method to establish connection with service and execute API based on the connector api metadata,
     * applying the authentication info of the connection
     *
     * @param api : {@link ZCConnectorApi}
     * @param url Fully qualified endpoint URL
     * @return Http Response
     * @throws java.lang.Exception Exception
     */
    protected HttpClientResponse connectAndExecute(ZCConnectorApi api, String url) throws Exception {
        HttpClientResponse httpResp = null;
        try {
            // This overload does not set apiResource, so internal service headers are added only
            // if it was set before the call.
            preProcess();
            if (zcConnection != null) {
                AuthInfo authInfo = zcConnection.getAuthInfo();
                // Connection auth values are merged over anything the caller set, so matching keys
                // take the connection's value.
                if (authInfo.getHeaderMap() != null) {
                    setAdditionalHeaders(authInfo.getHeaderMap());
                }
                if (authInfo.getRequestParams() != null) {
                    setRequestParams(authInfo.getRequestParams());
                }
                if (authInfo.getQueryParamMap() != null) {
                    setQueryParams(authInfo.getQueryParamMap());
                }
            }
            url = HttpClientFactory.appendParamsToUrl(url, getQueryParams());
            HttpClientFactory requestObj = HttpClientFactory.getInstance(url, api.getApiType(), getRequestParams());
            requestObj.setHeaders(getAdditionalHeaders());
            requestObj.setProxy(api.isProxyEnabled());

            // The body type selects exactly one payload source. URLENCODED sends the request
            // params as form fields, and any other type sends no body.
            switch (api.getBodyType()) {
                case BINARY:
                    requestObj.setRequestByte(requestBodyBytes);
                    break;
                case MULTIPART:
                    requestObj.setContentPart(contentPart);
                    break;
                case RAW:
                    requestObj.setRequestBody(requestBody, contentType);
                    break;
                case STREAM:
                    requestObj.setRequestStream(requestStream);
                    break;
                case URLENCODED:
                    requestObj.setParams(getRequestParams());
                    break;
                default:
                    break;
            }
            httpResp = requestObj.execute();
        } catch(ValidationException vExp){
            responseInfo = detailsInfo.processExceptionLog(vExp);
        } catch (Exception e) {
            // An existing responseInfo is reused so data already gathered is kept. It is marked as
            // a failure with a generic message before the exception is rethrown.
            responseInfo = responseInfo != null ? responseInfo : new IntegResponseInfo();
            responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
            responseInfo.setMessage("An error has occurred. We are sorry for the inconvenience.");
            throw e;
        } finally {
            resetValues();
        }
        return httpResp;
    }

    /**
     * Common method to establish connection with service and execute API based on the resource
     *
     * @param apiResource {@link IntegratorResource}
     * @param url Fully qualified endpoint URL
     * @return {@link IntegResponseInfo}
     * @throws Exception Exception
     */
    protected IntegResponseInfo connectAndExecute(R apiResource, String url) throws Exception {
        try {

            // Order matters. formatResponse builds responseInfo, and postProcess then reads it to
            // attach the log details.
            HttpClientResponse httpResp = execute(apiResource, url);
            formatResponse(httpResp);
            postProcess();
        } catch (ValidationException vExp) {
            responseInfo = detailsInfo.processExceptionLog(vExp);
        } catch (Exception e) {
            responseInfo = responseInfo != null ? responseInfo : new IntegResponseInfo();
            responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
            responseInfo.setMessage("An error has occurred. We are sorry for the inconvenience.");
            throw e;
        } finally {
            resetValues();
        }
        return responseInfo;
    }
}
