/*
 * Holds lookup tables, as enums, that map attribute labels in a parsed script to an expected Java
 * data type, allowed parser token types, allowed field component types and a method name string,
 * plus static helpers that turn an ANTLR attribute subtree into a plain map. getProperties walks
 * each attribute child, passes it to convertAttributeTree, and keys the result by a label that is
 * upper-cased with spaces removed by removeSpace. Many enums store or return their labels in that
 * same normalised form, so those keys can be compared with getLabel results. Other enums keep
 * labels as written and match them through case-sensitive or case-insensitive getField, getKey or
 * getProperty scans. The outer class holds no instance state: every member is a constant, a static
 * method or a nested enum.
 */
package com.zoho.creator.deluge.syntaxes;

import com.zoho.creator.edit.util.Fields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * Only static members and nested enums, so nothing here needs an instance and no table changes
 * after class initialisation.
 */
public class AppSyntax {

	// Numeric arguments in the property enums are parser token types (allowed lexer types)
	// and field component types (allowed field types).
	public static enum FORM_PROPERTY {
		
		/**
		 * Each constant takes, in order: the label as written, the expected data type, allowed
		 * token types, a regex string, a method name string, and allowed field component types;
		 * null in any slot is stored as null and returned as null by its getter.
		 */
		DISPLAYNAME ("displayname", String.class, Collections.singletonList(700), "", "setFormDisplayName", null)
   ,	STORE ("storedatainzc", boolean.class , Collections.singletonList(597), "" ,"setIsStatelessForm", null)
   ,	SUCCESSMESSAGE ("successmessage", String.class, Collections.singletonList(700), "", "setSuccessMsg", null)
   ,	ICONPATH ("iconpath", String.class, Collections.singletonList(700), "", "setIcon", null)
   ,	SEQUENCE ("sequenceorder", int.class, Collections.singletonList(642), "", "setSequenceNumber", null)
   ,	CAPTCHA ("captcha", boolean.class, Collections.singletonList(597), "", "setEnableCaptcha", null)
   ,	IS_HIDDEN ("hidden", null, null, null, null, null)
   ,	COMPONENT_HIDE ("hide", boolean.class, Collections.singletonList(597), "", "setHidden", null)
   ,	ALIGNEMENT ("fieldalignment", null, null, "LEFT | RIGHT", null, null)
   ,	FEATUREPROPERTY ("featureproperty", Long.class, Collections.singletonList(642), "", "setFeatureProperty", null)
	,	ENCRYPT_IP ("encrypt_ip", boolean.class, Collections.singletonList(597), "", "setEncryptIP",null)
	,	ALLOWBULKSUBMIT ("allowbulksubmit", boolean.class, Collections.singletonList(597), "","setIsBulkSubmit",null)
	,	LAYOUT ("layout" , null ,null ,"TopBottom|Left|Right" , null , null)	
	,	RECORDOWNER ("recordowner", null ,null ,null , null , null)	
	,	DATASOURCE("datasource",null,null,"","setDataSourceLinkName",null)
	;
		
		
		/**
		 * Kept exactly as declared (lower case here); getLabel upper-cases it on each call, but
		 * getField compares against this raw value.
		 */
		private String label;
		private Class dataType;
		/**
		 * Wrapped read-only by the constructor, so a caller that tries to add to it gets
		 * UnsupportedOperationException; it is null for constants declared without token types.
		 */
		private List<Integer> allowedLexerType;
		private String regex;
		private String methodName;
		private List<Integer> allowedFieldCompType;

		public List<Integer> getAllowedFieldCompType() {
			return allowedFieldCompType;
		}

		/**
		 * Upper-cases without removing spaces, e.g. "encrypt_ip" gives "ENCRYPT_IP"; none of these
		 * labels contain spaces, so the result matches the normalised keys from
		 * convertAttributeTree.
		 */
		public String getLabel() {
			return label.toUpperCase();
		}
		public Class getDataType() {
			return dataType;
		}
		public List<Integer> getAllowedLexerType() {
			return allowedLexerType;
		}
		public String getRegex() {
			return regex;
		}
		
		public String getMethodName() {
			return methodName;
		}

		/**
		 * Both lists are wrapped in unmodifiable views when present; null is passed through, so
		 * entries such as IS_HIDDEN or RECORDOWNER return null from both list getters.
		 */
		private FORM_PROPERTY (String label, Class dataType, List<Integer> allowedLexerType, String regex, String methodName, List<Integer> allowedFieldCompType) {
			this.label = label;
			this.dataType = dataType;
			this.allowedLexerType = allowedLexerType != null ? Collections.unmodifiableList(allowedLexerType) : allowedLexerType;
			this.regex = regex;
			this.methodName=methodName;
			this.allowedFieldCompType = allowedFieldCompType != null ? Collections.unmodifiableList(allowedFieldCompType) : allowedFieldCompType;
		}
		
		/**
		 * Linear, case-sensitive scan over the raw labels: "captcha" returns CAPTCHA, while
		 * "CAPTCHA" (the form getLabel produces) returns null, as does a null argument because
		 * equals(null) is false.
		 */
		public static FORM_PROPERTY getField (String label) {
			for (FORM_PROPERTY eachField:values()) {
				if (eachField.label.equals(label)) {
					return eachField;
				}
			}
			return null;
		}
	}
	
	/**
	 * Maps labels to a data type and a method name only; unlike FORM_PROPERTY it carries no
	 * token-type or component-type lists.
	 */
	public static enum INTEG_PROPERTIES {
		
		TYPE ("type", String.class,  "setTaskType")
		,MODULE ("modulename", String.class,  "setModuleName")
		,SERVICE ("servicename", String.class,  "setServiceName")
		,FIELDS ("fields", JSONObject.class, "setFieldJson")
		,CONNECTION_NAME ("connectionname", String.class, "setConnectionName")
		;
		private String label;
		private Class dataType;
		private String methodName;
		
		public String getLabel() {
			return label.toUpperCase();
		}
		
		public Class getDataType() {
			return dataType;
		}
		
		public String getMethodName() {
			return methodName;
		}
		
		private INTEG_PROPERTIES(String label, Class dataType, String methodName) {
			this.label = label;
			this.dataType = dataType;
			this.methodName = methodName;
		}
		
		/**
		 * Case-insensitive, so "ModuleName" and "MODULENAME" both return MODULE; a null label
		 * returns null because equalsIgnoreCase(null) is false.
		 */
		public static INTEG_PROPERTIES getField (String label) {
			for (INTEG_PROPERTIES eachField : values()) {
				if (eachField.label.equalsIgnoreCase(label)) {
					return eachField;
				}
			}
			return null;
		}
    }
	
   /**
    * Same six-slot layout as FORM_PROPERTY; some entries use boxed types (Boolean, Integer, Long)
    * and others primitives (boolean, int, byte, short), and getDataType returns whichever was
    * declared.
    */
   public static enum FIELD_PROPERTY {
		
		/**
		 * The last list restricts a property to the listed field component types; for example
		 * ANNOTATION lists only 20, while the camera and scan options share one longer list, and
		 * ISENCRYPTED takes its list from Fields.earSupportedFieldsList.
		 */
		ISMANUAL ("manualinput", Boolean.class, Collections.singletonList(597), "", "setDisableManual",Arrays.asList(6, 7, 19, 1, 4, 5, 3, 21))
		,ISQRCODE ("qrcode", Boolean.class, Collections.singletonList(597), "", "setIsQrcode",Arrays.asList(6, 7, 19, 1, 4, 5, 3, 21))
		,ISBARCODE ("barcode", Boolean.class, Collections.singletonList(597), "", "setIsBarcode",Arrays.asList(6, 7, 19, 1, 4, 5, 3, 21))
		,SHOWONLOAD ("showonload", Boolean.class, Collections.singletonList(597), "", "setIsShownOnload",Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21))
		,SHOWGALLERY ("showgallery", Boolean.class, Collections.singletonList(597), "", "setIsGallery",Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21))
		,CAMTYPE ("camera", null, null, null, null,null)
		,PREVIEWDURATION ("previewduration", Integer.class, Collections.singletonList(642), "", "setPreviewDuration",Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21))
		,ISTIMER ("timerallowed", Boolean.class, Collections.singletonList(597), "", "setTimer",Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21))
		,ALLOWSWITCHCAM ("switchcamera", Boolean.class, Collections.singletonList(597), "", "setSwitchCamera",Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21))
		,ISSUBMITONSCAN ("submitonscan", Boolean.class, Collections.singletonList(597), "", "setIsSubmitAfterScan",Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21))
		,ANNOTATION ("annotation", boolean.class, Collections.singletonList(597), "", "setIsAnnotate",Collections.singletonList(20))
		,FIELDTYPE ("fieldtype", null, null, null, null, null)
       ,MUST ("must", null, null, null, null, null)
       ,UNIQUE ("unique", null, null, null, null, null)
		,WIDTH ("width", null, null, null, null, null)
		,PRIVATE ("private", null, null, null, null, null)
		,DISPLAYNAME ("displayname", String.class, Collections.singletonList(700), "", "setDisplayName", null)
		,TOOLTIP("tooltip", null, null, null, null, null)
		,HELPTEXT("help_text", null, null, null, null, null)
		,NODESCRIPTION("none", null, null, null, null, null)
		,COLUMN ("column", byte.class, Collections.singletonList(642), "", "setFieldColumn", null)
		,ROW ("row", short.class, Collections.singletonList(642), "", "setFieldRow", null)
		,MAXCHAR ("maxchar", int.class, Collections.singletonList(642), "", "setMaxLength", Arrays.asList(1, 4, 5, 7, 19, 6, 29))
   ,	INITIALVALUE ("initialvalue", String.class, Arrays.asList(700, 660), "", "setInitialValue", Arrays.asList(1, 4, 5, 8, 6, 9, 12, 100, 29, 11, 103, 13))
   ,	DEFAULTVALUE ("defaultvalue", String.class, Arrays.asList(700, 660), "", "setDefaultValue", Arrays.asList(1, 4))
   ,	HEIGHT ("height", Integer.class, Collections.singletonList(642), "", "setHeight", Arrays.asList(3, 24, 13))
		,ISENCRYPTED("isencrypted", null, null, null, null, Fields.earSupportedFieldsList)
   ,	PERSONALDATA("personaldata", Boolean.class, Collections.singletonList(597), "", "setIsPii",null)
   ,	EPHI("isephi", Boolean.class, Collections.singletonList(597), "", "setIsEphi",null)
   ,	TOOLBAR ("toolbar", null, null, null, null, null)
		,STARTINDEX ("startindex", Long.class, Collections.singletonList(642), "", "setStartIndex", Collections.singletonList(31))
		,VISIBILITY ("visibility", Boolean.class, Collections.singletonList(597), "", "setIsVisible", Collections.singletonList(15))
		,VALUE ("value", null, null, null, null, null)
		,VALUES ("values", null, null, null, null, null)
		,OTHERS_OPTION ("othersoption", null, null, null, null, null)
		,MODULE ("module", null, null, null, null, null)
		,SERVICE ("service", null, null, null, null, null)
		,DECIMALPLACE ("decimalplace", null, null, null, null, null)
		,FORMAT ("format", null, null, null, null, Arrays.asList(6, 15))
		,ALLOWEDHOURS ("allowedhours", null, null, null, null, null)
		,ALLOWEDDAYS ("alloweddays", null, null, null, null, null)
		,MINS_DISPLAYINTERVAL("mins_displayinterval", int.class, Collections.singletonList(642), "", "setTimeInterval", Arrays.asList(11, 22))
		,TIMEDISPLAYOPTIONS ("timedisplayoptions", null, null, null, null, Arrays.asList(11, 22))
		,SORTORDER ("sortorder", null, null, "asc | ascending", null, null)
		,LAYOUT ("layout", int.class, Collections.singletonList(642), "", "setLayout", Arrays.asList(29, 12, 13))
		,BIDIRECTIONAL ("bidirectional", null, null, null, null, null)
		,SEARCHABLE ("searchable", null, null, null, null, null)
		,MAXROW ("maxrow", int.class, Collections.singletonList(642), "", "setMaxRows", Arrays.asList(99, 13))
		,AUTOWIDTH ("autowidth", boolean.class, Collections.singletonList(597), "", "setAutoWidth", Arrays.asList(99, 13))
		,DEFAULTROW ("defaultrow", int.class, Collections.singletonList(642), "", "setDefaultRows", Arrays.asList(99, 13))
		,DEFAULTCOUNTRY ("defaultcountry",null,null,null,null,null)
		,ALLOWEDCOUNTRIES ("allowedcountries",null,null,null,null,null)
		,USEMAP ("usemap", null, null, null, null, null)
		,INLINESEARCH ("inlinesearch", null, null, null, null, null)
		,CAPTURE_COORDINATES ("capture_coordinates", null, null, null, null, null)
		,ADJUST_USING_MAP ("adjust_using_map", null, null, null, null, null)
		,INTEG_SERVICENAME ("integservice", String.class, Collections.singletonList(700), "", "setServiceDisplayName", Collections.singletonList(37))
		,INTEG_MODULE ("integmodule", String.class, Collections.singletonList(700), "", "setModuleLinkName", Collections.singletonList(37))
		,INTEG_FIELD ("integfield", String.class, Collections.singletonList(700), "", "setFieldName", Collections.singletonList(37))
		,DATASOURCE("datasource",String.class,Collections.singletonList(702),"","setDataSourceLinkName", Collections.singletonList(37))
		,@Deprecated
		INTEG_CONNECTION ("integconnection", null, null, null, null, null)
		,DURATION ("duration", int.class, Collections.singletonList(642), "", "setDuration", Arrays.asList(138, 137))
		,DATASOURCE_FIELD("datasourcefield",null, null,null,"setDataSourceFieldLinkName",null)

   ;
		
		/**
		 * The null initialisers are overwritten by the constructor for every constant, so they
		 * have no effect on the stored values.
		 */
		private String label = null;
		private Class dataType = null;
		private List<Integer> allowedLexerType = null;
		private String regex = null;
		private String methodName = null;
		private List<Integer> allowedFieldCompType = null;

		public List<Integer> getAllowedFieldCompType() {
			return allowedFieldCompType;
		}

		/**
		 * Returns the upper-cased label, e.g. "help_text" gives "HELP_TEXT"; the three is...Attr
		 * checks below compare against this form.
		 */
		public String getLabel() {
			return label.toUpperCase();
		}
		public Class getDataType() {
			return dataType;
		}
		public List<Integer> getAllowedLexerType() {
			return allowedLexerType;
		}
		public String getRegex() {
			return regex;
		}
		
		public String getMethodName() {
			return methodName;
		}

		/**
		 * Same wrapping rule as FORM_PROPERTY: non-null lists become unmodifiable views and null
		 * stays null.
		 */
		private FIELD_PROPERTY (String label, Class dataType, List<Integer> allowedLexerType, String regex, String methodName, List<Integer> allowedFieldCompType) {
			this.label = label;
			this.dataType = dataType;
			this.allowedLexerType = allowedLexerType != null ? Collections.unmodifiableList(allowedLexerType) : allowedLexerType;
			this.regex = regex;
			this.methodName=methodName;
			this.allowedFieldCompType = allowedFieldCompType != null ? Collections.unmodifiableList(allowedFieldCompType) : allowedFieldCompType;
		}
		
		/**
		 * Case-sensitive against the raw lower-case label, so "maxchar" returns MAXCHAR and
		 * "MAXCHAR" returns null; the first matching constant in declaration order is returned.
		 */
		public static FIELD_PROPERTY getField (String label) {
			for (FIELD_PROPERTY eachField:values()) {
				if (eachField.label.equals(label)) {
					return eachField;
				}
			}
			return null;
		}

		/**
		 * Expects the upper-cased form, since every comparison is against getLabel: "DISPLAYNAME"
		 * or "DATASOURCEFIELD" returns true, "displayname" returns false, and a null argument
		 * throws NullPointerException on label.equals; fourteen properties are checked.
		 */
		public static boolean isCommmonFieldAttr(String label) {
			if (label.equals(FIELD_PROPERTY.DISPLAYNAME.getLabel())
					|| label.equals(FIELD_PROPERTY.COLUMN.getLabel())
					 || label.equals(FIELD_PROPERTY.FIELDTYPE.getLabel())
					 || label.equals(FIELD_PROPERTY.HEIGHT.getLabel())
					 || label.equals(FIELD_PROPERTY.MUST.getLabel())
					 || label.equals(FIELD_PROPERTY.PRIVATE.getLabel())
					 || label.equals(FIELD_PROPERTY.ROW.getLabel())
					 || label.equals(FIELD_PROPERTY.TOOLTIP.getLabel())
					 || label.equals(FIELD_PROPERTY.UNIQUE.getLabel())
					 || label.equals(FIELD_PROPERTY.WIDTH.getLabel())
					 || label.equals(FIELD_PROPERTY.ISENCRYPTED.getLabel())
					 || label.equals(FIELD_PROPERTY.PERSONALDATA.getLabel())
					 || label.equals(FIELD_PROPERTY.EPHI.getLabel())
					 || label.equals(FIELD_PROPERTY.DATASOURCE_FIELD.getLabel())) {
				return true;
			}
			return false;
		}

		/**
		 * Checks eleven camera and scan properties in upper-case form, e.g. "CAMERA" (CAMTYPE)
		 * returns true even though that constant has no data type or method name.
		 */
		public static boolean isCommmonMobileAttr(String label) {
			if (label.equals(FIELD_PROPERTY.ALLOWSWITCHCAM.getLabel())
					|| label.equals(FIELD_PROPERTY.CAMTYPE.getLabel())
					 || label.equals(FIELD_PROPERTY.ISBARCODE.getLabel())
					 || label.equals(FIELD_PROPERTY.ISMANUAL.getLabel())
					 || label.equals(FIELD_PROPERTY.ISQRCODE.getLabel())
					 || label.equals(FIELD_PROPERTY.ISSUBMITONSCAN.getLabel())
					 || label.equals(FIELD_PROPERTY.ISTIMER.getLabel())
					 || label.equals(FIELD_PROPERTY.PREVIEWDURATION.getLabel())
					 || label.equals(FIELD_PROPERTY.SHOWGALLERY.getLabel())
					 || label.equals(FIELD_PROPERTY.SHOWONLOAD.getLabel())
					 || label.equals(FIELD_PROPERTY.ANNOTATION.getLabel())) {
				return true;
			}
			return false;
		}
		
		/**
		 * Matches six upper-cased labels: MAXCHAR, DECIMALPLACE, FORMAT, ISENCRYPTED, INITIALVALUE
		 * and VALUES, so "FORMAT" returns true and "format" returns false.
		 */
		public static boolean isZiaRestrictedAttr(String label) {
			if (label.equals(FIELD_PROPERTY.MAXCHAR.getLabel())
					|| label.equals(FIELD_PROPERTY.DECIMALPLACE.getLabel())
					 || label.equals(FIELD_PROPERTY.FORMAT.getLabel())
					 || label.equals(FIELD_PROPERTY.ISENCRYPTED.getLabel())
					 || label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel())
					 || label.equals(FIELD_PROPERTY.VALUES.getLabel())) {
				return true;
			}
			return false;
		}

        // Component type and minimum width for each field type.
        public static enum FIELD_ATTRIBUTE {

                /**
                 * The first argument is the key getMinWidth matches and the second is the width
                 * returned; the three sub-form entries return 0.
                 */
                ADDRESS(34, 200),
                CURRENCY(6, 60),
                DATE(10, 100),
                DATE_TIME(22, 100),
                DECIMAL(19, 30),
                EMAIL_ADDRESS(4, 100),
                INTEGRATION(37, 100),
                EXTERNAL_LINK_FIELD(26, 100),
                EXTERNAL_FIELD(25, 100),
                LOOKUP(32, 100),
                FILE_UPLOAD(18, 100),
                IMAGE(20, 100),
                INLINE_SINGLE_SELECT(29, 60),
                INLINE_PICK_LIST(1100, 60),
                TEXT_AREA(3, 200),
                MULTI_SELECT(13, 100),
                NAME(33, 200),
                NUMBER(5, 30),
                PERCENTAGE(7, 60),
                PHONE_NUMBER(8, 170),
                RICH_TEXT_AREA(24, 270),
                TEXT(1, 30),
                SINGLE_SELECT(12, 100),
                SYSTEM_LOOKUP(30, 200),
                SCRIPT(15, 60),
                URL(21, 100),
				SUB_FORM_INLINE(97, 0),
				SUB_FORM_POPUP(98, 0),
                SUB_FORM_GRID(99, 0);



                /**
                 * Holds the first constructor argument, an Integer that getMinWidth compares by
                 * value with its argument.
                 */
                private Integer fieldLabel;
                private Integer min_width;

                FIELD_ATTRIBUTE(Integer fieldLabel, Integer min_width){
                        this.fieldLabel=fieldLabel;
                        this.min_width= min_width;
                }

                /**
                 * Linear scan using Integer.equals, so values compare by number rather than
                 * identity: 12 returns 100, 99 returns 0, a value not listed such as 2 returns
                 * null, and a null argument returns null.
                 */
                public static Integer getMinWidth(Integer label) {
                        for (FIELD_ATTRIBUTE eachField:values()) {
                                if (eachField.fieldLabel.equals(label)) {
                                        return eachField.min_width;
                                }
                        }
                        return null;
                }

        }
		
	}
	
	/**
	 * Labels are normalised once in the constructor (upper-cased, spaces removed), so getLabel
	 * returns the stored value directly, e.g. "purchaseorders" becomes "PURCHASEORDERS".
	 */
	public static enum CRM_MODULES {
		
		LEADS("leads"), ACCOUNTS("accounts"), POTENTIALS("potentials"), CONTACTS("contacts")
		, CAMPAIGNS("campaigns"), CASES("cases")
		, SOLUTIONS("solutions")
		, PRODUCTS("products"), PRICEBOOKS("pricebooks")
		, QUOTES("quotes"), VENDORS("vendors"), PURCHASEORDERS("purchaseorders"), SALESORDERS("salesorder"), INVOICES("invoices")
		, USERS("users")
		, TECHNICIANS("technicians")
		, STATUS("status"), CATEGORY("category"), LEVEL("level"), PRIORITY("priority"), REQUESTTYPE("requesttype"), SITES("sites"), DEPARTMENTS("departments"), ASSETS("assets")
		
		;

		private String label;

		private CRM_MODULES(String label) {
			this.label = removeSpace(label.toUpperCase());
		}

		public String getLabel() {
			return this.label;
		}
	}
	

	
	/**
	 * The label is already normalised at construction ("captureIPinaudittrail" becomes
	 * "CAPTUREIPINAUDITTRAIL"), so the extra toUpperCase in getLabel does not change it.
	 */
	public static enum APPLICATION {
		
		CAPTURE_IP_AUDIT_TRAIL ("captureIPinaudittrail")
		;
		
		private String label;
		public String getLabel() {
			return label.toUpperCase();
		}
		
		private  APPLICATION(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}

	/**
	 * Labels with spaces or mixed case are normalised at construction: "Card View" becomes
	 * "CARDVIEW" and "isRelatedListBlock" becomes "ISRELATEDLISTBLOCK", the same keys
	 * convertAttributeTree would produce from that label text.
	 */
	public static enum VIEW {
		
		DISPLAY_NAME ("displayname")
	,	CONTENT ("content")
	,	SELECTED_LAYOUT ("selectedlayout")
	,	RECORDS_PER_ROW ("recordsperrow")
	,	RECORD_WIDTH ("recordwidth")
	,	RELATED_FORM ("relatedform")
	,	RELATED_FIELD ("relatedfield")
	,	SHOW_EMPTY_CATEGORY ("emptycolumn")
	,	SHOW_OTHER_CATEGORY ("othercolumn")
	,	CATEGORY_FILTER_TYPE ("filtertype")
	,	CATEGORY_FILTER_CRITERIA ("filtercriteria")
	,	CATEGORY_SORTING_ORDER ("sortorder")
	,	SHOW_RECORD_COUNT ("recordcount")
	,	RADIUS ("radius")
	,	IS_RELATEDLIST("isRelatedListBlock")
	,   TITLE("title")
	,	CARD_VIEW("Card View")
	,	TYPE("type")
	,	LATITUDE("latitude")
	,	LONGITUDE("longitude")
	,	CUSTOMACTION_CONFIRM_SINGLEREC("messageforindividualrecord")
	,	CUSTOMACTION_CONFIRM_BULKREC("messageformultiplerecords")
	,	CUSTOMACTION_BUTTON_CONFIRM("confirmbuttontext")
	,	CUSTOMACTION_BUTTON_CANCEL("cancelbuttontext")
	,	SHOW_VALUE_ON_CLICK("showvalueonclick")
	,	DAY("day")
	,	MONTH("month")
	,	YEAR("year")
	,	PIVOT_LEGEND("legend")
	,	PIVOT_LAYOUT("layout")
	,	RECORDS_DISPLAYED("recordsdisplayed")
 	,	ALLOW_EXPORT("allowexport")
	,	ALLOW_VIEW_UNDERLYING_DATA("allowdrilldownandviewunderlyingdata")
    ,   SHOW_ZIA_INSIGHTS("showziainsights")
    ,   ZRREPORTID("zrreportid")
    ,   ZRREPORTNAME("zrreportname")
	;

		private String label;
		public String getLabel() {
			return label.toUpperCase();
		}
		
		private  VIEW(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
	
	/**
	 * Stores normalised labels such as "DISPLAYNAME" and "HIDE"; getLabel upper-cases again with
	 * no change.
	 */
	public static enum NEWPAGE {
		
		DISPLAYNAME("displayname")
		,ICON ("icon")
		,CONTENT ("content")
		,HIDE ("hide")
		;
		
		private String label;
		
		public String getLabel() {
			return label.toUpperCase();
		}
		private NEWPAGE(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
	
	/**
	 * Same normalisation as VIEW; note that LATITUDE, LONGITUDE and RADIUS produce the same
	 * strings as the VIEW constants of those names, so the enum in use, not the key, tells them
	 * apart.
	 */
	public static enum GEOFENCING {
		LATITUDE("latitude")
		,LONGITUDE("longitude")
		,RADIUS("radius")
		,UNIT("unit")
		,MESSAGE("message")
		
		;
		
		private String label;
		
		public String getLabel() {
			return label.toUpperCase();
		}
		private GEOFENCING(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
	
	/**
	 * getLabel returns the stored value without upper-casing, which is already upper case because
	 * the constructor normalised it, e.g. "colour" gives "COLOUR".
	 */
	public static enum PHONE_TABLET_PROPERTY {

		THEME_COLOUR("colour")
	,	THEME_LAYOUT_TYPE ("layout");
		
		private String label;
		
		public String getLabel() {
			return label;
		}
		
		private PHONE_TABLET_PROPERTY(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
	
	/**
	 * Spaces are removed at construction, so "share data with peers" is stored and returned as
	 * "SHAREDATAWITHPEERS".
	 */
	public static enum SHARESETTINGS {
		DESCRIPTION("description")
	,	SHARE_DATA_WITH_PEERS("share data with peers")
	,	DISPLAYNAME("displayname")
	;
		
		private String label;
		
		public String getLabel() {
			return label;
		}
		
		private SHARESETTINGS(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
	/**
	 * Stores the same labels as SHARING_RULES_FIELDS but normalised, e.g. "sharedFromType" becomes
	 * "SHAREDFROMTYPE"; SHARING_RULES_FIELDS.getField instead needs the original camel-case
	 * spelling.
	 */
	public static enum SHARINGRULES {
		FORMDISPLAYNAME("form")
		,SHAREDFROMTYPE("sharedFromType")
		,SHAREDTOTYPE("sharedToType")
		,LEVELOFACCESS("levelOfAccess")
		,SHAREDFROM("sharedFrom")
		,SHAREDTO("sharedTo")
		;
		private String label;

		public String getLabel() {
			return label;
		}

		private SHARINGRULES(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}

	/**
	 * Labels are stored normalised; several constant names differ from their labels, e.g. RECALL
	 * is "RECALLREQUEST", FORM_LINK_NAME is "FORM" and APPROVAL_DISPLAY_FIELDS is "DISPLAYFIELDS".
	 */
	public static enum APPWORKFLOW {
		
		WORKFLOWTYPE("workflowtype"), CONDITION("condition"), FIELD("field"), STATUS("status")
	,	FORM_LINK_NAME("form"), OPEN_IN("openin"), TIMEZONE("timezone"), TYPE("type"), BUTTON("button")
	,	FUNCTION("function"), APPROVER("approver"), DISPLAYNAME("displayname"), APPROVER_ROLE("approverrole")
	,	DESCRIPTION("description"), RECALL("recallrequest"), APPROVAL_DISPLAY_FIELDS("displayfields"), AMOUNT_FIELD("amountfield")
	,	CONNECTION("connection"), EXECUTEON("executeon")
	;
		
		private String label;
		
		public String getLabel() {
			return label;
		}
		
		private APPWORKFLOW(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
	
	/**
	 * Unlike the enums above, labels keep their declared case and spaces are not removed:
	 * FROMPORT.getLabel() is "fromPort" and getLabelInUpperCase() is "FROMPORT", the form matching
	 * convertAttributeTree keys.
	 */
	public static enum BLUEPRINT {
		
		PATH ("path"), POSITION ("position"), FROMPORT ("fromPort"), TOPORT ("toPort"), FROMSTAGE ("fromStage")
	,	TOSTAGE ("toStage"), COMMONSTAGES ("commonstages"), PERMISSIONS ("permissions"), USERFIELDS ("userfields")
	,	PROFILES ("profiles"), FIELDS ("fields"), MESSAGE ("message"), BUTTONS ("buttons")
	,	CONTENT ("content")
	, 	COMMON ("common") , PARALLEL("parallel")
	,	NORMAL ("normal"), USERS("users"), CONFIRMBUTTONTEXT("confirmbuttontext"), CANCELBUTTONTEXT("cancelbuttontext")
	,	TOOLTIPMESSAGE("tooltipmessage")
	;
		
		private String label;
		
		public String getLabel() {
			return label;
		}
		public String getLabelInUpperCase() {
			return label.toUpperCase();
		}
		
		private BLUEPRINT(String label) {
			this.label = label;
		}
	}
		
	/**
	 * getLabel normalises on each call rather than at construction, so STYLE yields "ICONSSTYLE";
	 * the stored key is null for STYLE.
	 */
	public static enum APPCUSTOMIZATION {
		STYLE("iconsstyle" ,null)
		;
		private String label;
		private String key;
		
		public String getLabel() {
			return removeSpace(label.toUpperCase());
		}
		
		public String getKey() {
			return label;
		}
		private APPCUSTOMIZATION(String label,String key) {
			this.label = label;
			this.key = key;
		}
		
	}
	
	/**
	 * Keys of the map built by convertAttributeTree: normalised label, content node, content token
	 * type and source line.
	 */
	public static final String LABEL = "LABEL";
	public static final String LABELCONTENT = "LABELCONTENT";
	public static final String CONTENTLEXERTYPE = "CONTENTLEXERTYPE";
	public static final String LINE_NUM="LINE_NUM";
	
	/**
	 * Expects an attribute node whose child 0 is the label subtree and whose child 1 is the
	 * content subtree with at least one child. The label is rebuilt from the text of every label
	 * token, and only the first content child is kept. For label tokens "display", " ", "name" the
	 * key becomes "display name", then "DISPLAYNAME" after upper-casing and removeSpace.
	 */
	public static HashMap<String, Object>convertAttributeTree (CommonTree attributeTree) {
		HashMap<String, Object> toReturn = new HashMap<>();
		String key = "";
		Object value = null;
		
		CommonTree lableTree = (CommonTree)attributeTree.getChild(0);
		CommonTree lableContentTree = (CommonTree)attributeTree.getChild(1);
		
		// Token texts are joined with no separator, so any spacing must come from the tokens
		// themselves; trim then drops leading and trailing whitespace.
		for (int i =0; i<lableTree.getChildCount();i++) {
			key = key + lableTree.getChild(i).getText();
		}
		
		key = key.trim();
		// The content node itself is stored, not its text, so callers can still read its children,
		// type and line.
		value = (CommonTree)lableContentTree.getChild(0);
		
		toReturn.put(LABEL, removeSpace(key.toUpperCase()));
		toReturn.put(LABELCONTENT, value);
		// The line of the attribute node, not of the label or content child.
		toReturn.put(LINE_NUM, attributeTree.getLine());
		// Token type of the same node stored under LABELCONTENT, saved so a consumer can check it
		// without casting the value back.
		toReturn.put(CONTENTLEXERTYPE, ((CommonTree)lableContentTree.getChild(0)).getType());
		
		return toReturn;
		
	}
	
	/**
	 * Builds one map per attribute child, keyed by its normalised label; an attributes node with
	 * no children yields an empty map, and when two attributes normalise to the same label the
	 * later one overwrites the earlier.
	 */
	public static HashMap<String, HashMap<String, Object>>getProperties (CommonTree attributesTree) {
		
		HashMap<String, HashMap<String, Object>> toReturn = new HashMap<>();
		
		for (int i=0; i<attributesTree.getChildCount();i++) {
			
			CommonTree attributeTree = (CommonTree)attributesTree.getChild(i);
			HashMap<String, Object> eachAttributeProp = AppSyntax.convertAttributeTree(attributeTree);
			toReturn.put(eachAttributeProp.get(LABEL).toString(), eachAttributeProp);
		}
		return toReturn;
	}
	
	/**
	 * Drops only plain spaces and NUL characters; tabs and other whitespace stay, e.g. "Card View"
	 * becomes "CardView" and "a\tb" is unchanged. A null argument throws NullPointerException on
	 * toCharArray.
	 */
	public static String removeSpace (String str) {
		String toReturn = "";
		for (char i:str.toCharArray()) {
			if (i != ' ' && i != '\0') {
				toReturn = toReturn + i;
			}
		}
		return toReturn;
	}



	/**
	 * All three fields are final and set once per constant; labels stay as written and are matched
	 * case-insensitively by getKey.
	 */
	public static enum THIRD_PARTY_FORM_PROPS {
		SERVICE_NAME("service", "setServiceName", String.class),

		MODULE_NAME("module", "setModuleName", String.class),

		CONNECTION_NAME("connectionname", "setConnectionLinkName", String.class),

		ORGANIZATION_ID("organizationid", "setOrganizationId", String.class)
		;

		private final String label;
		private final String methodName;
		private final Class dataType;

		private THIRD_PARTY_FORM_PROPS(String label, String methodName,Class dataType) {
			this.label = label;
			this.methodName = methodName;
			this.dataType = dataType;
		}

		public String getLabel() {
			return label;
		}

		public String getMethodName() {
			return methodName;
		}

		public Class getDataType() {
			return dataType;
		}

		/**
		 * Case-insensitive scan: "ConnectionName" returns CONNECTION_NAME, "organizationID"
		 * returns ORGANIZATION_ID, and null or an unknown key returns null.
		 */
		public static THIRD_PARTY_FORM_PROPS getKey(String key) {
			for (THIRD_PARTY_FORM_PROPS enumIntegKey : values()) {
				if (enumIntegKey.getLabel().equalsIgnoreCase(key)) {
					return enumIntegKey;
				}
			}
			return null;
		}
	}

	/**
	 * Labels are returned exactly as declared, with no upper-casing, e.g. CRITERIA gives
	 * "trainingcriteria".
	 */
	public static enum ZIA_PROPERTIES {

		ZIA_TYPE("fieldtype"),
		BASE_FIELD("basefield"),
		SUPPORTING_FIELD("supportingfield"),
		CRITERIA("trainingcriteria"),
		;

		private String label;

		private ZIA_PROPERTIES(String labelName){
			this.label = labelName;
		}

		public String getLabel() {
			return this.label;
		}
	}

	/**
	 * Each type has a numeric id, a name, the component types allowed for the field itself and
	 * those allowed for its base field; the lists are stored as passed, with PREDICTION using the
	 * same list from Fields for both.
	 */
	public static enum ZIA_TYPES {
		PREDICTION(1, "Prediction", Fields.supportedPredictionFieldTypes,Fields.supportedPredictionFieldTypes),
		SENTIMENT(2, "SentimentAnalysis", Collections.singletonList(29), Arrays.asList(1, 3)),
		KEYWORD_EXTRACTOR(3, "KeywordExtractor", Collections.singletonList(3), Arrays.asList(1, 3)),
		OCR(4, "OCR", Collections.singletonList(3), Collections.singletonList(20)),
		OBJECT_DETECTION(5, "ObjectDetection", Collections.singletonList(3), Collections.singletonList(20));

		private int type;
		private String typeName;
		private List<Integer> allowedCompTypes;
		private List<Integer> allowedBaseCompTypes;
		private ZIA_TYPES(int type, String typeName,List<Integer> allowedCompTypes,List<Integer> allowedBaseCompTypes) {
			this.type = type;
			this.typeName = typeName;
			this.allowedCompTypes = allowedCompTypes;
			this.allowedBaseCompTypes = allowedBaseCompTypes;

		}
		public int getType() {
			return this.type;
		}
		public String getTypeName() {
			return this.typeName;
		}
		public List<Integer> getAllowedCompTypes() {
			return this.allowedCompTypes;
		}
		public List<Integer> getAllowedBaseCompTypes() {
			return this.allowedBaseCompTypes;
		}

		/**
		 * Matches by numeric id: 4 returns OCR and 2 returns SENTIMENT, while an id not declared,
		 * such as 0, returns null.
		 */
		public static ZIA_TYPES getZiaType(int type){
			for(ZIA_TYPES ziaType: ZIA_TYPES.values()){
				if(ziaType.getType()==type){
					return ziaType;
				}
			}
			return null;
		}

		/**
		 * Case-sensitive match on typeName: "OCR" returns OCR, "ocr" returns null, and a null
		 * argument also returns null.
		 */
		public static ZIA_TYPES getZiaType(String typeName){
			for(ZIA_TYPES ziaType: ZIA_TYPES.values()){
				if(ziaType.getTypeName().equals(typeName)){
					return ziaType;
				}
			}
			return null;
		}
	}
	/**
	 * Same six-slot layout and read-only wrapping as FORM_PROPERTY; every constant expects a
	 * String with one allowed token type and has no component-type list.
	 */
	public static enum SHARING_RULES_FIELDS {
		FORMDISPLAYNAME ("form", String.class, Collections.singletonList(700), "", "setFormName", null)
   , SHAREDFROMTYPE ("sharedFromType", String.class, Collections.singletonList(700), "" ,"setSharedFromType", null)
   , SHAREDTOTYPE ("sharedToType", String.class, Collections.singletonList(700), "" ,"setSharedToType", null)
   , LEVELOFACCESS ("levelOfAccess", String.class, Collections.singletonList(700), "", "setLevelOfAccess", null)
   , SHAREDFROM ("sharedFrom", String.class, Collections.singletonList(700), "", "setSharedFromName", null)
   , SHAREDTO ("sharedTo", String.class, Collections.singletonList(700), "", "setSharedToName", null)
	 ;


		private String label;
		private Class dataType;
		private List<Integer> allowedLexerType;
		private String regex;
		private String methodName;
		private List<Integer> allowedFieldCompType;

		public List<Integer> getAllowedFieldCompType() {
			return allowedFieldCompType;
		}

		public String getLabel() {
			return label.toUpperCase();
		}
		public Class getDataType() {
			return dataType;
		}
		public List<Integer> getAllowedLexerType() {
			return allowedLexerType;
		}
		public String getRegex() {
			return regex;
		}

		public String getMethodName() {
			return methodName;
		}

		private SHARING_RULES_FIELDS (String label, Class dataType, List<Integer> allowedLexerType, String regex, String methodName, List<Integer> allowedFieldCompType) {
			this.label = label;
			this.dataType = dataType;
			this.allowedLexerType = allowedLexerType != null ? Collections.unmodifiableList(allowedLexerType) : allowedLexerType;
			this.regex = regex;
			this.methodName=methodName;
			this.allowedFieldCompType = allowedFieldCompType != null ? Collections.unmodifiableList(allowedFieldCompType) : allowedFieldCompType;
		}

		/**
		 * Case-sensitive against the camel-case label, so "sharedTo" returns SHAREDTO and
		 * "SHAREDTO" returns null.
		 */
		public static SHARING_RULES_FIELDS getField (String label) {
			for (SHARING_RULES_FIELDS eachField:values()) {
				if (eachField.label.equals(label)) {
					return eachField;
				}
			}
			return null;
		}
	}
	/**
	 * getLabel upper-cases but keeps underscores, so ALL_REPORTS gives "ALL_REPORTS" and REPORT
	 * gives "REPORT".
	 */
	public static enum CONTEXTUAL_MESSAGES {

		REPORT("report"),
		ALL_REPORTS("all_reports"),
		;

		private String label;

		private CONTEXTUAL_MESSAGES(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label.toUpperCase();
		}
	}

	/**
	 * Has no label getter; constants are reached only through getProperty, and PERMISSIONS carries
	 * a null data type, so getDataType returns null for it.
	 */
	public static enum CONNECTION_PROPERTIES {
		DISPLAY_NAME("displayName",String.class,"setDisplayName"),
		SERVICE_VERSION("service_version",String.class,"setConnector"),
		PERMISSIONS("permissions",null,"setConnectedScopes");

		private String label;
		private Class dataType;
		private String methodName;

		private CONNECTION_PROPERTIES(String label, Class dataType, String methodName){
			this.label = label;
			this.dataType = dataType;
			this.methodName = methodName;
		}

		/**
		 * Case-insensitive: "DisplayName" returns DISPLAY_NAME and "SERVICE_VERSION" returns
		 * SERVICE_VERSION; null or an unknown label returns null.
		 */
		public static CONNECTION_PROPERTIES getProperty(String label){
			for(CONNECTION_PROPERTIES property : values()){
				if(property.label.equalsIgnoreCase(label)){
					return property;
				}
			}
			return null;
		}

		public Class getDataType(){
			return this.dataType;
		}
		public String getMethodName(){
			return this.methodName;
		}

	}

	/**
	 * SYSTEM_CONNECTION has a data type but a null method name, so getMethodName returns null for
	 * it.
	 */
	public static enum DATASOURCE_PROPERTIES {
		DISPLAY_NAME("displayName", String.class,"setDisplayName"),
		MODULE("module", String.class,"setApiLinkName"),
		CONNECTION("connection", String.class,"setConnectionLinkName"),
        SYSTEM_CONNECTION("systemConnection",String.class,null),
		;

		private String label;
		private Class dataType;
		private String methodName;

		private DATASOURCE_PROPERTIES(String label, Class dataType, String methodName) {
			this.label = label;
			this.dataType = dataType;
			this.methodName = methodName;
		}

		/**
		 * Same case-insensitive scan as CONNECTION_PROPERTIES: "systemconnection" returns
		 * SYSTEM_CONNECTION.
		 */
		public static DATASOURCE_PROPERTIES getProperty(String label){
			for (DATASOURCE_PROPERTIES property : values()) {
				if(property.label.equalsIgnoreCase(label)){
					return property;
				}
			}
			return null;
		}

		public Class getDataType(){
			return this.dataType;
		}

		public String getMethodName(){
			return this.methodName;
		}
	}

	/**
	 * Only VALUES carries a supported field-type list; every other constant passes null, and
	 * SEARCH_OPERATORS and VALUES also have null data type and method name.
	 */
	public static enum DATASOURCE_FIELD_PROPERTIES {
		DISPLAY_NAME("displayName", String.class,"setDisplayName",null),
		IS_SYSTEM_FIELD("systemField", boolean.class,"setSystemField",null),
		IS_IDENTIFIER_FIELD("primary", boolean.class,"setIdentifier",null),
		IS_REPORT_ONLY_FIELD("reportOnly",boolean.class,"setReportOnlyField",null),
		SEARCH_OPERATORS("searchOperators",null,null,null),
		/**
		 * An anonymous ArrayList subclass filled with 13 and 29 in its instance initialiser;
		 * unlike the list fields of the property enums it is not wrapped read-only.
		 */
		VALUES("values",null,null,new ArrayList<Integer>(){{
			add(Integer.valueOf(13));
			add(Integer.valueOf(29));
		}}),
		SOURCE_FIELD_NAME("sourceFieldName",String.class,"setApiLinkName",null)
		;

		private String label;
		private Class dataType;
		private String methodName;
		/**
		 * Declared as ArrayList rather than List, so a constructor argument must be an ArrayList;
		 * it is null for every constant except VALUES.
		 */
		private ArrayList<Integer> supportedFieldTypes;

		private DATASOURCE_FIELD_PROPERTIES(String label, Class dataType, String methodName, ArrayList<Integer> supportedFieldTypes) {
			this.label = label;
			this.dataType = dataType;
			this.methodName = methodName;
			this.supportedFieldTypes = supportedFieldTypes;
		}

		public static DATASOURCE_FIELD_PROPERTIES getProperty(String label){
			for (DATASOURCE_FIELD_PROPERTIES property : values()) {
				if(property.label.equalsIgnoreCase(label)){
					return property;
				}
			}
			return null;
		}

		public Class getDataType(){
			return this.dataType;
		}

		public String getMethodName(){
			return this.methodName;
		}

		/**
		 * Returns the stored list itself, not a copy, so a caller that adds or removes an element
		 * changes it for every later caller of VALUES.
		 */
		public ArrayList<Integer> getSupportedFieldTypes() {
			return supportedFieldTypes;
		}
	}

}
