/*
 * Public entry point for reading a Partition's SizeWindow; getInstance always returns the one
 * package-private KassandraDataProviderImpl instance.
 */
package com.zoho.creator.metaobject.cassandra.dataprovider;

import com.zoho.creator.metaobject.cassandra.Partition;
import com.zoho.creator.metaobject.cassandra.SizeWindow;

public interface KassandraDataProvider 
{
	public static KassandraDataProvider getInstance()
	{
		return KassandraDataProviderImpl.getInstance();
	}
	
	public SizeWindow getSizeWindow(Partition partition) throws Exception;
}
