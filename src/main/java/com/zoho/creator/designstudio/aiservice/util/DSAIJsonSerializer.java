package com.zoho.creator.designstudio.aiservice.util;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Converts raw design-studio page content JSON into a condensed, human-readable
 * intermediate JSON structure for AI consumption.
 *
 * <p>The raw design-studio format stores elements in a flat map keyed by element ID,
 * with parent-child relationships via element arrays. This serializer walks the tree
 * from the canvas (first section element), strips empty fields, converts unit objects
 * to compact strings, strips HTML from content, and produces a nested structure that
 * mirrors the visual hierarchy.
 *
 * <p><b>Condensed element structure:</b>
 * <pre>
 * {
 *   "id": "element_123",
 *   "type": "container",
 *   "name": "Hero Section",
 *   "layout": { "width": "1200px", "constraints": { ... } },
 *   "style": { "background": "#ffffff", "font": {...}, "padding": "10px" },
 *   "children": [ ...nested elements... ]
 * }
 * </pre>
 */
public class DSAIJsonSerializer {

    private static final Logger LOGGER = Logger.getLogger(DSAIJsonSerializer.class.getName());

    /** Default maximum traversal depth. */
    public static final int DEFAULT_MAX_DEPTH = 6;

    /**
     * Corner radius preset labels. Presets mapped to null are not emitted.
     */
    private static final Map<String, String> CORNER_RADIUS_LABELS = new HashMap<>();
    static {
        // Null values are deliberate. The lookup in buildStyle relies on containsKey plus a null
        // check, not on get alone.
        CORNER_RADIUS_LABELS.put("preset1", null);              // not emitted
        CORNER_RADIUS_LABELS.put("preset2", "small");
        CORNER_RADIUS_LABELS.put("preset3", "small-medium");
        CORNER_RADIUS_LABELS.put("preset4", "medium");
        CORNER_RADIUS_LABELS.put("preset5", "large");
        CORNER_RADIUS_LABELS.put("preset6", "full");
    }

    /**
     * An unmatched "<" with no closing ">" is not a tag and stays in the text.
     */
    private static final Pattern HTML_TAG = Pattern.compile("<[^>]+>");

    /** Regex to match HTML non-breaking space entities. */
    private static final Pattern NBSP = Pattern.compile("&nbsp;");

    /** Regex to match all other HTML entities (e.g., &amp;, &lt;, &#39;). */
    private static final Pattern HTML_ENTITY = Pattern.compile("&[a-zA-Z#0-9]+;");

    /** Regex to collapse multiple spaces into one. */
    private static final Pattern MULTI_SPACE = Pattern.compile("\\s{2,}");

    // -- Public API -----------------------------------------------------------

    /**
     * Serializes the design-studio page content JSON into a condensed intermediate
     * structure using the default maximum depth.
     *
     * @param rawContentJson
     *      The raw page content JSON object
     *      (must contain "elements" map and "sections" array)
     * @return
     *      Condensed JSON with canvas children as top-level sections
     */
    public static JSONObject serialize(JSONObject rawContentJson) {
        return serialize(rawContentJson, DEFAULT_MAX_DEPTH);
    }

    /**
     * Serializes the design-studio page content JSON into a condensed intermediate
     * structure with a caller-specified maximum depth.
     *
     * @param rawContentJson
     *      The raw page content JSON object
     * @param maxDepth
     *      Maximum traversal depth below the root section children
     * @return
     *      Condensed JSON with canvas children as top-level sections
     */
    @SuppressWarnings("unchecked")
    public static JSONObject serialize(JSONObject rawContentJson, int maxDepth) {
        try {
            // The "page_content" wrapper is optional. If the key is present but not a JSONObject,
            // the cast throws and an empty object is returned.
            JSONObject rawPageContent = rawContentJson.containsKey("page_content")
                    ? (JSONObject) rawContentJson.get("page_content")
                    : rawContentJson;

            JSONObject elementsMap = (JSONObject) rawPageContent.get("elements");
            JSONArray sectionsArray = (JSONArray) rawPageContent.get("sections");

            // An empty object (no "sections" key) signals missing input. This differs from
            // {"sections": []}, which means the canvas had children but none resolved to elements.
            if (elementsMap == null || sectionsArray == null || sectionsArray.isEmpty()) {
                LOGGER.warning("DSAIJsonSerializer.serialize: elements or sections missing");
                return new JSONObject();
            }

            // Only the first entry of "sections" is used as the canvas. Later sections are
            // ignored. A non-string id here throws ClassCastException, and the catch below turns
            // that into an empty object.
            String canvasId = (String) sectionsArray.get(0);
            JSONObject canvasElement = (JSONObject) elementsMap.get(canvasId);
            if (canvasElement == null) {
                LOGGER.warning("DSAIJsonSerializer.serialize: canvas element not found: " + canvasId);
                return new JSONObject();
            }

            JSONArray canvasChildren = (JSONArray) canvasElement.get("elements");
            if (canvasChildren == null || canvasChildren.isEmpty()) {
                LOGGER.warning("DSAIJsonSerializer.serialize: canvas has no children");
                return new JSONObject();
            }

            JSONArray sectionsCondensed = new JSONArray();
            for (Object childIdObj : canvasChildren) {
                // A null entry in the child id array throws here, and the whole call falls to the
                // catch block.
                String childId = childIdObj.toString();
                // The canvas itself is never emitted. Its direct children start at depth 0, so
                // with maxDepth 6 nodes at depths 0 through 6 are kept, seven levels in all.
                JSONObject node = buildNode(elementsMap, childId, 0, maxDepth);
                if (node != null) {
                    sectionsCondensed.add(node);
                }
            }

            JSONObject result = new JSONObject();
            result.put("sections", sectionsCondensed);
            return result;

        } catch (Exception e) {
            // Any shape mismatch anywhere in the tree, such as a field that is not the expected
            // JSONObject or JSONArray, discards the whole result. The caller gets an empty object,
            // never a partial tree.
            LOGGER.log(Level.SEVERE, "DSAIJsonSerializer.serialize: unexpected error", e);
            return new JSONObject();
        }
    }

    /**
     * Serializes only a subtree rooted at the given element.
     *
     * @param rawContentJson
     *      The raw page content JSON object
     * @param rootElementId
     *      The element ID to use as root of the subtree
     * @param maxDepth
     *      Maximum traversal depth
     * @return
     *      Condensed subtree JSON rooted at the given element
     */
    public static JSONObject serializeSubtree(JSONObject rawContentJson, String rootElementId, int maxDepth) {
        try {
            JSONObject rawPageContent = rawContentJson.containsKey("page_content")
                    ? (JSONObject) rawContentJson.get("page_content")
                    : rawContentJson;

            JSONObject elementsMap = (JSONObject) rawPageContent.get("elements");
            if (elementsMap == null) {
                LOGGER.warning("DSAIJsonSerializer.serializeSubtree: elements map missing");
                return new JSONObject();
            }

            // Unlike the other failure paths, this returns null rather than an empty object when
            // the id is unknown, null, or maxDepth is negative.
            return buildNode(elementsMap, rootElementId, 0, maxDepth);

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "DSAIJsonSerializer.serializeSubtree: unexpected error", e);
            return new JSONObject();
        }
    }

    // -- Node builder ---------------------------------------------------------

    /**
     * Recursively builds a condensed node for an element and its descendants.
     *
     * @param elementsMap
     *      Flat map of all elements in the page (elementId -> element JSON)
     * @param elementId
     *      The element to build a node for
     * @param depth
     *      Current recursion depth (0 = direct child of root)
     * @param maxDepth
     *      Maximum allowed depth
     * @return
     *      Condensed node JSON, or null if element not found
     */
    @SuppressWarnings("unchecked")
    private static JSONObject buildNode(JSONObject elementsMap, String elementId,
            int depth, int maxDepth) {

        // This depth bound is the only thing that limits recursion. Child ids that loop back to an
        // ancestor stop at maxDepth instead of recursing forever. A negative maxDepth makes every
        // call return null, so serialize yields {"sections": []}.
        if (depth > maxDepth || elementId == null) {
            return null;
        }

        JSONObject rawElement = (JSONObject) elementsMap.get(elementId);
        if (rawElement == null) {
            return null;
        }

        String type = getString(rawElement, "type");
        // When "element" is missing, the node carries only id, type and possibly children. Name,
        // layout, style and content fields all come from this inner object.
        JSONObject rawInner = (JSONObject) rawElement.get("element");

        JSONObject node = new JSONObject();

        // -- id and type --
        node.put("id", elementId);
        // The type may be null here. buildContentFields returns early in that case, so such nodes
        // get no content fields.
        node.put("type", type);

        // -- name (from data.element_name) --
        String name = extractName(rawInner);
        if (!isEmpty(name)) {
            node.put("name", name);
        }

        // -- condensed layout --
        if (rawInner != null) {
            JSONObject layout = buildLayout((JSONObject) rawInner.get("layout"));
            if (!isEmptyObject(layout)) {
                node.put("layout", layout);
            }

            JSONObject style = buildStyle((JSONObject) rawInner.get("style"));
            if (!isEmptyObject(style)) {
                node.put("style", style);
            }

            // -- type-specific content --
            buildContentFields(node, rawInner, type);
        }

        // -- children --
        JSONArray rawChildIds = (JSONArray) rawElement.get("elements");
        // Children are built only while depth < maxDepth, because a child at maxDepth + 1 would
        // return null anyway. A node at the depth limit gets no "children" key even when it has
        // raw children.
        if (rawChildIds != null && !rawChildIds.isEmpty() && depth < maxDepth) {
            JSONArray children = new JSONArray();
            for (Object childIdObj : rawChildIds) {
                JSONObject childNode = buildNode(elementsMap, childIdObj.toString(), depth + 1, maxDepth);
                if (childNode != null) {
                    children.add(childNode);
                }
            }
            if (!children.isEmpty()) {
                node.put("children", children);
            }
        }

        return node;
    }

    // -- Layout condensation --------------------------------------------------

    /**
     * Condenses a layout object using compact unit notation.
     * Skips height when it resolves to "auto".
     */
    @SuppressWarnings("unchecked")
    private static JSONObject buildLayout(JSONObject rawLayout) {
        JSONObject layout = new JSONObject();
        if (rawLayout == null) {
            return layout;
        }

        String w = compactUnit(rawLayout.get("width"));
        if (!isEmpty(w)) {
            layout.put("width", w);
        }

        String h = compactUnit(rawLayout.get("height"));
        // "auto" height is dropped as the default, but "fill-content" is still emitted.
        if (!isEmpty(h) && !"auto".equals(h)) {
            layout.put("height", h);
        }

        JSONObject rawConstraints = (JSONObject) rawLayout.get("constraints");
        if (rawConstraints != null) {
            JSONObject constraints = buildConstraints(rawConstraints);
            if (!isEmptyObject(constraints)) {
                layout.put("constraints", constraints);
            }
        }

        return layout;
    }

    /**
     * Condenses constraints to compact unit+value strings.
     * Only emits position if present, only emits axes that have is_enabled=true.
     */
    @SuppressWarnings("unchecked")
    private static JSONObject buildConstraints(JSONObject rawConstraints) {
        JSONObject constraints = new JSONObject();

        String position = getString(rawConstraints, "position");
        if (!isEmpty(position)) {
            constraints.put("position", position);
        }

        for (String axis : new String[]{"top", "left", "right", "bottom"}) {
            Object axisRaw = rawConstraints.get(axis);
            if (axisRaw instanceof JSONObject) {
                JSONObject axisObj = (JSONObject) axisRaw;
                Object isEnabled = axisObj.get("is_enabled");
                // Only a JSON boolean true enables an axis. A string "true" does not. The unit and
                // value are read from the same axis object.
                if (Boolean.TRUE.equals(isEnabled)) {
                    // For example, {"is_enabled":true,"unit":"px","value":"20"} under "top" gives
                    // "top": "20px".
                    String val = compactUnit(axisObj);
                    if (!isEmpty(val)) {
                        constraints.put(axis, val);
                    }
                }
            }
        }

        return constraints;
    }

    // -- Style condensation ---------------------------------------------------

    /**
     * Condenses the style object. Extracts background (color + image src only),
     * font summary, padding, flex, align, corner_radius preset, border, shadow preset,
     * opacity.
     */
    @SuppressWarnings("unchecked")
    private static JSONObject buildStyle(JSONObject rawStyle) {
        JSONObject style = new JSONObject();
        if (rawStyle == null) {
            return style;
        }

        // -- background (color always, image only when present) --
        JSONObject bg = (JSONObject) rawStyle.get("background");
        if (bg != null) {
            String bgColor = getString(bg, "color");
            if (!isEmpty(bgColor)) {
                // The background color is written as a plain string under "background". The image
                // goes under a separate "background_image" key, and builder_src is kept only when
                // src is present.
                style.put("background", bgColor);
            }
            JSONObject bgImage = (JSONObject) bg.get("image");
            if (bgImage != null) {
                String src = getString(bgImage, "src");
                if (!isEmpty(src)) {
                    JSONObject img = new JSONObject();
                    img.put("src", src);
                    String builderSrc = getString(bgImage, "builder_src");
                    if (!isEmpty(builderSrc)) {
                        img.put("builder_src", builderSrc);
                    }
                    style.put("background_image", img);
                }
            }
        }

        // -- font (summary: color, size with px, weight, family) --
        JSONObject font = (JSONObject) rawStyle.get("font");
        if (font != null) {
            JSONObject fontCondensed = buildFont(font);
            if (!isEmptyObject(fontCondensed)) {
                style.put("font", fontCondensed);
            }
        }

        // -- padding --
        Object padding = buildPadding((JSONObject) rawStyle.get("padding"));
        // The result is either a String (uniform padding) or a JSONObject (per-side padding), so
        // consumers must handle both shapes under "padding".
        if (padding != null) {
            style.put("padding", padding);
        }

        // -- flex --
        JSONObject flex = (JSONObject) rawStyle.get("flex");
        if (flex != null) {
            JSONObject flexCondensed = buildFlex(flex);
            if (!isEmptyObject(flexCondensed)) {
                style.put("flex", flexCondensed);
            }
        }

        // -- align --
        JSONObject align = (JSONObject) rawStyle.get("align");
        if (align != null) {
            String horizontal = getString(align, "horizontal");
            String vertical = getString(align, "vertical");
            if (!isEmpty(horizontal) || !isEmpty(vertical)) {
                JSONObject alignCondensed = new JSONObject();
                if (!isEmpty(horizontal)) alignCondensed.put("horizontal", horizontal);
                if (!isEmpty(vertical)) alignCondensed.put("vertical", vertical);
                style.put("align", alignCondensed);
            }
        }

        // -- corner_radius (translate preset to label) --
        JSONObject cornerRadius = (JSONObject) rawStyle.get("corner_radius");
        if (cornerRadius != null) {
            String preset = getString(cornerRadius, "preset");
            // The containsKey check separates a known preset mapped to null, which is suppressed
            // on purpose, from an unknown preset. Both end up with no corner_radius key.
            if (!isEmpty(preset) && CORNER_RADIUS_LABELS.containsKey(preset)) {
                String label = CORNER_RADIUS_LABELS.get(preset);
                if (label != null) {
                    style.put("corner_radius", label);
                }
            }
        }

        // -- border --
        JSONObject border = (JSONObject) rawStyle.get("border");
        if (border != null) {
            JSONObject borderCondensed = buildBorder(border);
            if (!isEmptyObject(borderCondensed)) {
                style.put("border", borderCondensed);
            }
        }

        // -- shadow --
        JSONObject shadow = (JSONObject) rawStyle.get("shadow");
        if (shadow != null) {
            JSONObject shadowCondensed = buildShadow(shadow);
            if (shadowCondensed != null && !shadowCondensed.isEmpty()) {
                style.put("shadow", shadowCondensed);
            }
        }

        // -- opacity (only when != 100) --
        String opacity = getString(rawStyle, "opacity");
        // Only the exact string "100" is skipped. For example, "80" becomes "80%", but "100.0"
        // would still be emitted as "100.0%".
        if (!isEmpty(opacity) && !"100".equals(opacity)) {
            style.put("opacity", opacity + "%");
        }

        return style;
    }

    /**
     * Condenses font: flatten size with px, family without quotes, keep weight+color.
     */
    @SuppressWarnings("unchecked")
    private static JSONObject buildFont(JSONObject font) {
        JSONObject fontCondensed = new JSONObject();

        String color = getString(font, "color");
        if (!isEmpty(color)) {
            fontCondensed.put("color", color);
        }

        Object rawSize = font.get("size");
        if (rawSize instanceof JSONObject) {
            String sizeVal = getString((JSONObject) rawSize, "value");
            if (!isEmpty(sizeVal)) {
                // Only the numeric value is read. Any unit inside the size object is ignored and
                // px is always appended, so "16" becomes "16px".
                fontCondensed.put("size", sizeVal + "px");
            }
        }

        String weight = getString(font, "weight");
        if (!isEmpty(weight)) {
            fontCondensed.put("weight", weight);
        }

        String family = getString(font, "family");
        if (!isEmpty(family)) {
            // This keeps the first single-quoted name and drops the rest: "'Open Sans',
            // sans-serif" becomes "Open Sans". A family with no quotes, like "Arial, sans-serif",
            // passes through unchanged.
            String cleanFamily = family.replaceAll("'([^']+)'.*", "$1").trim();
            if (!isEmpty(cleanFamily)) {
                fontCondensed.put("family", cleanFamily);
            }
        }

        return fontCondensed;
    }

    /**
     * Condenses padding. If uniform (is_even=true), emits single value string.
     * Otherwise emits object with only non-zero sides, each with px suffix.
     *
     * @return
     *      JSONObject for non-uniform padding, String for uniform, or null if all zero/empty
     */
    @SuppressWarnings("unchecked")
    private static Object buildPadding(JSONObject padding) {
        if (padding == null) {
            return null;
        }

        Object isEven = padding.get("is_even");
        if (Boolean.TRUE.equals(isEven)) {
            String val = getString(padding, "value");
            // Uniform padding "10" becomes "10px". A value of "0" or blank returns null, so no
            // padding key is written. "0.0" is not treated as zero.
            return (!isEmpty(val) && !"0".equals(val)) ? val + "px" : null;
        }

        // Non-uniform: emit only non-zero sides
        JSONObject condensed = new JSONObject();
        // json-simple's JSONObject is a HashMap, so this loop order does not fix the key order in
        // the output.
        for (String side : new String[]{"top", "left", "bottom", "right"}) {
            Object sideRaw = padding.get(side);
            if (sideRaw instanceof JSONObject) {
                String val = getString((JSONObject) sideRaw, "value");
                if (!isEmpty(val) && !"0".equals(val)) {
                    condensed.put(side, val + "px");
                }
            }
        }
        return condensed.isEmpty() ? null : condensed;
    }

    /**
     * Condenses flex: keep direction, align_items, gap, wrap, justify_hitem, justify_vitem.
     * A purely numeric gap gets a px suffix.
     */
    @SuppressWarnings("unchecked")
    private static JSONObject buildFlex(JSONObject flex) {
        JSONObject condensed = new JSONObject();

        for (String field : new String[]{"direction", "align_items", "gap", "wrap",
                "justify_hitem", "justify_vitem"}) {
            String val = getString(flex, field);
            if (!isEmpty(val)) {
                // Only an unsigned plain number gets px: "12" becomes "12px" and "1.5" becomes
                // "1.5px". Values like "12px", "-4" or "1em" are kept as-is. NUMERIC_ONLY is
                // declared lower down, but static initialization completes before this method can
                // run.
                if ("gap".equals(field) && NUMERIC_ONLY.matcher(val).matches()) {
                    val = val + "px";
                }
                condensed.put(field, val);
            }
        }

        return condensed;
    }

    /**
     * Condenses border: color + thickness only.
     */
    @SuppressWarnings("unchecked")
    private static JSONObject buildBorder(JSONObject border) {
        JSONObject condensed = new JSONObject();

        String color = getString(border, "color");
        if (!isEmpty(color)) {
            condensed.put("color", color);
        }

        String thickness = getString(border, "thickness");
        if (!isEmpty(thickness)) {
            condensed.put("thickness", thickness);
        }

        return condensed;
    }

    /**
     * Condenses shadow: preset name only, or color, blur and non-zero offsets for custom shadows.
     */
    @SuppressWarnings("unchecked")
    private static JSONObject buildShadow(JSONObject shadow) {
        String preset = getString(shadow, "preset");
        // A blank preset, "None" in any case, or "preset1" means no shadow. Null is returned here
        // instead of an empty object, which is why the caller checks both.
        if (isEmpty(preset) || "None".equalsIgnoreCase(preset) || "preset1".equals(preset)) {
            return null;
        }

        JSONObject condensed = new JSONObject();
        // Custom shadows carry their own values. A blur of "0" is still emitted as "0px", while
        // zero offsets are dropped. A negative offset like "-2" becomes "-2px".
        if ("custom".equals(preset)) {
            String color = getString(shadow, "color");
            String blur = getString(shadow, "blur");
            String yOffset = getString(shadow, "y_offset");
            String xOffset = getString(shadow, "x_offset");
            if (!isEmpty(color)) condensed.put("color", color);
            if (!isEmpty(blur)) condensed.put("blur", blur + "px");
            if (!isEmpty(yOffset) && !"0".equals(yOffset)) condensed.put("y_offset", yOffset + "px");
            if (!isEmpty(xOffset) && !"0".equals(xOffset)) condensed.put("x_offset", xOffset + "px");
        } else {
            condensed.put("preset", preset);
        }

        // A custom shadow with no usable fields also yields null, so no empty "shadow" object is
        // written.
        return condensed.isEmpty() ? null : condensed;
    }

    // -- Type-specific content fields -----------------------------------------

    /**
     * Adds type-specific content fields to the condensed node.
     * Strips HTML tags from text content.
     */
    @SuppressWarnings("unchecked")
    private static void buildContentFields(JSONObject node, JSONObject rawInner, String type) {
        if (type == null) {
            return;
        }

        switch (type) {
            case "heading":
            case "text":
            case "paragraph":
            case "button": {
                // content -> text (with HTML stripping)
                Object rawContent = rawInner.get("content");
                if (rawContent != null) {
                    String plainText = stripHtml(rawContent.toString());
                    if (!isEmpty(plainText)) {
                        node.put("text", plainText);
                    }
                }
                break;
            }

            case "icon": {
                JSONObject data = (JSONObject) rawInner.get("data");
                if (data != null) {
                    String iconName = getString(data, "content");
                    if (!isEmpty(iconName)) {
                        node.put("icon", iconName);
                    }
                }
                break;
            }

            case "image": {
                JSONObject data = (JSONObject) rawInner.get("data");
                if (data != null) {
                    String src = getString(data, "src");
                    if (!isEmpty(src)) {
                        node.put("src", src);
                    }
                }
                // image_style from style.image
                JSONObject style = (JSONObject) rawInner.get("style");
                if (style != null) {
                    JSONObject imageStyle = (JSONObject) style.get("image");
                    // A missing style.image is passed as null, and buildImageStyle returns an
                    // empty object, so no image_style key is written.
                    JSONObject imageCondensed = buildImageStyle(imageStyle);
                    if (!isEmptyObject(imageCondensed)) {
                        node.put("image_style", imageCondensed);
                    }
                }
                break;
            }

            case "menu": {
                JSONObject data = (JSONObject) rawInner.get("data");
                if (data != null) {
                    String menuName = getString(data, "element_name");
                    if (!isEmpty(menuName)) {
                        node.put("name", menuName);
                    }
                }
                break;
            }

            case "menu_item": {
                JSONObject data = (JSONObject) rawInner.get("data");
                if (data != null) {
                    String displayName = getString(data, "display_name");
                    if (!isEmpty(displayName)) {
                        node.put("label", displayName);
                    }
                    String linkUrl = getString(data, "link_url");
                    if (!isEmpty(linkUrl)) {
                        node.put("link", linkUrl);
                    }
                    if (Boolean.TRUE.equals(data.get("is_active"))) {
                        node.put("active", true);
                    }
                }
                // active/inactive state objects from style
                JSONObject style = (JSONObject) rawInner.get("style");
                if (style != null) {
                    Object styleIsActive = style.get("is_active");
                    // Only a JSON boolean true sets "active". Otherwise the key is absent rather
                    // than false.
                    if (Boolean.TRUE.equals(styleIsActive)) {
                        node.put("active", true);
                    }
                    // hover state
                    JSONObject hover = (JSONObject) style.get("hover");
                    JSONObject hoverCondensed = buildInteractionState(hover);
                    if (!isEmptyObject(hoverCondensed)) {
                        node.put("hover", hoverCondensed);
                    }
                    // active state
                    JSONObject activeStyle = (JSONObject) style.get("active");
                    JSONObject activeCondensed = buildInteractionState(activeStyle);
                    if (!isEmptyObject(activeCondensed)) {
                        node.put("active_style", activeCondensed);
                    }
                }
                break;
            }

            default:
                // No additional content fields for other element types
                break;
        }
    }

    /**
     * Condenses image_style object.
     *
     * @param rawImageStyle Raw style.image object
     * @return Condensed object with size (as fit) + position only
     */
    @SuppressWarnings("unchecked")
    private static JSONObject buildImageStyle(JSONObject rawImageStyle) {
        JSONObject imageStyle = new JSONObject();
        if (rawImageStyle == null) {
            return imageStyle;
        }

        String size = getString(rawImageStyle, "size");
        if (!isEmpty(size)) {
            imageStyle.put("fit", size);
        }

        String position = getString(rawImageStyle, "position");
        if (!isEmpty(position)) {
            imageStyle.put("position", position);
        }

        return imageStyle;
    }

    /**
     * Condenses an interaction state object (hover or active).
     * Keeps font_color, background color, shadow color/blur/y_offset.
     *
     * @param state Raw state object (may be null)
     * @return Condensed state JSONObject
     */
    @SuppressWarnings("unchecked")
    private static JSONObject buildInteractionState(JSONObject state) {
        JSONObject condensed = new JSONObject();
        if (state == null) {
            return condensed;
        }

        // font color
        JSONObject font = (JSONObject) state.get("font");
        if (font != null) {
            String color = getString(font, "color");
            if (!isEmpty(color)) {
                condensed.put("font_color", color);
            }
        }

        // background
        JSONObject bg = (JSONObject) state.get("background");
        if (bg != null) {
            String bgColor = getString(bg, "color");
            if (!isEmpty(bgColor)) {
                condensed.put("background", bgColor);
            }
        }

        // shadow
        JSONObject shadow = (JSONObject) state.get("shadow");
        if (shadow != null) {
            String shadowColor = getString(shadow, "color");
            String blur = getString(shadow, "blur");
            // A shadow is emitted only when it has a color or a blur. A y_offset alone is not
            // enough, and x_offset is never carried for interaction states.
            if (!isEmpty(shadowColor) || !isEmpty(blur)) {
                JSONObject shadowCondensed = new JSONObject();
                if (!isEmpty(shadowColor)) shadowCondensed.put("color", shadowColor);
                if (!isEmpty(blur)) shadowCondensed.put("blur", blur + "px");
                String yOffset = getString(shadow, "y_offset");
                if (!isEmpty(yOffset) && !"0".equals(yOffset)) {
                    shadowCondensed.put("y_offset", yOffset + "px");
                }
                condensed.put("shadow", shadowCondensed);
            }
        }

        return condensed;
    }

    // -- Utility methods ------------------------------------------------------

    /**
     * Converts a {unit, value} object to a compact string.
     * For non-numeric units like "auto" and "fill-content", emits the unit name only.
     *
     * @param unitRaw Raw JSON object with unit and value fields
     * @return Compact string like "50%", "1200px", "auto", or null
     */
    private static String compactUnit(Object unitRaw) {
        if (!(unitRaw instanceof JSONObject)) {
            return null;
        }
        JSONObject obj = (JSONObject) unitRaw;
        String unit = getString(obj, "unit");
        String value = getString(obj, "value");

        // "auto" and "fill-content" win regardless of any value present. For example,
        // {"unit":"auto","value":"300"} gives "auto".
        if ("auto".equals(unit)) return "auto";
        if ("fill-content".equals(unit)) return "fill-content";

        // The value and unit are joined without a separator: {"unit":"px","value":"1200"} gives
        // "1200px" and {"unit":"%","value":"50"} gives "50%". A missing unit leaves the bare
        // value, "1200".
        if (!isEmpty(value)) {
            return value + unit;
        }
        return null;
    }

    /**
     * Extracts element_name from data sub-object.
     */
    private static String extractName(JSONObject rawInner) {
        if (rawInner == null) return null;
        JSONObject data = (JSONObject) rawInner.get("data");
        if (data == null) return null;
        return getString(data, "element_name");
    }

    /**
     * Safely extracts a string field from a JSONObject.
     */
    private static String getString(JSONObject obj, String key) {
        // This never returns null. A missing field gives "", and callers test with isEmpty.
        // Non-string values are stringified, e.g. Long 12 becomes "12" and Boolean true becomes
        // "true".
        if (obj == null) return "";
        Object val = obj.get(key);
        return val != null ? val.toString() : "";
    }

    /**
     * Returns true if the string is null or blank.
     */
    private static boolean isEmpty(String val) {
        // Whitespace-only strings count as empty, so "  " is never emitted.
        return val == null || val.trim().isEmpty();
    }

    /**
     * Returns true if the JSONObject is null or empty.
     */
    private static boolean isEmptyObject(JSONObject obj) {
        return obj == null || obj.isEmpty();
    }

    /** Regex matching one or more digits with optional decimal point. */
    private static final Pattern NUMERIC_ONLY = Pattern.compile("^\\d+(\\.\\d+)?$");

    /**
     * Strips all HTML tags and entities from a string, leaving plain text.
     *
     * @param html String possibly containing HTML
     * @return Plain text with tags removed, whitespace collapsed
     */
    private static String stripHtml(String html) {
        if (isEmpty(html)) return "";
        // Tags become a space, not "", so adjacent words stay apart: "a<br>b" becomes "a b" rather
        // than "ab".
        String text = HTML_TAG.matcher(html).replaceAll(" ");
        // &nbsp; must be replaced before the generic entity pass, which would otherwise delete it
        // and join the words on either side.
        text = NBSP.matcher(text).replaceAll(" ");
        // Other entities are dropped entirely, not decoded. For example, "a &amp; b" becomes "a
        // b", which the next step collapses to "a b".
        text = HTML_ENTITY.matcher(text).replaceAll("");
        // This runs last so it also collapses spaces introduced by the steps above. \s includes
        // newlines, so any run of two or more whitespace characters becomes one space.
        text = MULTI_SPACE.matcher(text).replaceAll(" ");
        return text.trim();
    }
}
