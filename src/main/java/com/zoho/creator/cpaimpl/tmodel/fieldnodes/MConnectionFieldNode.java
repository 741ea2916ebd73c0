/*
 * Base class for module field nodes that reach another table. It holds the target record store
 * node, the precomputed joins and the record-store option, and tracks whether the node is newly
 * created. Subclass constructors fill the joins. getJoins and getNumberOfJoins drop the last join
 * when the stored option asks for it. update merges a later option into the node and adds default
 * fields to the target store only on a first or switching request.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.ds.query.Join;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.List;

public abstract class MConnectionFieldNode extends MFieldNode implements ConnectionEntity
{
	protected RecordStoreNode recordStoreNode;
	protected Join[] joins;
	protected RefRecordStoreOption refRecordStoreOption;
	/**
	 * Starts true and stays true until setNewlyCreated(false) is called, because update does not
	 * clear it.
	 */
	private boolean isNewlyCreated = true;

	protected MConnectionFieldNode(Node parentNode, ZCModuleField moduleField)
	{
		super(parentNode, moduleField);
	}

	@Override
	public String getCurrentNodePath()
	{
		// A child relation gets a "c#" prefix, so a child relation and a forward relation with the
		// same field id give different paths.
		return isChildRelation() ? "c#" + super.getCurrentNodePath() : super.getCurrentNodePath();
	}

	@Override
	public abstract boolean isFormRelation();

	@Override
	public abstract boolean isModuleRelation();

	@Override
	public abstract boolean isOneToOneRelationShip();

	@Override
	public abstract boolean isOneToManyRelationShip();

	@Override
	public abstract String getRelTableName();

	@Override
	public abstract String getRelTableBasePKColumnName() throws Exception;

	@Override
	public abstract String getRelTableRefPKColumnName() throws Exception;

	@Override
	public String getRelTableAlias() throws DataAccessException, MissingMetaObjectException
	{
		return getAlias() + getRelTableName();
	}
	
	@Override
	public RecordStoreNode getRecordStoreNode()
	{
		return recordStoreNode;
	}

	@Override
	public boolean isNewlyCreated()
	{
		return isNewlyCreated;
	}

	@Override
	public void setNewlyCreated(boolean newlyCreated)
	{
		isNewlyCreated = newlyCreated;
	}

	@Override
	public RefRecordStoreOption getRefRecordStoreOption()
	{
		return refRecordStoreOption;
	}

	@Override
	public void setRefRecordStoreOption(RefRecordStoreOption refRecordStoreOption) throws com.zoho.creator.cpa.exception.DataValidationException
	{
		this.refRecordStoreOption=refRecordStoreOption;
	}

	@Override
	public void update(RefRecordStoreOption refRecordStoreOption) throws Exception
	{
		// On a newly created node the incoming option is taken as is, and its default fields are
		// added first if it asks for them.
		if(isNewlyCreated) 
		{
			if(refRecordStoreOption.toAddDefaultFields()) 
			{
				addDefaultFields(refRecordStoreOption.getDefaultFields());
			}
			this.refRecordStoreOption=refRecordStoreOption;
		}
		else if(refRecordStoreOption.toRemoveLastJoin())
		{
			return;
		}
		else if(refRecordStoreOption.toAddDefaultFields() && !this.refRecordStoreOption.toAddDefaultFields())
		{
			addDefaultFields(refRecordStoreOption.getDefaultFields());
			this.refRecordStoreOption=refRecordStoreOption;
		}
		else 
		{
			this.refRecordStoreOption=refRecordStoreOption;
		}
	}


	@Override
	public void addDefaultFields(List<ComponentField> defaultFields) throws Exception
	{
		for (ComponentField defaultField : defaultFields)
		{
			recordStoreNode.addChild(defaultField);
		}
	}

	@Override
	public Join[] getJoins()
	{
		// Reads the stored option, so it must already be set. Example: a relation-table path
		// [parent→rel, rel→child] becomes [parent→rel], and a single direct join becomes an empty
		// array.
		if(refRecordStoreOption.toRemoveLastJoin())
		{
			return joins.length==1?new Join[0]:new Join[]{joins[0]};
		}
		return joins;
	}

	@Override
	public int getNumberOfJoins()
	{
		// Agrees with the length from getJoins: two joins give 1, and one join gives 0.
		return refRecordStoreOption.toRemoveLastJoin()?joins.length-1:joins.length;
	}
}
