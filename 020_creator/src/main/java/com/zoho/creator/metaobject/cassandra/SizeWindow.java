/*
 * Tracks the running byte size and cell count of one window, identified by windowId. A window
 * starts either from given totals or from a Partition and grows through increment. hasLimitReached
 * compares the totals with the caps held in Metrics.
 */
package com.zoho.creator.metaobject.cassandra;

/**
 * SizeWindow holds the informations required for kassandra purpose,
 * 
 * windowId holds current window
 * size used to hold size of the current window
 * cell_count used hold the cell_count of the current window
 * 
 */
public class SizeWindow
{
	private final long windowId;
	private final Metrics metrics;
	
	public SizeWindow(long windowId,long size, long cellCount)
	{
		this.windowId = windowId;
		metrics = new Metrics(size, cellCount);
	}
	
	public SizeWindow(Partition partition, long time)
	{
		if(partition.getFeature() == Feature.RecordAudit ) {
			windowId = time;
			// Each entry counts as one BIG_INT of 8 bytes. The cast to long comes before the
			// multiply, so a large length cannot overflow int. For example, a partition of length
			// 5 gives size 40 and cell count 5.
			metrics = new Metrics(((long) partition.length() * CassandraConstants.DataType.BIG_INT.getSize()), partition.length());			
		} else {
			throw new RuntimeException(" Not supported Cassandra Feature. ");
		}
	}

	public long getCellCount() {
		return metrics.getCellCount();
	}

	public long getSize() {
		return metrics.getSize();
	}
	
	public boolean hasLimitReached() {
		return metrics.hasLimitReached();
	}

	public void increment(long size, long cellCount) {
		metrics.increment(size, cellCount);
	}
	
	public long getWindowId() {
		return windowId;
	}
	
	private static class Metrics 
	{
		private long size;
		private long cellCount;
		private static final long MAX_SIZE      = 10000000;
		private static final long MAX_CELL_COUNT = 10000000;
		
		public Metrics(long size, long cellCount)
		{
			this.size = size;
			this.cellCount = cellCount;
		}
		
		private void increment(long size, long cellCount)
		{
			this.size += size;
			this.cellCount += cellCount;
		}

		private long getCellCount() {
			return cellCount;
		}

		private long getSize() {
			return size;
		}

		private boolean hasLimitReached() {
			// Reaching a cap exactly counts as reached. A window built from a partition of length
			// 1,250,000 already has size 10,000,000 and returns true.
			return (getSize() >= MAX_SIZE) || (getCellCount() >= MAX_CELL_COUNT);
		}
		
	}
}
