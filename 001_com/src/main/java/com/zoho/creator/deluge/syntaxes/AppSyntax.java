/*
 * Holds the lookup tables used when reading attribute blocks from an ANTLR parse tree: each enum
 * maps an attribute label, written in lowercase or camelCase, to a normalized key and, for most,
 * to a value class, a setter name or lists of integer codes. convertAttributeTree turns one
 * attribute node into a map holding its normalized label, content subtree, token type and line
 * number, and getProperties builds one such map for every child, keyed by label. Keys are
 * normalized by uppercasing and removeSpace, which many enum constructors also apply to their
 * labels, so a parsed key such as BACKGROUNDCOLOR equals APP_ICON.BACKGROUND_COLOR.getLabel().
 * Each lookup method scans values() in declaration order, returns the first match and returns null
 * when nothing matches; some lookups compare exactly and others ignore case.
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
 * At class level this also covers the nested types, including the anonymous ArrayList subclass
 * built for DATASOURCE_FIELD_PROPERTIES.VALUES, which declares no serialVersionUID.
 */
@SuppressWarnings("serial")
public class AppSyntax{
          
 	/**
 	 * Keeps each label exactly as written, mixed case included, so getLabel gives "fromPort" while
 	 * getLabelInUpperCase gives "FROMPORT", the uppercase form that convertAttributeTree also
 	 * produces for keys.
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
 	   TOOLTIPMESSAGE("tooltipmessage");
 	   
 	   private String label;
 	   
 	   public String getLabel()
 	   {
 	      return this.label;
 	   }
 	   
 	   public String getLabelInUpperCase()
 	   {
 	      return this.label.toUpperCase();
 	   }
 	   
 	   private BLUEPRINT(String label)
 	   {
 	      this.label = label;
 	   }
 	}
 
	/**
	 * Keys of the map that convertAttributeTree returns; getProperties reads LABEL back out by the
	 * same literal string.
	 */
	public static final String LABEL = "LABEL";
	public static final String LABELCONTENT = "LABELCONTENT";
	public static final String CONTENTLEXERTYPE = "CONTENTLEXERTYPE";
	public static final String LINE_NUM = "LINE_NUM";

	/**
	 * Describes each field attribute by its label, the class of its value, a list of integer
	 * codes, a regex, a setter name and a list of field-type codes. Constant names and labels
	 * differ, e.g. ISMANUAL carries "manualinput" and EPHI carries "isephi", so matching goes by
	 * label. Entries built with nulls return null from every getter except getLabel.
	 */
	public enum FIELD_PROPERTY
	{
		ISMANUAL("manualinput", Boolean.class, Collections.singletonList(646), "", "setDisableManual",Arrays.asList(6, 7, 19, 1, 4, 5, 3, 21)),
		ISQRCODE("qrcode", Boolean.class, Collections.singletonList(646), "", "setIsQrcode",Arrays.asList(6, 7, 19, 1, 4, 5, 3, 21)),
		ISBARCODE("barcode", Boolean.class, Collections.singletonList(646), "", "setIsBarcode",Arrays.asList(6, 7, 19, 1, 4, 5, 3, 21)),
		SHOWONLOAD("showonload", Boolean.class, Collections.singletonList(646), "", "setIsShownOnload",Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21, 39)),
		SHOWGALLERY("showgallery", Boolean.class, Collections.singletonList(646), "", "setIsGallery",Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21)),
		CAMTYPE("camera", null, null, null, null,null),
		PREVIEWDURATION("previewduration", Integer.class, Collections.singletonList(699), "",  "setPreviewDuration",Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21)),
		ISTIMER("timerallowed", Boolean.class, Collections.singletonList(646), "", "setTimer",Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21)),
		ALLOWSWITCHCAM("switchcamera", Boolean.class, Collections.singletonList(646), "","setSwitchCamera",Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21)),
		ISSUBMITONSCAN("submitonscan", Boolean.class, Collections.singletonList(646), "", "setIsSubmitAfterScan",Arrays.asList(6, 7, 19, 1, 4, 5, 20, 3, 21)),
		/**
		 * Unlike the other boolean entries, this one passes the primitive boolean.class rather
		 * than Boolean.class, and the two Class objects are not equal when compared.
		 */
		ANNOTATION("annotation", boolean.class, Collections.singletonList(646), "", "setIsAnnotate", Arrays.asList(20, 39)), //20 stands for the image field type
		FIELDTYPE("fieldtype", null, null, null, null,null),
		MUST("must", null, null, null, null,null),
		UNIQUE("unique", null, null, null, null,null),
		WIDTH("width", null, null, null, null,null),
		PRIVATE("private", null, null, null, null,null),
		DISPLAYNAME("displayname", String.class, Collections.singletonList(756), "", "setDisplayName",null),
		TOOLTIP("tooltip", null, null, null, null,null),
		HELPTEXT("help_text", null, null, null, null, null),
		NODESCRIPTION("none", null, null, null, null,null),
		COLUMN("column", byte.class, Collections.singletonList(699), "", "setFieldColumn",null),
		ROW("row", short.class, Collections.singletonList(699), "", "setFieldRow",null),
		MAXCHAR("maxchar", int.class, Collections.singletonList(699), "", "setMaxLength",Arrays.asList(1, 4, 5, 7, 19, 6, 29)),
		INITIALVALUE("initialvalue", String.class, Arrays.asList(756, 717), "", "setInitialValue",Arrays.asList(1, 4, 5, 8, 6, 9, 12, 100, 29, 11, 103, 13)),
		DEFAULTVALUE("defaultvalue", String.class, Arrays.asList(756, 717), "", "setDefaultValue",Arrays.asList(1, 4)),
		HEIGHT("height", Integer.class, Collections.singletonList(699), "", "setHeight",Arrays.asList(3, 24, 13)),
		ISENCRYPTED("isencrypted", null, null, null, null,Fields.earSupportedFieldsList),
		PERSONALDATA("personaldata", Boolean.class, Collections.singletonList(646), "", "setIsPii",null),
		USERTYPE("usertype", null, null, null, null,null),
		EPHI("isephi", Boolean.class, Collections.singletonList(646), "", "setIsEphi",null),
		TOOLBAR("toolbar", null, null, null, null,null),
		STARTINDEX("startindex", Long.class, Collections.singletonList(699), "", "setStartIndex",Collections.singletonList(31)),
		VISIBILITY("visibility", Boolean.class, Collections.singletonList(646), "", "setIsVisible",Collections.singletonList(15)),
		VALUE("value", null, null, null, null, null),
		VALUES("values", null, null, null, null,null),
		OTHERS_OPTION("othersoption", null, null, null, null,null),
		MODULE("module", null, null, null, null,null),
		SERVICE("service", null, null, null, null,null),
		DECIMALPLACE("decimalplace", null, null, null, null,null),
		FORMAT("format", null, null, null, null, Arrays.asList(5,19,6,15)), //NUMBER,DECIMAL,CURRENCY,SCRIPT
		ALLOWEDHOURS("allowedhours", null, null, null, null,null),
		ALLOWEDDAYS("alloweddays", null, null, null, null,null),
		MINS_DISPLAYINTERVAL("mins_displayinterval", int.class, Collections.singletonList(699), "", "setTimeInterval", Arrays.asList(11,22)),
		TIMEDISPLAYOPTIONS("timedisplayoptions", null, null, null, null,Arrays.asList(11,22)),
		/**
		 * The only field property whose regex holds text; every other entry has an empty string or
		 * null.
		 */
		SORTORDER("sortorder", null, null, "asc | ascending", null,null),
		LAYOUT("layout", int.class, Collections.singletonList(699), "", "setLayout",Arrays.asList(29,12,13)),
		BIDIRECTIONAL("bidirectional", null, null, null, null,null),
		SEARCHABLE("searchable", null, null, null, null,null),
		ADVANCED_FIELD_SEARCH("advancedfieldsearch", boolean.class, Collections.singletonList(646), "", "setIsAdvancedFieldSearch", Arrays.asList(12,13)),
		MAXROW("maxrow", int.class, Collections.singletonList(699), "", "setMaxRows",Arrays.asList(99,13)),
		AUTOWIDTH("autowidth", boolean.class, Collections.singletonList(646), "", "setAutoWidth",Arrays.asList(99,13)),
		DEFAULTROW("defaultrow", int.class, Collections.singletonList(699), "", "setDefaultRows",Arrays.asList(99,13)),
		SORTTYPE("sorttype", String.class, Collections.singletonList(756), "", "",Arrays.asList(99,13)),
		VIEWTYPE("viewtype", String.class, Collections.singletonList(756), "", "",Arrays.asList(99,13)),
		DEFAULTCOUNTRY("defaultcountry", null, null, null, null,null),
		ALLOWEDCOUNTRIES("allowedcountries", null, null, null, null,null),
		USEMAP("usemap", null, null, null, null,null),
		INLINESEARCH("inlinesearch", null, null, null, null,null),
		CAPTURE_COORDINATES("capture_coordinates", null, null, null, null,null),
		ADJUST_USING_MAP("adjust_using_map", null, null, null, null,null),
		INTEG_SERVICENAME("integservice", String.class, Collections.singletonList(756), "", "setServiceDisplayName",Collections.singletonList(37)), 
		INTEG_MODULE("integmodule", String.class, Collections.singletonList(756), "", "setModuleLinkName",Collections.singletonList(37)),
		INTEG_FIELD("integfield", String.class, Collections.singletonList(756), "", "setFieldName",Collections.singletonList(37)),
		DATASOURCE("datasource", null, null, null, null,Collections.singletonList(37)),
		/**
		 * Only this constant is marked deprecated; referencing it compiles with a warning, but
		 * getField("integconnection") still returns it.
		 */
		@Deprecated
		INTEG_CONNECTION("integconnection", null, null, null, null,null),
		DURATION("duration", int.class, Collections.singletonList(699), "", "setDuration",Arrays.asList(138,137)),
		ARSETS("arsets", null, null, null, null,null),
		/**
		 * Has a setter name but a null data type and null code lists, so callers reading
		 * getDataType get null here.
		 */
		DATASOURCE_FIELD("datasourcefield",null,null,null,"setDataSourceFieldLinkName",null);
		
		/**
		 * Stored lowercase as passed in; getLabel uppercases it on each call, while getField
		 * compares against this stored form.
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
		 * Uppercases on every call and removes nothing, so HELPTEXT yields "HELP_TEXT" with its
		 * underscore kept.
		 */
		public String getLabel()
		{
			return this.label.toUpperCase();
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

		private FIELD_PROPERTY(String label, Class dataType, List<Integer> allowedLexerType, String regex, String methodName,List<Integer> allowedFieldCompType)
		{
			this.label = label;
			this.dataType = dataType;
			// unmodifiableList blocks set, add and remove through the getters, including the set
			// that Arrays.asList would otherwise allow. The wrapper is a view, so later changes to
			// Fields.earSupportedFieldsList still show through allowedFieldCompType. A null list
			// stays null.
			this.allowedLexerType = allowedLexerType != null ? Collections.unmodifiableList(allowedLexerType):allowedLexerType;
			this.regex = regex;
			this.methodName = methodName;
			this.allowedFieldCompType = allowedFieldCompType != null ? Collections.unmodifiableList(allowedFieldCompType):allowedFieldCompType;
		}


		/**
		 * Case-sensitive match on the stored lowercase label: getField("maxchar") returns MAXCHAR,
		 * but getField("MAXCHAR"), the form getLabel and convertAttributeTree produce, returns
		 * null. A null argument also returns null, because equals(null) is false for every entry.
		 */
		public static FIELD_PROPERTY getField(String label)
		{
			for (FIELD_PROPERTY eachField : FIELD_PROPERTY.values())
			{
				if (eachField.label.equals(label))
				{
					return eachField; 
				}
			}
			
			return null; // if field string is not a valid field string
		}
	
 	/**
 	 * Compares against the uppercase labels, so it is true for exactly these 14: DISPLAYNAME,
 	 * COLUMN, FIELDTYPE, HEIGHT, MUST, PRIVATE, ROW, TOOLTIP, UNIQUE, WIDTH, ISENCRYPTED,
 	 * PERSONALDATA, ISEPHI and DATASOURCEFIELD. Lowercase "displayname" gives false, and a null
 	 * label throws NullPointerException from label.equals.
 	 */
 	public static boolean isCommmonFieldAttr(String label)
 	{
 		// The negated equals tests are joined by &&, so the whole condition turns false as soon as
 		// one label matches, and the method then falls through to return true.
 		if(!label.equals(FIELD_PROPERTY.DISPLAYNAME.getLabel()) && !label.equals(FIELD_PROPERTY.COLUMN.getLabel()) &&
 				!label.equals(FIELD_PROPERTY.FIELDTYPE.getLabel()) &&
 				!label.equals(FIELD_PROPERTY.HEIGHT.getLabel()) && !label.equals(FIELD_PROPERTY.MUST.getLabel()) &&
 				!label.equals(FIELD_PROPERTY.PRIVATE.getLabel()) && !label.equals(FIELD_PROPERTY.ROW.getLabel()) &&
 				!label.equals(FIELD_PROPERTY.TOOLTIP.getLabel()) && !label.equals(FIELD_PROPERTY.UNIQUE.getLabel())
 				&& !label.equals(FIELD_PROPERTY.WIDTH.getLabel()) && !label.equals(FIELD_PROPERTY.ISENCRYPTED.getLabel()) 
 				&& !label.equals(FIELD_PROPERTY.PERSONALDATA.getLabel()) && !label.equals(FIELD_PROPERTY.EPHI.getLabel()) && 
				!label.equals(FIELD_PROPERTY.DATASOURCE_FIELD.getLabel()))
 		{
 			return false;
 		}
 		
 		return true;
 	}
 	/**
 	 * True for exactly the 11 uppercase mobile labels, matched by label rather than by constant
 	 * name: "MANUALINPUT" gives true, "ISMANUAL" gives false. A null label throws
 	 * NullPointerException.
 	 */
 	public static boolean isCommmonMobileAttr(String label)
 	{
 		if(!label.equals(FIELD_PROPERTY.ALLOWSWITCHCAM.getLabel()) && !label.equals(FIELD_PROPERTY.CAMTYPE.getLabel()) &&
 				!label.equals(FIELD_PROPERTY.ISBARCODE.getLabel()) &&
 				!label.equals(FIELD_PROPERTY.ISMANUAL.getLabel()) && !label.equals(FIELD_PROPERTY.ISQRCODE.getLabel()) &&
 				!label.equals(FIELD_PROPERTY.ISSUBMITONSCAN.getLabel()) && !label.equals(FIELD_PROPERTY.ISTIMER.getLabel()) &&
 				!label.equals(FIELD_PROPERTY.PREVIEWDURATION.getLabel()) && !label.equals(FIELD_PROPERTY.SHOWGALLERY.getLabel()) &&
				!label.equals(FIELD_PROPERTY.SHOWONLOAD.getLabel()) && !label.equals(FIELD_PROPERTY.ANNOTATION.getLabel()))
 		{
 			return false;
 		}
 		
 		return true;
 	}
 	
 /**
  * True for MUST, UNIQUE, ISENCRYPTED, INITIALVALUE, VALUES and every label isCommmonMobileAttr
  * accepts. For example "CAMERA" is true through the mobile check, while "DISPLAYNAME" is false.
  */
 public static boolean isZiaRestrictedAttr(String label)
 {
 	if(!label.equals(FIELD_PROPERTY.MUST.getLabel()) && !label.equals(FIELD_PROPERTY.UNIQUE.getLabel())
 			&& !label.equals(FIELD_PROPERTY.ISENCRYPTED.getLabel()) && !label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel())
 			&& !label.equals(FIELD_PROPERTY.VALUES.getLabel()) && !FIELD_PROPERTY.isCommmonMobileAttr(label))
 	{
  		return false;
 	}
 	
 	return true;
 }
 
 /**
  * Nested inside FIELD_PROPERTY, so outside code names it FIELD_PROPERTY.FIELD_ATTRIBUTE. Each
  * constant pairs an integer field code with a minimum width; IMAGE carries 20, the code the
  * ANNOTATION comment names.
  */
 public enum FIELD_ATTRIBUTE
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
     IMAGE(20,100),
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
     /**
      * Both subform entries carry a minimum width of 0, which getMinWidth returns as 0, distinct
      * from the null it returns for an unknown code.
      */
     SUB_FORM_INLINE(97,0),
     SUB_FORM_GRID(99,0);
		
		private Integer fieldLabel;
		private Integer min_width;

		private FIELD_ATTRIBUTE(Integer fieldLabel, Integer min_width)
		{
			this.fieldLabel = fieldLabel;
			this.min_width = min_width;
		}
				
		/**
		 * Matches on the integer code with Integer.equals, not on the constant name:
		 * getMinWidth(1) returns 30 from TEXT, and getMinWidth(34) returns 200 from ADDRESS. An
		 * unknown code or null returns null, so a caller that unboxes the result must check for
		 * null first.
		 */
		public static Integer getMinWidth(Integer label)
		{
			for (FIELD_ATTRIBUTE eachField : FIELD_ATTRIBUTE.values()) //compare with field Label
			{
				if (eachField.fieldLabel.equals(label))
				{
					return eachField.min_width;
				}
			}
			return null; // if field label is not a valid field label
		}
	}
	}

	/**
	 * Has the same shape and accessors as FIELD_PROPERTY, but every constant passes null for the
	 * field-type code list. Where regex is set it lists alternatives, and the spacing differs
	 * between entries: "LEFT | RIGHT" against "TopBottom|Left|Right".
	 */
	public enum FORM_PROPERTY
	{
			DISPLAYNAME("displayname", String.class, Collections.singletonList(756), "", "setFormDisplayName",null),
			STORE("storedatainzc", boolean.class, Collections.singletonList(646), "", "setIsStatelessForm",null),
			SUCCESSMESSAGE("successmessage", String.class, Collections.singletonList(756), "", "setSuccessMsg",null),
			ICONPATH("iconpath", String.class, Collections.singletonList(756), "", "setIcon",null),
			SEQUENCE("sequenceorder", int.class, Collections.singletonList(699), "", "setSequenceNumber",null),
			CAPTCHA("captcha", boolean.class, Collections.singletonList(646), "", "setEnableCaptcha",null),
			/**
			 * IS_HIDDEN ("hidden") and COMPONENT_HIDE ("hide") are separate labels; only the
			 * latter carries a type and a setter.
			 */
			IS_HIDDEN("hidden", null, null, null, null, null),
			COMPONENT_HIDE("hide", boolean.class, Collections.singletonList(646), "", "setHidden",null),
			ALIGNEMENT("fieldalignment", null, null, "LEFT | RIGHT", null,null),
			FEATUREPROPERTY("featureproperty", Long.class, Collections.singletonList(699), "", "setFeatureProperty",null),
			ENCRYPT_IP("encrypt_ip", boolean.class, Collections.singletonList(646), "", "setEncryptIP",null),
			ALLOWBULKSUBMIT("allowbulksubmit", boolean.class, Collections.singletonList(646), "", "setIsBulkSubmit",null),
			LAYOUT("layout", null, null, "TopBottom|Left|Right", null,null),
			RECORDOWNER("recordowner", null, null, null, null,null),
			DATASOURCE("datasource", null, null, "", "setDataSourceLinkName",null);
				
			private String label;
			private Class dataType;
			private List<Integer> allowedLexerType;
			private String regex;
			private String methodName;
			private List<Integer> allowedFieldCompType;

			public List<Integer> getAllowedFieldCompType() {
				return allowedFieldCompType;
			}

			public String getLabel()
			{
				return this.label.toUpperCase();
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
			 * Wraps the lists read-only in the same way as the FIELD_PROPERTY constructor.
			 */
			private FORM_PROPERTY(String label, Class dataType, List<Integer> allowedLexerType, String regex, String methodName,List<Integer> allowedFieldCompType)
			{
				this.label = label;
				this.dataType = dataType;
				this.allowedLexerType = allowedLexerType != null ? Collections.unmodifiableList(allowedLexerType):allowedLexerType;
				this.regex = regex;
				this.methodName = methodName;
				this.allowedFieldCompType = allowedFieldCompType != null ? Collections.unmodifiableList(allowedFieldCompType):allowedFieldCompType;

			}
			
			/**
			 * Exact, case-sensitive match on the stored lowercase label: "storedatainzc" returns
			 * STORE, while "STOREDATAINZC" and null both return null.
			 */
			public static FORM_PROPERTY getField(String label)
			{
				for (FORM_PROPERTY eachField : FORM_PROPERTY.values())
				{
					if (eachField.label.equals(label))
					{
						return eachField; 
					}
				}
				
				return null; //if the field string is not a valid field string
			}
		}
	
	/**
	 * Each entry maps a label to a value class and the name of a setter; FIELDS carries
	 * JSONObject.class instead of String.class, so its value is not plain text.
	 */
	public enum INTEG_PROPERTIES
 	{
		TYPE("type", String.class, "setTaskType"),
		MODULE("modulename", String.class, "setModuleName"),
		SERVICE("servicename", String.class, "setServiceName"),
		FIELDS("fields",JSONObject.class,"setFieldJson"),
		CONNECTION_NAME("connectionname",String.class,"setConnectionName");

		private String label;
		private Class dataType;
		private String methodName;

		public String getLabel()
		{
			return this.label.toUpperCase();
		}

		public Class getDataType() {
			return dataType;
		}

		public String getMethodName() {
			return methodName;
		}

		private INTEG_PROPERTIES(String label, Class dataType, String methodName)
		{
			this.label = label;
			this.dataType = dataType;
			this.methodName = methodName;  //to get the correct setter method of the object
		}


		/**
		 * Ignores case, unlike FIELD_PROPERTY.getField, so "MODULENAME" and "modulename" both
		 * return MODULE. A null argument returns null, because equalsIgnoreCase(null) is false.
		 */
		public static INTEG_PROPERTIES getField(String label)
		{
			for (INTEG_PROPERTIES eachField : INTEG_PROPERTIES.values())
			{
				if (eachField.label.equalsIgnoreCase(label))
				{
					return eachField;
				}
			}
			return null; // if integration string is not a valid text
		}
	}

	/**
	 * The labels are already uppercase and getLabel returns them unchanged.
	 */
	public enum FIELD_PROPERTY_CONSTANTS
	{
		DISPLAYNAME("DISPLAYNAME"), ALIGNMENT("ALIGNMENT");

		private String label;

		FIELD_PROPERTY_CONSTANTS(String label)
		{
			this.label = label;
		}

		public String getLabel()
		{
			return this.label;
		}
	}

	/**
	 * The constructor normalizes each label once, uppercasing it and stripping spaces, and
	 * getLabel returns the stored value, e.g. LEADS gives "LEADS".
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
 		
 		public String getLabel()
 		{
 			return this.label;
 		}

 		private CRM_MODULES(String label)
 		{
 			this.label = removeSpace(label.toUpperCase());
 		}
 
 	}
	/**
	 * The constructor normalizes the label, and getLabel uppercases it again, which changes
	 * nothing: the result is "CAPTUREIPINAUDITTRAIL".
	 */
	public enum APPLICATION
 	{
 		CAPTURE_IP_AUDIT_TRAIL("captureIPinaudittrail");

 		private String label;
 		
 		public String getLabel()
 		{
 			return this.label.toUpperCase();
 		}
 		
 		APPLICATION(String label)
 		{
 			this.label = removeSpace(label.toUpperCase());
 		}
 	}
	
	/**
	 * Labels are normalized in the constructor: "Card View" becomes "CARDVIEW" and
	 * "isRelatedListBlock" becomes "ISRELATEDLISTBLOCK". Many constant names differ from their
	 * labels, e.g. SHOW_EMPTY_CATEGORY yields "EMPTYCOLUMN", so code must match on getLabel rather
	 * than on name().
	 */
	public enum VIEW
 	{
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
    	CUSTOMACTION_CONFIRM_SINGLEREC("messageforindividualrecord"),   //for confirm action
    	CUSTOMACTION_CONFIRM_BULKREC("messageformultiplerecords"),   //for confirm action
    	CUSTOMACTION_BUTTON_CONFIRM("confirmbuttontext"),   //for confirm action
    	CUSTOMACTION_BUTTON_CANCEL("cancelbuttontext"),   //for confirm action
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
 		
 		public String getLabel()
 		{
 			return this.label.toUpperCase();
 		}
 		
 		private VIEW(String label)
 		{
 			this.label = removeSpace(label.toUpperCase());
 		}
 	}
	
	/**
	 * Labels normalized in the constructor; getLabel yields "DISPLAYNAME", "ICON", "CONTENT",
	 * "HIDE" and "WORKFLOW".
	 */
	public enum NEWPAGE
 	{
		DISPLAYNAME("displayname"),
		ICON("icon"),
		CONTENT("content"),
		HIDE("hide"),
		WORKFLOW("workflow");

 		private String label;
 		
 		public String getLabel()
 		{
 			return this.label.toUpperCase();
 		}
 		
 		private NEWPAGE(String label)
 		{
 			this.label = removeSpace(label.toUpperCase());
 		}
 	}
	
	/**
	 * ONADD and ONEDIT yield "ONADD" and "ONEDIT", the same normalized form that
	 * convertAttributeTree gives parsed keys.
	 */
	public enum FORMTITLE
 	{
		ONADD("onadd"),
		ONEDIT("onedit"),
		DISPLAYNAME("displayname");

 		private String label;
 		
 		public String getLabel()
 		{
 			return this.label.toUpperCase();
 		}
 		
 		private FORMTITLE(String label)
 		{
 			this.label = removeSpace(label.toUpperCase());
 		}
 	}
	
	/**
	 * Its labels overlap with VIEW (LATITUDE, LONGITUDE, RADIUS), but the two enums are separate
	 * types, so the matching label must be looked up in the right one.
	 */
	public enum GEOFENCING
 	{
		LATITUDE("latitude"),
    	LONGITUDE("longitude"),
    	RADIUS("radius"),
    	UNIT("unit"),
    	MESSAGE("message");
		

 		private String label;
 		
 		public String getLabel()
 		{
 			return this.label.toUpperCase();
 		}
 		
 		private GEOFENCING(String label)
 		{
 			this.label = removeSpace(label.toUpperCase());
 		}
 	}
	
	

	/**
	 * getLabel returns the stored normalized value without uppercasing again, so THEME_COLOUR
	 * gives "COLOUR" and THEME_LAYOUT_TYPE gives "LAYOUT".
	 */
	public enum PHONE_TABLET_PROPERTY
	{
		THEME_COLOUR("colour"),
		THEME_LAYOUT_TYPE("layout"),
		FONT("font"),
		STYLE("style");

		private String label;

		public String getLabel()
		{
			return this.label;
		}

		private PHONE_TABLET_PROPERTY(String label)
		{
			this.label = removeSpace(label.toUpperCase());
		}
	}
	
	/**
	 * removeSpace joins the words: "share data with peers" is stored as "SHAREDATAWITHPEERS".
	 */
	public enum SHARESETTINGS
 	{
 		DESCRIPTION("description"),
 		SHARE_DATA_WITH_PEERS("share data with peers"),
 		DISPLAYNAME("displayname");

 		private String label;
 		
 		public String getLabel()
 		{
 			return this.label;
 		}
 		
 		private SHARESETTINGS(String label)
 		{
 			this.label = removeSpace(label.toUpperCase());
 		}
 	}

	/**
	 * Carries the same camelCase labels as SHARING_RULES_FIELDS but stores them uppercased, so
	 * "sharedFromType" becomes "SHAREDFROMTYPE".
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

	  public String getLabel()
	  {
		  return this.label;
	  }

	  private SHARINGRULES(String label)
	  {
		  this.label = removeSpace(label.toUpperCase());
	  }
	}

	/**
	 * Constant names and labels differ in places: FORM_LINK_NAME gives "FORM", RECALL gives
	 * "RECALLREQUEST" and APPROVAL_DISPLAY_FIELDS gives "DISPLAYFIELDS".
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
		EXECUTEON("executeon");

		private String label;

		public String getLabel() {
			return this.label;
		}

		private APPWORKFLOW(String label) {
			this.label = removeSpace(label.toUpperCase());
		}
	}
	
	public enum APPCUSTOMIZATION
 	{
		STYLE("iconsstyle",null);

 		private String label;
 		private String key;
 		
 		/**
 		 * Normalizes at read time instead of in the constructor, so STYLE stores "iconsstyle" but
 		 * getLabel returns "ICONSSTYLE".
 		 */
 		public String getLabel()
 		{
 			return removeSpace(this.label.toUpperCase());
 		}
 		
 		public String getKey()
 		{
 			return this.label;
 		}
 		
 		private APPCUSTOMIZATION(String label, String key)
 		{
 			this.label = label;
 			this.key = key;
 		}
 	}
 	
 	/**
 	 * Labels normalized in the constructor to "PREFERENCE" and "PLACEMENT".
 	 */
 	public enum LOGO
 	{
 		PREFERENCE("preference"),
 		PLACEMENT("placement");
 		
 		private String label;
 		
 		public String getLabel()
 		{
 			return this.label.toUpperCase();
 		}
 		
 		private LOGO(String label)
 		{
 			this.label = removeSpace(label.toUpperCase());
 		}
 	}
 	
 	/**
 	 * Two-word labels lose their space: "background color" becomes "BACKGROUNDCOLOR", which
 	 * matches the key convertAttributeTree builds from the same words.
 	 */
 	public enum APP_ICON
 	{
 		NAME("name"),
 		TYPE("type"),
 		BACKGROUND_COLOR("background color"),
 		FOREGROUND_COLOR("foreground color");
 		
 		private String label;
 		
 		public String getLabel()
 		{
 			return this.label.toUpperCase();
 		}
 		
 		private APP_ICON(String label)
 		{
 			this.label = removeSpace(label.toUpperCase());
 		}
 	}
 	
 	/**
 	 * Strips spaces but does not uppercase, so "sub menu color" is stored and returned as
 	 * "submenucolor", unlike the uppercase LABEL values that convertAttributeTree produces.
 	 */
 	public enum CUSTOM_COLORS
 	{
 		BRANDCOLOR("brand color"),
 		HEADERCOLOR("header color"),
 		MENUCOLOR("menu color"),
 		SUBMENUCOLOR("sub menu color"),
 		DARKMODECOLOR("dark mode color");
 		
 		private String label;
 		
 		public String getLabel()
 		{
 			return this.label; 
 		}
 		
 		private CUSTOM_COLORS(String label)
 		{
 			this.label = removeSpace(label);
 		}
 	}
 	
 	
 	
   /**
    * Reads one attribute node whose first child holds the label tokens and whose second holds the
    * content. Both children are dereferenced, so a node with fewer than two children, or a content
    * tree with no child, ends in an exception.
    */
   public static HashMap<String, Object> convertAttributeTree(CommonTree attributeTree)
	{
	   HashMap<String, Object> toReturn = new HashMap<>();
	   String key = "";
	   Object value = null;
		
		CommonTree lableTree = (CommonTree) attributeTree.getChild(0); //it will be a lable tree
		CommonTree lableContentTree = (CommonTree) attributeTree.getChild(1); //it will be a lable content tree
		
		// Token texts are joined with no separator and then trimmed. For example, children
		// "display" and " name" give "display name", which is stored as DISPLAYNAME. A label tree
		// with no children gives an empty key.
		for(int i = 0; i < lableTree.getChildCount(); i++)
		{
			key = key + lableTree.getChild(i).getText();
		}
		
		key = key.trim();
		// Stores the content node itself, not its text, so a collection can still be walked from
		// it. If the content tree has no child, this value is null and the getType call below then
		// throws.
		value = (CommonTree) lableContentTree.getChild(0); // this child will be the content or collection
		// Uses the same uppercasing and removeSpace as the enum constructors. Only spaces and NUL
		// characters are removed, so underscores and tabs stay in the key.
		toReturn.put(LABEL, removeSpace(key.toUpperCase()));
		toReturn.put(LABELCONTENT, value);
		// The line of the attribute node itself, stored as a boxed Integer.
		toReturn.put(LINE_NUM,attributeTree.getLine());
		// The token type of the same content node stored under LABELCONTENT, so both entries
		// describe one subtree.
		toReturn.put(CONTENTLEXERTYPE, ((CommonTree)lableContentTree.getChild(0)).getType());
		
		return toReturn;
	}

  /**
   * Returns one map per child, keyed by its normalized label. Two attributes with the same label
   * leave only the later one, an empty tree gives an empty map, and the HashMap does not keep
   * source order.
   */
  public static HashMap<String,HashMap<String,Object>> getProperties(CommonTree attributesTree)
  	{
  	   HashMap<String,HashMap<String,Object>> toReturn = new HashMap<String, HashMap<String,Object>>();
  	   
  	   for(int i = 0; i < attributesTree.getChildCount(); i++)
  	   {
  	      CommonTree attributeTree = (CommonTree)attributesTree.getChild(i);
  	      HashMap<String,Object> eachAttributeProp = convertAttributeTree(attributeTree);
  	      
  	      toReturn.put(eachAttributeProp.get("LABEL").toString(), eachAttributeProp);
  	   }
  	   
  	   return toReturn;
  	}
   
   /**
    * Removes only ' ' and '\0', keeping tabs, newlines and case: "sub menu color" becomes
    * "submenucolor", and an empty string returns an empty string. A null argument throws
    * NullPointerException from toCharArray.
    */
   public static String removeSpace(String str)
	{
		String toReturn = "";
		
		for(char i : str.toCharArray())
		{
			if(i != ' ' && i != '\0')
				toReturn = toReturn + i;
		}
		
		return toReturn;
	}
   
 /**
  * getLabel returns the lowercase label as stored, with no normalization, so "organizationid"
  * stays lowercase.
  */
 public enum THIRD_PARTY_FORM_PROPS
	{
	SERVICE_NAME("service", "setServiceName", String.class),
	MODULE_NAME("module", "setModuleName", String.class),
	CONNECTION_NAME("connectionname", "setConnectionLinkName", String.class),
	ORGANIZATION_ID("organizationid", "setOrganizationId", String.class);

	private final String label;
	private final String methodName;
	private final Class dataType;

	private THIRD_PARTY_FORM_PROPS(String label, String methodName, Class dataType) {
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
	 * Ignores case, so "SERVICE" and "service" both return SERVICE_NAME; a null key returns null.
	 */
	public static THIRD_PARTY_FORM_PROPS getKey(String key)
	{
		for(THIRD_PARTY_FORM_PROPS enumIntegKey:THIRD_PARTY_FORM_PROPS.values()){
			if(enumIntegKey.getLabel().equalsIgnoreCase(key)){
				return enumIntegKey;
			}
		}

		return null;
	}
}

   /**
    * Labels are kept exactly as passed, lowercase, e.g. ZIA_TYPE gives "fieldtype" and CRITERIA
    * gives "trainingcriteria".
    */
   public enum ZIA_PROPERTIES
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
   						this.label = labelName;
   					}
   					
   					public String getLabel()
   					{
   						return this.label;
   					}
   				}
   					 
   /**
    * Pairs a numeric type (1 to 5) and a type name with two integer lists. Unlike FIELD_PROPERTY,
    * the lists are stored as passed and not wrapped read-only.
    */
   public enum ZIA_TYPES
   				{				
   					PREDICTION(1, "Prediction",Fields.supportedPredictionFieldTypes,Fields.supportedPredictionDependentFieldTypes),
   					SENTIMENT(2, "SentimentAnalysis", Collections.singletonList(29),Arrays.asList(1, 3)),
   					KEYWORD_EXTRACTOR(3, "KeywordExtractor", Collections.singletonList(3),Arrays.asList(1, 3)),
   					OCR(4, "OCR", Fields.supportedOCRFieldTypes,Arrays.asList(20,18)),  //20 stands for FIELD_TYPE_IMAGE_INT -- 18 for file upload
   					OBJECT_DETECTION(5, "ObjectDetection",Fields.supportedODFieldTypes,Collections.singletonList(20));
   					private int type;
   					private String typeName;
   					private List<Integer> allowedCompTypes;
   					private List<Integer> allowedBaseCompTypes;
   					private ZIA_TYPES(int type, String typeName, List<Integer> allowedCompTypes,List<Integer> allowedBaseCompTypes)
   					{
   						this.type = type;
   						this.typeName = typeName;
   						this.allowedCompTypes = allowedCompTypes;
   						this.allowedBaseCompTypes = allowedBaseCompTypes;
   					}

   					public int getType()
   					{
   						return this.type;
   					}
   					
   					public String getTypeName()
   					{
   						return this.typeName;
   					}
   					
   					public List<Integer> getAllowedCompTypes()
   					{
   						return this.allowedCompTypes;
   					}
   					
   					public List<Integer> getAllowedBaseCompTypes()
   					{
   						return this.allowedBaseCompTypes;
   					}
   					
   					/**
   					 * getZiaType(4) returns OCR; any number outside 1 to 5, such as 0 or 6,
   					 * returns null.
   					 */
   					public static ZIA_TYPES getZiaType(int type)
   					{
   						for(ZIA_TYPES ziaType : ZIA_TYPES.values())
   						{
   							if(ziaType.getType() == type)
   							{
   								return ziaType;
   							}
   						}
   						return null;
   					}
   					
   					/**
   					 * Exact, case-sensitive match on the type name: "OCR" returns OCR, while "ocr"
   					 * and null return null.
   					 */
   					public static ZIA_TYPES getZiaType(String typeName)
   					{
   						for(ZIA_TYPES ziaType : ZIA_TYPES.values())
   						{
   							if(ziaType.getTypeName().equals(typeName))
   							{
   								return ziaType;
   							}
   						}
   						return null;
   					}
   				}

	/**
	 * Unlike SHARINGRULES, keeps the camelCase label. getField compares exactly against
	 * "sharedFromType", while getLabel returns "SHAREDFROMTYPE", so the two forms cannot be
	 * swapped.
	 */
	public enum SHARING_RULES_FIELDS
	{
		FORMDISPLAYNAME("form", String.class, Collections.singletonList(756), "", "setFormName", null),
		SHAREDFROMTYPE("sharedFromType", String.class, Collections.singletonList(756), "", "setSharedFromType", null),
		SHAREDTOTYPE("sharedToType", String.class, Collections.singletonList(756), "", "setSharedToType", null),
		LEVELOFACCESS("levelOfAccess", String.class, Collections.singletonList(756), "", "setLevelOfAccess", null),
		SHAREDFROM("sharedFrom", String.class, Collections.singletonList(756), "", "setSharedFromName", null),
		SHAREDTO("sharedTo", String.class, Collections.singletonList(756), "", "setSharedToName", null);

		private String label;
		private Class dataType;
		private List<Integer> allowedLexerType;
		private String regex;
		private String methodName;
		private List<Integer> allowedFieldCompType;

		public List<Integer> getAllowedFieldCompType() {
			return allowedFieldCompType;
		}

		public String getLabel()
		{
			return this.label.toUpperCase();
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
		
		private SHARING_RULES_FIELDS(String label, Class dataType, List<Integer> allowedLexerType, String regex, String methodName, List<Integer> allowedFieldCompType)
		{
			this.label = label;
			this.dataType = dataType;
			this.allowedLexerType = allowedLexerType != null ? Collections.unmodifiableList(allowedLexerType):allowedLexerType;
			this.regex = regex;
			this.methodName = methodName;
			this.allowedFieldCompType = allowedFieldCompType != null ? Collections.unmodifiableList(allowedFieldCompType):allowedFieldCompType;

		}
		
		/**
		 * A null or uppercase label returns null; only the camelCase form stored in the constant
		 * matches.
		 */
		public static SHARING_RULES_FIELDS getField(String label)
		{
			for (SHARING_RULES_FIELDS eachField : SHARING_RULES_FIELDS.values())
			{
				if (eachField.label.equals(label))
				{
					return eachField; 
				}
			}
			
			return null; //if the field string is not a valid field string
		}
	}

/**
 * No removeSpace here, and none is needed: getLabel returns "REPORT" and "ALL_REPORTS", keeping
 * the underscore.
 */
public enum CONTEXTUAL_MESSAGES
{
REPORT("report"),
ALL_REPORTS("all_reports");

private String label;

private CONTEXTUAL_MESSAGES(String label)
{
	this.label = label;
}

  public String getLabel()
  {
    return this.label.toUpperCase();
  }
}

	/**
	 * Has no label getter and is read only through getProperty, which ignores case, so
	 * "DISPLAYNAME" returns DISPLAY_NAME. PERMISSIONS and CUSTOM_CONNECTOR have a null data type,
	 * and CUSTOM_CONNECTOR also has a null setter.
	 */
	public enum CONNECTION_PROPERTIES
	{
	   DISPLAY_NAME("displayName",String.class,"setDisplayName"),
	   SERVICE_VERSION("service_version",String.class,"setConnector"),
	   IS_USER_BASED("useraccess",boolean.class,"setUserBased"),
	   CONNECTOR("connector",String.class,"setConnector"),
	   PERMISSIONS("permissions",null,"setConnectedScopes"),
		  CUSTOM_CONNECTOR("customconnector",null,null);
	   
	   
	   private String label;
	   private Class dataType;
	   private String methodName;
	   
	   private CONNECTION_PROPERTIES(String label,Class dataType,String methodName)
	   {
	      this.label = label;
	      this.dataType = dataType;
	      this.methodName = methodName;
	   }
	   
	   public static CONNECTION_PROPERTIES getProperty(String label)
	   {
	      for(CONNECTION_PROPERTIES property:CONNECTION_PROPERTIES.values())
	      {
	         if(property.label.equalsIgnoreCase(label))
	         {
	            return property;
	         }
	      }
	      return null;
	   }
	   
	   public Class getDataType()
	   {
	      return dataType;
	   }
	   
	   public String getMethodName()
	   {
	      return methodName;
	   }
	}

   /**
    * AUTH_TYPE and CONFIGURATIONS carry an empty string as their method name, which differs from
    * the null used elsewhere when a caller tests for null.
    */
   public enum CONNECTOR_PROPERTIES
   {
	   DISPLAY_NAME("displayname",String.class,"setDisplayName"),
	   DESCRIPTION("description",String.class,"setDescription"),
	   AUTH_TYPE("authtype",String.class,""),
	   CONFIGURATIONS("configurations",null,"");
	   
	   private String label;
	   private Class dataType;
	   private String methodName;
	   
	   private CONNECTOR_PROPERTIES(String label,Class dataType,String methodName)
	   {
	      this.label = label;
	      this.dataType = dataType;
	      this.methodName = methodName;
	   }
	   
	   public static CONNECTOR_PROPERTIES getProperty(String label)
	   {
	      for(CONNECTOR_PROPERTIES property:CONNECTOR_PROPERTIES.values())
	      {
	         if(property.label.equalsIgnoreCase(label))
	         {
	            return property;
	         }
	      }
	      return null;
	   }
	   
	   public Class getDataType()
	   {
	      return dataType;
	   }
	   
	   public String getMethodName()
	   {
	      return methodName;
	   }
   }


	/**
	 * Three chained constructors let each entry set only the flags it needs; flags left out stay
	 * at the boolean default, false.
	 */
	public enum CONNECTOR_CONFIGURATIONS
	{
		PERMISSIONS("permissions", null, null),
		PARAMETERS("parameters", null, null),CLIENT_ID("clientid",String.class,"setClientId",true),
		CLIENT_SECRET("clientsecret",String.class,"setClientSecret",true),CONSUMER_KEY("consumerkey",String.class,"setClientId",true),
		CONSUMER_SECRET("consumersecret",String.class,"setClientSecret",true),AUTHORIZE_URL("authorizeurl",String.class,"setAuthorizeUrl",true),
		TOKEN_URL("tokenurl",String.class,"setAccessTokenUrl",true),REFRESH_TOKEN_URL("refreshtokenurl",String.class,"setRefreshTokenUrl",true),
		REQUEST_TOKEN_URL("requesttokenurl",String.class,"setRefreshTokenUrl",true),REVOKE_TOKEN_URL("revoketokenurl",String.class,"setRevokeTokenUrl",true),
		/**
		 * The last four entries pass true for both flags, and their third argument is a snake_case
		 * string such as "scope_delimiter" rather than a setter name; getMethodName returns it
		 * unchanged.
		 */
		PERMISSION_DELIMITER("permissiondelimiter",null, "scope_delimiter",true,true),EXPIRY_TIME("expirytime",null, "expiry_time",true,true),
		BEARER_NAME("bearername",null, "bearer_name",true,true),GRANT_TYPE("granttype",null, "grant_type",true,true);

		private String label;
		private Class dataType;
		private String methodName;
		private boolean isOAuth2Config;
		private boolean isDynamicOAuthConfig;

		/**
		 * PERMISSIONS and PARAMETERS use only this constructor, so both report false from
		 * isOAuth2Config and isDynamicOAuthConfig and have null type and method.
		 */
		private CONNECTOR_CONFIGURATIONS(String label, Class dataType, String methodName) {
			this.label = label;
			this.dataType = dataType;
			this.methodName = methodName;
		}

		/**
		 * Delegates to the three-argument form first, so label, type and method are set before the
		 * flag.
		 */
		private CONNECTOR_CONFIGURATIONS(String label, Class dataType, String methodName, boolean isOAuth2Config) {
			this(label, dataType, methodName);
			this.isOAuth2Config = isOAuth2Config;
		}

		private CONNECTOR_CONFIGURATIONS(String label, Class dataType, String methodName, boolean isOAuth2Config, boolean isDynamicOAuthConfig) {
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
	 * "data type" keeps its space. getProperty ignores case but not spaces, so "DATA TYPE" matches
	 * DATA_TYPE while "DATATYPE" returns null.
	 */
	public enum CONNECTOR_AUTH_PARAMS
	{
	   DISPLAY_NAME("displayname"),
	   KEY("key"),
	   LOCATION("location"),
	   MANDATORY("mandatory"),
	   DATA_TYPE("data type"), VISIBILITY("visibility");
	   
	   private String label;
	   
	   private CONNECTOR_AUTH_PARAMS(String label)
	   {
	      this.label = label;
	   }
	   
	   public String getLabel()
	   {
	      return this.label;
	   }
	   
	   public static CONNECTOR_AUTH_PARAMS getProperty(String label)
	      {
	         for(CONNECTOR_AUTH_PARAMS property:CONNECTOR_AUTH_PARAMS.values())
	         {
	            if(property.label.equalsIgnoreCase(label))
	            {
	               return property;
	            }
	         }
	         return null;
	      }
	}

	/**
	 * Lookup by getProperty ignores case; SYSTEM_CONNECTION has a null setter name, unlike the
	 * other three entries.
	 */
	public enum DATASOURCE_PROPERTIES
	   {
	      DISPLAY_NAME("displayName",String.class,"setDisplayName"),
	      MODULE("module",String.class,"setApiLinkName"),
	      CONNECTION("connection",String.class,"setConnectionLinkName"),
		  SYSTEM_CONNECTION("systemConnection",String.class,null);

	      private String label;
	      private Class dataType;
	      private String methodName;
	      private DATASOURCE_PROPERTIES(String label,Class dataType,String methodName)
	      {
	         this.label = label;
	         this.dataType = dataType;
	         this.methodName = methodName;
	      }
	      
	      public static DATASOURCE_PROPERTIES getProperty(String label)
	      {
	         for(DATASOURCE_PROPERTIES property:DATASOURCE_PROPERTIES.values())
	         {
	            if(property.label.equalsIgnoreCase(label))
	            {
	               return property;
	            }
	         }
	         return null;
	      }
	      
	      public Class getDataType()
	      {
	         return dataType;
	      }
	      
	      public String getMethodName()
	      {
	         return methodName;
	      }
	   }

/**
 * Only VALUES carries a list of supported field types; every other entry passes null.
 */
public enum DATASOURCE_FIELD_PROPERTIES
{
	DISPLAY_NAME("displayName",String.class,"setDisplayName",null),
	IS_SYSTEM_FIELD("systemField",boolean.class,"setSystemField",null),
	IS_IDENTIFIER_FIELD("primary",boolean.class,"setIdentifier",null),
	IS_REPORT_ONLY_FIELD("reportOnly", boolean.class, "setReportOnlyField", null),
	SEARCH_OPERATORS("searchOperators",null,null,null),
	/**
	 * Double-brace initialization creates an anonymous ArrayList subclass holding 13 and 29.
	 */
	VALUES("values",null,null,new ArrayList<Integer>() {
		{
			add(13);
			add(29);
		}
	}),
	SOURCE_FIELD_NAME("sourceFieldName",String.class,"setApiLinkName",null);

	private String label;
	private Class dataType;
	private String methodName;
	private ArrayList<Integer> supportedFieldTypes;
	private DATASOURCE_FIELD_PROPERTIES(String label,Class dataType,String methodName,ArrayList<Integer> supportedFieldTypes)
	{
		this.label = label;
		this.dataType = dataType;
		this.methodName = methodName;
		this.supportedFieldTypes = supportedFieldTypes;
	}

	public static DATASOURCE_FIELD_PROPERTIES getProperty(String label)
	{
		for(DATASOURCE_FIELD_PROPERTIES property:DATASOURCE_FIELD_PROPERTIES.values())
		{
			if(property.label.equalsIgnoreCase(label))
			{
				return property;
			}
		}
		return null;
	}

	public Class getDataType()
	{
		return dataType;
	}

	public String getMethodName()
	{
		return methodName;
	}

	/**
	 * Returns the stored list itself, not a read-only view. Each enum constant is a single
	 * instance, so a change made by one caller is seen by every later caller.
	 */
	public ArrayList<Integer> getSupportedFieldTypes()
	{
		return supportedFieldTypes;
	}

}

   /**
    * Labels normalized in the constructor to "CONTENT" and "DISABLED"; getLabel uppercases again
    * with no effect.
    */
   public enum CUSTOM_CSS
 	{
 		CONTENT("content"),
 		DISABLED("disabled");
 		
 		private String label;
 		
 		public String getLabel()
 		{
 			return this.label.toUpperCase();
 		}
 		
 		private CUSTOM_CSS(String label)
 		{
 			this.label = removeSpace(label.toUpperCase());
 		}
 	}

}
