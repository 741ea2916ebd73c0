/*
 * Holds one Prediction_Version_Preprocessing row: field sequence number, tag id and tag value.
 * AccountModelVersion groups these by field sequence into its tag map.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.persistence.Row;

public class PredictionPreprocessingInfo{
	
	private Integer fieldSeqNumber;
	private Integer dataTagID;
	private String dataTagValue;
	
	public Integer getFieldSeqNumber() {
		return this.fieldSeqNumber;
	}
	
	public Integer getDataTagID() {
		return this.dataTagID;
	}
	
	public String getDataTagValue() {
		return this.dataTagValue;
	}
	
	/**
	 * The casts throw ClassCastException if a column holds a different type; a missing value is
	 * kept as null.
	 */
	public PredictionPreprocessingInfo(Row row) {
		this.fieldSeqNumber = (Integer)row.get("FIELD_SEQUENCE_NUMBER");
		this.dataTagID = (Integer)row.get("DATA_TAG_ID");
		this.dataTagValue = (String)row.get("DATA_TAG_VALUE");		
	}
}
