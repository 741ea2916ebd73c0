/*
 * Root of the position tree: rows sorted by row number, each holding columns of fields ordered by
 * sequence.
 */
package com.zoho.creator.form.aiservice.positionholder;

import java.util.TreeMap;

public class FieldPositionsHolder {

	private TreeMap<Short, RowHolder> rowsMap;

	public FieldPositionsHolder() {
		this.rowsMap = new TreeMap<Short, RowHolder>();
	}

	/**
	 * Returns nothing, so fetch the row with getRow. A duplicate row number throws before any
	 * change, and an invalid group value throws before the row is stored.
	 */
	public void createAndGetRowHolder(short rowNumber,String linkName, int groupedField) throws Exception {

		if (rowsMap.containsKey(rowNumber)) {
			throw new Exception("Already Row is present for-" + rowNumber);
		}

		RowHolder rowHolder = new RowHolder(rowNumber);
		rowHolder.setGroupedField(groupedField);
		rowHolder.setRowFieldLinkName(linkName);
		rowsMap.put(rowNumber, rowHolder);
	}

	public RowHolder getRow(short rowNumber) throws Exception {

		// Returns null when the row is absent.
		return rowsMap.get(rowNumber);
	}

	public TreeMap<Short, RowHolder> getRowsMap() {
		return rowsMap;
	}

}
