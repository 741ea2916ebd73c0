/*
 * Holds keyword tables for the attributes of an application script and converts ANTLR attribute
 * subtrees into maps keyed by a normalized label. getProperties loops over the children of an
 * attributes node and hands each to convertAttributeTree. That method reads the label tokens and
 * the first content node, and records the content's token type and the attribute's line.
 * removeSpace strips spaces and NULs from the upper-cased label. The nested enums link each
 * keyword to a value class, a setter name string, a pattern and integer code lists, as each enum
 * needs, and most offer a static lookup that returns null when nothing matches. Enums vary in
 * where they upper-case and strip their label and whether lookup ignores case, so keys must be
 * compared in the matching form.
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
 * Serves only as a holder: its four key constants, three helpers and every nested enum are static,
 * and no instance state exists.
 */
public class AppSyntax {

	/**
	 * Map key for the normalized label; convertAttributeTree writes it and getProperties reads it
	 * back, so both must use this constant.
	 */
	public static final String LABEL = "LABEL";
	/**
	 * Map key for the first content child, stored as the tree node itself so its children and
	 * token stay reachable.
	 */
	public static final String LABELCONTENT = "LABELCONTENT";
	/**
	 * Map key for the token type of the first content child, stored as an autoboxed Integer.
	 */
	public static final String CONTENTLEXERTYPE = "CONTENTLEXERTYPE";
	/**
	 * Map key for the line of the attribute node, from getLine.
	 */
	public static final String LINE_NUM = "LINE_NUM";

	/**
	 * Form attribute keywords. Each constant holds a lower-case keyword, value class, accepted
	 * token type list, pattern string, setter name and component list. Keyword-only constants such
	 * as IS_HIDDEN hold null in the other slots, so each slot needs a null check before use.
	 */
	public enum FORM_PROPERTY {
		DISPLAYNAME("displayname", String.class, Collections.singletonList(766), "", "setFormDisplayName", null),
		STORE("storedatainzc", boolean.class,Collections.singletonList(656), "", "setIsStatelessForm",null),
		SUCCESSMESSAGE("successmessage", String.class, Collections.singletonList(766), "", "setSuccessMsg",null),
		ICONPATH("iconpath", String.class, Collections.singletonList(766), "", "setIcon",null),
		SEQUENCE("sequenceorder", int.class,Collections.singletonList(709), "", "setSequenceNumber",null),
		CAPTCHA("captcha", boolean.class, Collections.singletonList(656), "", "setEnableCaptcha",null),
		IS_HIDDEN("hidden", null, null, null, null, null),
		COMPONENT_HIDE("hide", boolean.class, Collections.singletonList(656), "", "setHidden",null),
		/**
		 * The pattern slot holds a choice list here while the class, token list and setter are
		 * null; LAYOUT is built the same way.
		 */
		ALIGNEMENT("fieldalignment", null, null, "LEFT | RIGHT", null, null),
		FEATUREPROPERTY("featureproperty", Long.class,Collections.singletonList(709), "", "setFeatureProperty",null),
		ENCRYPT_IP("encrypt_ip", boolean.class, Collections.singletonList(656), "", "setEncryptIP",null),
		ALLOWBULKSUBMIT("allowbulksubmit", boolean.class,Collections.singletonList(656), "", "setIsBulkSubmit",null),
		LAYOUT("layout", null, null, "TopBottom|Left|Right", null, null),
		RECORDOWNER("recordowner", null, null, null, null, null),
		/**
		 * Names a setter but keeps a null value class and token list, with an empty pattern
		 * string.
		 */
		DATASOURCE("datasource", null, null, "", "setDataSourceLinkName", null);

		private String label;
		private Class dataType;
		/**
		 * Read-only view when a list is supplied, null for keyword-only constants.
		 */
		private List<Integer> allowedLexerType;
		private String regex;
		private String methodName;
		/**
		 * Null for every constant of this enum as declared.
		 */
		private List<Integer> allowedFieldCompType;

		public List<Integer> getAllowedFieldCompType() {
			return allowedFieldCompType;
		}

		/**
		 * Upper-cases each time, "captcha" to "CAPTCHA"; with no spaces in these labels, the
		 * result equals the LABEL convertAttributeTree builds from the same keyword.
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
		 * Lists are wrapped with Collections.unmodifiableList when non-null so the getters cannot
		 * be used to change them; the other slots are stored unchanged.
		 */
		FORM_PROPERTY(String label, Class dataType, List<Integer> allowedLexerType, String regex, String methodName, List<Integer> allowedFieldCompType) {
			this.label = label;
			this.dataType = dataType;
			this.allowedLexerType = (allowedLexerType != null) ? Collections.unmodifiableList(allowedLexerType) : allowedLexerType;
			this.regex = regex;
			this.methodName = methodName;
			this.allowedFieldCompType = (allowedFieldCompType != null) ? Collections.unmodifiableList(allowedFieldCompType) : allowedFieldCompType;
		}

		/**
		 * Case-sensitive search on the stored lower-case label: "storedatainzc" returns STORE,
		 * while "STOREDATAINZC" or null returns null.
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

	/**
	 * Integration keywords with value class and setter; only FIELDS takes a JSONObject, every
	 * other constant takes a String.
	 */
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

		/**
		 * Ignores case, so "TYPE", "type" and "Type" all return TYPE; no match or null gives null.
		 */
		public static INTEG_PROPERTIES getField(String label) {
			for (INTEG_PROPERTIES eachField : INTEG_PROPERTIES.values()) {
				if (eachField.label.equalsIgnoreCase(label)) {
					return eachField;
				}
			}
			return null;
		}

	}

	/**
	 * Field attribute keywords in the FORM_PROPERTY slot layout, plus a component code list that
	 * ties the attribute to certain field kinds. That list is null for many constants, and
	 * keyword-only constants like UNIQUE hold null in every slot but the label.
	 */
	public enum FIELD_PROPERTY {
		// Mobile attribute

		ISMANUAL("manualinput", Boolean.class, Collections.singletonList(656), "", "setDisableManual",Arrays.asList(6,7,19,1,4,5,3,21)),
		/**
		 * The scanning constants share one component list; SHOWONLOAD, SHOWGALLERY,
		 * PREVIEWDURATION and the camera constants that follow add 20, and SHOWONLOAD adds 39 as
		 * well.
		 */
		ISQRCODE("qrcode", Boolean.class, Collections.singletonList(656), "", "setIsQrcode",Arrays.asList(6,7,19,1,4,5,3,21)),
		ISBARCODE("barcode", Boolean.class, Collections.singletonList(656), "", "setIsBarcode",Arrays.asList(6,7,19,1,4,5,3,21)),
		SHOWONLOAD("showonload", Boolean.class, Collections.singletonList(656), "",
				"setIsShownOnload",Arrays.asList(6,7,19,1,4,5,20,3,21,39)),
		SHOWGALLERY("showgallery", Boolean.class, Collections.singletonList(656), "",
				"setIsGallery",Arrays.asList(6,7,19,1,4,5,20,3,21)),
		CAMTYPE("camera", null, null, null, null,null),
		PREVIEWDURATION("previewduration", Integer.class, Collections.singletonList(709), "", "setPreviewDuration", Arrays.asList(6,7,19,1,4,5,20,3,21)),
		ISTIMER("timerallowed", Boolean.class, Collections.singletonList(656), "", "setTimer",Arrays.asList(6,7,19,1,4,5,20,3,21)),
		ALLOWSWITCHCAM("switchcamera", Boolean.class, Collections.singletonList(656), "", "setSwitchCamera",Arrays.asList(6,7,19,1,4,5,20,3,21)),
		ISSUBMITONSCAN("submitonscan", Boolean.class, Collections.singletonList(656), "", "setIsSubmitAfterScan",Arrays.asList(6,7,19,1,4,5,20,3,21)),
		ANNOTATION("annotation", boolean.class, Collections.singletonList(656), "", "setIsAnnotate",Arrays.asList(20,39)),
		COMPRESSION("compression", Boolean.class, Collections.singletonList(656), "", "setHasCompression",Arrays.asList(20)),
		// Common field attribute
		FIELDTYPE("fieldtype", null, null, null, null,null),
		MUST("must", null, null, null, null,null),
		UNIQUE("unique", null, null, null, null,null),
		WIDTH("width", null, null, null, null,null),
		PRIVATE("private", null, null, null, null,null),
		DISPLAYNAME("displayname", String.class, Collections.singletonList(766), "", "setDisplayName",null),
		TOOLTIP("tooltip", null, null, null, null,null),
		HELPTEXT("help_text", null, null, null, null,null),
		NODESCRIPTION("none", null, null, null, null,null),
		COLUMN("column", byte.class, Collections.singletonList(709), "", "setFieldColumn",null),
		ROW("row", short.class, Collections.singletonList(709), "", "setFieldRow",null),
		MAXCHAR("maxchar", int.class, Collections.singletonList(709), "", "setMaxLength",Arrays.asList(1,4,5,7,19,6,29)),
		INITIALVALUE("initialvalue", String.class, Arrays.asList(766,727), "", "setInitialValue",Arrays.asList(1,4,5,8,6,9,12,100,29,11,103,13)),
		DEFAULTVALUE("defaultvalue", String.class, Arrays.asList(766,727), "", "setDefaultValue",Arrays.asList(1,4)),
		HEIGHT("height", Integer.class, Collections.singletonList(709), "", "setHeight",Arrays.asList(3,24,13)),
		/**
		 * Uses the shared Fields.earSupportedFieldsList, seen here only through a read-only view;
		 * the class, token list and setter stay null.
		 */
		ISENCRYPTED("isencrypted", null, null, null, null,Fields.earSupportedFieldsList),
		PERSONALDATA("personaldata", Boolean.class, Collections.singletonList(656), "", "setIsPii",null),
		USERTYPE("usertype", null, null, null, null,null),
		EPHI("isephi", Boolean.class, Collections.singletonList(656), "", "setIsEphi",null),
		TOOLBAR("toolbar", null, null, null, null,null),
		STARTINDEX("startindex", Long.class, Collections.singletonList(709), "", "setStartIndex",Collections.singletonList(31)),
		VISIBILITY("visibility", Boolean.class, Collections.singletonList(656), "", "setIsVisible",Collections.singletonList(15)),
		VALUE("value", null, null, null, null,null),
		VALUES("values", null, null, null, null,null),
		OTHERS_OPTION("othersoption", null, null, null, null,null),
		MODULE("module", null, null, null, null,null),
		SERVICE("service", null, null, null, null,null),
		DECIMALPLACE("decimalplace", null, null, null, null,null),
		FORMAT("format", null, null, null, null,Arrays.asList(5,19,6,15)),
		ALLOWEDHOURS("allowedhours", null, null, null, null,null),
		ALLOWEDDAYS("alloweddays", null, null, null, null,null),
		MINS_DISPLAYINTERVAL("mins_displayinterval", int.class, Collections.singletonList(709), "", "setTimeInterval",Arrays.asList(11,22)),
		TIMEDISPLAYOPTIONS("timedisplayoptions", null, null, null, null,Arrays.asList(11,22)),
		SORTORDER("sortorder", null, null, "asc | ascending", null,null),
		LAYOUT("layout", int.class, Collections.singletonList(709), "", "setLayout",Arrays.asList(29,12,13)),
		BIDIRECTIONAL("bidirectional", null, null, null, null,null),
		SEARCHABLE("searchable", null, null, null, null,null),
		ADVANCED_FIELD_SEARCH("advancedfieldsearch", boolean.class, Collections.singletonList(656), "",
				"setIsAdvancedFieldSearch",Arrays.asList(12,13)),
		MAXROW("maxrow", int.class, Collections.singletonList(709), "", "setMaxRows",Arrays.asList(99,13)),
		AUTOWIDTH("autowidth", boolean.class, Collections.singletonList(656), "", "setAutoWidth",Arrays.asList(99,13)),
		DEFAULTROW("defaultrow", int.class, Collections.singletonList(709), "", "setDefaultRows",Arrays.asList(99,13)),
		/**
		 * The setter slot holds an empty string rather than null, in VIEWTYPE too.
		 */
		SORTTYPE("sorttype", String.class, Collections.singletonList(766), "", "",Arrays.asList(99,13)),
		VIEWTYPE("viewtype", String.class, Collections.singletonList(766), "", "",Arrays.asList(99,13)),
		DEFAULTCOUNTRY("defaultcountry", null, null, null, null,null),
		ALLOWEDCOUNTRIES("allowedcountries", null, null, null, null,null),
		USEMAP("usemap", null, null, null, null,null),
		INLINESEARCH("inlinesearch", null, null, null, null,null),
		CAPTURE_COORDINATES("capture_coordinates", null, null, null, null,null),
		ADJUST_USING_MAP("adjust_using_map", null, null, null, null,null),

		// field specific integration attribute
		INTEG_SERVICENAME("integservice", String.class, Collections.singletonList(766), "", "setServiceDisplayName",Collections.singletonList(37)),
		INTEG_MODULE("integmodule", String.class, Collections.singletonList(766), "", "setModuleLinkName",Collections.singletonList(37)),
		INTEG_FIELD("integfield", String.class, Collections.singletonList(766), "", "setFieldName",Collections.singletonList(37)),
		DATASOURCE("datasource", null, null, null, null, Collections.singletonList(37)),
		@Deprecated INTEG_CONNECTION("integconnection",null, null, null, null, null),
		// Other Components field
		DURATION("duration", int.class, Collections.singletonList(709), "", "setDuration",Arrays.asList(138,137)),

		// Single picklist's advance property
		ARSETS("arsets", null, null, null, null,null),

		// Datasource field
		FILECOUNT("filecount", Integer.class, Collections.singletonList(709), "", "setFileCount", Arrays.asList(43,44)),
		BARCODE_TYPE("barcodetype", null, null, null, null, Collections.singletonList(42)),
		/**
		 * Has a setter but no class or token list; "DATASOURCEFIELD" also counts as common in
		 * isCommmonFieldAttr.
		 */
		DATASOURCE_FIELD("datasourcefield", null, null, null, "setDataSourceFieldLinkName", null);

		private String label = null;
		private Class dataType = null;
		private List<Integer> allowedLexerType = null;
		private String regex = null;
		private String methodName = null;
		/**
		 * Read-only view of the component codes, or null when none were passed.
		 */
		private List<Integer> allowedFieldCompType = null;

		public List<Integer> getAllowedFieldCompType() {
			return allowedFieldCompType;
		}

		/**
		 * Upper-cases per call; underscores stay, so "mins_displayinterval" becomes
		 * "MINS_DISPLAYINTERVAL".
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

		FIELD_PROPERTY(String label, Class dataType,List<Integer> allowedLexerType, String regex, String methodName, List<Integer> allowedFieldCompType) {
			this.label = label;
			this.dataType = dataType;
			this.allowedLexerType = (allowedLexerType != null) ? Collections.unmodifiableList(allowedLexerType) : allowedLexerType;
			this.regex = regex;
			this.methodName = methodName;
			this.allowedFieldCompType = (allowedFieldCompType != null) ? Collections.unmodifiableList(allowedFieldCompType) : allowedFieldCompType;
		}

		/**
		 * Exact, case-sensitive match on the lower-case label, so "usemap" returns USEMAP and
		 * "USEMAP" returns null; null input returns null.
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
		 * Tests against fourteen upper-case labels, so the input must already be normalized: "ROW"
		 * is true, "row" is false. A null input throws a NullPointerException at the first equals.
		 */
		public static boolean isCommmonFieldAttr(String label) {
			if (label.equals(FIELD_PROPERTY.DISPLAYNAME.getLabel())
					|| label.equals(FIELD_PROPERTY.COLUMN.getLabel())
					|| label.equals(FIELD_PROPERTY.FIELDTYPE.getLabel())
					|| label.equals(FIELD_PROPERTY.HEIGHT.getLabel())
					|| label.equals(FIELD_PROPERTY.MUST.getLabel())
					|| label.equals(FIELD_PROPERTY.PRIVATE.getLabel()) || label.equals(FIELD_PROPERTY.ROW.getLabel())
					|| label.equals(FIELD_PROPERTY.TOOLTIP.getLabel())
					|| label.equals(FIELD_PROPERTY.UNIQUE.getLabel()) || label.equals(FIELD_PROPERTY.WIDTH.getLabel())
					|| label.equals(FIELD_PROPERTY.ISENCRYPTED.getLabel())
					|| label.equals(FIELD_PROPERTY.PERSONALDATA.getLabel())
					|| label.equals(FIELD_PROPERTY.EPHI.getLabel())
					|| label.equals(FIELD_PROPERTY.DATASOURCE_FIELD.getLabel())) {
				return true;
			} else {
				return false;
			}

		}

		/**
		 * Accepts the eleven upper-case camera and scanning labels such as "CAMERA" or
		 * "TIMERALLOWED", and rejects "COMPRESSION"; null throws.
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
					|| label.equals(FIELD_PROPERTY.ANNOTATION.getLabel())){
				return true;
			} else {
				return false;
			}
		}
		/**
		 * True for the labels of MUST, UNIQUE, ISENCRYPTED, INITIALVALUE and VALUES and for
		 * anything isCommmonMobileAttr accepts; the same input rules hold.
		 */
		public static boolean isZiaRestrictedAttr(String label) {
			if (label.equals(FIELD_PROPERTY.MUST.getLabel())
					|| label.equals(FIELD_PROPERTY.UNIQUE.getLabel())
					|| label.equals(FIELD_PROPERTY.ISENCRYPTED.getLabel())
					|| label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel())
					|| label.equals(FIELD_PROPERTY.VALUES.getLabel())
					|| FIELD_PROPERTY.isCommmonMobileAttr(label)) {
				return true;
			} else {
				return false;
			}
		}
		/**
		 * Pairs each integer component code with a minimum width; both sub-form constants have
		 * width 0.
		 */
		public static enum FIELD_ATTRIBUTE {

			ADDRESS(34, 200), CURRENCY(6, 60), DATE(10, 100), DATE_TIME(22, 100), DECIMAL(19, 30), EMAIL_ADDRESS(4,
					100), INTEGRATION(37, 100), EXTERNAL_LINK_FIELD(26, 100), EXTERNAL_FIELD(25,
							100), LOOKUP(32, 100), FILE_UPLOAD(18, 100), IMAGE(20, 100), INLINE_SINGLE_SELECT(29,
									60), INLINE_PICK_LIST(1100, 60), TEXT_AREA(3, 200), MULTI_SELECT(13, 100), NAME(33,
											200), NUMBER(5, 30), PERCENTAGE(7, 60), PHONE_NUMBER(8, 170), RICH_TEXT_AREA(24,
													270), TEXT(1, 30), SINGLE_SELECT(12,
															100), SYSTEM_LOOKUP(30, 200), SCRIPT(15, 60), URL(21, 100),

			SUB_FORM_INLINE(97, 0), SUB_FORM_GRID(99, 0);

			private Integer fieldLabel;
			private Integer min_width;

			/**
			 * Returns the width of the first code equal to the input: 24 gives 270 and 8 gives
			 * 170. Unknown codes or null give null, which must be checked before unboxing.
			 */
			public static Integer getMinWidth(Integer label) {
				for (FIELD_ATTRIBUTE eachField : FIELD_ATTRIBUTE.values()) {
					if (eachField.fieldLabel.equals(label)) {
						return eachField.min_width;
					}
				}
				return null;
			}

			private FIELD_ATTRIBUTE(Integer fieldLabel, Integer min_width) {
				this.fieldLabel = fieldLabel;
				this.min_width = min_width;
			}

		}
	}

	/**
	 * Module keywords upper-cased and space-stripped in the constructor, so getLabel returns them
	 * as stored; "purchaseorders" becomes "PURCHASEORDERS".
	 */
	public enum CRM_MODULES {
		LEADS("leads"), ACCOUNTS("accounts"), POTENTIALS("potentials"), CONTACTS(
				"contacts"), CAMPAIGNS("campaigns"), CASES("cases"), SOLUTIONS(
						"solutions"), PRODUCTS("products"), PRICEBOOKS("pricebooks"), QUOTES(
								"quotes"), VENDORS("vendors"), PURCHASEORDERS("purchaseorders"), SALESORDERS("salesorder"), INVOICES("invoices"), USERS(
												"users"), TECHNICIANS("technicians"), STATUS(
														"status"), CATEGORY("category"), LEVEL("level"), PRIORITY(
																"priority"), REQUESTTYPE("requesttype"), SITES("sites"), DEPARTMENTS(
																		"departments"), ASSETS("assets");

		private String label;

		public String getLabel() {
			return this.label;
		}

		/**
		 * The space removal changes nothing for these labels, since none contain a space.
		 */
		private CRM_MODULES(String label) {
			this.label = AppSyntax.removeSpace(label.toUpperCase());

		}

	}

	/**
	 * "captureIPinaudittrail" is stored as "CAPTUREIPINAUDITTRAIL"; getLabel upper-cases it again
	 * with no change.
	 */
	public enum APPLICATION {
		CAPTURE_IP_AUDIT_TRAIL("captureIPinaudittrail");

		private String label;

		public String getLabel() {
			return label.toUpperCase();
		}

		private APPLICATION(String label) {
			this.label = AppSyntax.removeSpace(label.toUpperCase());
		}
	}

	/**
	 * View keywords normalized in the constructor: "Card View" becomes "CARDVIEW". With no lookup
	 * method, a key is compared with getLabel, which has the same form as convertAttributeTree's
	 * LABEL.
	 */
	public enum VIEW {

		SOURCE("source"),
		/**
		 * Upper-casing in the constructor turns "Canvas" into "CANVAS".
		 */
		CANVAS("Canvas"),
		// common
		DISPLAY_NAME("displayname"), CONTENT("content"),

		SELECTED_LAYOUT("selectedlayout"), RECORDS_PER_ROW("recordsperrow"),

		RECORD_WIDTH("recordwidth"), RELATED_FORM("relatedform"), RELATED_FIELD("relatedfield"),

		// category view
		SHOW_EMPTY_CATEGORY("emptycolumn"), SHOW_OTHER_CATEGORY("othercolumn"),

		// category view & gallery view
		CATEGORY_FILTER_TYPE("filtertype"), CATEGORY_FILTER_CRITERIA("filtercriteria"), CATEGORY_SORTING_ORDER(
				"sortorder"),

		SHOW_RECORD_COUNT("recordcount"),
		// releated list view and map view
		RADIUS("radius"), IS_RELATEDLIST("isRelatedListBlock"), TITLE("title"),

		// card view
		CARD_VIEW("Card View"),
		TYPE("type"),

		LATITUDE("latitude"), LONGITUDE("longitude"),

		// custom Action
		CUSTOMACTION_CONFIRM_SINGLEREC("messageforindividualrecord"), CUSTOMACTION_CONFIRM_BULKREC(
				"messageformultiplerecords"),
		CUSTOMACTION_BUTTON_CONFIRM("confirmbuttontext"), CUSTOMACTION_BUTTON_CANCEL("cancelbuttontext"),

		SHOW_VALUE_ON_CLICK("showvalueonclick"),

		DAY("day"), MONTH("month"), YEAR("year"),

		// pivot

		PIVOT_LEGEND("legend"), PIVOT_LAYOUT("layout"), 
		
		// table
		
		RECORDS_DISPLAYED("recordsdisplayed"), ALLOW_EXPORT("allowexport"), ALLOW_VIEW_UNDERLYING_DATA (
				"allowdrilldownandviewunderlyingdata"), SHOW_ZIA_INSIGHTS("showziainsights"),

		// added for Zia report
		ZRREPORTID("zrreportid"), ZRREPORTNAME("zrreportname");

		private String label;

		/**
		 * Upper-cases once more; the stored value is already upper case, so nothing changes.
		 */
		public String getLabel() {
			return label.toUpperCase();
		}

		private VIEW(String label) {
			this.label = AppSyntax.removeSpace(label.toUpperCase());

		}
	}

	/**
	 * Page keywords normalized in the constructor; getLabel upper-cases again.
	 */
	public enum NEWPAGE {
		DISPLAYNAME("displayname"), ICON("icon"), CONTENT("content"), HIDE("hide"), WORKFLOW("workflow");

		private String label;

		public String getLabel() {
			return label.toUpperCase();
		}

		private NEWPAGE(String label) {
			this.label = AppSyntax.removeSpace(label.toUpperCase());

		}
	}

	public enum FORMTITLE {
		ONADD("onadd"), ONEDIT("onedit"), DISPLAYNAME("displayname");

		private String label;

		public String getLabel() {
			return label.toUpperCase();
		}

		private FORMTITLE(String label) {
			this.label = AppSyntax.removeSpace(label.toUpperCase());

		}
	}

	/**
	 * Geofence keywords; LATITUDE, LONGITUDE and RADIUS produce the same labels as in VIEW.
	 */
	public enum GEOFENCING {
		LATITUDE("latitude"), LONGITUDE("longitude"), RADIUS("radius"), UNIT("unit"), MESSAGE("message");

		private String label;

		public String getLabel() {
			return label.toUpperCase();
		}

		private GEOFENCING(String label) {
			this.label = AppSyntax.removeSpace(label.toUpperCase());

		}
	}

	/**
	 * getLabel returns the constructor's normalized form, so "new theme" reads back as "NEWTHEME".
	 */
	public enum DEVICE_PROPERTY {
		THEME_COLOUR("colour"), THEME_LAYOUT_TYPE("layout"), FONT("font"), STYLE("style"), NEW_THEME("new theme"),
		LABELPLACEMENT("labelplacement");

		private String label;

		public String getLabel() {
			return this.label;
		}

		private DEVICE_PROPERTY(String label) {
			this.label = AppSyntax.removeSpace(label.toUpperCase());
		}
	}

	/**
	 * "share data with peers" is stored and returned as "SHAREDATAWITHPEERS".
	 */
	public enum SHARESETTINGS {
		DESCRIPTION("description"), SHARE_DATA_WITH_PEERS("share data with peers"), DISPLAYNAME("displayname");

		private String label;

		public String getLabel() {
			return this.label;
		}

		private SHARESETTINGS(String label) {

			this.label = AppSyntax.removeSpace(label.toUpperCase());
		}
	}

	/**
	 * Camel-case keywords become "SHAREDFROMTYPE" and the like, whereas
	 * SHARING_RULES_FIELDS.getField expects the camel-case form.
	 */
	public enum SHARINGRULES {

		FORMDISPLAYNAME("form"), SHAREDFROMTYPE("sharedFromType"), SHAREDTOTYPE("sharedToType"), LEVELOFACCESS(
				"levelOfAccess"), SHAREDFROM("sharedFrom"), SHAREDTO("sharedTo");

		private String label;

		public String getLabel() {
			return this.label;
		}

		private SHARINGRULES(String label) {
			this.label = AppSyntax.removeSpace(label.toUpperCase());

		}
	}

	/**
	 * The keyword, not the constant name, gives the key: FORM_LINK_NAME uses "form" and
	 * APPROVAL_DISPLAY_FIELDS uses "displayfields".
	 */
	public enum APPWORKFLOW {
		WORKFLOWTYPE("workflowtype"), CONDITION("condition"), FIELD("field"), STATUS("status"), FORM_LINK_NAME(
				"form"), OPEN_IN("openin"), TIMEZONE("timezone"), TYPE("type"), BUTTON("button"),
		FUNCTION("function"), APPROVER("approver"), DISPLAYNAME("displayname"), APPROVER_ROLE(
				"approverrole"), DESCRIPTION("description"), RECALL("recallrequest"), APPROVAL_DISPLAY_FIELDS(
						"displayfields"), AMOUNT_FIELD("amountfield"), CONNECTION(
								"connection"), EXECUTEON("executeon"), FREQUENCY("frequency"), START("start"),
		/**
		 * "batch size" becomes "BATCHSIZE", which is what convertAttributeTree yields from label
		 * tokens reading "batch size".
		 */
		BATCH_SIZE("batch size"), EVENT("event");

		private String label;

		public String getLabel() {
			return this.label;
		}

		private APPWORKFLOW(String label) {
			this.label = AppSyntax.removeSpace(label.toUpperCase());

		}
	}

	/**
	 * Stores the label unchanged, so getLabel keeps camel case ("toStage") and getLabelInUpperCase
	 * returns "TOSTAGE"; spaces are never stripped.
	 */
	public enum BLUEPRINT {

		PATH("path"), POSITION("position"), FROMPORT("fromPort"), TOPORT("toPort"), FROMSTAGE("fromStage"), TOSTAGE(
				"toStage"), COMMONSTAGES("commonstages"), PERMISSIONS("permissions"), USERFIELDS(
						"userfields"), PROFILES("profiles"), FIELDS("fields"), MESSAGE("message"), BUTTONS(
								"buttons"), CONTENT("content"), COMMON("common"), PARALLEL("parallel"), NORMAL(
										"normal"), USERS("users"), CONFIRMBUTTONTEXT(
												"confirmbuttontext"), CANCELBUTTONTEXT("cancelbuttontext"), TOOLTIPMESSAGE(
														"tooltipmessage");

		private String label;

		public String getLabel() {
			return this.label;
		}

		/**
		 * Upper-cases on each call without stripping spaces, which none of these labels contain.
		 */
		public String getLabelInUpperCase() {
			return this.label.toUpperCase();
		}

		private BLUEPRINT(String label) {
			this.label = label;

		}
	}

	// Server side App customization start block

	public enum APPCUSTOMIZATION {

		/**
		 * The second constructor argument is null for the only constant.
		 */
		STYLE("iconsstyle", null);

		private String label;
		private String key;

		/**
		 * Normalizes on every call, giving "ICONSSTYLE".
		 */
		public String getLabel() {
			return AppSyntax.removeSpace(this.label.toUpperCase());
		}

		/**
		 * Returns the raw label "iconsstyle" rather than the upper-cased form from getLabel.
		 */
		public String getKey() {
			return this.label;
		}

		private APPCUSTOMIZATION(String label, String key) {
			this.label = label;
			this.key = key;
		}
	}

	/**
	 * Normalized in the constructor; getLabel gives "PREFERENCE" or "PLACEMENT".
	 */
	public enum LOGO {

		PREFERENCE("preference"), PLACEMENT("placement");

		private String label;

		public String getLabel() {
			return this.label.toUpperCase();
		}

		private LOGO(String label) {
			this.label = AppSyntax.removeSpace(label.toUpperCase());

		}
	}

	public enum APP_ICON {

		/**
		 * "background color" and "foreground color" become "BACKGROUNDCOLOR" and
		 * "FOREGROUNDCOLOR"; TEXT, IMAGE and ICON normalize to their own upper-case names.
		 */
		NAME("name"), TYPE("type"), BACKGROUND_COLOR("background color"), FOREGROUND_COLOR("foreground color"), TEXT("text"), IMAGE("image"), ICON("icon");

		private String label;

		public String getLabel() {
			return this.label.toUpperCase();
		}

		private APP_ICON(String label) {
			this.label = AppSyntax.removeSpace(label.toUpperCase());

		}
	}

	/**
	 * Only spaces are stripped and case is kept, "dark mode color" to "darkmodecolor", so an
	 * upper-cased key matches only with a case-insensitive compare.
	 */
	public enum CUSTOM_COLORS {

		BRANDCOLOR("brand color"), HEADERCOLOR("header color"), MENUCOLOR("menu color"), SUBMENUCOLOR(
				"sub menu color"), DARKMODECOLOR("dark mode color"), NAVIGATIONBACKGROUNDCOLOR("navigation background color");

		private String label;

		public String getLabel() {
			return this.label;
		}

		private CUSTOM_COLORS(String label) {
			// No upper-casing here, unlike the sibling enums.
			this.label = AppSyntax.removeSpace(label);
		}
	}

	/**
	 * "approval status" becomes "APPROVALSTATUS" and "displayName" becomes "DISPLAYNAME".
	 */
	public enum SYSTEM_COMPONENTS {
		DISPLAY_NAME("displayName"), APPROVAL_STATUS("approval status"), TYPE("type"), ICON("icon");

		private String label;

		public String getLabel() {
			return this.label;
		}

		private SYSTEM_COMPONENTS(String label) {
			this.label = AppSyntax.removeSpace(label.toUpperCase());
		}
	}

	/**
	 * Stored normalized; getLabel returns "SEPARATOR", "TYPE" or "TEXT".
	 */
	public enum DESIGN_COMPONENTS {
		SEPARATOR("separator"), TYPE("type"), TEXT("text");

		private String label;

		public String getLabel() {
			return this.label;
		}

		private DESIGN_COMPONENTS(String label) {
			this.label = AppSyntax.removeSpace(label.toUpperCase());
		}
	}

	/**
	 * Stored normalized; getLabel returns "STYLE" or "SHOW".
	 */
	public enum PREFERENCE_ICON {
		STYLE("style"), SHOW("show");

		private String label;

		public String getLabel() {
			return this.label;
		}

		private PREFERENCE_ICON(String label) {
			this.label = AppSyntax.removeSpace(label.toUpperCase());
		}
	}

	// Server side App customization end block
	public static HashMap<String, Object> convertAttributeTree(CommonTree attributeTree) {
		// Requires the label node at child 0 and the content node at child 1; only the first
		// content child is used, so any others are dropped. Each call fills all four keys: LABEL,
		// LABELCONTENT, LINE_NUM and CONTENTLEXERTYPE.
		HashMap<String, Object> toReturn = new HashMap<String, Object>();
		String key = "";
		Object value = null;
		CommonTree lableTree = (CommonTree) attributeTree.getChild(0);
		CommonTree lableContentTree = (CommonTree) attributeTree.getChild(1);
		// Construct the key
		for (int i = 0; i < lableTree.getChildCount(); i++) {
			// Appends each label token's text with no separator; tokens "new", " ", "theme" give
			// "new theme".
			key = key + lableTree.getChild(i).getText();
		}
		// trim touches only the ends; inner spaces are removed below.
		key = key.trim();
		// Fetch the value
		value = (CommonTree) lableContentTree.getChild(0);
		// "new theme" is upper-cased to "NEW THEME" and then stripped to "NEWTHEME", equal to
		// DEVICE_PROPERTY.NEW_THEME.getLabel().
		toReturn.put(LABEL, AppSyntax.removeSpace(key.toUpperCase()));
		toReturn.put(LABELCONTENT, value);
		// Line of the attribute node, not of its value.
		toReturn.put(LINE_NUM, attributeTree.getLine());
		// Reads the first content child again; with no such child getChild returns null and
		// getType throws a NullPointerException.
		toReturn.put(CONTENTLEXERTYPE, ((CommonTree) lableContentTree.getChild(0)).getType());

		return toReturn;
	}

	/**
	 * Keys each converted child by its normalized label. Attributes that normalize to the same
	 * label overwrite one another, the later child winning, and the HashMap does not keep source
	 * order.
	 */
	public static HashMap<String, HashMap<String, Object>> getProperties(CommonTree attributesTree) {
		HashMap<String, HashMap<String, Object>> toReturn = new HashMap<String, HashMap<String, Object>>();
		for (int i = 0; i < attributesTree.getChildCount(); i++) {
			CommonTree attributeTree = (CommonTree) attributesTree.getChild(i);
			HashMap<String, Object> eachAttributeProp = AppSyntax.convertAttributeTree(attributeTree);
			// The LABEL value is always a String, so toString only returns it.
			toReturn.put(eachAttributeProp.get(AppSyntax.LABEL).toString(), eachAttributeProp);
		}
		return toReturn;
	}

	/**
	 * Copies the input without ' ' or '\0' and keeps all other characters, so "sub menu color"
	 * gives "submenucolor" and "" gives "". Null input throws on toCharArray.
	 */
	public static String removeSpace(String str) {
		String toReturn = "";
		for (char i : str.toCharArray()) {
			// Tabs and other whitespace are not tested here and stay in the result.
			if (i != ' ' && i != '\0') {
				toReturn += i;
			}
		}
		return toReturn;
	}

	/**
	 * External-form keywords with a setter and a String value class; the final fields fix each
	 * constant at construction.
	 */
	public enum THIRD_PARTY_FORM_PROPS {
		SERVICE_NAME("service", "setServiceName", String.class),
		MODULE_NAME("module", "setModuleName", String.class),
		CONNECTION_NAME("connectionname", "setConnectionLinkName", String.class),
		ORGANIZATION_ID("organizationid", "setOrganizationId", String.class);

		private final String label;
		private final String methodName;
		private final Class dataType;

		THIRD_PARTY_FORM_PROPS(String label,String methodName,Class dataType) {
			this.label = label;
			this.methodName = methodName;
			this.dataType = dataType;
		}

		public String getLabel() {
			return this.label;
		}

		public String getMethodName() {
			return methodName;
		}

		public Class getDataType() {
			return this.dataType;
		}

		/**
		 * Case-insensitive: "OrganizationId" returns ORGANIZATION_ID. Unknown or null input
		 * returns null.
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
	 * getLabel returns the keyword as given, in lower case.
	 */
	public enum ZIA_PROPERTIES {
		/**
		 * Shares the keyword "fieldtype" with FIELD_PROPERTY.FIELDTYPE.
		 */
		ZIA_TYPE("fieldtype"),
		BASE_FIELD("basefield"),
		SUPPORTING_FIELD("supportingfield"),
		CRITERIA("trainingcriteria"),
		MODEL_NAME("modelname"),
		TAGGED_FIELD("taggedfield");

		private String label;
		ZIA_PROPERTIES(String labelName) {
			this.label = labelName;
		}

		public String getLabel() {
			return label;
		}

	}

	/**
	 * Kinds numbered 1 to 5, each with a name and two code lists kept as passed, so the getters
	 * return those very list objects, including those taken from Fields.
	 */
	public enum ZIA_TYPES {
		PREDICTION(1, "Prediction", Fields.supportedPredictionFieldTypes, Fields.supportedPredictionDependentFieldTypes),
		SENTIMENT(2, "SentimentAnalysis", Collections.singletonList(29), Arrays.asList(1, 3)),
		KEYWORD_EXTRACTOR(3, "KeywordExtractor", Collections.singletonList(3), Arrays.asList(1, 3)),
		OCR(4, "OCR", Fields.supportedOCRFieldTypes, Arrays.asList(20, 18)),
		OBJECT_DETECTION(5, "ObjectDetection", Fields.supportedODFieldTypes, Collections.singletonList(20));

		private int type;
		private String typeName;
		private List<Integer> allowedCompTypes;
		private List<Integer> allowedBaseCompTypes;
		/**
		 * The lists are neither copied nor wrapped read-only here.
		 */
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

		/**
		 * Matches on the number: getZiaType(2) gives SENTIMENT; anything outside 1 to 5 gives
		 * null.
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
		 * Case-sensitive name match: "KeywordExtractor" works, "keywordextractor" gives null.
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

	// Sharing rules start
	public enum SHARING_RULES_FIELDS {
		/**
		 * Sharing-rule keywords in FORM_PROPERTY's slot layout; all six take a String with one
		 * token type, an empty pattern and a setter, and have a null component list.
		 */
		FORMDISPLAYNAME("form", String.class, Collections.singletonList(766), "", "setFormName",null),
		SHAREDFROMTYPE("sharedFromType", String.class, Collections.singletonList(766), "", "setSharedFromType",null),
		SHAREDTOTYPE("sharedToType", String.class, Collections.singletonList(766), "", "setSharedToType",null),
		LEVELOFACCESS("levelOfAccess", String.class, Collections.singletonList(766), "", "setLevelOfAccess",null),
		SHAREDFROM("sharedFrom",String.class, Collections.singletonList(766), "", "setSharedFromName",null),
		SHAREDTO("sharedTo", String.class, Collections.singletonList(766), "", "setSharedToName",null);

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

		/**
		 * Case-sensitive against the camel-case label, so "levelOfAccess" matches and
		 * "LEVELOFACCESS", the getLabel form, does not.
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
	// Sharing rules end

	public enum CONTEXTUAL_MESSAGES
	{
		/**
		 * getLabel upper-cases on each call: "report" gives "REPORT" and "all_reports" gives
		 * "ALL_REPORTS".
		 */
		REPORT("report"),
		ALL_REPORTS("all_reports"),
		;
		private String label;
		CONTEXTUAL_MESSAGES(String label)
		{
			this.label = label;
		}
		public String getLabel()
		{
			return label.toUpperCase();
		}
	}
	
	
	/**
	 * Connection keywords found only through the case-insensitive getProperty; CUSTOM_CONNECTOR
	 * carries no class or setter.
	 */
	public enum CONNECTION_PROPERTIES {
		DISPLAY_NAME("displayName", String.class, "setDisplayName"),
		/**
		 * Uses the same setter name as CONNECTOR, so both keywords lead to the same target.
		 */
		SERVICE_VERSION("service_version", String.class, "setConnector"),
		IS_USER_BASED("useraccess", boolean.class, "setUserBased"),
		CONNECTOR("connector", String.class, "setConnector"),
		PERMISSIONS("permissions", null, "setConnectedScopes"),
		CUSTOM_CONNECTOR("customconnector",null,null),
		;

		private String label;
		private Class dataType;
		private String methodName;
		CONNECTION_PROPERTIES(String label,Class dataType,String methodName) {
			this.label = label;
			this.dataType = dataType;
			this.methodName = methodName;
		}
	 /**
	  * Ignores case: "UserAccess" returns IS_USER_BASED; unknown or null gives null.
	  */
	 public static CONNECTION_PROPERTIES getProperty(String label) {
			for (CONNECTION_PROPERTIES property : CONNECTION_PROPERTIES.values()) {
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
	
	/**
	 * Connector keywords; AUTH_TYPE and CONFIGURATIONS hold an empty setter string instead of
	 * null.
	 */
	public enum CONNECTOR_PROPERTIES {
		DISPLAY_NAME("displayname", String.class, "setDisplayName"),
		DESCRIPTION("description", String.class, "setDescription"),
		AUTH_TYPE("authtype", String.class, ""),
		CONFIGURATIONS("configurations", null, ""),
		;

		private String label;
		private Class dataType;
		private String methodName;
		CONNECTOR_PROPERTIES(String label, Class dataType, String methodName) {
				this.label = label;
				this.dataType = dataType;
				this.methodName = methodName;
		}

		public static CONNECTOR_PROPERTIES getProperty(String label) {
			for (CONNECTOR_PROPERTIES property : CONNECTOR_PROPERTIES.values()) {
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

	/**
	 * Configuration keys with chained constructors. Flags not passed default to false: PERMISSIONS
	 * and PARAMETERS set neither flag, CLIENT_ID through REVOKE_TOKEN_URL set only isOAuth2Config,
	 * and the final four set both.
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
		 * In the last four entries the setter slot holds a snake_case key like "grant_type", and
		 * the value class is null.
		 */
		PERMISSION_DELIMITER("permissiondelimiter", null, "scope_delimiter", true ,true),
		EXPIRY_TIME("expirytime", null, "expiry_time", true, true),
		BEARER_NAME("bearername", null, "bearer_name", true, true),
		GRANT_TYPE("granttype", null, "grant_type", true, true),
		;

		private String label;
		private Class dataType;
		private String methodName;
		private boolean isOAuth2Config;
		private boolean isDynamicOAuthConfig;
		
		/**
		 * Base constructor; both flags stay false.
		 */
		CONNECTOR_CONFIGURATIONS(String label, Class dataType, String methodName) {
				this.label = label;
				this.dataType = dataType;
				this.methodName = methodName;
		}
		/**
		 * Calls the base constructor, then sets only isOAuth2Config.
		 */
		CONNECTOR_CONFIGURATIONS(String label, Class dataType, String methodName, boolean isOAuth2Config) {
			this(label, dataType, methodName);
			this.isOAuth2Config = isOAuth2Config;
		}
		/**
		 * Calls the four-argument constructor, then sets isDynamicOAuthConfig too.
		 */
		CONNECTOR_CONFIGURATIONS(String label, Class dataType, String methodName, boolean isOAuth2Config, boolean isDynamicOAuthConfig) {
			this(label, dataType, methodName, isOAuth2Config);
			this.isDynamicOAuthConfig = isDynamicOAuthConfig;
		}
		public static CONNECTOR_CONFIGURATIONS getProperty(String label) {
			for (CONNECTOR_CONFIGURATIONS property : CONNECTOR_CONFIGURATIONS.values()) {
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

	/**
	 * Auth parameter keywords kept exactly as written and matched case-insensitively.
	 */
	public enum CONNECTOR_AUTH_PARAMS {
		DISPLAY_NAME("displayname"),
		KEY("key"),
		LOCATION("location"),
		MANDATORY("mandatory"), 
		/**
		 * The inner space stays, so "DATA TYPE" matches and "datatype" does not.
		 */
		DATA_TYPE("data type"), 
		VISIBILITY("visibility"),
		/**
		 * INITIAL_VALUE is looked up by the keyword "value", not by its constant name.
		 */
		INITIAL_VALUE("value"),
		/**
		 * The underscore is part of the key, so getProperty needs "token_prefix" in any case, not
		 * "tokenprefix".
		 */
		TOKEN_PREFIX("token_prefix")
		;

		private String label;
		
		CONNECTOR_AUTH_PARAMS(String label) {
				this.label = label;
		}

		public String getLabel() {
			return this.label;
		}
		
		/**
		 * Linear case-insensitive scan; an unknown or null label returns null.
		 */
		public static CONNECTOR_AUTH_PARAMS getProperty(String label) {
			for (CONNECTOR_AUTH_PARAMS property : CONNECTOR_AUTH_PARAMS.values()) {
				if (property.label.equalsIgnoreCase(label)) {
					return property;
				}
			}
			return null;
		}
	}
	/**
	 * Data source keywords; getProperty ignores case, so "DISPLAYNAME" returns DISPLAY_NAME.
	 */
	public enum DATASOURCE_PROPERTIES {
		DISPLAY_NAME("displayName", String.class, "setDisplayName"),
		MODULE("module", String.class, "setApiLinkName"),
		CONNECTION("connection", String.class, "setConnectionLinkName"),
		/**
		 * Has no setter name, only a value class.
		 */
		SYSTEM_CONNECTION("systemConnection", String.class, null),
		;

		private String label;
		private Class dataType;
		private String methodName;
		
		DATASOURCE_PROPERTIES(String label, Class dataType, String methodName) {
				this.label = label;
				this.dataType = dataType;
				this.methodName = methodName;
		}
		/**
		 * Case-insensitive scan; null when nothing matches.
		 */
		public static DATASOURCE_PROPERTIES getProperty(String label) {
			for (DATASOURCE_PROPERTIES property : DATASOURCE_PROPERTIES.values()) {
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
	/**
	 * Data source field keywords, where only VALUES fills the supported-type list; lookup ignores
	 * case, so "reportonly" returns IS_REPORT_ONLY_FIELD.
	 */
	public enum DATASOURCE_FIELD_PROPERTIES {
		DISPLAY_NAME("displayName", String.class, "setDisplayName", null),
		IS_SYSTEM_FIELD("systemField", boolean.class, "setSystemField", null),
		IS_IDENTIFIER_FIELD("primary", boolean.class, "setIdentifier", null),
		IS_REPORT_ONLY_FIELD("reportOnly", boolean.class, "setReportOnlyField", null),
		SEARCH_OPERATORS("searchOperators", null, null, null),
		DISPLAY_FORMAT("displayFormat", null, null, null),
		/**
		 * Double-brace initialization makes an anonymous ArrayList subclass holding 13 and 29,
		 * stored as is, so every caller of getSupportedFieldTypes gets this one mutable list.
		 */
		VALUES("values", null, null, new ArrayList<Integer>() {{add(13); add(29);}}),
		SOURCE_FIELD_NAME("sourceFieldName", String.class, "setApiLinkName", null),
		;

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
		/**
		 * Case-insensitive: "SOURCEFIELDNAME" returns SOURCE_FIELD_NAME.
		 */
		public static DATASOURCE_FIELD_PROPERTIES getProperty(String label) {
			for (DATASOURCE_FIELD_PROPERTIES property : DATASOURCE_FIELD_PROPERTIES.values()) {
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
		/**
		 * Returns null for every constant except VALUES.
		 */
		public ArrayList<Integer> getSupportedFieldTypes() {
			return supportedFieldTypes;
		}
	}
	
	

	/**
	 * Stored upper-cased and stripped, "CONTENT" and "DISABLED"; getLabel upper-cases again with
	 * no change.
	 */
	public enum CUSTOM_CSS {
		CONTENT("content"),
		DISABLED("disabled"),
		;

		private String label;
		CUSTOM_CSS(String label) {
			this.label = AppSyntax.removeSpace(label.toUpperCase());
		}
		public String getLabel() {
			return this.label.toUpperCase();
		}
	}

	/**
	 * Normalized in the constructor to "THEME" and "VARIANT".
	 */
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

	/**
	 * Normalized in the constructor; getLabel returns "COLOUR", "LAYOUT", "FONT" or "STYLE", the
	 * same strings as the matching DEVICE_PROPERTY constants.
	 */
	public static enum PHONE_TABLET_PROPERTY {

		THEME_COLOUR("colour")
	,	THEME_LAYOUT_TYPE ("layout")
	,	FONT ("font")
	,	STYLE ("style");

		private String label;

		public String getLabel() {
			return label;
		}

		private PHONE_TABLET_PROPERTY(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
}
