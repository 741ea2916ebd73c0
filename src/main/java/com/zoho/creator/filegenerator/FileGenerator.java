/*
 * Base for row writers. Subclasses write the header and rows and call incrementEntryCount once per
 * row, while callers compare that count with a limit they set.
 */
package com.zoho.creator.filegenerator;

public abstract class FileGenerator implements AutoCloseable {

	private int entryLimit;
	protected int currentEntryIndex = 0;

	public abstract void writeHeader(String[] header);
	
	public abstract void writeDataRow(String[] dataRow) throws Exception;

	public void setEntryLimit(int limit) {
		this.entryLimit = limit;
	}

	protected void incrementEntryCount() {
		this.currentEntryIndex++;
	}

	/**
	 * Uses equality, so with no limit set (0) this is already true before the first row.
	 */
	public boolean isLimitReached() {
		return currentEntryIndex == entryLimit;
	}

	public int getTotalEntries() {
		return currentEntryIndex;
	}

	@Override
	public void close() throws Exception {

	}
}
