package com.zoho.zohoone;

// Stand-in for the suite's data widget constants.
public class ZODUtil {

	public enum Comparator {
		EQUALS,
		CONTAINS,
		IN
	}

	public enum AggregateOperation {
		COUNT,
		SUM,
		AVG,
		MIN,
		MAX
	}
}
