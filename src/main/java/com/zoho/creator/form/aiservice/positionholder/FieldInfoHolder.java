/*
 * Mutable pair of a field link name and its sequence number, stored as the values in
 * ColumnHolder's field map.
 */
package com.zoho.creator.form.aiservice.positionholder;

public class FieldInfoHolder {
	private String fieldLinkName;

	/**
	 * Held apart from the map key, so setSequenceNumber does not move the entry.
	 */
	private int sequenceNumber;

	public FieldInfoHolder(String fieldLinkName, int sequenceNumber) {

		this.fieldLinkName = fieldLinkName;
		this.sequenceNumber = sequenceNumber;
	}

	public String getFieldLinkName() {
		return fieldLinkName;
	}

	public void setFieldLinkName(String fieldLinkName) {
		this.fieldLinkName = fieldLinkName;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
}
