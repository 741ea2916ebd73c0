/*
 * Wraps a stored bit-flag mask and one feature's bit, found by its string key through the nested
 * enum, to test, set or clear that bit. enableFeature and disableFeature return a new mask and
 * leave the stored value as it was.
 */
package com.zoho.creator.featureprop;

public class FormProperty {

    public static final long DEFAULT_FEATURE_PROPERTY_VALUE = 0;

    private long featureValue;
    private long value;

    public FormProperty(String featureName, long value) {
        // An unknown key makes getProperty return null, so this line then throws a
        // NullPointerException.
        this.featureValue = PROPERTY.getProperty(featureName).getNumValue();
        this.value = value;
    }

    public Boolean isFeatureEnabled() {
        return (this.value & this.featureValue) != 0;
    }

    public long enableFeature() {
        // For example, value 64 with GEO_LOCATION (8) gives 72, and a value that already has the
        // bit comes back unchanged.
        return isFeatureEnabled() ? this.value : this.value | this.featureValue;
    }

    public long disableFeature() {
        // XOR clears the bit only because the bit is known to be set here: 72 with bit 8 gives 64.
        return isFeatureEnabled() ? this.value ^ this.featureValue : this.value;
    }

    public enum PROPERTY {
        /**
         * Each numValue is a distinct power of two, so the flags share one mask without overlap.
         */
        NEW_GENERATE_JS(1, "FORM_NEWGENERATEJS_PROPERTY"), GEO_LOCATION(8l, "FORM_GEO_LOCATION"), IP_ADDRESS_CAPTURE(32l, "FORM_IP_ADDRESS_CAPTURE"), SAVE_DRAFT(64, "FORM_SAVE_DRAFT"),
        FOCUS_NAVIGATION(128, "FORM_FOCUS_NAVIGATION"), PREVENT_SUBMIT_ON_ENTER_KEY(256, "PREVENT_FORM_SUBMIT_ON_ENTER_KEY")
        ,CUSTOM_ALIGNMENT(512, "CUSTOM_ALIGNMENT"), CARD_SCANNER(1024, "FORM_CARD_SCANNER"), RECORD_AUDIT(2048, "FORM_RECORD_AUDIT"),
        DISABLE_RECURSIVE_CLIENT_SIDE_CALL(4096, "FORM_DISABLE_RECURSIVE_CLIENT_SIDE_CALL");

        private long numValue;
        private String strValue;

        private PROPERTY(long numValue, String strValue) {
            this.numValue = numValue;
            this.strValue = strValue;
        }

        public long getNumValue() {
            return this.numValue;
        }

        public String getStringValue() {
            return this.strValue;
        }

        public static PROPERTY getProperty(String strValue) {
            for (PROPERTY prop : values()) {
                // The key must match exactly, and a null key throws on this call.
                if (strValue.equals(prop.getStringValue())) {
                    return prop;
                }
            }
            return null;
        }
    }
}
