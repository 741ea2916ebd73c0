/*
 * Fetches choice lists for a form field identified by its form component id and shapes them into
 * JSON choices, id lists or display-value lists. A caller builds one with getInstance, sets search
 * term, range, date format, time zone, values map or reference form through the setters, then
 * calls a fetch method; fetchLookup caches lookup options so getLookupOptions, getLookupOptionIds
 * and getCombinedValues can share one query. Fetch methods record in resultCount how many raw
 * options came back, and most failures are logged and turned into an empty result rather than
 * thrown.
 */
package com.zoho.creator.live.util;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.UserOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.UserFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.live.form.SelectOptionFormatter;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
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

public class SelectOptionsHandler {
	
	protected long formComponentId;
	
	private List<String> searchTermList;
	
	/**
	 * Default window built from (0, 200) and passed to the lookup and user option queries unless
	 * setRange replaces it.
	 */
	private Range range = Range.getInstance(0,200);
	
	private String searchTerm = "";
	
	private String dateFormat;
	
	private String timeZone;
	
	private boolean is24HrFormat;
	
	private Map<String, Object> valuesMap;
	
	/**
	 * Holds the raw option count of the latest fetch, which can exceed the number of JSON choices
	 * returned when options with a null value are skipped.
	 */
	private int resultCount = 0;
	
	private List<LookupOption> fieldOptionsList;
	
	private boolean encodeChoices = true;
	
	/**
	 * -1 means no reference form; any other value is forwarded to the lookup query.
	 */
	private Long refFormCompId = -1L;
	
	private static Logger logger = Logger.getLogger( SelectOptionsHandler.class.getName() );

	SelectOptionsHandler(long formComponentId) {
		this.formComponentId = formComponentId;
	}
	
	public static SelectOptionsHandler getInstance(long formComponentId) {
		return new SelectOptionsHandler(formComponentId);
	}
	
	protected List<LookupOption> fetchLookup() throws InstantiationException, IllegalAccessException, Exception {
		try {
			// Once a non-null list is cached, later setter calls have no effect on lookup results
			// from this instance; a failed query is not cached, so the next call retries.
			if(fieldOptionsList != null) {
				return fieldOptionsList;
			}
			else {
				SelectOptionFormatter dataFormatter = new SelectOptionFormatter(dateFormat, timeZone, is24HrFormat);
				FormLookupFieldParams fieldParam = new FormLookupFieldParams(formComponentId,dataFormatter);
				fieldParam.setRange(range);
				fieldParam.setSearchTerm(searchTerm);
				fieldParam.setValueMap(valuesMap);
				// The Long is unboxed for this comparison, so a null set through
				// setReferenceFormCompId fails here and ends in the catch below with an empty
				// list.
				if(refFormCompId != -1){
					fieldParam.setReferenceFormCompId(refFormCompId);
				}
				// The double cast through Object lets the getFieldOptions result be treated as
				// LookupFieldOptions; a different runtime type throws ClassCastException, which
				// the catch below also absorbs.
				fieldOptionsList = ((LookupFieldOptions)(Object)QueryManager.getInstance().getFieldOptions(fieldParam)).getOptions();
				return fieldOptionsList;
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception occured while fetching Lookup Options using CPA :: Form Component Id - "+formComponentId, e);
			return new ArrayList<>();
		}
	}
	
	public List<JSONObject> getLookupOptions() {
		List<JSONObject> choicesList = new ArrayList<>();
		try {
			List<LookupOption> options = fetchLookup();
			for (int index = 0; index < options.size(); index++) {
				LookupOption option = options.get(index);
				// Options missing either the reference value or the display value are dropped, but
				// resultCount still counts them; e.g. 5 options with one null display value give 4
				// choices and resultCount 5.
				if(option.getRefValue() != null && option.getDisplayValue() != null) {
					JSONObject choice = new LiveFormUtil.Choices(option.getRefValue()+"", option.getDisplayValue(), false,isEncodeChoices()).toJSON();
					choicesList.add(choice);
				}
			} 
			resultCount = options.size();
			return choicesList;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception occured while parsing Lookup Options :: Form Component Id - "+formComponentId, e);
			return choicesList;
		}
	}
	
	public List<String> getLookupOptionIds() {
		try {
			List<LookupOption> options = fetchLookup();
			resultCount = options.size();
			List<String> optionIds = new ArrayList<>();
			// Unlike getLookupOptions, null reference values are kept, so the list length always
			// equals resultCount.
			for(int i=0; i<resultCount; i++) {
				LookupOption option = options.get(i);
				optionIds.add(option.getRefValue());
			}
			return optionIds;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception occured while parsing Lookup Option Ids :: Form Component Id - "+formComponentId, e);
			return new ArrayList<>();
		}
	}
	
	public List<String> getCombinedValues() {
		try {
			List<LookupOption> options = fetchLookup();
			resultCount = options.size();
			List<String> combinedValues = new ArrayList<>();
			for(int i=0; i<resultCount; i++) {
				LookupOption option = options.get(i);
				combinedValues.add(option.getDisplayValue());
			}
			return combinedValues;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception occured while parsing Lookup combined values :: Form Component Id - "+formComponentId, e);
			return new ArrayList<>();
		}
	}
	
	public List<JSONObject> getSystemLookupOptions() {
		List<JSONObject> usersList = new ArrayList<>();
		try {
			UserFieldParams fieldParams = new UserFieldParams(formComponentId);
			fieldParams.setRange(range);
			fieldParams.setSearchTerm(searchTerm);
			// User options are queried fresh on every call; they are not cached like lookup
			// options.
			UserFieldOptions userFieldOptions = (UserFieldOptions) (Object)QueryManager.getInstance().getFieldOptions(fieldParams);
			List<UserOption> fieldOptionList = userFieldOptions.getOptions();
			resultCount = fieldOptionList.size();
			for (UserOption userOption : fieldOptionList) {
				
				if(userOption.getUserId() != null && userOption.getDisplayValue() != null) {
					JSONObject choice = new LiveFormUtil.Choices(userOption.getUserId()+"", userOption.getDisplayValue(), false,isEncodeChoices()).toJSON();
					usersList.add(choice);
				}
			}
			return usersList;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception occured while parsing System Lookup Options :: Form Component Id - "+formComponentId, e);
			return usersList;
		}
	}
	
	public Map<String, Long> getValidSystemLookupOption() {
		// Requires the List overload of setSearchTerm to have been called first; otherwise this
		// throws NullPointerException before the try, so it is neither logged nor softened.
		Objects.requireNonNull(searchTermList);
		Map<String, Long> matchedValues = null;
		try {
			// On failure an empty map is returned, so callers cannot tell an error from no
			// matches.
			matchedValues = UtilityManagerImpl.getInstance().getUserFieldDetails(formComponentId, searchTermList);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception occured while fetching matched System Lookup Options :: Form Component Id - "+formComponentId, e);
			matchedValues = new HashMap<>();
		}
		return matchedValues;
	}
	
	public List<String> getInlineSelectOptions() {
		try {
			// Uses only the form component id: range, search term and values map do not apply to
			// inline selection options.
			SelectionFieldOptions selectionFieldOptions = (SelectionFieldOptions) (Object) QueryManager.getInstance().getFieldOptions(new FormSelectionFieldParams(formComponentId));
			List<SelectionOption> fieldOptionList = selectionFieldOptions.getOptions();
			resultCount = fieldOptionList.size();
			List<String> options = new ArrayList<>();
			for(int i=0; i<resultCount; i++) {
				options.add(fieldOptionList.get(i).getDisplayValue());
			}
			return options;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception occured while fetching inline select field Options :: Form Compoent Id - "+formComponentId, e);
			return new ArrayList<>();
		}
	}
	
	public boolean isCPAFetch(boolean isSearch) throws Exception {
		// A non-search fetch needs only canUseLookupFieldOptions; a search also needs the feature
		// flag checked here, e.g. isSearch true with the flag off returns false without calling
		// canUseLookupFieldOptions.
		return (FeatureUtil.isFeatureEnabled(302) || !isSearch) && CPAImplUtil.canUseLookupFieldOptions(formComponentId);
	}
	
	public boolean hasNonSearchableDisplayFields() throws MissingMetaObjectException, DataAccessException {
		ZCFormField formField = (ZCFormField) (Object) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		List<Form_Select_Fields> displayFields = formField.getCombinedLookupComponents();
		// Returns true at the first combined display field flagged as search-restricted; an empty
		// display list gives false. Exceptions from the metadata lookups propagate to the caller.
		for(Form_Select_Fields formSelectField: displayFields) {
			Long displayCompId = formSelectField.getFormComponentId();
			ZCFormField displayField = (ZCFormField) (Object) MetaManagerBeanImpl.getInstance().getFormField(displayCompId);
			if(CPAImplUtil.isSearchRestrictedDisplayField(displayField)) {
				return true;
			}
		}
		return false;
	}
	
	public void setRange(Range range) {
		this.range = range;
	}

	/**
	 * Sets the term list used only by getValidSystemLookupOption; the String overload feeds the
	 * lookup and user option queries.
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

	public void setReferenceFormCompId(Long refFormCompId) {
		this.refFormCompId = refFormCompId;
	}



}
