/*
 * Renders a page JSON, which holds an "elements" map keyed by id and an ordered "sections" list of
 * root ids, into a markup string wrapped in a Page element. convert walks the sections, and
 * renderElement looks up each id. renderElement chooses a tag from TYPE_TO_TAG (built from
 * DScriptConstants.ComponentType) or falls back to a PascalCase form of the type. It writes the
 * id, data-component, scalar data entries, text and src attributes, and a style attribute produced
 * by flattenStyle. It then recurses into the child ids listed under the entry's "elements". Small
 * helpers add units, map flex keywords and escape attribute values.
 */
package com.zoho.creator.designstudio.aiservice.parser;

import com.zoho.creator.designstudio.aiservice.constants.DScriptConstants;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class JSONToDScriptConverter {

	/**
	 * Filled in enum declaration order; if two constants share a component type, the later tag
	 * wins.
	 */
	private static final Map<String, String> TYPE_TO_TAG;
	
    /**
     * Style keys removed from the flattened style of gauge components.
     */
    private static final Set<String> GAUGE_DEFAULTS_KEYS;

    static {
        Map<String, String> map = new LinkedHashMap<>();
        for (DScriptConstants.ComponentType ct : DScriptConstants.ComponentType.values()) {
            map.put(ct.getComponentType(), ct.getTagName());
        }
        TYPE_TO_TAG = Collections.unmodifiableMap(map);

        Set<String> keys = new HashSet<>();
        keys.add("gaugeColors");
        keys.add("valueTextStyle");
        keys.add("targetTextStyle");
        keys.add("minmaxTextStyle");
        GAUGE_DEFAULTS_KEYS = Collections.unmodifiableSet(keys);
    }

    /**
     * Returns "" when either "elements" or "sections" is missing. Otherwise the result is always
     * wrapped in the fixed Page element.
     */
    public static String convert(JSONObject pageContent) {

        JSONObject  elements = (JSONObject) pageContent.get("elements");
        JSONArray   sections = (JSONArray)  pageContent.get("sections");

        if (elements == null || sections == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        sb.append("<Page id=\"page\" data-component=\"page\">");

        // A section id with no entry in "elements" renders nothing.
        for (Object sectionId : sections) {
            renderElement(sectionId.toString(), elements, sb);
        }

        sb.append("</Page>");
        return sb.toString();
    }

    private static void renderElement(String elementId, JSONObject elements, StringBuilder sb) {

        JSONObject entry = (JSONObject) elements.get(elementId);
        if (entry == null) {
            return;
        }

        String type = str(entry, "type");

        // A type missing from the map is converted instead; for example, "line_chart" becomes the
        // tag LineChart.
        String tagName = TYPE_TO_TAG.getOrDefault(type, toPascalCase(type));

        JSONObject element = (JSONObject) entry.get("element");
        JSONObject layout  = element != null ? (JSONObject) element.get("layout") : null;
        JSONObject styleObj = element != null ? (JSONObject) element.get("style")  : null;
        JSONObject dataObj  = element != null ? (JSONObject) element.get("data")   : null;

        String content = (element != null) ? str(element, "content") : null;

        JSONArray children = (JSONArray) entry.get("elements");

        // content is never written as tag body. It only decides self-closing here and supplies the
        // text fallback below, so an element with content but no children renders as an empty open
        // and close pair.
        boolean selfClosing = (children == null || children.isEmpty()) && (content == null || content.isEmpty());

        sb.append('<').append(tagName);

        // A non-empty data "id" replaces the element's key as the rendered id.
        String id = dataObj != null ? strOr(dataObj, "id", elementId) : elementId;
        appendAttr(sb, "id", id);

        String dataComponent = dataObj != null ? str(dataObj, "data-component") : null;
        if (dataComponent == null || dataComponent.isEmpty()) {
            dataComponent = type;
        }
        appendAttr(sb, "data-component", dataComponent);

        // Data entries become attributes in key order. The id, data-component and element_name
        // keys are skipped because they are handled elsewhere. text is skipped for heading and
        // text types, which write it below. Nested objects or arrays and names failing
        // isValidAttrName are also skipped. A null value maps to "", which appendAttr then drops.
        if (dataObj != null) {
            for (Object k : dataObj.keySet()) {
                String key = k.toString();
                if ("id".equals(key) || "data-component".equals(key) || "element_name".equals(key)) {
                    continue;
                }
                if ("text".equals(key) && ("heading".equals(type) || "text".equals(type))) {
                    continue;
                }
                Object raw = dataObj.get(key);
                if (raw instanceof JSONObject || raw instanceof JSONArray) {
                    continue;
                }
                if (!isValidAttrName(key)) {
                    continue;
                }
                appendAttr(sb, key, raw != null ? raw.toString() : "");
            }
        }

        if ("heading".equals(type) || "text".equals(type)) {
            String text = null;
            if (dataObj != null) {
                text = str(dataObj, "text");
            }
            // Falls back to the content with its tags stripped. Example: "<b>Hi</b> all" gives
            // text="Hi all".
            if ((text == null || text.isEmpty()) && content != null) {
                text = stripHtml(content);
            }
            if (text != null && !text.isEmpty()) {
                appendAttr(sb, "text", text);
            }
        }

        if ("image".equals(type)) {
            String src = dataObj != null ? str(dataObj, "src") : null;
            // Fall back to the background image when no src is given in the data
            if ((src == null || src.isEmpty()) && styleObj != null) {
                JSONObject bg = (JSONObject) styleObj.get("background");
                if (bg != null) {
                    JSONObject img = (JSONObject) bg.get("image");
                    if (img != null) {
                        src = str(img, "src");
                    }
                }
            }
            if (src != null && !src.isEmpty()) {
                appendAttr(sb, "src", src);
            }
        }

        // Each pair is written as "key:value;" with both parts escaped. Example: width 200 with no
        // unit gives style="width:200px;".
        Map<String, String> flatStyle = flattenStyle(layout, styleObj, type);
        if (!flatStyle.isEmpty()) {
            sb.append(" style=\"");
            for (Map.Entry<String, String> e : flatStyle.entrySet()) {
                sb.append(escapeAttr(e.getKey())).append(':').append(escapeAttr(e.getValue())).append(';');
            }
            sb.append('"');
        }

        if (selfClosing) {
            sb.append(" />");
            return;
        }

        sb.append('>');

        if (children != null) {
            for (Object childId : children) {
                renderElement(childId.toString(), elements, sb);
            }
        }

        sb.append("</").append(tagName).append('>');
    }

    /**
     * Builds entries in a fixed order: the layout width and height first, then background, flex,
     * padding, radius, border, shadow, opacity, font, align and position. Zero, default or empty
     * values add no key.
     */
    private static Map<String, String> flattenStyle(JSONObject layout, JSONObject style, String type) {

        Map<String, String> map = new LinkedHashMap<>();

        if (layout != null) {
            String w = dimension((JSONObject) layout.get("width"));
            String h = dimension((JSONObject) layout.get("height"));
            if (!w.isEmpty()) {
                map.put("width", w);
            }
            if (!h.isEmpty()) {
                map.put("height", h);
            }
        }

        if (style == null) {
            return map;
        }

        // Only background.color is used here; a background image is read by renderElement as the
        // image src fallback.
        JSONObject bg = (JSONObject) style.get("background");
        if (bg != null) {
            String color = str(bg, "color");
            if (!color.isEmpty()) {
                map.put("background", color);
            }
        }

        JSONObject flex = (JSONObject) style.get("flex");
        if (flex != null) {
            String direction  = str(flex, "direction");
            String justifyContent = str(flex, "justify_content");
            String alignItems = str(flex, "align_items");
            String gap= str(flex, "gap");
            String wrap = str(flex, "wrap");

            if (!direction.isEmpty()) {
                map.put("flex-direction", direction);
            }
            if (!justifyContent.isEmpty()) {
                map.put("justify-content", mapJustifyContent(justifyContent));
            }
            if (!alignItems.isEmpty()) {
                map.put("align-items", mapAlignItems(alignItems));
            }
            if (!gap.isEmpty()) {
                // Example: gap "8" becomes "8px", while "1.5" and "2em" pass through unchanged
                // because parseInt rejects them.
                map.put("gap", withPx(gap));
            }
            // "nowrap" is treated as the default and omitted.
            if (!wrap.isEmpty() && !"nowrap".equals(wrap)) {
                map.put("flex-wrap", wrap);
            }
        }

        JSONObject padding = (JSONObject) style.get("padding");
        if (padding != null) {
            String val  = str(padding, "value");
            String unit = str(padding, "unit");
            // A single value is applied to all sides. Example: {value:"12"} gives "padding:12px",
            // while "0" adds nothing.
            if (!val.isEmpty() && !"0".equals(val)) {
                map.put("padding", val + (unit.isEmpty() ? "px" : unit));
            }
        }

        JSONObject cr = (JSONObject) style.get("corner_radius");
        if (cr != null) {
            String val = str(cr, "value");
            if (!val.isEmpty()) {
                // Bare numbers get px: "4" gives "4px" and "-2.5" gives "-2.5px", while "50%" is
                // kept as is.
                map.put("border-radius", val.matches("[-+]?[0-9]*\\.?[0-9]+") ? val + "px" : val);
            }
        }

        JSONObject border = (JSONObject) style.get("border");
        if (border != null) {
            String thickness = str(border, "thickness");
            String color= str(border, "color");
            // Needs both a non-zero thickness and a color, and the thickness is always read as px.
            // Example: 1 and "#ccc" give "1px solid #ccc".
            if (!thickness.isEmpty() && !"0".equals(thickness) && !color.isEmpty()) {
                map.put("border", thickness + "px solid " + color);
            }
        }

        JSONObject shadow = (JSONObject) style.get("shadow");
        if (shadow != null) {
            String preset = str(shadow, "preset");
            // Only "preset2" produces a shadow; any other preset adds nothing.
            if ("preset2".equals(preset)) {
                map.put("box-shadow", "0 2px 8px rgba(0,0,0,0.12)");
            }
        }

        String opacity = str(style, "opacity");
        // "100" is treated as the default and omitted. Other values are copied unscaled, so "50"
        // is written as opacity:50.
        if (!opacity.isEmpty() && !"100".equals(opacity)) {
            map.put("opacity", opacity);
        }

        JSONObject font = (JSONObject) style.get("font");
        if (font != null) {
            String color = str(font, "color");
            String weight= str(font, "weight");
            String family= str(font, "family");
            JSONObject sz = (JSONObject) font.get("size");
            String sizeVal= sz != null ? str(sz, "value") : "";

            if (!color.isEmpty()) {
                map.put("color", color);
            }
            if (!sizeVal.isEmpty()) {
                // Font size is always given px, whatever unit the source object carries.
                map.put("font-size", sizeVal + "px");
            }
            if (!weight.isEmpty()) {
                map.put("font-weight", weight);
            }
            if (!family.isEmpty()) {
                map.put("font-family", family);
            }
        }

        JSONObject align = (JSONObject) style.get("align");
        if (align != null) {
            String h = str(align, "horizontal");
            String v = str(align, "vertical");
            if (!h.isEmpty()) {
                map.put("text-align", h);
            }
            // A vertical value of "center" is treated as the default and omitted.
            if (!v.isEmpty() && !"center".equals(v)) {
                map.put("vertical-align", v);
            }
        }

        JSONObject position = (JSONObject) style.get("position");
        if (position != null) {
            String posType = str(position, "type");
            if (!posType.isEmpty()) {
                map.put("position", posType);
            }
            String top = str(position, "top");
            String right = str(position, "right");
            String bottom = str(position, "bottom");
            String left = str(position, "left");
            if (!top.isEmpty()) {
                map.put("top", withPx(top));
            }
            if (!right.isEmpty()) {
                map.put("right", withPx(right));
            }
            if (!bottom.isEmpty()) {
                map.put("bottom", withPx(bottom));
            }
            if (!left.isEmpty()) {
                map.put("left", withPx(left));
            }
        }

        // For gauges, the GAUGE_DEFAULTS_KEYS entries are removed after every other step.
        if (DScriptConstants.ComponentType.GAUGE.getComponentType().equals(type)) {
            for (String skip : GAUGE_DEFAULTS_KEYS) {
                map.remove(skip);
            }
        }

        return map;
    }

    /**
     * A unit of "auto" or "fill-content" wins even without a value. Otherwise the value gets its
     * unit, or px when the unit is empty. Example: {value:50, unit:"%"} gives "50%" and
     * {value:320} gives "320px". An empty value gives "".
     */
    private static String dimension(JSONObject dim) {

        if (dim == null) {
            return "";
        }

        String unit = str(dim, "unit");
        Object value = dim.get("value");
        String val = value != null ? value.toString().trim() : "";

        if ("auto".equals(unit)) {
            return "auto";
        }
        
        if ("fill-content".equals(unit)) {
            return "100%";
        }

        if (val.isEmpty() || "".equals(val)) {
            return "";
        }
        return val + (unit.isEmpty() ? "px" : unit);
    }

    /**
     * Maps the vertical-style names "top" and "bottom" to flex keywords. Unknown values pass
     * through unchanged.
     */
    private static String mapAlignItems(String val) {
        switch (val) {
            case "top":  return "flex-start";
            case "bottom": return "flex-end";
            case "center": return "center";
            case "stretch": return "stretch";
            default: return val;
        }
    }

    /**
     * Maps horizontal names and underscore forms to CSS keywords; for example, "space_between"
     * becomes "space-between". Unknown values pass through unchanged.
     */
    private static String mapJustifyContent(String val) {
        switch (val) {
            case "left": return "flex-start";
            case "right": return "flex-end";
            case "center": return "center";
            case "space_between":  return "space-between";
            case "space_around": return "space-around";
            case "space_evenly": return "space-evenly";
            default: return val;
        }
    }

    /**
     * parseInt accepts signs, so "-4" gives "-4px". Numbers outside the int range throw
     * NumberFormatException and are returned without a unit.
     */
    private static String withPx(String val) {
        if (val.isEmpty()) {
            return "";
        }
        try {
            Integer.parseInt(val);
            return val + "px";
        } catch (NumberFormatException e) {
            return val;
        }
    }

    /**
     * Empty or null values write no attribute at all. The key is not escaped, so callers pass
     * fixed names or names checked by isValidAttrName.
     */
    private static void appendAttr(StringBuilder sb, String key, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        sb.append(' ').append(key).append("=\"").append(escapeAttr(value)).append('"');
    }

    /**
     * Single quotes are left as they are, because every attribute written here is wrapped in
     * double quotes.
     */
    private static String escapeAttr(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Rejects any name containing whitespace, a control character, a quote, angle brackets, '/' or
     * '='; the empty name is rejected too.
     */
    private static boolean isValidAttrName(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isWhitespace(c) || Character.isISOControl(c)
                    || c == '"' || c == '\'' || c == '>' || c == '<' || c == '/' || c == '=') {
                return false;
            }
        }
        return true;
    }

    /**
     * A missing key, a null value or a null object all give "". Non-string values use toString, so
     * the Long 12 gives "12".
     */
    private static String str(JSONObject obj, String key) {
        if (obj == null) {
            return "";
        }
        Object v = obj.get(key);
        return v != null ? v.toString() : "";
    }

    private static String strOr(JSONObject obj, String key, String fallback) {
        String v = str(obj, key);
        return v.isEmpty() ? fallback : v;
    }

    /**
     * Removes anything between '<' and '>', but leaves entities such as "&amp;" as they are.
     */
    private static String stripHtml(String html) {
        return html == null ? "" : html.replaceAll("<[^>]+>", "").trim();
    }

    /**
     * Splits on underscores and capitalizes each piece: "line_chart" gives "LineChart" and "a__b"
     * gives "AB". A null or empty input is returned unchanged.
     */
    private static String toPascalCase(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        return Arrays.stream(s.split("_"))
                .map(w -> w.isEmpty() ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1))
                .reduce("", String::concat);
    }

}
