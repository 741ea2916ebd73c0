package com.zoho.creator.chain.liveupdate.rowconstructor;

import com.adventnet.persistence.DataObject;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;

/** Builds the rows of one record action (add, update, delete) into the record context's data object. */
public interface BaseRowConstructor {

	DataObject updateRowToDO(FormRecordContext context) throws Exception;
}
