/*
 * A component field that names a module field by name, with an optional relationship path. It adds
 * only a text form, which comes from the provider's builder.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

public class ModuleField extends ComponentField
{
	public ModuleField(RelationshipPath relPath, String fieldName)
	{
		super(relPath, fieldName);
	}
	
	public ModuleField(String fieldName)
	{
		// The one-argument form leaves the relationship path null.
		super(null, fieldName);
	}
	
	@Override
	public String toString()
	{
		try
		{
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringModuleField(this);
		}
		catch (Exception e)
		{
			throw new CPARuntimeException(e);
		}
	}
}
