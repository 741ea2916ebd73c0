package com.zoho.creator.agent;

import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.agent.appgpt.fetchData.JSONValidator2;
import com.zoho.creator.agent.appgpt.fetchData.OptimizedJSONValidator;
import com.zoho.creator.ai.agent.util.FieldNameMapper;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.integ.impl.RecordImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMResponse;
import com.zoho.llm_interface.QueryMode;
import com.zoho.llm_interface.bean.Chat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryProcessor {
    /**
     * This field is static and shared by all instances. Every constructor sets it to 3, so the
     * initial 1 holds only until the first instance is created.
     */
    private static int maxAttempts =1;
    private LLMRequest llmRequest;
    private Chat chat;
    private ZCApplication zcApplication;
    private static final Logger LOGGER = Logger.getLogger(QueryProcessor.class.getName());
    private SearchCriteria searchCriteria;
    private String module;
    private boolean showPIIData = false;
    /**
     * The limit applies only to the fields selected by record queries. Values of 0 or below mean
     * no limit. fillFields still aims for a total of 10 fields when this is not positive.
     */
    private int maxFields = 0; // No limit by default
    /**
     * This list grows across processQuery calls on the same instance. It holds every user query
     * and every assistant reply as role/content objects.
     */
    private List<JSONObject> followupMessages = new ArrayList<>();
    /**
     * While this is null, module and field names in the generated query are used as written.
     */
    private FieldNameMapper fieldNameMapper; // Optional field name mapper for normalized/link name mapping
    /**
     * Gets the ZCApplication instance.
     *
     * @return The ZCApplication instance.
     */
    public ZCApplication getZcApplication() {
        return zcApplication;
    }
    /**
     * Constructor to initialize the Query Processor instance.
     *
     * @param llmRequest  The LLM request instance.
     * @param zcApplication The ZCApplication instance.
     * @throws Exception If initialization fails.
     */
    public QueryProcessor(LLMRequest llmRequest, ZCApplication zcApplication) throws Exception {
        this.llmRequest = llmRequest;
        this.chat = Chat.getInstance(llmRequest);

        this.zcApplication = zcApplication;
        this.searchCriteria = new SearchCriteria();
        maxAttempts =3;

    }

    /**
     * Constructor to initialize the Query Processor instance with a seed system prompt.
     *
     * @param llmRequest  The LLM request instance.
     * @param zcApplication The ZCApplication instance.
     * @param systemPrompt The system prompt to seed the conversation.
     * @throws Exception If initialization fails.
     */
    public QueryProcessor(LLMRequest llmRequest, ZCApplication zcApplication, String systemPrompt) throws Exception {
        this.llmRequest = llmRequest;
        this.chat = Chat.getInstance(llmRequest);

        // A null or blank prompt is not added to the chat.
        if (systemPrompt != null && !systemPrompt.trim().isEmpty()) {
            this.chat.addMessage(Chat.ROLE.SYSTEM, systemPrompt);
        }

        this.zcApplication = zcApplication;
        this.searchCriteria = new SearchCriteria();
        maxAttempts = 3;
    }
    public QueryProcessor(LLMRequest llmRequest, ZCApplication zcApplication, boolean skipValidation) throws Exception {
        this.llmRequest = llmRequest;
        this.chat = Chat.getInstance(llmRequest);

        this.zcApplication = zcApplication;
        this.skipValidation = skipValidation;
        this.searchCriteria = new SearchCriteria();
        maxAttempts = 3;

    }

    /**
     * Constructor to initialize the Query Processor instance with a seed system prompt.
     *
     * @param llmRequest  The LLM request instance.
     * @param zcApplication The ZCApplication instance.
     * @param systemPrompt The system prompt to seed the conversation.
     * @param skipValidation Flag to skip JSON validation.
     * @throws Exception If initialization fails.
     */
    public QueryProcessor(LLMRequest llmRequest, ZCApplication zcApplication, String systemPrompt, boolean skipValidation) throws Exception {
        this.llmRequest = llmRequest;
        this.chat = Chat.getInstance(llmRequest);

        if (systemPrompt != null && !systemPrompt.trim().isEmpty()) {
            this.chat.addMessage(Chat.ROLE.SYSTEM, systemPrompt);
        }

        this.zcApplication = zcApplication;
        this.skipValidation = skipValidation;
        this.searchCriteria = new SearchCriteria();
        maxAttempts =3;
    }
    /**
     * These fields are declared below the constructors, but Java runs field initializers before
     * any constructor body. A skipValidation value set by a constructor is therefore not reset to
     * false.
     */
    private boolean resolveLookupFields = false;
    private boolean skipValidation = false;
    private boolean fillFields = false; // Flag to enable filling additional fields from complete views

    /**
     * Sets the maximum number of fields to include in the response.
     * Only applies to non-aggregate queries.
     *
     * @param maxFields Maximum number of fields (0 = no limit)
     */
    public void setMaxFields(int maxFields) {
        // A negative value behaves like 0, both for truncation and for the fillFields target.
        this.maxFields = maxFields;
    }

    /**
     * Gets whether to fill additional fields from complete views.
     *
     * @return true if additional fields should be filled, false otherwise
     */
    public boolean isFillFields() {
        return fillFields;
    }

    /**
     * Sets whether to fill additional fields from complete views.
     * When enabled, fields found in the complete views are added to the requested
     * fields of a record query, up to the field limit.
     *
     * @param fillFields true to fill additional fields, false to use only requested fields
     */
    public void setFillFields(boolean fillFields) {
        this.fillFields = fillFields;
    }

    /**
     * Gets whether JSON validation is skipped.
     *
     * @return true if JSON validation is skipped, false otherwise
     */
    public boolean isSkipValidation() {
        return skipValidation;
    }


    public void setSkipValidation(boolean skipValidation) {
        this.skipValidation = skipValidation;
    }
    /**
     * Gets whether PII data should be displayed.
     *
     * @return true if PII data is shown, false otherwise.
     */
    public boolean isShowPIIData() {
        return showPIIData;
    }

    /**
     * Sets whether PII data should be displayed.
     *
     * @param showPIIData true to show PII data, false otherwise.
     */
    public void setShowPIIData(boolean showPIIData) {
        this.showPIIData = showPIIData;
    }

    /**
     * Gets the field name mapper used for normalized/link name mapping.
     *
     * @return The FieldNameMapper instance, or null if not set.
     */
    public FieldNameMapper getFieldNameMapper() {
        return fieldNameMapper;
    }

    /**
     * Sets the field name mapper for normalizing/denormalizing field and module names.
     * When set, QueryProcessor will denormalize query JSON before processing.
     *
     * @param fieldNameMapper The FieldNameMapper instance
     */
    public void setFieldNameMapper(FieldNameMapper fieldNameMapper) {
        this.fieldNameMapper = fieldNameMapper;
    }

    /**
     * Flag to enable/disable the improved validation flow.
     * When true, uses the comprehensive flow that validates SELECT + CRITERIA fields together.
     * When false, uses the original flow for backward compatibility.
     */
    private boolean useImprovedFlow = true;

    /**
     * Flag to enable/disable smart view selection.
     */
    private boolean useSmartViewSelection = false;

    /**
     * Enables or disables the improved validation flow.
     *
     * @param useImprovedFlow true to use improved flow, false for original flow
     */
    public void setUseImprovedFlow(boolean useImprovedFlow) {
        // Besides view validation in generateResponseV2, this flag switches per-criterion
        // permission checks. When it is false, every filter leaf runs getViewCriteria again and
        // adds the criteria of its views.
        this.useImprovedFlow = useImprovedFlow;
    }

    /**
     * Returns whether the improved flow is enabled.
     *
     * @return true if improved flow is enabled, false otherwise
     */
    public boolean isUseImprovedFlow() {
        return useImprovedFlow;
    }

    /**
     * Gets whether smart view selection is enabled.
     *
     * @return true if smart view selection is enabled, false otherwise
     */
    public boolean isUseSmartViewSelection() {
        return useSmartViewSelection;
    }

    /**
     * Enables or disables smart view selection.
     *
     * @param useSmartViewSelection true to enable smart view selection, false otherwise
     */
    public void setUseSmartViewSelection(boolean useSmartViewSelection) {
        this.useSmartViewSelection = useSmartViewSelection;
    }

    /**
     * Selects a view using smart selection logic.
     * Returns view selection information if user selection is needed, otherwise returns the selected view ID.
     *
     * @param criteriaValidationResult The validation result from getViewCriteria
     * @param formId The form ID
     * @param formLinkName The form link name
     * @return ViewSelectionResult containing selection information
     */
    public ViewSelectionResult getSmartViewSelection(
            CriteriaValidationResult criteriaValidationResult,
            Long formId,
            String formLinkName) {

        try {
            // Check if there are any complete views
            if (!criteriaValidationResult.hasCompleteViews()) {
                // When only partial views matched, no view is ever selected automatically.
                LOGGER.log(Level.INFO, "Smart view selection: No complete views found for {0}", formLinkName);
                return ViewSelectionResult.noEligibleViews(formLinkName);
            }

            int completeViewCount = criteriaValidationResult.getCompleteViewCount();
            List<CriteriaValidationResult.ViewMetadata> completeViews = criteriaValidationResult.getCompleteViewMetadataList();

            // If there's an unrestricted view, use it automatically
            if (criteriaValidationResult.hasUnrestrictedCompleteView()) {
                Long unrestrictedViewId = criteriaValidationResult.getFirstUnrestrictedCompleteViewId();
                CriteriaValidationResult.ViewMetadata metadata = criteriaValidationResult.getViewMetadata(unrestrictedViewId);
                LOGGER.log(Level.INFO, "Smart view selection: Using unrestricted view {0} for {1}",
                    new Object[]{metadata.getLinkName(), formLinkName});
                return ViewSelectionResult.viewSelected(unrestrictedViewId, metadata.getLinkName(), formLinkName);
            }

            // If only one complete view, use it automatically
            if (completeViewCount == 1) {
                CriteriaValidationResult.ViewMetadata metadata = completeViews.get(0);
                LOGGER.log(Level.INFO, "Smart view selection: Only one complete view {0} for {1}",
                    new Object[]{metadata.getLinkName(), formLinkName});
                return ViewSelectionResult.viewSelected(metadata.getViewId(), metadata.getLinkName(), formLinkName);
            }

            // Multiple complete views, no unrestricted view - need user selection
            LOGGER.log(Level.INFO, "Smart view selection: {0} complete views for {1}, needs user selection",
                new Object[]{completeViewCount, formLinkName});
            return ViewSelectionResult.needsUserSelection(completeViews, formLinkName);

        } catch (Exception e) {
            // The list is fetched again outside the try. If that call throws as well, the
            // exception leaves this method.
            LOGGER.log(Level.WARNING, "Error in smart view selection: " + e.getMessage(), e);
            // On error, fall back to needing user selection
            return ViewSelectionResult.needsUserSelection(
                criteriaValidationResult.getCompleteViewMetadataList(),
                formLinkName
            );
        }
    }

    /**
     * Extracts criteria fields from criteria JSON and adds them to allFields array.
     * Used to combine SELECT fields and CRITERIA fields for validation.
     *
     * @param criteria The criteria JSON
     * @param criteriaFields The array to add criteria fields to
     */
    private void extractCriteriaFields(JSONObject criteria, JSONArray criteriaFields) {
        if (criteria == null) {
            return;
        }

        // Handle conditions in criteria
        if (criteria.has("conditions")) {
            JSONArray conditions = criteria.getJSONArray("conditions");
            for (int i = 0; i < conditions.length(); i++) {
                extractCriteriaFields(conditions.getJSONObject(i), criteriaFields);
            }
        }

        // Handle field in criteria
        if (criteria.has("field")) {
            JSONObject field = criteria.getJSONObject("field");
            // Create a copy of the field to avoid modifying the original
            JSONObject fieldCopy = new JSONObject(field.toString());
            // Mark it as required for validation purposes
            fieldCopy.put("required", true);
            // Mark it as a criteria field for the validator
            fieldCopy.put("isCriteriaField", true);
            // Nested conditions are added before this object's own field. A field used in two
            // conditions is added twice.
            criteriaFields.put(fieldCopy);
        }
    }

    /**
     * Processes a query by sending it to the LLM and validating the generated query JSON.
     *
     * @param query The input query to be processed.
     * @return A JSONObject containing the query result or the error response.
     */
    public JSONObject processQuery(String query) throws Exception {

        // The query goes both to the live chat and to the follow-up history that
        // getFollowUpMessages returns.
        chat.addMessage(Chat.ROLE.USER, query);
        followupMessages.add(createMessage("user", query));
        JSONObject queryJson = new JSONObject();

        int attempts = 0;
        int invalidJsonAttempts = 0;
        final int MAX_INVALID_JSON_ATTEMPTS = 3;

        JSONValidator2 jsonValidator = new JSONValidator2(zcApplication);
        OptimizedJSONValidator optimizedValidator = new OptimizedJSONValidator(zcApplication);

        jsonValidator.setQuery(query);
        optimizedValidator.setQuery(query);

        // jsonErrors starts empty, so the first pass sends only the user query.
        JSONArray jsonErrors = new JSONArray();
        boolean isOptimizedFormat = false;
        String unSanitizedQueryJson;
        // Each pass sends the chat once. attempts grows on every pass, whether the reply could not
        // be parsed or was parsed and validated. The loop stops when a pass leaves jsonErrors
        // empty or when attempts reaches maxAttempts. With maxAttempts at 3, three unparseable
        // replies in a row return the error object built after the invalid-JSON branch. An
        // unparseable reply, then one that fails validation, then another unparseable one also end
        // with attempts at 3, but they lead to the exception after the loop. The parseable reply
        // in between reset invalidJsonAttempts to 0.
        do {
            if (jsonErrors.length() > 0) {
                StringBuilder errorMessage = new StringBuilder("The JSON has the following errors:\n");
                // Only the first error is sent back to the model on each retry, even when the
                // validator returned several. The others stay in jsonErrors and in the log.
                for (int i = 0; i < Math.min(1, jsonErrors.length()); i++) {
                    errorMessage.append("- ").append(jsonErrors.getString(i)).append("\n");
                }

                chat.addMessage(Chat.ROLE.USER, errorMessage.toString().trim());
            }

            // Use CHAT mode for query generation to get JSON response
            chat.setQueryMode(QueryMode.CHAT);
            LLMResponse llmResponse = llmRequest.send(chat);

                String response = llmResponse.getContent();

                // Extract content from {"content": "..."} structure
                String output;
                // The reply is unwrapped from {"content": ...} when that shape is present. A reply
                // that is not JSON, or has no "content" key, is used whole.
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    output = jsonResponse.getString("content");
                } catch (Exception e) {
                    // If parsing fails, use response as-is
                    output = response;
                }

                // Every reply goes into the chat, including ones that fail, so the next attempt
                // sees its previous output together with the error.
                chat.addMessage(Chat.ROLE.ASSISTANT, output);
                followupMessages.add(createMessage("assistant", output));
                unSanitizedQueryJson = output;

                // Try to extract JSON from markdown code block
                int startIndex = output.lastIndexOf("```json");
                // The search for the closing fence starts inside the opening marker, at its "n",
                // so only a fence after the marker can match. lastIndexOf picks the last json
                // block when the reply holds more than one. Example:
                // "text```json\n{\"result\":{}}\n```" yields {"result":{}} after the trim.
                int endIndex = output.indexOf("```", startIndex + 6);

                // A reply with no json fence, or with an opening fence that is never closed, is
                // parsed whole.
                if (startIndex != -1 && endIndex != -1) {
                    output = output.substring(startIndex + 7, endIndex).trim(); // Extract JSON
                }
                try {
                    // A parse failure here, or a "result" that is not a JSON object, goes to the
                    // catch below and counts as an invalid-JSON attempt. A reply that parses but
                    // has no "result" key ends the method at once with a clarification object.
                    // That reply is neither retried nor validated.
                    JSONObject responseJson = new JSONObject(output);
                // Check if result is missing (for unparseable queries)
                if (!responseJson.has("result")) {
                    // Return clarification format, not "null" string
                    JSONObject clarification = new JSONObject();
                    // Check for "clarification" or "msg" field
                    if (responseJson.has("clarification")) {
                        clarification.put("message", responseJson.getString("clarification"));
                    } else if (responseJson.has("msg")) {
                        clarification.put("message", responseJson.getString("msg"));
                    } else {
                        // If neither is present, include the whole response for debugging
                        clarification.put("message", "Unable to process query: " + responseJson.toString());
                    }
                    if (responseJson.has("hints")) {
                        clarification.put("hints", responseJson.getJSONArray("hints"));
                    }
                    followupMessages.add(createMessage("assistant", responseJson.toString()));
                    return clarification;
                }
                queryJson = responseJson.getJSONObject("result");

                // Convert referenced_field/ref to related_by format for backward compatibility
                convertReferencedFieldToRelatedBy(queryJson);

                // CRITICAL: Denormalize query JSON if fieldNameMapper is available
                // This converts normalized names back to link names for processing
                if (fieldNameMapper != null) {
                    // This must stay after convertReferencedFieldToRelatedBy. That step writes the
                    // normalized ref module name into field_module and keeps the lookup name and
                    // base module as given in related_by. Denormalization then turns all of them
                    // into link names in a single pass.
                    queryJson = denormalizeQueryJson(queryJson);
                    LOGGER.log(Level.FINE, "Denormalized query JSON: {0}", queryJson);
                }

                    // Detect format: check for optimized format indicators
                    isOptimizedFormat = isOptimizedFormat(queryJson);

                    // Valid JSON received - reset invalid JSON counter
                    invalidJsonAttempts = 0;
                } catch (Exception e) {
                    // LLM returned invalid JSON
                    invalidJsonAttempts++;
                    LOGGER.log(Level.WARNING, "Invalid JSON format attempt {0}/{1}: {2}",
                        new Object[]{invalidJsonAttempts, MAX_INVALID_JSON_ATTEMPTS, e.getMessage()});

                    if (invalidJsonAttempts >= MAX_INVALID_JSON_ATTEMPTS) {
                        JSONObject errorResponse = new JSONObject();
                        errorResponse.put("message", "Failed to generate valid JSON after " + invalidJsonAttempts + " attempts. The query may be too complex or ambiguous. Please try rephrasing your request.");
                        return errorResponse;
                    }

                    // Ask to resend in correct format
                    jsonErrors = new JSONArray().put("Invalid JSON format. Please return the output in JSON format only.");
                    // Invalid replies and failed validations share one attempt budget. With a
                    // larger maxAttempts, invalidJsonAttempts, not attempts, ends a run of
                    // unparseable replies.
                    attempts++;
                    continue;
                }

                // Run validation on generated query only if validation is enabled
                if (skipValidation) {
                    // Skip validation and return the query
                    return queryJson;
                } else {
                    // Reaching this point means validation is on. With skipValidation, the first
                    // parseable result is returned above in its own format: it is not converted to
                    // legacy form and gets no final follow-up entry.
                    LOGGER.log(Level.SEVERE, "\n-----------------GeneratedJson-----------------\n{0}\n-----------------GeneratedJson-----------------\n",
                            new Object[]{queryJson});

                    // Use appropriate validator based on format
                    if (isOptimizedFormat) {
                        // The validator is chosen again for each reply, because the model may
                        // switch formats between attempts.
                        jsonErrors = optimizedValidator.validateOptimizedJson(queryJson);
                        LOGGER.log(Level.SEVERE, "\n-----------------Using Optimized Validator-----------------\n");
                    } else {
                        jsonErrors = jsonValidator.validateJson(queryJson);
                        LOGGER.log(Level.SEVERE, "\n-----------------Using Legacy Validator-----------------\n");
                    }

                    LOGGER.log(Level.SEVERE, "\n-----------------Json error-----------------\n{0}\n-----------------Json error-----------------\n",
                            new Object[]{jsonErrors});

                    attempts++;

                }
        } while (jsonErrors.length() > 0 && attempts < maxAttempts);

        LOGGER.log(Level.SEVERE, "\n-----------------FinalJson-----------------\n{0}\n-----------------FinalJson-----------------\n",
                new Object[]{queryJson});

        if (jsonErrors.length() > 0) {
            // The loop ends with errors only once attempts has reached maxAttempts, so the count
            // in this message matches the attempts made.
            throw new Exception("Validation failed after " + maxAttempts + " attempts: " + jsonErrors.toString());
        }

        // Convert optimized format to legacy format if needed for backward compatibility
        if (isOptimizedFormat) {
            // Conversion runs only after validation passed. The format detected for the last reply
            // decides whether it runs.
            queryJson = optimizedValidator.convertToLegacyFormat(queryJson);
            LOGGER.log(Level.SEVERE, "\n-----------------Converted to Legacy Format-----------------\n{0}\n-----------------Converted to Legacy Format-----------------\n",
                    new Object[]{queryJson});
        }

        // The raw reply of the accepted attempt is appended again here, after the copy already
        // added inside the loop.
        followupMessages.add(createMessage("assistant", unSanitizedQueryJson.toString()));
        return queryJson;
    }

    /**
     * Creates a JSON message object with role and content.
     *
     * @param role    The role of the message sender.
     * @param content The content of the message.
     * @return A JSONObject representing the message.
     */
    private JSONObject createMessage(String role, String content) {
        JSONObject message = new JSONObject();
        message.put("role", role);
        message.put("content", content);
        return message;
    }

    /**
     * Denormalizes query JSON by converting normalized names back to link names.
     * This ensures the query processing logic works with actual link names.
     * <p>
     * This method recursively processes:
     * - Module names (base_module, module)
     * - Field names in fields arrays
     * - Field names in criteria
     * - Field modules in field arrays
     * - Related modules in nested structures
     *
     * @param queryJson The query JSON with normalized names.
     * @return The denormalized query JSON with link names.
     */
    private JSONObject denormalizeQueryJson(JSONObject queryJson) {
        try {
            // Work on a copy to avoid modifying the original
            JSONObject denormalized = new JSONObject(queryJson.toString());

            // Get the module name for field denormalization context
            String moduleKey = denormalized.has("base_module") ? "base_module" : "module";
            // "base_module" wins over "module" when both exist. Field names are resolved against
            // this one module unless a field carries its own field_module.
            String moduleLinkName = null;

            // Denormalize base module
            if (denormalized.has(moduleKey)) {
                String normalizedModule = denormalized.getString(moduleKey);
                try {
                    // Unknown names throw IllegalArgumentException. The name is then kept as given
                    // and still used as context for the fields.
                    moduleLinkName = fieldNameMapper.getModuleLinkName(normalizedModule);
                    denormalized.put(moduleKey, moduleLinkName);
                    LOGGER.log(Level.FINE, "Denormalized module: {0} -> {1}",
                            new Object[]{normalizedModule, moduleLinkName});
                } catch (IllegalArgumentException e) {
                    LOGGER.log(Level.WARNING, "Could not denormalize module: {0}, keeping original",
                            normalizedModule);
                    moduleLinkName = normalizedModule;
                }
            }

            // Without any module key, the input object itself is returned, not the copy.
            if (moduleLinkName == null || moduleLinkName.isEmpty()) {
                LOGGER.log(Level.WARNING, "No module available for field denormalization, returning original query");
                return queryJson;
            }

            // Denormalize fields array
            if (denormalized.has("fields")) {
                JSONArray fields = denormalized.getJSONArray("fields");
                JSONArray denormalizedFields = denormalizeFieldsArray(fields, moduleLinkName);
                denormalized.put("fields", denormalizedFields);
            }

            // Denormalize aggregate_fields array
            if (denormalized.has("aggregate_fields")) {
                JSONArray aggregateFields = denormalized.getJSONArray("aggregate_fields");
                JSONArray denormalizedAggFields = denormalizeFieldsArray(aggregateFields, moduleLinkName);
                denormalized.put("aggregate_fields", denormalizedAggFields);
            }

            // Denormalize aggregate array (new structure)
            if (denormalized.has("aggregate")) {
                JSONArray aggregate = denormalized.getJSONArray("aggregate");
                JSONArray denormalizedAggregate = denormalizeFieldsArray(aggregate, moduleLinkName);
                denormalized.put("aggregate", denormalizedAggregate);
            }

            // Denormalize criteria
            if (denormalized.has("criteria") && !denormalized.isNull("criteria")) {
                // A criteria given as a string is passed to the mapper whole. aggregate_criteria
                // and having are handled only as objects, so strings there stay unchanged.
                Object criteriaObj = denormalized.get("criteria");
                if (criteriaObj instanceof JSONObject) {
                    JSONObject criteria = (JSONObject) criteriaObj;
                    JSONObject denormalizedCriteria = denormalizeCriteriaObject(criteria, moduleLinkName);
                    denormalized.put("criteria", denormalizedCriteria);
                } else if (criteriaObj instanceof String) {
                    String criteriaStr = (String) criteriaObj;
                    String denormalizedCriteria = fieldNameMapper.denormalizeCriteria(
                            moduleLinkName, criteriaStr);
                    denormalized.put("criteria", denormalizedCriteria);
                }
            }

            // Denormalize aggregate_criteria
            if (denormalized.has("aggregate_criteria") && !denormalized.isNull("aggregate_criteria")) {
                Object criteriaObj = denormalized.get("aggregate_criteria");
                if (criteriaObj instanceof JSONObject) {
                    JSONObject criteria = (JSONObject) criteriaObj;
                    JSONObject denormalizedCriteria = denormalizeCriteriaObject(criteria, moduleLinkName);
                    denormalized.put("aggregate_criteria", denormalizedCriteria);
                }
            }

            // Denormalize having criteria (same structure as criteria)
            if (denormalized.has("having") && !denormalized.isNull("having")) {
                Object havingObj = denormalized.get("having");
                if (havingObj instanceof JSONObject) {
                    JSONObject having = (JSONObject) havingObj;
                    JSONObject denormalizedHaving = denormalizeCriteriaObject(having, moduleLinkName);
                    denormalized.put("having", denormalizedHaving);
                }
            }

            return denormalized;

        } catch (Exception e) {
            // On any other failure, all work done so far on the copy is discarded and the input is
            // returned as it was.
            LOGGER.log(Level.WARNING, "Error denormalizing query JSON: " + e.getMessage(), e);
            // Return original on error
            return queryJson;
        }
    }

    /**
     * Denormalizes a JSON array of fields, converting normalized names to link names.
     *
     * @param fields        The fields array to denormalize.
     * @param moduleLinkName The module link name for field context.
     * @return The denormalized fields array.
     */
    private JSONArray denormalizeFieldsArray(JSONArray fields, String moduleLinkName) {
        JSONArray denormalized = new JSONArray();
        for (int i = 0; i < fields.length(); i++) {
            // Entries that are neither JSON objects nor strings are not copied into the result.
            Object fieldObj = fields.get(i);
            try {
                if (fieldObj instanceof JSONObject) {
                    // Field is a JSON object with metadata
                    JSONObject field = (JSONObject) fieldObj;
                    JSONObject denormalizedField = denormalizeFieldObject(field, moduleLinkName);
                    denormalized.put(denormalizedField);
                } else if (fieldObj instanceof String) {
                    // Field is just a name string
                    String normalizedField = (String) fieldObj;
                    try {
                        String fieldLinkName = fieldNameMapper.getLinkName(moduleLinkName, normalizedField);
                        denormalized.put(fieldLinkName);
                    } catch (IllegalArgumentException e) {
                        // Field doesn't exist, keep as-is
                        LOGGER.log(Level.FINE, "Could not denormalize field: {0}, keeping original",
                                normalizedField);
                        denormalized.put(normalizedField);
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.FINE, "Error processing field at index {0}: {1}",
                        new Object[]{i, e.getMessage()});
                denormalized.put(fieldObj);
            }
        }
        return denormalized;
    }

    /**
     * Converts referenced_field and ref to related_by format for backward compatibility.
     * This ensures existing query processing logic continues to work.
     * <p>
     * Converts:
     *   LEGACY: {"name": "make", "field_module": "fleet", "referenced_field": {...}}
     *   OPTIMIZED: {"name": "make", "field_module": "fleet", "ref": "Car_Make"}
     * To:
     *   LEGACY: {"name": "make", "field_module": "fleet", "related_by": {...}}
     *   OPTIMIZED: {"name": "Car_Make", "field_module": "fleet_list", "related_by": {...}}
     *
     * @param queryJson The query JSON to convert
     */
    private void convertReferencedFieldToRelatedBy(JSONObject queryJson) {
        try {
            // Get base module
            String baseModule = queryJson.optString("module", queryJson.optString("base_module", null));

            // Process fields array
            if (queryJson.has("fields")) {
                JSONArray fields = queryJson.getJSONArray("fields");
                for (int i = 0; i < fields.length(); i++) {
                    Object fieldObj = fields.get(i);
                    if (fieldObj instanceof JSONObject) {
                        JSONObject field = (JSONObject) fieldObj;

                        // Handle optimized format: ref -> related_by (for backward compatibility)
                        convertOptimizedRefToRelatedBy(field, baseModule);

                        // Convert referenced_field to related_by
                        JSONValidator2.convertJson(field);
                    }
                }
            }

            // Process aggregate_fields array
            if (queryJson.has("aggregate_fields")) {
                JSONArray aggregateFields = queryJson.getJSONArray("aggregate_fields");
                for (int i = 0; i < aggregateFields.length(); i++) {
                    Object fieldObj = aggregateFields.get(i);
                    if (fieldObj instanceof JSONObject) {
                        JSONObject field = (JSONObject) fieldObj;

                        // Handle optimized format: ref -> related_by
                        convertOptimizedRefToRelatedBy(field, baseModule);

                        // Convert referenced_field to related_by
                        JSONValidator2.convertJson(field);
                    }
                }
            }

            // Process aggregate array (new structure)
            if (queryJson.has("aggregate")) {
                JSONArray aggregate = queryJson.getJSONArray("aggregate");
                for (int i = 0; i < aggregate.length(); i++) {
                    Object fieldObj = aggregate.get(i);
                    if (fieldObj instanceof JSONObject) {
                        JSONObject field = (JSONObject) fieldObj;

                        // Handle optimized format: ref -> related_by
                        convertOptimizedRefToRelatedBy(field, baseModule);

                        // Convert referenced_field to related_by
                        JSONValidator2.convertJson(field);
                    }
                }
            }

            // Process criteria
            if (queryJson.has("criteria") && !queryJson.isNull("criteria")) {
                Object criteriaObj = queryJson.get("criteria");
                if (criteriaObj instanceof JSONObject) {
                    convertCriteriaReferencedFields((JSONObject) criteriaObj, baseModule);
                }
            }

            // Process aggregate_criteria
            if (queryJson.has("aggregate_criteria") && !queryJson.isNull("aggregate_criteria")) {
                Object criteriaObj = queryJson.get("aggregate_criteria");
                if (criteriaObj instanceof JSONObject) {
                    convertCriteriaReferencedFields((JSONObject) criteriaObj, baseModule);
                }
            }

            // Process having criteria
            if (queryJson.has("having") && !queryJson.isNull("having")) {
                Object havingObj = queryJson.get("having");
                if (havingObj instanceof JSONObject) {
                    convertCriteriaReferencedFields((JSONObject) havingObj, baseModule);
                }
            }
            LOGGER.log(Level.FINE, "Converted referenced_field/ref to related_by format");
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error converting referenced_field/ref to related_by: " + e.getMessage(), e);
        }
    }

    /**
     * Converts optimized ref to related_by format for backward compatibility.
     * <p>
     * Example:
     *   {"name": "make", "field_module": "fleet", "ref": "Car_Make"}
     * becomes:
     *   {"name": "Car_Make", "field_module": "<ref_form_module>", "related_by": {"name": "make", "field_module": "fleet"}}
     * <p>
     * The related_by field_module is the base module as given, i.e. the module that contains the lookup field.
     * The conversion only happens when the named field is a lookup field with a referenced form.
     *
     * @param field The field JSON object
     * @param baseModule The base module name (normalized or link name)
     */
    private void convertOptimizedRefToRelatedBy(JSONObject field, String baseModule) {
        // Fields without "ref" are untouched. So are all fields when the query has neither
        // "module" nor "base_module", because baseModule is then null.
        if (field.has("ref") && baseModule != null) {
            try {
                String refFieldName = field.getString("ref");
                String lookupFieldName = field.getString("name");

                // baseModule can be either normalized or link name, so we need to resolve it
                String resolvedBaseModule = baseModule;
                String resolvedLookupName = lookupFieldName;

                if (fieldNameMapper != null) {
                    try {
                        // Resolve base module to link name (handles both normalized and link names)
                        resolvedBaseModule = fieldNameMapper.getModuleLinkName(baseModule);
                    } catch (IllegalArgumentException e) {
                        // If we can't resolve, use as-is (might already be link name)
                        LOGGER.log(Level.FINE, "Could not resolve base module: {0}, using as-is", baseModule);
                    }

                    try {
                        // Resolve lookup field name (can be normalized or link name)
                        resolvedLookupName = fieldNameMapper.getLinkName(resolvedBaseModule, lookupFieldName);
                    } catch (IllegalArgumentException e) {
                        // If we can't resolve, use as-is (might already be link name)
                        LOGGER.log(Level.FINE, "Could not resolve lookup field: {0}, using as-is", lookupFieldName);
                    }
                }

                // Get the base form and lookup field to find the ref form
                ZCForm baseForm = zcApplication.getForm(resolvedBaseModule);
                // The form and field are looked up by resolved link names. A lookup failure is
                // caught below at FINE level, and the field then stays as it was.
                ZCFormField lookupField = baseForm.getFormField(resolvedLookupName);

                // A field that is not a lookup, or whose referenced form is unknown, is left
                // unchanged and keeps its "ref" key.
                if (lookupField != null && lookupField.isLookupField()) {
                    // Get the ref form
                    ZCForm refForm = lookupField.getRefForm();
                    if (refForm != null) {
                        String refFormModule = refForm.getLinkName();

                        // Normalized ref module name
                        String normalizedRefFormModule = refFormModule;
                        if (fieldNameMapper != null) {
                            String normalized = fieldNameMapper.getNormalizedModuleName(refFormModule);
                            if (normalized != null) {
                                normalizedRefFormModule = normalized;
                            }
                        }

                        // related_by points at the lookup field in the module that contains it (baseModule as given)
                        JSONObject relatedBy = new JSONObject();
                        relatedBy.put("name", lookupFieldName);
                        relatedBy.put("field_module", baseModule);

                        // The field now names the field on the referenced form, and the lookup
                        // moves into related_by. related_by keeps the lookup name and base module
                        // exactly as given, without resolving them. field_module gets the
                        // normalized ref module name when the mapper has one, so the later
                        // denormalization maps all three back to link names.
                        field.put("name", refFieldName);
                        field.put("field_module", normalizedRefFormModule);
                        field.put("related_by", relatedBy);
                        field.remove("ref");

                        LOGGER.log(Level.FINE, "Converted optimized ref to related_by: {0}.{1} -> {2}",
                                new Object[]{lookupFieldName, refFieldName, field.toString()});
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.FINE, "Error converting optimized ref to related_by: " + e.getMessage(), e);
                // Continue processing - this is not critical
            }
        }
    }

    /**
     * Recursively converts optimized ref to related_by in criteria JSON structures.
     *
     * @param criteria The criteria JSON object
     * @param baseModule The base module name
     */
    private void convertCriteriaReferencedFields(JSONObject criteria, String baseModule) {
        try {
            // Handle conds/conditions array
            String condsKey = criteria.has("conds") ? "conds" : "conditions";
            if (criteria.has(condsKey)) {
                JSONArray conditions = criteria.getJSONArray(condsKey);
                for (int i = 0; i < conditions.length(); i++) {
                    JSONObject cond = conditions.getJSONObject(i);
                    // An entry counts as a group if it has any of these keys. Otherwise it is a
                    // leaf, and only its "field" object is converted.
                    if (cond.has("operator") || cond.has("condition_operator") ||
                            cond.has("conds") || cond.has("conditions") || cond.has("logic")) {
                        // Nested condition - recurse
                        convertCriteriaReferencedFields(cond, baseModule);
                    } else {
                        // Leaf condition with field
                        if (cond.has("field")) {
                            Object fieldObj = cond.get("field");
                            if (fieldObj instanceof JSONObject) {
                                JSONObject field = (JSONObject) fieldObj;
                                convertOptimizedRefToRelatedBy(field, baseModule);
                                JSONValidator2.convertJson(field); // Also handle legacy format
                            }
                        }
                    }
                }
            }

            // Handle direct field (legacy format)
            if (criteria.has("field")) {
                // A leaf condition that carries "operator" is treated as a group by the check
                // above and recursed into. It ends up here, so its field is still converted.
                Object fieldObj = criteria.get("field");
                if (fieldObj instanceof JSONObject) {
                    JSONObject field = (JSONObject) fieldObj;
                    convertOptimizedRefToRelatedBy(field, baseModule);
                    JSONValidator2.convertJson(field);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.FINE, "Error converting criteria referenced fields: " + e.getMessage(), e);
            // Continue processing
        }
    }

    /**
     * Denormalizes a JSON field object, converting normalized field names to link names.
     *
     * @param field        The field object to denormalize.
     * @param moduleLinkName The module link name for field context.
     * @return The denormalized field object.
     */
    private JSONObject denormalizeFieldObject(JSONObject field, String moduleLinkName) {
        JSONObject denormalized = new JSONObject(field.toString());
        try {
            String fieldModuleForLookup = moduleLinkName; // Default to current module

            // If field has 'field_module', denormalize it
            if (denormalized.has("field_module")) {
                // field_module is resolved first because the name lookup needs the link name of
                // the field's own module. If it cannot be resolved, the original module name is
                // used for that lookup.
                String normalizedModule = denormalized.getString("field_module");
                try {
                    String fieldModuleLinkName = fieldNameMapper.getModuleLinkName(normalizedModule);
                    denormalized.put("field_module", fieldModuleLinkName);
                    fieldModuleForLookup = fieldModuleLinkName;
                } catch (IllegalArgumentException e) {
                    LOGGER.log(Level.FINE, "Could not denormalize field_module: {0}, keeping original",
                            normalizedModule);
                    fieldModuleForLookup = normalizedModule;
                }
            }

            // Denormalize field name
            if (denormalized.has("name")) {
                String normalizedName = denormalized.getString("name");
                try {
                    String fieldLinkName = fieldNameMapper.getLinkName(fieldModuleForLookup, normalizedName);
                    denormalized.put("name", fieldLinkName);
                } catch (IllegalArgumentException e) {
                    LOGGER.log(Level.FINE, "Could not denormalize field name: {0} in module {1}, keeping original",
                            new Object[]{normalizedName, fieldModuleForLookup});
                }
            }

            // Denormalize related_by if present
            if (denormalized.has("related_by")) {
                Object relatedByObj = denormalized.get("related_by");
                if (relatedByObj instanceof JSONObject) {
                    JSONObject relatedBy = (JSONObject) relatedByObj;
                    // The nested related_by falls back to the outer module, not to this field's
                    // module, when it has no field_module of its own.
                    JSONObject denormalizedRelatedBy = denormalizeFieldObject(relatedBy, moduleLinkName);
                    denormalized.put("related_by", denormalizedRelatedBy);
                }
            }

        } catch (Exception e) {
            LOGGER.log(Level.FINE, "Error denormalizing field object: " + e.getMessage(), e);
            // Return what has been denormalized so far on error
        }

        // The result is always a copy. After a failure it holds whatever was converted before the
        // failure.
        return denormalized;
    }

    /**
     * Denormalizes a criteria JSON object, converting normalized field names to link names.
     * Handles nested criteria structures recursively.
     *
     * @param criteria      The criteria JSON object to denormalize.
     * @param moduleLinkName The module link name for field context.
     * @return The denormalized criteria JSON object.
     */
    private JSONObject denormalizeCriteriaObject(JSONObject criteria, String moduleLinkName) {
        // Only the operator keys and the conds/conditions array are carried over, so any other key
        // at group level is dropped. A criteria object that has "field" is a leaf instead: the
        // "field" check further down returns denormalizeCondition for it, which keeps all keys,
        // and this object is discarded. Leaves that carry "operator" reach that return through the
        // recursion below.
        JSONObject denormalized = new JSONObject();

        try {
            // Copy all operator fields as they are
            if (criteria.has("operator")) {
                denormalized.put("operator", criteria.getString("operator"));
            }
            if (criteria.has("condition_operator")) {
                denormalized.put("condition_operator", criteria.getString("condition_operator"));
            }
            if (criteria.has("logical_operator")) {  // Older structure support
                denormalized.put("logical_operator", criteria.getString("logical_operator"));
            }
            if (criteria.has("logic")) {  // Newest structure support
                denormalized.put("logic", criteria.getString("logic"));
            }

            // Handle nested conditions (newest structure uses 'conds', legacy uses 'conditions')
            String condsKey = criteria.has("conds") ? "conds" : "conditions";
            if (criteria.has(condsKey)) {
                JSONArray conditions = criteria.getJSONArray(condsKey);
                JSONArray denormalizedConds = new JSONArray();

                // Entries must be JSON objects. Any other entry throws, and the catch at the end
                // of this method then returns the input unchanged.
                for (int i = 0; i < conditions.length(); i++) {
                    JSONObject cond = conditions.getJSONObject(i);

                    // Check if this condition is a nested criteria (has operator) or a leaf condition
                    if (cond.has("operator") || cond.has("condition_operator") || cond.has("logic") ||
                        cond.has("conds") || cond.has("conditions")) {
                        // Nested criteria - recurse
                        denormalizedConds.put(denormalizeCriteriaObject(cond, moduleLinkName));
                    } else {
                        // Leaf condition - denormalize it
                        JSONObject denormalizedCond = denormalizeCondition(cond, moduleLinkName);
                        denormalizedConds.put(denormalizedCond);
                    }
                }

                // Keep the key that was used in the input
                denormalized.put(condsKey, denormalizedConds);
            }

            // Handle direct condition (for legacy single-condition criteria)
            if (criteria.has("field")) {
                // Single condition directly in criteria (legacy format)
                // Denormalize it directly
                return denormalizeCondition(criteria, moduleLinkName);
            }

        } catch (Exception e) {
            LOGGER.log(Level.FINE, "Error denormalizing criteria object: " + e.getMessage(), e);
            // Return original on error
            return criteria;
        }

        return denormalized;
    }

    /**
     * Denormalizes a single condition in criteria, converting normalized field names to link names.
     *
     * @param condition     The condition JSON object to denormalize.
     * @param moduleLinkName The module link name for field context.
     * @return The denormalized condition JSON object.
     */
    private JSONObject denormalizeCondition(JSONObject condition, String moduleLinkName) {
        JSONObject denormalized = new JSONObject(condition.toString());

        try {
            // Denormalize the field
            if (denormalized.has("field")) {
                Object fieldObj = denormalized.get("field");

                if (fieldObj instanceof String) {
                    // Field is a simple string name
                    String normalizedField = (String) fieldObj;
                    try {
                        String fieldLinkName = fieldNameMapper.getLinkName(moduleLinkName, normalizedField);
                        denormalized.put("field", fieldLinkName);
                    } catch (IllegalArgumentException e) {
                        LOGGER.log(Level.FINE, "Could not denormalize condition field: {0}, keeping original",
                                normalizedField);
                        // Keep as-is
                    }
                } else if (fieldObj instanceof JSONObject) {
                    // Field is a JSON object with metadata (field, field_module, related_by, etc.)
                    JSONObject fieldJson = (JSONObject) fieldObj;
                    JSONObject denormalizedField = denormalizeFieldObject(fieldJson, moduleLinkName);
                    denormalized.put("field", denormalizedField);
                }
            }

            // Denormalize value if it contains a subquery
            if (denormalized.has("value") && !denormalized.isNull("value")) {
                Object valueObj = denormalized.get("value");
                if (valueObj instanceof JSONObject) {
                    JSONObject valueJson = (JSONObject) valueObj;
                    // Only object values that contain "subquery" or "result" are converted. Plain
                    // values and arrays are left as they are.
                    if (valueJson.has("subquery") || valueJson.has("result")) {
                        // Handle subquery in value
                        JSONObject denormalizedSubquery = denormalizeSubqueryValue(valueJson);
                        denormalized.put("value", denormalizedSubquery);
                    }
                }
            }

        } catch (Exception e) {
            LOGGER.log(Level.FINE, "Error denormalizing condition: " + e.getMessage(), e);
            // Return what has been denormalized so far on error
        }

        return denormalized;
    }

    /**
     * Denormalizes a subquery JSON object in a condition value.
     * This handles the nested query structure that needs to be denormalized.
     *
     * @param subqueryValue The subquery JSON object to denormalize.
     * @return The denormalized subquery JSON object.
     */
    private JSONObject denormalizeSubqueryValue(JSONObject subqueryValue) {
        try {
            // Changes are made on a copy, so the input keeps its normalized names. When both keys
            // exist, only "subquery" is used.
            JSONObject denormalized = new JSONObject(subqueryValue.toString());

            JSONObject resultToProcess = null;
            if (denormalized.has("subquery")) {
                JSONObject subquery = denormalized.getJSONObject("subquery");
                if (subquery.has("result")) {
                    resultToProcess = subquery.getJSONObject("result");
                    // Recursively denormalize the result
                    JSONObject denormalizedResult = denormalizeQueryJson(resultToProcess);
                    // The nested result goes through the full query denormalization, so it needs
                    // its own module or base_module key. Without one, it comes back unchanged.
                    subquery.put("result", denormalizedResult);
                }
            } else if (denormalized.has("result")) {
                // Direct result field
                resultToProcess = denormalized.getJSONObject("result");
                // Recursively denormalize the result
                JSONObject denormalizedResult = denormalizeQueryJson(resultToProcess);
                denormalized.put("result", denormalizedResult);
            }

            return denormalized;

        } catch (Exception e) {
            LOGGER.log(Level.FINE, "Error denormalizing subquery value: " + e.getMessage(), e);
            // Return original on error
            return subqueryValue;
        }
    }

    /**
     * Retrieves the follow-up messages to be sent back to the AI for a follow-up.
     *
     * @return A JSONArray containing the follow-up messages.
     */
    public JSONArray getFollowUpMessages() {
        return new JSONArray(followupMessages);
    }

    /**
     * Detects if the JSON is in optimized format by checking for key indicators.
     *
     * @param queryJson The query JSON to check
     * @return true if optimized format, false if legacy format
     */
    private boolean isOptimizedFormat(JSONObject queryJson) {
        // Check for optimized format indicators
        boolean hasOptimizedKeys = queryJson.has("module") ||
                                  queryJson.has("aggregate") || queryJson.has("having");
        // The top-level keys decide first. Example: {"module":"orders","fields":[...]} is
        // optimized and {"base_module":"orders",...} is legacy. When both kinds of key appear, or
        // neither does, the criteria shape decides, and anything still unclear is treated as
        // legacy.
        boolean hasLegacyKeys = queryJson.has("base_module") ||
                               queryJson.has("aggregate_fields") ||
                               queryJson.has("aggregate_criteria");

        // If optimized keys exist and legacy keys don't, it's optimized
        if (hasOptimizedKeys && !hasLegacyKeys) {
            return true;
        }

        // If legacy keys exist but optimized don't, it's legacy
        if (hasLegacyKeys && !hasOptimizedKeys) {
            return false;
        }

        // Check criteria structure
        if (queryJson.has("criteria")) {
            // optJSONObject returns null for a criteria given as a string, so such queries fall
            // through to the legacy default.
            JSONObject criteria = queryJson.optJSONObject("criteria");
            if (criteria != null) {
                // Optimized uses "operator" and "conds"
                // Legacy uses "condition_operator" and "conditions"
                if (criteria.has("operator") || (criteria.has("conds") &&
                    criteria.optJSONArray("conds") != null &&
                    criteria.optJSONArray("conds").length() > 0 &&
                    criteria.optJSONArray("conds").optJSONObject(0) != null &&
                    criteria.optJSONArray("conds").optJSONObject(0).has("operator"))) {
                    return true;
                }
                if (criteria.has("condition_operator") || (criteria.has("conditions") &&
                    criteria.optJSONArray("conditions") != null &&
                    criteria.optJSONArray("conditions").length() > 0 &&
                    criteria.optJSONArray("conditions").optJSONObject(0) != null &&
                    criteria.optJSONArray("conditions").optJSONObject(0).has("condition_operator"))) {
                    return false;
                }
            }
        }

        // Default to legacy format
        return false;
    }




    
    /**
     * Generates a response based on the query JSON.
     * <p>
     * Expects the legacy format (base_module, fields, aggregate_fields, criteria, referenced_field / related_by);
     * a query without base_module yields an empty JSON object.
     * <p>
     * This method retrieves and processes data from a specific module based on the provided query JSON,
     * constructs a table of results with column details, and returns the formatted data.
     */
    public JSONObject generateResponseV2(JSONObject queryJson, boolean isSubQuery)  throws Exception {
        return generateResponseV2(queryJson, isSubQuery, null);
    }
    
    /**
     * Generates a response based on the query JSON with an optional view filter.
     * <p>
     * If viewLinkName is provided, only that view will be considered for criteria validation.
     * If viewLinkName is null, all views that meet criteria will be used (default behavior).
     *
     * @param queryJson The query JSON containing the query parameters.
     * @param isSubQuery Whether this is a sub-query.
     * @param viewLinkName Optional view link name to filter criteria by a specific view.
     *                     If null, uses all eligible views.
     * @return A JSONObject containing the query result or the error response.
     */
    public JSONObject generateResponseV2(JSONObject queryJson, boolean isSubQuery, String viewLinkName)  throws Exception {
        // Only the legacy key is read here. A query that still uses "module" gets the empty object
        // at the end. Failures before the try further down reach the caller, such as an unknown
        // form or a failed view lookup.
        if (queryJson.has("base_module")) {
            module = queryJson.getString("base_module");
            ZCForm form = zcApplication.getForm(module);
            RecordStore recordStore = new FormRecordStore(form.getFormId());
            // Determine data origin: use THIRD_PARTY for third-party forms
            CPAEnums.DataOrigin dataOrigin = form.isThirdpartyForm() ? CPAEnums.DataOrigin.THIRD_PARTY : CPAEnums.DataOrigin.CREATOR;
            //getting form and fields array
            JSONArray fieldArray = queryJson.has("fields")? queryJson.getJSONArray("fields") : queryJson.getJSONArray("aggregate_fields");

            // Get view criteria - use improved flow if enabled
            CriteriaValidationResult criteriaValidationResult;
            // fieldArray is "fields" when present, otherwise "aggregate_fields". A query with
            // neither throws JSONException before the try below, so the exception reaches the
            // caller instead of becoming an error object.
            if (useImprovedFlow) {
                // Combine SELECT fields and CRITERIA fields for validation
                JSONArray allFields = new JSONArray();

                // Add SELECT fields (mark as required)
                for (int i = 0; i < fieldArray.length(); i++) {
                    JSONObject field = fieldArray.getJSONObject(i);
                    // SELECT fields are marked required in place, so queryJson's own field objects
                    // keep "required": true afterwards. Criteria fields are copies made by
                    // extractCriteriaFields.
                    field.put("required", true);
                    allFields.put(field);
                }

                // Extract and add CRITERIA fields
                if (queryJson.has("criteria") && !queryJson.isNull("criteria")) {
                    extractCriteriaFields(queryJson.getJSONObject("criteria"), allFields);
                }
                if (queryJson.has("aggregate_criteria") && !queryJson.isNull("aggregate_criteria")) {
                    extractCriteriaFields(queryJson.getJSONObject("aggregate_criteria"), allFields);
                }

                LOGGER.log(Level.INFO, "Improved flow: Validating {0} combined fields (SELECT + CRITERIA)", allFields.length());
                // Use improved validation (useImprovedFlow=true) and viewLinkName filter
                criteriaValidationResult = getViewCriteria(module, allFields, zcApplication, true, viewLinkName, true);

                // Populate user auth criteria with both complete and partial views
                populateUserAuthCritieria(module, criteriaValidationResult);
            } else {
                // Original flow for backward compatibility
                criteriaValidationResult = getViewCriteria(module, fieldArray, zcApplication, true, viewLinkName);
                populateUserAuthCritieria(module, criteriaValidationResult);
            }

            // If fillFields is enabled and we have SELECT fields, add additional fields from complete views
            if (fillFields && queryJson.has("fields") && criteriaValidationResult.hasCompleteViews()) {
                try {
                    // Without a positive maxFields, the target total is 10. Example: maxFields 0
                    // with 4 requested fields allows 6 extra fields. maxFields 5 with 7 requested
                    // fields allows 0, because Math.max keeps the limit from going negative.
                    int additionalLimit = Math.max(0, (maxFields > 0 ? maxFields : 10) - fieldArray.length());
                    JSONArray additionalFields = extractAdditionalFieldsFromCompleteViews(
                        criteriaValidationResult.getCompleteViewCriteriaMap().keySet(),
                        fieldArray, form, additionalLimit);

                    if (additionalFields.length() > 0) {
                        LOGGER.log(Level.INFO, "Adding {0} additional fields from complete views", additionalFields.length());
                        for (int i = 0; i < additionalFields.length(); i++) {
                            // Extra fields are appended to fieldArray, which is the same array as
                            // queryJson's "fields", so the record query below selects them too.
                            // They are added after getViewCriteria has run and are not part of its
                            // validation.
                            fieldArray.put(additionalFields.getJSONObject(i));
                        }
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.WARNING, "Error filling additional fields: {0}", e.getMessage());
                }
            }

            // searchCriteria lives as long as this instance. Criteria, errors and missing fields
            // from earlier calls on the same processor are still in it.
            List<String> errors = searchCriteria.getErrors();

            //getting the records
            JSONArray table = new JSONArray();
            JSONArray columnOrder = new JSONArray();
            JSONObject displayNames = new JSONObject();

            try {
                // aggregate_fields selects the aggregate path even when "fields" is also present.
                if(queryJson.has("aggregate_fields")) {
                    //group by, sort by asc, having, limit is applied return the result

                    AggregateQuery aggregateQuery = AggregateQuery.getInstance(recordStore);

                    //rearranging the aggregate fields array in such a way that the group by fields will appear in the beginning
                    JSONArray aggregateFields = queryJson.getJSONArray("aggregate_fields");
                    // Group-by fields are moved ahead of all other fields, and the relative order
                    // inside each group is kept. The read loop below fetches
                    // aggregateRow.getValue(i + 1) with i taken from this order. It therefore
                    // relies on result columns coming back as group-by fields first, then
                    // aggregates, in the order they were added to the query.
                    JSONArray rearrangedFields = new JSONArray();
                    JSONArray groupByField = new JSONArray();

                    for (int i = 0; i < aggregateFields.length(); i++) {
                        JSONObject field = aggregateFields.getJSONObject(i);

                        // A field with neither group_by set to true nor aggregate_operation becomes
                        // a plain grouping column. Example: {"name":"Status","field_module":"orders"}
                        // gets "group_by": true and is keyed "orders.Status".
                        if (!field.optBoolean("group_by") && !field.has("aggregate_operation")) {
                            field.put("group_by", true);
                        }

                        if (field.has("group_by") && field.getBoolean("group_by")) {
                            groupByField.put(field);
                        } else
                            rearrangedFields.put(field);
                    }

                    JSONArray newRearrangedFields = new JSONArray();
                    for (int i = 0; i < groupByField.length(); i++) {
                        newRearrangedFields.put(groupByField.get(i));
                    }
                    for (int i = 0; i < rearrangedFields.length(); i++) {
                        newRearrangedFields.put(rearrangedFields.get(i));
                    }
                    rearrangedFields = newRearrangedFields;
                    aggregateFields = rearrangedFields;

                    for(int i = 0; i < aggregateFields.length(); i++) {
                        JSONObject field = aggregateFields.getJSONObject(i);

                        String name = field.getString("name");
                        String currentModule = field.getString("field_module");

                        ZCForm formMeta = zcApplication.getForm(currentModule);
                        ZCFormField fieldMeta = formMeta.getFormField(name);
                        String displayName = fieldMeta.getDisplayName();

                        if(field.optBoolean("group_by")) {
                            // Grouping columns are keyed "module.name" and aggregate columns
                            // "OP(module.name)". The rows below use the same keys.
                            String columnName = currentModule + "." + name;
                            columnOrder.put(columnName);
                            displayNames.put(columnName, displayName);
                        } else if(field.has("aggregate_operation")) {
                            String aggregateOperator = field.getString("aggregate_operation");
                            String columnName = aggregateOperator + "(" + currentModule + "." + name + ")";
                            columnOrder.put(columnName);
                            // Example: operation "SUM" on a form whose display name is "Orders"
                            // gives "Sum of Orders". The field's own display name is not used in
                            // this label.
                            String aggregateDisplayName = aggregateOperator.substring(0, 1).toUpperCase() + aggregateOperator.substring(1).toLowerCase() + " of " + formMeta.getDisplayName();
                            displayNames.put(columnName, aggregateDisplayName);
                        }
                    }

                    for(int i = 0; i < aggregateFields.length(); i++) {
                        JSONObject field = aggregateFields.getJSONObject(i);
                        String name = field.getString("name");
                        String currentModule = field.getString("field_module");
                        ZCFormField fieldMeta = zcApplication.getForm(currentModule).getFormField(field.getString("name"));

                        FormField formField;
                        if(field.has("related_by")) {
                            Relation[] relations = processRelatedModule(field.getJSONObject("related_by"));
                            RelationshipPath relPath = new RelationshipPath(relations);

                            // Composite fields are read through one sub-field. Address composites
                            // use address_line_1, and every other composite uses first_name.
                            if(fieldMeta.isCompositeField()) {
                                if(fieldMeta.getComponentType().equals(ZCDBFormField.ComponentType.ADDRESS))
                                    formField = new CompoundSubField(relPath, name, "address_line_1");
                                else
                                    formField = new CompoundSubField(relPath, name, "first_name");
                            } else
                                formField = new FormField(relPath, name);
                        } else if(field.has("referenced_field")) {
                            Relation[] relations = processReferencedField(field);
                            // For referenced_field, the column that is read is the innermost
                            // referenced field, reached through the relations built by
                            // processReferencedField.
                            JSONObject refField = getInnermostReferencedDetails(field.getJSONObject("referenced_field"));
                            String relatedFieldName = refField.getString("name");
                            String relatedModule = refField.getString("field_module");
                            ZCFormField relatedFormField = zcApplication.getForm(relatedModule).getFormField(relatedFieldName);
                            RelationshipPath relPath = new RelationshipPath(relations);

                            if(relatedFormField.isCompositeField()) {
                                if(relatedFormField.getComponentType().equals(ZCDBFormField.ComponentType.ADDRESS))
                                    formField = new CompoundSubField(relPath, relatedFieldName, "address_line_1");
                                else
                                    formField = new CompoundSubField(relPath, relatedFieldName, "first_name");
                            } else
                                formField = new FormField(relPath, relatedFieldName);
                        } else if(fieldMeta.isCompositeField()) {
                            if(fieldMeta.getComponentType().equals(ZCDBFormField.ComponentType.ADDRESS))
                                formField = new CompoundSubField(name, "address_line_1");
                            else
                                formField = new CompoundSubField(name, "first_name");
                        } else
                            formField = new FormField(name);

                        if(field.optBoolean("group_by")) {
                            GroupByField groupField = new GroupByField(formField);
                            aggregateQuery.addGroupByField(groupField);

                            if(field.has("sort_by_asc")) {
                                SortField sortField = new SortField(formField, field.getBoolean("sort_by_asc"));
                                aggregateQuery.addSortField(sortField);
                            }
                        } else if(field.has("aggregate_operation")) {
                            AggregateField aggregateField = new AggregateField(formField, getAggregateOperation(field.getString("aggregate_operation")));
                            aggregateQuery.addAggregateField(aggregateField);

                            if(field.has("sort_by_asc")) {
                                SortField sortField = new SortField(aggregateField, field.getBoolean("sort_by_asc"));
                                aggregateQuery.addSortField(sortField);
                            }
                        }
                    }

                    if(queryJson.has("criteria")) {
                        JSONObject criteria = queryJson.getJSONObject("criteria");
                        FieldCriteria fieldCriteria = processCriteria(criteria, zcApplication);
                        // A null combined criteria means no view gave the user access. The
                        // IllegalArgumentException thrown below is caught at the end of this
                        // method. Its "permission" wording makes sanitizeErrorMessage list the
                        // missing fields, so the word has to stay in these messages for that
                        // branch to be taken.
                        Criteria userAuthCriteria = searchCriteria.getCombinedCriteria();

                        //if view not found then throw exception return the response about where criteria
                        if(userAuthCriteria == null)
                            throw new IllegalArgumentException("You don't have permission to view those records");

                        aggregateQuery.setCriteria(fieldCriteria);
                        aggregateQuery.setCriteria(userAuthCriteria);
                    } else {
                        Criteria userAuthCriteria = searchCriteria.getCombinedCriteria();

                        //if view not found then throw exception return the response about where criteria
                        if(userAuthCriteria == null)
                            throw new IllegalArgumentException("You don't have permission to view those records");

                        aggregateQuery.setCriteria(userAuthCriteria);
                    }

                    if(queryJson.has("aggregate_criteria")) {
                        JSONObject criteria = queryJson.getJSONObject("aggregate_criteria");
                        FieldCriteria fieldCriteria = processCriteria(criteria, zcApplication);
                        aggregateQuery.setHavingCriteria(fieldCriteria);
                    }

                    // Aggregate queries use only the "to" bound of range, and they use it as a
                    // limit.
                    if(queryJson.has("range")) {
                        aggregateQuery.setLimit(queryJson.getJSONObject("range").getInt("to"));
                    }

                    // This is set after range, so "limit" wins when both keys exist.
                    if(queryJson.has("limit")) {
                        aggregateQuery.setLimit(queryJson.getInt("limit"));
                    }

                    // Data is always read from the LIVE context. The origin follows the form type
                    // chosen at the top of this method.
                    AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.LIVE, dataOrigin).getAggregateSet(aggregateQuery);
                    Iterator<AggregateRow> aggRowIter = aggregateSet.iterator();

                    while(aggRowIter.hasNext()) {
                        AggregateRow aggregateRow = aggRowIter.next();
                        JSONObject row = new JSONObject();

                        for(int i = 0; i < aggregateFields.length(); i++) {
                            JSONObject field = aggregateFields.getJSONObject(i);
                            String name = field.getString("name");
                            String currentModule = field.getString("field_module");

                            if(field.optBoolean("group_by")) {
                                ZCFormField formField = zcApplication.getForm(currentModule).getFormField(name);

                                // Positions are 1-based. The first entry of the rearranged
                                // aggregateFields is read from position 1.
                                Object value = aggregateRow.getValue(i + 1);
                                if(!showPIIData && (formField.isPii() || formField.isEncrypted()))
                                    value = "<Encrypted Data>";

                                row.put(currentModule + "." + name, (value != null) ? value.toString() : "");
                            } else if(field.has("aggregate_operation")) {
                                String aggregateOperator = field.getString("aggregate_operation");
                                Object value = aggregateRow.getValue(i + 1);

                                // Aggregated values are not masked as PII
                                row.put(aggregateOperator + "(" + currentModule + "." + name + ")", (value != null) ? value.toString() : "");
                            }
                        }
                        table.put(row);
                    }
                } else {
                    RecordQuery recordQuery = new RecordQuery(recordStore);
                    
                    // Apply max_fields limit if configured (before processing)
                    JSONArray fieldsArray = queryJson.getJSONArray("fields");
                    // Truncation keeps the first maxFields entries in a new array. Without
                    // truncation, fieldsArray is queryJson's own "fields" array, so the removals
                    // and the ID entry below also change queryJson.
                    if (maxFields > 0 && fieldsArray.length() > maxFields) {
                        // Limit fields array to maxFields
                        JSONArray limitedFieldsArray = new JSONArray();
                        for (int i = 0; i < maxFields && i < fieldsArray.length(); i++) {
                            limitedFieldsArray.put(fieldsArray.get(i));
                        }
                        fieldsArray = limitedFieldsArray;
                    }
                    
                    // Track if ID field is in the fields array
                    boolean hasIdField = false;
                    
                    // Check if this is a third-party form - skip unsupported features
                    boolean isThirdParty = form.isThirdpartyForm();

                    //Select the fields in the fields array Rearrange the fields in the module fields array
                    for(int i = 0; i < fieldsArray.length(); i++) {
                        // Every field needs "name" and "field_module". A missing key throws
                        // JSONException, which ends in the generic error message.
                        JSONObject field = fieldsArray.getJSONObject(i);
                        String name = field.getString("name");
                        String currentModuleForFieldDef = field.getString("field_module"); // Module for the current field definition
                        ZCFormField formField = zcApplication.getForm(currentModuleForFieldDef).getFormField(name);

                        // Validate field exists before processing
                        if (formField == null) {
                            LOGGER.log(Level.SEVERE, "Unknown field '{0}' in module '{1}'. Skipping this field.",
                                    new Object[]{name, currentModuleForFieldDef});
                            // Remove this field from fieldsArray to prevent further processing
                            // Note: This modifies the array being iterated, so decrement i
                            fieldsArray.remove(i);
                            i--; // Adjust index after removal
                            continue;
                        }

                        // Track if ID field is present in base module
                        if(currentModuleForFieldDef.equals(module) && name.equals("ID")) {
                            hasIdField = true;
                        }

                        FormFieldSet formFieldSet;
                        // On third-party forms, related fields are removed from fieldsArray, so
                        // they get no column and no value.
                        if(field.has("related_by")) {
                            // Skip related_by fields for third-party forms
                            if(isThirdParty) {
                                LOGGER.log(Level.INFO, "Skipping related_by field '{0}' for third-party form", name);
                                fieldsArray.remove(i);
                                i--; // Adjust index after removal
                                continue;
                            }
                            
                            Relation[] relations = processRelatedModule(field.getJSONObject("related_by"));
                            
                            RelationshipPath relPath = new RelationshipPath(relations);
                            if(formField.isCompositeField()) {
                                formFieldSet = new CompoundSubFieldSet(relPath, name, getGroupFieldsList(formField));
                            } else
                                formFieldSet = new FormFieldSet(relPath, new String[] {name});

                            if(field.has("sort_by_asc") && !isThirdParty) {
                                SortField sortField = new SortField(new FormField(relPath, name), field.getBoolean("sort_by_asc"));
                                recordQuery.addSortField(sortField);
                            }

                        } else if(field.has("referenced_field")) {
                            // Skip referenced_field for third-party forms
                            if(isThirdParty) {
                                LOGGER.log(Level.INFO, "Skipping referenced_field '{0}' for third-party form", name);
                                fieldsArray.remove(i);
                                i--; // Adjust index after removal
                                continue;
                            }
                            
                            Relation[] relations = processReferencedField(field);
                            JSONObject refField = getInnermostReferencedDetails(field.getJSONObject("referenced_field"));
                            String relatedFieldName = refField.getString("name");
                            String relatedModule = refField.getString("field_module");
                            ZCFormField relatedFormField = zcApplication.getForm(relatedModule).getFormField(relatedFieldName);
                            RelationshipPath relPath = new RelationshipPath(relations);
                            
                            if(relatedFormField.isCompositeField()) {
                                formFieldSet = new CompoundSubFieldSet(relPath, relatedFieldName, getGroupFieldsList(relatedFormField));
                            } else {
                                formFieldSet = new FormFieldSet(relPath, new String[] {relatedFieldName});
                            }

                            if(field.has("sort_by_asc") && !isThirdParty) {
                                SortField sortField = new SortField(new FormField(relPath, relatedFieldName), field.getBoolean("sort_by_asc"));
                                recordQuery.addSortField(sortField);
                            }
                        } else {
                            // Use component IDs for third-party forms
                            if(formField.isCompositeField())
                                formFieldSet = new CompoundSubFieldSet(name, getGroupFieldsList(formField));
                            else if(isThirdParty)
                                formFieldSet = FormFieldSet.getInstance(new Long[]{formField.getFormComponentId()});
                            else
                                formFieldSet = new FormFieldSet(new String[] {name});

                            if(!isThirdParty && field.has("sort_by_asc")) {
                                SortField sortField = new SortField(new FormField(name), field.getBoolean("sort_by_asc"));
                                recordQuery.addSortField(sortField);
                            }
                        }
                        recordQuery.addSelectField(formFieldSet);
                    }

                    // Add the ID field to the query and fieldsArray if not already present (not for third-party forms)
                    if(!hasIdField && !isThirdParty) {
                        // Creator forms always select the base ID. It is also appended to
                        // fieldsArray so that it gets a column and a value below. Only "ID" on the
                        // base module counts as present, so an ID reached through a relation does
                        // not prevent this.
                        recordQuery.addSelectField(new FormFieldSet(new String[] {"ID"}));
                        JSONObject idJson = new JSONObject();
                        idJson.put("name", "ID");
                        idJson.put("field_module", module);
                        fieldsArray.put(idJson);
                    }

                    //criteria check and set
                    if(queryJson.has("criteria")) {
                        // Third-party forms ignore the query's criteria entirely.
                        JSONObject criteria = queryJson.getJSONObject("criteria");
                        // Skip individual criteria for third-party forms
                        if(!isThirdParty) {
                            FieldCriteria fieldCriteria = processCriteria(criteria, zcApplication);
                            recordQuery.setCriteria(fieldCriteria);
                        }
                    }

                    // Skip user permission criteria for third-party forms
                    if(!isThirdParty) {
                        // user view permission checks happen here apply the criteria and get all the records
                        Criteria userAuthCriteria = searchCriteria.getCombinedCriteria();

                        //if view not found then throw exception return the response about where criteria
                        if(userAuthCriteria == null)
                            throw new IllegalArgumentException("You don't have permission to view those records");

                        recordQuery.setCriteria(userAuthCriteria);
                    }

                    // Record queries use both bounds. Unlike the aggregate path, "limit" is not
                    // applied for third-party forms.
                    if(queryJson.has("range")) {
                        JSONObject range = queryJson.getJSONObject("range");
                        recordQuery.setRange(range.getInt("from"), range.getInt("to"));
                    }

                    // Skip limit for third-party forms
                    if(!isThirdParty && queryJson.has("limit")) {
                        recordQuery.setLimit(queryJson.getInt("limit"));
                    }

                    // Set integration context for third-party forms
                    if(isThirdParty) {
                        // Third-party forms skip the permission criteria above, so access is
                        // enforced here instead. Without at least one complete view, the query is
                        // refused.
                        Map<Long, Criteria> completeViews = criteriaValidationResult.getCompleteViewCriteriaMap();
                        //third-party records are only read through a view the user is permitted to access
                        if(completeViews == null || completeViews.isEmpty())
                            throw new IllegalArgumentException("You don't have permission to view those records");
                        {
                            // Get the first complete view ID
                            Long viewId = completeViews.keySet().iterator().next();
                            try {
                                // The view id comes from the first key of a HashMap. With several
                                // complete views, the one used follows that map's iteration order.
                                // If attaching the view fails, only a warning is logged and the
                                // query still runs.
                                ZCView integView = form.getView(viewId);
                                recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, integView);
                                recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_OPERATION_TYPE, "Load Report");
                            } catch (Exception e) {
                                LOGGER.log(Level.WARNING, "Error setting integration context for third-party form: {0}", e.getMessage());
                            }
                        }
                    }

                    //setting column order and display names. Use fieldsArray (which may have been limited by max_fields)
                    for(int i = 0; i < fieldsArray.length(); i++) {
                        JSONObject field = fieldsArray.getJSONObject(i);
                        String name = field.getString("name");
                        String fieldName;
                        String displayName;
                        if(field.has("related_by")) {
                            JSONObject relatedByObject = field.getJSONObject("related_by");
                            StringBuilder pathBuilder = new StringBuilder();

                            // Nested related_by objects list the lookups outermost first.
                            // Reversing them gives the order in which they are applied, starting
                            // from the base record. Example: base "orders", field "Email" and
                            // related_by {"name":"L2","related_by":{"name":"L1"}} give the key
                            // "orders.L1.L2.Email".
                            List<String> lookupNameParts = new ArrayList<>();
                            JSONObject tempRelatedBy = relatedByObject;
                            while(tempRelatedBy != null) {
                                lookupNameParts.add(tempRelatedBy.getString("name"));
                                tempRelatedBy = tempRelatedBy.optJSONObject("related_by");
                            }

                            Collections.reverse(lookupNameParts);

                            pathBuilder.append(module); // Root module is the base module of the query
                            for(String part : lookupNameParts) {
                                pathBuilder.append(".").append(part);
                            }
                            pathBuilder.append(".").append(name); // Append the final field of interest

                            fieldName = pathBuilder.toString();
                            String currentModuleForFieldDef = field.getString("field_module");
                            ZCFormField formField = zcApplication.getForm(currentModuleForFieldDef).getFormField(name);

                            if(formField.getLabelName().equals("ID")) {
                                // Only the outermost related_by name is used in the label.
                                // Example: a field reached through L1 then L2 is shown as
                                // "L2.<field display name>".
                                displayName = relatedByObject.getString("name") + ".ID";
                            } else {
                                displayName = relatedByObject.getString("name") + "." + formField.getDisplayName();
                            }
                        } else if(field.has("referenced_field")) {
                            JSONObject relatedDetails = getInnermostReferencedDetails(field.getJSONObject("referenced_field"));
                            String relatedFieldName = relatedDetails.getString("name");
                            // The key uses only the outer lookup name and the innermost field, not
                            // the levels in between. Example: "orders.Customer.Email". The row
                            // loop builds the same key.
                            fieldName = module + "." + name + "." + relatedFieldName;
                            String relatedModule = relatedDetails.getString("field_module");
                            ZCFormField relatedFormField = zcApplication.getForm(relatedModule).getFormField(relatedFieldName);
                            displayName = relatedFormField.getDisplayName();
                        } else {
                            fieldName = module + "." + name;
                            String currentModuleForFieldDef = field.getString("field_module");
                            ZCFormField formField = zcApplication.getForm(currentModuleForFieldDef).getFormField(name);
                            displayName = formField.getDisplayName();
                            // The base ID column is labelled with the form's display name followed
                            // by " ID".
                            if(formField.getLabelName().equals("ID")) {
                                displayName = formField.getForm().getDisplayName() + " ID";
                            }
                        }
                        columnOrder.put(fieldName);
                        displayNames.put(fieldName, displayName);
                    }

                    // Add the ID column to column order and display names for third-party forms
                    String idColumnKey = module + ".ID";
                    // Third-party queries never select an ID field. This column is filled from the
                    // record's PK value instead, and only when the record is a RecordImpl.
                    if(isThirdParty) {
                        columnOrder.put(idColumnKey);
                        displayNames.put(idColumnKey, "ID");
                    }

                    //returns the iterator based on the data context and the data origin
                    RecordSet re = QueryManager.getInstance(CPAEnums.DataContext.LIVE, dataOrigin).getRecordSet(recordQuery);
                    Iterator<Optional<Record>> itr = re.getRecords();

                    while(itr.hasNext()) {
                        Optional<Record> optRecord = itr.next();
                        // Empty Optionals produce no row.
                        if(optRecord.isPresent()) {
                            Record record = optRecord.get();
                            JSONObject row = new JSONObject();

                            // Add the PK value as ID for third-party forms
                            if(isThirdParty && record instanceof RecordImpl) {
                                Object pkValue = ((RecordImpl) record).getPKValue();
                                row.put(idColumnKey, pkValue != null ? String.valueOf(pkValue) : "");
                            }

                            //field value fetch with PII masking
                            for(int i = 0; i < fieldsArray.length(); i++) {
                                JSONObject field = fieldsArray.getJSONObject(i);
                                String name = field.getString("name");
                                String currentModuleForFieldDef = field.getString("field_module");
                                ZCFormField formField = zcApplication.getForm(currentModuleForFieldDef).getFormField(name);
                                Object value;
                                String fieldName;
                                
                                if(field.has("related_by")) {
                                    JSONObject relatedByObject = field.getJSONObject("related_by");
                                    // Get related record(s) - getRelatedRecords returns an Iterator for multi-records
                                    Iterator<Record> relatedRecordsIterator = getRelatedRecord(relatedByObject, record);
                                    
                                    // Collect all related record values - support both single and multi-records
                                    List<String> valuesList = new ArrayList<>();
                                    while (relatedRecordsIterator.hasNext()) {
                                        Record currentRelatedRecord = relatedRecordsIterator.next();
                                        if (currentRelatedRecord != null) {
                                            Object individualValue;
                                            if(formField.isCompositeField()) {
                                                if(formField.getComponentType().equals(ZCDBFormField.ComponentType.ADDRESS))
                                                    individualValue = currentRelatedRecord.get(new CompoundSubField(name, "address_line_1"));
                                                else
                                                    individualValue = currentRelatedRecord.get(new CompoundSubField(name, "first_name"));
                                            } else {
                                                individualValue = currentRelatedRecord.get(name);
                                            }
                                            if (individualValue != null) {
                                                valuesList.add(individualValue.toString());
                                            }
                                        }
                                    }
                                    // Store all related values joined with ", " or null if none found
                                    if (valuesList.isEmpty()) {
                                        value = null;
                                    } else {
                                        // A multi-record lookup produces one string per row.
                                        // Example: two related records holding "A" and "B" give
                                        // "A, B". Null values are left out, and a path that finds
                                        // nothing gives null, which is written as "".
                                        value = String.join(", ", valuesList);
                                    }
                                    
                                    // Construct the name for the row key (same logic for all paths)
                                    StringBuilder pathBuilder = new StringBuilder();
                                    // This key has to be built exactly like the column_order key
                                    // above, otherwise the row values and the columns do not line
                                    // up.
                                    List<String> lookupNameParts = new ArrayList<>();
                                    JSONObject tempRelatedBy = relatedByObject;
                                    while(tempRelatedBy != null) {
                                        lookupNameParts.add(tempRelatedBy.getString("name"));
                                        tempRelatedBy = tempRelatedBy.optJSONObject("related_by");
                                    }
                                    Collections.reverse(lookupNameParts);
                                    pathBuilder.append(module); // Root module is the base module of the query
                                    for(String part : lookupNameParts) {
                                        pathBuilder.append(".").append(part);
                                    }
                                    pathBuilder.append(".").append(name); // Append the final field of interest
                                    
                                    fieldName = pathBuilder.toString();
                                } else if(field.has("referenced_field")) {
                                    Record relatedRecord = record.getRelatedRecord(name);
                                    JSONObject relatedDetails = getInnermostReferencedDetails(field.getJSONObject("referenced_field"));
                                    String relatedFieldName = relatedDetails.getString("name");
                                    
                                    // When no related record exists, the value is "". It is still
                                    // masked afterwards if the field is PII or encrypted.
                                    if (relatedRecord == null) {
                                        value = "";
                                    } else {
                                        String relatedModule = relatedDetails.getString("field_module");
                                        ZCFormField relatedFormField = zcApplication.getForm(relatedModule).getFormField(relatedFieldName);
                                        if(relatedFormField.isCompositeField()) {
                                            if(relatedFormField.getComponentType().equals(ZCDBFormField.ComponentType.ADDRESS))
                                                value = relatedRecord.get(new CompoundSubField(relatedFieldName, "address_line_1"));
                                            else
                                                value = relatedRecord.get(new CompoundSubField(relatedFieldName, "first_name"));
                                        } else {
                                            value = relatedRecord.get(relatedFieldName);
                                        }
                                    }
                                    fieldName = module + "." + name + "." + relatedFieldName;
                                } else {
                                    // Standard field processing
                                    if(formField.isCompositeField()) {
                                        if(formField.getComponentType().equals(ZCDBFormField.ComponentType.ADDRESS))
                                            value = record.get(new CompoundSubField(name, "address_line_1"));
                                        else
                                            value = record.get(new CompoundSubField(name, "first_name"));
                                    } else {
                                        value = record.get(name);
                                    }

                                    //user id will be converted to the email id as in the creator module view
                                    if(formField.getComponentType().equals(ZCDBFormField.ComponentType.SYSTEM_LOOKUP) && value != null) {
                                        // Only direct fields get this conversion. A SYSTEM_LOOKUP
                                        // value is parsed as a long user id and replaced with that
                                        // user's email. A non-numeric value throws
                                        // NumberFormatException, which ends in the generic error
                                        // message.
                                        value = ZCAccountUsers.getInstance().getEmailId(Long.parseLong(value.toString()));
                                    }
                                    
                                    fieldName = module + "." + name;
                                }
                                
                                // PII check (consistent for all)
                                if(!showPIIData && (formField.isPii() || formField.isEncrypted()))
                                    value = "<Encrypted Data>";
                                
                                // Masking is decided by the field named in "name" and
                                // "field_module". It replaces the value even when that value is
                                // null, so a masked column shows "<Encrypted Data>" on every row.
                                row.put(fieldName, (value != null) ? value.toString() : "");
                            }
                            table.put(row);
                        }
                    }
                }
                // Response shape:
                // {"table":{"data":[rows],"meta":{"column_order":[keys],"displayname":{key:label}}}}.
                // "info" is added when some views were rejected.
                JSONObject responseJson = new JSONObject();
                JSONObject tableObject = new JSONObject();
                JSONObject metaObject = new JSONObject();
                metaObject.put("column_order", columnOrder);
                metaObject.put("displayname", displayNames);
                tableObject.put("data", table);
                tableObject.put("meta", metaObject);
                responseJson.put("table", tableObject);

                // This lists the display names of views that failed validation, each wrapped in
                // <b> tags.
                if(errors.size() > 0)
                    responseJson.put("info", "Some records in the following reports are not visible to you as some columns that are needed are not available in these reports: " + errors.stream().map(report -> "<b>" + report + "</b>").collect(Collectors.joining(", ")));
                return responseJson;
            } catch (IllegalArgumentException e) {
                LOGGER.log(Level.SEVERE, "Error occurred", e);
                LOGGER.log(Level.SEVERE, "\n-----------------GeneratedJson-----------------\n{0}\n-----------------GeneratedJson-----------------\n",
                        new Object[]{queryJson});
                JSONObject errorResponse = new JSONObject();
                errorResponse.put("error", sanitizeErrorMessage(e));
                return errorResponse;
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error occurred", e);
                LOGGER.log(Level.SEVERE, "\n-----------------GeneratedJson-----------------\n{0}\n-----------------GeneratedJson-----------------\n",
                        new Object[]{queryJson});
                JSONObject errorResponse = new JSONObject();
                errorResponse.put("error", sanitizeErrorMessage(e));
                return errorResponse;
            }
        }

        // Reached only when queryJson has no "base_module".
        return new JSONObject();
    }

    /**
     * Sanitizes error messages to provide user-friendly feedback without exposing sensitive information.
     * Handles permission errors gracefully by providing meaningful feedback to the LLM.
     * For other errors, provides generic messages that don't expose internal details.
     *
     * @param e The exception that occurred.
     * @return A sanitized error message.
     */
    private String sanitizeErrorMessage(Exception e) {
        LOGGER.log(Level.WARNING, "Sanitizing error: {0}", e.getMessage());

        // Check if this is a permission/authorization error
        String errorMessage = e.getMessage();
        // Only messages that contain "permission", in any letter case, take this branch. Every
        // other exception gets the generic text, and its real message reaches only the WARNING log
        // above.
        if (errorMessage != null && errorMessage.toLowerCase().contains("permission")) {
            // Get missing fields from SearchCriteria
            List<String> missingFields = searchCriteria.getMissingFields();
            if (missingFields != null && !missingFields.isEmpty()) {
                // The same field can be missing from several views, so repeats are dropped and
                // first-seen order is kept. Example: ["Salary","Salary","SSN"] gives "Salary,
                // SSN".
                String fieldsList = missingFields.stream()
                    .distinct()
                    .collect(Collectors.joining(", "));
                return "You don't have access to: " + fieldsList + ". Try requesting different fields.";
            }
            return "You don't have permission to access the requested data. " +
                   "Try requesting different fields or modules that you have access to.";
        }

        // The error that occurred may be due to multiple reasons.
        return "An error occurred while fetching data. This may be due to incompatible operators, " +
               "invalid field names, or incorrect value formats. Please verify the query and try again.";
    }

    /**
     * Traverses a nested relationship structure to find the record at an intermediate level.
     * This is a recursive helper function.
     *
     * @param pathDefinition The JSONObject containing the definition for the current segment
     * of the path (e.g., {"name": "FieldA", "field_module": "...", "related_by": {...next level...}}).
     * This object itself represents a field on the 'startRecord'.
     * @param startRecord    The Record from which to start looking up the current segment.
     * @return The related Record corresponding to pathDefinition, or null if not found.
     * @throws Exception If metadata access fails.
     */
    private Record traverseAndGetIntermediateRecord(JSONObject pathDefinition, Record startRecord) throws Exception {
        // A null start record means an earlier hop found nothing, and that null is passed up
        // unchanged.
        if (startRecord == null) {
            return null;
        }

        // Name of the lookup field for the current segment of the path.
        String currentSegmentLookupName = pathDefinition.getString("name");


        // The deeper related_by is resolved first, starting from startRecord. This matches
        // processRelatedModule, which puts the innermost relation first. Example:
        // {"name":"L2","related_by":{"name":"L1"}} on record r returns r's L1 record, then that
        // record's L2 record.
        if (pathDefinition.has("related_by")) {
            // Resolve the deeper part of the path first, starting from startRecord.
            Record recordFromDeeperPath = traverseAndGetIntermediateRecord(pathDefinition.getJSONObject("related_by"), startRecord);
            
            if (recordFromDeeperPath == null) {
                return null; // Path traversal failed deeper in the chain.
            }
            // The record found deeper is the parent of this level's lookup field.
            return recordFromDeeperPath.getRelatedRecord(currentSegmentLookupName);
        
        } else {
            // Last segment: the lookup field is directly on startRecord.
            return startRecord.getRelatedRecord(currentSegmentLookupName);
        }
    }

    /**
     * Retrieves the related Record objects based on the provided JSONObject which defines the relationship path.
     * The JSON defines a potentially nested path to find related records.
     *
     * @param relatedByObject JSONObject defining the relationship path, e.g.,
     * {"name":"FieldA", "field_module": "...", "related_by":{"name":"FieldB", ...}}
     * or {"name":"DirectField", "field_module": "..."}
     * @param record          The base Record from which the relationship path starts.
     * @return Iterator of related Record objects. Returns an empty iterator if the path is invalid or no records are found.
     * @throws Exception If metadata access or data retrieval fails.
     */
    private Iterator<Record> getRelatedRecord(JSONObject relatedByObject, Record record) throws Exception {
        // Only the last hop can yield several records. Each intermediate hop follows a single
        // related record.
        if (record == null) {
            return Collections.emptyIterator();
        }

        // This 'relatedByObject' refers to the path that *ends* at the field whose records we want to fetch.
        // Its 'name' attribute is that final field.
        String finalLookupFieldName = relatedByObject.getString("name");

       
        if (relatedByObject.has("related_by")) {
            // 'relatedByObject.related_by' defines the path to the *parent record* of the final lookup field.
                JSONObject pathToIntermediateRecordSpec = relatedByObject.getJSONObject("related_by");
                Record intermediateRecord = traverseAndGetIntermediateRecord(pathToIntermediateRecordSpec, record);

                if (intermediateRecord == null) {
                    return Collections.emptyIterator(); // Path to intermediate record failed.
                }
                // getRelatedRecords is used for the last hop so that lookups holding several
                // records yield all of them.
                return intermediateRecord.getRelatedRecords(finalLookupFieldName); // Supports multi-records
        } else {

            return record.getRelatedRecords(finalLookupFieldName); // Supports multi-records
        }
    }

    /**
     * Validates the field names and modules in the fieldArray against the fields available in the module's views.
     *
     * @param fieldArray JSONArray containing field names and module names.
     * @param app        ZCApplication instance.
     * @return CriteriaValidationResult containing complete views, partial views, errors, and missing fields.
     * @throws Exception If metadata access fails.
     */
    public CriteriaValidationResult getViewCriteria(String module, JSONArray fieldArray, ZCApplication app, boolean skipColumns) throws Exception {
        // These overloads pass useImprovedFlow=false to the validator, whatever the instance flag
        // says.
        return getViewCriteria(module, fieldArray, app, skipColumns, null, false);
    }

    /**
     * Validates the field names and modules in the fieldArray against the fields available in the module's views.
     * If viewLinkName is provided, only validates against that specific view.
     *
     * @param module The base module name.
     * @param fieldArray JSONArray containing field names and module names.
     * @param app ZCApplication instance.
     * @param skipColumns Whether to skip columns.
     * @param viewLinkName Optional view link name to filter by a specific view. If null, uses all views.
     * @return CriteriaValidationResult containing complete views, partial views, errors, and missing fields.
     * @throws Exception If metadata access fails.
     */
    public CriteriaValidationResult getViewCriteria(String module, JSONArray fieldArray, ZCApplication app, boolean skipColumns, String viewLinkName) throws Exception {
        return getViewCriteria(module, fieldArray, app, skipColumns, viewLinkName, false);
    }

    /**
     * Validates the field names and modules in the fieldArray against the fields available in the module's views.
     * If viewLinkName is provided, only validates against that specific view.
     *
     * @param module The base module name.
     * @param fieldArray JSONArray containing field names and module names.
     * @param app ZCApplication instance.
     * @param skipColumns Whether to skip columns.
     * @param viewLinkName Optional view link name to filter by a specific view. If null, uses all views.
     * @param useImprovedFlow Passed to the AgentCriteriaValidator.
     * @return CriteriaValidationResult containing complete views, partial views, errors, and missing fields.
     * @throws Exception If metadata access fails.
     */
    public CriteriaValidationResult getViewCriteria(String module, JSONArray fieldArray, ZCApplication app,
            boolean skipColumns, String viewLinkName, boolean useImprovedFlow) throws Exception {
        ZCForm baseForm = app.getForm(module);

        // If viewLinkName is provided, use only that view; otherwise use all views
        List<Long> viewList;
        if (viewLinkName != null && !viewLinkName.trim().isEmpty()) {
            try {
                // The view is looked up by link name in this instance's zcApplication, not in app,
                // and it must also be a view of baseForm. Any failure falls back to every view of
                // the form, including an unknown name or a view that belongs to another form.
                ZCView specificView = baseForm.getView(zcApplication.getView(viewLinkName).getViewId());
                viewList = Collections.singletonList(specificView.getViewId());
                LOGGER.log(Level.INFO, "Using specific view: {0}", viewLinkName);
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Specified view not found: {0}, falling back to all views", viewLinkName);
                viewList = baseForm.getViewIdsList();
            }
        } else {
            // Use all views of the form
            viewList = baseForm.getViewIdsList();
        }

        // Track errors and missing fields at result level (per-module, not per-view)
        List<String> errors = new ArrayList<>();
        Map<Long, Criteria> completeViewCriteriaMap = new HashMap<>();
        Map<Long, Criteria> partialViewCriteriaMap = new HashMap<>();
        List<String> allMissingFields = new ArrayList<>();

        // The result is built before the loop and receives the same map and list objects that the
        // loop fills. It is returned only after the loop ends.
        CriteriaValidationResult result = new CriteriaValidationResult(
            completeViewCriteriaMap, partialViewCriteriaMap, errors, allMissingFields);

        for(Long viewId : viewList) {
            // verify with the view permissions
            ZCAppResource appResource = this.zcApplication.getResource();

            Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
            //checking whether the SDK User has app maintainer permission all view permission allowed
            boolean hasModulePermission = AppUserHelperImpl.getInstance().isAppMaintainer(app.getApplicationId(), userId, AppUser.APP_MAINTAINER);
            // An app maintainer passes for every view. Anyone else needs module permission on this
            // view id in their profile. Views that fail this check are skipped without adding an
            // error or a missing field.
            hasModulePermission = hasModulePermission ? hasModulePermission : appResource.getProfilePermissions(appResource.getProfileId(userId)).hasModulePermissions(viewId);
            if(!hasModulePermission)
                continue;

            ZCView view = null;
            try {
                view = app.getView(viewId);
            } catch (MissingMetaObjectException e) {
                // Views that no longer exist in the metadata are skipped without an error.
                continue;
            }

            Map<String, Set<String>> availableFormFieldsMap = extractFormFieldsFromView(view);

                // Use AgentCriteriaValidator with useImprovedFlow parameter
                AgentCriteriaValidator validator = new AgentCriteriaValidator(fieldArray, availableFormFieldsMap, skipColumns, this, view.getLinkName(), useImprovedFlow);
                if(!validator.validate()) {
                    // Collect errors and missing fields at result level
                    if(!validator.getErrors().isEmpty()) {
                        // Only the view's display name is recorded, and only when the validator
                        // reports errors. Missing fields are collected from every failing view, so
                        // the same field can appear several times.
                        errors.add(view.getDisplayName());
                    }

                    allMissingFields.addAll(validator.getMissingFields());

                    for(String error : validator.getErrors()) {
                        LOGGER.log(Level.SEVERE, "" + error);
                    }
                } else {
                    Criteria reportCriteria = ViewUtil.getBaseCriteria(app, view);
                    // hasCriteria is read before the fallback below is substituted. A view without
                    // base criteria of its own is therefore recorded with false, even though a
                    // criteria object is stored for it.
                    boolean hasCriteria = reportCriteria != null;
                    if(reportCriteria == null) {
                        // No view criteria: match every record (RECORD_LINK_ID with comparator 5 against 0)
                        Object value = 0;
                        String columnName = "RECORD_LINK_ID";
                        // After this, a validated view never goes into either map with a null
                        // criteria.
                        reportCriteria = ZCCriteria.get(new Column(baseForm.getTableName(), columnName), value, 5);
                    }

                    // Add view metadata to result
                    result.addViewMetadata(viewId, view.getLinkName(), view.getDisplayName(), hasCriteria);

                    // Categorize view based on whether it has all required fields
                    if (validator.hasAllRequiredFields()) {
                        // Both complete and partial views keep their criteria. The only difference
                        // is which map holds them.
                        completeViewCriteriaMap.put(viewId, reportCriteria);
                    } else {
                        partialViewCriteriaMap.put(viewId, reportCriteria);
                    }
                }
        }

        return result;
    }

    /**
     * Populates SearchCriteria with the appropriate view criteria based on the query type.
     * <p>
     * This method should be called after getViewCriteria() to register view access information
     * for user authorization checks during query execution.
     *
     * @param module Base module name for the query
     * @param criteriaValidationResult Validation result from getViewCriteria()
     * @throws Exception If metadata access or user authorization checks fail
     */
    public void populateUserAuthCritieria(String module, CriteriaValidationResult criteriaValidationResult) throws Exception {
        // The form is used here only for its id in the shared-form lookup.
        ZCForm baseForm = zcApplication.getForm(module);

        Criteria roleCriteria = null;

        if(AuthUtil.variables.get().getScope().isOrg()) {
            // Shared-form READ rule criteria apply only in org scope. In every other scope,
            // roleCriteria stays null.
            ZCSharedForm sharedForm = MetaManagerBeanImpl.getInstance().getSharedForm(ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid()), zcApplication.getApplicationId(), baseForm.getFormId());
            if(sharedForm != null && sharedForm.exists()) {
                Criteria crit = sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ);
                if(crit != null)
                    roleCriteria = sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ);
            }
        }

        // Always add both complete and partial views to SearchCriteria
        searchCriteria.addCriteria(module, criteriaValidationResult.getCompleteViewCriteriaMap(),
                                   criteriaValidationResult.getPartialViewCriteriaMap(), roleCriteria);

        // Populate errors in SearchCriteria
        for(String error : criteriaValidationResult.getErrors()) {
            // These errors are view display names taken from getViewCriteria. generateResponseV2
            // later lists them in "info".
            searchCriteria.addError(error);
        }

        // Populate missing fields in SearchCriteria
        searchCriteria.addMissingFields(criteriaValidationResult.getMissingFields());
    }
           
            
    /**
     * Extracts form fields from a ZCView into a map structure suitable for validation.
     *
     * @param view ZCView instance to extract fields from; fields without a form field and system sub-form fields
     *             are skipped, composite sub-fields are replaced by their parent field.
     * @return Map where keys are form link names and values are Sets of field labels.
     * @throws Exception If form field access fails.
     */
    public static Map<String, Set<String>> extractFormFieldsFromView(ZCView view) throws Exception {
        // Keys are form link names, including forms reached through lookup fields. Values are
        // field label names, and composite sub-fields appear under the label of their parent.
        Map<String, Set<String>> formFieldsMap = new HashMap<>();
        
        for(Map.Entry<Long, ZCViewField> entry : view.getViewFieldsMap().entrySet()) {
            ZCViewField viewField = entry.getValue();
            ZCFormField formField = viewField.getFormField();

            if(formField == null || isSystemSubform(viewField))
                continue;

            formField = normalizeCompositeField(formField);

            // Add the main field
            String formLinkName = formField.getForm().getLinkName();
            formFieldsMap.putIfAbsent(formLinkName, new HashSet<>());
            formFieldsMap.get(formLinkName).add(formField.getLabelName());

            // Process lookup fields, getting fields from referenced forms
            if(formField.isLookupField()) {
                addLookupFieldsToMap(formField, formFieldsMap);
            }
        }
        
        return formFieldsMap;
    }

    /**
     * Checks if a view field represents a system-generated subform.
     *
     * @param viewField ZCViewField instance to check.
     * @return true if the field is a system-generated subform, false otherwise.
     */
    private static boolean isSystemSubform(ZCViewField viewField) {
        try {
            if(viewField.isInLocalSubView() || viewField.getMappingSelectField() == null || viewField.getMappingSelectField().isSubForm() == false)
                return false;
            
            // System subforms are recognised by the "ZC_SUBFORM_" prefix on the link name of the
            // referenced form. Any failure counts as not a system subform.
            return viewField.getMappingSelectField().getRefFormLinkName().startsWith("ZC_SUBFORM_");
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error checking system subform: {0}", e.getMessage());
            return false;
        }
    }

    /**
     * Normalizes a composite field by extracting its parent group field.
     *
     * @param formField ZCFormField instance to normalize.
     * @return The normalized ZCFormField (parent group field if composite, otherwise the original field).
     */
    private static ZCFormField normalizeCompositeField(ZCFormField formField) {
        try {
            // Only this exact sequence number switches to the parent group field. Every other
            // field, and any failure, returns the input.
            if(formField.getSequenceNumber() == -2104)
                formField = formField.getParentGroupField();
            return formField;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error normalizing composite field: {0}", e.getMessage());
            return formField;
        }
    }

    /**
     * Adds lookup field fields to the form fields map.
     *
     * @param lookupField ZCFormField instance that is a lookup field.
     * @param formFieldsMap Map to add the lookup fields to.
     */
    private static void addLookupFieldsToMap(ZCFormField lookupField, Map<String, Set<String>> formFieldsMap) {
        try {
            // All combined lookup fields are added under their own form's link name. A failure is
            // logged, and the remaining fields are not added.
            Iterator<ZCFormField> groupFields = lookupField.getCombinedLookupFormFields();
            while(groupFields.hasNext()) {
                ZCFormField groupField = groupFields.next();
                groupField = normalizeCompositeField(groupField);
                
                String refFormLinkName = groupField.getForm().getLinkName();
                formFieldsMap.putIfAbsent(refFormLinkName, new HashSet<>());
                formFieldsMap.get(refFormLinkName).add(groupField.getLabelName());
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error adding lookup fields to map: {0}", e.getMessage());
        }
    }

    /**
     * Validates the field names and modules in the fieldArray against the map of modules and their fields.
     * Fields that are not found and not required are removed from fieldArray.
     *
     * @param fieldArray    JSONArray containing field names and module names.
     * @param formFields    Map where keys are form link names and values are sets of their field labels.
     * @param zcApplication ZCApplication instance.
     * @return 1 if the fields can be used, 0 if a module or a required field is missing.
     * @throws Exception If metadata access fails.
     */
    public int canUseCriteria(JSONArray fieldArray, Map<String, Set<String>> formFields, ZCApplication zcApplication) throws Exception {
        // The errors list never leaves this method, so callers learn only the 0 or 1 result. The
        // first unknown module, or the first missing required field, ends the check.
        List<String> errors = new ArrayList<>();

        for(int i = 0; i < fieldArray.length(); i++) {
            JSONObject fieldJson = fieldArray.getJSONObject(i);

            String formName = fieldJson.getString("field_module");
            String name = fieldJson.getString("name");

            if(!formFields.containsKey(formName)) {
                errors.add("Module " + formName + " not found.");
                return 0;
            }

            Set<String> formFieldSet = formFields.get(formName);
            if(!formFieldSet.contains(name)) {
                if(fieldJson.has("required")) {
                    errors.add("Field " + name + " in module " + formName + " is required but not found.");
                    return 0;
                } else {
                    // Fields that are not required and not found are removed, and i is stepped
                    // back. Example: [a, b, c] with b not found becomes [a, c], and c is checked
                    // next at index 1.
                    fieldArray.remove(i);
                    i--;
                }
            }
        }

        return 1;
    }

    /**
     * Converts an operation string to the corresponding AggregateField.Operation enum value.
     *
     * @param operation The operation string (e.g., "SUM", "AVG", "COUNT").
     * @return The corresponding AggregateField.Operation enum value.
     * @throws IllegalArgumentException If the operation string is invalid.
     */
    private AggregateField.Operation getAggregateOperation(String operation) {
        // Matching is exact and case-sensitive. "sum" or "Sum" throws IllegalArgumentException.
        switch (operation) {
            case "SUM":
                return AggregateField.Operation.SUM;
            case "COUNT":
                return AggregateField.Operation.COUNT;
            case "AVG":
                return AggregateField.Operation.AVG;
            case "MAX":
                return AggregateField.Operation.MAX;
            case "MIN":
                return AggregateField.Operation.MIN;
            case "DISTINCT":
                return AggregateField.Operation.DISTINCT;
            case "MEDIAN":
                return AggregateField.Operation.MEDIAN;
            default:
                throw new IllegalArgumentException("Invalid operation: " + operation);
        }
    }

    /**
     * Checks if the field criteria contains an aggregate field.
     *
     * @param fieldCriteria The field criteria to check.
     * @return True if the field criteria contains an aggregate field, false otherwise.
     */

    private boolean hasAggregateField(FieldCriteria fieldCriteria) {
        if(fieldCriteria == null)
            return false;

        // Both sides of the criteria tree are searched. A null branch counts as false.
        if(fieldCriteria.getCriterion() != null && fieldCriteria.getCriterion().getField() instanceof AggregateField)
            return true;
        return hasAggregateField(fieldCriteria.getLeftCriteria()) || hasAggregateField(fieldCriteria.getRightCriteria());
    }

    /**
     * Processes the criteria by converting it into a FieldCriteria object.
     *
     * @param criteria      The criteria JSON object to be processed.
     * @param zcApplication The ZCApplication instance.
     * @return The processed FieldCriteria object.
     * @throws Exception If processing fails.
     */
    private FieldCriteria processCriteria(JSONObject criteria, ZCApplication zcApplication) throws Exception {
        // Convert simplified JSON to FieldCriteria using AgentUtil
        FieldCriteria fieldCriteria = AgentUtil.convertCriteriaJsonToFieldCriteria(criteria, zcApplication);
        
        // Validate user authorization for leaf criteria conditions (legacy only)
        // This ensures users have permission to filter by these fields
        if (!useImprovedFlow && fieldCriteria != null) {
            // In the improved flow, criteria fields were already validated together with the
            // SELECT fields, so this per-leaf check runs only in the legacy flow.
            applyLeafCriteriaValidation(criteria, zcApplication);
        }
        
        return fieldCriteria;
    }

    /**
     * Recursively validates user authorization for leaf criteria conditions (legacy flow only).
     * This ensures users have permission to filter by specific fields.
     *
     * @param criteria The criteria JSON object to validate.
     * @param zcApplication The ZCApplication instance.
     * @throws Exception If validation fails or user lacks permission.
     */
    private void applyLeafCriteriaValidation(JSONObject criteria, ZCApplication zcApplication) throws Exception {
        // Only "logical_operator" marks a group. Any other object is a leaf. A leaf without
        // "field" is checked through the first entry of its conditions, and the other entries are
        // ignored.
        if (criteria.has("logical_operator")) {
            JSONArray conditions = criteria.getJSONArray("conditions");
            for (int i = 0; i < conditions.length(); i++) {
                applyLeafCriteriaValidation(conditions.getJSONObject(i), zcApplication);
            }
        } else {
            JSONObject conditionToCheck = criteria;
            if (!conditionToCheck.has("field")) {
                conditionToCheck = conditionToCheck.getJSONArray("conditions").getJSONObject(0);
            }

            JSONObject field = conditionToCheck.getJSONObject("field");
            String currentModule = field.getString("field_module");
            // The instance field module, set by generateResponseV2, is the base here. When that
            // module yields no view criteria and the field has related_by, the check is repeated
            // in the field's own module and registered there.
            CriteriaValidationResult criteriaValidationResult = getViewCriteria(module, new JSONArray().put(field), zcApplication, false);

            if(criteriaValidationResult.getCriteriaMap().isEmpty() && field.has("related_by")) {
                criteriaValidationResult = getViewCriteria(currentModule, new JSONArray().put(field), zcApplication, false);
                populateUserAuthCritieria(currentModule, criteriaValidationResult);
            } else {
                populateUserAuthCritieria(module, criteriaValidationResult);
            }
        }
    }

    /**
     * Retrieves the field criteria for the specified field, module, operator, and value.
     * Processes the related_by field if present and returns the corresponding field criteria.
     *
     * @param conditions    The conditions to process
     * @param zcApplication The ZCApplication instance.
     * @return The field criteria for the specified field.
     * @throws Exception If processing fails.
     */
    private FieldCriteria getFieldCriteria(JSONObject conditions, ZCApplication zcApplication) throws Exception {
        // A condition without "field" is replaced by the first entry of its conditions, and the
        // other entries are ignored.
        if(!conditions.has("field")) {
            conditions = conditions.getJSONArray("conditions").getJSONObject(0);
        }

        JSONObject field = conditions.getJSONObject("field");

        String name = field.getString("name");
        String currentModule = field.getString("field_module");
        FormField criteriafield;

        ZCFormField formField = zcApplication.getForm(currentModule).getFormField(name);

        if(field.has("related_by")) {
            Relation[] relations = processRelatedModule(field.getJSONObject("related_by"));
            RelationshipPath relPath = new RelationshipPath(relations);
            
            if(formField.isCompositeField()) {
                if(formField.getComponentType().equals(ZCDBFormField.ComponentType.ADDRESS))
                    criteriafield = new CompoundSubField(relPath, name, "address_line_1");
                else
                    criteriafield = new CompoundSubField(relPath, name, "first_name");
            } else
                criteriafield = new FormField(relPath, name);
        } else if(field.has("referenced_field")) {
            Relation[] relations = processReferencedField(field);
            JSONObject refField = getInnermostReferencedDetails(field.getJSONObject("referenced_field"));
            String refFieldName = refField.getString("name");
            String refModule = refField.getString("field_module");
            ZCFormField relatedFormField = zcApplication.getForm(refModule).getFormField(refFieldName);
            RelationshipPath relPath = new RelationshipPath(relations);
            
            if(relatedFormField.isCompositeField()) {
                if(relatedFormField.getComponentType().equals(ZCDBFormField.ComponentType.ADDRESS))
                    criteriafield = new CompoundSubField(relPath, refFieldName, "address_line_1");
                else
                    criteriafield = new CompoundSubField(relPath, refFieldName, "first_name");
            } else {
                criteriafield = new FormField(relPath, refFieldName);
            }
        } else {
            if(formField.isCompositeField()) {
                if(formField.getComponentType().equals(ZCDBFormField.ComponentType.ADDRESS))
                    criteriafield = new CompoundSubField(name, "address_line_1");
                else
                    criteriafield = new CompoundSubField(name, "first_name");
            } else
                criteriafield = new FormField(name);
        }

        // Handle the "value" key, which may be missing or null (e.g. for null checks)
        Object value;
        if(conditions.has("value") && !conditions.isNull("value")) {
            value = conditions.get("value");
        } else {
            value = null;
        }

        // Resolve {current-user-email} placeholder to actual current user's email
        if(value instanceof String && "{current-user-email}".equalsIgnoreCase((String)value)) {
            // Both placeholders match case-insensitively and resolve to the current user's primary
            // email. They are resolved before the SYSTEM_LOOKUP step below, which can then turn
            // that email into a user id.
            value = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        }

        // Resolve {current-user} placeholder to actual current user's email
        if(value instanceof String && "{current-user}".equalsIgnoreCase((String)value)) {
           
            value = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        }

        // The check uses the field named in "name" on "field_module". An email with no matching
        // user makes the whole criterion fail instead of matching no records.
        if(formField.getComponentType().equals(ZCDBFormField.ComponentType.SYSTEM_LOOKUP) && value != null) {
            Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(value.toString());
            if(userId == null)
                throw new IllegalArgumentException("No user found with email id: " + value.toString());
            value = userId;
        }

        if(value instanceof JSONObject) {
            // A JSON object value is run as its own query. An empty result is refused rather than
            // producing a criterion that could never match.
            JSONArray subqueryValue = getSubQueryResult((JSONObject) value);
            if (subqueryValue.length() == 0) {
                throw new IllegalArgumentException("Subquery returned no results");
            }
            value = subqueryValue;
        }
        // IN and NOT_IN always get an array, so a single value is wrapped. Example: "x" becomes
        // ["x"].
        if ((conditions.getString("condition_operator").equals("IN") || conditions.getString("condition_operator").equals("NOT_IN")) && !(value instanceof JSONArray)) {
            value = new JSONArray().put(value); // ensure it's an array
        }

        if(value instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) value;
            Object[] valueArray = new Object[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                valueArray[i] = jsonArray.get(i);
            }

            String operator = conditions.getString("condition_operator");
            // List and range operators keep every element. Any other operator keeps only the first
            // element. Example: ["a","b"] with an equality operator becomes "a". An empty array
            // with such an operator throws ArrayIndexOutOfBoundsException.
            if(operator.equals("IN") || operator.equals("NOT_IN") || operator.equals("BETWEEN") || operator.equals("NOT_BETWEEN")) {
                value = valueArray;
            } else
                value = valueArray[0];
        }

        FieldCriteria fieldCriteria = null;

        // An aggregate_operation on the criterion field turns it into a criterion on the aggregate
        // value.
        if(field.has("aggregate_operation")) {
            AggregateField aggregateField = new AggregateField(criteriafield, getAggregateOperation(field.getString("aggregate_operation")));
            String operator = conditions.getString("condition_operator");
            fieldCriteria = new FieldCriteria(aggregateField, value, getCriteriaOperator(operator));
        } else {
            String operator = conditions.getString("condition_operator");
            fieldCriteria = new FieldCriteria(criteriafield, value, getCriteriaOperator(operator));
        }

        // In improved flow, criteria fields already validated with SELECT fields in getViewCriteria
        if (!useImprovedFlow) {
            // In the legacy flow, each criterion adds the criteria of its own permitted views to
            // searchCriteria.
            CriteriaValidationResult criteriaValidationResult = getViewCriteria(module, new JSONArray().put(field), zcApplication, false);

            if(criteriaValidationResult.getCriteriaMap().isEmpty() && field.has("related_by")) {
                criteriaValidationResult = getViewCriteria(currentModule, new JSONArray().put(field), zcApplication, false);
                populateUserAuthCritieria(currentModule, criteriaValidationResult);
            } else {
                populateUserAuthCritieria(module, criteriaValidationResult);
            }
        }

        return fieldCriteria;
    }


    /**
     * Retrieves the sub-query result by processing the provided JSONObject.
     *
     * @param value The JSONObject containing the sub-query.
     * @return The result of the sub-query as a JSONArray.
     * @throws Exception If processing fails.
     */
    public JSONArray getSubQueryResult(JSONObject value) throws Exception {
        JSONObject subqueryJson;
        // Both {"subquery":{"result":{...}}} and {"result":{...}} are accepted.
        if(value.has("subquery")) {
            subqueryJson = value.getJSONObject("subquery");
        } else {
            subqueryJson = value;
        }
        // The subquery gets a new processor, and with it a separate SearchCriteria, so its view
        // permissions are worked out independently. Only the PII setting and the field name mapper
        // are passed on. fillFields, maxFields and the flow flags keep their defaults.
        QueryProcessor subQuery = new QueryProcessor(llmRequest, zcApplication);
        subQuery.setShowPIIData(showPIIData);
        // CRITICAL: Inherit fieldNameMapper from parent QueryProcessor for denormalization
        if (fieldNameMapper != null) {
            subQuery.setFieldNameMapper(fieldNameMapper);
        }
        JSONObject subqueryResponse = subQuery.generateResponseV2(subqueryJson.getJSONObject("result"), true);
        // The subquery's already sanitized error is rethrown as a plain Exception.
        if (subqueryResponse.has("error")) {
            throw new Exception(subqueryResponse.getString("error"));
        }

        JSONObject tableObject = subqueryResponse.getJSONObject("table");
        JSONArray table = tableObject.getJSONArray("data");
        JSONArray columnOrder = tableObject.getJSONObject("meta").getJSONArray("column_order");

        JSONArray newArray = new JSONArray();

        for (int i = 0; i < table.length(); i++) {
            JSONObject row = table.getJSONObject(i);
            // Only one value is taken from each row: the one under the first column in
            // column_order. A row without that column gives null.
            newArray.put(columnOrder.length() > 0 ? row.opt(columnOrder.getString(0)) : null);
        }

        return newArray;
    }

    /**
     * Converts the operator string to the corresponding FieldOperator enum value.
     *
     * @param operator The operator string to convert.
     * @return The corresponding FieldOperator enum value.
     */
    private FieldOperator getCriteriaOperator(String operator) {
        return AgentUtil.mapCriteriaOperator(operator);
    }

    /**
     * Retrieves the form component ID for the specified field name in the given module.
     *
     * @param fieldName The name of the field.
     * @param moduleName The name of the module.
     * @return The form component ID for the specified field.
     * @throws Exception If processing fails.
     */
    private Long getFormComponentId(String fieldName, String moduleName) throws Exception {
        ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(2000000002003L));
        ZCForm form = zcApplication.getForm(moduleName);
        return form.getFormField(fieldName).getFormComponentId();
    }

    /**
     * Traverses the referenced field JSON object recursively to retrieve the innermost referenced field details.
     *
     * @param referencedField The JSON object representing the referenced field.
     * @return The innermost referenced field as a JSONObject.
     */
    private JSONObject getInnermostReferencedDetails(JSONObject referencedField) {
        if (referencedField.has("referenced_field")) {
            return getInnermostReferencedDetails(referencedField.getJSONObject("referenced_field"));
        }
        return referencedField;
    }

    /**
     * Recursively processes each referenced field to build the Relation[] array.
     * The method starts from the outermost field and recursively calls itself for the nested referenced fields.
     *
     * @param field The current referenced field
     * @return An array of Relation objects representing the chain of relations.
     */
    private Relation[] processReferencedField(JSONObject field) {
        // Example: {"name":"A","referenced_field":{"name":"B","referenced_field":{"name":"C"}}}
        // gives the relations [A, B]. C is the field read at the end and adds no relation. A field
        // without referenced_field gives an empty array.
        String refFieldName = field.getString("name");
        List<Relation> relationsList = new ArrayList<>();

        if (field.has("referenced_field")) {
            Relation currentRelation = new FormRelation(refFieldName);
            relationsList.add(currentRelation);

            // Get the nested referenced field
            JSONObject nestedReferencedField = field.getJSONObject("referenced_field");
            Relation[] nestedRelations = processReferencedField(nestedReferencedField); // Recursively process the next level
            Collections.addAll(relationsList, nestedRelations);
        }

        // Convert the list of relations to an array before returning
        return relationsList.toArray(new Relation[0]);
    }

    /**
     * Recursively builds the relation chain from a related_by structure, innermost relation first.
     *
     * @param relatedModule The outermost JSONObject representing the relation.
     * @return An array of Relation objects representing the full relation chain.
     */
    private Relation[] processRelatedModule(JSONObject relatedModule) {
        // The order is the reverse of processReferencedField: the innermost relation comes first
        // and every level adds one. Example: {"name":"L2","related_by":{"name":"L1"}} gives [L1,
        // L2].
        List<Relation> relationsList = new ArrayList<>();

        if (relatedModule.has("related_by")) {
            JSONObject nestedRelatedModule = relatedModule.getJSONObject("related_by");
            Relation[] moduleRelation = processRelatedModule(nestedRelatedModule); // Recursively process the next level
            if (moduleRelation != null) {
                Collections.addAll(relationsList, moduleRelation);
            }
        }

        String relatedFieldName = relatedModule.getString("name");
        FormRelation currentRelation = new FormRelation(relatedFieldName); // Create form relation
        relationsList.add(currentRelation); // Add current relation to the list

        // Convert the list of relations to an array before returning
        return relationsList.toArray(new Relation[0]);
    }


    /**
     * Retrieves the child field names of a composite field.
     *
     * @param compositeField The ZCFormField which is a composite field (e.g., Address).
     * @return An array containing the labels of the child fields in the composite field.
     * @throws MissingMetaObjectException If the composite fields are not found.
     * @throws DataAccessException If there are issues accessing the field data.
     */
    private String[] getGroupFieldsList(ZCFormField compositeField)
            throws MissingMetaObjectException, DataAccessException {

        // Retrieve composite fields from the compositeField object
        Collection<ZCFormField> childFields = compositeField.getCompositeGroupFields().values();
        List<String> childFieldList = new ArrayList<>();

        // Extract field labels and add to the list
        for (ZCFormField compField : childFields) {
            childFieldList.add(compField.getLabelName());
        }

        // The labels follow the iteration order of the map returned by getCompositeGroupFields.
        return childFieldList.toArray(new String[childFieldList.size()]);
    }

    /**
     * Extracts additional fields from complete views to fill in the response.
     * Collects field frequency across views and takes the most frequent fields up to the limit.
     *
     * @param completeViewIds Set of complete view IDs
     * @param existingFields Array of fields already requested
     * @param form The base form
     * @param limit Maximum number of additional fields to collect
     * @return JSONArray of additional field objects
     * @throws Exception If field extraction fails
     */
    private JSONArray extractAdditionalFieldsFromCompleteViews(
            Set<Long> completeViewIds,
            JSONArray existingFields,
            ZCForm form,
            int limit) throws Exception {

        if (completeViewIds == null || completeViewIds.isEmpty()) {
            return new JSONArray();
        }

        // Build set of existing field identifiers for deduplication
        Set<String> existingFieldIdentifiers = new HashSet<>();
        // Requested fields need "field_module" and "name". Without them this throws, and the
        // caller only logs a warning and adds nothing.
        for (int i = 0; i < existingFields.length(); i++) {
            JSONObject field = existingFields.getJSONObject(i);
            String identifier = buildFieldIdentifier(field);
            existingFieldIdentifiers.add(identifier);
        }

        // Collect field frequency across views
        Map<String, Integer> fieldFrequency = new HashMap<>();
        Map<String, JSONObject> fieldObjects = new HashMap<>();

        // Each occurrence in a complete view adds one to a field's count. A view that fails to
        // load is skipped with a warning.
        for (Long viewId : completeViewIds) {
            try {
                ZCView view = form.getView(viewId);
                for (Map.Entry<Long, ZCViewField> entry : view.getViewFieldsMap().entrySet()) {
                    ZCViewField viewField = entry.getValue();
                    ZCFormField formField = viewField.getFormField();

                    if (formField == null || isSystemSubform(viewField)) {
                        continue;
                    }

                    formField = normalizeCompositeField(formField);

                    // Handle user subform fields
                    if (isUserSubformField(viewField)) {
                        JSONObject fieldObj = createSubformFieldObject(viewField, formField, form);
                        if (fieldObj != null) {
                            String identifier = buildFieldIdentifier(fieldObj);
                            if (!existingFieldIdentifiers.contains(identifier)) {
                                fieldFrequency.put(identifier, fieldFrequency.getOrDefault(identifier, 0) + 1);
                                fieldObjects.putIfAbsent(identifier, fieldObj);
                            }
                        }
                    }
                    // Handle lookup fields
                    else if (formField.isLookupField()) {
                        JSONObject fieldObj = createLookupFieldObject(formField, form);
                        if (fieldObj != null) {
                            String identifier = buildFieldIdentifier(fieldObj);
                            if (!existingFieldIdentifiers.contains(identifier)) {
                                fieldFrequency.put(identifier, fieldFrequency.getOrDefault(identifier, 0) + 1);
                                fieldObjects.putIfAbsent(identifier, fieldObj);
                            }
                        }
                    }
                    // Handle regular fields
                    else {
                        JSONObject fieldObj = createRegularFieldObject(formField, form);
                        if (fieldObj != null) {
                            String identifier = buildFieldIdentifier(fieldObj);
                            if (!existingFieldIdentifiers.contains(identifier)) {
                                fieldFrequency.put(identifier, fieldFrequency.getOrDefault(identifier, 0) + 1);
                                fieldObjects.putIfAbsent(identifier, fieldObj);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Error extracting fields from view {0}: {1}",
                    new Object[]{viewId, e.getMessage()});
            }
        }

        // Sort by frequency (most frequent first) and take top N
        List<Map.Entry<String, Integer>> sortedEntries = new ArrayList<>(fieldFrequency.entrySet());
        // Higher counts come first. Example: X present in 3 views comes before Y present in 1.
        // List.sort is stable, so ties keep the HashMap entry order, not the view order.
        sortedEntries.sort((e1, e2) -> e2.getValue().compareTo(e1.getValue()));

        JSONArray additionalFields = new JSONArray();
        int count = 0;
        for (Map.Entry<String, Integer> entry : sortedEntries) {
            // A limit of 0 returns an empty array.
            if (count >= limit) {
                break;
            }
            String identifier = entry.getKey();
            JSONObject fieldObj = fieldObjects.get(identifier);
            if (fieldObj != null) {
                additionalFields.put(fieldObj);
                count++;
            }
        }

        return additionalFields;
    }

    /**
     * Checks if a view field is a user subform field.
     */
    private static boolean isUserSubformField(ZCViewField viewField) {
        try {
            // System subforms are already filtered out by the caller, so only user subforms reach
            // this check.
            return !viewField.isInLocalSubView() &&
                   viewField.getMappingSelectField() != null &&
                   viewField.getMappingSelectField().isSubForm();
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error checking user subform field: {0}", e.getMessage());
            return false;
        }
    }

    /**
     * Creates a JSONObject for a subform field.
     */
    private static JSONObject createSubformFieldObject(ZCViewField viewField, ZCFormField formField, ZCForm baseForm) {
        try {
            String subformFieldName = viewField.getMappingSelectField().getLabelName();
            String fieldName = formField.getLabelName();

            JSONObject fieldObj = new JSONObject();
            fieldObj.put("name", fieldName);
            fieldObj.put("field_module", formField.getForm().getLinkName());

            // Subform fields are reached through the subform field on the base form.
            JSONObject relatedBy = new JSONObject();
            relatedBy.put("name", subformFieldName);
            relatedBy.put("field_module", baseForm.getLinkName());

            fieldObj.put("related_by", relatedBy);
            fieldObj.put("required", false);

            return fieldObj;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error creating subform field object: {0}", e.getMessage());
            return null;
        }
    }

    /**
     * Creates a JSONObject for a lookup field.
     */
    private static JSONObject createLookupFieldObject(ZCFormField lookupField, ZCForm baseForm) {
        try {
            Iterator<ZCFormField> lookupFields = lookupField.getCombinedLookupFormFields();
            if (!lookupFields.hasNext()) {
                return null;
            }

            // Only the first combined lookup field is used. A lookup without any gives null, and
            // the view field is then skipped.
            ZCFormField relatedField = lookupFields.next();
            relatedField = normalizeCompositeField(relatedField);

            JSONObject fieldObj = new JSONObject();
            fieldObj.put("name", relatedField.getLabelName());
            fieldObj.put("field_module", lookupField.getRefForm().getLinkName());

            JSONObject relatedBy = new JSONObject();
            relatedBy.put("name", lookupField.getLabelName());
            relatedBy.put("field_module", baseForm.getLinkName());

            fieldObj.put("related_by", relatedBy);
            fieldObj.put("required", false);

            return fieldObj;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error creating lookup field object: {0}", e.getMessage());
            return null;
        }
    }

    /**
     * Creates a JSONObject for a regular field.
     */
    private static JSONObject createRegularFieldObject(ZCFormField formField, ZCForm baseForm) {
        try {
            JSONObject fieldObj = new JSONObject();
            fieldObj.put("name", formField.getLabelName());
            // field_module is always the base form's link name.
            fieldObj.put("field_module", baseForm.getLinkName());
            fieldObj.put("required", false);
            return fieldObj;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error creating regular field object: {0}", e.getMessage());
            return null;
        }
    }

    /**
     * Builds a unique identifier for a field object for deduplication.
     */
    private String buildFieldIdentifier(JSONObject field) {
        // Example: a plain field gives "orders.Email", and one reached through "Customer" on
        // "orders" gives "customers.Email.orders.Customer". Only the first related_by level is
        // included, so deeper chains that end the same way share one identifier.
        StringBuilder identifier = new StringBuilder();
        identifier.append(field.getString("field_module")).append(".");
        identifier.append(field.getString("name"));

        if (field.has("related_by")) {
            JSONObject relatedBy = field.getJSONObject("related_by");
            identifier.append(".").append(relatedBy.getString("field_module"));
            identifier.append(".").append(relatedBy.getString("name"));
        }

        return identifier.toString();
    }

}
