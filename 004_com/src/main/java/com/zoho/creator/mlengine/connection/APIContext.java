/*
 * Collects the pieces of one outbound request (method, URL parameters and multipart body parts)
 * and sends it through MLConnection when get() is called. The setters only store references. get()
 * picks a connection by method, then adds the signature, fixed timeouts, parameters and body parts
 * in that order. It executes with scope validation and returns the body as a string. Any failure
 * is logged, and get() returns the stored response field instead of throwing.
 */
package com.zoho.creator.mlengine.connection;

import com.zoho.creator.mlengine.utils.MLUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.util.EntityUtils;

public class APIContext {
    private static final Logger LOGGER = Logger.getLogger(APIContext.class.getName());
    /**
     * Milliseconds, used for both the connection-request and connect timeouts; the socket timeout
     * is ten times this, 20000 ms.
     */
    private static final int GENERAL_TIMEOUT = 2000;
    private static final int SOCKET_TIMEOUT = GENERAL_TIMEOUT*10;
    
    private MLUtils.MLResources.MLModule mlModule;
    private Map<String, String> urlParamsMap, bodyTextsMap;
    private Map<String, File> bodyFilesMap;
    private Map<String, InputStream> bodyStreamsMap;
    private MLConnection.HttpMethod httpMethod;
    /**
     * Kept across calls, so a failed get() returns the last successful body, or null if none
     * succeeded.
     */
    private String response = null;

    public APIContext(MLUtils.MLResources.MLModule mlModule) {
        this.mlModule = mlModule;
    }

    public void setURLParams(Map<String, String> params) {
        urlParamsMap = params;
    }

    public Map<String, String> getURLParams() {
        return urlParamsMap;
    }

    public void setBodyTextsMap(Map<String, String> bodyTextsMap) {
        this.bodyTextsMap = bodyTextsMap;
    }

    public Map<String, String> getBodyTextsMap() {
        return bodyTextsMap;
    }

    public void setBodyFilesMap(Map<String, File> bodyFilesMap) {
        this.bodyFilesMap = bodyFilesMap;
    }

    public Map<String, File> getBodyFilesMap() {
        return bodyFilesMap;
    }

    public void setBodyStreamsMap(Map<String, InputStream> bodyStreamsMap) {
        this.bodyStreamsMap = bodyStreamsMap;
    }

    public Map<String, InputStream> getBodyStreamsMap() {
        return bodyStreamsMap;
    }

    public void setHttpMethod(MLConnection.HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public MLConnection.HttpMethod getHttpMethod() {
        return httpMethod;
    }
    
    /**
     * Precondition: setHttpMethod and setURLParams must have been called, since a null method or a
     * null URL map throws inside the try and yields the stored response. The body maps are
     * optional and skipped when null. Stream entries resolve to the (String, InputStream)
     * addFormBody overload, which gives each part a random five-letter file name.
     */
    public String get() {
        try {
            final MLConnection mlConnection = getMLConnection();
            mlConnection.populateISCSignature();
            mlConnection.setConnectionRequestTimeout(GENERAL_TIMEOUT)
                        .setConnectTimeout(GENERAL_TIMEOUT)
                        .setSocketRequestTimeout(SOCKET_TIMEOUT);
            mlConnection.addParameters(getURLParams());
            if(Objects.nonNull(getBodyFilesMap())) {
                getBodyFilesMap().forEach(mlConnection::addFileBody);
            }
            if(Objects.nonNull(getBodyTextsMap())) {
                getBodyTextsMap().forEach(mlConnection::addTextBody);
            }
            if(Objects.nonNull(getBodyStreamsMap())) {
                getBodyStreamsMap().forEach(mlConnection::addFormBody);
            }
            // execute returns null on its own failure, so getEntity throws here and the catch
            // below handles it.
            response = EntityUtils.toString(mlConnection.execute(Boolean.TRUE).getEntity(),"UTF-16");
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : Exception in getting response from APIContext : : : "+ex.getMessage(),ex);
        }
        return response;
    }

    /**
     * Any method without its own case, including GET and OPTIONS, falls to the GET connection; a
     * null method throws NullPointerException from the switch.
     */
    private MLConnection getMLConnection() {
        return switch (httpMethod) {
            case POST -> MLConnector.getPostMethod(mlModule);
            case PUT -> MLConnector.getPutMethod(mlModule);
            case DELETE -> MLConnector.getDeleteMethod(mlModule);
            case HEAD -> MLConnector.getHeadMethod(mlModule);
            case PATCH -> MLConnector.getPathMethod(mlModule);
            default -> MLConnector.getGetMethod(mlModule);
        };
    }
}
