package com.zoho.dashboard.edit.element;

import java.util.Map;

import org.w3c.dom.Element;

import com.zoho.dashboard.common.element.PageBaseEditElement;

// Stand-in for the maker's page element library: any page element in the builder, as its base gives it.
public class Elements extends PageBaseEditElement {

	public Elements(Map<String, Object> contextMap, Element config) {
		super(contextMap, config);
	}

	public static PageBaseEditElement getElementForConfig(Map<String, Object> contextMap, Element config) {
		return new Elements(contextMap, config);
	}
}
