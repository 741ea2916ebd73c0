/*
 * Immutable pair of a record's type and state, passed to FormRecordValidator.validateSetValues to
 * decide which field writes it allows.
 */
package com.zoho.creator.cpaimpl.validator;

import com.zoho.creator.cpa.util.CPAEnums;

public class RecordContext {

	public final CPAEnums.RecordType recordType;
	public final CPAEnums.RecordState recordState;

	public RecordContext(CPAEnums.RecordType recordType, CPAEnums.RecordState recordState)	{
		this.recordType = recordType;
		this.recordState = recordState;
	}

	public CPAEnums.RecordType getRecordType()	{ return recordType; }
	public CPAEnums.RecordState getRecordState()	{ return recordState; }


}
