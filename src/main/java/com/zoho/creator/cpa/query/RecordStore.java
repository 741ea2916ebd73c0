package com.zoho.creator.cpa.query;

import java.util.Objects;

/**
 * A store of records addressed by its id: a form (FormRecordStore) or a module (ModuleRecordStore).
 * The subclass tells what the id names; two stores are the same when kind and id match.
 */
public abstract class RecordStore
{
	private final Long id;

	protected RecordStore(Long id)
	{
		this.id = id;
	}

	public Long getId()
	{
		return id;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(this == obj) {
			return true;
		}
		if(obj == null || obj.getClass() != getClass()) {
			return false;
		}
		return Objects.equals(id, ((RecordStore) obj).id);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(getClass().getName(), id);
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + id + "]";
	}
}
