/*
 * Builds a registry of the mobile capture settings a form field can carry. Each entry is an
 * LLMProperty with a key, a value type and a description that names the field types it applies to.
 * Each constructor call registers its instance in PROPERTIES, so the static block only needs to
 * construct entries, and the map is complete once the class is initialized.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class MobileCaptureSettingsProperty extends LLMProperty<FormFieldProperty>
{
    public MobileCaptureSettingsProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
                                         String description) {
        // The base constructor runs before the duplicate check. Because every call sits in the
        // static block, a repeated key throws during class initialization, which Java reports as
        // ExceptionInInitializerError.
        super(methodNameIdentifier, dataType, methodName, description);
        if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }

    /**
     * This field must stay above the static block because static initializers run in textual
     * order. Placed below it, the map would still be null when the constructors call containsKey.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static
    {
        // The first three settings list no Image type, get_input_on_form_load adds Image and AR,
        // and the remaining settings add Image.
        new MobileCaptureSettingsProperty("is_qrcode_user_input", Boolean.class, null, "Enable QR code input for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,URL.");
        new MobileCaptureSettingsProperty("is_barcode_user_input", Boolean.class, null, "Enable barcode input for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,URL.");
        new MobileCaptureSettingsProperty("disable_manual_input", Boolean.class, null, "Disable manual input for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,URL.");
        new MobileCaptureSettingsProperty("get_input_on_form_load", Boolean.class, null, "Get input on form load for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,Image,URL,AR.");
        MobileCaptureSettingsProperty defaultCameraProp = new MobileCaptureSettingsProperty("default_camera", String.class, null, "The default camera to be used for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,Image,URL.");
        // Restricts default_camera to the primary and secondary camera type names from FieldEnums.
        defaultCameraProp.setAllowedValues(new String[] {FieldEnums.Camera_Type.PRIMARY.getCameraTypeName(), FieldEnums.Camera_Type.SECONDARY.getCameraTypeName()});
        new MobileCaptureSettingsProperty("allow_switch_camera", Boolean.class, null, "Enable switch camera for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,Image,URL.");
        new MobileCaptureSettingsProperty("allow_gallery_access", Boolean.class, null, "Enable gallery access for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,Image,URL.");
        // Typed with the PreviewDurationProperty class instead of a scalar; that class's registry
        // holds the enable and duration_in_seconds keys.
        new MobileCaptureSettingsProperty("preview_duration", PreviewDurationProperty.class, null, "The preview duration for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,Image,URL.");
        new MobileCaptureSettingsProperty("submit_form_after_capture", Boolean.class, null, "Submit form after capture for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,Image,URL.");
    }
}
