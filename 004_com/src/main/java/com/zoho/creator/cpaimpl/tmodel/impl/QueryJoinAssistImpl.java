/*
 * Works out which fields of a related record store to read when a query joins across a relation:
 * the value fields, the display fields, or both. Form relations resolve through form metadata. A
 * child relationship uses the record link id system field, and a parent relationship reads the
 * base form's field named by the relation. Module relations return, in all three methods, the
 * related module's master key fields, expanding a relation-valued first key field through its
 * chained master key. Any other Relation or RecordStore subtype is rejected with
 * DataValidationException.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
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
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.MasterKeyMeta;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.List;

public class QueryJoinAssistImpl implements QueryJoinAssist
{

	/**
	 * For a lookup field, returns each combined lookup component, validated and in the order the
	 * metadata lists them. For any other parent field, returns the field it refers to in the
	 * referenced form.
	 */
	@Override
	public List<ComponentField> getDisplayFields(RecordStore baseRecordStore, Relation relation) throws Exception
	{
		if (relation instanceof FormRelation)
		{
			List<ComponentField> displayFields = new ArrayList<ComponentField>();
			if (relation.isChildRelationship())
			{
				displayFields.add(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
			}
			else
			{
				ZCForm baseZCForm = (ZCForm) CPAImplUtil.MMB.getForm(baseRecordStore.getId());
				ZCFormField zcFormField = baseZCForm.getFormField(relation.getFieldName());
				if (zcFormField.isLookupField())
				{
					for (Form_Select_Fields formSelField : zcFormField.getCombinedLookupComponents())
					{
						Long displayFieldId = formSelField.getFormComponentId();
						ZCFormField displayField = (ZCFormField) CPAImplUtil.MMB.getFormField(displayFieldId);
						CPAValidator.getInstance().validateDisplayField(displayField);
						displayFields.add(new FormField(displayField.getLabelName()));
					}
				}
				else
				{
					displayFields.add(new FormField(zcFormField.getRefFormField().getLabelName()));
				}
			}
			return displayFields;
		}
		else if (relation instanceof ModuleRelation)
		{
			return getMasterKeyFieldsForModuleRelation(baseRecordStore, (ModuleRelation) relation);
		}
		else
		{
			// relation.getClass() is read for the error details, so a null relation ends in
			// NullPointerException here instead of this exception.
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of Relation", relation.getClass().getName() });
		}
	}

	/**
	 * Value fields never expand lookups. A form relation therefore always yields exactly one
	 * field: the record link id for a child, or the referenced field for a parent.
	 */
	@Override
	public List<ComponentField> getValueFields(RecordStore baseRecordStore, Relation relation) throws Exception
	{
		if (relation instanceof FormRelation)
		{
			List<ComponentField> valueFields = new ArrayList<ComponentField>();
			if (relation.isChildRelationship())
			{
				valueFields.add(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
			}
			else
			{
				ZCForm baseZCForm = (ZCForm) CPAImplUtil.MMB.getForm(baseRecordStore.getId());
				ZCFormField zcFormField = baseZCForm.getFormField(relation.getFieldName());
				valueFields.add(new FormField(zcFormField.getRefFormField().getLabelName()));
			}
			return valueFields;
		}
		else if (relation instanceof ModuleRelation)
		{
			return getMasterKeyFieldsForModuleRelation(baseRecordStore, (ModuleRelation) relation);
		}
		else
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of Relation", relation.getClass().getName() });
		}
	}

	/**
	 * The referenced value field always comes first. A lookup field then adds its validated
	 * combined lookup components, and a field accepted by CPAImplUtil.isSelectionMSField adds the
	 * sequence number system field. Other fields add nothing more.
	 */
	@Override
	public List<ComponentField> getValueAndDisplayFields(RecordStore baseRecordStore, Relation relation) throws Exception
	{
		if (relation instanceof FormRelation)
		{
			List<ComponentField> displayFields = new ArrayList<ComponentField>();
			if (relation.isChildRelationship())
			{
				displayFields.add(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
			}
			else
			{
				ZCForm baseZCForm = (ZCForm) CPAImplUtil.MMB.getForm(baseRecordStore.getId());
				ZCFormField zcFormField = baseZCForm.getFormField(relation.getFieldName());
				displayFields.add(new FormField(zcFormField.getRefFormField().getLabelName()));
				if (zcFormField.isLookupField())
				{
					for (Form_Select_Fields formSelField : zcFormField.getCombinedLookupComponents())
					{
						Long formCompId = formSelField.getFormComponentId();
						ZCFormField displayField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
						CPAValidator.getInstance().validateDisplayField(displayField);
						displayFields.add(new FormField(displayField.getLabelName()));
					}
				}
				else if (CPAImplUtil.isSelectionMSField(zcFormField))
				{
					displayFields.add(new FormField(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()));
				}
			}
			return displayFields;
		}
		else if (relation instanceof ModuleRelation)
		{
			return getMasterKeyFieldsForModuleRelation(baseRecordStore, (ModuleRelation) relation);
		}
		else
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of Relation", relation.getClass().getName() });
		}
	}

	/**
	 * Resolves the module on the far side of the relation, then lists its master key fields as
	 * ModuleFields in key order. From a form, the module comes from the link field's parent module
	 * name. From a module, a child relationship names the child record store directly, while a
	 * parent relationship follows the base module field's relation meta to its parent module.
	 */
	private List<ComponentField> getMasterKeyFieldsForModuleRelation(RecordStore baseRecordStore, ModuleRelation moduleRelation) throws DataAccessException, MissingMetaObjectException, DataValidationException, LimitationException
	{
		List<ComponentField> masterKeyCompFields = new ArrayList<ComponentField>();
		ZCModule refZCModule = null;
		if (baseRecordStore instanceof FormRecordStore)
		{
			ZCForm baseZCForm = (ZCForm) CPAImplUtil.MMB.getForm(baseRecordStore.getId());
			ZCFormField zcFormField = baseZCForm.getFormField(moduleRelation.getFieldName());
			LinkFieldMeta linkFieldMeta = zcFormField.getLinkFieldMeta();
			refZCModule = ZCModulesParser.getModuleMeta(linkFieldMeta.getParentModuleName());
		}
		else if (baseRecordStore instanceof ModuleRecordStore)
		{
			if (moduleRelation.isChildRelationship())
			{
				refZCModule = ZCModulesParser.getModuleMeta(moduleRelation.getChildRecordStoreId());
			}
			else
			{
				ZCModule baseZCModule = ZCModulesParser.getModuleMeta(baseRecordStore.getId());
				refZCModule = baseZCModule.getModuleField(moduleRelation.getFieldName()).getRelationMeta().getParentModule();
			}
		}
		else
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of RecordStore", baseRecordStore.getClass().getName() });
		}
		MasterKeyMeta masterKeyMeta = refZCModule.getMasterKey();
		ZCModuleField[] masterKeyFields = masterKeyMeta.getFieldsMeta();
		for (ZCModuleField masterKeyField : masterKeyFields)
		{
			masterKeyCompFields.add(new ModuleField(masterKeyField.getFieldName()));
		}
		// The master key needs at least one field, since index 0 is read unconditionally.
		String drivingKeyFieldName = masterKeyFields[0].getFieldName();
		ZCModuleField drivingField = masterKeyFields[0];
		// A relation as the driving master key field is replaced by the related module's chained master key
		if (CPAImplUtil.isEitherSingleValueRelation(drivingField))
		{
			ZCModuleField[] chainMasterKey = masterKeyMeta.getChainMasterKey().getFieldsMeta();
			ModuleRelation chainModuleRelation = new ModuleRelation(drivingKeyFieldName);
			// Each chained key field is addressed through a one-step relationship path over the
			// driving field, so it is read from the related record.
			RelationshipPath relPath = new RelationshipPath(new Relation[] { chainModuleRelation });
			List<ComponentField> chainedMasterKey = new ArrayList<ComponentField>();
			for (ZCModuleField chainMasterKeyField : chainMasterKey)
			{
				chainedMasterKey.add(new ModuleField(relPath, chainMasterKeyField.getFieldName()));
			}
			// The driving relation field is dropped and the remaining key fields follow the
			// chained ones. So a key [A, B] with chained key [X, Y] becomes [X via A, Y via A, B].
			masterKeyCompFields.remove(0);
			chainedMasterKey.addAll(masterKeyCompFields);
			masterKeyCompFields = chainedMasterKey;
		}
		return masterKeyCompFields;
	}
}
