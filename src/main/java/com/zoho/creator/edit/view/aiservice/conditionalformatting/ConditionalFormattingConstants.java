/*
 * Holds the JSON keys for conditional formatting properties; the format name descriptor lists the
 * other three as its dependencies.
 */
package com.zoho.creator.edit.view.aiservice.conditionalformatting;

public class ConditionalFormattingConstants {
  public static final String FORMAT_NAME = "format_name";
  public static final String FIELDS = "fields";
  public static final String FORMAT = "format";
  public static final String CONDITION = "condition";

}
