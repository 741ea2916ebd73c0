/*
 * Singleton created eagerly when the class loads, and its private constructor keeps INSTANCE the
 * only object. getSizeWindow passes straight through to PartitionManager.
 */
package com.zoho.creator.metaobject.cassandra.dataprovider;

import com.zoho.creator.metaobject.cassandra.Partition;
import com.zoho.creator.metaobject.cassandra.SizeWindow;

class KassandraDataProviderImpl implements KassandraDataProvider 
{
	private KassandraDataProviderImpl(){}
	
	private static final KassandraDataProvider INSTANCE = new KassandraDataProviderImpl();
	
	public static KassandraDataProvider getInstance()
	{
		return INSTANCE;
	}

	@Override
	public SizeWindow getSizeWindow(Partition partition) throws Exception
	{
		// Exceptions from PartitionManager propagate to the caller unchanged.
		return PartitionManager.getInstance().getSizeWindow(partition);
	}
	
	
	
	
}
