/*
 * Builds, when the class loads, a fixed set of calendar-view settings and collects them in one map
 * keyed by setting name. Each static block creates one property, which the constructor adds to
 * PROPERTIES, and then limits its values, sets its dependencies or marks it required or as an
 * array. The blocks run in textual order during class initialization, so the map is complete
 * before any code outside the class can read it.
 */
package com.zoho.creator.edit.view.aiservice.viewconfig;

import com.zoho.creator.edit.view.aiservice.eventformatting.EventFormattingProperty;
import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class CalendarViewConfigProperty extends LLMProperty<CalendarViewConfigProperty>{

	/**
	 * Only the constructor fills this map, keyed by the property name, so creating a second
	 * property with the same name replaces the earlier entry.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
	public CalendarViewConfigProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
			String description) {
		// The raw Class cast lets a Class<?> argument reach the generic superclass constructor;
		// the property is registered only after the superclass constructor has returned.
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}

	static {
		CalendarViewConfigProperty startDate = new CalendarViewConfigProperty("start_date", String.class, null, "Strictly a date type field. Subform or Lookup field's related date fields cannot be used here.");
		// A field name must start with a letter, end with a letter or digit, and be 2 to 50
		// characters long: "due_date" matches, while "d" is too short and "date_" ends with an
		// underscore.
		startDate.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
		// No other calendar property is set as required for add; this one also lists the display
		// type and the display field as its dependencies.
		startDate.setDependencies("calendar_display_type", "event_display_field");
		startDate.setRequiredForAdd(true);
		}

	static {
		CalendarViewConfigProperty DisplayType = new CalendarViewConfigProperty("calendar_display_type", String.class, null, " * Default display type is month.");
		DisplayType.setAllowedValues("month", "week", "day");
		}

	static {
		CalendarViewConfigProperty endDate = new CalendarViewConfigProperty("end_date", String.class, null, "Strictly a date type field. Subform or Lookup field's related date fields cannot be used here.");
		endDate.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
	}

	static {
		CalendarViewConfigProperty eventFormatting = new CalendarViewConfigProperty("event_formatting", EventFormattingProperty.class, null, ViewConfigPropertyConstants.EVENT_FORMATTING_DESCRIPTION);
		// Marked as an array, so this property takes a list of EventFormattingProperty values
		// rather than a single one.
		eventFormatting.setIsArray(true);
		}

	static {
		CalendarViewConfigProperty weekStartDay = new CalendarViewConfigProperty("week_start_day", String.class, null, ViewConfigPropertyConstants.WEEK_START_DAY_DESCRIPTION);
		weekStartDay.setAllowedValues("sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday");
		}

	//Display FIeld properties
	static {
		CalendarViewConfigProperty displayField = new CalendarViewConfigProperty("event_display_field", String.class, null, ViewConfigPropertyConstants.DISPLAY_FIELD_DESCRIPTION);
		displayField.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
	}

	static {
		CalendarViewConfigProperty defaultDateType = new CalendarViewConfigProperty("default_date_type", String.class, null, ViewConfigPropertyConstants.DEFAULT_DATE_TYPE_DESCRIPTION);
		defaultDateType.setAllowedValues("relative", "absolute");
		// The chosen value decides which follow-up properties apply: "absolute" brings in
		// default_date_value, and "relative" brings in default_day, default_month and
		// default_year.
		defaultDateType.addConditionalDependency("default_date_value", DependencyConditions.whenEquals("absolute"));
		defaultDateType.addConditionalDependency("default_day", DependencyConditions.whenEquals("relative"));
		defaultDateType.addConditionalDependency("default_month", DependencyConditions.whenEquals("relative"));
		defaultDateType.addConditionalDependency("default_year", DependencyConditions.whenEquals("relative"));
		}

	// The constructor registers the property in PROPERTIES
	static {
		// No allowed values or pattern are set on this property, so the app date format is stated
		// only in its description.
		new CalendarViewConfigProperty("default_date_value", String.class, null, "Default date value when calendar/timeline report is loaded. It should be an exact date in app date format.");
	}

	static {
		CalendarViewConfigProperty defaultDay = new CalendarViewConfigProperty("default_day", String.class, null, ViewConfigPropertyConstants.DEFAULT_DAY_DESCRIPTION);
		// Used with default_month and default_year when default_date_type is "relative".
		defaultDay.setAllowedValues("Today", "Yesterday", "Tomorrow");
		}

	static {
		CalendarViewConfigProperty defaultMonth = new CalendarViewConfigProperty("default_month", String.class,
			null, ViewConfigPropertyConstants.DEFAULT_MONTH_DESCRIPTION);
		defaultMonth.setAllowedValues("Currentmonth", "Lastmonth", "Nextmonth");
		}

	static {
		CalendarViewConfigProperty defaultYear = new CalendarViewConfigProperty("default_year", String.class, null, ViewConfigPropertyConstants.DEFAULT_YEAR_DESCRIPTION);
		defaultYear.setAllowedValues("Currentyear", "Lastyear", "Nextyear");
	}
}
