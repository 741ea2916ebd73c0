/*
 * Runs a Zia prediction model, looked up by the field's model ID, on the values of a form's input
 * fields. getOutput maps each input name to its form field and normalises the value with the
 * inherited transformInput. It then sends the values as a one-row query and passes the first
 * prediction through transformOutput, which for lookup fields checks that the predicted ID exists
 * in the referenced table.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;

public class ZiaPrediction extends ZiaService {
	private PredictionModel predictionModel;
	private static Logger logger = Logger.getLogger(ZiaPrediction.class.getName());
	public ZiaPrediction(ZCFormField field) {
		super(field);
		predictionModel=ZiaPredictionManager.getPredictionModel(field.getZiaModelID());
	}

	@Override
	public Object getOutput(Map<String, Object> input) throws Exception {
		// A model that is not deployed yields null, unlike the empty string returned for a missing
		// input or output.
		if(predictionModel.isModelDeployed()) {
			ZCForm form = field.getForm();
			HashMap<ZCFormField, Object> transformedInput = new HashMap<ZCFormField, Object>();
			for(String inputName : input.keySet()) {
				ZCFormField inputField = form.getFormField(inputName);
				Object value = transformInput(inputField, input.get(inputName));
				// One null or empty input ends the whole prediction with an empty result, so the
				// model is only queried when every input has a value.
				if(value == null || value.toString().isEmpty()) {
					return "";
				}
				transformedInput.put(inputField, value);
			}
			List<HashMap<ZCFormField, Object>> inputList = new ArrayList<HashMap<ZCFormField, Object>>();
			// The model takes a list of rows; one row is sent and only the first element of the
			// result is used.
			inputList.add(transformedInput);
			JSONArray result = predictionModel.queryModel(inputList);
			if(result == null) {
				logger.log(Level.INFO, "Zia Prediction Output is null for ziafield {0}", field.getFormComponentId());
			
			    return "";
			}
			return transformOutput(field, result.get(0));
		}
		return null;
	}
	public Object transformOutput(ZCFormField prefield, Object output) throws Exception {
		if(prefield.isLookupField()) {
			// For lookup fields the prediction must be a numeric record ID. It is matched against
			// the referenced table's column, and an ID with no row there becomes an empty string
			// instead of a link to a record that does not exist.
			String idVal = output.toString();
			if(idVal == null || idVal.equals("") || !StringUtils.isNumeric(idVal)) {
				logger.log(Level.INFO, "Zia Prediction Invalid RecordLink Format for field {0}",field.getFormComponentId());
				return "";
			}
			Table table = new Table(prefield.getRefFormTableName());
			SelectQuery lookupQuery = new SelectQueryImpl(table);
			lookupQuery.addSelectColumn(new Column(null, "*"));
			lookupQuery.setCriteria(new Criteria(new Column(prefield.getRefFormTableName(), prefield.getRefFieldColumnName()), idVal, 0));
			Row row = AppCreatorUtil.getPersistence().get(lookupQuery).getRow(prefield.getRefFormTableName());
			if(row==null) {
				logger.log(Level.INFO, "Zia Predicion Invalid Record Option for field {0}", field.getFormComponentId());
				return "";
			}
		}
		return output;
	}


}
