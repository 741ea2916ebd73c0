package com.zoho.dashboard.live.element;

import java.io.Writer;
import java.util.Map;

import org.w3c.dom.Element;

import com.zoho.dashboard.common.element.PageBaseLiveElement;

// Stand-in for the maker's page element library: any page element rendered live, as its base gives it.
public class Elements extends PageBaseLiveElement {

	public Elements(Map<String, Object> contextMap, Element config, Writer writer) {
		super(contextMap, config, writer);
	}

	public static PageBaseLiveElement getElementForConfig(Map<String, Object> contextMap, Element config, Writer writer) {
		return new Elements(contextMap, config, writer);
	}
}
