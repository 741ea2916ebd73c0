package com.zoho.creator.designstudio.aiservice.util;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.constants.DSJsonKeys;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;

/**
 * Holds only static helpers; every method reads its arguments and writes into the nodes passed in,
 * keeping no state between calls.
 */
public class DSStyleUtil {
    /**
     * Needs "(" or whitespace right after "translate", so translateX(...), translateY(...) and
     * translate3d(...) never match here. Group 1 is the first argument and group 2 the optional
     * second, both kept as raw text with units, e.g. "translate(10px, 20%)" gives "10px" and
     * "20%".
     */
    private static final Pattern TRANSLATE_PATTERN = Pattern.compile("translate\\s*\\(\\s*([^,\\s]+)\\s*(?:,\\s*([^\\s)]+))?\\s*\\)",Pattern.CASE_INSENSITIVE);
    /**
     * The single-axis forms each capture one argument, up to whitespace or the closing
     * parenthesis.
     */
    private static final Pattern TRANSLATE_X_PATTERN = Pattern.compile("translateX\\s*\\(\\s*([^\\s)]+)\\s*\\)",Pattern.CASE_INSENSITIVE);
    private static final Pattern TRANSLATE_Y_PATTERN = Pattern.compile("translateY\\s*\\(\\s*([^\\s)]+)\\s*\\)",Pattern.CASE_INSENSITIVE);

    /**
     * Extracts horizontal and vertical translation values from a CSS transform string.
     *
     * This method parses the {@code transform} property and derives the translation
     * values represented by:
     * <ul>
     *   <li>{@code translate(x[, y])}</li>
     *   <li>{@code translateX(x)}</li>
     *   <li>{@code translateY(y)}</li>
     * </ul>
     *
     * If no translation rule is found, both {@code horizontal} and
     * {@code vertical} default to {@code "0"}.
     *
     * @param transform the CSS transform string (e.g. {@code translate(10px, 20px)})
     * @return a {@link JSONObject} containing:
     *         <ul>
     *           <li>{@code horizontal} – X-axis translation value as a string</li>
     *           <li>{@code vertical} – Y-axis translation value as a string</li>
     *         </ul>
     *
     * <p><b>Example output:</b></p>
     * <pre>
     * {
     *   "horizontal": "10px",
     *   "vertical": "20px"
     * }
     * </pre>
     */
    public static JSONObject extractTranslateXY(String transform) {
        // Defaults are written first so every return path yields both keys, with "0" for any axis
        // not found.
        JSONObject result = new JSONObject();
        result.put("horizontal", "0");
        result.put("vertical", "0");
        
        // Null or whitespace-only input returns the "0"/"0" defaults.
        if (transform == null || transform.isBlank()) {
            return result;
        }
        
        // Try full translate()
        Matcher m = TRANSLATE_PATTERN.matcher(transform);
        // Only the first translate() is read, and when one is present any translateX/translateY in
        // the same string is ignored.
        if (m.find()) {
            result.put("horizontal", m.group(1));
            // The one-argument form, e.g. "translate(10px)", gives vertical "0".
            result.put("vertical", m.group(2) != null ? m.group(2) : "0");
            return result;
        }
        
        // translateX and translateY are looked up independently, each by its first occurrence, so
        // "translateY(5px)" alone gives horizontal "0" and vertical "5px".
        Matcher mx = TRANSLATE_X_PATTERN.matcher(transform);
        if (mx.find()) { result.put("horizontal", mx.group(1));}
        
        Matcher my = TRANSLATE_Y_PATTERN.matcher(transform);
        if (my.find()) { result.put("vertical", my.group(1));}
        return result;
    }

    /**
     * Holds a numeric CSS value along with its unit.
     *
     * <p>Example:</p>
     * <ul>
     *   <li>16 px</li>
     *   <li>50 %</li>
     * </ul>
     */
    public static class CssValue {
        /**
         * Whole numbers only; extractCssValue turns anything Integer.parseInt rejects, such as
         * "1.5px", into 0.
         */
        public final int value;
        public final String unit;

        public CssValue(int value, String unit) {
            this.value = value;
            this.unit = unit;
        }
    }

    /**
     * Applies a uniform (even) padding value to an {@link ObjectNode}.
     * <p>
     * The padding value is parsed into a CSS numeric value and unit (e.g. {@code px} or {@code %})
     * and stored under the {@code unit} and {@code value} keys.
     * </p>
     *
     * <h3>Behavior</h3>
     * <ul>
     *   <li>The input value is parsed using {@link #parseValue(String)} to extract numeric value and unit.</li>
     *   <li>The parsed unit and value are inserted into the target node.</li>
     *   <li>The padding is marked as "even" using the {@code is_even} flag.</li>
     * </ul>
     *
     * @param value the padding value as a string (e.g. {@code "16", "16px", "50%"})
     * @param node  the {@link ObjectNode} where the padding JSON structure will be applied
     */
    public static void applyEvenPadding(String value, ObjectNode node) {
        // parseValue keeps the value as text with the unit stripped and does not check that it is
        // numeric, e.g. "16px" stores value "16" and unit "px".
        Map<String, String> paddingVal = parseValue(value);
        node.put("unit", paddingVal.get("unit"));
        node.put("value", paddingVal.get("value"));
        node.put("is_even", true);
    }

    /**
     * Applies uneven padding values to an {@link ObjectNode}.
     *
     * <p>
     * This method parses the padding string, normalizes it into the
     * unified top, right, bottom and left representation.
     * </p>
     *
     * Accepted formats:
     * <ul>
     *   <li>2 values -> y | x</li>
     *   <li>3 values -> t | x | b</li>
     *   <li>4 values -> t | r | b | l</li>
     * </ul>
     *
     * @param padding Padding values in shorthand format.
     * @param node Target {@link ObjectNode} where uneven padding fields are added.
     */
    public static void applyUnevenPadding(String padding, ObjectNode node) {
        // Every side is required: only two to four whitespace-separated values fill the map, and
        // for any other count setAxis is handed null for each side.
        Map<String, CssValue> map = parsePadding(padding);
        node.put("is_even", false);
        setAxis(node, DSJsonKeys.Axis.TOP, map.get(DSJsonKeys.Axis.TOP.getValue()));
        setAxis(node, DSJsonKeys.Axis.RIGHT, map.get(DSJsonKeys.Axis.RIGHT.getValue()));
        setAxis(node, DSJsonKeys.Axis.BOTTOM, map.get(DSJsonKeys.Axis.BOTTOM.getValue()));
        setAxis(node, DSJsonKeys.Axis.LEFT, map.get(DSJsonKeys.Axis.LEFT.getValue()));
    }

    /**
     * Parses shorthand padding string into individual {@link CssValue} objects
     * for top, right, bottom, and left.
     *
     * <p>
     * The input is split on whitespace and then interpreted
     * using positional rules similar to CSS shorthand:
     * </p>
     *
     * <ul>
     *   <li>2 values → y | x</li>
     *   <li>3 values → t | x | b</li>
     *   <li>4 values → t | r | b | l</li>
     * </ul>
     * Any other number of values yields an empty map.
     *
     * @param padding Raw padding string in shorthand format.
     * @return Map containing top, right, bottom, and left {@link CssValue} entries.
     */
    public static Map<String, CssValue> parsePadding(String padding) {
        Map<String, CssValue> result = new HashMap<>();
        if (padding == null || padding.trim().isEmpty()) {
            return result;
        }
        // Trimming first keeps a leading space from producing an empty first token.
        String[] parts = padding.trim().split("\\s+");
        // At most four values are parsed; five or more still reach the default branch and yield an
        // empty map.
        CssValue[] values = new CssValue[Math.min(parts.length, 4)];
        for (int i = 0; i < values.length; i++) {
            values[i] = extractCssValue(parts[i]);
        }
        // Unlike CSS shorthand, a single value is not applied to all four sides: it falls to the
        // default branch and returns an empty map.
        switch (parts.length) {
            // E.g. "8px 16px" gives top and bottom 8 px, right and left 16 px. Opposite sides
            // share one CssValue object; its fields are final, so neither side can alter the
            // other.
            case 2 -> {
                // y | x
                result.put(DSJsonKeys.Axis.TOP.getValue(), values[0]);
                result.put(DSJsonKeys.Axis.BOTTOM.getValue(), values[0]);
                result.put(DSJsonKeys.Axis.RIGHT.getValue(), values[1]);
                result.put(DSJsonKeys.Axis.LEFT.getValue(), values[1]);
            }
            // E.g. "4 8 12" gives top 4, right and left 8, bottom 12, all in px.
            case 3 -> {
                // t | x | b
                result.put(DSJsonKeys.Axis.TOP.getValue(), values[0]);
                result.put(DSJsonKeys.Axis.RIGHT.getValue(), values[1]);
                result.put(DSJsonKeys.Axis.LEFT.getValue(), values[1]);
                result.put(DSJsonKeys.Axis.BOTTOM.getValue(), values[2]);
            }
            case 4 -> {
                // t | r | b | l
                result.put(DSJsonKeys.Axis.TOP.getValue(), values[0]);
                result.put(DSJsonKeys.Axis.RIGHT.getValue(), values[1]);
                result.put(DSJsonKeys.Axis.BOTTOM.getValue(), values[2]);
                result.put(DSJsonKeys.Axis.LEFT.getValue(), values[3]);
            }
            default -> {
            }
        }
        return result;
    }

    /**
     * Extracts numeric value and unit from a CSS text.
     *
     * <p>
     * If the value ends with {@code %}, it is treated as percentage.
     * Otherwise, {@code px} is assumed.
     * </p>
     *
     * @param value Raw CSS value (e.g.: {@code 16px}, {@code 50%}, {@code 10}).
     * @return {@link CssValue} containing numeric value and unit.
     */
    private static CssValue extractCssValue(String value) {
        // Null or blank input yields 0 px.
        if (value == null || value.trim().isEmpty()) {
            return new CssValue(0, DSJsonKeys.Unit.PX.getValue());
        }

        // Lowercasing lets "16PX" match the px suffix.
        value = value.trim().toLowerCase();

        String unit;
        if (value.endsWith(DSJsonKeys.Unit.PERCENT.getValue())) {
            unit = DSJsonKeys.Unit.PERCENT.getValue();
            // Drops only the final character, so this relies on the percent unit being one
            // character, e.g. "50%" becomes "50".
            value = value.substring(0, value.length() - 1);
        } else {
            unit = DSJsonKeys.Unit.PX.getValue();
            // Removes every "px" occurrence, not just a suffix; text without a unit, e.g. "10", is
            // taken as px.
            value = value.replace(DSJsonKeys.Unit.PX.getValue(), "");
        }

        try {
            return new CssValue(Integer.parseInt(value), unit);
        } catch (NumberFormatException e) {
            // Unparseable text keeps its detected unit but gets value 0, e.g. "abc%" gives 0 %.
            return new CssValue(0, unit);
        }
    }

    /**
     * Sets a single axis padding (top/right/bottom/left) into the target
     * {@link ObjectNode}.
     *
     * <p>
     * The padding object structure is:
     * </p>
     *
     * <pre>
     * {
     *   "axis_name": {
     *     "unit":  px|%,
     *     "value": "16"
     *   }
     * }
     * </pre>
     *
     * @param node Target node where the axis padding is set.
     * @param axis Axis to update (top, right, bottom, left).
     * @param cssValue Resolved CSS value for the axis.
     */
    private static void setAxis(ObjectNode node, DSJsonKeys.Axis axis, CssValue cssValue) {
        ObjectNode objectNode = JsonNodeFactory.instance.objectNode();
        objectNode.put("unit", cssValue.unit);
        // Stored as a string, matching the "value" text written by applyEvenPadding and applyAxis.
        objectNode.put("value", String.valueOf(cssValue.value));
        node.set(axis.getValue(), objectNode);
    }

    /**
     * Applies side-specific padding (margin or padding) to a target node.
     *
     * @param styleNode  source style containing CSS values
     * @param paddingNode target node where padding object will be set
     * @param prefix     CSS property prefix, e.g. "margin" or "padding"
     */
    public static void applySidePadding(ObjectNode styleNode, ObjectNode paddingNode, String prefix) {
        // Reads keys built as prefix + "-" + the axis name; sides missing from styleNode leave
        // paddingNode's existing entry for that side as it was.
        applyAxis(styleNode, paddingNode, prefix + "-" + DSJsonKeys.Axis.TOP.getValue(), DSJsonKeys.Axis.TOP);
        applyAxis(styleNode, paddingNode, prefix + "-" + DSJsonKeys.Axis.RIGHT.getValue(), DSJsonKeys.Axis.RIGHT);
        applyAxis(styleNode, paddingNode, prefix + "-" + DSJsonKeys.Axis.BOTTOM.getValue(), DSJsonKeys.Axis.BOTTOM);
        applyAxis(styleNode, paddingNode, prefix + "-" + DSJsonKeys.Axis.LEFT.getValue(), DSJsonKeys.Axis.LEFT);
    }

    /**
     * Applies a single axis padding value from CSS style to native JSON node.
     */
    private static void applyAxis(ObjectNode styleNode,ObjectNode paddingNode,String css,DSJsonKeys.Axis axis) {
        // For an absent side nothing is written, so an earlier value for that axis survives.
        if (!styleNode.has(css)) {
            return;
        }
        // asText turns non-text nodes into their text form, e.g. a numeric 12 becomes "12" and is
        // treated as px.
        Map<String, String> paddingVal = parseValue(styleNode.get(css).asText());
        ObjectNode n = JsonNodeFactory.instance.objectNode();
        n.put("unit", paddingVal.get("unit"));
        n.put("value", paddingVal.get("value"));
        paddingNode.set(axis.getValue(), n);
    }

    /**
     * Checks whether ObjectNode contains any of the given keys.
     *
     * @param node Target ObjectNode to be checked for key existence.
     * @param keys Key values to be checked
     * @return {@code true} if any of the keys exists, otherwise {@code false}.
     */
    public static boolean hasAny(ObjectNode node, String... keys) {
        // An empty key list returns false; the first key found ends the scan.
        for (String key : keys) {
            if (node.has(key)) return true;
        }
        return false;
    }

    /**
     * Parses a CSS value string and extracts its numeric value along with its unit.
     * <p>
     * Supported units include:
     * <ul>
     *     <li>{@code px}</li>
     *     <li>{@code %}</li>
     * </ul>
     * If no unit is provided, {@code px} is assumed by default.
     * </p>
     *
     * <h3>Examples</h3>
     * <pre>
     * "16px"  -> value = "16", unit = "px"
     * "50%"   -> value = "50", unit = "%"
     * "20"    -> value = "20", unit = "px"
     * ""      -> value = "0",  unit = "px"
     * null    -> value = "0",  unit = "px"
     * </pre>
     *
     * @param cssValue the CSS value string (e.g. {@code "16px"}, {@code "50%"}, {@code "10"})
     * @return a {@link Map} containing:
     *         <ul>
     *             <li>{@code value} - numeric value as a String</li>
     *             <li>{@code unit} - CSS unit (defaults to {@code px} if not specified)</li>
     *         </ul>
     */
    private static Map<String, String> parseValue(String cssValue) {
        Map<String, String> map = new HashMap<>();
        // Only null or empty input maps to 0 px. Unlike extractCssValue, the text is neither
        // trimmed nor lowercased, so "16PX" keeps value "16PX".
        if (cssValue == null || cssValue.isEmpty()) {
            map.put("value", "0");
            map.put("unit", DSJsonKeys.Unit.PX.getValue());
        } else if (cssValue.contains(DSJsonKeys.Unit.PERCENT.getValue())) {
            // Matches "%" anywhere and removes every occurrence, e.g. "50%" gives "50".
            map.put("value", cssValue.replace(DSJsonKeys.Unit.PERCENT.getValue(), ""));
            map.put("unit", DSJsonKeys.Unit.PERCENT.getValue());
        } else {
            map.put("value", cssValue.replace(DSJsonKeys.Unit.PX.getValue(), ""));
            map.put("unit", DSJsonKeys.Unit.PX.getValue());
        }
        return map;
    }
    
    /**
     * Checks whether the parent JSON object is a flex container.
     *
     * <p>
     * This method determines if the provided parent JSON represents either
     * a horizontal flex container or a vertical flex container by inspecting
     * its {@code "type"} property.
     * </p>
     *
     * <p><b>Evaluation Criteria:</b></p>
     * <ul>
     *   <li>If {@code "type"} equals the horizontal flex element type, the parent is considered flex.</li>
     *   <li>If {@code "type"} equals the vertical flex element type, the parent is considered flex.</li>
     *   <li>If the parent JSON is {@code null} or does not contain a recognized flex type,
     *       the method returns {@code false}.</li>
     * </ul>
     *
     * @param parentJson the parent JSON object to evaluate; may be {@code null}
     * @return {@code true} if the parent is a horizontal or vertical flex container;
     *         {@code false} otherwise
     */
    public static boolean isParentFlex(JSONObject parentJson) {
        if (parentJson == null) {return false;}
        // Compared with String.equals, so a missing "type" or a non-string value gives false.
        Object type=parentJson.get("type");
        return DSConstants.ElementType.HORIZONTAL_FLEX.getValue().equals(type) ||
                DSConstants.ElementType.VERTICAL_FLEX.getValue().equals(type);
    }
}
