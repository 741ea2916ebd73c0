package com.zoho.dashboard.edit.element;

import java.util.Map;

import org.w3c.dom.Element;

import com.zoho.dashboard.common.element.PageBaseEditElement;

// Stand-in for the maker's page element library: a panel in the builder (the engine is not available).
public class PanelElement extends PageBaseEditElement {

	public PanelElement(Map<String, Object> contextMap, Element config) {
		super(contextMap, config);
	}
}
