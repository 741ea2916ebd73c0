/*
 * Supplies one batch of inline select choices for a field search, either from a locally held
 * option list or from QueryManager. The options digest read from the request links successive
 * calls. Without a digest, the first limited fetch records the digest it returns; with one, the
 * next batch is fetched against it, after which isSaturated is set and the digest cleared. getData
 * builds the list once per instance and caches it, and getCount reports how many choices it held.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class InlineFieldOption extends SelectFieldOption {
	int searchCounter = 0;
	int noOfRecords = 0;
	JSONArray choicesList;
	String searchVal;
	/**
	 * Batch size for the local path: positions noOfRecords through noOfRecords + 199 are read.
	 */
	int limit = 200;
	
	private static Logger logger = Logger.getLogger(InlineFieldOption.class.getName());
	private boolean isSaturated = false;
	/**
	 * Variables and request are resolved when the instance is built, and the constructor reads
	 * optionsDigest from that request.
	 */
	Variables variables = (Variables)AuthUtil.variables.get();
	HttpServletRequest request = variables.getRequest();
	public InlineFieldOption(ZCFormField field, String searchVal, int noOfRecords) {
		super(field);
		this.noOfRecords =noOfRecords;
		this.searchVal = searchVal;	
		optionsDigest = request.getParameter("optionsDigest");
	}

	@Override
	protected int getCount() {
		return searchCounter;
	}

	@Override
	protected boolean isSaturated() {
		// The saturated flag normally keeps this true, but with exactly 4800 choices counted after
		// a digest fetch it returns false. Below 200 choices it is true.
		if(isSaturated && searchCounter == 4800) {
			return false;
		}
		return this.searchCounter < 200 || isSaturated;
	}

	@Override
	protected JSONArray getData() throws Exception {
		if(choicesList == null) {
			choicesList = new JSONArray();
			 try {
				 FormSelectionFieldParams formSelectFieldParams=new FormSelectionFieldParams(field.getFormComponentId());
				 formSelectFieldParams.setSearchTerm(searchVal);
				 // The local list is used only for a later page (noOfRecords non-zero) with no
				 // digest. Blank entries are skipped, so a batch can hold fewer than limit
				 // choices.
				 if(noOfRecords!=0&&optionsDigest==null) {
					 // No need CPA code as it fetched locally 
					 List<String> options = SelectOptionsHandler.getInstance(field.getFormComponentId()).getInlineSelectOptions();
					 for(int i= noOfRecords; i < (noOfRecords + limit); i++) {
						 if(!options.get(i).trim().isEmpty()) {
							 JSONObject choices = new JSONObject();
							 choices.put("id", options.get(i));
							 choices.put("text", options.get(i));
							 choices.put("isSelected", false);
							 choicesList.put(choices);
						 }
					 }
					
				 }
				 else
				 {
					 FieldOptions fieldOptions;
					 if(optionsDigest==null) {
						 fieldOptions=QueryManager.getInstance().getLimitedFieldOptions(formSelectFieldParams);
						 optionsDigest=fieldOptions.getOptionsDigest();
					 }
					 else
					 {
						 formSelectFieldParams.setPrevOptionsDigest(optionsDigest);
						 fieldOptions=QueryManager.getInstance().getLimitedFieldOptions(formSelectFieldParams);
						 isSaturated=true;  // temporarily setting as true ,to get next batch of records
						 optionsDigest=null; // to get in next iteration
					 }
					 
				
					List<? extends Option> options = fieldOptions.getOptions();
					for (Option option : options) {
						JSONObject choices = new JSONObject();
						// Both id and text hold the option's display value. Unlike the local path,
						// no isSelected flag is set.
						choices.put("id", option.getDisplayValue());
						choices.put("text", option.getDisplayValue());
						choicesList.put(choices);
					}			
				 }
				this.searchCounter = choicesList.length();

			} catch (Exception ex) {
				logger.log(Level.SEVERE, " Exception occurred while fetching InlineFieldChoices using CPA", ex);
			}
			 return choicesList;
		}
		 return choicesList;
	}
}
