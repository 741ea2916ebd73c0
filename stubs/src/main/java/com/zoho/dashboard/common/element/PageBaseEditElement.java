package com.zoho.dashboard.common.element;

import java.util.Map;

import org.json.JSONObject;
import org.w3c.dom.Element;

import com.zoho.dashboard.util.ElementUtil;

// Stand-in for the maker's page element library: a page element in the builder. The element
// engine is not available here: an element keeps the context and markup it is handed and gives
// that markup back as it is (its configuration, editor text, script text, builder content and
// template); it keeps no references of its own, and the rest is not available.
public abstract class PageBaseEditElement {

	protected final Map<String, Object> contextMap;

	protected final Element config;

	protected PageBaseEditElement(Map<String, Object> contextMap, Element config) {
		this.contextMap = contextMap;
		this.config = config;
	}

	/** The markup this element was handed, as XML text. */
	protected StringBuilder markup() {
		try {
			return new StringBuilder(ElementUtil.getElementAsString(config));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public Object getBuilderData() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public StringBuilder getConfigZML() {
		return markup();
	}

	public StringBuilder getBuilderContent() {
		return markup();
	}

	public StringBuilder getEditorZML() {
		return markup();
	}

	public StringBuilder getDelugeString() {
		return markup();
	}

	public JSONObject getModel() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public Object getTemplate() {
		return markup();
	}

	public StringBuilder handleImport() {
		return markup();
	}

	public void populateReferenceComps() {
	}

	public StringBuilder getPreviewContent() {
		return markup();
	}
}
