/*
 * Maps form-field settings between integer codes, display strings and the data types used by
 * formula expressions and deluge. Most enums pair each constant with fixed values and offer static
 * lookups that scan values() in declaration order. The integer lookups in Barcode_Types and
 * DB_Data_Types throw IllegalArgumentException for unknown codes, while the string lookups in
 * Barcode_Types and FormulaExpressionType return null. FormulaExpressionType links an expression
 * data type to a ComponentType, a deluge data type and a data-model type, and its helpers convert
 * among these. AIFields turns its own small numbers into FieldUISpecificComponentType codes, and
 * ImageProperty treats a long as a set of feature bits.
 */
package com.zoho.creator.edit.form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;

public class FieldEnums {
    
    /**
     * Each constant carries a numeric value from 1 to 5 and a name spelled the same as the
     * constant itself.
     */
    public enum FieldModelType {
        SIMPLE_FIELD(1,"SIMPLE_FIELD"),
        RELATED_FIELD(2,"RELATED_FIELD"),
        NO_DATA_FIELD(3,"NO_DATA_FIELD"),
        LINK_FIELD(4,"LINK_FIELD"),
        COMPOSITE_FIELD(5,"COMPOSITE_FIELD");

        private final int modelTypeValue;
        private final String  modelTypeName;
        
        private FieldModelType(int modelTypeValue,String modelTypeName){
           this.modelTypeValue = modelTypeValue;
           this.modelTypeName = modelTypeName;   
        }

        public int getModelTypeValue() {
            return modelTypeValue;
        }

        public String getModelTypeName() {
            return modelTypeName;
        }
        /**
         * The model type is read from the ComponentType resolved for the given code, so the
         * mapping from component code to model type lives in ZCDBFormField.ComponentType rather
         * than in this enum.
         */
        public static int getModelTypeForComponentType(int componentType) {
            return ZCDBFormField.ComponentType.fromValue(componentType).getModelType().getModelTypeValue();
        }
    }
    
    public enum FieldDBComponentType {
    }
    
    /**
     * The constructor takes the deluge name before the maximum length, which is the reverse of the
     * order of the fields below.
     */
    public enum Barcode_Types {
        EAN_8(1,"EAN-8",8),
        EAN_13(2,"EAN-13",13),
        UPC_A(3,"UPC-A",12),
        UPC_E(4,"UPC-E",8),
        QR_CODE(5,"QR Code",2953),
        CODE_128(6,"Code-128",48);

        private final Integer type;
        private final Integer maxLength;
        private final String delugeName;

        Barcode_Types(int type, String delugeName, int maxLength) {
            this.type = type;
            this.delugeName = delugeName;
            this.maxLength = maxLength;
        }

        public int getType() {
            return type;
        }

        public String getDelugeName() {
            return delugeName;
        }

        /**
         * A QR code held in a VARCHAR column is capped at 255 instead of 2953. For example,
         * QR_CODE.getMaxLength(1) returns 255, QR_CODE.getMaxLength(2) returns 2953, and EAN_13
         * returns 13 for any argument. dbDataType must be non-null for QR_CODE because equals is
         * called on it; for the other types the && short-circuits before it is read.
         */
        public int getMaxLength(Integer dbDataType) {
            if ((getType() == QR_CODE.getType()) && (dbDataType.equals(DB_Data_Types.VARCHAR.getDBType()))) {
                return 255;
            } else{
                return maxLength;
            }
        }

        /**
         * To get the Barcode_Types value as enum constant from existing integer value.
         * @throws IllegalArgumentException.
         */
        public static Barcode_Types getProperty(int type) {
            // Type codes run from 1 to 6 and are unique, so at most one constant can match.
            for (Barcode_Types property : Barcode_Types.values()) {
                if (type == property.getType()) {
                    return property;
                }
            }
            throw new IllegalArgumentException("Invalid BarcodeType: " + type);

        }
        
        /**
         * Matching is exact and case-sensitive, for example "QR Code" and not "QR_CODE". Unlike
         * the int overload, an unknown name returns null, and a null name throws
         * NullPointerException.
         */
        public static Barcode_Types getProperty(String delugeName) {
            for (Barcode_Types property : Barcode_Types.values()) {
                if (delugeName.equals(property.getDelugeName())) {
                    return property;
                }
            }
            return null;
        }
    }

    /**
     * VARCHAR has code 1 and TEXT has code 2; Barcode_Types.getMaxLength compares against the
     * VARCHAR code.
     */
    public enum DB_Data_Types {
        VARCHAR(1,"text"),
        TEXT(2,"textarea");

        private final Integer dbType;
        private final String delugeDisplayType;

        DB_Data_Types(int type, String delugeDisplayType) {
            this.dbType = type;
            this.delugeDisplayType = delugeDisplayType;
        }

        public int getDBType() {
            return dbType;
        }

        public String getDelugeDisplayType() {
            return delugeDisplayType;
        }

        /**
         * To get the DB data type value as enum constant from existing integer value.
         * @throws IllegalArgumentException.
         */
        public static DB_Data_Types getProperty(int dbType) {
            for (DB_Data_Types property : DB_Data_Types.values()) {
                if (dbType == property.getDBType()) {
                    return property;
                }
            }
            throw new IllegalArgumentException("Invalid dbType: " + dbType);

        }

    }

    /**
     * CHAR, VARCHAR and TEXT all share the deluge type "STRING", so a reverse lookup by deluge
     * type alone is ambiguous; getExpressionDataType resolves this with a display type. TIME uses
     * the literal "time" as its data-model type.
     */
    public enum FormulaExpressionType {
        BIGINT("BIGINT",	ZCDBFormField.ComponentType.NUMBER,	"BIGINT",		DataModelConstants.NUMBER_TYPE),
        DATETIME("DATETIME",	  ZCDBFormField.ComponentType.DATE_TIME,	"TIMESTAMP", DataModelConstants.DATETIME_TYPE),
        BOOLEAN("BOOLEAN", 	  ZCDBFormField.ComponentType.CHECK_BOX,	"BOOLEAN", DataModelConstants.BOOLEAN_TYPE),
        DOUBLE("DOUBLE", 	  ZCDBFormField.ComponentType.DECIMAL,	"DECIMAL", DataModelConstants.DECIMAL_TYPE),
        TIME("TIME", 		  ZCDBFormField.ComponentType.TIME,		"TIME", "time"),
        CHAR("CHAR", 		  ZCDBFormField.ComponentType.TEXT_AREA,	  "STRING", DataModelConstants.STRING_TYPE),
        VARCHAR("VARCHAR", 	  ZCDBFormField.ComponentType.TEXT,		"STRING", DataModelConstants.STRING_TYPE),
        TEXT("TEXT", 		  ZCDBFormField.ComponentType.TEXT_AREA,	  "STRING", DataModelConstants.STRING_TYPE);

        private String expDataType;
        private ZCDBFormField.ComponentType componentType;
        private String delugeDataType;
        private String dataType;

        FormulaExpressionType(String expDataType, ZCDBFormField.ComponentType componentType, String delugeDataType, String dataType) {
            this.expDataType = expDataType;
            this.componentType = componentType;
            this.delugeDataType = delugeDataType;
            this.dataType = dataType;
        }

        public String getExpressionDataType() {
            return this.expDataType;
        }

        public ZCDBFormField.ComponentType getComponentType() {
            return this.componentType;
        }

        public String getDelugeDataType() {
            return this.delugeDataType;
        }

        public String getDataType() {
            return this.dataType;
        }

        /**
         * To get the ComponentType of the formula field as ComponentType constant from
         * expression data type value.
         * 
         * @return null if no ComponentType is found.
         */
        public static ComponentType getComponentTypeForExpressionType(String expDataType) {
            // Expression types are unique, so the first match is the only one. A null argument
            // throws NullPointerException because equals is called on it.
            for (FormulaExpressionType property : FormulaExpressionType.values()) {
                if (expDataType.equals(property.getExpressionDataType())) {
                    return property.getComponentType();
                }
            }

            return null;
        }

        /**
         * To get the delugeDataType of the formula field as String constant from
         * expression data type value.
         * 
         * @return null if no delugeDataType is found.
         */
        public static String getDelugeDataTypeForExpressionType(String expDataType) {
            // Returns "STRING" for each of CHAR, VARCHAR and TEXT.
            for (FormulaExpressionType property : FormulaExpressionType.values()) {
                if (expDataType.equals(property.getExpressionDataType())) {
                    return property.getDelugeDataType();
                }
            }

            return null;
        }

        public static String getDataTypeForExpressionType(String expDataType) {
            for (FormulaExpressionType property : FormulaExpressionType.values()) {
                if (expDataType.equals(property.getExpressionDataType())) {
                    return property.getDataType();
                }
            }

            return null;
        }

        /**
         * The case-insensitive scan takes the first constant whose deluge type matches, which for
         * "STRING" is always CHAR. Examples: ("decimal", 1) gives DOUBLE, so "DOUBLE"; ("string",
         * 3) gives "TEXT"; ("string", 1) gives "VARCHAR"; ("string", 2) keeps CHAR; ("unknown", 5)
         * finds nothing and falls back to "CHAR". A null delugeDataType throws
         * NullPointerException.
         */
        public static String getExpressionDataType(String delugeDataType, Integer displayType) {
        	FormulaExpressionType formulaExpressionType = null;
            for (FormulaExpressionType property : FormulaExpressionType.values()) {
                 if (delugeDataType.equalsIgnoreCase(property.getDelugeDataType())) {
                	 formulaExpressionType = property;
                	 break;
                 }
            }
            // Only text results or no match are refined by displayType, and codes 1 and 3 match
            // SINGLE_LINE and MULTI_LINE in FieldUISpecificComponentType. Any other non-null code
            // leaves the scan result unchanged, which may still be null.
            if(formulaExpressionType == null || isCharTypeExpression(formulaExpressionType.getExpressionDataType())) {
            	if(displayType == null) {
            		formulaExpressionType =  FormulaExpressionType.CHAR; 	
            		
            	} else if(displayType == 1) {
            		formulaExpressionType = FormulaExpressionType.VARCHAR;
            	} else if(displayType == 3) {
            		formulaExpressionType = FormulaExpressionType.TEXT;
            	}
            }
            
            // A result that is still null, from no match plus an unhandled display type, falls
            // back to CHAR.
            return (formulaExpressionType == null ? FormulaExpressionType.CHAR : formulaExpressionType).getExpressionDataType();
         }

        /**
         * Calling equals on the constant's value makes a null argument return false instead of
         * throwing; the same holds for the two checks below.
         */
        public static boolean isNewMultiLineFormula(String expDataType) {

            return (FormulaExpressionType.TEXT.getExpressionDataType()).equals(expDataType);
        }

        /**
         * CHAR is the older multi-line form and TEXT the newer one, and both map to
         * ComponentType.TEXT_AREA.
         */
        public static boolean isOldMultiLineFormula(String expDataType) {

            return (FormulaExpressionType.CHAR.getExpressionDataType()).equals(expDataType);
        }
        
        /**
         * True for exactly "CHAR", "TEXT" and "VARCHAR", the three types whose deluge type is
         * "STRING".
         */
        public static boolean isCharTypeExpression(String expDataType) {
            return isOldMultiLineFormula(expDataType) || isNewMultiLineFormula(expDataType) || (FormulaExpressionType.VARCHAR.getExpressionDataType()).equals(expDataType);
        }

        /**
         * Returns an empty string unless the type is VARCHAR or TEXT. In those two cases the
         * component type is looked up again, giving the same result as getDisplayType, and its
         * string value is returned.
         */
        public static String getDisplayTypeValue(String expDataType) {

            String componentDisplayType = "";
            ComponentType displayType = getDisplayType(expDataType);
            if (displayType != null) {
                componentDisplayType = getComponentTypeForExpressionType(expDataType).getStringValue();
            }
            return componentDisplayType;
        }

        /**
         * Only VARCHAR and TEXT yield a display type, TEXT and TEXT_AREA respectively. CHAR, the
         * non-text types and null all return null, since ArrayList.contains(null) is false here.
         */
        public static ComponentType getDisplayType(String expDataType) {

            String[] textTypes = { (FormulaExpressionType.VARCHAR.getExpressionDataType()),
                    (FormulaExpressionType.TEXT.getExpressionDataType()) };
            List<String> resultList = new ArrayList<String>(Arrays.asList(textTypes));

            if (resultList.contains(expDataType)) {
                return getComponentTypeForExpressionType(expDataType);
            } else {
                return null;
            }

        }

    }

    /**
     * Each constant supplies a default label string for one field kind. DEFAULT_LABEL_NAME holds
     * "Field_Label" and is not tied to any single kind.
     */
    public enum FieldDefaultLabelName {
        SINGLE_LINE("Single_Line"),
        MULTI_LINE("Multi_Line"),
        EMAIL_ADDRESS("Email"),
        NUMBER("Number"),
        CURRENCY("Currency"),
        PERCENTAGE("Percent"),
        PHONE_NUMBER("Phone_Number"),
        DECISION_BOX("Decision_box"),
        DATE("Date_field"),
        TIME("Time"), 
        SINGLE_SELECT("Single_Select"),
        MULTI_SELECT("Multi_Select"),
        CHECKBOX("Checkbox"),
        SUBFORM("SubForm"),
        PLAIN_TEXT("plain"),
        SCRIPT("Formula"),
        FILE_UPLOAD("File_upload"),
        DECIMAL("Decimal"),
        IMAGE("Image"),
        URL("Url"),
        DATE_TIME("Date_Time"),
        RICH_TEXT_AREA("Rich_Text"),
        EXTERNAL_FIELD("External"),
        DROPDOWN("Dropdown"),
        RADIO("Radio"),
        SYSTEM_LOOKUP("users"),
        AUTO_NUMBER("Auto_Number"),
        LOOKUP("Lookup"),
        NAME("Name"),
        ADDRESS("Address"),
        SECTION("Section"),
        SIGNATURE("Signature"),
        INTEGRATION("Integration"),
        AUDIO("Audio"),
        VIDEO("Video"),
        AR("AR"),
        GAPPS("Gapps"),
        ZOHO_CRM("Zoho_CRM"),
        SDP_OD("SDP_OD"),
        DEFAULT_LABEL_NAME("Field_Label");
        

        private final String labelName;

        FieldDefaultLabelName(String labelName) {
            this.labelName = labelName;
        }

        public String getStringValue() {
            return this.labelName;
        }
    }

    /**
     * Codes are not contiguous: they fall in 1 to 41, then 137 and 138, then 501 to 514. Lookups
     * depend on these exact numbers.
     */
    public enum FieldUISpecificComponentType {
        SINGLE_LINE(1), MULTI_LINE(3), EMAIL_ADDRESS(4), NUMBER(5), CURRENCY(6), PERCENTAGE(7), PHONE_NUMBER(8),
        DECISION_BOX(9),
        DATE(10), TIME(11), PLAIN_TEXT(14), SCRIPT(15), FILE_UPLOAD(18), IMAGE(20), URL(21), DATE_TIME(22),
        RICH_TEXT_AREA(24), EXTERNAL_FIELD(25), EXTERNAL_LINK_FIELD(26), SYSTEM_LOOKUP(30), AUTO_NUMBER(31),
        NAME(33), ADDRESS(34), SECTION(35),
        SIGNATURE(36), RECORD_STATUS(38), ANNOTATION(40), EXTERNAL_SELECT_FIELD(41),

        AUDIO(137), VIDEO(138), DECIMAL(501), DROP_DOWN(502), RADIO(503), MULTI_SELECT(504), CHECK_BOX(505),
        SUB_FORM(506), LOOKUP(507), INTEGRATION(508), AR(509), PREDICTION(510), KEYWORD_EXTRACTOR(511),
        SENTIMENT_ANALYSER(512), OCR(513), OBJECT_DETECTION(514);

        private final int fieldUISpecificComponentType;

        public int getFieldUISpecificComponentType() {
            return fieldUISpecificComponentType;
        }

        private FieldUISpecificComponentType(int fieldUISpecificComponentType) {
            this.fieldUISpecificComponentType = fieldUISpecificComponentType;
        }

        /**
         * Only NAME (33) and ADDRESS (34) count as composite.
         */
        public static boolean isCompositeField(int specificComponentType) {
            return specificComponentType == NAME.getFieldUISpecificComponentType() || specificComponentType == ADDRESS.getFieldUISpecificComponentType();
        }

        /**
         * Covers the five codes 510 to 514.
         */
        public static boolean isAIField(int specificComponentType) {
            return specificComponentType == PREDICTION.getFieldUISpecificComponentType()
            || specificComponentType == KEYWORD_EXTRACTOR.getFieldUISpecificComponentType()
            || specificComponentType == SENTIMENT_ANALYSER.getFieldUISpecificComponentType()
            || specificComponentType == OCR.getFieldUISpecificComponentType()
            || specificComponentType == OBJECT_DETECTION.getFieldUISpecificComponentType();
        }
    }

    /**
     * These numbers are separate from FieldUISpecificComponentType codes;
     * getFieldSpecificComponentType converts them.
     */
    public enum AIFields {
        PREDICTION(1), SENTIMENT_ANALYSER(2), KEYWORD_EXTRACTOR(3), OCR(4), OBJECT_DETECTION(5);

        private final int aiFieldType;

        public int getAIFieldType() {
            return this.aiFieldType;
        }

        private AIFields(int aiFieldType) {
            this.aiFieldType = aiFieldType;
        }

        /**
         * The switch works on the raw number and does not read any constant's aiFieldType, mapping
         * 1 through 5 to codes 510, 511, 512, 513 and 514 in order. Any other number throws a
         * checked Exception, so callers must handle or declare it.
         */
        public static int getFieldSpecificComponentType(int aiFieldType) throws Exception{
            switch (aiFieldType) {
                case 1:
                    return FieldUISpecificComponentType.PREDICTION.getFieldUISpecificComponentType();
                case 2:
                    return FieldUISpecificComponentType.KEYWORD_EXTRACTOR.getFieldUISpecificComponentType();
                case 3:
                    return FieldUISpecificComponentType.SENTIMENT_ANALYSER.getFieldUISpecificComponentType(); 
                case 4:
                    return FieldUISpecificComponentType.OCR.getFieldUISpecificComponentType();
                case 5:
                    return FieldUISpecificComponentType.OBJECT_DETECTION.getFieldUISpecificComponentType(); 
                default:
                    throw new Exception("Invalid aiFieldType-" + aiFieldType);
            }
        }
    }

    /**
     * Each constant is a bit mask inside a long feature value; IMAGE_COMPRESSION occupies bit
     * value 1.
     */
    public enum ImageProperty {
        IMAGE_COMPRESSION(1,"FIELD_IMAGE_COMPRESSION");
        
        private long imagePropertyValue;
        private String imagePropertyName;

        ImageProperty(long imagePropValue, String imagePropName){
            this.imagePropertyValue = imagePropValue;
            this.imagePropertyName = imagePropName;
        }
        public long getImagePropertyValue() {
            return imagePropertyValue;
        }

        public String getImagePropertyName() {
            return imagePropertyName;
        }

        /**
         * True when any bit of the feature's mask is set in value; the result is a boxed Boolean.
         */
        public static Boolean isFeatureEnabled(ImageProperty feature, long value) {
            return (feature.getImagePropertyValue() & value) != 0;
        }

        /**
         * Turning compression on for existing value 6 (binary 110) gives 7. Turning it off for 7
         * gives 6, because the XOR runs only when the bit is already set, so it clears the bit and
         * never sets it. A request matching the current state returns existingValue unchanged.
         */
        public static long getUpdatedFeatureValue(ImageProperty imageProperty, long existingValue, boolean isEnable) {
            long featureValue = imageProperty.getImagePropertyValue();
            boolean isFeatureEnabled = FieldEnums.ImageProperty.isFeatureEnabled(imageProperty, existingValue);
            if (isEnable && !isFeatureEnabled) {
                return existingValue | featureValue;
            } else if (!isEnable && isFeatureEnabled) {
                return existingValue ^ featureValue;
            }
            return existingValue;
        }
    }
 }
