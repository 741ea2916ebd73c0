/*
 * Turns the raw field values of one report record into the values a /api/v2 records response
 * carries: strings, JSONObjects or JSONArrays. Each overridden Formatter hook handles one field
 * type and receives the view field, the form field and the raw value. Image, file, audio, video
 * and signature values become download paths. Those paths are built from the scope and app in
 * AuthUtil.variables, the view link name, the record id and the field label. Subform, lookup and
 * related hooks walk the record's related records and format nested values through
 * formatSubformFileFields, formatURL and formatComposite. They then pass the row count to
 * ViewUtil.validateMultiSelectData.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GetRecordsFormatter extends Formatter {

	private static final Logger LOGGER = Logger.getLogger(GetRecordsFormatter.class.getName());
	
	@Override
	public Object formatDefault(ZCViewField field, ZCFormField fField, Object value) throws Exception {

		if (value != null) {
			return value;
		}
		return "";
	}

	@Override
	public Object formatImage(ZCViewField field, ZCFormField fField, Object value) throws Exception {

		if (value == null || value.toString().isEmpty()) {
			return "";
		}
		String recValue = value.toString();
		String returnValue = "";
		// The filepath parameter keeps only the text after the last slash of the chosen address,
		// so a source ending in /sharedBy/x/pic.jpg gives ?filepath=pic.jpg.
		if (recValue.indexOf("<img") != -1 && recValue.indexOf("src") != -1 && recValue.indexOf("/sharedBy/") != -1) {
			Variables vars = AuthUtil.variables.get();
			StringBuilder sb = new StringBuilder();
			sb.append("/api/v2/").append(vars.getScope().getScopeName());
			sb.append("/").append(vars.getApplication().getProductionAppName());
			sb.append("/report/").append(field.getView().getViewLinkName());
			// The current record's value for the form field at index 0 serves as the record
			// segment of the path, so record must already be set.
			sb.append("/").append(record.getValue(field.getForm().getFormField(0).getFormComponentId()));
			sb.append("/").append(field.getFormField().getLabelName());
			sb.append("/").append("download");

			try {
				Elements imgDoc = Jsoup.parse(recValue).select("img[src]");
				// A downqual attribute on the img, when present, is preferred over src.
				String filepath = imgDoc.hasAttr("downqual") ? imgDoc.attr("downqual") : imgDoc.attr("src");
				sb.append("?filepath=");
				sb.append(filepath.substring(filepath.lastIndexOf("/") + 1));
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Corruption in Image");
				returnValue = returnValue.replace("<img src = \"", "");
				if (returnValue.indexOf("\"") > 0) {
					returnValue = returnValue.substring(0, returnValue.indexOf("\""));
				}
			}
			// The built path is appended whatever the parse outcome, so this branch returns a
			// download path even when parsing failed before a filepath was added.
			returnValue += sb.toString();
		} else if (recValue.indexOf("<img") != -1 && recValue.indexOf("src") != -1) {
			try {
				Elements imgDoc = Jsoup.parse(recValue).select("img[src]");
				// Outside the /sharedBy/ case, the image address is returned whole, with no
				// download path around it.
				returnValue = imgDoc.hasAttr("downqual") ? imgDoc.attr("downqual") : imgDoc.attr("src");
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Corruption in Image");
				returnValue = returnValue.replace("<img src = \"", "");
				if (returnValue.indexOf("\"") > 0) {
					returnValue = returnValue.substring(0, returnValue.indexOf("\""));
				}
			}

		} else {
			returnValue = recValue;
		}
		return returnValue;
	}

	@Override
	public Object formatMultiline(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		return value;
	}

	@Override
	public Object formatEmail(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		return value;
	}

	@Override
	public Object formatCheckbox(ZCViewField field, Object value) throws Exception {

		String decisionTrue = field.getSelectedDecision() == null ? "true" : field.getSelectedDecision();
		String decisionFalse = field.getUnSelectedDecision() == null ? "false" : field.getUnSelectedDecision();
		return String.valueOf(value).equals("true") ? decisionTrue : decisionFalse;
	}

	@Override
	public Object formatNumber(ZCViewField vfield, ZCFormField fField, Object value) throws Exception {
		ZCFormField field = vfield.getFormField();
		int decimalPlace = field.getFormNumberFieldEntity().getDecimalLength();
		if (decimalPlace >= 0) {
			BigDecimal decValue = new BigDecimal(value.toString());
			decValue = decValue.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
			value = decValue.toString();
		}

		return value;
	}

	@Override
	public Object formatDate(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		if (value == null) {
			return "";
		}

		String propValue = field.getDatePreviewProperty();

		if (propValue != null) {
			try {
				DateFormat format = new SimpleDateFormat(dateFormat);
				Date date = format.parse(value.toString());
				Object formattedvalue = datePropertyHandling(Integer.parseInt(propValue), date,
						fField.isShowSecondsEnabled(), fField.is24HourFormat());
				// The identity test against "" works because datePropertyHandling's default branch
				// returns the same interned empty literal. Unknown property codes therefore keep
				// the stored value, while the other branches build new strings.
				if (formattedvalue != "") {
					value = formattedvalue;
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Api Date formatter Exp" + e);
			}

		}

		return value;
	}

	@Override
	public Object formatTime(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		if (value != "" && value != null) {
			Pair<Boolean, Boolean> booleanPair = new Pair<Boolean, Boolean>(is24HourFormat,
					fField.isShowSecondsEnabled());
			Time time = Time.from((String) value);
			return time.format((Time.TimeFormat) CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
		} else {
			return "";
		}
	}

	@Override
	public Object formatDateTime(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		if (value == null) {
			return "";
		}
		String propValue = field.getDatePreviewProperty();
		String savedTimeFormat = DateTimeUtil.getTimeFormat(is24HourFormat, true);
		DateFormat savedDateTimeFormat = new SimpleDateFormat(dateFormat + " " + savedTimeFormat);
		Date date = savedDateTimeFormat.parse(value.toString());

		if (propValue != null && !propValue.equals("0")) {
			try {

				Object formattedvalue = datePropertyHandling(Integer.parseInt(propValue), date,
						fField.isShowSecondsEnabled(), is24HourFormat);
				if (formattedvalue != "") {
					value = formattedvalue;
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Api DateTime formatter Exp" + e);
			}

		} else {
			String timeFormat = DateTimeUtil.getTimeFormat(is24HourFormat, fField.isShowSecondsEnabled());
			DateFormat appDateTimeFormat = new SimpleDateFormat(dateFormat + " " + timeFormat);
			value = appDateTimeFormat.format(date);
		}
		return value;
	}

	@Override
	public Object formatLinkField(ZCViewField field, ZCFormField fField, Object value, Record rec) throws Exception {
		if (value == "" || value == null) {
			return "";
		}
		return value;
	}

	/**
	 * Maps a property code to one part of the date. Code 1 gives the two-digit day (day 5 becomes
	 * "05"), 2 the English month name, 3 the year, 4 the English weekday and 5 the month name plus
	 * year. Code 6 applies the inherited dateFormat, and 7 the time format from the two flags. Any
	 * other code returns "".
	 */
	public Object datePropertyHandling(int propertyvalue, Date date, Boolean isShowSecondsEnabled, Boolean is24HourFormat) {
		// Calendar.getInstance uses the JVM default time zone for day and year, while month and
		// weekday names are forced to English.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String timeFormat = DateTimeUtil.getTimeFormat(is24HourFormat, isShowSecondsEnabled);
		
		switch (propertyvalue) {
		case 1:
			return "" + new DecimalFormat("00").format(cal.get(Calendar.DAY_OF_MONTH));
		case 2:
			return "" + new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date.getTime());
		case 3:
			return "" + cal.get(Calendar.YEAR);
		case 4:
			return "" + new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date.getTime());
		case 5:
			return new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date.getTime()) + " "
					+ cal.get(Calendar.YEAR);
		case 6:
			return new SimpleDateFormat(dateFormat).format(date);
		case 7:
			return new SimpleDateFormat(timeFormat).format(date);
		default:
			return "";
		}
	}

	@Override
	public Object formatFileUpload(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		String returnValue = "";

		Variables vars = AuthUtil.variables.get();
		if (value == null || value.toString().isEmpty()) {
			return returnValue;
		}
		// String.split drops trailing empty items, so "a.pdf," gives one path, while an inner
		// empty item such as "a,,b" still yields a path with an empty filepath.
		String[] fileArray = value.toString().split(",");
		for (int fileIndex = 0, fileArrayLength = fileArray.length; fileIndex < fileArrayLength; fileIndex++) {
			StringBuilder sb = new StringBuilder();
			sb.append("/api/v2/").append(vars.getScope().getScopeName());
			sb.append("/").append(vars.getApplication().getProductionAppName());
			sb.append("/report/").append(field.getView().getViewLinkName());
			sb.append("/").append(record.getValue(field.getForm().getFormField(0).getFormComponentId()));
			sb.append("/").append(field.getFormField().getLabelName());
			sb.append("/").append("download");
			sb.append("?filepath=").append(fileArray[fileIndex]);

			// The comma is prepended only from the second path on, so no trailing separator has to
			// be trimmed.
			returnValue += (fileIndex > 0 ? "," : "") + sb.toString();
		}
		return returnValue;
	}

	@Override
	public Object formatAudioUpload(ZCViewField field, Object value) throws Exception {
		String returnValue = "";

		Variables vars = AuthUtil.variables.get();
		if (value == null || value.toString().isEmpty()) {
			return returnValue;
		}

		String[] fileArray = value.toString().split(",");
		for (int fileIndex = 0, fileArrayLength = fileArray.length; fileIndex < fileArrayLength; fileIndex++) {
			StringBuilder sb = new StringBuilder();
			sb.append("/api/v2/").append(vars.getScope().getScopeName());
			sb.append("/").append(vars.getApplication().getProductionAppName());
			sb.append("/report/").append(field.getView().getViewLinkName());
			sb.append("/").append(record.getValue(field.getForm().getFormField(0).getFormComponentId()));
			sb.append("/").append(field.getFormField().getLabelName());
			sb.append("/").append("download");
			sb.append("?filepath=").append(fileArray[fileIndex]);

			returnValue += (fileIndex > 0 ? "," : "") + sb.toString();
		}

		return returnValue;
	}

	@Override
	public Object formatVideoUpload(ZCViewField field, Object value) throws Exception {
		String returnValue = "";

		Variables vars = AuthUtil.variables.get();
		if (value == null || value.toString().isEmpty()) {
			return returnValue;
		}

		String[] fileArray = value.toString().split(",");
		for (int fileIndex = 0, fileArrayLength = fileArray.length; fileIndex < fileArrayLength; fileIndex++) {
			StringBuilder sb = new StringBuilder();
			sb.append("/api/v2/").append(vars.getScope().getScopeName());
			sb.append("/").append(vars.getApplication().getProductionAppName());
			sb.append("/report/").append(field.getView().getViewLinkName());
			sb.append("/").append(record.getValue(field.getForm().getFormField(0).getFormComponentId()));
			sb.append("/").append(field.getFormField().getLabelName());
			sb.append("/").append("download");
			sb.append("?filepath=").append(fileArray[fileIndex]);

			returnValue += (fileIndex > 0 ? "," : "") + sb.toString();
		}
		return returnValue;
	}

	@Override
	public Object formatSignature(ZCViewField field, ZCFormField fField, Object value) throws Exception {

		if (value != null && !StringUtils.isEmpty(value.toString())) {
			Variables vars = AuthUtil.variables.get();

			// In a Creator 5 app whose view attributes set isRelatedView to true, the path names
			// the inherited parentView instead of the field's own view, so parentView must be set
			// in that case.
			boolean isRelatedView = ZohoCreatorUtil.isCreator5App(vars.getApplication().getAppId())
					&& (viewAttr.getAttrVal("isRelatedView") != null)
					&& Boolean.parseBoolean(viewAttr.getAttrVal("isRelatedView").toString());
			Object recordLinkID = record.getValue(field.getForm().getFormField(0).getFormComponentId());
			String viewLinkName = isRelatedView ? parentView.getViewLinkName() : field.getView().getViewLinkName();
			String urlVal = "/api/v2/" + vars.getScope().getScopeName() + "/"
					+ vars.getApplication().getProductionAppName() + "/report/" + viewLinkName + "/" + recordLinkID + "/"
					+ field.getFormField().getLabelName() + "/" + "download" + "?filepath=" + value;
			return urlVal;
		}
		return "";
	}

	@Override
	public Object formatIntegration(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		return value;
	}

	@Override
	public Object formatSelect(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		if (value instanceof Collection) {
			JSONArray options = new JSONArray();
			for (Object val : (Collection<?>) value) {
				options.put(val.toString());
			}
			return options;
		}
		return value;
	}

	@Override
	public Object formatSubform(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		ZCView view = field.getView();
		ZCView childView = null;
		boolean isLinkedView = field.getLinkedViewCompId() != -1L;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		if (isLinkedView) {
			childView = mmb.getView(field.getLinkedViewCompId());
		}

		return getSubFormWrap(isLinkedView, view, childView, field, fField);
	}

	/**
	 * Walks the subform rows linked through the field's mapping select field, in the order given
	 * by getSubFormSorting. It returns a JSONArray of objects holding each row's "ID" and a
	 * "display_value" made of the field's own value followed by its merge fields. Null rows are
	 * skipped and not counted.
	 */
	private Object getSubFormWrap(boolean isLinkedView, ZCView view, ZCView childView, ZCViewField viewField,
			ZCFormField fField) throws Exception {
		Object recordId = record.getValue(fField.getForm().getFormField(0).getFormComponentId());

		Iterator<Record> relRecs = record.getRelatedRecords(viewField.getMappingSelectField().getFormComponentId(),
				getSubFormSorting(fField));
		Record relRecord = null;
		JSONArray records = new JSONArray();
		int relRecordCount = 0;
		while (relRecs.hasNext()) {
			relRecord = relRecs.next();
			if (relRecord == null) {
				continue;
			}
			StringBuilder sb = new StringBuilder();
			JSONObject eachrec = new JSONObject();

			// The row ID comes from the referenced form's "ID" component and also serves as the
			// row segment of the file download paths built below.
			Object relRecordId = relRecord
					.getDisplayValue(fField.getRefForm().getFormComponentEntity("ID").getFormComponentId());
			eachrec.put("ID", relRecordId);

			if (relRecord.getDisplayValue(viewField.getFormField().getFormComponentId()) != null) {
				Object oplist = relRecord.getDisplayValue(viewField.getFormField().getFormComponentId());
				// A list value is joined with bare commas, so [x, y] gives "x,y", and it skips the
				// type-specific formatting in the other branch.
				if (oplist instanceof List) {
					Iterator oplstitr = ((List) oplist).iterator();
					while (oplstitr.hasNext()) {
						sb.append(oplstitr.next());
						if (oplstitr.hasNext()) {
							sb.append(",");
						}
					}
				}

				else {
					// A non-list value is formatted by component type: file-like types become
					// download paths, URLs reduce to their href, and composite fields go through
					// formatComposite with this row as the source.
					ZCDBFormField.ComponentType compType = viewField.getComponentType();
					if (compType == ZCDBFormField.ComponentType.IMAGE
							|| compType == ZCDBFormField.ComponentType.FILE_UPLOAD
							|| compType == ZCDBFormField.ComponentType.SIGNATURE
							|| compType == ZCDBFormField.ComponentType.AUDIO
							|| compType == ZCDBFormField.ComponentType.VIDEO) {
						oplist = formatSubformFileFields(recordId, relRecordId, fField, viewField,
								viewField.getFormField(), oplist);
					} else if (compType == ZCDBFormField.ComponentType.URL) {
						JSONObject obj = (JSONObject) formatURL(viewField, oplist);
						// formatURL always returns an object, so a URL value with no href ends up
						// here as "".
						oplist = obj != null ? obj.has("url") ? (String) obj.get("url") : "" : oplist;
					} else {
						oplist = oplist != null && viewField.getFormField().isCompositeComponent()
								? formatComposite(viewField, oplist, relRecord)
										: oplist;
					}
					sb.append(oplist);
				}
			}

			// Each merge field contributes its separator followed by its value. A null value still
			// adds the separator, so later values keep their positions. Collection values are
			// joined with ", ", unlike the bare comma used for the main field.
			Iterator<ZCViewField> mergeFields = viewField.getSubViewCompsMergeFields().iterator();
			while (mergeFields.hasNext()) {
				ZCViewField mfield = mergeFields.next();
				Object value = relRecord.getDisplayValue(mfield.getFormField().getFormComponentId());
				ZCDBFormField.ComponentType compType = mfield.getComponentType();
				if (value != null
						&& (compType == ZCDBFormField.ComponentType.IMAGE
						|| compType == ZCDBFormField.ComponentType.FILE_UPLOAD
						|| compType == ZCDBFormField.ComponentType.SIGNATURE
						|| compType == ZCDBFormField.ComponentType.AUDIO
						|| compType == ZCDBFormField.ComponentType.VIDEO)) {
					value = formatSubformFileFields(recordId, relRecordId, fField, mfield, mfield.getFormField(), value);
				}

				if (value instanceof Collection) {
					StringBuilder subsb = new StringBuilder();
					boolean iFlag = true;
					for (Object v : (Collection<?>) value) {
						if (!iFlag) {
							subsb.append(", ");
						}
						subsb.append(v);
						iFlag = false;
					}
					value = subsb.toString();

				}

				if (value != null) {
					// When the value was a collection, composite handling runs on the already
					// joined string.
					if (mfield.getFormField().isCompositeComponent()) {
						value = formatComposite(mfield, value, relRecord);
					} else if (compType == ZCDBFormField.ComponentType.URL) {
						JSONObject obj = (JSONObject) formatURL(mfield, value);
						value = obj != null ? obj.has("url") ? (String) obj.get("url") : "" : value;
					}
					sb.append(mfield.getMergeSeparator()).append(value);
				} else {
					sb.append(mfield.getMergeSeparator());
				}
			}
			eachrec.put("display_value", sb);
			records.put(eachrec);
			// The count rises after a row is added, so the loop stops once 2501 rows are
			// collected. The final count and the base record's idField value are then passed to
			// ViewUtil.validateMultiSelectData.
			++relRecordCount;
			if (relRecordCount > 2500) {
				break;
			}
		}
		ViewUtil.validateMultiSelectData(relRecordCount, view, fField, true, this,
				String.valueOf(record.getValue(idField)));
		return records;
	}

	/**
	 * Builds a download path for a file held in a subform or related row, in the form
	 * .../report/<view>/<recordId>/<parentLabel>.<fieldLabel>/<rowId>/download. The parent field's
	 * label and the file field's label are joined by a dot. Null or empty values return "".
	 */
	private String formatSubformFileFields(Object recordId, Object relRecordId, ZCFormField fField, ZCViewField mfield,
			ZCFormField formField, Object value) throws DataAccessException, MissingMetaObjectException, Exception {
		if (value == null || value.toString().isEmpty()) {
			return "";
		}
		String recValue = value.toString();
		String returnValue = "";

		Variables vars = AuthUtil.variables.get();
		StringBuilder sb = new StringBuilder();
		sb.append("/api/v2/").append(vars.getScope().getScopeName());
		sb.append("/").append(vars.getApplication().getProductionAppName());
		sb.append("/report/").append(mfield.getView().getViewLinkName());
		sb.append("/").append(recordId);
		sb.append("/").append(fField.getLabelName());
		sb.append(".").append(formField.getLabelName());
		sb.append("/").append(relRecordId);
		sb.append("/").append("download");
		// For an img tag whose markup contains /sharedBy/, only the last path segment of downqual
		// or src becomes the filepath. Any other value, including other img markup, is appended
		// whole as the filepath.
		if (recValue.indexOf("<img") != -1 && recValue.indexOf("src") != -1 && recValue.indexOf("/sharedBy/") != -1) {
			try {
				Elements imgDoc = Jsoup.parse(recValue).select("img[src]");
				String filepath = imgDoc.hasAttr("downqual") ? imgDoc.attr("downqual") : imgDoc.attr("src");
				sb.append("?filepath=");
				sb.append(filepath.substring(filepath.lastIndexOf("/") + 1));
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Corruption in Image");
				returnValue = returnValue.replace("<img src = \"", "");
				if (returnValue.indexOf("\"") > 0) {
					returnValue = returnValue.substring(0, returnValue.indexOf("\""));
				}
			}
		} else {
			sb.append("?filepath=");
			sb.append(value);
		}
		returnValue += sb.toString();
		return returnValue;
	}

	@Override
	public Object formatLookup(ZCViewField field, ZCFormField fField, Object value) throws Exception {

		ZCView view = field.getView();
		ZCView childView = null;
		boolean isLinkedView = field.getLinkedViewCompId() != -1L;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// The iterator is advanced in step with the value loop, so value i pairs with related
		// record i, and values beyond the last related record are dropped.
		Iterator<Record> relRecordsItr = record.getRelatedRecords(fField.getFormComponentId());

		if (isLinkedView) {
			childView = mmb.getView(field.getLinkedViewCompId());
		}

		if (value instanceof Collection) {
			int relRecordCount = ((Collection<?>) value).size();
			// For multi-value lookups, the count passed to validation is the size of the value
			// collection, not the number of related records.
			ViewUtil.validateMultiSelectData(relRecordCount, view, fField, false, this,
					String.valueOf(record.getValue(idField)));

			JSONArray options = new JSONArray();
			for (Object val : (Collection<?>) value) {
				if (relRecordsItr.hasNext()) {
					JSONObject option = new JSONObject();
					Object wrappedValue = getLookupWrap(isLinkedView, view, childView, field, val);
					Record rec = relRecordsItr.next();
					option.put("display_value", wrappedValue);
					option.put("ID", rec.getDisplayValue(
							fField.getRefForm().getFormComponentEntity("ID").getFormComponentId()));
					options.put(option);
				}
			}
			return options;

		} else {
			JSONObject option = new JSONObject();
			Object wrappedValue = getLookupWrap(isLinkedView, view, childView, field, value);
			if (relRecordsItr.hasNext()) {
				option.put("display_value", wrappedValue);
				Record rec = relRecordsItr.next();
				// The ID column depends on the lookup kind. Integration fields use the
				// datasource's identifier column resolved through ModuleUtil. Fields for which
				// isIntegField holds use "UserID". All others use "ID".
				if(fField.isIntegrationField()) {
					ZCDataSource datasource = ZCDataSource.getInstance(fField.getServiceModuleId());
					ZCForm refForm = fField.getRefForm();
					String columnName = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, refForm);
					option.put("ID", rec.getDisplayValue(refForm.getFormComponentEntity(columnName).getFormComponentId()));
				}
				else if(fField.isIntegField()) {
					option.put("ID", rec.getDisplayValue(
							fField.getRefForm().getFormComponentEntity("UserID").getFormComponentId()));
				}
				else {
					option.put("ID", rec.getDisplayValue(
							fField.getRefForm().getFormComponentEntity("ID").getFormComponentId()));
				}
				
				return option;
			}
		}
		return "";
	}

	private Object getLookupWrap(boolean isLinkedView, ZCView view, ZCView childView, ZCViewField viewField,
			Object value) throws Exception {
		String returnValue = value != null ? value.toString() : "";

		return returnValue;
	}

	@Override
	public Object formatSystemLookup(ZCViewField vfield, ZCFormField fField, Object value) throws Exception {
		if (value instanceof Collection) {
			int relRecordCount = ((Collection<?>) value).size();
			ViewUtil.validateMultiSelectData(relRecordCount, view, fField, false, this,
					String.valueOf(record.getValue(idField)));

			StringBuilder sb = new StringBuilder("");

			for (Object val : (Collection<?>) value) {
				sb.append(val.toString());
				sb.append(",");
			}
			// Every element adds a trailing comma, so the last one is removed; an empty collection
			// leaves the builder empty and returns "".
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			return sb.toString();
		}
		return value;
	}

	@Override
	public Object formatFormula(ZCViewField vfield, ZCFormField fField, Object value) {
		return (value != null) ? value.toString() : "";
	}

	@Override
	public Object formatComposite(ZCViewField vfield, Object value, Record relRecord) throws Exception {
		ZCFormField baseField = vfield.getFormField().getGroupField();
		String outputStr = "";
		JSONObject compositeFieldJson = new JSONObject();
		JSONObject valueJson = new JSONObject();
		Record recordMap = record;
		if(relRecord != null) {
			recordMap = relRecord;
		}

		String formatValue = vfield.getDisplayFormattingValue();
		String separatorStr = " ";
		if (baseField.getComponentType().getIntValue() == 34) {
			separatorStr = ", ";
		}

		// Outside a local subview, when the mapping select field is a subform, the non-null values
		// of the visible group fields are joined with the separator and returned at once,
		// bypassing display formats. Each value must be a String, since it is cast.
		if (!vfield.isInLocalSubView() && vfield.getMappingSelectField().isSubForm()) {
			List<String> fieldValue = new ArrayList<String>();
			List<ZCFormField> visibleFormFields = vfield.getFormField().getGroupField().getVisibleGroupFields();
			for (int i = 0; i < visibleFormFields.size(); i++) {
				String subFieldVal = (String) recordMap.getValue(visibleFormFields.get(i).getFormComponentId());
				if (subFieldVal != null) {
					fieldValue.add(subFieldVal);
				}
			}

			outputStr = fieldValue.size() > 0 ? StringUtils.join(fieldValue, separatorStr) : "";
			return outputStr;
		}

		List<String> address = new ArrayList<String>();
		Map<String, ZCFormField> compositeGroupFields = baseField.getGroupFieldsByColNameInOrder();
		LinkedHashMap<String, String> compositeFieldValueMap = getCompositeFieldValueMap(vfield, recordMap);

		// Display formats come from ViewConstants for the group field's type and the view field's
		// formatting value. The loop can visit several formats, and valueJson, compositeFieldJson
		// and address keep what each earlier format added.
		for (ViewConstants.FieldDisplayFormat format : ViewConstants.FieldDisplayFormat
				.getFieldDisplayFormats(baseField.getComponentType().getIntValue(), formatValue)) {
			String displayFormatName = format.getFormatName();
			switch (displayFormatName) {
			case "FirstName LastName":
			case "LastName, FirstName":
				// Name parts are assembled only when the group field's type value is 33. They run
				// prefix, first, last, suffix, or prefix, last, first, suffix, and a missing part
				// becomes "". Joining then trimming removes empty ends: with only "Ana" and "Li",
				// ["", "Ana", "Li", ""] gives " Ana Li " and then "Ana Li".
				if (baseField.getComponentType().getIntValue() == 33) {
					List<String> nameValue = new ArrayList<String>();
					nameValue.add(compositeFieldValueMap.containsKey("PREFIX")
							? compositeFieldValueMap.get("PREFIX") : "");
					if (displayFormatName.equals("FirstName LastName")) {
						nameValue.add(compositeFieldValueMap.containsKey("FIRST_NAME")
								? compositeFieldValueMap.get("FIRST_NAME") : "");
						nameValue.add(compositeFieldValueMap.containsKey("LAST_NAME")
								? compositeFieldValueMap.get("LAST_NAME") : "");
					} else {
						nameValue.add(compositeFieldValueMap.containsKey("LAST_NAME")
								? compositeFieldValueMap.get("LAST_NAME") : "");
						nameValue.add(compositeFieldValueMap.containsKey("FIRST_NAME")
								? compositeFieldValueMap.get("FIRST_NAME") : "");
					}
					nameValue.add(compositeFieldValueMap.containsKey("SUFFIX")
							? compositeFieldValueMap.get("SUFFIX") : "");

					// Each sub field that the view shows adds its label and value to the JSON; sub
					// fields absent from the view are left out.
					for (ZCFormField subField : compositeGroupFields.values()) {
						ZCViewField subZCViewField = view.getViewField(subField.getFormComponentId());
						if (subZCViewField != null) {
							ZCFormField subZCFormField = subZCViewField.getFormField();
							valueJson.put(subZCFormField.getLabelName(), compositeFieldValueMap.get(subZCFormField.getColumnName()));
						}
					}

					outputStr = (nameValue.size() > 0 ? StringUtils.join(nameValue, separatorStr)
							: "");
					outputStr = outputStr != null ? outputStr.trim() : outputStr;
					valueJson.put("display_value", outputStr);
				}
				break;

			case "Link to Map":
				String latitude = compositeFieldValueMap.containsKey("latitude")
				? compositeFieldValueMap.get("latitude") : "";
				String longitude = compositeFieldValueMap.containsKey("longitude")
				? compositeFieldValueMap.get("longitude") : "";
				// address starts empty and only the "Show As Text"/"Static Map plot" branch fills
				// it, so address text reaches the map span only if that format was handled earlier
				// in the same loop.
				if (StringUtils.isNotBlank(latitude) && StringUtils.isNotBlank(longitude)
						&& displayFormatName.equals("Link to Map")) {
					String completeAddress = StringUtils.join(address, separatorStr);
					outputStr += "<span class='maplink' onclick=\"openZMapsDisp(" + latitude + "," + longitude + ",'";
					outputStr += StringUtils.join(address, separatorStr);
					outputStr += "');\"><i class='fa fa-map-marker'></i></span> ";
					outputStr += completeAddress;
				}
				compositeFieldJson.put("latitude", latitude);
				compositeFieldJson.put("longitude", longitude);

				// Assumes the group fields include "latitude" and "longitude" columns, since their
				// labels are read directly from the map.
				compositeFieldJson.put(compositeGroupFields.get("latitude").getLabelName(), latitude);
				compositeFieldJson.put(compositeGroupFields.get("longitude").getLabelName(), longitude);
				break;

			case "Show As Text":
			case "Static Map plot":
				String locationDisplayFormatPropVal = vfield.getLocationDisplayFormat();
				// With no location display format set, the address-text format is used.
				int locationDisplayFormat = locationDisplayFormatPropVal != null
				? Integer.parseInt(locationDisplayFormatPropVal)
						: ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue();
				if (locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue()) {
					// Address parts follow the value map's insertion order and leave out
					// coordinates and blank parts. Sub field labels are lower-cased as JSON keys
					// here, unlike in the name case.
					for (Map.Entry<String, String> entry : compositeFieldValueMap.entrySet()) {
						String subFieldValue = entry.getValue();
						if (!entry.getKey().equals("latitude") && !entry.getKey().equals("longitude")
								&& StringUtils.isNotBlank(subFieldValue)) {
							address.add(subFieldValue);
						}
					}
					for (ZCFormField subField : compositeGroupFields.values()) {
						ZCViewField subZCViewField = view.getViewField(subField.getFormComponentId());
						if (subZCViewField != null) {
							ZCFormField subZCFormField = subZCViewField.getFormField();
							if(!subZCFormField.getColumnName().equals("latitude") && 
									!subZCFormField.getColumnName().equals("longitude")) {
								compositeFieldJson.put(subZCFormField.getLabelName().toLowerCase(), compositeFieldValueMap.get(subZCFormField.getColumnName()));
							}
						}
					}
					compositeFieldJson.put("display_value", address.size() > 0 ? StringUtils.join(address, separatorStr) : "");
				} else {
					latitude = compositeFieldValueMap.containsKey("latitude")
					? compositeFieldValueMap.get("latitude") : "";
					longitude = compositeFieldValueMap.containsKey("longitude")
					? compositeFieldValueMap.get("longitude") : "";						
					compositeFieldJson.put(compositeGroupFields.get("latitude").getLabelName(), latitude);
					compositeFieldJson.put(compositeGroupFields.get("longitude").getLabelName(), longitude);

					// In DMS mode, each coordinate is converted by convertToDMSCoordinates and
					// suffixed with its hemisphere. A negative latitude gets "S", otherwise "N"; a
					// negative longitude gets "W", otherwise "E". A latitude of -12.5 therefore
					// ends in "S".
					if (locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DMS_COORDINATES.getIntValue()) {
						if(StringUtils.isNotBlank(latitude) && StringUtils.isNotBlank(longitude)) {
							String direction = "N";
							double lat = Double.parseDouble(latitude);
							if (lat < 0) {
								direction = "S";
							}
							latitude = convertToDMSCoordinates(lat) + direction;

							double lng = Double.parseDouble(longitude);
							direction = "E";
							if (lng < 0) {
								direction = "W";
							}
							longitude = convertToDMSCoordinates(lng) + direction;
						}
					}
					String formattedAddress = "";
					// The display value joins latitude and longitude with the separator only when
					// both are non-blank; otherwise it is "".
					if(StringUtils.isNotBlank(latitude) && StringUtils.isNotBlank(longitude)) {
						formattedAddress = latitude + separatorStr + longitude;
					}
					compositeFieldJson.put("display_value", formattedAddress);

				}
				break;
			}
		}

		// The name JSON is preferred if filled, then the location JSON, and only when both are
		// empty is the plain string returned.
		if(valueJson.length() > 0) {
			return valueJson;
		}
		else if(compositeFieldJson.length() > 0) {
			return compositeFieldJson;
		}
		return outputStr;
	}

	@Override
	public Object formatPhoneNumber(ZCViewField vfield, Object value) throws Exception {
		return (value != null) ? value.toString() : "";
	}

	@Override
	public Object formatURL(ZCViewField field, Object value) throws Exception {
		JSONObject urlfield = new JSONObject();
		Form_Url_Field fField = field.getFormField().getFormUrlFieldEntity();
		if (value != null && value.toString().contains("href")) {
			String htmlstr = value.toString();
			Document htpmparse = Jsoup.parse(htmlstr);
			// Once the value mentions href it must also contain an a element, since the first
			// match is used directly.
			Element link = htpmparse.select("a").first();
			urlfield.put("url", link.attr("href"));

			if (fField.getLinknameRequired()) {
				urlfield.put("value", link.text());
			}
			if (fField.getTitleRequired()) {
				urlfield.put("title", link.attr("title"));
			}

		}
		return urlfield;
	}

	@Override
	public Object formatRichText(ZCViewField vfield, Object value) throws Exception {
		// Replacement order matters. &amp; is decoded after &lt; and &gt;, so "&amp;lt;" ends as
		// "&lt;" rather than "<". The value must be non-null.
		return value.toString().replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"")
				.replaceAll("&lt;", "<").replaceAll("&amp;", "&").replaceAll("&nbsp;", " ");
	}

	@Override
	public Object formatPickList(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		return value != null ? value.toString() : "";
	}

	@Override
	public Object formatRelated(ZCViewField field, ZCFormField fField, Object value) throws Exception {

		Iterator<Record> records = record
				.getRelatedRecords(field.getMappingSelectField().getFormComponentId());

		Object recordId = record.getValue(view.getBaseForm().getFormField(0).getFormComponentId());

		StringBuilder sb = new StringBuilder();
		Long fcId = fField.getFormComponentId();
		// For a multi-select mapping field, commas inside each value get a backslash, so "a,b"
		// becomes "a\,b" and stays distinct from the joining commas.
		boolean isMultiSelectRelatedField = field.getMappingSelectField().isMultiSelectField();
		int formCompType = fField.getComponentType().getIntValue();
		int relRecordCount = 0;

		JSONArray multiSelectJSON = new JSONArray();

		while (records.hasNext()) {
			Record rec = records.next();

			Object relRecordId = rec
					.getDisplayValue(fField.getForm().getFormComponentEntity("ID").getFormComponentId());
			Object val = rec.getDisplayValue(fcId);

			// A collection is handled element by element, using the same per-type rules as the
			// single-value branch.
			if (val instanceof Collection) {
				for (Object fieldVal : (Collection<?>) val) {
					String returnValue = "";
					if (fieldVal == null) {
						returnValue = "";
					}
					// file-type fields (image, file upload, signature, audio, video)
					if (formCompType == 20
							|| formCompType == 18
							|| formCompType == 137
							|| formCompType == 138
							|| formCompType == 36) {
						returnValue = formatSubformFileFields(recordId, relRecordId, field.getMappingSelectField(), field,
								field.getFormField(), fieldVal);
					} else if (formCompType == 21) {
						JSONObject obj = (JSONObject) formatURL(field, fieldVal);
						returnValue = obj != null ? obj.has("url") ? (String) obj.get("url") : "" : returnValue;
					} else if(fField.isCompositeComponent()) {
						Object compVal = formatComposite(field, fieldVal,rec);
						JSONObject obj = compVal instanceof JSONObject ? (JSONObject) compVal : null;
						returnValue = obj != null ? obj.has("display_value") ? (String) obj.get("display_value") : "" : compVal != null ? compVal.toString() : returnValue;
					}
					else if(formCompType == 13) {
						// Once any type-13 entry is collected, later elements are no longer
						// appended to the string, and the JSONArray becomes the result.
						multiSelectJSON.put(fieldVal);
					} else {
						returnValue = fieldVal != null ? fieldVal.toString() : "";
					}

					if (isMultiSelectRelatedField) {
						// escape the comma to prevent disturbance in rendering.
						returnValue = returnValue.replace(",", "\\,");
					}

					if(multiSelectJSON.length() <= 0) {
						sb.append(returnValue);
						sb.append(",");
					}
				}
			} else {
				String returnValue = "";
				if (val == null) {
					val = "";
				}
				// file-type fields (image, file upload, signature, audio, video)
				if (formCompType == 20
						|| formCompType == 18
						|| formCompType == 137
						|| formCompType == 138
						|| formCompType == 36) {
					// The mapping select field acts as the parent field, so the path reads
					// mappingLabel.fieldLabel followed by the related record's id.
					returnValue = formatSubformFileFields(recordId, relRecordId, field.getMappingSelectField(), field,
							field.getFormField(), val);
				} else if (formCompType == 21) {
					JSONObject obj = (JSONObject) formatURL(field, val);
					returnValue = obj != null ? obj.has("url") ? (String) obj.get("url") : "" : returnValue;
				} else if(fField.isCompositeComponent()) {
					Object compVal = formatComposite(field, val,rec);
					JSONObject obj = compVal instanceof JSONObject ? (JSONObject) compVal : null;
					returnValue = obj != null ? obj.has("display_value") ? (String) obj.get("display_value") : "" : compVal != null ? compVal.toString() : returnValue;
				}
				else {
					returnValue = val.toString();
				}

				if (isMultiSelectRelatedField) {
					// escape the comma to prevent disturbance in rendering.
					returnValue = returnValue.replace(",", "\\,");
				}

				// Each value is followed by a comma and the last one is removed after the loop, so
				// three records give "a,b,c".
				sb.append(returnValue);
				sb.append(",");
			}
			// The count rises once per related record, after its values are appended, so the loop
			// stops after 2501 records; that count is then validated.
			++relRecordCount;
			if (relRecordCount > 2500) {
				break;
			}
		}
		ViewUtil.validateMultiSelectData(relRecordCount, view, fField, false, this,
				String.valueOf(record.getValue(idField)));
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return multiSelectJSON.length() > 0 ? multiSelectJSON : sb.toString();
	}

	@Override
	public Object formatCustomAction(ZCViewField field, Object value, boolean isMatched) throws Exception {
		
		return null;
	}

	@Override
	public Object getConditionalFormattedValue(ZCViewField field, Object value, Long ruleId) throws Exception {

		return null;
	}

}
