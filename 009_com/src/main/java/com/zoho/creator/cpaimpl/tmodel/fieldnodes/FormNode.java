/*
 * Tree node for one form: it loads the form's metadata by id, exposes its table, alias and primary
 * key, and creates or reuses child field nodes in the inherited fieldMap. Fields can be reached by
 * component id, by name or by a Relation. Each route ends in the same pattern: look up the id,
 * create the node if it is absent, or mark a reused connection node as not newly created.
 * Composite components are kept inside an FCompositeFieldNode for their parent group, not directly
 * in the map. The parent record store is found two levels up when this form hangs under a relation
 * node.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordStore;

public class FormNode extends RecordStoreNode {

	private ZCForm form;

	/**
	 * The flag goes to the super constructor first. When it is set, the form's record-link-id
	 * system field is added as a child while the node is being built.
	 */
	public FormNode(Node parentNode, Long formId, boolean addMasterKey) throws Exception {
		super(parentNode, addMasterKey);
		form = CPAImplUtil.MMB.getForm(formId);
		if(addMasterKey) {
			addChild(form.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId());
		}
	}

	@Override
	public ZCRecordStore getZCRecordStore() {
		return form;
	}

	public Long getFormId() {
		return form.getFormId();
	}

	public String getTableName() {
		return form.getTableName();
	}

	public String getTableAlias() throws DataAccessException, MissingMetaObjectException {
		// The alias is getAlias() followed by the form's table name, so two nodes for the same
		// form get different aliases whenever their getAlias() values differ.
		return getAlias() + form.getTableName();
	}

	public String getPKColumnName() throws MetaDataException {
		return form.getPKColumnName();
	}

	/**
	 * Returns the parent only when it is a connection node that reports a form relation, such as
	 * FRelatedFieldNode; in every other case it returns null.
	 */
	public FieldNode getParentRelValuedFieldNode() {
		Node parentNode = getParentNode();
		if(parentNode instanceof ConnectionEntity && ((ConnectionEntity)parentNode).isFormRelation()) {
			return (FieldNode) parentNode;
		}
		return null;
	}

	/**
	 * Child-relationship names are resolved through the form's child-relation field and read
	 * straight from fieldMap. Other names go through the id lookup, so composite components are
	 * found inside their group.
	 */
	protected FieldNode getFieldNode(String fieldName) throws DataAccessException, MissingMetaObjectException {
		if (CPAUtil.isChildRelationShipName(fieldName)) {
			ZCFormField formField = form.getChildFormRelField(fieldName);
			Long fieldId = formField.getFormComponentId();
			return fieldMap.get(fieldId);
		}
		ZCFormField zcFormField = form.getFormField(fieldName);
		return getFieldNode(zcFormField.getFormComponentId());
	}

	/**
	 * A composite component is not stored in this map directly. It sits in the group node of the
	 * FCompositeFieldNode kept under its parent group's id, so the lookup goes through that node.
	 */
	protected FieldNode getFieldNode(Long fieldId) throws DataAccessException, MissingMetaObjectException {
		ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(fieldId);
		if(zcFormField.isCompositeComponent()) {
			Long parentFieldId = zcFormField.getParentGroupField().getFormComponentId();
			return ((FCompositeFieldNode) fieldMap.get(parentFieldId)).getGroupNode().getFieldMap().get(fieldId);
		}
		return fieldMap.get(fieldId);
	}

	/**
	 * Chooses the field id the same way addChild(Relation, ...) does, but only looks it up, so it
	 * returns null when the node has not been added.
	 */
	protected FieldNode getFieldNode(Relation relation) throws com.zoho.creator.cpa.exception.IllegalArgumentException, DataAccessException, MissingMetaObjectException {
		if(relation instanceof FormRelation) {
			FormRelation formRelation = (FormRelation)relation;
			Long fieldId = null;
			// When the relation names a child record store, the field name belongs to that child
			// form, so it is resolved against that store and not against this form.
			if(relation.getChildRecordStoreId() != null) {
				if(formRelation.getFieldId() != null) {
					fieldId = formRelation.getFieldId();
				} else {
					fieldId = CPAImplUtil.getFormField(formRelation.getChildRecordStoreId(), formRelation.getFieldName()).getFormComponentId();
				}
			} else {
				if(formRelation.getFieldId() != null) {
					fieldId = formRelation.getFieldId();
				} else if(CPAUtil.isChildRelationShipName(formRelation.getFieldName())) {
					fieldId = form.getChildFormRelField(formRelation.getFieldName()).getFormComponentId();
				} else {
					fieldId = form.getFormField(formRelation.getFieldName()).getFormComponentId();
				}
			}
			return fieldMap.get(fieldId);
		} else if(relation instanceof ModuleRelation) {
			Long fieldId = form.getFormField(relation.getFieldName()).getFormComponentId();
			return fieldMap.get(fieldId);

		}
		throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown instance of Relation");
	}

	/**
	 * For a non-composite field, returns the existing node or creates one by type, checked in
	 * order: related, link, multi-user, then plain; the first match wins. A composite component is
	 * instead added to the composite node for its parent group, and that node is created first if
	 * it is absent.
	 */
	public FieldNode addChild(Long fieldId, RefRecordStoreOption refRecordStoreOption) throws Exception {
		ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(fieldId);
		if(zcFormField.isCompositeComponent() == false) {
			FieldNode fieldNode = fieldMap.get(fieldId);
			if (fieldNode == null) {
				if(zcFormField.isRelatedField()) {
					fieldNode = new FRelatedFieldNode(this, zcFormField, refRecordStoreOption);
				} else if(zcFormField.isLinkField()) {
					fieldNode = new FLinkFieldNode(this, zcFormField, refRecordStoreOption);
				} else if(CPAImplUtil.isMultiUserField(zcFormField)) {
					fieldNode = new FMSUserFieldNode(this, zcFormField);
				} else {
					fieldNode = new FFieldNode(this, zcFormField);
				}
				fieldMap.put(fieldId, fieldNode);
			} else {
				// A reused connection node is flagged as not newly created.
				// FieldCollectionNode.addChild(ComponentField) relies on this flag to decide
				// whether to update the node's reference option.
				if (fieldNode instanceof ConnectionEntity) {
					ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
					connectionEntity.setNewlyCreated(false);
				}
			}
			return fieldNode;
		}
		ZCFormField compositeField =  zcFormField.getParentGroupField();
		Long compositeFieldId = compositeField.getFormComponentId();
		FieldNode fieldNode = fieldMap.get(compositeFieldId);
		if(fieldNode == null) {
			fieldNode = new FCompositeFieldNode(this, compositeField);
			fieldMap.put(compositeFieldId, fieldNode);
		}
		// Returns the component's own node from the composite, not the composite node.
		return ((FCompositeFieldNode)fieldNode).addCompositeComponent(zcFormField);
	}

	/**
	 * A child-relationship name creates an FChildRelatedFieldNode directly. Any other name is
	 * mapped to its component id and handled by addChild(Long, ...), which also takes care of
	 * composites.
	 */
	public FieldNode addChild(String fieldName, RefRecordStoreOption refRecordStoreOption) throws Exception {
		if (CPAUtil.isChildRelationShipName(fieldName) == true) {
			ZCFormField formField = form.getChildFormRelField(fieldName);
			Long fieldId = formField.getFormComponentId();
			FieldNode fieldNode = fieldMap.get(fieldId);
			if (fieldNode == null) {
				fieldNode = new FChildRelatedFieldNode(this, formField, refRecordStoreOption);
				fieldMap.put(fieldId, fieldNode);
			} else {
				if (fieldNode instanceof ConnectionEntity) {
					ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
					connectionEntity.setNewlyCreated(false);
				}
			}
			return fieldNode;
		}
		ZCFormField zcFormField = form.getFormField(fieldName);
		return addChild(zcFormField.getFormComponentId(), refRecordStoreOption);
	}

	/**
	 * A form relation becomes a child-related node when it names a child store or uses a
	 * child-relationship name; otherwise it becomes a related node. A module relation always
	 * becomes a link node. If the relation carries a field id, that id is used directly, and the
	 * node is child-related only when a child store is named.
	 */
	public FieldNode addChild(Relation relation, RefRecordStoreOption refRecordStoreOption) throws Exception {
		if(relation instanceof FormRelation) {
			FormRelation formRelation = (FormRelation)relation;
			Long fieldId = null;
			boolean isChildRelationship = false;
			ZCFormField formField = null;
			if(relation.getChildRecordStoreId() != null) {
				isChildRelationship = true;
				if(formRelation.getFieldId() != null) {
					fieldId = formRelation.getFieldId();
					formField = CPAImplUtil.MMB.getFormField(formRelation.getFieldId());
				} else {
					formField = CPAImplUtil.getFormField(formRelation.getChildRecordStoreId(), formRelation.getFieldName());
					fieldId = formField.getFormComponentId();
				}
			} else {
				if(formRelation.getFieldId() != null) {
					fieldId = formRelation.getFieldId();
					formField = CPAImplUtil.MMB.getFormField(formRelation.getFieldId());
				} else {
					if(CPAUtil.isChildRelationShipName(formRelation.getFieldName())) {
						isChildRelationship = true;
						formField = form.getChildFormRelField(formRelation.getFieldName());
					} else {
						formField = form.getFormField(formRelation.getFieldName());
					}
					fieldId = formField.getFormComponentId();
				}
			}
			FieldNode fieldNode = (FieldNode) getFieldMap().get(fieldId);
			if (fieldNode == null) {
				if(isChildRelationship) {
					fieldNode = new FChildRelatedFieldNode(this, formField, refRecordStoreOption);
				} else {
					fieldNode = new FRelatedFieldNode(this, formField, refRecordStoreOption);
				}
				fieldMap.put(fieldId, fieldNode);
			} else {
				if (fieldNode instanceof ConnectionEntity) {
					ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
					connectionEntity.setNewlyCreated(false);
				}
			}
			return fieldNode;
		} else if(relation instanceof ModuleRelation) {
			ZCFormField formField = form.getFormField(relation.getFieldName());
			Long fieldId = formField.getFormComponentId();
			FieldNode fieldNode = fieldMap.get(fieldId);
			if (fieldNode == null) {
				fieldNode = new FLinkFieldNode(this, formField, refRecordStoreOption);
				fieldMap.put(fieldId, fieldNode);
			} else {
				if (fieldNode instanceof ConnectionEntity) {
					ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
					connectionEntity.setNewlyCreated(false);
				}
			}
			return fieldNode;
		}
		// Any Relation that is neither a form relation nor a module relation is rejected.
		throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown instance of Relation");
	}

	public RecordStoreNode getParentRecordStoreNode() {
		Node parentNode = getParentNode();
		// The grandparent is treated as the parent record store only under these three relation
		// node types. A top-level form, or a form under any other parent, gives null.
		if(parentNode instanceof FRelatedFieldNode || parentNode instanceof FChildRelatedFieldNode || parentNode instanceof FChildLinkFieldNode) {
			return (RecordStoreNode) parentNode.getParentNode();
		}
		return null;
	}

	@Override
	public FieldNode addChildAsTableField(Long fieldId) throws DataAccessException, MissingMetaObjectException {
		FieldNode fieldNode = fieldMap.get(fieldId);
		if (fieldNode == null) {
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(fieldId);
			fieldNode = new FFieldNode(this, zcFormField);
			this.fieldMap.put( fieldId, fieldNode);
		}
		return fieldNode;
	}
	
	public String toString() {
		// Printing this node renders the tree traversal that starts from it.
		return TreeProcessor.getInstance().getTraverseTreeString(this);
	}
}
