/*
 * Contract for a prediction model: read access to its source app and form, its target and
 * predictor fields with their names and data types, its algorithm, open state and training
 * criteria, plus a check on whether training may start and the training call itself.
 */
package com.zoho.creator.ml.consumer.predictionnew;

import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.mlengine.utils.ZiaUtils;

import java.util.List;

public interface PredictionModel {
	public String getAppName();
	public String getFormName();
	public ZiaModelUtils.ZiaPredictionSource getZiaPredictionSource();
	public AIPredictionField getTargetField();
	public List<AIPredictionField> getPredictorFields();
	public String targetFieldName();
	public ZiaModelUtils.MLDataType targetFieldType();
	public List<String> getPredictorFieldsName();
	public List<ZiaModelUtils.MLDataType> getPredictorFieldsType();
	public ZiaUtils.ZiaAlgorithm getAlgorithm();
	public Boolean isTainable();
	public String getDelugeTrainingCriteria();
	public Boolean getIsOpenModel();
	public Boolean trainModel() throws Exception;
}
