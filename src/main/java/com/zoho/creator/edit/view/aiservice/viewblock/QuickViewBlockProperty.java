/*
 * Registers the properties of a quick view block: records per row, a custom record width, one data
 * block, an optional custom layout name and the context actions. As in the other property classes,
 * each constructor call adds the property to PROPERTIES under its key. Only the datablock and the
 * actions are required for add. The actions are an array whose value type is
 * ContextActionProperty.
 */
package com.zoho.creator.edit.view.aiservice.viewblock;

import com.zoho.creator.edit.view.aiservice.contextaction.ContextActionProperty;
import com.zoho.creator.edit.view.aiservice.datablock.DataBlockProperty;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class QuickViewBlockProperty extends LLMProperty<QuickViewBlockProperty> {

    public QuickViewBlockProperty(String identifier, Class<?> paramteterType, String setterName, String description) {
        super(identifier, paramteterType, setterName, description);
        PROPERTIES.put(identifier, this);
    }

    /**
     * A map of metadata object properties.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();


    static {

        QuickViewBlockProperty records_per_row = new QuickViewBlockProperty(
                ViewBlockPropertyConstants.RECORDS_PER_ROW,
                String.class,
                null,
                """
                        No of card records to be shown in a row on screen when report_type is default_list or summary.
                         * For default_list -> It can be from 1 to 5 or it can be "custom" in custom width case.
                         * For summary -> It can be from 1 to 5 only.
                         * Not applicable for other report types."""
        );
        // The pattern lists the accepted values as alternatives: "1" through "5", or "custom". The
        // String value type is what lets "custom" sit beside the numbers.
        records_per_row.setAllowedValuesRegex("1|2|3|4|5|custom");

        QuickViewBlockProperty record_width = new QuickViewBlockProperty(
                ViewBlockPropertyConstants.RECORD_WIDTH,
                Integer.class,
                null,
                ViewBlockPropertyConstants.RECORD_WIDTH_DESCRIPTION
        );
        // The pattern accepts positive whole numbers without a leading zero. "1" and "320" pass,
        // while "0", "012" and "-5" fail.
        record_width.setAllowedValuesRegex("^[1-9]\\d*$");

        QuickViewBlockProperty datablock = new QuickViewBlockProperty(
                ViewBlockPropertyConstants.DATABLOCK,
                DataBlockProperty.class,
                null,
                ViewBlockPropertyConstants.DATABLOCK_DESCRIPTION
        );
        datablock.setRequiredForAdd(true);

        QuickViewBlockProperty custom_layout_name = new QuickViewBlockProperty(
                ViewBlockPropertyConstants.CUSTOM_LAYOUT_NAME,
                String.class,
                null,
                ViewBlockPropertyConstants.CUSTOM_LAYOUT_NAME_DESCRIPTION
        );
        custom_layout_name.setAllowedValuesRegex("^.{1,200}$");

        QuickViewBlockProperty actions = new QuickViewBlockProperty(
                ViewBlockPropertyConstants.QV_ACTIONS,
                ContextActionProperty.class,
                null,
                """
                JSONArray of multi_record_header_actions, on_click_action, right_click_actions, single_record_actions.
                 * All contexts must be present.
                 * Duplicate and Delete actions are not allowed in any contexts in integration form reports.
                """
        );
        actions.setIsArray(true);
        actions.setRequiredForAdd(true);
    }
}
