/*
 * Predicts a field's value from other field values on the same form, using either the newer
 * prediction model manager or an older deployed PredictionModel. getOutput first converts every
 * input through transformInput and gives up with "" if any value is null or empty. New-model
 * fields send the raw inputs, ordered by the field's prediction dependencies, and validate the
 * first prediction. Older models receive the converted map, and their first result is checked by
 * transformOutput. A refusal or missing result returns "" rather than null.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;

public class ZiaPrediction extends ZiaService
{
	private static Logger logger = Logger.getLogger(ZiaPrediction.class.getName());
	
	public ZiaPrediction(ZCFormField field)
	{
		super(field);
	}

	@Override
	public Object getOutput(Map<String, Object> input) throws Exception 
	{
		if(!validateZiaUsage()) 
		{
			return "";
		}
		
		ZCForm form = field.getForm();
		HashMap<ZCFormField, Object> transformedInput = new HashMap<ZCFormField, Object>();
		for(String inputName: input.keySet())
		{
			// Input keys are field label names, each looked up on the predicted field's own form.
			ZCFormField inputField = form.getFormField(inputName);
			Object value = transformInput(inputField, input.get(inputName));
			// One null or empty input, after conversion, stops the whole prediction.
			if(value == null || value.toString().isEmpty())
			{
				return "";
			}
			transformedInput.put(inputField, value);
		}

		JSONArray result = null;
		ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(field);
		if(fieldMeta.isNewPredictionModelField())
		{
			List<Object> inputArray = new ArrayList<>();
			// Values come from the unconverted input in the order of getPredictionDependentFields,
			// so the model receives them by position.
			for(ZCFormField depField: fieldMeta.getPredictionDependentFields())
			{
				if( input.containsKey(depField.getLabelName()) )
				{
					inputArray.add(input.get(depField.getLabelName()));
				}
			}
			// If any dependent field is absent, an empty record is sent instead of a partial one:
			// three dependencies with two values present yield [].
			inputArray = fieldMeta.getPredictionDependentFields().size() == inputArray.size() 
							? inputArray
							: new ArrayList<Object>();

			List<List<Object>> queryRecords = new ArrayList<>();
			queryRecords.add(inputArray);

			result = PredictionModelManager.queryModel(fieldMeta.getZiaModelId(), field.getFormComponentId(), queryRecords);

			if(result != null && result.length() > 0 && result.get(0) != null)
			{
				Object val = result.get(0);

				try 
				{
					// The predicted value is checked as text against the field's own rules; a
					// value that fails is discarded and "" returned.
					FormValidator.validateBasicField(field, val.toString());
				} 
				catch (Exception e) 
				{
					logger.log(Level.INFO, "PREDICTION VALIDATION ERROR:{0} Model ID:{1} Field ID:{2} Predicted Value{3}", new Object[]{e.getMessage(), fieldMeta.getZiaModelId(), field.getFormComponentId(), val});				
					return "";
				}

				return val;
			}
			logger.log(Level.INFO, "Zia Prediction Output is null for ziafield {0} Model ID:{1}", new Object[]{field.getFormComponentId(), fieldMeta.getZiaModelId()});
			return "";
		}

		// Older models are looked up by the field's model id and must be deployed before they are
		// queried.
		PredictionModel predictionModel = ZiaPredictionManager.getPredictionModel(field.getZiaModelID());

		if(!predictionModel.isModelDeployed())
		{
			return "";
		}
		
		List<HashMap<ZCFormField, Object>> inputList = new ArrayList<HashMap<ZCFormField, Object>>();
		inputList.add(transformedInput);
		result = predictionModel.queryModel(inputList);

		if(result != null && result.length() > 0 && result.get(0) != null)
		{
			return transformOutput(field, result.get(0));
		}
		logger.log(Level.INFO, "Zia Prediction Output is null for ziafield {0}", field.getFormComponentId());
		return "";
	}

	public Object transformOutput(ZCFormField prefield, Object output) throws Exception
	{
		// For a lookup field the predicted value is treated as a record id and must match a row in
		// the referenced form's table.
		if( prefield.isLookupField() )
		{
			String idVal = output.toString();
			// StringUtils.isNumeric accepts only digits, so "42" passes while "-3" or "4.2" are
			// rejected.
			if(idVal == null || idVal.equals("") || !StringUtils.isNumeric(idVal))
			{
				logger.log(Level.INFO, "Zia Prediction Invalid RecordLink Format for field {0}", field.getFormComponentId());
				return "";
			}

			Table table = new Table(prefield.getRefFormTableName());
			SelectQuery lookupQuery = new SelectQueryImpl(table);
			lookupQuery.addSelectColumn(new Column(null, "*"));
			lookupQuery.setCriteria(new Criteria(new Column(prefield.getRefFormTableName(), prefield.getRefFieldColumnName()),idVal,0));
			// The id is matched against the referenced field's column; if no row comes back the
			// prediction is dropped to "".
			Row row = AppCreatorUtil.getPersistence().get(lookupQuery).getRow(prefield.getRefFormTableName());
			if(row == null)
			{
				logger.log(Level.INFO, "Zia Predicion Invalid Record Option for field {0}", field.getFormComponentId());
				return "";
			}
		}
		// A matched id, or any non-lookup value, is returned unchanged, not the fetched row.
		return output;
	}
}
