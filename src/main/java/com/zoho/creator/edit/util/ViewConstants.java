/*
 * Defines the shared numeric codes and string keys that report (view) code stores and compares:
 * report types, field property numbers, layout, template, action and device codes, and key names
 * for file and media requests. Most nested enums pair a stored number with one or more names and
 * offer static linear lookups in both directions, usually returning -1, 0 or null on a miss.
 * FieldDisplayFormat, PhoneNumberFieldProperty and ActionContext go further and pack several
 * choices into one integer. The outer class's static methods convert calendar, timeline, view and
 * width names to their codes and back, each with a fixed fallback. No method here modifies shared
 * state, and class initialisation also resolves the report template folder through ConfigUtil.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Every member is a static constant, a nested enum, a nested constant class or a static conversion
 * method, so nothing here holds per-instance state.
 */
public class ViewConstants{

	/**
	 * Report type codes. The values are not contiguous (9, 15, 16 and 20 follow 1 to 8), so code
	 * must use the named constants rather than ranges. getViewDelugeType and getViewType translate
	 * them to and from type names, and neither produces the two pivot codes 7 and 8.
	 */
	public static final int VIEW_TABLE = 1;
	public static final int VIEW_CALENDAR = 2;
	public static final int VIEW_FLAT = 3;
	public static final int VIEW_SHEET = 4;
	public static final int VIEW_CHART = 5;
	public static final int VIEW_NEWSHEET = 6;
	public static final int VIEW_PIVOT_TABLE = 7;
	public static final int VIEW_PIVOT_CHART = 8;
	public static final int VIEW_TIMELINE = 15;
	public static final int VIEW_CUSTOM  = 9;
	public static final int VIEW_KANBAN = 16;
	public static final int VIEW_MAP   = 20;
	
	public static final int VIEW_ORDER = 1;
	public static final int VIEW_RELATED_ORDER = 2;
	
	public static final int BASE_CRITERIA = 1;
	public static final int FILTER_CRITERIA = 2;
	
	/**
	 * Several numbers left out of this group are used by constants further down:
	 * IMAGE_DIMENSION_PROPERTY is 10 and DATE_DISPLAY_FORMAT_PROPERTY is 18. N_VAL shares 19 with
	 * CHOICE_DELIMITER_PROPERTY, so a bare 19 only has meaning in its context, and the two cannot
	 * both be case labels of one switch.
	 */
	public static final int SUM = 1;
	public static final int AVERAGE = 2;
	public static final int COUNT = 3;
	public static final int LOOKUP_LINK = 4;
	public static final int MS_SEPARATOR = 5;
	public static final int MIN = 6;
	public static final int MAX = 7;
	public static final int WIDTH = 8;
	public static final int HEIGHT = 9;
	public static final int SELECT_DECISION = 11;
	public static final int UNSELECT_DECISION = 12;
	public static final int N_VAL = 19;
	public static final int ENCR_COL_DISP_TYPE =20;
	public static final int DISPLAY_ENCRYPTED_VALUE =21;

	/**
	 * DISPLAY_FORMATTING's value 14 is the number that every FieldDisplayFormat constant carries
	 * in its property field.
	 */
	public static final int DISPLAY_FORMATTING=14;
	public static final int DISPLAY_VALUE=15;
	public static final int LOCATION_DISPLAY_FORMAT = 23;
	
	
	public static final int LINKEDVIEW_MAX_LEVEL = 5;
	public static final int MAX_RECORD_LIMIT = 1000;

	public static final int CUSTOMLAYOUT_RECORD_FETCH_LIMIT = 50;
	public static final String RESTAPI_ACCESSMODE = "restApiMode";
	public static final String EXPORT_ACCESSMODE = "exportMode";
	public static final String BLANKSPACE_1_SEPERATOR = " ";
	
	public static final int MAX_RELATEDRECORD_LIMIT = 2500;
	public static final int AVG_RELATEDRECORD_LIMIT = 1000;
	
	/**
	 * A separate numbering from the codes above, so DISPLAY_PROPERTY and SUM are both 1 and can
	 * only be told apart by context.
	 */
	public static final int DISPLAY_PROPERTY = 1;
	public static final int COMPOSITE_FIELD_FORMATTING_PROPERTY=2;
	public static final int SUBFORM_FIELD_FORMATTING_PROPERTY=3;
	public static final int LINKED_VIEW_PROPERTY=4;
	public static final int CONDITIONAL_FORMATTING_PROPERTY = 5;
	
	public static final String DISPLAY_FORMAT_TEXT = "display_format";
	public static final String DISPLAY_VALUE_TEXT = "display_value";
	public static final String LINK_TO_MAP_TEXT = "link_to_map";
	public static final String IS_PLAIN_TEXT = "is_plain_text";
	public static final String LINK_TO_DIAL_TEXT = "link_to_dial";
	
	public static final String IS_SUM_ENABLED = "is_sum_enabled";
	public static final String IS_AVERAGE_ENABLED = "is_average_enabled";
	public static final String IS_MIN_ENABLED = "is_min_enabled";
	public static final String IS_MAX_ENABLED = "is_max_enabled";
	public static final String DELIMITER_TEXT = "delimiter";
	public static final String CHECKBOX_SELECTED_TEXT = "selected_text";
	public static final String CHECKBOX_UNSELECTED_TEXT = "unselected_text";
	public static final String IMAGE_WIDTH_TEXT = "width";
	public static final String IMAGE_HEIGHT_TEXT = "height";
	public static final String LINK_TO_VIEW = "link_to_view";
	/**
	 * These four strings are the display names of EncryptionFormat. Its lookups compare them while
	 * ignoring case, so "hideall" matches HIDE_ALL as well.
	 */
	public static final String HIDE_ALL	= "hideAll";
    public static final String SHOW_ALL = "showAll";
    public static final String SHOW_FIRSTN = "showFirstN";
    public static final String SHOW_LASTN  = "showLastN";
    public static final String ENCR_FORMAT = "encr_displayformat" ;
	public static final String MASK_CHAR_COUNT = "mask_char_count" ;
    public static final String SHOW_ON_CLICK = "show_on_click" ;
	/**
	 * The LINK_* values are the link names, and the FORMAT_* values further down are the readable
	 * names, of FieldDisplayFormat constants. getFieldDisplayFormatValueForLinkName and
	 * getFieldDisplayFormatValue search them with case-sensitive equals, so spelling and case must
	 * match exactly.
	 */
	public static final String LINK_LAST_NAME_FIRST = "LastName_FirstName";
	public static final String LINK_FIRST_LAST = "FirstName_LastName";
	public static final String LINK_PHNUMBER = "Format_Number";
	public static final String LINK_CODE_SPACED_NUMBER = "Formatted_Number";
	public static final String LINK_CALLTO_NUMBER = "LINKTODIAL";
	public static final String LINK_GEO_COORDINATES = "Geo_coordinates";
	public static final String LINK_MAP_PLOT = "Static_Map_plot";
	public static final String LINK_LINK_TO_MAP = "Link_to_Map";
	/**
	 * LINK_SHOW_* and API_SHOW_* pairs feed LocationDisplayFormat: its getIntValue(String)
	 * searches the first set and only carries the second as apiFormatName. LINK_SHOW_AS_TEXT is
	 * also the link name of FieldDisplayFormat.SHOW_AS_TEXT.
	 */
	public static final String LINK_SHOW_AS_TEXT = "Show_As_Text";
	public static final String LINK_SHOW_DECIMAL_COORDINATES = "Show_As_Decimal_Coordinates";
    public static final String LINK_SHOW_DMS_COORDINATES = "Show_As_DMS_Coordinates";
	public static final String API_SHOW_AS_TEXT = "SHOW_AS_TEXT";
	public static final String API_SHOW_DECIMAL_COORDINATES = "SHOW_AS_DECIMAL_COORDINATES";
    public static final String API_SHOW_DMS_COORDINATES = "SHOW_AS_DMS_COORDINATES";
	
	public static final String FORMAT_LAST_NAME_FIRST = "LastName, FirstName";
	public static final String FORMAT_FIRST_LAST = "FirstName LastName"; 
	public static final String FORMAT_PHNUMBER = "Format Number";
	public static final String FORMAT_CODE_SPACED_NUMBER = "Formatted Number";
	public static final String FORMAT_CALLTO_NUMBER = "Link to dial";
	public static final String FORMAT_GEO_COORDINATES = "Geo coordinates";
	public static final String FORMAT_MAP_PLOT = "Static Map plot";
	public static final String FORMAT_LINK_TO_MAP = "Link to Map";
	public static final String FORMAT_SHOW_AS_TEXT = "Show As Text";
	
	public static final int NO_FORMAT=0;
	public static final int BASIC_FORMATTING=1;
	public static final int COMPLETE_FORMATTING=2;
	public static final int LINK_TO_MAP_DISABLED = 1;
	/**
	 * These three strings are the display names of ConditionalFormatType, numbered 1 to 3 there in
	 * this order.
	 */
	public static final String FIELD_FORMAT = "Field";
	public static final String CALEVENT_FORMAT = "Event";
	public static final String MAPMARKER_FORMAT = "Map_Pin";
	/**
	 * ENABLE and DISABLE form the link-to-dial half of each PhoneNumberFieldProperty pair, which
	 * compares them while ignoring case.
	 */
	public static final String ENABLE = "enable";
	public static final String DISABLE = "disable";
	public static final String DISPLAY_FORMAT = "DISPLAYFORMAT";
	public static final String CHOICE_DELIMITER = "DELIMITER";
	public static final String DISPLAY_TRUE = "DISPLAYTRUE";
	public static final String DISPLAY_FALSE = "DISPLAYFALSE";
	public static final String IMG_DIMENSION = "DIMENSION";
	public static final String IMAGE_WIDTH_FULL_TEXT = "IMAGEWIDTH";
	public static final String IMAGE_HEIGHT_FULL_TEXT = "IMAGEHEIGHT";
	
	public static final int DATE_DISPLAY_FORMAT_PROPERTY =18;
	public static final int CHOICE_DELIMITER_PROPERTY = 19;
	public static final int IMAGE_DIMENSION_PROPERTY = 10;
	/**
	 * The DF_* strings are the display names of DateDisplayFormat and RichTextDisplayFormat.
	 * Changing one changes what those enums' lookups accept and return.
	 */
	public static final String DF_FULLDATE="fulldate";
	public static final String DF_DAY_OF_MONTH="dayofmonth";
	public static final String DF_MONTH="month";
	public static final String DF_YEAR="year";
	public static final String DF_WEEKDAY="weekday";
	public static final String DF_MONTHYEAR="monthandyear";
	public static final String DF_DATEONLY="dateonly";
	public static final String DF_TIMEONLY="timeonly";
	/**
	 * CD_NEWLINE and CD_COMMA are the display texts of ChoiceDelimiter.
	 */
	public static final String CD_NEWLINE="newline";
	public static final String CD_COMMA="comma";
	public static final String DF_HTML="html";
	public static final String DF_PLAINTEXT="plaintext";
	/**
	 * PHONE_* strings form the display-format half of each PhoneNumberFieldProperty pair.
	 */
	public static final String PHONE_PLAINNUMBER = "plainnumber";
	public static final String PHONE_FORMATTEDNUMBER = "formattednumber";

	/**
	 * Both strings are dimension types of ImagePreviewDimension, where IMG_ACTUALSIZE is used by
	 * two constants.
	 */
	public static final String IMG_THUMBNAIL = "thumbnail";
	public static final String IMG_ACTUALSIZE = "actualsize";

	public static final int RELATIVE = 1;
	public static final int ABSOLUTE = 2;

	public static final int EVENT_TITLE = 1;
	public static final int EVENT_STARTS_ON = 2;
	public static final int EVENT_ENDS_ON = 3;
	public static final int WEEK_STARTS_ON = 4;
	public static final int DEFAULT_DATE_TYPE = 5;
	public static final int DEFAULT_RELATIVE_DAY = 6;
	public static final int DEFAULT_RELATIVE_MONTH = 7;
	public static final int DEFAULT_RELATIVE_YEAR = 8;

	/**
	 * The date choices leave 4 and 8 unused between the year, month and day groups, so the groups
	 * are not consecutive runs and must be compared by their named constants.
	 */
	public static final int LAST_YEAR = 1;
	public static final int CURRENT_YEAR = 2;
	public static final int NEXT_YEAR = 3;
	public static final int LAST_MONTH = 5;
	public static final int THIS_MONTH = 6;
	public static final int NEXT_MONTH = 7;
	public static final int YESTERDAY = 9;
	public static final int TODAY = 10;
	public static final int TOMORROW = 11;


	/**
	 * Pairs each date display name with the number stored for it, 0 to 7 in declaration order.
	 * Both lookups below scan values() linearly.
	 */
	public enum DateDisplayFormat{
		DATEFORMAT_FULLDATE(0, ViewConstants.DF_FULLDATE),
		DATEFORMAT_DAY_OF_MONTH(1, ViewConstants.DF_DAY_OF_MONTH),
		DATEFORMAT_MONTH(2, ViewConstants.DF_MONTH),
		DATEFORMAT_YEAR(3, ViewConstants.DF_YEAR),
		DATEFORMAT_WEEKDAY(4, ViewConstants.DF_WEEKDAY),
		DATEFORMAT_MONTHYEAR(5, ViewConstants.DF_MONTHYEAR),
		DATEFORMAT_DATEONLY(6,ViewConstants.DF_DATEONLY),
		DATEFORMAT_TIMEONLY(7,ViewConstants.DF_TIMEONLY);
		
		String displayName;
		int propValue;
		
		private DateDisplayFormat(int propValue,String displayName) {
			this.displayName = displayName;
			this.propValue = propValue;
		}
		
		public String getDisplayName(){
			return this.displayName;
		}
		
		public int getPropValue(){
			return this.propValue;
		}
		
		/**
		 * Matches the display name while ignoring case, so "MonthAndYear" returns 5. A null or
		 * unknown name matches nothing, because equalsIgnoreCase(null) is false, and yields -1.
		 */
		public static int getValueForProperty(String displayName){
			DateDisplayFormat[] dateProps = DateDisplayFormat.values();
			
			for(DateDisplayFormat dateProp : dateProps){
				if(dateProp.displayName.equalsIgnoreCase(displayName)){
					return dateProp.propValue;
				}
			}
			
			return -1;
		}
		
		/**
		 * Takes the number as text: "6" returns "dateonly" and "9" returns null. A null or
		 * non-numeric string throws NumberFormatException from Integer.parseInt before the scan
		 * starts.
		 */
		public static String getDisplayNameforPropValue(String value){
			int propVal = Integer.parseInt(value);
			DateDisplayFormat[] dateProps = DateDisplayFormat.values();
			
			for(DateDisplayFormat dateProp : dateProps){
				if(dateProp.propValue == propVal){
					return dateProp.displayName;
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Two delimiters: newline is stored as 0 and comma as 1.
	 */
	public enum ChoiceDelimiter{		
		CHOICEDELIMITER_NEWLINE(0, ViewConstants.CD_NEWLINE),
		CHOICEDELIMITER_COMMA(1, ViewConstants.CD_COMMA);

		String displayText;
		int propValue;
		
		private ChoiceDelimiter(int propValue,String displayName) {
			this.propValue = propValue;
			this.displayText = displayName;
		}
		
		public String getDisplayText(){
			return this.displayText;
		}
		
		public int getPropValue(){
			return this.propValue;
		}
		
		/**
		 * getDisplayTextforPropValue("1") gives "comma". An unknown number gives null, and
		 * non-numeric text throws NumberFormatException.
		 */
		public static String getDisplayTextforPropValue(String value){
			int propVal = Integer.parseInt(value);
			ChoiceDelimiter[] delimiterProps = ChoiceDelimiter.values();
			
			for(ChoiceDelimiter delimiterProp : delimiterProps){
				if(delimiterProp.propValue == propVal){
					String dispText = delimiterProp.displayText;
					return delimiterProp.displayText;
				}
			}
			
			return null;
		}
		
		/**
		 * Ignores case like DateDisplayFormat: "COMMA" gives 1 and anything else gives -1.
		 */
		public static int getValueForProperty(String displayText){
			ChoiceDelimiter[] delimiterProps = ChoiceDelimiter.values();
			
			for(ChoiceDelimiter delimiterProp : delimiterProps){
				if(delimiterProp.displayText.equalsIgnoreCase(displayText)){
					return delimiterProp.propValue;
				}
			}
			
			return -1;
		}
	}
	
		/**
		 * html is stored as 0 and plaintext as 1. The lookups mirror DateDisplayFormat, returning
		 * -1 for an unknown name and null for an unknown number.
		 */
		public enum RichTextDisplayFormat{
		RICHTEXT_HTML(0, ViewConstants.DF_HTML),
		RICHTEXT_PLAINTEXT(1, ViewConstants.DF_PLAINTEXT);

		String displayName;
		int propValue;
		
		private RichTextDisplayFormat(int propValue,String displayName) {
			this.displayName = displayName;
			this.propValue = propValue;
		}
		
		public String getDisplayName(){
			return this.displayName;
		}
		
		public int getPropValue(){
			return this.propValue;
		}
		
		public static int getValueForProperty(String displayName){
			RichTextDisplayFormat[] displayProps = RichTextDisplayFormat.values();
			
			for(RichTextDisplayFormat displayProp : displayProps){
				if(displayProp.displayName.equalsIgnoreCase(displayName)){
					return displayProp.propValue;
				}
			}
			
			return -1;
		}
		
		public static String getDisplayNameforPropValue(String value){
			int propVal = Integer.parseInt(value);
			RichTextDisplayFormat[] displayProps = RichTextDisplayFormat.values();
			
			for(RichTextDisplayFormat displayProp : displayProps){
				if(displayProp.propValue == propVal){
					return displayProp.displayName;
				}
			}
			
			return null;
		}
	}
	
		/**
		 * Encodes two independent choices in one number: formattednumber adds 1 and enable adds 2,
		 * giving 0 to 3 for the four combinations. For example, plainnumber with enable is 2.
		 */
		public enum PhoneNumberFieldProperty{
		PLAINNUMBER_CALLDISABLE(ViewConstants.PHONE_PLAINNUMBER, ViewConstants.DISABLE, 0),
		FORMATTEDNUMBER_CALLDISABLE(ViewConstants.PHONE_FORMATTEDNUMBER, ViewConstants.DISABLE, 1),
		PLAINNUMBER_CALLENABLE(ViewConstants.PHONE_PLAINNUMBER, ViewConstants.ENABLE, 2),
		FORMATTEDNUMBER_CALLENABLE(ViewConstants.PHONE_FORMATTEDNUMBER, ViewConstants.ENABLE, 3);

		String displayFormat;
		String linkToDial;
		int propValue;
		
		private PhoneNumberFieldProperty(String displayFormat,String linkToDial,int propValue) {
			this.displayFormat = displayFormat;
			this.linkToDial = linkToDial;
			this.propValue = propValue;
		}
		
		/**
		 * Both strings must match, ignoring case: getValueForProperty("FormattedNumber", "enable")
		 * returns 3, while a null or unknown argument returns -1.
		 */
		public static int getValueForProperty(String displayFormat, String linkToDial){
			PhoneNumberFieldProperty[] displayProps = PhoneNumberFieldProperty.values();
			
			for(PhoneNumberFieldProperty displayProp : displayProps){
				if(displayProp.displayFormat.equalsIgnoreCase(displayFormat) && displayProp.linkToDial.equalsIgnoreCase(linkToDial)){
					return displayProp.propValue;
				}
			}
			
			return -1;
		}
		
		/**
		 * Returns a new two-element list with the display format first and the link-to-dial
		 * setting second, so "1" gives [formattednumber, disable]. An unknown number gives null
		 * rather than an empty list, and non-numeric text throws NumberFormatException.
		 */
		public static List<String> getPropertyforValue(String value){
			int propVal = Integer.parseInt(value);
			PhoneNumberFieldProperty[] displayProps = PhoneNumberFieldProperty.values();
			List<String> propertyList = new ArrayList<String>();
			
			for(PhoneNumberFieldProperty displayProp : displayProps){
				if(displayProp.propValue == propVal){
					propertyList.add(displayProp.displayFormat);
					propertyList.add(displayProp.linkToDial);
					return propertyList;
				}
			}
			
			return null;
		}
	}
		
		/**
		 * IMAGE_ACTUALSIZE and IMAGE_ACTUALSIZE_C4 share the actualsize type, so the mapping is
		 * not one-to-one: both 1 and 10 decode to actualsize, but actualsize encodes back only to
		 * 1.
		 */
		public enum ImagePreviewDimension{
		IMAGE_THUMBNAIL(0, ViewConstants.IMG_THUMBNAIL),
		IMAGE_ACTUALSIZE(1, ViewConstants.IMG_ACTUALSIZE),
		IMAGE_ACTUALSIZE_C4(10, ViewConstants.IMG_ACTUALSIZE);

		int propValue;
		String dimensionType;
		
		private ImagePreviewDimension(int propValue,String dimensionType) {
			this.propValue = propValue;
			this.dimensionType = dimensionType;
		}
		
		public String getDisplayType(){
			return this.dimensionType;
		}
		
		public int getPropValue(){
			return this.propValue;
		}
		
		/**
		 * Decodes the stored number passed as text: "0" gives thumbnail and an unknown number
		 * gives null. Non-numeric text throws NumberFormatException.
		 */
		public static String getDimensionforValue(String propValue){
			int propVal = Integer.parseInt(propValue);
			ImagePreviewDimension[] displayProps = ImagePreviewDimension.values();
			
			for(ImagePreviewDimension displayProp : displayProps){
				if(displayProp.propValue == propVal){
					return displayProp.dimensionType;
				}
			}
			
			return null;
		}
		
		/**
		 * Returns the first match in declaration order, which is why "actualsize" yields 1 and
		 * never 10. Case is ignored, and an unknown type gives -1.
		 */
		public static int getValueForProperty(String dimensionType){
			ImagePreviewDimension[] displayProps = ImagePreviewDimension.values();
			
			for(ImagePreviewDimension displayProp : displayProps){
				if(displayProp.dimensionType.equalsIgnoreCase(dimensionType)){
					return displayProp.propValue;
				}
			}
			
			return -1;
		}
	}
		
    /**
     * Display names come from the SHOW_* and HIDE_* constants above, and the numbers start with
     * showLastN at 0. Each instance accessor has a static overload of the same name that runs the
     * reverse lookup.
     */
    public enum EncryptionFormat {
        SHOW_LASTNCHAR(0, ViewConstants.SHOW_LASTN),
        SHOW_FIRSTNCHAR(1, ViewConstants.SHOW_FIRSTN),
        SHOWALL(2,ViewConstants.SHOW_ALL),
        HIDEALL(3, ViewConstants.HIDE_ALL);

        String displayName;
        int intValue;
        
        public String getDisplayName() {
            return displayName;
        }
        
        public int getIntValue() {
            return intValue;
        }
            
        EncryptionFormat(int intValue, String displayName) {
            this.displayName = displayName;
            this.intValue = intValue;
        }
        
        /**
         * getIntValue("SHOWALL") returns 2 because the match ignores case. A null or unknown name
         * returns -1.
         */
        public static int getIntValue(String displayname){
            for(EncryptionFormat eachType: EncryptionFormat.values()){
                if(eachType.getDisplayName().equalsIgnoreCase(displayname)){
                    return eachType.getIntValue();
                }
            }
            return -1;
        }

        /**
         * getDisplayName(3) returns "hideAll", and any number outside 0 to 3 returns null.
         */
        public static String getDisplayName(int value) {
            for(EncryptionFormat eachType: EncryptionFormat.values()){
                if(eachType.getIntValue() == value){
                    return eachType.getDisplayName();
                }
            }
            return null;
        }
    }
		
    /**
     * Numbered from 1, unlike most enums here, so 0 is not a valid type: getDisplayName(0) returns
     * null, while getIntValue("map_pin") returns 3.
     */
    public enum ConditionalFormatType {
        FIELD_FORMAT_TYPE(1,FIELD_FORMAT),
        CALEVENT_FORMAT_TYPE(2,CALEVENT_FORMAT),
        MAPMARKER_FORMAT_TYPE(3,MAPMARKER_FORMAT);

        String displayName;
        int intValue;
        
        public String getDisplayName() {
            return displayName;
        }
        
        public int getIntValue() {
            return intValue;
        }
            
        ConditionalFormatType(int intValue, String displayName) {
            this.displayName = displayName;
            this.intValue = intValue;
        }
        
        public static int getIntValue(String displayname){
            for(ConditionalFormatType eachType: ConditionalFormatType.values()){
                if(eachType.getDisplayName().equalsIgnoreCase(displayname)){
                    return eachType.getIntValue();
                }
            }
            return -1;
        }

        public static String getDisplayName(int value) {
            for(ConditionalFormatType eachType: ConditionalFormatType.values()){
                if(eachType.getIntValue() == value){
                    return eachType.getDisplayName();
                }
            }
            return null;
        }
    }


    /**
     * Each constant carries two names. The static lookups use only linkName, while apiFormatName
     * is reachable only through getApiFormatName on a constant already in hand.
     */
    public enum LocationDisplayFormat {
        SHOW_AS_ADDRESS_TEXT(0, ViewConstants.LINK_SHOW_AS_TEXT, ViewConstants.API_SHOW_AS_TEXT),
        SHOW_AS_DECIMAL_COORDINATES(1,ViewConstants.LINK_SHOW_DECIMAL_COORDINATES, ViewConstants.API_SHOW_DECIMAL_COORDINATES),
        SHOW_AS_DMS_COORDINATES(2, ViewConstants.LINK_SHOW_DMS_COORDINATES, ViewConstants.API_SHOW_DMS_COORDINATES);

        private final int intValue;

        private final String linkName;

        private final String apiFormatName;

        LocationDisplayFormat(int intValue, String linkName, String apiFormatName) {
            this.linkName = linkName;
            this.intValue = intValue;
            this.apiFormatName = apiFormatName;
        }

        public String getLinkName() {
            return linkName;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getApiFormatName() {
            return apiFormatName;
        }

        /**
         * Ignores case, so getIntValue("show_as_dms_coordinates") returns 2. Each API name equals
         * its link name apart from case, so passing SHOW_AS_DMS_COORDINATES also returns 2.
         */
        public static int getIntValue(String linkName) {
            for (LocationDisplayFormat eachType : LocationDisplayFormat.values()) {
                if (eachType.getLinkName().equalsIgnoreCase(linkName)) {
                    return eachType.getIntValue();
                }
            }
            return -1;
        }

        /**
         * getLinkName(1) returns "Show_As_Decimal_Coordinates", and numbers outside 0 to 2 return
         * null.
         */
        public static String getLinkName(int value) {
            for (LocationDisplayFormat eachType : LocationDisplayFormat.values()) {
                if (eachType.getIntValue() == value) {
                    return eachType.getLinkName();
                }
            }
            return null;
        }
    }

    /**
     * Each constant ties a component type (33, 34 or 8) to one display format. Within a component
     * type, propValue is a distinct power of two (1, 2 or 4), so several formats can be enabled
     * together in one stored integer and tested with isPropertyEnabled. property is 14 for every
     * constant, and assignedVal is a separate per-format number.
     */
    public enum FieldDisplayFormat{
		LAST_NAME_FIRST(FORMAT_LAST_NAME_FIRST, LINK_LAST_NAME_FIRST, 33, 14, 1, 1), FIRST_LAST(FORMAT_FIRST_LAST, LINK_FIRST_LAST, 33, 14, 2, 0), FORMAT_NUMBER(FORMAT_PHNUMBER, LINK_PHNUMBER,
				8, 14, 1, -1), CALLTO_NUMBER(FORMAT_CALLTO_NUMBER, LINK_CALLTO_NUMBER, 8, 14, 2, -1), CODE_SPACED_NUMBER(FORMAT_CODE_SPACED_NUMBER, LINK_CODE_SPACED_NUMBER, 8, 14, 4, -1), MAP_PLOT(
				FORMAT_MAP_PLOT, LINK_MAP_PLOT, 34, 14, 1, 0), LINK_TO_MAP(FORMAT_LINK_TO_MAP, LINK_LINK_TO_MAP, 34, 14, 2, 6), SHOW_AS_TEXT(FORMAT_SHOW_AS_TEXT, LINK_SHOW_AS_TEXT, 34, 14, 4, -1);

		private final int property;
		private final int compType;
		private final int propValue;
		private final String formatName;
		private final String linkName;
		private final int assignedVal;

		private FieldDisplayFormat(String formatName, String linkName, int compType, int property, int propValue, int assignedVal) {
			this.formatName = formatName;
			this.linkName = linkName;
			this.property = property;
			this.compType = compType;
			this.propValue = propValue;
			this.assignedVal = assignedVal;
		}

		public int getProperty() {
			return this.property;
		}

		public int getCompType() {
			return this.compType;
		}

		public int getPropValue() {
			return this.propValue;
		}

		public String getFormatName() {
			return this.formatName;
		}

		public String getLinkName() {
			return this.linkName;
		}

		public int getAssignedVal() {
			return this.assignedVal;
		}

		// Returns the masked display bits as a binary string, left-padded with zeros to the subfield count
		public static String getCompositeDisplayPropertyValue(String value, int compType) {

			// For compType 34 only the low six bits (mask 63) count. For example, value "70" is
			// 64+6, so 63 & 70 = 6 and binVal is "110"; with a width of 4 the result is "0110". If
			// the low six bits are all zero, binVal is "0" and null is returned. Non-numeric text
			// throws NumberFormatException.
			if (compType == 34) {
				int DISPVALUEMASK = 63;
				String binVal = Integer.toBinaryString((DISPVALUEMASK & (Integer.valueOf(value)).intValue()));

				if (binVal.equals("0")) {
					return null;
				}

				StringBuffer retVal = new StringBuffer();
				// The width is the number of entries the CompositeDetails.getCompositeField lookup
				// returns for this compType, less two on this branch. When binVal is already as
				// long as the width or longer, the loop runs zero times and binVal is returned
				// unpadded.
				int size = ZohoCreatorUtil.CompositeDetails.getCompositeField(compType).size();
				size = compType == 34 ? size - 2 : size;

				for (int i = 0; i < (size - binVal.length()); i++) {
					retVal.append("0");
				}

				retVal.append(binVal);
				return retVal.toString();
			}else if (compType ==33) {
				// For compType 33 the mask is 15, which keeps the low four bits, and the full
				// lookup size is the width. For example, value "18" is 16+2, masks to 2 and
				// becomes binary "10", which is padded to "0010" for a width of 4.
				int DISPVALUEMASK = 15;
				String binVal = Integer.toBinaryString((DISPVALUEMASK & (Integer.valueOf(value)).intValue()));

				if (binVal.equals("0")) {
					return null;
				}

				StringBuffer retVal = new StringBuffer();
				int size = ZohoCreatorUtil.CompositeDetails.getCompositeField(compType).size();

				for (int i = 0; i < (size - binVal.length()); i++) {
					retVal.append("0");
				}

				retVal.append(binVal);
				return retVal.toString();
			}

			// Any other compType, including 8, returns null without parsing value.
			return null;
		}

		public static String getDisplayFormattingOption(String value, int compType) {

			// 31 is five one-bits. Other compTypes do not pack their option bits, so their value
			// is returned as it came in.
			int DISPFORMATOPTS= 31;

			// For compType 34 the formatting options sit in the five bits above the six display bits
			if (compType == 34) {
				// For example, 31 << 6 is 1984 (bits 6 to 10). Value "130" is 128+2, so 1984 & 130
				// = 128, and shifting right by 6 gives "2", the propValue of LINK_TO_MAP. The
				// result is a decimal string, ready to pass as the value argument of
				// getFieldDisplayFormats or getFieldDisplayFormat.
				int DISPFORMATMASK= (DISPFORMATOPTS << 6);
				return ((DISPFORMATMASK & (Integer.valueOf(value)).intValue()) >> 6) + "";
			}

			return value;
		}


		/**
		 * Tests whether the two numbers share any set bit: prop "2" with value "6" gives 2 & 6 =
		 * 2, so true, while prop "1" with value "6" gives 0, so false. A blank or null string on
		 * either side returns false before parsing, but other non-numeric text throws
		 * NumberFormatException.
		 */
		public static boolean isPropertyEnabled(String prop, String value) {
			if (StringUtils.isNotBlank(prop) && StringUtils.isNotBlank(value)) {
				return (Integer.parseInt(prop) & Integer.parseInt(value)) == 0 ? false : true;
			}
			return false;
		}

		/**
		 * Collects, in declaration order, every format of this compType whose bit is set in value,
		 * so compType 34 with value "6" yields [LINK_TO_MAP, SHOW_AS_TEXT]. When nothing matches,
		 * 34 falls back to SHOW_AS_TEXT and 33 to FIRST_LAST. CompType 8 or any other type returns
		 * an empty list.
		 */
		public static List<FieldDisplayFormat> getFieldDisplayFormats(int compType, String value) {
			List<FieldDisplayFormat> displayFormats = new ArrayList<FieldDisplayFormat>();

			for (FieldDisplayFormat fmt : FieldDisplayFormat.values()) {

				if (isPropertyEnabled(fmt.getPropValue() + "", value) && compType == fmt.getCompType()) {
					displayFormats.add(fmt);
				}
			}
			if (displayFormats.size() == 0 && compType == 34) {
				displayFormats.add(FieldDisplayFormat.SHOW_AS_TEXT);
			} else if (displayFormats.size() == 0 && compType == 33) {
				displayFormats.add(FieldDisplayFormat.FIRST_LAST);
			}
			return displayFormats;
		}

		/**
		 * Unlike getFieldDisplayFormats, this needs an exact number rather than a bit set:
		 * compType 34 with "2" returns LINK_TO_MAP, while "6" returns null. value is parsed inside
		 * the loop, so non-numeric text throws on the first constant.
		 */
		public static FieldDisplayFormat getFieldDisplayFormat(int compType, String value) {

			for (FieldDisplayFormat fmt : FieldDisplayFormat.values()) {
				if (fmt.getPropValue() == Integer.parseInt(value) && compType == fmt.getCompType()) {
					return fmt;
				}
			}
			return null;
		}

		/**
		 * Matches the readable name case-sensitively, so "Link to Map" gives 2. An unknown name
		 * gives 0, and a null name throws NullPointerException because equals is called on it.
		 */
		public static int getFieldDisplayFormatValue(String formatName) {
			for (FieldDisplayFormat fmt : FieldDisplayFormat.values()) {
				if (formatName.equals(fmt.getFormatName())) {
					return fmt.getPropValue();
				}
			}
			return 0;
		}

		/**
		 * Searches the same way by link name, so "Formatted_Number" gives 4. The result is unique
		 * only within one compType, since propValues repeat across types; FORMAT_NUMBER and
		 * MAP_PLOT are both 1.
		 */
		public static int getFieldDisplayFormatValueForLinkName(String formatLinkName) {
			for (FieldDisplayFormat fmt : FieldDisplayFormat.values()) {
				if (formatLinkName.equals(fmt.getLinkName())) {
					return fmt.getPropValue();
				}
			}
			return 0;
		}
		
		/**
		 * Returns assignedVal for a link name, so "Link_to_Map" gives 6. FORMAT_NUMBER,
		 * CALLTO_NUMBER, CODE_SPACED_NUMBER and SHOW_AS_TEXT store -1 themselves, so a -1 result
		 * does not by itself show that the name was unknown.
		 */
		public static int getFieldDispFormatAssignedVal(String formatLinkName) {
		    for(FieldDisplayFormat fmt: FieldDisplayFormat.values()){
		        if(formatLinkName.equals(fmt.getLinkName())){
                    return fmt.getAssignedVal();
		        }
		    }
		    return -1;
	    }

		/**
		 * Returns every format of a compType whatever bits are enabled, for example the three
		 * formats of type 8 or of type 34. A type with no formats gives null rather than an empty
		 * list, so callers must check for null.
		 */
		public static List<FieldDisplayFormat> getAllDisplayFormats(int compType) {
			List<FieldDisplayFormat> displayFormats = new ArrayList<FieldDisplayFormat>();
			for (FieldDisplayFormat fmt : FieldDisplayFormat.values()) {
				if (compType == fmt.getCompType()) {
					displayFormats.add(fmt);
				}
			}
			return displayFormats.size() > 0 ? displayFormats : null;
		}
	}
	
	
	/**
	 * Day numbers run from Sunday 0 to Saturday 6. They are boxed Integers: getDayString's int
	 * comparisons unbox them, while getDayInteger returns the boxed constants themselves.
	 */
	public static final Integer SUNDAY_INT = 0;
	public static final Integer MONDAY_INT = 1;
	public static final Integer TUESDAY_INT = 2;
	public static final Integer WEDNESDAY_INT = 3;
	public static final Integer THURSDAY_INT = 4;
	public static final Integer FRIDAY_INT = 5;
	public static final Integer SATURDAY_INT = 6;
	
	/**
	 * Lower-case day names. getDayInteger compares case-sensitively, so only these exact spellings
	 * map to their numbers.
	 */
	public static final String SUNDAY_STR = "sunday";
	public static final String MONDAY_STR = "monday";
	public static final String TUESDAY_STR = "tuesday";
	public static final String WEDNESDAY_STR = "wednesday";
	public static final String THURSDAY_STR = "thursday";
	public static final String FRIDAY_STR = "friday";
	public static final String SATURDAY_STR = "saturday";
	
	/**
	 * Returned by getCalendarDisplayName and getTimeLineReportDisplayName.
	 */
	public static final String MONTH_STR = "month";
	public static final String WEEK_STR  = "week";
	public static final String DAY_STR   = "day";
	
	/**
	 * Returned by getReportType. These differ from VIEW_PIVOT_CHART (8) and VIEW_PIVOT_TABLE (7),
	 * so the two numberings must not be mixed.
	 */
	public static final int PIVOT_CHART = 1;
	public static final int PIVOT_TABLE = 2;
	
	public static final int PIVOT_COLUMN_ADD = 1;
	public static final int PIVOT_COLUMN_RENAME = 2;
	public static final int PIVOT_COLUMN_UPDATE = 3;
	public static final int PIVOT_COLUMN_DELETE = 4;
	public static final int PIVOT_PARTICAPTED_COLUMN_DELETE = 5;
	public static final int PIVOT_PARTICAPTED_COLUMN_ADD = 6;
	
	public static final int REPORT_FIELDS_MAX_LENGTH = 100;
	public static final int DATABLOCK_MAX_TITLE_LENGTH = 100;

	// Field types that hold no plain column value and so get no pivot / analytics column.
	public static final List<Integer> pivotSkipFieldList = Collections.unmodifiableList(Arrays.asList(new Integer[] {
		ZCDBFormField.ComponentType.PLAIN_TEXT.getIntValue(), ZCDBFormField.ComponentType.SECTION.getIntValue(),
		ZCDBFormField.ComponentType.SUB_FORM.getIntValue(), ZCDBFormField.ComponentType.FILE_UPLOAD.getIntValue(),
		ZCDBFormField.ComponentType.IMAGE.getIntValue(), ZCDBFormField.ComponentType.SIGNATURE.getIntValue(),
		ZCDBFormField.ComponentType.AUDIO.getIntValue(), ZCDBFormField.ComponentType.VIDEO.getIntValue(),
		ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD.getIntValue(), ZCDBFormField.ComponentType.MULTI_IMAGE.getIntValue() }));
	public static final int PIVOT_FIELDS_SYNC_COUNT = 40;
	
	public static final int EXEC_TYPE_MULTI = 0 ;
	public static final int EXEC_TYPE_SINGLE = 1;
	
	public static final int CUSTOMACTION_SINGLEREC_MESSAGE = 1 ;
	public static final int CUSTOMACTION_BULKREC_MESSAGE = 2 ;
	
	public static final int CONFIRM_BUTTON = 1;
	public static final int CANCEL_BUTTON = 2;
	public static final String PIVOT_FIELD_SEPARATOR = "@#zc_semicolon#@";
	
	/**
	 * Column width unit codes used by getIntValueofColumnWidthUnit and getWidthUnit. WIDTH_PERCENT
	 * and WIDTH_PX further down carry the same values, 1 and 2.
	 */
	public static final int WIDTH_IN_PERCENTAGE=1;
	public static final int WIDTH_IN_PIXELS=2;
	
	/**
	 * Starts from Sunday and replaces it only on an exact, case-sensitive match, so null,
	 * "sunday", "Monday" and any unknown text all return 0.
	 */
	public static Integer getDayInteger(String dayStr){
		
		Integer dayInt = ViewConstants.SUNDAY_INT;
		
		if(dayStr == null){
			return dayInt;
		}
		
		
		if(dayStr.equals(ViewConstants.MONDAY_STR)){
			dayInt = ViewConstants.MONDAY_INT;
		}
		else if(dayStr.equals(ViewConstants.TUESDAY_STR)){
			dayInt = ViewConstants.TUESDAY_INT;
		}
		else if(dayStr.equals(ViewConstants.WEDNESDAY_STR)){
			dayInt = ViewConstants.WEDNESDAY_INT;
		}
		else if(dayStr.equals(ViewConstants.THURSDAY_STR)){
			dayInt = ViewConstants.THURSDAY_INT;
		}
		else if(dayStr.equals(ViewConstants.FRIDAY_STR)){
			dayInt = ViewConstants.FRIDAY_INT;
		}
		else if(dayStr.equals(ViewConstants.SATURDAY_STR)){
			dayInt = ViewConstants.SATURDAY_INT;
		}
		
		return dayInt;
		
	}
	
	/**
	 * Upper-cases the input before comparing, so "week" and "Week" both give 2. Unknown text falls
	 * back to 1 (month), and null throws NullPointerException from toUpperCase.
	 */
	public static int getCalendarDisplayType(String display){
		
		display = display.toUpperCase();
		
		if(display.equals("MONTH")){
			return 1;
		}
		else if(display.equals("WEEK")){
			return 2;
		}
		else if(display.equals("DAY")){
			return 3;
		}
		
		return 1;
		
	}
	
	/**
	 * Inverse of the method above for 1 to 3. Any other number gives "month", which matches that
	 * method's fallback, so an unknown stored number still round-trips to month.
	 */
	public static String getCalendarDisplayName(int type){
		
		switch (type){
			case 1:
				return ViewConstants.MONTH_STR;
			case 2:
				return ViewConstants.WEEK_STR;
			case 3:
				return ViewConstants.DAY_STR;
		}
		
		return ViewConstants.MONTH_STR;
	}
	
	/**
	 * Timeline codes are 4 to 6, distinct from the calendar's 1 to 3, and the fallback here is
	 * week, so getTimeLineReportDisplayName(0) returns "week".
	 */
	public static String getTimeLineReportDisplayName(int type){
		
		switch (type){
			case 4:
				return ViewConstants.MONTH_STR;
			case 5:
				return ViewConstants.WEEK_STR;
			case 6:
				return ViewConstants.DAY_STR;
		}
		
		return ViewConstants.WEEK_STR;
	}
	
	/**
	 * Mirrors getCalendarDisplayType(String) on the 4 to 6 range: "DAY" gives 6, unknown text
	 * gives 5, and null throws NullPointerException.
	 */
	public static int getTimeLineReportDisplayType(String display){
		
		display = display.toUpperCase();
		
		if(display.equals("MONTH")){
			return 4;
		}
		else if(display.equals("WEEK")){
			return 5;
		}
		else if(display.equals("DAY")){
			return 6;
		}
		
		return 5;
		
	}
	/**
	 * Reverse of getDayInteger. Anything outside 0 to 6 returns an empty string rather than null,
	 * so getDayInteger(getDayString(9)) gives 0.
	 */
	public static String getDayString(int dayInt){
		
		if(dayInt == ViewConstants.SUNDAY_INT){
			return ViewConstants.SUNDAY_STR;
		}
		else if(dayInt == ViewConstants.MONDAY_INT){
			return ViewConstants.MONDAY_STR;
		}
		else if(dayInt == ViewConstants.TUESDAY_INT){
			return ViewConstants.TUESDAY_STR;
		}
		else if(dayInt == ViewConstants.WEDNESDAY_INT){
			return ViewConstants.WEDNESDAY_STR;
		}
		else if(dayInt == ViewConstants.THURSDAY_INT){
			return ViewConstants.THURSDAY_STR;
		}
		else if(dayInt == ViewConstants.FRIDAY_INT){
			return ViewConstants.FRIDAY_STR;
		}
		else if(dayInt == ViewConstants.SATURDAY_INT){
			return ViewConstants.SATURDAY_STR;
		}
		
		return "";
	}
	
	/**
	 * Overload of getCalendarDisplayType that takes an int. It returns the same strings as
	 * getCalendarDisplayName for 1 to 3, but an unknown number gives an empty string instead of
	 * "month".
	 */
	public static String getCalendarDisplayType(int display){
		
		
		if(display == 1){
			return "month";
		}
		else if(display == 2){
			return "week";
		}
		else if(display == 3){
			return "day";
		}
		
		return "";
		
	}
	
	/**
	 * Only "PIVOTCHART", in any case, gives PIVOT_CHART. Every other string gives PIVOT_TABLE, and
	 * null throws NullPointerException.
	 */
	public static int getReportType(String reportType){
		
		reportType = reportType.toUpperCase();
		
		if(reportType.equals("PIVOTCHART")){
			return ViewConstants.PIVOT_CHART;
		}
		
		return ViewConstants.PIVOT_TABLE;
	}
	
	/**
	 * Only an exact "%" selects percentage. "px" or any other text selects pixels, and null throws
	 * NullPointerException from equals.
	 */
	public static int getIntValueofColumnWidthUnit(String widthType)
	{
		if(widthType.equals("%"))
		{
			return WIDTH_IN_PERCENTAGE;
		}
		return WIDTH_IN_PIXELS;
	}
	
	/**
	 * Maps report codes to lower-case type names. The pivot codes 7 and 8 and any unknown code
	 * fall to the default and come back as "list", so getViewType on the result gives VIEW_TABLE
	 * rather than the code passed in.
	 */
	public static String getViewDelugeType(int viewType)
	{
	    String viewDelugeType = null;
	    
	    switch (viewType) {
        case VIEW_TABLE:
            viewDelugeType = "list";
            break;
        case VIEW_SHEET:
            viewDelugeType = "grid";
            break;
        case VIEW_NEWSHEET:
            viewDelugeType = "spreadsheet";
            break;
        case VIEW_CALENDAR:
            viewDelugeType = "calendar";
            break;
        case VIEW_FLAT:
            viewDelugeType = "summary";
            break;
        case VIEW_CHART:
            viewDelugeType = "chart";
            break;
        case VIEW_CUSTOM:
            viewDelugeType = "custom";
            break;
        case VIEW_TIMELINE:
            viewDelugeType = "timeline";
            break;
        case VIEW_KANBAN:
            viewDelugeType = "kanban";
            break;
        case VIEW_MAP:
            viewDelugeType = "map";
            break;
        default:
            viewDelugeType = "list";
            break;
        }
		return viewDelugeType;
	}
	
	/**
	 * Inverse of getIntValueofColumnWidthUnit: 1 gives "%", 2 gives "px" and any other number
	 * gives an empty string.
	 */
	public static String getWidthUnit(int unitType){
		
		switch (unitType){
			case WIDTH_IN_PERCENTAGE:
				return "%";
			case WIDTH_IN_PIXELS:
				return "px";
		}
		
		return "";
		
	}
	
	/**
	 * Case-insensitive reverse of getViewDelugeType: "Kanban" gives 16, while any name not listed,
	 * such as "pivot", gives -1. Null throws NullPointerException from toUpperCase.
	 */
	public static int getViewType(String delugeViewType){
		
		delugeViewType = delugeViewType.toUpperCase();
		int viewType = -1;
		
		if(delugeViewType.equals("LIST")){
			viewType = ViewConstants.VIEW_TABLE;
		}
		else if(delugeViewType.equals("CALENDAR")){
			viewType = ViewConstants.VIEW_CALENDAR;
		}
		else if(delugeViewType.equals("TIMELINE")){
			viewType = ViewConstants.VIEW_TIMELINE;
		}
		else if(delugeViewType.equals("GRID")){
			viewType = ViewConstants.VIEW_SHEET;
		}
		else if(delugeViewType.equals("CHART")){
			viewType = ViewConstants.VIEW_CHART;
		}
		else if(delugeViewType.equals("SUMMARY")){
			viewType = ViewConstants.VIEW_FLAT;
		}
		else if(delugeViewType.equals("SPREADSHEET")){
			viewType = ViewConstants.VIEW_NEWSHEET;
		}
		else if(delugeViewType.equals("CUSTOM")){
			viewType = ViewConstants.VIEW_CUSTOM;
		}
		else if(delugeViewType.equals("KANBAN")) {
			viewType = ViewConstants.VIEW_KANBAN;
        }
        else if (delugeViewType.equals("MAP")) {
            viewType = ViewConstants.VIEW_MAP;
		}		
		return viewType;
	}
	
	public static final String TEMPLATE_META = "templateMeta";
	public static final String PLACEHOLDER_META = "placeholderMeta";
	public static final String TEMPLATE_NAME = "templateName";
	public static final int LAYOUT_LIST = 1; 
	public static final int LAYOUT_LIST_WITH_IMAGES = 2;
	public static final int LAYOUT_GRID = 3;
	public static final int LAYOUT_GRID_WITH_IMAGES = 4;
	public static final int QUICKVIEW = 1; 
	public static final int DETAILVIEW = 2;
	public static final String TEMPLATE = "Template";
	public static final String QUICKVIEW_TEXT = "quick_view";
	public static final String DETAILVIEW_TEXT = "detail_view";
	
	public static final int DEFAULT_PAGE_SIZE = 10;
	public static final int LABEL_WIDTH = -1;
	public static final int WIDTH_PX = 2;
	public static final int WIDTH_PERCENT = 1;
	public static final int PASSWORD_MINLENGTH = 6;
	public static final int LIVE_SEARCH_VALUES_LIMIT = 6;
	/**
	 * The six template type codes pair up per device, odd for quick view and even for detail view:
	 * web 1 and 2, phone 3 and 4, tablet 5 and 6. DeviceTypeVsLayoutTemplateTypes and
	 * getDeviceTypeFromTemplateType depend on this pairing.
	 */
	public static final  int WEB_QUICKVIEW_TEMPALTE_TYPE = 1;
	public static final int WEB_DETAILVIEW_TEMPALTE_TYPE = 2;
	public static final int PHONE_QUICKVIEW_TEMPALTE_TYPE = 3;
	public static final int PHONE_DETAILVIEW_TEMPALTE_TYPE = 4;
	public static final int TABLET_QUICKVIEW_TEMPALTE_TYPE = 5;
	public static final int TABLET_DETAILVIEW_TEMPALTE_TYPE = 6;  
    /**
     * Builds a new mutable list of twelve field type numbers on every call, so a caller can change
     * its copy without affecting other callers. A contains check compares the boxed Integers with
     * equals.
     */
    public static List<Integer> getRestrictedConfirmMessageFields() {
        List<Integer> restrictedFieldTypes = new ArrayList<Integer>();
        restrictedFieldTypes.add(3);
        restrictedFieldTypes.add(24);
        restrictedFieldTypes.add(20);
        restrictedFieldTypes.add(36);
        restrictedFieldTypes.add(18);
        restrictedFieldTypes.add(137);
        restrictedFieldTypes.add(138);
        restrictedFieldTypes.add(35);
        restrictedFieldTypes.add(14);
        restrictedFieldTypes.add(12);
        restrictedFieldTypes.add(13);
        restrictedFieldTypes.add(30);
        return restrictedFieldTypes;
    }
	/**
	 * -1 is also the value of LIST_LAYOUT and LABEL_WIDTH, so a bare -1 only has meaning in its
	 * context. DeviceTypeVsLayoutTemplateTypes uses this constant as the quick-view layout of web
	 * and tablet.
	 */
	public static final int LAYOUT_CARDSIZE_CUSTOM= -1;
	
	/**
	 * Sort order of a report field, stored in View_Sorting.SORT_BY.
	 */
	public static enum SortType {
		/**
		 * The stored values 0 to 2 equal the ordinals, but getValue returns the stored number.
		 * Reordering the constants would change ordinal() without changing getValue().
		 */
		ASCENDING(0), DESCENDING(1), CUSTOM(2);

		private int value;

		SortType(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

	/**
	 * Which components of a form a lookup covers: its views, its reports or both.
	 */
	public static enum ReportType {
		VIEW, REPORT, BOTH;
	}

	/**
	 * Truncation (FOLDCONTENT) setting of a report field. The property map keeps the constant's
	 * name and View_Component_Properties keeps the numeric value.
	 */
	public static enum TruncationProperty {
		TRUNC_DISABLE(0), TRUNC_ENABLE(1);

		private int propValue;

		TruncationProperty(int propValue) {
			this.propValue = propValue;
		}

		public int getPropValue() {
			return this.propValue;
		}

		/**
		 * Matches the constant name exactly: "TRUNC_ENABLE" gives 1, but "trunc_enable" or an
		 * unknown key gives -1.
		 */
		public static int getPropertyValue(String key) {
			for (TruncationProperty property : TruncationProperty.values()) {
				if (property.name().equals(key)) {
					return property.propValue;
				}
			}
			return -1;
		}

		/**
		 * Compares the number as text, so "1" gives "TRUNC_ENABLE", while "01", " 1" or null give
		 * null.
		 */
		public static String getTruncationkey(String value) {
			for (TruncationProperty property : TruncationProperty.values()) {
				if (String.valueOf(property.propValue).equals(value)) {
					return property.name();
				}
			}
			return null;
		}
	}

	public static enum CustomReportFieldTypes {
		/**
		 * Each string equals the constant's name, and toString returns it, so name() and
		 * toString() agree.
		 */
		IMAGE("IMAGE"), MULTILINE("MULTILINE"), TEXT("TEXT"), BUTTON("BUTTON");
		private String str;

		CustomReportFieldTypes(String s) {
			str = s;
		}

		public String getStringValue() {
			return str;
		}

		/**
		 * Matches case-sensitively with TEXT as the fallback: "IMAGE" gives IMAGE, but "image",
		 * null or unknown text all give TEXT, never null.
		 */
		public static CustomReportFieldTypes getType(String s) {
			for (CustomReportFieldTypes r : CustomReportFieldTypes.values()) {
				if (r.getStringValue().equals(s)) {
					return r;
				}
			}
			return TEXT;
		}

		@Override
		public String toString() {
			return getStringValue();
		}
	}

	public static enum DefaultRecordButtons {

		/**
		 * The built-in record buttons carry fixed negative ids from -1000 to -1002.
		 */
		EDIT("Edit", -1000), DUPLICATE("Duplicate", -1001), DELETE("Delete", -1002);

		private String s;
		private long constant;

		private DefaultRecordButtons(String s, long id) {
			this.s = s;
			this.constant = id;
		}

		public String getName() {
			return s;
		}

		/**
		 * getButton(-1001) returns DUPLICATE, with the int id widened to long for the comparison.
		 * Unlike the other lookups here, an unknown id does not return null but throws
		 * IllegalArgumentException naming the id.
		 */
		public static DefaultRecordButtons getButton(int id) {
			for (DefaultRecordButtons d : DefaultRecordButtons.values()) {
				if (d.constant == id) {
					return d;
				}
			}
			throw new IllegalArgumentException("No default button with ID " + id);
		}
	}
	/**
	 * These codes are boxed Integers, so compare them with equals or unbox them. == between two
	 * Integer objects tests identity, even though autoboxing caches small values such as these.
	 */
	public static final Integer FIELDSBLOCK = 1;
	public static final Integer RELATEDDATABLOCK = 2;
	public static final Integer SEGMENTCONTROLBLOCK = 3;
	public static final Integer SEGMENTBLOCK = 4;
	public static final Integer DISPLAY_AUTO= 0;
	public static final Integer DISPLAY_LIST= 1;
	public static final Integer DISPLAY_CARD= 2;
	public static final String DISPLAY_TYPE_AUTO= "auto";
	public static final String DISPLAY_TYPE_LIST= "list";
	public static final String DISPLAY_TYPE_CARD= "card";
	/**
	 * DISPLAY_TYPE is DISPLAY_AUTO, whose value is 0 and whose text form is DISPLAY_TYPE_AUTO,
	 * "auto".
	 */
	public static final Integer DISPLAY_TYPE = DISPLAY_AUTO;
	public static final String OVERVIEW = "Overview";
	public static final String TITLE = "Title";
	public static final String OVERFLOW = "overflow";
	public static final String SEPERATOR = ".";
	public static final String API_FIELD_SEPERATOR = ",";
	public static final String CUSTOM_ACTION_DEFAULT_WF_GROUP_PREFIX = "DefaultGroup_";
	public static final String DATABLOCK = "datablock";
	public static final String DEFAULT_DATABLOCK_IDENTIFIER = "datablock1";
	public static final Integer PREFIX_CUSTOM_ACTION = 1;
	public static final Integer SUFFIX_CUSTOM_ACTION = 2;
	public static final Integer LAYOUT_TYPE_POSITION = 0;
	public static final Integer COMPONENT_TYPE_POSITION = 1;
	public static final Integer COMPONENT_SHAPE_POSITION = 2;
	public final static String NONE_OPTION = "-zc_none-";
	public static final int QV_MAX_FIELD_SIZE = 7;
	public static final int CARD_MAX_FIELD_SIZE = 2;
	public static final int DV_LAYOUT_SUMMARY_TYPE = 1;
	public static final int DEFAULT_CARD_LAYOUT_WEB = 1;
	public static final String MENU= "menu";
	
    /**
     * Layout ids: CUSTOM_LAYOUT is 0 and the built-in layouts are -1 to -7, all listed in
     * DEFAULT_LAYOUTS. PHONE_LIST_LAYOUT is a positive 9 and is not in that list.
     */
    public static final int CUSTOM_LAYOUT = 0;
    public static final int LIST_LAYOUT = -1;
    public static final int SUMMARY_LAYOUT = -2;
    public static final int SHEET_LAYOUT = -3;
    public static final int LAYOUT_ONE_COLUMN_FREEZE = -4;
    public static final int LAYOUT_TWO_COLUMN_FREEZE = -5;
    public static final int TOP_BOTTM_LAYOUT = -6;
    public static final int RIGHT_LEFT_LAYOUT = -7;
    public static final int PHONE_LIST_LAYOUT = 9;
    public static final int PREDEFINED_LAYOUT_TYPE= 1;
	public static final int PREDEFINED_IMAGE_LAYOUT_TYPE= 3;
    /**
     * These lists are unmodifiable, so add or remove throws UnsupportedOperationException.
     * DEVICELIST holds only device type 1.
     */
    public static final List<Integer> DEVICELIST = Collections.unmodifiableList( Arrays.asList(new Integer[] { 1 }) );
    public static final List<Integer> DEFAULT_LAYOUTS= Collections.unmodifiableList( Arrays.asList(new Integer[] { LIST_LAYOUT,SUMMARY_LAYOUT ,SHEET_LAYOUT,LAYOUT_ONE_COLUMN_FREEZE,LAYOUT_TWO_COLUMN_FREEZE,TOP_BOTTM_LAYOUT,RIGHT_LEFT_LAYOUT}));
    /** The report types whose records are listed in an order or in groups (not the charts and pivots). */
    public static final List<Integer> sortingAllowedViews = Collections.unmodifiableList( Arrays.asList(new Integer[] { VIEW_TABLE, VIEW_CALENDAR, VIEW_FLAT, VIEW_SHEET, VIEW_NEWSHEET, VIEW_CUSTOM, VIEW_TIMELINE, VIEW_KANBAN, VIEW_MAP }));
    /**
     * This is the same list object as sortingAllowedViews, so the report types that allow sorting
     * and those that allow grouping cannot differ.
     */
    public static final List<Integer> groupingAllowedViews = sortingAllowedViews;
    public static final String FORM_FIELDS = "Form Fields";
    public static final String SYSTEM_FIELDS = "System Fields";
    public static final String CUSTOM_ACTION_FIELDS = "Custom Action Item";

	public static final int LINEAR_LAYOUT = 1;
	public static final int LINEAR_LAYOUT_WITH_BLOCKS= 2;
	public static final int LINEAR_LAYOUT_TOP_BOTTOM= 3;
	public static final int LINEAR_LAYOUT_RIGHT_LEFT= 4;
	public static final int LINEAR_LAYOUT_CUSTOM= 5;

	public static final int INTERNAL_RELATED_LIST = 1;
	public static final int CUSTOM_RELATED_LIST = 2;
	public static final int ARGUMENT_RELATED_LIST = 3;
	
	/**
	 * The type numbers skip 8 and 11, so getAction returns null for them. EDIT and BULKEDIT share
	 * the name "Edit" but have different message keys.
	 */
	public static enum Actions{
		CUSTOM(0, "CustomAction", "zc.viewlive.customactions"),
		ADD(1, "Add", "zc.viewlive.add"),
		EDIT(2,"Edit", "zc.viewlive.edit"),
		DELETE(3,"Delete", "zc.viewlive.delete"),
		DUPLICATE(4,"Duplicate", "zc.viewlive.duplicate"),
		SEARCH(5,"Search", "zc.viewlive.search"),
		FILTER(6,"Filter", "zc.viewlive.filter"),
		GROUP(7,"Group", "zc.viewlive.group"),		
		EXPORT(9,"Export", "zc.viewlive.export"),
		PRINT(10,"Print", "zc.viewlive.print"),
		VIEWRECORD(12,"View Record", "zc.viewlive.viewrecord"),
		BULKEDIT(13,"Edit", "zc.viewlive.bulkedit"),
		IMPORT(14,"Import", "zc.importdata.importdata");
		
		public final String name;
		public final int type;
		public final String msgName;
		
		Actions(int type, String name, String msgName){
			this.type = type;
			this.name = name;
			this.msgName = msgName;
		}
		
		public String getName() {
			return this.name;
		}
		
		public Integer getType(){
			return this.type;
		}
		
		public String getMsgName(){
			return this.msgName;
		}
		
		/**
		 * Scans linearly by type, so getAction(9) returns EXPORT.
		 */
		public static Actions getAction(int type){
			Actions actions[] = Actions.values();
			for(Actions actionItem: actions){
				if(actionItem.type == type){
					return actionItem;
				}
			}
			return null;
		}
		
		/**
		 * Both helpers return null for an unknown type instead of throwing: getMsgNameForType(14)
		 * gives "zc.importdata.importdata", while getNameForType(8) gives null.
		 */
		public static String getMsgNameForType(int type){
			Actions action = Actions.getAction(type);
			return action == null ? null : action.getMsgName();
		}
		
		public static String getNameForType(int type){
			Actions action = Actions.getAction(type);
			return action == null ? null : action.getName();
		}
		
		/**
		 * Matches the name while ignoring case and returns the first constant in declaration
		 * order, so "edit" gives 2 (EDIT) and never 13 (BULKEDIT). "view record" gives 12, and a
		 * null or unknown name gives -1.
		 */
		public static int getActionForName(String actionName){
			Actions actions[] = Actions.values();
			for(Actions actionItem: actions){
				if(actionItem.name.toLowerCase().equalsIgnoreCase(actionName)){
					return actionItem.type;
				}
			}
			return -1;
		}
	}
	
	/**
	 * The supportedDevices values in use are 7 (binary 111), 6 (110) and 1 (001).
	 * OVERFLOWNAVIGATIONMENU and NAVIGATIONMENU share the name "navbar".
	 */
	public static enum ActionContext{
		CUSTOM(0,"custommenu",7),
		OVERFLOWNAVIGATIONMENU(1,"navbar", 7),
		NAVIGATIONMENU(2,"navbar", 7),
		HEADERMENU(3,"header", 7),
		FOOTERMENU(4,"footer", 7),
		DATABLOCKHEADERMENU(5,"datablockheader", 7),
		TOPMENU(6,"top", 7),
		BOTTOMMENU(7,"bottom", 7),
		ONTAP(8,"ontap", 6),
		ONLONGPRESS(9,"onlongpress", 6),
		ONLEFTSWIPE(10,"onleftswipe", 6),
		ONRIGHTSWIPE(11,"onrightswipe", 6),
		ONCLICK(12,"onclick", 1),
		ONRIGHTCLICK(13,"onrightclick", 1);
		
		public final String name;
		public final int context;
		public final int supportedDevices;
		
		public int getSupportedDevices(){
			return supportedDevices;
		}
		
		ActionContext(int context, String name, int supportedDevices){
			this.context = context;
			this.name = name;
			this.supportedDevices = supportedDevices;
		}
		
		public String getName() {
			return this.name;
		}
		
		public Integer getContext(){
			return this.context;
		}
		
		/**
		 * getContextNameForType(5) gives "datablockheader". Both 1 and 2 give "navbar", and an
		 * unknown number gives null.
		 */
		public static String getContextNameForType(int context){
			ActionContext actionsContext[] = ActionContext.values();
			for(ActionContext actionsContextItem: actionsContext){
				if(actionsContextItem.context == context){
					return actionsContextItem.name;
				}
			}
			return null;
		}
		
		// supportedDevices is a bit set with one bit per device type, starting at device type 1
		public static boolean isActionSupported(int deviceType, String actionName){
			ActionContext actionsContext[] = ActionContext.values();
			for(ActionContext actionsContextItem: actionsContext){
				// For example, deviceType 2 gives mask 1<<1 = 2, and 6 & 2 = 2, so "onTap" is
				// supported. deviceType 1 gives mask 1, and 6 & 1 = 0, so it is not. "onclick",
				// with 1 & mask, passes only for deviceType 1. Names are compared while ignoring
				// case.
				if(actionsContextItem.name.equalsIgnoreCase(actionName) && (actionsContextItem.supportedDevices & (1<<(deviceType - 1))) > 0){
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Matches exactly and case-sensitively, unlike isActionSupported. "navbar" returns 1
		 * because OVERFLOWNAVIGATIONMENU comes first. An unknown name returns null, so unboxing
		 * that result into an int throws NullPointerException.
		 */
		public static Integer getContextTypeForName(String contextName){
			ActionContext actionsContext[] = ActionContext.values();
			for(ActionContext actionsContextItem: actionsContext){
				if(actionsContextItem.name.equals(contextName)){
					return actionsContextItem.context;
				}
			}
			return null;
		}
	}
	
	/**
	 * For each device type, holds the layout and template numbers of quick view and detail view.
	 * The detail view layout is DV_LAYOUT_SUMMARY_TYPE for all three devices.
	 */
	public static enum DeviceTypeVsLayoutTemplateTypes {
		WEB(1, LAYOUT_CARDSIZE_CUSTOM, WEB_QUICKVIEW_TEMPALTE_TYPE, DV_LAYOUT_SUMMARY_TYPE, WEB_DETAILVIEW_TEMPALTE_TYPE),
		PHONE(2, PHONE_LIST_LAYOUT, PHONE_QUICKVIEW_TEMPALTE_TYPE, DV_LAYOUT_SUMMARY_TYPE, PHONE_DETAILVIEW_TEMPALTE_TYPE),
		TABLET(3, LAYOUT_CARDSIZE_CUSTOM, TABLET_QUICKVIEW_TEMPALTE_TYPE, DV_LAYOUT_SUMMARY_TYPE, TABLET_DETAILVIEW_TEMPALTE_TYPE);
		
		public final int deviceType;
		public final int quickViewLayoutType;
		public final int quickViewTemplateType;
		public final int detailViewLayoutType;
		public final int detailViewTemplateType;
		
		DeviceTypeVsLayoutTemplateTypes(int deviceType, int quickViewLayoutType, int quickViewTemplateType, int detailViewLayoutType, int detailViewTemplateType){
			this.deviceType = deviceType;
			this.quickViewLayoutType = quickViewLayoutType;
			this.quickViewTemplateType = quickViewTemplateType;
			this.detailViewLayoutType = detailViewLayoutType;
			this.detailViewTemplateType = detailViewTemplateType;
		}
		
		/**
		 * Builds fresh maps on every call. For deviceType 2, quick_view maps to layout_type 9 and
		 * template_type 3, and detail_view maps to layout_type 1 and template_type 4. An unknown
		 * device type returns null.
		 */
		public static HashMap<String, HashMap<String, Integer>> getViewLayoutTemplateTypes(int deviceType){
			DeviceTypeVsLayoutTemplateTypes deviceTypes[] = DeviceTypeVsLayoutTemplateTypes.values();
			for(DeviceTypeVsLayoutTemplateTypes deviceTypeVsTemplateTypes: deviceTypes){
				if(deviceTypeVsTemplateTypes.deviceType == deviceType){
					HashMap<String, HashMap<String, Integer>> deviceLayoutTemplateTypes = new HashMap<String, HashMap<String, Integer>>();
					HashMap<String, Integer> quickViewInfo = new HashMap<String, Integer>();
					quickViewInfo.put("layout_type", deviceTypeVsTemplateTypes.quickViewLayoutType);
					quickViewInfo.put("template_type", deviceTypeVsTemplateTypes.quickViewTemplateType);
					deviceLayoutTemplateTypes.put(QUICKVIEW_TEXT, quickViewInfo);
					HashMap<String, Integer> detailViewInfo = new HashMap<String, Integer>();
					detailViewInfo.put("layout_type", deviceTypeVsTemplateTypes.detailViewLayoutType);
					detailViewInfo.put("template_type", deviceTypeVsTemplateTypes.detailViewTemplateType);
					deviceLayoutTemplateTypes.put(DETAILVIEW_TEXT, detailViewInfo);
					return deviceLayoutTemplateTypes;
				}
			}
			return null;
			
		}
		
		/**
		 * getTemplatetype(3, true) gives 6 and getTemplatetype(3, false) gives 5. An unknown
		 * device gives -1.
		 */
		public static int getTemplatetype(int deviceType, boolean isdetailView) {
			DeviceTypeVsLayoutTemplateTypes deviceTypes[] = DeviceTypeVsLayoutTemplateTypes.values();
			for (DeviceTypeVsLayoutTemplateTypes deviceTypeVsTemplateTypes : deviceTypes) {
				if (deviceTypeVsTemplateTypes.deviceType == deviceType) {
					return isdetailView ? deviceTypeVsTemplateTypes.detailViewTemplateType : deviceTypeVsTemplateTypes.quickViewTemplateType;
				}
			}
			return -1;
		}
		
	}
	
	/**
	 * Inverse of the template pairing: 3 and 4 give phone (2), and 5 and 6 give tablet (3). Web's
	 * 1 and 2 share the default with every other number, so an unknown template type is reported
	 * as device 1.
	 */
	public static int getDeviceTypeFromTemplateType(int templateType) {
		switch (templateType) {
			case PHONE_DETAILVIEW_TEMPALTE_TYPE:
			case PHONE_QUICKVIEW_TEMPALTE_TYPE:
				return 2;
			case TABLET_DETAILVIEW_TEMPALTE_TYPE:
			case TABLET_QUICKVIEW_TEMPALTE_TYPE:
				return 3;
			default:
				return 1;

		}
	}
	
	/**
	 * Resolved once during class initialisation by calling ConfigUtil.getCreatorConfDir(). If that
	 * call throws, the first use of ViewConstants fails with ExceptionInInitializerError and later
	 * uses fail with NoClassDefFoundError. The path ends with a separator, so a file name can be
	 * appended directly, and it is visible only inside this package.
	 */
	static final String REPORT_TEMPLATES_FOLDER_PATH = ConfigUtil.getCreatorConfDir() + File.separator + "layouttemplates" + File.separator + "report" + File.separator + "web" + File.separator + "quickview" + File.separator;

	public static final Integer INITIAL_RELATEDBLOCK_MAX_SIZE=2;

	public static final int CURRENT_LOCATION = 1;
	public static final int CUSTOM_LOCATION = 2;
	public static final int MILES = 1;
	public static final int KILOMETER = 2;
	public static final int MAX_DECIMAL_LENGTH = 19;

	/**
	 * The codes start at 1, so 0 is not a defined validation result.
	 */
	public static enum PasswordValidationCodes {
		VALID(1), MISMATCHED_PASSWORD(2), MINLENGTH_VIOLATION(3);

		private int validationCode;

		PasswordValidationCodes(int validationCode) {
			this.validationCode = validationCode;
		}

		public int getValidationCode() {
			return validationCode;
		}
	}
	
	/**
	 * Several of these key strings equal keys in the classes below. LINKED_VIEWINFO equals
	 * LinkedViewConstants.LINKEDVIEWINFO, RELATED_BLOCKINFO, RELATED_RECORDID, BLOCK_IDENTIFIER
	 * and DEVICE_TYPE equal their RelatedBlockConstants counterparts, and FILE_PATH equals
	 * FileDownloadUrlConstants.FILEPATH. A map written through one class reads correctly through
	 * another only while these strings stay the same.
	 */
	public static class FileAuthorizationConstants{
    	public static final String APP_LINKNAME = "applinkname";
    	public static final String VIEW_LINKNAME = "viewlinkname";
    	public static final String RECORDID = "recordid";
    	public static final String FIELD_LINKNAME = "fieldlinkname";
    	public static final String FILE_PATH = "filepath";
    	public static final String PRIVATE_KEY = "privatekey";
    	public static final String LINKED_VIEWINFO = "linkedviewinfo";
    	public static final String RELATED_BLOCKINFO = "relatedblockinfo";
    	public static final String SCOPEID = "scopeId";
    	public static final String SCOPENAME = "scopename";
    	public static final String LOGIN_USERID = "loginuserid";
    	public static final String INIT_VARIABLES = "initvariables";
    	public static final String DEVICE_TYPE = "devicetype";
    	public static final String BLOCK_IDENTIFIER = "blockidentifier";
    	public static final String RELATED_RECORDID = "relatedrecordid";
    	public static final String DOWNLOAD_TYPE = "downloadtype";
    	public static final String LOGIN_ZUID = "loginZuid";
    	public static final String LOGIN_EMAILID = "loginEmailid";
	}
	
	public static class LinkedViewConstants{
    	public static final String LINKEDVIEWINFO = "linkedviewinfo";
    	public static final String BASEAPPLINKNAME = "baseapplinkname";
    	public static final String BASEVIEWLINKNAME = "baseviewlinkname";
    	public static final String BASERECORDID = "baserecordid";
	}
	
	public static class RelatedBlockConstants{
    	public static final String RELATEDBLOCKINFO = "relatedblockinfo";
    	public static final String RELATEDRECORDID = "relatedrecordid";
    	public static final String BLOCKIDENTIFIER = "blockidentifier";
    	public static final String BASEIDENTIFIER = "baseidentifier";
    	public static final String DEVICETYPE = "devicetype";
	}
	
	public static class FileDownloadUrlConstants{
    	public static final String DOWNALOAD = "download-file";
    	public static final String FILEPATH = "filepath";
    	/**
    	 * Both templates are identical strings holding eight numbered placeholders, {0} to {7},
    	 * separated by slashes.
    	 */
    	public static final String REPORTFORMATTEMPLATE = "{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}";
    	public static final String FORMFORMATTEMPLATE = "{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}";
	}
	
	/**
	 * Media field kinds, numbered 1 to 5.
	 */
	public static class MediaFieldType{
    	public static final int IMAGE = 1;
    	public static final int SIGNATURE = 2;
    	public static final int FILE_UPLOAD = 3;
    	public static final int AUDIO = 4;
    	public static final int VIDEO = 5;
	}
	
	public static class MediaFieldFormatterConstants{
    	public static final String SERVERNAME = "serverName";
    	public static final String SCOPENAME = "scopeName";
    	public static final String APPLINKNAME = "appLinkName";
    	public static final String COMPONENTLINKNAME = "componentLinkName";
    	public static final String RECORDID = "recordID";
    	public static final String FIELDLINKNAME = "fieldLinkName";
    	public static final String VALUE = "value";
    	public static final String PRIVATELINK = "privateLink";
    	public static final String QUERYPARAMS = "queryParams";
    	public static final String MEDIATYPE = "mediaType";
    	public static final String ISFORMBASED = "isFormBased";
	}

	/**
	 * Outcome of copying an application's data into an analytics workspace.
	 */
	public enum AnalyticsCopyDBResponseCodes {
		NO_DATA, COPY_SUCCESS, COPY_SYNC_SUCCESS, SCHEDULE_FAIL, COPY_FAIL
	}

}
