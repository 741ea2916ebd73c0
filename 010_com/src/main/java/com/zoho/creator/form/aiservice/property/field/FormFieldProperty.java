/*
 * Builds a fixed catalogue of form-field properties. Each FormFieldProperty carries a key, a Java
 * value type, an optional setter method name and a description, plus rules such as
 * required-for-add or required-for-update flags, a list of allowed values, or a value regex. Each
 * constructor call registers the new object in the shared static PROPERTIES map under its key, so
 * running the static block once, when the class is initialised, fills the whole catalogue. The
 * private setAllowed* helpers turn enum constants from other classes into string arrays and pass
 * them to setAllowedValues, so those lists follow the enums.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.edit.util.ZohoIntegrationUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Stream;

/**
 * Instances are reached through PROPERTIES by key; the static block keeps local references only
 * where it needs more setter calls after construction.
 */
public class FormFieldProperty extends LLMProperty<FormFieldProperty> {
	/**
	 * Field-type codes held as given. The setter stores the caller's list by reference, so later
	 * changes to that list show through the getter. It is null until setAllowedFieldType is
	 * called.
	 */
	private List<Integer> allowedFieldType;

	/**
	 * Constructing an instance is enough to add it to the catalogue. A repeated key throws
	 * RuntimeException before the map is touched; inside the static block that aborts class
	 * initialisation, so every key in the block must be unique. The raw Class cast hands any
	 * Class<?> to the superclass without a generic type check.
	 */
	public FormFieldProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier,(Class) dataType,methodName, description);
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -"+methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier,this);
	}
	public void setAllowedFieldType(List<Integer> allowedFieldType) {
		this.allowedFieldType = allowedFieldType;
	}
	public List<Integer> getAllowedFieldType() {
		return this.allowedFieldType;
	}

	/**
	 * Must stay above the static block. Static initialisers run in textual order, so if the block
	 * ran first, the constructor would find this map still null and fail with
	 * NullPointerException.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

	static {
		// The regex needs a leading letter and a final letter or digit, with 0 to 98 letters,
		// digits or underscores between them, so lengths run from 2 to 100. For example, "ab_1"
		// passes, "a" fails for having one character, and "1ab" and "ab_" fail on their first or
		// last character.
		FormFieldProperty linkName = new FormFieldProperty("link_name",String.class,null, "The unique name of the field." );
		linkName.setRequiredForAdd(true);
		linkName.setRequiredForUpdate(true);
		linkName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");
		
		// Unlike link_name, this is required only for add, and any 1 to 240 characters are
		// accepted.
		FormFieldProperty dispProp = new FormFieldProperty("display_name", String.class, null, "The display name of the field.");
		dispProp.setRequiredForAdd(true);
		dispProp.setAllowedValuesRegex("^.{1,240}$");

		FormFieldProperty fieldStatus = new FormFieldProperty("component_status", String.class, null, "The Status of the field opeartion.");
		fieldStatus.setRequiredForAdd(true);
		fieldStatus.setRequiredForUpdate(true);
		// Only the string forms of the ADDED and MODIFIED constants are listed, so a status is
		// limited to these two values.
		fieldStatus.setAllowedValues(new String[] {
				ComponentMetadataConstants.ComponentStatus.ADDED.toString(),
				ComponentMetadataConstants.ComponentStatus.MODIFIED.toString()
		});
		
		// The numbered list lives only in the description string. The allowed values themselves
		// come from setAllowedCompTypes as enum names, not as these codes.
		FormFieldProperty compTypeProp = new FormFieldProperty("component_type", String.class, null, "The type of the field in this list text(1), textarea(3), email(4), number(5), phone(8), currency(6), percentage(7), checkbox(9), date(10), time(11), select(12), multi_select(13), file_upload(18), image(20), url(21), date_time(22), rich_text_area(24), auto_number(31), name(33), address(34), signature(36), barcode(42), multi_file_upload(43), multi_image(44), audio(137), video(138)");
		compTypeProp.setRequiredForAdd(true);
		compTypeProp.setAllowedCompTypes();


		// General property
		new FormFieldProperty("is_mandatory", Boolean.class, null, "Enable mandatory for the field.").setAllowedValuesRegex("true|false");
		// Like is_mandatory above, these boolean properties use the regex true|false instead of an
		// allowed-value list, and none is required for add or update.
		new FormFieldProperty("is_unique", Boolean.class, null, "Enable unique for the field. If enabled duplicate value will not be accepted").setAllowedValuesRegex("true|false");
		new FormFieldProperty("is_pii", Boolean.class, null, "Enable PII for the field.").setAllowedValuesRegex("true|false");
		new FormFieldProperty("is_ephi", Boolean.class, null, "Enable ePHI(Electronic protected health information) for the field.").setAllowedValuesRegex("true|false");
		new FormFieldProperty("is_admin_only", Boolean.class, null, "Enable admin only for the field.If enabled field will be visible only to admin.").setAllowedValuesRegex("true|false");

		// Field specific property
		new FormFieldProperty("height", Integer.class, null, "The height of the field for MultiLine,RichText Only.");
		// Numeric properties such as height and max_characters carry only a type and a
		// description; this class sets no range for them.
		new FormFieldProperty("max_characters", Integer.class, null, "The maximum character allowed in the field for field types SingleLine,Email,Dropdown,Radio,Number,Decimal,Percentage,Currency Fields only.");
		new FormFieldProperty("initial_value", String.class, null, "The initial value of the field. For SingleLine,Email,Phone,Date,Time,DateTime,Dropdown,Radio,Number,Decimal,Percent,Currency,DecisionBox");
		// The plural key is flagged as an array, while initial_value above holds a single string.
		new FormFieldProperty("initial_values", String.class, null, "The initial values of the field. For MultiSelect,Checkbox").setIsArray(true);
		// Like link_name and component_status, position is required for both add and update. Its
		// value type is a class rather than a scalar.
		FormFieldProperty fieldPosition = new FormFieldProperty("position", PositionProperty.class, null, "The position where it is present in the form.");
		fieldPosition.setRequiredForAdd(true);
		fieldPosition.setRequiredForUpdate(true);
		new FormFieldProperty("width", WidthProperty.class, null, "The width config for the field.");
		new FormFieldProperty("description", DescriptionProperty.class, null, "The description config for the field.");
		// The value type is MobileCaptureSettingsProperty, whose sub-keys sit in that class's own
		// PROPERTIES map, so a sub-key name there cannot clash with a key here.
		new FormFieldProperty("mobile_capture_settings", MobileCaptureSettingsProperty.class, null, "The Mobile Capture Settings for the field. For SingleLine,Email,MultiLine,RichText,Number,Decimal,Percentage,Currency,Image,URL,AR.");
		new FormFieldProperty("toolbar", RichTextToolbarProperty.class, null, "Toolbar config for the RichText field");
		new FormFieldProperty("show_section_header", Boolean.class, null, "Show section header for the field. For Section only").setAllowedValuesRegex("true|false");
		new FormFieldProperty("text_content", String.class, null, "The text content for the field. For Notes/PlainText only");
		new FormFieldProperty("start_index", Long.class, null, "The start index for the field. For AutoNumber only");
		// int.class and Integer.class are distinct Class objects, so numeric properties in this
		// block do not all share one dataType.
		new FormFieldProperty("duration_in_seconds", int.class, null, "The duration for the field. For Audio,Video only");
		new FormFieldProperty("ar_sets", String.class, null, "The AR sets for the field. For AR only").setIsArray(true);
		new FormFieldProperty("max_decimal_points", int.class, null, "The maximum decimal points allowed in the field. For Decimal,Percent,Currency only");
		// The allowed list is filled from the script values of
		// FormFieldPropertiesUtil.SeparatorFormats.
		new FormFieldProperty("value_separator_format", String.class, null, "The display format for the field. For Number,Decimal,Percent,Currency only").setAllowedValueSeparatorFormats();
		new FormFieldProperty("currency_type", String.class, null, "The currency type for the field. For Currency only").setAllowedCurrencies();
		FormFieldProperty allowedDaysProp = new FormFieldProperty("allowed_days", String.class, null, "The allowed days for the field. 0,1,2,3,4,5,6 - Sunday-Saturday. For Date,DateTime only");
		allowedDaysProp.setIsArray(true);
		// Runs after setIsArray(true); the allowed names come from
		// FieldEnums.Allowed_Days.getAllowedDaysName.
		allowedDaysProp.setAllowedDays();
		new FormFieldProperty("allowed_hours", AllowedHoursProperty.class, null, "The allowed hours for the field. Value is From Time and To Time. For Time,DateTime only").setIsArray(true);
		// The allowed values are strings even though the type is int; column_layout below follows
		// the same pattern.
		new FormFieldProperty("minutes_interval", int.class, null, "The minutes interval for the field. For Time,DateTime only. Allowed Values are 1,5,10,15,30").setAllowedValues(new String[] { "1", "5", "10", "15", "30" });
		new FormFieldProperty("show_seconds", boolean.class, null, "Show seconds for the field. For Time,DateTime only").setAllowedValuesRegex("true|false");
		// One of the entries that passes a setter name instead of null. The 1-to-10 range and the
		// mandatory rule appear only in the description, because no limit or required flag is set
		// here.
		new FormFieldProperty("file_count", Integer.class, "setFileCount", "The number of files/images allowed (1 to 10) for the MultiImage, MultiFileUpload only. This property is mandatory and must be included for every Multi Image and Multi File Upload field definition.");

		// Image, file upload, URL and phone properties
		FormFieldProperty imageBrowseProp = new FormFieldProperty("image_browse_options", String.class, null, "The browse options for the field. For Image only");
		// A fixed literal list of browse options, unlike the enum-driven lists built by the
		// helpers.
		imageBrowseProp.setAllowedValues(new String[] { "local", "link", "camera" });
		FormFieldProperty fileBrowseProp = new FormFieldProperty("file_browse_options", String.class, null, "The browse options for the field. For FileUpload only");
		fileBrowseProp.setAllowedValues(new String[] { "local_drive", "google_docs", "zoho_docs" });
		// The allowed values are the values of DataModelConstants.dimensionMap, taken in that
		// map's iteration order.
		new FormFieldProperty("aspect_ratio", String.class, null, "The aspect_ratio for the field. For Image only").setAllowedDimensions();
		new FormFieldProperty("compress_image", Boolean.class, null, "Compress image for the field. For Image only").setAllowedValuesRegex("true|false");
		new FormFieldProperty("allow_annotation", boolean.class, "setIsAnnotate", "Allow annotation for the field. For Image, AR Field only").setAllowedValuesRegex("true|false");
		new FormFieldProperty("enable_timer", Boolean.class, "setTimer", "Enable timer for the field. For Image only").setAllowedValuesRegex("true|false");
		// setAllowedTargetWindows leaves out POPUP_WINDOW, so it is never an accepted target.
		new FormFieldProperty("target_window", String.class, null, "The target window for the field. For Image, URL only").setAllowedTargetWindows();
		new FormFieldProperty("enable_title", boolean.class, "setTitleRequired", "Title required for the field. For Image, URL only").setAllowedValuesRegex("true|false");
		new FormFieldProperty("enable_link", boolean.class, null, "Link required for the field. For Image, URL only").setAllowedValuesRegex("true|false");
		new FormFieldProperty("default_country_config", DefaultCountryProperty.class, null, "The default country for the field. For Phone only");
		new FormFieldProperty("allowed_countries_config", AllowedCountriesProperty.class, null, "The allowed countries for the field. For Phone only");

		// Options related properties
		new FormFieldProperty("choices", String.class, null, "The choices for the field. For Dropdown, Radio, Multiselect and Checkbox only").setIsArray(true);
		// Paired with the setter name setLayout; only "1", "2" and "3" are listed.
		new FormFieldProperty("column_layout", int.class, "setLayout", "The column layout for the field. For Radio, Checkbox display-types only.").setAllowedValues(new String[] { "1", "2", "3" });
		new FormFieldProperty("allow_other_choice", boolean.class, null, "Allow other choice for the field. For Dropdown,Radio only").setAllowedValuesRegex("true|false");
		// setAllowedSearchOptions leaves AUTO_SEARCH out of the accepted search types.
		new FormFieldProperty("search_option", String.class, null, "The search option for the field for Dropdown, Radio, Multiselect, Checkbox and Lookup only").setAllowedSearchOptions();
		new FormFieldProperty("alphabetical_order", boolean.class, "setSortEnabled", "Enable alphabetical order for the field. For Dropdown, Radio, Multiselect, Checkbox and Lookup only").setAllowedValuesRegex("true|false");


		// Lookup properties
		new FormFieldProperty("criteria", String.class, "setCriteria", "The criteria for the field. For Lookup only");
		// An array whose elements are DisplayFormatProperty objects rather than strings.
		new FormFieldProperty("display_format", DisplayFormatProperty.class, null, "The separator display format for the field. For Lookup, Integration field only").setIsArray(true);
		new FormFieldProperty("display_type", String.class, null, "The display type for Lookup field").setAllowedDisplayTypes();
		// Shares its Lookup/Subform scope with reference_form_link_name below; each has its own
		// setter name.
		new FormFieldProperty("reference_app_link_name", String.class, "setReferenceApplication", "The reference application link name for the field. For Lookup, Subform only");
		new FormFieldProperty("reference_form_link_name", String.class, "setReferenceForm", "The reference form link name for the field. For Lookup, Subform only");
		new FormFieldProperty("allow_new_entries", AllowNewEntriesProperty.class, null, "The allow new entries message for the field. For Lookup only");
		new FormFieldProperty("bidirectional_field", String.class, "setBidirectionalField", "The field in reference Form with which current field is in Bidirectional relation.");

		// Subform properties
		new FormFieldProperty("view_type", String.class, null, "The view type for the field. For Subform only").setAllowedViewTypes();
		new FormFieldProperty("auto_width", boolean.class, "setAutoWidth", "Allow auto width for the field. For Subform only").setAllowedValuesRegex("true|false");
		// default_rows and max_rows share the SubformRowsProperty value type but are separate
		// keys.
		new FormFieldProperty("default_rows", SubformRowsProperty.class, null, "The default rows for the field. For Subform only");
		new FormFieldProperty("max_rows", SubformRowsProperty.class, null, "The maximum rows for the field. For Subform only");
		new FormFieldProperty("subform_sort_config", SubformSortProperty.class, null, "The sort config for the field. For Subform only");

		// Formula/Script and Barcode properties
		new FormFieldProperty("is_visible_in_forms", Boolean.class, "setIsVisible", "Enable visibility for the Formula/Script Field").setAllowedValuesRegex("true|false");
		new FormFieldProperty("expression", String.class, null, "The mandatory expression for the Formula/Script field. The expression should refer any available fields in the form like input.fieldLinkName or it should be an non-empty string expression.");
		new FormFieldProperty("barcode_expression", String.class, null, "The mandatory expression for the Barcode field. The expression should refer any available fields in the form like ${fieldLinkName} or it should be an non-empty string expression. This property is mandatory and must be included in every barcode field definition");
		// The data-type names are lowercased, so a value such as "STRING" from the enum becomes
		// "string" in the allowed list.
		new FormFieldProperty("expression_data_type", String.class, null, "The mandatory expression data type for the Formula/Script.").setAllowedExpressionDataTypes();
		// Built from FieldEnums.DB_Data_Types, not from FormulaExpressionType, and also
		// lowercased.
		new FormFieldProperty("barcode_expression_data_type", String.class, null, "The mandatory barcode expression data type for the Barcode field. This property is mandatory and must be included in every barcode field definition").setAllowedBarcodeExpressionDataTypes();
		new FormFieldProperty("value_display_format", String.class, "setFormulaDisplayType", "The display format for the Formula field").setAllowedValues(new String[] { "plaintext", "html" });
		FormFieldProperty barcodeProp = new FormFieldProperty("barcode_type", String.class, null, "The barcode type for the Barcode field. This property is mandatory and must be included in every barcode field definition.");
		// As with barcode_expression, the mandatory rule appears only in the description; no
		// required flag is set on this property.
		barcodeProp.setAllowedBarcodeTypes();

		// AI field only property
		new FormFieldProperty("source_field_link_name", String.class, "setBaseField", "The source field link name for the AI field.");
		new FormFieldProperty("model_name", String.class, "setModelName", "The model name for the AI field. For Custom OCR,OD,C6 Prediction");
		new FormFieldProperty("tagged_field_name", String.class, "setTaggedFieldName", "The tagged field name for the AI field. For CustomOCR");
		new FormFieldProperty("training_criteria", String.class, "setTrainingCriteria", "The training criteria for the AI field. For C5,C6Old Prediction fields");
		// An array of field link names.
		new FormFieldProperty("dependent_fields", String.class, null, "The dependent fields for the AI field. For Prediction fields, JSONArray of dependent field linkNames").setIsArray(true);

		// System Lookup only property
		new FormFieldProperty("display_field", String.class, null, "The appearance type for the Users/SystemLookup field").setAllowedDisplayFields();
		// The allowed values are the names of every FieldEnums.System_Select_Type constant.
		new FormFieldProperty("user_group", String.class, null, "The system select type for the Users/SystemLookup field").setAllowedUserGroups();

		// Address only property
		FormFieldProperty captureCoordinatesProp = new FormFieldProperty("capture_coordinates", boolean.class, "setCaptureGeoCoordinates", "Capture coordinates for the Address Field.");
		// The dependency is named by its key string, and that key is registered two lines below in
		// this same block, so renaming one means renaming the other.
		captureCoordinatesProp.setDependencies(new String[] { "adjust_location_on_map" });
		captureCoordinatesProp.setAllowedValuesRegex("true|false");
		new FormFieldProperty("adjust_location_on_map", boolean.class, "setAdjustLocation", "Adjust location on map for the Address Field.").setAllowedValuesRegex("true|false");

		// Integration only property
		new FormFieldProperty("datasource_link_name", String.class, "setDataSourceFieldLinkName", "The datasource link name for the Integration field.");
		// Two distinct keys share the setter name setDataSourceFieldLinkName. The duplicate check
		// looks only at keys, so this does not throw.
		new FormFieldProperty("datasource_field_link_name", String.class, "setDataSourceFieldLinkName", "The datasource link name for the Integration field.");

		// External service properties
		FormFieldProperty externalServiceProp = new FormFieldProperty("external_service", String.class, null, "The External service for which field is created.");
		// Like capture_coordinates, this names its dependency by key, and external_module is
		// registered just below.
		externalServiceProp.setDependencies(new String[] { "external_module" });
		externalServiceProp.setAllowedValues(new String[] { "ZOHOCRM", "SDPOD", "GApps" });
		FormFieldProperty externalModuleProp = new FormFieldProperty("external_module", String.class, null, "The External module for which field is created.");
		// Stream.concat lists every key of the first map, then every key of the second, each in
		// its map's iteration order. toString lets non-String keys pass, and a key found in both
		// maps appears twice.
		String[] allowedValues = Stream.concat(
				ZohoIntegrationUtil.CRM_MODULES.keySet().stream().map(Object::toString),
				ZohoIntegrationUtil.SDPOD_MODULES.keySet().stream().map(Object::toString)
		).toArray(String[]::new);
		externalModuleProp.setAllowedValues(allowedValues);

	}

	/**
	 * Drops exactly three constants (RECORD_STATUS, ANNOTATION and EXTERNAL_LINK_FIELD) and maps
	 * the rest through getName. values() returns constants in declaration order, so the list
	 * follows the enum.
	 */
	private void setAllowedCompTypes() {
		String[] allowedCompTypes = Arrays.stream(FieldEnums.FieldUISpecificComponentType.values())
				.filter(componentType -> componentType != FieldEnums.FieldUISpecificComponentType.RECORD_STATUS &&
						componentType != FieldEnums.FieldUISpecificComponentType.ANNOTATION &&
						componentType != FieldEnums.FieldUISpecificComponentType.EXTERNAL_LINK_FIELD)
				.map(FieldEnums.FieldUISpecificComponentType::getName)
				.toArray(String[]::new);
		this.setAllowedValues(allowedCompTypes);
	}

	/**
	 * Takes the script value of every CurrencyTypes constant, in declaration order, with no
	 * filtering.
	 */
	private void setAllowedCurrencies() {
		String[] allowedCurrenciesArr = Arrays.stream(ZCDBFormField.CurrencyTypes.values())
				.map(ZCDBFormField.CurrencyTypes::getScriptValue)
				.toArray(String[]::new);
		this.setAllowedValues(allowedCurrenciesArr);
	}

	/**
	 * Values are taken in the map's iteration order, and a value stored under two keys appears
	 * twice.
	 */
	private void setAllowedDimensions() {
		String[] allowedDimensionArr = DataModelConstants.dimensionMap.values().stream()
				.toArray(String[]::new);
		this.setAllowedValues(allowedDimensionArr);
	}

	/**
	 * Maps every SeparatorFormats constant through getScriptValue.
	 */
	private void setAllowedValueSeparatorFormats() {
		String[] allowedValueSeparatorFormatsArr = Arrays.stream(FormFieldPropertiesUtil.SeparatorFormats.values())
				.map(FormFieldPropertiesUtil.SeparatorFormats::getScriptValue)
				.toArray(String[]::new);
		this.setAllowedValues(allowedValueSeparatorFormatsArr);
	}

	/**
	 * Maps every Allowed_Days constant through getAllowedDaysName.
	 */
	private void setAllowedDays() {
		String[] allowedDaysArr = Arrays.stream(FieldEnums.Allowed_Days.values())
				.map(FieldEnums.Allowed_Days::getAllowedDaysName)
				.toArray(String[]::new);
		this.setAllowedValues(allowedDaysArr);
	}

	/**
	 * POPUP_WINDOW is the only constant filtered out before mapping to target-window names.
	 */
	private void setAllowedTargetWindows() {
		String[] allowedTargetWindows = Arrays.stream(FieldEnums.Target_Window.values())
				.filter(window -> window != FieldEnums.Target_Window.POPUP_WINDOW)
				.map(FieldEnums.Target_Window::getTargetWindowName)
				.toArray(String[]::new);
		this.setAllowedValues(allowedTargetWindows);
	}

	/**
	 * AUTO_SEARCH is the only constant filtered out before mapping to names.
	 */
	private void setAllowedSearchOptions() {
		String[] allowedSearchOptions = Arrays.stream(LiveUtil.SearchTypes.values())
				.filter(searchType -> searchType != LiveUtil.SearchTypes.AUTO_SEARCH)
				.map(LiveUtil.SearchTypes::getName)
				.toArray(String[]::new);
		this.setAllowedValues(allowedSearchOptions);
	}

	/**
	 * Every Options_Display_Type constant is kept, mapped through getOptionsDisplayTypeName.
	 */
	private void setAllowedDisplayTypes() {
		String[] allowedDisplayTypes = Arrays.stream(FieldEnums.Options_Display_Type.values())
				.map(FieldEnums.Options_Display_Type::getOptionsDisplayTypeName)
				.toArray(String[]::new);
		this.setAllowedValues(allowedDisplayTypes);
	}

	/**
	 * Uses getDelugeName, so the accepted view types are the script-side names of the
	 * Subform_View_Type constants.
	 */
	private void setAllowedViewTypes() {
		String[] allowedViewTypes = Arrays.stream(FieldEnums.Subform_View_Type.values())
				.map(FieldEnums.Subform_View_Type::getDelugeName)
				.toArray(String[]::new);
		this.setAllowedValues(allowedViewTypes);
	}

	/**
	 * Every SystemLookUpTemplate constant is mapped through getStringValue.
	 */
	private void setAllowedDisplayFields() {
		String[] allowedDisplayFields = Arrays.stream(FieldEnums.SystemLookUpTemplate.values())
				.map(FieldEnums.SystemLookUpTemplate::getStringValue)
				.toArray(String[]::new);
		this.setAllowedValues(allowedDisplayFields);
	}

	/**
	 * toLowerCase() without an argument uses the JVM's default locale, so case folding follows
	 * that locale.
	 */
	private void setAllowedExpressionDataTypes() {
		String[] allowedExpressionDataTypes = Arrays.stream(FieldEnums.FormulaExpressionType.values())
				.map(FieldEnums.FormulaExpressionType::getExpressionDataType)
				.map(String::toLowerCase)
				.toArray(String[]::new);
		this.setAllowedValues(allowedExpressionDataTypes);
	}

	/**
	 * Uses the same default-locale lowercasing as the formula expression types, applied to
	 * database data-type names.
	 */
	private void setAllowedBarcodeExpressionDataTypes() {
		String[] allowedExpressionDataTypes = Arrays.stream(FieldEnums.DB_Data_Types.values())
				.map(FieldEnums.DB_Data_Types::getDbDataType)
				.map(String::toLowerCase)
				.toArray(String[]::new);
		this.setAllowedValues(allowedExpressionDataTypes);
	}

	/**
	 * Like setAllowedViewTypes, this uses getDelugeName for every Barcode_Types constant.
	 */
	private void setAllowedBarcodeTypes() {
		String[] allowedBarcodeTypes = Arrays.stream(FieldEnums.Barcode_Types.values())
				.map(FieldEnums.Barcode_Types::getDelugeName)
				.toArray(String[]::new);
		this.setAllowedValues(allowedBarcodeTypes);
	}

	/**
	 * Every System_Select_Type constant is mapped through getName, with none filtered out.
	 */
	private void setAllowedUserGroups() {
		String[] allowedUserGroups = Arrays.stream(FieldEnums.System_Select_Type.values())
				.map(FieldEnums.System_Select_Type::getName)
				.toArray(String[]::new);
		this.setAllowedValues(allowedUserGroups);
	}
}
