/*
 * Holds the shared key strings, fixed numbers and lookup tables that translate form field
 * component numbers into three other vocabularies: UI component kinds, Field.FieldType values and
 * upper-case type names. Two enums, UIFieldType and LLMFieldType, pair each component number with
 * its counterpart. Each offers linear-scan lookups in both directions that return the first match
 * in declaration order. A static initializer fills two maps from component number to type name,
 * then swaps each for an unmodifiable view, so they are read-only once the class has loaded.
 * getReservedFieldLinkNames merges several outside keyword and column sets into a fresh set on
 * every call.
 */
package com.zoho.creator.ai;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.llm_interface.bean.Field;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AIConstants {

	  public static final String AI_ASSET_DOT_CONSTANT = "zc_ai_dot";

	  /**
	   * Maps component numbers to upper-case type names for every type put in the static block.
	   * The static block reassigns it to an unmodifiable view, so a later put throws
	   * UnsupportedOperationException.
	   */
	  public static Map<Integer, String> sheetFieldTypes = new HashMap<Integer, String>();
	  /**
	   * A narrower table than sheetFieldTypes, with some different entries. Drop-down sits under
	   * 29 rather than 1100, and keys such as 24, 35, 14 and 46 carry plain string names that are
	   * not in FieldTypes. The static block also wraps it read-only.
	   */
	  public static Map<Integer, String> statelessFormSupportedFieldTypes = new HashMap<Integer, String>();

	  public static final int RADIO_MAX_CHOICE     = 2;
	  public static final int CHECBOX_MAX_CHOICE   = 2;
	  /**
	   * These keys mix snake_case and camelCase spellings (api_key versus hasToken and
	   * activeAIService), so each must be used exactly as written. Changing a value changes the
	   * text every caller uses.
	   */
	  public static final String API_KEY = "api_key";
	  public static final String HAS_TOKEN = "hasToken";
	  public static final String TOKEN_ID = "token_id";
	  public static final String DATA = "data";
	  public static final String PORTAL_ID   = "portal_id";
	  public static final String ZUID        = "zuid";
	  public static final String ACTIVE_AI_SERVICE        = "activeAIService";
	  public static final String AI_SERVICE_NAME        = "aiServiceName";
	  public static final String MODE        = "mode";
	  public static final String FEATURES        = "features";
	  public static final String ZOHO_CREATOR = "ZohoCreator";
	  public static final String APP_DESCRIPTION = "app_description";
	  public static final String USE_CASES = "use_cases";
	  public static final String APP_IMAGES = "app_images";
	  public static final String UPLOAD_FILE = "upload_file";
	  public static final String APP_NAME = "app_name";
	  public static final String SUMMARIZED_APP_DESCRIPTION = "summarized_app_description";
	  public static final String CREATOR_META = "creator_meta";
	  public static final String DASHBOARD_META = "dashboard_meta";

	  public static final String APP_LINK_NAME = "app_link_name";
	  public static final String ACTIONS = "actions";
	  public static final String WORKFLOWS = "workflows";
	  public static final String BLUEPRINTS = "blueprints";
	  public static final String FORM_WORKFLOWS = "form_workflows";
	  public static final String CUSTOM_SCHEDULE = "custom_schedule";
	  public static final String FORM_SCHEDULE = "form_schedule";
	  public static final String REPORT_WORKFLOW = "report_workflow";
	  public static final String CUSTOM_FUNCTION = "custom_function";
	  public static final String PERMISSIONS = "permissions";
	  public static final String FORMS = "forms";
	  public static final String REPORTS = "reports";
	  public static final String PAGES = "pages";
	  public static final String CHAT_AGENTS = "chat_agents";
	  public static final String SUB_ERROR_CODE = "sub_error_code";
	  public static final String AI_SKILLS = "ai_skills";
	  public static final String IS_FORM_SUPPORTED = "is_form_supported";
	  public static final String LANGUAGE = "language";
	  public static final String THEME = "theme";
	  public static final String IS_AGENTIC_MODE = "is_agentic_mode";
	  public static final String MODEL = "model";
	  public static final String APP_LOGO = "appLogo";
	  public static final String APP_DISTRIBUTION_TYPE = "app_distribution_type";
	  public static final String APP_PROPERTIES = "appProperties";
	  public static final String APP_MENU = "appMenu";
	  public static final String PORTAL = "portal";
	  public static final String CONNECTOR = "connector";
	  public static final String DISPLAY_NAME = "display_name";
	  public static final String API_LINK_NAME_FIELD = "api_link_name";
	  public static final String PREFERRED_SET = "preferred_set";
	  public static final String DEFAULT_SET = "default_set";
	  public static final String FILE_NAME = "createaiapp";
	  public static final String HAS_SAMPLE_DATA = "has_sample_data";
	  public static final String HAS_DASHBOARD_META = "has_dashboard_meta";
	  public static final int DEFAULT_MODE = 1;
	  public static final int EXPRESSION_GEN_MODE = 8;
	  public static final String APP_LANGUAGE = "app_language";
	  /**
	   * A negated character class that matches one character outside the allowed set. The set
	   * holds Unicode letters, marks and digits, hyphen, underscore, carriage return, tab, form
	   * feed, space and the symbols * @ / \ ! . : | ~ &. Line feed is not in the set, so it
	   * matches too. The Java literal \\\\ reaches the regex as \\, which stands for one
	   * backslash. With replaceAll and nothing as the replacement, "Sales#Q1" becomes "SalesQ1".
	   */
	  public static final String SAFE_DISPLAY_NAME = "[^\\p{L}\\p{M}\\p{N}\\-_\\r\\t\\f \\*\\@/\\\\!\\.:\\|~&]";
	  public static final String DELUGE_SCRIPT_GENERATION_STATUS = "script_generation_status";
	  public static final String DELUGE_SCRIPT_ERR_MSG = "script_generation_err_msg";
	  public static final String SCRIPT_CONTENT = "script_content";

	  public static final String DELUGE_SCRIPT_FAILED_VALIDATION_ERROR = "Generated deluge script failed validation";
	  public static final String PROMPT = "prompt";
	  public static final String SUCCESS = "success";
	  public static final String FAILURE = "failure";
	  public static final String BRD_CONVERSATION_ID = "brd_conversation_id";
	  public static final String APP_CONVERSATION_ID = "app_conversation_id";
	  public static final String DASHBOARD_CONVERSATION_ID = "dashboard_conversation_id";
	  public static final String EXECUTION_ID = "execution_id";
	  
	  /**
	   * Pairs each form component number with a UI component kind; every number appears once, and
	   * each lookup returns the first match. Note that CHECK_BOX (9) maps to DECISION_BOX, while
	   * CHECK_BOXES (103) maps to the multi-choice CHECK_BOX kind.
	   */
	  public static enum UIFieldType {
		  SINGLE_LINE  (1,  FieldEnums.FieldUISpecificComponentType.SINGLE_LINE),
		  CHECK_BOX    (9,  FieldEnums.FieldUISpecificComponentType.DECISION_BOX),
		  MULTI_LINE   (3,  FieldEnums.FieldUISpecificComponentType.MULTI_LINE),
		  EMAIL_ADDRESS(4,  FieldEnums.FieldUISpecificComponentType.EMAIL_ADDRESS),
		  NUMBER       (5,  FieldEnums.FieldUISpecificComponentType.NUMBER),
		  NAME         (33, FieldEnums.FieldUISpecificComponentType.NAME),
		  ADDRESS      (34, FieldEnums.FieldUISpecificComponentType.ADDRESS),
		  PHONE_NUMBER (8,  FieldEnums.FieldUISpecificComponentType.PHONE_NUMBER),
		  CURRENCY     (6,  FieldEnums.FieldUISpecificComponentType.CURRENCY),
		  DATE         (10, FieldEnums.FieldUISpecificComponentType.DATE),
		  TIME         (11, FieldEnums.FieldUISpecificComponentType.TIME),
		  DATE_TIME    (22, FieldEnums.FieldUISpecificComponentType.DATE_TIME),
		  URL          (21, FieldEnums.FieldUISpecificComponentType.URL),
		  AUTO_NUMBER  (31, FieldEnums.FieldUISpecificComponentType.AUTO_NUMBER),
		  PERCENTAGE   (7,  FieldEnums.FieldUISpecificComponentType.PERCENTAGE),
		  DECIMAL      (19, FieldEnums.FieldUISpecificComponentType.DECIMAL),
		  /**
		   * LLMFieldType and the static block read the numbers 1100, 1101, 102 and 103 back
		   * through getComponentType, so changing them here moves those entries as well.
		   */
		  INLINE_PICK_LIST(1100, FieldEnums.FieldUISpecificComponentType.DROP_DOWN),
		  INLINE_RADIO(1101, FieldEnums.FieldUISpecificComponentType.RADIO),
		  LIST         (102, FieldEnums.FieldUISpecificComponentType.MULTI_SELECT),
		  CHECK_BOXES  (103, FieldEnums.FieldUISpecificComponentType.CHECK_BOX),
		  SINGLE_SELECT(12, FieldEnums.FieldUISpecificComponentType.SINGLE_SELECT_LOOKUP),
		  MULTI_SELECT (13, FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_LOOKUP),
		  INTEGRATION(37, FieldEnums.FieldUISpecificComponentType.INTEGRATION);
		  
		  private int componentType;
		  private FieldEnums.FieldUISpecificComponentType uiComponentType;
		  
		  UIFieldType(int componentType, FieldEnums.FieldUISpecificComponentType uiComponentType) {
			  this.componentType = componentType;
			  this.uiComponentType = uiComponentType;
		  }
		  
		  /**
		   * Scans values() in order. The Integer argument is unboxed for the == comparison, so
		   * null throws NullPointerException, and an unlisted number such as 2 yields null.
		   */
		  public static UIFieldType getUIFieldTypeFromComponentType(Integer componentType) {
			  for(UIFieldType uiFieldType : UIFieldType.values()) {
				  if(uiFieldType.componentType == componentType) {
					  return uiFieldType;
				  }
			  }
			  
			  return null;
		  }
		  
		  /**
		   * Uses the same scan, but an unmatched number falls back to SINGLE_LINE instead of null.
		   * For example, 32 returns SINGLE_LINE, while 1101 returns RADIO.
		   */
		  public static FieldEnums.FieldUISpecificComponentType getUIComponentTypeFromComponentType(Integer componentType) {
			  for(UIFieldType uiFieldType : UIFieldType.values()) {
				  if(uiFieldType.componentType == componentType) {
					  return uiFieldType.uiComponentType;
				  }
			  }
			  return FieldEnums.FieldUISpecificComponentType.SINGLE_LINE;
		  }
		  
		  /**
		   * Compares enum constants by identity; a kind that has no entry, or null, returns null.
		   */
		  public static UIFieldType getUIFieldTypeFromUIComponentType(FieldEnums.FieldUISpecificComponentType uiComponentType) {
			  for(UIFieldType uiFieldType : UIFieldType.values()) {
				  if(uiFieldType.uiComponentType == uiComponentType) {
					  return uiFieldType;
				  }
			  }
			  
			  return null;
		  }
		  
		  /**
		   * Returns a boxed number or null, so a caller that unboxes the result needs a null
		   * check. DROP_DOWN gives 1100.
		   */
		  public static Integer getComponentTypeFromUIComponentType(FieldEnums.FieldUISpecificComponentType uiComponentType) {
			  for(UIFieldType uiFieldType : UIFieldType.values()) {
				  if(uiFieldType.uiComponentType == uiComponentType) {
					  return uiFieldType.componentType;
				  }
			  }
			  return null;
		  }
		  
		  public int getComponentType() {
			  return componentType;
		  }
		  
		  public FieldEnums.FieldUISpecificComponentType getUiComponentType() {
			  return uiComponentType;
		  }
	  }
	  
	  /**
	   * Pairs component numbers with Field.FieldType values, and several numbers share one type.
	   * DROPDOWN and RADIO both map to PICKLIST, and MULTISELECT and CHECK_BOXES both map to
	   * MULTISELECT_PICKLIST. The reverse lookups are therefore lossy, and declaration order
	   * decides which entry wins.
	   */
	  public static enum LLMFieldType {
		  BOOLEAN    (9, Field.FieldType.BOOLEAN),
		  TEXT       (1, Field.FieldType.TEXT),
		  LARGE_TEXT (3, Field.FieldType.LARGE_TEXT),
		  EMAIL      (4, Field.FieldType.EMAIL),
		  NUMBER     (5, Field.FieldType.NUMBER),
		  PERSON_NAME(33, Field.FieldType.PERSON_NAME),
		  ADDRESS    (34, Field.FieldType.ADDRESS),
		  PHONE_NUMBER(8, Field.FieldType.PHONE_NUMBER),
		  CURRENCY   (6, Field.FieldType.CURRENCY),
		  DATE       (10, Field.FieldType.DATE),
		  TIME       (11, Field.FieldType.TIME),
		  DATE_TIME  (22, Field.FieldType.DATE_TIME),
		  URL        (21, Field.FieldType.URL),
		  AUTO_NUMBER(31, Field.FieldType.AUTO_NUMBER),
		  PERCENTAGE (7, Field.FieldType.PERCENTAGE),
		  DECIMAL    (19, Field.FieldType.DECIMAL),
		  /**
		   * The four choice entries take their numbers from UIFieldType, which is initialized on
		   * this first access, so the two enums stay in step.
		   */
		  DROPDOWN   (UIFieldType.INLINE_PICK_LIST.getComponentType(),  Field.FieldType.PICKLIST),
		  RADIO      (UIFieldType.INLINE_RADIO.getComponentType(),      Field.FieldType.PICKLIST),
		  MULTISELECT(UIFieldType.LIST.getComponentType(),              Field.FieldType.MULTISELECT_PICKLIST),
		  CHECK_BOXES(UIFieldType.CHECK_BOXES.getComponentType(),       Field.FieldType.MULTISELECT_PICKLIST),
		  INTEGRATION(37, Field.FieldType.INTEGRATED_LOOKUP),
		  LOOKUP     (32, Field.FieldType.LOOKUP),
		  SUB_FORM   (99, Field.FieldType.SUB_FORM),
		  FILE_UPLOAD(18, Field.FieldType.FILE_UPLOAD),
		  IMAGE      (20, Field.FieldType.IMAGE),
		  SIGNATURE  (36, Field.FieldType.SIGNATURE),
		  AUDIO      (137, Field.FieldType.AUDIO),
		  VIDEO      (138, Field.FieldType.VIDEO),
		  USERS      (30, Field.FieldType.USERS),
		  NOTES      (14, Field.FieldType.NOTES),
		  FORMULA    (15, Field.FieldType.FORMULA);
		  
		  private int componentType;
		  private Field.FieldType fieldType;
		  
		  LLMFieldType(int componentType, Field.FieldType fieldType) {
			  this.componentType = componentType;
			  this.fieldType = fieldType;
		  }
		  
		  /**
		   * Runs the same linear scan as the UI lookups. Null input throws on unboxing, and an
		   * unlisted number returns null.
		   */
		  public static LLMFieldType getLLMFieldTypeFromComponentType(Integer componentType) {
			  for(LLMFieldType llmFieldType : values()) {
				  if(llmFieldType.componentType == componentType) {
					  return llmFieldType;
				  }
			  }
			  return null;
		  }
		  
		  /**
		   * Falls back to TEXT, so an unlisted number such as 2 is treated as plain text rather
		   * than rejected; 1101 gives PICKLIST.
		   */
		  public static Field.FieldType getFieldTypeFromComponentType(Integer componentType) {
			  for(LLMFieldType llmFieldType : values()) {
				  if(llmFieldType.componentType == componentType) {
					  return llmFieldType.fieldType;
				  }
			  }
			  
			  return Field.FieldType.TEXT;
		  }
		  
		  /**
		   * Returns the first constant with this field type: PICKLIST yields DROPDOWN and never
		   * RADIO, and MULTISELECT_PICKLIST yields MULTISELECT and never CHECK_BOXES. A type with
		   * no entry returns null.
		   */
		  public static LLMFieldType getLLMFieldTypeFromFieldType(Field.FieldType fieldType) {
			  for(LLMFieldType llmFieldType : values()) {
				  if(llmFieldType.fieldType == fieldType) {
					  return llmFieldType;
				  }
			  }
			  return null;
		  }
		  
		  /**
		   * Follows the same first-match rule, so PICKLIST converts back to 1100 and
		   * MULTISELECT_PICKLIST to 102. A round trip that starts from 1101 therefore ends at
		   * 1100.
		   */
		  public static Integer getComponentTypeFromFieldType(Field.FieldType fieldType) {
			  for(LLMFieldType llmFieldType : values()) {
				  if(llmFieldType.fieldType == fieldType) {
					  return llmFieldType.componentType;
				  }
			  }
			  
			  return null;
		  }

		  public int getComponentType() {
			  return componentType;
		  }

		  public Field.FieldType getFieldType() {
			  return fieldType;
		  }
	  }
	  
	  
	  /**
	   * File formats, each paired with its MIME content type string.
	   */
	  public static enum GEN_AI_SUPPORTED_FILE_FORMAT{
		  PDF("application/pdf"),
		  TEXT("text/plain");
		  
		  private final String contentType;
		  
		  GEN_AI_SUPPORTED_FILE_FORMAT(String contentType) {
			  this.contentType = contentType;
		  }
		  
		  public String getContentType() {
			  return contentType;
		  }
	  }
	  
	  static {
		  // Runs once when the class loads. The choice-field keys come from UIFieldType, so their
		  // numbers match that enum. Every put must come before the unmodifiable wrap below.
		  sheetFieldTypes.put(1, FieldTypes.SINGLE_LINE);
		  sheetFieldTypes.put(9, FieldTypes.DECISION_BOX);
		  sheetFieldTypes.put(3, FieldTypes.MULTI_LINE);
		  sheetFieldTypes.put(4, FieldTypes.EMAIL);
		  sheetFieldTypes.put(5, FieldTypes.NUMBER);
		  sheetFieldTypes.put(33, FieldTypes.NAME);
		  sheetFieldTypes.put(34, FieldTypes.ADDRESS);
		  sheetFieldTypes.put(8, FieldTypes.PHONE_NUMBER);
		  sheetFieldTypes.put(6, FieldTypes.CURRENCY);
		  sheetFieldTypes.put(10, FieldTypes.DATE);
		  sheetFieldTypes.put(11, FieldTypes.TIME);
		  sheetFieldTypes.put(22, FieldTypes.DATE_TIME);
		  sheetFieldTypes.put(21, FieldTypes.URL);
		  sheetFieldTypes.put(31, FieldTypes.AUTO_NUMBER);
		  sheetFieldTypes.put(7, FieldTypes.PERCENT);
		  sheetFieldTypes.put(19, FieldTypes.DECIMAL);
		  sheetFieldTypes.put(UIFieldType.INLINE_PICK_LIST.getComponentType(), FieldTypes.DROP_DOWN);
		  sheetFieldTypes.put(UIFieldType.INLINE_RADIO.getComponentType(), FieldTypes.RADIO_BUTTON);
		  sheetFieldTypes.put(UIFieldType.LIST.getComponentType(), FieldTypes.MULTI_SELECT_LIST);
		  sheetFieldTypes.put(UIFieldType.CHECK_BOXES.getComponentType(), FieldTypes.MULTI_SELECT_CHECKBOX);
		  sheetFieldTypes.put(12, FieldTypes.SINGLE_SELECT_LOOKUP);
		  sheetFieldTypes.put(13, FieldTypes.MULTI_SELECT_LOOKUP);
		  sheetFieldTypes.put(37, FieldTypes.INTEGRATION);
		  sheetFieldTypes.put(20, FieldTypes.IMAGE);
		  sheetFieldTypes.put(99, FieldTypes.SUBFORM);
		  sheetFieldTypes.put(36, FieldTypes.SIGNATURE);
		  sheetFieldTypes.put(18, FieldTypes.FILE_UPLOAD);
		  sheetFieldTypes.put(137, FieldTypes.AUDIO);
		  sheetFieldTypes.put(138, FieldTypes.VIDEO);
		  // USERS is keyed by 100 here, while LLMFieldType gives USERS the number 30, so the two
		  // tables key that type differently.
		  sheetFieldTypes.put(100, FieldTypes.USERS);
		  sheetFieldTypes.put(15, FieldTypes.FORMULA);
		  // Replaces the field with a read-only view of the filled map. Holders of the view can
		  // read it, but any put, remove or clear throws UnsupportedOperationException.
		  sheetFieldTypes = Collections.unmodifiableMap(sheetFieldTypes);

		  statelessFormSupportedFieldTypes.put(1, FieldTypes.SINGLE_LINE);
		  statelessFormSupportedFieldTypes.put(9, FieldTypes.DECISION_BOX);
		  statelessFormSupportedFieldTypes.put(3, FieldTypes.MULTI_LINE);
		  statelessFormSupportedFieldTypes.put(4, FieldTypes.EMAIL);
		  statelessFormSupportedFieldTypes.put(5, FieldTypes.NUMBER);
		  statelessFormSupportedFieldTypes.put(8, FieldTypes.PHONE_NUMBER);
		  statelessFormSupportedFieldTypes.put(33, FieldTypes.NAME);
		  statelessFormSupportedFieldTypes.put(34, FieldTypes.ADDRESS);
		  statelessFormSupportedFieldTypes.put(6, FieldTypes.CURRENCY);
		  statelessFormSupportedFieldTypes.put(10, FieldTypes.DATE);
		  statelessFormSupportedFieldTypes.put(11, FieldTypes.TIME);
		  statelessFormSupportedFieldTypes.put(22, FieldTypes.DATE_TIME);
		  statelessFormSupportedFieldTypes.put(21, FieldTypes.URL);
		  statelessFormSupportedFieldTypes.put(7, FieldTypes.PERCENT);
		  statelessFormSupportedFieldTypes.put(19, FieldTypes.DECIMAL);
		  statelessFormSupportedFieldTypes.put(29, FieldTypes.DROP_DOWN);
		  // Some values in this map are inline strings such as MULTI_SELECT and RICH_TEXT_AREA
		  // rather than FieldTypes constants, so edits to FieldTypes do not reach them.
		  statelessFormSupportedFieldTypes.put(UIFieldType.LIST.getComponentType(), "MULTI_SELECT");
		  statelessFormSupportedFieldTypes.put(12, FieldTypes.SINGLE_SELECT_LOOKUP);
		  statelessFormSupportedFieldTypes.put(13, FieldTypes.MULTI_SELECT_LOOKUP);
		  statelessFormSupportedFieldTypes.put(24, "RICH_TEXT_AREA");
		  statelessFormSupportedFieldTypes.put(20, FieldTypes.IMAGE);
		  statelessFormSupportedFieldTypes.put(35, "SECTION");
		  statelessFormSupportedFieldTypes.put(14, "PLAIN_TEXT");
		  statelessFormSupportedFieldTypes.put(100, "USER_SINGLE_SELECT");
		  statelessFormSupportedFieldTypes.put(37, FieldTypes.INTEGRATION);
		  statelessFormSupportedFieldTypes.put(46, "AR");
		  // Applies the same read-only wrap as above; after this line neither map can change
		  // through its field.
		  statelessFormSupportedFieldTypes = Collections.unmodifiableMap(statelessFormSupportedFieldTypes);
	  }

	  /**
	   * Builds a new HashSet on every call, so the caller owns the result and can add to it
	   * without affecting later calls. Duplicates from the different sources collapse into one
	   * entry. Matching is case-sensitive, because this is a plain set of strings checked with
	   * contains.
	   */
	  public static Set<String> getReservedFieldLinkNames() {
		  Set <String> reservedFieldLinkNames = new HashSet<>();
		  // Only the keys of the default column map are taken; its values are ignored.
		  for(String fieldLinkName : Fields.defaultFieldColumns.keySet()) {
			  reservedFieldLinkNames.add(fieldLinkName);
		  }
		  reservedFieldLinkNames.addAll(FormConstants.GEO_FIELDS_LIST); 
		  reservedFieldLinkNames.addAll(FormConstants.IP_FIELDS_LIST);
		  reservedFieldLinkNames.add("Blueprint_Stage");
		  reservedFieldLinkNames.add("Blueprint");
		  // reserved words
		  reservedFieldLinkNames.addAll(ZohoCreatorUtil.delugeKeywordSet);
		  reservedFieldLinkNames.addAll(ZohoCreatorUtil.struts2KeywordSet);
		  reservedFieldLinkNames.addAll(ZohoCreatorUtil.requestQueryParamKeywordSet);

		  return reservedFieldLinkNames;
	  }
	  
	  /**
	   * Upper-case type names used as the values of sheetFieldTypes and of part of
	   * statelessFormSupportedFieldTypes. Each is a compile-time constant equal to its own name,
	   * so it is inlined into the code that references it.
	   */
	  public static class FieldTypes {

	    public static final String SINGLE_LINE           = "SINGLE_LINE";
	    public static final String DECISION_BOX          = "DECISION_BOX";
	    public static final String MULTI_LINE            = "MULTI_LINE";
	    public static final String EMAIL                 = "EMAIL";
	    public static final String NUMBER                = "NUMBER";
	    public static final String NAME                  = "NAME";
	    public static final String ADDRESS               = "ADDRESS";
	    public static final String PHONE_NUMBER          = "PHONE_NUMBER";
	    public static final String CURRENCY              = "CURRENCY";
	    public static final String DATE                  = "DATE";
	    public static final String TIME                  = "TIME";
	    public static final String DATE_TIME             = "DATE_TIME";
	    public static final String URL                   = "URL";
	    public static final String AUTO_NUMBER           = "AUTO_NUMBER";
	    public static final String PERCENT               = "PERCENT";
	    public static final String DECIMAL               = "DECIMAL";
	    public static final String DROP_DOWN             = "DROP_DOWN";
	    public static final String RADIO_BUTTON          = "RADIO_BUTTON";
	    public static final String MULTI_SELECT_LIST     = "MULTI_SELECT_LIST";
	    public static final String MULTI_SELECT_CHECKBOX = "MULTI_SELECT_CHECKBOX";
	    public static final String SINGLE_SELECT_LOOKUP  = "SINGLE_SELECT_LOOKUP";
	    public static final String MULTI_SELECT_LOOKUP   = "MULTI_SELECT_LOOKUP";
	    public static final String INTEGRATION           = "INTEGRATION";
	    public static final String IMAGE                 = "IMAGE";
	    public static final String SUBFORM               = "SUBFORM";
	    public static final String SIGNATURE             = "SIGNATURE";
	    public static final String FILE_UPLOAD           = "FILE_UPLOAD";
	    public static final String AUDIO                 = "AUDIO";
	    public static final String VIDEO                 = "VIDEO";
	    public static final String USERS                 = "USERS";
	    public static final String FORMULA               = "FORMULA";
	  }
	  
	  
	  /**
	   * Holds snake_case keys for per-field validation properties, plus a long platform summary
	   * text that is not a property key despite where it sits.
	   */
	  public static class ValidationProperties{
		  
		  public static final String IS_MANDATORY = "is_mandatory";
		  public static final String IS_UNIQUE = "is_unique";
		  public static final String IS_PII = "is_pii";
		  public static final String IS_EPHI = "is_ephi";
		  public static final String IS_ENCRYPTED = "is_encrypted";
		  public static final String IS_ADMIN_ONLY = "is_admin_only";   
		  public static final String MAX_CHARACTERS = "max_characters";
		  public static final String INITIAL_VALUE = "initial_value";
		  public static final String START_INDEX = "start_index";
		  public static final String MAX_DECIMAL_POINTS = "max_decimal_points";
		  public static final String REF_FORM = "ref_form";
		  public static final String REF_FORM_FIELD = "ref_form_field";
		  public static final String INTEGRATION_SERVICE = "integration_service";
		  public static final String INTEGRATION_MODULE = "integration_module";  
		  public static final String VALUES = "values";
		  
		  /**
		   * Markdown text joined from literals at compile time into one constant. It describes the
		   * platform's building blocks, lists built-in features that should not be recreated as
		   * forms, and says which kinds of application fit or do not fit.
		   */
		  public static final String ZOHO_CREATOR_PLATFORM_SUMMARY = "Zoho Creator is a low-code application development platform for building custom business applications.\n\n"
		  		+ "**Core Components:**\n"
		  		+ "- **Forms**: Data collection with 30+ field types (text, number, date, lookup, subform, file upload, etc.)\n"
		  		+ "- **Reports**: Data visualization \u00e2\u0080\u0094 List, Summary, Calendar, Kanban, Timeline, Pivot Table\n"
		  		+ "- **Pages**: Custom UI pages with drag-and-drop widgets, HTML/CSS, embedded reports\n"
		  		+ "- **Dashboards**: KPI panels combining multiple reports and widgets\n\n"
		  		+ "**Automation & Logic:**\n"
		  		+ "- **Workflows**: Event-driven automation on form events (create, edit, delete, approval)\n"
		  		+ "- **Schedules**: Time-based automation (hourly, daily, weekly, monthly)\n"
		  		+ "- **Blueprints**: Multi-stage process management with states, transitions, and approvals\n"
		  		+ "- **Deluge**: Built-in scripting language for custom business logic, API calls, data manipulation\n\n"
		  		+ "**Relationships & Data:**\n"
		  		+ "- Lookup fields for form-to-form relationships (1:1, 1:many)\n"
		  		+ "- Subforms for parent-child embedded records\n"
		  		+ "- Formula fields for computed values\n"
		  		+ "- Auto-number fields for sequential IDs\n\n"
		  		+ "**Integrations:**\n"
		  		+ "- Native Zoho ecosystem integration (CRM, Books, People, Mail, etc.)\n"
		  		+ "- REST API connections via invokeurl in Deluge\n"
		  		+ "- Webhooks for external system callbacks\n"
		  		+ "- Integrated service lookup fields\n\n"
		  		+ "**Security & Access:**\n"
		  		+ "- Role-based access control with field-level and record-level permissions\n"
		  		+ "- Portal access for external users (customers, vendors)\n"
		  		+ "- Encryption for sensitive fields\n"
		  		+ "- Audit trail (built-in, automatic)\n\n"
		  		+ "**Mobile:**\n"
		  		+ "- Auto-generated mobile apps for iOS and Android\n"
		  		+ "- Offline data collection with sync\n"
		  		+ "- Push notifications\n\n"
		  		+ "**Built-in Features (DO NOT recreate as forms):**\n"
		  		+ "Notifications, Audit Logs, Reporting, Workflows, Email, Integrations \u00e2\u0080\u0094 these are platform-provided.\n\n"
		  		+ "**Best Suited For:**\n"
		  		+ "Business process management, inventory tracking, project management, CRM extensions, HR management, "
		  		+ "approval workflows, field service, compliance tracking, asset management, helpdesk/ticketing.\n\n"
		  		+ "**NOT Suited For:**\n"
		  		+ "Games, social media platforms, video/audio streaming, real-time chat, ML model training, "
		  		+ "high-frequency trading, graphics-intensive applications.";
	  }

}
