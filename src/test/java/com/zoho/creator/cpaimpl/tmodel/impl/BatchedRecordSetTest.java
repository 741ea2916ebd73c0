package com.zoho.creator.cpaimpl.tmodel.impl;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.zoho.creator.cpa.query.FormRecordStore;

public class BatchedRecordSetTest {

	@Test
	public void fillNextBatchReportsABatchThatCouldNotBeRead() {
		// No query has been prepared for this record set, so reading its second batch fails.
		BatchedRecordSet recordSet = new BatchedRecordSet(new FormRecordStore(1L), Arrays.asList(1L, 2L, 3L), 2);
		assertThrows(Exception.class, recordSet::fillNextBatch);
	}
}
