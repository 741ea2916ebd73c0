/*
 * Base class for trainers that keeps request settings (module, parameters, headers, an optional
 * file) and sends train, update and delete requests for an ML model over HTTP, turning the JSON
 * reply into an MLModel or a Boolean. Package code fills the settings through setModule,
 * addTrainParameter, addTrainList and addTrainFile before the public operations are called. Each
 * operation builds an MLConnection for the module, adds authorization and timeouts, sends the
 * shared parameter map, and stores the reply in httpResponse so getValidatedResponse can read it;
 * the finally block closes it. Failures are logged, not thrown, and come back as null or FALSE.
 */
package com.zoho.creator.mlengine.prediction.trainer.trainer;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.connection.MLConnector;
import com.zoho.creator.mlengine.prediction.model.MLModel;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.utils.ZiaUtils;

import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract super class for all the trainer classes
 * 
 */
public abstract class MLTrainer {

    private static final Logger LOGGER =
        Logger.getLogger(MLTrainer.class.getName());

    /**
     * Timeout controls in milliseconds
     */
    private static final int ZIA_TRAIN_TIMEOUT = 300000;
    /**
     * Socket timeout of 60 s used by the update and delete requests.
     */
    private static final int ZIA_UPDATE_TIMEOUT = 60000;
    /**
     * 3 s limit used for both connecting and leasing a pooled connection in every request and in
     * the default config.
     */
    private static final int ZIA_GENERAL_TIMEOUT = 3000;

    /**
     * Variables for configuring resources for training
     */
    private MLUtils.MLResources.MLModule module;
    /**
     * One map shared by all three operations, so keys added by one call (method, modelId,
     * trainList) are still sent on later calls on the same instance.
     */
    private Map<String, String> trainParameters = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private RequestConfig requestConfig = getDefaultRequestConfig();

    /**
     * Variables for storing results from training
     */
    private MLModel model;
    private List<String> trainList;
    private File trainFile;
    /**
     * Kept in a field so getValidatedResponse can read the reply without a parameter; each
     * operation overwrites it.
     */
    private CloseableHttpResponse httpResponse;
    
    /**
     * Variable to track training status
     */
    private boolean isModelTrained = false;

    // ____________ Management Functions for setting training parameters ____________

    /**
     * Get method to return ML module
     */
    public final MLUtils.MLResources.MLModule getModule() {
        return module;
    }

    /**
     * Set method to configure ML module
     * Accessible only within the package
     */
    final void setModule(MLUtils.MLResources.MLModule module) {
        this.module = module;
    }

    /**
     * Add method to add Key Value pair of Train parameter
     */
    void addTrainParameter(String key, String value) {
        // A repeated key replaces the earlier value, so each update or delete call overwrites the
        // previous modelId.
        trainParameters.put(key, value);
    }

    /**
     * Get method to return Key Value pairs of Train parameters
     */
    final Map<String, String> getTrainParameters() {
        // Returns the live map, not a copy, so callers who change it change what the next request
        // sends.
        return trainParameters;
    }

    /**
     * Add method to add Key Value pair of Header parameter
     */
    final void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * Get method to return Key Value pairs of Header parameters
     */
    final Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Set method to configure HTTP Request Configuration
     */
    final void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    /**
     * Get method to return HTTP Request Configuration
     */
    final RequestConfig getRequestConfig() {
        return requestConfig;
    }

    /**
     * Default HTTP request configurations set for trainer
     */
    private RequestConfig getDefaultRequestConfig() {
        return RequestConfig.custom()
            .setSocketTimeout((ZIA_TRAIN_TIMEOUT)) // 300s
            .setConnectionRequestTimeout((ZIA_GENERAL_TIMEOUT)) // 3s
            .setConnectTimeout((ZIA_GENERAL_TIMEOUT)) // 3s
            .build();
    }


    // ____________ Management Functions for querying training results ____________

    /**
     * Add method to store TrainList in Trainer
     */
    final void addTrainList(List<String> trainList) {
        // Copies the list so later changes to the caller's list have no effect, and a null list
        // throws NullPointerException here.
        this.trainList = new ArrayList<>(trainList);
        // The parameter value is the list's text form, e.g. a list of a and b is sent as "[a, b]".
        addTrainParameter("trainList", this.trainList.toString());
    }


    /**
     * Get method to return Trained Model
     */
    final MLModel getModel() {
        return model;
    }

    /**
     * Get method to return TrainList
     */
    final List<String> getTrainList() {
        // Returns a copy; call only after addTrainList, because copying a null list throws
        // NullPointerException.
        return new ArrayList<>(trainList);
    }

    /**
     * Get method to return train file as a File Object
     */
    final File getTrainFile() {
        return trainFile;
    }

    /**
     * Add method to store TrainFile in File Object
     */
    final void addTrainFile(File trainFile) {
        // The same file is sent as the "trainFile" part on training and as "updateFile" on update;
        // delete does not send it.
        this.trainFile = trainFile;
    }

    // ____________ Functions for Create, Update & Delete Operations on ML Model ____________

    /**
     * Function to train a new model
     */
    public final MLModel trainModel() {
        try {
            // Training runs once per instance; later calls, and calls after a successful update,
            // only log and return null without a request.
            if (!isModelTrained) {
                // This key stays in the shared map, so later update and delete requests on this
                // instance carry it too.
                addTrainParameter("method", MLUtils.MLQueryConstants.MethodType.TRAIN.toString());
                MLConnection connection = MLConnector
                    .getPostMethod(module);
                connection.populateZLabsAuthorization();
                connection.setSocketRequestTimeout(ZIA_TRAIN_TIMEOUT)
                    .setConnectTimeout(ZIA_GENERAL_TIMEOUT)
                    .setConnectionRequestTimeout(ZIA_GENERAL_TIMEOUT);
                // Headers are added only for this training request.
                connection.addParameters(getTrainParameters());
                connection.setHeaders(getHeaders());
                if(Objects.nonNull(trainFile)) {
                    connection.addFileBody("trainFile", trainFile);
                }

                // The measured time covers only execute, not reading or parsing the body.
                Instant startTime = Instant.now();
                httpResponse = connection.execute();
                Instant finishTime = Instant.now();
                // getValidatedResponse throws on a non-200 status or an empty body and returns
                // null when ZiaUtils rejects the reply; requireNonNull turns that null into an
                // exception, so every failure ends in the catch block below.
                JSONObject responseObject = Objects
                    .requireNonNull(getValidatedResponse(),"[ML-ALERT] -|- [ML-TRAINER-ALERT] : : : Response Data Object is EMPTY ::: ");
                // A reply counts as success only when its data object holds an "items" object,
                // whose modelId becomes the new model.
                if (responseObject.has("items")) {
                    LOGGER.log(Level.SEVERE,"[ML-STATUS] -|- [ZIA-FIELD-STATUS] : : : Time for Model Training Request to complete : : : {0} ms"
                        ,Duration.between(startTime, finishTime).toMillis());
                    // The flag is set before the model is built, so if items has no modelId the
                    // flag stays true while null is returned.
                    isModelTrained = true;
                    // Also stored in the field so getModel returns it afterwards.
                    return model = generateMLModel(
                        responseObject.getJSONObject("items"));
                } else {
                    LOGGER.log(Level.SEVERE,"[ML-STATUS] -|- [ML-TRAINER-ALERT] : : : ABNORMAL RESPONSE ::: {0}"
                        ,responseObject.toString());
                }
            }else{
                LOGGER.log(Level.SEVERE,"[ML-STATUS] -|- [ML-TRAINER-ALERT] : : : Model is Trained Already! ::: ");
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE
                ,"[ML-ALERT] -|- [ML-TRAINER-ALERT] : : : Exception while training the Model : : : " + e.getMessage(), e);
        } finally {
            // Runs on every path, including the already-trained one, and closes whatever response
            // the field holds.
            AppCreatorUtil.closeResource(httpResponse);
        }
        // Reached on every path that did not return a model.
        return null;
    }

    /**
     * Function to update an existing model
     */
    public final MLModel updateModel(MLModel model) {
        try {
            // A null model makes this line throw, which is caught and gives null.
            addTrainParameter("modelId", model.getModelId());
            MLConnection connection = MLConnector
                .getPutMethod(module);
            connection.populateZLabsAuthorization();
            connection.setSocketRequestTimeout(ZIA_UPDATE_TIMEOUT) // 60s
                .setConnectionRequestTimeout(ZIA_GENERAL_TIMEOUT) // 3s
                .setConnectTimeout(ZIA_GENERAL_TIMEOUT); // 3s
            connection.addParameters(getTrainParameters());
            // Only a file stored earlier through addTrainFile is attached.
            if(Objects.nonNull(trainFile)) {
                connection.addFileBody("updateFile", trainFile);
            }

            Instant startTime = Instant.now();
            httpResponse = connection.execute();
            Instant finishTime = Instant.now();
            JSONObject responseObject = Objects
                .requireNonNull(getValidatedResponse(),"[ML-ALERT] -|- [ML-TRAINER-ALERT] : : : Response Data Object is EMPTY ::: ");
            if (responseObject.has("items")) {
                LOGGER.log(Level.SEVERE,"[ML-STATUS] -|- [ZIA-FIELD-STATUS] : : : Time for Model Update Request to complete : : : {0} ms"
                    ,Duration.between(startTime, finishTime).toMillis());
                // Marks the instance trained, so a later trainModel call sends nothing.
                isModelTrained = true;
                // Replaces any model kept from training.
                return this.model = generateMLModel(
                    responseObject.getJSONObject("items"));
            } else {
                LOGGER.log(Level.SEVERE,"[ML-STATUS] -|- [ML-TRAINER-ALERT] : : : ABNORMAL RESPONSE ::: {0}"
                    ,responseObject.toString());
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE
                ,"[ML-ALERT] -|- [ML-TRAINER-ALERT] : : : Exception while updating the Model : : : " + e.getMessage(), e);
        } finally {
            AppCreatorUtil.closeResource(httpResponse);
        }
        return null;
    }

    /**
     * Function to delete an existing model
     */
    public final Boolean deleteModel(MLModel model) {
        try {
            // Goes into the shared map, replacing any modelId left by an earlier update.
            addTrainParameter("modelId", model.getModelId());
            MLConnection connection = MLConnector
                .getDeleteMethod(module);
            connection.populateZLabsAuthorization();
            connection.setSocketRequestTimeout(ZIA_UPDATE_TIMEOUT) // 60s
                .setConnectionRequestTimeout(ZIA_GENERAL_TIMEOUT) // 3s
                .setConnectTimeout(ZIA_GENERAL_TIMEOUT); // 3s
            // No headers or file are sent with a delete.
            connection.addParameters(getTrainParameters());

            Instant startTime = Instant.now();
            httpResponse = connection.execute();
            Instant finishTime = Instant.now();
            JSONObject responseObject = Objects
                .requireNonNull(getValidatedResponse(),"[ML-ALERT] -|- [ML-TRAINER-ALERT] : : : Response Data Object is EMPTY ::: ");
            // Success needs a "message" equal to "model deleted" in any case, e.g. "Model
            // Deleted"; a missing message throws JSONException, caught below as a failure.
            // Deleting does not clear the model field or the trained flag.
            if (responseObject.getString("message").equalsIgnoreCase("model deleted")) {
                LOGGER.log(Level.SEVERE,"[ML-STATUS] -|- [ML-TRAINER-STATUS] : : : Model {0} deleted successfully ::: Time taken for Model Deletion : : : {1} ms"
                    ,new Object[] {model.getModelId(),Duration.between(startTime, finishTime).toMillis()});
                return Boolean.TRUE;
            } else {
                LOGGER.log(Level.SEVERE,"[ML-STATUS] -|- [ML-TRAINER-ALERT] : : : Model Deletion Failure ::: Check Logs ::: ");
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE
                ,"[ML-ALERT] -|- [ML-TRAINER-ALERT] : : : Exception while deleting the Model : : : " + e.getMessage(), e);
        } finally {
            AppCreatorUtil.closeResource(httpResponse);
        }
        // Returned on every failure path, including exceptions.
        return Boolean.FALSE;
    }


    /**
     * ___________________ Private Class Functions _____________________
     */

    /**
     * Generate MLModel object from ML Response JSON
     */
    private MLModel generateMLModel(JSONObject jsonObject) throws JSONException {
        // The model is built only from the server's modelId and the local creation time, not any
        // time from the reply.
        JSONObject configurations = new JSONObject();
        configurations.put("modelId", jsonObject.getString("modelId"));
        // LocalDateTime.toString gives ISO-8601 text in the server's default zone.
        configurations.put("creationTime", LocalDateTime.now().toString());
        return new MLModel(configurations);
    }

    /**
     * validate and return saved response from Http
     */
    private JSONObject getValidatedResponse()  throws Exception{
        // The body is read before the status check so a failure message can include it; the entity
        // is read here once.
        String respString = EntityUtils
            .toString(httpResponse.getEntity());
        // Both conditions are required, e.g. status 200 with an empty body still throws below.
        if(httpResponse.getStatusLine().getStatusCode() == 200 && StringUtils.isNotEmpty(respString)) {
            JSONObject responseObject = new JSONObject(respString);
            // Returns only the inner "data" object, or null when validation fails, which the
            // callers turn into an exception.
            return ZiaUtils.validateResponse(responseObject) ? responseObject.getJSONObject("data") : null;
        } else {
            // The exception text carries the status code and body and is logged by the calling
            // operation's catch block.
            throw new Exception("[ML-ALERT] -|- [ML-TRAINER-ALERT] : : : Response Code ::: "+httpResponse.getStatusLine().getStatusCode()+" ::: ABNORMAL RESPONSE : : : "+respString);
        }
    }

}
