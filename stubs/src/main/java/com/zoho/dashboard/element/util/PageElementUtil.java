package com.zoho.dashboard.element.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.text.StringSubstitutor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.zoho.dashboard.common.params.ElementParam;

// Stand-in for the maker's page element library: helpers over page configurations (elements are
// known by their "id" attribute) and page parameters ("${name}" placeholders).
public class PageElementUtil {

	/** Id of the element the last validation failed on. */
	public static String errorId;

	public static Document readXML(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder().parse(in);
	}

	public static Element getElementById(Document doc, String id) {
		return getElementsByAttr(doc.getDocumentElement(), "id", id);
	}

	public static Element getElementById(Element root, String id) {
		return getElementsByAttr(root, "id", id);
	}

	public static Element getElementsByAttr(Document doc, String attr, String value) {
		return getElementsByAttr(doc.getDocumentElement(), attr, value);
	}

	/** The first element at or under root whose attribute has this value; null when none has. */
	public static Element getElementsByAttr(Element root, String attr, String value) {
		if (root == null) {
			return null;
		}
		if (value != null && value.equals(root.getAttribute(attr))) {
			return root;
		}
		NodeList nodes = root.getElementsByTagName("*");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			if (value != null && value.equals(element.getAttribute(attr))) {
				return element;
			}
		}
		return null;
	}

	public static Set<String> getAllElementIds(Document doc) {
		Set<String> ids = new LinkedHashSet<>();
		NodeList nodes = doc.getElementsByTagName("*");
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String id = ((Element) node).getAttribute("id");
			if (!id.isEmpty()) {
				ids.add(id);
			}
		}
		return ids;
	}

	/** Fills "${name}" placeholders from the page parameters; unknown names are left as they are. */
	public static String prepareTextWithParam(String text, Map params) {
		if (text == null || params == null) {
			return text;
		}
		return new StringSubstitutor((Map<String, Object>) params).replace(text);
	}

	/** The button component type of a button type; the element engine is not available. */
	public static String getBtnType(String type) {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	/** Notes, in the context, an element that reads the given form. */
	public static void addFormElements(Map<String, Object> contextMap, String formId, ElementParam param) {
		Map<String, List<ElementParam>> formElements = (Map<String, List<ElementParam>>) contextMap.computeIfAbsent("formElements", k -> new HashMap<String, List<ElementParam>>());
		formElements.computeIfAbsent(formId, k -> new ArrayList<>()).add(param);
	}

	/** Notes, in the context, an element that uses a connection. */
	public static void addConnectionElements(Map<String, Object> contextMap, ElementParam param) {
		List<ElementParam> elements = (List<ElementParam>) contextMap.computeIfAbsent("connectionElements", k -> new ArrayList<ElementParam>());
		elements.add(param);
	}
}
