package com.adventnet.appcreator.util;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.entitymodel.appcreator.View_Component_Properties;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.live.exception.report.ReportFetchingException;
import com.zoho.creator.live.report.data.Formatter;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ViewUtil {

	private static Logger logger = Logger.getLogger(ViewUtil.class.getName());

	/**
	 * Returns one page of filter options for a field. startValue must be an Integer start index
	 * for lookup and integration fields and a String options digest for select fields; any other
	 * type throws ClassCastException.
	 */
	public static JSONObject getMoreAutoFilterOptions(ZCFormField formField, Object startValue, boolean isApi) throws Exception {
		JSONObject resultJSON = new JSONObject();
		JSONArray valuesArray = new JSONArray();
		String newOptionsdigest = null;
		formField.getComponentType().toValue();
		if(formField.isIntegrationField() || formField.isLookupField()) {
			Integer startIndex = (Integer)startValue;
			valuesArray = getLookupIntegrationFieldOptions(formField, startIndex);
			// A page shorter than 200 values marks the lookup list as saturated.
			resultJSON.put("issaturated", valuesArray.length() < 200);
			resultJSON.put("islookupordate", true);
		} else if(formField.isInlineSingleSelct() || formField.isOldInlineSingleSelect() || formField.isSelectField()) {
			String optionsDigest = (String)startValue;
			Map.Entry<String, JSONArray> entry = com.zoho.creator.live.report.ReportsUtil.getInlineSelectFieldOptions(formField,optionsDigest);
			newOptionsdigest = entry.getKey();
			valuesArray = entry.getValue();
			// API callers get the digest under a different key name than other callers.
			resultJSON.put(isApi ? "options_digest" : "optionsdigest", newOptionsdigest);
			// A null digest back from the select options means no further page is available.
			resultJSON.put("issaturated", newOptionsdigest == null);
			resultJSON.put("islookupordate", false);
		} else {
			// Other field types get an empty object, with no values, labelname or displayname
			// keys.
			return new JSONObject();
		}
		resultJSON.put("values", valuesArray);
		resultJSON.put("labelname", formField.getDelugeName());
		resultJSON.put("displayname", formField.getDisplayName());
		return resultJSON;
	}
	
	public static JSONArray getAllAutoFilterOptions(ZCView view,ZCApplication app) throws Exception{
		return getAllAutoFilterOptions(view, app, false);
	}
	
	public static JSONArray getAllAutoFilterOptions(ZCView view,ZCApplication app, boolean isApi) throws Exception{
		Iterator<ZCFormField> autoFilters = view.getAutoFilters().iterator();
		JSONArray returnArray = new JSONArray();
		while(autoFilters.hasNext()) {
			ZCFormField formField = autoFilters.next();
			view.getViewField(formField.getFormComponentId());
			String delugeName = formField.getLabelName();
			if(formField.getSequenceNumber() == -2104) {
				ZCFormField groupField = formField.getGroupField();
				delugeName = groupField.getLabelName()+"_"+formField.getLabelName();
			}
			int componentType = formField.getComponentType().toValue();
			if(formField.isLookupField()) {
				// Lookup fields start at index 1 for the first page.
				Object startIndex = 1;
				JSONObject lookupJSON = getMoreAutoFilterOptions(formField, startIndex, isApi);
				returnArray.put(lookupJSON);
				continue;
			} else if(componentType == 10 || componentType == 22) {
				// date-type fields offer their distinct month-year values
				int limit = 51;
				List<String> dateOptionsList = UtilityManager.getInstance().getDistinctMonthYearValues(formField.getFormId(),formField.getFormComponentId(),limit);
				JSONObject dateJSON = new JSONObject();
				dateJSON.put("values", new JSONArray(dateOptionsList));
				dateJSON.put("labelname", formField.getDelugeName());
				dateJSON.put("displayname", formField.getDisplayName());
				// Date options are always reported as saturated, so no further page is requested
				// for them.
				dateJSON.put("issaturated", true);
				dateJSON.put("islookupordate", true);
				returnArray.put(dateJSON);
				continue;
			}
			if(formField.isInlineSingleSelct() || formField.isOldInlineSingleSelect() || formField.isSelectField()) {
				// A null digest requests the first page of select options.
				Object optionDigest = null;
				JSONObject lookupJSON = getMoreAutoFilterOptions(formField, optionDigest, isApi);
				returnArray.put(lookupJSON);
				continue;
			}
		}
		return returnArray;
	}
		
	public static String getLookupDisplayValueForAutoFilters(ZCFormField lookupField,String idVal) throws Exception {
		StringBuffer displayValue = new StringBuffer();
		ZCForm refForm = lookupField.getRefForm();
		Long refIdFormCompId = refForm.getFormField("ID").getFormComponentId();
		RecordQuery query = RecordQuery.getInstance(refForm.getFormId());
		query.addSelectField(FormFieldSet.getInstance(new Long[]{refIdFormCompId}));
		List<Form_Select_Fields> combinedLookupComponents = lookupField.getCombinedLookupComponents();
		// A column that fails to be added is logged and skipped; the query still runs without it.
		combinedLookupComponents.forEach(formSelField->{
			try {
				query.addSelectField(FormFieldSet.getInstance(new Long[]{formSelField.getFormComponentId()}));
			} catch (DataValidationException e) {
				logger.log(Level.SEVERE,"Exception in getLookupDisplayValueForAutoFilters ",e);
			}
		});
		FieldCriteria recIdCrit = new FieldCriteria(FormField.getInstance(refIdFormCompId),idVal, BasicFieldOperator.EQUAL);
		query.setCriteria(recIdCrit);
		// Only the first matching record is read.
		RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.LIVE).getRecordSet(query, CPAEnums.BatchSize.ONE);
		Iterator<Optional<Record>> records = recSet.getRecords();
		if(records.hasNext()) {
			Optional<Record> optRecord = records.next();
			if(optRecord.isPresent()) {
				Record record = optRecord.get();
				combinedLookupComponents.forEach(formSelField->{
					// Each value is preceded by its separator padded with trailing spaces,
					// including the first value. For example, separator "-" with trailing space 2
					// gives "-  ".
					displayValue.append(StringUtils.rightPad(formSelField.getSeparator(),formSelField.getTrailingSpace().intValue()+formSelField.getSeparator().length()));
					try {
						Object dispValue = record.getDisplayValue(formSelField.getFormComponentId());
						displayValue.append(dispValue!=null? dispValue : "");
					} catch (Exception e) {
						logger.log(Level.SEVERE,"Exception in getLookupDisplayValueForAutoFilters ",e);
					}
				});
			}
		}
		// Empty when no record has the given ID.
		return displayValue.toString();
	}

	public static boolean isSortGroupDeprecation(ZCFormField formField){
		ZCDBFormField.ComponentType componentType = formField.getComponentType();
		int componentIntValue = componentType.getIntValue();
		try{
			// Any exception here is only logged, and the result falls back to the deprecated-type
			// set.
			if(componentIntValue==15 && formField.getFormulaCharDisplayType().equals("html")) {
				return true;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in isSortGroupDeprecation for formula");
		}
		return DataModelConstants.GROUPSORTDEPRECATEDFIELDS.contains(componentIntValue);
	}
	
	public static Iterator getGroupingFields(ZCView zcView) throws Exception{
		// The entities are copied into a list, so removals below change only the copy.
		List<View_Grouping> newGroupFields = IteratorUtils.toList(zcView.getViewPropertiesDetails().getViewGroupingEntities());
		Iterator<View_Grouping> newGroupingItr = newGroupFields.iterator();
		while(newGroupingItr.hasNext()) {
			if(ViewUtil.isSortGroupDeprecation(zcView.getFormFieldFromViewCompID(newGroupingItr.next().getViewComponentId()))){
				newGroupingItr.remove();
			}
		}		
		// A fresh iterator is returned because the loop above has consumed the first one.
		return newGroupFields.iterator();
	}

	public static int validatePassword(String password, String retypedPassword) {
		// Mismatch is checked first, so two different short passwords report a mismatch rather
		// than a length violation. Exactly 6 characters is accepted.
		if(!password.equals(retypedPassword)) {
			return ViewConstants.PasswordValidationCodes.MISMATCHED_PASSWORD.getValidationCode();
		} else if(password.length() < 6) {
			return ViewConstants.PasswordValidationCodes.MINLENGTH_VIOLATION.getValidationCode();
		}
		return ViewConstants.PasswordValidationCodes.VALID.getValidationCode();
	}
	
	/**
	 * Returns an empty string when the location type is not 2, a coordinate is null, or no address
	 * label is found; returns null only when an exception was caught.
	 */
	public static String getDisplayAddressForMap(Maps_View_Conf mapViewConf){
		try
		{
			String displayAddress="";
			if(mapViewConf.getLocationType().intValue()==2){
				if(mapViewConf.getLatitude()!=null && mapViewConf.getLongitude()!=null){
					Double latitude = mapViewConf.getLatitude();
					Double longitude = mapViewConf.getLongitude();
					JSONObject addressObj = AddressUtil.getAddressFromlatlong(latitude.toString(), longitude.toString());
					if(addressObj!=null && addressObj.has("address")){
						JSONObject addressLabel=(JSONObject)addressObj.get("address");
						displayAddress=addressLabel.get("label").toString();
					}
				}
			}
			return displayAddress;
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return null;
	}
	
	public static int getFormulaFieldDecimalLength(ZCFormField formulaField) throws Exception{
		int maxLength = 2;
		// The result is never below 2. Input decimal lengths 1 and 4 give 4; a formula with no
		// input fields gives 2.
		maxLength = formulaField.getInputFieldsForFormula().stream()
		.map(formField -> formField.getDecimalLength()).reduce(maxLength, (a, b) -> Integer.max(a,b));
		return maxLength;
	}

	public static void validateMultiSelectData(int relRecordCount, ZCView view, ZCFormField ffield, boolean isSubForm, Formatter formatter, String recLinkId) throws Exception {
		// Counts up to 1000 pass silently. From 1001 to 2500 the count is only logged; above 2500
		// the request fails with ReportFetchingException.
		if(relRecordCount > 1000) {
			// The plan name is looked up once and cached on the formatter for later calls.
			if(formatter.planName.isEmpty()) {
				formatter.planName = PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo().intValue());
			}
			if(relRecordCount > 2500) {
				logger.log(Level.SEVERE, "New Related record count exceeded::::: viewId ---> {0} ::::: planName ---> {1} ::::: formCompId ---> {2} ::::: isSubForm ---> {3} ::::: recLinkId ---> {4}",
                                new Object[]{view.getViewId().toString(), formatter.planName, ffield.getFormComponentId().toString(), isSubForm, recLinkId});
				throw new ReportFetchingException(view.getApplication().getApplicationLinkName(), view.getViewLinkName(), AuthUtil.variables.get().getScope().getScopeName(), view.getDisplayName());
			} else {
				logger.log(Level.SEVERE, "New Related record count ::::: viewId ---> {0} ::::: planName ---> {1} ::::: formCompId ---> {2} ::::: isSubForm ---> {3} ::::: recordcount ---> {4}",
							new Object[]{view.getViewId().toString(), formatter.planName, ffield.getFormComponentId().toString(), isSubForm, String.valueOf(relRecordCount)});
			}
		}
	}
	
	public static int getMaxDecimalLength(int decimalLength) {
		// Caps the length at 19: 25 gives 19, and 5 stays 5.
		return decimalLength < 19 ? decimalLength : 19;
	}

	public static boolean isTruncatedEnabledForViewField(ZCViewField viewField) {
		String value = viewField.getViewComponentProperties(24).hasNext() ? ((View_Component_Properties) viewField.getViewComponentProperties(24).next()).getValue() 
				: null;
		// Only the exact value "1" enables truncation.
		return value != null? value.equals("1") : false;
	}

	private static boolean valueComparer(String value, String downloadType, ZCFormField downloadField, String comparer)
			throws Exception {
		// image and multiFile match on a substring, file needs an exact match. barcode parses
		// value as a long, so non-numeric input throws NumberFormatException.
		switch (downloadType) {
			case "image":
			case "multiFile":
				return value.contains(comparer);
			case "file":
				return value.equals(comparer);
			case "barcode":
				BarcodeStorageImpl storageImpl = new BarcodeStorageImpl(
						downloadField.getForm().getApplicationMeta().getApplicationId(),
						downloadField.getForm().getFormId(), downloadField.getFormComponentId());
				return storageImpl.getObjectFilePath(Long.parseLong(value)).equals(comparer);
			default:
				return false;
		}
	}
}
