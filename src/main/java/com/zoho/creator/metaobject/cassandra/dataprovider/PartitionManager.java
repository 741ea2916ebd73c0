/*
 * Abstract source of SizeWindow data whose single instance is obtained by reflection. Class
 * initialization loads PartitionManagerImpl by name and calls its static getInstance. Any failure
 * is logged and rethrown; because it is thrown from a static initializer, it surfaces as
 * ExceptionInInitializerError on first use, and the class stays unusable afterwards.
 */
package com.zoho.creator.metaobject.cassandra.dataprovider;

import com.zoho.creator.metaobject.cassandra.Partition;
import com.zoho.creator.metaobject.cassandra.SizeWindow;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class PartitionManager 
{
	private static final Logger LOGGER = Logger.getLogger( PartitionManager.class.getName() );
	private static final PartitionManager INSTANCE;
	
	static {
		try 
		{
			Class<?> recordAuditApiImplClass = Class.forName("com.adventnet.appcreator.manager.PartitionManagerImpl");
			Method getInstanceMethod = recordAuditApiImplClass.getDeclaredMethod("getInstance");
			INSTANCE = (PartitionManager) getInstanceMethod.invoke(null);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, " Failure during initialization of PartitionManagerImpl ", e);
			throw new RuntimeException(" Failure during initialization of PartitionManagerImpl ", e);
		}
	}
	
	public static PartitionManager getInstance()
	{
		return INSTANCE;
	}
	
	public abstract SizeWindow getSizeWindow(Partition partition) throws Exception;
}
