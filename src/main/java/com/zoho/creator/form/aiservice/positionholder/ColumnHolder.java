/*
 * Holds one column's fields keyed by sequence number in a TreeMap, so iteration and firstKey give
 * the fields in ascending sequence order.
 */
package com.zoho.creator.form.aiservice.positionholder;

import java.util.TreeMap;

public class ColumnHolder {
	
	private Byte columnNumber;

	private TreeMap<Integer, FieldInfoHolder> fieldsMap;

	public ColumnHolder(byte columnNumber) {

		this.columnNumber = columnNumber;
		this.fieldsMap = new TreeMap<Integer, FieldInfoHolder>();
	}

	/**
	 * A second field with the same sequence number throws, and the first one stays in place.
	 */
	public void addField(int seqNumber, FieldInfoHolder fieldHolder) throws Exception {

		if (fieldsMap.containsKey(seqNumber)) {
			throw new Exception("Already SequenceNumber is present for-" + seqNumber);
		}

		fieldsMap.put(seqNumber, fieldHolder);
	}

	public Byte getColumnNumber() {
		return columnNumber;
	}

	public TreeMap<Integer, FieldInfoHolder> getFieldsMap() {
		return fieldsMap;
	}

	public void setFieldsMap(TreeMap<Integer, FieldInfoHolder> fieldsMap) {
		this.fieldsMap = fieldsMap;
	}

}
