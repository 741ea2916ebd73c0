package com.zoho.zohoone.vo.widget;

// Stand-in for the suite's widget aggregate value (group key and number).
public class ZOWidgetAggregatedData {

	private final String key;
	private final Number value;

	public ZOWidgetAggregatedData(String key, Number value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Number getValue() {
		return value;
	}
}
