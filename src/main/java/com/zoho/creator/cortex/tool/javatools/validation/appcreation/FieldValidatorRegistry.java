/*
 * Maps field types to the validators that run on them. The constructor registers a fixed set once:
 * five under the universal key and the rest under single field types. getValidatorsForField
 * returns a fresh list with the universal validators first, in registration order, followed by any
 * registered for the given type.
 */
package com.zoho.creator.cortex.tool.javatools.validation.appcreation;

import com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators.AdminOnlyFieldValidator;
import com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators.ChoicesValidator;
import com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators.FieldDisplayNameValidator;
import com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators.FieldLinkNameValidator;
import com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators.FieldPropertyValidator;
import com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators.IntegrationFieldValidator;
import com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators.MaxCharactersValidator;
import com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators.SubformRefFormFieldValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.FieldValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry for managing field-specific validators.
 * Uses map-based lookup with universal validators applied to all field types.
 */
public class FieldValidatorRegistry {

    /**
     * Registry key for validators that getValidatorsForField adds for every field type, including
     * null or unregistered ones.
     */
    private static final String UNIVERSAL = "*";

    /**
     * Each list keeps validators in the order registered, which is the order they are returned and
     * so the order they run.
     */
    private Map<String, List<FieldValidator>> registry;

    public FieldValidatorRegistry() {
        this.registry = new HashMap<>();
        registerValidators();
    }

    private void registerValidators() {
        // Universal validators - apply to ALL field types
        registerValidator(UNIVERSAL, new FieldPropertyValidator());
        registerValidator(UNIVERSAL, new FieldLinkNameValidator());
        registerValidator(UNIVERSAL, new FieldDisplayNameValidator());
        registerValidator(UNIVERSAL, new AdminOnlyFieldValidator());
        registerValidator(UNIVERSAL, new MaxCharactersValidator());

        // Field-specific validators
        registerValidator("SUBFORM", new SubformRefFormFieldValidator());

        // Choice-based fields - need choices validation
        registerValidator("DROP_DOWN", new ChoicesValidator());
        // Each choice type gets its own ChoicesValidator instance rather than a shared one.
        registerValidator("RADIO_BUTTON", new ChoicesValidator());
        registerValidator("MULTI_SELECT_LIST", new ChoicesValidator());
        registerValidator("MULTI_SELECT_CHECKBOX", new ChoicesValidator());

        registerValidator("INTEGRATION", new IntegrationFieldValidator());
    }

    private void registerValidator(String fieldType, FieldValidator validator) {
        // computeIfAbsent creates the list on a type's first registration, so later registrations
        // for the same type append to it.
        registry.computeIfAbsent(fieldType, k -> new ArrayList<>()).add(validator);
    }

    /**
     * Get validators for a specific field type.
     * Returns universal validators + field-specific validators.
     */
    public List<FieldValidator> getValidatorsForField(String fieldType) {
        // A new list is built on each call, so callers adding or removing entries do not change
        // the registry.
        List<FieldValidator> validators = new ArrayList<>();

        // Add universal validators (apply to all fields)
        if (registry.containsKey(UNIVERSAL)) {
            validators.addAll(registry.get(UNIVERSAL));
        }

        // Add field-specific validators
        if (fieldType != null && registry.containsKey(fieldType)) {
            validators.addAll(registry.get(fieldType));
        }

        return validators;
    }
}
