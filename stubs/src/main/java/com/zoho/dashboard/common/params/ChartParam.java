package com.zoho.dashboard.common.params;

import org.w3c.dom.Element;

// Stand-in for the maker's page element library: parameters of a Chart element.
public class ChartParam extends ElementParam {

	/** Names of the parameters that may hold page variables. */
	public static final String[] VARIABLE_PARAMS = {};

	public ChartParam() {
	}

	public ChartParam(Element config) {
		super(config);
	}

	/** The engine's chart type for a type name; the engine is not available. */
	public Object getChartType(String typeName) {
		throw new UnsupportedOperationException("chart types are not available");
	}
}
