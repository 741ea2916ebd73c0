/*
 * A set of module field names with an optional relationship path. ComponentFieldSet rejects an
 * empty name array. The text form comes from the provider's builder.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

public class ModuleFieldSet extends ComponentFieldSet
{
	public ModuleFieldSet(RelationshipPath relPath, String...fieldNames) throws DataValidationException
	{
		super(relPath, fieldNames);
	}
	
	public ModuleFieldSet(String...fieldNames) throws DataValidationException
	{
		// A call with no names passes an empty array, which the superclass rejects.
		super(null, fieldNames);
	}

	@Override
	public String toString()
	{
		try
		{
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringModuleFieldSet(this);
		}
		catch (Exception e)
		{
			throw new CPARuntimeException(e);
		}
	}
}
