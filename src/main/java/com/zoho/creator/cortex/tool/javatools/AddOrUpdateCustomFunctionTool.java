/*
 * Validates a custom-function property object passed as a JSON string and, when an action
 * description is given, sends it through script generation before returning a success payload that
 * describes the component. execute reads the app link name from the scoped variables and parses
 * customFunctionPropObj. It then checks component_status and runs property validation. With a
 * non-empty actionDescription, it builds actionMeta from either a template-rendered skeleton or
 * the supplied script, and overwrites script_content with the generated result. The FreeMarker
 * configuration is built once in the static block and shared by every call.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.workflow.aiservice.customfunction.property.CustomFunctionProperty;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOrUpdateCustomFunctionTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(AddOrUpdateCustomFunctionTool.class.getName());
    /**
     * Stays null if the static block fails; a later getTemplate call then throws, and execute's
     * catch turns that into an error response.
     */
    private static Configuration templateConfig = null;
    static {
        try {
            // Templates are loaded from the conf directory under templates/llm.ds; a failure here
            // is only logged, so class loading still succeeds.
            File templateDir = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates" + File.separator + "llm.ds");
            templateConfig = new Configuration();
            templateConfig.setDirectoryForTemplateLoading(templateDir);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while loading templates " + e.getMessage());
        }
    }

    @Override
    public boolean validateArgs(JSONObject args) {
        // Only checks that the key exists and is not JSON null; whether its text parses is left to
        // execute.
        return args != null && args.has("customFunctionPropObj") && !args.isNull("customFunctionPropObj");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {   
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            String customFunctionPropObj = args.getString("customFunctionPropObj");
            String actionDescription = args.optString("actionDescription");
            // Malformed JSON throws here and ends in the generic error response below.
            JSONObject funObj = new JSONObject(customFunctionPropObj);
            if(funObj.isEmpty() || funObj == null) {
                return ToolResponse.failure(AddOrUpdateCustomFunctionTool.class.getName(), "Missing function proerty object");
            }
            if(!funObj.has("component_status") || funObj.isNull("component_status")) {
                return ToolResponse.failure(AddOrUpdateCustomFunctionTool.class.getName(), "Missing required paramter 'component_status'");
            }
            // An add only when the value equals the ADDED string value; any other status, or a
            // non-string value, is treated as an update.
            boolean isAdd = funObj.get("component_status").equals(ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue());

            // A non-null result means validation failed, and its JSON text is appended to the
            // failure message.
            JSONObject errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(isAdd, funObj, CustomFunctionProperty.PROPERTIES);
            if (errorResponse != null) {
                return ToolResponse.failure(AddOrUpdateCustomFunctionTool.class.getName(), "Validation failed for custom function" + errorResponse.toString());
            }
                // Without a description, funObj is returned unchanged apart from wrapping.
                if (actionDescription != null && !actionDescription.isEmpty()) {
    
                    Map<String, Object> functionProperties = new HashMap<>();
    
                    // Resolved before the script branch, so return_type must be present and a
                    // valid constant even when a script is supplied; otherwise getString or
                    // valueOf throws.
                    WorkflowConstants.FunctionReturnType functionReturnType = WorkflowConstants.FunctionReturnType.valueOf(funObj.getString("return_type"));
                    JSONObject actionMeta = new JSONObject();
                    actionMeta.put("app_link_name", appLinkName);
                    actionMeta.put("workflow_type", 0);
                    actionMeta.put("record_event", 0);
                    actionMeta.put("sub_event_type", 0);
                    actionMeta.put("actionDescription", actionDescription);
                    // The has check keeps getString from throwing on a missing key; an empty
                    // script also takes the template path.
                    if(!funObj.has("script_content") || funObj.getString("script_content").isEmpty()) {

                        // Build the function skeleton from the template when no script is supplied
                        JSONArray argsArray = funObj.optJSONArray("arguments");
                        List<Map<String, Object>> argsList = new ArrayList<>();
                        if (argsArray != null) {
                            for (int i = 0; i < argsArray.length(); i++) {
                                JSONObject argJson = argsArray.getJSONObject(i);
                                Map<String, Object> argMap = new HashMap<>();
                                argMap.put("arg_name", argJson.optString("arg_name"));
                                // optString yields an empty string for a missing arg_type, which
                                // valueOf rejects with an exception.
                                argMap.put("arg_type", WorkflowConstants.FunctionArgumentType.valueOf(argJson.optString("arg_type")).getTypeStr());
                                if (Objects.equals(argJson.getString("arg_type"), "FORM_OBJECT")) {
                                    if(argJson.has("form_link_name")) {
                                        argMap.put("form_link_name", argJson.getString("form_link_name"));
                                    }
                                    else {
                                        // The first FORM_OBJECT argument without form_link_name
                                        // aborts the whole call.
                                        return ToolResponse.failure(AddOrUpdateCustomFunctionTool.class.getName(), "Missing required parameter form_link_name for arg_type 'FORM_OBJECT'");
                                    }
                                }
                                argsList.add(argMap);
                            }
                        }
                        functionProperties.put("return_type", functionReturnType.getTypeStr());
                        functionProperties.put("return_value", functionReturnType.getReturnValue());
                        functionProperties.put("function_name", funObj.optString("function_name"));
                        // Falls back to the namespace "Default" when none is given.
                        functionProperties.put("namespace", funObj.optString("namespace", "Default"));
                        functionProperties.put("arguments", argsList);
    
                        HashMap<String, Object> values = new HashMap<>();
                        // Exposes static class members to the template alongside the function
                        // properties.
                        values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
                        values.put("functionProperties", functionProperties);
                        values.put("tab", "\t");
    
                        Template template = templateConfig.getTemplate("functionBlockDefinition.ftl");
                        StringWriter sw = new StringWriter();
                        template.process(values, sw);
                        // Trims the output and strips every newline and tab, so "void
                        // f()\n{\n\treturn;\n}\n" becomes "void f(){return;}".
                        String content = sw.getBuffer().toString().trim().replace("\n", "").replace("\t", "");
                        actionMeta.put("script_content", content);
                    }
                    else {
        
                        // A supplied script is only trimmed; its newlines and tabs are kept.
                        actionMeta.put("script_content", funObj.getString("script_content").trim());
                    }
                    // getBoolean throws if the response lacks script_generation_status, which
                    // routes to the error response.
                    JSONObject delugeCodeGenResp = AIAssistantUtil.generateAndProcessDelugeScript(actionMeta);
        
                    if (!delugeCodeGenResp.getBoolean("script_generation_status")) {
        
                        return ToolResponse.failure(AddOrUpdateCustomFunctionTool.class.getName(), delugeCodeGenResp.getString("script_generation_err_msg"));
                    }
    
                    // The generated script replaces funObj's own script_content, so the returned
                    // payload carries it.
                    funObj.put("script_content", delugeCodeGenResp.getString("script_content"));
                }

            
            JSONObject functionProperties = new JSONObject();
            functionProperties.put("componentType", "custom_function");
            functionProperties.put("customFunctionPropObj", funObj);
            // The status is appended with no separator, so a status value S yields
            // "custom_functionS".
            functionProperties.put("action", "custom_function" + funObj.getString("component_status"));
            functionProperties.put("appLinkName", appLinkName);
            functionProperties.put("status", "success");

            // The payload is returned as serialized JSON text, not as an object.
            return ToolResponse.success(AddOrUpdateCustomFunctionTool.class.getName(), "success", functionProperties.toString());

        } catch (Exception e) {
            
            LOGGER.log(Level.SEVERE, "Error occured in " + AddOrUpdateCustomFunctionTool.class.getName() + "execution", e);
            // The exception's hashCode serves as the error code, so it differs between exceptions.
            return ToolResponse.error(AddOrUpdateCustomFunctionTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
