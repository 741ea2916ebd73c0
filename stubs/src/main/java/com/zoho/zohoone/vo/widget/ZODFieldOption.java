package com.zoho.zohoone.vo.widget;

// Stand-in for the suite's widget field option (id and label).
public class ZODFieldOption {

	private final String id;
	private final String label;

	public ZODFieldOption(String id, String label) {
		this.id = id;
		this.label = label;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}
}
