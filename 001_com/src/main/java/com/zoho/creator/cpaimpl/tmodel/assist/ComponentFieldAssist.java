/*
 * Resolves a component field to its field metadata by walking the field's relationship path hop by
 * hop, starting from the form or module behind the given record store, then looking the field up
 * in whichever store the path ends at. Along the way every hop and the final field are classified:
 * multi-valued ones raise both the one-to-many count and the total relation count, single-valued
 * ones raise only the total. A single-valued hop met after any multi-valued one sets the MS-to-SS
 * flag. All of this runs once in the constructor, so the getters only report state fixed at
 * construction.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.List;
import java.util.Objects;

public class ComponentFieldAssist {

	private ComponentField componentField;
	private ZCField zcField;
	/**
	 * Total of hops and target fields counted as multi-valued or single-valued; fields counted as
	 * neither add nothing.
	 */
	private int noOfRelation;
	private int noOfMSRelation;
	/**
	 * Once set it is never cleared, so it records whether a single-valued step ever followed a
	 * multi-valued one anywhere along the path.
	 */
	private boolean hasMSToSS=false;
	
	public ComponentFieldAssist(RecordStore recordStore,ComponentField componentField) throws Exception {
		this.componentField=componentField;
		init(recordStore);
	}
	
	public ZCField getZCField() {
		return zcField;
	}
	
	public ComponentField getComponentField() {
		return componentField;
	}
	
	private void init(RecordStore recordStore) throws DataAccessException, MissingMetaObjectException, DataValidationException {
		
		// The starting store depends on the record store's type: a FormRecordStore resolves to
		// form metadata, anything else to module metadata.
		ZCRecordStore zcRecordStore = (recordStore instanceof FormRecordStore) ? CPAImplUtil.MMB.getForm(recordStore.getId()):ZCModulesParser.getModuleMeta(recordStore.getId());
		RelationshipPath relPath = componentField.getRelationshipPath();
		if(relPath != null){
			// Each relation replaces zcRecordStore with the next store. The branch taken depends
			// on both the current store's kind and the relation's type, so the order of relations
			// matters.
			for(Relation relation : relPath.getRelations()) {
				if(zcRecordStore instanceof ZCForm) {
					if(relation instanceof FormRelation){
						FormRelation formRelation = (FormRelation)relation;
						ZCForm form;
						// A child record store id means the hop goes into a child form. It is
						// counted as one-to-many outright, with no field check.
						if(formRelation.getChildRecordStoreId() != null) {
							form = (ZCForm)CPAImplUtil.MMB.getForm(formRelation.getChildRecordStoreId());
							incNoOfMSRelations();
						} else if(formRelation.getFieldId() != null){
							ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(formRelation.getFieldId());
							checkIfMS(formField,false);
							checkIfSS(formField, false);
							form = formField.getRefForm();
						} else {
							String fieldName = formRelation.getFieldName();
							ZCFormField formField = ((ZCForm)zcRecordStore).getFormField(fieldName);
							checkIfMS(formField, false);
							checkIfSS(formField, false);
							form = formField.getRefForm();
						}
						zcRecordStore = form;
					} else if(relation instanceof ModuleRelation){
						// A module hop from a form goes through a link field, whose link metadata
						// gives the parent module to continue from.
						ZCFormField formField = ((ZCForm)zcRecordStore).getFormField(relation.getFieldName());
						checkIfMS(formField, false);
						checkIfSS(formField, false);
						zcRecordStore = ZCModulesParser.getModuleMeta(formField.getLinkFieldMeta().getParentModuleId());
					}
				} else {
					if(relation instanceof FormRelation){
						// Moving from a module into a form is always counted as one-to-many.
						zcRecordStore = CPAImplUtil.MMB.getForm(relation.getChildRecordStoreId());
						incNoOfMSRelations();
					} else {
						ZCModule module;
						// With a child store id, the field is looked up by name in that child
						// module and checked as a child relation.
						if(relation.getChildRecordStoreId() != null) {
							module = ZCModulesParser.getModuleMeta(relation.getChildRecordStoreId());
							ZCModuleField moduleField = module.getModuleField(relation.getFieldName());
							checkIfMS(moduleField, true);
							checkIfSS(moduleField, true);
						} else {
							String fieldName = relation.getFieldName();
							// Child relationship names resolve through the current module's child
							// relation field and land on that field's module. Other names follow
							// the field's relation metadata to its parent module and are checked
							// as plain fields.
							if(CPAUtil.isChildRelationShipName(fieldName)) {
								ZCModuleField moduleField = ((ZCModule)zcRecordStore).getChildModuleRelField(fieldName);
								module = moduleField.getModule();
								checkIfMS(moduleField, true);
								checkIfSS(moduleField, true);
							} else {
								ZCModuleField moduleField = ((ZCModule)zcRecordStore).getModuleField(fieldName);
								module = moduleField.getRelationMeta().getParentModule();
								checkIfMS(moduleField, false);
								checkIfSS(moduleField, false);
							}
						}
						zcRecordStore = module;
					}
				}
			}
		}
		
		// An explicit form component id takes precedence over the field name, and the path must
		// end at a form. The id has to be one of that form's component ids, otherwise a
		// DataValidationException is thrown.
		if(componentField instanceof FormField && Objects.nonNull(((FormField)componentField).getFormCompId())) {
			
			Long fieldId = ((FormField)componentField).getFormCompId();
			List<Long> dbFormCompIds = ((ZCForm)zcRecordStore).getFormComponentIds();
			
			if(!dbFormCompIds.contains(fieldId)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object [] {"Field ID for the RecordStore",fieldId});
			}
			zcField = CPAImplUtil.MMB.getFormField(fieldId);
			checkIfMS(zcField, false);
			checkIfSS(zcField, false);
		} else if(zcRecordStore instanceof ZCForm) {
			
			// A compound subfield is located by its main field name together with its own name.
			if(componentField instanceof CompoundSubField){
				zcField = CPAImplUtil.getFormField((ZCForm)zcRecordStore, ((CompoundSubField)componentField).getMainFieldName(), componentField.getFieldName());
			} else {
				zcField = ((ZCForm)zcRecordStore).getFormField(componentField.getFieldName());
			}
			
			if(Objects.isNull(zcField)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object [] {"Field Name for the RecordStore",componentField.getFieldName()});
			}
			checkIfMS(zcField, false);
			checkIfSS(zcField, false);
			
		} else {
			
			// The path ended at a module. Child relationship names are resolved by module id, and
			// the same flag decides how the field is classified.
			boolean isChildRelation = CPAUtil.isChildRelationShipName(componentField.getFieldName());
			ZCModule zcModule = (ZCModule)zcRecordStore;
			if(isChildRelation){
				zcField = CPAImplUtil.getModuleFieldForChildRelationShip(zcModule.getModuleId(), componentField.getFieldName());
			} else {
				zcField = zcModule.getModuleField(componentField.getFieldName());
			}
			
			if(Objects.isNull(zcField)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object [] {"Field Name for the RecordStore",componentField.getFieldName()});
			}
			checkIfMS(zcField,isChildRelation);
			checkIfSS(zcField, isChildRelation);
		}
	}
	
	public boolean hasOneToManyRelationship(){
		return noOfMSRelation > 0;
	}
	
	public int noOfRelations() {
		return noOfRelation;
	}
	
	public int noOfOneToManyRelations() {
		return noOfMSRelation;
	}
	
	public boolean hasMSToSSRelation() {
		return hasMSToSS;
	}
	
	/**
	 * Only form and module fields are accepted; any other ZCField type throws. For module fields
	 * the child-relation flag makes the two checks mutually exclusive, so each call adds at most
	 * one.
	 */
	private void checkIfMS(ZCField zcField,boolean isChildRelation) throws DataValidationException{
		if(zcField instanceof ZCFormField){
			ZCFormField formField = (ZCFormField)zcField;
			if(CPAImplUtil.isMultiValuedField(formField)){
				incNoOfMSRelations();
			}
		} else if(zcField instanceof ZCModuleField){
			ZCModuleField moduleField = (ZCModuleField)zcField;
			if(isChildRelation && CPAImplUtil.isMultiValueChildRelation(moduleField)){
				incNoOfMSRelations();
			}
			if(!isChildRelation && CPAImplUtil.isMultiValuedField(moduleField)){
				incNoOfMSRelations();
			}
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object [] {"instance of ZCField",zcField.getClass().getName()});
		}
	}
	
	/**
	 * Form fields count as single-valued only if they are not single-user fields. Module fields
	 * use the child-relation or either-side single-value test.
	 */
	private void checkIfSS(ZCField zcField,boolean isChildRelation) throws DataValidationException{
		boolean hasSS = false;
		if(zcField instanceof ZCFormField){
			ZCFormField formField = (ZCFormField)zcField;
			if(CPAImplUtil.isSingleValuedField(formField) && !CPAImplUtil.isSingleUserField(formField)){
				hasSS = true;
			}
		} else if(zcField instanceof ZCModuleField){
			ZCModuleField moduleField = (ZCModuleField)zcField;
			if(isChildRelation && CPAImplUtil.isSingleValueChildRelation(moduleField)){
				hasSS = true;
			}
			if(!isChildRelation && CPAImplUtil.isEitherSingleValueRelation(moduleField)){
				hasSS = true;
			}
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object [] {"instance of ZCField",zcField.getClass().getName()});
		}
		// Example: a multi-valued hop leaves noOfMSRelation=1 and noOfRelation=1, and a following
		// single-valued hop makes noOfRelation=2 and sets hasMSToSS. In the reverse order the flag
		// stays false, because the multi-valued count is still 0 when the single-valued hop is
		// seen.
		if(hasSS){
			noOfRelation++;
			if(noOfMSRelation > 0){
				hasMSToSS = true;
			}
		}
	}
	
	/**
	 * A one-to-many step counts toward both totals, so noOfRelation is never smaller than
	 * noOfMSRelation.
	 */
	private void incNoOfMSRelations(){
		noOfMSRelation++;
		noOfRelation++;
	}
}
