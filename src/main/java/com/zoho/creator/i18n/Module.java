package com.zoho.creator.i18n;

import java.util.ArrayList;
import java.util.List;

/**
 * One module of an i18n XML file: the JS file written for it and the variables it declares.
 */
public class Module {

	private final String name;
	private final String filePath;
	private final boolean baseModule;
	private final List<Variable> variables = new ArrayList<>();

	private Module(String name, String filePath, boolean baseModule) {
		this.name = name;
		this.filePath = filePath;
		this.baseModule = baseModule;
	}

	public static Module getInstance(String name, String filePath, boolean baseModule) {
		return new Module(name, filePath, baseModule);
	}

	public String getName() {
		return name;
	}

	public String getFilePath() {
		return filePath;
	}

	public boolean isBaseModule() {
		return baseModule;
	}

	public List<Variable> getVariables() {
		return variables;
	}

	public void addVarible(Variable variable) {
		variables.add(variable);
	}
}
