/*
 * Enums for a permission's type and a module's kind. Jackson hooks on both write them to JSON as
 * lowercase strings and read them back more loosely than they are written.
 */
package com.zoho.creator.authz.aiservice.constants;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public class PermissionEnums {

    // Enum for TYPE
    public enum TYPE {
        USERS("users", 1, "Users_Permissions"),
        PORTAL("portal", 2, "Customer_Portal");

        private final String stringValue;
        private final int intValue;
        private final String dsText;

        TYPE(String stringValue, int intValue, String dsText) {
            this.stringValue = stringValue;
            this.intValue = intValue;
            this.dsText = dsText;
        }

        public String getStringValue() {
            return stringValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getDsText() {
            return dsText;
        }

        /**
         * Exact, case-sensitive match on the string value; an unknown or null value throws
         * IllegalArgumentException.
         */
        public static TYPE getFromStringValue(String value) {
            for (TYPE type : TYPE.values()) {
                if (type.stringValue.equals(value)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid string value for TYPE: " + value);
        }

        @JsonValue
        public String toJson() {
            return stringValue;
        }

        /**
         * Accepts the string value in any case or the numeric code as text, so "PORTAL", "portal",
         * 2 and "2" all give PORTAL; null gives null and anything else throws.
         */
        @JsonCreator
        public static TYPE fromJson(Object value) {
            if (value == null) return null;
            for (TYPE t : TYPE.values()) {
                if (t.stringValue.equalsIgnoreCase(value.toString()) || String.valueOf(t.intValue).equals(value.toString())) {
                    return t;
                }
            }
            throw new IllegalArgumentException("Invalid TYPE: " + value);
        }



        /**
         * Unlike the string lookup, an unknown code returns null instead of throwing.
         */
        public static TYPE getFromIntValue(int value) {
            for (TYPE type : TYPE.values()) {
                if (type.intValue == value) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum MODULE_TYPE {
        FORM, // 0 corresponds to FORM
        PAGE; // 1 corresponds to PAGE

        @JsonValue
        public String toJson() {
            return name().toLowerCase();
        }

        /**
         * Upper-cases the input before valueOf, so "page" gives PAGE; an unknown name throws
         * IllegalArgumentException and null throws NullPointerException.
         */
        @JsonCreator
        public static MODULE_TYPE fromJson(String value) {
            return MODULE_TYPE.valueOf(value.toUpperCase());
        }
    }
}
