package com.zoho.creator.ml.consumer.predictionnew;

import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.mlengine.utils.ZiaUtils;

import java.util.List;

/**
 * It represents a model for the prediction application task
 */
public interface PredictionModel {

    String getAppName();

    String getFormName();

    ZiaModelUtils.ZiaPredictionSource getZiaPredictionSource();

    /**
     * This is the field the model predicts. The predictor fields below are its inputs.
     */
    AIPredictionField getTargetField();

    List<AIPredictionField> getPredictorFields();

    String targetFieldName();

    ZiaModelUtils.MLDataType targetFieldType();

    List<String> getPredictorFieldsName();

    List<ZiaModelUtils.MLDataType> getPredictorFieldsType();

    ZiaUtils.ZiaAlgorithm getAlgorithm();

    /**
     * Boxed Boolean, so implementations may return null as well as true or false.
     */
    Boolean isTrainable();

    String getDelugeTrainingCriteria();

    Boolean getIsOpenModel();
    /**
     * Trains prediction model.
     *
     * @return      Boolean Type (true -> Model trained successfully. false -> Failed to train the model)
     */
    Boolean trainModel() throws Exception;
}
