/*
 * Wraps PublishedComponentMetaImpl behind a static factory, so each call builds a new object that
 * loads its own snapshot of one application's published rows. DataAccessException,
 * MissingMetaObjectException and runtime exceptions are rethrown unchanged. Any other exception
 * from loading is wrapped in a RuntimeException to fit the declared throws clause.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;

public class ZCPublishedComponent extends PublishedComponentMetaImpl 
{
 	public static ZCPublishedComponent getInstance(Long applicationID) throws DataAccessException,MissingMetaObjectException
 	{
		try
		{
			return new ZCPublishedComponent(applicationID);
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

 	private ZCPublishedComponent(Long applicationID) throws Exception
 	{
 		super(applicationID);
 	}
}
