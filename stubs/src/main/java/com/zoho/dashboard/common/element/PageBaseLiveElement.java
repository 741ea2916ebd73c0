package com.zoho.dashboard.common.element;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

import com.zoho.dashboard.util.ElementUtil;

// Stand-in for the maker's page element library: a page element as rendered live. The element
// engine is not available here: an element keeps the context, markup and writer it is handed,
// renders nothing of its own, gives its markup back as its mobile markup, and its model is what
// the context and the request hold; an element's data is not available.
public abstract class PageBaseLiveElement {

	public final Map<String, Object> contextMap;

	protected final Element config;

	protected final Writer writer;

	protected PageBaseLiveElement(Map<String, Object> contextMap, Element config, Writer writer) {
		this.contextMap = contextMap;
		this.config = config;
		this.writer = writer;
	}

	public StringBuilder getContent() {
		return new StringBuilder();
	}

	public StringBuilder getMobileZml() {
		try {
			return new StringBuilder(ElementUtil.getElementAsString(config));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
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

	/** The elements the context notes, the request's query string and the page's parameters. */
	public JSONObject getModel() {
		HttpServletRequest request = (HttpServletRequest) contextMap.get("request");
		String queryString = request == null ? null : request.getQueryString();
		JSONObject model = new JSONObject();
		model.put("formElements", contextMap.getOrDefault("formElements", new JSONObject()));
		model.put("onLoadScriptElements", contextMap.getOrDefault("onLoadScriptElements", new JSONArray()));
		model.put("connectionElements", contextMap.getOrDefault("connectionElements", new JSONObject()));
		model.put("queryString", queryString == null ? "" : queryString);
		return model.put("pageParams", contextMap.getOrDefault("pageParams", new HashMap<String, Object>()));
	}
}
