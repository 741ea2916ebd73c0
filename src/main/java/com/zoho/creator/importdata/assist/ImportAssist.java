/*
 * Validates an import file's column headers against a form's fields and keeps lookup tables from
 * each field name to its column position, alongside the import settings read from a JSON object.
 * getInstrance wraps the JSON in ImportProperties. validateImportFields must then be called with
 * the CSV reader before getMainFieldIndex or getSubFieldIndex, since both read the map it builds.
 * Header checks collect every unknown main or subform column and throw them together, so one
 * failed validation reports all bad columns at once.
 */
package com.zoho.creator.importdata.assist;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.importdata.exception.ImportDataMetaMissingException;
import com.zoho.creator.importdata.exception.InvalidColumnListException;
import com.zoho.creator.importdata.exception.InvalidColumnNameException;
import com.zoho.creator.importdata.wrapper.csv.CustomCSVReader;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportAssist {
	
	/**
	 * Holds two entries built by validateAndPrepareAssit: mainFieldIndex maps a header name to its
	 * column position, and subFieldIndex maps a subform header to a map from sub-column name to
	 * its position in that subform's column list; null until validateImportFields runs.
	 */
	private Map<String,Map> fieldsIndexMap;
	
	private ImportProperties importProperties;
	
	private static final MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
	
	private static final Logger LOGGER = Logger.getLogger(ImportAssist.class.getName());
	
	public static ImportAssist getInstrance(JSONObject importJSON) throws Exception {
		return new ImportAssist(importJSON); 
	}
	
	/**
	 * Example: headers Name and Items, with Items a subform whose sub-columns are Qty and Price,
	 * give mainFieldIndex {Name=0, Items=1} and subFieldIndex {Items={Qty=0, Price=1}}.
	 */
	private Map<String, Map> validateAndPrepareAssit(CustomCSVReader csvReader,ImportProperties importProperties) throws Exception{
		String[] headerFields = csvReader.getHeaders();
		Map<String,Map> fieldIndex = new HashMap<String,Map>();
		Map<String, Map> subFormFieldIndex = new HashMap<String,Map>();
		Map<String,Integer> mainFormFieldIndex = new HashMap<String,Integer>();
		List<InvalidColumnNameException> errorList = new ArrayList<InvalidColumnNameException>();
		ZCForm zcForm = MMB.getForm(importProperties.getFormID());
		for(int index=0; index< headerFields.length;index++){
			// An unknown header is recorded and skipped, so it gets neither a main index nor a
			// subform lookup.
			if(!isValidField(zcForm, headerFields[index])){
				errorList.add(new InvalidColumnNameException(zcForm.getFormLinkName(), headerFields[index]));
				continue;
			}
			if(csvReader.hasSubFields()){
				ZCFormField zcFormField = zcForm.getFormField(headerFields[index]);
				if(zcFormField.isSubForm()){
					Map<String, Object> subFieldIndex = new HashMap<String, Object>();
					String[] subformFields = (String[]) csvReader.getSubfieldMap().get(headerFields[index]);
					// Sub-columns are checked against the subform's referenced form; each valid
					// one keeps its own position in the list, even when an earlier sibling was
					// invalid.
					for(int refIndex =0;refIndex< subformFields.length;refIndex++) {
						if(!isValidField(zcFormField.getRefForm(), subformFields[refIndex])) {
							errorList.add(new InvalidColumnNameException(zcForm.getFormLinkName(), zcFormField.getLabelName(), subformFields[refIndex]));
						}else {
							subFieldIndex.put(subformFields[refIndex], refIndex);
						}
					}
					subFormFieldIndex.put(headerFields[index], subFieldIndex);
				}	
			}
			
			mainFormFieldIndex.put(headerFields[index], index);
			
		}
		
		// Any error aborts the build before returning, so validateImportFields leaves
		// fieldsIndexMap as it was.
		if(errorList.size() > 0) {
			throw new InvalidColumnListException(errorList);
		}
		
		fieldIndex.put("mainFieldIndex", mainFormFieldIndex);
		fieldIndex.put("subFieldIndex", subFormFieldIndex);
		return fieldIndex;
		
	}
	/**
	 * Treats both a null lookup and any exception from getFormField as an unknown field; the
	 * exception is logged at SEVERE.
	 */
	private static boolean isValidField(ZCForm zcForm, String fieldLinkName) {
		boolean isValidField = Boolean.FALSE;
		try {
			isValidField = zcForm.getFormField(fieldLinkName) != null;
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			isValidField =  Boolean.FALSE;
		}
		return isValidField;
	}
	
	private ImportAssist(JSONObject importJSON) {
		importProperties = new ImportProperties(importJSON);
	}

	public void validateImportFields(CustomCSVReader csvReader) throws Exception {
		fieldsIndexMap = validateAndPrepareAssit(csvReader, importProperties);	
	}
	
	/**
	 * Null when the label was not among the validated headers.
	 */
	public Integer getMainFieldIndex(String labelName) {
		return (Integer) fieldsIndexMap.get("mainFieldIndex").get(labelName);
	}
	
	/**
	 * Returns null when the subform was not a header, has no sub-column map, or lacks the named
	 * sub-column; the position counts within that subform's own column list, not the file's
	 * headers.
	 */
	public Integer getSubFieldIndex(String subformFieldName,String subFieldlabelName) {
		Integer cellIndex = null;
		Integer mainFieldIndex = getMainFieldIndex(subformFieldName);
		if(mainFieldIndex != null) {
			Map subFieldIndex = (Map) fieldsIndexMap.get("subFieldIndex").get(subformFieldName);
			if(subFieldIndex != null) {
				cellIndex = (Integer) subFieldIndex.get(subFieldlabelName);
			}
		}
		return cellIndex;
	}	
	
	
	public ImportProperties getImportProperties() {
		return importProperties;
	}

	/**
	 * Non-static inner class over the JSON passed to getInstrance. Required settings use strict
	 * getters that turn a missing or unconvertible key into ImportDataMetaMissingException naming
	 * that key. The file path and the scheduled flag are optional and default to null and false.
	 */
	public class ImportProperties {
		
		public static final String LOCALE =  "LOCALE";
		
		public static final String FORM_ID = "FORM_ID";
		
		public static final String SCOPE_ID = "SCOPE_ID";
		
		public static final String IS_PORTAL = "IS_PORTAL";
		
		public static final String IP_ADDRESS = "IP_ADDRESS";
		
		public static final String DATE_FORMAT = "DATE_FORMAT";
		
		public static final String ACTION_TYPE = "ACTION_TYPE";
		
		public static final String ZFS_FILE_PATH = "ZFS_FILE_PATH";
		
		public static final String LOGIN_USER_ID = "LOGIN_USER_ID";
		
		public static final String SKIP_ROW_ON_ERROR = "SKIP_ROW_ON_ERROR";
		
		public static final String IS_SCHEDULED_REQUEST = "IS_SCHEDULED_REQUEST";
		
		public static final String VALIDATE_EXTERNAL_FIELD_BY_API = "VALIDATE_EXTERNAL_FIELD_BY_API";
		
		public static final String MATCH_SELECT_FIELDS_WITH_CHOICES = "MATCH_SELECT_FIELDS_WITH_CHOICES";
		
		private JSONObject propertiesJSON;
		
		ImportProperties(JSONObject propertiesJSON){
			this.propertiesJSON = propertiesJSON;
		}
		
		public String getImportFilePath() {
			return propertiesJSON.optString(ZFS_FILE_PATH,null);
		}
		
		public boolean isScheduledRequest() {
			return propertiesJSON.optBoolean(IS_SCHEDULED_REQUEST, Boolean.FALSE);
		}
		
		public long getFormID() {
			try {
				return propertiesJSON.getLong(FORM_ID);
			}catch(JSONException ex) {
				throw new ImportDataMetaMissingException(FORM_ID);
			}
		}
		
		public FormRecordContext.Action getAction() {
			try {
				 return FormRecordContext.Action.fromIntValue(propertiesJSON.getInt(ACTION_TYPE));
			}catch(JSONException ex) {
				throw new ImportDataMetaMissingException(ACTION_TYPE);
			}
		}
		
		public long getScopeID() {
			try {
				return propertiesJSON.getLong(SCOPE_ID);
			}catch(JSONException ex) {
				throw new ImportDataMetaMissingException(SCOPE_ID);
			}
		}
		
		public long getLoginUserID() {
			try {
				return propertiesJSON.getLong(LOGIN_USER_ID);
			}catch(JSONException ex) {
				throw new ImportDataMetaMissingException(LOGIN_USER_ID);
			}
		}
		
		public boolean isPortal() {
			try {
				return propertiesJSON.getBoolean(IS_PORTAL);
			}catch(JSONException ex) {
				throw new ImportDataMetaMissingException(IS_PORTAL);
			}
		}
		
		public String getIPAddress() {
			try {
				return propertiesJSON.getString(IP_ADDRESS);
			}catch(JSONException ex) {
				throw new ImportDataMetaMissingException(IP_ADDRESS);
			}
		}
		
		public boolean getSkipRowOnError() {
			try {
				return propertiesJSON.getBoolean(SKIP_ROW_ON_ERROR);
			}catch(JSONException ex) {
				throw new ImportDataMetaMissingException(SKIP_ROW_ON_ERROR);
			}
		}
		
		public Locale getLocale(){
			try {
				// The whole setting becomes the language part of the Locale, with no country or
				// variant.
				return new Locale(propertiesJSON.getString(LOCALE));
			}catch(JSONException ex) {
				throw new ImportDataMetaMissingException(LOCALE);
			}
		}

		public String getDateFormat(){
			try {
				return propertiesJSON.getString(DATE_FORMAT);
			}catch(JSONException ex) {
				throw new ImportDataMetaMissingException(DATE_FORMAT);
			}
		}
		
		public boolean validateExternalFieldByAPI() {
			try {
				return propertiesJSON.getBoolean(VALIDATE_EXTERNAL_FIELD_BY_API);
			}catch(JSONException ex) {
				throw new ImportDataMetaMissingException(VALIDATE_EXTERNAL_FIELD_BY_API);
			}
		}
		
		/**
		 * Per-field settings sit under the field's label in the same JSON; a missing or non-object
		 * entry yields a fresh empty object.
		 */
		public JSONObject getMainFieldProperties(String labelName) {
			JSONObject fieldProperties = propertiesJSON.optJSONObject(labelName);
			return fieldProperties != null ? fieldProperties : new JSONObject();
		}
		
		/**
		 * Yields an empty object when the field has no entry, while optJSONObject gives null when
		 * the field entry lacks this sub-field.
		 */
		public JSONObject getSubFieldProperties(String labelName,String subField) {
			JSONObject resultJSON = new JSONObject();
			JSONObject fieldJSON = propertiesJSON.optJSONObject(labelName);
			if(fieldJSON != null) {
				resultJSON = fieldJSON.optJSONObject(subField);
			}
			return resultJSON;
		}
	}
}
