/*
 * Represents a module record store as a node in a query tree. It resolves field ids, names and
 * relations against the module's metadata and keeps one child field node per field id in the
 * inherited fieldMap. The addChild variants look a field up and create the matching node type only
 * when fieldMap has none for that id; otherwise they return the existing node, marking a
 * connection node as no longer newly created. The getFieldNode variants do the same lookups but
 * only read fieldMap and never create nodes. Parent lookups rely on a parent ConnectionEntity
 * whose own parent is the enclosing record store node.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

public class ModuleNode extends RecordStoreNode {
	/**
	 * Loaded once in the constructor from the module id; every table, key-column and field lookup
	 * below reads this metadata.
	 */
	private ZCModule module;

	public ModuleNode(Node parentNode, Long moduleId, boolean addMasterKey) throws Exception {
		super(parentNode, addMasterKey);
		module = ZCModulesParser.getModuleMeta(moduleId);
		// With addMasterKey set, every field of the module's master key is added as a child up
		// front, so those columns are in the tree before any caller asks for fields.
		if (addMasterKey) {
			for (ZCModuleField moduleField : module.getMasterKey().getFieldsMeta()) {
				addChild(moduleField.getFieldId());
			}
		}
	}

	@Override
	public ZCRecordStore getZCRecordStore() {
		return module;
	}
	
	public Long getModuleId() {
		return module.getModuleId();
	}

	@Override
	public String getTableName() {
		return module.getTableName();
	}

	@Override
	public String getTableAlias() throws DataAccessException, MissingMetaObjectException {
		// Built as this node's alias prefix, then the module table name, then "_a"; for a prefix X
		// and table T this gives "XT_a".
		return getAlias() + module.getTableName() + "_a";
	}

	@Override
	public String getPKColumnName() {
		return module.getTablePkColName();
	}

	@Override
	public FieldNode getParentRelValuedFieldNode() {
		// Only a parent connection node for a module relation counts; a parent reached through a
		// form relation, or no connection parent at all, gives null.
		Node parentNode = getParentNode();
		if (parentNode instanceof ConnectionEntity && ((ConnectionEntity) parentNode).isModuleRelation()) {
			return (FieldNode) parentNode;
		}
		return null;
	}

	@Override
	protected FieldNode getFieldNode(Long fieldId) {
		// The given id is normalised through the module field metadata, and the id it reports is
		// used as the key, matching how addChild(Long, ...) stores nodes.
		ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(fieldId);
		Long moduleFieldId = moduleField.getFieldId();
		return fieldMap.get(moduleFieldId);
	}

	@Override
	protected FieldNode getFieldNode(String fieldName) {
		// Names recognised as child-relationship names resolve through the module's child relation
		// fields, not its own fields, mirroring addChild(String, ...).
		if (CPAUtil.isChildRelationShipName(fieldName)) {
			Long fieldId = module.getChildModuleRelField(fieldName).getFieldId();
			return fieldMap.get(fieldId);
		}
		ZCModuleField zcModuleField = module.getModuleField(fieldName);
		return getFieldNode(zcModuleField.getFieldId());
	}

	@Override
	protected FieldNode getFieldNode(Relation relation)
			throws DataAccessException, MissingMetaObjectException, DataValidationException {
		// Form relations are keyed by form component id. Module relations are keyed by module
		// field id, looked up in the child record store when one is given, else in this module.
		// Any other Relation subtype raises DataValidationException.
		if (relation instanceof FormRelation) {
			FormRelation formRelation = (FormRelation) relation;
			ZCFormField formField = formRelation.getFieldId() != null ? 
					(ZCFormField) CPAImplUtil.MMB.getFormField(formRelation.getFieldId()) : 
						CPAImplUtil.getFormField(relation.getChildRecordStoreId(),relation.getFieldName());
			Long fieldId = formField.getFormComponentId();
			return fieldMap.get(fieldId);
		} else if (relation instanceof ModuleRelation) {
			ZCModuleField zcModuleField;
			if (relation.isChildRelationship()) {
				if(relation.getChildRecordStoreId() != null) {
					zcModuleField =  CPAImplUtil.getModuleField(relation.getChildRecordStoreId(),relation.getFieldName());
				}else {
					zcModuleField = module.getChildModuleRelField(relation.getFieldName());
				}
			} else {
				zcModuleField = module.getModuleField(relation.getFieldName());
			}
			Long fieldId = zcModuleField.getFieldId();
			return fieldMap.get(fieldId);
		}
		throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Relation", relation.getClass().getName() });
	}

	@Override
	public FieldNode addChild(Long fieldId, RefRecordStoreOption refRecordStoreOption) throws Exception {
		ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(fieldId);
		Long moduleFieldId = moduleField.getFieldId();
		FieldNode fieldNode = fieldMap.get(moduleFieldId);
		if (fieldNode == null) {
			// Relation fields are tested before list fields, so a field reporting both gets an
			// MRelationFieldNode.
			if (moduleField.getFieldType().isRelationField()) {
				fieldNode = new MRelationFieldNode(this, moduleField, refRecordStoreOption);
			} else if (moduleField.getFieldType().isList()){
				fieldNode = new MListFieldNode(this, moduleField);
			}
			else {
				fieldNode = new MFieldNode(this,moduleField);
			}
			fieldMap.put(moduleFieldId, fieldNode);
		} else if (fieldNode instanceof ConnectionEntity) {
			ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
			connectionEntity.setNewlyCreated(false);
		}
		return fieldNode;
	}

	@Override
	public FieldNode addChild(String fieldName, RefRecordStoreOption refRecordStoreOption) throws Exception {
		// A child-relationship name always yields an MChildRelationFieldNode; other names fall
		// through to the id-based overload, which picks the node type from the field type.
		if (CPAUtil.isChildRelationShipName(fieldName)) {
			ZCModuleField moduleField = module.getChildModuleRelField(fieldName);
			Long fieldId = moduleField.getFieldId();
			FieldNode fieldNode = fieldMap.get(fieldId);
			if (fieldNode == null) {
				fieldNode = new MChildRelationFieldNode(this, moduleField, refRecordStoreOption);
				fieldMap.put(fieldId, fieldNode);
			} else if (fieldNode instanceof ConnectionEntity) {
				ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
				connectionEntity.setNewlyCreated(false);
			}
			return fieldNode;
		}
		ZCModuleField zcModuleField = module.getModuleField(fieldName);
		return addChild(zcModuleField.getFieldId(),refRecordStoreOption);
	}

	@Override
	public FieldNode addChild(Relation relation, RefRecordStoreOption refRecordStoreOption) throws Exception {
		// Form relations always produce an FChildLinkFieldNode. Module relations produce a child
		// relation node when the relation is a child relationship, else an MRelationFieldNode,
		// whatever the field type.
		if (relation instanceof FormRelation) {
			FormRelation formRelation = (FormRelation) relation;
			ZCFormField formField = formRelation.getFieldId() != null ?
					(ZCFormField) CPAImplUtil.MMB.getFormField(formRelation.getFieldId()) : 
					CPAImplUtil.getFormField(relation.getChildRecordStoreId(),relation.getFieldName());
			Long fieldId = formField.getFormComponentId();
			FieldNode fieldNode = fieldMap.get(fieldId);
			if (fieldNode == null) {
				fieldNode = new FChildLinkFieldNode(this, formField, refRecordStoreOption);
				fieldMap.put(fieldId, fieldNode);
			} else if (fieldNode instanceof ConnectionEntity) {
				ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
				connectionEntity.setNewlyCreated(false);
			}
			return fieldNode;
		} else if (relation instanceof ModuleRelation) {
			boolean isChildRelationShip = false;
			ZCModuleField zcModuleField;
			if (relation.isChildRelationship()) {
				isChildRelationShip = true;
				if(relation.getChildRecordStoreId() != null) {
					zcModuleField =  CPAImplUtil.getModuleField(relation.getChildRecordStoreId(),relation.getFieldName());
				}else {
					zcModuleField = module.getChildModuleRelField(relation.getFieldName());
				}
			} else {
				zcModuleField = module.getModuleField(relation.getFieldName());
			}

			Long fieldId = zcModuleField.getFieldId();
			FieldNode fieldNode = fieldMap.get(fieldId);
			if (fieldNode == null) {
				fieldNode = isChildRelationShip ? new MChildRelationFieldNode(this, zcModuleField, refRecordStoreOption)
						: new MRelationFieldNode(this, zcModuleField,refRecordStoreOption);
				fieldMap.put(fieldId, fieldNode);
			} else if (fieldNode instanceof ConnectionEntity) {
				ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
				connectionEntity.setNewlyCreated(false);
			}
			return fieldNode;
		}
		throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Relation", relation.getClass().getName() });
	}

	@Override
	public FieldNode addChildAsTableField(Long fieldId) {
		// Unlike addChild, the id is used as the key as given, without normalising through
		// metadata. A new node is always a plain MFieldNode.
		FieldNode fieldNode = fieldMap.get(fieldId);
		if (fieldNode == null) {
			ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(fieldId);
			fieldNode = new MFieldNode(this, moduleField);
			fieldMap.put(fieldId, fieldNode);
		}
		return fieldNode;
	}

	@Override
	public RecordStoreNode getParentRecordStoreNode() {
		Node parentNode = getParentNode();
		// Under a connection node, the record store parent is the connection's own parent, cast to
		// RecordStoreNode; any other parent gives null.
		if (parentNode instanceof ConnectionEntity) {
			return (RecordStoreNode) parentNode.getParentNode();
		}
		return null;
	}


	@Override
	public String toString() {
		// Printing renders the node through TreeProcessor's traversal string.
		return TreeProcessor.getInstance().getTraverseTreeString(this);
	}

}
