/*
 * Converts a raw value submitted for a form field into the typed value stored for that field,
 * picking a conversion by the field's component type. The public sanitize entry hands every call
 * to one dispatcher, which routes to per-type helpers; lookup and script handling reuse those
 * helpers for the referred field or the column data type, so conversion can re-enter sanitize.
 * Most helpers pass an already-typed value through and parse a String, often as JSON. Empty
 * strings usually become null, in some helpers only when the context's null property is enabled.
 * The only shared state is one lazily created instance.
 */
package com.zoho.creator.form.recordmodel.sanitizer;

import com.adventnet.appcreator.parser.urlex.TokenMgrError;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.chain.context.ContextController;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.common.library.TextUtil;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.recordmodel.FormEntityUtil;
import com.zoho.creator.form.validation.FormValidator;
import com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleFormDataSanitizer implements FormDataSanitizer {

	/**
	 * Shared instance handed out by getInstance; the constructor is protected, so subclasses can
	 * override the protected helpers.
	 */
	private static SimpleFormDataSanitizer simpleFormDataSanitizer;
	
	Logger logger = Logger.getLogger(SimpleFormDataSanitizer.class.getName());
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static SimpleFormDataSanitizer getInstance() {
		if(simpleFormDataSanitizer == null) {
			simpleFormDataSanitizer = new SimpleFormDataSanitizer();
		}
		return simpleFormDataSanitizer;
	}
	
	/**
	 * Protected so ordinary callers go through getInstance while subclasses can still be
	 * constructed.
	 */
	protected SimpleFormDataSanitizer() {}
	
	/**
	 * Also re-entered from sanitizeLookupReferredField, which runs the referred field's own
	 * conversion on each lookup value.
	 */
	@Override
	public Object sanitize(ZCFormField formField, Object value) throws Exception {
		return sanitizeFormField(formField, value);
	}
	
	/**
	 * A null value returns null before any dispatch, so the helpers reached from this switch only
	 * get non-null input.
	 */
	private Object sanitizeFormField(ZCFormField formField, Object value) throws Exception {
		if(value == null) {
			return null;
		}
		switch (formField.getComponentType()) {
			case DECIMAL :
			case PERCENTAGE :
			case CURRENCY:
			{
				return sanitizeDecimal(value);
			}
			case NUMBER:
			{
				return sanitizeNumber(formField, value);
			}
			case RICH_TEXT_AREA:
			{
				return sanitizeRichText(formField, value);
			}
			case TIME:
			{
				return sanitizeTime(value);
 			}
			case DATE:
			{
				return sanitizeDate(formField, value);
			}
			case DATE_TIME:
			{
				return sanitizeDateTime(formField, value);
			}
			case CHECK_BOX:
			{
				return sanitizeDecisionBox(value);
 			}
			case MULTI_SELECT:
			{
				return sanitizeMultiselect(formField, value);
			}	
			case SINGLE_SELECT:
			case INLINE_SINGLE_SELECT:
			{
				// Select components that refer to another form are treated as lookups first, then
				// integration fields, and only otherwise get the plain empty-string rule.
				if(formField.isLookupField()) {
					return sanitizeLookup(formField, value);
				}
				if(formField.isIntegrationField()) {
					return sanitizeIntegrationField(value);
				}
				return sanitizeDefault(value);
			}
			case URL:
			{
				return sanitizeURL(formField, value);
			}
			case SUB_FORM:
			{
			    return sanitizeSubform(formField, value);
			}
			case INTEGRATION: {
				return sanitizeIntegrationField(value);
			}
			case NAME:
			case ADDRESS:
			{
				return sanitizeCompositeField(value);
			}
			case IMAGE:
			case AUDIO:
			case VIDEO:
			case FILE_UPLOAD:
			{
				return sanitizeFileTypeField(formField, value);
			}
			// The supplied value is ignored; record status is always stored as unlocked.
			case RECORD_STATUS: {
				return CPAEnums.RecordStatus.UNLOCKED;
			}
			// Section components carry no data, so whatever was passed is dropped.
			case SECTION: {
				return null;
			}
			case TEXT : {
				return sanitizeTextField(formField, value);
			}
			case PLAIN_TEXT : 
			case EMAIL_ADDRESS : 
			case PHONE_NUMBER : 
			case SIGNATURE : {
				return sanitizeStringField(value);
			}
			case TEXT_AREA : {
				return sanitizeTextAreaField(formField, value);
			}
			case SCRIPT : {
				// Script fields convert by their column's basic data type: only TIME and DECIMAL
				// columns are converted, all others pass through. valueOf throws
				// IllegalArgumentException if the column type name matches no constant.
				switch (BasicDataType.valueOf(formField.getColumnDataType())) {
					case TIME: return sanitizeTime(value);
					case DECIMAL: return sanitizeDecimal(value);
					default: return value;
				}
			}
			case SYSTEM_LOOKUP : {
				return sanitizeUserField(formField, value);
			}
			case LINK_FIELD : 
			case AR : 
			case BLUEPRINT_STAGE :
			case BLUEPRINT : 
			case DATASOURCE_OPTIONS : {
				// These components share one branch; the wrapper decides whether the field is an
				// AR field whose "model" key must be extracted.
				if(ZCFormFieldWrapper.getInstance(formField).isARField()) {
					return sanitizeARField(value);
				}
				else {
					return sanitizeDefault(value);
				}
			}
			case ANNOTATION: {
				return sanitizeAnnotation(value);
			}
			case AUTO_NUMBER:
			case EXTERNAL_FIELD: 
			case EXTERNAL_LINK_FIELD: {
				return sanitizeDefault(value);
			}
			case BARCODE: {
				return sanitizeBarcodeField(formField,value);
			}
			default: {
				// Any component type not listed above cannot be written through this sanitizer.
				throw new IllegalArgumentException("Not allowed to insert following form components: " + formField.getComponentType().getStringValue());
			}
		}
	
	}

	/**
	 * Surrogate pair characters are removed first, then the text is cut by bytes to the column's
	 * maximum length, so the limit applies to the cleaned text.
	 */
	private Object sanitizeTextAreaField(ZCFormField formField, Object value) throws MissingMetaObjectException, MetaDataException, DataAccessException {
		
		value = sanitizeStringField(value);
		
		return TextUtil.truncateByBytes((String) value, FormValidator.getTextColumnMaxLength(formField));
	}

	/**
	 * Keeps only the "annotation" array and drops any other keys, e.g. {"annotation":[...],"x":1}
	 * becomes {"annotation":[...]}. getJSONArray throws if that key does not hold an array.
	 */
	private Object sanitizeAnnotation(Object value) {
		if(value instanceof JSONObject) {
			JSONObject jsonValue = (JSONObject) value;
			if(jsonValue.has("annotation")) {
				JSONObject annotationJson = new JSONObject();
				annotationJson.put("annotation", ((JSONObject) value).getJSONArray("annotation"));
				return annotationJson;
			}
			else {
				throw new IllegalArgumentException("Invalid Json provided for annotation field");
			}
		}
		else if(value instanceof String) {
			if(StringUtils.isEmpty((String) value)) {
				return null;
			}
			else {
				// Parse errors and the recursive call's missing-key error are both caught here, so
				// every bad string gets the same message.
				try {
					return sanitizeAnnotation(new JSONObject((String) value));
				}catch (Exception e) {
					throw new IllegalArgumentException("Invalid value passed for Annotation");
				}
			}
		}
		else {
			throw new IllegalArgumentException("Invalid value passed for Annotation");
		}
	}
	
	/**
	 * Reduces an AR value to its "model" string. A JSON object without "model" throws, but a
	 * String never does: when parsing or the recursive lookup fails, the catch returns the string
	 * unchanged.
	 */
	protected Object sanitizeARField(Object value) throws Exception {
		if(value instanceof JSONObject) {
			JSONObject jsonValue = (JSONObject) value;
			if(jsonValue.has("model")) {
				// sanitizeDefault turns an empty model into null when the null property is
				// enabled.
				String valueToReturn = (String) sanitizeDefault(jsonValue.getString("model"));
				return valueToReturn;
			}
			else {
				throw new IllegalArgumentException("AR field Json must have the key \"model\"");
			}
		}
		else if(value instanceof String) {
			try {
				return sanitizeARField(new JSONObject((String) value));
			}catch (Exception e) {
				return value;
			}
			
		}
		throw new IllegalArgumentException("Invalid value passed for AR field");
	}

	/**
	 * Sanitize the value to a Long type. If the value is instance of String, it is parsed to BigDecimal and converted to long. 
	 */
	protected Object getLong(Object value) {
		if(value instanceof String) {
			if(StringUtils.isEmpty((String) value)) {
				return null;
			}
			// BigDecimal accepts forms such as "1E3". stripTrailingZeros makes "12.0" scale 0, so
			// it becomes 12, while "12.5" keeps scale 1 and is rejected. A malformed string throws
			// NumberFormatException.
			BigDecimal bigDecimal = new BigDecimal((String) value);
			if(bigDecimal.stripTrailingZeros().scale() > 0) {
				throw new IllegalArgumentException("Number field cannot have decimal values");
			}
			// "1E3" has scale -3, passes the check and becomes 1000. longValueExact throws
			// ArithmeticException when the number falls outside the long range.
			return bigDecimal.toBigIntegerExact().longValueExact();
		}
		else {
			// Only Long and Integer are accepted as non-strings; other Number types such as Double
			// are rejected.
			if(value instanceof Long) {
				return value;
			}
			else if(value instanceof Integer) {
				return ((Integer) value).longValue();
			}
			else {
				throw new IllegalArgumentException("The value given is not Long or cannot be converted to a Long");
			}
		}
	}

	/**
	 * Multi-select user fields take a List unchanged, without checking its elements, or a
	 * JSONArray whose elements each go through getLong, so ["42"] becomes [42L]. Single-select
	 * user fields convert the lone value with getLong.
	 */
	protected Object sanitizeUserField(ZCFormField formField, Object value) throws Exception {
		if(formField.isMultiSelectSystemLookupField()) {
			if(value instanceof List<?>) {
				return value;
			}
			else if(value instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) value;
				List<Object> values = new ArrayList<>();
				for(int i = 0; i < jsonArray.length(); ++i) {
					values.add(getLong(jsonArray.get(i)));  
				}
				return values;
			}
			else {
				throw new IllegalArgumentException("Invalid value passed to the User field");
			}
		}
		else {
			return getLong(value);
		}
	}

	/**
	 * An empty string becomes null only when the null property is enabled; otherwise it still goes
	 * through filtering. XSS filtering and surrogate removal run before truncation, so the byte
	 * limit is measured on the final text.
	 */
	private Object sanitizeRichText(ZCFormField formField, Object value) throws MissingMetaObjectException, MetaDataException, DataAccessException {
		if(value instanceof String) {
			if(StringUtils.isEmpty((String) value) && ContextController.isNullPropertyEnabled()) {
				return null;
			}
			value = AppCreatorUtil.filterXss((String) value);
			value = CommonUtil.detectAndRemoveSurrogatePairCharFromText((String) value);
			return TextUtil.truncateByBytes((String) value, FormValidator.getTextColumnMaxLength(formField));
		}
		throw new IllegalArgumentException("Rich text field value should be a instance of String");
	}
	
	/**
	 * Recognises four JSON shapes: a stored file reference with docName and docKey, an image
	 * payload keyed by zcsource, a value nested under the field's label name, or a single entry
	 * whose key is a numeric service type.
	 */
	private Object getFileJson(ZCFormField formField, JSONObject jsonObject) {
		// A JSON object already carrying both document keys is returned unchanged.
		if(jsonObject.has("docName") && jsonObject.has("docKey")) {
			return jsonObject;
		}
		else if(formField.getComponentType().equals(ZCDBFormField.ComponentType.IMAGE) && jsonObject.has("zcsource")) {
			Object imageObject = jsonObject.get("zcsource");
			// zcimagetype defaults to "2". Type "1" puts zcsource into an escaped, XSS-filtered
			// img tag; other types depend on addToStore.
			String imgType = jsonObject.has("zcimagetype") ? jsonObject.get("zcimagetype").toString() : "2";
			// getBoolean throws JSONException when addToStore is missing, even for type "1", where
			// the flag goes unused.
			boolean addToStore = jsonObject.getBoolean("addToStore");
			if(imgType.equals("1")) {
				String imageURL = (String) imageObject;
				return AppCreatorUtil.filterXss("<img src = \"" + escapeHtml(imageURL) + "\" border = \"0\"></img>");
			}
			else {
				// When the image is not to be stored, the no-change marker is returned; otherwise
				// zcsource is run through the file-field conversion again.
				if(!addToStore) {
					return FormConstants.VALUE_NO_CHANGE;
				}
				return sanitizeFileTypeField(formField, imageObject);
			}
		}
		else {
			// A value nested under the field's label name is unwrapped and converted again as a
			// file value.
			if(jsonObject.has(formField.getLabelName())) {
				return sanitizeFileTypeField(formField, jsonObject.get(formField.getLabelName()));
			}
			else if(jsonObject.length() == 1) {
				int serviceType = Integer.parseInt(jsonObject.keys().next());
				JSONObject fileJson = jsonObject.getJSONArray(Integer.toString(serviceType)).getJSONObject(0);
				fileJson.put("source", serviceType);
				return fileJson;
			}
			else {
				throw new IllegalArgumentException("Given JSON object is not valid");
			}	
		}
	}
	
	/**
	 * For a String, only JSONException is caught, whether it comes from parsing or from reading
	 * the parsed object in getFileJson. In either case the raw string is returned; other
	 * exceptions propagate.
	 */
	private Object sanitizeFileTypeField(ZCFormField formField, Object value) {
		if(value == null) {
			return null;
		}
		if(value instanceof JSONObject) {
			return getFileJson(formField, (JSONObject) value);
		}
		else if(value instanceof String) {
			if("".equals(value)) {
				return null;
			}
			try {
				JSONObject jsonObject = new JSONObject((String) value);
				return getFileJson(formField, jsonObject);
			}catch (JSONException exception) {
				return value;
			}
		}
		else {
			throw new IllegalArgumentException("Invalid value passed to the File type field");
		}
	}
	
	/**
	 * Extracts "id". For a JSONObject, a missing id throws JSONException; for a String, any
	 * failure, including a missing id, returns the original string.
	 */
	private Object sanitizeIntegrationField(Object value) {
		if(value instanceof JSONObject) {
			return ((JSONObject) value).get("id");
		}
		else if(value instanceof String) {
			try {
				JSONObject jsonObject = new JSONObject((String) value);
				return jsonObject.get("id");
			}catch (Exception e) {
				return value;
			}
		}
		else {
			throw new IllegalArgumentException("Integration field value must be String or JsonObject");
		}
	}
	
	/**
	 * A List is taken as already-built entities. A JSONArray or a JSON array string is turned into
	 * entities for the referred form; a string that is not a JSON array throws JSONException.
	 */
	private Object sanitizeSubform(ZCFormField formField, Object value) throws Exception {
		if(value instanceof List) {
			return value;
		}
		else if(value instanceof JSONArray) {
			ZCForm refForm = (ZCForm) formField.getRefForm();
			return FormEntityUtil.getSubformEntiryList(refForm, (JSONArray) value);
		}
		else if(value instanceof String) {
			JSONArray jsonArray = new JSONArray((String) value);
			ZCForm refForm = formField.getRefForm();
			return FormEntityUtil.getSubformEntiryList(refForm, jsonArray);	
		}
		else {			
			throw new IllegalArgumentException("Subform field value should be instance of List<Entity>");
		}
	}
	
	/**
	 * Builds anchor markup from a JSON object with the keys zcurl, zclnkname, zctitle and
	 * zctarget. A String is tried as that JSON first, then as a URL expression, then as a plain
	 * address.
	 */
	protected Object sanitizeURL(ZCFormField formField, Object value) {
		if(value instanceof JSONObject) {
			JSONObject urlJSON = (JSONObject) value;
			String urlValue = null;
			String urlDispValue = null;
			String urlTitle = null;
			Form_Url_Field urlCompEntity = formField.getFormUrlFieldEntity();
			// Without zctarget, the target comes from the field configuration: "same" for the
			// same-window setting, otherwise "new", which later adds target="_blank".
			String urlTarget = urlJSON.has("zctarget")?urlJSON.get("zctarget").toString():(urlCompEntity.getTarget().intValue() == Fields.TARGET_SAME_WINDOW?"same":"new");
			// Link name and title are kept only when the field requires them. A null link name
			// makes the anchor text fall back to the URL, and a null title omits the attribute.
			if(urlCompEntity.getLinknameRequired()) {
				urlDispValue = (urlJSON.has("zclnkname")?urlJSON.get("zclnkname").toString():"");
			}
			else {
				urlDispValue = null;
			}
			urlValue = (urlJSON.has("zcurl")?urlJSON.get("zcurl").toString():"");
			if(urlCompEntity.getTitleRequired()) {
				urlTitle = (urlJSON.has("zctitle")?urlJSON.get("zctitle").toString():"");
			}
			else {
				urlTitle = null;
			}
			if(StringUtils.isNotEmpty(urlValue)) {
				if(!isValidURL(urlValue) && isValidURL("http://" + urlValue)) {
					urlValue = "http://" + urlValue;
				}
				StringBuilder stringBuilder = new StringBuilder();
				// Every attribute value and the link text are HTML-escaped, and the finished
				// markup also goes through the XSS filter.
				stringBuilder.append("<a href= \"" + escapeHtml(urlValue) + "\"");
				if(urlTitle != null) {
					stringBuilder.append(" title = \"" + escapeHtml(urlTitle) + "\"");
				}
				if("new".equals(urlTarget)) {
					stringBuilder.append(" target = \"_blank\"");
				}
				stringBuilder.append(">" + escapeHtml(urlDispValue != null ? urlDispValue : urlValue) +"</a>");
				return AppCreatorUtil.filterXss(stringBuilder.toString());
			}
			else {
				// An empty zcurl yields null even if a link name or title was given.
				return null;
			}
		}
		else if(value instanceof String) {
			if(StringUtils.isNotEmpty((String) value)) {
				// Anything thrown by the JSON attempt, including a parse failure or an invalid
				// object, falls through to the plain-string handling below.
				try {
					return sanitizeURL(formField, new JSONObject((String) value));
				}catch (Exception e) {
					try {
						AppCreatorUtil.parseUrlString((String) value,true);
						return value;
					}catch (Exception | TokenMgrError ex) {
						if(isValidURL((String) value)) {
							return "<a href=\"" + escapeHtml((String) value) + "\" target=\"_blank\">" + escapeHtml((String) value) + "</a>";
						}
						else {
							String potentialURL = "http://" + value;
							if(isValidURL(potentialURL)) {
								// The href gets the prefixed address while the visible text keeps
								// what the user typed.
								return "<a href=\"" + escapeHtml(potentialURL) + "\" target=\"_blank\">" + escapeHtml((String) value) + "</a>";
							}
							else {
								return value;
							}
						}
					}
				}
			}
			else {
				// An empty string returns null here whatever the null property says.
				getNullOrEmptyValue((String) value);
				return null;
			}
		}
		else {
			throw new IllegalArgumentException("Value should be instance of String or JSON object");
		}
	}
	
	/**
	 * Passes null through; otherwise escapeHtml4 replaces characters such as & < > " with HTML
	 * entities.
	 */
	private String escapeHtml(String text) {
		return text == null ? null : StringEscapeUtils.escapeHtml4(text);
	}
	
	/**
	 * "Valid" only means java.net.URL accepts the string, which needs a known protocol; host and
	 * path are not otherwise checked.
	 */
	private boolean isValidURL(String url) {
		try {
			@SuppressWarnings("unused")
			URL urlObject = new URL(url);
			return true;
		}catch (MalformedURLException e) {
			return false;
		}
	}
	
	/**
	 * Name and address values are kept as JSON objects. A non-empty string must parse as one, an
	 * empty string gives null, and parse failures are reported as IllegalArgumentException.
	 */
	private Object sanitizeCompositeField(Object value) {
			if(value instanceof JSONObject) {
				return value;
			}
			else if(value instanceof String) {
				try {
					if(StringUtils.isNotEmpty((String) value)) {
						return new JSONObject((String) value);
					}
					else {
						return null;
					}
				}catch (Exception e) {
					throw new IllegalArgumentException("Value for composite field should be JSON String or JSONObject");
				}
			}
			else {
				throw new IllegalArgumentException("Value for composite field should be JSON String or JSONObject");
			}
	}

	/**
	 * A composite referred field means the lookup value is converted with getLong; otherwise the
	 * referred field's own conversion runs on it.
	 */
	private Object sanitizeLookupReferredField(ZCFormField formField, Object value) throws Exception {
			if(formField.isCompositeField()) {
				return getLong(value);
			}
			else {
				return sanitize(formField, value);
			}
	}
	
	/**
	 * List and JSONArray values are allowed only for multi-select lookups, and each element is
	 * converted against the referred field. A "-Select-" string gives null, a multi-select string
	 * is parsed as a JSON array and handled recursively, and other types go straight to the
	 * referred field.
	 */
	protected Object sanitizeLookup(ZCFormField formField, Object value) throws Exception {
		ZCFormField refFormField = formField.getRefFormField();
		if(value instanceof List<?>) {
			if(!formField.isMultiSelectField()) {
				throw new IllegalArgumentException("Single select lookup value should not be List");
			}
			List<?> valueList = (List<?>) value;
			List<Object> outputList = new ArrayList<>();
			for(int i = 0; i < valueList.size(); ++i) {
				Object object = valueList.get(i);
				object = sanitizeLookupReferredField(refFormField, object);
				outputList.add(object);
			}
			return outputList;
		}
		else if(value instanceof JSONArray) {
			if(!formField.isMultiSelectField()) {
				throw new IllegalArgumentException("Single select lookup value should not be JSON Array");
			}
			JSONArray jsonArray = (JSONArray) value;
			List<Object> values = new ArrayList<>();
			for(int i = 0; i < jsonArray.length(); ++i) {
				values.add(sanitizeLookupReferredField(refFormField, jsonArray.get(i)));  
			}
			return values;
		}
		else if(value instanceof String) {
			if(StringUtils.isNotEmpty((String) value)) {
				if(value.equals("-Select-")) {
					return null;
				}
				if(formField.isMultiSelectField()) {
					JSONArray jsonArray = new JSONArray((String) value);
					return sanitizeLookup(formField, jsonArray);
				}
				else {
					return sanitizeLookupReferredField(refFormField, value);
				}
			}
			else {
				return null;
			}
		}
		else {
			return sanitizeLookupReferredField(refFormField, value);
		}
	}

	/**
	 * Subform and lookup checks come first because those fields can also carry the multi-select
	 * component type.
	 */
	private Object sanitizeMultiselect(ZCFormField formField, Object value) throws Exception {
		if(formField.isSubForm()) {
			return sanitizeSubform(formField, value);
		}
		else if(formField.isLookupField()) {
			return sanitizeLookup(formField, value);
		}
		if(value instanceof List) {
			return value;
		}
		else if(value instanceof String[]) {
			if(((String[]) value).length == 0) {
				return null;
			}
			// Arrays.asList returns a fixed-size list backed by the given array.
			return Arrays.asList((String[]) value);
		}
		else if(value instanceof String) {
			if(StringUtils.isNotEmpty((String) value)) {
				// Each element is cast to String, so a JSON string like ["a",1] throws
				// ClassCastException, while ["a","b"] gives [a, b].
				JSONArray arr = new JSONArray((String) value);
				List<String> list = new ArrayList<String>();
				int l = arr.length();
				for(int i=0; i<l; ++i) {
					list.add((String) arr.get(i));
				}
				return list;
			}
			else {
				return null;
			}
		}
		else {
			throw new IllegalArgumentException("Value should be instance of list or String array or String");
		}
	}

	/**
	 * Only exact lowercase "true"/"zc_checked" and "false"/"zc_unchecked" are accepted; any other
	 * string, such as "TRUE", falls through to the exception.
	 */
	private Object sanitizeDecisionBox(Object value) {
		if(value instanceof Boolean) {
			return value;
		}
		else if(value instanceof String) {
			if(StringUtils.isEmpty((String) value)) {
				return null;
			}
			if("zc_checked".equals(value) || "true".equals(value)) {
				return true;
			}
			else if("zc_unchecked".equals(value) || "false".equals(value)) {
				return false;
			}
		}
		throw new IllegalArgumentException("Decision box value must be boolean");
	}

	/**
	 * The pattern is the app date format, a space, and a time format chosen by the 24-hour and
	 * show-seconds settings. The parsed value is shifted from the app time zone to the data
	 * model's default zone.
	 */
	protected Object sanitizeDateTime(ZCFormField formField, Object value) throws Exception {
		if(value instanceof Date) {
			return value;
		}
		ZCApplication app = formField.getForm().getApplicationMeta();
		String dateFormat = app.getDateFormat();
		String timeFormat = DateTimeUtil.getTimeFormat(app.is24HourFormat(), formField.isShowSecondsEnabled());
		String fromTimezone = app.getTimeZone();
		return getDateObject(value, dateFormat + " " + timeFormat, fromTimezone);
	}
	
	/**
	 * Date-only values are parsed with the app date format and get no time zone conversion.
	 */
	protected Object sanitizeDate(ZCFormField formField, Object value) throws Exception {
		if(value instanceof Date) {
			return value;
		}
		String dateFormat = formField.getForm().getApplicationMeta().getDateFormat();
		return getDateObject(value, dateFormat);
	}
	

	private Date getDateObject(Object value, String dateFormat, String fromTimezone) throws ParseException {
		if(value instanceof String) {
			if(StringUtils.isNotEmpty((String) value)) {
				// Non-lenient parsing rejects out-of-range parts such as month 13 with
				// ParseException instead of rolling them over. A new formatter is built on each
				// call because SimpleDateFormat holds mutable state.
				SimpleDateFormat appDateTimeFormatter = new SimpleDateFormat(dateFormat);
				appDateTimeFormatter.setLenient(false);
				Date date = appDateTimeFormatter.parse((String) value);
				return DateTimeUtil.convertTimeZone(date, fromTimezone, DataModelConstants.DEFAULTTIMEZONE);
			}
			else {
				return null;
			}
		}
		else {			
			throw new IllegalArgumentException("Value should be Instance of java.util.Date or app date format String");
		}
	}
	
	
	private Object getDateObject(Object value, String dateFormat) throws ParseException {
		if(value instanceof String) {
			if(StringUtils.isNotEmpty((String) value)) {
				SimpleDateFormat appDateTimeFormatter = new SimpleDateFormat(dateFormat);
				appDateTimeFormatter.setLenient(false);
				return appDateTimeFormatter.parse((String) value);
			}
			else {
				return null;
			}
		}
		else {			
			throw new IllegalArgumentException("Value should be Instance of java.util.Date or app date format String");
		}
	}

	/**
	 * Display types "NUMBER" and "Simple" are stored as longs, so decimals are rejected; every
	 * other display type is stored as a double.
	 */
	protected Object sanitizeNumber(ZCFormField formField, Object value) {
		String displayType = formField.getFormNumberFieldEntity().getDisplayType();
		if("NUMBER".equals(displayType) || "Simple".equals(displayType)) {
			return getLong(value);
		}
		else {
			return sanitizeDecimal(value);
		}
		
	}

	/**
	 * The platform Time type passes through; java.sql.Time and non-empty strings are converted
	 * with Time.from.
	 */
	protected Object sanitizeTime(Object value) {
		if(value instanceof Time) {
			return value;
		}
		if(value instanceof java.sql.Time) {
			return Time.from((java.sql.Time) value);
		}
		else if(value instanceof String) {
			if(StringUtils.isNotEmpty((String) value)) {
				return Time.from((String) value);
			}
			else {
				return null;
			}
		}
		else {			
			throw new IllegalArgumentException("Value should be instance of com.zoho.commons.db.rdbms.datatype.Time or String");
		}
	}

	/**
	 * BigDecimal, Integer and Long are widened to double, so values beyond double precision are
	 * rounded. A bad string throws NumberFormatException, and types such as Float are rejected.
	 */
	protected Object sanitizeDecimal(Object value) {
		if(value instanceof Double) {
			return value;
		}
		else if(value instanceof String) {
			if(StringUtils.isNotEmpty((String) value)) {
				return Double.parseDouble((String) value);
			}
			else {
				return null;
			}
		}
		else if(value instanceof BigDecimal) {
			return ((BigDecimal) value).doubleValue();
		}
		else if(value instanceof Integer || value instanceof Long) {
			return ((Number) value).doubleValue();
		}
		else {
			throw new IllegalArgumentException("Value should be instance of Double or BigDecimal or String");
		}
	}
	
	/**
	 * Only an empty string changes, becoming null when the null property is enabled; whitespace
	 * and non-strings are returned as given.
	 */
	protected Object sanitizeDefault(Object value) {
		if(value instanceof String && StringUtils.isEmpty((String) value) && ContextController.isNullPropertyEnabled()) {
			return null;
		}
		return value;
	}
	
	/**
	 * The same empty-to-null rule as sanitizeDefault, typed for strings.
	 */
	private String getNullOrEmptyValue(String value) {
		if(StringUtils.isEmpty(value) && ContextController.isNullPropertyEnabled()) {
			return null;
		}
		else {
			return value;
		}
	}
	
	/**
	 * Empty strings follow the null-property rule; non-empty strings have surrogate pair
	 * characters removed.
	 */
	private Object sanitizeStringField(Object value) {
		if(value instanceof String) {
			if(StringUtils.isEmpty((String) value)) {
				return getNullOrEmptyValue((String) value);
			}
			else {
				return CommonUtil.detectAndRemoveSurrogatePairCharFromText((String) value);
			}
		}
		else {			
			throw new IllegalArgumentException("Value should be instance of String");
		}
	}
	
	private Object sanitizeTextField(ZCFormField formField, Object value) {
		// Coordinate columns expand scientific notation to a decimal string and then have their
		// decimal places truncated. A non-String value for them goes to string handling and is
		// rejected there.
		if((formField.getColumnName().equals("longitude") || formField.getColumnName().equals("latitude")) && value instanceof String) {
			value = AddressUtil.convertScientificNotationToDecimalString(value.toString());
			return AddressUtil.truncateCoordinateDecimal((String) value);
		}
		else {
			return sanitizeStringField(value);
		}
	}



	/**
	 * Checks the value's toString against the barcode field's settings but returns the original
	 * object. The cast requires the field meta to be a ZCBarcodeField.
	 */
	private Object sanitizeBarcodeField(ZCFormField fieldMeta, Object value) {
		
		if(value == null) {
			return null;
		}
		if(BarCodeFieldUtil.isValidBarcodeValue((ZCBarcodeField)fieldMeta, value.toString())) {
			return value;
		}
		else {
			throw new IllegalArgumentException("Value doesnt meet the standards");
		}
	}
	

}
