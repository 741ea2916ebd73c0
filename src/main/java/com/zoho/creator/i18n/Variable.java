package com.zoho.creator.i18n;

import java.util.ArrayList;
import java.util.List;

/**
 * A JS variable of an i18n module: either plain literals or literals split into groups.
 */
public class Variable {

	private final String name;
	private final List<Group> groups = new ArrayList<>();
	private final List<Literals> literals = new ArrayList<>();

	private Variable(String name) {
		this.name = name;
	}

	public static Variable getInstance(String name) {
		return new Variable(name);
	}

	public String getName() {
		return name;
	}

	public List<Group> getGroups() {
		return groups;
	}

	public void addGroups(Group group) {
		groups.add(group);
	}

	public List<Literals> getLiterals() {
		return literals;
	}

	public void addLiterals(Literals literal) {
		literals.add(literal);
	}
}
