/*
 * Checks whether each field requested in a JSON array exists in the report's per-form field sets,
 * and returns true or false. validate accepts everything when the map is empty; otherwise a
 * constructor flag picks one of two flows. In both flows a missing field can be searched for in a
 * related module through the QueryProcessor, and when it is found there, that lookup's criteria
 * are passed to populateUserAuthCritieria. hasAllRequiredFields, getErrors and getMissingFields
 * report what validate found, and repeated calls append to the same lists.
 */
package com.zoho.creator.agent;

import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgentCriteriaValidator
{
	private final JSONArray fieldArray ;
	// Map<FormName, FormFieldSet>
	private final Map<String,Set<String>> formFields ;
	private final List<String> errors ;
	private final boolean skipColumns ;
	private QueryProcessor queryProcessor;
	private static final Logger LOGGER = Logger.getLogger(AgentCriteriaValidator.class.getName());
	private String viewName;

	/**
	 * Assigned only at the end of a flow, so a validate call that returns early leaves the earlier
	 * value in place.
	 */
	private boolean hasAllRequiredFields = true;
	// Fields not found in the report, for logging
	private final List<String> missingFields = new ArrayList<>();
	// Feature flag for improved flow
	private final boolean useImprovedFlow;

	public AgentCriteriaValidator( JSONArray fieldArray, Map<String,Set<String>> formFields, boolean skipColumns, QueryProcessor queryProcessor, String viewName ) {
		// The five-argument form keeps the original flow.
		this(fieldArray, formFields, skipColumns, queryProcessor, viewName, false);
	}

	public AgentCriteriaValidator( JSONArray fieldArray, Map<String,Set<String>> formFields, boolean skipColumns, QueryProcessor queryProcessor, String viewName, boolean useImprovedFlow ) {
		this.fieldArray = fieldArray ;
		this.formFields = formFields ;
		this.errors = new ArrayList<String>() ;
		this.skipColumns = skipColumns;
		this.queryProcessor = queryProcessor;
		this.viewName = viewName;
		this.useImprovedFlow = useImprovedFlow;
	}

	public boolean hasAllRequiredFields()
	{
		return hasAllRequiredFields;
	}
	public boolean validate() throws Exception {
		// With no field sets, nothing is checked and missingFields stays empty.
		if(formFields.isEmpty()) {
			return true ;
		}
		if(useImprovedFlow) {
			return validateImprovedFlow();
		}
		boolean foundAllFields = true;
		for(int i = 0;i < fieldArray.length();i++) {
			JSONObject fieldJson = fieldArray.getJSONObject(i);
			String formName = fieldJson.getString("field_module");
			String name = fieldJson.getString("name");
			// A field named ID is accepted even when it is missing from the sets.
			if(name.equals("ID") || doesFieldExist(fieldJson)) {
				continue;
			}
			missingFields.add("'" + name + "' in '" + formName + "'");
			// Without skipColumns, the first missing field makes validate return false without
			// adding an error, so getErrors can be empty after a false result.
			if(!skipColumns) {
				LOGGER.log(Level.SEVERE, "Field " + name + " in module " + formName + " does not exist in report "+viewName+".");
				return false;
			}else {
				// A required field that is missing clears foundAllFields and must be reachable
				// through related_by. The check fails if the relation points back to the same
				// module, if the view's base form is the field's own module, or if the related
				// lookup returns no criteria.
				if(fieldJson.has("required") && fieldJson.getBoolean("required")) {
					foundAllFields = false;
					if(!fieldJson.has("related_by")) {
						LOGGER.log(Level.SEVERE, "Field " + name + " in module " + formName + " does not exist in report "+viewName+".");
						this.errors.add("Field " + name + " in module " + formName + " is required but not found.");
						return false ;
					}
					JSONObject relatedBy = fieldJson.getJSONObject("related_by");
					String relatedFormName = relatedBy.getString("field_module");
					if(relatedFormName.equals(formName)) {
						LOGGER.log(Level.SEVERE, "Field " + name + " in module " + formName + " relation belongs to the same module.");
						return false ;
					}
					else {
						ZCView view = queryProcessor.getZcApplication().getView(viewName);
						if(view == null){
							String errorMsg = "View " + viewName + " does not exist in application " + queryProcessor.getZcApplication().getApplicationName() + ".";
							LOGGER.log(Level.SEVERE, errorMsg);
							this.errors.add(errorMsg);
							return false ;
						}
						ZCForm baseForm = view.getBaseForm();
						if(baseForm != null && baseForm.getLinkName().equals(formName)){
							LOGGER.log(Level.SEVERE, "User does not have access to Field " + name + " in module " + formName + " in report "+viewName+".");
							return false ;
						}
						CriteriaValidationResult criteriaValidationResult = queryProcessor.getViewCriteria(formName, new JSONArray().put(fieldJson), queryProcessor.getZcApplication(), true);
						if(criteriaValidationResult.getCriteriaMap().isEmpty()) {
							LOGGER.log(Level.SEVERE, "Field " + name + " in module " + formName + " does not exist in related Modules in report "+viewName+".");
							this.errors.add("Field " + name + " in module " + formName + " is required but not found.");
							return false ;
						}
						queryProcessor.populateUserAuthCritieria(formName, criteriaValidationResult);
					}
				}
				else {
					// A missing optional field is removed from the caller's array. The index is
					// decremented so that the element shifted into this position is still checked.
					fieldArray.remove(i);
					i--;
					continue;
				}
			}
		}
		hasAllRequiredFields = foundAllFields;
		// Returns true only when no error was added. hasAllRequiredFields records whether every
		// required field was found.
		return this.errors.isEmpty();
	}

	/**
	 * In this flow a missing field fails validation only when it is marked isCriteriaField and is
	 * not found through a related module. Other missing fields only clear hasAllRequiredFields,
	 * and the array is left unchanged.
	 */
	private boolean validateImprovedFlow() throws Exception {
		boolean allSelectFieldsFound = true;
		for(int i = 0; i < fieldArray.length(); i++) {
			JSONObject fieldJson = fieldArray.getJSONObject(i);
			String formName = fieldJson.getString("field_module");
			String name = fieldJson.getString("name");
			boolean isCriteriaField = fieldJson.optBoolean("isCriteriaField", false);

			if(name.equals("ID") || doesFieldExist(fieldJson)) {
				continue;
			}

			missingFields.add("'" + name + "' in '" + formName + "'");
			boolean foundInRelatedModule = false;
			if(fieldJson.has("related_by")) {
				// The related-module lookup is attempted only when the field carries related_by.
				foundInRelatedModule = tryRelatedModuleFallback(fieldJson, formName, name);
			}

			if(!foundInRelatedModule) {
				if(isCriteriaField) {
					LOGGER.log(Level.SEVERE, "Criteria field " + name + " in module " + formName + " does not exist in report "+viewName+". View skipped.");
					errors.add("Criteria field " + name + " in module " + formName + " is required but not found.");
					return false;
				} else {
					LOGGER.log(Level.INFO, "Select field " + name + " in module " + formName + " not found in report "+viewName+". View marked as partial.");
					allSelectFieldsFound = false;
				}
			}
		}
		hasAllRequiredFields = allSelectFieldsFound;
		return errors.isEmpty();
	}

	private boolean tryRelatedModuleFallback(JSONObject fieldJson, String formName, String name) throws Exception {
		JSONObject relatedBy = fieldJson.getJSONObject("related_by");
		String relatedFormName = relatedBy.getString("field_module");

		if(relatedFormName.equals(formName)) {
			LOGGER.log(Level.SEVERE, "Field " + name + " in module " + formName + " relation belongs to the same module.");
			// This error makes validateImprovedFlow return false at its end, even for a select
			// field whose loop iteration carried on.
			errors.add("Field " + name + " in module " + formName + " has invalid self-reference.");
			return false;
		}

		ZCView view = queryProcessor.getZcApplication().getView(viewName);
		if(view == null){
			String errorMsg = "View " + viewName + " does not exist in application " + queryProcessor.getZcApplication().getApplicationName() + ".";
			LOGGER.log(Level.SEVERE, errorMsg);
			errors.add(errorMsg);
			return false;
		}

		ZCForm baseForm = view.getBaseForm();
		// This case fails without adding an error of its own, so a select field stopped here only
		// marks the view partial.
		if(baseForm != null && baseForm.getLinkName().equals(formName)){
			LOGGER.log(Level.SEVERE, "User does not have access to Field " + name + " in module " + formName + " in report "+viewName+".");
			return false;
		}

		CriteriaValidationResult criteriaValidationResult = queryProcessor.getViewCriteria(formName, new JSONArray().put(fieldJson), queryProcessor.getZcApplication(), true, null, true);
		if(!criteriaValidationResult.getCriteriaMap().isEmpty()) {
			queryProcessor.populateUserAuthCritieria(formName, criteriaValidationResult);
			LOGGER.log(Level.INFO, "Field " + name + " found in related module " + formName);
			return true;
		}

		return false;
	}

	public boolean doesFieldExist(JSONObject field)
	{
		String formName = field.getString("field_module");
		String fieldName = field.getString("name");
		// Returns true only when the form has a field set that contains the name. Every other
		// path, including a field with related_by, returns false.
		if(formFields.containsKey(formName)) {
			Set<String> formFieldSet = formFields.get(formName);
			if(formFieldSet.contains(fieldName)) {
				return true;
			}
			if(field.has("related_by")) {
				return false;
			}
		}
		return false;
	}

	public List<String> getErrors() {
		return this.errors ;
	}

	public List<String> getMissingFields() {
		return missingFields;
	}
}
