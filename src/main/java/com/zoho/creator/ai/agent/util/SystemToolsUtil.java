package com.zoho.creator.ai.agent.util;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.ai.agent.meta.AITool;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility class to load and parse system tools definitions from ai-tool-def.json.
 */
public class SystemToolsUtil {
    // Logger for this class
    private static final Logger LOGGER = Logger.getLogger(SystemToolsUtil.class.getName());
    
    // Name of the JSON file containing system tool definitions
    private static final String AI_TOOL_DEF_JSON = "ai-tool-def.json";
    
    // Container to hold loaded system tool definitions
    private static JSONObject systemToolsDefinitions = new JSONObject();
    
    // Static initializer to load system tools definitions at class loading time
    static {
        // Runs once, when the class is first used. A missing or unparsable file is only logged, so
        // class loading still succeeds and the definitions stay empty. Every later lookup then
        // returns null.
        loadSystemToolsDefinitions();
    } 
    
    /**
     * Loads system tools definitions from the ai-tool-def.json file.
     */
    public static void loadSystemToolsDefinitions() {
        // The field is replaced only after the file parses, so a failed reload keeps whatever
        // definitions were loaded before.
        try {
            // Get the configuration directory path
            File configFile = new File(ConfigUtil.getConfigDirPath() 
                + File.separator + "appcreator" + File.separator + "agent" 
                + File.separator + AI_TOOL_DEF_JSON);
            
            // Check if the file exists
            if (!configFile.exists()) {
                LOGGER.log(Level.SEVERE, "System tools definition file not found: {0}", 
                    configFile.getAbsolutePath());
                // Returning here leaves the current definitions untouched.
                return;
            }
            
            // Read the file content
            StringBuilder content = new StringBuilder();
            // FileReader uses the platform default charset. Try-with-resources closes the reader
            // even if a read throws.
            try (FileReader reader = new FileReader(configFile)) {
                char[] buffer = new char[1024];
                int charsRead;
                // read returns -1 at end of stream. Only the first charsRead chars of the buffer
                // are valid, so only that slice is appended.
                while ((charsRead = reader.read(buffer)) != -1) {
                    content.append(buffer, 0, charsRead);
                }
            }
            
            // Parse the JSON content
            systemToolsDefinitions = new JSONObject(content.toString());
            LOGGER.log(Level.SEVERE, "Successfully loaded system tools definitions : {0}", systemToolsDefinitions.keySet());
            
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Error reading system tools definition file", e);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error parsing system tools definition file", e);
        }
    }
    
    /**
     * Gets a system tool definition with the specified name and parameters.
     * 
     * @param toolDef The definition identifier of the tool
     * @param systemToolsParam Parameters for the system tool
     * @return JSON object containing the system tool definition or null if not found
     */
    public static JSONObject getSystemToolDefinition(String toolDef, Map<String, String> systemToolsParam) {
        // Check if the system tool exists
        if (!AITool.systemToolsMeta.has(toolDef)) {
            LOGGER.log(Level.SEVERE, "System tool with name : {0} does not exist.", toolDef);
            return null;
        }
        
        // Get the system tool metadata
        JSONObject systemToolMeta = AITool.systemToolsMeta.getJSONObject(toolDef);
        // getInt throws if systemToolID is missing or not numeric. AITool.systemToolsMeta is
        // looked up by name here and by ID string in the overload, so it needs an entry under both
        // keys.
        Integer systemToolID = systemToolMeta.getInt("systemToolID");
        
        // Delegates to the ID overload so both entry points build the same structure.
        return getSystemToolDefinition(systemToolID, systemToolsParam);
    }
    
    /**
     * Gets a system tool definition for the specified ID and parameters.
     * 
     * @param systemToolID The ID of the system tool
     * @param systemToolsParam Parameters for the system tool
     * @return JSON object containing the system tool definition or null if not found
     */
    public static JSONObject getSystemToolDefinition(Integer systemToolID, Map<String, String> systemToolsParam) {
        // Check if the system tool exists
        if (!AITool.systemToolsMeta.has(systemToolID.toString())) {
            LOGGER.log(Level.SEVERE, "System tool with ID : {0} does not exist.", systemToolID);
            return null;
        }
        
        // Get the system tool metadata
        JSONObject systemToolMeta = AITool.systemToolsMeta.getJSONObject(systemToolID.toString());
        // getString throws if the metadata has no toolDef.
        String toolDef = systemToolMeta.getString("toolDef");
        
        // Check if the tool definition exists in our loaded definitions
        if (!systemToolsDefinitions.has(toolDef)) {
            // The metadata and the loaded file can disagree. A toolDef absent from the file yields
            // null, not an exception.
            LOGGER.log(Level.SEVERE, "Tool definition {0} not found in system tools definitions", toolDef);
            return null;
        }
        
        // Get the tool definition from loaded definitions
        JSONObject toolDefinition = systemToolsDefinitions.getJSONObject(toolDef);

        // With null params the name is null, and org.json put with a null value leaves "name" out
        // of the function object.
        String toolName = systemToolsParam != null ? systemToolsParam.get("name") : null;
        
        // Build the tool description combining all parts
        String toolDescription = "This is a tool to : " + toolDef + "\n"
            + "Always fetch the schema of the component using fetchSchema\n"
            + (systemToolsParam != null ? systemToolsParam.get("description") + "\n" : "")
            + toolDefinition.getString("description");
        
        // Create the parameters structure of the tool definition
        JSONObject parameters = new JSONObject();
        parameters.put("type", "object");
        
        JSONObject properties = new JSONObject();
        JSONObject paramsFromDef = toolDefinition.getJSONObject("params");
        
        // Process all parameters
        for (String key : paramsFromDef.keySet()) {
            // Each param entry must be a JSON object, or getJSONObject throws.
            properties.put(key, paramsFromDef.getJSONObject(key));
        }
        
        parameters.put("properties", properties);
        
        // Add required parameters
        JSONArray requiredParams = new JSONArray();
        // Every declared param is listed as required, so this format has no optional params.
        for (String key : paramsFromDef.keySet()) {
            paramsFromDef.getJSONObject(key);
            requiredParams.put(key);
        }
        
        parameters.put("required", requiredParams);
        
        // Create the final tool definition in function format
        JSONObject llmFormat = new JSONObject();
        // Result shape: {"type":"function","function":{"name","description","parameters"}}.
        llmFormat.put("type", "function");
        
        JSONObject function = new JSONObject();
        function.put("name", toolName);
        function.put("description", toolDescription);
        function.put("parameters", parameters);
        
        llmFormat.put("function", function);
        
        return llmFormat;
    }

    /**
     * Gets all default built-in tools' metadata formatted for LLM consumption.
     * 
     * @return JSON array containing metadata of all default built-in tools
     */
    public static JSONArray getAllDefaultBuiltInToolsMetaForLLM() {
        // Tool names come from these maps, not from the definitions file. The array keeps this
        // insertion order, with fetch_schema first.
        JSONArray tools = new JSONArray();
        
        // Add fetchSchema tool
        tools.put(getSystemToolDefinition(
            Integer.valueOf(5), 
            Map.of(
                "name", "AITOOL_DEFAULT_fetch_schema", 
                "description", ""
            )
        ));
        
        // Add add_record tool
        tools.put(getSystemToolDefinition(
            Integer.valueOf(1), 
            Map.of(
                "name", "AITOOL_DEFAULT_add_record", 
                "description", ""
            )
        ));
        
        // Add update_record tool
        tools.put(getSystemToolDefinition(
            Integer.valueOf(3), 
            Map.of(
                "name", "AITOOL_DEFAULT_update_record", 
                "description", ""
            )
        ));
        
        // Add get_record tool
        tools.put(getSystemToolDefinition(
            Integer.valueOf(2), 
            Map.of(
                "name", "AITOOL_DEFAULT_get_record", 
                "description", ""
            )
        ));
        
        LOGGER.log(Level.SEVERE, "System Tools Meta for LLM: {0}", tools.toString());
        return tools;
    }

    /**
     * Same name lookup as getSystemToolDefinition(String, Map) but with null params, so the result
     * has no function name and no caller description.
     */
    public static JSONObject getSystemToolMeta(String toolDef) {
        if (!AITool.systemToolsMeta.has(toolDef)) {
            LOGGER.log(Level.SEVERE, "System tool with name : {0} does not exist.", toolDef);
            return null;
        }
        
        JSONObject systemToolMeta = AITool.systemToolsMeta.getJSONObject(toolDef);
        Integer systemToolID = systemToolMeta.getInt("systemToolID");
        
        return getSystemToolDefinition(systemToolID, null);
    }

    public static Object executeDefaultTool(String toolName, Map<String, Object> aiToolParams) throws Exception {
        // Create the list of parameters to pass to the method
		List<Object> args = new ArrayList<>();
		// The target method receives the whole params map as its single argument.
		args.add(aiToolParams);

        JSONObject systemMeta = AITool.getSystemToolMetaByToolName(toolName);
        // A tool without executeDef returns null and nothing is invoked.
        String executeDef = systemMeta.has("executeDef") ? systemMeta.getString("executeDef") : null;
		if(executeDef != null) {
			String methodName = executeDef;
            // Splits at the last dot, e.g. "X.run" gives class "X" and method "run". A value with
            // no dot makes substring(0, -1) throw StringIndexOutOfBoundsException.
            String className = methodName.substring(0, methodName.lastIndexOf('.'));
            methodName = methodName.substring(methodName.lastIndexOf('.') + 1);
			// Adding the package name to the class name
            className = "com.zoho.creator.ai.agent.util." + className;
            LOGGER.log(Level.SEVERE, "AGENT Message: className {0} methodName {1}", new Object[]{className, methodName});
			// Execute the method and return the result
			Object result = AITool.executeMethod(className, methodName, args);
			return result;
		}
        return null;
    }
    
}
