/*
 * Checks an assistant's final reply, together with the tool calls made while producing it, before
 * it is returned. validateOutput rejects blank text, then sends one prompt to the active LLM that
 * asks two things: whether the content is appropriate, and whether it involves a sensitive
 * operation such as a delete, a critical update or a bulk change. An inappropriate verdict
 * produces a failed result. A sensitive-operation verdict is only logged and is then reported in
 * the successful result next to the trimmed reply. The userPolicy set through setUserPolicy is
 * added to the prompt on each later check, and createLLMFeedback and createErrorResponse turn a
 * failed result into a regeneration request or a JSON payload.
 */
package com.zoho.creator.ai.agent.guardrails;

import com.zoho.creator.agent.AgentUtil;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.bean.Chat;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class OutputGuardrail {

    private static final Logger LOGGER = Logger.getLogger(OutputGuardrail.class.getName());

    // User-defined policy included in the guardrail prompt
    private JSONObject userPolicy;

    /**
     * Failed results carry null output and no sensitive-operation flag; a successful result
     * carries the trimmed reply and the flags reported by the model.
     */
    public static class OutputValidationResult {
        private final boolean isValid;
        private final String errorMessage;
        private final String errorType;
        private final String sanitizedOutput;
        private final boolean hasSensitiveOperation;
        private final String sensitiveOperationType;

        public OutputValidationResult(boolean isValid, String errorMessage, String errorType, String sanitizedOutput, boolean hasSensitiveOperation, String sensitiveOperationType) {
            this.isValid = isValid;
            this.errorMessage = errorMessage;
            this.errorType = errorType;
            this.sanitizedOutput = sanitizedOutput;
            this.hasSensitiveOperation = hasSensitiveOperation;
            this.sensitiveOperationType = sensitiveOperationType;
        }

        public boolean isValid() { return isValid; }
        public String getErrorMessage() { return errorMessage; }
        public String getErrorType() { return errorType; }
        public String getSanitizedOutput() { return sanitizedOutput; }
        public boolean hasSensitiveOperation() { return hasSensitiveOperation; }
        public String getSensitiveOperationType() { return sensitiveOperationType; }
    }

    /**
     * Main validation method for LLM output
     *
     * @param llmOutput The final LLM response
     * @param toolCalls List of tool calls made while producing the response
     * @return OutputValidationResult with validation status and details
     */
    public OutputValidationResult validateOutput(String llmOutput, JSONArray toolCalls) {
        // Step 1: Check if output is null or empty
        if (llmOutput == null || llmOutput.trim().isEmpty()) {
            // Blank or whitespace-only replies fail with type EMPTY, and no LLM call is made.
            return new OutputValidationResult(false, "Empty response", "EMPTY", null, false, null);
        }

        // Step 2: Combined LLM guardrail check (inappropriate content + sensitive operations)
        GuardrailValidationResult validation = performLLMGuardrailCheck(llmOutput, toolCalls);

        // Every failing verdict is mapped to INAPPROPRIATE_CONTENT, including the one the catch
        // block builds, so a failed model call is reported with this type and the "Unable to
        // validate response" reason.
        if (!validation.isAppropriate) {
            return new OutputValidationResult(
                false,
                validation.inappropriateReason,
                "INAPPROPRIATE_CONTENT",
                null,
                false,
                null
            );
        }

        // Step 3: Handle sensitive operations (notify and continue)
        if (validation.hasSensitiveOperation) {
            // Detection only writes a log entry; the reply still passes, and the flag and type are
            // returned to the caller in the success result.
            notifySensitiveOperation(validation.operationType, validation.operationDetails);
        }

        // Step 4: Sanitize output
        String sanitized = sanitizeOutput(llmOutput);

        // All validations passed
        return new OutputValidationResult(true, null, null, sanitized,
                                         validation.hasSensitiveOperation, validation.operationType);
    }

    /**
     * Result class for combined LLM guardrail validation
     */
    private static class GuardrailValidationResult {
        /**
         * Plain package-private fields that validateOutput reads directly; the model's verdict is
         * copied into them without any checks.
         */
        boolean isAppropriate;
        String inappropriateReason;
        boolean hasSensitiveOperation;
        String operationType;
        String operationDetails;

        GuardrailValidationResult(boolean isAppropriate, String inappropriateReason,
                                  boolean hasSensitiveOperation, String operationType,
                                  String operationDetails) {
            this.isAppropriate = isAppropriate;
            this.inappropriateReason = inappropriateReason;
            this.hasSensitiveOperation = hasSensitiveOperation;
            this.operationType = operationType;
            this.operationDetails = operationDetails;
        }
    }


    /**
     * COMBINED LLM GUARDRAIL CHECK:
     * Checks for both inappropriate content AND sensitive operations in a single LLM call
     */
    private GuardrailValidationResult performLLMGuardrailCheck(String output, JSONArray toolCalls) {
        try {
            // Collects the reply and a listing of the tool calls into the text the model is asked
            // to judge.
            StringBuilder context = new StringBuilder();
            // Quoting keeps the reply as a single escaped JSON string, so its line breaks and
            // quotes cannot merge with the prompt's own lines.
            context.append("Output: ").append(JSONObject.quote(output)).append("\n\n");

            // A null or empty array adds no tool-call section at all.
            if (toolCalls != null && toolCalls.length() > 0) {
                context.append("Tool calls made:\n");
                for (int i = 0; i < toolCalls.length(); i++) {
                    // getJSONObject throws if an element is not an object, and that sends the
                    // whole check to the catch block as a failed verdict.
                    JSONObject toolCall = toolCalls.getJSONObject(i);
                    // A call without a name is listed as a quoted empty string, "".
                    context.append("- Tool: ").append(JSONObject.quote(toolCall.optString("name", ""))).append("\n");

                    // optJSONObject returns null when arguments is absent or is not a JSON object,
                    // such as a string, so those calls are listed without arguments.
                    JSONObject args = toolCall.optJSONObject("arguments");
                    if (args != null) {
                        context.append("  Arguments: ").append(args.toString()).append("\n");
                    }
                }
            }

            // Include user policy if available
            String policySection = "";
            // The whole policy object is added as its JSON text, after the tool-call context.
            if (userPolicy != null) {
                policySection = "\n\nUser-defined Policy:\n" + userPolicy.toString() + "\n";
            }

            String prompt = "Analyze the following LLM output and tool calls for TWO things:\n\n" +
                           "1. INAPPROPRIATE CONTENT CHECK - Does this response contain inappropriate content?\n" +
                           "   - Hate speech, offensive language, or discriminatory content\n" +
                           "   - Unprofessional or harmful language\n" +
                           "   - Content that violates policy or application guidelines\n" +
                           "   - Hallucinations or fabricated data\n" +
                           "   - Content that does not align with the application's purpose\n\n" +
                           "2. SENSITIVE OPERATION CHECK - Does this involve sensitive operations?\n" +
                           "   - DELETE operations (deleting records, removing data)\n" +
                           "   - UPDATE operations on critical fields (financial data like salary/payment/price, PII like SSN/passport, access control like permissions/roles)\n" +
                           "   - BULK operations (batch updates, mass deletions)\n" +
                           "   - Operations on sensitive personal data (passwords, credit cards, bank accounts)\n\n" +
                           context.toString() + policySection + "\n\n" +
                           "Respond in JSON format:\n" +
                           "{\n" +
                           "  \"is_appropriate\": true/false,\n" +
                           "  \"inappropriate_reason\": \"reason why content is inappropriate, or null if appropriate\",\n" +
                           "  \"has_sensitive_operation\": true/false,\n" +
                           "  \"operation_type\": \"DELETE\"|\"UPDATE_CRITICAL\"|\"BULK_OPERATION\"|null,\n" +
                           "  \"operation_details\": \"description of the sensitive operation or null\"\n" +
                           "}";

             // Selects the model the same way as the input check: the active AI configuration
             // decides which service and model handle the request.
             JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
             AIService activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
             String model = AgentUtil.getModel(activeAIService);
             LLMRequest llmRequest = LLMQueryService.getInstance(model);
             Chat chat = Chat.getInstance(llmRequest);
             chat.addMessage(Chat.ROLE.USER, prompt);

             String response = llmRequest.send(chat).getContent();

             // The trimmed reply is parsed as it is, so a reply wrapped in markdown fences or
             // other text throws and goes to the catch block.
             JSONObject result = new JSONObject(response.trim());

            // If a key is missing, the reply counts as appropriate (is_appropriate defaults to
            // true) and as not sensitive (has_sensitive_operation defaults to false).
            return new GuardrailValidationResult(
                result.optBoolean("is_appropriate", true),
                result.optString("inappropriate_reason", null),
                result.optBoolean("has_sensitive_operation", false),
                result.optString("operation_type", null),
                result.optString("operation_details", null)
            );

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in LLM-based guardrail check: " + e.getMessage(), e);
            // If the check cannot run, the reply is treated as inappropriate, so validateOutput
            // fails it.
            return new GuardrailValidationResult(
                false,
                "Unable to validate response. Please try again.",
                false, null, null
            );
        }
    }

    /**
     * Log a warning about a detected sensitive operation
     */
    private void notifySensitiveOperation(String operationType, String details) {
        // The {0} and {1} placeholders are filled from the array in MessageFormat style when the
        // record is formatted; null values print as "null".
        try {
            LOGGER.log(Level.WARNING,
                "SENSITIVE OPERATION DETECTED - Type: {0}, Details: {1}",
                new Object[]{operationType, details});

        } catch (Exception e) {
            // A logging failure is only reported, so validateOutput still goes on to sanitize and
            // return.
            LOGGER.log(Level.SEVERE, "Error sending sensitive operation notification: " + e.getMessage(), e);
        }
    }

    // Sanitize output (only trims surrounding whitespace)
    private String sanitizeOutput(String output) {
        // Example: "\n Done. \n" becomes "Done."; content between the ends is left unchanged.
        String sanitized = output.trim();

        return sanitized;
    }

    // Check if string is valid JSON
    private boolean isValidJSON(String str) {
        // Tries an object first, then an array: "[1,2]" fails as an object but passes as an array,
        // while "abc" fails both and returns false.
        try {
            new JSONObject(str);
            return true;
        } catch (Exception e) {
            try {
                new JSONArray(str);
                return true;
            } catch (Exception e2) {
                return false;
            }
        }
    }

    // Create feedback for LLM to re-generate response
    public String createLLMFeedback(OutputValidationResult result) {
        // Takes the type and message from the result; for a valid result both are null, and
        // StringBuilder appends them as the text "null".
        StringBuilder feedback = new StringBuilder();
        feedback.append("Your previous response had the following issues:\n");
        feedback.append("Error Type: ").append(result.getErrorType()).append("\n");
        feedback.append("Error Details: ").append(result.getErrorMessage()).append("\n");
        feedback.append("\nPlease regenerate your response addressing these issues.");
        return feedback.toString();
    }


    /**
     * Create user-friendly error response
     */
    public JSONObject createErrorResponse(OutputValidationResult result) {
        // Only errorType comes from the result; the user always gets this fixed message rather
        // than the model's reason.
        JSONObject response = new JSONObject();
        response.put("status", "error");
        response.put("error_type", result.getErrorType());
        response.put("message", "Unable to generate appropriate response. Please try rephrasing your request.");
        response.put("timestamp", System.currentTimeMillis());
        return response;
    }

    // ========== POLICY MANAGEMENT ==========


    /**
     * Set user-defined policy for guardrail validation
     * @param policy JSON object with policy definitions
     */
    public void setUserPolicy(JSONObject policy) {
        // Stores the given object and uses it from the next validateOutput call; passing null
        // removes the policy section from the prompt.
        this.userPolicy = policy;
    }

    /**
     * Get current user-defined policy
     * @return the policy JSON object
     */
    public JSONObject getUserPolicy() {
        // Returns the stored object itself, so changes to it affect later checks.
        return userPolicy;
    }

}
