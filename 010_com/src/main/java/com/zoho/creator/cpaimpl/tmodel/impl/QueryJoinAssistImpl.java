/*
 * Works out which fields a join should use when it follows a relationship from a form or module
 * record store to the related store. Each public method checks the key type. A form key is
 * resolved from form metadata: a child relationship gives only the record link system field, while
 * other fields map through lookup components, an array value component or the referenced form
 * field. A module key always goes to getMasterKeyFieldsForModuleRelation, which returns the
 * related module's master key. Any other key type raises DataValidationException.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.joinassist.FieldKey;
import com.zoho.creator.cpa.joinassist.FormFieldKey;
import com.zoho.creator.cpa.joinassist.ModuleFieldKey;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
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

/**
 * Holds no fields, so every list is built fresh on each call from metadata looked up by store id
 * and field name.
 */
public class QueryJoinAssistImpl implements QueryJoinAssist {

	@Override
	public List<ComponentField> getDisplayFields(RecordStore baseRecordStore,FieldKey fieldKey) throws Exception 
	{
		if(fieldKey instanceof FormFieldKey)
		{
			List<ComponentField> displayFields=new ArrayList<ComponentField>();
			// A child relationship joins on the record link id, so the field's own metadata is
			// never read.
			if(fieldKey.isChildRelationship())
			{
				displayFields.add(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
			}
			else
			{
				// The base store's id is used as a form id, and the key's field name is then
				// looked up in that form's metadata.
				ZCForm baseZCForm=(ZCForm)CPAImplUtil.MMB.getForm(baseRecordStore.getId());
				ZCFormField zcFormField=baseZCForm.getFormField(fieldKey.getFieldName());
				// Each component of a lookup is checked by validateDisplayField before it is
				// added. A component inside a composite field becomes a CompoundSubField named by
				// its parent group label and its own label; any other component becomes a plain
				// FormField.
				if(zcFormField.isLookupField())
				{
					for(Form_Select_Fields formSelField:zcFormField.getCombinedLookupComponents())
					{
						Long displayFieldId=formSelField.getFormComponentId();
						ZCFormField displayField=(ZCFormField)CPAImplUtil.MMB.getFormField(displayFieldId);
						CPAValidator.getInstance().validateDisplayField(displayField);
						displayFields.add(displayField.isCompositeComponent()?new CompoundSubField(displayField.getParentGroupField().getLabelName(),displayField.getLabelName()):new FormField(displayField.getLabelName()));
					}
				}
				else if(ZCFormFieldUtil.isArrayField(zcFormField))
				{
					// An array field is reached through its value component, whose id comes from
					// the array field itself.
					displayFields.add(new FormField(CPAImplUtil.MMB.getFormField(ZCFormFieldUtil.getValueFormComponentId(zcFormField)).getLabelName()));
				}
				else
				{
					displayFields.add(new FormField(zcFormField.getRefFormField().getLabelName()));
				}
			}
			return displayFields;
		}
		else if(fieldKey instanceof ModuleFieldKey)
		{
			return getMasterKeyFieldsForModuleRelation(baseRecordStore,(ModuleFieldKey)fieldKey);
		}
		else
		{
			// The message names the class of the key that was passed in.
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Relation",fieldKey.getClass().getName()});
		}
		
	}

	@Override
	public List<ComponentField> getValueFields(RecordStore baseRecordStore,FieldKey fieldKey) throws Exception 
	{
		// Unlike getDisplayFields, lookup components are never added here, so a non-child form key
		// yields exactly one field.
		if(fieldKey instanceof FormFieldKey)
		{
			List<ComponentField> valueFields=new ArrayList<ComponentField>();
			if(fieldKey.isChildRelationship())
			{
				valueFields.add(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
			}
			else
			{
				ZCForm baseZCForm=(ZCForm)CPAImplUtil.MMB.getForm(baseRecordStore.getId());
				ZCFormField zcFormField=baseZCForm.getFormField(fieldKey.getFieldName());
				if(ZCFormFieldUtil.isArrayField(zcFormField))
				{
					valueFields.add(new FormField(CPAImplUtil.MMB.getFormField(ZCFormFieldUtil.getValueFormComponentId(zcFormField)).getLabelName()));
				}
				else
				{
					valueFields.add(new FormField(zcFormField.getRefFormField().getLabelName()));
				}
			}
			return valueFields;
		}
		else if(fieldKey instanceof ModuleFieldKey)
		{
			return getMasterKeyFieldsForModuleRelation(baseRecordStore,(ModuleFieldKey)fieldKey);
		}
		else
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Relation",fieldKey.getClass().getName()});
		}
	}

	@Override
	public List<ComponentField> getValueAndDisplayFields(RecordStore baseRecordStore, FieldKey fieldKey) throws Exception 
	{
		// The referenced field is always added first, so index 0 is the value column and any
		// display columns follow it.
		if(fieldKey instanceof FormFieldKey)
		{
			List<ComponentField> displayFields=new ArrayList<ComponentField>();
			if(fieldKey.isChildRelationship())
			{
				displayFields.add(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
			}
			else
			{
				ZCForm baseZCForm=(ZCForm)CPAImplUtil.MMB.getForm(baseRecordStore.getId());
				ZCFormField zcFormField=baseZCForm.getFormField(fieldKey.getFieldName());
				if(ZCFormFieldUtil.isArrayField(zcFormField))
				{
					displayFields.add(new FormField(CPAImplUtil.MMB.getFormField(ZCFormFieldUtil.getValueFormComponentId(zcFormField)).getLabelName()));
				}
				else
				{
					displayFields.add(new FormField(zcFormField.getRefFormField().getLabelName()));
					if(zcFormField.isLookupField()) //single select lookup field is already mapped in ref formfield
					{
						for(Form_Select_Fields formSelField:zcFormField.getCombinedLookupComponents())
						{
							Long formCompId=formSelField.getFormComponentId();
							ZCFormField displayField=(ZCFormField)CPAImplUtil.MMB.getFormField(formCompId);
							CPAValidator.getInstance().validateDisplayField(displayField);
							displayFields.add(displayField.isCompositeComponent()?new CompoundSubField(displayField.getParentGroupField().getLabelName(),displayField.getLabelName()):new FormField(displayField.getLabelName()));
						}
					}
					else if(CPAImplUtil.isSelectionMSField(zcFormField))
					{
						// A multi-select selection field that is not a lookup gets the sequence
						// number system field after its referenced field.
						displayFields.add(new FormField(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()));
					}
				}
			}
			return displayFields;
		}
		else if(fieldKey instanceof ModuleFieldKey)
		{
			return getMasterKeyFieldsForModuleRelation(baseRecordStore,(ModuleFieldKey)fieldKey);
		}
		else
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Relation",fieldKey.getClass().getName()});
		}
	}
	
	/**
	 * Finds the module on the far side of the relationship, then returns that module's master key
	 * fields in master key order, expanding a relation-valued first key field.
	 */
	private List<ComponentField> getMasterKeyFieldsForModuleRelation(RecordStore baseRecordStore,ModuleFieldKey moduleFieldKey) throws DataAccessException, MissingMetaObjectException, DataValidationException, LimitationException
	{
		List<ComponentField> masterKeyCompFields=new ArrayList<ComponentField>();
		ZCModule refZCModule;
		// On a form, the related module is the one named as the form field's parent module.
		if(baseRecordStore instanceof FormRecordStore)
		{
			ZCForm baseZCForm=(ZCForm)CPAImplUtil.MMB.getForm(baseRecordStore.getId());
			ZCFormField zcFormField=baseZCForm.getFormField(moduleFieldKey.getFieldName());
			refZCModule=ZCModulesParser.getModuleMeta(zcFormField.getParentModuleName());
		}
		else if(baseRecordStore instanceof ModuleRecordStore)
		{
			if(moduleFieldKey.isChildRelationship())
			{
				// For a child relationship from a module, the key carries the child store's id,
				// which is used directly as the module id.
				refZCModule=ZCModulesParser.getModuleMeta(moduleFieldKey.getChildRecordStoreId());
			}
			else
			{
				// Otherwise the key's field is a relation on the base module, and the module it
				// points to is that relation's parent module.
				ZCModule baseZCModule=ZCModulesParser.getModuleMeta(baseRecordStore.getId());
				refZCModule=baseZCModule.getModuleField(moduleFieldKey.getFieldName()).getRelationMeta().getParentModule();
			}
		}
		else
		{
			// Record stores other than form and module stores are rejected, with a message naming
			// the actual class.
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of RecordStore",baseRecordStore.getClass().getName()});
		}
		MasterKeyMeta masterKeyMeta=refZCModule.getMasterKey();
		ZCModuleField[] masterKeyFields=masterKeyMeta.getFieldsMeta();
		for(ZCModuleField masterKeyField:masterKeyFields)
		{
			masterKeyCompFields.add(new ModuleField(masterKeyField.getFieldName()));
		}
		// The first master key field is the driving key, and only that field decides whether
		// chaining happens.
		String drivingKeyFieldName=masterKeyFields[0].getFieldName();
		ZCModuleField drivingField=masterKeyFields[0];
		// A relation as driving key is replaced by the chained master key fields reached through it
		if(CPAImplUtil.isEitherSingleValueRelation(drivingField))
		{
			// The chain master key belongs to the module that the driving relation points to. Each
			// of its fields is addressed through a one-step path over the driving relation.
			ZCModuleField[] chainMasterKey=masterKeyMeta.getChainMasterKey().getFieldsMeta();
			ModuleRelation chainModuleRelation=new ModuleRelation(drivingKeyFieldName);
			RelationshipPath relPath=new RelationshipPath(new Relation[] {chainModuleRelation});
			List<ComponentField> chainedMasterKey=new ArrayList<ComponentField>();
			for(ZCModuleField chainMasterKeyField:chainMasterKey)
			{
				chainedMasterKey.add(new ModuleField(relPath, chainMasterKeyField.getFieldName()));
			}
			// The driving relation is swapped for its chained fields, and the rest of the key
			// keeps its order. For example, a master key of [rel, code] with chain key [x, y]
			// becomes [rel→x, rel→y, code].
			masterKeyCompFields.remove(0);
			chainedMasterKey.addAll(masterKeyCompFields);
			masterKeyCompFields=chainedMasterKey;
		}
		return masterKeyCompFields;
	}
}
