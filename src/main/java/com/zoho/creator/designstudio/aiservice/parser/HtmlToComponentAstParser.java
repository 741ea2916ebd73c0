/*
 * Turns an HTML string into a JSON tree of components. convertHtmlToComponentJson parses the
 * markup with Jsoup and reads background, color and font-family from the body's inline style. It
 * then hands each body child to parseElement. parseElement recursively builds a ComponentNode only
 * for elements whose data-component value, once normalized, is in the caller's list, and copies
 * type-specific data- attributes into the node's style or data map. Every text and style value
 * passes through sanitizeAndTrim, which trims, cuts, HTML-escapes and keyword-checks it.
 * ComponentNode.toJsonObject then turns the finished tree into nested JSON.
 */
package com.zoho.creator.designstudio.aiservice.parser;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.modules.page.constants.PageConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public class HtmlToComponentAstParser {

	private static final Logger	LOGGER					= Logger.getLogger(HtmlToComponentAstParser.class.getName());

	private static final String	SPAN					= "span";
	private static final String	TEXT					= "text";

	// Attribute names
	private static final String	COMPONENT_ATTRIBUTE		= "data-component";		
	/**
	 * data-purpose is read for three roles: the image src, the icon content, and the chart or
	 * gauge description.
	 */
	private static final String	PURPOSE_ATTRIBUTE		= "data-purpose";
	private static final String	ICON_SIZE_ATTRIBUTE		= "data-icon-size";
	private static final String	ICON_TYPE_ATTRIBUTE		= "data-icon-type";
	private static final String	ICON_COLOR_ATTRIBUTE	= "data-icon-color";
	private static final String	RESOLUTION_ATTRIBUTE	= "data-resolution";
	private static final String	TITLE_ATTRIBUTE			= "data-title";
	private static final String	CHART_TYPE_ATTRIBUTE	= "data-chart-type";
	private static final String	GAUGE_TYPE_ATTRIBUTE	= "data-gauge-type";
	private static final String	SEARCH_TYPE_ATTRIBUTE	= "data-search-type";
	private static final String	X_AXIS_ATTRIBUTE		= "data-xaxis";
	private static final String	Y_AXIS_ATTRIBUTE		= "data-yaxis";

	// Other values
	private static final int	MAX_LENGTH				= 500;
	/**
	 * Each style value is cut to this many characters before escaping, so the stored value can be
	 * longer once entities are added.
	 */
	private static final int	STYLE_MAX_LENGTH		= 50;
	private static final int	PURPOSE_MAX_LEN			= 2048;
	/**
	 * Counted in UTF-16 chars, as String.length() reports them.
	 */
	private static final int	MAX_HTML_SIZE			= 100_000;
	/**
	 * depth starts at 0 for body children and grows only through nested component elements, so 51
	 * levels pass and the 52nd throws.
	 */
	private static final int	MAX_DEPTH				= 50;

	/**
	 * Returns {"components":[...]} with one entry per accepted body child, in document order.
	 * Throws IllegalArgumentException for null input or input longer than MAX_HTML_SIZE.
	 */
	public static JSONObject convertHtmlToComponentJson( String htmlString, List<String> availableComponents ) throws Exception {
        if (htmlString == null || htmlString.length() > MAX_HTML_SIZE) {
            throw new IllegalArgumentException("HTML size too large or null");
        }

        Document document = Jsoup.parse(htmlString);

        Element root = document.body();  

        // Only the exact keys "background", "color" and "font-family" are used below; for example,
        // "background-color" is ignored.
        Map<String, String> bodyStyles = parseStyle(root.attr("style"));
        
        String bodyBgColor = bodyStyles.get("background"); 
        String bodyTextColor = bodyStyles.get("color"); 
        String fontFamily =   bodyStyles.get("font-family");

        JSONArray componentsArray = new JSONArray();
        // The flag clears only once a node has been accepted. Example: if the first body child has
        // no data-component, the second child receives the body background.
        boolean isFirstChild = true;

        // Process direct children of body as components
        for (Element child : root.children()) {
        	ComponentNode node = parseElement(child, bodyTextColor, fontFamily, 0, availableComponents);
            if (node != null) {
                // Apply body background only to first component if not already set
                if (isFirstChild && bodyBgColor != null) {
                    // putIfAbsent keeps a background the component already declares in its own
                    // style.
                    node.style.putIfAbsent("background", bodyBgColor);
                    isFirstChild = false;
                }
                componentsArray.add(node.toJsonObject());
            }
        }

        JSONObject result = new JSONObject();
        result.put("components", componentsArray);
        return result;
	}

	/**
	 * Recursively parses an element into a ComponentNode.
	 */
    private static ComponentNode parseElement( Element element, String inheritedColor, String fontFamily, int depth, List<String> availableComponents) throws Exception {
    	if (depth > MAX_DEPTH) {
            throw new IllegalArgumentException("HTML nesting too deep");
        }
        // Returning here also drops the whole subtree, so a component nested inside a plain div is
        // lost.
        if(!element.hasAttr(COMPONENT_ATTRIBUTE)) {
            return null;
        }

        ComponentNode node = new ComponentNode();
        node.type = element.attr(COMPONENT_ATTRIBUTE).trim().toLowerCase(Locale.ROOT);
        // node.type is trimmed and lowercased the same way as the lookup, so all later equals
        // checks compare against that normalized value.
        if (!isValidComponentType(node.type, availableComponents)) {
        	return null;
        }
        // Inline style is parsed first. The type-specific put calls below then overwrite any key
        // with the same name, even with an empty string when the data- attribute is absent
        // (except the icon color, which is only set when it has a value).
        node.style = parseStyle(element.attr("style"));
        node.data = new LinkedHashMap<>();

        // The image src comes from data-purpose and may be up to PURPOSE_MAX_LEN characters,
        // unlike the MAX_LENGTH used elsewhere.
        if (node.type.equals(DSConstants.ElementType.IMAGE.getValue())) {
			node.style.put("src", sanitizeAndTrim(element.attr(PURPOSE_ATTRIBUTE),PURPOSE_MAX_LEN));
			node.style.put("resolution", sanitizeAndTrim(element.attr(RESOLUTION_ATTRIBUTE),MAX_LENGTH));
        }
        if (node.type.equals(DSConstants.ElementType.ICON.getValue())) {
			node.style.put("content", sanitizeAndTrim(element.attr(PURPOSE_ATTRIBUTE),MAX_LENGTH));
			String iconColor = sanitizeAndTrim(element.attr(ICON_COLOR_ATTRIBUTE),MAX_LENGTH);
			if (!iconColor.isEmpty()) {
				node.style.put("color", iconColor);
			}
			node.style.put("size", sanitizeAndTrim(element.attr(ICON_SIZE_ATTRIBUTE),MAX_LENGTH));
			node.style.put("awesome", sanitizeAndTrim(element.attr(ICON_TYPE_ATTRIBUTE),MAX_LENGTH));
        }
        
        // The chart, gauge and search branches are exclusive and write only to node.data, never to
        // node.style.
        if (node.type.equals(PageConstants.ElementType.CHART.getValue())) {
            node.data.put("title", sanitizeAndTrim(element.attr(TITLE_ATTRIBUTE),MAX_LENGTH));
            node.data.put("description", sanitizeAndTrim(element.attr(PURPOSE_ATTRIBUTE),MAX_LENGTH));
            node.data.put("chart_type", sanitizeAndTrim(element.attr(CHART_TYPE_ATTRIBUTE),MAX_LENGTH));
            node.data.put("x_axis", sanitizeAndTrim(element.attr(X_AXIS_ATTRIBUTE),MAX_LENGTH));
            node.data.put("y_axis", sanitizeAndTrim(element.attr(Y_AXIS_ATTRIBUTE),MAX_LENGTH));
        }
        else if(node.type.equals(PageConstants.ElementType.GAUGE.getValue())) {
        	node.data.put("title", sanitizeAndTrim(element.attr(TITLE_ATTRIBUTE),MAX_LENGTH));
            node.data.put("description", sanitizeAndTrim(element.attr(PURPOSE_ATTRIBUTE),MAX_LENGTH));
            node.data.put("type", sanitizeAndTrim(element.attr(GAUGE_TYPE_ATTRIBUTE),MAX_LENGTH));
        }
		else if (node.type.equals(PageConstants.ElementType.SEARCH.getValue())) {
			node.data.put("type", sanitizeAndTrim(element.attr(SEARCH_TYPE_ATTRIBUTE),MAX_LENGTH));
		}
        
        // For icons, a non-empty data-icon-color has already set "color", so the body color is
        // only a fallback.
        if ((node.type.equals(DSConstants.ElementType.HEADING.getValue()) || node.type.equals(DSConstants.ElementType.ICON.getValue())) && inheritedColor != null && !node.style.containsKey("color")) {
            node.style.put("color", inheritedColor);
        }

        // Unlike color, the body font family overwrites any inline "family" key on a heading.
        if(node.type.equals(DSConstants.ElementType.HEADING.getValue()) && fontFamily != null) {
            node.style.put("family", fontFamily);
        }

        // Only headings and icons get content; for every other type content stays null and is
        // omitted from the JSON.
        if(node.type.equals(DSConstants.ElementType.HEADING.getValue())) {
            node.content = extractRichText(element);
        }
		else if (node.type.equals(DSConstants.ElementType.ICON.getValue())) {
			node.content = sanitizeAndTrim(element.text(), MAX_LENGTH);
		}
        
        for (Element child : element.children()) {
        	// The body's color and font are passed on unchanged, so a parent's own color never
        	// reaches its children.
        	ComponentNode childNode = parseElement(child, inheritedColor, fontFamily, depth + 1, availableComponents);
            if (childNode != null) {
                node.children.add(childNode);
            }
        }
        return node;
    }

	/**
	 * Returns a plain String when no span is found under the element. Otherwise it returns a
	 * JSONArray of {"text", ...} parts in child order.
	 */
	private static Object extractRichText(Element element) {

		boolean hasSpan = !element.select(SPAN).isEmpty();
		if (!hasSpan) {
			return sanitizeAndTrim(element.text(), MAX_LENGTH);
		}

		JSONArray parts = new JSONArray();

		// Only direct child nodes are walked. Text nodes and direct span children become parts;
		// other elements become plain text parts holding all their text.
		for (Node node : element.childNodes()) {

			if (node instanceof TextNode) {
				String text = ((TextNode) node).text().trim();
				text = sanitizeAndTrim(text, MAX_LENGTH);
				if (!text.isEmpty()) {
					JSONObject obj = new JSONObject();
					obj.put(TEXT, text);
					parts.add(obj);
				}
			}

			if (node instanceof Element) {
				Element el = (Element) node;

				if (SPAN.equals(el.tagName())) {

					JSONObject obj = new JSONObject();
					
					// A span part is added even when its text is empty, whereas text nodes and
					// other elements are dropped when empty.
					obj.put(TEXT, sanitizeAndTrim(el.text(), MAX_LENGTH));
					// Only four keys are copied from the span's style, and their values have
					// already passed through sanitizeAndTrim inside parseStyle.
					Map<String, String> spanStyles = parseStyle(el.attr("style"));

					if (spanStyles.containsKey("color")) {
						obj.put("color", spanStyles.get("color"));
					}

					if (spanStyles.containsKey("background")) {
						obj.put("background", spanStyles.get("background"));
					}

					if (spanStyles.containsKey("font-size")) {
						obj.put("font-size", spanStyles.get("font-size"));
					}

					if (spanStyles.containsKey("font-style")) {
						obj.put("font-style", spanStyles.get("font-style"));
					}

					parts.add(obj);
				}
				else {
					String text = sanitizeAndTrim(el.text(), MAX_LENGTH);
					if (!text.isEmpty()) {
						JSONObject obj = new JSONObject();
						obj.put(TEXT, text);
						parts.add(obj);
					}
				}
			}
		}

		return parts;
	}

    /**
     * Splits on ';' and then on the first ':', so "font: a:b" keeps "a:b" as the value. Rules with
     * no colon are skipped, keys are trimmed but not lowercased, and a repeated key keeps its last
     * value. A value that sanitizeAndTrim blanks for a blocked keyword is stored as an empty
     * string.
     */
    private static Map<String, String> parseStyle(String styleAttr) {
        Map<String, String> styles = new LinkedHashMap<>();
        if (styleAttr == null || styleAttr.isEmpty()) return styles;

        String[] rules = styleAttr.split(";");
        for (String rule : rules) {
            if (rule.contains(":")) {
                String[] pair = rule.split(":", 2);
                String value = sanitizeAndTrim(pair[1].trim(), STYLE_MAX_LENGTH);
                if (isSafeValue(value)) {
                    styles.put(pair[0].trim(), value);
                } else {
                    LOGGER.log(Level.INFO, "Discarding unsafe or disallowed style value: {0}", value);
                }
            }
        }
        return styles;
    }

    /**
     * parseElement replaces style and data with fresh maps, so the field initializers matter only
     * for nodes built elsewhere.
     */
    static class ComponentNode {
        String type;
        Object content; 
        Map<String, String> style = new LinkedHashMap<>();
        Map<String, String> data = new LinkedHashMap<>();
        List<ComponentNode> children = new ArrayList<>();

        /**
         * Recurses through the children. The "style", "data" and "children" keys are always
         * written, empty when there is nothing to put in them.
         */
        JSONObject toJsonObject() {
            JSONObject obj = new JSONObject();
            obj.put("type", type);

            if (content != null) {
                obj.put("content", content); 
            }
            
            JSONObject styleObj = new JSONObject();
            styleObj.putAll(style);

            JSONObject dataObj = new JSONObject();
            dataObj.putAll(data);

            obj.put("style", styleObj);
            obj.put("data", dataObj);

            JSONArray childrenArray = new JSONArray();
            for (ComponentNode child : children) {
                childrenArray.add(child.toJsonObject());
            }
            obj.put("children", childrenArray);

            return obj;
        }
    }

	// --------------------- SANITIZATION ---------------------

	/**
	 * Sanitizes, escapes, and trims input.
	 * Returns a safe HTML-escaped string limited to maxLen.
	 */
	public static String sanitizeAndTrim(String input, int maxLen) {
		// A null input gives "" rather than an exception.
		if (input == null) return "";
		String s = input.trim();
		if (s.length() > maxLen) {
			// Cutting happens before escaping, so 500 '<' characters become 2000 characters of
			// "&lt;".
			s = s.substring(0, maxLen);
		}
		s = escapeHtml(s);
		// The keyword check runs on the escaped text. A match anywhere blanks the whole value; for
		// example, the heading text "Freedom of expression" comes back as "".
		return isSafeValue(s) ? s : "" ;
	}

	/**
	 * A single pass, so '&' inside a produced entity is not escaped again. Calling this twice on
	 * the same text would double-escape it: "&" becomes "&amp;amp;".
	 */
	private static String escapeHtml(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#x27;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Rejects values containing known unsafe keywords.
	 */
	private static boolean isSafeValue(String value) {
        if (value == null) {
            return false;
        }
        // Plain substring tests after lowercasing, so "JavaScript" and "URL(" are caught
        // regardless of case.
        String lower = value.toLowerCase(Locale.ROOT);
        return
                !lower.contains("javascript")   &&
                !lower.contains("expression")   &&
                !lower.contains("url(")         &&
                !lower.contains("data:")        && 
                !lower.contains("vbscript")     &&
                !lower.contains("@import");
    }

	public static boolean isValidComponentType(String input, List<String> availableComponents) {
		if (input == null) return false;
		// Entries in availableComponents must already be trimmed and lowercase, because only the
		// input is normalized here.
		String s = input.trim().toLowerCase(Locale.ROOT);
		return availableComponents.contains(s);
	}
}
