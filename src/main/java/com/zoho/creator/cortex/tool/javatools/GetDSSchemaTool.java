/*
 * Reads the style schema file from the config/ai folder under DSConstants.DS_HOME and returns its
 * text unchanged, not wrapped in JSON.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GetDSSchemaTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(GetDSSchemaTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        // No arguments are read, so any input is accepted.
        return true;
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            // The file is read on every call.
            String styleSchema = DSEditorUtil.getFileContent(new File(DSConstants.DS_HOME + "/config/ai//styleSchema.txt"));
            return ToolResponse.success(GetDSSchemaTool.class.getName(), styleSchema);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GetDSSchemaTool execution", e);
            // Any read failure maps to the fixed schema-read code and message. The exception
            // itself is written only to the log.
            return ToolResponse.error(GetDSSchemaTool.class.getName(), DSAIConstants.ErrorCode.SCHEMA_READ_FAILED.getCode(),
                DSAIConstants.ErrorCode.SCHEMA_READ_FAILED.getMessage(), null, null);
        }
    }
}
