/*
 * Builds, when the class loads, a shared static map of datablock property descriptors keyed by
 * identifier. Each descriptor carries a type, an optional setter name, a description and
 * constraints such as allowed values, a regex, a required-for-add flag or an array flag.
 * Registration happens inside the constructor, so the static block only creates instances and sets
 * constraints on them. The instance method hands the reading of current datablock properties to a
 * response builder.
 */
package com.zoho.creator.edit.view.aiservice.datablock;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

import org.json.JSONObject;

public class DataBlockProperty extends LLMProperty<DataBlockProperty> {

  public DataBlockProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
      String description) {
    super(methodNameIdentifier, dataType, methodName, description);
    // Each instance adds itself to the shared map as it is built, so a second instance with the
    // same identifier replaces the earlier entry.
    PROPERTIES.put(methodNameIdentifier, this);
  }

  /**
   * This field must stay above the static block, because static initializers run in textual order;
   * moved below, the constructors in the block would put into a null map and class loading would
   * fail.
   */
  public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

  static {
    // The locals are only handles: the map holds the same references, so the setter calls after
    // construction change the registered entries.
    DataBlockProperty layoutType = new DataBlockProperty(DataBlockPropertyConstants.LAYOUT_TYPE, String.class, null,
        "Layout type of the datablock.");
    layoutType.setRequiredForAdd(true);
    layoutType.setAllowedValues(new String[]{"list", "card"});

    DataBlockProperty displayType = new DataBlockProperty(DataBlockPropertyConstants.DISPLAY_TYPE, String.class, null,
        "Display type of the datablock.");
    displayType.setAllowedValues(new String[]{"auto", "list", "card"});

    DataBlockProperty freezeColumns =
        new DataBlockProperty(DataBlockPropertyConstants.FREEZE_COLUMNS, Integer.class, null,
            "No of columns to be frozen if layout type is list.");
    // Limits the frozen column count to 0, 1 or 2, expressed as a pattern rather than a value
    // list.
    freezeColumns.setAllowedValuesRegex("0|1|2");

    DataBlockProperty fieldAlignment =
        new DataBlockProperty(DataBlockPropertyConstants.FIELD_ALIGNMENT, String.class, null,
            "Alignment of fields in datablock if layout type is card.");
    fieldAlignment.setRequiredForAdd(true);
    fieldAlignment.setAllowedValues(new String[]{"left", "right", "center"});

    DataBlockProperty imagePlacement =
        new DataBlockProperty(DataBlockPropertyConstants.IMAGE_PLACEMENT, String.class, null,
            "Placement of image field in datablock if layout type is card.");
    imagePlacement.setRequiredForAdd(true);
    imagePlacement.setAllowedValues(new String[]{"top", "left", "right", "bottom"});

    DataBlockProperty fields = new DataBlockProperty(DataBlockPropertyConstants.FIELDS, String.class, null,
        "JSONArray of linknames of fields to be shown in the datablock.");

    fields.setRequiredForAdd(true);
    fields.setIsArray(true);

    DataBlockProperty title = new DataBlockProperty(DataBlockPropertyConstants.TITLE, String.class, "setTitle",
        "Title of the datablock.");
    title.setRequiredForAdd(true);
    // Accepts 1 to 240 characters, so an empty title fails the pattern.
    title.setAllowedValuesRegex("^.{1,240}$");

    DataBlockProperty identifier = new DataBlockProperty(DataBlockPropertyConstants.LINK_NAME, String.class,
        "setIdentifier", "Link name of the datablock. Default link name is datablock1");
    identifier.setRequiredForAdd(true);
    identifier.setAllowedValuesRegex("^.{1,240}$");
  }

  /**
   * Creates a new builder for each call and returns its JSON unchanged.
   */
  public JSONObject getDataBlockProperties(String appLinkName, String viewLinkName, int deviceType,
      Boolean isDetailedView, String dataBlockIdentifier) throws Exception {
    DataBlockJSONResponse builder = new DataBlockJSONResponse(appLinkName, viewLinkName);
    return builder.getDataBlockProperties(deviceType, isDetailedView, dataBlockIdentifier);
  }

}
