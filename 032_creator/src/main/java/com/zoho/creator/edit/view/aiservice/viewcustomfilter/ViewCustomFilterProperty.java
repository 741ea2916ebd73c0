/*
 * Registers two custom filter settings, the filter name and the criteria, in a static map the same
 * way the view config properties do: each constructor puts itself into PROPERTIES under its key.
 * Both are marked required for add and update.
 */
package com.zoho.creator.edit.view.aiservice.viewcustomfilter;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ViewCustomFilterProperty extends LLMProperty<ViewCustomFilterProperty>{
	
	public ViewCustomFilterProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class)dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}

	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String,LLMProperty<?>>();
	
	static {
		ViewCustomFilterProperty BASED_ON_CATAGORY = new ViewCustomFilterProperty(ViewCustomFilterPropertyConstants.FILTER_NAME, String.class, null, "Field based on which the kanban report is created.");
		BASED_ON_CATAGORY.setRequiredForAdd(true);
		BASED_ON_CATAGORY.setRequiredForUpdate(true);
		// The filter name takes 1 to 240 characters and names criteria as its dependency; criteria
		// gets no pattern.
		BASED_ON_CATAGORY.setAllowedValuesRegex("^.{1,240}$");
		BASED_ON_CATAGORY.setDependencies(new String[]{ViewCustomFilterPropertyConstants.CRITERIA});
		
		ViewCustomFilterProperty RENAME_EMPTY_COLUMN_AS = new ViewCustomFilterProperty(ViewCustomFilterPropertyConstants.CRITERIA, String.class, null, "Show empty column as.");
		RENAME_EMPTY_COLUMN_AS.setRequiredForAdd(true);
		RENAME_EMPTY_COLUMN_AS.setRequiredForUpdate(true);

	}
}
