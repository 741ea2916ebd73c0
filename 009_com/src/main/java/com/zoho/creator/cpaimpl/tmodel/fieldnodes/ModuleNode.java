/*
 * Models one module as a record-store node in a field tree. Its fieldMap holds one FieldNode per
 * field id. The constructor loads the module metadata through ZCModulesParser and, when asked,
 * adds the master key fields as children first. The addChild overloads resolve a field id, field
 * name or Relation to a field id. They create the right node class only when none is mapped yet;
 * otherwise they mark an existing connection node as not newly created. The getFieldNode overloads
 * use the same resolution but only look up, never create.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

public class ModuleNode extends RecordStoreNode {
	
    /**
     * Loaded once in the constructor; every table, column, field and relation lookup below reads
     * from this metadata.
     */
    private ZCModule module;

    /**
     * super runs first so the addMasterKey flag is stored, and module must be loaded before the
     * loop reads its master key. Each key field goes through addChild(Long), so it gets the
     * default option without last-join removal but with default fields.
     */
    public ModuleNode(Node parentNode, Long moduleId, boolean addMasterKey) throws Exception {
        super(parentNode, addMasterKey);
        module = ZCModulesParser.getModuleMeta(moduleId);
        if(addMasterKey) {
            for(ZCModuleField moduleField : module.getMasterKey().getFieldsMeta()) {
                addChild(moduleField.getFieldId());
            }
        }
    }

    public ZCRecordStore getZCRecordStore() {
        return module;
    }

    public Long getModuleId() {
        return module.getModuleId();
    }

    public String getTableName() {
        return module.getTableName();
    }

    public String getTableAlias() throws DataAccessException, MissingMetaObjectException {
        // Joins the inherited alias, the table name and "_a". For a root module with no parent,
        // getAlias gives "", so a table named T1 gets the alias T1_a.
        return getAlias() + module.getTableName() + "_a";
    }

    public String getPKColumnName() {
        return module.getTablePkColName();
    }

    /**
     * Returns the parent only when it is a ConnectionEntity that reports a module relation, and
     * casts it to FieldNode. A root node or any other kind of parent yields null.
     */
    public FieldNode getParentRelValuedFieldNode()  {
        Node parentNode = getParentNode();
        if(parentNode instanceof ConnectionEntity && ((ConnectionEntity) parentNode).isModuleRelation()) {
            return (FieldNode) parentNode;
        }
        return null;
    }

    /**
     * Resolves the id through module field metadata, then looks up the id that the metadata
     * reports. A field that was never added returns null; nothing is created here.
     */
    protected FieldNode getFieldNode(Long fieldId) {
        ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(fieldId);
        Long moduleFieldId = moduleField.getFieldId();
        return fieldMap.get(moduleFieldId);
    }

    /**
     * Child relationship names are resolved among this module's child relation fields and looked
     * up directly. Any other name is mapped to its module field and then goes through the id
     * overload.
     */
    protected FieldNode getFieldNode(String fieldName) {
        if (CPAUtil.isChildRelationShipName(fieldName)) {
            Long fieldId = module.getChildModuleRelField(fieldName).getFieldId();
            return fieldMap.get(fieldId);
        }
        ZCModuleField zcModuleField = module.getModuleField(fieldName);
        return getFieldNode(zcModuleField.getFieldId());
    }

    /**
     * A form relation resolves its field by id when one is given, else by child record store id
     * and field name, and is keyed by form component id. For a module child relationship, a given
     * child store id means the field is found on that store; without one it comes from this
     * module's child relation fields. Other module relations use this module's own fields. Any
     * other Relation type throws.
     */
    protected FieldNode getFieldNode(Relation relation) throws com.zoho.creator.cpa.exception.IllegalArgumentException, DataAccessException, MissingMetaObjectException {
        if (relation instanceof FormRelation) {
            FormRelation fr = (FormRelation) relation;
            ZCFormField formField = fr.getFieldId() != null ? CPAImplUtil.MMB.getFormField(fr.getFieldId()) : CPAImplUtil.getFormField(relation.getChildRecordStoreId(), relation.getFieldName());
            Long fieldId = formField.getFormComponentId();
            return fieldMap.get(fieldId);
        }
        if (relation instanceof ModuleRelation) {
            ZCModuleField zcModuleField;
            if (relation.isChildRelationship()) {
                if(relation.getChildRecordStoreId() != null) {
                    zcModuleField = CPAImplUtil.getModuleField(relation.getChildRecordStoreId(), relation.getFieldName());
                }
                else {
                    zcModuleField = module.getChildModuleRelField(relation.getFieldName());
                }
            } else {
                zcModuleField = module.getModuleField(relation.getFieldName());
            }
            Long fieldId = zcModuleField.getFieldId();
            return fieldMap.get(fieldId);
        }
        throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown instance of Relation is given");
    }

    /**
     * Picks the node class from the field type. The relation check comes first, then the list
     * check, then the plain field node. Only relation nodes receive refRecordStoreOption. An
     * already mapped node is returned as it is, and a ConnectionEntity among those is flagged as
     * not newly created.
     */
    public FieldNode addChild(Long fieldId, RefRecordStoreOption refRecordStoreOption) throws Exception {
        ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(fieldId);
        Long moduleFieldId = moduleField.getFieldId();
        FieldNode fieldNode = fieldMap.get(moduleFieldId);
        if (fieldNode == null) {
            if (moduleField.getFieldType().isRelationField()) {
                fieldNode = new MRelationFieldNode(this, moduleField, refRecordStoreOption);
            }
            else if(moduleField.getFieldType().isList()) {
                fieldNode = new MListFieldNode(this, moduleField);
            }
            else {
                fieldNode = new MFieldNode(this, moduleField);
            }
            fieldMap.put(fieldId, fieldNode);
        }
        else if(fieldNode instanceof ConnectionEntity) {
            ConnectionEntity conEntity = (ConnectionEntity) fieldNode;
            conEntity.setNewlyCreated(false);
        }
        return fieldNode;
    }

    @Override
    public FieldNode addChild(String fieldName, RefRecordStoreOption refRecordStoreOption) throws Exception {
        if (CPAUtil.isChildRelationShipName(fieldName)) {
            ZCModuleField moduleField = module.getChildModuleRelField(fieldName);
            Long fieldId = moduleField.getFieldId();
            FieldNode fieldNode = fieldMap.get(fieldId);
            if (fieldNode == null) {
                fieldNode = new MChildRelationFieldNode(this, moduleField, refRecordStoreOption);
                fieldMap.put(fieldId, fieldNode);
            }
            else if(fieldNode instanceof ConnectionEntity) {
                ConnectionEntity conEntity = (ConnectionEntity) fieldNode;
                conEntity.setNewlyCreated(false);
            }
            return fieldNode;
        }
        ZCModuleField zcModuleField = module.getModuleField(fieldName);
        return addChild(zcModuleField.getFieldId(), refRecordStoreOption);
    }

    /**
     * Resolves the field the same way as getFieldNode(Relation). A form relation becomes an
     * FChildLinkFieldNode, a module child relationship an MChildRelationFieldNode, and any other
     * module relation an MRelationFieldNode. An existing node is reused, and a ConnectionEntity
     * among those is marked not newly created.
     */
    public FieldNode addChild(Relation relation, RefRecordStoreOption refRecordStoreOption) throws Exception {
        FieldNode fieldNode;
        if (relation instanceof FormRelation) {
            FormRelation fr = (FormRelation) relation;
            ZCFormField formField = fr.getFieldId() != null ? CPAImplUtil.MMB.getFormField(fr.getFieldId()) : CPAImplUtil.getFormField(relation.getChildRecordStoreId(), relation.getFieldName());
            Long fieldId = formField.getFormComponentId();
            fieldNode = fieldMap.get(fieldId);
            if (fieldNode == null) {
                fieldNode = new FChildLinkFieldNode(this, formField, refRecordStoreOption);
                fieldMap.put(fieldId, fieldNode);
            }
            else if(fieldNode instanceof ConnectionEntity) {
                ConnectionEntity conEntity = (ConnectionEntity) fieldNode;
                conEntity.setNewlyCreated(false);
            }
            return fieldNode;
        }
        if (relation instanceof ModuleRelation) {
            boolean isChildRelationShip = false;
            ZCModuleField zcModuleField;
            if (relation.isChildRelationship()) {
                isChildRelationShip = true;
                if (relation.getChildRecordStoreId() != null) {
                    zcModuleField = CPAImplUtil.getModuleField(relation.getChildRecordStoreId(), relation.getFieldName());
                }
                else {
                    zcModuleField = module.getChildModuleRelField(relation.getFieldName());
                }
            } else {
                zcModuleField = module.getModuleField(relation.getFieldName());
            }
            Long fieldId = zcModuleField.getFieldId();
            fieldNode = fieldMap.get(fieldId);
            if (fieldNode == null) {
                fieldNode = isChildRelationShip ? new MChildRelationFieldNode(this, zcModuleField, refRecordStoreOption) : new MRelationFieldNode(this, zcModuleField, refRecordStoreOption);
                fieldMap.put(fieldId, fieldNode);
            }
            else if(fieldNode instanceof ConnectionEntity) {
                ConnectionEntity conEntity = (ConnectionEntity) fieldNode;
                conEntity.setNewlyCreated(false);
            }
            return fieldNode;
        }
        throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown instance of Relation is given");
    }

    /**
     * Looks up the raw id with no metadata step first. When the id is unmapped it always builds a
     * plain MFieldNode, whatever the field type, so relation and list fields get no special node
     * here. It never touches the newly-created flag.
     */
    public FieldNode addChildAsTableField(Long fieldId) {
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
        if(parentNode instanceof ConnectionEntity) {
            return (RecordStoreNode) parentNode.getParentNode();
        }
        return null;
    }

    /**
     * Delegates to the TreeProcessor singleton, so the text shows the subtree traversal from this
     * node.
     */
    public String toString() {
        return TreeProcessor.getInstance().getTraverseTreeString(this);
    }

}
