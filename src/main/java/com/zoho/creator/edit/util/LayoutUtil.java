/*
 * Turns a record card template into one line of HTML and builds JSON that describes how report
 * fields are displayed. customizeHTMLContent parses the template with Jsoup and tags its first
 * body element with the record id and with state classes. Those classes come from the DataBlock
 * and from the per-thread Variables, and removeNewLines then flattens the markup. The two public
 * getViewFieldProperties overloads both delegate to one private worker. The form-component
 * overload first resolves name, address and subform fields to a single view field, while the
 * template overload walks every field of one data block and keys each result.
 */
package com.zoho.creator.edit.util;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;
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
	 * Requires the template body to have at least one child element, and also an element with
	 * class zc-dem-card-more-dot when the data block has no bottom-menu actions. Otherwise the
	 * child(0) or get(0) lookup throws.
	 */
	public static final String customizeHTMLContent(
			Long recId, String templateFileContent,
			boolean isMultiLinePresented, DataBlock dataBlock) {
		Document document = Jsoup.parse(templateFileContent);
		// Only this first body element is returned, through outerHtml below; the head and any
		// sibling body elements are dropped from the result.
		Element recordElement = document.body().child(0);
		recordElement.attr("id", "zc-record-" + recId);
		recordElement.attr("reclinkid", "" + recId);
		recordElement.attr("elname", "zc-record");
		// Classes are appended to the existing value, so a template class "card" becomes "card
		// record recordlive".
		recordElement.attr("class", recordElement.attr("class") +" record recordlive");
		List<Actions> recordMenus = dataBlock.getActions(LayoutConstants.ActionContext.BOTTOMMENU.getContext());
		if(recordMenus.size() == 0) {
            Element zcdemCardMore = (Element) document.getElementsByClass("zc-dem-card-more-dot").get(0);
            zcdemCardMore.attr("class",zcdemCardMore.attr("class") + " hide");
		}
		// When records-per-row is -1, the card gets an inline pixel width; a data block width of
		// 300 yields style "width:300px", replacing any style the template had.
		if(dataBlock.getRecordsPerRow().intValue() == -1) {
			recordElement.attr("style","width:" + dataBlock.getWidth()+"px");
		}
		// Cards with no on-click actions get zc-donothing.
		if(dataBlock.getActions(LayoutConstants.ActionContext.ONCLICK.getContext()).size() == 0) {
			recordElement.attr("class", recordElement.attr("class") +" zc-donothing");
		}
		if (isMultiLinePresented) {
			recordElement.attr("class", recordElement.attr("class") + " zc-multiline");
		} 
		else {
			// Reads the thread-bound Variables, so this needs AuthUtil.variables to hold a
			// Variables object for the current thread. In preview the single-line class is left
			// off.
			if(! ( (Variables)AuthUtil.variables.get() ).isPreviewAction()) {
				recordElement.attr("class", recordElement.attr("class") + " zc-single-line");
			}
		}
		
		templateFileContent = recordElement.outerHtml();
		return removeNewLines(templateFileContent);
	}
	
	/**
	 * Splits on the platform line separator, trims each piece and joins the pieces with nothing
	 * between them. On a "\n" platform, "<div>\n  <b>a</b>\n</div>" becomes "<div><b>a</b></div>",
	 * but text split over two lines such as "a\nb" becomes "ab".
	 */
	private final static String removeNewLines(String input) {   
		  String lineSeparator = System.lineSeparator();   
		  StringBuffer sb = new StringBuffer(input.length());
		  Arrays.asList(input.split(lineSeparator)).forEach(oneString -> {
		     sb.append(oneString.trim());
		  });
		  return sb.toString();
	}
	
	/**
	 * Finds the view component for a form component, optionally reached through the related form
	 * component mappingFormComponentId. It returns that component's properties, or null when the
	 * view has no such component. Name and address fields are swapped for their composite field
	 * id. A subform field is turned into one of the subform's own fields, and the subform becomes
	 * the mapping.
	 */
	public static JSONObject getViewFieldProperties(ZCView zcView,Long formComponentId,Long mappingFormComponentId)throws Exception {
		ZCFormField baseField = MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		if(baseField.getComponentType() == ComponentType.NAME ||
				baseField.getComponentType() == ComponentType.ADDRESS) {
			formComponentId = ViewBlockUtil.getCompositeFieldId(zcView, formComponentId, mappingFormComponentId);
		}else if(baseField.isSubForm()) {
			// Scans the subform's fields for ones shown in this view through this subform. The
			// scan requires at least one match, since parentZCViewField is dereferenced after the
			// loop.
			Iterator<ZCFormField> subFormFields = baseField.getRefForm().getFormFields();
			ZCViewField parentZCViewField = null;
			while(subFormFields.hasNext()) {
				ZCFormField subField = subFormFields.next();
				Long subViewCompId = zcView.getRelFieldViewCompIdForFormCompId(subField.getFormComponentId(), formComponentId);
				if(subViewCompId == null) {
					continue;
				}
				ZCViewField subZCViewField = zcView.getField(subViewCompId);
				// A primary view field wins immediately.
				if(subZCViewField != null && subZCViewField.isPrimaryViewField()) {
					parentZCViewField = subZCViewField;
					break;
				}
				// Otherwise the last field found in the view is kept as the fallback.
				parentZCViewField = subZCViewField == null ? parentZCViewField : subZCViewField;
			}
			mappingFormComponentId = formComponentId;
			formComponentId = parentZCViewField.getFormField().getFormComponentId();
		}
		
		// Without a mapping the field's own view component in this view is used; with one, the
		// component related through the mapping field is looked up.
		Long viewComponentId = 
				mappingFormComponentId == null ? 
						MetaManagerBeanImpl.getInstance().getFormField(formComponentId).getViewCompIdForFormCompId(zcView.getViewId()) : 
							zcView.getRelFieldViewCompIdForFormCompId(formComponentId, mappingFormComponentId);
		if(viewComponentId != null) {
			return getViewFieldProperties(zcView,zcView.getField(viewComponentId));
		}
		return null;
	}
	
	/**
	 * Builds the display JSON for one view field, or returns null for custom actions. The type
	 * used is the parent group's type for composite parts, and a subform mapping's type for fields
	 * shown from another form. Keys always present: field_type and viewcomponent_id; the rest
	 * depend on type, encryption and formatting rules.
	 */
	private static JSONObject getViewFieldProperties(ZCView zcView,ZCViewField zcViewField)throws Exception {
		if(zcViewField.isCustomAction()) {
			return null;
		}
       
		JSONObject viewPropertyJSON = new JSONObject();
	
		ZCFormField zcFormField = zcViewField.getFormField();
		ComponentType componentType = zcFormField.isCompositeComponent() ? zcFormField.getParentGroupField().getComponentType() : zcFormField.getComponentType();
		ZCFormField mappingSelectField = null;
		// Fields outside the local sub view must have a mapping select field, and it becomes
		// related_formcomponent_id.
		if(!zcViewField.isInLocalSubView()) {
			mappingSelectField = zcViewField.getMappingSelectField();
			viewPropertyJSON.put("related_formcomponent_id", mappingSelectField.getFormComponentId());
			componentType = mappingSelectField.isSubForm() ? mappingSelectField.getComponentType() : componentType;
		}
		
		viewPropertyJSON.put("field_type", componentType.getIntValue());
		
		// Types without a case here get only the common keys.
		switch (componentType) {
			case NAME:
				JSONArray displayFormJSONArray = new JSONArray();
				List<ZCViewField> subFormMergeFields = zcViewField.getSubViewCompsMergeFields();
				// display_value lists this field's column followed by each merged sub-component
				// column, in merge order.
				displayFormJSONArray.put(zcFormField.getColumnName());
				for(int subformIndex = 0 ; subformIndex < subFormMergeFields.size() ; subformIndex++) {
					displayFormJSONArray.put(subFormMergeFields.get(subformIndex).getFormField().getColumnName());
				}
				viewPropertyJSON.put("display_value", displayFormJSONArray);
				String displayOption = zcViewField.getNamePriorityProperty();
				// With no name priority set, display_format is the number 0 rather than a string.
				viewPropertyJSON.put("display_format",displayOption == null ? (Object) 0 : displayOption);
				break;
			case ADDRESS:
				// A missing format defaults to "0", which also selects the column-list
				// display_value; a non-numeric value makes parseInt throw.
				String locationDisplayFormat = zcViewField.getLocationDisplayFormat() == null ? "0" : zcViewField.getLocationDisplayFormat();
				if(locationDisplayFormat != null && Integer.parseInt(locationDisplayFormat) == 0) {
					displayFormJSONArray = new JSONArray();
					displayFormJSONArray.put(zcFormField.getColumnName());
					subFormMergeFields = zcViewField.getSubViewCompsMergeFields();
					for(int subformIndex = 0 ; subformIndex < subFormMergeFields.size() ; subformIndex++) {
						displayFormJSONArray.put(subFormMergeFields.get(subformIndex).getFormField().getColumnName());
					}
					viewPropertyJSON.put("display_value", displayFormJSONArray);
				}
				// On-premise setups get neither link_to_map nor display_format for addresses.
				if(!ZohoCreatorUtil.IS_ONPREMISE) {
					viewPropertyJSON.put("link_to_map",zcViewField.isLinkToMapDisabledForAddress());
					viewPropertyJSON.put("display_format",locationDisplayFormat);
				}
				break;
			case PHONE_NUMBER:
				String displayFormat = zcViewField.getDisplayFormattingValue();
				boolean linkToDial = false, isPlainText = false;
				if(displayFormat != null) {
					// The value is read as two flags: 0 gives plain text without dialling, 1 gives
					// neither, 2 gives both, 3 gives dialling only. Without a format both stay
					// false.
					int displayFormatValue = Integer.parseInt(displayFormat);
					linkToDial = displayFormatValue >= 2;
					isPlainText = displayFormatValue%2 == 0;
				}
				viewPropertyJSON.put("is_plain_text", isPlainText);
				viewPropertyJSON.put("link_to_dial", linkToDial);
				break;
			case DATE:
			case DATE_TIME:
				String dataPreviewProperty = zcViewField.getDatePreviewProperty();
				viewPropertyJSON.put("display_format",dataPreviewProperty == null ? (Object) 0 : dataPreviewProperty);
				break;
			case MULTI_SELECT:
				// For a multi-select reached through a subform, display_value lists form component
				// ids as strings, parent group ids for composite parts. The shown field and merge
				// fields count only when they are not AR fields.
				if(mappingSelectField != null && mappingSelectField.isSubForm()) {
					List<ZCViewField> subFormMergeField = zcViewField.getSubViewCompsMergeFields();
					JSONArray subFields = new JSONArray();
					if(! ZCFormFieldWrapper.getInstance(zcFormField).isARField()) {
						subFields.put( zcFormField.isCompositeComponent() ? "" + zcFormField.getParentGroupField().getFormComponentId() : "" + zcFormField.getFormComponentId());
					}
					for(int subFieldIndex = 0 ; subFieldIndex < subFormMergeField.size() ; subFieldIndex++) {
						ZCViewField subViewField = subFormMergeField.get(subFieldIndex);
						ZCFormField subField = subViewField.getFormField();
						if( ! ZCFormFieldWrapper.getInstance(subField).isARField()) {
							Long formCompId = subField.isCompositeComponent() ? subField.getParentGroupField().getFormComponentId() : subField.getFormComponentId();
							subFields.put("" +  formCompId );
						}
					}
					viewPropertyJSON.put("display_value", subFields);
					// A linked view id of -1 means no link. With page id 0, link_to_view is a
					// boolean; otherwise it is 1L for no link or the linked id as a string.
					if(mappingSelectField.getRefForm().getPageId() == 0) {
						viewPropertyJSON.put("link_to_view",!zcViewField.getLinkedViewCompId().equals(-1l));
					}else {
						viewPropertyJSON.put("link_to_view",zcViewField.getLinkedViewCompId().equals(-1l) ? 1L : "" + zcViewField.getLinkedViewCompId());
					}
				}else {
					String choiceDelimiter = zcViewField.getChoiceDelimiterProperty();
					viewPropertyJSON.put("display_format",choiceDelimiter == null ? (Object) 0 : choiceDelimiter);
					viewPropertyJSON.put("link_to_view",zcViewField.getLinkedViewCompId().equals(-1l) ? 1L : "" + zcViewField.getLinkedViewCompId());	
				}
				// The delimiter is the first merge field's separator, or a single space when there
				// are no merge fields.
				List<ZCViewField> mergeFields = zcViewField.getSubViewCompsMergeFields();
				String delimiter = " ";
				if(mergeFields.size()>0) {
					delimiter = mergeFields.get(0).getMergeSeparator();
				}
				viewPropertyJSON.put("delimiter" ,delimiter);
				break;
			case SINGLE_SELECT:
				// Integration fields get no link_to_view.
				if(! zcViewField.getFormField().isIntegrationField() ) {
					viewPropertyJSON.put("link_to_view",zcViewField.getLinkedViewCompId().equals(-1l) ? 1L : "" + zcViewField.getLinkedViewCompId());
				}
				break;
			case CHECK_BOX:
				String selectedDecisionText = zcViewField.getSelectedDecision();
				String selectedUnDecisionText = zcViewField.getUnSelectedDecision();
				// Missing custom texts fall back to the booleans true and false.
				viewPropertyJSON.put("selected_text",selectedDecisionText == null ? true : selectedDecisionText);
				viewPropertyJSON.put("unselected_text",selectedUnDecisionText == null ? false : selectedUnDecisionText);
				break;
			case RICH_TEXT_AREA:
				String displayFormatting = zcViewField.getDisplayFormattingOption();
				viewPropertyJSON.put("display_format",displayFormatting == null ? (Object) 0 : displayFormatting);
				break;
			case IMAGE:
				String imagePreviewProperty = zcViewField.getImagePreviewProperty();
				String imageWidth = zcViewField.getImageWidth();
				String imageHeight = zcViewField.getImageHeight();
				// Width and height are written only as a pair.
				if(imageWidth != null && imageHeight != null) {
					viewPropertyJSON.put("width", imageWidth);
					viewPropertyJSON.put("height", imageHeight);
				}
				viewPropertyJSON.put("display_format",imagePreviewProperty == null ? (Object) 0 : imagePreviewProperty);
				break;
		}
		
		// Encryption properties apply to encrypted fields shown directly. They also apply to text,
		// email or time fields from another form, but not through a multi-select mapping.
		// componentType here may already be the subform's type.
		if (zcFormField.isEncrypted()
				&& (mappingSelectField == null
						|| (((componentType == ComponentType.TEXT
								|| componentType == ComponentType.EMAIL_ADDRESS
								|| componentType == ComponentType.TIME)
								&& (!mappingSelectField.isMultiSelectField()))))) {
			int displayFormat = Integer.valueOf(zcViewField.getEncrColDispType());
			JSONObject encryptionPropertyJSON = new JSONObject();
			encryptionPropertyJSON.put("encr_displayformat", zcViewField.getEncrColDispType());
			// mask_char_count is added only for the first-N and last-N formats. Every format
			// except show-all gets show_on_click, which is true when the flag is "1".
			if (displayFormat == ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue()
					|| displayFormat == ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue()) {
				encryptionPropertyJSON.put("mask_char_count", zcViewField.getNVal());
			}
			if (displayFormat != ViewConstants.EncryptionFormat.SHOWALL.getIntValue()) {
				encryptionPropertyJSON.put("show_on_click", zcViewField.isDisplayEncryptedValueEnabled().equals("1"));
			}
			viewPropertyJSON.put("encryption_properties", encryptionPropertyJSON);
		} 
		
		// Each conditional formatting rule becomes an object with string ids. Its style is
		// HTML-attribute encoded through IAMEncoder before being placed in the JSON.
		List<HashMap> conditionalFormattingList = zcView.getConditionalFormattingForViewComp(zcViewField.getViewComponentId(),true);
		if(conditionalFormattingList.size() > 0) {
			JSONArray conditionalFormattingJSONArray = new JSONArray();
			for(int formattingIndex = 0 ; formattingIndex < conditionalFormattingList.size() ; formattingIndex++ ) {
				JSONObject conditionalFormatting = new JSONObject();
				HashMap conditionalFormattingMap = conditionalFormattingList.get(formattingIndex);
				conditionalFormatting.put("rule_name", conditionalFormattingMap.get("RULE_NAME"));
				conditionalFormatting.put("rule_id", "" + conditionalFormattingMap.get("RULE_ID"));
				conditionalFormatting.put("style", IAMEncoder.encodeHTMLAttribute((String)conditionalFormattingMap.get("FORMATTING_OPTIONS")));
				conditionalFormatting.put("criteria_expression_id", "" + conditionalFormattingMap.get("CRITERIA_EXPRESSION_ID"));
				conditionalFormattingJSONArray.put(conditionalFormatting);
			}
			viewPropertyJSON.put("conditional_formatting", conditionalFormattingJSONArray);
		}
		viewPropertyJSON.put("viewcomponent_id","" + zcViewField.getViewComponentId());
		return viewPropertyJSON;
	}
	
	/**
	 * Collects properties for every field of one data block, chosen by device type, template type
	 * and identifier. Fields without a view field and custom actions are skipped. Keys are form
	 * component ids, parent group ids for composite parts. Related fields use the subform id, or
	 * "mapping.field" such as "10.20" for mapping 10 and field 20. A later field with the same key
	 * replaces an earlier one.
	 */
	public static JSONObject getViewFieldProperties(
			ZCView zcView, int deviceType, int templateType, String dataBlockIdentifier) throws Exception {
			ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
			DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(zcView.getViewId(), dataBlockIdentifier);
			List<DataBlockField> fields = dataBlock.getFields();
            JSONObject propertyJSON = new JSONObject();
			for(int i = 0 ; i < fields.size() ; i++) {
				DataBlockField dataBlockField = fields.get(i);
				ZCViewField zcViewField = dataBlockField.getZCViewField();
				if(zcViewField == null || zcViewField.isCustomAction()) {
					continue;
				}
				JSONObject viewPropertyJSON = getViewFieldProperties(zcView, zcViewField);
				ZCFormField zcFormField = zcViewField.getFormField();
				ComponentType componentType = zcFormField.isCompositeComponent() ? zcFormField.getParentGroupField().getComponentType() : zcFormField.getComponentType();
				String viewPropertyKey = zcFormField.isCompositeComponent() ? "" + zcFormField.getParentGroupField().getFormComponentId() : "" + zcFormField.getFormComponentId();
				ZCFormField mappingSelectField = null;
				if(!zcViewField.isInLocalSubView()) {
					mappingSelectField = zcViewField.getMappingSelectField();
					// Rewrites the worker's related_formcomponent_id as a string.
					viewPropertyJSON.put("related_formcomponent_id", "" + mappingSelectField.getFormComponentId());
					componentType = mappingSelectField.isSubForm() ? mappingSelectField.getComponentType() : componentType;
					viewPropertyKey = mappingSelectField.isSubForm() ? "" + mappingSelectField.getFormComponentId() : mappingSelectField.getFormComponentId() + "." + viewPropertyKey;
				}
				propertyJSON.put(viewPropertyKey, viewPropertyJSON);
			}
			return propertyJSON;
	}

}
