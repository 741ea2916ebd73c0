/*
 * Walks a table of CSV strings whose first row holds column names and turns each later row into
 * maps of form field values for the record layer. For each row, next builds "htbl" for single
 * values, "mulhtbl" for multi-value arrays, "errortbl" for validation errors and, on edit,
 * "updateFieldList" with the fields touched. Columns are matched to form fields by header label,
 * and composite sub-fields are matched through "Composite.Sub" headers. When a row fails with an
 * exception, next returns a map holding only "errorCode" instead of the tables.
 */
package com.zoho.creator.zcapi.parser;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCImageField;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.logs.common.util.NumberUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CSVRecordIterator extends ApiRecordIterator{
	private static Logger logger = Logger.getLogger(JsonRecordIterator.class.getName());
	
	String[][] data;
	String[] headerArr = null;
	
	public CSVRecordIterator(String appLinkName, String componentLinkName, String[][] data, String recordStatus, boolean isDuplicate, BaseContext baseContext, String recordId, String geoLocation) throws Exception {
		super(appLinkName, componentLinkName, recordStatus, isDuplicate, baseContext, recordId, geoLocation);
		this.data = data;
	}

	@Override
	public boolean hasNext(){
		// True while a row exists after the current index; with a header plus two rows and the
		// index at 0, two calls to next succeed before this turns false.
		return data.length>0 && ((i+1)<data.length);
	}
	
	/**
	 * Callers get this map in place of the value tables, so they need to check for the "errorCode"
	 * key.
	 */
	private Map<String,Object> getErrorMap(APIV2Exception.ApiV2ErrorCodes errorCode) {
		Map<String, Object> errorMap = new HashMap<String, Object>();
		errorMap.put("errorCode", errorCode);
		return errorMap;
	}
	
	@Override
	public Map<String,Object> next(){
		try{
			// the first row holds the column headers
			if(headerArr==null) {
				headerArr = data[i];
			}
			// The index moves past the header before the row is read, so data[i] in the catch
			// blocks and getCurrentRow both refer to the row that was just processed.
			i++;
			return constructCSVMap(data[i], formFieldList);
		} catch (ArrayIndexOutOfBoundsException e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			logger.log(Level.INFO,"EXCEPTION OCCURED DUE TO INDEX : {0}, ROW : {1,e}",new Object[] {i,String.join(", ", data[i])});
			return getErrorMap(APIV2Exception.ApiV2ErrorCodes.FIELDS_VALUES_MISMATCH);
		}catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			logger.log(Level.INFO,"EXCEPTION OCCURED DUE TO INDEX : {0}, ROW : {1,e}",new Object[] {i,String.join(", ", data[i])});
			return getErrorMap(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
		}
	}
	
	@Override
	public int getArrayLength() {
		// The count includes the header row.
		return data.length;
	}
	
	private Map<String, Object> constructCSVMap (String row[], List<String> formFieldList) throws Exception {
		
		Map<String, Object> hashTablesMap = new HashMap<String, Object>();
		Hashtable htbl = new Hashtable();
		Hashtable mulhtbl = new Hashtable();
		Hashtable errortbl = new Hashtable();
		List<String> updateFieldList = new ArrayList<String>();
		StringBuilder planName = new StringBuilder();
		
		if(formFieldList != null && formFieldList.size() > 0) {
			for(int colIndex = 0; colIndex < row.length-1; colIndex++) {
				String fieldName = headerArr[colIndex];
				String fieldValue = row[colIndex] == null ? "" : row[colIndex];
				
				// Columns are used only when their header names a listed form field or is "ID";
				// admin-only fields are accepted only from admins, developers or app owners.
				if(formFieldList.contains(fieldName) || "ID".equals(fieldName)) {
					ZCFormField zcformfield = formObj.getFormField(fieldName);
					
					if(zcformfield != null && (!zcformfield.isAdminOnlyField() || isAdmin || isDeveloper || isAppOwner)) {
						int fieldType = zcformfield.getComponentType().getIntValue();
						// these component types are not taken from the row; mandatory fields left blank on edit keep their value
						if(fieldType == 15 || fieldType == 18 
								|| fieldType == 137 || fieldType == 138 || fieldType == 36 
								|| fieldType == 44 || fieldType == 43 
								|| (recordStatus.equals("edit") && zcformfield.isMandatory() && "".equals(fieldValue))) {
							// Blank mandatory fields are skipped on edit, so those values are
							// neither cleared nor listed as updated.
							continue;
						}
						// Type 13 fields that are not lookups or subforms, type 29 fields and
						// picklists keep their spacing; every other value is trimmed.
						fieldValue = fieldValue == null ? "" : ((fieldType == 13 && !(zcformfield.isLookupField()||zcformfield.isSubForm()) || fieldType==29||zcformfield.isPicklist())?fieldValue:fieldValue.trim());
						updateFieldList.add(zcformfield.getLabelName());
						if(fieldType==13) {
							if(!fieldValue.isEmpty()) {
								String[] strArray = fieldValue.split(",");
								String[] allValues = trimArrayValues(strArray);
								// Splitting on commas, trimming and a LinkedHashSet remove
								// duplicates while keeping first-seen order: "a, b,a" becomes
								// ["a", "b"].
								Set<String> valuesSet = new LinkedHashSet<String>(java.util.Arrays.asList(allValues));
								
								String values[] = new String[valuesSet.size()];
					            int i = 0;
					            for(String value : valuesSet)
					                values[i++] = value;
					            if(zcformfield.isLookupField()) {
					            	for(String value : values) {
					            		// Lookups that point at the record link id column need
					            		// numeric ids; the first non-numeric value records one
					            		// error and ends the check.
					            		if(!NumberUtil.isLong(value) && DataModelConstants.COLUMN_RECORDLINKID.equals(zcformfield.getRefFormField().getColumnName())) {
			            					errortbl.put(2902, "Invalid column value for "+fieldName);
			            					break;
			            				}
					            	}
					            } else {
					            	List<SelectionOption> fieldOptionsList = QueryManager.getInstance(CPAEnums.DataContext.API).getValidSelectionFieldOptions(zcformfield.getFormComponentId(), values).getOptions();
					            	// Any value that does not match a valid option makes the
					            	// counts differ, so one invalid entry flags the whole column.
					            	if(values.length != fieldOptionsList.size()) {
					            		errortbl.put(2902, "Invalid column value for "+fieldName);
					            	}
					            }
								mulhtbl.put(fieldName, values);
					            
							} else {
								// A blank cell stores an empty array, so the multi-value field is
								// sent with no selections.
								mulhtbl.put(fieldName, new String[0]);
							}
						} else if(fieldType==21) {
							if(StringUtils.isNotBlank(fieldValue)) {
								Elements anchorElements = Jsoup.parse(fieldValue).select("a");
								//checking whether the given value is actually anchor tag or not
								if(!anchorElements.isEmpty()) {
									Element anchorElement = anchorElements.first();
									// Only the first anchor is used: its href, text and title are
									// taken, and a "_blank" target maps to "new" while any other
									// target maps to "same".
									addUrlToValueTable(htbl, zcformfield.getFormUrlFieldEntity(), fieldName, anchorElement.attr("href"), anchorElement.text(), anchorElement.attr("title"), "_blank".equals(anchorElement.attr("target"))?"new":"same");
								} else {
									addUrlToValueTable(htbl, zcformfield.getFormUrlFieldEntity(), fieldName, fieldValue);
								}
							}
						}  else if(ZCFormFieldWrapper.getInstance(zcformfield).isARField()) {
							try {
								// A blank cell stores ""; a model lookup that throws is recorded
								// as an invalid value instead of failing the row.
								htbl.put(fieldName, StringUtils.isBlank(fieldValue)?"":(ARDetails.getInstance().getARModelID(fieldValue)+""));
							} catch(Exception exp) {
								errortbl.put(2902, "Invalid column value for "+fieldName);
							}
						} else if(fieldType==20) {
							if(StringUtils.isNotBlank(fieldValue)) {
								validateImageFieldAndLink((ZCImageField)zcformfield, fieldValue, errortbl);
								htbl.put(fieldName, fieldValue);
								// The same value is also kept under a "zcsource-" key next to the
								// field value.
								htbl.put("zcsource-"+fieldName, fieldValue);
							}
						} else {
							checkValueBasedOnType(zcformfield, fieldValue, htbl, mulhtbl, errortbl);
						}
					}
				}
			}
		}
		
		// Geo location is added only when the form enables the feature and the request supplied a
		// value.
		if(formObj.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()) && geoLocation != null) {
			htbl.put("geolocation",geoLocation);
		}
		
		Iterator<ZCFormField> formFieldsItr = formObj.getCompositeFields().iterator();
		
		while(formFieldsItr.hasNext()){
			List headerList = Arrays.asList(headerArr);
			ZCFormField formField = formFieldsItr.next();
			CompositeData cd = new CompositeData();
			Iterator<ZCFormField> groupFieldsItr = formField.getGroupFields().values().iterator();
			boolean isValueObtainedFromRequest=false;
			boolean isRandomSubFieldLinkNameExist = false;
			while(groupFieldsItr.hasNext()){
				ZCFormField groupField = groupFieldsItr.next();
				// A sub-field is looked up by a header such as "Address.City", meaning the
				// composite label, a dot, then the sub-field label.
				int columnIndex = headerList.indexOf(formField.getLabelName() + "." + groupField.getLabelName());
				String groupVal =  columnIndex != - 1 ? row[columnIndex] : null;
				if(groupVal != null){
					
					if(!isRandomSubFieldLinkNameExist) {
						// Once a random sub-field link name is found, later sub-fields of this
						// composite skip the check; planName collects text from each call.
						isRandomSubFieldLinkNameExist = CommonUtil.hasRandomSubFieldLinkName(groupField, baseContext.getSharedBy(), planName, "API");
					}
					isValueObtainedFromRequest=true;
					cd.setCD(groupField.getLabelName(),groupVal);
				}
				
			}
			cd.setCD("status", recordStatus);
			if(isValueObtainedFromRequest){
				RecordActionForm fInfo = (RecordActionForm)htbl.get("ZCGridActionForm");
				// All composites in a row share one RecordActionForm under "ZCGridActionForm",
				// which is created on first use.
				if(fInfo == null) {
					fInfo = new RecordActionForm();
					htbl.put("ZCGridActionForm", fInfo);
				}
				fInfo.setCF(formField.getLabelName(), cd);
				updateFieldList.add(formField.getLabelName());
			}
		}
		
		hashTablesMap.put("htbl", htbl);
		hashTablesMap.put("mulhtbl", mulhtbl);
		hashTablesMap.put("errortbl", errortbl);
		if("edit".equals(recordStatus)) {
			// The list of touched fields is returned only for edits.
			hashTablesMap.put("updateFieldList", updateFieldList);
		}
		return hashTablesMap;
	}
	
	private static String[] trimArrayValues(String[] arrValues) {
		String[] trimmedArray = new String[arrValues.length];
		for (int i=0; i<arrValues.length; i++) {
			trimmedArray[i] =arrValues[i].trim();
		}
		return trimmedArray;
	}

	/**
	 * Before the first call to next this returns the header row.
	 */
	public String[] getCurrentRow() {
		return data[i];
	}
}
