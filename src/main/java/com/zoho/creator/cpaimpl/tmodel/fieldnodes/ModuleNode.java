/*
 * Represents a module-backed record store inside a query tree, loading the module's metadata by id
 * and building child field nodes for it. Fields can be reached by id, by name, or by a Relation,
 * and each is resolved to a field id that keys the inherited fieldMap. The addChild variants all
 * get or create: a node is made only on a cache miss, and a cached ConnectionEntity gets
 * setNewlyCreated(false). The getFieldNode variants only read fieldMap, so a field that was never
 * added comes back as null.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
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
	 * Assigned once in the constructor. The table name, PK column, alias and name-based lookups
	 * all read from it.
	 */
	private ZCModule module;
	
	public ModuleNode(final Node parentNode, final Long moduleId, final boolean addMasterKey) throws Exception {
		super(parentNode, addMasterKey);
		module = ZCModulesParser.getModuleMeta(moduleId);
		
		// The master key's fields become children only when addMasterKey is true, each through the
		// single-argument addChild.
		if(addMasterKey) {
			for(ZCModuleField moduleField : module.getMasterKey().getFieldsMeta()) {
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
		// The alias is the inherited alias, then the table name, then "_a". For example, "p1_" and
		// "orders" give "p1_orders_a".
		return getAlias() + module.getTableName() + "_a";
	}
	
	@Override
	public String getPKColumnName() {
		return module.getTablePkColName();
	}
	
	@Override
	public FieldNode getParentRelValuedFieldNode() {
		final Node parentNode = getParentNode();
		
		// Only a parent that is a ConnectionEntity flagged as a module relation counts. Any other
		// parent, including one not flagged as a module relation, yields null.
		if(parentNode instanceof ConnectionEntity && ((ConnectionEntity)parentNode).isModuleRelation()) {
			return (FieldNode) parentNode;
		}
		
		return null;
	}
	
	@Override
	protected FieldNode getFieldNode(final Long fieldId) {
		// The key comes from the metadata's own field id rather than the argument, which matches
		// how addChild(Long, ...) stores nodes.
		final ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(fieldId);
		final Long moduleFieldId = moduleField.getFieldId();
			
		return fieldMap.get(moduleFieldId);
	}
	
	@Override
	protected FieldNode getFieldNode(String fieldName) {
		// Child relationship names resolve through the module's child relation fields. Plain names
		// go through getModuleField and then the id overload.
		if(CPAUtil.isChildRelationShipName(fieldName)) {
			final Long fieldId = module.getChildModuleRelField(fieldName).getFieldId();
			return fieldMap.get(fieldId);
		}
		else {
			final ZCModuleField zcModuleField = module.getModuleField(fieldName);
			return getFieldNode(zcModuleField.getFieldId());
		}
	}
	
	@Override
	protected FieldNode getFieldNode(String mainFieldName, String subFieldName) throws LimitationException {
		// Sub-field addressing is not supported for modules, so this overload always throws.
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	@Override
	protected FieldNode getFieldNode(final Relation relation) throws DataAccessException, MissingMetaObjectException, DataValidationException {
		if(relation instanceof FormRelation) {
			FormRelation formRelation = (FormRelation) relation;
			// Takes the form field by its id when the relation carries one, otherwise by child
			// record store id and field name. The map key is the form component id, the same key
			// addChild(Relation, ...) uses.
			final ZCFormField formField = formRelation.getFieldId() != null ? 
											(ZCFormField)CPAImplUtil.MMB.getFormField(formRelation.getFieldId())
											: CPAImplUtil.getFormField(relation.getChildRecordStoreId(),relation.getFieldName());
			final Long fieldId = (formField).getFormComponentId();
			return fieldMap.get(fieldId);
		}
		else if(relation instanceof ModuleRelation) {
			final ZCModuleField zcModuleField;

			// For a child relationship, the field is looked up in the named child record store
			// when its id is set, and in this module's child relation fields when it is not.
			if(relation.isChildRelationship()) {
				if(relation.getChildRecordStoreId() != null) {
					zcModuleField = CPAImplUtil.getModuleField(relation.getChildRecordStoreId(),relation.getFieldName());
				}
				else {
					zcModuleField = module.getChildModuleRelField(relation.getFieldName());
				}
			}
			else {
				zcModuleField = module.getModuleField(relation.getFieldName());
			}
			
			final Long fieldId = zcModuleField.getFieldId();
			
			return fieldMap.get(fieldId);
		}
		else {
			// Any Relation that is neither a form nor a module relation is rejected, and the error
			// carries its class name.
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
					new Object[] {"instance of Relation",relation.getClass().getName()});
		}
	}
	
	@Override
	public FieldNode addChild(final Long fieldId, final RefRecordStoreOption refRecordStoreOption) throws Exception {
		final ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(fieldId);
		final Long moduleFieldId = moduleField.getFieldId();
		FieldNode fieldNode = fieldMap.get(moduleFieldId);
		
		if(fieldNode == null) {
			// Relation fields are tested before list fields, and everything else becomes a plain
			// MFieldNode.
			if(moduleField.getFieldType().isRelationField()) {
				fieldNode = new MRelationFieldNode(this,moduleField,refRecordStoreOption);
			}
			else if(moduleField.getFieldType().isList()) {
				fieldNode = new MListFieldNode(this,moduleField);
			}
			else {
				fieldNode = new MFieldNode(this, moduleField);
			}
			
			fieldMap.put(moduleFieldId, fieldNode);
		}
		else if(fieldNode instanceof ConnectionEntity){
			final ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
			connectionEntity.setNewlyCreated(false);
		}
		
		return fieldNode;
	}
	
	@Override
	public FieldNode addChild(final String fieldName, final RefRecordStoreOption refRecordStoreOption) throws Exception {
		// Child relationship names always yield an MChildRelationFieldNode, cached under the
		// relation field's id.
		if(CPAUtil.isChildRelationShipName(fieldName)) {
			final ZCModuleField moduleField = module.getChildModuleRelField(fieldName);
			final Long fieldId = moduleField.getFieldId();
			FieldNode fieldNode = fieldMap.get(fieldId);
			
			if(fieldNode == null) {
				fieldNode = new MChildRelationFieldNode(this,moduleField,refRecordStoreOption);
				fieldMap.put(fieldId, fieldNode);
			}
			else if(fieldNode instanceof ConnectionEntity){
				final ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
				connectionEntity.setNewlyCreated(false);
			}
			
			return fieldNode;
		}
		else {
			final ZCModuleField zcModuleField = module.getModuleField(fieldName);
			return addChild(zcModuleField.getFieldId(),refRecordStoreOption);
		}
	}
	
	@Override
	public FieldNode addChild(final String mainFieldName, final String subFieldName, final RefRecordStoreOption refRecordStoreOption) throws Exception {
		// Always throws, as in the two-name getFieldNode.
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	@Override
	public FieldNode addChild(Relation relation, final RefRecordStoreOption refRecordStoreOption) throws Exception {
		if(relation instanceof FormRelation) {
			FormRelation formRelation = (FormRelation) relation;
			final ZCFormField formField = formRelation.getFieldId() != null ? 
											(ZCFormField)CPAImplUtil.MMB.getFormField(formRelation.getFieldId())
											: CPAImplUtil.getFormField(relation.getChildRecordStoreId(),relation.getFieldName());
			final Long fieldId = (formField).getFormComponentId();
			FieldNode fieldNode = fieldMap.get(fieldId);
			
			// A form relation always produces an FChildLinkFieldNode keyed by the form component
			// id.
			if(fieldNode == null) {			
				fieldNode = new FChildLinkFieldNode(this,formField,refRecordStoreOption);
				fieldMap.put(fieldId, fieldNode);
			}
			else if(fieldNode instanceof ConnectionEntity){
				final ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
				connectionEntity.setNewlyCreated(false);
			}
			
			return fieldNode;
		}
		else if(relation instanceof ModuleRelation) {
			boolean isChildRelationShip = false;
			final ZCModuleField zcModuleField;
			
			if(relation.isChildRelationship()) {
				isChildRelationShip = true;
				if(relation.getChildRecordStoreId() != null) {
					zcModuleField = CPAImplUtil.getModuleField(relation.getChildRecordStoreId(),relation.getFieldName());
				}
				else {
					zcModuleField = module.getChildModuleRelField(relation.getFieldName());
				}
			}
			else {
				zcModuleField = module.getModuleField(relation.getFieldName());
			}
			
			final Long fieldId = zcModuleField.getFieldId();
			FieldNode fieldNode = fieldMap.get(fieldId);
			
			if(fieldNode == null) {			
				// The flag set above picks a child relation node for child relationships and an
				// ordinary relation node otherwise.
				fieldNode = isChildRelationShip ? new MChildRelationFieldNode(this,zcModuleField,refRecordStoreOption) : new MRelationFieldNode(this,zcModuleField,refRecordStoreOption);
				fieldMap.put(fieldId, fieldNode);
			}
			else if(fieldNode instanceof ConnectionEntity){
				final ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
				connectionEntity.setNewlyCreated(false);
			}
			
			return fieldNode;
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
					new Object[] {"instance of Relation",relation.getClass().getName()});
		}
	}
	
	@Override
	public FieldNode addChildAsTableField(final Long fieldId) {
		// The given id is used directly as the key, without resolving it through the metadata
		// first. On a miss it always creates a plain MFieldNode whatever the field type, and a hit
		// returns the node unchanged.
		FieldNode fieldNode = fieldMap.get(fieldId);
		
		if(fieldNode == null) {
			final ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(fieldId);
			fieldNode = new MFieldNode(this,moduleField);
			fieldMap.put(fieldId, fieldNode);
		}
		
		return fieldNode;
	}
	
	@Override
	public RecordStoreNode getParentRecordStoreNode() {
		final Node parentNode = getParentNode();
		
		// A module reached through a connection field takes that field's parent as its parent
		// record store. Without a ConnectionEntity parent it has none, so null is returned.
		if(parentNode instanceof ConnectionEntity) {
			return (RecordStoreNode) parentNode.getParentNode();
		}
		
		return null;
	}
	
	@Override
	public String toString() {
		// Delegates to the TreeProcessor singleton, so the text shows the traversal of this node's
		// tree rather than just this node.
		return TreeProcessor.getInstance().getTraverseTreeString(this);
	}

}
