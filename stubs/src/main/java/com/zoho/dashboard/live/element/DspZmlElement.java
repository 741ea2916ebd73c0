package com.zoho.dashboard.live.element;

import java.io.Writer;
import java.util.Map;

import org.json.JSONObject;
import org.w3c.dom.Element;

import com.zoho.dashboard.common.element.PageBaseLiveElement;

// Stand-in for the maker's page element library: a page script element rendered live (the engine is not available).
public class DspZmlElement extends PageBaseLiveElement {

	public DspZmlElement(Map<String, Object> contextMap, Element config, Writer writer) {
		super(contextMap, config, writer);
	}

	public JSONObject getProcessedLiveContent() {
		throw new UnsupportedOperationException("page element engine is not available");
	}

	public StringBuilder getMetaForZml(String htmlViewString) {
		throw new UnsupportedOperationException("page element engine is not available");
	}
}
