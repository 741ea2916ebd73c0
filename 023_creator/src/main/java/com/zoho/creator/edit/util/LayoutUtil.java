/*
 * Turns a record-card HTML template into a single-line card for one record, and builds JSON that
 * describes how view fields are displayed. The card path parses the template with Jsoup, tags the
 * root element with record ids and state classes, then flattens its markup. The property path
 * starts either from one form component or from every field in a report template's data block.
 * Both routes resolve to view fields and pass each one to the private per-field builder, which
 * chooses keys by component type and then adds encryption and conditional-formatting details.
 */
package com.zoho.creator.edit.util;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ViewConstants.EncryptionFormat;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCFormField.ComponentType;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;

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
	 * Precondition: the template body must have at least one child element. When the data block
	 * has no bottom-menu actions, the template must also contain an element with class
	 * zc-dem-card-more-dot, because index 0 is read from each of these lookups.
	 */
	public static final String customizeHTMLContent(Long recId,String templateFileContent, boolean isMultiLinePresented, DataBlock dataBlock) {
		Document document = Jsoup.parse(templateFileContent);
		// Only this root element is serialized at the end, so any other top-level body content in
		// the template is dropped.
		Element element = document.body().child(0);
		// With recId 42 the root gets id "zc-record-42" and reclinkid "42"; a null recId yields
		// "zc-record-null".
		element.attr("id","zc-record-"+recId);
		element.attr("reclinkid",recId+"");
		element.attr("elname","zc-record");
		// Jsoup returns "" for a missing attribute, so a root with no class ends up with " record
		// recordlive".
		element.attr("class",element.attr("class")+" record recordlive");
		List<Actions> recordMenus = dataBlock.getActions(LayoutConstants.ActionContext.BOTTOMMENU.getContext());
		if(recordMenus.size() == 0) {
			Element zcdemCardMore = document.getElementsByClass("zc-dem-card-more-dot").get(0);
			zcdemCardMore.attr("class", zcdemCardMore.attr("class")+" hide");
		}
		// When recordsPerRow is -1 the card gets an explicit pixel width that replaces any
		// existing style; for example, width 300 gives "width:300px".
		if(dataBlock.getRecordsPerRow() == -1) {
			element.attr("style","width:"+dataBlock.getWidth()+"px");
		}
		if(dataBlock.getActions(LayoutConstants.ActionContext.ONCLICK.getContext()).size() == 0) {
			element.attr("class",element.attr("class") + " zc-donothing");
		}
		if(isMultiLinePresented) {
			element.attr("class",element.attr("class") + " zc-multiline");
		}else{
			// Cards outside multi-line mode get zc-single-line only when the current request
			// variables are not a preview action.
			if(!((Variables) AuthUtil.variables.get()).isPreviewAction()) {
				element.attr("class",element.attr("class") + " zc-single-line");
			}
		}
		templateFileContent = element.outerHtml();
		return removeNewLines(templateFileContent);
	}

	/**
	 * Splits on the platform line separator, trims each piece and joins them with nothing. On a
	 * "\n" platform, "<div>\n  <b>a</b>\n</div>" becomes "<div><b>a</b></div>". Text broken across
	 * lines loses its separating whitespace, so "a\n b" becomes "ab".
	 */
	private static final String removeNewLines(String templateFileContent) {
		String systemLineSeparator = System.lineSeparator();
		StringBuffer sb = new StringBuffer(templateFileContent.length());
		List<String> al = Arrays.asList(templateFileContent.split(systemLineSeparator));
		al.forEach((oneString) ->{
			sb.append(oneString.trim());
		});
		return sb.toString();
	}
	
	/**
	 * Resolves a form component to a view component, optionally through a related mapping
	 * component, and returns that field's properties. It returns null when no view component
	 * matches, and also when the matched field is a custom action.
	 */
	public static JSONObject getViewFieldProperties(ZCView zcView,Long formComponentId,Long mappingFormComponentId) throws Exception {
		ZCFormField baseField = MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		if(baseField.getComponentType() == ZCFormField.ComponentType.NAME || baseField.getComponentType() == ZCFormField.ComponentType.ADDRESS) {
			// Name and address fields are mapped to their composite field id before the lookup.
			formComponentId = ViewBlockUtil.getCompositeFieldId(zcView, formComponentId, mappingFormComponentId);
		}else if(baseField.isSubForm()) {
			// For a subform, the loop searches the subform's fields for view fields related
			// through this subform. Precondition: at least one of them must be in the view, since
			// the chosen field is dereferenced afterwards.
			Iterator<ZCFormField> formFields = baseField.getRefForm().getFormFields();
			ZCViewField parentZCViewField = null;
			while(formFields.hasNext()) {
				ZCFormField subField = formFields.next();
				Long subViewCompId = zcView.getRelFieldViewCompIdForFormCompId(subField.getFormComponentId(), formComponentId);
				if(subViewCompId == null) {
					continue;
				}
				ZCViewField subZCViewField = zcView.getField(subViewCompId);
				// A primary view field wins at once; otherwise the last non-null match found is
				// kept as the fallback.
				if(subZCViewField != null && subZCViewField.isPrimaryViewField()) {
					parentZCViewField = subZCViewField;
					break;
				}
				parentZCViewField = subZCViewField == null ? parentZCViewField : subZCViewField;
			}
			// From here the subform becomes the mapping and the chosen subform field becomes the
			// component to resolve.
			mappingFormComponentId = formComponentId;
			formComponentId = parentZCViewField.getFormField().getFormComponentId();
		}
		Long viewComponentId = null;
		// With no mapping, the view component is looked up directly by this view's id; otherwise
		// it is found through the field and mapping pair.
		if(mappingFormComponentId == null) {
			viewComponentId = MetaManagerBeanImpl.getInstance().getFormField(formComponentId).getViewCompIdForFormCompId(zcView.getViewId());
		}else {
			viewComponentId = zcView.getRelFieldViewCompIdForFormCompId(formComponentId,mappingFormComponentId);
		}
		if(viewComponentId!=null) {
			return getViewFieldProperties(zcView, zcView.getField(viewComponentId));
		}
		return null;
	}
	
	
	@SuppressWarnings("rawtypes")
	private static JSONObject getViewFieldProperties(ZCView zcView, ZCViewField zcViewField) throws Exception {
		if(!zcViewField.isCustomAction()) {
			JSONObject viewPropertyJSON = new JSONObject();
			ZCFormField zcFormField = zcViewField.getFormField();
			// A part of a composite field reports its parent group's type; for example, a name
			// sub-part is handled as NAME.
			ComponentType componentType = zcFormField.isCompositeComponent() ? zcFormField.getParentGroupField().getComponentType() : zcFormField.getComponentType();
			ZCFormField mappingSelectField = null;
			// Fields not in a local sub view must have a mapping select field. If that field is a
			// subform, its own component type drives the switch instead of the field's type.
			if(!zcViewField.isInLocalSubView()) {
				mappingSelectField = zcViewField.getMappingSelectField();
				viewPropertyJSON.put("related_formcomponent_id",mappingSelectField.getFormComponentId());
				componentType = mappingSelectField.isSubForm() ? mappingSelectField.getComponentType() : componentType;
			}
			viewPropertyJSON.put("field_type",componentType.getIntValue());
			switch(componentType) {
				case NAME:{
					JSONArray displayFormJSONArray = new JSONArray();
					List<ZCViewField> subFormMergeFields = zcViewField.getSubViewCompsMergeFields();
					displayFormJSONArray.put(zcFormField.getColumnName());
					for(int subformIndex=0;subformIndex<subFormMergeFields.size();subformIndex++) {
						displayFormJSONArray.put(subFormMergeFields.get(subformIndex).getFormField().getColumnName());
					}
					viewPropertyJSON.put("display_value",displayFormJSONArray);
					String displayOption = zcViewField.getNamePriorityProperty();
					// display_format is the integer 0 when no priority is set and the stored
					// string otherwise; the same default pattern recurs in the cases below.
					viewPropertyJSON.put("display_format",(displayOption == null) ? 0 : displayOption);
					break;
				}
				case ADDRESS:{
					// A null format is treated as "0". Only format 0 lists the own column followed
					// by the merge-field columns, and a non-numeric value throws
					// NumberFormatException.
					String locationDisplayFormat = (zcViewField.getLocationDisplayFormat() == null) ? "0" : zcViewField.getLocationDisplayFormat();
					if(locationDisplayFormat != null && Integer.parseInt(locationDisplayFormat) == 0) { 
						JSONArray displayFormJSONArray = new JSONArray();
						displayFormJSONArray.put(zcFormField.getColumnName());
						List<ZCViewField> subFormMergeFields = zcViewField.getSubViewCompsMergeFields();
						for(int subformIndex=0;subformIndex<subFormMergeFields.size();subformIndex++) {
							displayFormJSONArray.put(subFormMergeFields.get(subformIndex).getFormField().getColumnName());
						}
						viewPropertyJSON.put("display_value", displayFormJSONArray);
					}
					// link_to_map and display_format are added only when not running on-premise.
					if(!ZohoCreatorUtil.IS_ONPREMISE) {
						viewPropertyJSON.put("link_to_map", zcViewField.isLinkToMapDisabledForAddress());
						viewPropertyJSON.put("display_format", locationDisplayFormat);
					}
					break;
				}
				case PHONE_NUMBER:{
					String displayFormat = zcViewField.getDisplayFormattingValue();
					boolean linkToDial = false;
					boolean isPlainText = false;
					if(displayFormat != null) {
						// The format value encodes two flags: 0 gives plain text only, 1 gives
						// neither, 2 gives plain text and dial, and 3 gives dial only. A null
						// format leaves both false.
						int displayFormatValue = Integer.parseInt(displayFormat);
						linkToDial = displayFormatValue >= 2;
						isPlainText = displayFormatValue % 2 == 0;
					}
					viewPropertyJSON.put("is_plain_text",isPlainText);
					viewPropertyJSON.put("link_to_dial",linkToDial);
					break;
				}
				case DATE:
				case DATE_TIME:{
					String dataPreviewProperty = zcViewField.getDatePreviewProperty();
					viewPropertyJSON.put("display_format",(dataPreviewProperty == null) ? 0 : dataPreviewProperty);
					break;
				}
				case MULTI_SELECT:{
					// Through a subform, display_value lists form component ids as strings, using
					// the parent group id for composite parts, starting with this field and then
					// each merge field.
					if(mappingSelectField != null && mappingSelectField.isSubForm()) {
						List<ZCViewField> subFormMergeField = zcViewField.getSubViewCompsMergeFields();
						JSONArray subFields = new JSONArray();
						subFields.put(zcFormField.isCompositeComponent() ? zcFormField.getParentGroupField().getFormComponentId()+"" : zcFormField.getFormComponentId()+"");
						for(int subFieldIndex=0;subFieldIndex<subFormMergeField.size();subFieldIndex++) {
							ZCViewField subViewField = subFormMergeField.get(subFieldIndex);
							ZCFormField subField = subViewField.getFormField();
							Long formCompId = subField.isCompositeComponent() ? subField.getParentGroupField().getFormComponentId() : subField.getFormComponentId();
							subFields.put(formCompId+"");
						}
						viewPropertyJSON.put("display_value", subFields);
						// When the referenced form's page id is 0, link_to_view is a boolean that
						// is false only for linked id -1. Otherwise -1 becomes 1L and any other id
						// becomes its string.
						if(mappingSelectField.getRefForm().getPageId().longValue() == 0) {
							viewPropertyJSON.put("link_to_view", !zcViewField.getLinkedViewCompId().equals(-1l));
						}else {
							viewPropertyJSON.put("link_to_view", zcViewField.getLinkedViewCompId().equals(-1l) ? 1L : zcViewField.getLinkedViewCompId()+"");
						}
					}else {
						String choiceDelimiter = zcViewField.getChoiceDelimiterProperty();
						viewPropertyJSON.put("display_format", (choiceDelimiter == null) ? 0 : choiceDelimiter);
						viewPropertyJSON.put("link_to_view", zcViewField.getLinkedViewCompId().equals(-1l) ? 1L : zcViewField.getLinkedViewCompId()+"");
					}
					List<ZCViewField> mergeFields = zcViewField.getSubViewCompsMergeFields();
					// The delimiter is the first merge field's separator, or a single space when
					// there are no merge fields.
					String delimiter = " ";
					if(mergeFields.size() > 0) {
						delimiter = mergeFields.get(0).getMergeSeparator();
					}
					viewPropertyJSON.put("delimiter", delimiter);
					break;
				}
				case SINGLE_SELECT:{
					// Integration fields get no link_to_view.
					if(!zcViewField.getFormField().isIntegrationField()) {
						viewPropertyJSON.put("link_to_view", zcViewField.getLinkedViewCompId().equals(-1l) ? 1L : zcViewField.getLinkedViewCompId()+"");
					}
					break;
				}
				case CHECK_BOX:{
					String selectedDecisionText = zcViewField.getSelectedDecision();
					String selectedUnDecisionText = zcViewField.getUnSelectedDecision();
					// Missing texts default to the booleans true and false instead of strings.
					viewPropertyJSON.put("selected_text",(selectedDecisionText == null) ? true : selectedDecisionText);
					viewPropertyJSON.put("unselected_text",(selectedUnDecisionText == null) ? false : selectedUnDecisionText);
					break;
				}
				case RICH_TEXT_AREA:{
					String displayFormatting = zcViewField.getDisplayFormattingOption();
					viewPropertyJSON.put("display_format", displayFormatting == null ? 0 : displayFormatting);
					break;
				}
				case IMAGE:{
					String imagePreviewProperty = zcViewField.getImagePreviewProperty();
					String imageWidth = zcViewField.getImageWidth();
					String imageHeight = zcViewField.getImageHeight();
					// Width and height are added only as a pair.
					if(imageWidth != null && imageHeight != null) {
						viewPropertyJSON.put("width",imageWidth);
						viewPropertyJSON.put("height",imageHeight);
					}
					viewPropertyJSON.put("display_format",(imagePreviewProperty == null) ? 0 : imagePreviewProperty);
					break;
				}
			}
			// Encryption details are added for encrypted fields read directly, and for related
			// TEXT or EMAIL_ADDRESS fields that are not mapped through a subform.
			if(zcFormField.isEncrypted() && (mappingSelectField == null || ((componentType == ComponentType.TEXT || componentType == ComponentType.EMAIL_ADDRESS) && !mappingSelectField.isSubForm()))) {
				int displayFormat = Integer.valueOf(zcViewField.getEncrColDispType());
				JSONObject encryptionPropertyJSON = new JSONObject();
				encryptionPropertyJSON.put("encr_displayformat", zcViewField.getEncrColDispType());
				// A mask count is sent only for the show-first-N and show-last-N formats.
				if(displayFormat == EncryptionFormat.SHOW_LASTNCHAR.getIntValue() || displayFormat == EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue()){
					encryptionPropertyJSON.put("mask_char_count",zcViewField.getNVal());
				}
				if(displayFormat != EncryptionFormat.SHOWALL.getIntValue()) {
					// show_on_click is sent for every format except SHOWALL, and is true only when
					// the stored flag is the string "1".
					encryptionPropertyJSON.put("show_on_click",zcViewField.isDisplayEncryptedValueEnabled().equals("1"));
				}
				viewPropertyJSON.put("encryption_properties", encryptionPropertyJSON);
			}
			// Each rule's style is HTML-attribute encoded. Its ids are concatenated to strings, so
			// a missing id becomes "null".
			List<HashMap> conditionalFormattingList = zcView.getConditionalFormattingForViewComp(zcViewField.getViewComponentId(), true);
			if(conditionalFormattingList.size()>0) {
				JSONArray conditionalFormattingJSONArray = new JSONArray();
				for(int formattingIndex = 0;formattingIndex<conditionalFormattingList.size();formattingIndex++) {
					JSONObject conditionalFormatting = new JSONObject();
					HashMap conditionalFormattingMap = conditionalFormattingList.get(formattingIndex);
					conditionalFormatting.put("rule_name", conditionalFormattingMap.get("RULE_NAME"));
					conditionalFormatting.put("rule_id", (conditionalFormattingMap.get("RULE_ID")+""));
					conditionalFormatting.put("style", IAMEncoder.encodeHTMLAttribute((String) conditionalFormattingMap.get("FORMATTING_OPTIONS")));
					Object expressionId = conditionalFormattingMap.get("CRITERIA_EXPRESSION_ID");
					conditionalFormatting.put("criteria_expression_id", (expressionId+""));
					conditionalFormattingJSONArray.put(conditionalFormatting);
				}
				viewPropertyJSON.put("conditional_formatting", conditionalFormattingJSONArray);
			}
			viewPropertyJSON.put("viewcomponent_id", zcViewField.getViewComponentId()+"");
			return viewPropertyJSON;
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	public static JSONObject getViewFieldProperties(ZCView zcView, int deviceType, int templateType,String dataBlockIdentifier) throws Exception {
		ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(zcView.getViewId(), dataBlockIdentifier);
		List<DataBlockField> fields = dataBlock.getFields();
		JSONObject propertyJSON = new JSONObject();
		for(int i=0;i<fields.size();i++) {
			DataBlockField dataBlockField = fields.get(i);
			ZCViewField zcViewField = dataBlockField.getZCViewField();
			if(zcViewField != null && !zcViewField.isCustomAction()) {
				JSONObject viewPropertyJSON = getViewFieldProperties(zcView, zcViewField);
				ZCFormField zcFormField = zcViewField.getFormField();
				ComponentType componentType = zcFormField.isCompositeComponent() ? zcFormField.getParentGroupField().getComponentType() : zcFormField.getComponentType();
				String viewPropertyKey = zcFormField.isCompositeComponent() ? zcFormField.getParentGroupField().getFormComponentId()+"" : zcFormField.getFormComponentId()+"";
				ZCFormField mappingSelectField = null;
				if(!zcViewField.isInLocalSubView()) {
					mappingSelectField = zcViewField.getMappingSelectField();
					// This overwrites the builder's numeric related_formcomponent_id with a
					// string.
					viewPropertyJSON.put("related_formcomponent_id", (mappingSelectField.getFormComponentId()+""));
					componentType = mappingSelectField.isSubForm() ? mappingSelectField.getComponentType() : componentType;
					// The key is the subform id alone for a subform mapping, or
					// "mappingId.fieldId" otherwise, such as "200.15". Fields sharing a key
					// overwrite each other, so the later field wins.
					viewPropertyKey = mappingSelectField.isSubForm() ? (mappingSelectField.getFormComponentId()+"") : mappingSelectField.getFormComponentId()+"."+viewPropertyKey;
				}
				propertyJSON.put(viewPropertyKey, viewPropertyJSON);
			}
		}
		return propertyJSON;
	}

}
