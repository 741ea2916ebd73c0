package com.zoho.creator.zlquery;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.networknt.schema.JsonSchema;
import com.networknt.schema.JsonSchemaFactory;
import com.networknt.schema.SpecVersion;
import com.networknt.schema.ValidationMessage;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Validates log type JSON against a draft 7 schema that is loaded once when the class initialises.
 */
public class LogTypesJsonValidator {
	
	private static final Logger LOGGER = Logger.getLogger(LogTypesJsonValidator.class.getName());

    private static JsonSchema logTypesJsonSchema = null;

    static {
        // The schema file lives under the config dir at
        // appcreator/jsonschema/logtypes-schema.json. Its lines are joined without separators.
        String jschemaPath = PropertiesUtil.getConfigDirPath()  +File.separator  + "appcreator" + File.separator + "jsonschema" + File.separator + "logtypes-schema.json";
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(jschemaPath))) {
            StringBuilder stringBuilder = new StringBuilder();
            String line=null;
            while((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            logTypesJsonSchema = JsonSchemaFactory.getInstance(SpecVersion.VersionFlag.V7).getSchema(stringBuilder.toString());
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE, "Unable to read logtypes-schema.json", e);
        }
    }

    /**
     * Validate the Log Types JSON against the schema.
     *
     * @param logTypes JSON to validate
     * @return ValidationResult indicating whether the JSON is valid and any error summary
     * @throws Exception if an error occurs during validation
     */
    public static ValidationResult validate(JSONObject logTypes) throws Exception {
        // With no schema errors, the shared VALID result is returned. Otherwise the summary lists
        // every message.
        try {
            Iterator<ValidationMessage> errorMessages = validateWithSchema(logTypes);
            String errorSummary = null;
            if (errorMessages != null && errorMessages.hasNext()) {
                errorSummary = constructErrorSummary(errorMessages);
            }
            return ValidationResult.getResult(errorSummary);
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE, "Error while validating log types JSON", e);
            throw e;
        }
    }

    private static Iterator<ValidationMessage> validateWithSchema(JSONObject logTypes) throws Exception {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            if (logTypesJsonSchema == null) {
                throw new IllegalStateException("Log types JSON schema is not loaded from logtypes-schema.json");
            }
            // The object is round-tripped through text because the schema library validates
            // Jackson trees, not org.json objects.
            JsonNode jsonNode = objectMapper.readTree(logTypes.toString());
            return logTypesJsonSchema.validate(jsonNode).iterator();
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE, "Error while validating log types JSON", e);
            throw e;
        }
    }

    /**
     * Consumes the iterator. For example, errors "a" and "b" give "Invalid LogTypes JSON schema.
     * Errors: a; b; ", trailing separator included. Returns null only when the iterator is already
     * exhausted.
     */
    private static String constructErrorSummary(Iterator<ValidationMessage> errorMessages) {
        if (errorMessages.hasNext()) {
            StringBuilder errorMessageBuilder = new StringBuilder("Invalid LogTypes JSON schema. Errors: ");
            while (errorMessages.hasNext()) {
                ValidationMessage errorMessage = errorMessages.next();
                errorMessageBuilder.append(errorMessage.getMessage()).append("; ");
            }
            return errorMessageBuilder.toString();
        }
        return null;
    }

    /**
     * Result of JSON validation, containing whether the JSON is valid and
     * any error summary if invalid.
     */
    public static class ValidationResult {
        private final String errorSummary;
        /**
         * A single shared instance is used for every valid result.
         */
        private static final ValidationResult VALID = new ValidationResult(null);

        private ValidationResult(String errorSummary) {
            this.errorSummary = errorSummary;
        }

        /**
         * Returns a ValidationResult instance indicating the validity of the JSON.
         *
         * @param errorSummary the error summary, null if valid
         * @return ValidationResult instance
         */
        public static ValidationResult getResult(String errorSummary) {
            // An empty summary counts as valid, the same as null.
            if (errorSummary == null || errorSummary.isEmpty()) {
                return VALID;
            }
            return new ValidationResult(errorSummary);
        }

        /**
         * Checks if the JSON is valid.
         *
         * @return true if valid, false otherwise
         */
        public boolean isValidJson() {
            return errorSummary == null || errorSummary.isEmpty();
        }

        /**
         * Returns the error summary if invalid, null otherwise.
         *
         * @return error summary string or null
         */
        public String getErrorSummary() {
            return errorSummary;
        }
    }
}
