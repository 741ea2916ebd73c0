package com.zoho.creator.entitymodel;

/**
 * Thrown when entities cannot be built from the database: the query, the table metadata or the
 * SQL execution failed. The original failure is kept as the cause.
 */
public class EntityConstructionException extends Exception
{
	private static final long serialVersionUID = 1L;

	public EntityConstructionException(String message)
	{
		super(message);
	}

	public EntityConstructionException(Throwable cause)
	{
		super(cause);
	}

	public EntityConstructionException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
