/*
 * Builds a fixed set of property descriptors for a schedule workflow that runs from a set start
 * date and time. Each descriptor pairs a key with a value type, a setter name and a description
 * text. Each one registers itself in the shared static PROPERTIES map from its constructor. The
 * static block therefore only creates the descriptors and sets their add/update required flags,
 * allowed value lists or regex patterns, once, when the class is initialized.
 */
package com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.property;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class CustomScheduleWorkflowProperty extends LLMProperty<CustomScheduleWorkflowProperty>{

    /**
     * Registration runs after the superclass constructor returns, so the map only ever holds fully
     * built descriptors. HashMap.put overwrites, so a second descriptor with an existing key
     * replaces the first. The raw Class cast drops the wildcard type argument.
     */
    public CustomScheduleWorkflowProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier,(Class) dataType, methodName, description);
        PROPERTIES.put(methodNameIdentifier, this);
    }

    /**
     * Static initializers run in textual order, so this field is set before the static block below
     * runs. If the block were moved above this declaration, the constructors would call put on a
     * null map.
     */
    public static final HashMap<String,LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {

        CustomScheduleWorkflowProperty linkName = new CustomScheduleWorkflowProperty(
                "link_name",
                String.class,
                "setWorkflowLinkName",
                "The unique name of the form workflow. In case of update can fetch the linkName from get-schedule-workflows-tool"
        );

        linkName.setRequiredForAdd(true);
        linkName.setRequiredForUpdate(true);
        // Link names must be 2 to 50 characters: a letter first, then up to 48 letters, digits or
        // underscores, then a letter or digit. So daily_report1 passes, while a, 1report and
        // report_ fail.
        linkName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");

        CustomScheduleWorkflowProperty displayName = new CustomScheduleWorkflowProperty(
                "display_name",
                String.class,
                "setWorkflowDisplayName",
                "Human-readable workflow name. On ADD generate from purpose. On UPDATE set only if user requests rename, otherwise null."
        );

        displayName.setRequiredForAdd(true);
        displayName.setRequiredForUpdate(false);
        // Accepts 1 to 50 characters on one line, since the dot does not match line terminators by
        // default.
        displayName.setAllowedValuesRegex("^.{1,50}$");


        // No setter name is passed for this descriptor. It is optional for both add and update,
        // and its values are limited to the ADDED and MODIFIED status strings.
        CustomScheduleWorkflowProperty customScheduleStatus = new CustomScheduleWorkflowProperty(
                "component_status",
                String.class,
                null,
                "component_status"
        );

        customScheduleStatus.setRequiredForAdd(false);
        customScheduleStatus.setRequiredForUpdate(false);

        customScheduleStatus.setAllowedValues(new String[]{

                ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue(),
                ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue()

        });

        CustomScheduleWorkflowProperty eventDate = new CustomScheduleWorkflowProperty(
                "eventDate",
                String.class,
                "setEventDate",
                "Schedule start date. Format: YYYY-MM-DD (e.g., 2025-12-30)."
        );

        eventDate.setRequiredForAdd(true);
        eventDate.setRequiredForUpdate(false);

        // Checks shape and ranges only: four digits, a month from 01 to 12 and a day from 01 to
        // 31. So 2025-12-30 passes, and 2025-13-01 fails on the month.
        eventDate.setAllowedValuesRegex("^\\d{4}-(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|3[01])$");


        CustomScheduleWorkflowProperty eventTime = new CustomScheduleWorkflowProperty(
                "eventTime",
                String.class,
                "setEventTime",
                "Execution time in 24-hour format HH:MM:SS (e.g., 19:30:00)."
        );

        eventTime.setRequiredForAdd(true);
        eventTime.setRequiredForUpdate(false);


        // Hours run 00 to 23, and minutes and seconds 00 to 59, each with two digits. So 19:30:00
        // passes, while 24:00:00 and 9:30:00 fail.
        eventTime.setAllowedValuesRegex("^(?:[01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d$");


        CustomScheduleWorkflowProperty frequency = new CustomScheduleWorkflowProperty(
                "frequency",
                String.class,
                "setFrequency",
                "Repeat frequency. Set ONLY when user explicitly mentions repetition."
        );

        frequency.setRequiredForAdd(false);
        frequency.setRequiredForUpdate(false);

        frequency.setAllowedValues(new String[]{

                ScheduleWorkflowPropertyConstants.ScheduleRepeatType.DAILY.getStringValue(),
                ScheduleWorkflowPropertyConstants.ScheduleRepeatType.WEEKLY.getStringValue(),
                ScheduleWorkflowPropertyConstants.ScheduleRepeatType.MONTHLY.getStringValue(),
                ScheduleWorkflowPropertyConstants.ScheduleRepeatType.YEARLY.getStringValue()
        });

        CustomScheduleWorkflowProperty workflowStatus = new CustomScheduleWorkflowProperty(
                "status",
                Boolean.class,
                "setWorkflowStatus",
                "Workflow active state. On ADD always true. On UPDATE set only if user explicitly enables or disables."
        );

        workflowStatus.setRequiredForAdd(true);
        workflowStatus.setRequiredForUpdate(false);

        // The value type is Boolean, but the allowed values are given as the strings true and
        // false.
        workflowStatus.setAllowedValues(new String[]{"true", "false"});

        CustomScheduleWorkflowProperty workflowDescription = new CustomScheduleWorkflowProperty(
                "description",
                String.class,
                "setWorkflowDescription",
                "Behavior identifier for ADD/UPDATE matching. Summarize the entire workflow. Reuse existing value on UPDATE if behavior unchanged."
        );

        workflowDescription.setRequiredForAdd(true);
        workflowDescription.setRequiredForUpdate(true);

        CustomScheduleWorkflowProperty groupsListProp = new CustomScheduleWorkflowProperty(
                "group_list",
                String.class,
                "setGroup",
                "Its required only in case of update workflow, this property will be available in get-form-workflows-tool"
        );

        groupsListProp.setRequiredForAdd(false);
        groupsListProp.setRequiredForUpdate(false);




    }
}
