/*
 * Returns the parameter schema that a model should follow when adding or updating one kind of app
 * element. execute accepts the context "add" or "update" in any case and maps the type, also
 * case-insensitively, to a property class and a wrapper key. processClassProperties reads that
 * class's static PROPERTIES map by reflection, and LLMProperty.processProperties fills a map from
 * it. That map is returned as {key: {...}}. An unknown context or type gets a 400 error, and a
 * reflection failure surfaces through execute's catch.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.authz.aiservice.property.PermissionProperty;
import com.zoho.creator.edit.view.aiservice.view.ViewProperty;
import com.zoho.creator.edit.workflow.aiservice.blueprint.property.BlueprintProperty;
import com.zoho.creator.edit.workflow.aiservice.customfunction.property.CustomFunctionProperty;
import com.zoho.creator.edit.workflow.aiservice.formworkflow.property.FormWorkflowProperty;
import com.zoho.creator.edit.workflow.aiservice.reportworkflow.property.ReportWorkflowProperty;
import com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.property.CustomScheduleWorkflowProperty;
import com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.property.FormScheduleWorkflowProperty;
import com.zoho.creator.form.aiservice.property.FormButtonProperty;
import com.zoho.creator.form.aiservice.property.FormProperty;
import com.zoho.creator.form.aiservice.property.field.FormFieldProperty;
import com.zoho.creator.page.aiservice.property.DashboardStructureProperty;
import com.zoho.llm_interface.agent.LLMProperty;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GetSchemaTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(GetSchemaTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        // Both keys must be present and non-null; their values are checked only in execute.
        return args != null && args.has("type") && !args.isNull("type") && args.has("context") && !args.isNull("context");
    }

    @Override
    public ToolResponse execute(JSONObject args) {

        try {
            String type = args.getString("type");
            String context = args.getString("context");

            // Context is checked before type, so a request that is wrong in both reports only the
            // context.
            if (!("add".equalsIgnoreCase(context) ||
                    "update".equalsIgnoreCase(context))) {
                return ToolResponse.error(
                        GetSchemaTool.class.getName(),
                        400,
                        "Invalid context provided. Supported contexts: 'add', 'update'",
                        null, null
                );
            }

            Class<?> clazz;
            String name;

            // Matching ignores case, so "FORMSCHEDULE" selects FormScheduleWorkflowProperty with
            // the key "formScheduleWorkflowPropObj". Every branch either sets both clazz and name
            // or returns.
            if ("form".equalsIgnoreCase(type)) {
                clazz = FormProperty.class;
                name = "formPropObj";
            } else if ("field".equalsIgnoreCase(type)) {
                clazz = FormFieldProperty.class;
                name = "fieldPropObj";
            } else if ("button".equalsIgnoreCase(type)) {
                clazz = FormButtonProperty.class;
                name = "buttonPropObj";
            } else if ("report".equalsIgnoreCase(type)) {
                clazz = ViewProperty.class;
                name = "reportPropObj";
            } else if ("formWorkflow".equalsIgnoreCase(type)) {
                clazz = FormWorkflowProperty.class;
                name = "formWorkflowPropObj";
            }
            else if ("customSchedule".equalsIgnoreCase(type)) {
                clazz = CustomScheduleWorkflowProperty.class;
                name = "customScheduleWorkflowPropObj";
            } else if ("formSchedule".equalsIgnoreCase(type)) {
                clazz = FormScheduleWorkflowProperty.class;
                name = "formScheduleWorkflowPropObj";
            } else if ("reportWorkflow".equalsIgnoreCase(type)) {
                clazz = ReportWorkflowProperty.class;
                name = "reportWorkflowPropObj";
            } else if ("customFunction".equalsIgnoreCase(type)) {
                clazz = CustomFunctionProperty.class;
                name = "customFunctionPropObj";
            } else if ("blueprint".equalsIgnoreCase(type)) {
                clazz = BlueprintProperty.class;
                name = "blueprintPropObj";
            }else if ("pageElementsStructure".equalsIgnoreCase(type)) {
                clazz = DashboardStructureProperty.class;
                // Unlike the other keys, this one has no "PropObj" suffix, so callers must read
                // "pageElementsStructure" exactly.
                name = "pageElementsStructure";
            } else if ("permission".equalsIgnoreCase(type)) {
                clazz = PermissionProperty.class;
                name = "permissionObj";
            } else {
                return ToolResponse.error(
                        GetSchemaTool.class.getName(),
                        400,
                        "Invalid type provided. Please check the supported types in GetSchemaTool.",
                        null, null
                );
            }

            Map<String,Object> paramDetails = new HashMap<>();
            // The isPlatformAI flag is always true from this tool; paramDetails is filled in
            // place.
            processClassProperties(clazz, paramDetails, context, true);

            JSONObject schemaJSON = new JSONObject();
            // For example, type "field" returns {"fieldPropObj": {...}} with the processed
            // parameter details inside.
            schemaJSON.put(name, new JSONObject(paramDetails));

            return ToolResponse.success(GetSchemaTool.class.getName(), schemaJSON.toString());
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, "Error in GetSchemaTool execution", e);
            return ToolResponse.error(
                    GetSchemaTool.class.getName(),
                e.hashCode(),
                e.getMessage(),
                null, null
            );
        }
    }

    /**
     * Fills paramDetails from the class's static PROPERTIES map. Any failure is logged and
     * rethrown unchecked.
     */
    @SuppressWarnings("unchecked")
    private static void processClassProperties(Class<?> clazz, Map<String, Object> paramDetails,String context,boolean isPlatformAI) {
        try {
            // getDeclaredField only searches the class itself, not its superclasses, so each
            // mapped class must declare its own PROPERTIES field. setAccessible lets a private
            // field be read.
            Field declaredProperties = clazz.getDeclaredField("PROPERTIES");
            declaredProperties.setAccessible(true);
            // get(null) works only for a static field. The cast requires a HashMap of LLMProperty
            // values, and a mismatch throws ClassCastException, which the catch below handles.
            HashMap<String,LLMProperty<?>> propertiesMap = (HashMap<String, LLMProperty<?>>) declaredProperties.get(null);
            LLMProperty.processProperties(propertiesMap, paramDetails, context, isPlatformAI);
        } catch (Exception e) {
            LOGGER.log(
                    Level.SEVERE,
                    "Error processing class properties for class: {0} , {1}",
                    new Object[]{clazz.getName(), e.getMessage()}
            );
            // The wrapping exception reaches execute's catch, so the tool's error message is
            // "Error processing class properties" rather than the cause's message.
            throw new RuntimeException("Error processing class properties", e);
        }
    }
}
