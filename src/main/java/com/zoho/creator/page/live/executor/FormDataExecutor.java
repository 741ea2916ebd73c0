/*
 * Computes an aggregate value for a form field described by a JSON config and can format it as a
 * percentage or fraction. processAggregate defaults the function to count and either returns
 * getAggregateVal directly or goes through handleFormating. handleFormating combines aggregate
 * calls, record counts from PageCPAAdapter, and criteria that constructFieldsComparison builds
 * from the compareTo list. The config object is changed during formatting, with keys added,
 * replaced and removed. The static format flag is toggled around these calls and reset to true at
 * the end.
 */
package com.zoho.creator.page.live.executor;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.live.util.FormDataProcessorUtil;
import com.zoho.creator.page.query.PageCPAAdapter;
import com.zoho.creator.page.query.PageQueryManager;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormDataExecutor extends Executor {
	private Map<String, Object> contextMap;
	private JSONObject configObj;
	/**
	 * Static, so every instance and thread shares one value; handleFormating and processAggregate
	 * set it, and the finally block restores true.
	 */
	public static Boolean format = true;
	private static Logger logger = Logger.getLogger(FormDataExecutor.class.getName());

	public FormDataExecutor(Map<String, Object> contextMap,JSONObject configObj) {
		this.configObj = configObj;
		this.contextMap = contextMap;
	}

	/**
	 * Unknown display types leave dataVal as passed in (null from processAggregate). Any exception
	 * returns that type's fallback, for example "0%" for percentage.
	 */
	protected Object handleFormating(Object dataVal, String displayType, String aggregate) {
		String errorVal = "0";
		try {
			Long formId = Long.parseLong("" + configObj.get("formid"));
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCForm formObj = (ZCForm) mmb.getForm(formId);
			String selFormCompId = "" + configObj.get("fieldid");
			Long fieldid = Long.valueOf(selFormCompId);
			ZCFormField field = formObj.getFormField(Long.valueOf(selFormCompId));
			new FormDataProcessorUtil(this.configObj,this.contextMap);
			// For a lookup, the field is resolved through the referenced form using refFieldid.
			if(this.configObj.has("refFieldid")){
				Long refFieldid    = Long.valueOf(this.configObj.get("refFieldid").toString());
				selFormCompId = fieldid+"."+refFieldid;
				field = formObj.getFormField(fieldid).getRefForm().getFormField(refFieldid);
			}
			switch (displayType.toLowerCase()) {
			// The numerator is the aggregate limited by the compareTo criteria; the criteria key
			// is then removed so the denominator counts all matching records, e.g. 25 of 200 gives
			// 12.5, and a total of 0 gives the string "0%".
			case "percentage":
				errorVal = "0%";
				format = false;
				configObj.put("isPercentage", true);
				configObj = constructFieldsComparison(configObj);
				double curVal = Double.parseDouble("" + getAggregateVal());
				configObj.remove("compareToCriteria");
				double totalVal   = Double.parseDouble("" + PageCPAAdapter.getRecordCount(formId, configObj));
				format = true;
				dataVal = totalVal == 0 ? "0%" :((curVal * 100)/totalVal);
				break;
			// Same split as percentage but kept as text, e.g. an aggregate of 3 over 10 records
			// gives "3/10".
			case "fraction":
				errorVal = "0/0";
				configObj = constructFieldsComparison(configObj);
				format = true;
				String aggVal = "" + getAggregateVal();
				configObj.remove("compareToCriteria");
				format = false;
				dataVal = aggVal + "/" + PageCPAAdapter.getRecordCount(formId, configObj);
				break;
			// The numerator uses the configured function and the denominator uses sum, e.g. count
			// 4 and sum 50 give "4/50"; configObj keeps functionval as sum afterwards.
			case "fracwithval":
				errorVal = "0/0";
				format = true;
				aggVal = "" + getAggregateVal();
				configObj.put("functionval", "sum");
				format = false;
				dataVal = aggVal + "/" + getAggregateVal();
				break;
			// compareTo is appended as literal text after the slash.
			case "fracwithtext":
				errorVal = "0/0";
				format = true;
				dataVal = getAggregateVal() + "/" + configObj.get("compareTo");
				break;
			case "percentagainstval":
				errorVal = "0%";
				format = false;
				configObj.put("isPercentage",true);
				curVal = Double.parseDouble("" + getAggregateVal());
				configObj.put("functionval", "sum");
				totalVal = Double.parseDouble("" + getAggregateVal());
				// A zero total yields the integer 0, not the string "0%".
				dataVal = totalVal == 0 ? 0 : ((curVal * 100) / totalVal);
				break;
			case "percentagainstnum":
				errorVal = "0%";
				format = false;
				configObj.put("isPercentage",true);
				curVal = Double.parseDouble("" + getAggregateVal());
				int compareToNum = Integer.parseInt("" + configObj.get("compareTo"));
				totalVal = Double.parseDouble("" + compareToNum);
				format = true;
				// Double division, so a compareTo of 0 gives Infinity, or NaN when curVal is also
				// 0, instead of throwing; 5 against 20 gives 25.0.
				dataVal = (curVal * 100) / totalVal;
				break;
			}
		} catch(Exception e){
			dataVal = errorVal;
			logger.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			format = true;
		}
		return dataVal;
	}
	@Override
	public Object processAggregate() throws Exception {
		Object dataVal = null;
		format = true;
		if(!this.configObj.has("functionval")){
			this.configObj.put("functionval","count");
		}
		String aggregate = ""+this.configObj.get("functionval");
		String displayType = this.configObj.has("displayType") ? ""+this.configObj.get("displayType") : "actual";
		// A displayField always takes the plain aggregate path, even when displayType asks for
		// formatting.
		if(displayType.equals("actual") || this.configObj.has("displayField")){
			dataVal = getAggregateVal();
		} else {
			dataVal = handleFormating(dataVal, displayType, aggregate);
		}
		return dataVal;
	}
	/**
	 * Picks the quote wrapped around compared values in the criteria string: none for BIGINT,
	 * BOOLEAN and DOUBLE, a single quote for date and time types, and a double quote otherwise. It
	 * is always empty when isNewPopulation is false, and on the caught exceptions it is logged and
	 * returned empty.
	 */
	private String getFormatterString(ZCFormField field){
		String formattingStr = "";
		try{
			String compDataType = field.getColumnDataType();
			if(BusinessUtil.isNewPopulation() == false)
			{
				formattingStr = "";
			}
			else
			{
				if(compDataType.equals("BIGINT") || compDataType.equals("BOOLEAN") || compDataType.equals("DOUBLE"))
		        {
		        	formattingStr = "";
		        }
		        else if(compDataType.equals("DATETIME") || compDataType.equals("TIME") || compDataType.equals("DATE"))
		        {
		        	formattingStr = "'";
		        }
		        else
		        {
		        	formattingStr = "\"";
		        }
			} 
		} catch(DataAccessException | MetaDataException | MissingMetaObjectException e){
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return formattingStr;
	}
	/**
	 * Builds a string such as Name=="A" || Name=="B" from the compareTo JSON array text and parses
	 * it against the form. A null parse throws, and an empty array adds no criteria key.
	 */
	private JSONObject constructFieldsComparison (JSONObject configObj) throws Exception {
		Long formId = Long.parseLong("" + configObj.get("formid"));
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm formObj = (ZCForm) mmb.getForm(formId);
		String selFormCompId = "" + configObj.get("fieldid");
		ZCFormField field = formObj.getFormField(Long.valueOf(selFormCompId));
		
		JSONArray compareTo =  new JSONArray("" + configObj.get("compareTo"));
		StringBuilder compareToCriteria = new StringBuilder();
		ZCFormField refField;
		String fieldName = field.getLabelName();
		String formattingStr;
		if(field.isLookupField()) {
			// A lookup field needs refFieldid and is named Label.RefLabel, with quoting taken from
			// the referenced field's type.
			refField = field.getRefForm().getFormField(Long.parseLong("" + configObj.get("refFieldid").toString()));
			fieldName = field.getLabelName()+"."+refField.getLabelName();
			formattingStr = getFormatterString(refField);
		} else {
			formattingStr = getFormatterString(field);
		}
		for (int i = 0; i < compareTo.length(); i++) {
			if(i != 0) {
				compareToCriteria.append(" || ");
			}
			compareToCriteria.append(fieldName).append("==");
			compareToCriteria.append(formattingStr).append(compareTo.get(i)).append(formattingStr);
		}
		if(compareToCriteria.length() != 0) {
			Criteria mickeyCri = DelugeCriteria.getCriteriaFromString(compareToCriteria.toString(), formObj);
			if(mickeyCri == null) {
				throw new Exception("Exception while validating compare To criteria " + compareToCriteria);
			}
			configObj.put("compareToCriteria", mickeyCri);
		}
		return configObj;
	}
	private Object getAggregateVal() throws Exception {
		Long formId = Long.parseLong("" + configObj.get("formid"));
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm formObj = (ZCForm) mmb.getForm(formId);
		String selFormCompId = ""+configObj.get("fieldid");
		Long fieldid = Long.valueOf(selFormCompId);
		if(configObj.has("refFieldid")){
			Long refFieldid    = Long.valueOf(configObj.get("refFieldid").toString());
			// The selected field becomes "fieldid.refFieldid" for a lookup, for example "12.34".
			selFormCompId = fieldid+"."+refFieldid;
		}
		JSONArray selectFieldsArray = new JSONArray();
		selectFieldsArray.put(selFormCompId);
		String aggregatefunction = ""+configObj.get("functionval");
		// Used when the config gives no limit.
		int limit = 10000;
		if (configObj.has("limit")) {
			limit = configObj.getInt("limit");
		}
		JSONObject queryConfig = new JSONObject();
		queryConfig.put("formObj", formObj);
		if(configObj.has("mickeyCriteria")){
			queryConfig.put("mickeyCriteria", configObj.get("mickeyCriteria"));
		}
		queryConfig.put("fields", selectFieldsArray);
		queryConfig.put("limit", limit);
		if(configObj.has("compareToCriteria")){
			queryConfig.put("compareToCriteria", configObj.get("compareToCriteria"));
		}
		JSONArray result;
		Object formattedVal = 0;
		if(this.configObj.has("displayField")){
			String displayField = ""+this.configObj.get("displayField");
			queryConfig.put("displayField",displayField);
			PageQueryManager queryManager = new PageQueryManager(queryConfig,Boolean.TRUE,aggregatefunction);
			formattedVal = queryManager.getAggregateRecordVal();
		} else {
			PageQueryManager queryManager = new PageQueryManager(queryConfig,Boolean.TRUE,aggregatefunction);
			result = queryManager.getAggregate();
			// With org.json, isNull is true for a missing index too, so an empty result returns 0.
			if (!result.isNull(0)) {
				formattedVal = result.get(0);
			}
		}
		return formattedVal;
	}
	
	@Override
	protected Object processList() {
		return null;
	}

}
