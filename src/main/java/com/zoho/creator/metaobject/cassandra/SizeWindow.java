/*
 * Tracks how many bytes and cells one time window holds and reports when either total reaches its
 * cap. Counts start from the constructor values and grow through increment, which adds to both
 * totals together. hasLimitReached compares the totals with a cap of 10,000,000 for each. An
 * optional JSON object can be attached through setAdditionalInfo; it stays null until set.
 */
package com.zoho.creator.metaobject.cassandra;

import org.json.JSONObject;

/**
 * This class is used to store the metadata, about the records present in a time window.
 */
public class SizeWindow 
{	
	private final Metrics metrics;
    private final long windowId;
    private JSONObject additionalInfo;
    
    public SizeWindow(long windowId, long size, long cellCount) 
    {
    	this.windowId = windowId;
    	this.metrics = new Metrics(size, cellCount);
    }
    
    public SizeWindow(Partition partition, long time)
    {
    	// Only RecordAudit partitions can build a window this way; for them the given time becomes
    	// the window id.
    	if(partition.getFeature() == Feature.RecordAudit)
    	{
    		windowId = time;
    		// Each partition entry counts as one cell of BIG_INT size, so a partition of length n
    		// starts at n cells and n times that type's size in bytes; the cast to long keeps the
    		// product from overflowing int.
    		metrics = new Metrics((long) partition.length()  * CassandraConstants.DataType.BIG_INT.getSize(), partition.length());
    	}
    	else
    	{
    		throw new RuntimeException(" Not supported Cassandra Feature. ");
    	}
	}

	private static class Metrics
	{
		private static final long MAX_SIZE = 10 * 1000 * 1000; // 10 MB
		private static final long MAX_CELL_COUNT = 10 * 1000 * 1000; // 10 Million cells
		
		private long size;
		private long cellCount;
		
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
		
		private long getCellCount()
		{
			return cellCount;
		}
		
		private long getSize()
		{
			return size;
		}
		
		private boolean hasLimitReached()
		{
			// Uses >=, so reaching either cap exactly is enough; the two totals are checked
			// independently.
			return getSize() >= MAX_SIZE || getCellCount() >= MAX_CELL_COUNT;
		}
	}
	
	public long getCellCount()
	{
		return metrics.getCellCount();
	}
	
	public long getSize()
	{
		return metrics.getSize();
	}
	
	public JSONObject getAdditionalInfo()
	{
		return additionalInfo;
	}
	
	public boolean hasLimitReached()
	{
		return metrics.hasLimitReached();
	}

	public void increment(long size, long cellCount)
	{
		metrics.increment(size, cellCount);
	}

	public void setAdditionalInfo(JSONObject additionalInfo)
	{
		this.additionalInfo = additionalInfo;
	}
	
	public long getWindowId()
	{
		return windowId;
	}

}
