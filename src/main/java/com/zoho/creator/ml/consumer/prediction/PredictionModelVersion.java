/*
 * Holds one stored version of a prediction model, loaded either by its id from the
 * Zia_Prediction_Model_Versions table or from a row already read from it. Both paths go through
 * initMeta, which copies the columns into fields and builds an MLModel from the trained model id,
 * creation time and any stored hyper-parameters. Hyper-parameters missing from the row are filled
 * in lazily from the model's own configurations and written back to the table. Accuracy is read
 * from the model's training details as a rounded percentage. Load failures are logged, not thrown,
 * so getters can return null.
 */
package com.zoho.creator.ml.consumer.prediction;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.mlengine.prediction.model.MLModel;
import com.zoho.creator.mlengine.prediction.version.ZiaModelVersion;
import com.zoho.creator.mlengine.utils.ZiaUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDateTime;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PredictionModelVersion implements ZiaModelVersion {

    private static final Logger LOGGER = Logger.getLogger(PredictionModelVersion.class.getName());
    /**
     * Built in initMeta; stays null if reading the row fails before that point.
     */
    private MLModel model;
    private Long modelVersionID, ziaModelID;
    private Integer versionNumber;
    private String trainedModelID;
    private Long trainedDataCount;
    private JSONObject dataTags;
    private JSONObject hyperParameters;
    private LocalDateTime creationTime, updatedTime;

    @Override
    public Long getModelVersionID() {
        return modelVersionID;
    }

    @Override
    public Long getZiaModelID() {
        return ziaModelID;
    }

    @Override
    public Integer getVersionNumber() {
        return versionNumber;
    }

    @Override
    public String getTrainedModelID() {
        return trainedModelID;
    }

    @Override
    public LocalDateTime getCreationTime() {
        return creationTime;
    }

    @Override
    public LocalDateTime getUpdatedTime() {
        return updatedTime;
    }

    public Long getTrainedDataCount() {
        return trainedDataCount;
    }

    public JSONObject getDataTags() {
        return dataTags;
    }

    public JSONObject getHyperParameters() {
        // Caches the result; when the model has no configurations the field stays null and the
        // next call tries again.
        return Objects.isNull(hyperParameters) ? hyperParameters = populateHyperParameters() : hyperParameters;
    }

    /**
     * Computed on each call, and may trigger the hyper-parameter write-back.
     */
    public Double getAccuracy() {
        return calculateAccuracy();
    }

    public MLModel getModel() {
        return model;
    }

    public JSONObject getVersionConfigurations() {
        return model.getModelConfigurations();
    }

    static PredictionModelVersion getInstance(Long modelVersionID) {
        return new PredictionModelVersion(modelVersionID);
    }

    static PredictionModelVersion getInstance(Row dataRow) {
        return new PredictionModelVersion(dataRow);
    }

    private PredictionModelVersion(Long modelVersionID) {
        fetchModelVersion(modelVersionID);
    }

    private PredictionModelVersion(Row dataRow) {

        initMeta(dataRow);
    }

    /**
     * Any exception stops the copy midway, so fields read before it keep their values and the
     * rest, including model, stay null.
     */
    private void initMeta(Row dataRow) {
        try {
            modelVersionID = (Long) dataRow.get("ZIA_PREDICTION_MODEL_VERSION_ID");
            ziaModelID = (Long) dataRow.get("ZIA_PREDICTION_MODEL_ID");
            versionNumber = (Integer) dataRow.get("VERSION_NUMBER");
            // The Object cast selects String.valueOf(Object), so a null column becomes the text
            // "null" instead of the char-array overload being chosen.
            trainedModelID = String.valueOf((Object) dataRow.get("ML_MODEL_ID"));
            trainedDataCount = (Long) dataRow.get("TRAINED_DATA_COUNT");
            dataTags = parseJSONObject(dataRow.get("DATA_TAGS"));
            hyperParameters = parseJSONObject(dataRow.get("HYPER_PARAMETERS"));
            creationTime = ZiaUtils.getLocalDateTimeValue(dataRow.get("CREATION_TIME"));
            updatedTime = ZiaUtils.getLocalDateTimeValue(dataRow.get("UPDATED_TIME"));
            // The instance initializer fills the configuration JSON; creationTime must be non-null
            // here, otherwise toString throws and the model is left unset.
            model = new MLModel(new JSONObject() {
                {
                    put("modelId", trainedModelID);
                    put("creationTime", creationTime.toString());
                    if (Objects.nonNull(hyperParameters)) {
                        put("modelConfig", hyperParameters);
                    }
                }
            });
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while getting Instance of PredictionModelVersion ::: " + e.getMessage(), e);
        }
    }

    private void fetchModelVersion(Long modelVersionID) {
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Zia_Prediction_Model_Versions"));
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(new Criteria(new Column("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID"), String.valueOf(modelVersionID), 0));
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
            // An empty result is thrown as MissingMetaObjectException and then caught below,
            // leaving every field null.
            if (dataObject.isEmpty()) {
                throw new MissingMetaObjectException("No Model Version found for the given Zia Version ID ::: ", "ML-ZIA", String.valueOf(modelVersionID));
            }
            // Takes the first row returned for the id.
            initMeta(dataObject.getFirstRow("Zia_Prediction_Model_Versions"));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while getting Instance of PredictionModelVersion ::: " + e.getMessage(), e);
        }
    }

    /**
     * Accepts a byte stream, which is read fully and closed, or any other object whose string form
     * is JSON; null gives null.
     */
    private JSONObject parseJSONObject(Object object) throws JSONException, IOException {
        if (object instanceof ByteArrayInputStream) {
            try (ByteArrayInputStream stream = ((ByteArrayInputStream) object)) {
                return new JSONObject(IOUtils.toString(stream));
            }
        } else {
            return Objects.isNull(object) ? null : new JSONObject(String.valueOf(object));
        }
    }

    private JSONObject populateHyperParameters() {
        // Uses the configurations the model carries, and stores them only when present.
        this.hyperParameters = Objects.isNull(model) ? null : model.getModelConfigurations();
        if (Objects.nonNull(hyperParameters)) {
            this.persistHyperParameters();
        }
        return hyperParameters;
    }

    /**
     * Writes the cached hyper-parameters as text into the row for this version id; only
     * DataAccessException is caught, and other exceptions reach the caller.
     */
    private void persistHyperParameters() {
        try {

            UpdateQuery query = new UpdateQueryImpl("Zia_Prediction_Model_Versions");
            query.setUpdateColumn("HYPER_PARAMETERS", hyperParameters.toString());
            query.setCriteria(ZCCriteria.get(new Column("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID"), modelVersionID, 0));
            ZohoCreatorUtil.getPersistence().update(query);
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while persisting HyperParameters of PredictionModelVersion ::: " + e.getMessage(), e);
        }
    }

    private Double calculateAccuracy() {
        // Goes through the getter so the lazy fill runs first; without hyper-parameters accuracy
        // is 0.0.
        if (Objects.nonNull(getHyperParameters())) {
            try {
                // Training accuracy is a fraction scaled to a percentage: 0.87654 becomes 87.654.
                double accuracy = model.getTrainingDetails().getDouble("Accuracy") * (Math.pow(10, 2));
                // Locale.ROOT keeps the decimal separator a period so Double.valueOf can parse the
                // result; the pattern keeps at most two decimals, giving 87.65.
                DecimalFormat formatter = new DecimalFormat("##0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
                return Double.valueOf(formatter.format(accuracy));
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while getting accuracy of PredictionModelVersion ::: " + e.getMessage(), e);
            }
        }
        // Also returned when reading or formatting the accuracy fails.
        return 0.0;
    }
}
