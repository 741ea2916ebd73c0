/*
 * Describes one field of a service module and holds the tables that map field types between a
 * flow-side numbering and creator field type codes. ActionFieldInputType and ActionFieldType each
 * pair a flow number with a creator code. Their lookups scan values() in declaration order and
 * return the first match; they give null for null input and throw IllegalArgumentException when
 * nothing matches. The bean part is filled through setters. getCompleteJSON needs fieldType set
 * and writes the pick list only for drop down and multi select fields.
 */
package com.zoho.creator.iengine.dto;

import com.zoho.creator.iengine.dao.connector.ZCConnector;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleFieldInfo extends ZCBeanSupport {
    private final static Logger LOGGER = Logger.getLogger(ModuleFieldInfo.class.getName());

    /**
     * After filling, the static block replaces this map with an unmodifiable view, so any later
     * put throws UnsupportedOperationException.
     */
    private static Map<Integer, String> fieldTypeVsTypeString = new HashMap<>();

    static {
        // Keys are the creator field type codes, the same numbers the enums below carry as
        // creatorFieldType.
        fieldTypeVsTypeString.put(1, "Single Line");
        fieldTypeVsTypeString.put(3, "Multi Line");
        fieldTypeVsTypeString.put(4, "Email");
        fieldTypeVsTypeString.put(5, "Number");
        fieldTypeVsTypeString.put(7, "Percent");
        fieldTypeVsTypeString.put(9, "Decision box");
        fieldTypeVsTypeString.put(10, "Date");
        fieldTypeVsTypeString.put(13, "Multi Select");
        fieldTypeVsTypeString.put(18, "File upload");
        fieldTypeVsTypeString.put(19, "Decimal");
        fieldTypeVsTypeString.put(21, "Url");
        fieldTypeVsTypeString.put(22, "Date-Time");
        fieldTypeVsTypeString.put(24, "Rich Text");
        fieldTypeVsTypeString.put(29, "Drop Down");
        fieldTypeVsTypeString = Collections.unmodifiableMap(fieldTypeVsTypeString);
    }

    /**
     * Each constant is (flow input value, creator field type). Flow values 0 to 9 are each used
     * once, but creator codes repeat: INTEGER and LONG share 5, and FLOAT and DOUBLE share 19.
     */
    public enum ActionFieldInputType {
        STRING(0, 1),
        INTEGER(1, 5),
        FLOAT(2, 19),
        DOUBLE(3, 19),
        BOOLEAN(4, 9),
        LONG(5, 5),
        DATE(6, 10),
        EMAIL(7, 4),
        DATE_TIME(8, 22),
        FILE(9, 18);

        private int flowInputValue;
        private int creatorFieldType;

        public int getFlowInputValue() {
            return flowInputValue;
        }

        public int getCreatorFieldType() {
            return creatorFieldType;
        }

        /**
         * Example: 7 returns EMAIL, while 10 matches no constant and throws.
         */
        public static ActionFieldInputType getActionTypeForFlowInput(Integer fieldType) throws IllegalArgumentException {
            if (fieldType == null) {
                return null;
            }

            for (ActionFieldInputType t : ActionFieldInputType.values()) {
                // Compares with intValue, so an Integer holding 7 matches EMAIL by value, not by
                // reference.
                if (t.getFlowInputValue() == fieldType.intValue()) {
                    return t;
                }
            }
            throw new IllegalArgumentException(String.format("Given Action Field Type is not found %s", fieldType));
        }

        ActionFieldInputType(int flowInputValue, int creatorFieldType) {
            this.flowInputValue = flowInputValue;
            this.creatorFieldType = creatorFieldType;
        }
    }

    /**
     * Each constant is (flow field type, creator field type, supported). Flow value -2 is shared
     * by seven constants, and creator code 0 by LOOKUP_FIELDSET and LOOKUP, which decides what the
     * lookups below return.
     */
    public enum ActionFieldType {
        LOOKUP_FIELDSET(-1, 0, false),
        SINGLE_LINE_TEXT(0, 1, true),
        MULTI_LINE_TEXT(1, 3, true),
        NUMBER(2, 5, true),
        FLOAT(3, 19, true),
        BOOLEAN(4, 9, true),
        DATE_TIME(5, 22, false),
        DROP_DOWN(6, 29, true),
        LOOKUP(7, 0, false),
        RICH_TEXT_EDITOR(8, 24, true),
        DATE(9, 10, true),
        FILE(10, 18, false),
        MULTI_SELECT(-2, 13, true),
        EMAIL(-2, 4, true),
        PERCENTAGE(-2, 7, true),
        URL(-2, 21, true),
        TIME(-2, 11, true),
        EXTERNAL_SELECT_FIELD(-2, 41, false),
        LABEL_VALUE_DROPDOWN(-2, 32, false);

        private int flowFieldType;
        private int creatorFieldType;
        private boolean isSupportedType;

        public int getFlowFieldType() {
            return flowFieldType;
        }

        public int getCreatorFieldType() {
            return creatorFieldType;
        }

        public String getCreatorFieldTypeString() {
            // Null for codes absent from fieldTypeVsTypeString, such as 0, 11, 32 and 41.
            return fieldTypeVsTypeString.get(creatorFieldType);
        }

        /**
         * False for the lookup, date-time, file, external select and label-value dropdown
         * constants; only types that return true get operators.
         */
        public boolean isSupportedType() {
            return isSupportedType;
        }

        /**
         * The search operators a field of a supported creator type allows (each one); null for a
         * type not supported.
         */
        public static ZCConnector.FieldOperators[] getFieldOperatorsForFieldType(int creatorFieldType) {
            for (ActionFieldType t : ActionFieldType.values()) {
                // Every supported match yields the same array of all FieldOperators values, so the
                // type decides only between that array and null.
                if (t.getCreatorFieldType() == creatorFieldType && t.isSupportedType()) {
                    return ZCConnector.FieldOperators.values();
                }
            }
            return null;
        }

        /**
         * The operators of each supported creator field type, by type.
         */
        public static Map<Integer, ZCConnector.FieldOperators[]> getFieldOperatorsMap() {
            Map<Integer, ZCConnector.FieldOperators[]> fieldOperatorsMap = new LinkedHashMap<>();
            // Keys follow declaration order, so the first entry is 1 (SINGLE_LINE_TEXT). The
            // supported creator codes are all distinct, so no entry overwrites another.
            for (ActionFieldType t : ActionFieldType.values()) {
                if (t.isSupportedType()) {
                    fieldOperatorsMap.put(t.getCreatorFieldType(), getFieldOperatorsForFieldType(t.getCreatorFieldType()));
                }
            }
            return fieldOperatorsMap;
        }

        public static ActionFieldType getActionFieldWithFlowValue(Integer fieldType) throws IllegalArgumentException {
            if (fieldType == null) {
                return null;
            }

            // The first match is returned, so -2 always yields MULTI_SELECT and never EMAIL, URL
            // or the other -2 constants.
            for (ActionFieldType t : ActionFieldType.values()) {
                if (t.getFlowFieldType() == fieldType.intValue()) {
                    return t;
                }
            }
            // Example: 11 matches no flow value and reaches this throw.
            throw new IllegalArgumentException(String.format("Given Action Field Type is not found %s", fieldType));
        }

        public static ActionFieldType getActionFieldWithCreatorValue(Integer fieldType) throws IllegalArgumentException {
            if (fieldType == null) {
                return null;
            }

            // The first match wins here too: 0 yields LOOKUP_FIELDSET, never LOOKUP, and 19 yields
            // FLOAT.
            for (ActionFieldType t : ActionFieldType.values()) {
                if (t.getCreatorFieldType() == fieldType.intValue()) {
                    return t;
                }
            }
            throw new IllegalArgumentException(String.format("Given Action Field Type is not found %s", fieldType));
        }

        ActionFieldType(int flowFieldType, int creatorFieldType, boolean isSupportedType) {
            this.flowFieldType = flowFieldType;
            this.creatorFieldType = creatorFieldType;
            this.isSupportedType = isSupportedType;
        }
    }

    /**
     * Codes 1 and 2. fromValue maps a code back, gives null for null and throws for any other
     * number.
     */
    public enum FieldType {
        USER_FIELD(1),
        SYSTEM_FIELD(2);

        private int value;

        public int getValue() {
            return value;
        }

        public static FieldType fromValue(Integer type) throws IllegalArgumentException {
            if (type == null) {
                return null;
            }
            for (FieldType t : FieldType.values()) {
                if (t.getValue() == type.intValue()) {
                    return t;
                }
            }
            throw new IllegalArgumentException(String.format("Given Type is not found %s", type));
        }

        FieldType(int value) {
            this.value = value;
        }
    }

    private Long id;
    private String linkName;
    private String displayName;
    private String apiLinkName;
    private ActionFieldType fieldType;
    private FieldType type;
    /**
     * Options for drop down and multi select fields; written to the JSON only for those two types.
     */
    private JSONArray pickListValues;
    private boolean isMandatory;
    private boolean isIdentifier;
    private boolean isSearchable;
    private boolean isReportOnlyField;
    /**
     * Set on its own; setting type to SYSTEM_FIELD does not change this flag.
     */
    private boolean isSystemField = false;
    private JSONObject customProperties;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getApiLinkName() {
        return apiLinkName;
    }

    public void setApiLinkName(String apiLinkName) {
        this.apiLinkName = apiLinkName;
    }

    public ActionFieldType getFieldType() {
        return fieldType;
    }

    public void setFieldType(ActionFieldType componentType) {
        this.fieldType = componentType;
    }

    public FieldType getType() {
        return type;
    }

    public void setType(FieldType type) {
        this.type = type;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public boolean isIdentifier() {
        return isIdentifier;
    }

    public void setIdentifier(boolean isIdentifier) {
        this.isIdentifier = isIdentifier;
    }

    public boolean isSearchable() {
        return this.isSearchable;
    }

    public void setSearchable(boolean isSearchable) {
        this.isSearchable = isSearchable;
    }

    public boolean isReportOnlyField() {
        return isReportOnlyField;
    }

    public void setReportOnlyField(boolean isReportOnlyField) {
        this.isReportOnlyField = isReportOnlyField;
    }

    public boolean isSystemField() {
        return isSystemField;
    }

    public void setSystemField(boolean isSystemField) {
        this.isSystemField = isSystemField;
    }

    public JSONObject getCustomProperties() {
        return customProperties;
    }

    public void setCustomProperties(JSONObject customProperties) {
        this.customProperties = customProperties;
    }

    public void setCustomProperty(String property, Object value) throws JSONException {
        // The object is created on first use, so callers need not set customProperties first. A
        // second call with the same property replaces the earlier value.
        if (this.customProperties == null) {
            this.customProperties = new JSONObject();
        }
        this.customProperties.put(property, value);
    }
    public boolean isPickListTypeField() {
    	// Throws NullPointerException while fieldType is unset.
    	return isPickListTypeField(this.fieldType.getCreatorFieldType());
    }
    /**
     * Compares creator codes only, so it is true for 29 and 13. It takes a raw code, where
     * isStaticPickListTypeField checks the enum held by this object.
     */
    public static boolean isPickListTypeField(int fieldType) {
    	return ((fieldType == ActionFieldType.DROP_DOWN.getCreatorFieldType())
                || (fieldType == ActionFieldType.MULTI_SELECT.getCreatorFieldType()));
    }
    /**
     * True for the pick lists whose options are kept with the field (drop down and multi select),
     * as against options fetched from the service; false while fieldType is unset.
     */
    public boolean isStaticPickListTypeField() {
        return this.fieldType == ActionFieldType.DROP_DOWN || this.fieldType == ActionFieldType.MULTI_SELECT;
    }
    public JSONArray getPickListValues() {
        return this.pickListValues;
    }

    public void setPickListValues(JSONArray pickListValues) {
        this.pickListValues = pickListValues;
    }

    @Override
    public JSONObject getCompleteJSON() {
        // fieldType is written as its creator code, for example 29 for DROP_DOWN rather than the
        // flow number 6.
        JSONObject fieldJSON = new JSONObject();
        try {
            fieldJSON.put("displayName", displayName);
            fieldJSON.put("linkName", linkName);
            fieldJSON.put("apiLinkName", apiLinkName);
            // A null fieldType throws here. The catch logs it, and the result keeps only the three
            // names already put.
            fieldJSON.put("fieldType", this.fieldType.getCreatorFieldType());
            if (this.isPickListTypeField()) {
                // When pickListValues is null, org.json leaves the key out rather than writing
                // null.
                fieldJSON.put("pickListValues", this.pickListValues);
            }
            // isMandatory is the only flag written; the identifier, searchable, report-only and
            // system flags stay out of the JSON.
            fieldJSON.put("isMandatory", isMandatory);
        } catch (Exception e) {
            // Any exception is logged and the partly filled object is returned, never thrown.
            LOGGER.log(Level.SEVERE, "EXCEPTION OCCURED WHILE FILLING MODULE FIELD INFO JSON", e);
        }

        return fieldJSON;
    }
}
