/*
 * Declares the report schema the AI agent works with: each entry names a report JSON key, its
 * value type, whether it is required when adding or updating, and the values or pattern it
 * accepts. Every instance registers itself in the shared static PROPERTIES map as it is
 * constructed. So the static block fills that map just by creating entries, whether or not it
 * keeps a local variable. Other code reads the map by key, and ViewService walks it to find the
 * properties marked required for add.
 */
package com.zoho.creator.edit.view.aiservice.view;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.view.aiservice.conditionalformatting.ConditionalFormattingProperty;
import com.zoho.creator.edit.view.aiservice.viewaction.ViewActionProperty;
import com.zoho.creator.edit.view.aiservice.viewblock.ViewBlockProperty;
import com.zoho.creator.edit.view.aiservice.viewconfig.ViewConfigProperty;
import com.zoho.creator.edit.view.aiservice.viewcustomfilter.ViewCustomFilterProperty;
import com.zoho.creator.edit.view.aiservice.viewfield.ViewFieldProperty;
import com.zoho.creator.edit.view.aiservice.viewgroupsort.ViewGroupSortProperty;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

/**
 * Description :
 * View Property
 */
public class ViewProperty extends LLMProperty<ViewProperty> {

    /**
     * Registers the new entry under its identifier as a side effect, so a second entry with the
     * same identifier replaces the first in PROPERTIES; instances built anywhere else also land in
     * this map.
     */
    public ViewProperty(String methodNameIdentifier, Class dataType, String methodName, String description)
    {
        super(methodNameIdentifier, dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
    }

    /**
     * Must stay above the static block: static initializers run in text order, so this map exists
     * by the time the block's constructors call put. Moving the block above it would make those
     * calls hit a null map and fail class initialization.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
		// Link names must start with a letter, end with a letter or digit, and hold only letters,
		// digits or underscores, two to 100 characters in all; "a1" passes, while "a" (too short)
		// and "sales_" (ends in an underscore) fail.
		ViewProperty linkName = new ViewProperty(ViewPropertyConstants.LINK_NAME, String.class, null, "The unique name of the field.");
		linkName.setRequiredForAdd(true);
		// In this block only the link name and the component status are marked required for
		// update; every other key is not.
		linkName.setRequiredForUpdate(true);
		linkName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");

		// Display names accept one to 240 characters. This entry and the criteria entry are the
		// only ones here that pass a method name instead of null.
		ViewProperty displayName = new ViewProperty(ViewPropertyConstants.DISPLAY_NAME, String.class, "setViewDisplayName", "The display name of the field.");
		displayName.setRequiredForAdd(true);
		displayName.setAllowedValuesRegex("^.{1,240}$");
        
        // The status is limited to the string forms of the ADDED and MODIFIED component statuses;
        // ViewService compares it ignoring case to choose between building a new report bean and
        // updating a stored one.
        ViewProperty viewStatus = new ViewProperty(ViewPropertyConstants.COMPONENT_STATUS, String.class, null, "The Status of the Report opeartion");
		viewStatus.setRequiredForAdd(true);
		viewStatus.setRequiredForUpdate(true);
		viewStatus.setAllowedValues(new String[] {ComponentMetadataConstants.ComponentStatus.ADDED.toString(), ComponentMetadataConstants.ComponentStatus.MODIFIED.toString()});

		// Report types are checked against this list; summary, custom and default_list are defined
		// in ViewPropertyConstants but are not among the values accepted here.
		ViewProperty reportType = new ViewProperty(ViewPropertyConstants.REPORT_TYPE, String.class, null, "The type of the report.");
		reportType.setRequiredForAdd(true);
		reportType.setAllowedValues(new String[] {ViewPropertyConstants.LIST, ViewPropertyConstants.KANBAN, ViewPropertyConstants.CALENDAR, ViewPropertyConstants.TIMELINE, ViewPropertyConstants.MAP, ViewPropertyConstants.SPREAD_SHEET});

		// The base form link name uses the same pattern as the report link name: two to 100
		// characters, starting with a letter and ending with a letter or digit.
		ViewProperty basedOnForm = new ViewProperty(ViewPropertyConstants.BASED_ON_FORM, String.class, null, "The link name of the base form.");
		basedOnForm.setRequiredForAdd(true);
		basedOnForm.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");

        // Built as one string so that the whole criteria grammar, with its operators, value forms
        // and examples for each field type, travels as the description of the criteria entry; the
        // tabs and newlines keep its indented layout in the text.
        String criteriaDescription = "It is base filter to be applied in the report.\n"
                + "\t\tCriteria Syntax:\n"
                + "\t\t- For 'date' and 'dateTime' type field: \n"
                + "\t\t\t* Possible operators: \"==,!=, >, <, is, is not, is today/yesterday/tomorrow, in this/last/next week/month/year, in next/last n days/months/years, in n days/weeks/months/years ago\". \n"
                + "\t\t\t* Possible values: 'dateString in format dd-mmm-yyyy', null, not null, numbers. \n"
                + "\t\t\t* Date criteria examples: \"Date_field == 'xx-Dec-20xx'\", \"Date_field > 'xx-Dec-20xx'\", \"Date_field is null\", \"Date_field is today\", \"Date_field in next week\", \"Date_field in last 6 months\", \"Date_field in 1 years ago\".\n"
                + "\t\t\t* DateTime criteria examples: \"Date_time_field == '01-Jan-2024'\", \"Date_time_field > '01-Jan-2024' && Date_time_field < '01-Jan-2025'\", \"Date_time_field is null\", \"Date_time_field is today\", \"Date_time_field in next week\", \"Date_time_field in last 6 months\", \"Date_time_field in 1 years ago\".\n"
                + "\t\t- For 'address' and 'name' type fields: \n"
                + "\t\t\t* Possible operators: \"==,!=, >, <, >=, <= is, is not\". \n"
                + "\t\t\t* Left hand side value should in field.sub_field format. This format is for only in criteria.\n"
                + "\t\t\t* Examples: \"Address.country == \"India\"\", \"Name.first_name == \"Antony\"\", \"Address.district_city == \"dallas\"\".\n"
                + "\t\t- For other field types: \n"
                + "\t\t\t* Possible operators: \"==,!=, >, <, >=, <= is, is not\".\n"
                + "\t\t\t* Possible values: 'string', numbers, null, not null, contains. \n"
                + "\t\t\t* criteria examples: \"Currency is not null\", \"Age > 60\", \"DropDown == \"Choice 1\"\", \"Title.contains(\"new\")\", \"Single_Line.contains(\\\"current\\\")\".\n"
                + "\t\t- Criteria can be joined by using '&&' and '||' operators.\n"
                + "\t\t- Paranthesis can be used for grouping a criteria. Example: \"((Age > 60) && (Gender == \"Male\"))\"";
		// Kept without a variable because it needs no flags; the constructor alone registers it,
		// and the criteria key is not marked required for either add or update.
		new ViewProperty(ViewPropertyConstants.REPORT_CRITERIA, String.class, "setCriteria", criteriaDescription);
        
        // The data type here is another property class rather than String; together with
        // setIsArray, the key holds a list whose items have that type.
        ViewProperty fieldProperties = new ViewProperty(ViewPropertyConstants.FIELD_PROPERTIES, ViewFieldProperty.class, null, "Properties of fields used in report.");
		fieldProperties.setIsArray(true);
		fieldProperties.setRequiredForAdd(true);
        
        // Quick filters are a list of plain strings, unlike custom filters, whose items use the
        // custom filter property class.
        ViewProperty autoFilters = new ViewProperty(ViewPropertyConstants.AUTO_FILTERS, String.class, null, "The auto filters present in the report.");
		autoFilters.setIsArray(true);
        
        ViewProperty customFilters = new ViewProperty(ViewPropertyConstants.CUSTOM_FILTERS, ViewCustomFilterProperty.class, null, "The custom filters present in the report.");
		customFilters.setIsArray(true);
        
        // Grouping and sorting share one item type, so both lists take items of the same shape.
        ViewProperty grouping = new ViewProperty(ViewPropertyConstants.GROUPING, ViewGroupSortProperty.class, null, "Fields based on which records are grouped in report.");
		grouping.setIsArray(true);
        
        ViewProperty sorting = new ViewProperty(ViewPropertyConstants.SORTING, ViewGroupSortProperty.class, null, "Fields based on which records are sorted in report.");
        sorting.setIsArray(true);
        sorting.setIsArray(true);
        
        // Neither an array nor marked required, so a report may leave out its config entirely.
        new ViewProperty(ViewPropertyConstants.CONFIG, ViewConfigProperty.class, null, "Properties of this particular report type. It is only applicable for map, kanban, calendar and timeline report");
        
        // Permissions are a list of strings drawn from the five action names given below.
        ViewProperty permissions = new ViewProperty(ViewPropertyConstants.PERMISSIONS, String.class, null, "Permissions configured for user actions on records in report.");
        permissions.setIsArray(true);
		permissions.setAllowedValues(new String[] {"add", "edit", "delete", "duplicate", "bulk_edit"});
        
        ViewProperty customActions = new ViewProperty(ViewPropertyConstants.CUSTOM_ACTIONS, ViewActionProperty.class, null, "Custom actions used in the report.");
        customActions.setIsArray(true);
        customActions.setIsArray(true);
        
        ViewProperty conditionalFormatting = new ViewProperty(ViewPropertyConstants.CONDITIONAL_FORMATTING, ConditionalFormattingProperty.class, null, "Conditional formatting used on fields in the report.");
        conditionalFormatting.setIsArray(true);
        conditionalFormatting.setIsArray(true);
        
        // The web quick view and detail view configs are required when adding a report; the phone
        // and tablet configs below share the same type but carry no required flag.
        ViewProperty webQuickViewConfig = new ViewProperty(ViewPropertyConstants.WEB_QUICK_VIEW_CONFIG, ViewBlockProperty.class, null, "Configuration for quick view in web.");
		webQuickViewConfig.setRequiredForAdd(true);
        ViewProperty webDetailViewConfig = new ViewProperty(ViewPropertyConstants.WEB_DETAIL_VIEW_CONFIG, ViewBlockProperty.class, null, "Configuration for detailed view in web.");
		webDetailViewConfig.setRequiredForAdd(true);
        
        new ViewProperty(ViewPropertyConstants.PHONE_QUICK_VIEW_CONFIG, ViewBlockProperty.class, null, "Configuration for quick view in web.");
        new ViewProperty(ViewPropertyConstants.PHONE_DETAIL_VIEW_CONFIG, ViewBlockProperty.class, null, "Configuration for detailed view in web.");
        
        new ViewProperty(ViewPropertyConstants.TABLET_QUICK_VIEW_CONFIG, ViewBlockProperty.class, null, "Configuration for quick view in web.");
        new ViewProperty(ViewPropertyConstants.TABLET_DETAIL_VIEW_CONFIG, ViewBlockProperty.class, null, "Configuration for detailed view in web.");

    }
}
