package com.zoho.dashboard.live.element;

import java.io.Writer;
import java.util.Map;

import org.w3c.dom.Element;

import com.zoho.dashboard.common.element.PageBaseLiveElement;

// Stand-in for the maker's page element library: a panel column rendered live (the engine is not available).
public class PanelColumnElement extends PageBaseLiveElement {

	public PanelColumnElement(Map<String, Object> contextMap, Element config, Writer writer) {
		super(contextMap, config, writer);
	}
}
