/*
 * Converts form fields and CSV column metadata into ML data types and algorithms, and sends
 * prediction queries, deletions and model-detail requests to the Zia ML service through
 * ZiaConnection. Query values are encoded through PredictionAppDataSampler, and predicted numbers
 * are decoded back into field values with the same sampler. CSV training files and a JSON metadata
 * object are kept in Stratus storage under a per-model parent path; generateCSVMeta writes that
 * metadata and getCSVFileMeta, getCSVPredictionFileMeta and deleteCSVFiles read it back. Responses
 * from the ML service count as valid only when their "message" is "OK", and getData or getItems
 * return null otherwise.
 */
package com.zoho.creator.ml.consumer.predictionnew;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opencsv.CSVReader;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Prediction_Version_Preprocessing;
import com.zoho.creator.entitymodel.appcreator.Zia_Model_Version;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.account.ai.AccountAIMeta;
import com.zoho.creator.metaobject.account.ai.ZiaPredictionModel;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.accountmodels.AIModelAPIResource;
import com.zoho.creator.ml.consumer.accountmodels.AccountModel;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelPersistence;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelVersion;
import com.zoho.creator.ml.consumer.accountmodels.ZiaConnection;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.utils.ZiaUtils;
import com.zoho.creator.nlp.AIModelUtils;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PredictionUtil
{
	/**
	 * Shared by every static method here for ML alerts and errors.
	 */
	private static final Logger LOGGER = Logger.getLogger(PredictionModelManager.class.getName());
	
	/**
	 * Maps a form field to the ML data type used for its column, or null when its component type
	 * has no mapping.
	 */
	public static ZiaModelUtils.MLDataType getPredictionColumnType(ZCFormField field)
	{
		Integer componentTypeVal = field.getComponentType().getIntValue();
		
		// Lookup fields are checked before the switch, so every lookup field becomes TEXT whatever
		// its component type.
		if(field.isLookupField())
		{
			return ZiaModelUtils.MLDataType.TEXT;
		}
		
		switch (componentTypeVal)
		{
			case 7: 	return ZiaModelUtils.MLDataType.DECIMAL;
			case 19: 	return ZiaModelUtils.MLDataType.DECIMAL;
			case 5:
				// Component type 5 depends on the display type: display type 19 gives DECIMAL, and
				// any other gives NUMBER.
				if(field.getDisplayType() == 19) {
					return ZiaModelUtils.MLDataType.DECIMAL;
				}
				else {
					return ZiaModelUtils.MLDataType.NUMBER;
				}
			case 6: 	return ZiaModelUtils.MLDataType.DECIMAL;
			case 12:
			// Lookup fields have already returned above, so this test always passes; if it did
			// not, control would fall through to the TEXT case below, so types 12 and 30 give TEXT
			// either way.
			case 30:	if(! field.isLookupField()) {
							return ZiaModelUtils.MLDataType.TEXT;
						}
			case 1:
			case 29:	return ZiaModelUtils.MLDataType.TEXT;
			case 10:	return ZiaModelUtils.MLDataType.DATE;
			case 22:	return ZiaModelUtils.MLDataType.DATE_TIME;
			default:
				return null;
		}
	}

	/**
	 * Maps a CSV column's "typeName" to an ML data type; it returns null when the key is absent or
	 * the name is not in the switch.
	 */
	public static ZiaModelUtils.MLDataType getPredictionColumnType(JSONObject csvColumnMeta)
	{
		
		if(csvColumnMeta.has("typeName")) {
			switch (csvColumnMeta.getString("typeName"))
			{
				case "SINGLE_LINE": 	return ZiaModelUtils.MLDataType.TEXT;
				case "RADIO_BUTTON": 	return ZiaModelUtils.MLDataType.TEXT;
				case "DROP_DOWN": 	return ZiaModelUtils.MLDataType.TEXT;
				case "NUMBER": 	return ZiaModelUtils.MLDataType.NUMBER;
				case "DECIMAL": 	return ZiaModelUtils.MLDataType.DECIMAL;
				case "DATE":			return ZiaModelUtils.MLDataType.DATE;
				case "DATE_TIME":		return ZiaModelUtils.MLDataType.DATE_TIME;
				default:
					return null;
			}
		}
		
		return null;
	}
	
	/**
	 * Accepts only the listed type names, and the comparison is case-sensitive. A null argument
	 * throws NullPointerException from the string switch.
	 */
	public static Boolean isValidCSVColumnType(String csvColumnType)
	{
		
		switch (csvColumnType)
		{
			case "RADIO_BUTTON": 	
			case "DROP_DOWN": 
			case "NUMBER":
			case "DECIMAL": 
			case "DATE":
			case "DATE_TIME":
			case "BOOLEAN":
				return Boolean.TRUE;
			default:
				return Boolean.FALSE;
		}
		
	}
	
	/**
	 * Returns an empty string rather than null when the column has no "columnName", so callers can
	 * concatenate or compare it directly.
	 */
	public static String getPredictionColumnName(JSONObject csvColumnMeta)
	{
		
		String columnName = "";
		if(csvColumnMeta.has("columnName")) {
			columnName = csvColumnMeta.getString("columnName");
		}
		
		return columnName;
	}
	
	/**
	 * Scans linearly and returns the first entry whose "col" equals colNumber. If none matches it
	 * returns a new empty object rather than null, so callers should test length() or has()
	 * instead of null.
	 */
	public static JSONObject getColumnMeta(JSONArray typeMeta, int colNumber) {
	    for (int i = 0; i < typeMeta.length(); i++) {
	       JSONObject colMeta = (JSONObject)typeMeta.get(i);
	       if(colMeta.has("col") && colMeta.getInt("col") == colNumber) {
	    	   return colMeta;
	       }
	    }
	    
	    return new JSONObject();
	}
	
	/**
	 * Classification is used for BOOLEAN and TEXT targets and regression for the numeric and date
	 * types; any other type gives null. A null argument throws NullPointerException from the enum
	 * switch.
	 */
	public static ZiaUtils.ZiaAlgorithm decideAlgorithm(ZiaModelUtils.MLDataType mlDataType)
	{
		switch (mlDataType)
		{
			case BOOLEAN:		return ZiaUtils.ZiaAlgorithm.RANDOM_FOREST_CLASSIFIER;
			case TEXT:			return ZiaUtils.ZiaAlgorithm.RANDOM_FOREST_CLASSIFIER;
			case NUMBER:	 	return ZiaUtils.ZiaAlgorithm.RANDOM_FOREST_REGRESSION;
			case DECIMAL:	 	return ZiaUtils.ZiaAlgorithm.RANDOM_FOREST_REGRESSION;
			case DATE:		 	return ZiaUtils.ZiaAlgorithm.RANDOM_FOREST_REGRESSION;
			case DATE_TIME:	 	return ZiaUtils.ZiaAlgorithm.RANDOM_FOREST_REGRESSION;
			default:
				break;
		}
		return null;
	}
	
	/**
	 * Only the two single-select component types count as enum fields here.
	 */
	public static Boolean isEnumField(ZCFormField formField) {
		switch (formField.getComponentType()) {
			case SINGLE_SELECT:
			case INLINE_SINGLE_SELECT:    	return Boolean.TRUE;
			default:
				return Boolean.FALSE;
		}
	}
	
	/**
	 * Derives the classifier's class count from the number of distinct target values in the
	 * tagging map, with a floor of 2 and a ceiling of 100. For example, 1 entry gives 2, 37
	 * entries give 37, and 101 entries throw.
	 */
	public static Integer calculateNumClasses(JSONObject baseFieldTagging) throws RuntimeException
	{
		if(baseFieldTagging.length() < 2) {
			return 2;
		}
		else if(baseFieldTagging.length() <= 100) {
			return baseFieldTagging.length();
		}
		else {
			throw new RuntimeException("[ML-ALERT] ::: Classifier class limit exceeded ::: " + baseFieldTagging.length() + " ::: Terminating Model Creation");
		}
	}
	
	/**
	 * Fetches a trained model's details; if the response is not valid it logs the raw response and
	 * returns an empty object rather than null.
	 */
	public static JSONObject getMLModelResult(String mlModelID) throws Exception
	{
		JSONObject mlModelResult = new JSONObject();
		
		ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.MODEL_DETAILS);
		ziaConnection.addParameter("modelId", mlModelID);
		JSONObject httpResp = ziaConnection.getResult();
		
		JSONObject mlResult = getData(httpResp);
		
		if(Objects.nonNull(mlResult)) {
			mlModelResult = mlResult;
			// The data object is returned with the requested id added so callers can tell which
			// model it describes.
			mlModelResult.put("modelId", mlModelID);
		}
		else {
			LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception ZLABS API : {0}", new Object[]{httpResp.toString()});
		}
		
		return mlModelResult;
	}
	
	/**
	 * sql.Date and Timestamp values are converted directly, while any other value is parsed as
	 * text with the given SimpleDateFormat pattern. Null or blank input gives null, and text that
	 * does not match the pattern throws ParseException.
	 */
	public static LocalDate getLocalDateValue(Object value, String dateFormat) throws Exception {
		if(value instanceof java.sql.Date) {
			return ((Date) value).toLocalDate();
		}
		else if(value instanceof java.sql.Timestamp) {
			return ((Timestamp) value).toLocalDateTime().toLocalDate();
		}
		else if(Objects.isNull(value) || String.valueOf(value).trim().isEmpty()) {
			return null;
		}
		else {
			String dateString = String.valueOf(value);
			SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
			java.util.Date date = formatter.parse(dateString);
			// The parsed instant is read in the JVM's default time zone, so the resulting calendar
			// date depends on the server zone.
			return date.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate();
		}
	}

	/**
	 * Timestamp is tested first and keeps its time, while a plain sql.Date becomes midnight of
	 * that day. Other values are parsed like getLocalDateValue, and null or blank input gives
	 * null.
	 */
	public static LocalDateTime getLocalDateTimeValue(Object value, String dateTimeFormat) throws Exception {
		if(value instanceof Timestamp) {
			return ((Timestamp) value).toLocalDateTime();
		}
		else if(value instanceof Date) {
			return ((Date) value).toLocalDate().atStartOfDay();
		}
		else if(Objects.isNull(value) || String.valueOf(value).trim().isEmpty()) {
			return null;
		}
		else {
			String dateTimeString = String.valueOf(value);
			SimpleDateFormat formatter = new SimpleDateFormat(dateTimeFormat);
			java.util.Date date = formatter.parse(dateTimeString);
			return date.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDateTime();
		}
	}
	
	/**
	 * Joins the ids into one comma-separated parameter, so ["a","b"] is sent as "a,b" in a single
	 * delete request. An empty list returns FALSE without calling the service.
	 */
	public static Boolean deletePredictionMLModel(List<String> mlModelIDs) throws Exception
	{
		if(mlModelIDs.size() > 0) {
			String mlModelList = String.join(",", mlModelIDs);
			return PredictionUtil.deletePredictionMLModel(mlModelList);
		}
		else {
			return Boolean.FALSE;
		}
	}
	
	/**
	 * Success here only means the response body is non-empty; the "message" field is not checked.
	 */
	public static Boolean deletePredictionMLModel(String mlModelList) throws Exception
	{
		Boolean result = Boolean.FALSE;
		
		ZiaConnection ziaConnection = new ZiaConnection(MLUtils.MLResources.MLModule.ML_DELETE, MLConnection.HttpMethod.POST);
		ziaConnection.addParameter("modelId", mlModelList);
		ziaConnection.addParameter("isPublic", Boolean.FALSE.toString());
		JSONObject httpResp = ziaConnection.getResult();
		
		if(httpResp.length() > 0) {
			result = Boolean.TRUE;
		}
		
		return result;
	}
	
	/**
	 * Predicts values for many form records with a legacy form-bound model. Each record's values
	 * are encoded in the order of the prediction field's dependent fields, sent in one query, and
	 * each returned prediction is decoded into a value of predictionField. It returns an empty
	 * array when the model metadata is missing, no records are given, a record has the wrong
	 * length or the service response is invalid. It throws when the model has no active version.
	 */
	static JSONArray queryModel(Long ziaModelID, List<List<Object>> queryRecords, ZCFormField predictionField) throws Exception
    {
		JSONArray respResult = new JSONArray();
		
		AccountAIMeta accountAIMeta = MetaManagerBeanImpl.getInstance().getAccount().getZCAIDetails();
		ZiaPredictionModel ziaPredictionModel = accountAIMeta.getZiaPredictionModel(ziaModelID);
		
		if(ziaPredictionModel == null) {
			LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: ZIA_PREDICTION_MODEL_META_NULL for model: "+ziaModelID);
			return respResult;
		}
		
		Zia_Model_Version activeVersion = ziaPredictionModel.getActiveModelVersionEntity();
		
		if(Objects.nonNull(activeVersion))
		{
			if(Objects.isNull(queryRecords) || queryRecords.size() == 0) {
				LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: No input data is available for query");
				return respResult;
			}
			
			// The sampler needs the stored preprocessing tags so that text values encode to the
			// same ids that were used in training.
			JSONObject dataTags = getPreProcessingDataTags(ziaPredictionModel);
			
			ZoneId zoneID = ZoneId.of(predictionField.getForm().getApplicationMeta().getTimeZone());
			// The sampler is built from the active version's creation time and the application's
			// time zone, so date values are encoded relative to the version being queried.
			PredictionAppDataSampler queryDataSampler = PredictionAppDataSampler.getInstance(dataTags, activeVersion.getCreatedDatetime(),zoneID);
			
			List<String> mlQueryList = new ArrayList<String>();
			
			List<ZCFormField> dependentFields = ZCFormFieldWrapper.getInstance(predictionField).getPredictionDependentFields();
			
			Object value;
			List<Object> queryList;
			for(List<Object> queryRecord: queryRecords) {
				
				queryList = new ArrayList<Object>();
				
				// The position in the record selects both the dependent field and the 1-based
				// column index (i + 1) that the sampler uses to look up that column's tags. A
				// record longer than the dependent field list throws IndexOutOfBoundsException
				// from get(i) before the count check below.
				for(int i=0; i<queryRecord.size(); i++) {
					value = queryRecord.get(i);
					
					// Migrated versions use the old encoding scheme; mixing the schemes would send
					// values the trained model was not built on.
					if(activeVersion.getIsMigrated()) {
						queryList.add(queryDataSampler.getOldPredictionTransformValue(dependentFields.get(i), i+1, value, PredictionUtil.getDateTimeFormat(dependentFields.get(i))));
					}
					else {
						queryList.add(queryDataSampler.getTransformedValue(dependentFields.get(i), i+1, value, PredictionUtil.getDateTimeFormat(dependentFields.get(i))));
					}
				}
				
				if(queryList.size() == dependentFields.size()) {
					// Each record becomes one quoted, comma-joined row; for example, encoded
					// values [3, 1] become "3,1" wrapped in double quotes.
					mlQueryList.add("\"" + queryList.stream().map(String::valueOf).collect(Collectors.joining(",")) + "\"");
				}
				else {
					LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Query values count is not as same as the dependent fields count :::");
					return respResult;
				}
			}
			// The algorithm stored on the model decides which ML module receives the query.
			ZiaUtils.ZiaAlgorithm algorithm = ZiaUtils.ZiaAlgorithm.getInstance(ziaPredictionModel.getModelEntity().getAlgorithm());
			JSONObject responseObj = PredictionUtil.getMLQueryResult(algorithm, activeVersion.getMlModelId(), mlQueryList);
			
			if(Objects.nonNull(responseObj)) {
				JSONArray predictionArray = responseObj.getJSONArray("items");
				
				Object predictedActualValue;
				for(int k=0; k<predictionArray.length(); k++) {
					JSONObject prediction = predictionArray.getJSONObject(k);
					
					Double predictedValue = prediction.getDouble("predictionValue");
					
					// For migrated versions the prediction is truncated to a long before decoding,
					// so 2.9 becomes 2; otherwise the double is passed through unchanged.
					predictedActualValue = activeVersion.getIsMigrated()
							? queryDataSampler.getOldPredictionActualValue(predictionField, predictedValue.longValue(), PredictionUtil.getDateTimeFormat(predictionField))
							: queryDataSampler.getActualValue(predictionField, predictedValue, PredictionUtil.getDateTimeFormat(predictionField));
					respResult.put(predictedActualValue);
				}
			}
			return respResult;
		} else {
			throw new Exception("Don't have active verson for this model");
		}
	}
	
	/**
	 * Predicts one record with an account-level model and returns its predicted value together
	 * with a per-class probability map. The values in queryRecord must follow the order of the
	 * model's predictor fields. It throws when the model is not deployed, when the record is null
	 * or empty, or when the value count does not match.
	 */
	static JSONObject queryModel(Long ziaModelID, List<Object> queryRecord) throws Exception
    {
		JSONObject respResult = new JSONObject();
		
		PredictionModel predictionModel = PredictionModelManager.getPredictionModel(ziaModelID);
		// The cast assumes every PredictionModel from the manager is also an AccountModel; any
		// other implementation throws ClassCastException.
		AccountModel accountModel = (AccountModel) predictionModel;
		AccountModelVersion activeVersion = accountModel.getActiveVersion();
		
		if(accountModel.isModelDeployed())
		{
			if(Objects.isNull(queryRecord) || queryRecord.size() == 0) {
				throw new Exception("No input data is available for query");
			}
			
			// Here the time zone comes from the account rather than from an application, and the
			// tags and creation time come from the account model version.
			PredictionAppDataSampler queryDataSampler = PredictionAppDataSampler.getInstance(activeVersion.getDataTags(), activeVersion.getCreationTime(), AIModelAPIResource.getAccountTimeZone());
			
			List<String> mlQueryList = new ArrayList<String>();
			
			List<Object> queryList = new ArrayList<Object>();
			
			int index = 1;
			for(AIPredictionField predictorField: predictionModel.getPredictorFields()) {
				if(activeVersion.isMigrated()) {
					// The index is 1-based for the sampler, while queryRecord.get(index-1) reads
					// the 0-based record; a record shorter than the predictor list throws
					// IndexOutOfBoundsException.
					queryList.add(queryDataSampler.getOldPredictionTransformValue(predictorField.getZCFormField(), index, queryRecord.get(index-1), getDefaultDateTimeFormat(predictorField.getMLDataType())));
				}
				else {
					// Non-migrated encoding only needs the ML data type, so CSV-trained predictors
					// without a form field can be encoded too.
					queryList.add(queryDataSampler.getTransformedValue(predictorField.getMLDataType(), index, queryRecord.get(index-1), getDefaultDateTimeFormat(predictorField.getMLDataType())));
				}
				index++;
			}
			
			if(queryList.size() == predictionModel.getPredictorFields().size()) {
				mlQueryList.add("\"" + queryList.stream().map(String::valueOf).collect(Collectors.joining(",")) + "\"");
			}
			else {
				throw new Exception("[ML-ALERT] ::: Query values count is not as same as the dependent fields count");
			}
			
			
			JSONObject responseObj = PredictionUtil.getMLQueryResult(predictionModel.getAlgorithm(), activeVersion.getTrainedModelID(), mlQueryList);
			
			if(Objects.nonNull(responseObj)) {
				
				DecimalFormat decFormat = new DecimalFormat();
		        decFormat.setMaximumFractionDigits(2);
		        
				JSONArray predictionArray = responseObj.getJSONArray("items");
				
				Object predictedActualValue;
				for(int k=0; k<predictionArray.length(); k++) {
					JSONObject prediction = predictionArray.getJSONObject(k);
					
					Double predictedValue = prediction.getDouble("predictionValue");
					
					JSONObject newProbabilityObj = new JSONObject();
					
					if(prediction.has("probability")) {
						JSONObject probabilityObj = prediction.getJSONObject("probability");
						for(String key: probabilityObj.keySet()) {
							// Probabilities are scaled to percentages with two decimals, so 0.8731
							// is stored as "87.31".
							String probabilityVal = String.format("%.2f", probabilityObj.getDouble(key) * 100);		
							
							// Each probability key is an encoded class number and is decoded with
							// the same scheme as the prediction, so the keys of the returned map
							// are actual target values.
							if(activeVersion.isMigrated()) {
								newProbabilityObj.put(queryDataSampler
										.getOldPredictionActualValue(
												predictionModel.getTargetField().getZCFormField(), 
												Double.valueOf(key).longValue(), 
												getDefaultDateTimeFormat(predictionModel.getTargetField().getMLDataType())).toString(), probabilityVal);
							}
							else {
								newProbabilityObj.put(queryDataSampler
										.getActualValue(
												predictionModel.getTargetField().getMLDataType(), 
												Double.valueOf(key), 
												getDefaultDateTimeFormat(predictionModel.getTargetField().getMLDataType())).toString(), probabilityVal);
							}
						}
					}
					
					// The prediction is decoded with the same migrated or non-migrated scheme that
					// was used to encode the query.
					predictedActualValue = 
							activeVersion.isMigrated()
							? queryDataSampler
									.getOldPredictionActualValue(
											predictionModel.getTargetField().getZCFormField(), 
											predictedValue.longValue(), 
											getDefaultDateTimeFormat(predictionModel.getTargetField().getMLDataType()))
							: queryDataSampler
									.getActualValue(
											predictionModel.getTargetField().getMLDataType(), 
											predictedValue, 
											getDefaultDateTimeFormat(predictionModel.getTargetField().getMLDataType()));
							
					// One query row is sent, so one item is expected; the keys are overwritten on
					// each pass of the loop.
					respResult.put("predictionValue", predictedActualValue);
					respResult.put("probability", newProbabilityObj);
				}
			}
			return respResult;
		} else {
			throw new Exception("Don't have active verson for this model");
		}
	}
	
	/**
	 * Builds a nested map keyed by field sequence number and then by tag value, with the tag id as
	 * the value. For example, rows (1, "Red", 0) and (1, "Blue", 1) give {"1": {"Red": 0, "Blue":
	 * 1}}.
	 */
	private static JSONObject getPreProcessingDataTags(ZiaPredictionModel ziaPredictionModel)
	{
		JSONObject dataTags = new JSONObject();
		
		Iterator<Prediction_Version_Preprocessing> predictionVersionInfoList = ziaPredictionModel.getVersionPreprocessingEntities();
		
		String fieldSeqNumber, dataTagValue;
		Integer dataTagID;
		JSONObject dataTag;
		while(predictionVersionInfoList.hasNext())
		{
			Prediction_Version_Preprocessing predictionVersionInfo = predictionVersionInfoList.next();
			
			fieldSeqNumber = String.valueOf(predictionVersionInfo.getFieldSequenceNumber());
			dataTagID = predictionVersionInfo.getDataTagId();
			dataTagValue = predictionVersionInfo.getDataTagValue();
			
			dataTag = new JSONObject();
			
			// Earlier tags for the same field are reused so that entries accumulate; a repeated
			// tag value within a field keeps the last id it was given.
			if(dataTags.has(fieldSeqNumber)) {
				dataTag = dataTags.getJSONObject(fieldSeqNumber);	
			}
			
			dataTag.put(dataTagValue, dataTagID);
			dataTags.put(fieldSeqNumber, dataTag);
		}
		
		return dataTags;
	}
	
	/**
	 * Sends the encoded rows to the algorithm's module and returns the response's "data" object,
	 * or null when the response is not valid.
	 */
	public static JSONObject getMLQueryResult(ZiaUtils.ZiaAlgorithm algorithm, String mlModelID, List<String> mlQueryList) throws Exception
	{
		ZiaConnection ziaConnection = new ZiaConnection(algorithm.getModule());
		ziaConnection.addParameter("method", MLUtils.MLQueryConstants.MethodType.QUERY.toString());
		ziaConnection.addParameter("modelId", mlModelID);
		// List.toString() produces the bracketed form, so one row is sent as ["3,1"], with ", "
		// separating rows when there are several.
		ziaConnection.addParameter("queryList", mlQueryList.toString());

		JSONObject httpResp = ziaConnection.getResult();
		JSONObject mlData = getData(httpResp);
		
		return mlData;
	}
	
	/**
	 * Derives column metadata from an uploaded training file and stores it as the model's meta
	 * object, returning FALSE when the sheet parser yields nothing. Column names come from the
	 * file's first CSV row, matched through each type entry's "col" index.
	 */
	public static Boolean generateCSVMeta(Long ziaModelID, String stratusFilePath, String fileName, String ext) throws Exception
	{
		
		Boolean result = Boolean.FALSE;
		JSONObject csvMeta = PredictionUtil.sheetToJson(stratusFilePath, ext);
		
		if(csvMeta.length() > 0)
		{
			// The type information sits at data[0][0] of the parser's output, and the file details
			// below are added to that same object.
			JSONObject colTypeJson = csvMeta.getJSONArray("data").getJSONArray(0).getJSONObject(0);
			
			colTypeJson.put("trainingFileName", fileName);
			// Only the base file name is stored; getCSVFileMeta rebuilds the full path from the
			// model id when it reads the meta back.
			colTypeJson.put("trainingFilePath", FilenameUtils.getName(stratusFilePath));
			colTypeJson.put("trainingFileFormat", ext);
			colTypeJson.put("dateFormat", csvMeta.get("dateFormat"));
			colTypeJson.put("dateTimeFormat", csvMeta.get("dateTimeFormat"));
			
			String[] record = null;
			try(BufferedReader reader = new BufferedReader(new InputStreamReader(ZiaModelUtils.downloadStratusObject(stratusFilePath)));
					CSVReader csvReader = new CSVReader(reader);) {
				record = csvReader.readNext();
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Error while reading CSV header {0}", new Object[] { e.getMessage() });
				throw e;
			}
			
			JSONArray columnTypes = colTypeJson.getJSONArray("type");
			
			JSONObject csvColumnMeta;
			int colNum;
			for (int j=0;j<columnTypes.length();j++) {
				csvColumnMeta = (JSONObject) columnTypes.get(j);
				colNum = csvColumnMeta.getInt("col");
				// The "col" value indexes the header row directly, so a type entry whose column is
				// beyond the header length throws ArrayIndexOutOfBoundsException.
				csvColumnMeta.put("columnName", record[colNum]);
			}
			
			result =  setCSVFileMeta(ziaModelID, colTypeJson);
		}
		
		return result;
		
	}
	
	public static JSONObject sheetToJson(String stratusFilePath, String ext) throws Exception
	{
		return AIModelUtils.sheetToJson(stratusFilePath, ext);
	}
	
	/**
	 * Serializes the metadata and uploads it to the model's fixed meta path, replacing any earlier
	 * meta stored there. The result is whatever the upload reports.
	 */
	public static Boolean setCSVFileMeta(Long ziaModelID, JSONObject fileMeta) throws Exception
	{
		Boolean result = Boolean.FALSE;
		try{ 
			try(InputStream typeStream = new ByteArrayInputStream(fileMeta.toString().getBytes());) {
				result = ZiaModelUtils.uploadStratusObject(PredictionUtil.getCSVMetaPath(ziaModelID), typeStream);
			}
        } catch(Exception e) {
        	throw e;
        }
		
		return result;
	}
	
	/**
	 * Returns an empty object when no meta is stored, so callers test length() before reading
	 * keys.
	 */
	public static JSONObject getCSVFileMeta(Long ziaModelID) throws Exception
	{
		JSONObject result = new JSONObject();
		
		if(ZiaModelUtils.isObjectExists(PredictionUtil.getCSVMetaPath(ziaModelID))) {

			try(InputStream istream = ZiaModelUtils.downloadStratusObject(PredictionUtil.getCSVMetaPath(ziaModelID))) {
				result = new JSONObject(IOUtils.toString(istream, StandardCharsets.UTF_8));
				// The stored name is expanded into a full storage path under the model's parent
				// path, so callers can download the training file straight away.
				result.put("trainingFilePath", PredictionUtil.getCSVFilePath(ziaModelID, FilenameUtils.getName(result.getString("trainingFilePath"))));
			} catch(Exception e) {
				throw e;
      		}
		}
		
		return result;
	}
	
	/**
	 * Extends the stored meta with validity flags per column, a preview of the training file and
	 * its size, for use before training. An empty meta is returned unchanged.
	 */
	public static JSONObject getCSVPredictionFileMeta(Long ziaModelID) throws Exception
	{
		JSONObject fileMeta = PredictionUtil.getCSVFileMeta(ziaModelID);
		
		if(fileMeta.length() > 0) {
			
			if(fileMeta.has("type")) 
			{
				JSONArray csvColumnsMeta = fileMeta.getJSONArray("type");
				
				JSONObject csvColumnMeta;
				for(int j=0;j<csvColumnsMeta.length();j++) 
				{
					csvColumnMeta = (JSONObject) csvColumnsMeta.get(j);
					
					// Only the type names accepted by isValidCSVColumnType mark a column as
					// usable; a column with no type name is marked invalid.
					if(csvColumnMeta.has("typeName") && isValidCSVColumnType(csvColumnMeta.get("typeName").toString())) {
						csvColumnMeta.put("is_valid", Boolean.TRUE);
					}
					else {
						csvColumnMeta.put("is_valid", Boolean.FALSE);
					}
					
					ZiaModelUtils.MLDataType predictionColType = getPredictionColumnType(csvColumnMeta);
					
					// A TEXT column can serve as the target only with at most 100 distinct values,
					// which matches the class limit in calculateNumClasses. A missing uniqueCount
					// also marks it invalid, while non-text columns are always allowed.
					if(csvColumnMeta.has("typeName") && Objects.nonNull(predictionColType) && predictionColType.equals(ZiaModelUtils.MLDataType.TEXT)) {
						if(csvColumnMeta.has("uniqueCount") && csvColumnMeta.getInt("uniqueCount") <= 100) {
							csvColumnMeta.put("is_valid_base_field", Boolean.TRUE);
						}
						else {
							csvColumnMeta.put("is_valid_base_field", Boolean.FALSE);
						}
					}
					else {
						csvColumnMeta.put("is_valid_base_field", Boolean.TRUE);
					}
				}
			}
			
			JSONArray records = new JSONArray();
			
			try(BufferedReader reader = new BufferedReader(new InputStreamReader(ZiaModelUtils.downloadStratusObject(fileMeta.getString("trainingFilePath"))));
					CSVReader csvReader = new CSVReader(reader);) {
				
				String[] record;
				int lineNum = 0;
				
				while ((record = csvReader.readNext()) != null) {
					if(lineNum != 0) {
						records.put(new JSONArray(Arrays.asList(record)));
					}
					if (lineNum == 10) {
						break;
					}
					lineNum++;
				}
			}
			catch(Exception e) {
				throw e;
			}
			
			fileMeta.put("preview_records", records);	
			// The raw content length from the storage object info is passed to
			// ZiaModelUtils.getFileSize for the reported size.
			fileMeta.put("file_size", ZiaModelUtils.getFileSize(ZiaModelUtils.getStratusObjectInfo(fileMeta.getString("trainingFilePath")).getContentLength()));
		}
		
		return fileMeta;
	}
	
	/**
	 * Concatenates the model's prediction parent path with the file name; no separator is added
	 * here.
	 */
	public static String getCSVFilePath(Long ziaModelID, String fileName)
	{
		return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.PREDICTION, ziaModelID.toString()) + fileName;
	}
	
	/**
	 * For model id 42 this gives the parent path followed by "42-meta.json".
	 */
	public static String getCSVMetaPath(Long ziaModelID)
	{
		return ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.PREDICTION, ziaModelID.toString()) + ziaModelID.toString() + "-meta.json";
	}
	
	/**
	 * Deletes the meta object and the training file together, but only when the meta exists;
	 * otherwise it deletes nothing and returns FALSE.
	 */
	public static Boolean deleteCSVFiles(Long ziaModelID) throws Exception
	{
		JSONObject fileMeta = PredictionUtil.getCSVFileMeta(ziaModelID);
		if(fileMeta.length() > 0) {
			List<String> filePaths = new ArrayList<String>();
			filePaths.add(PredictionUtil.getCSVMetaPath(ziaModelID));
			filePaths.add(fileMeta.getString("trainingFilePath"));
			
			ZiaModelUtils.deleteStratusFiles(filePaths);
			
			return Boolean.TRUE;
		}
		
		return Boolean.FALSE;
	}
	
	/**
	 * Extends the account model query with left joins, so models without fields, predictors,
	 * criteria or CSV predictors still appear in the result.
	 */
	public static SelectQuery getPredictionQuery(Long ziaModelID) 
	{
		SelectQuery query = ZiaModelUtils.getAccountModelQuery(ziaModelID);
		
		query.addJoin(new Join("Zia_Prediction_Model", "Zia_Prediction_Field", new String[]{"ZIA_PREDICTION_MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("Zia_Prediction_Field", "Prediction_Field_Reference_Component", new String[]{"ZIA_PREDICTION_FIELD_ID"}, new String[]{"ZIA_PREDICTION_FIELD_ID"}, Join.LEFT_JOIN));
		
		query.addJoin(new Join("Form_Prediction_Model", "Open_Form_Prediction", new String[]{"FORM_PREDICTION_MODEL_ID"}, new String[]{"FORM_PREDICTION_MODEL_ID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("Open_Form_Prediction", "Open_Form_Prediction_Predictors", new String[]{"FORM_PREDICTION_MODEL_ID"}, new String[]{"FORM_PREDICTION_MODEL_ID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("Open_Form_Prediction", "Open_Form_Prediction_Criteria", new String[]{"FORM_PREDICTION_MODEL_ID"}, new String[]{"FORM_PREDICTION_MODEL_ID"}, Join.LEFT_JOIN));
		
		query.addJoin(new Join("Form_Prediction_Model", "Locked_Form_Prediction", new String[]{"FORM_PREDICTION_MODEL_ID"}, new String[]{"FORM_PREDICTION_MODEL_ID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("Locked_Form_Prediction", "Locked_Form_Prediction_Predictors", new String[]{"FORM_PREDICTION_MODEL_ID"}, new String[]{"FORM_PREDICTION_MODEL_ID"}, Join.LEFT_JOIN));
		
		query.addJoin(new Join("CSV_Prediction_Model", "CSV_Prediction_Predictors", new String[]{"CSV_PREDICTION_MODEL_ID"}, new String[]{"CSV_PREDICTION_MODEL_ID"}, Join.LEFT_JOIN));
		
		return query;
	}
	
	/**
	 * Loads the model row and left-joins the form and CSV subtype tables on the model id, then
	 * decides the source from which subtype tables returned rows.
	 */
	public static ZiaModelUtils.ZiaPredictionSource getPredictionSource(Long ziaModelID) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(new Table("Zia_Prediction_Model"));
        query.addSelectColumn(Column.getColumn("Zia_Prediction_Model" , "ZIA_PREDICTION_MODEL_ID"));
        query.addSelectColumn(Column.getColumn("CSV_Prediction_Model" , "CSV_PREDICTION_MODEL_ID"));
        query.addSelectColumn(Column.getColumn("Form_Prediction_Model" , "FORM_PREDICTION_MODEL_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Zia_Prediction_Model","ZIA_PREDICTION_MODEL_ID"), ziaModelID, 0));
        query.addJoin(new Join("Zia_Prediction_Model", "Form_Prediction_Model", new String[]{"ZIA_PREDICTION_MODEL_ID"}, new String[]{"FORM_PREDICTION_MODEL_ID"}, Join.LEFT_JOIN));
        query.addJoin(new Join("Zia_Prediction_Model", "CSV_Prediction_Model", new String[]{"ZIA_PREDICTION_MODEL_ID"}, new String[]{"CSV_PREDICTION_MODEL_ID"}, Join.LEFT_JOIN));
        DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		return PredictionUtil.getPredictionSource(dataObject);
	}
	
	/**
	 * The form subtype is checked first, so FORM_PREDICTION wins if both subtype tables have rows;
	 * with neither, the model is treated as a draft.
	 */
	public static ZiaModelUtils.ZiaPredictionSource getPredictionSource(DataObject dataObject) throws Exception
	{
		ZiaModelUtils.ZiaPredictionSource ziaPredictionType = ZiaModelUtils.ZiaPredictionSource.DRAFT_PREDICTION;
		
		if(dataObject.containsTable("Form_Prediction_Model"))
    	{
    		ziaPredictionType = ZiaModelUtils.ZiaPredictionSource.FORM_PREDICTION;
    	}
    	else if(dataObject.containsTable("CSV_Prediction_Model"))
    	{
    		ziaPredictionType = ZiaModelUtils.ZiaPredictionSource.CSV_PREDICTION;
    	}
		
		return ziaPredictionType;
	}
	
	/**
	 * Builds a Zia_Prediction_Field row in memory only; nothing is persisted here. A field whose
	 * type maps to null makes this throw NullPointerException.
	 */
	public static Row getPredictionFieldRow(Object ziaModelID, ZCFormField zcFormField) throws Exception
	{
		Row predictioFieldRow = new Row("Zia_Prediction_Field");
		predictioFieldRow.set("ZIA_PREDICTION_MODEL_ID", ziaModelID);
		predictioFieldRow.set("FIELD_NAME", zcFormField.getDisplayName());
		predictioFieldRow.set("FIELD_TYPE", PredictionUtil.getPredictionColumnType(zcFormField).getDataType());
		
		return predictioFieldRow;
	}
	
	/**
	 * Removes a prediction model in order: it refuses if the model is referenced, trashes its
	 * storage objects, deletes the trained ML models of every version, and then deletes the model
	 * record. The record deletion's result is returned.
	 */
	public static Boolean deletePredictionModel(PredictionModel predictionModel) throws ICRESTException, Exception {
		
		Boolean result = Boolean.FALSE;
		
	    AccountModel accountmodel = (AccountModel) predictionModel;
		Long ziaModelID = accountmodel.getZiaModelID();
		
		// With the AI microservice in use, a model that is still referenced is rejected with
		// custom error code 914 before anything is deleted.
		if(FormAIUtil.isAIMicroServiceSupported() && ZiaModelUtils.isZiaModelReferred(ziaModelID)) {
	 		throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
			.setCustomErrorCode("914")
			.setCustomErrorMessage("This model has application references. Model cannot be deleted.");
		}
		
		Bucket bucket = ZiaModelUtils.getMLBucket();
		bucket.trashMultiObjects(ZiaModelUtils.getStratusParentPath(ZiaModelUtils.ZiaModelGroup.PREDICTION, ziaModelID.toString()));
		
		if(Objects.nonNull(accountmodel)) 
		{
			List<String> mlModelIDs = new ArrayList<String>();
			// All versions are collected so their trained models are removed in one batched delete
			// call.
			for( AccountModelVersion accountModelVersion : accountmodel.getModelVersions()) {
				mlModelIDs.add(accountModelVersion.getTrainedModelID());
			}
			
			if(mlModelIDs.size() > 0) {
				deletePredictionMLModel(mlModelIDs);
			}
		}
		
		result = AccountModelPersistence.deleteModel(ziaModelID);
		
		return result;
	}
	
	/**
	 * Returns data.items as an object, or null when the response is not valid or either key is
	 * missing.
	 */
	public static JSONObject getItems(JSONObject httpResp) throws Exception {
		JSONObject itemsObj = null;
		
		if (!isValidHttpResponse(httpResp)) {
			return itemsObj;
		}
		
		if (httpResp.has("data")) {
			JSONObject dataObj = httpResp.getJSONObject("data");
			if (dataObj.has("items")) {
				itemsObj = dataObj.getJSONObject("items");
			}
		}
		return itemsObj;
	}
	
	/**
	 * Returns the response's "data" object, or null when the response is not valid or has no
	 * "data".
	 */
	public static JSONObject getData(JSONObject httpResp) throws Exception {
		JSONObject dataObj = null;
		
		if (!isValidHttpResponse(httpResp)) {
			return dataObj;
		}
		
		if (httpResp.has("data")) {
			dataObj = httpResp.getJSONObject("data");
		}
		return dataObj;
	}

	/**
	 * A response is valid only when it has a "message" equal to "OK" (case ignored); the HTTP
	 * status is not consulted.
	 */
	private static Boolean isValidHttpResponse(JSONObject httpResp) throws Exception {
		if(httpResp.has("message") && httpResp.getString("message").equalsIgnoreCase("OK")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Uses the application's date format, and component type 22 also appends a time format chosen
	 * from the 24-hour setting and the field's seconds option. Other component types return null.
	 */
	public static String getDateTimeFormat(ZCFormField formField) throws Exception
	{
		ZCApplication zcApp = formField.getForm().getApplicationMeta();
		Integer componentTypeVal = formField.getComponentType().getIntValue();
		
		switch (componentTypeVal)
		{
			case 10: 	return zcApp.getDateFormat();
			case 22:	return zcApp.getDateFormat() + " " + DateTimeUtil.getTimeFormat(zcApp.is24HourFormat(), formField.isShowSecondsEnabled());
			default:
				return null;
		}
	}
	
	/**
	 * Fixed patterns that do not depend on application settings; any other component type returns
	 * null.
	 */
	public static String getDefaultDateTimeFormat(ZCFormField formField) throws Exception
	{
		Integer componentTypeVal = formField.getComponentType().getIntValue();
		
		switch (componentTypeVal)
		{
			case 10: 	return "dd-MMM-yyyy";
			case 22:	return "dd-MMM-yyyy HH:mm:ss";
			default:
				return null;
		}
	}
	
	/**
	 * Same fixed patterns keyed by ML data type; a null argument throws NullPointerException from
	 * equals.
	 */
	public static String getDefaultDateTimeFormat(ZiaModelUtils.MLDataType mlDataType) throws Exception
	{
		if(mlDataType.equals(ZiaModelUtils.MLDataType.DATE)) {
			return "dd-MMM-yyyy";
		}
		else if(mlDataType.equals(ZiaModelUtils.MLDataType.DATE_TIME))
		{
			return "dd-MMM-yyyy HH:mm:ss";
		}
		
		return null;
	}
	
}
