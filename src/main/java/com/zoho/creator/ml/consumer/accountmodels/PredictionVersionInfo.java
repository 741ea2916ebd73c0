/*
 * Holds the field sequence number, data tag value and data tag id read from one persistence row.
 * Each value is a direct cast of its column, so null columns stay null.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.persistence.Row;

public class PredictionVersionInfo{
	
	private Integer fieldSeqNumber;
	private String dataTagValue;
	private Integer dataTagID;
	
	public Integer getFieldSeqNumber() {
		return fieldSeqNumber;
	}
	
	public String getDataTagValue() {
		return dataTagValue;
	}
	
	public Integer getDataTagID() {
		return dataTagID;
	}

	public PredictionVersionInfo(Row row) {
		this.fieldSeqNumber = (Integer)row.get("FIELD_SEQUENCE_NUMBER");
		this.dataTagValue = (String)row.get("DATA_TAG_VALUE");
		this.dataTagID = (Integer)row.get("DATA_TAG_ID");
	}
}
