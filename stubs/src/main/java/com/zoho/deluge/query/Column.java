// Stand-in for the script/workflow engine: Column (a column of a table named in a script query).
package com.zoho.deluge.query;

public class Column extends SelectColumn {

	public Column(Table table, String columnName) {
		super(table, columnName);
	}
}
