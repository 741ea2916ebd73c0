/*
 * Runs dashboard validation in two fixed phases that share one ValidationResult. First every
 * dashboard-level validator runs over the whole request; then every element-level validator runs
 * over each entry of the request's "elements" array. Validators read the request through the
 * context and may change it in place, so the same request object is handed back as the corrected
 * data at the end.
 */
package com.zoho.creator.cortex.tool.javatools.validation.dashboard;

import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.validators.AggregationFieldTypeValidator;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.validators.CriteriaValidator;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.validators.DashboardLinkNameValidator;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.validators.ElementFormLinkNameValidator;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.validators.ElementLinkNameValidator;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.validators.ElementTypeValidator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Orchestrates dashboard validation flow.
 */
public class DashboardValidationPipeline {

    /**
     * Both lists are built once, in the constructor, and the order of the add calls is the order
     * in which the validators run.
     */
    private List<DashboardValidator> dashboardValidators;
    private List<ElementValidator> elementValidators;

    public DashboardValidationPipeline() {
        initializeValidators();
    }

    private void initializeValidators() {
        // Dashboard-level Validators
        dashboardValidators = new ArrayList<>();
        dashboardValidators.add(new DashboardLinkNameValidator());

        // Element-level Validators
        elementValidators = new ArrayList<>();
        // For each element, these validators run in this order, so a later one sees any change an
        // earlier one made to that element.
        elementValidators.add(new ElementLinkNameValidator());
        elementValidators.add(new ElementTypeValidator());
        elementValidators.add(new ElementFormLinkNameValidator());
        elementValidators.add(new AggregationFieldTypeValidator());
        elementValidators.add(new CriteriaValidator());
    }

    public ValidationResult validate(ValidationContext context) {
        JSONObject data = context.getCurrentRequest();
        ValidationResult result = new ValidationResult(data);

        runDashboardValidators(context, result);
        runElementValidators(context, result);

        // data is the same object the context holds, so any in-place edits made by the validators
        // are already part of it.
        result.setCorrectedData(data);
        return result;
    }

    private void runDashboardValidators(ValidationContext context, ValidationResult result) {
        for (DashboardValidator validator : dashboardValidators) {
            validator.validate(context, result);
        }
    }

    private void runElementValidators(ValidationContext context, ValidationResult result) {
        JSONObject request = context.getCurrentRequest();

        // A request with no "elements" key gets only the dashboard-level checks, and no error is
        // reported for the missing key.
        if (!request.has("elements")) {
            return;
        }

        // org.json throws if "elements" is present but is not an array, and getJSONObject below
        // throws if an entry is not an object.
        JSONArray elements = request.getJSONArray("elements");

        for (int i = 0; i < elements.length(); i++) {
            JSONObject element = elements.getJSONObject(i);

            // All checks for one element finish before the next element is visited.
            for (ElementValidator validator : elementValidators) {
                validator.validate(element, context, result);
            }
        }
    }
}
