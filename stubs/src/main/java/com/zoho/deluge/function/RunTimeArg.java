// Stand-in for the script/workflow engine: RunTimeArg (plain replacement written from its callers).
package com.zoho.deluge.function;

import com.zoho.deluge.DataTypes.DelugeType;
import java.util.List;

public class RunTimeArg {
	private List<DelugeType> argsTypes = new java.util.ArrayList<>();
	private List argsValues = new java.util.ArrayList();

	public String getArgValue(int a0) {
		throw new UnsupportedOperationException("getArgValue is not provided by the stand-in engine");
	}

	public List getArgsValues() {
		return argsValues;
	}

	public List<DelugeType> getArgsTypes() {
		return argsTypes;
	}

	/** Number of arguments given. */
	public int getTotalArg() {
		return argsValues.size();
	}

	/** Puts the value of the argument at the given position. */
	public void addArgValue(int index, Object value) {
		while (argsValues.size() <= index) {
			argsValues.add(null);
		}
		argsValues.set(index, value);
	}
}
