/*
 * Fetches the options for a form field through the QueryManager field-option API and returns them
 * as JSON choices or plain string lists. It covers three kinds of field: lookup, user (system
 * lookup) and inline selection. Callers configure the handler with the setters first (range,
 * search term, formats, values map, reference form) and then call one or more getters. The lookup
 * result is cached in fieldOptionsList after the first successful fetch, so the three lookup
 * getters share a single query. Each getter overwrites resultCount. Failures are logged and turned
 * into empty results instead of being thrown. isCPAFetch decides whether this path applies and
 * writes monitoring logs as a side effect.
 */
package com.zoho.creator.live.util;

import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.UserOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.UserFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.live.form.SelectOptionFormatter;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SelectOptionsHandler{
	protected long formComponentId;

	private List<String>searchTermList;
	/**
	 * This is the default paging range for lookup and user queries. setRange replaces it, and
	 * inline selection ignores it.
	 */
	private Range range = Range.getInstance(0,200);
	private String searchTerm = "";
	private String dateFormat;
	private String timeZone;
	private boolean is24HrFormat;
	private Map<String, Object> valuesMap;
	private int resultCount = 0;
	private List<LookupOption> fieldOptionsList;
	/**
	 * Passed into every LiveFormUtil.Choices built by getLookupOptions and getSystemLookupOptions.
	 */
	private boolean encodeChoices = true;
	/**
	 * -1 means no reference form, and fetchLookup only forwards the id when it differs from -1.
	 */
	private Long refFormCompId = -1L;

	private static Logger logger = Logger.getLogger(SelectOptionsHandler.class.getName());
	
	SelectOptionsHandler(long formComponentId){
		this.formComponentId = formComponentId;
	}
	
	/**
	 * Every call returns a fresh handler with an empty cache and default settings.
	 */
	public static SelectOptionsHandler getInstance(long formComponentId){
		return new SelectOptionsHandler(formComponentId);
	}
	
	/**
	 * Once a list is cached, it is returned no matter what the setters change later, so every
	 * setter must be called before the first lookup getter. A failed fetch returns a new empty
	 * list and caches nothing, so the next call tries the query again.
	 */
	protected List<LookupOption> fetchLookup() throws InstantiationException, IllegalAccessException, Exception{
		try{
			if(fieldOptionsList != null){
				return fieldOptionsList;
			}
			// The formatter is built from the current date format, time zone and 24-hour flag.
			// None of these are checked, so they may still be null.
			SelectOptionFormatter dataFormatter = new SelectOptionFormatter(dateFormat, timeZone, is24HrFormat);
			
			FormLookupFieldParams fieldParam = new FormLookupFieldParams(formComponentId, dataFormatter);
			fieldParam.setRange(range);
			fieldParam.setSearchTerm(searchTerm);
			fieldParam.setValueMap(valuesMap);
			// refFormCompId is unboxed here. If it was set to null, the NullPointerException is
			// caught below and an empty list is returned.
			if (refFormCompId != -1) {   
				fieldParam.setReferenceFormCompId(refFormCompId);   
			}
			
			fieldOptionsList = ((LookupFieldOptions) QueryManager.getInstance().getFieldOptions(fieldParam)).getOptions();
			return fieldOptionsList;
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception occured while fetching Lookup Options using CPA :: Form Component Id - "+formComponentId, e);
			return new ArrayList<LookupOption>();
		}
	}
	
	/**
	 * Options whose ref or display value is null are dropped, but resultCount still counts every
	 * fetched option. For example, 10 options with 2 null display values give 8 choices and a
	 * resultCount of 10.
	 */
	public List<JSONObject> getLookupOptions(){
		List<JSONObject> choicesList = new ArrayList<JSONObject>();
		try{
			List<LookupOption> options = fetchLookup();
			for(int index = 0; index < options.size(); index++){
				LookupOption option = options.get(index);
				if (option.getRefValue() != null && option.getDisplayValue() != null) {   
					JSONObject choice = new LiveFormUtil.Choices(option.getRefValue()+"", option.getDisplayValue(),false, isEncodeChoices()).toJSON();   
					choicesList.add(choice);   
				}
			}
			resultCount = options.size();
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception occured while parsing Lookup Options :: Form Component Id - "+formComponentId, e);
		}
		return choicesList;
	}
	
	/**
	 * Unlike getLookupOptions, this keeps every ref value, including nulls, and reuses the cached
	 * lookup list.
	 */
	public List<String> getLookupOptionIds(){
		try {   
			List<LookupOption> options = fetchLookup();   
			resultCount = options.size();   
			List<String> optionIds = new ArrayList<String>();   
			for (int i = 0; i < resultCount; i++) {   
				LookupOption option =  options.get(i);   
				optionIds.add(option.getRefValue());   
			}   
			return optionIds;   
		} catch (Exception e) {   
			logger.log(Level.SEVERE,"Exception occured while parsing Lookup Option Ids :: Form Component Id - "+formComponentId, e);
		}   
		return new ArrayList<String>();
	}
	
	/**
	 * Returns the display values of the cached lookup options in order, nulls included.
	 */
	public List<String> getCombinedValues(){
		try {   
			List<LookupOption> options = fetchLookup();   
			resultCount = options.size();   
			List<String> combinedValues = new ArrayList<String>();   
			for (int i = 0; i < resultCount; i++) {   
				LookupOption option =  options.get(i);   
				combinedValues.add(option.getDisplayValue());   
			}   
			return combinedValues;   
		} catch (Exception e) {   
			logger.log(Level.SEVERE,"Exception occured while parsing Lookup combined values :: Form Component Id - "+formComponentId, e);
		}   
		return new ArrayList<String>();
	}
	/**
	 * User options are not cached, so each call runs a new query. The query uses range and
	 * searchTerm but not valuesMap or the date settings, and resultCount counts the skipped
	 * entries too.
	 */
	public List<JSONObject> getSystemLookupOptions(){
		List<JSONObject> usersList = new ArrayList<JSONObject>();
		try{
			UserFieldParams fieldParams = new UserFieldParams(formComponentId);
			fieldParams.setRange(range);
			fieldParams.setSearchTerm(searchTerm);
			UserFieldOptions userFieldOptions = (UserFieldOptions) QueryManager.getInstance().getFieldOptions(fieldParams);
			List<UserOption> fieldOptionList = userFieldOptions.getOptions();   
			resultCount = fieldOptionList.size();   
			for (UserOption userOption : fieldOptionList) {   
				if (userOption.getUserId() != null && userOption.getDisplayValue() != null) {   
					JSONObject choice = new LiveFormUtil.Choices(userOption.getUserId()+"", userOption.getDisplayValue(),false, isEncodeChoices()).toJSON();    
					usersList.add(choice);   
				}   
			} 
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception occured while parsing System Lookup Options :: Form Component Id - "+formComponentId, e);
		}
		return usersList;
	}
	
	/**
	 * Needs the List overload of setSearchTerm. If that list was never set, requireNonNull throws
	 * before the try block, so the exception reaches the caller instead of becoming an empty map.
	 */
	public Map<String,Long> getValidSystemLookupOption(){
		Objects.requireNonNull(searchTermList);
		Map<String, Long> matchedValues = null;
		try{
			matchedValues = UtilityManagerImpl.getInstance().getUserFieldDetails(formComponentId,searchTermList);
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception occured while fetching matched System Lookup Options :: Form Component Id - "+formComponentId, e);
			matchedValues = new HashMap<String, Long>();
		}
		return matchedValues;
	}
	
	/**
	 * Reads through the cache context and ignores range, search term and valuesMap. Every display
	 * value is kept, nulls included.
	 */
	public List<String> getInlineSelectOptions(){
		try {   
			SelectionFieldOptions selectionFieldOptions = (SelectionFieldOptions) QueryManager.getInstance().getFieldOptions(new FormSelectionFieldParams(formComponentId, CPAEnums.CacheContext.USE_CACHE));
			List<SelectionOption> fieldOptionList = selectionFieldOptions.getOptions();   
			resultCount = fieldOptionList.size();   
			List<String> options = new ArrayList<String>();   
			for (int i = 0; i < resultCount; i++) {   
				options.add(fieldOptionList.get(i).getDisplayValue());   
			}   
			return options;   
		} catch (Exception e) {   
			logger.log(Level.SEVERE,"Exception occured while fetching inline select field Options :: Form Compoent Id - "+formComponentId, e);
		}   
		return new ArrayList<String>();
	}
	
	/**
	 * addLogger runs on every call, before the check. Search only passes when feature 302 is
	 * enabled, while a non-search call skips the feature check. Both cases also need
	 * canUseLookupFieldOptions; for example, isSearch false makes the result equal to that call
	 * alone.
	 */
	public boolean isCPAFetch(boolean isSearch) throws Exception {   
		addLogger();
		return (FeatureUtil.isFeatureEnabled(302) || !isSearch) && CPAImplUtil.canUseLookupFieldOptions(formComponentId);   
	}
	
	/**
	 * Only logs. Every exception is caught inside, so despite the throws clause nothing escapes to
	 * isCPAFetch.
	 */
	private void addLogger() throws Exception{
		try{
			MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
			ZCFormField formField = MMB.getFormField(formComponentId);
			//********Condition for logging the count starts****************
			try{
				// The buckets cover every int, so msg is always set. For example, a count of 60000
				// falls in the third branch and logs the high-count message. Any failure here is
				// logged separately and does not stop the display-field checks below.
				int recordCount = LiveUtil.getTotalRecords(formField.getRefFormField(), null, "count");
				String msg =  null;
				if(recordCount <= 5000){
					msg = "Lookup Options monitoring :: Record count is low : less than 5k :: "+recordCount;
				}else if(recordCount > 5000 && recordCount <= 50000){
					msg = "Lookup Options monitoring :: Record count is medium : bw 5k-50k :: "+recordCount;
				}else if(recordCount > 50000 && recordCount <= 500000){
					msg = "Lookup Options monitoring :: Record count is high : bw 50k-5L :: "+recordCount;
				}else if(recordCount > 500000 && recordCount <= 1500000){
					msg = "Lookup Options monitoring :: Record count is very high : bw 5L-15L :: "+recordCount;
				}else if(recordCount > 1500000){
					msg = "Lookup Options monitoring :: Record count is extremely high : more than 15L :: "+recordCount;
				}
				logger.log(Level.SEVERE, msg);
			}catch(Exception e){
				logger.log(Level.SEVERE, "Lookup Options monitoring :: Exception while logging the count");
			}

			//*******Condition for logging the count ends******************

			//*******Condition for logging non-supported conditions starts******************
			List<Form_Select_Fields> dispFields = formField.getCombinedLookupComponents();
			boolean isMaxFieldsExceeded = false;
			boolean hasNonAllowedComp = false;
			String nonAllowedCompMsg = "Lookup Options monitoring :: Non-allowed component type ::";
			// The count warning is logged on its own. It also stops the "supported" message later,
			// even when every component is allowed.
			if(dispFields.size()>CPAConstants.MAX_NO_OF_DISPLAY_FIELDS){
				isMaxFieldsExceeded = true;
				logger.log(Level.SEVERE,"Lookup Options monitoring :: Display fields count :: {0}",dispFields.size());
			}
			// Every non-allowed display component adds its type to one message, so three bad
			// fields produce a single log line listing three types.
			for(Form_Select_Fields formSelectField : dispFields){
				Long displayCompId = formSelectField.getFormComponentId();
				if(CPAImplUtil.isNonAllowedDisplayComponent(MMB.getFormField(displayCompId))){
					hasNonAllowedComp = true;
					nonAllowedCompMsg+=",Type-"+MMB.getFormField(displayCompId).getComponentType();
				}
			}
			// "CPA supported" is logged only when neither problem was found.
			if(hasNonAllowedComp){
				logger.log(Level.SEVERE, nonAllowedCompMsg);
			}else if(!isMaxFieldsExceeded){
				logger.log(Level.SEVERE, "Lookup Options monitoring :: CPA supported ");
			}
			//*******Condition for logging non-supported conditions ends******************
		}catch(Exception e){
			logger.log(Level.SEVERE, "Lookup Options monitoring :: Exception while logging ");
		}
	}

	public void setRange(Range range) {   
		this.range = range;   
	}   

	/**
	 * This List overload feeds only getValidSystemLookupOption. The String overload below feeds
	 * the lookup and user queries.
	 */
	public void setSearchTerm(List<String> searchTermList) {   
		this.searchTermList = searchTermList;   
	}   
	
	public void setSearchTerm(String searchTerm) {   
		this.searchTerm = searchTerm;   
	}   

	public void setDateFormat(String dateFormat) {   
		this.dateFormat = dateFormat;   
	}   

	public void setTimeZone(String timeZone) {   
		this.timeZone = timeZone;   
	}   

	public void setValuesMap(Map<String, Object> valuesMap) {   
		this.valuesMap = valuesMap;   
	}   

	/**
	 * Holds the count from whichever getter ran last, and 0 before any getter runs.
	 */
	public int getResultCount() {   
		return resultCount;   
	}

	public boolean isEncodeChoices() {
		return encodeChoices;
	}

	public void setEncodeChoices(boolean encodeChoices) {
		this.encodeChoices = encodeChoices;
	}

	public boolean is24HrFormat() {
		return is24HrFormat;
	}

	public void setIs24HrFormat(boolean is24HrFormat) {
		this.is24HrFormat = is24HrFormat;
	}
	/**
	 * Takes effect only if set before the first lookup fetch, because fetchLookup returns its
	 * cached list after that.
	 */
	public void setReferenceFormCompId(Long refFormCompId) {
		this.refFormCompId = refFormCompId;
	}

}
