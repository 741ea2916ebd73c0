/*
 * Packs per-page text extraction flags into a long bitmask in which each enum constant owns one
 * bit, with static helpers to test, set or clear a bit.
 */
package com.zoho.creator.documentprocessor;

public class DocumentPageProperty {
    public enum TextExtractionProperty {
        HAS_CONTINUATION(1L, "HAS_CONTINUATION"),
        HAS_IMAGE(2L, "HAS_IMAGE");

        private long numValue;
        private String strValue;
        TextExtractionProperty(long numValue, String strValue) {
            this.numValue = numValue;
            this.strValue = strValue;
        }

        public long getNumValue() {
            return numValue;
        }

        public String getStringValue() {
            return strValue;
        }

        /**
         * Matches the exact string name and returns null when no constant matches.
         */
        public static TextExtractionProperty getProperty(String strValue) {
            for(TextExtractionProperty property : TextExtractionProperty.values()){
                if (strValue.equals(property.getStringValue())){
                    return property;
                }
            }
            return null;
        }
    }

    /**
     * Changes the value only when the bit's state differs: enabling uses OR, and disabling uses
     * XOR on a set bit. So 3 with HAS_IMAGE disabled becomes 1, and 1 with HAS_IMAGE disabled
     * stays 1.
     */
    public static long updateProperty(long value, TextExtractionProperty property, Boolean isEnable) {
        boolean isPropertyEnabled = hasProperty(property, value);
        if (isEnable && !isPropertyEnabled) {
            value = value | property.getNumValue();
        } else if (!isEnable && isPropertyEnabled) {
            value = value ^ property.getNumValue();
        }

        return value;
    }

    public static Boolean hasProperty(TextExtractionProperty property, long value) {
        return (value & property.getNumValue()) != 0;
    }

    /**
     * Builds a fresh mask holding just the given bit, or 0 when disabling, and ignores any other
     * flags.
     */
    public static long updateProperty(TextExtractionProperty property, Boolean isEnable) {
        long propertyValue = 0;
        if (isEnable) {
            propertyValue = property.getNumValue();
        } else {
            propertyValue = 0;
        }

        return propertyValue;
    }
}
