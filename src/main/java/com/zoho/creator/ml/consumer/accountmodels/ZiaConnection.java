/*
 * Wraps one ML service request. A constructor picks the HTTP method, either from a fixed table of
 * ML modules or from an explicit argument, then signs the request with ISC and sets its timeouts.
 * Callers add parameters or a form body, then call one of getResult, getContent or sendRequest.
 * Each of these runs execute, which calls the connection and keeps the response in a field for the
 * calling method to read. Calling a second one executes the connection again and replaces the
 * stored response.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.connection.MLConnector;
import com.zoho.creator.mlengine.utils.MLUtils;

import java.io.InputStream;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ZiaConnection {

    private static final Logger LOGGER = Logger.getLogger(ZiaConnection.class.getName());

    /**
     * Values are in milliseconds; addAuth applies the train and general ones.
     */
    public static final int ZIA_TRAIN_TIMEOUT = 300000;
    public static final int ZIA_UPDATE_TIMEOUT = 60000;
    public static final int ZIA_GENERAL_TIMEOUT = 3000;

    private MLUtils.MLResources.MLModule mlModule;
    private MLConnection<?> connection;
    /**
     * Overwritten by each execute call and read right afterward by getResult, getContent or
     * sendRequest.
     */
    private CloseableHttpResponse httpResponse;

    public ZiaConnection(MLUtils.MLResources.MLModule mlModule) throws Exception {
        this.mlModule = mlModule;
        createConnection();
        addAuth();
    }

    public ZiaConnection(MLUtils.MLResources.MLModule mlModule, MLConnection.HttpMethod httpMethod) throws Exception {
        this.mlModule = mlModule;
        createConnection(httpMethod);
        addAuth();
    }

    public void addParameter(String key, String value) {
        connection.addParameter(key, value);
    }

    public void addFormBody(String key, InputStream iStream, String fileName) {
        connection.addFormBody(key, iStream, ContentType.APPLICATION_OCTET_STREAM, fileName);
    }

    /**
     * Maps each listed module to a fixed HTTP method: CIE_DELETE to DELETE, the training, query,
     * RFC, RFR and OCR modules to POST, and MODEL_DETAILS and CIE_STATUS to GET. Any other module
     * leaves connection unassigned.
     */
    private void createConnection() {
        switch (mlModule) {
            case CIE_DELETE:
                connection = MLConnector.getDeleteMethod(mlModule);
                break;

            case FEWSHOT_TAIN:
            case RFC:
            case RFR:
            case OCR_COORDS:
            case CIE_TRAIN:
            case CIE_QUERY:
                connection = MLConnector.getPostMethod(mlModule);
                break;

            case MODEL_DETAILS:
            case CIE_STATUS:
                connection = MLConnector.getGetMethod(mlModule);
                break;

            default:
                break;
        }
    }

    /**
     * Lets the caller choose the method for any module. PUT is reachable only this way, and it is
     * what the import in PredictionMigration uses.
     */
    private void createConnection(MLConnection.HttpMethod httpMethod) {
        switch (httpMethod) {
            case DELETE:
                connection = MLConnector.getDeleteMethod(mlModule);
                break;

            case POST:
                connection = MLConnector.getPostMethod(mlModule);
                break;

            case GET:
                connection = MLConnector.getGetMethod(mlModule);
                break;

            case PUT:
                connection = MLConnector.getPutMethod(mlModule);
                break;

            default:
                break;
        }
    }

    /**
     * The socket timeout of 300000 ms allows five minutes for a response. Obtaining a connection
     * from the request pool and connecting each get 3000 ms.
     */
    private void addAuth() throws Exception {
        connection.populateISCSignature();
        connection.setSocketRequestTimeout(ZIA_TRAIN_TIMEOUT)
                .setConnectionRequestTimeout(ZIA_GENERAL_TIMEOUT)
                .setConnectTimeout(ZIA_GENERAL_TIMEOUT);
    }

    /**
     * Returns TRUE only for status 200. For a null response or any other status it logs and
     * returns FALSE, and on a non-200 status it reads the error body into the log.
     */
    private Boolean execute() throws Exception {
        Boolean status = Boolean.FALSE;
        httpResponse = connection.execute();
        if (Objects.isNull(httpResponse)) {
            LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: HTTP Response is EMPTY");
        } else if (httpResponse.getStatusLine().getStatusCode() == 200) {
            status = Boolean.TRUE;
        } else {
            String response = Objects.nonNull(httpResponse.getEntity()) ? EntityUtils.toString(httpResponse.getEntity()) : null;
            LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: HTTP Response code is {0} and result is {1}",
                    new Object[]{httpResponse.getStatusLine().getStatusCode(), response});
        }
        return status;
    }

    public JSONObject getResult() throws Exception {
        if (execute()) {
            String response = EntityUtils.toString(httpResponse.getEntity());
            // An empty body gives an empty object, the same value returned when the request fails,
            // so callers cannot tell these cases apart from the result alone.
            return (Objects.nonNull(response) && !response.isEmpty()) ? new JSONObject(response) : new JSONObject();
        }
        return new JSONObject();
    }

    public InputStream getContent() throws Exception {
        if (execute()) {
            // The caller receives the open stream and must close it; null means the status was not
            // 200.
            return httpResponse.getEntity().getContent();
        }
        return null;
    }

    /**
     * Returns the status code whether or not it was 200, draining the body only on success.
     * importOldPrediction uses this code to decide whether to delete the dump.
     */
    public int sendRequest() throws Exception {
        if (execute()) {
            EntityUtils.consume(httpResponse.getEntity());
        }
        return httpResponse.getStatusLine().getStatusCode();
    }
}
