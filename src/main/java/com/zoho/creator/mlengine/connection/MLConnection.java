/*
 * Builds and sends one HTTP request to a machine-learning service, collecting headers, query
 * parameters, a multipart body and timeouts before a single execute call. A caller fills the
 * connection through the add and set methods and then calls execute. Execute turns the parameters
 * into the final URI, sets up an optional proxy and the TLS socket factory on the client builder,
 * picks the request config, attaches the body for POST, PUT and PATCH, and runs the request. The
 * response is kept in a field so the optional scope check can re-read it. Any failure during
 * sending is logged and yields null rather than an exception.
 */
package com.zoho.creator.mlengine.connection;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.live.util.LiveUtil;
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

public class MLConnection<T extends HttpRequestBase> {
    private static final Logger LOGGER = Logger.getLogger(MLConnection.class.getName());
    /**
     * Worked out once when the class loads; the String constructor puts this base in front of
     * every relative endpoint.
     */
    private static final String DOMAIN = PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationMLUrl")+"/api"; 
    /**
     * Service names whose plain-http hosts get upgraded to https in buildURI when the proxy is on.
     */
    private static final List<String> SERVICES_LIST;
    static {
        List<String> servicesList = new ArrayList<>();
        servicesList.add("zoho");
        servicesList.add("localzoho");
        servicesList.add("baihui");
        servicesList.add("skydesk");
        SERVICES_LIST = Collections.unmodifiableList(servicesList);
        LOGGER.log(Level.SEVERE, "DEFAULT ML_CONNECTION DOMAIN IS : : : {0}", new Object[]{DOMAIN});
    }
    private final HttpMethod httpMethod;
    private final T httpRequest;
    /**
     * Added to the URI as query pairs only inside buildURI, so anything added after execute has no
     * effect on that call.
     */
    private final List<NameValuePair> parameters = new ArrayList<>();
    private final RequestConfig.Builder requestConfigBuilder = RequestConfig.custom();
    private final MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
    private final HttpClientBuilder clientBuilder = HttpClients.custom();
    private URI uri;
    /**
     * The proxy flag starts TRUE but buildURI ANDs it with a server property, so once it turns
     * false it stays false for this object.
     */
    private Boolean isProxyEnabled = Boolean.TRUE, isRequestConfigModified = Boolean.FALSE;
    /**
     * An explicit config set here takes priority over any timeouts set on requestConfigBuilder;
     * see execute.
     */
    private RequestConfig requestConfig;
    private List<BasicHeader> headers = new ArrayList<>();
    private CloseableHttpResponse response;
    private MLUtils.MLResources.MLModule module;

    public enum HttpMethod {
        GET, POST, PUT, HEAD, DELETE, PATCH, OPTIONS;
    }

    /**
     * Uses the module's endpoint as a full URI and keeps the module, which
     * populateZLabsAuthorization needs; the other constructors leave module null.
     */
    MLConnection(HttpMethod httpMethod, MLUtils.MLResources.MLModule module) {
        this(httpMethod, URI.create(module.getEndpoint()));
        this.module = module;
    }

    /**
     * Joins DOMAIN and the endpoint with a slash, so an endpoint "x/y" gives DOMAIN + "/x/y";
     * URI.create throws IllegalArgumentException if the joined text is not a valid URI.
     */
    MLConnection(HttpMethod httpMethod, String endPoint) {
        this(httpMethod, URI.create(DOMAIN+"/"+endPoint));
    }

    MLConnection(HttpMethod httpMethod, URI uri) {
        this.httpMethod = Objects.requireNonNull(httpMethod, "[ML-ALERT] -|- [ZIA-FIELD-ALERT] : : : Method Type is empty for MLConnection");
        this.uri = uri;
        // getRequestBase reads httpMethod, so the method has to be assigned before this line.
        httpRequest = Objects.requireNonNull(getRequestBase(), "[ML-ALERT] -|- [ZIA-FIELD-ALERT] : : : Request Base Object initialisation failed for MLConnection");
    }

    public void setHeaders(Map<String, String> headers) {
        // Appends to the existing headers rather than replacing them, so a key already present is
        // sent twice.
        headers.forEach((key, value) -> this.headers.add(new BasicHeader(key, value)));
    }

    public void addHeader(String key, String value) {
        headers.add(new BasicHeader(key, value));
    }

    public List<BasicHeader> getHeaders() {
        // Returns a copy, so changing the returned list does not change the headers that are sent.
        return new ArrayList<>(headers);
    }

    private Header[] getHeadersArray() {
        return headers.toArray(new Header[0]);
    }

    public void addParameters(Map<String, String> parameters) {
        // Appends each entry; duplicate names are kept and each becomes its own query pair.
        parameters.forEach(
                (key, value) -> this.parameters.add(new BasicNameValuePair(key, value))
        );
    }

    public void addParameter(String key, String value) {
        parameters.add(new BasicNameValuePair(key, value));
    }

    public List<NameValuePair> getParameters() {
        return new ArrayList<>(parameters);
    }

    public void setProxy(Boolean flag) {
        isProxyEnabled = flag;
    }

    public Boolean isProxyEnabled() {
        return isProxyEnabled;
    }

    public HttpEntity getHttpEntity() {
        // Builds a new entity from the shared builder each time, holding every part added so far.
        return entityBuilder.build();
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    public void setDefaultRequestConfig() {
        this.requestConfig = RequestConfig.DEFAULT;
    }

    public RequestConfig getRequestConfig() {
        // Only builds from requestConfigBuilder once a timeout setter has run; otherwise returns
        // the library default.
        return isRequestConfigModified ? requestConfigBuilder.build() : RequestConfig.DEFAULT;
    }

    /**
     * Returns this so the timeout setters can be chained; each one marks the config as modified so
     * getRequestConfig uses the builder.
     */
    public MLConnection setConnectTimeout(int i) {
        requestConfigBuilder.setConnectTimeout(i);
        isRequestConfigModified = Boolean.TRUE;
        return this;
    }

    public MLConnection setConnectionRequestTimeout(int i) {
        requestConfigBuilder.setConnectionRequestTimeout(i);
        isRequestConfigModified = Boolean.TRUE;
        return this;
    }

    public MLConnection setSocketRequestTimeout(int i) {
        requestConfigBuilder.setSocketTimeout(i);
        isRequestConfigModified = Boolean.TRUE;
        return this;
    }

    public URI getURI() {
        return uri;
    }

    public void addFileBody(String key, File f) {
        entityBuilder.addBinaryBody(key, f);
    }

    public void addFileBody(String key, File f, ContentType contentType, String fileName) {
        entityBuilder.addBinaryBody(key, f, contentType, fileName);
    }

    public void addFormBody(String key, byte[] bytes) {
        // The part gets a random five-letter file name because none is supplied.
        entityBuilder.addBinaryBody(key, bytes, ContentType.DEFAULT_BINARY, RandomStringUtils.randomAlphabetic(5));
    }

    public void addFormBody(String key, byte[] bytes, ContentType contentType, String fileName) {
        entityBuilder.addBinaryBody(key, bytes, contentType, fileName);
    }

    public void addFormBody(String key, InputStream in) {
        entityBuilder.addBinaryBody(key, in, ContentType.DEFAULT_BINARY, RandomStringUtils.randomAlphabetic(5));
    }

    public void addFormBody(String key, InputStream in, ContentType contentType, String fileName) {
        entityBuilder.addBinaryBody(key, in, contentType, fileName);
    }


    public void addTextBody(String key, String data) {
        entityBuilder.addTextBody(key, data, ContentType.DEFAULT_TEXT);
    }

    public void addTextBody(String key, String data, ContentType contentType) {
        entityBuilder.addTextBody(key, data, contentType);
    }
    
    /**
     * Throws NullPointerException unless the module constructor was used; it has to run before
     * execute because the signature parameter is only read when buildURI runs.
     */
    public void populateZLabsAuthorization() throws Exception{
        if(module.getZLabsAuth().equals(MLUtils.MLResources.ZLabsAuth.AUTH_SUPER_ADMIN)) {
            addHeader("Authorization", "Zoho-oauthtoken "+MLIntegrator.getZlabsAccessToken());
        } else {
            addParameter("iscsignature", MLIntegrator.getISCSignature());
        }
    }
	
	public void populateISCSignature() throws Exception{
        // On a development setup the token goes in an Authorization header; otherwise the
        // signature goes in as a query parameter.
        if(LiveUtil.IS_DEVELOPMENT_SETUP) {
            addHeader("Authorization", "Zoho-oauthtoken "+MLIntegrator.getZlabsAccessToken());
        } else {
            addParameter("iscsignature", MLIntegrator.getISCSignature());
        }
    }
	
    public CloseableHttpResponse execute() {
        return execute(Boolean.FALSE);
    }

    /**
     * When the flag is true the response body is inspected for a scope error before it is
     * returned; the return value is null whenever anything in the send path throws.
     */
    public CloseableHttpResponse execute(Boolean isZlabsScopeValidationRequired) {
        try{
            URI uri = buildURI();
            httpRequest.setURI(uri);
            httpRequest.setHeaders(getHeadersArray());
            // With no explicit config and no timeouts set, the default config is stored here. If
            // only timeouts were set, requestConfig stays null, so the next line falls back to the
            // config built from them.
            if(!isRequestConfigModified && requestConfig == null) {
                setDefaultRequestConfig();
            }
            httpRequest.setConfig(requestConfig != null ? requestConfig : getRequestConfig());
            // Built after buildURI, so the proxy, credentials and socket factory set there apply
            // to this client.
            final CloseableHttpClient httpClient = clientBuilder.build();
            // The URI is logged through getHiddenURI so the signature value does not appear in the
            // log.
            LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ML-CONNECTION-STATUS] : : : {0} ::: {1} ::: PROXY STATUS ::: {2}", new Object[]{httpMethod.name(),getHiddenURI(httpRequest.getURI()),isProxyEnabled});
            switch (httpMethod) {
                case GET, DELETE, HEAD, OPTIONS -> response = httpClient.execute(httpRequest);
                case POST -> {
                    // This cast holds because getRequestBase made the request object from the same
                    // httpMethod.
                    final HttpPost httpPost = (HttpPost) httpRequest;
                    httpPost.setEntity(getHttpEntity());
                    response = httpClient.execute(httpPost);
                }
                case PUT -> {
                    final HttpPut httpPut = (HttpPut) httpRequest;
                    httpPut.setEntity(getHttpEntity());
                    response = httpClient.execute(httpPut);
                }
                case PATCH -> {
                    final HttpPatch httpPatch = (HttpPatch) httpRequest;
                    httpPatch.setEntity(getHttpEntity());
                    response = httpClient.execute(httpPatch);
                }
                default -> throw new UnsupportedOperationException("[ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : "
                        + "The method type provided is not supported by MLConnection ::: ");
            }
            // The response is stored in the field before this point because validateScopeError
            // reads it from there.
            return isZlabsScopeValidationRequired ? validateScopeError() : response;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : Exception while executing the HttpRequest : : : "+ex.getMessage(),ex);
        }
        return null;
    }

    private URI buildURI() throws URISyntaxException {
        // All collected parameters are added to the base URI, keeping any query it already had.
        final URIBuilder uriBuilder = new URIBuilder(uri).addParameters(getParameters());
        try {
            final SSLContext sslContext = SSLContexts.createDefault();
            // The socket factory allows only TLSv1.1 and TLSv1.2 and checks host names with the
            // library's default verifier.
            final SSLConnectionSocketFactory socketFactory = new SSLConnectionSocketFactory(sslContext, new String[] {"TLSv1.1", "TLSv1.2"}, null, SSLConnectionSocketFactory.getDefaultHostnameVerifier());
            final  IEClientProperties clientProperties = IEClientFactory.getInstance().getClientProperties();
            // Example: setProxyValue "true" and the flag TRUE gives TRUE; a missing property
            // parses as false and turns the proxy off.
            isProxyEnabled = Boolean.parseBoolean(clientProperties.getServerProperty("setProxyValue")) && isProxyEnabled;
            if(isProxyEnabled) {
                String serviceName = BusinessUtil.getRebrandValForKey("servicename");
                // Upgrades the scheme only when the rebrand service name is in SERVICES_LIST, the
                // scheme is http and the host matches a pattern built around that name.
                if(SERVICES_LIST.contains(serviceName) && uriBuilder.getScheme().equalsIgnoreCase("http") && uriBuilder.getHost().matches(".*."+serviceName+".*")) {
                    uriBuilder.setScheme("https");
                    LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ML-CONNECTION-STATUS] : : : URL scheme upgraded to HTTPS ::: {0}", getHiddenURI(uriBuilder.build()));
                }
                final String hostName = clientProperties.getServerProperty("proxyHost");
                // A missing or non-numeric port throws here and is caught below, so no proxy is
                // set and the socket factory line is skipped.
                final int port = Integer.parseInt(clientProperties.getServerProperty("proxyPort"));
                final HttpHost httpHost = new HttpHost(hostName, port);
                clientBuilder.setProxy(httpHost);
                // The proxy credentials are scoped to the proxy host and port only.
                final AuthScope authScope = new AuthScope(httpHost);
                final UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
                        clientProperties.getServerProperty("proxyUsername"),
                        clientProperties.getServerProperty("proxyPassword")
                );
                final CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
                credentialsProvider.setCredentials(authScope, credentials);
                clientBuilder.setDefaultCredentialsProvider(credentialsProvider);
            }
            clientBuilder.setSSLSocketFactory(socketFactory);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : Exception while setting proxy for HttpClient : : : "+ex.getMessage(), ex);
        }
        return uriBuilder.build();
    }

    private CloseableHttpResponse validateScopeError() {
        try {
            // Wrapping the body in a buffered entity and putting it back on the response lets the
            // caller read it again after it is read here.
            final BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(response.getEntity());
            response.setEntity(bufferedEntity);
            final String resp = EntityUtils.toString(bufferedEntity);
            // An empty body skips the check and returns the response unchanged; a body that is not
            // a JSON object throws and is caught below.
            if(! resp.isEmpty()) {
                final JSONObject respObj = new JSONObject(resp);
                if(respObj.has("message") && respObj.getString("message").equalsIgnoreCase("Invalid OAuthScope")) {
                    if (updateRefreshToken()) {
                        // Retries with the check turned off, so at most one retry happens per
                        // call.
                        return execute(Boolean.FALSE);
                    }
                }
            }
        } catch(Exception ex) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : Exception while validating response for ZLabs Scope Error : : : "+ex.getMessage(), ex);
        }
        return response;
    }

    private boolean updateRefreshToken() {
        return false;
    }

    private T getRequestBase() {
        // The switch covers every HttpMethod constant, and the casts are unchecked, so T has to
        // match the request class that the chosen method creates.
        return switch (httpMethod) {
            case GET -> (T) new HttpGet();
            case DELETE -> (T) new HttpDelete();
            case HEAD -> (T) new HttpHead();
            case OPTIONS -> (T) new HttpOptions();
            case POST -> (T) new HttpPost();
            case PUT -> (T) new HttpPut();
            case PATCH -> (T) new HttpPatch();
            default -> null;
        };
    }

    public static String getHiddenURI(URI requestURI) {
        // Works on a new builder, so the passed URI is left unchanged.
        final URIBuilder uriBuilder = new URIBuilder(requestURI);
        List<NameValuePair> queryParams = uriBuilder.getQueryParams();
        for(NameValuePair queryParam : queryParams) {
            if(queryParam.getName().equals("iscsignature")) {
                // setParameter replaces every pair with this name, so one match is enough to mask
                // them all, and the loop stops there.
                uriBuilder.setParameter("iscsignature","*************");
                break;
            }
        }
        return uriBuilder.toString();
    }
}
