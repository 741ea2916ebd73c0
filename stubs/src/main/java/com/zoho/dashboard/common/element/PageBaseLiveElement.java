package com.zoho.dashboard.common.element;

import java.io.Writer;
import java.util.Map;

import org.json.JSONObject;
import org.w3c.dom.Element;

// Stand-in for the maker's page element library: a page element as rendered live. The element
// engine is not available here, so no element can be made.
public abstract class PageBaseLiveElement {

	public final Map<String, Object> contextMap;

	protected PageBaseLiveElement(Map<String, Object> contextMap, Element config, Writer writer) {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public StringBuilder getContent() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public StringBuilder getMobileZml() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public Object getData() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public Object getMobileData() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public Map<String, Object> getElementParamMap() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public StringBuilder processClientResource(String[] path) {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public JSONObject getModel() {
		throw new UnsupportedOperationException("page element engine is not available");
	}
}
