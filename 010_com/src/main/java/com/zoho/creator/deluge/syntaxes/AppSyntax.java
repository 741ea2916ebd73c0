package com.zoho.creator.deluge.syntaxes;

import com.zoho.creator.edit.util.Fields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class AppSyntax {
	/**
	 * These are the keys of the map built by convertAttributeTree.
	 */
	public static final String LABEL = "LABEL";
	public static final String LABELCONTENT = "LABELCONTENT";
	public static final String CONTENTLEXERTYPE = "CONTENTLEXERTYPE";
	public static final String LINE_NUM = "LINE_NUM";
	/**
	 * Form-level properties. Each entry ties a lowercase label to a value type, accepted lexer
	 * types, a regex, a setter name and allowed field component types.
	 */
	public static enum FORM_PROPERTY {
		DISPLAYNAME("displayname",String.class
				,Collections.singletonList(805)
				, ""
				,"setFormDisplayName"
				,null
				),
		STORE("storedatainzc",boolean.class
				,Collections.singletonList(695)
				, ""
				,"setIsStatelessForm"
				,null
				),
		SUCCESSMESSAGE("successmessage", String.class
				,Collections.singletonList(805)
				,""
				,"setSuccessMsg"
				,null
				),
		ICONPATH("iconpath",String.class
				,Collections.singletonList(805)
				,""
				,"setIcon"
				,null
				),
		SEQUENCE("sequenceorder",int.class
				, Collections.singletonList(747)
				,""
				,"setSequenceNumber"
				,null
				),
		CAPTCHA("captcha",boolean.class
				,Collections.singletonList(695)
				,""
				,"setEnableCaptcha"
				,null
				),
		/**
		 * Entries given only a label carry null for type, lexer types, regex and setter, and their
		 * getters return null.
		 */
		IS_HIDDEN("hidden",null
				,null
				,null
				,null
				,null
				),
		COMPONENT_HIDE("hide",boolean.class
				,Collections.singletonList(695)
				,""
				,"setHidden"
				,null
				),
		ALIGNEMENT("fieldalignment",null
				,null
				,"LEFT | RIGHT"
				,null
				,null
				),
		FEATUREPROPERTY("featureproperty",Long.class
				, Collections.singletonList(747)
				,""
				,"setFeatureProperty"
				,null
				),
		ENCRYPT_IP("encrypt_ip",boolean.class
				, Collections.singletonList(695)
				,""
				,"setEncryptIP"
				,null
				),
		ALLOWBULKSUBMIT("allowbulksubmit",boolean.class
				, Collections.singletonList(695)
				,""
				,"setIsBulkSubmit"
				,null
				),
		LAYOUT("layout",null
				,null
				,"TopBottom|Left|Right"
				,null
				,null
				),
		RECORDOWNER("recordowner",null
				,null
				,null
				,null
				,null
				),
		DATASOURCE("datasource",null
				,null
				,""
				,"setDataSourceLinkName"
				,null
				);
		
		private String label;
		private Class dataType;
		// lexer token types accepted for the property value
		private List<Integer> allowedLexerType;
		private String regex;
		private String methodName;
		// field component types the property applies to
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
		
		/**
		 * Non-null lists are wrapped in unmodifiable views, so the getters hand out read-only
		 * lists. Null is kept as null, and callers must check for it. A view still reflects later
		 * changes to the list it wraps.
		 */
		private FORM_PROPERTY(String label, Class dataType, List<Integer> allowedLexerType, String regex, String methodName, List<Integer> allowedFieldCompType) {
			this.label = label;
			this.dataType = dataType;
			this.allowedLexerType = allowedLexerType != null ? Collections.unmodifiableList(allowedLexerType) : allowedLexerType;
			this.regex = regex;
			this.methodName = methodName;
			this.allowedFieldCompType = allowedFieldCompType != null ? Collections.unmodifiableList(allowedFieldCompType) : allowedFieldCompType;
		}
		
		/**
		 * Compares against the declared lowercase label with case-sensitive equals. So
		 * "displayname" matches, but "DISPLAYNAME", which getLabel and convertAttributeTree
		 * produce, does not. Returns null when nothing matches.
		 */
		public static FORM_PROPERTY getField(String label) {
			for (FORM_PROPERTY eachField : FORM_PROPERTY.values()) {
				if (eachField.label.equals(label)) {
					return eachField;
				}
			}
			return null;
		}
	}
	
	public static enum INTEG_PROPERTIES{
		TYPE("type", String.class, "setTaskType"),
		MODULE("modulename", String.class, "setModuleName"),
		SERVICE("servicename", String.class, "setServiceName"),
		FIELDS("fields", JSONObject.class, "setFieldJson"),
		CONNECTION_NAME("connectionname", String.class, "setConnectionName");
		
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
		 * Unlike FORM_PROPERTY.getField, this match ignores case, so both "modulename" and
		 * "MODULENAME" find MODULE.
		 */
		public static INTEG_PROPERTIES getField(String label){
			for(INTEG_PROPERTIES eachField : INTEG_PROPERTIES.values()){
				if(eachField.label.equalsIgnoreCase(label)){
					return eachField;
				}
			}
			return null;
		}
	}
	
	/**
	 * Field-level properties with the same columns as FORM_PROPERTY. Entries with only a label
	 * return null from every getter except getLabel.
	 */
	public static enum FIELD_PROPERTY {
		ISMANUAL("manualinput",Boolean.class
				,Collections.singletonList(695)
				,""
				,"setDisableManual"
				,Arrays.asList(6, 7, 19, 1, 4, 5, 3, 21)),
		ISQRCODE("qrcode",Boolean.class
				, Collections.singletonList(695)
				,""
				,"setIsQrcode"
				,Arrays.asList(6, 7, 19, 1, 4, 5, 3, 21)),
		ISBARCODE("barcode",Boolean.class
				, Collections.singletonList(695)
				,""
				,"setIsBarcode"
				,Arrays.asList(6, 7, 19, 1, 4, 5, 3, 21)),
		SHOWONLOAD("showonload",Boolean.class
				, Collections.singletonList(695)
				,""
				,"setIsShownOnload"
				,Arrays.asList(6, 7, 19, 1, 4, 5, 20, 44, 3, 21, 39, 46, 47, 48, 49)),
		SHOWGALLERY("showgallery",Boolean.class
				, Collections.singletonList(695)
				,""
				,"setIsGallery"
				,Arrays.asList(6, 7, 19, 1, 4, 5, 20, 44, 3, 21)),
		CAMTYPE("camera",null
				,null
				,null
				,null
				,null
				),
		PREVIEWDURATION("previewduration",Integer.class
				, Collections.singletonList(747)
				,""
				,"setPreviewDuration"
				,Arrays.asList(6, 7, 19, 1, 4, 5, 20, 44, 3, 21)),
		ISTIMER("timerallowed",Boolean.class
				, Collections.singletonList(695)
				,""
				,"setTimer"
				,Arrays.asList(6, 7, 19, 1, 4, 5, 20, 44, 3, 21)),
		ALLOWSWITCHCAM("switchcamera",Boolean.class
				, Collections.singletonList(695)
				,""
				,"setSwitchCamera"
				,Arrays.asList(6, 7, 19, 1, 4, 5, 20, 44, 3, 21)),
		ISSUBMITONSCAN("submitonscan",Boolean.class
				, Collections.singletonList(695)
				,""
				,"setIsSubmitAfterScan"
				,Arrays.asList(6, 7, 19, 1, 4, 5, 20, 44, 3, 21)),
		FILECOUNT("filecount",Integer.class
				,Collections.singletonList(747)
				,""
				,"setFileCount"
				,Arrays.asList(43, 44)),
		ANNOTATION("annotation",boolean.class
				, Collections.singletonList(695)
				,""
				,"setIsAnnotate"
				,Arrays.asList(20, 44, 39, 46)),
		COMPRESSION("compression",Boolean.class
				, Collections.singletonList(695)
				,""
				,"setHasCompression"
				,Arrays.asList(20, 44)),
		FIELDTYPE("fieldtype",null
				,null
				,null
				,null
				,null
				),
		MUST("must",null
				,null
				,null
				,null
				,null
				),
		UNIQUE("unique",null
				,null
				,null
				,null
				,null
				),
		WIDTH("width",null
				,null
				,null
				,null
				,null
				),
		PRIVATE("private",null
				,null
				,null
				,null
				,null
				),
		DISPLAYNAME("displayname",String.class
				, Collections.singletonList(805)
				,""
				,"setDisplayName"
				,null
				),
		TOOLTIP("tooltip",null
				,null
				,null
				,null
				,null
				),
		HELPTEXT("help_text",null
				,null
				,null
				,null
				,null
				),
		NODESCRIPTION("none",null
				,null
				,null
				,null
				,null
				),
		COLUMN("column",byte.class
				,Collections.singletonList(747)
				,""
				,"setFieldColumn"
				,null
				),
		ROW("row",short.class
				, Collections.singletonList(747)
				,""
				,"setFieldRow"
				,null
				),
		MAXCHAR("maxchar",int.class
				, Collections.singletonList(747)
				,""
				,"setMaxLength"
				,Arrays.asList(1
						,4
						,5
						,7
						,19
						,6
						,29
						)),
		INITIALVALUE("initialvalue",String.class
				, Arrays.asList(805,765)
				,""
				,"setInitialValue"
				,Arrays.asList(1
						,4
						,5
						,8
						,6
						,9
						,12
						,100
						,29
						,11
						,103
						,13
						)),
		DEFAULTVALUE("defaultvalue",String.class
				, Arrays.asList(805,765)
				,""
				,"setDefaultValue"
				,Arrays.asList(1
						,4
						)),
		HEIGHT("height",Integer.class
				, Collections.singletonList(747)
				,""
				,"setHeight"
				,Arrays.asList(3
								,24
								,13
								)),
		/**
		 * The allowed types come from a list held in Fields. The view created in the constructor
		 * follows any change made to that list.
		 */
		ISENCRYPTED("isencrypted",null
				,null
				,null
				,null
				,Fields.earSupportedFieldsList
				),
		PERSONALDATA("personaldata",Boolean.class
				, Collections.singletonList(695)
				,""
				,"setIsPii"
				,null
				),
		USERTYPE("usertype",null
				,null
				,null
				,null
				,null
				),
		EPHI("isephi",Boolean.class,Collections.singletonList(695),""
				,"setIsEphi"
				,null),
		TOOLBAR("toolbar",null
				,null
				,null
				,null
				,null
				),
		STARTINDEX("startindex",Long.class, 
				Collections.singletonList(747)
				,""
				,"setStartIndex"
				,Collections.singletonList(31)
				),
		VISIBILITY("visibility",Boolean.class, 
				Collections.singletonList(695)
				,""
				,"setIsVisible"
				,Collections.singletonList(15)
				),
		VALUE("value",null
				,null
				,null
				,null
				,Arrays.asList(14
						,33
						,34
						,15
						,42
						)),
		VALUES("values",null
				,null
				,null
				,null
				,null
				),
		OTHERS_OPTION("othersoption",null
				,null
				,null
				,null
				,null
				),
		MODULE("module",null
				,null
				,null
				,null
				,null
				),
		SERVICE("service",null
				,null
				,null
				,null
				,null
				),
		DECIMALPLACE("decimalplace",null
				,null
				,null
				,null
				,null
				),
		FORMAT("format",null
				,null
				,null
				,null
				,Arrays.asList(5
						,19
						,6
						,15
						)),
		ALLOWEDHOURS("allowedhours",null
				,null
				,null
				,null
				,null
				),
		ALLOWEDDAYS("alloweddays",null
				,null
				,null
				,null
				,null
				),
		MINS_DISPLAYINTERVAL("mins_displayinterval",int.class
				, Collections.singletonList(747)
				,""
				,"setTimeInterval"
				,Arrays.asList(11,22)
				),
		TIMEDISPLAYOPTIONS("timedisplayoptions",null
				,null
				,null
				,null
				,Arrays.asList(11,22)
				),
		SORTORDER("sortorder",null
				,null
				,"asc | ascending"
				,null
				,null
				),
		LAYOUT("layout",int.class
				,Collections.singletonList(747)
				,""
				,"setLayout"
				,Arrays.asList(29
									,12
									,13
									)),
		BIDIRECTIONAL("bidirectional",null
				,null
				,null
				,null
				,null
				),
		SEARCHABLE("searchable",null
				,null
				,null
				,null
				,null
				),
		ADVANCED_FIELD_SEARCH("advancedfieldsearch",boolean.class
				, Collections.singletonList(695)
				,""
				,"setIsAdvancedFieldSearch"
				,Arrays.asList(12,13)
				),
		MAXROW("maxrow",int.class, 
				Collections.singletonList(747)
				,""
				,"setMaxRows"
				,Arrays.asList(99,13)
				),
		AUTOWIDTH("autowidth",boolean.class, 
				Collections.singletonList(695)
				,""
				,"setAutoWidth"
				,Arrays.asList(99,13)
				),
		DEFAULTROW("defaultrow",int.class, 
				Collections.singletonList(747)
				,""
				,"setDefaultRows"
				,Arrays.asList(99,13)
				),
		/**
		 * SORTTYPE and VIEWTYPE declare an empty method name, unlike the null used by the
		 * label-only entries.
		 */
		SORTTYPE("sorttype",String.class, 
				Collections.singletonList(805)
				,""
				,""
				,Arrays.asList(99,13)
				),
		VIEWTYPE("viewtype",String.class, 
				Collections.singletonList(805)
				,""
				,""
				,Arrays.asList(99,13)
				),
		DEFAULTCOUNTRY("defaultcountry",null
				,null
				,null
				,null
				,null
				),
		ALLOWEDCOUNTRIES("allowedcountries",null
				,null
				,null
				,null
				,null
				),
		USEMAP("usemap",null
				,null
				,null
				,null
				,null
				),
		INLINESEARCH("inlinesearch",null
				,null
				,null
				,null
				,null
				),
		CAPTURE_COORDINATES("capture_coordinates",null
				,null
				,null
				,null
				,null
				),
		ADJUST_USING_MAP("adjust_using_map",null
				,null
				,null
				,null
				,null
				),
		INTEG_SERVICENAME("integservice",String.class
				, Collections.singletonList(805)
				,""
				,"setConnectorDisplayName"
				,Collections.singletonList(37)),
		INTEG_MODULE("integmodule",String.class
				, Collections.singletonList(805)
				,""
				,"setModuleLinkName"				
				,Collections.singletonList(37)),
		INTEG_FIELD("integfield",String.class
				, Collections.singletonList(805)
				,""
				,"setFieldName"
				,Collections.singletonList(37)),
		DATASOURCE("datasource",null
				,null
				,null
				,null
				,Collections.singletonList(37)
				),
		@Deprecated
		INTEG_CONNECTION("integconnection",null
				,null
				,null
				,null
				,null
				),
		DURATION("duration",int.class,Collections.singletonList(747)
				,""
				,"setDuration"
				,Arrays.asList(138,137)),
		ARSETS("arsets",null,null,null,null,null),
		BARCODE_TYPE("barcodetype",null,null,null,null,Collections.singletonList(42)),
		DATASOURCE_FIELD("datasourcefield",null,null,null,"setDataSourceFieldLinkName",null)
		;
		
		private String label = null;
		private Class dataType = null;
		// lexer token types accepted for the property value
		private List<Integer> allowedLexerType = null;
		private String regex = null;
		private String methodName = null;
		// field component types the property applies to
		private List<Integer> allowedFieldCompType = null;
		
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
		
		/**
		 * Same wrapping as in FORM_PROPERTY: non-null lists become read-only views, and null stays
		 * null.
		 */
		private FIELD_PROPERTY(String label, Class dataType, List<Integer> allowedLexerType, String regex, String methodName, List<Integer> allowedFieldCompType) {
			this.label = label;
			this.dataType = dataType;
			this.allowedLexerType = allowedLexerType != null ? Collections.unmodifiableList(allowedLexerType) : allowedLexerType;
			this.regex = regex;
			this.methodName = methodName;
			this.allowedFieldCompType = allowedFieldCompType != null ? Collections.unmodifiableList(allowedFieldCompType) : allowedFieldCompType;
		}
		
		/**
		 * Uses the same case-sensitive match on the declared label as FORM_PROPERTY.getField. For
		 * example, "help_text" finds HELPTEXT, while "HELP_TEXT" returns null.
		 */
		public static FIELD_PROPERTY getField(String label) {
			for (FIELD_PROPERTY eachField : FIELD_PROPERTY.values()) {
				if (eachField.label.equals(label)) {
					return eachField;
				}
			}
			return null;
		}

		/**
		 * Expects the uppercase label as getLabel returns it, for example "DISPLAYNAME". A
		 * lowercase label never matches, and a null label throws.
		 */
		public static boolean isCommmonFieldAttr(String label) {
			if (label.equals(FIELD_PROPERTY.DISPLAYNAME.getLabel()) || label.equals(FIELD_PROPERTY.COLUMN.getLabel())
					|| label.equals(FIELD_PROPERTY.FIELDTYPE.getLabel()) || label.equals(FIELD_PROPERTY.HEIGHT.getLabel())
					|| label.equals(FIELD_PROPERTY.MUST.getLabel()) || label.equals(FIELD_PROPERTY.PRIVATE.getLabel())
					|| label.equals(FIELD_PROPERTY.ROW.getLabel())	|| label.equals(FIELD_PROPERTY.TOOLTIP.getLabel())
					|| label.equals(FIELD_PROPERTY.UNIQUE.getLabel()) || label.equals(FIELD_PROPERTY.WIDTH.getLabel())
					|| label.equals(FIELD_PROPERTY.ISENCRYPTED.getLabel()) || label.equals(FIELD_PROPERTY.PERSONALDATA.getLabel())
					|| label.equals(FIELD_PROPERTY.EPHI.getLabel()) || label.equals(FIELD_PROPERTY.DATASOURCE_FIELD.getLabel())) {
				return true;
			}
			return false;
		}
		
		public static boolean isCommmonMobileAttr(String label) {
			if (label.equals(FIELD_PROPERTY.ALLOWSWITCHCAM.getLabel()) || label.equals(FIELD_PROPERTY.CAMTYPE.getLabel())
					|| label.equals(FIELD_PROPERTY.ISBARCODE.getLabel()) || label.equals(FIELD_PROPERTY.ISMANUAL.getLabel())
					|| label.equals(FIELD_PROPERTY.ISQRCODE.getLabel()) || label.equals(FIELD_PROPERTY.ISSUBMITONSCAN.getLabel())
					|| label.equals(FIELD_PROPERTY.ISTIMER.getLabel()) || label.equals(FIELD_PROPERTY.PREVIEWDURATION.getLabel())
					|| label.equals(FIELD_PROPERTY.SHOWGALLERY.getLabel()) || label.equals(FIELD_PROPERTY.SHOWONLOAD.getLabel())
					|| label.equals(FIELD_PROPERTY.ANNOTATION.getLabel())	) {
				return true;
			}
			return false;
		}
		
		/**
		 * Every mobile attribute also counts as restricted here, so adding an entry to
		 * isCommmonMobileAttr restricts it too.
		 */
		public static boolean isZiaRestrictedAttr(String label) {
			if (label.equals(FIELD_PROPERTY.MUST.getLabel()) || label.equals(FIELD_PROPERTY.UNIQUE.getLabel())
					|| label.equals(FIELD_PROPERTY.ISENCRYPTED.getLabel()) || label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel())
					|| label.equals(FIELD_PROPERTY.VALUES.getLabel()) || isCommmonMobileAttr(label)
					) {
				return true;
			}
			return false;
		}
		
		/**
		 * Maps a field component type number to a minimum width. fieldLabel holds that number, not
		 * text.
		 */
		public static enum FIELD_ATTRIBUTE {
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
			MULTI_FILE_UPLOAD(43, 100),
			IMAGE(20, 100),
			MULTI_IMAGE(44, 100),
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
			SUB_FORM_GRID(99, 0),
			;
			
			private Integer fieldLabel;
			private Integer min_width;
			
			private FIELD_ATTRIBUTE(Integer fieldLabel, Integer min_width) {
				this.fieldLabel = fieldLabel;
				this.min_width = min_width;
			}
			
			/**
			 * Looks up by component type. Unknown or null types return null, so callers must
			 * handle a missing width. SUB_FORM_INLINE and SUB_FORM_GRID return 0, not null.
			 */
			public static Integer getMinWidth(Integer label) {
				for (FIELD_ATTRIBUTE eachField : FIELD_ATTRIBUTE.values()) {
					if (eachField.fieldLabel.equals(label)) {
						return eachField.min_width;
					}
				}
				return null;
			}
		}
	}
	
	public static enum CRM_MODULES {
		LEADS("leads"), ACCOUNTS("accounts"), POTENTIALS("potentials"), CONTACTS("contacts")
		, CAMPAIGNS("campaigns"), CASES("cases"), SOLUTIONS("solutions"), PRODUCTS("products")
		, PRICEBOOKS("pricebooks"), QUOTES("quotes"), VENDORS("vendors"), PURCHASEORDERS("purchaseorders")
		, SALESORDERS("salesorder"), INVOICES("invoices"), USERS("users"), TECHNICIANS("technicians")
		, STATUS("status"), CATEGORY("category"), LEVEL("level"), PRIORITY("priority")
		, REQUESTTYPE("requesttype"), SITES("sites"), DEPARTMENTS("departments"), ASSETS("assets")
		;
		
		private String label;
		
		public String getLabel() {
			return label;
		}
		
		/**
		 * The label is stored uppercase with spaces removed, so getLabel returns it, for example
		 * "LEADS", without further conversion.
		 */
		private CRM_MODULES(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}

	public static enum APPLICATION {
		CAPTURE_IP_AUDIT_TRAIL("captureIPinaudittrail");
		
		private String label;
		
		public String getLabel() {
			return label.toUpperCase();
		}
		
		private APPLICATION(String label) {
			this.label = removeSpace(label.toUpperCase());
		}	
	}
	
	public static enum VIEW {
		SOURCE("source"),
		CANVAS("Canvas"),
		DISPLAY_NAME("displayname"),
		CONTENT("content"),
		SELECTED_LAYOUT("selectedlayout"),
		RECORDS_PER_ROW("recordsperrow"),
		RECORD_WIDTH("recordwidth"),
		RELATED_FORM("relatedform"),
		RELATED_FIELD("relatedfield"),
		SHOW_EMPTY_CATEGORY("emptycolumn"),
		SHOW_OTHER_CATEGORY("othercolumn"),
		CATEGORY_FILTER_TYPE("filtertype"),
		CATEGORY_FILTER_CRITERIA("filtercriteria"),
		CATEGORY_SORTING_ORDER("sortorder"),
		SHOW_RECORD_COUNT("recordcount"),
		RADIUS("radius"),
		IS_RELATEDLIST("isRelatedListBlock"),
		TITLE("title"),
		CARD_VIEW("Card View"),
		TYPE("type"),
		LATITUDE("latitude"),
		LONGITUDE("longitude"),
		CUSTOMACTION_CONFIRM_SINGLEREC("messageforindividualrecord"),
		CUSTOMACTION_CONFIRM_BULKREC("messageformultiplerecords"),
		CUSTOMACTION_BUTTON_CONFIRM("confirmbuttontext"),
		CUSTOMACTION_BUTTON_CANCEL("cancelbuttontext"),
		SHOW_VALUE_ON_CLICK("showvalueonclick"),
		DAY("day"),
		MONTH("month"),
		YEAR("year"),
		PIVOT_LEGEND("legend"),
		PIVOT_LAYOUT("layout"),
		RECORDS_DISPLAYED("recordsdisplayed"),
		ALLOW_EXPORT("allowexport"),
		ALLOW_VIEW_UNDERLYING_DATA("allowdrilldownandviewunderlyingdata"),
		SHOW_ZIA_INSIGHTS("showziainsights"),
		ZRREPORTID("zrreportid"),
		ZRREPORTNAME("zrreportname");
		
		private String label;
		
		public String getLabel() {
			return label.toUpperCase();
		}
		
		/**
		 * Labels are normalized here, so "Card View" becomes "CARDVIEW" and "isRelatedListBlock"
		 * becomes "ISRELATEDLISTBLOCK". getLabel's toUpperCase then has no further effect.
		 */
		private VIEW(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
	
	public static enum NEWPAGE {
		DISPLAYNAME("displayname"),ICON("icon"),CONTENT("content"),HIDE("hide"),WORKFLOW("workflow");
		
		private String label;
		
		public String getLabel() {
			return label.toUpperCase();
		}
		
		private NEWPAGE(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
	
	public static enum FORMTITLE {
		ONADD("onadd"),ONEDIT("onedit"),DISPLAYNAME("displayname");
		
		private String label;
		
		public String getLabel() {
			return label.toUpperCase();
		}
		
		private FORMTITLE(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
	
	public static enum GEOFENCING {
		LATITUDE("latitude"),LONGITUDE("longitude"),RADIUS("radius"),UNIT("unit"),MESSAGE("message");
		
		private String label;
		
		public String getLabel() {
			return label.toUpperCase();
		}
		
		private GEOFENCING(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
	
	public static enum DEVICE_PROPERTY {
		THEME_COLOUR("colour"), THEME_LAYOUT_TYPE("layout"), FONT("font"), STYLE("style"), NEW_THEME("new theme"), LABELPLACEMENT("labelplacement");
		
		private String label;
		
		public String getLabel() {
			return label;
		}
		
		/**
		 * Stored uppercase and space-stripped, so "new theme" gives "NEWTHEME". getLabel returns
		 * it as stored.
		 */
		private DEVICE_PROPERTY(String label) {
			this.label = removeSpace(label.toUpperCase());
		}	
	}
	
	public static enum SHARESETTINGS {
		DESCRIPTION("description"),SHARE_DATA_WITH_PEERS("share data with peers"),DISPLAYNAME("displayname");
		
		private String label;
		
		public String getLabel() {
			return label;
		}
		
		/**
		 * "share data with peers" is stored as "SHAREDATAWITHPEERS".
		 */
		private SHARESETTINGS(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
	
	public static enum SHARINGRULES {
		FORMDISPLAYNAME("form"),SHAREDFROMTYPE("sharedFromType"),SHAREDTOTYPE("sharedToType"),LEVELOFACCESS("levelOfAccess"),SHAREDFROM("sharedFrom"),SHAREDTO("sharedTo");
		
		private String label;
		
		public String getLabel() {
			return label;
		}
		
		/**
		 * Mixed-case labels are uppercased here, so "sharedFromType" becomes "SHAREDFROMTYPE".
		 */
		private SHARINGRULES(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
	
	public static enum APPWORKFLOW {
		WORKFLOWTYPE("workflowtype"),CONDITION("condition"),FIELD("field"),STATUS("status"),FORM_LINK_NAME("form"),OPEN_IN("openin"),TIMEZONE("timezone")
		,TYPE("type"),BUTTON("button"),FUNCTION("function"),APPROVER("approver"),DISPLAYNAME("displayname"),APPROVER_ROLE("approverrole"),DESCRIPTION("description")
		,RECALL("recallrequest"),APPROVAL_DISPLAY_FIELDS("displayfields"),AMOUNT_FIELD("amountfield"),CONNECTION("connection"),EXECUTEON("executeon")
		,FREQUENCY("frequency"),START("start"),BATCH_SIZE("batch size"),EVENT("event");
		
		private String label;
		
		public String getLabel() {
			return label;
		}
		
		/**
		 * "batch size" is stored as "BATCHSIZE", and FORM_LINK_NAME is stored as "FORM".
		 */
		private APPWORKFLOW(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
	
	public static enum BLUEPRINT {
		PATH("path"),POSITION("position"),FROMPORT("fromPort"),TOPORT("toPort"),FROMSTAGE("fromStage"),TOSTAGE("toStage"),COMMONSTAGES("commonstages"),PERMISSIONS("permissions")
		,USERFIELDS("userfields"),PROFILES("profiles"),FIELDS("fields"),MESSAGE("message"),BUTTONS("buttons"),CONTENT("content"),COMMON("common"),PARALLEL("parallel")
		,NORMAL("normal"),USERS("users"),CONFIRMBUTTONTEXT("confirmbuttontext"),CANCELBUTTONTEXT("cancelbuttontext"),TOOLTIPMESSAGE("tooltipmessage"),ACTION("action")
		,FORM("form"),WORKFLOWSTATUS("workflowstatus"),VISIBLEFIELDS("visiblefields");
		
		private String label;
		
		public String getLabel() {
			return label;
		}
		
		/**
		 * Uppercases without removing spaces, so "fromPort" becomes "FROMPORT". getLabel keeps the
		 * declared case.
		 */
		public String getLabelInUpperCase() {
			return label.toUpperCase();
		}
		
		private BLUEPRINT(String label) {
			this.label = label;
		}
	}

	public static enum APPCUSTOMIZATION {
		STYLE("iconsstyle",null);
		
		private String label;
		private String key;
		
		/**
		 * Normalizes on each call, so "iconsstyle" gives "ICONSSTYLE".
		 */
		public String getLabel() {
			return removeSpace(label.toUpperCase());
		}
		
		public String getKey() {
			return label;
		}
		
		private APPCUSTOMIZATION(String label, String key) {
			this.label = label;
			this.key = key;
		}	
	}

	public static enum LAYOUT {
		THEME("theme"),VARIANT("variant");

		private String label;

		public String getLabel() {
			return label.toUpperCase();
		}

		private LAYOUT(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
	
	public static enum LOGO {
		PREFERENCE("preference"),PLACEMENT("placement");
		
		private String label;
		
		public String getLabel() {
			return label.toUpperCase();
		}
		
		private LOGO(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}

	public static enum APP_ICON {
		NAME("name"),VALUE("value"),TYPE("type"),BACKGROUND_COLOR("background color"),FOREGROUND_COLOR("foreground color"),TEXT("text"),IMAGE("image"),ICON("icon");

		private String label;

		public String getLabel() {
			return label.toUpperCase();
		}

		/**
		 * "background color" is stored as "BACKGROUNDCOLOR".
		 */
		private APP_ICON(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
	
	public static enum CUSTOM_COLORS {
		BRANDCOLOR("brand color"),HEADERCOLOR("header color"),MENUCOLOR("menu color"),SUBMENUCOLOR("sub menu color"),DARKMODECOLOR("dark mode color"),NAVIGATIONBACKGROUNDCOLOR("navigation background color");
		
		private String label;
		public String getLabel() {
			return label;
		}
		
		/**
		 * Spaces are removed but case is kept, so labels stay lowercase, for example "brand color"
		 * becomes "brandcolor".
		 */
		private CUSTOM_COLORS(String label) {
			this.label = removeSpace(label);
		}
	}
	
	public static enum SYSTEM_COMPONENTS {
		DISPLAY_NAME("displayName"),APPROVAL_STATUS("approval status"),TYPE("type"),ICON("icon");
		
		private String label;		
		public String getLabel() {
			return label;
		}
		
		/**
		 * "approval status" becomes "APPROVALSTATUS" and "displayName" becomes "DISPLAYNAME".
		 */
		private SYSTEM_COMPONENTS(String label) {
			this.label = removeSpace(label.toUpperCase());
		}	
	}
	
	public static enum DESIGN_COMPONENTS {
		SEPARATOR("separator"),TYPE("type"),TEXT("text");
		
		private String label;		
		public String getLabel() {
			return label;
		}
		
		private DESIGN_COMPONENTS(String label) {
			this.label = removeSpace(label.toUpperCase());
		}	
	}
	public static enum PREFERENCE_ICON {
		STYLE("style"),SHOW("show");
		
		private String label;
		public String getLabel() {
			return label;
		}
		
		private PREFERENCE_ICON(String label) {
			this.label = removeSpace(label.toUpperCase());
		}	
	}
	
	/**
	 * Flattens one attribute node into a map under the keys LABEL, LABELCONTENT, LINE_NUM and
	 * CONTENTLEXERTYPE. Child 0 holds the label tokens and child 1 holds the value. The code
	 * assumes both children exist and that the value node has at least one child.
	 */
	public static HashMap<String, Object> convertAttributeTree(CommonTree attributeTree) {
		HashMap<String, Object> toReturn = new HashMap<String, Object>();
		String key="";
		Object value = null;
		CommonTree lableTree = (CommonTree) attributeTree.getChild(0);
		CommonTree lableContentTree = (CommonTree) attributeTree.getChild(1);

		// Label tokens are joined by their text as is, so any spacing comes from the tokens
		// themselves. For example, "batch", " ", "size" gives "batch size".
		for (int i = 0; i < lableTree.getChildCount(); i++) {
			key += lableTree.getChild(i).getText();
		}
		
		key = key.trim();
		value = (CommonTree) lableContentTree.getChild(0);
		// The stored label is uppercased with spaces and NUL characters removed. For example,
		// "batch size" becomes "BATCHSIZE", the form most enum getLabel methods here return.
		toReturn.put(LABEL, removeSpace(key.toUpperCase()));
		// Only the first child of the content node is kept; any further children are ignored.
		toReturn.put(LABELCONTENT, value);
		toReturn.put(LINE_NUM, attributeTree.getLine());
		
		// This is the token type of the same value node, the kind of number the allowedLexerType
		// lists hold.
		toReturn.put(CONTENTLEXERTYPE, ((CommonTree) lableContentTree.getChild(0)).getType());
		return toReturn;
	}
	
	/**
	 * Builds a map from each normalized label to that attribute's map, one entry per child. An
	 * attributes tree with no children gives an empty map.
	 */
	public static HashMap<String, HashMap<String, Object>> getProperties(CommonTree attributesTree) {
		HashMap<String, HashMap<String, Object>> toReturn = new HashMap<String, HashMap<String, Object>>();
		for(int i=0; i<attributesTree.getChildCount();i++){
			CommonTree attributeTree = (CommonTree)attributesTree.getChild(i);
			HashMap<String, Object> eachAttributeProp = AppSyntax.convertAttributeTree(attributeTree);
			// A repeated label overwrites the earlier entry, so the last occurrence wins.
			toReturn.put(eachAttributeProp.get(AppSyntax.LABEL).toString(), eachAttributeProp);	
		}
		return toReturn;
	}

	/**
	 * Removes only ' ' and '\0'; tabs, newlines and underscores are kept. For example, "help_text"
	 * stays "help_text" and "new theme" becomes "newtheme". A null argument throws.
	 */
	public static String removeSpace(String str) {
		String toReturn = "";
		
		for(char i :str.toCharArray()){
			if(i != ' ' && i!= '\0'){
				toReturn += i;
			}
		}
		
		return toReturn;
	}
	
	public static enum THIRD_PARTY_FORM_PROPS {
		SERVICE_NAME("service","setServiceName",String.class),
		MODULE_NAME("module","setModuleName",String.class),
		CONNECTION_NAME("connectionname","setConnectionLinkName",String.class),
		ORGANIZATION_ID("organizationid","setOrganizationId",String.class)
		;
		
		
		private final String label;
		private final String methodName;
		private final Class dataType;
		private THIRD_PARTY_FORM_PROPS(String label,String methodName,Class dataType){
			this.label=label;
			this.methodName=methodName;
			this.dataType=dataType;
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
		 * Ignores case, so the uppercase labels from convertAttributeTree match, for example
		 * "CONNECTIONNAME".
		 */
		public static THIRD_PARTY_FORM_PROPS getKey(String key){
			for(THIRD_PARTY_FORM_PROPS enumIntegKey: THIRD_PARTY_FORM_PROPS.values()){
				if(enumIntegKey.getLabel().equalsIgnoreCase(key)){
					return enumIntegKey;
				}
			}
			return null;
		}
	}
	
	public static enum ZIA_PROPERTIES {
		ZIA_TYPE("fieldtype"),
		BASE_FIELD("basefield"),
		SUPPORTING_FIELD("supportingfield"),
		CRITERIA("trainingcriteria"),
		MODEL_NAME("modelname"),
		TAGGED_FIELD("taggedfield"),
		;
		
		private String label;
	
		private ZIA_PROPERTIES(String labelName){
			this.label = labelName;
		}
		public String getLabel() {
			return label;
		}
	}
	
	public static enum ZIA_TYPES {
		/**
		 * These lists are stored as given, not wrapped, so PREDICTION, OCR and OBJECT_DETECTION
		 * return the very lists held in Fields.
		 */
		PREDICTION(1, "Prediction", Fields.supportedPredictionFieldTypes, Fields.supportedPredictionDependentFieldTypes),
		SENTIMENT(2, "SentimentAnalysis", Collections.singletonList(29), Arrays.asList(1, 3)),
		KEYWORD_EXTRACTOR(3, "KeywordExtractor", Collections.singletonList(3), Arrays.asList(1, 3)),
		OCR(4, "OCR", Fields.supportedOCRFieldTypes, Arrays.asList(20, 18)),
		OBJECT_DETECTION(5, "ObjectDetection", Fields.supportedODFieldTypes, Collections.singletonList(20)),;
		
		private int type;
		private String typeName;
		private List<Integer> allowedCompTypes;
		private List<Integer> allowedBaseCompTypes;
		
		private ZIA_TYPES(int type, String typeName, List<Integer> allowedCompTypes, List<Integer> allowedBaseCompTypes) {
			this.type = type;
			this.typeName = typeName;
			this.allowedCompTypes = allowedCompTypes;
			this.allowedBaseCompTypes = allowedBaseCompTypes;
		}
		
		public int getType() {
			return type;
		}
		
		public String getTypeName() {
			return typeName;
		}
		
		public List<Integer> getAllowedCompTypes() {
			return allowedCompTypes;
		}
		
		public List<Integer> getAllowedBaseCompTypes() {
			return allowedBaseCompTypes;
		}
		
		/**
		 * Returns null for any number outside 1 to 5.
		 */
		public static ZIA_TYPES getZiaType(int type) {
			for (ZIA_TYPES ziaType : ZIA_TYPES.values()) {
				if (ziaType.getType() == type) {
					return ziaType;
				}
			}
			return null;
		}
		
		/**
		 * Matches the type name case-sensitively, so "OCR" matches but "ocr" returns null.
		 */
		public static ZIA_TYPES getZiaType(String typeName) {
			for (ZIA_TYPES ziaType : ZIA_TYPES.values()) {
				if (ziaType.getTypeName().equals(typeName)) {
					return ziaType;
				}
			}
			return null;
		}
	}
	
	/**
	 * Sharing-rule properties with the same columns as FORM_PROPERTY: label, value type, lexer
	 * types, regex, setter name and field component types.
	 */
	public static enum SHARING_RULES_FIELDS {
		FORMDISPLAYNAME("form",String.class
				,Collections.singletonList(805)
				, ""
				,"setFormName"
				,null
				),
		SHAREDFROMTYPE("sharedFromType", String.class
				,Collections.singletonList(805)
				,""
				,"setSharedFromType"
				,null
				),
		SHAREDTOTYPE("sharedToType",String.class
				, Collections.singletonList(805)
				,""
				,"setSharedToType"
				,null
				),
		LEVELOFACCESS("levelOfAccess",String.class
				,Collections.singletonList(805)
				,""
				,"setLevelOfAccess"
				,null
				),
		SHAREDFROM("sharedFrom", String.class, Collections.singletonList(805), "", "setSharedFromName", null),
		SHAREDTO("sharedTo",String.class
				, Collections.singletonList(805)
				,""
				,"setSharedToName"
				,null
				)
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
		
		private SHARING_RULES_FIELDS(String label, Class dataType, List<Integer> allowedLexerType, String regex, String methodName, List<Integer> allowedFieldCompType) {
			this.label = label;
			this.dataType = dataType;
			this.allowedLexerType = allowedLexerType != null ? Collections.unmodifiableList(allowedLexerType) : allowedLexerType;
			this.regex = regex;
			this.methodName = methodName;
			this.allowedFieldCompType = allowedFieldCompType != null ? Collections.unmodifiableList(allowedFieldCompType) : allowedFieldCompType;
		}
		
		/**
		 * Matches case-sensitively against the mixed-case declared label, for example
		 * "sharedFromType". getLabel returns "SHAREDFROMTYPE", which does not match here.
		 */
		public static SHARING_RULES_FIELDS getField(String label) {
			for (SHARING_RULES_FIELDS eachField : SHARING_RULES_FIELDS.values()) {
				if (eachField.label.equals(label)) {
					return eachField;
				}
			}
			return null;
		}
	}

	public static enum CONTEXTUAL_MESSAGES {
		REPORT("report"),
		ALL_REPORTS("all_reports");
		private String label;

		private CONTEXTUAL_MESSAGES(String label){
			this.label = label;
		}
		
		public String getLabel() {
			return label.toUpperCase();
		}
	}

	public static enum CONNECTION_PROPERTIES{
		DISPLAY_NAME("displayName", String.class ,"setDisplayName"),
		/**
		 * SERVICE_VERSION and CONNECTOR both name setConnector, so either label feeds the same
		 * setter.
		 */
		SERVICE_VERSION("service_version", String.class, "setConnector"),
		IS_USER_BASED("useraccess", boolean.class, "setUserBased"),
		CONNECTOR("connector", String.class, "setConnector"),
		PERMISSIONS("permissions", null, "setConnectedScopes"),
		CUSTOM_CONNECTOR("customconnector",null,null)
		;
		private String label;
		private Class dataType;
		private String methodName;
		
		private CONNECTION_PROPERTIES(String label, Class dataType, String methodName){
			this.label = label;
			this.dataType = dataType;
			this.methodName = methodName;
		}

	/**
	 * Matches the declared label ignoring case, so "DISPLAYNAME" finds DISPLAY_NAME. Returns null
	 * when nothing matches.
	 */
	public static CONNECTION_PROPERTIES getProperty(String label){
		for(CONNECTION_PROPERTIES property : CONNECTION_PROPERTIES.values()){
			if(property.label.equalsIgnoreCase(label)){
				return property;
			}
		}
		return null;
	}
	
	public Class getDataType() {
		return dataType;
	}
	
	public String getMethodName() {
		return methodName;
	}
}
	public static enum CONNECTOR_PROPERTIES{
		DISPLAY_NAME("displayname", String.class ,"setDisplayName"),
		DESCRIPTION("description", String.class, "setDescription"),
		/**
		 * AUTH_TYPE and CONFIGURATIONS carry an empty method name rather than null.
		 */
		AUTH_TYPE("authtype", String.class, ""),
		CONFIGURATIONS("configurations", null, "")
		;
		private String label;
		private Class dataType;
		private String methodName;
		
		private CONNECTOR_PROPERTIES(String label, Class dataType, String methodName){
			this.label = label;
			this.dataType = dataType;
			this.methodName = methodName;
		}
		
		/**
		 * Matches the declared label ignoring case; returns null when nothing matches.
		 */
		public static CONNECTOR_PROPERTIES getProperty(String label){
			for(CONNECTOR_PROPERTIES property : CONNECTOR_PROPERTIES.values()){
				if(property.label.equalsIgnoreCase(label)){
					return property;
				}
			}
			return null;
		}
		
		public Class getDataType() {
			return dataType;
		}
		
		public String getMethodName() {
			return methodName;
		}	
	}
		
    public static enum CONNECTOR_CONFIGURATIONS{
    	
    	/**
    	 * Entries built with the three-argument constructor leave all flags false and methodName
    	 * null.
    	 */
    	PERMISSIONS("permissions", null, null),
        PARAMETERS("parameters", null, null),
        CLIENT_ID("clientid", String.class , "setClientId", true),
        CLIENT_SECRET("clientsecret", String.class, "setClientSecret", true),
        /**
         * CONSUMER_KEY and CONSUMER_SECRET reuse the client id and secret setters, and
         * REQUEST_TOKEN_URL shares setRefreshTokenUrl with REFRESH_TOKEN_URL.
         */
        CONSUMER_KEY("consumerkey",String.class,"setClientId",true),
        CONSUMER_SECRET("consumersecret",String.class,"setClientSecret",true),
        AUTHORIZE_URL("authorizeurl", String.class, "setAuthorizeUrl", true),
        TOKEN_URL("tokenurl", String.class, "setAccessTokenUrl", true),
        REFRESH_TOKEN_URL("refreshtokenurl", String.class, "setRefreshTokenUrl", true),
        REQUEST_TOKEN_URL("requesttokenurl", String.class, "setRefreshTokenUrl", true),
        REVOKE_TOKEN_URL("revoketokenurl", String.class, "setRevokeTokenUrl", true),
        PERMISSION_DELIMITER("permissiondelimiter", null, "scope_delimiter", true, true),
        EXPIRY_TIME("expirytime", null, "expiry_time", true, true),
        BEARER_NAME("bearername", null, "bearer_name", true, true),
        GRANT_TYPE("granttype", null, "grant_type", true, true),
        CLIENT_AUTHENTICATION("clientauthentication", null, "client_authentication", true, true),
     
        AWS_REGION("awsregion", String.class, true),
        AWS_SERVICE_NAME("awsservicename", String.class, true)
       ;

    	private String label;
    	private Class dataType;
    	private String methodName;
    	private boolean isOAuth2Config;
    	private boolean isDynamicOAuthConfig;
    	private boolean isAWSConfiguration;
    	
    	private CONNECTOR_CONFIGURATIONS(String label, Class dataType, String methodName){
    		this.label = label;
    		this.dataType = dataType;
    		this.methodName = methodName;
    	}
    	
    	/**
    	 * AWS entries have no separate setter name, so methodName is set to the label, for example
    	 * "awsregion". Both OAuth flags stay false.
    	 */
    	private CONNECTOR_CONFIGURATIONS(String label, Class dataType, boolean isAWSConfig){
    		this.label = label;
    		this.dataType = dataType;
    		this.methodName = label;
    		this.isAWSConfiguration = isAWSConfig;
    	}
    	
    	private CONNECTOR_CONFIGURATIONS(String label, Class dataType, String methodName, boolean isOAuth2Config){
    		this(label,dataType,methodName);
    		this.isOAuth2Config = isOAuth2Config;
    	}
    	
    	/**
    	 * Entries built through here set the OAuth2 and dynamic flags. Their methodName holds a
    	 * key such as "scope_delimiter" rather than a setter name.
    	 */
    	private CONNECTOR_CONFIGURATIONS(String label, Class dataType, String methodName, boolean isOAuth2Config, boolean isDynamicOAuthConfig){
    		this(label,dataType,methodName, isOAuth2Config);
    		this.isDynamicOAuthConfig = isDynamicOAuthConfig;
    	}

    		/**
    		 * Matches the declared label ignoring case; returns null when nothing matches.
    		 */
    		public static CONNECTOR_CONFIGURATIONS getProperty(String label){
    			for(CONNECTOR_CONFIGURATIONS property : CONNECTOR_CONFIGURATIONS.values()){
    				if(property.label.equalsIgnoreCase(label)){
    					return property;
    				}
    			}
    			return null;
    		}

    		public Class getDataType() {
    			return dataType;
    		}

    		public String getMethodName() {
    			return methodName;
    		}
    		
    		public boolean isOAuth2Config(){
    			return isOAuth2Config;
    		}
    		
    		public boolean isDynamicOAuthConfig(){
    			return isDynamicOAuthConfig;
    		}
    		
    		public boolean isAWSConfiguration(){
    			return isAWSConfiguration;
    		}
    }
    
 public static enum CONNECTOR_AUTH_PARAMS{
	 DISPLAY_NAME("displayname"),
	 KEY("key"),
	 LOCATION("location"),
	 MANDATORY("mandatory"),
	 DATA_TYPE("data type"),
	 VISIBILITY("visibility"),
	 INITIAL_VALUE("value"),
	 TOKEN_PREFIX("token_prefix");

	 private String label;
		
	 /**
	  * The label is kept exactly as declared, including the space in "data type".
	  */
	 private CONNECTOR_AUTH_PARAMS(String label){
		this.label = label;
	 }
		
	 public String getLabel(){
		 return label;
	 }

	/**
	 * Ignores case, but spaces are significant. DATA_TYPE matches "data type", not the
	 * space-stripped "DATATYPE" that convertAttributeTree produces.
	 */
	public static CONNECTOR_AUTH_PARAMS getProperty(String label){
		for(CONNECTOR_AUTH_PARAMS property : CONNECTOR_AUTH_PARAMS.values()){
			if(property.label.equalsIgnoreCase(label)){
				return property;
			}
		}
		return null;
	}
 }

 public static enum DATASOURCE_PROPERTIES{
	 DISPLAY_NAME("displayName", String.class, "setDisplayName"),
	 MODULE("module", String.class, "setApiLinkName"),
	 CONNECTION("connection", String.class, "setConnectionLinkName"),
	 /**
	  * SYSTEM_CONNECTION has no setter name, so getMethodName returns null for it.
	  */
	 SYSTEM_CONNECTION("systemConnection", String.class, null)
	 ;
	 
	 private String label;
	 private Class dataType;
	 private String methodName;
	 
	 private DATASOURCE_PROPERTIES(String label, Class dataType, String methodName){
		 this.label = label;
		 this.dataType = dataType;
		 this.methodName = methodName;
	 }

	/**
	 * Matches ignoring case, so "systemconnection" finds SYSTEM_CONNECTION. Returns null when
	 * nothing matches.
	 */
	public static DATASOURCE_PROPERTIES getProperty(String label){
		for(DATASOURCE_PROPERTIES property : DATASOURCE_PROPERTIES.values()){
			if(property.label.equalsIgnoreCase(label)){
				return property;
			}
		}
		return null;
	}
	
	public Class getDataType() {
		return dataType;
	}
	
	public String getMethodName() {
		return methodName;
	}
 }
 
 public static enum DATASOURCE_FIELD_PROPERTIES{
	 DISPLAY_NAME("displayName", String.class, "setDisplayName", null),
	 IS_SYSTEM_FIELD("systemField", boolean.class, "setSystemField", null),
	 IS_IDENTIFIER_FIELD("primary", boolean.class, "setIdentifier", null),
	 IS_REPORT_ONLY_FIELD("reportOnly", boolean.class, "setReportOnlyField", null),
	 SEARCH_OPERATORS("searchOperators", null, null, null),
	 DISPLAY_FORMAT("displayFormat", null, null, null),
	 /**
	  * Double-brace initialisation creates an anonymous ArrayList subclass. Only this constant has
	  * a list; the others pass null.
	  */
	 VALUES("values", null, null, new ArrayList<Integer>(){{
		 add(13);
		 add(29);
		 add(39);
		 add(46);
		 add(47);
		 add(48);
		 add(49);
	 }}),
	 SOURCE_FIELD_NAME("sourceFieldName", String.class, "setApiLinkName", null)
	 ;
	 
	 private String label;
	 private Class dataType;
	 private String methodName;
	 private ArrayList<Integer> supportedFieldTypes;
	 
	 private DATASOURCE_FIELD_PROPERTIES(String label, Class dataType, String methodName, ArrayList<Integer> supportedFieldTypes){
		 this.label = label;
		 this.dataType = dataType;
		 this.methodName = methodName;
		 this.supportedFieldTypes = supportedFieldTypes;
	 }

	/**
	 * Matches ignoring case, so "REPORTONLY" finds IS_REPORT_ONLY_FIELD. Returns null when nothing
	 * matches.
	 */
	public static DATASOURCE_FIELD_PROPERTIES getProperty(String label){
		for(DATASOURCE_FIELD_PROPERTIES property : DATASOURCE_FIELD_PROPERTIES.values()){
			if(property.label.equalsIgnoreCase(label)){
				return property;
			}
		}
		return null;
	}
	
	public Class getDataType() {
		return dataType;
	}
	
	public String getMethodName() {
		return methodName;
	}

	/**
	 * Returns the constant's own mutable list, so any change a caller makes stays for every later
	 * use of VALUES.
	 */
	public ArrayList<Integer> getSupportedFieldTypes() {
		return supportedFieldTypes;
	}
	
 }
 
 public static enum CUSTOM_CSS {
	 CONTENT("content"),DISABLED("disabled");

	 private String label;

	 public String getLabel() {
		 return label.toUpperCase();
	 }

	 private CUSTOM_CSS(String label) {
		 this.label = removeSpace(label.toUpperCase());
	 }
 }
}
