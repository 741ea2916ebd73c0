// Stand-in for the maker's request-security layer: the rule of one URL (path, method, internal flag, custom attributes) from a security XML <url> element.
package com.adventnet.iam.security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class ActionRule {
	private final SecurityFilterProperties properties;
	private final String path;
	private final String method;
	private final boolean internal;
	private final Map<String, String> attributes = new HashMap<>();
	private final Map<String, ParameterRule> parameterRules = new HashMap<>();

	public ActionRule(SecurityFilterProperties properties, Element el) {
		this.properties = properties;
		this.path = el.getAttribute("path");
		this.method = el.getAttribute("method");
		this.internal = "true".equalsIgnoreCase(el.getAttribute("internal"));
		NamedNodeMap attrs = el.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			attributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		org.w3c.dom.NodeList params = el.getElementsByTagName("param");
		for (int i = 0; i < params.getLength(); i++) {
			Element p = (Element) params.item(i);
			ParameterRule rule = new ParameterRule(p.getAttribute("name"), isValueValid(p.getAttribute("type")) ? p.getAttribute("type") : "String",
					isValueValid(p.getAttribute("regex")) ? p.getAttribute("regex") : null,
					isValueValid(p.getAttribute("max-len")) ? Integer.parseInt(p.getAttribute("max-len").trim()) : 0);
			if (isValueValid(p.getAttribute("min-len"))) {
				rule.setMinLength(Integer.parseInt(p.getAttribute("min-len").trim()));
			}
			if (isValueValid(p.getAttribute("min-occurrences"))) {
				rule.setMinOccurrences(Integer.parseInt(p.getAttribute("min-occurrences").trim()));
			}
			if (isValueValid(p.getAttribute("max-occurrences"))) {
				rule.setMaxOccurrences(Integer.parseInt(p.getAttribute("max-occurrences").trim()));
			}
			NamedNodeMap pa = p.getAttributes();
			for (int j = 0; j < pa.getLength(); j++) {
				rule.setCustomAttribute(pa.item(j).getNodeName(), pa.item(j).getNodeValue());
			}
			addParameterRule(rule);
		}
	}

	/** The rule a URL that no security file names passes by here: its own path and method, no attributes. */
	public ActionRule(SecurityFilterProperties properties, String path, String method) {
		this.properties = properties;
		this.path = path;
		this.method = method;
		this.internal = false;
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

	public void addParameterRule(ParameterRule rule) {
		parameterRules.put(rule.getParamName(), rule);
	}

	public ParameterRule getParameterRule(String paramName) {
		return parameterRules.get(paramName);
	}

	/** The OAuth scopes of the rule's "scopes" attribute (comma separated). */
	public List<String> getOAuthScopeList() {
		List<String> list = new ArrayList<>();
		String scopes = attributes.get("scopes");
		if (scopes != null) {
			for (String s : scopes.split(",")) {
				if (!s.trim().isEmpty()) {
					list.add(s.trim());
				}
			}
		}
		return list;
	}

	/** True when the rule says so ("operation" attribute) or its method is not a read (GET / HEAD). */
	public boolean isWriteOperation() {
		String op = attributes.get("operation");
		if (op != null && !op.isEmpty()) {
			return "write".equalsIgnoreCase(op) || "delete".equalsIgnoreCase(op) || "update".equalsIgnoreCase(op);
		}
		if (method == null || method.isEmpty()) {
			return false;
		}
		String m = method.toUpperCase();
		return m.contains("POST") || m.contains("PUT") || m.contains("DELETE") || m.contains("PATCH");
	}
}
