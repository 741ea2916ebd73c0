/*
 * A relation that reaches a module through a named field, optionally with a child module id. It
 * adds only a text form, built by the provider's builder.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

public class ModuleRelation extends Relation
{
	public ModuleRelation(String fieldName)
	{
		// The one-argument form leaves the child module id null.
		super(null, fieldName);
	}
	
	public ModuleRelation(Long childModuleId, String fieldName)
	{
		super(childModuleId, fieldName);
	}

	@Override
	public String toString()
	{
		try
		{
			return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringModuleRelation(this);
		}
		catch (Exception e)
		{
			throw new CPARuntimeException(e);
		}
	}
}
