/*
 * Models one layout row: columns in byte order, each holding fields by sequence number, plus the
 * row's link name and a grouping kind of NO_MAPPING, SECTION or SUBFORM. getSequenceNumber takes
 * the row's sequence number from column 1 or column 0.
 */
package com.zoho.creator.form.aiservice.positionholder;

import java.util.TreeMap;

public class RowHolder {
	public static final int NO_MAPPING = 0;
	public static final int SECTION = 1;
	public static final int SUBFORM = 2;
	
	private Short rowNumber;

	private TreeMap<Byte, ColumnHolder> columnsMap;
	
	private int groupedField = NO_MAPPING; 
	
	private String rowFieldLinkName;

	public RowHolder(Short rowNumber) {

		this.rowNumber = rowNumber;
		this.columnsMap = new TreeMap<Byte, ColumnHolder>();
	}

	/**
	 * From getColumn this duplicate check never fires, because getColumn checks for absence first.
	 */
	private void addColumn(byte colNumber, ColumnHolder columnHolder) throws Exception {

		if (columnsMap.containsKey(colNumber)) {
			throw new Exception("Already Column is present for-" + colNumber);
		}

		columnsMap.put(colNumber, columnHolder);
	}

	/**
	 * When constructIfAbsent is false, an absent column returns null instead of being created.
	 */
	public ColumnHolder getColumn(byte colNumber, boolean constructIfAbsent) throws Exception {

		if (constructIfAbsent == true) {

			if (columnsMap.containsKey(colNumber) == false) {

				addColumn(colNumber, new ColumnHolder(colNumber));
			}
		}

		return columnsMap.get(colNumber);
	}

	public Short getRowNumber() {
		return rowNumber;
	}

	public void setRowNumber(short rowNumber) {
		this.rowNumber = rowNumber;
	}

	public TreeMap<Byte, ColumnHolder> getColumnsMap() {
		return columnsMap;
	}

	public void setColumnsMap(TreeMap<Byte, ColumnHolder> columnsMap) {
		this.columnsMap = columnsMap;
	}
	
	public void setRowFieldLinkName(String rowFieldLinkName) {
		this.rowFieldLinkName = rowFieldLinkName;
	}
	
	public String getRowFieldLinkName() {
		return this.rowFieldLinkName;
	}
	
	public void setGroupedField(int groupedField) throws Exception {
		// Validation runs before the SECTION check, so an invalid value throws even on a section
		// row.
		if(groupedField != NO_MAPPING && groupedField != SECTION && groupedField != SUBFORM){
			throw new Exception("Invalid GroupField passed-" + groupedField);
		}
		if(this.groupedField == SECTION){
			//once a section is configured it takes precedence and is never overwritten
			return;
		}
		this.groupedField = groupedField;
	}
	
	public int getGroupedField() {
		return groupedField;
	}

	public Integer getSequenceNumber(boolean isFieldInsideSubform) {
		if(isFieldInsideSubform) {
			//fields inside a sub-form always use sequence number 0
			return 0;
		}
		// Subform rows take the lowest key in column 1, so keys {4, 7} give 4. Other rows, or
		// subform rows without column 1, fall back to column 0. An existing but empty column makes
		// firstKey throw NoSuchElementException.
		if(groupedField == SUBFORM && columnsMap.containsKey((byte)1)) {
			return columnsMap.get((byte)1).getFieldsMap().firstKey();
		}
		if(columnsMap.containsKey((byte)0)) {
			return columnsMap.get((byte)0).getFieldsMap().firstKey();
		}
		// Reached when neither column is present.
		return null;
	}

}
