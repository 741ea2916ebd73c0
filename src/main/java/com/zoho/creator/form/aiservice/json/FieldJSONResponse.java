/*
 * Turns one form field bean into a JSON description of its settings. getInstance picks a subclass
 * from the field's component type, falls back to DefaultJSONResponse when no case matches, and
 * wraps the result in AIFieldsJSONResponse when the field has a Zia type. getAllProperties then
 * writes the keys shared by all fields and lets the subclass add its own keys. The overridable
 * is...Supported checks decide which shared keys appear, and the stateful flag computed once in
 * the constructor limits the encryption, unique and PII keys to normal stateful forms.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.Objects;

import org.json.JSONObject;

public abstract class FieldJSONResponse {
	
	/**
	 * All property reads go through this bean; subclasses reach it through getFormCompBean and
	 * cast it to their own bean type.
	 */
	private final DelugeFormComponentBean formCompBean;
	
	/**
	 * Read once at construction and unboxed; only the encryption and unique support checks use it.
	 */
	private final int dbComponentType;
	
	/**
	 * Set once in the constructor; a form outside the normal category leaves both this flag and
	 * isNormalStatelessForm false.
	 */
	private boolean isNormalStatefulForm;
	
	protected boolean isNormalStatelessForm;
	
	protected FieldJSONResponse(DelugeFormComponentBean formCompBean) {
		this.formCompBean = formCompBean;
		this.dbComponentType = formCompBean.getComponentType();

        FormBean formBean = formCompBean.getFormBean();
        // Both flags require the normal category, so for any other category neither is set,
        // whatever the form type.
        isNormalStatefulForm = FormEnums.Form_Type.isStateFulForm(formBean.getFormType()) && FormEnums.FormCategory.isNormalForm(formBean.getFormCategory());
        isNormalStatelessForm = FormEnums.Form_Type.isStateLessForm(formBean.getFormType()) && FormEnums.FormCategory.isNormalForm(formBean.getFormCategory());
	
	}
	public static FieldJSONResponse getInstance(DelugeFormComponentBean formCompBean) {
		
		int componentType = formCompBean.getComponentType();
		FieldJSONResponse obj = null;
		
		// Each case builds the subclass for its type codes. Types with no case, and type 39 whose
		// link field type is not 4, leave obj null for the fallback below.
		switch (componentType) {
        case 1:{
            obj = new SingleLineFieldJSONResponse(formCompBean);
            break;
        }case 3:{
            obj = new MultiLineFieldJSONResponse(formCompBean);
            break;
            
		}case 4:{
			obj = new EmailLineFieldJSONResponse(formCompBean);
			break;
		}case 8:{
			obj = new PhoneNumberFieldJSONResponse(formCompBean);
			break;
		}case 9:{
			obj = new DecisionBoxFieldJSONResponse(formCompBean);
			break;
		}case 10:{
			obj = new DateFieldJSONResponse(formCompBean);
			break;
		}case 11:{
			obj = new TimeFieldJSONResponse(formCompBean);
			break;
		}case 5, 6, 7, 19:{
			obj = new NumericFieldJSONResponse(formCompBean);
			break;
		}case 12, 13, 29, 37:{
			// The cast requires beans of these types to be RelatedFormComponentBean, or a
			// ClassCastException is thrown. The checks run in order: subform wins over
			// integration, integration over lookup, and anything left becomes a select field.
			RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) formCompBean;
			if (relCompBean.isSubForm()) {
				obj = new SubformFieldJSONResponse(formCompBean);
			}
			else if (relCompBean.isIntegrationField()) {
				obj = new IntegrationFieldJSONResponse(formCompBean);
			} else if (relCompBean.isLookup()) {
				obj = new LookupFieldJSONResponse(formCompBean);
			} else {
				obj = new SelectFieldJSONResponse(formCompBean);
			}
			break;
		}case 14:{
			obj = new PlainTextFieldJSONResponse(formCompBean);	
			break;
		}
		case 15: {
			obj = new FormulaFieldJSONResponse(formCompBean);
			break;
		}
		
		case 30:{
			obj = new UsersFieldJSONResponse(formCompBean);
			break;
		}
		case 31:{
			obj = new AutoNumberFieldJSONResponse(formCompBean);
			break;
		}
		case 24:{
			obj = new RichTextFieldJSONResponse(formCompBean);
			break;
		}
		case 25:{
			obj = new ExternalFieldJSONResponse(formCompBean);
			break;
		}
		case 18, 43:{
			obj = new FileUploadFieldJSONResponse(formCompBean);
			break;
		}
		case 21:{
			obj = new URLFieldJSONResponse(formCompBean);
			break;
		}
		case 20, 44:{
			obj = new ImageFieldJSONResponse(formCompBean);
			break;
		}
		case 22:{
			obj = new DateTimeFieldJSONResponse(formCompBean);
			break;
		}
		case 33:{
			obj = new CompositeFieldJSONResponse(formCompBean);
			break;
		}
		case 34:{
			obj = new AddressFieldJSONResponse(formCompBean);
			break;
		}
		case 36:{
			obj = new SignatureFieldJSONResponse(formCompBean);
			break;
		}
		case 35: {
            obj = new SectionFieldJSONResponse(formCompBean);
            break;
        }
        
		case 39: {
			LinkComponentBean linkCompBean = (LinkComponentBean) (Object) formCompBean;
            // Only link field type 4 gets its own subclass; other link fields leave obj null and
            // end up with the default response.
            if (linkCompBean.getLinkFieldType() == 4) {
                obj = new ARFieldJSONResponse(formCompBean);
            }
            break;
        }
        case 137: {
            obj = new AudioFieldJSONResponse(formCompBean);
            break;
        }
        case 138: {
            obj = new VideoFieldJSONResponse(formCompBean);
            break;
        }
        case 42: {
            obj = new BarcodeFieldJSONResponse(formCompBean);
            break;
        }
        
		default:
			break;
			
		}

        // The fallback runs before the Zia wrap, so AIFieldsJSONResponse always receives a
        // non-null inner response.
        if (Objects.equals(obj, null)) {
            obj = new DefaultJSONResponse(formCompBean);
        }
        // Wrapping replaces obj, so for a Zia-typed field the caller gets the AI wrapper around
        // the type-specific or default response.
        if (formCompBean.getZiaType() != null) {
            obj = new AIFieldsJSONResponse(formCompBean, obj);
        }
		return obj;
	}
	
	protected DelugeFormComponentBean getFormCompBean() {
		return formCompBean;
	}
	
	/**
	 * Common keys are written first and the subclass keys afterwards, so a subclass that puts an
	 * existing key replaces the shared value.
	 */
	public JSONObject getAllProperties() throws Exception {
		JSONObject json = new JSONObject();
		
		fillCommonProperties(json);
		fillSpecificProperties(json);
		
		return json;
	}

	protected abstract void fillSpecificProperties(JSONObject json) throws Exception;
	
	private void fillCommonProperties(JSONObject json) throws Exception {
		json.put("link_name", formCompBean.getLabelName());
		json.put("display_name", formCompBean.getDisplayName());
		FieldEnums.FieldUISpecificComponentType fieldUISpecificComponentType = FormBuilderUtil.getFieldUISpecificComponent(formCompBean);
		json.put("component_type", fieldUISpecificComponentType.getName());
		JSONObject positionJson = new JSONObject();
		positionJson.put("sequence_number", formCompBean.getSequenceNumber());
		positionJson.put("row", formCompBean.getFieldRow());
		// A field with a row (row not -1) reports its own column, otherwise the display column.
		// For example, row 2 with column 1 gives column 1, while row -1 reports getDisplayColumn.
		positionJson.put("column", formCompBean.getFieldRow() != -1 ? (int) formCompBean.getFieldColumn() : formCompBean.getDisplayColumn().intValue());
		json.put("position", positionJson);
		if (isWidthPropertySupported()) {
			JSONObject widthJSON = new JSONObject();
			// The size code becomes a width category name; only the CUSTOM category also gets
			// width_in_pixel.
			widthJSON.put("category", ZohoCreatorUtil.getFieldSize(Integer.valueOf(formCompBean.getFieldSize())));
			if (widthJSON.getString("category").equals(FieldEnums.Field_Width.CUSTOM.getFieldWidthName())) {
				widthJSON.put("width_in_pixel", formCompBean.getWidth());
			}
			json.put("width", widthJSON);
		}
		if (isMandatoryPropertySupported()) {
			json.put("is_mandatory", formCompBean.isMandatory());
		}
		// The encryption, unique and PII keys are emitted only for normal stateful forms, and then
		// only when the matching support check allows them.
		if (isNormalStatefulForm) {
	        if (isEncryptionPropertySupported()) {
	        	json.put("is_ephi", formCompBean.getIsEphi());
	        }
	        if (isUniquePropertySupported()) {
	        	json.put("is_unique", formCompBean.getIsUnique());
			}
	        if (isPIIPropertySupported()) {
	        	json.put("is_pii", formCompBean.getIsPii());
			}
		}
		if (isAdminOnlyPropertySupported()) {
			json.put("is_admin_only", formCompBean.getIsHidden());
		}
		if (isDescriptionPropertySupported()) {
			JSONObject descObj = new JSONObject();
			// The description type code is mapped to its Field_Description name; intValue is
			// called on it, so it must be non-null whenever descriptions are supported.
			descObj.put("type", FieldEnums.Field_Description.getProperty(formCompBean.getDescriptionType().intValue()).getFieldDescriptionName());
			descObj.put("message", formCompBean.getDescription());
			
			json.put("description", descObj);
		}
		FormBean frmBean = formCompBean.getFormBean();
		// Only third-party forms report which data-source field backs this field.
		if (frmBean.getIsThirdPartyForm()) {
			json.put("datasource_field_link_name", formCompBean.getDataSourceFieldLinkName());
		}
	}
	
	/**
	 * Helper for subclasses that call it. The settings object is attached to json before it is
	 * filled, so every later put on it shows up in the output. The method stops early at three
	 * points, so some types get a smaller object.
	 */
	protected void fillMobileCaptureRelatedProperties(JSONObject json) {
		
	    // Zia-typed fields get no mobile_capture_settings key at all.
	    if(formCompBean.getZiaType() != null) {
	        return;
	    }
	    
		JSONObject mobileCapturePropObj = new JSONObject();
		json.put("mobile_capture_settings", mobileCapturePropObj);
		
		mobileCapturePropObj.put("get_input_on_form_load", formCompBean.getIsShownOnload());
		// Type 39 with link field type 4, the case that getInstance routes to ARFieldJSONResponse,
		// keeps only get_input_on_form_load.
		if (formCompBean.getComponentType().intValue() == 39 && ((LinkComponentBean) (Object) formCompBean).getLinkFieldType() == 4) {
			return;
		}
		mobileCapturePropObj.put("default_camera", FieldEnums.Camera_Type.getProperty(formCompBean.getDefaultCamera().intValue()).getCameraTypeName());
		mobileCapturePropObj.put("allow_switch_camera", formCompBean.getSwitchCamera());
		mobileCapturePropObj.put("allow_gallery_access", formCompBean.getIsGallery());
		mobileCapturePropObj.put("submit_form_after_capture", formCompBean.getIsSubmitAfterScan());
		
		JSONObject previewDurationConfig = new JSONObject();
		
		// Zero or more counts as enabled with that duration; for example, 5 gives enable true and
		// duration_in_seconds 5. A negative value such as -1 gives only enable false.
		if (formCompBean.getPreviewDuration().intValue() >= 0) {
			previewDurationConfig.put("enable", true);
			previewDurationConfig.put("duration_in_seconds", formCompBean.getPreviewDuration());
		} else {
			previewDurationConfig.put("enable", false);
		}
		mobileCapturePropObj.put("preview_duration", previewDurationConfig);
		
		// Type 20 stops here, so it gets the camera and preview settings but no QR, barcode or
		// manual-input flags.
		if (formCompBean.getComponentType().intValue() == 20) {
			return;
		}
		
		mobileCapturePropObj.put("is_qrcode_user_input", formCompBean.getIsQrcode());
		mobileCapturePropObj.put("is_barcode_user_input", formCompBean.getIsBarcode());
		mobileCapturePropObj.put("disable_manual_input", formCompBean.getDisableManual());
	}
	
	//Overridable support checks start from here.
	
	protected boolean isEncryptionPropertySupported() {
		// Support depends on whether the component type is in a shared list; noDuplicateColumnList
		// plays the same role for is_unique below.
		return Fields.earSupportedFieldsList.contains(dbComponentType);
	}
	
	protected boolean isPIIPropertySupported() {
		// The default is true; subclasses such as FormulaFieldJSONResponse override these checks
		// to drop a shared key.
		return true;
	}
	
	protected boolean isMandatoryPropertySupported() {
		return true;
	}
	
	protected boolean isUniquePropertySupported() {
		return Fields.noDuplicateColumnList.contains(dbComponentType);
	}
	
	protected boolean isDescriptionPropertySupported() {
		return true;
	}
	
	protected boolean isAdminOnlyPropertySupported() {
		return true;
	}
	
	protected boolean isWidthPropertySupported() {
		return true;
	}
	
}
