package com.zoho.zohoone.vo;

import java.util.List;

import com.zoho.zohoone.ZODUtil;

// Stand-in for the suite's widget aggregate criterion.
public class ZODAggregateCriteria {

	private final List<String> groupByFieldList;
	private final String fieldToAggregate;
	private final ZODUtil.AggregateOperation operation;
	private final boolean includeResultForAll;

	public ZODAggregateCriteria(List<String> groupByFieldList, String fieldToAggregate,
			ZODUtil.AggregateOperation operation, boolean includeResultForAll) {
		this.groupByFieldList = groupByFieldList;
		this.fieldToAggregate = fieldToAggregate;
		this.operation = operation;
		this.includeResultForAll = includeResultForAll;
	}

	public List<String> getGroupByFieldList() {
		return groupByFieldList;
	}

	public String getFieldToAggregate() {
		return fieldToAggregate;
	}

	public ZODUtil.AggregateOperation getOperation() {
		return operation;
	}

	public boolean canIncludeResultForAll() {
		return includeResultForAll;
	}
}
