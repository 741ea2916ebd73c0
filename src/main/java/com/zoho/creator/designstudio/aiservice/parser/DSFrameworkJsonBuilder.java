/*
 * Turns a list of component descriptions into one flat page document in which every element is
 * stored once under a freshly generated id, and nesting is expressed only through lists of child
 * ids. build hands each top-level component to processNode, which recurses depth-first and returns
 * the subtree's flat map together with the id of its top element. The maps are merged into one.
 * wrapWithCanvas then adds a single full-size canvas element whose children are the top-level ids,
 * and a page object whose only section is that canvas. All ids come from
 * DSEditorUtil.generateElementId, so the same input yields different ids on every call.
 */
package com.zoho.creator.designstudio.aiservice.parser;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.constants.DSJsonKeys;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class DSFrameworkJsonBuilder {

	/**
	 * Result of processing one node: every element of its subtree keyed by id, plus the id of the
	 * subtree's top element, which the parent adds to its own child-id list.
	 */
	static class ElementTree {
	    Map<String, JSONObject> elements = new HashMap<>();
	    String rootId;
	}

	/**
	 * Throws when "components" is absent or empty; a non-array value fails the cast with a
	 * ClassCastException. Top-level ids are collected in input order, and that order becomes the
	 * canvas's child order.
	 */
	public static JSONObject build(JSONObject componentJson) {

	    JSONArray components = (JSONArray) componentJson.get("components");

	    if (components == null || components.isEmpty()) {
	        throw new IllegalArgumentException("No components found in input JSON");
	    }

	    Map<String, JSONObject> allElements = new HashMap<>();
	    JSONArray rootIds = new JSONArray();

	    for (Object obj : components) {
	        JSONObject component = (JSONObject) obj;
	        ElementTree tree = processNode(component);
	        allElements.putAll(tree.elements);
	        rootIds.add(tree.rootId);
	    }

	    return wrapWithCanvas(allElements, rootIds);
	}


	/**
	 * A node missing "type" becomes "unknown". When style, layout, data or events are present they
	 * are stored by reference rather than copied, and an empty object is used otherwise. For
	 * example, a node with two childless children returns a map of three elements whose rootId is
	 * the parent's id, with the parent's "elements" holding the two child ids in array order.
	 */
	@SuppressWarnings("unchecked")
	public static ElementTree processNode(JSONObject node) {

	    Map<String, JSONObject> elements = new HashMap<>();

	    String type = node.getOrDefault("type", "unknown").toString();
	    String elementId = DSEditorUtil.generateElementId();

	    JSONObject elementObj = new JSONObject();
	    elementObj.put("elementId", elementId);
	    elementObj.put("type", type);

	    JSONObject elementInner = new JSONObject();

	    elementInner.put("style", node.getOrDefault("style", new JSONObject()));
	    elementInner.put("layout", node.getOrDefault("layout", new JSONObject()));
	    elementInner.put("data", node.getOrDefault("data", new JSONObject()));
	    elementInner.put("events", node.getOrDefault("events", new JSONObject()));

	    // 🔥 Handle heading content
	    if (DSConstants.ElementType.HEADING.getValue().equals(type)) {
	        // Content is taken from "content", else "text", else the empty string, and the chosen
	        // value is stringified.
	        String content = node.getOrDefault("content",
	                node.getOrDefault("text", "")).toString();
	        elementInner.put("content", content);
	    }
	    if(DSConstants.ElementType.IMAGE.getValue().equals(type)) {
	    	// The data object here is the input node's own "data" object when one was given, so
	    	// writing src also changes the caller's input; a missing "src" is stored as "".
	    	JSONObject data = (JSONObject) elementInner.get("data");
	    	String src = node.getOrDefault("src", "").toString();
	    	data.put("src", src);
	    }

	    elementObj.put("element", elementInner);

	    JSONArray childIds = new JSONArray();

	    // A "children" value that is not a JSON array fails the cast; each child's flat map is
	    // merged in, and its id is kept in child order.
	    if (node.containsKey("children")) {
	        JSONArray children = (JSONArray) node.get("children");
	        for (Object obj : children) {
	            JSONObject child = (JSONObject) obj;
	            ElementTree childTree = processNode(child);
	            elements.putAll(childTree.elements);
	            childIds.add(childTree.rootId);
	        }
	    }

	    elementObj.put("elements", childIds);
	    // The element is added after its descendants, so the returned map holds the whole subtree
	    // including the node itself.
	    elements.put(elementId, elementObj);

	    ElementTree tree = new ElementTree();
	    tree.elements = elements;
	    tree.rootId = elementId;

	    return tree;
	}


	/**
	 * Adds the canvas to the caller's map, so allElements gains one entry. The canvas layout is
	 * fixed at 100 percent width and height, given as the string "100", and its style, data and
	 * events are empty.
	 */
	@SuppressWarnings("unchecked")
	private static JSONObject wrapWithCanvas(
	        Map<String, JSONObject> allElements,
	        JSONArray rootIds) {

	    JSONObject pageContent = new JSONObject();
	    pageContent.put("type", "page");

	    String canvasId = DSEditorUtil.generateElementId();

	    JSONObject canvasLayer = new JSONObject();
	    canvasLayer.put("elementId", canvasId);
	    canvasLayer.put("type", DSConstants.ElementType.CANVAS.getValue());

	    JSONObject canvasInner = new JSONObject();

	    // 🔥 Full page layout
	    JSONObject layout = new JSONObject();
	    layout.put("width", Map.of("unit", DSJsonKeys.Unit.PERCENT.getValue(), "value", "100"));
	    layout.put("height", Map.of("unit", DSJsonKeys.Unit.PERCENT.getValue(), "value", "100"));
	    canvasInner.put("layout", layout);

	    // 🔥 Empty style, data and events objects
	    canvasInner.put("style", new JSONObject());
	    canvasInner.put("data", new JSONObject());
	    canvasInner.put("events", new JSONObject());

	    canvasLayer.put("element", canvasInner);
	    canvasLayer.put("elements", rootIds);

	    allElements.put(canvasId, canvasLayer);

	    // The page has exactly one section, the canvas id; every other element is reachable only
	    // through the canvas's "elements" list.
	    JSONArray sections = new JSONArray();
	    sections.add(canvasId);

	    pageContent.put("sections", sections);
	    pageContent.put("elements", allElements);

	    return pageContent;
	}


}
