/*
 * Builds and sends one HTTP GET, POST or PUT to an HA endpoint and keeps its status code and body
 * for later reading. Callers configure a TargetURL through its Builder, then call execute, which
 * answers 404 for any path outside a fixed allow-list before opening a connection. For allowed
 * paths, the params go into the query string, the headers are set, and a fresh HTTP client sends
 * the request and reads the whole body into a string. getResponseAsString and
 * getResponseAsJSONObject read that stored body, so they must be called after execute.
 */
package com.zoho.creator.onpremise.ha;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.SystemDefaultCredentialsProvider;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TargetURL 
{

    private static final Logger LOGGER = Logger.getLogger(TargetURL.class.getName());
    private String baseURL;
    private Map<String, String> params = new HashMap<String, String>();
    private Map<String, String> headers = new HashMap<String, String>();
    /**
     * Holds the last response after execute; it is already closed when execute returns, so only
     * the copied body and status are usable.
     */
    private CloseableHttpResponse closeableHttpResponse;
    private String response;

    private Type type;
    private int responseStatusCode;

    private int connectTimeOut;
    private int requestTimeOut;
    private int socketTimeOut;
    
    /**
     * Defaults are a GET with empty params and headers, and 10000 ms each for the connect,
     * connection-request and socket timeouts.
     */
    public static class Builder
    {
        private String baseURL;
        private Type type = Type.GET;
        private Map<String, String> params = new HashMap<String, String>();
        private Map<String, String> headers = new HashMap<String, String>();
        private int connectTimeOut = 10000;
        private int requestTimeOut = 10000;
        private int socketTimeOut = 10000;

        public Builder baseURL(String baseURL)
        {
            this.baseURL = baseURL;
            return this;
        }

        /**
         * Assigns the caller's map instead of copying it, so later addHeader calls write into that
         * map and the built TargetURL holds the same map.
         */
        public Builder headers(Map<String, String> headers)
        {
            this.headers = headers;
            return this;
        }

        public Builder addHeader(String name, String value)
        {
            headers.put(name, value);
            return this;
        }
        
        public Builder type(Type type)
        {
            this.type = type;
            return this;
        }

        /**
         * Shares the map the same way as headers; a null map here makes constructMethod fail,
         * while null headers are skipped.
         */
        public Builder params(Map<String, String> params)
        {
            this.params = params;
            return this;
        }

        public Builder addParam(String name, String value)
        {
            params.put(name, value);
            return this;
        }

        public Builder connectTimeOut(int time)
        {
            this.connectTimeOut = time;
            return this;
        }
        public Builder requestTimeOut(int time)
        {
            this.requestTimeOut = time;
            return this;
        }

        public Builder socketTimeOut(int time)
        {
            this.socketTimeOut = time;
            return this;
        }

        /**
         * The built object shares the builder's maps, so adding params or headers to the builder
         * after build also changes this request.
         */
        public TargetURL build()
        {
            return new TargetURL(this);
        }
    }

    private TargetURL(Builder builder)
    {
        this.baseURL = builder.baseURL;
        this.type = builder.type;
        this.params = builder.params;
        this.headers = builder.headers;
        this.connectTimeOut = builder.connectTimeOut;
        this.requestTimeOut = builder.requestTimeOut;
        this.socketTimeOut = builder.socketTimeOut;
    }
    
    public enum Type 
    {
        GET,
        POST,
        PUT;
    }
    
    /**
     * Each entry is compared for exact equality with the path left after the scheme and host are
     * removed, so baseURL must not carry a query string or a trailing slash.
     */
    private static final List<String> ALLOWED_URLS = Collections.unmodifiableList(Arrays.asList(
        "/ha/statuscheck",
        "/ha/resetOneTimeMailStatus",
        "/ha/encryptpassword",
        "/ha/getprimarydetails",
        "/ha/setupmaster",
        "/ha/updateHAFileReplicationStatus"
    ));

    /**
     * Returns 404 without any network call when the path is not allowed, and otherwise the real
     * HTTP status. baseURL must be set, because it is matched before the request is made.
     */
    public int execute() throws Exception
    {
        if (isValidUrl(baseURL))
        {
            HttpRequestBase base;
        
            switch (this.type) 
            {
                case GET:
                    base = new HttpGet(baseURL);
                    break;
        
                case POST:
                    base = new HttpPost(baseURL);
                    break;
                    
                case PUT:
                    base = new HttpPut(baseURL);
                    break;
        
                default:
                    base = new HttpGet(baseURL);
                    break;
            }
            
            constructMethod(base);
            return execute(base);
        }
        else
        {
            return 404;
        }
    }
    
    private void constructMethod(HttpRequestBase base) throws Exception
    {
        // Params become query parameters for every type, including POST and PUT; for example,
        // baseURL /ha/statuscheck with param a=1 yields /ha/statuscheck?a=1.
        URIBuilder builder = new URIBuilder(baseURL);
        if (!params.isEmpty())
        {
            Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext())
            {
                Entry<String, String> keyValuePairs = (Entry<String, String>) iterator.next();
                builder.addParameter(String.valueOf(keyValuePairs.getKey()), String.valueOf(keyValuePairs.getValue()));
            }
        }

        base.setURI(builder.build());
        if(headers != null && !headers.isEmpty())
        {
            Iterator<Entry<String, String>> iterator = headers.entrySet().iterator();
            while(iterator.hasNext())
            {
                Entry<String, String> header = (Entry<String, String>) iterator.next();
                // setHeader replaces any earlier header of the same name on the request.
                base.setHeader(header.getKey(),header.getValue());
            }
        }
    }
    
    private int execute(HttpRequestBase base) throws IOException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException
    {
        // A new client is built for each call and closed by the try block; it picks up JVM system
        // properties such as proxy settings.
        HttpClientBuilder httpClientBuilder = HttpClientBuilder.create().useSystemProperties();

        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectTimeout(this.connectTimeOut)
                .setConnectionRequestTimeout(this.requestTimeOut)
                .setSocketTimeout(this.socketTimeOut)                
                .build();
        httpClientBuilder.setDefaultRequestConfig(requestConfig);
        CredentialsProvider credProvider = new SystemDefaultCredentialsProvider();
        httpClientBuilder.setDefaultCredentialsProvider(credProvider);
        // The SSL context comes from AppCreatorSSLSocketFactory, and the host name verifier is
        // NoopHostnameVerifier.
        try (CloseableHttpClient httpClient = httpClientBuilder.setSSLHostnameVerifier(NoopHostnameVerifier.INSTANCE).setSSLContext(new AppCreatorSSLSocketFactory().sslContext).build();
             CloseableHttpResponse httpResponse = httpClient.execute(base))
        {
            closeableHttpResponse = httpResponse;
            // The body is read in full before the try block closes the response and the client. A
            // request that throws leaves response and responseStatusCode with their values from
            // any earlier execute.
            this.response = IOUtils.toString(closeableHttpResponse.getEntity().getContent());
            this.responseStatusCode = closeableHttpResponse.getStatusLine().getStatusCode();
        }
        
        return this.responseStatusCode;
    }
    
    /**
     * Returns null until an execute has completed.
     */
    public String getResponseAsString() throws Exception
    {
        return this.response;
    }

    /**
     * Only a null or empty body throws; a body that cannot be parsed is logged and returned
     * wrapped in an error object instead of throwing.
     */
    public JSONObject getResponseAsJSONObject() throws Exception
    {
        if (this.response != null && !this.response.isEmpty())
        {
            try 
            {
                JSONTokener jt = new JSONTokener(this.response); 
                JSONObject jsonObject = new JSONObject(jt);
                return jsonObject;
            } 
            catch (JSONException je) 
            {
                LOGGER.log(Level.SEVERE, "Error while parsing the JSONObject: " + je);
                
                // Return a new JSONObject with some default error or the raw response
                JSONObject errorObject = new JSONObject();
                errorObject.put("error", "Invalid JSON response");
                errorObject.put("message", this.response);
                return errorObject;
            }
        }
        else
        {
            LOGGER.log(Level.SEVERE, "Response is null, cannot convert to JSONObject");
            throw new Exception("Response is null, cannot convert to JSONObject");
        }
    }

    private Boolean isValidUrl(String baseURL)
    {
        baseURL = baseURL.replaceAll("^(https?://[^/]+)?", "");
        for( String url : ALLOWED_URLS)
        {
            if(url.equals(baseURL))
            {
                return true;
            }
        }

        return false;
    }
}
