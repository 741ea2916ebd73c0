/*
 * Works out which fields a query join uses for a relation that starts from a form or module record
 * store. For form relations, the three public methods build the list from metadata read through
 * MMB. A child relationship yields only the record link id system field. Otherwise the result is
 * built from the base form's field for that relation. For module relations, all three delegate to
 * getMasterKeyFieldsForModuleRelation, which returns the referenced module's master key fields.
 * Any other Relation type raises DataValidationException.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import static com.zoho.creator.cpaimpl.util.CPAImplUtil.MMB;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.MasterKeyMeta;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.List;

public class QueryJoinAssistImpl implements QueryJoinAssist {

	/**
	 * Returns the fields shown for related records. For a lookup field this is one entry per
	 * combined lookup component, in the order the field gives them. A non-lookup field yields the
	 * single field it references on the other form.
	 */
	@Override
	public List<ComponentField> getDisplayFields(RecordStore baseRecordStore, Relation relation) throws Exception {
		
		if(relation instanceof FormRelation) {
			
			List<ComponentField> displayFields = new ArrayList<>();
			
			// In a child relationship the join goes through the record link id system field, so no
			// field of the base form is read.
			if(relation.isChildRelationship()) {
				
				displayFields.add(new FormField(SystemField.RECORD_LINK_ID.getLabelName()));
			}
			else {
				
				// The base store id is read as a form id, and the relation's field name must name
				// a field on that form.
				ZCForm baseZCForm = (ZCForm)MMB.getForm(baseRecordStore.getId());
				ZCFormField zcFormField = baseZCForm.getFormField(relation.getFieldName());
				
				if(zcFormField.isLookupField()) {
					
					for(Form_Select_Fields formSelField : zcFormField.getCombinedLookupComponents()) {

						Long displayFieldId = formSelField.getFormComponentId();
						ZCFormField displayField = (ZCFormField)MMB.getFormField(displayFieldId);
						
						// Each display field is validated before it is added, so a failing field
						// aborts the call and no partial list is returned.
						CPAValidator.getInstance().validateDisplayField(displayField);
						// A sub-field of a composite component is addressed by both labels. A
						// sub-field labelled "First" under a group labelled "Name" becomes
						// CompoundSubField("Name", "First"); a plain field becomes FormField with
						// its own label.
						displayFields.add(displayField.isCompositeComponent() ? new CompoundSubField(displayField.getParentGroupField().getLabelName(), displayField.getLabelName()) : new FormField(displayField.getLabelName()));
					}
				}
				else {
					
					displayFields.add(new FormField(zcFormField.getRefFormField().getLabelName()));
				}
			}
			
			return displayFields;
		}
		else if(relation instanceof ModuleRelation) {
			
			return getMasterKeyFieldsForModuleRelation(baseRecordStore, (ModuleRelation) relation);
		}
		else {
			// Reached for a Relation that is neither a FormRelation nor a ModuleRelation; the
			// message carries the actual class name.
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[] {"instance of Relation",relation.getClass().getName()});
		}
	}

	/**
	 * Unlike getDisplayFields, a non-child form relation always yields exactly one field, the
	 * referenced form field, with no lookup expansion.
	 */
	@Override
	public List<ComponentField> getValueFields(RecordStore baseRecordStore, Relation relation) throws Exception {
		
		if(relation instanceof FormRelation) {
			
			List<ComponentField> valueFields = new ArrayList<>();
			
			if(relation.isChildRelationship()) {
				
				valueFields.add(new FormField(SystemField.RECORD_LINK_ID.getLabelName()));
			}
			else {
				
				ZCForm baseZCForm = (ZCForm)MMB.getForm(baseRecordStore.getId());
				ZCFormField zcFormField = baseZCForm.getFormField(relation.getFieldName());
				
				valueFields.add(new FormField(zcFormField.getRefFormField().getLabelName()));
			}
			
			return valueFields;
		}
		else if(relation instanceof ModuleRelation) {
			
			return getMasterKeyFieldsForModuleRelation(baseRecordStore, (ModuleRelation) relation);
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[] {"instance of Relation",relation.getClass().getName()});
		}
	}

	/**
	 * Combines the two lists above for form relations. The value field comes first, followed by
	 * any lookup display fields.
	 */
	@Override
	public List<ComponentField> getValueAndDisplayFields(RecordStore baseRecordStore, Relation relation)
			throws Exception {
		
		if(relation instanceof FormRelation) {
			
			List<ComponentField> displayFields = new ArrayList<>();
			
			if(relation.isChildRelationship()) {
				
				displayFields.add(new FormField(SystemField.RECORD_LINK_ID.getLabelName()));
			}
			else {
				
				ZCForm baseZCForm = (ZCForm)MMB.getForm(baseRecordStore.getId());
				ZCFormField zcFormField = baseZCForm.getFormField(relation.getFieldName());
				
				
				// Added before any display field, so for a non-child form relation the value field
				// is always at index 0.
				displayFields.add(new FormField(zcFormField.getRefFormField().getLabelName()));
				
				if(zcFormField.isLookupField()) {
					
					for(Form_Select_Fields formSelField : zcFormField.getCombinedLookupComponents()) {

						Long formCompId = formSelField.getFormComponentId();
						ZCFormField displayField = (ZCFormField)MMB.getFormField(formCompId);
						
						CPAValidator.getInstance().validateDisplayField(displayField);
						displayFields.add(displayField.isCompositeComponent() ? new CompoundSubField(displayField.getParentGroupField().getLabelName(), displayField.getLabelName()) : new FormField(displayField.getLabelName()));
						
					}
				}
				else if(CPAImplUtil.isSelectionMSField(zcFormField)) {
					
					// Applies only when the field is not a lookup, because the lookup test runs
					// first. Such a field gets the sequence number system field after its value
					// field.
					displayFields.add(new FormField(SystemField.SEQUENCE_NUMBER.getLabelName()));
				}
			}
			
			return displayFields;
		}
		else if(relation instanceof ModuleRelation) {
			
			return getMasterKeyFieldsForModuleRelation(baseRecordStore, (ModuleRelation) relation);
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[] {"instance of Relation",relation.getClass().getName()});
		}
	
	}
	
	/**
	 * Finds the module the relation points to, and how depends on the base store type. It then
	 * returns that module's master key fields in master key order.
	 */
	private List<ComponentField> getMasterKeyFieldsForModuleRelation(RecordStore baseRecordStore, ModuleRelation moduleRelation) throws DataAccessException, MissingMetaObjectException, DataValidationException, LimitationException {
		
		List<ComponentField> masterKeyCompFields = new ArrayList<>();
		
		ZCModule refZCModule = null;
		
		if(baseRecordStore instanceof FormRecordStore) {
			
			ZCForm baseZCForm = (ZCForm)MMB.getForm(baseRecordStore.getId());
			ZCFormField zcFormField = baseZCForm.getFormField(moduleRelation.getFieldName());
			
			// For a form base, the form field names the module it belongs to by its parent module
			// name.
			refZCModule = ZCModulesParser.getModuleMeta(zcFormField.getParentModuleName());
		}
		else if(baseRecordStore instanceof ModuleRecordStore){
			
			if(moduleRelation.isChildRelationship()) {
				// For a child relationship, the child record store id is used directly as the
				// referenced module's id.
				refZCModule = ZCModulesParser.getModuleMeta(moduleRelation.getChildRecordStoreId());
			}
			else {
				
				ZCModule baseZCModule = ZCModulesParser.getModuleMeta(baseRecordStore.getId());
				// Otherwise the base module's field for this relation leads, through its relation
				// meta, to the parent module.
				refZCModule = baseZCModule.getModuleField(moduleRelation.getFieldName()).getRelationMeta().getParentModule();
			}
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[] {"instance of RecordStore",baseRecordStore.getClass().getName()});
		}
		
		MasterKeyMeta masterKeyMeta = refZCModule.getMasterKey();
		ZCModuleField[] masterKeyFields = masterKeyMeta.getFieldsMeta();
		
		for(ZCModuleField masterKeyField : masterKeyFields) {
			
			masterKeyCompFields.add(new ModuleField(masterKeyField.getFieldName()));
		}
		
		// The master key must hold at least one field, because its first field is read here as the
		// driving field.
		String drivingKeyFieldName = masterKeyFields[0].getFieldName();
		ZCModuleField drivingField = masterKeyFields[0];
		
		// When the driving field is a single-value relation, it is replaced by the chain master
		// key fields reached through it. Each of those is addressed by a one-step relationship
		// path named after the driving field. Example: key [A, B] with chain key [X, Y] becomes
		// [A→X, A→Y, B].
		if(CPAImplUtil.isEitherSingleValueRelation(drivingField)) {
			
			ZCModuleField[] chainMasterKey = masterKeyMeta.getChainMasterKey().getFieldsMeta();
			
			ModuleRelation chainModuleRelation = new ModuleRelation(drivingKeyFieldName);
			RelationshipPath relPath = new RelationshipPath(new Relation[] {chainModuleRelation});
			List<ComponentField> chainedMasterKey = new ArrayList<>();
			
			for(ZCModuleField chainMasterKeyField : chainMasterKey) {
				
				chainedMasterKey.add(new ModuleField(relPath,chainMasterKeyField.getFieldName()));
			}
			
			// Drops the driving field so that only the remaining key fields follow the chained
			// ones.
			masterKeyCompFields.remove(0);
			chainedMasterKey.addAll(masterKeyCompFields);
			
			masterKeyCompFields = chainedMasterKey;
		}
		
		return masterKeyCompFields;
	}
}
