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
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;

import java.math.BigDecimal;
import java.text.DateFormat;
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
 * An instance captures the current thread's request and a media server base URL when it is
 * created. All other state comes from Formatter fields such as record, finderAttr and viewAttr, so
 * one instance belongs to the request that created it.
 */
public class ReportFormatter extends Formatter {
	private static final Logger LOGGER = Logger.getLogger(ReportFormatter.class.getName());
	
	/**
	 * Read once when the formatter is constructed, and null when no Variables are bound to the
	 * thread. It must stay declared above exportServerName, because field initializers run in
	 * textual order and getServerNameForMediaFields reads this.request.
	 */
	private HttpServletRequest request = AuthUtil.variables.get() != null
			? ((Variables) AuthUtil.variables.get()).getRequest() : null;
	/**
	 * Scheme plus host used as the serverName entry of image, file, audio, video and signature
	 * metadata. It is computed only after request has been set.
	 */
	private String exportServerName = getServerNameForMediaFields();

	/**
	 * Sends one value of a related record to the formatter that matches its form component type.
	 * For a sub field of a composite component, the group field's type replaces the formCompType
	 * passed in, so a sub field of a type-33 or type-34 group goes to formatComposite with the
	 * related record. Types without a case fall through to formatDefault.
	 */
	private Object formatSubField(ZCViewField field, ZCFormField ffield, Object val, int formCompType, Record record) throws Exception {
		if (ffield.isCompositeComponent()) {
			// The group's type is used because a composite is rendered as a whole from the record,
			// not from one of its sub values.
			formCompType = ffield.getGroupField().getComponentType().getIntValue();
		}
		switch (formCompType) {
		case 6:
			return formatNumber(field, ffield, val);
		case 10:
			return formatDate(field, ffield, val);
		case 11:
			return formatTime(field, ffield, val);
		case 22:
			return formatDateTime(field, ffield, val);
		case 36:
			return formatSignature(field, ffield, val);
		case 33:
		case 34:
			return formatComposite(field, val, record);
		case 39:
			return formatLinkField(field, ffield, val);
		case 24:
			return formatRichText(field, val);
		case 18:
			return formatFileUpload(field, ffield, val);
		case 137:
			return formatAudioUpload(field, val);
		case 138:
			return formatVideoUpload(field, val);
		case 20:
			return formatImage(field, ffield, val);
		case 9:
			return formatCheckbox(field, val);
		case 13:
			return formatSelect(field, ffield, val);
		// Types 13 and 12 share the same select formatter.
		case 12:
			return formatSelect(field, ffield, val);
		case 4:
			return formatEmail(field, ffield, val);
		case 3:
			return formatMultiline(field, ffield, val);
		case 21:
			return formatURL(field, val);
		case 25:
			return formatIntegration(field, ffield, val);
		case 30:
			return formatSystemLookup(field, ffield, val);
		case 8:
			return formatPhoneNumber(field, val);
		case 1100:
			return formatPickList(field, ffield, val);
		}
		return formatDefault(field, ffield, val);
	}

	@Override
	public Object formatRelated(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		Iterator<Record> records = record.getRelatedRecords(field.getMappingSelectField().getFormComponentId());
		StringBuilder sb = new StringBuilder();
		// Id and type come from the sub field in the related form, and the same type is passed for
		// every related record.
		Long fcId = ffield.getFormComponentId();
		int formCompType = ffield.getComponentType().getIntValue();
		int relRecordCount = 0;
		int propValue = 0;
		Record rec;
		Object val;
		// Without a delimiter property propValue stays 0 and is compared against the delimiter
		// constants as it is.
		if (field.getChoiceDelimiterProperty() != null) {
			propValue = Integer.parseInt(field.getChoiceDelimiterProperty());
		}
		
		while (records.hasNext()) {
			rec = records.next();
			val = rec.getDisplayValue(fcId);
			if ((val instanceof Collection)) {
				for (Object fieldVal : (Collection<?>) val) {
					// Null members are formatted as empty strings, so each member still produces
					// one separator.
					fieldVal = fieldVal == null ? "" : fieldVal;
					sb.append(formatSubField(field, ffield, fieldVal, formCompType, rec));
					if ((ViewConstants.ChoiceDelimiter.CHOICEDELIMITER_COMMA.getPropValue() == propValue) || (finderAttr.isSheetFormat())) {
						sb.append(",");
					} else {
						sb.append("<br>");
					}
				}
				// After a record's members, the last separator character is replaced with '<br>'
				// unless the delimiter is the newline option. With ',' separators 'a,b,' becomes
				// 'a,b<br>'. The length check covers the whole builder, not only this record's
				// part.
				if (sb.length() != 0 && ViewConstants.ChoiceDelimiter.CHOICEDELIMITER_NEWLINE.getPropValue() != propValue) {
					sb.deleteCharAt(sb.length() - 1);
					sb.append("<br>");
				}
			} else {
				val = val == null ? "" : val;
				sb.append(formatSubField(field, ffield, val, formCompType, rec));
				// The '<br>' goes only between records, so the last single value has no trailing
				// break.
				if (records.hasNext()) {
					sb.append("<br>");
				}
			}
			// The counter is incremented after the record is appended, so at most 2501 records are
			// rendered before the loop exits.
			if (++relRecordCount > 2500) {
				break;
			}
		}
		// Runs once after the loop with the final, possibly capped, count and the current record's
		// id.
		ViewUtil.validateMultiSelectData(relRecordCount, view, ffield, false, this, String.valueOf((Object) record.getValue(idField)));
		return sb.toString();
	}

	@Override
	public Object formatDefault(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		value = value == null ? "" : value;
		if ((finderAttr.isSheetFormat()) && (field.isInLocalSubView()) && (!ffield.isZiaField())) {
			// Reads the stored value of the current record, not the display value passed in.
			value = record.getValue(ffield.getFormComponentId()).toString();
			if ((value != null) && (ffield.isEncrypted())) {
				if (ffield.getComponentType().getIntValue() == 1) {
					return IAMEncoder.encodeHTML(value.toString());
				}
			}
			return value;
		}
		return value;
	}

	@Override
	public Object formatPickList(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		value = value == null ? "" : value;
		if (finderAttr.isSheetFormat()) {
			if (ffield.isZiaField()) {
				return value.toString();
			}
			String delugeName = ffield.getDelugeName();
			if (!field.isInLocalSubView()) {
				// Related-form fields are keyed in the permissions object as 'select.field', for
				// example 'Orders.Status'.
				delugeName = field.getMappingSelectField().getDelugeName() + "." + delugeName;
			}
			// For composite components the key becomes the parent group's name alone, overriding
			// any prefix added above.
			if (field.isCompositeComponent()) {
				delugeName = ffield.getParentGroupField().getDelugeName();
			}
			// org.json getBoolean throws a JSONException when the key is absent, so each key built
			// here must exist in the permissions object.
			if ((!finderAttr.getPermissions().getBoolean(delugeName)) && (field.isInLocalSubView())) {
				JSONArray selVals = new JSONArray();
				JSONObject selectFields = new JSONObject();
				selectFields.put("isSelected", true);
				if (value != null) {
					selectFields.put("id", (Object) record.getValue(ffield.getFormComponentId()));
					selectFields.put("text", value.toString());
				} else {
					selectFields.put("id", (Object) null);
				}
				selVals.put(selectFields);
				return selVals;
			}
			return value;
		}
		return value.toString();
	}

	@Override
	public Object formatImage(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		if ((value == null) || (value == "") || (value.toString().isEmpty())) {
			if ((finderAttr.isCustomReportFormat()) || (finderAttr.isKanbanReportFormat()) || (finderAttr.isCalendarReportFormat())
					|| (finderAttr.isMapFormat())) {
				Variables variables = (Variables) AuthUtil.variables.get();
				Locale locale = variables.getRequest().getLocale();
				// The label text is the translation of the key zc.viewlive.noimage for the
				// request's locale.
				String returnVal = "<div class='noRecImage'>   <div class='noRecImageCrop'>   <i class='fa fa-image'></i>   <span class='noRecImageLabel'> "
						+ LiveUtil.getTranslatedValue("zc.viewlive.noimage", "Miscellaneous", locale, false) + "</span></div></div>";
				return returnVal;
			}
			return "";
		}
		String returnValue = value.toString();
		ZCView view = field.getView();
		boolean isSubform = false;
		String labelName = ffield.getLabelName();
		// These are three plain substring tests, so '<img src="/a/sharedBy/b">' matches the first
		// branch.
		if ((returnValue.indexOf("<img") != -1) && (returnValue.indexOf("src") != -1) && (returnValue.indexOf("/sharedBy/") != -1)) {
			JSONObject fieldMeta = new JSONObject();

			String viewLinkName = view.getViewLinkName();
			String appLinkName = ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName();
			String privateKey = ((Variables) AuthUtil.variables.get()).getPrivateKey() != null
					? ((Variables) AuthUtil.variables.get()).getPrivateKey()
					: "";

			// serverName is set off the platform server for non-portal users. On the platform
			// server it is set when the request host ends with the live domain or with the
			// rebranded live server value. It is never set during PDF generation; in those cases
			// the key is simply missing from fieldMeta.
			if ((((!DataModelConstants.IS_PLATFORM_SERVER) && (!((Variables) AuthUtil.variables.get()).isCustomerPortal()))
					|| ((DataModelConstants.IS_PLATFORM_SERVER)
							&& ((request.getServerName().endsWith(DataModelConstants.CREATOR_APP_LIVEDOMAIN))
									|| (request.getServerName().endsWith(BusinessUtil.getRebrandValForKey(("creatorliveserver")))))))
					&& (!this.viewAttr.getIsPDFGeneration())) {
				fieldMeta.put("serverName", this.exportServerName);
			}
			// A linked-view app name from viewAttr replaces the current application's link name.
			if (this.viewAttr.getLinkedViewAppLinkName() != null && this.viewAttr.getLinkedViewAppLinkName() != "") {
				appLinkName = this.viewAttr.getLinkedViewAppLinkName();
			}
			// For a view with page id 0, the parent view's link name is used as componentLinkName.
			if (view.getPageId().longValue() == 0L) {
				viewLinkName = this.parentView.getViewLinkName();
			}

			// A field from a related form is addressed as 'selectLabel.fieldLabel'. When that
			// select field is a subform and the report is not in sheet format, the image is
			// handled as a subform image. That changes its CSS class and can skip the preview
			// wrapper.
			if (!field.isInLocalSubView()) {
				labelName = field.getMappingSelectField().getLabelName() + "." + labelName;
				if ((field.getMappingSelectField().isSubForm()) && (!finderAttr.isSheetFormat())) {
					isSubform = true;
				}
			}

			fieldMeta.put("value", returnValue);
			fieldMeta.put("privateLink", privateKey);
			fieldMeta.put("fieldLinkName", labelName);
			fieldMeta.put("componentLinkName", viewLinkName);
			fieldMeta.put("recordID", (Object) record.getValue(this.idField));
			fieldMeta.put("scopeName", ((Variables) AuthUtil.variables.get()).getScope().getScopeName());
			// At most one query-parameter shape is added, checked in order: linked view, then
			// related view, then PDF generation.
			if (this.viewAttr.isLinkedView()) {
				String linkedViewParmas = null;
				ZCViewField viewField = null;
				// With linked-view info, the linking view field comes from ViewUtil and the
				// destination app is read from 'destapplinkname'. Without it, the field is fetched
				// by linkSubViewCompId.
				if (this.viewAttr.getLinkedViewInfo() != null) {
					JSONObject linkedViewJSON = this.viewAttr.getLinkedViewInfo();
					viewField = ViewUtil.getLinkingViewField(linkedViewJSON, this.parentView, this.mmb);
					appLinkName = linkedViewJSON.getString("destapplinkname");
				} else {
					viewField = this.mmb.getViewField(this.viewAttr.getLinkSubViewCompId());
				}
				// Page id 0 also appends subFormLinkedViewId with the current view's id.
				if (view.getPageId().longValue() == 0L) {
					linkedViewParmas = "linkedViewAppLinkName=" + ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName()
							+ "&linkedViewLinkName=" + this.parentView.getViewLinkName() + "&linkSubViewCompId=" + viewField.getSubViewComponentId()
							+ "&subFormLinkedViewId=" + view.getViewId();
				} else {
					linkedViewParmas = "linkedViewAppLinkName=" + ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName()
							+ "&linkedViewLinkName=" + this.parentView.getViewLinkName() + "&linkSubViewCompId=" + viewField.getSubViewComponentId();
				}

				fieldMeta.put("queryParams", linkedViewParmas);
			} else if (this.viewAttr.getIsRelatedView()) {
				fieldMeta.put("queryParams", "subFormLinkedViewId=" + view.getViewId());
			} else if (this.viewAttr.getIsPDFGeneration()) {
				fieldMeta.put("urlPattern", "image-download-pdf");
				// PDF output uses the image-download-pdf pattern with size 220 and a SecurityUtil
				// signature. A login user id parameter is added only when there is no private key.
				String paramStr = "size=220&iscsignature=" + SecurityUtil.sign();
				if (StringUtils.isEmpty(privateKey)) {
					paramStr += "&loginUserZUID=" + ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid();
				}
				fieldMeta.put("queryParams", paramStr);
			}
			fieldMeta.put("appLinkName", appLinkName);

			returnValue = ZohoCreatorUtil.formatImageURL(fieldMeta);
		} else if ((returnValue.indexOf("<img") != -1) && (returnValue.indexOf("src") != -1) && (returnValue.indexOf("/sharedBy/") == -1)) {
			// String.replace marks every '<img' occurrence in the value, not only the first.
			returnValue = returnValue.replace("<img", "<img loadFromUrl='true' ");
		}
		// Width and height become inline pixel CSS. Width '120' with a null height gives
		// 'width:120px;'.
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

		// image_Value collects attributes for the tag. Subform images get the subform link class
		// instead of the preview element name.
		if (!isSubform) {
			image_Value = image_Value + " class='zc-image-view' elname='zc-ShowPreviewImgEl' ";
		} else {
			image_Value = image_Value + " class='zc-subform-image-link' ";
		}
		image_Value = image_Value + " labelName='" + labelName + "' ";
		// Attributes go just before '></img>' if present, otherwise before the first '/>'.
		// '&nbsp;' and markup with neither ending stay unchanged. '<img src="a"/>' becomes '<img
		// src="a" class='zc-image-view' elname=... labelName='L' />'.
		if ((!returnValue.equals("&nbsp;")) && (returnValue.indexOf("></img>") != -1)) {
			String Valuepfix = returnValue.substring(0, returnValue.indexOf("></img>"));
			String Valuesfix = returnValue.substring(returnValue.indexOf("></img>"), returnValue.length());
			returnValue = Valuepfix + image_Value + Valuesfix;

		} else if ((!returnValue.equals("&nbsp;")) && (returnValue.indexOf("/>") != -1)) {
			String Valuepfix = returnValue.substring(0, returnValue.indexOf("/>"));
			String Valuesfix = returnValue.substring(returnValue.indexOf("/>"), returnValue.length());
			returnValue = Valuepfix + image_Value + Valuesfix;
		}

		// For subform images the preview wrapper is skipped when the field, or the primary view
		// field it maps to, has a linked view component id other than -1.
		if (isSubform) {
			boolean isLinkedViewEnabled = false;
			Long primaryViewComponent = field.getPrimaryViewComponentId(field.getViewComponentId());
			if (primaryViewComponent == null) {
				isLinkedViewEnabled = field.getLinkedViewCompId().longValue() != -1L;
			} else {
				ZCViewField primaryViewField = parentView.getField(primaryViewComponent);
				isLinkedViewEnabled = primaryViewField.getLinkedViewCompId().longValue() != -1L;
			}
			if (!isLinkedViewEnabled) {
				returnValue = getImagePreview(returnValue, image_Height, style);
			}
		} else {
			returnValue = getImagePreview(returnValue, image_Height, style);
		}

		return returnValue;
	}

	/**
	 * Adds the image placeholder class and style to an anchor already in the markup, or wraps the
	 * markup in a new preview anchor. With a height set, the custom-image class is added as well.
	 * When finderAttr keys by form component id, the style is replaced by a fixed inherit/100%
	 * style. Empty markup is returned unchanged.
	 */
	private String getImagePreview(String returnValue, String imageHeight, String style) {
		if (imageHeight != null) {
			String cssAttributes = "class='zc-image-placeholder zc-rep-custom-img'  style=" + style + "";
			if (finderAttr.isSetKeyAsFormCompId()) {
				cssAttributes = "style='border-radius: inherit;width: 100%;height: 100%;'";
			}
			// replace alters every '<a' in the markup, so nested or repeated anchors all receive
			// the attributes.
			if (returnValue.indexOf("<a") != -1) {
				returnValue = !returnValue.isEmpty() ? returnValue.replace("<a", "<a " + cssAttributes + " ") : returnValue;
			} else {
				returnValue = !returnValue.isEmpty()
						? ("<a " + cssAttributes + " elname='zc-ShowPlaceHolder' preview-nav-tag='zc-preview-nav' >" + returnValue + "</a>")
						: returnValue;
			}
		} else {
			// Without a height, an existing anchor gets the style in double quotes, and the
			// keyed-by-component-id style is not applied on this branch.
			if (returnValue.indexOf("<a") != -1) {
				returnValue = !returnValue.isEmpty() ? returnValue.replace("<a", "<a class='zc-image-placeholder'  style=\"" + style + "\" ")
						: returnValue;
			} else {
				String cssAttributes = "class='zc-image-placeholder'  style=" + style + "";
				if (finderAttr.isSetKeyAsFormCompId()) {
					cssAttributes = "style='border-radius: inherit;width: 100%;height: 100%;'";
				}
				returnValue = !returnValue.isEmpty()
						? ("<a elname='zc-ShowPlaceHolder' preview-nav-tag='zc-preview-nav'" + cssAttributes + " >" + returnValue + "</a>")
						: returnValue;
			}
		}
		return returnValue;
	}

	@Override
	public Object formatMultiline(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		if (finderAttr.isSheetFormat()) {
			if (field.isInLocalSubView()) {
				return record.getValue(ffield.getFormComponentId()).toString();
			}
			return value.toString();
		}
		return HtmlParser.replaceNewline(value.toString());
	}

	@Override
	public Object formatEmail(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		this.recObj.put("zc_" + ffield.getDelugeName() + "_search", value != null ? value : "");
		if ((finderAttr.isSheetFormat()) || (finderAttr.isCalCondFormatNeed())) {
			if (field.isInLocalSubView()) {
				value = record.getValue(ffield.getFormComponentId()).toString();
			}
			if ((value != null) && (ffield.isEncrypted())) {
				return IAMEncoder.encodeHTML(value.toString());
			}
			return value;
		}

		// The address is unescaped first and then encoded once, for the href as an attribute and
		// for the text as HTML. An input already holding '&amp;' therefore does not end up as
		// '&amp;amp;'.
		Object linkValue = (!ffield.isEncrypted()) || (field.getEncrColDispType().equals("2"))
				? ("<a elname='hreflink' class='view-alink' href='mailto:"
						+ IAMEncoder.encodeHTMLAttribute(StringEscapeUtils.unescapeHtml(String.valueOf(value))) + "'>"
						+ encodeDisplayValue(value) + "</a>")
				: value;
		return linkValue;
	}

	@Override
	public Object formatCheckbox(ZCViewField field, Object value) throws Exception {
		String selectedDecision = field.getSelectedDecision();
		String unSelectedDecision = field.getUnSelectedDecision();
		String decisionTrue = selectedDecision == null ? Boolean.TRUE.toString() : selectedDecision;
		String decisionFalse = unSelectedDecision == null ? Boolean.FALSE.toString() : unSelectedDecision;
		if (finderAttr.isSheetFormat()) {
			return String.valueOf(value).equals("true");
		}
		return IAMEncoder.encodeHTML(String.valueOf(value).equals("true") ? decisionTrue : decisionFalse);
	}

	@Override
	public Object formatNumber(ZCViewField vfield, ZCFormField ffield, Object value) throws Exception {
		if (finderAttr.isSheetFormat()) {
			boolean needCurrenyFormatting = false;
			if (ffield.getColumnName().equalsIgnoreCase("RECORD_LINK_ID")) {
				return value + "";
			}
			// Format 0 uses the locale formatter without a symbol; any other format uses
			// getFormattedCurrency. A blank result is returned at once, and a non-zero format
			// returns its formatted text. Format 0 with a non-blank result falls through to the
			// rounding below.
			if (ffield.getFormCurrencyEntity() != null) {
				int currencyFormat = ffield.getFormNumberFieldEntity().getFormat();
				needCurrenyFormatting = currencyFormat != 0;
				String val = currencyFormat == 0
						? AppCreatorUtil.currencyFormatByLocaleWithoutSymbol(viewAttr.getLocale(), value.toString())
						: ZohoCreatorUtil.getFormattedCurrency(value.toString(), currencyFormat);
				if (StringUtils.isBlank(val.toString())) {
					return val;
				}

				if (needCurrenyFormatting) {
					val = ZohoCreatorUtil.getFormattedCurrency(value.toString(), currencyFormat);
					return val;
				}

			}
			// Rounding mode 4 is ROUND_HALF_UP: '12.345' at 2 decimals gives '12.35', and '-1.5'
			// at 0 gives '-2'. toPlainString avoids exponent notation. A non-numeric value makes
			// the BigDecimal constructor throw NumberFormatException.
			BigDecimal formattedNum = new BigDecimal(value.toString());
			formattedNum = formattedNum.setScale(ffield.getDecimalLength(), 4);
			return formattedNum.toPlainString();
		}

		int formCompType = ffield.getComponentType().getIntValue();
		// Type 5 takes its display type, so it is rounded only when that display type is 19 or 7.
		if (formCompType == 5) {
			formCompType = ffield.getDisplayType();
		}

		if (ffield.getFormCurrencyEntity() != null) {
			int currencyFormat = ffield.getFormNumberFieldEntity().getFormat();
			// Related fields prefix the select field's name to the search key, following the
			// 'select.field' convention used for permission keys.
			if (!vfield.isInLocalSubView()) {
				this.recObj.put("zc_" + vfield.getMappingSelectField().getDelugeName() + "." + ffield.getDelugeName() + "_search",
						value != null ? value : "");
			} else {
				this.recObj.put("zc_" + ffield.getDelugeName() + "_search", value != null ? value : "");
			}

			String formattedCurrency;
			int decimalLength = ffield.getDecimalLength();
			// Format 0 follows the report locale with the field's decimal length; other formats
			// use the configured pattern with the same symbol and decimal length.
			formattedCurrency = currencyFormat == 0
					? AppCreatorUtil.currencyFormatByLocale(viewAttr.getLocale(), value.toString(), decimalLength, ffield.getFormCurrencySymbol())
					: ZohoCreatorUtil.getFormattedCurrencyWithSymbol(value.toString(), currencyFormat, ffield.getFormCurrencySymbol(),
							decimalLength);

			return formattedCurrency;
		} else if ((formCompType == 19) || (formCompType == 7)) {
			BigDecimal formattedNum = new BigDecimal(value.toString());
			formattedNum = formattedNum.setScale(ffield.getDecimalLength(), 4);
			return formattedNum.toPlainString();
		}

		return value;
	}

	@Override
	public Object formatDate(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		if ((finderAttr.isSheetFormat()) && !ffield.isEncrypted()) {
			String delugeName = ffield.getDelugeName();
			if (!field.isInLocalSubView()) {
				delugeName = field.getMappingSelectField().getDelugeName() + "." + delugeName;
			}
			if ((!finderAttr.getPermissions().getBoolean(delugeName)) && (field.isInLocalSubView())) {
				JSONArray dateVal = new JSONArray();

				// The first element names the cell as '<deluge name>__<record id>', for example
				// 'Due__1001'.
				dateVal.put(ffield.getDelugeName() + "__" + record.getValue(this.idField));
				dateVal.put(ffield.getFormComponentEntity().getComponentType());

				if ((value != null) && (value != "")) {
					dateVal.put(record.getDisplayValue(ffield.getFormComponentId()) + "");
				} else {
					dateVal.put("");
				}
				return dateVal;
			}
			return value;
		}

		if ((value != "") && (value != null)) {
			// The value must match the report's dateFormat pattern, or parse throws and the catch
			// below returns the value unchanged.
			DateFormat simpleDateFormat = new SimpleDateFormat(this.dateFormat);
			int propValue = 0;
			if (finderAttr.isCalendarReportFormat()) {
				// Calendar reports keep the unformatted value in recObj under
				// 'zc_<name>_unformatted' before any preview reduction.
				this.recObj.put("zc_" + ffield.getDelugeName() + "_unformatted", value);
			}
			if (field.getDatePreviewProperty() != null) {
				propValue = Integer.parseInt(field.getDatePreviewProperty());
				Date date;
				try {
					date = simpleDateFormat.parse(value.toString());
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					// Options: 1 gives the two-digit day of month (Calendar field 5), 2 the
					// English month name, 3 the year (field 1), 4 the English weekday plus a
					// space, and 5 the month name and year. Any other number returns the value.
					switch (propValue) {
					case 1:
						return new DecimalFormat("00").format(cal.get(5)) + "";

					case 2:
						return new SimpleDateFormat("MMMM", Locale.ENGLISH).format(Long.valueOf(date.getTime())) + "";

					case 3:
						return cal.get(1) + "";

					case 4:
						return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(Long.valueOf(date.getTime())) + " ";

					case 5:
						return new SimpleDateFormat("MMMM", Locale.ENGLISH).format(Long.valueOf(date.getTime())) + " " + cal.get(1);

					default:
						return value;
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "\n\n\n\nException IN report" + e);
				}
			}
			return value;
		}
		return "";
	}

	@Override
	public Object formatTime(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		if ((finderAttr.isSheetFormat()) && !ffield.isEncrypted()) {
			String delugeName = ffield.getDelugeName();
			if (!field.isInLocalSubView()) {
				delugeName = field.getMappingSelectField().getDelugeName() + "." + delugeName;
			}
			if ((!finderAttr.getPermissions().getBoolean(delugeName)) && (field.isInLocalSubView())) {
				JSONArray timeVal = new JSONArray();

				timeVal.put(ffield.getDelugeName() + "__" + record.getValue(this.idField));
				timeVal.put(ffield.getFormComponentEntity().getComponentType());

				if ((value != null) && (value != "")) {
					timeVal.put(record.getDisplayValue(ffield.getFormComponentId()) + "");
				} else {
					timeVal.put("");
				}
				return timeVal;
			}
			return value;
		}

		if ((value != "") && (value != null)) {
			// The key pair combines the report-level is24HourFormat flag with the field's
			// show-seconds flag. formatDateTime uses the field's own 24-hour flag instead.
			Pair<Boolean, Boolean> booleanPair = new Pair(Boolean.valueOf(this.is24HourFormat), Boolean.valueOf(ffield.isShowSecondsEnabled()));
			Time time = Time.from((String) value);
			return time.format((Time.TimeFormat) CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
		}
		return "";
	}

	@Override
	public Object formatDateTime(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		if ((finderAttr.isSheetFormat()) && !ffield.isEncrypted()) {
			String delugeName = ffield.getDelugeName();
			if (!field.isInLocalSubView()) {
				delugeName = field.getMappingSelectField().getDelugeName() + "." + delugeName;
			}
			if ((!finderAttr.getPermissions().getBoolean(delugeName)) && (!ffield.isSystemField())
					&& (field.isInLocalSubView())) {
				JSONArray dateVal = new JSONArray();

				dateVal.put(ffield.getDelugeName() + "__" + record.getValue(this.idField));
				dateVal.put(ffield.getFormComponentEntity().getComponentType());

				if ((value != null) && (value != "")) {
					dateVal.put(record.getDisplayValue(ffield.getFormComponentId()) + "");
				} else {
					dateVal.put("");
				}
				return dateVal;
			}
			return value;
		}

		if ((value != "") && (value != null)) {
			String propValue = field.getDatePreviewProperty();
			if (finderAttr.isCalendarReportFormat()) {
				this.recObj.put("zc_" + ffield.getDelugeName() + "_unformatted", value);
			}
			if (propValue != null) {
				try {
					// The time pattern comes from the field's own 24-hour and seconds flags, so
					// the stored text must carry exactly that form.
					String timeFormat = DateTimeUtil.getTimeFormat(ffield.is24HourFormat(), ffield.isShowSecondsEnabled());
					DateFormat df = new SimpleDateFormat(this.dateFormat + " " + timeFormat);
					Date date = df.parse(value.toString());
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					// A non-numeric preview property throws NumberFormatException inside the try
					// and is logged by the same handler.
					switch (Integer.parseInt(propValue)) {
					case 1:
						return new DecimalFormat("00").format(cal.get(5)) + "";

					case 2:
						return new SimpleDateFormat("MMMM", Locale.ENGLISH).format(Long.valueOf(date.getTime())) + "";

					case 3:
						return cal.get(1) + "";

					case 4:
						return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(Long.valueOf(date.getTime())) + " ";

					case 5:
						return new SimpleDateFormat("MMMM", Locale.ENGLISH).format(Long.valueOf(date.getTime())) + " " + cal.get(1);

					case 6:
						return new SimpleDateFormat(this.dateFormat).format(date);

					case 7:
						return new SimpleDateFormat(timeFormat).format(date);
					}
					return value;
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "\n\n\n\nException IN report Date Time " + e);
				}
			}
			return value;
		}
		return "";
	}

	@Override
	public Object formatLinkField(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		return IAMEncoder.encodeHTML((String) value);
	}

	@Override
	public Object formatFileUpload(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		String returnValue = "";
		if (!value.toString().isEmpty()) {
			String[] fileArray = value.toString().split(",");
			int fileArrayLength = fileArray.length;

			for (int fileIndex = 0; fileIndex < fileArrayLength; fileIndex++) {
				String fileDispVal = fileArray[fileIndex];
				String fileName = fileDispVal.substring(fileDispVal.indexOf("_") + 1);
				String fieldLinkName = ffield.getLabelName();
				JSONObject fieldMeta = new JSONObject();

				String viewLinkName = this.view.getViewLinkName();
				String appLinkName = ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName();
				// A linked-view app name overrides the current application. Page id 0 uses the
				// parent view's link name, as for images.
				if (this.viewAttr.getLinkedViewAppLinkName()!=null && this.viewAttr.getLinkedViewAppLinkName()!="") {
					appLinkName = this.viewAttr.getLinkedViewAppLinkName();
				}
				if (view.getPageId().longValue() == 0L) {
					viewLinkName = this.parentView.getViewLinkName();
				}

				// Same serverName rule as images, but PDF generation is not excluded here.
				if (((!DataModelConstants.IS_PLATFORM_SERVER) && (!((Variables) AuthUtil.variables.get()).isCustomerPortal()))
						|| ((DataModelConstants.IS_PLATFORM_SERVER)
								&& ((request.getServerName().endsWith(DataModelConstants.CREATOR_APP_LIVEDOMAIN))
										|| (request.getServerName().endsWith(BusinessUtil.getRebrandValForKey(("creatorliveserver"))))))) {
					fieldMeta.put("serverName", this.exportServerName);
				}
				// privateLink is added only when a private key is non-empty, while images always
				// send it, empty or not.
				if (StringUtils.isNotEmpty(((Variables) AuthUtil.variables.get()).getPrivateKey())) {
					fieldMeta.put("privateLink", ((Variables) AuthUtil.variables.get()).getPrivateKey());
				}
				// For the URL, related fields are prefixed with the select field's deluge name.
				// The anchor's labelName attribute uses label names through getFieldLabelName.
				if (!field.isInLocalSubView()) {
					fieldLinkName = field.getMappingSelectField().getDelugeName() + "." + fieldLinkName;
				}
				fieldMeta.put("value", fileDispVal);
				fieldMeta.put("fieldLinkName", fieldLinkName);
				fieldMeta.put("componentLinkName", viewLinkName);
				fieldMeta.put("recordID", (Object) record.getValue(this.idField));
				fieldMeta.put("scopeName", ((Variables) AuthUtil.variables.get()).getScope().getScopeName());
				// Linked views send the current app and parent view link names and the linking
				// subview component id, plus subFormLinkedViewId when the page id is 0. Related
				// views send subFormLinkedViewId alone.
				if (this.viewAttr.isLinkedView()) {
					StringBuilder sb = new StringBuilder();
					sb.append("linkedViewAppLinkName=")
							.append(((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
					sb.append("&linkedViewLinkName=").append(this.parentView.getViewLinkName());

					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCViewField viewField = null;
					if (this.viewAttr.getLinkedViewInfo() != null) {
						JSONObject linkedViewJSON = this.viewAttr.getLinkedViewInfo();
						viewField = ViewUtil.getLinkingViewField(linkedViewJSON, this.parentView, mmb);
						// The destination app from the linked-view info replaces appLinkName
						// before it is written into fieldMeta below.
						appLinkName = linkedViewJSON.getString("destapplinkname");
					} else {
						viewField = mmb.getViewField(this.viewAttr.getLinkSubViewCompId());
					}
					sb.append("&linkSubViewCompId=").append(viewField.getSubViewComponentId());
					if (view.getPageId().longValue() == 0L) {
						sb.append("&subFormLinkedViewId=").append(view.getViewId());
					}
					fieldMeta.put("queryParams", sb.toString());
				} else if (this.viewAttr.getIsRelatedView()) {
					fieldMeta.put("queryParams", "subFormLinkedViewId=" + view.getViewId());
				}
				fieldMeta.put("appLinkName", appLinkName);
				// The extension is the text after the last '.'. A name with no dot yields the
				// whole name, because lastIndexOf returns -1.
				String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
				String iconName = ViewUtil.getMediaFieldIcons(extension);
				String iconEl = "<i class='zc-preview-icons zc-li-outline " + iconName + "' value='" + iconName + "' html='" + iconName + "'></i>";
				String formattedData = ZohoCreatorUtil.formatFileFields(fieldMeta);
				// The '<br>' is added only between entries, so 'a_x.pdf,b_y.png' gives two anchors
				// with one break.
				returnValue = returnValue + "<a labelName='" + getFieldLabelName(field) + "' "
						+ "preview-nav-tag='zc-preview-nav' class='view-alink file-upload-preview' href='" + formattedData + "'>" + iconEl
						+ encodeDisplayValue(fileName) + "</a>" + (fileIndex + 1 < fileArrayLength ? "<br>" : "");
			}
		}
		return returnValue;
	}

	/**
	 * Unescapes before encoding, so 'a &amp; b' and 'a & b' both come out as 'a &amp; b' and
	 * display as 'a & b'.
	 */
	private String encodeDisplayValue(Object value) {
		return IAMEncoder.encodeHTML(StringEscapeUtils.unescapeHtml(String.valueOf(value)));
	}

	/**
	 * Builds the label used in labelName attributes: the form field's label, prefixed for a
	 * related field by the select field's label and a dot, for example 'Items.Photo'.
	 */
	public String getFieldLabelName(ZCViewField viewField) throws Exception {
		String labelName = viewField.getFormField().getLabelName();
		if (!viewField.isInLocalSubView()) {
			labelName = viewField.getMappingSelectField().getLabelName() + "." + labelName;
		}
		return labelName;
	}

	@Override
	public Object formatAudioUpload(ZCViewField field, Object value) throws Exception {
		String returnValue = "";
		if (!value.toString().isEmpty()) {
			String[] fileArray = value.toString().split(",");
			int fileArrayLength = fileArray.length;

			String iconEl = "<i class='zc-preview-icons zc-li-outline tech-2-headphone' value='tech-2-headphone' html='tech-2-headphone'></i>";
			for (int fileIndex = 0; fileIndex < fileArrayLength; fileIndex++) {
				String fieldLinkName = field.getFormField().getLabelName();
				String fileDispVal = fileArray[fileIndex];
				// The shown name drops everything up to the second '_': 'x_y_song.mp3' gives
				// 'song.mp3'. With only one '_', 'x_song.mp3' still gives 'song.mp3', because
				// indexOf returns -1 and substring(0) keeps the rest.
				String fileName = fileDispVal.substring(fileDispVal.indexOf("_") + 1);

				int index = fileDispVal.indexOf("_");
				String remainingName = fileDispVal.substring(index + 1, fileDispVal.length());
				int remainIndex = remainingName.indexOf("_");
				String zfsFilename = remainingName.substring(remainIndex + 1, remainingName.length());
				fileName = zfsFilename;

				String viewLinkName = field.getView().getViewLinkName();
				JSONObject fieldMeta = new JSONObject();
				if (((!DataModelConstants.IS_PLATFORM_SERVER) && (!((Variables) AuthUtil.variables.get()).isCustomerPortal()))
						|| ((DataModelConstants.IS_PLATFORM_SERVER)
								&& ((request.getServerName().endsWith(DataModelConstants.CREATOR_APP_LIVEDOMAIN))
										|| (request.getServerName().endsWith(BusinessUtil.getRebrandValForKey(("creatorliveserver"))))))) {
					fieldMeta.put("serverName", this.exportServerName);
				}
				if (view.getPageId().longValue() == 0L) {
					viewLinkName = this.parentView.getViewLinkName();
				}
				if (StringUtils.isNotEmpty(((Variables) AuthUtil.variables.get()).getPrivateKey())) {
					fieldMeta.put("privateLink", ((Variables) AuthUtil.variables.get()).getPrivateKey());
				}
				if (!field.isInLocalSubView()) {
					fieldLinkName = field.getMappingSelectField().getDelugeName() + "." + fieldLinkName;
				}
				fieldMeta.put("appLinkName", ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
				fieldMeta.put("scopeName", ((Variables) AuthUtil.variables.get()).getScope().getScopeName());
				fieldMeta.put("recordID", (Object) record.getValue(this.idField));
				fieldMeta.put("componentLinkName", viewLinkName);
				String labelName = getFieldLabelName(field);
				fieldMeta.put("fieldLinkName", labelName);
				fieldMeta.put("value", fileDispVal);
				if (this.viewAttr.isLinkedView()) {
					StringBuilder sb = new StringBuilder();
					sb.append("linkedViewAppLinkName=")
							.append(((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
					sb.append("&linkedViewLinkName=").append(this.parentView.getViewLinkName());

					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCViewField viewField = null;
					if (this.viewAttr.getLinkedViewInfo() != null) {
						JSONObject linkedViewJSON = this.viewAttr.getLinkedViewInfo();
						viewField = ViewUtil.getLinkingViewField(linkedViewJSON, this.parentView, mmb);
					} else {
						viewField = mmb.getViewField(this.viewAttr.getLinkSubViewCompId());
					}
					sb.append("&linkSubViewCompId=").append(viewField.getSubViewComponentId());
					if (view.getPageId().longValue() == 0L) {
						sb.append("&subFormLinkedViewId=").append(view.getViewId());
					}
					fieldMeta.put("queryParams", sb.toString());
				} else if (this.viewAttr.getIsRelatedView()) {
					fieldMeta.put("queryParams", "&subFormLinkedViewId=" + view.getViewId());
				}
				// value is reassigned to the generated URL and used for both the div's src and the
				// anchor's href.
				value = ZohoCreatorUtil.formatFileFields(fieldMeta);
				returnValue = returnValue + "<div labelName='" + labelName + "' " + "elname='zc-preview-audio' " + "src='" + value + "'>"
						+ " <a preview-nav-tag='zc-preview-nav' class='view-alink' href='" + value + "'>" + iconEl + encodeDisplayValue(fileName) + "</a>" + "</div>"
						+ (fileIndex + 1 < fileArrayLength ? "<br>" : "");
			}
		}
		return returnValue;
	}

	@Override
	public Object formatVideoUpload(ZCViewField field, Object value) throws Exception {
		String returnValue = "";
		if (!value.toString().isEmpty()) {
			String[] fileArray = value.toString().split(",");
			int fileArrayLength = fileArray.length;
			String iconEl = "<i class='zc-preview-icons zc-li-outline media-1-play-68' value='media-1-play-68' html='media-1-play-68'></i>";
			for (int fileIndex = 0; fileIndex < fileArrayLength; fileIndex++) {
				String fieldLinkName = field.getFormField().getLabelName();
				String fileDispVal = fileArray[fileIndex];
				String fileName = fileDispVal.substring(fileDispVal.indexOf("_") + 1);

				int index = fileDispVal.indexOf("_");
				String remainingName = fileDispVal.substring(index + 1, fileDispVal.length());
				int remainIndex = remainingName.indexOf("_");
				String zfsFilename = remainingName.substring(remainIndex + 1, remainingName.length());
				fileName = zfsFilename;

				JSONObject fieldMeta = new JSONObject();
				String viewLinkName = field.getView().getViewLinkName();
				if (((!DataModelConstants.IS_PLATFORM_SERVER) && (!((Variables) AuthUtil.variables.get()).isCustomerPortal()))
						|| ((DataModelConstants.IS_PLATFORM_SERVER)
								&& ((request.getServerName().endsWith(DataModelConstants.CREATOR_APP_LIVEDOMAIN))
										|| (request.getServerName().endsWith(BusinessUtil.getRebrandValForKey(("creatorliveserver"))))))) {
					fieldMeta.put("serverName", this.exportServerName);
				}
				if (view.getPageId().longValue() == 0L) {
					viewLinkName = this.parentView.getViewLinkName();
				}
				if (StringUtils.isNotEmpty(((Variables) AuthUtil.variables.get()).getPrivateKey())) {
					fieldMeta.put("privateLink", ((Variables) AuthUtil.variables.get()).getPrivateKey());
				}
				if (!field.isInLocalSubView()) {
					fieldLinkName = field.getMappingSelectField().getDelugeName() + "." + fieldLinkName;
				}
				fieldMeta.put("appLinkName", ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
				fieldMeta.put("scopeName", ((Variables) AuthUtil.variables.get()).getScope().getScopeName());
				fieldMeta.put("recordID", (Object) record.getValue(this.idField));
				fieldMeta.put("componentLinkName", viewLinkName);
				String labelName = getFieldLabelName(field);
				fieldMeta.put("fieldLinkName", labelName);
				fieldMeta.put("value", fileDispVal);
				if (this.viewAttr.isLinkedView()) {
					StringBuilder sb = new StringBuilder();
					sb.append("linkedViewAppLinkName=")
							.append(((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
					sb.append("&linkedViewLinkName=").append(this.parentView.getViewLinkName());

					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCViewField viewField = null;
					if (this.viewAttr.getLinkedViewInfo() != null) {
						JSONObject linkedViewJSON = this.viewAttr.getLinkedViewInfo();
						viewField = ViewUtil.getLinkingViewField(linkedViewJSON, this.parentView, mmb);
					} else {
						viewField = mmb.getViewField(this.viewAttr.getLinkSubViewCompId());
					}
					sb.append("&linkSubViewCompId=").append(viewField.getSubViewComponentId());
					if (view.getPageId().longValue() == 0L) {
						sb.append("&subFormLinkedViewId=").append(view.getViewId());
					}
					fieldMeta.put("queryParams", sb.toString());
				} else if (this.viewAttr.getIsRelatedView()) {
					fieldMeta.put("queryParams", "&subFormLinkedViewId=" + view.getViewId());
				}
				value = ZohoCreatorUtil.formatFileFields(fieldMeta);
				returnValue = returnValue + "<div labelName='" + labelName + "' " + "elname='zc-preview-video' " + "src='" + value + "'>"
						+ " <a preview-nav-tag='zc-preview-nav' class='view-alink' href='" + value + "'>" + iconEl + encodeDisplayValue(fileName) + "</a>" + "</div>"
						+ (fileIndex + 1 < fileArrayLength ? "<br>" : "");
			}
		}
		return returnValue;
	}

	@Override
	public Object formatSignature(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		if (StringUtils.isNotEmpty(value.toString())) {
			String labelName = ffield.getLabelName();
			JSONObject fieldMeta = new JSONObject();
			String viewLinkName = this.view.getViewLinkName();
			String appLinkName = ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName();
			String privateKey = ((Variables) AuthUtil.variables.get()).getPrivateKey() != null
					? ((Variables) AuthUtil.variables.get()).getPrivateKey()
					: "";
			if (((!DataModelConstants.IS_PLATFORM_SERVER) && (!this.viewAttr.isPortal())
					|| ((DataModelConstants.IS_PLATFORM_SERVER)
							&& ((this.request.getServerName().endsWith(DataModelConstants.CREATOR_APP_LIVEDOMAIN))
									|| (this.request.getServerName().endsWith(BusinessUtil.getRebrandValForKey(("creatorliveserver")))))))
					&& (!this.viewAttr.getIsPDFGeneration())) {
				fieldMeta.put("serverName", this.exportServerName);
			}
			if (this.viewAttr.getLinkedViewAppLinkName() != null && this.viewAttr.getLinkedViewAppLinkName() != "") {
				appLinkName = this.viewAttr.getLinkedViewAppLinkName();
			}
			if (view.getPageId().longValue() == 0L) {
				viewLinkName = this.parentView.getViewLinkName();
			}
			if (!field.isInLocalSubView()) {
				labelName = field.getMappingSelectField().getLabelName() + "." + labelName;
			}
			fieldMeta.put("value", value.toString());
			// privateLink is always written, as "" when there is no private key.
			fieldMeta.put("privateLink", privateKey);
			fieldMeta.put("fieldLinkName", labelName);
			fieldMeta.put("componentLinkName", viewLinkName);
			fieldMeta.put("recordID", (Object) record.getValue(this.idField));
			fieldMeta.put("scopeName", ((Variables) AuthUtil.variables.get()).getScope().getScopeName());
			fieldMeta.put("fieldType", 36);
			if (this.viewAttr.isLinkedView()) {
				ZCViewField viewField = null;
				if (this.viewAttr.getLinkedViewInfo() != null) {
					JSONObject linkedViewJSON = this.viewAttr.getLinkedViewInfo();
					viewField = ViewUtil.getLinkingViewField(linkedViewJSON, this.parentView, this.mmb);
					appLinkName = linkedViewJSON.getString("destapplinkname");
				} else {
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					viewField = mmb.getViewField(this.viewAttr.getLinkSubViewCompId());
				}
				// The linked-view parameters here begin with '&', unlike the image version.
				String queryParams = "&linkedViewAppLinkName=" + ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName()
						+ "&linkedViewLinkName=" + this.parentView.getViewLinkName() + "&linkSubViewCompId=" + viewField.getSubViewComponentId();
				if (view.getPageId().longValue() == 0L) {
					queryParams = queryParams + "&subFormLinkedViewId=" + view.getViewId();
				}
				fieldMeta.put("queryParams", queryParams);
			} else if (this.viewAttr.getIsRelatedView()) {
				fieldMeta.put("queryParams", "subFormLinkedViewId=" + view.getViewId());
			} else if (this.viewAttr.getIsPDFGeneration()) {
				fieldMeta.put("urlPattern", "image-download-pdf");
				String paramStr = "iscsignature=" + SecurityUtil.sign();
				if (StringUtils.isEmpty(privateKey)) {
					paramStr += "&loginUserZUID=" + ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid();
				}
				fieldMeta.put("queryParams", paramStr);
			}
			fieldMeta.put("appLinkName", appLinkName);
			// The labelName attribute comes from getFieldLabelName, the view field's form field
			// label. fieldLinkName above uses ffield's label instead.
			value = "<img labelName='" + getFieldLabelName(field) + "'" + " src=\"" + ZohoCreatorUtil.formatFileFields(fieldMeta) + "\" width='100'>";
			value = "<a class='zc-sign-placeholder' elname='zc-ShowPlaceHolder' >" + value + "</a>";
			return value;
		}
		return "";
	}

	@Override
	public Object formatURL(ZCViewField field, Object value) throws Exception {
		if ((value != null) && (String.valueOf(value).startsWith("<a"))) {
			value = String.valueOf(value).replace("<a", "<a elname='hreflink'");
		}
		return value;
	}

	@Override
	public Object formatIntegration(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		if (finderAttr.isSheetFormat()) {
			String delugeName = ffield.getDelugeName();
			if (!field.isInLocalSubView()) {
				delugeName = field.getMappingSelectField().getDelugeName() + "." + delugeName;
			}

			if (value == null) {
				value = "";
			}
			if ((!finderAttr.getPermissions().getBoolean(delugeName)) && (field.isInLocalSubView())) {
				JSONArray externalvalArray = new JSONArray();
				Integer externalServiceType = ffield.getFormExternalFieldEntity().getExternalService().intValue();
				Integer externalModuleType = ffield.getFormExternalFieldEntity().getExternalModule().intValue();
				// The linked id is the display value of the external link component on the current
				// record.
				Object extraval = record.getDisplayValue(ffield.getExternalLinkFormComponent().getFormComponentId());
				String exModuleStr = "";
				if (externalServiceType.intValue() == 1) {
					exModuleStr = ZohoIntegrationUtil.getCRMLinkName(externalModuleType);
				} else if (externalServiceType.intValue() == 3) {
					exModuleStr = ZohoIntegrationUtil.getSDPODLinkName(externalModuleType);
				}

				String delugeName1 = ffield.getDelugeName();
				String recordLinkID = record.getDisplayValue(this.idField).toString();
				String urlString = ZohoIntegrationUtil.constructExternalURL(externalServiceType, externalModuleType,
						delugeName1 + "_" + recordLinkID,
						ffield.getExternalLinkFormComponent().getLabelName() + "_" + recordLinkID);
				JSONObject crmChoices = new JSONObject();
				crmChoices.put("id", extraval + "");
				crmChoices.put("text", value);
				externalvalArray.put(crmChoices);
				externalvalArray.put(extraval);

				externalvalArray.put(ffield.getExternalLinkFormComponent().getLabelName());

				externalvalArray.put(ffield.getDelugeName() + "_" + recordLinkID);
				externalvalArray.put(ffield.getExternalLinkFormComponent().getLabelName() + "_" + recordLinkID);

				externalvalArray.put(exModuleStr);
				externalvalArray.put(urlString);
				return externalvalArray;
			}
			return value;
		}

		if ((value != "") && (value != null)) {
			Integer serviceType = ffield.getFormExternalFieldEntity().getExternalService().intValue();
			Integer moduleType = ffield.getFormExternalFieldEntity().getExternalModule().intValue();
			Object extraval = record.getDisplayValue(ffield.getExternalLinkFormComponent().getFormComponentId());

			// A missing linked id becomes -1, and a non-numeric one makes Long.parseLong throw.
			Long extraVal = ((extraval != null) && (extraval != "")) ? Long.parseLong(extraval + "") : Long.valueOf(-1L);
			String urlString = ZohoIntegrationUtil.getDisplayURL(serviceType, moduleType, extraVal);
			if ((serviceType.intValue() == 1) && (field.isInLocalSubView())) {
				value = "<a class='view-alink' href='" + urlString + "' target='_blank'>" + value + "</a>";
			}
			return value;
		}

		return "";
	}

	@Override
	public Object formatSelect(ZCViewField field, ZCFormField fField, Object value) throws Exception {
		String delugeName = fField.getDelugeName();
		if (!field.isInLocalSubView()) {
			delugeName = field.getMappingSelectField().getDelugeName() + "." + delugeName;
		}
		if ((finderAttr.isSheetFormat()) && (field.isInLocalSubView())
				&& (!finderAttr.getPermissions().getBoolean(delugeName))) {
			if (fField.isZiaField()) {
				return value.toString();
			}
			JSONArray selVals = new JSONArray();
			if ((value instanceof Collection)) {
				// The stored list must be index-aligned with the display list. i advances only for
				// non-null members.
				List<Object> idValue = (List<Object>) record.getValue(fField.getFormComponentId());
				int i = 0;
				for (Object val : (Collection<?>) value) {
					JSONObject selectFields = new JSONObject();
					selectFields.put("isSelected", true);
					if (val != null) {
						selectFields.put("id", idValue.get(i++).toString());
						selectFields.put("text", val.toString());
					} else {
						selectFields.put("id", (Object) null);
					}
					selVals.put(selectFields);
				}
			} else {
				JSONObject selectFields = new JSONObject();
				selectFields.put("isSelected", true);
				if (value != null) {
					selectFields.put("id", (Object) record.getValue(fField.getFormComponentId()));
					selectFields.put("text", value.toString());
				} else {
					selectFields.put("id", (Object) null);
				}
				selVals.put(selectFields);
			}

			return selVals;
		}
		int propValue = 0;
		if (field.getChoiceDelimiterProperty() != null) {
			propValue = Integer.parseInt(field.getChoiceDelimiterProperty());
		}
		if ((value instanceof Collection<?>)) {
			StringBuilder sb = new StringBuilder();
			if (propValue == 1) {
				for (Object val : (Collection<?>) value) {
					sb.append(val.toString() + ", ");
				}
				// Removes the final ', ' before the terminator. An empty collection skips the
				// delete and returns only the terminator.
				if (sb.length() > 0) {
					sb.delete(sb.length() - 2, sb.length());
				}
				if ((finderAttr.isSheetFormat())) {
					sb.append(",");
				} else {
					sb.append("<br>");
				}
			} else {
				for (Object val : (Collection<?>) value) {
					sb.append(val.toString());
					if ((finderAttr.isSheetFormat())) {
						sb.append(",");
					} else {
						sb.append("<br>");
					}
				}
			}
			return sb.toString();
		}
		return value.toString();
	}

	@Override
	public Object formatSubform(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		ZCView view = field.getView();
		ZCView childView = null;
		boolean isLinkedView = field.getLinkedViewCompId().longValue() != -1L;
		if (isLinkedView) {
			childView = this.mmb.getView(field.getLinkedViewCompId());
		}
		return getSubFormWrap(isLinkedView, view, childView, field, value, ffield);
	}

	/**
	 * Renders each related subform record as one line made of the field and its merge fields. Each
	 * value is formatted by type and preceded by its merge separator, and lines are joined with
	 * '<br>'. For linked views outside related-view and sheet reports, each line is wrapped in a
	 * span carrying parent and child app, view and record ids. Stops after 2501 records and
	 * reports the count.
	 */
	private Object getSubFormWrap(boolean isLinkedView, ZCView view, ZCView childView, ZCViewField viewField, Object val, ZCFormField fField)
			throws Exception {
		ZCFormField refField = fField.getRefFormField();
		// Related records come in the order given by getSubFormSorting for this subform field.
		Iterator<Record> relRecs = record.getRelatedRecords(viewField.getMappingSelectField().getFormComponentId(),
				getSubFormSorting(fField));
		Record relRecord = null;
		StringBuilder sb = new StringBuilder();
		@SuppressWarnings("unchecked")
		List<ZCViewField> viewFields = viewField.getSubViewCompsMergeFields();
		// The field itself is put first, so its value leads each line.
		viewFields.add(0, viewField);
		// Merge fields whose lookup includes a system-lookup display field are collected here, so
		// their values are re-encoded after formatting.
		Set<ZCViewField> lookupUsersInSubFormList = new HashSet<ZCViewField>();
		for (Iterator<ZCViewField> mergeFieldsItr = viewFields.iterator(); mergeFieldsItr.hasNext();) {
			ZCViewField mfield = mergeFieldsItr.next();
			ZCFormField formField = mfield.getFormField();
			if (formField.isLookupField()) {
				Iterator<ZCFormField> combinedLookupItr = formField.getCombinedLookupFormFields();
				while (combinedLookupItr.hasNext()) {
					ZCFormField lookUpDisplayField = combinedLookupItr.next();
					if (lookUpDisplayField.isSystemLookupField()) {
						lookupUsersInSubFormList.add(mfield);
					}
				}
			}
		}
		// The parent record id is read from the base form's ID field and used as parentRecordId in
		// the span.
		String baseRecordId = record.getValue(fField.getForm().getFormField("ID").getFormComponentId()).toString();
		String fieldLinkName = viewField.getMappingSelectField().getLabelName() + "." + viewField.getFormField().getLabelName();
		int relRecordCount = 0;
		while (relRecs.hasNext()) {
			relRecord = relRecs.next();
			if (relRecord != null) {
				Iterator<ZCViewField> mergeFields = viewFields.iterator();
				StringBuilder eachRec = new StringBuilder();
				while (mergeFields.hasNext()) {
					ZCViewField mfield = (ZCViewField) mergeFields.next();
					ZCFormField mergeFField = mfield.getFormField();
					mfield.isSubformMergeField();
					// non-primary sub fields of a composite field are rendered through the primary one
					if ((!mergeFField.isCompositeComponent()) || (mergeFField.isPrimaryGroupField())) {
						Object value = relRecord.getDisplayValue(mergeFField.getFormComponentId());
						// Image and file values are formatted when not null, and composites
						// always. The other typed formatters need a non-empty value. Anything else
						// is HTML-encoded, with collection members joined by ', '.
						if ((mergeFField.getComponentType() == ZCFormField.ComponentType.IMAGE) && (value != null)) {
							value = formatImage(mfield, mergeFField, value);
						} else if ((mergeFField.getComponentType() == ZCFormField.ComponentType.FILE_UPLOAD) && (value != null)) {
							value = formatFileUpload(mfield, mergeFField, value);
						} else if ((mergeFField.getComponentType() == ZCFormField.ComponentType.URL) && (value != null) && (value != "")) {
							value = formatURL(mfield, value);
						} else if ((mergeFField.getComponentType() == ZCFormField.ComponentType.CURRENCY) && (value != null)
								&& (value != "")) {
							value = formatNumber(mfield, mergeFField, value);
						} else if ((mergeFField.getComponentType() == ZCFormField.ComponentType.SIGNATURE) && (value != null)
								&& (value != "")) {
							value = formatSignature(mfield, mergeFField, value);
						} else if ((mergeFField.getComponentType() == ZCFormField.ComponentType.RICH_TEXT_AREA) && (value != null)
								&& (value != "")) {
							value = formatRichText(mfield, value);
						} else if ((mergeFField.getComponentType() == ZCFormField.ComponentType.SYSTEM_LOOKUP) && (value != null)
								&& (value != "")) {
							value = formatSystemLookup(mfield, mergeFField, value);
						} else if ((mergeFField.getComponentType() == ZCFormField.ComponentType.EMAIL_ADDRESS) && (value != null)
								&& (value != "")) {
							value = formatEmail(mfield, mergeFField, value);
						} else if (mergeFField.isCompositeComponent()) {
							value = formatComposite(mfield, value, relRecord);
						} else if (value instanceof Collection<?>) {
							StringBuilder subsb = new StringBuilder();
							boolean iFlag = true;
							for (Object v : (Collection<?>) value) {
								if (!iFlag) {
									subsb.append(", ");
								}
								if (v != null) {
									subsb.append(encodeDisplayValue(v));
								} else {
									subsb.append(v);
								}
								iFlag = false;
							}
							value = subsb.toString();
						} else if (value != null) {
							value = encodeDisplayValue(value);
						}
						if (value == null) {
							value = "";
						}
						// Values of system-lookup merge fields are unescaped and encoded again
						// after formatting.
						if (!(value instanceof Collection<?>)) {
							if (lookupUsersInSubFormList.contains(mfield)) {
								value = StringEscapeUtils.unescapeHtml(value.toString());
								value = IAMEncoder.encodeHTML(value.toString());
							}
						}

						// A ',' separator widens to ', '. Every value, the first included, is
						// preceded by its separator: separators '' and ',' with values A and B
						// give 'A, B'.
						String seperator = mfield.getMergeSeparator();
						if (seperator.equals(",")) {
							seperator = seperator + " ";
						}
						eachRec.append(seperator).append(value);
					}
				}

				// Plain lines are used when there is no linked view, and for related-view and
				// sheet reports.
				if ((!isLinkedView) || (relRecord == null) || (this.viewAttr.getIsRelatedView()) || (finderAttr.isSheetFormat())) {
					sb.append(eachRec);
				} else {
					// The parent app name passes through getEnvironmentAppName, while
					// childAppLinkName uses the raw application link name.
					String parentAppLinkName = LiveUtil.getEnvironmentAppName(view.getApplication().getApplicationLinkName());
					String parentEnvAppLinkName = view.getApplication().getApplicationLinkName();
					String parentViewLinkName = view.getViewLinkName();

					// Request parameters parentAppLinkName and parentViewLinkName override the
					// values taken from the view.
					if (this.viewAttr.getParameterValue("parentAppLinkName") != null) {
						parentAppLinkName = (String) this.viewAttr.getParameterValue("parentAppLinkName");
					}
					if (this.viewAttr.getParameterValue("parentViewLinkName") != null) {
						parentViewLinkName = (String) this.viewAttr.getParameterValue("parentViewLinkName");
					}
					// The child record id is read through the subform's reference field.
					Object id = relRecord.getValue(refField.getFormComponentId());

					String temp = "<span class='view-alink zc-subFormLinkedView' onclick='if(event)event.cancelBubble = true;return false;' elName=\"zc-linkViewDataEl\"" + "parentAppLinkName=\"" + parentAppLinkName + "\"" + "parentViewLinkName=\""
							+ parentViewLinkName + "\"" + "parentRecordId=\"" + baseRecordId + "\"" + "parentFieldLinkName=\""
							+ fieldLinkName + "\"" + "childAppLinkName=\"" + parentEnvAppLinkName + "\"" + "childViewLinkName=\""
							+ childView.getViewLinkName() + "\"" + "childRecordId=\"" + id + "\">" + eachRec.toString() + "</span>";
					sb.append(temp);
				}

				if (relRecs.hasNext()) {
					sb.append("<br>");
				}
			}
			if (++relRecordCount > 2500) {
				break;
			}
		}
		ViewUtil.validateMultiSelectData(relRecordCount, view, fField, true, this, String.valueOf((Object) record.getValue(this.idField)));
		return sb.toString();
	}

	@Override
	public Object formatLookup(ZCViewField field, ZCFormField ffield, Object value) throws Exception {
		String delugeName = ffield.getDelugeName();
		boolean hasSystemLookup = false;
		Iterator<ZCFormField> combinedLookupItr = ffield.getCombinedLookupFormFields();
		while (combinedLookupItr.hasNext()) {
			ZCFormField lookUpDisplayField = combinedLookupItr.next();
			if (lookUpDisplayField.isSystemLookupField()) {
				hasSystemLookup = true;
			}
		}
		// Single values are normalized here; members of a collection are handled one by one
		// further down.
		if ((hasSystemLookup) && (!(value instanceof Collection))) {
			value = StringEscapeUtils.unescapeHtml(value.toString());
			value = IAMEncoder.encodeHTML(value.toString());
		}
		if (!field.isInLocalSubView()) {
			delugeName = field.getMappingSelectField().getDelugeName() + "." + delugeName;
		}
		if ((finderAttr.isSheetFormat()) && (field.isInLocalSubView())
				&& (!finderAttr.getPermissions().getBoolean(delugeName))) {
			if (ffield.isZiaField()) {
				return value.toString();
			}
			// Both loops below overwrite on each pass, so the last FORM_COMPONEMT_ID and the last
			// related record decide extData.
			if (ffield.isIntegField()) {
				ZCFormField refFormField = ffield.getRefFormField();
				Integer serviceType = ffield.getFormIntegFieldEntity().getServiceType().intValue();
				Integer moduleType = ffield.getFormIntegFieldEntity().getModuleType().intValue();
				String fsfield = refFormField.getLabelName();
				List<Map<String, Object>> formSelectFields = ffield.getFormSelectFields();
				Long formCompId = Long.valueOf(-1L);
				Iterator<Map<String, Object>> iterator = formSelectFields.iterator();
				while (iterator.hasNext()) {
					Map<String, Object> map = iterator.next();
					formCompId = (Long) map.get("FORM_COMPONEMT_ID");
				}
				String extData = "";
				Iterator<Record> recItr = record.getRelatedRecords(ffield.getFormComponentId());
				while (recItr.hasNext()) {
					Record relRecord = recItr.next();
					extData = relRecord.getDisplayValue(formCompId) + "";
				}
				JSONArray externalValueArray = new JSONArray();
				JSONObject choices = new JSONObject();

				choices.put("id", record.getValue(ffield.getFormComponentId()) + "");

				choices.put("UserName", extData);

				externalValueArray.put(choices);
				externalValueArray.put(serviceType);

				externalValueArray.put(moduleType);

				externalValueArray.put(ffield.getDelugeName() + "_" + record.getValue(this.idField));

				externalValueArray.put(fsfield);

				externalValueArray.put(this.baseForm.getLinkName());

				externalValueArray.put(extData);
				return externalValueArray;
			}

			List<Object> idValue = new ArrayList<>();
			JSONArray selVals = new JSONArray();
			if ((value instanceof Collection)) {
				int i = 0;

				idValue = (List<Object>) record.getValue(ffield.getFormComponentId());
				// The stored id count is checked against the multi-select limit before the choices
				// are built.
				int relRecordCount = idValue.size();
				ViewUtil.validateMultiSelectData(relRecordCount, this.view, ffield, false, this,
						String.valueOf((Object) record.getValue(this.idField)));

				for (Object val : (Collection<?>) value) {
					JSONObject selectFields = new JSONObject();
					selectFields.put("isSelected", true);
					if (val != null) {
						if (hasSystemLookup) {
							val = StringEscapeUtils.unescapeHtml(val.toString());
							val = IAMEncoder.encodeHTML(val.toString());

						}
						selectFields.put("id", idValue.get(i++) + "");
						selectFields.put("text", val);
					} else {
						selectFields.put("id", (Object) null);
					}
					selVals.put(selectFields);
				}
			} else {
				JSONObject selectFields = new JSONObject();
				selectFields.put("isSelected", true);
				// actualText joins the values of every select-field component from the related
				// record with ','. Null becomes "", so 'A', null, 'C' gives 'A,,C' once the
				// trailing comma is removed.
				if (ffield.isIntegrationField()) {
					List<Map<String, Object>> formSelectFields = ffield.getFormSelectFields();
					StringBuilder build = new StringBuilder();
					Record relRecord = record.getRelatedRecord(ffield.getFormComponentId());
					for (int i = 0; i < formSelectFields.size(); i++) {
						Map<String, Object> formSelectMap = formSelectFields.get(i);
						Object displayFieldValue = relRecord
								.getValue(Long.parseLong(formSelectMap.get("FORM_COMPONEMT_ID") + ""));

						displayFieldValue = displayFieldValue != null ? displayFieldValue : "";
						build.append(displayFieldValue + ",");
					}
					build = build.deleteCharAt(build.length() - 1);
					selectFields.put("actualText", build);
				}
				if (value != null) {
					selectFields.put("id", record.getValue(ffield.getFormComponentId()) + "");
					selectFields.put("text", value);
				} else {
					selectFields.put("id", (Object) null);
				}

				selVals.put(selectFields);
			}

			return selVals;
		}
		ZCView view = field.getView();
		ZCView childView = null;
		boolean isLinkedView = field.getLinkedViewCompId().longValue() != -1L;
		if (isLinkedView) {
			childView = this.mmb.getView(field.getLinkedViewCompId());
		}
		// The n-th related record supplies the id for the n-th display value, and a separator
		// follows each item.
		if ((value instanceof Collection<?>)) {
			List listValue = (ArrayList<?>) value;
			int index = 0;
			String separator = "<br>";
			// Choice delimiter '1' or sheet format switches the separator from '<br>' to ', '.
			String choiceDelimeter = field.getChoiceDelimiterProperty();
			if ((choiceDelimeter != null) && (choiceDelimeter.equals("1"))) {
				separator = ", ";
			}
			if (finderAttr.isSheetFormat()) {
				separator = ", ";
			}
			StringBuilder sb = new StringBuilder();
			try {
				Iterator<Record> records = record.getRelatedRecords(ffield.getFormComponentId());
				Long idVal = Long.valueOf(0L);
				if (childView != null) {
					// Ids are read only when a child view exists; otherwise each item is wrapped
					// with an empty id.
					idVal = childView.getBaseForm().getFormField("ID").getFormComponentId();
				}
				int relRecordCount = 0;
				while (records.hasNext()) {
					Record rec = records.next();
					Object val = listValue.get(index++);
					String id = "";
					if (childView != null) {
						id = rec.getValue(idVal).toString();
					}
					if (hasSystemLookup) {
						val = StringEscapeUtils.unescapeHtml(val.toString());
						val = IAMEncoder.encodeHTML(val.toString());
					}
					Object wrappedValue = getLookupWrap(isLinkedView, view, childView, field, val, id);
					sb.append(wrappedValue);
					sb.append(separator);
					// Caps the list at 2501 rendered items, like the subform renderer.
					if (++relRecordCount > 2500) {
						break;
					}
				}
				// With ', ' separators the comma of the last separator is deleted and a space
				// remains, so 'A, B, ' becomes 'A, B '.
				if ((separator.equals(", ")) && (sb.length() > 0)) {
					sb.deleteCharAt(sb.length() - 2);
				}
				ViewUtil.validateMultiSelectData(relRecordCount, view, ffield, false, this,
						String.valueOf((Object) record.getValue(this.idField)));
			} catch (Exception e) {
				LOGGER.log(Level.INFO, "\n\n\nRel Exception " + e);
				throw e;
			}
			return sb.toString();
		}

		String id = "";

		// A single value takes its child id from the related record's ID field. The id stays ""
		// when there is no linked view or no related record.
		if (childView != null) {
			Record relRecord = record.getRelatedRecord(ffield.getFormComponentId());
			if (relRecord != null) {
				id = relRecord.getValue(childView.getBaseForm().getFormField("ID").getFormComponentId()).toString();
			}
		}
		value = value == null ? "" : value;
		return getLookupWrap(isLinkedView, view, childView, field, value, id);
	}

	private Object getLookupWrap(boolean isLinkedView, ZCView view, ZCView childView, ZCViewField viewField, Object value, String id)
			throws Exception {
		String returnValue = value.toString();
		ZCFormField formField = viewField.getFormField();
		if ((formField.isIntegrationField()) && (viewField.isInLocalSubView())) {
			String serviceType = formField.getFormIntegrationFieldEntity().getServiceName();
			ZCDataSource datasource = ZCDataSource.getInstance(formField.getServiceModuleId());
			ZCIntegServiceVersion serviceVersion = datasource.getServiceVersion();
			if (!serviceVersion.isInternalService()) {
				return value;
			}
			String moduleType = datasource.getApiLinkName();
			Object extraval = this.record.getValue(formField.getFormComponentId());
			// A missing or empty stored value makes the id -1 before the display URL is built.
			Long extraVal = ((extraval != null) && (!"".equals(extraval))) ? Long.parseLong(extraval + "") : Long.valueOf(-1L);
			Integer ServiceOperator = ZohoIntegrationUtil.getZohoServiceOperator(serviceType);
			String urlString = ZohoIntegrationUtil.getDisplayURL(ServiceOperator,
					ZohoIntegrationUtil.getModuleOperator(ServiceOperator, moduleType), extraVal);
			if ((serviceType.equalsIgnoreCase("ZOHOCRM")) && (viewField.isInLocalSubView())) {
				value = "<a class='view-alink' href='" + urlString + "' target='_blank'>" + value + "</a>";
			}
			return value;
		}
		if ((!isLinkedView) || (this.viewAttr.getIsRelatedView()) || (finderAttr.isSheetFormat())) {
			return returnValue;
		}
		String parentAppLinkName = LiveUtil.getEnvironmentAppName(view.getApplication().getApplicationLinkName());

		String parentViewLinkName = view.getViewLinkName();
		if (this.viewAttr.getParameterValue("parentAppLinkName") != null) {
			parentAppLinkName = (String) this.viewAttr.getParameterValue("parentAppLinkName");
		}
		if (this.viewAttr.getParameterValue("parentViewLinkName") != null) {
			parentViewLinkName = (String) this.viewAttr.getParameterValue("parentViewLinkName");
		}

		// parentRecordId is the current record's value for the ID field of the lookup field's
		// form.
		String baseRecordId = this.record.getValue(formField.getForm().getFormField("ID").getFormComponentId()).toString();

		String temp = "<span class='view-alink zc-subFormLinkedView' elName=\"zc-linkViewDataEl\"" + "parentAppLinkName=\"" + parentAppLinkName
				+ "\"" + "parentViewLinkName=\"" + parentViewLinkName + "\"" + "parentRecordId=\"" + baseRecordId + "\""
				+ "parentFieldLinkName=\"" + viewField.getFormField().getLabelName() + "\"" + "childAppLinkName=\""
				+ childView.getApplication().getApplicationLinkName() + "\"" + "childViewLinkName=\"" + childView.getViewLinkName() + "\""
				+ "childRecordId=\"" + id + "\">" + returnValue + "</span>";

		return temp;
	}

	@Override
	public Object formatSystemLookup(ZCViewField vfield, ZCFormField ffield, Object value) throws Exception {
		String delugeName = ffield.getDelugeName();
		if (!vfield.isInLocalSubView()) {
			delugeName = vfield.getMappingSelectField().getDelugeName() + "." + delugeName;
		}

		if ((finderAttr.isSheetFormat()) && (vfield.isInLocalSubView())
				&& (!finderAttr.getPermissions().getBoolean(delugeName))) {
			List<Object> idValue = new ArrayList<>();
			JSONArray userVals = new JSONArray();
			if ((value instanceof Collection)) {
				int i = 0;

				idValue = (List<Object>) record.getValue(ffield.getFormComponentId());
				int relRecordCount = idValue.size();
				// The multi-select limit is checked with the stored id count before the JSON is
				// built.
				ViewUtil.validateMultiSelectData(relRecordCount, view, ffield, false, this,
						String.valueOf((Object) record.getValue(this.idField)));
				for (Object val : (Collection<?>) value) {
					JSONObject userFields = new JSONObject();
					if (val != null) {
						userFields.put("id", idValue.get(i++) + "");
						userFields.put("text", IAMEncoder.encodeHTML(val.toString()));
					} else {
						userFields.put("id", (Object) null);
					}
					userVals.put(userFields);
				}
				return userVals;
			}
			JSONObject userFields = new JSONObject();
			if (value != null) {
				userFields.put("id", record.getValue(ffield.getFormComponentId()) + "");
				userFields.put("text", IAMEncoder.encodeHTML(value.toString()));
			} else {
				userFields.put("id", (Object) null);
			}
			userVals.put(userFields);
			return userVals;
		}
		if (ffield.isMultiSelectSystemLookupField()) {
			StringBuilder sb = new StringBuilder();
			if ((value instanceof Collection<?>)) {
				int relRecordCount = ((Collection<?>) value).size();
				ViewUtil.validateMultiSelectData(relRecordCount, view, ffield, false, this,
						String.valueOf((Object) record.getValue(this.idField)));
				for (Object val : (Collection<?>) value) {
					if (val != null) {
						sb.append(IAMEncoder.encodeHTML(val.toString()));
					}
					sb.append("<br>");
				}
				return sb.toString();
			}
		}
		return IAMEncoder.encodeHTML(value.toString());
	}

	@Override
	public Object formatFormula(ZCViewField vfield, ZCFormField ffield, Object value) throws Exception {
		if (finderAttr.isSheetFormat()) {
			return record.getValue(ffield.getFormComponentId());
		}
		return value.toString();
	}

	@Override
	public Object formatRichText(ZCViewField field, Object value) throws Exception {
		Object returnValue = value;
		int propValue = 0;
		if (field.getDisplayFormattingValue() != null) {
			propValue = Integer.parseInt(field.getDisplayFormattingValue());
		}
		if (propValue == 1) {
			returnValue = Jsoup.parse(value.toString()).text();
			returnValue = AppCreatorUtil.encodeTags(returnValue.toString());
		}
		return returnValue;
	}

	@Override
	public Object formatCustomAction(ZCViewField field, Object value, boolean isMatched) throws Exception {
		String actionName = AppCreatorUtil.encodeTags(
				TranslationUtil.getRebrandValue(("CustomAction." + field.getFunctionId()), field.getFunctionDisplayName()));

		if (finderAttr.isCustomActionForSummary()) {

			JSONObject customActionobj = new JSONObject();
			if (!isMatched) {
				customActionobj.put("isEnable", false);
			} else {
				customActionobj.put("isEnable", true);
			}
			customActionobj.put("actionName", actionName);
			// The workflow id is looked up on the field's view by the field's view component id,
			// the same lookup the enabled anchor uses.
			customActionobj.put("functionID", MetaManagerBeanImpl.getInstance().getView(field.getViewId())
					.getViewComponentActionWorkflowId(field.getViewComponentId()));
			customActionobj.put("recLinkID", value);
			return customActionobj;

		} else {
			if (!isMatched) {
				return "<a class='zc-custom-btn zc-custom-btn-disable zc_transition' href='javascript:;'>" + actionName + "</a>";
			}
			return "<a functionid='"
					+ MetaManagerBeanImpl.getInstance().getView(field.getViewId())
							.getViewComponentActionWorkflowId(field.getViewComponentId())
					+ "' " + "class='zc-custom-btn zc_transition' style='cursor:pointer;' "
					+ "isfilebased='' reclinkid='" + value + "' " + "elname='zc-custaction-el' "
					+ "href='javascript:;'>" + actionName + "</a>";
		}
	}

	/**
	 * Concatenates the HTML-encoded values of the group's sub fields in sequence order, each
	 * followed by one space. Values are read from relRecord when given, else from the current
	 * record. Null sub values are skipped, so 'Ann', null, 'Lee' gives 'Ann Lee '.
	 */
	public Object formatSubformComposite(ZCViewField field, Object value, Record relRecord) throws Exception {
		ZCFormField baseField = field.getFormField().getGroupField();
		String outputStr = "";
		Record recordMap = record;
		if (relRecord != null) {
			recordMap = relRecord;
		}

		String separatorStr = " ";
		ZCFormField zcGroupField = field.getFormField().getGroupField();
		SortedMap<Integer, ZCFormField> compositegroupFields = zcGroupField.getGroupFields();
		Iterator<Integer> keys = compositegroupFields.keySet().iterator();
		while (keys.hasNext()) {
			Integer seqNo = keys.next();
			ZCFormField groupField = compositegroupFields.get(seqNo);
			// The cast requires every stored sub value to be a String or null.
			String groupFieldData = (String) recordMap.getValue(groupField.getFormComponentId());
			if (groupFieldData != null) {
				outputStr = outputStr + IAMEncoder.encodeHTML(groupFieldData) + separatorStr;
			}

		}
		return outputStr;
	}

	@Override
	public Object formatComposite(ZCViewField field, Object value, Record relRecord) throws Exception {
		ZCFormField baseField = field.getFormField().getGroupField();
		String outputStr = "";
		Record recordMap = record;
		if (relRecord != null) {
			recordMap = relRecord;
		}
		String separatorStr;
		String formatValue = field.getDisplayFormattingValue();
		separatorStr = " ";

		if (baseField.getComponentType().getIntValue() == 34) {
			separatorStr = ", ";
		}

		List<String> address = new ArrayList<>();
		// Sub-field values are held by key; latitude and longitude are kept out of the address
		// text.
		LinkedHashMap<String, String> compositeFieldValueMap = getCompositeFieldValueMap(field, recordMap);
		for (ViewConstants.FieldDisplayFormat format : ViewConstants.FieldDisplayFormat
				.getFieldDisplayFormats(baseField.getComponentType().getIntValue(), formatValue)) {
			String displayFormatName = format.getFormatName();
			switch (displayFormatName) {
			case "Show As Text":
			case "Static Map plot":
				String locationDisplayFormatPropVal = field.getLocationDisplayFormat();
				// Without a location display property the format defaults to address text.
				int locationDisplayFormat = locationDisplayFormatPropVal != null
						? Integer.parseInt(locationDisplayFormatPropVal)
						: ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue();
				if (locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue()) {
					// When the field is shown through a subform, the visible group fields are read
					// straight from the record and encoded here; otherwise the prepared map is
					// used.
					if (!(field.isInLocalSubView()) && (field.getMappingSelectField().isSubForm())) {
						List<ZCFormField> visibleFormFields = field.getFormField().getGroupField()
								.getVisibleGroupFields();
						for (int i = 0; i < visibleFormFields.size(); i++) {
							String subFieldVal = (String) recordMap
									.getValue(visibleFormFields.get(i).getFormComponentId());
							subFieldVal = IAMEncoder.encodeHTML(subFieldVal);
							if (StringUtils.isNotBlank(subFieldVal)) {
								address.add(subFieldVal);
							}
						}
					} else {
						for (Map.Entry<String, String> entry : compositeFieldValueMap.entrySet()) {
							String subFieldValue = entry.getValue();
							if (entry.getKey().equals("latitude") || entry.getKey().equals("longitude")) {
								continue;
							}
							if (StringUtils.isNotBlank(subFieldValue)) {
								address.add(subFieldValue);
							}
						}
					}
				} else {
					String latitude = compositeFieldValueMap.containsKey("latitude")
							? compositeFieldValueMap.get("latitude")
							: "";
					String longitude = compositeFieldValueMap.containsKey("longitude")
							? compositeFieldValueMap.get("longitude")
							: "";
					// DMS output appends a hemisphere letter: negative latitude gets 'S',
					// otherwise 'N', and negative longitude gets 'W', otherwise 'E'. Latitude
					// -33.9 becomes convertToDMSCoordinates(-33.9) followed by 'S'.
					if (locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DMS_COORDINATES.getIntValue()) {
						if (StringUtils.isNotBlank(latitude) && StringUtils.isNotBlank(longitude)) {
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
					if (StringUtils.isNotBlank(latitude) && StringUtils.isNotBlank(longitude)) {
						address.add(latitude);
						address.add(longitude);
					}
				}
				// address lives across loop iterations, so a later 'Link to Map' passes whatever
				// this step collected.
				outputStr = outputStr + (address.size() > 0 ? StringUtils.join(address, separatorStr) : "");
				break;
			case "Link to Map":
				// The view type comes from viewAttr unless it is -1, in which case the parent
				// view's type is used. Type 20 gets no map link.
				int viewType = viewAttr.getViewType().intValue() != -1 ? viewAttr.getViewType().intValue()
						: this.parentView.getType();
				if (viewType != 20) {
					String latitude = compositeFieldValueMap.containsKey("latitude")
							? compositeFieldValueMap.get("latitude")
							: "";
					String longitude = compositeFieldValueMap.containsKey("longitude")
							? compositeFieldValueMap.get("longitude")
							: "";
					if ((StringUtils.isNotBlank(latitude)) && (StringUtils.isNotBlank(longitude))
							&& (displayFormatName.equals("Link to Map"))) {
						String mapPlot = "<span class='maplink' onclick=\"openZMapsDisp(" + latitude + "," + longitude
								+ ",'" + StringUtils.join(address, separatorStr)
								+ "');\"><i class='fa fa-map-marker'></i></span> ";
						// The icon is placed in front of outputStr, so it precedes any address
						// text already written.
						outputStr = mapPlot + outputStr;
					}
				}
				break;

			case "LastName, FirstName":
			case "FirstName LastName":
				if (baseField.getComponentType().getIntValue() == 33) {
					List<String> nameValue = new ArrayList<>();
					if (!(field.isInLocalSubView()) && (field.getMappingSelectField().isSubForm())) {
						List<ZCFormField> visibleFormFields = field.getFormField().getGroupField()
								.getVisibleGroupFields();
						for (int i = 0; i < visibleFormFields.size(); i++) {
							String subFieldVal = (String) recordMap
									.getValue(visibleFormFields.get(i).getFormComponentId());
							subFieldVal = IAMEncoder.encodeHTML(subFieldVal);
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
					// Name formats replace outputStr instead of appending to it.
					outputStr = nameValue.size() > 0 ? StringUtils.join(nameValue, separatorStr) : "";
				}
				break;
			}
		}
		return outputStr;
	}

	@Override
	public Object formatPhoneNumber(ZCViewField field, Object value) throws Exception {
		ZCFormField formField = field.getFormField();
		if ((formField.isEncrypted()) && (!field.getEncrColDispType().equals("2"))) {
			return value;
		}
		String linkValue = "";
		String flagValue = "";
		String retValue = "";
		String fmtOpts = field.getDisplayFormattingOption();
		if ((value != null) && (StringUtils.isNotBlank(value + ""))) {
			String actualValue = String.valueOf(value);
			if (StringUtils.isNotBlank(fmtOpts)) {
				List<ViewConstants.FieldDisplayFormat> displayFormats = ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(
						formField.getComponentType().getIntValue(), fmtOpts);
				for (ViewConstants.FieldDisplayFormat displayFormat : displayFormats) {
					switch (displayFormat) {
					case CALLTO_NUMBER:
						linkValue = "<a elname='hreflink' class='zc-callto' href='" + (AddressUtil.formatPhoneNumber(
								String.valueOf(value), PhoneNumberUtil.PhoneNumberFormat.RFC3966))
								+ "'><i class='fa fa-phone'></i>";
						break;
					case FORMAT_NUMBER:
						// The flag is added only when a country code is found; the international
						// formatting is applied either way.
						String countryCode = AddressUtil.getCountryCode(actualValue);
						if (countryCode != null) {
							flagValue = "<i style='display:inline-block;' class='iti-flag "
									+ countryCode.toLowerCase() + "'></i>";
						}
						actualValue = AddressUtil.formatPhoneNumber(actualValue,
								PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
					}
				}
			}
			// A link exists only if CALLTO_NUMBER was among the options, and it decides both the
			// tellink class and the closing '</a>'.
			boolean hasLink = linkValue.length() > 0;
			String linkClass = hasLink ? "tellink" : "";
			retValue = hasLink
					? (linkValue + "<span> " + flagValue + "<span class='" + linkClass + "'> " + actualValue
							+ "</span></span>")
					: flagValue + " " + actualValue;
			retValue = hasLink ? retValue + "</a>" : retValue;
		}
		return retValue;
	}

	@Override
	public Object getConditionalFormattedValue(ZCViewField field, Object value, Long ruleId) throws Exception {
		StringBuilder sb;
		if (finderAttr.isSetKeyAsFormCompId()) {
			if ((field.getMappingSelectField() != null) && (field.getMappingSelectField().isSubForm())
					&& (!finderAttr.isSummaryFormat())) {
				sb = new StringBuilder(
						"<span class=\"zc-conditionalformat\" style=\" border-radius :inherit; width : inherit;height : inherit;");
			} else {
				sb = new StringBuilder(
						"<span class=\"zc-conditionalformat\" style=\" border-radius :inherit; width : inherit; height : inherit;");
			}
		} else if ((field.getMappingSelectField() != null) && (field.getMappingSelectField().isSubForm())
				&& (!finderAttr.isSummaryFormat())) {
			sb = new StringBuilder(
					"<div class=\"zc-conditionalformat\" style=\" width:100%;height:100%;box-sizing:content-box;");
		} else {
			sb = new StringBuilder(
					"<div class=\"zc-conditionalformat\" style=\" display:table;width:100%;height:100%;");
		}
		sb.append(IAMEncoder.encodeHTMLAttribute(field.getConditionalFormat(ruleId)));
		if ((value != null) && ((value == null) || (value.toString().length() != 0))) {

			sb.append("\">");
		} else {
			value = "&nbsp;";
			sb.append("\" isEmpty=\"true\" >");
		}
		// The closing tag must match the opening chosen above: span for component-id keyed
		// reports, div otherwise.
		if (finderAttr.isSetKeyAsFormCompId()) {
			sb.append(value).append("</span>");
		} else {
			sb.append(value).append("</div>");
		}
		return sb.toString();
	}

	/**
	 * Builds the base URL for media links from the request's scheme, or 'https' without a request,
	 * and a host. The host is the new public domain when a private key is present, else the
	 * configured export server domain.
	 */
	private String getServerNameForMediaFields() {
		try {
			String privateKey = ((Variables) AuthUtil.variables.get()).getPrivateKey() != null
					? ((Variables) AuthUtil.variables.get()).getPrivateKey()
					: "";
			return (this.request != null ? this.request.getScheme() : "https") + "://"
					+ (StringUtils.isNotEmpty(privateKey) ? DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN
							: PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"));
		} catch (Exception e) {
			// Any exception, for example no Variables bound to the thread, is logged, and the
			// export server domain is returned without a scheme.
			LOGGER.log(Level.SEVERE, "Exception in getServerNameForMediaFields ", e);
		}
		return PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
	}
}
