/*
 * Checks that an integration field names a non-blank integration_service and integration_module.
 * When platform metadata can be fetched, it also checks that the service equals some connector's
 * display_name and that the module equals an api_link_name in that connector's preferred_set or
 * default_set. Each failure adds one error and ends the checks, so a call adds at most one error.
 * Exceptions thrown while fetching or reading the metadata are caught and dropped, which leaves
 * only the presence checks in force. The field itself is never modified.
 */
package com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators;

import com.zoho.creator.cortex.tool.javatools.validation.appcreation.ValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.core.FieldValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;
import com.zoho.creator.ipaas.creatorutil.AIUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Validates integration field properties.
 * 
 * Rules:
 * - integration_service must be provided
 * - integration_module must be provided
 * - Both must match the platform integration metadata, when available
 * 
 * If invalid:
 * - Add ERROR
 */
public class IntegrationFieldValidator implements FieldValidator {
    
    @Override
    public void validate(JSONObject field, JSONObject form, ValidationContext context, ValidationResult result) {
        
        String fieldLinkName = field.optString("field_link_name", "unknown");
        String formLinkName = form.optString("form_link_name", "unknown");
        
        // Must have both integration_service and integration_module
        if (!field.has("integration_service") || 
            field.optString("integration_service").trim().isEmpty()) {
            // A value made only of whitespace counts as missing, since it is trimmed before the
            // emptiness test.
            result.addError(
                ValidationMessages.Errors.INTEGRATION_MISSING_SERVICE(fieldLinkName, formLinkName)
            );
            // Returning here means a field missing both keys reports only the missing service.
            return;
        }
        
        if (!field.has("integration_module") || 
            field.optString("integration_module").trim().isEmpty()) {
            result.addError(
                ValidationMessages.Errors.INTEGRATION_MISSING_MODULE(fieldLinkName, formLinkName)
            );
            return;
        }
        
        // Both keys are known to exist at this point, but their values are used untrimmed, so
        // "Sales " would fail the exact comparison against a display_name of "Sales".
        String integrationService = field.getString("integration_service");
        String integrationModule = field.getString("integration_module");
        
        // Validate integration service and module against platform metadata
        try {
            JSONObject integrationMeta = AIUtil.getIntegrationMeta();
            
            // With no metadata, or metadata without a "connector" key, the lookup is skipped and
            // the field passes.
            if (integrationMeta != null && integrationMeta.has("connector")) {
                // A connector without a string display_name, or a set entry without api_link_name,
                // throws inside this call; the catch below absorbs it, and the field then passes
                // unless an error was already added.
                validateIntegrationServiceAndModule(
                    integrationService, 
                    integrationModule, 
                    fieldLinkName, 
                    formLinkName, 
                    integrationMeta, 
                    result
                );
            }
        } catch (Exception e) {
            // Metadata lookup failures are ignored
        }
    }
    
    /**
     * Validates integration service and module against platform metadata.
     */
    private void validateIntegrationServiceAndModule(
            String integrationService,
            String integrationModule,
            String fieldLinkName,
            String formLinkName,
            JSONObject integrationMeta,
            ValidationResult result) {
        
        // "connector" must hold an array; anything else throws and is absorbed by the caller's
        // catch.
        JSONArray connectorArray = integrationMeta.getJSONArray("connector");
        
        // Find the connector with matching display_name
        for (int i = 0; i < connectorArray.length(); i++) {
            JSONObject connector = connectorArray.getJSONObject(i);
            String displayName = connector.getString("display_name");
            
            // Matching is exact and case-sensitive, and the first connector whose display_name
            // matches decides the outcome.
            if (integrationService.equals(displayName)) {
                // Found the connector, now check if module exists in preferred_set and default_set
                boolean moduleFound = false;
                
                // Check preferred_set
                if (connector.has("preferred_set")) {
                    JSONArray preferredSets = connector.getJSONArray("preferred_set");
                    // preferred_set is searched first, and default_set is searched only when the
                    // module was not found there.
                    moduleFound = isModuleInSet(preferredSets, integrationModule);
                }
                
                // Check default_set if not found in preferred_set
                if (!moduleFound && connector.has("default_set")) {
                    JSONArray defaultSets = connector.getJSONArray("default_set");
                    moduleFound = isModuleInSet(defaultSets, integrationModule);
                }
                
                // Example: a module listed only in default_set sets moduleFound to true and adds
                // no error; a module in neither set, or a connector with neither set, adds one
                // error.
                if (!moduleFound) {
                    result.addError(
                        ValidationMessages.Errors.INTEGRATION_INVALID_MODULE(
                            fieldLinkName, formLinkName, integrationModule, integrationService
                        )
                    );
                }
                // Returning here keeps a matched connector from also reaching the invalid-service
                // error below.
                return;
            }
        }
        
        // Connector not found
        result.addError(
            ValidationMessages.Errors.INTEGRATION_INVALID_SERVICE(
                fieldLinkName, formLinkName, integrationService
            )
        );
    }
    
    /**
     * Checks if a module exists in the given set array.
     */
    private boolean isModuleInSet(JSONArray setArray, String moduleName) {
        // Every entry in the set must be a JSON object with a string api_link_name, or
        // getJSONObject or getString throws.
        for (int j = 0; j < setArray.length(); j++) {
            JSONObject set = setArray.getJSONObject(j);
            // The module name must match api_link_name exactly; a trimmed or differently cased
            // name does not count.
            if (moduleName.equals(set.getString("api_link_name"))) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public String getValidatorName() {
        return "IntegrationFieldValidator";
    }
}
