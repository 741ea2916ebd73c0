/*
 * Singleton migration handler that fixes the batch limits at 10 rows per read and 2 per write.
 */
package com.zoho.creator.cpamock.arrayfield;

import com.zoho.creator.cpaimpl.tmodel.process.ArrayFieldMigrationHandler;

public class MockedArrayFieldMigrationHandler extends ArrayFieldMigrationHandler {

	private static final MockedArrayFieldMigrationHandler INSTANCE = new MockedArrayFieldMigrationHandler();
	
	public static final int BATCH_READ_LIMIT = 10;
	public static final int BATCH_WRITE_LIMIT = 2;
	
	/**
	 * Returns the one eagerly created instance.
	 */
	public static ArrayFieldMigrationHandler getInstance() {
		
		return INSTANCE;
	}
	
	@Override
	public int getBatchReadLimit() {
		
		return BATCH_READ_LIMIT;
	}
	
	@Override
	public int getBatchWriteLimit() {
		
		return BATCH_WRITE_LIMIT;
	}
}
