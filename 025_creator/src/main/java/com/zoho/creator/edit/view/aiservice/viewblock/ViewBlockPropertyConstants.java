/*
 * Holds the JSON key names and the description texts for view block properties. The property
 * classes in this package use these keys as identifiers and these descriptions as help text when
 * they register themselves. Each key pairs with a description by name, such as RECORD_WIDTH with
 * RECORD_WIDTH_DESCRIPTION.
 */
package com.zoho.creator.edit.view.aiservice.viewblock;

public class ViewBlockPropertyConstants {

    public static final String RECORD_WIDTH = "record_width";
    public static final String RECORDS_PER_ROW = "records_per_row";
    public static final String DATABLOCK = "datablock";
    public static final String QV_ACTIONS = "quick_view_actions";
    public static final String DV_ACTIONS = "detail_view_header_actions";
    public static final String DATABLOCKS = "datablocks";
    public static final String IS_MULTI_BLOCK_LAYOUT = "is_multi_block_layout";
    public static final String CUSTOM_LAYOUT_NAME = "custom_layout_name";

    public static final String RECORD_WIDTH_DESCRIPTION = "Width of the card in custom records per row (custom width) case.";
    /**
     * The closing delimiter sits on the last text line, so this text block has no trailing
     * newline. The QV and DV blocks below close on their own line, so they end with one.
     * Incidental indentation is stripped up to the least indented line, which is the first text
     * line here, so each bullet keeps one leading space.
     */
    public static final String RECORDS_PER_ROW_DESCRIPTION = """
            No of card records to be shown in a row on screen when report_type is default_list or summary.
             * For default_list -> It can be from 1 to 5 or it can be "custom" in custom width case.
             * For summary -> It can be from 1 to 5 only.
             * Not applicable for other report types.""";
    public static final String DATABLOCKS_DESCRIPTION = null;
    public static final String DATABLOCK_DESCRIPTION = null;
    public static final String IS_MULTI_BLOCK_LAYOUT_DESCRIPTION = null;
    public static final String QV_ACTIONS_DESCRIPTION =
            """
            JSONArray of multi_record_header_actions, on_click_action, right_click_actions, single_record_actions.
             * All contexts must be present.
             * Duplicate and Delete actions are not allowed in any contexts in integration form reports.
            """;
    public static final String DV_ACTIONS_DESCRIPTION =
            """
            JSONArray of <action_link_name> vs <action_display_name> JSONObject.
             * Default system actions -> 'Edit', 'Duplicate', and 'Delete' in mentioned order.
             * Duplicate and Delete actions are not allowed in integration form  reports.
            """;
    public static final String CUSTOM_LAYOUT_NAME_DESCRIPTION = null;




    public static final String NO_ACTION_STRING = "No Action";
}
