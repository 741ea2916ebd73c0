package com.zoho.creator.i18n;

import java.util.ArrayList;
import java.util.List;

/**
 * One i18n key of an XML file: its key, its message (a resource key or the text itself) and its
 * parameters in placeholder order.
 */
public class Literals {

	private final String key;
	private final String value;
	private final List<Parameter> params = new ArrayList<>();

	private Literals(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public static Literals getInstance(String key, String value) {
		return new Literals(key, value);
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public List<Parameter> getParams() {
		return params;
	}

	public void addParams(Parameter param) {
		params.add(param);
	}
}
