/*
 * Builds client-side rendering data for report layouts: one method rewrites a record card's HTML
 * template by tagging its root element with the record id, a role and state classes, then flattens
 * it to a single line. The other methods turn view field settings into JSON property objects. The
 * public field-property entry points first resolve which view field to describe, following
 * subforms, composite name and address fields and related-form mappings. They then delegate to a
 * private builder that emits type-specific keys, encryption masking settings and conditional
 * formatting rules. The data-block variant runs that builder for each field of a template's data
 * block and keys the results by form component id.
 */
package com.zoho.creator.edit.util;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class LayoutUtil {

	/**
	 * Only the first child of the parsed body is kept and returned, so any sibling markup in the
	 * template is dropped. View type 16 gets role "listitem" and every other type gets "group".
	 * Classes are appended to whatever the template's root already has.
	 */
	public static final String customizeHTMLContent(Long recId, String templateFileContent, boolean isMultiLinePresented, DataBlock dataBlock) {
		Document d = Jsoup.parse(templateFileContent);
		// Element.child throws if the template body has no element, so the template must contain
		// at least one root element.
		Element e = d.body().child(0);
		e.attr("id", "zc-record-" + recId);
		e.attr("reclinkid", "" + recId);
		e.attr("elname", "zc-record");
		if(dataBlock.getZCView().getType() == 16) {
			e.attr("role", "listitem");
		}
		else {
			e.attr("role", "group");
		}
		e.attr("class", e.attr("class") + " record recordlive");

		List<Actions> recordMenus = dataBlock.getActions(LayoutConstants.ActionContext.BOTTOMMENU.getContext());
		if(recordMenus.size() == 0) {
			// When the record has no bottom-menu actions, the template must contain an element
			// with class zc-dem-card-more-dot, otherwise get(0) throws.
			Element zcdemCardMore = d.getElementsByClass("zc-dem-card-more-dot").get(0);
			zcdemCardMore.attr("class", zcdemCardMore.attr("class") + " hide");
		}
		// A records-per-row value of -1 gives the card a fixed pixel width, e.g. width 300 yields
		// style "width:300px". This replaces any style the template root had rather than appending
		// to it.
		if(dataBlock.getRecordsPerRow() == -1) {
			e.attr("style", "width:" + dataBlock.getWidth() + "px");
		}
		if(dataBlock.getActions(LayoutConstants.ActionContext.ONCLICK.getContext()).size() == 0) {
			e.attr("class", e.attr("class") + " zc-donothing");
		}
		// Multiline wins over single-line, and the single-line class is left off entirely during a
		// preview action.
		if(isMultiLinePresented) {
			e.attr("class", e.attr("class") + " zc-multiline");
		}
		else if (!((Variables) AuthUtil.variables.get()).isPreviewAction()){
			e.attr("class", e.attr("class") + " zc-single-line");
		}
		// Taking the root's outer HTML discards the html/head/body wrapper that Jsoup adds while
		// parsing.
		templateFileContent = e.outerHtml();
		return removeNewLines(templateFileContent);
	}
	
	/**
	 * Splits on "\n", trims each piece and joins the pieces with no separator. For example,
	 * "<div>\n  <span>a</span>\n</div>" becomes "<div><span>a</span></div>". Words separated only
	 * by a line break end up joined with no space, and the trim also removes a trailing "\r".
	 */
	private static final String removeNewLines(String str) {
		final String lineSeparator = "\n";
		StringBuffer sb = new StringBuffer(str.length());
		Arrays.asList(str.split(lineSeparator)).forEach(oneString -> sb.append(oneString.trim()));
		return sb.toString();
	}

	/**
	 * Resolves the view component to describe before building its JSON. Name and address fields
	 * are mapped to their composite id through ViewBlockUtil. For a subform, the subform becomes
	 * the mapping and the field to describe is taken from the subform fields present in the view.
	 * Returns null when no view component exists for the resolved ids.
	 */
	public static JSONObject getViewFieldProperties(ZCView zcView,Long formComponentId,Long mappingFormComponentId) throws Exception{
		ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		ZCViewField viewField = null;
		if(formField.getComponentType() != ZCDBFormField.ComponentType.NAME && formField.getComponentType() != ZCDBFormField.ComponentType.ADDRESS) {
			if(formField.isSubForm()) {
				Iterator<ZCFormField> subFormFields = formField.getRefForm().getFormFields();
				ZCViewField newView = null;
				while(subFormFields.hasNext()) {
					ZCFormField subFormField = subFormFields.next();
					// Only subform fields that appear in this view through this subform yield a
					// related view component id; the rest are skipped.
					Long relFieldViewCompId = zcView.getRelFieldViewCompIdForFormCompId(subFormField.getFormComponentId(),formComponentId);
					if(relFieldViewCompId == null) {
						continue;
					}
					else {
						newView = zcView.getField(relFieldViewCompId);
					}
					// A primary view field ends the scan at once. Otherwise each later match
					// replaces the earlier one, so the last non-primary match is used. At least
					// one subform field must be in the view, because viewField is dereferenced
					// right after the loop.
					if(newView != null && newView.isPrimaryViewField()) {
						viewField = newView;
						break;
					}else {
						viewField = (newView == null) ? viewField : newView;
					}
				}
				mappingFormComponentId = formComponentId;
				formComponentId = viewField.getFormField().getFormComponentId();
			}
		}
		else {
			formComponentId = ViewBlockUtil.getCompositeFieldId(zcView, formComponentId, mappingFormComponentId);
		}

		Long viewComponentId = null;
		// Without a mapping, the field's own view component for this view is used. With a mapping,
		// the component is looked up as a field related through that mapping field.
		if(mappingFormComponentId == null) {
			viewComponentId = MetaManagerBeanImpl.getInstance().getFormField(formComponentId).getViewCompIdForFormCompId(zcView.getViewId());			
		}
		else {
			viewComponentId = zcView.getRelFieldViewCompIdForFormCompId(formComponentId,mappingFormComponentId);
		}

		if(viewComponentId != null) {
			viewField = zcView.getField(viewComponentId);
			return getViewFieldProperties(zcView,viewField);
		}
		return null;
	}

	/**
	 * Returns null for custom-action fields. Composite fields report their parent group's type.
	 * For fields coming through a related form (not in a local subview), the builder adds
	 * related_formcomponent_id and switches to the mapping field's type when that field is a
	 * subform.
	 */
	private static JSONObject getViewFieldProperties(ZCView zcView, ZCViewField zcViewField) throws Exception {
		if(!zcViewField.isCustomAction()) {
			JSONObject viewPropertyJSON = new JSONObject();
			ZCFormField zcFormField = zcViewField.getFormField();
			ZCDBFormField.ComponentType componentType = zcFormField.isCompositeComponent() ? zcFormField.getParentGroupField().getComponentType() : zcFormField.getComponentType();
			ZCFormField mappingSelectField = null;
			if(!zcViewField.isInLocalSubView()){
				mappingSelectField = zcViewField.getMappingSelectField();
				viewPropertyJSON.put("related_formcomponent_id", mappingSelectField.getFormComponentId());
				componentType = (mappingSelectField.isSubForm()) ? mappingSelectField.getComponentType() : componentType;
			}
			viewPropertyJSON.put("field_type", componentType.getIntValue());
			switch(componentType) {
			case ADDRESS:
				// A missing address format defaults to "0". Only format 0 emits display_value,
				// which lists the field's column followed by each merge field's column. On-premise
				// builds omit link_to_map and display_format.
				String displayFormat = (zcViewField.getLocationDisplayFormat() == null) ? "0": zcViewField.getLocationDisplayFormat();
				if (displayFormat != null && Integer.parseInt(displayFormat) == 0){
					JSONArray displayFormJSONArray = new JSONArray();
					displayFormJSONArray.put(zcFormField.getColumnName());
					List<ZCViewField> subFormMergeFields = zcViewField.getSubViewCompsMergeFields();
					for (int subformIndex = 0; subformIndex < subFormMergeFields.size(); subformIndex++) {
						displayFormJSONArray.put(subFormMergeFields.get(subformIndex).getFormField().getColumnName());
					}
					viewPropertyJSON.put("display_value", displayFormJSONArray);
				}
				if(!ZohoCreatorUtil.IS_ONPREMISE) {
					viewPropertyJSON.put("link_to_map", zcViewField.isLinkToMapDisabledForAddress());
					viewPropertyJSON.put("display_format", displayFormat);
				}
				break;
			// The numeric format drives two flags: a value of 2 or more sets link_to_dial, and an
			// even value sets is_plain_text. For example, 0 gives plain text only, 1 gives neither
			// flag, 2 gives both and 3 gives dial only. A null format leaves both flags false, and
			// a non-numeric format throws NumberFormatException.
			case PHONE_NUMBER:
				displayFormat = zcViewField.getDisplayFormattingValue();
				boolean linkToDial = false;
				boolean isPlainText = false;
				if(displayFormat != null ) {
					int displayFormatValue = Integer.parseInt(displayFormat);
					linkToDial = displayFormatValue >= 2;
					isPlainText = (displayFormatValue % 2) == 0;
				}
				viewPropertyJSON.put("is_plain_text", isPlainText);
				viewPropertyJSON.put("link_to_dial",linkToDial);
				break;
			case DATE :
			case DATE_TIME:
				String datePattern = zcViewField.getDatePreviewProperty();
				// A missing date pattern is sent as the number 0 rather than as a string.
				viewPropertyJSON.put("display_format",datePattern == null ? 0 : datePattern);
				break;
			case IMAGE  :
				String imageType = zcViewField.getImagePreviewProperty();
				String imageWidth = zcViewField.getImageWidth();
				String imageHeight = zcViewField.getImageHeight();
				// Width and height are emitted only as a pair; if either is missing, neither is
				// sent.
				if(imageWidth != null && imageHeight != null) {
					viewPropertyJSON.put("width",imageWidth);
					viewPropertyJSON.put("height",imageHeight);
				}
				viewPropertyJSON.put("display_format",imageType == null ? 0 : imageType);
				break;
			case MULTI_SELECT :
				// With a subform mapping, display_value lists form component ids as strings for
				// this field and its merge fields. A composite field uses its parent group id, and
				// fields flagged by isARField are skipped. Inline forms get link_to_view as a
				// boolean that is true when the linked view id is not -1. Other forms get the
				// linked id as a string, or 1 when that id is -1.
				if(mappingSelectField !=  null && mappingSelectField.isSubForm()) {
					List<ZCViewField> subFormMergeField = zcViewField.getSubViewCompsMergeFields();
					JSONArray subFields = new JSONArray();
					if(!ZCFormFieldWrapper.getInstance(zcFormField).isARField()){
						subFields.put(zcFormField.isCompositeComponent() ? ""+zcFormField.getParentGroupField().getFormComponentId() :"" + zcFormField.getFormComponentId());
					}
					for (int subFieldIndex = 0; subFieldIndex < subFormMergeField.size(); subFieldIndex++) {
						ZCViewField subViewField = subFormMergeField.get(subFieldIndex);
						ZCFormField subField = subViewField.getFormField();
						if (!ZCFormFieldWrapper.getInstance(subField).isARField()){
							Long formCompId = subField.isCompositeComponent() ? subField.getParentGroupField().getFormComponentId() :subField.getFormComponentId();
							subFields.put(""+formCompId);
						}
					}
					viewPropertyJSON.put("display_value", subFields);
					if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(mappingSelectField.getRefForm()))) {
						viewPropertyJSON.put("link_to_view",!zcViewField.getLinkedViewCompId().equals(-1L));
					}else {
						viewPropertyJSON.put("link_to_view",zcViewField.getLinkedViewCompId().equals(-1L) ? 1L : ""+zcViewField.getLinkedViewCompId());
					}
				}else {
					String delimiterProperty = zcViewField.getChoiceDelimiterProperty();
					viewPropertyJSON.put("display_format",delimiterProperty == null ? 0 : delimiterProperty);
					viewPropertyJSON.put("link_to_view",zcViewField.getLinkedViewCompId().equals(-1L) ? 1L : ""+zcViewField.getLinkedViewCompId());
				}
				// The delimiter comes from the first merge field's separator and defaults to a
				// single space when there are no merge fields.
				List<ZCViewField> mergeFields = zcViewField.getSubViewCompsMergeFields();
				String delimiter = " ";
				if(mergeFields.size() > 0) {
					delimiter = mergeFields.get(0).getMergeSeparator();
				}
				viewPropertyJSON.put("delimiter", delimiter);
				break;
			case NAME:
				JSONArray displayFormJSONArray = new JSONArray();
				List<ZCViewField> subFormMergeFields = zcViewField.getSubViewCompsMergeFields();
				displayFormJSONArray.put(zcFormField.getColumnName());
				for (int subformIndex = 0; subformIndex < subFormMergeFields.size(); subformIndex++) {
					displayFormJSONArray.put(subFormMergeFields.get(subformIndex).getFormField().getColumnName());
				}
				viewPropertyJSON.put("display_value", displayFormJSONArray);
				String namePriority = zcViewField.getNamePriorityProperty();
				viewPropertyJSON.put("display_format", namePriority == null ? 0 : namePriority);
				break;
			case SINGLE_SELECT:
				// Integration fields get no link_to_view key.
				if(!zcViewField.getFormField().isIntegrationField()) {
					viewPropertyJSON.put("link_to_view", zcViewField.getLinkedViewCompId().equals(-1L) ? 1L : ""+zcViewField.getLinkedViewCompId());
				}
				break;
			case CHECK_BOX:
				String selectedDecs = zcViewField.getSelectedDecision();
				String unselectedDecs = zcViewField.getUnSelectedDecision();
				// When no custom text is set, the booleans true and false are sent instead of
				// strings.
				viewPropertyJSON.put("selected_text", selectedDecs == null ? true : selectedDecs);
				viewPropertyJSON.put("unselected_text", unselectedDecs == null ? false : unselectedDecs);
				break;
			case RICH_TEXT_AREA:
				String textAreaValue = zcViewField.getDisplayFormattingOption();
				viewPropertyJSON.put("display_format", textAreaValue == null ? 0 : textAreaValue);
				break;
			default:
				break;

			}
			// Encryption settings apply to encrypted local fields, and to related fields only when
			// they are text, email or time fields and the mapping is not multi-select. The display
			// type string is parsed as an int and throws if it is non-numeric. mask_char_count is
			// added only for the show-first-N and show-last-N formats. show_on_click is added for
			// every format except show-all and is true only when the flag equals "1".
			if(zcFormField.isEncrypted() && (mappingSelectField == null || ((componentType == ZCDBFormField.ComponentType.TEXT || componentType == ZCDBFormField.ComponentType.EMAIL_ADDRESS || componentType == ZCDBFormField.ComponentType.TIME) && !mappingSelectField.isMultiSelectField()))) {
				int displayformat = Integer.valueOf(zcViewField.getEncrColDispType());
				JSONObject encryptionPropertyJSON = new JSONObject();
				encryptionPropertyJSON.put("encr_displayformat", zcViewField.getEncrColDispType());
				if(displayformat == ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue() || displayformat == ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue()) {
					encryptionPropertyJSON.put("mask_char_count", zcViewField.getNVal());
				}
				if(displayformat != ViewConstants.EncryptionFormat.SHOWALL.getIntValue()) {
					encryptionPropertyJSON.put("show_on_click", zcViewField.isDisplayEncryptedValueEnabled().equals("1"));
				}
				viewPropertyJSON.put("encryption_properties", encryptionPropertyJSON);
			}
			// Each rule's style string is HTML-attribute encoded before it goes into the JSON. The
			// rule and criteria ids are concatenated into strings, so a missing id becomes "null".
			List<HashMap> conditionalFormattingList = zcView.getConditionalFormattingForViewComp(zcViewField.getViewComponentId(), true);
			if(conditionalFormattingList.size() > 0) {
				JSONArray conditionalFormattingJSONArray = new JSONArray();
				for (int formattingIndex = 0; formattingIndex < conditionalFormattingList.size(); formattingIndex++) {
					JSONObject conditionalFormatting = new JSONObject();
					HashMap conditionalFormattingMap = conditionalFormattingList.get(formattingIndex);
					conditionalFormatting.put("rule_name", conditionalFormattingMap.get("RULE_NAME"));		
					conditionalFormatting.put("rule_id", "" +conditionalFormattingMap.get("RULE_ID"));
					conditionalFormatting.put("style", IAMEncoder.encodeHTMLAttribute((String)conditionalFormattingMap.get("FORMATTING_OPTIONS")));
					conditionalFormatting.put("criteria_expression_id", "" + conditionalFormattingMap.get("CRITERIA_EXPRESSION_ID"));
					conditionalFormattingJSONArray.put(conditionalFormatting);
				}
				viewPropertyJSON.put("conditional_formatting", conditionalFormattingJSONArray);
			}
			viewPropertyJSON.put("viewcomponent_id", "" + zcViewField.getViewComponentId());
			return viewPropertyJSON;
		}
		return null;
	}
	
	/**
	 * Looks up the data block of the report template for the given device and template type, and
	 * builds properties for each field backed by a non-custom-action view field.
	 * related_formcomponent_id is put again as a string, overwriting the number set by the
	 * builder. Keys use the form component id, or the parent group id for composite fields. A
	 * related field 200 reached through a non-subform field 100 is keyed "100.200", and through a
	 * subform 100 it is keyed just "100".
	 */
	public static JSONObject getViewFieldProperties(ZCView zcView,int deviceType, int templateType, String dataBlockIdentifier) throws Exception{
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType,templateType);
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(zcView.getViewId(),dataBlockIdentifier);
		List<DataBlockField> fields = dataBlock.getFields();
		JSONObject propertyJSON = new JSONObject();
		for (int i = 0; i < fields.size(); i++) {
			DataBlockField dataBlockField = (DataBlockField)fields.get(i);
			ZCViewField zcViewField = dataBlockField.getZCViewField();
			if(zcViewField != null && !zcViewField.isCustomAction()) {
				JSONObject viewPropertyJSON = LayoutUtil.getViewFieldProperties(zcView, zcViewField);
				ZCFormField zcFormField = zcViewField.getFormField();
				ZCDBFormField.ComponentType componentType = zcFormField.isCompositeComponent() ? zcFormField.getParentGroupField().getComponentType() : zcFormField.getComponentType();
				String viewPropertyKey = zcFormField.isCompositeComponent() ? ""+zcFormField.getParentGroupField().getFormComponentId(): "" + zcFormField.getFormComponentId();
				ZCFormField mappingSelectField = null;
				if(!zcViewField.isInLocalSubView()){
					mappingSelectField = zcViewField.getMappingSelectField();
					viewPropertyJSON.put("related_formcomponent_id", "" + mappingSelectField.getFormComponentId());
					componentType = (mappingSelectField.isSubForm()) ? mappingSelectField.getComponentType() : componentType;
					viewPropertyKey = mappingSelectField.isSubForm() ? ""+mappingSelectField.getFormComponentId() : mappingSelectField.getFormComponentId()+"."+viewPropertyKey;
				}
				propertyJSON.put(viewPropertyKey, viewPropertyJSON);
			}
		}
		return propertyJSON;
	}
}
