package com.zoho.creator.cortex.tool.javatools.validation.dashboard.validators;

import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.DashboardValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.ElementValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Validates criteria conditions and auto-corrects unencoded operators.
 * 
 * <p>
 * <strong>Warning Code:</strong> CRITERIA_OPERATORS_CORRECTED
 * </p>
 * 
 * <h3>Requirements:</h3>
 * <ul>
 * <li>Criteria operators (>, <, &&) must be XML-encoded</li>
 * <li>Auto-correct unencoded operators and provide warning</li>
 * <li>Affects: single_panel_configuration.criteria and
 * grouped_panel_configuration.panels[].criteria</li>
 * </ul>
 * 
 * <h3>Operators Validated:</h3>
 * <ul>
 * <li>Greater than: &gt; (not &gt)</li>
 * <li>Less than: &lt; (not &lt)</li>
 * <li>And: &amp;&amp; (not &amp;&amp)</li>
 * </ul>
 * 
 */
public class CriteriaValidator implements ElementValidator {

	// Patterns to detect unencoded operators (with negative lookahead)
	private static final Pattern UNENCODED_GT_PATTERN = Pattern.compile("(?<!&gt|&lt|&amp)>(?!;)");
	/**
	 * A '<' followed by ';' or by a letter is left as is, so "x<10" becomes "x&lt;10" but "<b" is
	 * unchanged.
	 */
	private static final Pattern UNENCODED_LT_PATTERN = Pattern.compile("<(?!;)(?![a-zA-Z])");
	/**
	 * Matches "&&" not preceded by "&amp;" and not followed by ';'.
	 */
	private static final Pattern UNENCODED_AND_PATTERN = Pattern.compile("(?<!&amp;)&&(?!;)");

	/**
	 * The word must have whitespace on both sides, so "ANDROID" and a trailing "AND" with no space
	 * after it do not match.
	 */
	private static final Pattern TEXT_AND_PATTERN = Pattern.compile("\\s+(?i:AND)\\s+");
	private static final Pattern TEXT_OR_PATTERN = Pattern.compile("\\s+(?i:OR)\\s+");

	@Override
	public void validate(JSONObject element, ValidationContext context, ValidationResult result) {
		String elementLinkName = element.optString("elementLinkName", "unknown");
		// Needs no appMeta; chart_configuration elements have no criteria to check.
		String type = element.optString("type", "");

		if ("single_panel_configuration".equals(type)) {
			validateSinglePanelCriteria(element, elementLinkName, result);
		} else if ("grouped_panel_configuration".equals(type)) {
			validateGroupedPanelCriteria(element, elementLinkName, result);
		}
	}

	/**
	 * Validates single_panel_configuration criteria.
	 * 
	 * @param element
	 *            element JSONObject
	 * @param elementLinkName
	 *            element link name
	 * @param result
	 *            validation result
	 */
	private void validateSinglePanelCriteria(JSONObject element, String elementLinkName, ValidationResult result) {
		JSONObject config = element.optJSONObject("single_panel_configuration");
		if (config == null || !config.has("criteria")) {
			return;
		}

		// Get criteria as String
		String criteria = config.optString("criteria", "");
		if (criteria.isEmpty()) {
			return;
		}

		String correctedCriteria = validateAndCorrectCriteria(criteria, elementLinkName, "single_panel_configuration", result);

		// Update JSON if corrected
		if (!criteria.equals(correctedCriteria)) {
			// Writes the corrected text back into the element so the corrected criteria replace
			// the original in the request.
			config.put("criteria", correctedCriteria);
		}
	}

	/**
	 * Validates grouped_panel_configuration criteria for all panels.
	 * 
	 * @param element
	 *            element JSONObject
	 * @param elementLinkName
	 *            element link name
	 * @param result
	 *            validation result
	 */
	private void validateGroupedPanelCriteria(JSONObject element, String elementLinkName, ValidationResult result) {
		JSONObject config = element.optJSONObject("grouped_panel_configuration");
		if (config == null || !config.has("panels")) {
			return;
		}

		JSONArray panels = config.optJSONArray("panels");
		if (panels == null) {
			return;
		}

		for (int i = 0; i < panels.length(); i++) {
			JSONObject panel = panels.optJSONObject(i);
			if (panel == null || !panel.has("criteria")) {
				continue;
			}

			String criteria = panel.optString("criteria", "");
			if (criteria.isEmpty()) {
				continue;
			}

			// Panel name identifies the location in the warning
			String panelName = panel.optString("panel_name", "panel_" + i);
			String location = String.format("grouped_panel_configuration.panels[%s]", panelName);

			String correctedCriteria = validateAndCorrectCriteria(criteria, elementLinkName, location, result);

			// Update JSON if corrected
			if (!criteria.equals(correctedCriteria)) {
				panel.put("criteria", correctedCriteria);
			}
		}
	}

	/**
	 * Validates and auto-corrects criteria operators.
	 * 
	 * @param criteria
	 *            criteria string to validate
	 * @param elementLinkName
	 *            element link name (for warning)
	 * @param location
	 *            location in JSON (for warning)
	 * @param result
	 *            validation result
	 * @return corrected criteria string
	 */
	private String validateAndCorrectCriteria(String criteria, String elementLinkName, String location, ValidationResult result) {
		// Text operators are replaced first so that an AND arrives already encoded as "&amp;&amp;"
		// and is not reported again as a raw "&&".
		List<String> violations = new ArrayList<>();
		String corrected = criteria;

		// Check and correct text-based operators
		if (TEXT_AND_PATTERN.matcher(corrected).find()) {
			violations.add("'AND' should be '&amp;&amp;'");
			// Collapses the surrounding whitespace to single spaces: "a  AND\tb" becomes "a
			// &amp;&amp; b".
			corrected = TEXT_AND_PATTERN.matcher(corrected).replaceAll(" &amp;&amp; ");
		}

		if (TEXT_OR_PATTERN.matcher(corrected).find()) {
			violations.add("'OR' should be '||'");
			corrected = TEXT_OR_PATTERN.matcher(corrected).replaceAll(" || ");
		}

		// Check and correct unencoded operators
		if (UNENCODED_AND_PATTERN.matcher(corrected).find()) {
			violations.add("'&&' should be encoded as '&amp;&amp;'");
			// This regex repeats UNENCODED_AND_PATTERN; the detection and replacement only agree
			// while both stay identical.
			corrected = corrected.replaceAll("(?<!&amp;)&&(?!;)", "&amp;&amp;");
		}

		if (UNENCODED_GT_PATTERN.matcher(corrected).find()) {
			violations.add("'>' should be encoded as '&gt;'");
			// This regex repeats UNENCODED_GT_PATTERN and must change with it.
			corrected = corrected.replaceAll("(?<!&gt|&lt|&amp)>(?!;)", "&gt;");
		}

		if (UNENCODED_LT_PATTERN.matcher(corrected).find()) {
			violations.add("'<' should be encoded as '&lt;'");
			// This regex repeats UNENCODED_LT_PATTERN and must change with it.
			corrected = corrected.replaceAll("<(?!;)(?![a-zA-Z])", "&lt;");
		}

		// Add warning if corrections were made
		if (!violations.isEmpty()) {
			// One warning per criteria string, listing each kind of fix once however often it
			// occurred, with both the input and the final text.
			result.addWarning(DashboardValidationMessages.Warnings.CRITERIA_OPERATORS_CORRECTED(elementLinkName, location, violations, criteria, corrected));
		}

		return corrected;
	}

	@Override
	public String getValidatorName() {
		return "CriteriaValidator";
	}
}
