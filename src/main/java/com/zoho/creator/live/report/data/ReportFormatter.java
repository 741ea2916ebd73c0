/*
 * Turns the values of one report record into display output, with one method per kind of field.
 * The live report gets HTML fragments; when the finder attributes ask for sheet format, the output
 * is instead raw values or JSON arrays of selected choices. formatSubField maps a numeric
 * component type to the matching format method. formatRelated, getSubFormWrap and formatLookup
 * walk related records and send their values through the same methods. Shared state comes from the
 * inherited record, view, viewAttr, finderAttr and recObj fields and from the thread-local
 * Variables. Media fields get their link metadata from fillMediaFieldMeta, which reuses a server
 * name and linked-view JSON kept on the instance.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * One instance formats the fields of the current record, which it reads from the inherited record
 * field. Several methods also write search or unformatted keys into the inherited recObj, so
 * output and side entries are produced together.
 */
public class ReportFormatter extends Formatter {

	/**
	 * Used only for failures in date parsing, related-lookup rendering and server-name lookup.
	 */
	private static final Logger LOGGER = Logger.getLogger(ReportFormatter.class.getName());
	/**
	 * Captured once, when the instance is created, from the thread-local Variables. It stays null
	 * when no Variables are bound to the creating thread.
	 */
	private HttpServletRequest request = ((AuthUtil.variables.get() != null) ? ((Variables)AuthUtil.variables.get()).getRequest() : null);
	/**
	 * Field initializers run in the order they are written, so request is already set when this
	 * call runs. The result is reused for every image and signature link this formatter builds.
	 */
	private String exportServerName = getServerNameForMediaFields();
	/**
	 * Lazily filled by fillLinkedViewJSON the first time a media field is formatted in a linked
	 * view, then reused for later fields.
	 */
	JSONObject linkedViewJSON=null;
	
	/**
	 * Dispatches on the component type. A composite component takes its group field's type instead
	 * of the passed one. Each code listed before the last group goes to its own formatter; the
	 * listed trailing codes and every unknown code fall through to formatDefault. For example,
	 * codes 5, 6, 7 and 19 all go to formatNumber, and 33 and 34 go to formatComposite with the
	 * related record passed on.
	 */
	private Object formatSubField(ZCViewField field, ZCFormField ffield, Object val, int formCompType, Record record) throws Exception{
		formCompType = ffield.isCompositeComponent() ? ffield.getGroupField().getComponentType().getIntValue() :formCompType;
		switch (formCompType) {
			case 3:
				return formatMultiline(field, ffield, val);
			case 4:
				return formatEmail(field, ffield, val);
			case 5:
			case 6:
			case 7:
			case 19:
				return formatNumber(field, ffield, val);
			case 8:
				return formatPhoneNumber(field, val);
			case 9:
				return formatCheckbox(field, val);
			case 10:
				return formatDate(field, ffield, val);
			case 11:
				return formatTime(field, ffield, val);
			case 12:
			case 13:
				return formatSelect(field, ffield, val);
			case 18:
				return formatFileUpload(field, ffield, val);
			case 20:
				return formatImage(field, ffield, val);
			case 21:
				return formatURL(field, val);
			case 22:
				return formatDateTime(field, ffield, val);
			case 24:
				return formatRichText(field, val);
			case 25:
				return formatIntegration(field, ffield, val);
			case 30:
				return formatSystemLookup(field, ffield, val);
			case 33:
			case 34:
				return formatComposite(field, val, record);
			case 36:
				return formatSignature(field, ffield, val);
			case 39:
				return formatLinkField(field, ffield, val, record);
			case 137:
				return formatAudioUpload(field, val);
			case 138:
				return formatVideoUpload(field, val);
			case 1100:
				return formatPickList(field, ffield, val);
			case 1:
			case 2:
			case 14:
			case 15:
			case 16:
			case 17:
			case 23:
			case 26:
			case 27:
			case 28:
			case 29:
			case 31:
			case 32:
			case 35:
			case 37:
			case 38:
			case 40:
			case 41:
			case 132:
			case 133:
			case 134:
			case 135:
			case 136:
			default:
				return formatDefault(field, ffield, val);
		}
	}

	@Override
	public Object formatRelated(ZCViewField field, ZCFormField ffield, Object value)
	throws Exception{
	// The related records are those linked through the view field's mapping select field, not
	// through ffield itself.
	Iterator<Record> records = record.getRelatedRecords(field.getMappingSelectField().getFormComponentId());
	StringBuilder sb = new StringBuilder();
	// Every related record is read by the same component id, so all of them show the same
	// subfield.
	Long fcId = ffield.getFormComponentId();	
	int formCompType = ffield.getComponentType().getIntValue();
	int relRecordCount = 0;
	// A null delimiter property leaves propValue at 0, which matches neither the comma nor the
	// newline delimiter tested below.
	int propValue = 0;
	if( field.getChoiceDelimiterProperty() != null){
		propValue = Integer.parseInt(field.getChoiceDelimiterProperty());
	}
	while(records.hasNext()){
		Record rec = records.next();
		Object val = rec.getDisplayValue(fcId);
		// Multi-valued cells are formatted one element at a time. Null elements become "" so that
		// formatSubField never receives null.
		if(val instanceof Collection){
			for(Object fieldVal : (Collection<Object>) val ){
				fieldVal = (fieldVal == null)?"":fieldVal;
				sb.append(formatSubField(field, ffield, fieldVal, formCompType, rec));
				// Sheet output always uses commas, whatever delimiter is configured, because the
				// value goes into a cell rather than into HTML.
				if(propValue == ViewConstants.ChoiceDelimiter.CHOICEDELIMITER_COMMA.getPropValue() || finderAttr.isSheetFormat()){
					sb.append(",");
				} else {
					sb.append("<br>");
				}
			}
				// With the comma delimiter, this swaps the trailing comma for <br>, so each
				// related record's list ends a line. For example, values A and B give "A,B,",
				// which becomes "A,B<br>".
				if (sb.length() != 0 && ViewConstants.ChoiceDelimiter.CHOICEDELIMITER_NEWLINE.getPropValue() != propValue) {
					sb.deleteCharAt(sb.length() - 1);
					sb.append("<br>");
		}
		}  else {
			val = (val == null)?"":val;
			sb.append(formatSubField(field, ffield, val, formCompType, rec));
			// Single values get <br> only between records, so the last record has no trailing
			// break.
			if(records.hasNext()) {
				sb.append("<br>");
			}
		}
		
		 // The count rises after a record is appended, so at most 2501 records are rendered. When
		 // the 2501st is added, the count becomes 2501, exceeds 2500 and stops the loop.
		 if(++relRecordCount > 2500){
			break;
		 }
	}

	// Receives the number of records actually visited, so a cut-off list reports the capped count.
	ViewUtil.validateMultiSelectData(relRecordCount, view, ffield, false, this, String.valueOf((Object) record.getValue(idField)));
	return sb.toString();
	}
	
	
	@Override
	public Object formatDefault(ZCViewField field, ZCFormField ffield, Object value)
			throws Exception {
		// Null becomes "" so that every return path below yields a non-null value.
		if (value == null)
			value = "";

		// In sheet format, a field of the report's own form is read again from the stored value
		// instead of using the display value passed in. Zia fields are excluded and keep the
		// passed value.
		if (finderAttr.isSheetFormat() && field.isInLocalSubView() && !ffield.isZiaField()) {
			value = Objects.toString(record.getValue(ffield.getFormComponentId()), "");
			// Only encrypted fields of component type 1 are HTML-encoded here; other stored values
			// go out as they are.
			if (value != null && ffield.isEncrypted() && ffield.getComponentType().getIntValue()==1) {
		value = IAMEncoder.encodeHTML(value.toString()); // no i18n
			} 
			return value;
		} else {
			return value;
		}
	}

	@Override
	public Object formatPickList(ZCViewField field, ZCFormField ffield,
			Object value) throws Exception {
		if (value == null)
			value = "";

		// Sheet output differs by permission. A user without edit permission on a local field gets
		// a JSON choice array; everyone else gets the plain value.
		if (finderAttr.isSheetFormat()) {
			if (ffield.isZiaField()) {
				return value.toString();
			} else {
				String delugeName = ffield.getDelugeName();
				// Fields reached through a mapping select field are checked under "parent.child"
				// deluge names, which is the key form the permissions object is expected to use.
				if (!field.isInLocalSubView()) {
					delugeName = field.getMappingSelectField().getDelugeName()
							+ "." + delugeName;
				}
				// A composite subfield is checked under its parent group field's permission, which
				// overrides the qualified name built just above.
				if (field.isCompositeComponent()) {
					delugeName = ffield.getParentGroupField().getDelugeName();
				}
				if (!finderAttr.getPermissions().getBoolean(delugeName)
						&& field.isInLocalSubView()) {
					JSONArray selVals = new JSONArray();
					JSONObject selectFields = new JSONObject();
					selectFields.put("isSelected", true);
					if (value != null) {
						// The choice id is the stored value and the text is the display value,
						// giving one pre-selected entry, for example
						// {"isSelected":true,"id":<stored>,"text":"Red"}.
						selectFields.put("id", (Object) record.getValue(ffield
								.getFormComponentId()));
						selectFields.put("text", value.toString());
					} else {
						selectFields.put("id", ((String) null));
					}
					selVals.put(selectFields);
					return selVals;
				} else {
					return value;
				}
			}
		} else
			return value.toString();
	}

	@Override
	public Object formatImage(ZCViewField field, ZCFormField ffield, Object value)
		throws Exception {
		// The check against "" compares references, so an equal but distinct empty string only
		// stops at the isEmpty test.
		if ((value != null) && (value != "") && (!(value.toString().isEmpty()))) {
			String returnValue = value.toString();
			ZCView view = field.getView();
			boolean isSubform = false;
			String labelName = ffield.getLabelName();
			// Only a value that already contains <img, src and /sharedBy/ is rebuilt as a download
			// URL. An <img> with a src but no /sharedBy/ is kept and only marked loadFromUrl;
			// other values pass through unchanged.
			if ((returnValue.indexOf("<img") == -1)
				|| (returnValue.indexOf("src") == -1)
				|| (returnValue.indexOf("/sharedBy/") == -1)) {
			if ((returnValue.indexOf("<img") != -1)
					&& (returnValue.indexOf("src") != -1)
					&& (returnValue.indexOf("/sharedBy/") == -1)) {
			returnValue = returnValue.replace("<img",
														"<img loadFromUrl='true' ");
			}
			} else {
			// Media type 1 marks an image for fillMediaFieldMeta. That type lets the server name
			// be added unless a PDF is being generated.
			JSONObject fieldMeta = fillMediaFieldMeta(1);

			// labelName and isSubform are only qualified in this branch. Values that kept their
			// original markup use the bare label and are treated as non-subform.
			if (!field.isInLocalSubView()) {
				labelName = field.getMappingSelectField().getLabelName() + "."
							+ labelName;
				if ((field.getMappingSelectField().isSubForm())  && !finderAttr.isSheetFormat()) {
					isSubform = true;
				}
			}
			fieldMeta.put("fieldLinkName", labelName);
			fieldMeta.put("value", returnValue);
			// paramsObj is stored as a JSON string, so it is parsed, given the field link name and
			// written back as a string.
			JSONObject paramsObj = new JSONObject(
					fieldMeta.getString("paramsObj"));
			paramsObj.put("fieldlinkname", labelName);
			fieldMeta.put("paramsObj", paramsObj.toString());

			returnValue = ReportsUtil.getDownloadUrlForImage(fieldMeta);
			}

			// Configured width and height become inline CSS in pixels. For example, width 80 gives
			// "width:80px;"; a null dimension is left out.
			String image_Width = field.getImageWidth();
			String image_Height = field.getImageHeight();
			String image_Value = "";
			String style = "";
			if (image_Width != null) {
			style = style + "width:" + image_Width + "px;";
			}
			if (image_Height != null) {
			style = style + "height:" + image_Height + "px;";
			}
			// Add classname s
			if (!isSubform) {
			image_Value = image_Value
					+ " class='zc-image-view' elname='zc-ShowPreviewImgEl' ";
			} else {
			image_Value = image_Value + " class='zc-subform-image-link' ";
			}

			image_Value = image_Value + " labelName='" + labelName + "' ";

			// The class and label attributes are spliced in just before the tag's closing
			// "></img>" or, failing that, before "/>". A value with neither is left as it is, and
			// so is the "&nbsp;" placeholder.
			if ((!returnValue.equals("&nbsp;"))
					&& (returnValue.indexOf("></img>") != -1)) {
			String Valuepfix = returnValue.substring(0,
					returnValue.indexOf("></img>"));
			String Valuesfix = returnValue.substring(
					returnValue.indexOf("></img>"), returnValue.length());
			returnValue = Valuepfix + image_Value + Valuesfix;
			} else if ((!returnValue.equals("&nbsp;"))
					&& (returnValue.indexOf("/>") != -1)) {
			String Valuepfix = returnValue.substring(0,
					returnValue.indexOf("/>"));
			String Valuesfix = returnValue.substring(
					returnValue.indexOf("/>"), returnValue.length());
			returnValue = Valuepfix + image_Value + Valuesfix;
			}

			// For subform images, a preview anchor is added only when neither the field nor its
			// primary view field links to another view, checked by a linked view id of -1. This
			// keeps a preview anchor out of content that the linked view already handles.
			if (isSubform) {
			boolean isLinkedViewEnabled = false;
			Long primaryViewComponent = field
				.getPrimaryViewComponentId(field.getViewComponentId());
			// Checking views from parent view
			if (primaryViewComponent == null) {
				isLinkedViewEnabled = field.getLinkedViewCompId() != -1L;
			} else {
				ZCViewField primaryViewField = view
						.getField(primaryViewComponent);
				isLinkedViewEnabled = primaryViewField.getLinkedViewCompId() != -1L;
			}

			if (!(isLinkedViewEnabled)) {
				returnValue = getImagePreview(returnValue, image_Height,
						style);
			}
			} else {
			returnValue = getImagePreview(returnValue, image_Height, style);
			}

			return returnValue;
		} else {
			
			// Card-style layouts (custom, kanban, calendar, map) show a translated "no image"
			// placeholder for an empty image; every other layout gets "".
			if ((finderAttr.isCustomReportFormat()) || (finderAttr.isKanbanReportFormat())
					|| (finderAttr.isCalendarReportFormat()) || (finderAttr.isMapFormat()))	{
				Variables variables = (Variables) AuthUtil.variables.get();
				// Reads the locale from the thread-local request, so Variables and their request
				// must be set for these layouts.
				Locale locale = variables.getRequest().getLocale();
				
				String imageKey = "zc.viewlive.noimage";
				String imageLabel = LiveUtil.getTranslatedValue(imageKey,
						"Miscellaneous", locale, false);

				String returnVal = "";
				returnVal = "<div class='noRecImage'>" + "   <div class='noRecImageCrop'>"
							+ "   <i class='fa fa-image'></i>"
							+ "   <span class='noRecImageLabel'> " + imageLabel + "</span>"
							+ "</div></div>";
			
				return returnVal;
			} else {
			return "";
			}
		}
	}

	/**
	 * Wraps the image markup in a preview anchor, or adds the placeholder attributes to an anchor
	 * that is already there. Empty input is returned unchanged.
	 */
	private String getImagePreview(String returnValue, String imageHeight,
		String style) {
		if (imageHeight != null) {
			String cssAttributes = "class='zc-image-placeholder zc-rep-custom-img'  style="+style;
			// When keys are form component ids, the sizing style is replaced by one that fills the
			// parent and inherits its border radius.
			if (finderAttr.isSetKeyAsFormCompId()) {
				cssAttributes = "style='border-radius: inherit;width: 100%;height: 100%;'";
			}
			// String.replace affects every "<a" occurrence, so each existing anchor in the value
			// gets the attributes.
			if (returnValue.indexOf("<a") != -1) {
				returnValue = (!(returnValue.isEmpty())) ? returnValue
						.replace("<a", "<a "+cssAttributes+" ") : returnValue;
			} else {
				returnValue = (!(returnValue.isEmpty())) ? "<a "+cssAttributes+" elname='zc-ShowPlaceHolder' preview-nav-tag='zc-preview-nav' >"
						+ returnValue + "</a>"
					: returnValue;
			}
		} else {
			// Without a configured height, the existing-anchor path quotes the style in double
			// quotes, while the wrap path below appends the attributes directly after the preview
			// tag.
			if (returnValue.indexOf("<a") != -1) {
				returnValue = (!(returnValue.isEmpty())) ? returnValue
						.replace("<a", "<a class='zc-image-placeholder'  style=\""
						+ style + "\" ")
					: returnValue;
			} else {
				String cssAttributes = "class='zc-image-placeholder'  style="+style;
				if (finderAttr.isSetKeyAsFormCompId()) {
					cssAttributes = "style='border-radius: inherit;width: 100%;height: 100%;'";
				}
			returnValue = (!(returnValue.isEmpty())) ? "<a elname='zc-ShowPlaceHolder' preview-nav-tag='zc-preview-nav'"+cssAttributes+" >"
						+ returnValue + "</a>"
					: returnValue;
			}
		}

		return returnValue;
	}

	@Override
	public Object formatMultiline(ZCViewField field, ZCFormField ffield,
			Object value) throws Exception {
		// Sheet format returns raw text. Local fields use the stored value, related fields the
		// passed value. Otherwise newlines are converted for HTML display.
		if (finderAttr.isSheetFormat())
			if (field.isInLocalSubView()) {
				// Calls toString on the stored value, so a null stored value throws here.
				return record.getValue(ffield.getFormComponentId())
						.toString();
			} else {
				return value.toString();
			}
		else {
			// multi line selection
			return HtmlParser.replaceNewline(value.toString());
		}
	}
	
	@Override
	public Object formatEmail(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		// Stores the raw address under a zc_<name>_search key before any formatting, so search
		// sees the unlinked value; null becomes "".
		recObj.put("zc_" + ffield.getDelugeName() + "_search", value != null ? value : "");
			// Outside sheet and calendar conditional formatting, the address becomes a mailto
			// link, unless the field is encrypted and its encrypted display type is anything other
			// than "2", in which case the value is shown as it is.
			if (!finderAttr.isSheetFormat() && !finderAttr.isCalCondFormatNeed() ) {
				return (ffield.isEncrypted() && !field.getEncrColDispType().equals("2")) ? value : "<a elname='hreflink' class='view-alink' href='mailto:" + value +"'>" + value + "</a>";
			} else {
				if (field.isInLocalSubView()) {
					// In sheet or conditional-format mode, a local field uses its stored value
					// rather than the display value.
					value = record.getValue(ffield.getFormComponentId()).toString();
				}
				// encrypted fields are HTML encoded
				if (value != null && ffield.isEncrypted()) {
					return IAMEncoder.encodeHTML(value.toString()); // no i18n 
				}
				return value;
			}	
	}

	@Override
	public Object formatCheckbox(ZCViewField field, Object value)
			throws Exception {
		String selectedDecision = field.getSelectedDecision();
		String unSelectedDecision = field.getUnSelectedDecision();
		// Missing custom labels fall back to the words "true" and "false".
		String decisionTrue = (selectedDecision == null ? "true" : selectedDecision);
		String decisionFalse = (unSelectedDecision == null ? "false" : unSelectedDecision);
		
		if (finderAttr.isSheetFormat()) {
			// Sheet format returns a Boolean. Only the exact string "true" counts as checked, so
			// null gives false because String.valueOf(null) is "null".
			return String.valueOf(value).equals("true");
		} else {
             // XSS changes added in checkbox.			
			return IAMEncoder.encodeHTML(String.valueOf(value).equals("true")? decisionTrue : decisionFalse); // NO I18N
		}
	}

	@Override
	public Object formatNumber(ZCViewField vfield, ZCFormField ffield, Object value)
			throws Exception {
		// Null or empty numbers become "" before any parsing, so BigDecimal never receives an
		// empty string.
		if ((value == null) || value.toString().isEmpty()) {
			return "";
		}
		if (finderAttr.isSheetFormat()) {
			boolean needCurrenyFormatting = false;
			// A RECORD_LINK_ID column is returned as text without rounding or currency formatting.
			if(ffield.getColumnName().equalsIgnoreCase("RECORD_LINK_ID")){
				return "" + value;
			} else if (ffield.getFormCurrencyEntity() != null) {
				int currencyFormat = ffield.getFormNumberFieldEntity()
						.getFormat();
				// A currency format of 0 means locale-based formatting without a symbol. Any other
				// value uses that numbered currency format, which is returned directly unless the
				// formatted result is blank.
				needCurrenyFormatting = (currencyFormat != 0 ? true : false);
				Object val = (currencyFormat == 0) ? AppCreatorUtil
						.currencyFormatByLocaleWithoutSymbol(
								viewAttr.getLocale(), value.toString())
						: ZohoCreatorUtil.getFormattedCurrency(
								value.toString(), currencyFormat);
				if (StringUtils.isBlank(val.toString())) {
					return val;
				} else if (needCurrenyFormatting) {
					return ZohoCreatorUtil.getFormattedCurrency(value.toString(),
							currencyFormat);
				}
				// decimal length setup
			}
			// Reached by non-currency numbers and by currency values with format 0 and a non-blank
			// locale result. The value is rounded half-up to the field's decimal length, for
			// example "2.345" with length 2 gives "2.35". A non-numeric string makes BigDecimal
			// throw.
			BigDecimal formattedNum = new BigDecimal(value.toString());
						formattedNum = formattedNum.setScale(
								ffield.getDecimalLength(),
								BigDecimal.ROUND_HALF_UP);
			return formattedNum.toPlainString();
		} else {
			int formCompType = ffield.getComponentType().getIntValue();
			// For component type 5 the display type decides the branch below, so a type-5 field
			// whose display type is 19 or 7 is also rounded.
			if(formCompType == 5) {
				formCompType = ffield.getDisplayType();
			}			
			if(ffield.getFormCurrencyEntity()!=null)
			{
				int currencyFormat = ffield.getFormNumberFieldEntity().getFormat();
				
				
				// The unformatted amount is saved as a search key first. Fields from a related
				// form use the "parent.child" deluge name so the key stays unique.
				if(!vfield.isInLocalSubView()) {
					recObj.put("zc_" + vfield.getMappingSelectField().getDelugeName() + "." + ffield.getDelugeName() + "_search", value != null ? value : "");
				} else {
					recObj.put("zc_" + ffield.getDelugeName() + "_search", value != null ? value : "");
				}
				// Format 0 uses the viewer's locale with the field's decimal length and symbol;
				// any other format uses that numbered pattern with the symbol.
				value = (currencyFormat == 0) ? 
						AppCreatorUtil.currencyFormatByLocale(viewAttr.getLocale(), value.toString(), ffield.getDecimalLength(), ffield.getFormCurrencySymbol())
						: ZohoCreatorUtil.getFormattedCurrencyWithSymbol(value.toString(), currencyFormat,ffield.getFormCurrencySymbol(),ffield.getDecimalLength());
			} else if (formCompType == 19 || formCompType == 7) {
				// Other types (non-currency, not 19 or 7) return the value unchanged.
				BigDecimal formattedNum = new BigDecimal(value.toString());
								formattedNum = formattedNum.setScale(ffield.getDecimalLength(), BigDecimal.ROUND_HALF_UP);
				return formattedNum.toPlainString();
			}
			
			return value;
	}
	}

	@Override
	public Object formatDate(ZCViewField field, ZCFormField ffield, Object value)
			throws Exception {
		// Encrypted fields skip sheet handling and go through the display path below.
		if (finderAttr.isSheetFormat() && !ffield.isEncrypted()) {
			String delugeName = ffield.getDelugeName();
			if (!field.isInLocalSubView()) {
				delugeName = field.getMappingSelectField().getDelugeName() + "."
						+ delugeName;
			}
			if (!finderAttr.getPermissions().getBoolean(delugeName)
					&& field.isInLocalSubView()) {
				// A user without edit permission on a local field gets a three-item array: the
				// "<deluge name>__<record id>" key, the component type and the display value, or
				// "" when the value is empty.
				JSONArray dateVal = new JSONArray();
				dateVal.put(ffield.getDelugeName()+"__"+record.getValue(idField));
				dateVal.put(ffield.getFormComponentEntity().getComponentType());
				if (value != null && value != "") {
					dateVal.put(record.getDisplayValue(ffield.getFormComponentId()) + "");
				} else {
					dateVal.put("");
				}
				return dateVal;
			} else {
				// The date preview property is a number picked up by getFormattedDateTimeString,
				// for example 3 to show only the year.
				if(field.getDatePreviewProperty() !=null){
					return getFormattedDateTimeString(value, Integer.parseInt((field.getDatePreviewProperty())), ffield);
				}else{
					return value;
				}
			}
		} else {
			if (value == "" || value == null) {
				return "";
				}
				if (finderAttr.isCalendarReportFormat()) {
					// Calendar reports keep the unformatted value in recObj under
					// zc_<name>_unformatted alongside the formatted display value.
					recObj.put("zc_"+ffield.getDelugeName()+"_unformatted", value);
				}
				
				if(field.getDatePreviewProperty() !=null){
					return getFormattedDateTimeString(value, Integer.parseInt((field.getDatePreviewProperty())), ffield);
				}else{
					return value;
				}
			}

	}

	/**
	 * Parses the value with the inherited dateFormat, adding the field's time format for non-DATE
	 * types, and then picks one part by preview code. For example, code 1 on the fifth day of a
	 * month gives "05", code 3 gives the four-digit year and code 4 adds a trailing space after
	 * the weekday. Unknown codes and any parsing failure return the value unchanged.
	 */
	public Object getFormattedDateTimeString(Object value, int previewPropertyValue, ZCFormField ffield)
	{
		try
		{
			String timeFormat = DateTimeUtil.getTimeFormat(ffield.is24HourFormat(), ffield.isShowSecondsEnabled());
			Date date = (ffield.getComponentType() == ZCDBFormField.ComponentType.DATE) ? new SimpleDateFormat(dateFormat).parse(value.toString()) :new SimpleDateFormat(dateFormat + " " + timeFormat).parse(value.toString());
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
		switch (previewPropertyValue) {
		case 1:
			return "" + new DecimalFormat("00").format(cal.get(Calendar.DATE));
		case 2:
			// Month and weekday names always use English, whatever the viewer's locale.
			return "" + (new SimpleDateFormat("MMMM", Locale.ENGLISH)).format(date.getTime()); //NO i18N
		case 3:
			return "" + cal.get(Calendar.YEAR);
		case 4:
			return "" + (new SimpleDateFormat("EEEE", Locale.ENGLISH)).format(date.getTime()) + " "; //NO i18N
		case 5:
			return ((new SimpleDateFormat("MMMM", Locale.ENGLISH)).format(date.getTime())) + " " + cal.get( Calendar.YEAR ); //NO i18N
		case 6:
			return (new SimpleDateFormat(dateFormat)).format(date);
		case 7:
			return (new SimpleDateFormat(timeFormat)).format(date);
		default:
			return value;
		}
		}catch(Exception e){
            LOGGER.log(Level.SEVERE, "\n\n\n\nException IN report"+e );
			return value;
        }
	}

	@Override
	public Object formatTime(ZCViewField field, ZCFormField ffield, Object value)
			throws Exception {
		
		// Sheet handling matches formatDate: a local field without edit permission gets the key,
		// type and display array; otherwise the value is returned as it is, since no time preview
		// property is applied.
		if (finderAttr.isSheetFormat() && !ffield.isEncrypted()) {
			String delugeName = ffield.getDelugeName();
			if (!field.isInLocalSubView()) {
				delugeName = field.getMappingSelectField().getDelugeName() + "."
						+ delugeName;
			}
			if (!finderAttr.getPermissions().getBoolean(delugeName)
					&& field.isInLocalSubView()) {
				JSONArray timeVal = new JSONArray();
				timeVal.put(ffield.getDelugeName()+"__"+record.getValue(idField));
				timeVal.put(ffield.getFormComponentEntity().getComponentType());
				if (value != null && value != "") {
					timeVal.put(record.getDisplayValue(ffield.getFormComponentId()) + "");
				} else {
					timeVal.put("");
				}
				return timeVal;
			} else {
				return value;
			}
		} else {
			if (value == "" || value == null) {
					return "";
				}
				
				// The pair of the inherited 24-hour flag and the field's show-seconds flag selects
				// the formatter from the SIMPLE_TIME_FORMATTER map.
				final Pair<Boolean, Boolean> booleanPair = new Pair<>(
                is24HourFormat, ffield.isShowSecondsEnabled());
				
				// The cast means the value must be a String here; other types throw.
				Time time = Time.from((String) value);
				return time.format((Time.TimeFormat) CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
			}
	}

	@Override
	public Object formatDateTime(ZCViewField field, ZCFormField ffield,
			Object value) throws Exception {
		if (finderAttr.isSheetFormat() && !ffield.isEncrypted()) {
			String delugeName = ffield.getDelugeName();
			if (!field.isInLocalSubView()) {
				delugeName = field.getMappingSelectField().getDelugeName() + "."
						+ delugeName;
			}
			// Unlike date and time, system fields are excluded from the edit-array form and always
			// take the plain or preview path.
			if (!finderAttr.getPermissions().getBoolean(delugeName)
					&& !ffield.isSystemField() && field.isInLocalSubView()) {
				JSONArray dateVal = new JSONArray();
				dateVal.put(ffield.getDelugeName()+"__"+record.getValue(idField));
				dateVal.put(ffield.getFormComponentEntity().getComponentType());
				if (value != null && value != "") {
					dateVal.put(record.getDisplayValue(ffield.getFormComponentId()) + "");
				} else {
					dateVal.put("");
				}
				return dateVal;
			} else {
				if(field.getDatePreviewProperty() !=null){
					return getFormattedDateTimeString(value, Integer.parseInt((field.getDatePreviewProperty())), ffield);
				}else{
					return value;
				}
			}
		} else { 
			if (value == "" || value == null) {
				return "";
				}
				// Same display path as formatDate: calendar reports record the unformatted value,
				// then the preview property, if set, formats it.
				String propValue = field.getDatePreviewProperty();
				if (finderAttr.isCalendarReportFormat()) {
					recObj.put("zc_"+ffield.getDelugeName()+"_unformatted", value);
				}
				
				if (propValue != null) {
					return getFormattedDateTimeString(value, Integer.parseInt((field.getDatePreviewProperty())), ffield);
				} else {
					return value;
				}
			}

	}

	@Override
	public Object formatLinkField(ZCViewField field, ZCFormField ffield,
			Object value, Record rec) throws Exception {
		// Card layouts show a placeholder for an empty value and render the AR preview without the
		// wrapper div that list layouts get.
		Boolean isCardLayout = ((finderAttr.isCustomReportFormat())
				|| (finderAttr.isKanbanReportFormat())
				|| (finderAttr.isCalendarReportFormat())||(finderAttr.isMapFormat()));
		if ((value == null) || (value == "") || (value.toString().isEmpty())) {
			if (isCardLayout) {
				Variables variables = (Variables) AuthUtil.variables.get();
				Locale locale = variables.getRequest().getLocale();

				String imageKey = "zc.viewlive.noimage";
				String imageLabel = LiveUtil.getTranslatedValue(imageKey,
						"Miscellaneous", locale, false);

				String returnVal = "";

				returnVal = "<div class='noRecImage'>"
						+ "   <div class='noRecImageCrop'>"
						+ "   <i class='fa fa-image'></i>"
						+ "   <span elName='noARImage' class='noRecImageLabel'>"
						+ " " + imageLabel + "</span>" + "</div></div>";
				return returnVal;
			} else {
				return "";
			}

				} else {
			// Callers such as formatSubField pass a related record; without one, the current
			// record is used.
			if (rec == null) {
						rec = record;
					}
			String returnValue = "";

			String fieldLabelName = ffield.getDelugeName();
			// Previews are hidden for group-by and grouped fields in non-card, non-detail layouts,
			// so grouped headers show only encoded text.
			boolean hidePreviewImage = (!( isCardLayout ) && (field.isGroupField() || (viewAttr.getGroupByList().contains(fieldLabelName)))
					&& !(viewAttr.isDetailedView()));
			ZCFormFieldWrapper formFieldMeta = ZCFormFieldWrapper.getInstance(ffield);
			if (formFieldMeta.isARField() && !hidePreviewImage) {
			// The ARDetails instance is fetched lazily and kept in the inherited arDetail field
			// for later fields.
			if (arDetail == null) {
				arDetail = ARDetails.getInstance();
			}
			ZCFormField mappingSelectFormField = field.getMappingSelectField();
			Long relatedRecFormCompId = null;
			if (mappingSelectFormField != null) {
				// For a field reached through a mapping select field, the link name becomes
				// "parent.child", and the ID component of the referenced form is remembered so the
				// related record's id can be read below.
				fieldLabelName = mappingSelectFormField.getLabelName() + "."
						+ fieldLabelName;
				relatedRecFormCompId = mappingSelectFormField.getRefForm()
						.getFormField("ID").getFormComponentId();
			}
				// Looks up the model by the displayed value, which must be a String, and reads its
				// thumbnail key, model file key and model file URL from the returned JSON.
				Long arModelId = arDetail.getARModelID((String) value);
				JSONObject arDetailsJSON = arDetail.getARModelDetails(arModelId, false);
				String thumbnailFileKey = (String) arDetailsJSON.get("thumbnail_file_key");
				String arModelFileKey = (String) arDetailsJSON.get("model_file_key");
				String arModelFileUrl = (String) arDetailsJSON.get("model_file_url");
				JSONObject renderDetails = arDetail.getARModelRenderDetails(arModelId);
			Long relatedRecId = null;

			String annotationHTML = "";
			JSONObject annotationJSONValue = null;

			// The annotation icon is added only when the annotation subfield of the record holds a
			// JSON value.
			if (formFieldMeta.isARField() && formFieldMeta.hasARAnnotation()) {
				ZCFormField annotationField = formFieldMeta
						.getARAnnotationField();
				if (relatedRecFormCompId != null) {
					relatedRecId = (Long) rec
							.getValue(relatedRecFormCompId);
				}
				annotationJSONValue = (JSONObject) rec
						.getValue(annotationField.getFormComponentId());
				if (annotationJSONValue != null) {
					annotationHTML = "<div class=\"zc-ar-annotate-icon\" style=\"display: block;\"><i class=\"zc-ar-annotate-line1\"></i>"
							+ "<i class=\"zc-ar-annotate-line2\"></i></div>";
				}
			}

			returnValue = "<a elname='zc-ShowPlaceHolder' preview-nav-tag='zc-preview-nav' class='zc-image-placeholder zc-ar-report-image' displayname='"
					+ IAMEncoder.encodeHTMLAttribute((String) value) + "'>"
					+ ( (isCardLayout) ? "" : "<div class = 'zc-ar-report-image-wrapper'>" ) +
					"<img src='" + constructUrlForARImage(fieldLabelName,
					thumbnailFileKey, relatedRecId) + "' fieldlinkname='"
					+ fieldLabelName + "' recordid='"
					+ record.getValue(idField) + "' arModelFileUrl='" + arModelFileUrl
					+ "' isLoadDefault='" + ((annotationJSONValue == null) && (renderDetails == null)) + "' modelDownloadURL='"
					+ constructUrlForARImage(fieldLabelName, arModelFileKey, relatedRecId)
					+ ( relatedRecId == null ? "" : "' relatedRecId='" + relatedRecId )
					+ "' previewKey='" + arModelFileKey + "'></img>" +
					"<i class='zc-report-ar-image-overlay'></i>" +
					annotationHTML + ( (isCardLayout) ? "" : "</div>" ) + "</a>" +
					"<span class='zc-report-ar-set-name'>"
					+ IAMEncoder.encodeHTML((String)value) + "</span>";
			return returnValue;
		}
			// Non-AR fields, and AR fields whose preview is hidden, show only the HTML-encoded
			// value.
			return IAMEncoder.encodeHTML((String) value);
	}
	}

	/**
	 * Builds a relative download path of the form /app/<scope>/<app>/report/<view>/<record
	 * id>/<field>/<action>[/<private key>]?fileKey=... . Linked views replace the app and view
	 * with their base names, and related views use the related record link id instead of the
	 * current record id.
	 */
	private String constructUrlForARImage(String ffieldLinkName, String fileKey, Long relatedRecId)
		throws Exception {
		StringBuilder sb = new StringBuilder();

		Variables variables = (Variables) AuthUtil.variables.get();

		sb.append("/app/").append(variables.getScope().getScopeName());
		sb.append("/");
		if (viewAttr.isLinkedView()) {
			sb.append((Object) viewAttr.getLinkedViewInfo().get("baseapplinkname"));
		} else {
			sb.append(variables.getApplication().getAppLinkName());
		}
		sb.append("/report/");
		if (viewAttr.isLinkedView()) {
			sb.append((Object) viewAttr.getLinkedViewInfo().get("baseviewlinkname"));
		} else {
			// A view with page id 0 takes its link name from the parent view.
			sb.append(view.getPageId() == 0 ? parentView.getViewLinkName()
					: view.getViewLinkName());
		}
		sb.append("/");
		
		if (viewAttr.getIsRelatedView()) {
			sb.append(viewAttr.getRecLinkID());
		} else {
			sb.append((Object) record.getValue(idField));
		}
		
		sb.append("/").append(ffieldLinkName);
		sb.append("/");
		// PDF generation switches to the PDF download action and later appends a signature and the
		// login user's ZUID, since that request carries no browser session.
		if (viewAttr.getIsPDFGeneration()) {
			sb.append("ar-download-pdf");
		} else {
			sb.append("downloadarmodel");
		}
		String privateKey = variables.getPrivateKey();
		if (privateKey != null) {
			sb.append("/").append(privateKey);
		}
		
		sb.append("?fileKey=").append(fileKey).append((relatedRecId==null)?"":"&relatedRecId="+relatedRecId);
		
		if (viewAttr.isLinkedView()) {
			sb.append("&linkedViewInfo=");
			// Sends a copy of the linked view info without its three base keys, since those are
			// already in the path.
			JSONObject linkedViewInfo = new JSONObject(viewAttr.getLinkedViewInfo(),JSONObject.getNames(viewAttr.getLinkedViewInfo()));
			linkedViewInfo.remove("baseapplinkname");
			linkedViewInfo.remove("baseviewlinkname");
			linkedViewInfo.remove("baserecordid");
			sb.append(URLEncoder.encode(linkedViewInfo.toString(), "UTF-8"));
		}
		
		if (viewAttr.getIsRelatedView()) {
			sb.append("&relatedBlockInfo=");
			JSONObject relatedBlockInfo = new JSONObject();
			relatedBlockInfo.put("relatedrecordid", record.getValue(idField).toString());
			relatedBlockInfo.put("blockidentifier", viewAttr.getAttrVal("baseidentifier"));
			relatedBlockInfo.put("devicetype", 1);
			sb.append(URLEncoder.encode(relatedBlockInfo.toString(), "UTF-8"));
		}
		if (viewAttr.getIsPDFGeneration()) {
			sb.append("&iscsignature=");
			sb.append(SecurityUtil.sign());
			sb.append("&loginUserZUID=");
			sb.append(variables.getLogin().getLoginZuid());
		}
		return sb.toString();

	}

	@Override
	public Object formatFileUpload(ZCViewField field, ZCFormField ffield,
			Object value) throws Exception {
			String returnValue = "";

			// Multiple files come as a comma-separated string, and each part becomes its own link.
			// A null value throws at toString.
			if (!(value.toString().isEmpty())) {
			String[] fileArray = value.toString().split(",");
			int fileArrayLength = fileArray.length;
			for (int fileIndex = 0; fileIndex < fileArrayLength; fileIndex++) {
				String fileDispVal = fileArray[fileIndex];
				// The name shown is everything after the first underscore; for example,
				// "123_report.pdf" gives "report.pdf". A part without an underscore keeps its full
				// text.
				String fileName = fileDispVal.substring(fileDispVal
					.indexOf("_") + 1);
				String fieldLinkName = ffield.getLabelName();

				// Media type 3 marks a file, so no server name is added; the download URL is built
				// from the remaining metadata.
				JSONObject fieldMeta = fillMediaFieldMeta(3);
				if (!(field.isInLocalSubView())) {
					// Note that the link name is qualified with the mapping select field's deluge
					// name here, while the anchor's labelName attribute comes from
					// getFieldLabelName, which uses label names.
					fieldLinkName = field.getMappingSelectField().getDelugeName()
							+ "." + fieldLinkName;
				}
				fieldMeta.put("value", fileDispVal);
				fieldMeta.put("fieldLinkName", fieldLinkName);
				
				// The text after the last dot picks the icon; a name without a dot uses the whole
				// name as its extension.
				String extension = fileName.substring(fileName.lastIndexOf(".")+1); //file extension
				String iconName = ViewUtil.getMediaFieldIcons(extension);
				String iconEl = "<i class='zc-preview-icons zc-li-outline "+ iconName +"' value='" + iconName + "' html='" + iconName + "'></i>";
				
				fieldMeta.put("fileName", fileName);
				String formattedData = ReportsUtil.getDownloadUrlForFiles(fieldMeta);
				returnValue = returnValue
					+ "<a id='link1' labelName='"
					+ getFieldLabelName(field)
					+ "' preview-nav-tag='zc-preview-nav' class='view-alink file-upload-preview' href='" + formattedData + "'>"
					+ iconEl + fileName + "</a>"
					+ (((fileIndex + 1) < fileArrayLength) ? "<br>" : "");
			}
			}
			return returnValue;
	}

	/**
	 * Returns the label as "parent.child" for fields reached through a mapping select field, and
	 * the bare label for fields of the report's own form.
	 */
	public String getFieldLabelName(ZCViewField viewField) throws Exception {
	String labelName = viewField.getFormField().getLabelName();
	if (!viewField.isInLocalSubView()) {
		labelName = viewField.getMappingSelectField().getLabelName() + "." +
					labelName;
	}
	return labelName;
	}

	@Override
	public Object formatAudioUpload(ZCViewField field, Object value) throws Exception {
		
			String returnValue = "";
			
			if (!(value.toString().isEmpty())) {
				String[] fileArray = value.toString().split(",");
				int fileArrayLength = fileArray.length;
				//Icon is same for all audio file
				String iconEl = "<i class='zc-preview-icons zc-li-outline tech-2-headphone' value='tech-2-headphone' html='tech-2-headphone'></i>";
				
				for (int fileIndex = 0; fileIndex < fileArrayLength; fileIndex++) {
					String fileDispVal = fileArray[fileIndex];
					String fileName = fileDispVal.substring(fileDispVal
						.indexOf("_") + 1);
					
					// Audio names drop everything up to the second underscore. For example,
					// "a_b_song.mp3" gives the remainder "b_song.mp3" and then "song.mp3". With
					// only one underscore, the text after it is kept.
					int index = fileDispVal.indexOf("_");
					String remainingName = fileDispVal.substring(index + 1,fileDispVal.length());
					int remainIndex = remainingName.indexOf("_");
					String zfsFilename = remainingName.substring(remainIndex + 1,remainingName.length());
					fileName = zfsFilename;

					// Media type 4 is used for audio when building download metadata.
					JSONObject fieldMeta = fillMediaFieldMeta(4);
					String labelName = getFieldLabelName(field);
					fieldMeta.put("fieldLinkName", labelName);
					fieldMeta.put("value", fileDispVal);
					fieldMeta.put("fileName", fileName);
					// The value parameter is reused to hold each file's download URL, and that URL
					// goes into both the div's src and the anchor's href.
					value = ReportsUtil.getDownloadUrlForFiles(fieldMeta);
					
					returnValue = returnValue + "<div labelName='"+ labelName +"' elname='zc-preview-audio' src='"+ value +"'>"
										+ " <a preview-nav-tag='zc-preview-nav' class='view-alink' href='" + value + "'>"+ iconEl + fileName + "</a>"
										+ "</div>"
										+ (((fileIndex + 1) < fileArrayLength) ? "<br>" : "");			
					}
				}
			return returnValue;

		}

	@Override
	public Object formatVideoUpload(ZCViewField field, Object value)
		throws Exception {
			String returnValue = "";
			
			if (!(value.toString().isEmpty())) {
				String[] fileArray = value.toString().split(",");
				int fileArrayLength = fileArray.length;
				//Icon is same for all video file
				String iconEl = "<i class='zc-preview-icons zc-li-outline media-1-play-68' value='media-1-play-68' html='media-1-play-68'></i>";
				for (int fileIndex = 0; fileIndex < fileArrayLength; fileIndex++) {
					String fileDispVal = fileArray[fileIndex];
					String fileName = fileDispVal.substring(fileDispVal
						.indexOf("_") + 1);
					
					// Video names are stripped up to the second underscore, as in
					// formatAudioUpload.
					int index = fileDispVal.indexOf("_");
					String remainingName = fileDispVal.substring(index + 1,fileDispVal.length());
					int remainIndex = remainingName.indexOf("_");
					String zfsFilename = remainingName.substring(remainIndex + 1,remainingName.length());
					fileName = zfsFilename;
					
					// Media type 5 is used for video when building download metadata.
					JSONObject fieldMeta = fillMediaFieldMeta(5);
					String labelName = getFieldLabelName(field);
					fieldMeta.put("fieldLinkName", labelName);
					fieldMeta.put("value", fileDispVal);
					fieldMeta.put("fileName", fileName);
					value = ReportsUtil.getDownloadUrlForFiles(fieldMeta);
					
					returnValue = returnValue + "<div labelName='" + labelName+ "' elname='zc-preview-video' src='"+ value+ "'>" //NO I18N
										+ " <a preview-nav-tag='zc-preview-nav' class='view-alink' href='" + value + "'>"+ iconEl + fileName + "</a>"
										+ "</div>"
										+ (((fileIndex + 1) < fileArrayLength) ? "<br>" : "");					
					}
				}
			return returnValue;
			
		}

		@Override
		public Object formatSignature(ZCViewField field, ZCFormField ffield,
				Object value) throws Exception {
			
			// A null value throws at toString; an empty value gives "".
			if (StringUtils.isNotEmpty(value.toString())) {
				// Media type 2 marks a signature, so the server name may be added and, during PDF
				// generation, a signed image-download pattern without a size limit is used.
				JSONObject fieldMeta = fillMediaFieldMeta(2);
				String labelName = ffield.getLabelName();
				String filePath = value.toString();
				if (!field.isInLocalSubView()) {
					labelName = field.getMappingSelectField().getLabelName() + "."
							+ labelName;
				}
				fieldMeta.put("fieldLinkName", labelName);
				fieldMeta.put("value", filePath);
				JSONObject paramsObj = new JSONObject(
						fieldMeta.getString("paramsObj"));
				paramsObj.put("filepath", value);
				paramsObj.put("fieldlinkname", labelName);
				//To get the actual file name
				paramsObj.put("fileName", filePath.substring(filePath.indexOf("_") + 1));
				fieldMeta.put("paramsObj", paramsObj.toString());
				String src = null;
				// Public components get a URL built with the public flag set to true; everyone
				// else gets the non-public form.
				if (!((Variables)AuthUtil.variables.get()).isPublicComponent()) {
					src = ReportsUtil.getUdUrl(
							fieldMeta.getString("paramsObj"), false, false, false, paramsObj.getBoolean("isAttachment"));
				} else {
					src = ReportsUtil.getUdUrl(
							fieldMeta.getString("paramsObj"), true, false, false, paramsObj.getBoolean("isAttachment"));
				}
				// On-premise, PDF, portal and platform-server requests replace that URL with the
				// file download URL built from the same metadata.
				if (ZohoCreatorUtil.IS_ONPREMISE || viewAttr.getIsPDFGeneration() || viewAttr.isPortal() || 
						DataModelConstants.IS_PLATFORM_SERVER) {
					src = ReportsUtil.getDownloadUrlForFiles(fieldMeta);	
				}
				value = "<img labelName='" + getFieldLabelName(field) + "' src='"+src+"' width='100'>";
				value = "<a class='zc-sign-placeholder' elname='zc-ShowPlaceHolder' >" + value + "</a>";
				return value;
			} else {
				return "";
			}
		}

		@Override
		public Object formatURL(ZCViewField field, Object value)
			throws Exception {
				
				// Only values that already start with an anchor get the hreflink marker; plain
				// text URLs pass through unchanged.
				if(value != null && String.valueOf(value).startsWith("<a")){
					value = String.valueOf(value).replace("<a", "<a elname='hreflink'");
				}
	
				return value;
		}

		@Override
		public Object formatIntegration(ZCViewField field, ZCFormField ffield,
				Object value) throws Exception {
	
			if (finderAttr.isSheetFormat()) {
				String delugeName = ffield.getDelugeName();
				if (!field.isInLocalSubView()) {
					delugeName = field.getMappingSelectField().getDelugeName() + "."
							+ delugeName;
				}
				if (value == null)
					value = "";
			
				// Sheet output for a local field without edit permission is a seven-item array:
				// the choice object, the linked id, the link field label, the "<deluge
				// name>_<record id>" key, the "<link label>_<record id>" key, the module link name
				// and the external URL.
				if (!finderAttr.getPermissions().getBoolean(delugeName)
						&& field.isInLocalSubView()) {
					JSONArray externalvalArray = new JSONArray();
					Integer externalServiceType = ffield
							.getFormExternalFieldEntity().getExternalService().intValue();
					Integer externalModuleType = ffield
							.getFormExternalFieldEntity().getExternalModule().intValue();
					Object extraval = record.getDisplayValue(ffield
							.getExternalLinkFormComponent().getFormComponentId());
					String exModuleStr = "";
					// Service types 1 and 3 each have their own module link-name lookup; any other
					// type leaves the module string empty.
					if (externalServiceType == 1) {
						exModuleStr = ZohoIntegrationUtil
								.getCRMLinkName(externalModuleType);
					} else if (externalServiceType == 3) {
						exModuleStr = ZohoIntegrationUtil
								.getSDPODLinkName(externalModuleType);
					}
					String delugeName1 = ffield.getDelugeName();
					String recordLinkID = record.getDisplayValue(idField).toString();
					String urlString = ZohoIntegrationUtil.constructExternalURL(
							externalServiceType, externalModuleType, delugeName1
									+ "_" + recordLinkID, ffield
									.getExternalLinkFormComponent().getLabelName()
									+ "_" + recordLinkID); // NO I18N
					JSONObject crmChoices = new JSONObject();
					crmChoices.put("id", extraval + "");
					crmChoices.put("text", value);
					externalvalArray.put(crmChoices);
					externalvalArray.put(extraval);
					externalvalArray.put(ffield.getExternalLinkFormComponent()
							.getLabelName());
					externalvalArray.put(ffield.getDelugeName() + "_"
							+ recordLinkID);
					externalvalArray
							.put(ffield.getExternalLinkFormComponent()
									.getLabelName()
									+ "_" + recordLinkID);
					externalvalArray.put(exModuleStr);
					externalvalArray.put(urlString);
					return externalvalArray;
				} else {
					return value;
				}
			} else {

				if (value == "" || value == null) {
					
					return "";
				} else {
	
					Integer serviceType = ffield.getFormExternalFieldEntity()
							.getExternalService().intValue();
					Integer moduleType = ffield.getFormExternalFieldEntity()
							.getExternalModule().intValue();
					Object extraval = record.getDisplayValue(ffield
							.getExternalLinkFormComponent().getFormComponentId());
					// A missing linked id becomes -1 before the display URL is built; a
					// non-numeric one throws at parseLong.
					Long extraVal = (((extraval == null) || (extraval == "")) ? -1
							: Long.parseLong(extraval + ""));
					String urlString = ZohoIntegrationUtil.getDisplayURL(
							serviceType, moduleType, extraVal);
					// Only service type 1 on a local field is wrapped as a link that opens in a
					// new tab; other cases return the text alone.
					if (serviceType == 1 && field.isInLocalSubView()) {
						value = "<a class='view-alink' href='"+urlString+"' target='_blank'>"+value+"</a>";
						return value;
					}
					return value;
				}
			}
	
		}

		@Override
		public Object formatSelect(ZCViewField field, ZCFormField fField,
				Object value) throws Exception {
			String delugeName = fField.getDelugeName();
			if (!field.isInLocalSubView()) {
				delugeName = field.getMappingSelectField().getDelugeName() + "."
						+ delugeName;
			}
			// Local select fields in sheet format without edit permission become arrays of
			// pre-selected choice objects; everyone else gets text.
			if (finderAttr.isSheetFormat()
					&& field.isInLocalSubView()
					&& !finderAttr.getPermissions()
							.getBoolean(delugeName)) {
				 if(fField.isZiaField())
				{
				 	return value.toString();
				}else
				 {
				JSONArray selVals = new JSONArray();
				if (value instanceof Collection<?>) {
					// Display values and stored ids are paired by position, so the i-th label gets
					// the i-th stored id. Null labels get a null id and do not advance the index.
					List<Object> idValue = (List<Object>) record
							.getValue(fField.getFormComponentId());
					int i = 0;
					for (Object val : (Collection<Object>) value) {
						JSONObject selectFields = new JSONObject();
						selectFields.put("isSelected", true);
						if (val != null) {
							selectFields.put("id",
									idValue.get(i++).toString());
							selectFields.put("text", val.toString());
						} else {
							selectFields.put("id", ((String) null));
						}
						selVals.put(selectFields);
					}
				} else {
					JSONObject selectFields = new JSONObject();
					selectFields.put("isSelected", true);
					if (value != null) {
						selectFields.put("id", (Object) record.getValue(fField
								.getFormComponentId()));
						selectFields.put("text", value.toString());
					} else {
						selectFields.put("id", ((String) null));
					}
					selVals.put(selectFields);
				}
				return selVals;
				 }
			}
			// A null delimiter property keeps 0, which selects the line-per-choice branch below.
			int propValue = 0;
			if (field.getChoiceDelimiterProperty() != null) {
				propValue = Integer.parseInt(field.getChoiceDelimiterProperty());
			}
			if (value instanceof Collection<?>) {
				StringBuilder sb = new StringBuilder();
				// 1: comma separated choices
				if (propValue != 1) {
					// For example, A and B give "A<br>B<br>" in HTML and "A,B," in sheet format,
					// each value followed by a separator.
					for (Object val : (Collection<Object>) value) {
						sb.append(val.toString());
						if (finderAttr.isSheetFormat()) {
							sb.append(",");
						} else {
							sb.append("<br>");
						}
					}
					return sb.toString();
				}
				// Comma mode joins with ", ", trims the last two characters and then adds one
				// final separator. For example, A and B give "A, B<br>". An empty collection skips
				// the trim and yields just the separator.
				for (Object val : (Collection<Object>) value) {
					sb.append(val.toString() + ", ");
				}
				if (sb.length() > 0) {
					sb.delete(sb.length() - 2, sb.length());
				}
				if (finderAttr.isSheetFormat()) {
					sb.append(",");
				} else {
					sb.append("<br>");
				}
				return sb.toString();
			} else{
	        return value.toString();
			}
		}

		@Override
		public Object formatSubform(ZCViewField field, ZCFormField ffield,
				Object value) throws Exception {
			ZCView view = field.getView();
			ZCView childView = null;
			// A linked view id of -1 means no linked view, so childView stays null and the values
			// are not wrapped.
			boolean isLinkedView = field.getLinkedViewCompId() != -1L;
			if (isLinkedView) {
				childView = mmb.getView(field.getLinkedViewCompId());
			}
	
			return getSubFormWrap(isLinkedView, view, childView, field, value, ffield);
		}

		private Object getSubFormWrap(boolean isLinkedView, ZCView view,
			ZCView childView, ZCViewField viewField, Object val, ZCFormField fField)
		throws Exception {
		ZCFormField refField = fField.getRefFormField();
		// Related rows come back in the order given by getSubFormSorting for this subform field.
		Iterator<Record> relRecs = record.getRelatedRecords(viewField
				.getMappingSelectField().getFormComponentId(),
				getSubFormSorting(fField)); 
		Record relRecord = null;
		StringBuilder sb = new StringBuilder();
		List<ZCViewField> viewFields = viewField.getSubViewCompsMergeFields();
		// The subform field itself is put first, so its value leads each row and the merge fields
		// follow.
		viewFields.add(0, viewField);
		
		// merge fields whose lookup displays a user field; their values are re-encoded below
		Set<ZCViewField> lookupUsersInSubFormList = new HashSet<> ();
		// Merge fields whose lookups display a system-lookup field are collected first, so their
		// values can be decoded and re-encoded in the loop below.
		Iterator<ZCViewField> mergeFieldsItr = viewFields.iterator();
		while (mergeFieldsItr.hasNext()) {
			ZCViewField mfield = mergeFieldsItr.next();
			ZCFormField formField = mfield.getFormField();
			
			if(formField.isLookupField()){
				Iterator<ZCFormField> combinedLookupItr = formField.getCombinedLookupFormFields();
				while (combinedLookupItr.hasNext()) {
					ZCFormField lookUpDisplayField = combinedLookupItr.next();

					if (lookUpDisplayField.isSystemLookupField()) {
					  lookupUsersInSubFormList.add(mfield);
					}
				}
			}
		}
	
		String baseRecordId = record.getValue(fField.getForm()
				.getFormField("ID").getFormComponentId()).toString(); 
		String fieldLinkName = viewField.getMappingSelectField().getLabelName() + "."
				+ viewField.getFormField().getLabelName();
		int relRecordCount = 0;
		while (relRecs.hasNext()) {
			relRecord = relRecs.next();
			if (relRecord != null) {
			Iterator<ZCViewField> mergeFields = viewFields.iterator();
			StringBuilder eachRec = new StringBuilder();
			while (mergeFields.hasNext()) {
				ZCViewField mfield = mergeFields.next();
				ZCFormField mergeFField = mfield.getFormField();
	
				mfield.isSubformMergeField();
				// Non-primary composite subfields are skipped because the primary field's
				// formatComposite call renders the whole group.
				if(mergeFField.isCompositeComponent() && !mergeFField.isPrimaryGroupField()){
					continue;
				}
				Object value = relRecord.getDisplayValue(mergeFField
						.getFormComponentId());
				// Each merge value is sent to the formatter for its component type. Null values,
				// and for most types "" by reference, are left as they are; a collection is joined
				// with ", ".
				if ((mergeFField.getComponentType() == ZCDBFormField.ComponentType.IMAGE)
						&&  (value!=null) ) {
					value = formatImage(mfield, mergeFField, value);
				} else if ((mergeFField.getComponentType() == ZCDBFormField.ComponentType.FILE_UPLOAD)
						&& (value != null) ) {
					value = formatFileUpload(mfield, mergeFField, value);
				} else if ((mergeFField.getComponentType() == ZCDBFormField.ComponentType.URL)
						&& (value != null) && (value != "")) {
					value = formatURL(mfield, value);
				} else if (((mergeFField.getComponentType() == ZCDBFormField.ComponentType.NUMBER)
						|| (mergeFField.getComponentType() == ZCDBFormField.ComponentType.CURRENCY)
						|| (mergeFField.getComponentType() == ZCDBFormField.ComponentType.PERCENTAGE) || (mergeFField
						.getComponentType() == ZCDBFormField.ComponentType.DECIMAL))
						&& (value != null) && (value != "")) {
					value = formatNumber(mfield, mergeFField, value);
				} else if ((mergeFField.getComponentType() == ZCDBFormField.ComponentType.SIGNATURE) && (value != null)
						&& (value != "")) {
					value = formatSignature(mfield, mergeFField, value);
				} else if ((mergeFField.getComponentType() == ZCDBFormField.ComponentType.RICH_TEXT_AREA)
						&& (value != null) && (value != "")) {
					value = formatRichText(mfield, value);
				} else if ((mergeFField.getComponentType() == ZCDBFormField.ComponentType.SYSTEM_LOOKUP)
						&& (value != null) && (value != "")) {
					value = formatSystemLookup(mfield, mergeFField, value);
				} else if ((mergeFField.getComponentType() == ZCDBFormField.ComponentType.EMAIL_ADDRESS)
						&& (value != null) && (value != "")) {
					value = formatEmail(mfield, mergeFField, value);
				} else if (mergeFField.isCompositeComponent()){
				value = formatComposite(mfield, value, relRecord);
				} else if (value instanceof Collection<?>) {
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
				
				if(value == null){
					value = "";
				}
				
				if ((!(value instanceof Collection)) && (lookupUsersInSubFormList.contains(mfield))) {
					value = StringEscapeUtils.unescapeHtml((value.toString()));
					value = IAMEncoder.encodeHTML(value.toString());
				}

				// Each value is preceded by its merge separator, including the first one. A bare
				// "," gets a trailing space, so A and B with "," give ", A, B".
				String seperator = mfield.getMergeSeparator();
				if (seperator.equals(",")) {
					seperator = seperator + " ";
				}
				eachRec.append(seperator).append(value);
			}
	
				// Rows link to the child view only in a linked, non-related, non-sheet view.
				// Request parameters, when present, override the parent app and view link names
				// and are attribute-encoded first.
				if (isLinkedView && relRecord != null && (!viewAttr.getIsRelatedView())
						&& !finderAttr.isSheetFormat()) {
					String parentAppLinkName = LiveUtil
							.getEnvironmentAppName(view.getApplication()
									.getApplicationLinkName());
				String parentEnvAppLinkName = view.getApplication()
							.getApplicationLinkName();
				String parentViewLinkName = view.getViewLinkName();
				if (viewAttr.getParameterValue("parentAppLinkName") != null) {
					parentAppLinkName = IAMEncoder.encodeHTMLAttribute((String) viewAttr
							.getParameterValue("parentAppLinkName"));
				}
				if (viewAttr.getParameterValue("parentViewLinkName") != null) {
					parentViewLinkName = IAMEncoder.encodeHTMLAttribute((String) viewAttr
							.getParameterValue("parentViewLinkName"));
				}
				// The child record id is read through the subform's reference field and goes into
				// the childRecordId attribute.
				Object id = relRecord.getValue(refField.getFormComponentId());
				String temp = "<span class='view-alink zc-subFormLinkedView'" +
					// stop the click from bubbling to the enclosing elements
							" onclick='if(event)event.cancelBubble = true;return false;'" +
					" elName=\"zc-linkViewDataEl\"" + "parentAppLinkName=\""
						+ parentAppLinkName + "\"parentViewLinkName=\""
						+ parentViewLinkName + "\"parentRecordId=\""
						+ baseRecordId + "\"parentFieldLinkName=\""
						+ fieldLinkName + "\"childAppLinkName=\""
						+ parentEnvAppLinkName + "\"childViewLinkName=\""
						+ childView.getViewLinkName() + "\"childRecordId=\""
						+ id + "\">" + eachRec.toString() + "</span>"; // no i18n
				sb.append(temp);
			} else {
				sb.append(eachRec);
			}
	
				// <br> goes between rows, not after the last one.
				if (relRecs.hasNext()) {
				sb.append("<br>");
			}
		}
			// Rows are counted whether or not they were null, so the 2500 cap applies to every row
			// fetched, for a maximum of 2501.
			if (++relRecordCount > 2500) {
				break;
		}
		}
		ViewUtil.validateMultiSelectData(relRecordCount, view, fField, true, this, String.valueOf((Object) record.getValue(idField)));
		return sb.toString();
		}

		@Override
		public Object formatLookup(ZCViewField field, ZCFormField ffield,
				Object value) throws Exception {
			String delugeName = ffield.getDelugeName();
			
			boolean hasSystemLookup = false;

			// One system-lookup field among the lookup's display fields is enough to turn on
			// decoding and re-encoding for every value of this lookup.
			Iterator<ZCFormField> combinedLookupItr = ffield.getCombinedLookupFormFields();
			while (combinedLookupItr.hasNext()) {
				ZCFormField lookUpDisplayField = combinedLookupItr.next();
				
				if (lookUpDisplayField.isSystemLookupField()) {
				  hasSystemLookup = true;
				}
			}
			
			// values of lookups that display a user field are unescaped and re-encoded
			if (hasSystemLookup && (!(value instanceof Collection))) {
				// Unescaping before encoding keeps already-escaped text from being escaped twice.
				// For example, "&amp;" becomes "&" and then "&amp;" again.
				value = StringEscapeUtils.unescapeHtml((value.toString()));
				value = IAMEncoder.encodeHTML(value.toString());
				}
			
			if (!field.isInLocalSubView()) {
				delugeName = field.getMappingSelectField().getDelugeName() + "."
				+ delugeName;
			}
			if (finderAttr.isSheetFormat() && field.isInLocalSubView()
					&& !finderAttr.getPermissions().getBoolean(delugeName)) {
					if(ffield.isZiaField()){
					return value.toString();
				}else if(ffield.isIntegField()){
					// For an integration lookup the loop keeps only the last form select field's
					// component id. extData likewise keeps the display value of the last related
					// record.
					ZCFormField refFormField = ffield.getRefFormField();
					Integer serviceType = ffield.getFormIntegFieldEntity().getServiceType().intValue();
					Integer moduleType = ffield.getFormIntegFieldEntity().getModuleType().intValue();
					String fsfield = refFormField.getLabelName();
					List<Map<String, Object>> formSelectFields=ffield.getFormSelectFields();
					Long formCompId=-1l;
					Iterator<Map<String, Object>> iterator = formSelectFields.iterator();
					while(iterator.hasNext()){
						Map<String, Object> map = iterator.next();
						formCompId=(Long)map.get("FORM_COMPONEMT_ID");
					}
					String extData ="";
					Iterator<Record> recItr=record.getRelatedRecords(ffield.getFormComponentId());
					while(recItr.hasNext()){
						Record relRecord=recItr.next();
						extData = ""+relRecord.getDisplayValue(formCompId);
					}
					JSONArray externalValueArray = new JSONArray();
					JSONObject choices = new JSONObject();
					choices.put("id", ""+record.getValue(ffield.getFormComponentId()));
					choices.put("UserName", extData);
					externalValueArray.put(choices);
					externalValueArray.put(serviceType);
					externalValueArray.put(moduleType);
					externalValueArray.put(ffield.getDelugeName()+"_"+record.getValue(idField));
					externalValueArray.put(fsfield);
					externalValueArray.put(baseForm.getLinkName());
					externalValueArray.put(extData);
					return externalValueArray;
				}else {
					List<Object> valList = new ArrayList<Object>();
					JSONArray selVals = new JSONArray();
			if (value instanceof Collection<?>) {
				int i = 0;
				// Labels and stored ids are paired by position, and the stored list's size is the
				// count passed to validateMultiSelectData before the loop.
				valList = (List<Object>) record.getValue(ffield
						.getFormComponentId());
				int relRecordCount = valList.size();
				ViewUtil.validateMultiSelectData(relRecordCount, this.view, ffield, false, this, String.valueOf((Object) record.getValue(idField)));
				for (Object val : (Collection<Object>) value) {
					JSONObject selectFields = new JSONObject();
					selectFields.put("isSelected", true);
					if (val != null) {
									if(hasSystemLookup){
										val = StringEscapeUtils.unescapeHtml(val.toString());
										val = IAMEncoder.encodeHTML(val.toString());
									}
						selectFields.put("id", valList.get(i++) + "");
								selectFields.put("text", val); // no i18n
					} else {
						selectFields.put("id", ((String) null));
					}
					selVals.put(selectFields);
				}
			} else {
				JSONObject selectFields = new JSONObject();
				selectFields.put("isSelected", true);
				// Integration fields also carry actualText, the related record's display subfields
				// joined with commas; missing ones become "" and the final comma is removed.
				if (ffield.isIntegrationField()) {
					List<Map<String, Object>> formSelectFields = ffield
							.getFormSelectFields();
					StringBuilder build = new StringBuilder();
					Record relRecord = record.getRelatedRecord(ffield
							.getFormComponentId());
					for (int i = 0; i < formSelectFields.size(); i++) {
						Map<String, Object> formSelectMap = formSelectFields
								.get(i);
						Object displayFieldValue = relRecord
								.getValue(Long.parseLong(formSelectMap
										.get("FORM_COMPONEMT_ID") + ""));
						displayFieldValue = (displayFieldValue != null) ? displayFieldValue
								: "";
						build.append(displayFieldValue + ",");
					}
					build = build.deleteCharAt(build.length() - 1);
					selectFields.put("actualText", build);
				}
				if (value != null) {
								selectFields.put("id", record.getValue(ffield
								.getFormComponentId())
								+ "");
					selectFields.put("text", value); // no i18n
				} else {
						selectFields.put("id", ((String) null));
				}
				selVals.put(selectFields);
			}
			return selVals;
		}
			}
			ZCView view = field.getView();
			ZCView childView = null;
			boolean isLinkedView = field.getLinkedViewCompId() != -1L;
			if (isLinkedView) {
				childView = mmb.getView(field.getLinkedViewCompId());
			}
		
		if (value instanceof Collection<?>) {
			List<Object> listValue = (ArrayList<Object>) value;
			int index = 0;
			String separator = "<br>";
			String choiceDelimeter = field.getChoiceDelimiterProperty();
			// Lines are separated by <br> unless the delimiter property is "1" or the output is
			// for a sheet, in which case ", " is used.
			if (choiceDelimeter != null && choiceDelimeter.equals("1")) {
			separator = ", ";
			}
			if(finderAttr.isSheetFormat()){
			separator = ", ";
			}
			StringBuilder sb = new StringBuilder();
			try {
				Iterator<Record> records = record.getRelatedRecords(ffield.getFormComponentId());
				Long idVal = 0L;
			if (childView != null) {
				idVal = childView.getBaseForm().getFormField("ID")
						.getFormComponentId();
			}
				int relRecordCount = 0;
			while (records.hasNext()) {
				Record rec = records.next();
				// The display values are consumed in the same order as the related records, so
				// each label is matched with the record at the same position.
				Object val = listValue.get(index++);
				String id = "";
				if (childView != null) {
					// A related record's id is read only when a child view exists, so plain
					// lookups pass "" as the id.
					id = rec.getValue(idVal).toString();
				}
				
				if(hasSystemLookup){
					val = StringEscapeUtils.unescapeHtml(val.toString());
					val = IAMEncoder.encodeHTML(val.toString());
				}
				
				Object wrappedValue = getLookupWrap(isLinkedView, view,	childView, field, val, id);
				sb.append(wrappedValue);
	
				sb.append(separator);
					if (++relRecordCount > 2500) {
					break;
				}
			}
			// Removing the character two from the end drops the final comma and leaves its
			// trailing space. For example, "A, B, " becomes "A, B ".
			if (separator.equals(", ") && (sb.length() > 0)) {
				sb.deleteCharAt(sb.length() - 2);
			}
				ViewUtil.validateMultiSelectData(relRecordCount, view, ffield, false, this, String.valueOf((Object) record.getValue(idField)));
			} catch (Exception e) {
				// The exception is logged at INFO and rethrown, so the caller still sees the
				// failure.
				LOGGER.log(Level.INFO, "\n\n\nRel Exception " , e);
				throw e;
			}
			return sb.toString();
			} else {
				String id = "";
				if (childView != null) {
				// For a single value, the child record id comes from the one related record. It
				// stays "" when no related record exists.
				Record relRecord = record.getRelatedRecord(ffield
						.getFormComponentId());
					if (relRecord != null) {
						id = relRecord.getValue(
								  childView.getBaseForm().getFormField("ID")
								  .getFormComponentId()).toString();
					}
			}
				if (value == null)
					value = "";
				return getLookupWrap(isLinkedView, view, childView, field, value,
						id);
			}

		}

		private Object getLookupWrap(boolean isLinkedView, ZCView view,
				ZCView childView, ZCViewField viewField, Object value, String id)
				throws Exception {
		
			String returnValue = value.toString();

			ZCFormField formField = viewField.getFormField();

			// Integration lookups on local fields bypass the linked-view wrapping entirely.
			if (formField.isIntegrationField() && viewField.isInLocalSubView()) {
				String serviceType = formField.getFormIntegrationFieldEntity()
						.getServiceName();
				// Data sources are cached in the inherited dataSources map by view component id,
				// so each field's source is fetched once per formatter.
				if (!(dataSources.containsKey(viewField.getViewComponentId()))) {
					dataSources.put(viewField.getViewComponentId(),ZCDataSource.getInstance(formField.getServiceModuleId()));
				}
				ZCDataSource datasource = dataSources.get(viewField
						.getViewComponentId());
				ZCConnector connector = datasource.getConnector();
				// Lookups whose connector is not an internal service return the value unlinked.
				if(!connector.isInternalService()){
                    return value;
				}	
				String moduleType = datasource.getApiLinkName();
				Object extraval = record.getValue(formField.getFormComponentId());

				// A missing stored id becomes -1 for the display URL; a non-numeric id throws at
				// parseLong.
				Long extraVal = (((extraval == null) || ("".equals(extraval))) ? -1
						: Long.parseLong(extraval + ""));
				Integer ServiceOperator = ZohoIntegrationUtil
						.getZohoServiceOperator(serviceType);
				Integer moduleOperator = ZohoIntegrationUtil.getModuleOperator(
						ServiceOperator, moduleType);

				String urlString = ZohoIntegrationUtil.getDisplayURL(
						ServiceOperator, moduleOperator, extraVal);
				// Only the one service name matched here, compared without case, becomes a link
				// opening in a new tab.
				if (serviceType.equalsIgnoreCase("ZOHOCRM")
						&& viewField.isInLocalSubView()) {
					value = "<a class='view-alink' href='" + urlString
							+ "' target='_blank'>" + value + "</a>";
				}
				return value;
			}

			// The linked-view span matches the one built for subform rows, except that the parent
			// field link name is the bare label and the child app name comes from the child view's
			// own application.
			if (isLinkedView && (!viewAttr.getIsRelatedView()) && !finderAttr.isSheetFormat()) {
				String parentAppLinkName = LiveUtil
						.getEnvironmentAppName(view.getApplication()
								.getApplicationLinkName());
				String parentViewLinkName = view.getViewLinkName();
				if (viewAttr.getParameterValue("parentAppLinkName") != null) {
					parentAppLinkName = IAMEncoder.encodeHTMLAttribute((String) viewAttr
							.getParameterValue("parentAppLinkName"));
				}
				if (viewAttr.getParameterValue("parentViewLinkName") != null) {
					parentViewLinkName = IAMEncoder.encodeHTMLAttribute((String) viewAttr
							.getParameterValue("parentViewLinkName"));
				}
				String baseRecordId = record.getValue(
						formField.getForm().getFormField("ID")
								.getFormComponentId()).toString(); // no i18n
				return "<span class='view-alink zc-subFormLinkedView'" +
					" elName=\"zc-linkViewDataEl\"" + "parentAppLinkName=\""
						+ parentAppLinkName + "\"parentViewLinkName=\""
						+ parentViewLinkName + "\"parentRecordId=\""
						+ baseRecordId + "\"parentFieldLinkName=\""
									+ viewField.getFormField().getLabelName() + "\"childAppLinkName=\""
					+ childView
									.getApplication().getApplicationLinkName()
									+ "\"childViewLinkName=\"" // No I18N
							+ childView.getViewLinkName() + "\"childRecordId=\""
							+ id + "\">" + returnValue + "</span>"; // no i18n
		} else {
				return returnValue;
			}
	}

		@Override
		public Object formatSystemLookup(ZCViewField vfield, ZCFormField ffield,
			Object value) throws Exception {
			String delugeName = ffield.getDelugeName();
			if (!vfield.isInLocalSubView()) {
				delugeName = vfield.getMappingSelectField().getDelugeName() + "."
						+ delugeName;
			}
			// Sheet output for local fields without edit permission is an array of {id, text}
			// objects with HTML-encoded text; the id is the stored value at the same position.
			if (finderAttr.isSheetFormat() && vfield.isInLocalSubView()) {
				if (!finderAttr.getPermissions().getBoolean(delugeName)) {
					List<Object> valList = new ArrayList<Object>();
					
					JSONArray userVals = new JSONArray();;
					if (value instanceof Collection<?>) {
						int i = 0;
						valList = (List<Object>) record.getValue(ffield.getFormComponentId());
						int relRecordCount = valList.size();
						ViewUtil.validateMultiSelectData(relRecordCount, this.view, ffield, false, this, String.valueOf((Object) record.getValue(idField)));
						for (Object val : (Collection<Object>) value) {
							JSONObject userFields = new JSONObject();
							if (val != null) {
								userFields.put("id", valList.get(i++) + "");
								userFields.put("text",  IAMEncoder.encodeHTML(val.toString())); // no i18n
							} else {
								userFields.put("id", ((String) null));
							}
							userVals.put(userFields);
						}
					} else {
						
						JSONObject userFields = new JSONObject();
						if (value != null) {
							userFields.put("id", record.getValue(ffield
									.getFormComponentId())
									+ "");
							userFields.put("text", IAMEncoder.encodeHTML(value.toString())); // no i18n
						} else {
							userFields.put("id", ((String) null));
						}
						userVals.put(userFields);
					}
					return userVals;
				}
			} 
			// Multi-select user fields are encoded one by one, and every entry, including the last
			// and null ones, is followed by <br>.
			if (ffield.isMultiSelectSystemLookupField()) {
				StringBuilder sb = new StringBuilder();
				if (value instanceof Collection<?>) {
					int relRecordCount = ((Collection<Object>) value).size();
					ViewUtil.validateMultiSelectData(relRecordCount, view, ffield, false, this, String.valueOf((Object) record.getValue(idField)));
					for (Object val : (Collection<Object>) value) {
						if(val != null){
							sb.append(IAMEncoder.encodeHTML(val.toString()));
						}	
						sb.append("<br>");
					}
					return sb.toString();
				}
				}
			// Single values, and multi-select values that are not collections, are HTML-encoded as
			// a whole; a null value throws at toString.
			return IAMEncoder.encodeHTML(value.toString());
			}

		@Override
		public Object formatFormula(ZCViewField vfield, ZCFormField ffield,
				Object value) throws Exception {
			// Sheet format returns the stored value, whatever its type, instead of the display
			// string.
			if (finderAttr.isSheetFormat())
				return record.getValue(ffield.getFormComponentId());
			else
				return value.toString();
		}

		@Override
		public Object formatRichText(ZCViewField field, Object value)
		throws Exception {
		int propValue = 0;
		if (field.getDisplayFormattingValue() != null) {
			propValue = Integer.parseInt(field.getDisplayFormattingValue());
		}
		// Plain-text mode keeps only the text of the parsed HTML and then encodes any tag
		// characters, so markup is shown as text rather than rendered.
		if (propValue == 1) { // Plain Text
			value = Jsoup.parse(value.toString()).text();
			value = AppCreatorUtil.encodeTags(value.toString());
		}

		return value;
		}

		@Override
		public Object formatCustomAction(ZCViewField field, Object value,
				boolean isMatched) throws Exception {
			// The action label is the rebranded display name looked up by the function id, with
			// tags encoded.
			String actionName = AppCreatorUtil
					.encodeTags(TranslationUtil.getRebrandValue(
							"CustomAction." + field.getFunctionId(),
							field.getFunctionDisplayName())); // No I18N
			// Summary layouts get a JSON object carrying the enable flag, label, workflow id and
			// record link id; other layouts get a button anchor.
			if (finderAttr.isCustomActionForSummary()) {
					JSONObject customActionobj = new JSONObject();
					if (!isMatched) {
						customActionobj.put("isEnable", false); // no i18n
					} else {
						customActionobj.put("isEnable", true); // no i18n
					}	
					customActionobj.put("actionName", actionName); // no i18n
					customActionobj.put("functionID", (MetaManagerBeanImpl
							.getInstance().getView(field.getViewId())
							.getViewComponentActionWorkflowId(field.getViewComponentId())));
					customActionobj.put("recLinkID", value);
					return customActionobj;
			}
			// An unmatched record gets a disabled button without function or record ids, so
			// clicking it has nothing to run.
			if (!isMatched) {
				return "<a class='zc-custom-btn zc-custom-btn-disable zc_transition' href='javascript:;'>" + actionName + "</a>";
			} else {
				return "<a functionid='"
						+ (MetaManagerBeanImpl.getInstance().getView(field.getViewId()).getViewComponentActionWorkflowId(field
								.getViewComponentId()))
						+ "' class='zc-custom-btn zc_transition' "
						+ "style='cursor:pointer;' isfilebased='' "
						+ "reclinkid='"
						+ value
						+ "' "
						+ "elname='zc-custaction-el' href='javascript:;'>" + actionName + "</a>";

			}

		}

		public Object formatSubformComposite(ZCViewField field, Object value,
				Record relRecord) throws Exception {

			field.getFormField().getGroupField();
			String outputStr = "";
			// Values are read from the related record when one is given, otherwise from the
			// current record.
			Record recordMap = record;
			if (relRecord != null) {
				recordMap = relRecord;
			}
			String separatorStr = " ";

			ZCFormField zcGroupField = field.getFormField().getGroupField();
			SortedMap<Integer, ZCFormField> compositegroupFields = zcGroupField
					.getGroupFields();
			// Group fields are visited in sequence-number order from the sorted map. Each non-null
			// value is encoded and followed by a space, including the last.
			Iterator<Integer> keys = compositegroupFields.keySet().iterator();
			while (keys.hasNext()) {
				Integer seqNo = keys.next();
				ZCFormField groupField = compositegroupFields.get(seqNo);
				String groupFieldData = (String) recordMap.getValue(groupField
						.getFormComponentId());

				if (groupFieldData != null) {
					outputStr += IAMEncoder.encodeHTML(groupFieldData) + separatorStr;
				}

			}
			return outputStr;
		}

		@Override
		public Object formatComposite(ZCViewField field, Object value,
				Record relRecord) throws Exception {

			ZCFormField baseField = field.getFormField().getGroupField();
			String outputStr = "";
			Record recordMap = record;
			if (relRecord != null) {
				recordMap = relRecord;
			}

			// The display formatting value picks which display formats are applied, and they are
			// processed in the order getFieldDisplayFormats returns them.
			String formatValue = field.getDisplayFormattingValue();

			String separatorStr = " ";

			// address fields (type 34) are joined with commas
			if( baseField.getComponentType().getIntValue() == 34 ){
				separatorStr = ", ";
			}

			List<String> address = new ArrayList<String>();
			LinkedHashMap<String, String> compositeFieldValueMap = getCompositeFieldValueMap(
					field, recordMap);
			
			for (ViewConstants.FieldDisplayFormat format : ViewConstants.FieldDisplayFormat
					.getFieldDisplayFormats(baseField.getComponentType().getIntValue(),
							formatValue)) {
				String displayFormatName = format.getFormatName();
				if (displayFormatName.equals("Link to Map")) { // no i18n
					// A view type of -1 in viewAttr falls back to the parent view's type.
					int viewType = viewAttr.getViewType() != -1 ?
										viewAttr.getViewType() : parentView.getType(); 
				// no map link for calendar views (type 20)
				if (viewType != 20) {	
					String latitude = compositeFieldValueMap
							.containsKey("latitude") ? compositeFieldValueMap
							.get("latitude") : "";
					String longitude = compositeFieldValueMap
							.containsKey("longitude") ? compositeFieldValueMap
							.get("longitude") : "";
					if (StringUtils.isNotBlank(latitude)
							&& StringUtils.isNotBlank(longitude)) {

						if (displayFormatName.equals("Link to Map")) { // no i18n
							// The map link passes the address gathered so far. A text format
							// listed before it has already filled that list, while one listed
							// after it has not.
							String mapPlot = "<span class='maplink' onclick=\"openZMapsDisp(Number('"
									+ IAMEncoder.encodeJavaScript(latitude)
									+ "'),Number('"
									+ IAMEncoder.encodeJavaScript(longitude)
									+ "'),'" +IAMEncoder.encodeJavaScript(StringUtils.join(address, separatorStr)) + "');\"><i class='fa fa-map-marker'></i></span> ";
							outputStr = mapPlot + outputStr;
						}
					}
				}
				}
				if (( displayFormatName.equals("Static Map plot") )|| (displayFormatName.equals( "Show As Text" ))) {

					String locationDisplayFormatPropVal = field.getLocationDisplayFormat();
					int locationDisplayFormat = locationDisplayFormatPropVal != null ? Integer
							.parseInt(locationDisplayFormatPropVal)
							: ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT
									.getIntValue();
					if (locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT
							.getIntValue()) {
						// Subform composites reached through a mapping select field read their
						// visible group subfields directly and encode each one. Other composites
						// use the prebuilt value map, leaving out latitude and longitude.
						if (!field.isInLocalSubView()
								&& field.getMappingSelectField().isSubForm()) {
							List<ZCFormField> visibleFormFields = field
									.getFormField().getGroupField()
									.getVisibleGroupFields();
							for (int i = 0; i < visibleFormFields.size(); i++) {
								String subFieldVal = (String) recordMap
										.getValue(visibleFormFields.get(i)
												.getFormComponentId());
								subFieldVal = IAMEncoder
										.encodeHTML(subFieldVal);
								if (StringUtils.isNotBlank(subFieldVal)) {
									address.add(subFieldVal);
								}
							}
						} else {
							for (Map.Entry<String, String> entry : compositeFieldValueMap.entrySet()) {
	
								String subFieldValue = entry.getValue();
								if ((!(entry.getKey().equals("latitude")))
										&& (!entry.getKey().equals("longitude"))
										&& StringUtils.isNotBlank(subFieldValue)) {
									address.add(subFieldValue);
								}
							}
						}
					}	
					else {
							String latitude = compositeFieldValueMap
							.containsKey("latitude") ? compositeFieldValueMap
							.get("latitude") : "";
							String longitude = compositeFieldValueMap
							.containsKey("longitude") ? compositeFieldValueMap
							.get("longitude") : "";
							/*
							Adding Degree Minute and Second(DMS) coordinates
							*/
							if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DMS_COORDINATES.getIntValue()
							&& StringUtils.isNotBlank(latitude)
							&& StringUtils.isNotBlank(longitude)) {
			
								// DMS output appends a hemisphere letter from the sign. For
								// example, latitude -12.5 gives S and longitude 30.0 gives E.
								String direction = "N";
								double lat = Double.parseDouble(latitude);
								if (lat < 0){
									direction = "S";
								}
								latitude = convertToDMSCoordinates(lat)+direction;
								double lng = Double.parseDouble(longitude);
								direction = "E";
								if(lng < 0) {
									direction = "W";
								}
								longitude = convertToDMSCoordinates(lng)+direction;
							}															
							// Coordinates are shown only when both are present, whichever format
							// was applied.
							if (StringUtils.isNotBlank(latitude)
								&& StringUtils.isNotBlank(longitude)) {
							address.add(latitude);
							address.add(longitude);
							}	
					}
					// Text formats append to outputStr, after any map link prepended earlier.
					outputStr += (address.size() > 0) ? StringUtils.join(address, separatorStr) : "";
				}
	
				if (displayFormatName.equals("FirstName LastName")
						|| displayFormatName.equals("LastName, FirstName")) { // no
																				// i18n
					// name fields are type 33
					if (baseField.getComponentType().getIntValue() == 33) {
						List<String> nameValue = new ArrayList<String>();
						// In the subform path every visible subfield is included, even blank ones,
						// in group order; the display-format order is not applied.
						if (!field.isInLocalSubView()
							&& field.getMappingSelectField().isSubForm()) {
						List<ZCFormField> visibleFormFields = field
								.getFormField().getGroupField()
								.getVisibleGroupFields();
						for (int i = 0; i < visibleFormFields.size(); i++) {
							String subFieldVal = (String) recordMap
									.getValue(visibleFormFields.get(i)
											.getFormComponentId());
							subFieldVal = IAMEncoder.encodeHTML(subFieldVal); // no i18n
							nameValue.add(subFieldVal);
						}
	
					} else {
				    		addNameSubFieldsValue(nameValue, compositeFieldValueMap, "PREFIX");
								if (displayFormatName.equals("FirstName LastName")) {
				    			addNameSubFieldsValue(nameValue, compositeFieldValueMap, "FIRST_NAME");
				    			addNameSubFieldsValue(nameValue, compositeFieldValueMap, "LAST_NAME");
									} else {
				    			addNameSubFieldsValue(nameValue, compositeFieldValueMap, "LAST_NAME");
				    			addNameSubFieldsValue(nameValue, compositeFieldValueMap, "FIRST_NAME");
								}
				    		addNameSubFieldsValue(nameValue, compositeFieldValueMap, "SUFFIX");
					}
					// The name replaces outputStr rather than adding to it, so any text built
					// earlier for this field is discarded.
					outputStr = (nameValue.size() > 0) ? StringUtils.join(nameValue, separatorStr) : "";
					}
				}
			}
			return outputStr;
		}

		@Override
		public Object formatPhoneNumber(ZCViewField field, Object value)
			throws Exception {
	
			ZCFormField formField = field.getFormField();
			
			// Encrypted fields whose encrypted display type is not "2", and which are not reached
			// through a mapping select field, are returned unformatted.
			if (formField.isEncrypted()
				&& !field.getEncrColDispType().equals("2")  && field.getMappingSelectField() == null) {
			return value;
			}
			String linkValue = ""; //No I18N
			String flagValue = ""; //No I18N
			String retValue = ""; //No I18N
			String fmtOpts = field.getDisplayFormattingOption();
			if ((value != null)	&& (StringUtils.isNotBlank(value + ""))) {
	
			String actualValue = String.valueOf(value);
	
			if (StringUtils.isNotBlank(fmtOpts)) {
				List<ViewConstants.FieldDisplayFormat> displayFormats = ViewConstants.FieldDisplayFormat
					.getFieldDisplayFormats(
						formField.getComponentType().getIntValue(), fmtOpts);
	
		
					// Each display format adds to the same output. Call-to builds the link start,
					// and format-number adds a flag and the international form.
					for (ViewConstants.FieldDisplayFormat displayFormat : displayFormats) {
						switch (displayFormat) {
							case CALLTO_NUMBER: { //No I18N
			
								String formatterValue = AddressUtil.formatPhoneNumber(actualValue, PhoneNumberUtil.PhoneNumberFormat.RFC3966);
								// A formatter result that does not start with "tel:" leaves an
								// empty href rather than an unchecked one.
								formatterValue = formatterValue.startsWith("tel:") ? IAMEncoder.encodeHTMLAttribute(formatterValue) : ""; 
								linkValue = "<a elname='hreflink' class='zc-callto' href='" + formatterValue + "'>"  //No I18N
										+ "<i class='fa fa-phone'></i>"; //No I18N
	
								break;
							}
								case FORMAT_NUMBER: { //No I18N
	
								String countryCode = AddressUtil
								.getCountryCode(actualValue);
			
								// The flag icon is added only when a country code can be found for
								// the number.
								if (countryCode != null) {
									flagValue = "<i style='display:inline-block;' class='iti-flag "
											+ countryCode.toLowerCase() //No I18N
											+ "'></i>";
								}
	
								actualValue = AddressUtil.formatPhoneNumber(actualValue, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
	
								break;
							}
							default:
								break;
						}
						
					}
				}
			
			boolean hasLink = (linkValue.length() > 0);
			String linkClass = hasLink ? "tellink" : ""; //No I18N
	
			// With a link, the flag and number sit inside the anchor and the anchor is closed
			// after them. Without one, they are joined by a space, so no flag gives " <number>".
			retValue = hasLink ? (linkValue + "<span> " + flagValue + "<span class='"+ linkClass  + "'> " + actualValue + "</span></span>") : (flagValue + " " + actualValue);
			retValue = hasLink ? (retValue + "</a>") : retValue;
	
		}
			return retValue;
	
		}

		@Override
		public Object getConditionalFormattedValue(ZCViewField field,
				Object value, Long ruleId) throws Exception {
			StringBuilder sb;
			// Cards keyed by form component id get an inline span that inherits size and corners;
			// other layouts get a full-size div.
			if (finderAttr.isSetKeyAsFormCompId()){
				if (field.getMappingSelectField() != null && field.getMappingSelectField().isSubForm() && !finderAttr.isSummaryFormat()) {
				sb = new StringBuilder("<span class=\"zc-conditionalformat\" "
						+ "style=\" border-radius :inherit; width : inherit;height : inherit;");
				} else {
				sb = new StringBuilder("<span class=\"zc-conditionalformat\" "
						+ "style=\" border-radius :inherit; width : inherit; height : inherit;");
				}
			} else {
				if (field.getMappingSelectField() != null && field.getMappingSelectField().isSubForm() && !finderAttr.isSummaryFormat()) {
				sb = new StringBuilder("<div class=\"zc-conditionalformat\" "
					+ "style=\" width:100%;height:100%;box-sizing:content-box;");
				} else {
				sb = new StringBuilder("<div class=\"zc-conditionalformat\" "
					+ "style=\" display:table;width:100%;height:100%;");
				}
			}
			
			// The rule's style text is attribute-encoded before it is placed inside the open style
			// attribute.
			sb.append(IAMEncoder.encodeHTMLAttribute(field.getConditionalFormat(ruleId)));
			// Empty values become &nbsp; and are marked isEmpty, so the styled box still renders.
			if (value == null || (value != null && value.toString().length() == 0)) {
				value = "&nbsp;";
				sb.append("\" isEmpty=\"true\" >");
			} else {
				sb.append("\">");
			}
			if (finderAttr.isSetKeyAsFormCompId()){
				sb.append(value).append("</span>");
			} else {
				sb.append(value).append("</div>");
			}
			return sb.toString();
		}

		private String getServerNameForMediaFields() {
			try {
				// Private links are served from the new public domain, and everything else from
				// the configured export server domain. The scheme comes from the request, or
				// "https" without one.
				String privateKey = (((Variables)AuthUtil.variables
						.get()).getPrivateKey() != null) ? ((Variables)AuthUtil.variables
						.get()).getPrivateKey(): "";
				return (request != null ? request.getScheme() : "https") + "://"
						+ (StringUtils.isNotEmpty(privateKey) ? DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN : PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"));
		    } catch (Exception e) {
		       LOGGER.log(Level.SEVERE,  "Exception in getServerNameForMediaFields ", e); //No I18N
		       // Any failure here, such as no Variables bound to the thread, falls back to the
		       // live app domain.
		       return DataModelConstants.CREATOR_APP_LIVEDOMAIN;
		    }
		}

		private JSONObject fillMediaFieldMeta(int mediaType) throws Exception {
			JSONObject fieldMeta = new JSONObject();
			fieldMeta.put("mediaType", mediaType);
			Variables variables = (Variables)AuthUtil.variables.get();
		
			JSONObject paramsObj = new JSONObject();
			// media types: 1 image, 2 signature
			boolean domainNeeded = (mediaType == 1 || mediaType == 2)
					&& !viewAttr.getIsPDFGeneration();
			// The export server name is added only for images and signatures outside PDF
			// generation, and only on non-platform, non-portal requests or on platform requests
			// whose host ends with one of the two live domains.
			if (((!DataModelConstants.IS_PLATFORM_SERVER && !variables
					.isCustomerPortal()) || (DataModelConstants.IS_PLATFORM_SERVER && (request
					.getServerName()
					.endsWith(DataModelConstants.CREATOR_APP_LIVEDOMAIN) || request
					.getServerName().endsWith(BusinessUtil.getRebrandValForKey("creatorliveserver")))))
					&& domainNeeded) {
				fieldMeta.put("serverName", exportServerName);
			}
			// A private key is copied into both the metadata and paramsObj, and it also marks the
			// link as public.
			if (StringUtils.isNotEmpty(variables.getPrivateKey())) {
			  fieldMeta.put("privateLink", variables.getPrivateKey());
			  paramsObj.put("privatekey", fieldMeta.getString("privateLink"));
			}
			String viewLinkName = view.getViewLinkName();
			if (view.getPageId() == 0) {
				viewLinkName = parentView.getViewLinkName();
			}
			fieldMeta.put("scopeName", variables.getScope().getScopeName());
			fieldMeta.put("appLinkName", variables.getApplication().getAppLinkName());
			fieldMeta.put("componentLinkName", viewLinkName);
			fieldMeta.put("recordID", (Object) record.getValue(idField));
			
			// The first call's result is not stored, so only the email and ZUID read below go into
			// the parameters.
			variables.getLogin().getLoginUserId();
			String userEmail =variables.getLogin().getLoginEmail();
			Long zuid =variables.getLogin().getLoginZuid();
			
			paramsObj.put("recordid", fieldMeta.get("recordID").toString());
			paramsObj.put("applinkname", fieldMeta.getString("appLinkName"));
			paramsObj.put("viewlinkname", fieldMeta.getString("componentLinkName"));
			paramsObj.put("loginZuid", zuid.toString());
			paramsObj.put("loginEmailid", userEmail);		
			paramsObj.put("isAttachment",false);
			paramsObj.put("isPublic",((Variables)AuthUtil.variables.get()).isPublicComponent() || (!StringUtils.isEmpty(fieldMeta.optString("privateLink"))));
			paramsObj.put("scopename", fieldMeta.getString("scopeName"));
			StringBuilder sb = new StringBuilder();
			// Related views replace the record id with the related record link id and carry the
			// base record in URL-encoded relatedblockinfo.
			if (viewAttr.getIsRelatedView()) {
				JSONObject relatedBlockJSON = new JSONObject();
				relatedBlockJSON.put("relatedrecordid",record.getValue(idField).toString());
				relatedBlockJSON.put("blockidentifier", viewAttr.getAttrVal("baseidentifier"));
				relatedBlockJSON.put("devicetype", 1);
				fieldMeta.put("recordID", viewAttr.getRecLinkID());
				paramsObj.put("recordid", fieldMeta.get("recordID").toString());
				sb.append("relatedblockinfo").append("=").append(URLEncoder.encode(relatedBlockJSON.toString(), "UTF-8"));
				paramsObj.put("relatedblockinfo", relatedBlockJSON);				
			}
			// In linked views the app, view and record fields are overwritten with the base values
			// from the linked view info, and the trimmed linkedViewJSON is sent both as a query
			// parameter and inside paramsObj.
			if (viewAttr.isLinkedView()) {
				if(viewAttr.getLinkedViewInfo() != null) {
					if(linkedViewJSON == null) {
						fillLinkedViewJSON();
					}
					JSONObject linkedViewInfoJSON = viewAttr.getLinkedViewInfo();
					String appLinkName = linkedViewInfoJSON.optString("baseapplinkname");
					viewLinkName = linkedViewInfoJSON.optString("baseviewlinkname");
					String recordId = linkedViewInfoJSON.optString("baserecordid");
					fieldMeta.put("appLinkName", appLinkName);
					fieldMeta.put("componentLinkName", viewLinkName);
					fieldMeta.put("recordID", recordId);						
					paramsObj.put("applinkname", appLinkName);
					paramsObj.put("viewlinkname", viewLinkName);
					paramsObj.put("recordid", recordId);						
	
					if (sb.length() != 0) {
						sb.append("&");
					}
					sb.append("linkedviewinfo").append("=").append(URLEncoder.encode(linkedViewJSON.toString(), "UTF-8"));
					paramsObj.put("linkedviewinfo",linkedViewJSON);
				}
			} else if (viewAttr.getIsPDFGeneration() && 
						(mediaType == 1 || mediaType == 2)) {
				// PDF images and signatures use a signed download pattern. Images are limited to
				// size 220, and the login ZUID is added only when there is no private key.
				fieldMeta.put("urlPattern", "image-download-pdf");
			String paramStr = "iscsignature=" + SecurityUtil.sign();
			paramStr = (mediaType == 2) ? paramStr : paramStr
					+ "&size=220";
			if( StringUtils.isEmpty(variables.getPrivateKey()) ){
				paramStr = paramStr + "&loginUserZUID="
						+ ((Variables)AuthUtil.variables.get()).getLogin()
								.getLoginZuid();
			}
			fieldMeta.put("queryParams", paramStr);
			paramsObj.put("isAttachment", true);
			}
			// Collected related or linked parameters become queryParams, replacing any value set
			// in the PDF branch.
			if (sb.length() != 0) {
			fieldMeta.put("queryParams", sb.toString());
			}
			fieldMeta.put("paramsObj", paramsObj.toString());
			return fieldMeta;
		}
		/**
		 * Copies the linked view info without its three base keys. It does nothing when the info
		 * is null, which leaves linkedViewJSON null.
		 */
		private void fillLinkedViewJSON() {
			if (viewAttr.getLinkedViewInfo() != null) {
				linkedViewJSON = new JSONObject(viewAttr.getLinkedViewInfo(),
						JSONObject.getNames(viewAttr.getLinkedViewInfo()));
				linkedViewJSON.remove("baseapplinkname");
				linkedViewJSON.remove("baseviewlinkname");
				linkedViewJSON.remove("baserecordid");
			}
		}
	}
