/*
 * Declares a tool that puts a question to the user, with a required query and an optional context
 * string. execute returns null and ignores its arguments, so the tool provides only its name,
 * description and parameter schema.
 */
package com.zoho.creator.form.aiservice.tools;

import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class GetUserResponseTool extends Tool {
  public GetUserResponseTool() {
    super(
        "getUserResponse",
        "Function will return info or response from user when needed",
        List.of(
            new ToolParameter(
                "query",
                "The question or request for information from the user",
                "string",
                true),
            new ToolParameter(
                "context",
                "Additional context or information to tailor the response",
                "string",
                false)));

  }

  @Override
  public JSONObject execute(JSONObject functionArgs) throws Exception {
    return null;
  }
}
