/*
 * Searches the product's help knowledge base with the caller's query and returns a short summary.
 * The query is URL-encoded into a fixed parameter string and sent as a GET request. The
 * server-sent-event body is then scanned line by line, and the "summary" fields of the JSON data
 * events are concatenated. The result echoes the query and requirement_context and adds the
 * summary and a found flag.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * KnowledgeBaseSearchExecutor - Searches the product knowledge base for feature documentation
 *
 * Purpose: Get information about product features, capabilities,
 * and limitations by searching the knowledge base.
 */
public class KnowledgeBaseSearchExecutor extends JavaTool {
    private static final Logger LOGGER = Logger.getLogger(KnowledgeBaseSearchExecutor.class.getName());

    private static final String SEARCH_URL = "https://search.vendor.example/websitesearch";
    /**
     * Responses are tagged with this fixed id instead of the class name used by the sibling tools.
     */
    private static final String TOOL_ID = "knowledge-base-search";

    @Override
    public ToolResponse execute(JSONObject args) {
        // execute checks the query itself, but it treats requirement_context as optional and
        // defaults it to an empty string, although validateArgs requires it.
        if (args == null || !args.has("query")) {
            return ToolResponse.failure(TOOL_ID, "No search query provided");
        }

        String query = args.getString("query");
        String requirementContext = args.optString("requirement_context", "");

        try {
            // URL encode the query
            String encodedQuery = URLEncoder.encode(query, StandardCharsets.UTF_8.name());

            // Build the full URL with query params
            String searchParams = "query=" + encodedQuery
                + "&lang=en"
                + "&site_name=zoho"
                + "&start=0"
                + "&fetch_categories=true"
                + "&service_name=creator"
                + "&search_type=helparticles,deskkb"
                + "&card_snippet=true"
                + "&is_ws=true"
                + "&a_type=3"
                + "&re_rank=false";

            // Only the query varies between calls; every other parameter is fixed.
            String fullUrl = SEARCH_URL + "?" + searchParams;

            // Use HttpClientFactory for the GET request
            HttpClientFactory httpClient = HttpClientFactory.getInstance(fullUrl, HttpClientFactory.HttpMethod.GET);

            // try-with-resources closes the response whether parsing succeeds or throws.
            try (HttpClientResponse response = httpClient.execute()) {
                String responseBody = response.getResponse();

                // Parse SSE response to extract summary
                StringBuilder summary = new StringBuilder();
                if (responseBody != null) {
                    String[] lines = responseBody.split("\n");
                    for (String line : lines) {
                        // Only lines with the exact prefix "data: " are read, and other event
                        // fields are ignored. For example, data: {"summary":"Forms can..."}
                        // appends "Forms can...".
                        if (line.startsWith("data: ")) {
                            String jsonData = line.substring(6).trim();
                            if (!jsonData.isEmpty()) {
                                try {
                                    // A data line that is not JSON is skipped on its own, so one
                                    // bad event does not fail the search.
                                    JSONObject eventData = new JSONObject(jsonData);
                                    String eventSummary = eventData.optString("summary", "");
                                    if (!eventSummary.isEmpty()) {
                                        // Summaries are appended in arrival order with no
                                        // separator between them.
                                        summary.append(eventSummary);
                                    }
                                } catch (Exception e) {
                                    // Not JSON, ignore
                                }
                            }
                        }
                    }
                }

                // Build result - only summary and found flag
                JSONObject result = new JSONObject();
                result.put("query", query);
                result.put("requirement_context", requirementContext);
                result.put("kb_summary", summary.toString());
                // found is true when at least one event carried a non-empty summary.
                result.put("found", summary.length() > 0);

                LOGGER.log(Level.INFO, "KB search completed for query: {0}", query);
                return ToolResponse.success(TOOL_ID, result.toString());
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error during KB search", e);
            return ToolResponse.error(TOOL_ID, e.hashCode(), e.getMessage(), null, null);
        }
    }

    @Override
    public boolean validateArgs(JSONObject args) {
        // Unlike execute, validation also requires requirement_context to be present.
        return args != null && args.has("query") && args.has("requirement_context");
    }
}
