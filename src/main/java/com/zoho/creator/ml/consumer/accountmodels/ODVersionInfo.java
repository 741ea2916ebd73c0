/*
 * Holds one OD_Version_Info row: an object's sequence number, its file count and its name.
 * AccountModelVersion turns these into sequence-to-name data tags.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.persistence.Row;

public class ODVersionInfo{
	private Integer objSeqNumber;
	private Integer fileCount;
	private String objectName;
	
	public Integer getObjSeqNumber() {
		return this.objSeqNumber;
	}
	
	public Integer getFileCount() {
		return this.fileCount;
	}
	
	public String getObjectName() {
		return this.objectName;
	}
	
	public ODVersionInfo(Row row) {
		this.objSeqNumber = (Integer)row.get("OBJECT_SEQUENCE_NUMBER");
		this.fileCount = (Integer)row.get("OBJECT_FILE_COUNT");
		this.objectName = (String)row.get("OBJECT_NAME");
	}
}
