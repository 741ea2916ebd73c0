package com.adventnet.appcreator.wel.welobj;

/**
 * A variable declaration of a script; tableCol is true when it declares a table column.
 */
public class Declaration {

	private boolean tableCol;

	public boolean isTableCol() {
		return tableCol;
	}

	public void setTableCol(boolean tableCol) {
		this.tableCol = tableCol;
	}
}
