package com.zoho.creator.agent;

import com.zoho.creator.agent.appgpt.fetchData.metaconstructor.ModuleRelationConstructor;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.agent.util.FieldNameMapper;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.llm_interface.LLMRequest;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * User-facing wrapper for converting natural language queries to JSON queries.
 * Provides a simple, stateful API for query conversion with conversation history.
 */
public class QueryToJsonConverter {

    private static final Logger LOGGER = Logger.getLogger(QueryToJsonConverter.class.getName());

    // Core state
    private final ZCApplication zcApplication;
    /**
     * The module relation as given. For the ZCView constructor it holds the
     * relation built from the view, not the normalized one.
     */
    private final String moduleRelationJson;
    /**
     * System prompt built at construction, reused by resetConversation.
     */
    private final String systemPrompt;
    /**
     * Set only by the ZCView constructor.
     */
    private ZCView zcView;

    private LLMRequest llmRequest;
    private QueryProcessor queryProcessor;
    private FieldNameMapper fieldNameMapper;

    // Configuration
    private int maxAttempts = 5;

    /**
     * True only for the JSONObject constructors unless changed through setSkipValidation. It is
     * copied to the processor at every convertToJson.
     */
    private boolean skipValidation = false;
    /**
     * Set only by the JSONObject constructor. It selects the prompt template and how many
     * arguments it takes.
     */
    private boolean criteriaOnly = false;

    /**
     * Constructor that initializes the converter with a module relation JSON string.
     * This constructor has full validation and hydration features.
     *
     * <p><b>Recommended:</b> Use this constructor for full application context with validation.
     *
     * @param moduleRelationJson the module relation JSON string (must be a valid JSON object string)
     * @param zcApplication the ZCApplication instance (required)
     * @throws Exception if initialization fails
     */
    public QueryToJsonConverter(String moduleRelationJson, ZCApplication zcApplication) throws Exception {
        if (zcApplication == null) {
            throw new IllegalArgumentException("ZCApplication is required");
        }
        if (moduleRelationJson == null || moduleRelationJson.trim().isEmpty()) {
            throw new IllegalArgumentException("Module relation JSON is required");
        }

        this.moduleRelationJson = moduleRelationJson;
        this.zcApplication = zcApplication;
        // The LLM request must exist before the QueryProcessor is created from it.
        initializeLLMRequest();
        // Sets fieldNameMapper as a side effect. The mapper stays null, and the raw string goes
        // into the prompt, when the JSON is not an object or normalization fails.
        String normalizedStructure = initializeFieldNameMapperAndGetNormalizedStructure();
        systemPrompt = buildSystemPrompt(normalizedStructure);
        this.queryProcessor = new QueryProcessor(llmRequest, zcApplication, systemPrompt);

        // Needed because normalization may have left the mapper null.
        if (fieldNameMapper != null) {
            queryProcessor.setFieldNameMapper(fieldNameMapper);
        }
    }

    /**
     * Constructor that initializes with an org.json.JSONObject for standalone usage.
     * This is a lightweight constructor with no app metadata requirement and optional criteria-only mode.
     *
     * <p>This constructor:
     * <ul>
     *   <li>Accepts an org.json.JSONObject module relation structure</li>
     *   <li>Does not require ZCApplication or app metadata</li>
     *   <li>Auto-initializes FieldNameMapper</li>
     *   <li>Skips all validation internally</li>
     *   <li>Converts subform → multi_lookup in the prompt structure</li>
     *   <li>Supports both full query format and criteria-only mode</li>
     * </ul>
     *
     * @param moduleRelationJson the module relation structure (org.json.JSONObject)
     * @param criteriaOnly if true, returns criteria only; if false, returns full operation JSON
     * @throws Exception if initialization fails
     */
    public QueryToJsonConverter(JSONObject moduleRelationJson, boolean criteriaOnly) throws Exception {
        // An empty object is rejected as well as null.
        if (moduleRelationJson == null || moduleRelationJson.length() == 0) {
            throw new IllegalArgumentException("Module relation JSON is required");
        }

        this.moduleRelationJson = moduleRelationJson.toString();
        this.zcApplication = null;
        this.skipValidation = true;
        this.criteriaOnly = criteriaOnly;

        // Unlike the string constructor, a normalization failure below is not caught and aborts
        // construction.
        initializeLLMRequest();

        // Auto-initialize FieldNameMapper from module relation
        ModuleRelationConstructor.NormalizedModuleRelation normalizedRelation =
        		ModuleRelationConstructor.getNormalizedModuleRelation(moduleRelationJson);
        fieldNameMapper = normalizedRelation.getFieldNameMapper();
        // Subform types are shown in the prompt as multi_lookup. The replacement matches only the
        // literal text "subform:->".
        String normalizedStructure = normalizedRelation.getNormalizedModuleStructure()
                .replace("subform:->", "multi_lookup:->");

        LOGGER.log(Level.INFO, "Auto-initialized FieldNameMapper from JSONObject module relation");

        // Build system prompt (don't include app link names when no zcApplication is available)
        systemPrompt = buildSystemPromptStandalone(normalizedStructure);

        // Create QueryProcessor in standalone mode
        this.queryProcessor = new QueryProcessor(llmRequest, null, systemPrompt, true);
        // Attached without a null check. convertToJson attaches it again before every query.
        this.queryProcessor.setFieldNameMapper(fieldNameMapper);

        LOGGER.log(Level.INFO, "Initialized lightweight QueryToJsonConverter from JSONObject (validation disabled, criteriaOnly={0})", criteriaOnly);
    }

    /**
     * Constructor that initializes with an org.json.JSONObject for standalone usage.
     * This is the simplified default constructor that always returns full operation format.
     *
     * <p>This constructor delegates to {@link #QueryToJsonConverter(JSONObject, boolean)} with criteriaOnly=false.
     *
     * @param moduleRelationJson the module relation structure (org.json.JSONObject)
     * @throws Exception if initialization fails
     */
    public QueryToJsonConverter(JSONObject moduleRelationJson) throws Exception {
        this(moduleRelationJson, false);
    }

    /**
     * Constructor that initializes with ZC metadata application and a module relation JSON string.
     *
     * @param zcApplication the ZCApplication instance (required)
     * @param moduleRelationJson the module relation JSON string
     * @throws Exception if initialization fails
     * @deprecated Use {@link #QueryToJsonConverter(String, ZCApplication)} instead
     */
    @Deprecated
    public QueryToJsonConverter(ZCApplication zcApplication, String moduleRelationJson) throws Exception {
        // Only swaps the argument order.
        this(moduleRelationJson, zcApplication);
    }

    /**
     * Constructor for ZCView-based query conversion.
     * The module relation is built from the form fields used in the view.
     *
     * @param zcView the ZCView instance containing the view to query
     * @param viewFields the list of view fields (required, must not be empty)
     * @param zcApplication the ZCApplication instance (required for validation and hydration)
     * @throws Exception if initialization fails or required parameters are missing
     */
    public QueryToJsonConverter(ZCView zcView, List<ZCViewField> viewFields, ZCApplication zcApplication) throws Exception {
        if (zcApplication == null) {
            throw new IllegalArgumentException("ZCApplication is required");
        }
        if (zcView == null) {
            throw new IllegalArgumentException("ZCView is required");
        }

        if (viewFields == null || viewFields.isEmpty()) {
            throw new IllegalArgumentException("View fields list is required and cannot be empty");
        }

        this.zcApplication = zcApplication;
        this.zcView = zcView;

        // Build module relation JSON from form fields used in the view
        JSONObject fetchAllModuleRelation = new JSONObject();
        // Fills fetchAllModuleRelation in place from the forms and fields used by the view.
        ModuleRelationConstructor.populateFormFieldsFromView(zcView, fetchAllModuleRelation, false);
        // The raw relation, not the normalized structure, is kept here.
        moduleRelationJson = fetchAllModuleRelation.toString();

        initializeLLMRequest();

        // Initialize FieldNameMapper from the view's module relation
        ModuleRelationConstructor.NormalizedModuleRelation normalizedRelation =
        		ModuleRelationConstructor.getNormalizedModuleRelation(fetchAllModuleRelation);
        fieldNameMapper = normalizedRelation.getFieldNameMapper();
        String normalizedStructure = normalizedRelation.getNormalizedModuleStructure()
                .replace("subform:->", "multi_lookup:->");

        LOGGER.log(Level.INFO, "Auto-initialized FieldNameMapper from ZCView");

        // Uses the app-aware template, so the prompt carries the application link name.
        systemPrompt = buildSystemPrompt(normalizedStructure);
        this.queryProcessor = new QueryProcessor(llmRequest, zcApplication, systemPrompt);
        this.queryProcessor.setFieldNameMapper(fieldNameMapper);
    }

    /**
     * Initialize the LLMRequest with the currently active AI service.
     */
    private void initializeLLMRequest() throws Exception {
        try {
            JSONObject aiConfig = AIConnectionUtil.getActiveAIConfigurations();
            // optInt yields 0 when "activeAIService" is absent, so getInstance then receives 0.
            AIService activeService = AIService.getInstance(aiConfig.optInt("activeAIService"));
            llmRequest = LLMQueryService.getInstance(AgentUtil.getModel(activeService));
            LOGGER.log(Level.INFO, "Initialized LLMRequest with active AI service: {0}", activeService);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to initialize LLMRequest", e);
            // Any failure is rewrapped with its cause kept, so every constructor stops here before
            // a prompt is built.
            throw new Exception("Failed to initialize LLM service: " + e.getMessage(), e);
        }
    }

    /**
     * Initializes FieldNameMapper from module relation and returns normalized structure.
     * Converts "subform" to "multi_lookup" in type strings.
     * Falls back to the original module relation if it is not a JSON object or normalization fails.
     *
     * @return normalized module relation structure
     */
    private String initializeFieldNameMapperAndGetNormalizedStructure() {
    	try {
    			// Only text starting with "{" is parsed. Anything else goes into the prompt
    			// unchanged and no mapper is set.
    			if (moduleRelationJson == null || !moduleRelationJson.trim().startsWith("{")) {
    				return moduleRelationJson;
    			}
    		JSONObject moduleRelation = new JSONObject(moduleRelationJson);
    		ModuleRelationConstructor.NormalizedModuleRelation normalizedRelation =
    				ModuleRelationConstructor.getNormalizedModuleRelation(moduleRelation);
    		fieldNameMapper = normalizedRelation.getFieldNameMapper();
    		LOGGER.log(Level.INFO, "Auto-initialized FieldNameMapper from module relation JSON");

    		return normalizedRelation.getNormalizedModuleStructure()
                    .replace("subform:->", "multi_lookup:->");

        } catch (Exception e) {
            // The raw string is used instead, and fieldNameMapper may remain null.
            LOGGER.log(Level.WARNING, "Failed to auto-initialize FieldNameMapper: " + e.getMessage() + ". Using original module relation.", e);
            return moduleRelationJson;
        }
    }

    /**
     * Builds the system prompt with module relation and application context.
     */
    private String buildSystemPrompt(String moduleRelationJson) {
        try {
            String promptTemplate = AgentUtil.getOptimisedFetchPrompt();
            // Arguments are application link name, relation structure and an empty third value.
            // With no application, the call on zcApplication throws and the standalone template is
            // used.
            return String.format(promptTemplate, zcApplication.getApplicationLinkName(), moduleRelationJson, "");
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error building system prompt, using fallback", e);
            return buildSystemPromptStandalone(moduleRelationJson);
        }
    }

    /**
     * Builds the system prompt for standalone mode (no app link name).
     *
     * @param normalizedStructure the normalized module relation structure
     * @return the system prompt string
     */
    private String buildSystemPromptStandalone(String normalizedStructure) {
        try {
            // The criteria-only template takes only the structure. The full template takes a
            // placeholder "app" link name, the structure and an empty third value.
            String promptTemplate = AgentUtil.getOptimisedFetchPrompt(criteriaOnly);
            // Use a generic "app" link name for standalone mode
            if (criteriaOnly) {
                return String.format(promptTemplate, normalizedStructure);
            } else {
                return String.format(promptTemplate, "app", normalizedStructure, "");
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error building standalone system prompt, using fallback", e);
            // Last-resort prompt used when the template cannot be loaded or needs more arguments
            // than were given.
            return "You are a query converter. Convert natural language to JSON based on this module structure: " + normalizedStructure;
        }
    }

    /**
     * Convert a natural language query to a JSON query.
     * Automatically handles validation based on constructor type:
     * - JSONObject constructor: validation is skipped during processing
     * - String/ZCApplication constructor: full validation is performed
     *
     * @param naturalLanguageQuery the natural language query to convert
     * @return the JSON query as org.json.JSONObject
     * @throws Exception if conversion fails
     */
    public JSONObject convertToJson(String naturalLanguageQuery) throws Exception {
        // Whitespace-only queries are rejected too.
        if (naturalLanguageQuery == null || naturalLanguageQuery.trim().isEmpty()) {
            throw new IllegalArgumentException("Query cannot be null or empty");
        }

        // Sync skipValidation setting to QueryProcessor
        queryProcessor.setSkipValidation(skipValidation);
        // Reattached on each call so a processor replaced by resetConversation gets the mapper as
        // well.
        if (fieldNameMapper != null) {
            queryProcessor.setFieldNameMapper(fieldNameMapper);
        }
        JSONObject resultOptimized = queryProcessor.processQuery(naturalLanguageQuery);
        // The processor returns the optimized format, and callers receive it converted to the
        // legacy format.
        return AgentUtil.convertOptimizedToLegacyFormat(resultOptimized);
    }

    /**
     * Get the conversation history.
     *
     * @return org.json.JSONArray containing all conversation messages
     */
    public JSONArray getConversationHistory() {
        // History belongs to the current processor, which resetConversation replaces.
        return queryProcessor.getFollowUpMessages();
    }

    /**
     * Reset the conversation history and start fresh.
     *
     * @throws Exception if reset fails
     */
    public void resetConversation() throws Exception {
        // History is dropped by replacing the processor. The prompt built at construction is
        // reused.
        String systemPrompt = this.systemPrompt;
        this.queryProcessor = new QueryProcessor(llmRequest, zcApplication, systemPrompt);
        LOGGER.log(Level.INFO, "Conversation reset");
    }

    /**
     * Set the maximum number of correction attempts when query is incorrect.
     *
     * @param maxAttempts maximum number of attempts (must be >= 1)
     * @deprecated The value is only stored and not used during conversion.
     */
    @Deprecated
    public void setMaxAttempts(int maxAttempts) {
        if (maxAttempts < 1) {
            throw new IllegalArgumentException("maxAttempts must be at least 1");
        }
        this.maxAttempts = maxAttempts;
    }

    /**
     * Enable or disable validation during query processing.
     * When skipValidation is true, the QueryProcessor will skip all validation checks.
     * When skipValidation is false, full validation will be performed.
     *
     * <p>Note: Validation is automatically disabled when using the JSONObject constructor.
     * This method allows runtime control of validation behavior.
     *
     * @param skipValidation true to skip validation, false to perform full validation
     */
    public void setSkipValidation(boolean skipValidation) {
        // Takes effect at the next convertToJson, which copies it to the processor.
        this.skipValidation = skipValidation;
    }

    /**
     * Get the current maximum correction attempts.
     *
     * @return max attempts value
     * @deprecated The value is only stored and not used during conversion.
     */
    @Deprecated
    public int getMaxAttempts() {
        return maxAttempts;
    }

    /**
     * Get whether validation is skipped during query processing.
     *
     * @return true if validation is skipped, false if full validation is performed
     */
    public boolean isSkipValidation() {
        return skipValidation;
    }

    /**
     * Get whether the converter is in criteria-only mode.
     * When true, conversions return criteria only (no operation wrapper).
     * When false, conversions return full query operation format with operation name and params.
     * Only applicable when using the JSONObject constructor.
     *
     * @return true if in criteria-only mode, false otherwise
     */
    public boolean isCriteriaOnly() {
        return criteriaOnly;
    }

    /**
     * Get the auto-initialized field name mapper.
     *
     * @return FieldNameMapper instance, or null if not initialized
     */
    public FieldNameMapper getFieldNameMapper() {
        return fieldNameMapper;
    }

    /**
     * Get the ZCApplication instance.
     * Returns null if using the JSONObject constructor (standalone mode).
     *
     * @return zcApplication instance, or null
     */
    public ZCApplication getZcApplication() {
        return zcApplication;
    }

    /**
     * Get the ZCView instance.
     * Returns null if not using the ZCView constructor.
     *
     * @return zcView instance, or null
     */
    public ZCView getZcView() {
    	return zcView;
    }

    /**
     * Get the internal QueryProcessor instance.
     *
     * @return QueryProcessor instance
     */
    public QueryProcessor getQueryProcessor() {
        return queryProcessor;
    }
}
