package com.zoho.dashboard.common.element;

import java.util.Map;

import org.json.JSONObject;
import org.w3c.dom.Element;

// Stand-in for the maker's page element library: a page element in the builder. The element
// engine is not available here, so no element can be made.
public abstract class PageBaseEditElement {

	protected final Map<String, Object> contextMap;

	protected PageBaseEditElement(Map<String, Object> contextMap, Element config) {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public Object getBuilderData() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public StringBuilder getConfigZML() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public StringBuilder getBuilderContent() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public StringBuilder getEditorZML() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public StringBuilder getDelugeString() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public JSONObject getModel() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public Object getTemplate() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public StringBuilder handleImport() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public void populateReferenceComps() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public StringBuilder getPreviewContent() {
		throw new UnsupportedOperationException("page element engine is not available");
	}
}
