/*
 * Gives DeletedComponentTrackingMetaImpl a static factory for one application, and the private
 * constructor forces creation through getInstance. The catch block rethrows DataAccessException,
 * MissingMetaObjectException and runtime exceptions as they are, and wraps anything else in a
 * RuntimeException, although the factory still declares Exception.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;

public class ZCDeletedComponentTracking extends DeletedComponentTrackingMetaImpl 
{
 	public static ZCDeletedComponentTracking getInstance(Long applicationId) throws Exception
 	{
		try
		{
			return new ZCDeletedComponentTracking(applicationId);
		}
		catch(Exception ex)
		{
			if(ex instanceof DataAccessException)
			{
				throw (DataAccessException)ex;
			}
			else if(ex instanceof MissingMetaObjectException)
			{
				throw (MissingMetaObjectException)ex;
			}
			else if(ex instanceof RuntimeException)
			{
				throw (RuntimeException)ex;
			}
			throw new RuntimeException(ex);
		}
 	}

 	private ZCDeletedComponentTracking(Long applicationID) throws Exception
 	{
 		super(applicationID);
 	}
}
