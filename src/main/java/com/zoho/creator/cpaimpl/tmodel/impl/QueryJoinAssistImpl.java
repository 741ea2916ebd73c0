/*
 * Works out which fields a query must fetch through a join for a relation: the value fields, the
 * display fields, or both. Form relations are resolved through the base form's field metadata, and
 * a child relationship yields the record link id system field in each of the three lookups. Module
 * relations resolve to the master key fields of the referenced module in all three lookups, and a
 * driving key that is a single-value relation is replaced by the chained master key reached
 * through a one-step relationship path. The field key overloads turn a form or module key into the
 * matching relation and reuse the relation-based methods.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.joinassist.FieldKey;
import com.zoho.creator.cpa.joinassist.FormFieldKey;
import com.zoho.creator.cpa.joinassist.ModuleFieldKey;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
import com.zoho.creator.metaobject.module.MasterKeyMeta;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides methods that specifies what join fields need to be
 * fetched for a relation.
 */
public class QueryJoinAssistImpl implements QueryJoinAssist, com.zoho.creator.cpa.joinassist.QueryJoinAssist {


    /**
     * For a lookup field the display fields are its combined lookup components, each validated
     * first; any other field shows the label of the field it references. The referenced value
     * field itself is not added for lookups.
     */
    @Override
    public List<ComponentField> getDisplayFields(RecordStore baseRecordStore, Relation relation) throws Exception {
        if (relation instanceof FormRelation) {
            List<ComponentField> displayFields = new ArrayList<>();

            if (relation.isChildRelationship()) {
                displayFields.add(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
            } else {      
                // The base record store id is used as a form id here, and the field is found by
                // the relation's field name.
                ZCForm baseZCForm = CPAImplUtil.MMB.getForm(baseRecordStore.getId());
                ZCFormField zcFormField = baseZCForm.getFormField(relation.getFieldName());

                if (zcFormField.isLookupField()) {
                    for (Form_Select_Fields formSelField : zcFormField.getCombinedLookupComponents()) {
                        Long displayFieldId = formSelField.getFormComponentId();
                        ZCFormField displayField = CPAImplUtil.MMB.getFormField(displayFieldId);
                        // A field that fails validation throws, so no partial list is returned.
                        CPAValidator.getInstance().validateDisplayField(displayField);
                        displayFields.add(new FormField(displayField.getLabelName()));
                    }
                } else {
                    displayFields.add(new FormField(zcFormField.getRefFormField().getLabelName()));
                }
            }

            return displayFields;
        } else if (relation instanceof ModuleRelation) {
            // Module relations give the same master key list from all three lookups, so for
            // modules the display and value fields coincide.
            return getMasterKeyFieldsForModuleRelation(baseRecordStore, (ModuleRelation) relation);
        } else {
            throw new IllegalArgumentException("Unknown instance of Relation given");
        }
    }

    /**
     * A non-child form relation yields exactly one value field, the label of the field the base
     * form field references.
     */
    @Override
    public List<ComponentField> getValueFields(RecordStore baseRecordStore, Relation relation) throws Exception {
        if (relation instanceof FormRelation) {
            List<ComponentField> valueFields = new ArrayList<>();

            if (relation.isChildRelationship()) {
                valueFields.add(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
            } else {
                ZCForm baseZCForm = CPAImplUtil.MMB.getForm(baseRecordStore.getId());
                ZCFormField zcFormField = baseZCForm.getFormField(relation.getFieldName());
                valueFields.add(new FormField(zcFormField.getRefFormField().getLabelName()));
            }

            return valueFields;
        } else if (relation instanceof ModuleRelation) {
            return getMasterKeyFieldsForModuleRelation(baseRecordStore, (ModuleRelation) relation);
        } else {
            throw new IllegalArgumentException("Unknown instance of Relation given");
        }
    }

    /**
     * Builds the referenced field first, then the extras: lookup components for a lookup field, or
     * the sequence number system field for a field that isSelectionMSField accepts. For example, a
     * lookup with combined components A and B gives [ref, A, B]; a field that is neither gives
     * just [ref].
     */
    @Override
    public List<ComponentField> getValueAndDisplayFields(RecordStore baseRecordStore, Relation relation) throws Exception {
        if (relation instanceof FormRelation) {
            List<ComponentField> displayFields = new ArrayList<>();
            
            if (relation.isChildRelationship()) {
                displayFields.add(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
            } else {      
                ZCForm baseZCForm = CPAImplUtil.MMB.getForm(baseRecordStore.getId());
                ZCFormField zcFormField = baseZCForm.getFormField(relation.getFieldName());
                displayFields.add(new FormField(zcFormField.getRefFormField().getLabelName()));
                if (zcFormField.isLookupField()) {
                    for (Form_Select_Fields formSelField : zcFormField.getCombinedLookupComponents()) {
                        Long formCompId = formSelField.getFormComponentId();
                        ZCFormField displayField = CPAImplUtil.MMB.getFormField(formCompId);                
                        CPAValidator.getInstance().validateDisplayField(displayField);
                        displayFields.add(new FormField(displayField.getLabelName()));
                    }
                } else if (CPAImplUtil.isSelectionMSField(zcFormField)) {
                    displayFields.add(new FormField(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()));
                }
            }
            
            return displayFields;
        } else if (relation instanceof ModuleRelation) {
            return getMasterKeyFieldsForModuleRelation(baseRecordStore, (ModuleRelation) relation);
        } else {
            throw new IllegalArgumentException("Unknown instance of Relation given");
        }
    }

    /**
     * The field key forms of the three lookups: a form key is read as a form relation, a module key
     * as a module relation, over the same field and child record store.
     */
    @Override
    public List<ComponentField> getDisplayFields(RecordStore baseRecordStore, FieldKey fieldKey) throws Exception {
        return getDisplayFields(baseRecordStore, toRelation(fieldKey));
    }

    @Override
    public List<ComponentField> getValueFields(RecordStore baseRecordStore, FieldKey fieldKey) throws Exception {
        return getValueFields(baseRecordStore, toRelation(fieldKey));
    }

    @Override
    public List<ComponentField> getValueAndDisplayFields(RecordStore baseRecordStore, FieldKey fieldKey) throws Exception {
        return getValueAndDisplayFields(baseRecordStore, toRelation(fieldKey));
    }

    /**
     * Any other FieldKey type, and null, fails both instanceof tests and raises
     * IllegalArgumentException.
     */
    private static Relation toRelation(FieldKey fieldKey) throws IllegalArgumentException {
        if (fieldKey instanceof FormFieldKey) {
            return new FormRelation(fieldKey.getChildRecordStoreId(), fieldKey.getFieldName());
        } else if (fieldKey instanceof ModuleFieldKey) {
            return new ModuleRelation(fieldKey.getChildRecordStoreId(), fieldKey.getFieldName());
        }
        throw new IllegalArgumentException("Unknown instance of FieldKey given");
    }

    /**
     * Finds the referenced module according to the kind of base record store, then returns that
     * module's master key fields in key order, with chaining applied to the first field.
     */
    private List<ComponentField> getMasterKeyFieldsForModuleRelation(RecordStore baseRecordStore,
                                                                      ModuleRelation moduleRelation) throws IllegalArgumentException,
                                                                                                           DataAccessException,
                                                                                                           MissingMetaObjectException,
                                                                                                           DataValidationException,
                                                                                                           LimitationException {
        List<ComponentField> masterKeyCompFields = new ArrayList<>();
        ZCModule refZCModule;
        if (baseRecordStore instanceof FormRecordStore) {
            // For a form base store the link field metadata names the parent module; the
            // relation's child flag is not consulted on this path.
            ZCForm baseZCForm = CPAImplUtil.MMB.getForm(baseRecordStore.getId());
            ZCFormField zcFormField = baseZCForm.getFormField(moduleRelation.getFieldName());
            LinkFieldMeta linkFieldMeta = zcFormField.getLinkFieldMeta();
            refZCModule = ZCModulesParser.getModuleMeta(linkFieldMeta.getParentModuleName());
        } else if (baseRecordStore instanceof ModuleRecordStore) {
            if (moduleRelation.isChildRelationship()) {
                // For a child relationship the child record store id itself identifies the module
                // whose master key is used.
                refZCModule = ZCModulesParser.getModuleMeta(moduleRelation.getChildRecordStoreId());
            } else {
                ZCModule baseZCModule = ZCModulesParser.getModuleMeta(baseRecordStore.getId());
                // Otherwise the base module's field carries relation metadata whose parent module
                // is the target.
                refZCModule = baseZCModule.getModuleField(moduleRelation.getFieldName()).getRelationMeta().getParentModule();                
            }
        } else {
            throw new IllegalArgumentException("Unknown instance of RecordStore given");
        }
        
        MasterKeyMeta masterKeyMeta = refZCModule.getMasterKey();
        ZCModuleField[] masterKeyFields = masterKeyMeta.getFieldsMeta();
        for (ZCModuleField masterKeyField : masterKeyFields) {
            masterKeyCompFields.add(new ModuleField(masterKeyField.getFieldName()));
        }

        // The first master key field drives chaining, so the master key must have at least one
        // field or indexing [0] throws.
        String drivingKeyFieldName = masterKeyFields[0].getFieldName();
        ZCModuleField drivingField = masterKeyFields[0];
        // Only one level is expanded: the chained master key's own fields are added as they are,
        // without checking them for further relations.
        if (CPAImplUtil.isEitherSingleValueRelation(drivingField)) {
            ZCModuleField[] chainMasterKey = masterKeyMeta.getChainMasterKey().getFieldsMeta();
            ModuleRelation chainModuleRelation = new ModuleRelation(drivingKeyFieldName);
            RelationshipPath relPath = new RelationshipPath(new Relation[]{chainModuleRelation});
            List<ComponentField> chainedMasterKey = new ArrayList<>();
            for (ZCModuleField chainMasterKeyField : chainMasterKey) {
                chainedMasterKey.add(new ModuleField(relPath, chainMasterKeyField.getFieldName()));
            }

            // Trace: master key [customer, orderNo] with customer a single-value relation to a
            // module keyed by [email] gives chained [customer→email]; removing index 0 leaves
            // [orderNo]; appending yields [customer→email, orderNo], so the chained fields take
            // the driving field's place at the front.
            masterKeyCompFields.remove(0);
            chainedMasterKey.addAll(masterKeyCompFields);
            masterKeyCompFields = chainedMasterKey;
        }

        return masterKeyCompFields;
    }

}
