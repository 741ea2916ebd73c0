/*
 * Defines the attribute vocabulary for a script-like definition language, and turns parsed ANTLR
 * attribute subtrees into maps keyed by a normalized label. Most enums tie a label to metadata
 * that callers use to check and apply a value: an expected Java type, allowed lexer token types, a
 * setter name given as a string, and allowed field component type codes. convertAttributeTree
 * builds one map per attribute, and getProperties gathers those maps by label. removeSpace
 * normalizes both the parsed keys and most enum labels, so the two can be compared. No static
 * state changes after class loading, and the helpers read only their arguments.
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

public class AppSyntax {

	/**
	 * Map keys used in every map that convertAttributeTree returns: LABEL holds the normalized
	 * attribute name, LABELCONTENT the first content subtree, CONTENTLEXERTYPE that subtree's
	 * token type and LINE_NUM the attribute's source line.
	 */
	public static final String LABEL = "LABEL";
	public static final String LABELCONTENT = "LABELCONTENT";
	public static final String CONTENTLEXERTYPE = "CONTENTLEXERTYPE";
	public static final String LINE_NUM = "LINE_NUM";
	
	/**
	 * Form-level attribute descriptors. An entry with a null data type and null method name has
	 * only a label, so callers that read those getters must handle null. Entries with a setter
	 * pair a Java type with a single allowed lexer type list, and none of them restrict field
	 * component types.
	 */
	public enum FORM_PROPERTY
	{   
		DISPLAYNAME("displayname",String.class, Collections.singletonList(808),"","setFormDisplayName",null),
		STORE("storedatainzc",boolean.class,Collections.singletonList(698),"","setIsStatelessForm",null),
		SUCCESSMESSAGE("successmessage",String.class,Collections.singletonList(808),"","setSuccessMsg",null),
		ICONPATH("iconpath",String.class,Collections.singletonList(808),"","setIcon",null),
		SEQUENCE("sequenceorder",int.class,Collections.singletonList(750),"","setSequenceNumber",null),
		CAPTCHA("captcha",boolean.class,Collections.singletonList(698),"","setEnableCaptcha",null),
		IS_HIDDEN("hidden",null,null,null,null,null),
		COMPONENT_HIDE("hide",boolean.class,Collections.singletonList(698),"","setHidden",null),
		ALIGNEMENT("fieldalignment",null,null,"LEFT | RIGHT",null,null),
		FEATUREPROPERTY("featureproperty",Long.class,Collections.singletonList(750),"","setFeatureProperty",null),
		ENCRYPT_IP("encrypt_ip",boolean.class,Collections.singletonList(698),"","setEncryptIP",null),
		ALLOWBULKSUBMIT("allowbulksubmit",boolean.class,Collections.singletonList(698),"","setIsBulkSubmit",null),
		LAYOUT("layout",null,null,"TopBottom|Left|Right",null,null),
		RECORDOWNER("recordowner",null,null,null,null,null),
		DATASOURCE("datasource",null,null,"","setDataSourceLinkName",null);
		
		private String label;
		private Class dataType;
		/**
		 * Token types the attribute's value may have, compared against CONTENTLEXERTYPE. This is
		 * null when the entry declares none.
		 */
		private List<Integer> allowedLexerType;
		private String regex;
		private String methodName;
		/**
		 * Component type codes the attribute applies to. A null value means no restriction is
		 * recorded; for every form entry it is null.
		 */
		private List<Integer> allowedFieldCompType;
		
		public List<Integer> getAllowedFieldCompType() {
			return allowedFieldCompType;
		}

		/**
		 * Upper-cases the stored lowercase label, for example "storedatainzc" becomes
		 * "STOREDATAINZC", so it can be compared with LABEL values from convertAttributeTree.
		 * Spaces are not stripped here, which is harmless because no form label contains one.
		 */
		public String getLabel() {
			return label.toUpperCase();
		}

		public Class getDataType() 
		{
			return dataType;
		}

		public List<Integer> getAllowedLexerType() {
			return allowedLexerType;
		}

		public String getRegex() {
			return regex;
		}

		public  String getMethodName() {
			return methodName;
		}

		
		/**
		 * Lists are wrapped in unmodifiable views so callers cannot change the shared enum
		 * metadata through the getters. A null list stays null rather than becoming empty.
		 */
		FORM_PROPERTY (String label,Class dataType,List<Integer> allowedLexerType,String regex, String methodName, List<Integer> allowedFieldCompType )
		{
			this.label =label;
			this.dataType=dataType;
			this.allowedLexerType=allowedLexerType!=null?Collections.unmodifiableList(allowedLexerType):allowedLexerType;
			this.regex =regex;
			this.methodName =methodName;
		    this.allowedFieldCompType=allowedFieldCompType!=null?Collections.unmodifiableList(allowedFieldCompType):allowedFieldCompType;
		}
		
		/**
		 * Linear, case-sensitive search on the raw lowercase label: "captcha" returns CAPTCHA,
		 * while "CAPTCHA" or an unknown label returns null. A null argument also returns null,
		 * because equals(null) is false.
		 */
		public static FORM_PROPERTY getField(String label)
		{
			for(FORM_PROPERTY eachField : values()) 
			{
				if (eachField.label.equals(label)) 
				{
					return eachField;
				}
			}
			return null;
		}
	}
	
	/**
	 * Integration task attributes, each mapped to a Java type and a setter name. There are no
	 * lexer or component-type constraints.
	 */
	public enum INTEG_PROPERTIES
	{
		TYPE("type",String.class,"setTaskType"),
		MODULE("modulename",String.class,"setModuleName"),
		SERVICE("servicename",String.class,"setServiceName"),
		FIELDS("fields",JSONObject.class,"setFieldJson"),
		CONNECTION_NAME("connectionname",String.class,"setConnectionName");
		
		private String label;
		private Class dataType;
		private String methodName;
		
		/**
		 * Returns the upper-cased label, e.g. "modulename" becomes "MODULENAME".
		 */
		public String getLabel() 
		{
			return label.toUpperCase();
		}

		public Class getDataType() 
		{
			return dataType;
		}

		public String getMethodName() 
		{
			return methodName;
		}

		
		INTEG_PROPERTIES (String label,Class dataType, String methodName)
		{
			this.label =label;
			this.dataType=dataType;
			this.methodName =methodName;
		}
		
		/**
		 * Case-insensitive match, so "ModuleName" and "MODULENAME" both return MODULE. No match,
		 * or a null label, returns null.
		 */
		public static INTEG_PROPERTIES getField(String label)
		{
			for(INTEG_PROPERTIES eachField : values()) 
			{
				if (eachField.label.equalsIgnoreCase(label))
				{
					return eachField;
				}
			}
			return null;
		}
	} 
	
	/**
	 * Field-level attribute descriptors, shaped like FORM_PROPERTY but with a component type list.
	 * Where the list is present, it names the field component codes the attribute may be set on.
	 * Code 37 in the INTEG_* and DATASOURCE entries is the same code that FIELD_ATTRIBUTE pairs
	 * with INTEGRATION.
	 */
	public enum FIELD_PROPERTY
	{
		ISMANUAL("manualinput",Boolean.class,Collections.singletonList(698),"","setDisableManual",Arrays.asList(new Integer[]{6,7,19,1,4,5,3,21})),
		ISQRCODE("qrcode",Boolean.class,Collections.singletonList(698),"","setIsQrcode",Arrays.asList(new Integer[]{6,7,19,1,4,5,3,21})),
		ISBARCODE("barcode",Boolean.class,Collections.singletonList(698),"","setIsBarcode",Arrays.asList(new Integer[]{6,7,19,1,4,5,3,21})),
		SHOWONLOAD("showonload",Boolean.class,Collections.singletonList(698),"","setIsShownOnload",Arrays.asList(new Integer[]{6,7,19,1,4,5,20,44,3,21,39,46,47,48,49})),
		SHOWGALLERY("showgallery",Boolean.class,Collections.singletonList(698),"","setIsGallery",Arrays.asList(new Integer[]{6,7,19,1,4,5,20,44,3,21})),
		/**
		 * Entries made only of nulls are label-only markers. They are known to getField and to the
		 * isXxxAttr checks but carry no type, token or setter, so callers must treat them by
		 * label.
		 */
		CAMTYPE("camera",null,null,null,null,null),
		PREVIEWDURATION("previewduration",Integer.class,Collections.singletonList(750),"","setPreviewDuration",Arrays.asList(new Integer[]{6,7,19,1,4,5,20,44,3,21}) ),
		ISTIMER("timerallowed",Boolean.class,Collections.singletonList(698),"","setTimer",Arrays.asList(new Integer[]{6,7,19,1,4,5,20,44,3,21}) ),
		ALLOWSWITCHCAM("switchcamera",Boolean.class,Collections.singletonList(698),"","setSwitchCamera",Arrays.asList(new Integer[]{6,7,19,1,4,5,20,44,3,21})  ),
		ISSUBMITONSCAN("submitonscan",Boolean.class,Collections.singletonList(698),"","setIsSubmitAfterScan",Arrays.asList(new Integer[]{6,7,19,1,4,5,20,44,3,21})),
		FILECOUNT("filecount",Integer.class,Collections.singletonList(750),"","setFileCount",Arrays.asList(new Integer[]{43,44})),
		ANNOTATION("annotation",boolean.class,Collections.singletonList(698),"","setIsAnnotate",Arrays.asList(new Integer[]{20,44,39,46})),
		COMPRESSION("compression",Boolean.class,Collections.singletonList(698),"","setHasCompression",Arrays.asList(new Integer[]{20,44})),
		FIELDTYPE("fieldtype",null,null,null,null,null),
	    MUST("must",null,null,null,null,null),
		UNIQUE("unique",null,null,null,null,null),  
		WIDTH("width",null,null,null,null,null), 
		PRIVATE("private",null,null,null,null,null),
		DISPLAYNAME("displayname",String.class,Collections.singletonList(808),"","setDisplayName",null), 
		TOOLTIP("tooltip",null,null,null,null,null),
		HELPTEXT("help_text",null,null,null,null,null),
		NODESCRIPTION("none",null,null,null,null,null),
		COLUMN("column",byte.class,Collections.singletonList(750),"","setFieldColumn",null),
		ROW("row",short.class,Collections.singletonList(750),"","setFieldRow",null), 
		MAXCHAR("maxchar",int.class,Collections.singletonList(750),"","setMaxLength",Arrays.asList(new Integer[]{1,4,5,7,19,6,29})),
		INITIALVALUE("initialvalue",String.class,Arrays.asList( new Integer[]{808,768}),"","setInitialValue",Arrays.asList(new Integer[]{1,4,5,8,6,9,12,100,29,11,103,13}) ),
		DEFAULTVALUE("defaultvalue",String.class,Arrays.asList( new Integer[]{808,768}),"","setDefaultValue",Arrays.asList(new Integer[]{1,4}) ),
		HEIGHT("height",Integer.class,Collections.singletonList(750),"","setHeight",Arrays.asList(new Integer[]{3,24,13})),
		/**
		 * Takes its component type list from Fields.earSupportedFieldsList instead of an inline
		 * list. The constructor wraps whatever that list holds at class loading time in an
		 * unmodifiable view.
		 */
		ISENCRYPTED("isencrypted",null,null,null,null,Fields.earSupportedFieldsList),
		PERSONALDATA("personaldata",Boolean.class,Collections.singletonList(698),"","setIsPii",null),
		USERTYPE("usertype",null,null,null,null,null),
		EPHI("isephi",Boolean.class,Collections.singletonList(698),"","setIsEphi",null),
		TOOLBAR("toolbar",null,null,null,null,null),
		STARTINDEX("startindex",Long.class,Collections.singletonList(750),"","setStartIndex",Collections.singletonList(31)),
		VISIBILITY("visibility",Boolean.class,Collections.singletonList(698),"","setIsVisible",Collections.singletonList(15)),
		VALUE("value",null,null,null,null,Arrays.asList(new Integer[]{14,33,34,15,42})),
		VALUES("values",null,null,null,null,null),
		OTHERS_OPTION("othersoption",null,null,null,null,null),
		MODULE("module",null, null,null,null,null),
		SERVICE("service",null, null,null,null,null),
		DECIMALPLACE("decimalplace",null, null,null,null,null),
		FORMAT("format",null, null,null,null,Arrays.asList(new Integer[]{5,19,6,15})),
		ALLOWEDHOURS("allowedhours",null, null,null,null,null),
		ALLOWEDDAYS("alloweddays",null, null,null,null,null),
		MINS_DISPLAYINTERVAL("mins_displayinterval",int.class,Collections.singletonList(750),"","setTimeInterval",Arrays.asList(new Integer[]{11,22})),
		TIMEDISPLAYOPTIONS("timedisplayoptions",null, null,null,null,Arrays.asList(new Integer[]{11,22})),
		SORTORDER("sortorder",null, null,"asc | ascending",null,null),
		LAYOUT("layout",int.class,Collections.singletonList(750),"","setLayout",  Arrays.asList( new Integer[]{29,12,13})),
		BIDIRECTIONAL("bidirectional",null, null,null,null,null),
		SEARCHABLE("searchable",null, null,null,null,null),
		ADVANCED_FIELD_SEARCH("advancedfieldsearch",boolean.class,Collections.singletonList(698),"","setIsAdvancedFieldSearch", Arrays.asList(new Integer[]{12,13})),
		MAXROW("maxrow",int.class,Collections.singletonList(750),"","setMaxRows",  Arrays.asList( new Integer[]{99,13})),
		AUTOWIDTH("autowidth",boolean.class,Collections.singletonList(698),"","setAutoWidth", Arrays.asList(new Integer[]{99,13})),
		DEFAULTROW("defaultrow",int.class,Collections.singletonList(750),"","setDefaultRows",  Arrays.asList( new Integer[]{99,13})),
		/**
		 * SORTTYPE and VIEWTYPE carry an empty string as method name, not null, so a null check
		 * alone will not skip them.
		 */
		SORTTYPE("sorttype",String.class,Collections.singletonList(808),"","",  Arrays.asList( new Integer[]{99,13})),
		VIEWTYPE("viewtype",String.class,Collections.singletonList(808),"","",  Arrays.asList( new Integer[]{99,13})),
		DEFAULTCOUNTRY("defaultcountry",null,null,null,null,null),
		ALLOWEDCOUNTRIES("allowedcountries",null,null,null,null,null),
		USEMAP("usemap",null,null,null,null,null),
		INLINESEARCH("inlinesearch",null,null,null,null,null),
		CAPTURE_COORDINATES("capture_coordinates",null,null,null,null,null),
		ADJUST_USING_MAP("adjust_using_map",null,null,null,null,null),
		INTEG_SERVICENAME("integservice",String.class,Collections.singletonList(808),"","setConnectorDisplayName",Collections.singletonList(37)),
		INTEG_MODULE("integmodule",String.class,Collections.singletonList(808),"","setModuleLinkName",Collections.singletonList(37)),
		INTEG_FIELD("integfield",String.class,Collections.singletonList(808),"","setFieldName",Collections.singletonList(37)),
		DATASOURCE("datasource",null,null,null,null,Collections.singletonList(37)),
		/**
		 * Kept so the label still resolves through getField. It has no type, token list or setter.
		 */
		@Deprecated INTEG_CONNECTION("integconnection",null,null,null,null,null),
		DURATION("duration",int.class,Collections.singletonList(750),"","setDuration", Arrays.asList(new Integer[]{138,137})),
        ARSETS("arsets",null,null,null,null,null),
		BARCODE_TYPE("barcodetype",null,null,null,null,Collections.singletonList(42)),
		/**
		 * Has a setter name but no data type or lexer list, so type-based conversion cannot rely
		 * on getDataType for it.
		 */
		DATASOURCE_FIELD("datasourcefield",null,null,null,"setDataSourceFieldLinkName",null);
		
		private String label=null;
		private Class dataType=null;
		private List<Integer> allowedLexerType = null;
		private String regex=null;
		private String methodName=null;
		private List<Integer> allowedFieldCompType = null;

		public List<Integer> getAllowedFieldCompType() {
			return allowedFieldCompType;
		}

		public String getLabel() {
			// Upper-cases the label, e.g. "help_text" becomes "HELP_TEXT" and
			// "mins_displayinterval" becomes "MINS_DISPLAYINTERVAL". Underscores are kept.
			return label.toUpperCase();
		}

		public Class getDataType() 
		{
			return dataType;
		}

		public List<Integer> getAllowedLexerType() {
			return allowedLexerType;
		}

		public String getRegex() {
			return regex;
		}

		public  String getMethodName() {
			return methodName;
		}


		/**
		 * As in FORM_PROPERTY, non-null lists are stored as unmodifiable views and null lists stay
		 * null.
		 */
		FIELD_PROPERTY (String label,Class dataType,List<Integer> allowedLexerType,String regex , String methodName, List<Integer> allowedFieldCompType)
		{
			this.label =label;
			this.dataType=dataType;
			this.allowedLexerType=allowedLexerType!=null? Collections.unmodifiableList(allowedLexerType):allowedLexerType;
			this.regex =regex;
			this.methodName =methodName;
			this.allowedFieldCompType=allowedFieldCompType!=null?Collections.unmodifiableList(allowedFieldCompType):allowedFieldCompType;
		}

		/**
		 * Case-sensitive match on the raw lowercase label: "maxchar" returns MAXCHAR, but
		 * "MAXCHAR" returns null. The first matching constant in declaration order wins.
		 */
		public static FIELD_PROPERTY getField(String label)
		{
			for(FIELD_PROPERTY eachField : values()) 
			{
				if (eachField.label.equals(label)) 
				{
					return eachField;
				}
			}
			return null;
		}
		/**
		 * Compares against getLabel(), so the argument must already be upper-case, such as a LABEL
		 * from convertAttributeTree: "DISPLAYNAME" gives true, "displayname" gives false. Fourteen
		 * labels count as common. A null label throws NullPointerException.
		 */
		public static boolean isCommmonFieldAttr(String label) 
		{
			if(label.equals( DISPLAYNAME.getLabel())||  label.equals(COLUMN.getLabel()) || label.equals(FIELDTYPE.getLabel()) || label.equals(HEIGHT.getLabel()) || label.equals(MUST.getLabel()) || label.equals(PRIVATE.getLabel())
					|| label.equals(ROW.getLabel()) || label.equals(TOOLTIP.getLabel())  || label.equals(UNIQUE.getLabel()) || label.equals(WIDTH.getLabel()) ||  label.equals(ISENCRYPTED.getLabel()) || label.equals(PERSONALDATA.getLabel()) || label.equals(EPHI.getLabel()) || label.equals(DATASOURCE_FIELD.getLabel()))
			{
				return true;
			}
			return false;
		}
		/**
		 * Checks the eleven camera and scan labels, again in upper case: "SHOWONLOAD" gives true,
		 * "HEIGHT" gives false. A null label throws NullPointerException.
		 */
		public static boolean isCommmonMobileAttr(String label) 
		{
			if(label.equals(ALLOWSWITCHCAM.getLabel())||  label.equals(CAMTYPE.getLabel()) || label.equals(ISBARCODE.getLabel()) || label.equals(ISMANUAL.getLabel()) || label.equals(ISQRCODE.getLabel()) || label.equals(ISSUBMITONSCAN.getLabel())
					|| label.equals(ISTIMER.getLabel()) || label.equals(PREVIEWDURATION.getLabel())  || label.equals(SHOWGALLERY.getLabel()) || label.equals(SHOWONLOAD.getLabel())  || label.equals(ANNOTATION.getLabel()))
			{
				return true;
			}
			return false;
		}
		/**
		 * True for MUST, UNIQUE, ISENCRYPTED, INITIALVALUE and VALUES, and also for every label
		 * that isCommmonMobileAttr accepts. Adding a mobile attribute therefore also restricts it
		 * here.
		 */
		public static boolean isZiaRestrictedAttr(String label) 
		{
			if(label.equals(MUST.getLabel()) || label.equals(UNIQUE.getLabel()) || label.equals(ISENCRYPTED.getLabel()) || label.equals(INITIALVALUE.getLabel()) || label.equals(VALUES.getLabel()) || isCommmonMobileAttr(label))
			{
				return true;
			}
			return false;
		}
		
		/**
		 * Maps a field component type code to a minimum width value. The subform entries use 0.
		 */
		public static enum FIELD_ATTRIBUTE
		{
			ADDRESS(34,200),
			CURRENCY(6,60),
			DATE(10,100),
			DATE_TIME(22,100),
			DECIMAL(19,30),
			EMAIL_ADDRESS(4,100),
			INTEGRATION(37,100),
			EXTERNAL_LINK_FIELD(26,100),
			EXTERNAL_FIELD(25,100),
			LOOKUP(32,100),
			FILE_UPLOAD(18,100),
			MULTI_FILE_UPLOAD(43,100),
			IMAGE(20,100),
			MULTI_IMAGE(44,100),
			INLINE_SINGLE_SELECT(29,60),
			INLINE_PICK_LIST(1100,60),
			TEXT_AREA(3,200),
			MULTI_SELECT(13,100),
			NAME(33,200),
			NUMBER(5,30),
			PERCENTAGE(7,60),
			PHONE_NUMBER(8,170),
			RICH_TEXT_AREA(24,270),
			TEXT(1,30),
			SINGLE_SELECT(12,100),
			SYSTEM_LOOKUP(30,200),
			SCRIPT(15,60),
			URL(21,100),
			
			SUB_FORM_INLINE(97,0),
			SUB_FORM_GRID(99,0);
			
			private Integer fieldLabel;
			private Integer min_width;
			
			FIELD_ATTRIBUTE(Integer fieldLabel,Integer min_width) 
			{
				this.fieldLabel = fieldLabel;
				this.min_width = min_width;
			}
			/**
			 * Linear search by code: getMinWidth(24) returns 270 and getMinWidth(1) returns 30. An
			 * unknown or null code returns null, so callers unboxing the result must check for
			 * null first.
			 */
			public static Integer getMinWidth(Integer label) 
			{
				for(FIELD_ATTRIBUTE eachField : values()) 
				{
					if (eachField.fieldLabel.equals(label)) 
					{
						return eachField.min_width;
					}
				}
				return null;
			}
		}

	}

	/**
	 * The constructor stores labels upper-cased with spaces removed, and getLabel returns that
	 * stored form unchanged, e.g. "pricebooks" becomes "PRICEBOOKS".
	 */
	public enum CRM_MODULES
	{
		LEADS("leads"),
		ACCOUNTS("accounts"),
		POTENTIALS("potentials"),
		CONTACTS("contacts"),
		CAMPAIGNS("campaigns"),
		CASES("cases"),
		SOLUTIONS("solutions"),
		PRODUCTS("products"),
		PRICEBOOKS("pricebooks"),
		QUOTES("quotes"),
		VENDORS("vendors"),
		PURCHASEORDERS("purchaseorders"),
		SALESORDERS("salesorder"),
		INVOICES("invoices"),
		
		
		
		USERS("users"),
		TECHNICIANS("technicians"),
		STATUS("status"),
		CATEGORY("category"),
		LEVEL("level"),
		PRIORITY("priority"),
		REQUESTTYPE("requesttype"),
		SITES("sites"),
		DEPARTMENTS("departments"),
		ASSETS("assets");
	
		private String label;
		
		CRM_MODULES(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
		public String getLabel() {
			return label;
		}
	
	}
	
	public enum APPLICATION
	{
		/**
		 * Its stored label "captureIPinaudittrail" becomes "CAPTUREIPINAUDITTRAIL". getLabel
		 * upper-cases it again, which changes nothing.
		 */
		CAPTURE_IP_AUDIT_TRAIL("captureIPinaudittrail");
		
		private String label;
		public String getLabel() {
			return label.toUpperCase();
		}
		APPLICATION(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
	}
	
	/**
	 * View attribute labels, stored upper-cased with spaces removed, so "Card View" becomes
	 * "CARDVIEW" and "isRelatedListBlock" becomes "ISRELATEDLISTBLOCK". This matches how
	 * convertAttributeTree normalizes parsed keys.
	 */
	public enum VIEW {
		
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
		/**
		 * PIVOT_LAYOUT ("layout") and RADIUS share their labels with entries in other enums.
		 * Matching is by label within one enum, so each enum must be looked up on its own.
		 */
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
		VIEW(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
	}
	/**
	 * Page attributes, normalized like VIEW: "displayname" becomes "DISPLAYNAME".
	 */
	public enum NEWPAGE
	{
		DISPLAYNAME("displayname"),
		ICON("icon"),
		CONTENT("content"),
		HIDE("hide"),
		WORKFLOW("workflow");
	
		private String label;
		public String getLabel() {
			return label.toUpperCase();
		}
		NEWPAGE(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
	}
	/**
	 * Form title attributes. The labels contain no spaces, so normalizing only upper-cases them.
	 */
	public enum FORMTITLE
	{
	ONADD("onadd"),
	ONEDIT("onedit"),
	DISPLAYNAME("displayname");
		private String label;
		public String getLabel() {
			return label.toUpperCase();
		}
		FORMTITLE(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
	}
	
	/**
	 * Geofencing attributes stored in upper case, e.g. "unit" becomes "UNIT".
	 */
	public enum GEOFENCING
	{
		LATITUDE("latitude"),
		LONGITUDE("longitude"),
		RADIUS("radius"),
		UNIT("unit"), 
		MESSAGE("message");
	
		
			private String label;
		public String getLabel() {
			return label.toUpperCase();
		}
		GEOFENCING(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
	}
	
	/**
	 * getLabel returns the stored, already normalized label: "new theme" becomes "NEWTHEME", which
	 * equals the LABEL that convertAttributeTree produces for the source text "new theme".
	 */
	public enum DEVICE_PROPERTY
	{
		THEME_COLOUR("colour"),
		THEME_LAYOUT_TYPE("layout"),
		FONT("font"),
		STYLE("style"),
		NEW_THEME("new theme"),
		LABELPLACEMENT("labelplacement");
		
			private String label;
		public String getLabel() {
			return label;
		}
		DEVICE_PROPERTY(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
	}
	
	/**
	 * "share data with peers" is stored as "SHAREDATAWITHPEERS". getLabel returns it as stored.
	 */
	public enum SHARESETTINGS
	{
		DESCRIPTION("description"),
		SHARE_DATA_WITH_PEERS("share data with peers"),
		DISPLAYNAME("displayname");
			private String label;
		public String getLabel() {
			return label;
		}
		SHARESETTINGS(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
	}

	/**
	 * The constructor upper-cases the camelCase labels, e.g. "sharedFromType" becomes
	 * "SHAREDFROMTYPE". SHARING_RULES_FIELDS keeps the same words in their original case.
	 */
	public enum SHARINGRULES
	{
		FORMDISPLAYNAME("form"),
		SHAREDFROMTYPE("sharedFromType"),
		SHAREDTOTYPE("sharedToType"),
		LEVELOFACCESS("levelOfAccess"),
		SHAREDFROM("sharedFrom"),
		SHAREDTO("sharedTo");
			private String label;
		public String getLabel() {
			return label;
		}
		SHARINGRULES(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
	}
	
	/**
	 * Workflow attributes normalized at construction: "batch size" becomes "BATCHSIZE" and
	 * "recallrequest" becomes "RECALLREQUEST".
	 */
	public enum APPWORKFLOW
	{
		WORKFLOWTYPE("workflowtype"),
		CONDITION("condition"),
		FIELD("field"),
		STATUS("status"),
		FORM_LINK_NAME("form"),
		OPEN_IN("openin"),
		TIMEZONE("timezone"),
		TYPE("type"),
		BUTTON("button"),
		FUNCTION("function"),
		APPROVER("approver"),
		DISPLAYNAME("displayname"),
		APPROVER_ROLE("approverrole"),
		DESCRIPTION("description"),
		RECALL("recallrequest"),
		APPROVAL_DISPLAY_FIELDS("displayfields"),
		AMOUNT_FIELD("amountfield"),
		CONNECTION("connection"),
		EXECUTEON("executeon"),
		FREQUENCY("frequency"),
		START("start"),
		BATCH_SIZE("batch size"),
		EVENT("event");
			private String label;
		public String getLabel() {
			return label;
		}
		APPWORKFLOW(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
	}
	
	/**
	 * Unlike most enums here, the label keeps its original case ("fromPort"). getLabel returns it
	 * unchanged, and getLabelInUpperCase gives the form that matches convertAttributeTree keys.
	 */
	public enum BLUEPRINT
	{
		PATH("path"),
		POSITION("position"),
		FROMPORT("fromPort"),
		TOPORT("toPort"),
		FROMSTAGE("fromStage"),
		TOSTAGE("toStage"),
		COMMONSTAGES("commonstages"),
		PERMISSIONS("permissions"),
		USERFIELDS("userfields"),
		PROFILES("profiles"),
		FIELDS("fields"),
		MESSAGE("message"),
		BUTTONS("buttons"),
		CONTENT("content"),
		COMMON("common"),
		PARALLEL("parallel"),
		NORMAL("normal"),
		USERS("users"),
		CONFIRMBUTTONTEXT("confirmbuttontext"),
		CANCELBUTTONTEXT("cancelbuttontext"),
		TOOLTIPMESSAGE("tooltipmessage"),
		ACTION("action"),
		FORM("form"),
		WORKFLOWSTATUS("workflowstatus"),
		VISIBLEFIELDS("visiblefields");

		private String label;
		
		public String getLabel() {
			return label;
		}

		/**
		 * Upper-cases without removing spaces, which is enough because no BLUEPRINT label contains
		 * a space: "toStage" becomes "TOSTAGE".
		 */
		public String getLabelInUpperCase() {
			return label.toUpperCase();
		}
		
		BLUEPRINT(String label)
		{
			this.label =label;
		}
	}
	public enum APPCUSTOMIZATION
	{
		STYLE("iconsstyle",null);

		
		private String label,key;
		/**
		 * Normalizes on each call instead of at construction: "iconsstyle" becomes "ICONSSTYLE".
		 */
		public String getLabel() {
			return removeSpace( label.toUpperCase());
		}
		public String getKey() {
			return label;
		}

		APPCUSTOMIZATION(String label,String key)
		{
			this.label =label;
			this.key =key;
		}
	}
	
	/**
	 * Theme attributes, stored upper-cased with spaces removed.
	 */
	public enum LAYOUT
	{
		THEME("theme"),
		VARIANT("variant");
			private String label;
		public String getLabel() {
			return label.toUpperCase();
		}
		LAYOUT(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
	}
	
	/**
	 * Logo attributes, normalized like LAYOUT.
	 */
	public enum LOGO
	{
		PREFERENCE("preference"),
		PLACEMENT("placement");
			private String label;
		public String getLabel() {
			return label.toUpperCase();
		}
		LOGO(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
	}
	
	/**
	 * "background color" becomes "BACKGROUNDCOLOR" and "foreground color" becomes
	 * "FOREGROUNDCOLOR", to match space-free parsed keys.
	 */
	public enum APP_ICON
	{
		NAME("name"),
		VALUE("value"),
		TYPE("type"),
		BACKGROUND_COLOR("background color"),
		FOREGROUND_COLOR("foreground color"),
		TEXT("text"),
		IMAGE("image"),
		ICON("icon");
			private String label;
		public String getLabel() {
			return label.toUpperCase();
		}
		APP_ICON(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
	}
	
	/**
	 * Only spaces are removed here, not case, so "brand color" is stored as "brandcolor". It
	 * equals an upper-cased LABEL from convertAttributeTree only under a case-insensitive
	 * comparison.
	 */
	public enum CUSTOM_COLORS
	{
		BRANDCOLOR("brand color"),
		HEADERCOLOR("header color"),
		MENUCOLOR("menu color"),
		SUBMENUCOLOR("sub menu color"),
		DARKMODECOLOR("dark mode color"),
		NAVIGATIONBACKGROUNDCOLOR("navigation background color");
		
			private String label;
		public String getLabel() {
			return label;
		}
		CUSTOM_COLORS(String label)
		{
			this.label = removeSpace(label);
		}
	}
	
	/**
	 * "displayName" becomes "DISPLAYNAME" and "approval status" becomes "APPROVALSTATUS". getLabel
	 * returns the stored form.
	 */
	public enum SYSTEM_COMPONENTS
	{
		DISPLAY_NAME("displayName"),
		APPROVAL_STATUS("approval status"),
		TYPE("type"),
		ICON("icon");
			private String label;
		public String getLabel() {
			return label;
		}
		SYSTEM_COMPONENTS(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
	}
	
	/**
	 * Design component attributes, stored upper-cased with spaces removed.
	 */
	public enum DESIGN_COMPONENTS
	{
		SEPARATOR("separator"),
		TYPE("type"),
		TEXT("text");
			private String label;
		public String getLabel() {
			return label;
		}
		DESIGN_COMPONENTS(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
	}
	
	/**
	 * Icon preference attributes, stored upper-cased with spaces removed.
	 */
	public enum PREFERENCE_ICON
	{
		STYLE("style"),
		SHOW("show");
			private String label;
		public String getLabel() {
			return label;
		}
		PREFERENCE_ICON(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
	}

	/**
	 * Expects an attribute node whose child 0 holds the label tokens and whose child 1 holds the
	 * value, with the value as its first child. If either child is missing, or the content node
	 * has no child, the code throws. The value is stored as the raw subtree and is not evaluated.
	 */
	public static HashMap<String, Object> convertAttributeTree(CommonTree attributeTree) 
	{
		HashMap<String, Object> toReturn = new HashMap<String, Object>();
		String key = "";
		Object value = null;
		CommonTree lableTree = (CommonTree) attributeTree.getChild(0);
		CommonTree lableContentTree = (CommonTree) attributeTree.getChild(1);

		// Joins the token texts with no separator, so any spacing in the label comes only from
		// token text itself. An empty label tree leaves the key as "".
		for (int i = 0; i < lableTree.getChildCount(); i++)
		{
			key += lableTree.getChild(i).getText();
		}
		key = key.trim();

		// The cast requires the content node's first child to be a CommonTree. Any other Tree
		// implementation fails here with ClassCastException.
		value = (CommonTree) lableContentTree.getChild(0);

		// Normalizes the key as trim, then upper-case, then removeSpace. Label tokens
		// "Background", " " and "Color" give "BACKGROUNDCOLOR", which matches
		// APP_ICON.BACKGROUND_COLOR.getLabel().
		toReturn.put(LABEL, removeSpace(key.toUpperCase()));
		toReturn.put(LABELCONTENT, value);
		toReturn.put(LINE_NUM, attributeTree.getLine());
		// The token type of the value's root. Callers can compare it with an enum's
		// getAllowedLexerType list.
		toReturn.put(CONTENTLEXERTYPE, ((CommonTree) lableContentTree.getChild(0)).getType());
		return toReturn;
	}
	

	/**
	 * Converts each child of the attributes node and indexes the results by normalized label. The
	 * result is empty when there are no children.
	 */
	public static HashMap<String, HashMap<String, Object>> getProperties(CommonTree attributesTree) {
		HashMap<String, HashMap<String, Object>> toReturn = new HashMap<String, HashMap<String, Object>>();
		for (int i = 0; i < attributesTree.getChildCount(); i++) 
		{
			CommonTree attributeTree = (CommonTree) attributesTree.getChild(i);
			HashMap<String, Object> eachAttributeProp = convertAttributeTree(attributeTree);
			// When two attributes normalize to the same label, such as "display name" and
			// "displayname", the later one replaces the earlier in the map, so only the last value
			// for a label is kept.
			toReturn.put(eachAttributeProp.get(LABEL).toString(), eachAttributeProp);
		}

		return toReturn;
	}

	/**
	 * Drops only ' ' and '\0' characters; tabs, newlines and other whitespace are kept. "sub menu
	 * color" becomes "submenucolor", and a null text throws NullPointerException.
	 */
	public static String removeSpace(String text) {
		String toReturn = "";
		char chArr[] = text.toCharArray();
		for (char ch : chArr) {
			if (ch != ' ' && ch != '\0') {
				toReturn += ch;
			}
		}
		return toReturn;
	}

	/**
	 * Third-party form attributes, each mapped to a setter name and a value type. The fields are
	 * final, and labels stay in their original lowercase.
	 */
	public enum THIRD_PARTY_FORM_PROPS {
		SERVICE_NAME("service","setServiceName",String.class),
		MODULE_NAME("module","setModuleName",String.class),
		CONNECTION_NAME("connectionname","setConnectionLinkName",String.class),
		ORGANIZATION_ID("organizationid","setOrganizationId",String.class);
		
		private  final String label;
		private final String methodName;
		private final Class dataType;
		
		private THIRD_PARTY_FORM_PROPS(String label, String methodName, Class dataType)
		{
			this.label = label;
			this.methodName = methodName;
			this.dataType = dataType;
		}

	
		public String getLabel()
		{
			return label;
		}
		public String getMethodName() {
			return methodName;
		}
		public Class getDataType() {
			return dataType;
		}
		/**
		 * Case-insensitive match on the label, so "Service" returns SERVICE_NAME. No match, or
		 * null, returns null.
		 */
		public static THIRD_PARTY_FORM_PROPS getKey(String key) {
			for (THIRD_PARTY_FORM_PROPS enumIntegKey : THIRD_PARTY_FORM_PROPS.values()) {
				if (enumIntegKey.getLabel().equalsIgnoreCase(key)) {
					return enumIntegKey;
				}
			}

			return null;
		}
		
		
	}	
	
	
	/**
	 * Attribute labels for the isZiaRestrictedAttr-related field setup. Labels are kept as
	 * written, and getLabel does not change their case.
	 */
	public static enum ZIA_PROPERTIES
	{
		ZIA_TYPE("fieldtype"),
		BASE_FIELD("basefield"),
        SUPPORTING_FIELD("supportingfield"),
        CRITERIA("trainingcriteria"),
        MODEL_NAME("modelname"),
		TAGGED_FIELD("taggedfield");
		
		private String label;
		
		private ZIA_PROPERTIES(String labelName)
		{
			label = labelName;
		}	
		
		public String getLabel() {
			return label;
		}
	}
	
	/**
	 * Each type has a numeric id, a name, the component codes it may be applied to, and the codes
	 * allowed for its base field. Several lists come from Fields and are returned as given,
	 * without unmodifiable wrapping.
	 */
	public static enum ZIA_TYPES
	{
		PREDICTION(1, "Prediction",Fields.supportedPredictionFieldTypes, Fields.supportedPredictionDependentFieldTypes),
		SENTIMENT(2, "SentimentAnalysis", Collections.singletonList(29), Arrays.asList(new Integer[] {1, 3})),
		KEYWORD_EXTRACTOR(3, "KeywordExtractor", Collections.singletonList(3), Arrays.asList(new Integer[] {1, 3})),
		OCR(4, "OCR", Fields.supportedOCRFieldTypes, Arrays.asList(new Integer[] {20, 18})),
		OBJECT_DETECTION(5, "ObjectDetection", Fields.supportedODFieldTypes, Collections.singletonList(20));
		
		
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
		 * Lookup by numeric id: 3 returns KEYWORD_EXTRACTOR, and an unknown id returns null.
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
		 * Case-sensitive lookup by name: "OCR" returns OCR, "ocr" returns null, and null returns
		 * null.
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
	 * Descriptor version of SHARINGRULES, adding a type, a lexer list and a setter for each label.
	 * Every entry is a String that goes through a setter, with no component restriction.
	 */
	public enum SHARING_RULES_FIELDS {
		FORMDISPLAYNAME("form",String.class, Collections.singletonList(808),"","setFormName",null),
		SHAREDFROMTYPE("sharedFromType",String.class, Collections.singletonList(808),"","setSharedFromType",null),
		SHAREDTOTYPE("sharedToType",String.class, Collections.singletonList(808),"","setSharedToType",null),
		LEVELOFACCESS("levelOfAccess",String.class, Collections.singletonList(808),"","setLevelOfAccess",null),
		SHAREDFROM("sharedFrom",String.class, Collections.singletonList(808),"","setSharedFromName",null),
		SHAREDTO("sharedTo",String.class, Collections.singletonList(808),"","setSharedToName",null);

		private String label;
		private Class dataType;
		private List<Integer> allowedLexerType;
		private String regex;
		private String methodName;
		private List<Integer> allowedFieldCompType;

		public List<Integer> getAllowedFieldCompType() {
			return allowedFieldCompType;
		}

		/**
		 * Upper-cases the camelCase label, e.g. "levelOfAccess" becomes "LEVELOFACCESS".
		 */
		public String getLabel() {
			return label.toUpperCase();
		}

		public Class getDataType()
		{
			return dataType;
		}

		public List<Integer> getAllowedLexerType() {
			return allowedLexerType;
		}

		public String getRegex() {
			return regex;
		}

		public  String getMethodName() {
			return methodName;
		}


		SHARING_RULES_FIELDS (String label,Class dataType,List<Integer> allowedLexerType,String regex, String methodName, List<Integer> allowedFieldCompType )
		{
			this.label =label;
			this.dataType=dataType;
			this.allowedLexerType=allowedLexerType!=null?Collections.unmodifiableList(allowedLexerType):allowedLexerType;
			this.regex =regex;
			this.methodName =methodName;
			this.allowedFieldCompType=allowedFieldCompType!=null?Collections.unmodifiableList(allowedFieldCompType):allowedFieldCompType;
		}

		/**
		 * Case-sensitive on the camelCase label: "sharedTo" returns SHAREDTO, while "SHAREDTO" and
		 * "sharedto" return null.
		 */
		public static SHARING_RULES_FIELDS getField(String label)
		{
			for(SHARING_RULES_FIELDS eachField : values())
			{
				if (eachField.label.equals(label))
				{
					return eachField;
				}
			}
			return null;
		}

	}
	
    /**
     * getLabel upper-cases the label but keeps underscores, so "all_reports" becomes
     * "ALL_REPORTS".
     */
    public static enum CONTEXTUAL_MESSAGES {
        REPORT("report"), ALL_REPORTS("all_reports");
        
        private String label;
        
        private CONTEXTUAL_MESSAGES (String label) {
            this.label = label;
        }
        
        public String getLabel() {
            return label.toUpperCase();
        }
    }

    /**
     * Connection attributes, each mapped to a type and setter. SERVICE_VERSION and CONNECTOR both
     * name "setConnector". PERMISSIONS has a setter but no type, and CUSTOM_CONNECTOR has neither.
     */
    public enum CONNECTION_PROPERTIES {
        DISPLAY_NAME("displayName", String.class, "setDisplayName"),
        SERVICE_VERSION("service_version", String.class, "setConnector"),
        IS_USER_BASED("useraccess", boolean.class, "setUserBased"),
        IS_ENVIRONMENT_ENABLED("authperenv", boolean.class, "setEnvironmentEnabled"),
        CONNECTOR("connector", String.class, "setConnector"),
        PERMISSIONS("permissions", null, "setConnectedScopes"),
        CONFIGURATION_TYPE("connectionmode", String.class, "setConfigurationInfo"),
        CUSTOM_CONNECTOR("customconnector", null, null);

        private String label;
        private Class dataType;
        private String methodName;

        CONNECTION_PROPERTIES (String label, Class dataType, String methodName) {
            this.label = label;
            this.dataType = dataType;
            this.methodName = methodName;
        }

        /**
         * Case-insensitive match, so "DisplayName" returns DISPLAY_NAME. An unknown or null label
         * returns null.
         */
        public static CONNECTION_PROPERTIES getProperty (String label) {
            for (CONNECTION_PROPERTIES property : CONNECTION_PROPERTIES.values()) {
                if (property.label.equalsIgnoreCase(label)) {
                    return property;
                }
            }
            return null;
        }

        public Class getDataType () {
            return dataType;
        }

        public String getMethodName () {
            return methodName;
        }
    }

    /**
     * Connector attributes. AUTH_TYPE and CONFIGURATIONS carry an empty method name, not null, so
     * a null check will not skip them.
     */
    public enum CONNECTOR_PROPERTIES {
        DISPLAY_NAME("displayname", String.class, "setDisplayName"),
        DESCRIPTION("description", String.class, "setDescription"),
        AUTH_TYPE("authtype", String.class, ""),
        CONFIGURATIONS("configurations", null, "");

        private String label;
        private Class dataType;
        private String methodName;

        CONNECTOR_PROPERTIES (String label, Class dataType, String methodName) {
            this.label = label;
            this.dataType = dataType;
            this.methodName = methodName;
        }

        /**
         * Case-insensitive label match, returning null when nothing matches.
         */
        public static CONNECTOR_PROPERTIES getProperty (String label) {
            for (CONNECTOR_PROPERTIES property : CONNECTOR_PROPERTIES.values()) {
                if (property.label.equalsIgnoreCase(label)) {
                    return property;
                }
            }
            return null;
        }

        public Class getDataType () {
            return dataType;
        }

        public String getMethodName () {
            return methodName;
        }
    }

    /**
     * Connector configuration keys. Each key sets one of three independent flags through its
     * constructor, and every flag it does not set stays false: the OAuth2 flag, the dynamic OAuth
     * flag, or the AWS flag.
     */
    public enum CONNECTOR_CONFIGURATIONS {
        PERMISSIONS("permissions", null, null),
        PARAMETERS("parameters", null, null),
        CLIENT_ID("clientid", String.class, "setClientId", true),
        CLIENT_SECRET("clientsecret", String.class, "setClientSecret", true),
        CONSUMER_KEY("consumerkey", String.class, "setClientId", true),
        CONSUMER_SECRET("consumersecret", String.class, "setClientSecret", true),
        AUTHORIZE_URL("authorizeurl", String.class, "setAuthorizeUrl", true),
        TOKEN_URL("tokenurl", String.class, "setAccessTokenUrl", true),
        REFRESH_TOKEN_URL("refreshtokenurl", String.class, "setRefreshTokenUrl", true),
        REQUEST_TOKEN_URL("requesttokenurl", String.class, "setRefreshTokenUrl", true),
        REVOKE_TOKEN_URL("revoketokenurl", String.class, "setRevokeTokenUrl", true),
        /**
         * These five entries carry a snake_case key such as "scope_delimiter" in the method name
         * slot rather than a setter name, and have no data type. They set both isOAuth2Config and
         * isDynamicOAuthConfig.
         */
        PERMISSION_DELIMITER("permissiondelimiter", null, "scope_delimiter", true, true),
        EXPIRY_TIME("expirytime", null, "expiry_time", true, true),
        BEARER_NAME("bearername", null, "bearer_name", true, true),
        GRANT_TYPE("granttype", null, "grant_type", true, true),
        CLIENT_AUTHENTICATION("clientauthentication", null, "client_authentication", true, true),
        /**
         * Built with the three-argument boolean constructor, so the method name is the label
         * itself ("awsregion"), and only isAWSConfiguration is true.
         */
        AWS_REGION("awsregion", String.class, true),
        AWS_SERVICE_NAME("awsservicename", String.class, true);

        private String label;
        private Class dataType;
        private String methodName;
        private boolean isOAuth2Config;
        private boolean isDynamicOAuthConfig;
        private boolean isAWSConfiguration;

        /**
         * Base constructor. Because it does not touch the three flags, they keep the default
         * false.
         */
        CONNECTOR_CONFIGURATIONS (String label, Class dataType, String methodName) {
            this.label = label;
            this.dataType = dataType;
            this.methodName = methodName;
        }

        /**
         * Uses the label as the method name and sets only the AWS flag. The OAuth flags stay
         * false.
         */
        CONNECTOR_CONFIGURATIONS (String label, Class dataType, boolean isAWSConfig) 
        {
        	this.label = label;
    		this.dataType = dataType;
    		this.methodName = label;
    		this.isAWSConfiguration = isAWSConfig;
        }
		
		
        /**
         * Chains to the base constructor and then sets the OAuth2 flag.
         */
        CONNECTOR_CONFIGURATIONS (String label, Class dataType, String methodName, boolean isOAuth2Config) {
            this(label, dataType, methodName);
            this.isOAuth2Config = isOAuth2Config;
        }

        /**
         * Chains through the OAuth2 constructor, so the dynamic OAuth flag is always set together
         * with the OAuth2 flag.
         */
        CONNECTOR_CONFIGURATIONS (String label, Class dataType, String methodName, boolean isOAuth2Config, boolean isDynamicOAuthConfig) {
            this(label, dataType, methodName, isOAuth2Config);
            this.isDynamicOAuthConfig = isDynamicOAuthConfig;
        }

        /**
         * Case-insensitive label match. "ClientSecret" returns CLIENT_SECRET, and unknown or null
         * returns null.
         */
        public static CONNECTOR_CONFIGURATIONS getProperty (String label) {
            for (CONNECTOR_CONFIGURATIONS property : CONNECTOR_CONFIGURATIONS.values()) {
                if (property.label.equalsIgnoreCase(label)) {
                    return property;
                }
            }
            return null;
        }

        public Class getDataType () {
            return dataType;
        }

        public String getMethodName () {
            return methodName;
        }

        public boolean isOAuth2Config () {
            return isOAuth2Config;
        }

        public boolean isDynamicOAuthConfig () {
            return isDynamicOAuthConfig;
        }
        
        public boolean isAWSConfiguration ()
        {
        	return isAWSConfiguration;
        }
    }

    /**
     * Auth parameter labels, kept as written. INITIAL_VALUE uses "value", and DATA_TYPE keeps its
     * space ("data type"), unlike labels passed through removeSpace.
     */
    public enum CONNECTOR_AUTH_PARAMS {
        DISPLAY_NAME("displayname"), KEY("key"), LOCATION("location"), MANDATORY("mandatory"),
        DATA_TYPE("data type"), VISIBILITY("visibility"), INITIAL_VALUE("value"), TOKEN_PREFIX("token_prefix");

        private String label;

        CONNECTOR_AUTH_PARAMS (String label) {
            this.label = label;
        }

        public String getLabel () {
            return label;
        }

        /**
         * Case-insensitive label match, returning null when nothing matches.
         */
        public static CONNECTOR_AUTH_PARAMS getProperty (String label) {
            for (CONNECTOR_AUTH_PARAMS property : CONNECTOR_AUTH_PARAMS.values()) {
                if (property.label.equalsIgnoreCase(label)) {
                    return property;
                }
            }
            return null;
        }
    }

    /**
     * Data source attributes mapped to a type and setter. SYSTEM_CONNECTION has a type but no
     * setter.
     */
    public enum DATASOURCE_PROPERTIES {
        DISPLAY_NAME("displayName", String.class, "setDisplayName"),
        MODULE("module", String.class, "setApiLinkName"),
        CONNECTION("connection", String.class, "setConnectionLinkName"),
        SYSTEM_CONNECTION("systemConnection", String.class, null);

        private String label;
        private Class dataType;
        private String methodName;

        DATASOURCE_PROPERTIES (String label, Class dataType, String methodName) {
            this.label = label;
            this.dataType = dataType;
            this.methodName = methodName;
        }

        /**
         * Case-insensitive label match, so "systemconnection" returns SYSTEM_CONNECTION.
         */
        public static DATASOURCE_PROPERTIES getProperty (String label) {
            for (DATASOURCE_PROPERTIES property : DATASOURCE_PROPERTIES.values()) {
                if (property.label.equalsIgnoreCase(label)) {
                    return property;
                }
            }
            return null;
        }

        public Class getDataType () {
            return dataType;
        }

        public String getMethodName () {
            return methodName;
        }
    }

    /**
     * Data source field attributes. Only VALUES restricts the field types it applies to; every
     * other entry carries null there.
     */
    public enum DATASOURCE_FIELD_PROPERTIES {
        DISPLAY_NAME("displayName", String.class, "setDisplayName", null),
        IS_SYSTEM_FIELD("systemField", boolean.class, "setSystemField", null),
        IS_IDENTIFIER_FIELD("primary", boolean.class, "setIdentifier", null),
        IS_REPORT_ONLY_FIELD("reportOnly", boolean.class, "setReportOnlyField", null),
        SEARCH_OPERATORS("searchOperators", null, null, null),
        DISPLAY_FORMAT("displayFormat", null, null, null),
        /**
         * An anonymous ArrayList subclass filled by an instance initializer. It is a mutable list,
         * and getSupportedFieldTypes returns this same instance on every call.
         */
        VALUES("values", null, null, new ArrayList<Integer>() {{
            add(13);
            add(29);
            add(39);
            add(46);
            add(47);
            add(48);
            add(49);
        }}),
        SOURCE_FIELD_NAME("sourceFieldName", String.class, "setApiLinkName", null);

        private String label;
        private Class dataType;
        private String methodName;
        private ArrayList<Integer> supportedFieldTypes;

        DATASOURCE_FIELD_PROPERTIES (String label, Class dataType, String methodName, ArrayList<Integer> supportedFieldTypes) {
            this.label = label;
            this.dataType = dataType;
            this.methodName = methodName;
            this.supportedFieldTypes = supportedFieldTypes;
        }

        /**
         * Case-insensitive label match, returning null when nothing matches.
         */
        public static DATASOURCE_FIELD_PROPERTIES getProperty (String label) {
            for (DATASOURCE_FIELD_PROPERTIES property : DATASOURCE_FIELD_PROPERTIES.values()) {
                if (property.label.equalsIgnoreCase(label)) {
                    return property;
                }
            }
            return null;
        }

        public Class getDataType () {
            return dataType;
        }

        public String getMethodName () {
            return methodName;
        }

        public ArrayList<Integer> getSupportedFieldTypes() {
            return supportedFieldTypes;
        }
    }
    
    /**
     * Custom CSS attributes, stored upper-cased with spaces removed, e.g. "disabled" becomes
     * "DISABLED".
     */
    public enum CUSTOM_CSS
	{
		CONTENT("content"),
		DISABLED("disabled");
		
		private String label;
		
		public String getLabel() 
		{
			return label.toUpperCase();
		}
		CUSTOM_CSS(String label)
		{
			this.label = removeSpace( label.toUpperCase());
		}
	}
}
