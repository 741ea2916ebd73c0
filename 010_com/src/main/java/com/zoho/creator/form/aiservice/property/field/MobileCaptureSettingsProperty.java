/*
 * Defines the sub-keys of a field's mobile_capture_settings value as a separate catalogue. Each
 * constructor call in the static block registers one MobileCaptureSettingsProperty in this class's
 * own PROPERTIES map, apart from FormFieldProperty.PROPERTIES. Most entries are boolean flags
 * limited by the regex true|false; default_camera accepts only two camera names, and
 * preview_duration takes a nested PreviewDurationProperty value.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class MobileCaptureSettingsProperty extends LLMProperty<FormFieldProperty> {
	/**
	 * A repeated key throws RuntimeException before registration, and inside the static block that
	 * aborts class initialisation.
	 */
	public MobileCaptureSettingsProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier,(Class) dataType,methodName, description);
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -"+methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier,this);
	}

	/**
	 * Must stay above the static block, because static initialisers run in textual order and the
	 * constructor needs this map already created.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
	static{
		new MobileCaptureSettingsProperty("is_qrcode_user_input", Boolean.class,null, "Enable QR code input for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,URL.").setAllowedValuesRegex("true|false");
		new MobileCaptureSettingsProperty("is_barcode_user_input", Boolean.class,null, "Enable barcode input for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,URL.").setAllowedValuesRegex("true|false");
		new MobileCaptureSettingsProperty("disable_manual_input", Boolean.class,null, "Disable manual input for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,URL.").setAllowedValuesRegex("true|false");
		new MobileCaptureSettingsProperty("get_input_on_form_load", Boolean.class,null, "Get input on form load for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,Image,URL,AR.").setAllowedValuesRegex("true|false");
		// Only the names of the PRIMARY and SECONDARY camera constants are accepted.
		new MobileCaptureSettingsProperty("default_camera", String.class,null, "The default camera to be used for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,Image,URL.").setAllowedValues(new String[]{FieldEnums.Camera_Type.PRIMARY.getCameraTypeName(), FieldEnums.Camera_Type.SECONDARY.getCameraTypeName()});
		new MobileCaptureSettingsProperty("allow_switch_camera", Boolean.class,null, "Enable switch camera for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,Image,URL.").setAllowedValuesRegex("true|false");
		new MobileCaptureSettingsProperty("allow_gallery_access", Boolean.class,null, "Enable gallery access for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,Image,URL.").setAllowedValuesRegex("true|false");
		// The only sub-key whose value is a nested property class instead of a boolean or a
		// string.
		new MobileCaptureSettingsProperty("preview_duration", PreviewDurationProperty.class,null, "The preview duration for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,Image,URL.");
		new MobileCaptureSettingsProperty("submit_form_after_capture", Boolean.class,null, "Submit form after capture for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,Image,URL.").setAllowedValuesRegex("true|false");

	}
}
