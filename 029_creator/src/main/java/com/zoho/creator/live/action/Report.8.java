package com.zoho.creator.live.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.UserOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.DistinctValues;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.UserFieldOptions;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.DistinctValueParams;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.live.form.SelectOptionFormatter;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.service.util.PlatformUtil;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class Report extends ReportContext 
{
	private static final Logger LOGGER = Logger.getLogger(Report.class.getName());

	/**
	 * Builds the lookup titles for the record ids in customSortingArray. The result has the shape
	 * {componentType: {id: {title, key}}}, and ids with no matching record are left out.
	 */
	private JSONObject getLookUpDisplayValues(ZCFormField formField, ZCView view, JSONArray customSortingArray) throws Exception {
		JSONObject lookUpValues = new JSONObject();
		JSONObject customValues = new JSONObject();
		JSONObject keyVal = new JSONObject();
		ZCFormField idField = formField.getRefFormField();
		int isAsc = -1;
		String componentType = "LOOKUP";
		ZCForm form = view.getBaseForm();
		ZCViewField viewField = formField.getViewField(view.getViewId());
		Long viewCompId = viewField.getViewComponentId();
		View_Sorting view_Sorting = view.getViewSortforViewComp(viewCompId);

		if(view_Sorting != null) {
			isAsc = (view_Sorting.getSortBy().intValue() == ViewConstants.SortType.ASCENDING.getValue()) ? 1 : 0; 
		}
		
		RecordQuery query = RecordQuery.getInstance(formField.getRefFormID());
		List<Form_Select_Fields> fsfields = formField.getCombinedLookupComponents();

		// Each combined lookup component is looked up on the view's base form. A component missing
		// there gives null and does not affect the type. One date-time component is enough to
		// switch the key to DATE_TIME_LOOKUP for the whole result.
		for(Form_Select_Fields fsf : fsfields){
			ZCFormField formSelectField = form.getFormField(fsf.getFormComponentId());
			if(formSelectField != null && formSelectField.getComponentType().equals(ZCDBFormField.ComponentType.DATE_TIME)) {
				componentType = "DATE_TIME_LOOKUP";
			} 
			query.addSelectField(FormFieldSet.getInstance(new Long[] {fsf.getFormComponentId()}));
		}
		// The referenced id field is selected after the display parts, so every record also
		// carries the key it is stored under.
		query.addSelectField(FormFieldSet.getInstance(new Long[] {idField.getFormComponentId()}));

		String baseTableName = formField.getRefFormTableName();
		// The criteria is built on the referenced table's RECORD_LINK_ID column from the values in
		// customSortingArray.
		Criteria recIdCrit = ZCCriteria.get(new Column(baseTableName,"RECORD_LINK_ID"), customSortingArray.toList().toArray(), 8);
		query.setCriteria(recIdCrit);

		RecordSet recSet = QueryManager.getInstance().getRecordSet(query);
		Iterator<Optional<Record>> recIter = recSet.getRecords();
		while(recIter.hasNext()) {
			Optional<Record> optRecord = recIter.next();
			Record rec = optRecord.get();
			// Records whose id is null, or not in customSortingArray, are skipped even if the
			// query returned them.
			if(rec.getDisplayValue(idField.getFormComponentId()) != null && customSortingArray.toList().contains(rec.getDisplayValue(idField.getFormComponentId()))) {
				StringBuffer displayValue = new StringBuffer();
				// Each part is written as its separator, then trailingSpace spaces, then its
				// value, and this includes the first part. For example, parts "A" and "B" with
				// separators "" and "-" and trailing spaces 0 and 1 give "A- B".
				for(Form_Select_Fields formSelField : fsfields) {
					ZCFormField formSelectField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formSelField.getFormComponentId());
					displayValue.append(formSelField.getSeparator());
					if(formSelField.getTrailingSpace() != null) {
						for(int i = 0; i < formSelField.getTrailingSpace(); i++) {
							displayValue.append(" ");
						}
					}

					// Component type 30, the users branch in getDistinctValues, takes the raw
					// display value instead of the formatted one.
					if(formSelectField.getComponentType().getIntValue() == 30){
						displayValue.append((rec.getDisplayValue(formSelField.getFormComponentId()) == null) ? "" : rec.getDisplayValue(formSelField.getFormComponentId()));
						continue;
					}
					displayValue.append((rec.getFormattedValue(formSelField.getFormComponentId()) == null) ? "" : rec.getFormattedValue(formSelField.getFormComponentId()));
				}
				JSONObject lookupObj = new JSONObject();
				lookupObj.put("title", displayValue);
				lookupObj.put("key", rec.getDisplayValue(idField.getFormComponentId()));
				// Keyed by the id's string form, so a repeated id keeps only the last record's
				// title.
				lookUpValues.put(""+rec.getDisplayValue(idField.getFormComponentId()), lookupObj);
			}
		}
		customValues.put(componentType, lookUpValues);
		return customValues;
	}
	
	
	/**
	 * Writes JSON on success and "error" when access is refused or an exception occurs. It writes
	 * "null" when neither component id parameter is sent. The JSON content type is set only on the
	 * success branch.
	 */
	public void displayRemainingValues() {
		PrintWriter out = null;
		try {
			Variables variables = (Variables) AuthUtil.variables.get();
			
			boolean isSuperAdmin = variables.isSuperAdmin();
			boolean isEditSupport = variables.getLogin() != null && variables.getLogin().getLoginZuid() != null && variables.getLogin().getLoginZuid().equals(-104L);
			boolean isC6Account = SpaceUtil.isC6Account();
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			
			// First gate: the account must be C6, a platform developer or client space, or the app
			// must be managed.
			if (!isC6Account && !PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId()) && !zcapp.isManagedApp() && !PlatformUtil.isPlatformClientAccount(AppCreatorUtil.getZohoSpaceId())) {
				out = response.getWriter();
				out.print("error");				
			}else if (!isSuperAdmin && !isEditSupport && !variables.isAppMaintainer()) {
				out = response.getWriter();
				out.print("error");
			} else {
				response.setContentType("application/json;charset=UTF-8");
				out = response.getWriter();
				
				ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
				ZCView view = app.getView(getReportLinkName());
				
				// A non-numeric id throws NumberFormatException. The writer is already open at
				// that point, so the catch prints "error".
				Long viewComponentId = request.getParameter("viewComponentId") != null ? Long.valueOf(request.getParameter("viewComponentId")) : null;
				Long subViewComponentId = request.getParameter("subViewComponentId") != null ? Long.valueOf(request.getParameter("subViewComponentId")) : null;
				String optionsDigest = request.getParameter("optionsDigest") != null ? String.valueOf(request.getParameter("optionsDigest")) : null;
				String searchTerm = request.getParameter("searchTerm") != null ? String.valueOf(request.getParameter("searchTerm")) : null;
				
				boolean presentInSorting = false;
				ZCViewField viewField = null;
				// viewComponentId wins when both ids are sent.
				if(viewComponentId != null){
					viewField = view.getField(viewComponentId);
				} else if (subViewComponentId != null) {
					viewField = view.getViewFieldForSubViewComponent(subViewComponentId);
				} else {
					out.print("null");
					return;
				}
				JSONObject remainingValues = getDistinctValues(viewField.getFormField(), app, optionsDigest, searchTerm);
				out.print(remainingValues);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching remaining values for Custom Sorting: "+e.getMessage(),e);
			// If the failure happens before a writer is obtained, nothing is written and the error
			// is only logged.
			if (out != null) {
				out.print("error");
			}
		}
	}
	
	/**
	 * The branch order decides the source. Non-integration lookups come first, then selection
	 * fields other than the COUNTRY column, then users, and all other fields fall through to plain
	 * distinct values.
	 */
	private JSONObject getDistinctValues(ZCFormField formField, ZCApplication app, String optionsDigest, String searchTerm) throws Exception {
		JSONObject distinctValues = new JSONObject();
		
		if(formField.isLookupField() && formField.isIntegrationField() == false) {  
			distinctValues = getLookUpValues(formField, app, optionsDigest, searchTerm);
		} else if((formField.isOldInlineSingleSelect() == true ) || ((formField.isInlineSingleSelct() == true || formField.isSelectField() == true) && true != formField.getColumnName().equals("COUNTRY"))) {  //If selection fields
			distinctValues = getDropDownValues(formField, optionsDigest, searchTerm);
		} else if(formField.getComponentType().getIntValue() == 30){ //If Users
			distinctValues = getUserValues(formField, app, optionsDigest, searchTerm);
		} else {
			distinctValues = getBasicFieldValues(formField, app, optionsDigest, searchTerm);
		}

		return distinctValues;
	}
	
	/**
	 * Values are paged by optionsDigest. The digest returned here is what the client sends back to
	 * get the next page.
	 */
	private JSONObject getLookUpValues(ZCFormField formField, ZCApplication app, String optionsDigest, String searchTerm) throws Exception {
		SelectOptionFormatter dataFormatter=new SelectOptionFormatter(app.getDateFormat(),app.getTimeZone(),app.is24HourFormat());
		FormLookupFieldParams fieldParams = new FormLookupFieldParams(formField.getFormComponentId(),dataFormatter);
		
		JSONObject distinctValues = new JSONObject();
		JSONObject remainingValues = new JSONObject();
		
		if(searchTerm != null && searchTerm != "") {
			fieldParams.setSearchTerm(searchTerm);
		}
		
		if(optionsDigest != null) {
			fieldParams.setPrevOptionsDigest(optionsDigest);
		}
		LookupFieldOptions fieldOptions = (LookupFieldOptions) QueryManager.getInstance().getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		List<LookupOption> options = fieldOptions.getOptions();
		
		for(LookupOption option : options) {
			if(option.getDisplayValue().trim().equals("") != true) {
				JSONObject choices = new JSONObject();
				choices.put("id", option.getRefValue());
				choices.put("text", option.getDisplayValue());
				
				// Keyed by the referenced record value, so options with equal display text stay
				// separate.
				remainingValues.put(option.getRefValue(), choices);
			}
		}
		
		// A page whose options all have blank display values is skipped by recursing with the next
		// digest. The client gets an empty page only when no digest remains, and recursion depth
		// grows with each consecutive blank page.
		if(remainingValues.length() < 1  && fieldOptions.getOptionsDigest() != null) {
			return getLookUpValues(formField, app, fieldOptions.getOptionsDigest(), searchTerm); 
		}

		distinctValues.put("remainingValues", remainingValues);
		distinctValues.put("optionsDigest", fieldOptions.getOptionsDigest());
		
		return distinctValues;
	}
	
	private JSONObject getDropDownValues(ZCFormField formField, String optionsDigest, String searchTerm) throws Exception {
		FormSelectionFieldParams formSelectFieldParams = new FormSelectionFieldParams(formField.getFormComponentId(), CPAEnums.CacheContext.USE_CACHE);
		
		JSONObject distinctValues = new JSONObject();
		JSONObject remainingValues = new JSONObject();
		
		if(searchTerm != null) {
			formSelectFieldParams.setSearchTerm(searchTerm);
		}
		
		if(optionsDigest != null) {
			formSelectFieldParams.setPrevOptionsDigest(optionsDigest);
		}
		
		// Selection options are read through the cache (USE_CACHE), unlike the other branches.
		FieldOptions fieldOptions = QueryManager.getInstance().getLimitedFieldOptions(formSelectFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		
		for(Option fieldOption : fieldOptions.getOptions()) {
			JSONObject remainingValue = new JSONObject();
			String option = fieldOption.getDisplayValue();
			if(option.trim().equals("") != true) {
				remainingValue.put("text", option);
				remainingValue.put("id", option);
			}
			remainingValues.put(option, remainingValue);
		}
		
		distinctValues.put("remainingValues", remainingValues);
		distinctValues.put("optionsDigest", fieldOptions.getOptionsDigest());
		
		return distinctValues;
	}
	
	private JSONObject getUserValues(ZCFormField formField, ZCApplication app, String optionsDigest, String searchTerm) throws Exception {
		UserFieldParams fieldParams = new UserFieldParams(formField.getFormComponentId());
		fieldParams.setSearchTerm(searchTerm);
		
		JSONObject distinctValues = new JSONObject();
		JSONObject remainingValues = new JSONObject();
		
		if(searchTerm != null) {
			fieldParams.setSearchTerm(searchTerm);
		}
		
		if(optionsDigest != null) {
			fieldParams.setPrevOptionsDigest(optionsDigest);
		}
		
		UserFieldOptions userFieldOptions = (UserFieldOptions) QueryManager.getInstance().getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		List<UserOption> fieldOptionList = userFieldOptions.getOptions();
		
		for(UserOption option : fieldOptionList) {
			if(option.getDisplayValue().trim().equals("") != true) {
				JSONObject choices = new JSONObject();
				// The user id is sent as a string, so the id type matches the other branches.
				choices.put("id", String.valueOf(option.getUserId()));
				choices.put("text", option.getDisplayValue());
				
				// Keyed by display value, so two users with the same display text collapse into
				// one entry.
				remainingValues.put(option.getDisplayValue(), choices);
			}
		}
		
		distinctValues.put("remainingValues", remainingValues);
		distinctValues.put("optionsDigest", userFieldOptions.getOptionsDigest());
		
		return distinctValues;
	}
	
	private JSONObject getBasicFieldValues(ZCFormField formField,ZCApplication app, String optionsDigest, String searchTerm) throws Exception {
		//Basic fields which has no predefined values
		DistinctValueParams distinctValueParams = new DistinctValueParams(formField.getFormComponentId(), new SimpleDataFormatter(app.getDateFormat(), TimeZone.getTimeZone(app.getTimeZone()), app.is24HourFormat()));
		
		if(searchTerm != null) {
			distinctValueParams.setSearchTerm(searchTerm);
		}
		
		if(optionsDigest != null) {
			distinctValueParams.setPrevOptionsDigest(optionsDigest);
		}
		
		// Distinct values are read from the LIVE data context.
		DistinctValues limitedDistinctValues = QueryManager.getInstance(CPAEnums.DataContext.LIVE).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		
		JSONObject distinctValues = new JSONObject();
		JSONObject remainingValues = new JSONObject();
		for(Option fieldOption : limitedDistinctValues.getOptions()) {
			JSONObject remainingValue = new JSONObject();
			// Null options and blank display values are skipped.
			if(fieldOption == null) {
				continue;
			}
			String option = fieldOption.getDisplayValue();
			if(option != null && option.trim().equals("") != true) {
				// For date values, text keeps the app's date format and id is rewritten to
				// yyyy-MM-dd. A value that does not parse with the app format throws
				// ParseException, which fails the whole request.
				if(formField.getComponentType().getIntValue() == 10) {
					String date = option.split(" ")[0];// keep only the date part when the value also carries a time
					SimpleDateFormat dateFormat = new SimpleDateFormat(app.getDateFormat());
					Date parsedDate = dateFormat.parse(date);
					dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					
					remainingValue.put("text", option);
					remainingValue.put("id", dateFormat.format(parsedDate));
				} else if(formField.getComponentType().getIntValue() == 22) {
					String date = option; 
					// These values are parsed as the app date format followed by a 24-hour time
					// with seconds, and id becomes yyyy-MM-dd HH:mm:ss.
					SimpleDateFormat dateFormat = new SimpleDateFormat(app.getDateFormat() + " HH:mm:ss");
					Date parsedDate = dateFormat.parse(date);
					dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					
					remainingValue.put("text", option);
					remainingValue.put("id", dateFormat.format(parsedDate));
				} else {
					remainingValue.put("text", option);
					remainingValue.put("id", option);
				}
				
				// Keyed by display text, so a repeated value overwrites the earlier entry.
				remainingValues.put(option, remainingValue);
			}
		}
		
		distinctValues.put("remainingValues", remainingValues);
		distinctValues.put("optionsDigest", limitedDistinctValues.getOptionsDigest());
		
		return distinctValues;
	}
	
}
