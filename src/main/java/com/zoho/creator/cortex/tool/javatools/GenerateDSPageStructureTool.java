package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Generates a wiring descriptor for DS Page structures.
 */
public class GenerateDSPageStructureTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(GenerateDSPageStructureTool.class.getName());

    /**
     * Argument keys required by validateArgs and echoed back unchanged in the response.
     */
    private static final String PARAM_PAGE_LINK_NAME = "pageLinkName";
    private static final String PARAM_IS_ADD = "isAdd";
    private static final String PARAM_DSCRIPT_STRING = "dscript";

    /**
     * Validates required parameters for page structure generation.
     *
     * @param args request arguments including pageLinkName, isAdd and dscript
     * @return true when all mandatory inputs are supplied
     */
    @Override
    public boolean validateArgs(JSONObject args) {
        // Values must be present and not JSON null. Their types and emptiness are not checked.
        return args != null
                && args.has(PARAM_PAGE_LINK_NAME)
                && !args.isNull(PARAM_PAGE_LINK_NAME)
                && args.has(PARAM_IS_ADD)
                && !args.isNull(PARAM_IS_ADD)
                && args.has(PARAM_DSCRIPT_STRING)
                && !args.isNull(PARAM_DSCRIPT_STRING);
    }

    /**
     * Produces the component descriptor for DS page structure wiring.
     *
     * @param args request arguments including page link name, isAdd flag and dscript metadata
     * @return ToolResponse wrapping the generated structure descriptor
     */
    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            // These puts modify the caller's args object and overwrite any existing action or
            // componentType. The whole object is then returned as the payload.
            args.put("action", "generateDSPageStructure");
            args.put("componentType", "pageElementsStructure");
            return ToolResponse.success(
                    GenerateDSPageStructureTool.class.getName(),
                    "success",
                    args.toString()
            );
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GenerateDSPageStructureTool execution", e);
            // The code passed is the exception object's hash, so it differs on every failure.
            return ToolResponse.error(
                    GenerateDSPageStructureTool.class.getName(),
                    e.hashCode(),
                    e.getMessage(),
                    null,
                    null
            );
        }
    }
}
