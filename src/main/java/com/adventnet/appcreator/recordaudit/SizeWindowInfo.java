/*
 * Ties a record-audit timestamp to a size-based window of a Partition. The window is fetched once
 * at construction, using the partition and the UUID's Unix timestamp. Reads of id, size and cell
 * count, and increments, all go to that one SizeWindow.
 */
package com.adventnet.appcreator.recordaudit;

import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.cassandra.Partition;
import com.zoho.creator.metaobject.cassandra.SizeWindow;

import java.util.UUID;

public class SizeWindowInfo extends WindowInfo
{
	private final SizeWindow sizeWindow;
	
	public SizeWindowInfo(Partition partition, UUID time) throws Exception
	{
		super(time);
		// Runs after super(time), so getTime() already returns the UUID that getWindow converts.
		this.sizeWindow = getWindow(partition);
	}
	
	@Override
	public long getWindowId() 
	{
		return sizeWindow.getWindowId();
	}
	
	public long getSize() 
	{
		return sizeWindow.getSize();
	}

	public long getCellCount()
	{
		return sizeWindow.getCellCount();
	}
	
	public void increment(int size, long cellCount) 
	{
		sizeWindow.increment(size, cellCount);
	}
	
	private SizeWindow getWindow(Partition partition) throws Exception 
	{
		return PublicUserMetaManagerBeanImpl.getInstance().getWindow(partition, UUIDs.unixTimestamp(getTime()));
	}
	
}
