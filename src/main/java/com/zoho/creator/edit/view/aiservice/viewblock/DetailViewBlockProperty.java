/*
 * Registers the properties of a detail view block in its own PROPERTIES map: the list of data
 * blocks, an optional custom layout name, a multi-block flag and the header actions. Registration
 * happens in the constructor. The static block runs after the map field is initialised, so it
 * fills the map when the class loads. Two of the entries are arrays and are required for add.
 */
package com.zoho.creator.edit.view.aiservice.viewblock;

import com.zoho.creator.edit.view.aiservice.datablock.DataBlockProperty;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

import org.json.JSONObject;

public class DetailViewBlockProperty extends LLMProperty<DetailViewBlockProperty> {

    public DetailViewBlockProperty(String identifier, Class<?> paramteterType, String setterName, String description) {
        super(identifier, paramteterType, setterName, description);
        PROPERTIES.put(identifier, this);
    }

    /**
     * A map of metadata object properties.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES =  new HashMap<>();


    static {

        DetailViewBlockProperty datablocks = new DetailViewBlockProperty(
                ViewBlockPropertyConstants.DATABLOCKS,
                DataBlockProperty.class,
                null,
                ViewBlockPropertyConstants.DATABLOCKS_DESCRIPTION
        );
        datablocks.setRequiredForAdd(true);
        datablocks.setIsArray(true);

        DetailViewBlockProperty custom_layout_name = new DetailViewBlockProperty(
                ViewBlockPropertyConstants.CUSTOM_LAYOUT_NAME,
                String.class,
                null,
                ViewBlockPropertyConstants.CUSTOM_LAYOUT_NAME_DESCRIPTION
        );
        // The layout name allows 1 to 200 characters, a shorter limit than the 240 used for action
        // texts.
        custom_layout_name.setAllowedValuesRegex("^.{1,200}$");

        DetailViewBlockProperty is_multi_block_layout = new DetailViewBlockProperty(
                ViewBlockPropertyConstants.IS_MULTI_BLOCK_LAYOUT,
                Boolean.class,
                null,
                ViewBlockPropertyConstants.IS_MULTI_BLOCK_LAYOUT_DESCRIPTION
        );

        DetailViewBlockProperty detail_view_header_actions = new DetailViewBlockProperty(
                ViewBlockPropertyConstants.DV_ACTIONS,
                JSONObject.class,
                null,
                ViewBlockPropertyConstants.DV_ACTIONS_DESCRIPTION
        );
        detail_view_header_actions.setIsArray(true);
        detail_view_header_actions.setRequiredForAdd(true);
    }
}
