package com.zoho.creator.i18n;

/**
 * A parameter of an i18n literal: the name of the JS argument that fills one placeholder.
 */
public class Parameter {

	private final String name;

	private Parameter(String name) {
		this.name = name;
	}

	public static Parameter getInstance(String name) {
		return new Parameter(name == null ? "" : name.trim());
	}

	public String getName() {
		return name;
	}
}
