/*
 * Holds the keys and description texts for the conditional-formatting properties. The keys name
 * the inputs, and the descriptions tell the model what each one accepts. Properties with a null
 * description have no explanatory text.
 */
package com.zoho.creator.edit.view.aiservice.conditionalformatting;

public class ConditionalFormattingPropertyConstants {
    public static final String FORMAT_NAME = "format_name";
    public static final String FIELDS = "fields";
    public static final String FORMAT = "format";

    /**
     * The key is "criteria", not "condition", so input must use that name.
     */
    public static final String CONDITION = "criteria";

    public static final String FORMAT_NAME_DESCRIPTION = null;
    public static final String FIELDS_DESCRIPTION = null;

    // ── Format string spec ────────────────────────────────────────────────────
    // Border formatting is NOT supported.
    public static final String FORMAT_DESCRIPTION =
        "CSS-like semicolon-delimited styling string. Border formatting is not allowed.\n" +
        "Supported properties (all optional, combine with semicolons):\n" +
        " * font-weight: bold;\n" +
        " * font-style: italic;\n" +
        " * text-decoration: underline | line-through | underline line-through;\n" +
        " * color: #<hex6>;\n" +
        " * background-color: #<hex6>;\n" +
        "Example: \"font-weight: bold; color: #FF0000; background-color: #FFFF00;\"";
    public static final String CONDITION_DESCRIPTION = null;
}
