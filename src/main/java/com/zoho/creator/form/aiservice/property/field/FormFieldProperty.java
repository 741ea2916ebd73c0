/*
 * Builds the catalog of properties an LLM may set when adding or updating form fields, each with
 * an identifier, value type, optional method name and description. Every constructor call stores
 * the new instance in the static PROPERTIES map, so the static block only constructs and
 * configures entries, and many results are discarded after chained setup. Entries are then tuned
 * with required-for-add or required-for-update flags, regex limits, array flags, a dependency and
 * allowed-value lists. The private setAllowed helpers build those lists from platform enums or a
 * constant map, mapping each constant to a string and dropping a few constants, before handing the
 * array to setAllowedValues.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.common.RegexConstants;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class FormFieldProperty extends LLMProperty<FormFieldProperty> {

  private List<Integer> allowedFieldType;

  /**
   * The instance is stored in PROPERTIES before the constructor returns, so it is already
   * registered when the setters in the static block run on it.
   */
  public FormFieldProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
      String description) {
    super(methodNameIdentifier, (Class) dataType, methodName, description);
    // A repeated identifier within this class's map throws, which during the static block surfaces
    // as an ExceptionInInitializerError and leaves the class unusable. The same identifier may
    // still appear in FieldSortProperty, whose map is separate, as subform_field_link_name does.
    if (PROPERTIES.containsKey(methodNameIdentifier)) {
      throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
    }
    PROPERTIES.put(methodNameIdentifier, this);
  }

  /**
   * Must stay above the static block: static initializers run in textual order, and moving this
   * line below the block would leave the map null when the first constructor calls containsKey.
   */
  public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

  // Each constructed property registers itself in PROPERTIES
  static {
    FormFieldProperty linkName = new FormFieldProperty(
        "link_name", String.class, null,
        "The unique name of the field.");
    linkName.setRequiredForAdd(true);
    linkName.setRequiredForUpdate(true);
    // The pattern needs a letter first and a letter or digit last, with letters, digits and
    // underscores between, and the {{MIN_MAX}} quantifier placeholder is handed to getRegex with 0
    // and 98. For example "order_id" fits, while "_order" (leading underscore), "order_" (trailing
    // underscore) and "a" (the first and last classes each need their own character) do not.
    linkName.setAllowedValuesRegex(RegexConstants.getRegex("^[a-zA-Z][a-zA-Z0-9_]{{MIN_MAX}}[a-zA-Z0-9]$", 0, 98));

    FormFieldProperty subFormLinkName = new FormFieldProperty(
        "subform_field_link_name", String.class, null,
        "The link name of the parent subform field. This parameter should be included when adding/updating fields within an inline subform. Omit this parameter for regular form fields.");
    // Same pattern and bounds as link_name, but neither required flag is set, so regular form
    // fields can leave it out.
    subFormLinkName.setAllowedValuesRegex(RegexConstants.getRegex("^[a-zA-Z][a-zA-Z0-9_]{{MIN_MAX}}[a-zA-Z0-9]$", 0, 98));

    FormFieldProperty dispProp = new FormFieldProperty(
        "display_name", String.class, null,
        "The display name of the field.");
    dispProp.setRequiredForAdd(true);
    // The class accepts Unicode letters, marks and digits, the listed punctuation, space, tab,
    // form feed and carriage return, with 1 and 200 passed for the placeholder. A line feed is not
    // in the class, so a name containing \n fails.
    dispProp.setAllowedValuesRegex(
        RegexConstants.getRegex("^[\\p{L}\\p{M}\\p{N}\\-_\\r\\t\\f \\*@/\\\\!\\.:\\|~&]{{MIN_MAX}}$",
            1, 200));

    FormFieldProperty fieldStatus = new FormFieldProperty(
        "component_status", String.class, null,
        "The Status of the field opeartion.");
    fieldStatus.setRequiredForAdd(true);
    fieldStatus.setRequiredForUpdate(true);
    // Only the toString forms of ADDED and MODIFIED are listed, so any other ComponentStatus
    // constant is outside the allowed values.
    fieldStatus.setAllowedValues(new String[]{ComponentMetadataConstants.ComponentStatus.ADDED.toString(),
        ComponentMetadataConstants.ComponentStatus.MODIFIED.toString()});

    FormFieldProperty compTypeProp = new FormFieldProperty(
        "component_type", String.class, null,
        "The type of the field in this list "
            + "text(1), textarea(3), email(4), number(5), phone(8), currency(6), percentage(7), checkbox(9), date(10), time(11), "
            + "select(12), multi_select(13), file_upload(18), image(20), url(21), date_time(22), rich_text_area(24), auto_number(31), "
            + "name(33), address(34), signature(36), barcode(42), multi_file_upload(43), multi_image(44), audio(137), video(138)");
    compTypeProp.setRequiredForAdd(true);
    // The accepted list comes from setAllowedCompTypes below, not from the description text, so
    // the numbers written in the description are kept in step with the enum by hand.
    compTypeProp.setAllowedCompTypes();

    // Entries with no further setup are constructed and dropped, because the constructor has
    // already stored them.
    new FormFieldProperty(
        "is_mandatory", Boolean.class, null,
        "Enable mandatory for the field.");

    new FormFieldProperty(
        "is_unique", Boolean.class, null,
        "Enable unique for the field. If enabled duplicate value will not be accepted");

    new FormFieldProperty(
        "is_pii", Boolean.class, null,
        "Enable PII for the field.");

    new FormFieldProperty(
        "is_ephi", Boolean.class, null,
        "Enable ePHI(Electronic protected health information) for the field.");

    new FormFieldProperty(
        "is_admin_only", Boolean.class, null,
        "Enable admin only for the field.If enabled field will be visible only to admin.");

    new FormFieldProperty(
        "height", Integer.class, null,
        "The height of the field for MultiLine,RichText Only.");

    new FormFieldProperty(
        "max_characters", Integer.class, null,
        "The maximum character allowed in the field for field types SingleLine,Email,Dropdown,Radio,Number,Decimal,Percentage,Currency Fields only.");

    new FormFieldProperty(
        "initial_value", String.class, null,
        "The initial value of the field. For SingleLine,Email,Phone,Date,Time,DateTime,Dropdown,Radio,Number,Decimal,Percent,Currency,DecisionBox");

    new FormFieldProperty(
        "initial_values", String.class, null,
        "The initial values of the field. For multi_select_list, multi_select_checkbox").setIsArray(true);

    FormFieldProperty fieldPosition = new FormFieldProperty(
        "position", PositionProperty.class, null,
        "The position where it is present in the form. IMPORTANT: When repositioning a field, only send the modified field with its new position. DO NOT send fields_order array - the system automatically reorders all other fields based on sequence_number changes.");
    // Like link_name, position is required on both add and update, and its value type is the
    // PositionProperty class rather than a scalar.
    fieldPosition.setRequiredForAdd(true);
    fieldPosition.setRequiredForUpdate(true);

    new FormFieldProperty(
        "width", WidthProperty.class, null,
        "The width config for the field.");

    new FormFieldProperty(
        "description", DescriptionProperty.class, null,
        "The description config for the field.");

    new FormFieldProperty(
        "mobile_capture_settings", MobileCaptureSettingsProperty.class, null,
        "The Mobile Capture Settings for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,Image,URL,AR.");

    new FormFieldProperty(
        "toolbar", RichTextToolbarProperty.class, null,
        "Toolbar config for the RichText field");

    new FormFieldProperty(
        "show_section_header", Boolean.class, null,
        "Show section header for the field. For Section only");

    new FormFieldProperty(
        "text_content", String.class, null,
        "The text content for the field. For Notes/PlainText only");

    new FormFieldProperty(
        "start_index", Long.class, null,
        "The start index for the field. For AutoNumber only. This property is mandatory for AutoNumber fields.");

    // The class object passed is the data type handed to the base class, and primitive classes
    // such as int.class and boolean.class are distinct objects from Integer.class and
    // Boolean.class, which other entries use.
    new FormFieldProperty(
        "duration_in_seconds", int.class, null,
        "The duration for the field. For Audio,Video only");

    new FormFieldProperty(
        "ar_sets", String.class, null,
        "The AR sets for the field. For AR only").setIsArray(true);

    new FormFieldProperty(
        "max_decimal_points", int.class, null,
        "The maximum decimal points allowed in the field. For Decimal,Percent,Currency only");

    new FormFieldProperty(
        "value_separator_format", String.class, null,
        "The display format for the field. For Number,Decimal,Percent,Currency only")
        .setAllowedValueSeparatorFormats();

    new FormFieldProperty(
        "currency_type", String.class, null,
        "The currency type for the field. For Currency only")
        .setAllowedCurrencies();

    FormFieldProperty allowedDaysProp = new FormFieldProperty(
        "allowed_days", String.class, null,
        "The allowed days for the field. 0,1,2,3,4,5,6 - Sunday-Saturday. For Date,DateTime only");
    allowedDaysProp.setIsArray(true);
    // Carries both the array flag and an allowed list built from the Allowed_Days names.
    allowedDaysProp.setAllowedDays();

    new FormFieldProperty(
        "allowed_hours", AllowedHoursProperty.class, null,
        "The allowed hours for the field. Value is From Time and To Time. For Time,DateTime only")
        .setIsArray(true);

    new FormFieldProperty(
        "minutes_interval", int.class, null,
        "The minutes interval for the field. For Time,DateTime only. Allowed Values are 1,5,10,15,30")
        .setAllowedValues(new String[]{"1", "5", "10", "15", "30"});

    new FormFieldProperty(
        "show_seconds", boolean.class, null,
        "Show seconds for the field. For Time,DateTime only");

    // Unlike most entries this passes a method name instead of null, and later entries such as
    // allow_annotation and enable_timer also pass names that differ from their identifiers.
    new FormFieldProperty(
        "file_count", Integer.class, "setFileCount",
        "The number of files/images allowed (1 to 10) for the MultiImage, MultiFileUpload only. This property is mandatory and must be included for every Multi Image and Multi File Upload field definition.");

    FormFieldProperty imageBrowseProp = new FormFieldProperty(
        "image_browse_options", String.class, null,
        "JSONArray string containing the browse options for the field. For Image only");
    // Each browse-option entry has its own fixed list and is also an array, so its value is a list
    // rather than one string.
    imageBrowseProp.setAllowedValues(new String[]{"local", "link", "camera"});
    imageBrowseProp.setIsArray(true);

    FormFieldProperty fileBrowseProp = new FormFieldProperty(
        "file_browse_options", String.class, null,
        "JSONArray string containing the browse options for the field. For FileUpload only");
    fileBrowseProp.setAllowedValues(new String[]{"local_drive", "google_docs", "zoho_docs"});
    fileBrowseProp.setIsArray(true);

    new FormFieldProperty(
        "aspect_ratio", String.class, null,
        "The aspect_ratio for the field. For Image only")
        .setAllowedDimensions();

    new FormFieldProperty(
        "compress_image", Boolean.class, null,
        "Compress image for the field. For Image only");

    new FormFieldProperty(
        "allow_annotation", boolean.class, "setIsAnnotate",
        "Allow annotation for the field. For Image, AR Field only");

    new FormFieldProperty(
        "enable_timer", Boolean.class, "setTimer",
        "Enable timer for the field. For Image only");

    new FormFieldProperty(
        "target_window", String.class, null,
        "The target window for the field. For Image, URL only")
        .setAllowedTargetWindows();

    new FormFieldProperty(
        "enable_title", boolean.class, "setTitleRequired",
        "Title required for the field. For Image, URL only. Not supported for Multi Image field");

    new FormFieldProperty(
        "enable_link", boolean.class, null,
        "Link required for the field. For Image, URL only. Not supported for Multi Image field");

    new FormFieldProperty(
        "default_country_config", DefaultCountryProperty.class, null,
        "The default country for the field. For Phone only")
        .setAllowedValues(FormConstants.ALLOWED_PHONE_COUNTRIES);

    new FormFieldProperty(
        "allowed_countries_config", AllowedCountriesProperty.class, null,
        "The allowed countries for the field. For Phone only")
        .setAllowedValues(FormConstants.ALLOWED_PHONE_COUNTRIES);

    new FormFieldProperty(
        "choices", String.class, null,
        "The choices for the field. For Dropdown, Radio, multi_select_list and multi_select_checkbox only. At least one choice is required")
        .setIsArray(true);

    new FormFieldProperty(
        "column_layout", int.class, "setLayout",
        "The column layout for the field. For Radio, multi_select_checkbox display-types only.")
        .setAllowedValues(new String[]{"1", "2", "3"});

    new FormFieldProperty(
        "allow_other_choice", boolean.class, null,
        "Allow other choice for the field. For Dropdown,Radio only");

    new FormFieldProperty(
        "search_option", String.class, null,
        "The search option for the field for Lookup only")
        .setAllowedSearchOptions();

    new FormFieldProperty(
        "alphabetical_order", boolean.class, "setSortEnabled",
        "Enable alphabetical order for the field. For Dropdown, Radio, multi_select_list and multi_select_checkbox and Lookup only");

    new FormFieldProperty(
        "criteria", String.class, "setCriteria",
        "The criteria for the field. For Lookup only");

    new FormFieldProperty(
        "display_format", DisplayFormatProperty.class, null,
        "Array defining which fields from the referenced form to display and their separators. MANDATORY for Lookup and Integration fields.")
        .setIsArray(true);

    new FormFieldProperty(
        "display_type", String.class, null,
        "Mandatory display type for Lookup, Integration field")
        .setAllowedDisplayTypes();

    new FormFieldProperty(
        "reference_app_link_name", String.class, "setReferenceApplication",
        "The reference application link name for the field. For Lookup, Related Subform only");

    new FormFieldProperty(
        "reference_form_link_name", String.class, "setReferenceForm",
        "The reference form link name for the field. For Lookup, Releated Subform only");

    new FormFieldProperty(
        "reference_field_link_name", String.class, "setReferenceField",
        "The reference field link name for the field. MANDATORY for Lookup and Subform fields during addition - must be set to 'ID'");

    new FormFieldProperty(
        "allow_new_entries", AllowNewEntriesProperty.class, null,
        "The allow new entries message for the field. For Lookup only");

    new FormFieldProperty(
        "bidirectional_field", String.class, "setBidirectionalField",
        "The field in reference Form with which current field is in Bidirectional relation.");

    new FormFieldProperty(
        "view_type", String.class, null,
        "The view type for the field. For Subform only")
        .setAllowedViewTypes();

    new FormFieldProperty(
        "auto_width", boolean.class, "setAutoWidth",
        "Allow auto width for the field. For Subform only");

    new FormFieldProperty(
        "default_rows", SubformRowsProperty.class, null,
        "The default rows for the field. For Subform only");

    new FormFieldProperty(
        "max_rows", SubformRowsProperty.class, null,
        "The maximum rows for the field. For Subform only");

    new FormFieldProperty(
        "subform_sort_config", SubformSortProperty.class, null,
        "The sort config for the field. For Subform only");

    new FormFieldProperty(
        "is_visible_in_forms", Boolean.class, "setIsVisible",
        "Enable visibility for the Formula/Script Field");

    new FormFieldProperty(
        "expression", String.class, null,
        "Auto-generated formula expression. Do not set this property directly. It will be auto-generated from formula_description.");

    new FormFieldProperty(
        "formula_description", String.class, null,
        "Natural language description of the formula logic.");

    new FormFieldProperty(
        "barcode_expression", String.class, null,
        "The mandatory expression for the Barcode field. The expression should refer any available fields in the form like ${fieldLinkName} or it should be an non-empty string expression. This property is mandatory and must be included in every barcode field definition");

    new FormFieldProperty(
        "expression_data_type", String.class, null,
        "The mandatory expression data type for the Formula/Script.")
        .setAllowedExpressionDataTypes();

    new FormFieldProperty(
        "barcode_expression_data_type", String.class, null,
        "The mandatory barcode expression data type for the Barcode field. This property is mandatory and must be included in every barcode field definition")
        .setAllowedBarcodeExpressionDataTypes();

    new FormFieldProperty(
        "value_display_format", String.class, "setFormulaDisplayType",
        "The display format for the Formula field")
        .setAllowedValues(new String[]{"plaintext", "html"});

    FormFieldProperty barcodeProp = new FormFieldProperty(
        "barcode_type", String.class, null,
        "The barcode type for the Barcode field. This property is mandatory and must be included in every barcode field definition.");
    // Allowed values are the Barcode_Types deluge names.
    barcodeProp.setAllowedBarcodeTypes();

    new FormFieldProperty(
        "source_field_link_name", String.class, "setBaseField",
        "The source field link_name for the AI field. MANDATORY for object_detection, ocr, sentiment_analyser, keyword_extractor. Must reference: text/textarea (sentiment_analyser, keyword_extractor), image (object_detection), image/file_upload (ocr). If none exists, create the required source field first OR inform the user that a source field is needed.");

    new FormFieldProperty(
        "model_name", String.class, "setModelName",
        "The model name for the AI field. For Custom OCR,OD,C6 Prediction");

    new FormFieldProperty(
        "tagged_field_name", String.class, "setTaggedFieldName",
        "The tagged field name for the AI field. For CustomOCR");

    new FormFieldProperty(
        "training_criteria", String.class, "setTrainingCriteria",
        "The training criteria for the AI field. For C5,C6Old Prediction fields");

    new FormFieldProperty(
        "dependent_fields", String.class, null,
        "The dependent fields for the AI field. For Prediction fields, JSONArray of dependent field linkNames")
        .setIsArray(true);

    new FormFieldProperty(
        "display_field", String.class, null,
        "The appearance type for the Users/SystemLookup field")
        .setAllowedDisplayFields();

    new FormFieldProperty(
        "user_group", String.class, null,
        "The system select type for the Users/SystemLookup field")
        .setAllowedUserGroups();

    FormFieldProperty captureCoordinatesProp = new FormFieldProperty(
        "capture_coordinates", boolean.class, "setCaptureGeoCoordinates",
        "Capture coordinates for the Address Field.");
    // The dependency is given as the identifier of adjust_location_on_map, which is registered a
    // few lines below, so renaming that key means changing this string too.
    captureCoordinatesProp.setDependencies(new String[]{"adjust_location_on_map"});

    new FormFieldProperty(
        "adjust_location_on_map", boolean.class, "setAdjustLocation",
        "Adjust location on map for the Address Field.");

    new FormFieldProperty(
        "datasource_link_name", String.class, "setDataSourceFieldLinkName",
        "Mandatory datasource link name for the Integration field.");

    new FormFieldProperty(
        "datasource_field_link_name", String.class, "setDataSourceFieldLinkName",
        "The datasource field link name for the Integration form field.");
  }

  /**
   * Lists every FieldUISpecificComponentType constant except RECORD_STATUS, ANNOTATION,
   * RECORD_TYPE and EXTERNAL_LINK_FIELD, mapped through getName in enum declaration order. A
   * constant later added to the enum is accepted unless it is also added to this filter.
   */
  private void setAllowedCompTypes() {
    String[] allowedCompTypes = Arrays.stream(FieldEnums.FieldUISpecificComponentType.values())
        .filter(componentType -> componentType != FieldEnums.FieldUISpecificComponentType.RECORD_STATUS &&
            componentType != FieldEnums.FieldUISpecificComponentType.ANNOTATION &&
            componentType != FieldEnums.FieldUISpecificComponentType.RECORD_TYPE && componentType != FieldEnums.FieldUISpecificComponentType.EXTERNAL_LINK_FIELD)
        .map(FieldEnums.FieldUISpecificComponentType::getName).toArray(String[]::new);
    setAllowedValues(allowedCompTypes);
  }

  /**
   * Maps every SeparatorFormats constant to its script value with no filtering, so the list
   * follows that enum.
   */
  private void setAllowedValueSeparatorFormats() {
    String[] allowedValueSeparatorFormatsArr = Arrays
        .stream(FormFieldPropertiesUtil.SeparatorFormats.values())
        .map(FormFieldPropertiesUtil.SeparatorFormats::getScriptValue)
        .toArray(String[]::new);
    setAllowedValues(allowedValueSeparatorFormatsArr);
  }

  /**
   * Takes the script value of every CurrencyTypes constant in declaration order, with nothing
   * excluded.
   */
  private void setAllowedCurrencies() {
    String[] allowedCurrenciesArr = Arrays.stream(ZCDBFormField.CurrencyTypes.values())
        .map(ZCDBFormField.CurrencyTypes::getScriptValue)
        .toArray(String[]::new);
    setAllowedValues(allowedCurrenciesArr);
  }

  /**
   * Uses every Allowed_Days name, so the allowed list has one entry per constant.
   */
  private void setAllowedDays() {
    String[] allowedDaysArr = Arrays.stream(FieldEnums.Allowed_Days.values())
        .map(FieldEnums.Allowed_Days::getAllowedDaysName)
        .toArray(String[]::new);
    setAllowedValues(allowedDaysArr);
  }

  /**
   * Uses the values, not the keys, of DataModelConstants.dimensionMap, in that map's own iteration
   * order; an empty map yields an empty array.
   */
  private void setAllowedDimensions() {
    String[] allowedDimensionArr = DataModelConstants.dimensionMap.values().stream()
        .toArray(String[]::new);
    setAllowedValues(allowedDimensionArr);
  }

  /**
   * Every Target_Window name except POPUP_WINDOW is allowed.
   */
  private void setAllowedTargetWindows() {
    String[] allowedTargetWindows = Arrays.stream(FieldEnums.Target_Window.values())
        .filter(window -> window != FieldEnums.Target_Window.POPUP_WINDOW)
        .map(FieldEnums.Target_Window::getTargetWindowName)
        .toArray(String[]::new);
    setAllowedValues(allowedTargetWindows);
  }

  /**
   * Every SearchTypes name except AUTO_SEARCH is allowed.
   */
  private void setAllowedSearchOptions() {
    String[] allowedSearchOptions = Arrays.stream(LiveUtil.SearchTypes.values())
        .filter(searchType -> searchType != LiveUtil.SearchTypes.AUTO_SEARCH)
        .map(LiveUtil.SearchTypes::getName)
        .toArray(String[]::new);
    setAllowedValues(allowedSearchOptions);
  }

  /**
   * Every Options_Display_Type name, unfiltered.
   */
  private void setAllowedDisplayTypes() {
    String[] allowedDisplayTypes = Arrays.stream(FieldEnums.Options_Display_Type.values())
        .map(FieldEnums.Options_Display_Type::getOptionsDisplayTypeName)
        .toArray(String[]::new);
    setAllowedValues(allowedDisplayTypes);
  }

  /**
   * Every Subform_View_Type deluge name, unfiltered.
   */
  private void setAllowedViewTypes() {
    String[] allowedViewTypes = Arrays.stream(FieldEnums.Subform_View_Type.values())
        .map(FieldEnums.Subform_View_Type::getDelugeName)
        .toArray(String[]::new);
    setAllowedValues(allowedViewTypes);
  }

  /**
   * Lowercases each expression data type before it is listed, so a value returned as "ABC" is
   * stored as "abc", and a value compared against this list has to be lowercase to match.
   */
  private void setAllowedExpressionDataTypes() {
    String[] allowedExpressionDataTypes = Arrays.stream(FieldEnums.FormulaExpressionType.values())
        .map(FieldEnums.FormulaExpressionType::getExpressionDataType)
        .map(String::toLowerCase)
        .toArray(String[]::new);
    setAllowedValues(allowedExpressionDataTypes);
  }

  /**
   * Builds the list from DB_Data_Types and lowercases each value the same way as
   * setAllowedExpressionDataTypes.
   */
  private void setAllowedBarcodeExpressionDataTypes() {
    String[] allowedExpressionDataTypes = Arrays.stream(
        FieldEnums.DB_Data_Types.values())
        .map(FieldEnums.DB_Data_Types::getDbDataType)
        .map(String::toLowerCase)
        .toArray(String[]::new);
    setAllowedValues(allowedExpressionDataTypes);
  }

  /**
   * Every Barcode_Types deluge name, in declaration order.
   */
  private void setAllowedBarcodeTypes() {
    String[] allowedBarcodeTypes = Arrays.stream(FieldEnums.Barcode_Types.values())
        .map(FieldEnums.Barcode_Types::getDelugeName)
        .toArray(String[]::new);
    setAllowedValues(allowedBarcodeTypes);
  }

  /**
   * Uses the string value of each SystemLookUpTemplate constant for display_field.
   */
  private void setAllowedDisplayFields() {
    String[] allowedDisplayFields = Arrays.stream(FieldEnums.SystemLookUpTemplate.values())
        .map(FieldEnums.SystemLookUpTemplate::getStringValue)
        .toArray(String[]::new);
    setAllowedValues(allowedDisplayFields);
  }

  /**
   * Uses the name of each System_Select_Type constant for user_group, unfiltered.
   */
  private void setAllowedUserGroups() {
    String[] allowedUserGroups = Arrays.stream(FieldEnums.System_Select_Type.values())
        .map(FieldEnums.System_Select_Type::getName)
        .toArray(String[]::new);
    setAllowedValues(allowedUserGroups);
  }

}
