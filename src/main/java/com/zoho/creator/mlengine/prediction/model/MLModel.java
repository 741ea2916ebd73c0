/*
 * Wraps a JSON description of a trained model. It reads the model's id, creation time and optional
 * "modelConfig" object, then splits that config into algorithm, hyperparameter, data and
 * training-result sub-objects. When the config is absent, getModelConfigurations fetches it over
 * HTTP from the model-details resource. On a 200 response that passes ZiaUtils.validateResponse,
 * it stores the "data" object and reruns the split. The four sub-object getters return null until
 * one of these paths has filled the config, so callers should call getModelConfigurations before
 * using them.
 */
package com.zoho.creator.mlengine.prediction.model;

import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.connection.MLConnector;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.utils.ZiaUtils;

import java.time.LocalDateTime;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MLModel
{
    private static final Logger LOGGER = Logger.getLogger(MLModel.class.getName());
    private String modelId;
    private LocalDateTime creationTime;
    private JSONObject modelDetails;
    private JSONObject modelConfigurations;
    private JSONObject algorithmHyperParameters;
    private JSONObject trainingDetails;
    private JSONObject dataDetails;
    private JSONObject algorithmDetails;
    /**
     * Any failure is logged rather than thrown, leaving the remaining fields null. Failures
     * include a missing "modelId" or "creationTime" key, creation-time text that
     * LocalDateTime.parse cannot read as an ISO local date-time, or a config lacking a required
     * sub-key.
     */
    public MLModel( JSONObject modelDetails )
    {
        try
        {	
            this.modelId = Objects.requireNonNull(modelDetails.getString("modelId"),"[ML-ALERT] -|- [ZIA-FIELD-ALERT] : : : Exception while training the Model : : : ModelID is NULL");
            this.creationTime = Objects.requireNonNull(LocalDateTime.parse( modelDetails.getString( "creationTime" ) ),"[ML-ALERT] -|- [ZIA-FIELD-ALERT] : : : Exception while training the Model : : : BlockID is NULL");
            this.modelConfigurations = modelDetails.has("modelConfig") ? modelDetails.getJSONObject("modelConfig") : null;
            // Stored only after the id and time have parsed, so a failed parse leaves
            // getModelDetails null and makes toString return the text "null".
            this.modelDetails = modelDetails;

            this.initMetaObjects();
        }catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-FIELD-ALERT] : : : Exception while instantiating MLModel : : : "+e.getMessage() , e);
        }
    }

    public String getModelId() 
    {
        return modelId;
    }
    
    public LocalDateTime getCreationTime()
    {
        return creationTime;
    }

    public JSONObject getModelDetails() {
        return modelDetails;
    }

    @Override
    public String toString() 
    {
        return String.valueOf(this.modelDetails);
    }

    public JSONObject getModelConfigurations()
    {
        // The fetch runs on every call while the config is still null, so a failed fetch returns
        // null and the next call sends the request again.
        return Objects.isNull(this.modelConfigurations) ? populateModelConfigurations() : this.modelConfigurations;
    }

    public JSONObject getAlgorithmHyperParameters()
    {
        return this.algorithmHyperParameters;
    }

    public JSONObject getTrainingDetails()
    {
        return this.trainingDetails;
    }

    public JSONObject getDataDetails()
    {
        return this.dataDetails;
    }

    public JSONObject getAlgorithmDetails()
    {
        return this.algorithmDetails;
    }

    private JSONObject populateModelConfigurations()
    {
        try
        {
            MLConnection<HttpGet> apiCtx = MLConnector.getGetMethod(MLUtils.MLResources.MLModule.MODEL_DETAILS);
            
            apiCtx.populateZLabsAuthorization();
            apiCtx.addParameter("modelId", this.modelId);
            apiCtx.addParameter("isPublic", Boolean.FALSE.toString()); 
            
            // Each wait (connecting, leasing a pooled connection, reading the socket) is capped at
            // 3000 ms.
            apiCtx.setRequestConfig(RequestConfig.custom().setConnectTimeout(3000).setConnectionRequestTimeout(3000).setSocketTimeout(3000).build());

            try (CloseableHttpResponse response = apiCtx.execute())
            {
                String respString = EntityUtils.toString(response.getEntity());
                // The body is parsed before the status is checked, so a non-JSON error body throws
                // and is logged by the outer catch instead of the status-code message.
                JSONObject responseObj = new JSONObject(respString);
                int statusCode = response.getStatusLine().getStatusCode();

                if(Objects.equals(statusCode, 200) && ZiaUtils.validateResponse(responseObj))
                {
                    this.modelConfigurations = responseObj.getJSONObject("data");
                    // If any of the four keys is missing, this throws into the outer catch after
                    // modelConfigurations is already set. The method then still returns the
                    // config, while some sub-objects stay null.
                    initMetaObjects();
                } else {
                    LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-ALERT] : : : Abnormal response while fetching Model Details ::: "+ statusCode +" ::: ");
                }
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-ALERT] : : : Exception while fetching the model details ::: "+e.getMessage() , e);
        }
        return this.modelConfigurations;
    }

    /**
     * Each of the four keys must hold a JSON object. getJSONObject throws on a missing or
     * non-object value, which skips the assignments after it in the order shown.
     */
    private void initMetaObjects() throws JSONException {
        if(Objects.nonNull(this.modelConfigurations))
        {
            this.algorithmDetails = this.modelConfigurations.getJSONObject("algorithm");
            this.algorithmHyperParameters = this.modelConfigurations.getJSONObject("algorithmParameters");
            this.dataDetails = this.modelConfigurations.getJSONObject("dataJson");
            this.trainingDetails = this.modelConfigurations.getJSONObject("trainingResult");
        }
    }
    
}
