/*
 * Holds the string identifiers that agent and tool code compare against. The agent IDs are keys
 * for the titles in AIAgentUtil, and the tool IDs are matched against tool responses, so each
 * value must equal the ID exactly as written.
 */
package com.zoho.creator.ai;

public class AIAgentConstants {

    public static final String BRD_CREATION_AGENT_ID = "brd-creation";
    public static final String APP_CREATION_AGENT_ID = "app-creation";
    public static final String DASHBOARD_CREATION_AGENT_ID = "dashboard-creation-agent";
    public static final String COMPONENT_CREATION_AGENT_ID = "component-creation";
    public static final String APP_BUILDER_AGENT_ID = "app-builder-agent";
    public static final String APP_CREATION_AGENT_VERSION = "1.1.0";

    /**
     * AIAgentUtil compares this value with equals against ToolResponse.getToolId, so changing the
     * string stops business summaries from being picked up.
     */
    public static final String CHECK_SUITABILITY_TOOL_ID = "check-suitability";
    public static final String SHOW_BUSINESS_SUMMARY_TOOL_ID = "show-business-summary";
    public static final String GENERATE_APP_PLAN_TOOL_ID = "generate_app_plan";
    public static final String USECASES_GENERATION_TOOL_ID = "usecases-generation";
    public static final String GENERATE_APP_SCHEMA_TOOL_ID = "generate-app-schema";
    public static final String CREATE_DASHBOARD_TOOL_ID = "create-dashboard";
    public static final String CREATE_ROLES_AND_PERMISSIONS_TOOL_ID = "create-roles-and-permissions";
    public static final String CREATE_BLUEPRINTS_WITH_TRANSITIONS_TOOL_ID = "create-blueprints-with-transitions";
    public static final String ADD_WORKFLOWS_TOOL_ID = "add-workflows";
}
