package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Builds page structures directly from provided page elements.
 */
public class GeneratePageStructureFromTheProvidedElementsTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(GeneratePageStructureFromTheProvidedElementsTool.class.getName());

    /**
     * Verifies that the caller supplied the required structure details.
     *
     * @param args request arguments including pageLinkName, isAdd and page elements
     * @return true when all mandatory inputs are supplied
     */
    @Override
    public boolean validateArgs(JSONObject args) {
        // Values must be present and not JSON null. Their types and emptiness are not checked.
        return args != null
                && args.has("pageLinkName")
                && !args.isNull("pageLinkName")
                && args.has("isAdd")
                && !args.isNull("isAdd")
                && args.has("pageElementsStructure")
                && !args.isNull("pageElementsStructure");
    }

    /**
     * Returns a descriptor that preserves the provided page structure payload.
     *
     * @param args request arguments including the page elements to preserve
     * @return ToolResponse containing the provided page structure
     */
    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            // These puts modify the caller's args object and overwrite any existing action or
            // componentType. The provided structure is returned in the payload unchanged.
            args.put("action", "generatePageStructureFromTheProvidedElements");
            args.put("componentType", "pageElementsStructure");
            return ToolResponse.success(
                    GeneratePageStructureFromTheProvidedElementsTool.class.getName(),
                    "success",
                    args.toString()
            );
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GeneratePageStructureFromTheProvidedElementsTool execution", e);
            // The code passed is the exception object's hash, so it differs on every failure.
            return ToolResponse.error(
                    GeneratePageStructureFromTheProvidedElementsTool.class.getName(),
                    e.hashCode(),
                    e.getMessage(),
                    null,
                    null
            );
        }
    }
}
