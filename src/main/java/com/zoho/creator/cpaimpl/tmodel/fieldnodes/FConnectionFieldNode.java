/*
 * Provides the shared state and behaviour for field nodes that connect to another record store.
 * Subclass constructors fill recordStoreNode and joins; this class then trims the joins according
 * to the reference option. update applies later option changes to the target node. Nodes start as
 * newly created, which lets the first update add default fields unconditionally.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.ds.query.Join;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;

public abstract class FConnectionFieldNode extends FFieldNode implements ConnectionEntity {
	
	protected RecordStoreNode recordStoreNode;
	protected Join[] joins;
	protected RefRecordStoreOption refRecordStoreOption;
	private boolean isNewlyCreated=true;

	protected FConnectionFieldNode(Node parentNode, ZCFormField formField) {
			super(parentNode, formField);
	}

	@Override
	public String getCurrentNodePath() {		
		// Child relations get a "c#" prefix so that their node paths differ from those of plain
		// fields with the same component id.
		return isChildRelation() ? "c#"+super.getCurrentNodePath() : super.getCurrentNodePath();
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
			// For example, a node alias "5_" and a mapping table "REL" give the alias "5_REL".
			return this.getAlias() + this.getRelTableName();
	}

	@Override
	public RecordStoreNode getRecordStoreNode() {
		return this.recordStoreNode;
	}

	@Override
	public boolean isNewlyCreated() {
		return isNewlyCreated;
	}

	@Override
	public void setNewlyCreated(boolean newlyCreated) {
		isNewlyCreated=newlyCreated;
	}

	@Override
	public RefRecordStoreOption getRefRecordStoreOption() {
		return this.refRecordStoreOption;
	}

	@Override
	public void setRefRecordStoreOption(RefRecordStoreOption refRecordStoreOption) throws DataValidationException {
		this.refRecordStoreOption = refRecordStoreOption;
	}

	@Override
	public void update(RefRecordStoreOption refRecordStoreOption) throws Exception {
		// On a new node, the requested default fields are added and the option is taken as given.
		if(isNewlyCreated) {
			if(refRecordStoreOption.toAddDefaultFields()) {
				addDefaultFields(refRecordStoreOption.getDefaultFields());
			}
			setRefRecordStoreOption(refRecordStoreOption);
		}
		else {
			// On an existing node, an option that removes the last join is ignored entirely;
			// defaults are added only if the current option had not already requested them, which
			// prevents adding them twice.
			if(!refRecordStoreOption.toRemoveLastJoin()) {
				if (refRecordStoreOption.toAddDefaultFields() && !this.refRecordStoreOption.toAddDefaultFields()) {
					addDefaultFields(refRecordStoreOption.getDefaultFields());
				}
				setRefRecordStoreOption(refRecordStoreOption);
			}
		}
	}

	@Override
	public void addDefaultFields(List<ComponentField> defaultFields) throws Exception {
		for (ComponentField defaultField : defaultFields) {
			recordStoreNode.addChild(defaultField);
		}
	}

	@Override
	public Join[] getJoins() {
			// With the usual two joins this returns only the first, the one into the mapping
			// table, and getNumberOfJoins then reports 1.
			if(this.refRecordStoreOption.toRemoveLastJoin())
				return new Join[]{this.joins[0]};

			return this.joins; 
	}

	@Override
	public int getNumberOfJoins() {
		return this.refRecordStoreOption.toRemoveLastJoin() ?  this.joins.length - 1 : this.joins.length;
	}
}
