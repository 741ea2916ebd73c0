/*
 * Applies one JSON object of field properties to an existing form component bean. fillValues walks
 * the object's keys. The subform_fields and sub_fields keys are handed to FormBeanUtil and
 * FieldBeanUtil for nested fields. Every other key is looked up in FormFieldProperty.PROPERTIES
 * and passed to fillBean. fillBean either hands the raw value to CommonUtils.fillMethod and then
 * sets dependent values, or converts the JSON value itself and calls a setter on the bean,
 * downcast according to its numeric component type. Keys are processed in the JSONObject's
 * iteration order and nothing is rolled back, so if one key throws, the properties already handled
 * stay on the bean.
 */
package com.zoho.creator.form.aiservice.beanfiller;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormAIUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.util.ZohoIntegrationUtil;
import com.zoho.creator.form.aiservice.property.field.FormFieldProperty;
import com.zoho.creator.form.edit.bean.util.FieldBeanUtil;
import com.zoho.creator.form.edit.bean.util.FormBeanUtil;
import com.zoho.creator.form.utils.CommonUtils;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.ocr.OCRField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance binds one bean to one property object. Both fields are read by every call, so an
 * instance serves a single fill.
 */
public class JSONToFieldBeanFiller {

	/**
	 * Carries nested field definitions for a subform's reference form. It is intercepted before
	 * the PROPERTIES lookup, so it never needs an entry there.
	 */
	public static final String SUB_FORM_FIELDS = "subform_fields";
	/**
	 * Maps link names of grouped sub-components to their own property objects. It is intercepted
	 * before the PROPERTIES lookup, like the subform key.
	 */
	public static final String SUB_FIELDS = "sub_fields";
	/**
	 * Every setter in this class writes to this bean, and most cases downcast it to a concrete
	 * bean class. A wrong class surfaces as a ClassCastException.
	 */
	DelugeFormComponentBean formCompBean;
	JSONObject fieldPropObj;
	/**
	 * The constructor only stores both references; no work happens until fillValues is called.
	 */
	public JSONToFieldBeanFiller(DelugeFormComponentBean formCompBean,JSONObject fieldPropObj) {
		this.formCompBean=formCompBean;
		this.fieldPropObj=fieldPropObj;
	}
	/**
	 * Stops at the first unknown key or failing property; the keys handled before it remain
	 * applied.
	 */
	public void fillValues() throws Exception {
		
		Iterator<String> keys=fieldPropObj.keys();
		while(keys.hasNext()) {
			String propertyIdentifier=keys.next();
			// The bean must be a RelatedFormComponentBean here; any other bean fails the cast.
			if(SUB_FORM_FIELDS.equals(propertyIdentifier))
			{
				DelugeFormBean refFormBean=(DelugeFormBean) ((RelatedFormComponentBean)formCompBean).getReferenceFormBean();
				// Only an inline reference form can receive new field definitions; any other
				// category is rejected below.
				if(FormEnums.FormCategory.isInlineForm(refFormBean.getFormCategory()))
				{
					//inline form so create fields
					JSONObject subFormPropObj=new JSONObject();
					// The nested object is wrapped under a "fields" key because fillFormBeanInfo
					// receives a form-level object. The value must be a JSONObject, or
					// getJSONObject throws.
					subFormPropObj.put("fields",fieldPropObj.getJSONObject(propertyIdentifier));
					FormBeanUtil.fillFormBeanInfo(subFormPropObj, refFormBean,formCompBean.getIsUpdate());
				}
				else
				{
					// Existing subforms are refused outright, so a request carrying subform_fields
					// for one fails entirely.
					throw new RuntimeException("Fields Not Supported for Existing Subform");
					//existing subform so dont create new fields
				}
				// Skips the property lookup, which would otherwise reject this key as unknown.
				continue;
			}
			else if(SUB_FIELDS.equals(propertyIdentifier))
			{
				// Each entry is a sub-component link name mapped to that sub-component's own
				// property object.
				JSONObject subFieldsObj=fieldPropObj.getJSONObject(propertyIdentifier);
				Iterator<String> subFieldLinkNames=subFieldsObj.keys();
				while(subFieldLinkNames.hasNext()) {
					String currentSubFieldLinkName=subFieldLinkNames.next();
					JSONObject curFieldPropObj=subFieldsObj.getJSONObject(currentSubFieldLinkName);
					// The sub-component is fetched from this bean's group by link name, and the
					// parent's update flag is passed down to its fill.
					DelugeFormComponentBean subFieldCompBean=(DelugeFormComponentBean) formCompBean.getGroupComponentBean(currentSubFieldLinkName);
					FieldBeanUtil.fillFieldBeanInfo(curFieldPropObj, subFieldCompBean,
							formCompBean.getIsUpdate(),false);
				}
				
				continue;
			}
			// A key with no registered property throws a RuntimeException before its value is
			// read.
			FormFieldProperty fieldProp=(FormFieldProperty) FormFieldProperty.PROPERTIES.get(propertyIdentifier);
			if(fieldProp==null)
			{
				throw new RuntimeException("Unknown Key is provided:"+propertyIdentifier);
			}
			// The raw JSON value is passed unconverted; each case in fillBean casts or parses it
			// itself.
			fillBean(fieldProp,fieldPropObj.get(propertyIdentifier));
		}
	}
	/**
	 * Takes one of two paths. Properties with a method name are handed to CommonUtils.fillMethod,
	 * followed by a small set of dependent adjustments. All other properties go through the large
	 * switch on the method-name identifier.
	 */
	private void fillBean(FormFieldProperty fieldProp, Object value) throws Exception {

		// valueStr is null only when value is a Java null. Otherwise it is the value's toString
		// form, used by cases that parse strings.
		String valueStr=Objects.equals(value, null)?null:value.toString();
		
		// Read once per call, from the bean's current state. A component_type key changes the type
		// seen by properties processed after it, not the current call.
		int componentType=formCompBean.getComponentType();

		String methodName=fieldProp.getMethodName();
		if(methodName!=null)
		{
			// The bean, method name, declared data type and raw value go to fillMethod. The switch
			// below then sets values that depend on what was just filled.
			CommonUtils.fillMethod(formCompBean, methodName, fieldProp.getDataType(), value);
			switch (fieldProp.getMethodNameIdentifier()) {
			case "reference_form_link_name":
				// The reference field is forced to "ID" only when the bean is being added; on
				// update it keeps its existing value.
				if(formCompBean.isAdd())
				{
					((RelatedFormComponentBean)formCompBean).setReferenceField("ID");
				}
				break;
			case "bidirectional_field":
				((RelatedFormComponentBean)formCompBean).setIsBidirectional(StringUtils.isNotBlank(valueStr));
				break;
			case "tagged_field_name":
				// Reads the model id and tagged field name already on the bean. model_name must
				// therefore have been applied before tagged_field_name, or the lookup uses
				// whatever model id the bean held.
				OCRField ocrTagField=FormAIUtil.getOCRTagField(formCompBean.getModelId(),formCompBean.getTaggedFieldName());
				formCompBean.setTagFieldId(ocrTagField.getFieldID());
				break;
			case "model_name":
				// Converts the model name that fillMethod has just stored into the published model
				// id.
				formCompBean.setModelId(AccountModelManager.getPublishedModelID(formCompBean.getModelName()));
				break;
			case "criteria":
			case "alphabetical_order":
				// Criteria and alphabetical_order, like search_option and display_format further
				// down, reset the bean's RefNView to null.
				formCompBean.setRefNView(null);
				break;

			default:
				break;
			}
			// Returning here means a property with a method name never also runs through the
			// identifier switch below.
			return;
		}
		// Handles properties without a method name; each case converts the JSON value to the form
		// its setter expects.
		switch (fieldProp.getMethodNameIdentifier()) {
		case "component_type":
				FieldEnums.FieldUISpecificComponentType fieldUISpecificCompType=FieldEnums.FieldUISpecificComponentType.getPropertyFromName(valueStr);
				// The resolved bean-level type is computed from the form bean and the whole
				// property object, so other keys in the same request can change the result.
				int resolvedCompType=fieldUISpecificCompType.getBeanRelatedCompType((DelugeFormBean) formCompBean.getFormBean(),fieldPropObj);
				// The bean is modified while it still reports its old component type; the new type
				// is stored only afterwards.
				FieldBeanUtil.modifyUpdateFieldBean(formCompBean, fieldUISpecificCompType.getFieldUISpecificComponentType(), resolvedCompType);
				formCompBean.setComponentType(resolvedCompType);
			break;
		case "component_status":
			ComponentMetadataConstants.ComponentStatus componentStatus=ComponentMetadataConstants.ComponentStatus.fromValue(valueStr);
			// Only ADDED and MODIFIED can be set here; any other resolved status throws a checked
			// Exception.
			if(componentStatus == ComponentMetadataConstants.ComponentStatus.ADDED ||
					componentStatus==ComponentMetadataConstants.ComponentStatus.MODIFIED)
			{
				formCompBean.setComponentStatus(componentStatus);
			}
			else
			{
				throw new Exception("This componentStatus is not supported for the field:"+valueStr);
			}
			break;
		case "link_name":
			formCompBean.setLabelName(valueStr);
			break;
		case "display_name":
			formCompBean.setDisplayName(valueStr);
			break;
		case "position":
			// Row, column and sequence_number are each optional. Row is narrowed to short and
			// column to byte, so a column of 200 is stored as -56 while the display column keeps
			// 200.
			JSONObject positionObj=(JSONObject)value;
			if(positionObj.has("row")) {
				formCompBean.setFieldRow((short)positionObj.getInt("row"));
			}
			if(positionObj.has("column")) {
				formCompBean.setFieldColumn((byte)positionObj.getInt("column"));
				formCompBean.setDisplayColumn(positionObj.getInt("column"));
			}
			if(positionObj.has("sequence_number")) {
				formCompBean.setSequenceNumber(positionObj.getInt("sequence_number"));
			}
			break;
		case "is_admin_only":
			// The value is parsed from its string form, so only a case-insensitive "true" counts
			// as true. True gives showto 2, hidden and visibility type 2; anything else gives 1,
			// not hidden and 1.
			boolean val=Boolean.parseBoolean(valueStr);
			formCompBean.setShowto(val?2:1);
			formCompBean.setIsHidden(val);
			formCompBean.setvisibilityType(val?2:1);
			break;
		case "width":	
			JSONObject widthObj=(JSONObject)value;
			// "category" is required, since getString throws when it is missing, and its size is
			// narrowed to a byte. The pixel width is optional.
			formCompBean.setFieldSize(ZohoCreatorUtil.getFieldSizeInt(widthObj.getString("category")).byteValue());
			if(widthObj.has("width_in_pixel")) {
				formCompBean.setWidth(widthObj.getInt("width_in_pixel"));
			}
			break;
		case "description":
			JSONObject descObj=(JSONObject)value;
			// The description type is required and resolved through Field_Description; the message
			// is optional and left unchanged when absent.
			formCompBean.setDescriptionType(FieldEnums.Field_Description.getProperty(descObj.getString("type")).getFieldDescriptionInt());
			if(descObj.has("message")) {
				formCompBean.setDescription(descObj.getString("message"));
			}
			break;
		case "is_mandatory":
			// This case and the other flag cases below cast the value directly, so the JSON must
			// hold a real boolean; a quoted string fails the cast.
			formCompBean.setIsMandatory((Boolean) value);
			break;
		case "is_unique":
			formCompBean.setIsUnique((Boolean) value);
			break;
		case "is_pii":
			formCompBean.setIsPii((Boolean) value);
			break;
		case "is_ephi":
			formCompBean.setIsEphi((Boolean) value);
			break;
		case "height":
			// The value must arrive as an Integer object for the cast to succeed.
			formCompBean.setHeight((Integer) value);
			break;
		case "mobile_capture_settings":
			// All seven flags, default_camera and preview_duration are required; a missing key
			// makes the JSONObject getter throw partway through, after earlier flags are set.
			JSONObject mobileCaptureSettingConfig=(JSONObject) value;
			
			formCompBean.setIsQrcode(mobileCaptureSettingConfig.getBoolean("is_qrcode_user_input"));
			formCompBean.setIsBarcode(mobileCaptureSettingConfig.getBoolean("is_barcode_user_input"));
			formCompBean.setDisableManual(mobileCaptureSettingConfig.getBoolean("disable_manual_input"));
			formCompBean.setIsShownOnload(mobileCaptureSettingConfig.getBoolean("get_input_on_form_load"));
			formCompBean.setSwitchCamera(mobileCaptureSettingConfig.getBoolean("allow_switch_camera"));
			formCompBean.setIsGallery(mobileCaptureSettingConfig.getBoolean("allow_gallery_access"));
			formCompBean.setIsSubmitAfterScan(mobileCaptureSettingConfig.getBoolean("submit_form_after_capture"));
			String defaultCamera=mobileCaptureSettingConfig.getString("default_camera");
			formCompBean.setDefaultCamera(FieldEnums.Camera_Type.getProperty(defaultCamera).getCameraTypeInt());
			JSONObject previewDurationConfig=mobileCaptureSettingConfig.getJSONObject("preview_duration");
			// A disabled preview is stored as -1. An enabled one requires duration_in_seconds.
			if(previewDurationConfig.getBoolean("enable"))
			{
				formCompBean.setPreviewDuration(previewDurationConfig.getInt("duration_in_seconds"));
			}
			else
			{
				formCompBean.setPreviewDuration(-1);
			}
			break;
		case "max_characters":
			// Picks the bean class from the numeric component type: four classes share this
			// setter, and any other type throws.
			if(componentType==1)
			{
				((SingleLineComponentBean)formCompBean).setMaxLength((Integer)value);
			}
			else if (componentType == 4) {
				((EmailComponentBean)formCompBean).setMaxLength((Integer)value);
			}
			else if (componentType == 29) {
				((RelatedFormComponentBean)formCompBean).setMaxLength((Integer)value);
			}
			else if(componentType == 5 ||
					componentType==6 ||
					componentType==7 ||
					componentType==19)
			{
				((NumberComponentBean)formCompBean).setMaxLength((Integer)value);
			}
			else
			{
				throw new Exception("Max Char Property is not supported for this field:"+componentType);
			}
			break;
		case "value_separator_format":
			((NumberComponentBean)formCompBean).setFormat(FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromScriptValue(valueStr));
			break;
		case "max_decimal_points":
			((NumberComponentBean)formCompBean).setDecimalLength((Integer)value);
			break;
		case "show_section_header":
			((SectionComponentBean)formCompBean).setIsEnabled((Boolean)value);
			break;
		case "text_content":
			((PlainTextComponentBean)formCompBean).setTextValue(valueStr);
			break;
		case "start_index":
			((AutoNumberComponentBean)formCompBean).setStartIndex((Long) value);
			break;
		case "compress_image":
			((ImageComponentBean)formCompBean).setHasCompression((Boolean) value);
			break;
		case "image_browse_options":
			// The listed option names are collected, then the combination picks one image type.
			// For example, ["local","camera"] has size 2, fails the first pair test, matches the
			// second and sets 6.
			JSONArray imageBrowseArr=(JSONArray) value;
			ImageComponentBean imgCompBean=(ImageComponentBean)formCompBean;
			List<String> browseOptions=new ArrayList<>();
			for(int indx=0;indx<imageBrowseArr.length();indx++) 
			{
				browseOptions.add(imageBrowseArr.getString(indx));
			}
			if(browseOptions.size()==3) 
			{
				// With three entries, all of local, link and camera must be present; three entries
				// that include a duplicate leave the image type unchanged.
				if(browseOptions.contains("local") && browseOptions.contains("link") && browseOptions.contains("camera")) 
				{
					imgCompBean.setImageType(7);	
				}

			}
			else if(browseOptions.size()==2) 
			{
				if(browseOptions.contains("local") && browseOptions.contains("link")) 
				{
					imgCompBean.setImageType(3);
				}
				else if(browseOptions.contains("local") && browseOptions.contains("camera")) 
				{
					imgCompBean.setImageType(6);
				}
				else if(browseOptions.contains("link") && browseOptions.contains("camera")) 
				{
					imgCompBean.setImageType(5);
				}
			}
			else 
			{
				// Covers zero, one or more than three entries, and local is checked first. An
				// empty list or only unknown names leaves the image type unchanged.
				if(browseOptions.contains("local"))
				{
					imgCompBean.setImageType(2);
				}
				else if(browseOptions.contains("link"))
				{
					imgCompBean.setImageType(1);
				}
				else if(browseOptions.contains("camera"))
				{
					imgCompBean.setImageType(4);
				}
			}
			break;
		case "file_browse_options":
			JSONArray fileBrowseArr=(JSONArray) value;
			FileUploadComponentBean fileUploadBean=(FileUploadComponentBean)formCompBean;
			// Bit flags, one per source, OR-ed together. For example, ["local_drive","dropbox"]
			// gives 1 | 0x10 = 17. An empty array stores 0.
			int browseFileOpt=0;
			for(int browseInd=0;browseInd<fileBrowseArr.length();browseInd++) 
			{
				// Upper-casing before equalsIgnoreCase makes matching case-insensitive.
				// Unrecognised names are skipped without error, and a repeated name sets the same
				// bit again.
				String browseOpt=fileBrowseArr.getString(browseInd).toUpperCase();
				if(browseOpt.equalsIgnoreCase("local_drive"))
				{
					browseFileOpt |= 1;
				}
				else if(browseOpt.equalsIgnoreCase("google_docs")) 
				{
					browseFileOpt |= 2;
				}
				else if(browseOpt.equalsIgnoreCase("zoho_docs")) 
				{
					browseFileOpt |= 4;
				}
				else if(browseOpt.equalsIgnoreCase("one_drive")) 
				{
					browseFileOpt |= 8;
				}
				else if(browseOpt.equalsIgnoreCase("dropbox")) 
				{
					browseFileOpt |= 0x10;
				}
				else if(browseOpt.equalsIgnoreCase("box")) 
				{
					browseFileOpt |= 0x20;
				}
			}
			fileUploadBean.setBrowseOption(browseFileOpt);
			break;
		case "target_window":
			// Component types 20 and 21 use different bean classes for the same setting; any other
			// type throws.
			if(componentType==20)
			{
				((ImageComponentBean)formCompBean).setTarget(FieldEnums.Target_Window.getProperty(valueStr).getTargetWindowInt());
			}
			else if(componentType==21) 
			{
				((UrlComponentBean)formCompBean).setTarget(FieldEnums.Target_Window.getProperty(valueStr).getTargetWindowInt());
			}
			else
				throw new Exception("Not supported");
			break;
		case "enable_link":
			if(componentType==20)
			{
				((ImageComponentBean)formCompBean).setLinkRequired(Boolean.parseBoolean(valueStr));
			}
			else if(componentType==21)
			{
				((UrlComponentBean)formCompBean).setLinkNameRequired(Boolean.parseBoolean(valueStr));
			}
			else
				throw new Exception("Is_Link_Required is not supported for field:"+componentType);
			break;
		case "aspect_ratio":
			Integer dimension=null;
			// Linear scan of dimensionMap for an entry whose text equals the value ignoring case.
			// The first matching key wins.
			for(int key : DataModelConstants.dimensionMap.keySet())
			{
				if(valueStr.equalsIgnoreCase(DataModelConstants.dimensionMap.get(key)))
				{
					dimension=key;
					break;
				}
			}
			// A value with no matching entry is rejected rather than leaving the dimension
			// unchanged.
			if(Objects.equals(dimension, null))
			{
				throw new Exception("Dimension is not in allowed list-"+valueStr);
			}
			formCompBean.setDimension(dimension);
			break;
		case "allowed_days":
			// Builds a comma-separated list of day codes, with a comma only between entries; an
			// empty array gives an empty string. Each day is resolved before the component type is
			// checked.
			JSONArray workWeekArr=(JSONArray) value;
			StringBuilder workWeekStr=new StringBuilder();
			for(int indx=0;indx<workWeekArr.length();indx++)
			{
				if(workWeekStr.length()!=0)
				{
					workWeekStr.append(",");
				}
				workWeekStr.append(FieldEnums.Allowed_Days.getProperty(workWeekArr.getString(indx)).getAllowedDaysInt());
			}
			if(componentType==22)
			{
				((DateTimeComponentBean)formCompBean).setWorkWeek(workWeekStr.toString());
			}
			else if(componentType==10) 
			{
				((DateComponentBean)formCompBean).setWorkWeek(workWeekStr.toString());
			}
			else
			{
				throw new Exception("Allowed_Days is not supported for field:"+componentType);
			}
			break;
		case "allowed_hours":
			// Date-time beans take a from/to pair and time beans take the raw string. Any other
			// component type is ignored here without an error, unlike the neighbouring cases.
			if(componentType==22)
			{
				DateTimeComponentBean dateTimeBean=(DateTimeComponentBean)formCompBean;
				if(valueStr==null)
				{
					// A null value clears both bounds and leaves the case early, before the array
					// cast.
					dateTimeBean.setWhStart(null);
					dateTimeBean.setWhEnd(null);
					break;
				}
				JSONArray allowedHoursArr=(JSONArray) value;
				// Only the first object in the array is read; any further entries are ignored.
				JSONObject allowedHours=allowedHoursArr.getJSONObject(0);
				dateTimeBean.setWhStart(allowedHours.getString("from"));
				dateTimeBean.setWhEnd(allowedHours.getString("to"));
			}
			else if(componentType==11) 
			{
				((TimeComponentBean)formCompBean).setDurationRange((String)valueStr);
			}
			break;
		case "minutes_interval":
			if(componentType==22)
			{
				((DateTimeComponentBean)formCompBean).setTimeInterval((Integer)value);
			}
			else if(componentType==11) 
			{
				((TimeComponentBean)formCompBean).setTimeInterval((Integer)value);
			}
			else
			{
				throw new Exception("MINUTES_INTERVAL property is not supported for field:"+componentType);
			}
			break;
		case "show_seconds":
			if(componentType==22)
			{
				((DateTimeComponentBean)formCompBean).setIsShowSecondsEnabled((Boolean)value);
			}
			else if(componentType==11) 
			{
				((TimeComponentBean)formCompBean).setIsShowSecondsEnabled((Boolean)value);
			}
			else
			{
				throw new Exception("SHOW_SECONDS property is not supported for field:"+componentType);
			}
			break;
		case "toolbar":
			RichTextComponentBean richTextCompBean=(RichTextComponentBean)formCompBean;
			JSONObject toolbarConfigObj=((JSONObject)value);
			List<Integer> richTextEditorOptionsList=null;
			// When enable is false the list stays null, and null is stored, which removes any
			// configured toolbar options. When enabled, families, then sizes, then options are
			// appended in that order.
			if(toolbarConfigObj.getBoolean("enable")) 
			{
				richTextEditorOptionsList=new ArrayList<>();
				if(toolbarConfigObj.has("font-family"))
				{
					JSONArray fontFamilyArr=toolbarConfigObj.getJSONArray("font-family");
					for(int indx=0;indx<fontFamilyArr.length();indx++) 
					{
						int fontFamilyCode=DataModelConstants.getFontFamily_Num(fontFamilyArr.getString(indx));
						// -1 marks a font family name that getFontFamily_Num does not recognise.
						if(fontFamilyCode==-1) 
						{
							throw new Exception("FontFamily Configured is not valid:"+fontFamilyArr.getString(indx));
						}
						richTextEditorOptionsList.add(fontFamilyCode);
					}
				}
				if(toolbarConfigObj.has("font-size")) 
				{
					JSONArray fontSizeArr=toolbarConfigObj.getJSONArray("font-size");
					for(int indx=0;indx<fontSizeArr.length();indx++) 
					{
						int fontSize=fontSizeArr.getInt(indx);
						// The requested size is resolved to its Toolbar_Font_Size DB value, turned
						// into a string, then mapped to the stored number; -1 there means no
						// match.
						int resolvedFontSize=DataModelConstants.getFontSize_Num(""+FieldEnums.Toolbar_Font_Size.getPropertyFromSize(fontSize).getDBValue());
						if(resolvedFontSize==-1) 
						{
							throw new Exception("FontSize Configured is not valid:"+fontSize);
						}
						richTextEditorOptionsList.add(resolvedFontSize);
					}
				}
				if(toolbarConfigObj.has("options"))
				{
					HashMap<String, Integer> toolbarOptionsMap=new HashMap<>();
					// Inverts richTextProperties from code-to-name into name-to-code. If two codes
					// share a name, the one visited last wins.
					DataModelConstants.richTextProperties.forEach((toolbarCode,toolbarName)-> toolbarOptionsMap.put(toolbarName, toolbarCode));
					JSONArray enabledHeaderOptionsArr=toolbarConfigObj.getJSONArray("options");
					for(int indx=0;indx<enabledHeaderOptionsArr.length();indx++)
					{
						// An option name missing from the map yields null, and unboxing it into
						// int throws a NullPointerException.
						int toolbarCode=toolbarOptionsMap.get(enabledHeaderOptionsArr.getString(indx));
						richTextEditorOptionsList.add(toolbarCode);
					}
				}
			}
			richTextCompBean.setRichTextEditorOptionsList(richTextEditorOptionsList);
			break;
		case "display_type":
			((RelatedFormComponentBean)formCompBean).setDisplayType(FieldEnums.Options_Display_Type.getProperty(valueStr).getSelectDisplayType());
			break;
		case "search_option":
			formCompBean.setRefNView(null);
			RelatedFormComponentBean relCompBean=(RelatedFormComponentBean)formCompBean;
			int searchOption = LiveUtil.SearchTypes.getPropertyFromName(valueStr).getIntVal();
			// The advanced-search flag is true exactly when the resolved option equals
			// ADVANCED_SEARCH's int value; the option itself is stored as well.
			relCompBean.setIsAdvancedFieldSearch(searchOption == LiveUtil.SearchTypes.ADVANCED_SEARCH.getIntVal());
			relCompBean.setSearchOption(searchOption);
			break;
		case "display_format":
			formCompBean.setRefNView(null);
			// Fills three parallel structures from the same entries: the combined lookup list plus
			// separator and link-name arrays, index-aligned.
			List<Map<String, Object>> formSelectFieldList = new ArrayList<>();
			JSONArray separatorArr = new JSONArray();
			JSONArray linkNameArr = new JSONArray();
			JSONArray separatorLinkNamesArr=(JSONArray)value;
			for(int separatorIndx=0;separatorIndx<separatorLinkNamesArr.length();separatorIndx++)
			{
				Map<String, Object> formSelectFieldMap = new HashMap<>();
				JSONObject separatorLinkNameObj=separatorLinkNamesArr.getJSONObject(separatorIndx);
				// A missing separator becomes an empty string. field_link_name is required, since
				// getString throws when it is absent.
				String separator = separatorLinkNameObj.has("separator")?separatorLinkNameObj.getString("separator"):"";
				String linkName = separatorLinkNameObj.getString("field_link_name");
				formSelectFieldMap.put("SEPARATOR", separator);
				formSelectFieldMap.put("LABELNAME", linkName);
				formSelectFieldList.add(formSelectFieldMap);
				
				separatorArr.put(separator);
				linkNameArr.put(linkName);
			}
			formCompBean.setCombinedLookupProp(formSelectFieldList);
			((RelatedFormComponentBean)formCompBean).setSeperatorArray(separatorArr);
			((RelatedFormComponentBean)formCompBean).setDisplayFieldArray(linkNameArr);
			break;
		case "choices":
			// toArray into String[] throws ArrayStoreException if any choice is not a string.
			String[] choices=((JSONArray)value).toList().toArray(new String[0]);
			((RelatedFormComponentBean)formCompBean).setOptions(choices);
			break;
		case "allow_new_entries":
			JSONObject allowNewEntriesObj=(JSONObject)value;
			RelatedFormComponentBean allowNewEntryRelCompBean=(RelatedFormComponentBean)formCompBean;
			// Each part of the allow-new-entries object is optional; absent parts leave the bean's
			// current values untouched.
			if(allowNewEntriesObj.has("enable"))
			{
				boolean isAllowNewEntryConfigured=allowNewEntriesObj.getBoolean("enable");
				allowNewEntryRelCompBean.setIsNewEntryAllowed(isAllowNewEntryConfigured);
			}
			if(allowNewEntriesObj.has("display_name"))
			{
				allowNewEntryRelCompBean.setAllowEntryDispText(allowNewEntriesObj.getString("display_name"));
			}
			if(allowNewEntriesObj.has("pass_query_param"))
			{
				JSONObject passParamObject=allowNewEntriesObj.getJSONObject("pass_query_param");
				if(passParamObject.has("reference_field_vs_current_field"))
				{
					JSONObject fieldMappingObject=passParamObject.getJSONObject("reference_field_vs_current_field");
					allowNewEntryRelCompBean.setLookupPassParamsObj(fieldMappingObject);
				}
				// The mapping is applied first, so enable false replaces it with an empty object.
				// A disabled flag therefore wins even when a mapping is also given.
				if(passParamObject.has("enable"))
				{
					boolean isPassParamConfigured=passParamObject.getBoolean("enable");
					if(isPassParamConfigured==false)
					{
						allowNewEntryRelCompBean.setLookupPassParamsObj(new JSONObject());
					}
				}
			}
			break;
		case "view_type":
			((RelatedFormComponentBean)formCompBean).setViewType(FieldEnums.Subform_View_Type.getProperty(valueStr).getViewTypeInt());
			break;
		case "default_rows":
			RelatedFormComponentBean defaultRowsBean=(RelatedFormComponentBean)formCompBean;
			JSONObject defaultRowsObj=(JSONObject)value;
			if(defaultRowsObj.has("count"))
			{
				defaultRowsBean.setDefaultRows(defaultRowsObj.getInt("count"));
			}
			// A disabled default overrides any count. For example, {count:5, enable:false} first
			// sets 5, then 0.
			if(defaultRowsObj.has("enable") && !defaultRowsObj.getBoolean("enable"))
			{
				defaultRowsBean.setDefaultRows(0);
			}
			break;
		case "max_rows":
			JSONObject maxRowsObj=(JSONObject)value;
			RelatedFormComponentBean maxRowsBean=(RelatedFormComponentBean)formCompBean;
			if(maxRowsObj.has("count"))
			{
				maxRowsBean.setMaxRows(maxRowsObj.getInt("count"));
			}
			// A disabled maximum is stored as -1, overriding any count given in the same object.
			if(maxRowsObj.has("enable") && !maxRowsObj.getBoolean("enable"))
			{
				maxRowsBean.setMaxRows(-1);
			}
			break;
		case "subform_sort_config":
			RelatedFormComponentBean subformSortBean=(RelatedFormComponentBean)formCompBean;
			JSONObject sortObj=(JSONObject)value;
			if(sortObj.has("sort_type"))
			{
				subformSortBean.setSortType(FieldEnums.Subform_Sort_Type.getProperty(sortObj.getString("sort_type")).getSortTypeInt());
			}
			if(sortObj.has("sort_fields_info"))
			{
				// A LinkedHashMap keeps the sort fields in request order. A repeated link name
				// keeps its first position but takes the later direction.
				LinkedHashMap<String,Boolean> sortingFieldsMap=new LinkedHashMap<>(); 
				JSONArray sortFieldsArr=sortObj.getJSONArray("sort_fields_info");
				for(int indx=0;indx<sortFieldsArr.length();indx++)
				{
					JSONObject sortFieldObj=sortFieldsArr.getJSONObject(indx);
					sortingFieldsMap.put(sortFieldObj.getString("subform_field_link_name"),sortFieldObj.getBoolean("is_ascending"));
				}
				subformSortBean.setSortingFieldsMap(sortingFieldsMap);
			}
			// Checks the bean's sort type after any update, including one set earlier. Unless it
			// is FIELD_BASED, the sorting map is dropped, even if one was just supplied.
			if(subformSortBean.getSortType()!=FieldEnums.Subform_Sort_Type.FIELD_BASED.getSortTypeInt())
			{
				subformSortBean.setSortingFieldsMap(null);
			}
			break;
		case "ar_sets":
			String[] arSets=((JSONArray)value).toList().toArray(new String[0]);
			((LinkComponentBean)formCompBean).setARSetOptions(arSets);
			break;
		case "expression":
			if(componentType == 15) 
			{
				((ScriptComponentBean)formCompBean).setFormulaExpression(StringUtils.isEmpty(valueStr)?"\"\"":valueStr);
			}
			else
			{
				throw new Exception("Expression is not supported for field:"+componentType);
			}
			break;
		case "barcode_expression":
			if(componentType == 42)
			{
				((BarCodeComponentBean)formCompBean).setUserExpression(valueStr);
			}
			else
			{
				throw new Exception("Expression is not supported for field:"+componentType);
			}
			break;
		case "expression_data_type":
			if(componentType == 15)
			{
			ScriptComponentBean scriptCompBean=(ScriptComponentBean)formCompBean;
			// The data type is stored upper-cased. The formula field type is set only when
			// FormulaExpressionType maps it; otherwise the previous value stays.
			scriptCompBean.setExpDataType(valueStr.toUpperCase());
			ZCDBFormField.ComponentType formulaFieldType=FieldEnums.FormulaExpressionType.getDisplayType(valueStr.toUpperCase());
			if(formulaFieldType!=null)
			{
				scriptCompBean.setFormulaFieldType(formulaFieldType.getIntValue());
			}
			}
			else if(componentType == 42)
			{
				((BarCodeComponentBean)formCompBean).setFieldDataType(FieldEnums.DB_Data_Types.getPropertyFromDBDataType(valueStr).getDBType());
			}
			else
			{
				throw new Exception("Expression DataType is not supported for field:"+componentType);
			}
			break;
		case "barcode_expression_data_type":
			if(componentType == 42)
			{
				((BarCodeComponentBean)formCompBean).setFieldDataType(FieldEnums.DB_Data_Types.getPropertyFromDBDataType(valueStr).getDBType());
			}
			else
			{
				throw new Exception("Expression DataType is not supported for field:"+componentType);
			}
			break;
		case "barcode_type":
			FieldEnums.Barcode_Types property = FieldEnums.Barcode_Types.getProperty(valueStr);
			// An unrecognised barcode type name yields null and is rejected here.
			if(property == null) {
				throw new Exception("Barcode Type given is not in allowed list:"+valueStr);
			}
			((BarCodeComponentBean)formCompBean).setType(property.getType());
			break;
		case "dependent_fields":
			// The dependent fields are stored as the array's JSON text.
			formCompBean.setDependentFields(((JSONArray) value).toString());
			break;
		case "initial_value":
			// Routes by component type. Date, time and date-time beans use setDefaultValue, and
			// type 9 parses the string as a boolean. Every other type throws.
			if(componentType == 1) 
			{
				((SingleLineComponentBean)formCompBean).setInitialValue(valueStr);
			}
			else if(componentType==4) 
			{
				((EmailComponentBean)formCompBean).setInitialValue(valueStr);
			}
			else if(componentType==8) 
			{
				((PhoneNumberComponentBean)formCompBean).setInitialValue(valueStr);
			}
			else if(componentType==10)
			{
				((DateComponentBean)formCompBean).setDefaultValue(valueStr);
			}
			else if(componentType==11)
			{
				((TimeComponentBean)formCompBean).setDefaultValue(valueStr);
			}
			else if(componentType==22)
			{
				((DateTimeComponentBean)formCompBean).setDefaultValue(valueStr);
			}
			else if(componentType==5 || 
					componentType==19 || 
					componentType==7 || 
					componentType==6)
			{
				((NumberComponentBean)formCompBean).setInitialValue(valueStr);
			}
			else if(componentType==9) 
			{
				((DecisionBoxComponentBean)formCompBean).setIsChecked(Boolean.valueOf(valueStr));
			}
			else if(componentType==29)
			{
				((RelatedFormComponentBean)formCompBean).setDefaultValue(valueStr);
			}
			else
			{
				throw new Exception("InitialValue not Supported for CompType:"+componentType);
			}
			break;
		case "initial_values":
			if(componentType==13) 
			{
				// Only type 13 accepts a list, and the JSONArray itself is handed to the bean.
				JSONArray initialValuesArr=(JSONArray)value;
				((RelatedFormComponentBean)formCompBean).setInitialValueOptions(initialValuesArr);
			}
			else
			{
				throw new Exception("InitialValues not Supported for CompType:"+componentType);
			}
			break;
		case "currency_type":
			((NumberComponentBean)formCompBean).setCurrencyType(ZCDBFormField.CurrencyTypes.fromScriptValue(valueStr.toUpperCase()).getIntValue());
			break;
		case "allow_other_choice":
			((RelatedFormComponentBean)formCompBean).setOthersOption(FieldEnums.Allow_Other_Options.getProperty(Boolean.parseBoolean(valueStr)).getAllowOthersOptionsInt());
			break;
		case "display_field":
			((SystemLookupComponentBean)formCompBean).setAppearanceType(FieldEnums.SystemLookUpTemplate.fromValue(valueStr).getTemplateValue().replace("$", ""));
			break;
		case "user_group":
			((SystemLookupComponentBean)formCompBean).setSystemSelectType(FieldEnums.System_Select_Type.getPropertyFromName(valueStr).getSystemSelectTypeInt());
			break;
		case "default_country_config":
			JSONObject defaultCountryConfig=(JSONObject)value;
			// When disabled, the default country is cleared to null; when enabled, default_country
			// is required.
			if(defaultCountryConfig.getBoolean("enable"))
			{
				((PhoneNumberComponentBean)formCompBean).setDefaultCountry(defaultCountryConfig.getString("default_country"));
			}
			else
			{
				((PhoneNumberComponentBean)formCompBean).setDefaultCountry(null);
			}
			break;
		case "allowed_countries_config":
			JSONObject allowedCountriesConfig=(JSONObject)value;
			if(allowedCountriesConfig.getBoolean("enable"))
			{
				JSONArray allowedCountriesArr=allowedCountriesConfig.getJSONArray("allowed_countries");
				// Joins the allowed countries with commas. For example, ["IN","US"] becomes
				// "IN,US"; an empty array becomes an empty string.
				StringJoiner allowedCountriesJoiner=new StringJoiner(",");
				for(int i=0;i<allowedCountriesArr.length();i++)
				{
					allowedCountriesJoiner.add(allowedCountriesArr.getString(i));
				}
				((PhoneNumberComponentBean)formCompBean).setAllowedCountries(allowedCountriesJoiner.toString());
			}
			else
			{
				((PhoneNumberComponentBean)formCompBean).setAllowedCountries(null);
			}
			break;
		case "external_service":
			int externalService = ZohoIntegrationUtil.getServieInteger(valueStr);
			// -1 is getServieInteger's result for an unrecognised service name.
			if(externalService == -1) {
				throw new Exception("Not Supported Service:"+valueStr);
			}
			((ExternalComponentBean)formCompBean).setExternalService(externalService);
			break;
		case "external_module":
			// Reads external_service from the request object rather than the bean, so that key
			// must be present (getString throws otherwise), whatever order the keys are processed
			// in.
			int externalModuleService=ZohoIntegrationUtil.getServieInteger(fieldPropObj.getString("external_service"));
			int moduleOpr=ZohoIntegrationUtil.getModuleOperator(externalModuleService, valueStr);
			// When the service resolves to 2, the module becomes 19 whatever getModuleOperator
			// returned, so the -1 check below cannot fail for it.
			moduleOpr=externalModuleService==2?19:moduleOpr;
			if(moduleOpr == -1) {
				throw new Exception("Not Supported Module:"+valueStr);
			}
			((ExternalComponentBean)formCompBean).setExternalModule(moduleOpr);
			((ExternalComponentBean)formCompBean).setExternalField(moduleOpr);
			break;
		case "duration_in_seconds":
			// Component types 137 and 138 use different bean classes; any other type throws.
			if(componentType==137) 
			{
				((AudioComponentBean)formCompBean).setDuration((Integer)value);
			}
			else if(componentType==138) 
			{
				((VideoComponentBean)formCompBean).setDuration((Integer)value);
			}
			else
			{
				throw new Exception("DURATION_IN_SECONDS is not supported for field:"+componentType);
			}
			break;
		default:
			// Reached by a registered property with no method name and no matching case here.
			throw new RuntimeException("Unknown MethodIdentifier is provided:"+fieldProp.getMethodNameIdentifier());
		}	
	}
	
}
