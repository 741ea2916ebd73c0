/*
 * Defines the fixed vocabulary the package-patch code shares: enums that tie each component kind
 * and sub-kind to an int code and a display string, plus string constants used as JSON keys and
 * .json file names. PackageComponentTypes also carries a table name, a column name and an isHeavy
 * flag for each kind. Stored codes and labels turn back into constants through linear scans of
 * values(), which throw IllegalArgumentException on no match, while DeviceType.getDeviceType
 * returns null instead. Static helpers classify component types by device, hidden flag, listing
 * key and role key, and return ordered type lists for deletion and for the sandbox and platform
 * sets, each list built fresh per call. No method depends on another having been called first.
 */
package com.zoho.creator.packages.v2.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PackageConstants 
{
	/**
	 * Dependency, ViewerType, TrackerMode and FeatureSetType carry no codes; name() and ordinal()
	 * are their only values, so reordering or inserting a constant changes ordinal() for every
	 * constant after it.
	 */
	public enum Dependency
	{
		REFLECTIVE,
		UNREFLECTIVE,
		DELETION
	}
	public enum ViewerType
	{
		HIERARCHIAL,
		PLOT,
		SOLUTION
	}
	public enum TrackerMode
	{
		ADLM,
		CUSTOM
	}
	public enum FeatureSetType
	{
		APPFEATURESET,
		SERVICEFEATURESET,
		CUSTOMFEATURESET
	}
	
	/**
	 * Each constant holds a unique int code used by fromValue(int), a display label matched by
	 * fromValue(String), a table and column name pair, and an isHeavy flag. Codes run in blocks by
	 * hundreds: 1–15 app-level items, 101–103 sections, 201–209 form parts, 301–303 views, 401–403
	 * reports, 501–503 pages, 601–608 workflows, 701–706 roles and profiles, 1001–1012 service
	 * items. Table names repeat: fourteen constants share App_Property_Tracking with
	 * APPLICATION_ID, so the pair alone does not identify a type.
	 */
	public enum PackageComponentTypes
	{
		THEMEWEB(1,"Theme Web","App_Property_Tracking","APPLICATION_ID",false),	
		THEMEMOBILE(2,"Theme Mobile","App_Property_Tracking","APPLICATION_ID",false),
		THEMETABLET(3,"Theme Tablet","App_Property_Tracking","APPLICATION_ID",false),
		APPICON(4,"App Icon","App_Property_Tracking","APPLICATION_ID",false),
		DATETIMESETTINGS(5,"Datetime Settings","App_Property_Tracking","APPLICATION_ID",false),
		SIGNINSETTINGS(6,"SignIn Settings","App_Property_Tracking","APPLICATION_ID",false),
		SECTIONORDERWEB(7,"Section Order Web","App_Property_Tracking","APPLICATION_ID",false),
		SECTIONORDERMOBILE(8,"Section Order Mobile","App_Property_Tracking","APPLICATION_ID",false),
		SECTIONORDERTABLET(9,"Section Order Tablet","App_Property_Tracking","APPLICATION_ID",false),
		LOCALIZATIONSELECTION(10,"Language Selection","App_Property_Tracking","APPLICATION_ID",false),
		LOCALIZATIONADDITION(11,"Language Addition","Application_Languages","LANGUAGE_ID",true),
		CONNECTION(12,"Connection","Connection_Details","CONNECTION_ID",false),
		WIDGET(13,"Widget","Application_Widgets","WIDGET_ID",false),
		ICON(14,"Icon","App_Property_Tracking","APPLICATION_ID",false),
		CONTEXTUALMESSAGES(15,"Contextual Messages","Custom_Messages","MESSAGE_ID",true),
		SECTION(101,"Section","Application_Section","SECTION_ID",false),
		MOBILESECTION(102,"Mobile Section","Application_Section","SECTION_ID",false),
		TABLETSECTION(103,"Tablet Section","Application_Section","SECTION_ID",false),
		FORM(201,"Form","Page_Component","PAGE_COMPONENT_ID",false),
		FORMFIELD(202,"Form Field","Form_Component","FORM_COMPONENT_ID",false),
		FORMBUTTON(203,"Form Button","Form_Button","BUTTON_ID",false),
		FORMMOBILECONFIGURATION(204,"Form Mobile Configuration","Form_Device_Config","FORM_DEVICE_CONFIG_ID",false),
		FORMTABLETCONFIGURATION(205,"Form Tablet Configuration","Form_Device_Config","FORM_DEVICE_CONFIG_ID",false),
		FORMRECORDSUMMARY(206,"Form Record Summary","Template_Config","TEMPLATE_ID",false),
		FORMFIELDORDER(207,"Form Field Order","Form_Component_Order_Tracking","FORM_ID",true),
		FORMBUTTONORDER(208,"Form Button Order","Form_Component_Order_Tracking","FORM_ID",false),
		BLUEPRINT_ORDER(209,"BluePrint Order","Form_Component_Order_Tracking","FORM_ID",false),
		VIEW(301,"View","Page_Component","PAGE_COMPONENT_ID",true),
		VIEWMOBILECONFIGURATION(302,"View Mobile Configuration","View_Device_Config","VIEW_DEVICE_CONFIG_ID",true),
		VIEWTABLETCONFIGURATION(303,"View Tablet Configuration","View_Device_Config","VIEW_DEVICE_CONFIG_ID",true),
		REPORT(401,"Report","Page_Component","PAGE_COMPONENT_ID",true),
		REPORTMOBILECONFIGURATION(402,"Report Mobile Configuration","ZC_Report_Device_Config","ZC_REPORT_DEVICE_CONFIG_ID",false),
		REPORTTABLETCONFIGURATION(403,"Report Tablet Configuration","ZC_Report_Device_Config","ZC_REPORT_DEVICE_CONFIG_ID",false),
		PAGE(501,"Page","Page_Component","PAGE_COMPONENT_ID",true),
		PAGEMOBILECONFIGURATION(502,"Page Mobile Configuration","Page_Device_Config","DEVICE_CONFIG_ID",false),
		PAGETABLETCONFIGURATION(503,"Page Tablet Configuration","Page_Device_Config","DEVICE_CONFIG_ID",false),
		FORMWORKFLOW(601,"Form Workflow","App_Workflows","WORKFLOW_ID",true),
		SCHEDULE_WORKFLOW(602,"Schedule Workflow","App_Workflows","WORKFLOW_ID",true),
		APPROVAL_WORKFLOW(603,"Approval Workflow","Approval","APPROVAL_ID",true),
		PAYMENT_WORKFLOW(604,"Payment Workflow","App_Workflows","WORKFLOW_ID",true),
		REPORT_WORKFLOW(605,"Report Workflow","App_Workflows","WORKFLOW_ID",true),
		FUNCTION(606,"Function","Custom_Workflow","FUNCTION_ID",true),
		BLUEPRINT_WORKFLOW(607,"BluePrint Workflow","Blueprint","BLUEPRINT_ID",true),
		TRANSITION(608,"Transition","Transition","TRANSITION_ID",false),
		USER_PROFILE(701,"User Profile","Profiles","PROFILE_ID",false),
		ROLE(702,"Role","Roles","ROLE_ID",false),
		DATASHARINGRULE(703,"Data Sharing Rule","Sharing_Rules","SHARING_RULE_ID",false),
		CUSTOMERPORTAL(704,"Cutomer Portal","Customer_Portals","PORTAL_ID",false),
		PORTAL_PROFILE(705,"Portal Profile","Profiles","PROFILE_ID",false),
		ROLE_STATUS(706,"Role Hierarchy","App_Property_Tracking","APPLICATION_ID",false),
		FEATURE(1001,"Feature","Service_Feature","SERVICE_FEATURE_ID",false),
		LIMIT(1002,"Limit","Service_Limit","SERVICE_LIMIT_ID",false),
		PLAN(1003,"Pricing","Service_Plan","SERVICE_PLAN_ID",false),
		EMAILTEMPLATE(1004, "Email Template","Service_Template","SERVICE_TEMPLATE_ID", false),	
		SOLUTIONBRANDING(1005, "Solution Branding","Service_Branding","SERVICE_ID", false),	
		SIGNUPHANDLER(1006, "Signup Handler","Service_Handler_Functions","APPLICATION_ID", false),
		PAYMENTHANDLER(1007, "Payment Handler","Service_Handler_Functions","APPLICATION_ID", false),
		PREFERENCES(1008, "Preferences","Service_Setting","SERVICE_ID",false),
		CUSTOMLAYOUT(1009, "Custom Layout","Service_Live","SERVICE_LIVE_ID",false),
		API(1010, "Api","Service_Api","SERVICE_API_ID",false),
		SOLUTIONNAME(1011,"Solution Name","App_Property_Tracking","APPLICATION_ID",false),
		PLANORDER(1012,"Plan Order","App_Property_Tracking","APPLICATION_ID",false);
		
		
		private final int intValue;
		private final String stringValue;
		private final String tableName;
		private final String columnName;
		/**
		 * Fifteen constants set this, VIEW and both its device configurations among them, but of
		 * the report types only REPORT itself; here it is only stored and read back through
		 * isHeavy().
		 */
		private final boolean isHeavy;
		
		PackageComponentTypes(int intValue, String stringValue, String tableName, String colunmName, boolean isHeavy)
		{
			this.intValue = intValue;
			this.stringValue = stringValue;
			this.tableName =tableName;
			this.columnName = colunmName;
			this.isHeavy = isHeavy;
		}
		
		public int getIntValue()
		{
			return intValue;
		}
		
		public String getStringValue()
		{
			return stringValue;
		}
		
		public String getTableName()
		{
			return tableName;
		}
		
		public String getColumnName()
		{
			return columnName;
		}
		
		public boolean isHeavy()
		{
			return isHeavy;
		}
		
		/**
		 * Scans values() on each call. Codes are unique, so at most one constant matches, and an
		 * unknown code such as 4000 throws IllegalArgumentException rather than returning null.
		 */
		public static PackageComponentTypes fromValue(int value)
		{
	        for (PackageComponentTypes componentType : values())
	        {
	            if (componentType.intValue == value)
	            {
	                return componentType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid PackageComponentType: " + value);
	    }
		
		/**
		 * Matches the display label ignoring case, so "form field" gives FORMFIELD; the constant
		 * name "FORMFIELD" does not match here and needs getFromEnumName. A null value never
		 * matches, because equalsIgnoreCase(null) is false, so it ends in the same
		 * IllegalArgumentException.
		 */
		public static PackageComponentTypes fromValue(String value)
		{
	        for (PackageComponentTypes componentType : values())
	        {
	            if (componentType.stringValue.equalsIgnoreCase(value))
	            {
	                return componentType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid PackageComponentType: " + value);
	    }
		/**
		 * Builds the list anew on every call and tests membership with equals, giving true for the
		 * eleven distinct theme, icon, section-order, language-selection, date-time and sign-in
		 * types listed. ROLE_STATUS, SOLUTIONNAME and PLANORDER are also stored against
		 * App_Property_Tracking yet return false, and so does a null argument.
		 */
		public static boolean isAppIDBasedComponent(PackageComponentTypes type) {

			List<PackageComponentTypes> components = new ArrayList<PackageComponentTypes>();
			components.add(PackageComponentTypes.LOCALIZATIONSELECTION);
			components.add(PackageComponentTypes.LOCALIZATIONSELECTION);
			components.add(PackageComponentTypes.SECTIONORDERWEB);
			components.add(PackageComponentTypes.SECTIONORDERMOBILE);
			components.add(PackageComponentTypes.SECTIONORDERTABLET);
			components.add(PackageComponentTypes.THEMEWEB);
			components.add(PackageComponentTypes.THEMETABLET);
			components.add(PackageComponentTypes.THEMEMOBILE);
			components.add(PackageComponentTypes.ICON);
			components.add(PackageComponentTypes.APPICON);
			components.add(PackageComponentTypes.DATETIMESETTINGS);
			components.add(PackageComponentTypes.SIGNINSETTINGS);
		
			if(components.contains(type)) {
				return true;
			}
			return false;
		}
		/**
		 * The three labels fall through to the one assignment; with no default, every other type
		 * keeps false. A null argument throws NullPointerException at the switch.
		 */
		public static boolean isUserComps(PackageComponentTypes type) {
			boolean isUserComps=false;
			switch(type) {
			case ROLE:
			case PORTAL_PROFILE:
			case USER_PROFILE:
				isUserComps=true;
			}
			return isUserComps;
		}		
		
		/**
		 * Compares with the Java constant name exactly and case-sensitively: "FORMFIELD" resolves,
		 * while "Form Field" and "formfield" throw IllegalArgumentException.
		 */
		public static PackageComponentTypes getFromEnumName(String name)
		{
	        for (PackageComponentTypes componentType : values())
	        {
	            if (componentType.name().equals(name))
	            {
	                return componentType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid PackageComponentType: " + name);
	    }
	}
	
	/**
	 * Codes extend FORMWORKFLOW's 601 as 601 × 1000 + n, giving 601001–601003. All three constants
	 * carry the same label, so only the int code tells them apart, and this enum has no reverse
	 * lookup.
	 */
	public enum FormWorkflowType
	{
		FORM_EVENT_WORKFLOW(601001,"Form Event Workflow"),
		FORM_PREACTION(601002,"Form Event Workflow"),
		STATELESS_BUTTON_WORKFLOW(601003,"Form Event Workflow");
		
		private final int intValue;
		private final String stringValue;
		
		FormWorkflowType(int intValue, String stringValue)
		{
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		
		public int getIntValue()
		{
			return intValue;
		}
		
		public String getStringValue()
		{
			return stringValue;
		}
	}
	
	/**
	 * 602001 and 602002 follow the same × 1000 scheme under SCHEDULE_WORKFLOW's 602; a stored code
	 * has to be matched by scanning values().
	 */
	public enum ScheduleWorkflowType
	{
		FORM_DATE_WORKFLOW(602001,"Form Date Workflow"),
		CUSTOM_DATE_WORKFLOW(602002,"Custom Date Workflow");
		
		private final int intValue;
		private final String stringValue;
		
		ScheduleWorkflowType(int intValue, String stringValue)
		{
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		
		public int getIntValue()
		{
			return intValue;
		}
		
		public String getStringValue()
		{
			return stringValue;
		}
	}
	
	/**
	 * Button kinds are coded 203001–203004 under FORMBUTTON's 203.
	 */
	public enum FormButtonType
	{
		BUTTON_TYPE(203001,"Button"),
		SUBMIT_TYPE(203002,"Submit"),
		RESET_TYPE(203003,"Reset"),
		CANCEL_TYPE(203004,"Cancel");
		
		private final int intValue;
		private final String stringValue;
		
		FormButtonType(int intValue, String stringValue)
		{
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		
		public int getIntValue()
		{
			return intValue;
		}
		
		public String getStringValue()
		{
			return stringValue;
		}
	}
	
	/**
	 * intValue is the × 1000 code under FORMFIELD's 202 (OCR_FIELD, the 35th constant, is 202035)
	 * and is the key that fromValue and the field-set checks use. actualFieldValue, returned by
	 * getactualFieldValueValue, is a separate number. It repeats (DROPDOWN_FIELD and RADIO_FIELD
	 * are both 29, NUMBER_FIELD and OCR_FIELD both 5) and can be negative, so it cannot map back
	 * to one constant.
	 */
	public enum FormFieldTypes
	{
		NAME_FIELD(202001,"Name Field",33),
		EMAIL_FIELD(202002,"Email Field",4),
		ADDRESS_FIELD(202003,"Address Field",34),
		PHONENUMBER_FIELD(202004,"PhoneNumber Field",8),
		SINGLELINE_FIELD(202005,"SingleLine Field",1),
		MULTILINE_FIELD(202006,"Multiline Field",3),
		NUMBER_FIELD(202007,"Number Field",5),
		DATE_FIELD(202008,"Date Field",10),
		TIME_FIELD(202009,"Time Field",111),
		DROPDOWN_FIELD(202010,"DropDown Field",29),
		RADIO_FIELD(202011,"Radio Field",29),
		MULTISELECT_FIELD(202012,"MultiSelect Field",13),
		CHECKBOX_FIELD(202013,"CheckBox Field",9),
		DECISION_FIELD(202014,"Decision Field",9),
		RICHTEXT_FIELD(202015,"RichText Field",24),
		URL_FIELD(202016,"URL Field",21),
		IMAGE_FIELD(202017,"Image Field",20),
		PERCENT_FIELD(202018,"Percent Field",7),
		CURRENCY_FIELD(202019,"Currency Field",6),
		DECIMAL_FIELD(202020,"Decimal Field",19),
		DATETIME_FIELD(202021,"DateTime Field",22),
		SUBFORM_FIELD(202022,"Subform Field",23),
		LOOKUP_FIELD(202023,"Lookup Field",32),
		SIGNATURE_FIELD(202024,"Signature Field",36),
		FILEUPLOAD_FIELD(202025,"Fileupload Field",18),
		AUDIO_FIELD(202026,"Audio Field",137),
		VIDEO_FIELD(202027,"Video Field",138),
		AUTONUMBER_FIELD(202028,"AutoNumber Field",31),
		FORMULA_FIELD(202029,"Formula Field",15),
		SYSTEM_FIELD(202030,"System Field",0),
		SECTION_FIELD(202031,"Section Field",35),
		PLAINTEXT_FIELD(202032,"PlainText Field",14),
		USERS_FIELD(202033, "Users Field",30),
		INTEGRATION_FIELD(202034, "Integration Field",37),
		OCR_FIELD(202035,"OCR Field",5),
		OBJECTDETECTION_FIELD(202036,"ObjectDetection Field",4),
		KEYWORDEXTRACTOR_FIELD(202037,"KeywordExtractor Field",3),
		SETIMENTANALYZER_FIELD(202038,"Sentiment Field",2),
		PREDICTION_FIELD(202039,"Prediction Field",1),
		IPADDRESS(202040,"IP Address",-5),
		LOCATIONCAPTURE(202041,"Location Capture",-9),
		STAGE_FIELD(202042,"Stage Field",39);
		
		
		private int intValue;
		private final String stringValue;
        private final int actualFieldValue;
        /**
         * Enum static fields are initialised only after every constant is constructed, which lets
         * this array read the constants' codes. It holds 202035–202038; PREDICTION_FIELD, 202039,
         * is outside it.
         */
        private static final Integer[] ZIA_FIELDS_INTEGERS= {OCR_FIELD.getIntValue(),OBJECTDETECTION_FIELD.getIntValue(),KEYWORDEXTRACTOR_FIELD.getIntValue(),SETIMENTANALYZER_FIELD.getIntValue()};
		
		FormFieldTypes(int intValue,String stringValue, int actualFieldValue)
		{
				this.intValue = intValue;
				this.stringValue = stringValue;
		        this.actualFieldValue = actualFieldValue;
		}
		
		public int getIntValue()
		{
			return intValue;
		}
		
		public String getStringValue()
		{
			return stringValue;
		}
		public int getactualFieldValueValue()
		{
			return actualFieldValue;
		}
		/**
		 * Expects the 2020xx code, not actualFieldValue: fromValue(202010) gives DROPDOWN_FIELD,
		 * while fromValue(29) throws IllegalArgumentException.
		 */
		public static FormFieldTypes fromValue(int value)
		{
	        for (FormFieldTypes FormFieldType : values())
	        {
	            if (FormFieldType.intValue == value)
	            {
	                return FormFieldType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid FormFieldType: " + value);
	    }
		/**
		 * Wraps the shared array as a list on each call and compares with Integer.equals, so
		 * isZiaField(202036) is true while an actualFieldValue such as 4, or null, gives false.
		 */
		public static boolean isZiaField(Integer subType) 
		{
			return Arrays.asList(ZIA_FIELDS_INTEGERS).contains(subType);
    	}
   
		/**
		 * Returns a fixed-size view over ZIA_FIELDS_INTEGERS itself: add and remove throw
		 * UnsupportedOperationException, and set writes into the shared array, which changes later
		 * isZiaField results.
		 */
		public static List<Integer> getZiaFieldTypeInts()
		{
    		return Arrays.asList(ZIA_FIELDS_INTEGERS);
   
		}
		
	}
	
	/**
	 * Form kinds are coded 201001–201003 under FORM's 201.
	 */
	public enum FormType
	{
		FORM(201001,"Form"),
		INTEGRATION_FORM(201002,"Integration Form"),
		STATELESS_FORM(201003,"Stateless Form");

		private final int intValue;
		private final String stringValue;
		
		FormType(int intValue, String stringValue)
		{
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		
		public int getIntValue()
		{
			return intValue;
		}
		
		public String getStringValue()
		{
			return stringValue;
		}
	}
	
	/**
	 * Widget kinds are 13001 and 13002, that is WIDGET's 13 × 1000 + n.
	 */
	public enum WidgetType
	{
		INTERNAL_WIDGET(13001,"Internal Widget"),	
		EXTERNAL_WIDGET(13002,"External Widget");
		
		private final int intValue;
		private final String stringValue;
		
		WidgetType(int intValue, String stringValue)
		{
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		
		public int getIntValue()
		{
			return intValue;
		}
		
		public String getStringValue()
		{
			return stringValue;
		}
		
	}
	
	/**
	 * Codes 1, 2 and 3 are the ints that getPackageComponentTypeForDevice and
	 * getPackageComponentTypeForDeviceSection switch on.
	 */
	public enum DeviceType{
		WEB(1),
		MOBILE(2),
		TABLET(3);
		private final int intValue;
		private DeviceType(int type) {
			this.intValue=type;
		}
		public int getIntValue()
		{
			return intValue;
		}
		/**
		 * The == comparison unboxes type, so a null argument throws NullPointerException. An
		 * unmatched code such as 0 returns null instead of throwing like the fromValue lookups.
		 */
		public static DeviceType getDeviceType(Integer type) {
			for(DeviceType each : DeviceType.values()) {
				if (each.intValue == type) {
					return each;
				}
			}
			return null;
		}
	}
	
	
	
	/**
	 * Base forms, views, pages, reports, sections and SECTIONORDERWEB map to WEB; the mobile
	 * configuration, section and section-order types map to MOBILE, and the tablet ones to TABLET.
	 * Any other type also falls to WEB through the default, THEMEMOBILE and THEMETABLET included,
	 * so a non-null input never yields null. A null input throws NullPointerException at the
	 * switch.
	 */
	public static DeviceType getDeviceType(PackageComponentTypes packageComponentType) {
		DeviceType deviceType=null;
		
		switch(packageComponentType) {
			case FORM :
			case VIEW :
			case PAGE :
			case SECTION :
			case SECTIONORDERWEB :		
			case REPORT :
				deviceType=DeviceType.WEB;
				break;
			case FORMMOBILECONFIGURATION :
			case VIEWMOBILECONFIGURATION :
			case PAGEMOBILECONFIGURATION :
			case MOBILESECTION :
			case SECTIONORDERMOBILE :
			case REPORTMOBILECONFIGURATION : 
				deviceType=DeviceType.MOBILE;
				break;
			case FORMTABLETCONFIGURATION :
			case VIEWTABLETCONFIGURATION :
			case PAGETABLETCONFIGURATION :
			case TABLETSECTION :
			case SECTIONORDERTABLET :
			case REPORTTABLETCONFIGURATION :										
				deviceType=DeviceType.TABLET;
				break;
			default :
				deviceType=DeviceType.WEB;
				break;
				
		}
		return deviceType;
	}
	/**
	 * Returns 0 for the eight mobile and tablet configuration types of forms, views, pages and
	 * reports, and 1 for every other type, including MOBILESECTION and SECTIONORDERTABLET. The
	 * Integer local is unboxed to int on return.
	 */
	public static int isHidden (PackageComponentTypes pType) {
		Integer isHidden=1;
		switch (pType) {
		case FORMMOBILECONFIGURATION :
		case VIEWMOBILECONFIGURATION : 
		case PAGEMOBILECONFIGURATION :
		case REPORTMOBILECONFIGURATION : 
		case FORMTABLETCONFIGURATION :
		case VIEWTABLETCONFIGURATION :
		case PAGETABLETCONFIGURATION :
		case REPORTTABLETCONFIGURATION :
			isHidden=0;
			break;	
		default:
			break;
		}
		return isHidden;
	}
	/**
	 * intValue (0–4) is the stored code read by fromValue(int), stringValue the label read by
	 * fromValue(String), and htmlValue the display form, with span markup on ADDED, MODIFIED and
	 * DELETED only. sortOrder ranks ADDED 1, MODIFIED 2, DELETED 3, NONE 4 and RELATED 5, so an
	 * ascending sort puts ADDED first and RELATED last even though NONE has the lowest code.
	 * NONE's label is "Released".
	 */
	public enum PatchStatus
	{
		NONE(0,"Released","Released",4),
		ADDED(1,"Added","<span class='package_component_status_modified'>Added</span>",1),
		MODIFIED(2,"Modified","<span class='package_component_status_modified'>Modified</span>",2),
		DELETED(3,"Deleted","<span class='package_component_status_deleted'>Deleted</span>",3),
		RELATED(4,"Related","Related",5);
	
		private final int intValue;
		private final String stringValue;
		private final String htmlValue;
		private final int sortOrder;
		
		PatchStatus(int intValue, String stringValue, String htmlValue, int sortOrder)
		{
			this.intValue = intValue;
			this.stringValue = stringValue;
			this.htmlValue = htmlValue;
			this.sortOrder = sortOrder;
		}
		
		public int getIntValue()
		{
			return intValue;
		}
		
		public String getStringValue()
		{
			return stringValue;
		}
		
		public String getHtmlValue()
		{
			return htmlValue;
		}
		
		public int getSortOrder()
		{
			return sortOrder;
		}
		
		
		/**
		 * An unknown code such as 5 throws IllegalArgumentException.
		 */
		public static PatchStatus fromValue(int value)
		{
	        for (PatchStatus patchStatus : values())
	        {
	            if (patchStatus.intValue == value)
	            {
	                return patchStatus;
	            }
	        }
	        throw new IllegalArgumentException("Invalid patchStatus: " + value);
	    }
		
		/**
		 * Case-sensitive, unlike PackageComponentTypes.fromValue(String): "Released" gives NONE,
		 * while "released" and null throw IllegalArgumentException.
		 */
		public static PatchStatus fromValue(String value)
		{
	        for (PatchStatus patchStatus : values())
	        {
	            if (patchStatus.stringValue.equals(value))
	            {
	                return patchStatus;
	            }
	        }
	        throw new IllegalArgumentException("Invalid patchStatus: " + value);
	    }
	}
	public static final Long BLANKSECTIONID = -1L;
	/**
	 * Plain key strings and .json file names. Some values repeat under different names:
	 * DISPLAYNAME and DISPLAY_NAME are both "displayName", and STATUS and ROLESTATUS are both
	 * "status". Names and values also cross over: ROLE holds "roles" while ROLES holds "Role", so
	 * choose a constant by its value.
	 */
	public static final String VERSIONNUMBER="versionNumber";
	public static final String COMPONENTSJSON = "componentsJson";
	public static final String APPSTATEMAINTENANCEJSON = "AppStateMaintenance.json";
	public static final String APPJSONPATCHES = "AppJsonPatches.json";
	public static final String APPVERSIONCOMPONENTSJSON = "AppVersionComponentsJson.json";
	public static final String DEPENDENTDETAILS = "DependentDetails.json";
	public static final String LISTINGFORMAT = "ListingFormat.json";
	public static final String PATCHDATA = "PatchData.json";
	public static final String PUBLISHNOW = "publishNow";
	public static final String PUBLISHLATER = "publishLater";
	public static final String SCHEDULED = "scheduled";
	public static final String PUBLISHTYPE = "publishType";
	public static final String PACKAGEMETA = "packageMeta";
	public static final String NEWLINKNAME = "newLinkName";
	public static final String COMPONENT_TYPE = "componentType";
	public static final String OLDLINKNAME = "oldLinkName";
	public static final String FORMLINKNAME = "formLinkName";
	public static final String SUBFORMLINKNAME = "subFormLinkName";
	public static final String BLUEPRINTLINKNAME = "blueprintlinkName";
	public static final String DEVICE_TYPE = "deviceType";
	public static final String TARGETAPPID = "targetAppID";
	public static final String TARGETUSERZUID="zuid";
	public static final String TRANSFERTONAME="transferToName";
	/**
	 * These equal the display labels of the like-named PackageComponentTypes constants, so
	 * PackageComponentTypes.fromValue(MOBILESECTION) returns MOBILESECTION and fromValue(ROLES)
	 * returns ROLE. PAGECOMPONENT, FORMDETAILS, WORKFLOW, PROFILE and APPLICATIONPAGE match no
	 * label and would throw there.
	 */
	public static final String MOBILESECTION="Mobile Section";
	public static final String TABLETSECTION="Tablet Section";
	public static final String PAGECOMPONENT="PageComponent";		
	public static final String FORMFIELD="Form Field";
	public static final String FORMBUTTON="Form Button";
	public static final String FORMDETAILS = "FormDetails";
	public static final String FORMRECORDSUMMARY="Form Record Summary";
	public static final String WORKFLOW="Workflow";
	public static final String PROFILE="Profile";
	public static final String APPLICATIONPAGE="Application Page";
	public static final String SECTION="Section";
	public static final String ROLES = "Role";
	public static final String FUNCTION = "Function";
	public static final String RENAMEJSON = "renamepatch.json";
	public static final String SECTIONORDERJSON = "section_order_patch.json";
	public static final String SECTIONJSON = "section.json";
	public static final String ICONJSON = "iconpatch.json";
	public static final String SECTIONCOMPONENTORDERJSON = "section_component_order.json";
	public static final String FORMFIELDORDERJSON = "form_field_order.json";
	public static final String FORMBUTTONORDERJSON = "form_button_order.json";
	public static final String FORMCOMPONENTORDERJSON = "form_component_order.json";
	public static final String GENERALSETTINGSJSON = "general_Settings.json";
	public static final String ROLEUPDATIONJSON = "role_updation.json";
	public static final String DELETEDPATCHJSON = "deleted_patch.json";
	public static final String FORM = "form";
	public static final String SUBFORM = "subform";
	public static final String EMAILTEMPLATE = "email_template.json";
	public static final String DISPLAYNAME = "displayName";
	public static final String LINKNAME = "linkName";
	public static final String ISHIDDEN = "isHidden";
	public static final String SECTIONCOMPONENTS = "sectionComponents";
	public static final String COMPONENTNAME = "componentName";
	public static final String SEQUENCENUMBER = "sequenceNumber";
	public static final String FORMCOMPONENTS = "formComponents";
	public static final String DATEFORMAT = "dateFormat";
	public static final String TIMEZONE = "timeZone";
	public static final String ICONSETTINGS = "iconSettings";
	public static final String DATETIMESETTINGS = "dateTimeSettings";
	public static final String SIGNINSETTINGS = "signInSettings";
	public static final String FIELDS = "fields";
	public static final String FIELDSET = "fieldset";
	/**
	 * FORMWORKFLOWS through BLUEPRINTWF are the values getWfListingType returns; ROLE and
	 * ROLESTATUS further down are the two that getRolesTypes returns.
	 */
	public static final String WORKFLOWS = "workflows";
	public static final String FORMWORKFLOWS = "formworkflows"; 
	public static final String SCHEDULES = "schedules"; 
	public static final String APPROVALS = "approvals";
	public static final String PAYMENTWORKFLOWS = "paymentworkflows"; 
	public static final String REPORTWORKDLOW= "reportworkflows";
	public static final String BLUEPRINTWF= "blueprintworkflows";
	public static final String REPORTS = "reports";
	public static final String ORDER = "order";
	public static final String FORMBUTTONORDER = "formbuttonorder";
	public static final String BUTTON = "formbutton";
	public static final String PROFILES = "profiles";
	public static final String PORTALPROFILES = "portal_profiles";
	public static final String DATASHARING = "data_sharing";
	public static final String FORMS = "forms";
	public static final String WEB = "web";
	public static final String SECTIONS = "sections";
	public static final String THEME = "theme";
	public static final String MOBILE = "mobile";
	public static final String TABLET = "tablet";
	public static final String PAGES = "pages";
	public static final String LOCALIZATION = "localization";
	public static final String ICONS = "icons";
	public static final String CUSTOMSCHEDULES = "customschedules";
	public static final String SETTINGS = "settings";
	public static final String CONNECTIONS = "connections";
	public static final String TEMPLATES = "templates"; 
	public static final String FUNCTIONS = "functions";
	public static final String WIDGETS = "widgets";
	public static final String CONTEXTUALMESSAGES = "contextual_messages";
	public static final String ROLESANDSTATUS = "rolesandstatus";
	public static final String ROLE = "roles";
	public static final String ROLESTATUS = "status";
	public static final String THEMENAME = "themename";
	public static final String ISSELECTED = "isSelected";
	public static final String CONFIG = "config";
	public static final String DEPLOYABLEAPP = "deployablesapp";
	public static final String SELECTEDPATCHLIST = "selectedpatchlist";
	public static final String DEPLOYABLEPACKAGE = "deployablespackage";
	public static final String PATCHLIST = "patchlist";
	public static final String SELECTEDPACKAGELIST = "selecttedpackagelist";
	public static final String NODUPLICATE_ERRORTYPE="noduplicaterrortype";
	/**
	 * Codes 1 and 2 have a getter only; there is no lookup from a stored code.
	 */
	public enum DeploymentStatus{
		INPROGRESS(1),
		ERROR(2);
		
		private final int intValue;
		private DeploymentStatus(int type) {
			this.intValue=type;
		}
		public int getIntValue()
		{
			return intValue;
		}
	}
	
	
	/**
	 * fromValue(String) matches "major" and "minor" exactly, so "MAJOR" throws
	 * IllegalArgumentException.
	 */
	public enum DeploymentPackageType{
		MAJOR(1,"major"),
		MINOR(2,"minor");
		
		private int intValue;
		public String stringValue;
		private DeploymentPackageType(int type,String stringValue) {
			this.intValue=type;
			this.stringValue=stringValue;
		}
		
		public int getIntValue() 
		{
			return intValue;
		}
		
		public String getStringValue() {
			return stringValue;
		}
		
		
		public static DeploymentPackageType fromValue(int value)
		{
	        for (DeploymentPackageType deploymentPackageType : values())
	        {
	            if (deploymentPackageType.intValue == value)
	            {
	                return deploymentPackageType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid DeploymentPackageType: " + value);
	    }
		
		public static DeploymentPackageType fromValue(String value)
		{
	        for (DeploymentPackageType deploymentPackageType : values())
	        {
	            if (deploymentPackageType.stringValue.equals(value))
	            {
	                return deploymentPackageType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid DeploymentPackageType: " + value);
	    }
	}
	
	

	/**
	 * Returns a new mutable list of 25 types on each call, and its order is its content. Widgets
	 * and contextual messages come first, then the approval, payment, report, schedule, form and
	 * blueprint workflows, then pages, functions, reports and views. Form fields, buttons and
	 * record summaries follow, ahead of FORM itself, then the three section types, roles, user and
	 * portal profiles and data sharing rules, with language additions and connections last. Types
	 * not listed, such as FORMFIELDORDER or any device configuration, have no place in it.
	 */
	public static List<PackageComponentTypes> getdeletionOrder(){
		List<PackageComponentTypes> deletionOrder = new ArrayList<PackageComponentTypes>();
		deletionOrder.add(PackageComponentTypes.WIDGET);
		deletionOrder.add(PackageComponentTypes.CONTEXTUALMESSAGES);
		deletionOrder.add(PackageComponentTypes.APPROVAL_WORKFLOW);
		deletionOrder.add(PackageComponentTypes.PAYMENT_WORKFLOW);
		deletionOrder.add(PackageComponentTypes.REPORT_WORKFLOW);
		deletionOrder.add(PackageComponentTypes.SCHEDULE_WORKFLOW);
		deletionOrder.add(PackageComponentTypes.FORMWORKFLOW);
		deletionOrder.add(PackageComponentTypes.BLUEPRINT_WORKFLOW);
		deletionOrder.add(PackageComponentTypes.PAGE);
		deletionOrder.add(PackageComponentTypes.FUNCTION);
		deletionOrder.add(PackageComponentTypes.REPORT);
		deletionOrder.add(PackageComponentTypes.VIEW);
		deletionOrder.add(PackageComponentTypes.FORMFIELD);
		deletionOrder.add(PackageComponentTypes.FORMBUTTON);
		deletionOrder.add(PackageComponentTypes.FORMRECORDSUMMARY);
		deletionOrder.add(PackageComponentTypes.FORM);
		deletionOrder.add(PackageComponentTypes.SECTION);
		deletionOrder.add(PackageComponentTypes.MOBILESECTION);
		deletionOrder.add(PackageComponentTypes.TABLETSECTION);
		deletionOrder.add(PackageComponentTypes.ROLE);
		deletionOrder.add(PackageComponentTypes.USER_PROFILE);
		deletionOrder.add(PackageComponentTypes.PORTAL_PROFILE);
		deletionOrder.add(PackageComponentTypes.DATASHARINGRULE);
		deletionOrder.add(PackageComponentTypes.LOCALIZATIONADDITION);
		deletionOrder.add(PackageComponentTypes.CONNECTION);
		return deletionOrder;
	}
	
	public static final Integer MAXIMUMCOMPONENTCOUNT=800;
	public static final Integer MAXIMUMAPPCOUNT=3;
	public static final String DEPENDENTSTAGECREATIONAPPNAMES="dependentStageCreationAppNames";
	public static final String APPLIMITEXCEEDED="applimitexceeded";
	public static final String NODUPLICATEERRORPATCH="noduplicateerrorpatch";
	public static final String COUNT="count";
	public static final String PREVIOUSVERSION="previous_version";
	public static final String SELECTEDPATCHLISTCODE="selectedpatchlistcode";
	public static final String ERRORPATCHES="errorPatches";
	public static final String ISSTAGEAPPNOTCREATED="isStageAppNotCreated";
	public static final String GROUPEDPATCH="groupedpatch";
	public static final String DEVELOPER="developer";
	public static final String DISPLAY_NAME="displayName";
	public static final String BREADCRUMB="breadcrumb";
	public static final String MODIFIEDTIME="modifiedTime";
	public static final String STATUS="status";
	public static final String DEPENDENTS="dependents";
	public static final String USERTHREAD="userThread";
	public static final String SCHEDULE="schedule";
	
	/**
	 * Maps a DeviceType code to a section-order type: 1 gives SECTIONORDERWEB, 2 gives
	 * SECTIONORDERMOBILE and 3 gives SECTIONORDERTABLET. Any other int, 0 included, gives null.
	 */
	public static PackageComponentTypes getPackageComponentTypeForDevice(int deviceType) {
		
		switch(deviceType)
		{
			case 1 :
				return PackageComponentTypes.SECTIONORDERWEB;
			case 2 :
				return PackageComponentTypes.SECTIONORDERMOBILE;
			case 3 :
				return PackageComponentTypes.SECTIONORDERTABLET;
			default :
				return null;
		}
	}
	
	/**
	 * Uses the same code mapping for the section types, and the result round-trips through
	 * getDeviceType: 2 gives MOBILESECTION, which getDeviceType maps back to MOBILE.
	 */
	public static PackageComponentTypes getPackageComponentTypeForDeviceSection(int deviceType) {
		
		switch(deviceType)
		{
			case 1 :
				return PackageComponentTypes.SECTION;
			case 2 :
				return PackageComponentTypes.MOBILESECTION;
			case 3 :
				return PackageComponentTypes.TABLETSECTION;
			default :
				return null;
		}
	}
	
	/**
	 * Builds a fresh ArrayList of 47 types per call; getCreatorPlatformComponents appends to the
	 * list it gets from here and relies on it being new. Of the 62 constants, TRANSITION,
	 * CUSTOMERPORTAL, ROLE_STATUS and the twelve service types 1001–1012 are left out.
	 */
	public static List<PackageComponentTypes> getCreatorSandboxComponents() {
		
		List<PackageComponentTypes> list = new ArrayList<PackageComponentTypes>();
		
		list.add(PackageComponentTypes.FORM);	
		list.add(PackageComponentTypes.FORMMOBILECONFIGURATION);		
		list.add(PackageComponentTypes.FORMTABLETCONFIGURATION);		
		list.add(PackageComponentTypes.FORMWORKFLOW);		
		list.add(PackageComponentTypes.FUNCTION);		
		list.add(PackageComponentTypes.FORMRECORDSUMMARY);		
		list.add(PackageComponentTypes.FORMFIELD);		
		list.add(PackageComponentTypes.FORMBUTTON);		
		list.add(PackageComponentTypes.SECTION);			
		list.add(PackageComponentTypes.MOBILESECTION);		
		list.add(PackageComponentTypes.TABLETSECTION);	
		list.add(PackageComponentTypes.REPORTMOBILECONFIGURATION);
		list.add(PackageComponentTypes.REPORTTABLETCONFIGURATION);
		list.add(PackageComponentTypes.REPORT);		
		list.add(PackageComponentTypes.PAGEMOBILECONFIGURATION);	
		list.add(PackageComponentTypes.PAGETABLETCONFIGURATION);
		list.add(PackageComponentTypes.PAGE);		
		list.add(PackageComponentTypes.SECTIONORDERWEB);
		list.add(PackageComponentTypes.SECTIONORDERMOBILE);
		list.add(PackageComponentTypes.SECTIONORDERTABLET);
		list.add(PackageComponentTypes.FORMFIELDORDER);		
		list.add(PackageComponentTypes.ROLE);		
		list.add(PackageComponentTypes.USER_PROFILE);
		list.add(PackageComponentTypes.PORTAL_PROFILE);
		list.add(PackageComponentTypes.DATASHARINGRULE);
		list.add(PackageComponentTypes.APPICON);
		list.add(PackageComponentTypes.DATETIMESETTINGS);
		list.add(PackageComponentTypes.SIGNINSETTINGS);
		list.add(PackageComponentTypes.FORMBUTTONORDER);
		list.add(PackageComponentTypes.ICON);
		list.add(PackageComponentTypes.APPROVAL_WORKFLOW);
		list.add(PackageComponentTypes.PAYMENT_WORKFLOW);
		list.add(PackageComponentTypes.REPORT_WORKFLOW);
		list.add(PackageComponentTypes.THEMEWEB);		
		list.add(PackageComponentTypes.THEMETABLET);
		list.add(PackageComponentTypes.THEMEMOBILE);
		list.add(PackageComponentTypes.SCHEDULE_WORKFLOW);
		list.add(PackageComponentTypes.LOCALIZATIONADDITION);
		list.add(PackageComponentTypes.LOCALIZATIONSELECTION);
		list.add(PackageComponentTypes.CONNECTION);
		list.add(PackageComponentTypes.VIEW);
		list.add(PackageComponentTypes.VIEWMOBILECONFIGURATION);
		list.add(PackageComponentTypes.VIEWTABLETCONFIGURATION);	
		list.add(PackageComponentTypes.WIDGET);
		list.add(PackageComponentTypes.CONTEXTUALMESSAGES);
		list.add(PackageComponentTypes.BLUEPRINT_WORKFLOW);
		list.add(PackageComponentTypes.BLUEPRINT_ORDER);

		return list; 
	}
	
	/**
	 * Appends the twelve service types to a new sandbox list, giving 59 entries with the service
	 * types last. Because each sandbox list is built anew, later getCreatorSandboxComponents calls
	 * still return 47.
	 */
	public static List<PackageComponentTypes> getCreatorPlatformComponents() {
		List<PackageComponentTypes> list = PackageConstants.getCreatorSandboxComponents();
		list.add(PackageComponentTypes.FEATURE);
		list.add(PackageComponentTypes.LIMIT);
		list.add(PackageComponentTypes.PLAN);
		list.add(PackageComponentTypes.EMAILTEMPLATE);
		list.add(PackageComponentTypes.SIGNUPHANDLER);
		list.add(PackageComponentTypes.PREFERENCES);
		list.add(PackageComponentTypes.PAYMENTHANDLER);
		list.add(PackageComponentTypes.SOLUTIONBRANDING);
		list.add(PackageComponentTypes.CUSTOMLAYOUT);
		list.add(PackageComponentTypes.API);
		list.add(PackageComponentTypes.PLANORDER);
		list.add(PackageComponentTypes.SOLUTIONNAME);
		return list;
	}
	
	public enum EncryptionMethod
	{
		DEFAULT_HEX_AES(1);
		
		private final int intValue;
		private EncryptionMethod(int intValue){
			this.intValue = intValue;
		}
		
		public int getIntValue() {
			return intValue;
		}
	}
	
	/**
	 * Maps each workflow type to its listing key; BLUEPRINT_ORDER shares "blueprintworkflows" with
	 * BLUEPRINT_WORKFLOW. FUNCTION, TRANSITION and every non-workflow type fall to the default and
	 * get the empty string, not null. A null argument throws NullPointerException at the switch.
	 */
	public static String getWfListingType(PackageComponentTypes pType) {
		String type= "";
		switch (pType) {
			case FORMWORKFLOW :
				type=PackageConstants.FORMWORKFLOWS;
				break;
			case SCHEDULE_WORKFLOW :
				type=PackageConstants.SCHEDULES;
				break;
			case APPROVAL_WORKFLOW :
				type=PackageConstants.APPROVALS;
				break;
			case PAYMENT_WORKFLOW :
				type=PackageConstants.PAYMENTWORKFLOWS;
				break;
			case REPORT_WORKFLOW :
				type=PackageConstants.REPORTWORKDLOW;
				break;
			case BLUEPRINT_WORKFLOW :
			case BLUEPRINT_ORDER :
				type=PackageConstants.BLUEPRINTWF;
				break;				
			default:
				break;
		}
		return type;
	}
	
	/**
	 * ROLE gives "roles" and ROLE_STATUS gives "status"; every other type gets the empty string,
	 * USER_PROFILE and PORTAL_PROFILE included.
	 */
	public static String getRolesTypes(PackageComponentTypes pType) {
		String type= "";
		switch (pType) {
			case ROLE :
				type=PackageConstants.ROLE;
				break;
			case ROLE_STATUS :
				type=PackageConstants.ROLESTATUS;
				break;
			default:
				break;
		}
		return type;
	}
}
