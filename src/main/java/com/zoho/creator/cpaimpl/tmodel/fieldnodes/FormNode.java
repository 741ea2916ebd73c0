/*
 * Record store node for one form. It loads the form's metadata by id and exposes the form's table
 * name, alias and primary key column for joins. The addChild methods resolve a field id, a field
 * name, a main field and subfield pair, or a relation to a component id. They then reuse the
 * cached node in fieldMap or create one whose type depends on the kind of field. A reused
 * connection node is marked as not newly created. The getFieldNode methods follow the same
 * resolution but only look up, returning null for a field never added. Subfields of composite
 * fields live in the group node of their FCompositeFieldNode rather than directly in fieldMap.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class FormNode extends RecordStoreNode {
    private ZCForm form;

    public FormNode(Node parentNode, Long formId, boolean addMasterKey) throws Exception {
        super(parentNode, addMasterKey);
        // The form is fetched once here and reused by every lookup on this node.
        this.form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        // With the master key flag set, the record link id system field is added as a child as
        // soon as the node is built.
        if (addMasterKey) {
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

    @Override
    public String getTableName() {
        return form.getTableName();
    }

    @Override
    public String getTableAlias() throws DataAccessException, MissingMetaObjectException {
        return getAlias() + form.getTableName();
    }

    @Override
    public String getPKColumnName() throws MetaDataException {
        return form.getPKColumnName();
    }

    @Override
    public FieldNode getParentRelValuedFieldNode() {
        Node parentNode = getParentNode();
        // Only a parent that is a form-relation connection is returned; a module connection, or
        // any other kind of parent, gives null.
        if (parentNode instanceof ConnectionEntity && ((ConnectionEntity) parentNode).isFormRelation()) {
            return (FieldNode) parentNode;
        }
        return null;
    }

    @Override
    protected FieldNode getFieldNode(String fieldName) throws DataAccessException, MissingMetaObjectException {
        // Child relationship names go through the form's child relation field and a direct map
        // lookup, bypassing the id overload and its composite handling.
        if (CPAUtil.isChildRelationShipName(fieldName)) {
            ZCFormField formField = form.getChildFormRelField(fieldName);
            Long fieldId = formField.getFormComponentId();
            return fieldMap.get(fieldId);
        } else {
            ZCFormField zcFormField = form.getFormField(fieldName);
            return getFieldNode(zcFormField.getFormComponentId());
        }
    }

    @Override
    protected FieldNode getFieldNode(String mainFieldName, String subFieldName) throws DataAccessException, MissingMetaObjectException, DataValidationException {
        ZCFormField zcFormField = CPAImplUtil.getFormField(form, mainFieldName, subFieldName);
        return getFieldNode(zcFormField.getFormComponentId());
    }

    @Override
    protected FieldNode getFieldNode(Long fieldId) throws DataAccessException, MissingMetaObjectException {
        ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
        // A composite subfield is found inside its composite node's group node, so the composite
        // node must already be in fieldMap or the chained calls throw.
        if (zcFormField.isCompositeComponent()) {
            Long parentFieldId = zcFormField.getParentGroupField().getFormComponentId();
            return (FieldNode) ((FCompositeFieldNode) fieldMap.get(parentFieldId)).getGroupNode().getFieldMap().get(fieldId);
        } else {
            return fieldMap.get(fieldId);
        }
    }

    @Override
    protected FieldNode getFieldNode(Relation relation) throws DataValidationException, DataAccessException, MissingMetaObjectException {
        // Ids are resolved in this order: if a child record store id is present, the field id or
        // the field name within that child store is used; otherwise an explicit field id;
        // otherwise a child relationship name; otherwise a field name on this form.
        if (relation instanceof FormRelation) {
            Long fieldId;
            FormRelation formRelation = (FormRelation) relation;
            if (relation.getChildRecordStoreId() != null) {
                if (formRelation.getFieldId() != null) {
                    fieldId = formRelation.getFieldId();
                } else {
                    fieldId = CPAImplUtil.getFormField(formRelation.getChildRecordStoreId(), formRelation.getFieldName()).getFormComponentId();
                }
            } else if (((FormRelation) relation).getFieldId() != null) {
                fieldId = formRelation.getFieldId();
            } else if (CPAUtil.isChildRelationShipName(((FormRelation) relation).getFieldName())) {
                fieldId = form.getChildFormRelField(formRelation.getFieldName()).getFormComponentId();
            } else {
                fieldId = form.getFormField(formRelation.getFieldName()).getFormComponentId();
            }
            return fieldMap.get(fieldId);
        } else if (relation instanceof ModuleRelation) {
            // A module relation is resolved only by field name on this form.
            Long fieldId = form.getFormField(relation.getFieldName()).getFormComponentId();
            return fieldMap.get(fieldId);
        } else {
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of Relation", relation.getClass().getName() });
        }
    }

    @Override
    public FieldNode addChild(Long fieldId, RefRecordStoreOption refRecordStoreOption) throws Exception {
        // A plain field gets one node per id; a new node's type is chosen in order, so a field
        // that is both related and a link becomes an FRelatedFieldNode.
        ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
        if (!zcFormField.isCompositeComponent()) {
            FieldNode fieldNode = fieldMap.get(fieldId);
            if (fieldNode == null) {
                if (zcFormField.isRelatedField()) {
                    fieldNode = new FRelatedFieldNode(this, zcFormField, refRecordStoreOption);
                } else if (zcFormField.isLinkField()) {
                    fieldNode = new FLinkFieldNode(this, zcFormField, refRecordStoreOption);
                } else if (CPAImplUtil.isMultiUserField(zcFormField)) {
                    fieldNode = new FMSUserFieldNode(this, zcFormField);
                } else {
                    fieldNode = new FFieldNode(this, zcFormField);
                }
                fieldMap.put(fieldId, fieldNode);
            } else if (fieldNode instanceof ConnectionEntity) {
                ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
                connectionEntity.setNewlyCreated(false);
            }
            return fieldNode;
        } else {
            // A subfield is stored under a composite node keyed by its group field id, created on
            // first use, and the subfield's own node is returned rather than the composite.
            ZCFormField compositeField = zcFormField.getParentGroupField();
            Long compositeFieldId = compositeField.getFormComponentId();
            FieldNode fieldNode = fieldMap.get(compositeFieldId);
            if (fieldNode == null) {
                fieldNode = new FCompositeFieldNode(this, compositeField);
                fieldMap.put(compositeFieldId, fieldNode);
            }
            return ((FCompositeFieldNode) fieldNode).addCompositeComponent(zcFormField);
        }
    }

    @Override
    public FieldNode addChild(String fieldName, RefRecordStoreOption refRecordStoreOption) throws Exception {
        // Child relationship names always become FChildRelatedFieldNode instances, keyed by the id
        // of the child relation field.
        if (CPAUtil.isChildRelationShipName(fieldName)) {
            ZCFormField formField = form.getChildFormRelField(fieldName);
            Long fieldId = formField.getFormComponentId();
            FieldNode fieldNode = fieldMap.get(fieldId);
            if (fieldNode == null) {
                fieldNode = new FChildRelatedFieldNode(this, formField, refRecordStoreOption);
                fieldMap.put(fieldId, fieldNode);
            } else if (fieldNode instanceof ConnectionEntity) {
                ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
                connectionEntity.setNewlyCreated(false);
            }
            return fieldNode;
        } else {
            ZCFormField zcFormField = form.getFormField(fieldName);
            return addChild(zcFormField.getFormComponentId(), refRecordStoreOption);
        }
    }

    @Override
    public FieldNode addChild(String mainFieldName, String subFieldName, RefRecordStoreOption refRecordStoreOption) throws Exception {
        ZCFormField zcFormField = CPAImplUtil.getFormField(form, mainFieldName, subFieldName);
        return addChild(zcFormField.getFormComponentId(), refRecordStoreOption);
    }

    @Override
    public FieldNode addChild(Relation relation, RefRecordStoreOption refRecordStoreOption) throws Exception {
        // This uses the same id resolution as getFieldNode(Relation). A child record store id or a
        // child relationship name produces a child related node, and any other form relation
        // produces an FRelatedFieldNode.
        if (relation instanceof FormRelation) {
            Long fieldId;
            ZCFormField formField;
            boolean isChildRelationship = false;
            FormRelation formRelation = (FormRelation) relation;
            if (relation.getChildRecordStoreId() != null) {
                isChildRelationship = true;
                if (formRelation.getFieldId() != null) {
                    fieldId = formRelation.getFieldId();
                    formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formRelation.getFieldId());
                } else {
                    formField = CPAImplUtil.getFormField(formRelation.getChildRecordStoreId(), formRelation.getFieldName());
                    fieldId = formField.getFormComponentId();
                }
            } else if (((FormRelation) relation).getFieldId() != null) {
                fieldId = formRelation.getFieldId();
                formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
            } else {
                if (CPAUtil.isChildRelationShipName(formRelation.getFieldName())) {
                    isChildRelationship = true;
                    formField = form.getChildFormRelField(formRelation.getFieldName());
                } else {
                    formField = form.getFormField(formRelation.getFieldName());
                }
                fieldId = formField.getFormComponentId();
            }
            FieldNode fieldNode = getFieldMap().get(fieldId);
            if (fieldNode == null) {
                if (isChildRelationship) {
                    fieldNode = new FChildRelatedFieldNode(this, formField, refRecordStoreOption);
                } else {
                    fieldNode = new FRelatedFieldNode(this, formField, refRecordStoreOption);
                }
                fieldMap.put(fieldId, fieldNode);
            } else if (fieldNode instanceof ConnectionEntity) {
                ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
                connectionEntity.setNewlyCreated(false);
            }
            return fieldNode;
        } else if (relation instanceof ModuleRelation) {
            // A module relation is always backed by an FLinkFieldNode for the named field.
            ZCFormField formField = form.getFormField(relation.getFieldName());
            Long fieldId = formField.getFormComponentId();
            FieldNode fieldNode = fieldMap.get(fieldId);
            if (fieldNode == null) {
                fieldNode = new FLinkFieldNode(this, formField, refRecordStoreOption);
                fieldMap.put(fieldId, fieldNode);
            } else if (fieldNode instanceof ConnectionEntity) {
                ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
                connectionEntity.setNewlyCreated(false);
            }
            return fieldNode;
        } else {
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of Relation", relation.getClass().getName() });
        }
    }

    @Override
    public RecordStoreNode getParentRecordStoreNode() {
        Node parentNode = getParentNode();
        // Behind a related, child related or child link connection, the parent record store is the
        // connection's own parent; under any other parent the result is null.
        if (parentNode instanceof FRelatedFieldNode || parentNode instanceof FChildRelatedFieldNode || parentNode instanceof FChildLinkFieldNode) {
            return (RecordStoreNode) parentNode.getParentNode();
        }
        return null;
    }

    @Override
    public FieldNode addChildAsTableField(Long fieldId) throws DataAccessException, MissingMetaObjectException {
        FieldNode fieldNode = fieldMap.get(fieldId);
        if (fieldNode == null) {
            ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
            fieldNode = new FFieldNode(this, zcFormField);
            fieldMap.put(fieldId, fieldNode);
        }
        return fieldNode;
    }

    @Override
    public String toString() {
        // The text is the traversal of the tree from this node, as built by TreeProcessor.
        return TreeProcessor.getInstance().getTraverseTreeString(this);
    }

}
