/*
 * Holds the string keys for form field settings, mostly grouped under comments naming a field
 * type; the class has only constants and no methods. Several values equal identifiers that
 * property classes in this package register. Those classes spell the keys as literals, so changing
 * a value here does not change their keys. Every constant is a compile-time String, which Java
 * inlines into the code that reads it, so after a value change those callers must be recompiled.
 */
package com.zoho.creator.form.aiservice.property.field;

public class FieldPropertyConstants {
  /**
   * Same value as the boolean enable key that several property classes register.
   */
  public static final String ENABLE = "enable";

  public static final String CATEGORY = "category";
  public static final String LINK_NAME = "link_name";
  /**
   * Equals the display_name key registered by the allow-new-entries property class.
   */
  public static final String DISPLAY_NAME = "display_name";
  public static final String COMPONENT_TYPE = "component_type";
  public static final String POSITION = "position";
  public static final String SEQUENCE_NUMBER = "sequence_number";
  public static final String ROW = "row";
  public static final String COLUMN = "column";
  public static final String WIDTH = "width";
  public static final String WIDTH_IN_PIXEL = "width_in_pixel";
  public static final String IS_MANDATORY = "is_mandatory";
  public static final String IS_UNIQUE = "is_unique";
  public static final String IS_PII = "is_pii";
  public static final String IS_EPHI = "is_ephi";
  public static final String IS_ENCRYPTED = "is_encrypted";
  public static final String IS_ADMIN_ONLY = "is_admin_only";
  public static final String HEIGHT = "height";
  public static final String MAX_CHARACTERS = "max_characters";
  public static final String INITIAL_VALUE = "initial_value";
  /**
   * INITIAL_VALUE and INITIAL_VALUES differ only by the final s, so a slip between them selects
   * the other setting.
   */
  public static final String INITIAL_VALUES = "initial_values";
  public static final String DESCRIPTION = "description";
  /**
   * TYPE and MESSAGE equal the two keys that the description property class registers.
   */
  public static final String TYPE = "type";
  public static final String MESSAGE = "message";

  // QrCode,Barcode
  public static final String MOBILE_CAPTURE_SETTINGS = "mobile_capture_settings";
  public static final String IS_QRCODE_USER_INPUT = "is_qrcode_user_input";
  /**
   * The QR code and barcode user-input flags are separate keys, though both sit in the mobile
   * capture group.
   */
  public static final String IS_BARCODE_USER_INPUT = "is_barcode_user_input";
  public static final String DISABLE_MANUAL_INPUT = "disable_manual_input";
  public static final String GET_INPUT_ON_FORM_LOAD = "get_input_on_form_load";
  public static final String DEFAULT_CAMERA = "default_camera";
  public static final String ALLOW_SWITCH_CAMERA = "allow_switch_camera";
  public static final String ALLOW_GALLERY_ACCESS = "allow_gallery_access";

  // Signature
  public static final String SUBMIT_FORM_AFTER_CAPTURE = "submit_form_after_capture";

  // clip board
  public static final String PREVIEW_DURATION = "preview_duration";

  // Section header
  public static final String SHOW_SECTION_HEADER = "show_section_header";

  // Rich text
  public static final String TEXT_CONTENT = "text_content";

  // Auto Number
  public static final String START_INDEX = "start_index";

  // Timer
  public static final String DURATION_IN_SECONDS = "duration_in_seconds";

  // Ar
  public static final String AR_SETS = "ar_sets";

  // Number
  public static final String VALUE_SEPARATOR_FORMAT = "value_separator_format";
  public static final String MAX_DECIMAL_POINTS = "max_decimal_points";

  // Currency
  public static final String CURRENCY_TYPE = "currency_type";

  // Time and DateTime
  public static final String ALLOWED_DAYS = "allowed_days";
  public static final String ALLOWED_HOURS = "allowed_hours";
  public static final String MINUTES_INTERVAL = "minutes_interval";
  public static final String SHOW_SECONDS = "show_seconds";

  // Upload
  public static final String IMAGE_BROWSE_OPTIONS = "image_browse_options";
  public static final String FILE_BROWSE_OPTIONS = "file_browse_options";
  public static final String ASPECT_RATIO = "aspect_ratio";
  public static final String COMPRESS_IMAGE = "compress_image";
  public static final String ALLOW_ANNOTATION = "allow_annotation";
  public static final String ENABLE_TIMER = "enable_timer";

  // Url
  public static final String TARGET_WINDOW = "target_window";

  // Notes
  public static final String ENABLE_TITLE = "enable_title";
  public static final String ENABLE_LINK = "enable_link";

  // Multi select upload
  public static final String FILE_COUNT = "file_count";

  // Phone Number
  public static final String DEFAULT_COUNTRY_CONFIG = "default_country_config";
  public static final String ALLOWED_COUNTRIES_CONFIG = "allowed_countries_config";
  /**
   * DEFAULT_COUNTRY and ALLOWED_COUNTRIES equal the keys that the two country property classes
   * register; the _CONFIG keys above them are different strings.
   */
  public static final String DEFAULT_COUNTRY = "default_country";
  public static final String ALLOWED_COUNTRIES = "allowed_countries";

  // Multi Select
  public static final String COLUMN_LAYOUT = "column_layout";

  // Choice
  public static final String CHOICES = "choices";
  public static final String ALLOW_OTHER_CHOICE = "allow_other_choice";

  // Lookup
  public static final String SEARCH_OPTION = "search_option";
  public static final String ALPHABETICAL_ORDER = "alphabetical_order";
  public static final String CRITERIA = "criteria";
  /**
   * FIELD_LINK_NAME and SEPARATOR equal the keys of the display format property class.
   */
  public static final String FIELD_LINK_NAME = "field_link_name";
  public static final String DISPLAY_FORMAT = "display_format";
  public static final String SEPARATOR = "separator";

  // Reference
  public static final String DISPLAY_TYPE = "display_type";
  public static final String BIDIRECTIONAL_FIELD = "bidirectional_field";
  public static final String REFERENCE_APP_LINK_NAME = "reference_app_link_name";
  public static final String REFERENCE_FORM_LINK_NAME = "reference_form_link_name";
  public static final String REFERENCE_FIELD_LINK_NAME = "reference_field_link_name";
  public static final String ALLOW_NEW_ENTRIES = "allow_new_entries";
  /**
   * Equals the pass_query_param key that the allow-new-entries property class registers with
   * PassParamConfigProperty as its type.
   */
  public static final String PASS_QUERY_PARAM = "pass_query_param";
  public static final String REFERENCE_FIELD_VS_CURRENT_FIELD = "reference_field_vs_current_field";
  public static final String REFERRED_FIELD_LINK_NAME = "referred_field_link_name";
  public static final String CURRENT_FIELD_LINK_NAME = "current_field_link_name";

  // Subform
  public static final String VIEW_TYPE = "view_type";
  public static final String AUTO_WIDTH = "auto_width";
  public static final String DEFAULT_ROWS = "default_rows";
  public static final String MAX_ROWS = "max_rows";
  /**
   * Equals the subform field link name key of the field sort property class.
   */
  public static final String SUBFORM_FIELD_LINK_NAME = "subform_field_link_name";
  public static final String SUBFORM_SORT_CONFIG = "subform_sort_config";
  public static final String SORT_TYPE = "sort_type";

  // Subform Sort
  public static final String SORT_FIELDS_INFO = "sort_fields_info";
  /**
   * Equals the ascending-flag key of the field sort property class.
   */
  public static final String IS_ASCENDING = "is_ascending";

  public static final String IS_VISIBLE_IN_FORMS = "is_visible_in_forms";

  // Formula/RLookup
  public static final String EXPRESSION = "expression";
  /**
   * Each expression key has a matching data-type key, and barcode lookup keeps its own pair below
   * rather than reusing these.
   */
  public static final String EXPRESSION_DATA_TYPE = "expression_data_type";

  // Barcode Lookup
  public static final String BARCODE_EXPRESSION = "barcode_expression";
  /**
   * These strings differ from the two expression keys above, so the two pairs never collide when
   * used together as keys.
   */
  public static final String BARCODE_EXPRESSION_DATA_TYPE = "barcode_expression_data_type";

  public static final String VALUE_DISPLAY_FORMAT = "value_display_format";
  public static final String BARCODE_TYPE = "barcode_type";

  public static final String SOURCE_FIELD_LINK_NAME = "source_field_link_name";

  public static final String MODEL_NAME = "model_name";
  public static final String TAGGED_FIELD_NAME = "tagged_field_name";
  public static final String TRAINING_CRITERIA = "training_criteria";
  public static final String DEPENDENT_FIELDS = "dependent_fields";
  public static final String DISPLAY_FIELD = "display_field";
  public static final String USER_GROUP = "user_group";

  // Map
  public static final String CAPTURE_COORDINATES = "capture_coordinates";
  public static final String ADJUST_LOCATION_ON_MAP = "adjust_location_on_map";

  // Picklist
  public static final String DATASOURCE_LINK_NAME = "datasource_link_name";
  public static final String DATASOURCE_FIELD_LINK_NAME = "datasource_field_link_name";
  public static final String EXTERNAL_SERVICE = "external_service";
  public static final String EXTERNAL_MODULE = "external_module";

  // Image Options
  public static final String LOCAL_IMG = "local";
  /**
   * The constant names end in _IMG, but the values are the bare words local, link and camera, so
   * match on the values.
   */
  public static final String LINK_IMG = "link";
  public static final String CAMERA_IMG = "camera";

  // RichText Options
  public static final String TOOLBAR = "toolbar";
  public static final String OPTIONS = "options";
  /**
   * These two are the only values here that contain hyphens, so they must be matched in exactly
   * that form.
   */
  public static final String FONT_FAMILY = "font-family";
  public static final String FONT_SIZE = "font-size";
}
