/*
 * Builds the property descriptors for a schedule workflow whose timing comes from a form's date
 * fields; each registers itself under its key in the static PROPERTIES map from its constructor.
 * Besides required flags, allowed values and regex patterns, the static block links descriptors to
 * one another. executeOn and executeTill each list their count and unit keys as dependencies, and
 * frequency and endDateFieldLinkName list each other. component_type adds atTime as a dependency
 * only when its value equals date. Unlike the custom schedule descriptors, component_status is
 * required for add and update, group_list is required for update, and the start is a field link
 * name instead of a fixed date and time.
 */
package com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.property;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class FormScheduleWorkflowProperty extends LLMProperty<FormScheduleWorkflowProperty>{

    /**
     * Registers this descriptor once the superclass constructor returns. HashMap.put replaces any
     * earlier entry with the same key, so keys must stay unique within this class. This map is
     * separate from the custom schedule one, so shared keys such as link_name do not collide.
     */
    public FormScheduleWorkflowProperty(String methodIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodIdentifier,(Class) dataType, methodName, description);
        PROPERTIES.put(methodIdentifier, this);
    }

    /**
     * Declared before the static block so it is initialized first, because static initializers run
     * in textual order; otherwise the constructor calls would hit a null map.
     */
    public static final HashMap<String,LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {

        FormScheduleWorkflowProperty linkName = new FormScheduleWorkflowProperty(
                "link_name",
                String.class,
                "setWorkflowLinkName",
                "The unique name of the form workflow. In case of update can fetch the linkName from get-schedule-workflows-tool"
        );

        linkName.setRequiredForAdd(true);
        linkName.setRequiredForUpdate(true);
        // Link names here follow the same pattern used for startDateFieldLinkName and
        // endDateFieldLinkName: 2 to 50 characters, a letter first, a letter or digit last, and
        // underscores only in between.
        linkName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
        FormScheduleWorkflowProperty displayName = new FormScheduleWorkflowProperty(
                "display_name",
                String.class,
                "setWorkflowDisplayName",
                "Human-readable workflow name. On ADD generate from purpose. On UPDATE set only if user requests rename, otherwise null."
        );

        displayName.setRequiredForAdd(true);
        displayName.setRequiredForUpdate(false);
        displayName.setAllowedValuesRegex("^.{1,50}$");


        FormScheduleWorkflowProperty customScheduleStatus = new FormScheduleWorkflowProperty(
                "component_status",
                String.class,
                null,
                "component_status"
        );

        // Required for both add and update here, with only the ADDED and MODIFIED status strings
        // allowed and no setter name passed.
        customScheduleStatus.setRequiredForAdd(true);
        customScheduleStatus.setRequiredForUpdate(true);

        customScheduleStatus.setAllowedValues(new String[]{

                ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue(),
                ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue()

        });


        FormScheduleWorkflowProperty workflowStatus = new FormScheduleWorkflowProperty(
                "status",
                Boolean.class,
                "setWorkflowStatus",
                "Workflow active state. On ADD always true. On UPDATE set only if user explicitly enables or disables."
        );

        workflowStatus.setRequiredForAdd(true);
        workflowStatus.setRequiredForUpdate(false);

        workflowStatus.setAllowedValues(new String[]{"true", "false"});

        FormScheduleWorkflowProperty workflowDescription = new FormScheduleWorkflowProperty(
                "description",
                String.class,
                "setWorkflowDescription",
                "Behavior identifier for ADD/UPDATE matching. Summarize the entire workflow. Reuse existing value on UPDATE if behavior unchanged."
        );

        workflowDescription.setRequiredForAdd(true);
        workflowDescription.setRequiredForUpdate(true);

        FormScheduleWorkflowProperty groupsListProp = new FormScheduleWorkflowProperty(
                "group_list",
                String.class,
                "setGroup",
                "Its required only in case of update workflow, this property will be available in get-form-workflows-tool"
        );

        groupsListProp.setRequiredForAdd(false);
        // Optional on add but required on update, which matches its description naming
        // get-form-workflows-tool as where the value comes from.
        groupsListProp.setRequiredForUpdate(true);



        FormScheduleWorkflowProperty startDate = new FormScheduleWorkflowProperty(
                "startDateFieldLinkName",
                String.class,
                "setStartDateField",
                "Date or DateTime field link name that determines when the schedule executes."
        );


        startDate.setRequiredForAdd(true);
        startDate.setRequiredForUpdate(true);
        startDate.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");

        FormScheduleWorkflowProperty startDateComponentType = new FormScheduleWorkflowProperty(
                "component_type",
                String.class,
                "set_component_type",
                "The component_type of the 'startDateFieldLinkName' field, the component_type of the field will be returned in get-fields-tool"
        );

        startDateComponentType.setRequiredForAdd(true);
        startDateComponentType.setRequiredForUpdate(true);
        // Limited to date and date_time, the two kinds of field the start date link name may point
        // to.
        startDateComponentType.setAllowedValues(new String[]{"date", "date_time"});

        // The dependency applies only when component_type equals date. This follows the atTime
        // description: a date field needs an explicit execution time, while a date_time field must
        // not get one.
        startDateComponentType.addConditionalDependency(
                "atTime",
                DependencyConditions.whenEquals("date")
        );

        FormScheduleWorkflowProperty executeOn = new FormScheduleWorkflowProperty(
                "executeOn",
                String.class,
                "setExecuteOn",
                "Specifies whether the schedule should execute relative to the start date field. "
        );

        executeOn.setRequiredForAdd(false);
        executeOn.setRequiredForUpdate(false);
        // before or after shifts execution relative to the start date field's value, and the two
        // listed dependencies give the size and unit of that shift. For example, after with 2 and
        // weeks means two weeks after the field's date.
        executeOn.setAllowedValues(new String[]{"before","after"});
        executeOn.setDependencies(new String[]{"executeByCount","executeOnUnit"});

        FormScheduleWorkflowProperty executeByCount = new FormScheduleWorkflowProperty(
                "executeByCount",
                String.class,
                "setExecuteByCount",
                "Numeric offset for executeOn (e.g., 2 for after 2 weeks)."
        );

        executeByCount.setRequiredForAdd(false);
        executeByCount.setRequiredForUpdate(false);
        // A positive whole number without leading zeros, held as a String: 2 and 15 pass, while 0,
        // 02 and -1 fail.
        executeByCount.setAllowedValuesRegex("^[1-9]\\d*$");

        FormScheduleWorkflowProperty executeOnUnit = new FormScheduleWorkflowProperty(
                "executeOnUnit",
                String.class,
                "setExecuteOnUnit",
                "Unit for executeByCount."
        );

        executeOnUnit.setRequiredForAdd(false);
        executeOnUnit.setRequiredForUpdate(false);
        executeOnUnit.setAllowedValues(new String[]{"days","weeks"});


        FormScheduleWorkflowProperty frequency = new FormScheduleWorkflowProperty(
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

        // frequency and endDateFieldLinkName each list the other as a dependency, pairing a repeat
        // frequency with the field that stops it, as the endDateFieldLinkName description asks.
        frequency.setDependencies(new String[]{"endDateFieldLinkName"});

        /**
         * Execution time using atTime.
         */

        FormScheduleWorkflowProperty atTime = new FormScheduleWorkflowProperty(
                "atTime",
                String.class,
                "atTime",
                "\"Execution time HH:MM:SS. Required when startDateFieldLinkName type is date. Must NOT be set when type is date_time."
        );

        // Not marked as required: it only applies when the start date field is of type date.
        atTime.setRequiredForAdd(false);
        atTime.setRequiredForUpdate(false);

        // Uses the same HH:MM:SS check as elsewhere: 09:00:00 passes, while 9:00 and 24:00:00
        // fail.
        atTime.setAllowedValuesRegex("^(?:[01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d$");

        FormScheduleWorkflowProperty endDate = new FormScheduleWorkflowProperty(
                "endDateFieldLinkName",
                String.class,
                "setEndDate",
                "Field link name that determines when repeating schedule stops. Required when frequency is not once. Omit when frequency is once."
        );

        endDate.setRequiredForAdd(false);
        endDate.setRequiredForUpdate(false);
        endDate.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
        endDate.setDependencies(new String[]{"frequency"});

        FormScheduleWorkflowProperty executeTillOn = new FormScheduleWorkflowProperty(
                "executeTill",
                String.class,
                "setExecuteTill",
                "Stop offset direction relative to end date field. Omit to stop exactly on field value."
        );

        executeTillOn.setRequiredForAdd(false);
        executeTillOn.setRequiredForUpdate(false);
        executeTillOn.setAllowedValues(new String[]{"before","after"});
        // Mirrors executeOn for the end of a repeating schedule. For example, after with 3 and
        // days stops three days past the end date field's value.
        executeTillOn.setDependencies(new String[]{"executeTillCount","executeTillUnit"});

        FormScheduleWorkflowProperty executeTillCount = new FormScheduleWorkflowProperty(
                "executeTillCount",
                String.class,
                "setExecuteTillCount",
                "Numeric offset for executeTill."
        );

        executeTillCount.setRequiredForAdd(false);
        executeTillCount.setRequiredForUpdate(false);
        // Follows the same positive-integer rule as executeByCount, so 0 and 03 are rejected.
        executeTillCount.setAllowedValuesRegex("^[1-9]\\d*$");

        FormScheduleWorkflowProperty executeTillUnit = new FormScheduleWorkflowProperty(
                "executeTillUnit",
                String.class,
                "setExecuteTillUnit",
                "Unit for executeTillCount."
        );

        executeTillUnit.setRequiredForAdd(false);
        executeTillUnit.setRequiredForUpdate(false);
        executeTillUnit.setAllowedValues(new String[]{"days","weeks"});



    }
}
