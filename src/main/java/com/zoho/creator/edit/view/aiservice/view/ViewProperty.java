/*
 * Catalog of report properties that the model may set when adding or updating a report. Each
 * constructor call registers the new definition in the static PROPERTIES map under its key, and
 * the static block fills that map with data type, description, add and update requirement flags,
 * allowed values or regex, array flags and, for report_type, conditional dependencies. Properties
 * typed with another class, such as ViewFieldProperty, are descended into by the required-property
 * check in AddOrUpdateReportTool when that class is an LLMProperty subclass with its own
 * PROPERTIES map. Only report_link_name and component_status are required for update.
 */
package com.zoho.creator.edit.view.aiservice.view;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.view.aiservice.conditionalformatting.ConditionalFormattingProperty;
import com.zoho.creator.edit.view.aiservice.viewaction.ViewActionProperty;
import com.zoho.creator.edit.view.aiservice.viewblock.DetailViewBlockProperty;
import com.zoho.creator.edit.view.aiservice.viewblock.QuickViewBlockProperty;
import com.zoho.creator.edit.view.aiservice.viewconfig.CalendarViewConfigProperty;
import com.zoho.creator.edit.view.aiservice.viewconfig.KanbanViewConfigProperty;
import com.zoho.creator.edit.view.aiservice.viewconfig.MapViewConfigProperty;
import com.zoho.creator.edit.view.aiservice.viewconfig.SummaryViewConfigProperty;
import com.zoho.creator.edit.view.aiservice.viewconfig.TimelineViewConfigProperty;
import com.zoho.creator.edit.view.aiservice.viewcustomfilter.ViewCustomFilterProperty;
import com.zoho.creator.edit.view.aiservice.viewfield.ViewFieldProperty;
import com.zoho.creator.edit.view.aiservice.viewgroupsort.ViewGroupSortProperty;
import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ViewProperty extends LLMProperty<ViewProperty> {
	/**
	 * Registers itself under methodNameIdentifier; a second definition with the same key replaces
	 * the first in PROPERTIES.
	 */
	public ViewProperty(String methodNameIdentifier, Class dataType, String methodName, String description) {
		super(methodNameIdentifier, dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}

	/**
	 * Must stay above the static block: static initializers run in source order, and the
	 * constructors below put into this map.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

	static {
		// Link name is a leading letter, then up to 48 letters, digits or underscores, then a
		// closing letter or digit, so 2 to 50 characters; "my_report1" passes, while "1report",
		// "report_" and the single letter "a" fail.
		ViewProperty linkName = new ViewProperty("report_link_name", String.class, null,
				ViewPropertyConstants.LINK_NAME_DESCRIPTION);
		linkName.setRequiredForAdd(true);
		linkName.setRequiredForUpdate(true);
		linkName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");

		// Required only when adding; 1 to 50 characters, and because the dot does not match line
		// breaks by default, a name containing a newline fails.
		ViewProperty displayName = new ViewProperty("report_display_name", String.class, null,
				ViewPropertyConstants.DISPLAY_NAME_DESCRIPTION);
		displayName.setRequiredForAdd(true);
		displayName.setAllowedValuesRegex("^.{1,50}$");

		ViewProperty viewStatus = new ViewProperty("component_status", String.class, null,
				"The Status of the Report operation. It should be 'Added' only when the whole report is added in the app.");
		viewStatus.setRequiredForAdd(true);
		viewStatus.setRequiredForUpdate(true);
		// Only the ADDED and MODIFIED statuses are accepted, compared as the strings their
		// toString gives.
		viewStatus.setAllowedValues(new String[] { ComponentMetadataConstants.ComponentStatus.ADDED.toString(),
				ComponentMetadataConstants.ComponentStatus.MODIFIED.toString() });

		// Required only for add and restricted to eight values; only kanban, map, calendar,
		// timeline and summary carry a conditional dependency below, so default_list, custom and
		// spreadsheet name no config property.
		ViewProperty reportType = new ViewProperty("report_type", String.class, null,
				ViewPropertyConstants.REPORT_TYPE_DESCRIPTION);
		reportType.setRequiredForAdd(true);
		reportType.setAllowedValues(new String[] { "default_list", "kanban", "calendar", "timeline", "map", "custom",
				"summary", "spreadsheet" });
		// Each call ties one config key to a single report_type value; for report_type "map" the
		// condition names map_report_config.
		reportType.addConditionalDependency("kanban_report_config",
				DependencyConditions.whenEquals("kanban"));
		reportType.addConditionalDependency("map_report_config",
				DependencyConditions.whenEquals("map"));
		reportType.addConditionalDependency("calendar_report_config",
				DependencyConditions.whenEquals("calendar"));
		reportType.addConditionalDependency("timeline_report_config",
				DependencyConditions.whenEquals("timeline"));
		reportType.addConditionalDependency("summary_report_config",
				DependencyConditions.whenEquals("summary"));

		// Uses the same link-name regex as report_link_name, so the same 2-to-50-character rules
		// apply.
		ViewProperty basedOnForm = new ViewProperty("based_on_form_link_name", String.class, null,
				ViewPropertyConstants.BASED_ON_FORM_DESCRIPTION);
		basedOnForm.setRequiredForAdd(true);
		basedOnForm.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");

		// Optional; its description joins the criteria description and the syntax description with
		// a newline.
		new ViewProperty("report_base_criteria", String.class, null,
				ViewPropertyConstants.REPORT_CRITERIA_DESCRIPTION + "\n" + ViewPropertyConstants.CRITERIA_SYNTAX_DESCRIPTION);

		ViewProperty fieldProperties = new ViewProperty("all_participated_report_field_properties",
				ViewFieldProperty.class, null,
				"All properties of fields participated in report's quick view, detail view (non-related datablocks), report criteria, auto filters, custom filters, sorting , grouping and report config.\n"
				+ " * A field's property description cannot be removed unless it is not used anywhere in the report. * Fields inside detail view related datablocks should not be included here.\n"
				+ " * It should have only allowed keys and values for each datatype. Allowed keys for:\n"
				+ " - 'phone' type field: {\"is_link_to_dial_enabled\": true / false, \"phone_display_format\": \"plainnumber / formattednumber\"}\n"
				+ " - 'address' type field: {\"is_link_to_map_enabled\": true / false, \"address_format\": \"text / decimal / dms\", \"subfields\": [\"address_line_1\", \"address_line_2\", \"district_city\", \"state_province\", \"postal_Code\", \"country\"]}\n"
				+ " - 'name' type field: {\"name_priority_order\": \"lastName-firstName / firstName-lastName\", \"subfields\": [\"prefix\", \"first_name\", \"last_name\", \"suffix\"]}\n"
				+ " - 'number / percentage / decimal / currency' type field: {\"is_sum_enabled\": true / false, \"is_max_enabled\": true / false, \"is_min_enabled\": true / false, \"is_average_enabled\": true / false}\n"
				+ " - 'date' type field: {\"date_display_format\": \"fulldate / dayofmonth / year / weekday / monthandyear\"}\n"
				+ " - 'datetime' type field: {\"date_display_format\": \"fulldate / dayofmonth / year / weekday / monthandyear / dateonly / timeonly\"}\n"
				+ " - 'multi_select_list / multi_select_checkbox' type field: {\"delimiter\": \"newline / comma\"}\n"
				+ " - 'image / multi_image / barcode / ar' type field: {\"dimension\": \"actualsize / thumbnail / custom\" , \"image_width\": \"{value}\" , \"image_height\": \"{value}\"}\n"
				+ " - 'checkbox(decision)' type field: {\"display_true_as\": \"{value}\", \"display_false_as\": \"{value}\"}\n"
				+ " - 'rich_text_area' type field: {\"richtext_display_format\": \"html / plaintext\", \"is_truncated\": true/false}\n"
				+ " - 'sub_form' type field: {\"subfields\": [\"subformField1, subformField2, ..\"], \"subfields_separator\": \"space / comma / <custom_value>\", \"is_link_to_view_enabled\": true / false, \"linked_to_report\": \"{report_link_name}\"}\n"
				+ "* When a report is added, all the above properties must be utilised for all applicable fields.\n");
		// Required for add and flagged as an array; if the required-property check descends into
		// ViewFieldProperty, it reads only the first element of this array.
		fieldProperties.setRequiredForAdd(true);
		fieldProperties.setIsArray(true);

		// An array with String as data type, so unlike the class-typed properties its entries are
		// never descended into by the required-property check.
		ViewProperty autoFilters = new ViewProperty("quick_filters", String.class, null,
				"Quick filters allow users to instantly narrow down and visualize specific records within a report in real-time.\n"
				+ " * It is also referred as auto filters.\n"
				+ " * Supported field types: date, datetime, dropdown, multi-select checkbox/dropdown, AR field, blueprint and datasource_options\n"
				+ " * Not supported in Integration form reports");
		autoFilters.setRequiredForAdd(true);
		autoFilters.setIsArray(true);

		ViewProperty customFilters = new ViewProperty("custom_filters", ViewCustomFilterProperty.class,
				null,
				"Custom filters define specific criteria to filter report records via field-based conditions like dates, choices, or lookups (e.g., \"Last 5 weeks\", \"Specific Department\"). Not supported in "
				+ "Integration form reports.");
		customFilters.setRequiredForAdd(true);
		customFilters.setIsArray(true);

		// Unlike sorting, grouping is not required for add, though both use ViewGroupSortProperty
		// as their type.
		ViewProperty grouping = new ViewProperty("grouping", ViewGroupSortProperty.class, null,
				"Not supported in Integration form reports, kanban, spreadsheet and map reports.");
		grouping.setIsArray(true);

		ViewProperty sorting = new ViewProperty("sorting", ViewGroupSortProperty.class, null,
				"Not supported in Integration form reports, calendar, timeline and map reports.");
		sorting.setRequiredForAdd(true);
		sorting.setIsArray(true);

		// The five config properties carry no requirement flags; they are linked to report_type
		// only through the conditional dependencies above.
		new ViewProperty("kanban_report_config",
				KanbanViewConfigProperty.class, null, "Applicable only when report_type is \"kanban\".");

		new ViewProperty("map_report_config",
				MapViewConfigProperty.class, null, "Applicable only when report_type is \"map\".");

		new ViewProperty("calendar_report_config",
				CalendarViewConfigProperty.class, null, "Applicable only when report_type is \"calendar\".");

		new ViewProperty("timeline_report_config",
				TimelineViewConfigProperty.class, null, "Applicable only when report_type is \"timeline\".");

		new ViewProperty("summary_report_config",
				SummaryViewConfigProperty.class, null, "Applicable only when report_type is \"summary\".");
		
		ViewProperty customActions = new ViewProperty("all_participated_custom_action_properties",
				ViewActionProperty.class, null,
				"Details of Custom actions used anywhere in report.\n" + "NOTE: "
				+ " * It only holds the details of custom action. Adding here won't add it in report. It needs to be added in layout config.\n"
				+ " * Not supported in Integration form reports.");
		// Optional array of ViewActionProperty entries.
		customActions.setIsArray(true);

		ViewProperty conditionalFormatting = new ViewProperty("fields_conditional_formatting",
				ConditionalFormattingProperty.class, null, "Not supported in Integration form reports.");
		conditionalFormatting.setIsArray(true);

		// Required for add and, unlike most class-typed properties here, not flagged as an array,
		// so a single QuickViewBlockProperty object is expected.
		ViewProperty webQuickViewConfig = new ViewProperty("quick_view_config",
				QuickViewBlockProperty.class, null,
				"Quick view is a customizable layout to instantly view, edit, or interact with records (like listing, sorting, and grouping data).");
		webQuickViewConfig.setRequiredForAdd(true);

		ViewProperty webDetailViewConfig = new ViewProperty("detail_view_config",
				DetailViewBlockProperty.class, null,
				"Detail view is a customized, single-record display to view and interact with comprehensive information about a specific record. Not applicable for spreadsheet reports.");
		// Also required for add as a single object rather than an array.
		webDetailViewConfig.setRequiredForAdd(true);

		// Optional plain string with no regex or allowed values.
		new ViewProperty("datasource", String.class, null,
				"Datasource link name if the based on form is an integration form.");
	}
}
