package com.zoho.creator.mlengine.connection;

import com.zoho.creator.mlengine.utils.MLUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.util.EntityUtils;

/**
 * Holds the module, method and request parts for one ML API call. get() builds a fresh
 * MLConnection from whatever is set at that moment.
 */
public class APIContext {

    private static final Logger LOGGER = Logger.getLogger(APIContext.class.getName());
    /**
     * Values are in milliseconds. GENERAL_TIMEOUT bounds both the connection pool wait and the TCP
     * connect; SOCKET_TIMEOUT bounds the wait for response data.
     */
    private static final int GENERAL_TIMEOUT = 2000;
    private static final int SOCKET_TIMEOUT = 20000;

    private MLUtils.MLResources.MLModule mlModule;
    private Map<String, String> urlParamsMap;
    private Map<String, String> bodyTextsMap;
    private Map<String, File> bodyFilesMap;
    private Map<String, InputStream> bodyStreamsMap;
    private MLConnection.HttpMethod httpMethod;
    private String response = null;

    /**
     * Initializes APIContext object with the ml module,
     * which is used for getting host along with api endpoint
     *
     * @param mlModule MLModule object
     */
    public APIContext(MLUtils.MLResources.MLModule mlModule) {
        this.mlModule = mlModule;
    }

    /**
     * Sets key values pair of url params
     * which are used in generating uri of the request
     *
     * @param urlParamsMap Map object
     */
    public void setURLParams(Map<String, String> urlParamsMap) {
        this.urlParamsMap = urlParamsMap;
    }

    /**
     * Returns Map object of the url params
     * which are used in generating uri of the request
     *
     * @return Map object
     */
    public Map<String, String> getURLParams() {
        return this.urlParamsMap;
    }

    /**
     * Sets Map object of body text(s) for the request,
     * added as text (form-data) parts of the request body
     *
     * @param bodyTextsMap Map object
     */
    public void setBodyTextsMap(Map<String, String> bodyTextsMap) {
        this.bodyTextsMap = bodyTextsMap;
    }

    /**
     * Returns Map object of body text(s) for the request,
     * added as text (form-data) parts of the request body
     *
     * @return Map object
     */
    public Map<String, String> getBodyTextsMap() {
        return this.bodyTextsMap;
    }

    /**
     * Sets Map object of files added as binary parts of the request body
     *
     * @param bodyFilesMap Map object
     */
    public void setBodyFilesMap(Map<String, File> bodyFilesMap) {
        this.bodyFilesMap = bodyFilesMap;
    }

    /**
     * Returns Map object of files added as binary parts of the request body
     *
     * @return Map object
     */
    public Map<String, File> getBodyFilesMap() {
        return this.bodyFilesMap;
    }

    /**
     * Sets Map object of streams added as binary parts of the request body
     *
     * @param bodyStreamsMap Map object
     */
    public void setBodyStreamsMap(Map<String, InputStream> bodyStreamsMap) {
        this.bodyStreamsMap = bodyStreamsMap;
    }

    /**
     * Returns Map object of streams added as binary parts of the request body
     *
     * @return Map object
     */
    public Map<String, InputStream> getBodyStreamsMap() {
        return this.bodyStreamsMap;
    }

    /**
     * Sets the type of http request being made
     *
     * @param httpMethod HttpMethod object
     */
    public void setHttpMethod(MLConnection.HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * Returns the type of http request being made
     *
     * @return HttpMethod object
     */
    public MLConnection.HttpMethod getHttpMethod() {
        return this.httpMethod;
    }

    /**
     * Makes the http request and then fetches response of the same and returns it
     *
     * Sets necessary params for the http request like - configuration, parameters, etc
     *
     * @return String object
     */
    public String get() {
        // Any failure is logged here and leaves response unchanged. This covers a null HTTP
        // method, null URL params, or a null response from execute.
        try {
            MLConnection mlConnection = getMLConnection();
            // The header must be added before execute, which copies the header list onto the
            // request.
            mlConnection.populateZLabsAuthorization();

            mlConnection.setConnectionRequestTimeout(GENERAL_TIMEOUT).setConnectTimeout(GENERAL_TIMEOUT).setSocketRequestTimeout(SOCKET_TIMEOUT);

            // URL params must be set, even as an empty map. A null map throws inside
            // addParameters.
            mlConnection.addParameters(getURLParams());

            // Multipart parts are added files first, then texts, then streams, and they keep that
            // order in the body.
            if (Objects.nonNull(getBodyFilesMap())) {
                getBodyFilesMap().forEach(mlConnection::addFileBody);
            }

            if (Objects.nonNull(getBodyTextsMap())) {
                getBodyTextsMap().forEach(mlConnection::addTextBody);
            }

            if (Objects.nonNull(getBodyStreamsMap())) {
                getBodyStreamsMap().forEach(mlConnection::addFormBody);
            }

            // true makes MLConnection check the body for an OAuth scope error before returning it.
            response = EntityUtils.toString(mlConnection.execute(Boolean.TRUE).getEntity(), "UTF-16");
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-CONNECTION-ALERT] : : : Exception in getting response from APIContext : : : " + exception.getMessage(), exception);
        }

        // After a failure this is null on the first call, or the body from an earlier successful
        // call on this instance.
        return response;
    }

    /**
     * Returns MLConnection instance that was created using the MLConnector
     *
     * @return MLConnection object
     */
    private MLConnection getMLConnection() {
        // A null httpMethod throws here. GET and OPTIONS both fall to default, so OPTIONS also
        // gets a GET connection.
        switch (this.httpMethod) {
            case POST:
                return MLConnector.getPostMethod(this.mlModule);
            case PUT:
                return MLConnector.getPutMethod(this.mlModule);
            case DELETE:
                return MLConnector.getDeleteMethod(this.mlModule);
            case HEAD:
                return MLConnector.getHeadMethod(this.mlModule);
            case PATCH:
                return MLConnector.getPathMethod(this.mlModule);
            default:
                return MLConnector.getGetMethod(this.mlModule);
        }
    }

}
