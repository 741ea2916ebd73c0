package com.zoho.creator.functionbean.util.appvariable;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One application variable group: its id, name and variables in the order they were read.
 */
public class VariableGroup {

	private final Long groupId;
	private final String groupName;
	private final Set<Variable> variables;

	public VariableGroup(Long groupId, String groupName, LinkedHashSet<Variable> variables) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.variables = variables == null ? new LinkedHashSet<Variable>() : variables;
	}

	public Long getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	/** Read-only walk over the group's variables. */
	public Iterator<Variable> getVariableIterator() {
		return Collections.unmodifiableSet(variables).iterator();
	}
}
