/*
 * Builds, when the class loads, the set of timeline-view settings and registers each one by name
 * in this class's own PROPERTIES map. Each static block creates one property and then sets its
 * allowed values, name pattern, dependencies, required flag or array flag. The start field accepts
 * a date or a datetime field, and the display type offers week first. Initialization runs the
 * blocks in textual order, so every entry is in place before the map can be read from outside the
 * class.
 */
package com.zoho.creator.edit.view.aiservice.viewconfig;

import com.zoho.creator.edit.view.aiservice.eventformatting.EventFormattingProperty;
import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class TimelineViewConfigProperty extends LLMProperty<TimelineViewConfigProperty>{

	/**
	 * This map is a separate static field from the calendar class's map, so both classes can
	 * register "event_formatting" or "default_day" without overwriting each other; within this
	 * class, reusing a name replaces the earlier entry.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
	public TimelineViewConfigProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
			String description) {
		// Registration happens right after the superclass constructor, so every property built
		// through this constructor ends up in PROPERTIES.
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	static {
		TimelineViewConfigProperty startDateTime = new TimelineViewConfigProperty(
			"start_date_or_datetime", String.class, null, "Can be a date or datetime type field. Subform or Lookup field's related date/datetime fields cannot be used here.");
		// The same field-name pattern is used for every field reference here: 2 to 50 characters,
		// starting with a letter and ending with a letter or digit, for example "start_on" but not
		// "_start".
		startDateTime.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
		startDateTime.setDependencies("timeline_display_type", "event_display_field");
		// Only the start field is required when adding a timeline, and it depends on the display
		// type and the display field.
		startDateTime.setRequiredForAdd(true);
	}

	static {
		TimelineViewConfigProperty displayType = new TimelineViewConfigProperty("timeline_display_type", String.class, null, " * Default display type is week.");
		displayType.setAllowedValues( "week", "month", "day");	
	}

	static {
		TimelineViewConfigProperty endDateTime = new TimelineViewConfigProperty("end_date_or_datetime", String.class, null, "Can be a date or datetime type field. Subform or Lookup field's related date/datetime fields cannot be used here.");
		endDateTime.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
	}
	
	static {
		TimelineViewConfigProperty eventFormatting = new TimelineViewConfigProperty("event_formatting", EventFormattingProperty.class, null, ViewConfigPropertyConstants.EVENT_FORMATTING_DESCRIPTION);
		// As an array, this property holds a list of EventFormattingProperty entries.
		eventFormatting.setIsArray(true);
	}

	static {
		TimelineViewConfigProperty weekStartDay = new TimelineViewConfigProperty("week_start_day", String.class, null, ViewConfigPropertyConstants.WEEK_START_DAY_DESCRIPTION);
		weekStartDay.setAllowedValues("sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday");
	}

	//Display FIeld properties
		static {
			TimelineViewConfigProperty displayField = new TimelineViewConfigProperty("event_display_field", String.class, null, ViewConfigPropertyConstants.DISPLAY_FIELD_DESCRIPTION);
			displayField.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");	
		}

		
		static {
			TimelineViewConfigProperty defaultDateType = new TimelineViewConfigProperty("default_date_type", String.class, null, ViewConfigPropertyConstants.DEFAULT_DATE_TYPE_DESCRIPTION);
			defaultDateType.setAllowedValues("relative", "absolute");
			// "absolute" brings in only the exact default_date_value, while "relative" brings in
			// the three pickers below for day, month and year.
			defaultDateType.addConditionalDependency("default_date_value", DependencyConditions.whenEquals("absolute"));
			defaultDateType.addConditionalDependency("default_day", DependencyConditions.whenEquals("relative"));					
			defaultDateType.addConditionalDependency("default_month", DependencyConditions.whenEquals("relative"));
			defaultDateType.addConditionalDependency("default_year", DependencyConditions.whenEquals("relative"));
		}
		
		// The constructor registers the property in PROPERTIES
		static {
			// No value rule is attached, so only the description tells what an exact date in app
			// date format should look like.
			new TimelineViewConfigProperty("default_date_value", String.class, null, "Default date value when calendar/timeline report is loaded. It should be an exact date in app date format.");
		}

		static {
			TimelineViewConfigProperty defaultDay = new TimelineViewConfigProperty("default_day", String.class, null, ViewConfigPropertyConstants.DEFAULT_DAY_DESCRIPTION);
			defaultDay.setAllowedValues("Today", "Yesterday", "Tomorrow");
		}

		static {
			TimelineViewConfigProperty defaultMonth = new TimelineViewConfigProperty("default_month", String.class, null, ViewConfigPropertyConstants.DEFAULT_MONTH_DESCRIPTION);
			defaultMonth.setAllowedValues("Currentmonth", "Lastmonth", "Nextmonth");
		}
		static {
			TimelineViewConfigProperty defaultYear = new TimelineViewConfigProperty("default_year", String.class, null, ViewConfigPropertyConstants.DEFAULT_YEAR_DESCRIPTION);
			// This is the last of the relative-date pickers; together with default_day and
			// default_month, it applies when default_date_type is "relative".
			defaultYear.setAllowedValues("Currentyear", "Lastyear", "Nextyear");	
	}
	
}
