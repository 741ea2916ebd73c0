/*
 * Registers the settings a kanban report accepts, each as a KanbanViewConfigProperty that its
 * constructor stores in PROPERTIES under its identifier. The static blocks build them in written
 * order at class load, and all but filter_criteria then get a value pattern or a fixed value list.
 */
package com.zoho.creator.edit.view.aiservice.viewconfig;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class KanbanViewConfigProperty extends LLMProperty<KanbanViewConfigProperty> {

	/**
	 * Kept above the static blocks so it is initialized before they run; it is separate from the
	 * other view classes' maps.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

	public KanbanViewConfigProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
			String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}

	static {
		KanbanViewConfigProperty basedOnCatagory = new KanbanViewConfigProperty("based_on_catagory",
			String.class, null, "Linkname of field based on which the kanban report is created. It can be lookup or dropdown field. Subform or Lookup field's related dropdown fields cannot be used here.");
		basedOnCatagory.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
		// columns_sort_order is registered further down in this class; the link rests only on this
		// string.
		basedOnCatagory.setDependencies("columns_sort_order");
	}

	static {
		KanbanViewConfigProperty renameEmptyColumn = new KanbanViewConfigProperty("rename_empty_column_as",
			String.class, null, ViewConfigPropertyConstants.RENAME_EMPTY_COLUMN_AS_DESCRIPTION);
		// Any 1 to 240 characters on one line, since the dot does not match line breaks by
		// default: an empty name fails, "Unassigned" passes.
		renameEmptyColumn.setAllowedValuesRegex("^.{1,240}$");
	}

	static {
		KanbanViewConfigProperty renameOtherColumn = new KanbanViewConfigProperty("rename_deleted_column_as",
			String.class, null, ViewConfigPropertyConstants.RENAME_OTHER_COLUMN_AS_DESCRIPTION);
		renameOtherColumn.setAllowedValuesRegex("^.{1,240}$");
	}

	static {
		KanbanViewConfigProperty filterType = new KanbanViewConfigProperty("filter_type", String.class, null,
			ViewConfigPropertyConstants.FILTER_TYPE_DESCRIPTION);
		filterType.setAllowedValues("lookupCriteria", "customCriteria", "manual");
	}

	// The constructor registers the property in PROPERTIES
	static {
		new KanbanViewConfigProperty("filter_criteria", String.class,
			null, "* Applicable only if the kanban report is based on lookup field.\n"
					+ "* For current form dropdown fields based kanban reports, criteria can only be applied in report_base_criteria");
	}

	static {
		KanbanViewConfigProperty sortOrder = new KanbanViewConfigProperty("columns_sort_order", String.class,
			null, ViewConfigPropertyConstants.SORT_ORDER_DESCRIPTION);
		sortOrder.setAllowedValues("ascending", "descending", "custom");
	}

	static {
		KanbanViewConfigProperty isShowEachColumnRecordCount = new KanbanViewConfigProperty("is_show_each_column_record_count",
			Boolean.class, null, ViewConfigPropertyConstants.IS_SHOW_RECORD_COUNT_DESCRIPTION);
		// The Boolean type is paired with a pattern on the text form; only the lower-case words
		// fit it, so "TRUE" does not.
		isShowEachColumnRecordCount.setAllowedValuesRegex("true|false");
	}
}
