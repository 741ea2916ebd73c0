/*
 * Declares the properties of a report's view block that an LLM agent can work with, from layout
 * settings to the datablocks and context actions on headers and records. Each constructor call
 * registers its property in this class's own PROPERTIES map, which is separate from the view
 * action map. The static block fills that map once, at class initialisation. DataBlockProperty and
 * ContextActionProperty give the shape of the entries for the composite properties.
 */
package com.zoho.creator.edit.view.aiservice.viewblock;

import com.zoho.creator.edit.view.aiservice.contextaction.ContextActionProperty;
import com.zoho.creator.edit.view.aiservice.datablock.DataBlockProperty;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ViewBlockProperty extends LLMProperty<ViewBlockProperty> {

	public ViewBlockProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}

	/**
	 * Declared before the static block so the map already exists when the block's constructors
	 * call put.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();

	static {
		ViewBlockProperty recordsPerRow = new ViewBlockProperty(ViewBlockPropertyConstants.RECORDS_PER_ROW, String.class, null, "No of records to be shown in a row.");
		// When the pattern is matched against the whole value, the only valid values are 1, 2, 3,
		// 4 or custom.
		recordsPerRow.setAllowedValuesRegex("1|2|3|4|custom");
		recordsPerRow.setDependencies(new String[] { ViewBlockPropertyConstants.RECORD_WIDTH });

		ViewBlockProperty recordWidth = new ViewBlockProperty(ViewBlockPropertyConstants.RECORD_WIDTH, Integer.class, null, "Width of the column in report.");
		// Matches positive whole numbers without a leading zero: 250 matches, while 0, 012 and -5
		// do not.
		recordWidth.setAllowedValuesRegex("^[1-9]\\d*$");

		// The data type is DataBlockProperty rather than a simple value, and the array flag makes
		// it a list of datablock entries.
		ViewBlockProperty datablocks = new ViewBlockProperty(ViewBlockPropertyConstants.DATABLOCKS, DataBlockProperty.class, null, "Datablocks configuration in the view block.");
		datablocks.setRequiredForAdd(true);
		datablocks.setIsArray(true);

		ViewBlockProperty isMultiBlockLayout = new ViewBlockProperty(ViewBlockPropertyConstants.IS_MULTI_BLOCK_LAYOUT, Boolean.class, null, "Is layout a multi block layout. Applies only for detail view.");
		isMultiBlockLayout.setAllowedValuesRegex("true|false");

		ViewBlockProperty headerActions = new ViewBlockProperty(ViewBlockPropertyConstants.HEADER_ACTIONS, ContextActionProperty.class, null, "Actions configured in header.");
		headerActions.setRequiredForAdd(true);
		headerActions.setIsArray(true);

		ViewBlockProperty recordActions = new ViewBlockProperty(ViewBlockPropertyConstants.RECORD_ACTIONS, ContextActionProperty.class, null, "Actions configured for each record.");
		recordActions.setRequiredForAdd(true);
		recordActions.setIsArray(true);

		// Unlike the other record action properties above it, the click action is required for add
		// but is not flagged as an array, so it describes a single entry.
		ViewBlockProperty onClickActions = new ViewBlockProperty(ViewBlockPropertyConstants.ON_CLICK_ACTIONS, ContextActionProperty.class, null, "Action configured for the click of each record.");
		onClickActions.setRequiredForAdd(true);

		ViewBlockProperty onRightClickActions = new ViewBlockProperty(ViewBlockPropertyConstants.ON_RIGHT_CLICK_ACTIONS, ContextActionProperty.class, null, "Actions configured for the right click of each record.");
		onRightClickActions.setRequiredForAdd(true);
		onRightClickActions.setIsArray(true);

		// The tap, long-press and swipe action lists from here on are optional arrays with no
		// required flag.
		ViewBlockProperty onTapActions = new ViewBlockProperty(ViewBlockPropertyConstants.ON_TAP_ACTIONS, ContextActionProperty.class, null, "Actions configured on tap of each record.");
		onTapActions.setIsArray(true);

		ViewBlockProperty onLongPressActions = new ViewBlockProperty(ViewBlockPropertyConstants.ON_LONG_PRESS_ACTIONS, ContextActionProperty.class, null, "Actions configured on long press of each record.");
		onLongPressActions.setIsArray(true);

		ViewBlockProperty onLeftSwipeActions = new ViewBlockProperty(ViewBlockPropertyConstants.ON_LEFT_SWIPE_ACTION, ContextActionProperty.class, null, "Actions configured on left swipe of each record.");
		onLeftSwipeActions.setIsArray(true);

		ViewBlockProperty onRightSwipeActions = new ViewBlockProperty(ViewBlockPropertyConstants.ON_RIGHT_SWIPE_ACTION, ContextActionProperty.class, null, "Actions configured on right swipe of each record.");
		onRightSwipeActions.setIsArray(true);
	}

}
