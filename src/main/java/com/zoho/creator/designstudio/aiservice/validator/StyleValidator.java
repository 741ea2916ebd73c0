/*
 * Converts an element's CSS-like style object into the nested structure the design framework
 * expects. mapToFrameworkKeys takes the element's style node, or a deep copy of the registry
 * default when there is none. It runs one tag-specific step that builds flex, font or image
 * sub-nodes or seeds sign-in values, then a shared pass that rewrites align, background, padding,
 * border, corner radius, shadow and opacity. Every step edits the same ObjectNode in place.
 * validate strips keys outside the allowed set, and applyDefaults fills in missing top-level keys
 * from the default style.
 */
package com.zoho.creator.designstudio.aiservice.validator;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zoho.creator.designstudio.aiservice.util.DSStyleUtil;
import com.zoho.creator.designstudio.aiservice.util.FlexPositionMapper;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.constants.DSJsonKeys;
import com.zoho.creator.designstudio.constants.StyleConstants;
import com.zoho.creator.designstudio.registry.DefaultRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONObject;

public class StyleValidator implements DSJsonSchemaValidator {

    /**
     * Kept in ascending order, starting at MIN_FONT_SIZE and ending at MAX_FONT_SIZE;
     * getNearestFontSize snaps heading and icon sizes to one of these entries.
     */
    private static final List<Integer> ALLOWED_FONT_SIZES = Arrays
            .asList(8, 9, 10, 11, 12, 13, 14, 15, 16, 18, 20, 22, 24, 26, 28, 30, 32, 36, 40, 48, 56, 64, 72, 150);

    public static final int REGULAR_FONT_SIZE = 15;
    private static final int MIN_FONT_SIZE = 8;
    private static final int MAX_FONT_SIZE = 150;

    /**
     * Loaded once at class initialisation and shared by every call, so callers deep-copy it before
     * handing it out or storing parts of it in an element's style.
     */
    private static final ObjectNode DEFAULT_STYLE = DefaultRegistry.getDefaultStyle();

    @Override
    public ObjectNode mapToFrameworkKeys(String tagName, ObjectNode element, HashMap elementMeta) {
        // Both values come from the caller-built meta map, and the casts require the entries to
        // have those types.
        JSONObject parentJson = (JSONObject) elementMeta.get("parentJson");
        boolean hasFormAsChild = (boolean) elementMeta.get("hasFormAsChild");
        JsonNode styleObject = element.get("style");
        // When a style object exists it is edited in place, so the element's own style also
        // changes; otherwise a fresh copy of the default is used, so the shared default is never
        // altered.
        ObjectNode styleNode = (styleObject != null && styleObject.isObject()) ? (ObjectNode) styleObject
                : DEFAULT_STYLE.deepCopy();
        // Vertical flex, horizontal flex and menu all become a nested flex node; tags matched by
        // no branch get only the common pass below.
        if (tagName.equals(DSConstants.ElementType.VERTICAL_FLEX.getValue())
                || tagName.equals(DSConstants.ElementType.HORIZONTAL_FLEX.getValue())
                || tagName.equals(DSConstants.ElementType.MENU.getValue())) {
            validateFlex(tagName, styleNode);
        } else if (tagName.equals(DSConstants.ElementType.HEADING.getValue())
                || tagName.equals(DSConstants.ElementType.ICON.getValue())) {
            validateHeading(tagName, styleNode);
        } else if (tagName.equals(DSConstants.ElementType.MENU_ITEM.getValue())) {
            validateMenuItem(styleNode);
        } else if (tagName.equals(DSConstants.ElementType.IMAGE.getValue())) {
            validateImage(styleNode);
        } else if (tagName.equals(DSConstants.ElementType.SIGN_IN.getValue())) {
            validateSignInForm(styleNode);
        }
        // Runs after the tag-specific step because that step may seed raw CSS strings, such as the
        // sign-in padding, border and radius. These still have to be turned into their object
        // forms here.
        validateCommonProperties(tagName, styleNode, parentJson);
        return styleNode;
    }

    @Override
    public ObjectNode validate(ObjectNode styleNode) {
        // Collect fields to remove
        List<String> keysToRemove = new ArrayList<>();

        // Keys are collected first and removed afterwards, so the node is not modified while its
        // field-name iterator is still running.
        styleNode.fieldNames().forEachRemaining(key -> {
            if (!DSJsonKeys.Style.ALLOWED_KEYS.contains(key)) {
                keysToRemove.add(key);
            }
        });

        // Additional validation for flex property: a textual flex value is dropped
        if (styleNode.has("flex")) {
            JsonNode flex = styleNode.get("flex");
            // An object-valued flex, such as the one built by validateFlex, survives; only a raw
            // text value like "1 1 auto" is removed.
            if (flex != null && flex.isTextual()) {
                keysToRemove.add("flex");
            }
        }

        // Remove disallowed style properties
        keysToRemove.forEach(styleNode::remove);
        return styleNode;
    }

    @Override
    public void applyDefaults(ObjectNode styleNode) {
        // Only keys that are absent get a value; existing values, even empty ones, are kept. Each
        // default is deep-copied so later in-place edits cannot reach the shared default.
        DEFAULT_STYLE.fieldNames().forEachRemaining(key -> {
            if (!styleNode.has(key)) {
                styleNode.set(key, DEFAULT_STYLE.get(key).deepCopy());
            }
        });
    }

    private static void validateFlex(String tagName, ObjectNode styleNode) {
        ObjectNode flexNode = JsonNodeFactory.instance.objectNode();
        boolean isHorizontal = tagName.equals(DSConstants.ElementType.HORIZONTAL_FLEX.getValue());
        String gap = styleNode.has("gap") ?
                styleNode.get("gap").asText().trim() : "";
        // A zero or missing gap becomes "10" for menus and empty for other flex tags; otherwise
        // the value keeps only its number, e.g. "12px" is stored as "12".
        if (gap.isEmpty() || gap.equals("0") || gap.equals("0px")) {
            gap = tagName.equals(DSConstants.ElementType.MENU.getValue()) ? "10" : "";
        }
        flexNode.put("gap", gap.replace("px", ""));
        // Horizontal flex and menu lay out as a row, and vertical flex as a column.
        flexNode.put("direction",
                isHorizontal || tagName.equals(DSConstants.ElementType.MENU.getValue())
                        ? StyleConstants.FlexDirection.ROW.getType()
                        : StyleConstants.FlexDirection.COLUMN.getType());
        String alignValue = "";
        if (styleNode.has("align-items")) {
            alignValue = styleNode.get("align-items").asText();
        }
        String justifyContent = "";
        if (styleNode.has("justify-content")) {
            justifyContent = styleNode.get("justify-content").asText();
        }
        // text-align is only a fallback, used when align-items is absent or empty.
        if (alignValue.isEmpty() && styleNode.has("text-align")) {
            alignValue = styleNode.get("text-align").asText();
        }
        HashMap alignmentMap = FlexPositionMapper.map(isHorizontal, alignValue, justifyContent);
        String updateAlignValue = alignmentMap.get("align_items").toString();
        StyleConstants.FlexAlign alignItems = StyleConstants.FlexAlign.fromValue(updateAlignValue);
        // Menus are always centred, whatever the mapper returned; other tags use the mapped value
        // normalised through the FlexAlign enum.
        flexNode.put("align_items",
                (tagName.equals(DSConstants.ElementType.MENU.getValue()))
                        ? StyleConstants.FlexAlign.CENTER.getValue() : alignItems.getValue());
        // The justify key is chosen by orientation and added only for edge-to-edge alignment:
        // justify_hitem for horizontal, justify_vitem otherwise.
        if (updateAlignValue.equals(StyleConstants.FlexAlign.EDGE_TO_EDGE.getValue())) {
            if (isHorizontal) {
                flexNode.put("justify_hitem",
                        alignmentMap.get("justify_hitem").toString());
            } else {
                flexNode.put("justify_vitem",
                        alignmentMap.get("justify_vitem").toString());
            }
        }
        // Menus get no wrap key; other flex tags copy flex-wrap or fall back to no-wrap.
        if (!tagName.equals(DSConstants.ElementType.MENU.getValue())) {
            flexNode.put("wrap",
                    styleNode.has("flex-wrap") ? styleNode.get("flex-wrap").asText()
                            : StyleConstants.FlexWrap.NOWRAP.getType());
        }
        styleNode.set("flex", flexNode);
    }

    /**
     * Used for both headings and icons; the result is a nested font node with family, colour,
     * weight and size.
     */
    private static void validateHeading(String tagName, ObjectNode styleNode) {
        ObjectNode fontNode = JsonNodeFactory.instance.objectNode();
        String fontFamily = styleNode.has("family")
                ? styleNode.get("family").asText() : "";
        fontNode.put("family", StyleConstants.WebFont.fromValue(fontFamily).getValue());
        fontNode.put("color", styleNode.has("color")
                ? styleNode.get("color").asText() : "#000000");
        String weightValue = styleNode.has("font-weight")
                ? styleNode.get("font-weight").asText()
                : StyleConstants.FontWeight.REGULAR.getValue();
        StyleConstants.FontWeight fontWeight = StyleConstants.FontWeight.fromValue(weightValue);
        // The weight is stored as a string here, while validateMenuItem stores the weight value
        // directly.
        fontNode.put("weight", String.valueOf(fontWeight.getWeight()));
        String sizeValue = "";
        if (styleNode.has("size")) {
            sizeValue = styleNode.get("size").asText();
        }
        // Size lookup order is "size", then "font-size", then REGULAR_FONT_SIZE. The result is
        // snapped to an allowed size, so "17px" becomes 16.
        if (sizeValue.isEmpty()) {
            sizeValue = styleNode.has("font-size") ?
                    styleNode.get("font-size").asText() : String.valueOf(REGULAR_FONT_SIZE);
        }
        ObjectNode sizeNode = JsonNodeFactory.instance.objectNode();
        sizeValue = String.valueOf(getNearestFontSize(sizeValue));
        sizeNode.put("value", sizeValue);
        fontNode.set("size", sizeNode);
        // Icons also copy the awesome value from the source style into the font node.
        if (tagName.equals(DSConstants.ElementType.ICON.getValue())) {
            fontNode.put("awesome",
                    styleNode.get("awesome").asText());
        }
        styleNode.set("font", fontNode);
    }

    /**
     * Menu items keep their font size as given, with only "px" removed (e.g. "14px" becomes "14"),
     * instead of snapping it to ALLOWED_FONT_SIZES as headings do.
     */
    private static void validateMenuItem(ObjectNode styleNode) {
        ObjectNode fontNode = JsonNodeFactory.instance.objectNode();
        fontNode.put("family",
                styleNode.has("family")
                        ? styleNode.get("family").asText() : "'Montserrat',sans-serif");
        fontNode.put("color", styleNode.has("color")
                ? styleNode.get("color").asText() : "#000000");
        String weightValue = styleNode.has("font-weight")
                ? styleNode.get("font-weight").asText()
                : StyleConstants.FontWeight.REGULAR.getValue();
        StyleConstants.FontWeight fontWeight = StyleConstants.FontWeight.fromValue(weightValue);
        fontNode.put("weight", fontWeight.getWeight());
        String sizeValue = styleNode.has("font-size")
                ? styleNode.get("font-size").asText()
                : StyleConstants.FontSize.SMALL.getSizePx();
        ObjectNode sizeNode = JsonNodeFactory.instance.objectNode();
        sizeNode.put("value", sizeValue.replace("px", ""));
        fontNode.set("size", sizeNode);
        styleNode.set("font", fontNode);
    }

    private static void validateImage(ObjectNode styleNode) {
        // An existing image node is reused and edited, so keys beyond size and position stay in
        // place.
        ObjectNode imageNode = styleNode.has("image")
                ? (ObjectNode) styleNode.get("image")
                : JsonNodeFactory.instance.objectNode();
        String size = imageNode.has("size")
                ? imageNode.get("size").asText()
                : StyleConstants.ImageSize.FILL.getValue();
        // Size and position are passed through their enums' fromValue and written back as
        // getValue, replacing the raw input with the enum's value.
        StyleConstants.ImageSize imageSize = StyleConstants.ImageSize.fromValue(size);
        imageNode.put("size", imageSize.getValue());
        String position = imageNode.has("position")
                ? imageNode.get("position").asText()
                : StyleConstants.ImagePosition.CENTER.getValue();
        StyleConstants.ImagePosition imagePosition = StyleConstants.ImagePosition.fromValue(position);
        imageNode.put("position", imagePosition.getValue());
        styleNode.set("image", imageNode);
    }

    private static void validateSignInForm(ObjectNode styleNode) {
        // Padding is always overwritten, while border and radius are set only when missing; the
        // common pass then converts these strings.
        styleNode.set("padding",
                JsonNodeFactory.instance.textNode("30px 40px 40px 30px"));
        if (!styleNode.has("border")) {
            styleNode.set("border",
                    JsonNodeFactory.instance.textNode("1px"));
        }
        if (!styleNode.has("border-radius")) {
            styleNode.set("border-radius",
                    JsonNodeFactory.instance.textNode("16px"));
        }
    }

    private static void validateCommonProperties(String tagName, ObjectNode styleNode,
                                                 JSONObject parentJson) {
        // The order matters for heading and image alignment, because improviseAlignment reads
        // text-align and align-items from the style as it stands after the tag step.
        improviseAlignment(tagName, styleNode);
        improviseBackground(styleNode);
        improvisePadding(styleNode);
        improviseBorder(styleNode);
        improviseRadius(styleNode);
        improviseShadow(styleNode);
        improviseOpacity(styleNode);
    }

    private static void improviseAlignment(String tagName, ObjectNode styleNode) {
        ObjectNode alignNode = styleNode.has("align")
                ? (ObjectNode) styleNode.get("align")
                : JsonNodeFactory.instance.objectNode();
        // Only headings and images get horizontal and vertical entries; other tags keep their
        // existing align object or get an empty one.
        if (tagName.equals(DSConstants.ElementType.HEADING.getValue())
                || tagName.equals(DSConstants.ElementType.IMAGE.getValue())) {
            String horizontalValue = alignNode.has("horizontal")
                    ? alignNode.get("horizontal").asText()
                    : StyleConstants.HorizontalAlign.LEFT.getValue();
            // Priority for horizontal is text-align, then align-items, then any existing
            // align.horizontal, then left.
            if (styleNode.has("text-align")) {
                horizontalValue = styleNode.get("text-align").asText();
            } else if (styleNode.has("align-items")) {
                horizontalValue = styleNode.get("align-items").asText();
            }
            StyleConstants.HorizontalAlign horizontalAlign = StyleConstants.HorizontalAlign.fromValue(horizontalValue);
            alignNode.put("horizontal", horizontalAlign.getValue());

            String verticalValue = alignNode.has("vertical")
                    ? alignNode.get("vertical").asText()
                    : StyleConstants.VerticalAlign.CENTER.getValue();
            StyleConstants.VerticalAlign verticalAlign = StyleConstants.VerticalAlign.fromValue(verticalValue);
            alignNode.put("vertical", verticalAlign.getValue());
        }
        styleNode.set("align", alignNode);
    }

    public static void improvisePadding(ObjectNode styleNode) {
        ObjectNode paddingJsonNode = JsonNodeFactory.instance.objectNode();
        String padding = styleNode.path("padding").asText("").trim();
        boolean hasValidPadding = false;
        // One token means even padding on all sides; two or more (e.g. "10px 20px") take the
        // uneven path. An empty or absent padding adds nothing here.
        String[] values = padding.split("\\s+");
        if (!padding.isEmpty()) {
            if (values.length == 1) {
                DSStyleUtil.applyEvenPadding(values[0], paddingJsonNode);
                hasValidPadding = true;
            } else {
                DSStyleUtil.applyUnevenPadding(padding, paddingJsonNode);
                hasValidPadding = true;
            }
        }
        // Any per-side key marks the padding as uneven and is applied after the shorthand, on top
        // of its values.
        if (DSStyleUtil.hasAny(styleNode, "padding-top", "padding-right",
                "padding-bottom", "padding-left")) {
            paddingJsonNode.put("is_even", false);
            DSStyleUtil.applySidePadding(styleNode, paddingJsonNode, "padding");
            hasValidPadding = true;
        }
        // padding is always replaced by an object, which stays empty when no padding input was
        // found.
        styleNode.set("padding", paddingJsonNode);
    }

    public static void improviseBorder(ObjectNode styleObject) {
        ObjectNode borderNode = JsonNodeFactory.instance.objectNode();
        if (styleObject.has("border") || styleObject.has("border-bottom")) {
            String borderValue = "";
            if (styleObject.has("border")) {
                borderValue = styleObject.get("border").asText();
            }
            // border-bottom is read only when border is missing or empty.
            if (borderValue.isEmpty()) {
                borderValue = styleObject.has("border-bottom")
                        ? styleObject.get("border-bottom").asText() : "";
            }
            // Tokens are classified by shape. For "2px solid #ccc", thickness becomes "2" and
            // color "#ccc", while "solid" is ignored.
            String[] parts = borderValue.trim().split("\\s+");
            for (String part : parts) {
                if (part.endsWith(DSJsonKeys.Unit.PX.getValue())) {
                    String thickness = part.replace(DSJsonKeys.Unit.PX.getValue(), "");
                    borderNode.put("thickness", thickness);
                } else if (part.startsWith("#")) {
                    borderNode.put("color", part);
                }
            }
        }
        // If no thickness or colour token was found (e.g. "none"), the original border value is
        // left as it was.
        if (!borderNode.isEmpty()) {
            styleObject.set("border", borderNode);
        }
    }

    public static void improviseRadius(ObjectNode styleObject) {
        ObjectNode radiusNode = JsonNodeFactory.instance.objectNode();
        if (styleObject.has("border-radius")) {
            String radiusValue = styleObject.get("border-radius").asText();
            // A 50% radius (a circle) is renamed to "round" before the preset lookup; other values
            // go to CornerRadius.fromRadius unchanged.
            if (radiusValue.equals("50%")) {
                radiusValue = "round";
            }
            radiusNode.put("preset",
                    StyleConstants.CornerRadius.fromRadius(radiusValue).getValue());
            radiusNode.put("value", "");
        }
        if (!radiusNode.isEmpty()) {
            // The result goes to corner_radius; the original border-radius key is not removed
            // here.
            styleObject.set("corner_radius", radiusNode);
        }
    }

    public static void improviseShadow(ObjectNode styleObject) {
        if (styleObject.has("box-shadow")) {
            String shadowValue = styleObject.get("box-shadow").asText();
            // Any non-empty box-shadow maps to the same fixed preset; the shadow's actual offsets
            // and colour are not read.
            if (!shadowValue.isEmpty()) {
                ObjectNode shadowNode = JsonNodeFactory.instance.objectNode();
                shadowNode.set("preset",
                        JsonNodeFactory.instance.textNode(StyleConstants.CornerRadius.PRESET_3.getValue()));
                styleObject.set("shadow", shadowNode);
            }
        }
    }

    public static void improviseOpacity(ObjectNode styleObject) {
        int opacity = 100;
        if (styleObject.has("opacity")) {
            double value = styleObject.get("opacity").asDouble();
            // A CSS fraction becomes a whole percentage string, e.g. 0.75 becomes "75"; when
            // opacity is absent the result is "100".
            opacity = (int) Math.round(value * 100);
        }
        styleObject.set("opacity", JsonNodeFactory.instance.textNode(String.valueOf(opacity)));
    }

    public static void improviseBackground(ObjectNode styleObject) {
        ObjectNode backgroundNode = JsonNodeFactory.instance.objectNode();
        String bgColor = "";
        String bgImage = "";
        ObjectNode bgImageNode = JsonNodeFactory.instance.objectNode();
        // background-color takes priority over the background shorthand, and its text is used as
        // the colour as it stands.
        if (styleObject.has("background-color")) {
            bgColor = styleObject.get("background-color").asText();
        } else if (styleObject.has("background")) {
            bgColor = styleObject.get("background").asText();
        }
        // The image source is always written as an empty string, since bgImage is never assigned.
        bgImageNode.put("builder_src", bgImage);
        backgroundNode.set("color", JsonNodeFactory.instance.textNode(bgColor));
        backgroundNode.set("image", bgImageNode);
        styleObject.set("background", backgroundNode);
    }

    public static int getNearestFontSize(String fontSizeFromHtml) {
        // Null, empty and unparsable input (e.g. "large") all fall back to REGULAR_FONT_SIZE.
        if (fontSizeFromHtml == null || fontSizeFromHtml.isEmpty()) {
            return REGULAR_FONT_SIZE;
        }
        double extractedSize;
        try {
            extractedSize = Double.parseDouble(fontSizeFromHtml.replace("px", "").trim());
        } catch (NumberFormatException e) {
            return REGULAR_FONT_SIZE;
        }
        // Values outside the range are clamped before the search, e.g. "5px" becomes 8 and "200"
        // becomes 150.
        if (extractedSize < MIN_FONT_SIZE) {
            return MIN_FONT_SIZE;
        }
        if (extractedSize > MAX_FONT_SIZE) {
            return MAX_FONT_SIZE;
        }

        int nearest = ALLOWED_FONT_SIZES.get(0);
        double minDiff = Math.abs(extractedSize - nearest);

        // A linear search for the closest entry. For 100, 72 differs by 28 and 150 by 50, so 72
        // wins. For 17, 16 and 18 both differ by 1, and the tie goes to 16.
        for (int size : ALLOWED_FONT_SIZES) {
            double diff = Math.abs(extractedSize - size);

            if (diff < minDiff) {
                minDiff = diff;
                nearest = size;
            } else if (diff == minDiff) {
                // Tie: keep the smaller font size
                if (size < nearest) {
                    nearest = size;
                }
            }
        }

        return nearest;
    }

    public static boolean isNumeric(String str) {
        // Accepts an optional leading minus, digits and an optional fraction: "1.5" and "-3" pass,
        // while ".5", "+2" and "1e3" do not.
        return str != null
                && !str.isEmpty()
                && str.matches("-?\\d+(\\.\\d+)?");
    }

}
