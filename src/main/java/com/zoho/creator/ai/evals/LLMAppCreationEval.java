/*
 * Evaluates AI app generation offline: each input description, image or document text runs through
 * up to four phases, and one CSV row per input records time, tokens, cost, component counts and
 * generated artifacts. startOpenAIEvalution picks inputs by EvalCategory and writes the rows;
 * runPipeline runs schema, dashboard, app and component creation in that order, each phase filling
 * its PhaseMetrics inside one PipelineMetrics. Dashboard and app creation need a non-null schema,
 * and component creation needs the link name app creation returns. Tokens come from agent metadata
 * or from before-and-after readings of static LLMQueryService counters, so runPipeline is
 * synchronized and resets them first.
 */
package com.zoho.creator.ai.evals;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;
import com.zoho.cortex.agent.core.AgentBean;
import com.zoho.cortex.agent.core.AgentInput;
import com.zoho.cortex.agent.core.AgentResponse;
import com.zoho.cortex.agent.core.ExecutionContext;
import com.zoho.cortex.agent.invoker.Agent;
import com.zoho.cortex.agent.util.AgentType;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.creator.ai.AIAppBuilderService;
import com.zoho.creator.ai.AIBlueprintBuilderService;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIFileService;
import com.zoho.creator.ai.AIFilesUtil;
import com.zoho.creator.ai.AIIntegrationUtil;
import com.zoho.creator.ai.AIPermissionSetService;
import com.zoho.creator.ai.AIPopulationUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.AIWorkflowBuilderService;
import com.zoho.creator.ai.AIWorkflowUtil;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.cortex.agent.loader.AgentLoader;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.edit.blueprint.BlueprintBuilderImpl;
import com.zoho.creator.edit.blueprint.interfaces.BlueprintBuilderBean;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.workflow.ds.PatchWorkflowDS;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.iengine.integrator.sheet2app.Sheet2AppConnection;
import com.zoho.creator.ipaas.creatorutil.AIUtil;
import com.zoho.creator.ipaas.creatorutil.DSUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMType;
import com.zoho.llm_interface.bean.Workflow;
import com.zoho.llm_interface.bean.WorkflowDSMeta;
import com.zoho.llm_interface.bean.blueprint.BluePrint;
import com.zoho.llm_interface.bean.blueprint.BlueprintStateMachine;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;
import com.zoho.llm_interface.util.Util;
import com.zoho.workengine.parser.exception.PopulateException;

import freemarker.core.NonSequenceOrCollectionException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.antlr.runtime.NoViableAltException;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * LLM/Agentic Eval for App Creation and Its respective Components.
 *
 * <p>This class allows evaluation of both traditional OneShot and new Agentic creation modes
 * with configurable flags to enable/disable specific phases.</p>
 *
 * <h2>Configuration Flags:</h2>
 * <ul>
 *   <li><b>INCLUDE_SAMPLE_DATA</b>: Controls sample data generation in Schema phase</li>
 *   <li><b>ORIGINAL_CREATION_NEEDED</b>: Enable/disable Phase 3 (App creation in Creator)</li>
 *   <li><b>CORE_COMPONENTS_CREATION_NEEDED</b>: Enable/disable Phase 4 (Components like workflows, blueprints)</li>
 *   <li><b>USING_CSV</b>: Use test inputs from CSV file for easier configuration</li>
 *   <li><b>IS_AGENTIC_MODE</b>: Switch between OneShot (false) and Agentic (true) modes</li>
 *   <li><b>IS_DASHBOARD_NEEDED</b>: Enable/disable Phase 2 (Dashboard creation)</li>
 * </ul>
 *
 * <h2>Pipeline Phases:</h2>
 * <ol>
 *   <li><b>Phase 1: Schema Generation</b> - Generate app schema and optional sample data</li>
 *   <li><b>Phase 2: Dashboard Creation</b> (Agentic only) - Generate dashboard configurations</li>
 *   <li><b>Phase 3: App Creation</b> - Create app in Zoho Creator using Sheet2App</li>
 *   <li><b>Phase 4: Component Creation</b> - Create workflows, blueprints, permissions, etc.</li>
 * </ol>
 *
 * <h2>CSV Output:</h2>
 * <p>The eval produces a CSV file with comprehensive metrics including:</p>
 * <ul>
 *   <li>Basic info (Domain, Prompt, App Name, Approach Used)</li>
 *   <li>Schema Phase metrics (Time, Model, Tokens, Cost, Tool Calls, Conversation History)</li>
 *   <li>Dashboard Phase metrics (Time, Model, Tokens, Cost, Tool Calls, Conversation History)</li>
 *   <li>Creation Phase metrics (Time, Model, Tokens, Cost)</li>
 *   <li>Component Phase metrics (Time, Model, Tokens, Cost, Tool Calls, Conversation History)</li>
 *   <li>Total metrics (Time, Cost, Tokens, Component counts including dashboard elements)</li>
 *   <li>App artifacts (Plan, Use Cases, Schema, Data, Dashboard)</li>
 * </ul>
 *
 * @see com.zoho.creator.cortex.agent.loader.AgentLoader
 */
public class LLMAppCreationEval extends Exception {
	
	static final private Logger LOGGER = Logger.getLogger(LLMAppCreationEval.class.getName());
	
 	/**
 	 * Every flag here is a compile-time true, so each gated branch in runPipeline runs as written.
 	 * This one gates sample data generation in both phase-1 paths and the writeAppData call. It
 	 * also gates the upload in createAppUsingSheet2, which marks the uploaded meta with
 	 * has_sample_data.
 	 */
 	static final boolean INCLUDE_SAMPLE_DATA = Boolean.TRUE;
 	/**
 	 * Turning this off skips phase 3, so appLinkName stays empty and phase 4 is skipped too, with
 	 * a phase-4 error recorded while CORE_COMPONENTS_CREATION_NEEDED is still on.
 	 */
 	static final boolean ORIGINAL_CREATION_NEEDED = Boolean.TRUE;
	static final boolean CORE_COMPONENTS_SUGGESTION_NEEDED = Boolean.TRUE;
	/**
	 * Gates phase 4; when it is off, an empty link name records no error, because runPipeline adds
	 * that error only while this flag is on.
	 */
	static final boolean CORE_COMPONENTS_CREATION_NEEDED = Boolean.TRUE;
	/**
	 * Consulted only for EvalCategory.ONLY_DESCRIPTION: true reads the first column of
	 * input_data.csv in the source folder, false reads JSON arrays of description strings from the
	 * .json files found under it.
	 */
	static final boolean USING_CSV = Boolean.TRUE;
	/**
	 * Chooses the phase-1 and phase-4 implementations and the ApproachUsed label; it is also a
	 * condition for phase 2, so turning it off skips dashboards even while IS_DASHBOARD_NEEDED is
	 * on.
	 */
	static final boolean IS_AGENTIC_MODE = Boolean.TRUE; // Switch between old and new approaches
	/**
	 * Besides gating phase 2 in runPipeline, createAppUsingSheet2 checks it again before uploading
	 * dashboard meta and setting has_dashboard_meta.
	 */
	static final boolean IS_DASHBOARD_NEEDED = Boolean.TRUE; // Dashboard meta generation (only for agentic mode)
	/**
	 * Evaluated once at class load and sent with every app creation request as the scope id, so
	 * all evaluated apps are created in the same scope.
	 */
	static final String SCOPE_ID = String.valueOf(AppCreatorUtil.getZohoSpaceId());
	/**
	 * Filled by the static block below; if that lookup throws, it stays an empty string, the
	 * failure is only logged, and app creation still goes ahead with the empty name.
	 */
	static String scopeName = "";
	static {
		try {
			scopeName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Issue in fetching the scopeName");
		}
	}
	/**
	 * Starts at 1, so the first input's files are meta_1.json, app_1.json and data_1.txt;
	 * runPipeline reads it before the caller increments it, so all files of one input share a
	 * number.
	 */
	public static int appCounter = 1;
    // ModelPricing class for cost calculation
    static class ModelPricing {
        /**
         * Display label rather than the lookup key; calculateCost in PhaseMetrics copies it into
         * modelUsed, so the CSV model columns show this label.
         */
        String modelName;
        double inputTokenCostPerMillion;   // Cost per 1M input tokens in USD
        double outputTokenCostPerMillion;  // Cost per 1M output tokens in USD

        ModelPricing(String modelName, double inputCost, double outputCost) {
            this.modelName = modelName;
            this.inputTokenCostPerMillion = inputCost;
            this.outputTokenCostPerMillion = outputCost;
        }

        /**
         * Calculate total cost based on token counts
         * @param inputTokens Number of input tokens
         * @param outputTokens Number of output tokens
         * @return Total cost in USD
         */
        double calculateCost(int inputTokens, int outputTokens) {
            // Dividing by the double literal keeps the fraction: 250,000 tokens at 3.00 per
            // million gives 0.25 × 3.00 = 0.75, where integer division would give 0.
            double inputCost = (inputTokens / 1_000_000.0) * inputTokenCostPerMillion;
            double outputCost = (outputTokens / 1_000_000.0) * outputTokenCostPerMillion;
            // Result is in USD; 250,000 input and 40,000 output tokens at 3.00 and 12.00 give 0.75
            // + 0.48 = 1.23, which callers multiply by 84 for the INR figures.
            return inputCost + outputCost;
        }
    }

    // Pricing table for all supported models
    // Prices in USD per 1M tokens
    private static final Map<String, ModelPricing> MODEL_PRICING = new HashMap<>();

    static {
        // OpenAI models
        MODEL_PRICING.put(LLMType.Model.OPENAI_GPT_4_1.getModelName(),
                new ModelPricing("GPT-4.1", 3.00, 12.00));
        // Keys are the ids returned by getModelName, the same form getModelForService returns, so
        // a phase is priced from this table only when its model id was put here; a later put with
        // an equal key would replace the earlier entry.
        MODEL_PRICING.put(LLMType.Model.OPENAI_GPT_4O.getModelName(),
                new ModelPricing("GPT-4o", 3.75, 15.00));
        MODEL_PRICING.put(LLMType.Model.OPENAI_GPT_5_1.getModelName(),
                new ModelPricing("GPT-5.1", 1.25, 10.00));
        MODEL_PRICING.put(LLMType.Model.OPENAI_GPT_5_2.getModelName(),
                new ModelPricing("GPT-5.2", 1.75, 14.00));

        // Anthropic Claude models
        MODEL_PRICING.put(LLMType.Model.CLAUDE_4_SONNET.getModelName(),
                new ModelPricing("Claude Sonnet 4", 3.00, 15.00));
        MODEL_PRICING.put(LLMType.Model.CLAUDE_3_7_SONNET.getModelName(),
                new ModelPricing("Claude Sonnet 3.7", 3.00, 15.00));
        MODEL_PRICING.put(LLMType.Model.CLAUDE_4_5_SONNET.getModelName(),
                new ModelPricing("Claude Sonnet 4.5", 3.00, 15.00));
        MODEL_PRICING.put(LLMType.Model.CLAUDE_4_5_OPUS.getModelName(),
                new ModelPricing("Claude Opus 4.5", 5.00, 25.00));
        MODEL_PRICING.put(LLMType.Model.CLAUDE_4_6_OPUS.getModelName(),
                new ModelPricing("Claude Opus 4.6", 5.00, 25.00));

        // Google Gemini models
        MODEL_PRICING.put(LLMType.Model.GEMINI_2_5_PRO.getModelName(),
                new ModelPricing("Gemini 2.5 Pro", 1.25, 5.00));
        MODEL_PRICING.put(LLMType.Model.GEMINI_2_5_FLASH.getModelName(),
                new ModelPricing("Gemini 2.5 Flash", 1.25, 5.00));

        // ZLabs/Qwen models
        MODEL_PRICING.put(LLMType.Model.ZLABS_QWEN_3_30B.getModelName(),
                new ModelPricing("Qwen 3 30B", 0.50, 1.50));
    }

    /**
     * Get pricing info for a model
     * @param modelName The model name/identifier
     * @return ModelPricing object or a default pricing if model not found
     */
    private static ModelPricing getModelPricing(String modelName) {
        // getOrDefault builds a new fallback object on each miss, so any id absent from the table,
        // null included since HashMap accepts a null lookup, is priced at 5.00 and 15.00 and
        // labelled Unknown; 1M input plus 1M output tokens would then cost 20.00 USD.
        return MODEL_PRICING.getOrDefault(modelName,
            new ModelPricing("Unknown", 5.00, 15.00)); // Default fallback pricing
    }
	
	/**
	 * Component counts structure for tracking created components
	 */
	static class ComponentCounts {
		/**
		 * Counters start at zero and only the extraction helpers change them; each PhaseMetrics
		 * owns one, and getTotalComponentCounts takes forms and fields from the schema phase,
		 * dashboard fields from the dashboard phase and the rest from the component phase.
		 */
		int forms = 0;
		int fields = 0;
		int dashboards = 0;
		int chartConfigurations = 0;
		int singlePanelConfigurations = 0;
		int groupedPanelConfigurations = 0;
		int workflowsSuccess = 0;
		int workflowsFailure = 0;
		int blueprintsSuccess = 0;
		int blueprintsFailure = 0;
		int internalRolesSuccess = 0;
		int internalRolesFailure = 0;
		int externalRolesSuccess = 0;
		int externalRolesFailure = 0;
		/**
		 * Every path that changes role counts keeps these equal to internal plus external, but
		 * neither toCSVString nor toSummaryString prints these two.
		 */
		int rolesAndPermissionsSuccess = 0;
		int rolesAndPermissionsFailure = 0;
		
		/**
		 * Every section appears even when zero, giving a fixed layout: 3 forms, 20 fields, no
		 * dashboards, workflows 2/1, blueprints 1/0 and roles internal 2/0 external 1/0 yield
		 * Forms:3|Fields:20|Dashboards:0|Workflows(Success:2,Failure:1)|Blueprints(Success:1,Failure:0)|Roles(Internal:2/0,External:1/0).
		 */
		String toCSVString() {
			String dashboardDetails = "";
			// Element counts are shown only when at least one dashboard was counted; elements come
			// from conversation history and dashboards from tool results, so nonzero element
			// counts with zero dashboards are dropped from this text.
			if (dashboards > 0) {
				dashboardDetails = String.format("Dashboards:%d(Charts:%d,SinglePanels:%d,GroupedPanels:%d)", 
					dashboards, chartConfigurations, singlePanelConfigurations, groupedPanelConfigurations);
			} else {
				dashboardDetails = "Dashboards:0";
			}
			
			// Each pair is success/failure, so Internal:2/1 means two roles counted as created and
			// one as failed.
			String rolesDetails = String.format("Roles(Internal:%d/%d,External:%d/%d)", 
				internalRolesSuccess, internalRolesFailure, externalRolesSuccess, externalRolesFailure);
			
			return String.format("Forms:%d|Fields:%d|%s|Workflows(Success:%d,Failure:%d)|Blueprints(Success:%d,Failure:%d)|%s",
				forms, fields, dashboardDetails, workflowsSuccess, workflowsFailure, blueprintsSuccess, blueprintsFailure, rolesDetails);
		}
		
		/**
		 * Human-readable text for logs that omits every zero section, unlike toCSVString; 3 forms,
		 * 20 fields and one dashboard with 2 charts give 3 forms, 20 fields, 1 dashboards (2
		 * charts).
		 */
		String toSummaryString() {
			java.util.List<String> parts = new java.util.ArrayList<>();
			
			if (forms > 0) {
				parts.add(forms + " forms");
			}
			
			if (fields > 0) {
				parts.add(fields + " fields");
			}
			
			if (dashboards > 0) {
				String dashboardDetail = dashboards + " dashboards";
				java.util.List<String> elements = new java.util.ArrayList<>();
				if (chartConfigurations > 0) elements.add(chartConfigurations + " charts");
				if (singlePanelConfigurations > 0) elements.add(singlePanelConfigurations + " single panels");
				if (groupedPanelConfigurations > 0) elements.add(groupedPanelConfigurations + " grouped panels");
				if (!elements.isEmpty()) {
					dashboardDetail += " (" + String.join(", ", elements) + ")";
				}
				parts.add(dashboardDetail);
			}
			
			if (workflowsSuccess > 0 || workflowsFailure > 0) {
				// The leading number is the sum, so 2 successes and 1 failure read 3 workflows (2
				// success, 1 failed).
				parts.add(String.format("%d workflows (%d success, %d failed)", 
					workflowsSuccess + workflowsFailure, workflowsSuccess, workflowsFailure));
			}
			
			if (blueprintsSuccess > 0 || blueprintsFailure > 0) {
				parts.add(String.format("%d blueprints (%d success, %d failed)", 
					blueprintsSuccess + blueprintsFailure, blueprintsSuccess, blueprintsFailure));
			}
			
			// Internal 2/1 and external 1/0 produce 4 roles (3 internal: 2/1, 1 external: 1/0):
			// totals first, then success/failure per side.
			if (internalRolesSuccess > 0 || internalRolesFailure > 0 || externalRolesSuccess > 0 || externalRolesFailure > 0) {
				int totalInternal = internalRolesSuccess + internalRolesFailure;
				int totalExternal = externalRolesSuccess + externalRolesFailure;
				parts.add(String.format("%d roles (%d internal: %d/%d, %d external: %d/%d)", 
					totalInternal + totalExternal, totalInternal, internalRolesSuccess, internalRolesFailure, 
					totalExternal, externalRolesSuccess, externalRolesFailure));
			}
			
			// None when every section was zero, as when phase 1 produced no schema and no later
			// phase counted anything.
			return parts.isEmpty() ? "None" : String.join(", ", parts);
		}
	}
	
	/**
	 * Accumulates one phase's results; each phase method fills it, setting timeMs in a finally
	 * block and cost from the token fields, so its values can be read even after the phase threw.
	 */
	static class PhaseMetrics {
		String phaseName;
		String modelUsed = "";
		/**
		 * Wall-clock milliseconds for the phase, reported as minutes by dividing by 60000.0;
		 * 90,000 ms shows as 1.50.
		 */
		long timeMs = 0;
		int inputTokens = 0;
		int outputTokens = 0;
		double cost = 0.0;
		/**
		 * Counted once per ToolResponse by the agentic schema loop,
		 * extractDashboardCreationResults and extractComponentCreationResults; the one-shot paths
		 * and phase 3 leave it at zero.
		 */
		int toolCalls = 0;
		/**
		 * Set to the length of the parsed conversation history; it is written neither to the CSV
		 * row nor to the summary.
		 */
		int conversationTurns = 0;
		/**
		 * Semicolon-joined messages built by addError; the CSV cell and getAllErrors show the
		 * whole string.
		 */
		String errors = "";
		String warnings = "";
		/**
		 * Set by each phase method but not read when building the CSV row or the summary.
		 */
		boolean success = false;
		/**
		 * Holds the agent's conversation history for the CSV; it stays empty when the phase ran no
		 * agent or the history failed to parse.
		 */
		String conversationHistory = "";
		ComponentCounts componentCounts = new ComponentCounts();
		
		PhaseMetrics(String phaseName) {
			this.phaseName = phaseName;
		}
		
		/**
		 * Overwrites cost from the current token fields, so it must run after the phase's last
		 * token update; it also swaps modelUsed from the model id to the pricing label, so an id
		 * missing from the table shows as Unknown.
		 */
		void calculateCost(String modelName) {
			ModelPricing pricing = getModelPricing(modelName);
			this.cost = pricing.calculateCost(this.inputTokens, this.outputTokens);
			this.modelUsed = pricing.modelName; // Store friendly name instead of model ID
		}
		
		/**
		 * Appending a then b gives a; b. A null message, as from an exception created without one,
		 * is appended as the text null by string concatenation.
		 */
		void addError(String error) {
			if (!errors.isEmpty()) errors += "; ";
			errors += error;
		}
		
		void addWarning(String warning) {
			if (!warnings.isEmpty()) warnings += "; ";
			warnings += warning;
		}
	}
	
	/**
	 * Created once per runPipeline call and turned into one CSV row by metricsToCSVRow; besides
	 * the four phase records it carries the plan, link name and uploaded JSON that phases 1 and 3
	 * store on it.
	 */
	static class PipelineMetrics {
		String domain;
		String appDescription;
		String appName;
		String appLinkName = "";
		/**
		 * Filled only by the agentic schema phase from a successful generate-app-plan tool result;
		 * one-shot rows leave it empty.
		 */
		String appPlan = "";
		String approachUsed; // "Agentic" or "OneShot"
		/**
		 * These three are set only inside createAppUsingSheet2, each right after its upload call
		 * returns, so they stay empty when phase 3 is skipped or an earlier upload throws.
		 */
		String uploadedAppMetaJson = "";      // JSON that was uploaded for app meta
		String uploadedDataJson = "";         // JSON for sample data (if any)
		String uploadedDashboardJson = "";    // JSON for dashboard meta (if any)
		
		PhaseMetrics schemaMetrics;
		PhaseMetrics dashboardMetrics;
		PhaseMetrics creationMetrics;
		PhaseMetrics componentMetrics;
		
		/**
		 * All four phase records exist from the start, so a skipped phase adds zeros to the totals
		 * and empty cells to the row without any null checks.
		 */
		PipelineMetrics() {
			this.schemaMetrics = new PhaseMetrics("Schema");
			this.dashboardMetrics = new PhaseMetrics("Dashboard");
			this.creationMetrics = new PhaseMetrics("Creation");
			this.componentMetrics = new PhaseMetrics("Component");
		}
		
		/**
		 * Skipped phases contribute their default zero, so the total is the time of the phases
		 * that ran.
		 */
		long getTotalTimeMs() {
			return schemaMetrics.timeMs + creationMetrics.timeMs + componentMetrics.timeMs + dashboardMetrics.timeMs;
		}
		
		int getTotalInputTokens() {
			return schemaMetrics.inputTokens + creationMetrics.inputTokens + componentMetrics.inputTokens + dashboardMetrics.inputTokens;
		}

		int getTotalOutputTokens() {
			return schemaMetrics.outputTokens + creationMetrics.outputTokens + componentMetrics.outputTokens + dashboardMetrics.outputTokens;
		}

		/**
		 * Sum in USD; the callers apply the factor of 84 when formatting.
		 */
		double getTotalCost() {
			return schemaMetrics.cost + creationMetrics.cost + componentMetrics.cost + dashboardMetrics.cost;
		}
		
		/**
		 * Joins in schema, creation, component, dashboard order, not phase order; schema error x
		 * and dashboard error y give Schema: x | Dashboard: y, and no errors give an empty string.
		 */
		String getAllErrors() {
			java.util.List<String> errors = new java.util.ArrayList<>();
			if (!schemaMetrics.errors.isEmpty()) errors.add("Schema: " + schemaMetrics.errors);
			if (!creationMetrics.errors.isEmpty()) errors.add("Creation: " + creationMetrics.errors);
			if (!componentMetrics.errors.isEmpty()) errors.add("Component: " + componentMetrics.errors);
			if (!dashboardMetrics.errors.isEmpty()) errors.add("Dashboard: " + dashboardMetrics.errors);
			return String.join(" | ", errors);
		}
		
		String getAllWarnings() {
			java.util.List<String> warnings = new java.util.ArrayList<>();
			if (!schemaMetrics.warnings.isEmpty()) warnings.add("Schema: " + schemaMetrics.warnings);
			if (!creationMetrics.warnings.isEmpty()) warnings.add("Creation: " + creationMetrics.warnings);
			if (!componentMetrics.warnings.isEmpty()) warnings.add("Component: " + componentMetrics.warnings);
			if (!dashboardMetrics.warnings.isEmpty()) warnings.add("Dashboard: " + dashboardMetrics.warnings);
			return String.join(" | ", warnings);
		}
		
		/**
		 * Reads each counter from the one phase that fills it, so any count a phase stores in
		 * other fields of its own ComponentCounts is ignored here.
		 */
		ComponentCounts getTotalComponentCounts() {
			ComponentCounts total = new ComponentCounts();
			
			total.forms += schemaMetrics.componentCounts.forms;
			total.fields += schemaMetrics.componentCounts.fields;
			
			// Add dashboard elements from dashboard phase (Phase 2)
			total.dashboards += dashboardMetrics.componentCounts.dashboards;
			total.chartConfigurations += dashboardMetrics.componentCounts.chartConfigurations;
			total.singlePanelConfigurations += dashboardMetrics.componentCounts.singlePanelConfigurations;
			total.groupedPanelConfigurations += dashboardMetrics.componentCounts.groupedPanelConfigurations;
			
			// Add component counts from component phase
			total.workflowsSuccess += componentMetrics.componentCounts.workflowsSuccess;
			total.workflowsFailure += componentMetrics.componentCounts.workflowsFailure;
			total.blueprintsSuccess += componentMetrics.componentCounts.blueprintsSuccess;
			total.blueprintsFailure += componentMetrics.componentCounts.blueprintsFailure;
			total.internalRolesSuccess += componentMetrics.componentCounts.internalRolesSuccess;
			total.internalRolesFailure += componentMetrics.componentCounts.internalRolesFailure;
			total.externalRolesSuccess += componentMetrics.componentCounts.externalRolesSuccess;
			total.externalRolesFailure += componentMetrics.componentCounts.externalRolesFailure;
			total.rolesAndPermissionsSuccess += componentMetrics.componentCounts.rolesAndPermissionsSuccess;
			total.rolesAndPermissionsFailure += componentMetrics.componentCounts.rolesAndPermissionsFailure;
			
			return total;
		}
	}
	/**
	 * Entry point: makes a timestamped folder under the output path, writes full_pipeline.csv with
	 * a header, then runs runPipeline for each input of the chosen category and appends its row.
	 * Only the directory check and creation can throw out of this method; every later exception is
	 * logged and the remaining inputs continue where the loop allows.
	 */
	public static void startOpenAIEvalution() throws Exception {
		String outputDirectoryPath = "/Users/eval-user/Desktop/EvalResults";
		// Fixed here; changing it picks both the source folder in the first switch and the file
		// handling branch in the second.
		EvalCategory evalCategoryValue = EvalCategory.ONLY_PDF;
		// The folder name is the local time down to seconds, so each run started in a different
		// second writes to a fresh folder.
		String outputFolder = getFolderNameInDateTimeFormat();
		Path outputDir = Paths.get(outputDirectoryPath, outputFolder);
		if (!Files.exists(outputDir)) {
			Files.createDirectories(outputDir);
		}
		Path outPutFilePath = Paths.get(outputDirectoryPath, outputFolder,"full_pipeline.csv");
		String sourceDirectoryPath = "";
		switch(evalCategoryValue){
			case ONLY_DESCRIPTION -> sourceDirectoryPath = "/Users/eval-user/git/llm_output_parser/resources/";
			case ONLY_IMAGE -> sourceDirectoryPath = "/Users/eval-user/Work Related/Media Files/Images/Flowcharts/";
			case ONLY_PDF -> sourceDirectoryPath = "/Users/eval-user/Work Related/Media Files/Eval PDFs/";
			default -> sourceDirectoryPath = "/Users/eval-user/git/llm_output_parser/resources/";
		}
		AtomicInteger t = new AtomicInteger();
		// CREATE_NEW makes opening fail if full_pipeline.csv already exists in that folder;
		// Files.walk is recursive, so inputs in subfolders are processed too, and the try closes
		// the stream and both writers on exit.
		try (BufferedWriter writer = Files.newBufferedWriter(outPutFilePath, StandardOpenOption.CREATE_NEW,
				StandardOpenOption.WRITE);
			 CSVWriter csvWriter = new CSVWriter(writer);
			 Stream<Path> paths = Files.walk(Paths.get(sourceDirectoryPath))) {
			// CSV header
			csvWriter.writeNext(new String[] { 
				"Domain", "Prompt", "AppName", "ApproachUsed",
				"Schema_Time(min)", "Schema_Model", "Schema_InputTokens", "Schema_OutputTokens", "Schema_Cost(\u00e2\u0082\u00b9)", "Schema_ToolCalls", "Schema_Errors", "Schema_ConversationHistory",
				"Dashboard_Time(min)", "Dashboard_Model", "Dashboard_InputTokens", "Dashboard_OutputTokens", "Dashboard_Cost(\u00e2\u0082\u00b9)", "Dashboard_ToolCalls", "Dashboard_Errors", "Dashboard_Warnings", "Dashboard_ConversationHistory",
				"Creation_Time(min)", "Creation_Model", "Creation_InputTokens", "Creation_OutputTokens", "Creation_Cost(\u00e2\u0082\u00b9)", "Creation_Errors",
				"Component_Time(min)", "Component_Model", "Component_InputTokens", "Component_OutputTokens", "Component_Cost(\u00e2\u0082\u00b9)", "Component_ToolCalls", "Component_Errors", "Component_Warnings", "Component_ConversationHistory",
				"Total_Time(min)", "Total_Cost(\u00e2\u0082\u00b9)", "Total_Tokens", "Total_ComponentCounts",
				"AppPlan",
				"UseCases", "Regen1", "Regen2", "AppSchema", "Data", "AppLinkName",
				"Uploaded_AppMeta", "Uploaded_Data", "Uploaded_Dashboard"
			});
			// The header written just above and the array from metricsToCSVRow both have 50
			// columns in the same order, so a column added to one must be added to the other at
			// the same position.
			switch (evalCategoryValue) {
				case ONLY_DESCRIPTION -> {
					if (USING_CSV) {
						Path csvPath = Paths.get(sourceDirectoryPath, "input_data.csv");
						try (BufferedReader csvReader = Files.newBufferedReader(csvPath)) {
							// CSVReader parses quoted fields, so a description holding commas or
							// line breaks inside quotes arrives as one value.
							CSVReader reader = new CSVReader(csvReader);
							String[] nextLine;
							int rowCounter = 0;
							while ((nextLine = reader.readNext()) != null) {
								// rowCounter counts every row read, the header included, so the
								// first description is logged as row 2.
								if (++rowCounter == 1) continue; // Skip the header row
								// Only the first column is used; blank descriptions are skipped
								// but still counted.
								if (nextLine.length > 0) {
									String appDescription = nextLine[0];
									if (StringUtils.isNotBlank(appDescription)) {
										LOGGER.log(Level.INFO, "Pipeline Start for CSV row  {0} : {1}", new Object[]{rowCounter,appDescription});
										try {
											// Rows from the CSV share the domain CSV_Data; the
											// limit of 5 reaches only the one-shot use-case
											// generation.
											String[] row = runPipeline("CSV_Data", appDescription, null, null, 5);
											csvWriter.writeNext(row);
											// Flushing after each row keeps finished rows on disk
											// if a later input fails or the run stops.
											csvWriter.flush();
											// appCounter numbers the meta_, app_ and data_ files
											// written during a run; every branch advances it
											// after each pipeline run.
											appCounter++;
										} catch (Exception e) {
											// A failing input is logged and produces no row; the
											// loop moves on to the next row.
											LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
										}
										LOGGER.log(Level.INFO, "{0} Pipeline END ==========================================================================", new Object[]{appDescription});
									}
								}
							}
						} catch (IOException e) {
							// A read error ends the whole CSV loop, but rows already flushed
							// remain in the file.
							LOGGER.log(Level.SEVERE, "Error reading CSV file: {0}", new Object[]{e.getMessage()});
						}
					} else {
						// Each .json file must hold a JSON array of description strings; files are
						// processed in path order.
						paths.filter(Files::isRegularFile).filter(path -> path.toString().endsWith(".json"))
								.sorted()
								.forEach(file -> {
									// The file name without extension becomes the Domain column
									// for every description in that file.
									String fileNameWithoutExtension = removeExtension(file.getFileName().toString());
									try {
										String content = new String(Files.readAllBytes(file));
										JSONArray jsonArray = new JSONArray(content);
										for (int i = 0; i < jsonArray.length(); i++) {
											// Only the first ten entries of each array are run, so
											// longer arrays are cut after index 9.
											if (i >= 0 && i <= 9) {
												// getString throws for a non-string entry; that
												// exception is outside the inner try, so the
												// per-file catch logs it and the file's remaining
												// entries are skipped.
												String appDescription = jsonArray.getString(i);
												LOGGER.log(Level.INFO, "Pipeline Start for " + appDescription);
												try {
													String[] row = runPipeline(fileNameWithoutExtension, appDescription, null, null, 5);
													csvWriter.writeNext(row);
													csvWriter.flush();
													appCounter++;
												} catch (Exception e) {
													LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
												}
												LOGGER.log(Level.INFO, appDescription + "Pipeline END ============================================" +
														"====================================================================================================" +
														"====================================================================================================" +
														"==================================================================================================== ");
											}
										}
									} catch (Exception e) {
										LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
									}
								});
					}
				}
				// Images are matched by lowercase .jpg or .png endings only; each runs with an
				// empty description, so the image is the whole input.
				case ONLY_IMAGE -> paths
						.filter(Files::isRegularFile)  // Ensure it's a file
						.filter(path -> path.toString().endsWith(".jpg") || path.toString().endsWith(".png"))
						.sorted()
						.forEach(file -> {
							try {
								String fileNameWithoutExtension = removeExtension(file.getFileName().toString());
								String appDescription = "";
								List<AppImage> images = new ArrayList<>();
								// getAppImage returns null on a read failure, leaving the list
								// empty, and the pipeline still runs with neither text nor image.
								AppImage appImage = getAppImage(file.toFile());
								if(appImage != null){
									images.add(appImage);
								}
								try {
									String[] row = runPipeline(fileNameWithoutExtension, appDescription, images, null, 5);
									csvWriter.writeNext(row);
									csvWriter.flush();
									appCounter++;
									// A one-second pause between inputs, taken only after a row
									// was written.
									Thread.sleep(1000);
								} catch (Exception e) {
									LOGGER.log(Level.SEVERE, "file_name = " + file.getFileName());
									LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
								}
							} catch (Exception ex) {
								LOGGER.log(Level.SEVERE, ex + Util.getStackTraces(ex.getStackTrace()));
							}
						});
				// .pdf files are converted to text with PDFBox and .txt files are read whole; the
				// text goes in as fileContent with an empty description.
				case ONLY_PDF -> paths.filter(Files::isRegularFile)
						.filter(path -> path.toString().endsWith(".pdf") || path.toString().endsWith(".txt"))
						.sorted()
						.forEach(file -> {
							try {
								// Get the file name without extension
								String fileNameWithoutExtension = removeExtension(file.getFileName().toString());
								String appDescription = "";

								String fileContent = null;
								if (file.toString().endsWith(".pdf")) {
									// try-with-resources closes the PDDocument even if text
									// extraction throws.
									try (PDDocument document = Loader.loadPDF(file.toFile())) {
										// Extract text using PDFTextStripper
										PDFTextStripper stripper = new PDFTextStripper();

										// With default settings PDFTextStripper returns the text
										// of all pages.
										fileContent = stripper.getText(document);
									}
								} else if(file.toString().endsWith(".txt")){
									// new String(bytes) decodes with the platform default charset.
									fileContent = new String(Files.readAllBytes(file));
								}
								try {
									// Phases 1, 2 and 4 append this content to the empty
									// description under a File Content label, so the document text
									// is the whole prompt.
									String[] row = runPipeline(fileNameWithoutExtension,
											appDescription, null, fileContent, 5);
									csvWriter.writeNext(row);
									csvWriter.flush();
									appCounter++;
									Thread.sleep(1000);
								} catch (Exception e) {
									LOGGER.log(Level.SEVERE, "file_name = " + file.getFileName());
									LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
								}
							} catch (Exception ex) {
								LOGGER.log(Level.SEVERE, ex + Util.getStackTraces(ex.getStackTrace()));
							}
						});
			}
		} catch (Exception e) {
			// Failures in opening the writer or walking the folder end up here; the method then
			// returns normally.
			LOGGER.log(Level.SEVERE, e + Util.getStackTraces(e.getStackTrace()));
		}
	}
	
	/**
	 * Runs the four phases for one input and returns a CSV row unless resetTokens or building the
	 * row throws. Being static synchronized, it holds the class lock, so two calls cannot overlap
	 * and mix up the shared LLMQueryService token counters that phases read as before-and-after
	 * differences.
	 */
	private synchronized static String[] runPipeline(String domain, String appDescription,
										 List<AppImage> images, String fileContent, int limit) throws Exception {
		// Reset token counter at the start of each pipeline execution
		LLMQueryService.resetTokens();

		PipelineMetrics metrics = new PipelineMetrics();
		metrics.domain = domain;
		metrics.appDescription = appDescription;
		metrics.approachUsed = IS_AGENTIC_MODE ? "Agentic" : "OneShot";

		AppSchema appSchema = null;
		Map<String, List<List<String>>> appData = null;
		AppUseCase appUsecase = null;
		AppUseCase regenUsecase1 = null;
		AppUseCase regenUsecase2 = null;
		// Only the one-shot path updates this; the agentic schema phase keeps its detected
		// language to itself, and agentic phase 4 takes no language.
		String detectedLanguage = "en";

		try {
			// PHASE 1: Schema Generation (Agentic & OneShot)
			LOGGER.log(Level.INFO, "PHASE 1: App Schema Generation - {0} Mode", metrics.approachUsed);

			// The agentic path receives the whole PipelineMetrics because it also stores the app
			// plan, not only schema-phase figures.
			if (IS_AGENTIC_MODE) {
				Pair<AppSchema, Map<String, List<List<String>>>> schemaResult = 
					executePhase1_AgenticSchemaGeneration(
						appDescription, images, fileContent, INCLUDE_SAMPLE_DATA, metrics);
				appSchema = schemaResult.getLeft();
				appData = schemaResult.getRight();
				// An agent run that yields no schema leaves the app name empty instead of failing
				// here; later phases check appSchema for null.
				metrics.appName = appSchema != null ? appSchema.getAppName() : "";
			} else {
				// One-shot approach
				JSONArray oldUseCasesArray = new JSONArray();
				// The empty array means the first call starts with no earlier use cases. Use-case
				// generation runs outside the token windows the phase methods measure, so its
				// tokens appear in no phase's counts or cost.
				Pair<String, AppUseCase> useCaseResult = generateUseCases(appDescription, UseCase.convertJSONArrayToUseCaseList(oldUseCasesArray), images, fileContent, limit);
				detectedLanguage = useCaseResult.getLeft();
				appUsecase = useCaseResult.getRight();
				metrics.appName = appUsecase.getAppName();

				// Track schema metrics in the schema phase metrics
				Pair<AppSchema, Map<String, List<List<String>>>> schemaResult = 
					executePhase1_OneShotSchemaGeneration(
						appDescription, appUsecase.getUseCases(), images, fileContent, 
						INCLUDE_SAMPLE_DATA, detectedLanguage, metrics.schemaMetrics);
				appSchema = schemaResult.getLeft();
				appData = schemaResult.getRight();

				// Generate additional use cases
				Pair<String, AppUseCase> regen1Result = generateUseCases(appDescription, appUsecase.getUseCases(), images, fileContent, 1);
				// Each regeneration passes the accumulated list and a limit of 1, and only its
				// first use case is appended, so appUsecase ends with its original cases plus up
				// to two more.
				regenUsecase1 = regen1Result.getRight();
				// If a regeneration returns no use cases, get(0) throws; the catch below records
				// it as a schema error and phases 2 to 4 do not run for this input.
				appUsecase.getUseCases().add(regenUsecase1.getUseCases().get(0));
				Pair<String, AppUseCase> regen2Result = generateUseCases(appDescription, appUsecase.getUseCases(), images, fileContent, 1);
				regenUsecase2 = regen2Result.getRight();
				appUsecase.getUseCases().add(regenUsecase2.getUseCases().get(0));
			}

			// Extract component counts from schema
			if (appSchema != null) {
				// Runs for both modes; the forms and fields counted here are the only schema-phase
				// component counts.
				extractSchemaComponentCounts(appSchema, metrics.schemaMetrics);
			}

			LOGGER.log(Level.INFO, "Phase 1 Complete - Time: {0} min, Model: {1}, Tokens: {2}, Cost: \u00e2\u0082\u00b9{3}, Components: {4}", 
				new Object[]{
					String.format("%.2f", metrics.schemaMetrics.timeMs / 60000.0),
					metrics.schemaMetrics.modelUsed,
					metrics.schemaMetrics.inputTokens + metrics.schemaMetrics.outputTokens,
					String.format("%.2f", metrics.schemaMetrics.cost * 84), // INR conversion
					metrics.schemaMetrics.componentCounts.toSummaryString()
				});


			// Artifacts go to this fixed folder, not to the timestamped output folder; the
			// trailing slash matters because file names are appended by plain concatenation.
			String directoryPath = "/Users/eval-user/Desktop/finaloutcome/";
			// Runs even when the schema is null; writeAppMeta then returns without writing.
			writeAppMeta(appSchema, appCounter, directoryPath);
			if(INCLUDE_SAMPLE_DATA && appData != null) {
				writeAppData(appData, appCounter, directoryPath);
			}
			JSONObject dashboardMeta = null;
			// Phase 2 runs only with both flags on and a schema present; its result goes to phase
			// 3 so the dashboard meta is uploaded with the app.
			if (IS_DASHBOARD_NEEDED && IS_AGENTIC_MODE && appSchema != null) {
				LOGGER.log(Level.INFO, "PHASE 2: Dashboard Creation (Agentic)");
				dashboardMeta = executePhase2_DashboardCreation(appSchema, appDescription, fileContent, metrics.dashboardMetrics);
				LOGGER.log(Level.INFO, "Phase 2 Complete - Time: {0} min, Model: {1}, Tokens: {2}, Cost: \u00e2\u0082\u00b9{3}",
					new Object[]{
						String.format("%.2f", metrics.dashboardMetrics.timeMs / 60000.0),
						metrics.dashboardMetrics.modelUsed,
						metrics.dashboardMetrics.inputTokens + metrics.dashboardMetrics.outputTokens,
						String.format("%.2f", metrics.dashboardMetrics.cost * 84) // INR conversion
					});
			} else {
				String skipReason = !IS_DASHBOARD_NEEDED ? "IS_DASHBOARD_NEEDED=false" :
					!IS_AGENTIC_MODE ? "IS_AGENTIC_MODE=false" :
					appSchema == null ? "appSchema is null from Phase 1" : "unknown";
				LOGGER.log(Level.WARNING, "PHASE 2: Skipped - Reason: {0}", skipReason);

				// Add error to metrics when dashboard is skipped due to appSchema being null
				if (appSchema == null) {
					// An error is recorded only for a missing schema; a phase turned off by a flag
					// leaves its error column empty.
					metrics.dashboardMetrics.addError("Phase 2 skipped: appSchema is null from Phase 1");
				}
			}

			// PHASE 3: App Creation via Sheet2App (both approaches)
			if (ORIGINAL_CREATION_NEEDED && appSchema != null) {
				LOGGER.log(Level.INFO, "PHASE 3: App Creation (Single-shot)");
				// Data sources are derived from the schema and passed on so createAppUsingSheet2
				// can upload their generated DS.
				String[] dataSources = AIIntegrationUtil.getDataSources(appSchema);
				// executePhase3_AppCreation records its own error and rethrows, so the catch below
				// also adds the same underlying message to the schema errors, and phase 4 does not
				// run.
				metrics.appLinkName = executePhase3_AppCreation(
					new Pair<>(appSchema, appData), dataSources, dashboardMeta, metrics);
				LOGGER.log(Level.INFO, "Phase 3 Complete - Time: {0} min, Model: {1}, Tokens: {2}, Cost: \u00e2\u0082\u00b9{3}",
					new Object[]{
						String.format("%.2f", metrics.creationMetrics.timeMs / 60000.0),
						metrics.creationMetrics.modelUsed,
						metrics.creationMetrics.inputTokens + metrics.creationMetrics.outputTokens,
						String.format("%.2f", metrics.creationMetrics.cost * 84) // INR conversion
					});
			} else {
				String skipReason = !ORIGINAL_CREATION_NEEDED ? "ORIGINAL_CREATION_NEEDED=false" :
					appSchema == null ? "appSchema is null" : "unknown";
				LOGGER.log(Level.WARNING, "PHASE 3: Skipped - Reason: {0}", skipReason);

				// Add error to metrics when Phase 3 is skipped due to appSchema being null
				if (appSchema == null) {
					metrics.creationMetrics.addError("Phase 3 skipped: appSchema is null from Phase 1");
				}
			}

			// PHASE 4: Component Creation (Agentic & OneShot)
			if (CORE_COMPONENTS_CREATION_NEEDED && !metrics.appLinkName.isEmpty()) {
				// Phase 4 needs the link name of a created app; appLinkName starts empty and only
				// phase 3 fills it.
				LOGGER.log(Level.INFO, "PHASE 4: Component Creation - {0} Mode", metrics.approachUsed);
				// The agentic path never sets appUsecase, so it passes an empty list.
				List<UseCase> useCases = appUsecase != null ? appUsecase.getUseCases() : new ArrayList<>();

				if (IS_AGENTIC_MODE) {
					executePhase4_AgenticComponentCreation(
						metrics.appLinkName, appSchema, appDescription, fileContent, 
						useCases, images, metrics.componentMetrics);
				} else {
					executePhase4_OneShotComponentCreation(
						metrics.appLinkName, appSchema, appDescription, 
						useCases, images, detectedLanguage, metrics.componentMetrics);
				}
				LOGGER.log(Level.INFO, "Phase 4 Complete - Time: {0} min, Model: {1}, Tokens: {2}, Cost: \u00e2\u0082\u00b9{3}", 
					new Object[]{
						String.format("%.2f", metrics.componentMetrics.timeMs / 60000.0),
						metrics.componentMetrics.modelUsed,
						metrics.componentMetrics.inputTokens + metrics.componentMetrics.outputTokens,
						String.format("%.2f", metrics.componentMetrics.cost * 84) // INR conversion
					});
			} else {
				String skipReason = !CORE_COMPONENTS_CREATION_NEEDED ? "CORE_COMPONENTS_CREATION_NEEDED=false" :
					metrics.appLinkName.isEmpty() ? "appLinkName is empty (Phase 3 did not complete)" : "unknown";
				LOGGER.log(Level.WARNING, "PHASE 4: Skipped - Reason: {0}", skipReason);

				// Add error to metrics when Phase 4 is skipped due to appLinkName being empty
				if (metrics.appLinkName.isEmpty() && CORE_COMPONENTS_CREATION_NEEDED) {
					// The flag check keeps a switched-off phase 4 from showing up as an error.
					metrics.componentMetrics.addError("Phase 4 skipped: appLinkName is empty from Phase 3");
				}
			}

			// Reached only when no phase threw; a failed pipeline skips the summary log but still
			// returns a row.
			printPipelineSummary(metrics);

		} catch (Exception e) {
			// An exception from any phase lands here and its message is stored under the schema
			// errors, whichever phase raised it.
			LOGGER.log(Level.SEVERE, "Pipeline failed", e);
			metrics.schemaMetrics.addError(e.getMessage());
		}

		// Built from whatever the phases stored before finishing or failing, so a partial run
		// still yields a full-width row.
		return metricsToCSVRow(metrics, appUsecase, regenUsecase1, regenUsecase2, appSchema, appData);
	}
	
	/**
	 * Besides flattening the metrics into the 50 columns in header order, builds the Data column:
	 * for each generated form its name, a line of field names, its rows with every cell in double
	 * quotes, and a separator line.
	 */
	private static String[] metricsToCSVRow(PipelineMetrics m, AppUseCase appUsecase, 
									AppUseCase regenUsecase1, AppUseCase regenUsecase2,
									AppSchema appSchema, Map<String, List<List<String>>> appData) {
		StringJoiner csvData = new StringJoiner("\n");
		if (appData != null && appSchema != null) {
			try {
				for (Map.Entry<String, List<List<String>>> entry : appData.entrySet()) {
					// Keys of appData are looked up as forms; if any lookup or read throws, the
					// loop stops and the Data column keeps only the forms added before.
					FormSchema form = appSchema.getForm(entry.getKey());
					csvData.add(form.getFormName());
					List<FormField> formFields = form.getFields();
					List<String> formFieldsAsString = new ArrayList<>();
					formFields.forEach(field -> formFieldsAsString.add(field.getName()));
					csvData.add(String.join(",", formFieldsAsString));
					List<List<String>> value = entry.getValue();
					// Embedded quotes are doubled and each cell wrapped in quotes, so the row [a,
					// say "hi"] becomes "a","say ""hi""". The field-name line above is joined
					// without quoting.
					csvData.add(value.stream()
							.map(innerList -> innerList.stream()
									.map(s -> String.valueOf(s).replace("\"", "\"\""))
									.collect(Collectors.joining("\",\"", "\"", "\"")))
							.collect(Collectors.joining("\n")));
					// The StringJoiner adds its own newline on each side, so forms are separated
					// by a blank line, the ======== marker and another blank line.
					csvData.add("\n" + "========" + "\n");
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error building CSV data", e);
			}
		}
		// Costs are USD totals times 84 and times are minutes to two decimals, matching the units
		// in the header.
		return new String[]{
			// Basic Info
			m.domain,
			m.appDescription,
			m.appName,
			m.approachUsed,

			// Schema Phase Metrics
			String.format("%.2f", m.schemaMetrics.timeMs / 60000.0),
			m.schemaMetrics.modelUsed.isEmpty() ? "" : m.schemaMetrics.modelUsed,
			String.valueOf(m.schemaMetrics.inputTokens),
			String.valueOf(m.schemaMetrics.outputTokens),
			String.format("%.2f", m.schemaMetrics.cost * 84),
			String.valueOf(m.schemaMetrics.toolCalls),
			m.schemaMetrics.errors.isEmpty() ? "" : m.schemaMetrics.errors,
			m.schemaMetrics.conversationHistory.isEmpty() ? "" : m.schemaMetrics.conversationHistory,
			
			// Dashboard Phase Metrics
			String.format("%.2f", m.dashboardMetrics.timeMs / 60000.0),
			m.dashboardMetrics.modelUsed.isEmpty() ? "" : m.dashboardMetrics.modelUsed,
			String.valueOf(m.dashboardMetrics.inputTokens),
			String.valueOf(m.dashboardMetrics.outputTokens),
			String.format("%.2f", m.dashboardMetrics.cost * 84),
			String.valueOf(m.dashboardMetrics.toolCalls),
			m.dashboardMetrics.errors.isEmpty() ? "" : m.dashboardMetrics.errors,
			m.dashboardMetrics.warnings.isEmpty() ? "" : m.dashboardMetrics.warnings,
			m.dashboardMetrics.conversationHistory.isEmpty() ? "" : m.dashboardMetrics.conversationHistory,
			
			// Creation Phase Metrics
			String.format("%.2f", m.creationMetrics.timeMs / 60000.0),
			m.creationMetrics.modelUsed.isEmpty() ? "" : m.creationMetrics.modelUsed,
			String.valueOf(m.creationMetrics.inputTokens),
			String.valueOf(m.creationMetrics.outputTokens),
			String.format("%.2f", m.creationMetrics.cost * 84),
			m.creationMetrics.errors.isEmpty() ? "" : m.creationMetrics.errors,
			
			// Component Phase Metrics
			String.format("%.2f", m.componentMetrics.timeMs / 60000.0),
			m.componentMetrics.modelUsed.isEmpty() ? "" : m.componentMetrics.modelUsed,
			String.valueOf(m.componentMetrics.inputTokens),
			String.valueOf(m.componentMetrics.outputTokens),
			String.format("%.2f", m.componentMetrics.cost * 84),
			String.valueOf(m.componentMetrics.toolCalls),
			m.componentMetrics.errors.isEmpty() ? "" : m.componentMetrics.errors,
			m.componentMetrics.warnings.isEmpty() ? "" : m.componentMetrics.warnings,
			m.componentMetrics.conversationHistory.isEmpty() ? "" : m.componentMetrics.conversationHistory,

			// Total Metrics
			String.format("%.2f", m.getTotalTimeMs() / 60000.0),
			String.format("%.2f", m.getTotalCost() * 84),
			String.valueOf(m.getTotalInputTokens() + m.getTotalOutputTokens()),
			m.getTotalComponentCounts().toCSVString(),
			
			// App Plan
			m.appPlan.isEmpty() ? "" : m.appPlan,

			// Artifacts
			appUsecase != null ? UseCase.convertUseCaseListToJSONArray(appUsecase.getUseCases()).toString() : "",
			regenUsecase1 != null ? UseCase.convertUseCaseListToJSONArray(regenUsecase1.getUseCases()).toString() : "",
			regenUsecase2 != null ? UseCase.convertUseCaseListToJSONArray(regenUsecase2.getUseCases()).toString() : "",
			appSchema != null ? appSchema.toJSON().toString() : "",
			csvData.toString(),
			m.appLinkName.isEmpty() ? "" : m.appLinkName,
			
			// Uploaded Data JSONs
			m.uploadedAppMetaJson.isEmpty() ? "" : m.uploadedAppMetaJson,
			m.uploadedDataJson.isEmpty() ? "" : m.uploadedDataJson,
			m.uploadedDashboardJson.isEmpty() ? "" : m.uploadedDashboardJson
		};
	}
	
	// One-shot approach helpers
	private static Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(
			String appDescription, List<UseCase> appUseCase, List<AppImage> images, 
			String fileContent, Boolean includeSampleData, String language) throws Exception {
		AIAppBuilderService aiAppBuilderService = AIAppBuilderService.getInstance();
		aiAppBuilderService.setMode(1);
		JSONObject integrationMeta = AIUtil.getIntegrationMeta();
		AppSchema appSchema = aiAppBuilderService.getAppSchema(appDescription, appUseCase, integrationMeta, 
			images, fileContent, TranslationUtil.getLanguageMap().get(language), null, null,
			AIServiceUtil.isAdvancedZohoLLMSupportedDC());
		if (includeSampleData) {
			return new Pair<>(appSchema, aiAppBuilderService.getAppData(appSchema).getRight());
		}
		return new Pair<>(appSchema, null);
	}

	/**
	 * Always asks in English, then reads lang_code from the returned details; a code present in
	 * TranslationUtil's language map is returned, while any other or a missing code yields en, and
	 * the use cases come back as produced.
	 */
	private static Pair<String, AppUseCase> generateUseCases(String appDescription, List<UseCase> oldUsecase, 
								 List<AppImage> images, String fileContent, int limit) throws Exception {
		Pair<JSONObject, AppUseCase> result = AIAppBuilderService.getInstance().generateAppUseCases(appDescription, 
			oldUsecase, images, fileContent, limit, AIServiceUtil.isAdvancedZohoLLMSupportedDC(),
			TranslationUtil.getLanguageMap().get("en"));
		
		JSONObject appDetails = result.getLeft();
		AppUseCase appUseCase = result.getRight();
		
		String language = "en";
		if (appDetails != null && appDetails.has("lang_code")) {
			String langCode = appDetails.optString("lang_code");
			if (TranslationUtil.getLanguageMap().containsKey(langCode)) {
				language = langCode;
				LOGGER.log(Level.INFO, "Detected language: {0}", TranslationUtil.getLanguageMap().get(langCode));
			} else {
				LOGGER.log(Level.WARNING, "Unsupported language code: {0}, defaulting to English", langCode);
			}
		}
		return new Pair<>(language, appUseCase);
	}
	
	/**
	 * The yyyy_MM_dd_HH_mm_ss pattern sorts alphabetically in time order and uses the default time
	 * zone.
	 */
	private static String getFolderNameInDateTimeFormat(){
		// Get the current date
		Date currentDate = new Date();

		// Create a SimpleDateFormat object with the desired format
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

		// Format the current date using the SimpleDateFormat object
		return dateFormat.format(currentDate);
	}

	// Method to remove the extension from a file name
	protected static String removeExtension(String fileName) {
		// Cuts at the last dot, so report.v2.pdf gives report.v2, and a name with no dot comes
		// back unchanged.
		int dotIndex = fileName.lastIndexOf('.');
		// If there's no extension or the dot is at position 0 (like ".gitignore"), return the original fileName
		if (dotIndex == -1 || dotIndex == 0) {
			return fileName;
		}
		return fileName.substring(0, dotIndex);
	}

	/**
	 * Writes the schema JSON to meta_<count>.json in directoryPath, replacing any file of that
	 * name; an IO failure is only logged.
	 */
	private static void writeAppMeta(AppSchema appSchema, int count, String directoryPath){
		if (appSchema == null) {
			return;
		}
		JSONObject appMeta = appSchema.toJSON();

		String metaFileName = "meta_" + count + ".json";
		String filePath = directoryPath + metaFileName;
		try (FileWriter fileWriter = new FileWriter(filePath)) {
			fileWriter.write(appMeta.toString());
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "{0} has some issues", new Object[]{metaFileName});
		}
	}

	/**
	 * Writes two files: app_<count>.json holds the map's toString text in key=[[...]] form, not
	 * JSON, and data_<count>.txt holds the map in Java serialization, which fails if the map or
	 * its lists are not Serializable.
	 */
	private static void writeAppData(Map<String, List<List<String>>> appData, int count, String directoryPath) throws IOException {
		String appFileName = "app_" + count + ".json";
		String appFilePath = directoryPath + appFileName;
		try (FileWriter fileWriter = new FileWriter(appFilePath)) {
			fileWriter.write(appData.toString());
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "{0} has some issues", new Object[]{appData.toString()});
		}

		// Serialize the Map to a byte array
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// A serialization failure is not caught here, so it leaves through the IOException in the
		// signature and reaches runPipeline's catch, after app_<count>.json was already written.
		try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream)) {
			objectOutputStream.writeObject(appData);
		}

		// Define the file name for writing
		String fileNameData = "data_" + count + ".txt";
		// Construct the full file path
		String filePathData = directoryPath + fileNameData;

		// Write the byte array to the file
		FileOutputStream fos = new FileOutputStream(new File(filePathData));
		// The stream above is opened outside the try, so a failure to open it propagates; once
		// opened, finally closes it even if writing fails.
		try {
			byteArrayOutputStream.writeTo(fos);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "{0} has some issues", new Object[]{fileNameData});
		} finally {
			fos.close();
		}
	}
	/**
	 * Reads the whole file into a data URL whose media subtype is the text after the last dot, so
	 * chart.png becomes data:image/png;base64,...; any read failure is logged and null is
	 * returned.
	 */
	protected static AppImage getAppImage(File file) {
		AppImage appImage = null;
		try (InputStream imgStream = new FileInputStream(file)) {
			String imgUrl = Base64.getEncoder().encodeToString(imgStream.readAllBytes());
			imgUrl = "data:image/" + file.getName().substring(file.getName().lastIndexOf(".") + 1) + ";base64," + imgUrl;
			appImage = new AppImage("base64", null, imgUrl);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception on getAppImage method :: ", ex);
		}
		return appImage;
	}
	/**
	 * Selects the input source folder and the file handling branch in startOpenAIEvalution.
	 */
	public enum EvalCategory{
		ONLY_DESCRIPTION(1),
		ONLY_IMAGE(2),
		ONLY_PDF(3);
		private int evalCategoryValue;
		EvalCategory(int evalCategory){evalCategoryValue = evalCategory;}
	}
	
	// Helper methods
	private static String createAppUsingSheet2(Pair<AppSchema, Map<String, List<List<String>>>> appSchemaWithData, 
											   String[] dataSources, JSONObject dashboardMeta,
											   PipelineMetrics pipelineMetrics)
			throws Exception{
		// The generated file name ties everything together: the service instance stores each
		// upload under it and sendSheet2AppRequest passes the same name, so every upload must
		// finish before the request. Uploads go data, dashboard meta, app meta, then integration
		// DS.
		String fileName = AIFilesUtil.getStratusFileName("createaiapp");
		AIFileService aifileService = AIFileService.getInstance(fileName);
		Map<String, List<List<String>>> appData = appSchemaWithData.getRight();
		// Flags such as has_sample_data are put on this JSON before uploadAppMetaFileInStratus
		// runs, so the uploaded meta carries them.
		JSONObject appMeta = appSchemaWithData.getLeft().toJSON();
		if (INCLUDE_SAMPLE_DATA) {
			aifileService.uploadAppDataFileInStratus(appData);
			appMeta.put("has_sample_data", true);
			// Store uploaded data for CSV
			if (pipelineMetrics != null && appData != null) {
				// org.json converts the map and its nested lists into JSON text for the
				// Uploaded_Data column.
				pipelineMetrics.uploadedDataJson = new org.json.JSONObject(appData).toString();
			}
		}
		if (IS_DASHBOARD_NEEDED && dashboardMeta != null) {
			appMeta.put("has_dashboard_meta", true);
			aifileService.uploadDashboardMetaFileInStratus(dashboardMeta);
			LOGGER.log(Level.INFO, "Dashboard meta uploaded to Stratus");
			// Store uploaded dashboard for CSV
			if (pipelineMetrics != null) {
				pipelineMetrics.uploadedDashboardJson = dashboardMeta.toString();
			}
		}
		aifileService.uploadAppMetaFileInStratus(appMeta);
		// Store uploaded app meta for CSV
		if (pipelineMetrics != null) {
			pipelineMetrics.uploadedAppMetaJson = appMeta.toString();
		}
		// DS is generated only when the schema has data sources; a null or empty result is logged
		// and the app is still created without it.
		if (dataSources != null && dataSources.length > 0) {
			String ds = DSUtil.getDSForDatasource(dataSources);
			if(ds == null || StringUtils.isEmpty(ds)) {
				LOGGER.log(Level.SEVERE, "DS Generation got failed for the datasources :: {0}", new Object[]{dataSources});
			} else {
				aifileService.uploadIntegrationDSInStratus(ds);
			}
		}
		// The callers use the returned text as the new app's link name.
		String response = sendSheet2AppRequest(SCOPE_ID, scopeName, fileName);
		return response;
	}

	private static String sendSheet2AppRequest(String scopeId, String scopeName, String fileName) throws Exception{
		// The subdomain is the text before the first dot, so a server name creator.example.com
		// gives creator; a name with no dot makes substring throw.
		String builderDomain = DomainUtil.getRebrandDomainForKey("creatorservername");
		String builderSubDomain = builderDomain.substring(0,builderDomain.indexOf("."));
		JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
		// optInt yields 0 when activeAIService is missing.
		Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
		String currentService = String.valueOf(ApiConstants.AppCreationConstants.ZOHO_AI.getParamConstant());
		// A BYOK service switches the request to the EXTERNAL_AI constant; any other id keeps the
		// ZOHO_AI constant.
		if(AIServiceUtil.isBYOKService(activeAIServiceId)) {
			currentService = String.valueOf(ApiConstants.AppCreationConstants.EXTERNAL_AI.getParamConstant());
		} else if(AIService.ZIA.getServiceId().equals(activeAIServiceId)) {
			currentService = String.valueOf(ApiConstants.AppCreationConstants.ZOHO_AI.getParamConstant());
		}
		return Sheet2AppConnection.getInstance().createApp(scopeId, scopeName, fileName, currentService, Boolean.FALSE, builderSubDomain);
	}

	/**
	 * Adds each workflow to one WorkflowDSMeta, then imports them all in a single
	 * populateWorkflowsFromAI call and summarizes the outcome. A workflow that fails before the
	 * import is only logged and appears in neither successCount nor failureCount, and an import
	 * failure returns an empty object, which callers read as zero counts through optInt.
	 */
	private static JSONObject updateWorkflowDS(String appName, Long appId, List<Workflow> workflows) {
		JSONObject workFlowsResp = new JSONObject();
		try {
			WorkflowDSMeta workflowDSMeta = WorkflowDSMeta.getInstance();
			for (Workflow workflow : workflows) {
				try {
					AIWorkflowUtil.setWorkflowAction(appName, workflow);
					// Only the exact text Form Workflow is added as a form workflow; every other
					// type is added as a schedule, and a null type throws and drops that workflow.
					if (workflow.getWorkflowType().equals("Form Workflow")) {
						workflowDSMeta.addFormWorkflow(workflow.getWorkflowBean());
					} else {
						workflowDSMeta.addSchedule(workflow.getWorkflowBean());
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Workflow Generetion Failed.", e);
				}
			}
			try {
				HashMap workflowsAndBlueprint = PatchWorkflowDS.populateWorkflowsFromAI(workflowDSMeta, appId, AppDSOperations.DSAction.IMPORTDS, false);
				analyseWorkflowResults(workflowsAndBlueprint, workFlowsResp);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception on DS Import", e);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception on script and ds generation: ", e);
		}
		return workFlowsResp;
	}

	/**
	 * Expects a list under succeededWorkflows and a map under failedWorkflows; if either is
	 * missing, the resulting exception reaches the caller's catch, possibly after successCount was
	 * already put.
	 */
	private static void analyseWorkflowResults(HashMap workflowsAndBlueprint, JSONObject workFlowsResp) {
		List succeededWorkflows = (List) workflowsAndBlueprint.get("succeededWorkflows");
		HashMap failureMap = (HashMap) workflowsAndBlueprint.get("failedWorkflows");
		workFlowsResp.put("successCount", succeededWorkflows.size());
		workFlowsResp.put("failureCount", failureMap.size());
		
		JSONArray failureReasons = getFailureReasons(failureMap);
		workFlowsResp.put("failures", failureReasons);
		workFlowsResp.put("success", workflowsAndBlueprint.get("succeededWorkflows"));
	}

	/**
	 * Each map value is logged as an Exception; a NoViableAltException also reports its input as
	 * ds and its grammar decision text as reason, and every other type reports its message.
	 */
	private static JSONArray getFailureReasons(HashMap failureMap) {
		JSONArray failureReasons = new JSONArray();
		for (Object exception : failureMap.values()) {
			LOGGER.log(Level.SEVERE, "Exception in workflow/blueprint generation",(Exception) exception);
			JSONObject failureDetail = new JSONObject();
			if (exception instanceof NoViableAltException) {
				failureDetail.put("ds", ((NoViableAltException) exception).input);
				failureDetail.put("reason",((NoViableAltException) exception).grammarDecisionDescription);
			} else if(exception instanceof NonSequenceOrCollectionException) {
				failureDetail.put("reason", ((NonSequenceOrCollectionException)  exception).getMessage());
			} else if(exception instanceof PopulateException) {
				failureDetail.put("reason", ((PopulateException)  exception).getMessage());
			} else {
				failureDetail.put("reason", ((Exception)  exception).getMessage());
			}
			failureReasons.put(failureDetail);
		}
		return failureReasons;
	}

	/**
	 * For each blueprint, the form bean is loaded and its stages created right away, before the
	 * single import of all blueprint beans. The loop has no inner try, so one failing blueprint
	 * skips the rest and the import, and the method returns an empty object.
	 */
	private static JSONObject updateBluePrintDS(String appName, Long appId, List<BlueprintStateMachine> bluePrints) {
		JSONObject workFlowsResp = new JSONObject();
		try {
			WorkflowDSMeta workflowDSMeta = WorkflowDSMeta.getInstance();
			for (BlueprintStateMachine bluePrint : bluePrints) {
				FormBean formBean = BeanCreationUtil.getFormBean(AppCreatorUtil.getZohoSpaceId().toString(), appName,
						bluePrint.getFormName(), null, true);
				BlueprintBuilderBean blueprintBuilder;
				blueprintBuilder = BlueprintBuilderImpl.getInstance();
				blueprintBuilder.createBlueprintWithStages(formBean, bluePrint.getStageNames());
				workflowDSMeta.addBlueprint(bluePrint.generateBluePrintBean());
			}
			try {
				HashMap workflowsAndBlueprint = PatchWorkflowDS.populateWorkflowsFromAI(workflowDSMeta, appId, AppDSOperations.DSAction.IMPORTDS, false);
				analyseWorkflowResults(workflowsAndBlueprint, workFlowsResp);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception on DS Import", e);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception on script and ds generation: ", e);
		}
		return workFlowsResp;
	}
	
	/**
	 * Execute Phase 1: One-shot schema generation with metrics tracking
	 */
	private static Pair<AppSchema, Map<String, List<List<String>>>> executePhase1_OneShotSchemaGeneration(
			String appDescription, List<UseCase> useCases, List<AppImage> images, 
			String fileContent, Boolean includeSampleData, String language,
			PhaseMetrics metrics) throws Exception {

		// Tokens are measured as the change in the static LLMQueryService counters around the
		// schema and sample-data calls, which holds because runPipeline owns the class lock; 1,000
		// before and 6,000 after gives 5,000 input tokens.
		long startTime = System.currentTimeMillis();
		
		// Get model info before LLM calls
		JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
		Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
		String modelName = getModelForService(activeAIServiceId);
		
		// Track tokens before calling LLM
		int inputTokensBefore = com.zoho.creator.ai.LLMQueryService.getInputTokens();
		int outputTokensBefore = com.zoho.creator.ai.LLMQueryService.getOutputTokens();

		try {
			// Generate schema
			AIAppBuilderService aiAppBuilderService = AIAppBuilderService.getInstance();
			aiAppBuilderService.setMode(1);
			JSONObject integrationMeta = AIUtil.getIntegrationMeta();
			AppSchema appSchema = aiAppBuilderService.getAppSchema(appDescription, useCases, integrationMeta, images, fileContent, TranslationUtil.getLanguageMap().get(language), null, null,
					AIServiceUtil.isAdvancedZohoLLMSupportedDC());
			
			// Calculate schema generation tokens (before sample data)
			int tokensAfterSchema = com.zoho.creator.ai.LLMQueryService.getInputTokens();
			int outputTokensAfterSchema = com.zoho.creator.ai.LLMQueryService.getOutputTokens();
			metrics.inputTokens = tokensAfterSchema - inputTokensBefore;
			metrics.outputTokens = outputTokensAfterSchema - outputTokensBefore;
			
			Map<String, List<List<String>>> appData = null;
			// Sample data needs a schema, and its tokens are added to the same phase totals.
			if (includeSampleData && appSchema != null) {
				// Track tokens before sample data generation
				int inputTokensBeforeData = com.zoho.creator.ai.LLMQueryService.getInputTokens();
				int outputTokensBeforeData = com.zoho.creator.ai.LLMQueryService.getOutputTokens();
				
				appData = aiAppBuilderService.getAppData(appSchema).getRight();
				
				// Add sample data token usage to total
				metrics.inputTokens += (com.zoho.creator.ai.LLMQueryService.getInputTokens() - inputTokensBeforeData);
				metrics.outputTokens += (com.zoho.creator.ai.LLMQueryService.getOutputTokens() - outputTokensBeforeData);
			}
			
			metrics.success = true;
			// Priced after both token updates so sample data is included.
			metrics.calculateCost(modelName);
			
			return new Pair<>(appSchema, appData);
			
		} catch (Exception e) {
			metrics.addError(e.getMessage());
			metrics.success = false;
			// Rethrowing lets runPipeline's catch stop the remaining phases; finally still records
			// the elapsed time.
			throw e;
		} finally {
			metrics.timeMs = System.currentTimeMillis() - startTime;
		}
	}
	
	/**
	 * Execute Phase 1: Agentic schema generation
	 */
	private static Pair<AppSchema, Map<String, List<List<String>>>> executePhase1_AgenticSchemaGeneration(
			String appDescription, List<AppImage> images, String fileContent,
			Boolean includeSampleData, PipelineMetrics pipelineMetrics) throws Exception {
		
		PhaseMetrics metrics = pipelineMetrics.schemaMetrics;
		long startTime = System.currentTimeMillis();
		
		try {
			// Prepare LLM request
			JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
			Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
			String modelname = getModelForService(activeAIServiceId);
			
			LLMRequest llmrequest = createLLMRequest(activeAIServiceId, modelname);

			// Call app-creation agent
			ExecutionContext context = new ExecutionContext();
			String fullDescription = appDescription;
			// A blank or absent document adds nothing; otherwise the document text follows the
			// description under a File Content label.
			if (fileContent != null && !fileContent.isBlank()) {
				fullDescription += "\nFile Content : " + fileContent;
			}

			AgentInput input = new AgentInput(fullDescription, new JSONArray(), null);
			// The agent version depends on the input: with document text the bean loaded with a
			// null version is used, and without it the 1.1.0 bean replaces it.
			AgentBean bean = AgentLoader.getInstance(AgentType.SYSTEM).load("app-creation", null);

			if (fileContent == null || fileContent.isBlank()) {
				bean = AgentLoader.getInstance(AgentType.SYSTEM).load("app-creation", "1.1.0");
			}

			Agent agent = Agent.builder()
				.agentLinkName("app-creation")
				.type(AgentType.SYSTEM)
				.llmRequest(llmrequest)
				.input(input)
				.context(context)
				.agentBean(bean)
				.build();
			
			AgentResponse response = agent.invoke();
			
			// Extract schema from tool responses
			AppSchema appSchema = null;
			String detectedLanguage = "en";
			boolean foundSchemaToolResponse = false;
			ToolResponse lastSchemaResponse = null;

			// Every tool response counts as a tool call. The first successful generate-app-schema
			// whose result sets appSchema supplies the schema and later ones are skipped, while
			// lastSchemaResponse ends at the final schema call whatever its status.
			for (ToolResponse toolResponse : response.getToolResponses()) {
				metrics.toolCalls++;
				LOGGER.log(Level.INFO, "Agentic Tool Called: {0}", toolResponse.getToolId());

				// Extract app plan from generate-app-plan tool response
				if ("generate-app-plan".equals(toolResponse.getToolId())) {
					String status = toolResponse.getStatus().toString();
					LOGGER.log(Level.INFO, "generate-app-plan tool status: {0}", status);
					if ("SUCCESS".equals(status)) {
						try {
							pipelineMetrics.appPlan=  toolResponse.getResult().toString();
							LOGGER.log(Level.INFO, "Successfully extracted app plan");
						} catch (Exception e) {
							String errorMsg = "Failed to extract app plan from tool response: " + e.getMessage();
							LOGGER.log(Level.SEVERE, errorMsg, e);
						}
					}
				}

				if ("generate-app-schema".equals(toolResponse.getToolId())) {
					foundSchemaToolResponse = true;
					lastSchemaResponse = toolResponse;
					if ("SUCCESS".equals(toolResponse.getStatus().toString())) {
						if (appSchema == null) {
							LOGGER.log(Level.INFO, "generate-app-schema tool status: SUCCESS");
							try {
								// The tool result must be JSON with a schema object and an
								// optional lang_code; a parse failure is recorded and a later
								// successful schema call can still supply the schema.
								JSONObject schemaResult = new JSONObject(toolResponse.getResult().toString());
								appSchema = AppSchema.fromJSON(schemaResult.getJSONObject("schema"));

								// Extract language from agent result
								if (schemaResult.has("lang_code")) {
									String langCode = schemaResult.getString("lang_code");
									// Only codes in TranslationUtil's language map are accepted;
									// any other stays en.
									if (TranslationUtil.getLanguageMap().containsKey(langCode)) {
										detectedLanguage = langCode;
										LOGGER.log(Level.INFO, "Detected language from agent: {0}", TranslationUtil.getLanguageMap().get(langCode));
									} else {
										LOGGER.log(Level.WARNING, "Unsupported language code from agent: {0}, using English", langCode);
									}
								}

								// Convert the agent's schema into an integrated app schema
								AIIntegrationUtil.convertToIntegratedAppSchema(appSchema, AIUtil.getIntegrationMeta(), detectedLanguage);
								LOGGER.log(Level.INFO, "Successfully extracted app schema");
							} catch (Exception e) {
								String errorMsg = "Failed to parse schema from tool response: " + e.getMessage();
								LOGGER.log(Level.SEVERE, errorMsg, e);
								metrics.addError(errorMsg);
							}
						}
					}
				}
			}

			// Check agent execution status
			if (foundSchemaToolResponse && appSchema == null && lastSchemaResponse != null) {
				// This and the null check below can both fire: a schema tool that returned FAILED
				// yields errors generate-app-schema returned non-SUCCESS status: FAILED; Failed to
				// extract app schema from agent response.
				String errorMsg = "generate-app-schema returned non-SUCCESS status: " + lastSchemaResponse.getStatus();
				LOGGER.log(Level.WARNING, errorMsg);
				metrics.addError(errorMsg);
			}

			// If no generate-app-schema tool response found, agent may have failed
			if (!foundSchemaToolResponse) {
				// Lists each distinct tool id once; an agent that called no tools produces a
				// message ending in Tools called: followed by nothing.
				String errorMsg = "Agent did not call generate-app-schema tool. Tools called: " +
						response.getToolResponses().stream()
								.map(ToolResponse::getToolId)
								.distinct()
								.collect(java.util.stream.Collectors.joining(", "));
				LOGGER.log(Level.SEVERE, errorMsg);
				metrics.addError(errorMsg);
			}

			// If app schema is still null after processing, log error
			if (appSchema == null) {
				String errorMsg = "Failed to extract app schema from agent response";
				LOGGER.log(Level.SEVERE, errorMsg);
				metrics.addError(errorMsg);
			}
			
			// Extract metrics from response
			extractAgentMetrics(response, metrics);
			
			// extractAgentMetrics, called just above, assigns the token fields from the agent's
			// metadata, so it must run before the sample-data delta below is added; running it
			// afterwards would overwrite that addition.
			Map<String, List<List<String>>> appData = null;
			// Sample data is generated outside the agent, so its tokens come from the static
			// counters and are added to the agent's totals.
			if (includeSampleData && appSchema != null) {
				// Track tokens before sample data generation
				int inputTokensBeforeData = com.zoho.creator.ai.LLMQueryService.getInputTokens();
				int outputTokensBeforeData = com.zoho.creator.ai.LLMQueryService.getOutputTokens();
				
				AIAppBuilderService aiAppBuilderService = AIAppBuilderService.getInstance();
				appData = aiAppBuilderService.getAppData(appSchema).getRight();
				
				// Add sample data token usage to schema metrics
				metrics.inputTokens += (com.zoho.creator.ai.LLMQueryService.getInputTokens() - inputTokensBeforeData);
				metrics.outputTokens += (com.zoho.creator.ai.LLMQueryService.getOutputTokens() - outputTokensBeforeData);
			}
			
			// Success means a schema was obtained, even if errors were recorded on the way.
			metrics.success = (appSchema != null);
			metrics.calculateCost(modelname);
			
			return new Pair<>(appSchema, appData);
			
		} catch (Exception e) {
			metrics.addError(e.getMessage());
			metrics.success = false;
			throw e;
		} finally {
			metrics.timeMs = System.currentTimeMillis() - startTime;
		}
	}
	
	/**
	 * Execute Phase 2: Dashboard creation - Generate dashboard meta (agentic mode only)
	 */
	private static JSONObject executePhase2_DashboardCreation(
			AppSchema appSchema, String appDescription, String fileContent,
			PhaseMetrics metrics) throws Exception {

		long startTime = System.currentTimeMillis();
		JSONObject dashboardMeta = null;

		try {
			// Prepare LLM request
			JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
			Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
			String modelname = getModelForService(activeAIServiceId);

			LLMRequest llmrequest = createLLMRequest(activeAIServiceId, modelname);

			// Call dashboard-creation agent
			ExecutionContext context = new ExecutionContext();
			// The agent receives the schema's app name as appLinkName and the full schema JSON as
			// appMeta, both read-only.
			context.getScopedVariables().putReadOnly("appLinkName", appSchema.getAppName());
			context.getScopedVariables().putReadOnly("appMeta", appSchema.toJSON().toString());

			String fullDescription = appDescription;
			if (fileContent != null && !fileContent.isBlank()) {
				fullDescription += "\nFile Content : " + fileContent;
			}

			AgentInput input = new AgentInput(fullDescription, new JSONArray(), null);
			// The first bean of the loaded list is used; an empty list throws, which the catch
			// below records.
			AgentBean bean = AgentLoader.getInstance(AgentType.SYSTEM).load("dashboard-creation-agent").get(0);

			Agent agent = Agent.builder()
				.agentLinkName("dashboard-creation-agent")
				.type(AgentType.SYSTEM)
				.llmRequest(llmrequest)
				.input(input)
				.context(context)
				.agentBean(bean)
				.build();

			// After the run, token figures come from the agent metadata, tool calls, dashboard
			// counts and warnings from extractDashboardCreationResults, and the meta handed to
			// phase 3 from the first successful create-dashboard result that parses.
			AgentResponse response = agent.invoke();

			// Extract metrics from response
			extractAgentMetrics(response, metrics);

			// Extract dashboard creation results
			extractDashboardCreationResults(response, metrics);

			// Extract dashboard meta from create-dashboard tool response
			dashboardMeta = extractDashboardMeta(response);

			metrics.success = (dashboardMeta != null);

		} catch (Exception e) {
			// Not rethrown: a dashboard failure leaves dashboardMeta null and phase 3 creates the
			// app without one.
			metrics.addError(e.getMessage());
			metrics.success = false;
			// Don't throw exception for dashboard - it's optional
			LOGGER.log(Level.WARNING, "Dashboard creation failed: " + e.getMessage(), e);
		} finally {
			metrics.timeMs = System.currentTimeMillis() - startTime;
			JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
			Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
			String modelName = getModelForService(activeAIServiceId);
			// Cost is computed in finally, so a failed run is still priced from whatever tokens
			// were recorded.
			metrics.calculateCost(modelName);
		}

		return dashboardMeta;
	}

	/**
	 * Execute Phase 3: App creation using Sheet2App (both approaches)
	 */
	private static String executePhase3_AppCreation(Pair<AppSchema, Map<String, List<List<String>>>> appSchemaWithData,
										  String[] dataSources, JSONObject dashboardMeta,
										  PipelineMetrics pipelineMetrics) throws Exception {

		PhaseMetrics metrics = pipelineMetrics.creationMetrics;
		long startTime = System.currentTimeMillis();

		try {
			// Uploads files and sends the creation request; the LLM work for the app happened in
			// phases 1 and 2.
			String appLinkName = createAppUsingSheet2(appSchemaWithData, dataSources, dashboardMeta, pipelineMetrics);

			LOGGER.log(Level.INFO, "Phase 3 created app with linkName: {0}", appLinkName);
			metrics.inputTokens = 0;  // No LLM calls in this phase
			metrics.outputTokens = 0; // No LLM calls in this phase
			// calculateCost is never called on this record, so modelUsed stays empty and the
			// Creation_Model column is blank.
			metrics.cost = 0.0;       // No LLM cost
			
			metrics.success = (appLinkName != null && !appLinkName.isEmpty());
			if (!metrics.success) {
				String errorMsg = "createAppUsingSheet2 returned empty appLinkName";
				LOGGER.log(Level.SEVERE, errorMsg);
				metrics.addError(errorMsg);
			}
			// Returning an empty string for null keeps runPipeline's isEmpty check from throwing
			// and makes it skip phase 4.
			return appLinkName != null ? appLinkName : "";

		} catch (Exception e) {
			String errorMsg = "Phase 3 App Creation failed: " + e.getMessage();
			LOGGER.log(Level.SEVERE, errorMsg, e);
			metrics.addError(errorMsg);
			metrics.success = false;
			// Rethrown so runPipeline stops before phase 4.
			throw e;
		} finally {
			metrics.timeMs = System.currentTimeMillis() - startTime;
			// Note: No token tracking for Phase 3 as it doesn't make LLM calls
		}
	}
	
	/**
	 * Execute Phase 4: Agentic component creation
	 */
	private static void executePhase4_AgenticComponentCreation(String appLinkName, AppSchema appSchema,
												 String appDescription, String fileContent,
												 List<UseCase> useCases,
												 List<AppImage> images,
												 PhaseMetrics metrics) throws Exception {
		
		long startTime = System.currentTimeMillis();
		
		try {
			// Get app ID from app link name
			ZCApplication appMeta = ComponentDraftUtil.getApp(appLinkName);
			Long appId = appMeta.getApplicationId();
			
			String fullDescription = appDescription;
			if (fileContent != null && !fileContent.isBlank()) {
				fullDescription += "\nFile Content : " + fileContent;
			}
			
			// Prepare LLM request
			JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
			Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
			String modelname = getModelForService(activeAIServiceId);
			
			LLMRequest llmrequest = createLLMRequest(activeAIServiceId, modelname);

			// Call component-creation agent
			ExecutionContext context = new ExecutionContext();
			// Unlike phase 2, the agent now gets the real link name of the created app along with
			// the schema JSON.
			context.getScopedVariables().putReadOnly("appLinkName", appLinkName);
			context.getScopedVariables().putReadOnly("appMeta", appSchema.toJSON().toString());
			
			AgentInput input = new AgentInput(fullDescription, new JSONArray(), null);
			AgentBean bean = AgentLoader.getInstance(AgentType.SYSTEM).load("component-creation").get(0);
			Agent agent = Agent.builder()
				.agentLinkName("component-creation")
				.type(AgentType.SYSTEM)
				.llmRequest(llmrequest)
				.input(input)
				.context(context)
				.agentBean(bean)
				.build();
			
			AgentResponse response = agent.invoke();
			
			// Extract metrics from response
			extractAgentMetrics(response, metrics);
			
			// Extract component creation results
			extractComponentCreationResults(response, metrics);
			
			metrics.success = "SUCCESS".equals(response.getStatus());
			
		} catch (Exception e) {
			metrics.addError(e.getMessage());
			metrics.success = false;
			throw e;
		} finally {
			metrics.timeMs = System.currentTimeMillis() - startTime;
			
			JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
			Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
			String modelName = getModelForService(activeAIServiceId);
			// Priced in finally with the tokens from the agent metadata, so a failed run still
			// gets a cost.
			metrics.calculateCost(modelName);
		}
	}
	
	/**
	 * Execute Phase 4: One-shot component creation (old approach)
	 */
	private static void executePhase4_OneShotComponentCreation(String appLinkName, AppSchema appSchema, 
												 String appDescription, List<UseCase> useCases, 
												 List<AppImage> images, String language, 
												 PhaseMetrics metrics) throws Exception {

		// Generates and imports blueprints, then workflows, then roles and permissions, each in
		// its own try so a failing step becomes a warning and the others still run; tokens are
		// measured across all three as one change in the static counters.
		long startTime = System.currentTimeMillis();

		try {
			// Get app ID from app link name
			ZCApplication appMeta = ComponentDraftUtil.getApp(appLinkName);
			Long appId = appMeta.getApplicationId();

			JSONObject workflowResponse = null;
			JSONObject bluePrintResponse = null;

			// Get active AI service for model info
			JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
			Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
			String modelName = getModelForService(activeAIServiceId);
			
			// Track tokens before component creation
			int inputTokensBefore = com.zoho.creator.ai.LLMQueryService.getInputTokens();
			int outputTokensBefore = com.zoho.creator.ai.LLMQueryService.getOutputTokens();

			// Generate forms details without third-party forms
			AppSchema filteredSchema = AppSchema.fromJSON(appSchema.toJSON());
			filteredSchema.getForms().removeIf(form -> FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory() == form.getCategory());
			
			// Workflows and permissions get this summary; blueprints are generated from the
			// filtered schema alone.
			String summarizedAppDescription = AIAppBuilderService.getInstance().getSummarizedAppDescription(appDescription, useCases);
			
			// Generate blueprints
			LOGGER.log(Level.INFO, "Phase 4 OneShot: Generating blueprints...");
			try {
				List<BluePrint> blueprints = AIBlueprintBuilderService.getInstance().generatePossibleBluePrints(
					filteredSchema, images, null, TranslationUtil.getLanguageMap().get(language));
				
				if (blueprints != null && !blueprints.isEmpty()) {
					LOGGER.log(Level.INFO, "Phase 4 OneShot: Generated {0} blueprint suggestions", blueprints.size());
					
					List<BlueprintStateMachine> blueprintProcesses = new ArrayList<>();
					// A blueprint whose process cannot be generated counts as a failure before the
					// import.
					for (BluePrint blueprint : blueprints) {
						try {
							BlueprintStateMachine bpStateMachine = AIBlueprintBuilderService.getInstance().generateBluePrintProcess(
								appMeta, blueprint.getRelatedForm(), blueprint, images, null,
								TranslationUtil.getLanguageMap().get(language));
							blueprintProcesses.add(bpStateMachine);
						} catch (Exception e) {
							LOGGER.log(Level.WARNING, "Blueprint process generation failed for: " + blueprint.getRelatedForm(), e);
							metrics.componentCounts.blueprintsFailure++;
						}
					}
					
					if (!blueprintProcesses.isEmpty()) {
						bluePrintResponse = updateBluePrintDS(appLinkName, appId, blueprintProcesses);
						
						// Extract blueprint counts from response
						metrics.componentCounts.blueprintsSuccess += bluePrintResponse.optInt("successCount", 0);
						metrics.componentCounts.blueprintsFailure += bluePrintResponse.optInt("failureCount", 0);
						
						LOGGER.log(Level.INFO, "Phase 4 OneShot: Blueprints created - Success: {0}, Failure: {1}", 
							new Object[]{metrics.componentCounts.blueprintsSuccess, metrics.componentCounts.blueprintsFailure});
						
						// Track failure details with reasons
						if (bluePrintResponse.has("failures")) {
							JSONArray failures = bluePrintResponse.getJSONArray("failures");
							for (int i = 0; i < failures.length(); i++) {
								JSONObject failure = failures.getJSONObject(i);
								String reason = failure.optString("reason", "Unknown");
								LOGGER.log(Level.WARNING, "Phase 4 OneShot: Blueprint failure - {0}", reason);
								metrics.addError("Blueprint: " + reason);
							}
						}
						
						// Track success details
						if (bluePrintResponse.has("success")) {
							LOGGER.log(Level.INFO, "Phase 4 OneShot: Blueprint success details - {0}", 
								bluePrintResponse.get("success"));
						}
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Phase 4 OneShot: Blueprint generation failed", e);
				metrics.addWarning("Blueprint generation failed: " + e.getMessage());
			}
			
			// Generate workflows
			LOGGER.log(Level.INFO, "Phase 4 OneShot: Generating workflows...");
			try {
				List<Workflow> workflows = AIWorkflowBuilderService.getInstance().generateWorkflows(
					filteredSchema, summarizedAppDescription, images, null, 4,
					TranslationUtil.getLanguageMap().get(language));
				
				if (workflows != null && !workflows.isEmpty()) {
					LOGGER.log(Level.INFO, "Phase 4 OneShot: Generated {0} workflow suggestions", workflows.size());
					workflowResponse = updateWorkflowDS(appLinkName, appId, workflows);
					
					// Extract workflow counts from response
					metrics.componentCounts.workflowsSuccess = workflowResponse.optInt("successCount", 0);
					metrics.componentCounts.workflowsFailure = workflowResponse.optInt("failureCount", 0);
					
					LOGGER.log(Level.INFO, "Phase 4 OneShot: Workflows created - Success: {0}, Failure: {1}", 
						new Object[]{metrics.componentCounts.workflowsSuccess, metrics.componentCounts.workflowsFailure});
					
					// Track failure details with reasons
					if (workflowResponse.has("failures")) {
						JSONArray failures = workflowResponse.getJSONArray("failures");
						for (int i = 0; i < failures.length(); i++) {
							JSONObject failure = failures.getJSONObject(i);
							String reason = failure.optString("reason", "Unknown");
							String ds = failure.optString("ds", "");
							LOGGER.log(Level.WARNING, "Phase 4 OneShot: Workflow failure - Reason: {0}, DS: {1}", 
								new Object[]{reason, ds});
							metrics.addError("Workflow: " + reason);
						}
					}
					
					// Track success details
					if (workflowResponse.has("success")) {
						LOGGER.log(Level.INFO, "Phase 4 OneShot: Workflow success details - {0}", 
							workflowResponse.get("success"));
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Phase 4 OneShot: Workflow generation failed", e);
				metrics.addWarning("Workflow generation failed: " + e.getMessage());
			}
			
			// Generate roles and permissions
			LOGGER.log(Level.INFO, "Phase 4 OneShot: Generating permissions/roles...");
			try {
				List<com.zoho.llm_interface.bean.user_profile.UserProfile> userProfiles = 
					AIPermissionSetService.getInstance().getUserProfiles(
						filteredSchema, summarizedAppDescription, images, null,
						TranslationUtil.getLanguageMap().get(language));
				
				if (userProfiles != null && !userProfiles.isEmpty()) {
					LOGGER.log(Level.INFO, "Phase 4 OneShot: Generated {0} user profile suggestions", userProfiles.size());
					
					List<Pair<com.zoho.llm_interface.bean.user_profile.UserProfile, List<Pair<String, com.zoho.llm_interface.bean.user_profile.PermissionSet>>>> permissionSets = AIPermissionSetService.getInstance().getPermissionSets(appMeta, userProfiles, summarizedAppDescription, images, null);
					
					// The whole permission DS is imported at once and returns one boolean, so
					// every profile is counted either as created or as failed together.
					boolean isPopulated = AIPopulationUtil.populatePermissionDS(appLinkName,
						com.zoho.llm_interface.bean.user_profile.UserProfile.getUserProfileDS(permissionSets),
						AppDSOperations.DSNames.PERMISSIONS_DS.getDsName(), AppDSOperations.DSAction.IMPORTDS);
					
					// Get roles counts from userProfiles (internal vs external)
					for (com.zoho.llm_interface.bean.user_profile.UserProfile profile : userProfiles) {
						// Portal users count as external roles; with 3 profiles of which 1 is a
						// portal user and a true import, counts become internal 2/0, external 1/0
						// and roles-and-permissions 3/0.
						boolean isExternalUser = profile.isPortalUser();
						
						if (isPopulated) {
							if (isExternalUser) {
								metrics.componentCounts.externalRolesSuccess++;
							} else {
								metrics.componentCounts.internalRolesSuccess++;
							}
							metrics.componentCounts.rolesAndPermissionsSuccess++;
						} else {
							if (isExternalUser) {
								metrics.componentCounts.externalRolesFailure++;
							} else {
								metrics.componentCounts.internalRolesFailure++;
							}
							metrics.componentCounts.rolesAndPermissionsFailure++;
						}
					}
					
					LOGGER.log(Level.INFO, "Phase 4 OneShot: Permissions populated - Internal: {0}/{1}, External: {2}/{3}", 
						new Object[]{metrics.componentCounts.internalRolesSuccess, metrics.componentCounts.internalRolesFailure,
									 metrics.componentCounts.externalRolesSuccess, metrics.componentCounts.externalRolesFailure});
				}
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Phase 4 OneShot: Permission generation failed", e);
				metrics.addWarning("Permission generation failed: " + e.getMessage());
			}
			
			// Track token usage for component creation phase
			metrics.inputTokens = com.zoho.creator.ai.LLMQueryService.getInputTokens() - inputTokensBefore;
			metrics.outputTokens = com.zoho.creator.ai.LLMQueryService.getOutputTokens() - outputTokensBefore;
			metrics.calculateCost(modelName);
			
			// Success is set once the three steps were attempted; their failures show only as
			// warnings and errors.
			metrics.success = true;
			LOGGER.log(Level.INFO, "Phase 4 OneShot: Component creation completed successfully");
			
		} catch (Exception e) {
			metrics.addError(e.getMessage());
			metrics.success = false;
			throw e;
		} finally {
			metrics.timeMs = System.currentTimeMillis() - startTime;
		}
	}
	
	/**
	 * Extract dashboard creation results from agent response
	 */
	private static void extractDashboardCreationResults(AgentResponse response, PhaseMetrics metrics) {
		// Extract dashboard elements from conversation history
		extractDashboardElementsFromConversationHistory(response, metrics);
		
		// Element counts are read from the conversation history first; then each tool response
		// counts as a tool call. Only the first successful create-dashboard counts as a dashboard
		// and has its warnings copied, and other tools add errors or warnings by status.
		boolean dashboardSuccess = false;
		ToolResponse lastDashboardResponse = null;
		
		for (ToolResponse toolResponse : response.getToolResponses()) {
			metrics.toolCalls++;
			String status = toolResponse.getStatus().toString();
			String result = toolResponse.getResult();
			
			// Element counts come from every create-dashboard call in the history whatever its
			// result, so two calls of three charts each give 6 charts beside 1 dashboard.
			if ("create-dashboard".equals(toolResponse.getToolId())) {
				lastDashboardResponse = toolResponse;
				if ("SUCCESS".equals(status) && !dashboardSuccess) {
					dashboardSuccess = true;
					metrics.componentCounts.dashboards++;
					
					try {
						if (result != null && !result.isEmpty()) {
							JSONObject resultJSON = new JSONObject(result);
							if (resultJSON.has("warnings")) {
								JSONArray warnings = resultJSON.getJSONArray("warnings");
								for (int i = 0; i < warnings.length(); i++) {
									metrics.addWarning("Dashboard warning: " + warnings.get(i).toString());
								}
							}
						}
					} catch (Exception e) {
						// Silent catch - dashboard extraction is non-critical
					}
				}
			} else {
				// Handle other components' status
				if ("ERROR".equals(status) || "FAILED".equals(status)) {
					metrics.addError(toolResponse.getToolId() + ": " + result);
				} else if ("WARNING".equals(status)) {
					metrics.addWarning(toolResponse.getToolId() + ": " + result);
				}
			}
		}
		
		// Dashboard status handling
		if (!dashboardSuccess && lastDashboardResponse != null) {
			// Failed create-dashboard calls add an error only when none succeeded, and then only
			// the last one's.
			String status = lastDashboardResponse.getStatus().toString();
			if ("ERROR".equals(status) || "FAILED".equals(status)) {
				metrics.addError(lastDashboardResponse.getToolId() + ": " + lastDashboardResponse.getResult());
			}
		}
	}
	
	/**
	 * Extract dashboard meta from agent response (for Sheet2App)
	 */
	private static JSONObject extractDashboardMeta(AgentResponse response) {
		// Scans in order and returns the first successful create-dashboard result that parses; one
		// that fails to parse gives way to a later success, and null comes back when none
		// qualifies.
		if (response == null) return null;
		
		for (ToolResponse toolResponse : response.getToolResponses()) {
			if ("create-dashboard".equals(toolResponse.getToolId()) && 
				"SUCCESS".equals(toolResponse.getStatus().toString())) {
				try {
					JSONObject dashboardMeta = new JSONObject(toolResponse.getResult());
					LOGGER.log(Level.INFO, "Dashboard meta extracted successfully for eval");
					return dashboardMeta;
				} catch (Exception e) {
					LOGGER.log(Level.WARNING, "Failed to parse dashboard meta: " + e.getMessage());
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Extract dashboard elements from conversation history for CSV output
	 */
	private static void extractDashboardElementsFromConversationHistory(AgentResponse response, PhaseMetrics metrics) {
		// Expects messages with a role and, for assistant messages, tool_calls whose
		// function.arguments is a JSON string. Elements may sit under dashboardData.elements or
		// directly under elements. One try covers the whole scan, so a malformed message stops
		// counting for all later messages.
		try {
			if (response.getMetadata() != null && response.getMetadata().containsKey("conversation_history")) {
				String convHistory = response.getMetadata().get("conversation_history").toString();
				JSONArray history = new JSONArray(convHistory);
				
				// Look for assistant messages with tool_calls
				for (int i = 0; i < history.length(); i++) {
					JSONObject message = history.getJSONObject(i);
					
					if ("assistant".equals(message.optString("role")) && message.has("tool_calls")) {
						JSONArray toolCalls = message.getJSONArray("tool_calls");
						
						// Check each tool call for create-dashboard with elements
						for (int j = 0; j < toolCalls.length(); j++) {
							JSONObject toolCall = toolCalls.getJSONObject(j);
							
							if (toolCall.has("function")) {
								JSONObject function = toolCall.getJSONObject("function");
								String toolName = function.optString("name");
								
								if ("create-dashboard".equals(toolName) && function.has("arguments")) {
									String argsString = function.getString("arguments");
									
									// Parse arguments to get dashboard elements
									JSONObject args = new JSONObject(argsString);
									if (args.has("dashboardData")) {
										JSONObject dashboardData = args.getJSONObject("dashboardData");
										if (dashboardData.has("elements")) {
											JSONArray elements = dashboardData.getJSONArray("elements");
											countDashboardElements(elements, metrics.componentCounts);
										}
									} else if (args.has("elements")) {
										// Direct elements structure
										JSONArray elements = args.getJSONArray("elements");
										countDashboardElements(elements, metrics.componentCounts);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to extract dashboard elements from conversation history", e);
		}
	}
	
	/**
	 * Count different types of dashboard elements from JSON array
	 */
	private static void countDashboardElements(JSONArray elements, ComponentCounts counts) {
		// Each element is parsed in its own try, so a bad entry skips only itself; types
		// chart_configuration twice, grouped_panel_configuration once and one other type give 2
		// charts, 0 single panels and 1 grouped panel.
		for (int i = 0; i < elements.length(); i++) {
			try {
				JSONObject element = elements.getJSONObject(i);
				String type = element.optString("type", "");
				
				switch (type) {
					case "chart_configuration":
						counts.chartConfigurations++;
						break;
					case "single_panel_configuration":
						counts.singlePanelConfigurations++;
						break;
					case "grouped_panel_configuration":
						counts.groupedPanelConfigurations++;
						break;
					default:
						// Unknown element type
						break;
				}
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Failed to parse dashboard element: " + e.getMessage());
			}
		}
	}
	
	/**
	 * Get model name for active service
	 */
	private static String getModelForService(Integer serviceId) {
		// The same model id builds the LLMRequest and prices the phase. Ids other than the three
		// listed, including 0 from a missing activeAIService, get ZLABS_QWEN_3_5_122B, priced from
		// the table or from the fallback.
		if (AIService.OPENAI.getServiceId().equals(serviceId)) {
			return LLMType.Model.OPENAI_GPT_4_1.getModelName();
		} else if (AIService.GOOGLE.getServiceId().equals(serviceId)) {
			return LLMType.Model.GEMINI_2_5_PRO.getModelName();
		} else if (AIService.ANTHROPIC.getServiceId().equals(serviceId)) {
			return LLMType.Model.CLAUDE_4_SONNET.getModelName();
		}
		return LLMType.Model.ZLABS_QWEN_3_5_122B.getModelName();
	}
	
	/**
	 * Create LLM request based on service
	 */
	private static LLMRequest createLLMRequest(Integer serviceId, String modelname) throws Exception {
		// Both branches return LLMQueryService.getInstance for the given model name, so the
		// service id does not change the request.
		if (AIService.OPENAI.getServiceId().equals(serviceId)) {
			return LLMQueryService.getInstance(modelname);
		} else {
			return LLMQueryService.getInstance(modelname);
		}
	}
	
	/**
	 * Extract component counts from app schema
	 */
	private static void extractSchemaComponentCounts(AppSchema appSchema, PhaseMetrics metrics) {
		// Counts every form in the schema, third-party ones included, and sums their field lists,
		// treating a null list as empty; forms with 4 and 6 fields give forms 2 and fields 10.
		try {
			if (appSchema != null && appSchema.getForms() != null) {
				metrics.componentCounts.forms = appSchema.getForms().size();
				
				int totalFields = 0;
				for (FormSchema form : appSchema.getForms()) {
					if (form.getFields() != null) {
						totalFields += form.getFields().size();
					}
				}
				metrics.componentCounts.fields = totalFields;
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Failed to extract schema component counts", e);
		}
	}
	
	/**
	 * Extract metrics from agent response
	 */
	private static void extractAgentMetrics(AgentResponse response, PhaseMetrics metrics) {
		// Token fields are assigned, not added, so anything set earlier in the phase is replaced,
		// and a missing key leaves the old value. A non-numeric token value throws
		// NumberFormatException out to the calling phase, while a bad conversation history is only
		// logged.
		if (response.getMetadata() != null) {
			// Extract tokens from metadata
			if (response.getMetadata().containsKey("input_tokens")) {
				metrics.inputTokens = Integer.parseInt(response.getMetadata().get("input_tokens").toString());
			}
			if (response.getMetadata().containsKey("output_tokens")) {
				metrics.outputTokens = Integer.parseInt(response.getMetadata().get("output_tokens").toString());
			}
			
			// Extract conversation history if available
			if (response.getMetadata().containsKey("conversation_history")) {
				String convHistory = response.getMetadata().get("conversation_history").toString();
				try {
					JSONArray history = new JSONArray(convHistory);
					// The turn count is the array length, and the history is then stored with
					// 2-space indents, so each history cell spans many lines.
					metrics.conversationTurns = history.length();
					
					// Store full conversation history as JSON for CSV output
					metrics.conversationHistory = history.toString(2);
				} catch (Exception e) {
					LOGGER.log(Level.WARNING, "Failed to parse conversation history", e);
				}
			}
		}
	}
	
	/**
	 * Extract component creation results from agent response
	 */
	private static void extractComponentCreationResults(AgentResponse response, PhaseMetrics metrics) {
		// Extract roles and permissions from conversation history
		extractRolesAndPermissionsFromConversationHistory(response, metrics);
		
		// Roles are read from history before this loop because a false
		// create-roles-and-permissions result below moves every role counted so far into the
		// failure columns.
		for (ToolResponse toolResponse : response.getToolResponses()) {
			metrics.toolCalls++;
			
			// Track tool execution status
			String status = toolResponse.getStatus().toString();
			String result = toolResponse.getResult();
			
			// Capture any errors or warnings from tool responses
			if ("ERROR".equals(status) || "FAILED".equals(status)) {
				// Errors and warnings from the status are added before the result is parsed, so
				// they survive a parse failure below.
				metrics.addError(toolResponse.getToolId() + ": " + result);
			} else if ("WARNING".equals(status)) {
				metrics.addWarning(toolResponse.getToolId() + ": " + result);
			}
			
			// Extract success/failure counts from add-workflows and create-blueprints-with-transitions results
			// Note: role counts for create-roles-and-permissions come from extractRolesAndPermissionsFromConversationHistory()
			try {
				if (result != null && !result.isEmpty()) {
					// An empty or null result skips all count handling for that tool.
					String toolId = toolResponse.getToolId();
					
					// Handle create-roles-and-permissions status (boolean response)
					if ("create-roles-and-permissions".equals(toolId)) {
						// Only the text true, in any case and after trimming, counts as success.
						// On anything else, internal 3/0 and external 1/0 from history become
						// internal 0/3, external 0/1 and roles-and-permissions 0/4.
						boolean isSuccess = "true".equalsIgnoreCase(result.trim());
						if (!isSuccess) {
							// If overall operation failed, attribute all successful roles to failures
							metrics.componentCounts.internalRolesFailure += metrics.componentCounts.internalRolesSuccess;
							metrics.componentCounts.internalRolesSuccess = 0;
							metrics.componentCounts.externalRolesFailure += metrics.componentCounts.externalRolesSuccess;
							metrics.componentCounts.externalRolesSuccess = 0;
							metrics.componentCounts.rolesAndPermissionsFailure += metrics.componentCounts.rolesAndPermissionsSuccess;
							metrics.componentCounts.rolesAndPermissionsSuccess = 0;
						}
						// Note: create-roles-and-permissions only provides boolean result, no aggregated success/failure counts
						// The actual role counts are extracted from conversation history
						continue;
					}
					
					// Handle JSON responses for other tools
					JSONObject resultJSON = new JSONObject(result);
					
					// Extract success/failure counts
					int successCount = resultJSON.optInt("successCount", 0);
					// Other tools must return a JSON object; plain text makes the parse above
					// throw and the catch below skips only this tool's counts. Missing counts read
					// as 0.
					int failureCount = resultJSON.optInt("failureCount", 0);
					
					// Update based on tool type
					switch (toolId) {
						// Only these two tool ids change counts; any tool's failures and warnings
						// arrays are still copied below.
						case "add-workflows":
							metrics.componentCounts.workflowsSuccess += successCount;
							metrics.componentCounts.workflowsFailure += failureCount;
							break;
						case "create-blueprints-with-transitions":
							metrics.componentCounts.blueprintsSuccess += successCount;
							metrics.componentCounts.blueprintsFailure += failureCount;
							break;
					}
					
					// Extract any failure details as errors
					if (resultJSON.has("failures")) {
						JSONArray failures = resultJSON.getJSONArray("failures");
						for (int i = 0; i < failures.length(); i++) {
							metrics.addError("Component failure: " + failures.get(i).toString());
						}
					}
					
					// Extract warnings if present
					if (resultJSON.has("warnings")) {
						JSONArray warnings = resultJSON.getJSONArray("warnings");
						for (int i = 0; i < warnings.length(); i++) {
							metrics.addWarning("Component warning: " + warnings.get(i).toString());
						}
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Failed to parse component creation results: " + e.getMessage());
				// Continue processing other tools even if one fails to parse
			}
		}
	}
	
	/**
	 * Extract roles and permissions from conversation history
	 */
	private static void extractRolesAndPermissionsFromConversationHistory(AgentResponse response, PhaseMetrics metrics) {
		// Counts roles from the arguments of every create-roles-and-permissions call in the
		// history, whatever the call's outcome, adding them as successes. A role of type
		// internal_user or external_user counts to its side and any other type is ignored. One try
		// covers the scan, so a malformed message stops it.
		try {
			if (response.getMetadata() != null && response.getMetadata().containsKey("conversation_history")) {
				String convHistory = response.getMetadata().get("conversation_history").toString();
				JSONArray history = new JSONArray(convHistory);
				
				// Look for assistant messages with tool_calls for create-roles-and-permissions
				for (int i = 0; i < history.length(); i++) {
					JSONObject message = history.getJSONObject(i);
					
					if ("assistant".equals(message.optString("role")) && message.has("tool_calls")) {
						JSONArray toolCalls = message.getJSONArray("tool_calls");
						
						// Check each tool call for create-roles-and-permissions
						for (int j = 0; j < toolCalls.length(); j++) {
							JSONObject toolCall = toolCalls.getJSONObject(j);
							
							if (toolCall.has("function")) {
								JSONObject function = toolCall.getJSONObject("function");
								String toolName = function.optString("name");
								
								if ("create-roles-and-permissions".equals(toolName) && function.has("arguments")) {
									String argsString = function.getString("arguments");
									
									// Parse arguments to get roles count and internal/external split
									JSONObject args = new JSONObject(argsString);
									int internalCount = 0;
									int externalCount = 0;
									
									// Handle unified structure with roles_with_permissions array
									if (args.has("roles_with_permissions")) {
										JSONArray rolesWithPermissions = args.getJSONArray("roles_with_permissions");
										
										for (int k = 0; k < rolesWithPermissions.length(); k++) {
											JSONObject role = rolesWithPermissions.getJSONObject(k);
											String roleType = role.optString("type", "");
											
											if ("internal_user".equals(roleType)) {
												internalCount++;
											} else if ("external_user".equals(roleType)) {
												externalCount++;
											}
										}
									} 
									// Fallback to old structure for backward compatibility
									else {
										// Without roles_with_permissions, the lengths of
										// userProfiles and permissionSets are summed and all
										// counted as internal: 2 profiles and 2 permission sets
										// give 4 internal roles.
										int legacyCount = 0;
										if (args.has("userProfiles")) {
											JSONArray profiles = args.getJSONArray("userProfiles");
											legacyCount += profiles.length();
										}
										if (args.has("permissionSets")) {
											JSONArray permissions = args.getJSONArray("permissionSets");
											legacyCount += permissions.length();
										}
										// For legacy structure, assume all are internal
										internalCount = legacyCount;
									}
									
									// Update metrics if we found any roles
									if (internalCount > 0 || externalCount > 0) {
										// A call with no recognised roles changes nothing and logs
										// nothing.
										metrics.componentCounts.internalRolesSuccess += internalCount;
										metrics.componentCounts.externalRolesSuccess += externalCount;
										metrics.componentCounts.rolesAndPermissionsSuccess += (internalCount + externalCount);
										
										LOGGER.log(Level.INFO, "Extracted {0} internal roles, {1} external roles from create-roles-and-permissions", 
											new Object[]{internalCount, externalCount});
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to extract roles and permissions from conversation history", e);
		}
	}
	
	/**
	 * Print detailed pipeline summary with modular phases
	 */
	private static void printPipelineSummary(PipelineMetrics metrics) {
		// java.util.logging fills {0} to {22} from the 23-element array by position through
		// MessageFormat, so the array order must follow the placeholders. Times and costs are
		// passed as preformatted strings, while token sums and tool counts are numbers that
		// MessageFormat prints with locale grouping, such as 12,345.
		LOGGER.log(Level.INFO, "\n========================================\n" +
				"PIPELINE SUMMARY - {0} Mode\n" +
				"========================================\n" +
				"App: {1} ({2})\n\n" +
				"Phase 1 (Schema): {3} min | Tokens: {4} | Cost: \u00e2\u0082\u00b9{5} | Tools: {6}\n" +
				"Phase 2 (Dashboard): {7} min | Tokens: {8} | Cost: \u00e2\u0082\u00b9{9} | Tools: {10}\n" +
				"Phase 3 (Creation): {11} min | Tokens: {12} | Cost: \u00e2\u0082\u00b9{13}\n" +
				"Phase 4 (Components): {14} min | Tokens: {15} | Cost: \u00e2\u0082\u00b9{16} | Tools: {17}\n\n" +
				"TOTAL: {18} min | {19} tokens | \u00e2\u0082\u00b9{20}\n\n" +
				"Errors: {21}\n" +
				"Warnings: {22}\n" +
				"========================================\n",
				new Object[] {
					metrics.approachUsed,
					metrics.appName,
					metrics.appLinkName,
					
					// Phase timings
					String.format("%.2f", metrics.schemaMetrics.timeMs / 60000.0),
					metrics.schemaMetrics.inputTokens + metrics.schemaMetrics.outputTokens,
					String.format("%.2f", metrics.schemaMetrics.cost * 84), // INR conversion
					metrics.schemaMetrics.toolCalls,
					
					String.format("%.2f", metrics.dashboardMetrics.timeMs / 60000.0),
					metrics.dashboardMetrics.inputTokens + metrics.dashboardMetrics.outputTokens,
					String.format("%.2f", metrics.dashboardMetrics.cost * 84), // INR conversion
					metrics.dashboardMetrics.toolCalls,
					
					String.format("%.2f", metrics.creationMetrics.timeMs / 60000.0),
					metrics.creationMetrics.inputTokens + metrics.creationMetrics.outputTokens,
					String.format("%.2f", metrics.creationMetrics.cost * 84), // INR conversion
					
					String.format("%.2f", metrics.componentMetrics.timeMs / 60000.0),
					metrics.componentMetrics.inputTokens + metrics.componentMetrics.outputTokens,
					String.format("%.2f", metrics.componentMetrics.cost * 84), // INR conversion
					metrics.componentMetrics.toolCalls,
					
					// Totals
					String.format("%.2f", metrics.getTotalTimeMs() / 60000.0),
					metrics.getTotalInputTokens() + metrics.getTotalOutputTokens(),
					String.format("%.2f", metrics.getTotalCost() * 84), // INR conversion
					
					// Errors & Warnings
					metrics.getAllErrors().isEmpty() ? "None" : metrics.getAllErrors(),
					metrics.getAllWarnings().isEmpty() ? "None" : metrics.getAllWarnings()
				});
	}
}
