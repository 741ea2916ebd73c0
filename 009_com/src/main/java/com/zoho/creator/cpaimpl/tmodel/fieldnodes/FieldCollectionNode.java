/*
 * Base for tree nodes that hold field nodes keyed by field id. It places component fields under
 * the right record store, even when they are reached through a chain of relations. Each relation
 * in a path is added as a connection node, and the walk continues from the record store that node
 * points at, so the final field lands under the last store in the chain. The field-set variant
 * gives the connection nodes it reaches a fresh reference option, whose default fields come from
 * the QueryJoinAssist's value and display fields for that connection. Subclasses supply the table
 * name, alias, primary-key column and the id-based addChild.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.module.ZCModule;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public abstract class FieldCollectionNode extends Node {

	/**
	 * Keyed by field id. FormNode's addChild methods look an id up here first and reuse the node
	 * found, so each id has one node per collection.
	 */
	protected Map<Long, FieldNode> fieldMap = new HashMap<Long, FieldNode>();
	
	protected FieldCollectionNode(Node parentNode) {
		super(parentNode);
	}

	/**
	 * A collection node adds nothing of its own to path and alias strings, so only field nodes
	 * contribute segments.
	 */
	@Override
	protected String getCurrentNodePath() {
		return "";
	}
	
	@Override
	protected String getCurrentNodeAlias() {
		return "";
	}
	
	public abstract String getTableName() throws Exception;
	public abstract String getTableAlias() throws Exception;
	public abstract String getPKColumnName() throws Exception;
	public abstract FieldNode addChild(Long fieldId, RefRecordStoreOption refRecordStoreOption) throws Exception;
	
	/**
	 * Adds a whole field set. If the set has a relationship path, the method walks it and then
	 * refreshes the last connection node with default fields for its record store. It then adds
	 * the fields under the store it reached: by component id when the set is a FormFieldSet that
	 * has ids, otherwise by name. Each added field that is a connection node, other than a
	 * multi-user field, gets the same default-field refresh.
	 */
	public void addChild(ComponentFieldSet componentFieldSet, QueryJoinAssist queryJoinAssist) throws Exception {
		RelationshipPath relPath = componentFieldSet.getRelationshipPath();
		// This cast assumes the concrete subclass is also a RecordStoreNode; any other subclass
		// makes it throw ClassCastException.
		RecordStoreNode recordStoreNode = (RecordStoreNode) this;
		TreeProcessor treeProcessor = TreeProcessor.getInstance();
		if(relPath != null) {
			ConnectionEntity connectionEntity = null;
			Relation[] relations = relPath.getRelations();
			// After this loop, connectionEntity is the node for the last relation and
			// recordStoreNode is the store it references. All later fields are added there.
			for(Relation relation : relations) {
				FieldNode fieldNode = recordStoreNode.addChild(relation, new RefRecordStoreOption());
				connectionEntity = (ConnectionEntity) fieldNode;
				recordStoreNode = connectionEntity.getRecordStoreNode();
			}
			RefRecordStoreOption refRecordStoreOption = new RefRecordStoreOption(false, true);
			ZCRecordStore zcRecordStore =((FieldNode)connectionEntity).getZCRecordStore();
			// A store that is a form is wrapped as a FormRecordStore. Any other store is cast to a
			// module, so a store that is neither makes the cast fail.
			RecordStore baseRecordStore = (zcRecordStore instanceof ZCForm) ? new FormRecordStore(((ZCForm)zcRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId());
			List<ComponentField> valueAndDisplayFields = queryJoinAssist.getValueAndDisplayFields(baseRecordStore, treeProcessor.getRelationForJoinField(connectionEntity));
			refRecordStoreOption.setDefaultFields(valueAndDisplayFields);
			connectionEntity.update(refRecordStoreOption);
		}
		if(componentFieldSet instanceof FormFieldSet && ((FormFieldSet)componentFieldSet).getFormCompIds() != null) {
			for(Long fieldId : ((FormFieldSet)componentFieldSet).getFormCompIds()) {
				FieldNode fieldNode = recordStoreNode.addChild(fieldId, new RefRecordStoreOption(false, true));
				// Multi-user field nodes are connection nodes, but they are left out of the
				// default-field refresh.
				if(fieldNode instanceof ConnectionEntity && !(fieldNode instanceof FMSUserFieldNode)) {
					ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
					RefRecordStoreOption refRecordStoreOption = new RefRecordStoreOption(false, true);
					ZCRecordStore zcRecordStore = ((FieldNode)connectionEntity).getZCRecordStore();
					RecordStore baseRecordStore = (zcRecordStore instanceof ZCForm) ? new FormRecordStore(((ZCForm)zcRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId());
					List<ComponentField> valueAndDisplayFields = queryJoinAssist.getValueAndDisplayFields(baseRecordStore, treeProcessor.getRelationForJoinField(connectionEntity));
					refRecordStoreOption.setDefaultFields(valueAndDisplayFields);
					connectionEntity.update(refRecordStoreOption);
				}
			}
		} else {
			for(String fieldName : componentFieldSet.getFieldNames()) {
				FieldNode fieldNode = recordStoreNode.addChild(fieldName, new RefRecordStoreOption(false, true));
				if(fieldNode instanceof ConnectionEntity && !(fieldNode instanceof FMSUserFieldNode)) {
					ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
					RefRecordStoreOption refRecordStoreOption = new RefRecordStoreOption(false, true);
					ZCRecordStore zcRecordStore = ((FieldNode)connectionEntity).getZCRecordStore();
					RecordStore baseRecordStore = (zcRecordStore instanceof ZCForm) ? new FormRecordStore(((ZCForm)zcRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId());
					List<ComponentField> valueAndDisplayFields = queryJoinAssist.getValueAndDisplayFields(baseRecordStore, treeProcessor.getRelationForJoinField(connectionEntity));
					refRecordStoreOption.setDefaultFields(valueAndDisplayFields);
					connectionEntity.update(refRecordStoreOption);
				}
			}
		}
	}
	
	/**
	 * Adds one component field and returns its node. Each relation on the path is added with a
	 * fresh option. If that connection node already existed (FormNode marks reused connections as
	 * not newly created), it is updated with the fresh option. The walk then continues from the
	 * store that node references.
	 */
	public FieldNode addChild(ComponentField compField) throws Exception {
		RelationshipPath relPath = compField.getRelationshipPath();
		RecordStoreNode recordStoreNode = (RecordStoreNode) this;
		
		if(relPath != null) {
			Relation[] relations = relPath.getRelations();
			
			for(Relation relation : relations) {
				RefRecordStoreOption refRecStoreOption = new RefRecordStoreOption();
				FieldNode fieldNode = recordStoreNode.addChild(relation, refRecStoreOption);
				ConnectionEntity connEntity = (ConnectionEntity) fieldNode;
				if(connEntity.isNewlyCreated() == false) {
					connEntity.update(refRecStoreOption);
				}
				recordStoreNode = connEntity.getRecordStoreNode();
			}
		}
		
		// A FormField that carries a component id is added by id. Otherwise the field is resolved
		// by name under the store that was reached.
		if(compField instanceof FormField && ((FormField)compField).getFormCompId() != null ) {
			return recordStoreNode.addChild(((FormField)compField).getFormCompId(), new RefRecordStoreOption());
		}
		return recordStoreNode.addChild(compField.getFieldName(), new RefRecordStoreOption());
	}
	
	/**
	 * Returns the node's own map, so changes a caller makes to it change this node's children.
	 */
	public Map<Long, FieldNode> getFieldMap() {
		return fieldMap;
	}
	
	/**
	 * values() is a view backed by fieldMap and reflects later additions.
	 */
	public Collection<FieldNode> getFieldNodes() {
		return fieldMap.values();
	}
	
	public abstract RecordStoreNode getParentRecordStoreNode();
	
	/**
	 * Splits the node path on underscores, so a path "12_34" gives {"12", "34"}. A blank path
	 * gives an empty array rather than an array holding one empty string.
	 */
	public String[] getPathFormCompIds() throws DataAccessException, MissingMetaObjectException {
		String path = getPath();
		if(StringUtils.isNotBlank(path)) {
			return path.split("_");
		}
		return new String[0];
	}
}
