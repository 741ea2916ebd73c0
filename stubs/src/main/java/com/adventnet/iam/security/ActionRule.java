// Stand-in for the maker's request-security layer: the rule of one URL (path, method, internal flag, custom attributes) from a security XML <url> element.
package com.adventnet.iam.security;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class ActionRule {
	private final SecurityFilterProperties properties;
	private final String path;
	private final String method;
	private final boolean internal;
	private final Map<String, String> attributes = new HashMap<>();

	public ActionRule(SecurityFilterProperties properties, Element el) {
		this.properties = properties;
		this.path = el.getAttribute("path");
		this.method = el.getAttribute("method");
		this.internal = "true".equalsIgnoreCase(el.getAttribute("internal"));
		NamedNodeMap attrs = el.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			attributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
	}

	public SecurityFilterProperties getSecurityFilterProperties() {
		return properties;
	}

	public String getPath() {
		return path;
	}

	public String getMethod() {
		return method;
	}

	public boolean isInternal() {
		return internal;
	}

	public String getCustomAttribute(String name) {
		return attributes.get(name);
	}

	protected static boolean isValueValid(String value) {
		return value != null && !value.trim().isEmpty() && !"null".equalsIgnoreCase(value.trim());
	}

	/** True when this rule's path (a regular expression) and method match the request. */
	public boolean matches(String uri, String requestMethod) {
		return path != null && !path.isEmpty() && uri.matches(path)
				&& (method == null || method.isEmpty() || method.toUpperCase().contains(requestMethod.toUpperCase()));
	}
}
