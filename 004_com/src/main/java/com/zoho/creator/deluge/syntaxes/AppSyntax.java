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

	public static final String LABEL= "LABEL";
    public static final String LABELCONTENT = "LABELCONTENT";
    public static final String CONTENTLEXERTYPE = "CONTENTLEXERTYPE";
    public static final String LINE_NUM = "LINE_NUM";

	public enum FORM_PROPERTY {
		DISPLAYNAME("displayname", String.class, Collections.singletonList(753), "", "setFormDisplayName", null),
		STORE("storedatainzc", boolean.class, Collections.singletonList(643), "", "setIsStatelessForm", null),
		SUCCESSMESSAGE("successmessage", String.class, Collections.singletonList(753), "", "setSuccessMsg", null),
		ICONPATH("iconpath", String.class, Collections.singletonList(753), "", "setIcon", null),
		SEQUENCE("sequenceorder", int.class, Collections.singletonList(696), "", "setSequenceNumber", null),
		CAPTCHA("captcha", boolean.class, Collections.singletonList(643), "", "setEnableCaptcha", null),
		IS_HIDDEN("hidden", null, null, null, null, null),
		COMPONENT_HIDE("hide", boolean.class, Collections.singletonList(643), "", "setHidden", null),
		ALIGNEMENT("fieldalignment", null, null,"LEFT | RIGHT", null, null),
		FEATUREPROPERTY("featureproperty", Long.class, Collections.singletonList(696), "", "setFeatureProperty", null),
		ENCRYPT_IP("encrypt_ip", boolean.class, Collections.singletonList(643), "", "setEncryptIP", null),
		ALLOWBULKSUBMIT("allowbulksubmit", boolean.class, Collections.singletonList(643), "", "setIsBulkSubmit", null),//Subform Key.
		LAYOUT("layout", null, null, "TopBottom|Left|Right", null, null),//Subform Key.
		RECORDOWNER("recordowner", null, null, null, null, null),//Form Key.
		DATASOURCE("datasource", null, null, "", "setDataSourceLinkName", null);//Subform Key.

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

		FORM_PROPERTY(String label, Class dataType, List<Integer> allowedLexerType, String regex, String methodName, List<Integer> allowedFieldCompType) {
			this.label = label;
			this.dataType = dataType;
			this.allowedLexerType = (allowedLexerType != null) ? Collections.unmodifiableList(allowedLexerType) : allowedLexerType;
			this.regex = regex;
			this.methodName = methodName;
			this.allowedFieldCompType = (allowedFieldCompType != null) ? Collections.unmodifiableList(allowedFieldCompType) : allowedFieldCompType;
		}

		public static FORM_PROPERTY getField(String label) {
			for (FORM_PROPERTY eachField : FORM_PROPERTY.values()) {
				if (eachField.label.equals(label)) {
					return eachField;
				}
			}
			return null;
		}
	}
	
	public enum INTEG_PROPERTIES {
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

		INTEG_PROPERTIES(String label, Class dataType, String methodName) {
			this.label = label;
			this.dataType = dataType;
			this.methodName = methodName;
		}

		public static INTEG_PROPERTIES getField(String label) {
			for (INTEG_PROPERTIES eachField : INTEG_PROPERTIES.values()) {
				if (eachField.label.equalsIgnoreCase(label)) {
					return eachField;
				}
			}
			return null;
		}
	}

	public enum FIELD_PROPERTY {
		ISMANUAL("manualinput", Boolean.class, Collections.singletonList(643), "", "setDisableManual", Arrays.asList(6, 7, 19, 1, 4, 5, 3, 21)),
		ISQRCODE("qrcode", Boolean.class, Collections.singletonList(643), "", "setIsQrcode", Arrays.asList(6, 7, 19, 1, 4, 5, 3, 21)),
		ISBARCODE("barcode", Boolean.class, Collections.singletonList(643), "", "setIsBarcode", Arrays.asList(6, 7, 19, 1, 4, 5, 3, 21)),
		SHOWONLOAD("showonload", Boolean.class, Collections.singletonList(643), "", "setIsShownOnload", Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21, 39)),
		SHOWGALLERY("showgallery", Boolean.class, Collections.singletonList(643), "", "setIsGallery", Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21)),
		CAMTYPE("camera", null,  null, null, null, null), //Image
		PREVIEWDURATION("previewduration", Integer.class, Collections.singletonList(696), "", "setPreviewDuration", Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21)),
		ISTIMER("timerallowed", Boolean.class, Collections.singletonList(643), "", "setTimer", Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21)),//Image
		ALLOWSWITCHCAM("switchcamera", Boolean.class, Collections.singletonList(643), "", "setSwitchCamera", Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21)),//Image
		ISSUBMITONSCAN("submitonscan", Boolean.class, Collections.singletonList(643), "", "setIsSubmitAfterScan", Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21)),//Image
		ANNOTATION("annotation", boolean.class, Collections.singletonList(643), "", "setIsAnnotate", Arrays.asList(20, 39)),//Image
		FIELDTYPE("fieldtype", null,  null, null, null, null),
		MUST("must", null,  null, null, null, null),
		UNIQUE("unique", null,  null, null, null, null),
		WIDTH("width", null,  null, null, null, null),
		PRIVATE("private", null,  null, null, null, null),
		DISPLAYNAME("displayname", String.class, Collections.singletonList(753), "", "setDisplayName", null),
		TOOLTIP("tooltip", null,  null, null, null, null),
		HELPTEXT("help_text", null,  null, null, null, null),
		NODESCRIPTION("none", null,  null, null, null, null),
		COLUMN("column", byte.class, Collections.singletonList(696), "", "setFieldColumn", null),
		ROW("row", short.class, Collections.singletonList(696), "", "setFieldRow", null),
		MAXCHAR("maxchar", int.class, Collections.singletonList(696), "", "setMaxLength", Arrays.asList(1, 4, 5, 7, 19, 6, 29)),// Single line, Email, Number, Percentage, Decimal, Currency, Inline single select
		INITIALVALUE("initialvalue", String.class, Arrays.asList(753, 714), "", "setInitialValue", Arrays.asList(1, 4, 5, 8, 6, 9, 12, 100, 29, 11, 103, 13)),
		DEFAULTVALUE("defaultvalue", String.class, Arrays.asList(753, 714), "", "setDefaultValue", Arrays.asList(1, 4)),
		HEIGHT("height", Integer.class, Collections.singletonList(696), "", "setHeight", Arrays.asList(3, 24, 13)),// Multi line, Rich text and MultiSelect
		ISENCRYPTED("isencrypted", null, null, null, null, Fields.earSupportedFieldsList),
		PERSONALDATA("personaldata", Boolean.class, Collections.singletonList(643), "", "setIsPii", null),
		USERTYPE("usertype",  null, null, null, null, null), //For InputHidden
		EPHI("isephi",  Boolean.class, Collections.singletonList(643), "", "setIsEphi", null),
		TOOLBAR("toolbar", null,  null, null, null, null),
		STARTINDEX("startindex", Long.class, Collections.singletonList(696), "", "setStartIndex", Collections.singletonList(31)),
		VISIBILITY("visibility", Boolean.class, Collections.singletonList(643), "", "setIsVisible", Collections.singletonList(15)),
		VALUE("value", null, null, null, null, null),// Hidden
		VALUES("values", null, null, null, null, null),//Static Select and Multiselect
		OTHERS_OPTION("othersoption", null,  null, null, null, null),//Static Select and Multiselect
		MODULE("module",  null, null, null, null, null),
		SERVICE("service", null,  null, null, null, null),
		DECIMALPLACE("decimalplace",  null, null, null, null, null), //Decimal, Currency
		FORMAT("format",  null, null, null, null, Arrays.asList(6, 15)),//Currency and script
		ALLOWEDHOURS("allowedhours",  null, null, null, null, null), //Time
		ALLOWEDDAYS("alloweddays",  null, null, null, null, null),//Date
		MINS_DISPLAYINTERVAL("mins_displayinterval",   int.class, Collections.singletonList(696), "", "setTimeInterval", Arrays.asList(11, 22)), //Time, Datetime
		TIMEDISPLAYOPTIONS("timedisplayoptions",  null, null, null, null, Arrays.asList(11, 22)), //Time, Datetime
		SORTORDER("sortorder",  null, null, "asc | ascending", null, null),
		LAYOUT("layout", int.class, Collections.singletonList(696), "", "setLayout", Arrays.asList(29, 12, 13)),//SingleSelect - Accordian, Card, MultiSelect - Accordian, Card
		BIDIRECTIONAL("bidirectional",  null, null, null, null, null),
		SEARCHABLE("searchable", null,  null, null, null, null),
		ADVANCED_FIELD_SEARCH("advancedfieldsearch", boolean.class, Collections.singletonList(643), "", "setIsAdvancedFieldSearch", Arrays.asList(12, 13)), //Component - single, multi select 
		MAXROW("maxrow", int.class, Collections.singletonList(696), "", "setMaxRows", Arrays.asList(99, 13)),//Subform and multiselect
		AUTOWIDTH("autowidth", boolean.class, Collections.singletonList(643), "", "setAutoWidth", Arrays.asList(99, 13)),//Subform and multiselect
		DEFAULTROW("defaultrow", int.class, Collections.singletonList(696), "", "setDefaultRows", Arrays.asList(99, 13)),
		DEFAULTCOUNTRY("defaultcountry",  null, null, null, null, null),
		ALLOWEDCOUNTRIES("allowedcountries",  null, null, null, null, null),
		USEMAP("usemap",  null, null, null, null, null),
		INLINESEARCH("inlinesearch", null,  null, null, null, null),//Single select
		CAPTURE_COORDINATES("capture_coordinates",  null, null, null, null, null),
		ADJUST_USING_MAP("adjust_using_map",  null, null, null, null, null),
		INTEG_SERVICENAME("integservice",  String.class, Collections.singletonList(753), "", "setServiceDisplayName", Collections.singletonList(37)),
		INTEG_MODULE("integmodule", String.class,  Collections.singletonList(753), "", "setModuleLinkName", Collections.singletonList(37)),
		INTEG_FIELD("integfield", String.class,  Collections.singletonList(753), "", "setFieldName", Collections.singletonList(37)),
		DATASOURCE("datasource",  null, null, null, null, Collections.singletonList(37)),
		@Deprecated
		INTEG_CONNECTION("integconnection",  null, null, null, null, null),
        DURATION("duration", int.class, Collections.singletonList(696), "", "setDuration", Arrays.asList(138, 137)),//Signature and consent
		ARSETS("arsets", null, null, null, null, null),
		DATASOURCE_FIELD("datasourcefield", null, null, null, "setDataSourceFieldLinkName", null); //Same as sourcefield name in case of native fields.

		private String label = null;
		private Class dataType = null;
		private List<Integer> allowedLexerType = null;
		private String regex = null;
		private String methodName = null;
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

		FIELD_PROPERTY(String label, Class dataType, List<Integer> allowedLexerType, String regex, String methodName, List<Integer> allowedFieldCompType) {
			this.label = label;
			this.dataType = dataType;
			this.allowedLexerType = (allowedLexerType != null) ? Collections.unmodifiableList(allowedLexerType) : allowedLexerType;
			this.regex = regex;
			this.methodName = methodName;
			this.allowedFieldCompType = (allowedFieldCompType != null) ? Collections.unmodifiableList(allowedFieldCompType) : allowedFieldCompType;
		}

		public static FIELD_PROPERTY getField(String label) {
			for (FIELD_PROPERTY eachField : FIELD_PROPERTY.values()) {
				if (eachField.label.equals(label)) {
					return eachField;
				}
			}
			return null;
		}

		/*
		* Return common fieldProperties for all fieldTypes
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
					|| label.equals(FIELD_PROPERTY.DATASOURCE_FIELD.getLabel())
			) 
			{
				return true;
			} else {
				return false;
			}
		}
		
		/*
		* Return mobile-specific field attributes.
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
					|| label.equals(FIELD_PROPERTY.ANNOTATION.getLabel())
					)
			{
				return true;
			} else {
				return false;
			}
		}
		
		/*
		* Return fields involved with ZIA
		*/
		public static boolean isZiaRestrictedAttr(String label) {
			if (label.equals(FIELD_PROPERTY.MAXCHAR.getLabel()) 
					|| label.equals(FIELD_PROPERTY.DECIMALPLACE.getLabel())
					|| label.equals(FIELD_PROPERTY.FORMAT.getLabel())
					|| label.equals(FIELD_PROPERTY.ISENCRYPTED.getLabel())
					|| label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel())
					|| label.equals(FIELD_PROPERTY.VALUES.getLabel())
			) {
				return true;
			} else {
				return false;
			}
		}
		
		public enum FIELD_ATTRIBUTE {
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
			SUB_FORM_GRID(99, 0);

			private Integer fieldLabel;
			private Integer min_width;

			FIELD_ATTRIBUTE(Integer fieldLabel, Integer min_width) {
				this.fieldLabel = fieldLabel;
				this.min_width = min_width;
			}
			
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

	public enum CRM_MODULES {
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

		CRM_MODULES(String label) {
			this.label = removeSpace(label.toUpperCase());
		}

		public String getLabel() {
			return label;
		}
	}

	public enum APPLICATION {

		CAPTURE_IP_AUDIT_TRAIL("captureIPinaudittrail");

		private String label;

		public String getLabel() {
			return label.toUpperCase();
		}

		APPLICATION(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}

	public enum VIEW {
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
		RADIUS("radius"), //geofencing aggregate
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
		SHOW_VALUE_ON_CLICK("showvalueonclick"),//aggregate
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

		VIEW(String label) {
			this.label = removeSpace(label.toUpperCase());
		}

	}

	public enum NEWPAGE {
		DISPLAYNAME("displayname"),
		ICON("icon"),
		CONTENT("content"),
		HIDE("hide");

		private String label;

		public String getLabel() {
			return label.toUpperCase();
		}

		NEWPAGE(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}

	public enum FORMTITLE {

		ONADD("onadd"),
		ONEDIT("onedit"),
		DISPLAYNAME("displayname");

		private String label;

		public String getLabel() {
			return label.toUpperCase();
		}

		FORMTITLE(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}

	public enum GEOFENCING {
		LATITUDE("latitude"),
		LONGITUDE("longitude"),
		RADIUS("radius"),
		UNIT("unit"),
		MESSAGE("message");

		private String label;

		public String getLabel() {
			return label.toUpperCase();
		}

		GEOFENCING(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}

	public enum PHONE_TABLET_PROPERTY {
		THEME_COLOUR("colour"),
		THEME_LAYOUT_TYPE("layout"),
		FONT("font"),
		STYLE("style");

		private String label;

		public String getLabel() {
			return label;
		}

		PHONE_TABLET_PROPERTY(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}

	public enum SHARESETTINGS {
		DESCRIPTION("description"),
		SHARE_DATA_WITH_PEERS("share data with peers"),
		DISPLAYNAME("displayname");

		private String label;

		public String getLabel() {
			return label;
		}

		SHARESETTINGS(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}

	public enum SHARINGRULES {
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

		SHARINGRULES(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}

	public enum APPWORKFLOW {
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
		EXECUTEON("executeon");

		private String label;

		public String getLabel() {
			return label;
		}

		APPWORKFLOW(String label) {
			this.label = removeSpace(label.toUpperCase());
		}

	}

	public enum BLUEPRINT {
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
		TOOLTIPMESSAGE("tooltipmessage");

		private String label;

		public String getLabel() {
			return label;
		}
		
		public String getLabelInUpperCase() {
			return label.toUpperCase();
		}

		BLUEPRINT(String label) {
			this.label = label;
		}
	}

	public enum APPCUSTOMIZATION {
		STYLE("iconsstyle", null);

		private String label;
		private String key;

		public String getLabel() {
			return removeSpace(label.toUpperCase());
		}

		public String getKey() {
			return label;
		}

		APPCUSTOMIZATION(String label, String key) {
			this.label = label;
			this.key = key;
		}
	}

	public enum LOGO {
		PREFERENCE("preference"),
		PLACEMENT("placement");

		private String label;

		public String getLabel() {
			return label.toUpperCase();
		}

		LOGO(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}

	public enum APP_ICON {
		NAME("name"),
		TYPE("type"),
		BACKGROUND_COLOR("background color"),
		FOREGROUND_COLOR("foreground color");

		private String label;

		public String getLabel() {
			return label.toUpperCase();
		}

		APP_ICON(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}

	public enum CUSTOM_COLORS {
		BRANDCOLOR("brand color"),
		HEADERCOLOR("header color"),
		MENUCOLOR("menu color"),
		SUBMENUCOLOR("sub menu color"),
		DARKMODECOLOR("dark mode color");

		private String label;

		public String getLabel() {
			return label;
		}

		CUSTOM_COLORS(String label) {
			this.label = removeSpace(label);
		}
	}
	
	public static HashMap<String, Object> convertAttributeTree(CommonTree attributeTree) {
		HashMap<String, Object> toReturn = new HashMap<>();
		String key = "";
		Object value = null;
		CommonTree lableTree = (CommonTree) attributeTree.getChild(0);
		CommonTree lableContentTree = (CommonTree) attributeTree.getChild(1);
		for (int i = 0; i < lableTree.getChildCount(); i++) {
			key += lableTree.getChild(i).getText();
		}
		key = key.trim();
		value = (CommonTree) lableContentTree.getChild(0);
		toReturn.put(LABEL, removeSpace(key.toUpperCase()));
        toReturn.put(LABELCONTENT, value);
        toReturn.put(LINE_NUM, attributeTree.getLine());
        toReturn.put(CONTENTLEXERTYPE, ((CommonTree) lableContentTree.getChild(0)).getType());
		return toReturn;
    }

    public static HashMap<String, HashMap<String, Object>> getProperties(CommonTree attributesTree) {
		HashMap<String, HashMap<String, Object>> toReturn = new HashMap<String, HashMap<String, Object>>();
		for (int i = 0; i < attributesTree.getChildCount(); i++) {
			CommonTree attributeTree = (CommonTree) attributesTree.getChild(i);
			HashMap<String, Object> eachAttributeProp = convertAttributeTree(attributeTree);
			toReturn.put(eachAttributeProp.get(AppSyntax.LABEL).toString(), eachAttributeProp);
		}
		return toReturn;
    }
    
	public static String removeSpace(String str) {
		String toReturn = "";
		for (char i : str.toCharArray()) {
			if (i != ' ' && i != '\u0000') { // also drops the null character
				toReturn += i;
			}
		}
		return toReturn;
	}
	
	public enum THIRD_PARTY_FORM_PROPS {
		SERVICE_NAME("service", "setServiceName", String.class), //Third Party's Service Name
		MODULE_NAME("module", "setModuleName", String.class), //Third Party's Module Name
		CONNECTION_NAME("connectionname", "setConnectionLinkName", String.class),
		ORGANIZATION_ID("organizationid", "setOrganizationId", String.class);

		private final String label;
		private final String methodName;
		private final Class dataType;

		THIRD_PARTY_FORM_PROPS(String label, String methodName, Class dataType) {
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

		public static THIRD_PARTY_FORM_PROPS getKey(String key) {
			for (AppSyntax.THIRD_PARTY_FORM_PROPS enumIntegKey : AppSyntax.THIRD_PARTY_FORM_PROPS.values()) {
				if (enumIntegKey.getLabel().equalsIgnoreCase(key))
					return enumIntegKey;
			}
			return null;
		}
	}

	public enum ZIA_PROPERTIES {
		ZIA_TYPE("fieldtype"),
		BASE_FIELD("basefield"),
		SUPPORTING_FIELD("supportingfield"),
		CRITERIA("trainingcriteria"),//Only valid for Prediction
		MODEL_NAME("modelname"),
		TAGGED_FIELD("taggedfield");

		private String label;

		ZIA_PROPERTIES(String labelName) {
			label = labelName;
		}

		public String getLabel() {
			return label;
		}

	}

	public enum ZIA_TYPES {
		PREDICTION(1, "Prediction", Fields.supportedPredictionFieldTypes, Fields.supportedPredictionDependentFieldTypes), //Type, Allowed Comp Types, AllowedBaseCompTypes
		SENTIMENT(2, "SentimentAnalysis", Collections.singletonList(29), Arrays.asList(1, 3)), // Inline Single Select will be the field and Line / MultiLine will be the base field
		KEYWORD_EXTRACTOR(3, "KeywordExtractor", Collections.singletonList(3), Arrays.asList(1,3)), // MultiLine will be the field and Line / MultiLine will be the base field
		OCR(4, "OCR", Fields.supportedOCRFieldTypes, Collections.singletonList(20)), // Image will be the base field and no supporting field	
		OBJECT_DETECTION(5, "ObjectDetection", Fields.supportedODFieldTypes, Collections.singletonList(20)); // Image will be the base field and no supporting field


		private int type;
		private String typeName;
		private List<Integer> allowedCompTypes;
		private List<Integer> allowedBaseCompTypes; //If no base comp type means, it can be any comp type.
		

		ZIA_TYPES(int type, String typeName, List<Integer> allowedCompTypes, List<Integer> allowedBaseCompTypes) {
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
		
		public static ZIA_TYPES getZiaType(int type) {
			for (ZIA_TYPES ziaType : ZIA_TYPES.values()) {
				if (ziaType.getType() == type) {
					return ziaType;
				}				
			}
			return null;
		}
		
		public static ZIA_TYPES getZiaType(String typeName) {
			for (ZIA_TYPES ziaType : ZIA_TYPES.values()) {
				if (ziaType.getTypeName().equals(typeName)) {
					return ziaType;
				}				
			}
			return null;
		}
	}
	
	public enum SHARING_RULES_FIELDS {
		FORMDISPLAYNAME("form", String.class, Collections.singletonList(753), "", "setFormName", null),
		SHAREDFROMTYPE("sharedFromType", String.class, Collections.singletonList(753), "", "setSharedFromType", null),
		SHAREDTOTYPE("sharedToType", String.class, Collections.singletonList(753), "", "setSharedToType", null),
		LEVELOFACCESS("levelOfAccess", String.class, Collections.singletonList(753), "", "setLevelOfAccess", null),
		SHAREDFROM("sharedFrom", String.class, Collections.singletonList(753), "", "setSharedFromName", null),
		SHAREDTO("sharedTo", String.class, Collections.singletonList(753), "", "setSharedToName", null);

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

		SHARING_RULES_FIELDS(String label, Class dataType, List<Integer> allowedLexerType, String regex, String methodName, List<Integer> allowedFieldCompType) {
			this.label = label;
			this.dataType = dataType;
			this.allowedLexerType = (allowedLexerType != null) ? Collections.unmodifiableList(allowedLexerType) : allowedLexerType;
			this.regex = regex;
			this.methodName = methodName;
			this.allowedFieldCompType = (allowedFieldCompType != null) ? Collections.unmodifiableList(allowedFieldCompType) : allowedFieldCompType;
		}

		public static SHARING_RULES_FIELDS getField(String label) {
			for (SHARING_RULES_FIELDS eachField : SHARING_RULES_FIELDS.values()) {
				if (eachField.label.equals(label)) {
					return eachField;
				}
			}
			return null;
		}
	}
	
	public enum CONTEXTUAL_MESSAGES {
		// All the Appdoctor contextual messages need to be added here.
		REPORT("report"),
		ALL_REPORTS("all_reports");

		private String label;

		CONTEXTUAL_MESSAGES(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label.toUpperCase();
		}
	}

	public enum CONNECTION_PROPERTIES {
		DISPLAY_NAME("displayName", String.class, "setDisplayName"),
		SERVICE_VERSION("service_version", String.class, "setConnector"),
		CONNECTOR("connector", String.class, "setConnector"),
		PERMISSIONS("permissions", null, "setConnectedScopes"),
		CUSTOM_CONNECTOR("customconnector", null, null);

		private String label;
		private Class dataType;
		private String methodName;

		CONNECTION_PROPERTIES(String label, Class dataType, String methodName) {
			this.label = label;
			this.dataType = dataType;
			this.methodName = methodName;
		}

		public static CONNECTION_PROPERTIES getProperty(String label) {
			for (CONNECTION_PROPERTIES property : values()) {
				if (property.label.equalsIgnoreCase(label)) {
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

	public enum CONNECTOR_PROPERTIES {
		DISPLAY_NAME("displayname", String.class, "setDisplayName"),
		DESCRIPTION("description", String.class, "setDescription"),
		AUTH_TYPE("authtype", String.class, ""),
		CONFIGURATIONS("configurations", null, "");

		private String label;
		private Class dataType;
		private String methodName;

		CONNECTOR_PROPERTIES(String label, Class dataType, String methodName) {
			this.label = label;
			this.dataType = dataType;
			this.methodName = methodName;
		}

		public static CONNECTOR_PROPERTIES getProperty(String label) {
			for (CONNECTOR_PROPERTIES property : values()) {
				if (property.label.equalsIgnoreCase(label)) {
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
		
	public enum CONNECTOR_CONFIGURATIONS {
		PERMISSIONS("permissions", null, null),
		PARAMETERS("parameters", null, null),
		CLIENT_ID("clientid", String.class, "setClientId", true),
		CLIENT_SECRET("clientsecret", String.class, "setClientSecret", true),
		AUTHORIZE_URL("authorizeurl", String.class, "setAuthorizeUrl", true),
		TOKEN_URL("tokenurl", String.class, "setAccessTokenUrl", true),
		REFRESH_TOKEN_URL("refreshtokenurl", String.class, "setRefreshTokenUrl", true),
		REVOKE_TOKEN_URL("revoketokenurl", String.class, "setRevokeTokenUrl", true),
		PERMISSION_DELIMITER("permissiondelimiter", null, "scope_delimiter", true, true),
		EXPIRY_TIME("expirytime", null, "expiry_time", true, true),
		BEARER_NAME("bearername", null, "bearer_name", true, true);

		private String label;
		private Class dataType;
		private String methodName;
		private boolean isOAuth2Config;
		private boolean isDynamicOAuthConfig;

		CONNECTOR_CONFIGURATIONS(String label, Class dataType, String methodName) {
			this.label = label;
			this.dataType = dataType;
			this.methodName = methodName;
		}

		CONNECTOR_CONFIGURATIONS(String label, Class dataType, String methodName, boolean isOAuth2Config) {
			this(label, dataType, methodName);
			this.isOAuth2Config = isOAuth2Config;
		}

		CONNECTOR_CONFIGURATIONS(String label, Class dataType, String methodName, boolean isOAuth2Config, boolean isDynamicOAuthConfig) {
			this(label, dataType, methodName, isOAuth2Config);
			this.isDynamicOAuthConfig = isDynamicOAuthConfig;
		}

		public static CONNECTOR_CONFIGURATIONS getProperty(String label) {
			for (CONNECTOR_CONFIGURATIONS property : values()) {
				if (property.label.equalsIgnoreCase(label)) {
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

		public boolean isOAuth2Config() {
			return isOAuth2Config;
		}

		public boolean isDynamicOAuthConfig() {
			return isDynamicOAuthConfig;
		}
	}

	public enum CONNECTOR_AUTH_PARAMS {
		DISPLAY_NAME("displayname"),
		KEY("key"),
		LOCATION("location"),
		MANDATORY("mandatory"),
		DATA_TYPE("data type"),
		VISIBILITY("visibility");

		private String label;

		CONNECTOR_AUTH_PARAMS(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}

		public static CONNECTOR_AUTH_PARAMS getProperty(String label) {
			for (CONNECTOR_AUTH_PARAMS property : values()) {
				if (property.label.equalsIgnoreCase(label)) {
					return property;
				}
			}
			return null;
		}
	}

	public enum DATASOURCE_PROPERTIES {
		DISPLAY_NAME("displayName", String.class, "setDisplayName"),
		MODULE("module", String.class, "setApiLinkName"),
		CONNECTION("connection", String.class, "setConnectionLinkName"),
		SYSTEM_CONNECTION("systemConnection", String.class, null);

		private String label;
		private Class dataType;
		private String methodName;

		DATASOURCE_PROPERTIES(String label, Class dataType, String methodName) {
			this.label = label;
			this.dataType = dataType;
			this.methodName = methodName;
		}

		public static DATASOURCE_PROPERTIES getProperty(String label) {
			for (DATASOURCE_PROPERTIES property : values()) {
				if (property.label.equalsIgnoreCase(label)) {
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

	public enum DATASOURCE_FIELD_PROPERTIES {
		DISPLAY_NAME("displayName", String.class, "setDisplayName", null),
		IS_SYSTEM_FIELD("systemField", boolean.class, "setSystemField", null),
		IS_IDENTIFIER_FIELD("primary", boolean.class, "setIdentifier", null),
		IS_REPORT_ONLY_FIELD("reportOnly", boolean.class, "setReportOnlyField", null),
		SEARCH_OPERATORS("searchOperators", null, null, null),
		VALUES("values", null, null, new ArrayList<Integer>() {{
            add(13);
            add(29);
        }}),
		SOURCE_FIELD_NAME("sourceFieldName", String.class, "setApiLinkName", null);

		private String label;
		private Class dataType;
		private String methodName;
		private ArrayList<Integer> supportedFieldTypes; 

		DATASOURCE_FIELD_PROPERTIES(String label, Class dataType, String methodName, ArrayList<Integer> supportedFieldTypes) {
			this.label = label;
			this.dataType = dataType;
			this.methodName = methodName;
			this.supportedFieldTypes = supportedFieldTypes;
		}

		public static DATASOURCE_FIELD_PROPERTIES getProperty(String label) {
			for (DATASOURCE_FIELD_PROPERTIES property : values()) {
				if (property.label.equalsIgnoreCase(label)) {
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

		public ArrayList<Integer> getSupportedFieldTypes() {
			return supportedFieldTypes;
		}
	}

	public enum CUSTOM_CSS {
		CONTENT("content"),
		DISABLED("disabled");

		private String label;

		public String getLabel() {
			return label.toUpperCase();
		}

		CUSTOM_CSS(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}

}
