/*
 * Package-private result holder for an insert: the main form's primary key and record link id plus
 * a set of inserted form ids, all stored as given.
 */
package com.zoho.creator.delugecpa;

import java.util.Set;

public class InsertEntityOutput {

	private Long mainFormPK;
	private Long mainFormRecordLinkId;
	private Set<Long> insertedForms; 

	InsertEntityOutput(Long mainFormPK,Long mainFormRecordLinkId,Set<Long> insertedForms) {
		this.mainFormPK=mainFormPK;
		this.mainFormRecordLinkId=mainFormRecordLinkId;
		this.insertedForms = insertedForms;
	}

	Long getMainFormPK() {
		return mainFormPK;
	}

	Long getMainFormRecordLinkId() {
		return mainFormRecordLinkId;
	}

	Set<Long> getInsertedForms() {
		return insertedForms;
	}
}
