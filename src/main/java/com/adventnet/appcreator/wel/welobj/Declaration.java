package com.adventnet.appcreator.wel.welobj;

/**
 * A variable declaration of a script: its name, its script datatype ("int", "string", "list:string" ...),
 * whether it is an input of the workflow (type), and tableCol, true when it declares a table column.
 */
public class Declaration {

	private boolean tableCol;
	private String name;
	private String datatype;
	private boolean type;

	public boolean isTableCol() {
		return tableCol;
	}

	public void setTableCol(boolean tableCol) {
		this.tableCol = tableCol;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public boolean getType() {
		return type;
	}

	public void setType(boolean type) {
		this.type = type;
	}
}
