/*
 * Declares a tool named updateFinalAnswer whose single required string parameter, final_answer,
 * carries the model's markdown reply to the user's query. Its execute returns null without reading
 * the arguments, so only the declaration takes effect.
 */
package com.zoho.creator.designstudio.modules.portal.integration.aiservice.tools;

import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class UpdateFinalAnswerTool extends Tool {

    public UpdateFinalAnswerTool() {
        super("updateFinalAnswer",
                "Update final answer to the user query",
                List.of(
                        new ToolParameter("final_answer",
                                "The final answer to the user query, just provide the answer alone as markdown syntax, which the user can easily understand.",
                                "string",
                                true)
                )
        );
    }

    @Override
    public JSONObject execute(JSONObject functionArgs) throws Exception {
        return null;
    }

}
