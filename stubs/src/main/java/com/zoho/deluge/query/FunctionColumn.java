// Stand-in for the script/workflow engine: FunctionColumn (an SQL function, such as count, applied to a column of a script query).
package com.zoho.deluge.query;

public class FunctionColumn extends SelectColumn {
	private final String function;

	public FunctionColumn(String function, Table table, String columnName) {
		super(table, columnName);
		this.function = function;
	}

	public String getFunction() {
		return function;
	}

	@Override
	public String toString() {
		return function + "(" + super.toString() + ")";
	}
}
