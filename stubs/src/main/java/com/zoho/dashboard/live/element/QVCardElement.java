package com.zoho.dashboard.live.element;

import java.io.Writer;
import java.util.Map;

import org.w3c.dom.Element;

import com.zoho.dashboard.common.element.PageBaseLiveElement;

// Stand-in for the maker's page element library: a quick view card rendered live (the engine is not available).
public class QVCardElement extends PageBaseLiveElement {

	public QVCardElement(Map<String, Object> contextMap, Element card, Map<String, Object> values, Writer writer) {
		super(contextMap, card, writer);
	}
}
