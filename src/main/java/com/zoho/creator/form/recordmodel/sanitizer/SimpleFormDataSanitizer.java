/*
 * Converts a raw input value for one form field into the Java type its storage expects, choosing
 * the conversion by the field's component type. sanitize is the only public entry point;
 * sanitizeFormField dispatches to per-type helpers. Those helpers pass already-typed objects
 * through and parse Strings, JSON text or JSONObjects into Long, Double, Date, Time, Boolean,
 * List, JSONObject or escaped HTML. Empty strings usually become null, some only when
 * ContextController.isNullPropertyEnabled() is on. Lookup values go back through sanitize with the
 * referred field, so each element gets that field's own conversion, and unsupported types or
 * shapes raise IllegalArgumentException.
 */
package com.zoho.creator.form.recordmodel.sanitizer;

import com.adventnet.appcreator.parser.urlex.TokenMgrError;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.chain.context.ContextController;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.recordmodel.FormEntityUtil;
import com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleFormDataSanitizer implements FormDataSanitizer {

    /**
     * Shared instance, created on the first getInstance call and returned by every later call.
     */
    private static SimpleFormDataSanitizer simpleFormDataSanitizer;
    Logger logger = Logger.getLogger(SimpleFormDataSanitizer.class.getName());

    public static SimpleFormDataSanitizer getInstance() {
        if (simpleFormDataSanitizer == null) {
            simpleFormDataSanitizer = new SimpleFormDataSanitizer();
        }
        return simpleFormDataSanitizer;
    }

    /**
     * Protected so subclasses can override the protected sanitize helpers while other callers go
     * through getInstance.
     */
    protected SimpleFormDataSanitizer() {
    }

    @Override
    public Object sanitize(ZCFormField formField, Object value) throws Exception {
        return sanitizeFormField(formField, value);
    }

    private Object sanitizeFormField(ZCFormField formField, Object value) throws Exception {
        // A null value returns null before the switch, so even RECORD_STATUS and SECTION give null
        // for null input.
        if (value == null) {
            return null;
        }
        switch (formField.getComponentType()) {
            case DECIMAL:
            case PERCENTAGE:
            case CURRENCY: {
                return sanitizeDecimal(value);
            }
            case NUMBER: {
                return sanitizeNumber(formField, value);
            }
            case RICH_TEXT_AREA: {
                return sanitizeRichText(value);
            }
            case TIME: {
                return sanitizeTime(value);
            }
            case DATE: {
                return sanitizeDate(formField, value);
            }
            case DATE_TIME: {
                return sanitizeDateTime(formField, value);
            }
            case CHECK_BOX: {
                return sanitizeDecisionBox(value);
            }
            case MULTI_SELECT: {
                return sanitizeMultiselect(formField, value);
            }
            case SINGLE_SELECT:
            case INLINE_SINGLE_SELECT: {
                // Lookup is checked before integration, so a field that reports both is treated as
                // a lookup.
                if (formField.isLookupField()) {
                    return sanitizeLookup(formField, value);
                } else if (formField.isIntegrationField()) {
                    return sanitizeIntegrationField(value);
                } else {
                    return sanitizeDefault(value);
                }
            }
            case URL: {
                return sanitizeURL(formField, value);
            }
            case SUB_FORM: {
                return sanitizeSubform(formField, value);
            }
            case INTEGRATION: {
                return sanitizeIntegrationField(value);
            }
            case NAME:
            case ADDRESS: {
                return sanitizeCompositeField(value);
            }
            case IMAGE:
            case AUDIO:
            case VIDEO:
            case FILE_UPLOAD: {
                return sanitizeFileTypeField(formField, value);
            }
            case RECORD_STATUS: {
                // Any non-null input is replaced by UNLOCKED; the given value is ignored.
                return CPAEnums.RecordStatus.UNLOCKED;
            }
            case SECTION: {
                return null;
            }
            case TEXT: {
                return sanitizeTextField(formField, value);
            }
            case TEXT_AREA:
            case PLAIN_TEXT:
            case EMAIL_ADDRESS:
            case PHONE_NUMBER:
            case SIGNATURE: {
                return sanitizeStringField(value);
            }
            case SCRIPT: {
                // Enum.valueOf throws IllegalArgumentException when the column data type name
                // matches no BasicDataType constant; only TIME and DECIMAL columns are converted,
                // and every other script value is stored as given.
                switch (BasicDataType.valueOf(formField.getColumnDataType())) {
                    case TIME: {
                        return sanitizeTime(value);
                    }
                    case DECIMAL: {
                        return sanitizeDecimal(value);
                    }
                    default: {
                        return value;
                    }
                }
            }
            case SYSTEM_LOOKUP: {
                return sanitizeUserField(formField, value);
            }
            case LINK_FIELD:
            case AR:
            case BLUEPRINT_STAGE:
            case BLUEPRINT:
            case DATASOURCE_OPTIONS: {
                // The wrapper, not the component type, decides whether the "model" extraction
                // applies; other fields in this group only get the empty-string rule of
                // sanitizeDefault.
                if (ZCFormFieldWrapper.getInstance(formField).isARField()) {
                    return sanitizeARField(value);
                } else {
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
                return sanitizeBarcodeField(formField, value);
            }
            default: {
                // Any component type not listed above is rejected rather than stored unconverted.
                throw new IllegalArgumentException("Not allowed to insert following form components: " + formField.getComponentType().getStringValue());
            }
        }
    }

    /**
     * Returns a new JSONObject holding only the "annotation" array, so any other keys of the input
     * are dropped; getJSONArray throws if that key holds a non-array. For a String, every failure,
     * including a missing key, is reported with the same generic message.
     */
    private Object sanitizeAnnotation(Object value) {
        if (value instanceof JSONObject) {
            JSONObject jsonValue = (JSONObject) value;
            if (jsonValue.has("annotation")) {
                JSONObject annotationJson = new JSONObject();
                annotationJson.put("annotation", ((JSONObject) value).getJSONArray("annotation"));
                return annotationJson;
            } else {
                throw new IllegalArgumentException("Invalid Json provided for annotation field");
            }
        } else if (value instanceof String) {
            if (StringUtils.isEmpty((String) value)) {
                return null;
            } else {
                try {
                    return sanitizeAnnotation(new JSONObject((String) value));
                } catch (Exception e) {
                    throw new IllegalArgumentException("Invalid value passed for Annotation");
                }
            }
        } else {
            throw new IllegalArgumentException("Invalid value passed for Annotation");
        }
    }

    /**
     * For a JSONObject the "model" string is returned through sanitizeDefault, so an empty model
     * may become null. For a String, any failure, such as text that is not JSON or JSON without
     * "model", returns the text unchanged: "abc" stays "abc", while {"model":"m1"} gives "m1".
     */
    protected Object sanitizeARField(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject jsonValue = (JSONObject) value;
            if (jsonValue.has("model")) {
                String valueToReturn = (String) sanitizeDefault(jsonValue.getString("model"));
                return valueToReturn;
            } else {
                throw new IllegalArgumentException("AR field Json must have the key \"model\"");
            }
        } else if (value instanceof String) {
            try {
                return sanitizeARField(new JSONObject((String) value));
            } catch (Exception e) {
                return value;
            }
        } else {
            throw new IllegalArgumentException("Invalid value passed for AR field");
        }
    }

    /**
     * Converts to Long: "42" gives 42L, Integer 7 gives 7L, "" gives null. A non-integer string
     * such as "12.5" makes Long.valueOf throw NumberFormatException, and types like Double are
     * rejected.
     */
    protected Object getLong(Object value) {
        if (value instanceof String) {
            if (StringUtils.isEmpty((String) value)) {
                return null;
            } else {
                return Long.valueOf((String) value);
            }
        } else if (value instanceof Long) {
            return value;
        } else if (value instanceof Integer) {
            return (long) ((Integer) value);
        } else {
            throw new IllegalArgumentException("The value given is not Long or cannot be converted to a Long");
        }
    }

    private Object sanitizeUserField(ZCFormField formField, Object value) {
        // A multi-select user field accepts a List unchanged, without converting its elements, or
        // a JSONArray whose elements each go through getLong, e.g. ["5",6] gives [5L,6L]; JSON
        // array text is not accepted here.
        if (formField.isMultiSelectSystemLookupField()) {
            if (value instanceof List) {
                return value;
            } else if (value instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) value;
                List<Object> values = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    values.add(getLong(jsonArray.get(i)));
                }
                return values;
            } else {
                throw new IllegalArgumentException("Invalid value passed to the User field");
            }
        } else {
            return getLong(value);
        }
    }

    private Object sanitizeRichText(Object value) {
        if (value instanceof String) {
            // An empty string becomes null only when the null property is on; otherwise it still
            // runs through the XSS filter and the surrogate-pair removal.
            if (StringUtils.isEmpty((String) value) && ContextController.isNullPropertyEnabled()) {
                return null;
            }
            // The XSS filter runs before the surrogate-pair characters are removed, and the
            // returned value is the result of both steps.
            value = AppCreatorUtil.filterXss(((String) value));
            return CommonUtil.detectAndRemoveSurrogatePairCharFromText((String) value);
        } else {
            throw new IllegalArgumentException("Rich text field value should be a instance of String");
        }
    }

    private Object getFileJson(ZCFormField formField, JSONObject jsonObject) {
        // Four JSON shapes are tried in this order: a stored document with both "docName" and
        // "docKey", returned as is; an image "zcsource"; a key equal to the field's label name; or
        // a single numeric key.
        if (jsonObject.has("docName") && jsonObject.has("docKey")) {
            return jsonObject;
        } else if (formField.getComponentType().equals(ZCDBFormField.ComponentType.IMAGE) && jsonObject.has("zcsource")) {
            Object imageObject = jsonObject.get("zcsource");
            // Without "zcimagetype" the type defaults to "2". Only "1" is embedded as an img tag;
            // any other type depends on "addToStore", which defaults to true when absent.
            String imgType = jsonObject.has("zcimagetype") ? jsonObject.get("zcimagetype").toString() : "2";
            boolean addToStore = jsonObject.optBoolean("addToStore", true);
            if (imgType.equals("1")) {
                // For type "1" the source must be a String; it is HTML-escaped into the src
                // attribute and the whole tag is passed through the XSS filter.
                String imageURL = (String) imageObject;
                return AppCreatorUtil.filterXss("<img src = \"" + StringEscapeUtils.escapeHtml(imageURL) + "\" border = \"0\"></img>");
            } else {
                if (!addToStore) {
                    // Returns the FormConstants.VALUE_NO_CHANGE marker instead of a file value.
                    return FormConstants.VALUE_NO_CHANGE;
                } else {
                    // The source goes back through sanitizeFileTypeField, so it may itself be a
                    // document JSON, JSON text or a plain string.
                    return sanitizeFileTypeField(formField, imageObject);
                }
            }
        } else if (jsonObject.has(formField.getLabelName())) {
            // The value stored under the label-name key is unwrapped and converted recursively.
            return sanitizeFileTypeField(formField, jsonObject.get(formField.getLabelName()));
        } else if (jsonObject.length() == 1) {
            // The single key must be numeric text, or parseInt throws NumberFormatException. Its
            // value must be an array whose first object is taken and tagged with "source". For
            // example, {"3":[{...}]} returns that inner object with "source" set to 3.
            int serviceType = Integer.parseInt((String) jsonObject.keys().next());
            JSONObject fileJson = jsonObject.getJSONArray(Integer.toString(serviceType)).getJSONObject(0);
            fileJson.put("source", serviceType);
            return fileJson;
        } else {
            throw new IllegalArgumentException("Given JSON object is not valid");
        }
    }

    private Object sanitizeFileTypeField(ZCFormField formField, Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof JSONObject) {
            return getFileJson(formField, (JSONObject) value);
        } else if (value instanceof String) {
            // Only the exact empty string becomes null here, regardless of the null property.
            if (("").equals(value)) {
                return null;
            }
            try {
                // The JSONException catch also covers errors raised inside getFileJson, such as a
                // non-array under the numeric key. Those return the raw string, while
                // IllegalArgumentException and NumberFormatException still propagate.
                JSONObject jsonObject = new JSONObject((String) value);
                return getFileJson(formField, jsonObject);
            } catch (JSONException exception) {
                // Text that is not JSON, such as a plain file name or path, is stored unchanged.
                return value;
            }
        } else {
            throw new IllegalArgumentException("Invalid value passed to the File type field");
        }
    }

    private Object sanitizeIntegrationField(Object value) {
        if (value instanceof JSONObject) {
            // JSONObject.get throws JSONException when "id" is missing, so an object without an id
            // fails here.
            return ((JSONObject) value).get("id");
        } else if (value instanceof String) {
            // Any failure on the String path, whether the text is not JSON or has no "id", returns
            // the string itself. For example, {"id":"9"} gives "9", and 9 as plain text gives "9".
            try {
                JSONObject jsonObject = new JSONObject((String) value);
                return jsonObject.get("id");
            } catch (Exception e) {
                return value;
            }
        } else {
            throw new IllegalArgumentException("Integration field value must be String or JsonObject");
        }
    }

    private Object sanitizeSubform(ZCFormField formField, Object value) throws Exception {
        if (value instanceof List) {
            // A List is taken to be the already-built entity list and is not checked.
            return value;
        } else if (value instanceof JSONArray) {
            ZCForm refForm = formField.getRefForm();
            return FormEntityUtil.getSubformEntiryList(refForm, (JSONArray) value);
        } else if (value instanceof String) {
            // Unlike several other helpers, an empty or malformed string is not turned into null
            // here; the JSONArray parse error propagates to the caller.
            JSONArray jsonArray = new JSONArray(((String) value));
            ZCForm refForm = formField.getRefForm();
            return FormEntityUtil.getSubformEntiryList(refForm, jsonArray);
        } else {
            throw new IllegalArgumentException("Subform field value should be instance of List<Entity>");
        }
    }

    protected Object sanitizeURL(ZCFormField formField, Object value) {
        if (value instanceof JSONObject) {
            JSONObject urlJSON = (JSONObject) value;
            Form_Url_Field urlCompEntity = formField.getFormUrlFieldEntity();
            // An explicit "zctarget" wins. Otherwise the field's configured target maps to "same"
            // for a same-window target and to "new" for anything else.
            String urlTarget = urlJSON.has("zctarget") ? urlJSON.get("zctarget").toString() : urlCompEntity.getTarget().intValue() == Fields.TARGET_SAME_WINDOW ? "same" : "new";
            String urlTitle = null;
            String urlDispValue = null;
            // Link name and title are read only when the field requires them; if required but
            // absent they become "", which still counts as present below.
            if (urlCompEntity.getLinknameRequired()) {
                urlDispValue = urlJSON.has("zclnkname") ? urlJSON.get("zclnkname").toString() : "";
            }
            String urlValue = urlJSON.has("zcurl") ? urlJSON.get("zcurl").toString() : "";
            if (urlCompEntity.getTitleRequired()) {
                urlTitle = urlJSON.has("zctitle") ? urlJSON.get("zctitle").toString() : "";
            }
            // An empty "zcurl" yields null, whatever link name or title was given.
            if (StringUtils.isNotEmpty(urlValue)) {
                if (!isValidURL(urlValue)) {
                    if (isValidURL("http://" + urlValue)) {
                        urlValue = "http://" + urlValue;
                    }
                }
                StringBuilder stringBuilder = new StringBuilder();
                // Every attribute value and the link text are HTML-escaped, and the finished
                // anchor is passed through the XSS filter.
                stringBuilder.append("<a href= \"" + StringEscapeUtils.escapeHtml(urlValue) + "\"");
                if (urlTitle != null) {
                    stringBuilder.append(" title = \"" + StringEscapeUtils.escapeHtml(urlTitle) + "\"");
                }
                // Only "new" opens in a new window; "same" or any other zctarget string adds no
                // target attribute.
                if ("new".equals(urlTarget)) {
                    stringBuilder.append(" target = \"_blank\"");
                }
                // The link text is the link name when the field requires one, even if it is "",
                // and is the URL itself otherwise.
                stringBuilder.append(">" + StringEscapeUtils.escapeHtml((urlDispValue != null) ? urlDispValue : urlValue) + "</a>");
                return AppCreatorUtil.filterXss(stringBuilder.toString());
            } else {
                return null;
            }
        } else if (value instanceof String) {
            if (StringUtils.isNotEmpty((String) value)) {
                try {
                    // Any failure on the JSON path, whether parsing or building the link, falls
                    // through to the plain-string handling below.
                    return sanitizeURL(formField, new JSONObject((String) value));
                } catch (Exception e) {
                    try {
                        // If the URL-string parser accepts the text, it is returned unchanged.
                        // TokenMgrError is an Error, not an Exception, so it has to be caught
                        // explicitly to reach the fallbacks.
                        AppCreatorUtil.parseUrlString((String) value, Boolean.TRUE);
                        return value;
                    } catch (Exception | TokenMgrError ex) {
                        // A parseable URL becomes an anchor whose href and text are both the
                        // escaped value and which always opens in a new window.
                        if (this.isValidURL((String) value)) {
                            String escapedValue = StringEscapeUtils.escapeHtml((String) value);
                            return AppCreatorUtil.filterXss("<a href=\"" + escapedValue + "\" target=\"_blank\">" + escapedValue + "</a>");
                        } else {
                            String potentialURL = "http://" + value;
                            if (this.isValidURL(potentialURL)) {
                                // With the prefix added, the href uses the prefixed URL while the
                                // visible text keeps what the user typed; text that stays invalid
                                // even with the prefix is returned as plain text.
                                return AppCreatorUtil.filterXss("<a href=\"" + StringEscapeUtils.escapeHtml(potentialURL) + "\" target=\"_blank\">" + StringEscapeUtils.escapeHtml((String) value) + "</a>");
                            }
                            return value;
                        }
                    }
                }
            } else {
                return this.getNullOrEmptyValue((String) value);
            }
        } else {
            throw new IllegalArgumentException("Value should be instance of String or JSON object");
        }
    }

    /**
     * A string counts as valid when java.net.URL can build it, which needs a protocol with a known
     * handler; no connection is opened.
     */
    private boolean isValidURL(String url) {
        try {
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * An empty string becomes null regardless of the null property, and text that is not a JSON
     * object is rejected.
     */
    private Object sanitizeCompositeField(Object value) {
        if (value instanceof JSONObject) {
            return value;
        } else if (value instanceof String) {
            try {
                if (StringUtils.isNotEmpty((String) value)) {
                    return new JSONObject((String) value);
                } else {
                    return null;
                }
            } catch (Exception e) {
                throw new IllegalArgumentException("Value for composite field should be JSON String or JSONObject");
            }
        } else {
            throw new IllegalArgumentException("Value for composite field should be JSON String or JSONObject");
        }
    }

    private Object sanitizeLookupReferredField(ZCFormField formField, Object value) throws Exception {
        // When the referred field is composite, the value is converted to a Long rather than
        // through that field's own type; otherwise the full sanitize dispatch runs for the
        // referred field, so a lookup to a date field parses date text.
        if (formField.isCompositeField()) {
            return getLong(value);
        } else {
            return sanitize(formField, value);
        }
    }

    protected Object sanitizeLookup(ZCFormField formField, Object value) throws Exception {
        // Elements are converted with the referred field's metadata, not this lookup field's.
        ZCFormField refFormField = formField.getRefFormField();
        if (value instanceof List) {
            if (formField.isMultiSelectField()) {
                // Each list element is converted separately and the results go into a new list, so
                // the caller's list is not modified.
                List valueList = (List) value;
                List outputList = new ArrayList<>();
                for (int i = 0; i < valueList.size(); i++) {
                    Object object = valueList.get(i);
                    object = sanitizeLookupReferredField(refFormField, object);
                    outputList.add(object);
                }
                return outputList;
            } else {
                throw new IllegalArgumentException("Single select lookup value should not be List");
            }
        } else if (value instanceof JSONArray) {
            if (formField.isMultiSelectField()) {
                JSONArray jsonArray = (JSONArray) value;
                List<Object> values = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    values.add(sanitizeLookupReferredField(refFormField, jsonArray.get(i)));
                }
                return values;
            } else {
                throw new IllegalArgumentException("Single select lookup value should not be JSON Array");
            }
        } else if (value instanceof String) {
            if (StringUtils.isNotEmpty((String) value)) {
                // The "-Select-" placeholder and the empty string both mean no selection and
                // return null, regardless of the null property.
                if (value.equals("-Select-")) {
                    return null;
                }
                if (formField.isMultiSelectField()) {
                    // For a multi-select lookup the text must be a JSON array, which is parsed and
                    // sent back through the JSONArray branch above.
                    JSONArray jsonArray = new JSONArray(((String) value));
                    return sanitizeLookup(formField, jsonArray);
                } else {
                    return sanitizeLookupReferredField(refFormField, value);
                }
            } else {
                return null;
            }
        } else {
            // Other types, such as a Long id, go straight to the referred field's conversion, with
            // no check for multi-select.
            return sanitizeLookupReferredField(refFormField, value);
        }
    }

    private Object sanitizeMultiselect(ZCFormField formField, Object value) throws Exception {
        // Subform and lookup are checked first, so those fields use their own rules before the
        // value's type is looked at.
        if (formField.isSubForm()) {
            return sanitizeSubform(formField, value);
        } else if (formField.isLookupField()) {
            return sanitizeLookup(formField, value);
        } else if (value instanceof List) {
            return value;
        } else if (value instanceof String[]) {
            if (((String[]) value).length == 0) {
                return null;
            }
            // Arrays.asList gives a fixed-size list backed by the given array; an empty array
            // gives null.
            return Arrays.asList(((String[]) value));
        } else if (value instanceof String) {
            if (StringUtils.isNotEmpty((String) value)) {
                // The text must be a JSON array whose elements are strings, since each element is
                // cast to String: ["a","b"] gives a list of "a" and "b", while a number element
                // fails the cast.
                JSONArray arr = new JSONArray((String) value);
                List<String> list = new ArrayList<>();
                int l = arr.length();
                for (int i = 0; i < l; i++) {
                    list.add((String) arr.get(i));
                }
                return list;
            } else {
                return null;
            }
        } else {
            throw new IllegalArgumentException("Value should be instance of list or String array or String");
        }
    }

    private Object sanitizeDecisionBox(Object value) {
        if (value instanceof Boolean) {
            return value;
        } else if (value instanceof String) {
            if (StringUtils.isEmpty((String) value)) {
                return null;
            }
            // Matching is exact and case-sensitive: "zc_checked" and "true" give true,
            // "zc_unchecked" and "false" give false. Any other non-empty string such as "TRUE" or
            // "1", and any non-Boolean type, falls through to the exception.
            if ("zc_checked".equals((String) value) || "true".equals((String) value)) {
                return true;
            } else if ("zc_unchecked".equals((String) value) || "false".equals((String) value)) {
                return false;
            }
        }
        throw new IllegalArgumentException("Decision box value must be boolean");
    }

    protected Object sanitizeDateTime(ZCFormField formField, Object value) throws Exception {
        // A Date is returned as given, with no time zone conversion; only strings are shifted.
        if (value instanceof Date) {
            return value;
        }
        ZCApplication app = formField.getForm().getApplicationMeta();
        String dateFormat = app.getDateFormat();
        // The pattern is the app's date format and a time format chosen by the app's 24-hour
        // setting and the field's show-seconds setting, joined by one space.
        String timeFormat = DateTimeUtil.getTimeFormat(app.is24HourFormat(), formField.isShowSecondsEnabled());
        String fromTimezone = app.getTimeZone();
        return getDateObject(value, dateFormat + " " + timeFormat, fromTimezone);
    }

    protected Object sanitizeDate(ZCFormField formField, Object value) throws Exception {
        if (value instanceof Date) {
            return value;
        }
        String dateFormat = formField.getForm().getApplicationMeta().getDateFormat();
        return getDateObject(value, dateFormat);
    }

    /**
     * A new SimpleDateFormat is built for each call, so no formatter state is shared between
     * calls; ParseException from non-matching text goes to the caller.
     */
    private Date getDateObject(Object value, String dateFormat, String fromTimezone) throws ParseException {
        if (value instanceof String) {
            if (StringUtils.isNotEmpty((String) value)) {
                DateFormat appDateTimeFormatter = new SimpleDateFormat(dateFormat);
                Date date = appDateTimeFormatter.parse((String) value);
                // The parsed date is then shifted from the app's time zone to
                // DataModelConstants.DEFAULTTIMEZONE.
                return DateTimeUtil.convertTimeZone(date, fromTimezone, DataModelConstants.DEFAULTTIMEZONE);
            } else {
                return null;
            }
        } else {
            throw new IllegalArgumentException("Value should be Instance of java.util.Date or app date format String");
        }
    }

    /**
     * Date-only variant: the text is parsed with the app date format, and no time zone conversion
     * is applied.
     */
    private Object getDateObject(Object value, String dateFormat) throws ParseException {
        if (value instanceof String) {
            if (StringUtils.isNotEmpty((String) value)) {
                DateFormat appDateTimeFormatter = new SimpleDateFormat(dateFormat);
                return appDateTimeFormatter.parse((String) value);
            } else {
                return null;
            }
        } else {
            throw new IllegalArgumentException("Value should be Instance of java.util.Date or app date format String");
        }
    }

    protected Object sanitizeNumber(ZCFormField formField, Object value) {
        // "NUMBER" and "Simple" display types store whole numbers, so "12" gives 12L. Any other
        // display type goes through sanitizeDecimal, so the same "12" gives 12.0, and "12.5" is
        // accepted there but fails in getLong.
        String displayType = formField.getFormNumberFieldEntity().getDisplayType();
        if ("NUMBER".equals(displayType) || "Simple".equals(displayType)) {
            return getLong(value);
        } else {
            return sanitizeDecimal(value);
        }
    }

    protected Object sanitizeTime(Object value) {
        if (value instanceof Time) {
            return value;
        } else if (value instanceof java.sql.Time) {
            // java.sql.Time is converted to the storage Time type, and a non-empty string is
            // parsed by Time.from.
            return Time.from((java.sql.Time) value);
        } else if (value instanceof String) {
            if (StringUtils.isNotEmpty((String) value)) {
                return Time.from((String) value);
            } else {
                return null;
            }
        } else {
            throw new IllegalArgumentException("Value should be instance of com.zoho.commons.db.rdbms.datatype.Time or String");
        }
    }

    protected Object sanitizeDecimal(Object value) {
        if (value instanceof Double) {
            return value;
        } else if (value instanceof String) {
            if (StringUtils.isNotEmpty((String) value)) {
                // Double.parseDouble accepts forms like "1e3", giving 1000.0, and throws
                // NumberFormatException for non-numeric text.
                return Double.parseDouble(((String) value));
            } else {
                return null;
            }
        } else if (value instanceof BigDecimal) {
            // BigDecimal is narrowed to a double, so digits beyond double precision are lost;
            // Integer and Long are widened, while Float or Short are rejected.
            return ((BigDecimal) value).doubleValue();
        } else if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).doubleValue();
        } else {
            throw new IllegalArgumentException("Value should be instance of Double or BigDecimal or String");
        }
    }

    /**
     * Only the empty string changes, becoming null when the null property is on; every other
     * value, of any type, is returned as given.
     */
    protected Object sanitizeDefault(Object value) {
        if (value instanceof String) {
            if (StringUtils.isEmpty((String) value) && ContextController.isNullPropertyEnabled()) {
                return null;
            }
            return value;
        } else {
            return value;
        }
    }

    /**
     * Same empty-string rule as sanitizeDefault, typed for callers that already hold a String.
     */
    private String getNullOrEmptyValue(String value) {
        if (StringUtils.isEmpty(value) && ContextController.isNullPropertyEnabled()) {
            return null;
        }
        return value;
    }

    /**
     * Non-string values, for example a numeric phone number, are rejected; non-empty strings have
     * surrogate-pair characters handled by CommonUtil.
     */
    private Object sanitizeStringField(Object value) {
        if (value instanceof String) {
            if (StringUtils.isEmpty((String) value)) {
                return getNullOrEmptyValue((String) value);
            }
            return CommonUtil.detectAndRemoveSurrogatePairCharFromText((String) value);
        } else {
            throw new IllegalArgumentException("Value should be instance of String");
        }
    }

    private Object sanitizeTextField(ZCFormField formField, Object value) {
        // Coordinate fields may arrive in scientific notation
        if ((formField.getColumnName().equals("longitude") || formField.getColumnName().equals("latitude")) && value instanceof String) {
            // Conversion runs before truncation, so the truncation step always receives a plain
            // decimal string; this path skips the empty-string and surrogate handling of other
            // text fields.
            value = AddressUtil.convertScientificNotationToDecimalString(value.toString());
            return AddressUtil.truncateCoordinateDecimal(((String) value));
        }
        return sanitizeStringField(value);
    }

    private Object sanitizeBarcodeField(ZCFormField fieldMeta, Object value) {
        if (value == null) {
            return null;
        }
        // The barcode is checked against the field's own settings using its string form, but a
        // valid value is returned with its original type, not as that string.
        if (BarCodeFieldUtil.isValidBarcodeValue((ZCBarcodeField) fieldMeta, value.toString())) {
            return value;
        }
        throw new IllegalArgumentException("Value doesnt meet the standards");
    }
}
