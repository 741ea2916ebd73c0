/*
 * Represents a prediction model that reports the source DRAFT_PREDICTION and carries no field,
 * algorithm or app metadata beyond what AccountModel loads. Its accessors return null, it is never
 * trainable, and a request to schedule training fails with an exception. Only deletion does real
 * work, through the same PredictionUtil routine that CSVPredictionModel uses.
 */
package com.zoho.creator.ml.consumer.predictionnew;

import com.adventnet.persistence.DataObject;
import com.zoho.creator.ml.consumer.accountmodels.AIModel;
import com.zoho.creator.ml.consumer.accountmodels.AccountModel;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.mlengine.utils.ZiaUtils;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.List;

public class DraftPredictionModel extends AccountModel implements PredictionModel, AIModel {

    static DraftPredictionModel getInstance(DataObject dataObject) throws Exception {
        return new DraftPredictionModel(dataObject);
    }

    private DraftPredictionModel(DataObject dataObject) throws Exception {
        super(dataObject);
    }

    @Override
    public Boolean trainModel() throws Exception {
        // Returns null rather than a Boolean, so any caller that unboxes the result must check for
        // null first.
        return null;
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public String getFormName() {
        return null;
    }

    @Override
    public ZiaModelUtils.ZiaPredictionSource getZiaPredictionSource() {
        return ZiaModelUtils.ZiaPredictionSource.DRAFT_PREDICTION;
    }

    @Override
    public AIPredictionField getTargetField() {
        return null;
    }

    @Override
    public List<AIPredictionField> getPredictorFields() {
        return null;
    }

    @Override
    public String targetFieldName() {
        return null;
    }

    @Override
    public ZiaModelUtils.MLDataType targetFieldType() {
        return null;
    }

    @Override
    public List<String> getPredictorFieldsName() {
        return null;
    }

    @Override
    public List<ZiaModelUtils.MLDataType> getPredictorFieldsType() {
        return null;
    }

    @Override
    public ZiaUtils.ZiaAlgorithm getAlgorithm() {
        return null;
    }

    @Override
    public Boolean isTainable() {
        // Always false, unlike the null returned by the other accessors, so a trainability check
        // gets a usable value.
        return Boolean.FALSE;
    }

    @Override
    public String getDelugeTrainingCriteria() {
        return null;
    }

    @Override
    public Boolean getIsOpenModel() {
        return Boolean.FALSE;
    }

    @Override
    public Boolean deleteModel() throws ICRESTException, Exception {
        return PredictionUtil.deletePredictionModel(this);
    }

    @Override
    public Boolean createScheduleForModelTrain() throws ICRESTException, Exception {
        // Rejects scheduling with custom error code 913 and a user-facing message instead of
        // returning false.
        throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
                .setCustomErrorCode("913")
                .setCustomErrorMessage("This model cannot be trained now.");
    }
}
