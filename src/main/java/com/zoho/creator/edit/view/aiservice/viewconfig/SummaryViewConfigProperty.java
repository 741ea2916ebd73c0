/*
 * Registers the single summary-report setting, records per row, in PROPERTIES through its
 * constructor at class load.
 */
package com.zoho.creator.edit.view.aiservice.viewconfig;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class SummaryViewConfigProperty extends LLMProperty<SummaryViewConfigProperty> {

	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

	public SummaryViewConfigProperty(String methodNameIdentifier, Class<?> dataType, String methodName,String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}

	static {
		SummaryViewConfigProperty recordPerRow = new SummaryViewConfigProperty("summary_view_records_per_row", Integer.class, null, ViewConfigPropertyConstants.RECORDS_PER_ROW_DESCRIPTION);
		// Integer type, but the pattern works on text: the alternation lists 1 through 5, so "3"
		// fits and "6" does not.
		recordPerRow.setAllowedValuesRegex("1|2|3|4|5");
	}
}
