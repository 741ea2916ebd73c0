/*
 * Builds the layout data for report views. customizeHTMLContent turns a record card template into
 * a one-line HTML fragment, tagged with the record id and with state classes taken from the data
 * block's actions and layout. The getViewFieldProperties overloads turn view field metadata into
 * JSON display properties. The public id-based overload resolves composite, subform and related
 * fields to a view component and hands off to the private per-field overload. The data-block
 * overload calls that same overload for each block field and keys each result by form component
 * id.
 */
package com.zoho.creator.edit.util;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.form.util.FormFieldMetaUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;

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
 * Parses the template with Jsoup and treats the first child of body as the record root; only that
 * element's outer HTML is returned, so anything after it in the template is dropped. The body
 * needs at least one child, and when there are no bottom-menu actions the template needs a
 * zc-dem-card-more-dot element.
 */
public static final String customizeHTMLContent(Long recId, String templateFileContent,boolean isMultiLinePresented,DataBlock dataBlock)
	{
		Document d = Jsoup.parse(templateFileContent);
		
		Element e=d.body().child(0);
		
		// For recId 42, id becomes "zc-record-42" and reclinkid becomes "42"; the class line
		// appends to the template's own classes instead of replacing them.
		e.attr("id", "zc-record-" + recId);
		e.attr("reclinkid", "" + recId);
		e.attr("elname", "zc-record");
		e.attr("class",e.attr("class")+" record recordlive");
		List<Actions> recordMenus = dataBlock.getActions(LayoutConstants.ActionContext.BOTTOMMENU.getContext());
		// With no bottom-menu actions the more-dot control is hidden by appending hide to its
		// classes.
		if(recordMenus.size() == 0){
			Element zcdemCardMore = d.getElementsByClass("zc-dem-card-more-dot").get(0); 
			zcdemCardMore.attr("class",zcdemCardMore.attr("class")+" hide");
		}
		 // A records-per-row value of -1 gives the card a fixed pixel width, e.g. width 300 gives
		 // "width:300px"; this replaces any style the template set.
		 if(dataBlock.getRecordsPerRow() == -1){
			 e.attr("style","width:"+dataBlock.getWidth()+"px");
		 }
		 if(dataBlock.getActions(LayoutConstants.ActionContext.ONCLICK.getContext()).size() == 0){
			 e.attr("class",e.attr("class")+" zc-donothing");
		 }
		 // The multi-line class takes priority; the single-line class is added only when the
		 // thread-local request variables say this is not a preview action.
		 if(isMultiLinePresented){
			 e.attr("class",e.attr("class")+" zc-multiline");
		 }else if(!((Variables)AuthUtil.variables.get()).isPreviewAction()){
			 e.attr("class",e.attr("class")+" zc-single-line");
		 }
		 
		 // The root is serialised again with outerHtml, then flattened by removeNewLines.
		 templateFileContent = e.outerHtml();
		 return removeNewLines(templateFileContent);
		
	}

/**
 * Splits on the platform line separator, used as a regex, then trims each piece and joins them
 * with nothing, so "<div>\n  <span>" becomes "<div><span>". Line breaks that differ from the
 * platform separator are not split, only trimmed at the ends of each piece.
 */
private static final  String removeNewLines(String str) { 
	String lineSeparator  = System.lineSeparator();

    StringBuffer sb = new StringBuffer(str.length());

    Arrays.asList(str.split(lineSeparator)).forEach(oneString -> {
        sb.append(oneString.trim());
    });
    return sb.toString();
}

/**
 * Finds the view component that shows the given form field in this view and returns its
 * properties, or null when no view component maps to it. For name and address fields the id is
 * replaced by the composite field id; for a subform, the subform's own fields are scanned for a
 * view field.
 */
public static JSONObject getViewFieldProperties(ZCView zcView,Long formComponentId,Long mappingFormComponentId) throws Exception{
	ZCViewField zcViewField = null;
	ZCFormField baseField = MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
	if(baseField.getComponentType() == ZCFormField.ComponentType.NAME || baseField.getComponentType() == ZCFormField.ComponentType.ADDRESS){
		formComponentId = ViewBlockUtil.getCompositeFieldId(zcView, formComponentId, mappingFormComponentId);
	}else if(baseField.isSubForm()){
		Iterator<ZCFormField> subFormFields = baseField.getRefForm().getFormFields();
		// The scan stops at the first primary view field; otherwise it keeps the last non-null
		// match it found.
		while(subFormFields.hasNext()){
			ZCFormField subField = subFormFields.next();
			Long subViewCompId = zcView.getRelFieldViewCompIdForFormCompId(subField.getFormComponentId(), formComponentId);
			if(subViewCompId == null){
				continue;
			}
			ZCViewField subZCViewField = zcView.getField(subViewCompId);
			if(subZCViewField != null && subZCViewField.isPrimaryViewField()){
				zcViewField = subZCViewField;
				break;
			}else{
				zcViewField = subZCViewField == null ? zcViewField: subZCViewField ;
			}
		}
		// The subform id becomes the mapping id and the chosen subfield's id becomes the field id,
		// so the lookup below takes the related-field path; this needs at least one subfield to
		// have matched.
		mappingFormComponentId = formComponentId;
		formComponentId = zcViewField.getFormField().getFormComponentId();
	}

	// With no mapping id, the field's own view component in this view is used; with one, the view
	// component related to the field and mapping pair is used.
	Long viewComponentId =  mappingFormComponentId == null ? (MetaManagerBeanImpl.getInstance().getFormField(formComponentId)).getViewCompIdForFormCompId(zcView.getViewId()):zcView.getRelFieldViewCompIdForFormCompId(formComponentId, mappingFormComponentId);
	if(viewComponentId != null){
		return getViewFieldProperties(zcView,zcView.getField(viewComponentId));
	}
	return null;
}
 /**
  * Builds the JSON for one view field and returns null for custom actions. The type starts from
  * the group parent for composite subfields, and for a field reached through a subform relation it
  * becomes the mapping field's type; that type picks the switch branch.
  */
 private static JSONObject getViewFieldProperties(ZCView zcView,ZCViewField zcViewField) throws Exception{
		if(zcViewField.isCustomAction() == false){
			JSONObject  viewPropertyJSON  = new JSONObject();
			ZCFormField zcFormField = zcViewField.getFormField();
			ZCFormField.ComponentType componentType = zcFormField.isCompositeComponent() ? zcFormField.getParentGroupField().getComponentType() : zcFormField.getComponentType();
			ZCFormField mappingSelectField = null;
			// Fields outside the local subview come through a relation, so the mapping select
			// field is read here and its id is recorded.
			if(zcViewField.isInLocalSubView() ==  false){
				mappingSelectField = zcViewField.getMappingSelectField();
				viewPropertyJSON.put("related_formcomponent_id", mappingSelectField.getFormComponentId());
				componentType = mappingSelectField.isSubForm() ? mappingSelectField.getComponentType() : componentType;
			}
			viewPropertyJSON.put("field_type", componentType.getIntValue());
			switch(componentType)
			{
				// display_value lists the field's column name, then the merge fields' column names
				// in their order; display_format falls back to 0.
				case NAME:
					JSONArray displayFormJSONArray = new JSONArray();
					List<ZCViewField> subFormMergeFields = zcViewField.getSubViewCompsMergeFields();
					displayFormJSONArray.put(zcFormField.getColumnName());
					for(int subformIndex = 0; subformIndex < subFormMergeFields.size(); subformIndex++){	
						displayFormJSONArray.put(subFormMergeFields.get(subformIndex).getFormField().getColumnName());
					}
	        		viewPropertyJSON.put("display_value", displayFormJSONArray);
	        		String displayOption = zcViewField.getNamePriorityProperty();
		        	viewPropertyJSON.put("display_format", displayOption == null ? 0 : displayOption);
					break;
				case ADDRESS : 
					// A missing format is treated as "0", and only format 0 gets a display_value
					// column list; link_to_map and display_format are written only when
					// IS_ONPREMISE is false.
					String locationDisplayFormat = zcViewField.getLocationDisplayFormat() == null ? "0" : zcViewField.getLocationDisplayFormat();
					if(locationDisplayFormat != null && Integer.parseInt(locationDisplayFormat) == 0){
						displayFormJSONArray = new JSONArray();
						displayFormJSONArray.put(zcFormField.getColumnName());
						List<ZCViewField> subFormMergeFieldsList = zcViewField.getSubViewCompsMergeFields();
						for(int subformIndex = 0; subformIndex < subFormMergeFieldsList.size(); subformIndex++){	
							displayFormJSONArray.put(subFormMergeFieldsList.get(subformIndex).getFormField().getColumnName());
						}
						viewPropertyJSON.put("display_value", displayFormJSONArray);
					}
					if(ZohoCreatorUtil.IS_ONPREMISE == false){
						viewPropertyJSON.put("link_to_map",zcViewField.isLinkToMapDisabledForAddress());
						viewPropertyJSON.put("display_format", locationDisplayFormat);
					}
					break;
				case PHONE_NUMBER:
					String displayFormat = zcViewField.getDisplayFormattingValue();
					boolean linkToDial = false,isPlainText = false;
					if(displayFormat != null)
					{
					// The numeric format sets two flags: a value of 2 or more links to dial, and
					// even values are plain text. So 0 gives plain text without dial, 1 gives
					// neither, 2 gives both and 3 gives dial only. A null format leaves both flags
					// false.
					Integer displayFormatValue = Integer.parseInt(displayFormat);	
					linkToDial = displayFormatValue >= 2  ? true : false;
					isPlainText = displayFormatValue % 2 ==  0 ? true : false;
					}
					viewPropertyJSON.put("is_plain_text", isPlainText);
					viewPropertyJSON.put("link_to_dial", linkToDial);
					break;
				case DATE:
				case DATE_TIME:
					String dataPreviewProperty = zcViewField.getDatePreviewProperty();
		        	viewPropertyJSON.put("display_format", dataPreviewProperty == null ? 0 : dataPreviewProperty);
					break;
				case MULTI_SELECT:
					// For a multi-select reached through a subform, display_value holds form
					// component ids as strings, using the parent group id for composite fields. It
					// covers the field and its merge fields, skipping any for which isARField is
					// true.
					if(mappingSelectField != null && mappingSelectField.isSubForm()){
						subFormMergeFields = zcViewField.getSubViewCompsMergeFields();
						JSONArray subFields  = new JSONArray();
						if(FormFieldMetaUtil.getInstance(zcFormField).isARField() == false){
							subFields.put(zcFormField.isCompositeComponent() ? zcFormField.getParentGroupField().getFormComponentId()+""  : zcFormField.getFormComponentId() + "");
						}
						for(int subFieldIndex =0; subFieldIndex < subFormMergeFields.size() ; subFieldIndex++){
							ZCViewField subViewField = subFormMergeFields.get(subFieldIndex);
							ZCFormField subField = subViewField.getFormField();
							if(FormFieldMetaUtil.getInstance(subField).isARField() == false){
								Long formCompId = subField.isCompositeComponent() ? subField.getParentGroupField().getFormComponentId() : subField.getFormComponentId() ;
								subFields.put(formCompId+"");
							}
						}
						viewPropertyJSON.put("display_value", subFields);
						// When the related form's page id is 0, link_to_view is a boolean that is
						// false for linked id -1. Otherwise -1 becomes 1 and any other linked id
						// is sent as a string.
						if(mappingSelectField.getRefForm().getPageId() == 0l){
							viewPropertyJSON.put("link_to_view", zcViewField.getLinkedViewCompId() .equals(-1l) ? false : true );
						}else{
							viewPropertyJSON.put("link_to_view", zcViewField.getLinkedViewCompId() .equals(-1l) ? 1l : zcViewField.getLinkedViewCompId()+"" );
						}
						
					}else{
						String choiceDelimiter = zcViewField.getChoiceDelimiterProperty();
						viewPropertyJSON.put("display_format", choiceDelimiter == null ? 0 : choiceDelimiter);
						viewPropertyJSON.put("link_to_view", zcViewField.getLinkedViewCompId() .equals(-1l) ? 1l : zcViewField.getLinkedViewCompId()+"" );
					}
					// The delimiter is the first merge field's separator, or a single space when
					// there are no merge fields.
					List<ZCViewField> mergeFields = zcViewField.getSubViewCompsMergeFields();
					String delimiter = " ";
					if(mergeFields.size()>0){
						delimiter = mergeFields.get(0).getMergeSeparator(); 
					}
					viewPropertyJSON.put("delimiter", delimiter);
					break;
				case SINGLE_SELECT:
					// Integration fields get no link_to_view entry.
					if(zcViewField.getFormField().isIntegrationField() == false){
						viewPropertyJSON.put("link_to_view", zcViewField.getLinkedViewCompId() .equals(-1l) ? 1l : zcViewField.getLinkedViewCompId()+"" );
					}
					break;
				case CHECK_BOX:
					 String selectedDecisionText = zcViewField.getSelectedDecision();
					 String selectedUnDecisionText = zcViewField.getUnSelectedDecision();
			    	 // When no custom text is set, the booleans true and false are sent in place
			    	 // of the text.
			    	 viewPropertyJSON.put("selected_text",selectedDecisionText == null ? true : selectedDecisionText);
			    	 viewPropertyJSON.put("unselected_text",selectedUnDecisionText == null ? false : selectedUnDecisionText);
					break;
				case RICH_TEXT_AREA:
					String displayFormatting =zcViewField.getDisplayFormattingOption();
					viewPropertyJSON.put("display_format", displayFormatting == null ? 0 : displayFormatting);
					break;
				case IMAGE:
					String imagePreviewProperty = zcViewField.getImagePreviewProperty();
					String imageWidth=zcViewField.getImageWidth();
					String imageHeight=zcViewField.getImageHeight();
					// Width and height are written only as a pair, when both are set.
					if(imageWidth!=null && imageHeight!=null)
					{
						viewPropertyJSON.put("width", imageWidth);
						viewPropertyJSON.put("height", imageHeight);
					}
					viewPropertyJSON.put("display_format", imagePreviewProperty == null ? 0 : imagePreviewProperty);
					break;
				default:
					break;
			}	
				if(zcFormField.isEncrypted() == true){
					// Encryption properties apply to local fields, and to related text, email or
					// time fields whose mapping field is not multi-select. mask_char_count is
					// added only for show-first-N and show-last-N. show_on_click is added for
					// every type except show-all, and is true when the stored flag is "1".
					if(mappingSelectField == null || ((componentType == ZCFormField.ComponentType.TEXT || componentType == ZCFormField.ComponentType.EMAIL_ADDRESS || componentType == ZCFormField.ComponentType.TIME) && mappingSelectField.isMultiSelectField() == false)){
					int displayFormat = Integer.valueOf(zcViewField.getEncrColDispType());
					JSONObject encryptionPropertyJSON = new JSONObject();
					encryptionPropertyJSON.put("encr_displayformat", zcViewField.getEncrColDispType());
					if(displayFormat == ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue() || displayFormat == ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue()){
						encryptionPropertyJSON.put("mask_char_count", zcViewField.getNVal());
					}
					if(displayFormat != ViewConstants.EncryptionFormat.SHOWALL.getIntValue()){
						encryptionPropertyJSON.put("show_on_click", zcViewField.isDisplayEncryptedValueEnabled().equals("1") ? true : false);
					}
					viewPropertyJSON.put("encryption_properties", encryptionPropertyJSON);
					}	
			}
			// Each conditional formatting rule is copied with its ids as strings, and its style is
			// HTML-attribute encoded before going into the JSON.
			List<HashMap> conditionalFormattingList = zcView.getConditionalFormattingForViewComp(zcViewField.getViewComponentId(), true);
			if(conditionalFormattingList.size() > 0){
				JSONArray conditionalFormattingJSONArray = new JSONArray();
				for(int formattingIndex  = 0; formattingIndex < conditionalFormattingList.size() ; formattingIndex++){
					JSONObject conditionalFormatting = new JSONObject();
					HashMap conditionalFormattingMap = conditionalFormattingList.get(formattingIndex);
					conditionalFormatting.put("rule_name",conditionalFormattingMap.get("RULE_NAME"));
					conditionalFormatting.put("rule_id",conditionalFormattingMap.get("RULE_ID")+"");
					conditionalFormatting.put("style",IAMEncoder.encodeHTMLAttribute((String)conditionalFormattingMap.get("FORMATTING_OPTIONS")));
					conditionalFormatting.put("criteria_expression_id",conditionalFormattingMap.get("CRITERIA_EXPRESSION_ID")+"");
					conditionalFormattingJSONArray.put(conditionalFormatting);
				}
				viewPropertyJSON.put("conditional_formatting",conditionalFormattingJSONArray);
			}
			viewPropertyJSON.put("viewcomponent_id",zcViewField.getViewComponentId()+"");
			return viewPropertyJSON;
		}
		return null;
	}
 
 /*
  * Collects the view properties of every field in the given data block, keyed by form component id
  */
 public static JSONObject getViewFieldProperties(ZCView zcView,int deviceType,int templateType,String dataBlockIdentifier) throws Exception{
		// Looks up the template for the device and template type, then the block with the given
		// identifier; both are used without a null check, so both must exist.
		ZCViewTemplate zcReportTemplate =  zcView.getReportTemplate(deviceType, templateType);
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(zcView.getViewId(),dataBlockIdentifier);
		List<DataBlockField> fields = dataBlock.getFields();
		JSONObject propertyJSON = new JSONObject();
		for(int i = 0 ; i < fields.size(); i++){
			DataBlockField dataBlockField = fields.get(i);
			ZCViewField zcViewField = dataBlockField.getZCViewField();
			// Fields with no view field, and custom actions, are skipped, so the result can be an
			// empty object.
			if(zcViewField != null &&  zcViewField.isCustomAction() == false){
				JSONObject viewPropertyJSON = getViewFieldProperties(zcView, zcViewField);
				ZCFormField zcFormField = zcViewField.getFormField();
				ZCFormField.ComponentType componentType = zcFormField.isCompositeComponent() ? zcFormField.getParentGroupField().getComponentType() : zcFormField.getComponentType();
				// The key is the field's form component id, or the parent group's id for a
				// composite subfield.
				String viewPropertyKey = zcFormField.isCompositeComponent() ? zcFormField.getParentGroupField().getFormComponentId()+"" : zcFormField.getFormComponentId() + "";
				ZCFormField mappingSelectField = null;
				if(zcViewField.isInLocalSubView() ==  false){
					mappingSelectField = zcViewField.getMappingSelectField();
					// For related fields this overwrites related_formcomponent_id with its string
					// form. The key becomes the mapping id alone for a subform, or mapping id and
					// field key joined by a dot otherwise: mapping 10 and field 25 give "10.25". A
					// later field with the same key replaces an earlier one.
					viewPropertyJSON.put("related_formcomponent_id", mappingSelectField.getFormComponentId()+"");
					componentType = mappingSelectField.isSubForm() ? mappingSelectField.getComponentType() : componentType;
					viewPropertyKey = mappingSelectField.isSubForm() ? mappingSelectField.getFormComponentId()+"" : mappingSelectField.getFormComponentId()+"."+viewPropertyKey; 
				}
				propertyJSON.put(viewPropertyKey,viewPropertyJSON);
			}
		}
		return propertyJSON;
	}
}
