/*
 * Turns an agent's request into an update_theme action for one app. It echoes appLinkName and
 * layout, adds a fixed variant and preset colour, and adds the layout's preview id and the preview
 * stylesheet path.
 */
package com.zoho.creator.edit.application.aiservice.tools;

import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class UpdateThemeTool extends Tool {

    /**
     * Maps each layout id from GetThemesTool to its preview number, e.g. theme_2 gives "4".
     */
    static JSONObject previewSVGMapping = new JSONObject("{\"theme_1\": \"1\", \"theme_2\": \"4\", \"theme_3\": \"7\", \"theme_4\": \"5\", \"theme_5\": \"6\", \"theme_6\": \"2\", \"theme_7\": \"3\", \"theme_8\": \"8\"}");

    public UpdateThemeTool() {
        super(
            "UpdateTheme",
            "Update theme of an application",
            List.of(
                new ToolParameter("appLinkName", "application link name", "string", true),
                new ToolParameter("layout", "layout to be set for the application", "string", true)
            )
        );
    }

    @Override
    public JSONObject execute(JSONObject args) throws Exception {
        String appLinkName = args.getString("appLinkName");
        String layout = args.getString("layout");

        JSONObject response = new JSONObject();
        response.put("action", "update_theme");
        response.put("appLinkName", appLinkName);
        response.put("layout", layout);
        response.put("variant", "VARIANT_1");
        response.put("presetColor", "11");
        // JSONObject.get throws JSONException for a layout outside theme_1 to theme_8, so such a
        // call fails here.
        response.put("previewId", previewSVGMapping.get(layout));
        response.put("previewCssUrl", StaticResourceUtil.getResolvedFilePath("appbuilder/css/themetemplatebuilder.css", "/creator"));
        response.put("componentType", "theme");

        return response;
    }

}
