package com.zoho.dashboard.common.params;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

// Stand-in for the maker's page element library: the parameters of one page element, by name.
public class ElementParam {

	protected final Map<String, Object> params = new LinkedHashMap<>();

	public ElementParam() {
	}

	/** The parameters are the attributes of the element's configuration. */
	public ElementParam(Element config) {
		params.putAll(getParams(config));
	}

	public Map<String, Object> getParams(Element config) {
		Map<String, Object> attrs = new LinkedHashMap<>();
		NamedNodeMap nodes = config.getAttributes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Attr attr = (Attr) nodes.item(i);
			attrs.put(attr.getName(), attr.getValue());
		}
		return attrs;
	}

	public Object getParam(String name) {
		return params.get(name);
	}

	public boolean hasParam(String name) {
		return params.containsKey(name);
	}

	public void updateParam(String name, String value) {
		params.put(name, value);
	}

	public Map<String, Object> getParamMap() {
		return params;
	}
}
