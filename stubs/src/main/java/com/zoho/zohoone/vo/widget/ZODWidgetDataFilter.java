package com.zoho.zohoone.vo.widget;

import java.util.List;

import com.zoho.zohoone.widget.ZODDirectOperator;

// Stand-in for the suite's widget data filter.
public class ZODWidgetDataFilter {

	private final String filterId;
	private final ZODDirectOperator filterOperator;
	private final List<String> filterValues;

	public ZODWidgetDataFilter(String filterId, ZODDirectOperator filterOperator, List<String> filterValues) {
		this.filterId = filterId;
		this.filterOperator = filterOperator;
		this.filterValues = filterValues;
	}

	public String getFilterId() {
		return filterId;
	}

	public ZODDirectOperator getFilterOperator() {
		return filterOperator;
	}

	public List<String> getFilterValues() {
		return filterValues;
	}
}
