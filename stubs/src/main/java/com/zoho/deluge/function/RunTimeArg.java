// Stand-in for the script/workflow engine: RunTimeArg (plain replacement written from its callers).
package com.zoho.deluge.function;

import com.zoho.deluge.DataTypes.DelugeType;
import java.util.List;

public class RunTimeArg {
	private List<DelugeType> argsTypes = new java.util.ArrayList<>();
	private List argsValues = new java.util.ArrayList();
	private Object totalArg;

	public String getArgValue(int a0) {
		throw new UnsupportedOperationException("getArgValue is not provided by the stand-in engine");
	}

	public List getArgsValues() {
		return argsValues;
	}

	public List<DelugeType> getArgsTypes() {
		return argsTypes;
	}

	public Object getTotalArg() {
		return totalArg;
	}

	public void addArgValue(int a0, Object a1) {
		throw new UnsupportedOperationException("addArgValue is not provided by the stand-in engine");
	}
}
