/*
 * Base for module field nodes that lead from one record store into another. A subclass constructor
 * fills recordStoreNode with the target store's subtree and joins with the query joins that reach
 * it, while refRecordStoreOption decides how many of those joins are exposed. When the owning
 * store hands out an existing node again it calls setNewlyCreated(false), and update() then merges
 * a new option into the stored one instead of simply replacing it.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.ds.query.Join;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.List;

public abstract class MConnectionFieldNode extends MFieldNode implements ConnectionEntity {
	
	protected RecordStoreNode recordStoreNode;
	protected Join[] joins;
	protected RefRecordStoreOption refRecordStoreOption; 
	
	/**
	 * Starts true and becomes false once the parent store returns this node for a repeated
	 * request, which switches update() to its merging branch.
	 */
	private boolean isNewlyCreated = true;

	protected MConnectionFieldNode(Node parentNode, ZCModuleField moduleField) {
		super(parentNode, moduleField);
	}

	/**
	 * Child relation nodes get a "c#" prefix on the inherited path, so a child relation and an
	 * ordinary field reached the same way produce different paths.
	 */
	@Override
	public String getCurrentNodePath() {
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
	public String getRelTableAlias() throws DataAccessException, MissingMetaObjectException {
		return getAlias() + getRelTableName();
	}

	@Override
	public RecordStoreNode getRecordStoreNode() {
		return recordStoreNode;
	}
	
	@Override
	public boolean isNewlyCreated() {
		return isNewlyCreated;
	}
	
	@Override
	public void setNewlyCreated(boolean newlyCreated) {
		this.isNewlyCreated = newlyCreated;
	}

	@Override
	public RefRecordStoreOption getRefRecordStoreOption() {
		return refRecordStoreOption;
	}
	
	@Override
	public void setRefRecordStoreOption(RefRecordStoreOption refRecordStoreOption) throws DataValidationException {
		this.refRecordStoreOption = refRecordStoreOption;
	}
	
	/**
	 * On a fresh node, default fields are added whenever the option asks for them. On a reused
	 * node they are added only if the stored option did not already add them. A new option that
	 * drops the last join is ignored entirely, so the earlier option and its joins stay in force.
	 */
	@Override
	public void update(RefRecordStoreOption refRecordStoreOption) throws Exception {
		if(isNewlyCreated) {
			if(refRecordStoreOption.toAddDefaultFields()) {
				addDefaultFields(refRecordStoreOption.getDefaultFields());	
			}
			this.refRecordStoreOption = refRecordStoreOption;
		}
		else if(!refRecordStoreOption.toRemoveLastJoin()) {
			if(refRecordStoreOption.toAddDefaultFields() && !this.refRecordStoreOption.toAddDefaultFields()) {
				addDefaultFields(refRecordStoreOption.getDefaultFields());	
			}
			this.refRecordStoreOption = refRecordStoreOption;
		}
	}
	
	/**
	 * Relies on recordStoreNode having been set by the subclass constructor; each field becomes a
	 * child of the target store, not of this node.
	 */
	@Override
	public  void addDefaultFields(List<ComponentField> defaultFields) throws Exception {
		for(ComponentField defaultField : defaultFields) {
			recordStoreNode.addChild(defaultField);
		}
	}
	
	/**
	 * When the last join is dropped, a single join yields an empty array and a two-join path keeps
	 * only joins[0]. For example, parent to relation table to child becomes parent to relation
	 * table.
	 */
	@Override
	public Join[] getJoins() {
		if(refRecordStoreOption.toRemoveLastJoin()){
			return joins.length == 1 ? new Join[0] : new Join[] {joins[0]};
		}
		return joins;
	}
	
	@Override
	public int getNumberOfJoins() {
		return refRecordStoreOption.toRemoveLastJoin() ? joins.length - 1 : joins.length;
	}
	
}
