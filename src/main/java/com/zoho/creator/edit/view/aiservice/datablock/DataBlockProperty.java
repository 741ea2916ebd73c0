/*
 * Declares the properties an agent may set on a report data block. Each one is registered in
 * PROPERTIES as the static block builds it. Besides per-property limits such as allowed values and
 * regexes, it links properties through conditional dependencies. The detail-view flag is tied to
 * link name, title and the related-block flag. The related-block flag ties the mapping properties
 * to true and the plain field list to false. getDataBlockProperties reads one block's current
 * settings back as JSON.
 */
package com.zoho.creator.edit.view.aiservice.datablock;

import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

import org.json.JSONObject;

public class DataBlockProperty extends LLMProperty<DataBlockProperty> {

    public DataBlockProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, dataType, methodName, description);
        PROPERTIES.put(methodNameIdentifier, this);
    }

    /**
     * This field must stay above the static block: static initialisers run in source order, and
     * every constructor call in that block writes into this map.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
		DataBlockProperty layoutType = new DataBlockProperty(DataBlockPropertyConstants.LAYOUT_TYPE, String.class, null, DataBlockPropertyConstants.LAYOUT_TYPE_DESCRIPTION);
		layoutType.setRequiredForAdd(true);
		layoutType.setRequiredForUpdate(true);
		layoutType.setAllowedValues(new String[]{DataBlockPropertyConstants.LAYOUT_TYPE_LIST, DataBlockPropertyConstants.LAYOUT_TYPE_SUMMARY, DataBlockPropertyConstants.LAYOUT_TYPE_CARD, DataBlockPropertyConstants.LAYOUT_TYPE_CUSTOM});

		DataBlockProperty freezeColumns = new DataBlockProperty(DataBlockPropertyConstants.FREEZE_COLUMNS, Integer.class, null, DataBlockPropertyConstants.FREEZE_COLUMNS_DESCRIPTION);
		// Limits the value to 0, 1 or 2 frozen columns.
		freezeColumns.setAllowedValuesRegex("0|1|2");

		DataBlockProperty fieldAlignment = new DataBlockProperty(DataBlockPropertyConstants.FIELD_ALIGNMENT, String.class, null, DataBlockPropertyConstants.FIELD_ALIGNMENT_DESCRIPTION);
		fieldAlignment.setAllowedValues(new String[]{"left", "right", "center"});

		DataBlockProperty imagePlacement = new DataBlockProperty(DataBlockPropertyConstants.IMAGE_PLACEMENT, String.class, null, DataBlockPropertyConstants.IMAGE_PLACEMENT_DESCRIPTION);
		imagePlacement.setAllowedValues(new String[]{"top", "left", "right", "bottom"});

		DataBlockProperty fields = new DataBlockProperty(DataBlockPropertyConstants.FIELDS, String.class, null, DataBlockPropertyConstants.FIELDS_DESCRIPTION);
		fields.setIsArray(true);
		DataBlockProperty relatedDatablockFields = new DataBlockProperty(DataBlockPropertyConstants.MAPPING_FORM_FIELDS, String.class, null, DataBlockPropertyConstants.MAPPING_FORM_FIELDS_DESCRIPTION);
		relatedDatablockFields.setIsArray(true);

		DataBlockProperty title = new DataBlockProperty(DataBlockPropertyConstants.TITLE, String.class, null, DataBlockPropertyConstants.TITLE_DESCRIPTION);
		title.setAllowedValuesRegex("^.{1,200}$");
		// This is the only property here given a method name, setBaseIdentifier; every other
		// constructor call passes null.
		DataBlockProperty identifier = new DataBlockProperty(DataBlockPropertyConstants.LINK_NAME, String.class, "setBaseIdentifier", DataBlockPropertyConstants.LINK_NAME_DESCRIPTION);
		// Allows letters, digits, whitespace, '.', '-' and '_', up to 255 characters. Zero length
		// also matches, so an empty link name passes this check.
		identifier.setAllowedValuesRegex("^[a-zA-Z0-9\\s\\.\\-_]{0,255}$");

		DataBlockProperty isDetailView = new DataBlockProperty(DataBlockPropertyConstants.IS_DETAIL_VIEW, Boolean.class, null, DataBlockPropertyConstants.IS_DETAIL_VIEW_DESCRIPTION);
		// Link name, title and the related-block flag are each registered as dependencies of this
		// flag under WHEN_TRUE.
		isDetailView.addConditionalDependency(DataBlockPropertyConstants.LINK_NAME, DependencyConditions.WHEN_TRUE);
		isDetailView.addConditionalDependency(DataBlockPropertyConstants.TITLE, DependencyConditions.WHEN_TRUE);
		isDetailView.addConditionalDependency(DataBlockPropertyConstants.IS_RELATED_BLOCK, DependencyConditions.WHEN_TRUE);

		DataBlockProperty isRelatedBlock = new DataBlockProperty(DataBlockPropertyConstants.IS_RELATED_BLOCK, Boolean.class, null, DataBlockPropertyConstants.IS_RELATED_BLOCK_DESCRIPTION);
		isRelatedBlock.addConditionalDependency(DataBlockPropertyConstants.MAPPING_FORM_FIELDS, DependencyConditions.WHEN_TRUE);
		isRelatedBlock.addConditionalDependency(DataBlockPropertyConstants.MAPPING_FIELD_LINK_NAME, DependencyConditions.WHEN_TRUE);
		// The plain field list uses WHEN_FALSE, while the two mapping properties above use
		// WHEN_TRUE. This splits the two field sources on the same flag.
		isRelatedBlock.addConditionalDependency(DataBlockPropertyConstants.FIELDS, DependencyConditions.WHEN_FALSE);

		// Registered with no regex, allowed values, required flags or dependencies; only its
		// description constrains it.
		new DataBlockProperty(DataBlockPropertyConstants.RELATED_BLOCK_CRITERIA, String.class, null, DataBlockPropertyConstants.RELATED_BLOCK_CRITERIA_DESCRIPTION);

		DataBlockProperty mappingField = new DataBlockProperty(DataBlockPropertyConstants.MAPPING_FIELD_LINK_NAME, String.class, null, DataBlockPropertyConstants.MAPPING_FIELD_DESCRIPTION);
		// Allows 2 to 100 characters, starting with a letter and ending with a letter or digit.
		// Dots may appear inside, so "customer" and "orders.customer" both pass.
		mappingField.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_.]{0,98}[a-zA-Z0-9]$");
    }

	/**
	 * Builds a new DataBlockJSONResponse on each call, so the view details are loaded again every
	 * time. Returns null when no block has the identifier.
	 */
	public JSONObject getDataBlockProperties(String appLinkName, String viewLinkName, int deviceType, Boolean isDetailedView, String dataBlockIdentifier) throws Exception {
		return new DataBlockJSONResponse(appLinkName, viewLinkName).getDataBlockProperties(deviceType, isDetailedView, dataBlockIdentifier);
	}
}
