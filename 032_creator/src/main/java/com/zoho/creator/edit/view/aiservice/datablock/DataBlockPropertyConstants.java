/*
 * Holds the JSON keys used for data block properties; DataBlockProperty registers its descriptors
 * under these strings.
 */
package com.zoho.creator.edit.view.aiservice.datablock;

public class DataBlockPropertyConstants {
  public static final String DISPLAY_TYPE = "display_type";
  public static final String LAYOUT_TYPE = "layout_type";
  /**
   * The key string differs from the constant name, so incoming JSON must use
   * number_of_freeze_columns.
   */
  public static final String FREEZE_COLUMNS = "number_of_freeze_columns";
  public static final String FIELD_ALIGNMENT = "field_alignment";
  public static final String IMAGE_PLACEMENT = "image_placement";
  public static final String TITLE = "datablock_title";
  public static final String LINK_NAME = "datablock_link_name";
  public static final String FIELDS = "fields";
  public static final String RELATED_FIELD = "based_on_field";
  public static final String IS_RELATED_BLOCK = "is_related_block";
}
