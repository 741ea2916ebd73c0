/*
 * Keeps a group's name and a growable list of literals, which addLiterals appends to in call
 * order, duplicates included.
 */
package com.zoho.creator.i18n;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of literals inside an i18n variable.
 */
public class Group {

	private final String name;
	private final List<Literals> literals = new ArrayList<>();

	private Group(String name) {
		this.name = name;
	}

	public static Group getInstance(String name) {
		return new Group(name);
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the internal list itself, not a copy, so any change a caller makes to it changes
	 * this group.
	 */
	public List<Literals> getLiterals() {
		return literals;
	}

	public void addLiterals(Literals literal) {
		literals.add(literal);
	}
}
