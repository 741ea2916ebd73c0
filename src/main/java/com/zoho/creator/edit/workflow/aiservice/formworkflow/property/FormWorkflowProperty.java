/*
 * Builds the fixed catalog of fields that describe a form workflow. Each field has a value type, a
 * setter name, a description text and its own rules for add and update requests. Each entry is
 * created in the static block, and its constructor puts it into the shared PROPERTIES map keyed by
 * identifier. The setter calls that follow then change that same registered object. Reading
 * PROPERTIES from outside initializes the class, so the map is already filled when a caller sees
 * it. Values are limited by a fixed list of allowed strings, by a regular expression, or only by
 * the required flags, chosen per field.
 */
package com.zoho.creator.edit.workflow.aiservice.formworkflow.property;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.workflow.aiservice.property.AppWorkflowPropertyConstants;
import com.zoho.llm_interface.agent.LLMProperty;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.Arrays;
import java.util.HashMap;

public class FormWorkflowProperty extends LLMProperty<FormWorkflowProperty> {

    // Every created property registers itself under its identifier.
    public FormWorkflowProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, dataType, methodName, description);
        // Registration happens before the caller's setter calls, so the map holds the very object
        // those calls go on to configure. A later property with the same identifier replaces the
        // earlier entry, because HashMap.put overwrites.
        FormWorkflowProperty.PROPERTIES.put(methodNameIdentifier, this);
    }

    /**
     * This field must stay declared above the static block. Static initializers run in textual
     * order, so if it came later, the constructors' put calls would meet a null field and class
     * initialization would fail. For example, the key "link_name" maps to the first entry built
     * below.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
        FormWorkflowProperty formWorkflowLinkNameProp = new FormWorkflowProperty(
            "link_name",
            String.class,
            "setWorkflowLinkName",
            "The unique name of the form workflow. In case of update can fetch the linkName from get-form-workflows-tool"
        );
        formWorkflowLinkNameProp.setRequiredForAdd(true);
        formWorkflowLinkNameProp.setRequiredForUpdate(true);
        // Accepts 2 to 50 characters: a leading letter, then up to 48 letters, digits or
        // underscores, then a final letter or digit. For example, "order_1" passes, while "a",
        // "1order" and "order_" fail.
        formWorkflowLinkNameProp.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");

        FormWorkflowProperty formWorkflowDisplayNameProp = new FormWorkflowProperty(
                "display_name",
                String.class,
                "setWorkflowDisplayName",
                "Human-readable workflow name. On ADD generate from purpose. On UPDATE set only if user requests rename, otherwise null."
        );
        formWorkflowDisplayNameProp.setRequiredForAdd(true);
        // A display name is needed when adding but may be left out on update.
        formWorkflowDisplayNameProp.setRequiredForUpdate(false);
        // Accepts any 1 to 50 characters. Because "." does not match line terminators by default,
        // a name that contains a line break is rejected.
        formWorkflowDisplayNameProp.setAllowedValuesRegex("^.{1,50}$");

        FormWorkflowProperty formWorkflowStatus = new FormWorkflowProperty(
            "component_status",
            String.class,
            null,
            "Operation type: Added (new workflow) or Modified (existing workflow)."
        );
        formWorkflowStatus.setRequiredForAdd(true);
        formWorkflowStatus.setRequiredForUpdate(true);
        // Only the two status strings taken from the component status enum are accepted for this
        // field.
        formWorkflowStatus.setAllowedValues(new String[]{
            ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue(),
            ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue()
        });

        FormWorkflowProperty recordEventTypeProp = new FormWorkflowProperty(
            "record_event",
            WorkflowConstants.RecordEventType.class,
            FormWorkflowPropertyConstants.SET_RECORD_EVENT_TYPE,
            FormWorkflowPropertyConstants.RECORD_EVENT_TYPE_DESC
        );
        recordEventTypeProp.setRequiredForAdd(true);
        recordEventTypeProp.setRequiredForUpdate(true);
        // Lists every constant name of the enum in declaration order. A constant added to that
        // enum therefore becomes an allowed value here with no other change.
        recordEventTypeProp.setAllowedValues(Arrays.stream(WorkflowConstants.RecordEventType.values()).map(Enum::name).toArray(String[]::new));

        FormWorkflowProperty subEventTypeProp = new FormWorkflowProperty(
            FormWorkflowPropertyConstants.SUB_EVENT_TYPE,
            WorkflowConstants.WorkflowSubEventType.class,
            FormWorkflowPropertyConstants.SET_SUB_EVENT_TYPE,
            FormWorkflowPropertyConstants.SUB_EVENT_TYPE_DESC
        );
        subEventTypeProp.setRequiredForAdd(true);
        subEventTypeProp.setRequiredForUpdate(true);
        // Derived the same way as record_event, but over every constant of the sub event enum.
        subEventTypeProp.setAllowedValues(Arrays.stream(WorkflowConstants.WorkflowSubEventType.values()).map(Enum::name).toArray(String[]::new));

        FormWorkflowProperty workflowTypeProp = new FormWorkflowProperty(
            "workflow_type",
            WorkflowConstants.WorkflowType.class,
            "setWorkflowType",
            FormWorkflowPropertyConstants.WORKFLOW_TYPE_DESC
        );
        workflowTypeProp.setRequiredForAdd(true);
        workflowTypeProp.setRequiredForUpdate(true);
        // Unlike the enum-derived lists above, only these two workflow type names are allowed, not
        // every constant of the enum.
        workflowTypeProp.setAllowedValues(new String[]{
            WorkflowConstants.WorkflowType.FORM_WORKFLOW.name(),
            WorkflowConstants.WorkflowType.STATELESS_BUTTON_WORKFLOW.name()
        });

        FormWorkflowProperty formComponentLinkNameProp = new FormWorkflowProperty(
            FormWorkflowPropertyConstants.FORMCOMP_LINK_NAME,
            String.class,
            FormWorkflowPropertyConstants.SET_FORMCOMP_LINK_NAME,
            FormWorkflowPropertyConstants.FORMCOMP_LINK_NAME_DESC
        );
        formComponentLinkNameProp.setRequiredForAdd(false);
        formComponentLinkNameProp.setRequiredForUpdate(false);
        // Same name pattern as link_name: 2 to 50 characters, starting with a letter and ending
        // with a letter or digit.
        formComponentLinkNameProp.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");

        FormWorkflowProperty subformLinkNameProp = new FormWorkflowProperty(
            FormWorkflowPropertyConstants.SUBFORMCOMP_LINK_NAME,
            String.class,
            FormWorkflowPropertyConstants.SET_SUBFORM_LINK_NAME,
            FormWorkflowPropertyConstants.SUBFORMCOMP_LINK_NAME_DESC
        );
        subformLinkNameProp.setRequiredForAdd(false);
        subformLinkNameProp.setRequiredForUpdate(false);
        // Same pattern again, so link names for the form and the subform follow one shared format.
        subformLinkNameProp.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");

        FormWorkflowProperty buttonNameProp =  new FormWorkflowProperty(
            FormWorkflowPropertyConstants.BUTTON_NAME,
            String.class,
            FormWorkflowPropertyConstants.SET_BUTTON_NAME,
            FormWorkflowPropertyConstants.BUTTON_NAME_DESC
        );
        buttonNameProp.setRequiredForAdd(false);
        // No regex or allowed-value list is set for the button name, so only the two required
        // flags apply to it.
        buttonNameProp.setRequiredForUpdate(false);

        FormWorkflowProperty workflowStatusProp = new FormWorkflowProperty(
                "status",
                Boolean.class,
                "setWorkflowStatus",
                "Workflow active state. On ADD always true. On UPDATE set only if user explicitly enables or disables."
        );
        workflowStatusProp.setRequiredForAdd(true);
        workflowStatusProp.setRequiredForUpdate(false);
        // The Boolean field is limited through the string forms of its two values.
        workflowStatusProp.setAllowedValues(new String[]{"true", "false"});

        FormWorkflowProperty workflowDescriptionProp = new FormWorkflowProperty(
                "description",
                String.class,
                "setWorkflowDescription",
                "Behavior identifier for ADD/UPDATE matching. Summarize the entire workflow. Reuse existing value on UPDATE if behavior unchanged."
        );
        workflowDescriptionProp.setRequiredForAdd(true);
        // Required for both add and update, unlike display_name, which is required only on add.
        workflowDescriptionProp.setRequiredForUpdate(true);

        FormWorkflowProperty groupsListProp = new FormWorkflowProperty(
                "group_list",
                String.class,
                "setGroup",
                "Its required only in case of update workflow, this property will be available in get-form-workflows-tool"
        );
        groupsListProp.setRequiredForAdd(false);
        // Required on update only. This is the reverse of display_name, status and form_type,
        // which are required on add only.
        groupsListProp.setRequiredForUpdate(true);

        FormWorkflowProperty formType = new FormWorkflowProperty(
                "form_type",
                AppWorkflowPropertyConstants.FormType.class,
                "setFormType",
                "get form type from get_forms_tool"
        );
        formType.setRequiredForAdd(true);
        formType.setRequiredForUpdate(false);
        // Three form type names are allowed here.
        formType.setAllowedValues(new String[]{
                AppWorkflowPropertyConstants.FormType.NORMAL_FORM.name(),
                AppWorkflowPropertyConstants.FormType.INTEGRATION_FORM.name(),
                AppWorkflowPropertyConstants.FormType.STATELESS_FORM.name()
        });
    }
}
