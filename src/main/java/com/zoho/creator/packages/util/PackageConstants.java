/*
 * Holds the shared constants and lookup tables for app packaging and cross-data-center sync:
 * status labels, numeric codes, and enums that turn component types, component statuses and
 * package types into int and string codes and back. SyncEnabledApps ties a source scope and app
 * link name to SyncDestination targets built from the regional domain constants, and its
 * isSyncEnabled methods decide from that table whether a publish goes out. PackageComponentType is
 * the hub: the static blocks below build lists and maps from its int codes and deluge action
 * types, and PackageWeightage attaches weight settings to a subset of it. Every table is filled
 * once, during class initialization, in textual order, and each lookup is a linear scan over
 * values().
 */
package com.zoho.creator.packages.util;

import com.zoho.creator.service.sync.SyncDestination;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only static members. Static field initializers and static blocks run top to bottom, so each
 * block may only add to fields declared above it.
 */
public class PackageConstants {

	/**
	 * Each regional domain appends a fixed suffix to the platform domain from ServiceConstants, so
	 * a change to that base value moves every destination built below at once.
	 */
	public static final String IDCEUDOMAIN = ServiceConstants.CREATOR_PLATFORM_DOMAIN+".zoho.eu";
	public static final String IDCINDOMAIN = ServiceConstants.CREATOR_PLATFORM_DOMAIN+".zoho.in";
	public static final String IDCJPDOMAIN = ServiceConstants.CREATOR_PLATFORM_DOMAIN+".zoho.jp";
	public static final String IDCAUDOMAIN = ServiceConstants.CREATOR_PLATFORM_DOMAIN+".zoho.com.au";
	public static final String IDCCNDOMAIN = ServiceConstants.CREATOR_PLATFORM_DOMAIN+".zoho.com.cn";
	public static final String IDCCADOMAIN = ServiceConstants.CREATOR_PLATFORM_DOMAIN+".zohocloud.ca";
	public static final String IDCSADOMAIN = ServiceConstants.CREATOR_PLATFORM_DOMAIN+".zoho.sa";
	public static final String IDCAEDOMAIN = ServiceConstants.CREATOR_PLATFORM_DOMAIN+".zoho.ae";
	public static final String LOCALDOMAIN = ServiceConstants.CREATOR_PLATFORM_DOMAIN+".localzoho.com";
	
	/**
	 * Every regional SyncDestination passes this as its second argument. The region entries of
	 * SyncEnabledApps repeat the same text as a literal instead of using this field, so a change
	 * here does not reach them.
	 */
	public static final String IDC_APPLINKNAME = "bookings";
	
	/**
	 * One destination per region, each pairing IDC_APPLINKNAME with that region's domain constant;
	 * the JP and CA destinations share their first argument. They are package-private and are
	 * handed out through the destination array of BOOKINGS_US_IDC.
	 */
	static final SyncDestination EUBOOKINGSIDC = new SyncDestination("zoho_admin510", IDC_APPLINKNAME, IDCEUDOMAIN);
	static final SyncDestination AUBOOKINGSIDC = new SyncDestination("zoho_admin32", IDC_APPLINKNAME, IDCAUDOMAIN);
	static final SyncDestination CNBOOKINGSIDC = new SyncDestination("zoho_admin42", IDC_APPLINKNAME, IDCCNDOMAIN);
	static final SyncDestination INBOOKINGSIDC = new SyncDestination("zoho_admin107", IDC_APPLINKNAME, IDCINDOMAIN);
	static final SyncDestination JPBOOKINGSIDC = new SyncDestination("admin_servicedelivery2", IDC_APPLINKNAME, IDCJPDOMAIN);
	static final SyncDestination CABOOKINGSIDC = new SyncDestination("admin_servicedelivery2", IDC_APPLINKNAME, IDCCADOMAIN);
	static final SyncDestination SABOOKINGSIDC = new SyncDestination("admin_servicedelivery42", IDC_APPLINKNAME, IDCSADOMAIN);
	static final SyncDestination AEBOOKINGSIDC = new SyncDestination("admin_servicedelivery77", IDC_APPLINKNAME, IDCAEDOMAIN);
	
	/**
	 * Local-domain destinations with their own app link names, each used as the single destination
	 * of one local entry in SyncEnabledApps.
	 */
	static final SyncDestination BOOKINGSLOCAL = new SyncDestination("sampleuserbookingsadmin2", "bookings-ide-qa1", LOCALDOMAIN);
	static final SyncDestination CREATORQALOCAL = new SyncDestination("creatorqasync_zohotest", "bookings-destination1", LOCALDOMAIN);
	
	/**
	 * Per-thread flag that starts as false for every thread, so a value set by one thread is not
	 * seen by another.
	 */
	public static ThreadLocal<Boolean> isInterDCSync = ZSecThreadLocal.withInitial(() -> false);

	/**
	 * Table of source apps taking part in sync, matched by scope name plus app link name. In every
	 * entry the publish flag and the destination array go together: entries with false carry null,
	 * entries with true carry a non-empty array. getDestinationList can therefore return null, and
	 * callers should check getIsPublishRequired or null first.
	 */
	public enum SyncEnabledApps
	{
		/**
		 * Region entries can be found by fetchByScope and report their short region code through
		 * getSetup, but their publish flag is false, so the two-argument isSyncEnabled never
		 * accepts them.
		 */
		BOOKINGS_EU_IDC("20066135547","bookings","eu",false,null),
		BOOKINGS_AU_IDC("7000109408","bookings","au",false,null),
		BOOKINGS_CN_IDC("39121028","bookings","cn",false,null),
		BOOKINGS_IN_IDC("60001139311","bookings","in",false,null),
		BOOKINGS_JP_IDC("90000736266","bookings","jp",false,null),
		BOOKINGS_CA_IDC("110000158216","bookings","ca",false,null),
		BOOKINGS_SA_IDC("150000021148","bookings","sa",false,null),
		BOOKINGS_AE_IDC("170000022755","bookings","ae",false,null),
		BOOKINGS_QA_LOCAL("60552190","bookings","local",true,new SyncDestination[]{BOOKINGSLOCAL}),
		CREATOR_QA_LOCAL("66591707","bookings1","local",true,new SyncDestination[]{CREATORQALOCAL}),
		/**
		 * The only entry with several destinations; callers iterating getDestinationList see them
		 * in this order: EU, IN, AU, CN, JP, CA, SA, AE.
		 */
		BOOKINGS_US_IDC("679412126","bookings","us",true,new SyncDestination[]{EUBOOKINGSIDC,INBOOKINGSIDC,AUBOOKINGSIDC,CNBOOKINGSIDC,JPBOOKINGSIDC,CABOOKINGSIDC,SABOOKINGSIDC,AEBOOKINGSIDC});


		/**
		 * scopeName is private and has no getter; the static lookups below are the only code that
		 * reads it.
		 */
		private String scopeName;
		private String appLinkName;
		private String setup;
		private boolean isPublishRequired;
		private SyncDestination[] destinationList;
		/**
		 * The destination array is kept as passed and getDestinationList returns that same
		 * reference, so callers should treat it as read-only, since a write would change the
		 * shared table.
		 */
		SyncEnabledApps(String scopeName,String appLinkName,String setup,boolean isPublishRequired,SyncDestination[] destinationList)
		{
			this.scopeName=scopeName;
			this.appLinkName=appLinkName;
			this.setup=setup;
			this.isPublishRequired=isPublishRequired;
			this.destinationList=destinationList;
		}

		public SyncDestination[] getDestinationList()
		{
			return destinationList;
		}
		
		/**
		 * The app link name that isSyncEnabled compares against, alongside the scope name.
		 */
		public String getSourceAppLinkName()
		{
			return appLinkName;
		}

		public String getSetup()
		{
			return setup;
		}

		/**
		 * True only for the entries that also carry destinations, per the pairing described on the
		 * enum.
		 */
		public boolean getIsPublishRequired()
		{
			return isPublishRequired;
		}

		/**
		 * Scans in declaration order and returns the first entry whose scope name equals value.
		 * All eleven scope names differ, so at most one can match. A null or unknown value matches
		 * nothing and yields null rather than an exception, unlike the lookups in
		 * PackageComponentType.
		 */
		public static SyncEnabledApps fetchByScope(String value){
			SyncEnabledApps[] syncEnabledApps = SyncEnabledApps.values();
			for (SyncEnabledApps syncEnabledApp : syncEnabledApps){
				if (syncEnabledApp.scopeName.equals(value)){
					return syncEnabledApp;
				}
			}
			return null;
		}
		/**
		 * Needs scope, app link name and publish flag to agree on the same entry, so
		 * BOOKINGS_EU_IDC returns false here even when both strings match. The stored values call
		 * equals on the arguments, so a null argument simply fails to match and the method returns
		 * false.
		 */
		public static boolean isSyncEnabled(String scopeName,String applinkName){
			SyncEnabledApps[] syncEnabledApps = SyncEnabledApps.values();
			for (SyncEnabledApps syncEnabledApp : syncEnabledApps){
				if (syncEnabledApp.scopeName.equals(scopeName) && syncEnabledApp.appLinkName.equals(applinkName) && syncEnabledApp.isPublishRequired){
					return true;
				}
			}
			return false;
		}
		/**
		 * As above, but a publish that only prepares the change set for all clients needs no
		 * destinations, so it is enabled for a matching entry whether or not it publishes.
		 */
		public static boolean isSyncEnabled(String scopeName,String applinkName,boolean isAllClientPublish){
			// With isAllClientPublish true the result reduces to whether any entry matches scope
			// and app link name. With false it behaves exactly like the two-argument form. For a
			// region entry, passing false gives false and passing true gives true.
			SyncEnabledApps[] syncEnabledApps = SyncEnabledApps.values();
			for (SyncEnabledApps syncEnabledApp : syncEnabledApps){
				if (syncEnabledApp.scopeName.equals(scopeName) && syncEnabledApp.appLinkName.equals(applinkName) && (syncEnabledApp.isPublishRequired || isAllClientPublish)){
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Catalogue of component kinds. intValue is the code that fromValue(int) resolves, stringValue
	 * is the label, and the optional deluge action type links workflow kinds to the separate
	 * action numbering used by the tables further down. Declaration order matters:
	 * getValidationOrder returns the ordinal, so FORMFIELDORDERPATCH comes first (0), SECTION next
	 * (1) and FORM at 6. Inserting or moving a constant reorders validation.
	 */
	public enum PackageComponentType 
	{
		FORMFIELDORDERPATCH(47,"Form Field Order"),
		SECTION(1,"Section"),
		SECTIONC5(208,"Section"),
		MOBILE_SECTION(209,"Mobile Section"),
		TABLET_SECTION(210,"Tablet Section"),
		WIDGET(241,"Widget"),
		FORM(2,"Form"),
		FORMFIELD(5,"Form Field"),
		FORMFORMULAFIELD(6,"Form Formula Field"),
		FORMBIDIRECTIONALLOOKUPFIELD(33,"Form Bidirectional Lookup Field"),
		FORMLOOKUPFIELD(7,"Form Lookup Field"),		
		FORMSUBFORMFIELD(46,"Form Subform Field"),
		FORMSUBFORMLOOKUPFIELD(48,"Form Subform Lookup Field"),
		FORMZIAFIELD(50,"Form Zia Field"),
		FORMBUTTON(8,"Form Button"),
		FORMPAYMENT(30,"Form Payment"),
		FUNCTION(27,"Function"),
		API(44,"API Console"),
		FORMRECORDSUMMARY(24,"Record Summary"),
		FORMWORKFLOWC5(204,"Form Workflow"),
		REPORT(3,"Report"),
		PAGE(4,"Page"),
		PAGEC5(201,"Page"),
		/**
		 * Workflow constants use the four-argument constructor. The third argument is the deluge
		 * action type, which differs from intValue (here code 9 carries action 3), and the last is
		 * the text returned by getWorkflowDisplayName.
		 */
		FORMADDONLOAD(9,"Form Workflow", 3, "On Load - On Add"),
		FORMADDONVALIDATE(10,"Form Workflow", 1, "On Validate - On Add"),
		FORMADDONSUCCESS(11,"Form Workflow", 2, "On Success - On Add"),
		FORMEDITONLOAD(12,"Form Workflow", 14, "On Load - On Edit"),
		FORMEDITONVALIDATE(13,"Form Workflow", 12, "On Validate - On Edit"),
		FORMEDITONSUCCESS(14,"Form Workflow", 13, "On Success - On Edit"),
		FORMDELETEONVALIDATE(15,"Form Workflow", 15, "On Validate - On Delete"),//15
		FORMDELETEONSUCCESS(16,"Form Workflow", 16, "On Success - On Delete"),//16
		FORMFIELDONCHANGE(17,"Field Workflow", 11, "On User Input"),//11
		FORMFIELDONUPDATE(18,"Field Workflow", 10, "On Update"),//10
		FORMSUBFORMFIELDONADDROW(19,"Subform Workflow", 23, "On Add Row"),//23
		FORMSUBFORMFIELDONDELETEROW(20,"Subform Workflow", 24, "On Delete Row"),//24
		FORMBUTTONONCLICK(21,"Button Workflow", 51, "On Click"),
		FORMSUCCESS(22,"Form Success"),
		FORMAUTOMATION(23,"Form Automation"),
		/**
		 * Schedules carry deluge action types 102 and 101, but they are not in the workflow action
		 * maps built below, so getWorkflowComponentsDelugeActionsMap has no entry for codes 25 or
		 * 26.
		 */
		SCHEDULECUSTOM(25,"Custom Schedule",102, "Custom Schedule"),
		SCHEDULEC5(202,"Schedule"),
		SCHEDULEFORM(26,"Form Schedule",101, "Form Schedule"),
		CUSTOMIZE(28,"Customization"),
		CUSTOMACTION(29,"Custom Action"),
		PROFILE(31,"Profile"),
		THEME(34,"Theme"),
		ICON(49,"Icon"),
		FEATURE(41,"Feature"),
		LIMIT(51,"Limit"),
		PLANORDER(45,"Plan Order"),
		PLAN(35,"Pricing"),
		EMAILTEMPLATE(37,"Email Template"),
		CONTACTINFO(38,"Contact Information"),
		LOGO(39,"Logo"),
		CUSTOMDOMAIN(40,"Custom Domain"),
		SIGNUP_HANDLER(32,"Signup Handler"),
		PAYMENT_HANDLER(36,"Payment Handler"),
		PLAN_HANDLER(53,"Plan Handler"),
		PREFERENCES(42,"Preferences"),
		BASICSETTINGS(54,"Basic Settings"),
		CUSTOMLAYOUTSETTINGS(43,"Custom Layout"),
		/**
		 * 00 is an octal literal equal to 0. Java reads any integer literal with a leading zero as
		 * octal, so 08 or 09 written this way would not compile.
		 */
		SECTIONORDER(00,"Section Order"),
		CONNECTION(52,"Connection"),
		PHONE_REPORT(221,"Phone Report"),
		TABLET_REPORT(222,"Tablet Report"),
		API_VALIDATION_HANDLER(105,"API Validation Handler");
		/**
		 * delugeActionType and c5DelugeActionType stay at -1 for constants built with the
		 * two-argument constructor.
		 */
		private final int intValue;
		private final String stringValue;
		private int delugeActionType = -1;
		private int c5DelugeActionType = -1;
		private String workflowDisplayName;
		PackageComponentType(int intValue, String stringValue)
		{
			this.intValue = intValue;
			this.stringValue = stringValue;
		}

		PackageComponentType(int intValue, String stringValue, int delugeActionType, String workflowDisplayName)
		{
			this.intValue = intValue;
			this.stringValue = stringValue;
			this.delugeActionType = delugeActionType;
			this.workflowDisplayName = workflowDisplayName;
		}

		PackageComponentType(int intValue, String stringValue, int delugeActionType, int c5DelugeActionType, String workflowDisplayName)
		{
			this.intValue = intValue;
			this.stringValue = stringValue;
			this.delugeActionType = delugeActionType;
			this.c5DelugeActionType = c5DelugeActionType;
			this.workflowDisplayName = workflowDisplayName;
		}		
		public int getIntValue()
		{
			return intValue;
		}
		public String getStringValue()
		{
			return stringValue;
		}
		public int getValidationOrder()
		{
			return ordinal();
		}

		/**
		 * Boxes the int field, so constants without a workflow return -1, never null.
		 */
		public Integer getDelugeActionType()
		{
			return delugeActionType;
		}

		public Integer getC5DelugeActionType()
		{
			return c5DelugeActionType;
		}

		public String getWorkflowDisplayName()
		{
			return workflowDisplayName;
		}

		/**
		 * Linear scan by code. An unknown code throws IllegalArgumentException instead of
		 * returning null, so callers holding codes from outside should expect it. fromValue(26)
		 * returns SCHEDULEFORM; fromValue(99) throws.
		 */
		public static PackageComponentType fromValue(int value)
		{
			for( PackageComponentType packageComponentType : PackageComponentType.values())
			{
				if(packageComponentType.intValue == value)
				{
					return packageComponentType;
				}
			}
			throw new IllegalArgumentException("Invalid PackageComponentType: " + value);
		}

		/**
		 * Returns the first constant whose delugeActionType equals value, or null when none does.
		 * For example, 11 returns FORMFIELDONCHANGE and 102 returns SCHEDULECUSTOM. A value of -1
		 * matches the first constant built without an action type, FORMFIELDORDERPATCH.
		 */
		public static PackageComponentType fromDeluegActionType(int value)
		{
			for( PackageComponentType packageComponentType : PackageComponentType.values())
			{
				if(packageComponentType.delugeActionType == value)
				{
					return packageComponentType;
				}
			}
			return null;
		}

		/**
		 * Same scan as fromDeluegActionType but over c5DelugeActionType, returning null when no
		 * constant matches.
		 */
		public static PackageComponentType fromC5DeluegActionType(int value)
		{
			for( PackageComponentType packageComponentType : PackageComponentType.values())
			{
				if(packageComponentType.c5DelugeActionType == value)
				{
					return packageComponentType;
				}
			}
			return null;
		}

		/**
		 * Exact, case-sensitive match on the label. Several constants share a label and the first
		 * declared wins: "Section" yields SECTION, "Page" yields PAGE, and "Form Workflow" yields
		 * FORMWORKFLOWC5, which is declared before FORMADDONLOAD. A null or unknown label throws
		 * IllegalArgumentException.
		 */
		public static PackageComponentType fromValue(String value)
		{
			for( PackageComponentType packageComponentType : PackageComponentType.values())
			{
				if(packageComponentType.stringValue.equals(value))
				{
					return packageComponentType;
				}
			}
			throw new IllegalArgumentException("Invalid PackageComponentType: " + value);
		}

		/**
		 * Same first-declared-wins scan as fromValue(String) but ignoring case, so "form field"
		 * resolves to FORMFIELD. Null never matches and ends in the exception.
		 */
		public static PackageComponentType fromLinkValue(String linkValue)
		{
			for( PackageComponentType packageComponentType : PackageComponentType.values())
			{
				if(packageComponentType.stringValue.equalsIgnoreCase(linkValue))
				{
					return packageComponentType;
				}
			}
			throw new IllegalArgumentException("Invalid PackageComponentType: " + linkValue);
		}
	}
	/**
	 * sandbox, developer and publishApp are boxed Integer codes 1, 2 and 3, so comparing them with
	 * other Integer objects is safest with equals rather than ==.
	 */
	public static String active = "Active";
	public static String inactive = "InActive";	
	public static Integer sandbox = 1;
	public static Integer developer = 2;
	public static Integer publishApp = 3;
	/**
	 * Patch states and publish states are separate sets of labels, but PATCH_ERROR and
	 * PACKAGE_PUBLISH_ERROR hold the same text, so a stored "Error" alone does not show which set
	 * produced it.
	 */
	public static final String PATCH_PENDING = "Pending";
	public static final String PATCH_DEPLOYED = "Deployed";
	public static final String PATCH_REJECTED = "Rejected";
	public static final String PATCH_ERROR = "Error";
	public static final String PATCH_REINITIATED = "Reinitiated";
	public static final String PACKAGE_PUBLISH_IN_PROGRESS = "Inprogress";
	public static final String PACKAGE_PUBLISH_COMPLETED = "Completed";
	public static final String PACKAGE_PUBLISH_ERROR = "Error";
	public static final String PACKAGE_DISABLED = "Disabled";
	/**
	 * The C4 variants are separate strings, so a check against MARKETPLACE_PUBLISHED does not
	 * match MARKETPLACE_PUBLISHED_C4_DEPRECATED.
	 */
	public static final String MARKETPLACE_NOT_SUBMITTED = "Not Submitted";
    public static final String MARKETPLACE_SUBMIT_TO_MARKETPLACE = "Submit to Marketplace";
    public static final String MARKETPLACE_WAITING_FOR_APPROVAL = "Waiting for Approval";
    public static final String MARKETPLACE_PUBLISHED = "Published to Marketplace";
    public static final String C4_DEPRECATED = "C4Deprecated";
    public static final String MARKETPLACE_PUBLISHED_C4_DEPRECATED = "Published to Marketplace C4";
    public static final String MARKETPLACE_WAITING_FOR_APPROVAL_C4_DEPRECATED = "Waiting for Approval C4";
    
	public static final Long DUMMY_DEVELOPER_ID=-1L;
	public static final Long DUMMY_PACAKGEID=-1L;
	public static final Long DUMMY_VERSIONID=-1L;
	
	/**
	 * Change kinds 1, 2 and 3 carry the same numbers as ADDED, MODIFIED and DELETED in
	 * PackageComponentStatus.
	 */
	public static final int COMPONENT_ADDED = 1;
	public static final int COMPONENT_MODIFIED = 2;
	public static final int COMPONENT_DELETED = 3;
	
	/**
	 * Category codes 1 to 4 equal the intValue of SECTION, FORM, REPORT and PAGE in
	 * PackageComponentType. The later codes do not follow that enum: FUNCTION is 8 here but 27
	 * there.
	 */
	public static final int CATEGORY_SECTION = 1;
	public static final int CATEGORY_FORM = 2;
	public static final int CATEGORY_REPORT = 3;
	public static final int CATEGORY_PAGE = 4;
	public static final int CATEGORY_WORKFLOW = 5;
	public static final int CATEGORY_AUTOMATION = 6;
	public static final int CATEGORY_RECORDSUMMARY = 7;
	public static final int CATEGORY_FUNCTION = 8;
	public static final int CATEGORY_SCHEDULE = 9;
	public static final int CATEGORY_CUSTOMACTION = 11;
	public static final int CATEGORY_PROFILE = 12;

	
	/**
	 * Installed package states 1 to 3. These ints are separate from the InstalledPackageStatus
	 * enum below, whose codes run 0 to 3.
	 */
	public static final int INSTALLED_PACKAGE_STATUS_ACTIVE =1;
	public static final int INSTALLED_PACKAGE_STATUS_TRIAL =2;
	public static final int INSTALLED_PACKAGE_STATUS_TRIAL_COMPLETED =3;
	/**
	 * Each private table is filled by its own static block and then replaced by an unmodifiable
	 * view, so the getters hand out read-only lists and maps.
	 */
	private static List<Integer> formWorkflowComponents = new ArrayList<Integer>();
	private static List<Integer> fieldWorkflowComponents = new ArrayList<Integer>();
	private static List<Integer> delugeFormActions = new ArrayList<Integer>();
	private static List<Integer> delugeFormCompActions = new ArrayList<Integer>();
	private static List<Integer> delugeSubFormCompActions = new ArrayList<Integer>();
	/**
	 * Among the public lists, only fieldCategoriesList is swapped for an unmodifiable view after
	 * filling; the others keep the ArrayList created here.
	 */
	public static final List<Integer> FORM_FIELD_PATCH_TYPES_WITH_CRITERIA = new ArrayList<Integer>();
	public static List<Integer> dependentComponentsForManangedApp = new ArrayList<Integer>();
	public static List<Integer> formDependentComponents = new ArrayList<Integer>();
	public static List<Integer> fieldCategoriesList = new ArrayList<Integer>();
        public static List<Integer> packageComponentFormWorkflowType = new ArrayList<Integer>();
        public static List<Integer> packageComponentFormFieldWorkflowType = new ArrayList<Integer>();
		public static List<Integer> packageComponentFormSubFormFieldWorkflowType = new ArrayList<Integer>();
		public static List<Integer> packageComponentFormButtonWorkflowType = new ArrayList<Integer>();
        private static Map<Integer,Integer> workflowComponentsDelugeActionsMap = new HashMap<Integer,Integer>();
        private static Map<Integer,Integer> delugeActionsWorkflowComponentsMap = new HashMap<Integer,Integer>();
		private static Map<Integer,String> workflowComponentsNameMap = new HashMap<Integer,String>();

	static {
		// Field-kind codes in insertion order: 5, 7, 6, 33, 46, 48.
		fieldCategoriesList.add(PackageComponentType.FORMFIELD.getIntValue());
		fieldCategoriesList.add(PackageComponentType.FORMLOOKUPFIELD.getIntValue());
		fieldCategoriesList.add(PackageComponentType.FORMFORMULAFIELD.getIntValue());
		fieldCategoriesList.add(PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue());
		fieldCategoriesList.add(PackageComponentType.FORMSUBFORMFIELD.getIntValue());
		fieldCategoriesList.add(PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue());
		// After reassignment, add or remove through getFieldCategoriesList throws
		// UnsupportedOperationException, and the original ArrayList is no longer referenced.
		fieldCategoriesList = Collections.unmodifiableList(fieldCategoriesList);
	};
	
	static {
		// The eight form event workflows, inserted as load, success, validate within add and edit.
		// This order differs from formWorkflowComponents and WORKFLOW_TYPES.
		packageComponentFormWorkflowType.add(PackageComponentType.FORMADDONLOAD.getIntValue());		
		packageComponentFormWorkflowType.add(PackageComponentType.FORMADDONSUCCESS.getIntValue());	
		packageComponentFormWorkflowType.add(PackageComponentType.FORMADDONVALIDATE.getIntValue());
		packageComponentFormWorkflowType.add(PackageComponentType.FORMEDITONLOAD.getIntValue());
		packageComponentFormWorkflowType.add(PackageComponentType.FORMEDITONSUCCESS.getIntValue());	
		packageComponentFormWorkflowType.add(PackageComponentType.FORMEDITONVALIDATE.getIntValue());
		packageComponentFormWorkflowType.add(PackageComponentType.FORMDELETEONSUCCESS.getIntValue());	
		packageComponentFormWorkflowType.add(PackageComponentType.FORMDELETEONVALIDATE.getIntValue());
	}
	
	static {
		// Codes 18 then 17; fieldWorkflowComponents holds the same two in the opposite order.
		packageComponentFormFieldWorkflowType.add(PackageComponentType.FORMFIELDONUPDATE.getIntValue());
		packageComponentFormFieldWorkflowType.add(PackageComponentType.FORMFIELDONCHANGE.getIntValue());
	}

	static {
		// Subform row workflows 19 and 20, whose deluge action types 23 and 24 make up
		// delugeSubFormCompActions.
		packageComponentFormSubFormFieldWorkflowType.add(PackageComponentType.FORMSUBFORMFIELDONADDROW.getIntValue());
		packageComponentFormSubFormFieldWorkflowType.add(PackageComponentType.FORMSUBFORMFIELDONDELETEROW.getIntValue());
	}
	
	static {
		// Only the button click workflow, code 21, with deluge action type 51.
		packageComponentFormButtonWorkflowType.add(PackageComponentType.FORMBUTTONONCLICK.getIntValue());
	}
	
	static {
		// Lookup, subform, bidirectional lookup and subform lookup field codes 7, 46, 33 and 48;
		// plain and formula fields are not included.
		FORM_FIELD_PATCH_TYPES_WITH_CRITERIA.add(PackageComponentType.FORMLOOKUPFIELD.getIntValue());
		FORM_FIELD_PATCH_TYPES_WITH_CRITERIA.add(PackageComponentType.FORMSUBFORMFIELD.getIntValue());
		FORM_FIELD_PATCH_TYPES_WITH_CRITERIA.add(PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue());
		FORM_FIELD_PATCH_TYPES_WITH_CRITERIA.add(PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue());
	}

	static {
		// The six field codes from fieldCategoriesList, the four field and subform workflows, the
		// button and its click workflow: twelve codes in all.
		dependentComponentsForManangedApp.add(PackageComponentType.FORMFIELD.getIntValue());
		dependentComponentsForManangedApp.add(PackageComponentType.FORMLOOKUPFIELD.getIntValue());
		dependentComponentsForManangedApp.add(PackageComponentType.FORMFORMULAFIELD.getIntValue());
		dependentComponentsForManangedApp.add(PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue());
		dependentComponentsForManangedApp.add(PackageComponentType.FORMSUBFORMFIELD.getIntValue());
		dependentComponentsForManangedApp.add(PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue());
		dependentComponentsForManangedApp.add(PackageComponentType.FORMFIELDONCHANGE.getIntValue());
		dependentComponentsForManangedApp.add(PackageComponentType.FORMFIELDONUPDATE.getIntValue());
		dependentComponentsForManangedApp.add(PackageComponentType.FORMSUBFORMFIELDONADDROW.getIntValue());
		dependentComponentsForManangedApp.add(PackageComponentType.FORMSUBFORMFIELDONDELETEROW.getIntValue());
		dependentComponentsForManangedApp.add(PackageComponentType.FORMBUTTON.getIntValue());
		dependentComponentsForManangedApp.add(PackageComponentType.FORMBUTTONONCLICK.getIntValue());
	}

		static {
		// The eight form event workflows plus FORMAUTOMATION (23) and FORMPAYMENT (30): ten codes.
		formDependentComponents.add(PackageComponentType.FORMADDONLOAD.getIntValue());
		formDependentComponents.add(PackageComponentType.FORMADDONVALIDATE.getIntValue());
		formDependentComponents.add(PackageComponentType.FORMADDONSUCCESS.getIntValue());
		formDependentComponents.add(PackageComponentType.FORMEDITONLOAD.getIntValue());
		formDependentComponents.add(PackageComponentType.FORMEDITONVALIDATE.getIntValue());
		formDependentComponents.add(PackageComponentType.FORMEDITONSUCCESS.getIntValue());
		formDependentComponents.add(PackageComponentType.FORMDELETEONVALIDATE.getIntValue());
		formDependentComponents.add(PackageComponentType.FORMDELETEONSUCCESS.getIntValue());
		formDependentComponents.add(PackageComponentType.FORMAUTOMATION.getIntValue());
		formDependentComponents.add(PackageComponentType.FORMPAYMENT.getIntValue());
	}
	
	public static List<Integer> getFieldCategoriesList() {
		return fieldCategoriesList;
	}		
	
        /**
         * Declared before its static block, since a block may not add to a static field declared
         * later in the text. The thirteen codes cover form, field, subform and button workflows.
         */
        public static final List<Integer> WORKFLOW_TYPES = new ArrayList<Integer>();
        
        static {
                WORKFLOW_TYPES.add(PackageComponentType.FORMADDONLOAD.getIntValue());
                WORKFLOW_TYPES.add(PackageComponentType.FORMADDONVALIDATE.getIntValue());
                WORKFLOW_TYPES.add(PackageComponentType.FORMADDONSUCCESS.getIntValue());
                WORKFLOW_TYPES.add(PackageComponentType.FORMEDITONLOAD.getIntValue());
                WORKFLOW_TYPES.add(PackageComponentType.FORMEDITONVALIDATE.getIntValue());
                WORKFLOW_TYPES.add(PackageComponentType.FORMEDITONSUCCESS.getIntValue());
                WORKFLOW_TYPES.add(PackageComponentType.FORMDELETEONVALIDATE.getIntValue());
                WORKFLOW_TYPES.add(PackageComponentType.FORMDELETEONSUCCESS.getIntValue());
                WORKFLOW_TYPES.add(PackageComponentType.FORMFIELDONCHANGE.getIntValue());
                WORKFLOW_TYPES.add(PackageComponentType.FORMFIELDONUPDATE.getIntValue());
                WORKFLOW_TYPES.add(PackageComponentType.FORMSUBFORMFIELDONADDROW.getIntValue());
                WORKFLOW_TYPES.add(PackageComponentType.FORMSUBFORMFIELDONDELETEROW.getIntValue());
                WORKFLOW_TYPES.add(PackageComponentType.FORMBUTTONONCLICK.getIntValue());
        }
	
	/**
	 * Returns the list itself rather than a copy or view, so all callers share one instance.
	 */
	public static List<Integer> getWorkflowTypes() {
        return WORKFLOW_TYPES;
	}
	
	/**
	 * Superset of WORKFLOW_TYPES: the same thirteen codes followed by FORMWORKFLOWC5, both
	 * schedule kinds, SCHEDULEC5, FUNCTION, PAGE and PAGEC5, twenty codes in all.
	 */
	public static final List<Integer> ALL_WORKFLOW_TYPES = new ArrayList<Integer>();
    
    static {
            ALL_WORKFLOW_TYPES.add(PackageComponentType.FORMADDONLOAD.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.FORMADDONVALIDATE.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.FORMADDONSUCCESS.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.FORMEDITONLOAD.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.FORMEDITONVALIDATE.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.FORMEDITONSUCCESS.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.FORMDELETEONVALIDATE.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.FORMDELETEONSUCCESS.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.FORMFIELDONCHANGE.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.FORMFIELDONUPDATE.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.FORMSUBFORMFIELDONADDROW.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.FORMSUBFORMFIELDONDELETEROW.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.FORMBUTTONONCLICK.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.FORMWORKFLOWC5.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.SCHEDULEFORM.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.SCHEDULECUSTOM.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.SCHEDULEC5.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.FUNCTION.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.PAGE.getIntValue());
            ALL_WORKFLOW_TYPES.add(PackageComponentType.PAGEC5.getIntValue());
	}
	
	/**
	 * Same sharing as getWorkflowTypes: the returned list is the one instance held in
	 * ALL_WORKFLOW_TYPES.
	 */
	public static List<Integer> getAllWorkflowTypes() {
		return ALL_WORKFLOW_TYPES;
	}
	
	static
	{
		// Same eight codes as packageComponentFormWorkflowType, but ordered add, edit, delete with
		// load, validate, success inside each. delugeFormActions follows this order position by
		// position.
		formWorkflowComponents.add(PackageComponentType.FORMADDONLOAD.getIntValue());
		formWorkflowComponents.add(PackageComponentType.FORMADDONVALIDATE.getIntValue());
		formWorkflowComponents.add(PackageComponentType.FORMADDONSUCCESS.getIntValue());
		formWorkflowComponents.add(PackageComponentType.FORMEDITONLOAD.getIntValue());
		formWorkflowComponents.add(PackageComponentType.FORMEDITONVALIDATE.getIntValue());
		formWorkflowComponents.add(PackageComponentType.FORMEDITONSUCCESS.getIntValue());
		formWorkflowComponents.add(PackageComponentType.FORMDELETEONVALIDATE.getIntValue());
		formWorkflowComponents.add(PackageComponentType.FORMDELETEONSUCCESS.getIntValue());
		
                // Swapped for an unmodifiable view, so getFormWorkflowComponentsList cannot be
                // used to change the shared list.
                formWorkflowComponents = Collections.unmodifiableList(formWorkflowComponents);
	}
	
	public static List<Integer> getFormWorkflowComponentsList() {
		return formWorkflowComponents;
	}

	static
	{
		// Change then update: codes 17 and 18, paired by position with 11 and 10 in
		// delugeFormCompActions.
		fieldWorkflowComponents.add(PackageComponentType.FORMFIELDONCHANGE.getIntValue());
		fieldWorkflowComponents.add(PackageComponentType.FORMFIELDONUPDATE.getIntValue());
		fieldWorkflowComponents = Collections.unmodifiableList(fieldWorkflowComponents);
	}
	
	public static List<Integer> getFieldWorkflowComponentsList() {
		return fieldWorkflowComponents;
	}

	static
	{
		// These are the delugeActionType values of FORMADDONLOAD through FORMDELETEONSUCCESS, in
		// the order of formWorkflowComponents, so index i in one list pairs with index i in the
		// other. Position 0 pairs 9 with 3, and position 3 pairs 12 with 14.
		delugeFormActions.add(3);
		delugeFormActions.add(1);
		delugeFormActions.add(2);
		delugeFormActions.add(14);
		delugeFormActions.add(12);
		delugeFormActions.add(13);
		delugeFormActions.add(15);
		delugeFormActions.add(16);
		delugeFormActions = Collections.unmodifiableList(delugeFormActions);
	}
	
	public static List<Integer> getDelugeFormActionsList() {
		return delugeFormActions;
	}

	static
	{
		// Action types 11 and 10 belong to FORMFIELDONCHANGE and FORMFIELDONUPDATE, in the same
		// order as fieldWorkflowComponents.
		delugeFormCompActions.add(11);
		delugeFormCompActions.add(10);
		delugeFormCompActions = Collections.unmodifiableList(delugeFormCompActions);
	}

	public static List<Integer> getDelugeFormCompActionsList() {
		return delugeFormCompActions;
	}

	static
	{
		// Action types 23 and 24 of the subform add-row and delete-row workflows.
		delugeSubFormCompActions.add(23);
		delugeSubFormCompActions.add(24);
		delugeSubFormCompActions = Collections.unmodifiableList(delugeSubFormCompActions);
	}
	
	public static List<Integer> getDelugeSubFormCompActionsList() {
		return delugeSubFormCompActions;
	}
	
	static 
	{
		// Maps component code to deluge action type for eleven workflows. Each value repeats the
		// delugeActionType set on the enum constant, so the two must change together. Subform row
		// workflows 19 and 20 and the schedules have no entry, so get returns null for them.
		// Example: get(17) gives 11 and get(21) gives 51.
		workflowComponentsDelugeActionsMap.put(PackageComponentType.FORMADDONLOAD.getIntValue(), 3);
		workflowComponentsDelugeActionsMap.put(PackageComponentType.FORMADDONVALIDATE.getIntValue(), 1);
		workflowComponentsDelugeActionsMap.put(PackageComponentType.FORMADDONSUCCESS.getIntValue(), 2);
		workflowComponentsDelugeActionsMap.put(PackageComponentType.FORMEDITONLOAD.getIntValue(), 14);

		workflowComponentsDelugeActionsMap.put(PackageComponentType.FORMEDITONVALIDATE.getIntValue(), 12);
		workflowComponentsDelugeActionsMap.put(PackageComponentType.FORMEDITONSUCCESS.getIntValue(), 13);
		workflowComponentsDelugeActionsMap.put(PackageComponentType.FORMDELETEONVALIDATE.getIntValue(), 15);
		workflowComponentsDelugeActionsMap.put(PackageComponentType.FORMDELETEONSUCCESS.getIntValue(), 16);
		workflowComponentsDelugeActionsMap.put(PackageComponentType.FORMFIELDONCHANGE.getIntValue(), 11);

		workflowComponentsDelugeActionsMap.put(PackageComponentType.FORMFIELDONUPDATE.getIntValue(), 10);
		workflowComponentsDelugeActionsMap.put(PackageComponentType.FORMBUTTONONCLICK.getIntValue(), 51);
		workflowComponentsDelugeActionsMap = Collections.unmodifiableMap(workflowComponentsDelugeActionsMap);
	}
	
	public static Map<Integer,Integer> getWorkflowComponentsDelugeActionsMap() {
                return workflowComponentsDelugeActionsMap;
        }
	
		static 
		{
			// Exact inverse of the map above: the same eleven pairs with key and value swapped, so
			// 11 maps back to 17 and 51 to 21. The action types in these pairs are all distinct,
			// so no put overwrites another.
			delugeActionsWorkflowComponentsMap.put(3, PackageComponentType.FORMADDONLOAD.getIntValue());
			delugeActionsWorkflowComponentsMap.put(1, PackageComponentType.FORMADDONVALIDATE.getIntValue());
			delugeActionsWorkflowComponentsMap.put(2, PackageComponentType.FORMADDONSUCCESS.getIntValue());
			delugeActionsWorkflowComponentsMap.put(14, PackageComponentType.FORMEDITONLOAD.getIntValue());
			delugeActionsWorkflowComponentsMap.put(12, PackageComponentType.FORMEDITONVALIDATE.getIntValue());
			delugeActionsWorkflowComponentsMap.put(13, PackageComponentType.FORMEDITONSUCCESS.getIntValue());
			delugeActionsWorkflowComponentsMap.put(15, PackageComponentType.FORMDELETEONVALIDATE.getIntValue());
			delugeActionsWorkflowComponentsMap.put(16, PackageComponentType.FORMDELETEONSUCCESS.getIntValue());
			delugeActionsWorkflowComponentsMap.put(11, PackageComponentType.FORMFIELDONCHANGE.getIntValue());
			delugeActionsWorkflowComponentsMap.put(10, PackageComponentType.FORMFIELDONUPDATE.getIntValue());
			delugeActionsWorkflowComponentsMap.put(51, PackageComponentType.FORMBUTTONONCLICK.getIntValue());
		delugeActionsWorkflowComponentsMap = Collections.unmodifiableMap(delugeActionsWorkflowComponentsMap);
		}
		
		public static Map<Integer,Integer> getDelugeActionsWorkflowComponentsMap() {
                    return delugeActionsWorkflowComponentsMap;
		}
		
		static 
		{
			// Display names keyed by component code. The form entries put the operation first (On
			// Add - On Load), while the enum's workflowDisplayName puts the event first (On Load -
			// On Add), so the two sources give different text for the same constant. The field and
			// button names match the enum.
			workflowComponentsNameMap.put(PackageComponentType.FORMADDONLOAD.getIntValue(), "On Add - On Load");
			workflowComponentsNameMap.put(PackageComponentType.FORMADDONVALIDATE.getIntValue(), "On Add - On Validate");
			workflowComponentsNameMap.put(PackageComponentType.FORMADDONSUCCESS.getIntValue(), "On Add - On Success");
			workflowComponentsNameMap.put(PackageComponentType.FORMEDITONLOAD.getIntValue(), "On Edit - On Load");

			workflowComponentsNameMap.put(PackageComponentType.FORMEDITONVALIDATE.getIntValue(), "On Edit - On Validate");
			workflowComponentsNameMap.put(PackageComponentType.FORMEDITONSUCCESS.getIntValue(), "On Edit - On Success");
			workflowComponentsNameMap.put(PackageComponentType.FORMDELETEONVALIDATE.getIntValue(), "On Delete - On Validate");
			workflowComponentsNameMap.put(PackageComponentType.FORMDELETEONSUCCESS.getIntValue(), "On Delete - On Success");
			workflowComponentsNameMap.put(PackageComponentType.FORMFIELDONCHANGE.getIntValue(), "On User Input");

			workflowComponentsNameMap.put(PackageComponentType.FORMFIELDONUPDATE.getIntValue(), "On Update");
			workflowComponentsNameMap.put(PackageComponentType.FORMBUTTONONCLICK.getIntValue(), "On Click");
		workflowComponentsNameMap = Collections.unmodifiableMap(workflowComponentsNameMap);
		}
		
		public static Map<Integer,String> getWorkflowComponentsNameMap() {
                    return workflowComponentsNameMap;
		}
	
	/**
	 * Both fromValue overloads scan values() and throw IllegalArgumentException when nothing
	 * matches. The string form is exact and case-sensitive, so "managed" does not resolve to
	 * MANAGED.
	 */
	public static enum PackageType
	{
		MANAGED(1, "Managed"),
		UNMANAGED(2, "Unmanaged"),
		VERSION_MANAGED(3, "Version_Managed"),
		SERVICE(4, "Service");
		private final int intValue;
		private final String stringValue;
		PackageType(int intValue, String stringValue)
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
		public static PackageType fromValue(int value)
		{
			for( PackageType packageType : PackageType.values())
			{
				if(packageType.intValue == value)
				{
					return packageType;
				}
			}
			throw new IllegalArgumentException("Invalid PackageType: " + value);
		}
		public static PackageType fromValue(String value)
		{
			for( PackageType packageType : PackageType.values())
			{
				if(packageType.stringValue.equals(value))
				{
					return packageType;
				}
			}
			throw new IllegalArgumentException("Invalid PackageType: " + value);
		}
	}
	
	public static enum PackageCreationType
	{
		SANDBOX,
		DEVELOPER,
		MARKETPLACE
	}
	
	/**
	 * The int codes are octal literals 00 to 04, equal to 0 to 4. sortOrder is independent of the
	 * code: GFC sorts first (1), then ADDED, MODIFIED and DELETED, with NONE last (5). htmlValue
	 * wraps the label in a span with a per-status class for the three change states, while NONE
	 * and GFC give plain text.
	 */
	public static enum PackageComponentStatus
	{
		NONE(00, "Released", "Released", 5),
		ADDED(01, "Added", "<span class='package_component_status_added'>Added</span>", 2),
		MODIFIED(02, "Modified", "<span class='package_component_status_modified'>Modified</span>", 3),
		DELETED(03, "Deleted", "<span class='package_component_status_deleted'>Deleted</span>", 4),
		GFC(04, "GFC", "GFC", 1);
		private final int intValue;
		private final String stringValue;
		private final String htmlValue;
		private final int sortOrder;
		PackageComponentStatus(int intValue, String stringValue, String htmlValue, int sortOrder)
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
		 * Both lookups throw IllegalArgumentException on no match. The string lookup compares
		 * against stringValue, so "Released" yields NONE while the constant name "NONE" throws.
		 */
		public static PackageComponentStatus fromValue(int value)
		{
			for( PackageComponentStatus packageComponentStatus : PackageComponentStatus.values())
			{
				if(packageComponentStatus.intValue == value)
				{
					return packageComponentStatus;
				}
			}
			throw new IllegalArgumentException("Invalid packageComponentStatus: " + value);
		}
		public static PackageComponentStatus fromValue(String value)
		{
			for( PackageComponentStatus packageComponentStatus : PackageComponentStatus.values())
			{
				if(packageComponentStatus.stringValue.equals(value))
				{
					return packageComponentStatus;
				}
			}
			throw new IllegalArgumentException("Invalid packageComponentStatus: " + value);
		}
	}
	
	/**
	 * Codes 0 to 3, written in octal form. Unlike the other enums here, it offers no lookup from
	 * code or label.
	 */
	public static enum InstalledPackageStatus
	{
		APPUPTODATE(00, "App upto date"),
		APPUPDATEAVAILABLE(01, "App update available"),
		APPUNMANAGED(02, "App unmanaged"),
		APPNEWINSTALL(03, "App new install");
		
		private final int intValue;
		private final String stringValue;
		InstalledPackageStatus(int intValue,String stringValue)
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

	public static final String DS_ZIP_FILE_PREFIX = "SERVICE_APP_DS_ZIP";

	public static final String UNLISTED_COMPONENTS = "Unlisted_Components";
	
	public static enum Action
	{
		SHOWSANDBOXCREATEVERSION, VALIDATE, CREATEVERSION, SHOWINSTALL, SHOWCOMPONENTS, SHOWVERSIONCOMPONENTS, CONFIGURE, INSTALL,
		ENTIREAPPDSINSTALL, REJECT, SANDBOXCREATEVERSION, APIUPDATE, GENERATESCRIPT, NONDSCOMPONENTS_INSTALL, PROFILES_INSTALL, SYNCSERVICE
	}

	public static final String BOOKINGS_RESTRICT_PUBLISH = "Bookings_Restrict_Publish";
	
	/**
	 * Arrays.asList gives a fixed-size list of thirteen codes: set works, but add and remove throw
	 * UnsupportedOperationException.
	 */
	public static final List<Integer> PLATFORM_PRODUCTION_ENV_CONFIG_PATCHES = Arrays.asList(
				PackageComponentType.LOGO.getIntValue(),
				PackageComponentType.CUSTOMDOMAIN.getIntValue(),
				PackageComponentType.CONTACTINFO.getIntValue(),
				PackageComponentType.EMAILTEMPLATE.getIntValue(),
				PackageComponentType.FEATURE.getIntValue(),
				PackageComponentType.LIMIT.getIntValue(),
				PackageComponentType.PLAN.getIntValue(),
				PackageComponentType.PLANORDER.getIntValue(),
				PackageComponentType.PREFERENCES.getIntValue(),
				PackageComponentType.BASICSETTINGS.getIntValue(),
				PackageComponentType.CUSTOMLAYOUTSETTINGS.getIntValue(),
				PackageComponentType.SIGNUP_HANDLER.getIntValue(),
				PackageComponentType.PLAN_HANDLER.getIntValue());
	
	/**
	 * Each constant pairs a PackageComponentType with weightage, threshold and incrementFactor.
	 * The constants from PLAN to CONNECTION all use threshold 100 and incrementFactor 1, while the
	 * rest use incrementFactor 2 with thresholds from 1 to 300.
	 */
	public static enum PackageWeightage {
		FORMFIELDORDERPATCH(PackageComponentType.FORMFIELDORDERPATCH, 1, 1,2),
		SECTIONC5(PackageComponentType.SECTIONC5, 1, 10, 2),
		MOBILE_SECTION(PackageComponentType.MOBILE_SECTION, 1, 10, 2),
		TABLET_SECTION(PackageComponentType.TABLET_SECTION, 1, 10, 2),
		FORM(PackageComponentType.FORM, 10, 50, 2),
		REPORT(PackageComponentType.REPORT, 10, 100, 2),
		PAGEC5(PackageComponentType.PAGEC5, 10, 300, 2),
		FUNCTION(PackageComponentType.FUNCTION, 20, 300, 2),
		FORMFIELD(PackageComponentType.FORMFIELD, 5, 10, 2),
		FORMFORMULAFIELD(PackageComponentType.FORMFORMULAFIELD, 5, 10, 2),
		FORMBIDIRECTIONALLOOKUPFIELD(PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD, 5, 10, 2),
		FORMLOOKUPFIELD(PackageComponentType.FORMLOOKUPFIELD, 5, 10, 2),
		FORMSUBFORMFIELD(PackageComponentType.FORMSUBFORMFIELD, 5, 10, 2),
		FORMSUBFORMLOOKUPFIELD(PackageComponentType.FORMSUBFORMLOOKUPFIELD, 5, 10, 2),
		FORMBUTTON(PackageComponentType.FORMBUTTON, 5, 10, 2),
		FORMRECORDSUMMARY(PackageComponentType.FORMRECORDSUMMARY, 5, 10, 2),
		CUSTOMIZE(PackageComponentType.CUSTOMIZE, 5, 10, 2),
		CUSTOMACTION(PackageComponentType.CUSTOMACTION, 5, 10, 2),
		FORMWORKFLOWC5(PackageComponentType.FORMWORKFLOWC5, 10, 150, 2),
		SCHEDULEC5(PackageComponentType.SCHEDULEC5, 10, 150, 2),
		PROFILE(PackageComponentType.PROFILE, 1, 30, 2),
		THEME(PackageComponentType.THEME, 1, 6, 2),
		ICON(PackageComponentType.ICON, 1, 6, 2),
		PLAN(PackageComponentType.PLAN, 1, 100, 1),
		PLANORDER(PackageComponentType.PLANORDER, 1, 100, 1),
		CONTACTINFO(PackageComponentType.CONTACTINFO, 1, 100, 1),
		LOGO(PackageComponentType.LOGO, 1, 100, 1),
		CUSTOMDOMAIN(PackageComponentType.CUSTOMDOMAIN, 1, 100, 1),
		SIGNUP_HANDLER(PackageComponentType.SIGNUP_HANDLER, 1, 100, 1),
		PAYMENT_HANDLER(PackageComponentType.PAYMENT_HANDLER, 1, 100, 1),
		PLAN_HANDLER(PackageComponentType.PLAN_HANDLER, 1, 100, 1),
		API_VALIDATION_HANDLER(PackageComponentType.API_VALIDATION_HANDLER, 1, 100, 1),
		PREFERENCES(PackageComponentType.PREFERENCES, 1, 100, 1),
		BASICSETTINGS(PackageComponentType.BASICSETTINGS, 1, 100 ,1),
		CUSTOMLAYOUTSETTINGS(PackageComponentType.CUSTOMLAYOUTSETTINGS, 1, 100, 1),
		SECTIONORDER(PackageComponentType.SECTIONORDER, 1, 100, 1),
		CONNECTION(PackageComponentType.CONNECTION, 1, 100, 1);

		/**
		 * Java runs instance field initializers before the constructor body, wherever they sit in
		 * the text, so the patch = null below runs first and does not undo the assignment made
		 * here.
		 */
		PackageWeightage(PackageComponentType patch, int weightage, int threshold, int incrementFactor) {
			this.patch = patch;
			this.weightage = weightage;
			this.threshold = threshold;
			this.incrementFactor = incrementFactor;
		}

		/**
		 * Read directly as fields; the enum has no getters.
		 */
		public PackageComponentType patch = null;
		public int weightage;
		public int threshold;
		public int incrementFactor;

		/**
		 * Reads the private intValue of PackageComponentType directly, which code inside the same
		 * top-level class may do. The twelve codes are the six field kinds, the button, FORM,
		 * PAGEC5, FUNCTION, FORMWORKFLOWC5 and SCHEDULEC5, and each also has a PackageWeightage
		 * constant. Arrays.asList makes the list fixed-size.
		 */
		public static List<Integer> patchList = Arrays.asList(
					PackageComponentType.FORMFIELD.intValue,
					PackageComponentType.FORMFORMULAFIELD.intValue,
					PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.intValue,
					PackageComponentType.FORMLOOKUPFIELD.intValue,
					PackageComponentType.FORMSUBFORMFIELD.intValue,
					PackageComponentType.FORMSUBFORMLOOKUPFIELD.intValue,
					PackageComponentType.FORMBUTTON.intValue,          
					PackageComponentType.FORM.intValue,
					PackageComponentType.PAGEC5.intValue,
					PackageComponentType.FUNCTION.intValue,
					PackageComponentType.FORMWORKFLOWC5.intValue,
		            PackageComponentType.SCHEDULEC5.intValue
		 	);

		/**
		 * Package-wide limit of 160, held as a Long object, so comparing it with == against
		 * another Long tests identity; equals or longValue compares the number.
		 */
		public static final Long PACKAGE_WEIGHATGE_THRESHOLD=160L;
	}
}
