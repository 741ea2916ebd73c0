/*
 * Models one form as a node in a tree of record stores, keeping one FieldNode per form component
 * in the inherited fieldMap, keyed by component id. Fields can be added by id, by name, by main
 * and sub name, or by a Relation. Each add resolves to a component id and then either reuses the
 * node already stored for it or creates the matching FieldNode subtype, so repeated adds return
 * the same node. Composite components are kept inside their group field's FCompositeFieldNode
 * rather than directly in fieldMap, and the getFieldNode lookups follow that same layout.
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
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class FormNode extends RecordStoreNode{

	
	/**
	 * Form metadata loaded once in the constructor; table name, primary key and every field lookup
	 * delegate to it.
	 */
	private ZCForm form;
	
	/**
	 * Loads the form by id through CPAImplUtil.MMB. For a main form, the system record link id
	 * component is added as a child immediately, so it is in the tree before any caller adds
	 * fields.
	 */
	public FormNode(Node node, Long formId, boolean isMainForm) throws Exception{
		super(node,isMainForm);
		form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		if(isMainForm) {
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
		// The alias is prefixed to the table name with no separator, so an alias "t1" and a table
		// "Orders" give "t1Orders".
		return getAlias() + form.getTableName();
	}
	
	@Override
	public String getPKColumnName() throws MetaDataException {
		return form.getPKColumnName();
	}
	
	/**
	 * Only a parent that is a form-relation ConnectionEntity or an FArrayFieldNode counts; any
	 * other parent, or none at all, yields null.
	 */
	@Override
	public FieldNode getParentRelValuedFieldNode() {
		Node parentNode = getParentNode();
		if(parentNode instanceof ConnectionEntity && ((ConnectionEntity)parentNode).isFormRelation()) {
			return (FieldNode) parentNode;
		}
		else if(parentNode instanceof FArrayFieldNode) {
			return (FieldNode) parentNode;
		}
		return null;
	}
	
	@Override
	protected FieldNode getFieldNode(String fieldName) throws DataAccessException, MissingMetaObjectException {
		// Child relationship names resolve through getChildFormRelField and are read straight from
		// fieldMap, because addChild(String, ...) stores those nodes at the top level.
		if(CPAUtil.isChildRelationShipName(fieldName)) {
			ZCFormField formField = form.getChildFormRelField(fieldName);
			Long fieldId = formField.getFormComponentId();
			return fieldMap.get(fieldId);
		}
		ZCFormField zcFormField = form.getFormField(fieldName);
		// Other names go through the id lookup so that composite components are found inside their
		// group node.
		return getFieldNode(zcFormField.getFormComponentId());
	}
	
	@Override
	protected FieldNode getFieldNode(String mainFieldName, String subFieldName) throws DataAccessException, MissingMetaObjectException, DataValidationException {
		ZCFormField zcFormField = CPAImplUtil.getFormField(form, mainFieldName, subFieldName);
		return getFieldNode(zcFormField.getFormComponentId());
	}
	
	@Override
	protected FieldNode getFieldNode(Long fieldId) throws DataAccessException, MissingMetaObjectException {
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
		// A composite component is stored in its group's FCompositeFieldNode, so that composite
		// node must already be in fieldMap for this lookup to reach it.
		if(zcFormField.isCompositeComponent()) {
			Long parentFieldId = zcFormField.getParentGroupField().getFormComponentId();
			return (FieldNode) ((FCompositeFieldNode)fieldMap.get(parentFieldId)).getGroupNode().getFieldMap().get(fieldId);		
		}
		return fieldMap.get(fieldId);
	}
	
	@Override
	protected FieldNode getFieldNode(Relation relation) throws DataValidationException, DataAccessException, MissingMetaObjectException {
		if(relation instanceof FormRelation) {
			FormRelation formRelation = (FormRelation)relation;
			Long fieldId;
			// A FormRelation carrying a child record store id names a field of that other form;
			// otherwise the name is either a child relationship name or a field of this form.
			if(relation.getChildRecordStoreId() != null) {
				fieldId = CPAImplUtil.getFormField(formRelation.getChildRecordStoreId(), formRelation.getFieldName()).getFormComponentId();
			}
			else if(CPAUtil.isChildRelationShipName(formRelation.getFieldName())) {
				fieldId = form.getChildFormRelField(formRelation.getFieldName()).getFormComponentId();
			}
			else	{
				fieldId = form.getFormField(formRelation.getFieldName()).getFormComponentId();
			}
			return fieldMap.get(fieldId);
		}
		else if(relation instanceof ModuleRelation) {
			// A ModuleRelation always names a field of this form; relation lookups read fieldMap
			// directly and do not descend into composites.
			Long fieldId = form.getFormField(relation.getFieldName()).getFormComponentId();
			return fieldMap.get(fieldId);
		}
		// Any other Relation subtype is rejected with a validation error that carries its class
		// name.
		throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Relation",relation.getClass().getName()});
	}
	
	@Override
	public FieldNode addChild(Long fieldId, RefRecordStoreOption refRecordStoreOption) throws Exception {
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
		// Non-composite fields are created once, with the subtype chosen in a fixed order:
		// related, then link, then multi-user, then array, then plain. A field that is both
		// related and an array therefore becomes an FRelatedFieldNode.
		if(!zcFormField.isCompositeComponent()) {
			FieldNode fieldNode = fieldMap.get(fieldId);
			if(fieldNode == null) {
				if(zcFormField.isRelatedField()) {
					fieldNode = new FRelatedFieldNode(this,zcFormField,refRecordStoreOption);
				}
				else if(zcFormField.isLinkField()) {
					fieldNode = new FLinkFieldNode(this,zcFormField,refRecordStoreOption);
				}
				else if(CPAImplUtil.isMultiUserField(zcFormField)){
					fieldNode = new FMSUserFieldNode(this,zcFormField);
				}
				else if(ZCFormFieldUtil.isArrayField(zcFormField)) {
					fieldNode = new FArrayFieldNode(this,zcFormField);
				}
				else {
					fieldNode = new FFieldNode(this,zcFormField);
				}
				fieldMap.put(fieldId, fieldNode);
			}
			else  if(fieldNode instanceof ConnectionEntity){
				ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
				connectionEntity.setNewlyCreated(false);
			}
			return fieldNode;
		}
		else {
			// For a composite component, the group node is created on first use, and the component
			// is then added inside that group rather than into fieldMap.
			ZCFormField compositeField = zcFormField.getParentGroupField();
			Long compositeFieldId = compositeField.getFormComponentId();
			FieldNode fieldNode = fieldMap.get(compositeFieldId);
			if(fieldNode == null) {
				fieldNode = new FCompositeFieldNode(this, compositeField);
				fieldMap.put(compositeFieldId, fieldNode);
			}
			return ((FCompositeFieldNode)fieldNode).addCompositeComponent(zcFormField);
		}
	}
	
	@Override
	public FieldNode addChild(String fieldName, RefRecordStoreOption refRecordStoreOption) throws Exception {
		// Child relationship names always produce an FChildRelatedFieldNode and bypass the type
		// dispatch in addChild(Long, ...).
		if(CPAUtil.isChildRelationShipName(fieldName)) {
			ZCFormField  formField = form.getChildFormRelField(fieldName);
			Long fieldId = formField.getFormComponentId();
			FieldNode fieldNode = fieldMap.get(fieldId);
			if(fieldNode == null) {
				fieldNode = new FChildRelatedFieldNode(this,formField,refRecordStoreOption);
				fieldMap.put(fieldId, fieldNode);
			}			
			else if(fieldNode instanceof ConnectionEntity){
				ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
				connectionEntity.setNewlyCreated(false);
			}
			return fieldNode;
		}
		// Every other name is turned into its component id and handled by the id overload.
		ZCFormField  zcFormField = form.getFormField(fieldName);
		return addChild(zcFormField.getFormComponentId(), refRecordStoreOption);
	}
	
	@Override
	public FieldNode addChild(String mainFieldName, String subFieldName, RefRecordStoreOption refRecordStoreOption)	throws Exception {
		ZCFormField zcFormField = CPAImplUtil.getFormField(form, mainFieldName, subFieldName);
		return addChild(zcFormField.getFormComponentId(), refRecordStoreOption);
	}
	
	@Override
	public FieldNode addChild(Relation relation, RefRecordStoreOption refRecordStoreOption) throws Exception {
		if(relation instanceof FormRelation) {
			FormRelation formRelation = (FormRelation)relation;
			// Set when the relation points at a child form, either through an explicit child
			// record store id or through a child relationship name; it picks
			// FChildRelatedFieldNode over FRelatedFieldNode.
			boolean isChildRelationship = false;
			ZCFormField formField;
			if(relation.getChildRecordStoreId() != null) {
				isChildRelationship = true;
				formField = CPAImplUtil.getFormField(formRelation.getChildRecordStoreId(), formRelation.getFieldName());
			}
			else if(CPAUtil.isChildRelationShipName(formRelation.getFieldName())) {
				isChildRelationship = true;
				formField = form.getChildFormRelField(formRelation.getFieldName());
			}
			else	{
				formField = form.getFormField(formRelation.getFieldName());
			}
			Long fieldId = formField.getFormComponentId();
			FieldNode fieldNode = (FieldNode) getFieldMap().get(fieldId);
			if(fieldNode == null) {
				if(isChildRelationship) {
					fieldNode = new FChildRelatedFieldNode(this,formField,refRecordStoreOption);
				}
				else {
					fieldNode = new FRelatedFieldNode(this,formField,refRecordStoreOption);
				}
				fieldMap.put(fieldId, fieldNode);
			}
			else  if(fieldNode instanceof ConnectionEntity){
				ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
				connectionEntity.setNewlyCreated(false);
			}
			return fieldNode;
		}
		else if(relation instanceof ModuleRelation) {
			ZCFormField formField = form.getFormField(relation.getFieldName());
			Long fieldId = formField.getFormComponentId();
			FieldNode fieldNode = fieldMap.get(fieldId);
			if(fieldNode == null) {
				fieldNode = new FLinkFieldNode(this,formField,refRecordStoreOption);
				fieldMap.put(fieldId, fieldNode);
			}
			else  if(fieldNode instanceof ConnectionEntity){
				ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
				connectionEntity.setNewlyCreated(false);
			}
			return fieldNode;
		}
		throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Relation",relation.getClass().getName()});
	}
	
	@Override
	public RecordStoreNode getParentRecordStoreNode() {
		Node parentNode = getParentNode();
		// When the parent is one of these relation or array field nodes, the owning record store
		// is that field node's parent, which is this node's grandparent; for any other parent the
		// result is null.
		if(parentNode instanceof FRelatedFieldNode || parentNode instanceof FChildRelatedFieldNode || parentNode instanceof FChildLinkFieldNode || parentNode instanceof FArrayFieldNode) {
			return (RecordStoreNode) parentNode.getParentNode();
		}
		return null;
	}
	
	@Override
	public FieldNode addChildAsTableField(Long fieldId) throws DataAccessException, MissingMetaObjectException {
		FieldNode fieldNode = fieldMap.get(fieldId);
		if(fieldNode == null) {
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
			fieldNode = new FFieldNode(this,zcFormField);
			fieldMap.put(fieldId, fieldNode);
		}
		return fieldNode;
	}
	
	@Override
	public String toString() {
		// Rendering is delegated to the TreeProcessor singleton, which walks the subtree starting
		// from this node.
		return TreeProcessor.getInstance().getTraverseTreeString(this);
	}
	 
}
