package com.zoho.creator.mlengine.connection;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.mlengine.utils.MLUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * A wrapper over applications/modules http connection instances. Helps us to build new http connections.
 *
 */
public class MLConnection<T extends HttpRequestBase> {

    private static final Logger LOGGER = Logger.getLogger(MLConnection.class.getName());
    private static final String DOMAIN;
    /**
     * Service names for which buildURI may upgrade an http URI to https. The list cannot be
     * modified.
     */
    private static final List<String> SERVICES_LIST;
    private final HttpMethod httpMethod;
    /**
     * T is the request class that matches httpMethod, created by getRequestBase. The casts in
     * execute rely on that pairing.
     */
    private final T httpRequest;

    /**
     * HTTP Methods supported by this class
     */
    public enum HttpMethod{
        GET, POST, PUT, HEAD, DELETE, PATCH, OPTIONS
    }

    private final List<NameValuePair> parameters = new ArrayList<>();
    private final RequestConfig.Builder requestConfigBuilder = RequestConfig.custom();
    private final MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
    private final HttpClientBuilder clientBuilder = HttpClients.custom();
    private URI uri;
    /**
     * Starts enabled. buildURI ANDs it with the server property and stores the result, so once
     * false for an instance it stays false.
     */
    private Boolean isProxyEnabled = Boolean.TRUE;
    /**
     * Only the timeout setters set this. While it is false, every request gets
     * RequestConfig.DEFAULT.
     */
    private Boolean isRequestConfigModified = false;
    private RequestConfig requestConfig;
    private List<BasicHeader> headers = new ArrayList<>();
    private CloseableHttpResponse response;
    private MLUtils.MLResources.MLModule module;

    static {
        List<String> servicesList = new ArrayList<>();
        servicesList.add("zoho");
        servicesList.add("localzoho");
        servicesList.add("baihui");
        servicesList.add("skydesk");
        SERVICES_LIST = Collections.unmodifiableList(servicesList);

        // Read once per class load, so later changes to the property are not picked up.
        DOMAIN = PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationMLUrl") + "/api";
        LOGGER.log(Level.SEVERE, "DEFAULT ML_CONNECTION DOMAIN IS : : : {0}", new Object[] { DOMAIN });
    }

    /**
     * Creates and initializes a new MLConnection instance with a MLModule object.
     *
     * @param httpMethod Type of http method
     * @param module MLModule enum whose endpoint is used as the URI
     */
     MLConnection(HttpMethod httpMethod, MLUtils.MLResources.MLModule module) {
        // Only this constructor stores module; the others leave it null.
        // populateZLabsAuthorization passes it to the token lookup as it is.
        this(httpMethod, URI.create(module.getEndpoint()));
        this.module = module;
    }

    /**
     * Creates and initializes a new MLConnection instance with an api endpoint.
     *
     * Default Host to be taken while creating MLConnection object is ML host URL
     *
     * @param httpMethod Type of http method
     * @param endPoint Referred to folder and and file path appended after the DOMAIN
     */
     MLConnection(HttpMethod httpMethod, String endPoint) {
        // Example: endPoint "v1/predict" gives DOMAIN + "/v1/predict", i.e. ".../api/v1/predict".
        // A leading "/" on endPoint would produce a double slash.
        this(httpMethod, URI.create(DOMAIN + "/" + endPoint));
    }

    /**
     * Creates and initializes a new MLConnection instance with a URI object.
     *
     * @param httpMethod Type of http method
     * @param uri URI of the connection
     */
     MLConnection(HttpMethod httpMethod, URI uri) {
        // httpMethod must be assigned before getRequestBase runs, because it switches on it. A
        // null method fails here with this message.
        this.httpMethod = Objects.requireNonNull(httpMethod, "[ML-ALERT] -|- [ZIA-FIELD-ALERT] : : : Method Type is empty for MLConnection");
        this.uri = uri;
        // Only fails if HttpMethod gains a constant with no case in getRequestBase.
        this.httpRequest = Objects.requireNonNull(getRequestBase(), "[ML-ALERT] -|- [ZIA-FIELD-ALERT] : : : Request Base Object initialisation failed for MLConnection");
    }

    /**
     * Used for defining header values of the connection using a Map object parameter.
     *
     * Header(s) contains values which can be fetched using their key name
     * in the "key: value" format from the map object
     *
     * @param headers Map object
     */
     public void setHeaders(Map<String, String> headers) {
        // Appends rather than replaces, and duplicate names are kept and all sent. A null map
        // throws NullPointerException.
        headers.forEach((key, value) -> this.headers.add(new BasicHeader(key, value)));
    }

    /**
     * Used for adding a header value to the connection
     *
     * @param key Name of the header to be added to the headers list
     * @param value Value of the header for which its name is provided in the method's key parameter
     *
     */
     public void addHeader(String key, String value) {
        this.headers.add(new BasicHeader(key, value));
    }

    /**
     * Used for getting a copy of the list of headers
     *
     * @return List object of headers
     */
     public List<BasicHeader> getHeaders() {
        // Returns a copy, so callers cannot change the headers that will be sent.
        return new ArrayList<>(headers);
    }

    /**
     * Used for getting headers list into header array for http connection pipeline
     *
     * @return Array of header values of the connection
     */
    private Header[] getHeadersArray() {
        return this.headers.toArray(new Header[0]);
    }

    /**
     * Used for setting request parameters of the connection using a Map object parameter.
     *
     * Parameters also contain values which can be fetched using their key name
     * in the "key: value" format from the map object
     *
     * @param parameters Map object
     */
     public void addParameters(Map<String, String> parameters) {
        // Appends to the existing parameters, and duplicate keys all go into the query string. A
        // null map throws NullPointerException.
        parameters.forEach((key, value) -> this.parameters.add(new BasicNameValuePair(key, value)));
    }

    /**
     * Used for adding a request parameter to the connection
     *
     * @param key Name of the parameter to be added to the parameters list
     * @param value Value of the parameter for which its name is provided in the method's key parameter
     *
     */
     public void addParameter(String key, String value) {
        this.parameters.add(new BasicNameValuePair(key, value));
    }

    /**
     * Used for getting a copy of the list of request parameters
     *
     * @return List object of parameters
     */
     public List<NameValuePair> getParameters() {
        return new ArrayList<>(this.parameters);
    }

    /**
     * Used for enabling or disabling the proxy for the connection
     *
     * @param flag Boolean object
     */
     public void setProxy(Boolean flag) {
        this.isProxyEnabled = flag;
    }

    /**
     * Used for checking whether the proxy is enabled
     *
     * @return Boolean is isProxyEnabled is true or not
     */
     public Boolean isProxyEnabled() {
        return this.isProxyEnabled;
    }

    /**
     * Used for getting HttpEntity object from entity builder in the
     * MLConnection class
     *
     * @return HttpEntity object
     */
     public HttpEntity getHttpEntity() {
        // Builds a new entity from every part added so far. execute calls this once per request
        // that carries a body.
        return this.entityBuilder.build();
    }

    /**
     * Used for setting RequestConfig object in the config
     * param of the httpRequest object for an incoming connection
     *
     * @param requestConfig RequestConfig object
     */
     public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    /**
     * Sets the default RequestConfig instance of the HttpRequest object
     */
     public void setDefaultRequestConfig() {
        this.requestConfig = RequestConfig.DEFAULT;
    }

    /**
     * Returns RequestConfig instance if required for setting the HttpRequest config,
     * else returns default request config
     *
     * @return RequestConfig object
     */
     public RequestConfig getRequestConfig() {
        // Only the builder's timeouts take effect through this method.
        return this.isRequestConfigModified ? requestConfigBuilder.build() : RequestConfig.DEFAULT;
    }

    /**
     * Sets connect timeout value in wait time in milliseconds
     * for connection to run inside the RequestConfig instance
     *
     * @param timeout Time in milliseconds
     *
     * @return MLConnection object
     */
     public MLConnection setConnectTimeout(int timeout) {
        // Each timeout setter returns this so calls can be chained, as APIContext does.
        this.requestConfigBuilder.setConnectTimeout(timeout);
        this.isRequestConfigModified = true;
        return this;
    }

    /**
     * Sets connection request timeout value in wait time in milliseconds
     * for connection to run inside the RequestConfig instance
     *
     * @param timeout Time in milliseconds
     *
     * @return MLConnection object
     */
     public MLConnection setConnectionRequestTimeout(int timeout) {
        this.requestConfigBuilder.setConnectionRequestTimeout(timeout);
        this.isRequestConfigModified = true;
        return this;
    }

    /**
     * Sets socket request timeout value in wait time in milliseconds
     * for connection to run inside the RequestConfig instance
     *
     * @param timeout Time in milliseconds
     *
     * @return MLConnection object
     */
     public MLConnection setSocketRequestTimeout(int timeout) {
        this.requestConfigBuilder.setSocketTimeout(timeout);
        this.isRequestConfigModified = true;
        return this;
    }

    /**
     * Returns the URI used for the connection
     *
     * @return URI of the connection
     */
     public URI getURI() {
        return this.uri;
    }

    /**
     * Adds binary file body to http entity using key parameter
     *
     * @param key
     * @param file
     */
     public void addFileBody(String key, File file) {
        this.entityBuilder.addBinaryBody(key, file);
    }

    /**
     * Adds binary file body to http entity with contentType and fileName
     *
     * @param key
     * @param file
     * @param contentType
     * @param fileName
     */
     public void addFileBody(String key, File file, ContentType contentType, String fileName) {
        this.entityBuilder.addBinaryBody(key, file, contentType, fileName);
    }

    /**
     * Adds binary form body to http entity as a byte array, with a random file name
     *
     * @param key
     * @param value
     */
     public void addFormBody(String key, byte[] value) {
        // Uses a random five-letter file name, e.g. "kQzTa", so repeated parts get differing
        // names.
        this.entityBuilder.addBinaryBody(key, value, ContentType.DEFAULT_BINARY, RandomStringUtils.randomAlphabetic(5));
    }

    /**
     * Adds binary form body to http entity as a byte array
     *
     * @param key
     * @param value
     * @param contentType
     * @param name
     */
     public void addFormBody(String key, byte[] value, ContentType contentType, String name) {
        this.entityBuilder.addBinaryBody(key, value, contentType, name);
    }

    /**
     * Adds binary form body to http entity as an InputStream object, with a random file name
     *
     * @param key
     * @param value
     */
     public void addFormBody(String key, InputStream value) {
        this.entityBuilder.addBinaryBody(key, value, ContentType.DEFAULT_BINARY, RandomStringUtils.randomAlphabetic(5));
    }

    /**
     * Adds binary form body to http entity as an InputStream object
     *
     * @param key
     * @param value
     * @param contentType
     * @param name
     */
     public void addFormBody(String key, InputStream value, ContentType contentType, String name) {
        this.entityBuilder.addBinaryBody(key, value, contentType, name);
    }

    /**
     * Adds text form body to http entity
     *
     * @param key
     * @param value
     */
     public void addTextBody(String key, String value) {
        this.entityBuilder.addTextBody(key, value, ContentType.DEFAULT_TEXT);
    }

    /**
     * Adds text form body to http entity with the given content type
     *
     * @param key
     * @param value
     * @param contentType
     */
     public void addTextBody(String key, String value, ContentType contentType) {
        this.entityBuilder.addTextBody(key, value, contentType);
    }

    /**
     * Populates the ZLabs Authorization header for the connection as
     * Header - "Authorization: Zoho-oauthtoken $(accessToken)" (where accessToken is the oAuth token)
     */
     public void populateZLabsAuthorization() {
        // Must run before execute, which copies the header list onto the request. Each call adds
        // another Authorization header.
        this.addHeader("Authorization", "Zoho-oauthtoken " + MLIntegrator.getAccessToken(this.module));
    }

    /**
     * Executes the HttpRequestBase instance for connection and returns CloseableHttpResponse instance of the same
     *
     * Creates an HttpClient instance for the connection and executes the HttpRequestBase object,
     * which then returns the CloseableHttpResponse instance of the same.
     *
     * Case of method execution error or Unsupported Method is handled with exception
     *
     * @return CloseableHttpResponse object
     */
     public CloseableHttpResponse execute() {
        // Skips the OAuth scope check.
        return execute(Boolean.FALSE);
    }

    /**
     * Executes the HttpRequestBase instance for connection and returns CloseableHttpResponse instance of the same
     *
     * Creates an HttpClient instance for the connection and executes the HttpRequestBase object,
     * which then returns the CloseableHttpResponse instance of the same.
     *
     * Case of method execution error or Unsupported Method is handled with exception
     *
     * @param isZlabsScopeValidationRequired Boolean object
     * @return CloseableHttpResponse object
     */
     public CloseableHttpResponse execute(Boolean isZlabsScopeValidationRequired) {
        try {
            // buildURI also configures clientBuilder (proxy, SSL), so it must run before the
            // client is built below. It rebuilds from the stored base uri each time, so parameters
            // are not repeated across executes.
            URI uri = buildURI();

            this.httpRequest.setURI(uri);
            // Replaces any headers left on the reused request with the current list.
            this.httpRequest.setHeaders(getHeadersArray());

            if (!this.isRequestConfigModified) {
                setDefaultRequestConfig();
            }

            this.httpRequest.setConfig(this.getRequestConfig());

            // Creates a new client per call, carrying whatever buildURI set on the shared builder.
            CloseableHttpClient httpClient = this.clientBuilder.build();

            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ML-CONNECTION-STATUS] : : : {0} ::: {1} ::: PROXY STATUS ::: {2}", new Object[] { this.httpMethod.name(), this.httpRequest.getURI(), isProxyEnabled });

            switch (this.httpMethod) {
                case POST:
                    // The cast holds because getRequestBase created the class that matches
                    // httpMethod.
                    HttpPost httpPost = (HttpPost) this.httpRequest;
                    httpPost.setEntity(this.getHttpEntity());
                    this.response = httpClient.execute(httpPost);
                    break;
                case PUT:
                    HttpPut httpPut = (HttpPut) this.httpRequest;
                    httpPut.setEntity(this.getHttpEntity());
                    this.response = httpClient.execute(httpPut);
                    break;
                case PATCH:
                    HttpPatch httpPatch = (HttpPatch) this.httpRequest;
                    httpPatch.setEntity(this.getHttpEntity());
                    this.response = httpClient.execute(httpPatch);
                    break;
                case GET:
                case DELETE:
                case HEAD:
                case OPTIONS:
                    // These requests carry no entity, so any added body parts are not sent.
                    this.response = httpClient.execute(this.httpRequest);
                    break;
                // Reached only if HttpMethod gains a constant without a case here. The exception
                // is caught below and null is returned.
                default:
                    throw new UnsupportedOperationException("[ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : The method type provided is not supported by MLConnection ::: ");
            }
            return isZlabsScopeValidationRequired ? validateScopeError() : this.response;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : Exception while executing the HttpRequest : : : " + exception.getMessage(), exception);
            // Every failure yields null, so callers must check for null before calling getEntity.
            return null;
        }
    }

    /**
     * Returns URI as per the connection URI and parameters, and configures
     * the SSL socket factory and proxy of the client builder
     *
     * @throws URISyntaxException
     *
     * @return URI object
     */
    private URI buildURI() throws URISyntaxException {
        // Parameters are appended to any query already present in this.uri.
        URIBuilder uriBuilder = new URIBuilder(this.uri).addParameters(getParameters());

        try {
            SSLContext sslContext = SSLContexts.createDefault();
            // Limits TLS to 1.1 and 1.2 and uses the default hostname verifier.
            SSLConnectionSocketFactory socketFactory = new SSLConnectionSocketFactory(sslContext, new String[] { "TLSv1.1", "TLSv1.2" }, null, SSLConnectionSocketFactory.getDefaultHostnameVerifier());
            IEClientProperties clientProperties = IEClientFactory.getInstance().getClientProperties();

            // A missing property parses to false, which disables the proxy.
            this.isProxyEnabled = Boolean.parseBoolean(clientProperties.getServerProperty("setProxyValue")) && this.isProxyEnabled;

            if (this.isProxyEnabled) {
                String serviceName = IEClientFactory.getInstance().getClientServiceInfo().getServiceName();

                // Requires a listed service, an http scheme, and a host matching the regex. The
                // regex dot matches any character: with "zoho", "ml.zoho.com" and "mlxzoho" match,
                // but "zoho.com" does not. A null scheme throws and is caught below.
                if (SERVICES_LIST.contains(serviceName) && uriBuilder.getScheme().equalsIgnoreCase("http") && uriBuilder.getHost().matches(".*." + serviceName + ".*")) {
                    uriBuilder.setScheme("https");
                    LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ML-CONNECTION-STATUS] : : : URL scheme upgraded to HTTPS ::: {0}", uriBuilder.toString());
                }

                String hostName = clientProperties.getServerProperty("proxyHost");
                // A missing or non-numeric port throws. The catch then also skips
                // setSSLSocketFactory, leaving the builder's default SSL setup.
                int port = Integer.parseInt(clientProperties.getServerProperty("proxyPort"));
                HttpHost httpHost = new HttpHost(hostName, port);
                this.clientBuilder.setProxy(httpHost);
                AuthScope authScope = new AuthScope(httpHost);
                // The credentials apply only to the proxy's host and port scope.
                UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(clientProperties.getServerProperty("proxyUsername"), clientProperties.getServerProperty("proxyPassword"));
                CredentialsProvider credentialsProvider = new BasicCredentialsProvider();

                credentialsProvider.setCredentials(authScope, credentials);
                this.clientBuilder.setDefaultCredentialsProvider(credentialsProvider);
            }

            this.clientBuilder.setSSLSocketFactory(socketFactory);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : Exception while setting proxy for HttpClient : : : " + exception.getMessage(), exception);
        }

        // The URI is still returned when the proxy or SSL setup failed.
        return uriBuilder.build();
    }

    /**
     * Validate Response for checking for invalid oAuth scope issue -
     *
     * If renewal of expired access token is successful, re-execute the request
     *
     * @return CloseableHttpResponse object
     */
    private CloseableHttpResponse validateScopeError() {
        try {
            // Buffered so the body can be read here and read again by the caller.
            BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(this.response.getEntity());

            this.response.setEntity(bufferedEntity);

            String resp = EntityUtils.toString(bufferedEntity);

            // An empty body skips parsing. A non-JSON body throws, is logged, and the original
            // response is returned.
            if (!resp.isEmpty()) {
                JSONObject respObj = new JSONObject(resp);

                if (respObj.has("message") && respObj.getString("message").equalsIgnoreCase("Invalid OAuthScope") && updateRefreshToken()) {
                    // FALSE keeps the retried request from running this check again, so it cannot
                    // loop.
                    return execute(Boolean.FALSE);
                }
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : Exception while validating response for ZLabs Scope Error : : : " + exception.getMessage(), exception);
        }
        return this.response;
    }

    // No token refresh is performed, so the request is never re-executed.
    private boolean updateRefreshToken() {
        return false;
    }

    /**
     * Used for fetching HttpRequestBase objects based on the httpMethod
     *
     * @return HttpRequestBase object
     */
    private T getRequestBase() {
        // Each case must stay paired with the casts in execute.
        switch (this.httpMethod) {
            case GET:
                return (T) new HttpGet();
            case DELETE:
                return (T) new HttpDelete();
            case HEAD:
                return (T) new HttpHead();
            case OPTIONS:
                return (T) new HttpOptions();
            case POST:
                return (T) new HttpPost();
            case PUT:
                return (T) new HttpPut();
            case PATCH:
                return (T) new HttpPatch();
            default:
                // Only reached for an unlisted constant; the constructor then throws.
                return null;
        }
    }

}
