package com.zoho.dashboard.edit.element;

import java.util.Map;

import org.w3c.dom.Element;

import com.zoho.dashboard.common.element.PageBaseEditElement;

// Stand-in for the maker's page element library: any page element in the builder (the engine is not available).
public class Elements extends PageBaseEditElement {

	public Elements(Map<String, Object> contextMap, Element config) {
		super(contextMap, config);
	}

	public static PageBaseEditElement getElementForConfig(Map<String, Object> contextMap, Element config) {
		throw new UnsupportedOperationException("page element engine is not available");
	}
}
