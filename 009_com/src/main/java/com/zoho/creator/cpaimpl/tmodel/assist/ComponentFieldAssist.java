/*
 * Resolves a component field against a starting record store by walking its relationship path one
 * relation at a time, switching between form and module metadata as each hop lands on a new store,
 * and then looks up the final field in the store reached last. Each traversed field, and the final
 * field, is classed as multi-valued or single-valued, and counters record the total relations, the
 * one-to-many relations, and whether a single-valued hop comes after a multi-valued one. All of
 * this runs in the constructor, so the getters only report results fixed at construction.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.List;
import java.util.Objects;

public class ComponentFieldAssist {
	
	private ComponentField componentField;
	private ZCField zcField;
	/**
	 * Incremented by both multi-valued and single-valued hops, so it is never less than
	 * noOfMSRelation.
	 */
	private int noOfRelation;
	private int noOfMSRelation;
	/**
	 * Set only when a single-valued field is classified while noOfMSRelation is already positive,
	 * so the order of hops matters: a multi-valued hop followed by a single-valued one sets it,
	 * but the reverse order does not.
	 */
	private boolean hasMSToSS = false;
	
	public ComponentFieldAssist(RecordStore recordStore, ComponentField componentField) throws Exception {
		this.componentField = componentField;
		init(recordStore);
	}
	
	public ZCField getZCField() {
		return zcField;
	}
	
	public ComponentField getComponentField() {
		return componentField;
	}
	
	private void init(RecordStore recordStore)
			throws DataAccessException, MissingMetaObjectException, com.zoho.creator.cpa.exception.IllegalArgumentException {
		// Any store that is not a FormRecordStore is treated as a module id.
		ZCRecordStore zcRecordStore = (recordStore instanceof FormRecordStore)
				? CPAImplUtil.MMB.getForm(recordStore.getId())
				: ZCModulesParser.getModuleMeta(recordStore.getId());
		RelationshipPath relPath = componentField.getRelationshipPath();
		if (relPath != null) {
			// Each relation replaces zcRecordStore with the store it leads to, so every relation
			// is resolved relative to the store reached by the one before it.
			for (Relation relation : relPath.getRelations()) {
				if (zcRecordStore instanceof ZCForm) {
					if (relation instanceof FormRelation) {
						FormRelation formRelation = (FormRelation) relation;
						ZCForm form;
						// A child record store id means a hop into a child form, which is counted
						// as one-to-many directly without classifying any field.
						if (formRelation.getChildRecordStoreId() != null) {
							form = CPAImplUtil.MMB.getForm(formRelation.getChildRecordStoreId());
							incNoOfMSRelations();
						} else if (formRelation.getFieldId() != null) {
							ZCFormField formField = CPAImplUtil.MMB.getFormField(formRelation.getFieldId());
							checkIfMS(formField, false);
							checkIfSS(formField, false);
							form = formField.getRefForm();
						} else {
							String fieldName = formRelation.getFieldName();
							ZCFormField formField = ((ZCForm) zcRecordStore).getFormField(fieldName);
							checkIfMS(formField, false);
							checkIfSS(formField, false);
							form = formField.getRefForm();
						}
						zcRecordStore = form;
					} else if (relation instanceof ModuleRelation) {
						ZCFormField formField = ((ZCForm) zcRecordStore).getFormField(relation.getFieldName());
						checkIfMS(formField, false);
						checkIfSS(formField, false);
						// A form-to-module hop follows the link field's parent module.
						zcRecordStore = ZCModulesParser.getModuleMeta(formField.getLinkFieldMeta().getParentModuleId());
					}
				} else {
					if (relation instanceof FormRelation) {
						// From a module, a form relation always goes to the child form by id and
						// counts as one-to-many.
						zcRecordStore = CPAImplUtil.MMB.getForm(relation.getChildRecordStoreId());
						incNoOfMSRelations();
					} else {
						ZCModule module;
						if (relation.getChildRecordStoreId() != null) {
							module = ZCModulesParser.getModuleMeta(relation.getChildRecordStoreId());
							ZCModuleField moduleField = module.getModuleField(relation.getFieldName());
							// The field is looked up in the target child module itself and checked
							// with the child-relation rules.
							checkIfMS(moduleField, true);
							checkIfSS(moduleField, true);
						} else {
							String fieldName = relation.getFieldName();
							// A child relationship name leads down to the child module, while any
							// other name follows the field's relation to its parent module and is
							// checked as a plain field.
							if(CPAUtil.isChildRelationShipName(fieldName)) {
								ZCModuleField moduleField = ((ZCModule) zcRecordStore)
										.getChildModuleRelField(fieldName);
								module = moduleField.getModule();
								checkIfMS(moduleField, true);
								checkIfSS(moduleField, true);
							} else {
								ZCModuleField moduleField = ((ZCModule) zcRecordStore).getModuleField(fieldName);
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
		// An explicit form component id takes precedence over the field name; the cast to ZCForm
		// requires the path to have ended on a form.
		if (componentField instanceof FormField && Objects.nonNull(((FormField) componentField).getFormCompId())) {
			Long fieldId = ((FormField) componentField).getFormCompId();
			ZCForm form = (ZCForm) zcRecordStore;
			List<Long> dbFormCompIds = form.getFormComponentIds();
			// Rejects an id that exists but belongs to a different form than the one the path
			// reached.
			if (!dbFormCompIds.contains(fieldId)) {
				throw new com.zoho.creator.cpa.exception.IllegalArgumentException(
						"Given Field Id does not belong to the RecordStore", new FormRecordStore(form.getFormId()),
						fieldId);
			}
			zcField = CPAImplUtil.MMB.getFormField(fieldId);
			checkIfMS(zcField, false);
			checkIfSS(zcField, false);
		} else {
			if (zcRecordStore instanceof ZCForm) {
				ZCForm form = (ZCForm) zcRecordStore;
				zcField = form.getFormField(componentField.getFieldName());
				if (Objects.isNull(zcField)) {
					throw new com.zoho.creator.cpa.exception.IllegalArgumentException(
							"Given Field Name does not belong to the RecordStore",
							new FormRecordStore(form.getFormId()), componentField.getFieldName());
				}
				checkIfMS(zcField, false);
				checkIfSS(zcField, false);
			} else {
				// The child-relationship flag decides both how the field is looked up and which
				// multi/single rules the checks apply.
				boolean isChildRelation = CPAUtil.isChildRelationShipName(componentField.getFieldName());
				ZCModule zcModule = (ZCModule) zcRecordStore;
				if(isChildRelation) {
					zcField = CPAImplUtil.getModuleFieldForChildRelationShip(zcModule.getModuleId(), componentField.getFieldName());
				}else {
					zcField = zcModule.getModuleField(componentField.getFieldName());
				}				
				if (Objects.isNull(zcField)) {
					throw new com.zoho.creator.cpa.exception.IllegalArgumentException(
							"Given Field Name does not belong to the RecordStore",
							new ModuleRecordStore(zcModule.getModuleId()), componentField.getFieldName());
				}
				checkIfMS(zcField, isChildRelation);
				checkIfSS(zcField, isChildRelation);
			}
		}
	}
	
	/**
	 * True once any hop or the final field was counted as multi-valued.
	 */
	public boolean hasOneToManyRelationship() {
		return (noOfMSRelation > 0) ? true : false;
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
	 * Form fields use the plain multi-valued test; module fields use the child-relation test or
	 * the plain test depending on the flag, and since the two conditions exclude each other at
	 * most one increment happens. A null or any other ZCField subtype throws.
	 */
	private void checkIfMS(ZCField zcField, boolean isChildRelation)
			throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		if (zcField instanceof ZCFormField) {
			ZCFormField formField = (ZCFormField) zcField;
			if (CPAImplUtil.isMultiValuedField(formField)) {
				incNoOfMSRelations();
			}
		} else if (zcField instanceof ZCModuleField) {
			ZCModuleField moduleField = (ZCModuleField) zcField;
			if (isChildRelation && CPAImplUtil.isMultiValueChildRelation(moduleField)) {
				incNoOfMSRelations();
			}
			if(!isChildRelation && CPAImplUtil.isMultiValuedField(moduleField)) {
				incNoOfMSRelations();
			}
		}else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException(
					"Unknown instance of ZCField");
		}
	}
	
	/**
	 * Mirrors checkIfMS, but a single-valued result raises only noOfRelation; every call site runs
	 * it after checkIfMS on the same field.
	 */
	private void checkIfSS(ZCField zcField, boolean isChildRelation)
			throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		boolean hasSS = false;
		if (zcField instanceof ZCFormField) {
			ZCFormField formField = (ZCFormField) zcField;
			if (CPAImplUtil.isSingleValuedField(formField)) {
				hasSS = true;
			}
		} else if (zcField instanceof ZCModuleField) {
			ZCModuleField moduleField = (ZCModuleField) zcField;
			if (isChildRelation && CPAImplUtil.isSingleValueChildRelation(moduleField)) {
				hasSS = true;
			}
			if (!isChildRelation && CPAImplUtil.isEitherSingleValueRelation(moduleField)) {
				hasSS = true;
			}
		}else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException(
					"Unknown instance of ZCField");
		}
		// Example: a child-form hop gives noOfMSRelation 1 and noOfRelation 1; a single-valued
		// final field then makes noOfRelation 2 and sets hasMSToSS because noOfMSRelation is
		// already 1.
		if (hasSS) {
			noOfRelation++;
			if (noOfMSRelation > 0) {
				hasMSToSS = true;
			}
		}
	}
	
	/**
	 * Each one-to-many hop counts toward both the one-to-many total and the overall relation
	 * total.
	 */
	private void incNoOfMSRelations() {
		noOfMSRelation++;
		noOfRelation++;
	}
}
