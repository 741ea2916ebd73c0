/*
 * Parses a short JSX-like script into a tree of DScriptNode, then keeps only the elements placed
 * directly inside a canvas tag that sits inside a top-level page tag. Those elements are turned
 * into ComponentNode objects, and the result is serialised as {"components": [...]}. Tags are
 * mapped to component types through a lookup map. An unknown tag is dropped together with its
 * entire subtree, and so is any node nested deeper than MAX_DEPTH. DScriptParser is a single-pass
 * cursor over the input: all of its methods share pos, and each one advances it past what it
 * consumed.
 */
package com.zoho.creator.designstudio.aiservice.parser;

import com.zoho.creator.designstudio.aiservice.constants.DScriptConstants;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.util.DSEditorUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class DScriptToComponentAstParser {

    /**
     * Counted in Java chars; a 501-character script is rejected before any parsing happens.
     */
    private static final int MAX_INPUT_LENGTH = 500;
    /**
     * Depth 0 is a direct child of the canvas, so nodes at depth 51 and below are silently
     * dropped.
     */
    private static final int MAX_DEPTH = 50;

    /**
     * Lookup from tag name to component type; a tag with no entry yields null, and that node is
     * skipped.
     */
    private static final Map<String, String> COMPONENT_TYPE_MAP = DScriptConstants.ComponentType.getTagToTypeMap();

    /**
     * Throws IllegalArgumentException on null, empty or over-length input. Only the page > canvas
     * > child path is searched. In "<page><canvas><heading/></canvas></page>", just the heading
     * becomes a component, while tags outside a page, or page children other than a canvas, are
     * ignored.
     */
    public static JSONObject convert(String jsx) throws Exception {
        if (jsx == null || jsx.isEmpty()) {
            throw new IllegalArgumentException("DScript input must not be null or empty");
        }
        if (jsx.length() > MAX_INPUT_LENGTH) {
            throw new IllegalArgumentException("DScript input exceeds maximum allowed length of " + MAX_INPUT_LENGTH);
        }

        DScriptParser parser = new DScriptParser(jsx);
        List<DScriptNode> nodes = parser.parse();

        JSONArray components = new JSONArray();
        for (DScriptNode node : nodes) {
            if (DScriptConstants.ComponentType.PAGE.getTagName().equals(node.tagName)) {
                for (DScriptNode child : node.children) {
                    if (DScriptConstants.ComponentType.CANVAS.getTagName().equals(child.tagName)) {
                        for (DScriptNode canvasChild : child.children) {
                            ComponentNode comp = convertNode(canvasChild, 0);
                            if (comp != null) {
                                components.add(comp.toJson());
                            }
                        }
                    }
                }
            }
        }

        JSONObject result = new JSONObject();
        result.put("components", components);
        return result;
    }

    /**
     * Returns null for an unknown tag or beyond MAX_DEPTH. Callers skip the null, so a parent
     * keeps its known children.
     */
    private static ComponentNode convertNode(DScriptNode node, int depth) {
        if (depth > MAX_DEPTH) return null;

        String type = COMPONENT_TYPE_MAP.get(node.tagName);
        if (type == null) return null;

        ComponentNode comp = new ComponentNode();
        comp.type = type;

        // Copy styles
        comp.style.putAll(node.styles);

        // Copy data attributes
        comp.data.putAll(node.attributes);

        // Handle text content for heading/text
        if (DScriptConstants.ComponentType.TEXT.getComponentType().equals(type) || DSConstants.ElementType.HEADING.getValue().equals(type)) {
            // A "text" attribute wins over the body text even when it is empty. For example,
            // <heading text="A">B</heading> gives content "A".
            if (node.attributes.containsKey("text")) {
                comp.content = node.attributes.get("text");
            } else {
                comp.content = node.textContent;
            }
        }
        
        // Every attribute has already been copied into data, so the resolved path overwrites the
        // raw "src". When only data-src is given, it fills both src and builder_src, and data-src
        // itself also stays in data unresolved.
        if(DSConstants.ElementType.IMAGE.getValue().equals(type)) {
        	String jsServerPrefix = DSEditorUtil.getJsServerPrefix();
        	String src=node.attributes.get("src");
        	if(src==null || src.isEmpty()) src=node.attributes.get("data-src");
        	if(src!=null&&!src.isEmpty()) {
        		src=StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/com/" + src, jsServerPrefix);
        		comp.data.put("src", src);
        	}
        	
        	String builderSrc=node.attributes.get("builder_src");
        	if(builderSrc==null || builderSrc.isEmpty()) builderSrc=node.attributes.get("data-src");
        	if(builderSrc!=null&&!builderSrc.isEmpty()) {
        		builderSrc=StaticResourceUtil.getResolvedFilePath("appbuilder/images/designstudio/com/" + builderSrc, jsServerPrefix);
        		comp.data.put("builder_src", builderSrc);
        	}
        }

        // Handle gauge defaults
        if (DScriptConstants.ComponentType.GAUGE.getComponentType().equals(type)) {
            // Written after the attributes were copied, so these defaults replace any attribute
            // with the same name.
            JSONObject gaugeColors = new JSONObject();
            gaugeColors.put("bgColor", "#ffffff");
            gaugeColors.put("filledColor", "#0BD6B1");
            gaugeColors.put("nonFilledColor", "#F5F5F5");
            gaugeColors.put("targetMarkerColor", "#E5E5E5");
            comp.data.put("gaugeColors", gaugeColors);

            JSONObject valueSize = new JSONObject();
            valueSize.put("value", "20");
            JSONObject valueTextStyle = new JSONObject();
            valueTextStyle.put("color", "#000000");
            valueTextStyle.put("weight", "normal");
            valueTextStyle.put("size", valueSize);
            comp.data.put("valueTextStyle", valueTextStyle);

            JSONObject targetSize = new JSONObject();
            targetSize.put("value", "15");
            JSONObject targetTextStyle = new JSONObject();
            targetTextStyle.put("color", "#7F7F7F");
            targetTextStyle.put("weight", "normal");
            targetTextStyle.put("size", targetSize);
            comp.data.put("targetTextStyle", targetTextStyle);

            JSONObject minmaxSize = new JSONObject();
            minmaxSize.put("value", "12");
            JSONObject minmaxTextStyle = new JSONObject();
            minmaxTextStyle.put("weight", "400");
            minmaxTextStyle.put("size", minmaxSize);
            minmaxTextStyle.put("color", "#333333");
            comp.data.put("minmaxTextStyle", minmaxTextStyle);
        }

        // Convert children
        for (DScriptNode child : node.children) {
            ComponentNode c = convertNode(child, depth + 1);
            if (c != null) {
                comp.children.add(c);
            }
        }

        return comp;
    }

    // ---- Internal AST classes ----

    static class DScriptNode {
        /**
         * May be the empty string when the character after '<' is not a name character.
         */
        String tagName;
        Map<String, String> attributes = new LinkedHashMap<>();
        Map<String, String> styles = new LinkedHashMap<>();
        /**
         * Trimmed text found directly between this element's child tags; braced expressions are
         * left out.
         */
        String textContent = "";
        List<DScriptNode> children = new ArrayList<>();
    }

    /**
     * Output-side node; content is set only for text and heading types and is emitted only when
     * non-null.
     */
    static class ComponentNode {
        String type;
        Object content;
        Map<String, String> style = new LinkedHashMap<>();
        Map<String, Object> data = new LinkedHashMap<>();
        List<ComponentNode> children = new ArrayList<>();

        @SuppressWarnings("unchecked")
        JSONObject toJson() {
            JSONObject obj = new JSONObject();
            obj.put("type", type);

            if (content != null) {
                obj.put("content", content);
            }

            // style and data are each copied into a new JSONObject. "children" is always written,
            // even when empty.
            obj.put("style", new JSONObject(style));
            obj.put("data", new JSONObject(data));

            JSONArray arr = new JSONArray();
            for (ComponentNode c : children) {
                arr.add(c.toJson());
            }
            obj.put("children", arr);

            return obj;
        }
    }

    // ---- Hand-rolled JSX Parser ----

    static class DScriptParser {
        /**
         * Matches a lowercase letter followed by an uppercase one, so only that boundary gets a
         * hyphen.
         */
        private static final Pattern CAMEL_TO_KEBAB_PATTERN = Pattern.compile("([a-z])([A-Z])");
        private final String input;
        /**
         * Shared read position; every parse method starts here and leaves it just past the text it
         * consumed.
         */
        private int pos = 0;

        DScriptParser(String input) {
            this.input = input;
        }

        /**
         * Characters outside tags are skipped one at a time. A stray "</" at the top level
         * consumes only '<' and returns null, and the following '/' is then skipped by this loop.
         */
        List<DScriptNode> parse() {
            List<DScriptNode> nodes = new ArrayList<>();
            while (pos < input.length()) {
                skipWhitespace();
                if (pos >= input.length()) break;
                if (input.charAt(pos) == '<') {
                    DScriptNode node = parseElement();
                    if (node != null) {
                        nodes.add(node);
                    }
                } else {
                    pos++;
                }
            }
            return nodes;
        }

        /**
         * Expects pos on '<'. A "/>" ends the element with no children. If neither "/>" nor ">"
         * follows the attributes, for instance at end of input, parseChildren just finds nothing.
         */
        private DScriptNode parseElement() {
            // consume '<'
            pos++;
            if (pos < input.length() && input.charAt(pos) == '/') return null;

            String tag = parseTagName();
            DScriptNode node = new DScriptNode();
            node.tagName = tag;

            parseAttributes(node);

            if (peek("/>")) {
                pos += 2;
                return node;
            }

            if (peek(">")) {
                pos++;
            }

            parseChildren(node, tag);
            return node;
        }

        /**
         * Ends at the first "</" it meets, consuming the name that follows and an optional '>'.
         * Text pieces split by child elements are joined, so "a<b/>c" gives "ac". Braced
         * expressions are skipped, not kept as text.
         */
        private void parseChildren(DScriptNode node, String tag) {
            StringBuilder text = new StringBuilder();
            while (pos < input.length()) {
                if (peek("</")) {
                    pos += 2;
                    parseTagName();
                    if (peek(">")) pos++;
                    break;
                }
                if (peek("<")) {
                    DScriptNode child = parseElement();
                    if (child != null) node.children.add(child);
                    continue;
                }
                if (peek("{")) {
                    skipJS();
                    continue;
                }
                text.append(input.charAt(pos++));
            }
            node.textContent = text.toString().trim();
        }

        /**
         * Stops at ">" or "/>". A later duplicate key replaces the earlier one. A name without '='
         * is dropped. When no name character can be read, one character is skipped so the loop
         * keeps moving forward.
         */
        private void parseAttributes(DScriptNode node) {
            while (pos < input.length()) {
                skipWhitespace();
                if (peek(">") || peek("/>")) break;

                String key = parseTagName();
                skipWhitespace();
                if (peek("=")) {
                    pos++; // consume '='
                    skipWhitespace();

                    // style is parsed into the separate styles map and never appears among the
                    // attributes.
                    if ("style".equals(key)) {
                        node.styles = parseStyle();
                    } else {
                        String val = parseValue();
                        node.attributes.put(key, val);
                    }
                } else {
                    // Attribute without value; skip a character that cannot start a name
                    if (key.isEmpty()) pos++;
                    continue;
                }
            }
        }

        /**
         * Accepts two forms. The object form {{fontSize: '12px', color: 'red'}} gives
         * font-size=12px and color=red, with keys turned into kebab case. The string form
         * "font-size:12px;color:red" keeps property names exactly as written. Any other form
         * returns an empty map and consumes nothing.
         */
        private Map<String, String> parseStyle() {
            Map<String, String> map = new LinkedHashMap<>();
            skipWhitespace();
            if (peek("{")) {
                pos++; // consume '{'
                // Handle {{ for double-brace JSX convention
                if (peek("{")) pos++;

                while (pos < input.length()) {
                    skipWhitespace();
                    if (peek("}")) {
                        pos++; // consume '}'
                        if (peek("}")) pos++; // consume inner '}'
                        break;
                    }
                    int start = pos;
                    String key = parseTagName();
                    skipWhitespace();
                    if (peek(":")) pos++; // consume ':'
                    skipWhitespace();
                    String val = parseValue();

                    if (!key.isEmpty()) {
                        map.put(camelToKebab(key), val);
                    }

                    skipWhitespace();
                    if (peek(",")) pos++; // consume ','
                    // skip a character that could not be parsed
                    if (pos == start) pos++;
                }
            } else if (peek("\"") || peek("'")) {
                char q = input.charAt(pos++);
                StringBuilder css = new StringBuilder();
                while (pos < input.length() && input.charAt(pos) != q) {
                    css.append(input.charAt(pos++));
                }
                if (pos < input.length()) pos++; // consume quote

                // Parse CSS string
                String[] parts = css.toString().split(";");
                for (String p : parts) {
                    p = p.trim();
                    if (p.isEmpty()) continue;
                    int colon = p.indexOf(':');
                    if (colon >= 0) {
                        String prop = p.substring(0, colon).trim();
                        String val = p.substring(colon + 1).trim();
                        if (!prop.isEmpty()) {
                            map.put(prop, val);
                        }
                    }
                }
            }
            return map;
        }

        /**
         * Quoted values end at the next matching quote and have no escape handling. A braced
         * expression is skipped and yields "". Anything else yields "" without moving pos.
         */
        private String parseValue() {
            if (peek("\"") || peek("'")) {
                char q = input.charAt(pos++);
                StringBuilder val = new StringBuilder();
                while (pos < input.length() && input.charAt(pos) != q) {
                    val.append(input.charAt(pos++));
                }
                pos++; // consume quote
                return val.toString();
            } else if (peek("{")) {
                skipJS();
                return "";
            }
            return "";
        }

        /**
         * Tracks brace nesting and stops just after the brace that closes the first one. For
         * example, "{a{b}}" is consumed whole (count 1, 2, 1, 0). Without a matching close, it
         * runs to the end of the input.
         */
        private void skipJS() {
            int count = 0;
            while (pos < input.length()) {
                if (input.charAt(pos) == '{') count++;
                else if (input.charAt(pos) == '}') {
                    count--;
                    if (count == 0) {
                        pos++; // consume last '}'
                        return;
                    }
                }
                pos++;
            }
        }

        /**
         * Used for tag names, attribute names and style keys. It reads letters, digits, '_' and
         * '-', and returns "" without moving when the first character is none of these.
         */
        private String parseTagName() {
            StringBuilder sb = new StringBuilder();
            while (pos < input.length()) {
                char c = input.charAt(pos);
                if (Character.isLetterOrDigit(c) || c == '_' || c == '-') {
                    sb.append(c);
                    pos++;
                } else {
                    break;
                }
            }
            return sb.toString();
        }

        private boolean peek(String s) {
            return input.startsWith(s, pos);
        }

        private void skipWhitespace() {
            while (pos < input.length() && Character.isWhitespace(input.charAt(pos))) {
                pos++;
            }
        }

        /**
         * Lowercases the whole name after hyphenating: "backgroundColor" becomes
         * "background-color", while "URL" becomes "url" with no hyphen because no lowercase letter
         * precedes an uppercase one.
         */
        private String camelToKebab(String s) {
            return CAMEL_TO_KEBAB_PATTERN.matcher(s)
                    .replaceAll("$1-$2").toLowerCase();
        }
    }
}
