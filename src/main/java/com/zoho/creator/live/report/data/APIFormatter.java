/*
 * Turns the raw values of a report row into the strings, URLs and JSON objects that an API
 * response carries, with one override of the base Formatter per field kind. Most methods read the
 * current row from the inherited record and read scope, application, private key and HTTP request
 * from the per-request Variables held in AuthUtil.variables. Those Variables are used to build
 * absolute or scope-relative download links. Subform, lookup and related-field methods walk
 * related records and pass their values back through the single-value formatters such as
 * formatImage, formatComposite, formatLinkField and formatPhoneNumber. The inherited record must
 * point at the row being rendered before any per-cell call, because many links and related-record
 * lookups are taken from it.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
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

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Relies on state inherited from Formatter and reads it directly: record, viewAttr, view,
 * parentView, dateFormat, is24HourFormat, idField and arDetail, plus the helpers getSubFormSorting
 * and convertToDMSCoordinates.
 */
public class APIFormatter extends Formatter {
	private static final Logger LOGGER = Logger.getLogger(APIFormatter.class.getName());
	/**
	 * When true, formatImage prefixes its relative path with the request scheme and a host, so the
	 * result is an absolute URL; when false, which is the default, the path stays as extracted.
	 */
	public boolean isFullImgValNeeded = false;
	public boolean isZohoWriter = false;
	
	/**
	 * A null value comes back as an empty string, so this fallback yields "" rather than null; any
	 * other value passes through untouched.
	 */
	@Override
	public Object formatDefault(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		if (value == null) {
			value = "";
		}
		return value;
	}

	public void setIsFullImgValNeeded(boolean isNeeded) {
		isFullImgValNeeded = isNeeded;
	}

	public void setZohoWriter(boolean isZohoWriter) {
		this.isZohoWriter = isZohoWriter;
	}

	/**
	 * Reduces a stored image value to a single URL. Template img tags are first filled in with the
	 * real scope, application, view, record and field, and then the src (or downqual) attribute is
	 * extracted. An empty or null value gives "".
	 */
	@Override
	public Object formatImage(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		if (value != null && !value.toString().isEmpty()) {
			String returnValue = value.toString();
			ZCView view = field.getView();
			if (returnValue.indexOf("<img") != -1 && returnValue.indexOf("src") != -1) {
				// The "/sharedBy/" marker means the src is a template whose placeholder words
				// appViewLinkName, viewLinkName and fieldName are replaced in order below. Without
				// that marker, the tag is only parsed.
				if (returnValue.indexOf("/sharedBy/") != -1) {
					// The value of the form's first field serves as the record id segment of the
					// link; when it is null or empty, the link stops at the view name.
					Object recordLinkID = record.getValue(field.getFormField().getForm().getFormField(0).getFormComponentId());
                    returnValue = returnValue.replaceAll("/sharedBy/",  "/" +((Variables) AuthUtil.variables.get()).getScope().getScopeName() + "/");
                    returnValue = returnValue.replaceAll("appLinkName",  ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
                    if (recordLinkID != null && !recordLinkID.equals("")) {
                        // In an isCreator5App application shown as a related view, the link is
                        // built on the parent view, because the image belongs to the parent's
                        // record.
                        if(ZohoCreatorUtil.isCreator5App(((Variables) AuthUtil.variables.get()).getApplication().getAppId()) && viewAttr.getAttrVal("isRelatedView") != null && Boolean.parseBoolean(viewAttr.getAttrVal("isRelatedView").toString())) {
                        	returnValue = returnValue.replaceAll("viewLinkName",  parentView.getViewLinkName() + "/" + recordLinkID);
						} else {
							returnValue = returnValue.replaceAll("viewLinkName", view.getViewLinkName() + "/" + recordLinkID);
						}
                    }
                    else
                    {
                    	returnValue = returnValue.replaceAll("viewLinkName", view.getViewLinkName());
                    }
                    // A field of the local view uses its own label; a field reached through a
                    // lookup becomes "lookupLabel.fieldLabel".
                    String fieldName = field.isInLocalSubView() ? field.getFormField().getLabelName() : field.getMappingSelectField().getLabelName() + "." + field.getFormField().getLabelName();
                    returnValue = returnValue.replaceAll("fieldName",  fieldName);
                    // "/image/" becomes "/image-download/", with the private key added as an extra
                    // segment when one is set, e.g. key k gives "/image-download/k/".
                    String imageDownload ="/image-download/";
					final String privateKey = ((Variables) AuthUtil.variables.get()).getPrivateKey();
                    if(StringUtils.isNotEmpty(privateKey)) {
                    	imageDownload += privateKey+"/";
                    }
                    returnValue = returnValue.replaceAll("/image/", imageDownload);
				}
			}
			if (returnValue.indexOf("<img") != -1 && returnValue.indexOf("src") != -1) {
				// parsing to get value and it throws Exception if the image url is corrupted
				try {
					// Jsoup reads the first img element that has a src. A downqual attribute, when
					// any matched element has one, is preferred over src.
					Document doc = Jsoup.parse(returnValue);
					Elements imgDoc = doc.select("img[src]");
					returnValue = imgDoc.hasAttr("downqual") ? imgDoc.attr("downqual") : imgDoc.attr("src");
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Corruption in Image");
					returnValue = returnValue.replace("<img src = \"", "");
					if (returnValue.indexOf("\"") > 0) {
						returnValue = returnValue.substring(0, returnValue.indexOf("\""));
					}
				}
			}
			
			Variables vars = ((Variables) AuthUtil.variables.get());
			// Customer-portal requests reuse the host the request came in on; all others use the
			// configured "creatorexportserver" domain.
			String creatorurl = vars.isCustomerPortal()?vars.getRequest().getServerName():PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
			return isFullImgValNeeded?vars.getRequest().getScheme() + "://" + creatorurl + returnValue : returnValue;
		}
		return "";
	}

	/**
	 * The value must be non-null; toString on null throws NullPointerException.
	 */
	@Override
	public Object formatMultiline(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		return value.toString();
	}

	@Override
	public Object formatEmail(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		return value;
	}

	@Override
	public Object formatCheckbox(ZCViewField field, Object value) throws Exception {
		return value;
	}

	@Override
	public Object formatNumber(ZCViewField vfield, ZCFormField fField, Object value) throws Exception {
		ZCFormField field = vfield.getFormField();
		// The decimal length comes from the view field's own form field, while the currency check
		// below uses the fField argument.
		int decimalPlace = field.getFormNumberFieldEntity().getDecimalLength();
		if (fField != null && fField.getFormCurrencyEntity() != null) {
			try {
				// Format code 0 means a locale-based currency text without a symbol, rounded to
				// decimalPlace. Any other code is passed to getFormattedCurrency. A failure is
				// only logged, and the value then falls through to plain rounding.
				if (fField.getFormNumberFieldEntity().getFormat().intValue() == 0) {
					return AppCreatorUtil.currencyFormatByLocaleWithoutSymbol(viewAttr.getLocale(), value.toString(),decimalPlace);
				} else {
					return ZohoCreatorUtil.getFormattedCurrency(value.toString(), fField.getFormNumberFieldEntity().getFormat());
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "format Number Currency Exception " + e);
			}
		}
		// HALF_UP rounding to a fixed scale, e.g. "2.345" with 2 places gives "2.35" and "5" gives
		// "5.00". A negative decimal length leaves the value as it was, and non-numeric text makes
		// BigDecimal throw.
		if (decimalPlace >= 0) {
			BigDecimal decValue = new BigDecimal(value.toString());
			decValue = decValue.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
			value = decValue.toString();
		}

		return value;
	}

	/**
	 * Without a preview property, the stored date string is returned as is. With one, the string
	 * is parsed with the inherited dateFormat and a single part is extracted. A parse failure is
	 * logged and the raw value returned.
	 */
	@Override
	public Object formatDate(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		if (value != null && value != "") {

			String propValue = field.getDatePreviewProperty();
			if (propValue != null) {
				try {
					DateFormat format = new SimpleDateFormat(dateFormat);
					Date date = format.parse(value.toString());
					// Here the 24-hour choice comes from the field itself, unlike formatDateTime,
					// which uses the inherited flag.
					Object formattedvalue = datePropertyHandling(Integer.parseInt(propValue), date, fField.isShowSecondsEnabled(), fField.is24HourFormat());
					// An unknown property code makes datePropertyHandling return "", and in that
					// case the original string is kept.
					if (formattedvalue != "") {
						value = formattedvalue;
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Api Date formatter Exp" + e);
				}
			}
			return value;
		}
		return "";

	}

	@Override
	@SuppressWarnings("unchecked")
	public Object formatTime(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		if (!"".equals(value) && value != null) {
			Pair<Boolean,Boolean> booleanPair = new Pair<Boolean, Boolean>(is24HourFormat, ffield.isShowSecondsEnabled());
			
			Time time = Time.from((String) value);
			
			return time.format(CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));

		}
		return "";

	}

	@Override
	public Object formatDateTime(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		if (value != null && !"".equals(value)) {
			String propValue = field.getDatePreviewProperty();
			// Stored date-times always include seconds, so the parse pattern asks for seconds
			// whatever the field shows.
			String savedTimeFormat = DateTimeUtil.getTimeFormat(is24HourFormat, true);
			SimpleDateFormat savedDateTimeFormat = new SimpleDateFormat(dateFormat + " " + savedTimeFormat);
			Date date = savedDateTimeFormat.parse(value.toString());

			// A preview property that is absent or "0" means full display: the value is
			// reformatted with the field's own seconds setting.
			if (propValue != null && !propValue.equals("0")) {
				try {
					Object formattedvalue = datePropertyHandling(Integer.parseInt(propValue), date, fField.isShowSecondsEnabled(), is24HourFormat);
					// When the view attribute calender_entity_data is true, the extracted part is
					// discarded and the raw stored string is returned.
					boolean skipformattedValues=viewAttr.getAttrVal("calender_entity_data") != null && Boolean.parseBoolean(viewAttr.getAttrVal("calender_entity_data").toString());
					if (formattedvalue != "" && !skipformattedValues) {
						value = formattedvalue;
					}
				} catch (Exception e) {

					LOGGER.log(Level.SEVERE, "Api DateTime formatter Exp" + e);
				}
			} else {
				String timeFormat = DateTimeUtil.getTimeFormat(is24HourFormat, fField.isShowSecondsEnabled());
				SimpleDateFormat appDateTimeFormat = new SimpleDateFormat(dateFormat + " " + timeFormat);
				value = appDateTimeFormat.format(date);
			}
			return value;
		}
		return "";

	}

	/**
	 * Extracts one part of a date, chosen by code, in the default time zone. Month and weekday
	 * names are always in English. Any other code gives "".
	 */
	public Object datePropertyHandling(int propertyvalue, Date date, Boolean isShowSecondsEnabled, Boolean is24HourFormat) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String timeFormat = DateTimeUtil.getTimeFormat(is24HourFormat, isShowSecondsEnabled);
		switch (propertyvalue) {
		case 1:
			// The day of the month is padded to two digits, e.g. 5 becomes "05".
			return "" + new DecimalFormat("00").format(cal.get(Calendar.DAY_OF_MONTH)); // date
		case 2:
			return "" + new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date.getTime()); // month
		case 3:
			return "" + cal.get(Calendar.YEAR); // year
		case 4:
			return "" + new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date.getTime());// day
		case 5:
			// Full month name followed by the four-digit year, separated by one space.
			return new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date.getTime()) + " " + cal.get(Calendar.YEAR); // month year
		case 6:
			return new SimpleDateFormat(dateFormat).format(date); // date alone
		case 7:
			return new SimpleDateFormat(timeFormat).format(date); // time alone
		default:
			return "";
		}
	}
	
	/**
	 * Non-AR link fields return their value unchanged. AR fields become a JSON description of the
	 * model, built from ARDetails. When no record is given, the current record is used.
	 */
	@Override
	public Object formatLinkField(ZCViewField field, ZCFormField fField, Object value, Record rec) throws Exception{
		if(value != null && !value.toString().isEmpty()){
			if(rec == null){
				rec = this.record;
			}
			ZCFormFieldWrapper zcFormFieldWrapper  = ZCFormFieldWrapper.getInstance(fField);
			if(zcFormFieldWrapper.isARField()){
				JSONObject arFieldJSON = new JSONObject();
				arFieldJSON.put("model_name",value);
				String fieldLabelName = fField.getDelugeName();
				// The shared ARDetails instance is created lazily on first use and then kept in
				// the inherited field.
				if(arDetail == null){
					arDetail = ARDetails.getInstance();
				}
				ZCFormField mappingSelectFormField = field.getMappingSelectField();
				Long relatedRecFormCompId =null;
				if(mappingSelectFormField!=null){
					fieldLabelName = mappingSelectFormField.getLabelName() + "." + fieldLabelName;
					// When the field is reached through a lookup, that lookup's ID field
					// identifies the related record whose id is reported.
					relatedRecFormCompId = mappingSelectFormField.getRefForm().getFormField("ID").getFormComponentId();
				}
				Long arModelId = arDetail.getARModelID((String)value);
				JSONObject arDetailsJSON = arDetail.getARModelDetails(arModelId,false);
				String thumbnailFileKey = ((String)arDetailsJSON.get("thumbnail_file_key"));
				String arModelFileUrl = ((String)arDetailsJSON.get("model_file_url"));
				String arModelFileKey = ((String)arDetailsJSON.get("model_file_key"));
				Long relatedRecId=null;
				Boolean hasAnnotation = false;
				// related_rec_id and has_annotation stay null and false unless the field has an
				// annotation field. has_annotation becomes true only when the record holds a
				// non-null annotation JSON.
				if(zcFormFieldWrapper.hasARAnnotation()){
					ZCFormField annotationField = zcFormFieldWrapper.getARAnnotationField();
					if(relatedRecFormCompId!=null){
						relatedRecId = (Long)rec.getValue(relatedRecFormCompId);
					}
					JSONObject annotationJSONValue = (JSONObject)rec.getValue(annotationField.getFormComponentId());
					if(annotationJSONValue!=null){
						hasAnnotation = true;
					}
				}
				
				arFieldJSON.put("related_rec_id", relatedRecId);
				arFieldJSON.put("has_annotation", hasAnnotation);
				// This is true when any render details exist for the model id.
				arFieldJSON.put("has_render_details", arDetail.getARModelRenderDetails(arModelId) != null ? true : false);
				arFieldJSON.put("thumbnail_file_key",thumbnailFileKey);
				arFieldJSON.put("model_file_key",arModelFileKey);
				arFieldJSON.put("model_file_url",arModelFileUrl);
				return arFieldJSON;
			}
			else{
				return value;
			}
		}
		return "";
	}
	
	/**
	 * The value is split on commas and the last entry is returned, e.g. "a,b" gives "b". A null or
	 * empty value gives "".
	 */
	@Override
	public Object formatFileUpload(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		 String returnValue = "";
		if (value != null && !value.toString().isEmpty()) {
			PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
			String[] fileArray = value.toString().split(",");
			for (String fileDispVal : fileArray) {
				returnValue = fileDispVal;
			}
		}
		return returnValue;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object formatAudioUpload(ZCViewField field, Object value) throws Exception {
		JSONObject opAudioFile = new JSONObject();
		if (value != null && !value.toString().isEmpty()) {
			String exportServerName = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
			String[] fileArray = value.toString().split(",");
			for (String fileDispVal : fileArray) {

				String fileName = fileDispVal.substring(fileDispVal.indexOf("_") + 1);
				int index = fileDispVal.indexOf("_");
				String remainingName = fileDispVal.substring(index + 1, fileDispVal.length());
				int remainIndex = remainingName.indexOf("_");
				
				fileName = remainingName.substring(remainIndex + 1, remainingName.length());

				// A null private key adds nothing; otherwise it is appended as a final "/key"
				// segment.
				String privateKey = ((Variables) AuthUtil.variables.get()).getPrivateKey() == null?"":"/"+((Variables) AuthUtil.variables.get()).getPrivateKey();
				StringBuilder sb = new StringBuilder();
				if (!((Variables) AuthUtil.variables.get()).isCustomerPortal()) {
					sb.append(((Variables) AuthUtil.variables.get()).getRequest().getScheme()).append("://").append(exportServerName);
				}
				sb.append("/").append(((Variables) AuthUtil.variables.get()).getScope().getScopeName());
				sb.append("/").append(((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
				sb.append("/").append(field.getView().getViewLinkName());
				// The record id segment is the current record's value for the form's first field.
				sb.append("/").append((Object) this.record.getValue(field.getFormField().getForm().getFormField(0).getFormComponentId()));
				sb.append("/").append(field.getFormField().getLabelName());
				sb.append("/").append("download");
				sb.append("/").append(fileDispVal);
				sb.append(privateKey);
				// Each comma-separated entry overwrites the same two keys, so only the last
				// entry's URL remains. The size is taken from the whole stored value.
				opAudioFile.put("value", sb);
				opAudioFile.put("size", getsize(value.toString(), 138));
			}
		}
		return opAudioFile;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object formatVideoUpload(ZCViewField field, Object value) throws Exception {

		JSONObject opVideoFile = new JSONObject();
		if (value != null && !value.toString().isEmpty()) {
			String exportServerName = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
			String[] fileArray = value.toString().split(",");
			for (String fileDispVal : fileArray) {
				String fileName = fileDispVal.substring(fileDispVal.indexOf("_") + 1);
				int index = fileDispVal.indexOf("_");
				String remainingName = fileDispVal.substring(index + 1, fileDispVal.length());
				int remainIndex = remainingName.indexOf("_");
				
				fileName = remainingName.substring(remainIndex + 1, remainingName.length());

				String privateKey = ((Variables) AuthUtil.variables.get()).getPrivateKey()==null?"":"/"+((Variables) AuthUtil.variables.get()).getPrivateKey();
				StringBuilder sb = new StringBuilder();
				if (!((Variables) AuthUtil.variables.get()).isCustomerPortal()) {
					sb.append(((Variables) AuthUtil.variables.get()).getRequest().getScheme()).append("://").append(exportServerName);
				}
				sb.append("/").append(((Variables) AuthUtil.variables.get()).getScope().getScopeName());
				sb.append("/").append(((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
				sb.append("/").append(field.getView().getViewLinkName());
				sb.append("/").append((Object) this.record.getValue(field.getFormField().getForm().getFormField(0).getFormComponentId()));
				sb.append("/").append(field.getFormField().getLabelName());
				sb.append("/").append("download");
				sb.append("/").append(fileDispVal);
				sb.append(privateKey);
				opVideoFile.put("value", sb);
				opVideoFile.put("size", getsize(value.toString(), 138));
			}
		}
		return opVideoFile;
	}

	/**
	 * Reads the size out of a stored name shaped "timestamp_size_name". It returns the text
	 * between the first and second underscore, e.g. "111_2048_song.mp3" gives "2048". With fewer
	 * than two underscores it returns "". Only fileName affects the result.
	 */
	private Object getsize(String fileName, int type) {
		String zfsTimestamp = "";
		String fileSize = "";
		String zfsFilename = "";
		String splitter = "_";
	

		if (fileName.length() != 0 && fileName.contains(splitter)) {

			int charIndex = fileName.indexOf(splitter);
			String remainingName = fileName.substring(charIndex + 1, fileName.length());
			int remainIndex = remainingName.indexOf(splitter);
			zfsTimestamp = fileName.substring(0, charIndex);
			if (remainIndex != -1) {
				fileSize = remainingName.substring(0, remainIndex);
			}
			if (type == 138 || type == 137) {
				zfsFilename = remainingName.substring(remainIndex + 1, remainingName.length());

			}
			else if (type == 18) {
				zfsFilename = remainingName;
			}

			fileName = zfsFilename;
			String actualFileName = zfsTimestamp + splitter + zfsFilename;

		}
		return (Object) fileSize;
	}

	@Override
	public Object formatSignature(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		Variables authUtil = ((Variables) AuthUtil.variables.get());
		// In an isCreator5App application shown as a related view, the parent view's link name is
		// used in the URL.
		boolean isRelatedView = ZohoCreatorUtil.isCreator5App(((Variables) AuthUtil.variables.get()).getApplication().getAppId())  && viewAttr.getAttrVal("isRelatedView") != null && Boolean.parseBoolean(viewAttr.getAttrVal("isRelatedView").toString());
		if (value != null && !StringUtils.isEmpty(value.toString())) {
			Object recordLinkID = record.getValue(field.getFormField().getForm().getFormField(0).getFormComponentId());
			String viewLinkName = isRelatedView ? parentView.getViewLinkName() : field.getView().getViewLinkName();
			String urlVal = "/" +authUtil.getScope().getScopeName() + "/"+ authUtil.getApplication().getAppLinkName(); 
			urlVal += "/" + viewLinkName + "/" + recordLinkID + "/" + field.getFormField().getLabelName() + "/" + "image-download" + "/";
			final String privateKey = authUtil.getPrivateKey();
			if(StringUtils.isNotEmpty(privateKey)) {
				urlVal += privateKey + "/";
			}
			String creatorurl = authUtil.isCustomerPortal()?authUtil.getRequest().getServerName():PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
			urlVal = authUtil.getRequest().getScheme() + "://" + creatorurl + urlVal + value;
			return urlVal;
		} else {
			return "";
		}
	}

	@Override
	public Object formatIntegration(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		if (value != null && !StringUtils.isEmpty(value.toString())) {
			ZCFormField formField = field.getFormField();
			Integer serviceType = formField.getFormExternalFieldEntity().getExternalService().intValue();
			Integer moduleType = formField.getFormExternalFieldEntity().getExternalModule().intValue();
			Long extraVal = -1l;
			Object extraval = record.getDisplayValue(formField.getExternalLinkFormComponent().getFormComponentId());
			// An empty or null link display value becomes -1; any other value must parse as a
			// long, or an exception propagates.
			extraVal = (extraval != null && extraval != "") ? Long.parseLong("" + extraval) : -1l;
			String urlString = ZohoIntegrationUtil.getDisplayURL(serviceType, moduleType, extraVal);
			if (serviceType.intValue() == 1 && value != null) {
				value = "<a class='view-alink' href='" + StringEscapeUtils.escapeHtml(urlString) + "' target='_blank'>" + StringEscapeUtils.escapeHtml(String.valueOf(value)) + "</a>";
			} else {
				value = "";
			}
			return value;
		}

		return "";
	}

	@Override
	public Object formatSelect(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		if (value != null && !StringUtils.isEmpty(value.toString())) {
			if (value instanceof Collection) {
				JSONArray select = new JSONArray();
				for (Object val : (Collection<Object>) value) {
					select.put(val);
				}
				return select;
			}
			return value;
		}
		return "";
	}

	@Override
	public Object formatSubform(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		
		ZCView view = field.getView();
		ZCView childView = null;
		boolean isLinkedView = field.getLinkedViewCompId() != -1l;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		if (isLinkedView) {
			childView = mmb.getView(field.getLinkedViewCompId());
		} 
		return getSubFormWrap(isLinkedView, view, childView, field, fField);

	}

	@SuppressWarnings("unchecked")
	private Object getSubFormWrap(boolean isLinkedView, ZCView view, ZCView childView, ZCViewField viewField, ZCFormField fField) throws Exception {
		
		fField.getRefFormField();
		
		// Related rows are taken through the lookup field and ordered by the subform's configured
		// sorting.
		Iterator<Record> relRecs = this.record.getRelatedRecords(viewField.getMappingSelectField().getFormComponentId(),getSubFormSorting(fField));
		
		Record relRecord = null;
		JSONArray records = new JSONArray();
		int relRecordCount = 0;
		while (relRecs.hasNext()) {
			relRecord = relRecs.next();
			// Null rows are skipped and do not count toward the row limit.
			if(relRecord == null) {
				continue;
			}
			StringBuilder sb = new StringBuilder();
			
			JSONObject eachrec = new JSONObject();
			String childViewLinkId = "";
			if (childView != null) {
				Long idVal = childView.getBaseForm().getFormField("ID").getFormComponentId();
				childViewLinkId = relRecord.getValue(idVal) != null? relRecord.getValue(idVal).toString() : "";
			}
			if (relRecord.getDisplayValue(viewField.getFormField().getFormComponentId()) != null) {
				Object data = (Object) relRecord.getDisplayValue(viewField.getFormField().getFormComponentId());
				// A list value, as from a multi-select, is joined with "," and no space.
				if (data instanceof java.util.List) {
					Iterator<?> oplstitr = ((java.util.List<?>) data).iterator();

					while (oplstitr.hasNext()) {

						sb.append(oplstitr.next());
						if (oplstitr.hasNext()) {
							sb.append(",");
						}
					}
				} else {
					// 20 is the image component type
					if (viewField.getComponentType().getIntValue() == 20) {
						// The image URL from formatImage is escaped and wrapped back into an img
						// tag, so the row text carries markup.
						data = "<img src = \"" + StringEscapeUtils.escapeHtml(String.valueOf(formatImage(viewField, viewField.getFormField(), data))) + "\" border = \"0\"></img>";
					}
					//format composite value in APIFormatter
					if(data !=null && viewField.getFormField().isCompositeComponent()){
						data = formatComposite(viewField, data, relRecord);
					}
					if(data !=null && (viewField.getComponentType() ==  ZCDBFormField.ComponentType.TEXT_AREA || viewField.getComponentType() ==  ZCDBFormField.ComponentType.TEXT)){
						data = data.toString();
					}
					sb.append(data);
				}
			}
			// Merge fields are appended in their configured order after the main value.
			Iterator<ZCViewField> mergeFields = viewField.getSubViewCompsMergeFields().iterator();
			while (mergeFields.hasNext()) {
				ZCViewField mfield = mergeFields.next();
				Object value = relRecord.getDisplayValue(mfield.getFormField().getFormComponentId());
				if (mfield.getComponentType() == ZCDBFormField.ComponentType.IMAGE && value != null) {
					value = "<img src = \"" + StringEscapeUtils.escapeHtml(String.valueOf(formatImage(mfield, mfield.getFormField() , value))) + "\" border = \"0\"></img>";
				}
				// Collection values of merge fields are joined with ", " before any other
				// formatting.
				if (value instanceof Collection) {
					StringBuilder subsb = new StringBuilder();
					boolean iFlag = true;
					for (Object v : (Collection<Object>) value) {
						if (!iFlag) {
							subsb.append(", ");
						}
						subsb.append(v);
						iFlag = false;
					}
					value = subsb.toString();
				}
				if (value != null) {
					
					if(mfield.getFormField().isCompositeComponent()){
						value = formatComposite(mfield, value,relRecord);
					}
					if(mfield.getComponentType() ==  ZCDBFormField.ComponentType.TEXT_AREA || mfield.getComponentType() ==  ZCDBFormField.ComponentType.TEXT){
						value = value.toString();
					}
					sb.append(mfield.getMergeSeparator()).append(value);
				} else {
					// A null merge value still adds its separator, so the positions of later
					// fields stay aligned.
					sb.append(mfield.getMergeSeparator());
				}
			}
			
			if(!("").equalsIgnoreCase(childViewLinkId)){
						
				eachrec.put("linkrecid", childViewLinkId);
			}
			
			eachrec.put("value", sb);
			
			records.put(eachrec);
			
			  // The counter is bumped after the row is added, so the loop stops once the 2501st
			  // row is in: 2501 > 2500 triggers the break.
			  if(++relRecordCount > 2500 ) {
					break;
				}
			
		}
		
		// The final row count, capped as above, is checked by ViewUtil against the view's limits.
		// The true flag marks the subform case.
		ViewUtil.validateMultiSelectData(relRecordCount, view, fField, true, this, String.valueOf((Object) this.record.getValue(idField)));
		
		return records;
	}

	private String getSubFormLink(ZCView childView, ZCViewField viewField, Object id) throws Exception {
		return "/" + ((Variables) AuthUtil.variables.get()).getScope().getScopeName()+"/" + childView.getApplication().getApplicationLinkName() + "/record-summary/" + childView.getViewLinkName() + "/" + id + "/?ZC_REC_ID=" + id +
        		"&linkSubViewCompId=" + viewField.getViewComponentId() + "&linkedViewAppLinkName=" + childView.getApplication().getApplicationLinkName() + 
        		"&linkedViewLinkName=" + childView.getViewLinkName() + "&isSubFormLink=false&linkedViewId="+childView.getViewId();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object formatLookup(ZCViewField field, ZCFormField fField, Object value) throws Exception {

		if (value == null) {
			return "";
		}
		ZCView view = field.getView();
		ZCView childView = null;
		boolean isLinkedView = field.getLinkedViewCompId() != -1l;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		
		Long idVal = 0l;
		Iterator<Record> formSelectFields = null;
		if (isLinkedView) {
			childView = mmb.getView(field.getLinkedViewCompId());
			if(childView!=null){
				// The child view's ID column is read from the related records, so the caller can
				// link into that view.
				idVal = childView.getBaseForm().getFormField("ID").getFormComponentId();
				formSelectFields = this.record.getRelatedRecords(fField.getFormComponentId());
			}
		} 
		
		if (value instanceof Collection) {
			JSONArray sb = new JSONArray();
			int relRecordCount = ((Collection<Object>) value).size();
			// The count is validated before any value is formatted. The false flag marks the
			// non-subform case.
			ViewUtil.validateMultiSelectData(relRecordCount, view, fField, false, this, String.valueOf((Object) this.record.getValue(idField)));
			
			for (Object val : (Collection<Object>) value) {
				
				Object wrapvalue = getLookupWrap(isLinkedView, view, childView, field, val);
				// Values are paired with related records by position: the i-th value takes its
				// link id from the i-th record of the iterator.
				if(formSelectFields!=null){
					JSONObject wrappedValue = new JSONObject();
					Record formSelectField = formSelectFields.next();
					String childViewLinkId = formSelectField.getValue(idVal) != null?formSelectField.getValue(idVal).toString():"";
					wrappedValue.put("value",wrapvalue);
					wrappedValue.put("linkrecid", childViewLinkId);
					sb.put(wrappedValue);
				}
				else{
					sb.put(wrapvalue);	
				}
				
			}
			return sb;
		} else {
			Object wrapvalue =  getLookupWrap(isLinkedView, view, childView,field, value);
			if(formSelectFields!=null){
				JSONObject wrappedValue = new JSONObject();
				Record formSelectField = formSelectFields.next();
				String childViewLinkId = formSelectField.getValue(idVal) != null?formSelectField.getValue(idVal).toString():"";
				wrappedValue.put("value",wrapvalue);
				wrappedValue.put("linkrecid", childViewLinkId);
				return wrappedValue;
			}
			else{
				return wrapvalue;	
			}
			
		}
	}

	/**
	 * Only the text form is returned, with null becoming "".
	 */
	private Object getLookupWrap(boolean isLinkedView, ZCView view, ZCView childView, ZCViewField viewField, Object value) throws Exception {
		String returnValue = value != null?value.toString() : "";
		return returnValue;
	}

	private String getLookupLink(ZCView childView, ZCViewField viewField, Object id) throws Exception {
		return "/" + ((Variables) AuthUtil.variables.get()).getScope().getScopeName()+"/" + childView.getApplication().getApplicationLinkName() + "/record-summary/" + childView.getViewLinkName() + "/" + id + "/?ZC_REC_ID=" + id +
        		"&linkSubViewCompId=" + viewField.getViewComponentId() + "&linkedViewAppLinkName=" + childView.getApplication().getApplicationLinkName() + 
        		"&linkedViewLinkName=" + childView.getViewLinkName() + "&isSubFormLink=false&linkedViewId="+childView.getViewId();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object formatSystemLookup(ZCViewField vfield, ZCFormField fField, Object value) throws Exception {
		// Only a multi-select system lookup holding a Collection is converted, into a JSONArray of
		// strings with null entries dropped. Everything else is returned unchanged. The count
		// check uses the inherited view, not the one on vfield.
		if (fField.isMultiSelectSystemLookupField()) {
			JSONArray multiselectusers = new JSONArray();
			if (value instanceof Collection) {
				int relRecordCount = ((Collection<Object>) value).size();
				ViewUtil.validateMultiSelectData(relRecordCount, view, fField, false, this, String.valueOf((Object) this.record.getValue(idField)));
				for (Object val : (Collection<Object>) value) {
					if (val != null) {
						multiselectusers.put(val.toString());
					}
				}
				return multiselectusers;
			}
		}
		
		return value;
	}

	@Override
	public Object formatFormula(ZCViewField vfield, ZCFormField fField, Object value) {
		return (value != null)? value.toString() : "";
	}
	
	@Override
	public Object formatCustomAction(ZCViewField field, Object value, boolean isMatched) throws Exception {
		if (!isMatched) {
			return "<a class='zc-custom-btn zc-custom-btn-disable zc_transition' href='javascript:;'>" + StringEscapeUtils.escapeHtml(String.valueOf(value)) + "</a>";
		} else {
			return "<a functionid='" + MetaManagerBeanImpl.getInstance().getView(field.getViewId()).getViewComponentActionWorkflowId(field.getViewComponentId()) + "' class='zc-custom-btn zc_transition' elname='zc-custaction-el' href='javascript:;'>" + StringEscapeUtils.escapeHtml(String.valueOf(value)) + "</a>";
		}
	}

	@Override
	public Object formatComposite(ZCViewField field, Object value,Record relRecord) throws Exception {
		
		
		ZCFormField baseField = field.getFormField().getGroupField();
		String outputStr = "";
		JSONObject compositeFieldJson = new JSONObject(); 
		JSONObject valueJson = new JSONObject();
		// Subfield values come from the related row when one is given, otherwise from the current
		// record.
		Record recordMap = this.record;
		if(relRecord!=null){
			recordMap = relRecord;
		}
		String formatValue = field.getDisplayFormattingValue();
		// Address composites join their parts with ", "; every other composite uses a single
		// space.
		String separatorStr = " ";
		// 34 is the address composite component type
		if(baseField.getComponentType().getIntValue() == 34){
			separatorStr = ", ";
		}
		
		// For a composite shown through a subform lookup, the visible subfields are joined in
		// order. A null part joins as empty text, e.g. "A, , C".
		if(!field.isInLocalSubView() && field.getMappingSelectField().isSubForm()){
			//Formatting for lsf fields of fetured subform/subform
			List<String> fieldValue = new ArrayList<String>();
			List<ZCFormField> visibleFormFields = field.getFormField().getGroupField().getVisibleGroupFields();
			for(int i = 0; i<visibleFormFields.size();i++){
				String subFieldVal = (String) recordMap.getValue(visibleFormFields.get(i).getFormComponentId());
				fieldValue.add(subFieldVal);
			}
			outputStr = fieldValue.size()>0?StringUtils.join(fieldValue,separatorStr):"";
			return outputStr;
		}
		else {
			//Formatting for local fields
			List<String> address = new ArrayList<String>();
			Map<String,ZCFormField> compositeGroupFields = baseField.getGroupFieldsByColNameInOrder();
			LinkedHashMap<String, String> compositeFieldValueMap = getCompositeFieldValueMap( field, recordMap);

			// Several display formats may apply. All of them write into the same JSON objects, so
			// later formats add keys to, or overwrite keys in, what earlier ones wrote.
			for(ViewConstants.FieldDisplayFormat format : ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(baseField.getComponentType().getIntValue(), formatValue)) {
				String displayFormatName = format.getFormatName();

				switch(displayFormatName) {
					case "FirstName LastName" :
					case "LastName, FirstName" :

						// 33 is the name composite component type
						if(baseField.getComponentType().getIntValue() == 33){
							List<String> nameValue = new ArrayList<String>();
							nameValue.add(compositeFieldValueMap.containsKey("PREFIX")? compositeFieldValueMap.get("PREFIX"): "");
							if(displayFormatName.equals("FirstName LastName")){
								nameValue.add(compositeFieldValueMap.containsKey("FIRST_NAME")? compositeFieldValueMap.get("FIRST_NAME"): "");
								nameValue.add(compositeFieldValueMap.containsKey("LAST_NAME")? compositeFieldValueMap.get("LAST_NAME"): "");
							}
							else {
								nameValue.add(compositeFieldValueMap.containsKey("LAST_NAME")? compositeFieldValueMap.get("LAST_NAME"): "");
								nameValue.add(compositeFieldValueMap.containsKey("FIRST_NAME")? compositeFieldValueMap.get("FIRST_NAME"): "");
							}
							nameValue.add(compositeFieldValueMap.containsKey("SUFFIX")? compositeFieldValueMap.get("SUFFIX"): "");
							for (ZCFormField subField : compositeGroupFields.values()) {
								ZCViewField subZCViewField = view.getViewField(subField.getFormComponentId());
								if (subZCViewField != null) {
									ZCFormField subZCFormField = subZCViewField.getFormField();
									compositeFieldJson.put(subZCFormField.getLabelName(), compositeFieldValueMap.get(subZCFormField.getColumnName()));
								}
							}
								// Empty parts leave extra spaces that trim removes only at the
								// ends, e.g. prefix "", "Ann", "Lee", suffix "" gives "Ann Lee".
								outputStr = nameValue.size()>0?StringUtils.join(nameValue,separatorStr):"";
							outputStr = outputStr != null ? outputStr.trim() : outputStr;
							compositeFieldJson.put("formattedname", outputStr);
							valueJson.put("formattedValue",outputStr);
							valueJson.put("detailedValue",compositeFieldJson);
						}
						break;

					case "Link to Map" :
						// The address list is filled only by the "Show As Text" case, so it is
						// empty here unless that format was processed earlier in the loop.
						String latitude = compositeFieldValueMap.containsKey("latitude") ? compositeFieldValueMap.get("latitude") : "";
						String longitude =compositeFieldValueMap.containsKey("longitude") ? compositeFieldValueMap.get("longitude") : "";

						if (StringUtils.isNotBlank(latitude) && StringUtils.isNotBlank(longitude) && displayFormatName.equals("Link to Map")) {
							String completeAddress = StringUtils.join(address,separatorStr);
							outputStr += "<span class='maplink' onclick=\"openZMapsDisp(" + latitude + "," + longitude + "," + "'" + StringUtils.join(address,separatorStr);
							outputStr += "');\"><i class='fa fa-map-marker'></i></span> ";
							outputStr += completeAddress ;

						}
						compositeFieldJson.put("latitude",latitude);
						compositeFieldJson.put("longitude",longitude);
						// The group field map is expected to hold "latitude" and "longitude"
						// entries. Each value is stored both under a fixed key and under the
						// subfield's label.
						compositeFieldJson.put(compositeGroupFields.get("latitude").getLabelName(),latitude);
						compositeFieldJson.put(compositeGroupFields.get("longitude").getLabelName(),longitude);
						break;
					case "Static Map plot" :
					case "Show As Text" :
						String locationDisplayFormatPropVal = field.getLocationDisplayFormat();
						// When the field sets no location format, the text-address display is
						// used.
						int locationDisplayFormat = (locationDisplayFormatPropVal != null) ? Integer.parseInt(locationDisplayFormatPropVal) : ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue();
						if (locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue()) {
							// Non-blank parts other than the coordinates are collected in the
							// map's order to build the address text.
							for (Map.Entry<String, String> entry : compositeFieldValueMap.entrySet()) {
								String subFieldValue = entry.getValue();
								if (!entry.getKey().equals("latitude") && !entry.getKey().equals("longitude") && StringUtils.isNotBlank(subFieldValue) ) {
									address.add(subFieldValue);
								}
							}
							for (ZCFormField subField : compositeGroupFields.values()) {
								ZCViewField subZCViewField = view.getViewField(subField.getFormComponentId());
								if (subZCViewField != null) {
									ZCFormField subZCFormField = subZCViewField.getFormField();
									if (!subZCFormField.getColumnName().equals("latitude") && !subZCFormField.getColumnName().equals("longitude")) {
										compositeFieldJson.put(subZCFormField.getLabelName(), compositeFieldValueMap.get(subZCFormField.getColumnName()));
									}
								}

							}
							compositeFieldJson.put("address", address.size() > 0 ? StringUtils.join(address, separatorStr) : "");
						}
						else {
							String latitudePropVal = compositeFieldValueMap.containsKey("latitude") ? compositeFieldValueMap.get("latitude") : "";
							String longitudePropVal = compositeFieldValueMap.containsKey("longitude") ? compositeFieldValueMap.get("longitude") : "";
							compositeFieldJson.put(compositeGroupFields.get("latitude").getLabelName(), latitudePropVal);
							compositeFieldJson.put(compositeGroupFields.get("longitude").getLabelName(), longitudePropVal);
							// DMS output adds a hemisphere letter by sign, e.g. latitude -12.5
							// gives the converted text followed by "S". Zero counts as N or E.
							if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DMS_COORDINATES.getIntValue() && StringUtils.isNotBlank(latitudePropVal) && StringUtils.isNotBlank(longitudePropVal)) {
								String direction = "N";
								double lat = Double.parseDouble(latitudePropVal);
								if(lat < 0) {
									direction = "S";
								}
								latitudePropVal = convertToDMSCoordinates(lat) + direction;

								double lng = Double.parseDouble(longitudePropVal);
								direction = "E";
								if(lng < 0){
									direction = "W";
								}
								longitudePropVal = convertToDMSCoordinates(lng) + direction;
							}

							String formattedAddress = "";
							// The "address" value holds both coordinates only when both are
							// present; otherwise it is "".
							if (StringUtils.isNotBlank(latitudePropVal) && StringUtils.isNotBlank(longitudePropVal)) {
								formattedAddress = latitudePropVal + separatorStr + longitudePropVal;
							}
							compositeFieldJson.put("address", formattedAddress);

						}

						break;

				}
			}
		}
		if(valueJson.length()>0){
			return valueJson;
		}
		if(compositeFieldJson.length()>0){
			return compositeFieldJson;
		}
		return outputStr;
	}

	@Override
	public Object formatPhoneNumber(ZCViewField field, Object value) throws Exception {
		if(value == null || "".equalsIgnoreCase(value.toString())){
			return "";
		}
		
		ZCFormField formField = field.getFormField();
		
		if(formField.isEncrypted()){
			if(!field.getEncrColDispType().equals("2")){
				return value;
			}
		}
		
		String linkValue = "",flagValue = "";
		JSONObject retValue = new JSONObject();
		String fmtOpts = field.getDisplayFormattingOption();
		List<ViewConstants.FieldDisplayFormat> displayFormats;
		if(value != null && StringUtils.isNotBlank(""+value)){
			String actualValue = String.valueOf(value);
			if(StringUtils.isNotBlank(fmtOpts)){
				 displayFormats = ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(formField.getComponentType().getIntValue(), fmtOpts);
				 for(ViewConstants.FieldDisplayFormat displayFormat : displayFormats){
					 switch(displayFormat){
					 // CALLTO_NUMBER adds an RFC 3966 "tel:" form of the number for dialing links.
					 case CALLTO_NUMBER: linkValue = AddressUtil.formatPhoneNumber(String.valueOf(value), PhoneNumberUtil.PhoneNumberFormat.RFC3966);
					 					 break;
					 // FORMAT_NUMBER adds the detected region as a lowercase flag code when one is
					 // found, and rewrites the value in international format.
					 case FORMAT_NUMBER: String countryCode = AddressUtil.getCountryCode(actualValue);
					 					 if(countryCode != null){
					 						flagValue = countryCode.toLowerCase();
					 					 }
					 					 actualValue = AddressUtil.formatPhoneNumber(actualValue, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
					 					 break;
					 default:
					 					 break;
					 }
				 }
			}
			if(!"".equalsIgnoreCase(linkValue)){
				retValue.put("to-tel", linkValue);
			}
			if(!"".equalsIgnoreCase(flagValue)){
				retValue.put("flag", flagValue);
			}
			retValue.put("value", actualValue);
		}
		
		return retValue;
	}
	
	@Override
	public Object getConditionalFormattedValue(ZCViewField field, Object value, Long ruleId) throws Exception{
		StringBuilder sb = new StringBuilder("<div class=\"zc-condional-format\" style=\"");
		sb.append(field.getConditionalFormat(ruleId));
		sb.append("\">").append(value).append("</div>");
		return sb.toString();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object formatURL(ZCViewField field, Object value) throws Exception {
		
		JSONObject urlfield = new JSONObject();
		if(value!=null && value.toString().contains("href")){
			
			String htmlstr = value.toString();
			Document htpmparse = Jsoup.parse(htmlstr);
			Element link = htpmparse.select("a").first();
			
			urlfield.put("urllink",link.attr("href"));
			urlfield.put("urlvalue",link.text());
			
		}
		
		return urlfield;
	}

	@Override
	public Object formatRichText(ZCViewField field, Object value) throws Exception {
		
		value = (value != null)?value:"";
		
		try {
			
			String propValue = field.getDisplayFormattingValue();
			// Display formatting value 1 strips markup down to the visible text. A formatting
			// value that cannot be parsed is logged and the value kept.
			if(propValue != null && Integer.parseInt(propValue) == 1){
				value = Jsoup.parse(value.toString()).text();
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Api RichText formatter Exp" + e);
		}
		
		return value;
	}
	
	@Override
	public Object formatPickList(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		if (value == null) {
			return "";
		} else {
			return value;
		}
	}

	@Override
	public Object formatRelated(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		
		Iterator<Record> records = this.record.getRelatedRecords(field.getMappingSelectField().getFormComponentId());
		StringBuilder sb = new StringBuilder();
		Long fcId = fField.getFormComponentId();
		int formCompType = fField.getComponentType().getIntValue();
		
		JSONArray opJSON = new JSONArray();
		String mulsel;
		
		JSONArray composite_op = new JSONArray();
		JSONArray phoneArray = new JSONArray();
		JSONArray arArray = new JSONArray();
		
		int relRecordCount = 0;
		
		while (records.hasNext()) {
			Record rec = records.next();
			// A missing value is treated as "", so every related record still contributes an
			// entry.
			Object val = rec.getDisplayValue(fcId) != null ? rec.getDisplayValue(fcId) : "";
			if (val instanceof Collection) {
				JSONArray out = new JSONArray();
				mulsel = "";
				for (Object fieldVal : (Collection<Object>) val) {
					// Component types used here: 20 image, 21 URL, 13 multi-select, 39 link, 8
					// phone.
					if (formCompType == 20) {
						out.put(formatImage(field, fField, fieldVal).toString());
					} else if (formCompType == 21) {
						out.put(formatURL(field, fieldVal).toString());
					} else if (formCompType == 13) {
						// Multi-select values from all records are flattened into one opJSON array
						// rather than kept per record.
						opJSON.put(fieldVal);
					} else {
						out.put(fieldVal);
					}
				}
				if (!"".equalsIgnoreCase(mulsel)) {
					mulsel = mulsel.substring(0, mulsel.lastIndexOf(","));
					opJSON.put(mulsel.trim());
				}
				// Collection output is appended as a JSON array, with no separator between
				// records.
				sb.append(out);
			} else if(fField.isCompositeComponent()){
				composite_op.put(formatComposite(field, val,rec));
			} else {
				if (formCompType == 20) {
					sb.append(formatImage(field, fField, val).toString());
				} else if (formCompType == 39) {
					if (ZCFormFieldWrapper.getInstance(fField).isARField()) {
						arArray.put(formatLinkField(field, fField, val, rec));
					} else {
						sb.append(formatLinkField(field, fField, val, rec).toString());
					} 
				} else if (formCompType == 21) {
					sb.append(formatURL(field, val).toString());
				} else if (formCompType == 8) {
					phoneArray.put(formatPhoneNumber(field, val));
				} else {
					sb.append(val.toString());
				}
				// Scalar entries are separated with ", " unless the iterator has no further
				// record.
				sb = records.hasNext() ? sb.append(", ") : sb;
			}
			
			// Same cap as getSubFormWrap: at most 2501 records are processed.
			if(++relRecordCount > 2500 ) {
				break;
			}
		}
		
		ViewUtil.validateMultiSelectData(relRecordCount, view, fField, false, this, String.valueOf((Object) this.record.getValue(idField)));
		
		// Composite, phone and AR results win over the text output in that order, and a
		// single-element array is unwrapped to its element. A non-empty multi-select array comes
		// next, and the joined text is returned last.
		if(fField.isCompositeComponent() && composite_op.length() > 0){
			if(composite_op.length()==1){
				return composite_op.get(0);
			}
			return composite_op;
		}
		else if (formCompType == 8 && phoneArray.length() > 0) {
			if (phoneArray.length() == 1) {
				return phoneArray.get(0);
			}
			return phoneArray;
		}
		else if (formCompType == 39 && 
				ZCFormFieldWrapper.getInstance(fField).isARField() && arArray.length() > 0) {
			if (arArray.length() == 1) {
				return arArray.get(0);
			}
			return arArray;
		}
		else if (formCompType == 13 && opJSON.length() > 0) {
			return opJSON;
		}
		return sb.toString();
		
	}
	
}
