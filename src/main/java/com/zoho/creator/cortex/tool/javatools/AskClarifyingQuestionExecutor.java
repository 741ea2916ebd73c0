/*
 * Checks that the arguments carry between one and four clarifying questions and, if so, returns
 * the whole argument object as the success payload.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskClarifyingQuestionExecutor extends JavaTool {

    @Override
    public ToolResponse execute(JSONObject args) {
        if (args == null || !args.has("questions")) {
            return ToolResponse.failure("ask-clarifying-question", "No questions provided");
        }

        // A questions value that is not an array throws JSONException, which is not caught here.
        JSONArray questions = args.getJSONArray("questions");

        // Accepts 1 to 4 questions; an empty array fails, and so do five questions.
        if (questions.length() == 0 || questions.length() > 4) {
            return ToolResponse.failure("ask-clarifying-question", "Questions must be between 1 and 4");
        }

        return ToolResponse.success("ask-clarifying-question", args.toString());
    }

	@Override
	public boolean validateArgs(JSONObject args) {
		return args != null && args.has("questions");
	}
}
